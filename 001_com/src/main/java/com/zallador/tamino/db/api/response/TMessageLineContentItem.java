/*
 * One ino:messageline. Its subject is "" when the attribute is missing, because the interpreter
 * reads it with getAttributeNS.
 */
package com.zallador.tamino.db.api.response;

/**
 * An ino:messageline: its ino:subject and its text.
 */
public class TMessageLineContentItem extends TResponseContentItem {

  public static final String SPECIFIER = "messageline";

  private String subject = null;
  private String text = null;

  public TMessageLineContentItem(String subject, String text) {
    this.subject = subject;
    this.text = text;
  }

  public String getSpecifier() {
    return SPECIFIER;
  }

  public String getSubject() {
    return subject;
  }

  public String getText() {
    return text;
  }
}
