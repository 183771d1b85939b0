package com.zallador.tamino.db.api.accessor;

import com.zallador.common.instrumentation.contract.Postcondition;
import com.zallador.common.instrumentation.contract.Precondition;
import com.zallador.common.instrumentation.logging.Logger;
import com.zallador.common.instrumentation.logging.LoggerFactory;
import com.zallador.common.instrumentation.logging.LoggerUtil;
import com.zallador.tamino.db.api.command.TCommand;
import com.zallador.tamino.db.api.command.TCommandStatement;
import com.zallador.tamino.db.api.command.TCommandValue;
import com.zallador.tamino.db.api.invocation.TInvocation;
import com.zallador.tamino.db.api.io.TInputStream;
import com.zallador.tamino.db.api.response.TResponseBuilder;

/**
 * Main accessor for Tamino administration features.
 * 
 * Administration commands are sent as ADMIN commands through a generic accessor.
 * 
 * @see TAdministrationAccessor
 * 
 * @see TSystemAccessorImpl
 */

public class TAdministrationAccessorImpl extends TAbstractAccessor implements TAdministrationAccessor {

  /**
   * Every command of this accessor goes through this one generic accessor, built in the
   * constructor.
   */
  private TGenericAccessor genericAccessor = null;

  /**
   * Constructs the accessor for Tamino comfortable administration features.
   * 
   * @param invocation the invocation object
   * 
   * @param responseBuilder the response builder object 
   */

  public TAdministrationAccessorImpl(TInvocation invocation, TResponseBuilder responseBuilder) {
    // The location is created here from an empty name rather than supplied by the caller.
    super(TAccessLocation.newInstance(""), invocation);
    // getAccessLocation returns a clone, so the generic accessor holds its own copy. A later
    // setAccessLocation on this object does not reach it.
    genericAccessor = new TGenericAccessorImpl(getAccessLocation(), invocation, responseBuilder);
  }  

  /**
   * Executes a Tamino administration command and return the answer as a stream.
   * 
   * @param commandValue the administration command to execute
   * 
   * @return a stream with the delivered response
   * 
   * @throws TAccessorException an access to DB has failed 
   */  
  
  public TInputStream execute(String commandValue) throws TAccessorException{
    // The raw text is wrapped unchanged, with no checking at this level.
    TInputStream result = adminRaw(new TCommandValue(commandValue));
    
    return result;
  }

  /**
   * Helper to execute the administration command.
   * 
   * @param commandValue an ADMIN command value
   * 
   * @return a stream with the delivered response
   * 
   * @throws TAccessorException an access to DB has failed 
   */  

  protected TInputStream adminRaw(TCommandValue commandValue) throws TAccessorException{
    // A fresh statement per call, holding exactly one ADMIN command.
    TCommandStatement commandStatement = getCommandStatement();
    commandStatement.addCommand(TCommand.ADMIN, commandValue);
    // Failures of the generic accessor propagate unchanged as TAccessorException.
    TInputStream result = genericAccessor.executeRaw(commandStatement);
    
    return result;
  }

  // lazily resolved class used to look up the contract check switches
  
  static Class systemAccessorImplClass = null;
  
  private static final boolean PRE_CHECK = Precondition.isEnabled(systemAccessorImplClass == null ?
    systemAccessorImplClass = loadClass("com.zallador.tamino.db.api.accessor.TSystemAccessorImpl") 
    : systemAccessorImplClass);
  private static final boolean POST_CHECK = Postcondition.isEnabled(systemAccessorImplClass == null ?
    systemAccessorImplClass = loadClass("com.zallador.tamino.db.api.accessor.TSystemAccessorImpl") 
    : systemAccessorImplClass);
  
  private static final String LOG_NAME = LoggerUtil.getThisClassName();
  private static Logger logger = LoggerFactory.getLogger(LOG_NAME, "$Revision: 1.1 $");

  /**
   * Same Error wrapping as in TAbstractAccessor, so it can run inside the static initializers
   * above.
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
