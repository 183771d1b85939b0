package com.zallador.xtools.xapplication.jsp.taglib;

import com.zallador.xtools.xapplication.common.XException;
import com.zallador.xtools.xapplication.store.StoreException;

import java.io.IOException;

public class IteratingIfTag extends ConditionTag
{
  /**
   * The name of the condition.
   */
  private String condition = null;
  
  /**
   * Negates the condition.
   */
  private boolean elseCond = false;

  /**
   * setCondition, from attribute "condition".
   */
  public void setCondition(String condition) { this.condition = condition; }
  
  /**
   * setElse, from attribute "else".
   */
  public void setElse(String elseCond) throws XException
  {
    if (elseCond.equalsIgnoreCase("true"))
      this.elseCond = true;
    else
    {
      unlockSessionContext();
      throw new XException("148", elseCond);
    }
  }
  

  /**
   * processCondition(), from ConditionTag
   */
  public boolean processCondition() throws IOException, XException {
        
    boolean conditionFlag = true;

    if (sessionContext.getDocument(this.getDocumentName()) == null)
       return false;
    
    
    // is the context document settled by LoopTag or BrowseTag?
    if (super.contextTag instanceof LoopTag)
    {
      LoopTag lt = (LoopTag)super.contextTag;

      if (condition.equals("first"))
        conditionFlag = lt.isFirst();
      else
      if (condition.equals("last"))
        conditionFlag = lt.isLast();
      else
      if (condition.equals("firstonpage"))
        conditionFlag = lt.firstOnPage();
      else
      if (condition.equals("lastonpage"))
        conditionFlag = lt.lastOnPage();
      else
      if (condition.equals("even"))
        conditionFlag = lt.atEvenPos();
      else
      if (condition.equals("odd") || condition.equals("uneven"))
        conditionFlag = lt.atOddPos();
      else
      if (condition.equals("evenonpage"))
        conditionFlag = lt.atEvenPosOnPage();
      else
      if (condition.equals("oddonpage")|| condition.equals("unevenonpage"))
        conditionFlag = lt.atOddPosOnPage();
      else
        throw new XException("149", condition);
    }
    else
    if (super.contextTag instanceof BrowseTag)
    {
      BrowseTag bt = (BrowseTag)super.contextTag;
      if (condition.equals("first"))
        conditionFlag = bt.isFirst();
      else
      if (condition.equals("last"))
        try {
          conditionFlag = bt.isLast();
        } catch (StoreException e) {
          throw new XException("151", e);
        }
      else
      if (condition.equals("firstonpage"))
        conditionFlag = bt.firstOnPage();
      else
      if (condition.equals("lastonpage"))
        conditionFlag = bt.lastOnPage();
      else
      if (condition.equals("even"))
        conditionFlag = bt.atEvenPos();
      else
      if (condition.equals("odd") || condition.equals("uneven"))
        conditionFlag = bt.atOddPos();
      else
      if (condition.equals("evenonpage"))
        conditionFlag = bt.atEvenPosOnPage();
      else
      if (condition.equals("oddonpage") || condition.equals("unevenonpage"))
        conditionFlag = bt.atOddPosOnPage();
      else
        throw new XException("149");
    }
    else
      throw new XException("150");

    return (elseCond ? !conditionFlag : conditionFlag);
  }
  
  
  protected void endDumpDiagnosis() throws XException
  {
      traceInfo.addAttribute("condition", condition);
      traceInfo.addAttribute("elseCond", new Boolean(elseCond).toString());
      super.endDumpDiagnosis();
  }
          
  
}
