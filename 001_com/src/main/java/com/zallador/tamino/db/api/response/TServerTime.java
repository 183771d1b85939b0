package com.zallador.tamino.db.api.response;

/**
 * The server's time (_diagnose=time).
 */
public interface TServerTime {

  public String getTime();
}
