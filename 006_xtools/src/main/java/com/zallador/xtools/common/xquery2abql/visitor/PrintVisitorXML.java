/*
 * Prints element constructors as XML markup into a PrettyPrinter. Tag names, attribute names and
 * element text are written as they are, while most expression nodes found in element content or
 * attribute values are handed to switchToQuery, which prints them as query text in braces through
 * a PrintVisitorQuery sharing the same printer. Together with PrintVisitorQuery's handling of
 * element constructors this is a mutual recursion: query text can contain elements and elements
 * can contain query text, and all of it lands in one buffer in traversal order.
 */
package com.zallador.xtools.common.xquery2abql.visitor;

import com.zallador.xtools.common.xquery2abql.tree.Attribute;
import com.zallador.xtools.common.xquery2abql.tree.BooleanLiteral;
import com.zallador.xtools.common.xquery2abql.tree.CDATASection;
import com.zallador.xtools.common.xquery2abql.tree.Dot;
import com.zallador.xtools.common.xquery2abql.tree.ElementConstructor;
import com.zallador.xtools.common.xquery2abql.tree.ExpressionList;
import com.zallador.xtools.common.xquery2abql.tree.FloatLiteral;
import com.zallador.xtools.common.xquery2abql.tree.FlwrExpr;
import com.zallador.xtools.common.xquery2abql.tree.FunctionCall;
import com.zallador.xtools.common.xquery2abql.tree.Identifier;
import com.zallador.xtools.common.xquery2abql.tree.IfThenElseExpr;
import com.zallador.xtools.common.xquery2abql.tree.IntegerLiteral;
import com.zallador.xtools.common.xquery2abql.tree.Literal;
import com.zallador.xtools.common.xquery2abql.tree.Operator;
import com.zallador.xtools.common.xquery2abql.tree.ParenExpr;
import com.zallador.xtools.common.xquery2abql.tree.PathExpr;
import com.zallador.xtools.common.xquery2abql.tree.PredicatedExpr;
import com.zallador.xtools.common.xquery2abql.tree.QName;
import com.zallador.xtools.common.xquery2abql.tree.QuantifierExpr;
import com.zallador.xtools.common.xquery2abql.tree.RecurringDurationLiteral;
import com.zallador.xtools.common.xquery2abql.tree.SortbyExpr;
import com.zallador.xtools.common.xquery2abql.tree.StringLiteral;
import com.zallador.xtools.common.xquery2abql.tree.TimeDurationLiteral;
import com.zallador.xtools.common.xquery2abql.tree.TypeSwitch;
import com.zallador.xtools.common.xquery2abql.tree.Variable;
import com.zallador.xtools.common.xquery2abql.tree.XQueryNode;

import java.util.Iterator;

public class PrintVisitorXML
    extends DummyVisitor
{
    /**
     * Output buffer that every visit appends to. It is shared with PrintVisitorQuery in both
     * directions.
     */
    private PrettyPrinter result;

    public PrintVisitorXML() {
        result = new PrettyPrinter();
    }

    /**
     * PrintVisitorQuery passes its own printer here so the element markup lands inside the query
     * text being built.
     */
    public PrintVisitorXML(PrettyPrinter result) {
        this.result = result;
    }

    public String getResultString() {
        return result.toString();
    }

    // prints an embedded query expression in braces
    private void switchToQuery(XQueryNode node) {
        // The braces bracket a beginBlock and endBlock pair, and the new query visitor writes into
        // this same printer. A Variable in element content therefore comes out as braces around
        // its query text, not as plain XML text.
        result.append("{").beginBlock();
        node.acceptVisitor(new PrintVisitorQuery(result));
        result.endBlock().append("}");
    }

    /**
     * Prints name=value. A Literal value gets double quotes added here, so a string literal gives
     * name="abc". Any other value goes through its own visit method, so a variable is printed in
     * braces.
     */
    public void visit(Attribute attribute) {
        attribute.getAttrName().acceptVisitor(this);
        result.append("=");
        if (attribute.getAttrValue() instanceof Literal) {
            result.append("\"");
            attribute.getAttrValue().acceptVisitor(this);
            result.append("\"");
        }
        else
            attribute.getAttrValue().acceptVisitor(this);
    }

    public void visit(BooleanLiteral booleanLiteral) {
        switchToQuery(booleanLiteral);
    }

    public void visit(CDATASection cdataSection) {
        // CDATA content is written between the markers exactly as stored.
        result.append("<![CDATA[").append(cdataSection.getValue()).append("]]>");
    }

    public void visit(Dot dot) {
        switchToQuery(dot);
    }

    public void visit(ElementConstructor elementConstructor) {
        // Attributes each follow a space after the tag name, which gives "<a x="1" y="2"".
        result.append("<");
        elementConstructor.getTagName().acceptVisitor(this);
        Iterator itr = elementConstructor.getAttributes().iterator();
        while (itr.hasNext()) {
            result.append(" ");
            ((Attribute)itr.next()).acceptVisitor(this);
        }
        boolean newlines = false;
        // An empty content list closes the tag with "/>", so it prints "<a/>".
        if ( ! elementConstructor.getExprList().isEmpty()) {
            result.append(">");
            // A single child stays on the tag's line, as in "<a>x</a>". Two or more children each
            // go on their own indented line.
            if (elementConstructor.getExprList().size() > 1)
                newlines = true;
            if (newlines)
                result.newLineAndIncIndent();
            itr = elementConstructor.getExprList().iterator();
            while (itr.hasNext()) {
                ((XQueryNode)itr.next()).acceptVisitor(this);
                // In multi-line mode every child is followed by a newLine call, and the
                // indentation is reduced again before the closing tag.
                if (newlines)
                    result.newLine();
            }
            if (newlines)
                result.newLineAndDecIndent();
            result.append("</");
            elementConstructor.getTagName().acceptVisitor(this);
            result.append(">");
            // The newLine call after the closing tag means the next sibling element starts on a
            // new line.
            result.newLine();
        }
        else {
            result.append("/>");
            result.newLine();
        }
    }

    public void visit(ExpressionList expressionList) {
        switchToQuery(expressionList);
    }

    public void visit(FloatLiteral floatLiteral) {
        switchToQuery(floatLiteral);
    }

    public void visit(FlwrExpr flwrExpr) {
        switchToQuery(flwrExpr);
    }

    public void visit(FunctionCall functionCall) {
        switchToQuery(functionCall);
    }

    public void visit(Identifier identifier) {
        // Identifiers here are tag and attribute names, so they print as they are, without braces.
        result.append(identifier.getName());
    }

    public void visit(IfThenElseExpr ifThenElseExpr) {
        switchToQuery(ifThenElseExpr);
    }

    public void visit(IntegerLiteral integerLiteral) {
        switchToQuery(integerLiteral);
    }

    public void visit(Operator operator) {
        switchToQuery(operator);
    }

    public void visit(ParenExpr parenExpr) {
        switchToQuery(parenExpr);
    }

    public void visit(PathExpr pathExpr) {
        switchToQuery(pathExpr);
    }

    public void visit(PredicatedExpr predicatedExpr) {
        switchToQuery(predicatedExpr);
    }

    public void visit(QName qName) {
        // Prints prefix:local for qualified tag or attribute names, and each part is visited on
        // its own.
        qName.getNamePrefix().acceptVisitor(this);
        result.append(":");
        qName.getLocalPart().acceptVisitor(this);
    }

    public void visit(QuantifierExpr quantifierExpr) {
        switchToQuery(quantifierExpr);
    }

    public void visit(RecurringDurationLiteral recurringDurationLiteral) {
        switchToQuery(recurringDurationLiteral);
    }

    public void visit(SortbyExpr sortbyExpr) {
        switchToQuery(sortbyExpr);
    }

    public void visit(StringLiteral stringLiteral) {
        // Element text is written without quotes, unlike the quoted form in the query visitor.
        // Attribute values get their quotes from visit(Attribute).
        result.append(stringLiteral.getValue());
    }

    public void visit(TimeDurationLiteral timeDurationLiteral) {
        switchToQuery(timeDurationLiteral);
    }

    public void visit(TypeSwitch typeSwitch) {
        switchToQuery(typeSwitch);
    }

    public void visit(Variable variable) {
        switchToQuery(variable);
    }
}
