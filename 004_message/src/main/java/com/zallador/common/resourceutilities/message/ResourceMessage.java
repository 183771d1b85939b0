package com.zallador.common.resourceutilities.message;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A message read from a message resource bundle for one message id. The bundle holds the content
 * under the id and the other parts under id_TITLE, id_EXPLANATION_TITLE, id_EXPLANATION,
 * id_ACTION_TITLE, id_ACTION and id_HELP_ID (see {@link XMLMessageResourceBundle}). Parameters, if
 * given, are put into the content with {@link MessageFormat}.
 */
public class ResourceMessage extends AbstractMessage implements DetailedMessage
{
  private final ResourceBundle bundle;
  private final String id;
  private final String content;

  public ResourceMessage(ResourceBundle bundle, String id) throws MessageRetrieveException
  {
    this(bundle, id, null);
  }

  public ResourceMessage(ResourceBundle bundle, String id, Object[] params) throws MessageRetrieveException
  {
    this.bundle = bundle;
    this.id = id;
    String text = get("");
    if (text == null)
    {
      throw new MessageRetrieveException("Message '" + id + "' not found");
    }
    this.content = (params == null) ? text : MessageFormat.format(text, params);
  }

  private String get(String suffix)
  {
    try
    {
      return (bundle == null) ? null : bundle.getString(id + suffix);
    }
    catch (MissingResourceException e)
    {
      return null;
    }
  }

  public MessageCode getMessageCode()
  {
    return new MessageCode(id);
  }

  public String getMessageTitle()
  {
    return get("_TITLE");
  }

  public String getMessageContent()
  {
    return content;
  }

  public String getExplanationTitle()
  {
    return get("_EXPLANATION_TITLE");
  }

  public String getExplanationContent()
  {
    return get("_EXPLANATION");
  }

  public String getActionTitle()
  {
    return get("_ACTION_TITLE");
  }

  public String getActionContent()
  {
    return get("_ACTION");
  }

  public String getHelpID()
  {
    return get("_HELP_ID");
  }
}
