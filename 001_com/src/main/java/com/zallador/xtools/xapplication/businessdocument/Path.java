package com.zallador.xtools.xapplication.businessdocument;

import com.zallador.xtools.xapplication.common.PreconditionViolation;
import com.zallador.xtools.xapplication.common.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Element;

/**
 * <p>
 * Class to store XML Schema limited X Paths aka X Paths. This class
 * is responsible for running over business nodes and DOM elements,
 * dealing automatically with lazy expansion.
 * </p>
 * <p>
 * Normal path names (used with {@link #walkNormal(Element)}) map directly
 * to DOM element and attribute names.
 * </p>
 * <p>
 * Structure names (used with {@link #walkStructure(boolean, BusinessNode)})
 * use the XApplication structure names: they are specified by the
 * <code>xapp:&lt;name&gt;</code> prefix and allow access to the
 * hierarchical structure of the business document, containing occurrence
 * nodes etc. (<code>xapp:occ(i)</code>), and active and passive elements
 * (<code>element-name</code> and <code>xapp:psv(element-name)</code> respectively).
 * </p>
 *
 */
class Path implements TSDConstants {
    /**
     * Path char separator.
     */
    static final char PATH_SEPARATOR = '/';

    /**
     * Prefix of the structure names, as in xapp:occ(i) and xapp:psv(name).
     */
    static final String STRUCTURE_PREFIX = "xapp";

    /**
     * Segments after dropping one leading separator: "/a/b/c" and "a/b/c" both give {"a","b","c"}.
     */
    protected String[] names;
    private String originalPath;
    /**
     * A single fragment is reparsed for every segment, so walks on the same Path instance must not
     * overlap.
     */
    private PathFragment fragment;


    /**
     * Create a new path object.
     *
     * @param path specifies the path to the xml element.
     */
    public Path(String path) {
        if ((path == null) || (path.length() <= 0)) {
            throw new PreconditionViolation(
                "path must be defined and must not be the empty string - current path: ["
                    + path + "]");
        }

        originalPath = path;

        if (path.charAt(0) == PATH_SEPARATOR) {
            path = path.substring(1);
        }

        names = StringUtil.split(path, PATH_SEPARATOR);
        fragment = new PathFragment();
    }

    /**
     * This method loops down the DOM starting at <code>start</code>
     * and stopping at the last to-be-found element or attribute, according
     * to the semantics of the schema limited X Path.
     *
     * @param start the node to start browsing the tree from. Must not be
     * <code>null</code>.
     * @return either <code>null</code> if no element or attribute matching this path
     * could be found, or the element the name suggested.
     * @exception InvalidXPathException thrown if the specified path contains characters
     * which cannot be handled.
     */
    public Object walkNormal(Element start)
                      throws InvalidXPathException {
        return walkElementOrAttribute (start);
    }

    /**
     * This method loops down the DOM starting at <code>start</code>
     * and stopping at the last to-be-found element or attribute, according
     * to the semantics of the schema limited X Path.
     *
     * @param start the node to start browsing the tree from. Must not be
     * <code>null</code>.
     * @return either <code>null</code> if no element or attribute matching this path
     * could be found, or the element the name suggested.
     * @exception InvalidXPathException thrown if the specified path contains characters
     * which cannot be handled.
     */
    public Object walkNormal(Attribute start)
                      throws InvalidXPathException {
    	return walkElementOrAttribute (start);
    }

    /**
     * Workhorse of the two above methods.
     *
     * @param start
     * @return object result
     * @exception InvalidXPathException thrown if something goes wrong
     */
    private Object walkElementOrAttribute(Object start)
    throws InvalidXPathException {
    if (start == null) {
      throw new PreconditionViolation("start node is null");
    }

    Object node = start;

    for (int idx = 0; idx < names.length; idx++) {
      // The first fragment is walked relative to the start node itself.
      fragment.parse(names[idx]);
      node = fragment.walkNormal(idx == 0,node);

      // Stops at the first segment that matches nothing.
      if (node == null)
        return null;
    }
    

    return node;
  }

    
    /**
     * This method loops down the document of the given start node.
     *
     * @param pure defines if the path is used with "inner" element nodes.
     * If <code>pure</code> is true then the xxx:psv() identifier is not
     * accepted for trees.
     * @param start Must not be <code>null</code>. This
     * method starts walking the tree from this node.
     * @return either <code>null</code> if no element matching this path
     * could be found, or the element the name suggested.
     * @exception InvalidXPathException
     */
    public Object walkStructure(boolean pure, BusinessNode start)
                         throws InvalidXPathException {
        if (start == null) {
            throw new PreconditionViolation("missing start element");
        }

        SingleBusinessDocument doc = (SingleBusinessDocument) start.getDocument();
        doc.getSchema();

        Object node = start;

        for (int idx = 0; idx < names.length; idx++) {
            try {
                fragment.parse(names[idx]);
                node = fragment.walkStructure(pure, doc, idx == 0, node);
            } catch (InvalidXPathException e) {
                // Rethrown with the full path prefixed, so the message shows which path failed.
                throw new InvalidXPathException("while processing path '"
                    + originalPath + "':" + e.getMessage());
            }

            if (node == null) {
                return null;
            }
        }

        return node;
    }

    public String toString() {
        return originalPath;
    }

    /**
     * This method touch all element implicitly that are needed in order
     * to access the this path. For this may be necessary in some cases
     * to view or add some nodes in a lazy mode.
     *
     * @param start Must not be <code>null</code>. This method starts
     * walking the tree from this node if specified.
     * @throws InvalidXPathException if the path cannot be processed
     * @return true if path is valid for the specified start element.
     */
    public boolean touchDescendant(BusinessNode start)
        throws InvalidXPathException {
        if (start == null) {
            throw new PreconditionViolation("missing start element");
        }

        /*
         * Retrieve the current schema. In case of the document did
         * match an XML Schema, 'schema' may be equals null.
         */
        SingleBusinessDocument doc = (SingleBusinessDocument) start.getDocument();
        Schema schema = doc.getSchema();

        Object node = start;
        Object[] last = new Object[1];

        // Follows existing nodes as far as possible. currentNameIndex is the first segment not
        // found, and last[0] is the deepest node reached.
        int currentNameIndex = walkUntil(start, 0, last, doc);
        List typePath = new ArrayList();
        // The remaining segments are checked against the schema only; typePath receives one child
        // or choice index per level to be created below.
        boolean result = isValidPathForOptionals(currentNameIndex, typePath,
                last[0], doc, schema);
        
        if (result) {
            /*
             * nachdem geschaut wurde, ob die Pfade in optionale Elemente
             * reinpassen, muessen nun die korrekten optionalen Elemente
             * bedient wwerden.
             */
            BusinessNode currentElem = doc.getBusinessNode(last[0]);
            int size = typePath.size();

            for (int i = 0; i < size; i++) {
                int index = ((Integer) typePath.get(i)).intValue();

                /*
                 * next argument of path has to represent the element, not
                 * the choice. Solved here by replacing the following
                 * element.
                 */
                if (currentElem instanceof ChoiceNode) {
                    // setChoice is called only when a different alternative is requested.
                    if (currentElem.getChoice() != index) {
                        currentElem.setChoice(index);
                    }

                    currentElem = currentElem.getChild(0);
                } else {
                    if (
                        (currentElem instanceof OccurrenceNode)
                        && (currentElem.getChildCount() == 0)) {
                        /*
                         * insert a single occurrence.
                         */
                        OccurrenceNode onode = (OccurrenceNode) currentElem;
                        // An empty occurrence gets its first entry so getChild(index) below has a
                        // node to return.
                        onode.insert(0);
                    }

                    currentElem = currentElem.getChild(index);
                }
            }
            // If no element node was reached, walk on from the last reached node.
            if (!(currentElem instanceof ElementNode)) {
            	// Resumes at the first unmatched segment, now that the missing nodes exist.
            	currentNameIndex = walkUntil(last[0], currentNameIndex, last, doc);
            	currentElem = doc.getBusinessNode(last[0]);
            }
            /*
             * If the last part of the path represents an attribute,
             * we have to create this attribute if it does not exist.
             */
            if (currentNameIndex < names.length) {
                // Only the last segment can name an attribute. A missing attribute is added with
                // an empty value, and the reached node must be an ElementNode here.
                fragment.parse(names[names.length - 1]);

                if (fragment.isAttribute()) {
                    ElementNode eNode = (ElementNode) currentElem;
                    currentElem = eNode.getAttribute(fragment.getName());

                    if (currentElem == null) {
                        currentElem = eNode.addAttribute(fragment.getName(),
                                "");
                    }
                }
            }
        }

        // When false, no occurrences are inserted and no choices are changed.
        return result;
    }

    /**
     * This method loops down the DOM starting at parameter <code>start</code>
     * and stopping at the last to-be-found element or attribute, according
     * to the semantics of the schema limited X Path.
     *
     * @param start Must not be <code>null</code>. This
     * method starts walking the tree from this node.
     * @param startIdx starting index
     * @param last last element in the list
     * @param document the business document which this method must touch
     * @throws InvalidXPathException if the path cannot be processed
     * @return index of the first not to-be-found element or index.
     */
    public int walkUntil(Object start, int startIdx, Object[] last,
                         SingleBusinessDocument document)
                  throws InvalidXPathException {
        if (start == null) {
            throw new PreconditionViolation("missing start element");
        }

        Object node = start;
        int idx = startIdx;

        // A segment that is not found, or that raises InvalidXPathException, ends the walk without
        // error; the caller gets its index.
        for (; idx < names.length; idx++) {
            fragment.parse(names[idx]);

            try {
                Object tmp = fragment.walkStructure(false, document, idx == 0,
                        node);

                if (tmp == null) {
                    break;
                }

                node = tmp;
            } catch (InvalidXPathException e) {
                break;
            }
        }

        // If the first segment already failed, this is start itself.
        last[0] = node;

        return idx;
    }

    /**
     * Testen, ob geloopte Pfade auch tatsaechlich gehen, immer wenn maxOccurs = minOccurs bzw. optional angenommen
     * @param currentNameIndex
     * @param typePath
     * @param node
     * @param doc
     * @param schema
     * @return
     * @exception InvalidXPathException if the path cannot be processed
     */
    private boolean isValidPathForOptionals(int currentNameIndex,
                                            List typePath, Object node,
                                            SingleBusinessDocument doc,
                                            Schema schema)
                                     throws InvalidXPathException {
        // typePath must be a fresh empty list because entries are appended per level.
        if (typePath == null) {
            throw new PreconditionViolation(
                "list for type nodes must be defined");
        }

        if (!typePath.isEmpty()) {
            throw new PreconditionViolation("list for type nodes must be empty");
        }

        Element type = doc.getBusinessNode(node).getType();

        for (int idx = currentNameIndex; idx < names.length; idx++) {
            fragment.parse(names[idx]);
            // The flag marks the final segment. A null type means the segment has no match in the
            // schema.
            type = fragment.isValidForOptionals(idx + 1 == names.length, type,
                    typePath, schema);

            if (type == null) {
                return false;
            }
        }

        return true;
    }
}
