package com.zallador.tamino.db.api.objectModel.jdom;

import com.zallador.tamino.db.api.objectModel.TXMLObjectModel;

/**
 * The JDOM object model: XML objects of responses are JDOM elements.
 */
public class TJDOMObjectModel extends TXMLObjectModel {

  private static TJDOMObjectModel singleton = null;

  protected TJDOMObjectModel() {
    super("JDOM", TJDOMInputStreamInterpreter.class);
  }

  public static synchronized TJDOMObjectModel getInstance() {
    if (singleton == null)
      singleton = new TJDOMObjectModel();
    return singleton;
  }
}
