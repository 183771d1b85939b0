/*
 * Retries a command after session or transaction state was lost, by reconnecting and replaying the
 * original command. prepare must run first: it stores a clone of the command statement and the
 * collection, doctype, docname and transaction flag. wrapUpAfterSessionModeUpdate remembers that
 * clone as the connect statement when the wrapped-up command is CONNECT.
 * retryAfterSessionModeUpdate then invokes that connect statement, adopts the returned transaction
 * mode, writes it into the stored command and invokes that command again. Any failure along this
 * path ends in a null result rather than an exception.
 */
package com.zallador.tamino.db.api.invocation;

import com.zallador.common.instrumentation.logging.Level;
import com.zallador.common.instrumentation.logging.Logger;
import com.zallador.common.instrumentation.logging.LoggerFactory;
import com.zallador.common.instrumentation.logging.LoggerUtil;
import com.zallador.tamino.db.api.command.TCommand;
import com.zallador.tamino.db.api.command.TCommandStatement;
import com.zallador.tamino.db.api.common.TException;
import com.zallador.tamino.db.api.connection.TTransactionModeUpdateException;
import com.zallador.tamino.db.api.io.TInputStream;

/**
* TInvocationRetryOnConnectionTimeoutHandler is used with TRetryInvocation to
* perform retry when Session or Transaction information has been lost
* TCommandStatement.
* <p>
*
*
* @version $Revision: 1.2 $
*/


public class TInvocationRetryOnConnectionTimeoutHandler extends TAbstractInvocationRetryHandler {

  /*
   * (non-Javadoc)
   * 
   * @see com.zallador.tamino.db.api.invocation.TInvocationRetryHandler#prepare(com.zallador.tamino.db.api.invocation.TRetryInvocation,
   *      com.zallador.tamino.db.api.command.TCommandStatement,
   *      java.lang.String, java.lang.String, java.lang.String, boolean)
   */
  public void prepare(TRetryInvocation invocation, 
                      TCommandStatement commandStatement, 
                      String collection, 
                      String doctype, 
                      String docname, 
                      boolean useTransactionMode) {
    if (logger.isLoggable(Level.FINE)) {
      logger.fine("prepare called for session timeout retry handler");
    }
    // A clone is kept so the retry replays the statement as it was at prepare time; a null
    // statement is stored as null.
    thisCommandStatement = (commandStatement != null)?
                           (TCommandStatement)commandStatement.clone(): null;
    thisCollection = collection;
    thisDoctype = doctype;
    thisDocname = docname;
    thisUseTransactionMode = useTransactionMode;
  }


  /*
   * (non-Javadoc)
   * 
   * @see com.zallador.tamino.db.api.invocation.TInvocationRetryHandler#wrapUpAfterSessionModeUpdate(com.zallador.tamino.db.api.invocation.TRetryInvocation,
   *      com.zallador.tamino.db.api.command.TCommandStatement)
   */
  public void wrapUpAfterSessionModeUpdate(TRetryInvocation invocation, 
                                           TCommandStatement commandStatement) {
    if (logger.isLoggable(Level.FINE)) {
      logger.fine("wrap-up called for session timeout retry handler");
    }
    // Reset on every call, so the flag describes only the latest command: after COMMIT, ROLLBACK
    // or CONNECT it is true, after any other command or a null statement it is false.
    connectClean = false;
    if (commandStatement != null) {
      if (commandStatement.getCommand().equals(TCommand.CONNECT)) {
        // The statement stored by prepare is remembered here, not the argument. It stays the
        // reconnect statement until another CONNECT is wrapped up, and it is null until the first
        // one.
        connectCommandStatement = thisCommandStatement;
      }
      if (commandStatement.getCommand().equals(TCommand.COMMIT) ||
          commandStatement.getCommand().equals(TCommand.ROLLBACK) ||
          commandStatement.getCommand().equals(TCommand.CONNECT)) {
        connectClean = true;
      }
    }
  }


  /*
   * (non-Javadoc)
   * 
   * @see com.zallador.tamino.db.api.invocation.TInvocationRetryHandler#retryAfterSessionModeUpdate(com.zallador.tamino.db.api.invocation.TRetryInvocation,
   *      com.zallador.tamino.db.api.command.TCommandStatement,
   *      com.zallador.tamino.db.api.io.TInputStream,
   *      com.zallador.tamino.db.api.common.TException)
   */
  public TInputStream retryAfterSessionModeUpdate(TRetryInvocation invocation, 
                                                  TCommandStatement commandStatement, 
                                                  TInputStream inputStream, 
                                                  TException connectionFailureException) {
    // Null is the result that tells the caller the retry did not succeed.
    TInputStream retryInputStream = null; // not successfull, yet

    if (logger.isLoggable(Level.FINE)) {
      logger.fine("Retry after session timeout!");
    }
    // Only a TTransactionModeUpdateException leads to a retry; every other failure returns null at
    // once.
    if (connectionFailureException instanceof TTransactionModeUpdateException) {

      try {
        if (logger.isLoggable(Level.FINE)) {
          logger.fine("We recognized a re-connect situation");
        }

        // re-connect using the most recently remembered connect statement
        retryInputStream = invocation.doInvoke(connectCommandStatement, 
                                                thisCollection, 
                                                thisDoctype, 
                                                thisDocname, 
                                                thisUseTransactionMode);

        // let's keep the new connection info!
        try {
          // The reconnect response carries the new session information; without adopting it here,
          // the replayed command would still carry the lost mode.
          invocation.getTransactionModeCoordinator().updateModeFrom(retryInputStream);
        }
        catch (TException ex) {
          if (logger.isLoggable(Level.FINE)) {
            logger.fine("shouldn't happen: Exception after re-connect");
          }
          // Wrapped as TInvocationException so the outer catch turns it into a null result.
          throw new TInvocationException("Exception after re-connect while updating transaction mode!",
                                         ex);
        }

        // The parameter is replaced by the clone from prepare, which then receives the mode
        // written by the coordinator.
        commandStatement = thisCommandStatement;
        invocation.getTransactionModeCoordinator().writeModeTo(commandStatement);

        if (logger.isLoggable(Level.FINE)) {
          logger.fine("We are about to re-invoke the original command");
        }
        if (logger.isLoggable(Level.FINE)) {
          logger.fine("  the command is: " + commandStatement.toString());
        }
        // A TInvocationException thrown by either doInvoke call is also caught below.
        retryInputStream = invocation.doInvoke(commandStatement, 
                                                thisCollection, 
                                                thisDoctype, 
                                                thisDocname, 
                                                thisUseTransactionMode);
        try {
          // The mode is updated again so that later commands use the session state returned by the
          // replayed command.
          invocation.getTransactionModeCoordinator().updateModeFrom(retryInputStream);
        }
        catch (TException ex) {
          if (logger.isLoggable(Level.FINE)) {
            logger.fine("shouldn't happen: Exception after re-invocation");
          }
          throw new TInvocationException("Exception after re-invocation of original command while updating transaction mode!",
                                         ex);
        }
      }
      catch (TInvocationException ex) {
        // Any TInvocationException, whether from either doInvoke call or from the wrapping above,
        // yields null.
        return null; // bail out of a desperate situation...
      }
    }
    else {
      return null; // bail out of a desperate situation...
    }
    // This is the response of the replayed original command, not of the reconnect.
    return retryInputStream;
  }
  /**
   * Set by prepare and reused unchanged by both invocations in the retry.
   */
  private String thisCollection = null;
  private String thisDoctype = null;
  private String thisDocname = null;
  private boolean thisUseTransactionMode = false;
  private TCommandStatement thisCommandStatement = null;
  /**
   * Set only when a CONNECT command is wrapped up; read by the retry as the statement to reconnect
   * with.
   */
  private TCommandStatement connectCommandStatement = null;
  /**
   * Package-visible flag written by wrapUpAfterSessionModeUpdate; nothing in this class reads it.
   */
  boolean connectClean = false;
  private static final String LOG_NAME = LoggerUtil.getThisClassName();
  private static Logger logger = LoggerFactory.getLogger(LOG_NAME, "$Revision: 1.2 $");
}
