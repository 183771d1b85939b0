/*
 * Builds a JDOM element tree for one page from the callbacks of a schema walk. An open element
 * always pushes a child "heading" element under the cursor, and an open loop or choice pushes one
 * only when loops or choices are enabled; each matching close moves the cursor back to its parent.
 * Fields become leaf "field" elements, added only while the depth, loop, choice and length limits
 * all pass, and each accepted path is also recorded in the list that getPaths returns. Opens and
 * closes must pair up, because pop simply follows getParent.
 */
package com.zallador.xtools.xapplication.generator;

import com.zallador.xtools.xapplication.businessdocument.Namespaces;
import com.zallador.xtools.xapplication.common.AssertionFailed;
import com.zallador.xtools.xapplication.common.PreconditionViolation;
import com.zallador.xtools.xapplication.schema.Schema;
import com.zallador.xtools.xapplication.schema.SchemaPath;
import com.zallador.xtools.xapplication.schema.SchemaPathBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.xsd.XSDComponent;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDParticle;
import org.eclipse.xsd.XSDTerm;
import org.jdom.Element;

public class PageListener implements StructureListener {


    // input
    private final Element tree;
    private final Namespaces namespaces;
    private final boolean loops;
    private final boolean choices;
    private final boolean setChoice;
    private final boolean absPath;
    private final int maxLength;
    private final int maxDepth;

    // state
    private Element current;
    /**
     * Number of headings currently open; processField compares it with maxDepth.
     */
    private int depth;
    /**
     * Number of choices currently open, counted even when choices is false, so that fields inside
     * a choice can be suppressed.
     */
    private int choicesCount;
    /**
     * Number of loops currently open, counted even when loops is false, so that fields inside a
     * loop can be suppressed.
     */
    private int loopsCount;

    // output
    private final List paths;


    public PageListener(Element tree, Namespaces namespaces, boolean loops, boolean choices, boolean setChoice, boolean absPath, int maxLength, int maxDepth) {
        this.tree = tree;
        this.namespaces = namespaces;

        current = tree;
        depth = 0;
        loopsCount = 0;
        choicesCount = 0;

        paths = new ArrayList();

        this.loops = loops;
        this.choices = choices;
        this.setChoice = setChoice;
        this.maxLength = maxLength;
        this.maxDepth = maxDepth;
        this.absPath = absPath;
    }


    public List getPaths() { return paths;}


    // StructureListener

    public void processField(SchemaPath path, boolean rawContent) {
        // A field is kept only if it is no deeper than maxDepth, sits in no loop unless loops is
        // set, sits in no choice unless choices is set, and fewer than maxLength paths have been
        // collected. For example, with loops false and one enclosing repeated particle, loopsCount
        // is 1 and the field is dropped.
        if (depth <= maxDepth && (loops || loopsCount == 0) && (choices || (choicesCount == 0)) && paths.size () < maxLength) {
            // A new SchemaPath is stored because the builder keeps pushing onto and popping the
            // same path object after this call returns.
            paths.add (new SchemaPath(path));
            boolean optionalAttr = path.isOptionalAttribute();
            if (optionalAttr){
                // optional attribute. Generate field with optionAttr="true" and select path that points to the element (parent path). 
                add(
                        map(new String[] { "name", "select", "rawcontent", "optionAttr", "elem" },
                            new String[] { path.getLeafName(),
                                           path.getXPath(namespaces, path.size() - 1, !absPath),
                                           (rawContent ? "true" : null),
                                           "true",
                                           path.getXPath(namespaces, path.size()-2, !absPath)} ),
                        "field");

            }else{
                // When rawContent is false the value is null, so map leaves out the rawcontent
                // attribute.
                add(
                        map(new String[] { "name", "select", "rawcontent" },
                            new String[] { path.getLeafName(),
                                           path.getXPath(namespaces, path.size() - 1, !absPath),
                                           (rawContent ? "true" : null) } ),
                        "field");        
            }
        }
    }

    public void processOpenElement(SchemaPath path) {
        // The depth rises before the push, so fields directly under this heading are checked
        // against the new depth.
        ++depth;
        push(
            map(new String[] { "name" }, new String[] { getHeading(path) }),
            "heading");
    }

    public void processCloseElement() {
        --depth;
        // A negative depth means a close arrived without a matching open.
        if (depth < 0) throw new AssertionFailed();
        pop();
    }

    public void processOpenOccurrence(SchemaPath path, XSDTerm term, String targetBase, String base) {
        ++loopsCount;
        if (loops) {
            boolean isOptional = Schema.isOptional(path.getLastParticle());
            // An optional particle, or any optional context, selects the "extselect" attribute
            // with the structure path; otherwise "iterate" is used with createLoopIterate.
            boolean extselect = (isOptional || path.hasOptionalContext(path.size()-1));
            // Unlike fields, loop selects always pass true here, whatever absPath is.
            String xPath = path.getXPath(namespaces, path.size() - 2, true);
            String contentPathAttribute = (extselect ? "extselect" : "iterate");
            // createLoopIterate may return null, and map then drops the iterate attribute.
            String contentPath = (extselect ? path.getStructurePath() : createLoopIterate(path, term));
            push(
                map(new String[] { "targetbase", "base", "select", contentPathAttribute, "name", "option" },
                    new String[] { targetBase, base, xPath, contentPath, SchemaPathBuilder.createContentString(term), (isOptional ? "true" : "false") } ),
                "loop");
        }
    }

    public void processCloseOccurrence() {
        --loopsCount;
        if (loopsCount < 0) throw new AssertionFailed();
        if (loops) pop();
    }

    public void processOpenChoice(SchemaPath path, int alternative) {
        ++choicesCount;
        if (choices) push(
            map( new String[] { "select", "extselect", "type" },
                 new String[] { path.getXPath(namespaces, path.size() - 1, true), path.getStructurePath(), Integer.toString(alternative) }),
            "choice");
    }

    public void processSetChoice(SchemaPath path, int alternative) {
        // path.peek() must be the choice model group; the builder guarantees this by calling after
        // the chosen particle has been popped.
        if (setChoice) add(
            map( new String[] { "select", "extselect", "type" },
                 new String[] { path.getXPath(namespaces, path.size() - 1, true),
                                path.getStructurePath(),
                                getNameOrIndex(((XSDModelGroup)path.peek()).getParticles(), alternative) }),
            "setchoice");
    }

    public void processCloseChoice() {
        --choicesCount;
        if (choicesCount < 0) throw new AssertionFailed();
        if (choices) pop();
    }


    // map

    private Map map(String[] keys, String[] values) {
        // Null values are skipped so that absent attributes are not written. Values must be at
        // least as long as keys.
        Map map = new HashMap ();
        for (int i = 0; i < keys.length; i++) {
            if (values[i] != null) map.put (keys[i], values[i]);
        }
        return map;
    }


    // tree modification

    private void push(Map attributes, String name) {
        // Unlike add, push makes the new child the cursor, so later events nest inside it until
        // pop.
        current = addToTree(current, name, attributes);
    }

    private void add(Map attributes, String name) {
        addToTree(current, name, attributes);
    }

    private void pop() {
        // This only undoes a push if every open/close pair has been balanced.
        current = current.getParent();
    }

    private static Element addToTree(Element tree, String tagName, Map atts){
        if (tree == null) {
            throw new PreconditionViolation ("ERROR: Tried to append new element " + tagName + " to subtree that is null!");
        }
        Element newTagElement = new Element(tagName);
        Iterator attNames = atts.keySet().iterator();
        while (attNames.hasNext()){
            String currentAttName = (String)attNames.next();

            /* Set attribute */
            newTagElement.setAttribute(currentAttName,(String)atts.get(currentAttName));
        }
        tree.addContent(newTagElement);
        return newTagElement;
    }


	/**
	 * A null result, when the component before the last is an element declaration, means that no
	 * iterate attribute is written.
	 */
	public static String createLoopIterate(SchemaPath path, XSDTerm term) {
        // path does not include terminal, hence, last component may be XSDParticle
        if (path.get(path.size()-2) instanceof XSDElementDeclaration) {
    		return null;
		} else {
			return SchemaPathBuilder.createContentString(term);
		}
	}

    private static String getNameOrIndex(List particles, int idx) {
        // The alternative is named by its element name when it is an element declaration,
        // otherwise by its index, as in "2".
        XSDParticle child = (XSDParticle) particles.get(idx);
        XSDTerm term = child.getTerm();
        if (term instanceof XSDElementDeclaration) return ((XSDElementDeclaration) term).getName();
        else return Integer.toString(idx);
    }


    /**
     * Joins with " - " the names of the element declarations after the last repeated particle. For
     * example, in the path A, particle, group, repeated particle, B, particle, group, particle, C,
     * the result is "B - C".
     */
    public static String getHeading(SchemaPath path) {
        StringBuffer heading = new StringBuffer();
        int max = path.size();
        for (int i = getIndexBehindLastOccurrence(path); i < max; i++) {
            XSDComponent c = path.get(i);
            if (c instanceof XSDElementDeclaration) {
                if (heading.length() > 0) heading.append (" - "); 
                heading.append (((XSDElementDeclaration)c).getName());
            }
        }
        return heading.toString();
    }

	/**
	 * Scans backwards and returns the index just past the nearest repeated particle, or 0 when
	 * there is none, so that the whole path is used.
	 */
	public static int getIndexBehindLastOccurrence(SchemaPath path) {
		for (int i = path.size() - 1; i >= 0; i--) {
		    XSDComponent c = path.get(i);
		    if (c instanceof XSDParticle) {
		        XSDParticle p = (XSDParticle) c;
				if (Schema.isOccurrence(p)) return i+1;
		    }
		}
		return 0;
	}

}
