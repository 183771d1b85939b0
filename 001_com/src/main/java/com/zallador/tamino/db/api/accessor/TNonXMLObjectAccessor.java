package com.zallador.tamino.db.api.accessor;

import com.zallador.tamino.db.api.response.TResponse;

/**
 * Queries the documents of a collection and hands them out as they are stored, unparsed
 * (TResponse.getNonXMLObjectIterator).
 */
public interface TNonXMLObjectAccessor {

  public TResponse query(TQuery query) throws TQueryException;
}
