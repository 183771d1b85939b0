package com.zallador.xtools.xapplication.plugin;

import com.zallador.xtools.xapplication.businessdocument.BusinessDocument;
import com.zallador.xtools.xapplication.businessdocument.xpath.XApplicationXPath;
import com.zallador.xtools.xapplication.common.NodeUtil;
import com.zallador.xtools.xapplication.common.XException;

import org.jdom.Attribute;
import org.jdom.CDATA;
import org.jdom.Comment;
import org.jdom.ProcessingInstruction;
import org.jdom.Text;

/**
 * Predefined node actions. The am can use these action names in conditional
 * consituents or for calling document handling library functions.
 */
public class StandardNodePlugin {

    // conditions on the context node
    private static final String AN_BOOLEAN = "boolean";
    private static final String AN_REMOVABLE = "isRemovable";
    private static final String AN_EXIST = "exist";
    private static final String AN_NOT_EXIST = "notexist";
    private static final String AN_EMPTY = "empty";
    private static final String AN_NOT_EMPTY = "notempty";
    private static final String AN_EQUAL = "equal";
    private static final String AN_NOT_EQUAL = "notequal";
    // operations reading or modifying the context node
    private static final String AN_GET_CONTENT = "getContent";
    private static final String AN_GET_VALUE = "getValue";
    private static final String AN_INS_AFTER = "insertAfter";
    private static final String AN_INS_BEFORE = "insertBefore";
    private static final String AN_REMOVE = "remove";
    private static final String AN_SELECT = "select";
    private static final String AN_SET_CHILDREN = "setChildren";
    private static final String AN_SET_VALUE = "setValue";
    
    public static String getContent(Object node) {
        return NodeUtil.getContent(node);
    }
    public static String getValue(Object node) {
        return NodeUtil.getTextValue(node);
    }
    public static void insertAfter(Object node, String content) throws XException {
        NodeUtil.insert(node, false, content);
    }
    public static void insertBefore(Object node, String content) throws XException {
        NodeUtil.insert(node, true, content);
    }
    public static void remove(Object node) throws XException {
        NodeUtil.remove(node);
    }
    /** 
     * Map context node under the name <code>newName</code> 
     * or if <code>newName</code> is null under name <code>ctxNodeName</code>.
     */
    public static void select(BusinessDocument doc, Object node, String ctxNodeName, String newName) {
        String name = (newName != null) ? newName : ctxNodeName;
        doc.map(name, node);
    }
    public static void setContent(Object node, String content) throws XException {
        NodeUtil.setContent(node, content);
    }
    public static void setValue(Object node, String newValue) throws XException {
        NodeUtil.setTextValue(node, newValue);
    }
    public static String evalXPath(BusinessDocument doc, Object node, String xPath) throws XException {
        // Wrapping in boolean() makes any expression yield a Boolean, so the first result can be
        // cast. For example, a node set becomes true when it is non-empty, and a string becomes
        // true when it has length.
        String expression = "boolean("+xPath+")";
        Boolean result = (Boolean)XApplicationXPath.evaluate(expression, doc.getNamespaces(), node).get(0);
        return is(result);
    }
    /**
     * Always reports removable. The node is not inspected.
     */
    public static String isRemovable(Object node) {
        return is(true); // XXX need def of 'removable'
    }
    /**
     * The node was found, so exist always holds and notexist never does.
     */
    public static String exist(Object node) {
        return is(true);
    }
    public static String notExist(Object node) {
        return is(false);
    }
    /**
     * normalize-space strips whitespace, so a node holding only blanks counts as empty. It is true
     * as soon as any non-space text is present, including text of descendants.
     */
    public static String notEmpty(BusinessDocument doc, Object node) throws XException {
        // does this object have text content 
        return evalXPath(doc, node, "normalize-space(.)");
    }
    public static String empty(BusinessDocument doc, Object node) throws XException {
        // does this object have non-text content or no content
        return evalXPath(doc, node, "not(boolean(normalize-space(.)))");
    }
    /**
     * Compares the string value of the context node. For an element, that is the concatenated text
     * of all its descendants.
     */
    public static String equal(BusinessDocument doc, Object node, 
            String refValue) throws XException {
        return evalXPath(doc, node, "string() = "+literal(refValue));
    }
    public static String notEqual(BusinessDocument doc, Object node, 
            String refValue) throws XException {
        return evalXPath(doc, node, "string() != "+literal(refValue));
    }
    /**
     * Quote <code>value</code> as an XPath string literal.
     */
    private static String literal(String value) {
        // A null value becomes the text "null". XPath 1.0 has no escape inside a literal, so the
        // quote kind absent from the text is used to delimit it.
        String text = String.valueOf(value);
        if (text.indexOf('\'') < 0) {
            return "'"+text+"'";
        }
        if (text.indexOf('"') < 0) {
            return "\""+text+"\"";
        }
        // both quote kinds present: join single-quoted parts with "'"
        StringBuffer buf = new StringBuffer("concat('");
        // Each apostrophe closes the current single-quoted part, adds it as a double-quoted
        // literal, and reopens. For example, a'b"c becomes concat('a', "'", 'b"c').
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\'') buf.append("', \"'\", '");
            else buf.append(c);
        }
        return buf.append("')").toString();
    }
    /**
     * Return empty string if <code>bool</code> is true, 
     * otherwise return <code>null</code>.
     */
    private static String is (boolean bool) {
        // Conditions signal true with an empty string and false with null. Callers test for null,
        // not for content.
        return (bool) ? "" : null;
    }

    /**
     * True for comment, CDATA, processing instruction, text and attribute nodes. False for
     * elements, documents and null.
     */
    public static boolean isStandardNode(Object node) {
        return (node instanceof Comment 
            || node instanceof CDATA
            || node instanceof ProcessingInstruction
            || node instanceof Text
            || node instanceof Attribute
            );
    }
    
    /**
     * Dispatch action on <code>contextNode</code> and return result,
     * or if action does not produce a result return null. 
     * @arg is a argument for custom condition, content handling library
     *   function and const.<br>
     */
    public static String dispatchNodeAction(
            String actionName,
            BusinessDocument businessdocument, Object contextNode, 
            String nodeName, String arg) throws XException {
        // dispatch on name
        if (AN_BOOLEAN.equals(actionName)) { // special name to call boolean xpaths
            // Here arg is the whole XPath expression. It is evaluated relative to the context node
            // with the document's namespaces.
            return evalXPath(businessdocument, contextNode, arg);
        }
        else if (AN_REMOVABLE.equals(actionName)) { // support field removable
            return isRemovable(contextNode);
        }
        else if (AN_EXIST.equals(actionName)) { // support field exist
            return exist(contextNode); 
        }
        else if (AN_NOT_EXIST.equals(actionName)) { // support field notexist
            return notExist(contextNode); 
        }
        else if (AN_EMPTY.equals(actionName)) { // support field empty
            return empty(businessdocument, contextNode); 
        }
        else if (AN_NOT_EMPTY.equals(actionName)) { // support field notempty
            return notEmpty(businessdocument, contextNode); 
        }
        else if (AN_EQUAL.equals(actionName)) { // support field equal
            return equal(businessdocument, contextNode, arg); 
        }
        else if (AN_NOT_EQUAL.equals(actionName)) { // support field notequal
            return notEqual(businessdocument, contextNode, arg); 
        }
        // export direct access procedures
        // document contents
        else if (AN_GET_CONTENT.equals(actionName)) {
            return getContent(contextNode);
        }
        else if (AN_GET_VALUE.equals(actionName)) {
            return getValue(contextNode);
        }
        else if (AN_INS_AFTER.equals(actionName)) {
            // Mutating actions fall through to return null, which reads as false if used as a
            // condition.
            insertAfter(contextNode, arg);
        }
        else if (AN_INS_BEFORE.equals(actionName)) {
            insertBefore(contextNode, arg);
        }
        else if (AN_REMOVE.equals(actionName)) {
            remove(contextNode);
        }
        else if (AN_SELECT.equals(actionName)) {
            // arg is the new mapping name. When it is null, the node is mapped under nodeName.
            select(businessdocument, contextNode, nodeName, arg);
        }
        else if (AN_SET_CHILDREN.equals(actionName)) {
            // The setChildren action is served by setContent.
            setContent(contextNode, arg);
        }
        else if (AN_SET_VALUE.equals(actionName)) {
            setValue(contextNode, arg);
        }
        else {
            // Unknown names fail with the node's absolute path in the message, so a misspelt
            // action never silently does nothing.
            throw new XException("127", actionName, NodeUtil.getAbsolutePath(contextNode, businessdocument.getNamespaces()));
        }
        return null;
    }

}
