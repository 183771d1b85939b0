/*
 * Renders a select element whose options come from store queries. process first fetches a list of
 * id/string pairs for the text expression. When a value expression is set, it fetches a second
 * list and joins its entries to the text entries by id. Queries use XQuery by default, or XQL when
 * the xql attribute is "true"; both paths read the doctype of the first hit and wrap every hit in
 * an ElementBuffer. The result lists and doctypes live in fields shared by the distinct, compare
 * and remove helpers, so those helpers work only after process has filled them.
 */
package com.zallador.xtools.xapplication.jsp.taglib;

import com.zallador.xtools.xapplication.common.PreconditionViolation;
import com.zallador.xtools.xapplication.common.XException;
import com.zallador.xtools.xapplication.jsp.XTag;
import com.zallador.xtools.xapplication.jsp.util.ElementBuffer;
import com.zallador.xtools.xapplication.jsp.util.HtmlElement;
import com.zallador.xtools.xapplication.store.ElementIterator;
import com.zallador.xtools.xapplication.store.NodeLocation;
import com.zallador.xtools.xapplication.store.Store;
import com.zallador.xtools.xapplication.store.StoreException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.jdom.Attribute;
import org.jdom.Element;

/**
 * SelectTag is the implementation of the custom HMTL-SELECT-tag.
 */

public class SelectTag extends SimpleBodyTag {
    private String schema = null;
    private String filter = null;
    private String value = null;
    private String text = null;
    private String distinct = null;
    private String collection = null;
    /**
     * Both result sets are ArrayLists built by the request methods; the distinct helpers cast them
     * to ArrayList and remove entries in place, so they depend on that type.
     */
    private Collection textResultSet = null;
    private Collection valueResultSet = null;
    /**
     * Chooses the query path in process: false uses xquery, true uses the query helper that also
     * extracts an attribute name.
     */
    private boolean xql = false;
    /**
     * Doctype of the first hit of each query, or null when that query found nothing;
     * compareDoctypes treats null as compatible.
     */
    private String textDoctype;
    private String valueDoctype;

    public SelectTag() {
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    /**
     * The comparison ignores case, so "TRUE" or "True" enable XQL and any other string disables
     * it.
     */
    public void setXql(String xqlString) {
        if (xqlString.toLowerCase().equals("true")) {
            xql = true;
        } else {
            xql = false;
        }
    }


    public void setText(String text) {
        this.text = text;
    }

    public void setDistinct(String distinct) {
        this.distinct = distinct;
    }

    public void process(String bodyContentStr) throws XException, IOException {

        Object[] obj;

        if (xql == false) {
            obj = requestValuesXQuery(text);
            textDoctype = (String) obj[0];
            textResultSet = (Collection) obj[1];
        } else {
            obj = requestValuesXQL(text);
            textDoctype = (String) obj[0];
            textResultSet = (Collection) obj[1];
        }

        // Without a value expression no second query is run, and each option passes the text
        // string as both addOption arguments.
        if ((value == null) || (value.length() == 0)) {
            evaluateSimple(bodyContentStr, textResultSet);
        } else {  // given value in order to set value-option

            if (xql == false) {
                obj = requestValuesXQuery(value);
                valueDoctype = (String) obj[0];
                valueResultSet = (Collection) obj[1];
            } else {
                obj = requestValuesXQL(value);
                valueDoctype = (String) obj[0];
                valueResultSet = (Collection) obj[1];
            }
            // Only two differing non-null doctypes stop the tag with error 229; a query with no
            // hits leaves its doctype null and passes.
            if (compareDoctypes()) {
                evaluateComplex(bodyContentStr, textResultSet, valueResultSet);
            } else {
                // could not proceed because of incompatible documents
                // ..."A <html:select> tag could not be processed because the collections in the text-value pair have different document types."
                throw new XException("229");
            }
        }
    }

    /**
     * Runs the XQuery and turns each hit into an ElementBuffer of its node id and a string. An
     * element gives its text via getText and an attribute gives getValue; any other hit type
     * throws PreconditionViolation. Returns {doctype, list}, where doctype is null when there are
     * no hits.
     */
    private Object[] requestValuesXQuery(String accessString) throws XException {

        ElementIterator it = null;
        try {
            int occBlank = -1;
            int occTab = -1;
            Collection resultSet = new ArrayList();
            NodeLocation addressObject;
            String doctype = null;


            it = xquery(collection, accessString);

            // The first hit is read only for its doctype; reset then comes before the full pass
            // that collects the hits.
            if (it.hasNext()) {
                Object[] result = it.next();
                addressObject = (NodeLocation) result[1];
                doctype = addressObject.getDoctype();
            }

            it.reset();

            while (it.hasNext()) {
                Object[] result = it.next();

                Object atom = result[0];
                addressObject = (NodeLocation) result[1];
                String string;
                if (atom instanceof Element) {
                    string = ((Element) atom).getText();
                } else {
                    if (atom instanceof Attribute) {
                        string = ((Attribute) atom).getValue();
                    } else {
                        throw new PreconditionViolation("Result should be of type Element or Attribute!");
                    }
                }
                resultSet.add(new ElementBuffer(addressObject.getId(), string));
            }
            return new Object[]{doctype, resultSet};
        } catch (StoreException ex) {
            throw new XException("008", ex);
        } finally {
            if (it != null) {
                try {
                    it.close();
                } catch (StoreException ex) {
                    throw new XException("008", ex);
                }
            }
        }
    }

    /**
     * XQL variant: every hit is cast to Element, and the attribute name parsed by query decides
     * the string. An empty name takes the element text; otherwise it takes that attribute's value,
     * which JDOM returns as null when the element lacks the attribute.
     */
    private Object[] requestValuesXQL(String accessString) throws XException {

        ElementIterator it = null;
        try {

            Collection resultSet = new ArrayList();
            String doctype = null;
            NodeLocation addressObject;
            Element element;

            Object[] xqlResult = query(collection, accessString);
            it = (ElementIterator) xqlResult[0];
            String filterString = (String) xqlResult[1];

            if (it.hasNext()) {
                Object[] result = it.next();
                addressObject = (NodeLocation) result[1];
                doctype = addressObject.getDoctype();
            }

            it.reset();

            while (it.hasNext()) {
                String string;
                Object[] result = it.next();
                element = (Element) result[0];
                addressObject = (NodeLocation) result[1];

                if (filterString.length() == 0) {
                    string = element.getText();
                } else {
                    string = element.getAttributeValue(filterString);
                }
                resultSet.add(new ElementBuffer(addressObject.getId(), string));
            }
            return new Object[]{doctype, resultSet};
        } catch (StoreException ex) {
            throw new XException("008", ex);
        } finally {
            if (it != null) {
                try {
                    it.close();
                } catch (StoreException ex) {
                    throw new XException("008", ex);
                }
            }
        }
    }


    /**
     * Joins the text and value lists by id with a nested scan. For each text entry, the first
     * value entry with the same id supplies the first addOption argument and the text string the
     * second. Text entries with no matching id produce no option, and option order follows the
     * text list. Example: text (a,Red),(b,Blue) and value (b,2),(a,1) give 1/Red, then 2/Blue.
     */
    private void evaluateComplex(String bodyContentStr, Collection textResultSet, Collection valueResultSet) throws XException, IOException {
        if ((distinct != null) && (distinct.equalsIgnoreCase("true"))) {
            makeComplexDistinct();
        }
        HtmlElement htmlElement;
        // An empty trimmed body falls back to a bare select element; a non-empty body is passed as
        // the element markup instead.
        if (bodyContentStr.length() == 0) {
            htmlElement = sessionContext.initHtmlElement(
                    "<select>" + "</select>");
        } else {
            htmlElement = sessionContext.initHtmlElement(bodyContentStr);
        }

        ElementBuffer ebt;
        ElementBuffer ebv;
        Iterator it = textResultSet.iterator();
        Iterator itv;
        boolean stopWhile;
        while (it.hasNext()) {
            ebt = (ElementBuffer) it.next();
            stopWhile = false;
            itv = valueResultSet.iterator();
            while (itv.hasNext() && !stopWhile) {
                ebv = (ElementBuffer) itv.next();
                if (ebt.getId().equals(ebv.getId())) {
                    htmlElement.addOption(ebv.getValue(), ebt.getValue());
                    stopWhile = true;
                }
            }
        }

        // Output goes to the tag's JSP writer only after every option has been added.
        htmlElement.writeOut(((XTag) this).getOut());
    }

    private void evaluateSimple(String bodyContentStr, Collection textResultSet) throws XException, IOException {
        if ((distinct != null) && (distinct.equalsIgnoreCase("true"))) {
            makeSimpleDistinct();
        }

        HtmlElement htmlElement;
        // Same fallback as the paired case: an empty body yields a plain select element.
        if (bodyContentStr.length() == 0) {
            htmlElement = sessionContext.initHtmlElement(
                    "<select>" + "</select>");
        } else {
            htmlElement = sessionContext.initHtmlElement(bodyContentStr);
        }
        ElementBuffer ebt;
        Iterator it = textResultSet.iterator();
        while (it.hasNext()) {
            ebt = (ElementBuffer) it.next();
            htmlElement.addOption(ebt.getValue(), ebt.getValue());
        }

        htmlElement.writeOut(((XTag) this).getOut());
    }

    /**
     * method to eliminate double entries
     * first case ('if') for both arguments having the same values
     * second case ('else') for different arguments
     */
    private void makeComplexDistinct() {

        int i = 0;
        int j = 0;
        int size = 0;

        // Identity check: when both fields hold the same list object, removal by text string alone
        // is enough, and valueResultSet is then kept pointing at the pruned list.
        if (valueResultSet == textResultSet) {

            size = textResultSet.size();
            // Keeps the first occurrence of each text string and removes later equal ones. size
            // shrinks on each removal, and j stays put because the next entry has shifted into
            // index j.
            for (; i < size - 1; i++) {
                j = i + 1;
                while (j < size) {
                    if (((ElementBuffer) ((ArrayList) textResultSet).get(j)).getValue().equals(((ElementBuffer) ((ArrayList) textResultSet).get(i)).getValue())) {
                        ((ArrayList) textResultSet).remove(j);
                        size--;
                    } else {
                        j++;
                    }
                }
            }
            valueResultSet = textResultSet;
        } else {
            // Separate lists: a later duplicate text entry is removed only when both ids map to
            // equal strings in the value list, and its value entries are removed with it. Example:
            // text (1,Red),(2,Red) with value (1,r),(2,r) drops id 2 from both lists, while value
            // (1,r),(2,x) keeps both options.
            size = textResultSet.size();
            for (; i < size - 1; i++) {
                j = i + 1;
                while (j < size) {
                    if (((ElementBuffer) ((ArrayList) textResultSet).get(j)).getValue().equals(((ElementBuffer) ((ArrayList) textResultSet).get(i)).getValue())) {

                        if (compareValues(((ElementBuffer) ((ArrayList) textResultSet).get(i)).getId(), ((ElementBuffer) ((ArrayList) textResultSet).get(j)).getId())) {
                            removeEntryFromValueSet(((ElementBuffer) ((ArrayList) textResultSet).get(j)).getId());
                            ((ArrayList) textResultSet).remove(j);
                            size--;
                        } else {
                            j++;
                        }
                    } else {
                        j++;
                    }
                }
            }
        }
    }

    /**
     * This method does a simple comparison between two entries of the text-ResultSet
     * and, if they have the same value, the later one is removed from the set.
     */
    private void makeSimpleDistinct() {

        int i = 0;
        int j = 0;
        int size = 0;

        // Example: texts A,B,A,C,B become A,B,C, keeping the order of first occurrences; each pair
        // is compared, so the work grows with the square of the list size.
        size = textResultSet.size();
        for (i = 0; i < size - 1; i++) {
            j = i + 1;
            while (j < size) {
                if (((ElementBuffer) ((ArrayList) textResultSet).get(j)).getValue().equals(((ElementBuffer) ((ArrayList) textResultSet).get(i)).getValue())) {
                    ((ArrayList) textResultSet).remove(j);
                    size--;
                } else {
                    j++;
                }
            }
        }
    }

    /**
     * compares values in the valueResultSet and returns if they are equal.
     */
    private boolean compareValues(String firstIno, String secondIno) {

        // Scans the whole value list, so when an id occurs more than once its last string wins.
        // Returns false when the first id has no entry, or when the second id's string is missing
        // or different.
        Iterator itv = valueResultSet.iterator();
        ElementBuffer ebv;
        String bufferFirstInoResult = null;
        String bufferSecondInoResult = null;

        if (itv != null) {
            while (itv.hasNext()) {
                ebv = (ElementBuffer) itv.next();
                if (ebv.getId().equals(firstIno)) {
                    bufferFirstInoResult = ebv.getValue();
                }

                if (ebv.getId().equals(secondIno)) {
                    bufferSecondInoResult = ebv.getValue();
                }
            }
            if (bufferFirstInoResult == null) {
                return false;
            } else if (bufferFirstInoResult.equals(bufferSecondInoResult)) {
                return true;
            } else {
                return false;
            }

        }
        return false;
    }

    /**
     * removes the entry with the given ino in valueResultSet.
     */
    private void removeEntryFromValueSet(String removeItem) {

        // Removes every entry that carries the id, using the iterator's own remove so the list is
        // not changed behind the running iteration.
        Iterator itv = valueResultSet.iterator();
        ElementBuffer ebv;

        while (itv.hasNext()) {
            ebv = (ElementBuffer) itv.next();
            if (ebv.getId().equals(removeItem)) {
                itv.remove();
            }
        }
    }

    /**
     * returns if the doctypes of the value and text variables are the same.
     */
    private boolean compareDoctypes() {

        if ((textDoctype == null) || (valueDoctype == null)) {
            return true; // no element found in one option and/or one value collection
        } else if (textDoctype.equals(valueDoctype)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Overrides the method in JspTag in order to add the special
     * properties of this tag
     */
    protected void endDumpDiagnosis() throws XException {

        // Adds this tag's own attributes to the trace before the parent adds the body string and
        // its own data.
        traceInfo.addAttribute("value", value);
        traceInfo.addAttribute("text", text);
        traceInfo.addAttribute("distinct", distinct);
        super.endDumpDiagnosis();

    }

    private ElementIterator xquery(String collection, String xquery) throws XException {
        // Variables in both the query and the collection name are substituted before the store
        // runs the query.
        xquery = sessionContext.getVariablesHandler().evaluatingReplace(xquery);
        collection = sessionContext.getVariablesHandler().evaluatingReplace(collection);
        Store s = sessionContext.getWorkspace().getStore();

        return s.xquery(collection, xquery, 10);
    }

    private Object[] query(String collection, String xqlQuery) throws XException {

        xqlQuery = sessionContext.getVariablesHandler().evaluatingReplace(xqlQuery);
        String filterString = null;

        if (xqlQuery.indexOf("[") > -1) {
            filterString = new String(xqlQuery.substring(0, xqlQuery.indexOf("[")));
        } else {
            filterString = new String(xqlQuery);
        }

        // When "sort" appears without any blank or tab, cut stays -1 and the string is left as it
        // is.
        if ((filterString.toLowerCase().indexOf("sort") > -1) || (filterString.toLowerCase().indexOf(" ") > -1) || (filterString.toLowerCase().indexOf("\t") > -1)) {
            int occBlank = filterString.indexOf(" ");
            int occTab = filterString.indexOf("\t");
            int cut = -1;
            if ((occBlank >= 0) && (occTab < 0)) {
                cut = occBlank;
            } else if ((occBlank < 0) && (occTab >= 0)) {
                cut = occTab;
            } else if ((occBlank >= 0) && (occTab >= 0)) {
                cut = Math.min(occBlank, occTab);
            }
            if (cut >= 0) {
                filterString = filterString.substring(0, cut);
            }
        }

        if (filterString.indexOf("@") > -1) {
            filterString = filterString.substring(filterString.indexOf("@") + 1);
        } else {
            filterString = "";
        }

        collection = sessionContext.getVariablesHandler().evaluatingReplace(collection);
        Store s = sessionContext.getWorkspace().getStore();

        return new Object[]{s.query(collection, xqlQuery, 10), filterString};
    }


}
