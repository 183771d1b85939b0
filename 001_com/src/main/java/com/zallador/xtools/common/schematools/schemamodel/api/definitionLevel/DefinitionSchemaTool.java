package com.zallador.xtools.common.schematools.schemamodel.api.definitionLevel;

import com.zallador.xtools.common.schematools.schemamodel.navigator.definitionLevel.DefinitionSchemaNavigatorImpl;

import org.jdom.Element;

/**
 * Edits the schema information of a schema.
 */
public class DefinitionSchemaTool
{
  /**
   * Gives the schema its name and collection: the xs:annotation/xs:appinfo/
   * tsd:schemaInfo first in the schema is created if missing; doctypes
   * already declared there are kept.
   */
  public void createSchemaInfo (
    DefinitionSchemaNavigator schema, String collection, String schemaName
  ) {
    DefinitionSchemaNavigatorImpl impl = (DefinitionSchemaNavigatorImpl) schema;
    Element info = impl.getSchemaInfoElement ();

    if (info == null) {
      Element root = impl.getSchemaElement ();
      Element annotation = root.getChild ("annotation", DefinitionSchemaNavigatorImpl.XS);
      if (annotation == null) {
        annotation = new Element ("annotation", DefinitionSchemaNavigatorImpl.XS);
        root.getChildren ().add (0, annotation);
      }
      Element appinfo = annotation.getChild ("appinfo", DefinitionSchemaNavigatorImpl.XS);
      if (appinfo == null) {
        appinfo = new Element ("appinfo", DefinitionSchemaNavigatorImpl.XS);
        annotation.addContent (appinfo);
      }
      info = new Element ("schemaInfo", DefinitionSchemaNavigatorImpl.TSD);
      appinfo.addContent (info);
    }

    info.setAttribute ("name", schemaName);

    // the collection comes first, before the doctypes
    info.removeChildren ("collection", DefinitionSchemaNavigatorImpl.TSD);
    Element coll = new Element ("collection", DefinitionSchemaNavigatorImpl.TSD);
    coll.setAttribute ("name", collection);
    info.getChildren ().add (0, coll);
  }

  /**
   * Declares the element of that name a doctype of the schema. The schema
   * information must exist (createSchemaInfo).
   */
  public void createDoctype (DefinitionSchemaNavigator schema, String doctype)
  {
    Element info = ((DefinitionSchemaNavigatorImpl) schema).getSchemaInfoElement ();
    Element element = new Element ("doctype", DefinitionSchemaNavigatorImpl.TSD);
    element.setAttribute ("name", doctype);
    info.addContent (element);
  }
}
