/*
 * Turns each accessor operation into a command statement, sends it to the accessor's collection
 * and returns the server's raw response stream. Every public method takes a statement from
 * getCommandStatement, adds its command and parameters, and passes it to the static invoke, which
 * TGenericAccessorImpl also uses. query, define and undefine rewrap invocation errors into their
 * own exception types. Cursor handling spans three calls: query with a quantity opens a scrollable
 * cursor at position 1, fetchCursor reads later pages by handle, and closeCursor ends the cursor.
 */
package com.zallador.tamino.db.api.accessor;

import com.zallador.tamino.db.api.command.TCommand;
import com.zallador.tamino.db.api.command.TCommandParameter;
import com.zallador.tamino.db.api.command.TCommandParameterValue;
import com.zallador.tamino.db.api.command.TCommandStatement;
import com.zallador.tamino.db.api.command.TCommandValue;
import com.zallador.tamino.db.api.common.TException;
import com.zallador.tamino.db.api.invocation.TInvocation;
import com.zallador.tamino.db.api.io.TInputStream;
import com.zallador.tamino.db.api.objectModel.TXMLObject;

public class TStreamAccessorImpl extends TAbstractAccessor implements TStreamAccessor {

  public TStreamAccessorImpl(TAccessLocation accessLocation, TInvocation invocation) {
    super(accessLocation, invocation);
  }

  public TInputStream query(TQuery query) throws TQueryException {
    TCommandStatement statement = getCommandStatement();
    statement.addCommand(TCommand.XQL, new TCommandValue(query.getExpression()));
    try {
      return invoke(statement, null, null);
    } catch (TAccessorException e) {
      // Invocation failures, including a missing response, keep their cause and gain the query
      // text.
      throw new TQueryException("Query " + query + " failed.", e);
    }
  }

  public TInputStream query(TQuery query, int quantity) throws TQueryException {
    TCommandStatement statement = getCommandStatement();
    statement.addCommand(TCommand.XQL, new TCommandValue(query.getExpression()));
    // Opening a cursor returns only the first quantity results; for example, quantity 10 sends
    // cursor open with scroll yes, position 1 and quantity 10.
    statement.addCommand(TCommand.CURSOR, new TCommandValue("open"));
    statement.addCommandParameter(TCommandParameter.SCROLL, new TCommandParameterValue("yes"));
    statement.addCommandParameter(TCommandParameter.POSITION, new TCommandParameterValue("1"));
    statement.addCommandParameter(TCommandParameter.QUANTITY, new TCommandParameterValue(String.valueOf(quantity)));
    try {
      return invoke(statement, null, null);
    } catch (TAccessorException e) {
      throw new TQueryException("Query " + query + " failed.", e);
    }
  }

  public TInputStream process(TXMLObject xmlObject) throws TAccessorException {
    TCommandStatement statement = getCommandStatement();
    statement.addCommand(TCommand.PROCESS, new TCommandValue(xmlObject));
    // The object's doctype goes into the request address, so the document is stored under that
    // doctype.
    return invoke(statement, xmlObject.getDoctype(), null);
  }

  public TInputStream delete(TQuery query) throws TAccessorException {
    TCommandStatement statement = getCommandStatement();
    statement.addCommand(TCommand.DELETE, new TCommandValue(query.getExpression()));
    return invoke(statement, null, null);
  }

  public TInputStream retrieve(TXMLObject xmlObject) throws TAccessorException {
    // a document without a name is addressed by "@" and its ino:id
    String docname = xmlObject.getDocname();
    // For example, an object with no docname and ino:id 7 is addressed as "@7".
    if (docname.length() == 0)
      docname = "@" + xmlObject.getId();
    // No statement is sent: the request is a plain read addressed only by doctype and docname.
    return invoke(null, xmlObject.getDoctype(), docname);
  }

  public TInputStream define(TXMLObject schemaObject) throws TDefineException {
    TCommandStatement statement = getCommandStatement();
    statement.addCommand(TCommand.DEFINE, new TCommandValue(schemaObject));
    try {
      return invoke(statement, null, null);
    } catch (TAccessorException e) {
      throw new TDefineException("Define failed.", e);
    }
  }

  public TInputStream undefine(String collectionName, String schemaName) throws TUndefineException {
    TCommandStatement statement = getCommandStatement();
    // The target is written as collection/schema; for example, "c" and "s" give "c/s".
    statement.addCommand(TCommand.UNDEFINE, new TCommandValue(collectionName + "/" + schemaName));
    try {
      return invoke(statement, null, null);
    } catch (TAccessorException e) {
      throw new TUndefineException("Undefine failed.", e);
    }
  }

  public TInputStream fetchCursor(String handle, int position, int quantity) throws TAccessorException {
    TCommandStatement statement = getCommandStatement();
    statement.addCommand(TCommand.CURSOR, new TCommandValue("fetch"));
    statement.addCommandParameter(TCommandParameter.HANDLE, new TCommandParameterValue(handle));
    // Position and quantity are sent as decimal text, for example 11 and 10 for the second page of
    // ten.
    statement.addCommandParameter(TCommandParameter.POSITION, new TCommandParameterValue(String.valueOf(position)));
    statement.addCommandParameter(TCommandParameter.QUANTITY, new TCommandParameterValue(String.valueOf(quantity)));
    return invoke(statement, null, null);
  }

  public TInputStream closeCursor(String handle) throws TAccessorException {
    TCommandStatement statement = getCommandStatement();
    statement.addCommand(TCommand.CURSOR, new TCommandValue("close"));
    statement.addCommandParameter(TCommandParameter.HANDLE, new TCommandParameterValue(handle));
    return invoke(statement, null, null);
  }

  private TInputStream invoke(TCommandStatement statement, String doctype, String docname)
    throws TAccessorException {
    // Uses this accessor's invocation and collection from the superclass.
    return invoke(getInvocation(), statement, getAccessCollection(), doctype, docname);
  }

  /**
   * Sends the statement; a failed invocation, or a response that carries an exception instead
   * of a body (HTTP 404), gives a TAccessorException.
   */
  static TInputStream invoke(TInvocation invocation, TCommandStatement statement, String collection,
                             String doctype, String docname) throws TAccessorException {
    TInputStream inputStream = null;
    try {
      // An invocation-level TException is wrapped, so callers only ever see TAccessorException
      // from here.
      inputStream = invocation.invoke(statement, collection, doctype, docname);
    } catch (TException e) {
      throw new TAccessorException("Invocation failed.", e);
    }
    // A stream can come back holding an exception instead of a body; that also counts as a
    // failure, with the stream's exception nested.
    if (inputStream.getException() != null)
      throw new TAccessorException("The server gave no response.", inputStream.getException());
    return inputStream;
  }
}
