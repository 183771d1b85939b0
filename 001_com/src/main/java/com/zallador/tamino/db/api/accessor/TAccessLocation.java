package com.zallador.tamino.db.api.accessor;

/**
 * Where an accessor works: the collection of the database its requests go to ("" for the
 * database itself).
 */
public class TAccessLocation implements Cloneable {

  private String collection = null;

  protected TAccessLocation(String collection) {
    this.collection = (collection == null) ? "" : collection;
  }

  public static TAccessLocation newInstance(String collection) {
    return new TAccessLocation(collection);
  }

  public String getCollection() {
    return collection;
  }

  public void setCollection(String collection) {
    this.collection = (collection == null) ? "" : collection;
  }

  public Object clone() {
    try {
      return super.clone();
    } catch (CloneNotSupportedException e) {
      throw new InternalError(e.toString());
    }
  }

  public String toString() {
    return "Collection=" + collection;
  }
}
