package com.zallador.xtools.common.schematools.schemamodel.api.definitionLevel;

import java.util.List;

/**
 * Navigates a whole schema. toString() returns the schema as a TSD document.
 */
public interface DefinitionSchemaNavigator
{
  /**
   * The global element declaration of this name, which other declarations can
   * reference, or null if there is none.
   */
  public DefinitionNavigator getReferencedElementDefinition (String name);

  /**
   * The schema information (collection and doctypes), or null if the schema
   * has none yet.
   */
  public DefinitionNavigator getSchemaDefinition ();

  /**
   * The global element declarations in schema order, as DefinitionNavigator
   * objects.
   */
  public List getTopLevelElementDefinitions ();
}
