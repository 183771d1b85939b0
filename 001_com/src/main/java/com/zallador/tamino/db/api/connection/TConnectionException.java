package com.zallador.tamino.db.api.connection;

import com.zallador.tamino.db.api.common.TException;

/**
 * Base of the failures that concern a connection: the server cannot be reached, a transaction or transaction mode fails.
 */
public class TConnectionException extends TException {

  public TConnectionException(String message) {
    super(message);
  }

  public TConnectionException(String message, Exception nestedException) {
    super(message, nestedException);
  }

  public TConnectionException(Exception nestedException) {
    super(nestedException);
  }
}
