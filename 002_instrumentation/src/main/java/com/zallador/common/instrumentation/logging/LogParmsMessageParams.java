/*
 * Pairs a message text with its parameter array and renders both as the message followed by the
 * parameters, in parentheses, formatted by LogParmsObjArray.
 */
package com.zallador.common.instrumentation.logging;

/**
 * Log4j message object: message and parameters.
 */
public class LogParmsMessageParams {
  private String message;
  private Object[] params;

  protected LogParmsMessageParams(String message, Object[] params) {
    this.message = message;
    this.params = params;
  }

  public String toString() {
    return message + " (" + new LogParmsObjArray(params) + ")";
  }
}
