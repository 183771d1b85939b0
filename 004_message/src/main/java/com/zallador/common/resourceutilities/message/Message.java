package com.zallador.common.resourceutilities.message;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A message with a code, a title and content, an explanation, an action and a help id, as a message
 * bundle holds it for one message id.
 */
public interface Message
{
  public MessageCode getMessageCode();

  public String getMessageTitle();

  public String getMessageContent();

  public String getExplanationTitle();

  public String getExplanationContent();

  public String getActionTitle();

  public String getActionContent();

  public String getHelpID();

  public Document toXML() throws ParserConfigurationException;

  public Element toXML(Document document);
}
