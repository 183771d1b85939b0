package com.zallador.xtools.xapplication.store;

import static org.junit.Assert.*;

import com.zallador.tamino.db.api.DbServerProcess;
import com.zallador.tamino.db.api.SchemaStreamAdministrationTest;
import com.zallador.tamino.db.api.connection.TConnection;
import com.zallador.tamino.db.api.connection.TConnectionFactory;
import com.zallador.xtools.xapplication.common.Util;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.net.ServerSocket;
import java.util.Arrays;
import org.jdom.Element;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;

public class TaminoStoreTest {

  private static DbServerProcess server;

  @Rule
  public TestName name = new TestName();
  private String url;
  private TaminoStore store;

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
    url = server.url(name.getMethodName());
    store = newStore();
  }

  private TaminoStore newStore() throws Exception {
    TaminoStore newStore = new TaminoStore(url);
    newStore.registerDoctypeCollection("City", "cities");
    return newStore;
  }

  private static Element city(String name) {
    return new Element("City").addContent(new Element("name").addContent(name));
  }

  private static String name(Element city) {
    return city.getChildText("name");
  }

  @Test
  public void definesListsAndUndefinesASchema() throws Exception {
    store.define("cities", Util.stringToElement(SchemaStreamAdministrationTest.SCHEMA), new String[] { "City" },
                 new PrintStream(new ByteArrayOutputStream()));
    assertEquals(Arrays.asList(new String[] { "cities" }), store.getCollectionNames());
    assertEquals("schema", store.readTsd("cities", "City").getName());
    assertTrue(store.isCommittable(city("Rome"), null));
    assertEquals(1, store.deleteCollection("cities"));
    assertNull(store.readTsd("cities", "City"));
  }

  @Test
  public void createsReadsQueriesCountsAndDeletes() throws Exception {
    Element rome = city("Rome");
    store.insert("City", rome);
    assertNotNull(store.getId(rome));
    assertEquals("Rome", name(store.read(store.getIdQuery(rome))));
    for (int i = 0; i < 12; i++)
      store.insert("City", city("c" + i));
    ElementIterator iterator = store.query("/City sortby(name)", 5);
    int count = 0;
    while (iterator.hasNext()) {
      iterator.next();
      count++;
    }
    iterator.close();
    assertEquals(13, count);
    assertEquals(0, store.getIteratorCount());
    assertEquals(13, store.count("/City sortby(name)"));
    store.delete("City", rome);
    assertEquals(12, store.count("/City"));
  }

  @Test
  public void aCommittedTransactionIsSeenFromASecondStoreARolledBackOneIsNot() throws Exception {
    TaminoStore other = newStore();
    Element rome = city("Rome");
    store.insert("City", rome);
    store.startTransaction();
    rome.getChild("name").setText("Roma");
    store.update("City", rome);
    assertEquals("Rome", name(other.read(store.getIdQuery(rome))));
    store.commitTransaction();
    assertEquals("Roma", name(other.read(store.getIdQuery(rome))));
    store.startTransaction();
    rome.getChild("name").setText("Rom");
    store.update("City", rome);
    store.rollbackTransaction();
    assertEquals("Roma", name(other.read(store.getIdQuery(rome))));
    assertFalse(store.inTransaction());
  }

  @Test
  public void anUpdateOfAStaleCopyFailsWithUpdateConflict() throws Exception {
    TaminoStore other = newStore();
    Element rome = city("Rome");
    Timestamp read = new Timestamp();
    store.insert("City", rome, read);
    Timestamp otherRead = new Timestamp();
    Element copy = other.read(store.getIdQuery(rome), otherRead);
    copy.getChild("name").setText("Roma");
    other.update("City", copy, otherRead);
    rome.getChild("name").setText("Rom");
    try {
      store.update("City", rome, read);
      fail();
    } catch (UpdateConflictException e) {
      assertEquals("Roma", name(store.read(store.getIdQuery(rome))));
    }
  }

  @Test
  public void aClosedQueryLeavesNoSessionOrCursorOnTheServer() throws Exception {
    for (int i = 0; i < 3; i++)
      store.insert("City", city("c" + i));
    ElementIterator iterator = store.query("/City", 2);
    iterator.next();
    iterator.close();
    TConnection connection = TConnectionFactory.getInstance().newConnection(url);
    Reader reader = new InputStreamReader(connection.newAdministrationAccessor().execute("sessions"), "UTF-8");
    StringBuilder response = new StringBuilder();
    for (int c; (c = reader.read()) >= 0;)
      response.append((char) c);
    connection.close();
    assertTrue(response.toString(), response.indexOf("\"Sessions\">0<") > 0 && response.indexOf("\"Cursors\">0<") > 0);
  }

  @Test
  public void aServerThatIsNotThereIsReported() throws Exception {
    ServerSocket socket = new ServerSocket(0);
    int port = socket.getLocalPort();
    socket.close();
    PrintStream err = System.err;
    System.setErr(new PrintStream(new ByteArrayOutputStream()));
    try {
      new TaminoStore("http://localhost:" + port + "/db");
      fail();
    } catch (StoreException e) {
      assertTrue(e.getMessage(), e.getMessage().contains("server not available"));
    } finally {
      System.setErr(err);
    }
  }
}
