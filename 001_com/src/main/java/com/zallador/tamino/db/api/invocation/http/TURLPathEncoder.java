package com.zallador.tamino.db.api.invocation.http;

import java.io.UnsupportedEncodingException;

/**
 * Percent-encodes the characters of a URL that may not stand in it as they are (spaces,
 * non-ASCII, quotes ...). The characters that structure a URL (":" "/" "@" "?" "&" "=" "%" ...)
 * are kept, so "ino:collection" reaches the server as it is.
 */
public class TURLPathEncoder {

  private static final String KEPT = "-._~:/?#[]@!$&'()*+,;=%";
  private static TURLPathEncoder singleton = null;

  protected TURLPathEncoder() {
  }

  public static synchronized TURLPathEncoder getInstance() {
    if (singleton == null)
      singleton = new TURLPathEncoder();
    return singleton;
  }

  public String encode(String url) {
    StringBuffer result = new StringBuffer();
    try {
      byte[] bytes = url.getBytes("UTF-8");
      for (int i = 0; i < bytes.length; i++) {
        int c = bytes[i] & 0xff;
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
            || (c < 128 && KEPT.indexOf(c) >= 0)) {
          result.append((char) c);
        } else {
          result.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
                .append(Character.toUpperCase(Character.forDigit(c & 15, 16)));
        }
      }
    } catch (UnsupportedEncodingException e) {
      return url;
    }
    return result.toString();
  }
}
