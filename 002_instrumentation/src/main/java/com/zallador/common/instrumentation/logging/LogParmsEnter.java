package com.zallador.common.instrumentation.logging;

/**
 * Log4j message object for entering a method.
 */
public class LogParmsEnter extends LogParmsClassMethodMessage {

  protected LogParmsEnter(String className, String methodName) {
    super(className, methodName, "ENTRY");
  }
}
