/*
 * Wraps a DOM element as a database XML object and keeps the id and document name as namespaced
 * attributes on that element, so they travel with it when it is written. Reading parses a whole
 * document with a namespace-aware parser and replaces the held element with the document's root.
 * Writing serializes the element through TDOMWriter. The doctype falls back to the element's node
 * name when none was set, and TDOMInputStreamInterpreter builds these objects from response
 * elements.
 */
package com.zallador.tamino.db.api.objectModel.dom;

import com.zallador.tamino.db.api.io.TStreamReadException;
import com.zallador.tamino.db.api.io.TStreamWriteException;
import com.zallador.tamino.db.api.namespace.TInoNamespace;
import com.zallador.tamino.db.api.objectModel.TXMLObject;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * An XML object held as a DOM element.
 */
public class TDOMObject extends TXMLObject {

  private static final String XMLNS = "http://www.w3.org/2000/xmlns/";

  private Element element = null;

  public TDOMObject(Element element) {
    this.element = element;
  }

  public Object getElement() {
    return element;
  }

  public String getId() {
    return element.getAttributeNS(TInoNamespace.URI, TInoNamespace.ID.getName());
  }

  public void setId(String id) {
    setInoAttribute(TInoNamespace.ID.getQualifiedName(), id);
  }

  public String getDocname() {
    return element.getAttributeNS(TInoNamespace.URI, TInoNamespace.DOCNAME.getName());
  }

  public void setDocname(String docname) {
    setInoAttribute(TInoNamespace.DOCNAME.getQualifiedName(), docname);
  }

  public String getDoctype() {
    String doctype = super.getDoctype();
    // The superclass never returns null here, because its setter turns null into "". With no
    // doctype set, a root <Book> gives "Book", and a prefixed root keeps its prefix, because
    // getNodeName returns the qualified name.
    return (doctype.length() > 0) ? doctype : element.getNodeName();
  }

  private void setInoAttribute(String qualifiedName, String value) {
    // Takes the text after the first colon, so "p:id" gives "id"; without a colon, indexOf gives
    // -1 and the whole name is kept.
    String localName = qualifiedName.substring(qualifiedName.indexOf(':') + 1);
    // Both null and "" remove the attribute, which is how setId("") and setDocname("") clear it.
    if (value == null || value.length() == 0) {
      element.removeAttributeNS(TInoNamespace.URI, localName);
    } else {
      // Declares the prefix on the element itself, because TDOMWriter writes attributes by name
      // and adds no namespace declarations of its own.
      element.setAttributeNS(XMLNS, "xmlns:" + TInoNamespace.PREFIX, TInoNamespace.URI);
      element.setAttributeNS(TInoNamespace.URI, qualifiedName, value);
    }
  }

  public void readFrom(InputStream in) throws TStreamReadException {
    read(new InputSource(in));
  }

  public void readFrom(Reader reader) throws TStreamReadException {
    read(new InputSource(reader));
  }

  private void read(InputSource source) throws TStreamReadException {
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware(true);
      // If the parser does not support a feature, setFeature throws, and the catch below turns
      // that into a TStreamReadException as well.
      factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      // The element is replaced only after a successful parse; if parsing fails, the object keeps
      // its previous element.
      element = factory.newDocumentBuilder().parse(source).getDocumentElement();
    } catch (Exception e) {
      throw new TStreamReadException("XML object could not be read.", e);
    }
  }

  public void writeTo(OutputStream out) throws TStreamWriteException {
    try {
      Writer writer = new OutputStreamWriter(out, "UTF-8");
      writeTo(writer);
      // The writer is flushed but not closed, so the caller's stream stays open; without the
      // flush, bytes still buffered in the OutputStreamWriter would be lost.
      writer.flush();
    } catch (IOException e) {
      throw new TStreamWriteException("XML object could not be written.", e);
    }
  }

  public void writeTo(Writer writer) throws TStreamWriteException {
    try {
      // The static type is Element, so this calls the Node overload, which writes no XML
      // declaration.
      new TDOMWriter().write(element, writer);
    } catch (IOException e) {
      throw new TStreamWriteException("XML object could not be written.", e);
    }
  }
}
