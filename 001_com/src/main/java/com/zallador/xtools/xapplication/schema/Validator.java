/*
 * Checks an XSDSchema by writing it out as text and loading that text with a Xerces
 * XMLSchemaLoader. Schemas it includes or imports are read through the resource set, which acts as
 * the loader's entity resolver. The error handler collects non-fatal errors in a buffer and
 * rethrows fatal ones. Both the errors and any read failures end up as one InvalidSchemaException.
 * The XML namespace's schema is loaded into a fresh grammar pool first, so the second load can
 * find it when the schema imports it.
 */
package com.zallador.xtools.xapplication.schema;

import java.io.IOException;
import java.io.StringReader;

import org.apache.xerces.impl.xs.SchemaGrammar;
import org.apache.xerces.impl.xs.XMLSchemaLoader;
import org.apache.xerces.util.XMLGrammarPoolImpl;
import org.apache.xerces.xni.XNIException;
import org.apache.xerces.xni.parser.XMLErrorHandler;
import org.apache.xerces.xni.parser.XMLInputSource;
import org.apache.xerces.xni.parser.XMLParseException;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.util.XSDConstants;

/**
 * Validates a schema with Xerces; the schemas it includes or imports are read through the
 * resource set.
 */
public class Validator {

    /**
     * Xerces property name for the grammar pool; both loadGrammar calls below use the same pool.
     */
    private static final String GRAMMAR_POOL = "http://apache.org/xml/properties/internal/grammar-pool";

    /**
     * Returns the Xerces grammar of the schema.
     * 
     * @throws InvalidSchemaException listing every error Xerces reports
     */
    public static SchemaGrammar run(XSDSchema schema, TaminoResourceSet resourceSet)
        throws InvalidSchemaException {
        // Final so the anonymous handler can append to it; it gets one line per non-fatal error.
        final StringBuffer errors = new StringBuffer();
        XMLSchemaLoader loader = new XMLSchemaLoader();
        loader.setEntityResolver(resourceSet);
        loader.setErrorHandler(new XMLErrorHandler() {
            // Warnings are dropped and never make the schema invalid.
            public void warning(String domain, String key, XMLParseException e) {
            }
            // Errors do not stop loading, so every error is gathered and reported together after
            // both loads.
            public void error(String domain, String key, XMLParseException e) {
                errors.append(e.getMessage()).append('\n');
            }
            public void fatalError(String domain, String key, XMLParseException e) {
                // XMLParseException is an XNIException, so this aborts loadGrammar and is caught
                // below; the exception then carries only this message, and any errors gathered
                // before it are lost.
                throw e;
            }
        });
        // The XML namespace's schema is built in: imports of it need no location.
        loader.setProperty(GRAMMAR_POOL, new XMLGrammarPoolImpl());
        SchemaGrammar grammar;
        try {
            // This must come before the schema's own load, so the pool already holds the XML
            // namespace grammar when an import of that namespace is resolved.
            loader.loadGrammar(new XMLInputSource(null, XSDConstants.XML_NAMESPACE_URI_1998, null,
                new StringReader(Schema.toString(SchemaFactory.getSchemaXML(XSDConstants.XML_NAMESPACE_URI_1998))), null));
            // The schema's location is the system id, so relative includes are resolved against
            // it; the text itself comes from the serialized model, not from that location.
            grammar = (SchemaGrammar) loader.loadGrammar(new XMLInputSource(
                null, schema.getSchemaLocation(), null, new StringReader(Schema.toString(schema)), null));
        } catch (XNIException e) {
            throw new InvalidSchemaException(e.getMessage());
        } catch (IOException e) {
            throw new InvalidSchemaException("cannot read a schema: " + e.getMessage());
        }
        if (errors.length() > 0) {
            // Trim drops the final newline, leaving one error per line.
            throw new InvalidSchemaException(errors.toString().trim());
        }
        return grammar;
    }
}
