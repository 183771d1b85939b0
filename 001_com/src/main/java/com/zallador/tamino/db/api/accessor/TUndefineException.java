/*
 * Signals a failed schema undefinition; TAccessFailureVerifier and TStreamAccessorImpl throw it
 * with the cause or the server's message nested.
 */
package com.zallador.tamino.db.api.accessor;

/**
 * Undefining a schema failed.
 */
public class TUndefineException extends TAccessorException {

  public TUndefineException(String message) {
    super(message);
  }

  public TUndefineException(String message, Exception nestedException) {
    super(message, nestedException);
  }

  public TUndefineException(Exception nestedException) {
    super(nestedException);
  }
}
