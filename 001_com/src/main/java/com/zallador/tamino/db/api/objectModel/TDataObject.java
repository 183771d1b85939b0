package com.zallador.tamino.db.api.objectModel;

/**
 * A document as the database holds it: its id (ino:id) and name, the collection and doctype it
 * is stored in, and the time it was last modified there.
 */
public abstract class TDataObject {

  private String collection = "";
  private String doctype = "";
  private String lastModified = null;

  public abstract String getId();

  /**
   * Sets the id; "" removes it.
   */
  public abstract void setId(String id);

  public abstract String getDocname();

  /**
   * Sets the document name; "" removes it.
   */
  public abstract void setDocname(String docname);

  public String getCollection() {
    return collection;
  }

  public void setCollection(String collection) {
    this.collection = (collection == null) ? "" : collection;
  }

  public String getDoctype() {
    return doctype;
  }

  public void setDoctype(String doctype) {
    this.doctype = (doctype == null) ? "" : doctype;
  }

  /**
   * The server's Last-Modified of the document as of the last retrieve, or null when it was
   * not retrieved yet.
   */
  public String getLastModified() {
    return lastModified;
  }

  public void setLastModified(String lastModified) {
    this.lastModified = lastModified;
  }
}
