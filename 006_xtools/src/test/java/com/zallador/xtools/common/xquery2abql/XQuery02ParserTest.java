/*
 * Parses XQuery 0.2 text with XQueryNewParserCC, whose Start returns the list of parsed queries,
 * and prints the first query with PrintVisitor to compare the result. A second test checks the
 * ParseException message for malformed input.
 */
package com.zallador.xtools.common.xquery2abql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zallador.xtools.common.xquery2abql.tree.XQuery;
import com.zallador.xtools.common.xquery2abql.visitor.PrintVisitor;

import java.io.StringReader;
import java.util.List;

import org.junit.Test;

public class XQuery02ParserTest {

  @Test
  public void parsesQueryWithFunctionAndElements() throws Exception {
    List queries = new XQueryNewParserCC(new StringReader(
        "namespace x = \"http://x\"\n"
        + "define function twice(integer $n) returns integer { $n * 2 }\n"
        + "for $b in document(\"bib.xml\")//book where $b/@year > 1991\n"
        + "return <r id=\"{$b/@id}\">{ twice($b/price) }</r>")).Start();
    PrintVisitor visitor = new PrintVisitor();
    ((XQuery)queries.get(0)).acceptVisitor(visitor);
    // The printed form uses upper-case keywords and drops the braces around enclosed expressions
    // in attribute values and element content.
    assertEquals("NAMESPACE x = \"http://x\"\n"
        + "FUNCTION twice (integer $n) RETURNS integer\n{$n * 2\n}\n\n"
        + "FOR $b IN document(\"bib.xml\")//book\nWHERE $b/@year > 1991\nRETURN \n"
        + "<r id=$b/@id>twice($b/price)\n</r>", visitor.getResultString());
  }

  @Test
  public void reportsSyntaxErrorWithLineAndColumn() throws Exception {
    try {
      new XQueryNewParserCC(new StringReader("for $b in //book\nwhere $b/year >\nreturn $b")).Start();
      fail();
    } catch (ParseException e) {
      assertTrue(e.getMessage(), e.getMessage().startsWith("Encountered \"$b\" at line 3, column 8."));
    }
  }
}
