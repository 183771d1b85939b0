/*
 * Base for tags that emit command links. doStartTagCore requires an enclosing ContextTag (code
 * 104) and evaluates the body. processAction, supplied by subclasses, then runs once per tag use.
 * It runs from doAfterBodyCore, or from doEndTagCore when no after-body call happened. The
 * callAfterBody flag, reset at each start, keeps it from running twice. Document lookups fall back
 * to the context tag when no document attribute is set.
 */
package com.zallador.xtools.xapplication.jsp.taglib;

import com.zallador.xtools.xapplication.businessdocument.BusinessDocument;
import com.zallador.xtools.xapplication.businessdocument.BusinessDocumentStateException;
import com.zallador.xtools.xapplication.common.XException;
import com.zallador.xtools.xapplication.jsp.JspTag;

import java.io.IOException;

/**
 * Abstract tag base class for all JSP tags that are uses to generate
 * links for executing navigation actions or business document actions.
 */
public abstract class CommandTag extends JspTag {

	protected String moduleId = null;
	protected ContextTag contextTag = null;
    protected String document;
    /**
     * True until doAfterBodyCore runs, so doEndTagCore knows whether processAction is still
     * pending.
     */
    protected boolean callAfterBody = true;

    public void setModule(String newValue) {
        moduleId = newValue;
    }

	public void setDocument(String newValue) {
		this.document = newValue;
	}

	/**
	 * An explicit document attribute wins; otherwise the context tag's document name is used.
	 */
	public String getDocument() {
		if (document == null) {
			return contextTag.getDocument();
		}
		return document;
	}

	/**
	 * An explicit document is resolved from the session; otherwise the context tag supplies its
	 * document.
	 */
	public BusinessDocument getContextDocument() {
		if (document == null) {
			return contextTag.getContextDocument();
		}
		return sessionContext.getDocument(document);
	}

    public int doStartTagCore() throws XException {
        contextTag = ContextTag.lookup(this);
        if (contextTag == null) {
            throw new XException("104");
        }
		// Reset on every start so a reused tag handler runs processAction again.
		callAfterBody = true;
        return EVAL_BODY_TAG;
    }


	public int doAfterBodyCore() throws XException, IOException {
		try {
			// Cleared before processAction so doEndTagCore does not repeat it.
			callAfterBody = false;
			processAction();
			return SKIP_BODY;	 	
		}
		catch(BusinessDocumentStateException e) {
			// A document state failure from processAction becomes code 105.
			throw new XException("105", e);
		}
	}

	public abstract void processAction() throws XException, IOException, BusinessDocumentStateException;

	/**
	 * Runs the pending action when the body pass never reached doAfterBodyCore.
	 */
	public int doEndTagCore() throws XException, IOException {
		if (callAfterBody) {
			doAfterBodyCore();
		}
		return EVAL_PAGE;
	}

    protected void endDumpDiagnosis()
        throws XException 
    {
		traceInfo.addAttribute("module", moduleId);
		traceInfo.addAttribute("document", getDocument());
		super.endDumpDiagnosis();
	}

}
