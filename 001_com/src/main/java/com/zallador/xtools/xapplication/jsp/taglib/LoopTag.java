/*
 * Drives a JSP body once per node of a paged node selection. doStartTagCore reuses the session's
 * BusinessNodePage when checkPage confirms that it still fits the document and the enclosing loop;
 * otherwise it builds a new page from the base node and the select, extselect and iterate paths.
 * In each pass the current node is mapped in the document under the page name and its sub-pages
 * are activated. doAfterBodyCore flushes the buffered body and advances nodeIndex until the page
 * capacity is reached or a node is missing. nodeIndex and currentPage are shared state read by the
 * position predicates, getCurrentNodeIndex and the context-coordinate methods, so these are only
 * meaningful after doStartTagCore has set a page.
 */
package com.zallador.xtools.xapplication.jsp.taglib;

import com.zallador.xtools.xapplication.businessdocument.BusinessDocument;
import com.zallador.xtools.xapplication.businessdocument.BusinessDocumentPage;
import com.zallador.xtools.xapplication.businessdocument.BusinessNode;
import com.zallador.xtools.xapplication.businessdocument.BusinessNodeCursor;
import com.zallador.xtools.xapplication.businessdocument.BusinessNodePage;
import com.zallador.xtools.xapplication.businessdocument.InvalidXPathException;
import com.zallador.xtools.xapplication.businessdocument.Page;
import com.zallador.xtools.xapplication.businessdocument.SingleBusinessDocument;
import com.zallador.xtools.xapplication.common.AssertionFailed;
import com.zallador.xtools.xapplication.common.PreconditionViolation;
import com.zallador.xtools.xapplication.common.XException;

import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

/**
 * Iterates over the nodes of a node page. The iterated nodes are selected by the
 * <code>select</code>, <code>extselect</code> and <code>iterate</code> attributes,
 * relative to the base node or to the document root.
 */
public class LoopTag extends IteratingContextTag
{	
	/**
	 * Page name of this loop; it serves as the session key, the context-node name and the element
	 * value base name.
	 */
	private String targetBase = null;
	private String select = null;
	private String iterate = null;
	private String extSelect = null;
	/**
	 * -1 means no pagesize attribute was given, so the page keeps its own capacity.
	 */
	private int initialSize = -1;
	
	
	/**
	 * Zero-based index within the current page; the absolute document position is the page start
	 * plus this index.
	 */
	private int nodeIndex;
	/**
	 * Page being iterated, set by doStartTagCore and read by every later position method.
	 */
	private BusinessNodePage currentPage;
	
	public LoopTag()
	{
		super();
	}

	public void setTargetbase(String targetBase)
	{
		this.targetBase = targetBase;
	}

	public void setSelect(String select)
	{
		this.select = select;
	}

	public void setIterate(String iterate)
	{
		this.iterate = iterate;
	}

	public void setExtselect(String extSelect)
	{
		this.extSelect = extSelect;
	}
	
	public String getPageName()
	{
		return targetBase;
	}
	
	/**
	 * Parses an integer in the default locale; NumberFormat.parse reads a leading number, so
	 * '25abc' gives 25. Text that does not start with a number releases the session context lock
	 * and is reported as a NumberFormatException.
	 */
	public void setPagesize(String size)
	{
		try
		{
			NumberFormat numFo = NumberFormat.getInstance(Locale.getDefault());
			numFo.setParseIntegerOnly(true);
			initialSize = numFo.parse(size).intValue();
		}
		catch(ParseException e)
		{
			unlockSessionContext();
			throw new NumberFormatException(e.getMessage());
		}
	}

	/**
	 * Encodes the loop position as 'cacheIndex,pageName,absoluteIndex'; for example, cache slot 3,
	 * page 'items', page start 10 and nodeIndex 2 give '3,items,12'. The page is registered in the
	 * session cache to obtain the leading index.
	 */
	protected String getThisBaseStruct()
	{
		if (targetBase != null)
		{
			BusinessNodePage np = (BusinessNodePage) getActivePage();
			int i = sessionContext.registerPageInCache(np);
			return i+","+np.getPageName()+","+getCurrentNodeIndex();
		}
		else
			return null;
	}
	
	public String getElementValueBaseName()
	{
		return targetBase;
	}
	
	public int doStartTagCore() throws XException 
	{
		// The superclass result is kept, so a SKIP_BODY from it still skips the body even though a
		// page gets prepared.
		int result = super.doStartTagCore();
		nodeIndex = 0;
		Page p = getActivePage();
		BusinessDocument currentDoc = sessionContext.getDocument(getDocument());
		// checkPage throws when no document is registered under the tag's document name.
		boolean ok = checkPage(p, currentDoc);
		
		if (!ok)
		{
			// createNewPage returns null when the path is missing in a read-only document, and the
			// body is then skipped.
			p = createNewPage(currentDoc);
		}
		if (p == null)
			return Tag.SKIP_BODY;
			
		BusinessNodePage np;
		if (p instanceof BusinessNodePage)
		{
			np = (BusinessNodePage) p;
		}
		else
		{
			// Any page under this name that is not a node page counts as an internal error.
			throw new AssertionFailed("current must exist and it must be a node page, but was " + (p == null ? "null" : p.getClass().getName()));
		}

		currentPage = np;
		// The page is registered before the body decision, so an empty page is still recorded with
		// its base.
		registerNodePage(getBase(), targetBase, currentPage);
		//Entscheidung, ob Body auszuführen ist
		if (result == Tag.SKIP_BODY || currentPage.size() == currentPage.getPageStartElementNo())
		{
			result = Tag.SKIP_BODY;
		}
		else
		{
			// The pagesize override is applied only when the body will run and the capacity
			// differs.
			if (initialSize >= 0 && currentPage.getPageCapacity() != initialSize)
				currentPage.setPageCapacity(initialSize);
			
			sessionContext.setPage(currentPage.getPageName(), currentPage);
			// The node at nodeIndex 0 is mapped in the document under the page name before the
			// first pass.
			currentDoc.map(currentPage.getPageName(), currentPage.get(nodeIndex));
			activateSubPages(nodeIndex, currentPage);
		}
		return result;
	}
	
	

	public void doInitBodyCore() throws XException
	{
	}

	public int doAfterBodyCore() throws XException, IOException
	{
		int result = Tag.SKIP_BODY;
		
		//write the result to the HTML page
		BodyContent bc = getBodyContent();
		// Each pass writes its output and clears the buffer; otherwise content would pile up
		// across iterations.
		bc.writeOut(bc.getEnclosingWriter());
		bc.clearBody();
		
		nodeIndex++;
		// Stops at the page capacity or at the first missing node; for example, a capacity of 10
		// with only 7 nodes left stops after index 6.
		if (nodeIndex < currentPage.getPageCapacity() && currentPage.get(nodeIndex) != null)
		{
			sessionContext.setPage(currentPage.getPageName(), currentPage);
			BusinessDocument currentDoc = sessionContext.getDocument(getDocument());
			currentDoc.map(currentPage.getPageName(), currentPage.get(nodeIndex));
			activateSubPages(nodeIndex, currentPage);
			result = IterationTag.EVAL_BODY_AGAIN;
		}
		else
		{
			result = Tag.SKIP_BODY;
		}
		return result;
	}
	
	/**
	 * Decides whether a cached page can be reused. It must be a node page whose occurrence node
	 * still belongs to the current document's DOM tree and which refreshes successfully, and its
	 * base must match this tag's context. The document is cast to SingleBusinessDocument for the
	 * DOM check.
	 */
	public boolean checkPage(Page p, BusinessDocument currentDoc) throws XException
	{
		boolean result = true;

		if ( currentDoc == null)
		{
			throw new XException("139");
		}
		else if ((p instanceof BusinessNodePage) &&
			((BusinessNodePage)p).getOccurrenceNode().hasRoot(((SingleBusinessDocument) currentDoc).getDomTree()) &&
			 ((BusinessNodePage)p).refresh()
		)
		{
			BusinessNodePage np = (BusinessNodePage)p;

			IteratingContextTag ict = getEnclosingContext();
			Page basePage = np.getBasePage();
			String id = getBase();
			//inside an iterating context
			if (ict != null)
			{
				//base page and base id must both be set or both be unset
				if ((basePage != null) != (id != null))
				{
					result = false;
				}
				else if (basePage == null)
				{
					result = true;
				}
				else
				if ((np != basePage.getSubPage(ict.getCurrentIndex(), getPageName())))
				{
					result = false;
				}
				else
				{
					try
					{
						//compare the occurrence node with the one of the page
						BusinessNode n0 = currentDoc.lookup(id);
						BusinessNode n1 = getIterationNode(n0, select, extSelect, iterate, getPageName());
						result = n1.getPath().equals(np.getOccurrenceNode().getPath());
					}
					catch (InvalidXPathException e)
					{
						//doesnot exist
						result = false;
					}
				}
			}
			else //normal case
			{
				// Outside any loop, a page whose base is the document's implicit page is reused,
				// and a page with any other base page is rejected.
				if (basePage instanceof BusinessDocumentPage)
				{
					//implicit base page of the document, no further check
				}
				else if (basePage != null)
				{
					result = false;
				}
				else
				{
					// With no base page, a base id must still resolve to a node whose recomputed
					// iteration node has the same path; with no base id, the page is reused
					// unchanged.
					if (id != null)
					{
						BusinessNode n0 = currentDoc.lookup(id);
						if (n0 != null)
						{
							try
							{
								BusinessNode n1 = getIterationNode(n0, select, extSelect, iterate, getPageName());
								result = n1.getPath().equals(np.getOccurrenceNode().getPath());
							}
							catch (InvalidXPathException e)
							{
								//doesnot exist
								result = false;
							}
						}
						else
						{
							result = false;
						}
					}
				} 
			}
		}
		else
		{
			//the existing page could not be reused
			result = false;
		}
		return result;
	}	

	//position predicates
	public boolean isFirst()
	{
		// True only for the first node of a page that starts at element 0, i.e. the first node of
		// the whole selection.
		return 	firstOnPage() && 
				((BusinessNodePage)getActivePage()).getPageStartElementNo()==0;	
	}
	
	public boolean isLast()
	{
		// Last on its page is not enough; the page must also have no next page.
		return (nodeIndex == currentPage.getLastNodeIndex() && 
						!currentPage.hasNextPage());
	}
	
	public boolean firstOnPage()
	{
		return (nodeIndex == 0);
	}
	
	public boolean lastOnPage()
	{
		return (nodeIndex == currentPage.getLastNodeIndex()); 
	}
	
	/**
	 * Parity of the one-based absolute document position, e.g. page start 10 and position 1 give
	 * 12, so even.
	 */
	public boolean atEvenPos()
	{
		return (((nodeIndex + ((BusinessNodePage)getActivePage()).getPageStartElementNo() + 1) % 2) == 0);
	}

	public boolean atOddPos()
	{
		return !atEvenPos();
	}
	
	public boolean atEvenPosOnPage()
	{
		// Parity within the page only; nodeIndex 1 is position 2, so it is even.
		return (((nodeIndex + 1) % 2) == 0);
	}
	
	public boolean atOddPosOnPage()
	{
		return !atEvenPosOnPage();
	}
	
	/**
	 * Builds a fresh node page from the base node, or from the document root when there is no
	 * base, and stores it in the session under the page name.
	 */
	public BusinessNodePage createNewPage(BusinessDocument currentDoc) throws XException
	{
		if ( currentDoc == null)
			throw new PreconditionViolation("parameter 'currentDoc' must not be null");
		
		BusinessNode baseNode = null;
		if (getBase() != null)
		{
			baseNode = currentDoc.lookup(getBase());
			if (baseNode == null)
			{
				// When the base id resolves to no node, the session page of that name decides the
				// error: a missing page raises an XException, an empty page an AssertionFailed,
				// and a non-empty page another XException.
				Page basePage = sessionContext.getPage(getBase());
				if (basePage == null)
					throw new XException("140", getBase());
				else
				{
					if (basePage.size() == 0)
						throw new AssertionFailed("loop tag was evaluated although its underlaying base page '" + basePage.getPageName() +"' was empty");
					else
						throw new XException("156", getBase());
				}
			}
		}
		else
			baseNode = currentDoc.getRoot();

		BusinessNode occ;
		BusinessNodePage result;
		try
		{
			occ = getIterationNode(baseNode, select, extSelect, iterate, getPageName());
			result = new BusinessNodePage(occ, getPageName(), initialSize);
			sessionContext.setPage(getPageName(), result);
		}
		catch (InvalidXPathException e)
		{
			// An InvalidXPathException means the path is absent in a read-only document, since
			// getSubNode creates missing paths only in writable ones; a warning is printed and
			// null is returned, so the caller skips the body.
			System.err.println("Warning (LoopTag): A loop for sub-nodes of a non-existing field which might be optional in readonly state has to be created.");
			System.err.println("\tIf the path '" + select + (extSelect != null ? "/" + extSelect : "") + "'" + (iterate != null ? " to iterate the content '" + iterate + "'" : "") + " is correct and contains an optional field, you can ignore this warning.");
			result = null;
		}				
		return result;
	}
	
	public int getCurrentNodeIndex()
	{
		// Valid relative indexes run from 0 to capacity - 1; for example, capacity 10, page start
		// 20 and nodeIndex 3 give 23.
		if (0 <= nodeIndex && nodeIndex <= currentPage.getPageCapacity()-1)
		{
			int result = currentPage.getPageStartElementNo()+nodeIndex;
			if (result < 0)
				throw new AssertionFailed("absolute document index "+result+" must be greater than Zero");
			else
				return result;
		}
		else
			throw new AssertionFailed("relative document index " + nodeIndex + " must be in range [0.." + (currentPage.getPageCapacity()-1) + "]");
	}
	
	public int getCurrentIndex()
	{
		return nodeIndex;
	}
	
	/**
	 * Resolves the base path first, then opens a cursor in one of four ways depending on which of
	 * sPath and content are set. Only the cursor's iteration node is returned; the cursor is
	 * closed before returning.
	 */
	private BusinessNode getIterationNode(BusinessNode baseNode, String path, String sPath, String content, String pageName) throws InvalidXPathException
	{
		BusinessNode node = getSubNode(baseNode, path);
		BusinessNodeCursor cursor;
		if (sPath != null && content != null)
		{
			cursor = (BusinessNodeCursor)node.iterate(sPath, content, pageName);
		}
		else
		{
			if (sPath != null)
			{
				cursor = (BusinessNodeCursor)node.getStructDescendant(sPath).iterate(pageName);
			}
			else
			{
				if (content != null)
					cursor = (BusinessNodeCursor)node.iterate(content, pageName);
				else
					cursor = (BusinessNodeCursor)node.iterate(pageName);
			}
		} 
		node = cursor.getIterationNode();
		cursor.close();
		return node;
	}
	
	private BusinessNode getSubNode(BusinessNode n, String path) throws InvalidXPathException
	{
		BusinessNode result;
		try
		{
			result = n.getDescendant(path);
		}
		catch(InvalidXPathException e)
		{
			// In a writable document a missing path is created with touchDescendants and then
			// looked up again; a read-only document rethrows the exception.
			if (n.getDocument().isWriteAble())
			{
				n.touchDescendants(path);
				result = n.getDescendant(path);
			}
			else
				throw e;
		}
		return result;
	}
	
	protected void registerNodePage(String baseId, String targetName, BusinessNodePage np)
	{		
		// A page whose base is this loop is stored as a sub-page under the current nodeIndex, the
		// same key that checkPage later reads through getSubPage; any other base is handled by the
		// superclass.
		if (baseId != null && baseId.equals(targetBase))
			currentPage.addSubPage(nodeIndex, targetName, np);
		else
			super.registerNodePage(baseId, targetName, np);
	}

	/**
	 * @see com.zallador.xtools.xapplication.jsp.taglib.ContextTag#appendPosition(StringBuffer)
	 */
	protected boolean appendPosition(StringBuffer sb)
	{
		// Appends 'targetBase,nodeIndex' after any enclosing position; if the superclass wrote
		// 'outer,2', the result is 'outer,2,items,0'. It always returns true because this loop
		// always contributes.
		boolean result = super.appendPosition(sb);
		if (result)
			sb.append(',');
		sb.append(targetBase);
		sb.append(',');
		sb.append(nodeIndex);
		return true;	
	}

	/**
	 * @see com.zallador.xtools.xapplication.businessdocument.ContextCoordinate#getContextNode()
	 */
	public BusinessNode getContextNode()
	{
		return currentPage.get(nodeIndex);
	}

	/**
	 * @see com.zallador.xtools.xapplication.businessdocument.ContextCoordinate#getContextNodeName()
	 */
	public String getContextNodeName()
	{
		return targetBase;
	}

}
