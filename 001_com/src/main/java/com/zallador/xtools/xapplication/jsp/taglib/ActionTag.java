/*
 * Builds and emits a link that runs one business-document action, named by the type attribute. The
 * arguments come from this tag's attributes and from the enclosing context tag found in
 * CommandTag. Actions nested in a BrowseTag target its targetdocument. They also carry the browse
 * cursor name and the current document's one-based absolute position. Missing or conflicting
 * inputs are rejected with an XException before any link is created.
 */
package com.zallador.xtools.xapplication.jsp.taglib;

import com.zallador.xtools.xapplication.common.XException;
import com.zallador.xtools.xapplication.jsp.util.Arguments;

import java.io.IOException;

import javax.servlet.jsp.tagext.BodyContent;

/**
 * Tag which will generate a context sensitive link to execute a
 * business document action.
 */
public class ActionTag extends CommandTag {

	private String type = null;
	private String arg = null;
    private String form = null;
    private String schema = null;

	public void setType(String newValue) {
		type = newValue;
	}

	public void setArg(String newValue) {
		arg = newValue;
	}

	public void setForm(String newValue) {
		form = newValue;
	}

	public void setSchema(String newValue) {
		schema = newValue;
	}

	public void processAction() throws XException, IOException {
		// A create action must name a schema; a null or empty schema is rejected with code 107.
		if (type.equals("create") && (schema == null || schema.length() == 0)) {
			throw new XException("107", type);
		}
		// The all-document actions must not resolve to a document. getDocument falls back to the
		// context tag's document, so either source triggers code 108.
		if ((type.equals("commitall") || type.equals("abandonall")) && getDocument() != null) {
			throw new XException("108", type);
		}
		Arguments arguments = new Arguments();
		if (arg != null) {
			arguments.add(":arg", arg);
		}
		// For every type except create, the session id of the resolved document is passed as
		// :docid when the session knows one.
		if ((sessionContext.getDocumentId(getDocument()) != null) && (!type.equals("create"))) {
			arguments.add(":docid", sessionContext.getDocumentId(getDocument()));
		}
		String tempDoc;
		// Inside a browse, only the browse's target document counts, and it may be null; elsewhere
		// this tag's document is used, then the context tag's.
		if (contextTag instanceof BrowseTag) {
			tempDoc = ((BrowseTag) contextTag).getTargetDocument();
		}
		else {
			tempDoc = null;
			if (getDocument() != null) {
				tempDoc = getDocument();	
			}
			else if (contextTag.getDocument() != null) {
				tempDoc = contextTag.getDocument();	
			}
		}
		if (tempDoc != null) {
			arguments.add(":document", tempDoc);
		}
		// A browse target holding a comma is rejected with code 109 before any link is built, even
		// though :document was already added.
		if (contextTag instanceof BrowseTag && tempDoc != null && tempDoc.indexOf(",") >= 0) {
			throw new XException("109");
		}
		if(schema != null && schema.length() != 0) {
			arguments.add(":schema", schema);
		}
		if (contextTag instanceof BrowseTag) {
			String document = contextTag.getDocument();
			if (document != null) {
				arguments.add(":usecursorname", document);
			}
			// getCurrentDocIndex is zero-based and absolute. For a page starting at element 20
			// with the cursor on its fourth slot (index 3), it returns 23, so "24" is sent.
			arguments.add(":usecursorindex", Integer.toString(((BrowseTag) contextTag).getCurrentDocIndex() + 1));
		}
		arguments.add(":action", type);

		BodyContent body = createLinkBody(form, "action", type, arguments);
		body.clearBody();
	}

	/**
	 * Adds this tag's attributes to the trace, then the superclass adds module and document.
	 */
	protected void endDumpDiagnosis()
		throws XException
	{
		traceInfo.addAttribute("type", type);
		traceInfo.addAttribute("form", form);
		traceInfo.addAttribute("schema", schema);
		traceInfo.addAttribute("arg", arg);
		super.endDumpDiagnosis();
	}

}
