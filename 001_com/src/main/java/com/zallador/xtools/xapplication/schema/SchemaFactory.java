/*
 * Builds Schema objects from XML text, an input stream or a document held in a TaminoStore, and
 * every path ends in forLocation. Text is turned into a UTF-8 stream with a matching declaration
 * and registered in a TaminoResourceSet under a URI made from collection and name, then loaded
 * from there. forLocation binds unresolved imports, runs Validator to get a Xerces grammar, builds
 * a JDOM copy for SchemaInfo and maps Eclipse components to Xerces ones. The forValid and
 * forTamino variants turn InvalidSchemaException into AssertionFailed.
 */
package com.zallador.xtools.xapplication.schema;

import com.zallador.xtools.xapplication.common.AssertionFailed;
import com.zallador.xtools.xapplication.store.TaminoStore;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.xerces.impl.xs.SchemaGrammar;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.common.util.WrappedException;
import org.eclipse.xsd.XSDImport;
import org.eclipse.xsd.XSDPlugin;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.XSDSchemaContent;
import org.eclipse.xsd.impl.XSDImportImpl;
import org.eclipse.xsd.impl.XSDSchemaImpl;
import org.eclipse.xsd.util.XSDConstants;
import org.eclipse.xsd.util.XSDResourceImpl;
import org.jdom.Element;
import org.jdom.input.DOMBuilder;

/**
 * Creates Schema instances from strings, streams or schemas stored in Tamino.
 */
public class SchemaFactory {

    /**
     * Passes no store and a fixed collection and name, which serve only to form the resource URI.
     */
    public static Schema forValidString(String schema) {
        try {
            return forString(schema, null, "noCollection", "noName");
        } catch (InvalidSchemaException e) {
            throw new AssertionFailed("invalid schema: " + e.getMessage());
        }
    }

    /**
     * Works like forString, but invalid input raises AssertionFailed with the original exception
     * kept as its cause.
     */
    public static Schema forValidString(
        String schema,
        TaminoStore taminoStore,
        String collection,
        String name) {
        try {
            return forString(schema, taminoStore, collection, name);
        } catch (InvalidSchemaException e) {
            throw new AssertionFailed("invalid schema: " + e.getMessage(), e);
        }
    }

    /**
     * Reads, and validates a schema from an XML String
     */
    public static Schema forString(String schema)
        throws InvalidSchemaException {
        return forString(schema, null, "noCollection", "noName");
    }

    public static Schema forString(
        String schema,
        TaminoStore taminoStore,
        String collection,
        String name)
        throws InvalidSchemaException {
        return forInputStream(getInputStream(schema), taminoStore, collection, name);
    }

    /**
     * Reads, and validates a schema from a Stream.
     * 
     * @param taminoStore for resolving other schemas; may be null.
     */
    public static Schema forInputStream(
        InputStream schema,
        TaminoStore taminoStore,
        String collection,
        String name)
        throws InvalidSchemaException {        
        // The stream is added under the same URI that forLocation then loads, so the resource set
        // supplies it from memory.
        URI uri = TaminoURIConverter.createURI(collection, name);        
        TaminoResourceSet resourceSet = new TaminoResourceSet(taminoStore);
        resourceSet.add(uri, schema);
        return forLocation(resourceSet, uri);
    }

    /**
     * Loads a schema stored in Tamino.
     */
    public static Schema forTamino(
        TaminoStore taminoStore,
        String collection,
        String name) {
        try {
            return forLocation(
                new TaminoResourceSet(taminoStore),
                TaminoURIConverter.createURI(collection, name));
        } catch (InvalidSchemaException e) {
            throw new AssertionFailed(
                "Tamino is expected to store valid schemas only: "
                    + e.getMessage());
        }
    }

    /**
     * Returns null if the schema resource is not found.
     */
    public static synchronized Schema forLocation(
        TaminoResourceSet resourceSet,
        URI location)
        throws InvalidSchemaException {
        XSDResourceImpl resource;
        try {
            // The second argument asks the resource set to load on demand; a missing document
            // arrives as a WrappedException around FileNotFoundException and becomes null, while
            // any other failure is rethrown.
            resource = (XSDResourceImpl) resourceSet.getResource(location, true);
        } catch (WrappedException e) {
            if ((e).exception() instanceof FileNotFoundException) {
                return null;
            }
            throw e;
        }

        XSDSchema xsdSchema = resource.getSchema();        
        // Imports are bound first so that the validation and the component mapping below see the
        // imported components.
        fixImports(xsdSchema);
        SchemaGrammar xercesSchema = Validator.run(xsdSchema, resourceSet);
        DOMBuilder builder = new DOMBuilder();
        // Builds a JDOM copy of the schema's DOM element, which is the input SchemaInfo reads.
        Element jdomSchema = builder.build(xsdSchema.getElement());
        SchemaInfo schemaInfo =
            SchemaInfo.forSchemaElementOptional(jdomSchema);
        Map eclipseToXerces =
            ComponentMapping.createMapping(xsdSchema, xercesSchema);
        return new Schema(xsdSchema, schemaInfo, eclipseToXerces);
    }

    /**
     * Walks the import graph breadth-first from initialSchema; the list grows during the loop, and
     * the indexOf check visits each resolved schema once even when imports are cyclic. Unresolved
     * imports of the XML namespace are bound to the library's built-in schema, and any other
     * unresolved import is resolved with importSchema.
     */
    public static void fixImports(XSDSchema initialSchema) {
        XSDSchemaImpl xmlNamespaceSchema =
            (XSDSchemaImpl) getSchemaXML(XSDConstants.XML_NAMESPACE_URI_1998);
        if (xmlNamespaceSchema == null) {
            // Stops before any import is changed when the built-in XML namespace schema cannot be
            // obtained.
            throw new AssertionFailed();
        }

        // all schemas including all imported ones
        XSDSchema schema;
        List lst = new ArrayList();
        lst.add(initialSchema);
        XSDImport imprt;
        Object obj;
        for (int i = 0; i < lst.size(); ++i) {
            schema = (XSDSchema) lst.get(i);
            for (Iterator iter = schema.getContents().iterator();
                iter.hasNext();
                ) {
                obj = (XSDSchemaContent) iter.next();
                if (obj instanceof XSDImport) {
                    imprt = (XSDImport) obj;
                    XSDSchema imported = imprt.getResolvedSchema();
                    if (imported == null) {
                        if (XSDConstants.XML_NAMESPACE_URI_1998
                            .equals(imprt.getNamespace())) {
                            xmlNamespaceSchema.imported(imprt);
                        } else {
                            System.out.println("resolve unused import");
                            // try to resolve all others
                            ((XSDImportImpl) imprt).importSchema();
                        }
                    } else {
                        if (lst.indexOf(imported) == -1) {
                            lst.add(imported);
                        }
                    }
                }
            }
        }
    }

    /**
     * The schema of the XML namespace that the XSD library holds built in; null for any other
     * namespace.
     */
    static synchronized XSDSchema getSchemaXML(String namespace) {
        if (!XSDConstants.XML_NAMESPACE_URI_1998.equals(namespace)) return null;
        // Loads the copy under the library's base URL through the shared global resource set; this
        // method and forLocation are both static synchronized, so they share the same class lock.
        return ((XSDResourceImpl) XSDSchemaImpl.getGlobalResourceSet().getResource(URI.createURI(
            XSDPlugin.INSTANCE.getBaseURL() + "cache/www.w3.org/XML/1998/namespace.xsd"), true)).getSchema();
    }

    /**
     * Any existing declaration is replaced, since the bytes are always UTF-8. For example, "<?xml
     * version='1.0' encoding='ISO-8859-1'?><a/>" becomes the UTF-8 declaration, a newline, and
     * "<a/>".
     */
    public static ByteArrayInputStream getInputStream(String src) {
        src =
            "<?xml version = '1.0' encoding = 'UTF-8'?>\n"
                + stripXmlDecl(src);

        try {
            return new ByteArrayInputStream(src.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new AssertionFailed(
                "encoding required on every platform",
                e);
        }
    }

    /**
     * Removes a leading "<?" construct up to its first '>' and any whitespace after it, so "<?xml
     * version='1.0'?>\n  <xs:schema/>" gives "<xs:schema/>". Without any '>', indexOf returns -1,
     * idx starts at 0 on the non-whitespace '<', and the whole string is returned.
     */
    public static String stripXmlDecl(String src) {
        if (!src.startsWith("<?"))
            return src;
        int idx = src.indexOf('>') + 1;
        while (idx < src.length() && Character.isWhitespace(src.charAt(idx)))
            idx++;
        return src.substring(idx);
    }
}
