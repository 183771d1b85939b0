package com.zallador.tamino.db.api.accessor;

import com.zallador.tamino.db.api.io.TInputStream;

/**
 * Sends administration commands (_admin) to the server.
 */
public interface TAdministrationAccessor {

  /**
   * Sends the command and returns the server's response as it came.
   */
  public TInputStream execute(String commandValue) throws TAccessorException;
}
