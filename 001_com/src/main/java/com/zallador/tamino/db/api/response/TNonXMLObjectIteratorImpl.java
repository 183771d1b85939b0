/*
 * Turns each XML object of a wrapped iterator into the stream of that object, retrieved by the
 * accessor. hasNext and close delegate to the wrapped iterator, so its position and any cursor it
 * holds decide the walk and its release.
 */
package com.zallador.tamino.db.api.response;

import com.zallador.tamino.db.api.accessor.TAbstractAccessor;
import com.zallador.tamino.db.api.accessor.TStreamAccessor;
import com.zallador.tamino.db.api.common.TException;
import com.zallador.tamino.db.api.io.TInputStream;
import com.zallador.tamino.db.api.objectModel.TIteratorException;
import com.zallador.tamino.db.api.objectModel.TNonXMLObjectIterator;
import com.zallador.tamino.db.api.objectModel.TNoSuchXMLObjectException;
import com.zallador.tamino.db.api.objectModel.TXMLObject;
import com.zallador.tamino.db.api.objectModel.TXMLObjectIterator;

/**
 * Iterates over the documents of a query result as they are stored, unparsed: each object the
 * query returned is retrieved by its name (or id) through the helper stream accessor.
 */
public class TNonXMLObjectIteratorImpl implements TNonXMLObjectIterator {

  private TXMLObjectIterator xmlObjectIterator = null;
  /**
   * next casts this to TStreamAccessor, so another accessor type fails with a ClassCastException.
   */
  private TAbstractAccessor accessor = null;

  public TNonXMLObjectIteratorImpl(TXMLObjectIterator xmlObjectIterator, TAbstractAccessor accessor) {
    this.xmlObjectIterator = xmlObjectIterator;
    this.accessor = accessor;
  }

  public boolean hasNext() {
    return xmlObjectIterator.hasNext();
  }

  public TInputStream next() throws TIteratorException, TNoSuchXMLObjectException {
    // The wrapped iterator advances before the accessor is checked, so a missing accessor still
    // uses up one object.
    TXMLObject xmlObject = xmlObjectIterator.next();
    if (accessor == null)
      throw new TIteratorException("No accessor to retrieve the object with.");
    try {
      return ((TStreamAccessor) accessor).retrieve(xmlObject);
    } catch (TException e) {
      throw new TIteratorException("Object " + xmlObject + " could not be retrieved.", e);
    }
  }

  public void close() throws TIteratorException {
    xmlObjectIterator.close();
  }
}
