package com.zallador.xtools.xapplication.jsp;

import com.zallador.xtools.xapplication.common.XException;

import java.io.IOException;

import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;

/**
 * The base class of X-Applications jsp tags.
 * <p/>
 * Some useful values are maintained for subclasses,
 * as well as a <code>doStartTagCore</code> and a <code>doEndTagCore</code>
 * to override.
 * <p/>
 * See each public static constants for details.
 */
public abstract class XTag {

    /**
     * Reminds that the user made an invalid selection
    * in a selection for choosing step.
    */
    public static final String ERR_INVALID_SELECTION = "219";


    /***/
    private XTag xparent;
    /***/
    private BodyContent bodyContent;
    /***/
    private JspWriter out;


    /**
     * Sets a parent for this tag.
     * a parent other than a tag-parent.
     */
    public void setXParent(XTag xParent) {
        this.xparent = xParent;
    }

    /**
     * Sets a parent by searching the tag parent hierarchy
     * for an ancestor tag that is an X tag.
     */
    public void setXParent(Tag parent) {
        // The search starts with parent itself. The result is null when no ancestor is an XTag.
        setXParent(findXParent(parent));
    }

    /** Returns the first XTag in the tag parent hierarchie. */
    private static XTag findXParent(Tag tag) {
        while (tag != null) {
            // Only tags whose class extends XTag match; all others are passed over on the way up.
            if (tag instanceof XTag) {
                return (XTag)tag;
            }
            tag = tag.getParent();
        }
        return null;
    }
    /**
     * Returns the x-parent which is typically the first ancestor tag
     * that is an X Tag. Alternatively, the x parent might have been explicitly
     * set using <code>setXParent(XTag)</code>
     */
    public XTag getXParent() {
        return xparent;
    }


    /***/
    public void setOut(JspWriter out) {
        this.out = out;
    }

    /***/
    public JspWriter getOut() {
        return out;
    }


    /**
     * Returns this tag to its preparsed, reusable state.
     */
    public final void release() {
        // Clears the per-use references, so a reused tag holds no session, request, parent or
        // body. The writer set by setOut is kept.
        xparent = null;
        bodyContent = null;
        sessionContext = null;
        requestContext = null;
    }


    /**
     * Sets the bodyContent for subclasses.
     */
    public void setBodyContent(BodyContent b) {
        this.bodyContent = b;
    }

    /**
     * For subclasses.
     */
    public BodyContent getBodyContent() {
        return bodyContent;
    }

    // --------------------------------------------------------------------------
    // sessionContext
    // --------------------------------------------------------------------------

    /***/
    protected SessionContext sessionContext;

    /***/
    public void setSessionContext(SessionContext sc) {
        this.sessionContext = sc;
    }

    /**
     * Returns the sessionContext, optionally initialized only
     * from a subclass.
     */
    public SessionContext getSessionContext() {
        return sessionContext;
    }

    // --------------------------------------------------------------------------
    // requestContext
    // --------------------------------------------------------------------------

    /***/
    protected RequestContext requestContext;

    /***/
    public void setRequestContext(RequestContext r) {
        this.requestContext = r;
    }

    /***/
    public RequestContext getRequestContext() {
        return requestContext;
    }

    // --------------------------------------------------------------------------
    // XTag methods
    // --------------------------------------------------------------------------


    /**
     * Helps in translating <code>doStartTag()</code>.
     * <p/>
     * The default return value requests evaluation of the tag body.
     * Override this method to change this.
     * @return BodyTag.EVAL_BODY_TAG
     */
    public int doStartTagCore()
    throws XException, IOException
    {
        // By default the body is evaluated into a BodyContent buffer.
        return BodyTag.EVAL_BODY_TAG;
    }

    /**
     * Helps in translating <code>doEndTag()</code>.
     * @return Tag.EVAL_PAGE
     */
    public int doEndTagCore()
    throws XException, IOException
    {
        // By default the rest of the page is processed.
        return Tag.EVAL_PAGE;
    }

    /**
     * Helps in translating <code>doInitBody()</code>.
     */
    public void doInitBodyCore()
    throws XException, IOException
    {
    }

    /**
     * Helps in translating <code>doAfterBody()</code>.
     * @return Tag.SKIP_BODY
     */
    public int doAfterBodyCore()
    throws XException, IOException
    {
        // By default the body is evaluated only once.
        return Tag.SKIP_BODY;
    }



}
