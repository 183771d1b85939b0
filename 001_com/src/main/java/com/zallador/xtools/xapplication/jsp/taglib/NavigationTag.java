/*
 * Holds the attributes shared by navigation tags (direction, document, form and module id) and
 * fixes the tag lifecycle. The body is always buffered, and once it has been evaluated
 * doAfterBodyCore hands control to the subclass's processNavigation. It then stops any further
 * body passes. Subclasses supply the page being navigated through getActivePage, and
 * endDumpDiagnosis adds the shared attributes to the trace before the inherited dump.
 */
package com.zallador.xtools.xapplication.jsp.taglib;

import com.zallador.xtools.xapplication.businessdocument.Page;
import com.zallador.xtools.xapplication.common.XException;
import com.zallador.xtools.xapplication.jsp.JspTag;

import java.io.IOException;

import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;

/**
 * Abstract base class for navigation tags. The navigation link is created
 * by {@link #processNavigation()} after the body has been evaluated.
 */
public abstract class NavigationTag extends JspTag
{
	protected String moduleId = null;
	protected String direction = null;
	protected String documentName = null;
	protected String form;

	public NavigationTag()
	{
		super();
	}

	public void setModule(String moduleId)
	{
		System.out.println("WARNING: setModule() of NavigationTag was called, but module attribute is deprecated!");
		this.moduleId = moduleId;
	}

	public void setDirection(String direction) throws XException
	{
		// The value is lowercased before the check, so 'Next' is accepted and stored as 'next'. On
		// rejection, the session context lock is released before the exception leaves the setter.
		direction = direction.toLowerCase();
		if ( (direction.equals("next")) || (direction.equals("previous")))
			this.direction = direction;
		else
		{
			unlockSessionContext();
			throw new XException("132", direction);
		}
	}

	public void setDocument(String document)
	{
		documentName = document;
	}

	protected String getDocument()
	{
		return documentName;
	}

	public void setForm(String value)
	{
		form = value;
	}
	
	public abstract Page getActivePage();

	public int doStartTagCore() throws XException
	{
		// Buffering the body lets processNavigation use or discard the body content instead of
		// having it written straight out.
		return BodyTag.EVAL_BODY_BUFFERED;
	}

	public int doAfterBodyCore() throws XException, IOException
	{
		processNavigation();
		// Returning SKIP_BODY means the body is evaluated only once.
		return Tag.SKIP_BODY;
	}

	public abstract void processNavigation() throws XException, IOException;

	/**
	 * @see com.zallador.xtools.xapplication.jsp.JspTag#endDumpDiagnosis()
	 */
	protected void endDumpDiagnosis() throws XException
	{
		traceInfo.addAttribute("moduleId", moduleId);
		traceInfo.addAttribute("direction", direction);
		traceInfo.addAttribute("document", getDocument());
		super.endDumpDiagnosis();
	}

}
