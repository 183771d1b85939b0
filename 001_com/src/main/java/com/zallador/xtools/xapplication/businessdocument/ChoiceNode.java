package com.zallador.xtools.xapplication.businessdocument;

import com.zallador.xtools.xapplication.common.AssertionFailed;
import com.zallador.xtools.xapplication.common.PreconditionViolation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/** 
 * ChoiceNodes represents places in the document structure where only one of 
 * the possible alternatives my be made visible. 
 */
public class ChoiceNode extends BusinessNodeImpl {

	/**
	 * Initialise the node. 
	 * @param type The schema element for the ChoiceNode's content
	 * @param doc The document to which the node will belong
	 * @param child The node of the chosen alternative
	 */
	public ChoiceNode(Element type, SingleBusinessDocument doc,
			BusinessNode child) {
		// A null type skips the type check; in both cases the node starts with exactly one child.
		super(type, doc, new ArrayList());
		if (type != null) {
			if (!type.getName().equals("choice")) {
				throw new PreconditionViolation("type: choice element expected");
			}
		}
		// Fill exactly one choice at position 0
		addChildNode(0, (BusinessNodeImpl) child);
	}

	/** @see BusinessNode#isChoice()  */
	public boolean isChoice() {
		if (!isActive()) {
			throw new PreconditionViolation("the node of class "
					+ getClass().getName() + " was deleted");
		}
		return true;
	}

	public int getChoiceCount() {
		if (!isActive()) {
			throw new PreconditionViolation("the node of class "
					+ getClass().getName() + " was deleted");
		}
		Element elem = getType();
		List list = elem.getChildren();
		// The alternatives are the child elements of the choice schema element, in schema order.
		// setChoice() indexes them the same way.
		return list.size();
	}

	public int getChoice() {
		if (!isActive()) {
			throw new PreconditionViolation("the node of class "
					+ getClass().getName() + " was deleted");
		}
		Element choiceType = getChildImpl(0).getType();
		Element current;
		int result = 0;
		for (Iterator it = getType().getChildren().iterator();it.hasNext();) {
			current = (Element)it.next();
			// Returns the position of the first alternative whose type matches the current child.
			// Throws if none matches.
			if (Schema.matchesType(choiceType,current)) {
				return result;
			}
			result++;
		}
		throw new AssertionFailed("alternative type "+choiceType+" could not be found for "+
				  "choice node "+getPath());
	}

	public String getChoiceTag() {
		return getChildImpl(0).getContent();
	}

	public BusinessNode setChoice(int alternative) throws BusinessDocumentStateException {
		if (!isActive()) {
			throw new PreconditionViolation("the node of class "
					+ getClass().getName() + " was deleted");
		}
		if (alternative < 0 || alternative >= getChoiceCount()) {
			throw new PreconditionViolation("alternative ("+alternative+") out of range [0..."+
					(getChoiceCount()-1)+"] for node "+getPath());
		} else if (getChoice() == alternative) {
			// Choosing the current alternative returns the existing child and leaves the DOM
			// untouched.
			return getChild(0);
		}
		
		/* fetch old alternative node */
		BusinessNodeImpl oldStructAlternative = getChildImpl(0);
		
		Element parentDomElement 	= getParentDomElement();
		List	parentDomChildrenList	= parentDomElement.getChildren();
		
		/* get index to place the new child at */
		Element leftDomElement = getLeftDomElement(oldStructAlternative);

		// this is were we are going to insert the new node; if == parentDomChildrenList.size(),
		// the new elements are appended
		int domIdx;
		
		if (leftDomElement == null) {
			domIdx = 0; // dom node index is 0-based!
		} else {
			domIdx = parentDomChildrenList.indexOf(leftDomElement) + 1; // dom node index is 0-based
			// indexOf returned -1, meaning the left neighbour is not a child of the parent DOM
			// element.
			if (domIdx == 0) {
				throw new AssertionFailed("expected dom element was not found");
			}
		}
		
		// now fetch new dom branch on the defined position
		BusinessFactory factory = new BusinessFactory(document.store);
		Element type = (Element) (getType().getChildren().get(alternative));
		List domTrees = factory.createParticle(type, document.getSchema());

		/* and add new structure node to make things happen */
		BusinessNodeImpl structureAlternative=null;
			// The structure node is parsed before any DOM change, so a parse failure leaves the
			// parent DOM list as it was.
			try {
				structureAlternative = (BusinessNodeImpl) 
					ContentParser.run(domTrees,type,document);
			} catch (ParseException e) {
				throw new AssertionFailed("internal error, "+
						"when creating a new structure node",e);
			}
				
		// Both branches keep the order of the created DOM trees.
		if (domIdx == parentDomChildrenList.size()) {
			// simply add new node at end of list
			for (int x=0; x<domTrees.size(); x++) {
				parentDomChildrenList.add(domTrees.get(x));
			}
		} else {
			// simply add new node at location
			for (int x=0; x<domTrees.size(); x++) {
				parentDomChildrenList.add(domIdx+x, domTrees.get(x));
			}			
		}
		
		/* delete the now non-used alternative node */
		oldStructAlternative.delete();
		
		addChildNode(0,structureAlternative);
		
		// Fill empty occurrence nodes of the generated structure with one occurrence.
		BusinessNodeImpl current=structureAlternative;
		
		//traverse the very left part of the wrapper hierarchy until an
		// element is found:
		while (current.getFirstDomElement()==null) { // fill here as we assume
			// newly created fragment to be a valid representation of a document,
			// which'll result in correctly filled subnodes as the content model
			// was checked during the creation of the fragment
			if (current.isOccurrence() && current.getChildCount()==0) {
				current.append();
			}
			current=current.getChildImpl(0);
		}		
		// assertion: choice alternative now holds at least an empty option \
		// value to select a certain alternative (if users are required to do so).
		return structureAlternative;
	}
	
	/* -------------------------------------------------------------------- *
	 *   public methods -- dynamic path of DOM Attribute                    *
	 * -------------------------------------------------------------------- */
	
	/** @see BusinessNodeImpl#getFirstDomElement() */
	protected Element getFirstDomElement() {
		// be sure to return the DOM elemnt only belonging to the chosen alternative,
		// but not to the DOM of all other (also possible) alternatives:
		if (isExpanded() && getChildCount()==1) {
			// Valid only while exactly one expanded alternative is present; otherwise it throws.
			return getChildImpl(0).getFirstDomElement();
		} else {
			throw new AssertionFailed("choice does not contain exactly one child");	
		}
	}
	
	/** @see BusinessNodeImpl#getLastDomElement() */
	protected Element getLastDomElement() {
		// be sure to return the DOM elemnt only belonging to the chosen alternative,
		// but not to the DOM of all other (also possible) alternatives:
		if (isExpanded() && getChildCount()==1) {
			return getChildImpl(0).getLastDomElement();
		} else {
			throw new AssertionFailed("choice does not contain exactly one child");	
		}
	}

	/** @see BusinessNodeImpl#getParentDomElement() */
	public Element getParentDomElement() {
		// be sure to return the DOM parent dependent on the chosen alternative,
		// but not to the DOM of all other (also possible) alternatives:
		return getParentImpl().getParentDomElement();
	}

	/** @return path of this choice node below its parent */
	public String getPath() {
		if (getParentImpl()==null) {
			throw new AssertionFailed("parent must be defined");
		}
		BusinessNodeImpl parentElement = getParentImpl();
		// locate the current element index in list of all choice nodes
		// being child of the parent.
		int index = parentElement.getChildImplClassIndex(this);
		if (index < 0) {
			throw new AssertionFailed("current choice node is not a child of its parent");
		}
		
		/* format: <parent_path>/xapp:chc(<one-based-index>) ALWAYS without predicate [1] */
		String result
			= parentElement.getPath()+"/xapp:chc("+(index+1)+")";

		return result;
	}

}
