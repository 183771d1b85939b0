/*
 * Reads and writes the generator's config.xml. forDir opens the file in a directory and hands it
 * to forStream, which parses it with DTD validation, takes the doctype name and optional namespace
 * from general/doctype, and turns each page child of application into a Page. The resulting
 * immutable ConfigXml records the canonical parent directory of the file, and getStructureFile
 * resolves structure.xml against that directory. generate goes the other way: it fills the {0}
 * slot of a template with a doctype element and writes the text as UTF-8 config.xml.
 */
package com.zallador.xtools.xapplication.generator;

import com.zallador.xtools.xapplication.common.JDomUtil;
import com.zallador.xtools.xapplication.common.PreconditionViolation;
import com.zallador.xtools.xapplication.common.XException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.text.MessageFormat;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;

public class ConfigXml
{
	//////////////////////////////////////////////////////////////////////////////
	//
	// Generator Configuration
	//
	//////////////////////////////////////////////////////////////////////////////
	
	public static final String NAME = "config.xml";
	/**
	 * Classpath location of the DTD. forStream and JspGenerator pass it together with
	 * DTD_PUBLIC_ID whenever config.xml is parsed.
	 */
	public static final String DTD_RESOURCE_PATH = "/com/zallador/xtools/xapplication/generator/config.dtd";
	public static final String DTD_RESOURCE_NAME = "config.dtd";
	/**
	 * Must match the public identifier written by DTD_HEADER, so that generated files are parsed
	 * against the same DTD.
	 */
	public static final String DTD_PUBLIC_ID = "-//Software AG//DTD X-Application 4.1.1 Generator Config//EN";
	
	/**
	 * A missing file becomes XException "018" carrying the absolute path. The stream is closed in
	 * finally, whether or not parsing succeeds.
	 */
	public static ConfigXml forDir(File dir) throws XException
	{	File file = new File(dir, NAME);
		
		InputStream src;
		try
		{	src = new FileInputStream(file);
		}
		catch (FileNotFoundException exn)
		{	throw new XException("018", file.getAbsolutePath());
		}
		
		ConfigXml conf;
		try
		{	conf = forStream(file, src);
		}
		finally
		{	try
			{	src.close();
			}
			catch (IOException exn)
			{	throw XException.ioException(exn);
			}
		}
		
		return conf;
	}
	
	private static final XException missingAttribute(String name)
	{	return new XException("183", name);
	}

	/**
	 * Builds the error getElement throws; the argument is the name of the first path step that was
	 * absent.
	 */
	private static final XException missingElement(String name)
	{	return new XException("184", name);
	}
	
	/**
	 * systemId is made absolute and then canonical, so relative paths and "." or ".." segments are
	 * resolved. Its parent becomes the webapp directory that all later file lookups use.
	 */
	public static ConfigXml forStream(File systemId, InputStream src) throws XException
	{	systemId = systemId.getAbsoluteFile();
		try
		{	systemId = systemId.getCanonicalFile();
		}
		catch (IOException exn)
		{	throw XException.ioException(exn);
		}

		Element root;
		// The DTD public identifier and resource path are passed to JDomUtil.readValidating. A
		// JDOMException is reported as not-wellformed under the name config.xml, and a
		// MalformedURLException as an I/O error.
		try
		{	root =
			 JDomUtil.readValidating(
				systemId,
				src,
				DTD_PUBLIC_ID,
				DTD_RESOURCE_PATH
			 ).getRootElement();
		}
		catch (MalformedURLException exn)
		{	throw XException.ioException(exn);
		}
		catch (JDOMException exn)
		{	throw XException.notWellformed(NAME, exn);
		}
		
		// All child lookups use the root's namespace, so a document whose root is in a namespace
		// must keep its children in that same namespace.
		Namespace ns = root.getNamespace();
		
		// A missing general or doctype element fails through missingElement. The name attribute is
		// required: Page.getAttribute throws "183" if it is absent.
		Element e = getElement(root, new String[] { "general", "doctype" }, ns);
		String doctype = Page.getAttribute(e, "name");
		
		String doctypeURI;
		// The namespace attribute is optional. When it is absent, doctypeURI stays null, which the
		// constructor accepts.
		Attribute attr = e.getAttribute("namespace");
		if (attr == null)
		{	doctypeURI = null;
		}
		else
		{	doctypeURI = attr.getValue();
		}
		
		e = getElement(root, new String[] { "application" }, ns);
		// Pages keep document order. With no page children the array is empty, which is allowed. A
		// single page with a missing or malformed attribute aborts the whole read.
		List pages = e.getChildren("page", ns);
		
		Page[] ps = new Page[pages.size()];
		for (int i = 0; i < ps.length; i++)
		{	ps[i] = Page.forElement((Element) pages.get(i));
		}

		return
			new ConfigXml(
				systemId.getParent(),
				doctypeURI,
				doctype,
				ps
			);
	}
	
	/**
	 * Walks the path one step at a time, replacing root at each step. For example,
	 * {"general","doctype"} finds general under the root and then doctype under general. The first
	 * absent step is reported by name.
	 */
	private static final Element getElement(Element root, String[] children, Namespace ns)
		throws XException
	{	for (int i = 0; i < children.length; i++)
		{	root = root.getChild(children[i], ns);
			if (root == null)
			{	throw missingElement(children[i]);
			}
		}
		return root;
	}
	
	/**
	 * directory, doctype and pages must be non-null, while doctypeURI may be null. The pages array
	 * is stored as passed, without a copy.
	 */
	public ConfigXml(
		String directory,
		String    doctypeURI,
		String       doctype,
		Page[]           pages
	)
	{	if (directory  == null) { throw new PreconditionViolation(); }
		if (doctype    == null) { throw new PreconditionViolation(); }
		if (pages      == null) { throw new PreconditionViolation(); }
		
		this.directory  =  directory;
		this.doctypeURI =     doctypeURI;
		this.doctype    =        doctype;
		this.pages      =          pages;
	}
	
	/**
	 * configuration parameter: install or webapp directory
	 */
	public String getWebappDir()
	{	return directory;
	}
	private final String directory;
	
	/**
	 * configuration parameter: root type namespace URI
	 */
	public String getDoctypeURI()
	{	return doctypeURI;
	}
	/**
	 * Null when config.xml has no namespace attribute on doctype.
	 */
	private final String doctypeURI;
	
	/** 
	 * configuration parameter: root type name
	 */
	public String getDoctype()
	{	return doctype;
	}
	private final String doctype;
	
	/**
	 * number of generated pages
	 */
	public int getPageCount()
	{	return pages.length; 
	}
	
	/**
	 * configuration parameter: generated page by index idx 
	 */
	public Page getPage(int idx)
	{	return pages[idx];
	}
	/**
	 * Indexed from 0 to getPageCount()-1 in the order of the page elements. Any other idx throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private final Page[] pages;
	
	/**
	 * structure file: "<webapp>/structure.xml"
	 */
	public File getStructureFile()
	{	return new File(getWebappDir(), "structure.xml");
	}
	
	/**
	 * create the configuration file "<dir>/config.xml"
	 */
	public static void generate(
		File   dir,
		/* template: */ String     configTemplate,
		/* config.xml entries: */   String doctypeURI,
		            String doctype
	) throws IOException
	{	File dest = new File(dir, NAME);
		
		// The single argument fills the {0} placeholder of the template.
		Object[] args =
			new Object[] 
			{	getDoctypeElement(doctypeURI, doctype)
			};
		
		// MessageFormat treats single quotes and braces in the template as syntax, so any literal
		// ones in a custom template must be quoted.
		String content = MessageFormat.format(configTemplate, args);
		
		// An existing config.xml in dir is overwritten. The stream is closed in finally even when
		// the write fails.
		FileOutputStream out = new FileOutputStream(dest);
		try
		{	out.write(content.getBytes("UTF-8"));
		}
		finally
		{	out.close();	
		}
	}
	
	/**
	 * For example, doctype "Book" with uri null gives <doctype name="Book" />, and with uri
	 * "urn:b" gives <doctype name="Book" namespace="urn:b" />. The values are inserted as given.
	 */
	private static String getDoctypeElement(String uri, String doctype)
	{	StringBuffer buffer = new StringBuffer("<doctype name=\"");
		buffer.append(doctype);
		buffer.append("\" ");
		
		if (uri != null)
		{	buffer.append("namespace=\"");
			buffer.append(uri);
			buffer.append("\" ");
		}
		
		buffer.append("/>");
		return buffer.toString();
	}
	
	/* the xsl paths in the template use the platform separator,
	 * so configs generated for different OS'es
	 * will be different.
	 */
	private static final String SEPARATOR = File.separator;
	public static final String DTD_HEADER =
		"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
		+ "<!-- When loading this file, some tools (e.g. Internet Explorer) try to resolove the\n"
		+ "     system identifier \"file:///config.dtd\" in order to validate the file.\n"
		+ "     To work with these tools, please switch off validation or change the system identifier to\n"
		+ "     \"file:///path_to_xapplication//com/zallador/xtools/xapplication/generator/config.dtd\"\n"
		+ "-->\n"
		+ "<!DOCTYPE xappgenConfig PUBLIC \"-//Software AG//DTD X-Application 4.1.1 Generator Config//EN\"\n"
		+ "    \"file:///" + DTD_RESOURCE_NAME + "\">\n";
	
	/**
	 * The {0} slot inside general receives the doctype element. The six page entries each carry
	 * every attribute that Page.forElement requires; the headings attribute is present but is not
	 * read by Page.
	 */
	public static final String TEMPLATE =
		DTD_HEADER
		+ "<xappgenConfig>\n"
		+ " <general>\n"
		+ "  {0}\n"
		+ " </general>\n"
		+ " <application>\n"
		+     "  <page name=\"search\" xsl=\"xsl" + SEPARATOR + "search.xsl\" jsp=\"search.jsp\" headings=\"true\" loops=\"true\" choices=\"true\" setChoice=\"false\" absPath=\"true\" maxLength=\"100\" maxDepth=\"10\"/>\n"
		+     "  <page name=\"browse\" xsl=\"xsl" + SEPARATOR + "browse.xsl\" jsp=\"browse.jsp\" headings=\"true\" loops=\"false\" choices=\"false\" setChoice=\"false\" absPath=\"false\" maxLength=\"6\" maxDepth=\"2\"/>\n"
		+     "  <page name=\"view\"   xsl=\"xsl" + SEPARATOR + "view.xsl\"   jsp=\"view.jsp\"   headings=\"true\" loops=\"true\" choices=\"true\" setChoice=\"false\" absPath=\"false\" maxLength=\"100\" maxDepth=\"10\"/>\n"
		+     "  <page name=\"modify\" xsl=\"xsl" + SEPARATOR + "modify.xsl\" jsp=\"modify.jsp\" headings=\"true\" loops=\"true\" choices=\"true\" setChoice=\"true\" absPath=\"false\" maxLength=\"100\" maxDepth=\"10\"/>\n"
		+     "  <page name=\"create\" xsl=\"xsl" + SEPARATOR + "create.xsl\" jsp=\"create.jsp\" headings=\"true\" loops=\"true\" choices=\"true\" setChoice=\"true\" absPath=\"false\" maxLength=\"100\" maxDepth=\"10\"/>\n"
		+     "  <page name=\"delete\" xsl=\"xsl" + SEPARATOR + "delete.xsl\" jsp=\"delete.jsp\" headings=\"true\" loops=\"true\" choices=\"true\" setChoice=\"false\" absPath=\"false\" maxLength=\"100\" maxDepth=\"10\"/>\n"
		
		+ " </application>\n"
		+ "</xappgenConfig>\n"
		;
}
