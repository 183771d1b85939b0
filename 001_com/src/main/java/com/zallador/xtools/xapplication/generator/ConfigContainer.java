package com.zallador.xtools.xapplication.generator;

import com.zallador.xtools.xapplication.common.Util;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;

/** Reads in the config.xml file and the deployment descriptor (web.xml) and
 * and stores the information of interest. In particular, it reads various kind
 * of information from the config.xml file. Secondly it also reads the
 * Tamino connection parameters from the web.xml file.
 */
public class ConfigContainer {

    /**
     * Elements are kept rather than values, so the getters read them on demand and fail only when
     * called.
     */
    private Element configDocRoot; 
    private Element generalElem;
    private Element outputElem;
    private Element xslParserElem;
    private Namespace configNamespace;

    private Element webXmlDocRoot;
    private Namespace webXmlNamespace;
    /**
     * Each of these holds a whole context-param element, and the getters read its param-value
     * child.
     */
    private Element taminoUrlElem;
    private Element taminoCollectionElem;
    private Element userIdElem;
    private Element passwordElem;
    private File webAppDir;
    private Log debugLogger;
    private ResourceBundle resBundle;
    private final String resBundleName = "com.zallador.xtools.xapplication.generator.MessagesConfigContainer";

    /** Constructor with logging enabled. */
    public ConfigContainer(File webAppDir) throws Abort {
        this(webAppDir, true );
    }

    /**
     * 
     * @param webAppDir
     * @param doLog Specifies whether to log or to suppress.
     * @throws Abort
     */
    public ConfigContainer(File webAppDir, boolean doLog) throws Abort {

        File config = new File(webAppDir, "config.xml");
        File webXml = new File(webAppDir, "WEB-INF" +
            File.separatorChar + "web.xml");
        
        try {
            this.resBundle = ResourceBundle.getBundle(resBundleName, Locale.getDefault());
        }
        catch (MissingResourceException mre) {
            throw new Abort("Resource file is missing: " + resBundleName + ".properties");
        }    
        
        this.webAppDir = webAppDir;
        this.debugLogger = new Log(doLog, "[ConfigContainer]");

 
        // readXml uses resBundle and debugLogger, so both must be set before these reads.
        readConfigFile(config);
        readWebXmlFile(webXml);
    }

    /**
     * Checks weather a given directory is a web app directory by checking the presence of files.
     * @param dir
     * @return true iff both the files web.xml and config.xml were found in this directory
     */
    public static boolean isWebAppDir (File dir) {
    	// Only existence is checked. The constructor can still throw Abort when either file does
    	// not parse.
    	File config = new File(dir, "config.xml");
        File webXml = new File(dir, "WEB-INF" +
            File.separatorChar + "web.xml");
        return config.exists() && webXml.exists();
    }
    
    
    /**
     * Reads in an xml file.
     * @param   src the file read in
     * @return Element - the root element of the document
     */
    private Element readXml ( File src ) throws Abort {
        Element elem;

        try {
            debugLogger.println("reading " + src);
            elem = Util.fileToElement(src);
            debugLogger.println("done reading " + src);
        }
        catch (JDOMException e) {
            // Parse errors and I/O errors both become an Abort naming the file.
            throw new Abort(resBundle.getString("JDOMExep") + " " + src + ": " 
                + e.getMessage());
        }
        catch (IOException e) {
            throw new Abort(resBundle.getString("IOExep") + " " +  src + 
                ": " + e.getMessage());
        }
        
        return elem;
    }
    
    
    /**
     * Reads in the config.xml file and stores its relevant elements.
     * @param   src the file read in
     */
    private void readConfigFile ( File src ) throws Abort {

        configDocRoot = readXml( src );
        // Children are looked up in the root's namespace. If general, output or xslParser is
        // missing, its field stays null and its getter then dereferences null.
        configNamespace = this.configDocRoot.getNamespace();
        generalElem = this.configDocRoot.getChild("general", configNamespace);
        outputElem = this.configDocRoot.getChild("output", configNamespace);
        xslParserElem =
            this.configDocRoot.getChild("xslParser", configNamespace);
    }

    /**
     * Reads in the web.xml file and stores its relevant context parameters.
     * @param   src the file read in
     */
    private void readWebXmlFile ( File src ) throws Abort {

        webXmlDocRoot = readXml( src );
        webXmlNamespace = webXmlDocRoot.getNamespace();

        List paramList = webXmlDocRoot.getChildren("context-param", this.webXmlNamespace);
        if (paramList != null) {
            for( int i = 0; i < paramList.size(); i++ ) {
                Element paramElem = (Element)paramList.get(i);
                Element paramNameElem =
                    paramElem.getChild("param-name", this.webXmlNamespace);
                if (paramNameElem != null) {
                    String paramName = paramNameElem.getText();
                    // A later context-param with the same name replaces an earlier one, and
                    // unknown names are ignored. The collection comes from the parameter named
                    // TAMINO_COLLECTION1.
                    if (paramName.equals("TAMINO_URL")) {
                        this.taminoUrlElem = paramElem;
                    }
                    else if (paramName.equals("TAMINO_COLLECTION1")){
                        this.taminoCollectionElem = paramElem;
                    }
                    else if (paramName.equals("USER_ID")){
                    	this.userIdElem = paramElem; // not mandatory
                    }
                    else if (paramName.equals("PASSWORD")){
                    	this.passwordElem = paramElem; // not mandatory
                    }                     
                }
            }
        }
        else {
            this.debugLogger.println("ERROR: No <context-param> elements " +
                "specified in web.xml!");
            // This ends the JVM process with status -1 instead of throwing Abort.
            System.exit(-1);
        }
    }
    
    /** Get the Tamino URL of database.
     * @return url
     */
    public String getTaminoURL( ) {
        // Requires a TAMINO_URL parameter with a param-value child.
        return this.taminoUrlElem.getChild("param-value",
            this.webXmlNamespace).getText();
    }

    /** Get the name of the Tamino collection. 
     * @return collection name
     */
    public String getTaminoCollection( ) {
        return this.taminoCollectionElem.getChild("param-value",
            this.webXmlNamespace).getText();
    }
    
    /**
     * Get the userId to connect to tamino
     * @return The userId or null if not specified 
     */
    public String getUserId( ) {
        // Returns null when USER_ID was not given.
        return (this.userIdElem != null) ? this.userIdElem.getChild("param-value",
            this.webXmlNamespace).getText() : null;
    }

    /**
     * Get the password to connect to tamino
     * @return The password or null if not specified 
     */
    public String getPassword() {
        return (this.passwordElem != null) ? this.passwordElem.getChild("param-value",
            this.webXmlNamespace).getText() : null;
    }    
    
    /** Get the root schema node of collection.
     * @return root
     */
    public String getSchemaRoot () {
        // Reads the value attribute of general/schemaRoot, which is null when that attribute is
        // missing.
        return generalElem.getChild("schemaRoot",
            this.configNamespace).getAttributeValue("value");
        }
        
    /** Get the directory, to which the deployment files were copied. 
     * @return directory name
     */
    public String getWebappDir() throws Abort {
        String path;

        try {
            // The canonical path resolves "." and "..". Any failure becomes an Abort.
            path = this.webAppDir.getCanonicalPath();
        } catch (Exception e) {
            throw new Abort(resBundle.getString("getPathExep") + " " +
                this.webAppDir);
        }
        return path;
    }


    /** Get the maximun numbers of elements to show, when browsing through the
     * collection.
     * @return numbers
     */
    public int getMaxBrowseElem( ) {
        int maxBrowseElem;
        try {
            NumberFormat numFo =
                NumberFormat.getInstance(Locale.getDefault());
            // Parsing uses the default locale and stops at the fraction or at the first character
            // it cannot read. Examples: "12.7" gives 12, "1,000" in an English locale gives 1000,
            // and "20px" gives 20.
            numFo.setParseIntegerOnly(true);
            maxBrowseElem =
                numFo.parse(outputElem.getChild("maxBrowseElem", configNamespace).getAttributeValue("value")).intValue();
        } catch (ParseException e) {
            this.debugLogger.println("Warning: Exception while parsing "
                + "maxBrowseElem, default is used!");
            // Used only when the value does not start with a number.
            maxBrowseElem = 5;
        }
        return maxBrowseElem;
    }


    /** Get the names of xsl files and the the names of the corresponding jsp
     * files to generate the output pages.
     * @return name array
     */
    public String[][] getPages() {
        List xslParserChildren = xslParserElem.getChildren();
        int numberOfPages = xslParserChildren.size();
        // One row per child of xslParser, in document order, each as {xslFile, jspFile}. Children
        // not named "page" leave both entries of their row null.
        String[][] pages = new String[numberOfPages][2];
        for (int j = 0; j < numberOfPages; j++) {
            Element currentChild = (Element) xslParserChildren.get(j);
            if (currentChild.getName().equals("page")) {
                pages[j][0] = currentChild.getAttributeValue("xslFile"); 
                pages[j][1] = currentChild.getAttributeValue("jspFile");
            }
        }
        return pages;
    }
}
