package com.zallador.xtools.quip.syntaxdiagram;

import com.zallador.xtools.common.syntaxdiagram.SyntaxElementDim;
import com.zallador.xtools.common.syntaxdiagram.SyntaxViewer;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Links each nonterminal name of the grammar to its diagram painter, its text display and its
 * used-in list. The dispatch chains, ntlist() and the used-in lists all use the same 41 names, so
 * a nonterminal added or renamed in one place must change in all of them.
 */
public class XQuerySyntax extends SyntaxViewer
{
	/**
	 * Name of the selected nonterminal
	 */
	public String selectedNT = "";
  
  /**
   * Graphically displays the syntax of the currently selected nonterminal
   * @param g     The graphics context in which the diagram is to be painted
   * @param ntname Name of the selected nonterminal
   * @param l The location where the diagram needs to be painted
   * @returns The SyntaxElementDim object representing the bounding box of the generated diagram
   */
  public SyntaxElementDim paint(Graphics g, String ntname, Dimension l)
  {
    // Returned as is when no name matches, including for an empty or unknown name, so callers get
    // a 0x0 box rather than null.
    SyntaxElementDim result = new SyntaxElementDim(0, 0);
    // ntname must not be null, since equals is called on it. The selection is updated before
    // dispatch, so an unknown non-empty name is still recorded even though nothing is painted. An
    // empty name keeps the previous selection.
    if (!ntname.equals("")) { selectedNT=ntname; }
    // These are independent ifs, not else-if, so every test runs. No two names are equal ignoring
    // case, so at most one matches. A duplicate name would let the later branch overwrite the
    // earlier result.
    if (ntname.equalsIgnoreCase("XQuery")) result = paint_XQuery(g,l);
    if (ntname.equalsIgnoreCase("ContextDecl")) result = paint_ContextDecl(g,l);
    if (ntname.equalsIgnoreCase("FunctionDefn")) result = paint_FunctionDefn(g,l);
    if (ntname.equalsIgnoreCase("ParameterList")) result = paint_ParameterList(g,l);
    if (ntname.equalsIgnoreCase("Parameter")) result = paint_Parameter(g,l);
    if (ntname.equalsIgnoreCase("Datatype")) result = paint_Datatype(g,l);
    if (ntname.equalsIgnoreCase("SimpleDatatype")) result = paint_SimpleDatatype(g,l);
    if (ntname.equalsIgnoreCase("Expr")) result = paint_Expr(g,l);
    if (ntname.equalsIgnoreCase("ExprList")) result = paint_ExprList(g,l);
    if (ntname.equalsIgnoreCase("FlwrExpr")) result = paint_FlwrExpr(g,l);
    if (ntname.equalsIgnoreCase("ForClause")) result = paint_ForClause(g,l);
    if (ntname.equalsIgnoreCase("LetClause")) result = paint_LetClause(g,l);
    if (ntname.equalsIgnoreCase("WhereClause")) result = paint_WhereClause(g,l);
    if (ntname.equalsIgnoreCase("ReturnClause")) result = paint_ReturnClause(g,l);
    if (ntname.equalsIgnoreCase("SortSpecList")) result = paint_SortSpecList(g,l);
    if (ntname.equalsIgnoreCase("SortSpec")) result = paint_SortSpec(g,l);
    if (ntname.equalsIgnoreCase("ElementConstructor")) result = paint_ElementConstructor(g,l);
    if (ntname.equalsIgnoreCase("XQueryPathExpr")) result = paint_XQueryPathExpr(g,l);
    if (ntname.equalsIgnoreCase("Path")) result = paint_Path(g,l);
    if (ntname.equalsIgnoreCase("Step")) result = paint_Step(g,l);
    if (ntname.equalsIgnoreCase("BasicStep")) result = paint_BasicStep(g,l);
    if (ntname.equalsIgnoreCase("Predicate")) result = paint_Predicate(g,l);
    if (ntname.equalsIgnoreCase("NameTest")) result = paint_NameTest(g,l);
    if (ntname.equalsIgnoreCase("NodeType")) result = paint_NodeType(g,l);
    if (ntname.equalsIgnoreCase("StartTag")) result = paint_StartTag(g,l);
    if (ntname.equalsIgnoreCase("TagName")) result = paint_TagName(g,l);
    if (ntname.equalsIgnoreCase("AttributeList")) result = paint_AttributeList(g,l);
    if (ntname.equalsIgnoreCase("AttributeName")) result = paint_AttributeName(g,l);
    if (ntname.equalsIgnoreCase("EndTag")) result = paint_EndTag(g,l);
    if (ntname.equalsIgnoreCase("QName")) result = paint_QName(g,l);
    if (ntname.equalsIgnoreCase("NamePrefix")) result = paint_NamePrefix(g,l);
    if (ntname.equalsIgnoreCase("LocalName")) result = paint_LocalName(g,l);
    if (ntname.equalsIgnoreCase("BinaryOp")) result = paint_BinaryOp(g,l);
    if (ntname.equalsIgnoreCase("LogicalOp")) result = paint_LogicalOp(g,l);
    if (ntname.equalsIgnoreCase("CompareOp")) result = paint_CompareOp(g,l);
    if (ntname.equalsIgnoreCase("ArithOp")) result = paint_ArithOp(g,l);
    if (ntname.equalsIgnoreCase("UnaryOp")) result = paint_UnaryOp(g,l);
    if (ntname.equalsIgnoreCase("Variable")) result = paint_Variable(g,l);
    if (ntname.equalsIgnoreCase("Literal")) result = paint_Literal(g,l);
    if (ntname.equalsIgnoreCase("Identifier")) result = paint_Identifier(g,l);
    if (ntname.equalsIgnoreCase("FunctionName")) result = paint_FunctionName(g,l);
    return result;
  }
  
  /**
   * Records the selected nonterminal without painting anything
   * @param g     The graphics context in which the diagram is to be painted
   * @param ntname Name of the selected nonterminal
   */
  public void paint(Graphics g, String ntname)
  {
    if (!ntname.equals("")) { selectedNT=ntname; }
  }

  /**
   * Text counterpart of paint. It has the same name set, the same case-insensitive matching, the
   * same selection update and the same 0x0 result for an empty or unknown name.
   */
  public SyntaxElementDim textdisplay(Graphics g, String ntname, Dimension l)
  {
    SyntaxElementDim result = new SyntaxElementDim(0, 0);
    if (!ntname.equals("")) { selectedNT=ntname; }
    if (ntname.equalsIgnoreCase("XQuery")) result = textdisplay_XQuery(g,l);
    if (ntname.equalsIgnoreCase("ContextDecl")) result = textdisplay_ContextDecl(g,l);
    if (ntname.equalsIgnoreCase("FunctionDefn")) result = textdisplay_FunctionDefn(g,l);
    if (ntname.equalsIgnoreCase("ParameterList")) result = textdisplay_ParameterList(g,l);
    if (ntname.equalsIgnoreCase("Parameter")) result = textdisplay_Parameter(g,l);
    if (ntname.equalsIgnoreCase("Datatype")) result = textdisplay_Datatype(g,l);
    if (ntname.equalsIgnoreCase("SimpleDatatype")) result = textdisplay_SimpleDatatype(g,l);
    if (ntname.equalsIgnoreCase("Expr")) result = textdisplay_Expr(g,l);
    if (ntname.equalsIgnoreCase("ExprList")) result = textdisplay_ExprList(g,l);
    if (ntname.equalsIgnoreCase("FlwrExpr")) result = textdisplay_FlwrExpr(g,l);
    if (ntname.equalsIgnoreCase("ForClause")) result = textdisplay_ForClause(g,l);
    if (ntname.equalsIgnoreCase("LetClause")) result = textdisplay_LetClause(g,l);
    if (ntname.equalsIgnoreCase("WhereClause")) result = textdisplay_WhereClause(g,l);
    if (ntname.equalsIgnoreCase("ReturnClause")) result = textdisplay_ReturnClause(g,l);
    if (ntname.equalsIgnoreCase("SortSpecList")) result = textdisplay_SortSpecList(g,l);
    if (ntname.equalsIgnoreCase("SortSpec")) result = textdisplay_SortSpec(g,l);
    if (ntname.equalsIgnoreCase("ElementConstructor")) result = textdisplay_ElementConstructor(g,l);
    if (ntname.equalsIgnoreCase("XQueryPathExpr")) result = textdisplay_XQueryPathExpr(g,l);
    if (ntname.equalsIgnoreCase("Path")) result = textdisplay_Path(g,l);
    if (ntname.equalsIgnoreCase("Step")) result = textdisplay_Step(g,l);
    if (ntname.equalsIgnoreCase("BasicStep")) result = textdisplay_BasicStep(g,l);
    if (ntname.equalsIgnoreCase("Predicate")) result = textdisplay_Predicate(g,l);
    if (ntname.equalsIgnoreCase("NameTest")) result = textdisplay_NameTest(g,l);
    if (ntname.equalsIgnoreCase("NodeType")) result = textdisplay_NodeType(g,l);
    if (ntname.equalsIgnoreCase("StartTag")) result = textdisplay_StartTag(g,l);
    if (ntname.equalsIgnoreCase("TagName")) result = textdisplay_TagName(g,l);
    if (ntname.equalsIgnoreCase("AttributeList")) result = textdisplay_AttributeList(g,l);
    if (ntname.equalsIgnoreCase("AttributeName")) result = textdisplay_AttributeName(g,l);
    if (ntname.equalsIgnoreCase("EndTag")) result = textdisplay_EndTag(g,l);
    if (ntname.equalsIgnoreCase("QName")) result = textdisplay_QName(g,l);
    if (ntname.equalsIgnoreCase("NamePrefix")) result = textdisplay_NamePrefix(g,l);
    if (ntname.equalsIgnoreCase("LocalName")) result = textdisplay_LocalName(g,l);
    if (ntname.equalsIgnoreCase("BinaryOp")) result = textdisplay_BinaryOp(g,l);
    if (ntname.equalsIgnoreCase("LogicalOp")) result = textdisplay_LogicalOp(g,l);
    if (ntname.equalsIgnoreCase("CompareOp")) result = textdisplay_CompareOp(g,l);
    if (ntname.equalsIgnoreCase("ArithOp")) result = textdisplay_ArithOp(g,l);
    if (ntname.equalsIgnoreCase("UnaryOp")) result = textdisplay_UnaryOp(g,l);
    if (ntname.equalsIgnoreCase("Variable")) result = textdisplay_Variable(g,l);
    if (ntname.equalsIgnoreCase("Literal")) result = textdisplay_Literal(g,l);
    if (ntname.equalsIgnoreCase("Identifier")) result = textdisplay_Identifier(g,l);
    if (ntname.equalsIgnoreCase("FunctionName")) result = textdisplay_FunctionName(g,l);
    return result;
  }
  
  /**
   * Records the selection like the two-argument paint and displays nothing.
   */
  public void textdisplay(Graphics g, String ntname)
  {
    if (!ntname.equals("")) { selectedNT=ntname; }
  }

  /**
   * Names are lowercase and sorted. They match the dispatch chains case-insensitively, so any
   * entry can be passed straight back to paint, textdisplay or selectUsedIn. The array initializer
   * builds a new array on every call, so a caller may change it without affecting later calls.
   */
  public String[] ntlist()
  {
    String[] result = 
    {
      "arithop",
      "attributelist",
      "attributename",
      "basicstep",
      "binaryop",
      "compareop",
      "contextdecl",
      "datatype",
      "elementconstructor",
      "endtag",
      "expr",
      "exprlist",
      "flwrexpr",
      "forclause",
      "functiondefn",
      "functionname",
      "identifier",
      "letclause",
      "literal",
      "localname",
      "logicalop",
      "nameprefix",
      "nametest",
      "nodetype",
      "parameter",
      "parameterlist",
      "path",
      "predicate",
      "qname",
      "returnclause",
      "simpledatatype",
      "sortspec",
      "sortspeclist",
      "starttag",
      "step",
      "tagname",
      "unaryop",
      "variable",
      "whereclause",
      "xquery",
      "xquerypathexpr"
    };
    return result;
  }

  
  /**
   * Unlike paint and textdisplay, this never touches selectedNT. An empty, unknown or non-matching
   * name gives an empty array, not null. ntname must not be null.
   */
  public String[] selectUsedIn(String ntname)
  {
    String[] result = {};
    if (ntname.equalsIgnoreCase("XQuery")) result = XQuery_usedin();
    if (ntname.equalsIgnoreCase("ContextDecl")) result = ContextDecl_usedin();
    if (ntname.equalsIgnoreCase("FunctionDefn")) result = FunctionDefn_usedin();
    if (ntname.equalsIgnoreCase("ParameterList")) result = ParameterList_usedin();
    if (ntname.equalsIgnoreCase("Parameter")) result = Parameter_usedin();
    if (ntname.equalsIgnoreCase("Datatype")) result = Datatype_usedin();
    if (ntname.equalsIgnoreCase("SimpleDatatype")) result = SimpleDatatype_usedin();
    if (ntname.equalsIgnoreCase("Expr")) result = Expr_usedin();
    if (ntname.equalsIgnoreCase("ExprList")) result = ExprList_usedin();
    if (ntname.equalsIgnoreCase("FlwrExpr")) result = FlwrExpr_usedin();
    if (ntname.equalsIgnoreCase("ForClause")) result = ForClause_usedin();
    if (ntname.equalsIgnoreCase("LetClause")) result = LetClause_usedin();
    if (ntname.equalsIgnoreCase("WhereClause")) result = WhereClause_usedin();
    if (ntname.equalsIgnoreCase("ReturnClause")) result = ReturnClause_usedin();
    if (ntname.equalsIgnoreCase("SortSpecList")) result = SortSpecList_usedin();
    if (ntname.equalsIgnoreCase("SortSpec")) result = SortSpec_usedin();
    if (ntname.equalsIgnoreCase("ElementConstructor")) result = ElementConstructor_usedin();
    if (ntname.equalsIgnoreCase("XQueryPathExpr")) result = XQueryPathExpr_usedin();
    if (ntname.equalsIgnoreCase("Path")) result = Path_usedin();
    if (ntname.equalsIgnoreCase("Step")) result = Step_usedin();
    if (ntname.equalsIgnoreCase("BasicStep")) result = BasicStep_usedin();
    if (ntname.equalsIgnoreCase("Predicate")) result = Predicate_usedin();
    if (ntname.equalsIgnoreCase("NameTest")) result = NameTest_usedin();
    if (ntname.equalsIgnoreCase("NodeType")) result = NodeType_usedin();
    if (ntname.equalsIgnoreCase("StartTag")) result = StartTag_usedin();
    if (ntname.equalsIgnoreCase("TagName")) result = TagName_usedin();
    if (ntname.equalsIgnoreCase("AttributeList")) result = AttributeList_usedin();
    if (ntname.equalsIgnoreCase("AttributeName")) result = AttributeName_usedin();
    if (ntname.equalsIgnoreCase("EndTag")) result = EndTag_usedin();
    if (ntname.equalsIgnoreCase("QName")) result = QName_usedin();
    if (ntname.equalsIgnoreCase("NamePrefix")) result = NamePrefix_usedin();
    if (ntname.equalsIgnoreCase("LocalName")) result = LocalName_usedin();
    if (ntname.equalsIgnoreCase("BinaryOp")) result = BinaryOp_usedin();
    if (ntname.equalsIgnoreCase("LogicalOp")) result = LogicalOp_usedin();
    if (ntname.equalsIgnoreCase("CompareOp")) result = CompareOp_usedin();
    if (ntname.equalsIgnoreCase("ArithOp")) result = ArithOp_usedin();
    if (ntname.equalsIgnoreCase("UnaryOp")) result = UnaryOp_usedin();
    if (ntname.equalsIgnoreCase("Variable")) result = Variable_usedin();
    if (ntname.equalsIgnoreCase("Literal")) result = Literal_usedin();
    if (ntname.equalsIgnoreCase("Identifier")) result = Identifier_usedin();
    if (ntname.equalsIgnoreCase("FunctionName")) result = FunctionName_usedin();
    return result;
  }


  /**
   * XQuery is the only name that appears in no used-in list, so its list is empty, and following
   * used-in links upward ends here.
   */
  public String[] XQuery_usedin()
  {
    String[] result = 
    {
    };
    return result;
  }

  /**
   * Each used-in list holds lowercase, sorted names taken from ntlist(). For example,
   * selectUsedIn("ContextDecl") gives the single entry "xquery".
   */
  public String[] ContextDecl_usedin()
  {
    String[] result = 
    {
      "xquery"
    };
    return result;
  }

  public String[] FunctionDefn_usedin()
  {
    String[] result = 
    {
      "xquery"
    };
    return result;
  }

  public String[] ParameterList_usedin()
  {
    String[] result = 
    {
      "functiondefn"
    };
    return result;
  }

  public String[] Parameter_usedin()
  {
    String[] result = 
    {
      "parameterlist"
    };
    return result;
  }

  public String[] Datatype_usedin()
  {
    String[] result = 
    {
      "expr",
      "functiondefn",
      "parameter"
    };
    return result;
  }

  public String[] SimpleDatatype_usedin()
  {
    String[] result = 
    {
      "datatype"
    };
    return result;
  }

  /**
   * The links form cycles. Expr lists exprlist and ExprList lists expr. Expr lists predicate,
   * Predicate lists expr, and so on. Any walk over used-in links therefore needs a visited set, or
   * it will loop.
   */
  public String[] Expr_usedin()
  {
    String[] result = 
    {
      "attributelist",
      "exprlist",
      "forclause",
      "functiondefn",
      "letclause",
      "predicate",
      "returnclause",
      "sortspec",
      "whereclause",
      "xquery",
      "xquerypathexpr"
    };
    return result;
  }

  public String[] ExprList_usedin()
  {
    String[] result = 
    {
      "elementconstructor",
      "expr"
    };
    return result;
  }

  public String[] FlwrExpr_usedin()
  {
    String[] result = 
    {
      "expr"
    };
    return result;
  }

  public String[] ForClause_usedin()
  {
    String[] result = 
    {
      "flwrexpr"
    };
    return result;
  }

  public String[] LetClause_usedin()
  {
    String[] result = 
    {
      "flwrexpr"
    };
    return result;
  }

  public String[] WhereClause_usedin()
  {
    String[] result = 
    {
      "flwrexpr"
    };
    return result;
  }

  public String[] ReturnClause_usedin()
  {
    String[] result = 
    {
      "flwrexpr"
    };
    return result;
  }

  public String[] SortSpecList_usedin()
  {
    String[] result = 
    {
      "expr"
    };
    return result;
  }

  public String[] SortSpec_usedin()
  {
    String[] result = 
    {
      "sortspeclist"
    };
    return result;
  }

  public String[] ElementConstructor_usedin()
  {
    String[] result = 
    {
      "expr"
    };
    return result;
  }

  public String[] XQueryPathExpr_usedin()
  {
    String[] result = 
    {
      "expr"
    };
    return result;
  }

  public String[] Path_usedin()
  {
    String[] result = 
    {
      "xquerypathexpr"
    };
    return result;
  }

  public String[] Step_usedin()
  {
    String[] result = 
    {
      "path"
    };
    return result;
  }

  public String[] BasicStep_usedin()
  {
    String[] result = 
    {
      "step"
    };
    return result;
  }

  /**
   * Predicate leads back to expr both directly and through path, xquerypathexpr and expr. This is
   * one of the cycles noted at Expr.
   */
  public String[] Predicate_usedin()
  {
    String[] result = 
    {
      "expr",
      "path"
    };
    return result;
  }

  public String[] NameTest_usedin()
  {
    String[] result = 
    {
      "basicstep",
      "step"
    };
    return result;
  }

  public String[] NodeType_usedin()
  {
    String[] result = 
    {
      "basicstep"
    };
    return result;
  }

  public String[] StartTag_usedin()
  {
    String[] result = 
    {
      "elementconstructor"
    };
    return result;
  }

  public String[] TagName_usedin()
  {
    String[] result = 
    {
      "elementconstructor",
      "endtag",
      "starttag"
    };
    return result;
  }

  public String[] AttributeList_usedin()
  {
    String[] result = 
    {
      "elementconstructor",
      "starttag"
    };
    return result;
  }

  public String[] AttributeName_usedin()
  {
    String[] result = 
    {
      "attributelist"
    };
    return result;
  }

  public String[] EndTag_usedin()
  {
    String[] result = 
    {
      "elementconstructor"
    };
    return result;
  }

  /**
   * This is one of the longest lists. selectUsedIn("QName") returns five names: attributename,
   * functiondefn, nametest, simpledatatype and tagname.
   */
  public String[] QName_usedin()
  {
    String[] result = 
    {
      "attributename",
      "functiondefn",
      "nametest",
      "simpledatatype",
      "tagname"
    };
    return result;
  }

  /**
   * NamePrefix and LocalName have identical lists, and both appear in Identifier's list. A change
   * to the grammar that touches one usually touches the other.
   */
  public String[] NamePrefix_usedin()
  {
    String[] result = 
    {
      "nametest",
      "qname"
    };
    return result;
  }

  public String[] LocalName_usedin()
  {
    String[] result = 
    {
      "nametest",
      "qname"
    };
    return result;
  }

  public String[] BinaryOp_usedin()
  {
    String[] result = 
    {
      "expr"
    };
    return result;
  }

  public String[] LogicalOp_usedin()
  {
    String[] result = 
    {
      "binaryop"
    };
    return result;
  }

  public String[] CompareOp_usedin()
  {
    String[] result = 
    {
      "binaryop"
    };
    return result;
  }

  public String[] ArithOp_usedin()
  {
    String[] result = 
    {
      "binaryop"
    };
    return result;
  }

  public String[] UnaryOp_usedin()
  {
    String[] result = 
    {
      "expr"
    };
    return result;
  }

  /**
   * Variable is listed under six nonterminals, including attributename and tagname alongside the
   * clause rules.
   */
  public String[] Variable_usedin()
  {
    String[] result = 
    {
      "attributename",
      "expr",
      "forclause",
      "letclause",
      "parameter",
      "tagname"
    };
    return result;
  }

  public String[] Literal_usedin()
  {
    String[] result = 
    {
      "contextdecl",
      "expr"
    };
    return result;
  }

  public String[] Identifier_usedin()
  {
    String[] result = 
    {
      "contextdecl",
      "functionname",
      "localname",
      "nameprefix"
    };
    return result;
  }

  public String[] FunctionName_usedin()
  {
    String[] result = 
    {
      "expr"
    };
    return result;
  }

}
