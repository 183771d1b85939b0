package com.zallador.tamino.db.api.response;

/**
 * Says that a response answers an _xquery query.
 */
public class TXQueryContentItem extends TResponseContentItem {

  public static final String SPECIFIER = "xquery";

  public String getSpecifier() {
    return SPECIFIER;
  }
}
