package com.zallador.xtools.xapplication.jsp;

import static org.junit.Assert.*;

import com.zallador.tamino.db.api.DbServerProcess;
import com.zallador.xtools.xapplication.businessdocument.BusinessDocument;
import com.zallador.xtools.xapplication.businessdocument.BusinessDocumentStateException;
import com.zallador.xtools.xapplication.businessdocument.DefineTSD;
import com.zallador.xtools.xapplication.common.XException;
import com.zallador.xtools.xapplication.plugin.VariablesHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class SessionContextTest {

    private static DbServerProcess server;
    private static ApplicationContext application;

    @BeforeClass
    public static void defineSchema() throws Exception {
        server = DbServerProcess.start();
        String url = server.url("session");
        File tsd = new File(SessionContextTest.class.getResource("/com/zallador/xtools/xapplication/order.tsd").toURI());
        assertNull(DefineTSD.run(url, "shop", tsd, new PrintStream(new ByteArrayOutputStream())));
        application = new ApplicationContext(false, url, null, null, new String[] {"order"}, new String[] {"shop"}, false);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private SessionContext session;

    @Before
    public void openSession() throws Exception {
        session = new SessionContext(application);
    }

    private void set(BusinessDocument doc, String path, String value) throws Exception {
        session.processElementAction("setValue", doc, doc.getRoot().getDescendant(path), "current", value, null);
    }

    private String createOrder(String customer) throws Exception {
        session.processWorkspaceAction("create", "current", null, null, "order", null);
        BusinessDocument doc = session.getDocument("current");
        set(doc, "customer", customer);
        set(doc, "item/name", "pen");
        session.processWorkspaceAction("commit", "current", null, null, null, null);
        assertEquals(BusinessDocument.READ, doc.getState());
        return doc.getDocumentId();
    }

    private BusinessDocument read(String id) throws Exception {
        SessionContext other = new SessionContext(application);
        other.processWorkspaceAction("read", "current", id, null, null, null);
        return other.getDocument("current");
    }

    /** Creates, commits, reads, modifies, inserts an element and commits through the plugins. */
    @Test
    public void createReadModifyCommit() throws Exception {
        String id = createOrder("Ann");

        session = new SessionContext(application);
        session.processWorkspaceAction("read", "current", id, null, null, null);
        BusinessDocument doc = session.getDocument("current");
        assertEquals("Ann", doc.getRoot().getDescendant("customer").getValue());
        session.processWorkspaceAction("modify", "current", id, id, null, null);
        assertEquals(BusinessDocument.MODIFIABLE, doc.getState());
        set(doc, "customer", "Bob");
        session.processElementAction("insertAfter", doc, doc.getRoot().getDescendant("item"), "current", null, "items");
        set(doc, "item[2]/name", "ink");
        session.processWorkspaceAction("commit", "current", id, id, null, null);
        assertEquals(BusinessDocument.READ, doc.getState());

        BusinessDocument stored = read(id);
        assertEquals("Bob", stored.getRoot().getDescendant("customer").getValue());
        assertEquals("ink", stored.getRoot().getDescendant("item[2]/name").getValue());
    }

    @Test
    public void abandonRestoresTheReadContent() throws Exception {
        String id = createOrder("Cid");
        BusinessDocument doc = session.getDocument("current");
        session.processWorkspaceAction("modify", "current", id, id, null, null);
        set(doc, "customer", "Dan");
        session.processWorkspaceAction("abandon", "current", id, id, null, null);
        assertEquals(BusinessDocument.READ, doc.getState());
        assertEquals("Cid", doc.getRoot().getDescendant("customer").getValue());
        try {
            doc.getRoot().getDescendant("customer").setValue("Eve");
            fail();
        }
        catch (BusinessDocumentStateException e) {
            // a read document is changed only after modify
        }
    }

    @Test
    public void committedDeleteLeavesADeadDocument() throws Exception {
        String id = createOrder("Fay");
        BusinessDocument doc = session.getDocument("current");
        session.processWorkspaceAction("delete", "current", id, id, null, null);
        assertEquals(BusinessDocument.DELETED, doc.getState());
        session.processWorkspaceAction("commit", "current", id, id, null, null);
        assertEquals(BusinessDocument.DEAD, doc.getState());
        try {
            read(id);
            fail();
        }
        catch (XException e) {
            // no longer stored
        }
    }

    /** A variable whose value and default both name a missing variable fails instead of looping. */
    @Test(timeout = 5000)
    public void aDefaultNamingTheMissingVariableFails() throws Exception {
        VariablesHandler variables = session.getVariablesHandler();
        variables.setVariable("a", "${m$}", "${m$}", "page");
        try {
            variables.evaluatingReplace("${a$}");
            fail();
        }
        catch (XException e) {
            assertEquals("244", e.getId());
        }
    }

    /** An HTTP session or servlet context whose attributes are kept in a map. */
    private static Object attributes(Class type) {
        final Map values = new HashMap();
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, (proxy, method, args) -> {
            if (method.getName().equals("setAttribute")) values.put(args[0], args[1]);
            return method.getName().equals("getAttribute") ? values.get(args[0]) : null;
        });
    }

    /** A request waiting for its session's lock leaves the requests of other sessions free. */
    @Test(timeout = 4000)
    public void aRequestWaitingForItsSessionLeavesOtherSessionsFree() throws Exception {
        final ServletContext servlet = (ServletContext) attributes(ServletContext.class);
        servlet.setAttribute(ServletSessionContext.class.getName() + ".xapplicationApplicationContext", application);
        final HttpSession first = (HttpSession) attributes(HttpSession.class);
        final Method find = ServletSessionContext.class.getDeclaredMethod("findSessionContext", HttpSession.class, ServletContext.class);
        find.setAccessible(true);
        SessionContext locked = (SessionContext) find.invoke(null, first, servlet);
        Thread waiting = new Thread(() -> {
            try {
                find.invoke(null, first, servlet);
            } catch (Exception e) {
                // the lock was not released within its timeout
            }
        });
        waiting.start();
        while (waiting.getState() != Thread.State.TIMED_WAITING) Thread.sleep(10);
        assertNotNull(find.invoke(null, attributes(HttpSession.class), servlet));
        locked.unlock();
        waiting.join();
    }

    @Test
    public void aMissingSecondReferenceLeavesTheFirstVariablesValue() throws Exception {
        VariablesHandler variables = session.getVariablesHandler();
        variables.setVariable("a", "1", "A", "page");
        try {
            variables.evaluatingReplace("${a$} ${b$}");
            fail();
        }
        catch (XException e) {
            assertEquals("244", e.getId());
        }
        assertEquals("1", variables.getVariable("a"));
    }
}
