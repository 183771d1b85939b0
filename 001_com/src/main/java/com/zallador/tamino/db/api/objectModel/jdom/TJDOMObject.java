/*
 * Wraps a JDOM element as a database XML object, with the id and document name kept as namespaced
 * attributes on that element; both read back as "" when absent. Reading parses the source into a
 * DOM document with a namespace-aware parser, then converts its root into a new JDOM element that
 * replaces the held one. Writing hands the element to a default XMLOutputter. When no doctype was
 * set, the element's local name stands in for it.
 */
package com.zallador.tamino.db.api.objectModel.jdom;

import com.zallador.tamino.db.api.io.TStreamReadException;
import com.zallador.tamino.db.api.io.TStreamWriteException;
import com.zallador.tamino.db.api.namespace.TInoNamespace;
import com.zallador.tamino.db.api.objectModel.TXMLObject;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.input.DOMBuilder;
import org.jdom.output.XMLOutputter;
import org.xml.sax.InputSource;

/**
 * An XML object held as a JDOM element.
 */
public class TJDOMObject extends TXMLObject {

  /**
   * Shared by all instances for attribute lookup and declaration; it is package-private, so other
   * classes in this package can use it too.
   */
  static final Namespace INO = Namespace.getNamespace(TInoNamespace.PREFIX, TInoNamespace.URI);

  private Element element = null;

  public TJDOMObject(Element element) {
    this.element = element;
  }

  public Object getElement() {
    return element;
  }

  public String getId() {
    String id = element.getAttributeValue(TInoNamespace.ID.getName(), INO);
    // JDOM returns null for a missing attribute; mapping that to "" matches the "" that setId
    // treats as removal.
    return (id == null) ? "" : id;
  }

  public void setId(String id) {
    setInoAttribute(TInoNamespace.ID.getName(), id);
  }

  public String getDocname() {
    String docname = element.getAttributeValue(TInoNamespace.DOCNAME.getName(), INO);
    return (docname == null) ? "" : docname;
  }

  public void setDocname(String docname) {
    setInoAttribute(TInoNamespace.DOCNAME.getName(), docname);
  }

  public String getDoctype() {
    String doctype = super.getDoctype();
    // getName returns the local name, so a prefixed root adds no prefix to the doctype.
    return (doctype.length() > 0) ? doctype : element.getName();
  }

  private void setInoAttribute(String name, String value) {
    if (value == null || value.length() == 0) {
      element.removeAttribute(name, INO);
    } else {
      // getNamespace looks the prefix up in scope, ancestors included, so the declaration is added
      // only when neither this element nor any above it already binds that prefix.
      if (element.getNamespace(INO.getPrefix()) == null)
        element.addNamespaceDeclaration(INO);
      element.setAttribute(name, value, INO);
    }
  }

  public void readFrom(InputStream in) throws TStreamReadException {
    read(new InputSource(in));
  }

  public void readFrom(Reader reader) throws TStreamReadException {
    read(new InputSource(reader));
  }

  /**
   * The document read becomes the element of this object.
   */
  private void read(InputSource source) throws TStreamReadException {
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware(true);
      factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      org.w3c.dom.Document document = factory.newDocumentBuilder().parse(source);
      // The conversion builds a new JDOM tree, and the parsed DOM is not kept; if parsing or
      // conversion fails, the old element stays in place.
      element = new DOMBuilder().build(document.getDocumentElement());
    } catch (Exception e) {
      throw new TStreamReadException("XML object could not be read.", e);
    }
  }

  public void writeTo(OutputStream out) throws TStreamWriteException {
    try {
      // Uses XMLOutputter's default format, whereas TDOMObject writes through TDOMWriter.
      new XMLOutputter().output(element, out);
    } catch (IOException e) {
      throw new TStreamWriteException("XML object could not be written.", e);
    }
  }

  public void writeTo(Writer writer) throws TStreamWriteException {
    try {
      new XMLOutputter().output(element, writer);
    } catch (IOException e) {
      throw new TStreamWriteException("XML object could not be written.", e);
    }
  }
}
