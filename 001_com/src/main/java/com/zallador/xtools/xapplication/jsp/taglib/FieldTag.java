package com.zallador.xtools.xapplication.jsp.taglib;

import com.zallador.xtools.xapplication.businessdocument.BusinessDocumentStateException;
import com.zallador.xtools.xapplication.common.XException;
import com.zallador.xtools.xapplication.jsp.JspTag;
import com.zallador.xtools.xapplication.jsp.util.HtmlElement;

import java.io.IOException;

import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;

public abstract class FieldTag extends JspTag {
  /**
   * The select path of the field.
   */
  protected String select = null;

  protected boolean rawContent = false;
  
  /**
   * The value of the Field.
   */
  protected String fieldValue;
  
  // contains a reference to the enclosing context tag
  private ContextTag contextTag;

  private boolean callAfterBody;

  // the select path used to read the field value
  private String valueSelect;

  // TAG SPECIFIC GETTERS AND SETTERS

  /**
   * setSelect, from attribute "select".
   */
  public void setSelect(String select) {
    this.select = select;
  }

  /**
   * setRawcontent, from attribute "rawcontent".
   */
  public void setRawcontent(String parm) {
    if (parm.equalsIgnoreCase("true"))
      rawContent = true;
    else
      rawContent = false;
  }
  
  
  // METHODS CALLED BY THE SERVLET ENGINE

  /**
   * doStartTagCore(), from BodyTag. <br>
   * Called when we see the tag-start.
   */
  public int doStartTagCore() throws XException {
    contextTag = ContextTag.lookup(this);
    if (contextTag == null)
      throw new XException ("152");

    callAfterBody = true;
    boolean escapeValue = false;
    if (this instanceof DisplayTag) {
        BodyContent body = getBodyContent();
        if (body == null || body.getString().length() == 0)
            escapeValue = true;
    }
    // get the value
    valueSelect = select;
    try {
      fieldValue = contextTag.getElementValue(select, rawContent, escapeValue);
    } catch (BusinessDocumentStateException e) {
      throw new XException("204", e);
    }
    
    
    String temp = contextTag.getElementName(select);
    if (temp != null)
      setSelect(temp);
        
    return BodyTag.EVAL_BODY_BUFFERED;
  }

  /**
   * doAfterBodyCore(), from BodyTag. <br>
   * Called when there was a preceding start_tag.
   */
  public int doAfterBodyCore() throws XException, IOException {
    callAfterBody = false;
    if (this instanceof DisplayTag) {
      BodyContent body = getBodyContent();
      boolean escapeValue = body == null || body.getString().length() == 0;
      try {
        fieldValue = contextTag.getElementValue(valueSelect, rawContent, escapeValue);
      } catch (BusinessDocumentStateException e) {
        throw new XException("204", e);
      }
    }
    processField();
    return BodyTag.SKIP_BODY;
  }

  public abstract void processField() throws XException, IOException;
  
  
  /** Sets name, value and selection of the input control
  * contained in the given element from this field. */
  protected void handleInputControls(HtmlElement htmlElement) {
            
    String selectWithRawContent = (rawContent ? "!" : "") + select;  

    if (htmlElement.getName().equals("input"))
    {
        String s = htmlElement.getAttribute("type");
        if (s != null && (s.equals("checkbox") || s.equals("radio")))
        {
            htmlElement.setAttribute("name", selectWithRawContent);
            if (htmlElement.getAttribute("value", "").equals(fieldValue))
                htmlElement.setAttribute("checked", "true");
            else
                htmlElement.setAttribute("checked", null);
        }
        else
        {
            htmlElement.setAttribute("name", selectWithRawContent);
            // set the value attribute only if the field has a value
            if (fieldValue != null && fieldValue.length() > 0)
                htmlElement.setAttribute("value", fieldValue);
        }
    }
    if (htmlElement.getName().equals("textarea"))
    {
        htmlElement.setAttribute("name", selectWithRawContent);
        htmlElement.addContent(fieldValue);
    }
    if (htmlElement.getName().equals("select"))
    {
        htmlElement.setAttribute("name", selectWithRawContent);
        htmlElement.setSelectedOption(fieldValue);
    }
  }

  /**
   * doEndTagCore(), from Tag. <br>
   * Called when we see the tag-end.
   */
  public int doEndTagCore() throws XException, IOException {
    if (callAfterBody)
      doAfterBodyCore();
    return BodyTag.EVAL_PAGE;
  }

    protected void endDumpDiagnosis() throws XException
    {
        traceInfo.addAttribute("select", select);
        traceInfo.addAttribute("fieldValue", fieldValue);
        traceInfo.addAttribute("rawcontent", new Boolean(rawContent).toString());
        super.endDumpDiagnosis();
    }        

}
