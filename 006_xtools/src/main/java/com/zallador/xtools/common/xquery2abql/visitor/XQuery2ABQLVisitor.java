/*
 * Translates a parsed query tree into a DOM document of q:-prefixed elements, with a visit method
 * for each tree node type it handles. Each method creates its node from the shared Document and
 * visits child tree nodes in a fixed order. After each child visit it takes that child's node out
 * of the single-slot VisitResult before visiting the next child, because set refuses to overwrite
 * a result that has not yet been taken. When a method is done it stores its own node with set, so
 * its caller can take it in turn. Type-like nodes hand back plain Text or Attr nodes, which
 * callers read as strings or attach as attributes, and visiting the root XQuery node appends the
 * q:query element to the document instead of storing it.
 */
package com.zallador.xtools.common.xquery2abql.visitor;

import com.zallador.xtools.common.xquery2abql.ABQLConstants;
import com.zallador.xtools.common.xquery2abql.tree.Attribute;
import com.zallador.xtools.common.xquery2abql.tree.AxisSpecifier;
import com.zallador.xtools.common.xquery2abql.tree.BooleanLiteral;
import com.zallador.xtools.common.xquery2abql.tree.CDATASection;
import com.zallador.xtools.common.xquery2abql.tree.CaseExpr;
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
import com.zallador.xtools.common.xquery2abql.tree.RecurringDurationLiteral;
import com.zallador.xtools.common.xquery2abql.tree.SchemaDecl;
import com.zallador.xtools.common.xquery2abql.tree.SortSpec;
import com.zallador.xtools.common.xquery2abql.tree.SortbyExpr;
import com.zallador.xtools.common.xquery2abql.tree.StringLiteral;
import com.zallador.xtools.common.xquery2abql.tree.TimeDurationLiteral;
import com.zallador.xtools.common.xquery2abql.tree.TypeSwitch;
import com.zallador.xtools.common.xquery2abql.tree.Variable;
import com.zallador.xtools.common.xquery2abql.tree.WhereClause;
import com.zallador.xtools.common.xquery2abql.tree.XQuery;
import com.zallador.xtools.common.xquery2abql.tree.XQueryNode;

import java.util.List;

import org.w3c.dom.Attr;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * Every visit method shares the one result slot below, so a parent must take each child's result
 * before starting the next child visit, or the child's set throws IllegalStateException.
 */
public class XQuery2ABQLVisitor extends DummyVisitor implements ABQLConstants {

    /**
     * Creates every node the visitor builds, and is also the document that visit(XQuery) appends
     * the finished q:query element to.
     */
    private Document doc;
    /**
     * Hands a node from a child visit to the caller that started it; it is empty except between a
     * child's set and the caller's get.
     */
    private VisitResult visitResult = new VisitResult();

    public XQuery2ABQLVisitor(Document doc) {
        this.doc = doc;
    }

    public VisitResult getVisitResult() {
        return visitResult;
    }

    /**
     * Records that stores the result of a visitor process.
     *
     */
    public class VisitResult {
        /**
         * Null means the slot is empty. This field shadows the outer field of the same name, so
         * inside the record the name refers to the stored Node.
         */
        private Node visitResult;

        /**
         * Gets the node to a visit request and invalidates the result.
         *
         * @return the node created by a visit request
         * @throws IllegalStateException
         *             if there is not any result saved
         */
        public Node get() {
            // Clearing the slot in get is what lets the next visit store its result, because a
            // result left untaken makes the following set throw.
            if (visitResult == null)
                throw new IllegalStateException(
                        "There is no result from a last visit available!");
            final Node tmp = visitResult;
            visitResult = null;
            return tmp;
        }

        /**
         * Sets the result of a visit. The result must not be <code>null</code>.
         *
         * @throws IllegalStateException
         *             if there is already a result saved
         * @throws IllegalArgumentException
         *             if the result is <code>null</code>
         */
        public void set(Node visitResult) {
            // The occupied check runs before the null check, so passing null into a slot that is
            // already full reports the full slot rather than the null argument.
            if (this.visitResult != null)
                throw new IllegalStateException(
                        "There is already a result present!");
            if (visitResult == null)
                throw new IllegalArgumentException(
                        "The result must not be null!");
            this.visitResult = visitResult;
        }
    }

    /**
     * Carries the node that broke the expectation, for example an Element returned where a
     * datatype Text was required, so a handler can inspect what the child visit produced.
     */
    private static class UnexpectedVisitResultTypeException extends RuntimeException {

        Node wrongNode;
        private final XQuery2ABQLVisitor visitor;

        public UnexpectedVisitResultTypeException(XQuery2ABQLVisitor visitor, String msg, Node wrongNode) {
            super(msg);
            this.visitor = visitor;
            this.wrongNode = wrongNode;
        }

    }

    public void visit(Attribute node) {
        // Builds q:attributeConstructor with exactly two children: the wrapped name first, then
        // the wrapped value. The name result is taken before the value is visited, as the single
        // slot requires.
        Node result = doc.createElement("q:attributeConstructor");
        /* attribute name */
        Node name = doc.createElement("q:attributeName");
        node.getAttrName().acceptVisitor(this);
        name.appendChild(visitResult.get());
        result.appendChild(name);
        /* attribute value */
        Node value = doc.createElement("q:attributeValue");
        node.getAttrValue().acceptVisitor(this);
        value.appendChild(visitResult.get());
        result.appendChild(value);
        visitResult.set(result);
    }

    public void visit(AxisSpecifier node) {
        // Every axis kind becomes a q:step whose axis attribute spells the axis, and only the
        // spelled-out axes also get abbreviated set to false.
        Element result = doc.createElement("q:step");
        switch (node.getKind()) {
        // The abbreviated @ form sets the ATTRIBUTE axis but writes no abbreviated attribute,
        // which is what tells it apart from the spelled-out ATTRIBUTE case below.
        case AxisSpecifier.AT: // attribute axis (abbreviated)
            result.setAttribute("axis", "ATTRIBUTE");
            break;
        case AxisSpecifier.ANCESTOR:
            result.setAttribute("axis", "ANCESTOR");
            result.setAttribute("abbreviated", "false");
            break;
        case AxisSpecifier.ANCESTORORSELF:
            result.setAttribute("axis", "ANCESTORORSELF");
            result.setAttribute("abbreviated", "false");
            break;
        case AxisSpecifier.ATTRIBUTE:
            result.setAttribute("axis", "ATTRIBUTE");
            result.setAttribute("abbreviated", "false");
            break;
        case AxisSpecifier.CHILD:
            result.setAttribute("axis", "CHILD");
            result.setAttribute("abbreviated", "false");
            break;
        case AxisSpecifier.DESCENDANT:
            result.setAttribute("axis", "DESCENDANT");
            result.setAttribute("abbreviated", "false");
            break;
        case AxisSpecifier.DESCENDANTORSELF:
            result.setAttribute("axis", "DESCENDANTORSELF");
            result.setAttribute("abbreviated", "false");
            break;
        case AxisSpecifier.FOLLOWING:
            result.setAttribute("axis", "FOLLOWING");
            result.setAttribute("abbreviated", "false");
            break;
        case AxisSpecifier.FOLLOWINGSIBLING:
            result.setAttribute("axis", "FOLLOWINGSIBLING");
            result.setAttribute("abbreviated", "false");
            break;
        case AxisSpecifier.NAMESPACE:
            result.setAttribute("axis", "NAMESPACE");
            result.setAttribute("abbreviated", "false");
            break;
        case AxisSpecifier.PARENT:
            result.setAttribute("axis", "PARENT");
            result.setAttribute("abbreviated", "false");
            break;
        case AxisSpecifier.PRECEDING:
            result.setAttribute("axis", "PRECEDING");
            result.setAttribute("abbreviated", "false");
            break;
        case AxisSpecifier.PRECEDINGSIBLING:
            result.setAttribute("axis", "PRECEDINGSIBLING");
            result.setAttribute("abbreviated", "false");
            break;
        case AxisSpecifier.SELF:
            result.setAttribute("axis", "SELF");
            result.setAttribute("abbreviated", "false");
            break;
        // An unrecognised kind still produces a q:step, with neither the axis nor the abbreviated
        // attribute set.
        default:
            break;
        }
        // The node test visited here becomes the step's only child.
        node.getName().acceptVisitor(this);
        result.appendChild(visitResult.get());
        visitResult.set(result);
    }

    public void visit(BooleanLiteral node) {
        // The literal is matched by identity against the two shared BooleanLiteral instances, so
        // its text child reads true or false.
        Element result = doc.createElement("q:constant");
        result.setAttribute("datatype", "BOOLEAN");
        Text value = null;
        if (node == BooleanLiteral.TRUE)
            value = doc.createTextNode("true");
        else if (node == BooleanLiteral.FALSE)
            value = doc.createTextNode("false");
        result.appendChild(value);
        visitResult.set(result);
    }

    public void visit(CaseExpr node) {
    }

    public void visit(CDATASection node) {
        // Handed back as a bare CDATA node, so an enclosing element constructor appends it
        // directly as character content.
        org.w3c.dom.CDATASection section = doc.createCDATASection(node.getValue());
        visitResult.set(section);
    }

    public void visit(CollectionType node) {
        // Builds a single Text node that wraps the element datatype in the collection form. For
        // example, LIST with a datatype Text of INTEGER gives LIST(INTEGER).
        CharacterData result = null;
        switch (node.getKind()) {
        case CollectionType.SET:
            result = doc.createTextNode("SET(");
            break;
        case CollectionType.LIST:
            result = doc.createTextNode("LIST(");
            break;
        case CollectionType.BAG:
            result = doc.createTextNode("BAG(");
            break;
        default:
            break;
        }
        node.datatype().acceptVisitor(this);
        Node data = visitResult.get();
        // The datatype visit must return Text, as visit(Datatype) does, because only its string is
        // copied in. Any other node raises UnexpectedVisitResultTypeException.
        if (!(data instanceof Text)) {
            throw new UnexpectedVisitResultTypeException(this, "Expected type: Text.", data);
        }
        result.appendData(((Text) data).getData());
        result.appendData(")");
        visitResult.set(result);
    }

    public void visit(Datatype node) {
        // Returns a Text node rather than an element, because its callers (collection types,
        // function return types and parameters) copy the string into text or into an attribute
        // value.
        Text result = null;
        // The two built-in kinds are matched by identity against shared instances; any other
        // datatype contributes the name string of its own name.
        if (node == Datatype.ATTRIBUTE) result = doc.createTextNode("ATTRIBUTE");
        else if (node == Datatype.ELEMENT) result = doc.createTextNode("ELEMENT");
        else result = doc.createTextNode(node.getName().getName());
        visitResult.set(result);
    }

    public void visit(Dot node) {
        // The context item becomes an empty marker element with no children or attributes.
        Element result = doc.createElement("q:dot");
        visitResult.set(result);
    }

    public void visit(DotDot node) {
        // The parent shorthand becomes an empty marker element, the same way the context item
        // does.
        Element result = doc.createElement("q:dotdot");
        visitResult.set(result);
    }

    public void visit(ElementConstructor node) {
        // Children keep source order: q:tagName first, then one q:attributeConstructor per
        // attribute, then each content expression.
        Node result = doc.createElement("q:elementConstructor");
        /* tag name */
        Node name = doc.createElement("q:tagName");
        node.getTagName().acceptVisitor(this);
        name.appendChild(visitResult.get());
        result.appendChild(name);
        /* attribute list */
        for (Attribute attr: (List<Attribute>) node.getAttributes()) {
            attr.acceptVisitor(this);
            result.appendChild(visitResult.get());
        }
        /* expression list */
        for (XQueryNode expr: (List<XQueryNode>) node.getExprList()) {
            expr.acceptVisitor(this);
            result.appendChild(visitResult.get());
        }
        visitResult.set(result);
    }

    public void visit(ExpressionList node) {
        // Each expression is wrapped in list order; an empty list yields an empty q:exprList.
        Node result = doc.createElement("q:exprList");
        for (XQueryNode expr: (List<XQueryNode>) node.getExprList()) {
            expr.acceptVisitor(this);
            result.appendChild(visitResult.get());
        }
        visitResult.set(result);
    }

    public void visit(FloatLiteral node) {
        Element result = doc.createElement("q:constant");
        result.setAttribute("datatype", "FLOAT");
        // The value is written with toString, so its text follows the Java string form of the
        // literal's value object.
        result.appendChild(doc.createTextNode(node.getValue().toString()));
        visitResult.set(result);
    }

    public void visit(FlwrExpr node) {
        // The for, let, where and sort-by clauses become sibling children in list order, and the
        // return expression always comes last, wrapped in q:return.
        Node result = doc.createElement("q:flwr");
        /* for-let-where-sortby clauses */
        for (XQueryNode clause: (List<XQueryNode>) node.getClauses()) {
            clause.acceptVisitor(this);
            result.appendChild(visitResult.get());
        }
        Node returnResult = doc.createElement("q:return");
        node.getReturnClause().acceptVisitor(this);
        returnResult.appendChild(visitResult.get());
        result.appendChild(returnResult);
        visitResult.set(result);
    }

    public void visit(ForClause node) {
        Element result = doc.createElement("q:forAssignment");
        // The bound variable is stored by name as an attribute, and the bound expression is the
        // element's only child.
        result.setAttribute("variable", node.getVariable().getName());
        node.getExpr().acceptVisitor(this);
        result.appendChild(visitResult.get());
        visitResult.set(result);
    }

    public void visit(FunctionCall node) {
        // Arguments are appended as children in call order; a call with no arguments gives an
        // empty q:function.
        Element result = doc.createElement("q:function");
        result.setAttribute("name", node.getFunctionName().getName());
        for (XQueryNode param: (List<XQueryNode>) node.getParameterList()) {
            param.acceptVisitor(this);
            result.appendChild(visitResult.get());
        }
        visitResult.set(result);
    }

    public void visit(FunctionDefn node) {
        Element result = doc.createElement("q:functionDefinition");
        // The function name and the return datatype are written as attributes, while arguments and
        // body are written as children.
        result.setAttribute("functionName", node.getFunctionName().getName());

        /* datatype of return value */
        node.getReturnType().acceptVisitor(this);
        // The return type must come back as Text so that its string can become the datatype
        // attribute; an element here raises UnexpectedVisitResultTypeException.
        Node datatype = visitResult.get();
        if (!(datatype instanceof Text)) {
            throw new UnexpectedVisitResultTypeException(this, "Expected type: Text.", datatype);
        }
        result.setAttribute("datatype", ((Text) datatype).getData());

        /* arguments */
        for (Parameter param: (List<Parameter>) node.getParamList()) {
            // Each parameter yields one q:argumentDeclaration child, in declaration order, ahead
            // of the body.
            param.acceptVisitor(this);
            result.appendChild(visitResult.get());
        }

        /* body */
        node.getBody().acceptVisitor(this);
        // The body is appended last, after all the argument declarations.
        result.appendChild(visitResult.get());

        visitResult.set(result);
    }

    public void visit(Identifier node) {
        // Uses the same q:identifier form as visit(QName), with the name as the only text child.
        Node result = doc.createElement("q:identifier");
        result.appendChild(doc.createTextNode(node.getName()));
        visitResult.set(result);
    }

    public void visit(IfThenElseExpr node) {
        // Children are the condition, the then-branch and the else-branch in that fixed order, so
        // a reader tells them apart by position alone.
        Node result = doc.createElement("q:ifThenElseExpr");
        node.getIfExpr().acceptVisitor(this);
        result.appendChild(visitResult.get());
        node.getThenExpr().acceptVisitor(this);
        result.appendChild(visitResult.get());
        node.getElseExpr().acceptVisitor(this);
        result.appendChild(visitResult.get());
        visitResult.set(result);
    }

    public void visit(IntegerLiteral node) {
        Element result = doc.createElement("q:constant");
        result.setAttribute("datatype", "INTEGER");
        result.appendChild(doc.createTextNode(node.getValue().toString()));
        visitResult.set(result);
    }

    public void visit(LetClause node) {
        // Same shape as a for clause, but tagged q:letAssignment: the variable name goes in an
        // attribute and the bound expression is the only child.
        Element result = doc.createElement("q:letAssignment");
        result.setAttribute("variable", node.getVariable().getName());
        node.getExpr().acceptVisitor(this);
        result.appendChild(visitResult.get());
        visitResult.set(result);
    }

    public void visit(NamespaceDecl node) {
        // Returns an Attr rather than an element, which visit(XQuery) attaches to q:query with
        // setAttributeNode. With an identifier x the attribute is xmlns:x; without one it is the
        // default xmlns declaration.
        Attr result = null;
        if (node.getIdentifier() != null)
            result = doc.createAttribute("xmlns:" + node.getIdentifier().getName());
        else
            result = doc.createAttribute("xmlns");
        // The declared namespace string comes from the value of the name literal.
        result.setValue(node.getName().getValue());
        visitResult.set(result);
    }

    public void visit(NodeType node) {
        // The kind is matched by identity against the four shared NodeType instances; any other
        // instance gives a q:nodeKindTest with no kind attribute.
        Element result = doc.createElement("q:nodeKindTest");
        if (node == NodeType.COMMENT)
            result.setAttribute("kind", "COMMENT");
        else if (node == NodeType.DATA)
            result.setAttribute("kind", "DATA");
        else if (node == NodeType.NODE)
            result.setAttribute("kind", "NODE");
        else if (node == NodeType.TEXT)
            result.setAttribute("kind", "TEXT");
        visitResult.set(result);
    }

    /**
     * With two children the function gets the left operand, then the right operand. With one child
     * it gets only the right operand. The child count also decides the meaning of PLUS and MINUS:
     * PLUS and MINUS when binary, POSITIVE and NEGATIVE when unary.
     */
    public void visit(Operator node) {
        // Operators are encoded the same way as calls: a q:function element whose name attribute
        // is the operator and whose children are the operands.
        Element result = doc.createElement("q:function");
        if (node.hasTwoChilds()) {
            // The left operand is taken and appended before the name is chosen, which makes it the
            // first child.
            node.getLeftExpr().acceptVisitor(this);
            result.appendChild(visitResult.get());
            // An operator that is missing from this switch leaves the name attribute unset, while
            // the operand children are still appended.
            switch (node.getOperator()) {
            case Operator.OR:
                result.setAttribute("name", "OR");
                break;
            case Operator.AND:
                result.setAttribute("name", "AND");
                break;
            case Operator.FILTER:
                result.setAttribute("name", "FILTER");
                break;
            case Operator.UNION:
            // UNION and BAR ('|') both map to UNION.
            case Operator.BAR:
                result.setAttribute("name", "UNION");
                break;
            case Operator.INTERSECT:
                result.setAttribute("name", "INTERSECT");
                break;
            case Operator.EXCEPT:
                result.setAttribute("name", "EXCEPT");
                break;
            case Operator.BEFORE:
                result.setAttribute("name", "BEFORE");
                break;
            case Operator.AFTER:
                result.setAttribute("name", "AFTER");
                break;
            case Operator.EQUALS:
                result.setAttribute("name", "EQUALS");
                break;
            case Operator.LESS_THAN:
                result.setAttribute("name", "LT");
                break;
            case Operator.LESS_THAN_EQUALS:
                result.setAttribute("name", "LTEQ");
                break;
            case Operator.GREATER_THAN:
                result.setAttribute("name", "GT");
                break;
            case Operator.GREATER_THAN_EQUALS:
                result.setAttribute("name", "GTEQ");
                break;
            case Operator.NOT_EQUALS:
                result.setAttribute("name", "NEQ");
                break;
            case Operator.PLUS:
                result.setAttribute("name", "PLUS");
                break;
            case Operator.MINUS:
                result.setAttribute("name", "MINUS");
                break;
            case Operator.MUL:
                result.setAttribute("name", "TIMES");
                break;
            case Operator.DIV:
                result.setAttribute("name", "DIV");
                break;
            case Operator.MOD:
                result.setAttribute("name", "MOD");
                break;
            }
        }
        else {
            switch (node.getOperator()) {
            case Operator.NOT:
                result.setAttribute("name", "NOT");
                break;
            case Operator.PLUS:
                result.setAttribute("name", "POSITIVE");
                break;
            case Operator.MINUS:
                result.setAttribute("name", "NEGATIVE");
                break;
            }
        }
        // Both branches end here. A binary operator therefore gets the children left then right,
        // and a unary one gets its single operand as its only child.
        node.getRightExpr().acceptVisitor(this);
        result.appendChild(visitResult.get());
        visitResult.set(result);
    }

    public void visit(Parameter node) {
        // The parameter's variable name becomes the name attribute, and its type is flattened into
        // the datatype attribute, so the element has no children.
        Element result = doc.createElement("q:argumentDeclaration");
        result.setAttribute("name", node.getVariable().getName());
        /* datatype */
        node.getType().acceptVisitor(this);
        // The type must come back as Text. For example, a Datatype visit that yields the text
        // INTEGER sets datatype to INTEGER.
        final Node type = visitResult.get();
        if (!(type instanceof Text)) {
            throw new UnexpectedVisitResultTypeException(this, "Expected type: Text.", type);
        }
        result.setAttribute("datatype", ((Text)type).getData());
        visitResult.set(result);
    }

    public void visit(ParenExpr node) {
        // Adds no element of its own: the inner expression's result stays in the slot for the
        // caller, so parentheses leave no trace in the output.
        node.getExpr().acceptVisitor(this);
    }

    /**
     * SLASH, DOUBLE_SLASH and DEREFERENCE set the axis; kind 0 and any other kind leave it unset.
     * With two children both land in one step, left before right.
     */
    public void visit(PathExpr node) {
        // The step is created up front for every kind, and the kind-0 single-child case below
        // throws it away.
        Element result = doc.createElement("q:step");
        switch (node.getKind()) {
        case PathExpr.SLASH:
            result.setAttribute("axis", "CHILD");
            break;
        case PathExpr.DOUBLE_SLASH:
            result.setAttribute("axis", "DESCENDANT");
            break;
        case PathExpr.DEREFERENCE:
            result.setAttribute("axis", "DEREFERENCE");
            break;
        }
        // With two children, the step holds left then right as siblings, whatever the kind.
        if (node.hasTwoChilds()) {
            node.getLeftExpr().acceptVisitor(this);
            result.appendChild(visitResult.get());
            node.getRightExpr().acceptVisitor(this);
            result.appendChild(visitResult.get());
        }
        else {
            node.getExpr().acceptVisitor(this);
            // kind 0: the single child's element replaces the step
            if (node.getKind() == 0) {
                // The child must be an element because it becomes the whole result. For example, a
                // Variable child makes q:variable the result in place of a q:step.
                Node child = visitResult.get();
                if (!(child instanceof Element))
                    throw new UnexpectedVisitResultTypeException(this, "Expected type: element.", child);
                result = (Element)child;
            } else {
                result.appendChild(visitResult.get());
            }
        }
        visitResult.set(result);
    }

    public void visit(Predicate node) {
        // A range predicate produces q:rangeFrom then q:rangeTo. The from expression is visited
        // and its result taken before the to expression is visited, as the single slot requires.
        Node result = doc.createElement("q:predicate");
        if (node.isRangeExpr()) {
            node.getRangeExpr().acceptVisitor(this);
            Node rangeFrom = doc.createElement("q:rangeFrom");
            rangeFrom.appendChild(visitResult.get());
            node.getToExpr().acceptVisitor(this);
            Node rangeTo = doc.createElement("q:rangeTo");
            rangeTo.appendChild(visitResult.get());
            result.appendChild(rangeFrom);
            result.appendChild(rangeTo);
        } else {
            node.getExpr().acceptVisitor(this);
            result.appendChild(visitResult.get());
        }
        visitResult.set(result);
    }

    public void visit(PredicatedExpr node) {
        // The filtered expression is the first child, followed by one q:predicate per predicate in
        // list order.
        Node result = doc.createElement("q:predicatedExpr");
        node.getExpr().acceptVisitor(this);
        result.appendChild(visitResult.get());
        for (Predicate pred: (List<Predicate>) node.getPredicateList()) {
            pred.acceptVisitor(this);
            result.appendChild(visitResult.get());
        }
        visitResult.set(result);
    }

    public void visit(QName node) {
        // Gives the same q:identifier output as visit(Identifier), so a reader cannot tell the two
        // node types apart.
        Node result = doc.createElement("q:identifier");
        result.appendChild(doc.createTextNode(node.getName()));
        visitResult.set(result);
    }

    public void visit(ProcessingInstructionType node) {
        // The target literal is wrapped in q:piTargetTest. For example, a string literal target
        // becomes a CHARSTRING q:constant inside it.
        Element result = doc.createElement("q:nodeKindTest");
        result.setAttribute("kind", "PROCESSING_INSTRUCTION");
        node.getLiteral().acceptVisitor(this);
        Node target = doc.createElement("q:piTargetTest");
        target.appendChild(visitResult.get());
        result.appendChild(target);
        visitResult.set(result);
    }

    public void visit(QuantifierBinding node) {
        // The quantified variable is stored by name as an attribute, and the range expression is
        // the only child.
        Element result = doc.createElement("q:quantifierAssignment");
        result.setAttribute("variable", node.getVariable().getName());
        node.getExpr().acceptVisitor(this);
        result.appendChild(visitResult.get());
        visitResult.set(result);
    }

    public void visit(QuantifierExpr node) {
        Element result = doc.createElement("q:quantifier");
        // Only EVERY writes a type attribute; any other kind writes none.
        if (node.getKind() == QuantifierExpr.EVERY)
            result.setAttribute("type", "EVERY");
        // Bindings come first in declaration order, and the satisfies expression is the last
        // child.
        for (QuantifierBinding binding: (List<QuantifierBinding>) node.getBindings()) {
            binding.acceptVisitor(this);
            result.appendChild(visitResult.get());
        }
        node.getSatisfiesExpr().acceptVisitor(this);
        result.appendChild(visitResult.get());
        visitResult.set(result);
    }

    public void visit(RecurringDurationLiteral node) {
        // The value string is copied unchanged into the text child and is not parsed or checked
        // here.
        Element result = doc.createElement("q:constant");
        result.setAttribute("datatype", "RECURRINGDURATION");
        result.appendChild(doc.createTextNode(node.getValue()));
        visitResult.set(result);
    }

    public void visit(SchemaDecl node) {
    }

    public void visit(SortbyExpr node) {
        // The expression being sorted is the first child, followed by one q:sortfield per sort key
        // in list order.
        Node result = doc.createElement("q:sortBy");
        node.getExpr().acceptVisitor(this);
        result.appendChild(visitResult.get());
        for (SortSpec spec: (List<SortSpec>) node.getSortSpecList()) {
            spec.acceptVisitor(this);
            result.appendChild(visitResult.get());
        }
        visitResult.set(result);
    }

    public void visit(SortSpec node) {
        Element result = doc.createElement("q:sortfield");
        // Only DESCENDING writes an order attribute; any other kind writes none.
        if (node.getKind() == SortSpec.DESCENDING)
            result.setAttribute("order", "DESCENDING");
        // The sort key expression becomes the element's only child.
        node.getExpr().acceptVisitor(this);
        result.appendChild(visitResult.get());
        visitResult.set(result);
    }

    public void visit(StringLiteral node) {
        Element result = doc.createElement("q:constant");
        // String literals are tagged CHARSTRING. Because the value is stored as a text node, a DOM
        // serializer escapes any markup characters in it.
        result.setAttribute("datatype", "CHARSTRING");
        result.appendChild(doc.createTextNode(node.getValue()));
        visitResult.set(result);
    }

    public void visit(TimeDurationLiteral node) {
        Element result = doc.createElement("q:constant");
        // Like recurring durations, the value string is copied unchanged into the text child.
        result.setAttribute("datatype", "TIMEDURATION");
        result.appendChild(doc.createTextNode(node.getValue()));
        visitResult.set(result);
    }

    public void visit(TypeSwitch node) {
    }

    public void visit(Variable node) {
        // The variable keeps its name as the only text child of q:variable.
        Node result = doc.createElement("q:variable");
        result.appendChild(doc.createTextNode(node.getName()));
        visitResult.set(result);
    }

    public void visit(WhereClause node) {
        // The condition expression is the only child of q:where.
        Node result = doc.createElement("q:where");
        node.getExpr().acceptVisitor(this);
        result.appendChild(visitResult.get());
        visitResult.set(result);
    }

    public void visit(XQuery node) {
        // This is the root of the walk. The q:query element declares the q prefix itself, takes
        // function definitions as children, takes namespace declarations as attributes, and gets
        // the main expression as its last child.
        Element result = doc.createElement("q:query");
        result.setAttribute("xmlns:q", "http://www.w3.org/Quilt");
        /* function definition list */
        for (FunctionDefn defn: (List<FunctionDefn>) node.getFunctionDefnList()) {
            defn.acceptVisitor(this);
            result.appendChild(visitResult.get());
        }
        /* namespace declaration list */
        for (NamespaceDecl decl: (List<NamespaceDecl>) node.getNamespaceDeclList()) {
            decl.acceptVisitor(this);
            Node ns = visitResult.get();
            if (!(ns instanceof Attr))
                throw new UnexpectedVisitResultTypeException(this, "Expected type: Attr.", ns);
            // Namespace declarations become attributes of q:query, not children, so they do not
            // change the order of the child elements.
            result.setAttributeNode((Attr)ns);
        }
        /* expression */
        node.getExpr().acceptVisitor(this);
        result.appendChild(visitResult.get());
        // The element is appended to the document rather than stored, so the result slot is left
        // empty after the walk. A DOM document accepts only one root element, so one document
        // serves one query.
        doc.appendChild(result);
    }

}
