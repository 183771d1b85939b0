package com.zallador.xtools.xapplication.jsp.taglib;

import com.zallador.xtools.xapplication.businessdocument.BusinessDocument;
import com.zallador.xtools.xapplication.businessdocument.BusinessDocumentStateException;
import com.zallador.xtools.xapplication.businessdocument.BusinessNode;
import com.zallador.xtools.xapplication.businessdocument.BusinessNodePage;
import com.zallador.xtools.xapplication.businessdocument.InvalidXPathException;
import com.zallador.xtools.xapplication.businessdocument.Page;
import com.zallador.xtools.xapplication.common.AssertionFailed;
import com.zallador.xtools.xapplication.common.Util;
import com.zallador.xtools.xapplication.common.XException;
import com.zallador.xtools.xapplication.jsp.JspTag;
import com.zallador.xtools.xapplication.jsp.XTag;

import java.io.IOException;

import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;

import org.jdom.Attribute;
import org.jdom.Element;

/**
 * Retrieves a document/element value from the navigation context. When used
 * as attribute of xapp:loop (base="bar") or any field tag (document="foo")
 * then this values point to that specific place. Otherwise the current and
 * root location will be used.
 * <br><br>Allowed as children of<br>-
 * {@link com.zallador.xtools.xapplication.jsp.taglib.LoopTag xapp:loop},
 * {@link com.zallador.xtools.xapplication.jsp.taglib.BrowseTag xapp:browse}
 * and all command tags.
 */

public abstract class ContextTag extends JspTag {

    /**
     * Return the nearest ContextTag ancestor.
     */
    public static ContextTag lookup(XTag tag) {
        // The search starts at the parent, so a tag is never its own context. The result is null
        // when no ancestor is a ContextTag.
        tag = tag.getXParent();
        while (tag != null) {
            if (tag instanceof ContextTag) {
                return (ContextTag) tag;
            }
            tag = tag.getXParent();
        }
        return null;
    }
	
    /**
     * The optional module identifier
     */
    private String moduleId = null;
    /**
     * The optional document-name identifier
     */
    private String documentName = null;
    /**
     * The optional base identifier
     */
    private String baseName = null;

    /**
     * Set the module identifier
     */
    public void setModule(String moduleId) {
        //TODO M: this is deprecated => remove
        System.out.println("WARNING: setModule() of ContextTag was called, but module attribute is deprecated!");
        this.moduleId = moduleId;
    }

    /**
     * Set the document identifier
     */
    public void setDocument(String document) {
        this.documentName = document;
    }

    /**
     * Get the document identifier
     */
    protected String getDocument() {
        return documentName;
    }

    protected String getBase() {
        return baseName;
    }

    /**
     * Set the base identifier
     */
    public void setBase(String base) {
        this.baseName = base;
    }
	
    /**
     * Get the base name which is explicitly set by the user. The
     * default implementation returns the value set by the base attribute.
     * Subclasses might override this method if they provide other ways
     * to store a base name.
     * @return the elementValueBaseName of this tag
     */
    public String getElementValueBaseName() {
        return getBase();
    }
	
    // return  the field value of the document
    public String getElementValue(String xPath, boolean rawContent, boolean escapeValue)
        throws XException {

        // determine the document/cursor for which we want to show the value
        String docName = getDocument();
        // A missing document attribute means the "current" document.
        if (docName == null) {
            docName = "current";
        }
        BusinessDocument doc = sessionContext.getDocument(docName);
        if (doc == null) {
            // Without a document, $COUNT and $SIZE still answer "0", as for an empty view. Every
            // other path gets a "?document?" marker.
            if (xPath.equals("$COUNT") || xPath.equals("$SIZE")) {
                return "0"; // no document, means view on empty document
            } else {
                return "?document?";
            }
        }

        // special set of elements are provide independent on current base
        if (xPath.startsWith(PREFIX)) {
            // "$" paths are answered from the document or cursor before the context node is
            // resolved. They therefore work even when getContextNode would return null.
            return getSpecialElementValue(xPath, doc);
        }

        BusinessNode node = getContextNode();
        if (node == null) {
            return "?base / root ?";
        }
        String r;
        try {
            r = getFieldValue(docName, node, xPath, rawContent);
        } catch (InvalidXPathException e) {
            // A missing path in a writeable document gets its descendants created and is tried
            // once more. A second failure returns a "?xpath=...?" marker. Read-only documents
            // yield "" because the field may simply be optional.
            if (doc.isWriteAble()) {
                try {
                    // check if writeable document can be instantiated
                    node.touchDescendants(xPath);
                    // try again
                    r = getFieldValue(docName, node, xPath, rawContent);
                }
                catch (InvalidXPathException e2) {
                    System.err.println("Addressing a non-existing field - context_node=" + node + ", path=" + xPath);
                    return "?xpath=" + xPath + "?";
                }
            } else {
                System.err.println("Addressing a non-existing field which might be optional in readonly state. If the path (" + xPath + ") is correct and the field is optional, you can ignore this warning.");
                r = "";
            }
        } catch (BusinessDocumentStateException e2) {
            r = "?dead document?";
        }
        if (r == null) {
            r = "???";
        }
        // We are using the non-tokenized version (a.k.a styleblank) such
        // that the return value of <xapp:display> is always full xml
        // Here we just remove the parent (=grandparent) tag
        if (r.length() > 0 && !r.startsWith("?") && (rawContent || !node.getDescendant(xPath).hasSimpleType())) {
            // "?" markers and empty values never reach here. Raw content and complex types arrive
            // wrapped in one surrounding tag, and stripping without a leading "<" would cut real
            // content, so this fails fast instead.
            if ( !r.startsWith("<") ) {
                throw new AssertionFailed("no surrounding tag, fieldValue='" + r + "' rawContent='" + rawContent + "' xPath='" + xPath + "'");
            }
            StringBuffer sb = new StringBuffer(r);
            // This drops the opening tag up to the first '>'. The loop below cuts from the last
            // '<', so "<dummy>abc</dummy>" becomes "abc" and "<a><b>1</b></a>" becomes "<b>1</b>".
            sb.delete(0, r.indexOf(">") + 1);
            for (int i = sb.length() - 1; i >= 0; i--) {
                if (sb.charAt(i) == '<') {
                    sb.delete(i, sb.length());
                    break;
                }
            }//for till first <
            r = sb.toString();//assert: string without leading or trailing tags
        } else if (escapeValue) {
            // escape value only if not removing parent external elements
            r = Util.escapeElementText(r);
        }
        return r;
    }
	
	
    /**
     *
     * @param xPath a-tag MUST have a (sub)element, otherwise a ?-result is added
     * @throws XException
     * @return String
     */
    private String getFieldValue(String documentName, BusinessNode node, String xPath,
                                 boolean rawContent)
        throws InvalidXPathException, XException {
        String result;
        // A raw attribute value is wrapped in "<dummy>" so the caller can strip one surrounding
        // tag from attributes and elements alike. Any other select result counts as an invalid
        // path, which the caller treats like a missing field.
        if (rawContent) {
            Object child = node.select(xPath);
            if (child instanceof Attribute) {
                result = "<dummy>" + ( (Attribute) child).getValue() +
                    "</dummy>";
            } else if (child instanceof Element) {
                result = Util.elementToString( (Element) child, "  ", true, true);
            } else {
                throw new InvalidXPathException("not an Attribute or Element: " +
                                                xPath);
            }
        } else {
            // Non-raw values go through the "getValue" element action rather than being read from
            // the node directly.
            BusinessNode childBN = node.getDescendant(xPath);
            result = sessionContext.processElementAction("getValue",
                                                         childBN.getDocument(),
                                                         childBN, documentName,
                                                         null, null);
        }
        // The null marker starts with "?", so the caller skips tag stripping for it.
        if (result == null) {
            result = "?value=null?";
        }
        return result;
    }
	

    // determine if we have such element
    public boolean hasElement(String xPath) {
        BusinessDocument doc = sessionContext.getDocument(getDocument());
        if (doc == null) {
            return false;
        }
		
        String base = getElementValueBaseName();
        // Without a base, the path is resolved from the document root, not from the context node.
        BusinessNode baseNode = base != null? doc.lookup(base) : doc.getRoot();
        if (baseNode == null) {
            return false;
        }
		
        // now check if this node does exist
        try {
            // A path that cannot be parsed counts as an absent element.
            return baseNode.getDescendant(xPath) != null;
        } catch (InvalidXPathException e) {
            return false;
        }
    }

    /**
     * Returns the field name for the given xpath. Handles use cases with
     * empty and non-empty base value (this can be otherwise by xapp:form and
     * function based select clauses).
     *
     * @param xPath the xpath of this field
     * @return the element name of the field.
     */
    public String getElementName(String xPath) {
        // $ID has no field name.
        if (xPath.equals(ContextTag.ID)) {
            // we can append the number later if multiple or other prefix, etc.
            return null;
        }
		
        //look if we need to refer to a docname with a cursor
        //remember: getDocument is null means current, filter criteria
        String fieldName = null;
        BusinessDocument doc = sessionContext.getDocument(getDocument());
        if (doc == null) {
            return null;
        }
		
        if (getElementValueBaseName() != null) {
            //try to resolve base
            BusinessNode node = doc.lookup(getElementValueBaseName());
            if (node == null) {
                return null;
            }
            try {
                fieldName = node.getPath();
                // A base path whose last whole elements equal xPath is kept as is: "/order/item" with
                // "item" stays "/order/item". Otherwise the path is appended, giving
                // "/order/item/price".
                if (fieldName.equals(xPath) || fieldName.endsWith("/" + xPath)) {
                    // assert: ends with xPath
                    if ( (this instanceof LoopTag) && !xPath.equals(".")) {
                        System.err.println(
                            "*****" +
                            " Your xapp:loop tag addresses " + fieldName +
                            " while your field tag addresses " + xPath +
                            ". You should rather define a select=\".\" in the field tag (xapp:display, xapp:edit)");
                    }
                } else {
                    fieldName = fieldName + "/" + xPath;
                }
				
            } catch (UnsupportedOperationException e) {
                e.printStackTrace();
                System.err.println("xpath=" + xPath);
                return null;
            }
        }
		
        if (fieldName == null) {
            fieldName = xPath;
        }
		
        //add the document info
        if (getDocument() != null) {
            //coded style
            fieldName = "#" + getDocument() + "#" + fieldName;
        }

        // The result is null, the plain path, or "#doc#path" when a document attribute is set,
        // e.g. "#orders#/order/item".
        return fieldName;
    }

    /** A comma separated list of base-struct, which contains at any moment the
     * absolute path information from the root node down to the current context
     * node. */
    protected String getBaseStruct() {
        // Ancestors are resolved first, so parts are ordered outermost first. Two nested tags with
        // a base give "0,any,0,0,any,0". The result is null when no tag in the chain has a base.
        ContextTag ct = lookup(this);
        String returnValue = null;

        if (ct != null) {//another ContextTag upstream
            returnValue = ct.getBaseStruct();
        }
        String s = getThisBaseStruct();
        if (s != null) {
            if (returnValue == null) {
                returnValue = s;
            } else {
                returnValue = returnValue + "," + s;
            }
        }

        return returnValue;
    }

    /**
     * Returns the base-struct part contributed by this tag, or null if no
     * base is set.
     */
    protected String getThisBaseStruct() {
        // Every tag with a base contributes the same fixed triple.
        if ((getBase() != null)) {
            return "0,any,0";
        }
        return null;
    }

    /**
     * Returns the contextNode of this element. This contextNode is the
     * BusinessDocument-instance which is used as context for result calculating
     * the current value.  This can be a normal BusinessNode if base is
     * set. Otherwise it is the selected document.
     * return The context node
     */
    public abstract BusinessNode getContextNode();

    /**
     * Returns the contextNode-Name of this element. This can be either the
     * path of a normal BusinessNode or the name of the selected document if the
     * current node is the Root-Node.
     * return The name of the Context-Node
     */
    public abstract String getContextNodeName();

    /**
     * Returns the current contextDocument, return The Context-Document
     */
    public BusinessDocument getContextDocument() {
        return sessionContext.getDocument(getDocument());
    }

    public int doStartTagCore() throws XException {
        // The body is buffered and handled in doAfterBodyCore.
        return EVAL_BODY_BUFFERED;
    }

    public int doAfterBodyCore() throws XException, IOException {
        BodyContent bc = this.getBodyContent();
        JspWriter enclosing = bc.getEnclosingWriter();

        // add hidden argument fields if required and not added yet
        // on current form
        if (this.requestContext.markHiddenForm()) {
            // Hidden fields go to the enclosing writer before the body is copied, so they come
            // before the body in the output.
            sessionContext.getArgumentsCodec().writeHiddenFields(enclosing);
        }

        // copy body to the output
        bc.writeOut(enclosing);
        // The body is evaluated only once.
        return SKIP_BODY;
    }

    private static final String PREFIX = "$";
    private static final String ID = "$ID";
    private static final String POS = "$POS";
    private static final String COUNT = "$COUNT";
    private static final String SIZE = "$SIZE";
	
    /**
     * Some special elements, which are used to provide different xpath values.  For
     * example, one cannot add an ID to an xpath. Here, we handle the xpath strings
     * starting with "$".
     * @param xPath the specified xpath
     * @return String the special value
     */
    private String getSpecialElementValue(String xPath, BusinessDocument doc) {
        // the document ID shown depends on the current document
        // all others depend on the current base

        // 1. ID
        if (xPath.equals(ContextTag.ID)) {
            // ID depends on doc name
            if (doc.getState() == BusinessDocument.DEAD) {
                return "?dead document?";
            }
            if (doc.getId() == null) {
                return "?no $ID?";
            }
            return doc.getId();
        }

        // 2. POS
        if (xPath.equals(ContextTag.POS)) {
            if (this instanceof BrowseTag) {
                // Indices are zero-based but shown one-based: index 0 shows as "1".
                return  Integer.toString( ( (BrowseTag) this).getCurrentDocIndex() + 1);
            } else if (this instanceof LoopTag) {
                return  Integer.toString( ( (LoopTag) this).getCurrentNodeIndex() + 1);
            } else {
                return "?no $POS?";
            }
        }

        // 3. COUNT, SIZE
        if (xPath.equals(ContextTag.COUNT) ||
            xPath.equals(ContextTag.SIZE)) {

            // COUNT and SIZE are row count, but depend on cursor, not on current base
            String cursorName = "current";
            // Cursor precedence is base, then document, then "current".
            if (getDocument() != null) {
                cursorName = getDocument();
            }
            if (getBase() != null) {
                cursorName = getBase();
            }

            Page page = sessionContext.getPage(cursorName);
            if (page == null) {
                System.err.println("Cursor name=" + cursorName +
                                   " addressed within page but cannot be found in application.");
                // An unknown cursor counts as empty rather than failing the page.
                return "0";
            }
            try {
                // $COUNT asks the page to reread; $SIZE passes false.
                boolean reread = xPath.equals(ContextTag.COUNT);
                return  Integer.toString(page.size(reread));
            }
            catch (UnsupportedOperationException e) {
                // Pages that cannot report a size give a marker instead of an exception.
                return "?n/a?";
            }
        }

        // Any other "$" path gives a marker naming it.
        return  "?unkown: " + xPath + "?";
    }

    /**
     * Delegates the registration of the node page to the nearest enclosing
     * ContextTag, if any.
     */
    protected void registerNodePage(String baseId, String targetName, BusinessNodePage np) {
        // This is forwarded up to the nearest enclosing ContextTag; with none it does nothing.
        ContextTag ct = lookup(this);
        if (ct != null) { // another ContextTag upstream
            ct.registerNodePage(baseId, targetName, np);
        }
    }

    /**
     * Delegates appending the current position to the nearest enclosing
     * ContextTag.
     * @return the result of the enclosing tag, or false if there is none.
     */
    protected boolean appendPosition(StringBuffer sb) {
        // This is forwarded up like registerNodePage; with no enclosing ContextTag the result is
        // false.
        ContextTag ct = lookup(this);
        if (ct != null) { // another ContextTag upstream
            return ct.appendPosition(sb);
        }
        return false;
    }


    /**
     * Add the id, name to the diagnostics tree
     */
    protected void endDumpDiagnosis() throws XException {
        traceInfo.addAttribute("moduleId", this.moduleId);
        traceInfo.addAttribute("document", this.getDocument());
        traceInfo.addAttribute("base", this.getBase());
        traceInfo.addAttribute("elementValueBaseName", this.getElementValueBaseName());
        super.endDumpDiagnosis();
    }
}//contextTag
