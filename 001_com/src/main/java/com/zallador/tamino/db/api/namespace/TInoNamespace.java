package com.zallador.tamino.db.api.namespace;

/**
 * Class that provides a namespace for Tamino xml interface data structures.
 */
public class TInoNamespace implements TNamespace
{
	/**
	 * The Tamino namespace prefix to be used in documents.
	 */
	public static final String PREFIX = "ino";
    
	/**
	 * The Tamino namespace URI to be used in the xmlns:prefix definition of documents.
	 */
	public static final String URI = "http://namespaces.zallador.com/tamino/response2";
    
	/**
	 * Returns a singleton instance of this class.
	 * 
	 * @return the TInoNamespace singleton.
	 */
	public static TNamespace getInstance()
	{
		// Returns the shared instance typed as TNamespace; it is created during class
		// initialization, before the object constants below.
		return singleton;
	}
	
    /**
     * Singleton used to access the namespace's methods and constants.
     */
	private static TInoNamespace singleton = new TInoNamespace();

    /**
     * The objects of the ino namespace.
     */
	public static final TNamespaceObject QUANTITY = new TInoObject("quantity", "Attribute");
	/**
	 * Each constant is typed "Attribute" or "Element"; its qualified name is "ino:" plus the local
	 * name, e.g. POSITION gives "ino:position".
	 */
	public static final TNamespaceObject POSITION = new TInoObject("position", "Attribute");
	public static final TNamespaceObject CURRENT = new TInoObject("current", "Element");
	public static final TNamespaceObject HANDLE = new TInoObject("handle", "Attribute");
	public static final TNamespaceObject COLLECTION = new TInoObject("collection", "Element");
	public static final TNamespaceObject ETC = new TInoObject("etc", "Element");
	public static final TNamespaceObject DOCTYPE = new TInoObject("doctype", "Element");
	public static final TNamespaceObject DOCNAME = new TInoObject("docname", "Element");
	public static final TNamespaceObject NODE = new TInoObject("node", "Element");
	public static final TNamespaceObject ID = new TInoObject("id", "Attribute");
	public static final TNamespaceObject NAME = new TInoObject("name", "Attribute");
	public static final TNamespaceObject RESPONSE = new TInoObject("response", "Element");
	public static final TNamespaceObject MESSAGE = new TInoObject("message", "Element");
	public static final TNamespaceObject RETURN_VALUE = new TInoObject("returnvalue", "Attribute");
	public static final TNamespaceObject MESSAGE_LINE = new TInoObject("messageline", "Element");
	public static final TNamespaceObject SUBJECT = new TInoObject("subject", "Attribute");
	public static final TNamespaceObject MESSAGE_TEXT = new TInoObject("messagetext", "Element");
	public static final TNamespaceObject CODE = new TInoObject("code", "Attribute");
	public static final TNamespaceObject CURSOR = new TInoObject("cursor", "Element");
	public static final TNamespaceObject FIRST = new TInoObject("first", "Element");
	public static final TNamespaceObject LAST = new TInoObject("last", "Element");
	public static final TNamespaceObject NEXT = new TInoObject("next", "Element");
	/**
	 * The local name is "prev", so the qualified name is "ino:prev", not "ino:previous".
	 */
	public static final TNamespaceObject PREVIOUS = new TInoObject("prev", "Element");
	public static final TNamespaceObject HREF = new TInoObject("href", "Attribute");
	public static final TNamespaceObject SESSION_INFO = new TInoObject("sessioninfo", "Element");
	public static final TNamespaceObject SESSION_ID = new TInoObject("sessionid", "Attribute");
	public static final TNamespaceObject SESSION_KEY = new TInoObject("sessionkey", "Attribute");
	public static final TNamespaceObject OBJECT = new TInoObject("object", "Element");
	public static final TNamespaceObject REQUEST = new TInoObject("request", "Element");
	/**
	 * Local names are used verbatim, hyphen included, giving "ino:request-type".
	 */
	public static final TNamespaceObject REQUEST_TYPE = new TInoObject("request-type", "Attribute");
	public static final TNamespaceObject DIAGNOSE = new TInoObject("diagnose", "Element");
	public static final TNamespaceObject UNIT = new TInoObject("unit", "Attribute");

    /**
     * A class representing an object within the ino namespace.
     * Extends the possibilities of the TNamespaceObject by delivering
     * the fully qualified namespace name of that object (prefix:name)
     */
    protected static class TInoObject extends TNamespaceObject
    {
        /**
         * Constructs an instance of a namespace object representing an ino
         * namespace specific object.
         *
         * @param name the but unqualified name of the object within the ino namespace.
         * @param type the type of the object. (Attribute or element)
         */
        public TInoObject(String name, String type)
        {
            // PREFIX is a compile-time constant, so it is available here even while the enclosing
            // class is still initializing.
            super(name, type);
            // The qualified name is computed once and never changes after construction.
            prefixedName = PREFIX + ":" + getName(); 
        }


        /**
         * Delivers the qualified namespace object name like "prefix:objectname".
         * This is the name that has to be used within the namespace for the
         * specific document instance.
         *
         * @return the qualified object name.
         */
        public  String getQualifiedName()
        {
            // Returns the prefix, a colon and the local name, e.g. "ino:sessionid" for SESSION_ID.
            return prefixedName;
        }
    
        /**
         * The prefixed namespace's object name.
         */
        private String prefixedName = "";
    }
	
    /**
     * register Protected for non instantiability
     */
	protected TInoNamespace(){}

	/**
	 * Get the prefix for the ino namespace
	 * 
	 * @return Prefix of the name
	 */
	public String getPrefix()
	{
		// Every TInoObject qualified name starts with this same prefix.
		return (PREFIX);
	}

	/**
	 * Get the URI for the ino namespace
	 * 
	 * @return Uri of the name
	 */
	public String getUri()
	{
		return (URI);
	}
}
