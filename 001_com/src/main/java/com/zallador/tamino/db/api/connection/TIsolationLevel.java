package com.zallador.tamino.db.api.connection;

/**
 * The isolation level a local transaction asks the server for (_isolation).
 */
public final class TIsolationLevel {

  public static final TIsolationLevel SHARED      = new TIsolationLevel("shared");
  public static final TIsolationLevel UNPROTECTED = new TIsolationLevel("unprotected");
  public static final TIsolationLevel PROTECTED   = new TIsolationLevel("protected");

  private String value = null;

  private TIsolationLevel(String value) {
    this.value = value;
  }

  /**
   * The value sent to the server.
   */
  public String toString() {
    return value;
  }
}
