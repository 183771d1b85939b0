/*
 * Encodes credential text as Base64 over its UTF-8 bytes through one lazily created shared
 * instance; for example, "a:b" becomes "YTpi".
 */
package com.zallador.tamino.db.api.invocation;

import java.io.UnsupportedEncodingException;
import java.util.Base64;

/**
 * Base64 encoding of "userId:password", as the BASIC scheme sends it.
 */
public class TBase64EncodingStrategy implements TEncodingStrategy {

  private static TBase64EncodingStrategy singleton = null;

  protected TBase64EncodingStrategy() {
  }

  public static synchronized TBase64EncodingStrategy getInstance() {
    if (singleton == null)
      singleton = new TBase64EncodingStrategy();
    return singleton;
  }

  public String encode(String text) {
    try {
      return Base64.getEncoder().encodeToString(text.getBytes("UTF-8"));
    } catch (UnsupportedEncodingException e) {
      // Every Java platform is required to support UTF-8, so this branch is not expected to run.
      throw new IllegalStateException(e.toString());
    }
  }
}
