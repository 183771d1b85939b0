package com.zallador.tamino.db.api.objectModel;

/**
 * Walks the XML objects of a query result, forwards and backwards. A result bigger than one
 * page is fetched page by page through its server cursor, which close releases.
 */
public interface TXMLObjectIterator {

  public boolean hasNext();

  public TXMLObject next() throws TIteratorException, TNoSuchXMLObjectException;

  public boolean hasPrevious();

  public TXMLObject previous() throws TIteratorException, TNoSuchXMLObjectException;

  /**
   * True when moving by the given number of objects stays within the result (0 = before the
   * first object, size = after the last).
   */
  public boolean canMoveBy(int count) throws TIteratorException;

  public void moveBy(int count) throws TIteratorException, TNoSuchXMLObjectException;

  /**
   * Moves before the first object.
   */
  public void reset() throws TIteratorException;

  public void close() throws TIteratorException;
}
