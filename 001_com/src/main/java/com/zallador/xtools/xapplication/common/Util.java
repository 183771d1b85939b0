package com.zallador.xtools.xapplication.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Comment;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.ProcessingInstruction;
import org.jdom.output.XMLOutputter;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Utility class
 */
public class Util {
//-----------------------------------------------------------------------------

// static part

/**
 * Removes duplicates from a collection.
 * The resulting list contains the elements in the same order as in the specified collection.
 */
public static List removeDuplicates(Collection coll) {
  // Duplicates are detected by identity (!=), not equals(), so equal but distinct objects are all
  // kept; each element scans the result so far, e.g. [a, b, a] gives [a, b].
  List result = new ArrayList();
  Iterator iter = coll.iterator();
  while (iter.hasNext()) {
    Object obj = iter.next();
    int max = result.size();
    int i;
    for (i = 0; i < max && result.get(i) != obj; i++);
    if (i == max)  result.add(obj);
  }
  return result;
}

/**
 * Converts a string containing XML data into a single JDOM element including all children.
 */
public static Element stringToElement(String xml) throws JDOMException {
  return inputToElement(new StringReader(xml), null);
}

/**
 * Converts a file containing XML data into a single JDOM element including all children.
 */
public static Element fileToElement(File src) throws JDOMException, IOException {
  return inputToElement(new FileInputStream(src));
}

/**
 * Converts a reader containing XML data into a single JDOM element including all children.
 */
public static Element inputToElement(Reader src) throws JDOMException {
  return inputToElement(src, null);
}

/**
 * Converts a reader containing XML data into a single JDOM element including all children.
 */
public static Element inputToElement(Reader src, String systemId) throws JDOMException {
  // readXml throws PreconditionViolation for a source that is not an InputStream, Reader or File;
  // the returned root stays attached to its Document.
  Document doc = WrapperParserFactory.readXml(src, systemId);
  return doc.getRootElement();
}

/**
 * Converts a stream containing XML data into a single JDOM element including all children.
 */
public static Element inputToElement(InputStream src)  throws JDOMException {
  return inputToElement(src, null);
}

/**
 * Converts a stream containing XML data into a single JDOM element including all children.
 */
public static Element inputToElement(InputStream src, String systemId)  throws JDOMException {
  Document doc = WrapperParserFactory.readXml(src, systemId);
  return doc.getRootElement();
}

/**
 * Converts a JDOM node into a string using the specified arguments.
 * @param indent indentation string (may be <code>null</code> if a single line should be generated); see org.jdom.output.XMLOutputter#setIndent
 * @param withNewLines <code>false</code> if you want a single line to be generated (also see indent); see org.jdom.output.XMLOutputter#setNewlines
 * @param trim <code>true</code> to trim all leading and trailing whitspace from the element's text
 */
public static String elementToString(Element element, String indent, boolean withNewLines, boolean trim) {
  StringWriter dest = new StringWriter();

  // the default outputter is used only when neither indentation nor new lines are requested
  XMLOutputter outputter;
  if (indent == null && !withNewLines) outputter = new XMLOutputter();
  else                                 outputter = new XMLOutputter(indent, withNewLines);
  outputter.setTrimText(trim);
  try {
    outputter.output(element, dest);
    // Closing a StringWriter leaves its buffer readable, so the text is still taken afterwards.
    dest.close();
  }
  catch (IOException e) {
    // A StringWriter performs no I/O, so an IOException here is treated as an internal error and
    // rethrown unchecked.
    throw new IllegalStateException("unexpected IOException in StringWriter: " + e);
  }
  return dest.getBuffer().toString();
}

/**
 * Converts a XML DOM-Node into a string.
 */
public static String domToString(Node node) {
  StringBuffer result = new StringBuffer();
  // contentOnly=true drops the tags and attributes of the given node only, e.g. <a
  // x="1"><b>t</b></a> gives "<b>t</b>".
  asText(node, result, true);
  return result.toString();
}

/**
 * Converts a XML DOM-Node into a string.
 */
private static void asText(Node node, StringBuffer str, boolean contentOnly) {
  switch (node.getNodeType()) {
  case Node.ELEMENT_NODE:
    if (!contentOnly) {
      str.append("<" + node.getNodeName());
      NamedNodeMap attributes = node.getAttributes();
      int len = attributes.getLength();
      for (int i=0; i < len; i++) {
        str.append(" ");
        // Attribute values are appended exactly as getNodeValue returns them, as name="value".
        asText(attributes.item(i), str, contentOnly);
      }
      str.append(">");
    }

    NodeList children = node.getChildNodes();
    int len = children.getLength();
    for (int i=0; i < len; i++) {
      // Children are always written with contentOnly=false, so every descendant element keeps its
      // tags.
      asText(children.item(i), str, false);
    }
    if (!contentOnly && node.getNodeType() == Node.ELEMENT_NODE) {
      str.append("</" + node.getNodeName() + ">");
    }
    break;
  case Node.ATTRIBUTE_NODE:
    str.append(node.getNodeName() + "=\"" + node.getNodeValue() + "\"");
    break;
  case Node.TEXT_NODE:
    str.append(node.getNodeValue());
    break;
  default:
    // Only element, attribute and text nodes are handled; any other node type, even deeply nested,
    // raises AssertionFailed.
    throw new AssertionFailed("Unsupported node "+node.getNodeType());
  }
}

/** Converts an element into an indented string with new lines. */
public static String elementToString(Element element) {
  // Two-space indentation, new lines, text not trimmed.
  return elementToString(element,"  ",true,false);
}

/** Converts an element into a string without trimming its text. */
public static String elementToString(Element element, String indent, boolean withNewLines) {
  return elementToString(element, indent, withNewLines, false);
}

/**
 * Escapes a string's XML characters for use as element content.
 * <em>
 * The string is set as text of a JDOM element which is then serialized;
 * the surrounding tags are stripped from the result.
 * </em>
 */
public static String escapeXmlContent(String str) {
  if (str == null)  throw new PreconditionViolation("parameter 'str' must not be null");
  // An empty text serializes as "<X />", which has no opening and closing pair to strip, so it is
  // answered directly.
  if (str.length() == 0)  return "";

  final String OX = "<X>";
  final String CX = "</X>";
  final String EMPTY = "<X />";
  Element elem = null;
  try { elem = stringToElement(EMPTY); }
  catch (JDOMException e) {
    throw new AssertionFailed("problem for document content ["+str+"] : "+e.getMessage());
  };
  elem.setText(str);
  // Empty indent and no new lines give a single "<X>...</X>" line, e.g. "a<b" becomes
  // "<X>a&lt;b</X>".
  String result = elementToString(elem,"",false);
  // Non-empty text must produce both tags; anything shorter than "<X></X>" (7 characters) cannot
  // hold them.
  if (EMPTY.equals(result) || result.length() < OX.length()+CX.length())
    throw new AssertionFailed("XML string assertion failed for '"+result+"'");
  if (EMPTY.equals(result)) return "";
  if (!result.startsWith(OX) || !result.endsWith(CX))
    throw new AssertionFailed("XML string ["+result+"] has an unexpected format");
  // Strips the 3-character opening and 4-character closing tag, e.g. "<X>a&lt;b</X>" gives
  // "a&lt;b".
  return result.substring(OX.length(), result.length()-CX.length());
}

/**
 * Compares two jdom elements for equality, including name, namespace, content and attributes.
 */
public static boolean equals(Element left, Element right) {
  // name
  if (!left.getName().equals(right.getName()))  return false;
  // namespace
  if (!left.getNamespace().equals(right.getNamespace()))  return false;
  // content
  List leftContent = left.getMixedContent();
  // Mixed content is compared position by position, so the same items in another order are
  // unequal.
  List rightContent = right.getMixedContent();
  int max = leftContent.size();
  if (max != rightContent.size())  return false;
  for (int i = 0; i < max; i++) {
    Object leftItem = leftContent.get(i);
    Object rightItem = rightContent.get(i);
    // Items must have exactly the same class, so text never equals an element or comment at the
    // same position.
    if (!leftItem.getClass().equals(rightItem.getClass()))  return false;
    if (leftItem instanceof Element) {
      // Recurses into child elements; recursion depth follows the nesting depth.
      if (!equals((Element)leftItem, (Element)rightItem))  return false;
    } else if (leftItem instanceof String) {
      // Text is compared exactly, whitespace included.
      if (!leftItem.equals(rightItem))  return false;
    } else if (leftItem instanceof Comment) {
      if (!((Comment)leftItem).getText().equals(((Comment)rightItem).getText()))  return false;
    } else if (leftItem instanceof ProcessingInstruction) {
      ProcessingInstruction pA = (ProcessingInstruction)leftItem;
      ProcessingInstruction pB = (ProcessingInstruction)rightItem;
      if (pA.getTarget() == null && pB.getTarget() != null ||
          !pA.getTarget().equals(pB.getTarget()))  return false;
      if (pA.getData() == null && pB.getData() != null ||
          !pA.getData().equals(pB.getData()))  return false;
    } else throw new UnsupportedOperationException("content not supported: "+leftItem.getClass());
  }
  // attributes
  List attrs = left.getAttributes();
  max = attrs.size();
  // Attribute order is irrelevant: counts must match, then each left attribute is looked up on the
  // right by name and namespace.
  if (max != right.getAttributes().size())  return false;
  for (int i = 0; i < max; i++) {
    Attribute leftAttr = (Attribute)attrs.get(i);
    Attribute rightAttr = right.getAttribute(leftAttr.getName(), leftAttr.getNamespace());
    if (rightAttr == null)  return false;
    if (!leftAttr.getValue().equals(rightAttr.getValue()))  return false;
  }
  return true;
}

/**
 * Locates the home directory of X-Application.
 * @return File an absolute path name (not necessarily this exists)
 */
public static File locateHome() {
  final String PREFIX = "cannot locate X-Application home: ";
  Class cls = Util.class;
  // Resource path of this class file, e.g. "com/zallador/xtools/xapplication/common/Util.class";
  // the leading '/' makes getResource resolve it from the classpath root.
  String name = cls.getName().replace('.','/')+".class";
  URL url = cls.getResource("/"+name);
  if (url == null)
    throw new IllegalStateException(PREFIX+"cannot locate classfile resource "+name);
  String protocol = url.getProtocol();
  String location;
  if ("jar".equals(protocol)) {
    location = url.getFile();          // file:<path-to-directory>jar!<resource-path>
    int idx = location.indexOf('!');
    if (idx == -1) throw new IllegalStateException(PREFIX+"X-Application jar file name not found in "+location);
    if (!location.startsWith("file:")) throw new IllegalStateException(PREFIX+"X-Application jar file name not found in "+location);
    // Drops "file:" and everything from '!', e.g. "file:/home/x/lib/xa.jar!/com/..." gives
    // "/home/x/lib/xa.jar".
    location = location.substring(5, idx);
    // the directory separator may be either '/' or '\'; use whichever occurs last
    char urlSep;
    if (location.lastIndexOf('\\') > location.lastIndexOf('/')) urlSep = '\\';
    else urlSep = '/';
    idx = location.lastIndexOf(urlSep);
    if (idx == -1) throw new IllegalStateException(PREFIX+"absolute file name expected: "+location);
    // Keeps the jar's directory with a trailing separator, e.g. "/home/x/lib/".
    location = location.substring(0, idx) + urlSep;
  } else if ("file".equals(protocol)) {
    location = url.getFile();
    if (!location.endsWith(name)) throw new IllegalStateException(PREFIX+"unexpected location: "+location);
    // Removing the resource path leaves the classpath root directory with a trailing '/'.
    location = location.substring(0, location.length()-name.length());
  } else throw new IllegalStateException(PREFIX+"procotol not supported: "+protocol);
  // The URL path escapes characters such as a space as "%20"; the file name has them plain.
  location = URI.create(location).getPath();
  // strip a trailing "debug/" or "opt/" directory
  if      (location.endsWith("/debug/"))  location = location.substring(0, location.length()-6);
  else if (location.endsWith("/opt/"))    location = location.substring(0, location.length()-4);

  // strip a trailing "testsuite/junit/" directory
  if (location.endsWith("/testsuite/junit/")) {
    // 17 is the length of "/testsuite/junit/", so the preceding '/' is removed too and the result
    // has no trailing separator.
    location = location.substring(0, location.length()-17);
  }

  // strip a trailing "lib/" directory
  if (location.endsWith("/lib/"))  location = location.substring(0, location.length()-4);

  // The strips run once each, in order, e.g. "/home/x/lib/debug/" becomes "/home/x/lib/" and then
  // "/home/x/"; only '/' is converted to the platform separator.
  return new File(location.replace('/',File.separatorChar));
}

/**
 * Locates the classpath item a class was loaded from: the jar file or the classpath directory.
 * A class of the Java runtime image is reported by its module, e.g. "jrt:/java.xml".
 * @throws IllegalStateException for any other location
 */
public static String locateClasspathItem(Class cls) {
  String name = cls.getName().replace('.','/')+".class";
  URL url = cls.getResource("/"+name);
  if (url == null)
    throw new IllegalStateException("cannot locate classfile resource "+name);
  String protocol = url.getProtocol();
  String location = url.getFile();
  if ("jar".equals(protocol)) {
    // file:<path-to-jar>!/<resource-path>
    int idx = location.indexOf('!');
    if (idx == -1 || !location.startsWith("file:"))
      throw new IllegalStateException("jar file name not found in "+location);
    return location.substring(5, idx);
  } else if ("file".equals(protocol)) {
    if (!location.endsWith(name)) throw new IllegalStateException("unexpected location: "+location);
    return location.substring(0, location.length()-name.length());
  } else if ("jrt".equals(protocol)) {
    // jrt:/<module>/<resource-path>
    String path = url.getPath();
    return "jrt:" + path.substring(0, path.length()-name.length()-1);
  } else throw new IllegalStateException("procotol not supported: "+protocol);
}

/** Escape the content of an element
 */
public static String escapeElementText(String content)
{ int    max    = content.length();
  // The capacity is only an initial guess; the buffer grows when escapes lengthen the text.
  StringBuffer sb  = new StringBuffer(max+10);
  for (int i=0; i<max; i++)
  { char   c = content.charAt(i);
    // A null content throws NullPointerException at length(); e.g. "a<'b'" gives
    // "a&lt;&#39;b&#39;".
    switch (c)
    { case '"':  // &quot;
        sb.append("&quot;");
        break;
      case '&':  // &amp;
        sb.append("&amp;");
        break;
      case '\'': // &#39;
        sb.append("&#39;");
        break;
      case '>':  // &gt;
        sb.append("&gt;");
        break;
      case '<':  // &lt;
        sb.append("&lt;");
        break;
      default:
        sb.append(c);
    }
  }   
  return sb.toString();
}

/** Write the value of an attribute
 * @throw IOException a problem occured during writing
 */
static public void writeAttributeValue(String value, Writer dest) throws IOException
{ dest.write('"');
  // The value is always wrapped in double quotes, so the apostrophe is left as is, e.g. a"b is
  // written as "a&quot;b".
  int    max    = value.length();
  for (int i=0; i<max; i++)
  { char   c = value.charAt(i);
    switch (c)
    { case '"':  // &quot;
        dest.write("&quot;");
        break;
      case '&':  // &amp;
        dest.write("&amp;");
        break;
      case '>':  // &gt;
        dest.write("&gt;");
        break;
      case '<':  // &lt;
        dest.write("&lt;");
        break;
      default:
        dest.write(c);
    }
  }
  dest.write('"');
}

/** Write the content of an element
 * @throw IOException a problem occured during writing
 */
static public void writeElementText(String text, Writer dest) throws IOException
{ dest.write(escapeElementText(text));
}

/**
 * Returns the first index at which the two lists hold unequal items (the shorter one's length if
 * one list begins the other), or -1 if they are equal.
 */
public static int indexOfDiff(List left, List right) {
  int max = Math.min(left.size(), right.size());
  for (int i = 0; i < max; i++) {
    if (!left.get(i).equals(right.get(i))) return i;
  }
  return left.size() == right.size() ? -1 : max;
}

//-----------------------------------------------------------------------------
} // Util
//-----------------------------------------------------------------------------
