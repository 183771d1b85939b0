package com.zallador.xtools.xapplication.common;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Helper class for string manipulations.
 *
 */
public class StringUtil {

  /**
   * Splits the given <code>String</code> into an array of substrings
   * at each occurrence of the delimiter. Empty substrings are kept.
   *
   * @param str the string to split
   * @param c the delimiter
   * @return an array of substrings
   */
  public static String[] split(String str, char c) {

    // Examples with ',': "a,,b" gives [a, "", b]; "a," gives [a, ""]; "" gives [""].
    if (str == null)
      throw new PreconditionViolation();

    int prev = 0;
    List lst = new ArrayList();
    while (true) {
      int idx = str.indexOf(c, prev);
      if (idx == -1)
        idx = str.length();
      String name = str.substring(prev, idx);
      lst.add(name);
      // Ends after the last segment, which runs to the end of the string.
      if (idx == str.length())
        break;
      prev = idx + 1;
    }

    String[] ar = new String[lst.size()];
    lst.toArray(ar);
    return ar;
  }
  
  
  /**
   * Splits the given <code>String</code> into a list of tokens, 
   * where each token is separated by a blank. 
   * 
   * @param content the string to split
   * @return a list of tokens
   */
  public static List splitWords(String content) {
    
    // Consecutive or edge blanks give empty tokens: "a  b" gives [a, "", b], "a " gives [a, ""].
    // An empty string gives an empty list.
    List result = new ArrayList();
    int lastIndex = 0;
    for (int nextIndex = content.indexOf(' '); nextIndex >= 0; nextIndex = content.indexOf(' ', lastIndex)) {
      result.add(content.substring(lastIndex, nextIndex));
      lastIndex = nextIndex + 1;
    }
    if (content.length() > 0)
      result.add(content.substring(lastIndex));
    
    return result;
  }
  
  /**
   * Splits a string containing multiple fields into a array of strings, where each
   * fields are delimited by blanks or commas.
   * 
   * @param stringList the string to slit
   * @return the array of substrings
   */
  public static String[] split(String stringList) {
    
    // Blanks and commas both delimit, and empty fields are dropped: "a, b,,c" gives [a, b, c].
    StringTokenizer tok = new StringTokenizer(stringList, ", ");
    String[] retStr = new String[tok.countTokens()];
    for (int i = 0; i < retStr.length; i++)
      retStr[i] = tok.nextToken();
    return retStr;
  }
  
  
  /**
   * Converts a <code>List</code> of strings to a <code>String</code> 
   * array.
   * 
   * @param lst the <code>List</code> to convert
   * @return the <code>String</code> array
   */
  public static String[] toArray(List lst) {
    
    String[] ar = new String[lst.size()];
    lst.toArray(ar);
    return ar;
  }
  
  public static String concat(String[] strings, String space) {

    // The separator goes only between elements: {"a","b"} with " " gives "a b"; an empty array
    // gives "".
    StringBuffer buffer = new StringBuffer();
    for (int i = 0; i < strings.length; i++) {
      if (i > 0)
        buffer.append(space);
      buffer.append(strings[i]);
    }
    return buffer.toString();
  }

  public static String removeWhitespace(String str) {
    
    int max = str.length();
    StringBuffer buffer = new StringBuffer(max);

    for (int i = 0; i < max; i ++ ) {
      char c = str.charAt(i);
      if ( ! Character.isWhitespace(c))
        buffer.append(c);
    }
    return buffer.toString();
  }
  
  public static boolean startsWithWord(String all, String word) {
  	
  	// True only if word is followed by whitespace: ("run x","run") is true, while ("run","run")
  	// and ("runner","run") are false.
  	if (all.startsWith(word) && (word.length() < all.length())) {
  		char c = all.charAt(word.length());
  		return Character.isWhitespace(c);
  	} else {
  		return false;
  	}
  }

  /** Compares two strings of which either may be null; two nulls are equal. */
  public static boolean equals(String left, String right) {
    return left == null ? right == null : left.equals(right);
  }
}
