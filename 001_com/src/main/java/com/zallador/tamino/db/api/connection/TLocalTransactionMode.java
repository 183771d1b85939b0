/*
 * Holds the local-transaction state sent to the server and kept in step with its replies. Outgoing
 * commands receive both the session id/key and the isolation mode, while stream headers receive
 * only the session state. Updates from a response header or document go only to the session state,
 * and its boolean result is returned unchanged. CONNECT is the one command reported as
 * unsupported.
 */
package com.zallador.tamino.db.api.connection;

import com.zallador.common.instrumentation.contract.Postcondition;
import com.zallador.common.instrumentation.contract.Precondition;
import com.zallador.tamino.db.api.command.TCommand;
import com.zallador.tamino.db.api.command.TCommandStatement;
import com.zallador.tamino.db.api.io.TStreamHeader;

import org.w3c.dom.Document;

/**
 * TLocalTransactionMode
 *
 * <p> Instances of this class encapsulate information used by the server to
 * identify a local transaction.
 *
 **/
public class TLocalTransactionMode extends TTransactionMode
{
/*----------------------------------------------------------------------------*
  | Preconditions
  *----------------------------------------------------------------------------*/
  private static final boolean PRE_CHECK = Precondition.isEnabled(TLocalTransactionMode.class);

/*----------------------------------------------------------------------------*
  | Postconditions
  *----------------------------------------------------------------------------*/
  private static final boolean POST_CHECK = Postcondition.isEnabled(TLocalTransactionMode.class);

/*----------------------------------------------------------------------------*
 | Constructors
 *----------------------------------------------------------------------------*/
  public TLocalTransactionMode(TIsolationMode isolationMode, TSessionState sessionState) {
    super(isolationMode, sessionState);
  }

/*----------------------------------------------------------------------------*
 | public Methods
 *----------------------------------------------------------------------------*/
  public void writeTo(TCommandStatement commandStatement) {
    // Session parameters are added before isolation parameters. TSessionState adds them only when
    // both id and key are non-empty, and TIsolationMode adds each non-null part on its own.
    getSessionState().writeTo(commandStatement);
    getIsolationMode().writeTo(commandStatement);
  }

  public void writeTo(TStreamHeader streamHeader) {
    getSessionState().writeTo(streamHeader);
  }

  public boolean supports(TCommand command) {
    if (command == TCommand.CONNECT) {
      return false;
    } else {
      return true;
    }
  }

  protected boolean doUpdate(TStreamHeader header) {
    return getSessionState().update(header);
  }

  protected boolean doUpdate(Document document) {
    // Returns true when the root's session attributes match or replace the stored ones, or when a
    // message line mentions disconnect. Otherwise it returns false.
    return getSessionState().update(document);
  }

  public String toString() {
    return "Local Transaction Mode.\n" +
        getSessionState().toString();
  }
}
