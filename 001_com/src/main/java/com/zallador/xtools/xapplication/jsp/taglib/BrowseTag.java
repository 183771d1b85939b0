/*
 * Iterates its body once per document on a BusinessDocumentPage taken from the session, named by
 * the document attribute or "current". doStartTagCore prepares the page: it re-reads the page if
 * it holds dead documents, applies a requested page size, and publishes slot 0. doAfterBodyCore
 * flushes each pass, then advances docIndex until the page's capacity or its first empty slot.
 * Before every pass the page and its current document are mapped under the page name, and
 * sub-pages are activated. Nested tags read the shared docIndex through the position helpers,
 * getCurrentDocIndex, appendPosition and getContextNode.
 */
package com.zallador.xtools.xapplication.jsp.taglib;

import com.zallador.xtools.xapplication.businessdocument.BusinessDocumentPage;
import com.zallador.xtools.xapplication.businessdocument.BusinessNode;
import com.zallador.xtools.xapplication.businessdocument.BusinessNodePage;
import com.zallador.xtools.xapplication.common.AssertionFailed;
import com.zallador.xtools.xapplication.common.XException;
import com.zallador.xtools.xapplication.store.StoreException;

import java.io.IOException;

import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.Tag;

/**
 * Iterating tag which provides all documents of a given <code>Page</code>
 * in the scope of its body as BuisinessDocumentPage. 
 */
public class BrowseTag extends IteratingContextTag {

	/**
	 * Set through the targetdocument attribute; ActionTag uses it as the document for actions
	 * nested in this browse.
	 */
	private String targetDocument = null;
	/**
	 * Zero-based slot within the current page, kept in 0 to capacity-1 while the body iterates.
	 */
	private int docIndex;
	private BusinessDocumentPage currentPage;

	public void setTargetdocument(String newValue) {
		targetDocument = newValue;
	}
	
	public String getTargetDocument() {
		return targetDocument;
	}

	protected String getPageName() {
		if (getDocument() == null) {
			return "current";
		}
		return getDocument();
	}

	public int doStartTagCore() throws XException {
		try {
			int result = super.doStartTagCore();
			currentPage = (BusinessDocumentPage) getActivePage();
			// Dead documents make the page re-read itself at its own start element before slot 0
			// is inspected.
			if ((currentPage != null) && currentPage.containsDeadDocuments()) {
				currentPage.gotoPageStartingAt(currentPage.getPageStartElementNo());
			}
			// No body pass runs when the superclass skips, the page is missing, or its first slot
			// is empty.
			if (result == Tag.SKIP_BODY || currentPage == null || currentPage.get(0) == null) {
				return Tag.SKIP_BODY;
			}
			// Capacity is changed only when a page size was set and differs from the current
			// capacity.
			if(getIntPagesize() != INVALID_VALUE && currentPage.getPageCapacity() !=  getIntPagesize()) {
				try {
					currentPage.setPageCapacity(getIntPagesize());
				}
				catch(StoreException e) {
					throw new XException("134", e);
				}
			}
			// Slot 0 is published under the page name before the first pass so nested tags see the
			// first document.
			docIndex = 0;
			sessionContext.setPage(currentPage.getPageName(), currentPage);
			sessionContext.map(currentPage.getPageName(), currentPage.get(docIndex));
			activateSubPages(docIndex, currentPage);
			return result;
		}
		catch(StoreException e) {
			throw new XException("135", getPageName(), e);
		}
	}

	public void doInitBodyCore() {
	}

	public int doAfterBodyCore() throws XException, IOException {
		BodyContent bc = getBodyContent();
		bc.writeOut(bc.getEnclosingWriter());
		bc.clearBody();
		docIndex++;
		// Iteration stops at the page end or the first empty slot. With capacity 10 and 4
		// documents, the passes are for slots 0 to 3.
		if ((docIndex <= currentPage.getPageCapacity() - 1) && (currentPage.get(docIndex) != null)) {
			// Every document after the first must be readable, or an AssertionFailed aborts the
			// iteration.
			if (!currentPage.get(docIndex).isReadAble()) {
				throw new AssertionFailed("document at position " + docIndex + " must be readable");
			}
			sessionContext.setPage(currentPage.getPageName(), currentPage);
			sessionContext.map(currentPage.getPageName(), currentPage.get(docIndex));
			activateSubPages(docIndex, currentPage);
			return IterationTag.EVAL_BODY_AGAIN;
		}
		return Tag.SKIP_BODY;
	}

	/**
	 * Returns the page's start element plus docIndex, e.g. 20 + 3 = 23. It throws AssertionFailed
	 * when docIndex leaves the page or the sum is negative.
	 */
	public int getCurrentDocIndex() {
		BusinessDocumentPage dp = (BusinessDocumentPage) getActivePage();
		if (!(docIndex >= 0 && docIndex <= dp.getPageCapacity() - 1)) {
			throw new AssertionFailed("relative document index " + docIndex + " must be in range [0.." + dp.getPageCapacity() + ")");
		}
		int result = dp.getPageStartElementNo() + docIndex;
		if (result < 0) {
			throw new AssertionFailed("absolute document index " + result + " must be greater than Zero");
		}
		return result;
	}

	public int getCurrentIndex() {
		return docIndex;
	}

	/**
	 * True only on slot 0 of a page that starts at element 0.
	 */
	public boolean isFirst() {
		return firstOnPage() && currentPage.getPageStartElementNo() == 0;
	}

	/**
	 * True when the next slot on this page is empty, or when on the last slot with no following
	 * page. With capacity 10, slot 9 is last only if hasNextPage is false.
	 */
	public boolean isLast() throws StoreException {
		return  (docIndex < currentPage.getPageCapacity() - 1 && currentPage.get((docIndex + 1)) == null) ||
		        (docIndex >= currentPage.getPageCapacity() - 1 && !currentPage.hasNextPage());
	}

	public boolean firstOnPage() {
		return docIndex == 0;
	}

	public boolean lastOnPage() {
		return docIndex >= currentPage.getPageCapacity() - 1 || currentPage.get(docIndex + 1) == null;
	}

	public boolean atEvenPos() {
		BusinessDocumentPage dp = (BusinessDocumentPage) getActivePage();
		// Parity is taken on the one-based absolute position. A page starting at 20 with slot 0 is
		// position 21, which is odd.
		return (this.docIndex + dp.getPageStartElementNo() + 1) % 2 == 0;
	}

	public boolean atOddPos() {
		return !atEvenPos();
	}

	public boolean atEvenPosOnPage() {
		// Page-relative parity on one-based positions: slot 1 is position 2, which is even.
		return (this.docIndex + 1) % 2 == 0;
	}

	public boolean atOddPosOnPage() {
		return !atEvenPosOnPage();
	}

	/**
	 * Only node pages without a base id are stored, and they are attached to the current slot.
	 */
	protected void registerNodePage(String baseId, String targetName, BusinessNodePage np) {
		if (baseId == null) {
			currentPage.addSubPage(docIndex, targetName, np);
		}
	}

	/**
	 * Appends "pageName,docIndex" after the ancestors' position, with a separating comma when they
	 * wrote one. For example, "current,2"; it always reports that something was written.
	 */
	protected boolean appendPosition(StringBuffer sb) {
		boolean result = super.appendPosition(sb);
		if (result) {
			sb.append(',');
		}
		sb.append(this.getPageName());
		sb.append(',');
		sb.append(docIndex);
		return true;
	}

	protected void endDumpDiagnosis() throws XException {
		traceInfo.addAttribute("targetDocument", getTargetDocument());
		super.endDumpDiagnosis();
	}

	/**
	 * Root node of the document in the current slot.
	 */
	public BusinessNode getContextNode() {
		return currentPage.get(docIndex).getRoot();
	}

	public String getContextNodeName() {
		return null;
	}

}
