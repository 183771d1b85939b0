package com.zallador.tamino.db.api.connection;

import com.zallador.tamino.db.api.accessor.TGenericAccessor;
import com.zallador.tamino.db.api.command.TCommandStatement;

/**
 * A transaction: commit and rollback go through the generic accessor of its connection. It is
 * released when the connection leaves the transaction mode; it cannot be used after that.
 */
public abstract class TAbstractTransaction {

  private TGenericAccessor genericAccessor = null;
  private boolean released = false;

  protected TAbstractTransaction(TGenericAccessor genericAccessor) {
    this.genericAccessor = genericAccessor;
  }

  public synchronized boolean isReleased() {
    return released;
  }

  protected synchronized void release() {
    released = true;
  }

  protected TCommandStatement createCommandStatement() {
    return new TCommandStatement();
  }

  protected TGenericAccessor getGenericAccessor() {
    return genericAccessor;
  }
}
