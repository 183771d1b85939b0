package com.zallador.tamino.db.api.objectModel;

import com.zallador.tamino.db.api.io.TInputStream;

/**
 * Walks the documents of a query result as streams of their stored content.
 */
public interface TNonXMLObjectIterator {

  public boolean hasNext();

  public TInputStream next() throws TIteratorException, TNoSuchXMLObjectException;

  public void close() throws TIteratorException;
}
