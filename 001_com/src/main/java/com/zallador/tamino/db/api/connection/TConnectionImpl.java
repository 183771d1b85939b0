/*
 * Builds a connection on an HTTP invocation and keeps its transaction mode in a coordinator shared
 * with that invocation, so every request sent through any accessor carries the current mode and
 * every response updates it. The constructor checks the server with a system accessor before
 * returning. Switching modes swaps the coordinator's mode object: a new local mode with its own
 * session state for the connect, and the single auto-commit instance on the way back. All
 * accessors are created per call and share the one invocation; mode switches and close are
 * synchronized on the connection.
 */
package com.zallador.tamino.db.api.connection;

import com.zallador.tamino.db.api.accessor.TAccessLocation;
import com.zallador.tamino.db.api.accessor.TAccessorException;
import com.zallador.tamino.db.api.accessor.TAccessorFactory;
import com.zallador.tamino.db.api.accessor.TAdministrationAccessor;
import com.zallador.tamino.db.api.accessor.TGenericAccessor;
import com.zallador.tamino.db.api.accessor.TSchemaDefinition3Accessor;
import com.zallador.tamino.db.api.accessor.TStreamAccessor;
import com.zallador.tamino.db.api.accessor.TStreamAccessorImpl;
import com.zallador.tamino.db.api.accessor.TSystemAccessor;
import com.zallador.tamino.db.api.accessor.TXMLObjectAccessor;
import com.zallador.tamino.db.api.command.TCommand;
import com.zallador.tamino.db.api.command.TCommandStatement;
import com.zallador.tamino.db.api.command.TCommandValue;
import com.zallador.tamino.db.api.common.TDatabase;
import com.zallador.tamino.db.api.common.TPreference;
import com.zallador.tamino.db.api.invocation.TInvocation;
import com.zallador.tamino.db.api.invocation.TInvocationException;
import com.zallador.tamino.db.api.invocation.http.THTTPInvocation;
import com.zallador.tamino.db.api.objectModel.TXMLObjectModel;
import com.zallador.tamino.db.api.response.TResponseBuilder;
import com.zallador.tamino.db.api.response.TResponseBuilderImpl;

/**
 * A connection over HTTP. It starts in auto-commit mode; useLocalTransactionMode opens a session
 * (_connect) whose id and key then go with every request, useAutoCommitMode and close end it
 * (_disconnect).
 */
public class TConnectionImpl implements TConnection {

  private static final String METADATA_COLLECTION = "ino:collection";

  private TInvocation invocation = null;
  private TTransactionModeCoordinator coordinator = null;
  /**
   * One isolation mode object is shared by the auto-commit mode and each local mode, so
   * setIsolationLevel and setLockwaitMode also shape the next connect.
   */
  private TIsolationMode isolationMode = null;
  /**
   * The only auto-commit instance; usesAutoCommitMode compares against it by identity.
   */
  private TTransactionMode autoCommitMode = null;
  /**
   * Non-null only while in local transaction mode; useAutoCommitMode releases and clears it.
   */
  private TLocalTransactionImpl localTransaction = null;
  private TAccessorFactory accessorFactory = TAccessorFactory.getInstance();
  private boolean closed = false;

  /**
   * Connects and asks the server whether it is alive; a server that does not answer, or answers
   * not being alive, gives TServerNotAvailableException.
   */
  public TConnectionImpl(String databaseURI, String userId, String password)
    throws TServerNotAvailableException {
    try {
      invocation = new THTTPInvocation(new TDatabase(databaseURI), userId, password);
    } catch (TInvocationException e) {
      // A failure to build the invocation is reported as the database not being usable, before any
      // request is sent.
      throw new TServerNotAvailableException("Database " + databaseURI + " cannot be used.", e);
    }
    // The defaults are copied into a new object, so this connection's setters change only this
    // copy.
    isolationMode = new TIsolationMode(TIsolationMode.DEFAULT_LOCAL_TRANSACTION_MODE.getIsolationLevel(),
                                       TIsolationMode.DEFAULT_LOCAL_TRANSACTION_MODE.getLockwaitMode());
    autoCommitMode = new TAutoCommitMode(isolationMode);
    coordinator = new TTransactionModeCoordinator(autoCommitMode);
    // The coordinator is attached before the first request, the alive check below, so that even
    // this request goes through the mode.
    invocation.setTransactionModeCoordinator(coordinator);
    boolean alive = false;
    try {
      alive = newSystemAccessor().isServerAlive();
    } catch (TAccessorException e) {
      // The caller never receives this connection, so the invocation is closed here before
      // throwing.
      invocation.close();
      throw new TServerNotAvailableException("Server of " + databaseURI + " is not available.", e);
    }
    if (!alive) {
      invocation.close();
      throw new TServerNotAvailableException("Server of " + databaseURI + " is not alive.");
    }
  }

  public void setIsolationLevel(TIsolationLevel isolationLevel) {
    isolationMode.setIsolationLevel(isolationLevel);
  }

  public TIsolationLevel getIsolationLevel() {
    return isolationMode.getIsolationLevel();
  }

  public void setLockwaitMode(TLockwaitMode lockwaitMode) {
    isolationMode.setLockwaitMode(lockwaitMode);
  }

  public TLockwaitMode getLockwaitMode() {
    return isolationMode.getLockwaitMode();
  }

  public synchronized TLocalTransaction useLocalTransactionMode()
    throws TTransactionModeChangeException {
    // Calling again while local returns the same transaction instead of opening a second session.
    if (usesLocalTransactionMode())
      return localTransaction;
    TSessionState sessionState = new TSessionState();
    // The local mode is installed before the connect so that the response passes through it and
    // fills sessionState; on any failure the auto-commit mode is put back.
    coordinator.setTransactionMode(new TLocalTransactionMode(isolationMode, sessionState));
    // the isolation mode goes with the connect; the mode does not write it for _connect
    TCommandStatement statement = new TCommandStatement(TCommand.CONNECT, new TCommandValue("*"));
    isolationMode.writeTo(statement);
    try {
      newGenericAccessor().execute(statement);
    } catch (TAccessorException e) {
      coordinator.setTransactionMode(autoCommitMode);
      throw new TTransactionModeChangeException("Session could not be opened.", e);
    }
    // A connect that succeeded but returned no session leaves the connection in auto-commit mode.
    if (!sessionState.isGiven()) {
      coordinator.setTransactionMode(autoCommitMode);
      throw new TTransactionModeChangeException("The server opened no session.");
    }
    // The transaction gets its own generic accessor on this connection's invocation, so its commit
    // and rollback carry the session.
    localTransaction = new TLocalTransactionImpl(newGenericAccessor());
    return localTransaction;
  }

  public synchronized void useAutoCommitMode() throws TTransactionModeChangeException {
    // In auto-commit mode this does nothing and sends no request.
    if (usesLocalTransactionMode()) {
      TCommandStatement statement = new TCommandStatement(TCommand.DISCONNECT, new TCommandValue("*"));
      try {
        newGenericAccessor().execute(statement);
      } catch (TAccessorException e) {
        throw new TTransactionModeChangeException("Session could not be closed.", e);
      } finally {
        // This runs even when the disconnect fails: the transaction is released and the mode falls
        // back to auto-commit, and the failure is still thrown.
        localTransaction.release();
        localTransaction = null;
        coordinator.setTransactionMode(autoCommitMode);
      }
    }
  }

  public synchronized boolean usesLocalTransactionMode() {
    // Checked by class, because each local mode is a new instance.
    return coordinator.getTransactionMode() instanceof TLocalTransactionMode;
  }

  public synchronized boolean usesAutoCommitMode() {
    return coordinator.getTransactionMode() == autoCommitMode;
  }

  public synchronized void close() throws TConnectionCloseException {
    // A second close does nothing, even if the first one threw.
    if (closed)
      return;
    try {
      useAutoCommitMode();
    } catch (TTransactionModeChangeException e) {
      throw new TConnectionCloseException("Session could not be closed.", e);
    } finally {
      // Set whether or not the session ended, so after a failed close the connection still counts
      // as closed and close cannot be retried.
      closed = true;
      invocation.close();
    }
  }

  public synchronized boolean isClosed() {
    return closed;
  }

  public TSystemAccessor newSystemAccessor() {
    // A null model makes the response builder fall back to the default object model from the
    // preferences.
    return accessorFactory.newSystemAccessor(invocation, newResponseBuilder(null));
  }

  public TAdministrationAccessor newAdministrationAccessor() {
    return accessorFactory.newAdministrationAccessor(invocation, newResponseBuilder(null));
  }

  public TStreamAccessor newStreamAccessor(TAccessLocation accessLocation) {
    return accessorFactory.newStreamAccessor(accessLocation, invocation);
  }

  public TXMLObjectAccessor newXMLObjectAccessor(TAccessLocation accessLocation,
                                                 TXMLObjectModel xmlObjectModel) {
    // a plain stream accessor, which the responses' iterators can fetch cursor pages through
    return accessorFactory.newXMLObjectAccessor(new TStreamAccessorImpl(accessLocation, invocation),
                                                newResponseBuilder(xmlObjectModel));
  }

  /**
   * The schemas live in the collection ino:collection, where this accessor defines and queries
   * them.
   */
  public TSchemaDefinition3Accessor newSchemaDefinition3Accessor(TXMLObjectModel xmlObjectModel) {
    return accessorFactory.newSchemaDefinition3Accessor(
      newStreamAccessor(TAccessLocation.newInstance(METADATA_COLLECTION)),
      newResponseBuilder(xmlObjectModel));
  }

  private TGenericAccessor newGenericAccessor() {
    // Generic accessors for the connect, the disconnect and the transaction use an empty access
    // location.
    return accessorFactory.newGenericAccessor(TAccessLocation.newInstance(""), invocation,
                                              newResponseBuilder(null));
  }

  private TResponseBuilder newResponseBuilder(TXMLObjectModel xmlObjectModel) {
    // For example, newXMLObjectAccessor(location, null) gets the preferences' default model here,
    // cast to TXMLObjectModel.
    if (xmlObjectModel == null)
      xmlObjectModel = (TXMLObjectModel) TPreference.getInstance().getDefaultObjectModel();
    return new TResponseBuilderImpl(xmlObjectModel);
  }

  public String toString() {
    // Shows the database URI followed by the current mode, such as "Auto Commit Mode." in
    // auto-commit mode.
    return "Connection to " + invocation.getDatabase() + ", " + coordinator.getTransactionMode();
  }
}
