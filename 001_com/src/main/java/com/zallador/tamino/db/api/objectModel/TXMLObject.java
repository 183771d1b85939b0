package com.zallador.tamino.db.api.objectModel;

import com.zallador.tamino.db.api.io.TStreamReadException;
import com.zallador.tamino.db.api.io.TStreamable;
import com.zallador.tamino.db.api.objectModel.dom.TDOMObject;
import com.zallador.tamino.db.api.objectModel.jdom.TJDOMObject;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

/**
 * An XML document of the database, held as the root element of an object model (a JDOM or a
 * DOM element). Its id and name are the ino:id and ino:docname attributes of that element.
 */
public abstract class TXMLObject extends TDataObject implements TStreamable {

  /**
   * The object for an org.jdom.Element or an org.w3c.dom.Element.
   */
  public static TXMLObject newInstance(Object element) {
    if (element instanceof org.jdom.Element)
      return new TJDOMObject((org.jdom.Element) element);
    if (element instanceof org.w3c.dom.Element)
      return new TDOMObject((org.w3c.dom.Element) element);
    throw new IllegalArgumentException("No XML object model for " + element);
  }

  /**
   * The root element (org.jdom.Element or org.w3c.dom.Element).
   */
  public abstract Object getElement();

  public String getContentType() {
    return "text/xml";
  }

  public void readFrom(InputStream in, String encoding) throws TStreamReadException {
    try {
      readFrom(new InputStreamReader(in, encoding));
    } catch (UnsupportedEncodingException e) {
      throw new TStreamReadException("Unknown encoding " + encoding, e);
    }
  }

  public void readFrom(Reader reader, String encoding) throws TStreamReadException {
    readFrom(reader);
  }

  public String toString() {
    return getClass().getName() + "[id=" + getId() + ", doctype=" + getDoctype() + "]";
  }
}
