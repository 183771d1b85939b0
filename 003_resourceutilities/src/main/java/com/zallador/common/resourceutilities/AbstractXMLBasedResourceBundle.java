package com.zallador.common.resourceutilities;

import com.zallador.common.instrumentation.contract.Postcondition;
import com.zallador.common.instrumentation.contract.Precondition;
import com.zallador.common.instrumentation.logging.Level;
import com.zallador.common.instrumentation.logging.Logger;
import com.zallador.common.instrumentation.logging.LoggerFactory;
import com.zallador.common.instrumentation.logging.LoggerUtil;

import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.WeakHashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Abstract base class for XML-based resource bundles.
 *
 */
public abstract  class AbstractXMLBasedResourceBundle extends ResourceBundle {

	/**
	 * Both flags are read once when the class loads, so enabling or disabling checks later has no
	 * effect on this class.
	 */
	private static final boolean PRE_CHECK = Precondition.isEnabled(AbstractXMLBasedResourceBundle.class);
	private static final boolean POST_CHECK = Postcondition.isEnabled(AbstractXMLBasedResourceBundle.class);

	/**
	 * The logger name for this class
	 */
	private static final String LOG_NAME = LoggerUtil.getThisClassName();

	/**
	 * The logger instance used by this class.
	 */
	private static Logger logger = LoggerFactory.getLogger(LOG_NAME);

	/**
	 * Cache for resource bundles.
	 */
	protected static Map cache = null;

	/**
	 * Resource map.
	 */
	protected Map resourceMap = null;

	/**
	 * Locale of this resource bundle.
	 */
	protected Locale locale = null;	

	/**
	 * Resource URL of the resource bundle.
	 */
	protected URL resourceURL = null;


	/**
	 * Constructor. Creates an empty resource bundle.
	 */
	protected AbstractXMLBasedResourceBundle() {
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
	protected AbstractXMLBasedResourceBundle(final URL resourceURL, final Locale locale) throws
		SAXException, ParserConfigurationException, IOException
	{
		// Both fields must be set before parsing, because parseResource reads getResourceURL().
		this.resourceURL = resourceURL;
		this.locale = locale;
		// This runs inside the super constructor, so a subclass's getDefaultHandler is called
		// before the subclass's own fields and constructor body are set up.
		parseResource();
	}


	/**
	 * May be null: XMLResourceBundle(URL) passes no locale.
	 */
	public Locale getLocale() {
		return locale;
	}


	/**
	 * Returns the resource URL, i.e. the URL of the XML representation of this resource {@link URL}.
	 * 
	 * @return the class path location of this resource {@link URL}.
	 */
	public URL getResourceURL() {
		return resourceURL;
	}

	
	public Object handleGetObject(final String key) {
		
		Object object = null;
		
		if (resourceMap != null) {
			object = resourceMap.get(key);
		}
		
		// The cast needs the parent to be one of these bundles; getBundle only ever links bundles
		// made by the factory.
		final AbstractXMLBasedResourceBundle parentBundle = (AbstractXMLBasedResourceBundle)parent;
		
		// A null from the map means "absent", never a stored null, because put removes the key on
		// a null value. The parent chain is then searched, so the nearest bundle wins.
		if (object == null && parentBundle != null) {
			object = parentBundle.handleGetObject(key);
		}
		
		return object;
	}


	/**
	 * Only this bundle's own keys are listed, not the parent's. A missing map yields an empty
	 * enumeration instead of failing.
	 */
	public Enumeration getKeys() {
		
		if (resourceMap == null) {
			resourceMap = new HashMap();
		}

		return Collections.enumeration(resourceMap.keySet());
	}
	

	/**
	 * Inserts a key / value pair to this resource bundle.
	 * 
	 * @param key	the key.
	 * @param value	the value. A value of null removes the corresponding pair. 
	 */
	protected void put(final String key, final String value) {
		
		if (resourceMap == null) {
			resourceMap = new HashMap();
		}
		
		// A null value is never stored, which keeps null meaning "no entry" for lookups.
		if (value == null) {
			remove(key);
		}
		else {
			resourceMap.put(key, value);
		}
	}
	
	
	/**
	 * Removes the entry from this resource bundle with the specified key,
	 * returning the value corresponding to 'key'.
	 *
	 * @param key the key of the entry to be removed.
	 * @return the value corresponding to 'key'. Null if no entry exists with
	 * specified key.
	 */
	protected String remove(String key) {
		String removedObject = null;
		
		if (resourceMap != null) {
			// The cast holds because put only stores String values.
			removedObject = (String)resourceMap.remove(key);
		}
		
		return removedObject;
	}
	
	
	/**
	 * Gets a XML-based resource bundle using the specified base name, locale, class loader and
	 * resource bundle factory.<p>
	 * 
	 * The resource locations found for the base name, the extension "xml" and the locale are
	 * loaded in order; each loaded bundle becomes the parent of the bundle loaded before it.
	 * 
	 * @param baseName base name for the resource bundle.
	 * @param locale locale information.
	 * @param loader the class loader used to discover the resource files.
	 * @param failureHandler XML resource bundle failure handler. Can be null.
	 * @param resourceBundleFactory factory used to create the bundles. Must not be null.
	 *
	 * @return resource bundle instance or null if no appropriate resource could be found.
	 */
	protected static ResourceBundle getBundle(final String baseName, final Locale locale,
			final ClassLoader loader, final XMLResourceBundleFailureHandler failureHandler, final XMLBasedResourceBundleFactory resourceBundleFactory)
		throws MissingResourceException
	{
		if (PRE_CHECK) {
			Precondition.check("Parameter 'resourceBundleFactory' must not be null", resourceBundleFactory != null);
		}		
		
		AbstractXMLBasedResourceBundle bundle = null;
		
		// Locations are used in the returned order. Each later one becomes the parent of the one
		// before, e.g. A, B, C gives A -> B -> C.
		final Iterator resourceLocationIterator = ResourceLocator.getAllResourceLocations(baseName, "xml", locale, loader).iterator();

		if (resourceLocationIterator.hasNext()) {
			bundle = getBundle((ResourceLocator.ResourceLocation)resourceLocationIterator.next(), failureHandler, resourceBundleFactory);
			AbstractXMLBasedResourceBundle parentBundle = null;
			AbstractXMLBasedResourceBundle currentBundle = bundle;
			
			// The chain stops early in two cases. If a location fails to load, setParent(null)
			// ends it and the later locations are skipped. If a bundle came from the cache with a
			// parent already set, its existing chain is reused rather than relinked.
			while (currentBundle != null && currentBundle.parent == null && resourceLocationIterator.hasNext()) {
				parentBundle = getBundle((ResourceLocator.ResourceLocation)resourceLocationIterator.next(), failureHandler, resourceBundleFactory);
				currentBundle.setParent(parentBundle);
				currentBundle = parentBundle;
			}
		}
		else {
			// The not-found handler is called only when no location exists at all. A first
			// location that fails to parse returns null through the parse handler instead.
			if (logger.isLoggable(Level.FINE)) {
				logger.fine(new StringBuffer().append("Resource '").append(baseName).append("' could not be found").toString());
			}					
			if (failureHandler != null) {
				failureHandler.handleResourceBundleNotFound(baseName, locale, loader);
			}
		}			

		return bundle;
	}


	/**
	 * Gets a XML-based resource bundle for a given resource location.
	 *
	 * @param resourceLocation the resource location.
	 * @param resourceBundleFactory resource bundle factory.
	 *
	 * @return a XML based resource bundle or null if the resource could not be found or parsed.
	 */
	private static AbstractXMLBasedResourceBundle getBundle(final ResourceLocator.ResourceLocation resourceLocation,
			final XMLResourceBundleFailureHandler failureHandler, final XMLBasedResourceBundleFactory resourceBundleFactory)
		throws MissingResourceException
	{
		AbstractXMLBasedResourceBundle bundle = null;

		if (resourceLocation != null) {
			// The cache is static and shared by every subclass, keyed by location. A location
			// loaded once returns that same bundle, with its parent, whatever factory is passed.
			// Entries last only while the key is strongly reachable elsewhere.
			synchronized (AbstractXMLBasedResourceBundle.class) {
				if (cache != null) {
					bundle = (AbstractXMLBasedResourceBundle)cache.get(resourceLocation);
				}
			}

			if (bundle == null) {
				try {
					// Only reached on a cache miss, so a null factory fails here and not before,
					// unless preconditions are enabled.
					bundle = resourceBundleFactory.createXMLResourceBundle(resourceLocation.getURL(), resourceLocation.getLocale());

					// insert the new bundle into the cache
					synchronized (AbstractXMLBasedResourceBundle.class) {
						if (cache == null) {
							cache = new WeakHashMap();
						}
						
						// Failures are never cached, so a later call parses the same location again.
						cache.put(resourceLocation, bundle);
					}
				}
				catch (SAXException e) {
					if (logger.isLoggable(Level.FINE)) {
						logger.throwing(LOG_NAME, new StringBuffer().append("Failed parsing resource file ").append(resourceLocation.getURL()).toString(), e);
					}
					if (failureHandler != null) {
						failureHandler.handleParseException(e, resourceLocation);
					}
				}
				catch (ParserConfigurationException e) {
					if (logger.isLoggable(Level.FINE)) {
						logger.throwing(LOG_NAME, new StringBuffer().append("Failed parsing resource file ").append(resourceLocation.getURL()).toString(), e);
					}
					if (failureHandler != null) {
						failureHandler.handleParseException(e, resourceLocation);
					}
				}
				catch (IOException e) {
					if (logger.isLoggable(Level.FINE)) {
						logger.throwing(LOG_NAME, new StringBuffer().append("Failed parsing resource file ").append(resourceLocation.getURL()).toString(), e);
					}
					if (failureHandler != null) {
						failureHandler.handleParseException(e, resourceLocation);
					}
				}
			}
		}
		
		return bundle;
	}
	

	/**
	 * Parses the resource.
	 * 
	 * @throws SAXException if a SAX error occurs during parsing.
	 * @throws ParserConfigurationException if a SAX parser cannot be instantiated.
	 * @throws IOException if an I/O error occurs.
	 */
	protected void parseResource() throws SAXException, ParserConfigurationException, IOException {
		
		SAXParser parser = null;
		// A new parser factory is created per parse, so no parser state is shared between bundles.
		final SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(false); // no namespace awareness needed
		factory.setValidating(false); // no validation required
		// external entities and DTDs are not resolved
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		parser = factory.newSAXParser();
		// The handler fills this bundle through put while parsing; any SAX exception leaves the
		// constructor.
		parser.parse(getResourceURL().toString(), getDefaultHandler());		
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
	protected abstract DefaultHandler getDefaultHandler();

	
	public String toString() {
		
		if (resourceMap == null) {
			resourceMap = new HashMap();
		}
		
		// Shows only this bundle's entries, not the parent's, as the class name directly followed
		// by the map text.
		final StringBuffer buffer = new StringBuffer(this.getClass().getName()).append(resourceMap.toString());
		
		return buffer.toString();
	}

	

	/**
	 * Lets the static getBundle create the concrete subclass without knowing it.
	 */
	public interface XMLBasedResourceBundleFactory {
	
		/**
		 * Creates a XML based resource bundle instance for the resource at the given URL.
		 * 
		 * @param resourceURL URL to grab the resource from.
		 * @param locale locale information.
		 * 
		 * @return a resource bundle instance.
		 * @throws SAXException if a SAX error occurs during parsing.
		 * @throws ParserConfigurationException if a SAX parser cannot be instantiated.
		 * @throws IOException if an I/O error occurs.
		 */
		public AbstractXMLBasedResourceBundle createXMLResourceBundle(URL resourceURL, Locale locale) throws
			SAXException, ParserConfigurationException, IOException;
	}
}
