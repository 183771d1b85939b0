package com.zallador.tamino.db.api.response;

/**
 * Says that a response answers an _xql query (xql:query or xql:result).
 */
public class TQueryContentItem extends TResponseContentItem {

  public static final String SPECIFIER = "query";

  private String query = null;

  public TQueryContentItem(String query) {
    this.query = query;
  }

  public String getSpecifier() {
    return SPECIFIER;
  }

  /**
   * The query as the server echoed it, or null.
   */
  public String getQuery() {
    return query;
  }
}
