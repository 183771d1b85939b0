package com.zallador.tamino.db.api.connection;

/**
 * Whether a request of a local transaction waits for a lock held by another one (_lockwait).
 */
public final class TLockwaitMode {

  public static final TLockwaitMode YES = new TLockwaitMode("yes");
  public static final TLockwaitMode NO  = new TLockwaitMode("no");

  private String value = null;

  private TLockwaitMode(String value) {
    this.value = value;
  }

  /**
   * The value sent to the server.
   */
  public String toString() {
    return value;
  }
}
