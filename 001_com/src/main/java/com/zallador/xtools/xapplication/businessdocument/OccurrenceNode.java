package com.zallador.xtools.xapplication.businessdocument;

import com.zallador.xtools.xapplication.common.AssertionFailed;
import com.zallador.xtools.xapplication.common.PreconditionViolation;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

/**
 * <p>
 * This class represents an occurrence in the XSI framework (e.g. an
 * <code>minOccurs/maxOccurs</code> element or a global element).
 * </p>
 * <p>
 * For a {@link ChoiceNode}, the meaning of the occurrence value is a little
 * bit different compared to the meaning of the occurrence value within
 * other {@link CompositeBusinessNode}.In the case of a choice the
 * occurrence value represents the alternative of the choice and not
 * an child element.
 * </p>
 *
 */
public class OccurrenceNode extends BusinessNodeImpl {
    /**
     * Create a new occurrence node. The origin element in the
     * schema tree of this occurrence node is specified through
     * the <code>type</code> parameter.
     * @param type specifies the type-element of this occurrence.
     * @param document is the business document this occurrence belongs to.
     */
    public OccurrenceNode(Element type, SingleBusinessDocument document) {
        // The child list starts empty and is filled later by insert or appendAll.
        super(type, document, new ArrayList());

        // insert builds and reparses new DOM terms against the document schema, so a document
        // without a schema cannot back an occurrence.
        if (this.document.getSchema() == null) {
            throw new PreconditionViolation(
                "Occurrence nodes for documents without schema are not supported");
        }

        // A null type skips both checks. Otherwise only a particle (element, choice or sequence)
        // may back an occurrence.
        if (type != null) {
            String name = type.getName();

            if (
                !name.equals("element")
                && !name.equals("choice")
                && !name.equals("sequence")) {
                throw new PreconditionViolation(
                    "element type '" + name
                    + "' is not ELEMENT, CHOICE or SEQUENCE...particle type expected");
            }

            // A particle with minOccurs = maxOccurs = 1 is mandatory and never repeats, so it must
            // not be wrapped in an occurrence node.
            if (
                Schema.getMinOccurs(type) == 1 && Schema.getMaxOccurs(type) == 1) {
                throw new PreconditionViolation(
                    "type '" + name + "' is mandatory but not an occurrence");
            }
        }
    }

    /**
     * Unlike insert, this adds the nodes without checking write access or maxOccurs and without
     * touching the DOM.
     */
    public void appendAll(List lst) {
        addChildNodes(lst);
    }

    /**
     * Like the other guarded methods, this fails with a PreconditionViolation once the node is no
     * longer active, instead of answering.
     */
    public boolean isOccurrence() {
        if (this.isActive() == false) {
            throw new PreconditionViolation(
                "the node of class " + this.getClass().getName()
                + " was deleted");
        }

        return true;
    }

    public Cursor iterate(String regName) {
        if (this.isActive() == false) {
            throw new PreconditionViolation(
                "the node of class " + this.getClass().getName()
                + " was deleted");
        }

        return new BusinessNodeCursor(this, regName);
    }

    /**
     * Each occurrence is one child node, so the size equals the child count.
     */
    public int getOccurrenceSize() {
        return getChildCount();
    }

    /**
     * Order matters here: create the DOM terms, parse them into typed nodes, splice the DOM into
     * the parent element, and only then register the business node. Valid idx is 0..childCount,
     * and the count must stay below maxOccurs.
     */
    public BusinessNode insert(int idx) throws BusinessDocumentStateException {
        if (isActive() == false) {
            throw new PreconditionViolation(
                "the node of class " + this.getClass().getName()
                + " was deleted");
        }

        if (document.isWriteAble() == false) {
            throw new BusinessDocumentStateException(
                "element write-access only allowed for created or modifiable documents");
        }

        // idx equal to the child count is allowed and appends after the last occurrence.
        if ((idx < 0) || (getChildCount() < idx)) {
            throw new PreconditionViolation(
                "index " + idx + " out of range [0.." + getChildCount() + "]");
        }

        // The count is checked before insertion: with maxOccurs 3 and three children, the insert
        // fails.
        if (getMaxOccurs() <= getChildCount()) {
            throw new PreconditionViolation(
                "inserting a new sub-node at index " + idx + " of node '"
                + getPath() + "' exceeds maxOccurs limit " + getMaxOccurs()
                + ", number of current sub-nodes are " + getChildCount());
        }

        /*
         * Create the correct number of DOM elements.
         */
        BusinessFactory factory = new BusinessFactory(
                document.store);
        // The term is a list because one particle can yield several sibling DOM elements; all of
        // them are spliced in below.
        List domTrees = factory.createTerm(getType(),
                document.getSchema());

        /*
         * For the new occurrence run the validation parser once in order
         * to create the corresponding set of strong typed nodes.
         */
        BusinessNodeImpl structureTree = null;

        try {
            // A ParseException here means freshly generated DOM did not match its own type, so it
            // is treated as an internal error rather than passed to the caller.
            structureTree = (BusinessNodeImpl) ContentParser.runNoOcc(domTrees,
                    getType(), document);
        } catch (ParseException e) {
            throw new AssertionFailed(
                "internal error, when creating a node to "
                + "be inserted into the occurrence " + getPath(), e);
        }

        // An occurrence has no DOM element of its own; its children's elements live in the child
        // list of the nearest enclosing DOM element.
        Element parentDomElement = getParentDomElement();
        List parentDomChildrenList = parentDomElement.getChildren();

        /*
         * In order to identify the index of the new DOM sub-elements in
         * the content list of the parent we must find the DOM element in front
         * of which the new sequence of DOM sub-elements will be inserted.
         * We have to differentiate the cases that we insert into an empty
         * occurrence or insert into a filled occurrence.
         *     - in the case that the occurrence is empty, leftDomElement should be
         *       assigned to the same element as the 'leftDomElement' parameter of the
         *       surrounding occurrence or if the current node is the root of the
         *       document, we have to find the most left DOM element of the whole DOM
         *       tree.
         *     - in the case that the occurrence is not empty we know that idx >= 1
         *       and therefore  idx-1 defines a valid and still living child element
         *       within the occurrence node. This allows us to assign the variable
         *       'leftDomElement' to the last DOM child element of the child node at
         *       'idx-1'. For returning the correct DOM element we don't have to include
         *       an optional child because the content of a filled occurrence must be
         *       mandatory and deterministic.
         */
        Element leftDomElement = null;

        if (idx == 0) {
            // At idx 0 the left neighbour lies outside this occurrence, so the parent is asked
            // which DOM element precedes this node; null means none.
            leftDomElement = getParentImpl().getLeftDomElement(this);
        } else {
            leftDomElement = ((BusinessNodeImpl) getChild(idx - 1))
                .getLastDomElement();

            if (leftDomElement == null) {
                throw new AssertionFailed(
                    "InvalidSchema: optional item in occurrence in not deterministic");
            }
        }

        /*
         * For determining the new insert position of the new DOM elements
         * in the parent-DOM-element's child-content-list, we have to find
         * the index of the corresponding left-DOM-element (if there exist
         * any). The following lines of code results in a domIdx
         * which points to the valid insert position.
         */
        int domIdx = 0;

        if (leftDomElement == null) {
            /*
             * No left DOM element exists, so the new elements are
             * inserted at the begin of the content-list.
             * The variable domIdx must be 0 for this case.
             */
        } else {
            // indexOf gives -1 when the element is absent, so domIdx 0 after the +1 signals a
            // missing element. Left element at position 4 gives domIdx 5.
            domIdx = parentDomChildrenList.indexOf(leftDomElement) + 1;

            if (domIdx == 0) {
                throw new AssertionFailed("dom element was not found");
            }
        }

        /*
         * Add the DOM elements at the correct position within the
         * child list of the parent DOM element.
         */
        if (domIdx == parentDomChildrenList.size()) {
            for (int x = 0; x < domTrees.size(); x++) {
                parentDomChildrenList.add(domTrees.get(x));
            }
        } else {
            // Adding at domIdx + x keeps the new elements in order: domIdx 5 with three trees
            // fills positions 5, 6 and 7.
            for (int x = 0; x < domTrees.size(); x++) {
                parentDomChildrenList.add(domIdx + x, domTrees.get(x));
            }
        }

        /*
         * Add the new occurrence after the elements have been created in
         * the business document. We don't need to update other index
         * positions as long as there are no other sub nodes created
         * for this occurrence. Sub nodes will be created on request.
         */
        addChildNode(idx, structureTree);

        return structureTree;
    }

    /**
     * Valid idx is 0..size-1, and the count must stay at or above minOccurs after removal.
     */
    public BusinessNode remove(int idx)
        throws BusinessDocumentStateException {
        /*
         * Remove a sub-element.
         */
        if (document.isWriteAble() == false) {
            throw new BusinessDocumentStateException(
                "current document state '" + document.state.toString()
                + "' does not allow write access");
        }

        if ((idx < 0) || (getOccurrenceSize() <= idx)) {
            throw new PreconditionViolation(
                "index out of range [0.." + (getOccurrenceSize() - 1)
                + "] for node " + getPath());
        }

        // The count must exceed minOccurs: with minOccurs 1 and one child, remove fails.
        if (getChildCount() <= getMinOccurs()) {
            throw new PreconditionViolation(
                "remove below lower bound " + getMinOccurs()
                + " of node " + getPath());
        }

        /*
         * Removing the element this implies deleting the sub-tree.
         */
        BusinessNodeImpl child = removeChildNode(idx);
        // The child is unlinked before delete, and the returned node is the already deleted one.
        child.delete();

        return child;
    }

    public boolean isChoice() {
        if (isActive() == false) {
            throw new PreconditionViolation(
                "the node of class " + this.getClass().getName()
                + " was deleted");
        }

        return Schema.isOptional(getType())
        && "choice".equals(getType().getName());
    }

    /**
     * Accepts only a non-null indexList and an empty remainingPath.
     */
    protected BusinessNodeImpl getSubNode(List indexList, List remainingPath) {
        if (indexList == null) {
            throw new PreconditionViolation(
                "parameter 'indexList' must not be null");
        }

        if (remainingPath == null) {
            throw new PreconditionViolation(
                "parameter 'remainingPath' must not be null");
        }

        if (!remainingPath.isEmpty()) {
            throw new PreconditionViolation(
                "parameter 'remainingPath' must not be an empty list");
        }

        // Prepends -1 as the index entry for this occurrence level before the superclass resolves
        // the list.
        indexList.add(0, new Integer(-1));

        return super.getSubNode(indexList, remainingPath);
    }

    /*FIXME the returned object's type should be BusinessNodeImpl */
    protected Element getFirstDomElement() {
        // An unexpanded occurrence reports no DOM element instead of building its children.
        if (isExpanded() == false) {
            return null;
        }

        int max = getChildCount();

        // A child may contribute no DOM element, so the first non-null result wins; null when none
        // has any.
        for (int i = 0; i < max; i++) {
            Element result = getChildImpl(i).getFirstDomElement();

            if (result != null) {
                return result;
            }
        }

        return null;
    }

    /*FIXME the returned object's type should be BusinessNodeImpl */
    protected Element getLastDomElement() {
        // Scans from the last child backwards. A null result makes insert fail its assertion when
        // appending after that child.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            Element result = getChildImpl(i).getLastDomElement();

            if (result != null) {
                return result;
            }
        }

        return null;
    }

    /**
     * An occurrence has no DOM element of its own, so the parent's element is used.
     */
    public Element getParentDomElement() {
        return getParentImpl().getParentDomElement();
    }

    public String getPath() {
        if (getParentImpl() == null) {
            throw new AssertionFailed(
                "parent node must be defined for occurrence node "
                + getClass().getName());
        }

        BusinessNodeImpl parentElement = getParentImpl();
        // The index is printed 1-based: index 0 gives the parent path plus "/xapp:occ(1)".
        int index = parentElement.getChildImplClassIndex(this);

        if (index < 0) {
            throw new AssertionFailed(
                "current occurrence node is not a child of its parent");
        }

        String result = parentElement.getPath() + "/xapp:occ("
                        + (index + 1) + ")";

        return result;
    }

    /**
     * A filled occurrence shows the content of its first occurrence; an empty one falls back to
     * the superclass.
     */
    protected String getContent() {
        if (getChildCount() != 0) {
            return getChildImpl(0).getContent();
        } else {
            return super.getContent();
        }
    }
}
