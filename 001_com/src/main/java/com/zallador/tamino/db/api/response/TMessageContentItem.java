/*
 * Holds one parsed ino:message. The interpreter creates it with its three values and then appends
 * the message lines in document order. The echo and time readers read those lines back by index up
 * to getMessageLineCount.
 */
package com.zallador.tamino.db.api.response;

import java.util.ArrayList;
import java.util.List;

/**
 * An ino:message: its ino:returnvalue, the ino:code and text of its ino:messagetext, and its
 * message lines.
 */
public class TMessageContentItem extends TResponseContentItem {

  public static final String SPECIFIER = "message";

  private String returnValue = null;
  private String code = null;
  private String messageText = null;
  /**
   * Lines are kept in the order they were added.
   */
  private List messageLines = new ArrayList();

  public TMessageContentItem(String returnValue, String code, String messageText) {
    this.returnValue = returnValue;
    this.code = code;
    this.messageText = messageText;
  }

  public String getSpecifier() {
    return SPECIFIER;
  }

  public String getReturnValue() {
    return returnValue;
  }

  public String getCode() {
    return code;
  }

  public String getMessageText() {
    return messageText;
  }

  public void addMessageLine(TMessageLineContentItem messageLine) {
    messageLines.add(messageLine);
  }

  /**
   * The index-th message line, or null.
   */
  public TMessageLineContentItem getMessageLine(int index) {
    // An index out of range gives null rather than an exception.
    return (index >= 0 && index < messageLines.size())
           ? (TMessageLineContentItem) messageLines.get(index) : null;
  }

  public int getMessageLineCount() {
    return messageLines.size();
  }
}
