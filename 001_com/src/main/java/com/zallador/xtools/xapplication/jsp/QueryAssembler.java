package com.zallador.xtools.xapplication.jsp;

import com.zallador.xtools.xapplication.common.XException;
import com.zallador.xtools.xapplication.store.ElementIterator;
import com.zallador.xtools.xapplication.store.StoreException;

public class QueryAssembler {

    // error numbers and their value
    public static final String ERR_QUERY_NULL = "264";

    // pagesize for query result iterator
    private static final int CURSOR_PAGESIZE = 10000;

    /** A reference to the session's state object */
    private SessionContext sc = null;

    private TraceInfo traceInfo = null;

    public QueryAssembler(SessionContext sc) {
        this.sc = sc;
        traceInfo = sc.getTraceInfoObject();
    }

    /**
     * This method assembles the query expression and calls the method
     * sc.setQuery
     * 
     * @throws XException
     */
    public void processQuery(RequestContext rc, String document)
            throws XException {

        String startQE = "${:queryexpression$}";
        String queryString = sc.getVariablesHandler().evaluatingReplace(startQE);

        traceQuery(queryString);
        if (queryString == null) {
            throw new XException(ERR_QUERY_NULL);
        }
        sc.setQuery(rc, document, queryString.trim());
    }

    /**
     * This method assembles the query expression and calls the method
     * sc.setCountQuery
     * 
     * @return Total-Count of counted set
     * @throws XException
     */
    public String processCount(RequestContext rc, String document)
            throws XException {

        String startQE = "${:queryexpression$}";
        String countResult = null;
        String queryString = sc.getVariablesHandler().evaluatingReplace(startQE);

        traceQuery(queryString);
        countResult = sc.setCountQuery(rc, document, queryString.trim());

        return countResult;
    }

    /**
     * This method assembles the query expression and runs it against the
     * workspace's store.
     * 
     * @return iterator over the query result
     * @throws XException
     */
    public ElementIterator processResultQuery(RequestContext rc)
            throws XException {

        String startQE = "${:queryexpression$}";
        ElementIterator queryResult = null;
        String queryString = sc.getVariablesHandler().evaluatingReplace(startQE);

        traceQuery(queryString);
        try {
            queryResult = sc.getWorkspace().getStore().query(
                    queryString, CURSOR_PAGESIZE);
        } catch (StoreException e) {
            throw new XException("157", e);
        }

        return queryResult;
    }

    /**
     * This method assembles the query expression and returns it to caller.
     * 
     * @return String (assembled query )
     * @throws XException
     */
    public String invokeAssembleQuery() throws XException {

        String startQE = "${:queryexpression$}";
        String queryString = sc.getVariablesHandler().evaluatingReplace(startQE);

        return queryString;
    }

    private void traceQuery(String queryString) {
        if (traceInfo != null) {
            traceInfo.addElementWithInfo("Query", queryString);
        }
    }
}
