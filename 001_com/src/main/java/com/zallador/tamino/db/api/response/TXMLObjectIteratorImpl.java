/*
 * Walks the list held by a query content. The position lies between objects: 0 before the first
 * and size after the last. next returns the object and then advances; previous steps back and then
 * returns. A next followed by a previous therefore gives the same object twice.
 */
package com.zallador.tamino.db.api.response;

import com.zallador.tamino.db.api.objectModel.TIteratorException;
import com.zallador.tamino.db.api.objectModel.TNoSuchXMLObjectException;
import com.zallador.tamino.db.api.objectModel.TXMLObject;
import com.zallador.tamino.db.api.objectModel.TXMLObjectIterator;
import java.util.List;

/**
 * Iterates over the XML objects a response carried in full.
 */
public class TXMLObjectIteratorImpl implements TXMLObjectIterator {

  /**
   * The very list of the query content, not a copy, so objects added to it later are seen.
   */
  private List objects = null;
  // index of the object next() returns
  private int position = 0;

  public TXMLObjectIteratorImpl(TResponseQueryContent queryContent) {
    objects = queryContent.getXMLObjects();
  }

  public boolean hasNext() {
    return position < objects.size();
  }

  public TXMLObject next() throws TNoSuchXMLObjectException {
    if (!hasNext())
      throw new TNoSuchXMLObjectException("No XML object after position " + position + ".");
    return (TXMLObject) objects.get(position++);
  }

  public boolean hasPrevious() {
    return position > 0;
  }

  public TXMLObject previous() throws TNoSuchXMLObjectException {
    if (!hasPrevious())
      throw new TNoSuchXMLObjectException("No XML object before the first.");
    return (TXMLObject) objects.get(--position);
  }

  public boolean canMoveBy(int count) {
    // For example, with 3 objects at position 1, moveBy(2) reaches 3, just after the last, while
    // moveBy(3) is refused.
    return position + count >= 0 && position + count <= objects.size();
  }

  public void moveBy(int count) throws TNoSuchXMLObjectException {
    if (!canMoveBy(count))
      throw new TNoSuchXMLObjectException("Cannot move by " + count + " from position " + position + ".");
    position += count;
  }

  public void reset() {
    position = 0;
  }

  /**
   * Nothing to release; all objects are already held in memory.
   */
  public void close() throws TIteratorException {
  }
}
