/*
 * Sets a variable through the session's variables handler when the end tag is reached, taking the
 * value either from the value attribute or from the trimmed body text. Exactly one of the two must
 * be present; having both or neither raises an XException. Tag handler instances can be reused, so
 * valueFromBody marks a value that came from the body. doStartTagCore then discards that value
 * before the next use, while a value set through setValue is kept.
 */
package com.zallador.xtools.xapplication.jsp.taglib;

import com.zallador.xtools.xapplication.common.XException;
import com.zallador.xtools.xapplication.jsp.JspTag;

import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;

public class SetVarTag extends JspTag 
{
	private String name = null;
	private String value = null;
	private String defaultValue = null;
	/**
	 * Scope passed to the variables handler when no scope attribute is given.
	 */
	private String scope = "Page";
	/**
	 * True only while value holds body text stored by the last processField call.
	 */
	private boolean valueFromBody = false;

	public void setName(String name)
	{
		this.name = name;
	}
	
	public void setValue(String value)
	{
		this.value = value;
		this.valueFromBody = false;
	}
	
	public void setDefault(String defaultValue)
	{
		this.defaultValue = defaultValue;
	}

	public void setScope(String scope)
	{
		this.scope = scope;
	}

	public int doStartTagCore()
	{
		if (valueFromBody)
		{
			value = null;
			valueFromBody = false;
		}
		return BodyTag.EVAL_BODY_BUFFERED;
	}

	public int doAfterBodyCore() throws XException
	{
		return Tag.SKIP_BODY;
	}

	public int doEndTagCore() throws XException
	{
		// The variable is set at the end tag, because the buffered body is complete only then.
		processField();
		return Tag.EVAL_PAGE;
	}
	
	public void processField() throws XException
	{
		BodyContent bc = getBodyContent();
		if (bc != null)
		{
			// Whitespace-only body text counts as no body, so a value attribute combined with a
			// blank body is accepted.
			if (bc.getString().trim().equals(""))
				bc = null;
		}
		if ((bc != null && value != null) || (bc == null && value == null))
			throw new XException("243");
		else if (value != null)
			sessionContext.getVariablesHandler().setVariable(name, value, defaultValue, scope);
		else
		{
			// The trimmed body text is kept in value, so endDumpDiagnosis reports it.
			value = bc.getString().trim();
			valueFromBody = true;
			bc = null;
			sessionContext.getVariablesHandler().setVariable(name, value, defaultValue, scope);
		}
	}
	/**
	 * @see com.zallador.xtools.xapplication.jsp.JspTag#endDumpDiagnosis()
	 */
	protected void endDumpDiagnosis() throws XException
	{
		traceInfo.addAttribute("name", name);
		traceInfo.addAttribute("value", value);
		traceInfo.addAttribute("default_value", defaultValue);
		traceInfo.addAttribute("scope", scope);
		super.endDumpDiagnosis();
	}
}
