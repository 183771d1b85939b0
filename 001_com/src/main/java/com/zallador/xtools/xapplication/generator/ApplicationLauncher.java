package com.zallador.xtools.xapplication.generator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Fills the StartApp.html template for one request and writes the result to the given writer. Each
 * instance holds one request's session and writer, so it serves a single call to process().
 */
public class ApplicationLauncher {
    private final HttpSession session;
    private PrintWriter out;
    private final ServletContext context;
    private final HttpServletRequest request;
    private Log debugLogger;
    private ArrayList appNameList = null;
    private ResourceBundle resBundle;
    private final String resBundleName = "com.zallador.xtools.xapplication.generator.MessagesApplicationLauncher";
    
    public ApplicationLauncher(ServletContext context, HttpServletRequest request, HttpSession session, 
        PrintWriter out) throws Abort {
        
        this.context = context;
        this.request = request;
        this.session = session;
        this.out = out;
        this.debugLogger = new Log(true, "[StartAppPage]");
        
        try {
            // The bundle is looked up with the JVM's default locale, not the locale of the
            // request.
            this.resBundle = ResourceBundle.getBundle(resBundleName, Locale.getDefault());
        }
        catch (MissingResourceException mre) {
            throw new Abort("Resource file is missing: " + resBundleName + ".properties");
        }    
    }


    /**
     * Reads the StartApp.html layout, fills it in and sends it to the servlet
     * output stream, which is closed afterwards.
     */
    public void process() throws Abort {
        try {
            // The path comes from the XAPP_HOME init parameter. If the parameter is absent, the
            // string starts with "null", opening fails, and the IOException becomes an Abort.
            FileInputStream in = new FileInputStream(context.getInitParameter("XAPP_HOME") 
                + File.separator + "generator" + File.separator + "StartApp.html");
            try {
                fillLayout(in, out);
                // Closing the writer ends the response, so nothing can be written after process()
                // returns.
                out.close();
            }
            finally {
                in.close();
            }
        }
        catch (IOException e) {
            // Every IOException gets this one message, whether it came from reading the template
            // or writing the output.
            throw new Abort(resBundle.getString("probReadStartApp"));
        }        
    }
    
    /**
     * Takes the input stream, searches for tokens, length>5, that start with
     * "xapp_". It then calls the appropriate method specified, e.g. in the case of
     * "<xapp_CHOOSE>" the applications are shown in a list.
     * The stream is transfered to the given output stream and tokens are
     * replaced by HTML blocks, e.g. a select-form.
     * @param src - the input stream
     * @param dest - the output stream
     */
    private void fillLayout(InputStream src, PrintWriter dest) throws IOException, Abort {
        Reader srcReader;
        StreamTokenizer srcTokenizer;
        int status;
        String nonPrefixToken;
        int startIndex;

        srcReader = new BufferedReader(new InputStreamReader(src));
        srcTokenizer = new StreamTokenizer(srcReader);

        // set up Tokenizer
        srcTokenizer.resetSyntax();
        // Only characters 33 to 126 (printable ASCII without space) form words. All other
        // characters stay ordinary tokens, and none of the branches below write them. That is why
        // words are re-emitted padded with spaces.
        srcTokenizer.wordChars(33, 126);
        // Text between double quotes comes back as one token, with the quotes removed and
        // backslash escapes resolved. Its ttype is '"', which the check after the word branch
        // looks for.
        srcTokenizer.quoteChar('"');

        // read stream
        while (true) {
            status = srcTokenizer.nextToken();
            if (status == StreamTokenizer.TT_EOF) {
                dest.flush();
                return;
            }

            if (status == StreamTokenizer.TT_WORD) {

                // The prefix counts only at the start of a word token. The length check makes sure
                // a name follows the prefix, e.g. "xapp_CHOOSE" yields "CHOOSE".
                if (srcTokenizer.sval.length() > 5) {
                    if (srcTokenizer.sval.substring(0, 5).equals("xapp_")) {

                        nonPrefixToken = srcTokenizer.sval.substring(5);

                        // CHOOSE must come before START_BUTTON in the template, because
                        // appNameList is only set here. Both helpers write to the field out, which
                        // is dest only when called from process().
                        if (nonPrefixToken.equals("CHOOSE")) {
                            this.appNameList = this.getStartAppDirs();
                            this.showApps(appNameList);
                        }
                        else if (nonPrefixToken.equals("START_BUTTON")) {
                            this.showStartApplicationButton();
                        }
                        else if (session.getAttribute(nonPrefixToken) != null)
                            dest.write(escapeHtml((String) session.getAttribute(nonPrefixToken)));
                        else
                            dest.write(srcTokenizer.sval);
                    }
                    else
                        dest.write(" " + srcTokenizer.sval + " ");
                }
                else
                    dest.write(" " + srcTokenizer.sval + " ");
            }
            else if (status == StreamTokenizer.TT_EOL)
                dest.write("\n");

            // For a quoted token the text before "xapp_" is kept and everything after it names a
            // session attribute. Example: "img/xapp_LOGO" with LOGO = "a.gif" becomes "img/a.gif".
            // If the attribute is absent, the whole value becomes "".
            if (srcTokenizer.ttype == '"') {
                if (srcTokenizer.sval.length() > 5) {
                    startIndex = srcTokenizer.sval.indexOf("xapp_");
                    if (startIndex != -1) {

                        nonPrefixToken = srcTokenizer.sval.substring(startIndex + 5);
                        if (session.getAttribute(nonPrefixToken) != null) {
                            dest.write("\""
                                + srcTokenizer.sval.substring(0, startIndex)
                                + escapeHtml((String) session.getAttribute(nonPrefixToken))
                                + "\"");
                        }
                        else
                            dest.write("\"\"");
                    }
                    else
                        dest.write("\"" + srcTokenizer.sval + "\"");
                }
                else
                    dest.write("\"" + srcTokenizer.sval + "\"");
            } 
        }
    }


    /**
     * Encodes a text value for output in HTML content or attribute values.
     */
    private static String escapeHtml(String text) {
        // Each of the five characters is replaced by its entity, so the buffer grows past its
        // initial size as needed. Example: a<b becomes a&lt;b. text must not be null.
        StringBuffer buf = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<': buf.append("&lt;"); break;
                case '>': buf.append("&gt;"); break;
                case '&': buf.append("&amp;"); break;
                case '"': buf.append("&quot;"); break;
                case '\'': buf.append("&#39;"); break;
                default: buf.append(c);
            }
        }
        return buf.toString();
    }


    /**
     * Returns an Arraylist containing the name of the generated web
     * applications <p>
     * The ArrayList is retrieved, by reading the directories from the
     * deployment path of tomcat. If a directory has a config.xml and a
     * WEB-INF/web.xml file, these contain the name of the connected collection,
     * the Tamino URL and the doctype of the docs from this collection.
     * If this info matches the info in the session variables
     * this directory is added to list.
     * @return ArrayList - containing dir names
     */
    private ArrayList getStartAppDirs() throws Abort {
        File webappDir;
        File aFile;
        ConfigContainer configuration;
        ArrayList startAppList; 
        Iterator fileIterator;
        String taminoCollection;
        String doctype;
        String taminoUrl;

        startAppList = new ArrayList(10);

        // webapps must exist as a directory, because listFiles() returns null otherwise. The
        // resulting order depends on the file system.
        webappDir = new File(context.getInitParameter("TOMCAT_HOME") + File.separator + "webapps");
            
        fileIterator = Arrays.asList(webappDir.listFiles()).iterator();
        // If a session attribute is missing, equals(null) is false, so no directory matches.
        taminoCollection = (String) session.getAttribute("TAMINO_COLLECTION");
        doctype = (String) session.getAttribute("DOCTYPE");
        taminoUrl = (String) session.getAttribute("TAMINO_URL");

        while (fileIterator.hasNext()) {
            aFile = (File) fileIterator.next();
            // Only directories holding both config.xml and WEB-INF/web.xml are read. An unreadable
            // file in any of them aborts the whole listing.
            if (aFile.isDirectory() && ConfigContainer.isWebAppDir(aFile)) {    
                configuration = new ConfigContainer(aFile);

                debugLogger.println("Collection: " + configuration.getTaminoCollection()
                    + " | " + taminoCollection);
                debugLogger.println("Doctype: " + configuration.getSchemaRoot()
                    + " | " + doctype);
                debugLogger.println("URL: " + configuration.getTaminoURL()
                     + " | " + taminoUrl);
                debugLogger.println("--------------------------------------------------------");
                // All three values must match exactly (case-sensitive) for a directory to be
                // offered.
                if (configuration.getTaminoCollection().equals(taminoCollection)
                        && configuration.getSchemaRoot().equals(doctype)
                        && configuration.getTaminoURL().equals(taminoUrl))
                    startAppList.add(aFile.getName());
            }
        }
        return startAppList;
    }
        

    /** Prints out a list of radio buttons to select the application to start;
     * the last one is checked. Prints a message if the list is empty.
     * @param nameList - contains all the applications that can be started
    */
    private void showApps(ArrayList nameList) throws IOException {
        Iterator it;
        String name = "";

        if (!nameList.isEmpty()) {
            it = nameList.iterator();
            while (it.hasNext()) {
                name = (String) it.next();
                // The last name's tag is left open here and closed after the loop with CHECKED.
                // Example: [a, b] gives an unchecked radio for a and a checked one for b.
                out.write("<INPUT TYPE=radio NAME=App2Start VALUE=" + name);
                if (it.hasNext())
                    out.write("> <b>" + name + "</b><BR>");
            }
            out.write(" CHECKED> <b>" + name + "</b><BR>");
            out.write(resBundle.getString("selectApp"));
            out.flush();
        }
        else {
            out.write("<font color=red>"
                + this.resBundle.getString("noHits") +
                "</font><br>");
        }
    }
    

    /** Prints out the start application button if there are applications
     * that can be started.
     */
    private void showStartApplicationButton() throws IOException {
        // Relies on appNameList having been set by an earlier xapp_CHOOSE token.
        if (!this.appNameList.isEmpty()) {
            StartApplicationButton.show(out,
                this.session, this.request, true, new Log(false,"[ApplicationLauncher]"));
        }
    }

}
