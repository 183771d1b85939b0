package com.zallador.common.instrumentation.logging;

/**
 * Log4j message object for leaving a method.
 */
public class LogParmsExit extends LogParmsClassMethodMessage {

  protected LogParmsExit(String className, String methodName) {
    super(className, methodName, "RETURN");
  }
}
