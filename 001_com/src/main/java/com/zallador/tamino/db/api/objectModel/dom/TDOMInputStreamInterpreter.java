/*
 * Supplies DOM objects for TInputStreamInterpreter; each element is wrapped directly rather than
 * copied, so changing the object changes that element.
 */
package com.zallador.tamino.db.api.objectModel.dom;

import com.zallador.tamino.db.api.objectModel.TXMLObject;
import com.zallador.tamino.db.api.response.TInputStreamInterpreter;

/**
 * Interprets responses into DOM XML objects.
 */
public class TDOMInputStreamInterpreter extends TInputStreamInterpreter {

  public TDOMInputStreamInterpreter() {
  }

  protected TXMLObject newXMLObject(org.w3c.dom.Element element) {
    return new TDOMObject(element);
  }
}
