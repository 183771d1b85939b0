package com.zallador.xtools.xapplication.store;

import com.zallador.xtools.xapplication.common.XException;

/**
 * Exception for Stores
 */
public class StoreException extends XException {

  /** Exception id used for XResource lookup of localized message text */
  public static final String ERR_STORE_EXCEPTION = "160";
  /** Exception id used for XResource lookup of localized message text */
  public static final String ERR_STORE_EXCEPTION_WITH_ARG = "161";

  /**
   * StoreException constructor with both a message string and a nested exception. The
   * values are included in the exception's error message.
   * 
   * @param msg message string
   * @param e nested exception
   */
  public StoreException(String msg, Throwable e) {
    // Uses the with-argument text: msg is its only argument and e is kept as the nested exception.
    this(ERR_STORE_EXCEPTION_WITH_ARG, new Object[] {msg}, e);
  }

  /**
   * StoreException constructor with a message string
   * 
   * @param msg message string
   */
  public StoreException(String msg) {
    this(ERR_STORE_EXCEPTION_WITH_ARG, new Object[] {msg}, null); 
  }

  /**
   * StoreException constructor with a nested exception. 
   * 
   * @param e nested exception
   */
  public StoreException(Throwable e) {
    // No arguments are passed; only the nested exception carries detail.
    this(ERR_STORE_EXCEPTION, new Object[] {}, e);
  }

  /**
   * XException constructor
   * 
   * @param id the resource bundle id of the message string
   * @param args arguments for Formatter substitution (if any)
   * @param nestedException nested exception (if any)
   */
  public StoreException(String id, Object[] args, Throwable nestedException) {
    // All constructors end here; id is a resource key, not the message text.
    super(id, args, nestedException);
  }

}
