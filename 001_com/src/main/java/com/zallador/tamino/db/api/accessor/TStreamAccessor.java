package com.zallador.tamino.db.api.accessor;

import com.zallador.tamino.db.api.io.TInputStream;
import com.zallador.tamino.db.api.objectModel.TXMLObject;

/**
 * Sends the requests of a collection and returns the server's responses as they came, as
 * streams; the XML object and schema accessors build on it.
 */
public interface TStreamAccessor {

  public TAccessLocation getAccessLocation();

  /**
   * The response to an _xql query.
   */
  public TInputStream query(TQuery query) throws TQueryException;

  /**
   * The first page of an _xql query's result, opening a cursor over the rest.
   */
  public TInputStream query(TQuery query, int quantity) throws TQueryException;

  /**
   * Stores the object (_process): a new document, or the one of the object's ino:id.
   */
  public TInputStream process(TXMLObject xmlObject) throws TAccessorException;

  /**
   * Deletes the documents the query selects (_delete).
   */
  public TInputStream delete(TQuery query) throws TAccessorException;

  /**
   * The stored document of the object, found by its name or else its ino:id.
   */
  public TInputStream retrieve(TXMLObject xmlObject) throws TAccessorException;

  public TInputStream define(TXMLObject schemaObject) throws TDefineException;

  public TInputStream undefine(String collectionName, String schemaName) throws TUndefineException;

  /**
   * A page of the cursor's result (position counts from 1).
   */
  public TInputStream fetchCursor(String handle, int position, int quantity) throws TAccessorException;

  public TInputStream closeCursor(String handle) throws TAccessorException;
}
