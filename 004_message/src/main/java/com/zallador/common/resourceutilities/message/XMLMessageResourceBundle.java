/*
 * A resource bundle whose entries are read from an XML message file parsed with SAX. getBundle
 * hands the shared factory to the base class lookup, which uses it to create instances of this
 * class. getDefaultHandler supplies a new SAXHandler, which records only content inside
 * message-info elements. The id attribute of message-info becomes the key prefix, and the text of
 * mess-text, title, gui-title and p elements becomes entries whose key suffix depends on the
 * parent element. Parse warnings and errors are rethrown, so any such problem stops the parse.
 */
package com.zallador.common.resourceutilities.message;

import com.zallador.common.resourceutilities.AbstractXMLBasedResourceBundle;
import com.zallador.common.resourceutilities.XMLResourceBundleFailureHandler;

import java.io.IOException;
import java.net.URL;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLMessageResourceBundle extends AbstractXMLBasedResourceBundle implements MessageConstants
{
  /**
   * Lets the generic base class construct this subclass without knowing its type.
   */
  protected static class XMLMessageResourceBundleFactory implements AbstractXMLBasedResourceBundle.XMLBasedResourceBundleFactory
  {
    public AbstractXMLBasedResourceBundle createXMLResourceBundle(URL resourceURL, Locale locale)
        throws SAXException,
               ParserConfigurationException,
               IOException
    {
      return (new XMLMessageResourceBundle(resourceURL, locale));
    }
  }

  protected static XMLMessageResourceBundleFactory factory = new XMLMessageResourceBundleFactory();

  protected XMLMessageResourceBundle(URL resourceURL, Locale locale) throws SAXException,
                                                                            ParserConfigurationException,
                                                                            IOException
  {
    super(resourceURL, locale);
  }

  public static ResourceBundle getBundle(String baseName, Locale locale, ClassLoader loader)
  {
    // The cast to the failure handler type picks the overload below, which takes the handler.
    return (getBundle(baseName, locale, loader, (XMLResourceBundleFailureHandler) null));
  }

  public static ResourceBundle getBundle(String baseName, Locale locale, ClassLoader loader,
                                         XMLResourceBundleFailureHandler failureHandler)
      throws MissingResourceException
  {
    return (AbstractXMLBasedResourceBundle.getBundle(baseName, locale, loader, failureHandler, factory));
  }

  protected DefaultHandler getDefaultHandler()
  {
    // Each call returns a new handler with its own stacks, so parse state is never carried between
    // parses.
    return (new SAXHandler(this));
  }

  // collects message texts, titles and explanations into the bundle, keyed by message id
  protected static class SAXHandler extends DefaultHandler
  {
    public static final String MESSAGE_INFO_TAG = "message-info";

    public static final String MESSAGE_TAG = "message";

    public static final String MESSAGE_TEXT_TAG = "mess-text";

    public static final String MESS_EXPL_TAG = "mess-expl";

    public static final String P_TAG = "p";

    public static final String TITLE_TAG = "title";

    public static final String GUI_TITLE_TAG = "gui-title";

    public static final String ACTION_TAG = "action";

    public static final String ID_ATTRIBUTE = "id";

    /**
     * endElement and characters test for "no key" by reference against this constant, and every
     * path in getPropertyKeyForElement that finds no key returns this same constant.
     */
    public static final String EMPTY_STRING = "";

    protected XMLMessageResourceBundle resourceBundle = null;

    protected String propertyKey = EMPTY_STRING;

    protected Stack propertyKeyStack = new Stack();

    protected StringBuffer propertyValue = new StringBuffer();

    protected Stack propertyValueStack = new Stack();

    protected Stack elementNameStack = new Stack();

    protected String elementName = EMPTY_STRING;

    /**
     * Holds the id of the latest message-info element and stays set after that element closes
     * until the next one.
     */
    protected String id = null;

    protected boolean isMessageInfo = false;

    public SAXHandler(XMLMessageResourceBundle resourceBundle)
    {
      this.resourceBundle = resourceBundle;
    }

    /**
     * Example with id "M1": mess-text gives "M1", a title under message gives "M1_TITLE", and a p
     * under action gives "M1_ACTION". Any other combination, or a null id, gives no key. The peek
     * returns the parent's name, because startElement pushes the parent before it calls this
     * method.
     */
    protected String getPropertyKeyForElement(String elementName)
    {
      String key = EMPTY_STRING;
      if (id != null)
      {
        if (elementName.equals(MESSAGE_TEXT_TAG))
        {
          key = id;
        }
        else if (elementName.equals(TITLE_TAG) || elementName.equals(GUI_TITLE_TAG))
        {
          String parentElement = (String) elementNameStack.peek();
          if (MESSAGE_TAG.equals(parentElement))
          {
            key = id + "_TITLE";
          }
          else if (MESS_EXPL_TAG.equals(parentElement))
          {
            key = id + "_EXPLANATION_TITLE";
          }
          else if (ACTION_TAG.equals(parentElement))
          {
            key = id + "_ACTION_TITLE";
          }
        }
        else if (elementName.equals(P_TAG))
        {
          String parentElement = (String) elementNameStack.peek();
          if (MESS_EXPL_TAG.equals(parentElement))
          {
            key = id + "_EXPLANATION";
          }
          else if (ACTION_TAG.equals(parentElement))
          {
            key = id + "_ACTION";
          }
        }
      }
      return (key);
    }

    protected void processAttributes(String elementName, Attributes attributes)
    {
      // extract the ID attribute which is present at the message-info
      // element
      if (elementName.equals(MESSAGE_INFO_TAG))
      {
        // When the id attribute is missing, id stays null and no entries are made for this
        // message-info.
        id = attributes.getValue(ID_ATTRIBUTE);
        if (id != null)
        {
          // The help-id entry maps to the id itself.
          resourceBundle.put(id + "_HELP_ID", id);
        }
      }
    }

    public void startElement(String namespaceURI, String localName, String qualifiedName, Attributes attributes)
        throws SAXException
    {
      // have we seen the message-info element?

      if (qualifiedName.equals(MESSAGE_INFO_TAG))
      {
        // The flag is set before the push, so the message-info element's own state is saved and
        // restored as well.
        isMessageInfo = true;
      }
      if (isMessageInfo)
      {
        // save current property key and value
        propertyKeyStack.push(propertyKey);
        // The parent's buffer is saved, so each element collects only its own direct text.
        propertyValueStack.push(propertyValue);
        elementNameStack.push(elementName);

        // create new ones
        propertyKey = EMPTY_STRING;
        propertyValue = new StringBuffer();
        elementName = qualifiedName;
        processAttributes(qualifiedName, attributes);
        // Runs after processAttributes, so the id read from this same element is already
        // available.
        propertyKey = getPropertyKeyForElement(qualifiedName);
        // mess-text values are prefixed with the id and a space, e.g. "M1 " followed by the text.
        if (propertyKey.equals(id))
        {
          propertyValue.append(id);
          propertyValue.append(" ");
        }
      }
    }

    public void endElement(String namespaceURI, String localName, String qualifiedName) throws SAXException
    {
      if (isMessageInfo)
      {
        // add entry and restore the current state
        if (propertyKey != EMPTY_STRING)
        {
          resourceBundle.put(propertyKey, propertyValue.toString());
        }

        // restore the properties
        propertyKey = (String) propertyKeyStack.pop();
        propertyValue = (StringBuffer) propertyValueStack.pop();
        elementName = (String) elementNameStack.pop();
      }
      if (qualifiedName.equals(MESSAGE_INFO_TAG))
      {
        isMessageInfo = false;
      }
    }

    public void characters(char[] ch, int start, int length) throws SAXException
    {
      // SAX may deliver the text in several chunks, so each chunk is appended, and whitespace is
      // kept as well.
      if (isMessageInfo && (propertyKey != EMPTY_STRING))
      {
        propertyValue.append(ch, start, length);
      }
    }

    public void warning(SAXException e) throws SAXException
    {
      throw (e);
    }

    public void error(SAXException e) throws SAXException
    {
      throw (e);
    }

    public void fatalError(SAXException e) throws SAXException
    {
      throw (e);
    }

    /**
     * Treats warnings like errors, so any parse problem reaches the caller as an exception.
     */
    public void warning(SAXParseException e) throws SAXException
    {
      throw (e);
    }

    public void error(SAXParseException e) throws SAXException
    {
      throw (e);
    }

    public void fatalError(SAXParseException e) throws SAXException
    {
      throw (e);
    }
  }
}
