package com.zallador.tamino.db.api.invocation;

import com.zallador.tamino.db.api.command.TCommandStatement;
import com.zallador.tamino.db.api.common.TDatabase;
import com.zallador.tamino.db.api.common.TException;
import com.zallador.tamino.db.api.connection.TTransactionModeCoordinator;
import com.zallador.tamino.db.api.io.TInputStream;

/**
 * Sends command statements to the database server and hands back its responses.
 */
public interface TInvocation {

  /**
   * Sends the statement to the given collection/doctype/docname (each may be null). The
   * transaction mode of the coordinator is written into the statement, and updated from the
   * response.
   */
  public TInputStream invoke(TCommandStatement commandStatement, String collection,
                             String doctype, String docname) throws TException;

  public TDatabase getDatabase();

  public TTransactionModeCoordinator getTransactionModeCoordinator();

  public void setTransactionModeCoordinator(TTransactionModeCoordinator coordinator);

  public void close();

  public boolean isClosed();
}
