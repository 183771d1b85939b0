/*
 * Tests the XML object accessor against a test server process shared by the class. Each test
 * connects to its own database named after the running method. The insert helper stores a City
 * document with one name child and returns the object the accessor filled in. The tests cover the
 * ino:id that an insert sets, and paging through a query result larger than one page. They also
 * cover retrieve, update and delete by id or document name. Failures are checked through the
 * server's return value or the HTTP code in the root cause.
 */
package com.zallador.tamino.db.api;

import static org.junit.Assert.*;

import com.zallador.tamino.db.api.accessor.TAccessLocation;
import com.zallador.tamino.db.api.accessor.TAccessorException;
import com.zallador.tamino.db.api.accessor.TQuery;
import com.zallador.tamino.db.api.accessor.TQueryException;
import com.zallador.tamino.db.api.accessor.TXMLObjectAccessor;
import com.zallador.tamino.db.api.connection.TConnection;
import com.zallador.tamino.db.api.connection.TConnectionFactory;
import com.zallador.tamino.db.api.invocation.http.THTTPInvocationFailureException;
import com.zallador.tamino.db.api.objectModel.TXMLObject;
import com.zallador.tamino.db.api.objectModel.TXMLObjectIterator;
import com.zallador.tamino.db.api.objectModel.jdom.TJDOMObjectModel;
import org.jdom.Element;
import org.jdom.Namespace;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;

public class XMLObjectAccessorTest {

  /**
   * The namespace of the ino:id attribute that an insert adds to the document's root element.
   */
  private static final Namespace INO = Namespace.getNamespace("ino", "http://namespaces.zallador.com/tamino/response2");
  private static DbServerProcess server;

  @Rule
  public TestName name = new TestName();
  private TConnection connection;
  private TXMLObjectAccessor accessor;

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
    // a database of its own for each test
    connection = TConnectionFactory.getInstance().newConnection(server.url(name.getMethodName()));
    // Every test works on the collection cities.
    accessor = connection.newXMLObjectAccessor(TAccessLocation.newInstance("cities"), TJDOMObjectModel.getInstance());
  }

  @After
  public void close() throws Exception {
    connection.close();
  }

  private TXMLObject insert(String city) throws Exception {
    // Builds <City><name>city</name></City>.
    Element root = new Element("City");
    root.addContent(new Element("name").addContent(city));
    TXMLObject object = TXMLObject.newInstance(root);
    accessor.insert(object);
    return object;
  }

  @Test
  public void insertGivesTheDocumentAnInoId() throws Exception {
    TXMLObject rome = insert("Rome");
    assertFalse(rome.getId().equals(""));
    // The id is also written into the element itself as its ino:id attribute.
    assertEquals(rome.getId(), ((Element) rome.getElement()).getAttributeValue("id", INO));
    // Querying by that id finds the stored document with its content.
    TXMLObject found = accessor.query(TQuery.newInstance("/City[@ino:id='" + rome.getId() + "']")).getFirstXMLObject();
    assertEquals("Rome", ((Element) found.getElement()).getChildText("name"));
  }

  @Test
  public void queryWalksAResultBiggerThanOnePage() throws Exception {
    // 25 documents with a page size of 10 make the iterator fetch three pages: 10, 10 and 5.
    for (int i = 1; i <= 25; i++)
      insert("c" + i);
    // Sorting by ino:id is expected to give insertion order, so the names run c1 to c25.
    TXMLObjectIterator iterator = accessor.query(TQuery.newInstance("/City sortby(@ino:id)"), 10).getXMLObjectIterator();
    int count = 0;
    while (iterator.hasNext()) {
      assertEquals("c" + (++count), ((Element) iterator.next().getElement()).getChildText("name"));
    }
    assertEquals(25, count);
    // After the 25th next, previous returns c25 again and leaves the position before it (index
    // 24); moving by -24 reaches index 0, but +2 would pass the end.
    assertEquals("c25", ((Element) iterator.previous().getElement()).getChildText("name"));
    assertTrue(iterator.canMoveBy(-24));
    assertFalse(iterator.canMoveBy(2));
    // From index 24, moving by -20 gives index 4, so next returns the fifth document, c5.
    iterator.moveBy(-20);
    assertEquals("c5", ((Element) iterator.next().getElement()).getChildText("name"));
    // Reset puts the position before the first document, so there is no previous.
    iterator.reset();
    assertFalse(iterator.hasPrevious());
    assertEquals("c1", ((Element) iterator.next().getElement()).getChildText("name"));
    iterator.close();
  }

  @Test
  public void retrieveReadsTheStoredDocumentWithItsLastModified() throws Exception {
    TXMLObject rome = insert("Rome");
    ((Element) rome.getElement()).getChild("name").setText("changed here only");
    accessor.retrieve(rome);
    assertEquals("Rome", ((Element) rome.getElement()).getChildText("name"));
    // Retrieve also fills in the document's last-modified value.
    assertNotNull(rome.getLastModified());
  }

  @Test
  public void updateReplacesTheDocumentAndChangesLastModified() throws Exception {
    TXMLObject rome = insert("Rome");
    // The value is taken before the update for comparison afterwards.
    String before = accessor.retrieve(rome).getLastModified();
    ((Element) rome.getElement()).getChild("name").setText("Roma");
    accessor.update(rome);
    String after = accessor.retrieve(rome).getLastModified();
    assertFalse(before.equals(after));
    // Only one document is stored, so the first result is the updated one.
    assertEquals("Roma", ((Element) accessor.query(TQuery.newInstance("/City")).getFirstXMLObject().getElement()).getChildText("name"));
  }

  @Test
  public void deleteRemovesTheDocument() throws Exception {
    TXMLObject rome = insert("Rome");
    insert("Milan");
    // The object carries the id set at insert, which picks out Rome.
    accessor.delete(rome);
    TXMLObjectIterator iterator = accessor.query(TQuery.newInstance("/City")).getXMLObjectIterator();
    assertEquals("Milan", ((Element) iterator.next().getElement()).getChildText("name"));
    assertFalse(iterator.hasNext());
  }

  @Test
  public void deleteByANameWithAnApostropheRemovesThatDocument() throws Exception {
    TXMLObject obrien = TXMLObject.newInstance(new Element("City").addContent(new Element("name").addContent("Cork")));
    // The document name contains an apostrophe; deletion by this name must still remove just this
    // one.
    obrien.setDocname("O'Brien");
    accessor.insert(obrien);
    insert("Milan");
    TXMLObject byName = TXMLObject.newInstance(new Element("City"));
    // A new object with only the document name and no id, so the delete must go by name.
    byName.setDocname("O'Brien");
    accessor.delete(byName);
    TXMLObjectIterator iterator = accessor.query(TQuery.newInstance("/City")).getXMLObjectIterator();
    assertEquals("Milan", ((Element) iterator.next().getElement()).getChildText("name"));
    assertFalse(iterator.hasNext());
  }

  @Test
  public void aQueryMatchingNothingGivesAnEmptyIterator() throws Exception {
    insert("Rome");
    // No match gives an empty iterator, not an exception.
    assertFalse(accessor.query(TQuery.newInstance("/City[name='Paris']"), 10).getXMLObjectIterator().hasNext());
  }

  @Test
  public void anUnparseableQueryGivesTheServersMessage() throws Exception {
    try {
      // Unbalanced brackets; the server reports return value 8002 and its own text.
      accessor.query(TQuery.newInstance("/City[[["));
      fail();
    } catch (TQueryException e) {
      assertEquals("8002", e.getAccessFailureMessage().getReturnValue());
      assertTrue(e.getMessage(), e.getMessage().contains("Query could not be parsed"));
    }
  }

  @Test
  public void retrievingAMissingDocumentReports404() throws Exception {
    TXMLObject rome = insert("Rome");
    accessor.delete(rome);
    try {
      accessor.retrieve(rome);
      fail();
    } catch (TAccessorException e) {
      // After the delete the root cause is the HTTP failure with code 404.
      assertEquals(404, ((THTTPInvocationFailureException) e.getRootTCause()).getReponseCode());
    }
  }
}
