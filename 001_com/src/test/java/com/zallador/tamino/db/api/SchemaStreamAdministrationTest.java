/*
 * Tests the schema definition accessor, the stream accessor and the administration accessor
 * against a test server process shared by the class. Each test connects to a database named after
 * its own method through the TestName rule. This way schemas and documents from one test are never
 * seen by another. SCHEMA puts the doctype City into the collection cities, and the tests expect
 * those names back from the server. xml parses text into a TXMLObject, and read turns a response
 * stream into a string for assertions.
 */
package com.zallador.tamino.db.api;

import static org.junit.Assert.*;

import com.zallador.tamino.db.api.accessor.TAccessLocation;
import com.zallador.tamino.db.api.accessor.TDefineException;
import com.zallador.tamino.db.api.accessor.TQuery;
import com.zallador.tamino.db.api.accessor.TSchemaDefinition3Accessor;
import com.zallador.tamino.db.api.accessor.TUndefineException;
import com.zallador.tamino.db.api.connection.TConnection;
import com.zallador.tamino.db.api.connection.TConnectionFactory;
import com.zallador.tamino.db.api.io.TInputStream;
import com.zallador.tamino.db.api.objectModel.TXMLObject;
import com.zallador.tamino.db.api.objectModel.jdom.TJDOMObjectModel;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.Iterator;
import org.jdom.Element;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;

public class SchemaStreamAdministrationTest {

  /**
   * Its tsd:schemaInfo gives the schema name City, the collection cities and the doctype City;
   * definesListsReadsAndUndefinesASchema checks exactly these names.
   */
  public static final String SCHEMA =
    "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'"
    + " xmlns:tsd='http://namespaces.zallador.com/tamino/TaminoSchemaDefinition'>"
    + "<xs:annotation><xs:appinfo><tsd:schemaInfo name='City'><tsd:collection name='cities'/>"
    + "<tsd:doctype name='City'/></tsd:schemaInfo></xs:appinfo></xs:annotation>"
    + "<xs:element name='City'><xs:complexType><xs:sequence>"
    + "<xs:element name='name' type='xs:string'/></xs:sequence></xs:complexType></xs:element></xs:schema>";

  private static DbServerProcess server;

  @Rule
  public TestName name = new TestName();
  private TConnection connection;
  private TSchemaDefinition3Accessor schemas;

  @BeforeClass
  public static void startServer() throws Exception {
    // Started without arguments, so the connections below give no credentials.
    server = DbServerProcess.start();
  }

  @AfterClass
  public static void stopServer() {
    server.stop();
  }

  @Before
  public void connect() throws Exception {
    connection = TConnectionFactory.getInstance().newConnection(server.url(name.getMethodName()));
    schemas = connection.newSchemaDefinition3Accessor(TJDOMObjectModel.getInstance());
  }

  @After
  public void close() throws Exception {
    connection.close();
  }

  static TXMLObject xml(String text) throws Exception {
    // The object is created around a throwaway element and then read from the text; the tests rely
    // only on the parsed content.
    TXMLObject object = TXMLObject.newInstance(new Element("empty"));
    object.readFrom(new StringReader(text));
    return object;
  }

  private static String read(TInputStream stream) throws Exception {
    StringBuilder text = new StringBuilder();
    // Reads as UTF-8 one character at a time until read returns -1; the stream is not closed here.
    Reader reader = new InputStreamReader(stream, "UTF-8");
    for (int c; (c = reader.read()) >= 0;)
      text.append((char) c);
    return text.toString();
  }

  @Test
  public void definesListsReadsAndUndefinesASchema() throws Exception {
    schemas.define(xml(SCHEMA));
    // Only the first collection name is checked.
    assertEquals("cities", schemas.getCollectionNames().next());
    Iterator names = schemas.getSchemaNames("cities");
    assertEquals("City", names.next());
    assertFalse(names.hasNext());
    // getName gives the local name, so the root is "schema" whatever prefix the stored text uses.
    Element schema = (Element) schemas.getSchema("cities", "City").getFirstXMLObject().getElement();
    assertEquals("schema", schema.getName());
    schemas.undefine("cities", "City");
    assertFalse(schemas.getSchemaNames("cities").hasNext());
  }

  @Test
  public void undefiningAnUnknownSchemaFails() throws Exception {
    try {
      schemas.undefine("cities", "Nothing");
      fail();
    } catch (TUndefineException e) {
      // The server's return value for this refusal is expected to be 8009.
      assertEquals("8009", e.getAccessFailureMessage().getReturnValue());
    }
  }

  @Test
  public void definingANonSchemaFails() throws Exception {
    try {
      // A document whose root is not a schema is refused, with return value 8008.
      schemas.define(xml("<City/>"));
      fail();
    } catch (TDefineException e) {
      assertEquals("8008", e.getAccessFailureMessage().getReturnValue());
    }
  }

  @Test
  public void streamQueryReturnsTheRawResponse() throws Exception {
    // The document goes in through an XML object accessor, while the query below goes through the
    // stream accessor so the raw response text can be searched.
    connection.newXMLObjectAccessor(TAccessLocation.newInstance("cities"), TJDOMObjectModel.getInstance())
      .insert(xml("<City><name>Rome</name></City>"));
    String response = read(connection.newStreamAccessor(TAccessLocation.newInstance("cities"))
                             .query(TQuery.newInstance("count(/City[true()])")));
    // The raw text still holds the xql:result element with the count, which an XML object accessor
    // would not expose.
    assertTrue(response, response.contains("<xql:result>1</xql:result>"));
  }

  @Test
  public void administrationCommandsGoToTheServer() throws Exception {
    connection.newXMLObjectAccessor(TAccessLocation.newInstance("cities"), TJDOMObjectModel.getInstance())
      .insert(xml("<City><name>Rome</name></City>"));
    // The statistics command's response gives a document count per collection; one insert gives "1
    // document(s)" for cities.
    String response = read(connection.newAdministrationAccessor().execute("statistics"));
    assertTrue(response, response.contains("ino:subject=\"cities\">1 document(s)"));
  }
}
