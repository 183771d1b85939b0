package com.zallador.tamino.db.api.accessor;

import com.zallador.tamino.db.api.response.TServerEcho;
import com.zallador.tamino.db.api.response.TServerTime;

/**
 * Asks the server about itself (_diagnose).
 */
public interface TSystemAccessor {

  public boolean isServerAlive() throws TAccessorException;

  public TServerEcho getServerEcho() throws TAccessorException;

  public String getServerVersion() throws TAccessorException;

  public String getServerAPIVersion() throws TAccessorException;

  public TServerTime getServerTime() throws TAccessorException;

  /**
   * The version of this API, from its package's manifest (null when it names none).
   */
  public String getAPIVersion();
}
