package com.zallador.common.resourceutilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A {@link java.util.ResourceBundle} stored in XML format.
 * <p>
 * The following example shows the XML representation of a resource bundle with 4 entries:
 * <pre>
 * &lt;?xml version="1.0" encoding="UTF-8"?&gt;
 * &lt;properties&gt;
 *     &lt;property key="key1"&gt;value1&lt;/property&gt;
 *     &lt;property key="key2"&gt;value2&lt;/property&gt;
 *     &lt;property key="key3"&gt;value3&lt;/property&gt;
 *     &lt;property key="key4"&gt;value4&lt;/property&gt;
 * &lt;/properties&gt;
 * </pre>
 * 
 * <p>
 * <b>Usage:</b><br>
 * Following example reads the class path resource <b>bundle_en_US.xml</b> (USA English):
 * <pre>
 * <b>XMLResourceBundle</b> resourceBundle = new <b>XMLResourceBundle</b>(ClassLoader.getSystemResource("bundle_en_US.xml"));
 * </pre>
 */
public class XMLResourceBundle extends AbstractXMLBasedResourceBundle {
	//** CONSTANTS **//

	/**
	 * The XML tag for properties oject.
	 */
	public static final String PROPERTIES_TAG = "properties";


	/**
	 * The XML tag for property including its value.
	 */
	public static final String PROPERTY_TAG = "property";


	/**
	 * The XML attribute for key.
	 */
	public static final String KEY_ATTRIBUTE = "key";

	/**
	 * Exception message if the key attribute of a property element is missing.
	 */
	public static final String KEY_ATTRIBUTE_MISSING = "Attribute 'key' of element <" + PROPERTY_TAG + "> must be set";


	
	
	/**
	 * The resource bundle factory used to create resource bundle instances.
	 */
	protected static class XMLResourceBundleFactory implements AbstractXMLBasedResourceBundle.XMLBasedResourceBundleFactory {
	
		public AbstractXMLBasedResourceBundle createXMLResourceBundle(URL resourceURL, Locale locale) throws
			SAXException, ParserConfigurationException, IOException
		{
			// The locale comes from the resource location, so chained bundles each report their
			// own locale.
			return new XMLResourceBundle(resourceURL, locale);
		}	
	};

	/**
	 * Resource bundle factory used to create resource bundle instances.
	 */
	protected static XMLResourceBundleFactory factory = new XMLResourceBundleFactory();


	/**
	 * Default constructor. Empty resource bundle.
	 */
	public XMLResourceBundle () {
		// No parsing takes place; the map is created on the first put.
		super();
	}


	/**
	 * Constructor.
	 *
	 * @param resourceURL the resource URL.
	 *
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 * @throws IOException
	 */
	public XMLResourceBundle(final URL resourceURL)
			throws SAXException, ParserConfigurationException, IOException
	{
		// The bundle's locale is null here.
		this(resourceURL, null);
	}


	/**
	 * Constructor.
	 *
	 * @param resourceURL the resource URL.
	 * @param locale the locale of this resource bundle.
	 * 
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 * @throws IOException
	 */
	protected XMLResourceBundle(final URL resourceURL, final Locale locale) throws
		SAXException, ParserConfigurationException, IOException
	{
		// The XML is parsed inside this call, before it returns.
		super(resourceURL, locale);
	}
	 

	/**
	 * Gets a XML-based resource bundle using the specified base name, locale and class loader.
	 * No failure handler is used.
	 *
	 * @param baseName base name for the resource bundle.
	 * @param locale locale information.
	 * @param loader the class loader used to discover the resource files.
	 *
	 * @return a XML based resource bundle or null if the resource could not be found or parsed.
	 */
	public static ResourceBundle getBundle(final String baseName, final Locale locale, final ClassLoader loader) {
		
		// With no handler, a missing or unparseable resource just yields null without any
		// callback.
		return getBundle(baseName, locale, loader, (XMLResourceBundleFailureHandler)null);
	}

	
	/**
	 * Gets a XML-based resource bundle using the specified base name, locale and class loader.
	 *
	 * @param baseName base name for the resource bundle.
	 * @param locale locale information.
	 * @param loader the class loader used to discover the resource files.
	 * @param failureHandler XML resource bundle failure handler.
	 *
	 * @return a XML based resource bundle or null if the resource could not be found or parsed.
	 */
	public static ResourceBundle getBundle(final String baseName, final Locale locale, final ClassLoader loader, final XMLResourceBundleFailureHandler failureHandler)
		throws MissingResourceException
	{ 
		// The shared factory makes every bundle in the chain an XMLResourceBundle, which the
		// handler's put calls need.
		return AbstractXMLBasedResourceBundle.getBundle(baseName, locale, loader, failureHandler, XMLResourceBundle.factory);
	}



	
	/**
	 * Called by the constructor.
	 * <p>
	 * Implementation must return the default SAX handler to be used to parse XML-based resources.
	 * 
 	 * @return the default SAX handler.
 	 * 
 	 * @see com.zallador.common.resourceutilities.AbstractXMLBasedResourceBundle#parseResource()
	 */
	protected DefaultHandler getDefaultHandler() {
		
	    // A new handler per parse, bound to this bundle. It is called during the super
	    // constructor.
	    return new XMLResourceBundle.SAXHandler(this);
	}

	
	/**
	 * Inserts a key / value pair to this resource bundle.
	 *
	 * @param key	the resource key.
	 * @param value	the value. A value of null removes the corresponding pair.
	 */
	public void put(String key, String value) {
		// Widens the inherited protected put to public; a null value still removes the key.
		super.put(key, value);
	}

	
	/**
	 * Removes the entry from this XML resource bundle with the specified key,
	 * returning the value corresponding to 'key'.
	 *
	 * @param key the key of the entry to be removed.
	 * @return the value corresponding to 'key'. Null if no entry exists with
	 * specified key.
	 */
	public String remove(String key) {
		return super.remove(key);
	}
	
	
	/**
	 * SAX handler that works on SAX events and sets the items in the {@link XMLResourceBundle}.
	 */
	protected static class SAXHandler extends DefaultHandler {

		/**
		 * The XML tag for property including its value.
		 */
		public static final String PROPERTY = "property";


		/**
		 * The XML attribute for key.
		 */
		public static final String KEY = "key";

		/**
		 * Empty string definition.
		 */
		public static final String EMPTY_STRING = "";

		/**
		 * The resource bundle to hold the XML resource properties.
		 */
		protected XMLResourceBundle resourceBundle = null;

		/**
		 * The property key.
		 */
		protected String propertyKey = EMPTY_STRING;

		/**
		 * The buffer for the property value.
		 */
		protected StringBuffer propertyValue = new StringBuffer();


		/**
		 * Creates a SAX handler instance to handle the events and return
		 * appropriate resource values
		 *
		 * @param resourceBundle The resource bundle instance.
		 */
		public SAXHandler(XMLResourceBundle resourceBundle) {
			super();
			this.resourceBundle = resourceBundle;
		}


		/**
		 * Receive notification of the start of an element.
		 * 
		 * <p>
		 * For a property element, reads its key and resets the value buffer.
		 * </p>
		 *
		 * @param namespaceURI the Namespace URI, or the empty string if the element has no Namespace URI or
		 * if Namespace processing is not being performed.
		 * @param localName the local name (without prefix), or the empty string if Namespace processing is not
		 * being performed.
		 * @param qualifiedName the qualified name (with prefix), or the empty string if
		 * qualified names are not available.
		 * @param attributes the attributes attached to the element. If there are no attributes, it shall be an
		 * empty Attributes object.
		 * 
		 * @throws SAXException if the key attribute of a property element is missing or empty.
		 * 
		 * @see org.xml.sax.ContentHandler#startElement
		 * @see org.xml.sax.Attributes
		 */
		public void startElement(final String namespaceURI, final String localName, final String qualifiedName, final Attributes attributes) throws SAXException {

			// read the key of the property
			if (PROPERTY.equals(qualifiedName)) {
				// The qualified name is used because namespace awareness is off, so the local name
				// may be empty.
				propertyKey = attributes.getValue(KEY);

				// A missing or empty key aborts the whole parse, not just this entry. Through
				// getBundle the bundle then becomes null.
				if (propertyKey == null || propertyKey.length() == 0) {
					throw new SAXException(KEY_ATTRIBUTE_MISSING);
				}

				// reset the value for this property
				propertyValue.setLength(0);
			}
		}


		/**
		 * Receive notification of the end of an element.
		 * 
		 * <p>
		 * For a property element, inserts the collected key / value pair into the resource bundle.
		 * </p>
		 *
		 * @param namespaceURI the Namespace URI, or the empty string if the element has no Namespace URI or if
		 * Namespace processing is not being performed.
		 * @param localName the local name (without prefix), or the empty string if Namespace processing is not
		 * being performed.
		 * @param qualifiedName the qualified name (with prefix), or the empty string if
		 * qualified names are not available.
		 * 
		 * @throws SAXException any SAX exception, possibly wrapping another exception.
		 * 
		 * @see org.xml.sax.ContentHandler#endElement
		 */
		public void endElement(final String namespaceURI, final String localName, final String qualifiedName) throws SAXException {

			// A later property with the same key replaces the earlier value. An empty element
			// stores "", so the key is present.
			if (PROPERTY.equals(qualifiedName) && propertyKey != EMPTY_STRING) {
				// insert the property key / value pair
				resourceBundle.put(propertyKey, propertyValue.toString());
			}
		}


		/**
		 * Receive notification of character data inside an element.
		 *
		 * <p>
		 * Appends the characters to the value buffer once a property key has been read.
		 *
		 * @param ch	the characters.
		 * @param offset	The start position in the character array.
		 * @param length	the number of characters to use from the character array.
		 * 
		 * @throws SAXException any SAX exception, possibly wrapping another exception.
		 */
		public void characters(final char ch[], final int offset, final int length) throws SAXException {

			// skip possible whitespaces
			if (propertyKey != EMPTY_STRING) {
				// Text may arrive in several chunks and is appended as is, with no trimming. Text
				// of nested elements becomes part of the value, e.g. x<b>y</b>z gives "xyz". Text
				// after a property is buffered but cleared at the next property start.
				propertyValue.append(ch, offset, length);
			}
		}


		/**
		 * Receive notification of a parser warning.
		 * This implementation throws the exception.
		 * 
		 * @param e the warning information encoded as an exception.
		 *
		 * @throws SAXException any SAX exception, possibly wrapping another exception.
		 */
		public void warning(final SAXException e) throws SAXException {
			// Even a warning aborts the parse and surfaces as a SAXException from the constructor.
			throw e;
		}


		/**
		 * Receive notification of a recoverable parser error.
		 * This implementation throws the exception.
		 * 
		 * @param e the error information encoded as an exception.
		 *
		 * @throws SAXException any SAX exception, possibly wrapping another exception.
		 */
		public void error(final SAXException e) throws SAXException {
			throw e;
		}


		/**
		 * Receive notification of a non-recoverable parser error.
		 * This implementation throws the exception.
		 * 
		 * @param e the error information encoded as an exception.
		 *
		 * @throws SAXException any SAX exception, possibly wrapping another exception.
		 */
		public void fatalError(final SAXException e) throws SAXException {
			throw e;
		}


		/**
		 * Receives the parser's warning callback and passes it to {@link #warning(SAXException)}.
		 */
		public void warning(final SAXParseException e) throws SAXException {
			warning((SAXException) e);
		}


		/**
		 * Receives the parser's recoverable error callback and passes it to {@link #error(SAXException)}.
		 */
		public void error(final SAXParseException e) throws SAXException {
			error((SAXException) e);
		}


		/**
		 * Receives the parser's fatal error callback and passes it to {@link #fatalError(SAXException)}.
		 */
		public void fatalError(final SAXParseException e) throws SAXException {
			fatalError((SAXException) e);
		}

	}


	public static void main(String[] args) throws Exception {
		
		// An empty bundle built without parsing; the first put creates its map.
		XMLResourceBundle xmlResourceBundle = new XMLResourceBundle();
		xmlResourceBundle.put("path", "/usr/sample/");
		xmlResourceBundle.put("width", "350");
		xmlResourceBundle.put("height", "200");
		
		
		File file = new File("properties.xml");
		FileOutputStream fileOutputStream = new FileOutputStream(file);

		// HashMap order is unspecified, so the entries may print in any order.
		System.out.println(xmlResourceBundle.toString());
	}
}
