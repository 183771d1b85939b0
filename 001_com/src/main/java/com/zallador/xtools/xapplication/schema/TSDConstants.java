package com.zallador.xtools.xapplication.schema;

/**
 * A constants interface that is used to encapsulate the used XML elements.
 * All the elements are in no namespace and therefore the namespace URI is not stored.
 */
public interface TSDConstants
{
	// generic constants
    public final static String ANNOTATION = "annotation";
    /**
     * Values are bare local names without prefix, as no namespace URI is stored with them.
     */
    public final static String ANY = "any";
    public final static String APPINFO = "appinfo";
    public final static String ATTRIBUTE = "attribute";
    public final static String CHOICE = "choice";
    public final static String COMPLEX_TYPE = "complexType";
    public final static String ELEMENT = "element";
    public final static String ENUMERATION = "enumeration";
    public final static String EXTENSION = "extension";
    public final static String RESTRICTION = "restriction";
    public final static String SCHEMA = "schema";
    public final static String SEQUENCE = "sequence";
    public final static String SIMPLE_CONTENT = "simpleContent";
    public final static String SIMPLE_TYPE = "simpleType";

    // generic attributes
    public final static String NAME = "name";
    /**
     * In XML Schema, minOccurs and maxOccurs default to 1 when absent, which is the 1..1 case
     * tested by the schema path code.
     */
    public final static String MAX_OCCURS = "maxOccurs";
    public final static String MIN_OCCURS = "minOccurs";
    public final static String REF = "ref";
    public final static String TYPE = "type";
    public final static String USE = "use";
    public final static String VALUE = "value";
    /**
     * XML Schema does not allow default and fixed together on one declaration.
     */
    public final static String DEFAULT = "default";
    public final static String FIXED = "fixed";
	
    // TSD specific items
    
    /** collection */
    public final static String TSD_COLLECTION =  "collection";

    /** doctype */
    public final static String TSD_DOCTYPE =  "doctype";

    /** schemaInfo */
    public final static String TSD_SCHEMA_INFO =  "schemaInfo";

}
