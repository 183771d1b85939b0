package com.zallador.xtools.xapplication.businessdocument;

import com.zallador.xtools.xapplication.common.AssertionFailed;
import com.zallador.xtools.xapplication.common.PreconditionViolation;
import com.zallador.xtools.xapplication.store.StoreException;

import java.util.NoSuchElementException;

/**
 * A page over the child nodes of an occurrence node.
 * If no positive page capacity is given, the capacity follows the
 * size of the occurrence node.
 */
public class BusinessNodePage extends Page {
	/** Error code: the node to be removed is not removable.
  	<P>
  	position of the node to be removed on the page: <I>{0}</I>
  	<P>
  	path of the occurrence node: <I>{1}</I>
*/
public static final String ERR_CANNOT_REMOVE ="171";

	int pageStartingPos; //reference to the 1st. element of a page, as all pages must have the same capacity
	/** the base node of this page */
	BusinessNode occ;

	/**
	 * True when the capacity given was zero or negative. The capacity then follows the current
	 * child count of the occurrence node.
	 */
	boolean dynamicPagesize;

	private ElementNode baseElement;

	private String structurePath;

	public BusinessNodePage(BusinessNode occurrenceNode, String cursorName, int pagesize) {
		super(cursorName, pagesize);
		// The superclass value is read directly, because the overridden getPageCapacity() already
		// adjusts the capacity.
		dynamicPagesize = super.getPageCapacity()<=0;
		pageStartingPos = 0;
		this.occ = occurrenceNode;
		initializePath((OccurrenceNode)this.occ);
	}

	private void initializePath(OccurrenceNode node) {
		String path = node.getPath();
		// The path is split at the first "/xapp:". For example, "/doc/item/xapp:x" gives element
		// path "/doc/item" and structure path "xapp:x". refresh() uses both parts.
		int pathSeparator = path.indexOf("/xapp:");
		if (pathSeparator == 0) {
			throw new AssertionFailed("path expression '"+path+"' must not start with xapp-function");
		}
		if (pathSeparator < 0) {
			throw new AssertionFailed("path expression '"+path+"' must end with structure path expression for occurrence node");
		}
		String elementPath = path.substring(0,pathSeparator);
		try {
			baseElement = (ElementNode)this.occ.getDocument().getRoot().getDescendant(elementPath);
			structurePath = path.substring(pathSeparator+1);
		} catch (InvalidXPathException e) {
			throw new AssertionFailed("element '"+elementPath+"' must be part of the document tree",e);
		}		
	}

	/** @see com.zallador.xtools.xapplication.businessdocument.Page#getDocument()
	 */
	public BusinessDocument getDocument() {
		return this.occ.getDocument();
	}
	
	/**
	 * Returns maximum capacity including most recent occurrence node
	 * size. This means, that if the occurrence node size has grown with respect
	 * to the node list of the page, the maximum capacity is set to
	 * the node list of the occurrence node.
	 *  
	 * @see com.zallador.xtools.xapplication.businessdocument.Page#getPageCapacity()
	 */
	public int getPageCapacity() {
		int ps = super.getPageCapacity();
		int occSize = occ.getChildCount();
		// Resizing only happens while the node has children, so an empty node keeps its previous
		// capacity. The result is never negative.
		if (occSize>0 && dynamicPagesize==true && ps!=occSize) { // set page capacity to current occurrence node size
			try {
				super.setPageCapacity(occ.getChildCount());
			} catch (StoreException e) {
				throw new AssertionFailed("NodePage must not throw a StoreException",e);
			}
			ps = super.getPageCapacity();
		} // else: nothing to be done
		return Math.max(ps,0);
	}
	
	/**
	 * Explicit/manual settings of page capacity does not allow automatic 
	 * adjustment according to occurrence node growth/shrinkage.
	 * 
	 * @see com.zallador.xtools.xapplication.businessdocument.Page#setPageCapacity(int)
	 */
	public void setPageCapacity(int size) {
		try {
			super.setPageCapacity(size);
			// Explicit sizes above zero switch off tracking; zero or less switches it back on.
			dynamicPagesize = super.getPageCapacity()<=0;
		} catch (StoreException e) {
			throw new AssertionFailed("NodePage must not throw a StoreException",e);
		}
	}
	
	/**
	 * @return true if there are no occurrences to be displayed
	 */
	public boolean isEmpty() {
		return this.occ.getChildCount() <= 0;
	}

	/**
	 * insert an occurrence at the position approached via idx.
	 * @param idx Position according to the current page (1st element on the current page has no idx.0.)
	 */
	public void insert(int idx) {
		// Page-relative positions become occurrence positions by adding the page start.
		this.occ.insert(pageStartingPos+idx);
	}

	/**
	 * @param idx Position according to the current page (1st element on the current page has no idx.0.)
	 * @throws BusinessDocumentException
	 */
	public void remove(int idx) throws BusinessDocumentException {
		int occIdx = this.pageStartingPos+idx;
		if (this.occ.getChild(occIdx).isRemoveable()) {
			this.occ.remove(occIdx);
		} else {
			// The error reports the page-relative position, not the occurrence index.
			throw new BusinessDocumentException(ERR_CANNOT_REMOVE,
				new Object[] {new Integer(idx),this.occ.getPath()});
		}
	}


	public BusinessNode getOccurrenceNode() {
		return this.occ;
	}

	/**
	 * Go to the page in a way, that <code>get(idx)</code> will return the same object as
	 * <code>get(0)</code> for the correspondent page.
	 * @param idx The start node ID of the page that should be displayed from now on.
	 */
	public void gotoPageStartingAt(int idx) {
		if (idx<0) {
			throw new PreconditionViolation("parameter 'idx' must not be negative, but was "+idx);
		}
		int occSize = this.occ.getChildCount();
		int ps = Math.max(getPageCapacity(),1);
		if (idx >= occSize) { // make sure we don't generate empty pages
			// Steps back by whole pages until the page holds a node. With 7 children and capacity
			// 5, idx 12 gives 12-5=7, which is still past the end, so the start becomes 2. idx 9
			// gives 9, then 4.
			this.pageStartingPos = idx-((idx-occSize+1)/ps)*ps;
			if (pageStartingPos >= occSize) {
				// try previous page instead
				this.pageStartingPos -= ps;
			}
			this.pageStartingPos = Math.max(this.pageStartingPos,0);
		} else {
			this.pageStartingPos = idx;
		}
		clearSubPages(); // clear older sub pages if they exist, as node numbering might not any longer fit
	}
	
	/**
	 * Goto suitable page that enables access to node with given index
	 * @param index Node index on any node contained in page
	 * @throws NoSuchElementException Thrown if index is beyond maximum size of occurrence node (if existing)
	 */
	public void gotoPageWithIndex(int index) throws NoSuchElementException {
		if (index<0) {
			throw new PreconditionViolation("parameter 'index' must not be negative, but was "+index);
		}
		int ps = Math.max(getPageCapacity(),1);
		int dist = (index-pageStartingPos);
		// Integer division truncates toward zero, so negative distances need rounding down. With
		// start 10, capacity 5 and index 3, the distance -7 gives offset -2 and page start 0,
		// covering 0..4.
		int pageOffset = dist/ps; // number of pages
		if (dist<0 && dist%ps!=0) {
			// add negative offset, but only if not already moving forward by one ...
			// -1 .. -10 => page -1  with ps=5: -1/5=0  should be set -1/5-1=-1
			pageOffset--;
		}
		int newIndex = pageStartingPos + pageOffset*ps;
		// A start of 0 never counts as past the end, so an empty occurrence node still has a first
		// page.
		if (0 < newIndex && newIndex >= occ.getChildCount()) {
			/* we have reached the end of the pages ... note that empty pages are not treated a pages, as they are no pages any longer
			 * don't decrement the page position, as this would lead to endless loops in case an iterator thinks that this page is different */ 
			throw new NoSuchElementException();
		} else if (newIndex<=index && index<newIndex+ps){
			// treated value still in range of treated page, go to the page and see
			if (newIndex!= pageStartingPos) {
				gotoPageStartingAt(newIndex); // clears sub-pages if existing
			}
		} else {
			throw new AssertionFailed("index "+index+" outside calculated range ["+newIndex+
					", "+(newIndex+ps-1)+"]");
		}
	}
		
	/**
	 * @return node on current page, NULL if the range was not in the range.
	 */
	public BusinessNode get(int idx) {
		int occIdx = this.pageStartingPos + idx;
		// Returns null past the last child, which getLastNodeIndex() relies on.
		return occIdx<occ.getChildCount() ? occ.getChild(this.pageStartingPos + idx) : null;
	}

	public int getLastNodeIndex() {
		int result = getPageCapacity()-1;
		// Trailing empty slots are skipped. With capacity 5, start 5 and 7 children the result is
		// 1; an empty page gives -1.
		while (result >= 0 && get(result) == null) {
			result--;
		}
		return result;
	}

	/** @see com.zallador.xtools.xapplication.businessdocument.Page#hasNextPage()
	 */
	public boolean hasNextPage() {
		// With 12 children, start 5 and capacity 5, 7 nodes remain, so there is a next page.
		return this.occ.getChildCount()-this.pageStartingPos > getPageCapacity();
	}

	/** @see com.zallador.xtools.xapplication.businessdocument.Page#hasPreviousPage()
	 */
	public boolean hasPreviousPage() {
		return this.pageStartingPos > 0;
	}

	public boolean allowsRemoving() {
		// Compares the total child count, not the nodes on this page, with the minimum occurrence
		// count.
		return size() > this.occ.getMinOccurs();
	}

	/**
	 * @return index of the first node of the current page within the occurrence node
	 */
	public int getPageStartElementNo() {
		return this.pageStartingPos;
	}

	/**
	 * 
	 * @see com.zallador.xtools.xapplication.businessdocument.Page#size()
	 */
	public int size() {
		return this.occ.getChildCount();
	}

	/**
	 * 
	 * @see com.zallador.xtools.xapplication.businessdocument.Page#size(boolean)
	 */
	public int size(boolean reread) {
		return size();
	}

	/**
	 * @see com.zallador.xtools.xapplication.businessdocument.Page#close()
	 */
	public void close() {
	}

	public boolean refresh() {
		boolean nodeFound = true;
		try {
			if (this.occ.getDocument() != null) { //if bus doc has been destroyed, do nothing
				// Rebuilds the element node over the same DOM node and resolves the occurrence
				// node again by structure path. Returns false if the path no longer resolves.
				baseElement = new ElementNode(baseElement.getType(),baseElement.domNode,(SingleBusinessDocument)baseElement.getDocument());
				occ = baseElement.getStructDescendant(structurePath);
			}
		} catch (InvalidXPathException ixe) {
			nodeFound = false;
		}
		return nodeFound;
	}
}
