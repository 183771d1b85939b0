/*
 * Calls XQueryConverter through main, with --02to01 or --01to02 plus a source and a destination
 * path, and through convert01to02 and convert02to01 on strings. The tests check the converted
 * text, the files written, and that separators between queries survive.
 */
package com.zallador.xtools.common.xquery2abql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XQueryConverter02to01Test {

  @Rule
  public TemporaryFolder dir = new TemporaryFolder();

  /** The input is what --01to02 writes for a 0.1 query; --02to01 gives that query back. */
  @Test
  public void convertsFileFrom02To01() throws Exception {
    // The destination is only named here; the converter creates it.
    File src = dir.newFile("a.xq");
    File dst = new File(dir.getRoot(), "b.xq");
    Files.write(src.toPath(), ("FOR $b IN document(\"bib.xml\")//book\nWHERE $b/year > 1991\nRETURN\n"
        + "\t<book year={ $b/year }>\n\t\t{ $b/title }\n\t\t{ $b/author }\n\t</book>\n").getBytes("UTF-8"));
    XQueryConverter.main(new String[] {"--02to01", src.getPath(), dst.getPath()});
    // The 0.1 output starts with a newline, drops the braces and indentation, and joins the two
    // content expressions with a comma.
    assertEquals("\nFOR $b IN document(\"bib.xml\")//book\nWHERE $b/year > 1991\nRETURN \n"
        + "<book year=$b/year>$b/title, $b/author\n</book>",
        new String(Files.readAllBytes(dst.toPath()), "UTF-8"));
  }

  /** A destination named like the source but for letter case is a file of its own. */
  @Test
  public void writesADestinationThatDiffersFromTheSourceInCaseOnly() throws Exception {
    File src = dir.newFile("A.xq");
    File dst = new File(dir.getRoot(), "a.xq");
    Files.write(src.toPath(), "FOR $b IN //book RETURN $b".getBytes("UTF-8"));
    XQueryConverter.main(new String[] {"--01to02", src.getPath(), dst.getPath()});
    // Afterwards the source still holds its original text and a separate destination file exists.
    assertTrue(dst.exists());
    assertEquals("FOR $b IN //book RETURN $b", new String(Files.readAllBytes(src.toPath()), "UTF-8"));
  }

  /** Two queries stay two, through 0.2 and back to 0.1. */
  @Test
  public void keepsTheSeparatorBetweenQueries() throws Exception {
    XQueryConverter c = new XQueryConverter();
    String q01 = c.convert02to01(c.convert01to02(
        "FOR $x IN //a RETURN $x/b ; LET $y := document(\"d.xml\")/r RETURN count($y)"));
    // The 0.1 parser finds two queries in the result, so the ";" between them is kept in both
    // directions.
    assertEquals(2, new XQueryParserCC(new StringReader(q01)).Start().size());
  }
}
