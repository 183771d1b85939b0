/*
 * Builds Schema objects from a TSD, once from the shared order.tsd and once from inline text, and
 * exercises the document model made from them. BusinessFactory creates a BusinessDocument whose
 * BusinessNode tree edits the JDOM tree returned by getDomTree, so the assertions read that
 * element after the edits. BusinessNodePage then pages over the occurrences of a repeated element.
 */
package com.zallador.xtools.xapplication.businessdocument;

import static org.junit.Assert.*;

import com.zallador.xtools.xapplication.common.Util;

import java.util.List;

import org.jdom.Element;
import org.junit.Test;

public class SchemaTest {

    /** A new document and its changes follow the content model of the TSD. */
    @Test
    public void documentFollowsTheContentModel() throws Exception {
        Schema schema = new Schema(Util.fileToElement(DefineTSDTest.tsdFile()), true);
        BusinessDocument doc = new BusinessFactory(null).createDocument("order", schema, null);
        Element tree = doc.getDomTree();
        // The new document holds each required element once, no optional one, and pickup for the
        // choice.
        assertEquals("<order><customer /><item><name /><qty /></item><pickup /></order>",
            Util.elementToString(tree, null, false));

        BusinessNode root = doc.getRoot();
        root.insert(1, "item");                          // the occurrence named by its content
        root.touchDescendants("note");                   // an optional element made present
        root.setChoice("xapp:seq(1)/xapp:chc(1)", "address");
        // tree was taken before the edits, so these counts show that the changes land in that same
        // element.
        List items = tree.getChildren("item");
        assertEquals(2, items.size());
        assertNotNull(tree.getChild("note"));
        assertNotNull(tree.getChild("address"));
        assertNull(tree.getChild("pickup"));
        // After address is chosen the choice reports 1, and pickup, present before, is gone.
        assertEquals(1, root.getStructDescendant("xapp:seq(1)/xapp:chc(1)").getChoice());
    }

    /** A loop without pagesize over an optional repeated element that has no member yet. */
    @Test
    public void anEmptyOccurrenceHasAFirstPage() throws Exception {
        Schema schema = new Schema(Util.stringToElement(
            "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' xmlns:tsd='http://namespaces.zallador.com/tamino/TaminoSchemaDefinition'>"
          + "<xs:annotation><xs:appinfo><tsd:schemaInfo name='r'><tsd:collection name='c'/><tsd:doctype name='r'/></tsd:schemaInfo></xs:appinfo></xs:annotation>"
          + "<xs:element name='r'><xs:complexType><xs:sequence><xs:element name='a' type='xs:string'/>"
          + "<xs:element name='x' type='xs:string' minOccurs='0' maxOccurs='unbounded'/>"
          + "</xs:sequence></xs:complexType></xs:element></xs:schema>"), true);
        BusinessDocument doc = new BusinessFactory(null).createDocument("r", schema, null);
        // getChild(0).getChild(1) reaches the node for the optional x inside r's sequence, and -1
        // is passed as the page size.
        BusinessNodePage page = new BusinessNodePage(doc.getRoot().getChild(0).getChild(1), "x", -1);
        page.gotoPageWithIndex(0);
        // With no x yet, the first page starts at element 0 and the last index is -1, one below
        // that start.
        assertEquals(0, page.getPageStartElementNo());
        assertEquals(-1, page.getLastNodeIndex());
    }
}
