package com.zallador.xtools.xapplication.plugin;

import static org.junit.Assert.*;

import com.zallador.xtools.xapplication.businessdocument.BusinessDocument;
import com.zallador.xtools.xapplication.businessdocument.BusinessDocumentWorkspace;
import com.zallador.xtools.xapplication.businessdocument.BusinessNode;
import com.zallador.xtools.xapplication.common.XException;
import com.zallador.xtools.xapplication.jsp.ExceptionFormatter;
import com.zallador.xtools.xapplication.jsp.XApplicationXml;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class XApplicationXmlTest {

    /** A document action of the application; see the xapplication.xml below. */
    public static String stamp(BusinessDocument document, String arg) {
        return arg;
    }

    static final String APPLICATION =
        "<!DOCTYPE xapplication PUBLIC '" + XApplicationXml.DTD_PUBLIC_ID + "' 'xapplication.dtd'>"
        + "<xapplication><plugins><document name='order'>"
        + "<action name='stamp' method='" + XApplicationXmlTest.class.getName() + ".stamp'><arg>arg</arg></action>"
        + "</document></plugins>"
        + "<exceptions><exception id='216' type='UserException'><message>no {0} here</message></exception></exceptions>"
        + "</xapplication>";

    @Test
    public void standardAndApplicationActionsAreDispatched() throws Exception {
        Dispatcher dispatcher = new Dispatcher();
        ExceptionFormatter formatter = new ExceptionFormatter();
        XApplicationXml.readStandard().configure(dispatcher, formatter);
        XApplicationXml.readApplication(new ByteArrayInputStream(APPLICATION.getBytes("UTF-8")))
            .configure(dispatcher, formatter);

        assertEquals(StandardWorkspacePlugin.class.getName() + ".createDocument",
            dispatcher.lookup(BusinessDocumentWorkspace.class, null, "create").getMethodName());
        assertEquals(StandardElementPlugin.class.getName() + ".setValue",
            dispatcher.lookup(BusinessNode.class, "order", "setValue").getMethodName());
        assertNotNull(dispatcher.lookup(BusinessDocument.class, "order", "stamp"));
        assertNull(dispatcher.lookup(BusinessDocument.class, "invoice", "stamp"));
        assertEquals("no stamp here", formatter.lookup("216").format(new Object[] {"stamp"}));
    }

    @Test
    public void invalidApplicationFileIsRefused() {
        try {
            XApplicationXml.readApplication(new ByteArrayInputStream(APPLICATION.replace("<arg>", "<argument>").getBytes()));
            fail();
        }
        catch (XException e) {
            assertEquals("018", e.getId());
        }
    }
}
