/*
 * Generates one output file per configured page by applying that page's XSL stylesheet to the
 * structure.xml in the webapp directory. The constructor stores the ConfigContainer, sets up a
 * logger and loads the message bundle, throwing Abort if the bundle is missing. parse then walks
 * the page table from getPages. Configuration failures of the JAXP factories surface as
 * IllegalStateException, while I/O and transformation failures become Abort with a message from
 * the bundle.
 */
package com.zallador.xtools.xapplication.generator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;

public class XslParser {
	/** The configuration container holding the xapplication.xml file */	 
	private ConfigContainer configContainer;
	
	/** The log */
	private Log log;	
		
	/** Resource bundle for error messages */
	private ResourceBundle resBundle;
	
	/** The name of the resource bundle of this generator */
	private final String resBundleName = "com.zallador.xtools.xapplication.generator.MessagesXslParser";
	
	/**
	 * Transforms the structure.xml of the webapp directory with the stylesheets
	 * of the configured pages.
	 * @param configContainer
	 */
	public XslParser(ConfigContainer configContainer) throws Abort {
		this.configContainer = configContainer;
		this.log = new Log(true, "[XslParser]");
		try {
			resBundle = ResourceBundle.getBundle(resBundleName, Locale.getDefault());
		}
		catch (MissingResourceException mre) {
			throw new Abort("Resource file is missing: " + resBundleName + ".properties");
		}
	}
	
	/**
	 * Returns the text after the last '='. For "-out=a=b" that is "b".
	 */
	private static String getArgValue(String s) {
        return s.substring(s.lastIndexOf("=") + 1);
    }

    /**
     * Skips the first character and ends at the last '='. For "-out=a=b" it returns "out=a". When
     * s has no '=', the end index is -1 and substring throws StringIndexOutOfBoundsException.
     */
    private static String getArgName(String s) {
        return s.substring(1, s.lastIndexOf("="));
    }
        
	/**
	 * Iterate over the page dimension and do the transform for each page
	 * taking the structure.xml available in the webapp directory.
	 */
	public void parse() throws Abort {				
		// Each row holds the stylesheet path in column 0 and the output path in column 1, both
		// relative to the webapp directory. An empty table only logs the start and end messages.
		String[][] pg = configContainer.getPages();
		
		int amountOfPages = pg.length; 						 
										
		String fileName = null;		
		
		log.println("Processing stylesheets!");
		for(int i=0;i<amountOfPages;i++) {
			String resultPath = configContainer.getWebappDir() + File.separatorChar + pg[i][1];
						
			Document document = null;
			// Fresh factories and a fresh transformer are built for each page, because each page
			// compiles its own stylesheet.
			TransformerFactory tfactory = TransformerFactory.newInstance();
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			Transformer transformer = null;
			try {
				transformer =
					tfactory.newTransformer(
						new StreamSource(
							new File(
								configContainer.getWebappDir()
									+ File.separator
									+ pg[i][0])));
			} catch (TransformerConfigurationException e1) {
				throw new IllegalStateException("cannot configure transformer: " + e1.getMessage());	
			}
			DocumentBuilder builder = null;
			try {
				builder = dbFactory.newDocumentBuilder();
			} catch (ParserConfigurationException e) {
				throw new IllegalStateException("cannot configure parser: " + e.getMessage());
			}
			
			// Every page reads the same structure.xml. Only the stylesheet and the output file
			// change.
			fileName = configContainer.getWebappDir() + File.separator + "structure.xml"; 
		                          
			StreamResult result = null;                                                         
			FileOutputStream out = null;
			try {	
				// The output file is created or truncated before the transform runs, so a failed
				// transform can leave it empty or partly written.
				out = new FileOutputStream(resultPath);
				result = new StreamResult(out);
			} catch (IOException e3) {
				throw new Abort(resBundle.getString("errProc") + " " + fileName + ":"+e3.getMessage());
			}
			try {
				// A failure on any page throws Abort and skips the remaining pages. Outputs of
				// earlier pages stay written.
				transformer.transform(new StreamSource(new File(fileName)), result);
				out.close();
			} catch (TransformerException e4) {
				throw new Abort(resBundle.getString("errProc") + " " + fileName + ":"+e4.getMessage());
			} catch (IOException e5) {
				throw new Abort(resBundle.getString("errProc") + " " + fileName + ":"+e5.getMessage());
			} finally {
				try {
					out.close();
				} catch (IOException e6) {
					// already reported or superseded by the transform error
				}
			}
		}
		log.println("...transformation finished!");
	}
}
