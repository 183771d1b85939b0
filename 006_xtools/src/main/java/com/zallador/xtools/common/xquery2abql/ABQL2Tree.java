/*
 * Converts an ABQL query held as an XML document into an XQueryNode syntax tree, with one
 * converter method for each kind of q: element. buildTree parses a file or stream into a DOM using
 * the one shared DocumentBuilder. parseQuery then strips indentation whitespace from the whole
 * document and descends from the root. parseExpression picks the converter for each element by its
 * qualified tag name, and converters whose element has children call parseExpression again for
 * them, so the tree is built depth-first. Most converters find their children by position (first
 * child, last child, next sibling) rather than by name, so the order of child elements is part of
 * the input format. Operator, FLWR, if and sortby operands are wrapped in ParenExpr through paren.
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
import com.zallador.xtools.common.xquery2abql.tree.QuantifierBinding;
import com.zallador.xtools.common.xquery2abql.tree.QuantifierExpr;
import com.zallador.xtools.common.xquery2abql.tree.RecurringDurationLiteral;
import com.zallador.xtools.common.xquery2abql.tree.SortSpec;
import com.zallador.xtools.common.xquery2abql.tree.SortbyExpr;
import com.zallador.xtools.common.xquery2abql.tree.StringLiteral;
import com.zallador.xtools.common.xquery2abql.tree.TimeDurationLiteral;
import com.zallador.xtools.common.xquery2abql.tree.Variable;
import com.zallador.xtools.common.xquery2abql.tree.WhereClause;
import com.zallador.xtools.common.xquery2abql.tree.XQuery;
import com.zallador.xtools.common.xquery2abql.tree.XQueryNode;

import java.io.File;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * <p>Description: Build a syntax tree from a ABQL document.</p>
 */

public class ABQL2Tree implements ABQLConstants {

    /**
     * Set once by the constructor and left null if the factory setup throws; each buildTree call
     * then fails inside its own try, prints the trace and returns null.
     */
    private DocumentBuilder builder;

    /**
     * The factory is left namespace-unaware, which is the JAXP default. Elements therefore keep
     * their literal qualified names such as "q:query", and xmlns declarations appear as ordinary
     * attributes. Every tag check below and the namespace loop in parseQuery rely on this.
     */
    public ABQL2Tree() {
        try {
            // The JDK's own parser: it has setFeature, which Crimson, the JAXP default here, lacks
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance(
                "com.sun.org.apache.xerces.internal.jaxp.DocumentBuilderFactoryImpl", null);
            // do not resolve external entities of query documents
            factory.setFeature(
                "http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature(
                "http://xml.org/sax/features/external-parameter-entities", false);
            builder = factory.newDocumentBuilder();
        }
        catch (Exception e) {
            // Any exception here is only printed; the instance is still created, with builder
            // unset.
            e.printStackTrace();
        }
    }

    /**
     * Parses the file and converts its root element, which must be q:query. A wrong root makes
     * parseQuery throw IllegalArgumentException, and that is caught here like a parse error, so
     * the caller only sees null.
     */
    public XQueryNode buildTree(File abqlFile) {
        XQuery query = null;
        try {
            Document doc = builder.parse(abqlFile);
            query = parseQuery(doc.getDocumentElement());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return query;
    }

    /**
     * Removes the whitespace text nodes that an indenting writer puts between elements, at any
     * depth below node. Whitespace that is an element's only content is kept.
     */
    private void removeIndentation(Node node) {
        // next is read before the loop body can remove child, so the walk still reaches the rest
        // of the list after removeChild detaches the current node.
        for (Node child = node.getFirstChild(), next; child != null; child = next) {
            next = child.getNextSibling();
            // The child count is read again at every test, so it shrinks as nodes go. In "<a> <b/>
            // </a>" the first blank is removed at count 3 and the last at count 2, while "<c>
            // </c>" keeps its blank at count 1. Elements and non-blank text take the else branch
            // and are walked in turn.
            if (child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().trim().length() == 0
                && node.getChildNodes().getLength() > 1)
                node.removeChild(child);
            else
                removeIndentation(child);
        }
    }

    /**
     * Same path as the File overload, reading from a stream instead. An empty or malformed stream
     * ends in a printed parse exception and a null result.
     */
    public XQueryNode buildTree(InputStream in) {
        XQuery query = null;
        try {
            Document doc = builder.parse(in);
            query = parseQuery(doc.getDocumentElement());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return query;
    }

    /**
     * Matches the attribute text exactly and case-sensitively. "ELEMENT" and "ATTRIBUTE" give the
     * shared constants, and "LIST(ELEMENT)" gives a LIST collection of ELEMENT. Any other text,
     * such as "INTEGER" or "list(element)", gives a Datatype named by that text. attr must not be
     * null, since getValue is called on it directly.
     */
    public Datatype parseDatatype(Attr attr) {
        Datatype dataType = null;
        String type = attr.getValue();

        if (type.equals("ELEMENT")) {
            dataType = Datatype.ELEMENT;
        }
        else if (type.equals("ATTRIBUTE")) {
            dataType = Datatype.ATTRIBUTE;
        }
        else if (type.equals("LIST(ELEMENT)")) {
            dataType = new CollectionType(CollectionType.LIST,
                                          Datatype.ELEMENT);
        }
        else {
            dataType = new Datatype(new Identifier(type));
        }

        return dataType;
    }

    /**
     * The name attribute becomes the variable and the datatype attribute the type. Without a
     * datatype attribute, getAttributeNode returns null and parseDatatype throws
     * NullPointerException.
     */
    public Parameter parseArgumentDeclaration(Element element) {
        if (!element.getTagName().equals("q:argumentDeclaration")) {
            throw new IllegalArgumentException(
                "the element is no argumentDeclaration");
        }

        Variable var = null;
        Datatype dataType = null;

        var = new Variable(element.getAttribute("name"));

        dataType = parseDatatype(element.getAttributeNode("datatype"));

        return new Parameter(var, dataType);
    }

    public Attribute parseAttributeConstructor(Element element) {
        if (!element.getTagName().equals("q:attributeConstructor")) {
            throw new IllegalArgumentException(
                "the element is no attributeConstructor");
        }

        XQueryNode name = null;
        XQueryNode value = null;

        // Like every converter here, this casts child nodes straight to Element, so input
        // documents must have no comment nodes between elements; parseQuery and
        // parseFunctionDefinition drop the whitespace between them.
        Element expr = (Element) element.getFirstChild();

        // The first child is read as q:attributeName and the last as q:attributeValue, and any
        // element between them is skipped. With a single child both reads land on the same
        // element, so one of the two tag checks throws.
        name = parseAttributeName(expr);

        expr = (Element) element.getLastChild();
        value = parseAttributeValue(expr);

        return new Attribute(name, value);
    }

    /**
     * Unwraps q:attributeName: only its first child element is parsed, so the name may be any
     * expression, a constant or a computed one. Later children are ignored.
     */
    public XQueryNode parseAttributeName(Element element) {
        if (!element.getTagName().equals("q:attributeName")) {
            throw new IllegalArgumentException(
                "the element is no attributeName");
        }

        XQueryNode name = null;
        Element expr = (Element) element.getFirstChild();

        name = parseExpression(expr);

        return name;
    }

    /**
     * Unwraps q:attributeValue the same way: the first child element is the value expression and
     * further children are ignored.
     */
    public XQueryNode parseAttributeValue(Element element) {

        if (!element.getTagName().equals("q:attributeValue")) {
            throw new IllegalArgumentException(
                "the element is no attributeValue");
        }

        XQueryNode name = null;
        Element expr = (Element) element.getFirstChild();

        name = parseExpression(expr);

        return name;

    }

    /**
     * Picks the literal class from the datatype attribute and reads the value from the text child.
     * The text child is required: in an empty q:constant, getFirstChild is null and getData
     * throws. Whitespace-only text survives removeIndentation as sole content, so a single space
     * stays a one-space CHARSTRING.
     */
    public Literal parseConstant(Element element) {
        if (!element.getTagName().equals("q:constant")) {
            throw new IllegalArgumentException(
                "the element is no constant");
        }

        Literal literalValue = null;
        String datatype = element.getAttribute("datatype");
        Text text = (Text) element.getFirstChild();

        if (datatype.equals("CHARSTRING")) {
            literalValue = new StringLiteral(text.getData());
        }
        else if (datatype.equals("INTEGER")) {
            // Long.valueOf accepts an optional sign and decimal digits only. "12" gives 12, but
            // "12.0" or " 12" throws NumberFormatException, which ends the whole conversion in the
            // catch of buildTree.
            literalValue = new IntegerLiteral(Long.valueOf(text.getData()));
        }
        else if (datatype.equals("FLOAT")) {
            // Double.valueOf accepts forms such as "1.5", "2e3" and "-0.25"; text it rejects
            // throws NumberFormatException.
            literalValue = new FloatLiteral(Double.valueOf(text.getData()));
        }
        else if (datatype.equals("BOOLEAN")) {
            // Only the exact lowercase text "true" gives TRUE; "TRUE", "1" and anything else give
            // FALSE.
            if (text.getData().equals("true")) {
                literalValue = BooleanLiteral.TRUE;
            }
            else {
                literalValue = BooleanLiteral.FALSE;
            }
        }
        else if (datatype.equals("RECURRINGDURATION")) {
            literalValue = new RecurringDurationLiteral(text.getData());
        }
        else if (datatype.equals("TIMEDURATION")) {
            literalValue = new TimeDurationLiteral(text.getData());
        }
        else {
            // An unknown datatype is only reported on standard output; null is returned and
            // becomes that node in the tree.
            System.out.println("Unknown type: " + datatype);
        }
        return literalValue;
    }

    /**
     * The first child must be q:tagName. Its siblings are then walked in document order, attribute
     * constructors and content expressions alike. A mixed order such as content, attribute,
     * content is added to the constructor exactly as written.
     */
    public ElementConstructor parseElementConstructor(Element element) {
        if (!element.getTagName().equals("q:elementConstructor")) {
            throw new IllegalArgumentException(
                "the element is no elementConstructor");
        }

        XQueryNode name = null;

        Element expr = (Element) element.getFirstChild();
        name = parseTagName(expr);
        ElementConstructor elemConstructor = new ElementConstructor(name);
        expr = (Element) expr.getNextSibling();

        while (expr != null) {
            if (expr.getTagName().equals("q:attributeConstructor")) {
                elemConstructor.add(parseAttributeConstructor(expr));
            }
            else {
                elemConstructor.add(parseExpression(expr));
            }
            expr = (Element) expr.getNextSibling();
        }

        return elemConstructor;
    }

    /**
     * The central dispatch that converters use for child expressions. It matches the literal tag
     * name with its prefix, so the same element written under any prefix other than "q" falls to
     * the unknown branch. q:dot and q:dotdot return the shared DOT and DOTDOT instances and ignore
     * any children.
     */
    public XQueryNode parseExpression(Element element) {
        XQueryNode expr = null;
        String action = element.getTagName();
        if (action.equals("q:elementConstructor")) {
            expr = parseElementConstructor(element);
        }
        else if (action.equals("q:identifier")) {
            expr = parseIdentifier(element);
        }
        else if (action.equals("q:constant")) {
            expr = parseConstant(element);
        }
        else if (action.equals("q:flwr")) {
            expr = parseFlwr(element);
        }
        else if (action.equals("q:dot")) {
            expr = Dot.DOT;
        }
        else if (action.equals("q:dotdot")) {
            expr = DotDot.DOTDOT;
        }
        else if (action.equals("q:step")) {
            expr = parseStep(element);
        }
        else if (action.equals("q:variable")) {
            expr = parseVariable(element);
        }
        else if (action.equals("q:function")) {
            expr = parseFunction(element);
        }
        else if (action.equals("q:ifThenElseExpr")) {
            expr = parseIfThenElseExpr(element);
        }
        else if (action.equals("q:predicatedExpr")) {
            expr = parsePredicatedExpr(element);
        }
        else if (action.equals("q:quantifier")) {
            expr = parseQuantifier(element);
        }
        else if (action.equals("q:sortBy")) {
            expr = parseSortBy(element);
        }
        else if (action.equals("q:exprList")) {
            expr = parseExprList(element);
        }
        else if (action.equals("q:nodeKindTest")) {
            expr = parseNodeKindTest(element);
        }
        else {
            // Unknown tags are printed and yield null, so a parent node can end up holding a null
            // child instead of failing here.
            System.out.println("Unknown element: " + element);
        }

        return expr;
    }

    /**
     * Each child element becomes one list entry, in order. An empty q:exprList yields an empty
     * ExpressionList, because getFirstChild is null and the loop never runs.
     */
    public ExpressionList parseExprList(Element element) {
        if (!element.getTagName().equals("q:exprList")) {
            throw new IllegalArgumentException(
                "the element is no exprList");
        }

        ExpressionList exprList = new ExpressionList();
        Element expr = (Element) element.getFirstChild();

        while (expr != null) {
            exprList.add(parseExpression(expr));
            expr = (Element) expr.getNextSibling();
        }

        return exprList;
    }

    public FlwrExpr parseFlwr(Element element) {
        if (!element.getTagName().equals("q:flwr")) {
            throw new IllegalArgumentException("the element is no flwr");
        }

        XQueryNode returnExpression = null;
        // q:return must be the last child. It is parsed first so the FlwrExpr can be built with
        // it, and the clauses are then read from the first child forward.
        Element expr = (Element) element.getLastChild();

        returnExpression = parseReturn(expr);

        FlwrExpr flwExpr = new FlwrExpr(returnExpression);
        expr = (Element) element.getFirstChild();

        // for, let and where clauses are added in document order, so an interleaving such as for,
        // where, let, where is kept. The loop returns at the first other tag, which in a
        // well-formed flwr is the q:return already parsed.
        while (expr != null) {
            String action = expr.getTagName();

            if (action.equals("q:forAssignment")) {
                flwExpr.add(parseForAssignment(expr));
            }
            else if (action.equals("q:letAssignment")) {
                flwExpr.add(parseLetAssignment(expr));
            }
            else if (action.equals("q:where")) {
                flwExpr.add(parseWhere(expr));
            }
            else {
                return flwExpr;
            }
            expr = (Element) expr.getNextSibling();
        }

        return flwExpr;
    }

    /**
     * The variable attribute names the bound variable, and the first child is the sequence it
     * ranges over; later children are ignored.
     */
    public ForClause parseForAssignment(Element element) {
        if (!element.getTagName().equals("q:forAssignment")) {
            throw new IllegalArgumentException(
                "the element is no forAssignment");
        }

        Variable var = null;
        XQueryNode expr = null;

        var = new Variable(element.getAttribute("variable"));

         expr = parseExpression((Element)element.getFirstChild());

        return new ForClause(var, expr);
    }

    /**
     * The nineteen binary names take the first and last child as operands, so a three-child EQUALS
     * uses children one and three and drops the middle one. The three unary names take the first
     * child only. Any other name becomes a FunctionCall whose arguments are all the children in
     * order; an empty element gives a call with no arguments.
     */
    public XQueryNode parseFunction(Element element) {
        if (!element.getTagName().equals("q:function")) {
            throw new IllegalArgumentException(
                "the element is no function");
        }

        XQueryNode expr1 = null;
        XQueryNode expr2 = null;
        XQueryNode exprs = null;        // Expression in function

        String function = element.getAttribute("name");

        if (function.equals("PLUS")) {
            expr1 = parseExpression((Element)element.getFirstChild());
            expr2 = parseExpression((Element)element.getLastChild());
            // PLUS and POSITIVE both use Operator.PLUS, and MINUS and NEGATIVE both use
            // Operator.MINUS; only the operand count tells them apart.
            exprs = new Operator(Operator.PLUS, expr1, expr2);
        }
        else if (function.equals("MINUS")) {
            expr1 = parseExpression((Element)element.getFirstChild());
            expr2 = parseExpression((Element)element.getLastChild());
            exprs = new Operator(Operator.MINUS, expr1, expr2);
        }
        else if (function.equals("TIMES")) {
            expr1 = parseExpression((Element)element.getFirstChild());
            expr2 = parseExpression((Element)element.getLastChild());
            exprs = new Operator(Operator.MUL, expr1, expr2);
        }
        else if (function.equals("DIV")) {
            expr1 = parseExpression((Element)element.getFirstChild());
            expr2 = parseExpression((Element)element.getLastChild());
            exprs = new Operator(Operator.DIV, expr1, expr2);
        }
        else if (function.equals("MOD")) {
            expr1 = parseExpression((Element)element.getFirstChild());
            expr2 = parseExpression((Element)element.getLastChild());
            exprs = new Operator(Operator.MOD, expr1, expr2);
        }
        else if (function.equals("EQUALS")) {
            expr1 = parseExpression((Element)element.getFirstChild());
            expr2 = parseExpression((Element)element.getLastChild());
            exprs = new Operator(Operator.EQUALS, expr1, expr2);
        }
        else if (function.equals("LT")) {
            expr1 = parseExpression((Element)element.getFirstChild());
            expr2 = parseExpression((Element)element.getLastChild());
            exprs = new Operator(Operator.LESS_THAN, expr1, expr2);
        }
        else if (function.equals("LTEQ")) {
            expr1 = parseExpression((Element)element.getFirstChild());
            expr2 = parseExpression((Element)element.getLastChild());
            exprs = new Operator(Operator.LESS_THAN_EQUALS, expr1, expr2);
        }
        else if (function.equals("GT")) {
            expr1 = parseExpression((Element)element.getFirstChild());
            expr2 = parseExpression((Element)element.getLastChild());
            exprs = new Operator(Operator.GREATER_THAN, expr1, expr2);
        }
        else if (function.equals("GTEQ")) {
            expr1 = parseExpression((Element)element.getFirstChild());
            expr2 = parseExpression((Element)element.getLastChild());
            exprs = new Operator(Operator.GREATER_THAN_EQUALS, expr1, expr2);
        }
        else if (function.equals("NEQ")) {
            expr1 = parseExpression((Element)element.getFirstChild());
            expr2 = parseExpression((Element)element.getLastChild());
            exprs = new Operator(Operator.NOT_EQUALS, expr1, expr2);
        }
        else if (function.equals("OR")) {
            expr1 = parseExpression((Element)element.getFirstChild());
            expr2 = parseExpression((Element)element.getLastChild());
            exprs = new Operator(Operator.OR, expr1, expr2);
        }
        else if (function.equals("AND")) {
            expr1 = parseExpression((Element)element.getFirstChild());
            expr2 = parseExpression((Element)element.getLastChild());
            exprs = new Operator(Operator.AND, expr1, expr2);
        }
        else if (function.equals("UNION")) {
            expr1 = parseExpression((Element)element.getFirstChild());
            expr2 = parseExpression((Element)element.getLastChild());
            exprs = new Operator(Operator.UNION, expr1, expr2);
        }
        else if (function.equals("INTERSECT")) {
            expr1 = parseExpression((Element)element.getFirstChild());
            expr2 = parseExpression((Element)element.getLastChild());
            exprs = new Operator(Operator.INTERSECT, expr1, expr2);
        }
        else if (function.equals("EXCEPT")) {
            expr1 = parseExpression((Element)element.getFirstChild());
            expr2 = parseExpression((Element)element.getLastChild());
            exprs = new Operator(Operator.EXCEPT, expr1, expr2);
        }
        else if (function.equals("BEFORE")) {
            expr1 = parseExpression((Element)element.getFirstChild());
            expr2 = parseExpression((Element)element.getLastChild());
            exprs = new Operator(Operator.BEFORE, expr1, expr2);
        }
        else if (function.equals("AFTER")) {
            expr1 = parseExpression((Element)element.getFirstChild());
            expr2 = parseExpression((Element)element.getLastChild());
            exprs = new Operator(Operator.AFTER, expr1, expr2);
        }
        else if (function.equals("POSITIVE")) {
            expr1 = parseExpression((Element)element.getFirstChild());
            exprs = new Operator(Operator.PLUS, expr1);
        }
        else if (function.equals("NEGATIVE")) {
            expr1 = parseExpression((Element)element.getFirstChild());
            exprs = new Operator(Operator.MINUS, expr1);
        }
        else if (function.equals("NOT")) {
            expr1 = parseExpression((Element)element.getFirstChild());
            exprs = new Operator(Operator.NOT, expr1);
        }
        else {
            exprs = new FunctionCall(new Identifier(function));
            Element args = (Element)element.getFirstChild();
            while (args != null) {
                ((FunctionCall)exprs).add(parseExpression(args));
                args = (Element)args.getNextSibling();
            }
        }
        // An operator, FLWR, if or sortby operand of an operator goes in parentheses, so the text keeps its grouping.
        if (exprs instanceof Operator) {
            Operator op = (Operator) exprs;
            // The operator is rebuilt with each operand passed through paren. For example, TIMES
            // over a PLUS child and a constant 3 becomes Operator(MUL, ParenExpr(Operator(PLUS, a,
            // b)), 3). paren returns a null operand unchanged, because instanceof is false for
            // null.
            exprs = new Operator(op.getOperator(), paren(op.getLeftExpr()), paren(op.getRightExpr()));
        }
        return exprs;
    }

    /**
     * Wraps Operator, FlwrExpr, IfThenElseExpr and SortbyExpr in a ParenExpr, and returns every
     * other node, and null, unchanged. Wrapping does not depend on precedence: both EQUALS
     * operands of an AND are wrapped.
     */
    private XQueryNode paren(XQueryNode expr) {
        return expr instanceof Operator || expr instanceof FlwrExpr || expr instanceof IfThenElseExpr
            || expr instanceof SortbyExpr ? new ParenExpr(expr) : expr;
    }

    public FunctionDefn parseFunctionDefinition(Element element) {
        if (!element.getTagName().equals("q:functionDefinition")) {
            throw new IllegalArgumentException(
                "the element is no functionDefinition");
        }

        Identifier functionName = null;
        Datatype dataType = null;
        XQueryNode expr = null;
        Element exprElement = null;

        // removeIndentation runs here as well, so an element that parseQuery has not cleaned can
        // still be converted; under parseQuery the subtree is already clean and nothing is
        // removed. The body is the last child and is parsed first, so the FunctionDefn can be
        // built before its parameters are added.
        removeIndentation(element);
        functionName = new Identifier(element.getAttribute("functionName"));

        dataType = parseDatatype(element.getAttributeNode("datatype"));

        exprElement = (Element) element.getLastChild();
        expr = parseExpression(exprElement);

        FunctionDefn funcDefn = new FunctionDefn(functionName,dataType,expr);
        exprElement = (Element) element.getFirstChild();
        // Parameters come from the leading q:argumentDeclaration children, in order. The loop
        // stops at the first other tag, normally the body; a function with no arguments starts
        // directly at the body and adds none.
        while (exprElement != null && exprElement.getTagName().
               equals("q:argumentDeclaration")) {
            funcDefn.add(parseArgumentDeclaration(exprElement));
            exprElement = (Element) exprElement.getNextSibling();
        }

        return funcDefn;
    }

    /**
     * The first child must be a text node holding the name. An empty q:identifier has no child, so
     * getData throws NullPointerException, and a child element instead of text throws
     * ClassCastException.
     */
    public Identifier parseIdentifier(Element element) {
        if (!element.getTagName().equals("q:identifier")) {
            throw new IllegalArgumentException(
                "the element is no identifier");
        }

        Text text = (Text) element.getFirstChild();

        return new Identifier(text.getData());
    }

    /**
     * Children are read strictly by position: condition, then-branch, else-branch. With fewer than
     * three children, getNextSibling returns null and the next parseExpression call fails on it;
     * extra children are ignored.
     */
    public IfThenElseExpr parseIfThenElseExpr(Element element) {
        if (!element.getTagName().equals("q:ifThenElseExpr")) {
            throw new IllegalArgumentException(
                "the element is no ifThenElseExpr");
        }

        XQueryNode expr1 = null;
        XQueryNode expr2 = null;
        XQueryNode expr3 = null;

        Element expr = (Element) element.getFirstChild();

        expr1 = parseExpression(expr);

        expr = (Element) expr.getNextSibling();

        expr2 = parseExpression(expr);

        expr = (Element) expr.getNextSibling();

        expr3 = parseExpression(expr);

        return new IfThenElseExpr(expr1, expr2, expr3);
    }

    /**
     * Same layout as q:forAssignment: the variable attribute plus the first child as the bound
     * expression.
     */
    public LetClause parseLetAssignment(Element element) {
        if (!element.getTagName().equals("q:letAssignment")) {
            throw new IllegalArgumentException(
                "the element is no letAssignment");
        }

        Variable varName = null;
        XQueryNode expr = null;

        varName = new Variable(element.getAttribute("variable"));
        Element exprElement = (Element)element.getFirstChild();
        expr = parseExpression(exprElement);

        return new LetClause(varName, expr);
    }

    /**
     * kind is matched ignoring case, so "Text" and "TEXT" both give NodeType.TEXT. An unknown or
     * missing kind returns null, which parseExpression passes up unchanged.
     */
    public NodeType parseNodeKindTest(Element element) {
        if (!element.getTagName().equals("q:nodeKindTest")) {
            throw new IllegalArgumentException(
                "the element is no nodeKindTest");
        }

        NodeType nodeType = null ;

        String type = element.getAttribute("kind");

        if (type.equalsIgnoreCase("node")) {
           nodeType = NodeType.NODE;
        }
        else if (type.equalsIgnoreCase("comment")) {
           nodeType = NodeType.COMMENT;
        }
        else if (type.equalsIgnoreCase("text")) {
           nodeType = NodeType.TEXT;
        }
        else if (type.equalsIgnoreCase("data")) {
           nodeType = NodeType.DATA;
        }
        else if (type.equalsIgnoreCase("processing_instruction")) {
           // For processing instructions the target sits one level down: the first child must
           // itself be a q:nodeKindTest element, whose text becomes the target string.
           nodeType = parsePiTargetTest((Element)element.getFirstChild());
        }

        return nodeType;
    }

    // Lexer + Parser
    public XQueryNode parsePathExpr(Element element) {
        if (!element.getTagName().equals("q:step")) {
            throw new IllegalArgumentException(
                "the element is no pathExpr");
        }

        XQueryNode pathExpr = null;
        // The first child must be the text of the path. It is read through a fresh
        // XQueryNewParserCC on each call via Expr_14, and any exception from that is printed and
        // leaves null as the result.
        Text text = (Text) element.getFirstChild();

        Reader reader = new StringReader(text.getData());
        try {
            XQueryNewParserCC parser = new XQueryNewParserCC(reader);
            pathExpr = parser.Expr_14();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return pathExpr;
    }

    public Predicate parsePredicate(Element element) {
        if (!element.getTagName().equals("q:predicate")) {
            throw new IllegalArgumentException(
                "the element is no predicate");
        }
        Predicate predicate= null;

        XQueryNode expr1 = null;
        XQueryNode expr2 = null;

        Element expr = (Element) element.getFirstChild();

        // A q:rangeFrom first child means a range predicate, and its next sibling must be
        // q:rangeTo. Any other first child is a single predicate expression, and children after it
        // are ignored.
        if (expr.getTagName().equals("q:rangeFrom")) {
            expr1 = parseRangeFrom(expr);

            expr = (Element) expr.getNextSibling();

            expr2 = parseRangeTo(expr);

            predicate = new Predicate(expr1,expr2);
        }
        else {
            expr1 = parseExpression(expr);
            predicate = new Predicate(expr1);
        }

       return predicate;
    }

    public PredicatedExpr parsePredicatedExpr(Element element) {
        if (!element.getTagName().equals("q:predicatedExpr")) {
            throw new IllegalArgumentException(
                "the element is no predicatedExpr");
        }

        XQueryNode expr = null;

        // The base expression is the first child. Every later child must be q:predicate, or
        // parsePredicate throws IllegalArgumentException; predicates are added in document order,
        // so [a][b] keeps that order.
        Element elemExpr = (Element) element.getFirstChild();

        expr = parseExpression(elemExpr);

        // A path base was written in parentheses: //a[1] puts the predicate inside the step.
        PredicatedExpr predExpr = new PredicatedExpr(expr instanceof PathExpr ? new ParenExpr(expr) : paren(expr));

        elemExpr = (Element) elemExpr.getNextSibling();

        while (elemExpr != null) {
            predExpr.add(parsePredicate(elemExpr));
            elemExpr = (Element) elemExpr.getNextSibling();
        }

        return predExpr;
    }

    /**
     * Expects the nested q:nodeKindTest element. The node value of its first child, a text node,
     * is the target, so an empty element fails with NullPointerException.
     */
    public ProcessingInstructionType parsePiTargetTest(Element element) {
        if (!element.getTagName().equals("q:nodeKindTest")) {
            throw new IllegalArgumentException(
                "the element is no nodeKindTest");
        }

        StringLiteral target = null;
        target = new StringLiteral(element.getFirstChild().getNodeValue());

        return new ProcessingInstructionType(target);
    }

    public QuantifierExpr parseQuantifier(Element element) {
        if (!element.getTagName().equals("q:quantifier")) {
            throw new IllegalArgumentException(
                "the element is no quantifier");
        }

        QuantifierExpr quantExpr = null;

        // SOME (or no type, as the compilers write it) and EVERY create a QuantifierExpr. The
        // satisfies expression is the last child and is parsed before the bindings.
        String quantifier = element.getAttribute("type");
        // The satisfies expression is built first, so it can be passed to the QuantifierExpr
        // constructor.
        Element expr = (Element) element.getLastChild();

        XQueryNode satisfyingExpression = parseExpression(expr);

        if (quantifier.equals("SOME") || quantifier.equals("")) {
            quantExpr = new QuantifierExpr(QuantifierExpr.SOME,
                                           satisfyingExpression);
        }
        else if (quantifier.equals("EVERY")) {
            quantExpr = new QuantifierExpr(QuantifierExpr.EVERY,
                                           satisfyingExpression);
        }

        // The bindings are the leading q:quantifierAssignment children, in order. The type must be
        // SOME, EVERY or absent: any other value leaves quantExpr null, and the first add then
        // throws NullPointerException.
        expr = (Element) element.getFirstChild();

        while (expr != null && expr.getTagName().equals(
            "q:quantifierAssignment")) {
            quantExpr.add(parseQuantifierAssignment(expr));
            expr = (Element) expr.getNextSibling();
        }

        return quantExpr;
    }

    /**
     * The variable attribute names the bound variable, and the first child is the expression it
     * ranges over.
     */
    public QuantifierBinding parseQuantifierAssignment(Element element) {
        if (!element.getTagName().equals("q:quantifierAssignment")) {
            throw new IllegalArgumentException(
                "the element is no quantifierAssignment");
        }

        QuantifierBinding quantBind = null;

        Variable var = new Variable(element.getAttribute("variable"));
        Element valueExpr = (Element)element.getFirstChild();
        XQueryNode expr = parseExpression(valueExpr);

        quantBind = new QuantifierBinding(var, expr);

        return quantBind;
    }

    public XQuery parseQuery(Element element) {
        if (!element.getTagName().equals("q:query")) {
            throw new IllegalArgumentException(
                "the element is no query");
        }

        XQueryNode expr = null;
        Element exprElement = null;

        // Runs first over the whole document below the root. Every later cast of a child to
        // Element would otherwise throw ClassCastException on the blank text nodes that an
        // indented file has between elements.
        removeIndentation(element);
        // The main expression is the last child, and the function definitions before it are
        // collected next; any other leading element stops that collection.
        Element lastExpr = (Element) element.getLastChild();
        expr = parseExpression(lastExpr);
        XQuery query = new XQuery(expr);
        exprElement = (Element) element.getFirstChild();

        // Parse functionDefintions
        while (exprElement != null &&
               exprElement.getTagName().equals("q:functionDefinition")) {
            query.add(parseFunctionDefinition(exprElement));
            exprElement = (Element) exprElement.getNextSibling();
        }

        // Parse namespace definitions
        NamedNodeMap namespaces = element.getAttributes();
        Attr attribute;
        NamespaceDecl namespace = null;
        String localName;

        // Every root attribute except xmlns:q becomes a NamespaceDecl. For example, xmlns:ns="v"
        // gives prefix ns bound to "v", taking the text after the first colon. A name without a
        // colon, normally xmlns, gives a default namespace, and so does any other colon-free
        // attribute on the root.
        for (int i = 0; i < namespaces.getLength(); i++) {
            attribute = (Attr)namespaces.item(i);
            localName = attribute.getName();
            // ignore "xmlns:q"
            if (!localName.equals("xmlns:q")) {
                int index = localName.indexOf(":");
                namespace = null;
                if (index > -1) {
                    // strip the xmlns prefix
                    localName = localName.substring(index + 1);
                    namespace = new NamespaceDecl(new Identifier(localName),
                                                  new StringLiteral(attribute.getValue()));
                }
                else { // default
                    namespace = new NamespaceDecl(new StringLiteral(attribute.getValue()));
                }
                query.add(namespace);
            }
        }
        return query;
    }

    /**
     * Unwraps q:rangeFrom: the first child element is the lower bound expression.
     */
    public XQueryNode parseRangeFrom(Element element) {
        if (!element.getTagName().equals("q:rangeFrom")) {
            throw new IllegalArgumentException(
                "the element is no rangeFrom");
        }

        XQueryNode expr = null;
        Element exprs = (Element) element.getFirstChild();

        expr = parseExpression(exprs);

        return expr;
    }

    /**
     * Unwraps q:rangeTo: the first child element is the upper bound expression.
     */
    public XQueryNode parseRangeTo(Element element) {
        if (!element.getTagName().equals("q:rangeTo")) {
            throw new IllegalArgumentException(
                "the element is no rangeTo");
        }

        XQueryNode expr = null;
        Element exprs = (Element) element.getFirstChild();

        expr = parseExpression(exprs);

        return expr;
    }

    /**
     * Unwraps q:return: the first child element is the result expression of the flwr.
     */
    public XQueryNode parseReturn(Element element) {
        if (!element.getTagName().equals("q:return")) {
            throw new IllegalArgumentException(
                "the element is no return");
        }
        XQueryNode expr = null;
        Element exprs = (Element) element.getFirstChild();

        expr = parseExpression(exprs);

        return expr;
    }

    public XQueryNode parseStep(Element element) {
        if (!element.getTagName().equals("q:step")) {
            throw new IllegalArgumentException(
                "the element is no step");
        }

        XQueryNode expr = null;

        // Both attributes read as the empty string when absent, which decides the branch below.
        String abbr = element.getAttribute("abbreviated");
        String axis = element.getAttribute("axis");

        // abbreviated is compared ignoring case. Only "false" selects a full axis, so a missing
        // attribute takes one of the abbreviated branches.
        if (abbr.equalsIgnoreCase("false")) {

            XQueryNode attrExpression = null;
            Element exprs = (Element) element.getFirstChild();

            attrExpression = parseExpression(exprs);

            // The first child is the node test. An axis other than the thirteen listed, still
            // matched ignoring case, leaves expr null.
            if (axis.equalsIgnoreCase("ANCESTOR")) {
                expr = new AxisSpecifier(AxisSpecifier.ANCESTOR,attrExpression);
            }
            else if (axis.equalsIgnoreCase("ANCESTORORSELF")) {
                expr = new AxisSpecifier(AxisSpecifier.ANCESTORORSELF,attrExpression);
            }
            else if (axis.equalsIgnoreCase("ATTRIBUTE")) {
                expr = new AxisSpecifier(AxisSpecifier.ATTRIBUTE,attrExpression);
            }
            else if (axis.equalsIgnoreCase("CHILD")) {
                expr = new AxisSpecifier(AxisSpecifier.CHILD,attrExpression);
            }
            else if (axis.equalsIgnoreCase("DESCENDANT")) {
                expr = new AxisSpecifier(AxisSpecifier.DESCENDANT,attrExpression);
            }
            else if (axis.equalsIgnoreCase("DESCENDANTORSELF")) {
                expr = new AxisSpecifier(AxisSpecifier.DESCENDANTORSELF,attrExpression);
            }
            else if (axis.equalsIgnoreCase("FOLLOWING")) {
                expr = new AxisSpecifier(AxisSpecifier.FOLLOWING,attrExpression);
            }
            else if (axis.equalsIgnoreCase("FOLLOWINGSIBLING")) {
                expr = new AxisSpecifier(AxisSpecifier.FOLLOWINGSIBLING,attrExpression);
            }
            else if (axis.equalsIgnoreCase("NAMESPACE")) {
                expr = new AxisSpecifier(AxisSpecifier.NAMESPACE,attrExpression);
            }
            else if (axis.equalsIgnoreCase("PARENT")) {
                expr = new AxisSpecifier(AxisSpecifier.PARENT,attrExpression);
            }
            else if (axis.equalsIgnoreCase("PRECEDING")) {
                expr = new AxisSpecifier(AxisSpecifier.PRECEDING,attrExpression);
            }
            else if (axis.equalsIgnoreCase("PRECEDINGSIBLING")) {
                expr = new AxisSpecifier(AxisSpecifier.PRECEDINGSIBLING,attrExpression);
            }
            else if (axis.equalsIgnoreCase("SELF")) {
                expr = new AxisSpecifier(AxisSpecifier.SELF,attrExpression);
            }
        }
        else if (axis.equalsIgnoreCase("ATTRIBUTE")) {
            XQueryNode attrExpression = null;
            Element exprs = (Element) element.getFirstChild();
            attrExpression = parseExpression(exprs);
            expr = new AxisSpecifier(AxisSpecifier.AT, attrExpression);
        }
        else { // abbreviated step becomes a PathExpr
            // CHILD, DESCENDANT and DEREFERENCE map to SLASH, DOUBLE_SLASH and DEREFERENCE; any
            // other axis keeps 0.
            int type = 0;
            if (axis.equalsIgnoreCase("CHILD")) {
                type = PathExpr.SLASH;
            }
            else if (axis.equalsIgnoreCase("DESCENDANT")) {
                type = PathExpr.DOUBLE_SLASH;
            }
            else if (axis.equalsIgnoreCase("DEREFERENCE")) {
                type = PathExpr.DEREFERENCE;
            }

            // The count covers all child nodes, and it equals the element count only after
            // removeIndentation. Two children make a binary PathExpr with both sides passed
            // through paren, so a FLWR on the left is wrapped. Any other count makes a unary
            // PathExpr from the first child, with no wrapping; with three or more children only
            // the first is used.
            int childCount = element.getChildNodes().getLength();
            if (childCount == 2) {
                XQueryNode expr1 = null;
                XQueryNode expr2 = null;
                expr1 = parseExpression((Element)element.getFirstChild());
                expr2 = parseExpression((Element)element.getLastChild());
                expr = new PathExpr(type, paren(expr1), paren(expr2));
            }
            else {
                XQueryNode expr1 = null;
                expr1 = parseExpression((Element)element.getFirstChild());
                expr = new PathExpr(type, expr1);
            }
        }

        return expr;
    }

    /**
     * The first child is the expression being sorted, and the remaining children are sort fields
     * added in order. A q:sortBy holding only the expression gives a SortbyExpr with no sort
     * specs.
     */
    public SortbyExpr parseSortBy(Element element) {
        if (!element.getTagName().equals("q:sortBy")) {
            throw new IllegalArgumentException(
                "the element is no sortBy");
        }

        XQueryNode expr = null;

        SortbyExpr sortExpr = null;

        Element exprs = (Element) element.getFirstChild();

        expr = parseExpression(exprs);

        sortExpr = new SortbyExpr(expr);

        exprs = (Element) exprs.getNextSibling();

        while (exprs != null) {
            sortExpr.add(parseSortfield(exprs));
            exprs = (Element) exprs.getNextSibling();
        }

        return sortExpr;
    }

    public SortSpec parseSortfield(Element element) {
        if (!element.getTagName().equals("q:sortfield")) {
            throw new IllegalArgumentException(
                "the element is no sortfield");
        }

        SortSpec sortSpec = null;

        // ASCENDING (or no order, as the compilers write it) and DESCENDING give a SortSpec. Any
        // other order value returns null.
        String order = element.getAttribute("order");
        Element expr = (Element) element.getFirstChild();

        // The first child is the sort key; any later children are ignored.
        XQueryNode elem = parseExpression(expr);

        if (order.equals("ASCENDING") || order.equals("")) {
            sortSpec = new SortSpec(SortSpec.ASCENDING,elem);
        }
        else if (order.equals("DESCENDING")) {
            sortSpec = new SortSpec(SortSpec.DESCENDING,elem);
        }

        return sortSpec;
    }

    /**
     * Unwraps q:tagName: the first child element is the element name expression, which may be
     * computed rather than a plain identifier.
     */
    public XQueryNode parseTagName(Element element){
        if (!element.getTagName().equals("q:tagName")) {
            throw new IllegalArgumentException(
                "the element is no tagName");
        }

        XQueryNode name = null;
        Element expr = (Element) element.getFirstChild();

        name = parseExpression(expr);

        return name;
    }

    public WhereClause parseWhere(Element element) {
        if (!element.getTagName().equals("q:where")) {
            throw new IllegalArgumentException(
                "the element is no where");
        }
        XQueryNode expr = null;
        // Unwraps q:where: the first child element is the filter condition.
        Element exprs = (Element) element.getFirstChild();

        expr = parseExpression(exprs);

        return new WhereClause(expr);
    }

    public Variable parseVariable(Element element) {
        if (!element.getTagName().equals("q:variable")) {
            throw new IllegalArgumentException("the element is no variable");
        }

        // Like parseIdentifier, the first child must be a text node; its text becomes the variable
        // name as written.
        Text value = (Text) element.getFirstChild();

        return new Variable(value.getData());
    }

    public static void main(String[] args) {
        // Takes the ABQL file path as the first argument and ignores any others. With no argument
        // it prints a hint and exits with status 0.
        if (args.length < 1) {
            System.out.println("Please enter the name of ABQL file!");
            System.exit(0);
        }

        ABQL2Tree builder = null;

        try {
            builder = new ABQL2Tree();
            XQueryNode tree = builder.buildTree(new File(args[0]));
            // Prints the converted tree through its toString.
            System.out.println("Result: " + tree.toString());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
