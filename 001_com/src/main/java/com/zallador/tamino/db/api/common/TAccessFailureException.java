package com.zallador.tamino.db.api.common;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Represents an exception occurred by receiving an ACCESS_FAILURE response
 * from the tamino server.
 *
 * <p/>
 * This class implemetns the {@link java.io.Serializable} interface which means,
 * the exception object can be transfered to a different Java VM by means of
 * Java serialization.
 */
public class TAccessFailureException extends TException implements TAccessFailureMessage {

  /** Initializes all fields of this exception.
   *  Note that null values were replaces by empty strings to avoid null pointer exceptions.
   *
   * @param returnValue Return code from the ACCESS_FAILURE response element within the Tamino response.
   * @param code        Code string from the ACCESS_FAILURE response element within the Tamino response.
   * @param text        Text message from the ACCESS_FAILURE response element within the Tamino response.
   * @param line        Line value from the ACCESS_FAILURE response element within the Tamino response.
   */
  public TAccessFailureException(String returnValue, String code, String text, String line)
  {
    // The message uses the raw arguments, while the fields below are passed through
    // TString.stringize.
    super( "Tamino access failure (" + code + ": " + text + ", " + line + " )" );
    thisReturnValue   = TString.stringize( returnValue );
    thisCode          = TString.stringize( code        );
    thisText          = TString.stringize( text        );
    thisLine          = TString.stringize( line        );
  }

  public String getReturnValue() { return thisReturnValue;  }

  public String getCode()        { return thisCode;         }

  public String getMessageText()       { return thisText;         }

  public String getMessageLine()        { return thisLine;         }

  /**
   * Adds an "additional" element with returnValue, code, text and line children, in that order, to
   * the XML message built by TException.
   */
  protected Element getAdditionalXMLMessageContent(Document document) {
    Element retValue = document.createElement("additional");
    Element retVal = document.createElement("returnValue");
    retVal.appendChild(document.createTextNode(thisReturnValue));
    retValue.appendChild(retVal);

    Element code = document.createElement("code");
    code.appendChild(document.createTextNode(thisCode));
    retValue.appendChild(code);

    Element text = document.createElement("text");
    text.appendChild(document.createTextNode(thisText));
    retValue.appendChild(text);

    Element line = document.createElement("line");
    line.appendChild(document.createTextNode(thisLine));
    retValue.appendChild(line);

    return retValue;
  }

  /**
   * Answer true if the given returnValue of this exception matches the given returnValue.
   * @param theIntendedReturnValue - the return value to test against.
   * @return true - if the returnValues match, otherwise false.
   */
  public boolean matchesReturnValue(String theIntendedReturnValue) {
    // Exact, case-sensitive string comparison. A null argument gives false.
    return thisReturnValue.equals(theIntendedReturnValue);
  }

  /**
   * Answer true if the given returnValue of this exception is between the startReturnValue and the endReturnValue.
   * @param theStartReturnValue - start return value to check against.
   * @param theEndReturnValue - end return value to check against.
   * @return true - if the returnValue is between the given start and end values, otherwise false.
   */
  public boolean matchesReturnValue(String theStartReturnValue, String theEndReturnValue)
  {
    try
    {
      // Both bounds are inclusive: "8000" to "8999" matches a return value of "8305". If any of
      // the three values is not an integer, the method returns false instead of throwing.
      int intendedStart = Integer.parseInt(theStartReturnValue);
      int intendedEnd   = Integer.parseInt(theEndReturnValue);
      int intValue      = Integer.parseInt(thisReturnValue);

      return intValue >= intendedStart && intValue <= intendedEnd;
    }
    catch (NumberFormatException numberFormatException)
    {
      return false;
    }
  }

  private String   thisReturnValue   = "";
  private String   thisCode          = "";
  private String   thisText          = "";
  private String   thisLine          = "";

}
