package com.zallador.xtools.xapplication.businessdocument;

import com.zallador.xtools.xapplication.businessdocument.xpath.XApplicationXPath;
import com.zallador.xtools.xapplication.common.AssertionFailed;
import com.zallador.xtools.xapplication.common.PreconditionViolation;
import com.zallador.xtools.xapplication.store.StoreException;

import java.util.List;

import org.jdom.Document;

/**
 * Page over the nodes selected by an XPath expression evaluated in memory.
 *
 */
public class NodePage extends Page {

	/** the index of the starting element of the current page. */
	private int pageStartingIdx;

	/** List of all nodes selected by the xpath expression. */
	private List /* <BusinessNode> */ nodeSet;

	/** Context object for the xpath expression evaluation. */
	private Object context;

	/** XPath expression. */
	private String selectPath;

	/**
	 * Constructs a <code>NodePage</code> for a specific <code>XPath
	 * </code>
	 * expression and context.
	 * @param ctxt contextObject for xpath evaluation (see {@link
	 *            XApplicationXPath#evaluate(String, Namespaces, Object)}
	 * @param xpathExpression xpath expression for navigation.
	 * @param namespaces namespaces in the context
	 * @param id id of the page to construct.
	 * @param xapPagesize the page capacity. 0 means, that page-size is not
	 *            initialized.
	 * @throws InvalidXPathException if <code>xpathExpression</code> isn't a
	 *             valid <code>XPath</code> expression
	 * 
	 */
	public NodePage(
		Object ctxt,
		String xpathExpression,
		Namespaces namespaces,
		String id,
		int xapPagesize)
		throws InvalidXPathException {
		super(id, xapPagesize);
		if (ctxt == null)
			throw new PreconditionViolation("'context' parameter must not be null");
		
		// The expression is evaluated once here. nodeSet is fixed from then on, and size(boolean)
		// ignores its refresh flag.
		nodeSet = XApplicationXPath.evaluate(xpathExpression, namespaces, ctxt);
		
		context = ctxt;
		selectPath = xpathExpression;
		pageStartingIdx = 0;
		// A capacity of 0 becomes the result size, so all nodes fit on one page. With an empty
		// result the capacity stays 0.
		if (!nodeSet.isEmpty() && xapPagesize == 0) {
			// Wrapped as an assertion because the constructor declares only InvalidXPathException.
			try { super.setPageCapacity(nodeSet.size()); } catch (StoreException e) { throw new AssertionFailed("programming error",e); }
		}
	}

	public NodePage(
		Page parent,
		int index,
		Object ctxt,
		String xpathExpression,
		Namespaces namespaces,
		String id,
		int xapPagesize)
		throws InvalidXPathException {
		this(ctxt, xpathExpression, namespaces, id, xapPagesize);
		// The page registers with its parent only after evaluation succeeded, so an invalid
		// expression leaves the parent unchanged.
		parent.addSubPage(index, id, this);
	}

	/**
	 * @see com.zallador.xtools.xapplication.businessdocument.Page#close()
	 */
	public void close() {}

	/**
	 * @see com.zallador.xtools.xapplication.businessdocument.Page#size()
	 */
	public int size() {
		return nodeSet.size();
	}
	
	/**
	 * @see Page#size(boolean)
	 */
	public int size(boolean refreshPage) {
		return size();
	}

	/**
	 * @see com.zallador.xtools.xapplication.businessdocument.Page#getPageStartElementNo()
	 */
	public int getPageStartElementNo() {
		return pageStartingIdx;
	}

	/**
	 * @param newStartIdx - the index of the first page node starting from 0
	 * @see com.zallador.xtools.xapplication.businessdocument.Page#setPageStartElementNo(int)
	 */
	public void setPageStartElementNo(int newStartIdx) {
		// Start 0 is always allowed, even for an empty set. Otherwise the start must be below
		// size: for 10 nodes, 0 to 9.
		if (newStartIdx < 0 || 0 < newStartIdx && size() <= newStartIdx) {
			throw new PreconditionViolation(
				"index "
					+ newStartIdx
					+ " for setting the starting position must be be in range [0.."
					+ (size() - 1)
					+ "]");
		}
		pageStartingIdx = newStartIdx;
	}

	/**
	 * @see com.zallador.xtools.xapplication.businessdocument.Page#hasNextPage()
	 */
	public boolean hasNextPage() {
		// With start 5, capacity 5 and 10 nodes, 10 < 10 is false, so there is no next page.
		return pageStartingIdx + getPageCapacity() < size();
	}

	/**
	 * @see com.zallador.xtools.xapplication.businessdocument.Page#hasPreviousPage()
	 */
	public boolean hasPreviousPage() {
		return pageStartingIdx > 0;
	}

	/**
	 * @see com.zallador.xtools.xapplication.businessdocument.Page#isPageFor(Object, String, int)
	 */
	public boolean isPageFor(Object ctxt, String xpathExpression, int capacity) {
		// Contexts match by identity of their related DOM object. Two BusinessNodes under the same
		// parent element count as the same context.
		return capacity == getPageCapacity()
			&& selectPath.equals(xpathExpression)
			&& getRelatedDomObject(ctxt) == getRelatedDomObject(context);
	}

	/**
	 * @see com.zallador.xtools.xapplication.businessdocument.Page#get(int)
	 */
	public Object get(final int i) {
		// The index is relative to the page and bounded by capacity, not by the nodes left.
		if (i < 0 || getPageCapacity() <= i) {
			throw new PreconditionViolation(
				"index "
					+ i
					+ " must be in range [0.."
					+ (getPageCapacity() - 1)
					+ "]");
		}

		// Slots past the end of the set return null. With 7 nodes, capacity 5 and start 5, get(3)
		// reads index 8 and returns null.
		return (pageStartingIdx + i < nodeSet.size()) ? nodeSet.get(pageStartingIdx + i) : null;
	}

	/**
	 * @see com.zallador.xtools.xapplication.businessdocument.Page#next()
	 */
	public void next() {
		// Moving past the last node throws a PreconditionViolation, so check hasNextPage first.
		setPageStartElementNo(pageStartingIdx + getPageCapacity());
	}

	/**
	 * @see com.zallador.xtools.xapplication.businessdocument.Page#previous()
	 */
	public void previous() {
		// Clamped at 0, so a start inside the first page goes back to 0.
		setPageStartElementNo(Math.max(0, pageStartingIdx - getPageCapacity()));
	}

	/**
	 * @see Page#isEmpty()
	 */
	public boolean isEmpty() {
		return nodeSet.isEmpty();
	}

	/**
	 * Returns the DOM object related to a context object.
	 * 
	 * @param obj BusinessDocument or other object that was used as parameter
	 *            context in function evaluate
	 * @return an Object unique for business document
	 */
	private Object getRelatedDomObject(final Object obj) {
		// A BusinessNode is identified by its parent DOM element.
		if (obj instanceof BusinessNode) {
			BusinessNode bn = (BusinessNode) obj;
			return bn.getParentDomElement();
		}
		if (obj instanceof BusinessDocument) {
			BusinessDocument bd = (BusinessDocument) obj;
			return bd.getDomTree();
		}
		if (obj instanceof Document) {
			return ((Document) obj).getRootElement();
		}
		//in all other cases the object itself is returned
		return obj;
	}
}
