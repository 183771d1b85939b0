package com.zallador.tamino.db.api.response;

import com.zallador.tamino.db.api.accessor.TAbstractAccessor;
import com.zallador.tamino.db.api.accessor.TStreamAccessor;
import com.zallador.tamino.db.api.common.TException;
import com.zallador.tamino.db.api.objectModel.TIteratorException;
import com.zallador.tamino.db.api.objectModel.TNoSuchXMLObjectException;
import com.zallador.tamino.db.api.objectModel.TXMLObject;
import com.zallador.tamino.db.api.objectModel.TXMLObjectIterator;
import java.util.List;

/**
 * Iterates over a query result held in a server cursor. It starts with the page the query
 * returned and fetches other pages (_cursor=fetch) through the helper accessor, a
 * TStreamAccessor, when the iteration leaves the page; close releases the cursor.
 */
public class TXMLObjectFetchingIterator implements TXMLObjectIterator {

  private TAbstractAccessor accessor = null;
  private TInputStreamInterpreter interpreter = null;
  private String handle = null;
  private int quantity = 0;
  private int size = 0;
  // the page held: its objects and the index of its first object in the result
  private List page = null;
  private int pageStart = 0;
  // index of the object next() returns
  private int position = 0;

  public TXMLObjectFetchingIterator(TInputStreamInterpreter inputStreamInterpreter,
                                    TAbstractAccessor abstractAccessor) {
    this.accessor = abstractAccessor;
    TCursorContentItem cursor = (TCursorContentItem) inputStreamInterpreter.getResponseInfoContent()
      .getItem(0, TCursorContentItem.SPECIFIER);
    handle = cursor.getHandle();
    size = cursor.getLast();
    pageStart = cursor.getPosition() - 1;
    page = inputStreamInterpreter.getResponseQueryContent().getXMLObjects();
    quantity = Math.max(cursor.getQuantity(), 1);
    try {
      // an interpreter of its own for the pages, so the builder's may go on with other responses
      interpreter = (TInputStreamInterpreter) inputStreamInterpreter.getClass().newInstance();
    } catch (Exception e) {
      interpreter = inputStreamInterpreter;
    }
  }

  public boolean hasNext() {
    return position < size;
  }

  public TXMLObject next() throws TIteratorException, TNoSuchXMLObjectException {
    if (!hasNext())
      throw new TNoSuchXMLObjectException("No XML object after position " + position + ".");
    TXMLObject result = get(position, true);
    position++;
    return result;
  }

  public boolean hasPrevious() {
    return position > 0;
  }

  public TXMLObject previous() throws TIteratorException, TNoSuchXMLObjectException {
    if (!hasPrevious())
      throw new TNoSuchXMLObjectException("No XML object before the first.");
    TXMLObject result = get(position - 1, false);
    position--;
    return result;
  }

  public boolean canMoveBy(int count) throws TIteratorException {
    checkOpen();
    return position + count >= 0 && position + count <= size;
  }

  public void moveBy(int count) throws TIteratorException, TNoSuchXMLObjectException {
    if (!canMoveBy(count))
      throw new TNoSuchXMLObjectException("Cannot move by " + count + " from position " + position + ".");
    position += count;
  }

  public void reset() throws TIteratorException {
    checkOpen();
    position = 0;
  }

  public void close() throws TIteratorException {
    if (handle == null)
      return;
    try {
      ((TStreamAccessor) accessor).closeCursor(handle);
    } catch (TException e) {
      throw new TIteratorException("Cursor " + handle + " could not be closed.", e);
    } finally {
      handle = null;
    }
  }

  /**
   * The object at the index, fetching the page that holds it: the page starting there when
   * walking forwards, the page ending there when walking backwards.
   */
  private TXMLObject get(int index, boolean forwards) throws TIteratorException {
    if (index < pageStart || index >= pageStart + page.size()) {
      checkOpen();
      if (accessor == null)
        throw new TIteratorException("No accessor to fetch the cursor's objects with.");
      int start = forwards ? index : Math.max(0, index - quantity + 1);
      try {
        interpreter.interpret(((TStreamAccessor) accessor).fetchCursor(handle, start + 1, quantity));
      } catch (TException e) {
        throw new TIteratorException("Objects of cursor " + handle + " could not be fetched.", e);
      }
      TCursorContentItem cursor = (TCursorContentItem) interpreter.getResponseInfoContent()
        .getItem(0, TCursorContentItem.SPECIFIER);
      page = interpreter.getResponseQueryContent().getXMLObjects();
      pageStart = (cursor == null) ? start : cursor.getPosition() - 1;
      if (index < pageStart || index >= pageStart + page.size())
        throw new TIteratorException("Cursor " + handle + " returned no object at position " + (index + 1) + ".");
    }
    return (TXMLObject) page.get(index - pageStart);
  }

  private void checkOpen() throws TIteratorException {
    if (handle == null)
      throw new TIteratorException("The cursor is closed.");
  }
}
