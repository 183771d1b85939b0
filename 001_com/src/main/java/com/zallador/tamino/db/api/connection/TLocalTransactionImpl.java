package com.zallador.tamino.db.api.connection;

import com.zallador.common.instrumentation.contract.Postcondition;
import com.zallador.common.instrumentation.contract.Precondition;
import com.zallador.common.instrumentation.logging.Level;
import com.zallador.common.instrumentation.logging.Logger;
import com.zallador.common.instrumentation.logging.LoggerFactory;
import com.zallador.common.instrumentation.logging.LoggerUtil;
import com.zallador.tamino.db.api.accessor.TAccessorException;
import com.zallador.tamino.db.api.accessor.TGenericAccessor;
import com.zallador.tamino.db.api.command.TCommand;
import com.zallador.tamino.db.api.command.TCommandStatement;
import com.zallador.tamino.db.api.command.TCommandValue;

/**
 * TLocalTransactionImpl
 * <p>
 * A Tamino local transaction is represented by an instance of this class.
 * Commit and rollback are sent to the server as commands through the
 * generic accessor the transaction was created over.
 *
 * <p><b>Usage Contract:</b></p>
 * <ul>
 * <li>A local transaction can not be committed or rollbacked after its release</li>
 * </ul>
 * <p>
 *
 * @see TLocalTransaction
 **/
public class TLocalTransactionImpl extends TAbstractTransaction
    implements TLocalTransaction
{
/*----------------------------------------------------------------------------*
  | Preconditions
  *----------------------------------------------------------------------------*/
  private static final boolean PRE_CHECK = Precondition.isEnabled(TLocalTransactionImpl.class);

/*----------------------------------------------------------------------------*
  | Postconditions
  *----------------------------------------------------------------------------*/
  private static final boolean POST_CHECK = Postcondition.isEnabled(TLocalTransactionImpl.class);

/*----------------------------------------------------------------------------*
 | Logging
 *----------------------------------------------------------------------------*/
  private static final String LOG_NAME = LoggerUtil.getThisClassName();
  private static Logger logger = LoggerFactory.getLogger(LOG_NAME, "$Revision: 1.9 $");

/*----------------------------------------------------------------------------*
 | Construction
 *----------------------------------------------------------------------------*/
  /**
   * Construct a local transaction over a (server) session
   *
   * @param genericAccessor the accessor used to execute the transaction commands
   */
  public TLocalTransactionImpl(TGenericAccessor genericAccessor) {
    super(genericAccessor);
  }
/*----------------------------------------------------------------------------*
   | public Methods
   *----------------------------------------------------------------------------*/
  /**
   * Finish successfully and return resources used for processing.
   *
   * <p><b>Usage Contract:</b></p>
   * <ul>
   * <li><code>Requires:</code> This local transaction is not released.</li>
   * <li><code>Effect:</code> Sends a commit command for the transaction to the server.</li>
   * </ul>
   *
   * @exception TTransactionException if the commit command fails
   **/
  public synchronized void commit() throws TTransactionException
  {
    // Commit and rollback are synchronized on the same instance, so they cannot interleave. The
    // release check runs before any command is built.
    Precondition.check(!isReleased(),
                       "Precondition Violation. Local transaction has already been released!");
    if (logger.isLoggable(Level.WARNING))
      logger.warning("commit");
    TCommandStatement statement = createCommandStatement();
    // Commit and rollback differ only in the command. Both send "*" as the command value.
    statement.addCommand(TCommand.COMMIT, new TCommandValue("*"));
    try {
      // Only TAccessorException is translated. It becomes the nested cause of the
      // TTransactionException, and other exceptions pass through unchanged.
      getGenericAccessor().execute(statement);
    } catch (TAccessorException accessorException) {
        throw new TTransactionException("Error commiting transaction.",
                                        accessorException);
    }
  }

 /**
  * Canceling a transaction successfully discards all actions processed.
  *
  * <p><b>Usage Contract:</b></p>
  * <ul>
  * <li><code>Requires:</code> This local transaction is not released.</li>
  * <li><code>Effect:</code> Canceling a transaction successfully discards all actions processed, starting with the beginning of the transaction.
  * </ul>
  *
  * @exception TTransactionException if the rollback command fails
  **/
  public synchronized void rollback() throws TTransactionException
  {
    // The release check runs before any command is built. This method shares the instance lock
    // with commit.
    Precondition.check(!isReleased(),
                       "Precondition Violation. Local transaction has already been released!");
    if (logger.isLoggable(Level.WARNING))
      logger.warning("rollback");
    TCommandStatement statement = createCommandStatement();
    statement.addCommand(TCommand.ROLLBACK, new TCommandValue("*"));
    try {
      // As in commit, the accessor failure is kept as the nested cause of the
      // TTransactionException.
      getGenericAccessor().execute(statement);
    } catch (TAccessorException accessorException) {
      throw new TTransactionException("Error rolling back transaction.",
                                      accessorException);
    }
  }
} // Class TLocalTransactionImpl
