/*
 * Holds the settings of one page entry from config.xml: name, stylesheet path, JSP path, four
 * flags and two limits. forElement reads them strictly from a JDOM element, and every Page is
 * immutable after construction. generate creates a fresh element named after the page and runs
 * StructureBuilder from the given root declaration with a PageListener configured from these
 * settings.
 */
package com.zallador.xtools.xapplication.generator;

import com.zallador.xtools.xapplication.businessdocument.Namespaces;
import com.zallador.xtools.xapplication.common.PreconditionViolation;
import com.zallador.xtools.xapplication.common.XException;

import java.io.PrintWriter;

import org.eclipse.xsd.XSDElementDeclaration;
import org.jdom.Element;

/**
 * forElement requires name, xsl, jsp, loops, choices, setChoice, absPath, maxLength and maxDepth.
 * Any other attribute, such as headings, is ignored.
 */
public class Page
{	public static Page forElement(Element page) throws XException
	{	return
			new Page(
				getAttribute(page, "name"),
				getAttribute(page, "xsl"),
				getAttribute(page, "jsp"),
				getBoolean(page, "loops"),
				getBoolean(page, "choices"),
				getBoolean(page, "setChoice"),
				getBoolean(page, "absPath"),
				getInteger(page, "maxLength"),
				getInteger(page, "maxDepth")
			);
	}
	
	/**
	 * Only the exact lowercase strings are accepted. For example, "True" or "yes" raises
	 * XException "188" with the attribute name and value.
	 */
	private static boolean getBoolean(Element element, String name) throws XException
	{	String value = getAttribute(element, name);
		if (value.equals("true"))
		{	return true;
		}
		if (value.equals("false"))
		{	return false;
		}
		throw new XException("188", name, value);
	}
	
	/**
	 * Integer.parseInt decides. For example, "10" gives 10 and "-1" is accepted, while " 10" or
	 * "10.0" raises XException "189". No range check is made.
	 */
	private static int getInteger(Element element, String name) throws XException
	{	String value = getAttribute(element, name);
		try
		{	return Integer.parseInt(value);
		}
		catch (NumberFormatException exn)
		{	throw new XException("189", name, value);
		}
	}
	
	/**
	 * A missing attribute raises XException "183" with its name, while an empty value is returned
	 * as is. ConfigXml also uses this method for the doctype name.
	 */
	public static String getAttribute(Element element, String name) throws XException
	{	String value = element.getAttributeValue(name);
		if (value == null)
		{	throw new XException("183", name);
		}
		return value;
	}
	
	/**
	 * Only the three strings are checked for null; the flags and limits are stored unchecked.
	 */
	public Page(
		String name,
		String  xsl,
		String  jsp,
		boolean loops,
		boolean choices,
		boolean setChoice,
		boolean absPath,
		int  maxLength,
		int  maxDepth
	)
	{	if (name == null) { throw new PreconditionViolation(); }
		if (xsl  == null) { throw new PreconditionViolation(); }
		if (jsp  == null) { throw new PreconditionViolation(); }
	
		this.name      = name;
		this.xsl       = xsl;
		this.jsp       = jsp;
		this.loops     = loops;
		this.choices   = choices;
		this.setChoice  = setChoice;
		this.absPath    = absPath;
		this.maxLength  = maxLength;
		this.maxDepth   = maxDepth;
	}
	
	public String getName()
	{	return name;
	}
	private final String name;
			
	public String getXsl()
	{	return xsl;
	}
	private final String xsl;
	
	public String getJsp()
	{	return jsp;
	}
	private final String jsp;
	
	public boolean getLoops()
	{	return loops;
	}
	private final boolean loops;
	
	public boolean getChoices()
	{	return choices;
	}
	private final boolean choices;
	
	public boolean getSetChoice()
	{	return setChoice;
	}
	private final boolean setChoice;
	
	/**
	 * Has no getter; it only reaches PageListener through generate.
	 */
	private final boolean absPath;
	
	public int getMaxDepth()
	{	return maxDepth;
	}
	private final int maxDepth;
	
	public int getMaxLength()
	{	return maxLength;
	}
	private final int maxLength;
	
	/**
	 * Each call builds a new tree whose root is an element named after the page. The element
	 * returned is the same one handed to the listener.
	 */
	public Element generate(
		XSDElementDeclaration root,
		Namespaces namespaces,
		PrintWriter output
	) throws XException
	{	Element tree = new Element(name);
		PageListener builder =
			new PageListener(
				tree, namespaces, loops, choices, setChoice, absPath, maxLength, maxDepth
			);
		StructureBuilder.run(builder, namespaces, root, output);
		return tree;
	}
}
