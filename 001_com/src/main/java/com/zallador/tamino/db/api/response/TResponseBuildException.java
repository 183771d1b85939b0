/*
 * Thrown by interpret when the input stream carries a failure or the reply is not well-formed XML,
 * with the cause nested.
 */
package com.zallador.tamino.db.api.response;

import com.zallador.tamino.db.api.common.TException;
import com.zallador.tamino.db.api.message.TResourceId;

/**
 * A server response could not be interpreted.
 */
public class TResponseBuildException extends TException {

  public TResponseBuildException(String message) {
    super(message);
  }

  public TResponseBuildException(String message, Exception nestedException) {
    super(message, nestedException);
  }

  /**
   * Takes the message from a resource id instead of literal text.
   */
  public TResponseBuildException(TResourceId resourceId, Exception nestedException) {
    super(resourceId, nestedException);
  }
}
