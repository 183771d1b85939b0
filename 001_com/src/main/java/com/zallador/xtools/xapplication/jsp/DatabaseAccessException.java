/*
 * Wraps a StoreException, with or without a message, in an XRuntimeException; getStoreException
 * returns the nested exception cast back to StoreException.
 */
package com.zallador.xtools.xapplication.jsp;

import com.zallador.xtools.xapplication.common.XRuntimeException;
import com.zallador.xtools.xapplication.store.StoreException;

public class DatabaseAccessException extends XRuntimeException {

  public DatabaseAccessException( StoreException e ) {
    super(e);
  }

  public DatabaseAccessException( StoreException e, String msg ) {
    super(msg,e);
  }

  public StoreException getStoreException() {
    return (StoreException)getNestedException();
  }

}
