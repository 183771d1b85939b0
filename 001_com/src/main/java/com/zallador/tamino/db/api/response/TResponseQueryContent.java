package com.zallador.tamino.db.api.response;

import com.zallador.tamino.db.api.objectModel.TXMLObject;
import java.util.ArrayList;
import java.util.List;

/**
 * The result of a query: the XML objects it returned, or the text of a scalar result.
 */
public class TResponseQueryContent {

  private List objects = new ArrayList();
  private StringBuffer text = new StringBuffer();

  public void addXMLObject(TXMLObject xmlObject) {
    objects.add(xmlObject);
  }

  public void addText(String text) {
    this.text.append(text);
  }

  public List getXMLObjects() {
    return objects;
  }

  public int size() {
    return objects.size();
  }

  public TXMLObject getFirstXMLObject() {
    return objects.isEmpty() ? null : (TXMLObject) objects.get(0);
  }

  public String getText() {
    return text.toString().trim();
  }
}
