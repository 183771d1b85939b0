/*
 * Wraps the holders an interpreter has at the moment of the call into a TResponseImpl. Because
 * interpret replaces those holders, newResponse belongs after an interpret and before the next
 * one. The overload chooses the iterator: a default one over the documents, a given XML iterator,
 * or a given non-XML iterator.
 */
package com.zallador.tamino.db.api.response;

import com.zallador.tamino.db.api.objectModel.TNonXMLObjectIterator;
import com.zallador.tamino.db.api.objectModel.TXMLObjectIterator;

/**
 * Makes TResponses of the content an interpreter has just read.
 */
public class TResponseContentFactory {

  /**
   * Created lazily, once, under the lock of getInstance.
   */
  private static TResponseContentFactory singleton = null;

  protected TResponseContentFactory() {
  }

  public static synchronized TResponseContentFactory getInstance() {
    if (singleton == null)
      singleton = new TResponseContentFactory();
    return singleton;
  }

  public TResponse newResponse(TInputStreamInterpreter interpreter) {
    return new TResponseImpl(interpreter.getResponseInfoContent(),
                             interpreter.getResponseQueryContent(), null, null);
  }

  public TResponse newResponse(TInputStreamInterpreter interpreter, TXMLObjectIterator iterator) {
    return new TResponseImpl(interpreter.getResponseInfoContent(),
                             interpreter.getResponseQueryContent(), iterator, null);
  }

  public TResponse newResponse(TInputStreamInterpreter interpreter, TNonXMLObjectIterator iterator) {
    return new TResponseImpl(interpreter.getResponseInfoContent(),
                             interpreter.getResponseQueryContent(), null, iterator);
  }
}
