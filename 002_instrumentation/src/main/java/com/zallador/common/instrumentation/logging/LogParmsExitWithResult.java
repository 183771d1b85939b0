package com.zallador.common.instrumentation.logging;

/**
 * Log4j message object for leaving a method with its result.
 */
public class LogParmsExitWithResult extends LogParmsClassMethodMessage {

  protected LogParmsExitWithResult(String className, String methodName, Object result) {
    super(className, methodName, "RETURN " + result);
  }
}
