package com.zallador.tamino.db.api.namespace;

/**
 * A name (element or attribute) of a namespace.
 */
public abstract class TNamespaceObject {

  private String name = null;
  private String type = null;

  public TNamespaceObject(String name, String type) {
    this.name = name;
    this.type = type;
  }

  /**
   * The local name, e.g. "sessionid".
   */
  public String getName() {
    return name;
  }

  /**
   * "Element" or "Attribute".
   */
  public String getType() {
    return type;
  }

  /**
   * The prefixed name, e.g. "ino:sessionid".
   */
  public abstract String getQualifiedName();

  public String toString() {
    return getQualifiedName();
  }
}
