package com.zallador.tamino.db.api.connection;

import com.zallador.tamino.db.api.command.TCommand;
import com.zallador.tamino.db.api.command.TCommandStatement;
import com.zallador.tamino.db.api.io.TStreamHeader;
import org.w3c.dom.Document;

/**
 * How the requests of a connection relate to transactions: what each request carries (session,
 * isolation) and what each response may change (the session).
 */
public abstract class TTransactionMode {

  private TIsolationMode isolationMode = null;
  private TSessionState sessionState = null;

  protected TTransactionMode(TIsolationMode isolationMode, TSessionState sessionState) {
    this.isolationMode = isolationMode;
    this.sessionState = sessionState;
  }

  public TIsolationMode getIsolationMode() {
    return isolationMode;
  }

  public TSessionState getSessionState() {
    return sessionState;
  }

  public abstract void writeTo(TCommandStatement commandStatement);

  public abstract void writeTo(TStreamHeader streamHeader);

  public abstract boolean supports(TCommand command);

  /**
   * Updates the mode from a response header; false when the header says nothing about it.
   */
  public boolean update(TStreamHeader header) {
    return doUpdate(header);
  }

  /**
   * Updates the mode from a response document; false when the document says nothing about it.
   */
  public boolean update(Document document) {
    return doUpdate(document);
  }

  protected abstract boolean doUpdate(TStreamHeader header);

  protected abstract boolean doUpdate(Document document);
}
