package com.zallador.xtools.xapplication.businessdocument;

import com.zallador.xtools.xapplication.common.AssertionFailed;
import com.zallador.xtools.xapplication.schema.Schema;

import java.util.ArrayList;
import java.util.List;

public class SchemaSet {

    private final List schemas = new ArrayList();

    /**
     * Add a schema to the set of schemas.
     */
    public void add(Schema schema) {
        schemas.add(schema);
    }

    /**
     * Find the schema which contains a declaration for a proposed root element.
     *
     * @param doctypeURI namespace URI of the element
     * @param doctype name of element
     * @return <code>null</code> if no loaded schema defines that doctype.
     */
    public Schema lookup(String doctypeURI, String doctype) {
        Schema result = null;
        int i = 0;
        int max = schemas.size();
        // The loop does not stop at the first match, so it can tell when two schemas both declare
        // the element. Adding the same schema twice also counts as ambiguous.
        for (; i < max; i++) {
            Schema schema = (Schema) schemas.get(i);
            if (schema.lookupElementEverywhere(doctypeURI, doctype) != null) {
                if (result != null) {
                    throw new AssertionFailed("ambiguous element: " + doctype);
                }
                // ok, only one seen ever before:
                result = schema;
            }
        }
        return result;
    }
}
