package com.zallador.xtools.xapplication.businessdocument;

import com.zallador.xtools.xapplication.common.AssertionFailed;
import com.zallador.xtools.xapplication.common.PreconditionViolation;
import com.zallador.xtools.xapplication.common.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Comment;
import org.jdom.Element;
import org.jdom.EntityRef;
import org.jdom.Extension;
import org.jdom.ProcessingInstruction;

/**
   The class ElementNode represents active elements.
*/
public class ElementNode
  extends BusinessNodeImpl
{

  // ***********************************************
  // member variables
  // ***********************************************

  /** 
      Attributes of the element together with their definitions. Attributes
      in the "ino" namespace are not included.
  */
  private List attributes;

  /**
     The root of the JDOM structure.
  */
  protected Element domNode; 

  // ***********************************************
  // administrative interface
  // ***********************************************

  /**
     Construct a new business node.
     @param type receives contents + attributes which are valid for this node
     @param domNode is the DOM to which the node points to. 
     @param doc is the business document
  */
  public ElementNode (Element type, Element domNode, SingleBusinessDocument doc) {
      // The superclass constructor runs before the checks below, so it receives the type before
      // domNode is validated.
      super (type, doc);

      // preconditions
      if (domNode == null)
          throw new PreconditionViolation ("domNode must be defined");
      // A null type is allowed; the element then has no declaration and its attributes get null
      // definitions.
      if (type != null && !type.getName().equals("element"))
          throw new PreconditionViolation ("type: element declaration expected");

      // initializations
      this.domNode = domNode;
      // The attribute list is built once from the DOM. Attributes added later appear here only
      // when added through addAttribute.
      attributes = new ArrayList ();
    
      // assign attributes
      List lst = domNode.getAttributes ();
      int i, max = lst.size();

      for (i=0; i<max; i++) {
          Attribute attr = (Attribute) lst.get (i);

          // Attributes are skipped by their "ino" prefix, not by namespace URI, so getAttribute
          // never finds them.
          if (attr.getNamespace().getPrefix().equals("ino"))
              continue;

          Element attrDef = 
              type==null 
              ? null
              : Schema.lookupAttributeDefinition (type, attr.getName());
                                         
          attributes.add (new AttributeNode (attrDef, attr, doc));
      }
  }

  /**
     Is the node the root node of the document?
     @return true iff this node is the document node
  */
  public boolean isRootNode () {
      if (!isActive())
          throw new PreconditionViolation (
            "the node of class " + getClass().getName() + " was deleted"
          );

      // Reference comparison: true only for the exact DOM root object of the document.
      return document.getDomTree () == domNode;
  }

  /**
     Get the parent of the node as an element node.
     @return the parent of the element or null if the node is a root node
  */
  private ElementNode getElementParentNode () {
    
    // An already registered node for the parent is reused; otherwise a new one is built from the
    // global declaration named like the parent, which needs the document to have a schema.
    ElementNode result = null;
    Element parentDomNode = domNode.getParent ();

    if (parentDomNode != null) { 
        // the parent may not yet be loaded
        result = document.getElementNode (parentDomNode);
        if (result == null) {
            Element type = document.getSchema().
                lookupElement (parentDomNode.getName());
            result = new ElementNode (type, parentDomNode, document);
        }
    }
    
    return result;
  }

  // ***********************************************
  // implementation
  // ***********************************************

  /**
     Does the element have a simple type? Only valid for content nodes.
     @return true iff the node has a simple type
  */
  public boolean hasSimpleType () {
      if (!isActive())
          throw new PreconditionViolation (
            "the node of class " + getClass().getName() + " was deleted"
          );

      boolean result = false;
      Element type = getType(); 

      // Three forms count as simple: any type attribute regardless of the type it names, an inline
      // simpleType, or a complexType with simpleContent.
      if (type.getAttributeValue("type") != null) 
          result = true;
      else if (type.getChild("simpleType") != null)
          result = true;
      else {
          Element complexType = type.getChild("complexType");
          if (complexType != null &&
              complexType.getChild("simpleContent") != null
          ) 
              result = true;
      }

      return result;
  }
  
  /**
     Can the node be removed from the document?
     @return true iff the element can be removed
  */
  public boolean isRemoveable () {
    // The parent element's structure tree is searched for the node that directly holds this
    // element, and that node decides removal; for the root the parent is null.
    ElementNode parentElement = getElementParentNode (); 
    BusinessNode parentNode = 
      findParentNode (parentElement, domNode);
    return BusinessNodeImpl.isRemoveAllowed (parentNode);
  }

  /**
     Search for the parent BusinessNode.
     @param p is the current node.
     @param elem is the searched parent element 
     @return the proper parent BusinessNode element
  */
  public static BusinessNode findParentNode (BusinessNode p, Element elem) {
    // Depth-first search comparing DOM references. It returns p itself when one of its direct
    // children wraps elem, stops at the first hit, and returns null for a null p or no match.
    BusinessNode result = null;

    if (p != null) {
      int size, i;
        
      size = p.getChildCount ();
      for (i=0;result==null && i<size; i++) {
        BusinessNode child = p.getChild (i);
        
        // compare references
        if (child instanceof ElementNode && 
            ((ElementNode)child).domNode == elem)
          result = p;
        
        // a mactching child has not been found: I have to explore each 
        // branch of the tree
        else
          result = findParentNode (child, elem);
      }
    }

    return result;
  }

  // ***********************************************
  // public interface
  // ***********************************************

  /**
     Return the trimmed text of the node.
     @return the node's value
     @exception BusinessDocumentStateException if the node is not readable
  */
  public String getValue () throws BusinessDocumentStateException {
      if (!document.isReadAble())
          throw new BusinessDocumentStateException (
              "element access not allowed for dead documents"
        );
      
      // Only the document state is checked here, not whether this node was deleted.
      return domNode.getTextTrim(); 
  }

  /**
     Sets the value of a content node.
     @param value is the content to be set
     @exception PreconditionViolation if the node is not a content node
     @exception BusinessDocumentStateException if write access is not allowed 
                by the document state
  */
  public void setValue (
    String value
  ) 
      throws BusinessDocumentStateException
  {
      // The content-node check comes before the state check, so a wrong node kind is reported even
      // for a read-only document.
      if (!hasSimpleType())
          throw new PreconditionViolation (
              "the node '" + getPath() + "' is not a content node"
          );
      if (!document.isWriteAble())
          throw new BusinessDocumentStateException (
              "the current state '" + document.getState() + 
              "' of the document does not allow write access" 
        );
        
      domNode.setText (value);
  }

  // this method could be applied for nodes of any kind
  public void setChildren (Element node) throws BusinessDocumentStateException {
      if (!document.isWriteAble())
          throw new BusinessDocumentStateException (
              "the current state '" + document.getState() + 
              "' of the document does not allow write access" 
        );

      // The live content of domNode is cleared first and then refilled in order. An unexpected
      // item type throws after earlier items were already added, leaving domNode partly filled.
      List newContent = node.getMixedContent();
      List oldMixedContent = domNode.getMixedContent();
      oldMixedContent.clear();
      Iterator contIt = newContent.iterator();
      while (contIt.hasNext()) {
          Object currentCont = contIt.next();
          if (currentCont instanceof String)
              oldMixedContent.add((String)currentCont);
          else if (currentCont instanceof Element) 
              oldMixedContent.add((Element)currentCont);
          else if (currentCont instanceof Comment) 
              oldMixedContent.add((Comment)currentCont);
          else if (currentCont instanceof ProcessingInstruction) 
              oldMixedContent.add((ProcessingInstruction)currentCont);
          else if (currentCont instanceof EntityRef) 
              oldMixedContent.add((EntityRef)currentCont);
          else
              throw new AssertionFailed (
                  "unexpected content: " + currentCont.getClass() + 
                  " of node: " + node.getName()
              );
      }
  }


  /**
     Get the string representation of the document node
  */
  public String toXML () throws BusinessDocumentStateException {
      if (!document.isReadAble())
          throw new BusinessDocumentStateException (
              "the current state '" + document.getState() + 
              "' of the document does not allow read access" 
        );
    
      return Util.elementToString (domNode, null, false);
  }

  /** 
      Get an attribute 
      @param attrName
      @return the attribute node
  */
  public AttributeNode getAttribute (String attrName) {
      // Linear search by name returning the first match, or null when absent.
      int i, max = attributes.size();
      
      for (i=0; i<max; i++) {
          AttributeNode attr = (AttributeNode)attributes.get(i);
          if (attr.getName().equals (attrName))
              return attr;
      }

      return null;
  }

  /**
     Add a new attribute. The attribute must be defined for the element's type;
     it is added to the DOM node and to the attribute list of this node.
     @param name is the name of the new attribute
     @param value is the value of the new attribute
     @exception BusinessDocumentStateException iff the state of the document does not
     allow write access
  */
  public AttributeNode addAttribute (String name, String value) throws BusinessDocumentStateException {
    if (!isActive())
        throw new PreconditionViolation (
          "the node of class " + getClass().getName() + " was deleted"
        );
      
    if (!getDocument().isWriteAble()) {
        throw new BusinessDocumentStateException (
            "the current state '" + document.getState() + 
            "' of the document does not allow write access" 
       );
    }

    // The attribute must be declared for this element's type; all checks run before the DOM is
    // touched, so a failure changes nothing.
    Element attrType = Schema.lookupAttributeDefinition (getType(), name);
    if (attrType == null) {
        throw new PreconditionViolation (
            "undefined attribute '" + name + 
            "' for node '" + getPath() + "'"
        );
    }

    // feed into dom tree
    Attribute domAttr = new Attribute (name, value);
    // The DOM attribute and the attribute node list are updated together to stay consistent.
    domNode.addAttribute (domAttr);

    // build node
    AttributeNode attr = 
        new AttributeNode (attrType, domAttr, (SingleBusinessDocument)getDocument());
    attributes.add (attr);
    return attr;
  }

  /**
     Create the list of structure nodes by parsing the content of the DOM node
     against the content type.
  */
  protected List createStructureNodes () {
      try {
          ArrayList children = new ArrayList ();
          // The single child is the root structure node built by the parser. Content that does not
          // match the type is reported as an unchecked AssertionFailed carrying the path.
          children.add (ContentParser.run (domNode, Schema.getContentType (getType()), document));
          return children;
      }
      catch (ParseException e) {        
          throw new AssertionFailed (
              "illegal content for node [" + getPath() + "]", e
          );
      }
  }

  // ***********************************************
  // helpers
  // ***********************************************

  /**
     The first node in the dom tree.
     @return the first dom element that corresponds to the business node
  */
  protected Element getFirstDomElement () {
      // An element node maps to exactly one DOM element, so the first and last are the same.
      return domNode;
  }

  /**
     The last element in the sub-dom tree that corresponds to the business node.
     @return the last dom element that corresponds to the business node
  */
  protected Element getLastDomElement () {
      return domNode;
  }

  /*
    Get the parent of the first dom element
  */
  public Element getParentDomElement () {
      return domNode;
  }

  /** 
     Get the simple path to the node. 
  */
  public String getPath () {
      StringBuffer result = new StringBuffer (64);
    
      // Yields paths such as "/order/items/item[2]"; the bracket appears only when the index is
      // greater than 1.
      getPath (result, document.getDomTree(), domNode);
      return result.toString ();
  }

  /**
   * Walks up from domNode and returns false if the chain ends before root or a parent no longer
   * lists the child. When domNode is root, the result depends only on domNode being non-null.
   */
  public boolean hasRoot (Element root) {
      Element child = domNode;

      while (child != root) {
          if (child == null)
              return false;
          Element parent = child.getParent();
          if (parent != null && !parent.getChildren().contains(child))
              return false;
          child = parent;
      }

      return domNode != null;
  }

  /**
   * For its own DOM element the superclass check applies. For any other parent, the node is valid
   * only if attached directly under that parent and still listed among its children.
   */
  protected boolean checkChildElements (Element parent) {
      if (parent == domNode)
          return super.checkChildElements (parent);
      else {
          boolean result = domNode.getParent() == parent && 
              (parent == null || parent.getChildren().contains(domNode));
          return result;
      }
  }


  // ***********************************************
  // debug interface
  // ***********************************************

  /**
     Get path information.
  */
  private static void getPath (
    StringBuffer buffer, Element root, Element element
  ) {
    // Precondition: element lies under root, since the recursion stops only when it reaches root.
    if (element == root) {
      buffer.append ('/');
      buffer.append (element.getName());
    }
    else {
      getPath (buffer, root, element.getParent ());
      int index = Extension.childIndex (element);
      buffer.append ('/');
      buffer.append (element.getName ());
      if (index > 1) {
        buffer.append ('[');
        buffer.append (index);
        buffer.append (']');
      }
    }
  }
  
  /** 
      Debugging 
  */
  public static String toString (Element element) {
    StringBuffer buffer = new StringBuffer ();
    buffer.append ("JDOM element " + element.getNamespace() + ":" + 
                   element.getName());
    
    List list = element.getAttributes();
    for (int i=0; i<list.size();i++) {
      buffer.append (' ');
      buffer.append (toString ((Attribute)list.get(i)));
    }

    return buffer.toString ();
  }

  /** 
      Debugging 
  */
  public static String toString (Attribute attribute) {
    return attribute.getName () + "='" + attribute.getValue() + "'";
  }

  // ***********************************************
  // internal interface to structure nodes
  // ***********************************************

  /**
     Build a string representation of the node.
     @return a string representation of the node
  */
  protected String getContent () {
    return domNode.getName();
  }

  /**
     Delete the node from the dom - it is consistently handled internally, so for the user
     this quite appears like an ordinary delete.
  */
  protected void delete () {
    // The DOM element is detached first and the superclass cleanup runs afterwards. A missing
    // parent is accepted only for the document root.
    Element parentElem = domNode.getParent();
    if (parentElem != null) {
      List pChildren = parentElem.getChildren();
      pChildren.remove(domNode);
      if (domNode == parentElem) 
        throw new AssertionFailed ("parent/child relationship violated for dom node " + domNode);
    }

    // hierarchy error
    else if (!isRootNode())
        throw new AssertionFailed ("missing parent for node " + getPath());

    super.delete ();
  }

}
