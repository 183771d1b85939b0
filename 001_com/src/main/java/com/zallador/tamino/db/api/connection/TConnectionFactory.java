/*
 * Hands out connections from one lazily created shared factory; each newConnection builds a
 * TConnectionImpl, which contacts the server before returning and throws
 * TServerNotAvailableException when it cannot.
 */
package com.zallador.tamino.db.api.connection;

/**
 * Creates connections to a database given by its URL.
 */
public class TConnectionFactory {

  private static TConnectionFactory singleton = null;

  protected TConnectionFactory() {
  }

  /**
   * Synchronized so that two threads calling first cannot each create their own instance.
   */
  public static synchronized TConnectionFactory getInstance() {
    if (singleton == null)
      singleton = new TConnectionFactory();
    return singleton;
  }

  public TConnection newConnection(String databaseURI) throws TServerNotAvailableException {
    return new TConnectionImpl(databaseURI, null, null);
  }

  public TConnection newConnection(String databaseURI, String userId, String password)
    throws TServerNotAvailableException {
    return new TConnectionImpl(databaseURI, userId, password);
  }
}
