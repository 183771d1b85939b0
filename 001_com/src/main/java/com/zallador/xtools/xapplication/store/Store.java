package com.zallador.xtools.xapplication.store;

import com.zallador.xtools.xapplication.businessdocument.Schema;

import org.jdom.Element;

/**
 * Store interface.
 * The store supports document retrieval, storage and querying. All methods may throw a
 * UnsupportedOperationException.
 */
public interface Store {

  /**
   * Returns true if this store is in transaction mode
   * 
   * @return true if this store is in transaction mode
   */
  public boolean inTransaction();

  /**
   * Start a transaction. Changes to this store are isolated in this transaction until
   * commitTransaction is called. To reset the transaction call rollbackTransaction.
   * 
   * @throws StoreException may be thrown by a store if it is already in transaction mode
   */
  public void startTransaction() throws StoreException;

  /**
   * Commits the transaction. Any updates are committed to the store.
   * 
   * @throws StoreException may be thrown if there was a concurrent transaction or update.
   *   In this case no update is committed.
   */
  public void commitTransaction() throws StoreException;

  /**
   * Rolls back the transaction. Any pending updates are discarded.
   * 
   * @throws StoreException may be thrown by a store if it is not in transaction mode
   */
  public void rollbackTransaction() throws StoreException;

  /**
   * Retrieve a document root element from the store.
   * 
   * @param id document identifier
   * @return root element
   * @throws StoreException if the document is not in this store
   */
  public Element read(String id) throws StoreException;

  /**
   * Retrieve a document root element from the store and store the comittedDate.
   * If successful, the contents of comittedDate is set to the committed data of the document, otherwise
   * comittedDate remains unchanged.
   * 
   * @param id document identifier
   * @param comittedDate return value if the element was read successfully
   * @return root element
   * @throws StoreException if the document is not in this store
   */
  public Element read(String id, Timestamp comittedDate) throws StoreException;

  /**
   * Returns the document's identifier.
   * 
   * @param elem root element
   * @return document identifier
   */
  public String getId(Element elem);

  /**
   * Returns an identifier query for root.
   * 
   * @param elem root element
   * @return identifier query
   */
  public String getIdQuery(Element elem);

  /**
   * Returns an iterator of all matching root elements.
   * 
   * @param query database query condition defined using getIdQuery()
   * @return iterator Iterator of matching root elements
   * @throws StoreException if the store cannot execute the query
   */
  public ElementIterator query(String query) throws StoreException;

  /**
   * Returns an iterator of all matching root elements.
   * 
   * @param query database query condition defined using getIdQuery()
   * @param pageSize number of elements to read with each query call from the store
   * @return iterator Iterator of matching root elements
   * @throws StoreException if the store cannot execute the query
   */
  public ElementIterator query(String query, int pageSize) throws StoreException;

  /**
   * Get the number of elements matching a query condition,
   * 
   * @param query database query condition
   * @return element count
   * @throws StoreException if the store cannot execute the query
   */
  public int count(String query) throws StoreException;

  /**
   * Insert a new root element into the store.
   * 
   * @param doctype document type (e.g. Tamino schema name)
   * @param root root element
   * @throws StoreException if insert fails (e.g. document exists)
   */
  public void insert(String doctype, Element root) throws StoreException;

  /**
   * Insert a new root element into the store.
   * If insert was succesfull, comittedDate contains the comittedDate of the new element.
   * 
   * @param doctype document type (e.g. Tamino schema name)
   * @param root root element
   * @param comittedDate return value of the document's timestamp
   * @throws StoreException if insert fails (e.g. document exists)
   */
  public void insert(String doctype, Element root, Timestamp comittedDate) throws
      StoreException;

  /**
   * Update a root element in the store.
   * 
   * @param doctype document type (e.g. Tamino schema name)
   * @param root root element
   * @throws StoreException if update fails (e.g. document does not exist)
   */
  public void update(String doctype, Element root) throws StoreException;

  /**
   * Update a root element in the store if the modification date matches.
   * The contents of committedDate is compared with the store's document and if they
   * are identical, the document is updated. If the update was successful, comittedDate
   * contains the new comittedDate of the updated object.
   * 
   * @param type document type
   * @param root root element
   * @param committedDate date of last known concurrency state as returned by read or previous update
   * @throws DeletedDocumentException if the document has been deleted
   * @throws UpdateConflictException if committedDate does not match the store's document's committedDate
   * @throws UpdateAssertionFailed if the committedDate will become non unique after commit
   * @throws StoreException if update fails for another reason
   */
  public void update(String type, Element root, Timestamp committedDate) throws
      DeletedDocumentException,
      UpdateConflictException, UpdateAssertionFailed, StoreException;

  /**
   * Delete a root element from the store.
   * 
   * @param doctype document type (e.g. Tamino schema name)
   * @param root root element
   * @throws StoreException if deletion fails
   */
  public void delete(String doctype, Element root) throws StoreException;
  
  /**
   * Delete a root element from the store if the modification date matches
   * The contents of committedDate is compared with the store's document and if they
   * are identical, the document is deleted.
   * 
   * @param doctype document type
   * @param root root element
   * @param committedDate date of last known concurrency state as returned by read or previous update
   * @throws StoreException if delete fails
   */
  public void delete(String doctype, Element root, Timestamp committedDate) throws StoreException;

  /**
   * Return the current number of open query result iterators. This is only used for testing purposes
   * and may not be supported by every implementation.
   * 
   * @return the current number of open query result iterators
   */
  public int getIteratorCount();
  
  /**
   * Returns true if the element may be committed to this store.
   * 
   * @param element root element
   * @param schema schema of the element
   * @return true if the element may be committed
   * @throws StoreException if the check fails
   */
  public boolean isCommittable(Element element, Schema schema) throws StoreException;

  /**
   * Declares a namespace prefix for the queries of this store. This may not be supported by every
   * implementation.
   */
  public void addNamespace(String prefix, String uri) throws StoreException;
}
