package com.zallador.tamino.db.api.response;

/**
 * An ino:object: a document the request stored, with its ino:id.
 */
public class TObjectContentItem extends TResponseContentItem {

  public static final String SPECIFIER = "object";

  private String id = null;

  public TObjectContentItem(String id) {
    this.id = id;
  }

  public String getSpecifier() {
    return SPECIFIER;
  }

  public String getId() {
    return id;
  }
}
