package com.zallador.xtools.common.schematools.schemamodel.api.nodeLevel;

/**
 * A property of a schema node as it is written in the schema: an XML attribute
 * with its name and value.
 */
public class Attribute
{
  private String name;
  private String value;

  public Attribute (String name, String value)
  {
    this.name = name;
    this.value = value;
  }

  /**
   * The value as written in the schema.
   */
  public String getValue ()
  {
    return value;
  }

  public String toString ()
  {
    return name + "=\"" + value + "\"";
  }
}
