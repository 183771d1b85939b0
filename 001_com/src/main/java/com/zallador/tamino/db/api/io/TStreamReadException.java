package com.zallador.tamino.db.api.io;

import com.zallador.tamino.db.api.common.TException;

/**
 * A TStreamable could not be read from a stream.
 */
public class TStreamReadException extends TException {

  public TStreamReadException(String message) {
    super(message);
  }

  public TStreamReadException(String message, Exception nestedException) {
    super(message, nestedException);
  }

  public TStreamReadException(Exception nestedException) {
    super(nestedException);
  }
}
