package com.zallador.tamino.db.api.connection;

/**
 * TServerNotAvailableException
 * <p>
 *  Indicates that the server is not available.
 **/
public class TServerNotAvailableException extends TConnectionException
{
  /**
   * Creates a new TServerNotAvailableException with the specified message.
   *
   * @param message detailed message about the problem encountered
   **/
  public TServerNotAvailableException(String message) {
      super(message);
  }

  /**
   * Creates a new TServerNotAvailableException with the specified message and nested exception.
   *
   * @param message detailed message about the problem encountered
   * @param nestedException the first exception that occured
   **/
  public TServerNotAvailableException(String message, Exception
nestedException) {
      // The nested exception is passed to TConnectionException, so the underlying cause stays
      // reachable.
      super(message,nestedException);
  }

  /**
   * Creates a new TServerNotAvailableException with the specified nested exception.
   *
   * @param nestedException the first exception that occured
   **/
  public TServerNotAvailableException(Exception nestedException) {
      // Only a cause is given here. Any message is left to TConnectionException.
      super(nestedException);
  }
} // Class TServerNotAvailableException
