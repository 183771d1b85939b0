package com.zallador.tamino.db.api.accessor;

import com.zallador.tamino.db.api.common.TException;

/**
 * Abstraction of a failure that occurred during an access to the Tamino API.
 *
 * @exception extends TException
 * 
 * @see TAccessFailureMessage 
 */

public class TAccessorException extends TException {

  /**
   * Constructs a new database access exception.
   * 
   * @param message a message describing this exception.
   */
  
  public TAccessorException(String message) {
    super(message);
  }

  /**
   * Constructs a new database access exception with a specified nested root cause.
   * 
   * @param message a message describing this exception.
   * 
   * @param nestedException the original root cause.
   */
  
  public TAccessorException(String message, Exception nestedException){
    super(message, nestedException);
  }    
  
  /**
   * Constructs a new database access exception with a specified nested root cause.
   * 
   * @param nestedException the original root cause.
   */
  
  public TAccessorException(Exception nestedException){
    super(nestedException);
  }    

  /**
   * Returns a Tamino error message, if defined.
   * 
   * @see TAccessFailureMessage
   * 
   * @return a Tamino error message, or null if the root cause is not a TAccessFailureMessage.
   */  

  public TAccessFailureMessage getAccessFailureMessage(){
    TException internalException = getRootTCause();
    // Also null when there is no root cause, since instanceof is false for null.
    return (internalException instanceof TAccessFailureMessage) ? (TAccessFailureMessage)internalException : null; 
  }  

  /**
   * Returns true when the root cause of this Tamino access exception is an
   * instance of an TAccessFailureMessage.
   * 
   * @see TAccessFailureMessage
   * 
   * @return true of false, depending on the root cause. 
   */ 

  public boolean hasAccessFailureMessage(){
    // Same test as getAccessFailureMessage, so this is true exactly when that method returns a
    // non-null value.
    TException internalException = getRootTCause();
    return (internalException instanceof TAccessFailureMessage);
  }    
}
