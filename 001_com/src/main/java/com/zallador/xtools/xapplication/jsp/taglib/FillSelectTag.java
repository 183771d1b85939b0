package com.zallador.xtools.xapplication.jsp.taglib;

import com.zallador.xtools.xapplication.businessdocument.BusinessDocument;
import com.zallador.xtools.xapplication.businessdocument.BusinessDocumentCursor;
import com.zallador.xtools.xapplication.businessdocument.BusinessDocumentStateException;
import com.zallador.xtools.xapplication.businessdocument.InvalidXPathException;
import com.zallador.xtools.xapplication.businessdocument.QueryContainer;
import com.zallador.xtools.xapplication.businessdocument.QueryFilter;
import com.zallador.xtools.xapplication.common.XException;
import com.zallador.xtools.xapplication.jsp.JspTag;
import com.zallador.xtools.xapplication.jsp.util.HtmlElement;
import com.zallador.xtools.xapplication.store.StoreException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;

public class FillSelectTag extends JspTag
{
    private String moduleId = null;
    private String schema = null;
    private String filter = null;
    private String value = null;
    private String text = null;
    private String distinct = null;

    public void setModule(String moduleId) { this.moduleId = moduleId; }
    public void setSchema(String schema) { this.schema = schema; }
    public void setFilter(String filter) { this.filter = filter; }
    public void setValue(String value) { this.value = value; }
    public void setText(String text) { this.text = text; }
    public void setDistinct(String distinct) { this.distinct = distinct; }

    public int doStartTagCore()
    {
      return BodyTag.EVAL_BODY_BUFFERED;
    }

    public int doAfterBodyCore()
      throws XException, IOException
    {
      processField();
      return BodyTag.SKIP_BODY;
    }
    
    
    
    public void processField()
      throws XException, IOException
    {
        System.out.println("The 'fillselect' tag is deprecated and will be");
        System.out.println("removed in the next version of X-Application.");
        System.out.println("Please use the 'select' tag of X-Application instead.");
        String optionValue, optionText;
        QueryContainer qc = new QueryContainer(schema);
        if (filter != null)
            qc.add(new QueryFilter(filter));
        
      BodyContent body = getBodyContent();
      String bodyContentStr = body.getString();
      HtmlElement htmlElement;
      if (bodyContentStr.length() == 0)
        htmlElement = sessionContext.initHtmlElement("<select></select>");
      else
        htmlElement = sessionContext.initHtmlElement(bodyContentStr);
      
      HashMap hm = null;
      boolean bDistinct = false;
      if (distinct != null && distinct.equalsIgnoreCase("true"))
      {
          bDistinct = true;
          hm = new HashMap();
      }
      try {
        // the query result is read through a cursor with a temporary name
        BusinessDocumentCursor cursor = sessionContext.getCursor("$$tempSelect", qc);
        try {
        while (cursor.hasNext())
        {
          BusinessDocument doc = (BusinessDocument)cursor.next();
          try
          {
            // the schema selects only at the root level!
            optionValue = doc.getRoot().getDescendant(value).getValue();
          }
          catch (InvalidXPathException ex)
          {
            throw new XException("153", value);
          }
          try
          {
            // the schema selects only at the root level!
            optionText = doc.getRoot().getDescendant(text).getValue();
          }
          catch (InvalidXPathException ex)
          {
            throw new XException("153", text);
          }
          if (!bDistinct)
              htmlElement.addOption(optionValue, optionText);
          else
              hm.put(optionValue, optionText);
        }
        if (bDistinct)
        {
            Iterator iterator = hm.keySet().iterator();
            while (iterator.hasNext())
            {
                optionValue = (String)iterator.next();
                optionText = (String)hm.get(optionValue);
                htmlElement.addOption(optionValue, optionText);
            }
        }                
        } finally {
        try 
        {
          cursor.close();
        } 
        catch (StoreException e) 
        {
          throw new XException("008", e);
        }
        }
      }
      catch (BusinessDocumentStateException e)
      {
        e.printStackTrace();
      }
      catch (StoreException e)
      {
        throw new XException("155", e);
      }

      htmlElement.writeOut(getBodyContent().getEnclosingWriter());
      getBodyContent().clearBody();
    }

    protected void endDumpDiagnosis() throws XException
    {
        traceInfo.addAttribute("module", moduleId);
        traceInfo.addAttribute("schema", schema);
        traceInfo.addAttribute("filter", filter);
        traceInfo.addAttribute("value", value);
        traceInfo.addAttribute("text", text);
        traceInfo.addAttribute("distinct", distinct);
        super.endDumpDiagnosis();
    }
        
}
