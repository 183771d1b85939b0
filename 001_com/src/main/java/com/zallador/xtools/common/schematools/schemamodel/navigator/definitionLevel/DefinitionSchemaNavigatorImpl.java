package com.zallador.xtools.common.schematools.schemamodel.navigator.definitionLevel;

import com.zallador.xtools.common.schematools.schemamodel.api.definitionLevel.DefinitionNavigator;
import com.zallador.xtools.common.schematools.schemamodel.api.definitionLevel.DefinitionSchemaNavigator;
import com.zallador.xtools.common.schematools.schemamodel.api.event.SchemaToolsEvent;
import com.zallador.xtools.common.schematools.schemamodel.api.event.SchemaToolsEventKeeper;

import java.util.Iterator;
import java.util.List;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.xml.sax.InputSource;

/**
 * A TSD schema held as a JDOM tree: an xs:schema whose
 * xs:annotation/xs:appinfo/tsd:schemaInfo names the collection and the
 * doctypes.
 */
public class DefinitionSchemaNavigatorImpl
  implements DefinitionSchemaNavigator
{
  /** XML Schema namespace */
  public static final Namespace XS =
    Namespace.getNamespace ("xs", "http://www.w3.org/2001/XMLSchema");
  /** TSD namespace */
  public static final Namespace TSD =
    Namespace.getNamespace ("tsd", "http://namespaces.zallador.com/tamino/TaminoSchemaDefinition");

  private Element schema;

  /**
   * @param schema the xs:schema element
   */
  public DefinitionSchemaNavigatorImpl (Element schema)
  {
    this.schema = schema;
  }

  /**
   * An empty schema.
   */
  public DefinitionSchemaNavigatorImpl ()
  {
    this (new Element ("schema", XS));
    schema.addNamespaceDeclaration (TSD);
  }

  /**
   * Reads a TSD schema. Problems are reported to the keeper; the schema
   * returned then is empty.
   */
  public static DefinitionSchemaNavigator createDefinitionSchemaNavigator (
    InputSource in, SchemaToolsEventKeeper keeper
  ) {
    Element root;
    try {
      root = new SAXBuilder ().build (in).getRootElement ();
    }
    catch (JDOMException e) {
      keeper.addEvent (new SchemaToolsEvent (SchemaToolsEvent.TSD_NOT_WELLFORMED,
        new Object[] { e.getMessage () }, in.getSystemId (), -1, -1));
      return new DefinitionSchemaNavigatorImpl ();
    }

    if (!root.getName ().equals ("schema") || !XS.getURI ().equals (root.getNamespaceURI ())) {
      keeper.addEvent (new SchemaToolsEvent (SchemaToolsEvent.NOT_A_SCHEMA,
        new Object[] { root.getQualifiedName () }, in.getSystemId (), -1, -1));
      return new DefinitionSchemaNavigatorImpl ();
    }

    return new DefinitionSchemaNavigatorImpl (root);
  }

  /**
   * The xs:schema element.
   */
  public Element getSchemaElement ()
  {
    return schema;
  }

  /**
   * The tsd:schemaInfo element, or null.
   */
  public Element getSchemaInfoElement ()
  {
    Element annotation = schema.getChild ("annotation", XS);
    if (annotation == null)
      return null;
    Element appinfo = annotation.getChild ("appinfo", XS);
    if (appinfo == null)
      return null;
    return appinfo.getChild ("schemaInfo", TSD);
  }

  public DefinitionNavigator getReferencedElementDefinition (String name)
  {
    for (Iterator i = schema.getChildren ("element", XS).iterator (); i.hasNext ();) {
      Element element = (Element) i.next ();
      if (name.equals (element.getAttributeValue ("name")))
        return new DefinitionNavigatorImpl (element);
    }
    return null;
  }

  public DefinitionNavigator getSchemaDefinition ()
  {
    Element info = getSchemaInfoElement ();
    return info == null ? null : new DefinitionNavigatorImpl (info);
  }

  public List getTopLevelElementDefinitions ()
  {
    return DefinitionNavigatorImpl.navigators (schema.getChildren ("element", XS));
  }

  /**
   * The schema as a TSD document.
   */
  public String toString ()
  {
    XMLOutputter out = new XMLOutputter ("  ", true);
    // the indentation of a schema that was read is replaced
    out.setTrimText (true);
    return out.outputString (schema);
  }
}
