package com.zallador.tamino.db.api.response;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of information of a response, in document order.
 */
public class TResponseInfoContent {

  private List items = new ArrayList();

  public void addItem(TResponseContentItem item) {
    items.add(item);
  }

  public boolean hasItem(String specifier) {
    return getItem(0, specifier) != null;
  }

  /**
   * The index-th item of the given specifier, or null.
   */
  public TResponseContentItem getItem(int index, String specifier) {
    int count = 0;
    for (int i = 0; i < items.size(); i++) {
      TResponseContentItem item = (TResponseContentItem) items.get(i);
      if (item.getSpecifier().equals(specifier) && count++ == index)
        return item;
    }
    return null;
  }

  public int getItemCount(String specifier) {
    int count = 0;
    for (int i = 0; i < items.size(); i++) {
      if (((TResponseContentItem) items.get(i)).getSpecifier().equals(specifier))
        count++;
    }
    return count;
  }
}
