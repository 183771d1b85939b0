package com.zallador.xtools.common.quilt2abql;

import com.zallador.xtools.common.quilt2abql.tree.QuiltQuery;
import com.zallador.xtools.common.quilt2abql.visitor.Quilt2ABQLVisitor;
import com.zallador.xtools.common.quilt2abql.visitor.Visitor;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.crimson.tree.XmlDocument;
import org.w3c.dom.Document;

/**
 * Compiles Quilt queries into XML. Every public overload wraps its input in a Scanner and hands it
 * to one of the two private compile methods, which differ only in the type of output target.
 */
public class Quilt2ABQL {
    /**
     * When true, the parse tree is walked and XML written even after the parser reported errors,
     * and compile then returns 0.
     */
    private boolean buildOnError;
    /**
     * Receives parser messages and exception messages; it is replaced through setErrorStream.
     */
    private PrintStream err = System.err;

    /**
     * Create new <code>Quilt2ABQL</code> compiler.
     */
    public Quilt2ABQL() {
    }

    /**
     * Create new <code>Quilt2ABQL</code> compiler. If errors occur during
     * parsing, tree building is aborted. To build the tree even if errors
     * occured, simply set the "buildOnError" property to true.
     */
    public Quilt2ABQL(boolean buildOnError) {
        this();
        this.buildOnError = buildOnError;
    }

    /**
     * Returns -1 when the parser reported errors and buildOnError is false, or when an exception
     * occurred. Exceptions are printed to err.
     */
    private int compile(Scanner s, Writer out) {
        int ret = 0;
        try {
            /* parse Quilt query */
            QuiltParser p = new QuiltParser(s);
            // This must be set before parse() so that messages from parsing go to the configured
            // stream.
            p.setErrorStream(err);
            p.parse();

            /* if parsing was successful, walk through the parse tree */
            if (!p.hasErrors() || buildOnError) {
                // create XML document builder
                DocumentBuilderFactory dbf = new org.apache.crimson.jaxp.DocumentBuilderFactoryImpl();
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document doc;
                // loop through all queries found in the Quilt query
                Iterator i = p.getQueryList().iterator();
                while (i.hasNext()) {
                    // Each query gets its own Document, so each one is written out as a separate
                    // XML document.
                    doc = db.newDocument();
                    QuiltQuery q = (QuiltQuery) i.next();
                    // The visitor builds into the document it is given, so it is created per query
                    // together with that document.
                    Visitor visitor = new Quilt2ABQLVisitor(doc);
                    // A failure in one query is printed and the loop goes on to the next one.
                    // Output already written for earlier queries stays in place.
                    try {
                        // The write below casts to Crimson's XmlDocument, which is why the
                        // factory above is Crimson's own rather than the JAXP default.
                        visitor.visit(q);
                        ((XmlDocument) doc).write(out);
                    } catch (Exception e) {
                        err.println(e.getMessage());
                        ret = -1;
                    }
                }
            } else { // if errors occurred
                ret = -1;
            }
        } catch (Exception e) {
            // Catches failures from parsing or builder creation; the message is printed and -1 returned.
            err.println(e.getMessage());
            ret = -1;
        }

        return ret;
    }

    /**
     * Same steps as the Writer variant but writes to a byte stream. Keep the two methods in step
     * when changing either one.
     */
    private int compile(Scanner s, OutputStream out) {
        int ret = 0;
        try {
            /* parse Quilt query */
            QuiltParser p = new QuiltParser(s);
            p.setErrorStream(err);
            p.parse();

            /* if parsing was successful, walk through the parse tree */
            if (!p.hasErrors() || buildOnError) {
                // create XML document builder
                DocumentBuilderFactory dbf = new org.apache.crimson.jaxp.DocumentBuilderFactoryImpl();
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document doc;
                // loop through all queries found in the Quilt query
                Iterator i = p.getQueryList().iterator();
                while (i.hasNext()) {
                    doc = db.newDocument();
                    QuiltQuery q = (QuiltQuery) i.next();
                    Visitor visitor = new Quilt2ABQLVisitor(doc);
                    try {
                        visitor.visit(q);
                        ((XmlDocument) doc).write(out);
                    } catch (Exception e) {
                        err.println(e.getMessage());
                        ret = -1;
                    }
                }
            } else { // if errors occurred
                ret = -1;
            }
        } catch (Exception e) {
            err.println(e.getMessage());
            ret = -1;
        }

        return ret;
    }

    /**
     * Compile a Quilt query into an Abstract Query wrapped by an &lt;abql&gt;
     * element and write generated XML to the specified writer.
     * 
     * @param query
     *            the Quilt query to be compiled
     * @param out
     *            the writer to write the generated XML to
     * @return 0 on success, -1 on failure
     */
    public int compile(String query, Writer out) {
        return compile(new Scanner(new StringReader(query)), out);
    }

    /**
     * Compile a Quilt query into an Abstract Query wrapped by an &lt;abql&gt;
     * element and write generated XML to the specified writer.
     * 
     * @param query
     *            the Quilt query to be compiled
     * @param out
     *            the writer to write the generated XML to
     * @return 0 on success, -1 on failure
     */
    public int compile(InputStream query, Writer out) {
        return compile(new Scanner(query), out);
    }

    /**
     * Compile a Quilt query into an Abstract Query wrapped by an &lt;abql&gt;
     * element and write generated XML to the specified writer.
     * 
     * @param query
     *            the Quilt query to be compiled
     * @param out
     *            the writer to write the generated XML to
     * @return 0 on success, -1 on failure
     */
    public int compile(Reader query, Writer out) {
        return compile(new Scanner(query), out);
    }

    /**
     * Compile a Quilt query into an Abstract Query wrapped by an &lt;abql&gt;
     * element and write generated XML to the specified stream.
     * 
     * @param query
     *            the Quilt query to be compiled
     * @param out
     *            the stream to write the generated XML to
     * @return 0 on success, -1 on failure
     */
    public int compile(String query, OutputStream out) {
        return compile(new Scanner(new StringReader(query)), out);
    }

    /**
     * Compile a Quilt query into an Abstract Query wrapped by an &lt;abql&gt;
     * element and write generated XML to the specified stream.
     * 
     * @param query
     *            the Quilt query to be compiled
     * @param out
     *            the stream to write the generated XML to
     * @return 0 on success, -1 on failure
     */
    public int compile(InputStream query, OutputStream out) {
        return compile(new Scanner(query), out);
    }

    /**
     * Compile a Quilt query into an Abstract Query wrapped by an &lt;abql&gt;
     * element and write generated XML to the specified stream.
     * 
     * @param query
     *            the Quilt query to be compiled
     * @param out
     *            the stream to write the generated XML to
     * @return 0 on success, -1 on failure
     */
    public int compile(Reader query, OutputStream out) {
        return compile(new Scanner(query), out);
    }

    /**
     * Compile a Quilt query into an Abstract Query wrapped by an &lt;abql&gt;
     * element and write generated XML to System.out.
     * 
     * @param query
     *            the Quilt query to be compiled
     * @return 0 on success, -1 on failure
     */
    public int compile(String query) {
        // Output goes to System.out, and it is not closed afterwards.
        return compile(new Scanner(new StringReader(query)), System.out);
    }

    /**
     * Compile a Quilt query into an Abstract Query wrapped by an &lt;abql&gt;
     * element and write generated XML to System.out.
     * 
     * @param query
     *            the Quilt query to be compiled
     * @return 0 on success, -1 on failure
     */
    public int compile(InputStream query) {
        return compile(new Scanner(query), System.out);
    }

    /**
     * Compile a Quilt query into an Abstract Query wrapped by an &lt;abql&gt;
     * element and write generated XML to System.out.
     * 
     * @param query
     *            the Quilt query to be compiled
     * @return 0 on success, -1 on failure
     */
    public int compile(Reader query) {
        return compile(new Scanner(query), System.out);
    }

    /**
     * Set the location for error messages. By default
     * <code>System.err</code> is used.
     */
    public void setErrorStream(PrintStream err) {
        // Affects only compilations started after this call, because each new parser is given the
        // stream at that point.
        this.err = err;
    }
}
