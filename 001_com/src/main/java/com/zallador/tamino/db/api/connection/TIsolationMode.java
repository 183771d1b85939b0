package com.zallador.tamino.db.api.connection;

import com.zallador.common.instrumentation.logging.Level;
import com.zallador.common.instrumentation.logging.Logger;
import com.zallador.common.instrumentation.logging.LoggerFactory;
import com.zallador.common.instrumentation.logging.LoggerUtil;
import com.zallador.tamino.db.api.command.TCommandParameter;
import com.zallador.tamino.db.api.command.TCommandParameterValue;
import com.zallador.tamino.db.api.command.TCommandStatement;

/**
 * TIsolationMode
 * <p>
 *
 * TIsolationMode is a container for holding current isolation mode including
 * isolation level and lockwait mode, which describe the local transaction
 * server mode, and regulate the access to a TGenericAccessor.
 *
 * @version  $Revision: 1.2 $
 **/
public class TIsolationMode 
{
/*----------------------------------------------------------------------------*
 | Constructors
 *----------------------------------------------------------------------------*/

  /**
   * Use this constructor to create an isolation mode yet to be specified
   **/
  protected TIsolationMode() {
    isolationLevel = null;
    lockwaitMode   = null;
  }

  /**
   * Constructs a TIsolationMode with the specified isolation mode.
   *
   * @param isolationLevel  the isolation mode for this TIsolationMode to be initialized.
   * @param lockwaitMode    the lockwait mode for this TIsolationMode to be initialized.
   **/
  protected TIsolationMode(TIsolationLevel isolationLevel, TLockwaitMode lockwaitMode)
  {
    // The values are stored as given, without checks. A null in either part makes isGiven() return
    // false.
    this.isolationLevel = isolationLevel;
    this.lockwaitMode   = lockwaitMode;
  }

 /**
  * Write the isolation mode to the command statement.
  *
  * @param commandStatement the command statement to which the isolation mode should be written to.
  */
  protected void writeTo(TCommandStatement commandStatement)
  {
    // Each part is written on its own. A mode with only one part set still adds that one
    // parameter, even though isGiven() reports false for it.
    if (isolationLevel != null) {
      // The isLoggable guard avoids building the message string when this level is off.
      if (logger.isLoggable(Level.WARNING))
        logger.warning("Writing isolation mode to CommandStatement, isolationLevel:" 
                              + getIsolationLevel());
      // The server receives the level's toString() form as the parameter value.
      commandStatement.addCommandParameter(TCommandParameter.ISOLATION_LEVEL,
                                           new TCommandParameterValue(
                                               getIsolationLevel().toString()));
    }
    if (lockwaitMode != null) {
      if (logger.isLoggable(Level.WARNING))
        logger.warning("Writing isolation mode to CommandStatement, lockwaitMode:" 
                              + getLockwaitMode());
      // The server receives the lockwait mode's toString() form as the parameter value.
      commandStatement.addCommandParameter(TCommandParameter.LOCKWAIT_MODE,
                                   new TCommandParameterValue(
                                        getLockwaitMode().toString()));
    }
  }

  /**
   * Sets the new isolation level of this class.
   *
   * @param isolationLevel  the new isolation level
   **/
  protected void setIsolationLevel(TIsolationLevel isolationLevel)
  {
    // Passing null clears this part. isGiven() is then false, and writeTo skips the
    // ISOLATION_LEVEL parameter.
    this.isolationLevel = isolationLevel;
  }

  /**
   * Sets the new lockwait mode of this class.
   *
   * @param lockwaitMode  the new lockwait mode
   **/
  protected void setLockwaitMode(TLockwaitMode lockwaitMode)
  {
    // Passing null clears this part. isGiven() is then false, and writeTo skips the LOCKWAIT_MODE
    // parameter.
    this.lockwaitMode = lockwaitMode;
  }

  /**
   * Returns the current isolation level
   *
   * @return the current isolation level
   **/
  public TIsolationLevel getIsolationLevel()
  {
    return isolationLevel;
  }

  /**
   * Returns the current lockwait mode
   *
   * @return the current lockwait mode
   **/
  public TLockwaitMode getLockwaitMode()
  {
    return lockwaitMode;
  }
  
/*----------------------------------------------------------------------------
 * public methods
 *----------------------------------------------------------------------------*/
 /**
   * Tests whether an isolation mode has been set.
   *
   * @return true if an isolation mode has been set, false otherwise.
   **/
  public boolean isGiven() {
    // Both parts must be non-null. A half-set mode counts as not given.
    return (lockwaitMode != null) && (isolationLevel != null) ? true: false;
  }

  /**
   * Returns a string representation of the isolation mode.
   *
   * @return a string representation of the isolation mode.
   **/
  public String toString() {
    StringBuffer str = new StringBuffer("Session State");
    // String concatenation prints a null part as "null".
    str.append("\tIsolationLevel=" + isolationLevel +
               " LockwaitMode=" + lockwaitMode);
    return str.toString();
  }

  /**
   * Reset the isolation mode. 
   *
   * isolationLevel and LockwaitMode are set to null.
   **/
  public void reset() {
    // After a reset, writeTo adds no parameters and isGiven() is false.
    isolationLevel = null;
    lockwaitMode = null;
  }
  
/*----------------------------------------------------------------------------*
 | Constants
 *----------------------------------------------------------------------------*/
 /**
  * Default Local Transaction Mode
  **/
  public static final TIsolationMode DEFAULT_LOCAL_TRANSACTION_MODE =
            new TIsolationMode(TIsolationLevel.SHARED, TLockwaitMode.YES);

 /**
  * Default Auto Commit Mode
  **/
  public static final TIsolationMode DEFAULT_AUTO_COMMIT_MODE =
            new TIsolationMode(TIsolationLevel.UNPROTECTED, TLockwaitMode.NO);

/*----------------------------------------------------------------------------*
 | Instance Variables
 *----------------------------------------------------------------------------*/
 /** 
  * Isolation level describes the access abilities of other sessions to the
  * objects, manipulated by the accessor associated with this session.
  **/
  private TIsolationLevel isolationLevel = null;

 /** Lockwait mode describes the lock attitude for the associated session. */
  private TLockwaitMode lockwaitMode   = null;

/*----------------------------------------------------------------------------*
 | Logging
 *----------------------------------------------------------------------------*/
  private static final String LOG_NAME = LoggerUtil.getThisClassName();
  private static Logger logger = LoggerFactory.getLogger(LOG_NAME, "$Revision: 1.2 $");

} // Class TIsolationMode
