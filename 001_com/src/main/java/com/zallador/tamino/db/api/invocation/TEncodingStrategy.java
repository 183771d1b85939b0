package com.zallador.tamino.db.api.invocation;

/**
 * Encodes the credentials of an authorization scheme.
 */
public interface TEncodingStrategy {

  public String encode(String text);
}
