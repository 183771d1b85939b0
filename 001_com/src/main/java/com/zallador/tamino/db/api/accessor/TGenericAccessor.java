package com.zallador.tamino.db.api.accessor;

import com.zallador.tamino.db.api.command.TCommandStatement;
import com.zallador.tamino.db.api.io.TInputStream;
import com.zallador.tamino.db.api.response.TResponse;

/**
 * Sends any command statement.
 */
public interface TGenericAccessor {

  public TResponse execute(TCommandStatement commandStatement) throws TAccessorException;

  /**
   * Sends the statement to the doctype (and document) of the accessor's collection.
   */
  public TResponse execute(TCommandStatement commandStatement, String doctype, String docname)
    throws TAccessorException;

  /**
   * Sends the statement and returns the response as it came.
   */
  public TInputStream executeRaw(TCommandStatement commandStatement) throws TAccessorException;
}
