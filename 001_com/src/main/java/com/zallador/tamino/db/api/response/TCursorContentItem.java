package com.zallador.tamino.db.api.response;

/**
 * An ino:cursor: its ino:handle, the page it delivered (ino:current ino:position, ino:quantity;
 * positions count from 1) and the size of the whole result (ino:last ino:position).
 */
public class TCursorContentItem extends TResponseContentItem {

  public static final String SPECIFIER = "cursor";

  private String handle = null;
  private int position = 1;
  private int quantity = 0;
  private int last = 0;

  public TCursorContentItem(String handle, int position, int quantity, int last) {
    this.handle = handle;
    this.position = position;
    this.quantity = quantity;
    this.last = last;
  }

  public String getSpecifier() {
    return SPECIFIER;
  }

  public String getHandle() {
    return handle;
  }

  public int getPosition() {
    return position;
  }

  public int getQuantity() {
    return quantity;
  }

  public int getLast() {
    return last;
  }
}
