package com.zallador.xtools.xapplication.jsp;

import com.zallador.xtools.xapplication.common.XException;
import com.zallador.xtools.xapplication.jsp.util.Arguments;
import com.zallador.xtools.xapplication.jsp.util.HtmlElement;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;

/**
 * The base class of the X-Application jsp tags: it translates the JSP tag protocol into the
 * <code>do*Core</code> methods of XTag.
 * <p/>
 * A tag nested in another X tag shares that tag's session and request context. An outermost
 * tag (the module tag) finds the session context of its HTTP session, which locks it, and reads
 * the request; the module tag unlocks it at its end. An XException thrown by a <code>*Core</code>
 * method unlocks the session and reaches the page as an XJspException.
 * <p/>
 * In diagnosis mode each tag adds an element to the session's TraceInfo:
 * <code>startDumpDiagnosis</code> opens it before the tag starts, <code>endDumpDiagnosis</code>
 * adds the tag's attributes and closes it when the tag ends.
 */
public abstract class JspTag extends XTag implements BodyTag {

    /** Error: the body of a link tag is empty. */
    public static final String ERR_NO_BODY = "106";
    /** Error: a link without href needs the form attribute. */
    public static final String ERR_MISSING_FORM_ATTR_A = "101";
    /** Error: an input element as link needs the form attribute. */
    public static final String ERR_MISSING_FORM_ATTR_I = "102";
    /** Error: the body of a link tag is neither an a nor an input element. */
    public static final String ERR_UNKOWN_CONTENT = "103";

    protected PageContext pageContext;
    private Tag parent;
    private String id;

    /** The session's trace, while diagnosis is on; null otherwise. */
    protected TraceInfo traceInfo;

    // --------------------------------------------------------------------------
    // Tag
    // --------------------------------------------------------------------------

    public void setPageContext(PageContext pageContext) {
        this.pageContext = pageContext;
    }

    public void setParent(Tag parent) {
        this.parent = parent;
    }

    public Tag getParent() {
        return parent;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public int doStartTag() throws JspException {
        try {
            // a reused handler gets a body content only if its body is buffered again
            setBodyContent(null);
            setXParent(parent);
            XTag xparent = getXParent();
            if (xparent != null) {
                setSessionContext(xparent.getSessionContext());
                setRequestContext(xparent.getRequestContext());
            }
            else {
                setSessionContext(ServletSessionContext.findSessionContext(pageContext));
                setRequestContext(
                    RequestContext.forRequest(
                        sessionContext, (HttpServletRequest) pageContext.getRequest()));
            }
            setOut(pageContext.getOut());
            traceInfo = sessionContext.inDiagnosisMode() ? sessionContext.getTraceInfoObject() : null;
            if (traceInfo != null) {
                startDumpDiagnosis();
            }
            return doStartTagCore();
        }
        catch (Exception e) {
            throw failed(e);
        }
    }

    public void doInitBody() throws JspException {
        try {
            doInitBodyCore();
        }
        catch (Exception e) {
            throw failed(e);
        }
    }

    public int doAfterBody() throws JspException {
        try {
            return doAfterBodyCore();
        }
        catch (Exception e) {
            throw failed(e);
        }
    }

    public int doEndTag() throws JspException {
        try {
            int result = doEndTagCore();
            if (traceInfo != null) {
                endDumpDiagnosis();
            }
            return result;
        }
        catch (Exception e) {
            throw failed(e);
        }
    }

    /**
     * Unlocks the session and turns an exception into the JspException that reaches the page.
     */
    private JspException failed(Exception e) {
        unlockSessionContext();
        if (e instanceof ExceptionContainer) {
            try {
                ExceptionDispatcher.rethrow(e);
            }
            catch (XJspException dispatched) {
                return dispatched;
            }
        }
        if (e instanceof JspException) {
            return (JspException) e;
        }
        return XJspException.create(findExceptionFormatter(), e);
    }

    /** The formatter of the web application; an empty one if it cannot be had. */
    private ExceptionFormatter findExceptionFormatter() {
        try {
            ApplicationContext config =
                sessionContext != null
                ? sessionContext.getApplicationContext()
                : ServletSessionContext.findApplicationContext(pageContext.getServletContext());
            return config.getExceptionFormatter();
        }
        catch (Exception e) {
            return new ExceptionFormatter();
        }
    }

    // --------------------------------------------------------------------------
    // session
    // --------------------------------------------------------------------------

    /**
     * Unlocks the session context of this page's HTTP session, if locked. Tags call it before
     * they throw from an attribute setter, so an error leaves no session locked.
     */
    public void unlockSessionContext() {
        SessionContext sc = sessionContext;
        if (sc == null && pageContext != null && pageContext.getSession() != null) {
            sc = ServletSessionContext.getSessionContext(pageContext);
        }
        if (sc != null && sc.isLocked()) {
            sc.unlock();
        }
    }

    /**
     * Ends the user's session: the session context is removed from the HTTP session, which
     * closes it. The next request starts with a new one.
     */
    public void closeSession() {
        ServletSessionContext.invalidateSessionContext(pageContext.getSession());
    }

    // --------------------------------------------------------------------------
    // diagnosis
    // --------------------------------------------------------------------------

    /** Opens this tag's trace element, named after the tag class. */
    protected void startDumpDiagnosis() throws XException {
        String name = getClass().getName();
        traceInfo.startElement(name.substring(name.lastIndexOf('.') + 1));
        traceInfo.addAttribute("id", id);
    }

    /** Closes the trace element opened by startDumpDiagnosis. */
    protected void endDumpDiagnosis() throws XException {
        traceInfo.endElement();
    }

    /** Adds the server and the request to the trace. */
    public void dumpServletContext() {
        traceInfo.startElement("ServletContext");
        traceInfo.addAttribute("serverInfo", pageContext.getServletContext().getServerInfo());
        requestContext.dump(traceInfo);
        traceInfo.endElement();
    }

    // --------------------------------------------------------------------------
    // links
    // --------------------------------------------------------------------------

    /**
     * Makes the single a or input element of the body a link that sends the given arguments
     * and writes it to the enclosing writer. An a element gets them in its href, appended to
     * the href given; without href it sets them in the form and submits it. An input element
     * sets them in the form on click. The caller clears the body it gets back.
     * @param form  the name of the form, may be null for an a element with href
     * @param kind  the kind of tag, e.g. "action"; for error messages
     * @param type  the action or direction; for error messages
     */
    public BodyContent createLinkBody(String form, String kind, String type, Arguments arguments)
    throws XException, IOException
    {
        BodyContent body = getBodyContent();
        String content = body == null ? "" : body.getString().trim();
        if (content.length() == 0) {
            throw new XException(ERR_NO_BODY, kind, type);
        }
        HtmlElement htmlElement = sessionContext.initHtmlElement(content);
        if (htmlElement.getName().equals("a")) {
            String href = htmlElement.getAttribute("href");
            if (href != null && href.length() != 0 && !href.toLowerCase().startsWith("javascript:")) {
                String linkChar = href.indexOf("?") >= 0 ? "&" : "?";
                htmlElement.setAttribute(
                    "href", href + linkChar + sessionContext.getArgumentsCodec().defineNormal(arguments));
            }
            else if (form == null) {
                throw new XException(ERR_MISSING_FORM_ATTR_A, kind, type);
            }
            else if (href != null && href.length() != 0) {
                // "javascript:" has 11 characters: the script given runs after the arguments are set
                htmlElement.setAttribute(
                    "href",
                    "javascript:" + sessionContext.getArgumentsCodec().defineJavaScript(arguments, form)
                    + href.substring(11));
            }
            else {
                htmlElement.setAttribute(
                    "href",
                    "javascript:" + sessionContext.getArgumentsCodec().defineJavaScript(arguments, form)
                    + "document.forms['" + form + "'].submit();");
            }
        }
        else if (htmlElement.getName().equals("input")) {
            if (form == null) {
                throw new XException(ERR_MISSING_FORM_ATTR_I, kind, type);
            }
            htmlElement.setAttribute(
                "onclick", sessionContext.getArgumentsCodec().defineJavaScript(arguments, form));
        }
        else {
            throw new XException(ERR_UNKOWN_CONTENT, new Object[] {kind, type, htmlElement.getName()});
        }
        htmlElement.writeOut(body.getEnclosingWriter());
        return body;
    }
}
