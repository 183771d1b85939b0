package com.zallador.xtools.xapplication.jsp.taglib;

import com.zallador.xtools.xapplication.common.XException;
import com.zallador.xtools.xapplication.jsp.JspTag;

import java.io.IOException;

import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTag;

public class GetVarTag extends JspTag
{
    private String name = null;

    /**
     * setName, from attribute "name".
     */
    public void setName(String name) { this.name = name; }

    public int doStartTagCore()
    {
      return BodyTag.EVAL_BODY_BUFFERED;
    }

    public int doAfterBodyCore()
    {
      return BodyTag.SKIP_BODY;
    }

    public int doEndTagCore()
      throws XException, IOException
    {
      processField();
      return BodyTag.EVAL_PAGE;
    }

    public void processField()
      throws XException, IOException
    {
      JspWriter out = getOut();
      String result = sessionContext.getVariablesHandler().getVariable(name);
      try
      {
          result = sessionContext.getVariablesHandler().evaluatingReplace(result);
      }
      catch (XException xe)
      {
          if (xe.getId().equals("244"))
          {
              try
              {
                  result = sessionContext.getVariablesHandler().getDefaultVariable(name);
              }
              catch (XException ixe)
              {
                  // rethrow the exception of the first call
                  if (xe.getId().equals("244"))
                      throw xe;
                  throw ixe;
              }
          }
          else
              throw xe;
      }
      out.write(result);
    }

    protected void endDumpDiagnosis() throws XException
    {
        traceInfo.addAttribute("name", name);
        super.endDumpDiagnosis();
    }
        
    public GetVarTag() { }
}
