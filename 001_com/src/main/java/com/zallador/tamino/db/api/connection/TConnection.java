package com.zallador.tamino.db.api.connection;

import com.zallador.tamino.db.api.accessor.TAccessLocation;
import com.zallador.tamino.db.api.accessor.TAdministrationAccessor;
import com.zallador.tamino.db.api.accessor.TSchemaDefinition3Accessor;
import com.zallador.tamino.db.api.accessor.TStreamAccessor;
import com.zallador.tamino.db.api.accessor.TSystemAccessor;
import com.zallador.tamino.db.api.accessor.TXMLObjectAccessor;
import com.zallador.tamino.db.api.objectModel.TXMLObjectModel;

/**
 * A connection to a database: its transaction mode, and the accessors that work through it.
 */
public interface TConnection {

  public void setIsolationLevel(TIsolationLevel isolationLevel);

  public TIsolationLevel getIsolationLevel();

  public void setLockwaitMode(TLockwaitMode lockwaitMode);

  public TLockwaitMode getLockwaitMode();

  /**
   * Opens a session on the server; the requests of this connection belong to it until
   * useAutoCommitMode is called.
   */
  public TLocalTransaction useLocalTransactionMode() throws TTransactionModeChangeException;

  /**
   * Ends the session, if any; each request is then committed on its own.
   */
  public void useAutoCommitMode() throws TTransactionModeChangeException;

  public boolean usesLocalTransactionMode();

  public boolean usesAutoCommitMode();

  public void close() throws TConnectionCloseException;

  public boolean isClosed();

  public TSystemAccessor newSystemAccessor();

  public TAdministrationAccessor newAdministrationAccessor();

  public TStreamAccessor newStreamAccessor(TAccessLocation accessLocation);

  public TXMLObjectAccessor newXMLObjectAccessor(TAccessLocation accessLocation,
                                                 TXMLObjectModel xmlObjectModel);

  public TSchemaDefinition3Accessor newSchemaDefinition3Accessor(TXMLObjectModel xmlObjectModel);
}
