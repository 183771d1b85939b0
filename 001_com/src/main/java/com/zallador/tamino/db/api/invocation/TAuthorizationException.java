/*
 * Invocation failure for refused credentials; its constructors take a message, a message with a
 * cause, or a cause alone, and pass them to TInvocationException.
 */
package com.zallador.tamino.db.api.invocation;

/**
 * The server refused the user id and password.
 */
public class TAuthorizationException extends TInvocationException {

  public TAuthorizationException(String message) {
    super(message);
  }

  public TAuthorizationException(String message, Exception nestedException) {
    super(message, nestedException);
  }

  public TAuthorizationException(Exception nestedException) {
    super(nestedException);
  }
}
