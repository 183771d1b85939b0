/*
 * Exception for an HTTP exchange with Tamino that fails, carrying the numeric response code and
 * the response message alongside the base exception message. The first two constructors record
 * both values. The resource-id constructors take their message from a resource and leave the code
 * at 0 and the text empty. Callers test the code with the match methods, and the XML hook adds
 * both values to the exception's XML report.
 */
package com.zallador.tamino.db.api.invocation.http;

import com.zallador.tamino.db.api.common.TString;
import com.zallador.tamino.db.api.invocation.TCommunicationException;
import com.zallador.tamino.db.api.message.TResourceId;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class THTTPCommunicationException extends TCommunicationException {

  //-------------------------------------------------------------
  public THTTPCommunicationException(int responseCode, String messageText) {
    // The base message embeds the raw text, while the stored copy is passed through
    // TString.stringize first.
    super("HTTP communication failure. ResponseCode: " + responseCode + ", messageText: " + messageText);
    thisResponseCode = responseCode;
    thisMessageText = TString.stringize(messageText);
  }

  //-------------------------------------------------------------
  public THTTPCommunicationException(int responseCode, String messageText, Exception cause) {
    super("HTTP communication failure. ResponseCode: " + responseCode + ", messageText: " + messageText, cause);
    thisResponseCode = responseCode;
    thisMessageText = TString.stringize(messageText);
  }

  //-------------------------------------------------------------
  public THTTPCommunicationException(TResourceId resourceId) {
    // No response code is given here, so getReponseCode returns the field default of 0 and
    // getMessageText returns the empty string.
    super(resourceId.getResourceMessage().getMessageContent());
  }

  //-------------------------------------------------------------
  public THTTPCommunicationException(TResourceId resourceId, Exception nestedException) {
    super(resourceId.getResourceMessage().getMessageContent(), nestedException);
  }

  //-------------------------------------------------------------
  public int getReponseCode() {
    return thisResponseCode;
  }

  //-------------------------------------------------------------
  public String getMessageText() {
    return thisMessageText;
  }

  //-------------------------------------------------------------
  public boolean matchesResponseCode(int matchValue) {
    return thisResponseCode == matchValue;
  }

  //-------------------------------------------------------------
  public boolean matchesResponseCode(int startValue, int endValue) {
    // Both bounds are inclusive: with code 404, matchesResponseCode(400, 499) is true and
    // matchesResponseCode(405, 499) is false.
    return thisResponseCode >= startValue && thisResponseCode <= endValue;
  }

  // *************************************************************
  /**
   * Get addtional exception information in XML element.
   */
  protected Element getAdditionalXMLMessageContent(Document document) {

    // Builds an additional element with a responseCode child and a text child; a 503 failure, for
    // example, gives a responseCode element whose text is "503".
    Element additionalElement = document.createElement("additional");

    Element responseCodeElement =  document.createElement("responseCode");
    responseCodeElement.appendChild(document.createTextNode(Integer.toString(thisResponseCode)));
    additionalElement.appendChild(responseCodeElement);

    Element textElement =  document.createElement("text");
    textElement.appendChild(document.createTextNode(thisMessageText));
    additionalElement.appendChild(textElement);

    return additionalElement;
  }

  //-------------------------------------------------------------
  private String thisMessageText = "";

  //-------------------------------------------------------------
  private int thisResponseCode = 0;
}
