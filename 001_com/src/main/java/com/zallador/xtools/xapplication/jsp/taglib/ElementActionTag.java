package com.zallador.xtools.xapplication.jsp.taglib;

import com.zallador.xtools.xapplication.businessdocument.BusinessNode;
import com.zallador.xtools.xapplication.common.XException;
import com.zallador.xtools.xapplication.jsp.util.Arguments;

import java.io.IOException;

import javax.servlet.jsp.tagext.BodyContent;

public class ElementActionTag extends ElementActionBaseTag
{
    private String form = null;

  /**
   * setForm, from attribute "form".
   */
  public void setForm(String form) { this.form = form; }

  /**
   * processAction, creates the link which triggers the elementaction.
   */
  public void processAction() throws XException, IOException {
    String actionName = checkAction(getActionName(), getBase(), super.contextTag);

    BusinessNode cn = getContextNode();
    if (cn == null)
        throw new IllegalStateException("Element action '" + actionName
            + "': no context node found for base '" + getBase() + "'");
    
    // Create an argument array and populate the arguments to further be passed on to 
    // the target.
    Arguments args = createArguments(actionName, cn.getPath(), getContextNodeName());

    // Create the link to the elementaction target
    BodyContent body = createLinkBody(form, "elementaction", actionName, args);
    body.clearBody();
  }

      
  private Arguments createArguments(String type, String path, String npName)
  {
    // pass on parameters as arguments
    Arguments args = new Arguments();
    String docParam = getDocument();
    if (docParam != null)
        args.add(":document", docParam);
    if (getArg() != null)
        args.add(":arg", getArg());
    args.add(":elementaction",
             new StringBuffer().append(type).append("(").append(path).append(";").append(npName).append(")").toString());
    return args;
  }
  
    protected void endDumpDiagnosis() throws XException
    {
        traceInfo.addAttribute("form", form);
        super.endDumpDiagnosis();
    }
            
}
