package com.zallador.tamino.db.api.connection;

import com.zallador.tamino.db.api.command.TCommand;
import com.zallador.tamino.db.api.command.TCommandStatement;
import com.zallador.tamino.db.api.io.TStreamHeader;
import org.w3c.dom.Document;

/**
 * Every request is a transaction of its own, committed by the server: requests carry no session
 * and there is nothing to commit or roll back.
 */
public class TAutoCommitMode extends TTransactionMode {

  public TAutoCommitMode(TIsolationMode isolationMode) {
    super(isolationMode, null);
  }

  public void writeTo(TCommandStatement commandStatement) {
  }

  public void writeTo(TStreamHeader streamHeader) {
  }

  public boolean supports(TCommand command) {
    return command != TCommand.COMMIT && command != TCommand.ROLLBACK;
  }

  protected boolean doUpdate(TStreamHeader header) {
    return true;
  }

  protected boolean doUpdate(Document document) {
    return true;
  }

  public String toString() {
    return "Auto Commit Mode.";
  }
}
