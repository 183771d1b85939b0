/*
 * Runs DefineDTD against a database server process started for the test and reads back what it
 * stored. DefineDTD.run returns null on success and the error text otherwise. The first call
 * defines a small DTD in collection shop; the schema read back through TaminoStore must name order
 * as its only doctype, with item as the first particle of its content. A broken DTD then yields
 * the converter's message with its code appended in parentheses.
 */
package com.zallador.xtools.xapplication.businessdocument;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zallador.tamino.db.api.DbServerProcess;
import com.zallador.xtools.xapplication.store.TaminoStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DefineDTDTest
{
  @Rule public TemporaryFolder tmp = new TemporaryFolder ();

  File dtd (String name, String text) throws Exception
  {
    File file = tmp.newFile (name);
    FileWriter out = new FileWriter (file);
    out.write (text);
    out.close ();
    return file;
  }

  @Test public void definesTheConvertedSchema () throws Exception
  {
    DbServerProcess server = DbServerProcess.start ();
    try {
      String url = server.url ("db");
      // Progress output goes to a buffer that is never read, since only the return values are
      // checked.
      PrintStream progress = new PrintStream (new ByteArrayOutputStream ());
      File order = dtd ("order.dtd", "<!ELEMENT order (item+)><!ATTLIST order id ID #REQUIRED>"
                                     + "<!ELEMENT item (#PCDATA)>");

      assertNull (DefineDTD.run (url, "shop", order, "order", progress));
      Schema schema = new Schema (new TaminoStore (url).readTsd ("shop", "order"), true);
      assertArrayEquals (new String[] { "order" }, schema.getDoctypes ());
      assertEquals ("item", Schema.getElementName (
        (org.jdom.Element) Schema.getContentType (schema.lookupElement ("order")).getChildren ().get (0)));

      File broken = dtd ("broken.dtd", "<!ELEMENT order (item,>");
      assertEquals ("XSTSCE0101 The DTD has a syntax error: Found invalid token in sequence: GT ("
        + broken.toURL () + ", line 1, column 24)(XSTSCE0101)\n",
        DefineDTD.run (url, "shop", broken, "order", progress));
    }
    finally {
      // Stopped in finally so the server process ends even when an assertion fails.
      server.stop ();
    }
  }
}
