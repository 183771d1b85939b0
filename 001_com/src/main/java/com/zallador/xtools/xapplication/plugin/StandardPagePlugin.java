/*
 * Checks whether a paging action may run on a Page and performs the moves on it: isAllowed tests
 * "next" and "previous" against the page's bounds, while next, previous and gotoPage delegate to
 * the Page itself.
 */
package com.zallador.xtools.xapplication.plugin;

import com.zallador.xtools.xapplication.businessdocument.Page;
import com.zallador.xtools.xapplication.common.XException;
import com.zallador.xtools.xapplication.jsp.util.LocalizationHandler;

/**
 * Predefined page action that allow users to apply on the pages.
 */
public class StandardPagePlugin {

    public static final String OP_NEXT = "next";
    public static final String OP_PREV = "previous";
    
    public static boolean isAllowed(String action, Page page) throws XException {
        if (OP_NEXT.equals(action)) {
            return page.hasNextPage();
        }
        else if (OP_PREV.equals(action)) {
            return page.hasPreviousPage();
        }
        else {
            // Any other action name, including gotoPage, is always allowed here.
            return true;
        }
    }
    public static void next(Page page) throws XException {
        page.next();
    }
    public static void previous(Page page) throws XException {
        page.previous();
    }
    /**
     * goto page which contains start element number at <code>idx</code> position.
     */
    public static void gotoPage(Page page, String idx) throws XException{
    	// The index text is turned into an int by LocalizationHandler before it becomes the page's
    	// start element number.
    	int pos = LocalizationHandler.getInt(idx);
        page.setPageStartElementNo(pos);
    }
}
