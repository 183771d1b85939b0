/*
 * Turns one HTTP request into a set of parsed, mostly final parameters and pushes whatever it does
 * not claim into the session's variables. forRequest copies the request into an Arguments object
 * and lets the session's codec decode it. It then runs the private constructor, which reads the
 * named ':' parameters, converts ':goto', and sorts every other name into field, query and
 * leftover groups. The leftovers are then written as variables, together with the session-scoped
 * query expression and the page size. Only hiddenForm changes after construction, and dump writes
 * the parsed values into a TraceInfo tree.
 */
package com.zallador.xtools.xapplication.jsp;

import com.zallador.xtools.xapplication.common.AssertionFailed;
import com.zallador.xtools.xapplication.common.XException;
import com.zallador.xtools.xapplication.jsp.util.Arguments;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

/**
 * Represents an HTTP request made by the user agent.
 */
public class RequestContext {

    /**
     * Single-valued parameters. The ':' ones are read with eatNoneEmptyValue and stay null when
     * absent; destination falls back to "Browser".
     */
    private final String diagnosis;
    private final String destination;
    private final String requestURI;
    private final String headerURI;
    private final String docid;
    private final String arg;
    private final String basestruct;
    private final String document;
    private final String linkaction;
    private final String action;
    private final String usecursorindex;
    private final String usecursorname;
    private final String pos;
    private final String goto_;
    private final String elementaction;
    private final String baseindex;
    private final String setchoice;
    private final String base;
    private final String select;
    private final String extselect;
    private final String schema;

    /**
     * fieldnames and fields are parallel: fields[i] holds every value sent under fieldnames[i].
     * querynames and query pair up the same way.
     */
    private final String[] fieldnames;
    private final String[][] fields;
    private final String querydocument;
    private final String queryschema;
    private final String querysortname;
    private final String[] querysort;
    private final String[] querynames;
    private final String[][] query;

    /**
     * Set by the first markHiddenForm call; it is the only field that changes after construction.
     */
    private boolean hiddenForm = false;

    /** Request context without request parameters */
    public RequestContext() {
        // The arrays below are empty rather than null, so hasFields, dump and callers can test
        // their length directly; requestURI is a fixed placeholder URL.
        diagnosis = null;
        destination = null;
        requestURI = "http://localhost/foo.html";
        headerURI = requestURI;
        docid = null;
        arg = null;
        basestruct = null;
        document = null;
        linkaction = null;
        action = null;
        usecursorindex = null;
        usecursorname = null;
        pos = null;
        goto_ = null;
        elementaction = null;
        baseindex = null;
        setchoice = null;
        base = null;
        select = null;
        extselect = null;
        schema = null;

        fieldnames = new String[0];
        fields = new String[0][];
        querydocument = null;
        queryschema = null;
        querysortname = null;
        querysort = new String[0];

        querynames = new String[0];
        query = new String[0][];
    }

    public static RequestContext forRequest(SessionContext sessionContext,
            HttpServletRequest request) throws XException {
        String requestURI;
        String headerURI;
        requestURI = request.getRequestURI();
        headerURI = "http://" + request.getHeader("Host") + request.getRequestURI();
        Arguments requestArguments = new Arguments();
        requestArguments.add(request);

        // A failed decode aborts with error "002", which reports the session's last request URI
        // rather than this request's.
        if (!sessionContext.getArgumentsCodec().decode(requestArguments)) {
            throw new XException("002", sessionContext.getLastRequestURI());
        }
        Arguments unusedArguments = new Arguments();
        // The constructor fills unusedArguments, so it must run before
        // requestArguments2sessionContext, which reads only those leftovers.
        RequestContext requestContext = new RequestContext(requestURI,
                headerURI, requestArguments, unusedArguments);
        requestArguments2sessionContext(sessionContext, unusedArguments);
        return requestContext;
    }

    /**
     * Stores a non-empty ':queryexpression' at session scope, so it persists for later requests
     * and is what QueryAssembler evaluates. It then applies the page size and stores every
     * remaining name that has a non-empty value at page scope.
     */
    private static void requestArguments2sessionContext(
            SessionContext sessionContext, Arguments arguments)
            throws XException {
        // ------------------------------------------ QUERYEXPRESSION
        String value = arguments.eatNoneEmptyValue(":queryexpression");
        if (value != null) {
            sessionContext.getVariablesHandler().setVariable(
                    ":queryexpression", value, null, "session");
        }

        // ------------------------------------------ PAGESIZE
        requestPagesize2sessionPagesize(sessionContext, arguments);

        // ------------------------------------------ <UserExtendedAttributes>
        Iterator pos = arguments.getNames();
        while (pos.hasNext()) {
            String name = (String) pos.next();
            value = arguments.getValue(name);
            if (value != null && value.length() > 0 && !value.equals("")) {
                sessionContext.getVariablesHandler().setVariable(name, value,
                        "", "page");
            }
        }
    }

    /**
     * Parses ':pagesize' with the default locale's format in integer-only mode, which reads
     * leading digits and stops at the first character it cannot use. "25" and "25px" give 25,
     * "7.9" gives 7, and in an English locale "1,000" gives 1000. Text with no leading number
     * throws ParseException, which is only logged, so the session's page size stays unchanged.
     */
    private static void requestPagesize2sessionPagesize(
            SessionContext sessionContext, Arguments arguments)
            throws XException {
        String pagesizeStr = arguments.eatNoneEmptyValue(":pagesize");
        if (pagesizeStr != null) {
            try {
                NumberFormat numFo = NumberFormat.getInstance(Locale.getDefault());
                numFo.setParseIntegerOnly(true);
                // intValue narrows the parsed number, so values outside int range do not keep
                // their magnitude.
                int pagesize = numFo.parse(pagesizeStr).intValue();
                sessionContext.setPagesize(pagesize);
            } catch (ParseException pe) {
                System.err.println("invalid page size - ignored: " + pagesizeStr);
            }
        }
    }

    private RequestContext(String requestURI, String headerURI,
            Arguments arguments, Arguments unusedArguments) {

        // diagnosis and destination are read with getValue, unlike the ':' parameters below, which
        // use eatNoneEmptyValue.
        diagnosis = arguments.getValue("diagnosis");
        if (arguments.getValue("destination") == null) {
            destination = "Browser";
        } else {
            destination = arguments.getValue("destination");
        }
        this.requestURI = requestURI;
        this.headerURI = headerURI;
        docid = arguments.eatNoneEmptyValue(":docid");
        arg = arguments.eatNoneEmptyValue(":arg");
        basestruct = arguments.eatNoneEmptyValue(":basestruct");
        document = arguments.eatNoneEmptyValue(":document");
        linkaction = arguments.eatNoneEmptyValue(":linkaction");
        action = arguments.eatNoneEmptyValue(":action");
        usecursorindex = arguments.eatNoneEmptyValue(":usecursorindex");
        usecursorname = arguments.eatNoneEmptyValue(":usecursorname");
        pos = arguments.eatNoneEmptyValue(":pos");
        // goto_ is derived from the argument names rather than read under a single key; see
        // convertGotoParam.
        goto_ = convertGotoParam(arguments);
        elementaction = arguments.eatNoneEmptyValue(":elementaction");
        baseindex = arguments.eatNoneEmptyValue(":baseindex");
        setchoice = arguments.eatNoneEmptyValue(":setchoice");
        base = arguments.eatNoneEmptyValue(":base");
        select = arguments.eatNoneEmptyValue(":select");
        extselect = arguments.eatNoneEmptyValue(":extselect");
        schema = arguments.eatNoneEmptyValue(":schema");

        List fieldNameLst = new ArrayList();
        List fieldLst = new ArrayList();
        List querysortLst = new ArrayList();
        List querynamesLst = new ArrayList();
        List queryLst = new ArrayList();
        // getGeneric fills the five lists. It returns querydocument, queryschema and querysortname
        // at indexes 0 to 2, and the assignments below depend on that order.
        String[] strings = getGeneric(arguments, fieldNameLst, fieldLst,
                querysortLst, querynamesLst, queryLst, unusedArguments);

        fieldnames = array(fieldNameLst);
        fields = array2(fieldLst);
        querydocument = strings[0];
        queryschema = strings[1];
        querysortname = strings[2];
        querysort = array(querysortLst);
        querynames = array(querynamesLst);
        query = array2(queryLst);
    }

    /**
     * Sorts each argument name into one group, and the order of the tests matters. "querysort",
     * "queryschema" and "querydocument" are checked before the plain "query" prefix because all of
     * them also start with "query"; moving the plain check up would send them into the filter
     * lists. The prefix tests ignore case, so "QuerySort" also matches.
     */
    private static String[] getGeneric(Arguments arguments, List fieldNames,
            List fields, List querysort, List querynames, List query,
            Arguments unusedArguments) {
        String querydocument = null;
        String queryschema = null;
        String querysortname = null;
        String queryname = null;

        Iterator pos = arguments.getNames();
        while (pos.hasNext()) {
            String name = (String) pos.next();
            String lowerName = name.toLowerCase();
            String[] values = arguments.getValues(name);

            // The field test comes first and is case-sensitive on the first character, so a name
            // such as "/query" counts as a field.
            if (isField(name)) {
                fieldNames.add(name);
                fields.add(values);
            } else if (lowerName.startsWith("querysort")) {
                // If several names start with querysort, the last one seen becomes querysortname,
                // while the values of all of them are appended to querysort.
                querysortname = name;
                for (int i = 0; i < values.length; i++) {
                    querysort.add(values[i]);
                }
            } else if (lowerName.startsWith("queryschema")) {
                // The schema or document comes from the name alone, e.g. "queryschema(Person)"
                // yields "Person"; the parameter's value is not used.
                queryschema = parenthesized(name);
            } else if (lowerName.startsWith("querydocument")) {
                querydocument = parenthesized(name);
            } else if (lowerName.startsWith("query")) {
                querynames.add(name);
                query.add(values);
            } else {
                // Names in none of the groups reach requestArguments2sessionContext through
                // unusedArguments.
                unusedArguments.add(name, values);
            }
        }
        return new String[] { querydocument, queryschema, querysortname,
                queryname };
    }

    /**
     * Returns the text between the first "(" and the first ")", e.g. "querydocument(orders)" gives
     * "orders". Empty parentheses or no parentheses at all give null, because close is then not
     * past open + 1.
     */
    private static String parenthesized(String name) {
        int open = name.indexOf("(");
        int close = name.indexOf(")");
        if (close < open + 1) {
            return null;
        }
        return name.substring(open + 1, close);
    }

    /**
     * toArray fills the passed array when it is exactly the list's size, so list order is kept and
     * the name and value arrays stay aligned.
     */
    private static String[] array(List lst) {
        String[] ar = new String[lst.size()];
        lst.toArray(ar);
        return ar;
    }

    private static String[][] array2(List lst) {
        String[][] ar = new String[lst.size()][];
        lst.toArray(ar);
        return ar;
    }

    /**
     * True when at least one '/', '#' or '!' parameter was sent; always false after the
     * no-argument constructor.
     */
    public boolean hasFields() {
        return fields.length > 0;
    }

    /**
     * @return true if the specified parameter name is a "field" parameter
     *         (starts with &quote;/&quote;, &quote;!&quote; or &quote;#&quote;;
     *         false otherwise
     */

    public static boolean isField(String name) {
        return name.startsWith("/") || name.startsWith("#")
                || name.startsWith("!");
    }

    /**
     * Writes the URL, then a Parameters element with one Parameter per non-null single value and,
     * when any query data exists, a QueryParameter element. Each startElement is closed by an
     * endElement in the same branch, which keeps the trace tree balanced.
     */
    public void dump(TraceInfo traceInfo) {

        traceInfo.addElementWithInfo("URL", headerURI);

        traceInfo.startElement("Parameters");
        if (diagnosis != null) {
            dump(traceInfo, "diagnosis", diagnosis);
        }
        if (destination != null) {
            dump(traceInfo, "destination", destination);
        }
        if (docid != null) {
            dump(traceInfo, "docid", docid);
        }
        if (arg != null) {
            dump(traceInfo, "arg", arg);
        }
        if (basestruct != null) {
            dump(traceInfo, "basestruct", basestruct);
        }
        if (document != null) {
            dump(traceInfo, "document", document);
        }
        if (linkaction != null) {
            dump(traceInfo, "linkaction", linkaction);
        }
        if (action != null) {
            dump(traceInfo, "action", action);
        }
        if (pos != null) {
            dump(traceInfo, "pos", pos);
        }

        if (querydocument != null || queryschema != null
                || querynames.length > 0) {
            traceInfo.startElement("QueryParameter");
            if (querydocument != null) {
                traceInfo.addAttribute("querydocument", querydocument);
            }
            if (queryschema != null) {
                traceInfo.addAttribute("queryschema", queryschema);
            }
            // Each filter element reports only the first value sent under its name.
            int s = querynames.length;
            if (s > 0) {
                for (int i = 0; i < s; i++) {
                    traceInfo.startElement("QueryFilterElement");
                    traceInfo.addAttribute("name", querynames[i]);
                    traceInfo.addAttribute("value", query[i][0]);
                    traceInfo.endElement();
                }
            }
            traceInfo.endElement();
        }
        traceInfo.endElement();
    }

    /**
     * Emits one Parameter element with Name and Value children.
     */
    private void dump(TraceInfo traceInfo, String name, String value) {
        traceInfo.startElement("Parameter");
        traceInfo.addElementWithInfo("Name", name);
        traceInfo.addElementWithInfo("Value", value);
        traceInfo.endElement();
    }

    /**
     * Returns true only on the first call for this request and false afterwards, so a caller can
     * use it to do something once per request.
     */
    public boolean markHiddenForm() {
        if (!hiddenForm) {
            hiddenForm = true;
            return true;
        } else {
            return false;
        }
    }

    /** extracts the goto parameter and converts it to "cursor,number" notation */
    private static String convertGotoParam(Arguments args) {
        // Takes the first name starting with ":goto" in the iteration order of the arguments; any
        // later match is ignored.
        Iterator it = args.getNames();
        String gotoExpr = null;

        while (it.hasNext() && gotoExpr == null) {
            String name = (String) it.next();
            if (name.startsWith(":goto")) {
                gotoExpr = name;
            }
        }

        if (gotoExpr == null) {
            return null;
        }

        // Accepts exactly ":goto" or ":goto(<name>)". Any other name with that prefix, such as
        // ":gotox", throws AssertionFailed and aborts construction.
        if (gotoExpr.equals(":goto")
                || (gotoExpr.startsWith(":goto(") && gotoExpr.endsWith(")"))) {

            // okay
        } else {
            throw new AssertionFailed(
                    "expected ':goto(<cursor name>)=<number>' , but got '"
                            + gotoExpr + "'");
        }

        String value = args.getValue(gotoExpr);
        if (value == null) {
            return null;
        }

        // Names of at most 7 characters (":goto" and ":goto()") give an empty cursor part, so
        // ":goto=3" becomes ",3". Longer names keep the text from index 6 up to the closing
        // parenthesis, so ":goto(list)=3" becomes "list,3".
        return gotoExpr.length() <= 7 ? "," + value : gotoExpr.substring(6,
                (gotoExpr.length() - 1))
                + "," + value;
    }
    public String getDiagnosis() {
        return diagnosis;
    }

    public String getDestination() {
        return destination;
    }

    public String getRequestURI() {
        return requestURI;
    }

    public String getHeaderURI() {
        return headerURI;
    }

    public String getDocid() {
        return docid;
    }

    public String getArg() {
        return arg;
    }

    public String getBasestruct() {
        return basestruct;
    }

    public String getDocument() {
        return document;
    }

    public String getLinkaction() {
        return linkaction;
    }

    public String getAction() {
        return action;
    }

    public String getUsecursorindex() {
        return usecursorindex;
    }

    public String getUsecursorname() {
        return usecursorname;
    }

    public String getPos() {
        return pos;
    }

    public String getGoto() {
        return goto_;
    }

    public String getElementaction() {
        return elementaction;
    }

    public String getBaseindex() {
        return baseindex;
    }

    public String getSetchoice() {
        return setchoice;
    }

    public String getBase() {
        return base;
    }

    public String getSelect() {
        return select;
    }

    public String getExtselect() {
        return extselect;
    }

    public String getSchema() {
        return schema;
    }

    public String[] getFieldnames() {
        return fieldnames;
    }

    public String[][] getFields() {
        return fields;
    }

    public String getQuerydocument() {
        return querydocument;
    }

    public String getQueryschema() {
        return queryschema;
    }

    public String getQuerysortname() {
        return querysortname;
    }

    public String[] getQuerysort() {
        return querysort;
    }

    public String[] getQuerynames() {
        return querynames;
    }

    public String[][] getQuery() {
        return query;
    }

}
