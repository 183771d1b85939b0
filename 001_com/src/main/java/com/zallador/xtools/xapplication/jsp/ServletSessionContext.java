/*
 * Keeps one SessionContext per HTTP session and one ApplicationContext per servlet context, each
 * stored as an attribute. findSessionContext creates the session object on first use while holding
 * the servlet context's monitor, building the application configuration first if none is cached.
 * It then locks the session object before returning it. When the object is removed from the
 * session, the container calls valueUnbound, which closes it.
 */
package com.zallador.xtools.xapplication.jsp;

import com.zallador.xtools.xapplication.common.AssertionFailed;
import com.zallador.xtools.xapplication.common.XException;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;
import javax.servlet.jsp.PageContext;

/**
 * Auxiliary class for session management. ServletSessionContext is stored in
 * the HTTP session and is used to carry the session context from call to
 * call.
 */
public class ServletSessionContext extends SessionContext implements
        HttpSessionBindingListener {

    /**
     * The attribute keys are prefixed with this class's name to keep them apart from other
     * attributes in the same session or servlet context.
     */
    private static final String BASE = ServletSessionContext.class.getName()
            + ".";

    private static final String APPLICATION_CONTEXT = BASE
            + "xapplicationApplicationContext";

    private static final String SESSION_CONTEXT = BASE
            + "xapplicationSessionContext";

    /**
     * Only looks up an existing context: it returns null when none is stored, and it neither
     * creates nor locks one.
     */
    public static SessionContext getSessionContext(PageContext pageContext) {
        return getSessionContext(pageContext.getSession());
    }

    public static SessionContext findSessionContext(PageContext pageContext)
            throws XException, ExceptionContainer {
        SessionContext si = findSessionContext(pageContext.getSession(),
                pageContext.getServletContext());
        return si;
    }

    private static SessionContext findSessionContext(HttpSession httpSession,
            ServletContext context) throws XException, ExceptionContainer {
        ServletSessionContext sessionContext;

        // Holding the servlet context's monitor makes the lookup and setAttribute a single step
        // across threads, so concurrent first requests of one session store a single instance. On
        // this path it also covers the lazy creation in findApplicationContext.
        synchronized (context) {
            sessionContext = getSessionContext(httpSession);

            if (sessionContext == null) {
                ApplicationContext config = findApplicationContext(context);

                sessionContext = new ServletSessionContext(config);
                httpSession.setAttribute(SESSION_CONTEXT, sessionContext);
            }

            if (sessionContext == null) {
                throw new AssertionFailed("no active module");
            }
        }
        // lock runs after the monitor is released, so any wait inside lock(5000L) does not hold up
        // lookups for other sessions.
        sessionContext.lock(5000L);
        return sessionContext;
    }

    public static ServletSessionContext getSessionContext(HttpSession session) {
        return (ServletSessionContext) session.getAttribute(SESSION_CONTEXT);
    }

    public static void invalidateSessionContext(HttpSession session) {
        session.removeAttribute(SESSION_CONTEXT);
    }

    private ServletSessionContext(ApplicationContext config) throws XException, ExceptionContainer {
        super(config);
    }

    /**
     * Returns the application context for the specified servlet context. If
     * necessary, the application context is initialized (unless it is already
     * initialized).
     */
    public static ApplicationContext findApplicationContext(
            ServletContext context) throws ExceptionContainer {
        // Builds the configuration once, logs how long loading took and the configuration itself
        // to standard error, and caches the result in the servlet context.
        ApplicationContext config = (ApplicationContext) context.getAttribute(APPLICATION_CONTEXT);
        if (config == null) {
            long ms = System.currentTimeMillis();

            config = ApplicationContext.forServlet(context);

            ms = System.currentTimeMillis() - ms;
            System.err.println("loaded application configuration (" + ms
                    + " ms):");
            System.err.println(config.toString());

            context.setAttribute(APPLICATION_CONTEXT, config);
        }
        return config;
    }

    public void valueBound(HttpSessionBindingEvent event) {
    }

    /**
     * close runs on a new thread whose context class loader is this class's loader, and join makes
     * this call wait until it finishes. A failing close is only logged, while an interrupt during
     * the wait raises AssertionFailed.
     */
    public void valueUnbound(HttpSessionBindingEvent event) {
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    ServletSessionContext.this.close();
                } catch (XException je) {
                    System.err.println("Closing the session failed: "
                            + je.getNestedException().getMessage());
                }
            }
        });
        t.setContextClassLoader(this.getClass().getClassLoader());
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            throw new AssertionFailed();
        }
    }
}
