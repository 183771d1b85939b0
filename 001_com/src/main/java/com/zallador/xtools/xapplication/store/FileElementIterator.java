package com.zallador.xtools.xapplication.store;

import java.util.List;
import java.util.NoSuchElementException;

import org.jdom.Element;

/**
 * ElementIterator implementation for a list of elements. The ElementIterator can be used
 * to process the list of elements returned by a query.
 * The iterator is initially positioned before the first element. 
 * It can be moved (forwards and/or backwards) with or without retrieving elements from the store.
 * 
 * Instances of this class are returned by Store query methods.
 */
public class FileElementIterator implements ElementIterator {

  /** List of elements */
  private List lst;
  
  /** Current cursor position */
  private int idx;
  
  /**
   * FileElementIterator constructor
   * The cursor is positioned before the first element
   * 
   * @param lst the list of elements
   */
  public FileElementIterator(List lst) {
    // The list is held as given, not copied. Entries are Elements or StoreExceptions captured by a
    // query. idx starts at 0, before the first entry.
    this.lst = lst;
  }
  
  /**
   * Resets the cursor to the first element
   * 
   * @see ElementIterator#reset()
   */
  public void reset() {
    idx = 0;
  }

  /**
   * @see ElementIterator#hasNext()
   */
  public boolean hasNext() {
    return idx < lst.size();
  }

  /**
   * @see ElementIterator#nextIndex()
   */
  public int nextIndex() {
    return idx;
  }

  /**
   * @see ElementIterator#canMoveBy(int)
   */
  public boolean canMoveBy(int offset) {
    // Position size is allowed and means after the last entry. Example: size 3, idx 1: offset 2
    // gives 3, allowed; offset 3 gives 4, refused.
    return idx + offset <= lst.size() && idx + offset >= 0;
  }

  /**
   * @see ElementIterator#moveBy(int)
   */
  public void moveBy(int offset) throws StoreException, NoSuchElementException {
    gotoNextIndex(idx + offset);
  }

  /**
   * @see ElementIterator#gotoNextIndex(int)
   */
  public void gotoNextIndex(int nextIdx) {
    // The valid range is 0 to size inclusive, the same range canMoveBy accepts.
    if (nextIdx < 0 || nextIdx > lst.size())
      throw new NoSuchElementException();
    idx = nextIdx;
  }

  /**
   * @see ElementIterator#next()
   */
  public Element next() throws StoreException {
    if (hasNext()) {
      // The cursor advances before get, so it has already moved past an entry whose stored
      // exception get throws.
      ++idx;
      return get(idx - 1);
    }
    throw new NoSuchElementException();
  }

  /**
   * @see ElementIterator#hasPrevious()
   */
  public boolean hasPrevious() {
    return idx > 0;
  }

  /**
   * @see ElementIterator#previousIndex()
   */
  public int previousIndex() {
    return idx - 1;
  }

  /**
   * @see ElementIterator#gotoPreviousIndex(int)
   */
  public void gotoPreviousIndex(int previousIdx) {
    // The previous index is one below the cursor, so the cursor becomes previousIdx + 1.
    gotoNextIndex(previousIdx + 1);
  }

  /**
   * @see ElementIterator#previous()
   */
  public Element previous() throws StoreException {
    if (hasPrevious()) {
      idx--;
      return get(idx);
    }
    throw new NoSuchElementException();
  }

  /**
   * @see ElementIterator#isClosed()
   */
  public boolean isClosed() {
    return lst == null;
  }

  /**
   * @see ElementIterator#close()
   */
  public void close() {
    lst = null;
  }
  
  /**
   * Gets the entry at the specified index and returns it as an Element,
   * or throws an exception if one is stored at the specified index.
   * 
   * @param myIdx cursor position
   * @return the element at the given position
   * @throws StoreException is returned if the list contains an exception
   *   at the given index
   */
  private Element get(int myIdx) throws StoreException {
    Object obj = lst.get(myIdx);
    if (obj instanceof StoreException) {
      StoreException e = (StoreException) obj;
      // A new StoreException is built from the stored one's message and nested exception, so the
      // stored instance itself is never thrown.
      throw new StoreException(e.getMessage(), e.getNestedException());
    }
    return (Element) obj;
  }
  
  /**
   * Finalizes the iterator. If the iterator is not properly closed, a warning
   * is displayed on System.out.
   * 
   * @see java.lang.Object#finalize()
   */
  protected void finalize() throws Throwable {
    super.finalize();
    if (!isClosed()) {
      System.out.println("WARNING: finalizing un-closed() FileElementIterator");
      close();
    }
  }

}
