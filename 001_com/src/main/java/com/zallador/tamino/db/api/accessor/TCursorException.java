package com.zallador.tamino.db.api.accessor;

/**
 * Abstraction of a failure that occured during an access to the Tamino API.
 *
 * @exception extends TAccessorException
 * 
 * @see TAccessorException
 */

public class TCursorException extends TAccessorException {

  /**
   * Constructs a new database access exception.
   * 
   * @param message a message describing this exception.
   */
  
  public TCursorException(String message) {
    // As a subclass of TAccessorException, it inherits getAccessFailureMessage and
    // hasAccessFailureMessage. Each constructor passes its arguments straight to the matching
    // superclass constructor.
    super(message);
  }

  /**
   * Constructs a new database access exception with a specified nested root cause.
   * 
   * @param message a message describing this exception.
   * 
   * @param nestedException the original root cause.
   */    
  
  public TCursorException(String message, Exception nestedException){
    super(message, nestedException);
  }
  
  /**
   * Constructs a new database access exception with a specified nested root cause.
   * 
   * @param nestedException the original root cause.
   */    
  
  public TCursorException(Exception nestedException){
    super(nestedException);
  }    
}
