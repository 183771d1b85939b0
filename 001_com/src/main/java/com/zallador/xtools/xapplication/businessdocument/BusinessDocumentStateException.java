/*
 * Exception type for business document state errors, constructed either with no message or with a
 * message passed to XRuntimeException.
 */
package com.zallador.xtools.xapplication.businessdocument;

import com.zallador.xtools.xapplication.common.XRuntimeException;

public class BusinessDocumentStateException extends XRuntimeException {

  public BusinessDocumentStateException() {
    super();
  }
  
  public BusinessDocumentStateException(String msg) {
    super(msg);
  }

}
