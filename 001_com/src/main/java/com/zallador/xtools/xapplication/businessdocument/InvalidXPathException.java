package com.zallador.xtools.xapplication.businessdocument;

/**
   Exceptions thrown when selection of XPath nodes fails.
   This exception is thrown if the selected path is syntactically correct,
   but the action returns cannot be performed, e.g. because the XPath index is out of scope
   for the returned nodeset.
*/
public class InvalidXPathException
  extends BusinessDocumentException
{
  /**
   * Error code shared by every instance; only the message differs.
   */
  public final static String ERR_INVALID_XPATH = "172"; 

  ///////////////////////////////////////////////////////////////////////////////
  // public interface
  ///////////////////////////////////////////////////////////////////////////////

  public InvalidXPathException(String msg) {
    // Every instance carries code "172"; only the message varies.
    super (ERR_INVALID_XPATH, msg);
  }
}
