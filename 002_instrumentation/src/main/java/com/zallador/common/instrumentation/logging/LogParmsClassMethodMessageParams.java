/*
 * Extends the class, method and message log text with a parameter array, which toString appends in
 * parentheses through LogParmsObjArray each time the text is built.
 */
package com.zallador.common.instrumentation.logging;

/**
 * Log4j message object: class, method, message and parameters.
 */
public class LogParmsClassMethodMessageParams extends LogParmsClassMethodMessage {
  private Object[] params;

  protected LogParmsClassMethodMessageParams(String className, String methodName, String message,
      Object[] params) {
    super(className, methodName, message);
    this.params = params;
  }

  public String toString() {
    // For class Foo, method bar and message ENTRY this yields "Foo.bar: ENTRY (", then the
    // formatted parameters, then ")".
    return super.toString() + " (" + new LogParmsObjArray(params) + ")";
  }
}
