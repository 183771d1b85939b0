package com.zallador.xtools.xapplication.plugin;

import com.zallador.xtools.xapplication.businessdocument.BusinessDocument;
import com.zallador.xtools.xapplication.businessdocument.BusinessDocumentWorkspace;
import com.zallador.xtools.xapplication.businessdocument.BusinessNode;
import com.zallador.xtools.xapplication.businessdocument.BusinessNodeImpl;

import org.jdom.Element;

/**
 actual arguments for a plugin or action to be invoked.

 @see FormalArguments
 @see Action

 */
public class ActualArguments {

	/** actual arguments */
	private final Object[] values = new Object[FormalArguments.NAMES.length];

    /** returns the list of the values of the actual arguments.
     */
	public Object[] getValues() {
		// Returns the internal array itself; FormalArguments.fetch reads the slots from it by
		// index.
		return values;
	}

    /**
      Puts all arguments of the program environment into this object.
     @param javaForm used for method arguments of Java type org.jdom.Element
     */
	public void setAll(BusinessDocumentWorkspace workspace, BusinessDocument businessDocument, BusinessNode businessNode, Element javaForm, String schemaName, String formName, String documentName, String docId, String currentDocId, String arg, String npName, VariablesHandler variables) {
		// No clear() here because all twelve slots are assigned.
		values[FormalArguments.WORKSPACE] = workspace;
		values[FormalArguments.DOCUMENT] = businessDocument;
		values[FormalArguments.NODE] = businessNode;
		values[FormalArguments.ELEMENT] = javaForm;
		// Slots 4, 5, 7 and 8 are "schema", "form", "docId" and "currentDocId" in
		// FormalArguments.NAMES.
		values[4] = schemaName;
		values[5] = formName;
		values[FormalArguments.DOCUMENT_NAME] = documentName;
		values[7] = docId;
		values[8] = currentDocId;
		values[FormalArguments.ARG] = arg;
		values[FormalArguments.NP_NAME] = npName;
		values[FormalArguments.VARIABLES] = variables;
	}

	/**
      Puts workspace and document into this object.
	  Sets all other arguments to null.
     */
	public void setAll(BusinessDocumentWorkspace workspace, BusinessDocument businessDocument) {
		// Clearing first keeps values from an earlier call from reaching the next action.
		clear();
		values[FormalArguments.WORKSPACE] = workspace;
		values[FormalArguments.DOCUMENT] = businessDocument;
	}

	/**
      Puts workspace, document, documentName, arg and variables into this object.
	  Sets all other arguments to null.
     */
	public void setAll(BusinessDocumentWorkspace workspace, BusinessDocument businessDocument, String documentName, String arg, VariablesHandler variables) {
		clear();
		values[FormalArguments.WORKSPACE] = workspace;
		values[FormalArguments.DOCUMENT] = businessDocument;
		values[FormalArguments.DOCUMENT_NAME] = documentName;
		values[FormalArguments.ARG] = arg;
		values[FormalArguments.VARIABLES] = variables;
	}

	/**
      Puts workspace, document and node into this object; the element is taken from the node.
	  Sets all other arguments to null.
	 */
	public void setAll(BusinessDocumentWorkspace workspace, BusinessDocument businessDocument, BusinessNode businessNode) {
		clear();
		values[FormalArguments.WORKSPACE] = workspace;
		values[FormalArguments.DOCUMENT] = businessDocument;
		values[FormalArguments.NODE] = businessNode;
		// The node must be a BusinessNodeImpl or the cast fails. The element slot holds the node's
		// parent DOM element, not the node.
		values[FormalArguments.ELEMENT] = businessNode == null ? null : ((BusinessNodeImpl)businessNode).getParentDomElement();
	}

	/**
      Puts the given arguments into this object; the element is taken from the node.
	  Sets all other arguments to null.
	 */
	public void setAll(BusinessDocumentWorkspace workspace, BusinessDocument businessDocument, BusinessNode businessNode, String documentName, String arg, String npName, VariablesHandler variables) {
		clear();
		values[FormalArguments.WORKSPACE] = workspace;
		values[FormalArguments.DOCUMENT] = businessDocument;
		values[FormalArguments.NODE] = businessNode;
		values[FormalArguments.ELEMENT] = businessNode == null ? null : ((BusinessNodeImpl)businessNode).getParentDomElement();
		values[FormalArguments.DOCUMENT_NAME] = documentName;
		values[FormalArguments.ARG] = arg;
		values[FormalArguments.NP_NAME] = npName;
		values[FormalArguments.VARIABLES] = variables;
	}

	/**
	 * Resets every slot to null, so arguments that are not set reach the action as null.
	 */
	private void clear() {
		for (int i = 0; i < values.length; i++)
			values[i] = null;
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append('(');
		for (int i = 0; i < values.length; i++) {
			if (i > 0) buf.append(", ");
			buf.append(values[i]);
		}
		buf.append(')');
		return buf.toString();
	}

	/** returns the most specific non-null target: node, document or workspace.
	 */
	public Object getTarget() {
		// Precedence is node, then document, then workspace. Returns null only when all three are
		// null.
		if (values[FormalArguments.NODE] != null)
			return values[FormalArguments.NODE];
		if (values[FormalArguments.DOCUMENT] != null)
			return values[FormalArguments.DOCUMENT];
		return values[FormalArguments.WORKSPACE];
	}

}
