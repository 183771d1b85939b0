package com.zallador.tamino.db.api.response;

import java.util.Iterator;

/**
 * The server's echo of a request (_diagnose=echo): what it received, item by item.
 */
public interface TServerEcho {

  /**
   * The subjects of the echoed items, e.g. the request's header names.
   */
  public Iterator getSubjects();

  /**
   * The text echoed for the subject, or null.
   */
  public String getEcho(String subject);
}
