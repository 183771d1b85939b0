package com.zallador.xtools.xapplication.businessdocument;

import com.zallador.xtools.xapplication.common.PreconditionViolation;
import com.zallador.xtools.xapplication.store.ElementIterator;
import com.zallador.xtools.xapplication.store.StoreException;
import com.zallador.xtools.xapplication.store.Timestamp;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import org.jdom.Element;

/**
 * Iterators over the elements in the store with the same processed name, which do match
 * against an xpath query
 * a backward pointer allows easy navigation within the app as needed for paging
 * or "back " buttons
 *
 */
public class BusinessDocumentCursor implements Cursor {
    /**
     * page size used if none is given
     */
    public static final int DEFAULT_PAGE_SIZE = 10;

    /**
     * Stays null when the cursor is built over an existing iterator; reload and count pass it to
     * the store.
     */
    private String xPathQuery; // xpath used for generating the list returned by the cursor

    protected String documentName;
    /**
     * number of documents allowed to be buffered internally
     */
    int pagesize;
    /**
     * list of remembered (surviving) documents selected thru this cursor
     * so it can be checked if the business document is loaded more than once
     */
    private List documents;
    /**
     * Slot for a document is documentCounter % pagesize, so slots are reused page by page.
     */
    BusinessDocument[] pageBuffer;
    /**
     * Position of the last document fetched; -1 means before the first one.
     */
    int documentCounter;
    /**
     * internal store cursor to retrieve documents
     */
    private ElementIterator elementIterator;
    private Schema schema;

    /**
     * workspace this cursor works inside
     */
    protected BusinessDocumentWorkspace workspace;

    /**
     * sets up a cursor to a XPath query with page size DEFAULT_PAGE_SIZE
     */
    public BusinessDocumentCursor(String xPathQuery,
                                  BusinessDocumentWorkspace ws, String processedQualifiedName, Schema schema)
            throws StoreException {
        this(xPathQuery, ws, processedQualifiedName, schema,
                DEFAULT_PAGE_SIZE);

    }

    /**
     * min pagesize is 1.
     *
     * @param aXPathQuery
     * @param ws
     * @param processedQualifiedName
     * @param aSchema
     * @param pg
     * @throws StoreException
     */
    public BusinessDocumentCursor(String aXPathQuery,
                                  BusinessDocumentWorkspace ws, String processedQualifiedName, Schema aSchema,
                                  int pg)
            throws StoreException {
        this(ws, processedQualifiedName, aSchema, pg, ws.store
                .query(aXPathQuery, pg));
        // Must come after this(...), which resets xPathQuery to null.
        xPathQuery = aXPathQuery;
        if (aSchema == null)
            throw new PreconditionViolation(
                    "parameter 'schema' of a cursor must not be null");
    }

    /**
     * sets up a cursor over an already existing element iterator
     *
     * @param ws
     * @param processedQualifiedName
     * @param aSchema
     * @param pg
     * @param aList
     * @throws StoreException
     */
    public BusinessDocumentCursor(BusinessDocumentWorkspace ws, String processedQualifiedName, Schema aSchema,
                                  int pg, ElementIterator aList) throws StoreException {

        if (ws == null)
            throw new PreconditionViolation(
                    "parameter 'workspace' of a cursor must not be null");
        if (processedQualifiedName == null)
            throw new PreconditionViolation(
                    "parameter 'documentName' of a cursor must not be null");

        // pg sizes pageBuffer and is the divisor in every % pagesize, so zero is rejected.
        if (pg <= 0)
            throw new PreconditionViolation("pagesize (value=" + pg +
                    ") for cursor with query '" + xPathQuery +
                    "' must be greater than Zero.");

        if (aList == null)
            throw new PreconditionViolation(
                    "query parameter 'elementIterator' of a cursor must not be null");

        xPathQuery = null;
        this.workspace = ws;
        this.documentName = processedQualifiedName;
        this.schema = aSchema;
        pagesize = pg;
        pageBuffer = new BusinessDocument[pg];

        documentCounter = -1;

        elementIterator = aList;
        documents = new ArrayList<>();
    }

    public int getPagesize() {

        return pagesize;
    }

    /**
     * resets cursor to the beginning of the store - external iterator
     *
     * @throws StoreException
     */
    public void reset()
            throws StoreException {
        elementIterator.reset();
        // The buffer survives a reset while the counter is still within the first page. With
        // pagesize 10, counter 4 keeps it and counter 10 clears it.
        if (pagesize <= documentCounter) {
            clearBuffer();
        }
        documentCounter = -1;
    }

    /**
     * reloads and resets cursor to beginning of the store - external iterator
     *
     * @throws StoreException
     */
    public void reload() throws StoreException {
        // Buffer, counter and remembered documents are all dropped, so later reads wrap fresh
        // documents from a new store query.
        clearBuffer();
        documentCounter = -1;
        elementIterator.close();
        elementIterator = workspace.store.query(xPathQuery, pagesize);
        documents = new ArrayList<>();
    }

    /**
     * can this navigation be done?
     *
     * @param moveAmount
     * @throws StoreException
     */
    public boolean canMoveBy(int moveAmount)
            throws StoreException {
        return elementIterator.canMoveBy(moveAmount);
    }

    /**
     * moves the iterator by the given offset
     */
    public void moveBy(int offset)
            throws StoreException, NoSuchElementException {
        if (!canMoveBy(offset)) {
            throw new NoSuchElementException();
        }

        // Slot within the current page after the move. With pagesize 10 and counter 13, offset 5
        // gives 8 and keeps the buffer, while offset 8 gives 11 and clears it.
        int newIndex = documentCounter % pagesize + offset;
        if ((newIndex < 0) || (newIndex > pagesize - 1)) {
            clearBuffer();
        }
        // The counter is updated before the iterator moves. If moveBy throws, the two no longer
        // agree.
        documentCounter = documentCounter + offset;
        elementIterator.moveBy(offset);
    }

    /**
     * is there a next element?
     */
    public boolean hasNext() {
        return elementIterator.hasNext();
    }

    /**
     * is there a previous element?
     */
    public boolean hasPrevious() {
        return elementIterator.hasPrevious();
    }

    public Object next()
            throws NoSuchElementException, StoreException {
        if (!hasNext()) {
            throw new NoSuchElementException(
                    "No next element available");
        }
        BusinessDocument result = wrap(elementIterator.next());
        bufferDocument(result, true);
        return result;
    }

    public Object previous()
            throws NoSuchElementException, StoreException {
        if (!hasPrevious()) {
            throw new NoSuchElementException(
                    "No previous element available");
        }
        BusinessDocument result = wrap(elementIterator.previous());
        bufferDocument(result, false);
        return result;
    }

    /**
     * returns the number of top-level objects matching against this cursors query
     *
     * @throws PreconditionViolation cursor is closed
     * @throws StoreException
     */
    public int count() throws StoreException {

        if (isClosed()) {
            throw new PreconditionViolation("count not allowed for closed cursor");
        }

        return workspace.store.count(xPathQuery);
    }

    /**
     * workspace from which the objects are read
     */
    public BusinessDocumentWorkspace getWorkspace() {
        return workspace;
    }

    /**
     * name of documents which are read thru this cursor
     */
    public String getDocumentName() {
        return documentName;
    }

    /**
     * a document is wrapped only once
     */
    private BusinessDocument wrap(Element aDomTree) {
        int i;
        SingleBusinessDocument result;
        // Walks backwards so that remove(i) does not shift entries still to be visited.
        for (i = documents.size() - 1; i >= 0; i--) {
            WeakReference weakref = (WeakReference) documents.get(i);
            result = (SingleBusinessDocument) weakref.get();
            if (result == null) {
                documents.remove(i);
            }
            else {
                // Identity comparison: the same DOM tree from the iterator yields the same
                // document object.
                if (result.getDomTree() == aDomTree) {
                    // A reused document is mapped again in the workspace.
                    workspace.map(documentName, result);
                    return result;
                }
            }
        }
        Timestamp ts = new Timestamp();
        result = new SingleBusinessDocument(aDomTree, workspace.store,
                schema, ts);

        // Weak references let unused documents be collected; cleared entries are pruned on later
        // scans.
        documents.add(new WeakReference(result));
        workspace.map(documentName, result);

        return result;
    }

    /**
     * closes the cursor
     *
     * @throws StoreException
     */
    public void close() throws StoreException {
        if (isClosed()) {
            throw new PreconditionViolation("cursor already closed");
        }
        elementIterator.close();
    }

    /**
     * returns is cursor ready closed?
     *
     * @return boolean
     */
    public boolean isClosed() {
        return elementIterator.isClosed();
    }

    /**
     * invalidates the cached references to documents inside the cursor
     */
    void clearBuffer() {
        for (int i = 0; i < pageBuffer.length; i++) {
            pageBuffer[i] = null;
        }
    }

    /**
     * stores a document in the page limited buffer and updates the document counter
     *
     * @param doc
     * @param increase
     */
    void bufferDocument(BusinessDocument doc, boolean increase) {
        // -1 is the lowest valid value, meaning before the first document.
        if (documentCounter <= -2) {
            throw new PreconditionViolation(
                    "internal document counter must be greater than -2"); // assertion
        }
        // When the counter sits in the last slot of a page (9 with pagesize 10), the next write
        // starts a new page, so the buffer is emptied first.
        if (((documentCounter % pagesize) + 1) == pagesize) {
            clearBuffer();
        }
        // next stores into the slot after the counter, while previous stores into the current slot
        // and then steps back. From counter 0, previous fills slot 0 and leaves -1.
        if (increase) {
            documentCounter++;
            pageBuffer[documentCounter % pagesize] = doc;
        }
        else {
            pageBuffer[documentCounter % pagesize] = doc;
            documentCounter--;
        }
    }

    /**
     * warns about and closes a cursor that was not closed
     *
     * @throws Throwable
     */
    protected void finalize() throws Throwable {
        super.finalize();

        // Failures cannot propagate from finalize, so they are only printed.
        if (!elementIterator.isClosed()) {
            System.err.println(
                    "WARNING: finalizing un-closed() BusinessDocumentCursor");
            try {
                this.close();
            }
            catch (StoreException e) {
                e.printStackTrace();
                System.err.println("close failed: " + e);
            }
        }

    }
}
