/*
 * Turns a stream of tokens from XQueryParserCCTokenManager into a tree of XQueryNode objects by
 * recursive descent, with one method per grammar rule, and returns a list of XQuery units from
 * Start. Each rule method peeks at the next token kind through jj_ntk. Where one token cannot
 * decide, it runs a jj_2_N check that scans ahead with the jj_3 methods without building nodes,
 * then consumes tokens with jj_consume_token. Expressions pass down a precedence ladder from
 * ExpressionLevel14 to ExpressionLevel0, so a method nearer level 0 binds its operands tighter.
 * All rule methods share one token chain, the jj_gen count of consumed tokens and the jj_la1
 * record of tried choice points, which generateParseException reads to list the expected kinds; a
 * constructor or ReInit must set this state before Start is called.
 */
package com.zallador.xtools.common.xquery2abql;

import com.zallador.xtools.common.xquery2abql.tree.Attribute;
import com.zallador.xtools.common.xquery2abql.tree.AxisSpecifier;
import com.zallador.xtools.common.xquery2abql.tree.BooleanLiteral;
import com.zallador.xtools.common.xquery2abql.tree.CollectionType;
import com.zallador.xtools.common.xquery2abql.tree.Datatype;
import com.zallador.xtools.common.xquery2abql.tree.Dot;
import com.zallador.xtools.common.xquery2abql.tree.DotDot;
import com.zallador.xtools.common.xquery2abql.tree.ElementConstructor;
import com.zallador.xtools.common.xquery2abql.tree.ExpressionList;
import com.zallador.xtools.common.xquery2abql.tree.FloatLiteral;
import com.zallador.xtools.common.xquery2abql.tree.FlwrExpr;
import com.zallador.xtools.common.xquery2abql.tree.ForClause;
import com.zallador.xtools.common.xquery2abql.tree.FunctionCall;
import com.zallador.xtools.common.xquery2abql.tree.FunctionDefn;
import com.zallador.xtools.common.xquery2abql.tree.Identifier;
import com.zallador.xtools.common.xquery2abql.tree.IfThenElseExpr;
import com.zallador.xtools.common.xquery2abql.tree.IntegerLiteral;
import com.zallador.xtools.common.xquery2abql.tree.LetClause;
import com.zallador.xtools.common.xquery2abql.tree.Literal;
import com.zallador.xtools.common.xquery2abql.tree.NamespaceDecl;
import com.zallador.xtools.common.xquery2abql.tree.NodeType;
import com.zallador.xtools.common.xquery2abql.tree.Operator;
import com.zallador.xtools.common.xquery2abql.tree.Parameter;
import com.zallador.xtools.common.xquery2abql.tree.ParenExpr;
import com.zallador.xtools.common.xquery2abql.tree.PathExpr;
import com.zallador.xtools.common.xquery2abql.tree.Predicate;
import com.zallador.xtools.common.xquery2abql.tree.PredicatedExpr;
import com.zallador.xtools.common.xquery2abql.tree.ProcessingInstructionType;
import com.zallador.xtools.common.xquery2abql.tree.QName;
import com.zallador.xtools.common.xquery2abql.tree.QuantifierBinding;
import com.zallador.xtools.common.xquery2abql.tree.QuantifierExpr;
import com.zallador.xtools.common.xquery2abql.tree.SchemaDecl;
import com.zallador.xtools.common.xquery2abql.tree.SortSpec;
import com.zallador.xtools.common.xquery2abql.tree.SortbyExpr;
import com.zallador.xtools.common.xquery2abql.tree.StringLiteral;
import com.zallador.xtools.common.xquery2abql.tree.Variable;
import com.zallador.xtools.common.xquery2abql.tree.WhereClause;
import com.zallador.xtools.common.xquery2abql.tree.XQuery;
import com.zallador.xtools.common.xquery2abql.tree.XQueryNode;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Holds all parse state in instance fields, so one instance parses one input at a time; it
 * implements XQueryParserCCConstants, whose tokenImage array supplies the token texts used in
 * error messages.
 */
class XQueryParserCC implements XQueryParserCCConstants {
  /**
   * Parses the file named by the first argument, or test.xq when none is given, and reports the
   * outcome on standard output. The FileInputStream is opened outside the try block, so a missing
   * file ends main with that exception instead of printing --Undone; only failures raised during
   * Start are caught and printed with their stack trace.
   */
  public static void main(String[] args) throws Exception {
    XQueryParserCC xQueryParserCC = null;
    if(args.length==0){
      System.out.println("--Input: test.xq");
      xQueryParserCC = new XQueryParserCC(new FileInputStream("test.xq"));
    }
    else{
      System.out.println("--Input: "+args[0]);
      xQueryParserCC = new XQueryParserCC(new FileInputStream(args[0]));
    }
    try{
      xQueryParserCC.Start();
      System.out.println("--Done.");
    }
    catch(Exception e){
      System.out.println("--Undone.");
      System.out.println(e.getMessage());
      e.printStackTrace();
    }
  }

  /**
   * Entry point for a full parse; returns the list that XQueryFile builds, holding one XQuery per
   * unit in source order.
   */
  final public List Start() throws ParseException, Exception {
    List result = null;
    result = XQueryFile();
    return result;
  }

  /**
   * Parses one unit and, when kind 60 follows, consumes it and recurses for the rest, so units are
   * separated by kind 60. The list is built from the innermost call outward by inserting at index
   * 0: for units A 60 B 60 C the innermost call returns [C], the next [B, C] and the outer [A, B,
   * C]. Recursion depth grows by one per unit, and the labelled loop runs at most once because its
   * body ends with break.
   */
  final public List XQueryFile() throws ParseException, Exception {
    List result = null, rest = null;
    XQuery xQuery = null;
    xQuery = XQueryUnit();
    label_1:
    while (true) {
      // jj_ntk holds the kind of the next token, or -1 when it has not been looked at since the
      // last consume; jj_ntk() reads the token into the chain and caches its kind, so repeated
      // peeks cost one token read.
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 60:
        ;
        break;
      default:
        // Storing jj_gen in slot 0 marks this choice point as tried at the current position; if
        // the parse fails before another token is consumed, generateParseException adds the kinds
        // this point accepts to the expected list.
        jj_la1[0] = jj_gen;
        break label_1;
      }
      jj_consume_token(60);
      rest = XQueryFile();
      break;
    }
    if(rest==null){
      rest = new ArrayList();
    }
    // Inserting at index 0 puts this unit ahead of the ones the recursive call returned.
    rest.add(0,xQuery);
    result = rest;
    {if (true) return result;}
    throw new Error("Missing return statement in function");
  }

  // function library
  // xquery proper
  final public XQuery XQueryUnit() throws ParseException, Exception {
    // Builds one XQuery from optional declarations followed by an optional body. The body is
    // parsed only when the next kind is in the set that can start an expression (the same set
    // reappears in ExpressionLevel0, Predicate, ListConstructor and ElementConstructor); otherwise
    // the XQuery is created with a null expression, so a unit made only of declarations is
    // accepted.
    XQueryNode expr = null;
    XQuery query = null;
    List contextdecls = null;
    contextdecls = FunctionLibrary();
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 14:
    case 20:
    case 22:
    case 30:
    case 33:
    case 34:
    case 36:
    case 37:
    case 38:
    case 39:
    case 40:
    case 42:
    case 46:
    case 47:
    case 48:
    case 49:
    case 50:
    case 51:
    case 52:
    case 53:
    case 61:
    case 70:
    case 74:
    case 75:
    case 78:
    case 79:
    case 81:
    case 82:
    case 84:
    case 85:
      expr = Query();
      break;
    default:
      jj_la1[1] = jj_gen;
      ;
    }
    query = new XQuery(expr);
    // Declarations are handed to the add overload matching their runtime type, in the order
    // FunctionLibrary returned them; an element of any other type stops the parse with a
    // ParseException.
    for(Iterator iter = contextdecls.iterator(); iter.hasNext();){
      XQueryNode obj = (XQueryNode)iter.next();
      if(obj instanceof NamespaceDecl){
        query.add((NamespaceDecl)obj);
      }
      else if(obj instanceof SchemaDecl){
        query.add((SchemaDecl)obj);
      }
      else if(obj instanceof FunctionDefn){
        query.add((FunctionDefn)obj);
      }
      else{
        {if (true) throw new ParseException("Unknown type of context declaration!");}
      }
    }
    {if (true) return query;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Collects declarations that start with kind 7 and then function definitions that start with
   * kind 8. Each group is tried once, in this order, so every kind-7 declaration must come before
   * the first kind-8 definition. When both groups exist, the declarations list is extended in
   * place with the definitions; when neither exists, a new empty list is returned so callers can
   * iterate without a null check.
   */
  final public List FunctionLibrary() throws ParseException, Exception {
    List result = null, decls = null, funcs = null;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 7:
      decls = ContextDeclarationList();
      break;
    default:
      jj_la1[2] = jj_gen;
      ;
    }
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 8:
      funcs = FunctionDefinitionList();
      break;
    default:
      jj_la1[3] = jj_gen;
      ;
    }
    if(decls!=null){
      result = decls;
      if(funcs!=null){
        result.addAll(funcs);
      }
    }
    else{
      if(funcs!=null){
        result = funcs;
      }
      else{
        result = new ArrayList();
      }
    }
    {if (true) return result;}
    throw new Error("Missing return statement in function");
  }

  // Query
  final public XQueryNode Query() throws ParseException, Exception {
    // Delegates to Expression; the body of a unit is any full expression.
    XQueryNode expr = null;
    expr = Expression();
    {if (true) return expr;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Reads one declaration and recurses while the next token is kind 7, building the list in source
   * order by inserting at index 0, as XQueryFile does.
   */
  final public List ContextDeclarationList() throws ParseException, Exception {
    XQueryNode decl = null;
    List result = null, rest = null;
    decl = ContextDeclaration();
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 7:
      rest = ContextDeclarationList();
      break;
    default:
      jj_la1[4] = jj_gen;
      ;
    }
    if(rest==null){
      rest = new ArrayList();
    }
    rest.add(0,decl);
    result = rest;
    {if (true) return result;}
    throw new Error("Missing return statement in function");
  }

  // Declaration part of the context
  final public XQueryNode ContextDeclaration() throws ParseException, Exception {
    // Parses kind 7, an optional kind 76 or kind 85, then kind 63 and a literal. Only a kind-85
    // token is kept, and its text becomes the prefix Identifier; with kind 76 or with neither, the
    // NamespaceDecl is built without a prefix. The literal is cast to StringLiteral, so a numeric
    // or boolean literal here raises ClassCastException rather than ParseException.
    XQueryNode decl = null;
    Token tokprefix = null;
    XQueryNode srcuri = null;
    jj_consume_token(7);
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 76:
    case 85:
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 76:
        jj_consume_token(76);
        break;
      case 85:
        tokprefix = jj_consume_token(85);
        break;
      default:
        jj_la1[5] = jj_gen;
        // Passing -1 makes jj_consume_token fail against the lookahead token, so it throws a
        // ParseException whose expected list comes from the jj_la1 entries set at this position.
        jj_consume_token(-1);
        throw new ParseException();
      }
      break;
    default:
      jj_la1[6] = jj_gen;
      ;
    }
    jj_consume_token(63);
    srcuri = Literal();
    if(tokprefix!=null){
        decl = new NamespaceDecl(new Identifier(tokprefix.toString()),(StringLiteral)srcuri);
    }
    else{
        decl = new NamespaceDecl((StringLiteral)srcuri);
    }
    {if (true) return decl;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Reads one function definition and recurses while kind 8 follows, returning the definitions in
   * source order.
   */
  final public List FunctionDefinitionList() throws ParseException, Exception {
    List result = null, rest = null;
    FunctionDefn fundecl = null;
    fundecl = FunctionDefinition();
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 8:
      rest = FunctionDefinitionList();
      break;
    default:
      jj_la1[7] = jj_gen;
      ;
    }
    if(rest==null){
      rest = new ArrayList();
    }
    rest.add(0,fundecl);
    result = rest;
    {if (true) return result;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Parses kind 8, the function name, kind 40, an optional parameter list, kind 41, kind 9, the
   * result DataType, kind 44, the body expression and kind 45. The parameter list is attempted
   * only when the next kind is one that DataType accepts (10, 11, 52, 73 or 85), so a function
   * without parameters is written as 40 directly followed by 41. Parameters are added to the
   * FunctionDefn after it is built, in declaration order.
   */
  final public FunctionDefn FunctionDefinition() throws ParseException, Exception {
    FunctionDefn fundefn = null;
    Identifier qname = null;
    Datatype datatype = null;
    List parms = null;
    XQueryNode body = null;
    jj_consume_token(8);
    qname = QName();
    jj_consume_token(40);
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 10:
    case 11:
    case 52:
    case 73:
    case 85:
      parms = ParameterList();
      break;
    default:
      jj_la1[8] = jj_gen;
      ;
    }
    jj_consume_token(41);
    jj_consume_token(9);
    datatype = DataType();
    jj_consume_token(44);
    body = Expression();
    jj_consume_token(45);
    fundefn = new FunctionDefn(qname,datatype,body);
    if(parms!=null){
      for(Iterator iter = parms.iterator(); iter.hasNext();){
        fundefn.add((Parameter)iter.next());
      }
    }
    {if (true) return fundefn;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Parses parameters separated by kind 57. A kind 57 must be followed by another parameter, so a
   * trailing separator fails inside Parameter; the result keeps source order.
   */
  final public List ParameterList() throws ParseException, Exception {
    Parameter param = null;
    List result = null, rest = null;
    param = Parameter();
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 57:
      jj_consume_token(57);
      rest = ParameterList();
      break;
    default:
      jj_la1[9] = jj_gen;
      ;
    }
    if(rest==null){
      rest = new ArrayList();
    }
    rest.add(0,param);
    result = rest;
    {if (true) return result;}
    throw new Error("Missing return statement in function");
  }

  /**
   * A parameter is written type first, then the variable, and Parameter receives them in the
   * opposite order.
   */
  final public Parameter Parameter() throws ParseException, Exception {
    Parameter param = null;
    Datatype datatype = null;
    Variable var = null;
    datatype = DataType();
    var = VAR();
    param = new Parameter(var,datatype);
    {if (true) return param;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Kinds 10, 52, 73 and 85 start a simple type. Kind 11 must be followed by 40, a simple type and
   * 41, and yields a CollectionType of kind LIST around that type. Because the inner type comes
   * from SimpleDatatype, a list of lists is rejected.
   */
  final public Datatype DataType() throws ParseException, Exception {
    Datatype datatype = null;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 10:
    case 52:
    case 73:
    case 85:
      datatype = SimpleDatatype();
      {if (true) return datatype;}
      break;
    case 11:
      jj_consume_token(11);
      jj_consume_token(40);
      datatype = SimpleDatatype();
      jj_consume_token(41);
      datatype = new CollectionType(CollectionType.LIST,datatype);
      {if (true) return datatype;}
      break;
    default:
      jj_la1[10] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    throw new Error("Missing return statement in function");
  }

  /**
   * Kinds 73 and 10 return the shared constants Datatype.ATTRIBUTE and Datatype.ELEMENT, so
   * callers receive the same object each time and must not change it; kind 85 wraps the parsed
   * name in a new Datatype. Kind 52 and its name are read fully and then refused with a
   * ParseException.
   */
  final public Datatype SimpleDatatype() throws ParseException, Exception {
    XQueryNode qname = null;
    Datatype returnValue = null;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 73:
      jj_consume_token(73);
      {if (true) return Datatype.ATTRIBUTE;}
      break;
    case 10:
      jj_consume_token(10);
      {if (true) return Datatype.ELEMENT;}
      break;
    case 85:
      qname = QName();
      returnValue = new Datatype((Identifier)qname);
      {if (true) return returnValue;}
      break;
    case 52:
      jj_consume_token(52);
      qname = QName();
      throw new ParseException("not supported datatype!");
    default:
      jj_la1[11] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    throw new Error("Missing return statement in function");
  }

  // expression levels
  final public XQueryNode Expression() throws ParseException, Exception {
    // Top of the precedence ladder. Each ExpressionLevelN parses the level below it and then looks
    // for its own operator, so lower numbers bind tighter: for a 48 b 51 c, ExpressionLevel5 gets
    // a, sees 48 and parses the right side through ExpressionLevel5 again, whose ExpressionLevel4
    // groups b 51 c first.
    XQueryNode expr = null;
    expr = ExpressionLevel14();
    {if (true) return expr;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Adds an optional sort suffix to an expression. jj_2_1(2) checks that kind 25 is followed by
   * kind 40 before committing, so a kind 25 not followed by 40 is left for the caller. The parsed
   * sort keys wrap the expression in a SortbyExpr in their written order; without the suffix the
   * expression is returned unchanged.
   */
  final public XQueryNode ExpressionLevel14() throws ParseException, Exception {
    XQueryNode expr = null;
    List sortslist = null;
    expr = ExpressionLevel13();
    if (jj_2_1(2)) {
      jj_consume_token(25);
      jj_consume_token(40);
      sortslist = SortSpecList();
      jj_consume_token(41);
    } else {
      ;
    }
    if(sortslist!=null){
      SortbyExpr xexpr = new SortbyExpr(expr);
      for(Iterator iter = sortslist.iterator(); iter.hasNext(); ){
        xexpr.add((SortSpec)iter.next());
      }
      {if (true) return xexpr;}
    }
    {if (true) return expr;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Parses the conjunction level, with kind 13 mapped to Operator.AND. The right operand comes
   * from a recursive call on this level, so chains group to the right: a 13 b 13 c becomes
   * Operator(AND, a, Operator(AND, b, c)). jj_2_2(2) requires the token after 13 to be able to
   * start an operand before the operator is taken.
   */
  final public XQueryNode ExpressionLevel13() throws ParseException, Exception {
    XQueryNode expr = null, expr2 = null;
    int opcode = 0;
    expr = ExpressionLevel12();
    if (jj_2_2(2)) {
      jj_consume_token(13);
      opcode = Operator.AND;
      expr2 = ExpressionLevel13();
      expr = new Operator(opcode,expr,expr2);
    } else {
      ;
    }
    {if (true) return expr;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Accepts one optional kind-14 prefix, turned into a unary Operator.NOT around the whole
   * ExpressionLevel11 operand. The wrap depends on Operator.NOT being greater than zero, since
   * opcode starts at 0. The levels below do not start with kind 14, so a second prefix needs
   * parentheses, which reach this level again through Expression.
   */
  final public XQueryNode ExpressionLevel12() throws ParseException, Exception {
    XQueryNode expr = null;
    int opcode = 0;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 14:
      jj_consume_token(14);
          opcode = Operator.NOT;
      break;
    default:
      jj_la1[12] = jj_gen;
      ;
    }
    expr = ExpressionLevel11();
    if(opcode>0){
      expr = new Operator(opcode,expr);
    }
    {if (true) return expr;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Kinds 12, 15 and 56 share one precedence and map to OR, UNION and BAR. As at every binary
   * level here, the right side recurses on the same method, so a 12 b 15 c becomes Operator(OR, a,
   * Operator(UNION, b, c)).
   */
  final public XQueryNode ExpressionLevel11() throws ParseException, Exception {
    XQueryNode expr = null, expr2 = null;
    int opcode = 0;
    expr = ExpressionLevel10();
    if (jj_2_3(2)) {
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 12:
        jj_consume_token(12);
          opcode = Operator.OR;
        break;
      case 15:
        jj_consume_token(15);
          opcode = Operator.UNION;
        break;
      case 56:
        jj_consume_token(56);
          opcode = Operator.BAR;
        break;
      default:
        jj_la1[13] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      expr2 = ExpressionLevel11();
      expr = new Operator(opcode,expr,expr2);
    } else {
      ;
    }
    {if (true) return expr;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Kinds 16 and 17 map to INTERSECT and EXCEPT and bind tighter than the level-11 operators,
   * because ExpressionLevel11 reaches its operands only through this method.
   */
  final public XQueryNode ExpressionLevel10() throws ParseException, Exception {
    XQueryNode expr = null, expr2 = null;
    int opcode = 0;
    expr = ExpressionLevel10a();
    if (jj_2_4(2)) {
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 16:
        jj_consume_token(16);
          opcode = Operator.INTERSECT;
        break;
      case 17:
        jj_consume_token(17);
          opcode = Operator.EXCEPT;
        break;
      default:
        jj_la1[14] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      expr2 = ExpressionLevel10();
      expr = new Operator(opcode,expr,expr2);
    } else {
      ;
    }
    {if (true) return expr;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Kinds 18 and 19 map to BEFORE and AFTER, the tightest of these set-style operators; the
   * two-token lookahead checks the operator and the first token of the right operand.
   */
  final public XQueryNode ExpressionLevel10a() throws ParseException, Exception {
    XQueryNode expr = null, expr2 = null;
    int opcode = 0;
    expr = ExpressionLevel9();
    if (jj_2_5(2)) {
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 18:
        jj_consume_token(18);
              opcode = Operator.BEFORE;
        break;
      case 19:
        jj_consume_token(19);
              opcode = Operator.AFTER;
        break;
      default:
        jj_la1[15] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      expr2 = ExpressionLevel10a();
      expr = new Operator(opcode,expr,expr2);
    } else {
      ;
    }
    {if (true) return expr;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Splits on the first token: kinds 20, 22, 30, 33 and 34 start keyword forms handled by
   * ExpressionLevel8, and the other listed kinds start operator expressions handled by
   * ExpressionLevel7. A keyword form therefore cannot be the left operand of a comparison or
   * arithmetic operator without parentheses, while operators of levels 10 to 14 can still follow
   * it.
   */
  final public XQueryNode ExpressionLevel9() throws ParseException, Exception {
    XQueryNode expr = null;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 20:
    case 22:
    case 30:
    case 33:
    case 34:
      expr = ExpressionLevel8();
      break;
    case 36:
    case 37:
    case 38:
    case 39:
    case 40:
    case 42:
    case 46:
    case 47:
    case 48:
    case 49:
    case 50:
    case 51:
    case 52:
    case 53:
    case 61:
    case 70:
    case 74:
    case 75:
    case 78:
    case 79:
    case 81:
    case 82:
    case 84:
    case 85:
      expr = ExpressionLevel7();
      break;
    default:
      jj_la1[16] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    {if (true) return expr;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Chooses the keyword form by its first token: 20 or 22 start a FLWR expression, 30 an if
   * expression, and 33 or 34 a quantified expression.
   */
  final public XQueryNode ExpressionLevel8() throws ParseException, Exception {
    XQueryNode expr = null;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 20:
    case 22:
        expr = ExpressionLevel8a();
        break;
    case 30:
        expr = ExpressionLevel8b();
        break;
    case 33:
    case 34:
        expr = ExpressionLevel8c();
        break;
    default:
        jj_la1[17] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
    }
    {if (true) return expr;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Parses comparisons. jj_2_6(2) must see one of kinds 61 to 66 followed by a token that can
   * start an operand; this check matters because kinds 61 and 62 also delimit element
   * constructors. The right side recurses on this level, so a 63 b 61 c becomes Operator(EQUALS,
   * a, Operator(LESS_THAN, b, c)).
   */
  final public XQueryNode ExpressionLevel7() throws ParseException, Exception {
    XQueryNode expr = null, expr2 = null;
    int opcode = 0;
    expr = ExpressionLevel6();
    if (jj_2_6(2)) {
      opcode = ComparisonOperator();
      expr2 = ExpressionLevel7();
      expr = new Operator(opcode,expr,expr2);
    } else {
      ;
    }
    {if (true) return expr;}
    throw new Error("Missing return statement in function");
  }

  /**
   * A kind 80 followed by a DataType is recognised by lookahead and consumed, and then the parse
   * stops with a ParseException; without kind 80 the operand passes through unchanged.
   */
  final public XQueryNode ExpressionLevel6() throws ParseException, Exception {
    XQueryNode expr = null;
    expr = ExpressionLevel5();
    if (jj_2_7(2)) {
      jj_consume_token(80);
      DataType();
      throw new ParseException("not supported operation: instanceof!");
    } else {
      ;
    }
    {if (true) return expr;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Binary 48 and 47 map to PLUS and MINUS. Because the right side recurses here, a 47 b 47 c
   * builds Operator(MINUS, a, Operator(MINUS, b, c)), with b 47 c as the inner node.
   */
  final public XQueryNode ExpressionLevel5() throws ParseException, Exception {
    XQueryNode expr = null, expr2 = null;
    int opcode = 0;
    expr = ExpressionLevel4();
    if (jj_2_8(2)) {
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 48:
        jj_consume_token(48);
              opcode = Operator.PLUS;
        break;
      case 47:
        jj_consume_token(47);
              opcode = Operator.MINUS;
        break;
      default:
        jj_la1[18] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      expr2 = ExpressionLevel5();
      expr = new Operator(opcode,expr,expr2);
    } else {
      ;
    }
    {if (true) return expr;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Kinds 51, 54 and 55 map to MUL, DIV and MOD. Kind 51 is also the wildcard in NameTest, so the
   * two-token lookahead takes it here only when a token that can start an operand follows it.
   */
  final public XQueryNode ExpressionLevel4() throws ParseException, Exception {
    XQueryNode expr = null, expr2 = null;
    int opcode = 0;
    expr = ExpressionLevel3();
    if (jj_2_9(2)) {
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 51:
        jj_consume_token(51);
             opcode = Operator.MUL;
        break;
      case 54:
        jj_consume_token(54);
             opcode = Operator.DIV;
        break;
      case 55:
        jj_consume_token(55);
             opcode = Operator.MOD;
        break;
      default:
        jj_la1[19] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      expr2 = ExpressionLevel4();
      expr = new Operator(opcode,expr,expr2);
    } else {
      ;
    }
    {if (true) return expr;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Accepts at most one unary 48 or 47 and wraps only the following ExpressionLevel2 result, so 47
   * a 51 b yields Operator(MUL, Operator(MINUS, a), b). The wrap depends on PLUS and MINUS being
   * greater than zero, since opcode starts at 0.
   */
  final public XQueryNode ExpressionLevel3() throws ParseException, Exception {
    XQueryNode expr = null;
    int opcode = 0;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 47:
    case 48:
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 48:
        jj_consume_token(48);
              opcode = Operator.PLUS;
        break;
      case 47:
        jj_consume_token(47);
              opcode = Operator.MINUS;
        break;
      default:
        jj_la1[20] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      break;
    default:
      jj_la1[21] = jj_gen;
      ;
    }
    expr = ExpressionLevel2();
    if(opcode>0){
        expr = new Operator(opcode,expr);
    }
    {if (true) return expr;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Parses a path expression. jj_2_10(4) scans up to four tokens to decide whether a primary
   * expression starts here; four covers a prefixed function call, 85 59 85 40, which differs from
   * a prefixed name step only at its fourth token. Otherwise the input must be a relative path
   * starting with kinds 36 to 39, 51, 52, 53 or 85, or a path led by 49 or 50.
   */
  final public XQueryNode ExpressionLevel2() throws ParseException, Exception {
    XQueryNode expr = null, expr2 = null;
    int opcode = 0;
    if (jj_2_10(4)) {
      expr = ExpressionLevel1();
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 49:
      case 50:
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case 49:
          jj_consume_token(49);
          opcode = PathExpr.SLASH;
          break;
        case 50:
          jj_consume_token(50);
          opcode = PathExpr.DOUBLE_SLASH;
          break;
        default:
          jj_la1[22] = jj_gen;
          jj_consume_token(-1);
          throw new ParseException();
        }
        expr2 = Path();
        // A primary followed by 49 or 50 and a path, as in a variable followed by 49 a 49 b,
        // becomes PathExpr(SLASH, variable, path), where Path has already built PathExpr(SLASH, a,
        // b) for the remainder.
        expr = new PathExpr(opcode,expr,expr2);
        break;
      default:
        jj_la1[23] = jj_gen;
        ;
      }
      {if (true) return expr;}
    } else {
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 36:
      case 37:
      case 38:
      case 39:
      case 51:
      case 52:
      case 53:
      case 85:
        expr = Path();
        {if (true) return expr;}
        break;
      case 49:
        jj_consume_token(49);
        expr = Path();
        // A leading 49 or 50 produces the one-operand form of PathExpr, carrying the operator and
        // the path that follows it.
        expr = new PathExpr(PathExpr.SLASH,expr);
        {if (true) return expr;}
        break;
      case 50:
        jj_consume_token(50);
        expr = Path();
        expr = new PathExpr(PathExpr.DOUBLE_SLASH,expr);
        {if (true) return expr;}
        break;
      default:
        jj_la1[24] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
    }
    throw new Error("Missing return statement in function");
  }

  /**
   * Attaches predicates to a primary. jj_2_11(2) requires kind 42 followed by a token that can
   * start a predicate, so a 42 that begins something else is not taken. The predicates are
   * collected in order and added to a single PredicatedExpr wrapping the primary.
   */
  final public XQueryNode ExpressionLevel1() throws ParseException, Exception {
    XQueryNode expr = null;
    List predicates = null;
    expr = ExpressionLevel0();
    if (jj_2_11(2)) {
      predicates = PredicateList();
      if(!predicates.isEmpty()){
        PredicatedExpr ret = new PredicatedExpr(expr);
        for(Iterator iter = predicates.iterator(); iter.hasNext(); ){
          ret.add((Predicate)iter.next());
        }
        expr = ret;
      }
    } else {
      ;
    }
    {if (true) return expr;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Parses a primary expression by its first token. Kind 85 reaches this method only after
   * ExpressionLevel2's lookahead found a call, so it is read as a function name, kind 40, optional
   * comma-separated arguments and kind 41. Kind 40 alone wraps a full expression in ParenExpr so
   * the grouping survives in the tree; 46 returns the shared Dot.DOT; 42 builds a list, 61 an
   * element, and literal kinds go to Literal. A cast (78 or 79) is read up to its closing 41 and
   * then refused with a ParseException.
   */
  final public XQueryNode ExpressionLevel0() throws ParseException, Exception {
    XQueryNode expr = null;
    List arguments = null;
    Identifier fnname = null;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 85:
      fnname = QName();
      jj_consume_token(40);
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 14:
      case 20:
      case 22:
      case 30:
      case 33:
      case 34:
      case 36:
      case 37:
      case 38:
      case 39:
      case 40:
      case 42:
      case 46:
      case 47:
      case 48:
      case 49:
      case 50:
      case 51:
      case 52:
      case 53:
      case 61:
      case 70:
      case 74:
      case 75:
      case 78:
      case 79:
      case 81:
      case 82:
      case 84:
      case 85:
        arguments = ExpressionList();
        break;
      default:
        jj_la1[25] = jj_gen;
        ;
      }
      jj_consume_token(41);
      // Arguments are added in written order; a call with nothing between 40 and 41 has no
      // arguments.
      FunctionCall function = new FunctionCall(fnname);
      if(arguments!=null){
        for(Iterator iter = arguments.iterator(); iter.hasNext(); ){
          function.add((XQueryNode)iter.next());
        }
      }
      expr = function;
      {if (true) return expr;}
      break;
    case 40:
      jj_consume_token(40);
      expr = Expression();
      jj_consume_token(41);
      expr = new ParenExpr(expr);
      {if (true) return expr;}
      break;
    case 70:
      expr = VAR();
      {if (true) return expr;}
      break;
    case 42:
      expr = ListConstructor();
      {if (true) return expr;}
      break;
    case 46:
      jj_consume_token(46);
      expr = Dot.DOT;
      {if (true) return expr;}
      break;
    case 74:
    case 75:
    case 81:
    case 82:
    case 84:
      expr = Literal();
      {if (true) return expr;}
      break;
    case 78:
    case 79:
      CastingVerb();
      jj_consume_token(77);
      DataType();
      jj_consume_token(40);
      Expression();
      jj_consume_token(41);
      throw new ParseException("not supported operation: casting!");
    case 61:
      expr = NodeConstructor();
      {if (true) return expr;}
      break;
    default:
      jj_la1[26] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    throw new Error("Missing return statement in function");
  }

  /**
   * Parses a run of steps. After the first step it loops while the next kind is 49, 50, 58 or 42:
   * a 42 that passes jj_2_12(2) adds a predicate, 49 or 50 joins the next step as PathExpr(opcode,
   * left, step), and 58 joins a NameTest with DEREFERENCE. Joins grow on the left, so a 49 b 49 c
   * becomes PathExpr(SLASH, PathExpr(SLASH, a, b), c). A 42 that fails the lookahead, such as 42
   * directly followed by 43, reaches the inner default branch and throws.
   */
  final public XQueryNode Path() throws ParseException, Exception {
    XQueryNode node = null, expr = null;
    int opcode = 0;
    Predicate predicate = null;
    PredicatedExpr predicated = null;
    node = AtomicStep();
    label_2:
    while (true) {
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 49:
      case 50:
      case 58:
      case 42:
        ;
        break;
      default:
        jj_la1[27] = jj_gen;
        break label_2;
      }
      if (jj_2_12(2)) {
        predicate = Predicate();
        // A predicate applies to everything built so far: for a 49 b 42 p 43 the node is
        // PathExpr(SLASH, a, b), so the PredicatedExpr wraps the whole path, and a further
        // predicate is added to the same PredicatedExpr instead of nesting a new one.
        if(!(node instanceof PredicatedExpr)){
          predicated = new PredicatedExpr(node);
        }
        else{
          predicated = (PredicatedExpr)node;
        }
        predicated.add(predicate);
        node = predicated;
      } else {
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case 49:
        case 50:
          switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
          case 49:
            jj_consume_token(49);
              opcode = PathExpr.SLASH;
            break;
          case 50:
            jj_consume_token(50);
              opcode = PathExpr.DOUBLE_SLASH;
            break;
          default:
            jj_la1[28] = jj_gen;
            jj_consume_token(-1);
            throw new ParseException();
          }
          expr = AtomicStep();
          node = new PathExpr(opcode,node,expr);
          break;
        case 58:
          jj_consume_token(58);
          expr = NameTest();
          node = new PathExpr(PathExpr.DEREFERENCE,node,expr);
          break;
        default:
          jj_la1[29] = jj_gen;
          jj_consume_token(-1);
          throw new ParseException();
        }
      }
    }
    // A single step without joins is still wrapped, so every result of Path is a PathExpr.
    if(!(node instanceof PathExpr)){
        node = new PathExpr(node);
    }
    {if (true) return node;}
    throw new Error("Missing return statement in function");
  }

  /**
   * A 52 wraps the following NameTest in AxisSpecifier(AT, …), and 53 yields the shared
   * DotDot.DOTDOT. Node type tests must be followed by an empty 40 41 pair.
   */
  final public XQueryNode AtomicStep() throws ParseException, Exception {
    // DotDot.DOTDOT and the NodeType constants for kinds 36 to 38 are shared instances, so the
    // same step object can appear in several places in a tree.
    XQueryNode node = null;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 51:
    case 85:
      node = NameTest();
      {if (true) return node;}
      break;
    case 52:
      jj_consume_token(52);
      node = NameTest();
      node = new AxisSpecifier(AxisSpecifier.AT,node);
      {if (true) return node;}
      break;
    case 53:
      jj_consume_token(53);
      node = DotDot.DOTDOT;
      {if (true) return node;}
      break;
    case 36:
    case 37:
    case 38:
    case 39:
      node = NodeType();
      jj_consume_token(40);
      jj_consume_token(41);
      {if (true) return node;}
      break;
    default:
      jj_la1[30] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    throw new Error("Missing return statement in function");
  }

  // predicates
  final public List PredicateList() throws ParseException, Exception {
    // Reads one predicate and recurses while jj_2_13(2) sees another one starting; the list is
    // never empty and keeps source order.
    List result = null;
    Predicate predicate = null;
    List others = null;
    predicate = Predicate();
    if(jj_2_13(2)){
      others = PredicateList();
    }
    else{
      others = null;
    }
    if(others==null){
      others = new ArrayList();
    }
    others.add(0,predicate);
    result = others;
    {if (true) return result;}
    throw new Error("Missing return statement in function");
  }

  /**
   * A predicate is 42, then either one expression or 71, an expression, 72 and a second
   * expression, then 43; the two-expression form gives Predicate its second constraint.
   */
  final public Predicate Predicate() throws ParseException, Exception {
    Predicate pred = null;
    XQueryNode constraint1 = null, constraint2=null;
    jj_consume_token(42);
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 14:
    case 20:
    case 22:
    case 30:
    case 33:
    case 34:
    case 36:
    case 37:
    case 38:
    case 39:
    case 40:
    case 42:
    case 46:
    case 47:
    case 48:
    case 49:
    case 50:
    case 51:
    case 52:
    case 53:
    case 61:
    case 70:
    case 74:
    case 75:
    case 78:
    case 79:
    case 81:
    case 82:
    case 84:
    case 85:
      constraint1 = Expression();
      pred = new Predicate(constraint1);
      break;
    case 71:
      jj_consume_token(71);
      constraint1 = Expression();
      jj_consume_token(72);
      constraint2 = Expression();
      pred = new Predicate(constraint1,constraint2);
      break;
    default:
      jj_la1[31] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    jj_consume_token(43);
    {if (true) return pred;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Parses 30, the test, 31, the then branch, 32 and the else branch. The test and then branch are
   * full expressions bounded by 31 and 32, but the else branch stops at ExpressionLevel9, so in 30
   * t 31 x 32 y 13 z the 13 is applied by ExpressionLevel13 to the whole if expression and z.
   */
  final public XQueryNode ExpressionLevel8b() throws ParseException, Exception {
    XQueryNode test = null, then = null, elseexpr = null;
    jj_consume_token(30);
    test = Expression();
    jj_consume_token(31);
    then = Expression();
    jj_consume_token(32);
    elseexpr = ExpressionLevel9();
    {if (true) return new IfThenElseExpr(test,then,elseexpr);}
    throw new Error("Missing return statement in function");
  }

  /**
   * Parses a quantifier keyword, one variable, 21, the domain expression, 35 and the condition,
   * and builds a QuantifierExpr with a single QuantifierBinding. The condition stops at
   * ExpressionLevel9, as the else branch of ExpressionLevel8b does, so a following 13 applies to
   * the whole quantified expression.
   */
  final public QuantifierExpr ExpressionLevel8c() throws ParseException, Exception {
    int quantifier = 0;
    Variable var = null;
    QuantifierBinding binding = null;
    XQueryNode expr = null, satisfy = null;
    quantifier = Quantifier();
    var = VAR();
    jj_consume_token(21);
    expr = Expression();
    jj_consume_token(35);
    satisfy = ExpressionLevel9();
    QuantifierExpr quantifiedexpr = new QuantifierExpr(quantifier,satisfy);
    binding = new QuantifierBinding(var,expr);
    quantifiedexpr.add(binding);
    {if (true) return quantifiedexpr;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Parses one or more for and let groups in any order, an optional where clause and a required
   * return clause. The loop reads a group before testing whether another follows, so at least one
   * group is needed and clauses is non-null afterwards. The first group's list is kept and later
   * groups are appended to it, so bindings reach the FlwrExpr in written order, with the where
   * clause added last.
   */
  final public FlwrExpr ExpressionLevel8a() throws ParseException, Exception {
    FlwrExpr flwrexpr = null;
    List clauses = null, foritem = null, letitem = null;
    WhereClause whereclause = null;
    XQueryNode returnexpr = null;
    label_3:
    while (true) {
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 20:
        foritem = ForClause();
        if(clauses==null){
          clauses = foritem;
        }
        else{
          clauses.addAll(foritem);
        }
        break;
      case 22:
        letitem = LetClause();
        if(clauses==null){
          clauses = letitem;
        }
        else{
          clauses.addAll(letitem);
        }
        break;
      default:
        jj_la1[32] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 20:
      case 22:
        ;
        break;
      default:
        jj_la1[33] = jj_gen;
        break label_3;
      }
    }
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 23:
      whereclause = WhereClause();
      break;
    default:
      jj_la1[34] = jj_gen;
      ;
    }
    // The return expression stops at ExpressionLevel9, so a FLWR expression followed by 13 b
    // becomes Operator(AND, flwr, b), built by ExpressionLevel13.
    returnexpr = ReturnClause();
    flwrexpr = new FlwrExpr(returnexpr);
    for(Iterator iter = clauses.iterator(); iter.hasNext(); ){
      Object obj = iter.next();
      if(obj instanceof ForClause){
          flwrexpr.add((ForClause)obj);
      }
      else if(obj instanceof LetClause){
        flwrexpr.add((LetClause)obj);
      }
      else{
        {if (true) throw new ParseException("Unknown FLWR clause: "+obj);}
      }
    }
    // the where clause
    if(whereclause!=null){
      flwrexpr.add(whereclause);
    }
    {if (true) return flwrexpr;}
    throw new Error("Missing return statement in function");
  }

  // ForClause
  final public List ForClause() throws ParseException, Exception {
    // Parses 20, a variable, 21 and an expression, then another variable, 21 and expression after
    // each kind 57, producing one ForClause per binding in order. An expression consumes 57 only
    // inside the delimiters of a call, list or element content, so a bare 57 here returns control
    // to this loop.
    List clauses = new ArrayList();
    Variable var = null;
    XQueryNode expr = null;
    jj_consume_token(20);
    var = VAR();
    jj_consume_token(21);
    expr = Expression();
    clauses.add(new ForClause(var,expr));
    label_4:
    while (true) {
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 57:
        ;
        break;
      default:
        jj_la1[35] = jj_gen;
        break label_4;
      }
      jj_consume_token(57);
      var = VAR();
      jj_consume_token(21);
      expr = Expression();
      clauses.add(new ForClause(var,expr));
    }
    {if (true) return clauses;}
    throw new Error("Missing return statement in function");
  }

  // LetClause
  final public List LetClause() throws ParseException, Exception {
    // Same shape as ForClause, but it starts with 22, uses 67 between variable and expression, and
    // produces LetClause objects.
    List clauses = new ArrayList();
    Variable var = null;
    XQueryNode expr = null;
    jj_consume_token(22);
    var = VAR();
    jj_consume_token(67);
    expr = Expression();
    clauses.add(new LetClause(var,expr));
    label_5:
    while (true) {
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 57:
        ;
        break;
      default:
        jj_la1[36] = jj_gen;
        break label_5;
      }
      jj_consume_token(57);
      var = VAR();
      jj_consume_token(67);
      expr = Expression();
      clauses.add(new LetClause(var,expr));
    }
    {if (true) return clauses;}
    throw new Error("Missing return statement in function");
  }

  // WhereClause
  final public WhereClause WhereClause() throws ParseException, Exception {
    // Parses 23 and a full expression as the filter of a FLWR expression.
    WhereClause result = null;
    XQueryNode expr = null;
    jj_consume_token(23);
    expr = Expression();
    result = new WhereClause(expr);
    {if (true) return result;}
    throw new Error("Missing return statement in function");
  }

  // ReturnClause
  final public XQueryNode ReturnClause() throws ParseException, Exception {
    // Parses 24 and an expression at ExpressionLevel9, which leaves the operators of levels 10 to
    // 14 to the callers above.
    XQueryNode result = null;
    jj_consume_token(24);
    result = ExpressionLevel9();
    {if (true) return result;}
    throw new Error("Missing return statement in function");
  }

  // constructors
  final public ElementConstructor NodeConstructor() throws ParseException, Exception {
    // Only element constructors are accepted as node constructors.
    ElementConstructor result = null;
    result = ElementConstructor();
    {if (true) return result;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Parses 42, optional comma-separated expressions and 43; 42 directly followed by 43 gives an
   * empty ExpressionList, never null.
   */
  final public ExpressionList ListConstructor() throws ParseException, Exception {
    ExpressionList list = new ExpressionList();
    List elements = null;
    jj_consume_token(42);
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 14:
    case 20:
    case 22:
    case 30:
    case 33:
    case 34:
    case 36:
    case 37:
    case 38:
    case 39:
    case 40:
    case 42:
    case 46:
    case 47:
    case 48:
    case 49:
    case 50:
    case 51:
    case 52:
    case 53:
    case 61:
    case 70:
    case 74:
    case 75:
    case 78:
    case 79:
    case 81:
    case 82:
    case 84:
    case 85:
      elements = ExpressionList();
      break;
    default:
      jj_la1[37] = jj_gen;
      ;
    }
    jj_consume_token(43);
    if(elements!=null){
      for(Iterator iter = elements.iterator(); iter.hasNext(); ){
        list.add((XQueryNode)iter.next());
      }
    }
    {if (true) return list;}
    throw new Error("Missing return statement in function");
  }

  /**
   * After the start tag, either kind 62 opens content that runs to the end tag, or kind 69 closes
   * an element with no content. Content is a comma-separated expression list, added after the
   * attributes that StartTag already put on the constructor.
   */
  final public ElementConstructor ElementConstructor() throws ParseException, Exception {
    ElementConstructor constructor = null;
    List expr_lst = null;
    constructor = StartTag();
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 62:
      jj_consume_token(62);
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 14:
      case 20:
      case 22:
      case 30:
      case 33:
      case 34:
      case 36:
      case 37:
      case 38:
      case 39:
      case 40:
      case 42:
      case 46:
      case 47:
      case 48:
      case 49:
      case 50:
      case 51:
      case 52:
      case 53:
      case 61:
      case 70:
      case 74:
      case 75:
      case 78:
      case 79:
      case 81:
      case 82:
      case 84:
      case 85:
        expr_lst = ExpressionList();
        break;
      default:
        jj_la1[38] = jj_gen;
        ;
      }
      EndTag();
      if(expr_lst!=null){
        for(Iterator iter = expr_lst.iterator(); iter.hasNext(); ){
          constructor.add((XQueryNode)iter.next());
        }
      }
      break;
    case 69:
      jj_consume_token(69);
      break;
    default:
      jj_la1[39] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    {if (true) return constructor;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Parses 61 and a tag name, then attribute pairs while the next kind is 70 or 85, and builds an
   * ElementConstructor holding the attributes in written order.
   */
  final public ElementConstructor StartTag() throws ParseException, Exception {
    ElementConstructor constructor = null;
    XQueryNode tagname = null;
    List attr_lst = null;
    jj_consume_token(61);
    tagname = TagName();
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 70:
    case 85:
      attr_lst = AttributeList();
      break;
    default:
      jj_la1[40] = jj_gen;
      ;
    }
    constructor = new ElementConstructor(tagname);
    if(attr_lst!=null){
      for(Iterator iter = attr_lst.iterator(); iter.hasNext(); ){
        constructor.add((Attribute)iter.next());
      }
    }
    {if (true) return constructor;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Attribute pairs follow each other without a separator; the method recurses while the next kind
   * can start an attribute name and prepends each pair, keeping source order.
   */
  final public List AttributeList() throws ParseException, Exception {
    Attribute attr = null;
    List attr_list = null;
    attr = AttributeValuePair();
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 70:
    case 85:
      attr_list = AttributeList();
      break;
    default:
      jj_la1[41] = jj_gen;
      ;
    }
    if(attr_list==null){
      attr_list = new ArrayList();
    }
    attr_list.add(0,attr);
    {if (true) return attr_list;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Parses a name, kind 63 and a value at ExpressionLevel5. Stopping below the comparison level
   * means a following 62, which ends the start tag, is not read as a greater-than comparison.
   */
  final public Attribute AttributeValuePair() throws ParseException, Exception {
    Attribute attrval = null;
    XQueryNode attrname = null, attrexpr = null;
    attrname = AttributeName();
    jj_consume_token(63);
    attrexpr = ExpressionLevel5();
    attrval = new Attribute(attrname,attrexpr);
    {if (true) return attrval;}
    throw new Error("Missing return statement in function");
  }

  /**
   * A name is either a variable (70) or a name (85, optionally prefixed).
   */
  final public XQueryNode AttributeName() throws ParseException, Exception {
    XQueryNode attrname = null;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 70:
        attrname = VAR();
        break;
    case 85:
        attrname = QName();
        break;
    default:
        jj_la1[42] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
    }
    {if (true) return attrname;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Same two choices as AttributeName, so a variable may stand for the element name.
   */
  final public XQueryNode TagName() throws ParseException, Exception {
    XQueryNode tagname = null;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 85:
        tagname = QName();
        break;
    case 70:
        tagname = VAR();
        break;
    default:
        jj_la1[43] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
    }
    {if (true) return tagname;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Consumes 68, a tag name and 62, closing an element's content.
   */
  final public void EndTag() throws ParseException, Exception {
    jj_consume_token(68);
    TagName();
    jj_consume_token(62);
  }

  // node test
  final public XQueryNode NameTest() throws ParseException, Exception {
    // Parses the name test forms: 85 alone gives an Identifier; 85 59 85 gives a QName of prefix
    // and local name; 85 59 51 gives a QName with Identifier.STAR as local part; 51 alone gives
    // the shared Identifier.STAR; 51 59 85 gives a QName with STAR as prefix. After 51 59 only 85
    // is allowed, so 51 59 51 fails. Because QName objects are stored in an Identifier variable,
    // QName is a subtype of Identifier and every result is an Identifier.
    Identifier prefixname = null;
    Token token = null, localtoken = null;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 85:
      token = jj_consume_token(85);
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 59:
        jj_consume_token(59);
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case 51:
          jj_consume_token(51);
         prefixname = new QName(new Identifier(token.toString()),Identifier.STAR);
          break;
        case 85:
          localtoken = jj_consume_token(85);
          prefixname = new QName(new Identifier(token.toString()),new Identifier(localtoken.toString()));
          break;
        default:
          jj_la1[44] = jj_gen;
          jj_consume_token(-1);
          throw new ParseException();
        }
        break;
      default:
        jj_la1[45] = jj_gen;
        ;
      }
      if (prefixname==null) {
        prefixname = new Identifier(token.toString());
      }
      {if (true) return prefixname;}
      break;
    case 51:
      jj_consume_token(51);
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 59:
        jj_consume_token(59);
        localtoken = jj_consume_token(85);
        prefixname = new QName(Identifier.STAR,new Identifier(localtoken.toString()));
        break;
      default:
        jj_la1[46] = jj_gen;
        ;
      }
      if (prefixname==null) {
        prefixname = Identifier.STAR;
      }
      {if (true) return prefixname;}
      break;
    default:
      jj_la1[47] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    throw new Error("Missing return statement in function");
  }

  /**
   * Maps kinds 36, 37 and 38 to the shared NodeType constants. Kind 39 gives a new
   * ProcessingInstructionType whose target literal is fixed here; no target is read from the
   * input, since AtomicStep requires 40 and 41 right after it.
   */
  final public NodeType NodeType() throws ParseException, Exception {
    ProcessingInstructionType result = null;
    StringLiteral target = null;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 36:
      jj_consume_token(36);
          {if (true) return NodeType.NODE;}
      break;
    case 37:
      jj_consume_token(37);
        {if (true) return NodeType.TEXT;}
      break;
    case 38:
      jj_consume_token(38);
        {if (true) return NodeType.COMMENT;}
      break;
    case 39:
      jj_consume_token(39);
        target = new StringLiteral("");
        result = new ProcessingInstructionType(target);
        {if (true) return result;}
      break;
    default:
      jj_la1[48] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    throw new Error("Missing return statement in function");
  }

  // quantifier
  final public int Quantifier() throws ParseException, Exception {
    // Maps 33 to SOME and 34 to EVERY.
    int quantifier = 0;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 33:
      jj_consume_token(33);
                 quantifier = QuantifierExpr.SOME;
      break;
    case 34:
      jj_consume_token(34);
                 quantifier = QuantifierExpr.EVERY;
      break;
    default:
      jj_la1[49] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    {if (true) return quantifier;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Reads 85 and, if 59 follows, a second 85. One name gives an Identifier of that text, and two
   * give a QName of prefix and local name; the first token becomes the prefix only when 59 is
   * present.
   */
  final public Identifier QName() throws ParseException, Exception {
    Identifier localname = null, prefixname= null;
    Token token = null, prefix = null;
    prefix = jj_consume_token(85);
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 59:
      jj_consume_token(59);
      token = jj_consume_token(85);
      break;
    default:
      jj_la1[50] = jj_gen;
      ;
    }
    if (token==null) {
      localname = new Identifier(prefix.toString());
    }
    else {
      prefixname = new Identifier(prefix.toString());
      localname = new QName(prefixname,new Identifier(token.toString()));
    }
    {if (true) return localname;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Maps kinds 61 to 66 to LESS_THAN, GREATER_THAN, EQUALS, LESS_THAN_EQUALS, GREATER_THAN_EQUALS
   * and NOT_EQUALS, in that order.
   */
  final public int ComparisonOperator() throws ParseException, Exception {
    int opcode = 0;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 61:
      jj_consume_token(61);
            opcode = Operator.LESS_THAN;
      break;
    case 62:
      jj_consume_token(62);
            opcode = Operator.GREATER_THAN;
      break;
    case 63:
      jj_consume_token(63);
            opcode = Operator.EQUALS;
      break;
    case 64:
      jj_consume_token(64);
            opcode = Operator.LESS_THAN_EQUALS;
      break;
    case 65:
      jj_consume_token(65);
            opcode = Operator.GREATER_THAN_EQUALS;
      break;
    case 66:
      jj_consume_token(66);
            opcode = Operator.NOT_EQUALS;
      break;
    default:
      jj_la1[51] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    {if (true) return opcode;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Consumes the 78 or 79 that starts a cast; nothing is returned, since ExpressionLevel0 refuses
   * the cast once it is read.
   */
  final public void CastingVerb() throws ParseException, Exception {
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 78:
      jj_consume_token(78);
      break;
    case 79:
      jj_consume_token(79);
      break;
    default:
      jj_la1[52] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
  }

  /**
   * Parses sort keys separated by 57, each an expression with an optional 27 (ascending) or 28
   * (descending); a key without one is ascending. For k1 28 57 k2 the result is
   * [SortSpec(DESCENDING, k1), SortSpec(ASCENDING, k2)]. direction is a local that starts afresh
   * in each recursive call, so one key's direction does not carry over to the next.
   */
  final public List SortSpecList() throws ParseException, Exception {
    List result = null, rest = null;
    XQueryNode expr = null;
    int direction = SortSpec.ASCENDING;
    expr = Expression();
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 27:
    case 28:
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 27:
        jj_consume_token(27);
              direction = SortSpec.ASCENDING;
        break;
      case 28:
        jj_consume_token(28);
              direction = SortSpec.DESCENDING;
        break;
      default:
        jj_la1[53] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      break;
    default:
      jj_la1[54] = jj_gen;
      ;
    }
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 57:
      jj_consume_token(57);
      rest = SortSpecList();
      break;
    default:
      jj_la1[55] = jj_gen;
      ;
    }
    if(rest==null){
      rest = new ArrayList();
    }
    rest.add(0,new SortSpec(direction,expr));
    result = rest;
    {if (true) return result;}
    throw new Error("Missing return statement in function");
  }

  // utility productions
  final public Variable VAR() throws ParseException, Exception {
    // Parses 70 and 85 and builds a Variable named "$" followed by the 85 token's text; the 70
    // token's own text is not used, so the name starts with exactly one $.
    Variable variable = null;
    Token token = null;
    jj_consume_token(70);
    token = jj_consume_token(85);
    variable = new Variable("$"+token.toString());
    {if (true) return variable;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Builds a literal from one token. Kind 81 text goes through new Long, so digits beyond the long
   * range raise NumberFormatException; kind 82 goes through new Double. Kind 84 text is trimmed
   * and loses its first and last characters, so a five-character text "abc" including its
   * delimiters yields abc, and a trimmed text shorter than two characters raises
   * StringIndexOutOfBoundsException. Kinds 74 and 75 go to Boolean.
   */
  final public Literal Literal() throws ParseException, Exception {
    Literal literal = null;
    Token token = null;
    String buffer = null;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 81:
      token = jj_consume_token(81);
      literal = new IntegerLiteral(new Long(token.toString()));
      {if (true) return literal;}
      break;
    case 82:
      token = jj_consume_token(82);
      literal = new FloatLiteral(new Double(token.toString()));
      {if (true) return literal;}
      break;
    case 84:
      token = jj_consume_token(84);
      buffer = token.toString().trim();
      buffer = buffer.substring(1,buffer.length()-1);
      literal = new StringLiteral(buffer);
      {if (true) return literal;}
      break;
    case 74:
    case 75:
      literal = Boolean();
      {if (true) return literal;}
      break;
    default:
      jj_la1[56] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    throw new Error("Missing return statement in function");
  }

  /**
   * Returns the shared BooleanLiteral.TRUE or FALSE for 74 or 75; no new object is created.
   */
  final public BooleanLiteral Boolean() throws ParseException, Exception {
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 74:
      jj_consume_token(74);
         {if (true) return BooleanLiteral.TRUE;}
      break;
    case 75:
      jj_consume_token(75);
         {if (true) return BooleanLiteral.FALSE;}
      break;
    default:
      jj_la1[57] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    throw new Error("Missing return statement in function");
  }

  /**
   * Parses expressions separated by 57 and returns them in written order, prepending on the way
   * back out of the recursion; a list of n items uses n nested calls.
   */
  final public List ExpressionList() throws ParseException, Exception {
    List result = null, rest = null;
    XQueryNode expr = null;
    expr = Expression();
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 57:
      jj_consume_token(57);
      rest = ExpressionList();
      break;
    default:
      jj_la1[58] = jj_gen;
      ;
    }
    if(rest==null){
      rest = new ArrayList();
    }
    rest.add(0,expr);
    result = rest;
    {if (true) return result;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Runs the two-token check for the sort suffix in ExpressionLevel14. Each jj_2_N sets the budget
   * jj_la, starts the scan just after the current token and returns the negation of its jj_3_N,
   * because the scan methods return true on mismatch. The finally block records the start token
   * and budget in slot N-1 of jj_2_rtns so jj_rescan_token can replay the scan for error reports.
   */
  private boolean jj_2_1(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return !jj_3_1(); }
    finally { jj_save(0, xla); }
  }

  /**
   * Lookahead for the 13 operator in ExpressionLevel13, saved in slot 1.
   */
  private boolean jj_2_2(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return !jj_3_2(); }
    finally { jj_save(1, xla); }
  }

  /**
   * Lookahead for kinds 12, 15 and 56 in ExpressionLevel11, saved in slot 2.
   */
  private boolean jj_2_3(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return !jj_3_3(); }
    finally { jj_save(2, xla); }
  }

  /**
   * Lookahead for kinds 16 and 17 in ExpressionLevel10, saved in slot 3.
   */
  private boolean jj_2_4(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return !jj_3_4(); }
    finally { jj_save(3, xla); }
  }

  /**
   * Lookahead for kinds 18 and 19 in ExpressionLevel10a, saved in slot 4.
   */
  private boolean jj_2_5(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return !jj_3_5(); }
    finally { jj_save(4, xla); }
  }

  /**
   * Lookahead for a comparison operator in ExpressionLevel7, saved in slot 5.
   */
  private boolean jj_2_6(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return !jj_3_6(); }
    finally { jj_save(5, xla); }
  }

  /**
   * Lookahead for kind 80 in ExpressionLevel6, saved in slot 6.
   */
  private boolean jj_2_7(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return !jj_3_7(); }
    finally { jj_save(6, xla); }
  }

  /**
   * Lookahead for binary 48 and 47 in ExpressionLevel5, saved in slot 7.
   */
  private boolean jj_2_8(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return !jj_3_8(); }
    finally { jj_save(7, xla); }
  }

  /**
   * Lookahead for 51, 54 and 55 in ExpressionLevel4, saved in slot 8.
   */
  private boolean jj_2_9(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return !jj_3_9(); }
    finally { jj_save(8, xla); }
  }

  /**
   * Four-token check in ExpressionLevel2 for a primary expression, saved in slot 9.
   */
  private boolean jj_2_10(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return !jj_3_10(); }
    finally { jj_save(9, xla); }
  }

  /**
   * Predicate check after a primary in ExpressionLevel1, saved in slot 10.
   */
  private boolean jj_2_11(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return !jj_3_11(); }
    finally { jj_save(10, xla); }
  }

  /**
   * Predicate check inside the Path loop, saved in slot 11.
   */
  private boolean jj_2_12(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return !jj_3_12(); }
    finally { jj_save(11, xla); }
  }

  /**
   * Check for a further predicate in PredicateList, saved in slot 12.
   */
  private boolean jj_2_13(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return !jj_3_13(); }
    finally { jj_save(12, xla); }
  }

  /**
   * The jj_3 methods mirror the rule methods without building nodes. Each returns true when the
   * tokens do not match, and false when they match or the budget is used up: jj_la == 0 with
   * jj_scanpos at jj_lastpos means the allowed number of tokens was read without a mismatch, which
   * counts as success. Alternatives save jj_scanpos in xsp and restore it before trying the next
   * one. This one mirrors a 49 or 50 join followed by a step in Path.
   */
  private boolean jj_3R_86() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_104()) {
    jj_scanpos = xsp;
    if (jj_3R_105()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    }
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    if (jj_3R_62()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors Predicate for the Path loop.
   */
  private boolean jj_3_12() {
    if (jj_3R_29()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors one pass of the Path loop: a predicate, a 49 or 50 join with a step, or a 58
   * dereference, tried in that order.
   */
  private boolean jj_3R_63() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3_12()) {
    jj_scanpos = xsp;
    if (jj_3R_86()) {
    jj_scanpos = xsp;
    if (jj_3R_87()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    }
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    }
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors QName: 85 with an optional 59 85 suffix, rewinding when the suffix does not match.
   */
  private boolean jj_3R_77() {
    if (jj_scan_token(85)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_96()) jj_scanpos = xsp;
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_133() {
    if (jj_scan_token(34)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors Path: one step, then zero or more loop passes; the loop stops at the first pass that
   * fails, with the position restored to before it.
   */
  private boolean jj_3R_45() {
    if (jj_3R_62()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    Token xsp;
    while (true) {
      xsp = jj_scanpos;
      if (jj_3R_63()) { jj_scanpos = xsp; break; }
      if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    }
    return false;
  }

  /**
   * Mirrors Quantifier: 33 or 34.
   */
  private boolean jj_3R_121() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_132()) {
    jj_scanpos = xsp;
    if (jj_3R_133()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    }
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_132() {
    if (jj_scan_token(33)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_119() {
    if (jj_scan_token(39)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_118() {
    if (jj_scan_token(38)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_117() {
    if (jj_scan_token(37)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors NodeType: one of kinds 36 to 39.
   */
  private boolean jj_3R_103() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_116()) {
    jj_scanpos = xsp;
    if (jj_3R_117()) {
    jj_scanpos = xsp;
    if (jj_3R_118()) {
    jj_scanpos = xsp;
    if (jj_3R_119()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    }
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    }
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    }
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_116() {
    if (jj_scan_token(36)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors the start of a cast in ExpressionLevel0 up to its 40: the verb, 77 and a DataType.
   */
  private boolean jj_3R_61() {
    if (jj_3R_81()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    if (jj_scan_token(77)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    if (jj_3R_18()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    if (jj_scan_token(40)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_60() {
    if (jj_3R_80()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_59() {
    if (jj_3R_79()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Matches 59 85 after a 51 in NameTest.
   */
  private boolean jj_3R_129() {
    if (jj_scan_token(59)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    if (jj_scan_token(85)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Matches 59 followed by 85 or 51 after an 85 in NameTest.
   */
  private boolean jj_3R_128() {
    if (jj_scan_token(59)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_143()) {
    jj_scanpos = xsp;
    if (jj_3R_144()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    }
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors a parenthesized expression: 40, an expression and 41.
   */
  private boolean jj_3R_58() {
    if (jj_scan_token(40)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    if (jj_3R_64()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    if (jj_scan_token(41)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_78() {
    if (jj_3R_97()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors NameTest's 51 form with its optional 59 85.
   */
  private boolean jj_3R_115() {
    if (jj_scan_token(51)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_129()) jj_scanpos = xsp;
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors a function call: a QName, 40, optional arguments and 41. With a budget of four, a
   * prefixed name 85 59 85 40 succeeds at its 40 before the arguments are read.
   */
  private boolean jj_3R_57() {
    if (jj_3R_77()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    if (jj_scan_token(40)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_78()) jj_scanpos = xsp;
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    if (jj_scan_token(41)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_144() {
    if (jj_scan_token(51)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors the first predicate of PredicateList for ExpressionLevel1.
   */
  private boolean jj_3_11() {
    if (jj_3R_28()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_56() {
    if (jj_3R_76()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_143() {
    if (jj_scan_token(85)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_55() {
    if (jj_scan_token(46)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors NameTest: the 85 form or the 51 form.
   */
  private boolean jj_3R_102() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_114()) {
    jj_scanpos = xsp;
    if (jj_3R_115()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    }
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors NameTest's 85 form with its optional 59 suffix.
   */
  private boolean jj_3R_114() {
    if (jj_scan_token(85)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_128()) jj_scanpos = xsp;
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_54() {
    if (jj_3R_75()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors ExpressionLevel0's alternatives in this order: variable, 46, literal, function call,
   * parenthesized expression, element constructor, list, cast; the first that matches decides.
   */
  private boolean jj_3R_42() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_54()) {
    jj_scanpos = xsp;
    if (jj_3R_55()) {
    jj_scanpos = xsp;
    if (jj_3R_56()) {
    jj_scanpos = xsp;
    if (jj_3R_57()) {
    jj_scanpos = xsp;
    if (jj_3R_58()) {
    jj_scanpos = xsp;
    if (jj_3R_59()) {
    jj_scanpos = xsp;
    if (jj_3R_60()) {
    jj_scanpos = xsp;
    if (jj_3R_61()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    }
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    }
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    }
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    }
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    }
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    }
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    }
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Matches only the 68 that starts an end tag.
   */
  private boolean jj_3R_127() {
    if (jj_scan_token(68)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_135() {
    if (jj_3R_75()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors TagName: a QName or a variable.
   */
  private boolean jj_3R_124() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_134()) {
    jj_scanpos = xsp;
    if (jj_3R_135()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    }
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_134() {
    if (jj_3R_77()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors ExpressionLevel1: a primary and optional predicates.
   */
  private boolean jj_3R_26() {
    if (jj_3R_42()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3_11()) jj_scanpos = xsp;
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_142() {
    if (jj_3R_75()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_141() {
    if (jj_3R_77()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors AttributeName: a QName or a variable.
   */
  private boolean jj_3R_140() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_141()) {
    jj_scanpos = xsp;
    if (jj_3R_142()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    }
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors ExpressionLevel2's 50 form: 50 and a path.
   */
  private boolean jj_3R_74() {
    if (jj_scan_token(50)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    if (jj_3R_45()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors ExpressionLevel2's 49 form: 49 and a path.
   */
  private boolean jj_3R_73() {
    if (jj_scan_token(49)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    if (jj_3R_45()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors ExpressionLevel2's bare path form.
   */
  private boolean jj_3R_72() {
    if (jj_3R_45()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors the start of AttributeValuePair up to its 63.
   */
  private boolean jj_3R_139() {
    if (jj_3R_140()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    if (jj_scan_token(63)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_44() {
    if (jj_scan_token(50)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_125() {
    if (jj_3R_136()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_43() {
    if (jj_scan_token(49)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors the optional 49 or 50 join after a primary in ExpressionLevel2.
   */
  private boolean jj_3R_27() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_43()) {
    jj_scanpos = xsp;
    if (jj_3R_44()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    }
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    if (jj_3R_45()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors ExpressionLevel2: the primary form first, then the bare, 49 and 50 path forms.
   */
  private boolean jj_3R_53() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3_10()) {
    jj_scanpos = xsp;
    if (jj_3R_72()) {
    jj_scanpos = xsp;
    if (jj_3R_73()) {
    jj_scanpos = xsp;
    if (jj_3R_74()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    }
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    }
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    }
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Primary form of ExpressionLevel2: a primary with predicates and an optional path join.
   */
  private boolean jj_3_10() {
    if (jj_3R_26()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_27()) jj_scanpos = xsp;
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_136() {
    if (jj_3R_139()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors ExpressionLevel4's suffix: 51, 54 or 55, then another level-4 scan.
   */
  private boolean jj_3_9() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_22()) {
    jj_scanpos = xsp;
    if (jj_3R_23()) {
    jj_scanpos = xsp;
    if (jj_3R_24()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    }
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    }
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    if (jj_3R_25()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_71() {
    if (jj_scan_token(47)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Matches a 48 or 47 sign.
   */
  private boolean jj_3R_52() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_70()) {
    jj_scanpos = xsp;
    if (jj_3R_71()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    }
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_70() {
    if (jj_scan_token(48)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors ExpressionLevel3: an optional sign and a level-2 scan.
   */
  private boolean jj_3R_41() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_52()) jj_scanpos = xsp;
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    if (jj_3R_53()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors StartTag: 61, a tag name and optional attributes.
   */
  private boolean jj_3R_111() {
    if (jj_scan_token(61)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    if (jj_3R_124()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_125()) jj_scanpos = xsp;
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_112() {
    if (jj_scan_token(69)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_126() {
    if (jj_3R_97()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_24() {
    if (jj_scan_token(55)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_23() {
    if (jj_scan_token(54)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_22() {
    if (jj_scan_token(51)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors ElementConstructor: a start tag, then 69, or 62 with content and the end tag's 68.
   */
  private boolean jj_3R_98() {
    if (jj_3R_111()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_112()) {
    jj_scanpos = xsp;
    if (jj_3R_113()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    }
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors ExpressionLevel4 for nested scans.
   */
  private boolean jj_3R_25() {
    if (jj_3R_41()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3_9()) jj_scanpos = xsp;
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_99() {
    if (jj_3R_97()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors ExpressionLevel6's suffix: 80 and a DataType.
   */
  private boolean jj_3_7() {
    if (jj_scan_token(80)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    if (jj_3R_18()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_20() {
    if (jj_scan_token(47)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Matches 62, optional content and 68.
   */
  private boolean jj_3R_113() {
    if (jj_scan_token(62)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_126()) jj_scanpos = xsp;
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    if (jj_3R_127()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_19() {
    if (jj_scan_token(48)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors ListConstructor: 42, optional expressions and 43.
   */
  private boolean jj_3R_80() {
    if (jj_scan_token(42)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_99()) jj_scanpos = xsp;
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    if (jj_scan_token(43)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors ExpressionLevel7's suffix: a comparison operator and a level-7 operand.
   */
  private boolean jj_3_6() {
    if (jj_3R_16()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    if (jj_3R_17()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors ExpressionLevel5's suffix: 48 or 47 and a level-5 operand.
   */
  private boolean jj_3_8() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_19()) {
    jj_scanpos = xsp;
    if (jj_3R_20()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    }
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    if (jj_3R_21()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors ExpressionLevel5.
   */
  private boolean jj_3R_21() {
    if (jj_3R_25()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3_8()) jj_scanpos = xsp;
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_79() {
    if (jj_3R_98()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors ExpressionLevel6.
   */
  private boolean jj_3R_38() {
    if (jj_3R_21()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3_7()) jj_scanpos = xsp;
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors ExpressionLevel7.
   */
  private boolean jj_3R_17() {
    if (jj_3R_38()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3_6()) jj_scanpos = xsp;
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_91() {
    if (jj_3R_108()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_90() {
    if (jj_3R_107()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors ExpressionLevel8: FLWR clause starts, an if head, or a quantifier head.
   */
  private boolean jj_3R_65() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_89()) {
    jj_scanpos = xsp;
    if (jj_3R_90()) {
    jj_scanpos = xsp;
    if (jj_3R_91()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    }
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    }
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_89() {
    if (jj_3R_106()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Matches 22 and a variable, the start of a let clause.
   */
  private boolean jj_3R_138() {
    if (jj_scan_token(22)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    if (jj_3R_75()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_50() {
    if (jj_3R_65()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_49() {
    if (jj_3R_17()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors ExpressionLevel9, trying the operator branch before the keyword branch.
   */
  private boolean jj_3R_31() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_49()) {
    jj_scanpos = xsp;
    if (jj_3R_50()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    }
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Matches 20 and a variable, the start of a for clause.
   */
  private boolean jj_3R_137() {
    if (jj_scan_token(20)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    if (jj_3R_75()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_14() {
    if (jj_scan_token(19)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_13() {
    if (jj_scan_token(18)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors ExpressionLevel10a's suffix: 18 or 19 and a level-10a operand.
   */
  private boolean jj_3_5() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_13()) {
    jj_scanpos = xsp;
    if (jj_3R_14()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    }
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    if (jj_3R_15()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors ExpressionLevel10a.
   */
  private boolean jj_3R_15() {
    if (jj_3R_31()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3_5()) jj_scanpos = xsp;
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_11() {
    if (jj_scan_token(16)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_10() {
    if (jj_scan_token(17)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors ExpressionLevel11's suffix: 12, 56 or 15 and a level-11 operand.
   */
  private boolean jj_3_3() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_6()) {
    jj_scanpos = xsp;
    if (jj_3R_7()) {
    jj_scanpos = xsp;
    if (jj_3R_8()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    }
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    }
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    if (jj_3R_9()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors ExpressionLevel10's suffix: 17 or 16 and a level-10 operand.
   */
  private boolean jj_3_4() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_10()) {
    jj_scanpos = xsp;
    if (jj_3R_11()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    }
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    if (jj_3R_12()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors ExpressionLevel10.
   */
  private boolean jj_3R_12() {
    if (jj_3R_15()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3_4()) jj_scanpos = xsp;
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_131() {
    if (jj_3R_138()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_8() {
    if (jj_scan_token(15)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_7() {
    if (jj_scan_token(56)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_6() {
    if (jj_scan_token(12)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors ExpressionLevel11.
   */
  private boolean jj_3R_9() {
    if (jj_3R_12()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3_3()) jj_scanpos = xsp;
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_120() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_130()) {
    jj_scanpos = xsp;
    if (jj_3R_131()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    }
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_130() {
    if (jj_3R_137()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Matches one or more for or let starts; only the keyword and variable of each clause are
   * checked.
   */
  private boolean jj_3R_106() {
    if (jj_3R_120()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    Token xsp;
    while (true) {
      xsp = jj_scanpos;
      if (jj_3R_120()) { jj_scanpos = xsp; break; }
      if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    }
    return false;
  }

  /**
   * Mirrors ExpressionLevel13's suffix: 13 and a level-13 operand.
   */
  private boolean jj_3_2() {
    if (jj_scan_token(13)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    if (jj_3R_5()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Matches 57 and the rest of an expression list.
   */
  private boolean jj_3R_110() {
    if (jj_scan_token(57)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    if (jj_3R_97()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_48() {
    if (jj_scan_token(14)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors ExpressionLevel12: an optional 14 and a level-11 scan.
   */
  private boolean jj_3R_30() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_48()) jj_scanpos = xsp;
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    if (jj_3R_9()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Matches a quantifier keyword and its variable.
   */
  private boolean jj_3R_108() {
    if (jj_3R_121()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    if (jj_3R_75()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors ExpressionList.
   */
  private boolean jj_3R_97() {
    if (jj_3R_64()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_110()) jj_scanpos = xsp;
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors ExpressionLevel13.
   */
  private boolean jj_3R_5() {
    if (jj_3R_30()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3_2()) jj_scanpos = xsp;
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_123() {
    if (jj_scan_token(75)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors Boolean: 74 or 75.
   */
  private boolean jj_3R_109() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_122()) {
    jj_scanpos = xsp;
    if (jj_3R_123()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    }
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_122() {
    if (jj_scan_token(74)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Matches 30, an expression and 31, the head of an if expression.
   */
  private boolean jj_3R_107() {
    if (jj_scan_token(30)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    if (jj_3R_64()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    if (jj_scan_token(31)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_95() {
    if (jj_3R_109()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_94() {
    if (jj_scan_token(82)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_93() {
    if (jj_scan_token(81)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Matches 71 and an expression, the start of a two-part predicate.
   */
  private boolean jj_3R_47() {
    if (jj_scan_token(71)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    if (jj_3R_64()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_46() {
    if (jj_3R_64()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors PredicateList's check for another predicate.
   */
  private boolean jj_3_13() {
    if (jj_3R_28()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Matches 25 then 40, the start of a sort suffix.
   */
  private boolean jj_3_1() {
    if (jj_scan_token(25)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    if (jj_scan_token(40)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors Literal: 84, 81, 82 or a boolean.
   */
  private boolean jj_3R_76() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_92()) {
    jj_scanpos = xsp;
    if (jj_3R_93()) {
    jj_scanpos = xsp;
    if (jj_3R_94()) {
    jj_scanpos = xsp;
    if (jj_3R_95()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    }
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    }
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    }
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_92() {
    if (jj_scan_token(84)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors ExpressionLevel14: a level-13 scan and an optional sort start.
   */
  private boolean jj_3R_88() {
    if (jj_3R_5()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3_1()) jj_scanpos = xsp;
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors Predicate: 42, an expression or the 71 form, and 43.
   */
  private boolean jj_3R_29() {
    if (jj_scan_token(42)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_46()) {
    jj_scanpos = xsp;
    if (jj_3R_47()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    }
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    if (jj_scan_token(43)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors Expression.
   */
  private boolean jj_3R_64() {
    if (jj_3R_88()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_28() {
    if (jj_3R_29()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors VAR: 70 then 85.
   */
  private boolean jj_3R_75() {
    if (jj_scan_token(70)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    if (jj_scan_token(85)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Matches 52 and a QName, the form SimpleDatatype refuses.
   */
  private boolean jj_3R_69() {
    if (jj_scan_token(52)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    if (jj_3R_77()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_68() {
    if (jj_scan_token(73)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_85() {
    if (jj_scan_token(53)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_67() {
    if (jj_scan_token(10)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors AtomicStep's 52 form.
   */
  private boolean jj_3R_84() {
    if (jj_scan_token(52)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    if (jj_3R_102()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors AtomicStep's node type form with its empty 40 41.
   */
  private boolean jj_3R_83() {
    if (jj_3R_103()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    if (jj_scan_token(40)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    if (jj_scan_token(41)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors AtomicStep: name test, node type, 52 form, then 53.
   */
  private boolean jj_3R_62() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_82()) {
    jj_scanpos = xsp;
    if (jj_3R_83()) {
    jj_scanpos = xsp;
    if (jj_3R_84()) {
    jj_scanpos = xsp;
    if (jj_3R_85()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    }
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    }
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    }
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_82() {
    if (jj_3R_102()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors SimpleDatatype: a QName, 10, 73, or 52 with a QName.
   */
  private boolean jj_3R_51() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_66()) {
    jj_scanpos = xsp;
    if (jj_3R_67()) {
    jj_scanpos = xsp;
    if (jj_3R_68()) {
    jj_scanpos = xsp;
    if (jj_3R_69()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    }
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    }
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    }
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_66() {
    if (jj_3R_77()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_101() {
    if (jj_scan_token(79)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors CastingVerb.
   */
  private boolean jj_3R_81() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_100()) {
    jj_scanpos = xsp;
    if (jj_3R_101()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    }
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_100() {
    if (jj_scan_token(78)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Matches 11 then 40, the start of a list datatype.
   */
  private boolean jj_3R_40() {
    if (jj_scan_token(11)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    if (jj_scan_token(40)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors the 58 dereference in Path.
   */
  private boolean jj_3R_87() {
    if (jj_scan_token(58)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    if (jj_3R_102()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_37() {
    if (jj_scan_token(66)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_36() {
    if (jj_scan_token(65)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_35() {
    if (jj_scan_token(62)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_96() {
    if (jj_scan_token(59)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    if (jj_scan_token(85)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_39() {
    if (jj_3R_51()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors DataType.
   */
  private boolean jj_3R_18() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_39()) {
    jj_scanpos = xsp;
    if (jj_3R_40()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    }
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_34() {
    if (jj_scan_token(64)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_33() {
    if (jj_scan_token(61)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_105() {
    if (jj_scan_token(50)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_32() {
    if (jj_scan_token(63)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /**
   * Mirrors ComparisonOperator, trying 63, 61, 64, 62, 65 and 66.
   */
  private boolean jj_3R_16() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_32()) {
    jj_scanpos = xsp;
    if (jj_3R_33()) {
    jj_scanpos = xsp;
    if (jj_3R_34()) {
    jj_scanpos = xsp;
    if (jj_3R_35()) {
    jj_scanpos = xsp;
    if (jj_3R_36()) {
    jj_scanpos = xsp;
    if (jj_3R_37()) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    }
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    }
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    }
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    }
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    }
    else if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  private boolean jj_3R_104() {
    if (jj_scan_token(49)) return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos) return false;
    return false;
  }

  /** Generated Token Manager. */
  public XQueryParserCCTokenManager token_source;
  /**
   * Character source for token_source; the Reader and InputStream constructors create it, and the
   * stream-based ReInit methods reuse it.
   */
  ASCII_CharStream jj_input_stream;
  /** Current token. */
  public Token token;
  /** Next token. */
  public Token jj_nt;
  /**
   * Cached kind of token.next, or -1 after each consume, meaning it must be read again through
   * jj_ntk().
   */
  private int jj_ntk;
  /**
   * Scan cursor and the furthest token reached by the current lookahead; tokens read during a scan
   * are linked into the chain after token, so later consumes reuse them.
   */
  private Token jj_scanpos, jj_lastpos;
  /**
   * Number of new tokens the current lookahead may still read.
   */
  private int jj_la;
  /** Whether we are looking ahead. */
  public boolean lookingAhead = false;
  private boolean jj_semLA;
  /**
   * Counts consumed tokens; jj_la1 entries and JJCalls generations are compared with it to tell
   * whether they belong to the current position.
   */
  private int jj_gen;
  /**
   * For each choice point, the jj_gen at which its default branch was last taken; entries equal to
   * jj_gen name the points tried since the last consume.
   */
  final private int[] jj_la1 = new int[59];
  /**
   * Bit j of entry i marks token kind j as accepted at choice point i; jj_la1_1 and jj_la1_2 cover
   * kinds 32 + j and 64 + j, and generateParseException reads kinds 0 to 86 from the three arrays.
   */
  final private int[] jj_la1_0 = {0, 1079001088, 128, 256, 128, 0, 0, 256, 3072, 0, 3072, 1024, 16384, 36864, 196608,
      786432, 1078984704, 1078984704, 0, 0, 0, 0, 0, 0, 0, 1079001088, 0, 0, 0, 0, 0, 1079001088, 5242880,
      5242880, 8388608, 0, 0, 1079001088, 1079001088, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 402653184,
      402653184, 0, 0, 0, 0};
  final private int[] jj_la1_1 = {268435456, 541050358, 0, 0, 0, 0, 0, 0, 1048576, 33554432, 1048576, 1048576, 0,
      16777216, 0, 0, 541050358, 6, 98304, 13107200, 98304, 98304, 393216, 393216, 4063472, 541050358, 536888576,
      67503104, 393216, 67502080, 3670256, 541050358, 0, 0, 0, 33554432, 33554432, 541050358, 541050358,
      1073741824, 0, 0, 0, 0, 524288, 134217728, 134217728, 524288, 240, 6, 134217728, -536870912, 0, 0, 0,
      33554432, 0, 0, 33554432};
  final private int[] jj_la1_2 = {0, 3591232, 0, 0, 0, 2101248, 2101248, 0, 2097664, 0, 2097664, 2097664, 0, 0, 0, 0,
      3591232, 0, 0, 0, 0, 0, 0, 0, 2097152, 3591232, 3591232, 0, 0, 0, 2097152, 3591360, 0, 0, 0, 0, 0, 3591232,
      3591232, 32, 2097216, 2097216, 2097216, 2097216, 2097152, 0, 0, 2097152, 0, 0, 0, 7, 49152, 0, 0, 0,
      1444864, 3072, 0};
  /**
   * One chain of saved lookahead starts per jj_2_N method, 13 in all, used to replay scans when an
   * error is reported.
   */
  final private JJCalls[] jj_2_rtns = new JJCalls[13];
  /**
   * Set only while jj_rescan_token replays scans, making jj_scan_token record expected kinds.
   */
  private boolean jj_rescan = false;
  /**
   * Successful consumes since the last cleanup of jj_2_rtns.
   */
  private int jj_gc = 0;

  /** Constructor with InputStream. */
  public XQueryParserCC(InputStream stream) {
    // Sets up a fresh parse: the chain starts at an empty Token, no next kind is cached, jj_gen is
    // 0, every jj_la1 entry is -1 so no choice point counts as tried, and each lookahead slot gets
    // an empty JJCalls.
    jj_input_stream = new ASCII_CharStream(stream, 1, 1);
    token_source = new XQueryParserCCTokenManager(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 59; i++) jj_la1[i] = -1;
    for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
  }

  /** Reinitialise. */
  public void ReInit(InputStream stream) {
    // Resets all parse state so the same instance can parse a new stream; it reuses
    // jj_input_stream, so the instance must already have one.
    jj_input_stream.ReInit(stream, 1, 1);
    token_source.ReInit(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 59; i++) jj_la1[i] = -1;
    for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
  }

  /** Constructor. */
  public XQueryParserCC(Reader stream) {
    // Same setup as the InputStream constructor, reading characters from a Reader.
    jj_input_stream = new ASCII_CharStream(stream, 1, 1);
    token_source = new XQueryParserCCTokenManager(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 59; i++) jj_la1[i] = -1;
    for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
  }

  /** Reinitialise. */
  public void ReInit(Reader stream) {
    // Reader counterpart of the stream ReInit, with the same reset of parse state.
    jj_input_stream.ReInit(stream, 1, 1);
    token_source.ReInit(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 59; i++) jj_la1[i] = -1;
    for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
  }

  /** Constructor with generated Token Manager. */
  public XQueryParserCC(XQueryParserCCTokenManager tm) {
    // Uses a supplied token manager and leaves jj_input_stream unset, so the stream-based ReInit
    // methods need an instance built from a stream.
    token_source = tm;
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 59; i++) jj_la1[i] = -1;
    for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
  }

  /** Reinitialise. */
  public void ReInit(XQueryParserCCTokenManager tm) {
    // Switches to another token manager and resets the parse state as the constructors do.
    token_source = tm;
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 59; i++) jj_la1[i] = -1;
    for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
  }

  /**
   * Moves token one step along the chain, reusing a token that lookahead already read or fetching
   * a new one, and clears the cached next kind. On a match it advances jj_gen; when jj_gc passes
   * 100, that is on every 101st match, it clears the saved first token of each JJCalls whose
   * generation is behind jj_gen, so old saves stop holding tokens. On a mismatch token is put
   * back, so the error refers to the last good token, and the wanted kind is kept in jj_kind for
   * generateParseException.
   */
  private Token jj_consume_token(int kind) throws ParseException {
    Token oldToken;
    if ((oldToken = token).next != null) token = token.next;
    else token = token.next = token_source.getNextToken();
    jj_ntk = -1;
    if (token.kind == kind) {
      jj_gen++;
      if (++jj_gc > 100) {
        jj_gc = 0;
        for (int i = 0; i < jj_2_rtns.length; i++) {
          JJCalls c = jj_2_rtns[i];
          while (c != null) {
            if (c.gen < jj_gen) c.first = null;
            c = c.next;
          }
        }
      }
      return token;
    }
    token = oldToken;
    jj_kind = kind;
    throw generateParseException();
  }

  /**
   * Advances the scan cursor one token and returns true on mismatch. Only a step past jj_lastpos
   * spends budget: with jj_la at 2, scanning two new tokens brings it to 0, after which the scan
   * methods stop and report success. During a rescan it counts how far jj_scanpos lies from token
   * and records the kind wanted at that offset with jj_add_error_token.
   */
  private boolean jj_scan_token(int kind) {
    if (jj_scanpos == jj_lastpos) {
      jj_la--;
      if (jj_scanpos.next == null) {
        jj_lastpos = jj_scanpos = jj_scanpos.next = token_source.getNextToken();
      } else {
        jj_lastpos = jj_scanpos = jj_scanpos.next;
      }
    } else {
      jj_scanpos = jj_scanpos.next;
    }
    if (jj_rescan) {
      int i = 0; Token tok = token;
      while (tok != null && tok != jj_scanpos) { i++; tok = tok.next; }
      if (tok != null) jj_add_error_token(kind, i);
    }
    return jj_scanpos.kind != kind;
  }


/** Get the next Token. */
  final public Token getNextToken() {
    // Advances without checking the kind, counting the step in jj_gen as a successful consume
    // does.
    if (token.next != null) token = token.next;
    else token = token.next = token_source.getNextToken();
    jj_ntk = -1;
    jj_gen++;
    return token;
  }

/** Get the specific Token. */
  final public Token getToken(int index) {
    // getToken(0) returns the current token and getToken(1) the next one, reading tokens into the
    // chain as needed without consuming them; while lookingAhead is set, counting starts from the
    // scan cursor instead.
    Token t = lookingAhead ? jj_scanpos : token;
    for (int i = 0; i < index; i++) {
      if (t.next != null) t = t.next;
      else t = t.next = token_source.getNextToken();
    }
    return t;
  }

  /**
   * Peeks at the next kind, reading the token into token.next if it is absent, and caches the kind
   * in jj_ntk.
   */
  private int jj_ntk() {
    if ((jj_nt=token.next) == null)
      return (jj_ntk = (token.next=token_source.getNextToken()).kind);
    else
      return (jj_ntk = jj_nt.kind);
  }

  /**
   * Expected-kind sequences collected for the error report being built.
   */
  private Vector jj_expentries = new Vector();
  private int[] jj_expentry;
  private int jj_kind = -1;
  /**
   * Kinds of the sequence being built during a rescan, indexed by distance from token; it has 100
   * entries, so deeper positions are ignored.
   */
  private int[] jj_lasttokens = new int[100];
  private int jj_endpos;

  /**
   * Extends the current sequence when pos is exactly one past its end. Otherwise a non-empty
   * current sequence is copied out and added to jj_expentries unless an equal sequence is already
   * there, and a new sequence starts with kind at index pos - 1; pos 0 only flushes, which
   * generateParseException uses at the end. Example: calls (k1, 1), (k2, 2), (k3, 1) store [k1,
   * k2] and then start [k3].
   */
  private void jj_add_error_token(int kind, int pos) {
    if (pos >= 100) return;
    if (pos == jj_endpos + 1) {
      jj_lasttokens[jj_endpos++] = kind;
    } else if (jj_endpos != 0) {
      jj_expentry = new int[jj_endpos];
      for (int i = 0; i < jj_endpos; i++) {
        jj_expentry[i] = jj_lasttokens[i];
      }
      boolean exists = false;
      for (Enumeration e = jj_expentries.elements(); e.hasMoreElements();) {
        int[] oldentry = (int[])(e.nextElement());
        if (oldentry.length == jj_expentry.length) {
          exists = true;
          for (int i = 0; i < jj_expentry.length; i++) {
            if (oldentry[i] != jj_expentry[i]) {
              exists = false;
              break;
            }
          }
          if (exists) break;
        }
      }
      if (!exists) jj_expentries.addElement(jj_expentry);
      if (pos != 0) jj_lasttokens[(jj_endpos = pos) - 1] = kind;
    }
  }

  /** Generate ParseException. */
  final public ParseException generateParseException() {
    // Builds the error for the current position. Kinds are gathered in la1tokens: the kind a
    // failed consume wanted, plus every kind whose bit is set for a choice point whose jj_la1
    // entry equals jj_gen, meaning it was tried since the last consumed token. Each such kind
    // becomes a one-token expected sequence; jj_rescan_token then adds longer sequences from
    // pending lookaheads, and the final jj_add_error_token(0, 0) flushes the last one. The
    // exception gets the last consumed token and tokenImage for its message.
    jj_expentries.removeAllElements();
    boolean[] la1tokens = new boolean[87];
    for (int i = 0; i < 87; i++) {
      la1tokens[i] = false;
    }
    if (jj_kind >= 0) {
      la1tokens[jj_kind] = true;
      // Reset so a later error report does not repeat this kind.
      jj_kind = -1;
    }
    for (int i = 0; i < 59; i++) {
      if (jj_la1[i] == jj_gen) {
        for (int j = 0; j < 32; j++) {
          if ((jj_la1_0[i] & (1<<j)) != 0) {
            la1tokens[j] = true;
          }
          if ((jj_la1_1[i] & (1<<j)) != 0) {
            la1tokens[32+j] = true;
          }
          if ((jj_la1_2[i] & (1<<j)) != 0) {
            la1tokens[64+j] = true;
          }
        }
      }
    }
    for (int i = 0; i < 87; i++) {
      if (la1tokens[i]) {
        jj_expentry = new int[1];
        jj_expentry[0] = i;
        jj_expentries.addElement(jj_expentry);
      }
    }
    jj_endpos = 0;
    jj_rescan_token();
    jj_add_error_token(0, 0);
    int[][] exptokseq = new int[jj_expentries.size()][];
    for (int i = 0; i < jj_expentries.size(); i++) {
      exptokseq[i] = (int[])jj_expentries.elementAt(i);
    }
    return new ParseException(token, exptokseq, tokenImage);
  }

  /** Enable tracing. */
  final public void enable_tracing() {
  }

  /** Disable tracing. */
  final public void disable_tracing() {
  }

  /**
   * Replays every saved lookahead whose generation is beyond jj_gen, meaning it read tokens past
   * the current position, from its saved start token and budget, with jj_rescan set so
   * jj_scan_token records what each scan expected. The slot index selects the matching jj_3_N.
   */
  private void jj_rescan_token() {
    jj_rescan = true;
    for (int i = 0; i < 13; i++) {
      JJCalls p = jj_2_rtns[i];
      do {
        if (p.gen > jj_gen) {
          jj_la = p.arg; jj_lastpos = jj_scanpos = p.first;
          switch (i) {
            case 0: jj_3_1(); break;
            case 1: jj_3_2(); break;
            case 2: jj_3_3(); break;
            case 3: jj_3_4(); break;
            case 4: jj_3_5(); break;
            case 5: jj_3_6(); break;
            case 6: jj_3_7(); break;
            case 7: jj_3_8(); break;
            case 8: jj_3_9(); break;
            case 9: jj_3_10(); break;
            case 10: jj_3_11(); break;
            case 11: jj_3_12(); break;
            case 12: jj_3_13(); break;
          }
        }
        p = p.next;
      } while (p != null);
    }
    jj_rescan = false;
  }

  /**
   * Reuses the first JJCalls in the slot's chain whose generation is not beyond jj_gen, or appends
   * a new one, and stores the scan there. gen = jj_gen + xla - jj_la is the generation the parser
   * reaches once it has consumed the tokens this scan read: jj_2_10(4) at jj_gen 7 that read three
   * new tokens leaves jj_la at 1, so gen is 7 + 4 - 1 = 10.
   */
  private void jj_save(int index, int xla) {
    JJCalls p = jj_2_rtns[index];
    while (p.gen > jj_gen) {
      if (p.next == null) { p = p.next = new JJCalls(); break; }
      p = p.next;
    }
    p.gen = jj_gen + xla - jj_la;
    p.first = token;
    p.arg = xla;
  }

  /**
   * One saved lookahead: gen as computed in jj_save, first as the token the scan started after,
   * arg as its token budget, and next linking further saves of the same jj_2_N.
   */
  static final class JJCalls {
    int gen;
    Token first;
    int arg;
    JJCalls next;
  }

}
