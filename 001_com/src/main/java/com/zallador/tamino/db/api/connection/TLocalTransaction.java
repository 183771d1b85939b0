package com.zallador.tamino.db.api.connection;

/**
 * The transaction of a connection in local transaction mode.
 */
public interface TLocalTransaction {

  public void commit() throws TTransactionException;

  public void rollback() throws TTransactionException;

  public boolean isReleased();
}
