package com.zallador.tamino.db.api.objectModel;

import com.zallador.tamino.db.api.common.TException;

/**
 * There is no XML object at the position an iterator was asked for.
 */
public class TNoSuchXMLObjectException extends TException {

  public TNoSuchXMLObjectException(String message) {
    super(message);
  }

  public TNoSuchXMLObjectException(String message, Exception nestedException) {
    super(message, nestedException);
  }

  public TNoSuchXMLObjectException(Exception nestedException) {
    super(nestedException);
  }
}
