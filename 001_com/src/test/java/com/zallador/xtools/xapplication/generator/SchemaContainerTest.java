/*
 * Feeds SchemaContainer a DTD as text and a TSD as a file, the two schema inputs of GuiServlet,
 * and defines each in a database server process started for the test. defineSchema takes the
 * doctype, collection, schema name and database URL, and the result is read back through
 * TaminoStore. A doctype that is not a top-level element is refused with Abort.
 */
package com.zallador.xtools.xapplication.generator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.zallador.tamino.db.api.DbServerProcess;
import com.zallador.xtools.xapplication.businessdocument.Schema;
import com.zallador.xtools.xapplication.common.Util;
import com.zallador.xtools.xapplication.store.TaminoStore;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SchemaContainerTest
{
  @Rule public TemporaryFolder tmp = new TemporaryFolder ();

  /** GuiServlet's schema input: a DTD as text, then the TSD read back as a file */
  @Test public void definesDTDTextAndTSDFile () throws Exception
  {
    DbServerProcess server = DbServerProcess.start ();
    try {
      String url = server.url ("db");
      // Output goes to a string buffer that is never read.
      PrintWriter out = new PrintWriter (new StringWriter ());

      SchemaContainer dtd = new SchemaContainer (
        "<!ELEMENT order (item*)> <!ELEMENT item EMPTY>", out, false);
      assertEquals ("order", dtd.getDefaultDoctype ());
      dtd.defineSchema ("order", "shop", "orders", url);
      TaminoStore store = new TaminoStore (url);
      assertArrayEquals (new String[] { "order" },
        new Schema (store.readTsd ("shop", "order"), true).getDoctypes ());
      try {
        dtd.defineSchema ("invoice", "shop", "orders", url);
        fail ();
      }
      catch (Abort e) {
        // The message names orders, the schema name passed to defineSchema, and not the
        // collection.
        assertEquals ("The doctype invoice is no top-level element of the schema orders", e.getMessage ());
      }

      // a TSD that declares the doctype already: it is not declared twice
      File tsd = tmp.newFile ("orders.tsd");
      FileWriter writer = new FileWriter (tsd);
      // The TSD stored for order is written back to a file, so the second container starts from a
      // schema that already names order as a doctype.
      writer.write (Util.elementToString (store.readTsd ("shop", "order")));
      writer.close ();
      // It is defined into shop2, a different collection, so readTsd there shows only this second
      // definition.
      new SchemaContainer (tsd, out, false).defineSchema ("order", "shop2", "orders", url);
      assertArrayEquals (new String[] { "order" },
        new Schema (store.readTsd ("shop2", "order"), true).getDoctypes ());
    }
    finally {
      // Stopped in finally so the server process ends even when an assertion fails.
      server.stop ();
    }
  }
}
