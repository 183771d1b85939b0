package com.zallador.tamino.db.api.objectModel.sax;

import com.zallador.common.instrumentation.logging.Level;
import com.zallador.common.instrumentation.logging.Logger;
import com.zallador.common.instrumentation.logging.LoggerFactory;
import com.zallador.common.instrumentation.logging.LoggerUtil;

import java.util.Iterator;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * This class is an implementation of <code>TSAXElementDefaultHandler</code>. It
 * just logs the SAX elements without further processing.
 */
public class TSAXElementDefaultHandlerImpl extends TSAXElementDefaultHandler {
  /**
   * Always returns null: this handler only logs events and keeps no elements to hand back.
   */
  public TSAXElement getFirstElement() {
    return null;
  }

  /**
   * Returns null rather than an empty iterator, so callers must check for null before iterating.
   */
  public Iterator getElementIterator(){
    return null;
  }

  /**
   * Receive notification of the beginning of a document element.
   * <p>
   * This SAX event is treated as the more fine-grained software content
   * unit.</p>
   * @param uri The namespace URI (not used).
   * @param localName The element's local name (not used).
   * @param qName The element's qName.
   * @param attrs The element's attributes.
  */
  public void startElement(String uri, String localName, String qName,
    Attributes attrs) throws SAXException 
  {
    // The start message is logged only once per instance. hasStarted is never reset, so reusing
    // the handler for a later document logs no new start message.
    if (! hasStarted) {
      if(logger.isLoggable(Level.INFO))
      {
        logger.info("Element specific event handling has started...");
      }
      hasStarted = true;
    }
    // Rebuilds the opening tag as text, e.g. qName "a" with one attribute x = 1 gives <a x="1">.
    // Attribute values are inserted as they are.
    StringBuffer buf = new StringBuffer("<" + qName);
    for (int i = 0; i < attrs.getLength(); i++) {
      buf.append(" " + attrs.getQName(i) + "=\"" + attrs.getValue(i) + "\"");
    }
    buf.append(">");
    if(logger.isLoggable(Level.INFO))
    {
      logger.info(buf.toString());
    }
  }

  /**
   * Receive notification of the end of an document element. 
   * <p> This SAX event is treated as the more fine-grained software content
   * unit.</p>
   * @param uri
   *          The namespace URI (not used).
   * @param localName
   *          The element's local name (not used).
   * @param qName
   *          The element's qName.
   */
  public void endElement(String uri, String localName, String qName) 
  throws SAXException 
  {
    if(logger.isLoggable(Level.INFO))
    {
      logger.info("</" + qName + ">");
    }
  }

  /**
   * Receive notification of character data.
   * <p>
   * The Parser will call this method to report each chunk of character data. 
   * This SAX event is treated as the more fine-grained software content unit. 
   * </p>
   * 
   * @param ch
   *          The characters.
   * @param start
   *          The start position in the character array.
   * @param length
   *          The number of characters to use from the character array.
   */
  public void characters(char[] ch, int start, int length)
  throws SAXException 
  {
    // note : this will print the content of an element too !
    String contentString = new String(ch, start, length);
    // since this is the only printed output with this methods ,
    // populating it out via info() is not a problem (only applications
    // using this method AND specifiing level.info would be flooded)
    if(logger.isLoggable(Level.INFO))
    {
      // The parser may split one text node into several chunks, so one element's content can
      // appear as several log lines.
      logger.info(contentString);
    }
  }

  /**
   * Only ever changes from false to true, in startElement.
   */
  private boolean hasStarted = false;

    /**
    * The string defining the name of this class as text
    */
    private static final String LOG_NAME = LoggerUtil.getThisClassName();
 
    /**
    * The identifier in the logging framework
    */
    private static Logger logger = LoggerFactory.getLogger (LOG_NAME, "$Revision: 1.7 $");
}
