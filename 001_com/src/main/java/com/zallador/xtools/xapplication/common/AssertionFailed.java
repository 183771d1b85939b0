package com.zallador.xtools.xapplication.common;

/**
 *  Exception to signal that an internal assertion of a class has been
 *  violated. Normally this errors should not occur.
 *
 */
public class AssertionFailed extends XRuntimeException {

  /**
   * Unchecked: PublicIdResolver throws it from a method that declares no exceptions.
   */
  public AssertionFailed() {
    super();
  }

  public AssertionFailed(String message) {
    super(message);
  }

  public AssertionFailed(String message, Throwable nestedException) {
    super(message, nestedException);
  }
}
