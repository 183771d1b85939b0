package com.zallador.tamino.db.api.response;

import com.zallador.tamino.db.api.accessor.TAbstractAccessor;
import com.zallador.tamino.db.api.io.TInputStream;

/**
 * Builds TResponses from the input streams of server responses.
 */
public interface TResponseBuilder {

  public TResponse buildForXML(TInputStream inputStream) throws TResponseBuildException;

  public TResponse buildForNonXML(TInputStream inputStream) throws TResponseBuildException;

  /**
   * The accessor iterators use for fetching further pages of a cursor.
   */
  public void setHelperAccessor(TAbstractAccessor abstractAccessor);
}
