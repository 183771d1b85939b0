package com.zallador.xtools.xapplication.businessdocument;

import com.zallador.xtools.xapplication.common.PreconditionViolation;
import com.zallador.xtools.xapplication.schema.Schema;
import com.zallador.xtools.xapplication.store.ElementIterator;
import com.zallador.xtools.xapplication.store.NodeLocation;
import com.zallador.xtools.xapplication.store.Store;
import com.zallador.xtools.xapplication.store.StoreException;
import com.zallador.xtools.xapplication.store.Timestamp;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import org.jdom.Element;

/**
 * Manages a list of business documents characterized by an X-Query.
 */
public class AnchorCursor {

    private final Store store;
    private final String collection;
    private final Schema schema;
    private final Namespaces namespaces;
    private final String xquery;

    private int position;
    private int pagesize;
    private int maxDocuments;
    private BusinessDocument[] page;

    /**
     * Create a cursor of business documents.
     * @param store
     *   the store where the documents are located.
     * @param collection
     *   a collection identifier, can be <code>null</code>.
     * @param xquery
     *   an X-Query on a collection specifying a list of business
     *   documents.
     * @param schema
     *   the schema of the documents.
     * @param namespaces
     *   the namespaces of the documents.
     */
    public AnchorCursor(Store store,
                        String collection,
                        String xquery,
                        Schema schema,
                        Namespaces namespaces,
                        int pagesize)
        throws StoreException {
        this.store = store;
        this.collection = collection;
        this.schema = schema;
        this.namespaces = namespaces;
        this.xquery = xquery;
        this.position = 1;
        this.pagesize = pagesize;
        this.page = load(this.position);
        // This is a count taken at construction time, whereas count() queries again. maxDocuments
        // also changes as a side effect of getFirstIdPosition and getLastIdPosition.
        this.maxDocuments = store.xcount(xquery, collection);
    }

    /**
     * Set the size of a page.
     * @param pagesize
     *   pagesize must not be negative.
     */
    public void setPagesize(int pagesize) {
        if (pagesize < 0) {
            throw new PreconditionViolation(
                "parameter pagesize must not be negative, but was " +
                pagesize);
        }
        this.pagesize = pagesize;
    }

    /**
     * Get the size of a page.
     * @return
     *   the size of a page.
     */
    public int getPagesize() {
        return this.pagesize;
    }

    /**
     * Get the current page.
     * @return
     *   the current page as business documents.
     */
    public BusinessDocument[] getPage() {
        return this.page;
    }

    /**
     * Get the number of documents in this cursor.
     * @return
     *   the number documents.
     */
    public int count()
        throws StoreException {
        return this.store.xcount(this.xquery, this.collection);
    }

    /**
     * reloads the current page
     * @return page after reload
     * @throws StoreException
     */
    public BusinessDocument[] reload() throws StoreException {
        // A transaction is started, and committed, only when none is open, so a caller's own
        // transaction is left for the caller to end.
        boolean privateTransaction = false;
        if (!this.store.inTransaction()) {
            this.store.startTransaction();
            privateTransaction = true;
        }

        // Reload re-locates the current page's first document in a fresh result, so the page
        // follows it when earlier documents were added or removed.
        try {
            int x = getFirstIdPosition();
            moveTo(x);
        } finally {
            if (privateTransaction) {
                this.store.commitTransaction();
            }
        }
        return getPage(); // page has been changed by moveTo()
    }

    /**
     * indicates if there is a next page in the supporting list.
     * @return true if there is a further page.
     */
    public boolean hasNextPage() {
        // With position 1 and pagesize 10, 10 documents give false and 11 give true.
        return this.position + this.pagesize <= this.maxDocuments;
    }

    /**
     * indicates if there is a previous page in the supporting list.
     * @return true if there is a previous page.
     */
    public boolean hasPreviousPage() {
        return this.position > 1;
    }

    /**
     * move to the next page in the supporting list.
     * If the next page does not exist, throw a NoSuchElementException.
     */
    public void nextPage()
        throws StoreException {
        boolean privateTransaction = false;
        if (!hasNextPage()) {
            throw new NoSuchElementException();
        }
        if (!this.store.inTransaction()) {
            this.store.startTransaction();
            privateTransaction = true;
        }
        // The next page starts right after the last document of the current page, located in a
        // fresh result when anchors are used.
        try {
            this.position = getLastIdPosition() + 1;
            this.page = load(this.position);
        } finally {
            if (privateTransaction) {
                store.commitTransaction();
            }
        }
    }

    /**
     * move to the previous page in the supporting list.
     * If the previous page does not exist, throw a NoSuchElementException.
     */
    public void previousPage()
        throws StoreException {
        boolean privateTransaction = false;
        if (!hasPreviousPage()) {
            throw new NoSuchElementException();
        }
        if (!this.store.inTransaction()) {
            this.store.startTransaction();
            privateTransaction = true;
        }
        // The position is kept at 1 or above. For example, a first document at 5 with pagesize 10
        // gives 1, matching the page that load reads.
        try {
            this.position = Math.max(1, getFirstIdPosition() - this.pagesize);
            this.page = load(this.position);
        } finally {
            if (privateTransaction) {
                this.store.commitTransaction();
            }
        }
    }

    /**
     * Get the position of the current page.
     * The lowest position is 1.
     * @return
     *   the position of the current page.
     */
    public int getPosition() {
        return this.position;
    }

    /**
     * Move the current page to the desired position.
     * @param pos
     *   position.
     */
    public void moveTo(int pos)
        throws StoreException {
        // do not test if the position is feasible or not
        this.position = pos;
        this.page = load(this.position);
        // A position past the end gives an empty page, so jump to the start of the last page. With
        // 25 documents and pagesize 10, cp becomes 3 and position 21. A pagesize of 0 throws
        // ArithmeticException here.
        if (this.page.length == 0 && pos > this.maxDocuments) {
            int cp = this.maxDocuments / this.pagesize;
            if (this.maxDocuments % this.pagesize > 0) {
                cp++;
            }
            this.position = Math.max(1, ((cp - 1) * this.pagesize) + 1);
            this.page = load(this.position);
        }
    }

    /**
     * Get the position of an anchor.
     * The anchor must exist on the xxx-query.
     * @param nodeLocation
     *   the location of the desired anchor.
     * @return
     *   the position of the anchor, or -1 if it was not found.
     */
    public int getIdPosition(NodeLocation nodeLocation) throws StoreException{
        // Get all Anchors
        int unlimited = 0;
        // This returns a 1-based index into the anchor list loaded with page size 0 (all documents)
        // and range 0/0, matching on NodeLocation equality.
        BusinessDocument[] check = load(this.xquery, unlimited, 0, 0);
        for (int i = 0; i < check.length; i++) {
            if (nodeLocation.equals(check[i].getNodeLocation())) {
                return i + 1;
            }
        }
        return -1;
    }

    /**
     * Without anchors on the page, this returns the current position. Otherwise it is the 1-based
     * index in a fresh result of the first page document still present, or the current position if
     * none is. It also refreshes maxDocuments.
     */
    private int getFirstIdPosition()
        throws StoreException {
        int pos = this.position;
        if (isAnchorable()) {
            // Check if same Ids in nextANchorList
            // Get all Anchors
            int unlimited = 0;
            BusinessDocument[] check = load(this.xquery, unlimited, 0, 0);
            // get location of new documents
            if (this.page == null) {
                throw new PreconditionViolation("page should be not null here!");
            }
            boolean exitLoop = false;
            for (int j = 0; !exitLoop && j < this.page.length; j++) {
                for (int i = 0; i < check.length; i++) {
                    if (this.page[j].getNodeLocation().equals(
                                                              check[i].getNodeLocation())) {
                        // found first node in list
                        pos = i + 1;
                        exitLoop = true;
                    }
                }
            }
            maxDocuments = check.length;
        }
        return pos;
    }

    private int getLastIdPosition()
        throws StoreException {
        // Without anchors, this assumes a full page. For example, position 11 with pagesize 10
        // gives 20.
        int pos = this.position + this.pagesize - 1;
        if (isAnchorable()) {
            // Check if same Ids in nextANchorList
            // Get all Anchors
            int unlimited = 0;
            // With anchors, the default is one before the current page. If none of the page's
            // documents is still in the result, nextPage reloads from the current position.
            pos = this.position - 1;
            BusinessDocument[] check = load(this.xquery, unlimited, 0, 0);
            // get location of new documents
            if (this.page == null) {
                throw new PreconditionViolation("page should be not null here!");
            }
            boolean exitLoop = false;
            for (int j = 0; !exitLoop && j < this.page.length; j++) {
                for (int i = 0; !exitLoop && i < check.length; i++) {
                    // The page is scanned from its last document backwards; the first one found in
                    // the fresh result ends both loops.
                    if (this.page[this.page.length-1-j].getNodeLocation().equals(
                                                              check[i].getNodeLocation())) {
                        // found last node of the page in list
                        pos = i + 1;
                        exitLoop = true;
                    }
                }
            }
            maxDocuments = check.length;
        }
        return pos;
    }

    /**
     * Load a page of documents from a given position.
     * The pagesize is defined by the class member pagesize.
     * If the position is less than one, the position is set to one.
     * @param position
     *   the position of the first page to load.
     *   Position means all business documents numbered from 1..n.
     */
    private BusinessDocument[] load(int position)
        throws StoreException {
        // Positions below 1 are clamped. For example, position 21 with pagesize 10 requests range
        // 21..30.
        if (position < 1) {
            position = 1;
        }
        return load(this.xquery, this.pagesize, position, position + this.pagesize - 1);
    }

    /**
     * Load a page of documents from the given X-Query and the position.
     * The position is defined by a start and an end parameter.
     * If a start/end pair equals 0 / 0, load a page from the
     * beginning of the query.
     * @param query
     *   the X-Query.
     * @param psize
     *   page size.
     * @param startPosition
     *   the start position.
     * @param endPosition
     *   the end position.
     * @return
     *   a page of business documents.
     */
    private BusinessDocument[] load(String query,
                                    int psize,
                                    int startPosition,
                                    int endPosition)
        throws StoreException {
        ElementIterator iterator =
            this.store.xquery(this.collection, query, psize, startPosition, endPosition);
        List documents = new ArrayList();
        while (iterator.hasNext()) {
            documents.add(wrap(iterator.next()));
        }
        BusinessDocument[] result = new BusinessDocument[documents.size()];
        documents.toArray(result);
        return result;
    }


    /**
     * Wrap an object of a document coming from the Store.
     * The object array has two members:
     * 1. a JDOM Element representing the business document
     * 2. a NodeLocation specifying where the Element is coming from.
     * @param object
     *   an object array.
     * @return
     *   a <code>BusinessDocument</code>.
     */
    private BusinessDocument wrap(Object[] object) {
        Element ele = (Element)object[0];
        NodeLocation eleAdr = (NodeLocation)object[1];
        // A NodeLocation returned by the store without a timestamp is given a new one in place.
        if (eleAdr.getTimestamp() == null) {
            eleAdr.setTimestamp(new Timestamp());
        }
        return new BusinessDocument(ele, eleAdr,
                                    this.store, this.namespaces, this.schema);
    }


    /**
     * Indicates a list of Ids are used.
     * The conditions true and false are sufficient, but not necessary.
     * This means both return values may be wrong for some lists.
     * @return
     *   true indicates the ANchors are used.
     */
    private boolean isAnchorable() {
        if (this.page == null) {
            throw new PreconditionViolation("page should be not null here!");
        }
        // Only the first document decides, and an empty page is never anchorable.
        return (this.page.length > 0 && 
            this.page[0].getNodeLocation().getId() != null);
    }
}
