package com.zallador.tamino.db.api.objectModel.dom;

import com.zallador.tamino.db.api.objectModel.TXMLObjectModel;

/**
 * The DOM object model: XML objects of responses are DOM elements. It is the API's default
 * object model (TPreference).
 */
public class TDOMObjectModel extends TXMLObjectModel {

  private static TDOMObjectModel singleton = null;

  protected TDOMObjectModel() {
    super("DOM", TDOMInputStreamInterpreter.class);
  }

  public static synchronized TDOMObjectModel getInstance() {
    if (singleton == null)
      singleton = new TDOMObjectModel();
    return singleton;
  }
}
