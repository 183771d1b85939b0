package com.zallador.tamino.db.api.common;

import com.zallador.common.resourceutilities.message.Message;
import com.zallador.common.resourceutilities.message.ResourceMessage;
import com.zallador.tamino.db.api.message.TResourceId;
import com.zallador.tamino.db.api.objectModel.dom.TDOMWriter;

import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Top class for all fatal exceptions. Constructing a TException can be done by providing a 
 * Message, a String or another exception
 */
public class TException extends Exception {


    /**
     * Empty constructor.
     */
    public TException() {
        super();
    }


    /**
     * Message constructor.
     */
    public TException(String message) {
        super(message);
    }


    /**
     * Throwable (exception or error) constructor.
     */
    public TException(String message, Throwable cause) {
        // The cause is held in thisCause, not passed to Exception; getCause, getMessage and
        // printStackTrace are overridden to use this field.
        super(message);
        this.thisCause = cause;
    }


    /**
     * Message constructor.
     */
    public TException(TResourceId resourceId) {
        // Storing the resource message lets getMessageCode and getXMLMessage report the real code
        // instead of "?".
        super(resourceId.getResourceMessage().getMessageContent());
        this.thisMessage = resourceId.getResourceMessage();
    }


    /**
     * Message constructor.
     */
    public TException(TResourceId resourceId, Throwable cause) {
        super(resourceId.getResourceMessage().getMessageContent());
        this.thisCause = cause;
        this.thisMessage = resourceId.getResourceMessage();
    }


    /**
     * Exception constructor.
     */
    public TException(Throwable cause) {
        // There is no own message here, so getMessage is built entirely from the cause.
        super();
        this.thisCause = cause;
    }


    public String getMessageCode() {
        // Returns "?" for exceptions not built from a TResourceId.
        return (thisMessage != null ? thisMessage.getMessageCode().toString() : "?");
    }


    public String getMessageContent() {
        return (thisMessage != null ? thisMessage.getMessageContent() : "?");
    }

     /**
     * Retrieve the message for this TException represented as an XML message. The XML message should conform against the schema "tamexceptions.xsd".<br>
     * Example (very short):
     * <pre>
     * &lt;exception name="com.zallador.tamino.db.*TException"&gt;
     *   &lt;message&gt;
     *     &lt;messageCode number="21" type="C" owningLayer="API"/&gt;
     *     &lt;messageContent&gt;The policyID points to a policy with status //discarded. No policy changes can be made.&lt;/messageContent&gt;
     *   &lt;/message&gt;
     *   &lt;stacktrace&gt;
     *     &lt;at&gt;com.zallador.tamino.db.api.accessor......&lt;/&gt;
     *   &lt;/stacktrace.gt;
     *   &lt;exception name="java.sql.SQLException"&gt;
     *     &lt;message&gt;&lt;text&gt;Explaination&lt;/text.gt;
     *     &lt;stacktrace&gt;&lt;/&gt;
     *   &lt;/exception&gt;
     * &lt;/exception&gt;
     * </pre>
     * @see com.zallador.common.resourceutilities.message.Message#toXML
     */
    public synchronized String getXMLMessage() {

        String xmlStringResult = null;

        try {
            // Failures while building the XML are returned as text in the result string, not
            // thrown.
            DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document document = documentBuilder.newDocument();
            document.appendChild(getXMLMessage(document));

            TDOMWriter domWriter = new TDOMWriter();
            StringWriter stringWriter = new StringWriter();
            domWriter.write(document, stringWriter);

            xmlStringResult = stringWriter.toString();
        } catch (final ParserConfigurationException e) {
            xmlStringResult = "Error building the XML exception output. Retrieved a ParserConfigurationException: " + e;
        } catch (final IOException ie)
        {
            xmlStringResult = "Error building the XML exception output. Retrieved a IOException: " + ie;
        } 

        return xmlStringResult;

    }

    /**
     * Retrieve the message for this TException represented as an XML document according to schema tamexceptions.xsd
     * @return Element a XML element representing this TException.
     */
    protected Element getXMLMessage(final Document document)
    {
        Element resultElement = document.createElement("exception");
        resultElement.setAttribute("name", this.getClass().getName());
        // The tag attribute carries CVS_NAME, the same value printed in the nested stack trace
        // header.
        resultElement.setAttribute("tag", CVS_NAME);
        resultElement.appendChild(getXMLMessageContent(document));
        resultElement.appendChild(getXMLStacktrace(this, document));

        // TException causes recurse through getXMLMessage, so a whole chain becomes nested
        // exception elements.
        Element nestedExceptionResultElement = getXMLNestedException(document);
        if (nestedExceptionResultElement != null)
        {
            resultElement.appendChild(nestedExceptionResultElement);
        }
        return resultElement;
    }


    /**
     * Generates XML elements for the exception message information
     */
    private Element getXMLMessageContent(final Document document)
    {
        Element resultElement = document.createElement("message");
        // A resource message takes precedence; getMessage text is used only when no resource
        // message exists.
        if (thisMessage != null)
        {
            //generate message information as represented by tamexceptions.xsd
            resultElement.appendChild(thisMessage.toXML(document));
        }
        else
        {
            //use standard getMessage method to generate at least some message information
            if(super.getMessage() != null)
            {
                Element subResultElement = document.createElement("text");

                //Append text to xml document; no translation of illegal xml chars should be needed, because appendChild(Text) does this itself
                subResultElement.appendChild(document.createTextNode(super.getMessage()));

                resultElement.appendChild(subResultElement);
            }
        }
        // Hook for subclasses; TAccessFailureException adds return value, code, text and line
        // here.
        Element additionalMessageElement = getAdditionalXMLMessageContent(document);
        if (additionalMessageElement != null) {
            resultElement.appendChild(additionalMessageElement);
        }
        return resultElement;
    }


    /**
     * Additional XML message content, defaults to no content
     */
    protected Element getAdditionalXMLMessageContent(Document document) {
        return null;
    }


    /**
     * Generates XML elements for the exception stack trace information
     */
    private Element getXMLStacktrace(final Throwable throwable, final Document document)
    {
        Element resultElement = document.createElement("stacktrace");
        try
        {
            StringWriter stringWriter = new StringWriter();
            // The flag makes printStackTrace print this throwable's own frames instead of
            // delegating to the cause. Holding the lock on this keeps concurrent printStackTrace
            // calls, which also lock this, from seeing the flag set.
            synchronized(this) {
                originalStackTraceRequiered = true;
                throwable.printStackTrace(new PrintWriter(stringWriter));
                originalStackTraceRequiered = false;
            }
            String stackTrace = stringWriter.toString();
            //produce stack trace elements
            int startPos = 0;
            int endPos = 0;

            // Each "at " occurrence starts one element. The walk stops when no "at " remains or
            // when neither a newline nor ')' was found after the last one.
            while (((startPos = stackTrace.indexOf("at ", endPos)) != -1 ) && (endPos != -1)){
                endPos = stackTrace.indexOf( '\n', startPos + 1);

                // The last frame may have no trailing newline, so the closing ')' serves as the
                // end instead.
                endPos = (endPos != -1 ? endPos : stackTrace.indexOf( ')', startPos + 1));                

                Element subResultElement = document.createElement("at");
                resultElement.appendChild(subResultElement);

                // The text begins after "at " and ends before endPos, without a trailing carriage
                // return; too short a span yields "".
                String stacktraceLineText = (((startPos+3) < endPos) ?  stackTrace.substring( startPos + 3, endPos ) : "");
                if (stacktraceLineText.endsWith("\r")) {
                    stacktraceLineText = stacktraceLineText.substring(0, stacktraceLineText.length() - 1);
                }

                //Append text to xml document; no translation of illegal xml chars should be needed, because appendChild(Text) does this itself
                subResultElement.appendChild(document.createTextNode(stacktraceLineText));
            }
        }
        catch(final Throwable thr)
        {   // Append exception info to xml document; no translation of illegal xml chars should be needed, because appendChild(Text) does this itself
            // Any failure while capturing the trace is recorded as text inside the stacktrace
            // element instead of propagating.
            resultElement.appendChild(document.createTextNode(" Warning! Could not retrieve the stacktrace because of " + thr));
        }
        return resultElement;
    }


    /**
     * Generates XML elements for the nested exception and its cause.
     * @see #getXMLMessage
     */
    private Element getXMLNestedException(final Document document)
    {
        if(thisCause != null)
        {
            Element nestedExceptionElement;
            // TException causes render fully, including their own causes. Other throwables
            // contribute only their name, message and trace, never their own causes.
            if (thisCause instanceof TException)
            {
                nestedExceptionElement = ((TException) thisCause).getXMLMessage(document);
            }
            else
            {
                nestedExceptionElement = document.createElement("exception");
                nestedExceptionElement.setAttribute("name", thisCause.getClass().getName());

                Element messageNestedElement = document.createElement("message");
                Element textNestedElement = document.createElement("text");
                Element stackTraceNestedElement = getXMLStacktrace(thisCause, document);

                //Append text to xml document; no translation of illegal xml chars should be needed, because appendChild(Text) does this itself
                textNestedElement.appendChild(document.createTextNode(TString.stringize(thisCause.getMessage())));

                messageNestedElement.appendChild(textNestedElement);
                nestedExceptionElement.appendChild(messageNestedElement);
                nestedExceptionElement.appendChild(stackTraceNestedElement);
            }

            return nestedExceptionElement;
        }
        else
        {
            return null;
        }
    }


    /**
     * Always returns null; use getExceptionMessage() instead.
     * @see com.zallador.common.resourceutilities.message.Message 
     * @see com.zallador.common.resourceutilities.message.ResourceMessage
     */
    public ResourceMessage getResourceMessage() {
        //TODO Use Resource Bundles
        return (null);
    }


    /**
     * Returns the resource message of this exception, can be null.
     */
    public Message getExceptionMessage() {
        return thisMessage;
    }


    /**
     * Returns the message, followed by the nested exception's message if there is one.
     */
    public String getMessage() {
        // For example, message "A" with cause message "B" gives "A\nNestedException:B".
        if (thisCause != null) {
            String messg = "";
            if(super.getMessage() != null)
            {
                messg += super.getMessage()+"\n";
            }
            messg += (thisCause.getMessage() != null) ? ("NestedException:" + thisCause.getMessage()) : "NestedException without message!";
            return messg;
        }
        else {
           return TString.stringize(super.getMessage());
        }
    }


    /**
     * Same as hasCause
     */
    public boolean hasNestedException() {

        return this.hasCause();
    }


    public boolean hasCause()
    {
        return (thisCause != null);
    }


    /**
     * Whether the root TException cause is a TAccessFailureException
     */
    public boolean hasAccessFailureException()
    {
        // Checks only the deepest TException; a non-TException cause ends the chain walk.
        TException root = getRootTCause();
        return (root instanceof TAccessFailureException);
    }


    /**
     * Same as getCause
     */
    public Throwable getNestedException() {

        return this.getCause();
    }


    /**
     * getCause
     * @return The cause of this exception, can be null.
     */
    public Throwable getCause()
    {
        return thisCause;
    }


    /**
     * Same as getRootCause
     */
    public Throwable getDeepestException()
    {
        return this.getRootCause();
    }


    /**
     * getRootCause
     * @return The root cause of this exception, can be null.
     */
    public Throwable getRootCause()
    {
        // Follows only TException links, so a foreign cause ends the walk even if it has its own
        // cause. Returns null, not this, when there is no cause.
        if (thisCause != null)
        {
            // dig deepest exception
            if (thisCause instanceof TException)
            {
                if (((TException)thisCause).getCause() != null)
                {
                    return ((TException)thisCause).getRootCause();
                }
            }
            return thisCause;
        }
        else
        {
            return null;
        }
    }

    /**
     * Same as getRootTCause
     */
     public TException getDeepestTException() {
        return this.getRootTCause();
    }


    /**
     * getRootTCause
     * @return TException The root cause of this exception as TException, if root cause is a TException, or the exception itself.
     */
    public TException getRootTCause() {
        // Returns this when there is no cause or the cause is not a TException, so the result is
        // never null.
        return ((thisCause != null && thisCause instanceof TException) ? ((TException) thisCause).getDeepestTException() : this);
    }


     public TAccessFailureException getAccessFailureException() {
        TException root = getRootTCause();
        if (root instanceof TAccessFailureException) {
            return (TAccessFailureException)root;
        } else {
            return null;
        }
    }


    /**
     * Prints stack trace, and nested stack trace...
     */
    public void printStackTrace() {

        printStackTrace(System.err);
    }


    /**
     * Prints stack trace, and nested stack trace...
     */
    public void printStackTrace(PrintStream ps) {

        // Locks the stream first, then this; the PrintWriter variant uses the same order. With a
        // cause, only the header and the cause's trace are printed, not this exception's frames.
        synchronized (ps)
        {
            synchronized (this)
            {
                if(thisCause != null && !originalStackTraceRequiered)
                {
                    ps.println("Nested Exception (" + thisCause.getClass().getName() + ", tag: " + CVS_NAME + ") stacktrace:\n");
                    thisCause.printStackTrace(ps);
                }
                else
                {
                    super.printStackTrace(ps);
                }
            }
        }
    }


    /**
     * Prints stack trace, and nested stack trace...
     */
    public void printStackTrace(PrintWriter pw) {

        synchronized (pw)
        {
            synchronized (this)
            {
                // The flag is true only while getXMLStacktrace captures this exception's own
                // frames.
                if(thisCause != null && !originalStackTraceRequiered)
                {
                    pw.println("Nested Exception (" + thisCause.getClass().getName() + ", tag: " + CVS_NAME + ") stacktrace:\n");
                    thisCause.printStackTrace(pw);
                }
                else
                {
                    super.printStackTrace(pw);
                }
            }
        }
    }


    /**
     * Retrieve the message for this TException represented as an XML message. The XML message should conform against the schema "tamexceptions.xsd".<br>
     * Same as getXMLMessage().
     * @return String - XMLstring.
     */
    public String toXMLString()
    {
        return this.getXMLMessage();
    }


    /**
     * Returns getMessage without the class name prefix that Throwable.toString would add.
     */
    public String toString() {
        return getMessage();
    }


    private Message thisMessage = null;


    /**
     * Kept apart from Throwable's built-in cause; only the overridden getCause reports it.
     */
    private Throwable thisCause = null;


    /**
     * Set while the plain stack trace is captured for the XML output
     */
    private boolean originalStackTraceRequiered = false;


    private static final String CVS_NAME = "$Name: JavaTaminoAPI_4_1_2_41 $";
}
