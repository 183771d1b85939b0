/*
 * Static helpers that read, write and restructure JDOM trees, plus a few plain values.
 * getTextValue and getContent turn nodes into strings; for elements they either rebuild child
 * markup by hand through addText or cut the tags off a serialized element. setContent and insert
 * send markup fragments through parse, which wraps them in a temporary element, then move the
 * parsed nodes into a target element's content list. getAbsolutePath builds an XPath by walking
 * parents up to the document root and prefixing element steps through a Namespaces lookup.
 * addPrefixForDefaultNamespaces renames default namespaces to numbered prefixes.
 */
package com.zallador.xtools.xapplication.common;

import com.zallador.xtools.xapplication.businessdocument.AttributeNode;
import com.zallador.xtools.xapplication.businessdocument.BusinessNode;
import com.zallador.xtools.xapplication.businessdocument.Namespaces;

import java.util.Iterator;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.CDATA;
import org.jdom.Comment;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Extension;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.ProcessingInstruction;
import org.jdom.Text;

/**
 * Static helper methods for xdom nodes.
 */
public class NodeUtil {

    /**
     * Default-constructed prefix table that insert uses only to render the path of a rejected
     * attribute in its error; it is never modified here.
     */
    private static final Namespaces     NO_NAMESPACE       = new Namespaces();

    /**
     * Gets the text value of a node. For elements, the text of the content is
     * returned, with child elements, comments and processing instructions
     * written as markup.
     */
    public static String getTextValue(Object node) {
        // Null is rejected up front and any unsupported type reaches the final branch, so both
        // cases end in PreconditionViolation rather than a null result.
        if (node == null) {
            throw new PreconditionViolation("parameter 'node' must not be null");
        }
        // Elements are flattened by getText, so mixed content keeps its child markup:
        // <a>x<b/>y</a> yields "x<b></b>y".
        if (node instanceof Element) {
            return getText((Element)node);
        }
        else if (node instanceof Attribute) {
            return ((Attribute)node).getValue();
        }
        else if (node instanceof Text) {
            return ((Text)node).getText();
        }
        else if (node instanceof CDATA) {
            return ((CDATA)node).getText();
        }
        else if (node instanceof BusinessNode) {
            // BusinessNode values come from the node itself; setTextValue has no matching branch,
            // so these nodes can only be read through this class.
            return ((BusinessNode)node).getValue();
        }
        else if (node instanceof Comment) {
            return ((Comment)node).getText();
        }
        else if (node instanceof ProcessingInstruction) {
            ProcessingInstruction pi = (ProcessingInstruction)node;
            return pi.getData();
        }
        else if (node instanceof Double) {
            Double d = (Double)node;
            return Integer.toString(d.intValue());
        }
        else if (node instanceof String) {
        	return (String)node;
        }
        else if (node instanceof Boolean) {
	        return ((Boolean)node).toString();
        }
        else {
            throw new PreconditionViolation("unsupported class " + node.getClass().getName() + " for getting"
                    + " the text value");
        }
    }

    /*
     * sets the text value of a node.
     */
    public static void setTextValue(Object node, String newValue) {
        if (node == null) {
            throw new PreconditionViolation("parameter 'node' must not be null");
        }
        // Element.setText replaces all existing content, child elements included, with a single
        // text node; markup in newValue is not parsed here (setContent does that).
        if (node instanceof Element) {
            ((Element)node).setText(newValue);
        }
        else if (node instanceof Attribute) {
            ((Attribute)node).setValue(newValue);
        }
        else if (node instanceof Text) {
            ((Text)node).setText(newValue);
        }
        else if (node instanceof CDATA) {
            ((CDATA)node).setText(newValue);
        }
        else if (node instanceof Comment) {
            ((Comment)node).setText(newValue);
        }
        else if (node instanceof ProcessingInstruction) {
            ProcessingInstruction pi = (ProcessingInstruction)node;
            pi.setData(newValue);
        }
        else {
            // Only JDOM node types can be written; the Double, String, Boolean and BusinessNode
            // values that getTextValue accepts end up here and are rejected.
            throw new PreconditionViolation("unsupported class " + node.getClass().getName() + " for setting"
                    + " the text value");
        }
    }

    /**
     * Gets the parent element of a node.
     */
    public static Element getParent(Object node) {
        if (node == null) {
            throw new PreconditionViolation("parameter 'node' must not be null");
        }
        else if (node instanceof Attribute) {
            // Each branch asks the node for its parent element; a null result, such as for a
            // detached node, is passed through, and insert and remove turn it into an XException.
            return ((Attribute)node).getParent();
        }
        else if (node instanceof Element) {
            return ((Element)node).getParent();
        }
        else if (node instanceof Text) {
            return ((Text)node).getParent();
        }
        else if (node instanceof CDATA) {
            return ((CDATA)node).getParent();
        }
        else if (node instanceof Comment) {
            return ((Comment)node).getParent();
        }
        else if (node instanceof ProcessingInstruction) {
            return ((ProcessingInstruction)node).getParent();
        }
        else {
            throw new PreconditionViolation("unsupported class " + node.getClass().getName() + " for getting"
                    + " the parent node");
        }
    }

    /**
     * Sets XML content for a node, replacing existing content.
     */
    public static void setContent(Object node, String content) throws XException {
        // Leaf nodes store the string as plain text, so markup in content is kept literally; only
        // elements get it parsed into child nodes.
        if (node instanceof Attribute || node instanceof Text || node instanceof CDATA
                || node instanceof Comment || node instanceof ProcessingInstruction) {
            setTextValue(node, content);
        }
        else if (node instanceof Element) {
            setContent((Element)node, content);
        }
        else {
            throw new PreconditionViolation("unsupported class " + node.getClass().getName() + " for setting"
                    + " the text value");
        }
    }

    public static void setContent(Element elem, String content) throws XException {
        // Parsing comes before clearing, so a malformed fragment throws XException and leaves elem
        // untouched.
        List nodes = parse(content);
        List elemContent = elem.getContent();
        elemContent.clear();
        int i;
        // Walking backwards and always inserting at 0 keeps document order: parsed [a, b, c]
        // become [c], then [b, c], then [a, b, c]. Each node is removed from the wrapper first so
        // it has no parent when added to elem.
        for (i = nodes.size()-1; i >= 0; i--) {
            elemContent.add(0, nodes.remove(i));
        }
    }

    /**
     * Returns the content of a node, like JavaScript's inner XML.
     * In the case of attribute- or text-nodes, it returns the text.
     * In the example <a b="b"><sub/>text</a>, the content of a is
     * "<sub/>text" but not "b=b<sub/>text"
     */
    public static String getContent(Object node) {
    	if (node instanceof Attribute || node instanceof Text || node instanceof CDATA || node instanceof AttributeNode
	    	|| node instanceof Comment || node instanceof ProcessingInstruction || node instanceof Boolean
	    	|| node instanceof String || node instanceof Double) {
            // Non-element nodes and plain values share getTextValue, so their content equals their
            // text value.
            return getTextValue(node);
        }
        else if (node instanceof Element) {
            // The whole element is serialized and removeSurroundingTag then cuts off its own start
            // and end tags, unlike getText, which rebuilds the markup by hand.
            String result = JDomUtil.elementToString((Element)node, null, false, false);
            return removeSurroundingTag(result);
        }
        else {
            throw new PreconditionViolation("unsupported class " + node.getClass().getName() + " for getting"
                    + " its content");
        }
    }

    /**
     * Collects the element's content without its own tags; addText decides how each kind of child
     * is written.
     */
    public static String getText(Element element) {
        StringBuffer result = new StringBuffer();
        addText(false, element, result);
        return result.toString();
    }

    /**
     * Recursive writer behind getText. surrounding is false for the starting element and true for
     * each nested element. Start tags carry their attributes, text and CDATA are appended as their
     * raw text, and end tags are always written out, so an empty child becomes <b></b>.
     */
    public static void addText(boolean surrounding, Element element, StringBuffer buffer) {
        String name = element.getName();
        if (surrounding) {
            buffer.append('<').append(name);
            addAttributes(buffer, element.getAttributes());
            buffer.append('>');
        }
        List content = element.getContent();
        int i, max;
        for (i = 0, max = content.size(); i < max; i++) {
            Object obj = content.get(i);
            if (obj instanceof Element) {
                addText(true, (Element)obj, buffer);
            }
            else if (obj instanceof CDATA) {
                buffer.append(((CDATA)obj).getText());
            }
            else if (obj instanceof Text) {
                buffer.append(((Text)obj).getText());
            }
            else if (obj instanceof Comment) {
                buffer.append("<!--").append(((Comment)obj).getText()).append("-->");
            }
            else if (obj instanceof ProcessingInstruction) {
                // A processing instruction is written as its target, one space, then its data:
                // target x with data y=1 gives <?x y=1?>.
                buffer.append("<?").append(((ProcessingInstruction)obj).getTarget());
                buffer.append(' ').append(((ProcessingInstruction)obj).getData());
                buffer.append("?>");
            }
            else {
                // Any other content kind, such as an entity reference, stops the walk with
                // AssertionFailed.
                throw new AssertionFailed("unexpected content type: " + obj.getClass().getName());
            }

        }
        if (surrounding) {
            buffer.append("</").append(name).append('>');
        }
    }


    /**
     * Appends each attribute as a leading space plus name='value', using getName without any
     * namespace prefix and inserting the value as it is.
     */
    private static void addAttributes(StringBuffer dest, List attributes) {
        int max = attributes.size();
        Attribute attr;
        for (int i = 0; i < max; i++) {
            attr = (Attribute)attributes.get(i);
            dest.append(' ').append(attr.getName()).append("='").append(attr.getValue()).append('\'');
        }
    }

    /**
     * Returns an absolute xpath expression for a node.
     */
    public static String getAbsolutePath(Object node, Namespaces namespaces) {
    	if(node == null) {
    		throw new PreconditionViolation("node must not be null");
    	}
    	// A BusinessNode supplies its own XPath; each JDOM type is instead located from its
    	// document's root element.
    	if (node instanceof BusinessNode) {
            return ((BusinessNode)node).getXPath();
        }
        else if (node instanceof Element) {
            Element elem = (Element)node;
            return getPath(elem.getDocument(), elem, namespaces);
        }
        else if (node instanceof Text) {
            Text text = (Text)node;
            // Text and CDATA both use the text() node test, so the last step carries whatever
            // index Extension.childIndex returns for the node's class under its parent.
            return getPath(text.getDocument(), text.getParent(), text, "text()", namespaces);
        }
        else if (node instanceof Comment) {
            Comment comment = (Comment)node;
            return getPath(comment.getDocument(), comment.getParent(), comment, "comment()", namespaces);
        }
        else if (node instanceof ProcessingInstruction) {
            ProcessingInstruction pi = (ProcessingInstruction)node;
            return getPath(pi.getDocument(), pi.getParent(), pi, "processing-instruction()", namespaces);
        }
        else if (node instanceof CDATA) {
            CDATA cdata = (CDATA)node;
            return getPath(cdata.getDocument(), cdata.getParent(), cdata, "text()", namespaces);
        }
        else if (node instanceof Attribute) {
            Attribute attr = (Attribute)node;
            return getPath(attr.getDocument(), attr, namespaces);
        }
        else {
            throw new PreconditionViolation("unsupported " + node.getClass().getName() +
                    " for getting an xpath epression");
        }
    }

    /**
     * Starts with the root step from getRootPath and adds one step per element from just below the
     * root down to elem; the root element itself adds no further steps.
     */
    private static String getPath(Document doc, Element elem, Namespaces namespaces) {
        StringBuffer result = getRootPath(doc, namespaces);
        getRelativePath(result, doc.getRootElement(), elem, namespaces);
        return result.toString();
    }

    private static String getPath(Document doc, Attribute attr, Namespaces namespaces) {
        StringBuffer result = getRootPath(doc, namespaces);
        getRelativePath(result, doc.getRootElement(), attr.getParent(), namespaces);
        // The attribute step follows its owner element's path, as "/@p:id" when the namespace URI
        // maps to prefix p, or "/@id" when the lookup gives null or an empty prefix.
        result.append("/@");
        Namespace ns = attr.getNamespace();
        String prefix = namespaces.getPrefix(ns.getURI());
        if (prefix != null && prefix.length() > 0) {
            result.append(prefix).append(':');
        }
        result.append(attr.getName());
        return result.toString();
    }

    private static String getPath(Document doc, Element parent, Object node, String nodeCheck,
            Namespaces namespaces) {
        StringBuffer result = getRootPath(doc, namespaces);
        getRelativePath(result, doc.getRootElement(), parent, node, nodeCheck, namespaces);
        return result.toString();
    }

    private static StringBuffer getRootPath(Document doc, Namespaces namespaces) {
        // Each path begins with "/" and the root's optionally prefixed name; the root step gets no
        // index because getPartialPath skips indexing when element equals root.
        StringBuffer result = new StringBuffer(64);
        Element root = doc.getRootElement();
        result.append('/');
        getPartialPath(result, root, root, namespaces);
        return result;
    }

    private static void getRelativePath(StringBuffer buffer, Element root, Element element,
            Namespaces namespaces) {
        // Climbing parents reaches null when the element does not descend from root, as with a
        // detached element, and this is reported as a precondition failure.
        if (element == null) {
            throw new PreconditionViolation("node " + root + " is not a parent of node "
                    + element);
        }
        if (element == root) {
            return;
        }
        Element parent = element.getParent();
        // The recursion climbs first and appends on the way back down, so steps come out in
        // root-to-leaf order.
        getRelativePath(buffer, root, parent, namespaces);
        if (buffer.length() > 0) {
            buffer.append('/');
        }
        getPartialPath(buffer, root, element, namespaces);
    }

    private static void getRelativePath(StringBuffer buffer, Element root, Element parent,
            Object child, String nodeCheck, Namespaces namespaces) {
        if (child == null) {
            throw new PreconditionViolation("node " + root + " is not a parent of node "
                    + child);
        }
        // The parent element's path is built first, then one axis step is added for the child node
        // itself.
        getRelativePath(buffer, root, parent, namespaces);
        if (buffer.length() > 0) {
            buffer.append('/');
        }
        getPartialPath(buffer, "child", nodeCheck, child, parent);
    }

    /**
     * Writes one element step: an optional prefix from the namespaces table, the element name, and
     * an [n] index only when Extension.childIndex gives at least 1.
     */
    public static void getPartialPath(StringBuffer buffer, Element root,
            Element element, Namespaces namespaces) {
        Namespace ns = element.getNamespace();
        String prefix = namespaces.getPrefix(ns.getURI());
        if (prefix != null && prefix.length() > 0) {
            buffer.append(prefix).append(':');
        }
        buffer.append(element.getName());
        if (element != root) {
            int index = Extension.childIndex(element);
            if (index >= 1) {
                buffer.append('[').append(index).append(']');
            }
        }
    }
    /**
     * Writes an explicit-axis step such as child::comment()[n]; unlike element steps, the index is
     * always appended. Only elements and attributes pass their own namespace to the index lookup,
     * and other nodes use no namespace.
     */
    private static void getPartialPath(StringBuffer buffer, String axis, String nodeCheck,
            Object node, Element parent) {
        buffer.append(axis).append("::").append(nodeCheck);
        Namespace ns = Namespace.NO_NAMESPACE;
        if (node instanceof Element) {
            ns = ((Element) node).getNamespace();
        } else if (node instanceof Attribute) {
            ns = ((Attribute) node).getNamespace();
        }
        int index = Extension.childIndex(node, parent, node.getClass(), ns);
        buffer.append('[').append(index).append(']');
    }
    /**
     * Parses one processing instruction by wrapping it in a throwaway element and taking the first
     * content item; a parse error becomes XException code 250 carrying the raw text.
     */
    private static ProcessingInstruction createProcessingInstruction(String piContent)
            throws XException {
        try {
            Element dummy = JDomUtil.stringToElement("<dummy><?" + piContent + "?></dummy>");
            return (ProcessingInstruction) dummy.getContent().get(0);
        } catch (JDOMException e) {
            throw new XException("250", piContent, e);
        }
    }

    public static void insert(Object node, boolean before, String content) throws XException {
    	// Attributes have no position among siblings, so they are rejected before anything is
    	// parsed.
    	if(node instanceof Attribute) {
    		throw new XException("125", getAbsolutePath(node, NO_NAMESPACE), content);
        }
        // The fragment is parsed before the parent lookup, so a malformed fragment throws even for
        // a node without a parent; a missing parent element gives code 125.
        List nodes = parse(content);
        Element parent = getParent(node);
        if(parent == null) {
            throw new XException("125", node.toString(), content);
        }
        List existingContent = parent.getContent();

        // before inserts at the node's own index and otherwise just after it. With content [x, n,
        // y] and fragment [p, q] placed after n, idx is 2 and the backward loop yields [x, n, p,
        // q, y].
        int idx = existingContent.indexOf(node) + (before ? 0 : 1);
        for (int i = nodes.size()-1; i >= 0; i--) {
            existingContent.add(idx, nodes.remove(i));
        }
    }

    public static void remove(Object node) throws XException {
        Element parent = getParent(node);
        if(parent ==  null) {
            throw new XException("126", node.toString());
        }
        // Attributes are detached through removeAttribute because they are not in the content
        // list; any other node is taken out of its parent's content. A missing parent element
        // gives code 126.
        if (node instanceof Attribute) {
            parent.removeAttribute((Attribute)node);
        }
        else {
            parent.getContent().remove(node);
        }
    }

    public static List parse(String str) throws XException {
    	// The wrapper lets a fragment hold several top-level nodes or bare text: "a<b/>c" parses
    	// to text a, element b and text c. The list belongs to the wrapper, so callers remove
    	// items from it to detach them before reuse.
    	String wrappedContent = "<wrapper>" + str + "</wrapper>";
    	try {
    		return JDomUtil.stringToElement(wrappedContent).getContent();
    	}
        catch (JDOMException e) {
            throw new XException("250", str, e);
        }
    }

    private static String removeSurroundingTag(String xmlStr) {
        // Cuts between the first '>' and the last '<', so "<a><s/>t</a>" becomes "<s/>t"; in a
        // self-closing "<a/>" the last '<' comes before the first '>', which gives the empty
        // string.
        int first = xmlStr.indexOf(">");
        int last = xmlStr.lastIndexOf("<");
        if(last < first) {
        	return "";
        }
        return xmlStr.substring(first + 1, last);
    }

    public static void addPrefixForDefaultNamespaces(Document doc, String prefix) {
        addPrefixForDefaultNamespaces(doc.getRootElement(), prefix);
    }

    public static void addPrefixForDefaultNamespaces(Element elem, String prefix) {
        // Numbering restarts at 1 on each call.
        addPrefixForDefaultNamespaces(elem, 1, prefix);
    }
    /**
     * Visits elements in document order. Only an element whose namespace has a URI but an empty
     * prefix takes the next number, and updateNamespace also renames descendants that hold the
     * same Namespace instance, so they do not use up a number. With prefix "ns", <a xmlns="u"><c
     * xmlns="v"/></a> gives ns1 for a and ns2 for c. The returned counter passes the next free
     * number on to later siblings.
     */
    private static int addPrefixForDefaultNamespaces(Element elem, int counter, String prefix) {
        Namespace oldNs = elem.getNamespace();
        if (oldNs != Namespace.NO_NAMESPACE && oldNs.getPrefix().length() == 0) {
            Namespace newNs = Namespace.getNamespace(prefix + counter, oldNs.getURI());
            updateNamespace(elem, oldNs, newNs);
            counter ++;
        }
        Iterator elements = elem.getChildren().iterator();
        while (elements.hasNext()) {
            counter = addPrefixForDefaultNamespaces((Element)elements.next(), counter, prefix);
        }
        return counter;
    }

    /**
     * Replaces the namespace oldNs by newNs for the element and all its
     * descendants that use oldNs, removing the old declaration.
     */
    private static void updateNamespace(Element elem, Namespace oldNs, Namespace newNs) {
        // Namespaces are compared by identity, so only elements holding the very instance oldNs
        // change; the old declaration is removed from each such element before its namespace is
        // switched.
        if (elem.getNamespace() == oldNs) {
            elem.removeNamespaceDeclaration(oldNs);
            elem.setNamespace(newNs);
        }
        Iterator elements = elem.getChildren().iterator();
        while (elements.hasNext()) {
            updateNamespace((Element)elements.next(), oldNs, newNs);
        }
    }

    /**
	 * moves children of a node (source Node) to destination Node.
	 * Original children of destination Node are deleted.
	 * sourceNode is left without children.
	 */
	public static void moveChildren(Element destinationNode, Element sourceNode) {
    	// Both content lists are modified directly: the destination is emptied first, then source
    	// items are taken from the front one at a time and appended, which keeps their order and
    	// leaves the source empty. Removing before adding detaches each node so it can take its
    	// new parent.
    	List newContent = sourceNode.getContent();
    	List oldContent = destinationNode.getContent();
        oldContent.clear();
        Object currentCont;
		while (!newContent.isEmpty()) {
            currentCont = newContent.remove(0);
            oldContent.add(currentCont);
        }
    }
}
