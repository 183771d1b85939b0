package com.zallador.xtools.xapplication.jsp;

/**
 * This exception is thrown when an error occurs
 * on the initialization of the context.
 *
 */
public class ContextInitException extends Exception {

  /**
   * The cause is kept here, not handed to Exception as its cause.
   */
  private Throwable nested;

  public ContextInitException( Throwable nested ) {
    this.nested=nested;
  }

  public Throwable getNested() {
    return nested;
  }

}
