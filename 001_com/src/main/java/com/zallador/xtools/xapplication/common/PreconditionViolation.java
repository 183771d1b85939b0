package com.zallador.xtools.xapplication.common;

/**
 *  Exception to signal that a caller has violated a precondition of a method.
 *
 */
public class PreconditionViolation extends XRuntimeException {

  public PreconditionViolation() {
    super();
  }

  public PreconditionViolation(String message) {
    super(message);
  }
}
