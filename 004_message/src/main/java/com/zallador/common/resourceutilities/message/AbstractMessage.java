/*
 * Turns the message parts a subclass returns from its abstract getters into a DOM element tree.
 * toXML() gets a new Document from one static DocumentBuilder that is created on first use and
 * shared. It then calls toXML(Document), which appends a "message" root and adds one child element
 * for each part that is not null. The explanation and action groups appear only when at least one
 * of their title or content is present. createElementWithText wraps a string in an element holding
 * one text node.
 */
package com.zallador.common.resourceutilities.message;

import com.zallador.common.instrumentation.contract.Postcondition;
import com.zallador.common.instrumentation.contract.Precondition;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class AbstractMessage implements Message, MessageConstants
{
  // Precondition settings
  private static final boolean PRE_CHECK = Precondition.isEnabled(AbstractMessage.class);

  // Postcondition settings
  private static final boolean POST_CHECK = Postcondition.isEnabled(AbstractMessage.class);

  /**
   * Shared by all instances and subclasses, and null until the first getDocumentBuilder call.
   */
  protected static DocumentBuilder documentBuilder = null;

  public Document toXML() throws ParserConfigurationException
  {
    // Each call builds a fresh Document, so separate calls never share a tree.
    Document document = getDocumentBuilder().newDocument();
    toXML(document);
    return (document);
  }

  public Element toXML(Document document)
  {
    Element messageElement = document.createElement("message");
    // A DOM Document may hold only one document element, so the document passed in must not
    // already have one.
    document.appendChild(messageElement);
    if (getMessageCode() != null)
    {
      // The code text is MessageCode.toString(), e.g. product "ABC", component "DE", severity
      // WARNING, number "0001" gives "ABCDEW0001".
      messageElement.appendChild(createElementWithText(document, "code", getMessageCode().toString()));
    }
    if (getMessageTitle() != null)
    {
      messageElement.appendChild(createElementWithText(document, "title", getMessageTitle()));
    }
    if (getMessageContent() != null)
    {
      messageElement.appendChild(createElementWithText(document, "content", getMessageContent()));
    }
    // Example: explanation title null and content "x" gives an explanation element with only a
    // content child, while both null gives no explanation element at all.
    if ((getExplanationTitle() != null) || (getExplanationContent() != null))
    {
      Element explanationElement = document.createElement("explanation");
      messageElement.appendChild(explanationElement);

      if (getExplanationTitle() != null)
      {
        explanationElement.appendChild(createElementWithText(document, "title", getExplanationTitle()));
      }
      if (getExplanationContent() != null)
      {
        explanationElement.appendChild(createElementWithText(document, "content",
                getExplanationContent()));
      }
    }
    if ((getActionTitle() != null) || (getActionContent() != null))
    {
      Element actionElement = document.createElement("action");
      messageElement.appendChild(actionElement);

      if (getActionTitle() != null)
      {
        actionElement.appendChild(createElementWithText(document, "title", getActionTitle()));
      }
      if (getActionContent() != null)
      {
        actionElement.appendChild(createElementWithText(document, "content", getActionContent()));
      }
    }
    if (getHelpID() != null)
    {
      messageElement.appendChild(createElementWithText(document, "help-id", getHelpID()));
    }
    // The returned element is also the document's root.
    return (messageElement);
  }

  protected static Element createElementWithText(Document document, String tagName, String text)
  {
    // These checks run only when preconditions are enabled for this class, so callers must keep
    // the non-null rules themselves.
    if (PRE_CHECK)
    {
      Precondition.check("Parameter 'document' must not be null", (document != null));
    }
    if (PRE_CHECK)
    {
      Precondition.check("Parameter 'tagName' must not be null", (tagName != null));
    }
    if (PRE_CHECK)
    {
      Precondition.check("Parameter 'text' must not be null", (text != null));
    }
    Element element = document.createElement(tagName);
    element.appendChild(document.createTextNode(text));
    return (element);
  }

  // lazily creates the shared document builder
  protected static DocumentBuilder getDocumentBuilder() throws ParserConfigurationException
  {
    // The factory keeps its default settings: no validation and no namespace awareness.
    if (documentBuilder == null)
    {
      DocumentBuilderFactory factory;
      factory = DocumentBuilderFactory.newInstance();
      documentBuilder = factory.newDocumentBuilder();
    }
    return (documentBuilder);
  }

  /**
   * The getters may return null, and toXML then leaves out the matching element.
   */
  public abstract String getActionContent();

  public abstract String getActionTitle();

  public abstract String getExplanationContent();

  public abstract String getExplanationTitle();

  public abstract String getMessageContent();

  public abstract MessageCode getMessageCode();

  public abstract String getMessageTitle();

  public abstract String getHelpID();
}
