/*
 * Compiles XQuery 0.2 text with XQuery2ABQL built with argument 2 and looks for fragments in the
 * ABQL it writes. The two inputs are a FLWR query with an element constructor and a text holding
 * only a function definition.
 */
package com.zallador.xtools.common.xquery2abql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;

import org.junit.Test;

/** What quip.Main --xquery02 --abql runs: XQuery 0.2 text to ABQL. */
public class XQuery2ABQL02Test {

  @Test
  public void compiles02QueryToAbql() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    int rc = new XQuery2ABQL(2).compile(new StringReader(
        "for $b in document(\"bib.xml\")//book return <t n=\"{$b/@n}\">{ $b/title }</t>"), out);
    // Whitespace between tags is removed so the fragment checks do not depend on indentation.
    String abql = out.toString("UTF-8").replaceAll(">\\s+<", "><");
    assertEquals(0, rc);
    // The path becomes nested step and function elements, with the document argument as a
    // CHARSTRING constant.
    assertTrue(abql, abql.contains("<q:forAssignment variable=\"$b\"><q:step axis=\"DESCENDANT\">"
        + "<q:function name=\"document\"><q:constant datatype=\"CHARSTRING\">bib.xml</q:constant>"));
    assertTrue(abql, abql.contains("<q:elementConstructor><q:tagName><q:identifier>t</q:identifier></q:tagName>"
        + "<q:attributeConstructor><q:attributeName><q:identifier>n</q:identifier></q:attributeName>"));
  }

  @Test
  public void compilesAModuleOfFunctionDefinitionsAlone() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    assertEquals(0, new XQuery2ABQL(2).compile(new StringReader(
        "define function f(element $d) returns element { $d/a }"), out));
    // A function definition with no query after it still compiles with result 0.
    assertTrue(out.toString("UTF-8"), out.toString("UTF-8").contains("<q:functionDefinition"));
  }
}
