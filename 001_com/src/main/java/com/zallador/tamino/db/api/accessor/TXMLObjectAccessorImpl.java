/*
 * Maps XML object operations onto a TStreamAccessor, parses each response stream with the builder
 * and checks the result for a server failure. insert stores the object as a new document and
 * copies the server-assigned ino:id back into it. delete builds a _delete query from the object's
 * ino:id or name. retrieve reads the stored document back into the object itself instead of
 * building a response.
 */
package com.zallador.tamino.db.api.accessor;

import com.zallador.tamino.db.api.io.TInputStream;
import com.zallador.tamino.db.api.io.TStreamReadException;
import com.zallador.tamino.db.api.objectModel.TXMLObject;
import com.zallador.tamino.db.api.response.TInputStreamInterpreter;
import com.zallador.tamino.db.api.response.TObjectContentItem;
import com.zallador.tamino.db.api.response.TResponse;
import com.zallador.tamino.db.api.response.TResponseBuildException;
import com.zallador.tamino.db.api.response.TResponseBuilder;
import com.zallador.tamino.db.api.response.TResponseHandle;
import java.io.IOException;

public class TXMLObjectAccessorImpl extends TAbstractAccessor implements TXMLObjectAccessor {

  private TStreamAccessor streamAccessor = null;
  private TResponseBuilder responseBuilder = null;
  private TAccessFailureVerifier accessFailureVerifier = TAccessFailureVerifier.getInstance();

  public TXMLObjectAccessorImpl(TStreamAccessor streamAccessor, TResponseBuilder responseBuilder) {
    // Has no invocation of its own: every request goes through the stream accessor, whose location
    // this accessor shares.
    super(streamAccessor.getAccessLocation(), null);
    this.streamAccessor = streamAccessor;
    this.responseBuilder = responseBuilder;
    // cursor pages are fetched through the stream accessor
    if (streamAccessor instanceof TAbstractAccessor)
      responseBuilder.setHelperAccessor((TAbstractAccessor) streamAccessor);
  }

  public TResponse query(TQuery query) throws TQueryException {
    TResponse response = build(streamAccessor.query(query));
    accessFailureVerifier.verifyQueryResponse(response);
    return response;
  }

  public TResponse query(TQuery query, int quantity) throws TQueryException {
    TResponse response = build(streamAccessor.query(query, quantity));
    accessFailureVerifier.verifyQueryResponse(response);
    return response;
  }

  public TResponse insert(TXMLObject xmlObject) throws TAccessorException {
    // without its id the object is stored as a new document
    String id = xmlObject.getId();
    // Clearing the id makes process store a new document instead of replacing the document that
    // has that id.
    xmlObject.setId("");
    TResponse response = null;
    try {
      response = build(streamAccessor.process(xmlObject));
      accessFailureVerifier.verifyResponse(response);
    } catch (TAccessorException e) {
      // On failure the object gets its old id back, so it is left as it was before the call.
      xmlObject.setId(id);
      throw e;
    }
    // The first object item of the info content carries the id the server gave the new document.
    TObjectContentItem object = (TObjectContentItem) ((TResponseHandle) response).getInfoContent()
      .getItem(0, TObjectContentItem.SPECIFIER);
    // Without such an item the old id is kept.
    xmlObject.setId((object == null) ? id : object.getId());
    return response;
  }

  public TResponse update(TXMLObject xmlObject) throws TAccessorException {
    // Process addresses the document to replace by ino:id or by name, so an object with neither is
    // refused before any request is sent.
    if (xmlObject.getId().length() == 0 && xmlObject.getDocname().length() == 0)
      throw new TAccessorException("The object to update has neither an ino:id nor a name.");
    TResponse response = build(streamAccessor.process(xmlObject));
    accessFailureVerifier.verifyResponse(response);
    return response;
  }

  public TResponse delete(TXMLObject xmlObject) throws TAccessorException {
    // The id takes precedence over the name; for example, doctype "Item" with ino:id 5 gives the
    // query /Item[@ino:id='5'].
    String selector = (xmlObject.getId().length() > 0)
                      ? "@ino:id=" + literal(xmlObject.getId())
                      : "@ino:docname=" + literal(xmlObject.getDocname());
    TResponse response = build(streamAccessor.delete(TQuery.newInstance(
                                 "/" + xmlObject.getDoctype() + "[" + selector + "]")));
    accessFailureVerifier.verifyResponse(response);
    return response;
  }

  public TXMLObject retrieve(TXMLObject xmlObject) throws TAccessorException {
    TInputStream inputStream = streamAccessor.retrieve(xmlObject);
    try {
      xmlObject.readFrom(inputStream);
      // Last-Modified is taken from the header of the same response stream.
      xmlObject.setLastModified(inputStream.getHeader().getValue(TInputStreamInterpreter.LAST_MODIFIED));
    } catch (TStreamReadException e) {
      throw new TAccessorException("Object could not be retrieved.", e);
    } finally {
      // The stream is closed whether or not reading succeeded, and a close error is ignored.
      try {
        inputStream.close();
      } catch (IOException e) {
        // the object is read
      }
    }
    return xmlObject;
  }

  /**
   * Build errors surface as TQueryException, which as a TAccessorException also fits the throws
   * clauses of insert, update and delete.
   */
  private TResponse build(TInputStream inputStream) throws TQueryException {
    try {
      return responseBuilder.buildForXML(inputStream);
    } catch (TResponseBuildException e) {
      throw new TQueryException("Response could not be built.", e);
    }
  }

  private static String literal(String value) {
    // Quotes the value as an XPath string literal, using single quotes when the value contains
    // none.
    if (value.indexOf('\'') < 0)
      return "'" + value + "'";
    // Uses double quotes when the value has single quotes but no double quotes.
    if (value.indexOf('"') < 0)
      return "\"" + value + "\"";
    // When the value has both kinds, the pieces are joined with concat; for example, a'b"c gives
    // concat('a', "'", 'b"c').
    return "concat('" + value.replace("'", "', \"'\", '") + "')";
  }
}
