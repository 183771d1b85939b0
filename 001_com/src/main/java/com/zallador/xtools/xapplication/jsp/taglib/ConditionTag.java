/*
 * Base for tags that show their body only when processCondition, supplied by subclasses, returns
 * true. The condition is evaluated at start, after the enclosing ContextTag is found, and either a
 * module or that context is required. The body is evaluated once, and its text is copied to the
 * enclosing writer. An empty body is rejected.
 */
package com.zallador.xtools.xapplication.jsp.taglib;

import com.zallador.xtools.xapplication.common.XException;
import com.zallador.xtools.xapplication.jsp.JspTag;

import java.io.IOException;

import javax.servlet.jsp.tagext.BodyContent;

/**
 * Abstract base class for conditional tags.
 */
public abstract class ConditionTag extends JspTag {

	protected String moduleId = null;
	protected ContextTag contextTag = null;
	private String documentName = null;

	public void setModule(String newValue) {
		moduleId = newValue;
	}

	public void setDocument(String newValue) {
		setDocumentName(newValue);
	}

	protected void setDocumentName(String newValue) {
		documentName = newValue;
	}

	/**
	 * Falls back to the context tag's document. It returns null when neither exists, which
	 * subclasses must handle.
	 */
	protected String getDocumentName() {
		if (documentName != null) {
			return documentName;
		}
		return contextTag == null ? null : contextTag.getDocument();
	}

	public int doStartTagCore() throws XException, IOException {
		contextTag = ContextTag.lookup(this);
		// Either a module attribute or an enclosing context tag is enough; lacking both gives code
		// 142.
		if (moduleId == null && contextTag == null) {
			throw new XException("142");
		}
		if (!processCondition()) {
			return SKIP_BODY;
		}
		return EVAL_BODY_TAG;
	}

	public int doAfterBodyCore() throws XException, IOException {
		BodyContent body = getBodyContent();
		String bodyContentStr = body.getString();
		// A true condition with an empty body is an error, code 143.
		if (bodyContentStr.length() == 0) {
			throw new XException("143");
		}
		body.getEnclosingWriter().write(bodyContentStr);
		body.clearBody();
		return SKIP_BODY;
	}

	public abstract boolean processCondition() throws IOException, XException;

	protected void endDumpDiagnosis()
		throws XException 
	{
		traceInfo.addAttribute("moduleId", moduleId);
		// Records only the explicit document attribute, not the context fallback.
		traceInfo.addAttribute("document", documentName);
		super.endDumpDiagnosis();
	}

}
