/*
 * Renders a next or previous link for a paged loop whose node page is looked up in the session
 * context under the targetbase name. Once the body has been buffered, processNavigation finds that
 * page and picks an offset of one full page capacity forward or backward. It asks the page for the
 * position vector at that offset, and that vector goes into the link as the ':pos' argument. No
 * link is produced when the page has no neighbour in the requested direction, and an unknown page
 * only logs a warning.
 */
package com.zallador.xtools.xapplication.jsp.taglib;

import com.zallador.xtools.xapplication.businessdocument.BusinessNodePage;
import com.zallador.xtools.xapplication.businessdocument.Page;
import com.zallador.xtools.xapplication.common.XException;
import com.zallador.xtools.xapplication.jsp.util.Arguments;

import java.io.IOException;

public class LoopNavigationTag extends NavigationTag 
{
	private String loopTargetName;

	public LoopNavigationTag() 
	{
		super();
	}

	public void setTargetbase(String targetbase)
	{
		this.loopTargetName = targetbase;
	}

	public Page getActivePage()
	{
		return sessionContext.getPage(loopTargetName);
	}
    
	public void processNavigation() throws XException, IOException 
	{
		// setDirection only stores 'next' or 'previous', so a null here means no direction
		// attribute was given; that raises an XException naming the target and the direction.
		if (direction != null && (direction.equals("next") || direction.equals("previous")))
		{
			BusinessNodePage currPage = checkCursor(getActivePage());
			if (currPage != null)
			{
				int offset;
				// With a capacity of 10, next gives offset 10 and previous gives -10; on the last
				// or first page the method returns without creating a link and without clearing
				// the body.
				if (direction.equals("next") && currPage.hasNextPage())
					offset = currPage.getPageCapacity();
				else if (direction.equals("previous") && currPage.hasPreviousPage())
					offset = -currPage.getPageCapacity();
				else
					return;
				Arguments args = createArguments(offset, currPage);
				createLinkBody(form, "loopnavigation", direction, args);
				// The buffered body is dropped after the link has been created.
				getBodyContent().clearBody();
			}
			else
				System.err.println("warning: loop navigation defined for an unknown node page '" + loopTargetName + "'");
		}
		else
			throw new XException("136", new String[] {loopTargetName, direction});
	}

	private BusinessNodePage checkCursor(Page page) throws XException
	{
		// A page that exists but is not a node page is an error; null passes through, so the
		// caller can warn instead.
		if (page != null && !(page instanceof BusinessNodePage))
			throw new XException("137", loopTargetName);
		return (BusinessNodePage) page;
	}

	private Arguments createArguments(int offset, BusinessNodePage currPage)
	{
		Arguments result = new Arguments();
		result.add(":pos", currPage.getPositionVector(offset));
		return result;
	}

	/**
	 * @see com.zallador.xtools.xapplication.jsp.JspTag#endDumpDiagnosis()
	 */
	protected void endDumpDiagnosis() throws XException
	{
		// Adds the form and the target page name to the trace before the inherited attributes.
		traceInfo.addAttribute("form", form);
		traceInfo.addAttribute("targetbase", loopTargetName);
		super.endDumpDiagnosis();
	}

}
