/*
 * Exception thrown when closing a connection fails, such as when the session cannot be ended; each
 * constructor passes its message and cause on to TConnectionException.
 */
package com.zallador.tamino.db.api.connection;

/**
 * Closing a connection failed.
 */
public class TConnectionCloseException extends TConnectionException {

  public TConnectionCloseException(String message) {
    super(message);
  }

  public TConnectionCloseException(String message, Exception nestedException) {
    super(message, nestedException);
  }

  public TConnectionCloseException(Exception nestedException) {
    super(nestedException);
  }
}
