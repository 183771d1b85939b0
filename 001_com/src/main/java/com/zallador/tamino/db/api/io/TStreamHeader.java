package com.zallador.tamino.db.api.io;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The header fields that come with a stream (the HTTP response headers plus the API's own
 * X-API-... entries). Keys are looked up without regard to case, as HTTP header names are.
 */
public class TStreamHeader {

  private Map entries = new LinkedHashMap();   // key as given --> value
  private Map keys = new HashMap();            // lower case key --> key as given

  public TStreamHeader() {
  }

  public void put(String key, String value) {
    String lowerKey = key.toLowerCase();
    Object oldKey = keys.get(lowerKey);
    if (oldKey != null)
      entries.remove(oldKey);
    keys.put(lowerKey, key);
    entries.put(key, value);
  }

  /**
   * The value of the key, or null when it is not in the header.
   */
  public String getValue(String key) {
    Object givenKey = keys.get(key.toLowerCase());
    return (givenKey == null) ? null : (String) entries.get(givenKey);
  }

  public Collection getKeys() {
    return new ArrayList(entries.keySet());
  }

  public String toString() {
    StringBuffer buffer = new StringBuffer();
    for (Iterator it = entries.entrySet().iterator(); it.hasNext();) {
      Map.Entry entry = (Map.Entry) it.next();
      buffer.append(entry.getKey()).append(": ").append(entry.getValue());
      if (it.hasNext())
        buffer.append(", ");
    }
    return buffer.toString();
  }
}
