/*
 * Renders its body only when a chosen node of a session document has the choice given by type. The
 * node search starts at the context tag's element value base when there is one, else at the
 * document root. The optional select path then descends from there. A type that parses as an
 * integer is compared with the node's numeric choice; otherwise it is compared with the node's
 * choice tag name. A missing node, an invalid select path or no match hides the body.
 */
package com.zallador.xtools.xapplication.jsp.taglib;

import com.zallador.xtools.xapplication.businessdocument.BusinessNode;
import com.zallador.xtools.xapplication.businessdocument.InvalidXPathException;
import com.zallador.xtools.xapplication.common.XException;

import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

/**
 * Conditional tag which only renders its body, if the condition
 * given through its attribute <code>type</code> holds true.
 */
public class ChoiceTag extends ConditionTag {

	private String select = null;
	private String type = null;

	public void setSelect(String newValue) {
		select = newValue;
	}

	public void setType(String newValue) {
		type = newValue;
	}
	
	public boolean processCondition() throws IOException, XException {
    	boolean conditionFlag = false;
		BusinessNode startBase;
		// The context's element base is used only when the document exists; otherwise the root is
		// used, and a missing document fails below.
		if (contextTag != null && contextTag.getElementValueBaseName() != null
				&& sessionContext.getDocument(getDocumentName()) != null) {
			startBase = sessionContext.getDocument(getDocumentName()).lookup(contextTag.getElementValueBaseName());
		}
		else {
			if (sessionContext.getDocument(getDocumentName()) != null){
				startBase = sessionContext.getDocument(getDocumentName()).getRoot();
			}
			else {
				// Code 145 means no document name resolved at all; code 146 names a document
				// absent from the session.
				if (getDocumentName() == null) {
					throw new XException("145");
				}
				throw new XException("146", getDocumentName());
			}
		}
		try {
			if (startBase != null && select != null) {
				startBase = startBase.getDescendant(select);
			}
		}
		catch (InvalidXPathException e) {
			// An invalid select path is logged and hides the body instead of failing the page.
			System.err.println("invalid xPath:" + e.toString());
			e.printStackTrace();
			return false;
		}
		if (startBase != null) {			
			try {
				// Parsing uses the default locale and stops at the first non-digit, so "3" and
				// "3x" both compare as 3. A type such as "none" raises ParseException and is
				// compared by tag name instead.
				NumberFormat numFo = NumberFormat.getInstance(Locale.getDefault());
				numFo.setParseIntegerOnly(true);
				int choiceInt = numFo.parse(type).intValue();				
				if (startBase.getChoice() == choiceInt) {
					conditionFlag = true;
				}
			}
			catch (ParseException e) {
				if (startBase.getChoiceTag().equals(type)) {
					conditionFlag = true;
				}				
			}

		}
		// Stays false when the lookup or the select path yields no node.
		return conditionFlag;
	}

	protected void endDumpDiagnosis()
		throws XException
	{
		traceInfo.addAttribute("select", select);
		traceInfo.addAttribute("type", type);
		super.endDumpDiagnosis();
	}

}
