/*
 * Maps each message line's subject to its text.
 */
package com.zallador.tamino.db.api.response;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The echo read from the message lines of a _diagnose=echo response.
 */
public class TServerEchoImpl implements TServerEcho {

  /**
   * LinkedHashMap keeps the subjects in line order; a repeated subject keeps its first place but
   * takes the last text.
   */
  private Map echo = new LinkedHashMap();

  public TServerEchoImpl(TMessageContentItem message) {
    for (int i = 0; i < message.getMessageLineCount(); i++) {
      TMessageLineContentItem line = message.getMessageLine(i);
      echo.put(line.getSubject(), line.getText());
    }
  }

  public Iterator getSubjects() {
    return echo.keySet().iterator();
  }

  public String getEcho(String subject) {
    return (String) echo.get(subject);
  }

  public String toString() {
    return echo.toString();
  }
}
