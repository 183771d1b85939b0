package com.zallador.xtools.common.schematools.schemamodel.api.event;

/**
 * A problem the schema tools found in a schema, with where it was found.
 */
public class SchemaToolsEvent
{
  /** message ids of the events */
  public static final String DTD_NOT_READ = "XSTSCE0100";
  public static final String DTD_SYNTAX_ERROR = "XSTSCE0101";
  public static final String NO_ELEMENTS = "XSTSCE0102";
  public static final String UNDECLARED_ELEMENT = "XSTSCE0103";
  public static final String UNKNOWN_ATTRIBUTE_TYPE = "XSTSCE0104";
  public static final String UNKNOWN_DOCTYPE = "XSTSCE0105";
  public static final String TSD_NOT_WELLFORMED = "XSTSCE0200";
  public static final String NOT_A_SCHEMA = "XSTSCE0201";

  private String messageId;
  private Object[] params;
  private String systemId;
  private int line;
  private int column;

  /**
   * @param messageId the message, one of the ids above
   * @param params the message's parameters
   * @param systemId the schema's URL
   * @param line the line, or -1 if unknown
   * @param column the column, or -1 if unknown
   */
  public SchemaToolsEvent (String messageId, Object[] params, String systemId, int line, int column)
  {
    this.messageId = messageId;
    this.params = params;
    this.systemId = systemId;
    this.line = line;
    this.column = column;
  }

  public String toConsoleString ()
  {
    return messageId + " " + java.util.Arrays.asList (params) + " " + systemId + ":" + line + ":" + column + "\n";
  }
}
