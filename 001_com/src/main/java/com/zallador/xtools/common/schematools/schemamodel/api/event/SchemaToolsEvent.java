package com.zallador.xtools.common.schematools.schemamodel.api.event;

import com.zallador.common.resourceutilities.message.DetailedMessage;
import com.zallador.common.resourceutilities.message.MessageRetrieveException;
import com.zallador.common.resourceutilities.message.ResourceMessage;
import com.zallador.common.resourceutilities.message.XMLMessageResourceBundle;

import java.util.ResourceBundle;

/**
 * A problem the schema tools found in a schema, with where it was found. Its
 * message comes from the message bundle SchemaToolsMessages.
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

  private static final String BUNDLE = "com.zallador.xtools.common.schematools.SchemaToolsMessages";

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

  /**
   * The message of this event.
   * @param withLocation whether the text tells where the problem was found
   */
  public DetailedMessage getMessage (boolean withLocation)
  {
    // the location is the last parameter of each text
    Object[] all = new Object[params.length + 1];
    System.arraycopy (params, 0, all, 0, params.length);
    all[params.length] = withLocation ? location () : "";

    ResourceBundle bundle = XMLMessageResourceBundle.getBundle (BUNDLE, null, (ClassLoader) null);
    try {
      return new ResourceMessage (bundle, messageId, all);
    }
    catch (MessageRetrieveException e) {
      throw new IllegalStateException (e.getMessage ());
    }
  }

  private String location ()
  {
    String result = systemId == null ? "" : systemId;
    if (line >= 0)
      result += (systemId == null ? "" : ", ") + "line " + line + ", column " + column;
    return result.length () == 0 ? "" : " (" + result + ")";
  }

  /**
   * The message with its location, as a line of text.
   */
  public String toConsoleString ()
  {
    return getMessage (true).getMessageContent () + "\n";
  }
}
