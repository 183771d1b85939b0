/*
 * Parses XQuery text into a tree of XQueryNode objects and returns one XQuery per module. Start
 * reads modules separated by token kind 76; each module holds context declarations, then function
 * definitions, then an optional expression sequence. Expressions descend through one method per
 * precedence level, from SortExpression through or/and, before/after, the prefix constructs of
 * Expr_5, comparisons, arithmetic, union, intersect and paths, down to primary expressions and
 * element constructors, and most binary levels build left-nested Operator nodes. Every rule peeks
 * at the next token kind with jj_ntk and advances with jj_consume_token, and they share the token
 * chain, the jj_gen counter and the jj_la1 record that generateParseException reads to list the
 * expected tokens.
 */
package com.zallador.xtools.common.xquery2abql;

import com.zallador.xtools.common.xquery2abql.tree.Attribute;
import com.zallador.xtools.common.xquery2abql.tree.AxisSpecifier;
import com.zallador.xtools.common.xquery2abql.tree.CDATASection;
import com.zallador.xtools.common.xquery2abql.tree.CollectionType;
import com.zallador.xtools.common.xquery2abql.tree.Datatype;
import com.zallador.xtools.common.xquery2abql.tree.Dot;
import com.zallador.xtools.common.xquery2abql.tree.DotDot;
import com.zallador.xtools.common.xquery2abql.tree.ElementConstructor;
import com.zallador.xtools.common.xquery2abql.tree.ExpressionList;
import com.zallador.xtools.common.xquery2abql.tree.FlowerBuilder;
import com.zallador.xtools.common.xquery2abql.tree.ForClause;
import com.zallador.xtools.common.xquery2abql.tree.FunctionCall;
import com.zallador.xtools.common.xquery2abql.tree.FunctionDefn;
import com.zallador.xtools.common.xquery2abql.tree.Identifier;
import com.zallador.xtools.common.xquery2abql.tree.IfThenBuilder;
import com.zallador.xtools.common.xquery2abql.tree.ImportDecl;
import com.zallador.xtools.common.xquery2abql.tree.IntegerLiteral;
import com.zallador.xtools.common.xquery2abql.tree.LetClause;
import com.zallador.xtools.common.xquery2abql.tree.NamespaceDecl;
import com.zallador.xtools.common.xquery2abql.tree.NodeBuilderFunction;
import com.zallador.xtools.common.xquery2abql.tree.NodeType;
import com.zallador.xtools.common.xquery2abql.tree.Operator;
import com.zallador.xtools.common.xquery2abql.tree.Parameter;
import com.zallador.xtools.common.xquery2abql.tree.ParenExpr;
import com.zallador.xtools.common.xquery2abql.tree.PathExpr;
import com.zallador.xtools.common.xquery2abql.tree.Predicate;
import com.zallador.xtools.common.xquery2abql.tree.PredicatedExpr;
import com.zallador.xtools.common.xquery2abql.tree.ProcessingInstructionType;
import com.zallador.xtools.common.xquery2abql.tree.QName;
import com.zallador.xtools.common.xquery2abql.tree.QuantifierBuilder;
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
import java.util.Iterator;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

/**
 * Implementing the constants interface makes tokenImage, which generateParseException passes on,
 * usable here without qualification.
 */
public class XQueryNewParserCC implements XQueryNewParserCCConstants {
  /**
   * Pushes id onto LBRACE as a boxed Integer; pair each call with one LbraceGet, since values come
   * back last-in first-out.
   */
  public void LbracePut(int id){
      LBRACE.push(new Integer(id));
    }
  /**
   * Pops the id pushed most recently by LbracePut; with nothing pushed, Stack.pop throws
   * EmptyStackException.
   */
  public int LbraceGet(){
      return ((Integer)LBRACE.pop()).intValue();
    }

    /**
     * Pushes id onto ELCONSTR; works like LbracePut, but on a separate stack.
     */
    public void ElconstrPut(int id){
      ELCONSTR.push(new Integer(id));
    }
  /**
   * Pops the id pushed most recently by ElconstrPut; an empty stack makes Stack.pop throw
   * EmptyStackException.
   */
  public int ElconstrGet(){
      return ((Integer)ELCONSTR.pop()).intValue();
    }
  /**
   * Forwards a lexical state change to the token manager. Tokens already linked into the chain by
   * a peek are not scanned again, so the new state affects only tokens fetched afterwards.
   */
  void SwitchTo(int target){
      token_source.SwitchTo(target);
    }
  /**
   * Raw stacks of Integer objects, owned by this parser instance; none of the constructors or
   * ReInit overloads touch them.
   */
  Stack LBRACE=new Stack();
  Stack ELCONSTR=new Stack();

  /**
   * token_source supplies tokens on demand; token is the last consumed token and its next links
   * hold tokens fetched ahead, while jj_nt is the token jj_ntk last peeked at.
   */
  public XQueryNewParserCCTokenManager token_source;
  ASCII_UCodeESC_CharStream jj_input_stream;
  public Token token, jj_nt;
  /**
   * Kind of the next token, or -1 when it has not been peeked since the last advance; each consume
   * resets it to -1.
   */
  private int jj_ntk;
  /**
   * Counts consumed tokens. A choice point that takes no alternative stores this value in jj_la1,
   * so that generateParseException can tell which choice points gave up at the current position.
   */
  private int jj_gen;

  /**
   * True when trim leaves nothing. trim drops every character up to U+0020, so control characters
   * also count as whitespace; a null id throws NullPointerException.
   */
  public boolean isWhitespace(String id) {
    if (id.trim().length() == 0 ) return true;
    return false;
  }

//  Generate name test nodes.

  private static XQueryNode makeNameTestNode(String imageName)
  {
    // Splits at the first colon: "a:b" gives QName(Identifier a, Identifier b), "*:b" gives
    // QName(STAR, Identifier b), and a name without a colon gives a single Identifier. Any further
    // colon stays in the local part.
    int colonPosn = imageName.indexOf(':');
    if ( colonPosn == -1 ) {
      return makeIdentifierForUnqualified(imageName);
    }
    else {
      String prefix = imageName.substring(0, colonPosn);
      String localName = imageName.substring(colonPosn + 1);
      return (new QName(makeIdentifierForUnqualified(prefix),
                        makeIdentifierForUnqualified(localName)));
    }
  }

  private static Identifier makeIdentifierForUnqualified(String qname)
  {
    // A lone "*" maps to the shared Identifier.STAR instead of a new node; any other text, the
    // empty string included, becomes a new Identifier.
    if ( qname.equals("*") ) {
      return (Identifier.STAR);
    }
    else {
      return (new Identifier(qname));
    }
  }

  /**
   * One element is returned unwrapped; an empty or longer list becomes an ExpressionList. A module
   * with no body expression therefore gets an empty ExpressionList.
   */
  private static XQueryNode mergeContents(List exprList)
  {
    if ( exprList.size() == 1 ) {
      return ((XQueryNode)exprList.get(0));
    }
    else {
      return (new ExpressionList(exprList));
    }
  }

  /**
   * Matches the full axis name exactly and case-sensitively against the thirteen names below; any
   * other text yields 0.
   */
  private static int makeAxis(String axisName)
  {
    if ( axisName.equals("ancestor") ) {
      return (AxisSpecifier.ANCESTOR);
    } else if ( axisName.equals("ancestor-or-self") ) {
      return (AxisSpecifier.ANCESTORORSELF);
    } else if ( axisName.equals("attribute") ) {
      return (AxisSpecifier.ATTRIBUTE);
    } else if ( axisName.equals("child") ) {
      return (AxisSpecifier.CHILD);
    } else if ( axisName.equals("descendant") ) {
      return (AxisSpecifier.DESCENDANT);
    } else if ( axisName.equals("descendant-or-self") ) {
      return (AxisSpecifier.DESCENDANTORSELF);
    } else if ( axisName.equals("following") ) {
      return (AxisSpecifier.FOLLOWING);
    } else if ( axisName.equals("following-sibling") ) {
      return (AxisSpecifier.FOLLOWINGSIBLING);
    } else if ( axisName.equals("namespace") ) {
      return (AxisSpecifier.NAMESPACE);
    } else if ( axisName.equals("parent") ) {
      return (AxisSpecifier.PARENT);
    } else if ( axisName.equals("preceding") ) {
      return (AxisSpecifier.PRECEDING);
    } else if ( axisName.equals("preceding-sibling") ) {
      return (AxisSpecifier.PRECEDINGSIBLING);
    } else if ( axisName.equals("self") ) {
      return (AxisSpecifier.SELF);
    } else {
      return (0);
    }
  }

  /**
   * Folds the builders collected by Expr_5 around x from the right: for builders [A, B] the result
   * is A.build(B.build(x)). The first builder collected becomes the outermost node, and an empty
   * list returns x as it is.
   */
  public static XQueryNode foldr(XQueryNode x, List forClauses)
    throws ParseException
  {
    int size = forClauses.size();
    if ( size == 0 ) {
      return (x);
    }
    NodeBuilderFunction e = (NodeBuilderFunction)forClauses.get(0);
    // Removing the head before recursing lets the recursive call see only the rest, so the
    // caller's list ends up empty.
    forClauses.remove(0);
    if ( size == 1 ) {
      return e.build(x);
    }
    else {
      return (e.build(foldr(x, forClauses)));
    }
  }


  /**
   * Replaces the five predefined entity references in one left-to-right pass. For example,
   * "a&lt;b" becomes "a<b". Because replacements are never rescanned, "&amp;lt;" becomes "&lt;".
   * An '&' that starts no known reference is copied unchanged.
   */
  public static String convertPredefinedEntities(String s)
  {
    // idx moves forward by the length of each matched reference, or by one for any other
    // character, so every input character is copied or replaced exactly once.
    String result = "";
    int idx = 0;
    while (idx<s.length()) {
      if (s.charAt(idx) == '&') {

    if (s.startsWith("&amp;",idx)) {
          result += "&";
          idx+=5;
        }
    else if (s.startsWith("&lt;",idx)) {
          result += "<";
          idx+=4;
        }
    else if (s.startsWith("&gt;",idx)) {
          result += ">";
          idx+=4;
        }
    else if (s.startsWith("&apos;",idx)) {
          result += "'";
          idx+=6;
        }
    else if (s.startsWith("&quot;",idx)) {
          result += "\"";
          idx+=6;
        }
    else {
      result += s.substring(idx,idx+1);
      idx++;
    }
      } else {
    result += s.substring(idx,idx+1);
    idx++;
      }
    }

    return result;
  }

  /**
   * The prefix is the text between the case-insensitive word NAMESPACE and the first '=', trimmed;
   * the URI is the text between the first and the last double quote. For `declare namespace foo =
   * "u"` the result is prefix foo with URI u. Without '=' or quotes, substring throws
   * StringIndexOutOfBoundsException.
   */
  private NamespaceDecl makeNamespaceDecl(String ns) {
    return new NamespaceDecl(new Identifier(ns.substring(ns.toUpperCase().indexOf("NAMESPACE") + "NAMESPACE".length(), ns.indexOf('=')).trim()), new StringLiteral(ns.substring(ns.indexOf('\"')+1, ns.lastIndexOf('\"'))));
  }

  /**
   * Keeps only the text between the first and the last double quote as the URI; no prefix is made.
   */
  private NamespaceDecl makeDefaultNamespaceDecl(String ns) {
    return new NamespaceDecl(new StringLiteral(ns.substring(ns.indexOf('\"')+1, ns.lastIndexOf('\"'))));
  }

  /**
   * Parses the file named by args[0] and prints whether parsing succeeded. The returned module
   * list is discarded, and a missing argument throws ArrayIndexOutOfBoundsException before
   * anything is read.
   */
  public static void main(String args[]) throws Exception {
    InputStream xqueryStream = null;
    InputStream xqueryProgramStream = null;

    System.out.println("--Input: " + args[0]) ;
    XQueryNewParserCC parser = new XQueryNewParserCC(new FileInputStream(args[0]));

    try {
      // A failure, including ParseException, is printed with its stack trace and the method
      // returns normally rather than rethrowing.
      parser.Start();
      System.out.println("--Parsing Done.");
    } catch (Exception e) {
      System.out.println("--Parsing Undone.");
      System.out.println(e.getMessage());
      e.printStackTrace();
      return;
    }

    return;
  }
/**
 * Level 0
 */

  final public void Input() throws ParseException {
    // Parses the module list, then demands token kind 0; any other token left after the last
    // module raises ParseException. The modules are discarded.
    QueryModuleList();
    jj_consume_token(0);
  }
/**
 * Top level entry point of the XQuery grammar.
 * This function does not have an input parameter.
 * <P>
 instead, the parsing is causeed by implicit reads from the input stream.
 * <P>
 */

  final public List Start() throws ParseException, Exception {XQueryNode q = null;
    List programList = null;
    programList = QueryModuleList();
    jj_consume_token(0);
    {if (true) return programList;}
    // Never reached, because the if (true) return above always exits; every rule method ends with
    // this same pattern.
    throw new Error("Missing return statement in function");
  }

  /**
   * Always parses at least one module. Each further module must be introduced by token 76, and the
   * modules are returned in source order.
   */
  final public List QueryModuleList() throws ParseException {List moduleList=new ArrayList();
  XQueryNode mod=null;
    mod=QueryModule();
          moduleList.add(mod);
    label_1:
    while (true) {
      // jj_ntk == -1 means the next token has not been peeked yet, so jj_ntk() fetches it and
      // caches its kind; otherwise the cached kind is reused. Every choice in this class uses this
      // idiom.
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 76:
        ;
        break;
      default:
        // Records the current generation in slot 0 when the loop stops, so an error raised at this
        // position will also list token 76 as acceptable. Each numbered jj_la1 slot plays this
        // role for its own choice point.
        jj_la1[0] = jj_gen;
        break label_1;
      }
      jj_consume_token(76);
      mod=QueryModule();
          moduleList.add(mod);
    }
    {if (true) return moduleList;}
    throw new Error("Missing return statement in function");
  }

/**
 * XQuery -> Prolog Expr | Expr
 * <P>
 * This grammar rules determines how each query will look like.
 * <P>
 */

//  Module:  MainModule | LibraryModule NOT Implemented
//  MainModule -> Prolog Query
//  LibraryModule -> ModuleDecl [Query]
//  ModuleDecl ->  "module" "namespace" NCName '=' ALString

  final public XQuery QueryModule() throws ParseException {XQueryNode expr = null;
  List clauses = new ArrayList();
  List cntxtDeclList = new ArrayList();
  List funDefList = new ArrayList();
    label_2:
    while (true) {
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 11:
      case 112:
      case 113:
        ;
        break;
      default:
        jj_la1[1] = jj_gen;
        break label_2;
      }
      cntxtDeclList.add(ContextDecl());
    }
    label_3:
    while (true) {
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 5:
        ;
        break;
      default:
        jj_la1[2] = jj_gen;
        break label_3;
      }
      funDefList.add(FunctionDefinition());
    }
    // These kinds are the tokens that can start an expression; ParenthesizedExpr and FunctionCall
    // test the same set.
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 35:
    case 37:
    case 38:
    case 39:
    case 40:
    case 50:
    case 51:
    case 54:
    case 55:
    case 59:
    case 60:
    case 61:
    case 62:
    case 63:
    case 65:
    case 66:
    case 68:
    case 69:
    case 70:
    case 71:
    case 72:
    case 73:
    case 74:
    case 77:
    case 78:
    case 79:
    case 80:
    case 97:
      clauses=ExprSequence();
      break;
    default:
      jj_la1[3] = jj_gen;
      ;
    }
     // clauses starts as an empty list, so a module without expressions still gets a body, namely
     // the empty ExpressionList from mergeContents.
     XQuery qTree = new XQuery(mergeContents(clauses));
       Iterator i;
       if (cntxtDeclList != null) {
         i = cntxtDeclList.iterator();
         while (i.hasNext()) {
       XQueryNode cntxtDecl = (XQueryNode)i.next();
       // Declarations are attached in source order by their runtime type; a node of any other type
       // aborts the module with ParseException.
       if (cntxtDecl instanceof NamespaceDecl) qTree.add((NamespaceDecl)cntxtDecl);
       else if (cntxtDecl instanceof SchemaDecl) qTree.add((SchemaDecl)cntxtDecl);
       else if (cntxtDecl instanceof ImportDecl) qTree.add((ImportDecl)cntxtDecl);
       else throw new ParseException("Unknown type of context declaration!");
         }
       }
       if (funDefList != null) {
         i = funDefList.iterator();
         while (i.hasNext()) {
       XQueryNode tmp = (XQueryNode)i.next();
       if ( !(tmp instanceof FunctionDefn) ) {
          throw new ParseException("Unknown type of function definition!");
       }
       else qTree.add((FunctionDefn)tmp);
         }
       }
       {if (true) return qTree;}
    throw new Error("Missing return statement in function");
  }

/**
 * Expr -> SortExpression
 */

  final public XQueryNode Expr() throws ParseException {XQueryNode expr=null;
    expr=SortExpression();
    {if (true) return expr;}
    throw new Error("Missing return statement in function");
  }

/**
 * Level 1
 */

/**
 * SortExpression -> OrExpression | OrExpression SORTBY SortSpecList
 * <P>
 * This rule determines the top level structure of an Expr expression.
 * <P>
 */

  final public XQueryNode SortExpression() throws ParseException {XQueryNode expr=null;
  List sl=null;
  XQueryNode eXpr=null;
  boolean implicitSort = false;
    eXpr=OrExpression();
    expr = new SortbyExpr(eXpr);
    label_4:
    while (true) {
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 81:
        ;
        break;
      default:
        jj_la1[4] = jj_gen;
        break label_4;
      }
      jj_consume_token(81);
      jj_consume_token(54);
      sl=SortSpecList();
      jj_consume_token(57);
        // The flag decides whether the caller gets the SortbyExpr or the unwrapped expression.
        implicitSort = true;
    for (Iterator i = sl.iterator(); i.hasNext();) {
      ((SortbyExpr)expr).add((SortSpec)i.next());
    }
    }
    if (implicitSort) {
      {if (true) return (expr);}
    }
    else {
      {if (true) return (eXpr);}
    }
    throw new Error("Missing return statement in function");
  }

/**
 * Level 2
 */

/**
 * OrExpression -> AndExpression  ( '||' AndExpression )*
 * <P>
 * In order to produce left-associative operator nodes, the rule structure
 * is organized as each individual subtree node is bound into Operator by
 * AndExpression(itself!). This means after Operator node is created as the
 * parent of the subtree represented by AndExpression, it is then bound into
 * the next Operator as its left parameter whenever there is another
 * AndExpression in the list. (The outer Operator node serves as a container
 * to hold things together, not as a node on the tree!)
 * <P>
 * The action code lies in clause blocks.
 * <P>
 */

  final public XQueryNode OrExpression() throws ParseException {XQueryNode expr=null;
  XQueryNode left=null;
  final int op = Operator.OR;
    expr=AndExpression();
    left = expr;
    label_5:
    while (true) {
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 6:
        ;
        break;
      default:
        jj_la1[5] = jj_gen;
        break label_5;
      }
      jj_consume_token(6);
      expr=AndExpression();
           // The tree is built left-associative: a || b || c becomes Operator(OR, Operator(OR, a,
           // b), c).
           expr = new Operator(op, left, expr);
       // left holds the tree built so far, so the next operand is attached under it as the right
       // child.
       left = expr;
    }
    {if (true) return expr;}
    throw new Error("Missing return statement in function");
  }

/**
 * AndExpression -> ComparisonExpression ( ANDOP AndExpression )*
 */

  final public XQueryNode AndExpression() throws ParseException {XQueryNode expr=null;
  XQueryNode left=null;
  final int op = Operator.AND;
    // Operands come from BeforeAfterExpression, so before/after binds tighter than this operator.
    // Operands joined by token 7 nest to the left: a, b, c give Operator(AND, Operator(AND, a, b),
    // c).
    expr=BeforeAfterExpression();
    left = expr;
    label_6:
    while (true) {
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 7:
        ;
        break;
      default:
        jj_la1[6] = jj_gen;
        break label_6;
      }
      jj_consume_token(7);
      expr=BeforeAfterExpression();
           expr = new Operator(op, left, expr);
       left = expr;
    }
    {if (true) return expr;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Joins Expr_5 operands with tokens 24 (BEFORE) and 25 (AFTER), nesting to the left, so a BEFORE
   * b AFTER c becomes Operator(AFTER, Operator(BEFORE, a, b), c).
   */
  final public XQueryNode BeforeAfterExpression() throws ParseException {XQueryNode e1=null;
    XQueryNode e2=null;
    int operator=0;
    e1=Expr_5();
    label_7:
    while (true) {
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 24:
      case 25:
        ;
        break;
      default:
        jj_la1[7] = jj_gen;
        break label_7;
      }
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 24:
        jj_consume_token(24);
             operator = Operator.BEFORE;
        break;
      case 25:
        jj_consume_token(25);
             operator = Operator.AFTER;
        break;
      default:
        jj_la1[8] = jj_gen;
        // Requesting kind -1 forces the mismatch path, so the ParseException lists the
        // alternatives recorded for this position. Every switch default that ends in this call
        // works the same way.
        jj_consume_token(-1);
        throw new ParseException();
      }
      e2=Expr_5();
           e1 = new Operator(operator, e1, e2);
    }
    {if (true) return e1;}
    throw new Error("Missing return statement in function");
  }

/**
 * Prefix constructs (quantifiers, for/let clauses, conditionals and case
 * constructs) are collected and then folded over the following Expr_6.
 */
  final public XQueryNode Expr_5() throws ParseException {XQueryNode expr=null; QuantifierBuilder qb=null;
  FlowerBuilder fb=null;
  Variable v=null;
  IfThenBuilder itb=null;
  XQueryNode e1=null;
  XQueryNode e2=null;
  List forList=new ArrayList();
  List clauses = null;
  XQueryNode whereExpr = null;
    label_8:
    while (true) {
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 60:
      case 61:
      case 62:
      case 63:
      case 73:
      case 74:
        ;
        break;
      default:
        jj_la1[9] = jj_gen;
        break label_8;
      }
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 60:
            // Token 60 carries the first bound variable, token 13 separates it from its domain,
            // further bindings follow token 75, and token 14 closes the quantifier. Each binding
            // is stored as a ForClause in the builder.
            qb=new QuantifierBuilder();
        v=SomeVariable();
           qb.op=QuantifierExpr.SOME;
        jj_consume_token(13);
        e1=Expr();
           qb.quantList.add(new ForClause(v, e1));
        label_9:
        while (true) {
          switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
          case 75:
            ;
            break;
          default:
            jj_la1[13] = jj_gen;
            break label_9;
          }
          jj_consume_token(75);
          v=Variable();
          jj_consume_token(13);
          e1=Expr();
           qb.quantList.add(new ForClause(v, e1));
        }
        jj_consume_token(14);
                 // The builder is not applied here; foldr later wraps it around the Expr_6 that
                 // follows all prefixes.
                 forList.add(qb);
        break;
      case 61:
             qb=new QuantifierBuilder();
        v=EveryVariable();
           qb.op=QuantifierExpr.EVERY;
        jj_consume_token(13);
        e1=Expr();
           qb.quantList.add(new ForClause(v, e1));
        label_10:
        while (true) {
          switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
          case 75:
            ;
            break;
          default:
            jj_la1[14] = jj_gen;
            break label_10;
          }
          jj_consume_token(75);
          v=Variable();
          jj_consume_token(13);
          e1=Expr();
           qb.quantList.add(new ForClause(v, e1));
        }
        jj_consume_token(14);
                 // Same as the quantifier above, but with the variable taken from token 61 and the
                 // op set to EVERY.
                 forList.add(qb);
        break;
      case 73:
        jj_consume_token(73);
           // The builder stores the condition and, as alternative, the expression between tokens
           // 16 and 17; the expression it guards is the trailing Expr_6, which foldr passes to
           // build.
           itb=new IfThenBuilder();
        e1=Expr();
          itb.condition=e1;
        jj_consume_token(57);
        jj_consume_token(16);
        e2=Expr();
           itb.alternative = e2;
        jj_consume_token(17);
           forList.add(itb);
        break;
      case 74:
        // The case construct is parsed but not added to the tree.
        jj_consume_token(74);
        e1=Expr();
        jj_consume_token(57);
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case 26:
          jj_consume_token(26);
          jj_consume_token(59);
          break;
        default:
          jj_la1[15] = jj_gen;
          ;
        }
        label_11:
        while (true) {
          CaseClause();
          switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
          case 27:
            ;
            break;
          default:
            jj_la1[16] = jj_gen;
            break label_11;
          }
        }
        jj_consume_token(18);
        jj_consume_token(15);
        break;
      case 62:
      case 63:
          // One builder collects every for and let group that follows, in source order, so a run
          // such as for, let, for becomes a single FlowerBuilder.
          fb = new FlowerBuilder();
        label_12:
        while (true) {
          switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
          case 62:
            clauses=ForClause();
            break;
          case 63:
            clauses=LetClause();
            break;
          default:
            jj_la1[10] = jj_gen;
            jj_consume_token(-1);
            throw new ParseException();
          }
            // Each group can bind several variables, so all of its clauses are appended at once.
            fb.clauseList.addAll(clauses);
          switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
          case 62:
          case 63:
            ;
            break;
          default:
            jj_la1[11] = jj_gen;
            switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
            case 20:
              // The optional where part is allowed only after the last for/let group, and its
              // expression is wrapped in a WhereClause node here.
              whereExpr=WhereClause();
                 fb.clauseList.add(new WhereClause(whereExpr));
              break;
            default:
              jj_la1[12] = jj_gen;
              ;
            }
            // Token 15 is required to end the clause list; only then is the builder queued and the
            // loop left.
            jj_consume_token(15);
                 forList.add(fb);
            {if (true) break label_12;}
            break;
          }
        }
        break;
      default:
        jj_la1[17] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
    }
    // The body is parsed at the Expr_6 level, so a before/after, and or or operator that follows
    // applies to the whole folded result, not to the body inside it.
    XQueryNode qTree = Expr_6();
    {if (true) return foldr(qTree, forList);}
    throw new Error("Missing return statement in function");
  }

  /**
   * The variable name is the token's full string form, kept as it is.
   */
  final public Variable Variable() throws ParseException {Token t=null;
    t=jj_consume_token(59);
    {if (true) return new Variable(t.toString());}
    throw new Error("Missing return statement in function");
  }

  /**
   * Drops the first four characters of the token 60 text and trims the rest to get the variable
   * name; shorter text would make substring throw.
   */
  final public Variable SomeVariable() throws ParseException {Token t=null;
    t=jj_consume_token(60);
     {if (true) return new Variable(t.toString().substring(4).trim());}
    throw new Error("Missing return statement in function");
  }

  /**
   * Drops the first five characters of the token 61 text and trims the rest to get the variable
   * name.
   */
  final public Variable EveryVariable() throws ParseException {Token t=null;
    t=jj_consume_token(61);
     {if (true) return new Variable(t.toString().substring(5).trim());}
    throw new Error("Missing return statement in function");
  }

/**
 * Level 3
 */

/**
 * ComparisonExpression -> AdditiveExpression  ( Op AdditiveExpression )*
 * VALUE Comparisons
 */

  final public XQueryNode Expr_6() throws ParseException {XQueryNode e1=null;
    XQueryNode e2=null;
    int operator=0;
    e1=Expr_7();
    label_13:
    while (true) {
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 41:
      case 42:
      case 43:
      case 44:
        ;
        break;
      default:
        jj_la1[18] = jj_gen;
        break label_13;
      }
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 41:
        jj_consume_token(41);
             operator = Operator.EQUALS;
        break;
      case 42:
        jj_consume_token(42);
             operator = Operator.EQUALS_EQUALS;
        break;
      case 43:
        jj_consume_token(43);
             operator = Operator.NOT_EQUALS;
        break;
      case 44:
        jj_consume_token(44);
             operator = Operator.NOT_EQUALS_EQUALS;
        break;
      default:
        jj_la1[19] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      e2=Expr_7();
           e1 = new Operator(operator, e1, e2);
    }
    {if (true) return e1;}
    throw new Error("Missing return statement in function");
  }

/**
 * Type Operations
 */
  final public XQueryNode Expr_7() throws ParseException {XQueryNode e1=null;
    XQueryNode e2=null;
    int operator=0;
    e1=Expr_8();
    label_14:
    while (true) {
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 28:
      case 45:
      case 46:
      case 48:
      case 49:
        ;
        break;
      default:
        jj_la1[20] = jj_gen;
        break label_14;
      }
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 28:
        // The type is parsed but not represented in the tree.
        jj_consume_token(28);
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case 29:
          jj_consume_token(29);
          break;
        default:
          jj_la1[22] = jj_gen;
          ;
        }
        DataType();
        break;
      case 45:
      case 46:
      case 48:
      case 49:
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case 45:
          jj_consume_token(45);
               operator = Operator.LESS_THAN_EQUALS;
          break;
        case 46:
          jj_consume_token(46);
               operator = Operator.GREATER_THAN_EQUALS;
          break;
        case 48:
          jj_consume_token(48);
               operator = Operator.LESS_THAN;
          break;
        case 49:
          jj_consume_token(49);
               operator = Operator.GREATER_THAN;
          break;
        default:
          jj_la1[21] = jj_gen;
          jj_consume_token(-1);
          throw new ParseException();
        }
        e2=Expr_8();
             e1 = new Operator(operator, e1, e2);
        break;
      default:
        jj_la1[23] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
    }
      {if (true) return e1;}
    throw new Error("Missing return statement in function");
  }

/**
 * Predicate = Expr '[' Expr ']' 
 */

  final public XQueryNode Expr_8() throws ParseException {XQueryNode expr=null;
  XQueryNode pred=null;
    expr=Expr_9();
    label_15:
    while (true) {
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 19:
        ;
        break;
      default:
        jj_la1[24] = jj_gen;
        break label_15;
      }
      jj_consume_token(19);
      pred=Expr_9();
           expr = new Predicate(expr, pred);
    }
    {if (true) return expr;}
    throw new Error("Missing return statement in function");
  }

/**
 * Arithmetic
 *     %left     '+'  '-'
 *     %left     '*'  '/'  MOD
 *
 * <P>
 * For grammars that have a variety of associativities for operators,
 * a dumb-but-still-functional way to go is to make multiple class of
 * operator rule structures; one for each associativity type. Then adjust
 * the operand expression call for the next rule in each layer accordingly
 * substituting the highest operand subtree for the next lower class of nodes.
 * <P>
 */

  final public XQueryNode Expr_9() throws ParseException {XQueryNode expr=null;
  XQueryNode left=null;
  int operator=0;
    expr=Expr_10();
    left = expr;
    label_16:
    while (true) {
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 50:
      case 51:
        ;
        break;
      default:
        jj_la1[25] = jj_gen;
        break label_16;
      }
      // Token 51 gives PLUS and token 50 gives MINUS; nesting to the left makes a - b + c into
      // Operator(PLUS, Operator(MINUS, a, b), c).
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 51:
        jj_consume_token(51);
             operator = Operator.PLUS;
        break;
      case 50:
        jj_consume_token(50);
             operator = Operator.MINUS;
        break;
      default:
        jj_la1[26] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      expr=Expr_10();
           expr = new Operator(operator, left, expr);
       left = expr;
    }
    {if (true) return expr;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Operands come from Expr_11, so tokens 12 (MUL), 8 (DIV) and 9 (MOD) bind tighter than plus and
   * minus, and they nest to the left in the same way.
   */
  final public XQueryNode Expr_10() throws ParseException {XQueryNode expr=null;
  XQueryNode left=null;
  int operator=0;
    expr=Expr_11();
    left = expr;
    label_17:
    while (true) {
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 8:
      case 9:
      case 12:
        ;
        break;
      default:
        jj_la1[27] = jj_gen;
        break label_17;
      }
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 12:
        jj_consume_token(12);
             operator = Operator.MUL;
        break;
      case 8:
        jj_consume_token(8);
             operator = Operator.DIV;
        break;
      case 9:
        jj_consume_token(9);
             operator = Operator.MOD;
        break;
      default:
        jj_la1[28] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      expr=Expr_11();
           expr = new Operator(operator, left, expr);
       left = expr;
    }
    {if (true) return expr;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Reads any number of leading sign tokens before an Expr_12; since Expr_10 calls this rule, a
   * sign binds tighter than multiplication, so a sign before a, then MUL b, gives Operator(MUL,
   * Operator(sign, a), b).
   */
  final public XQueryNode Expr_11() throws ParseException {XQueryNode expr=null;
  int operator=0;
    label_18:
    while (true) {
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 50:
      case 51:
        ;
        break;
      default:
        jj_la1[29] = jj_gen;
        break label_18;
      }
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 51:
        jj_consume_token(51);
             operator = Operator.PLUS;
        break;
      case 50:
        jj_consume_token(50);
             operator = Operator.MINUS;
        break;
      default:
        jj_la1[30] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
    }
    expr=Expr_12();
    // operator is 0 only when no sign token was read; otherwise the operand is wrapped in a
    // one-operand Operator using the sign held in operator.
    if ( operator != 0 )
       expr = new Operator(operator, expr);
    {if (true) return expr;}
    throw new Error("Missing return statement in function");
  }

/**
 * Union
 */

  final public XQueryNode Expr_12() throws ParseException {XQueryNode expr=null;
  XQueryNode left=null;
  int operator=0;
    expr=Expr_13();
    left = expr;
    label_19:
    while (true) {
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 22:
      case 53:
        ;
        break;
      default:
        jj_la1[31] = jj_gen;
        break label_19;
      }
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 53:
        jj_consume_token(53);
             operator = Operator.UNION;
        break;
      case 22:
        jj_consume_token(22);
             operator = Operator.UNION;
        break;
      default:
        jj_la1[32] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      expr=Expr_13();
           expr = new Operator(operator, left, expr);
       left = expr;
    }
    {if (true) return expr;}
    throw new Error("Missing return statement in function");
  }

/**
 * Intersect
 */

  final public XQueryNode Expr_13() throws ParseException {XQueryNode expr=null;
  XQueryNode left=null;
  int operator=0;
    expr=Expr_14();
    left = expr;
    label_20:
    while (true) {
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 21:
      case 23:
        ;
        break;
      default:
        jj_la1[33] = jj_gen;
        break label_20;
      }
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 21:
        jj_consume_token(21);
             operator = Operator.INTERSECT;
        break;
      case 23:
        jj_consume_token(23);
             operator = Operator.EXCEPT;
        break;
      default:
        jj_la1[34] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      expr=Expr_14();
            expr = new Operator(operator, left, expr);
        left = expr;
    }
    {if (true) return expr;}
    throw new Error("Missing return statement in function");
  }

/**
 * Path Operations.
 */

  final public XQueryNode Expr_14() throws ParseException {XQueryNode expr=null;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 35:
    case 37:
    case 38:
    case 54:
    case 55:
    case 59:
    case 65:
    case 66:
    case 68:
    case 69:
    case 70:
    case 71:
    case 72:
    case 77:
    case 78:
    case 79:
    case 80:
    case 97:
      expr=RelativePathExpr();
      break;
    case 39:
      jj_consume_token(39);
              // Set before the optional part, so a lone token 39 yields the shared SINGLE_SLASH
              // node, while token 39 followed by a path becomes PathExpr(SLASH, path).
              expr = PathExpr.SINGLE_SLASH;
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 35:
      case 37:
      case 38:
      case 54:
      case 55:
      case 59:
      case 65:
      case 66:
      case 68:
      case 69:
      case 70:
      case 71:
      case 72:
      case 77:
      case 78:
      case 79:
      case 80:
      case 97:
        expr=RelativePathExpr();
                expr = new PathExpr(PathExpr.SLASH, expr);
        break;
      default:
        jj_la1[35] = jj_gen;
        ;
      }
      break;
    case 40:
      jj_consume_token(40);
       expr = new PathExpr(PathExpr.DOUBLE_SLASH, RelativePathExpr());
      break;
    default:
      jj_la1[36] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    {if (true) return expr;}
    throw new Error("Missing return statement in function");
  }

/**
 * Level 5
 */

  final public List SortSpecList() throws ParseException {List sl=null;
  XQueryNode sortExpr=null;
  int op=SortSpec.ASCENDING;
    sortExpr=Expr();
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 82:
    case 83:
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 82:
        jj_consume_token(82);
              op=SortSpec.ASCENDING;
        break;
      case 83:
        jj_consume_token(83);
              op=SortSpec.DESCENDING;
        break;
      default:
        jj_la1[37] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      break;
    default:
      jj_la1[38] = jj_gen;
      ;
    }
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 75:
      jj_consume_token(75);
      sl=SortSpecList();
      break;
    default:
      jj_la1[39] = jj_gen;
      ;
    }
    // The tail is parsed first and each spec is inserted at index 0, so the list keeps source
    // order: "a, b" gives [spec(a), spec(b)]. Without an ordering token, op defaults to ASCENDING.
    if (sl == null) sl=new ArrayList();
    sl.add(0, new SortSpec(op, sortExpr));
    {if (true) return sl;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Drops the first three characters of the token 62 text and trims the rest to get the variable
   * name.
   */
  final public Variable ForVariable() throws ParseException {Token t=null;
    t=jj_consume_token(62);
     {if (true) return new Variable(t.toString().substring(3).trim());}
    throw new Error("Missing return statement in function");
  }

  /**
   * Drops the first three characters of the token 63 text and trims the rest to get the variable
   * name.
   */
  final public Variable LetVariable() throws ParseException {Token t=null;
    t=jj_consume_token(63);
     {if (true) return new Variable(t.toString().substring(3).trim());}
    throw new Error("Missing return statement in function");
  }

  /**
   * The first binding takes its variable from token 62; each later binding after token 75 uses a
   * plain variable token. Token 13 separates each variable from its expression, and one ForClause
   * per binding is returned in source order.
   */
  final public List ForClause() throws ParseException {List clauses=new ArrayList();
  XQueryNode expr=null;
  String posVar="";
  Variable var=null;
  Variable pVar=null;
    var=ForVariable();
    jj_consume_token(13);
    expr=Expr();
       clauses.add(new ForClause(var, expr));
    label_22:
    while (true) {
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 75:
        ;
        break;
      default:
        jj_la1[40] = jj_gen;
        break label_22;
      }
      jj_consume_token(75);
      var=Variable();
      jj_consume_token(13);
      expr=Expr();
       clauses.add(new ForClause(var, expr));
    }
    {if (true) return clauses;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Works like ForClause, but with token 63 first, token 47 between each variable and its
   * expression, and LetClause nodes.
   */
  final public List LetClause() throws ParseException {List clauses=new ArrayList();
  XQueryNode expr=null;
  Variable var=null;
    var=LetVariable();
    jj_consume_token(47);
    expr=Expr();
        clauses.add(new LetClause(var, expr));
    label_23:
    while (true) {
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 75:
        ;
        break;
      default:
        jj_la1[41] = jj_gen;
        break label_23;
      }
      jj_consume_token(75);
      var=Variable();
      jj_consume_token(47);
      expr=Expr();
       clauses.add(new LetClause(var, expr));
    }
    {if (true) return clauses;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Returns the condition unwrapped; Expr_5 wraps it in the WhereClause node.
   */
  final public XQueryNode WhereClause() throws ParseException {XQueryNode expr=null;
    jj_consume_token(20);
    expr=Expr();
    {if (true) return expr;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Consumes token 27, a type, token 15 and an expression; nothing is returned, so the Expr_5 case
   * construct keeps none of it.
   */
  final public void CaseClause() throws ParseException {
    jj_consume_token(27);
    DataType();
    jj_consume_token(15);
    Expr();
  }

/**
 * Level 6
 */

  final public XQueryNode RelativePathExpr() throws ParseException {XQueryNode expr=null;
  XQueryNode rpe=null;
  int op=0;
    expr=StepExpr();
    label_24:
    while (true) {
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 39:
      case 40:
        ;
        break;
      default:
        jj_la1[42] = jj_gen;
        break label_24;
      }
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 40:
        jj_consume_token(40);
              op = PathExpr.DOUBLE_SLASH;
        break;
      case 39:
        jj_consume_token(39);
              op = PathExpr.SLASH;
        break;
      default:
        jj_la1[43] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      rpe=StepExpr();
          // Steps nest to the left: with steps a, b, c the result is PathExpr(op2, PathExpr(op1,
          // a, b), c). Token 39 gives SLASH and token 40 gives DOUBLE_SLASH.
          expr = new PathExpr(op, expr, rpe);
    }
    {if (true) return expr;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Tokens 38 and 55 start an axis step; every other starting token is handled as a primary
   * expression with qualifiers.
   */
  final public XQueryNode StepExpr() throws ParseException {XQueryNode expr=null;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 35:
    case 37:
    case 54:
    case 59:
    case 65:
    case 66:
    case 68:
    case 69:
    case 70:
    case 71:
    case 72:
    case 77:
    case 78:
    case 79:
    case 80:
    case 97:
      expr=OtherStepExpr();
      break;
    case 38:
    case 55:
      expr=AxisStepExpr();
      break;
    default:
      jj_la1[44] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    {if (true) return expr;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Builds AxisSpecifier(axis, nodeTest) and wraps it in PredicatedExpr only when at least one
   * predicate was kept, so a step without predicates stays bare.
   */
  final public XQueryNode AxisStepExpr() throws ParseException {XQueryNode expr=null;
  int axAx=0;
  XQueryNode nodeTest=null;
  List qualifiers=null;
    axAx=Axis();
    nodeTest=NodeTest();
    qualifiers=StepQualifiers();
     expr = new AxisSpecifier(axAx, nodeTest);
     if (qualifiers.size() > 0)
      expr = new PredicatedExpr(expr, qualifiers);
    {if (true) return expr;}
    throw new Error("Missing return statement in function");
  }

/**
 * Level 7
 */

  final public XQueryNode OtherStepExpr() throws ParseException {XQueryNode expr=null;
  List qualifiers=null;
    expr=PrimaryExpr();
    qualifiers=StepQualifiers();
    if (qualifiers.size() > 0)
     {if (true) return new PredicatedExpr(expr, qualifiers);}
    else
     {if (true) return expr;}
    throw new Error("Missing return statement in function");
  }

/**
 * StepQualifiers: a sequence of predicates '[' Expr ']' and name lookups.
 * Only the predicates are kept; lookups are parsed and discarded.
 */

  final public List StepQualifiers() throws ParseException {List qList=new ArrayList();
  XQueryNode qualif=null;
    label_25:
    while (true) {
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 52:
      case 56:
        ;
        break;
      default:
        jj_la1[45] = jj_gen;
        break label_25;
      }
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 52:
        jj_consume_token(52);
        // The name after token 52 is parsed and its node discarded, so lookups leave no trace in
        // qList.
        NameTest();
        break;
      case 56:
        jj_consume_token(56);
        qualif=Expr();
           // An expression that is already a Predicate, as Expr_8 yields for token 19, is kept as
           // it is; any other is wrapped in a one-argument Predicate, so every element of qList is
           // a Predicate.
           if (qualif instanceof Predicate) qList.add(qualif);
           else qList.add(new Predicate(qualif));
        jj_consume_token(58);
        break;
      default:
        jj_la1[46] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
    }
    {if (true) return qList;}
    throw new Error("Missing return statement in function");
  }

  final public int Axis() throws ParseException {int axAx=0;
  Token t=null;
  String axis=null;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 38:
      t=jj_consume_token(38);
        axis = t.toString();
        // Keeps the text before the first "::", trimmed; for "descendant-or-self::" the name is
        // descendant-or-self, which makeAxis maps to DESCENDANTORSELF. Text without "::" makes
        // substring throw StringIndexOutOfBoundsException.
        axis = axis.substring(0,axis.indexOf("::")).trim();
        axAx = makeAxis(axis);
      break;
    case 55:
      jj_consume_token(55);
        // Token 55 carries no axis name and always maps to AT.
        axAx = AxisSpecifier.AT;
      break;
    default:
      jj_la1[47] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    {if (true) return axAx;}
    throw new Error("Missing return statement in function");
  }

/**
 * Level 8
 */

  final public XQueryNode PrimaryExpr() throws ParseException {XQueryNode expr=null;
  List exprList=null;
  FunctionCall fc=null;
  Variable var=null;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 59:
      var=Variable();
                 expr = (XQueryNode)var;
      break;
    case 77:
    case 68:
      expr=Literal();
      break;
    case 35:
    case 37:
    case 69:
    case 70:
    case 71:
    case 72:
      expr=NodeTest();
      break;
    case 78:
      jj_consume_token(78);
              expr = Dot.DOT;
      break;
    case 79:
      jj_consume_token(79);
              expr = DotDot.DOTDOT;
      break;
    case 54:
      exprList=ParenthesizedExpr();
         // One inner expression becomes ParenExpr, which keeps the grouping; an empty pair of
         // parentheses or a sequence of several becomes an ExpressionList.
         if ( exprList.size() == 1 )
           expr = new ParenExpr((XQueryNode)exprList.get(0));
         else
           expr = new ExpressionList(exprList);
      break;
    case 80:
      expr=FunctionCall();
      break;
    case 97:
      expr=ElementConstructor();
      break;
    case 65:
    case 66:
      CastExpr();
      break;
    default:
      jj_la1[48] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    {if (true) return expr;}
    throw new Error("Missing return statement in function");
  }

/**
 * Literal = NumberLiteral | StringLiteral
 */

  final public XQueryNode Literal() throws ParseException {Token t=null;
  String s=null;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 77:
      t=jj_consume_token(77);
            s = t.toString().trim();
            s = convertPredefinedEntities(s.substring(1, s.length()-1));
             {if (true) return new StringLiteral(s);}
      break;
    case 68:
      t=jj_consume_token(68);
             {if (true) return new IntegerLiteral(new Long(t.toString()));}
      break;
    default:
      jj_la1[49] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    throw new Error("Missing return statement in function");
  }

/**
 * String_Literal::('"'(('"'|Char)- ('"' Char))*'"')|(''' (("'"|Char)-(''' Char))*''')
 */

  final public StringLiteral StrLiteral() throws ParseException {Token t=null;
  String s=null;
    t=jj_consume_token(77);
      s = t.toString().trim();
      s = convertPredefinedEntities(s.substring(1, s.length()-1));
       {if (true) return new StringLiteral(s);}
    throw new Error("Missing return statement in function");
  }

/**
 * NodeTest -> KindTest | NameTest
 */

  final public XQueryNode NodeTest() throws ParseException {XQueryNode p=null;
  NodeType kt=null;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 35:
    case 37:
      p=NameTest();
       {if (true) return p;}
      break;
    case 69:
    case 70:
    case 71:
    case 72:
      kt=KindTest();
       {if (true) return kt;}
      break;
    default:
      jj_la1[50] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    throw new Error("Missing return statement in function");
  }

/**
 * QName -> NCName (':'NCName)?
 */

  final public XQueryNode NameTest() throws ParseException {Token token=null;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 37:
      token=jj_consume_token(37);
               {if (true) return makeNameTestNode(token.toString());}
      break;
    case 35:
      token=jj_consume_token(35);
               {if (true) return makeNameTestNode(token.toString());}
      break;
    default:
      jj_la1[51] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    throw new Error("Missing return statement in function");
  }

  /**
   * Maps token 72 to a processing-instruction test, 69 to comment, 70 to text and 71 to any node.
   */
  final public NodeType KindTest() throws ParseException {NodeType id=null;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 72:
      id=ProcessingInstructionTest();
       {if (true) return id;}
      break;
    case 69:
      id=CommentTest();
       {if (true) return id;}
      break;
    case 70:
      id=TextTest();
       {if (true) return id;}
      break;
    case 71:
      id=AnyKindTest();
       {if (true) return id;}
      break;
    default:
      jj_la1[52] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    throw new Error("Missing return statement in function");
  }

/**
 * ProcessingInstructionTest -> processing instruction test with an optional
 * string literal target
 */

  final public NodeType ProcessingInstructionTest() throws ParseException {Token t=null;
  String target="";
    jj_consume_token(72);
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 77:
      t=jj_consume_token(77);
      break;
    default:
      jj_la1[53] = jj_gen;
      ;
    }
    jj_consume_token(57);
       // The target is the raw token text, neither trimmed nor stripped of its first and last
       // characters as Literal does.
       if (t != null) target = t.toString();
       {if (true) return new ProcessingInstructionType(new StringLiteral(target));}
    throw new Error("Missing return statement in function");
  }

/**
 * CommentTest -> "comment(" ")"
 */

  final public NodeType CommentTest() throws ParseException {
    jj_consume_token(69);
    jj_consume_token(57);
    {if (true) return NodeType.COMMENT;}
    throw new Error("Missing return statement in function");
  }

/**
 * TextTest -> "text(" ")";
 */

  final public NodeType TextTest() throws ParseException {
    jj_consume_token(70);
    jj_consume_token(57);
    {if (true) return NodeType.TEXT;}
    throw new Error("Missing return statement in function");
  }

/**
 * AnyKindTest -> "node(" ")"
 */

  final public NodeType AnyKindTest() throws ParseException {
    jj_consume_token(71);
    jj_consume_token(57);
    {if (true) return NodeType.NODE;}
    throw new Error("Missing return statement in function");
  }

/**
 * ParenthesizedExpr ->   '(' Expr ')'
 *                      | '(' ')'
 */

  final public List ParenthesizedExpr() throws ParseException {List exprList=new ArrayList();
    jj_consume_token(54);
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 35:
    case 37:
    case 38:
    case 39:
    case 40:
    case 50:
    case 51:
    case 54:
    case 55:
    case 59:
    case 60:
    case 61:
    case 62:
    case 63:
    case 65:
    case 66:
    case 68:
    case 69:
    case 70:
    case 71:
    case 72:
    case 73:
    case 74:
    case 77:
    case 78:
    case 79:
    case 80:
    case 97:
      exprList=ExprSequence();
      break;
    default:
      jj_la1[54] = jj_gen;
      ;
    }
    jj_consume_token(57);
       {if (true) return exprList;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Parses one or more expressions separated by token 75 and returns them in source order.
   */
  final public List ExprSequence() throws ParseException {List exprList = new ArrayList();
  XQueryNode identifier = null;
    identifier=Expr();
    exprList.add(identifier);
    label_26:
    while (true) {
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 75:
        ;
        break;
      default:
        jj_la1[55] = jj_gen;
        break label_26;
      }
      jj_consume_token(75);
      identifier=Expr();
    exprList.add(identifier);
    }
    {if (true) return exprList;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Token 80 carries the name together with its opening character; the last character is dropped
   * and the rest trimmed, so "foo (" gives "foo".
   */
  final public String QNameLpar() throws ParseException {Token lparToken=null;
  String name=null;
    lparToken=jj_consume_token(80);
    name = lparToken.toString();
      {if (true) return name.substring(0,name.length()-1).trim();}
    throw new Error("Missing return statement in function");
  }

/**
 * FunctionCall -> QName '(' ArgList ')' | QName '(' ')';
 */

  final public FunctionCall FunctionCall() throws ParseException {String methodName=null;
  FunctionCall fc=null;
  XQueryNode xNode=null;
  String arg=null;
    methodName=QNameLpar();
    fc = new FunctionCall(new Identifier(methodName));
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 35:
    case 37:
    case 38:
    case 39:
    case 40:
    case 50:
    case 51:
    case 54:
    case 55:
    case 59:
    case 60:
    case 61:
    case 62:
    case 63:
    case 65:
    case 66:
    case 68:
    case 69:
    case 70:
    case 71:
    case 72:
    case 73:
    case 74:
    case 77:
    case 78:
    case 79:
    case 80:
    case 97:
      xNode=Expr();
          fc.add(xNode);
      label_27:
      while (true) {
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case 75:
          ;
          break;
        default:
          jj_la1[56] = jj_gen;
          break label_27;
        }
        jj_consume_token(75);
        xNode=Expr();
            fc.add(xNode);
      }
      break;
    default:
      jj_la1[57] = jj_gen;
      ;
    }
    jj_consume_token(57);
    {if (true) return fc;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Consumes token 65 or 66, a type, token 54, an expression and token 57; no node is returned.
   */
  final public void CastExpr() throws ParseException {
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 65:
      jj_consume_token(65);
      break;
    case 66:
      jj_consume_token(66);
      break;
    default:
      jj_la1[58] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    DataType();
    jj_consume_token(54);
    Expr();
    jj_consume_token(57);
  }

  /**
   * Token 35 gives a Datatype named by its text. Token 64 wraps the type between tokens 54 and 57
   * in a LIST CollectionType, and recursion allows nesting: two levels give LIST of LIST.
   */
  final public Datatype DataType() throws ParseException {Token t=null;
  Datatype atom=null;
  Datatype collection = null;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 35:
      t=jj_consume_token(35);
       {if (true) return new Datatype(new Identifier(t.toString()));}
      break;
    case 64:
      jj_consume_token(64);
      jj_consume_token(54);
      atom=DataType();
      jj_consume_token(57);
       {if (true) return new CollectionType(CollectionType.LIST, atom);}
      break;
    default:
      jj_la1[59] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    throw new Error("Missing return statement in function");
  }

/**
 * ElementConstructor
 */

  final public XQueryNode NameSpec() throws ParseException {Token t=null; XQueryNode nsExpr=null;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 103:
      t=jj_consume_token(103);
   nsExpr = new Identifier(t.toString());
      break;
    case 105:
      jj_consume_token(105);
      nsExpr=Expr();
      jj_consume_token(106);
      break;
    default:
      jj_la1[60] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    {if (true) return nsExpr;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Token 97 and a name, then attributes, then either token 99 for an empty element, or token 98,
   * content items, token 100, a closing name, an optional token 102 and token 101.
   */
  final public ElementConstructor ElementConstructor() throws ParseException {XQueryNode elemName=null;
    List attributeList=null;
    List contentList = new ArrayList();
    XQueryNode nameExpr = null;
    ElementConstructor ec = null;
    jj_consume_token(97);
    elemName=NameSpec();
    ec = new ElementConstructor(elemName);
    attributeList=AttributeList();
            // Attributes are added before any content, in the order they were parsed.
            if (attributeList != null)
              for (Iterator i = attributeList.iterator(); i.hasNext();) {
                ec.add((Attribute)i.next());
              }
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 99:
      jj_consume_token(99);
       // contentList is still empty on this branch, so the element ends up with attributes only.
       ec.addAll(contentList);
    {if (true) return ec;}
      break;
    case 98:
      jj_consume_token(98);
      label_28:
      while (true) {
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case 105:
        case 111:
        case 97:
        case 96:
        case 94:
        case 91:
          ;
          break;
        default:
          jj_la1[61] = jj_gen;
          break label_28;
        }
        // One content item can contribute several nodes, since an enclosed expression yields a
        // sequence, so its list is appended whole.
        contentList.addAll(ElementContent());
      }
      jj_consume_token(100);
      nameExpr=NameSpec();
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 102:
        jj_consume_token(102);
        break;
      default:
        jj_la1[62] = jj_gen;
        ;
      }
      jj_consume_token(101);
       ec.addAll(contentList);
      {if (true) return ec;}
      break;
    default:
      jj_la1[63] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    throw new Error("Missing return statement in function");
  }

  /**
   * Concatenates the text of every token 111 between tokens 91 and 92 without decoding entities,
   * unlike the character runs in ElementContent.
   */
  final public CDATASection CdataSection() throws ParseException {Token start=null; Token t=null; String buffer="";
    start=jj_consume_token(91);
    label_29:
    while (true) {
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 111:
        ;
        break;
      default:
        jj_la1[64] = jj_gen;
        break label_29;
      }
      t=jj_consume_token(111);
          buffer += t.toString();
    }
    jj_consume_token(92);
      {if (true) return new CDATASection(buffer);}
    throw new Error("Missing return statement in function");
  }

  /**
   * Maps the five predefined references by prefix match on the token text; any other text is
   * returned unchanged.
   */
  final public String PredefinedEntityRef() throws ParseException {Token t=null; String s=null;
    t=jj_consume_token(94);
        s = t.toString();
        if (s.startsWith("&amp;")) {
          {if (true) return "&";}
        }
        else if (s.startsWith("&lt;")) {
          {if (true) return "<";}
        }
        else if (s.startsWith("&gt;")) {
          {if (true) return ">";}
        }
        else if (s.startsWith("&quot;")) {
          {if (true) return "\"";}
        }
        else if (s.startsWith("&apos;")) {
          {if (true) return "'";}
        } else {
         {if (true) return s;}
        }
    throw new Error("Missing return statement in function");
  }

  /**
   * Returns the token 111 text as it is.
   */
  final public String Char() throws ParseException {Token t=null;
    t=jj_consume_token(111);
     {if (true) return t.toString();}
    throw new Error("Missing return statement in function");
  }

  /**
   * Returns the token 96 text undecoded; callers store it in a StringLiteral unchanged.
   */
  final public String CharRef() throws ParseException {Token t=null;
    t=jj_consume_token(96);
       {if (true) return t.toString();}
    throw new Error("Missing return statement in function");
  }

  /**
   * Returns the nodes for one content item. Character runs are entity-decoded, references become
   * StringLiterals, nested elements and CDATA sections are added as nodes, and an enclosed
   * expression replaces l with its whole expression list.
   */
  final public List ElementContent() throws ParseException {List l = new ArrayList();
  String s = null;
  String t=null;
  XQueryNode expr=null;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 111:
      t=CharacterData();
        l.add(new StringLiteral(convertPredefinedEntities(t)));
      break;
    case 97:
      expr=ElementConstructor();
          l.add(expr);
      break;
    case 96:
      s=CharRef();
          l.add(new StringLiteral(s));
      break;
    case 94:
      s=PredefinedEntityRef();
          l.add(new StringLiteral(s));
      break;
    case 91:
      expr=CdataSection();
           l.add(expr);
      break;
    case 105:
      l=EnclosedExpr();
      break;
    default:
      jj_la1[65] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    {if (true) return l;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Joins one or more consecutive token 111 texts into one string, so a run of character tokens
   * becomes a single literal.
   */
  final public String CharacterData() throws ParseException {String buffer="";
  Token t=null;
    label_30:
    while (true) {
      t=jj_consume_token(111);
        buffer += t.toString();
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 111:
        ;
        break;
      default:
        jj_la1[66] = jj_gen;
        break label_30;
      }
    }
    {if (true) return buffer;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Each attribute needs a leading token 102, then a name, an optional 102, token 104, an optional
   * 102 and a quoted or enclosed value. The method then recurses for the rest, so n attributes
   * cost n + 1 calls. A token 102 not followed by a name is consumed and ends the list.
   */
  final public List AttributeList() throws ParseException {Token t = null;
  XQueryNode aName = null;
  List eContent = null;
  XQueryNode nameSpecExpr = null;
  List attrList = new ArrayList();
  List attrValue = null;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 102:
      jj_consume_token(102);
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 105:
      case 103:
        aName=NameSpec();
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case 102:
          jj_consume_token(102);
          break;
        default:
          jj_la1[67] = jj_gen;
          ;
        }
        jj_consume_token(104);
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case 102:
          jj_consume_token(102);
          break;
        default:
          jj_la1[68] = jj_gen;
          ;
        }
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case 107:
        case 109:
          attrValue=AttributeValue();
          break;
        case 105:
          attrValue=EnclosedExpr();
          break;
        default:
          jj_la1[69] = jj_gen;
          jj_consume_token(-1);
          throw new ParseException();
        }
      // mergeContents turns a one-part value into that node, and an empty or multi-part value into
      // an ExpressionList; the recursive call appends the later attributes after this one.
      attrList.add(new Attribute(aName, mergeContents(attrValue)));
    attrList.addAll(AttributeList());
    {if (true) return attrList;}
        break;
      default:
        jj_la1[70] = jj_gen;
        ;
      }
      break;
    default:
      jj_la1[71] = jj_gen;
      ;
    }
    {if (true) return attrList;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Token 107 pairs with 108 and token 109 with 110; the content items in between are appended in
   * order, and an empty value returns an empty list.
   */
  final public List AttributeValue() throws ParseException {List l = new ArrayList();
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 107:
      jj_consume_token(107);
      label_31:
      while (true) {
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case 105:
        case 111:
        case 96:
        case 94:
          ;
          break;
        default:
          jj_la1[72] = jj_gen;
          break label_31;
        }
        l.addAll(AttributeValueContent());
      }
      jj_consume_token(108);
      break;
    case 109:
      jj_consume_token(109);
      label_32:
      while (true) {
        switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
        case 105:
        case 111:
        case 96:
        case 94:
          ;
          break;
        default:
          jj_la1[73] = jj_gen;
          break label_32;
        }
        l.addAll(AttributeValueContent());
      }
      jj_consume_token(110);
      break;
    default:
      jj_la1[74] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    {if (true) return l;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Works like ElementContent, without nested elements or CDATA sections.
   */
  final public List AttributeValueContent() throws ParseException {List l = new ArrayList();
  String s = null;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 111:
      s=CharacterData();
        l.add(new StringLiteral(convertPredefinedEntities(s)));
      break;
    case 96:
      s=CharRef();
        l.add(new StringLiteral(s));
      break;
    case 94:
      s=PredefinedEntityRef();
        l.add(new StringLiteral(s));
      break;
    case 105:
      l=EnclosedExpr();
      break;
    default:
      jj_la1[75] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    {if (true) return l;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Token 105, one or more expressions and token 106; used for content, attribute values, computed
   * names and function bodies.
   */
  final public List EnclosedExpr() throws ParseException {List exprList=null;
    jj_consume_token(105);
    exprList=ExprSequence();
    jj_consume_token(106);
     {if (true) return exprList;}
    throw new Error("Missing return statement in function");
  }

/**
 * Prolog
 *
 * Main utility: parse module structure, present optional header information to subsequent analyzers
 */

/**
 * ContextDecl ::= ModuleImportDecl | NamespaceDeclaration | DefaultNamespaceDeclaration 
 */

  final public XQueryNode ContextDecl() throws ParseException {Token t=null; XQueryNode expr=null;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 11:
      t=jj_consume_token(11);
                                                    expr = new ImportDecl(new StringLiteral(t.toString()));
      break;
    case 112:
      t=jj_consume_token(112);
                                                    expr = makeNamespaceDecl(t.toString());
      break;
    case 113:
      t=jj_consume_token(113);
                                                    expr = makeDefaultNamespaceDecl(t.toString());
      break;
    default:
      jj_la1[76] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    {if (true) return expr;}
    throw new Error("Missing return statement in function");
  }

/**
 * NamespaceDeclaration::=
 * 'declare''namespace'(NCName'=' (URILiteral|Variable)) | ('using' NCName 'is' URINSHandle)'
 *
 */

  final public NamespaceDecl NamespaceDecl() throws ParseException {Token t = null; StringLiteral s = null; NamespaceDecl n = null;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 114:
      jj_consume_token(114);
      s=StrLiteral();
      break;
    case 10:
      t=jj_consume_token(10);
      s=StrLiteral();
      break;
    default:
      jj_la1[77] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    if (t != null) {
      n = new NamespaceDecl(new Identifier(t.toString()), s);
    }
    else
      n = new NamespaceDecl(s);

    {if (true) return n;}
    throw new Error("Missing return statement in function");
  }

/**
 * FunctionDecl::= 'declare''function' QName '(' Param list ')' ('as' type)? '{' FunctionBody '}'
 *
 * Param list::= (Variable ('as' type)?) (',' (Variable ('as' type)?))*
 */

  final public FunctionDefn FunctionDefinition() throws ParseException {Variable var=null; Parameter p=null; List pList=null; Datatype dataType=null;
  String functionName=null;
  XQueryNode funcBody=null;
  List eList=null;
    jj_consume_token(5);
    functionName=QNameLpar();
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 55:
    case 35:
    case 37:
    case 84:
    case 64:
    case 59:
      pList=ParamList();
      break;
    default:
      jj_la1[78] = jj_gen;
      ;
    }
    jj_consume_token(57);
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 30:
      jj_consume_token(30);
      dataType=ParamType();
      break;
    default:
      jj_la1[79] = jj_gen;
      ;
    }
    eList=EnclosedExpr();
       funcBody=mergeContents(eList);
       FunctionDefn fd = new FunctionDefn(new Identifier(functionName), dataType, funcBody);
       if (pList != null)
         for (Iterator i = pList.iterator(); i.hasNext();) {
           fd.add((Parameter)i.next());
         }
    {if (true) return fd;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Parses one or more parameters separated by token 75, in source order.
   */
  final public List ParamList() throws ParseException {Parameter param = null; List paramList = new ArrayList();
    param=Param();
    paramList.add(param);
    label_33:
    while (true) {
      switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
      case 75:
        ;
        break;
      default:
        jj_la1[80] = jj_gen;
        break label_33;
      }
      jj_consume_token(75);
      param=Param();
          paramList.add(param);
    }
    {if (true) return paramList;}
    throw new Error("Missing return statement in function");
  }

  /**
   * An optional token 55 is consumed and ignored. Token 35 or 64 gives a DataType, while token 37
   * is consumed and leaves the result null.
   */
  final public Datatype ParamSimpleType() throws ParseException {Datatype dataType = null;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 55:
      jj_consume_token(55);
      break;
    default:
      jj_la1[81] = jj_gen;
      ;
    }
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 35:
    case 64:
      dataType=DataType();
      break;
    case 37:
      jj_consume_token(37);
      break;
    default:
      jj_la1[82] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    {if (true) return dataType;}
    throw new Error("Missing return statement in function");
  }

  /**
   * Wraps the simple type found between tokens 54 and 57 in a LIST CollectionType; the inner type
   * is null when it was token 37.
   */
  final public Datatype ParamSequenceType() throws ParseException {Datatype dataType = null;
    jj_consume_token(84);
    jj_consume_token(54);
    dataType=ParamSimpleType();
    jj_consume_token(57);
     {if (true) return new CollectionType(CollectionType.LIST, dataType);}
    throw new Error("Missing return statement in function");
  }

  /**
   * Tokens 55, 37, 64 and 35 select a simple type; token 84 selects a sequence type.
   */
  final public Datatype ParamType() throws ParseException {
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 55:
    case 37:
    case 64:
    case 35:
      {if (true) return ParamSimpleType();}
      break;
    case 84:
      {if (true) return ParamSequenceType();}
      break;
    default:
      jj_la1[83] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    throw new Error("Missing return statement in function");
  }

  /**
   * Reads an optional type, then the variable from token 59. A missing type, or a null one from
   * token 37, becomes Datatype.ELEMENT.
   */
  final public Parameter Param() throws ParseException {Datatype dataType = null; Token token = null;
    switch ((jj_ntk==-1)?jj_ntk():jj_ntk) {
    case 55:
    case 37:
    case 64:
    case 35:
    case 84:
      dataType=ParamType();
      break;
    default:
      jj_la1[84] = jj_gen;
      ;
    }
    token=jj_consume_token(59);
    if (dataType == null) dataType=Datatype.ELEMENT;
    {if (true) return new Parameter(new Variable(token.toString()), dataType);}
    throw new Error("Missing return statement in function");
  }

  /**
   * One slot per choice point, 85 in all; a slot holds the jj_gen value at which that choice point
   * last fell through, or -1.
   */
  private final int[] jj_la1 = new int[85];
  /**
   * Bit j of jj_la1_k[i] marks token kind 32*k + j as acceptable at choice point i; the four words
   * cover kinds 0 to 127, and generateParseException reads the first 115.
   */
  static private int[] jj_la1_0;
  static private int[] jj_la1_1;
  static private int[] jj_la1_2;
  static private int[] jj_la1_3;
  static {
      // Fills the four tables once, when the class is initialized, for all instances to share.
      jj_la1_0();
      jj_la1_1();
      jj_la1_2();
      jj_la1_3();
   }
   private static void jj_la1_0() {
      jj_la1_0 = new int[] {0, 2048, 32, 0, 0, 64, 128, 50331648, 50331648, 0, 0, 0, 1048576, 0, 0, 67108864, 134217728, 0, 0, 0, 268435456, 0, 536870912, 268435456, 524288, 0, 0, 4864, 4864, 0, 0, 4194304, 4194304, 10485760, 10485760, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2048, 1024, 0, 1073741824, 0, 0, 0, 0, 0,};
   }
   private static void jj_la1_1() {
      jj_la1_1 = new int[] {0, 0, 0, -120847896, 0, 0, 0, 0, 0, -268435456, -1073741824, -1073741824, 0, 0, 0, 0, 0, -268435456, 7680, 7680, 221184, 221184, 0, 221184, 0, 786432, 786432, 0, 0, 786432, 786432, 2097152, 2097152, 0, 0, 146800744, 146801128, 0, 0, 0, 0, 0, 384, 384, 146800744, 17825792, 17825792, 8388672, 138412072, 0, 40, 40, 0, 0, -120847896, 0, 0, -120847896, 0, 8, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 142606376, 0, 0, 8388608, 40, 8388648, 8388648,};
   }
   private static void jj_la1_2() {
      jj_la1_2 = new int[] {4096, 0, 0, 124918, 131072, 0, 0, 0, 0, 1536, 0, 0, 0, 2048, 2048, 0, 0, 1536, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 123382, 123382, 786432, 786432, 2048, 2048, 2048, 0, 0, 123382, 0, 0, 0, 123382, 8208, 480, 0, 480, 8192, 124918, 2048, 2048, 124918, 6, 1, 0, 1207959552, 0, 0, 0, 1207959552, 0, 0, 0, 0, 0, 0, 1073741824, 1073741824, 0, 1073741824, 0, 0, 1048577, 0, 2048, 0, 1, 1048577, 1048577,};
   }
   private static void jj_la1_3() {
      jj_la1_3 = new int[] {0, 196608, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 2, 0, 0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 2, 0, 0, 0, 0, 0, 2, 0, 0, 2, 0, 0, 640, 33283, 64, 12, 32768, 33283, 32768, 64, 64, 10752, 640, 64, 33281, 33281, 10240, 33281, 196608, 262144, 0, 0, 0, 0, 0, 0, 0,};
   }

  public XQueryNewParserCC(InputStream stream) {
    jj_input_stream = new ASCII_UCodeESC_CharStream(stream, 1, 1);
    token_source = new XQueryNewParserCCTokenManager(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 85; i++) jj_la1[i] = -1;
  }

  /**
   * Reuses the existing character stream and token manager, resetting them, and starts a fresh
   * token chain, so nothing fetched ahead survives.
   */
  public void ReInit(InputStream stream) {
    jj_input_stream.ReInit(stream, 1, 1);
    token_source.ReInit(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 85; i++) jj_la1[i] = -1;
  }

  /**
   * Same as the InputStream constructor, but reading characters from a Reader.
   */
  public XQueryNewParserCC(Reader stream) {
    jj_input_stream = new ASCII_UCodeESC_CharStream(stream, 1, 1);
    token_source = new XQueryNewParserCCTokenManager(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 85; i++) jj_la1[i] = -1;
  }

  public void ReInit(Reader stream) {
    jj_input_stream.ReInit(stream, 1, 1);
    token_source.ReInit(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 85; i++) jj_la1[i] = -1;
  }

  /**
   * jj_input_stream stays unset here, so the InputStream and Reader ReInit overloads need an
   * instance that was built from a stream or a reader.
   */
  public XQueryNewParserCC(XQueryNewParserCCTokenManager tm) {
    token_source = tm;
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 85; i++) jj_la1[i] = -1;
  }

  public void ReInit(XQueryNewParserCCTokenManager tm) {
    token_source = tm;
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 85; i++) jj_la1[i] = -1;
  }

  /**
   * Advances one token and checks its kind. On a match jj_gen grows and the token is returned; on
   * a mismatch token is restored, so the error reports the position before the bad token, and the
   * expected kind is kept for the message.
   */
  private final Token jj_consume_token(int kind) throws ParseException {
    Token oldToken;
    // Reuses a token already fetched by a peek; otherwise it pulls a new one and links it into the
    // chain.
    if ((oldToken = token).next != null) token = token.next;
    else token = token.next = token_source.getNextToken();
    jj_ntk = -1;
    if (token.kind == kind) {
      jj_gen++;
      return token;
    }
    token = oldToken;
    jj_kind = kind;
    throw generateParseException();
  }

  /**
   * Advances one token without any kind check and counts it as consumed.
   */
  public final Token getNextToken() {
    if (token.next != null) token = token.next;
    else token = token.next = token_source.getNextToken();
    jj_ntk = -1;
    jj_gen++;
    return token;
  }

  /**
   * Peeks index tokens ahead without consuming, where 0 is the current token. Any fetched tokens
   * are linked into the chain, so later consumes reuse them.
   */
  public final Token getToken(int index) {
    Token t = token;
    for (int i = 0; i < index; i++) {
      if (t.next != null) t = t.next;
      else t = t.next = token_source.getNextToken();
    }
    return t;
  }

  /**
   * Caches the next token's kind in jj_ntk and that token in jj_nt, fetching and linking it first
   * when needed.
   */
  private final int jj_ntk() {
    if ((jj_nt=token.next) == null)
      return (jj_ntk = (token.next=token_source.getNextToken()).kind);
    else
      return (jj_ntk = jj_nt.kind);
  }

  /**
   * Reused by every call to generateParseException and cleared at its start.
   */
  private Vector jj_expentries = new Vector();
  private int[] jj_expentry;
  /**
   * Kind asked for by the last failed consume, or -1 when there is none to report.
   */
  private int jj_kind = -1;

  public final ParseException generateParseException() {
    jj_expentries.removeAllElements();
    // One flag per token kind; the set of kinds marked here becomes the expected list.
    boolean[] la1tokens = new boolean[115];
    for (int i = 0; i < 115; i++) {
      la1tokens[i] = false;
    }
    // Adds the kind the failed consume asked for, then clears it so a later error does not report
    // it again.
    if (jj_kind >= 0) {
      la1tokens[jj_kind] = true;
      jj_kind = -1;
    }
    for (int i = 0; i < 85; i++) {
      // Only choice points that fell through at the current generation, since the last consumed
      // token, add their tokens; a set bit 3 in jj_la1_1[i] adds kind 35.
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
          if ((jj_la1_3[i] & (1<<j)) != 0) {
            la1tokens[96+j] = true;
          }
        }
      }
    }
    // Each expected kind becomes a one-element sequence, in ascending kind order.
    for (int i = 0; i < 115; i++) {
      if (la1tokens[i]) {
        jj_expentry = new int[1];
        jj_expentry[0] = i;
        jj_expentries.addElement(jj_expentry);
      }
    }
    int[][] exptokseq = new int[jj_expentries.size()][];
    for (int i = 0; i < jj_expentries.size(); i++) {
      exptokseq[i] = (int[])jj_expentries.elementAt(i);
    }
    // The exception carries the last consumed token, the expected sequences and tokenImage for the
    // kind names.
    return new ParseException(token, exptokseq, tokenImage);
  }

  /**
   * Empty, as is disable_tracing below, so neither call has any effect.
   */
  public final void enable_tracing() {
  }

  public final void disable_tracing() {
  }

}
