package com.zallador.tamino.db.api.common;

/**
 * The parts of a message the server sends back with a failing return value
 * (ino:message ino:returnvalue, ino:messagetext ino:code, ino:messageline).
 */
public interface TAccessFailureMessage {

  public String getReturnValue();

  public String getCode();

  public String getMessageText();

  public String getMessageLine();
}
