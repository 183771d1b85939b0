package com.zallador.xtools.xapplication.businessdocument;

import com.zallador.xtools.xapplication.store.StoreException;

import java.util.NoSuchElementException;

/**
 * This interface represents a Cursor which has several possibilities to navigate
 * within the result set, reload it from its source and fetch total count. 
 * Since the declared methods are generic some of them could not be used 
 * at all times.
 * There are concrete methods to recognize if <code>next()</code> or 
 * <code>previous()</code> are invalid. In addition they will throw 
 * a NoSuchElementException, too.
 * The <code>moveBy(int)</code> method does have no choice but to throw
 * a NoSuchElementException if the method wasn't used as described
 * in <code>canMoveBy</code>
 * <pre>
 *  
 *   while (cursor.canMoveBy(step)) {
 *       // we've entered the range of valid steps
 *       cursor.moveBy(step);
 *       // ...
 *   } 
 * 
 *  </pre>
 **/
public interface Cursor {
    
    /**
     * After that, the next call to next() returns the first element in the list.
     * Jumps to the before first
     * @throws StoreException in case of a problem during reloading
     */
    public void reset() throws StoreException;
    
    /** 
     * if size has changed due to remove/insert of nodes, reload is needed to
     * reset the cursor with the new id values
     * @throws StoreException in case of a problem during reloading
     */
    public void reload() throws StoreException;
    
    /** 
     * Returns true if the list iterator has more elements when traversing
     * the list in the forward direction. (In other words, returns true if
     * next would return an element rather than throwing an exception.)
     * @return true if the list iterator has more elements when traversing
     * the list in the forward direction.
     **/
    public boolean hasNext();
	
	
    /**
     * Returns true if the list iterator has more elements when traversing
     * the list in the reverse direction. (In other words, returns true if
     * previous would return an element rather than throwing an exception.)
     * @return true if the list iterator has more elements when traversing
     * the list in the reverse direction
     *
     */
    public boolean hasPrevious();
	
    /**
     * Indicates if there is an item to access after
     * moving the cursor a certain position.
     * @param step  number of records to move the cursor relative to 
     *              the current position (negative values move backwards).
     * @return  true if item can be accessed, 
     *          false otherwise
     */	
    public boolean canMoveBy(int step) throws StoreException;

	
    /**
     * Moves the iterator by the specified amount
     * Speeds up the iteration when you don't need intermediate results for sequence of calls to next() or previous().
     * the iterator must have been used prior to making this call.
     * @param step the amount to move the cursor.
     *             Zero moves to the current Object, 
     *             Positive values move forward, 
     *             Negative values move backwards. 
     * @throws NoSuchElementException  if the iterator is before or after the result set.
     */	
    public void moveBy(int step) throws StoreException, NoSuchElementException;
	
    /**
     * get the next element
     * @return Object the object desired
     * @throws NoSuchElementException near end of list
     * @throws StoreException  connectivity or retrieve problems
     */
    public Object next() throws NoSuchElementException, StoreException;
	
    /**
     * get the previous element
     * @return Object the object desired
     * @throws NoSuchElementException near start of list
     * @throws StoreException  connectivity or retrieve problems
     **/
    public Object previous() throws NoSuchElementException, StoreException;
    
    /** 
     * count of the elements in the List
     * @return int the number of elements in result.
     * @throws StoreException in case of a store related error
     */
    public int count() throws StoreException;
    
    /** 
	 * Returns true if the Cursor is closed
	 * @return boolean true if closed
	 */
    public boolean isClosed();
    
    /**
	 * close the cursor
     * @throws StoreException in case of a problem during closing connection
     */
    public void close() throws StoreException; 
	
    /** 
	 * The size of sets this cursor has been instructed to read / write.
     * @return pagesize
     */
    public int getPagesize();
	
}
