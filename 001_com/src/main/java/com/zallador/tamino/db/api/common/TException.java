package com.zallador.tamino.db.api.common;

import com.zallador.common.resourceutilities.message.AbstractDetailedMessage;
import com.zallador.common.resourceutilities.message.ResourceMessage;
import com.zallador.tamino.db.api.message.TResourceId;
import com.zallador.tamino.db.api.objectModel.dom.TDOMWriter;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Represents the generic base exception for the Tamino Java API.
 *
 * <p/>
 * The different types of exceptions thrown by the Tamino Java API are modeled as subclasses of the
 * TException class, and they all have a distinct name that reflects the specific reason for the error.
 * Subclasses of another exception class represent a more specific reason for the error.
 *
 * <p/>
 * All new defined Exceptions should extend one of TException subclasses.
 *
 * <p/>
 * An object of class TException has all the properties and methods of Exception and Throwable. <br/>
 * In particular, an exception object provides two different ways to determine the specific cause for the error:
 * the return value of getMessage() gives a detailed description of the reason, whereas the class name of the exception object can be examined.
 *
 */
public class TException extends Exception  {

  /**   Creates a TException. */
  public TException()                                           { super();}

  /**
   * Creates a TException.
   *
   * @param msg Text desicribing the exception.
   */
  public TException(String msg)                                 { super(msg); }

  /**
   * Creates a TException using a Resource message.
   *
   * @param resourceId Detailed message describing the exception.
   */
  public TException(TResourceId resourceId) {
    // The superclass message is the resolved message content, so getMessage still works for
    // exceptions built from a resource id.
    super(resourceId.getResourceMessage().getMessageContent());
    thisResourceMessage = resourceId.getResourceMessage();
  }

  /**
   * Creates a TException.
   *
   * @param msg Text desicribing the exception.
   * @param  nestedException Exceptions causes this exception.
   */
  public TException(String msg, Exception nestedException)                     { super(msg); thisCause = nestedException; }

  /**
   * Creates a TException.
   *
   * @param resourceId Detailed message describing the exception.
   * @param  nestedException Exceptions causes this exception.
   */
  public TException(TResourceId resourceId, Exception nestedException)
  {
    super(resourceId.getResourceMessage().getMessageContent());
    thisCause = nestedException;
    thisResourceMessage = resourceId.getResourceMessage();
  }

  /**
   * Creates a TException.
   *
   * @param nestedException Exceptions causes this exception.
   */
  public TException(Exception nestedException)                                 { thisCause = nestedException; }

  /**
   * Gets message code.
   *
   * @return Message code for this exception.
   */
  public String getMessageCode() {
    // "?" marks exceptions created without a resource message, e.g. from a plain string.
    if (thisResourceMessage != null)
      return thisResourceMessage.getMessageCode().toString();
    return "?";
  }

  /**
   * Gets message content.
   *
   * @return Message content for this exception.
   */
  public String getMessageContent() {
    if (thisResourceMessage != null)
      return thisResourceMessage.getMessageContent();
    return "?";
  }


  /**
   * Gets Exception as XML.
   *
   * @return Exception message as XML document
   */
  public synchronized String getXMLMessage()
  {
    String strValue = null;
    try
    {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      DocumentBuilder builder = factory.newDocumentBuilder();
      Document document = builder.newDocument();
      Element element = getXMLMessage(document);
      document.appendChild(element);

      StringWriter strWriter = new StringWriter();
      TDOMWriter  writer = new TDOMWriter();
      writer.write(document, strWriter);
      strValue = strWriter.toString();
    } catch (ParserConfigurationException pce) {
      strValue = "Error building the XML exception output. Retrieved a " + "ParserConfigurationException: " + pce;
    } catch (IOException ioe) {
      strValue = "Error building the XML exception output. Retrieved a " + "IOException: " + ioe;
    }
    return strValue;
  }

  /**
   * Element layout: exception(name, tag) containing message, stacktrace, and an optional nested
   * exception element. Subclasses override this to extend it.
   */
  protected Element getXMLMessage(Document theDocument) {
    Element retValue = theDocument.createElement("exception");
    retValue.setAttribute("name", this.getClass().getName());
    // The tag attribute always carries the constant CVS_NAME string.
    retValue.setAttribute("tag", CVS_NAME);
    retValue.appendChild(getXMLMessageContent(theDocument));
    retValue.appendChild(getXMLStacktrace(this, theDocument));
    Element nestedMessage = getXMLNestedException(theDocument);
    if (nestedMessage != null) {
      retValue.appendChild(nestedMessage);
    }
    return retValue;
  }

  private Element getXMLMessageContent(Document theDocument) {
    Element retValue = theDocument.createElement("message");
    if (thisResourceMessage != null) {
      // The cast requires the stored resource message to be an AbstractDetailedMessage, or a
      // ClassCastException is thrown.
      retValue.appendChild(((AbstractDetailedMessage)thisResourceMessage).toXML(theDocument));
    } else if(super.getMessage() != null) {
      Element message = theDocument.createElement("text");
      message.appendChild(theDocument.createTextNode(super.getMessage()));
      retValue.appendChild(message);
    }

    // Hook for subclasses; the null returned by default adds nothing.
    Element additional = getAdditionalXMLMessageContent(theDocument);
    if (additional != null) {
      retValue.appendChild(additional);
    }
    return retValue;
  }

  protected Element getAdditionalXMLMessageContent(Document theDocument) {
    return null;
  }

  private Element getXMLStacktrace(Throwable theThrowable, Document theDocument) {
    Element retValue = theDocument.createElement("stacktrace");
    // Each "at " line of the printed stacktrace becomes an <at> element.
    try {
      StringWriter stringWriter = new StringWriter();
      PrintWriter printWriter = new PrintWriter(stringWriter);
      theThrowable.printStackTrace(printWriter);
      String stacktrace = stringWriter.toString();
      int index = 0;
      int lastIndex = 0;
      // Each match takes the text from after "at " up to the character before the next newline, or
      // before the next ')' if no newline follows. The loop stops once neither is found.
      while ((index = stacktrace.indexOf("at ", lastIndex)) != -1 && lastIndex != -1) {
        lastIndex = stacktrace.indexOf('\n', index + 1);
        lastIndex = (lastIndex != -1) ? lastIndex : stacktrace.indexOf(')', index + 1);
        Element entry = theDocument.createElement("at");
        retValue.appendChild(entry);
        // For "\tat a.B.c(B.java:5)\n" the entry text is "a.B.c(B.java:5)", without a trailing
        // carriage return. An empty or inverted range gives an empty entry.
        String text = (index + 3 < lastIndex) ? stacktrace.substring(index + 3, lastIndex) : "";
        if (text.endsWith("\r"))
          text = text.substring(0, text.length() - 1);
        entry.appendChild(theDocument.createTextNode(text));
      }
    } catch (Throwable err) {
      retValue.appendChild(theDocument.createTextNode(" Warning! Could not retrieve the stacktrace because of " + err));
    }
    return retValue;
  }

  private Element getXMLNestedException(Document theDocument) {
    if (thisCause == null) return null;

    // A TException cause gets the full layout recursively, so the whole chain of TExceptions is
    // nested in the XML.
    if (thisCause instanceof TException)
    {
      return ((TException) thisCause).getXMLMessage(theDocument);
    }
    else
    {
      Element retValue = theDocument.createElement("exception");
      retValue.setAttribute("name", thisCause.getClass().getName());

      Element message       = theDocument.createElement("message");
      Element messageText   = theDocument.createElement("text");
      Element stacktrace    = getXMLStacktrace(thisCause, theDocument);

      // Routed through TString.stringize so a cause with a null message still gets a text node.
      messageText.appendChild(theDocument.createTextNode(TString.stringize(thisCause.getMessage())));
      message.appendChild(messageText);
      retValue.appendChild(message);
      retValue.appendChild(stacktrace);
      return retValue;
    }
  }

  /**
   * Returns the Resource Key if any.
   *
   * @return Resource message. Returns <code>null</code> if no Resource message was set.
   */
  public ResourceMessage getResourceMessage() {
    return thisResourceMessage;
  }

  /**
   * Gets the message.
   *
   * @return Message for this exception. If a nested exception is set, its message will also be returned.
   */
  public String getMessage() {
    // With a cause, both messages are combined, e.g. "Failed\nNestedException:timeout". Without
    // one, a null message goes through TString.stringize.
    if (thisCause != null) {
      String messg = "";
      if (super.getMessage() != null) {
        messg += super.getMessage() + "\n";
      }
      messg += (thisCause.getMessage() != null)
             ? "NestedException:" + thisCause.getMessage()
             : "NestedException without message!";

      return messg;
    }

    return TString.stringize(super.getMessage());
  }


  /**
   * Determines that this exception has a nested exception.
   *
   * @return <code>true</code> if this exception has a nested exception, and <code>false</code> otherwise.
   */
  public boolean hasNestedException()  {
    return hasCause();
  }

  /**
   * Determines that this exception has a cause.
   *
   * @return <code>true</code> if this exception has a cause, and
   *                                                       <code>false</code> otherwise.
   */
  public boolean hasCause()  {
		return thisCause != null;
	}

  /**
   * Returns the nested (source) exception.
   * If no nested exception is set, <code>null</code> will be returned.
   *
   * @return the nested (source) exception.
   *
   * @see #getCause()
   */
  public Exception getNestedException() {
    // The cast holds because thisCause is declared as Exception.
    return (Exception)getCause();
  }

  /**
   * Returns the cause (source)exception.
   * If no cause exception is set, <code>null</code> will be returned.
   *
   * @return The nested (source) exception.
   */
  public Throwable getCause() {
		return thisCause;
	}

  /**
   * Returns the deepest nested (source)exception.
   * If no nested exception is set, <code>null</code> will be returned.
   *
   * @return The deeps nested (source) exception.
   *
   * @see #getRootCause()
   */
  public Exception getDeepestException() {
    return (Exception)getRootCause();
  }

  /**
   * Returns the root cause (source)exception.
   * If no cause exception is set, <code>null</code> will be returned.
   *
   * @return the root cause (source) exception.
   */
  public Throwable getRootCause() {
    // Recursion follows TException causes and stops at the first non-TException cause, or at a
    // TException that has no cause.
    if (thisCause != null) {
      if ((thisCause instanceof TException) && ((TException)thisCause).getCause() != null) {
        return ((TException)thisCause).getRootCause();
      }
      return thisCause;
    }
    return null;
  }

  /**
   * Returns the deepest nested TException object.
   * The same functionality as {@link #getRootTCause} - just a more meaning full name for accessing that functionality, 
   *
   * @return the deepest TException object of the exception chain, starting at this exception object.
   */
  public TException getDeepestTException() { return getRootTCause(); }

  /**
   * Returns the TException object, which is the cause for this exception.
   *
   * @return the TException object, which is the cause for this exception. If there is no other TException object within the exception chain, this exception will be returned.
   */
  public TException getRootTCause()
  {
    // A non-TException cause ends the search, so this exception itself is returned.
    if ( thisCause != null && (thisCause instanceof TException) )
    {
      return ((TException)thisCause).getDeepestTException();
    }

    return this;
  }

  /**
   * Prints the exception stacktrace to stderr.
   *
   */
  public void printStackTrace() {
    // When a cause exists only its stack trace is printed, not this exception's own.
    if (thisCause != null) {
      System.err.println("Nested Exception (" + thisCause.getClass().getName() + ") stacktrace:\n");
      thisCause.printStackTrace();
    }
    else {super.printStackTrace();}
  }

  public String toXMLString() {
    return getXMLMessage();
   }

  public String toString() {
    // toString gives the message only, without the class name.
    return getMessage();
  }

  /** Resource message describing this exception. */
  private ResourceMessage thisResourceMessage = null;

  /** Source exception. */
  private Exception thisCause = null;

  /** CVS name */
  private static final String CVS_NAME  = "$Name: JavaTaminoAPI_2_1_0_26 $";

}
