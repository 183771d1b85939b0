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

/**
 * This class extends AbstractXMLBasedResourceBundle to load message resources from XML based resource bundles.
 *
 */
public class XMLMessageResourceBundle extends AbstractXMLBasedResourceBundle implements MessageConstants {
    /**
     * This class implements the XMLBasedResourceBundleFactory to create XMLMessageResourceBundle objects.
     */
    protected static class XMLMessageResourceBundleFactory implements XMLBasedResourceBundleFactory {
        /**
         * @see AbstractXMLBasedResourceBundle.XMLBasedResourceBundleFactory#createXMLResourceBundle(java.net.URL, java.util.Locale)
         */
        public AbstractXMLBasedResourceBundle createXMLResourceBundle(URL resourceURL, Locale locale)
                throws SAXException, ParserConfigurationException, IOException {
            return new XMLMessageResourceBundle(resourceURL, locale);
        }
    }

    /**
     * One factory instance with no state serves all getBundle calls of this class.
     */
    protected static XMLMessageResourceBundleFactory factory = new XMLMessageResourceBundleFactory();

    /**
     * Create a XMLMessageResourceBundle from a specified URL and for a specified locale.
     *
     * @param resourceURL The resource's URL.
     * @param locale The locale for which the resource bundle is loaded.
     *
     * @throws org.xml.sax.SAXException Thrown by the parser if an error occurs while parsing the XML resource.
     * @throws javax.xml.parsers.ParserConfigurationException Thrown by the parser if it cannot be created.
     * @throws java.io.IOException Thrown by the parser if the resource cannot be read.
     */
    protected XMLMessageResourceBundle(URL resourceURL, Locale locale)
            throws SAXException, ParserConfigurationException, IOException {
        super(resourceURL, locale);
    }

    /**
     * @see AbstractXMLBasedResourceBundle#getBundle(java.lang.String,java.util.Locale,java.lang.ClassLoader)
     */
    public static ResourceBundle getBundle(String baseName, Locale locale, ClassLoader loader) {
        // Delegates without a failure handler.
        return getBundle(baseName, locale, loader, (XMLResourceBundleFailureHandler)null);
    }

    /**
     * @see AbstractXMLBasedResourceBundle#getBundle(java.lang.String,java.util.Locale,java.lang.ClassLoader,com.zallador.common.resourceutilities.XMLResourceBundleFailureHandler)
     */
    public static ResourceBundle getBundle(
            String baseName, Locale locale, ClassLoader loader, XMLResourceBundleFailureHandler failureHandler)
            throws MissingResourceException {
        return AbstractXMLBasedResourceBundle.getBundle(baseName, locale, loader, failureHandler, factory);
    }

    /**
     * @see AbstractXMLBasedResourceBundle#getDefaultHandler()
     */
    protected DefaultHandler getDefaultHandler() {
        // A new handler is made per call, since the handler keeps the state of one parse in its
        // stacks and fields.
        return new SAXHandler(this);
    }

    /**
     * This class implements a default handler for parsing message resource bundles.
     */
    protected static class SAXHandler extends DefaultHandler {

        public static final String MESSAGE_INFO_TAG = "message-info";
        public static final String MESSAGE_TAG = "message";
        public static final String MESSAGE_TEXT_TAG = "mess-text";
        public static final String MESS_EXPL_TAG = "mess-expl";
        public static final String P_TAG = "p";
        public static final String TITLE_TAG = "title";
        public static final String GUI_TITLE_TAG = "gui-title";
        public static final String ACTION_TAG = "action";
        public static final String ID_ATTRIBUTE = "id";
        public static final String EMPTY_STRING = "";

        protected XMLMessageResourceBundle resourceBundle = null;
        protected String propertyKey = EMPTY_STRING;
        /**
         * On each start tag inside message-info, key, value buffer and element name are saved on
         * these three stacks. The matching end tag restores them, so the three stacks always have
         * the same depth.
         */
        protected Stack propertyKeyStack = new Stack();
        protected StringBuffer propertyValue = new StringBuffer();
        protected Stack propertyValueStack = new Stack();
        protected Stack elementNameStack = new Stack();
        protected String elementName = EMPTY_STRING;
        protected String id = null;
        protected boolean isMessageInfo = false;

        /**
         * Create a handler which puts its parsing results into the specified message resource bundle.
         *
         * @param resourceBundle The message resource bundle.
         */
        public SAXHandler(XMLMessageResourceBundle resourceBundle) {
            this.resourceBundle = resourceBundle;
        }

        /**
         * Get the property key for a specific element.
         *
         * @param elementName The element name.
         *
         * @return The property key or an empty string if no key is available.
         */
        protected String getPropertyKeyForElement(String elementName) {
            // With id "ABC", mess-text gives "ABC". A title or gui-title gives "ABC_TITLE" under
            // message, "ABC_EXPLANATION_TITLE" under mess-expl and "ABC_ACTION_TITLE" under
            // action. A p gives "ABC_EXPLANATION" or "ABC_ACTION". Any other element, or a null
            // id, yields EMPTY_STRING.
            String propertyKey = EMPTY_STRING;
            if (id != null) {
                if (elementName.equals(MESSAGE_TEXT_TAG)) {
                    propertyKey = id;
                } else if (elementName.equals(TITLE_TAG) || elementName.equals(GUI_TITLE_TAG)) {
                    // startElement pushes the previous element name before calling this, so the
                    // top of the stack is the parent's name.
                    String parentElementName = (String) elementNameStack.peek();
                    if (MESSAGE_TAG.equals(parentElementName)) {
                        propertyKey = new StringBuffer(id).append( "_TITLE").toString();
                    } else if (MESS_EXPL_TAG.equals(parentElementName)) {
                        propertyKey = new StringBuffer(id).append( "_EXPLANATION_TITLE").toString();
                    } else if (ACTION_TAG.equals(parentElementName)) {
                        propertyKey = new StringBuffer(id).append( "_ACTION_TITLE").toString();
                    }
                } else if (elementName.equals(P_TAG)) {
                    String parentElementName = (String) elementNameStack.peek();
                    if (MESS_EXPL_TAG.equals(parentElementName)) {
                        propertyKey = new StringBuffer(id).append( "_EXPLANATION").toString();
                    } else if (ACTION_TAG.equals(parentElementName)) {
                        propertyKey = new StringBuffer(id).append( "_ACTION").toString();
                    }
                }
            }
            return propertyKey;
        }

        /**
         * Process the attributes of an element.
         *
         * @param elementName The element name.
         * @param attributes The attributes of the element.
         */
        protected void processAttributes(String elementName, Attributes attributes) {
            //If its the beginning of the message-info block store the id of the message.
            if (elementName.equals(MESSAGE_INFO_TAG)) {
                // A message-info without an id attribute sets id to null, so no properties are
                // stored for that block.
                id = attributes.getValue(ID_ATTRIBUTE);
                //Store for each message a property with key <message-id>_HELP_ID and value <message-id>.
                if (id != null) {
                    resourceBundle.put(new StringBuffer(id).append("_HELP_ID").toString(), id);
                }
            }
        }

        /**
         * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String,java.lang.String,java.lang.String,org.xml.sax.Attributes)
         */
        public void startElement(String namespaceURI, String localName,
                String qualifiedName, Attributes attributes)
                throws SAXException {
            // Elements outside a message-info block are ignored entirely.
            if (qualifiedName.equals(MESSAGE_INFO_TAG)) {
                isMessageInfo = true;
            }
            if (isMessageInfo) {
                propertyKeyStack.push(propertyKey);
                propertyValueStack.push(propertyValue);
                elementNameStack.push(elementName);
                propertyKey = EMPTY_STRING;
                propertyValue = new StringBuffer();
                elementName = qualifiedName;
                // processAttributes must run before the key is computed, because for message-info
                // it sets the id the key depends on.
                processAttributes(qualifiedName, attributes);
                propertyKey = getPropertyKeyForElement(qualifiedName);
                // Only mess-text has the bare id as key. Its value then starts with the id and a
                // space, e.g. "ABC Some text" for id "ABC".
                if (propertyKey.equals(id)) {
                    propertyValue.append(id);
                    propertyValue.append(" ");
                }
            }
        }

        /**
         * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String,java.lang.String,java.lang.String)
         */
        public void endElement(String namespaceURI, String localName, String qualifiedName)
                throws SAXException {
            if (isMessageInfo) {
                // This is an identity comparison. getPropertyKeyForElement returns the
                // EMPTY_STRING constant itself when no key applies, so any key it built is a
                // different object.
                if (propertyKey != EMPTY_STRING) {
                    resourceBundle.put(propertyKey, propertyValue.toString());
                }
                // Restores the parent's state. Text inside a child element went into the child's
                // own buffer and is not part of the parent's value.
                propertyKey = (String) propertyKeyStack.pop();
                propertyValue = (StringBuffer) propertyValueStack.pop();
                elementName = (String) elementNameStack.pop();
            }
            // The flag is cleared after the pop so that the message-info end tag itself still
            // restores the stacks.
            if (qualifiedName.equals(MESSAGE_INFO_TAG)) {
                isMessageInfo = false;
            }
        }

        /**
         * @see org.xml.sax.helpers.DefaultHandler#characters(char[],int,int)
         */
        public void characters(char[] ch, int start, int length)
                throws SAXException {
            // SAX may deliver text in several calls, so the chunks are appended. Text of elements
            // without a key is dropped.
            if (isMessageInfo && propertyKey != EMPTY_STRING) {
                propertyValue.append(ch, start, length);
            }
        }

        /**
         * @see org.xml.sax.helpers.DefaultHandler#warning(org.xml.sax.SAXParseException)
         */
        public void warning(SAXException exception) throws SAXException {
            throw exception;
        }

        /**
         * @see org.xml.sax.helpers.DefaultHandler#error(org.xml.sax.SAXParseException)
         */
        public void error(SAXException exception) throws SAXException {
            throw exception;
        }

        /**
         * @see org.xml.sax.helpers.DefaultHandler#fatalError(org.xml.sax.SAXParseException)
         */
        public void fatalError(SAXException exception) throws SAXException {
            throw exception;
        }

        /**
         * @see org.xml.sax.helpers.DefaultHandler#warning(org.xml.sax.SAXParseException)
         */
        public void warning(SAXParseException exception) throws SAXException {
            throw exception;
        }

        /**
         * @see org.xml.sax.helpers.DefaultHandler#error(org.xml.sax.SAXParseException)
         */
        public void error(SAXParseException exception) throws SAXException {
            throw exception;
        }

        /**
         * @see org.xml.sax.helpers.DefaultHandler#fatalError(org.xml.sax.SAXParseException)
         */
        public void fatalError(SAXParseException exception) throws SAXException {
            throw exception;
        }
    }
}
