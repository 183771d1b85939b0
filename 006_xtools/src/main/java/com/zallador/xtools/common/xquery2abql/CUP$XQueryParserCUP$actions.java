/*
 * Turns each reduction of an LR parse of XQuery text into a piece of syntax tree. The java_cup
 * lr_parser calls the single dispatch method with the number of the production it is reducing. The
 * matching case reads the values of that production's symbols from the parse stack, builds or
 * passes on a tree node or list, and returns a new Symbol whose span runs from the first to the
 * last symbol consumed. Because reductions run bottom-up, every child node exists before its
 * parent, and the left-recursive list rules keep extending one list object, so items stay in
 * source order. Finished queries are not returned upward but appended to the owning parser's query
 * list, and the start production ends the parse; unsupported forms are reported through the parser
 * and leave a null value in their symbol.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import java_cup.runtime.Symbol;
import java_cup.runtime.lr_parser;

/**
 * Semantic actions of the XQuery parser: each reduction builds the
 * matching part of the syntax tree.
 */
class CUP$XQueryParserCUP$actions {

    /**
     * Owning parser. The actions reach through it for the shared query list filled by cases 1 and
     * 3, and for report_error and report_fatal_error, so one instance stays tied to one parser for
     * its whole life.
     */
    private final XQueryParserCUP parser;

    /**
     * Stores the parser whose reductions this instance serves. No other state is kept, so each
     * result depends only on the stack contents passed to that call and on the parser's query
     * list.
     */
    CUP$XQueryParserCUP$actions(XQueryParserCUP parser) {
        this.parser = parser;
    }

    /** Runs the action for the given production and returns the reduced symbol. */
    public final Symbol CUP$XQueryParserCUP$do_action(
        int                        act_num,
        lr_parser                  lrParser,
        Stack                      stack,
        int                        top)
        throws java.lang.Exception
    {
        // Each case handles one production, selected by act_num. The symbols of its right-hand
        // side sit on the stack with the last one at index top, so a production of n symbols reads
        // elementAt(top-(n-1)) through elementAt(top), and the cases only read the stack, never
        // change it. Every case returns a Symbol whose first argument is the non-terminal id,
        // whose left edge comes from the first consumed symbol and right edge from the last, and
        // whose value is the node or list built here.
        switch (act_num)
        {
            // Start production of two symbols. The value of the symbol under the top becomes the
            // final result, and the top symbol contributes only its right edge to the span.
            case 0:
                {
                    Object RESULT = null;
                    int start_valleft = ((Symbol)stack.elementAt(top-1)).left;
                    int start_valright = ((Symbol)stack.elementAt(top-1)).right;
                    Object start_val = ((Symbol) stack.elementAt(top-1)).value;
                    RESULT = start_val;
                    Symbol s = new Symbol(0, ((Symbol)stack.elementAt(top-1)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                    // Sets lr_parser's done flag so its parse loop ends once this symbol is
                    // returned; this is the only case that ends the parse.
                    lrParser.done_parsing();
                    return s;
                }
            // One-symbol form that receives a finished XQuery. The query is not passed upward: it
            // goes into the parser's list and the symbol's value is null, so no rule above this
            // one gets a tree node from it.
            case 1:
                {
                    Object RESULT = null;
                    int xqueryleft = ((Symbol)stack.elementAt(top-0)).left;
                    int xqueryright = ((Symbol)stack.elementAt(top-0)).right;
                    XQuery xquery = (XQuery)((Symbol) stack.elementAt(top-0)).value;
                    // Queries land in the list in the order their reductions run, which for a
                    // left-to-right parse is the order they appear in the input. The list object
                    // itself belongs to the parser, not to this class.
                    this.parser.getQueryList().add(xquery);
                    RESULT = null;
                    return new Symbol(1, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // One-symbol alternative for the same id that carries a null value and adds nothing to
            // the query list; only its span is kept.
            case 2:
                return new Symbol(1, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, null);
            // Three-symbol form. Only the query at top-0 is appended here, since whatever sits at
            // top-2 was dealt with when that symbol was itself reduced; the span still starts at
            // top-2 so it covers all three symbols.
            case 3:
                {
                    Object RESULT = null;
                    int xqueryleft = ((Symbol)stack.elementAt(top-0)).left;
                    int xqueryright = ((Symbol)stack.elementAt(top-0)).right;
                    XQuery xquery = (XQuery)((Symbol) stack.elementAt(top-0)).value;
                    this.parser.getQueryList().add(xquery);
                    RESULT = null;
                    return new Symbol(1, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Three-symbol alternative with a null value and no query added, matching case 2
            // except for its wider span.
            case 4:
                return new Symbol(1, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, null);
            // Builds one query from three symbols: the declaration list at top-2, the
            // function-definition list at top-1 and the main expression at top-0.
            case 5:
                {
                    XQuery RESULT = null;
                    int context_decl_listleft = ((Symbol)stack.elementAt(top-2)).left;
                    int context_decl_listright = ((Symbol)stack.elementAt(top-2)).right;
                    List context_decl_list = (List)((Symbol) stack.elementAt(top-2)).value;
                    int function_decl_listleft = ((Symbol)stack.elementAt(top-1)).left;
                    int function_decl_listright = ((Symbol)stack.elementAt(top-1)).right;
                    List function_decl_list = (List)((Symbol) stack.elementAt(top-1)).value;
                    int assignment_expressionleft = ((Symbol)stack.elementAt(top-0)).left;
                    int assignment_expressionright = ((Symbol)stack.elementAt(top-0)).right;
                    XQueryNode assignment_expression = (XQueryNode)((Symbol) stack.elementAt(top-0)).value;

                    // The main expression is fixed at construction; declarations and functions are
                    // attached afterwards, each group in its source order.
                    XQuery q = new XQuery(assignment_expression);

                    // The declaration list can mix kinds, so each item is routed by runtime type
                    // to the matching add overload. An empty list skips the loop; a null list
                    // would throw here before any item is read.
                    for (XQueryNode n : (List<XQueryNode>) context_decl_list) {
                        if (n instanceof NamespaceDecl) {
                            q.add((NamespaceDecl)n);
                        } else if (n instanceof SchemaDecl) {
                            q.add((SchemaDecl)n);
                        } else {
                            // Any other node type goes to the parser's fatal-error hook. If that
                            // hook returns, the loop moves on and the item is left out of the
                            // query.
                            parser.report_fatal_error("Unknown type of context declaration!", null);
                        }
                    }
                    // The raw list is read as FunctionDefn items, so an element of any other type
                    // would fail with a ClassCastException on this line rather than being reported
                    // like the declarations above.
                    for (FunctionDefn fd : (List<FunctionDefn>) function_decl_list) {
                        q.add(fd);
                    }

                    RESULT = q;
                    return new Symbol(2, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Empty alternative of an optional declaration list. It consumes no symbols, so the
            // symbol at top-0 is the one just before this position, and its right edge serves as
            // both ends, giving a zero-width span. A fresh ArrayList is made on every use so
            // separate queries never share a list.
            case 6:
                {
                    List RESULT = null;
                    List l = new ArrayList();
                    RESULT = l;
                    return new Symbol(3, ((Symbol)stack.elementAt(top-0)).right, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Non-empty alternative: the list at top-0 is passed on as the same object, so a
            // caller sees one list whether it holds one declaration or many.
            case 7:
                {
                    List RESULT = null;
                    int context_decl_list$listleft = ((Symbol)stack.elementAt(top-0)).left;
                    int context_decl_list$listright = ((Symbol)stack.elementAt(top-0)).right;
                    List context_decl_list$list = (List)((Symbol) stack.elementAt(top-0)).value;
                    RESULT = context_decl_list$list;
                    return new Symbol(3, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // First item of a declaration list: a new list holding exactly one element, which the
            // next rule then extends.
            case 8:
                {
                    List RESULT = null;
                    int context_declleft = ((Symbol)stack.elementAt(top-0)).left;
                    int context_declright = ((Symbol)stack.elementAt(top-0)).right;
                    XQueryNode context_decl = (XQueryNode)((Symbol) stack.elementAt(top-0)).value;

                    List l = new ArrayList();
                    l.add(context_decl);
                    RESULT = l;
                    return new Symbol(4, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Left-recursive step with no separator: the list already at top-1 gets the new
            // declaration at its end. For three declarations d1, d2, d3 the reductions run case 8
            // on d1, then case 9 for d2 and again for d3, leaving one list [d1, d2, d3] in source
            // order.
            case 9:
                {
                    List RESULT = null;
                    int context_decl_list$listleft = ((Symbol)stack.elementAt(top-1)).left;
                    int context_decl_list$listright = ((Symbol)stack.elementAt(top-1)).right;
                    List context_decl_list$list = (List)((Symbol) stack.elementAt(top-1)).value;
                    int context_declleft = ((Symbol)stack.elementAt(top-0)).left;
                    int context_declright = ((Symbol)stack.elementAt(top-0)).right;
                    XQueryNode context_decl = (XQueryNode)((Symbol) stack.elementAt(top-0)).value;

                    // RESULT and the list are the same reference, so assigning before the add
                    // still returns the grown list; nothing is copied.
                    RESULT = context_decl_list$list;
                    context_decl_list$list.add(context_decl);
                    return new Symbol(4, ((Symbol)stack.elementAt(top-1)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Two symbols: the String at top-0 becomes a StringLiteral inside a new SchemaDecl,
            // and the symbol at top-1 adds only its left edge to the span.
            case 10:
                {
                    SchemaDecl RESULT = null;
                    int sleft = ((Symbol)stack.elementAt(top-0)).left;
                    int sright = ((Symbol)stack.elementAt(top-0)).right;
                    String s = (String)((Symbol) stack.elementAt(top-0)).value;

                    SchemaDecl decl = new SchemaDecl(new StringLiteral(s));

                    RESULT = decl;
                    return new Symbol(5, ((Symbol)stack.elementAt(top-1)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Four-symbol declaration with a prefix. The String at top-2 becomes an Identifier and
            // the String at top-0 a StringLiteral; the values at top-3 and top-1 are not read.
            case 11:
                {
                    NamespaceDecl RESULT = null;
                    int namespaceleft = ((Symbol)stack.elementAt(top-2)).left;
                    int namespaceright = ((Symbol)stack.elementAt(top-2)).right;
                    String namespace = (String)((Symbol) stack.elementAt(top-2)).value;
                    int sleft = ((Symbol)stack.elementAt(top-0)).left;
                    int sright = ((Symbol)stack.elementAt(top-0)).right;
                    String s = (String)((Symbol) stack.elementAt(top-0)).value;

                    NamespaceDecl decl = new NamespaceDecl(new Identifier(namespace), new StringLiteral(s));

                    RESULT = decl;
                    return new Symbol(5, ((Symbol)stack.elementAt(top-3)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Four symbols, but only the String at top-0 is used, and the one-argument
            // NamespaceDecl constructor is chosen, so no Identifier is built for this form.
            case 12:
                {
                    NamespaceDecl RESULT = null;
                    int sleft = ((Symbol)stack.elementAt(top-0)).left;
                    int sright = ((Symbol)stack.elementAt(top-0)).right;
                    String s = (String)((Symbol) stack.elementAt(top-0)).value;

                    NamespaceDecl decl = new NamespaceDecl(new StringLiteral(s));
                    RESULT = decl;
                    return new Symbol(5, ((Symbol)stack.elementAt(top-3)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Empty function-definition list, with the same zero-width span rule as case 6 and a
            // fresh list on every use.
            case 13:
                {
                    List RESULT = null;
                    List l = new ArrayList();
                    RESULT = l;
                    return new Symbol(6, ((Symbol)stack.elementAt(top-0)).right, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Non-empty function-definition list passed on as the same list object.
            case 14:
                {
                    List RESULT = null;
                    int function_decl_list$listleft = ((Symbol)stack.elementAt(top-0)).left;
                    int function_decl_list$listright = ((Symbol)stack.elementAt(top-0)).right;
                    List function_decl_list$list = (List)((Symbol) stack.elementAt(top-0)).value;
                    RESULT = function_decl_list$list;
                    return new Symbol(6, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Starts a function-definition list holding one definition.
            case 15:
                {
                    List RESULT = null;
                    int function_declleft = ((Symbol)stack.elementAt(top-0)).left;
                    int function_declright = ((Symbol)stack.elementAt(top-0)).right;
                    FunctionDefn function_decl = (FunctionDefn)((Symbol) stack.elementAt(top-0)).value;

                    List l = new ArrayList();
                    l.add(function_decl);
                    RESULT = l;
                    return new Symbol(7, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Appends the definition at top-0 to the list at top-1. There is no separator, so
            // definitions follow one another directly and keep their source order.
            case 16:
                {
                    List RESULT = null;
                    int function_decl_list$listleft = ((Symbol)stack.elementAt(top-1)).left;
                    int function_decl_list$listright = ((Symbol)stack.elementAt(top-1)).right;
                    List function_decl_list$list = (List)((Symbol) stack.elementAt(top-1)).value;
                    int function_declleft = ((Symbol)stack.elementAt(top-0)).left;
                    int function_declright = ((Symbol)stack.elementAt(top-0)).right;
                    FunctionDefn function_decl = (FunctionDefn)((Symbol) stack.elementAt(top-0)).value;

                    RESULT = function_decl_list$list;
                    function_decl_list$list.add(function_decl);
                    return new Symbol(7, ((Symbol)stack.elementAt(top-1)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Ten-symbol definition. Values are read at top-8 for the name, top-6 for the
            // parameters, top-3 for the return type and top-1 for the body; the other six
            // positions hold tokens whose values are unused, and the span runs from top-9 to
            // top-0.
            case 17:
                {
                    FunctionDefn RESULT = null;
                    int appNameleft = ((Symbol)stack.elementAt(top-8)).left;
                    int appNameright = ((Symbol)stack.elementAt(top-8)).right;
                    Identifier appName = (Identifier)((Symbol) stack.elementAt(top-8)).value;
                    int parameter_listleft = ((Symbol)stack.elementAt(top-6)).left;
                    int parameter_listright = ((Symbol)stack.elementAt(top-6)).right;
                    List parameter_list = (List)((Symbol) stack.elementAt(top-6)).value;
                    int datatypeleft = ((Symbol)stack.elementAt(top-3)).left;
                    int datatyperight = ((Symbol)stack.elementAt(top-3)).right;
                    Datatype datatype = (Datatype)((Symbol) stack.elementAt(top-3)).value;
                    int expressionleft = ((Symbol)stack.elementAt(top-1)).left;
                    int expressionright = ((Symbol)stack.elementAt(top-1)).right;
                    XQueryNode expression = (XQueryNode)((Symbol) stack.elementAt(top-1)).value;

                    // Name, return type and body go to the constructor; parameters are attached
                    // afterwards, so the node exists before any of them is added.
                    FunctionDefn function = new FunctionDefn(appName, datatype, expression);

                    // Parameters are added in list order, so the first declared parameter is added
                    // first; an empty list adds none and still yields a valid definition.
                    for (Parameter p : (List<Parameter>) parameter_list) {
                        function.add(p);
                    }

                    RESULT = function;
                    return new Symbol(8, ((Symbol)stack.elementAt(top-9)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Passes the Identifier at top-0 through unchanged under a new symbol id.
            case 18:
                {
                    Identifier RESULT = null;
                    int identifierleft = ((Symbol)stack.elementAt(top-0)).left;
                    int identifierright = ((Symbol)stack.elementAt(top-0)).right;
                    Identifier identifier = (Identifier)((Symbol) stack.elementAt(top-0)).value;
                    RESULT = identifier;
                    return new Symbol(9, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Empty parameter list with a zero-width span at the right edge of the previous
            // symbol. A fresh list is made so each definition owns its own parameters.
            case 19:
                {
                    List RESULT = null;
                    List l = new ArrayList();
                    RESULT = l;
                    return new Symbol(10, ((Symbol)stack.elementAt(top-0)).right, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Non-empty parameter list passed on as the same object.
            case 20:
                {
                    List RESULT = null;
                    int parameter_list$listleft = ((Symbol)stack.elementAt(top-0)).left;
                    int parameter_list$listright = ((Symbol)stack.elementAt(top-0)).right;
                    List parameter_list$list = (List)((Symbol) stack.elementAt(top-0)).value;
                    RESULT = parameter_list$list;
                    return new Symbol(10, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // The first parameter starts a one-element list.
            case 21:
                {
                    List RESULT = null;
                    int parameterleft = ((Symbol)stack.elementAt(top-0)).left;
                    int parameterright = ((Symbol)stack.elementAt(top-0)).right;
                    Parameter parameter = (Parameter)((Symbol) stack.elementAt(top-0)).value;

                    List l = new ArrayList();
                    l.add(parameter);
                    RESULT = l;
                    return new Symbol(11, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Three symbols with a separator at top-1 whose value is ignored. The parameter at
            // top-0 is appended to the list at top-2, so p1, p2, p3 end up as [p1, p2, p3].
            case 22:
                {
                    List RESULT = null;
                    int parameter_list$listleft = ((Symbol)stack.elementAt(top-2)).left;
                    int parameter_list$listright = ((Symbol)stack.elementAt(top-2)).right;
                    List parameter_list$list = (List)((Symbol) stack.elementAt(top-2)).value;
                    int parameterleft = ((Symbol)stack.elementAt(top-0)).left;
                    int parameterright = ((Symbol)stack.elementAt(top-0)).right;
                    Parameter parameter = (Parameter)((Symbol) stack.elementAt(top-0)).value;

                    RESULT = parameter_list$list;
                    parameter_list$list.add(parameter);
                    return new Symbol(11, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Two symbols: the type at top-1 comes before the name at top-0. The name arrives as a
            // String and is wrapped in a new Variable, so each parameter gets its own Variable
            // object.
            case 23:
                {
                    Parameter RESULT = null;
                    int datatypeleft = ((Symbol)stack.elementAt(top-1)).left;
                    int datatyperight = ((Symbol)stack.elementAt(top-1)).right;
                    Datatype datatype = (Datatype)((Symbol) stack.elementAt(top-1)).value;
                    int variableleft = ((Symbol)stack.elementAt(top-0)).left;
                    int variableright = ((Symbol)stack.elementAt(top-0)).right;
                    String variable = (String)((Symbol) stack.elementAt(top-0)).value;

                    Parameter p = new Parameter(new Variable(variable), datatype);
                    RESULT = p;
                    return new Symbol(12, ((Symbol)stack.elementAt(top-1)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // A single node type is used as the type itself, with no wrapping.
            case 24:
                {
                    Datatype RESULT = null;
                    int nodetypeleft = ((Symbol)stack.elementAt(top-0)).left;
                    int nodetyperight = ((Symbol)stack.elementAt(top-0)).right;
                    Datatype nodetype = (Datatype)((Symbol) stack.elementAt(top-0)).value;
                    RESULT = nodetype;
                    return new Symbol(13, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Four-symbol form whose inner type sits at top-1. It is wrapped in a CollectionType
            // built with code 2, while the symbols at top-3, top-2 and top-0 only widen the span.
            case 25:
                {
                    CollectionType RESULT = null;
                    int nodetypeleft = ((Symbol)stack.elementAt(top-1)).left;
                    int nodetyperight = ((Symbol)stack.elementAt(top-1)).right;
                    Datatype nodetype = (Datatype)((Symbol) stack.elementAt(top-1)).value;

                    RESULT = new CollectionType(2, nodetype);
                    return new Symbol(13, ((Symbol)stack.elementAt(top-3)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // A named type: the Identifier at top-0 is wrapped in a new Datatype.
            case 26:
                {
                    Datatype RESULT = null;
                    int idleft = ((Symbol)stack.elementAt(top-0)).left;
                    int idright = ((Symbol)stack.elementAt(top-0)).right;
                    Identifier id = (Identifier)((Symbol) stack.elementAt(top-0)).value;

                    RESULT = new Datatype(id);
                    return new Symbol(14, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Returns the shared ELEMENT constant, so every occurrence yields the same object
            // rather than a new node.
            case 27:
                {
                    Datatype RESULT = null;
                    RESULT = Datatype.ELEMENT;
                    return new Symbol(14, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Two-symbol type that is reported through report_error and then reduced anyway. The
            // value is null, so whatever consumes this symbol, such as case 23 or 24, receives a
            // null Datatype.
            case 28:
                {
                    Object RESULT = null;
                    parser.report_error("not supported datatype!", null);
                    return new Symbol(14, ((Symbol)stack.elementAt(top-1)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Returns the shared ATTRIBUTE constant, the same object for every occurrence.
            case 29:
                {
                    Datatype RESULT = null;
                    RESULT = Datatype.ATTRIBUTE;
                    return new Symbol(14, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // The expression passes through unchanged; only the symbol id differs.
            case 30:
                {
                    XQueryNode RESULT = null;
                    int expressionleft = ((Symbol)stack.elementAt(top-0)).left;
                    int expressionright = ((Symbol)stack.elementAt(top-0)).right;
                    XQueryNode expression = (XQueryNode)((Symbol) stack.elementAt(top-0)).value;
                    RESULT = expression;
                    return new Symbol(15, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Five symbols: the sorted expression at top-4 and the sort-spec list at top-1. Top-3,
            // top-2 and top-0 are tokens whose values are unused.
            case 31:
                {
                    SortbyExpr RESULT = null;
                    int expressionleft = ((Symbol)stack.elementAt(top-4)).left;
                    int expressionright = ((Symbol)stack.elementAt(top-4)).right;
                    XQueryNode expression = (XQueryNode)((Symbol) stack.elementAt(top-4)).value;
                    int sort_spec_listleft = ((Symbol)stack.elementAt(top-1)).left;
                    int sort_spec_listright = ((Symbol)stack.elementAt(top-1)).right;
                    List sort_spec_list = (List)((Symbol) stack.elementAt(top-1)).value;

                    // Specs are added in list order, so the first key written is the first one
                    // added to the SortbyExpr.
                    SortbyExpr sort = new SortbyExpr(expression);
                    for (SortSpec s : (List<SortSpec>) sort_spec_list) {
                        sort.add(s);
                    }
                    RESULT = sort;
                    return new Symbol(15, ((Symbol)stack.elementAt(top-4)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // The first sort spec starts a one-element list.
            case 32:
                {
                    List RESULT = null;
                    int sort_specleft = ((Symbol)stack.elementAt(top-0)).left;
                    int sort_specright = ((Symbol)stack.elementAt(top-0)).right;
                    SortSpec sort_spec = (SortSpec)((Symbol) stack.elementAt(top-0)).value;

                    List l = new ArrayList();
                    l.add(sort_spec);
                    RESULT = l;
                    return new Symbol(41, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // The spec at top-0 is appended to the list at top-2, skipping the separator at top-1,
            // so specs keep the order they were written in.
            case 33:
                {
                    List RESULT = null;
                    int sort_spec_listleft = ((Symbol)stack.elementAt(top-2)).left;
                    int sort_spec_listright = ((Symbol)stack.elementAt(top-2)).right;
                    List sort_spec_list = (List)((Symbol) stack.elementAt(top-2)).value;
                    int sort_specleft = ((Symbol)stack.elementAt(top-0)).left;
                    int sort_specright = ((Symbol)stack.elementAt(top-0)).right;
                    SortSpec sort_spec = (SortSpec)((Symbol) stack.elementAt(top-0)).value;

                    RESULT = sort_spec_list;
                    sort_spec_list.add(sort_spec);
                    return new Symbol(41, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // A bare key of one symbol gets SortSpec code 1.
            case 34:
                {
                    SortSpec RESULT = null;
                    int expressionleft = ((Symbol)stack.elementAt(top-0)).left;
                    int expressionright = ((Symbol)stack.elementAt(top-0)).right;
                    XQueryNode expression = (XQueryNode)((Symbol) stack.elementAt(top-0)).value;

                    SortSpec s = new SortSpec(1, expression);
                    RESULT = s;
                    return new Symbol(42, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Two symbols, with the key at top-1 and a trailing token at top-0. It also gets code
            // 1, so this form builds the same node as case 34 and differs only in its span.
            case 35:
                {
                    SortSpec RESULT = null;
                    int expressionleft = ((Symbol)stack.elementAt(top-1)).left;
                    int expressionright = ((Symbol)stack.elementAt(top-1)).right;
                    XQueryNode expression = (XQueryNode)((Symbol) stack.elementAt(top-1)).value;

                    SortSpec s = new SortSpec(1, expression);
                    RESULT = s;
                    return new Symbol(42, ((Symbol)stack.elementAt(top-1)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Two symbols with the key at top-1. Code 2 is used here, which makes this the only
            // sort-spec rule whose node differs from the bare form.
            case 36:
                {
                    SortSpec RESULT = null;
                    int expressionleft = ((Symbol)stack.elementAt(top-1)).left;
                    int expressionright = ((Symbol)stack.elementAt(top-1)).right;
                    XQueryNode expression = (XQueryNode)((Symbol) stack.elementAt(top-1)).value;

                    SortSpec s = new SortSpec(2, expression);
                    RESULT = s;
                    return new Symbol(42, ((Symbol)stack.elementAt(top-1)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // A single operand passes up unchanged, so an expression with no operator at this
            // level adds no node.
            case 37:
                {
                    XQueryNode RESULT = null;
                    int comparison_exprleft = ((Symbol)stack.elementAt(top-0)).left;
                    int comparison_exprright = ((Symbol)stack.elementAt(top-0)).right;
                    XQueryNode comparison_expr = (XQueryNode)((Symbol) stack.elementAt(top-0)).value;
                    RESULT = comparison_expr;
                    return new Symbol(16, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Binary form: operands at top-2 and top-0, with the operator token at top-1 left
            // unread; builds an Operator with code 1.
            case 38:
                {
                    Operator RESULT = null;
                    int exprleft = ((Symbol)stack.elementAt(top-2)).left;
                    int exprright = ((Symbol)stack.elementAt(top-2)).right;
                    XQueryNode expr = (XQueryNode)((Symbol) stack.elementAt(top-2)).value;
                    int otherleft = ((Symbol)stack.elementAt(top-0)).left;
                    int otherright = ((Symbol)stack.elementAt(top-0)).right;
                    XQueryNode other = (XQueryNode)((Symbol) stack.elementAt(top-0)).value;

                    Operator op = new Operator(1, expr, other);
                    RESULT = op;
                    return new Symbol(16, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // A single operand passes up unchanged.
            case 39:
                {
                    XQueryNode RESULT = null;
                    int and_exprleft = ((Symbol)stack.elementAt(top-0)).left;
                    int and_exprright = ((Symbol)stack.elementAt(top-0)).right;
                    XQueryNode and_expr = (XQueryNode)((Symbol) stack.elementAt(top-0)).value;
                    RESULT = and_expr;
                    return new Symbol(17, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Binary form that builds an Operator with code 2 from top-2 and top-0.
            case 40:
                {
                    Operator RESULT = null;
                    int comparison_exprleft = ((Symbol)stack.elementAt(top-2)).left;
                    int comparison_exprright = ((Symbol)stack.elementAt(top-2)).right;
                    XQueryNode comparison_expr = (XQueryNode)((Symbol) stack.elementAt(top-2)).value;
                    int and_exprleft = ((Symbol)stack.elementAt(top-0)).left;
                    int and_exprright = ((Symbol)stack.elementAt(top-0)).right;
                    XQueryNode and_expr = (XQueryNode)((Symbol) stack.elementAt(top-0)).value;

                    Operator op = new Operator(2, comparison_expr, and_expr);
                    RESULT = op;
                    return new Symbol(17, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // A single operand passes up unchanged.
            case 41:
                {
                    XQueryNode RESULT = null;
                    int equality_exprleft = ((Symbol)stack.elementAt(top-0)).left;
                    int equality_exprright = ((Symbol)stack.elementAt(top-0)).right;
                    XQueryNode equality_expr = (XQueryNode)((Symbol) stack.elementAt(top-0)).value;
                    RESULT = equality_expr;
                    return new Symbol(18, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Two-symbol prefix form. The operand at top-0 goes to the one-operand Operator
            // constructor with code 3, and the prefix token at top-1 only sets the left edge of
            // the span.
            case 42:
                {
                    Operator RESULT = null;
                    int and_exprleft = ((Symbol)stack.elementAt(top-0)).left;
                    int and_exprright = ((Symbol)stack.elementAt(top-0)).right;
                    XQueryNode and_expr = (XQueryNode)((Symbol) stack.elementAt(top-0)).value;

                    Operator op = new Operator(3, and_expr);
                    RESULT = op;
                    return new Symbol(18, ((Symbol)stack.elementAt(top-1)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // A single operand passes up unchanged.
            case 43:
                {
                    XQueryNode RESULT = null;
                    int relational_exprleft = ((Symbol)stack.elementAt(top-0)).left;
                    int relational_exprright = ((Symbol)stack.elementAt(top-0)).right;
                    XQueryNode relational_expr = (XQueryNode)((Symbol) stack.elementAt(top-0)).value;
                    RESULT = relational_expr;
                    return new Symbol(19, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Binary form with code 5, operands at top-2 and top-0.
            case 44:
                {
                    Operator RESULT = null;
                    int equality_exprleft = ((Symbol)stack.elementAt(top-2)).left;
                    int equality_exprright = ((Symbol)stack.elementAt(top-2)).right;
                    XQueryNode equality_expr = (XQueryNode)((Symbol) stack.elementAt(top-2)).value;
                    int relational_exprleft = ((Symbol)stack.elementAt(top-0)).left;
                    int relational_exprright = ((Symbol)stack.elementAt(top-0)).right;
                    XQueryNode relational_expr = (XQueryNode)((Symbol) stack.elementAt(top-0)).value;

                    Operator op = new Operator(5, equality_expr, relational_expr);
                    RESULT = op;
                    return new Symbol(19, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Same shape as case 44 but with code 21. The two rules differ only in which token sat
            // at top-1, and that difference survives only as the code.
            case 45:
                {
                    Operator RESULT = null;
                    int equality_exprleft = ((Symbol)stack.elementAt(top-2)).left;
                    int equality_exprright = ((Symbol)stack.elementAt(top-2)).right;
                    XQueryNode equality_expr = (XQueryNode)((Symbol) stack.elementAt(top-2)).value;
                    int relational_exprleft = ((Symbol)stack.elementAt(top-0)).left;
                    int relational_exprright = ((Symbol)stack.elementAt(top-0)).right;
                    XQueryNode relational_expr = (XQueryNode)((Symbol) stack.elementAt(top-0)).value;

                    Operator op = new Operator(21, equality_expr, relational_expr);
                    RESULT = op;
                    return new Symbol(19, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // A single operand passes up unchanged.
            case 46:
                {
                    XQueryNode RESULT = null;
                    int pipe_exprleft = ((Symbol)stack.elementAt(top-0)).left;
                    int pipe_exprright = ((Symbol)stack.elementAt(top-0)).right;
                    XQueryNode pipe_expr = (XQueryNode)((Symbol) stack.elementAt(top-0)).value;
                    RESULT = pipe_expr;
                    return new Symbol(20, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Binary form with code 6, operands at top-2 and top-0.
            case 47:
                {
                    Operator RESULT = null;
                    int relational_exprleft = ((Symbol)stack.elementAt(top-2)).left;
                    int relational_exprright = ((Symbol)stack.elementAt(top-2)).right;
                    XQueryNode relational_expr = (XQueryNode)((Symbol) stack.elementAt(top-2)).value;
                    int pipe_exprleft = ((Symbol)stack.elementAt(top-0)).left;
                    int pipe_exprright = ((Symbol)stack.elementAt(top-0)).right;
                    XQueryNode pipe_expr = (XQueryNode)((Symbol) stack.elementAt(top-0)).value;

                    Operator op = new Operator(6, relational_expr, pipe_expr);
                    RESULT = op;
                    return new Symbol(20, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Binary form with code 7, the same shape as case 47.
            case 48:
                {
                    Operator RESULT = null;
                    int relational_exprleft = ((Symbol)stack.elementAt(top-2)).left;
                    int relational_exprright = ((Symbol)stack.elementAt(top-2)).right;
                    XQueryNode relational_expr = (XQueryNode)((Symbol) stack.elementAt(top-2)).value;
                    int pipe_exprleft = ((Symbol)stack.elementAt(top-0)).left;
                    int pipe_exprright = ((Symbol)stack.elementAt(top-0)).right;
                    XQueryNode pipe_expr = (XQueryNode)((Symbol) stack.elementAt(top-0)).value;

                    Operator op = new Operator(7, relational_expr, pipe_expr);
                    RESULT = op;
                    return new Symbol(20, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // A single operand passes up unchanged.
            case 49:
                {
                    XQueryNode RESULT = null;
                    int unary_exprleft = ((Symbol)stack.elementAt(top-0)).left;
                    int unary_exprright = ((Symbol)stack.elementAt(top-0)).right;
                    XQueryNode unary_expr = (XQueryNode)((Symbol) stack.elementAt(top-0)).value;
                    RESULT = unary_expr;
                    return new Symbol(21, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Binary form with code 8, operands at top-2 and top-0.
            case 50:
                {
                    Operator RESULT = null;
                    int relational_exprleft = ((Symbol)stack.elementAt(top-2)).left;
                    int relational_exprright = ((Symbol)stack.elementAt(top-2)).right;
                    XQueryNode relational_expr = (XQueryNode)((Symbol) stack.elementAt(top-2)).value;
                    int unary_exprleft = ((Symbol)stack.elementAt(top-0)).left;
                    int unary_exprright = ((Symbol)stack.elementAt(top-0)).right;
                    XQueryNode unary_expr = (XQueryNode)((Symbol) stack.elementAt(top-0)).value;

                    Operator op = new Operator(8, relational_expr, unary_expr);
                    RESULT = op;
                    return new Symbol(21, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Binary form with code 9, the same shape as case 50.
            case 51:
                {
                    Operator RESULT = null;
                    int relational_exprleft = ((Symbol)stack.elementAt(top-2)).left;
                    int relational_exprright = ((Symbol)stack.elementAt(top-2)).right;
                    XQueryNode relational_expr = (XQueryNode)((Symbol) stack.elementAt(top-2)).value;
                    int unary_exprleft = ((Symbol)stack.elementAt(top-0)).left;
                    int unary_exprright = ((Symbol)stack.elementAt(top-0)).right;
                    XQueryNode unary_expr = (XQueryNode)((Symbol) stack.elementAt(top-0)).value;

                    Operator op = new Operator(9, relational_expr, unary_expr);
                    RESULT = op;
                    return new Symbol(21, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // A path expression passes up unchanged.
            case 52:
                {
                    XQueryNode RESULT = null;
                    int path_exprleft = ((Symbol)stack.elementAt(top-0)).left;
                    int path_exprright = ((Symbol)stack.elementAt(top-0)).right;
                    XQueryNode path_expr = (XQueryNode)((Symbol) stack.elementAt(top-0)).value;
                    RESULT = path_expr;
                    return new Symbol(22, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // The value at top-0 passes up under the same id as case 52, so the rules above cannot
            // tell the two forms apart.
            case 53:
                {
                    XQueryNode RESULT = null;
                    int relational_expr_literalleft = ((Symbol)stack.elementAt(top-0)).left;
                    int relational_expr_literalright = ((Symbol)stack.elementAt(top-0)).right;
                    XQueryNode relational_expr_literal = (XQueryNode)((Symbol) stack.elementAt(top-0)).value;
                    RESULT = relational_expr_literal;
                    return new Symbol(22, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // A single operand passes up unchanged.
            case 54:
                {
                    XQueryNode RESULT = null;
                    int mult_exprleft = ((Symbol)stack.elementAt(top-0)).left;
                    int mult_exprright = ((Symbol)stack.elementAt(top-0)).right;
                    XQueryNode mult_expr = (XQueryNode)((Symbol) stack.elementAt(top-0)).value;
                    RESULT = mult_expr;
                    return new Symbol(23, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Binary form whose code is not fixed: it is the Integer value of the middle symbol at
            // top-1. A middle value of 12, for example, gives new Operator(12, left, right).
            case 55:
                {
                    Operator RESULT = null;
                    int pipe_exprleft = ((Symbol)stack.elementAt(top-2)).left;
                    int pipe_exprright = ((Symbol)stack.elementAt(top-2)).right;
                    XQueryNode pipe_expr = (XQueryNode)((Symbol) stack.elementAt(top-2)).value;
                    int compareStatusleft = ((Symbol)stack.elementAt(top-1)).left;
                    int compareStatusright = ((Symbol)stack.elementAt(top-1)).right;
                    Integer compareStatus = (Integer)((Symbol) stack.elementAt(top-1)).value;
                    int mult_exprleft = ((Symbol)stack.elementAt(top-0)).left;
                    int mult_exprright = ((Symbol)stack.elementAt(top-0)).right;
                    XQueryNode mult_expr = (XQueryNode)((Symbol) stack.elementAt(top-0)).value;

                    // intValue() unboxes the middle value, so a null there would throw a
                    // NullPointerException at this line.
                    Operator op = new Operator(compareStatus.intValue(), pipe_expr, mult_expr);
                    RESULT = op;
                    return new Symbol(23, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // A single operand passes up unchanged.
            case 56:
                {
                    XQueryNode RESULT = null;
                    int unary_exprleft = ((Symbol)stack.elementAt(top-0)).left;
                    int unary_exprright = ((Symbol)stack.elementAt(top-0)).right;
                    XQueryNode unary_expr = (XQueryNode)((Symbol) stack.elementAt(top-0)).value;
                    RESULT = unary_expr;
                    return new Symbol(24, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Binary form with code 16, operands at top-2 and top-0.
            case 57:
                {
                    Operator RESULT = null;
                    int mult_exprleft = ((Symbol)stack.elementAt(top-2)).left;
                    int mult_exprright = ((Symbol)stack.elementAt(top-2)).right;
                    XQueryNode mult_expr = (XQueryNode)((Symbol) stack.elementAt(top-2)).value;
                    int unary_exprleft = ((Symbol)stack.elementAt(top-0)).left;
                    int unary_exprright = ((Symbol)stack.elementAt(top-0)).right;
                    XQueryNode unary_expr = (XQueryNode)((Symbol) stack.elementAt(top-0)).value;

                    Operator op = new Operator(16, mult_expr, unary_expr);
                    RESULT = op;
                    return new Symbol(24, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Binary form with code 17, the same shape as case 57.
            case 58:
                {
                    Operator RESULT = null;
                    int mult_exprleft = ((Symbol)stack.elementAt(top-2)).left;
                    int mult_exprright = ((Symbol)stack.elementAt(top-2)).right;
                    XQueryNode mult_expr = (XQueryNode)((Symbol) stack.elementAt(top-2)).value;
                    int unary_exprleft = ((Symbol)stack.elementAt(top-0)).left;
                    int unary_exprright = ((Symbol)stack.elementAt(top-0)).right;
                    XQueryNode unary_expr = (XQueryNode)((Symbol) stack.elementAt(top-0)).value;

                    Operator op = new Operator(17, mult_expr, unary_expr);
                    RESULT = op;
                    return new Symbol(24, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // A single operand passes up unchanged.
            case 59:
                {
                    XQueryNode RESULT = null;
                    int plus_exprleft = ((Symbol)stack.elementAt(top-0)).left;
                    int plus_exprright = ((Symbol)stack.elementAt(top-0)).right;
                    XQueryNode plus_expr = (XQueryNode)((Symbol) stack.elementAt(top-0)).value;
                    RESULT = plus_expr;
                    return new Symbol(25, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Binary form with code 18, operands at top-2 and top-0.
            case 60:
                {
                    Operator RESULT = null;
                    int plus_exprleft = ((Symbol)stack.elementAt(top-2)).left;
                    int plus_exprright = ((Symbol)stack.elementAt(top-2)).right;
                    XQueryNode plus_expr = (XQueryNode)((Symbol) stack.elementAt(top-2)).value;
                    int minus_exprleft = ((Symbol)stack.elementAt(top-0)).left;
                    int minus_exprright = ((Symbol)stack.elementAt(top-0)).right;
                    XQueryNode minus_expr = (XQueryNode)((Symbol) stack.elementAt(top-0)).value;

                    Operator op = new Operator(18, plus_expr, minus_expr);
                    RESULT = op;
                    return new Symbol(25, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Binary form with code 19, the same shape as case 60.
            case 61:
                {
                    Operator RESULT = null;
                    int plus_exprleft = ((Symbol)stack.elementAt(top-2)).left;
                    int plus_exprright = ((Symbol)stack.elementAt(top-2)).right;
                    XQueryNode plus_expr = (XQueryNode)((Symbol) stack.elementAt(top-2)).value;
                    int minus_exprleft = ((Symbol)stack.elementAt(top-0)).left;
                    int minus_exprright = ((Symbol)stack.elementAt(top-0)).right;
                    XQueryNode minus_expr = (XQueryNode)((Symbol) stack.elementAt(top-0)).value;

                    Operator op = new Operator(19, plus_expr, minus_expr);
                    RESULT = op;
                    return new Symbol(25, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Binary form with code 20, the same shape as case 60.
            case 62:
                {
                    Operator RESULT = null;
                    int plus_exprleft = ((Symbol)stack.elementAt(top-2)).left;
                    int plus_exprright = ((Symbol)stack.elementAt(top-2)).right;
                    XQueryNode plus_expr = (XQueryNode)((Symbol) stack.elementAt(top-2)).value;
                    int minus_exprleft = ((Symbol)stack.elementAt(top-0)).left;
                    int minus_exprright = ((Symbol)stack.elementAt(top-0)).right;
                    XQueryNode minus_expr = (XQueryNode)((Symbol) stack.elementAt(top-0)).value;

                    Operator op = new Operator(20, plus_expr, minus_expr);
                    RESULT = op;
                    return new Symbol(25, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // A single operand passes up unchanged.
            case 63:
                {
                    XQueryNode RESULT = null;
                    int set_exprleft = ((Symbol)stack.elementAt(top-0)).left;
                    int set_exprright = ((Symbol)stack.elementAt(top-0)).right;
                    XQueryNode set_expr = (XQueryNode)((Symbol) stack.elementAt(top-0)).value;
                    RESULT = set_expr;
                    return new Symbol(26, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Prefix form with one operand and code 16, the same code that case 57 uses for its
            // two-operand form. Only the constructor arity tells the two apart in the tree.
            case 64:
                {
                    Operator RESULT = null;
                    int set_exprleft = ((Symbol)stack.elementAt(top-0)).left;
                    int set_exprright = ((Symbol)stack.elementAt(top-0)).right;
                    XQueryNode set_expr = (XQueryNode)((Symbol) stack.elementAt(top-0)).value;

                    Operator op = new Operator(16, set_expr);
                    RESULT = op;
                    return new Symbol(26, ((Symbol)stack.elementAt(top-1)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Prefix form with one operand and code 17, mirroring case 64; the prefix token at
            // top-1 only sets the left edge.
            case 65:
                {
                    Operator RESULT = null;
                    int set_exprleft = ((Symbol)stack.elementAt(top-0)).left;
                    int set_exprright = ((Symbol)stack.elementAt(top-0)).right;
                    XQueryNode set_expr = (XQueryNode)((Symbol) stack.elementAt(top-0)).value;

                    Operator op = new Operator(17, set_expr);
                    RESULT = op;
                    return new Symbol(26, ((Symbol)stack.elementAt(top-1)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // A primary expression at top-1 followed by its predicate list at top-0.
            case 66:
                {
                    XQueryNode RESULT = null;
                    int primary_exprleft = ((Symbol)stack.elementAt(top-1)).left;
                    int primary_exprright = ((Symbol)stack.elementAt(top-1)).right;
                    XQueryNode primary_expr = (XQueryNode)((Symbol) stack.elementAt(top-1)).value;
                    int predicate_listleft = ((Symbol)stack.elementAt(top-0)).left;
                    int predicate_listright = ((Symbol)stack.elementAt(top-0)).right;
                    List predicate_list = (List)((Symbol) stack.elementAt(top-0)).value;

                    XQueryNode pe;
                    // Only a non-empty list produces a PredicatedExpr, so an expression without
                    // predicates reaches the tree bare and no empty wrapper appears. With [p1, p2]
                    // the wrapper gets p1 then p2. A null list would throw at the isEmpty call.
                    if (!predicate_list.isEmpty()) {
                        PredicatedExpr pre = new PredicatedExpr(primary_expr);
                        for (Predicate p : (List<Predicate>) predicate_list) {
                            pre.add(p);
                        }
                        pe = pre;
                    } else {
                        pe = primary_expr;
                    }
                    RESULT = pe;
                    return new Symbol(27, ((Symbol)stack.elementAt(top-1)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // A PathExpr passes up unchanged under the same id as case 66.
            case 67:
                {
                    PathExpr RESULT = null;
                    int path_exprleft = ((Symbol)stack.elementAt(top-0)).left;
                    int path_exprright = ((Symbol)stack.elementAt(top-0)).right;
                    PathExpr path_expr = (PathExpr)((Symbol) stack.elementAt(top-0)).value;
                    RESULT = path_expr;
                    return new Symbol(27, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Makes sure the value for this id is a PathExpr.
            case 68:
                {
                    PathExpr RESULT = null;
                    int primary_exprleft = ((Symbol)stack.elementAt(top-0)).left;
                    int primary_exprright = ((Symbol)stack.elementAt(top-0)).right;
                    XQueryNode primary_expr = (XQueryNode)((Symbol) stack.elementAt(top-0)).value;

                    PathExpr pe;
                    // An existing PathExpr is reused as it is rather than wrapped again, so a path
                    // never gains an extra single-child layer.
                    if (!(primary_expr instanceof PathExpr)) {
                        pe = new PathExpr(primary_expr);
                    } else {
                        pe = (PathExpr)primary_expr;
                    }
                    RESULT = pe;
                    return new Symbol(28, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Two-symbol prefix form: the operand becomes a PathExpr built with code 1, and the
            // prefix token widens the span.
            case 69:
                {
                    PathExpr RESULT = null;
                    int primary_exprleft = ((Symbol)stack.elementAt(top-0)).left;
                    int primary_exprright = ((Symbol)stack.elementAt(top-0)).right;
                    XQueryNode primary_expr = (XQueryNode)((Symbol) stack.elementAt(top-0)).value;

                    PathExpr pe = new PathExpr(1, primary_expr);
                    RESULT = pe;
                    return new Symbol(28, ((Symbol)stack.elementAt(top-1)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Same as case 69, but the PathExpr is built with code 2.
            case 70:
                {
                    PathExpr RESULT = null;
                    int primary_exprleft = ((Symbol)stack.elementAt(top-0)).left;
                    int primary_exprright = ((Symbol)stack.elementAt(top-0)).right;
                    XQueryNode primary_expr = (XQueryNode)((Symbol) stack.elementAt(top-0)).value;

                    PathExpr pe = new PathExpr(2, primary_expr);
                    RESULT = pe;
                    return new Symbol(28, ((Symbol)stack.elementAt(top-1)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Four symbols: the left primary at top-3, its predicates at top-2, a separator at
            // top-1, and the right-hand part at top-0.
            case 71:
                {
                    PathExpr RESULT = null;
                    int primary_exprleft = ((Symbol)stack.elementAt(top-3)).left;
                    int primary_exprright = ((Symbol)stack.elementAt(top-3)).right;
                    XQueryNode primary_expr = (XQueryNode)((Symbol) stack.elementAt(top-3)).value;
                    int predicate_listleft = ((Symbol)stack.elementAt(top-2)).left;
                    int predicate_listright = ((Symbol)stack.elementAt(top-2)).right;
                    List predicate_list = (List)((Symbol) stack.elementAt(top-2)).value;
                    int primary_expr_rightleft = ((Symbol)stack.elementAt(top-0)).left;
                    int primary_expr_rightright = ((Symbol)stack.elementAt(top-0)).right;
                    XQueryNode primary_expr_right = (XQueryNode)((Symbol) stack.elementAt(top-0)).value;

                    // The predicates bind to the left primary only. They are wrapped the same way
                    // as in case 66 before the step is joined.
                    XQueryNode pe = primary_expr;
                    if (!predicate_list.isEmpty()) {
                        PredicatedExpr pre = new PredicatedExpr(primary_expr);
                        for (Predicate p : (List<Predicate>) predicate_list) {
                            pre.add(p);
                        }
                        pe = pre;
                    }
                    // Code 1 joins the left part, predicated or bare, and the right part into a
                    // two-part PathExpr.
                    PathExpr expr = new PathExpr(1, pe, primary_expr_right);
                    RESULT = expr;
                    return new Symbol(28, ((Symbol)stack.elementAt(top-3)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Same as case 71, but the two parts are joined with code 2.
            case 72:
                {
                    PathExpr RESULT = null;
                    int primary_exprleft = ((Symbol)stack.elementAt(top-3)).left;
                    int primary_exprright = ((Symbol)stack.elementAt(top-3)).right;
                    XQueryNode primary_expr = (XQueryNode)((Symbol) stack.elementAt(top-3)).value;
                    int predicate_listleft = ((Symbol)stack.elementAt(top-2)).left;
                    int predicate_listright = ((Symbol)stack.elementAt(top-2)).right;
                    List predicate_list = (List)((Symbol) stack.elementAt(top-2)).value;
                    int primary_expr_rightleft = ((Symbol)stack.elementAt(top-0)).left;
                    int primary_expr_rightright = ((Symbol)stack.elementAt(top-0)).right;
                    XQueryNode primary_expr_right = (XQueryNode)((Symbol) stack.elementAt(top-0)).value;

                    XQueryNode pe = primary_expr;
                    if (!predicate_list.isEmpty()) {
                        PredicatedExpr pre = new PredicatedExpr(primary_expr);
                        for (Predicate p : (List<Predicate>) predicate_list) {
                            pre.add(p);
                        }
                        pe = pre;
                    }
                    PathExpr expr = new PathExpr(2, pe, primary_expr_right);
                    RESULT = expr;
                    return new Symbol(28, ((Symbol)stack.elementAt(top-3)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Like case 66 but reduced to a different id: the primary is wrapped in a
            // PredicatedExpr only when predicates are present.
            case 73:
                {
                    XQueryNode RESULT = null;
                    int primary_exprleft = ((Symbol)stack.elementAt(top-1)).left;
                    int primary_exprright = ((Symbol)stack.elementAt(top-1)).right;
                    XQueryNode primary_expr = (XQueryNode)((Symbol) stack.elementAt(top-1)).value;
                    int predicate_listleft = ((Symbol)stack.elementAt(top-0)).left;
                    int predicate_listright = ((Symbol)stack.elementAt(top-0)).right;
                    List predicate_list = (List)((Symbol) stack.elementAt(top-0)).value;

                    XQueryNode pe = primary_expr;
                    if (!predicate_list.isEmpty()) {
                        PredicatedExpr pre = new PredicatedExpr(primary_expr);
                        for (Predicate p : (List<Predicate>) predicate_list) {
                            pre.add(p);
                        }
                        pe = pre;
                    }
                    RESULT = pe;
                    return new Symbol(29, ((Symbol)stack.elementAt(top-1)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Four symbols: left name test at top-3, separator at top-2, right name test at top-1
            // and its predicates at top-0. Here the predicates belong to the right-hand test, the
            // reverse of case 71.
            case 74:
                {
                    PathExpr RESULT = null;
                    int nametestleft = ((Symbol)stack.elementAt(top-3)).left;
                    int nametestright = ((Symbol)stack.elementAt(top-3)).right;
                    XQueryNode nametest = (XQueryNode)((Symbol) stack.elementAt(top-3)).value;
                    int nametest_rightleft = ((Symbol)stack.elementAt(top-1)).left;
                    int nametest_rightright = ((Symbol)stack.elementAt(top-1)).right;
                    XQueryNode nametest_right = (XQueryNode)((Symbol) stack.elementAt(top-1)).value;
                    int predicate_list_rightleft = ((Symbol)stack.elementAt(top-0)).left;
                    int predicate_list_rightright = ((Symbol)stack.elementAt(top-0)).right;
                    List predicate_list_right = (List)((Symbol) stack.elementAt(top-0)).value;

                    // With no predicates the right test is used bare; otherwise a PredicatedExpr
                    // wraps it, with the predicates in source order.
                    XQueryNode right = nametest_right;
                    if (!predicate_list_right.isEmpty()) {
                        PredicatedExpr pre = new PredicatedExpr(nametest_right);
                        for (Predicate p : (List<Predicate>) predicate_list_right) {
                            pre.add(p);
                        }
                        right = pre;
                    }

                    // Joined with code 1; the left test is never wrapped in this rule.
                    PathExpr expr = new PathExpr(1, nametest, right);
                    RESULT = expr;
                    return new Symbol(29, ((Symbol)stack.elementAt(top-3)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Same as case 74, but the parts are joined with code 2.
            case 75:
                {
                    PathExpr RESULT = null;
                    int nametestleft = ((Symbol)stack.elementAt(top-3)).left;
                    int nametestright = ((Symbol)stack.elementAt(top-3)).right;
                    XQueryNode nametest = (XQueryNode)((Symbol) stack.elementAt(top-3)).value;
                    int nametest_rightleft = ((Symbol)stack.elementAt(top-1)).left;
                    int nametest_rightright = ((Symbol)stack.elementAt(top-1)).right;
                    XQueryNode nametest_right = (XQueryNode)((Symbol) stack.elementAt(top-1)).value;
                    int predicate_list_rightleft = ((Symbol)stack.elementAt(top-0)).left;
                    int predicate_list_rightright = ((Symbol)stack.elementAt(top-0)).right;
                    List predicate_list_right = (List)((Symbol) stack.elementAt(top-0)).value;

                    XQueryNode right = nametest_right;
                    if (!predicate_list_right.isEmpty()) {
                        PredicatedExpr pre = new PredicatedExpr(nametest_right);
                        for (Predicate p : (List<Predicate>) predicate_list_right) {
                            pre.add(p);
                        }
                        right = pre;
                    }

                    PathExpr expr = new PathExpr(2, nametest, right);
                    RESULT = expr;
                    return new Symbol(29, ((Symbol)stack.elementAt(top-3)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // A name test passes up unchanged.
            case 76:
                {
                    XQueryNode RESULT = null;
                    int nametestleft = ((Symbol)stack.elementAt(top-0)).left;
                    int nametestright = ((Symbol)stack.elementAt(top-0)).right;
                    XQueryNode nametest = (XQueryNode)((Symbol) stack.elementAt(top-0)).value;
                    RESULT = nametest;
                    return new Symbol(30, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Three symbols: the kind test at top-2 is the value, and the two trailing tokens at
            // top-1 and top-0 only extend the span.
            case 77:
                {
                    NodeType RESULT = null;
                    int kind_testleft = ((Symbol)stack.elementAt(top-2)).left;
                    int kind_testright = ((Symbol)stack.elementAt(top-2)).right;
                    NodeType kind_test = (NodeType)((Symbol) stack.elementAt(top-2)).value;
                    RESULT = kind_test;
                    return new Symbol(30, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Two-symbol form: the test at top-0 is wrapped in an AxisSpecifier with code 1, and
            // the token at top-1 opens the span.
            case 78:
                {
                    AxisSpecifier RESULT = null;
                    int nodetestleft = ((Symbol)stack.elementAt(top-0)).left;
                    int nodetestright = ((Symbol)stack.elementAt(top-0)).right;
                    XQueryNode nodetest = (XQueryNode)((Symbol) stack.elementAt(top-0)).value;

                    AxisSpecifier axis = new AxisSpecifier(1, nodetest);
                    RESULT = axis;
                    return new Symbol(30, ((Symbol)stack.elementAt(top-1)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Returns the shared DOTDOT constant, the same object for every occurrence.
            case 79:
                {
                    DotDot RESULT = null;
                    RESULT = DotDot.DOTDOT;
                    return new Symbol(30, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Three symbols: the name test at top-2 and the facet at top-0 are joined as a
            // PathExpr with code 3, and the separator at top-1 is left unread.
            case 80:
                {
                    PathExpr RESULT = null;
                    int nametestleft = ((Symbol)stack.elementAt(top-2)).left;
                    int nametestright = ((Symbol)stack.elementAt(top-2)).right;
                    XQueryNode nametest = (XQueryNode)((Symbol) stack.elementAt(top-2)).value;
                    int facetleft = ((Symbol)stack.elementAt(top-0)).left;
                    int facetright = ((Symbol)stack.elementAt(top-0)).right;
                    XQueryNode facet = (XQueryNode)((Symbol) stack.elementAt(top-0)).value;

                    PathExpr expr = new PathExpr(3, nametest, facet);
                    RESULT = expr;
                    return new Symbol(30, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Empty predicate list with a zero-width span. A new list is made each time, so the
            // predicate lists of different steps are never shared.
            case 81:
                {
                    List RESULT = null;
                    List l = new ArrayList();
                    RESULT = l;
                    return new Symbol(36, ((Symbol)stack.elementAt(top-0)).right, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Left-recursive append with no separator, so predicates written one after another
            // collect in the list at top-1. For two predicates p1 then p2 the list goes from empty
            // to [p1] to [p1, p2].
            case 82:
                {
                    List RESULT = null;
                    int predicate_listleft = ((Symbol)stack.elementAt(top-1)).left;
                    int predicate_listright = ((Symbol)stack.elementAt(top-1)).right;
                    List predicate_list = (List)((Symbol) stack.elementAt(top-1)).value;
                    int predicateleft = ((Symbol)stack.elementAt(top-0)).left;
                    int predicateright = ((Symbol)stack.elementAt(top-0)).right;
                    Predicate predicate = (Predicate)((Symbol) stack.elementAt(top-0)).value;

                    RESULT = predicate_list;
                    predicate_list.add(predicate);
                    return new Symbol(36, ((Symbol)stack.elementAt(top-1)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Three symbols with the expression in the middle at top-1; the enclosing tokens only
            // set the span.
            case 83:
                {
                    Predicate RESULT = null;
                    int expressionleft = ((Symbol)stack.elementAt(top-1)).left;
                    int expressionright = ((Symbol)stack.elementAt(top-1)).right;
                    XQueryNode expression = (XQueryNode)((Symbol) stack.elementAt(top-1)).value;

                    Predicate p = new Predicate(expression);
                    RESULT = p;
                    return new Symbol(37, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Six symbols: the predicate expression at top-3 and the expression at top-1 both go
            // into a two-argument Predicate, and the tokens at top-5, top-4, top-2 and top-0 are
            // not read.
            case 84:
                {
                    Predicate RESULT = null;
                    int predicate_expressionleft = ((Symbol)stack.elementAt(top-3)).left;
                    int predicate_expressionright = ((Symbol)stack.elementAt(top-3)).right;
                    XQueryNode predicate_expression = (XQueryNode)((Symbol) stack.elementAt(top-3)).value;
                    int expressionleft = ((Symbol)stack.elementAt(top-1)).left;
                    int expressionright = ((Symbol)stack.elementAt(top-1)).right;
                    XQueryNode expression = (XQueryNode)((Symbol) stack.elementAt(top-1)).value;

                    Predicate p = new Predicate(predicate_expression, expression);
                    RESULT = p;
                    return new Symbol(37, ((Symbol)stack.elementAt(top-5)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // The String value of the token becomes a new Variable node.
            case 85:
                {
                    Variable RESULT = null;
                    int variableleft = ((Symbol)stack.elementAt(top-0)).left;
                    int variableright = ((Symbol)stack.elementAt(top-0)).right;
                    String variable = (String)((Symbol) stack.elementAt(top-0)).value;

                    Variable v = new Variable(variable);
                    RESULT = v;
                    return new Symbol(31, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // A literal node passes up as a primary expression.
            case 86:
                {
                    Literal RESULT = null;
                    int literalleft = ((Symbol)stack.elementAt(top-0)).left;
                    int literalright = ((Symbol)stack.elementAt(top-0)).right;
                    Literal literal = (Literal)((Symbol) stack.elementAt(top-0)).value;
                    RESULT = literal;
                    return new Symbol(31, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Four symbols: the function name at top-3 and the argument list at top-1, with tokens
            // at top-2 and top-0.
            case 87:
                {
                    FunctionCall RESULT = null;
                    int nametestleft = ((Symbol)stack.elementAt(top-3)).left;
                    int nametestright = ((Symbol)stack.elementAt(top-3)).right;
                    Identifier nametest = (Identifier)((Symbol) stack.elementAt(top-3)).value;
                    int argument_listleft = ((Symbol)stack.elementAt(top-1)).left;
                    int argument_listright = ((Symbol)stack.elementAt(top-1)).right;
                    List argument_list = (List)((Symbol) stack.elementAt(top-1)).value;

                    FunctionCall function = new FunctionCall(nametest);
                    // Arguments are added in list order, so two arguments a and b are added a
                    // first. An empty list adds nothing and still yields a FunctionCall.
                    for (XQueryNode a : (List<XQueryNode>) argument_list) {
                        function.add(a);
                    }
                    RESULT = function;
                    return new Symbol(31, ((Symbol)stack.elementAt(top-3)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Three symbols: the inner expression at top-1 is wrapped in a ParenExpr, so the
            // grouping stays visible in the tree.
            case 88:
                {
                    ParenExpr RESULT = null;
                    int expressionleft = ((Symbol)stack.elementAt(top-1)).left;
                    int expressionright = ((Symbol)stack.elementAt(top-1)).right;
                    XQueryNode expression = (XQueryNode)((Symbol) stack.elementAt(top-1)).value;

                    ParenExpr expr = new ParenExpr(expression);
                    RESULT = expr;
                    return new Symbol(31, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // An element constructor passes up unchanged.
            case 89:
                {
                    ElementConstructor RESULT = null;
                    int elementleft = ((Symbol)stack.elementAt(top-0)).left;
                    int elementright = ((Symbol)stack.elementAt(top-0)).right;
                    ElementConstructor element = (ElementConstructor)((Symbol) stack.elementAt(top-0)).value;
                    RESULT = element;
                    return new Symbol(31, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // An ExpressionList passes up unchanged.
            case 90:
                {
                    ExpressionList RESULT = null;
                    int enclosed_exprleft = ((Symbol)stack.elementAt(top-0)).left;
                    int enclosed_exprright = ((Symbol)stack.elementAt(top-0)).right;
                    ExpressionList enclosed_expr = (ExpressionList)((Symbol) stack.elementAt(top-0)).value;
                    RESULT = enclosed_expr;
                    return new Symbol(31, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Six-symbol form that is reported through report_error and reduced with a null value,
            // so the enclosing expression receives null in its place.
            case 91:
                {
                    Object RESULT = null;
                    parser.report_error("not supported operation: casting", null);
                    return new Symbol(31, ((Symbol)stack.elementAt(top-5)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Three-symbol form handled like case 91: it is reported and then reduced with a null
            // value.
            case 92:
                {
                    Object RESULT = null;
                    parser.report_error("not supported operation: instanceof", null);
                    return new Symbol(31, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Returns the shared DOT constant for every occurrence.
            case 93:
                {
                    Dot RESULT = null;
                    RESULT = Dot.DOT;
                    return new Symbol(31, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // The token's String is wrapped in a new StringLiteral.
            case 94:
                {
                    StringLiteral RESULT = null;
                    int stringleft = ((Symbol)stack.elementAt(top-0)).left;
                    int stringright = ((Symbol)stack.elementAt(top-0)).right;
                    String string = (String)((Symbol) stack.elementAt(top-0)).value;

                    StringLiteral l = new StringLiteral(string);
                    RESULT = l;
                    return new Symbol(38, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // The token value must be a Long and is handed to IntegerLiteral as it is; any other
            // value type throws a ClassCastException at the cast.
            case 95:
                {
                    IntegerLiteral RESULT = null;
                    int integerleft = ((Symbol)stack.elementAt(top-0)).left;
                    int integerright = ((Symbol)stack.elementAt(top-0)).right;
                    Long integer = (Long)((Symbol) stack.elementAt(top-0)).value;

                    IntegerLiteral l = new IntegerLiteral(integer);
                    RESULT = l;
                    return new Symbol(38, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // The token value must be a Double and is wrapped in a FloatLiteral; any other type
            // fails at the cast.
            case 96:
                {
                    FloatLiteral RESULT = null;
                    int decimalleft = ((Symbol)stack.elementAt(top-0)).left;
                    int decimalright = ((Symbol)stack.elementAt(top-0)).right;
                    Double decimal = (Double)((Symbol) stack.elementAt(top-0)).value;

                    FloatLiteral l = new FloatLiteral(decimal);
                    RESULT = l;
                    return new Symbol(38, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // A BooleanLiteral at top-0 passes up unchanged.
            case 97:
                {
                    BooleanLiteral RESULT = null;
                    int boolean_literalleft = ((Symbol)stack.elementAt(top-0)).left;
                    int boolean_literalright = ((Symbol)stack.elementAt(top-0)).right;
                    BooleanLiteral boolean_literal = (BooleanLiteral)((Symbol) stack.elementAt(top-0)).value;
                    RESULT = boolean_literal;
                    return new Symbol(38, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Returns the shared TRUE constant, so every occurrence yields the same object.
            case 98:
                {
                    BooleanLiteral RESULT = null;
                    RESULT = BooleanLiteral.TRUE;
                    return new Symbol(39, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Returns the shared FALSE constant, so every occurrence yields the same object.
            case 99:
                {
                    BooleanLiteral RESULT = null;
                    RESULT = BooleanLiteral.FALSE;
                    return new Symbol(39, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // One-symbol rule that keeps only the span; its value is null.
            case 100:
                return new Symbol(33, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, null);
            // A second one-symbol alternative for the same id, also with a null value.
            case 101:
                return new Symbol(33, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, null);
            // Empty argument list with a zero-width span and a fresh list, so a call with no
            // arguments still gets a non-null list.
            case 102:
                {
                    List RESULT = null;
                    List l = new ArrayList();
                    RESULT = l;
                    return new Symbol(34, ((Symbol)stack.elementAt(top-0)).right, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // A non-empty argument list passed on as the same object.
            case 103:
                {
                    List RESULT = null;
                    int argument_list$listleft = ((Symbol)stack.elementAt(top-0)).left;
                    int argument_list$listright = ((Symbol)stack.elementAt(top-0)).right;
                    List argument_list$list = (List)((Symbol) stack.elementAt(top-0)).value;
                    RESULT = argument_list$list;
                    return new Symbol(34, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // The first argument starts a one-element list.
            case 104:
                {
                    List RESULT = null;
                    int expressionleft = ((Symbol)stack.elementAt(top-0)).left;
                    int expressionright = ((Symbol)stack.elementAt(top-0)).right;
                    XQueryNode expression = (XQueryNode)((Symbol) stack.elementAt(top-0)).value;

                    List l = new ArrayList();
                    l.add(expression);
                    RESULT = l;
                    return new Symbol(35, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Three symbols: the argument at top-0 is appended to the list at top-2 and the
            // separator at top-1 is unread, so the list keeps argument order.
            case 105:
                {
                    List RESULT = null;
                    int argument_list$listleft = ((Symbol)stack.elementAt(top-2)).left;
                    int argument_list$listright = ((Symbol)stack.elementAt(top-2)).right;
                    List argument_list$list = (List)((Symbol) stack.elementAt(top-2)).value;
                    int expressionleft = ((Symbol)stack.elementAt(top-0)).left;
                    int expressionright = ((Symbol)stack.elementAt(top-0)).right;
                    XQueryNode expression = (XQueryNode)((Symbol) stack.elementAt(top-0)).value;

                    RESULT = argument_list$list;
                    argument_list$list.add(expression);
                    return new Symbol(35, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // A FlwrExpr passes up unchanged as a primary.
            case 106:
                {
                    FlwrExpr RESULT = null;
                    int flwrleft = ((Symbol)stack.elementAt(top-0)).left;
                    int flwrright = ((Symbol)stack.elementAt(top-0)).right;
                    FlwrExpr flwr = (FlwrExpr)((Symbol) stack.elementAt(top-0)).value;
                    RESULT = flwr;
                    return new Symbol(32, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Six symbols: the condition at top-4, the then-branch at top-2 and the else-branch at
            // top-0; the tokens at top-5, top-3 and top-1 are not read.
            case 107:
                {
                    IfThenElseExpr RESULT = null;
                    int expr1left = ((Symbol)stack.elementAt(top-4)).left;
                    int expr1right = ((Symbol)stack.elementAt(top-4)).right;
                    XQueryNode expr1 = (XQueryNode)((Symbol) stack.elementAt(top-4)).value;
                    int expr2left = ((Symbol)stack.elementAt(top-2)).left;
                    int expr2right = ((Symbol)stack.elementAt(top-2)).right;
                    XQueryNode expr2 = (XQueryNode)((Symbol) stack.elementAt(top-2)).value;
                    int expr3left = ((Symbol)stack.elementAt(top-0)).left;
                    int expr3right = ((Symbol)stack.elementAt(top-0)).right;
                    XQueryNode expr3 = (XQueryNode)((Symbol) stack.elementAt(top-0)).value;

                    IfThenElseExpr e = new IfThenElseExpr(expr1, expr2, expr3);
                    RESULT = e;
                    return new Symbol(32, ((Symbol)stack.elementAt(top-5)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Six symbols: an Integer at top-5, a variable name at top-4, the binding expression
            // at top-2 and the body at top-0.
            case 108:
                {
                    QuantifierExpr RESULT = null;
                    int numleft = ((Symbol)stack.elementAt(top-5)).left;
                    int numright = ((Symbol)stack.elementAt(top-5)).right;
                    Integer num = (Integer)((Symbol) stack.elementAt(top-5)).value;
                    int variableleft = ((Symbol)stack.elementAt(top-4)).left;
                    int variableright = ((Symbol)stack.elementAt(top-4)).right;
                    String variable = (String)((Symbol) stack.elementAt(top-4)).value;
                    int expr1left = ((Symbol)stack.elementAt(top-2)).left;
                    int expr1right = ((Symbol)stack.elementAt(top-2)).right;
                    XQueryNode expr1 = (XQueryNode)((Symbol) stack.elementAt(top-2)).value;
                    int expr2left = ((Symbol)stack.elementAt(top-0)).left;
                    int expr2right = ((Symbol)stack.elementAt(top-0)).right;
                    XQueryNode expr2 = (XQueryNode)((Symbol) stack.elementAt(top-0)).value;

                    // The Integer at top-5 goes to the constructor unchanged, together with the
                    // body. Exactly one binding is then added, pairing a new Variable with the
                    // expression it ranges over.
                    QuantifierExpr e = new QuantifierExpr(num, expr2);
                    e.add(new QuantifierBinding(new Variable(variable), expr1));
                    RESULT = e;
                    return new Symbol(32, ((Symbol)stack.elementAt(top-5)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Three symbols: the clause list at top-2, the where clause at top-1 and the return
            // expression at top-0.
            case 109:
                {
                    FlwrExpr RESULT = null;
                    int flwr_clause_listleft = ((Symbol)stack.elementAt(top-2)).left;
                    int flwr_clause_listright = ((Symbol)stack.elementAt(top-2)).right;
                    List flwr_clause_list = (List)((Symbol) stack.elementAt(top-2)).value;
                    int where_clauseleft = ((Symbol)stack.elementAt(top-1)).left;
                    int where_clauseright = ((Symbol)stack.elementAt(top-1)).right;
                    WhereClause where_clause = (WhereClause)((Symbol) stack.elementAt(top-1)).value;
                    int return_clauseleft = ((Symbol)stack.elementAt(top-0)).left;
                    int return_clauseright = ((Symbol)stack.elementAt(top-0)).right;
                    XQueryNode return_clause = (XQueryNode)((Symbol) stack.elementAt(top-0)).value;

                    // The return expression is fixed at construction; clauses are attached
                    // afterwards.
                    FlwrExpr flwr = new FlwrExpr(return_clause);

                    // For and let clauses can be interleaved in one list, so each item is passed,
                    // in list order, to the add overload for its runtime type.
                    for (Object item : (List) flwr_clause_list) {
                        if (item instanceof ForClause) {
                            flwr.add((ForClause)item);
                        } else if (item instanceof LetClause) {
                            flwr.add((LetClause)item);
                        } else {
                            // Any other item goes to the fatal-error hook, with the item's string
                            // form in the message.
                            parser.report_fatal_error("Unknown FLWR clause: " + item, null);
                        }
                    }

                    // The where clause is added only after every for and let clause has been
                    // attached.
                    flwr.add(where_clause);

                    RESULT = flwr;
                    return new Symbol(43, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Two-symbol form without a where clause. The same clause loop as case 109 runs, and
            // no WhereClause is added at all, so its absence shows as add never being called
            // rather than as a null.
            case 110:
                {
                    FlwrExpr RESULT = null;
                    int flwr_clause_listleft = ((Symbol)stack.elementAt(top-1)).left;
                    int flwr_clause_listright = ((Symbol)stack.elementAt(top-1)).right;
                    List flwr_clause_list = (List)((Symbol) stack.elementAt(top-1)).value;
                    int return_clauseleft = ((Symbol)stack.elementAt(top-0)).left;
                    int return_clauseright = ((Symbol)stack.elementAt(top-0)).right;
                    XQueryNode return_clause = (XQueryNode)((Symbol) stack.elementAt(top-0)).value;

                    FlwrExpr flwr = new FlwrExpr(return_clause);

                    for (Object item : (List) flwr_clause_list) {
                        if (item instanceof ForClause) {
                            flwr.add((ForClause)item);
                        } else if (item instanceof LetClause) {
                            flwr.add((LetClause)item);
                        } else {
                            parser.report_fatal_error("Unknown FLWR clause: " + item, null);
                        }
                    }

                    RESULT = flwr;
                    return new Symbol(43, ((Symbol)stack.elementAt(top-1)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // A single clause group is already a List and becomes the running clause list as it
            // is.
            case 111:
                {
                    List RESULT = null;
                    int flwr_clauseleft = ((Symbol)stack.elementAt(top-0)).left;
                    int flwr_clauseright = ((Symbol)stack.elementAt(top-0)).right;
                    List flwr_clause = (List)((Symbol) stack.elementAt(top-0)).value;
                    RESULT = flwr_clause;
                    return new Symbol(44, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Each clause group is itself a list, so addAll flattens it into the running list. A
            // for group with two bindings followed by a let group with one gives [ForClause,
            // ForClause, LetClause].
            case 112:
                {
                    List RESULT = null;
                    int flwr_clause_listleft = ((Symbol)stack.elementAt(top-1)).left;
                    int flwr_clause_listright = ((Symbol)stack.elementAt(top-1)).right;
                    List flwr_clause_list = (List)((Symbol) stack.elementAt(top-1)).value;
                    int flwr_clauseleft = ((Symbol)stack.elementAt(top-0)).left;
                    int flwr_clauseright = ((Symbol)stack.elementAt(top-0)).right;
                    List flwr_clause = (List)((Symbol) stack.elementAt(top-0)).value;

                    RESULT = flwr_clause_list;
                    flwr_clause_list.addAll(flwr_clause);
                    return new Symbol(44, ((Symbol)stack.elementAt(top-1)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // A for group passes up as a clause group.
            case 113:
                {
                    List RESULT = null;
                    int for_clause_listleft = ((Symbol)stack.elementAt(top-0)).left;
                    int for_clause_listright = ((Symbol)stack.elementAt(top-0)).right;
                    List for_clause_list = (List)((Symbol) stack.elementAt(top-0)).value;
                    RESULT = for_clause_list;
                    return new Symbol(45, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // A let group passes up as a clause group.
            case 114:
                {
                    List RESULT = null;
                    int let_clause_listleft = ((Symbol)stack.elementAt(top-0)).left;
                    int let_clause_listright = ((Symbol)stack.elementAt(top-0)).right;
                    List let_clause_list = (List)((Symbol) stack.elementAt(top-0)).value;
                    RESULT = let_clause_list;
                    return new Symbol(45, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Four symbols: the variable name at top-2 and the bound expression at top-0, with the
            // tokens at top-3 and top-1 unread. The group starts as a new list holding one
            // ForClause.
            case 115:
                {
                    List RESULT = null;
                    int variableleft = ((Symbol)stack.elementAt(top-2)).left;
                    int variableright = ((Symbol)stack.elementAt(top-2)).right;
                    String variable = (String)((Symbol) stack.elementAt(top-2)).value;
                    int order_by_exprleft = ((Symbol)stack.elementAt(top-0)).left;
                    int order_by_exprright = ((Symbol)stack.elementAt(top-0)).right;
                    XQueryNode order_by_expr = (XQueryNode)((Symbol) stack.elementAt(top-0)).value;

                    List l = new ArrayList();
                    l.add(new ForClause(new Variable(variable), order_by_expr));
                    RESULT = l;
                    return new Symbol(46, ((Symbol)stack.elementAt(top-3)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Five symbols: an existing for group at top-4, a separator at top-3, then name and
            // expression as in case 115. The new ForClause is appended to the existing list, so
            // bindings keep their order.
            case 116:
                {
                    List RESULT = null;
                    int for_clause_listleft = ((Symbol)stack.elementAt(top-4)).left;
                    int for_clause_listright = ((Symbol)stack.elementAt(top-4)).right;
                    List for_clause_list = (List)((Symbol) stack.elementAt(top-4)).value;
                    int variableleft = ((Symbol)stack.elementAt(top-2)).left;
                    int variableright = ((Symbol)stack.elementAt(top-2)).right;
                    String variable = (String)((Symbol) stack.elementAt(top-2)).value;
                    int order_by_exprleft = ((Symbol)stack.elementAt(top-0)).left;
                    int order_by_exprright = ((Symbol)stack.elementAt(top-0)).right;
                    XQueryNode order_by_expr = (XQueryNode)((Symbol) stack.elementAt(top-0)).value;

                    RESULT = for_clause_list;
                    for_clause_list.add(new ForClause(new Variable(variable), order_by_expr));
                    return new Symbol(46, ((Symbol)stack.elementAt(top-4)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Let counterpart of case 115: a new list holding one LetClause built from the name at
            // top-2 and the expression at top-0.
            case 117:
                {
                    List RESULT = null;
                    int variableleft = ((Symbol)stack.elementAt(top-2)).left;
                    int variableright = ((Symbol)stack.elementAt(top-2)).right;
                    String variable = (String)((Symbol) stack.elementAt(top-2)).value;
                    int order_by_exprleft = ((Symbol)stack.elementAt(top-0)).left;
                    int order_by_exprright = ((Symbol)stack.elementAt(top-0)).right;
                    XQueryNode order_by_expr = (XQueryNode)((Symbol) stack.elementAt(top-0)).value;

                    List l = new ArrayList();
                    l.add(new LetClause(new Variable(variable), order_by_expr));

                    RESULT = l;
                    return new Symbol(47, ((Symbol)stack.elementAt(top-3)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Let counterpart of case 116: the new LetClause goes onto the end of the group at
            // top-4.
            case 118:
                {
                    List RESULT = null;
                    int let_clause_listleft = ((Symbol)stack.elementAt(top-4)).left;
                    int let_clause_listright = ((Symbol)stack.elementAt(top-4)).right;
                    List let_clause_list = (List)((Symbol) stack.elementAt(top-4)).value;
                    int variableleft = ((Symbol)stack.elementAt(top-2)).left;
                    int variableright = ((Symbol)stack.elementAt(top-2)).right;
                    String variable = (String)((Symbol) stack.elementAt(top-2)).value;
                    int order_by_exprleft = ((Symbol)stack.elementAt(top-0)).left;
                    int order_by_exprright = ((Symbol)stack.elementAt(top-0)).right;
                    XQueryNode order_by_expr = (XQueryNode)((Symbol) stack.elementAt(top-0)).value;

                    // l is the same list as let_clause_list, not a copy, so the add grows the list
                    // passed up from below.
                    List l = let_clause_list;
                    l.add(new LetClause(new Variable(variable), order_by_expr));

                    RESULT = l;
                    return new Symbol(47, ((Symbol)stack.elementAt(top-4)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Two symbols: the expression at top-0 is wrapped in a WhereClause, and the token at
            // top-1 is unread.
            case 119:
                {
                    WhereClause RESULT = null;
                    int order_by_exprleft = ((Symbol)stack.elementAt(top-0)).left;
                    int order_by_exprright = ((Symbol)stack.elementAt(top-0)).right;
                    XQueryNode order_by_expr = (XQueryNode)((Symbol) stack.elementAt(top-0)).value;

                    WhereClause where = new WhereClause(order_by_expr);
                    RESULT = where;
                    return new Symbol(48, ((Symbol)stack.elementAt(top-1)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Two symbols: the expression at top-0 is passed through as the return part, with no
            // wrapper node built.
            case 120:
                {
                    XQueryNode RESULT = null;
                    int order_by_exprleft = ((Symbol)stack.elementAt(top-0)).left;
                    int order_by_exprright = ((Symbol)stack.elementAt(top-0)).right;
                    XQueryNode order_by_expr = (XQueryNode)((Symbol) stack.elementAt(top-0)).value;
                    RESULT = order_by_expr;
                    return new Symbol(49, ((Symbol)stack.elementAt(top-1)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Three symbols: the opening part at top-2, the content list at top-1, and the closing
            // part at top-0, whose value is not read.
            case 121:
                {
                    ElementConstructor RESULT = null;
                    int opening_element_with_attleft = ((Symbol)stack.elementAt(top-2)).left;
                    int opening_element_with_attright = ((Symbol)stack.elementAt(top-2)).right;
                    ElementConstructor opening_element_with_att = (ElementConstructor)((Symbol) stack.elementAt(top-2)).value;
                    int contentleft = ((Symbol)stack.elementAt(top-1)).left;
                    int contentright = ((Symbol)stack.elementAt(top-1)).right;
                    List content = (List)((Symbol) stack.elementAt(top-1)).value;

                    // The ElementConstructor made for the opening part is filled in place rather
                    // than copied, and content items are added in order after any attributes it
                    // already holds.
                    ElementConstructor ec = opening_element_with_att;
                    for (XQueryNode n : (List<XQueryNode>) content) {
                        ec.add(n);
                    }
                    RESULT = ec;
                    return new Symbol(52, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // An empty element passes up unchanged.
            case 122:
                {
                    ElementConstructor RESULT = null;
                    int empty_elementleft = ((Symbol)stack.elementAt(top-0)).left;
                    int empty_elementright = ((Symbol)stack.elementAt(top-0)).right;
                    ElementConstructor empty_element = (ElementConstructor)((Symbol) stack.elementAt(top-0)).value;
                    RESULT = empty_element;
                    return new Symbol(52, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Four symbols: the name at top-2 and the attribute list at top-1 build a new
            // ElementConstructor, and the tokens at top-3 and top-0 are unread.
            case 123:
                {
                    ElementConstructor RESULT = null;
                    int element_nameleft = ((Symbol)stack.elementAt(top-2)).left;
                    int element_nameright = ((Symbol)stack.elementAt(top-2)).right;
                    XQueryNode element_name = (XQueryNode)((Symbol) stack.elementAt(top-2)).value;
                    int attribute_list_elementleft = ((Symbol)stack.elementAt(top-1)).left;
                    int attribute_list_elementright = ((Symbol)stack.elementAt(top-1)).right;
                    List attribute_list_element = (List)((Symbol) stack.elementAt(top-1)).value;

                    ElementConstructor elementConstructor = new ElementConstructor(element_name);
                    // Attributes are added in source order; an empty list leaves the constructor
                    // with none.
                    for (Attribute ae : (List<Attribute>) attribute_list_element) {
                        elementConstructor.add(ae);
                    }
                    RESULT = elementConstructor;
                    return new Symbol(54, ((Symbol)stack.elementAt(top-3)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // An element name given as an Identifier passes through.
            case 124:
                {
                    Identifier RESULT = null;
                    int identifierleft = ((Symbol)stack.elementAt(top-0)).left;
                    int identifierright = ((Symbol)stack.elementAt(top-0)).right;
                    Identifier identifier = (Identifier)((Symbol) stack.elementAt(top-0)).value;
                    RESULT = identifier;
                    return new Symbol(55, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // An element name given as a String is wrapped in a new Variable, so the name node may
            // be either an Identifier or a Variable.
            case 125:
                {
                    Variable RESULT = null;
                    int name_attributeleft = ((Symbol)stack.elementAt(top-0)).left;
                    int name_attributeright = ((Symbol)stack.elementAt(top-0)).right;
                    String name_attribute = (String)((Symbol) stack.elementAt(top-0)).value;

                    Variable var = new Variable(name_attribute);
                    RESULT = var;
                    return new Symbol(55, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Empty attribute list with a zero-width span and a fresh list.
            case 126:
                {
                    List RESULT = null;
                    List l = new ArrayList();
                    RESULT = l;
                    return new Symbol(56, ((Symbol)stack.elementAt(top-0)).right, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // A non-empty attribute list passed on as the same object.
            case 127:
                {
                    List RESULT = null;
                    int attribute_list_element$listleft = ((Symbol)stack.elementAt(top-0)).left;
                    int attribute_list_element$listright = ((Symbol)stack.elementAt(top-0)).right;
                    List attribute_list_element$list = (List)((Symbol) stack.elementAt(top-0)).value;
                    RESULT = attribute_list_element$list;
                    return new Symbol(56, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // The first attribute starts a one-element list.
            case 128:
                {
                    List RESULT = null;
                    int identifier_equals_attribute_exprleft = ((Symbol)stack.elementAt(top-0)).left;
                    int identifier_equals_attribute_exprright = ((Symbol)stack.elementAt(top-0)).right;
                    Attribute identifier_equals_attribute_expr = (Attribute)((Symbol) stack.elementAt(top-0)).value;

                    List l = new ArrayList();
                    l.add(identifier_equals_attribute_expr);
                    RESULT = l;
                    return new Symbol(57, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Two symbols and no separator: the attribute at top-0 is appended to the list at
            // top-1.
            case 129:
                {
                    List RESULT = null;
                    int attribute_list_element$listleft = ((Symbol)stack.elementAt(top-1)).left;
                    int attribute_list_element$listright = ((Symbol)stack.elementAt(top-1)).right;
                    List attribute_list_element$list = (List)((Symbol) stack.elementAt(top-1)).value;
                    int identifier_equals_attribute_exprleft = ((Symbol)stack.elementAt(top-0)).left;
                    int identifier_equals_attribute_exprright = ((Symbol)stack.elementAt(top-0)).right;
                    Attribute identifier_equals_attribute_expr = (Attribute)((Symbol) stack.elementAt(top-0)).value;
                    RESULT = attribute_list_element$list;
                    attribute_list_element$list.add(identifier_equals_attribute_expr);
                    return new Symbol(57, ((Symbol)stack.elementAt(top-1)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Three symbols: the name at top-2 and the value at top-0 form a new Attribute, and
            // the token at top-1 is unread.
            case 130:
                {
                    Attribute RESULT = null;
                    int attribute_nameleft = ((Symbol)stack.elementAt(top-2)).left;
                    int attribute_nameright = ((Symbol)stack.elementAt(top-2)).right;
                    XQueryNode attribute_name = (XQueryNode)((Symbol) stack.elementAt(top-2)).value;
                    int attribute_valueleft = ((Symbol)stack.elementAt(top-0)).left;
                    int attribute_valueright = ((Symbol)stack.elementAt(top-0)).right;
                    XQueryNode attribute_value = (XQueryNode)((Symbol) stack.elementAt(top-0)).value;

                    Attribute a = new Attribute(attribute_name, attribute_value);
                    RESULT = a;
                    return new Symbol(58, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // An attribute name given as an Identifier passes through.
            case 131:
                {
                    Identifier RESULT = null;
                    int identifierleft = ((Symbol)stack.elementAt(top-0)).left;
                    int identifierright = ((Symbol)stack.elementAt(top-0)).right;
                    Identifier identifier = (Identifier)((Symbol) stack.elementAt(top-0)).value;
                    RESULT = identifier;
                    return new Symbol(59, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // An attribute name given as a String becomes a new Variable, in the same way as case
            // 125 does for element names.
            case 132:
                {
                    Variable RESULT = null;
                    int name_attributeleft = ((Symbol)stack.elementAt(top-0)).left;
                    int name_attributeright = ((Symbol)stack.elementAt(top-0)).right;
                    String name_attribute = (String)((Symbol) stack.elementAt(top-0)).value;

                    Variable var = new Variable(name_attribute);
                    RESULT = var;
                    return new Symbol(59, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Three-symbol rule that keeps only the span; its value is null.
            case 133:
                return new Symbol(60, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, null);
            // Four symbols: the expression at top-2 names the element and the list at top-1 holds
            // its attributes. Unlike case 121, no content is added.
            case 134:
                {
                    ElementConstructor RESULT = null;
                    int expressionleft = ((Symbol)stack.elementAt(top-2)).left;
                    int expressionright = ((Symbol)stack.elementAt(top-2)).right;
                    XQueryNode expression = (XQueryNode)((Symbol) stack.elementAt(top-2)).value;
                    int attributesleft = ((Symbol)stack.elementAt(top-1)).left;
                    int attributesright = ((Symbol)stack.elementAt(top-1)).right;
                    List attributes = (List)((Symbol) stack.elementAt(top-1)).value;

                    ElementConstructor expr = new ElementConstructor(expression);
                    for (Attribute a : (List<Attribute>) attributes) {
                        expr.add(a);
                    }
                    RESULT = expr;
                    return new Symbol(53, ((Symbol)stack.elementAt(top-3)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Three symbols: the ExpressionList at top-1 is passed through without the enclosing
            // tokens.
            case 135:
                {
                    ExpressionList RESULT = null;
                    int expression_listleft = ((Symbol)stack.elementAt(top-1)).left;
                    int expression_listright = ((Symbol)stack.elementAt(top-1)).right;
                    ExpressionList expression_list = (ExpressionList)((Symbol) stack.elementAt(top-1)).value;
                    RESULT = expression_list;
                    return new Symbol(50, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Two symbols with nothing between them still give a new, empty ExpressionList rather
            // than null.
            case 136:
                {
                    ExpressionList RESULT = null;
                    ExpressionList list = new ExpressionList();
                    RESULT = list;
                    return new Symbol(50, ((Symbol)stack.elementAt(top-1)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // The first expression starts a new ExpressionList.
            case 137:
                {
                    ExpressionList RESULT = null;
                    int expressionleft = ((Symbol)stack.elementAt(top-0)).left;
                    int expressionright = ((Symbol)stack.elementAt(top-0)).right;
                    XQueryNode expression = (XQueryNode)((Symbol) stack.elementAt(top-0)).value;

                    ExpressionList list = new ExpressionList();
                    list.add(expression);
                    RESULT = list;
                    return new Symbol(51, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Three symbols: the expression at top-0 is added to the ExpressionList at top-2, so
            // e1, e2, e3 end up in one list in that order.
            case 138:
                {
                    ExpressionList RESULT = null;
                    int expression_list1left = ((Symbol)stack.elementAt(top-2)).left;
                    int expression_list1right = ((Symbol)stack.elementAt(top-2)).right;
                    ExpressionList expression_list1 = (ExpressionList)((Symbol) stack.elementAt(top-2)).value;
                    int expression2left = ((Symbol)stack.elementAt(top-0)).left;
                    int expression2right = ((Symbol)stack.elementAt(top-0)).right;
                    XQueryNode expression2 = (XQueryNode)((Symbol) stack.elementAt(top-0)).value;

                    RESULT = expression_list1;
                    expression_list1.add(expression2);
                    return new Symbol(51, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // A plain name passes through.
            case 139:
                {
                    Identifier RESULT = null;
                    int nameleft = ((Symbol)stack.elementAt(top-0)).left;
                    int nameright = ((Symbol)stack.elementAt(top-0)).right;
                    Identifier name = (Identifier)((Symbol) stack.elementAt(top-0)).value;
                    RESULT = name;
                    return new Symbol(61, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Three symbols: the prefix at top-2 is paired with the shared STAR identifier as the
            // local part.
            case 140:
                {
                    QName RESULT = null;
                    int prefixleft = ((Symbol)stack.elementAt(top-2)).left;
                    int prefixright = ((Symbol)stack.elementAt(top-2)).right;
                    Identifier prefix = (Identifier)((Symbol) stack.elementAt(top-2)).value;

                    QName name = new QName(prefix, Identifier.STAR);
                    RESULT = name;
                    return new Symbol(61, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Three symbols: the name at top-0 is paired with STAR as the prefix, and the span
            // still starts at top-2.
            case 141:
                {
                    QName RESULT = null;
                    int name_verbatimleft = ((Symbol)stack.elementAt(top-0)).left;
                    int name_verbatimright = ((Symbol)stack.elementAt(top-0)).right;
                    Identifier name_verbatim = (Identifier)((Symbol) stack.elementAt(top-0)).value;

                    QName name = new QName(Identifier.STAR, name_verbatim);
                    RESULT = name;
                    return new Symbol(61, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // A lone STAR, the same shared Identifier that cases 140 and 141 use.
            case 142:
                {
                    Identifier RESULT = null;
                    RESULT = Identifier.STAR;
                    return new Symbol(61, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Returns the shared NODE constant for every occurrence.
            case 143:
                {
                    NodeType RESULT = null;
                    RESULT = NodeType.NODE;
                    return new Symbol(62, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Returns the shared TEXT constant for every occurrence.
            case 144:
                {
                    NodeType RESULT = null;
                    RESULT = NodeType.TEXT;
                    return new Symbol(62, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Returns the shared COMMENT constant for every occurrence.
            case 145:
                {
                    NodeType RESULT = null;
                    RESULT = NodeType.COMMENT;
                    return new Symbol(62, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // A new ProcessingInstructionType is built on each use, unlike the shared constants of
            // cases 143 to 145, and each one wraps its own StringLiteral.
            case 146:
                {
                    ProcessingInstructionType RESULT = null;
                    RESULT = new ProcessingInstructionType(new StringLiteral(""));
                    return new Symbol(62, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Yields the Integer 1 for this id.
            case 147:
                {
                    Integer RESULT = null;
                    RESULT = new Integer(1);
                    return new Symbol(63, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Yields the Integer 2 for the same id as case 147.
            case 148:
                {
                    Integer RESULT = null;
                    RESULT = new Integer(2);
                    return new Symbol(63, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // An unprefixed name passes through.
            case 149:
                {
                    Identifier RESULT = null;
                    int identifierleft = ((Symbol)stack.elementAt(top-0)).left;
                    int identifierright = ((Symbol)stack.elementAt(top-0)).right;
                    Identifier identifier = (Identifier)((Symbol) stack.elementAt(top-0)).value;
                    RESULT = identifier;
                    return new Symbol(64, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Three symbols: the prefix at top-2 and the local name at top-0 form a QName, and the
            // separator at top-1 is unread.
            case 150:
                {
                    QName RESULT = null;
                    int prefixleft = ((Symbol)stack.elementAt(top-2)).left;
                    int prefixright = ((Symbol)stack.elementAt(top-2)).right;
                    Identifier prefix = (Identifier)((Symbol) stack.elementAt(top-2)).value;
                    int nameleft = ((Symbol)stack.elementAt(top-0)).left;
                    int nameright = ((Symbol)stack.elementAt(top-0)).right;
                    Identifier name = (Identifier)((Symbol) stack.elementAt(top-0)).value;

                    QName qname = new QName(prefix, name);
                    RESULT = qname;
                    return new Symbol(64, ((Symbol)stack.elementAt(top-2)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // The token's String becomes a new Identifier.
            case 151:
                {
                    Identifier RESULT = null;
                    int idleft = ((Symbol)stack.elementAt(top-0)).left;
                    int idright = ((Symbol)stack.elementAt(top-0)).right;
                    String id = (String)((Symbol) stack.elementAt(top-0)).value;

                    Identifier identifier = new Identifier(id);
                    RESULT = identifier;
                    return new Symbol(65, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // The same conversion as case 151, reduced to a different id.
            case 152:
                {
                    Identifier RESULT = null;
                    int clletter_attributeleft = ((Symbol)stack.elementAt(top-0)).left;
                    int clletter_attributeright = ((Symbol)stack.elementAt(top-0)).right;
                    String clletter_attribute = (String)((Symbol) stack.elementAt(top-0)).value;

                    Identifier identifier = new Identifier(clletter_attribute);
                    RESULT = identifier;
                    return new Symbol(66, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Cases 153 to 158 each yield one fixed Integer for the same id, from 10 here up to 15
            // in case 158.
            case 153:
                {
                    Integer RESULT = null;
                    RESULT = new Integer(10);
                    return new Symbol(40, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            case 154:
                {
                    Integer RESULT = null;
                    RESULT = new Integer(11);
                    return new Symbol(40, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            case 155:
                {
                    Integer RESULT = null;
                    RESULT = new Integer(12);
                    return new Symbol(40, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            case 156:
                {
                    Integer RESULT = null;
                    RESULT = new Integer(13);
                    return new Symbol(40, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            case 157:
                {
                    Integer RESULT = null;
                    RESULT = new Integer(14);
                    return new Symbol(40, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            case 158:
                {
                    Integer RESULT = null;
                    RESULT = new Integer(15);
                    return new Symbol(40, ((Symbol)stack.elementAt(top-0)).left, ((Symbol)stack.elementAt(top-0)).right, RESULT);
                }
            // Any action number outside 0 to 158 has no case here and ends the reduction with an
            // Exception.
            default:
                throw new Exception(
                    "Invalid action number found in internal parse table");
        }
    }
}
