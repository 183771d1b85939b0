package com.zallador.tamino.db.api.invocation.http;

import com.zallador.tamino.db.api.common.TString;
import com.zallador.tamino.db.api.invocation.TInvocationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class represents an exception indicating an unsuccessful HTTP invocation.
 * At the same time it indicates the HTTP response code and the message text
 * as returned from the server.
 */
public class THTTPInvocationFailureException extends TInvocationException
{
	/**
	 * Constructs an THTTPInvocationFailureException object.
	 * 
	 * @param responseCode The HTTP response code that caused this exception.
	 * @param messageText The HTTP message text that caused this exception.
	 */
	public THTTPInvocationFailureException(int responseCode, String messageText)
	{
		// The detail message carries neither code nor text; callers read them through the getters
		// or the XML content.
		super("HTTP invocation failure.");
		
		thisResponseCode = responseCode;
		// The message text is stored as returned by TString.stringize, not as passed in.
		thisMessageText = TString.stringize(messageText);
	}

	/**
	 * Constructs an THTTPInvocationFailureException object that wraps an exception caught
	 * while trying to perform an HTTP invocation.
	 * 
	 * @param responseCode The HTTP response code that caused this exception.
	 * @param messageText The HTTP message text that caused this exception.
	 * @param innerException The exception thrown while performing an HTTP invocation.
	 */
	public THTTPInvocationFailureException(int responseCode, String messageText, Exception innerException)
	{
		// The detail message embeds the raw arguments, e.g. "HTTP invocation failure (404, Not
		// Found)", while the field below holds the stringized text.
		super("HTTP invocation failure ("+responseCode+", "+messageText+")", innerException);
		
		thisResponseCode = responseCode;
		thisMessageText = TString.stringize(messageText);
	}

	/**
	 * Returns the HTTP response code that caused this exception.
	 * 
	 * @return The HTTP response code that caused this exception.
	 */
	public int getReponseCode()
	{
		return thisResponseCode;
	}

	/**
	 * Returns the HTTP message text that caused this exception.
	 * 
	 * @return The HTTP message text that caused this exception.
	 */
	public String getMessageText()
	{
		return thisMessageText;
	}

	/**
	 * Checks wether the response code specified matches the code that caused this excpetion.
	 * 
	 * @param matchValue The value to check against.
	 * 
	 * @return Checks returns true if the value specified matches the code that caused this
	 * excpetion and false otherwise. 
	 */
	public boolean matchesResponseCode(int matchValue)
	{
		return (thisResponseCode==matchValue);
	}

	/**
	 * Checks wether the response code specified lies within the specified range of codes and
	 * therefor matches the code that caused this excpetion.
	 * 
	 * @param startValue The start value of the range to check against.
	 * 
	 * @param endValue The end value of the range to check against.
	 * 
	 * @return Checks returns true if the value specified lies within the specified range of
	 * codes and therefor matches the code that caused this excpetion and false otherwise. 
	 */
	public boolean matchesResponseCode(int startValue, int endValue)
	{
		// Both bounds are inclusive, so the range 400 to 499 matches 400, 404 and 499; a start
		// above the end never matches.
		return (thisResponseCode>=startValue && thisResponseCode<=endValue);
	}

	/**
	 * Gets the additional contents of an XML representation of this exception.
	 * 
	 * @param document the XML document to use for element creation.
	 * 
	 * @return The additional contents of an XML representation of this exception to
	 * append to an exception element.
	 */
	protected Element getAdditionalXMLMessageContent (Document document)
	{
		// additional
		Element additionalElement = document.createElement("additional");

		// additional/responseCode
		Element responseCodeElement = document.createElement("responseCode");
		// The code is written as its decimal string, e.g. 404 becomes "404".
		responseCodeElement.appendChild(document.createTextNode(Integer.toString(thisResponseCode)));
		additionalElement.appendChild(responseCodeElement);

		// additional/text
		Element textElement = document.createElement("text");
		textElement.appendChild(document.createTextNode(thisMessageText));
		additionalElement.appendChild(textElement);
		
		// The element is created by the given document but not attached to it; the caller appends
		// it, and only into a tree of that same document.
		return additionalElement;
	}
	
	/**
	 * The text message returned by the HTTP invocation.
	 */
	private String thisMessageText = "";
	
	/**
	 * The response code returned by an unsuccessful HTTP invocation.
	 */
	private int thisResponseCode = 0;
}
