/*
 * A TInvocationException for a request that could not be written; TInvocationRequestWriter
 * declares it for writing each part and for closing.
 */
package com.zallador.tamino.db.api.invocation;

/**
 * The request to the server could not be written.
 */
public class TInvocationRequestNotWritableException extends TInvocationException {

  public TInvocationRequestNotWritableException(String message) {
    super(message);
  }

  public TInvocationRequestNotWritableException(String message, Exception nestedException) {
    super(message, nestedException);
  }

  public TInvocationRequestNotWritableException(Exception nestedException) {
    super(nestedException);
  }
}
