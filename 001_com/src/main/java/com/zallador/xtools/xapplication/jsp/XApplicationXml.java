package com.zallador.xtools.xapplication.jsp;

import com.zallador.xtools.xapplication.common.AssertionFailed;
import com.zallador.xtools.xapplication.common.PublicIdResolver;
import com.zallador.xtools.xapplication.common.XException;
import com.zallador.xtools.xapplication.plugin.Dispatcher;
import com.zallador.xtools.xapplication.plugin.XMLDispatcher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import javax.servlet.ServletContext;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * A class for loading a JDOM tree from an <code>xapplication.xml</code>
 * configuration file.
 * When the <code>xappliation.xml</code> has been successfully read and parsed,
 * this class provides several utility methods for further configurations.
 * <p/>
 *
 */
public class XApplicationXml {

    // --------------------------------------------------------------------------
    // XML support
    // --------------------------------------------------------------------------

    private Element root;

    public XApplicationXml(Element root) {
        this.root = root;
    }

    // --------------------------------------------------------------------------
    // constants
    // --------------------------------------------------------------------------

    /**
     * The resource name of the application configuration XML.
     */
    public static final String XAPPLICATION_XML = "xapplication.xml";

    /**
     * The resource name of the default configuration.
     * See class resource <code>ApplicationContext.class</code>.
     */
    public static final String STANDARD_XAPPLICATION_XML =
        "standard-xapplication.xml";

    /**
     * Public ID of that version of the DTD file <code>xapplication.dtd</code>
     * that is associated with this version of the run-time.
     */
    public static final String DTD_PUBLIC_ID =
        "-//Software AG//DTD X-Application 3.1.3//EN";

    /**
     * Resource path of the DTD file <code>xapplication.dtd</code>.
     */
    public static final String DTD_RESOURCE_PATH =
        "/com/zallador/"
        + "xtools/xapplication/jsp/"
        + "xapplication.dtd";

    /** Error id: error reading xapplication.xml configuration file. */
    public static final String ERR_READING_XAPPLICATION_XML = "018";

    // --------------------------------------------------------------------------
    // readStandard
    // --------------------------------------------------------------------------

    /**
     * Loads a dom tree from the standard application configuration.
     * @throws AssertionFailed if the standard configuration could not be found.
     */
    public static XApplicationXml readStandard() throws XException {

        // go and search for the standard properties
        InputStream src =
            (
                applicationContextClass != null
                ?
                applicationContextClass
                :
                (applicationContextClass =
                    loadClass("com.zallador.xtools.xapplication.jsp.ApplicationContext"))
            )
            .getResourceAsStream(STANDARD_XAPPLICATION_XML);

        // access to the resource must succeed!!!
        if (src == null)
            throw new AssertionFailed(
                STANDARD_XAPPLICATION_XML + " resource not found"
            );

        // The standard file is a resource of the ApplicationContext class, found in its package.
        // The class is loaded once and kept in a static field. It is validated the same way as an
        // application file.
        return readApplication(src);
    }

    // --------------------------------------------------------------------------
    // readApplication
    // --------------------------------------------------------------------------

    /**
     * Looks for the xapplication.xml in the web application directory.
     */
    public static XApplicationXml readApplication(ServletContext context)
        throws XException
    {

        // getRealPath returns null when the container cannot map "/" to a file system path, for
        // example when the web application runs from a packed archive.
        String path = context.getRealPath("/");
        if (path == null)
            throw new AssertionFailed(
                "cannot locate web application directory"
            );

        // The configuration file is expected at the web application root.
        File file = new File(path, XAPPLICATION_XML);

        System.err.println("loading " + file);

        XApplicationXml xapplicationXml;
        try {
            xapplicationXml =
                readApplication(new FileInputStream(file));
        }
        catch (FileNotFoundException e) {
            // A missing file is reported as ERR_READING_XAPPLICATION_XML, the same as a parse
            // failure.
            throw new XException(ERR_READING_XAPPLICATION_XML, e);
        }

        System.err.println("done");

        return xapplicationXml;
    }

    /**
     * Reads an xapplication.xml file.
     * Validates the file against the DTD.
     */
    public static XApplicationXml readApplication(InputStream input)
    throws XException
    {

        PublicIdResolver er = new PublicIdResolver();
        // The DTD public id resolves to a class path resource, so validation uses the DTD bundled
        // with this run-time.
        er.map(DTD_PUBLIC_ID, DTD_RESOURCE_PATH);

        org.jdom.input.SAXBuilder builder = new SAXBuilder();
        builder.setEntityResolver(er);
        // With validation on, a file that lacks the declared DTD or breaks it fails to build and
        // is reported as ERR_READING_XAPPLICATION_XML.
        builder.setValidation(true);
        Document doc;
        try {
            doc = builder.build(input);
        }
        catch (JDOMException e) {
            throw new XException(ERR_READING_XAPPLICATION_XML, e);
        }

        return new XApplicationXml(doc.getRootElement());
    }

    // --------------------------------------------------------------------------
    // configure
    // --------------------------------------------------------------------------

    public void configure(
        Dispatcher dispatcher,
        ExceptionFormatter formatter)
    throws XException
    {
        // The dispatcher is configured from the "plugins" element before the formatter reads the
        // "exceptions" element.
        configure(dispatcher);
        configure(formatter);
    }

    public void configure(Dispatcher dispatcher)
    throws XException
    {
        XMLDispatcher.addMapping(
            dispatcher,
            root.getChild("plugins")
        );
    }

    public void configure(ExceptionFormatter formatter)
    throws XException
    {
        formatter.addAll(
            root.getChild("exceptions")
        );
    }

    // --------------------------------------------------------------------------
    // Class.forName modulo CLassNotFoundException
    // --------------------------------------------------------------------------
    
    /** Cached ApplicationContext class. */
    static Class applicationContextClass;
    
    /**
     * Loads a class.
     * A ClassNotFound exception is renthrown as a NoClassDefFoundError.
     */
    static Class loadClass(String className) {
        try {
            // The checked ClassNotFoundException becomes an Error, so loadClass can be used inside
            // the expression in readStandard.
            return Class.forName(className);
        }
        catch (ClassNotFoundException notFound) {
            throw new NoClassDefFoundError(notFound.getMessage());
        }
    }

}
