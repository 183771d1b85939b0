/*
 * Tests local transactions using two connections to the same per-test database. The first switches
 * into local transaction mode while the second stays in its default mode and is used to see what
 * other sessions see. The tests cover commit, rollback and leaving transaction mode without
 * commit. They also cover locking of a changed document and recovery after the server drops
 * sessions. The last test checks that the session carries the connection's isolation level and
 * lockwait mode. Both connections use the collection cities; sees runs a query and reports whether
 * anything matched.
 */
package com.zallador.tamino.db.api;

import static org.junit.Assert.*;

import com.zallador.tamino.db.api.accessor.TAccessLocation;
import com.zallador.tamino.db.api.accessor.TAccessorException;
import com.zallador.tamino.db.api.accessor.TQuery;
import com.zallador.tamino.db.api.accessor.TXMLObjectAccessor;
import com.zallador.tamino.db.api.connection.TConnection;
import com.zallador.tamino.db.api.connection.TConnectionFactory;
import com.zallador.tamino.db.api.connection.TIsolationLevel;
import com.zallador.tamino.db.api.connection.TLocalTransaction;
import com.zallador.tamino.db.api.connection.TLockwaitMode;
import com.zallador.tamino.db.api.objectModel.TXMLObject;
import com.zallador.tamino.db.api.objectModel.jdom.TJDOMObjectModel;
import java.io.InputStreamReader;
import java.io.Reader;
import org.jdom.Element;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;

public class TransactionTest {

  private static DbServerProcess server;

  @Rule
  public TestName name = new TestName();
  /**
   * Both are opened in connect to the database named after the running test and closed after it.
   */
  private TConnection first, second;

  @BeforeClass
  public static void startServer() throws Exception {
    server = DbServerProcess.start();
  }

  @AfterClass
  public static void stopServer() {
    server.stop();
  }

  @Before
  public void connect() throws Exception {
    first = TConnectionFactory.getInstance().newConnection(server.url(name.getMethodName()));
    second = TConnectionFactory.getInstance().newConnection(server.url(name.getMethodName()));
  }

  @After
  public void close() throws Exception {
    first.close();
    second.close();
  }

  /**
   * A new accessor on each call; both connections work on the collection cities.
   */
  private static TXMLObjectAccessor accessor(TConnection connection) {
    return connection.newXMLObjectAccessor(TAccessLocation.newInstance("cities"), TJDOMObjectModel.getInstance());
  }

  /**
   * Returns the inserted object so a later update can use the same object.
   */
  private static TXMLObject insert(TConnection connection, String city) throws Exception {
    Element root = new Element("City");
    root.addContent(new Element("name").addContent(city));
    TXMLObject object = TXMLObject.newInstance(root);
    accessor(connection).insert(object);
    return object;
  }

  private static boolean sees(TConnection connection, String city) throws Exception {
    // True if the query by name gives at least one document.
    return accessor(connection).query(TQuery.newInstance("/City[name='" + city + "']")).getXMLObjectIterator().hasNext();
  }

  @Test
  public void committedChangesAreSeenFromAnotherConnection() throws Exception {
    TLocalTransaction transaction = first.useLocalTransactionMode();
    assertTrue(first.usesLocalTransactionMode());
    insert(first, "Rome");
    assertTrue(sees(first, "Rome"));
    // The insert is not committed yet, so only the first connection's own session sees it.
    assertFalse(sees(second, "Rome"));
    transaction.commit();
    // After commit the second connection finds the document.
    assertTrue(sees(second, "Rome"));
  }

  @Test
  public void rolledBackChangesAreGone() throws Exception {
    TLocalTransaction transaction = first.useLocalTransactionMode();
    insert(first, "Rome");
    transaction.rollback();
    // Rollback removes the insert for both connections.
    assertFalse(sees(first, "Rome"));
    assertFalse(sees(second, "Rome"));
  }

  @Test
  public void leavingTheTransactionModeEndsTheSessionWithoutCommit() throws Exception {
    TLocalTransaction transaction = first.useLocalTransactionMode();
    insert(first, "Rome");
    // Switching back releases the transaction without committing, so the insert done in it is
    // gone.
    first.useAutoCommitMode();
    assertTrue(first.usesAutoCommitMode());
    assertTrue(transaction.isReleased());
    assertFalse(sees(first, "Rome"));
  }

  @Test
  public void aDocumentChangedInAnOpenTransactionIsLockedForOthers() throws Exception {
    // Inserted before transaction mode, so this insert is already stored when the update below
    // runs inside the transaction.
    TXMLObject rome = insert(first, "Rome");
    first.useLocalTransactionMode();
    accessor(first).update(rome);
    try {
      // The first connection's open transaction holds the document, so the second's update is
      // refused with return value 8007.
      accessor(second).update(rome);
      fail();
    } catch (TAccessorException e) {
      assertEquals("8007", e.getAccessFailureMessage().getReturnValue());
    }
  }

  @Test
  public void aLostSessionIsOpenedAgainAndTheRequestSentAgain() throws Exception {
    first.useLocalTransactionMode();
    insert(first, "Rome");
    // The second connection tells the server to close sessions, which ends the first connection's
    // session; the response stream is closed at once as only the effect matters.
    second.newAdministrationAccessor().execute("close-sessions").close();
    // The first connection opens a new session and sends the query again; the uncommitted insert
    // died with the old session, yet the connection stays in local transaction mode.
    assertFalse(sees(first, "Rome"));
    assertTrue(first.usesLocalTransactionMode());
  }

  @Test
  public void theSessionIsOpenedWithTheConnectionsIsolationLevelAndLockwaitMode() throws Exception {
    // Set before useLocalTransactionMode because both are sent when the session is opened.
    first.setIsolationLevel(TIsolationLevel.PROTECTED);
    first.setLockwaitMode(TLockwaitMode.NO);
    first.useLocalTransactionMode();
    Reader reader = new InputStreamReader(second.newAdministrationAccessor().execute("sessions"), "UTF-8");
    StringBuilder response = new StringBuilder();
    for (int c; (c = reader.read()) >= 0;)
      response.append((char) c);
    // The sessions command lists each session's settings; the check needs the text after the first
    // character, hence greater than zero.
    assertTrue(response.toString(), response.indexOf("isolation=protected lockwait=no") > 0);
  }
}
