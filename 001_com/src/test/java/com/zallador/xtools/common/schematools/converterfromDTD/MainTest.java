/*
 * Converts DTDs with Main.convert and checks both the schema text it produces and the events it
 * reports. Each DTD is written to a file in a per-test temporary folder and passed by its URL. The
 * result is parsed with a SAX builder, and single global declarations are compared as one-line
 * strings built by declaration and line. A SchemaToolsEventKeeper collects the problems of one
 * conversion, so each case uses a new keeper and counts or reads its events.
 */
package com.zallador.xtools.common.schematools.converterfromDTD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zallador.xtools.common.schematools.schemamodel.api.event.SchemaToolsEvent;
import com.zallador.xtools.common.schematools.schemamodel.api.event.SchemaToolsEventKeeper;

import java.io.File;
import java.io.FileWriter;
import java.io.StringReader;
import java.util.Iterator;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest
{
  @Rule public TemporaryFolder tmp = new TemporaryFolder ();

  /**
   * Covers the DTD forms the converter maps: a parameter entity standing for #PCDATA, the +, ? and
   * * occurrences, a choice inside a sequence, ID, IDREF, enumerated and #FIXED attributes, and
   * EMPTY, mixed and ANY content. The service attribute kind is declared twice, and the expected
   * schema keeps the first declaration, CDATA with default repair.
   */
  static final String ORDER_DTD =
    "<!ENTITY % text '(#PCDATA)'>\n" +
    "<!ELEMENT order (customer, (item | service)+, note?, remark*)>\n" +
    "<!ATTLIST order id ID #REQUIRED status (open|closed) 'open'\n" +
    "                ref IDREF #IMPLIED version CDATA #FIXED '1.0'>\n" +
    "<!ELEMENT customer %text;>\n" +
    "<!ATTLIST customer vip NMTOKEN #IMPLIED>\n" +
    "<!ELEMENT item (name, price)>\n" +
    "<!ELEMENT service EMPTY>\n" +
    "<!ATTLIST service kind CDATA 'repair'>\n" +
    "<!ATTLIST service kind NMTOKEN #REQUIRED>\n" +
    "<!ELEMENT name (#PCDATA)>\n" +
    "<!ELEMENT price %text;>\n" +
    "<!ELEMENT note (#PCDATA | em)*>\n" +
    "<!ELEMENT em (#PCDATA)>\n" +
    "<!ELEMENT remark ANY>\n";

  /**
   * Writes the text to test.dtd in the temporary folder and returns its file URL. The name is
   * fixed and newFile refuses a name that already exists, so a test that converts a second DTD
   * must recreate the folder first.
   */
  String url (String dtd) throws Exception
  {
    File file = tmp.newFile ("test.dtd");
    FileWriter out = new FileWriter (file);
    out.write (dtd);
    out.close ();
    return file.toURL ().toString ();
  }

  /** the global declaration of an element, on one line without namespace declarations */
  static String declaration (Element schema, String name)
  {
    // Scans only the direct children of the schema root. An annotation has no name attribute, so
    // getAttributeValue gives null, equals is false and it is skipped. Null comes back when no
    // global item has the name.
    for (Iterator i = schema.getChildren ().iterator (); i.hasNext ();) {
      Element e = (Element) i.next ();
      if (name.equals (e.getAttributeValue ("name")))
        return line (e);
    }
    return null;
  }

  static String line (Element e)
  {
    XMLOutputter out = new XMLOutputter ();
    // Trimming drops the indentation whitespace, so the element comes out on one line, as the
    // expected strings are written.
    out.setTrimText (true);
    // An element written on its own carries a declaration of the xs prefix. Removing it lets the
    // expected strings leave it out, while other prefixes such as tsd stay declared.
    return out.outputString (e).replaceAll (" xmlns:xs=\"[^\"]*\"", "");
  }

  @Test public void convertsElementsAndAttributes () throws Exception
  {
    SchemaToolsEventKeeper keeper = new SchemaToolsEventKeeper ();
    String tsd = Main.convert (url (ORDER_DTD), "shop", null, "order", keeper);
    // No event means the conversion found no problem, so the checks below read the schema text.
    assertEquals (0, keeper.getEventList ().size ());
    Element schema = new SAXBuilder ().build (new StringReader (tsd)).getRootElement ();

    // The first child of the root is the annotation that carries the collection and doctype passed
    // to convert.
    assertEquals ("<xs:annotation><xs:appinfo><tsd:schemaInfo xmlns:tsd=\"http://namespaces.zallador.com/tamino/TaminoSchemaDefinition\" name=\"order\">"
      + "<tsd:collection name=\"shop\" /><tsd:doctype name=\"order\" /></tsd:schemaInfo></xs:appinfo></xs:annotation>",
      line ((Element) schema.getChildren ().get (0)));
    // Worked mapping for order: customer stays a plain reference, (item | service)+ becomes a
    // choice with maxOccurs unbounded, note? gets minOccurs 0 and remark* gets both bounds. The
    // enumeration becomes an NMTOKEN restriction, and the #FIXED value becomes fixed on an
    // xs:string.
    assertEquals ("<xs:element name=\"order\"><xs:complexType><xs:sequence>"
      + "<xs:element ref=\"customer\" />"
      + "<xs:choice maxOccurs=\"unbounded\"><xs:element ref=\"item\" /><xs:element ref=\"service\" /></xs:choice>"
      + "<xs:element ref=\"note\" minOccurs=\"0\" />"
      + "<xs:element ref=\"remark\" minOccurs=\"0\" maxOccurs=\"unbounded\" /></xs:sequence>"
      + "<xs:attribute name=\"id\" type=\"xs:ID\" use=\"required\" />"
      + "<xs:attribute name=\"status\" default=\"open\"><xs:simpleType><xs:restriction base=\"xs:NMTOKEN\">"
      + "<xs:enumeration value=\"open\" /><xs:enumeration value=\"closed\" /></xs:restriction></xs:simpleType></xs:attribute>"
      + "<xs:attribute name=\"ref\" type=\"xs:IDREF\" />"
      + "<xs:attribute name=\"version\" type=\"xs:string\" fixed=\"1.0\" /></xs:complexType></xs:element>",
      declaration (schema, "order"));
    // customer has text content through the entity plus an attribute, so it becomes simple content
    // extending xs:string. price has the same content but no attribute, so it only gets a type.
    assertEquals ("<xs:element name=\"customer\"><xs:complexType><xs:simpleContent><xs:extension base=\"xs:string\">"
      + "<xs:attribute name=\"vip\" type=\"xs:NMTOKEN\" /></xs:extension></xs:simpleContent></xs:complexType></xs:element>",
      declaration (schema, "customer"));
    assertEquals ("<xs:element name=\"price\" type=\"xs:string\" />", declaration (schema, "price"));
    assertEquals ("<xs:element name=\"service\"><xs:complexType>"
      + "<xs:attribute name=\"kind\" type=\"xs:string\" default=\"repair\" /></xs:complexType></xs:element>",
      declaration (schema, "service"));
    // Mixed content (#PCDATA | em)* becomes a mixed complex type whose choice is optional and
    // unbounded. ANY becomes a mixed sequence holding one optional, unbounded xs:any.
    assertEquals ("<xs:element name=\"note\"><xs:complexType mixed=\"true\"><xs:choice minOccurs=\"0\" maxOccurs=\"unbounded\">"
      + "<xs:element ref=\"em\" /></xs:choice></xs:complexType></xs:element>", declaration (schema, "note"));
    assertEquals ("<xs:element name=\"remark\"><xs:complexType mixed=\"true\"><xs:sequence>"
      + "<xs:any minOccurs=\"0\" maxOccurs=\"unbounded\" /></xs:sequence></xs:complexType></xs:element>",
      declaration (schema, "remark"));
  }

  @Test public void refusesSyntaxErrorsAndUnknownDoctypes () throws Exception
  {
    SchemaToolsEventKeeper keeper = new SchemaToolsEventKeeper ();
    // A sequence that closes right after a comma is a syntax error. convert returns null and
    // reports exactly one event, whose console form carries the DTD URL, line and column and ends
    // with a newline.
    String dtd = url ("<!ELEMENT order (item,>\n<!ELEMENT item (#PCDATA)>");
    assertNull (Main.convert (dtd, "shop", null, "order", keeper));
    assertEquals (1, keeper.getEventList ().size ());
    assertEquals ("XSTSCE0101 The DTD has a syntax error: Found invalid token in sequence: GT ("
      + dtd + ", line 1, column 24)\n",
      ((SchemaToolsEvent) keeper.getEventList ().get (0)).toConsoleString ());

    keeper = new SchemaToolsEventKeeper ();
    // The folder is emptied and recreated so that url can create test.dtd again.
    tmp.delete ();
    tmp.create ();
    assertNull (Main.convert (url (ORDER_DTD), "shop", null, "invoice", keeper));
    // Only the message content is compared here, so the text has none of the console form's
    // trailing newline.
    assertEquals ("XSTSCE0105 The doctype invoice is not an element type of the schema",
      ((SchemaToolsEvent) keeper.getEventList ().get (0)).getMessage (false).getMessageContent ());

    keeper = new SchemaToolsEventKeeper ();
    tmp.delete ();
    tmp.create ();
    // A content model that names an element type with no declaration is refused the same way, with
    // its own event.
    assertNull (Main.convert (url ("<!ELEMENT order (item)>"), "shop", null, "order", keeper));
    assertEquals ("XSTSCE0103 Element type item, used in the content of order, is not declared",
      ((SchemaToolsEvent) keeper.getEventList ().get (0)).getMessage (false).getMessageContent ());
  }
}
