package com.zallador.tamino.db.api.command;

import com.zallador.tamino.db.api.io.TStreamable;

/**
 * The value of a command: a text (a query, "*", a diagnose request) or a document to be sent.
 */
public class TCommandValue extends TCommandItem {

  // values of the _diagnose command
  public static final TCommandValue PING        = new TCommandValue("ping");
  public static final TCommandValue ECHO        = new TCommandValue("echo");
  public static final TCommandValue VERSION     = new TCommandValue("version");
  public static final TCommandValue API_VERSION = new TCommandValue("apiVersion");
  public static final TCommandValue TIME        = new TCommandValue("time");

  private TStreamable streamable = null;

  public TCommandValue(String value) {
    super(value);
  }

  /**
   * A document value; it is written as a part of its own content type.
   */
  public TCommandValue(TStreamable streamable) {
    super("");
    this.streamable = streamable;
  }

  public TStreamable getStreamable() {
    return streamable;
  }

  public void takeVisitor(TCommandItemVisitor theVisitor) {
    // values are not visited
  }
}
