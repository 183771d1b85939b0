package com.zallador.tamino.db.api.objectModel;

import com.zallador.tamino.db.api.common.TException;

/**
 * An XML object iterator could not move, fetch or close.
 */
public class TIteratorException extends TException {

  public TIteratorException(String message) {
    super(message);
  }

  public TIteratorException(String message, Exception nestedException) {
    super(message, nestedException);
  }

  public TIteratorException(Exception nestedException) {
    super(nestedException);
  }
}
