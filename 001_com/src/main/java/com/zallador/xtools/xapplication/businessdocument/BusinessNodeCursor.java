/*
 * Iterates one by one over the child nodes of a single business node, in the manner of a list
 * iterator whose position sits between children. Each child returned by next() or previous() is
 * also registered in the owning document under the cursor's name through map(). The cursor is
 * valid while its parent node is active. Once that node is no longer active, reread() finds it
 * again by its saved path and maps the current child again. Closing only sets a flag, which the
 * finalizer checks.
 */
package com.zallador.xtools.xapplication.businessdocument;

import com.zallador.xtools.xapplication.common.AssertionFailed;
import com.zallador.xtools.xapplication.common.PreconditionViolation;

import java.util.NoSuchElementException;

public class BusinessNodeCursor implements Cursor {
	private BusinessDocument currentDocument = null;
	private BusinessNode currentParent = null;
	private String currentName;
	/**
	 * The parent's path is saved so that reread() can find the parent again from the document root
	 * after the parent node is no longer active.
	 */
	private String parentPath;
	/**
	 * Position between children, kept in [0..count]: next() reads the child at this index, and
	 * previous() reads the child at index-1.
	 */
	int currentIndex = 0;

	private boolean closed = false;
	
	/**
	 * protected constructor that may be called be derived classes
	 */
	protected BusinessNodeCursor() {
		// empty
	}
	
	public BusinessNodeCursor(BusinessDocument document, String xPathQuery,
			String nodeName) throws InvalidXPathException {
		this(document, document.getRoot(), xPathQuery, nodeName);
	}

	public BusinessNodeCursor(BusinessDocument document, BusinessNode node,
			String xPathQuery, String nodeName) throws InvalidXPathException {
		
		currentName = nodeName;
		currentDocument = document;
		currentIndex = 0;
		// The query is resolved relative to the given node, so an unknown path ends construction
		// with InvalidXPathException.
		currentParent = node.getDescendant(xPathQuery);
		parentPath = currentParent.getPath();
	}

	public BusinessNodeCursor(BusinessNode node, String regName) {
		if (node==null) {
			throw new PreconditionViolation("Parameter 'node' must be defined");
		}
		if (node.getDocument()==null) {
			throw new PreconditionViolation("The 'node' must be assigned to a document");
		}
		if (regName==null) {
			throw new PreconditionViolation("Parameter 'regName' must be defined");
		}
		currentParent = node;
		currentName = regName;
		currentDocument = node.getDocument();
		currentIndex = 0;
		parentPath = currentParent.getPath();
	}
	
	public void reset() {
		// Only rewinds the position to 0; unlike reread(), it does not look up the parent node
		// again.
		gotoNextIndex(0);
	}

	public void reload() {
		reset();
	}

	public boolean hasNext() throws InvalidCursorException {
		if (isActive()==false) {
			throw new InvalidCursorException("the current cursor for node '"+
					parentPath+"' is invalid");		
		}
		// With 3 children, next() succeeds at positions 0, 1 and 2, and position 3 is the end.
		return (currentIndex < currentParent.getChildCount());
	}

	public boolean hasPrevious() throws InvalidCursorException {
		if (isActive()==false) {
			throw new InvalidCursorException("the current cursor for node '"+
					parentPath+"' is invalid");		
		}
		return (currentIndex > 0);
	}

	public Object next() throws NoSuchElementException,
			InvalidCursorException {
		if (isActive()==false) {
			throw new InvalidCursorException("the current cursor for node '"+
					parentPath+"' is invalid");		
		}
		if ( hasNext()==false ) {
			throw new NoSuchElementException("No next node available");
		}
		BusinessNode currentNode = currentParent.getChild(currentIndex);
		// The child is mapped under the cursor's name before the position advances, so document
		// lookups by that name see the node just returned.
		currentDocument.map(currentName,currentNode);
		currentIndex++;
		return currentNode;
	}

	public Object previous() throws NoSuchElementException,
		InvalidCursorException {
		if (isActive()==false) {
			throw new InvalidCursorException("the current cursor for node '"+
					parentPath+"' is invalid");		
		}
		if ( hasPrevious()==false ) {
			throw new NoSuchElementException("No previous node available");
		}
		BusinessNode currentNode = null;
		// Decrementing before the read means that previous() right after next() returns the same
		// node. For example, at position 1, previous() moves to 0 and returns child 0.
		currentIndex--;
		currentNode = currentParent.getChild(currentIndex);
		currentDocument.map(currentName,currentNode);
		return currentNode;
	}

	public int count() throws InvalidCursorException {
		if (isActive()==false) {
			throw new InvalidCursorException("the current cursor for node '"+
					parentPath+"' is invalid");		
		}
		return currentParent.getChildCount();
	}
	
	public int nextIndex() throws InvalidCursorException {
		if (isActive()==false) {
			throw new InvalidCursorException("the current cursor for node '"+
					parentPath+"' is invalid");		
		}
		return currentIndex;
	}

	public boolean canMoveBy(int step) {
		if (isActive()==false) {
			throw new InvalidCursorException("the current cursor for node '"+
					parentPath+"' is invalid");		
		}
		// Landing on count itself is allowed, which matches the inclusive range of
		// gotoNextIndex(). With 3 children at position 2, a step of 1 gives true and a step of 2
		// gives false.
		return (currentIndex+step>=0 &&
				currentIndex+step<=count());
	}

	public void moveBy(int step) throws InvalidCursorException {
		gotoNextIndex(currentIndex+step);
	}

	public void gotoNextIndex(int index) throws InvalidCursorException {
		if (isActive()==false) {
			throw new InvalidCursorException("the current cursor for node '"+
					parentPath+"' is invalid");		
		}
		// The upper bound is inclusive, so positioning after the last child is legal.
		if ( index>=0 && count() >= index ) {
			currentIndex = index;
		} else {
			throw new PreconditionViolation("index "+index+" out of range [0.."+
					count()+"]");
		}
	}

	public int previousIndex() throws InvalidCursorException {
		if (isActive()==false) {
			throw new InvalidCursorException("the current cursor for node '"+
					parentPath+"' is invalid");		
		}
		// Returns -1 at the start position.
		return currentIndex-1;
	}

	public void gotoPreviousIndex(int index) throws InvalidCursorException {
		if (isActive()==false) {
			throw new InvalidCursorException("the current cursor for node '"+
					parentPath+"' is invalid");		
		}
		// The index names the child that previous() would return, so it is stored shifted by one.
		// Index -1 gives position 0, and count-1 gives position count.
		if ( index>=-1 && count() > index) {
			currentIndex = index+1;
		} else {
			throw new PreconditionViolation("index "+index+
					" out of range [-1.."+(count()-1)+"]");
		}
	}

	public boolean isActive() {
		// Validity depends only on the parent node; the closed flag is not consulted here or by
		// any movement method.
		return (currentParent.isActive());
	}

	public void reread() throws InvalidCursorException {
		// Re-reading is meant only for a cursor whose parent is no longer active, so an active
		// cursor is rejected.
		if (isActive()) {
			throw new InvalidCursorException("the current cursor for node '"+
					parentPath+"' is valid");		
		}
		if (currentDocument.isReadAble() ) {
			/* check that the list we were iterating through did not get deleted. */
			try {
				// A missing path surfaces as InvalidXPathException and becomes an
				// InvalidCursorException below.
				currentParent = currentDocument.getBusinessNode(
								  currentDocument.getRoot().getDescendant(parentPath));
				
				/* check that it is still an occurrence node */
				if (!currentParent.isOccurrence()) {
					throw new AssertionFailed("node '"+
							   currentParent.getPath()+"' to be iterated was expected"+
							   " to be an occurrence node");
				}
				
			} catch (InvalidXPathException e) {
				throw new InvalidCursorException("the BusinessNode "+
										parentPath +" does not longer exist");
			}
			
			// The old position is kept if it still fits the new child count. For example, position
			// 2 survives a parent that now has 2 children, but no node is mapped because no child
			// sits at index 2.
			if(currentIndex >= 0 && count() >= currentIndex) { 
				/* remap the node if we can assume that the index has not changed */
				if ( 0<=currentIndex && currentIndex<count() ) {
					BusinessNode currentNode = currentParent.getChild(currentIndex);
					currentDocument.map(currentName,currentNode);
				}								
			} else {
				throw new InvalidCursorException("cursor for node '"
						+parentPath+"' at position '"+currentIndex+"'"+
						" is out of range [0.."+count()+"]");
			}
		} else {
			throw new InvalidCursorException(
					"the document the cursor is related to, is not readable");
		}
	}

	public boolean isClosed() {
		return closed;
	}

	public void close()  {
		if (closed) {
			// A second close() is treated as a precondition violation.
			throw new PreconditionViolation("cursor already closed");
		}
		closed = true;
	}

	/**
	 * @return Returns the info node the iteration is for.
	 */
	public BusinessNode getIterationNode() {
		return currentParent;
	}
	
	protected void finalize() throws Throwable {
		super.finalize();
		// Warns on standard error and closes a cursor that was never closed before it is
		// collected.
		if (!isClosed()) {
			System.err.println("WARNING: finalizing un-closed() BusinessElementCursor");
			close();
		}
	}

	public int getPagesize() {
		if (this.isActive()==false) {
			throw new InvalidCursorException("the current cursor for node '"+
					parentPath+"' is invalid");		
		}
		// The page size equals the child count, so all children form a single page.
		return this.count(); // returning same size as count(), we do not introduce another paging
	}
}
