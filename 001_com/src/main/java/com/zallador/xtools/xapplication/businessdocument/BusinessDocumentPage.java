package com.zallador.xtools.xapplication.businessdocument;

import com.zallador.xtools.xapplication.common.AssertionFailed;
import com.zallador.xtools.xapplication.common.PreconditionViolation;
import com.zallador.xtools.xapplication.store.StoreException;

import java.util.NoSuchElementException;

/**
 * a page over the element row the user works with
 *
 */
public class BusinessDocumentPage extends Page {

    private Cursor cursor;
    /**
     * array to hold the documents of current page in
     */
    private BusinessDocument[] page;
    /**
     * size value cached on first count; -1 means UNKNOWN
     */
    private int initialSize;

    /**
     * current position of first row of page with the row set
     */
    private int pageStartingPos;

    /**
     *
     * @param bdc
     * @param name
     * @param cursorPagesize
     * @throws StoreException
     * @throws PreconditionViolation bdc must not be null or closed
     * @throws PreconditionViolation cursorPagesize must be greater than 0
     */
    public BusinessDocumentPage(Cursor bdc, String name,
                                int cursorPagesize) throws StoreException {
        // super runs before the check below, so Page receives the capacity before it is validated.
        super(name, cursorPagesize);

        if (cursorPagesize <= 0)
            throw new PreconditionViolation(
                    "parameter 'cursorPagesize' must be greater than Zero, but was " +
                    cursorPagesize);
        if (bdc == null || bdc.isClosed())
            throw new PreconditionViolation(
                    "cursor parameter 'bdc' must not be closed");

        pageStartingPos = 0;
        initialSize = -1;
        cursor = bdc;
        // Reset so that the first page starts at row 0, matching pageStartingPos.
        cursor.reset();
        createPage();
    }

    /**
     * closes the underlying cursor, ignoring failures
     */
    public void close() throws StoreException {
        // A closed cursor is skipped, and store failures while closing are swallowed.
        if (!cursor.isClosed()) {
            try {
                cursor.close();
            }
            catch (StoreException e) {
            }
        }
    }

    public boolean hasNextPage() throws StoreException {
        // The cursor rests before the first row of the page, so a next page exists only if it can
        // move capacity+1 rows.
        return cursor.canMoveBy(getPageCapacity() + 1);
    }

    public boolean hasPreviousPage() throws StoreException {
        return cursor.canMoveBy( -1);
    }

    /**
     * @throws StoreException - if cursor must be re-read, which has failed.
     */
    public void gotoPageStartingAt(int newStartElementNo) throws
            StoreException {
        int moveOffset;
        // moveCursor may clamp the move, so the start advances by the amount actually moved.
        moveOffset = moveCursor(newStartElementNo - pageStartingPos);
        pageStartingPos = pageStartingPos + moveOffset;
        reloadPage();
    }

    public BusinessDocument get(int aIndex) {
        // Bounded by capacity, not by rows loaded; slots past the last row return null.
        if ((aIndex < 0) || (getPageCapacity() <= aIndex)) {
            throw new PreconditionViolation("index " + aIndex +
                    " must be in range [0, " + (getPageCapacity() - 1) +
                    "]");
        }
        return page[aIndex];
    }

    public int getPageStartElementNo() {
        return pageStartingPos;
    }

    /**
     * changes the page capacity and reloads the page
     *
     * @param newSize
     * @throws StoreException
     */
    public void setPageCapacity(int newSize) throws StoreException {
        if (newSize <= 0)
            throw new PreconditionViolation(
                    "pagesize must be greater than Zero, but was " + newSize);
        super.setPageCapacity(newSize);
        createPage();
        // createPage reallocates the array to the new capacity; a mismatch means this failed.
        if (getPageCapacity() != page.length)
            // assert...
            throw new AssertionFailed(
                    "page buffer was not updated correctly");
    }

    /**
     * @return the size of the current whole set of all pages queried by this page,
     * counted anew
     */
    public int size() {
        return size(true);
    }

    public int size(boolean reread) {
        try {
            // false reuses the first cached count; true always asks the store again. Only the
            // first successful count is cached, and a store failure returns -1.
            int result = (!reread) && (initialSize != -1) ?
                    initialSize : cursor.count();
            initialSize = (initialSize == -1) ? result : initialSize;
            return result;
        }
        catch (StoreException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * returns true if at least one of the documents in the page is dead.
     *
     */
    public boolean containsDeadDocuments() {
        for (int i = 0; i < page.length; i++) {
            if ((page[i] != null) &&
                ((BusinessDocument.DEAD) == (page[i]).getState())) {
                return true;
            }
        }
        return false;
    }

    /**
     * move cursor as far as possible respecting the goal wanted to go to
     *
     * @param wanted how far cursor should be moved?
     * @return how far cursor was able to be moved?
     */
    private int moveCursor(int wanted) throws StoreException {
        // An overshoot is clamped so the page ends at the last row. With start 20, count 45 and
        // capacity 10, wanted becomes 15 and the page starts at 35.
        if ((wanted > 0) && !cursor.canMoveBy(wanted + 1)) {
            wanted = 0 - pageStartingPos + cursor.count() -
                    getPageCapacity();
        }
        // Going back past row 0 resets the cursor and lands on row 0.
        if ((wanted < 0) && !cursor.canMoveBy(wanted)) {
            cursor.reset();
            wanted = 0 - pageStartingPos;
        }
        else {
            cursor.moveBy(wanted);
        }

        return wanted;
    }

    /**
     * re-read cursor and fill page with relevant documents
     *
     * @throws StoreException
     */
    private void reloadPage() throws StoreException {
        final int cursorPagesize = cursor.getPagesize();

        // Near the start the cursor is reloaded and stepped forward pageStartingPos rows.
        // Otherwise it steps back to its own page boundary and forward again. With cursor pagesize
        // 10 and start 25, that is moveBy(-6) and then 6 calls to next.
        if (pageStartingPos <= cursorPagesize) {
            cursor.reload();

            for (int i = pageStartingPos; (i > 0) && (cursor.hasNext()); i--) {
                cursor.next();
            }
        }
        else {
            cursor.moveBy( -1 - (pageStartingPos % cursorPagesize));
            for (int i = (pageStartingPos % cursorPagesize); (i >= 0) &&
                                                             (cursor.hasNext());
                         i--) {
                cursor.next();
            }
        }
        // Cleared first so that no slot keeps a document from the previous page.
        clearPage();
        loadPage();
    }

    private void createPage() throws StoreException {
        page = new BusinessDocument[getPageCapacity()];
        loadPage();
    }

    private void loadPage() throws StoreException {
        int i = 0;
        while ((i < getPageCapacity()) && cursor.hasNext()) {
            page[i] = (BusinessDocument) cursor.next();
            // Every document placed on a page must be readable.
            if (!page[i].isReadAble()) {
                throw new AssertionFailed("document at pos " +
                        pageStartingPos + " must be readable");
            }
            i++;
        }
        // move the cursor back to the start of the page
        cursor.moveBy( -i);
        // With fewer remaining rows than capacity, the trailing slots are set to null.
        if (i < getPageCapacity()) {
            while (i < getPageCapacity()) {
                page[i] = null;
                i++;
            }
        }
    }

    private void clearPage() {
        for (int i = page.length - 1; i >= 0; i--) {
            page[i] = null;
        }
    }

    /**
     * can ONLY do a lookup in current page an its neighboring pages<br>
     *
     * @param guessPos where we (would) expect this doc to be?
     * @param docId    which document are we looking for
     * @throws NoSuchElementException if this element was not found
     * @throws PreconditionViolation  docId parameter must not be null
     * @throws PreconditionViolation  guessPos parameter must not be negative
     */
    public int findDocument(int guessPos, String docId) throws
            StoreException, NoSuchElementException {
        if (docId == null)
            throw new PreconditionViolation(
                    "parameter 'docId' must not be null");
        if (guessPos < 0)
            throw new PreconditionViolation(
                    "parameter 'index' must not be geater than Zero, but was " +
                    guessPos);

        // If the page holding guessPos cannot be reached by a jump, the start is moved there
        // directly, clamped by moveCursor.
        try {
            gotoPageWithIndex(guessPos);
        }
        catch (NoSuchElementException noJump) {
            gotoPageStartingAt(guessPos);
        }

        final int ps = getPageCapacity();
        int result = guessPos - pageStartingPos;
        if ((result >= ps) || (get(result) == null) ||
            !docId.equals(get(result).getDocumentId())) {
            // Falls back to scanning neighbouring pages; the page is left wherever the search
            // ended.
            result = findDocumentInRange(docId);
            if (result <= -1) {
                throw new NoSuchElementException();
            }
        }
        if ((result < 0) || (ps < result)) { //assert
            throw new AssertionFailed("resulting index " + result +
                    " must be in range [0.." + (ps - 1) + "]");
        }
        if ((page[result] == null) ||
            !docId.equals(page[result].getDocumentId())) {
            throw new AssertionFailed("resulting index " + result +
                                      " refers to a document with other docid");
        }
        return result;


    }

    /** searches the current page for the document
       * @param docId
       * @throws NoSuchElementException
       * @return index within the page, or -1 if not found
       */
    private int findDocumentInPage(String docId) throws
            NoSuchElementException {
        if (docId == null)
            throw new PreconditionViolation(
                    "parameter 'docId' must not be null");
        // Scans from the last slot down, skipping empty slots; -1 means not found.
        int result = getPageCapacity() - 1;

        while ((result >= 0) &&
               ((page[result] == null) ||
                (!docId.equals(page[result].getDocumentId())))) {
            result--;
        }
        return result;
    }

    /** can ONLY do a lookup in +/- 2 page range from current page.
       * @param docId
       * @throws NoSuchElementException
       * @return
       */
    private int findDocumentInRange(String docId) throws
            NoSuchElementException, StoreException {

        final int idx = pageStartingPos;
        int result = findDocumentInPage(docId);
        int pagesize = getPageCapacity();

        // Tries offsets -2 to +2 pages, skipping the current page and negative starts. From start
        // 30 with capacity 10 it tries 10, 20, 40 and 50. Each try moves the page.
        for (int i = -SEARCH_PAGE_RANGE; (i <= SEARCH_PAGE_RANGE) &&
             (result < 0); i++) {
            int newIdx = idx + i * pagesize;
            if ((newIdx >= 0) && (i != 0)) {

                gotoPageStartingAt(newIdx);
                result = findDocumentInPage(docId);
            }
        }
        return result;
    }

    /**
     *
     * @param index
     * @throws StoreException
     * @throws NoSuchElementException
     * @throws PreconditionViolation parameter 'index' must not be negative
     */
    public void gotoPageWithIndex(int index) throws StoreException,
            NoSuchElementException {
        if (index < 0)
            throw new PreconditionViolation(
                    "parameter 'index' must be greater than Zero, but was " +
                    index);

        final int distance = index - pageStartingPos;
        // A forward jump needs one extra row, as in hasNextPage.
        if (!cursor.canMoveBy( (distance >= 0) ? (distance + 1) : distance)) {
            throw new NoSuchElementException();
        }
        final int pagesize = getPageCapacity();

        int pageOffset = distance / pagesize;
        // Java division truncates toward zero, so a negative distance that is not a multiple is
        // rounded down here. With start 20, capacity 10 and index 13: distance -7 gives offset -1
        // and newIndex 10, covering rows 10..19.
        if (distance < 0 && (((distance) % pagesize) != 0)) {
            pageOffset = pageOffset - 1;
        }
        final int newIndex = pageStartingPos + pageOffset * pagesize;

        if ((newIndex <= index) && (index < (newIndex + pagesize))) {
            gotoPageStartingAt(newIndex);
        }
        else { //assert
            throw new AssertionFailed("index " + index +
                                      " outside calculated range [" +
                                      newIndex + ", " +
                                      (newIndex +
                                       cursor.getPagesize() - 1) + "]");
        }
    }

    /**
     * Number of pages searched on each side of the current page.
     */
    public static final int SEARCH_PAGE_RANGE = 2;
}
