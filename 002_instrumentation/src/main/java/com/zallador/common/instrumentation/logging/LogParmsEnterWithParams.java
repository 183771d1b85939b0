package com.zallador.common.instrumentation.logging;

/**
 * Log4j message object for entering a method with its parameters.
 */
public class LogParmsEnterWithParams extends LogParmsClassMethodMessageParams {

  protected LogParmsEnterWithParams(String className, String methodName, Object[] params) {
    super(className, methodName, "ENTRY", params);
  }
}
