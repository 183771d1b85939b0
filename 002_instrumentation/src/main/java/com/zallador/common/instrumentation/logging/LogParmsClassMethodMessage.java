package com.zallador.common.instrumentation.logging;

/**
 * Log4j message object: class, method and message, formatted only when log4j prints it.
 */
public class LogParmsClassMethodMessage {
  protected String className;
  protected String methodName;
  protected String message;

  protected LogParmsClassMethodMessage(String className, String methodName, String message) {
    this.className = className;
    this.methodName = methodName;
    this.message = message;
  }

  public String toString() {
    return className + "." + methodName + ": " + message;
  }
}
