/*
 * Generates one JSP file per configured page. Each page's XSLT stylesheet is run over the webapp's
 * structure.xml, with config.xml and xapplication.xml passed in as the parameters genConfig and
 * appConfig. The static run loads the configuration from a directory and delegates to the instance
 * run. That method walks the pages in order, printing a progress line before each one and
 * resolving both the stylesheet and the JSP path against the webapp directory.
 */
package com.zallador.xtools.xapplication.generator;

import com.zallador.xtools.xapplication.common.DomUtil;
import com.zallador.xtools.xapplication.common.XException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;

public class JspGenerator
{	private final ConfigXml configuration;
	private final Messages messages;
	private final PrintWriter output;
	/**
	 * One factory per generator, reused to compile every page's stylesheet.
	 */
	private final TransformerFactory transformerfactory;
	
	public static void run(Messages messages, File dir, PrintWriter output)
		throws XException, IOException
	{	ConfigXml configuration = ConfigXml.forDir(dir);
		
		JspGenerator parser =
			new JspGenerator(configuration, messages, output);
		parser.run();
	}
	
	public JspGenerator(
		ConfigXml configuration,
		Messages messages,
		PrintWriter output
	)
	{	this.configuration = configuration;
		this.messages      = messages;
		this.output        = output;
		transformerfactory = TransformerFactory.newInstance();
	}
	
	public void run() throws XException, IOException
	{	Document structureFile = DomUtil.fileToDocument(configuration.getStructureFile());
		int max = configuration.getPageCount();
		
		for (int i = 0; i < max; i++)
		{	Page page = configuration.getPage(i); 
			output.println(messages.format(messages.GENERATING_FILE, page.getJsp()));
				
			// A new transformer is built for each page because each page names its own stylesheet.
			// A compile failure becomes XException "179".
			Transformer transformer =
				createTransformer(
					configuration.getWebappDir() + File.separatorChar + page.getXsl()
				);
				
			String jspFileName = configuration.getWebappDir() + File.separatorChar + page.getJsp();				
			// The JSP file is created or truncated before the transformation runs. It is closed in
			// finally, and a failure to close it is not reported.
			FileOutputStream jspStream = new FileOutputStream(jspFileName);
			StreamResult jspFile = new StreamResult(jspStream);
			try
			{	Document genConfig =
					DomUtil.fileToDocument(
						new File(configuration.getWebappDir(), "config.xml"),
						ConfigXml.DTD_PUBLIC_ID,
						ConfigXml.DTD_RESOURCE_PATH
					);
				
				Document appConfig =
					DomUtil.fileToDocument(
						new File(configuration.getWebappDir(), "xapplication.xml"),
						"-//Software AG//DTD X-Application 4.1.1//EN",
						"/com/zallador/xtools/xapplication/jsp/xapplication.dtd"
					);
				
				transformer.setParameter("genConfig", genConfig);
				transformer.setParameter("appConfig", appConfig);
				transformer.transform(new DOMSource(structureFile), jspFile);
			}
			catch (TransformerException e)
			{	throw new XException("180", e.getMessage(), e);
			}
			finally
			{	try
				{	jspStream.close();
				}
				catch (IOException e)
				{
				}
			}
		}
	}

	private Transformer createTransformer(String file) throws XException
	{	try
		{	return
				transformerfactory.newTransformer(
					new StreamSource(new File(file))
				);
		}
		catch (TransformerConfigurationException e)
		{	throw new XException("179", e.getMessage(), e);
		}
	}
}
