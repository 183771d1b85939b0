package com.zallador.xtools.xapplication.jsp;

import com.zallador.xtools.xapplication.common.JDomUtil;
import com.zallador.xtools.xapplication.common.PreconditionViolation;

import java.util.List;

import org.jdom.Element;

/**
 * The TraceInfo object collects trace information of a session as a tree of
 * XML elements. Here you can find some supportive methods to trace the current operation
 * with XApplication.
 * This stuff is done by an XML-Output.
 */
public class TraceInfo {

	//------------------------------------------------------------------------
	//data members
	
	private Element root = new Element("Session");
	
	//helpful attributes
	private Element currentContext;
	private Element pageContext;
	
	private Element parentKeeper;
	
	
	//------------------------------------------------------------------------
	//construction

	public TraceInfo(){
		// Both cursors start at the root; a new page's elements go directly under "Session".
		this.currentContext = root;
		this.pageContext = root;
	}
	
	//------------------------------------------------------------------------
	//public/private methods

	public String toXML()
	{
			return JDomUtil.elementToString(this.root, "", false);
	}

	/*
		With this method you enrol the infos to the session.
	*/
	public String getSessionAsXML(){
		return JDomUtil.elementToString(this.root, "", false);
	}

	/*
		This is the possibility to get only the Trace Informations of the last page.
	*/
	public String getPageAsXML(){
		// The root's last child holds the most recent page. With no children the whole, empty
		// session is returned.
		List/*[Element]*/ list = this.root.getChildren();
		return (list.size() > 0 ?
			JDomUtil.elementToString((Element)list.get(list.size() - 1), "", false) :
			JDomUtil.elementToString(root, "", false));
	}
	
	/*
		Clear all Trace Informations. All your children informations are lost.
	*/
	public String clearContext(){
		this.root = new Element("Session");
		// The previous tree is discarded, so both cursors must be reset to the new root.
		this.pageContext = this.currentContext = root;
		return "<message>Traced Informations are cleared.</message>";
	}

	//------------------------------------------------------------------------
	//"public/private" API for generating trace element stacks.

	// start new Element and move currentContext to the new element
	public void startElement(String name){
		// Must be balanced by endElement, or later elements nest under this one.
		Element context = new Element(name);
		this.currentContext.addContent(context);
		this.currentContext = context;
	}

	// add a new Element to the currentContext
	public void addElement(String name){
		Element context = new Element(name);
		this.currentContext.addContent(context);
	}

	// add a new Element with Content to the currentContext
	public void addElementWithInfo(String name, String info){
		Element context = new Element(name);
		// Null is recorded as the literal text "null" so the element is never empty.
		if(info != null)
			context.addContent(info);
		else
			context.addContent("null");
		this.currentContext.addContent(context);
	}

	// add a new Element with Content to the currentContext with parameterized position
	public void addElementWithInfo(String name, String info, int pos){
		List/*[Element]*/ childrenOfContext = this.currentContext.getChildren();
		Element context = new Element(name);
		if(info != null)
			context.addContent(info);
		else
			context.addContent("null");
		// getChildren is JDOM's live list, so inserting into it adds to currentContext. pos counts
		// element children only, and an out-of-range pos throws IndexOutOfBoundsException.
		childrenOfContext.add(pos, context);
	}
	
	// add a new Attribute with value to the currentContext
	public void addAttribute(String name, String info){
		if(info != null)
			this.currentContext.setAttribute(name, info);
		else
			this.currentContext.setAttribute(name, "null");
	}
	
	// end the current element
	public void endElement(){
		// Unbalanced endElement calls dump the whole trace to stderr before failing.
		if(this.currentContext == this.root){
			System.err.println(toXML());
			throw new PreconditionViolation("Error: Already on top level!");
		}
		this.currentContext = this.currentContext.getParent();
	}
	
	// move currentContext to a child element
	public void moveToChildElement(String name){
		// Moves to the first child with that name only.
		Element localChild = this.currentContext.getChild(name);
		if(localChild ==null){
			throw new PreconditionViolation(
				"Current Context \"" +
				this.currentContext.getName() +
				"\" has no Child \""+name+"\"!");
		}
		this.currentContext = this.currentContext.getChild(name);
	}

}
