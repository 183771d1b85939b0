package com.zallador.tamino.db.api.connection;

/**
 * Switching a connection between auto-commit and local transaction mode failed.
 */
public class TTransactionModeChangeException extends TConnectionException {

  public TTransactionModeChangeException(String message) {
    super(message);
  }

  public TTransactionModeChangeException(String message, Exception nestedException) {
    super(message, nestedException);
  }

  public TTransactionModeChangeException(Exception nestedException) {
    super(nestedException);
  }
}
