/*
 * Adds no behaviour of its own: define and undefine come from the schema accessor base, given the
 * stream accessor and builder.
 */
package com.zallador.tamino.db.api.accessor;

import com.zallador.tamino.db.api.response.TResponseBuilder;

public class TSchemaDefinition2AccessorImpl extends TAbstractSchemaDefinitionAccessor
  implements TSchemaDefinition2Accessor {

  public TSchemaDefinition2AccessorImpl(TStreamAccessor streamAccessor, TResponseBuilder responseBuilder) {
    super(streamAccessor, responseBuilder);
  }
}
