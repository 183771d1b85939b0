/*
 * Keeps Schema objects read from a TaminoStore for reuse: lookup scans the cached list first and
 * reads from the store only on a miss, appending the result. Both methods lock the instance,
 * guarding the shared list.
 */
package com.zallador.xtools.xapplication.businessdocument;

import com.zallador.xtools.xapplication.store.StoreException;
import com.zallador.xtools.xapplication.store.TaminoStore;

import java.util.ArrayList;
import java.util.List;

public class SchemaCache {

    private final TaminoStore store;
    private final List schemas;

    public SchemaCache(TaminoStore store) {
	this.store = store;
	this.schemas = new ArrayList();
    }
	
    public synchronized Schema lookup(String doctype) throws StoreException {
	Schema schema = lookupLocal(doctype);
	if (schema == null) {
	    schema = Schema.read(store, doctype, false);
	    if (schema == null)
		throw new StoreException("the schema for doctype '"+doctype+"' could not be found");
	    schemas.add(schema);
	}
	return schema;
    }
		
    public synchronized Schema lookupLocal(String doctype) {
	int max = schemas.size();
	for (int i = 0; i<max; i++) {
	    Schema schema = (Schema) schemas.get(i);
	    // A schema matches when it holds an element for doctype, so one cached schema can serve
	    // several doctypes; the earliest added match wins.
	    if (schema.lookupElement(doctype) != null)
		return schema;
	}
	return null;
    }
}
