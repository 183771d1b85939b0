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
        assertEquals("<order><customer /><item><name /><qty /></item><pickup /></order>",
            Util.elementToString(tree, null, false));

        BusinessNode root = doc.getRoot();
        root.insert(1, "item");                          // the occurrence named by its content
        root.touchDescendants("note");                   // an optional element made present
        root.setChoice("xapp:seq(1)/xapp:chc(1)", "address");
        List items = tree.getChildren("item");
        assertEquals(2, items.size());
        assertNotNull(tree.getChild("note"));
        assertNotNull(tree.getChild("address"));
        assertNull(tree.getChild("pickup"));
        assertEquals(1, root.getStructDescendant("xapp:seq(1)/xapp:chc(1)").getChoice());
    }
}
