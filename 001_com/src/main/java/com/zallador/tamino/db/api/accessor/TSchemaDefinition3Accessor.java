package com.zallador.tamino.db.api.accessor;

import com.zallador.tamino.db.api.response.TResponse;
import java.util.Iterator;

/**
 * Defines, undefines, reads and lists the TSD schemas the server keeps in its collection
 * ino:collection. A schema names itself and its collection in
 * xs:annotation/xs:appinfo/tsd:schemaInfo (attribute name, child tsd:collection).
 */
public interface TSchemaDefinition3Accessor extends TSchemaDefinition2Accessor {

  /**
   * The schema of the given name in the given collection, as the first XML object of the
   * response (none when there is no such schema).
   */
  public TResponse getSchema(String collectionName, String schemaName) throws TQueryException;

  /**
   * The names (Strings) of the schemas of the collection.
   */
  public Iterator getSchemaNames(String collectionName) throws TQueryException;

  /**
   * The names (Strings) of the collections schemas are defined for.
   */
  public Iterator getCollectionNames() throws TQueryException;
}
