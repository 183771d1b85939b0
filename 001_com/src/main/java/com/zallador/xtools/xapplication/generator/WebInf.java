/*
 * Builds a web application configuration directory. create makes the target directory and its jsp
 * subdirectory, writes web.xml through createWebXml, then copies the tag library descriptor and
 * the jar files from the installation home into it. createWebXml fills the template constants
 * below with MessageFormat, adding one map block per doctype, and writes the result as UTF-8. main
 * reads the command line, which may start with a coded=true|false flag, and calls create with the
 * home from Util.locateHome and no user credentials.
 */
package com.zallador.xtools.xapplication.generator;

import com.zallador.xtools.xapplication.common.IOUtil;
import com.zallador.xtools.xapplication.common.PreconditionViolation;
import com.zallador.xtools.xapplication.common.StringUtil;
import com.zallador.xtools.xapplication.common.Util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Creates a WEB-INF directory configured with the given communication parameters.
 */
public class WebInf {

    /**
     * Loaded once in the static block. A missing bundle prints a message and ends the JVM with
     * status -1, so later code can assume it is set.
     */
    private static ResourceBundle resBundle;
    private static final String resBundleName = "com.zallador.xtools.xapplication.generator.MessagesWebInf";

    static {
        try {
            resBundle = ResourceBundle.getBundle(resBundleName, Locale.getDefault());
        }
        catch (MissingResourceException mre) {
            System.out.println("Resource file is missing: " + resBundleName + ".properties");
            System.exit(-1);
        }
    }

    /**
     * Static initializers run in text order, so this lookup sees the bundle loaded by the block
     * above. Moved above that block, it would dereference a null bundle.
     */
    private static final String USAGE = resBundle.getString("usage");
    
    public static void main(String[] args) {
        // Accepts four plain arguments, or a coded= flag followed by four. Any other count prints
        // the usage and returns without an error status.
        if (args.length < 4 || args.length > 5) {
            System.out.println(resBundle.getString("numOfArg") + " " + args.length);
        	System.out.println(USAGE);
        	return;
        }

        boolean coded;
        String[] xargs;

        if (args[0].startsWith("coded=")) {
            String codedStr = args[0].substring(args[0].indexOf('=') + 1);
            if (codedStr.equals("true")) {
                coded = true;
            } else if (codedStr.equals("false")) {
                coded = false;
            } else {
                System.out.println(resBundle.getString("invalCoded") + " " + codedStr);
                return;
            }
            // The flag is only valid when four more arguments follow it.
            if (args.length != 5) {
                System.out.println(resBundle.getString("numOfArg") + " " + args.length);
                System.out.println(USAGE);
                return;
            }
            xargs = new String[4];
            System.arraycopy(args, 1, xargs, 0, 4);            
        } else {
            // Without the flag, coded defaults to true and xargs[0] to xargs[3] come straight from
            // args.
            coded = true;
            xargs = args;
        }        
        
        try {
            // No user id or password can be given from the command line, so on this path web.xml
            // never gets the USER_ID and PASSWORD parameters.
            create(Util.locateHome(), coded, new File(xargs[0]), xargs[1], xargs[2], xargs[3], null, null);
        } catch (IOException e) {
            System.err.println(resBundle.getString("err") + " " + e.getMessage());
        	System.err.println(resBundle.getString("abort"));
            System.exit(1);
        }
    }

    /**
     * home must be the installation root holding src, lib/debug and prerequisites/lib. The steps
     * run in order and stop at the first IOException, leaving in place whatever was already
     * created.
     */
    public static void create(
        File home,
        boolean coded,
        File cgiDir,
        String taminoUrl,
        String collection,
        String doctypes,
        String userId,
        String password)
        throws IOException {

        /* install jar files */

        String[] debugJars =
            new String[] { "JavaTaminoAPI.jar", "instrumentation.jar", "resourceUtilities.jar" };

        /**
         * Separate the paths of the external SW from Tamino as the above debugJars.
         */
        String[] prerequisiteJars =
            new String[]
            { "xml-apis.jar", "xercesImpl.jar", "xalan.jar", "jdom.jar", "log4j.jar" };

        /* define other helping variables */
        char separator = File.separatorChar;
        // Turns the template path into a platform path so it resolves under home on systems whose
        // separator is not a slash.
        String tspJsp =
            "src/com/zallador/xtools/xapplication/jsp/".replace('/', File.separatorChar);

        /* cgi dir */
        // the cgi dir must not exist yet
        if (!cgiDir.mkdir())
            throw new IOException(resBundle.getString("errCreaDir") + " " + cgiDir);

        /* jsp dir */
        File jspDir = new File(cgiDir, "jsp");
        // Both this call and the one for cgiDir use mkdir, which creates no parents. cgiDir's
        // parent must exist and cgiDir itself must be new, or create throws before anything is
        // written.
        if (!jspDir.mkdir())
            throw new IOException(resBundle.getString("errCreaDir") + " " + jspDir);

        /* web.xml */
        createWebXml(
            new File(cgiDir, "web.xml"),
            coded,
            taminoUrl,
            collection,
            doctypes,
            userId,
            password);
        
            /* jsp tag library description */
        IOUtil.copy(
            new File(home, tspJsp + "xapplication.tld"),
            new File(jspDir, "xapplication.tld"),
            false,
            false);
                
            /* Copy the xtools debug jars. */
        IOUtil.copy(
         new File(home, "lib" + separator + "debug"),
         new File(cgiDir, "lib"),
         true,
         false);
            
            /* Copy the prerequisite jars. */
        int i;
        File src;
        // Copies each named jar from prerequisites/lib/ext into the lib directory under cgiDir,
        // keeping its file name.
        for (i = 0; i < prerequisiteJars.length; i++) {
            src =
                new File(
                    home,
                    "prerequisites" + separator + "lib" + separator + "ext" + separator + prerequisiteJars[i]);
            IOUtil.copy(
                src,
                new File(cgiDir, "lib" + separator + prerequisiteJars[i]),
                false,
                false);
        }
        // Same for the debug jars, taken from prerequisites/lib/debug rather than from the
        // lib/debug directory copied earlier.
        for (i = 0; i < debugJars.length; i++) {
            src =
                new File(home, "prerequisites" + separator + "lib" + separator + "debug" + separator + debugJars[i]);
            IOUtil.copy(
                src,
                new File(cgiDir, "lib" + separator + debugJars[i]),
                false,
                false);
        }

    }

    /**
     * Writes destFile from scratch. userId and password must be both null or both set.
     */
    public static void createWebXml(
        File destFile,
        boolean coded,
        String taminoUrl,
        String collection,
        String doctypes,
        String userId,
        String password)
        throws IOException {

        // Example: userId "u" with a null password makes the two null tests differ, so a
        // PreconditionViolation is thrown before destFile is opened.
        if ((userId == null) != (password == null)) {
            throw new PreconditionViolation(
                "userid (=" + userId + ") without password (" + password + ") or vice versa is not allowed");
        }

        StringBuffer b = new StringBuffer();

        // Head block: {0} gets the CODED flag as the text true or false, and {1} gets the Tamino
        // URL after Util.escapeElementText.
        b.append(
            MessageFormat.format(
                WEB_XML_HEAD,
                new String[] { coded ? "true" : "false", Util.escapeElementText(taminoUrl) }));

        // Each comma-separated doctype gets its own numbered pair sharing the same collection. For
        // "a,b" and collection c this yields TAMINO_COLLECTION1=c, TAMINO_DOCTYPE1=a,
        // TAMINO_COLLECTION2=c, TAMINO_DOCTYPE2=b.
        String[] doctypeList = StringUtil.split(doctypes, ',');
        for (int i = 0; i < doctypeList.length; i++) {
            b.append(
                MessageFormat.format(
                    WEB_XML_MAP,
                    new String[] { "" + (i + 1), Util.escapeElementText(collection), Util.escapeElementText(doctypeList[i]) }));
        }

        // Because of the check above, password is non-null whenever userId is.
        if (userId != null) {
            b.append(MessageFormat.format(WEB_XML_USER_PWD, new String[] { Util.escapeElementText(userId), Util.escapeElementText(password) }));
        }

        b.append(WEB_XML_TAIL);

        // Encoded as UTF-8 to match the encoding declared in WEB_XML_HEAD. The nested finally
        // blocks close the file first and then the source stream, even when copying fails.
        InputStream in = new ByteArrayInputStream(b.toString().getBytes("UTF-8"));
        try {
            OutputStream out = new FileOutputStream(destFile);
            try {
                IOUtil.copy(in, out);
            }
            finally {
                out.close();
            }
        }
        finally {
            in.close();
        }
    }


    /**
     * DIAGNOSIS is fixed to false. The doctype maps, the optional credentials and the tail are
     * appended after this block, so it leaves web-app open.
     */
    private static final String WEB_XML_HEAD =
        "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<!DOCTYPE web-app\n"
            + "      PUBLIC \"-//Sun Microsystems, Inc.//DTD Web Application 2.2//EN\"\n"
            + "      \"http://java.sun.com/j2ee/dtds/web-app_2.2.dtd\">\n"
            + "<web-app>\n"
            + "  <context-param>\n"
            + "    <param-name>DIAGNOSIS</param-name><param-value>false</param-value>\n"
            + "  </context-param>\n"
            + "  <context-param>\n"
            + "    <param-name>CODED</param-name><param-value>{0}</param-value>\n"
            + "  </context-param>\n"
            + "  <context-param>\n"
            + "    <param-name>TAMINO_URL</param-name><param-value>{1}</param-value>\n"
            + "  </context-param>\n";

    private static final String WEB_XML_USER_PWD =
        "  <context-param>\n"
            + "    <param-name>USER_ID</param-name><param-value>{0}</param-value>\n"
            + "  </context-param>\n"
            + "  <context-param>\n"
            + "    <param-name>PASSWORD</param-name><param-value>{1}</param-value>\n"
            + "  </context-param>\n";

    /**
     * {0} is the 1-based index used in both parameter names, so each collection pairs with its
     * doctype.
     */
    private static final String WEB_XML_MAP =
        "  <context-param>\n"
            + "    <param-name>TAMINO_COLLECTION{0}</param-name><param-value>{1}</param-value>\n"
            + "  </context-param>\n"
            + "  <context-param>\n"
            + "    <param-name>TAMINO_DOCTYPE{0}</param-name><param-value>{2}</param-value>\n"
            + "  </context-param>\n";

    /**
     * Points the taglib URI at jsp/xapplication.tld, which is where create copies the descriptor
     * when cgiDir is the WEB-INF directory.
     */
    private static final String WEB_XML_TAIL =
        "  <taglib>\n"
            + "    <taglib-uri>http://www.zallador.com/xtools/xapplication</taglib-uri>\n"
            + "    <taglib-location>/WEB-INF/jsp/xapplication.tld</taglib-location>\n"
            + "  </taglib>\n"
            + "</web-app>\n";
}
