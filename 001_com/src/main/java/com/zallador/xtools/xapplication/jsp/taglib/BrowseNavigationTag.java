/*
 * Emits a link that moves the browse page named by the document attribute, or the "current" page,
 * one page forward or back. It does this only when the page has a page in that direction. The
 * direction attribute chooses next or previous, and the link carries the page's position vector
 * shifted by one page capacity as :pos. When no move is possible, the method returns before
 * creating a link or clearing the body. Store failures while checking the page become code 253.
 */
package com.zallador.xtools.xapplication.jsp.taglib;

import com.zallador.xtools.xapplication.businessdocument.BusinessDocumentPage;
import com.zallador.xtools.xapplication.businessdocument.Page;
import com.zallador.xtools.xapplication.common.XException;
import com.zallador.xtools.xapplication.jsp.util.Arguments;
import com.zallador.xtools.xapplication.store.StoreException;

import java.io.IOException;

/**
 * Tag which will generate a context sensitive link to execute a
 * navigation action that will change the page cursor in an associated
 * browse operation to its next or previous page.
 */
public class BrowseNavigationTag extends NavigationTag {

	public static final String ERR_NAVIGATION_FAILED = "253";

	/**
	 * Uses the same page naming as BrowseTag.getPageName, so both tags resolve the same session
	 * page.
	 */
	public Page getActivePage() {
		if (getDocument() == null) {
			return sessionContext.getPage("current");
		}
		return sessionContext.getPage(getDocument());
	}

	public void processNavigation() throws XException, IOException {
		StringBuffer baseURI = new StringBuffer(requestContext.getRequestURI());
		int offset;
		// The session page is cast to BusinessDocumentPage, so another Page type fails here with a
		// ClassCastException.
		BusinessDocumentPage dp = (BusinessDocumentPage) getActivePage();
		if (dp != null) {
			try {
				// The offset is one full page. With capacity 10, next gives 10 and previous gives
				// -10. Any other direction, or no page that way, returns with no link.
				if (this.direction.equals("next") && dp.hasNextPage()) {
					offset = dp.getPageCapacity();
				}
				else if (this.direction.equals("previous") && dp.hasPreviousPage()) {
					offset = -dp.getPageCapacity();
				}
				else {
					return;
				}
			}
			catch(StoreException se) {
				throw new XException(ERR_NAVIGATION_FAILED, se);
			}
			Arguments args = createArguments(offset, dp);
			createLinkBody(this.form, "browsenavigation", this.direction, args);
			getBodyContent().clearBody();
		}
	}

	/**
	 * The shifted position vector is the only argument the link carries.
	 */
	private Arguments createArguments(int offset, BusinessDocumentPage dp) {
		Arguments result = new Arguments();
		result.add(":pos", dp.getPositionVector(offset));
		return result;
	}

}
