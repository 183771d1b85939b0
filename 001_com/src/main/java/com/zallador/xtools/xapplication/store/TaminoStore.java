/*
 * Implements the Store interface on a Tamino XML database through its Java API. Each document type
 * is mapped to a registered collection, and reads, counts, inserts, updates and deletes go through
 * one shared connection that stays in autocommit mode until startTransaction switches it to a
 * local transaction. Multi-document queries instead open a fresh connection per call and hand it,
 * with the response's object iterator, to a TaminoElementIterator that also receives this store.
 * The timestamp variants of read, insert, update and delete start a transaction when the caller
 * has none, and commit only when their body completes. registerDoctypeCollection must be called
 * for a doctype before any operation whose query or element names it, or the collection lookup
 * throws StoreException.
 */
package com.zallador.xtools.xapplication.store;

import com.zallador.tamino.db.api.accessor.TAccessLocation;
import com.zallador.tamino.db.api.accessor.TAccessorException;
import com.zallador.tamino.db.api.accessor.TQuery;
import com.zallador.tamino.db.api.accessor.TQueryException;
import com.zallador.tamino.db.api.accessor.TSchemaDefinition3Accessor;
import com.zallador.tamino.db.api.accessor.TStreamAccessor;
import com.zallador.tamino.db.api.accessor.TSystemAccessor;
import com.zallador.tamino.db.api.accessor.TUndefineException;
import com.zallador.tamino.db.api.accessor.TXMLObjectAccessor;
import com.zallador.tamino.db.api.common.TException;
import com.zallador.tamino.db.api.connection.TConnection;
import com.zallador.tamino.db.api.connection.TConnectionFactory;
import com.zallador.tamino.db.api.connection.TIsolationLevel;
import com.zallador.tamino.db.api.connection.TLocalTransaction;
import com.zallador.tamino.db.api.connection.TLockwaitMode;
import com.zallador.tamino.db.api.connection.TServerNotAvailableException;
import com.zallador.tamino.db.api.connection.TTransactionException;
import com.zallador.tamino.db.api.connection.TTransactionModeChangeException;
import com.zallador.tamino.db.api.io.TInputStream;
import com.zallador.tamino.db.api.objectModel.TDataObject;
import com.zallador.tamino.db.api.objectModel.TXMLObject;
import com.zallador.tamino.db.api.objectModel.TXMLObjectIterator;
import com.zallador.tamino.db.api.objectModel.jdom.TJDOMObjectModel;
import com.zallador.tamino.db.api.response.TResponse;
import com.zallador.xtools.xapplication.businessdocument.Schema;
import com.zallador.xtools.xapplication.common.AssertionFailed;
import com.zallador.xtools.xapplication.common.PreconditionViolation;
import com.zallador.xtools.xapplication.common.Util;

import java.io.IOException;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;

//==============================================================================
///
// Store CONCRETE IMPLEMENTATION for the TAMINO java api.
///
public class TaminoStore implements Store {
    /**
     * Number of iterators counted as open; the constructor starts it at 0 and decIteratorCount
     * keeps it from going below 0.
     */
    private int iteratorCount;

    /**
     * Package-private so classes in this package can report an opened cursor; query passes this
     * store into every TaminoElementIterator it creates.
     */
    void incIteratorCount() {
        iteratorCount++;
    }

    /**
     * An unmatched decrement is reported on standard output and otherwise ignored, so the count
     * stays at zero rather than going negative.
     */
    void decIteratorCount() {
        if (iteratorCount > 0) {
            iteratorCount--;
        } else {
            System.out.println("WARNING: unexpected open iterator");
        }
    }

    public int getIteratorCount() {
        return iteratorCount;
    }

    /**
     * Namespace of the id attribute read by getId; getIdQuery writes the same ino prefix into id
     * queries.
     */
    public static final Namespace INO_NS =
            Namespace.getNamespace("ino", "http://namespaces.zallador.com/tamino/response2");
    /**
     * Namespace of the result child that count looks for under the root of the server's response.
     */
    public static final Namespace XQL_NS =
            Namespace.getNamespace("xql", "http://metalab.unc.edu/xql/");

    private static final String ID = "id";

    protected TConnection connection;
    private TLocalTransaction transaction;
    /**
     * Raw map filled by registerDoctypeCollection; registering a doctype again replaces its
     * collection.
     */
    protected Map collectionMap; // doctype --> collection name (string)
    private URL url; // remember underlying server url since each query opens
    private String userId; // a new direct connection to tamino.
    /**
     * The credentials are held for the store's lifetime because query reconnects with them on
     * every call.
     */
    private String password;

    public static final String FAKE_SCHEMA_DOCTYPE = "xs:schema";

    // connecting to tamino is retried several times after a delay (milliseconds).

    private static final int MAX_RETRY = 5;
    /**
     * Because retry counts from 0 and gives up only at MAX_RETRY, connect makes up to six attempts
     * and sleeps between them, waiting at most 5 × 100 = 500 ms in total.
     */
    private static final int DELAY_RETRY = 100;

    /**
     * Username and password must be given together or both be null; a null pair selects the
     * factory method that takes no credentials.
     */
    public TaminoStore(String urlstr, String username, String password) throws StoreException {

        if (urlstr == null) throw new PreconditionViolation("url for tamino db is not defined.");

        if (username == null && password != null)
            throw new PreconditionViolation("password must not be defined without username.");

        if (username != null && password == null)
            throw new PreconditionViolation("username must not be defined without password.");

        iteratorCount = 0;

        userId = username;
        this.password = password;

        // The URL is parsed before connecting, so a malformed address fails without contacting the
        // server; the parsed URL is what query later reconnects with.
        try {
            url = new URL(urlstr);
        } catch (MalformedURLException e) {
            throw new StoreException("malformed url:" + urlstr, e);
        }

        transaction = null;
        collectionMap = new HashMap();

        connection = connect(urlstr, userId, password);
        // Lock wait, protected isolation and autocommit form the baseline that startTransaction,
        // commitTransaction and rollbackTransaction check before switching modes.
        connection.setLockwaitMode(TLockwaitMode.YES);
        try {

            // protected provides read locks and appropriate write locks if required.

            connection.setIsolationLevel(TIsolationLevel.PROTECTED);

            // in default initial TransactionModeAutoCommit

            connection.useAutoCommitMode();

        } catch (TTransactionModeChangeException e) {
            // The half-configured connection is closed before the error is reported; a failure to
            // close is only printed, so the mode-change error is the one thrown.
            try {
                connection.close();
            } catch (TException f) {
                System.err.println("close after TException failed: " + f);
            }
            throw new StoreException(e);
        }

        // Only a version string starting with 2. is rejected: 2.3 fails, while 3.1 or 4.2 pass.
        // The server is asked twice here, once for the test and once for the message.
        if (getVersion().startsWith("2.")) {
            StoreException ex = new StoreException("Tamino 3.x expected. Found " + getVersion());
            try {
                connection.close();
            } catch (TException f) {
                System.err.println("close after version check failed: " + f);
            }
            throw ex;
        }
    }

    /**
     * Opens a store without credentials.
     */
    public TaminoStore(String url) throws StoreException {
        this(url, null, null);
    }

    /**
     * Static and free of instance state, so both the constructor and each query call open
     * connections with the same retry policy.
     */
    private static TConnection connect(String urlstr, String username, String password)
            throws StoreException {
        // connect to tamino. retry MAX_RETRY times while the server is not available.

        TConnection connection;

        // Only TServerNotAvailableException is retried; any other exception from the factory
        // propagates on the first attempt.
        for (int retry = 0; true; retry++) {

            try {

                if (username != null) {
                    connection = TConnectionFactory.getInstance()
                            .newConnection(urlstr, username, password);
                } else {
                    connection = TConnectionFactory.getInstance().newConnection(urlstr);
                }
                break;
            } catch (TServerNotAvailableException e) {
                // Trace: the attempts with retry 0 to 4 each print a message and sleep; a failure
                // at retry 5 throws, wrapping the last unavailability exception.
                if (retry == MAX_RETRY) {
                    throw new StoreException("Error connecting Tamino: server not available. ", e);
                } else {
                    System.err.println(urlstr + ": connect failed -- retry #" + retry);
                    // wait ...
                    try {
                        Thread.sleep(DELAY_RETRY);
                    } catch (InterruptedException f) {
                        // The interrupt flag is restored before giving up, so code further up the
                        // stack can still see the interruption.
                        Thread.currentThread().interrupt();
                        throw new StoreException("Error connecting Tamino: interrupted. ", e);
                    }
                }
            }
        } // retry

        return connection;
    }

    /** Opens a store on the server at the given URL. */
    public static TaminoStore createStore(String url, String username, String password) throws StoreException {
        return new TaminoStore(url, username, password);
    }

    /** The server URL this store was opened with. */
    public String getURL() {
        return url.toString();
    }

    /**
     * @see Store#addNamespace(String, String)
     */
    public void addNamespace(String prefix, String uri) {
        // Queries here go out as _xql requests, which carry no namespace declarations.
        throw new UnsupportedOperationException();
    }

    /**
     * Each call creates a fresh system accessor on the shared connection and asks the server
     * again; the result is not cached.
     */
    public String getVersion() throws StoreException {

        TSystemAccessor tamino = connection.newSystemAccessor();

        try {
            String version = tamino.getServerVersion();
            return version;
        } catch (TAccessorException e) {
            throw new StoreException("cannot determine Tamino version: " + e, e);
        }
    }

    /**
     * Both arguments are required; getRegisteredDoctypeCollection later looks the pair up for
     * every operation that derives a doctype.
     */
    public void registerDoctypeCollection(String doctype, String collection) {
        if (doctype == null) {
            throw new PreconditionViolation("doctype: argument has to defined");
        }
        if (collection == null) {
            throw new PreconditionViolation("collection: argument has to defined");
        }
        collectionMap.put(doctype, collection);
    }

    // ............................................................

    public boolean inTransaction() {
        // A non-null transaction field is the only marker of transaction state; commit and
        // rollback clear it in a finally block even when they fail.
        return transaction != null;
    }

    /**
     * Nested transactions are refused. The three connection checks confirm that the constructor's
     * baseline is still in place; a change there is reported as AssertionFailed, not as a store
     * error.
     */
    public void startTransaction() throws StoreException {
        if (inTransaction()) {
            throw new PreconditionViolation("already within a transaction");
        }
        // check invariants. with autocommit connection modes are transparent...

        if (connection.getIsolationLevel() != TIsolationLevel.PROTECTED) {
            throw new AssertionFailed("isolation level changed");
        }
        if (connection.getLockwaitMode() != TLockwaitMode.YES) {
            throw new AssertionFailed("lockwait mode changed");
        }
        if (!connection.usesAutoCommitMode()) {
            throw new AssertionFailed("auto commit mode expected");
        }

        // use transaction mode
        try {
            // The returned local transaction is kept so that commitTransaction and
            // rollbackTransaction can finish it.
            transaction = connection.useLocalTransactionMode();
        } catch (TTransactionModeChangeException e) {
            throw new StoreException(e);
        }
    }

    /**
     * Requires a transaction started by startTransaction. On the normal path, and on a failed
     * commit once the fallback mode switch succeeds, the connection is back in autocommit mode and
     * inTransaction is false.
     */
    public void commitTransaction() throws StoreException {

        if (!inTransaction()) {
            throw new PreconditionViolation("not within a transaction");
        }

        // check invariants. with autocommit connection modes are transparent...
        if (connection.getIsolationLevel() != TIsolationLevel.PROTECTED) {
            throw new AssertionFailed("isolation level changed");
        }
        if (connection.getLockwaitMode() != TLockwaitMode.YES) {
            throw new AssertionFailed("lockwait mode changed");
        }

        // check current transaction
        if (!connection.usesLocalTransactionMode()) {
            throw new AssertionFailed("local transaction mode expected");
        }

        // commit it
        try {
            transaction.commit();
        } catch (TTransactionException e) {
            // After a failed commit the connection is forced back to autocommit before the failure
            // is reported, so the next startTransaction still finds the expected baseline.
            e.printStackTrace();
            // fall back into autocommit mode
            try {
                connection.useAutoCommitMode();
            } catch (TTransactionModeChangeException f) {
                throw new AssertionFailed("cannot change to autocommit mode", f);
            }
            throw new StoreException(e);
        } finally {
            // Clearing the field here covers both paths, so a failed commit cannot leave
            // inTransaction true.
            transaction = null;
        }

        // fall back into autocommit mode
        try {
            // If the switch fails but the connection already reports autocommit mode, the failure
            // becomes a StoreException; otherwise the broken invariant becomes an AssertionFailed.
            connection.useAutoCommitMode();
        } catch (TTransactionModeChangeException e) {
            if (!connection.usesAutoCommitMode()) {
                throw new AssertionFailed("fallback into autocommit mode expected", e);
            }
            throw new StoreException(e);
        }
    }

    /**
     * Mirrors commitTransaction: checks the same invariants, rolls back, clears the transaction
     * field and returns the connection to autocommit mode.
     */
    public void rollbackTransaction() throws StoreException {
        if (!inTransaction()) {
            throw new PreconditionViolation("not within a transaction");
        }

        // check invariants. Tamino 3 with autocommit connection modes are transparent...

        if (connection.getIsolationLevel() != TIsolationLevel.PROTECTED) {
            throw new AssertionFailed("isolation level changed");
        }
        if (connection.getLockwaitMode() != TLockwaitMode.YES) {
            throw new AssertionFailed("lockwait mode changed");
        }

        // check current transaction
        if (!connection.usesLocalTransactionMode()) {
            throw new AssertionFailed("local transaction mode expected");
        }

        // try rollback
        try {
            transaction.rollback();
        } catch (TTransactionException e) {
            // Unlike commitTransaction, a failure to restore autocommit after a failed rollback is
            // reported as a StoreException.
            try {
                connection.useAutoCommitMode();
            } catch (TTransactionModeChangeException f) {
                throw new StoreException(
                        "could not change to autocommit mode after rollback exception", f);
            }

            throw new StoreException(e);
        } finally {
            transaction = null;
        }

        // fall back into autocommit mode
        try {
            connection.useAutoCommitMode();
        } catch (TTransactionModeChangeException e) {
            if (!connection.usesAutoCommitMode()) {
                throw new AssertionFailed("fallback into autocommit mode expected");
            }
            throw new StoreException(e);
        }
    }

    /**
     * Uses a page size of 10 and takes the collection from the query's leading doctype through
     * getCollectionInQuery.
     */
    public ElementIterator query(String query) throws StoreException {

        return query(getCollectionInQuery(query), query, 10);
    }

    public ElementIterator query(String query, int pageSize) throws StoreException {

        return query(getCollectionInQuery(query), query, pageSize);
    }

    /**
     * The collection is passed in separately so that readTsd and isCommittable can query the
     * ino:collection meta collection, which is not in the doctype map.
     */
    private ElementIterator query(String collection, String query, int pageSize)
            throws StoreException {

        if (query == null)
            throw new PreconditionViolation("query: argument must not be null.");

        if (query.length() <= 0)
            throw new PreconditionViolation("query: argument must not be empty string.");

        // queries are processed outside the main connection/transaction:
        // each query opens its own short living connection to the
        // tamino database, used in isolation level unprotected.

        TConnection cursorConnection = connect(url.toString(), userId, password);

        // Setup mirrors the constructor except for unprotected isolation and local transaction
        // mode, on a connection separate from the shared one and its transaction.
        cursorConnection.setLockwaitMode(TLockwaitMode.YES);

        try {

            cursorConnection.setIsolationLevel(TIsolationLevel.UNPROTECTED);

            // use transaction mode.
            cursorConnection.useLocalTransactionMode();
        } catch (TTransactionModeChangeException e) {

            // The cursor connection is closed here on a setup or query failure; on success this
            // method keeps no reference to it apart from the one passed to the returned iterator.
            try {
                cursorConnection.close();
            } catch (TException f) {
                System.err.println("close after TException failed: " + f);
            }

            throw new StoreException(e);
        }

        // accessor for the collection

        TAccessLocation location = TAccessLocation.newInstance(collection);
        TXMLObjectAccessor accessor =
                cursorConnection.newXMLObjectAccessor(location, TJDOMObjectModel.getInstance());

        // perform query
        try {
            // pageSize goes to the accessor's paged query; readTsd passes 2 and isCommittable 1,
            // which is just enough for their checks.
            TResponse response = accessor.query(TQuery.newInstance(query), pageSize);

            return new TaminoElementIterator(this, cursorConnection, response.getXMLObjectIterator());

        } catch (TException e) {

            try {
                cursorConnection.close();
            } catch (TException f) {
                System.err.println("close after TException failed: " + f);
            }

            throw new StoreException("query failed: " + query + ": " + e, e);
        }
    }

    /**
     * Counts matching documents on the shared connection through a stream accessor and reads the
     * number from the raw response.
     */
    public int count(String query) throws StoreException {

        // count queries use the shared tamino connection.

        if (query == null) {
            throw new PreconditionViolation("query: argument must not be null.");
        }

        if (query.length() <= 0) {
            throw new PreconditionViolation("query: argument must not be empty string.");
        }

        String collection = getCollectionInQuery(query);
        TAccessLocation location = TAccessLocation.newInstance(collection);
        TStreamAccessor accessor = connection.newStreamAccessor(location);

        try {

            // Any sort clause is cut off because order does not change a count, and the [true()]
            // filter is appended to the rest of the path. Example: in /Italy[@a='1'] sortby
            // (name), ' sortby' is at index 14, giving count(/Italy[@a='1'][true()]).
            int sortByIndex = query.indexOf(" sortby");
            String countQuery =
                    "count(" + (sortByIndex >= 0 ? query.substring(0, sortByIndex) : query)
                            + "[true()])";
            TInputStream response =
                    accessor.query(TQuery.newInstance(countQuery));
            // The response is parsed into JDOM, and the number is the text of the root's xql
            // result child; a missing child raises AssertionFailed with the whole response.
            Element responseRoot = Util.inputToElement(response);
            Element resultNode = responseRoot.getChild("result", XQL_NS);
            if (resultNode == null) {
                throw new AssertionFailed("invalid result for count query '" + countQuery
                        + "' : " + Util.elementToString(responseRoot));

            } else {
                String result = resultNode.getText();
                // Integer.parseInt throws NumberFormatException for non-numeric text, and this
                // method does not catch it.
                return Integer.parseInt(result);
            }
        } catch (TException e) {
            throw new StoreException("read failed: count(" + query + "): " + e, e);
        } catch (JDOMException e) {
            throw new StoreException("could no build JDOM represenation of the count result", e);
        }
    }

    /**
     * Runs the query on the shared connection, so inside a transaction it reads through that
     * transaction. Exactly one result is required: no result or more than one both throw
     * StoreException.
     */
    public Element read(String query) throws StoreException {

        if (query == null) {
            throw new PreconditionViolation("query: argument must not be null.");
        }

        if (query.length() <= 0) {
            throw new PreconditionViolation("query: argument must not be empty string.");
        }

        // accessor for the collection of the query
        String collection = getCollectionInQuery(query);

        TAccessLocation location = TAccessLocation.newInstance(collection);
        TXMLObjectAccessor accessor =
                connection.newXMLObjectAccessor(location, TJDOMObjectModel.getInstance());
        // perform query

        TXMLObjectIterator iter;
        try {
            TResponse response =
                    accessor.query(TQuery.newInstance(query));
            iter = response.getXMLObjectIterator();
        } catch (TException e) {
            throw new StoreException("read failed: " + query + ": " + e, e);
        }

        // The iterator is closed in the finally block on every path after it was obtained,
        // including the not-found and ambiguous cases.
        try {
            // assert exactly one result object
            if (!iter.hasNext()) {
                throw new StoreException("element not found in database: " + query);
            }

            // The cast relies on the JDOM object model that the accessor was created with.
            Element element = (Element) iter.next().getElement();

            if (iter.hasNext()) {
                throw new StoreException("more than one element found in database: " + query);
            }

            return element;

        } catch (TException e) {
            throw new StoreException("read failed: " + query + ": " + e, e);
        } finally {
            try {
                iter.close();
            } catch (TException e) {
                throw new StoreException("read failed: cannot close iterator", e);
            }
        }
    }

    /**
     * Reads one element and sets timestamp to its last-modified time; both steps run in one
     * transaction, so the time belongs to the version that was read.
     */
    public Element read(String query, Timestamp timestamp) throws StoreException {

        if (query == null) {
            throw new PreconditionViolation("read: argument must not be null.");
        }

        if (query.length() <= 0) {
            throw new PreconditionViolation("read: argument must not be empty string.");
        }

        if (timestamp == null) {
            throw new PreconditionViolation("read: timestamp must not be null.");
        }

        // An existing caller transaction is reused and left open; otherwise one is started here
        // and ended in finally, with a commit only when both steps succeeded and a rollback
        // otherwise.
        boolean transactionExists = inTransaction();
        if (!transactionExists) // start a transaction to ensure consistent results.
        {
            startTransaction();
        }

        boolean commit = false;
        Element result = null;
        try {
            result = read(query);
            timestamp.setTime(getLastUpdateTime(result));
            commit = true;
        } finally {
            if (!transactionExists) {
                if (commit) {
                    commitTransaction();
                } else {
                    rollbackTransaction();
                }
            }
        }

        return result;
    }

    public String getIdQuery(Element elem) {
        String id = getId(elem);
        if (id != null) {
            return "/" + elem.getName() + "[@ino:id='" + id + "']";
        } else {
            return null;
        }
    }

    public String getId(Element elem) {
        Attribute attr = elem.getAttribute(ID, INO_NS);
        if (attr != null) return attr.getValue();
        else return null;
    }

    /**
     * Maps the query's leading step to its registered collection; an unregistered doctype throws
     * StoreException.
     */
    private String getCollectionInQuery(String query) throws StoreException {
        if (query == null) {
            throw new PreconditionViolation("query: argument must not be null.");
        }
        if (query.length() <= 0) {
            throw new PreconditionViolation("query: argument must not be empty string.");
        }

        // get collection from query.
        String doctype = getDoctype(query);
        return getRegisteredDoctypeCollection(doctype);
    }

    public static String getDoctype(String query) {

        // returns the first part of the query as doctype.
        // e.g. for /Italy[..]/HauptstadtSet[..] --> Italy.

        int end;
        int len = query.length();
        int start = (query.startsWith("/")) /*absolute query*/? 1 : 0;
        if (start < len) {
            int endSlash = query.indexOf('/', start);
            if (endSlash == -1) endSlash = len;

            int endFilter = query.indexOf('[', start);
            if (endFilter == -1) endFilter = len;

            int endSpace = query.indexOf(' ', start);
            if (endSpace == -1) endSpace = len;

            end = Math.min(Math.min(endSlash, endFilter), endSpace);
        } else {
            end = start;
        }
        return query.substring(start, end);
    }

    /**
     * containsKey is checked first, so an unregistered doctype produces a descriptive
     * StoreException instead of a null collection.
     */
    public String getRegisteredDoctypeCollection(String doctype) throws StoreException {

        if (!collectionMap.containsKey(doctype)) {
            throw new StoreException("collection for the doctype '" + doctype
                    + "' is not registered.");
        }

        return (String) collectionMap.get(doctype);
    }

    /**
     * Plain insert on the shared connection, with no lock and no timestamp; the object is tagged
     * with the doctype and its registered collection before it is sent.
     */
    public void insert(String doctype, Element root) throws StoreException {
        TXMLObject obj = createXmlObject(doctype, root);
        TXMLObjectAccessor accessor = newAccessor(getRegisteredDoctypeCollection(doctype));
        try {
            accessor.insert(obj);
        } catch (TException e) {
            throw new StoreException("insert failed", e);
        }

    }

    /**
     * getLastUpdateTime finds the stored document through the id attribute of root, so the
     * timestamp step depends on root carrying that id after the insert.
     */
    public void insert(String doctype, Element root, Timestamp timestamp) throws StoreException {

        if (doctype == null) {
            throw new PreconditionViolation("insert: doctype must not be null.");
        }

        if (doctype.length() <= 0) {
            throw new PreconditionViolation("insert: doctype must not be empty string.");
        }

        if (root == null) {
            throw new PreconditionViolation("insert: root element must not be null.");
        }

        if (timestamp == null) {
            throw new PreconditionViolation("insert: timestamp must not be null.");
        }

        // transaction handling ...
        boolean transactionExists = inTransaction();
        if (!transactionExists) {
            startTransaction();
        }
        boolean commit = false;
        try {
            insert(doctype, root);
            timestamp.setTime(getLastUpdateTime(root));
            commit = true;
        } finally {
            // finish a transaction started here
            if (!transactionExists) {
                if (commit) {
                    commitTransaction();
                } else {
                    rollbackTransaction();
                }
            }
        }
    }

    /**
     * Each call creates a new accessor on the shared connection with the JDOM object model.
     */
    private TXMLObjectAccessor newAccessor(String collection) {
        TAccessLocation location = TAccessLocation.newInstance(collection);
        return connection.newXMLObjectAccessor(location, TJDOMObjectModel.getInstance());
    }

    /**
     * Used by both public update methods. With retrieve true the object is fetched again after the
     * update, and the timestamp overload reads its new last-modified time from it.
     */
    protected TXMLObject update(String doctype, Element root, boolean retrieve)
            throws StoreException {

        if (doctype == null) {
            throw new PreconditionViolation("update: doctype must not be null.");
        }

        if (doctype.length() <= 0) {
            throw new PreconditionViolation("update: doctype must not be empty string.");
        }

        if (root == null) {
            throw new PreconditionViolation("update: root element must not be null.");
        }

        TXMLObject obj = createXmlObject(doctype, root);
        TXMLObjectAccessor accessor = newAccessor(getRegisteredDoctypeCollection(doctype));
        try {
            accessor.update(obj);

            // optionally retrieve the stored object after the update

            return (retrieve) ? accessor.retrieve(obj) : obj;
        } catch (TException e) {
            throw new StoreException("update failed", e);
        }
    }

    /**
     * Unconditional update with no lock and no timestamp check; its argument checks repeat those
     * of the protected overload.
     */
    public void update(String doctype, Element root) throws StoreException {

        if (doctype == null) {
            throw new PreconditionViolation("update: doctype must not be null.");
        }

        if (doctype.length() <= 0) {
            throw new PreconditionViolation("update: doctype must not be empty string.");
        }

        if (root == null) {
            throw new PreconditionViolation("update: root element must not be null.");
        }

        update(doctype, root, false);
    }

    /**
     * Optimistic update: the document is locked first, updated only if its stored time equals
     * timestamp, and timestamp is then advanced to the new time.
     */
    public void update(String doctype, Element root, Timestamp timestamp)
            throws StoreException, UpdateAssertionFailed, UpdateConflictException {

        if (doctype == null) {
            throw new PreconditionViolation("update: doctype must not be null.");
        }

        if (doctype.length() <= 0) {
            throw new PreconditionViolation("update: doctype must not be empty string.");
        }

        if (root == null) {
            throw new PreconditionViolation("update: root element must not be null.");
        }

        if (timestamp == null) {
            throw new PreconditionViolation("update: timestamp must not be null.");
        }

        // checks timestamp given in root element (after lock) against timestamp; updates timestamp.
        // only updates if timestamps match.
        // exceptions:  UpdateConflictException
        // error: if timestamps differ (versions updated after read() with timestamp)

        Timestamp lastModificationDate = new Timestamp();
        boolean transactionExists = inTransaction();
        if (!transactionExists) {
            startTransaction();
        }

        boolean commit = false;

        try {
            lockDocument(root);
            // The document is already locked, so the stored time cannot change between this read
            // and the write. A mismatch raises UpdateConflictException, and a transaction started
            // here is rolled back.
            lastModificationDate.setTime(getLastUpdateTime(root));

            if (!lastModificationDate.equals(timestamp)) {
                throw new UpdateConflictException(getIdQuery(root));
            }

            // update only if similar timestamps
            TXMLObject obj = update(doctype, root, true);

            // The time after the write must differ from the time before it; equal values raise
            // UpdateAssertionFailed and a rollback, although timestamp has already been
            // overwritten by then.
            timestamp.setTime(((TDataObject) obj).getLastModified());

            if (timestamp.equals(lastModificationDate)) {
                throw new UpdateAssertionFailed(getIdQuery(root));
            }
            commit = true;
        } finally {
            if (!transactionExists) // a transaction was started here
            {
                if (commit)
                    commitTransaction();
                else
                    rollbackTransaction();
            }
        }
    }

    /**
     * Unconditional delete of the object built from root, in the doctype's registered collection.
     */
    public void delete(String doctype, Element root)
            throws UpdateConflictException, StoreException {
        String collection = getRegisteredDoctypeCollection(doctype);
        delete(collection, doctype, root);
    }

    private void delete(String collection, String doctype, Element root) throws StoreException {

        TXMLObject obj = createXmlObject(collection, doctype, root);
        TXMLObjectAccessor accessor = newAccessor(collection);
        try {
            accessor.delete(obj);
        } catch (TException e) {
            throw new StoreException("delete failed", e);
        }
    }

    /**
     * Follows the same lock-then-compare pattern as the timestamp update, but nothing is written
     * back into timestamp.
     */
    public void delete(String doctype, Element root, Timestamp timestamp) throws StoreException {

        // delete an object after testing its timestamp
        boolean transactionExists = inTransaction();
        if (!transactionExists) {
            startTransaction();
        }

        boolean commit = false;
        try {
            // first lock document
            lockDocument(root);

            // test timestamp (and throw UpdateConflictException if needed)
            Timestamp lastModificationDate = new Timestamp();
            // A missing last-modified value is taken to mean the document has gone. It is reported
            // with ERR_DELETED, while getLastUpdateTime uses ERR_LAST_MODIFIED when the id query
            // finds nothing.
            String lastModified = getLastUpdateTime(root);
            if (lastModified == null)
                throw new DeletedDocumentException(
                        DeletedDocumentException.ERR_DELETED, getIdQuery(root));
            else {
                lastModificationDate.setTime(lastModified);
            }

            if (!lastModificationDate.equals(timestamp)) {
                throw new UpdateConflictException(getIdQuery(root));
            }

            // Calls the public two-argument delete, which looks the collection up again.
            delete(doctype, root);
            commit = true;
        } finally // a transaction was started here
        {
            if (!transactionExists) {
                if (commit)
                    commitTransaction();
                else
                    rollbackTransaction();
            }
        }
    }

    private TXMLObject createXmlObject(String doctype, Element root) throws StoreException {
        return createXmlObject(getRegisteredDoctypeCollection(doctype), doctype, root);
    }

    private TXMLObject createXmlObject(String collection, String doctype, Element root)
            throws StoreException {

        // Collection and doctype are set on the wrapped root before any accessor call uses the
        // object.
        TXMLObject obj = TXMLObject.newInstance(root);

        ((TDataObject) obj).setCollection(collection);

        ((TDataObject) obj).setDoctype(doctype);

        return obj;
    }

    /**
     * The doctype is taken from the element's own name, so the element must be a document root of
     * a registered doctype; the lookup uses the id query from getIdQuery.
     */
    public String getLastUpdateTime(Element document) throws StoreException {

        String doctype = document.getName();
        String queryString = getIdQuery(document);

        // re (s) retrieve document to ensure consistent result for timestamp.
        // ... also after rollback.

        try {

            TAccessLocation location =
                    TAccessLocation.newInstance(getRegisteredDoctypeCollection(doctype));
            TXMLObjectAccessor accessor =
                    connection.newXMLObjectAccessor(location, TJDOMObjectModel.getInstance());

            TResponse response =
                    accessor.query(TQuery.newInstance(queryString));

            // Only the first hit is used, and retrieve reloads that object before its
            // last-modified value is read.
            TXMLObject obj = response.getFirstXMLObject();
            if (obj == null) {
                throw new DeletedDocumentException(
                        DeletedDocumentException.ERR_LAST_MODIFIED, getIdQuery(document));
            }

            accessor.retrieve(obj);

            return ((TDataObject) obj).getLastModified();

        } catch (TException e) {
            throw new StoreException(
                    "could not request the last modified date for object '" + queryString + "'", e);
        }
    }

    public Element readTsd(String doctype) throws StoreException {

        return readTsd(getRegisteredDoctypeCollection(doctype), doctype);
    }

    /**
     * Looks in the ino:collection meta collection for the schema document whose annotation names
     * both the doctype and the collection; returns null when there is none and throws
     * StoreException when two match.
     */
    public Element readTsd(String collection, String doctype) throws StoreException {

        String query =
                "xs:schema[xs:annotation/xs:appinfo/tsd:schemaInfo/tsd:doctype/@name='" + doctype
                        + "']" + "[xs:annotation/xs:appinfo/tsd:schemaInfo/tsd:collection/@name='"
                        + collection + "']";

        String metaCollection = "ino:collection";
        // A page size of 2 is enough to tell a single match from several.
        ElementIterator iter = query(metaCollection, query, 2);
        try {
            if (iter.hasNext()) {
                Element schema = iter.next();

                if (iter.hasNext()) {
                    throw new StoreException("schema ambiguous: doctype=" + doctype
                            + " collection=" + collection);
                }

                return schema;
            }
            return null;
        } finally {
            // The iterator is closed on every path, including the ambiguous case.
            iter.close();
        }
    }

    /**
     * Defines the given schema document through the schema definition accessor on the shared
     * connection; progress receives one line before the call.
     */
    public void define(String collection, Element schema, String doctypes[], PrintStream progress)
            throws StoreException {
        progress.println("defining true tsd schema.");

        // define new schema
        TSchemaDefinition3Accessor accessor =
                connection.newSchemaDefinition3Accessor(TJDOMObjectModel.getInstance());
        TXMLObject obj = TXMLObject.newInstance(schema);

        try {
            accessor.define(obj);
        } catch (TException e) {
            throw new StoreException("defining new schema failed", e);
        }
    }

    /**
     * Locks the document by running its id query on the shared connection inside the current
     * transaction, whose protected isolation level the constructor set; the streamed result itself
     * is discarded.
     */
    public void lockDocument(Element root) throws StoreException {

        if (root == null) {
            throw new PreconditionViolation("root element 'root' must not be null");
        }

        if (!inTransaction()) {
            throw new PreconditionViolation("lock must be invoked within transaction");
        }

        if (getId(root) == null) {
            throw new PreconditionViolation("ino id of the root element must be defined");
        }

        // get collection name and build stream accessor
        String collectionName = getRegisteredDoctypeCollection(root.getName());
        TStreamAccessor accessor =
                connection.newStreamAccessor(TAccessLocation.newInstance(collectionName));

        // query for id with stream access
        try {
            TInputStream result = accessor.query(TQuery.newInstance(getIdQuery(root)));
            result.close();
        } catch (TAccessorException e) {
            throw new StoreException("could not lock document by query " + getIdQuery(root), e);
        } catch (IOException e) {
            // A failed close is only printed, because the query that took the lock has already
            // run.
            System.err.println("close of lock query result failed: " + e);
        }
    }

    /**
     * Undefines each schema of the collection and returns how many were undefined; a failure stops
     * at that schema, and the earlier ones stay undefined.
     */
    public int deleteCollection(String collectionName) throws StoreException {

        TSchemaDefinition3Accessor metadata =
                connection.newSchemaDefinition3Accessor(TJDOMObjectModel.getInstance());

        // deletion of a collection is done by undefining all it's schemas.

        Iterator iter;
        try {
            iter = metadata.getSchemaNames(collectionName);
        } catch (TQueryException e) {
            throw new StoreException("cannot obtain schema names", e);
        }
        int count = 0;

        while (iter.hasNext()) {
            String schemaName = (String) iter.next();
            ++count;
            try {
                metadata.undefine(collectionName, schemaName);
            } catch (TUndefineException e) {
                throw new StoreException("cannot undefine schema " + schemaName, e);
            }
        }

        return count;
    }

    /**
     * Copies every name from the metadata iterator into a new list.
     */
    public List getCollectionNames() throws StoreException {

        TSchemaDefinition3Accessor metadata =
                connection.newSchemaDefinition3Accessor(TJDOMObjectModel.getInstance());

        // retrieve collection names.

        Iterator iter;
        try {
            iter = metadata.getCollectionNames();
        } catch (TQueryException e) {
            throw new StoreException("cannot obtain schema names", e);
        }

        List collectionNames = new ArrayList();
        while (iter.hasNext()) {
            collectionNames.add(iter.next());
        }

        return collectionNames;
    }

    /**
     * Fast path: returns true when the given schema lists the element's name among its doctypes.
     * Otherwise the meta collection is asked whether some schema in the element's registered
     * collection declares this doctype; one hit is enough, so the page size is 1.
     */
    public boolean isCommittable(Element element, Schema schema) throws StoreException {

        // returns true if the element could be stored valid in the schema or
        // in it's registered collection.

        String doctype = element.getName();
        if (schema != null) {
            String doctypes[] = schema.getDoctypes();
            for (int i = 0; i < doctypes.length; ++i) {
                if (doctypes[i].equals(doctype)) {
                    return true;
                }
            }
        }

        // either it is not in the current schema or the document is stored in a different
        // collection.
        // check if there is a schema in the collection that allows this element.

        String metaCollection = "ino:collection";
        String collection = getRegisteredDoctypeCollection(doctype);
        String query =
                "xs:schema/xs:annotation/xs:appinfo/tsd:schemaInfo[tsd:collection/@name='"
                        + collection + "']" + "/tsd:doctype[@name='" + doctype + "']";

        ElementIterator iter = query(metaCollection, query, 1);
        try {
            // The iterator is closed even when hasNext throws.
            return iter.hasNext();
        } finally {
            iter.close();
        }
    }
}
