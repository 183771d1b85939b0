package com.zallador.xtools.xapplication.jsp.taglib;

import com.zallador.xtools.xapplication.common.XException;
import com.zallador.xtools.xapplication.jsp.util.ElementContextHandler;

import java.io.IOException;

/**
 * Base Tag for document action and link processing.
 */
public abstract class ActionBaseTag extends CommandTag {
    // ------------------------------------------
    // Bean Setter Methods
    // ------------------------------------------

    /** Set target type as named. */
    public void setType(String name) {
        // Subclasses send this value as the action or link target name, e.g. ActionTag passes it
        // as ":action".
        type = name;
    }

    /** Get target type as named. */
    public String getType() {
        return type;
    }

    /** Set extra text attribute. */
    public void setArg(String argument) {
        arg = argument;
    }

    /** Get extra text attribute. */
    public String getArg() {
        return arg;
    }

    public void setCollection(String colName) {
        collection = colName;
    }

    public String getCollection() {
        return collection;
    }

    public void setSchema(String doctype) {
        schema = doctype;
    }

    public String getSchema() {
        return schema;
    }

    // ------------------------------------------
    // Core Tag Routines
    // ------------------------------------------

    /**
     * Implements method from CommandTag. Process action. Method simply sets up an appropriate
     * ElementContextHandler and forwards to (subclass) processDocumentAction().
     */
    public void processAction(String bodyContentStr) throws XException, IOException {
        // Lookup document to act on.
        context = new ElementContextHandler(this, (isLocalContext() ? getDocument() : null),
                null, null, null, false, false);

        // The context is replaced on every call before the subclass runs, so a subclass never sees
        // the handler of an earlier action. It carries this tag's document only when
        // isLocalContext returns true.
        processDocumentAction(bodyContentStr);
    }

    /** Process action on (initialized) document. */
    abstract protected void processDocumentAction(String bodyContentStr) throws XException,
            IOException;

    /** Should op be executed on local context? */
    abstract protected boolean isLocalContext();

    /**
     * This tag's four attributes are added before the superclass adds its own. Unset attributes
     * are passed on as null.
     */
    protected void endDumpDiagnosis() throws XException {
        traceInfo.addAttribute("type", type);
        traceInfo.addAttribute("collection", collection);
        traceInfo.addAttribute("schema", schema);
        traceInfo.addAttribute("arg", arg);

        super.endDumpDiagnosis();
    }

    /** Name of link target. */
    private String type = null;

    /** Collection as named. */
    private String collection = null;

    /** DOCTYPE to set. */
    private String schema = null;

    /** Generic extra text attribute, optionally used within action implementations. */
    private String arg = null;

    /** Element context (if existing) for manipulating document. */
    protected ElementContextHandler context;
}
