/*
 * Implements the store operations on a Tamino 3.x database through the Tamino Java API, with JDOM
 * elements as the in-memory form of stored documents. One shared connection carries reads, writes,
 * counts, locks and schema calls; it is set up in auto-commit mode with protected isolation and
 * lock-wait on. startTransaction switches that connection into local transaction mode, and
 * commitTransaction or rollbackTransaction switch it back, clearing the transaction field in every
 * case. The ino id attribute is removed from elements after read and insert and kept in the
 * NodeLocation, then added again before update and delete. Timestamped read and delete open their
 * own transaction when none is open; query gives each cursor its own connection.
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
import com.zallador.tamino.db.api.connection.TConnectionCloseException;
import com.zallador.tamino.db.api.connection.TIsolationLevel;
import com.zallador.tamino.db.api.connection.TLocalTransaction;
import com.zallador.tamino.db.api.connection.TLockwaitMode;
import com.zallador.tamino.db.api.connection.TTransactionException;
import com.zallador.tamino.db.api.connection.TTransactionModeChangeException;
import com.zallador.tamino.db.api.io.TInputStream;
import com.zallador.tamino.db.api.objectModel.TXMLObject;
import com.zallador.tamino.db.api.objectModel.TXMLObjectIterator;
import com.zallador.tamino.db.api.objectModel.jdom.TJDOMObjectModel;
import com.zallador.tamino.db.api.response.TResponse;
import com.zallador.xtools.xapplication.common.AssertionFailed;
import com.zallador.xtools.xapplication.common.JDomUtil;
import com.zallador.xtools.xapplication.common.PreconditionViolation;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jaxen.JaxenException;
import org.jaxen.jdom.JDOMXPath;
import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;

/**
 * store interface for Tamino V3.
 */
public class TaminoStoreV3 extends TaminoStore {
  /**
   * Local name of the attribute that carries the database id on in-memory elements; it is always
   * used together with the "ino" namespace.
   */
  public static final String ID = "id";

  /**
   * Used by every operation except query; it is null after close or after a failed setup, which is
   * what isClosed reports.
   */
  protected TConnection connection; // the tamino connection.

  /**
   * Set only by startTransaction; the finally blocks in commitTransaction and rollbackTransaction
   * clear it even when the commit or rollback fails.
   */
  protected TLocalTransaction transaction; // the tamino local transaction is non null, while we are within the transaction else null.

  /**
   * The constructor allows userId and password only as a pair, both null or both set; they are
   * reused for every cursor connection opened by query.
   */
  protected String userId; // user id

  protected String password; // password

  /**
   * constructor.
   * 
   * @param url url of the tamino database
   */
  public TaminoStoreV3(String url) throws StoreException {
    // No credentials: both null passes the paired-credentials check in the other constructor.
    this(url, null, null);
  }

  /**
   * constructor.
   * 
   * @param urlStr url of the tamino database
   * @param uid user id
   * @param pwd password
   */
  public TaminoStoreV3(String urlStr, String uid, String pwd) throws StoreException {
    super(urlStr);
    // Credentials must come as a pair; a password without a user id, or the reverse, is a caller
    // error and no connection is attempted.
    if (uid == null && pwd != null) {
      throw new PreconditionViolation("password must not be defined without username.");
    }
    if (uid != null && pwd == null) {
      throw new PreconditionViolation("username must not be defined without password.");
    }
    // This check runs only after super(urlStr) has already received the value.
    if (urlStr == null) {
      throw new PreconditionViolation("url for tamino db is not defined.");
    }
    defineDefaultNamespaces();
    this.connection = null;
    this.transaction = null;
    this.userId = uid;
    this.password = pwd;
    // The connection is opened in the constructor, so a store object exists only if the connect
    // and the version check succeed.
    connectToTamino();
  }

  private void connectToTamino() throws StoreException {
    try {
      // The URL object is built only to check the syntax and is then discarded; a malformed url
      // fails here before any connect attempt.
      new URL(url);
    } catch (MalformedURLException e) {
      throw new StoreException("malformed url:" + url, e);
    }
    this.connection = TaminoStore.connect(url, userId, password);
    // TODO:configuration call needed?
    this.connection.setLockwaitMode(TLockwaitMode.YES);
    try {
      this.connection.setIsolationLevel(TIsolationLevel.PROTECTED);
      this.connection.useAutoCommitMode();
    } catch (TTransactionModeChangeException e) {
      // The half-configured connection is closed before rethrowing, and the connection field is
      // left null.
      closeConnectionQuietly();
      throw new StoreException(e);
    }
    // Only a version string starting with "2." is rejected, for example "2.3.1"; any other string
    // is accepted.
    String version = getVersion();
    if (version.startsWith("2.")) {
      closeConnectionQuietly();
      throw new StoreException("Tamino 3.x expected. Found " + version);
    }
  }

  /**
   * closes the connection after a failed setup, a close error is only printed.
   */
  private void closeConnectionQuietly() {
    // A close failure is only printed so that the setup exception the caller is about to get is
    // not replaced.
    try {
      connection.close();
    } catch (TConnectionCloseException f) {
      System.err.println("close after setup failure failed: " + f);
    }
    connection = null;
  }

  /**
   * return the tamino version
   */
  public String getVersion() throws StoreException {
    // Runs on the shared connection, so it needs an open store; a null connection after close
    // leads to a NullPointerException here.
    TSystemAccessor tamino = connection.newSystemAccessor();
    try {
      String version = tamino.getServerVersion();
      return version;
    } catch (TAccessorException e) {
      throw new StoreException("cannot determine Tamino version: " + e, e);
    }
  }

  /**
   * returns true if a database transaction is open.
   * TODO:avoid multi transaction?
   */
  public boolean inTransaction() {
    // The non-null transaction field is the only test; the connection's own mode is checked
    // separately by the assertions in the transaction methods.
    return transaction != null;
  }

  /**
   * starts a transaction with local transaction mode.
   */
  public void startTransaction() throws StoreException {
    // Nesting is not supported: a store holds at most one open transaction.
    if (inTransaction()) {
      throw new PreconditionViolation("already within a transaction");
    }
    // assertions
    if (connection.getIsolationLevel() != TIsolationLevel.PROTECTED) {
      throw new AssertionFailed("isolation level changed");
    }
    if (connection.getLockwaitMode() != TLockwaitMode.YES) {
      throw new AssertionFailed("lockwait mode changed");
    }
    if (!connection.usesAutoCommitMode()) {
      throw new AssertionFailed("auto commit mode expected");
    }
    //
    // implementation
    try {
      // Switching to local transaction mode returns the handle that commitTransaction or
      // rollbackTransaction later ends.
      transaction = connection.useLocalTransactionMode();
    } catch (TTransactionModeChangeException e) {
      throw new StoreException(e);
    }
  }

  /**
   * commit local transaction.
   * @throws StoreException
   */
  public void commitTransaction() throws StoreException {
    if (!inTransaction()) {
      throw new PreconditionViolation("not within a transaction");
    }
    // assertions
    if (connection.getIsolationLevel() != TIsolationLevel.PROTECTED) {
      throw new AssertionFailed("isolation level changed");
    }
    if (connection.getLockwaitMode() != TLockwaitMode.YES) {
      throw new AssertionFailed("lockwait mode changed");
    }
    if (!connection.usesLocalTransactionMode()) {
      throw new AssertionFailed("local transaction mode expected");
    }
    //
    // implementation
    try {
      // On a failed commit the stack trace is printed, the connection is returned to auto-commit
      // and a StoreException is thrown; if that mode switch also fails, AssertionFailed is thrown
      // instead.
      transaction.commit();
    } catch (TTransactionException e) {
      e.printStackTrace();
      try {
        connection.useAutoCommitMode();
      } catch (TTransactionModeChangeException f) {
        throw new AssertionFailed("cannot change to autocommit mode", f);

      }
      throw new StoreException(e);
    } finally {
      // in any case transaction is terminated
      transaction = null;
    }
    // After a successful commit the connection goes back to auto-commit so the next
    // startTransaction passes its assertions; if the switch fails while the connection already
    // reports auto-commit, StoreException is thrown, otherwise AssertionFailed.
    try {
      connection.useAutoCommitMode();
    } catch (TTransactionModeChangeException e) {
      if (!connection.usesAutoCommitMode()) {
        throw new AssertionFailed("fallback into autocommit mode expected", e);
      }
      throw new StoreException(e);
    }
  }

  /**
   * rollback local transaction.
   * @throws StoreException
   */
  public void rollbackTransaction() throws StoreException {
    if (!inTransaction()) {
      throw new PreconditionViolation("not within a transaction");
    }
    // assertions
    if (connection.getIsolationLevel() != TIsolationLevel.PROTECTED) {
      throw new AssertionFailed("isolation level changed");
    }
    if (connection.getLockwaitMode() != TLockwaitMode.YES) {
      throw new AssertionFailed("lockwait mode changed");
    }
    if (!connection.usesLocalTransactionMode()) {
      throw new AssertionFailed("local transaction mode expected");
    }
    //
    // implementation
    try {
      // This mirrors commitTransaction, but failures are reported as StoreException with code
      // "252" and a message argument, and no stack trace is printed.
      transaction.rollback();
    } catch (TTransactionException e) {
      try {
        connection.useAutoCommitMode();
      } catch (TTransactionModeChangeException f) {
        // If the fallback to auto-commit fails, this exception is thrown in place of the rollback
        // failure.
        throw new StoreException("252", new String[] { "could not change to autocommit mode after rollback exception" }, f);
      }
      throw new StoreException("252", new String[] { e.getMessage() }, e);
    } finally {
      // in any case transaction is terminated
      transaction = null;
    }
    // This restores the auto-commit baseline after a successful rollback, with the same fallback
    // check as commitTransaction.
    try {
      connection.useAutoCommitMode();
    } catch (TTransactionModeChangeException e) {
      if (!connection.usesAutoCommitMode()) {
        throw new AssertionFailed("fallback into autocommit mode expected");
      }
      throw new StoreException("252", new String[] { e.getMessage() }, e);
    }
  }

  /**
   * Tamino does not allow XQuery requests.
   */
  public ElementIterator xquery(String collection, String xqueryexpression, int pageSize, int startPosition, int endPosition)
      throws StoreException {
    // Both xquery overloads and xcount throw an unchecked exception, not StoreException, so
    // callers that catch only StoreException will not handle it.
    throw new UnsupportedOperationException("XQuery is not allowed");
  }

  /**
   * Tamino does not allow XQuery requests.
   */
  public ElementIterator xquery(String collection, String xqueryExpression, int pageSize) throws StoreException {
    throw new UnsupportedOperationException("XQuery is not allowed");
  }

/**
   * queries elements from the database by a query expression
   *
   * @param queryExpression
   *            a query expressing to select the needed elements
   *
   * @return an ElementIterator which iterates the list of elements which is the result of the query.
   */
  public ElementIterator query(String collection, String queryExpression, int pageSize) throws StoreException {
    // A null expression is a PreconditionViolation, but an empty one is a StoreException here,
    // unlike count and read.
    if (queryExpression == null) {
      throw new PreconditionViolation("query: argument must not be null.");
    }
    if (queryExpression.length() <= 0) {
      throw new StoreException("query: query expression must not be an empty string.");
    }
    // Each cursor gets its own connection with UNPROTECTED isolation in local transaction mode, so
    // paging through results does not touch the mode or the transaction of the shared connection.
    TConnection cursorConnection = TaminoStore.connect(url, userId, password);
    cursorConnection.setLockwaitMode(TLockwaitMode.YES);
    try {
      cursorConnection.setIsolationLevel(TIsolationLevel.UNPROTECTED);
      cursorConnection.useLocalTransactionMode();
    } catch (TTransactionModeChangeException e) {
      // A failed close is only printed so the mode-change error is the one reported.
      try {
        cursorConnection.close();
      } catch (TException f) {
        System.err.println("close after TException failed: " + f);
      }
      throw new StoreException(e);
    }
    // TODO: find intelligent page size
    TAccessLocation location = TAccessLocation.newInstance(collection);
    TXMLObjectAccessor accessor = cursorConnection.newXMLObjectAccessor(location, TJDOMObjectModel.getInstance());
    try {
      // pageSize is passed to the server query; on success the cursor connection is handed to the
      // iterator together with the store and is not closed here.
      TResponse response = accessor.query(TQuery.newInstance(queryExpression), pageSize);
      return new TaminoElementIteratorV3(this, cursorConnection, response.getXMLObjectIterator(), collection, queryExpression);
    } catch (TException e) {
      // No iterator exists on this path, so the cursor connection must be closed here or it would
      // stay open.
      try {
        cursorConnection.close();
      } catch (TException f) {
        System.err.println("close after TException failed: " + f);
      }
      throw new StoreException("query failed: " + queryExpression + ": " + e, e);
    }
  }

  /**
   * @param query query without count function.
   */
  public int count(String collection, String query) throws StoreException {
    if (query == null) {
      throw new PreconditionViolation("query: argument must not be null.");
    }
    if (query.length() <= 0) {
      throw new PreconditionViolation("query: argument must not be empty string.");
    }
    // TODO TOut: pass this as argument, log exception
    TAccessLocation location = TAccessLocation.newInstance(collection);
    TStreamAccessor accessor = connection.newStreamAccessor(location);
    try {
      // The query is cut at the first " sortby" and wrapped for counting; for example
      // "/Customer[@x='1'] sortby (name)" becomes "count(/Customer[@x='1'][true()])".
      int sortByIndex = query.indexOf(" sortby");
      String countQuery = "count(" + (sortByIndex >= 0 ? query.substring(0, sortByIndex) : query) + "[true()])";
      TInputStream response = accessor.query(TQuery.newInstance(countQuery));
      // The count comes from the text of the "result" child in the "xql" namespace; a missing
      // child gives StoreException, and non-numeric text gives a NumberFormatException from
      // Integer.parseInt, which is not caught here.
      Element responseRoot = JDomUtil.inputToElement(response);
      Element resultNode = responseRoot.getChild("result", getNamespace("xql"));
      if (resultNode == null) {
        throw new StoreException("read failed: count(" + query + ")");
      }
      String result = resultNode.getText();
      return Integer.parseInt(result);
    } catch (TException e) {
      throw new StoreException("read failed: count(" + query + "): " + e, e);
    } catch (JDOMException e) {
      throw new StoreException("could no build JDOM represenation of the count result", e);
    }
  }

  /**
   * Tamino does not allow XQuery requests.
   */
  public int xcount(String xquery, String collection) throws StoreException {
    throw new UnsupportedOperationException("XQuery is not allowed");
  }

  /**
   * @return the single element found and its node location. throws StoreException if none or more than one is found.
   */
  public Object[] read(String collection, String queryExpression) throws StoreException {
    // The plain read does no timestamp lookup and opens no transaction.
    return physicalRead(collection, queryExpression);
  }

/**
   * @return the single element found and its node location. throws StoreException if none or more than one is found.
   */
  private Object[] physicalRead(String collection, String queryExpression) throws StoreException {
    if (queryExpression == null) {
      throw new PreconditionViolation("query: argument must not be null.");
    }
    if (queryExpression.length() <= 0) {
      throw new PreconditionViolation("query: argument must not be empty string.");
    }
    TAccessLocation location = TAccessLocation.newInstance(collection);
    // Runs on the shared connection, so it runs inside the local transaction when one is open.
    TXMLObjectAccessor accessor = connection.newXMLObjectAccessor(location, TJDOMObjectModel.getInstance());
    TXMLObjectIterator iter;
    try {
      TResponse response = accessor.query(TQuery.newInstance(queryExpression));
      iter = response.getXMLObjectIterator();
    } catch (TException e) {
      throw new StoreException("read failed: " + queryExpression + ": " + e, e);
    }
    try {
      // Exactly one match is required: zero matches give "not found", and a second match gives
      // "more than one"; only the first object is ever fetched.
      if (!iter.hasNext()) {
        throw new StoreException("element not found in database: " + queryExpression);
      }
      TXMLObject tXMLObject = iter.next();
      Element element = (Element)tXMLObject.getElement();
      if (iter.hasNext()) {
        throw new StoreException("more than one element found in database: " + queryExpression);
      }
      // The ino id is moved from the element into the NodeLocation; the doctype comes from the
      // query text through getDoctype, not from the element name.
      String id = removeIdAttribute(element);
      return new Object[] { element, new NodeLocation(id, null, null, TaminoStoreV3.getDoctype(queryExpression), collection, null) };
    } catch (TException e) {
      throw new StoreException("read failed: " + queryExpression + ": " + e, e);
    } finally {
      // The iterator is closed on every path; a close failure throws StoreException, which by
      // Java's finally rules replaces both the returned result and any exception from the try
      // block.
      try {
        iter.close();
      } catch (TException e) {
        throw new StoreException("read failed: cannot close iterator", e);
      }
    }
  }

  public Object[] read(String collection, String queryExpression, boolean timestamp) throws StoreException {
    Timestamp ts = new Timestamp();
    // The read and the last-update lookup run in one transaction, opened here only if none is
    // open; commit is set only after both succeed, so any exception leads to a rollback in
    // finally.
    if (timestamp) {
      boolean transactionExists = inTransaction();
      if (!transactionExists) {
        startTransaction();
      }
      boolean commit = false;
      try {
        Object[] result = this.physicalRead(collection, queryExpression);
        // getLastUpdateTime builds an id query from the NodeLocation just created, which requires
        // the element's name to equal the doctype parsed from the query, for example element
        // "Customer" with doctype "Customer" from "/ns:Customer".
        ts.setTime(getLastUpdateTime((Element)result[0], (NodeLocation)result[1]));
        ((NodeLocation)result[1]).setTimestamp(ts);
        commit = true;
        return result;
      } finally {
        // Only a transaction opened by this call is ended here; a caller's own open transaction is
        // left for the caller to finish.
        if (!transactionExists) {
          if (commit) {
            commitTransaction();
          } else {
            rollbackTransaction();
          }
        }
      }
    } else {
      return this.physicalRead(collection, queryExpression);
    }
  }

  /**
   * adds the 'id' attribute which is the ino id in the in-memory representation to the documentRoot.
   * 
   * @return the modified (changed by sideeffect) document root element.
   */
  public Element addIdAttribute(Element root, String idvalue) {
    // The root is changed in place and the same element is returned, so callers may ignore the
    // return value or chain on it.
    return root.setAttribute(ID, idvalue, getNamespace("ino"));
  }

  /**
   * removes the ino id attribute and returns its content.
   * 
   * @param element the JDOM element to remove the ID from
   * 
   * @return the removed ID
   */
  public String removeIdAttribute(Element element) {
    // A missing ino id throws AssertionFailed; elements coming back from read or insert are
    // required to carry it.
    Attribute attr = element.getAttribute(ID, getNamespace("ino"));
    if (attr == null) {
      throw new AssertionFailed();
    }
    String id = attr.getValue();
    element.removeAttribute(ID, getNamespace("ino"));
    return id;
  }

  /**
   * generates a query expression to query exactly the same element requested by the node id
   * 
   * @param elemName the element name
   * 
   * @return null if there is no node id.
   * 
   * @throws PreconditionViolation if the id is not null, and the elem name does not match the doctype of the node location
   */
  public String getIdQuery(String elemName, NodeLocation nodeLocation) {
    String id = nodeLocation.getId();
    if (id != null) {
      // The element name must equal the stored doctype exactly, with no prefix handling, before an
      // id query is returned.
      if (!elemName.equals(nodeLocation.getDoctype())) {
        throw new PreconditionViolation();
      }
      return nodeLocation.getXQLQuery();
    }
    return null;
  }

  public static String getDoctype(String query) {
    int len = query.length();
    int start = query.startsWith("/") ? 1 : 0;
    int end;
    if (start < len) {
      int endSlash = query.indexOf('/', start);
      if (endSlash == -1) {
        endSlash = len;
      }
      int endFilter = query.indexOf('[', start);
      if (endFilter == -1) {
        endFilter = len;
      }
      int endSpace = query.indexOf(' ', start);
      if (endSpace == -1) {
        endSpace = len;
      }
      end = Math.min(Math.min(endSlash, endFilter), endSpace);
    } else {
      // An empty query or a lone "/" yields the empty string.
      start = 0;
      end = 0;
    }
    return removePrefix(query.substring(start, end));
  }

/**
   * removes the prefix from xml node name.
   * 
   * @param doctype
   * 
   * @return the doctype without namespace prefix
   */
  private static String removePrefix(String doctype) {
    // Only the first colon counts: "ns:Customer" gives "Customer", "a:b:c" gives "b:c", and a name
    // without a colon is returned unchanged.
    int idx = doctype.indexOf(':');
    return (0 <= idx && idx < doctype.length()) ? doctype.substring(idx + 1) : doctype;
  }

  /**
   * protected insert method
   */
  protected void physicalInsert(Element root, NodeLocation nodeLocation) throws StoreException {
    // The doctype is the root's own name; after the insert, root must carry the ino id attribute,
    // which is then moved into nodeLocation, so root is returned to the caller without it.
    TXMLObject obj = createXmlObject(root, nodeLocation.getCollection());
    TXMLObjectAccessor accessor = newAccessor(nodeLocation.getCollection());
    try {
      accessor.insert(obj);
      nodeLocation.setId(removeIdAttribute(root));
    } catch (TException e) {
      throw new StoreException("insert failed", e);
    }
  }

  /**
   * A new accessor is created on each call on the shared connection, with the JDOM object model so
   * that elements map directly to stored objects.
   */
  protected TXMLObjectAccessor newAccessor(String collection) {
    TAccessLocation location = TAccessLocation.newInstance(collection);
    return connection.newXMLObjectAccessor(location, TJDOMObjectModel.getInstance());
  }

  /**
   * protected update method.
   */
  protected void physicalUpdate(Element root, NodeLocation nodeLocation) throws StoreException {
    // The id from nodeLocation is put on root so the update targets the stored document; it is
    // removed again only after a successful update, so after a failure root still carries it.
    String id = nodeLocation.getId();
    if (root == null) {
      throw new PreconditionViolation("update: root element must not be null.");
    }
    root = addIdAttribute(root, id);
    TXMLObject obj = createXmlObject(nodeLocation.getCollection(), nodeLocation.getDoctype(), root);
    TXMLObjectAccessor accessor = newAccessor(nodeLocation.getCollection());
    try {
      accessor.update(obj);
      removeIdAttribute(root);
    } catch (TException e) {
      throw new StoreException("update failed", e);
    }
  }

  protected void physicalDelete(Element root, NodeLocation nodeLocation) throws StoreException {
    // The id is added so the stored document can be identified; this method does not remove it
    // afterwards.
    root = addIdAttribute(root, nodeLocation.getId());
    TXMLObject obj = createXmlObject(nodeLocation.getCollection(), nodeLocation.getDoctype(), root);
    TXMLObjectAccessor accessor = newAccessor(nodeLocation.getCollection());
    try {
      accessor.delete(obj);
    } catch (TException e) {
      throw new StoreException("delete failed", e);
    }
  }

  /**
   * delete an element identified with by location.
   */
  public void delete(Element root, NodeLocation nodeLocation) throws StoreException {
    // Deleting requires a stored id; an element that was never read or inserted has none.
    if (nodeLocation.getId() == null) {
      // TODO:avoid
      throw new PreconditionViolation();
    }
    // Without a timestamp the document is deleted directly, with no check for concurrent changes.
    if (nodeLocation.getTimestamp() == null) {
      physicalDelete(root, nodeLocation);
    } else {
      // With a timestamp, lock, last-modified check and delete run in one transaction, opened here
      // if none is open; a null last-modified gives DeletedDocumentException "165", a different
      // time gives UpdateConflictException, and either one rolls back a transaction opened here.
      boolean transactionExists = inTransaction();
      if (!transactionExists) {
        startTransaction();
      }
      boolean commit = false;
      try {
        // The lock query runs before the timestamp is read, inside the same transaction as the
        // delete.
        lockDocument(root, nodeLocation);
        Timestamp lastModificationDate = new Timestamp();
        String lastModified = getLastUpdateTime(root, nodeLocation);
        if (lastModified == null) {
          throw new DeletedDocumentException("165", getIdQuery(root.getName(), nodeLocation));
        }
        lastModificationDate.setTime(lastModified);
        if (!lastModificationDate.equals(nodeLocation.getTimestamp())) {
          throw new UpdateConflictException(getIdQuery(root.getName(), nodeLocation));
        }
        this.physicalDelete(root, nodeLocation);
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

  /**
   * creates a tamino xmlobject from an in-memory element.
   * 
   * @param collection
   * 
   * @return if no exceptions, an xmlobject
   */
  protected TXMLObject createXmlObject(Element root, String collection) throws StoreException {
    String rootName = root.getName();
    return createXmlObject(collection, rootName, root);
  }

  /**
   * creates a tamino xmlobject from an in-memory element.
   * 
   * @param collection
   * @param doctype
   * @param root
   * 
   * @return if no exceptions, an xmlobject
   */
  protected TXMLObject createXmlObject(String collection, String doctype, Element root) throws StoreException {
    TXMLObject obj = TXMLObject.newInstance(root);
    obj.setCollection(collection);
    // The doctype is prefixed only when it equals the root's local name and the root has a
    // namespace; for example root "Customer" with prefix "ns" gives "ns:Customer", while a doctype
    // that differs from the root name is used unchanged.
    if (doctype.equals(root.getName()) && !root.getNamespace().equals(Namespace.NO_NAMESPACE)) {
      doctype = root.getNamespace().getPrefix() + ":" + doctype;
    }
    obj.setDoctype(doctype);
    return obj;
  }

  /**
   * returns the last modified date for the given root element/nodelocation.
   * 
   * @param document
   * @param nodeLocation
   * 
   * @return the last modified date of the stored document
   * 
   * @throws StoreException
   */
  public String getLastUpdateTime(Element document, NodeLocation nodeLocation) throws StoreException {
    document.getName();
    // The id query comes from the NodeLocation; if no object matches, DeletedDocumentException
    // "164" is thrown; otherwise retrieve fills obj, and its last-modified value is returned as a
    // string.
    String queryString = getIdQuery(document.getName(), nodeLocation);
    TXMLObject obj;
    try {
      TAccessLocation location = TAccessLocation.newInstance(nodeLocation.getCollection());
      TXMLObjectAccessor accessor = connection.newXMLObjectAccessor(location, TJDOMObjectModel.getInstance());
      TResponse response = accessor.query(TQuery.newInstance(queryString));
      obj = response.getFirstXMLObject();
      if (obj == null) {
        throw new DeletedDocumentException("164", getIdQuery(document.getName(), nodeLocation));
      }
      accessor.retrieve(obj);
      return obj.getLastModified();
    } catch (TException e) {
      throw new StoreException("could not request the last modified date for object '" + queryString + "'", e);
    }
  }

  /**
   * @param root
   * @param nodeLocation
   */
  public void lockDocument(Element root, NodeLocation nodeLocation) throws StoreException {
    // A lock needs a non-null root, an open transaction and a stored id, because the locking query
    // only runs inside the transaction.
    if (root == null) {
      throw new PreconditionViolation("root element 'root' must not be null");
    }
    if (!inTransaction()) {
      throw new PreconditionViolation("lock must be invoked within transaction");
    }
    if (nodeLocation.getId() == null) {
      throw new PreconditionViolation("ino id of the root element must be defined");
    }
    String collectionName = nodeLocation.getCollection();
    TStreamAccessor accessor = connection.newStreamAccessor(TAccessLocation.newInstance(collectionName));
    try {
      // The id query is run only for its effect within the transaction; its result is closed at
      // once, and a close failure is printed rather than thrown.
      TInputStream result = accessor.query(TQuery.newInstance(getIdQuery(root.getName(), nodeLocation)));
      result.close();
    } catch (TAccessorException e) {
      throw new StoreException("could not lock document by query " + getIdQuery(root.getName(), nodeLocation), e);
    } catch (IOException e) {
      System.err.println("close of lock query result failed: " + e);
    }
  }

  /**
   * deletes all tamino schemas of the given collection.
   */
  public int deleteCollection(String collectionName) throws StoreException {
    // Every schema name returned for the collection is undefined in turn; the first failure
    // throws, so the count is returned only when all of them succeed.
    TSchemaDefinition3Accessor metadata = connection.newSchemaDefinition3Accessor(TJDOMObjectModel.getInstance());
    Iterator iter;
    try {
      iter = metadata.getSchemaNames(collectionName);
    } catch (TQueryException e) {
      throw new StoreException("cannot obtain schema names", e);
    }
    int count = 0;
    while (iter.hasNext()) {
      String schemaName = (String)iter.next();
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
   * returns a list of collection names of the database.
   */
  public List getCollectionNames() throws StoreException {
    // All names are copied into a new list, so the result stays valid after the accessor's
    // iterator is gone.
    TSchemaDefinition3Accessor metadata = connection.newSchemaDefinition3Accessor(TJDOMObjectModel.getInstance());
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
   * see parent.
   */
  public boolean isCommittable(Element element, NodeLocation nodeLocation) {
    // Without a doctype nothing is committable; without a node id, the element name must also
    // equal the doctype.
    if (nodeLocation.getDoctype() == null) {
      return false;
    }
    if ((nodeLocation.getNodeId() == null) &&
        !element.getName().equals(nodeLocation.getDoctype())) {
      return false;
    }
    return true;
  }

  /**
   * closes the store cleanly and cannot be used anymore.
   */
  public void close() throws StoreException {
    // Calling close again is harmless because a null connection is skipped; if close fails, the
    // exception is thrown before the field is cleared, so isClosed still reports false.
    try {
      if (connection != null) {
        connection.close();
      }
    } catch (TConnectionCloseException e) {
      // TODOOUT:close failed: not yet defined
      throw new StoreException("TODO:close failed", e);
    }
    connection = null;

  }

  /**
   * returns true, if instance was closed.
   */
  public boolean isClosed() {
    return connection == null;
  }

  /**
   * avoids connection leaks.
   */
  protected void finalize() throws Throwable {
    // Closes a connection that is still open when the store is collected; an already closed store
    // is skipped by close itself.
    super.finalize();
    close();
  }

  protected String getLastModified(TXMLObject obj) {
    Element response = (Element)obj.getElement();
    try {
      // Reads the text of the first timestamp element under xapp:NodeLocation, with the prefix
      // bound to the URI from getNamespaceUri("xapp"); if nothing matches, get(0) throws
      // IndexOutOfBoundsException.
      org.jaxen.XPath xpathObj = new JDOMXPath(".//xapp:NodeLocation/timestamp");
      xpathObj.addNamespace("xapp", getNamespaceUri("xapp"));
      List subnodesObj = xpathObj.selectNodes(response);
      return ((Element)subnodesObj.get(0)).getText();
    } catch (JaxenException e) {
      throw new AssertionFailed("invalid path", e);
    }
  }

}
