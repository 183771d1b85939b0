/*
 * Prints an XQuery syntax tree as keyword-style query text into a PrettyPrinter. Each visit method
 * appends its fixed keywords and punctuation, then calls acceptVisitor(this) on the child nodes in
 * the order they appear in the text, so the output order is the traversal order. Element
 * constructors are handed to PrintVisitorXML, which writes into the same printer and hands
 * embedded expressions back to this class, so XML markup and query text end up in one buffer.
 * getResultString reads everything appended so far, and visiting again adds more text after it.
 */
package com.zallador.xtools.common.xquery2abql.visitor;

import com.zallador.xtools.common.xquery2abql.tree.AxisSpecifier;
import com.zallador.xtools.common.xquery2abql.tree.BooleanLiteral;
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
import com.zallador.xtools.common.xquery2abql.tree.ImportDecl;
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

import java.util.Iterator;

public class PrintVisitorQuery
    extends DummyVisitor
{
    /**
     * Output buffer that every visit appends to. It is shared when a printer is passed to the
     * constructor.
     */
    private PrettyPrinter result;

    public PrintVisitorQuery() {
        result = new PrettyPrinter();
    }

    /**
     * Sharing a printer lets nested visitors write into one buffer at the current indentation,
     * which is how PrintVisitorXML embeds query text.
     */
    public PrintVisitorQuery(PrettyPrinter result) {
        this.result = result;
    }

    /**
     * Returns the whole printer text, including anything another visitor wrote to a shared
     * printer.
     */
    public String getResultString() {
        return result.toString();
    }

    /**
     * AT is the short form "@". A kind outside AT to SELF prints no axis, only the name. The name
     * is always visited.
     */
    public void visit(AxisSpecifier as) {
        if (as.getKind() == AxisSpecifier.AT)
            result.append("@");
        else if (as.getKind() == AxisSpecifier.ANCESTOR)
            result.append("ancestor::");
        else if (as.getKind() == AxisSpecifier.ANCESTORORSELF)
            result.append("ancestor-or-self::");
        else if (as.getKind() == AxisSpecifier.ATTRIBUTE)
            result.append("attribute::");
        else if (as.getKind() == AxisSpecifier.CHILD)
            result.append("child::");
        else if (as.getKind() == AxisSpecifier.DESCENDANT)
            result.append("descendant::");
        else if (as.getKind() == AxisSpecifier.DESCENDANTORSELF)
            result.append("descendant-or-self::");
        else if (as.getKind() == AxisSpecifier.FOLLOWING)
            result.append("following::");
        else if (as.getKind() == AxisSpecifier.FOLLOWINGSIBLING)
            result.append("following-sibling::");
        else if (as.getKind() == AxisSpecifier.NAMESPACE)
            result.append("namespace::");
        else if (as.getKind() == AxisSpecifier.PARENT)
            result.append("parent::");
        else if (as.getKind() == AxisSpecifier.PRECEDING)
            result.append("preceding::");
        else if (as.getKind() == AxisSpecifier.PRECEDINGSIBLING)
            result.append("preceding-sibling::");
        else if (as.getKind() == AxisSpecifier.SELF)
            result.append("self::");
        // The name follows the axis prefix directly, so CHILD with name x gives "child::x" and AT
        // gives "@x".
        as.getName().acceptVisitor(this);
    }

    public void visit(BooleanLiteral booleanLiteral) {
        // TRUE and FALSE are matched by identity, so any other BooleanLiteral instance prints
        // nothing.
        if (booleanLiteral == BooleanLiteral.TRUE)
            result.append("true");
        else if (booleanLiteral == BooleanLiteral.FALSE)
            result.append("false");
    }

    /**
     * The leading space separates this case from the typeswitch expression or the previous case,
     * giving text like "TYPESWITCH e CASE $v : T RETURN r".
     */
    public void visit(CaseExpr case_) {
        result.append(" CASE ");
        case_.getVariable().acceptVisitor(this);
        result.append(" : ");
        case_.getType().acceptVisitor(this);
        result.append(" RETURN ");
        case_.getReturnExpr().acceptVisitor(this);
    }

    public void visit(CollectionType collectionType) {
        // A collection type prints its element datatype wrapped in LIST(...), for example
        // "LIST(ELEMENT)".
        result.append("LIST(");
        collectionType.datatype().acceptVisitor(this);
        result.append(")");
    }

    /**
     * ATTRIBUTE and ELEMENT are matched by identity. Every other datatype prints its name by
     * visiting it.
     */
    public void visit(Datatype datatype) {
        if (datatype == Datatype.ATTRIBUTE)
            result.append("ATTRIBUTE");
        else if (datatype == Datatype.ELEMENT)
            result.append("ELEMENT");
        else
            datatype.getName().acceptVisitor(this);
    }

    public void visit(Dot dot) {
        result.append(".");
    }

    public void visit(DotDot dotDot) {
        result.append("..");
    }

    public void visit(ElementConstructor elementConstructor) {
        // Element markup is printed by the XML visitor on the same printer, so it goes into this
        // buffer in place and not into a separate string.
        PrintVisitorXML visitor = new PrintVisitorXML(result);
        elementConstructor.acceptVisitor(visitor);
    }

    /**
     * Items are joined with ", " inside parentheses. An empty list prints "()", and one item
     * prints "(a)".
     */
    public void visit(ExpressionList expressionList) {
        result.append("(");
        Iterator itr = expressionList.getExprList().iterator();
        while (itr.hasNext()) {
            ((XQueryNode)itr.next()).acceptVisitor(this);
            if (itr.hasNext())
                result.append(", ");
        }
        result.append(")");
    }

    public void visit(FloatLiteral floatLiteral) {
        result.append(floatLiteral.getValue());
    }

    public void visit(FlwrExpr flwrExpr) {
        // Each clause is printed after a newLine call, so every FOR, LET or WHERE clause starts
        // its own line.
        Iterator itr = flwrExpr.getClauses().iterator();
        while (itr.hasNext()) {
            result.newLine();
            ((XQueryNode)itr.next()).acceptVisitor(this);
        }
        result.newLine();
        result.append("RETURN");
        // The return clause sits between an indent increase and a matching decrease, so the
        // indentation level after this method is the same as before it.
        result.newLineAndIncIndent();
        flwrExpr.getReturnClause().acceptVisitor(this);
        result.newLineAndDecIndent();
    }

    public void visit(ForClause forClause) {
        // Prints "FOR $x IN e", with the variable and the bound expression each supplied by their
        // own visit methods.
        result.append("FOR ");
        forClause.getVariable().acceptVisitor(this);
        result.append(" IN ");
        forClause.getExpr().acceptVisitor(this);
    }

    /**
     * Prints the name, then the arguments in parentheses joined by ", ". A call with no arguments
     * prints "name()".
     */
    public void visit(FunctionCall functionCall) {
        functionCall.getFunctionName().acceptVisitor(this);
        result.append("(");
        Iterator itr = functionCall.getParameterList().iterator();
        while (itr.hasNext()) {
            ((XQueryNode)itr.next()).acceptVisitor(this);
            if (itr.hasNext())
                result.append(", ");
        }
        result.append(")");
    }

    /**
     * The header looks like "DEFINE FUNCTION f (T $a, U $b) RETURNS R", with each parameter
     * printed as its type then its variable. The body follows on new lines inside braces, indented
     * one level.
     */
    public void visit(FunctionDefn functionDefn) {
        result.append("DEFINE FUNCTION ");
        functionDefn.getFunctionName().acceptVisitor(this);
        result.append(" (");
        Iterator itr = functionDefn.getParamList().iterator();
        while (itr.hasNext()) {
            ((Parameter)itr.next()).acceptVisitor(this);
            if (itr.hasNext())
                result.append(", ");
        }
        result.append(") RETURNS ");
        functionDefn.getReturnType().acceptVisitor(this);
        result.newLine();
        result.append("{");
        // The increase here is matched by the decrease after the body, so the closing brace
        // returns to the header's indentation.
        result.newLineAndIncIndent();
        functionDefn.getBody().acceptVisitor(this);
        result.newLineAndDecIndent();
        result.append("}");
        result.newLine();
    }

    public void visit(Identifier identifier) {
        result.append(identifier.getName());
    }

    /**
     * The IF, THEN and ELSE parts are separated by newLine calls, and newLine is also called
     * before and after the whole expression.
     */
    public void visit(IfThenElseExpr ifThenElseExpr) {
        result.newLine();
        result.append("IF (");
        ifThenElseExpr.getIfExpr().acceptVisitor(this);
        result.newLine();
        result.append(") THEN ");
        ifThenElseExpr.getThenExpr().acceptVisitor(this);
        result.newLine();
        result.append("ELSE ");
        ifThenElseExpr.getElseExpr().acceptVisitor(this);
        result.newLine();
    }

    public void visit(ImportDecl importDecl) {
        result.append("IMPORT ");
        importDecl.getName().acceptVisitor(this);
    }

    public void visit(IntegerLiteral integerLiteral) {
        result.append(integerLiteral.getValue());
    }

    public void visit(LetClause letClause) {
        // Prints "LET $x := e".
        result.append("LET ");
        letClause.getVariable().acceptVisitor(this);
        result.append(" := ");
        letClause.getExpr().acceptVisitor(this);
    }

    public void visit(NamespaceDecl namespaceDecl) {
        result.append("NAMESPACE ");
        // A null identifier marks the default namespace, which gives "NAMESPACE DEFAULT = n".
        // Otherwise the prefix is printed in its place.
        if (namespaceDecl.getIdentifier() != null)
            namespaceDecl.getIdentifier().acceptVisitor(this);
        else
            result.append("DEFAULT");
        result.append(" = ");
        namespaceDecl.getName().acceptVisitor(this);
    }

    public void visit(NodeType nodeType) {
        // Node kinds are matched by identity. Any instance other than these four prints nothing.
        if (nodeType == NodeType.COMMENT)
            result.append("comment()");
        else if (nodeType == NodeType.NODE)
            result.append("node()");
        else if (nodeType == NodeType.TEXT)
            result.append("text()");
        else if (nodeType == NodeType.DATA)
            result.append("data()");
    }

    /**
     * With two children this prints left, operator, right. Example: MINUS gives "a - b". With
     * one child only the right operand is printed, after a prefix: "NOT x", "+x" or "-x". A code
     * with no case adds no text, so both operands are printed next to each other with nothing
     * between them.
     */
    public void visit(Operator operator) {
        if (operator.hasTwoChilds()) {
            operator.getLeftExpr().acceptVisitor(this);
            switch (operator.getOperator()) {
                case Operator.OR: result.append(" OR "); break;
                case Operator.AND: result.append(" AND "); break;
                // In this two-operand branch NOT prints with spaces on both sides, unlike the
                // prefix form below.
                case Operator.NOT: result.append(" NOT "); break;
                case Operator.UNION: result.append(" UNION "); break;
                case Operator.INTERSECT: result.append(" INTERSECT "); break;
                case Operator.EXCEPT: result.append(" EXCEPT "); break;
                case Operator.BEFORE: result.append(" BEFORE "); break;
                case Operator.AFTER: result.append(" AFTER "); break;
                case Operator.EQUALS: result.append(" = "); break;
                case Operator.LESS_THAN: result.append(" < "); break;
                case Operator.LESS_THAN_EQUALS: result.append(" <= "); break;
                case Operator.GREATER_THAN: result.append(" > "); break;
                case Operator.GREATER_THAN_EQUALS: result.append(" >= "); break;
                case Operator.NOT_EQUALS: result.append(" != ");break;
                case Operator.PLUS: result.append(" + "); break;
                case Operator.MINUS: result.append(" - "); break;
                case Operator.MUL: result.append(" * ");  break;
                case Operator.DIV: result.append(" DIV "); break;
                case Operator.MOD: result.append(" MOD "); break;
                case Operator.BAR: result.append(" | "); break;
            }
        }
        else {
            // unary operators
            switch (operator.getOperator()) {
                case Operator.NOT: result.append("NOT "); break;
                case Operator.PLUS: result.append("+"); break;
                case Operator.MINUS: result.append("-"); break;
            }
        }
        // The right operand is printed in both branches, so a one-child operator prints as prefix
        // plus operand, for example "-" then "x" gives "-x".
        operator.getRightExpr().acceptVisitor(this);
    }

    public void visit(Parameter parameter) {
        // A parameter prints as its type, one space, then its variable.
        parameter.getType().acceptVisitor(this);
        result.append(" ");
        parameter.getVariable().acceptVisitor(this);
    }

    public void visit(ParenExpr parenExpr) {
        result.append("(");
        parenExpr.getExpr().acceptVisitor(this);
        result.append(")");
    }

    public void visit(PathExpr pathExpr) {
        // SINGLE_SLASH is matched by identity and prints a bare "/". Otherwise the left part is
        // printed only when there are two children, so one child with DOUBLE_SLASH gives "//x".
        // Any other kind prints no separator.
        if (pathExpr == PathExpr.SINGLE_SLASH) {
            result.append("/");
        }
        else {
            if (pathExpr.hasTwoChilds())
                pathExpr.getLeftExpr().acceptVisitor(this);
            switch (pathExpr.getKind()) {
                case PathExpr.SLASH: result.append("/"); break;
                case PathExpr.DOUBLE_SLASH: result.append("//"); break;
                case PathExpr.DEREFERENCE: result.append("->"); break;
            }
            pathExpr.getRightExpr().acceptVisitor(this);
        }
    }

    public void visit(Predicate predicate) {
        // A range predicate prints as "a TO b". Any other predicate prints its expression alone.
        if (predicate.isRangeExpr()) {
            predicate.getRangeExpr().acceptVisitor(this);
            result.append(" TO ");
            predicate.getToExpr().acceptVisitor(this);
        }
        else
            predicate.getExpr().acceptVisitor(this);
    }

    public void visit(PredicatedExpr predicatedExpr) {
        // Each predicate gets its own brackets after the base expression, so two predicates give
        // "x[1][@a]". An empty list prints only the expression.
        predicatedExpr.getExpr().acceptVisitor(this);
        Iterator itr = predicatedExpr.getPredicateList().iterator();
        while (itr.hasNext()) {
            result.append("[");
            ((XQueryNode)itr.next()).acceptVisitor(this);
            result.append("]");
        }
    }

    public void visit(ProcessingInstructionType processingInstructionType) {
        result.append("processing-instruction(");
        processingInstructionType.getLiteral().acceptVisitor(this);
        result.append(")");
    }

    public void visit(QName qName) {
        // Prints prefix:local, and each part is visited on its own.
        qName.getNamePrefix().acceptVisitor(this);
        result.append(":");
        qName.getLocalPart().acceptVisitor(this);
    }

    public void visit(QuantifierBinding binding) {
        // A binding prints "$x IN e". Several bindings are joined by ", " in the quantifier below.
        binding.getVariable().acceptVisitor(this);
        result.append(" IN ");
        binding.getExpr().acceptVisitor(this);
    }

    /**
     * Any kind other than EVERY and SOME prints no keyword. Bindings are separated by ", ".
     */
    public void visit(QuantifierExpr quantifierExpr) {
        if (quantifierExpr.getKind() == QuantifierExpr.EVERY)
            result.append("EVERY ");
        else if (quantifierExpr.getKind() == QuantifierExpr.SOME)
            result.append("SOME ");
        Iterator itr = quantifierExpr.getBindings().iterator();
        while (itr.hasNext()) {
            ((QuantifierBinding)itr.next()).acceptVisitor(this);
            if (itr.hasNext())
                result.append(", ");
        }
        // SATISFIES always follows the bindings, including when the kind printed no keyword.
        result.append(" SATISFIES ");
        quantifierExpr.getSatisfiesExpr().acceptVisitor(this);
    }

    public void visit(RecurringDurationLiteral recurringDurationLiteral) {
        result.append(recurringDurationLiteral.getValue());
    }

    public void visit(SchemaDecl schemaDecl) {
        result.append("SCHEMA ");
        schemaDecl.getName().acceptVisitor(this);
    }

    /**
     * The sorted expression comes first, then SORTBY(spec, spec) on its own line, followed by a
     * newLine call.
     */
    public void visit(SortbyExpr sortbyExpr) {
        sortbyExpr.getExpr().acceptVisitor(this);
        result.newLine();
        result.append("SORTBY(");
        Iterator itr = sortbyExpr.getSortSpecList().iterator();
        while (itr.hasNext()) {
            ((SortSpec)itr.next()).acceptVisitor(this);
            if (itr.hasNext())
                result.append(", ");
        }
        result.append(")");
        result.newLine();
    }

    /**
     * Only DESCENDING adds a suffix.
     */
    public void visit(SortSpec sortSpec) {
        // Prints the sort expression. Ascending order adds nothing, so "e" and "e DESCENDING" are
        // the only two forms.
        sortSpec.getExpr().acceptVisitor(this);
        if (sortSpec.getKind() == SortSpec.DESCENDING)
            result.append(" DESCENDING");
    }

    public void visit(StringLiteral stringLiteral) {
        // In query text a string literal is wrapped in double quotes. The XML visitor prints the
        // same node without them.
        result.append("\"").append(stringLiteral.getValue()).append("\"");
    }

    public void visit(TimeDurationLiteral timeDurationLiteral) {
        result.append(timeDurationLiteral.getValue());
    }

    public void visit(TypeSwitch typeSwitch) {
        result.append("TYPESWITCH ");
        typeSwitch.getSwitchExpr().acceptVisitor(this);
        // Cases are appended with no separator because each CaseExpr begins with " CASE ". The
        // default branch then prints " ELSE $v RETURN e".
        Iterator itr = typeSwitch.getCaseExpr().iterator();
        while (itr.hasNext())
            ((CaseExpr)itr.next()).acceptVisitor(this);
        result.append(" ELSE ");
        typeSwitch.getElseVariable().acceptVisitor(this);
        result.append(" RETURN ");
        typeSwitch.getReturnExpr().acceptVisitor(this);
    }

    public void visit(Variable variable) {
        // A variable prints its stored name as it is, with nothing added before it.
        result.append(variable.getName());
    }

    public void visit(WhereClause whereClause) {
        result.append("WHERE ");
        whereClause.getExpr().acceptVisitor(this);
    }

    /**
     * The prolog is printed in a fixed order, whatever order the source used: schemas, namespaces,
     * imports, then function definitions. Each is followed by a newLine call, and the main
     * expression comes last.
     */
    public void visit(XQuery xQuery) {
        Iterator itr = xQuery.getSchemaDeclList().iterator();
        while (itr.hasNext())   {
            ((SchemaDecl)itr.next()).acceptVisitor(this);
            result.newLine();
        }
        itr = xQuery.getNamespaceDeclList().iterator();
        while (itr.hasNext())   {
            ((NamespaceDecl)itr.next()).acceptVisitor(this);
            result.newLine();
        }
        itr = xQuery.getImportDeclList().iterator();
        while (itr.hasNext())   {
            ((ImportDecl)itr.next()).acceptVisitor(this);
            result.newLine();
        }
        itr = xQuery.getFunctionDefnList().iterator();
        while (itr.hasNext())   {
            ((FunctionDefn)itr.next()).acceptVisitor(this);
            result.newLine();
        }
        xQuery.getExpr().acceptVisitor(this);
    }
}
