package com.zallador.tamino.db.api.connection;

/**
 * The session state sent back by the server does not fit the one held by the client.
 */
public class TTransactionModeUpdateException extends TConnectionException {

  public TTransactionModeUpdateException(String message) {
    super(message);
  }

  public TTransactionModeUpdateException(String message, Exception nestedException) {
    super(message, nestedException);
  }

  public TTransactionModeUpdateException(Exception nestedException) {
    super(nestedException);
  }
}
