package com.zallador.xtools.xapplication.jsp;

import com.zallador.xtools.xapplication.common.XRuntimeException;

/**
 * This exception is thrown when a tag is executed which
 * should not be executed due to the state of its
 * enclosing parent or ancestor.
 *
 */
public class InvalidActionException extends XRuntimeException {

  public InvalidActionException() {
    super();
  }

  /**
   * Both constructors pass straight to XRuntimeException; the message is the only detail carried.
   */
  public InvalidActionException( String msg ) {
    super(msg);
  }
}
