/*
 * Holds the per-session state of the JSP layer: a business document workspace of named documents
 * and pages, a variables handler, an arguments codec, a ring cache of pages and a lock flag.
 * Actions go to the application's action dispatcher with one shared ActualArguments, filled from
 * the workspace, the named document and the variables handler. A query replaces whatever was
 * mapped under a page name: the old document is unmapped, a cursor is opened with the session page
 * size, its first entry is mapped and the page is stored, closing any earlier page of that name.
 * lock and unlock guard the session across threads through the flag and wait/notifyAll, and close
 * releases every cached and mapped page.
 */
package com.zallador.xtools.xapplication.jsp;

import com.zallador.xtools.xapplication.businessdocument.BusinessDocument;
import com.zallador.xtools.xapplication.businessdocument.BusinessDocumentCursor;
import com.zallador.xtools.xapplication.businessdocument.BusinessDocumentPage;
import com.zallador.xtools.xapplication.businessdocument.BusinessDocumentWorkspace;
import com.zallador.xtools.xapplication.businessdocument.BusinessNode;
import com.zallador.xtools.xapplication.businessdocument.Page;
import com.zallador.xtools.xapplication.businessdocument.QueryContainer;
import com.zallador.xtools.xapplication.common.AssertionFailed;
import com.zallador.xtools.xapplication.common.PreconditionViolation;
import com.zallador.xtools.xapplication.common.XException;
import com.zallador.xtools.xapplication.jsp.util.ArgumentsCodec;
import com.zallador.xtools.xapplication.jsp.util.HtmlElement;
import com.zallador.xtools.xapplication.plugin.ActualArguments;
import com.zallador.xtools.xapplication.plugin.Dispatcher;
import com.zallador.xtools.xapplication.plugin.VariablesHandler;
import com.zallador.xtools.xapplication.store.StoreException;
import com.zallador.xtools.xapplication.store.TaminoStore;

import org.jdom.input.SAXBuilder;

/**
 * Context stored in the HTTP session.
 * <p/>
 * It keeps a pointer to its corresponding <code>ApplicationContext</code>
 * for easy access to the application wide settings.
 *
 * @see ApplicationContext
 * @see RequestContext
 */
public class SessionContext {

    /**
     * Flag to protect access to a single session context over concurrent
     * threads. Utility methods are <code>isLocked()</code>,
     * <code>lock()</code> and <code>unlock</code>.
     */
    private boolean locked = false;

    /** List of mapped documents. */
    private BusinessDocumentWorkspace businessDocumentWorkspace;
    /***/
    private QueryContainer container = null;
    /***/
    private String queryString = null;
    /**
     * Name of the default document mapping.
     */
    public final static String CURRENT_DOCUMENT = "current";

    /**
     * Page size for page list. The default page size is 10.
     */

    private int pageSize = 10;

    // business document cache defs

    private static final int CURSOR_CACHE_MAX = 100;
    /**
     * Ring buffer of pages registered by registerPageInCache; slots fill in index order and are
     * reused after wrap-around, and close() closes every non-null slot.
     */
    private Page[] pageCache = new Page[CURSOR_CACHE_MAX];
    /**
     * Index of the most recently filled slot; -1 means nothing is registered yet, so the first
     * registration uses slot 0.
     */
    private int pageCacheIndex = -1;


    /**
     * Reported in the lock-timeout exception; it starts as "initialValue" and setLastRequestURI
     * refuses null, so it holds a string from the start.
     */
    private String lastRequestURI;


    /**
     * Creates a session context with a new workspace and arguments codec
     * taken from the given application context.
     * @throws XException if the context cannot be created
     */
     public SessionContext(ApplicationContext config) throws XException, ExceptionContainer {
        // Delegates to the three-argument constructor with a fresh workspace and codec from
        // config, so the shared setup happens there and only the trace info is decided here.
        this(config,
            config.newWorkspace(),
            config.newArgumentsCodec()
        );

        if (config == null) {
            throw new PreconditionViolation("parameter 'config' " +
                "must not be null");
        }

        // traceInfo is set only in this constructor, so the diagnosis setting at session creation
        // decides for the whole session whether getTraceInfoObject returns an object or null.
        if(  config.isDiagnosisOn()  ) {
            traceInfo = new TraceInfo();    
        }
        else {
            traceInfo = null;
        }
        
    }

    /**
     * Builds a session around a given workspace and codec; it does not set traceInfo, so a session
     * built only through this constructor returns null from getTraceInfoObject.
     */
    public SessionContext(
        ApplicationContext conf,
        BusinessDocumentWorkspace ws,
        ArgumentsCodec args
    ) throws XException
    {


        // Only the workspace is checked here; conf and args are stored as given.
        if (ws == null)
            throw new PreconditionViolation("workspace must be defined");

        // companion objects

        applicationContext = conf;

        // main components

        businessDocumentWorkspace = ws;

        // One SAX builder per session, handed to the application-wide HTML element cache by
        // initHtmlElement.
        this.jdomBuilder = new SAXBuilder();
        this.argumentsCodec = args;

        variablesHandler = new VariablesHandler();

        // local variables
        this.lastRequestURI = "initialValue";
    }

    // --------------------------------------------------------------------------
    // locking
    // --------------------------------------------------------------------------
    
    /** Tries to get the session. Returns true on success, false otherwise. */
    public synchronized boolean lock() {
        // The test and the set run under the object's monitor, so two threads cannot both see the
        // flag clear and both take it.
        if ( isLocked() ) {
            return false;
        }
        else {
            locked = true;
            return true;
        }
    }

    /**
     * Locks the context, waiting up to <code>timeout</code> milliseconds
     * if it is already locked.
     * @throws XException if the context could not be locked
     * within <code>timeout</code> milliseconds.
     */
    public synchronized void lock(long timeout) throws XException {
        // check conditions for success.
        if ( lock() ) {
            // Fast path: when the lock is free there is no waiting and no time measuring.
            return;
        }

        // we did not succeed.
        // wait for a while and try again.
        long start = System.currentTimeMillis();
        // Remaining time, recomputed after each wakeup so repeated wakeups do not stretch the
        // total wait beyond about timeout milliseconds.
        long newTimeout = timeout;
        while (true) {

            // sleep a while or until we are notified
            try {
               // wait releases this monitor so the synchronized unlock can run and call notifyAll;
               // with a timeout of 0 this waits until such a notify.
               wait(newTimeout);
            }
            catch (InterruptedException e) {
                // An interrupt ends the attempt at once and is reported like a timeout through the
                // XException below.
                break;
            }

            // check conditions again
            if ( lock() ) {
                return;
            }
            
            // shall we give up or give another try?
            newTimeout =
                timeout  -  (System.currentTimeMillis() - start);
            // Example: timeout 500, woken after 200 ms by a notifyAll that another thread won;
            // newTimeout is 300 and the loop waits again, and once 500 ms have passed it is 0 or
            // less and the loop gives up.
            if ( newTimeout <= 0 ) {
                break;
            }
        }

        // if we reach here, we did not succeed within the prescribed time
        throw new XException("003", lastRequestURI); // session
    }

    /**
     * Releases the context from the locked state.
     * @throws AssertionFailed if the
     * context is not locked.
     */
    public synchronized void unlock() {
        // Unlocking a free context is reported with AssertionFailed rather than ignored.
        if ( ! isLocked() ) {
            throw new AssertionFailed(
                "SessionContext is not locked."
            );
        }

        locked = false;
        // Wakes every thread blocked in lock(long); each retries lock(), only one wins, and the
        // others wait for their remaining time.
        notifyAll(); // wake up all waiting threads
    }

    /**
     * Is the context currently locked?
     */
    public boolean isLocked() {
        return locked;
    }

    // --------------------------------------------------------------------------
    // lastRequestURI
    // --------------------------------------------------------------------------


    public String getLastRequestURI(){
        return lastRequestURI;
    }

    public void setLastRequestURI(String lastRequestURI){
        if (lastRequestURI == null) {
            throw new PreconditionViolation(); // lastRequestURI
    }
        this.lastRequestURI = lastRequestURI;
    }

    // --------------------------------------------------------------------------
    // argumentsCodec
    // --------------------------------------------------------------------------

    private final ArgumentsCodec argumentsCodec;

    public ArgumentsCodec getArgumentsCodec() {
        return argumentsCodec;
    }

    // --------------------------------------------------------------------------
    // pagesize
    // --------------------------------------------------------------------------


/**
     * Method setPagesize.
     * @param size the page size
     */
    protected void setPagesize(int size) throws XException {
        // The field takes any value, including 0 or negative, but only a positive size is
        // published under ":pagesize" with "PAGE" as third argument; e.g. setPagesize(0) stores 0
        // and leaves the variable unchanged.
        pageSize = size;
        if ( size > 0 ) {
            getVariablesHandler().setVariable(
                ":pagesize",
                Integer.toString(size),
                "PAGE"
            );
        }
    }



    /**
     * Returns pageSize for pager.
     * @return int
     */
    protected int getPageSize() {
        // Passed to the workspace queries in both setQuery methods as the requested page size.
        return pageSize;
    }


    // --------------------------------------------------------------------------
    // workspace
    // --------------------------------------------------------------------------

    public BusinessDocumentWorkspace getWorkspace() {
        return businessDocumentWorkspace;
    }

    public BusinessDocument getDocument(String document) {

        // A null name means the default mapping "current", which setQuery also uses for a null
        // page name.
        if (document == null) {
            document = CURRENT_DOCUMENT;
        }

        return
            getWorkspace().lookup(document);
    }

    public void map(String documentName, BusinessDocument document) {
        getWorkspace().map(documentName, document);
    }

    public String getDocumentId(String document) {

        // Returns null when nothing is mapped under the name, instead of calling getDocumentId on
        // a null lookup.
        if (getDocument(document) == null) {
            return null;
        }

        return getDocument(document).getDocumentId();
    }


    // --------------------------------------------------------------------------
    // action processing
    // --------------------------------------------------------------------------

    private final ActualArguments actuals = new ActualArguments();

    /**
     * Runs an action against the whole workspace; the named document is passed as context only if
     * the dispatcher has a handler for that document's class, target name and action.
     */
    public String processWorkspaceAction(
        String               actionName,
        String               documentName,
        String               docId,
        String               currentDocId,
        String               schema,
        String               arg)
    throws XException
    {
        Dispatcher dispatcher = applicationContext.getActionDispatcher();

        BusinessDocument contextDocument =
            businessDocumentWorkspace.lookup(documentName);

        // does the document supports this action ?
        if (contextDocument != null
            &&
            dispatcher.lookup(
                contextDocument.getClass(),
                Dispatcher.getTargetName(contextDocument),
                actionName)
                ==
                null)
        {
            // With the document cleared, actuals receives null as context document and the action
            // is still executed.
            contextDocument = null;
        }

        // actuals is one instance per session; every process*Action call overwrites it, so it
        // reflects only the call in progress.
        actuals.setAll(
            businessDocumentWorkspace,
            contextDocument,
            null,
            null,
            schema,
            null,
            documentName,
            docId,
            currentDocId,
            arg,
            null,
            getVariablesHandler()
        );

        return dispatcher.execute(actionName, actuals);
    }

    /**
     * Unlike processWorkspaceAction, the document is looked up by name (null means "current") and
     * is passed without checking that it supports the action.
     */
    public String processDocumentAction(
        String           actionName,
        String           documentName,
        String           arg)
    throws XException
    {
        actuals.setAll(
            getWorkspace(),
            getDocument(documentName),
            documentName,
            arg,
            getVariablesHandler()
        );
        return applicationContext.getActionDispatcher().
            execute(actionName, actuals);
    }

    /**
     * Works on a document and node given by the caller; documentName is passed along but not used
     * for a lookup here.
     */
    public String processElementAction(
        String           actionName,
        BusinessDocument document,
        BusinessNode     node,
        String           documentName,
        String           arg,
        String           npName)
    throws XException
    {
        actuals.setAll(
            getWorkspace(),
            document,
            node,
            documentName,
            arg,
            npName,
            getVariablesHandler()
        );
        return applicationContext.getActionDispatcher().
            execute(actionName, actuals);
    }

    // --------------------------------------------------------------------------
    // setQuery
    // --------------------------------------------------------------------------


    public void setQuery(
        RequestContext requestContext,
        String         pageName,
        QueryContainer container
    )
    throws XException
    {

        if (pageName == null) {
            pageName = CURRENT_DOCUMENT;
        }

        // Unmaps the document left by the previous query under this name before querying, so a
        // failing query leaves no old document mapped there.
        getWorkspace().unmap(pageName);
        // Kept for the session; the query-string variant stores its string in a separate field
        // instead.
        this.container = container;

        try {
            // The workspace result is cast to a cursor; the page below uses the cursor's own page
            // size, which may differ from the size requested.
            BusinessDocumentCursor cursor =  (BusinessDocumentCursor)
                getWorkspace().query(pageName, container, getPageSize()
                );
            BusinessDocumentPage dp =
                new BusinessDocumentPage(
                    cursor,
                    pageName,
                    cursor.getPagesize()
                );

            // The page's entry at index 0 is mapped under the page name, so getDocument(pageName)
            // returns it after the query.
            map(dp.getPageName(), dp.get(0));
            // store BusinessDocument
            setPage(pageName, dp);
        }
        catch (StoreException e) {
            // Store failures surface as XException with id 157 and the store exception nested.
            throw new XException("157", e);
        }

        if ( pageName.startsWith("$$temp") ) {
            return;
        }

    }

    public void setQuery(
        RequestContext requestContext,
        String         pageName,
        String         queryString)
    throws XException
    {

        if (pageName == null)
            pageName = CURRENT_DOCUMENT;

        getWorkspace().unmap(pageName);
        this.queryString = queryString;

        // The doctype is derived from the query text itself and passed together with it to the
        // workspace query.
        String doctype = TaminoStore.getDoctype(queryString);

        try {
            BusinessDocumentCursor cursor =  (BusinessDocumentCursor)
                getWorkspace().query(
                    pageName,
                    doctype,
                    queryString,
                    getPageSize()
                );
            BusinessDocumentPage dp =
                new BusinessDocumentPage(
                    cursor,
                    pageName,
                    cursor.getPagesize()
                );

            map(dp.getPageName(), dp.get(0));
            // store BusinessDocument
            setPage(pageName, dp);
        }
        catch (StoreException e) {
            throw new XException("157", e);
        }

        if ( pageName.startsWith("$$temp") ) {
            return;
        }

    }

    /**
     * Counts matching documents without opening a cursor or touching any mapping; the store's
     * count is returned as a decimal string, e.g. 42 becomes "42".
     */
    public String setCountQuery(
        RequestContext requestContext,
        String         pageName,
        String         queryString)
    throws XException
    {


        String countResult = null;

        // Overwrites the query string remembered by setQuery.
        this.queryString = queryString;

        TaminoStore.getDoctype(queryString);

        try {
            // The query is trimmed first, so leading or trailing whitespace does not reach the
            // store.
            countResult =
                Long.toString(
                    getWorkspace().getStore().
                    count(queryString.trim())
                );
        }
        catch (StoreException e) {
            throw new XException("157", e);
        }

        return countResult;
        
    }


    // --------------------------------------------------------------------------
    // context store
    // --------------------------------------------------------------------------

    /**
     * Associates a Page with a name.
     * A different page previously mapped under this name is closed.
     */
    public void setPage(String name, Page page)
    throws XException
    {

        Page previousPage = businessDocumentWorkspace.lookupPage(name);

        // Pages are compared by identity: registering the same page object again does nothing, so
        // it is not closed while still mapped.
        if (previousPage != page) {
            if (previousPage != null) {
                // A close failure aborts with id 008 before the new page is mapped, leaving the
                // old mapping in place.
                try { previousPage.close(); }
                catch (StoreException e) { throw new XException("008", e); }
            }
            businessDocumentWorkspace.mapPage(name, page);
        }
    }

    /**
     * Returns a cursor to a document list.
     */
    public BusinessDocumentCursor getCursor(String name, QueryContainer qc)
    throws StoreException
    {

        if (name == null) {
            throw new PreconditionViolation(
                "parameter 'name' must not be null");
        }

        if (qc == null) {
            throw new PreconditionViolation(
                "parameter 'qc' must not be null");
        }

        // Unlike setQuery, no page size is passed and nothing is mapped or stored under the name
        // here.
        return (BusinessDocumentCursor)
            businessDocumentWorkspace.query(name, qc);
    }


    /**
     * Returns the Page associated with this name.
     */
    public Page getPage(String name) {
        if (name == null) {
            return null;
        }
        Page page = businessDocumentWorkspace.lookupPage(name);
        return page;
    }

    /**
     * Removes and closes a page.
     */
    protected void removePage(String name) throws XException {

        // remove workspace mapping for BusinessDocumentPage.
        Page page = getPage(name);
        // A BusinessDocumentPage from setQuery also had its first entry mapped as a document under
        // the same name, so that mapping is removed too.
        if (page instanceof BusinessDocumentPage) {
            getWorkspace().unmap(name);
        }

        // release mapping
        if (page != null) {
           // If close throws, unmapPage below is skipped and the page stays mapped.
           try { page.close(); }
            catch (StoreException e) { throw new XException("008", e); }
        }
        businessDocumentWorkspace.unmapPage(name);
    }


    // --------------------------------------------------------------------------
    // debuging aid
    // --------------------------------------------------------------------------

    /**
     * Is diagnosis on?
     */
    public boolean inDiagnosisMode() {
       // Reads the application setting on each call, unlike the trace info, which is fixed when
       // the session is built.
       return
            applicationContext.isDiagnosisOn();
    }


    // --------------------------------------------------------------------------
    // html element for style info
    // --------------------------------------------------------------------------

    private final SAXBuilder       jdomBuilder;
    /**
     * Single instance reused by every initHtmlElement call; each call overwrites it, so a returned
     * element reflects only the latest call.
     */
    private final HtmlElement      htmlElement = new HtmlElement();


    public HtmlElement initHtmlElement(String htmlString)
    throws XException
    {
        // Null or empty markup is rejected with id 004 before the cache is consulted.
        if (htmlString == null || htmlString.length() == 0) {
            throw new XException("004");
            // missing/empty style attribute
        }

        // Parsing goes through the application-wide cache with this session's builder, and the
        // result is handed to set on the session's element.
        HtmlElement template =
            applicationContext.getHtmlElementCache()
                .parse(jdomBuilder, htmlString);
        htmlElement.set(template);
        return htmlElement;
    }

    // --------------------------------------------------------------------------
    // query history
    // --------------------------------------------------------------------------

    // the cache is used in a ring: the index wraps around to 0
    public int registerPageInCache(Page page){
        // Example: after index 99 the next registration wraps to slot 0, and the page already
        // there is replaced; this method does not close it. The returned index is the handle for
        // activatePageFromCache.
        if (pageCacheIndex >= (CURSOR_CACHE_MAX - 1))
            pageCacheIndex = 0;
        else 
            pageCacheIndex++;
        pageCache[pageCacheIndex] = page;
        return pageCacheIndex;
    }
    
    public boolean activatePageFromCache(int index, String pageName) throws XException {
        // Indexes above 99 are rejected, and the slot must hold a page whose name equals pageName,
        // so a handle to a reused slot returns false instead of activating another query's page.
        if (index > (CURSOR_CACHE_MAX -1))
            return false;
        Page page = pageCache[index];
        if (page == null)
            return false;
        if (page.getPageName().equals(pageName) == false)
            return false;
        // setPage closes a different page currently mapped under that name and maps the cached
        // one.
        setPage(page.getPageName(), page);
        return true;
    }

    public void clearPageCache(){
        // The pages in the old array are not closed and are no longer reached by close();
        // pageCacheIndex is not reset, so registration continues after the last used slot.
        pageCache = new Page[CURSOR_CACHE_MAX];
    }
            

    // --------------------------------------------------------------------------
    // cleanup
    // --------------------------------------------------------------------------

    public void close() throws XException {
        // Cached pages are closed first, then all pages mapped in the workspace; the first
        // StoreException stops this and is rethrown with id 008.
        try {
 
            // ensure cache is closed properly (open cursors are ref'ed)
            for (int i = 0; i < CURSOR_CACHE_MAX; i++)
              if (pageCache[i] != null)
                pageCache[i].close();

            // also the ones mapped to business document workspace
            businessDocumentWorkspace.closeAllPages();
        }
        catch (StoreException e) {
            throw new XException("008", e);
        }

        // An iterator count above zero after the closes only prints a warning on standard error;
        // no exception is thrown.
        if (getWorkspace().getStore().getIteratorCount() > 0) {
            System.err.println(
                "WARNING: unbinding session while there are still open "
                + "cursors in the Tamino Store. Internal programming error. "
                + "Potential object leak");
        }
    }


    // --------------------------------------------------------------------------
    // application configuration
    // --------------------------------------------------------------------------


    private final ApplicationContext applicationContext;


    // --------------------------------------------------------------------------
    // trace info
    // --------------------------------------------------------------------------

    private TraceInfo traceInfo;

    /** 
     * Method getTraceInfoObject.
     * @return TraceInfo
     */
    public TraceInfo getTraceInfoObject(){
        // Null unless diagnosis was on when the single-argument constructor ran.
        return traceInfo;
    }


    // --------------------------------------------------------------------------
    // variables (named fragements)
    // --------------------------------------------------------------------------

    /***/
    private final VariablesHandler variablesHandler;


    /**
     * One handler per session, shared by all action calls and by setPagesize.
     */
    public VariablesHandler getVariablesHandler(){
        return variablesHandler;
    }

    // --------------------------------------------------------------------------
    //
    // --------------------------------------------------------------------------

    /**
     * Return the ApplicationContext for this SessionContext.
     * @return ApplicationContext 
     */
    public ApplicationContext getApplicationContext() {
        return applicationContext;
    }
    
    

}
