/*
 * Queries a collection for documents kept in their stored, non-XML form. The query goes out
 * through a TStreamAccessorImpl of its own, the builder turns the stream into a non-XML response,
 * and the response is then checked for a server failure.
 */
package com.zallador.tamino.db.api.accessor;

import com.zallador.tamino.db.api.invocation.TInvocation;
import com.zallador.tamino.db.api.response.TResponse;
import com.zallador.tamino.db.api.response.TResponseBuildException;
import com.zallador.tamino.db.api.response.TResponseBuilder;

public class TNonXMLObjectAccessorImpl extends TAbstractAccessor implements TNonXMLObjectAccessor {

  private TStreamAccessor streamAccessor = null;
  private TResponseBuilder responseBuilder = null;

  public TNonXMLObjectAccessorImpl(TAccessLocation accessLocation, TInvocation invocation,
                                   TResponseBuilder responseBuilder) {
    super(accessLocation, invocation);
    // Built on the location held by the superclass, so both accessors address the same collection;
    // it is also handed to the builder as its helper accessor.
    TStreamAccessorImpl streamAccessorImpl = new TStreamAccessorImpl(getAccessLocation(), invocation);
    this.streamAccessor = streamAccessorImpl;
    this.responseBuilder = responseBuilder;
    // the objects are retrieved through the stream accessor
    responseBuilder.setHelperAccessor(streamAccessorImpl);
  }

  public TResponse query(TQuery query) throws TQueryException {
    TResponse response = null;
    try {
      response = responseBuilder.buildForNonXML(streamAccessor.query(query));
    } catch (TResponseBuildException e) {
      throw new TQueryException("Response could not be built.", e);
    }
    // A server error reported in the response becomes a TQueryException with the failure nested.
    TAccessFailureVerifier.getInstance().verifyQueryResponse(response);
    return response;
  }
}
