/*
 * Declares schema definition and removal; each returns the server's parsed response and throws its
 * own exception type on failure.
 */
package com.zallador.tamino.db.api.accessor;

import com.zallador.tamino.db.api.objectModel.TXMLObject;
import com.zallador.tamino.db.api.response.TResponse;

/**
 * Defines and undefines schemas.
 */
public interface TSchemaDefinition2Accessor {

  public TResponse define(TXMLObject schemaObject) throws TDefineException;

  public TResponse undefine(String collectionName, String schemaName) throws TUndefineException;
}
