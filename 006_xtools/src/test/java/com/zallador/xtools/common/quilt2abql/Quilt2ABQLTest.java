/*
 * Feeds Quilt query text to Quilt2ABQL and checks the ABQL XML it writes. The calls use compile
 * with a Reader or a String, an optional error stream, and the return code, which is 0 on success
 * and -1 on errors. The two tree helpers reduce the output to a one-line form,
 * name[attr=value](children), so each expected string reads as the nesting of the generated
 * elements. In that form operators become function elements named after the operator, literals
 * become typed constant elements, and path expressions are kept as source text inside pathExpr.
 * The tests cover multi-query input, error reporting, operator precedence, quantifiers, SORTBY,
 * paths and element constructors.
 */
package com.zallador.xtools.common.quilt2abql;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class Quilt2ABQLTest {

    @Test
    public void compilesEachQueryOfAFileToItsOwnDocument() throws Exception {
        // This input holds two queries separated by ";". The "--" line appears in neither tree,
        // and the NAMESPACE declaration shows up only on the first query's root, as an xmlns:x
        // attribute.
        String quilt = "NAMESPACE x = \"urn:x\"\n"
            + "FUNCTION depth($e ELEMENT) RETURNS INTEGER { count($e/*) + 1 }\n"
            + "depth(document(\"p.xml\")/x:part);\n"
            + "-- second query\n"
            + "for $b in document(\"bib.xml\")//book let $t := $b/title\n"
            + "where $b/@year > 1991 return <book year=\"new\"> $t </book>";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertEquals(0, new Quilt2ABQL().compile(new StringReader(quilt), out));
        // The lookahead split cuts before each XML declaration without consuming it. Every piece
        // is therefore a complete document, and two pieces mean one document per query.
        String[] docs = out.toString("UTF-8").split("(?=<\\?xml)");
        assertEquals(2, docs.length);
        assertEquals("query[xmlns:x=urn:x](functionDefinition[datatype=INTEGER][functionName=depth]("
            + "argumentDeclaration[datatype=ELEMENT][name=$e],function[name=PLUS](function[name=count]("
            + "pathExpr($e/*)),constant[datatype=INTEGER](1))),function[name=depth](pathExpr("
            + "document(\"p.xml\")/x:part)))", tree(docs[0]));
        // The FLWR clauses stay in source order, and "$b/@year > 1991" becomes a GT function. The
        // constructed book element keeps its literal attribute, and its content becomes a variable
        // reference.
        assertEquals("query(flwr(forAssignment[variable=$b](pathExpr(document(\"bib.xml\")//book)),"
            + "letAssignment[variable=$t](pathExpr($b/title)),where(function[name=GT](pathExpr($b/@year),"
            + "constant[datatype=INTEGER](1991))),return(book[year=new](variable[name=$t]))))",
            tree(docs[1]));
    }

    @Test
    public void syntaxErrorIsReportedAndNothingWritten() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        Quilt2ABQL compiler = new Quilt2ABQL();
        compiler.setErrorStream(new PrintStream(err, true));
        // Both queries in this text fail. The first fails at the repeated RETURN (column 8); the
        // second fails at '#' (column 23) and again at the 'b' after it (column 25). Compilation
        // therefore keeps going past the first error and reports each one.
        assertEquals(-1, compiler.compile(new StringReader("FOR $b IN //book\nRETURN RETURN $b; //a # b"), out));
        // With errors present, nothing reaches the output stream.
        assertEquals(0, out.size());
        // Carriage returns are removed so the comparison holds whatever line separator the
        // PrintStream writes.
        assertEquals("Syntax error at line 2, column 8: unexpected 'RETURN'\n"
            + "Illegal character '#' at line 2, column 23\n"
            + "Syntax error at line 2, column 25: unexpected 'b'\n", err.toString().replace("\r", ""));
    }

    @Test
    public void aQueryThatCannotBeCompiledGivesMinusOne() throws Exception {
        Quilt2ABQL compiler = new Quilt2ABQL();
        // Messages go to a throwaway buffer. Only the -1 result is checked, for an IF expression
        // inside a path predicate.
        compiler.setErrorStream(new PrintStream(new ByteArrayOutputStream(), true));
        assertEquals(-1, compiler.compile(new StringReader("//a[IF $x THEN 1 ELSE 2]"), new ByteArrayOutputStream()));
    }

    @Test
    public void operatorsBindByPrecedence() throws Exception {
        // Read from the outside in, the tree gives the binding order: OR is loosest, then AND,
        // EQUALS and PLUS, then MOD and TIMES. "$a * -2.5 mod 3" groups as (($a * -2.5) mod 3),
        // and the minus sign becomes a NEGATIVE function over a FLOAT constant. NOT takes only $d,
        // and BEFORE binds tighter than UNION.
        assertEquals("query(function[name=OR](function[name=AND](function[name=EQUALS](function[name=PLUS]("
            + "constant[datatype=INTEGER](1),function[name=MOD](function[name=TIMES](variable[name=$a],"
            + "function[name=NEGATIVE](constant[datatype=FLOAT](2.5))),constant[datatype=INTEGER](3))),"
            + "variable[name=$c]),function[name=NOT](variable[name=$d])),function[name=UNION](variable[name=$e],"
            + "function[name=BEFORE](variable[name=$f],variable[name=$g]))))",
            compile("1 + $a * -2.5 mod 3 = $c AND NOT $d OR $e UNION $f BEFORE $g"));
    }

    @Test
    public void quantifiersAndConditionalEndBeforeABeforeOperator() throws Exception {
        // BEFORE ends up at the root, so each SATISFIES clause and the IF ... ELSE stop before it.
        // EVERY carries a type attribute while SOME becomes a quantifier without one, and the
        // quoted 's' becomes a CHARSTRING constant.
        assertEquals("query(function[name=BEFORE](quantifier[type=EVERY](quantifierAssignment[variable=$x]("
            + "pathExpr(//a)),quantifier(quantifierAssignment[variable=$y](pathExpr($x/b)),ifThenElseExpr("
            + "function[name=NEQ](variable[name=$y],variable[name=$z]),constant[datatype=CHARSTRING](s),"
            + "constant[datatype=INTEGER](0)))),variable[name=$w]))",
            compile("EVERY $x IN //a SATISFIES SOME $y IN $x/b SATISFIES IF $y != $z THEN 's' ELSE 0 BEFORE $w"));
    }

    @Test
    public void sortbyAppliesToTheWholeFlwrExpression() throws Exception {
        // sortBy wraps the whole flwr, not just its return clause. DESCENDING gives the sortfield
        // an order attribute, while ASCENDING leaves it without one.
        assertEquals("query(sortBy(flwr(forAssignment[variable=$b](pathExpr(//book)),return("
            + "pathExpr($b/title))),sortfield[order=DESCENDING](pathExpr(@year)),sortfield(pathExpr(.))))",
            compile("FOR $b IN //book RETURN $b/title SORTBY (@year DESCENDING, . ASCENDING)"));
    }

    @Test
    public void pathsAndConstructors() throws Exception {
        // The path is kept verbatim as text, including the RANGE predicate, the union bar, the
        // wildcard prefix and the "->" step. The constructor with a variable tag name gets a
        // tagName element, and the empty element <e/> appears as an element named e.
        assertEquals("query(letEval(letAssignment[variable=$v](pathExpr(/a/b[RANGE 1 TO 2]/text() | "
            + "$c[@id = \"k\"]//*:d/@ref->/..)),elementConstructor(tagName(variable[name=$t]),"
            + "attributeConstructor(attributeName(n),attributeValue(variable[name=$v])),e)))",
            compile("LET $v := /a/b[RANGE 1 TO 2]/text() | $c[@id = \"k\"]//*:d/@ref->/.. "
                + "EVAL <$t n=$v> <e/> </$t>"));
    }

    @Test
    public void setAndOrderOperatorsInAPredicateKeepTheirNames() throws Exception {
        // Inside a predicate, UNION and BEFORE do not become function elements; the predicate
        // stays part of the path text.
        assertEquals("query(pathExpr(//a[b UNION c BEFORE d]))", compile("//a[b UNION c BEFORE d]"));
    }

    /**
     * Uses the String overload of compile. The whole output is parsed as a single document, so the
     * input must hold one query.
     */
    private static String compile(String quilt) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertEquals(0, new Quilt2ABQL().compile(quilt, out));
        return tree(out.toString("UTF-8"));
    }

    /**
     * The document as name[attribute=value](children), without the "q:" prefix, its declaration
     * and blank text.
     */
    private static String tree(String xml) throws Exception {
        // The default factory is not namespace aware, so element names keep their "q:" prefix and
        // xmlns declarations stay ordinary attributes. The Node overload strips the prefix and
        // skips xmlns:q.
        return tree(DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement());
    }

    /**
     * For example, <q:constant datatype="INTEGER">1</q:constant> gives
     * constant[datatype=INTEGER](1). Text nodes contribute their trimmed value, so whitespace
     * between elements yields "" and is skipped.
     */
    private static String tree(Node node) {
        if (!(node instanceof Element)) {
            return node.getNodeValue().trim();
        }
        StringBuffer b = new StringBuffer(((Element) node).getTagName().replaceFirst("^q:", ""));
        NamedNodeMap attributes = node.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            // Only xmlns:q is dropped; other declarations, such as xmlns:x, stay in the output.
            if (!attributes.item(i).getNodeName().equals("xmlns:q")) {
                b.append("[" + attributes.item(i).getNodeName() + "=" + attributes.item(i).getNodeValue() + "]");
            }
        }
        // sep is "(" until the first non-empty child is appended and "," afterwards. It also
        // records whether a closing parenthesis is needed, so a node with no content children
        // prints without parentheses.
        String sep = "(";
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            String c = tree(child);
            if (c.length() > 0) {
                b.append(sep).append(c);
                sep = ",";
            }
        }
        return sep.equals(",") ? b.append(")").toString() : b.toString();
    }
}
