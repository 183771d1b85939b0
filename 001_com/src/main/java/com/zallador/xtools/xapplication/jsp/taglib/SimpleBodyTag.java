/*
 * Base class for tags that need their whole body as one string. The start step clears the stored
 * body and asks for buffering, and the after-body step keeps the trimmed buffer and skips
 * re-evaluation. The end step passes that string to process, then continues the page.
 */
package com.zallador.xtools.xapplication.jsp.taglib;

import com.zallador.xtools.xapplication.common.XException;
import com.zallador.xtools.xapplication.jsp.JspTag;

import java.io.IOException;

public abstract class SimpleBodyTag extends JspTag {
  private String bodyContentStr;

  public final int doStartTagCore(){
    bodyContentStr = "";
    return EVAL_BODY_BUFFERED;
  }

  public final int doAfterBodyCore(){
    bodyContentStr = getBodyContent().getString().trim();
    return SKIP_BODY;
  }

  public final int doEndTagCore()throws XException, IOException{
    process(bodyContentStr);
    return EVAL_PAGE;
  }

  public abstract void process(final String bodyContentStr) throws XException, IOException ;


  protected void endDumpDiagnosis() throws XException {
    traceInfo.addAttribute("bodyContentStr", bodyContentStr);
    super.endDumpDiagnosis();
  }
}
