package com.zallador.tamino.db.api.accessor;

import com.zallador.common.instrumentation.contract.Postcondition;
import com.zallador.common.instrumentation.contract.Precondition;
import com.zallador.common.instrumentation.logging.Level;
import com.zallador.common.instrumentation.logging.Logger;
import com.zallador.common.instrumentation.logging.LoggerFactory;
import com.zallador.common.instrumentation.logging.LoggerUtil;
import com.zallador.tamino.db.api.command.TCommand;
import com.zallador.tamino.db.api.command.TCommandStatement;
import com.zallador.tamino.db.api.command.TCommandValue;
import com.zallador.tamino.db.api.response.TMessageContentItem;
import com.zallador.tamino.db.api.response.TMessageLineContentItem;
import com.zallador.tamino.db.api.response.TResponseHandle;
import com.zallador.tamino.db.api.response.TServerEcho;
import com.zallador.tamino.db.api.response.TServerEchoImpl;
import com.zallador.tamino.db.api.response.TServerTime;
import com.zallador.tamino.db.api.response.TServerTimeImpl;

/**
 * Implementation of the TSystemAccessor interface
*/
public class TSystemAccessorImpl extends TAbstractAccessor implements TSystemAccessor {

    /**
     * initializes the TSystemAccessorImpl class
     * @param theAccessor the parent generic accessor
     */
    public TSystemAccessorImpl(TGenericAccessor theAccessor) {
        // The cast requires the generic accessor to also be a TAbstractAccessor; any other
        // implementation fails here with a ClassCastException.
        super((TAbstractAccessor) theAccessor);
        // Kept separately because diagnose() runs every command through this accessor.
        genericAccessor = theAccessor;
    }

    /**
     * checks whether the server is running
     * @return true if the server is running, false otherwise
    */
    public boolean isServerAlive() throws TAccessorException {
        if (m_logger.isLoggable(Level.FINE)) {
            m_logger.fine("isServerAlive");
        }

        // Any exception from the diagnose call propagates as TAccessorException. A reply in an
        // unexpected shape gives false, not an exception.
        TResponseHandle respHandle = diagnose(TCommandValue.PING);
        // Only the first message item of the info content is examined; a reply without one leaves
        // msgCont null.
        TMessageContentItem msgCont = (TMessageContentItem) respHandle.getInfoContent().
                getItem(0, TMessageContentItem.SPECIFIER);
        if (msgCont != null) {
            TMessageLineContentItem msgLine = msgCont.getMessageLine(0);
            if (msgLine != null) {
                //TODO Use Resource Bundles
                if (msgLine.getSubject().equals("Server") && msgLine.getText().equals("is alive")) {
                    return true;
                }
            }
        }
        return false;

    }

    /**
     * Retrieves the server echo
     * @return the result of the echo from the server or null
     */
    public TServerEcho getServerEcho() throws TAccessorException {
        if (m_logger.isLoggable(Level.FINE)) {
            m_logger.fine("getServerEcho");
        }
        // Stays null when the reply carries no message item, so callers must handle a null echo.
        TServerEcho serverEcho = null;
        TResponseHandle respHandle = diagnose(TCommandValue.ECHO);

        TMessageContentItem msgCont = (TMessageContentItem) respHandle.getInfoContent().
                getItem(0, TMessageContentItem.SPECIFIER);
        if (msgCont != null) {
            serverEcho = new TServerEchoImpl(msgCont);
        }
        return serverEcho;
    }

    /**
     * Retrieves the version of the server
     * @return String with the version
     */
    public String getServerVersion() throws TAccessorException {
        if (m_logger.isLoggable(Level.FINE)) {
            m_logger.fine("getServerVersion");
        }

        // Unlike getServerTime and getServerEcho, this returns an empty string rather than null
        // when the reply has no usable line.
        String serverVersion = "";
        TResponseHandle respHandle = diagnose(TCommandValue.VERSION);
        TMessageContentItem msgCont = (TMessageContentItem) respHandle.getInfoContent().
                getItem(0, TMessageContentItem.SPECIFIER);

        if (msgCont != null) {

            TMessageLineContentItem msgLine = msgCont.getMessageLine(0);
            //TODO Use Resource Bundles
            if (msgLine != null && msgLine.getSubject().equals("Version")) {
                serverVersion = msgLine.getText();
            }
        }

        return serverVersion;

    }

    /**
     * Retrieves the version of the API, the server works with
     * @return String with API version
     */
    public String getServerAPIVersion() throws TAccessorException {
        if (m_logger.isLoggable(Level.FINE)) {
            m_logger.fine("getServerAPIVersion");
        }

        String serverAPIVersion = "";
        TResponseHandle respHandle = diagnose(TCommandValue.API_VERSION);
        TMessageContentItem msgCont = (TMessageContentItem) respHandle.getInfoContent().
                getItem(0, TMessageContentItem.SPECIFIER);

        if (msgCont != null) {

            TMessageLineContentItem msgLine = msgCont.getMessageLine(0);
            //TODO Use Resource Bundles
            if (msgLine != null && msgLine.getSubject().equals("apiVersion")) {
                serverAPIVersion = msgLine.getText();
            }
        }

        return serverAPIVersion;

    }

    /**
     * Retrieves the server time
     * @return the servers time or null
     */
    public TServerTime getServerTime() throws TAccessorException {
        if (m_logger.isLoggable(Level.FINE)) {
            m_logger.fine("getServerTime");
        }
        TServerTime serverTime = null;
        TResponseHandle respHandle = diagnose(TCommandValue.TIME);
        TMessageContentItem msgCont = (TMessageContentItem) respHandle.getInfoContent().
                getItem(0, TMessageContentItem.SPECIFIER);
        if (msgCont != null) {
            serverTime = new TServerTimeImpl(msgCont);
        }
        return serverTime;
    }

    /**
     * Retrieves the specification version of this API's package
     * @return String with API version, or null if the package is unknown
     */
    public String getAPIVersion() {
        if (m_logger.isLoggable(Level.FINE)) {
            m_logger.fine("getAPIVersion");
        }

        // getPackage can return null, and getSpecificationVersion returns null when the manifest
        // does not declare one.
        Package tamApiPkg = TSystemAccessorImpl.class.getPackage();
        return (tamApiPkg != null) ? tamApiPkg.getSpecificationVersion() : null;
    }

    /**
     * Sends a diagnose command with the given value to the server
     */
    protected TResponseHandle diagnose(TCommandValue command) throws TAccessorException {
        // All server-side system queries go through this one DIAGNOSE command; the value selects
        // which diagnostic runs.
        TCommandStatement cmdStmt = new TCommandStatement(TCommand.DIAGNOSE, command);

        return (TResponseHandle) genericAccessor.execute(cmdStmt, null, null);
    }

    // <pre-check>
    private static final boolean PRE_CHECK = Precondition.isEnabled(TSystemAccessorImpl.class);
    // </pre-check>

    // <post-check>
    private static final boolean POST_CHECK = Postcondition.isEnabled(TSystemAccessorImpl.class);
    // </post-check>
    
    private static final String LOG_NAME = LoggerUtil.getThisClassName();
    /** Logger for this class */
    private static Logger m_logger = LoggerFactory.getLogger(LOG_NAME, "$Revision: 1.18 $");

    /**
     * the generic accessor
     */
    private TGenericAccessor genericAccessor = null;


}
