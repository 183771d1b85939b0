package com.zallador.tamino.db.api.invocation;

/**
 * The request could not be sent or the server answered with an HTTP failure.
 */
public class TCommunicationException extends TInvocationException {

  public TCommunicationException(String message) {
    super(message);
  }

  public TCommunicationException(String message, Exception nestedException) {
    super(message, nestedException);
  }

  public TCommunicationException(Exception nestedException) {
    super(nestedException);
  }
}
