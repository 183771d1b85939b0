package com.zallador.xtools.xapplication.jsp.taglib;

import com.zallador.xtools.xapplication.businessdocument.BusinessDocument;
import com.zallador.xtools.xapplication.businessdocument.BusinessNode;
import com.zallador.xtools.xapplication.businessdocument.InvalidXPathException;
import com.zallador.xtools.xapplication.common.XException;

import java.io.IOException;

public class IfTag extends ConditionTag
{
  /**
   * The default path within data document for the default value (which is a ".",
   * the context node/record itself).
   */
  public static final String DEFAULT_PATH = ".";

  /**
   * The name of the condition <br>
   * A condition can be one of : <br>
   * <dl>
   * <dd> empty, notempty, equal, notequal, exist, notexist
   * <dd> otherwise the name of an elementaction
   */
  private String condition = null;

  /**
   * The path of the element in the current business document.
   */
  private String select = null;
  
  /**
   * The extended path of the element which is necessary in some situations.
   */
  private String structPath;

  /**
   * The name of the base node.
   */
  private String baseName;

  /**
   * The value which will be the comparer of the comparison.
   */
  private String value = null;
  
  /**
   * The name of the document.
   */
  private String documentName;


  /**
   * setCondition, from attribute "condition".
   */
  public void setCondition(String condition) { this.condition = condition; }

  /**
   * setSelect, from attribute "select".
   */
  public void setSelect(String select) { this.select = select; }
  
  /**
   * setExtselect(), from Attribute "extselect".
   * Sets the relative xpath on the node, which defines the context instance
   * of the struct. 
   */
  public void setExtselect(String extselect) { this.structPath = extselect; }
  
  /**
   * setBase, from attribute "base".
   */
  public void setBase(String base) { baseName = base; }
  
  /**
   * setDocument, from attribute "document".
   */
  public void setDocument(String document) { documentName = document; }
  
  /**
   * setValue, from attribute "value".
   */
  public void setValue(String value) { this.value = value; }

  
  // MISC

  public  int doStartTagCore() throws XException, IOException
  {
    select = select == null ? DEFAULT_PATH : select;
    return super.doStartTagCore();
  }
  
  
  /**
   * processCondition, from ConditionTag.
   */
  public boolean processCondition() throws IOException, XException {
    // get document name
    String docName = documentName;
    if (docName == null && super.contextTag != null)
        docName = super.contextTag.getDocument();
    if (docName == null)
        docName = "current";
    
    // this node is used as action context for all elementaction evaluations
    BusinessNode node = getContextNode();
    String fieldValue = null;
    if (node != null)
        fieldValue = node.hasSimpleType() ? node.getValue() : "";    
    
    boolean conditionFlag;
    if (condition.equals("exist"))
      conditionFlag = node != null;
    else 
    if (condition.equals("notexist")) 
      conditionFlag = node == null;
    else
    if (condition.equals("notempty"))
      conditionFlag = (fieldValue != null && fieldValue.length() > 0);
    else
    if (condition.equals("empty"))
      conditionFlag = (fieldValue == null || fieldValue.length() == 0);
    else
    if (condition.equals("equal"))
      conditionFlag = fieldValue != null ? fieldValue.equals(value) : false;
    else
    if (condition.equals("notequal"))
      conditionFlag = fieldValue == null ? true : !fieldValue.equals(value);
    else
      conditionFlag = null != sessionContext.processElementAction(condition, getContextDocument(),
                                        getContextNode(),
                                        docName,
                                        value, null);
      return conditionFlag;
    }

    public BusinessDocument getContextDocument()
    {
        if (documentName == null)
            return super.contextTag.getContextDocument();
        else
            return sessionContext.getDocument(documentName);
    }

  public BusinessNode getContextNode() throws XException
  {
      BusinessNode cn;

      if (documentName == null && baseName == null)
          cn = super.contextTag.getContextNode();
      else {
          BusinessDocument cd = getContextDocument();
          if (cd != null) {
              if (baseName == null)
                  cn = cd.getRoot();
              else
                  cn = cd.lookup(baseName);
          }
          else
            cn = null;
      }
      try {
          if (cn != null && select != null)
              cn = cn.getDescendant(select);
          if (cn != null && this.structPath != null)
              cn = cn.getStructDescendant(this.structPath);
      } catch (InvalidXPathException e) {
          // return null if not found
          cn = null;
      }

      return cn;
  }
  
  
    protected void endDumpDiagnosis() throws XException
    {
        traceInfo.addAttribute("condition", condition);
        traceInfo.addAttribute("select", select);
        traceInfo.addAttribute("value", value);
        super.endDumpDiagnosis();
    }
            
}
