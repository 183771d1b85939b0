/*
 * Exercises the XQuery tools on a shared 0.1 sample query. The tools are the XQueryParserCC
 * command line, the 0.1-to-0.2 converter, XQuery2ABQL for both versions, and ABQL2Tree, which
 * reads ABQL and prints it back as query text. Files go into a temporary folder. The round-trip
 * helpers compile 0.2 text, print the ABQL back as a query and compile that again.
 */
package com.zallador.xtools.common.xquery2abql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XQueryToolsTest {
    /**
     * This is 0.1 syntax: the attribute value and the element content are written without braces.
     */
    private static final String QUERY = "FOR $b IN document(\"bib.xml\")//book\n"
        + "WHERE $b/year > 1991\n"
        + "RETURN <book year=$b/year> $b/title </book>\n";

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private File file(String name, String text) throws Exception {
        File file = dir.newFile(name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void parserMainParsesFile() throws Exception {
        File q = file("q.xq", QUERY);
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // System.out is replaced so the parser's printed output can be checked. It is restored in
        // finally so later tests print normally even if main throws.
        System.setOut(new PrintStream(buffer, true));
        try {
            XQueryParserCC.main(new String[] {q.getPath()});
        } finally {
            System.setOut(out);
        }
        // Only the ending is checked: the last printed line must be "--Done.".
        assertTrue(buffer.toString(), buffer.toString().endsWith("--Done." + System.lineSeparator()));
    }

    @Test
    public void converterWrites02Syntax() throws Exception {
        File q = file("q.xq", QUERY);
        File q02 = new File(dir.getRoot(), "q02.xq");
        XQueryConverter.main(new String[] {"--01to02", q.getPath(), q02.getPath()});
        String text = new String(Files.readAllBytes(q02.toPath()), StandardCharsets.UTF_8);
        // Conversion to 0.2 wraps the attribute value and the content in braces.
        assertTrue(text, text.contains("<book year={ $b/year }>{ $b/title }</book>"));
    }

    /** Reads back the indented ABQL that XQuery2ABQL writes, namespace declarations included. */
    @Test
    public void abql2TreeReadsCompiledABQL() throws Exception {
        File abql = new File(dir.getRoot(), "q-abql.xml");
        try (FileOutputStream out = new FileOutputStream(abql)) {
            // XQuery2ABQL(1) reads 0.1 syntax. The book step gets the x prefix, so the namespace
            // declaration has a use to carry through.
            assertEquals(0, new XQuery2ABQL(1).compile(new StringReader(
                "NAMESPACE x = \"http://example.org/x\"\n" + QUERY.replace("//book", "//x:book")), out));
        }
        String text = new ABQL2Tree().buildTree(abql).toString();
        // The printed tree starts with the NAMESPACE line and keeps the prefixed step.
        assertTrue(text, text.startsWith("NAMESPACE x = \"http://example.org/x\"\nFOR $b IN document(\"bib.xml\")//x:book\n"));
        assertTrue(text, text.contains("<book year={ $b/year }>{ $b/title }</book>"));
    }

    private static String abql(String query02) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertEquals(0, new XQuery2ABQL(2).compile(new StringReader(query02), out));
        // Uses the platform default charset, as does getBytes in assertRoundTrip, so both
        // directions agree.
        return out.toString();
    }

    /** The ABQL printed back as XQuery 0.2 compiles to the same ABQL. */
    private static void assertRoundTrip(String query02) {
        String abql = abql(query02);
        // Comparing the two ABQL outputs rather than query texts means layout differences in the
        // printed query do not matter. Any lost grouping, however, would change the tree.
        assertEquals(abql, abql(new ABQL2Tree().buildTree(new ByteArrayInputStream(abql.getBytes())).toString()));
    }

    @Test
    public void parenthesesSurvive02to01AndABQL2Tree() {
        // The 0.2-to-0.1 converter keeps grouping parentheses as written.
        assertEquals("($a + $b) * $c", new XQueryConverter().convert02to01("($a + $b) * $c").trim());
        assertRoundTrip("($a + $b) * $c");
        // Each case puts parentheses where dropping them would change the meaning. The cases are
        // around operands, a union followed by a step or predicate, a FLWR, an if expression, and
        // a sorted path.
        assertRoundTrip("define function f(element $d) returns element { ($d/a | $d/b)/c } f(//r)");
        assertRoundTrip("(//a | //b)[1]");
        assertRoundTrip("(//a)[1]");
        assertRoundTrip("(for $x in //a return $x) | //b");
        assertRoundTrip("(if ($a) then 1 else 2) + 1");
        assertRoundTrip("//a/(b | c)");
        assertRoundTrip("(//a sortby (.))[1]");
    }

    @Test
    public void abql2TreeReadsQuantifierSortAndKindTest() {
        // Covers a SOME quantifier in a where clause, a text() test, and sortby with ascending
        // order.
        assertRoundTrip("for $b in //book where some $n in $b/note satisfies $n/text() = \"x\" "
            + "return $b sortby (@year ascending)");
    }
}
