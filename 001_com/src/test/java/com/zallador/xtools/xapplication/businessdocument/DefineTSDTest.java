/*
 * Checks DefineTSD, which validates a TSD and defines it in a collection, against one database
 * server process shared by the class. Each test passes its own name to server.url, and the stored
 * schema is read back through TaminoStore. A refused schema must leave nothing stored.
 */
package com.zallador.xtools.xapplication.businessdocument;

import static org.junit.Assert.*;

import com.zallador.tamino.db.api.DbServerProcess;
import com.zallador.xtools.xapplication.common.Util;
import com.zallador.xtools.xapplication.store.TaminoStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.jdom.Element;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class DefineTSDTest {

    /**
     * Started once before all tests and stopped after them, so both tests use the same process.
     */
    private static DbServerProcess server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = DbServerProcess.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static File tsdFile() throws Exception {
        // The resource is turned into a File through its URI. This works only while the resource
        // is a plain file on the class path and not an entry inside a jar.
        return new File(DefineTSDTest.class.getResource("/com/zallador/xtools/xapplication/order.tsd").toURI());
    }

    /** DefineTSD validates the file and defines it in the given collection. */
    @Test
    public void definesTheSchemaInTheCollection() throws Exception {
        String url = server.url("define");
        // The PrintStream below flushes automatically, so the progress text is in this buffer when
        // it is read.
        ByteArrayOutputStream progress = new ByteArrayOutputStream();
        assertNull(DefineTSD.run(url, "sales", tsdFile(), new PrintStream(progress, true)));
        assertTrue(progress.toString().contains("tsd defined successfully"));

        TaminoStore store = new TaminoStore(url);
        // The doctype is mapped to its collection first, because Schema.read is given only the
        // doctype.
        store.registerDoctypeCollection("order", "sales");
        Schema schema = Schema.read(store, "order", false);
        assertEquals("order", schema.getDoctypes()[0]);
        assertNotNull(schema.lookupElement("item"));
    }

    /** A schema breaking a rule is refused with the reason, before the database is contacted. */
    @Test
    public void brokenSchemaIsRefused() throws Exception {
        Element tsd = Util.fileToElement(tsdFile());
        // The second child of the root is taken as the order declaration. A reference to invoice,
        // which the schema never declares, is appended to its sequence.
        Element order = (Element) tsd.getChildren().get(1);
        order.getChild("complexType", tsd.getNamespace()).getChild("sequence", tsd.getNamespace())
            .addContent(new Element("element", tsd.getNamespace()).setAttribute("ref", "invoice"));
        // def takes the parsed element instead of a file and returns the reason as text when it
        // refuses the schema.
        String msg = DefineTSD.def(server.url("broken"), "sales", tsd, new PrintStream(new ByteArrayOutputStream()));
        assertTrue(msg, msg.startsWith("invalid tsd schema: reference to undeclared element 'invoice'"));
        TaminoStore store = new TaminoStore(server.url("broken"));
        // readTsd gives null, so nothing was stored for order in sales.
        assertNull(store.readTsd("sales", "order"));
    }
}
