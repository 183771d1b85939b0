package com.zallador.tamino.db.api.accessor;

/**
 * Abstraction of a failure that occured during a define access to the Tamino API.
 *
 * @exception extends TAccessorException
 * 
 * @see TAccessorException
 */

public class TDefineException extends TAccessorException {

  /**
   * Constructs a new define access exception.
   * 
   * @param message a message describing this exception.
   */
  
  public TDefineException(String message) {
    super(message);
  }

  /**
   * Constructs a new database access exception with a specified nested root cause.
   * 
   * @param message a message describing this exception.
   * 
   * @param nestedException the original root cause.
   */    
  
  public TDefineException(String message, Exception nestedException){
    // define in TAbstractSchemaDefinitionAccessor uses this to wrap a TResponseBuildException,
    // which becomes the nested cause inspected through the inherited accessors.
    super(message, nestedException);
  }  

  /**
   * Constructs a new database access exception with a specified nested root cause.
   * 
   * @param nestedException the original root cause.
   */  
  
  public TDefineException(Exception nestedException){
    super(nestedException);
  }  
}
