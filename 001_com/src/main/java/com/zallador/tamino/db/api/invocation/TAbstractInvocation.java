/*
 * Runs each request in a fixed order: the retry handler records the statement, the coordinator
 * writes the mode into it, the subclass sends it, and the coordinator updates the mode from the
 * response. When that update reports a lost session, the handler may resend the statement and
 * supply a new response; otherwise the response is closed and the failure is thrown. Without a
 * coordinator, requests go out and responses come back untouched. Subclasses supply the sending
 * and the closing.
 */
package com.zallador.tamino.db.api.invocation;

import com.zallador.tamino.db.api.command.TCommandStatement;
import com.zallador.tamino.db.api.common.TDatabase;
import com.zallador.tamino.db.api.common.TException;
import com.zallador.tamino.db.api.common.TPreference;
import com.zallador.tamino.db.api.common.TString;
import com.zallador.tamino.db.api.connection.TTransactionModeCoordinator;
import com.zallador.tamino.db.api.connection.TTransactionModeUpdateException;
import com.zallador.tamino.db.api.io.TInputStream;

/**
 * The protocol independent part of an invocation: database, credentials, closing, and the
 * transaction mode written into each request and updated from each response.
 */
public abstract class TAbstractInvocation implements TInvocation, TRetryInvocation {

  private TDatabase database = null;
  private String userId = null;
  private String password = null;
  private boolean closed = false;
  private TTransactionModeCoordinator transactionModeCoordinator = null;
  /**
   * Used only when the preferences enable retries; otherwise invoke works with no handler.
   */
  private TAbstractInvocationRetryHandler retryHandler = new TInvocationRetryOnConnectionTimeoutHandler();

  protected TAbstractInvocation(TDatabase database, String userId, String password)
    throws TInvocationException {
    if (database == null)
      throw new TInvocationException("No database given.");
    this.database = database;
    // Null credentials become empty strings, so the getters never return null.
    this.userId = TString.stringize(userId);
    this.password = TString.stringize(password);
  }

  public TInputStream invoke(TCommandStatement commandStatement, String collection,
                             String doctype, String docname) throws TException {
    // The coordinator stays null until setTransactionModeCoordinator is called; TConnectionImpl
    // sets it right after creating the invocation.
    boolean useTransactionMode = (transactionModeCoordinator != null);
    // the handler keeps the statement as it is before the mode is written into it
    TAbstractInvocationRetryHandler handler = TPreference.getInstance().useRetryHandler()
                                              ? retryHandler : null;
    if (handler != null)
      handler.prepare(this, commandStatement, collection, doctype, docname, useTransactionMode);
    // A null statement gets no mode written into it, but its response is still checked below.
    if (useTransactionMode && commandStatement != null)
      transactionModeCoordinator.writeModeTo(commandStatement);
    TInputStream inputStream = doInvoke(commandStatement, collection, doctype, docname,
                                        useTransactionMode);
    if (useTransactionMode) {
      try {
        transactionModeCoordinator.updateModeFrom(inputStream);
        if (handler != null)
          handler.wrapUpAfterSessionModeUpdate(this, commandStatement);
      } catch (TTransactionModeUpdateException e) {
        // the session is lost: the handler may open a new one and send the statement again
        TInputStream retryInputStream = (handler == null) ? null
          : handler.retryAfterSessionModeUpdate(this, commandStatement, inputStream, e);
        // With no handler, or a handler that gives up, the unread response is closed before the
        // lost session is thrown.
        if (retryInputStream == null) {
          try {
            inputStream.close();
          } catch (Exception closeFailure) {
            // the lost session is reported below
          }
          throw e;
        }
        // The response of the repeated invocation is returned instead of the first one.
        inputStream = retryInputStream;
      }
    }
    return inputStream;
  }

  public abstract TInputStream doInvoke(TCommandStatement commandStatement, String collection,
                                        String doctype, String docname,
                                        boolean useTransactionMode)
    throws TInvocationException;

  protected abstract void doClose();

  public TDatabase getDatabase() {
    return database;
  }

  public String getUserId() {
    return userId;
  }

  public String getPassword() {
    return password;
  }

  public TTransactionModeCoordinator getTransactionModeCoordinator() {
    return transactionModeCoordinator;
  }

  public void setTransactionModeCoordinator(TTransactionModeCoordinator coordinator) {
    this.transactionModeCoordinator = coordinator;
  }

  public synchronized void close() {
    // doClose runs at most once; later calls only keep the flag set.
    if (!closed)
      doClose();
    closed = true;
  }

  public synchronized boolean isClosed() {
    return closed;
  }
}
