/*
 * Rewrites a buffered anchor so that following it sends a ':setchoice' command that says which
 * choice to set and where. processAction collects the document, base, select and extselect paths,
 * the loop index and the base struct from the enclosing context tag. The session's arguments codec
 * then encodes them as query parameters or as JavaScript bound to a form. Only anchor elements are
 * supported, and input or any other element raises an XException. The rewritten anchor replaces
 * the buffered body in the output.
 */
package com.zallador.xtools.xapplication.jsp.taglib;

import com.zallador.xtools.xapplication.common.XException;
import com.zallador.xtools.xapplication.jsp.util.Arguments;
import com.zallador.xtools.xapplication.jsp.util.HtmlElement;

import java.io.IOException;

import javax.servlet.jsp.tagext.BodyContent;

public class SetChoiceTag extends CommandTag
{

	private String base = null;
	private String select = null;
	private String type = null;
	private String extSelect = null;
	private String form = null;
	private StringBuffer parmBuffer = null;

	public SetChoiceTag() 
	{
		super();
	}

	public void setSelect(String select)
	{
		this.select = select;
	}

	public void setExtSelect(String extSelect)
	{
		this.extSelect = extSelect;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public void setForm(String form)
	{
		this.form = form;
	}

	public void processAction() throws XException, IOException
    {
		BodyContent body = getBodyContent();
		String bodyContentStr = body.getString();
		// An empty body means there is no anchor to rewrite, which is an error.
		if (bodyContentStr.length() == 0)
			throw new XException("127");

		HtmlElement htmlElement = sessionContext.initHtmlElement(bodyContentStr);
		if (htmlElement.getName().equals("a"))
		{
			Arguments arguments = new Arguments();
			if (super.contextTag.getDocument() != null)
				arguments.add(":document", getDocument());

			// Inside a loop, the base is the loop's page name; otherwise the base field is used,
			// then the context tag's base, whichever is non-null first.
			if (super.contextTag instanceof LoopTag)
			{
				LoopTag loop = (LoopTag) super.contextTag;
				arguments.add(":base", loop.getPageName());
			}
			else
			{
				if (base != null)	
					arguments.add(":base", base);
				else
				{
					if (super.contextTag.getBase() != null)
						arguments.add(":base", super.contextTag.getBase());
				}
			}
			
			if (select != null)
				arguments.add(":select", select);
			if (extSelect != null)
				arguments.add(":extselect", extSelect);

			if (super.contextTag instanceof LoopTag)
			{
				LoopTag lt = (LoopTag) super.contextTag;
				// The absolute node index is sent; for example, a page start of 10 and a loop
				// index of 3 give '13'.
				arguments.add(":baseindex", Integer.toString(lt.getCurrentNodeIndex()));
			}
			
			String baseStruct = super.contextTag.getBaseStruct();
			if (baseStruct != null)
				arguments.add(":basestruct", baseStruct);
			
			arguments.add(":setchoice", type);
			String href = htmlElement.getAttribute("href");
			if (href != null && href.length() != 0)
			{
				// A javascript: href keeps its own script after the 11-character prefix, and the
				// codec script is placed in front of it.
				if (href.toLowerCase().startsWith("javascript:"))
					htmlElement.setAttribute("href", "javascript:" + sessionContext.getArgumentsCodec().defineJavaScript(arguments, form) + href.substring(11));
				else
				{
					String linkChar = "?" ;
					// A href that already has a query string gets '&', otherwise '?'.
					if (href.indexOf("?") >= 0)
						linkChar = "&";
					htmlElement.setAttribute("href", href + linkChar + sessionContext.getArgumentsCodec().defineNormal(arguments));
				}
			}
			else
			{
				// Without a href the anchor must submit a form, so a missing or empty form name
				// raises an XException carrying the type.
				if (form == null || form.length() == 0)
					throw new XException("129", type);
				htmlElement.setAttribute("href", "javascript:" + sessionContext.getArgumentsCodec().defineJavaScript(arguments, form) 
						                                       + "document.forms['" +  form + "'].submit();");
			}

			htmlElement.writeOut(body.getEnclosingWriter());
			body.clearBody();
		}
		else if (htmlElement.getName().equals("input"))
		{	
			// Input elements are rejected with their own error, separate from other unsupported
			// elements.
			throw new XException("130");
		}
		else
			throw new XException("131", htmlElement.getName());
    }

	/**
	 * @see com.zallador.xtools.xapplication.jsp.JspTag#endDumpDiagnosis()
	 */
	protected void endDumpDiagnosis() throws XException
	{
		traceInfo.addAttribute("type", type);
		traceInfo.addAttribute("form", form);
		traceInfo.addAttribute("select", select);
		traceInfo.addAttribute("extselect", extSelect);
		traceInfo.addAttribute("base", base);
		super.endDumpDiagnosis();
	}
}
