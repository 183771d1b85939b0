/*
 * Supplies JDOM objects for TInputStreamInterpreter; DOMBuilder converts each DOM element it
 * receives into a new JDOM element, so the object is detached from the DOM tree.
 */
package com.zallador.tamino.db.api.objectModel.jdom;

import com.zallador.tamino.db.api.objectModel.TXMLObject;
import com.zallador.tamino.db.api.response.TInputStreamInterpreter;
import org.jdom.input.DOMBuilder;

/**
 * Interprets responses into JDOM XML objects.
 */
public class TJDOMInputStreamInterpreter extends TInputStreamInterpreter {

  public TJDOMInputStreamInterpreter() {
  }

  protected TXMLObject newXMLObject(org.w3c.dom.Element element) {
    return new TJDOMObject(new DOMBuilder().build(element));
  }
}
