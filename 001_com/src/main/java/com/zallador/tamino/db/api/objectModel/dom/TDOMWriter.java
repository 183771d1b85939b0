/*
 * Serializes a DOM tree to XML text by hand. write(Document) adds an XML declaration and flushes,
 * while write(Node) recurses over an element and its children and escapes text and attribute
 * values through escape.
 */
package com.zallador.tamino.db.api.objectModel.dom;

import java.io.IOException;
import java.io.Writer;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Writes a DOM document or element as XML text.
 */
public class TDOMWriter {

  public TDOMWriter() {
  }

  public void write(Document document, Writer writer) throws IOException {
    // The declaration always names UTF-8, whatever encoding the writer actually uses.
    writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
    write(document.getDocumentElement(), writer);
    writer.flush();
  }

  public void write(Node node, Writer writer) throws IOException {
    switch (node.getNodeType()) {
      case Node.ELEMENT_NODE:
        writer.write("<" + node.getNodeName());
        NamedNodeMap attributes = node.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
          Attr attribute = (Attr) attributes.item(i);
          // Attributes come in NamedNodeMap order under their qualified names, so namespace
          // declarations appear only when they exist as attributes in the tree.
          writer.write(" " + attribute.getName() + "=\"" + escape(attribute.getValue(), true) + "\"");
        }
        NodeList children = node.getChildNodes();
        // An element with no children at all, not even whitespace text, is written self-closed, as
        // <a/>.
        if (children.getLength() == 0) {
          writer.write("/>");
        } else {
          writer.write(">");
          for (int i = 0; i < children.getLength(); i++)
            write(children.item(i), writer);
          writer.write("</" + node.getNodeName() + ">");
        }
        break;
      case Node.TEXT_NODE:
        writer.write(escape(node.getNodeValue(), false));
        break;
      case Node.CDATA_SECTION_NODE:
        // CDATA, comments and processing instructions are written unescaped; the default branch
        // drops every other node type, such as entity references.
        writer.write("<![CDATA[" + node.getNodeValue() + "]]>");
        break;
      case Node.COMMENT_NODE:
        writer.write("<!--" + node.getNodeValue() + "-->");
        break;
      case Node.PROCESSING_INSTRUCTION_NODE:
        writer.write("<?" + node.getNodeName() + " " + node.getNodeValue() + "?>");
        break;
      default:
        break;
    }
  }

  /**
   * Escapes <, & and > everywhere, and the double quote only in attributes: a"b<c becomes
   * a&quot;b&lt;c in an attribute and a"b&lt;c in text.
   */
  private static String escape(String text, boolean attribute) {
    StringBuffer result = new StringBuffer();
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '<') result.append("&lt;");
      else if (c == '&') result.append("&amp;");
      else if (c == '>') result.append("&gt;");
      else if (c == '"' && attribute) result.append("&quot;");
      else result.append(c);
    }
    return result.toString();
  }
}
