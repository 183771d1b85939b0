package com.zallador.xtools.xapplication.businessdocument;

/**
 * Exception signalling a recursion.
 * The message key is 166.
 */
public class RecursionException extends FactoryException {
  
  public RecursionException (String msg ) {
    // The msg argument is not passed on; the key is always "166".
    super("166");
  }

}
