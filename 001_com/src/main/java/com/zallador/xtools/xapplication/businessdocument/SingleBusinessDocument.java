/*
 * Wraps one JDOM element tree as a business document bound to an optional store and schema.
 * Lifecycle calls (read, modify, delete, commit, abandon) are passed to a state object, and the
 * state classes swap that object through the shared state field. Named business nodes are cached
 * in a map and revalidated against the live tree on each lookup. The DB operations read, update,
 * insert and delete the tree through the store, passing lastModified along. commitAll runs a first
 * phase on every document before committing any of them, inside one store transaction.
 */
package com.zallador.xtools.xapplication.businessdocument;

import com.zallador.xtools.xapplication.businessdocument.state.Created;
import com.zallador.xtools.xapplication.businessdocument.state.Read;
import com.zallador.xtools.xapplication.common.AssertionFailed;
import com.zallador.xtools.xapplication.common.PreconditionViolation;
import com.zallador.xtools.xapplication.common.Util;
import com.zallador.xtools.xapplication.common.XRuntimeException;
import com.zallador.xtools.xapplication.store.Store;
import com.zallador.xtools.xapplication.store.StoreException;
import com.zallador.xtools.xapplication.store.Timestamp;
import com.zallador.xtools.xapplication.store.UpdateAssertionFailed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Attribute;
import org.jdom.Element;

public class SingleBusinessDocument implements BusinessDocument {
	/**
	 * Replaced by the state classes through SingleBusinessDocumentState.setState, so getState()
	 * reports whichever state object is current.
	 */
	protected SingleBusinessDocumentState state;
	protected Store store;
	private Element tree;

	/**
	 * Passed to every store read, update, delete and insert of this document.
	 */
	public Timestamp lastModified;

	private Schema schema;

	/**
	 * Error code given to BusinessDocumentException when a committability check fails before an
	 * update, delete or insert.
	 */
	public static final String ERR_UNCOMMITTABLE_DOC = "173";
	public static final String ERR_CANNOT_ROLLBACK = "252";

	// maps public names to BusinessDocumentNodes
	private Map content;

	// ====== Constructors ======

	private SingleBusinessDocument(
		Element tree,
		Store store,
		Schema schema,
		boolean created) {
		if (tree == null)
			throw new PreconditionViolation("tree element must be defined");
		this.store = store;
		this.content = new HashMap();
		this.schema = schema;
		lastModified = new Timestamp();
		// this.tree is still null here, so setDomTree only stores the reference and moves no
		// content.
		setDomTree(tree);
		// A fresh document starts in Created; one built from stored data starts in Read.
		if (created)
			state = new Created(this);
		else
			state = new Read(this);
	}

	public SingleBusinessDocument(Element tree, Store store, Schema schema) {
		this(tree, store, schema, true);
		// Runs after the private constructor, so the Created state is already set when a tree that
		// the store already gives an id is rejected.
		if (store != null && store.getId(tree) != null)
			throw new PreconditionViolation(
				"document tree has already an id: " + store.getId(tree));
	}

	public SingleBusinessDocument(
		Element tree,
		Store store,
		Schema schema,
		Timestamp ts) {
		this(tree, store, schema, false);
		// An invalid timestamp is ignored, leaving the one made in the private constructor.
		if (ts.isValid())
			lastModified.setTime(ts.getTime());
	}

	// ====== BusinessDocument Interface ======

	public int getState() {
		return state.getState();
	}

	public Store getStore() {
		return store;
	}

	public boolean isReadAble() {
		// Every state except DEAD allows reading.
		return getState() != DEAD;
	}

	public boolean isWriteAble() {
		int s = getState();
		return s == CREATED || s == MODIFIABLE;
	}

	public void read() throws BusinessDocumentStateException, StoreException {
		// A document built without a store can never be read or committed; these checks come
		// before the state object is asked.
		if (store == null)
			throw new PreconditionViolation("cannot read: no store");
		state.read();
	}

	public void modify() throws BusinessDocumentStateException {
		state.modify();
	}

	public void delete() throws BusinessDocumentStateException {
		state.delete();
	}

	public void commit()
		throws
			BusinessDocumentStateException,
			StoreException,
			BusinessDocumentException {
		if (store == null)
			throw new PreconditionViolation(
				"cannot commit: no store associated");
		state.commit();
	}

	public void abandon() throws BusinessDocumentStateException {
		state.abandon();
	}

	public void map(String name, BusinessNode businessNode) {
		content.put(name, businessNode);
	}

	public void unmap(String name) {
		content.remove(name);
	}

	/**
	 * A cached node is only returned if it still fits the live tree: it is dropped when it no
	 * longer hangs under tree, and rebuilt when its child elements no longer match its parent DOM
	 * element. The map is rewritten either way, so stale entries do not survive a lookup.
	 */
	public BusinessNode lookup(String name) {
		BusinessNodeImpl node = (BusinessNodeImpl) content.get(name);
		if (node != null) {
			if (!node.hasRoot(tree))
				node = null;
			else if (!node.checkChildElements(node.getParentDomElement()))
				node = getRecoveredNode(node);
			if (node == null)
				unmap(name);
			else
				map(name, node);
		}
		return node;
	}

	public BusinessNode getRoot() {
		// Each call builds a new ElementNode for the root, so two calls do not return the same
		// object.
		if (!isReadAble())
			throw new BusinessDocumentStateException(
				"the current state '" + state + "' does not allow read access");
		return getBusinessNode(tree);
	}

	public Object select(String path) throws InvalidXPathException {
		if (!isReadAble())
			throw new BusinessDocumentStateException(
				"the current state '" + state + "' does not allow read access");
		if (path == null)
			throw new PreconditionViolation(
				"parameter 'path' must not be null");
		// Only an Element or an Attribute is accepted from the path walk; any other node kind
		// raises AssertionFailed.
		Path p = new Path(path);
		Object node = p.walkNormal(tree);
		if (node == null)
			throw new InvalidXPathException("no such node: " + path);
		if (node instanceof Element)
			return node;
		if (node instanceof Attribute)
			return node;
		throw new AssertionFailed();
	}

	public Element selectElement(String path) throws InvalidXPathException {
		Object node = select(path);
		if (node instanceof Element)
			return (Element) node;
		throw new InvalidXPathException("not an element: " + path);
	}

	// =====================================
	private BusinessNodeImpl getRecoveredNode(BusinessNodeImpl node) {
		// An element node is replaced by a fresh node for its parent DOM element; other node kinds
		// are found again through the element nodes below them.
		ElementNode parentElementNode =
			getElementNode(node.getParentDomElement());
		return (node instanceof ElementNode)
			? parentElementNode
			: getRecoveredStructureNode(parentElementNode, node);
	}

	private BusinessNodeImpl getRecoveredStructureNode(
		BusinessNodeImpl parentElementNode,
		BusinessNodeImpl node) {
		// Takes the DOM elements of the element nodes below the structure node and uses the first
		// one for which findParentNode finds a parent.
		List childElems = new ArrayList();
		collectChildElements(childElems, node);
		BusinessNode structParent = null;
		for (Iterator it = childElems.iterator();
			structParent == null && it.hasNext();
			) {
			Element childElem = (Element) it.next();
			structParent =
				ElementNode.findParentNode(parentElementNode, childElem);
		}
		if (structParent == null)
			return null;
		// Builds the ancestor chain with the root first, so index k holds the ancestor at depth k.
		List parents = new ArrayList();
		BusinessNode p = structParent;
		while (p != null) {
			parents.add(0, p);
			p = p.getParent();
		}
		// Picks the node at the old node's depth. Example: a node with a parent and a grandparent
		// has depth 2, and the chain [root, mid, structParent] gives structParent. A chain shorter
		// than the depth yields null, which lookup then unmaps.
		int structureLevel = 0;
		for (p = node; p.getParent() != null; p = p.getParent())
			structureLevel++;
		return structureLevel < parents.size()
			? (BusinessNodeImpl) parents.get(structureLevel)
			: null;
	}

	private static void collectChildElements(
		List childElems,
		BusinessNodeImpl node) {
		// Descends only through non-element nodes and stops at the first element node on each
		// branch.
		if (!(node instanceof ElementNode)) {
			int size = node.getChildCount();
			for (int i = 0; i < size; ++i)
				collectChildElements(childElems, node.getChildImpl(i));
			return;
		}
		childElems.add(node.getParentDomElement());
	}

	// =====================================

	public Attribute selectAttribute(String path)
		throws InvalidXPathException {
		Object node = select(path);
		if (node instanceof Attribute)
			return (Attribute) node;
		throw new InvalidXPathException("not an attribute: " + path);
	}

	/**
	 * Null while the state is CREATED, the state of a new document.
	 */
	public String getDocumentId() {
		// The store's query form of the id; getId below returns the raw id. Both are null while
		// CREATED.
		if (getState() == CREATED)
			return null;
		else
			return store.getIdQuery(tree);
	}

	public String getId() {
		if (getState() == CREATED)
			return null;
		else
			return store.getId(tree);
	}

	// check two instances against each other 
	public boolean equals(Object ob) {
		// Compares tree structure, not identity, so two documents over separately read copies can
		// be equal.
		SingleBusinessDocument other;
		if (!(ob instanceof SingleBusinessDocument))
			return false;
		other = (SingleBusinessDocument) ob;
		return equals(tree, other.tree);
	}

	/**
	 * Children are compared in order, while attributes are compared as sets by checking
	 * containment in both directions. Example: {a=1,b=2} and {b=2,a=1} are equal.
	 */
	private static boolean equals(Element left, Element right) {
		if (!left.getName().equals(right.getName()))
			return false;
		if (!left.getNamespace().equals(right.getNamespace()))
			return false;
		if (!equalsElements(left.getChildren(), right.getChildren()))
			return false;
		if (!containsAttributes(left.getAttributes(), right.getAttributes()))
			return false;
		if (!containsAttributes(right.getAttributes(), left.getAttributes()))
			return false;
		return true;
	}

	private static boolean equals(Attribute left, Attribute right) {
		return left.getName().equals(right.getName())
			&& left.getValue().equals(right.getValue())
			&& left.getNamespace().equals(right.getNamespace());
	}

	private static boolean equalsElements(List lefts, List rights) {
		if (lefts == null)
			throw new PreconditionViolation(
				"list parameter 'lefts' must not be null");
		if (rights == null)
			throw new PreconditionViolation(
				"list parameter 'rights' must not be null");
		if (lefts.size() != rights.size())
			return false;
		for (int i = 0; i < lefts.size(); i++)
			if (!equals((Element) lefts.get(i), (Element) rights.get(i)))
				return false;
		return true;
	}

	/**
	 * A linear search for each part. A longer parts list fails at once, since it cannot fit.
	 */
	private static boolean containsAttributes(List all, List parts) {
		if (parts.size() > all.size())
			return false;
		for (int i = 0; i < parts.size(); i++) {
			Attribute part = (Attribute) parts.get(i);
			int j = 0;
			while (j < all.size() && !equals(part, (Attribute) all.get(j)))
				j++;
			if (j == all.size())
				return false;
		}
		return true;
	}

	// ===================== Element Node support ==============================

	public BusinessNode getBusinessNode(Object node) {
		if (node == null)
			throw new PreconditionViolation(
				"element parameter 'elemNode' must not be null");
		// Element and attribute arguments are wrapped in new nodes; only an existing BusinessNode
		// is returned unchanged.
		if (node instanceof BusinessNode)
			return (BusinessNode) node;
		else if (node instanceof Element)
			return getElementNode((Element) node);
		else if (node instanceof Attribute) {
			Attribute attr = (Attribute) node;
			Element elem = attr.getParent();
			node = getBusinessNode(elem);
			String name = attr.getName();
			// The attribute node comes from a new element node for the attribute's parent element.
			AttributeNode attrNode = ((ElementNode) node).getAttribute(name);
			if (attrNode == null) {
				// A missing "id" attribute gets its own message pointing callers to getDocumentID.
				if (name.equals("id"))
					throw new PreconditionViolation(
						"ino:id not available via getDescendant(), use getDocumentID() instead.");
				else
					throw new AssertionFailed(
						"getAttribute returned null: " + name);
			}
			return attrNode;
		} else
			throw new PreconditionViolation(
				"not an element, attribute or BusinessNode:" + node);
	}

	public ElementNode getElementNode(Element elemNode) {
		// Without a schema, the element node is built with a null type.
		return new ElementNode(
			schema == null ? null : getElementType(elemNode),
			elemNode,
			this);
	}

	/**
	 * Recurses up to the root. The root is resolved by name alone and each lower element by name
	 * within its parent's type. Example: for order/item, the type is lookupElement("item",
	 * lookupElement("order")). An element outside tree reaches a null parent and fails the
	 * precondition.
	 */
	public Element getElementType(Element elemNode) {
		if (elemNode == null)
			throw new PreconditionViolation(
				"element parameter 'elemNode' must not be null");
		if (tree == elemNode) // == and not equals() since we're after
			// reference identity
			return schema.lookupElement(elemNode.getName());
		else
			return schema.lookupElement(
				elemNode.getName(),
				getElementType(elemNode.getParent()));
	}

	public Schema getSchema() {
		return schema;
	}

	/**
	 * Clears the node cache, because cached nodes refer to the old content.
	 */
	public void setDomTree(Element domTree) {
		if (domTree == null)
			throw new PreconditionViolation(
				"parameter 'domTree' must not be null");
		content.clear();
		// Once a tree exists, the new content is moved into the existing root element instead of
		// replacing it, so the root reference that getElementType and check compare with == stays
		// the same. The root's own name is not taken from domTree.
		if (this.tree != null) {
			this.tree.removeChildren();
			// copies, since removing from domTree changes its live lists
			java.util.List childList = new ArrayList(domTree.getChildren());
			int size = childList.size();
			for (int i = 0; i < size; i++) {
				Element child = (Element) childList.get(i);
				domTree.removeContent(child);
				tree.addContent(child);
			}
			childList = new ArrayList(domTree.getAttributes());
			size = childList.size();
			for (int i = 0; i < size; i++) {
				Attribute attr = (Attribute) childList.get(i);
				// The old value is removed from tree and the attribute is detached from domTree
				// before it is added.
				tree.removeAttribute(attr.getName(), attr.getNamespace());
				domTree.removeAttribute(attr.getName(), attr.getNamespace());
				tree.addAttribute(attr);
			}
			return;
		}
		this.tree = domTree;
	}
	
	private static void recursiveDeactivate(BusinessNodeImpl node) {
		if(!node.isActive()) return;
		int max=node.getUncheckedChildCount();
		for(int i=0;i<max;i++)
			recursiveDeactivate((BusinessNodeImpl)node.getChild(i));
		node.deactivate();
	}

	public Element getDomTree() {
		return tree;
	}

	//========================== DB operations ===================

	public void rereadDocument() throws StoreException {
		// Reloads with the current document id and then verifies that the cached nodes still agree
		// with the new content.
		setDomTree(store.read(getDocumentId(), lastModified));
		check();
	}

	public void validateModified() throws StoreException {
		// Only an invalid timestamp triggers the comparison. A stored copy that differs, or a
		// failed read, sets lastModified to a fixed marker string.
		if (!lastModified.isValid()) {
			try {
				Element stored = store.read(getDocumentId(), lastModified);
				if (!Util.equals(stored, this.tree))
					lastModified.setTime("someTimeThatsNeverMatched");
			} catch (StoreException e) {
				lastModified.setTime("someTimeThatsNeverMatched");
			}
		}
	}

	public void updateDocument()
		throws StoreException, BusinessDocumentException {
		// Each DB operation checks committability before touching the store.
		if (!isCommittable())
			throw new BusinessDocumentException(
				ERR_UNCOMMITTABLE_DOC,
				new Object[] { tree.getName()});
		try {
			// On UpdateAssertionFailed the update is retried once after one second; a second
			// failure propagates.
			store.update(tree.getName(), tree, lastModified);
		} catch (UpdateAssertionFailed e) {

			try {
				Thread.sleep(1000);
				store.update(tree.getName(), tree, lastModified);
			} catch (InterruptedException ie) {
				throw new AssertionFailed(
					"unexpected interuption of sleep method: "
						+ ie.getMessage());
			}
		}
	}

	public void deleteDocument() throws StoreException, BusinessDocumentException {
		if (!isCommittable())
			throw new BusinessDocumentException(
				ERR_UNCOMMITTABLE_DOC,
				new Object[] { tree.getName()});
		// The store delete comes first, so the in-memory root is only deleted once the store call
		// returned. getRoot needs a readable state here.
		store.delete(tree.getName(), tree, lastModified);
		((BusinessNodeImpl)getRoot()).delete();
	}

	public void insertDocument() throws StoreException, BusinessDocumentException {
		if (!isCommittable())
			throw new BusinessDocumentException(
				ERR_UNCOMMITTABLE_DOC,
				new Object[] { tree.getName()});
	    store.insert(tree.getName(), tree, lastModified);
	}

	// diagnostics
	public String toString() {
		return Util.elementToString(tree);
	}

	public void check() {

		Set done = new HashSet();
		// getRoot must bind its node to the exact tree element, not an equal copy.
		if (((ElementNode) getRoot()).domNode != tree) {
			throw new AssertionFailed(
				"structure document tree differs from dom document tree");

		}
		// The shared done set keeps element nodes reached from several cache entries from being
		// checked twice.
		Iterator iter = content.keySet().iterator();
		while (iter.hasNext()) {
			BusinessNodeImpl element = (BusinessNodeImpl) content.get(iter.next());
			if (!done.contains(element))
				checkElement(element, done);
		}
	}

	private void checkElement(BusinessNodeImpl structElement, Set done) {
		if (structElement.getDocument() != this)
			throw new AssertionFailed("wrong document");
		// Only element nodes get their DOM children compared; other node kinds are just recursed
		// into below.
		if (!((structElement instanceof ElementNode)))
			;

		else {
			done.add(structElement);
			Element domElement = ((ElementNode) structElement).domNode;
			if (structElement.isExpanded()) {
				// For an expanded element node, the DOM children must be the very same objects, in
				// the same order, as the DOM nodes of the node's children, once non-element nodes
				// are flattened.
				List domChildren = domElement.getChildren();
				List structChildren = new ArrayList();
				listStructChildren(structElement, structChildren);
				if (domElement != structElement.getParentDomElement()) {
					throw new AssertionFailed("wrong parentDom");
				}
				int max = domChildren.size();
				if (max != structChildren.size()) {
					throw new AssertionFailed(
						domChildren + " != " + structChildren);
				}
				for (int i = 0; i < max; ++i) {
					if (domChildren.get(i) != structChildren.get(i))
						throw new AssertionFailed(
							"idx "
								+ i
								+ ":"
								+ domChildren.get(i)
								+ " != "
								+ structChildren.get(i));
				}
			}
		}
		if (structElement.isExpanded()) {
			int max = structElement.getChildCount();
			for (int i = 0; i < max; ++i)
				checkElement(structElement.getChildImpl(i), done);
		}
	}

	private static void listStructChildren(
		BusinessNodeImpl strucElement,
		List result) {
		// Flattens non-element nodes, so their element-node descendants count as direct children.
		int max = strucElement.getChildCount();
		for (int i = 0; i < max; ++i) {
			BusinessNodeImpl elem = strucElement.getChildImpl(i);
			if (elem instanceof ElementNode)
				result.add(((ElementNode) elem).domNode);
			else
				listStructChildren(elem, result);
		}
	}

	/**
	 * Commits several documents in one store transaction. Duplicates are removed and new documents
	 * go first. An empty list or a null store does nothing. Phase one quasi-commits documents in
	 * state CREATED, MODIFIABLE or DELETED and skips the rest. If one fails, those already done are
	 * abandoned and the transaction is rolled back before rethrowing.
	 */
	public static void commitAll(List documents)
		throws StoreException, BusinessDocumentException {
		// Order of steps: remove duplicates, put new documents first, and require one shared
		// store. Then a first phase runs for every document before any commit, and the transaction
		// commits last.
		documents = Util.removeDuplicates(documents);
		documents = sortList(documents);
		Store store = getStore(documents);
		if (store == null)
			return;
		List done = new ArrayList();
		store.startTransaction();
		for (int i = 0, max = documents.size(); i < max; ++i) {
			SingleBusinessDocument doc = (SingleBusinessDocument) documents.get(i);
			if (doc.getState() == CREATED
				|| doc.getState() == MODIFIABLE
				|| doc.getState() == DELETED) {
				try {
					doc.state.quasiCommit();
					done.add(doc);
				} catch (StoreException e) {
					try {
						rollback(store, done);
					} catch (StoreException s) {
						// A failed rollback is reported with the original message and the rollback
						// exception as its cause.
						throw new StoreException(
							ERR_CANNOT_ROLLBACK,
							new Object[] { e.getMessage()},
							s);
					}
					throw e;
				} catch (XRuntimeException e) {
					try {
						rollback(store, done);
					} catch (StoreException s) {
						throw new StoreException(
							ERR_CANNOT_ROLLBACK,
							new Object[] { e.getMessage()},
							s);
					}
					throw e;
				}
			}
		}
		// Second phase: only documents that passed the first phase are committed through their own
		// state.
		for (int i = 0, max = done.size(); i < max; ++i) {
			SingleBusinessDocument doc = (SingleBusinessDocument) done.get(i);
			doc.commit();
		}
		store.commitTransaction();
	}

	private static void rollback(Store store, List documents)
		throws StoreException {
		// Documents are abandoned before the store transaction is rolled back.
		for (int i = 0; i < documents.size(); ++i) {
			BusinessDocument doc = (BusinessDocument) documents.get(i);
			doc.abandon();
		}
		store.rollbackTransaction();
	}

	private static List sortList(List documents) {

		// Each CREATED document is put at the front, so new documents end up in reverse order.
		// Example: [A modified, B created, C created] becomes [C, B, A].
		int size = documents.size();
		List result = new ArrayList(size);
		for (int i = 0; i < size; ++i) {
			BusinessDocument doc = (BusinessDocument) documents.get(i);

			//insert new documents at the beginning of the list, so they get
			// created before they are updated
			if (doc.getState() == CREATED)
				result.add(0, doc);
			else
				result.add(doc);
		}
		return result;
	}

	private static Store getStore(List documents)
		throws PreconditionViolation {
		// Stores are compared by reference. If every document has a null store, the result is null
		// and commitAll does nothing.
		if (documents.size() == 0)
			return null;
		Store store = ((BusinessDocument) documents.get(0)).getStore();
		for (int i = 1; i < documents.size(); i++)
			if (store != ((BusinessDocument) documents.get(i)).getStore())
				throw new PreconditionViolation(
					"documents passed to commitAll use different stores");
		return store;
	}

	/**
	 * A document without a store is never committable; otherwise the store decides from the tree
	 * and schema.
	 */
	public boolean isCommittable() throws StoreException{
		if(store==null) return false;
		if(!store.isCommittable(tree,schema)) return false;
		return true;
	}
}
