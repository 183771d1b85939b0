package com.zallador.tamino.db.api.accessor;

/**
 * A query could not be executed; the server's message is kept as the nested TAccessFailureMessage.
 */
public class TQueryException extends TAccessorException {

  public TQueryException(String message) {
    super(message);
  }

  public TQueryException(String message, Exception nestedException) {
    super(message, nestedException);
  }

  public TQueryException(Exception nestedException) {
    super(nestedException);
  }
}
