package com.zallador.xtools.xapplication.jsp;

import com.zallador.xtools.xapplication.businessdocument.SchemaSet;
import com.zallador.xtools.xapplication.common.JDomUtil;
import com.zallador.xtools.xapplication.common.PreconditionViolation;
import com.zallador.xtools.xapplication.common.XException;
import com.zallador.xtools.xapplication.plugin.VariablesHandler;
import com.zallador.xtools.xapplication.schema.Schema;
import com.zallador.xtools.xapplication.schema.SchemaFactory;
import com.zallador.xtools.xapplication.store.StoreException;
import com.zallador.xtools.xapplication.store.TaminoStore;

import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Attribute;
import org.jdom.Element;

/**
 * A model of the elements that describe the authorisation for a Tamino URL, as
 * well as the Collections this configuration should have access to.
 * The values are also in <code>xapplication.xml</code>.
 */
public class TaminoXml {
	
	/**
	 * {@link Element} name of the element holding url, user and password.
	 */
	public static final String TAMINO_ELEMENT = "tamino";
	
	/**
	 * {@link Element} name of collection elements held within a Tamino element.
	 */
	private static final String COLLECTION_ELEMENT = "collection";
	
	private static final String NAME_ATTRIBUTE = "name";
	private static final String VARIABLE_ATTRIBUTE = "variable";
	private static final String SCHEMA_ELEMENT = "schema";
	
	private static final String URL_ATTRIBUTE = "url";
	private static final String USER_ATTRIBUTE = "user";
	private static final String PASSWORD_ATTRIBUTE = "password";
	
	/**
	 * Shared safely because a zero-length array has no elements to change.
	 */
	private static final String[] NO_SCHEMA_NAMES = new String[0];
	
	//------------------------------------------------------------------------
	//data members
	
	/**
	 * Maps a collection name to an Object[2].  The value of the key consists of an Object[2].
	 * Object[0] is a String which is the variable to hold the collection.
	 * Object[1] is a String[] holding the schema names.
	 */
	private final Map/*[String, Object[2]]*/ collections;
	
	private String url = null;
	private String user = null;
	private String password = null;
	
	public TaminoXml() {
		// LinkedHashMap keeps insertion order, so declareVariables, load, toXml and
		// getFirstCollectionName see collections in the order they were first added.
		this.collections = new LinkedHashMap();
	}
	
	//------------------------------------------------------------------------
	//querying methods
	
	public String getUrl() {
		return this.url;
	}
	
	public String getUser() {
		return this.user;
	}
	
	public String getPassword() {
		return this.password;
	}
	
	//------------------------------------------------------------------------
	//store methods
	
	/**
	 * Defines url, user and password in one call.
	 */
	public void setStore(String url, String user, String password) {
		this.url = url;
		this.user = user;
		this.password = password;
	}
	
	/**
	 * 
	 * @throws StoreException if url is not valid.
	 */
	public TaminoStore createStore() throws StoreException {
		return TaminoStore.createStore(getUrl(), getUser(), getPassword());
	}
	
	//------------------------------------------------------------------------
	//collections methods
	
	/**
	 * @return the name of the first collection which was added to this
	 * object, or <code>null</code> there aren't any collections.
	 */
	public String getFirstCollectionName() {
		Iterator keys = this.collections.keySet().iterator();
		if (keys.hasNext()) {
			return (String)keys.next();
		}
		
		// Only when no collection has been added.
		return null;
	}
	
	/**
	 * Adds a collection with no associated Schema names.
	 * @param name must not be <code>null</code>.
	 * @param variable must not be <code>null</code>.
	 */
	public void addCollection(String name, String variable) {
		addCollection(name, variable, NO_SCHEMA_NAMES);
	}
	
	/**
	 * Adds a collection with its variable and associated Schema names.
	 * @param name must not be <code>null</code>.
	 * @param variable must not be <code>null</code>.
	 * @param schemaNames must not be <code>null</code>.
	 */
	public void addCollection(String name, String variable, String[] schemaNames) {
		if (name == null)
			throw new PreconditionViolation();
		if (variable == null)
			throw new PreconditionViolation("Variable must not be null");
		if (schemaNames == null)
			throw new PreconditionViolation("Collection name must not be null");

		// Adding a name again replaces the earlier entry. The schemaNames array is kept by
		// reference.
		Object[/*2*/] tmp = new Object[]{variable, schemaNames};
		this.collections.put(name, tmp);
	}
	
	/**
	 * @param collectionName must not be <code>null</code>.
	 */
	public String getCollectionVariable(String collectionName) {
		// Unknown names give null, as does getSchemaNames.
		Object[/*2*/] tmp = (Object[])this.collections.get(collectionName);
		if (tmp == null) {
			return null;
		}
		return (String)tmp[0];
	}
	
	public String[] getSchemaNames(String collectionName) {
		Object[/*2*/] tmp = (Object[])this.collections.get(collectionName);
		if (tmp == null) {
			return null;
		}
		// Returns the stored array itself; changing its elements changes this object.
		return (String[])tmp[1];
	}
	
	/**
	 * Declares the collection names as values of their associated variables
	 * in session scope.
	 */
	public void declareVariables(VariablesHandler variables) throws XException {
		Iterator iter = this.collections.keySet().iterator();
		while (iter.hasNext()) {
			final String name = (String)iter.next();
			String variable = getCollectionVariable(name);
			// Stored in "session" scope. If two collections share a variable, which one wins
			// depends on map iteration order.
			variables.setVariable(variable, name, "session");
		}
	}
	
	/**
	 * Loads the schemas of all collections from the store 
	 * into the {@link SchemaSet}.
	 */
	public void load(
			SchemaSet schemaSet) throws StoreException, XException {
		// Each load call creates its own store.
		TaminoStore store = this.createStore();
		Iterator iter = this.collections.keySet().iterator();
		while (iter.hasNext()) {
			final String collection = (String)iter.next();
			final String[] schemaNames = (String[])((Object[])this.collections.get(collection))[1];
			for (int i = 0; i < schemaNames.length; i++) {
				// A missing schema aborts with "177"; schemas already added to schemaSet stay
				// there.
				final Schema schema = SchemaFactory.forTamino(store, collection, schemaNames[i]);
				if (schema == null) {
					throw new XException("177", schemaNames[i], collection);
				}
				schemaSet.add(schema);
			}
		}
	}

	//------------------------------------------------------------------------
	//XML methods
	
	public void addTaminoXml(Element tamino) {
		if (tamino == null)
			throw new PreconditionViolation();
		
		// Missing attributes become null. Each call replaces the store settings, while collections
		// accumulate across calls.
		this.setStore(
				tamino.getAttributeValue(URL_ATTRIBUTE),
				tamino.getAttributeValue(USER_ATTRIBUTE),
				tamino.getAttributeValue(PASSWORD_ATTRIBUTE));
		
		Iterator iter = tamino.getChildren(COLLECTION_ELEMENT).iterator();
		while (iter.hasNext()) {
			this.addCollectionXml(
					(Element)iter.next());
		}
	}
	
	/**
	 * 
	 * @param element must not be <code>null</code>.
	 * @precondition addTaminoXml(...)
	 */
	public void addCollectionXml(Element element) {
		// Both name and variable attributes are required; schema children are optional.
		Attribute name = element.getAttribute(NAME_ATTRIBUTE);
		Attribute variable = element.getAttribute(VARIABLE_ATTRIBUTE);
		
		if (name == null) {
			throw new PreconditionViolation();
		}
		if (variable == null) {
			throw new PreconditionViolation();
		}
		
		this.addCollection(
				name.getValue(),
				variable.getValue(),
				getSchemaNames(element));
	}
	
	private String[] getSchemaNames(Element e) {
		List schemaElements = e.getChildren(SCHEMA_ELEMENT);
		// No schema children gives an empty array; each schema child must carry a name attribute.
		String[] schemaNames = new String[schemaElements.size()];
		for (int i = 0; i < schemaNames.length; i++) {
			schemaNames[i] = ((Element)schemaElements.get(i)).getAttributeValue(NAME_ATTRIBUTE);
			if (schemaNames[i] == null) {
				throw new PreconditionViolation();
			}
		}
		
		return schemaNames;
	}
	
	public Element toXml() {
		Element tamino = new Element(TAMINO_ELEMENT);
		// Null fields are omitted, so reading the element back with addTaminoXml restores them as
		// null.
		if (this.url != null) {
			tamino.setAttribute(URL_ATTRIBUTE, this.url);
		}
		if (this.user != null) {
			tamino.setAttribute(USER_ATTRIBUTE, this.user);
		}
		if (this.password != null) {
			tamino.setAttribute(PASSWORD_ATTRIBUTE, this.password);
		}
		
		Iterator iter = this.collections.keySet().iterator();
		while (iter.hasNext()) {
			final String name = (String)iter.next();
			final Object[] obj = (Object[])this.collections.get(name);
			final String variable = (String)obj[0];
			final String[] schemaNames = (String[])obj[1];
			
			final Element collection = new Element(COLLECTION_ELEMENT);
			collection.setAttribute(NAME_ATTRIBUTE, name);
			collection.setAttribute(VARIABLE_ATTRIBUTE, variable);
			for (int i = 0; i < schemaNames.length; i++) {
				Element schema = new Element(SCHEMA_ELEMENT);
				schema.setAttribute(NAME_ATTRIBUTE, schemaNames[i]);
				collection.addContent(schema);
			}
			
			tamino.addContent(collection);
		}
		
		return tamino;
	}
	
	public String toString() {
		return JDomUtil.elementToString(toXml());
	}
}
