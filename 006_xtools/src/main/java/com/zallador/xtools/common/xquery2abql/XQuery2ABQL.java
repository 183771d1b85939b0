package com.zallador.xtools.common.xquery2abql;

import com.zallador.xtools.common.xquery2abql.tree.XQuery;
import com.zallador.xtools.common.xquery2abql.visitor.XQuery2ABQLVisitor;

import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.crimson.tree.XmlDocument;
import org.w3c.dom.Document;

/**
 * Compiles XQuery queries into ABQL, in the syntax of the draft chosen at construction: 1 for the
 * first draft (XQueryParserCC), 2 for the 0.2 draft (XQueryNewParserCC).
 */
public class XQuery2ABQL {
    private int version;
    /**
     * Receives parser messages and exception messages; it is replaced through setErrorStream.
     */
    private PrintStream err = System.err;

    /**
     * Create new <code>XQuery2ABQL</code> compiler for the syntax version 1 or 2.
     */
    public XQuery2ABQL(int version) {
        this.version = version;
    }

    /**
     * Compile the XQuery queries read from query into Abstract Queries and write each as its own
     * &lt;q:query&gt; XML document to the specified stream. Nothing is written when the input
     * does not parse.
     *
     * @param query
     *            the XQuery query to be compiled
     * @param out
     *            the stream to write the generated XML to
     * @return 0 on success, -1 on failure
     */
    public int compile(Reader query, OutputStream out) {
        int ret = 0;
        try {
            /* parse XQuery query */
            List queries;
            if (version == 1)
                queries = new XQueryParserCC(query).Start();
            else
                queries = new XQueryNewParserCC(query).Start();

            // The write below casts to Crimson's XmlDocument, so the documents come from Crimson's
            // factory whatever parser is the JAXP default.
            DocumentBuilderFactory dbf = new org.apache.crimson.jaxp.DocumentBuilderFactoryImpl();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Iterator i = queries.iterator();
            while (i.hasNext()) {
                // Each query gets its own Document, since the visitor appends the q:query element
                // to it as the document element.
                Document doc = db.newDocument();
                new XQuery2ABQLVisitor(doc).visit((XQuery) i.next());
                ((XmlDocument) doc).write(out);
            }
        } catch (Exception e) {
            err.println(e.getMessage());
            ret = -1;
        } catch (TokenMgrError e) {
            err.println(e.getMessage());
            ret = -1;
        }

        return ret;
    }

    /**
     * Set the location for error messages. By default
     * <code>System.err</code> is used.
     */
    public void setErrorStream(PrintStream err) {
        this.err = err;
    }
}
