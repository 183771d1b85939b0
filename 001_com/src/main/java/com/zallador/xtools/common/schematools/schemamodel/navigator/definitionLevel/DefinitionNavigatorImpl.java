package com.zallador.xtools.common.schematools.schemamodel.navigator.definitionLevel;

import com.zallador.xtools.common.schematools.schemamodel.api.definitionLevel.DefinitionNavigator;
import com.zallador.xtools.common.schematools.schemamodel.api.nodeLevel.Attribute;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * A definition of a TSD schema, backed by its element in the schema tree.
 */
public class DefinitionNavigatorImpl
  implements DefinitionNavigator
{
  private Element definition;

  public DefinitionNavigatorImpl (Element definition)
  {
    this.definition = definition;
  }

  /**
   * The element in the schema tree.
   */
  public Element getElement ()
  {
    return definition;
  }

  public String getDefinitionName ()
  {
    return definition.getName ();
  }

  public Object getLogicalProperty (String property)
  {
    String value = definition.getAttributeValue (property);
    // the definition's own name, asked for as e.g. "doctypeName"
    if (value == null && property.equals (getDefinitionName () + "Name"))
      value = definition.getAttributeValue ("name");

    return value == null ? null : new Attribute (property, value);
  }

  public boolean hasChildren ()
  {
    return !definition.getChildren ().isEmpty ();
  }

  public List getAllChildren ()
  {
    return navigators (definition.getChildren ());
  }

  /**
   * Wraps a list of schema elements.
   */
  static List navigators (List elements)
  {
    List result = new ArrayList ();
    for (Iterator i = elements.iterator (); i.hasNext ();)
      result.add (new DefinitionNavigatorImpl ((Element) i.next ()));
    return result;
  }
}
