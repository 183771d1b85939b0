package com.zallador.tamino.db.api.command;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * A command or parameter together with its value.
 */
public class TCommandItemPair {

  private TCommandItem key = null;
  private TCommandItem value = null;

  public TCommandItemPair(TCommandItem key, TCommandItem value) {
    this.key = key;
    this.value = value;
  }

  public TCommandItem getKey() {
    return key;
  }

  public TCommandItem getValue() {
    return value;
  }

  /**
   * The pair as a query string item, e.g. "_diagnose=ping"; the value is URL encoded.
   */
  public String toString() {
    String text = (value == null || value.toString() == null) ? "" : value.toString();
    try {
      text = URLEncoder.encode(text, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      // UTF-8 is always supported
    }
    return key + "=" + text;
  }
}
