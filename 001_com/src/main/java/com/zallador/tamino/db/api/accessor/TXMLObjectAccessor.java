package com.zallador.tamino.db.api.accessor;

import com.zallador.tamino.db.api.objectModel.TXMLObject;
import com.zallador.tamino.db.api.response.TResponse;

/**
 * Stores, queries, retrieves and deletes the XML objects of a collection.
 */
public interface TXMLObjectAccessor {

  /**
   * All XML objects the query selects, in one response.
   */
  public TResponse query(TQuery query) throws TQueryException;

  /**
   * The XML objects the query selects, fetched through a cursor, quantity objects at a time.
   */
  public TResponse query(TQuery query, int quantity) throws TQueryException;

  /**
   * Stores the object as a new document; the object gets the document's ino:id.
   */
  public TResponse insert(TXMLObject xmlObject) throws TAccessorException;

  /**
   * Replaces the document of the object's ino:id (or name) by the object.
   */
  public TResponse update(TXMLObject xmlObject) throws TAccessorException;

  public TResponse delete(TXMLObject xmlObject) throws TAccessorException;

  /**
   * Reads the object's document back from the server into the object, with its Last-Modified.
   */
  public TXMLObject retrieve(TXMLObject xmlObject) throws TAccessorException;
}
