/*
 * Parses a response stream with a namespace-aware DOM parser and sorts what it finds into two
 * holders. Items of information go to the info content: messages, cursor, stored objects and the
 * query marker. Documents and scalar text go to the query content. Callers call interpret and then
 * read both holders through the getters. Subclasses only decide, in newXMLObject, which object
 * model the documents are built in.
 */
package com.zallador.tamino.db.api.response;

import com.zallador.tamino.db.api.io.TInputStream;
import com.zallador.tamino.db.api.namespace.TInoNamespace;
import com.zallador.tamino.db.api.objectModel.TXMLObject;
import java.util.HashMap;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads a server response into its items of information and its query content. A response is
 * an ino:response whose children are ino:message, xql:query, xql:result (the documents or the
 * text of a scalar result), ino:cursor and ino:object; any other document is taken as one
 * retrieved document. The XML objects are built in the object model of the concrete subclass.
 */
public abstract class TInputStreamInterpreter {

  public static final String XQL_URI = "http://metalab.unc.edu/xql/";
  /**
   * Name of the response header whose value is copied onto a document retrieved by name.
   */
  public static final String LAST_MODIFIED = "X-API-LastModified";

  /**
   * Free key-value settings; interpret neither reads nor clears them.
   */
  private Map properties = new HashMap();
  /**
   * Both holders are swapped for new ones on each interpret, so holders handed out earlier keep
   * the content of their own response.
   */
  private TResponseInfoContent infoContent = new TResponseInfoContent();
  private TResponseQueryContent queryContent = new TResponseQueryContent();

  public void setProperty(String key, Object value) {
    properties.put(key, value);
  }

  public Object getProperty(String key) {
    return properties.get(key);
  }

  public TResponseInfoContent getResponseInfoContent() {
    return infoContent;
  }

  public TResponseQueryContent getResponseQueryContent() {
    return queryContent;
  }

  /**
   * Builds the XML object of the model for a document element of the response.
   */
  protected abstract TXMLObject newXMLObject(Element element);

  /**
   * Reads the response; the content of the previous one is replaced, not changed.
   */
  public void interpret(TInputStream inputStream) throws TResponseBuildException {
    // Fresh holders come first, so even when a step below throws, the getters show empty content
    // rather than the previous response's.
    infoContent = new TResponseInfoContent();
    queryContent = new TResponseQueryContent();
    if (inputStream.getException() != null)
      throw new TResponseBuildException("The server gave no response.", inputStream.getException());
    Element root = null;
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // Needed because isIno compares getNamespaceURI and getLocalName, which a parser without
      // namespace support leaves null, so no element would match.
      factory.setNamespaceAware(true);
      javax.xml.parsers.DocumentBuilder builder = factory.newDocumentBuilder();
      // a reply that is not XML is reported by the exception below, not on the console
      builder.setErrorHandler(new org.xml.sax.helpers.DefaultHandler());
      // Any exception from building the factory, the builder or parsing, I/O ones included, ends
      // in the single TResponseBuildException below.
      Document document = builder.parse(inputStream);
      root = document.getDocumentElement();
    } catch (Exception e) {
      throw new TResponseBuildException("The response is not well-formed XML.", e);
    }
    // A root other than ino:response becomes one XML object as a whole, and the info content stays
    // empty.
    if (!isIno(root, TInoNamespace.RESPONSE.getName())) {
      // a document retrieved by its name
      TXMLObject xmlObject = newXMLObject(root);
      xmlObject.setLastModified(inputStream.getHeader().getValue(LAST_MODIFIED));
      queryContent.addXMLObject(xmlObject);
      return;
    }
    // Only element children count; whitespace, comments and elements of other names are skipped.
    for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
      if (node.getNodeType() != Node.ELEMENT_NODE)
        continue;
      Element element = (Element) node;
      if (isIno(element, TInoNamespace.MESSAGE.getName())) {
        infoContent.addItem(readMessage(element));
      } else if (isIno(element, TInoNamespace.CURSOR.getName())) {
        infoContent.addItem(readCursor(element));
      } else if (isIno(element, TInoNamespace.OBJECT.getName())) {
        // By DOM, getAttributeNS gives "" for an absent attribute, so an ino:object without ino:id
        // yields id "".
        infoContent.addItem(new TObjectContentItem(getIno(element, TInoNamespace.ID.getName())));
      } else if (XQL_URI.equals(element.getNamespaceURI()) && "query".equals(element.getLocalName())) {
        // Whichever of xql:query and xql:result comes first decides the single query item; a
        // result before the query leaves the item's query null.
        if (!infoContent.hasItem(TQueryContentItem.SPECIFIER))
          infoContent.addItem(new TQueryContentItem(text(element)));
      } else if (XQL_URI.equals(element.getNamespaceURI()) && "result".equals(element.getLocalName())) {
        if (!infoContent.hasItem(TQueryContentItem.SPECIFIER))
          infoContent.addItem(new TQueryContentItem(null));
        // The result's children are read even when a query item already exists, so several
        // xql:result elements add up.
        readResult(element);
      }
    }
  }

  private void readResult(Element result) {
    for (Node node = result.getFirstChild(); node != null; node = node.getNextSibling()) {
      // Element and text children may mix; the text is joined into one string, and whitespace
      // between elements ends up trimmed by getText.
      if (node.getNodeType() == Node.ELEMENT_NODE)
        queryContent.addXMLObject(newXMLObject((Element) node));
      else if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE)
        queryContent.addText(node.getNodeValue());
    }
  }

  /**
   * ino:returnvalue comes from the message itself, while code and text come from the first
   * ino:messagetext found at any depth; both are "" without one.
   */
  private TMessageContentItem readMessage(Element message) {
    Element messageText = firstIno(message, TInoNamespace.MESSAGE_TEXT.getName());
    TMessageContentItem item = new TMessageContentItem(
      getIno(message, TInoNamespace.RETURN_VALUE.getName()),
      (messageText == null) ? "" : getIno(messageText, TInoNamespace.CODE.getName()),
      (messageText == null) ? "" : text(messageText));
    // getElementsByTagNameNS searches all descendants in document order, so nested lines are
    // collected too.
    NodeList lines = message.getElementsByTagNameNS(TInoNamespace.URI, TInoNamespace.MESSAGE_LINE.getName());
    for (int i = 0; i < lines.getLength(); i++) {
      Element line = (Element) lines.item(i);
      item.addMessageLine(new TMessageLineContentItem(getIno(line, TInoNamespace.SUBJECT.getName()),
                                                      text(line)));
    }
    return item;
  }

  /**
   * A missing element or an attribute that is not an integer falls back to position 1, quantity 0
   * and last 0. For example, ino:current with position "11" and quantity "10" gives the page from
   * 11 to 20.
   */
  private TCursorContentItem readCursor(Element cursor) {
    Element current = firstIno(cursor, TInoNamespace.CURRENT.getName());
    Element last = firstIno(cursor, TInoNamespace.LAST.getName());
    return new TCursorContentItem(getIno(cursor, TInoNamespace.HANDLE.getName()),
                                  number(current, TInoNamespace.POSITION.getName(), 1),
                                  number(current, TInoNamespace.QUANTITY.getName(), 0),
                                  number(last, TInoNamespace.POSITION.getName(), 0));
  }

  private static boolean isIno(Element element, String localName) {
    return TInoNamespace.URI.equals(element.getNamespaceURI()) && localName.equals(element.getLocalName());
  }

  private static String getIno(Element element, String localName) {
    return element.getAttributeNS(TInoNamespace.URI, localName);
  }

  private static Element firstIno(Element parent, String localName) {
    NodeList list = parent.getElementsByTagNameNS(TInoNamespace.URI, localName);
    return (list.getLength() == 0) ? null : (Element) list.item(0);
  }

  private static int number(Element element, String localName, int defaultValue) {
    if (element == null)
      return defaultValue;
    try {
      // An absent attribute reads as "", which parseInt rejects, so the default applies; trim
      // accepts " 5 " as 5.
      return Integer.parseInt(getIno(element, localName).trim());
    } catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  private static String text(Element element) {
    StringBuffer text = new StringBuffer();
    // Only direct text and CDATA children are taken, so a line a<x>b</x>c gives "ac".
    for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
      if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE)
        text.append(node.getNodeValue());
    }
    return text.toString().trim();
  }
}
