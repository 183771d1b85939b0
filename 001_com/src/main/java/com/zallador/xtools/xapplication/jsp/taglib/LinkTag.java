/*
 * Rewrites a buffered HTML anchor or input element so that activating it carries an update or
 * cancel link action, plus the current document name and id when a document is set. processAction
 * reads the tag body and parses it into an HtmlElement through the session context. It then builds
 * an Arguments set and lets the session's arguments codec encode it, either as query parameters or
 * as a JavaScript snippet bound to the named form. The rewritten element is written to the
 * enclosing writer and the buffered body is cleared.
 */
package com.zallador.xtools.xapplication.jsp.taglib;

import com.zallador.xtools.xapplication.common.XException;
import com.zallador.xtools.xapplication.jsp.util.Arguments;
import com.zallador.xtools.xapplication.jsp.util.HtmlElement;

import java.io.IOException;

import javax.servlet.jsp.tagext.BodyContent;

public class LinkTag extends CommandTag
{

	private String type = null;
	private String form = null;

	public LinkTag() 
	{
		super();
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
		// Only the action names 'update' and 'cancel' are accepted, compared case-insensitively;
		// any other value raises an XException carrying that value.
		if (!(type.equalsIgnoreCase("update") || type.equalsIgnoreCase("cancel")))
			throw new XException("124", type);

		BodyContent body = getBodyContent();
		String bodyContentStr = body.getString();
		// An empty body means there is no element to rewrite, which is an error.
		if (bodyContentStr.length() == 0)
			throw new XException("125");

		HtmlElement htmlElement = sessionContext.initHtmlElement(bodyContentStr);

		Arguments arguments = new Arguments();
		arguments.add(":linkaction", type);
		if (getDocument() != null)
		{
			arguments.add(":document", getDocument());
			// The ':docid' argument is added only when the registered document already has an id.
			if (sessionContext.getDocument(getDocument()).getId() != null)
				arguments.add(":docid", sessionContext.getDocument(getDocument()).getId());
		}
		if (htmlElement.getName().equals("a"))
		{
			String href = htmlElement.getAttribute("href");
			if (href != null && href.length() != 0)
			{
				// A javascript: href keeps its own script: the codec script is placed after the
				// 11-character 'javascript:' prefix, so 'javascript:doIt()' becomes 'javascript:'
				// + codec script + 'doIt()'.
				if (href.toLowerCase().startsWith("javascript:"))
				{
					htmlElement.setAttribute("href", "javascript:" + sessionContext.getArgumentsCodec().defineJavaScript(arguments, form) + href.substring(11));
				}
				else
				{
					String linkChar = "?" ;
					// For example, 'page.jsp?x=1' gets '&' plus the encoded arguments, while
					// 'page.jsp' gets '?'.
					if (href.indexOf("?") >= 0)
						linkChar = "&";
					htmlElement.setAttribute("href", href + linkChar + sessionContext.getArgumentsCodec().defineNormal(arguments));
				}
			}
			else
			{
				// With no href, the anchor runs the codec script and then submits the named form.
				htmlElement.setAttribute("href", "javascript:" + sessionContext.getArgumentsCodec().defineJavaScript(arguments, form) 
						                                       + "document.forms['" +  form + "'].submit();");
			}
		}
		else if (htmlElement.getName().equals("input"))
		{
			// For an input element, the codec script becomes the onclick handler.
			htmlElement.setAttribute("onclick", sessionContext.getArgumentsCodec().defineJavaScript(arguments, form));
		}
		else
			throw new XException("126", htmlElement.getName());
		htmlElement.writeOut(body.getEnclosingWriter());
		body.clearBody();
    }
}
