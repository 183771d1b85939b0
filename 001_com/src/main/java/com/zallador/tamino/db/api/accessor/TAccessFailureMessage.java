package com.zallador.tamino.db.api.accessor;

import com.zallador.tamino.db.api.common.TAccessFailureException;

/**
 * Abstraction of a failure that occured during an access to the Tamino API.
 * 
 * This exception provides access to the Tamino error code returned by the access.
 *
 * @exception extends TAccessFailureException
 * 
 * @see TAccessorException
 */


public class TAccessFailureMessage extends TAccessFailureException {

  /**
   * Main constructor for accessor failures.
   * 
   * @param returnValue the return value
   * 
   * @param code the Tamino error code 
   * 
   * @param messageText the Tamino error text
   * 
   * @param messageLine the Tamino error line
   */    

  public TAccessFailureMessage(String returnValue, String code, String messageText, String messageLine){
    // All four values are passed to the superclass unchanged. The cast in
    // TAccessorException.getAccessFailureMessage compiles only because this type descends from
    // TException.
    super(returnValue, code, messageText, messageLine);
  }  
}
