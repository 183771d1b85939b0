package com.zallador.tamino.db.api.common;

/**
 * String helpers used throughout the API.
 */
public class TString {

  private TString() {
  }

  /**
   * Returns the string itself, or "" for null.
   */
  public static String stringize(String string) {
    return (string == null) ? "" : string;
  }

  /**
   * True for null and for "".
   */
  public static boolean isEmpty(String string) {
    return (string == null) || (string.length() == 0);
  }

  /**
   * True when the string is not empty and consists of decimal digits only.
   */
  public static boolean isNumber(String string) {
    if (isEmpty(string))
      return false;
    for (int i = 0; i < string.length(); i++) {
      if (!Character.isDigit(string.charAt(i)))
        return false;
    }
    return true;
  }
}
