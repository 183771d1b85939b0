package com.zallador.tamino.db.api.accessor;

import com.zallador.common.instrumentation.contract.Postcondition;
import com.zallador.common.instrumentation.contract.Precondition;
import com.zallador.tamino.db.api.command.TCommandStatement;
import com.zallador.tamino.db.api.common.TDatabase;
import com.zallador.tamino.db.api.invocation.TInvocation;

/**
 * Shared behaviour of all Tamino accessor classes.
 * 
 * The purpose of this abstract class is to move behaviour that is needed by all accessor
 * classes into a common place, that is not exposed to the API.
 * 
 * @see TAccessorFactory
 */

public abstract class TAbstractAccessor {
  /**
   * Null after the no-argument constructor until setAccessLocation is called; getAccessLocation
   * and getAccessCollection dereference it and throw a NullPointerException while it is null.
   */
  private TAccessLocation accessLocation = null;
  private TInvocation invocation = null;

  /**
   * Constructs an accessor without access location and invocation.
   */

  protected TAbstractAccessor() {
    super();
  }

  /**
   * Constructs an accessor for the given access location and invocation.
   * 
   * @param accessLocation the target to the invoked command 
   * 
   * @param invocation the invocation object
   */

  protected TAbstractAccessor(TAccessLocation accessLocation, TInvocation invocation){
    this.accessLocation = accessLocation;
    this.invocation = invocation;
  }

  protected TAbstractAccessor(TAbstractAccessor accessor){
    this(accessor.accessLocation, accessor.invocation);
  }  
  
  /**
   * Sets the access location for all commands executed with this accessor.
   * 
   * @param accessLocation the new access location.
   */

  public synchronized void setAccessLocation(TAccessLocation accessLocation){
    this.accessLocation = accessLocation;
  }

  /**
   * Returns the access location as a clone of the internally used access location object.
   * 
   * @return the access location
   */

  public synchronized TAccessLocation getAccessLocation(){

    // A clone is handed out so that a caller changing the result cannot alter the location used by
    // later commands of this accessor.
    TAccessLocation result = (TAccessLocation)accessLocation.clone();

    return result;
  }

  /**
   * Returns the invocation object that was set in the constructor. 
   * 
   * @return the invocation object
   */

  protected TInvocation getInvocation(){
    return invocation;
  } 

  /**
   * Returns the database object that was set in the invocation object.
   * 
   * @return the database object
   */

  protected TDatabase getDatabase(){
    // Throws a NullPointerException when the accessor was built without an invocation.
    return invocation.getDatabase();
  }

  /**
   * Returns a new TCommandStatement.
   * 
   * @return a TCommandStatement
   */

  protected TCommandStatement getCommandStatement(){
    // Each call yields a fresh statement, so commands added by one operation never reach another.
    return new TCommandStatement();
  }

  /**
   * Returns the collection of the access location.
   * 
   * @return the collection of the access location.
   */

  protected synchronized String getAccessCollection(){
    return accessLocation.getCollection();
  }
  
  // lazily resolved class used to look up the contract check switches
  
  static Class abstractAccessorClass = null;
  
  /**
   * The first initializer loads the class and stores it in the field; the second finds the field
   * set and reuses it. The field has to stay declared above these constants, or its own
   * initializer would run later and reset it to null.
   */
  private static final boolean PRE_CHECK = Precondition.isEnabled(abstractAccessorClass == null ?
    abstractAccessorClass = loadClass("com.zallador.tamino.db.api.accessor.TAbstractAccessor") 
    : abstractAccessorClass);
  private static final boolean POST_CHECK = Postcondition.isEnabled(abstractAccessorClass == null ?
    abstractAccessorClass = loadClass("com.zallador.tamino.db.api.accessor.TAbstractAccessor")
    : abstractAccessorClass);

  /**
   * Turns the checked ClassNotFoundException into an Error so this can be called from static
   * initializers; being an Error, it propagates from there as it is.
   */
  static Class loadClass(String className) {
	try {
	  return Class.forName(className);
	}
	catch (ClassNotFoundException e){
	  throw new NoClassDefFoundError(e.getMessage());
	}
  } 
}
