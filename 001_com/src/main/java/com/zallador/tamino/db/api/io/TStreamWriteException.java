package com.zallador.tamino.db.api.io;

import com.zallador.tamino.db.api.common.TException;

/**
 * A TStreamable could not be written to a stream.
 */
public class TStreamWriteException extends TException {

  public TStreamWriteException(String message) {
    super(message);
  }

  public TStreamWriteException(String message, Exception nestedException) {
    super(message, nestedException);
  }

  public TStreamWriteException(Exception nestedException) {
    super(nestedException);
  }
}
