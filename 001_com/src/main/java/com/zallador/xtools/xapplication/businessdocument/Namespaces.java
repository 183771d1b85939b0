package com.zallador.xtools.xapplication.businessdocument;

import com.zallador.xtools.xapplication.common.PreconditionViolation;
import com.zallador.xtools.xapplication.common.XException;
import com.zallador.xtools.xapplication.schema.Schema;
import com.zallador.xtools.xapplication.store.Store;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.xsd.XSDFeature;
import org.eclipse.xsd.XSDNamedComponent;
import org.jaxen.JaxenException;
import org.jaxen.XPath;
import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Object for managing the namespace prefix objects of an XApplication data 
 * structure.
 * 
 */
public class Namespaces {
	
	private static final String PREFIX_ATTRIBUTE = "prefix";

	private static final String URI_ATTRIBUTE = "uri";
	
	public final static String ALL_NAMESPACES = "namespaces";
	public final static String ONE_NAMESPACE = "namespace";
	
	private final Map /* String -> String */ map;
	/** The namespace separator. */
	private static final String SEPARATOR = ":";
	
	public Namespaces() {
		super();
		map = new HashMap();
	}

	/**
	 * Adds a namespace to this object.
	 * 
	 * @param prefix the namespace's prefix. Must not be null. Empty string is
	 *            allowed though.
	 * @param uri the URI of the namespace. Must not be null.
	 * @throws PreconditionViolation if <code>prefix</code> or <code>uri</code>
	 *             is null.
	 */
	public void add(String prefix, String uri) {
		if (prefix == null || uri == null)throw new PreconditionViolation("Prefix or Uri must not be null");
		// The map is keyed by prefix. Re-adding a prefix replaces its URI, while one URI may sit
		// under several prefixes.
		map.put(prefix ,uri);
	}

	/**
	 * Reads namespace declarations from an XML element.
	 * @param all the XML element containing the namespace declarations
	 */
	public void addAll(Element all) {
		// Reads the same child element name that toXML writes, so the two are inverses.
		for (Iterator iter = all.getChildren(ONE_NAMESPACE).iterator(); iter.hasNext(); ) {
			Element elem = (Element)iter.next();
			add(elem);
		}
	}

	/**
	 * Adds a namespace prefix to this object.
	 * @param xml XApplication XML representation of the namespace prefix properties
	 */
	public void add(Element xml) {
		Attribute prefix = xml.getAttribute(PREFIX_ATTRIBUTE);
		Attribute uri = xml.getAttribute(URI_ATTRIBUTE);
		// Both the prefix and the uri attribute are required. Only their values are checked
		// further, by add(String, String).
		if (prefix==null) throw new PreconditionViolation();
		if (uri==null) throw new PreconditionViolation();
		add(prefix.getValue(), uri.getValue());
	}
	
	/**
	 * Add a JDom namespace to the meta data.
	 * @param namespace the namespace to add. Must not be null.
	 */
	public void add(Namespace namespace) {
		add(namespace.getPrefix(), Schema.getNamespaceURI(namespace));
	}

	/**
	 * Gets the namespace URI for a prefix.
	 * 
	 * @param prefix the namespace prefix.
	 * @return the found namespace URI or null.
	 */
	public String getURI(String prefix) {
		return (String)map.get(prefix);
	}
	
	/**
	 * Gets the prefix for a namespace. A null namespace uri is interpreted as "no namespace" and the prefix for this namespace is returned.
	 * 
	 * @param uri the fully qualified name of the namespace. May be null.
	 * @return the found namespace prefix or null if no prefix has been found. The <code>null</code> namespace uri 
	 * is treated equivalent "no namespace" and returned prefix is the prefix for that "no namespace".
	 */
	public String getPrefix(String uri) {
		// A null URI means no namespace and gets JDOM's no-namespace prefix without consulting the
		// map.
		if (uri == null) return Namespace.NO_NAMESPACE.getPrefix();
		
		// A linear scan over the map. When several prefixes share a URI, which one is returned
		// depends on HashMap iteration order.
		for (Iterator it = map.keySet().iterator(); it.hasNext(); ) {
			String prefix = (String)it.next();
			if (uri.equals(map.get(prefix))) return prefix;
		}
		return null;
	}
	
	/**
	 * Gets the JDom representation of a namespace.
	 * @param uri the URI for the namespace.
	 * @return the found namespace. A null URI yields the JDom representation
	 *         of "no namespace"; if no prefix is known for the URI null is returned.
	 */
	public Namespace getNamespace(String uri) {
		// An unknown non-null URI gives null, so callers must check the result.
		if (uri==null) return Namespace.NO_NAMESPACE; //default namespace
		String prefix = getPrefix(uri);
		if (prefix!=null) return Namespace.getNamespace(prefix,uri);
		return null;
	}
	
	/**
	 * Converts this object to its XML representation.
	 * @return the XML representation.
	 */
	public Element toXML() {
		Element result = new Element(ALL_NAMESPACES);
		Element namespaceElement;
		
		// The order of the namespace children follows HashMap iteration, not insertion order.
		for (Iterator it = map.keySet().iterator(); it.hasNext(); ) {
			final String prefix = (String) it.next();			
			final String uri = (String)map.get(prefix);
			
			namespaceElement = new Element(ONE_NAMESPACE);				
			namespaceElement.setAttribute(PREFIX_ATTRIBUTE, prefix);
			namespaceElement.setAttribute(URI_ATTRIBUTE, uri);
			result.addContent(namespaceElement);
 		}
		return result;
 	}
	
	/**
	 * Declares all prefixes in an XPATH expression.
	 * @param path the XPATH expression to declare prefixes in.
	 * @throws JaxenException
	 */
	public void declareXPath(XPath path) throws JaxenException {
		for (Iterator it = map.keySet().iterator(); it.hasNext();) {
			String prefix = (String)it.next();
			String uri = (String)map.get(prefix);
			
			path.addNamespace(prefix, uri);
		}
	}
	
	/**
	 * Declares all prefixes in a store.
	 * @param store the store to declare prefixes in.
	 * @throws XException
	 */
	public void declareStore(Store store) throws XException {
		for (Iterator it = map.keySet().iterator(); it.hasNext();) {
			String prefix = (String)it.next();
			String uri = (String)map.get(prefix);
			
			store.addNamespace(prefix, uri);
		}
	}	
	
	/**
	 * Creates namespace declarations in the specified DOM element.
	 * @param elem Element the namespace declarations are inserted in.
	 */
	public void declareElement(Element elem) {
		for (Iterator iter = map.keySet().iterator(); iter.hasNext(); ) {
			final String prefix = (String)iter.next();
			final String uri = (String)map.get(prefix);
			final Namespace ns = Namespace.getNamespace(prefix,uri); 
			elem.addNamespaceDeclaration(ns);
		}
	}
		
	/**
	 * Gets a feature's qualified name.
	 * @param e The feature.
	 * @return The qualified name.
	 */
	public String getName(XSDFeature e) {
		StringBuffer name = new StringBuffer();
		// An empty prefix for the default namespace yields the bare local name with no colon.
		name.append(getPrefix(((XSDNamedComponent)e).getTargetNamespace()));
		if (name.length() > 0) name.append(':');
		name.append(((XSDNamedComponent)e).getName());
		return name.toString();
	}
	
	/**
	 * Splits an element name into namespace URI and local name. 
	 * It is assumed that <code>uriAndName</code> is a concatenation of the namespace URI,
	 * ':' and the local name as it is produced by <code>join</code>. All the rest is
	 * handled as an element without a namespace URI.
	 * @param uriAndName the name to split.
	 * @return array, the first entry contains the namespace URI,
	 *   the second the local name
	 */
	public static String[] split(String uriAndName) {
		int idx = uriAndName.lastIndexOf(SEPARATOR);
		// A name without a separator gets a null URI.
		if (idx == -1) return new String[] {null,uriAndName};
		return new String[]{uriAndName.substring(0, idx), uriAndName.substring(idx + 1)};
	}
	
	/**
	 * Joins namespace URI and local element name into one string
	 * if the uri is neither null nor empty
	 * @param uri The namespace uri.
	 * @param name The local name
	 * @return The joined string
	 */
	public static String join(String uri, String name) {
		// A null URI and an empty URI both give the bare name, so split turns a joined empty URI
		// back into null.
		if (uri==null || uri.length()==0) return name;
		return uri + SEPARATOR + name;
	}
}
