package com.zallador.tamino.db.api.connection;

/**
 * TTransactionException
 * <p>
 *  Transaction Processing errors are indicated by this class of exceptions.
 *
 * @see com.zallador.tamino.db.api.connection.TLocalTransactionImpl
 **/
public class TTransactionException extends TConnectionException
{
  /**
   * Creates a new TTransactionException with the specified message.
   *
   * @param message detailed message about the problem encountered
   **/
  public TTransactionException(String message) {
      super(message);
  }

  /**
   * Creates a new TTransactionException with the specified message and nested exception.
   *
   * @param message detailed message about the problem encountered
   * @param nestedException the first exception that occured
   **/
  public TTransactionException(String message, Exception nestedException) {
      // TLocalTransactionImpl uses this to wrap the TAccessorException from a failed commit or
      // rollback.
      super(message,nestedException);
  }

  /**
   * Creates a new TTransactionException with the specified nested exception.
   *
   * @param nestedException the first exception that occured
   **/
  public TTransactionException(Exception nestedException) {
      super(nestedException);
  }
} // Class TTransactionException
