/*
 * Signals a failed server invocation with a message, a nested cause, or both; subclasses narrow
 * down what kind of failure it was.
 */
package com.zallador.tamino.db.api.invocation;

import com.zallador.tamino.db.api.common.TException;

/**
 * An invocation of the server failed.
 */
public class TInvocationException extends TException {

  public TInvocationException(String message) {
    super(message);
  }

  public TInvocationException(String message, Exception nestedException) {
    super(message, nestedException);
  }

  public TInvocationException(Exception nestedException) {
    super(nestedException);
  }
}
