package com.zallador.tamino.db.api.namespace;

/**
 * An XML namespace: its prefix and URI.
 */
public interface TNamespace {

  public String getPrefix();

  public String getUri();
}
