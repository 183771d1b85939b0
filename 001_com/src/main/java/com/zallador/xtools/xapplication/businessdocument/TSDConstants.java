package com.zallador.xtools.xapplication.businessdocument;

/**
  * defines all constants for usage in TSD xml syntax
  */
public interface TSDConstants {

	/** schema specific string */ 
	public static final String ANNOTATION = "annotation";
	/** schema specific string */ 
	public static final String ANY = "any";
	/** schema specific string */ 
	public static final String APPINFO = "appinfo";
	/** schema specific string */ 
	public static final String ATTRIBUTE = "attribute";
	/** schema specific string */ 
	public static final String CHOICE = "choice";
	/** schema specific string */ 
	public static final String COMPLEX_TYPE = "complexType";
	/** schema specific string */
	public static final String ELEMENT = "element";
	/** schema specific string */
	public static final String ENUMERATION = "enumeration";
	/** schema specific string */ 
	public static final String EXTENSION = "extension";
	/** schema specific string */
	public static final String RESTRICTION = "restriction";
	/** schema specific string */
	public static final String SCHEMA = "schema";
	/** schema specific string */
	public static final String SEQUENCE = "sequence";
	/** schema specific string */
	public static final String SIMPLE_CONTENT = "simpleContent";
	/** schema specific string */
	public static final String SIMPLE_TYPE = "simpleType";
	/** schema specific string */
	
	public static final String NAME = "name";
	/** schema specific string */
	public static final String MAX_OCCURS = "maxOccurs";
	/** schema specific string */
	public static final String MIN_OCCURS = "minOccurs";
	/** schema specific string */
	public static final String REF = "ref";
	/** schema specific string */
	public static final String TYPE = "type";
	/** schema specific string */
	public static final String USE = "use";	
	/** schema specific string */
	public static final String VALUE = "value";
	/** schema specific string */
	public static final String DEFAULT = "default";
	/** schema specific string */
	public static final String FIXED = "fixed";

	/** schema specific string */
	public static final String TSD_COLLECTION = "collection";
	/** schema specific string */
	public static final String TSD_DOCTYPE = "doctype";
	/** schema specific string */
	public static final String TSD_SCHEMA_INFO = "schemaInfo";
	
}
