package com.zallador.tamino.db.api.connection;

import com.zallador.common.instrumentation.logging.Level;
import com.zallador.common.instrumentation.logging.Logger;
import com.zallador.common.instrumentation.logging.LoggerFactory;
import com.zallador.common.instrumentation.logging.LoggerUtil;
import com.zallador.tamino.db.api.command.TCommand;
import com.zallador.tamino.db.api.command.TCommandParameter;
import com.zallador.tamino.db.api.command.TCommandParameterValue;
import com.zallador.tamino.db.api.command.TCommandStatement;
import com.zallador.tamino.db.api.common.TString;
import com.zallador.tamino.db.api.io.TStreamHeader;
import com.zallador.tamino.db.api.namespace.TInoNamespace;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * TSessionState
 * <p>
 *
 * TSessionState is a container for transferring session's key and id via a session mode.
 *
 * @version  $Revision: 1.12 $
 **/
public class TSessionState
{
/*----------------------------------------------------------------------------*
 | Constructors
 *----------------------------------------------------------------------------*/


  protected TSessionState() {
  }

/*----------------------------------------------------------------------------*
 | protected methods
 *----------------------------------------------------------------------------*/
 /**
  * Write the session key and id to the command statement.
  *
  * @param commandStatement the command statement to which the session key and id should be written to.
  */
  protected void writeTo(TCommandStatement commandStatement)
  {
    // Id and key are written together or not at all. A half-known session sends neither.
    if (isGiven()) {
      commandStatement.addCommandParameter(TCommandParameter.SESSION_ID,
                                   new TCommandParameterValue(getSessionId()));
      commandStatement.addCommandParameter(TCommandParameter.SESSION_KEY,
                                   new TCommandParameterValue(getSessionKey()));
    }
  }

 /**
  * Write the session key and id to the stream header.
  *
  * @param streamHeader the stream header to which the session key and id should be written to.
  */
  protected void writeTo(TStreamHeader streamHeader)
  {
    if (isGiven()) {
      if (logger.isLoggable(Level.FINE))
        logger.fine("Writing session state to TStreamHeader, sessionId:" 
                              + getSessionId());
      // These header names are the same ones read back in update(TStreamHeader), so both places
      // must change together.
      streamHeader.put("X-INO-Sessionid",
                       getSessionId());
      streamHeader.put("X-INO-Sessionkey",
                       getSessionKey());
    }
  }

  /**
   * Returns true for a full pair (id and key) or a close marker (id "0", no key). Returns false,
   * leaving the state untouched, for a null header, a missing id, or an id without a key.
   */
  protected boolean update(TStreamHeader header) {
    String newSessionId  = null;
    String newSessionKey = null;
    if (header != null) {
        newSessionId  = header.getValue("X-INO-Sessionid");
        newSessionKey = header.getValue("X-INO-Sessionkey");
    }

    // A full pair is always adopted. The result is true whether it matches the held pair or
    // replaces it.
    if ((newSessionId != null) && (newSessionKey != null)) {
        if (newSessionId.equals(getSessionId()) && newSessionKey.equals(getSessionKey())) {
            return true;
        } else {
            if (logger.isLoggable(Level.FINE))
                logger.fine("Updating the session state by header, " +
                            "sessionId=" + newSessionId);
            setSessionId(newSessionId);
            setSessionKey(newSessionKey);
            return true;
        }
    } else if ((newSessionId != null) && newSessionId.equals("0") && (newSessionKey == null)) {
        if (getSessionId().equals("") && getSessionKey().equals("")) {
            return true;
        } else {
            if (logger.isLoggable(Level.FINE))
                logger.fine("Session has been closed.");
            setSessionId(null);
            setSessionKey(null);
            return true;
        }
    } else if (newSessionId == null) {
        if (logger.isLoggable(Level.FINE))
            logger.fine("Session has been lost.");
        return false;
    } else {
        return false;
    }
  }


  /**
   * Session attributes on the root are tried first. The message lines are scanned only if the
   * attributes did not change the state.
   */
  protected boolean update(Document document)
  {
    boolean isUpdated = false;
    String sessionId  = null;
    String sessionKey = null;

    // First, try to update based on session key / session id from document
    Element root = document.getDocumentElement();

    // DOM getAttribute returns "" for an absent attribute, so the empty checks below treat missing
    // and empty alike.
    sessionId  = root.getAttribute(TInoNamespace.SESSION_ID.getQualifiedName());
    sessionKey = root.getAttribute(TInoNamespace.SESSION_KEY.getQualifiedName());

    // Both attributes must be non-empty. A lone id or key is ignored, and the message scan decides
    // instead.
    if ((sessionId != null) && (!sessionId.equals("")) && (sessionKey != null) && (!sessionKey.equals(""))) {
      if (sessionId.equals(getSessionId())  &&
          sessionKey.equals(getSessionKey()) ) {
        return true;
      } else {
        if (logger.isLoggable(Level.FINE))
          logger.fine("Updating the session state by document: " +
                                "sessionId=" + sessionId);
        setSessionId(sessionId);
        setSessionKey(sessionKey);
        isUpdated = true;
      }
    }

    // second, try to un-set session key / session id if a message contains "DISCONNECT"
    if (!isUpdated) {
      // Any message line whose text contains the DISCONNECT command name in upper case clears the
      // session. The loop stops at the first such line.
      NodeList nl = root.getElementsByTagName(TInoNamespace.MESSAGE_LINE.getQualifiedName());
      for (int i = 0; (i < nl.getLength()) && !isUpdated; i++) {
        // Only the first child of each line is examined. Lines without children are skipped.
        Node node = nl.item(i).getFirstChild();
        if (node != null) {
          if (node.getNodeValue().indexOf(TCommand.DISCONNECT.toString().toUpperCase()) != -1) {
            if (getSessionId().equals("") && getSessionKey().equals("") ) {
              return true;
            } else {
              if (logger.isLoggable(Level.FINE))
                logger.fine("Session has been closed.");
              setSessionId(null);
              setSessionKey(null);
              isUpdated = true;
            }
          }
        }
      }
    }
    // The result is false when the attributes carried no full pair and no disconnect message was
    // found.
    return isUpdated;
  }


 /**
  * This method will update the session state if neccessary.
  *
  * @param newSessionId new session id got from the server.
  * @param newSessionKey new session key got from the server.
  * @throws TTransactionModeUpdateException thrown if update is failed.
  */
  protected void update(String newSessionId, String newSessionKey)
          throws TTransactionModeUpdateException
  {
      // Both inputs pass through TString.stringize, as the setters do, so they are compared in the
      // same form as the stored fields.
      newSessionId = TString.stringize(newSessionId);
      newSessionKey = TString.stringize(newSessionKey);
    // Whether a session was open is captured before any field changes.
    boolean isGiven = isGiven();
    // To be OK, (newSessionId == "") <=> (newSessionKey == "")
    // Situation 0: no change in session state.
    if (newSessionId.equals(getSessionId())  &&
        newSessionKey.equals(getSessionKey()) ) {
      if (logger.isLoggable(Level.FINE))
        logger.fine("Session state update without a change!?");
      return;
    }
    // Situation 1: session already started and closing response received.
    if (newSessionId.equals("0") && newSessionKey.equals("")) {
      if (logger.isLoggable(Level.INFO))
        logger.info("Session has been closed.");
      setSessionId(null);
      setSessionKey(null);
      return;
    }
    // Situation 2: session already started but updating sessionkey.
    if (isGiven) {
      // Same id with a new key replaces only the key. For example, holding ("7", "a") and
      // receiving ("7", "b") leaves ("7", "b").
      if ((newSessionId.equals(getSessionId())) && !newSessionKey.equals(getSessionKey())) {
        if (logger.isLoggable(Level.INFO))
          logger.info("Updating the session state by header, " +
                      "sessionId=" + newSessionId);
        setSessionKey(newSessionKey);
        return;
      } else {
        // An empty id while a session is open is only logged. The held id and key are kept.
        if (newSessionId.equals("")) {
          if (logger.isLoggable(Level.INFO))
            logger.info("Session " + getSessionId() + " has been lost!");
          return;
        } else {
          // A different non-empty id while a session is open throws, leaving the state unchanged.
          throw new TTransactionModeUpdateException(
                  "Failure updating the session state by header, " +
                  "sessionId=" + newSessionId + " " +
                  "newSessionKey=" + sessionKey);
        }
      }
    }
    // Situation 3: session started a first time.
    if (logger.isLoggable(Level.INFO))
      logger.info("Session started with sessionId=" + newSessionId);
    // This point is reached only when no session was given, so the new pair is adopted as
    // received.
    setSessionId(newSessionId);
    setSessionKey(newSessionKey);
  }

  protected void setSessionId(String newSessionId) {
      // All writes except reset() go through stringize, so the stored id has the same form as
      // values compared in update.
      sessionId = TString.stringize(newSessionId);
  }

  protected void setSessionKey(String newSessionKey) {
      // The key is stored through stringize, like the id.
      sessionKey = TString.stringize(newSessionKey);
  }

  public String getSessionId() {
    return sessionId;
  }

  public String getSessionKey() {
    return sessionKey;
  }

/*----------------------------------------------------------------------------*
 | public methods
 *----------------------------------------------------------------------------*/
  public boolean isGiven() {
    // A session counts as given only when both id and key are non-empty according to
    // TString.isEmpty.
    return !TString.isEmpty(sessionId) && !TString.isEmpty(sessionKey);
  }

  public String toString() {
    StringBuffer str = new StringBuffer("Session State");
    str.append("\tsessionId= " + sessionId +
               " sessionKey=" + sessionKey);
    return str.toString();
  }

  /**
   * Reset the session state. 
   *
   * sessionId and sessionKey are set to empty strings.
   **/
  public void reset() {
    // Unlike the setters, reset writes "" directly.
    sessionId  = "";
    sessionKey = "";
  }

/*----------------------------------------------------------------------------*
 | Instance Variables
 *----------------------------------------------------------------------------*/
  /** Not empty while a session is open. */
  private String sessionId  = "";

  /**
   * The common session key is sent by the server on the response for a request
   * and uniquely identifies a session for a client with multiple session
   * requests.
   **/
  private String sessionKey = "";

/*----------------------------------------------------------------------------*
 | Logging
 *----------------------------------------------------------------------------*/
  private static final String LOG_NAME = LoggerUtil.getThisClassName();
  private static Logger logger = LoggerFactory.getLogger(LOG_NAME, "$Revision: 1.12 $");

} // Class TSessionState

// ----------------------------- eof --------------------------------------
