package com.zallador.xtools.common.schematools.schemamodel.api.definitionLevel;

import java.util.List;

/**
 * Navigates one definition of a schema: a schema component such as an element
 * declaration, or a part of the schema information such as a doctype.
 */
public interface DefinitionNavigator
{
  /**
   * The kind of definition, e.g. "element", "schemaInfo", "collection", "doctype".
   */
  public String getDefinitionName ();

  /**
   * A property of this definition as an
   * {@link com.zallador.xtools.common.schematools.schemamodel.api.nodeLevel.Attribute},
   * or null if the definition does not have it. The definition's own name is
   * also its "&lt;definition&gt;Name" property, e.g. "doctypeName" of a doctype.
   */
  public Object getLogicalProperty (String property);

  public boolean hasChildren ();

  /**
   * The child definitions in schema order, as DefinitionNavigator objects.
   */
  public List getAllChildren ();
}
