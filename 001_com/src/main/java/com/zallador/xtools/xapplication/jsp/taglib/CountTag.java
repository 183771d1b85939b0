package com.zallador.xtools.xapplication.jsp.taglib;

import com.zallador.xtools.xapplication.common.XException;
import com.zallador.xtools.xapplication.jsp.JspTag;
import com.zallador.xtools.xapplication.jsp.QueryAssembler;

import java.io.IOException;

import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;

/**
 * 
 * calculates the current count for the document, but this can be even overruled
 * by the context tag up in the hierarchy
 */

public class CountTag extends JspTag {
	
    // the optional queryexpression or body content which should be looked for
    private String queryexpression = null;
	
    // the optional vqd which should be looked for
    private String target = null;
	
    // the result of this action
    private String countValue = null;

    // the body content, captured to re-set it the JSP
    private String globalBC = null;
		
    public void setQueryexpression(String queryexpression) {
        this.queryexpression = queryexpression;
    }
	
    public void setTarget(String target) {	
        this.target = target;	
    }
	
    public int doStartTagCore() {
        return EVAL_BODY_BUFFERED;
    }
	
    public int doAfterBodyCore() throws XException, IOException {
        processField();
        return SKIP_BODY;
    }
	
    public void processField() throws XException, IOException {
        ContextTag contextTag = ContextTag.lookup(this);
	    BodyContent bc = getBodyContent();
	    String bodyContentStr = bc.getString();
	    JspWriter enclosing = bc.getEnclosingWriter();
		
        // error handling if the tag is used wrong
        if (target != null && queryexpression != null) {
            // target and query parameter cannot be given both
            throw new XException("230");
        } else if (target == null && queryexpression == null) {
            // body content did not contain valid query, either
            if (bodyContentStr.length() > 0 ) {
                // With neither attribute the body would be ignored, so it must be empty.
                throw new XException("231");
            }
        } else if (target == null && queryexpression != null) {
            // "usebody" (any case) takes the query from the body, so the body must not be empty.
            // Any other query expression requires an empty body.
            if (queryexpression.equalsIgnoreCase ("usebody")) { // = use query from body content
                if (bodyContentStr.length() == 0) {
                    throw new XException("232");
                }
            } else if (!queryexpression.equalsIgnoreCase ("usebody")) {
                if (bodyContentStr.length() > 0) {
                    throw new XException("233");
                }
            }
        } 
		
        // determine and set the value for the query expression if any
        if (target == null && queryexpression == null) {// no query, no vqd -> Normal count
            // A plain count uses the enclosing ContextTag's $COUNT, which rereads the cursor.
            countValue = contextTag.getElementValue("$COUNT", false, true);
            enclosing.write(countValue);
        }

        if (target != null && queryexpression == null) {// no query but a vqd
            if (sessionContext.getPage(target) == null) {
                throw new XException("234");
            }
            // size(true) rereads the target page.
            long count = sessionContext.getPage(target).size(true);
            countValue = Long.toString(count);
            enclosing.write(countValue);
        }
        
        if (target == null && queryexpression != null) {// no vqd
            if (queryexpression.equalsIgnoreCase ("usebody")) {
                // The trimmed body replaces the attribute, so endDumpDiagnosis reports the body
                // text as "query".
                queryexpression = bodyContentStr.trim();
                bodyContentStr = null; // clear the body of the tag - it must not have content anyway
            }
            // The query reaches QueryAssembler through the page-scope variable ":queryexpression";
            // target is always null in this branch.
            sessionContext.getVariablesHandler().setVariable
                (":queryexpression", queryexpression, "page");
            countValue = new QueryAssembler(sessionContext).
                processCount(requestContext, target);
            enclosing.write(countValue);
        }
	}
	
    /**
     * Add the id, name and position to the diagnostics tree
     */
    protected  void  endDumpDiagnosis() throws XException {
        traceInfo.addAttribute("query", queryexpression);
        traceInfo.addAttribute("target", target);
        traceInfo.addAttribute("result", countValue);
        if (globalBC != null) {
            traceInfo.addAttribute("body", globalBC);
        }
        super.endDumpDiagnosis();
    }
}
