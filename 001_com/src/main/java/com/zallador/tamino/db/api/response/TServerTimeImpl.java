package com.zallador.tamino.db.api.response;

/**
 * The time read from the message line of subject "Time" of a _diagnose=time response.
 */
public class TServerTimeImpl implements TServerTime {

  private String time = null;

  public TServerTimeImpl(TMessageContentItem message) {
    for (int i = 0; i < message.getMessageLineCount() && time == null; i++) {
      if ("Time".equals(message.getMessageLine(i).getSubject()))
        time = message.getMessageLine(i).getText();
    }
  }

  public String getTime() {
    return time;
  }

  public String toString() {
    return time;
  }
}
