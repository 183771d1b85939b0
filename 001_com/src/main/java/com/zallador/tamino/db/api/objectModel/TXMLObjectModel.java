package com.zallador.tamino.db.api.objectModel;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An object model (JDOM, DOM) the XML objects of responses are built in: the class that
 * interprets responses into it, and the properties that class is given.
 */
public abstract class TXMLObjectModel {

  private String name = null;
  private Class inputStreamInterpreterClass = null;
  private Map properties = new LinkedHashMap();

  protected TXMLObjectModel(String name, Class inputStreamInterpreterClass) {
    this.name = name;
    this.inputStreamInterpreterClass = inputStreamInterpreterClass;
  }

  public String getName() {
    return name;
  }

  public Class getInputStreamInterpreterClass() {
    return inputStreamInterpreterClass;
  }

  public void setProperty(String key, Object value) {
    properties.put(key, value);
  }

  /**
   * The property keys, in the order of getPropertyIterator.
   */
  public Iterator getPropertyKeyIterator() {
    return properties.keySet().iterator();
  }

  public Iterator getPropertyIterator() {
    return properties.values().iterator();
  }

  public String toString() {
    return name;
  }
}
