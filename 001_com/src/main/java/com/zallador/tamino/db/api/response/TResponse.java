package com.zallador.tamino.db.api.response;

import com.zallador.tamino.db.api.objectModel.TNonXMLObjectIterator;
import com.zallador.tamino.db.api.objectModel.TXMLObject;
import com.zallador.tamino.db.api.objectModel.TXMLObjectIterator;

/**
 * A server response as the accessors hand it out: the XML objects it returned and its return
 * value.
 */
public interface TResponse {

  /**
   * The XML objects of a query; an empty iterator for responses without any.
   */
  public TXMLObjectIterator getXMLObjectIterator();

  public TNonXMLObjectIterator getNonXMLObjectIterator();

  /**
   * The first XML object of the response, or null.
   */
  public TXMLObject getFirstXMLObject();

  /**
   * The return value of the response's first message ("0" for success), or "" without one.
   */
  public String getReturnValue();

  /**
   * The text of a scalar query result, e.g. of count(...); "" when the result holds elements.
   */
  public String getQueryContentAsString();
}
