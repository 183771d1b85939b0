package com.zallador.xtools.common.schematools.converterfromDTD;

import com.wutka.dtd.DTD;
import com.wutka.dtd.DTDAny;
import com.wutka.dtd.DTDAttlist;
import com.wutka.dtd.DTDAttribute;
import com.wutka.dtd.DTDCardinal;
import com.wutka.dtd.DTDChoice;
import com.wutka.dtd.DTDContainer;
import com.wutka.dtd.DTDDecl;
import com.wutka.dtd.DTDElement;
import com.wutka.dtd.DTDEmpty;
import com.wutka.dtd.DTDEnumeration;
import com.wutka.dtd.DTDItem;
import com.wutka.dtd.DTDMixed;
import com.wutka.dtd.DTDName;
import com.wutka.dtd.DTDNotationList;
import com.wutka.dtd.DTDParseException;
import com.wutka.dtd.DTDParser;
import com.wutka.dtd.DTDPCData;
import com.zallador.xtools.common.schematools.schemamodel.api.definitionLevel.DefinitionSchemaNavigator;
import com.zallador.xtools.common.schematools.schemamodel.api.definitionLevel.DefinitionSchemaTool;
import com.zallador.xtools.common.schematools.schemamodel.api.event.SchemaToolsEvent;
import com.zallador.xtools.common.schematools.schemamodel.api.event.SchemaToolsEventKeeper;
import com.zallador.xtools.common.schematools.schemamodel.navigator.definitionLevel.DefinitionSchemaNavigatorImpl;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Converts a DTD into a TSD schema: each element type becomes a global
 * xs:element, its content model a complex type of sequences, choices and
 * element references, and its attribute list declaration xs:attribute
 * declarations.
 */
public class Main
{
  private static final Namespace XS = DefinitionSchemaNavigatorImpl.XS;

  /** XML Schema types of the DTD's tokenized attribute types */
  private static final Map ATTRIBUTE_TYPES = new HashMap ();
  static {
    ATTRIBUTE_TYPES.put ("CDATA", "xs:string");
    String[] tokenized = { "ID", "IDREF", "IDREFS", "ENTITY", "ENTITIES", "NMTOKEN", "NMTOKENS" };
    for (int i = 0; i < tokenized.length; i++)
      ATTRIBUTE_TYPES.put (tokenized[i], "xs:" + tokenized[i]);
  }

  /**
   * Converts the DTD and makes it the schema of one doctype in a collection.
   * @param dtdURL where to read the DTD
   * @param schemaName the schema's name; null names it after the doctype
   * @param doctype an element type of the DTD
   * @return the TSD document, or null if the keeper got error events
   */
  public static String convert (
    String dtdURL, String collection, String schemaName, String doctype,
    SchemaToolsEventKeeper keeper
  ) {
    DefinitionSchemaNavigator schema = convert (dtdURL, keeper);
    if (!keeper.getEventList ().isEmpty ())
      return null;

    if (schema.getReferencedElementDefinition (doctype) == null) {
      keeper.addEvent (new SchemaToolsEvent (SchemaToolsEvent.UNKNOWN_DOCTYPE,
        new Object[] { doctype }, dtdURL, -1, -1));
      return null;
    }

    DefinitionSchemaTool tool = new DefinitionSchemaTool ();
    tool.createSchemaInfo (schema, collection, schemaName == null ? doctype : schemaName);
    tool.createDoctype (schema, doctype);
    return schema.toString ();
  }

  /**
   * Converts the DTD into a schema without schema information. Errors are
   * reported to the keeper; the schema then holds what could be converted,
   * nothing if the DTD could not be read.
   */
  public static DefinitionSchemaNavigator convert (String dtdURL, SchemaToolsEventKeeper keeper)
  {
    DefinitionSchemaNavigatorImpl schema = new DefinitionSchemaNavigatorImpl ();
    DTD dtd;
    try {
      dtd = new DTDParser (new URL (dtdURL)).parse ();
    }
    catch (DTDParseException e) {
      keeper.addEvent (new SchemaToolsEvent (SchemaToolsEvent.DTD_SYNTAX_ERROR,
        // the location is the event's: the parser's own prefix is left out
        new Object[] { e.getMessage ().replaceFirst ("^At line \\d+, column \\d+: ", "") },
        dtdURL, e.getLineNumber (), e.getColumn ()));
      return schema;
    }
    catch (IOException e) {
      keeper.addEvent (new SchemaToolsEvent (SchemaToolsEvent.DTD_NOT_READ,
        new Object[] { e.toString () }, dtdURL, -1, -1));
      return schema;
    }

    // element types in the order of declaration
    List elements = dtd.getItemsByType (DTDElement.class);
    Set declared = new HashSet ();
    for (Iterator i = elements.iterator (); i.hasNext ();)
      declared.add (((DTDElement) i.next ()).getName ());

    for (Iterator i = elements.iterator (); i.hasNext ();) {
      DTDElement element = (DTDElement) i.next ();
      schema.getSchemaElement ().addContent (
        convertElement (element, attributes (dtd, element.getName (), dtdURL, keeper),
                        declared, dtdURL, keeper));
    }

    if (elements.isEmpty ())
      keeper.addEvent (new SchemaToolsEvent (SchemaToolsEvent.NO_ELEMENTS,
        new Object[0], dtdURL, -1, -1));

    return schema;
  }

  /**
   * The attribute definitions of an element type, in the order of declaration.
   */
  private static Element[] attributes (
    DTD dtd, String elementName, String dtdURL, SchemaToolsEventKeeper keeper
  )
  {
    List result = new ArrayList ();
    Set names = new HashSet ();
    for (Iterator i = dtd.getItemsByType (DTDAttlist.class).iterator (); i.hasNext ();) {
      DTDAttlist attlist = (DTDAttlist) i.next ();
      if (!attlist.getName ().equals (elementName))
        continue;
      DTDAttribute[] attrs = attlist.getAttribute ();
      // of an attribute declared twice, the first declaration counts
      for (int a = 0; a < attrs.length; a++)
        if (names.add (attrs[a].getName ()))
          result.add (convertAttribute (attrs[a], elementName, dtdURL, keeper));
    }
    return (Element[]) result.toArray (new Element[result.size ()]);
  }

  /**
   * An element type declaration with its attributes.
   */
  private static Element convertElement (
    DTDElement element, Element[] attributes, Set declared, String dtdURL,
    SchemaToolsEventKeeper keeper
  ) {
    Element result = new Element ("element", XS);
    result.setAttribute ("name", element.getName ());
    DTDItem content = element.getContent ();

    // text only: a simple type, or simple content if there are attributes
    if (content instanceof DTDMixed && ((DTDMixed) content).getItems ().length == 1) {
      if (attributes.length == 0) {
        result.setAttribute ("type", "xs:string");
        return result;
      }
      Element extension = new Element ("extension", XS);
      extension.setAttribute ("base", "xs:string");
      addAll (extension, attributes);
      result.addContent (new Element ("complexType", XS).addContent (
        new Element ("simpleContent", XS).addContent (extension)));
      return result;
    }

    Element type = new Element ("complexType", XS);
    result.addContent (type);

    if (content instanceof DTDAny) {
      // any declared element, and text
      type.setAttribute ("mixed", "true");
      Element any = new Element ("any", XS);
      any.setAttribute ("minOccurs", "0");
      any.setAttribute ("maxOccurs", "unbounded");
      type.addContent (new Element ("sequence", XS).addContent (any));
    }
    else if (content instanceof DTDMixed) {
      // (#PCDATA|a|b)*: text and the named elements in any order
      type.setAttribute ("mixed", "true");
      Element choice = new Element ("choice", XS);
      choice.setAttribute ("minOccurs", "0");
      choice.setAttribute ("maxOccurs", "unbounded");
      DTDItem[] items = ((DTDMixed) content).getItems ();
      for (int i = 0; i < items.length; i++)
        if (!(items[i] instanceof DTDPCData))
          choice.addContent (convertParticle (items[i], element, declared, dtdURL, keeper));
      type.addContent (choice);
    }
    else if (!(content instanceof DTDEmpty)) {
      type.addContent (convertParticle (content, element, declared, dtdURL, keeper));
    }

    addAll (type, attributes);
    return result;
  }

  /**
   * A content particle: a sequence, choice or element reference with its
   * occurrence.
   */
  private static Element convertParticle (
    DTDItem item, DTDElement parent, Set declared, String dtdURL,
    SchemaToolsEventKeeper keeper
  ) {
    Element result;

    if (item instanceof DTDName) {
      String name = ((DTDName) item).getValue ();
      if (!declared.contains (name))
        keeper.addEvent (new SchemaToolsEvent (SchemaToolsEvent.UNDECLARED_ELEMENT,
          new Object[] { name, parent.getName () }, dtdURL, -1, -1));
      result = new Element ("element", XS);
      result.setAttribute ("ref", name);
    }
    else {
      result = new Element (item instanceof DTDChoice ? "choice" : "sequence", XS);
      DTDItem[] items = ((DTDContainer) item).getItems ();
      for (int i = 0; i < items.length; i++)
        result.addContent (convertParticle (items[i], parent, declared, dtdURL, keeper));
    }

    DTDCardinal cardinal = item.getCardinal ();
    if (DTDCardinal.OPTIONAL.equals (cardinal) || DTDCardinal.ZEROMANY.equals (cardinal))
      result.setAttribute ("minOccurs", "0");
    if (DTDCardinal.ZEROMANY.equals (cardinal) || DTDCardinal.ONEMANY.equals (cardinal))
      result.setAttribute ("maxOccurs", "unbounded");

    return result;
  }

  /**
   * An attribute definition: its type and its default declaration.
   */
  private static Element convertAttribute (
    DTDAttribute attribute, String elementName, String dtdURL, SchemaToolsEventKeeper keeper
  ) {
    Element result = new Element ("attribute", XS);
    result.setAttribute ("name", attribute.getName ());

    Object type = attribute.getType ();
    if (type instanceof String) {
      if (ATTRIBUTE_TYPES.containsKey (type))
        result.setAttribute ("type", (String) ATTRIBUTE_TYPES.get (type));
      else
        keeper.addEvent (new SchemaToolsEvent (SchemaToolsEvent.UNKNOWN_ATTRIBUTE_TYPE,
          new Object[] { type, attribute.getName (), elementName }, dtdURL, -1, -1));
    }
    else {
      // an enumeration or a notation type: the allowed values
      String[] values;
      Element restriction = new Element ("restriction", XS);
      if (type instanceof DTDEnumeration) {
        values = ((DTDEnumeration) type).getItems ();
        restriction.setAttribute ("base", "xs:NMTOKEN");
      }
      else {
        values = ((DTDNotationList) type).getItems ();
        restriction.setAttribute ("base", "xs:NOTATION");
      }
      for (int i = 0; i < values.length; i++) {
        Element enumeration = new Element ("enumeration", XS);
        enumeration.setAttribute ("value", values[i]);
        restriction.addContent (enumeration);
      }
      result.addContent (new Element ("simpleType", XS).addContent (restriction));
    }

    DTDDecl decl = attribute.getDecl ();
    if (DTDDecl.REQUIRED.equals (decl))
      result.setAttribute ("use", "required");
    else if (DTDDecl.FIXED.equals (decl))
      result.setAttribute ("fixed", attribute.getDefaultValue ());
    else if (DTDDecl.VALUE.equals (decl))
      result.setAttribute ("default", attribute.getDefaultValue ());

    return result;
  }

  private static void addAll (Element parent, Element[] children)
  {
    for (int i = 0; i < children.length; i++)
      parent.addContent (children[i]);
  }
}
