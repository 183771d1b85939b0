package com.zallador.xtools.xapplication.jsp.taglib;

import com.zallador.xtools.xapplication.businessdocument.Page;
import com.zallador.xtools.xapplication.common.XException;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

/**
* provides functionality for iterating contexts which
* read their entries in pages.
*/

public abstract class IteratingContextTag extends ContextTag
{
    /** check whether a pagesize attribute has ever been set. */
    protected final int INVALID_VALUE = -99;

    // steers reading blocks of entries
    private int pageSize = INVALID_VALUE;
    /**
     * setPagesize, from attribute "pagesize".
     */
    public void setPagesize(String size)
    {
        try {
            NumberFormat numFo = NumberFormat.getInstance(Locale.getDefault());
            numFo.setParseIntegerOnly(true);
            Number num = numFo.parse(size);
            pageSize = num.intValue();
        }
        catch (ParseException pe)
        {
            unlockSessionContext();
            throw new java.lang.NumberFormatException(pe.getMessage());
        }
    }
    
    public int getIntPagesize() { return pageSize; }

    /** getPageName, is overriden by our derived classes */
    protected abstract String getPageName();
    /** getActivePage */
    protected Page getActivePage() { return sessionContext.getPage(getPageName()); }

    public String getElementValueBaseName() { return null; }

    /** getCurrentIndex, an abstract function
    * retrieve the current index within the page */
    public abstract int getCurrentIndex();

    /**
    * activateSubPages, activate pages of subrows.
    */
    public void activateSubPages(int idx, Page page) throws XException {
        HashMap subPages = page.getSubPages(idx);
        if (subPages == null)
            return;

        Iterator it = subPages.keySet().iterator();
        while (it.hasNext()) {
            String pageName = (String) it.next();
            Page subpage = (Page)subPages.get(pageName);
            sessionContext.setPage(pageName, subpage);
        } // while
    }
    
    // find the enclosing iterating tag whose page is named by base
    public IteratingContextTag getEnclosingContext()
    {
        String base = this.getBase();
        if (base == null)
            return null;
        else
        {
            ContextTag ct = ContextTag.lookup(this);
            for (;ct != null;ct = ContextTag.lookup(ct))
            {
                if (ct instanceof IteratingContextTag)
                {
                    IteratingContextTag ict = (IteratingContextTag)ct;
                    if (base.equals(ict.getPageName()))
                        return ict;
                }
            }
            return null;
        }
    }
    
    
    protected void endDumpDiagnosis() throws XException
    {
        traceInfo.addAttribute("pagesize", Integer.toString(getIntPagesize()));
        traceInfo.addAttribute("pagename", getPageName());
        if (getActivePage() != null)
        {
            traceInfo.addAttribute("pageStartElementNo", Integer.toString(getActivePage().getPageStartElementNo()));
            traceInfo.addAttribute("pageCapacity", Integer.toString(getActivePage().getPageCapacity()));
        }
        super.endDumpDiagnosis();
    }
            
    
    public IteratingContextTag() {}
    
}
