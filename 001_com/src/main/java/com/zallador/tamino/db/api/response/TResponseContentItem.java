package com.zallador.tamino.db.api.response;

/**
 * One item of information of a response, named by its specifier.
 */
public abstract class TResponseContentItem {

  public abstract String getSpecifier();
}
