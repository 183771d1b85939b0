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
import com.zallador.tamino.db.api.accessor.TXQuery;
import com.zallador.tamino.db.api.accessor.TXQueryException;
import com.zallador.tamino.db.api.common.TException;
import com.zallador.tamino.db.api.connection.TConnection;
import com.zallador.tamino.db.api.connection.TConnectionCloseException;
import com.zallador.tamino.db.api.connection.TIsolationDegree;
import com.zallador.tamino.db.api.connection.TIsolationLevel;
import com.zallador.tamino.db.api.connection.TLocalTransaction;
import com.zallador.tamino.db.api.connection.TLockMode;
import com.zallador.tamino.db.api.connection.TLockwaitMode;
import com.zallador.tamino.db.api.connection.TTransactionException;
import com.zallador.tamino.db.api.io.TInputStream;
import com.zallador.tamino.db.api.objectModel.TIteratorException;
import com.zallador.tamino.db.api.objectModel.TXMLObject;
import com.zallador.tamino.db.api.objectModel.TXMLObjectIterator;
import com.zallador.tamino.db.api.objectModel.jdom.TJDOMObjectModel;
import com.zallador.tamino.db.api.response.TResponse;
import com.zallador.xtools.xapplication.businessdocument.Namespaces;
import com.zallador.xtools.xapplication.common.AssertionFailed;
import com.zallador.xtools.xapplication.common.JDomUtil;
import com.zallador.xtools.xapplication.common.NodeUtil;
import com.zallador.xtools.xapplication.common.PreconditionViolation;
import com.zallador.xtools.xapplication.schema.Schema;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jaxen.JaxenException;
import org.jaxen.XPath;
import org.jaxen.jdom.JDOMXPath;
import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;

/**
 * The class TaminoStoreV4 is a concrete implementation of the abstract class
 * TaminoStore for version 4 of the Software AG's Tamino.
 * 
 */
public class TaminoStoreV4 extends TaminoStore {

  private static final String XQUERY_POSITION_PROLOG = "(";

  private static final String XQUERY_PROLOG = "for $wrapper in ";

  /**
   * Each hit $wrapper comes back as xapp:Result. It holds an xapp:NodeLocation (id and nodeId
   * attributes, plus unprefixed doctype, collection and timestamp children) and an xapp:Body
   * containing the hit itself. evaluateMetaInformation and getLastModified parse exactly this
   * shape, and assembleTimestampQuery builds the same one, so all of them must change together.
   * The timestamp comes from root($wrapper), so a subnode carries the modification time of its
   * whole document.
   */
  private static final String XQUERY_EPILOG = " return element xapp:Result { element xapp:NodeLocation {attribute id {tf:getInoId($wrapper)}, attribute nodeId {itf:getNodeId($wrapper)}, element doctype{itf:getDoctype($wrapper)}, element collection{tf:getCollection($wrapper)}, element timestamp{tf:getLastModified(root($wrapper))}} , element xapp:Body {$wrapper}}";

  private static final String WRAPPER_ID = "id";
  private static final String WRAPPER_NODEID = "nodeId";
  private static final String WRAPPER_DOCTYPE = "doctype";
  private static final String WRAPPER_COLLECTION = "collection";
  private static final String WRAPPER_TIMESTAMP = "timestamp";
  public static final String ID = "id";

  /**
   * Closes the bracket opened by XQUERY_POSITION_PROLOG. Both bounds are inclusive and 1-based as
   * in XQuery, so (1, 10) keeps the first ten items.
   */
  private static String xqueryPositionEpilog(int start, int end) {
    return new StringBuffer().append(")[xf:position()>= ").append(start)
        .append(" and xf:position() <=").append(end).append("]").toString();
  }
  
  protected TConnection connection;

  protected TLocalTransaction transaction;

  protected String userId;

  protected String password;

  /**
   * Constructs a store to access a Tamino database.
   * 
   * @param url
   *          url of the tamino database.
   * @throws StoreException
   *           open failed.
   * @throws PreconditionViolation
   *           url is null.
   */
  public TaminoStoreV4(String url) throws StoreException {
    this(url, null, null);
  }

  /**
   * Constructs a store to access a Tamino database by opening connection for a
   * user.
   * 
   * @param urlStr
   *          url of the tamino database.
   * @param uid
   *          The user's id for login. May be <code>null</code>. if the given
   *          uid is not <code>null</code>, it must be a valid user identifier
   *          for the tamino installation.
   * @param pwd
   *          The user's password for login. May be <code>null</code>. If the
   *          given pwd is not <code>null</code>, it must be the password for
   *          the given uid.
   * @throws PreconditionViolation
   *           one of the following: if uid or pwd is defined and the other is
   *           <code>null</code>, or the url is null.
   * @throws StoreException
   *           open failed.
   */
  public TaminoStoreV4(String urlStr, String uid, String pwd)
      throws StoreException {
    super(urlStr);
    
    // uid and pwd must be both null or both set.
    if (uid == null && pwd != null) {
      throw new PreconditionViolation("password must not be defined without username.");
    }
    if (uid != null && pwd == null) {
      throw new PreconditionViolation("username must not be defined without password.");
    }
    // This check runs after super(urlStr) because the super call has to come first in a
    // constructor.
    if (urlStr == null) {
      throw new PreconditionViolation("url for tamino db is not defined.");
    }
    defineDefaultNamespaces();
    connection = null; // init state before connect
    transaction = null; // init state before connect
    userId = uid;
    password = pwd;
    connectToTamino();
  }

  private void connectToTamino() throws StoreException {
    try {
      // The URL object is built only to reject a malformed url with a StoreException before any
      // connection attempt; it is then discarded.
      new java.net.URL(url);
    } catch (java.net.MalformedURLException e) {
      throw new StoreException("malformed url:" + url, e);
    }
    connection = TaminoStore.connect(url, userId, password);
    boolean connected = false;
    try {
    // Protected locks, SERIALIZABLE isolation and waiting for locks are the settings that
    // startTransaction, commitTransaction, rollbackTransaction and lockDoctype check for later.
    connection.setLockMode(TLockMode.PROTECTED);
    connection.setIsolationDegree(TIsolationDegree.SERIALIZABLE);
    connection.setLockwaitMode(TLockwaitMode.YES);
    try {
      connection.useAutoCommitMode();
    } catch (com.zallador.tamino.db.api.connection.TTransactionModeChangeException e) {
      throw new StoreException(e);
    }
    // Only a version string starting with "2." is rejected; every other version is accepted.
    if (getVersion().startsWith("2.")) {
      throw new StoreException("Tamino 3.x expected. Found " + getVersion());
    }
    connected = true;
    } finally {
      if (!connected) {
        try {
          connection.close();
        } catch (TException f) {
          System.err.println("close after failed connect failed: " + f);
        }
        connection = null;
      }
    }
  }

  @Override
  public String getVersion() throws StoreException {
    // Creates a new system accessor on every call; connectToTamino calls this twice, and each call
    // is a server request.
    TSystemAccessor tamino = connection.newSystemAccessor();
    try {
      String version = tamino.getServerVersion();
      return version;
    } catch (TAccessorException e) {
      throw new StoreException("cannot determine Tamino version: " + e, e);
    }
  }

  @Override
  public boolean inTransaction() {
    // Non-null exactly from startTransaction until commitTransaction or rollbackTransaction ends.
    return transaction != null;
  }

  /**
   * starts a new transaction on the underlying connection.
   * 
   * @throws PreconditionViolation
   *           there is already a transaction
   * @throws StoreException
   *           transaction cannot be started
   */
  @Override
  public void startTransaction() throws StoreException {
    if (inTransaction()) {
      throw new PreconditionViolation("already within a transaction");
    }
    // connectToTamino sets these modes once. The checks make sure nothing changed them on the
    // shared connection before local transaction mode is entered.
    if (connection.getLockMode() != TLockMode.PROTECTED) {
      throw new AssertionFailed("lockMode changed");
    }
    if (connection.getIsolationDegree() != TIsolationDegree.SERIALIZABLE) {
      throw new AssertionFailed("isolation degree changed");
    }
    if (connection.getLockwaitMode() != TLockwaitMode.YES) {
      throw new AssertionFailed("lockwait mode changed");
    }
    if (!connection.usesAutoCommitMode()) {
      throw new AssertionFailed("auto commit mode expected");
    }
    try {
      transaction = connection.useLocalTransactionMode();
    } catch (com.zallador.tamino.db.api.connection.TTransactionModeChangeException e) {
      throw new StoreException(e);
    }
  }

  /**
   * commits a transaction started before on the underlying connection.
   * 
   * @throws PreconditionViolation
   *           there is no transaction
   * @throws StoreException
   *           commit exception
   */
  @Override
  public void commitTransaction() throws StoreException {
    if (!inTransaction()) {
      throw new PreconditionViolation("not within a transaction");
    }
    if (connection.getLockMode() != TLockMode.PROTECTED) {
      throw new AssertionFailed("lockMode changed");
    }
    if (connection.getIsolationDegree() != TIsolationDegree.SERIALIZABLE) {
      throw new AssertionFailed("isolation degree changed");
    }
    if (connection.getLockwaitMode() != TLockwaitMode.YES) {
      throw new AssertionFailed("lockwait mode changed");
    }
    if (!connection.usesLocalTransactionMode()) {
      throw new AssertionFailed("local transaction mode expected");
    }
    try {
      transaction.commit();
    } catch (TTransactionException e) {
      e.printStackTrace();
      try {
        connection.useAutoCommitMode();
      } catch (com.zallador.tamino.db.api.connection.TTransactionModeChangeException f) {
        throw new AssertionFailed("cannot change to autocommit mode", f);
      }
      throw new StoreException(e);
    } finally {
      // Cleared in finally so inTransaction() is false after a failed commit too, and the next
      // startTransaction is not refused.
      transaction = null;
    }
    // The connection goes back to autocommit after every commit; startTransaction checks for that
    // mode before opening the next transaction.
    try {
      connection.useAutoCommitMode();
    } catch (com.zallador.tamino.db.api.connection.TTransactionModeChangeException e) {
      // If the switch failed but autocommit is still in use, this is reported as a StoreException.
      // Any other mode is one this class never sets, so it is an assertion failure.
      if (!connection.usesAutoCommitMode()) {
        throw new AssertionFailed("fallback into autocommit mode expected", e);
      }
      throw new StoreException(e);
    }
  }

  /**
   * rolls back a transaction started before on the underlying connection.
   * 
   * @throws PreconditionViolation
   *           there is no transaction
   * @throws StoreException
   *           rollback exception
   */
  @Override
  public void rollbackTransaction() throws StoreException {
    if (!inTransaction()) {
      throw new PreconditionViolation("not within a transaction");
    }
    if (connection.getLockMode() != TLockMode.PROTECTED) {
      throw new AssertionFailed("lockMode changed");
    }
    if (connection.getIsolationDegree() != TIsolationDegree.SERIALIZABLE) {
      throw new AssertionFailed("isolation degree changed");
    }
    if (connection.getLockwaitMode() != TLockwaitMode.YES) {
      throw new AssertionFailed("lockwait mode changed");
    }
    if (!connection.usesLocalTransactionMode()) {
      throw new AssertionFailed("local transaction mode expected");
    }
    try {
      transaction.rollback();
    } catch (TTransactionException e) {
      // The connection is returned to autocommit even after a failed rollback. If that switch also
      // fails, its exception is thrown in place of the rollback error.
      try {
        connection.useAutoCommitMode();
      } catch (com.zallador.tamino.db.api.connection.TTransactionModeChangeException f) {
        throw new StoreException("252",new String[] {"could not change to autocommit mode after rollback exception"}, f);
      }
      throw new StoreException("252",new String[] {e.getMessage()}, e);
    } finally {
      transaction = null;
    }
    try {
      connection.useAutoCommitMode();
    } catch (com.zallador.tamino.db.api.connection.TTransactionModeChangeException e) {
      if (!connection.usesAutoCommitMode()) {
        throw new AssertionFailed("fallback into autocommit mode expected");
      }
      throw new StoreException("252",new String[] {e.getMessage()}, e);
    }
  }

  public ElementIterator query(String collection, String queryExpression,
      int pageSize) throws StoreException {
    if (queryExpression == null) {
      throw new PreconditionViolation("query: argument must not be null.");
    }
    // An empty expression is reported as StoreException here, while the other query methods use
    // PreconditionViolation.
    if (queryExpression.length() <= 0) {
      throw new StoreException("query: query expression must not be an empty string.");
    }
        
    // separate connection for the cursor
    TConnection cursorConnection = TaminoStore.connect(url, userId, password);
    // On success the cursor connection is handed to the returned TaminoElementIteratorV3; on every
    // failure path it is closed here. It runs unprotected in local transaction mode, independent
    // of the store's own transaction.
    cursorConnection.setLockwaitMode(TLockwaitMode.YES);
    try {
      cursorConnection.setIsolationLevel(TIsolationLevel.UNPROTECTED);
      cursorConnection.useLocalTransactionMode();
    } catch (com.zallador.tamino.db.api.connection.TTransactionModeChangeException e) {
      try {
        cursorConnection.close();
      } catch (TException f) {
        System.err.println("close after TException failed: " + f);
      }
      throw new StoreException(e);
    }

    TAccessLocation location = TAccessLocation.newInstance(collection);
    TXMLObjectAccessor accessor = cursorConnection.newXMLObjectAccessor(
        location, TJDOMObjectModel.getInstance());

    try {
      TResponse response = accessor.query(TQuery
          .newInstance(queryExpression), pageSize);
      return new TaminoElementIteratorV3(this, cursorConnection, response
          .getXMLObjectIterator(), collection, queryExpression);
    } catch (TException e) {
      try {
        cursorConnection.close();
      } catch (TException f) {
        System.err.println("close after TException failed: " + f);
      }
      throw new StoreException("query failed: " + queryExpression + ": " + e,
          e);
    }
  }

  @Override
  public int count(String collection, String query) throws StoreException {
    if (query == null) {
      throw new PreconditionViolation("query: argument must not be null.");
    }
    if (query.length() <= 0) {
      throw new PreconditionViolation("query: argument must not be empty string.");
    }
    TAccessLocation location = TAccessLocation.newInstance(collection);
    TStreamAccessor accessor = connection.newStreamAccessor(location);
    try {
      // Everything from the first " sortby" on is cut off before counting, and "[true()]" is
      // appended as a predicate. Example: "/Order[@s='x'] sortby (date)" becomes
      // "count(/Order[@s='x'][true()])". A " sortby" inside a string literal also cuts the query
      // at that point.
      int sortByIndex = query.indexOf(" sortby");
      String countQuery = "count("
          + (sortByIndex >= 0 ? query.substring(0, sortByIndex)
              : query)
          + "[true()])";
      TInputStream response = accessor.query(TQuery.newInstance(countQuery));

      Element responseRoot = JDomUtil.inputToElement(response);

      Element resultNode = responseRoot.getChild("result",
          getNamespace("xql"));
      if (resultNode == null) {
        throw new StoreException("157",new String[] {query}, null); // no number of
        // elements
        // found
      }
      String result = resultNode.getText();
      // A non-numeric result text throws NumberFormatException, which is not wrapped in
      // StoreException.
      return Integer.parseInt(result);
    } catch (TException e) {
      throw new StoreException("read failed: count(" + query + "): " + e, e);
    } catch (JDOMException e) {
      throw new StoreException(
          "could no build JDOM represenation of the count result", e);
    }
  }

  /**
   * removes the ino:id attribute from the given element and returns its value.
   * If the element does not have this attribute, an <code>AssertionFailed</code>
   * exception is thrown.
   * 
   * @param element
   *          the element having an id.
   * @return the id of the given element
   */
  public String removeIdAttribute(Element element) {
    // Changes element in place: the ino:id attribute is removed, and a missing one is an
    // AssertionFailed.
    Attribute attr = element.getAttribute("id", getNamespace("ino"));
    if (attr == null) {
      throw new AssertionFailed();
    }
    String id = attr.getValue();
    element.removeAttribute("id", getNamespace("ino"));
    return id;
  }

  private static String removePrefix(String doctype) {
    // Example: "ns:Order" gives "Order"; a name without ':' is returned unchanged.
    int idx = doctype.indexOf(':');
    return 0 <= idx && idx < doctype.length() ? doctype.substring(idx + 1)
        : doctype;
  }

  /**
   * Uses the store's main connection, so inserts take part in the current transaction if one is
   * open.
   */
  protected TXMLObjectAccessor newAccessor(String collection) {
    TAccessLocation location = TAccessLocation.newInstance(collection);
    return connection.newXMLObjectAccessor(location,
        TJDOMObjectModel.getInstance());
  }

  /**
   * deletes the document identified by the parameter <code>nodeLocation</code>.
   * The identifiing value of the document is the id, which is not allowed to be
   * null.
   * 
   * @throws StoreException
   * @throws PreconditionViolation
   *           the id in the <code>nodeLocation</code> is not defined.
   * @throws UpdateConflictException
   *           the given nodeLocation specifies a document into which an update
   *           succeeded meanwhile.
   * @throws DeletedDocumentException
   *           the given nodeLocation specifies a document which was deleted
   *           meanwhile. Can only be thrown, if <code>nodeLocation</code>
   *           contains a timestamp.
   *  
   */
  public void delete(Element root, NodeLocation nodeLocation)
      throws StoreException {
    if (nodeLocation.getId() == null) {
      // id needed for query method
      throw new PreconditionViolation();
    }
    // Without a timestamp the document is deleted at once, with no lock and no conflict check.
    // With a timestamp the delete is optimistic: lock the document, re-read its modification time,
    // and delete only if that still equals the caller's timestamp.
    if (nodeLocation.getTimestamp() == null) {
      physicalDelete(root, nodeLocation);
    } else {
      // A transaction is opened here only when the caller has none. It is committed once the
      // delete went through and rolled back on any exception. A caller's own transaction is left
      // open for the caller to end.
      boolean transactionExists = inTransaction();
      if (!transactionExists) {
        startTransaction();
      }
      boolean commit = false;
      try { // lock it for update
        // Locking before reading the modification time keeps another writer from changing the
        // document between the check and the delete.
        lockDocument(root, nodeLocation);
        Timestamp lastModificationDate = new Timestamp();
        String lastModified = getLastUpdateTime(root, nodeLocation);
        // getLastUpdateTime already throws DeletedDocumentException when no object matches. This
        // branch covers a timestamp that could not be read from the response.
        if (lastModified == null) {
          throw new DeletedDocumentException("165",getIdQuery(root.getName(), nodeLocation));
        }
        lastModificationDate.setTime(lastModified);
        if (!lastModificationDate.equals(nodeLocation.getTimestamp())) {
          throw new UpdateConflictException(
              getIdQuery(root.getName(), nodeLocation));
        }
        physicalDelete(root, nodeLocation);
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
    }
  }

  protected TXMLObject createXmlObject(Element root, String collection)
      throws StoreException {
    TXMLObject obj = TXMLObject.newInstance(root);
    obj.setCollection(collection);
    String doctype = root.getName();
    // qualify the doctype with the namespace prefix of namespaced elements
    if (doctype.equals(root.getName()) && !root.getNamespace().equals(Namespace.NO_NAMESPACE)) {
      doctype = root.getNamespace().getPrefix() + ":" + doctype;
    }
    obj.setDoctype(doctype);
    return obj;
  }

  /**
   * deletes all schemas of a collection.
   * 
   * @return number of schemas deleted.
   */
  @Override
  public int deleteCollection(String collectionName) throws StoreException {
    TSchemaDefinition3Accessor metadata = connection
        .newSchemaDefinition3Accessor(TJDOMObjectModel.getInstance());
    Iterator iter;
    try {
      iter = metadata.getSchemaNames(collectionName);
    } catch (TQueryException e1) {
      throw new StoreException("cannot obtain schema names", e1);
    }
    // Schemas are undefined one by one. A failure stops the loop with the earlier schemas already
    // gone, and the count is returned only when all of them succeeded.
    int count = 0;
    while (iter.hasNext()) {
      String schemaName = (String) iter.next();
      count++;
      try {
        metadata.undefine(collectionName, schemaName);
      } catch (TUndefineException e) {
        throw new StoreException("cannot undefine schema " + schemaName, e);
      }
    }

    return count;
  }

  /**
   * stores all names of the defined collection in a new object of type
   * <code>java.util.List</code>. The entries of the List are of the type
   * String.
   * 
   * @throws StoreException
   *           if error occurs during received the collection names from the
   *           database
   */
  @Override
  public List getCollectionNames() throws StoreException {
    TSchemaDefinition3Accessor metadata = connection
        .newSchemaDefinition3Accessor(TJDOMObjectModel.getInstance());

    Iterator iter;
    try {
      iter = metadata.getCollectionNames();
    } catch (TQueryException e1) {
      throw new StoreException("cannot obtain schema names", e1);
    }

    List collectionNames = new ArrayList();
    while (iter.hasNext()) {
      collectionNames.add(iter.next());
    }
    return collectionNames;
  }

  /**
   * the given nodeLocation is sufficient for commit, if the doctype is defined
   * and, if no nodeId is given, the element is the doctype element.
   * 
   * @param nodeLocation
   *          informations necessary for committing a node
   */
  @Override
  public boolean isCommittable(Element element, NodeLocation nodeLocation) {
    if (nodeLocation.getDoctype() == null) {
      return false;
    }
    // A missing nodeId means the whole document is written, which is allowed only when element is
    // the doctype element.
    if (nodeLocation.getNodeId() == null
        && !element.getName().equals(nodeLocation.getDoctype())) {
      return false;
    }
    return true;
  }

  /**
   * executes an xquery string using lockmode `SHARED'. See xquery(String,
   * String, int, int, int) for details.
   * 
   * @param collection
   *          the collection on which the specifies query is executed.
   * @param xqueryExpression
   *          query expression in XQUERY. The XQUERY expression may not be too
   *          complex. Simple XA queries are supported.
   * @param pageSize
   *          the number of elements being requested at once. For pageSize
   *          values = 0, all elements are read.
   * @return ElementIterator that gets returned by xquery method
   */
  public ElementIterator xquery(String collection, String xqueryExpression,
      int pageSize) throws StoreException {
    // A start and end of 0 switch the position window off.
    return xquery(collection, xqueryExpression, pageSize, 0, 0);
  }

  /**
   * executes an xquery string using lockmode `SHARED'. If start and end
   * position are both not 0, only the result range between them is
   * returned.<br>
   * See TaminoStore for details.
   * 
   * @param collection
   *          the collection on which the specifies query is executed.
   * @param xqueryExpression
   *          query expression in XQUERY. The XQUERY expression may not be too
   *          complex. Simple XA queries are supported.
   * @param pageSize
   *          the number of elements being requested at once. For pageSize
   *          values = 0, all elements are read.
   * @param startPosition
   *          start index
   * @param endPosition
   *          end index
   * @return ElementIterator that gets returned by xquery method
   */
  public ElementIterator xquery(String collection, String xqueryExpression,
      int pageSize, int startPosition, int endPosition) throws StoreException {
    if (collection == null) {
      throw new PreconditionViolation();
    }
    
    if (xqueryExpression == null) {
      throw new PreconditionViolation("query: argument must not be null.");
    }
    if (xqueryExpression.length() <= 0) {
      throw new PreconditionViolation("query: argument must not be empty string.");
    }
    
    // The caller's expression is checked, then wrapped. The wrapped form, with namespace
    // declarations and the xapp:Result wrapper, is what runs and what the iterator keeps.
    xqueryExpression = wrapQueryString(xqueryExpression, startPosition,
        endPosition);
    // Every call opens its own connection with shared locks and stable-cursor isolation, separate
    // from the store's connection and transaction.
    TConnection cursorConnection = TaminoStore.connect(
        url.toString(), userId, password);
    cursorConnection.setLockwaitMode(TLockwaitMode.YES);
    try {
      cursorConnection.setLockMode(TLockMode.SHARED);
      cursorConnection.setIsolationDegree(TIsolationDegree.STABLE_CURSOR);
      cursorConnection.useLocalTransactionMode();
    } catch (com.zallador.tamino.db.api.connection.TTransactionModeChangeException e) {
      try {
        cursorConnection.close();
      } catch (TException f) {
        System.err.println("close after TException failed: " + f);
      }
      throw new StoreException(e);
    }

    TAccessLocation location = TAccessLocation.newInstance(collection);
    TXMLObjectAccessor accessor = cursorConnection.newXMLObjectAccessor(
        location, TJDOMObjectModel.getInstance());
    try {
      TXQuery txquery = TXQuery.newInstance(xqueryExpression);
      TResponse response = accessor.xquery(txquery, pageSize);
      TXMLObjectIterator tIter = response.getXMLObjectIterator();
      // The Tamino iterator and the cursor connection are both closed before this iterator is
      // returned, so TaminoElementIteratorAll must not read from tIter afterwards.
      // xquery(ElementIterator, ...) fills it again from a new connection.
      TaminoElementIteratorAll iter = new TaminoElementIteratorAll(this,
          tIter, collection, xqueryExpression, pageSize);
      
      // Close failures are collected rather than thrown at once, so the connection is still closed
      // when closing the iterator fails. The iterator's error is reported first.
      TIteratorException e = null;      
      try {
        tIter.close();
      } catch (TIteratorException e1) {
        e = e1;
      }
      
      TConnectionCloseException e1 = null;
      try {
        cursorConnection.close();
      } catch (TConnectionCloseException e2) {
        e1 = e2;
      }
      
      cursorConnection = null;
      if (e != null) {
        throw new StoreException("close failed", e);
      }
      if (e1 != null) {
        throw new StoreException("close failed", e1);
      }
      
      return iter;
      
    } catch (TException e) {
      // close cursorConnection
      try {
        cursorConnection.close();
      } catch (TException f) {
        System.err.println("close after TException failed: " + f);
      }
      throw new StoreException("xquery failed: " + xqueryExpression + ": " + e,
          e);

    }
  }

  public void xquery(ElementIterator iter, String collection,
      String xqueryExpression, int pagesize) throws StoreException {

    if (xqueryExpression == null) {
      throw new PreconditionViolation("xquery: argument must not be null.");
    }
    if (collection == null) {
      throw new PreconditionViolation("xcollection: argument must not be null.");
    }
    // Zero is accepted; only negative page sizes are rejected.
    if (pagesize < 0) {
      throw new PreconditionViolation("xquery: argument must not <1.");
    }
    TConnection cursorConnection = TaminoStore.connect(
        url.toString(), userId, password);
    cursorConnection.setLockwaitMode(TLockwaitMode.YES);
    try {
      cursorConnection.setLockMode(TLockMode.SHARED);
      cursorConnection.setIsolationDegree(TIsolationDegree.STABLE_CURSOR);
      cursorConnection.useLocalTransactionMode();
    } catch (com.zallador.tamino.db.api.connection.TTransactionModeChangeException e) {
      try {
        cursorConnection.close();
      } catch (TException f) {
        System.err.println("close after TException failed: " + f);
      }
      throw new StoreException(e);
    }

    TAccessLocation location = TAccessLocation.newInstance(collection);
    TXMLObjectAccessor accessor = cursorConnection.newXMLObjectAccessor(
        location, TJDOMObjectModel.getInstance());
    try {
      // The expression is sent as given, without wrapQueryString. iter must be a
      // TaminoElementIteratorAll or the cast fails.
      TXQuery txquery = TXQuery.newInstance(xqueryExpression);
      TResponse response = accessor.xquery(txquery, pagesize);
      TXMLObjectIterator tIter = response.getXMLObjectIterator();
      ((TaminoElementIteratorAll) iter).fillIterator(tIter);
      TIteratorException e = null;
      
      // As in the five-argument xquery, both closes are attempted before any close failure is
      // thrown.
      try {
        tIter.close();
      } catch (TIteratorException e1) {
        e = e1;
      }
      
      TConnectionCloseException e1 = null;
      try {
        cursorConnection.close();
      } catch (TConnectionCloseException e2) {
        e1 = e2;
      }
      
      cursorConnection = null;
      if (e != null) {
        throw new StoreException("close failed", e);
      }
      if (e1 != null) {
        throw new StoreException("close failed", e1);
      }

    } catch (TException e) {
      // close cursorConnection
      try {
        cursorConnection.close();
      } catch (TException f) {
        System.err.println("close after TException failed: " + f);
      }
      throw new StoreException("xquery failed: " + xqueryExpression + ": " + e,
          e);

    }
  }

  /**
   * counts the elements returned by the given xquery.
   * 
   * @param xquery
   *          query expression in XQUERY.
   * @param collection
   *          the collection on which the specifies query is executed.
   * @return the number of elements for the query passed.
   */
  public int xcount(String xquery, String collection) throws StoreException {

    // wraps the query into a count expression

    String PREWRAPPER = getNamespaceDeclaration() + "let $CountVal:= ";

    // The caller's query is bound by let, so it must be a single expression. Example:
    // "input()/Order" runs as "... let $CountVal:= input()/Order return
    // <xapp:count>{count($CountVal)}</xapp:count>".
    String POSTWRAPPER = " return <xapp:count>{count($CountVal)}</xapp:count>";

    String executedXQuery = PREWRAPPER + xquery + POSTWRAPPER;

    if (xquery == null) {
      throw new PreconditionViolation("query: argument must not be null.");
    }
    if (xquery.length() <= 0) {
      throw new PreconditionViolation("query: argument must not be empty string.");
    }
    TAccessLocation location = TAccessLocation.newInstance(collection);
    TXMLObjectAccessor accessor = connection.newXMLObjectAccessor(location,
        TJDOMObjectModel.getInstance());

    try {
      TResponse response = accessor.xquery(TXQuery.newInstance(executedXQuery));
      TXMLObject responseObject = response.getFirstXMLObject();
      Element responseRoot = (Element) responseObject.getElement();
      // The response root must be a count element in the result namespace URI. Anything else is an
      // assertion failure, reported with the element text.
      if (responseRoot == null
          || !responseRoot.getName().equals("count")
          || !responseRoot.getNamespaceURI().equals(
              "http://www.zallador.com/xtools/xapplication/result")) {
        throw new AssertionFailed("invalid result for count query '" + xquery
            + "' : " + JDomUtil.elementToString(responseRoot));
      }
      String result = responseRoot.getText();
      return Integer.parseInt(result);
    } catch (TException e) {

      throw new StoreException("157", new String[] {xquery}, e);
    }

  }

  /**
   * lock the document specified in the given nodeLocation for update. The
   * database can contain several documents with the same id. Thus the
   * parameter <code>root</code> is needed to determine the doctype { uri or
   * prefix} of the target element.
   * 
   * @param root
   *          root element
   * @param nodeLocation
   *          contains the id of the root element and a nodeId pointing inside
   *          the root element which must be updated
   * @throws StoreException
   *           if a store exception occurs.
   */
  public void lockDocument(Element root, NodeLocation nodeLocation)
      throws StoreException {
    if (root == null) {
      throw new PreconditionViolation(
          "root element 'root' must not be null");
    }
    // The lock is taken by reading the document inside the current transaction and is held until
    // that transaction ends. The query result itself is not needed.
    if (!inTransaction()) {
      throw new PreconditionViolation(
          "lock must be invoked within transaction");
    }
    if (nodeLocation.getId() == null) {
      throw new PreconditionViolation(
          "ino id of the root element must be defined");
    }
    String collectionName = nodeLocation.getCollection();
    TStreamAccessor accessor = connection.newStreamAccessor(TAccessLocation
        .newInstance(collectionName));
    String lockQuery;
    try {
      lockQuery = assembleLockQuery(root, nodeLocation);
      TInputStream result = accessor.xquery(TXQuery.newInstance(lockQuery));
      // ignore the result of the query
      result.close();
    } catch (TAccessorException e) {
      throw new StoreException("could not lock document by query "
          + getIdQuery(root.getName(), nodeLocation), e);
    } catch (IOException e) {
      System.err.println("close of lock query result failed: " + e);
    }
  }

  private void assertUpdateResponse(Element response, NodeLocation nodeLocation)
      throws StoreException {
    try {
      XPath xpathObj = new JDOMXPath(".//ino:object");
      XPath xpathMsg = new JDOMXPath(".//ino:messageline");
      xpathObj.addNamespace("ino", getNamespaceUri("ino"));
      xpathMsg.addNamespace("ino", getNamespaceUri("ino"));

      List subnodesObj = xpathObj.selectNodes(response);
      List subnodesMsg = xpathMsg.selectNodes(response);

      // A valid update or delete response holds at least one ino:object and exactly two
      // ino:messageline elements, the second reading exactly "XQuery Update Request processed".
      // Any other response throws StoreException with the serialized response.
      if (subnodesObj.size() <= 0) {
        throw new StoreException("TODO", new String[] {
            nodeLocation.getId(), JDomUtil.elementToString(response),
            Integer.toString(subnodesObj.size())}, null);
      }

      if (subnodesMsg.size() != 2) {
        throw new StoreException("TODO", new String[] {
            nodeLocation.getId(), JDomUtil.elementToString(response),
            Integer.toString(subnodesMsg.size())}, null);
      }

      if (!((Element) subnodesMsg.get(1)).getText().equals(
          "XQuery Update Request processed")) {
        throw new StoreException("TODO", new String[] {
            nodeLocation.getId(), JDomUtil.elementToString(response),
            ((Element) subnodesMsg.get(1)).getText()}, null);
      }
    } catch (JaxenException je) {
      throw new AssertionFailed("Programming Error", je);
    }

  }

  /**
   * Physical update of <code>node</code> with <code>nodeLocation</code>
   * information. The stored element addressed by <code>nodeLocation</code>
   * is replaced by <code>node</code>.
   * 
   * @param node
   *          new element node
   * @param nodeLocation
   *          including contains the id of the root element and a nodeId
   *          pointing inside the root element which must be updated. if the
   *          nodeLocation.getNodeId() is null -> full tree is updated
   * @throws StoreException
   *           if a store exception occurs.
   * @throws PreconditionViolation
   *           if the nodeLocation.getNodeId() is null and the node is not the
   *           doctype element
   *  
   */
  protected void physicalUpdate(Element node, NodeLocation nodeLocation)
      throws StoreException {
    // Without a nodeId the whole document is replaced, so only the doctype element may be stored.
    if (nodeLocation.getNodeId() == null
        && !(nodeLocation.getDoctype().equals(node.getName()))) {

      throw new PreconditionViolation(
          "Subtree update not allowed for XQL read.");
    }

    // Must run before assembleUpdateQuery, which serializes node into the query text.
    NodeUtil.addPrefixForDefaultNamespaces(node, "pre");
    String updateExpression = assembleUpdateQuery(node, nodeLocation);

    try {
      TStreamAccessor acc = connection.newStreamAccessor(TAccessLocation
          .newInstance(nodeLocation.getCollection()));
      TXQuery txquery = TXQuery.newInstance(updateExpression);
      TInputStream is = acc.xquery(txquery);
      Element result = JDomUtil.inputToElement(is);

      assertUpdateResponse(result, nodeLocation);
    } catch (TXQueryException tqe) {

      System.err.println("TXQuery failed :" + tqe.getMessage());
      throw new StoreException("TODO", tqe);
    } catch (JDOMException je) {

      System.err.println("TXQuery failed :" + je.getMessage());
      throw new StoreException("TODO", je);
    }
  }

  private String getDoctypePrefix(String doctypeUri) {
    if (doctypeUri == null) {
      return null;
    }
    // The store's own namespaces are searched before defaultNamespaces. A null uri means no
    // prefix; an unknown uri is an assertion failure.
    String result = findKey(namespaces, doctypeUri);
    if (result == null) {
      result = findKey(defaultNamespaces, doctypeUri);
    }
    if (result == null) {
      throw new AssertionFailed("no doctype prefix for uri " + doctypeUri);
    }
    return result;
  }

  /**
   * A linear scan that returns the first key mapped to value. With several prefixes for one URI,
   * the result depends on the map's iteration order.
   */
  private static String findKey(Map m, String value) {
    for (Iterator it = m.keySet().iterator(); it.hasNext();) {
      String key = (String) it.next();
      if (value.equals(m.get(key))) {
        return key;
      }
    }
    return null;
  }

  /**
   * Physically inserts the given <code>root</code> element into the database.
   * Afterwards the ino id and the nodeId of the inserted element are stored in
   * the nodeLocation.
   * 
   * @param nodeLocation
   *          NodeLocation contains the collection of the root element and the
   *          doctype.
   */
  public void physicalInsert(Element root, NodeLocation nodeLocation)
      throws StoreException {
    // The doctype is locked before the insert only inside a transaction; outside one the insert
    // runs without it.
    if (inTransaction()) {
      lockDoctype(nodeLocation);
    }

    TXMLObject obj = createXmlObject(root, nodeLocation.getCollection());
    TXMLObjectAccessor accessor = newAccessor(nodeLocation.getCollection());
    try {
      accessor.insert(obj);
      // After the insert, root must carry an ino:id attribute. The id is moved into nodeLocation
      // and removed from root; if it is missing, removeIdAttribute throws AssertionFailed.
      nodeLocation.setId(removeIdAttribute(root));
    } catch (TException e) {
      throw new StoreException("insert failed", e);
    }
    // The inserted document is read back through getIdQuery to learn its nodeId; index 1 of read's
    // result is the NodeLocation. With no nodeId set, root's name must equal nodeLocation's
    // doctype, or getIdQuery throws PreconditionViolation.
    NodeLocation tempNL = ((NodeLocation) read(nodeLocation.getCollection(), getIdQuery(root.getName(), nodeLocation))[1]);
    nodeLocation.setNodeId(tempNL.getNodeId());
  }

  /**
   * creates the query for reading a unique element from the database. The
   * search keys are id, doctype and, for subnodes, the nodeId.
   * 
   * @return the query string
   * @param elemName
   *          name of the element to be read
   * @param nodeLocation nodeLocation to get query from
   * @throws PreconditionViolation if the id contained in the given NodeLocation is not set.
   */
  public String getIdQuery(String elemName, NodeLocation nodeLocation) {
    if (nodeLocation.getId() == null) {
      throw new PreconditionViolation("missing id: " + nodeLocation);
    }
    String doctypePrefix = getDoctypePrefix(nodeLocation.getDoctypeURI());
    if (nodeLocation.getNodeId() != null
        && !elemName.equals(nodeLocation.getDoctype())) { // get only subnode

      return "for $a in "
          + "   for $x in input()/"
          + (doctypePrefix != null ? doctypePrefix + ":" : "")
          + nodeLocation.getDoctype()
          + " "
          + "   where tf:getInoId($x)="
          + nodeLocation.getId()
          + " "
          + "   return $x//* "
          + "where itf:getNodeId($a)="
          + nodeLocation.getNodeId() + " " + "return $a ";
    } else {
      if (!elemName.equals(nodeLocation.getDoctype())) {
        throw new PreconditionViolation();
      }
      return "for $x in input()/"
          + (doctypePrefix != null ? doctypePrefix + ":" : "")
          + nodeLocation.getDoctype() + " where tf:getInoId($x)="
          + nodeLocation.getId() + " return $x";
    }
  }

  /**
   * requests the last modification time of the document addressed by the
   * given nodeLocation.
   * 
   * @return the last modification time as string.
   */
  public String getLastUpdateTime(Element document, NodeLocation nodeLocation)
      throws StoreException {

    String queryString = assembleTimestampQuery(document, nodeLocation);

    try {
      TAccessLocation location = TAccessLocation.newInstance(nodeLocation
          .getCollection());
      TXMLObjectAccessor accessor = connection.newXMLObjectAccessor(location,
          TJDOMObjectModel.getInstance());
      TResponse response = accessor.xquery(TXQuery.newInstance(queryString));
      TXMLObject obj = response.getFirstXMLObject();

      if (obj == null) {
        throw new DeletedDocumentException("164",getIdQuery(document.getName(), nodeLocation));
      }
      return getLastModified(obj);
    } catch (TException e) {
      throw new StoreException(
          "could not request the last modified date for object '"
              + queryString + "'", e);
    }
  }

  /*
   * The Query returns the xml-object wrapped in a xapp:Result node with
   * <NodeLocation> </NodeLocation> <Body> <.... <...> </Body> as children.
   * This method returns the value of the NodeLocation/timestamp for this
   * document, or null if the XPath expression cannot be evaluated.
   *  
   */
  protected String getLastModified(TXMLObject obj) {
    Element response = (Element) obj.getElement();
    try {
      XPath xpathObj = new JDOMXPath(".//xapp:NodeLocation/timestamp");
      xpathObj.addNamespace("xapp", getNamespaceUri("xapp"));

      List subnodesObj = xpathObj.selectNodes(response);
      // Only a JaxenException yields null; a missing timestamp throws IndexOutOfBoundsException
      // from get(0).
      return ((Element) subnodesObj.get(0)).getText();
    } catch (JaxenException je) {
      return null;
    }
  }

  /**
   * reading an element from the store addressed by query expression. This
   * method executes an XQUERY request.
   * 
   * @param queryExpression
   *          query string
   * @return element object array of an Element and a NodeLocation object.
   */
  public Object[] read(String collection, String queryExpression,
      boolean timestamp) throws StoreException {

    return read(collection, queryExpression);
  }

  /**
   * reading an element from the store addressed by query expression.
   * 
   * @param collection
   * @param queryExpression
   * @return Object[2]
   */
  public Object[] read(String collection, String queryExpression)
      throws StoreException {
    if (queryExpression == null) {
      throw new PreconditionViolation("query: argument must not be null.");
    }
    if (queryExpression.length() <= 0) {
      throw new PreconditionViolation("query: argument must not be empty string.");
    }
    TAccessLocation location = TAccessLocation.newInstance(collection);
    TXMLObjectAccessor accessor = connection.newXMLObjectAccessor(location,
        TJDOMObjectModel.getInstance());
    TXMLObjectIterator iter;
    try {
      // Start and end of 0 mean the whole result is wrapped, with no position window.
      String str = wrapQueryString(queryExpression, 0, 0);
      TResponse response = accessor.xquery(TXQuery.newInstance(str));
      iter = response.getXMLObjectIterator();
    } catch (TException e) {
      throw new StoreException("read failed: " + queryExpression + ": " + e, e);
    }
    try {
      // Exactly one match is required; none or several throw StoreException.
      if (!iter.hasNext()) {
         throw new StoreException("element not found in database: " + queryExpression);
      }

      Object[] object = evaluateMetaInformation((Element) iter.next()
          .getElement());
      if (iter.hasNext()) {
        throw new StoreException(
            "more than one element found in database: " + queryExpression);
      }
      Element element = (Element) object[0];
			
      return new Object[] {element, (NodeLocation) object[1]};
    } catch (TException e) {
      throw new StoreException("read failed: " + queryExpression + ": " + e, e);
    } finally {
      // A failing close throws from finally and replaces any exception already in flight.
      try {
        iter.close();
      } catch (TException e2) {
        throw new StoreException("read failed: cannot close iterator", e2);
      }
    }
  }

  /**
   * Evaluate the 2 elements of a wrapped result of an XQUERY from the tamino
   * database.
   */
  public Object[] evaluateMetaInformation(Element wrappedObject) {

    Element addressResult = wrappedObject
        .getChild("NodeLocation", getNamespace("xapp"));
    Element bodyResult = wrappedObject
        .getChild("Body", getNamespace("xapp"));
    // The wrapper must have exactly two children, NodeLocation and Body. Body must hold either
    // exactly one child element or exactly one attribute. The XOR compared with false rejects both
    // "both" and "neither". An attribute ends up in Body when the wrapped query returns attribute
    // nodes.
    if (addressResult == null
        || bodyResult == null
        || wrappedObject.getChildren().size() != 2
        || ((bodyResult.getChildren().size() == 1) ^ (bodyResult
            .getAttributes().size() == 1)) == false) {
      throw new PreconditionViolation("Wrong Wrapping");
    }

    Object returnObject;
    String schema;

    List attributesOfBodyResult = bodyResult.getAttributes();
    if (attributesOfBodyResult.size() > 0) {
      // For an attribute hit the schema is the attribute's namespace URI; for an element hit it is
      // Schema.getNamespaceURI of the element.
      returnObject = attributesOfBodyResult.get(0);
      schema = ((Attribute) returnObject).getNamespaceURI();
    } else {
      returnObject = ((List) bodyResult.getChildren()).get(0);
      schema = Schema.getNamespaceURI((Element) returnObject);
    }

    // The doctype text is split with Namespaces.split and its second part kept. id, nodeId and the
    // doctype, collection and timestamp children are read without a namespace, because the epilog
    // builds them unprefixed.
    return new Object[] {
        returnObject,
        new NodeLocation(addressResult.getAttribute("id").getValue(),
            addressResult.getAttribute("nodeId").getValue(), schema,
            (Namespaces.split(addressResult.getChild("doctype")
                .getText()))[1],
            addressResult.getChild("collection").getText(),
            new Timestamp(addressResult.getChild("timestamp").getText()))};
  }

  /**
   * physical delete of <code>node</code>. Importatnt: Only non-transactional
   * support is guaranteed other operations on the object which might be
   * deleted are not guaranteed to be treaded in a consitent way.
   * 
   */
  protected void physicalDelete(Element root, NodeLocation nodeLocation)
      throws StoreException {
    try {
      TStreamAccessor acc = connection.newStreamAccessor(TAccessLocation
          .newInstance(nodeLocation.getCollection()));
      TXQuery txquery = TXQuery.newInstance(assembleDeleteQuery(root,
          nodeLocation));

      TInputStream is = acc.xquery(txquery);
      Element result = JDomUtil.inputToElement(is);
      assertUpdateResponse(result, nodeLocation);
    } catch (TXQueryException tqe) {

      System.err.println("TXQuery failed :" + tqe.getMessage());
      throw new StoreException("TODO", tqe);
    } catch (JDOMException je) {

      System.err.println("TXQuery failed :" + je.getMessage());
      throw new StoreException("TODO", je);
    }
  }

  private String assembleLockQuery(Element root, NodeLocation nodeLocation) {
    StringBuffer lockQuery = new StringBuffer();
    addNsDeclaration(lockQuery, "tf", (String) defaultNamespaces.get("tf"));
    addNsDeclaration(lockQuery, "itf", (String) defaultNamespaces.get("itf"));

    // Namespace.NO_NAMESPACE is compared by identity. The doctype namespace is declared only for a
    // namespaced root.
    if (root.getNamespace() != Namespace.NO_NAMESPACE) {
      String nsUri = nodeLocation.getDoctypeURI();
      addNsDeclaration(lockQuery, getDoctypePrefix(nsUri), nsUri);
    }
    lockQuery.append(getIdQuery(root.getName(), nodeLocation));
    return lockQuery.toString();
  }

  /**
   * The outer "for $i in ()" iterates an empty sequence, so the query always returns nothing. It
   * is run only so that input() over the doctype is read under SERIALIZABLE, as lockDoctype
   * requires.
   */
  private String assembleLockDocyteQuery(NodeLocation nodeLocation) {
    StringBuffer query = new StringBuffer();
    String nsUri = nodeLocation.getDoctypeURI();
    addNsDoctypeDeclaration(query, nsUri);
    query.append("for $i in ()\n");
    query.append("for $y in input()/");
    addDoctype(query, nodeLocation.getDoctypeURI(), nodeLocation.getDoctype());
    query.append("\n");
    query.append("return $i");
    return query.toString();
  }

  private String assembleUpdateQuery(Element element, NodeLocation nodeLocation) {
    StringBuffer updateQuery = new StringBuffer();
    addNsDeclaration(updateQuery, "tf", (String) defaultNamespaces.get("tf"));
    addNsDeclaration(updateQuery, "itf", (String) defaultNamespaces
        .get("itf"));
    addNsDoctypeDeclaration(updateQuery, nodeLocation.getDoctypeURI());

    if (nodeLocation.getNodeId() != null
        && !nodeLocation.getDoctype().equals(element.getName())) { // get only
      // subnode
      updateQuery.append("update " + "let $b:="
          + JDomUtil.elementToString(element));
      updateQuery.append(" for $a in "
          + "for $x in input()/");
      addDoctype(updateQuery,nodeLocation.getDoctypeURI(), nodeLocation.getDoctype());
            updateQuery.append(" where tf:getInoId($x)="
          + nodeLocation.getId() + " " + "return $x//*");

      updateQuery.append(" where itf:getNodeId($a)="
          + nodeLocation.getNodeId());
      updateQuery.append(" " + "do replace $a with $b");
    } else { // get only doctypenode
      updateQuery.append("update " + "let $b:="
          + JDomUtil.elementToString(element));
      updateQuery.append(" for $x in input()/");
      addDoctype(updateQuery, nodeLocation.getDoctypeURI(), nodeLocation.getDoctype());
      updateQuery.append(" where tf:getInoId($x)="
          + nodeLocation.getId());
      updateQuery.append(" " + "do replace $x with $b");
    }

    return updateQuery.toString();
  }

  private String assembleDeleteQuery(Element element, NodeLocation nodeLocation) {
    StringBuffer deleteQuery = new StringBuffer();
    addNsDeclaration(deleteQuery, "tf", (String) defaultNamespaces.get("tf"));
    addNsDeclaration(deleteQuery, "itf", (String) defaultNamespaces
        .get("itf"));
    addNsDoctypeDeclaration(deleteQuery, nodeLocation.getDoctypeURI());

    // For the doctype element its parent ($x/..) is deleted, which removes the whole document. Any
    // other element is matched by nodeId inside the document with the given id, so nodeId must be
    // set.
    if (element.getName().equals(nodeLocation.getDoctype())) { // delete doctypenode
      deleteQuery.append("update for $x in input()/");
      addDoctype(deleteQuery,nodeLocation.getDoctypeURI(), nodeLocation.getDoctype());
      deleteQuery.append(" where tf:getInoId($x)="
          + nodeLocation.getId() + " " + "do delete $x/..");
    } else { // get only subnode

      deleteQuery.append("update for $a in "
          + "for $x in input()/");
      addDoctype(deleteQuery,nodeLocation.getDoctypeURI(), nodeLocation.getDoctype());
            deleteQuery.append(" where tf:getInoId($x)="
          + nodeLocation.getId() + " " + "return $x//*");

      deleteQuery.append(" where itf:getNodeId($a)="
          + nodeLocation.getNodeId());
      deleteQuery.append(" " + "do delete $a");
    }

    return deleteQuery.toString();
  }

  private String assembleTimestampQuery(Element element,
      NodeLocation nodeLocation) {
    StringBuffer timestampQuery = new StringBuffer();
    addNsDeclaration(timestampQuery, "tf", (String) defaultNamespaces
        .get("tf"));
    addNsDeclaration(timestampQuery, "itf", (String) defaultNamespaces
        .get("itf"));
    addNsDeclaration(timestampQuery, "xapp", (String) defaultNamespaces
        .get("xapp"));
    addNsDoctypeDeclaration(timestampQuery, nodeLocation.getDoctypeURI());

    // Builds the same xapp:Result shape as XQUERY_EPILOG, but selects the document directly by ino
    // id instead of wrapping a caller's query.
    timestampQuery.append("for $wrapper in  input()/");
    addDoctype(timestampQuery,nodeLocation.getDoctypeURI(), nodeLocation.getDoctype());

    timestampQuery.append(" where tf:getInoId($wrapper)="
        + nodeLocation.getId());

    timestampQuery
        .append(" return element xapp:Result { element xapp:NodeLocation "
            + "{attribute id {tf:getInoId($wrapper)}, attribute nodeId {itf:getNodeId($wrapper)}, "
            + "element doctype{itf:getDoctype($wrapper)}, element collection{tf:getCollection($wrapper)}, "
            + "element timestamp{tf:getLastModified(root($wrapper))}} ,"
            + " element xapp:Body {$wrapper}}");

    return timestampQuery.toString();
  }

  private String wrapQueryString(String queryStr, int startPosition,
      int endPosition) {

    StringBuffer resultQuery = new StringBuffer();
    // The namespace declarations come first, because XQuery requires the prolog before the query
    // body.
    resultQuery.append(getNamespaceDeclaration());
    resultQuery.append(XQUERY_PROLOG);
    // The position window is applied only when both bounds are non-zero; if either is 0, the whole
    // result is wrapped. Example: query Q with 11 and 20 becomes "for $wrapper in
    // (Q)[xf:position()>= 11 and xf:position() <=20] return ...", which keeps positions 11 to 20
    // inclusive.
    if (startPosition != 0 && endPosition != 0) {
      resultQuery.append(XQUERY_POSITION_PROLOG);
    }
    resultQuery.append(queryStr);
    if (startPosition != 0 && endPosition != 0) {
      resultQuery.append(xqueryPositionEpilog(startPosition, endPosition));
    }
    resultQuery.append(XQUERY_EPILOG);
    return resultQuery.toString();
  }

  private static void addNsDeclaration(StringBuffer result, String nsPrefix,
      String nsUri) {
    // Example: ("tf", U) appends "declare namespace tf = "U" ". The trailing space separates it
    // from the next declaration or the query body.
    result.append("declare namespace " + nsPrefix + " = \"" + nsUri + "\" ");
  }

  private void addNsDoctypeDeclaration(StringBuffer result,
      String doctypeUri)  {
    String doctypePrefix = getDoctypePrefix(doctypeUri);
    // No declaration is written for a null or empty prefix, matching addDoctype, which then writes
    // the doctype unqualified.
    if (doctypePrefix != null && doctypePrefix.length() > 0) {
      addNsDeclaration(result, doctypePrefix,doctypeUri);
    }
  }
  
  private void addDoctype(StringBuffer result, String doctypeUri, String doctype) {
    String doctypePrefix = getDoctypePrefix(doctypeUri);
    if (doctypePrefix != null && doctypePrefix.length() > 0) {
      result.append(doctypePrefix);
      result.append(":");
    }
    result.append(doctype);
  }

  /**
   * Locks the doctype of the given nodeLocation by querying it within the
   * current transaction. Requires a transaction with isolation degree
   * SERIALIZABLE.
   * 
   * @param nodeLocation
   *          contains the collection and the doctype to be locked
   */
  public void lockDoctype(NodeLocation nodeLocation) throws StoreException {
    if (!inTransaction()) {
      throw new PreconditionViolation(
          "lock must be invoked within transaction");
    }
    if (connection.getIsolationDegree() != TIsolationDegree.SERIALIZABLE) {
      throw new AssertionFailed(
          "'serializable' required for lockDoctype");
    }

    String query = assembleLockDocyteQuery(nodeLocation);

    TAccessLocation location = TAccessLocation.newInstance(nodeLocation
        .getCollection());
    TXMLObjectAccessor accessor = connection.newXMLObjectAccessor(location,
        TJDOMObjectModel.getInstance());
    try {
      TResponse response = accessor.xquery(TXQuery.newInstance(query));
      TXMLObjectIterator iter = response.getXMLObjectIterator();
      // The iterator is closed at once; the lock belongs to the transaction, not to the iterator.
      iter.close();
    } catch (TException e) {
      throw new StoreException("lockDoctype failed: " + e, e);
    }
  }

  /**
   * closes the connection to the tamino database.
   * 
   * @throws StoreException
   *           close failed
   */
  @Override
  public void close() throws StoreException {
    try {
      // close can be called repeatedly. connection is set to null only after a successful close,
      // so isClosed() stays false when close fails.
      if (connection != null) {
        connection.close();
      }
    } catch (com.zallador.tamino.db.api.connection.TConnectionCloseException e) {
      throw new StoreException("TODO:close failed", e);
    }
    connection = null;
  }

  @Override
  public boolean isClosed() {
    return connection == null;
  }

  /**
   * closes the Tamino store on garbage collection.
   */
  @Override
  protected void finalize() throws Throwable {
    super.finalize();
    // Nothing is closed again if the store was already closed.
    close();
  }
}
