/*
 * Sends arbitrary command statements to the accessor's collection through the static invoke of
 * TStreamAccessorImpl. It either returns the raw stream or parses it into a response with the
 * injected builder and checks that response for a server failure.
 */
package com.zallador.tamino.db.api.accessor;

import com.zallador.tamino.db.api.command.TCommandStatement;
import com.zallador.tamino.db.api.invocation.TInvocation;
import com.zallador.tamino.db.api.io.TInputStream;
import com.zallador.tamino.db.api.response.TResponse;
import com.zallador.tamino.db.api.response.TResponseBuildException;
import com.zallador.tamino.db.api.response.TResponseBuilder;

public class TGenericAccessorImpl extends TAbstractAccessor implements TGenericAccessor {

  private TResponseBuilder responseBuilder = null;

  public TGenericAccessorImpl(TAccessLocation accessLocation, TInvocation invocation,
                              TResponseBuilder responseBuilder) {
    super(accessLocation, invocation);
    this.responseBuilder = responseBuilder;
  }

  public TResponse execute(TCommandStatement commandStatement) throws TAccessorException {
    // With no doctype or docname the statement goes to the collection itself.
    return execute(commandStatement, null, null);
  }

  public TResponse execute(TCommandStatement commandStatement, String doctype, String docname)
    throws TAccessorException {
    TResponse response = null;
    try {
      // Invocation errors already arrive from invoke as TAccessorException; only build errors are
      // wrapped here.
      response = responseBuilder.buildForXML(invoke(commandStatement, doctype, docname));
    } catch (TResponseBuildException e) {
      throw new TAccessorException("Response could not be built.", e);
    }
    // Runs after the build, so a reported error such as a non-zero ino:returnvalue surfaces as
    // TAccessorException instead of as a normal response.
    TAccessFailureVerifier.getInstance().verifyResponse(response);
    return response;
  }

  public TInputStream executeRaw(TCommandStatement commandStatement) throws TAccessorException {
    // Skips both building and failure checking, so an error message the server puts in the body is
    // not detected here.
    return invoke(commandStatement, null, null);
  }

  private TInputStream invoke(TCommandStatement commandStatement, String doctype, String docname)
    throws TAccessorException {
    return TStreamAccessorImpl.invoke(getInvocation(), commandStatement, getAccessCollection(),
                                      doctype, docname);
  }
}
