package com.zallador.xtools.xapplication.businessdocument;

import java.util.List;

import org.jdom.Attribute;
import org.jdom.Element;

/**
 * A component in a BusinessDocumentTree
 */
public interface BusinessNode {

    /**
     * Returns true if this node is still active. A node can be considered
     * active as long as its root is the content root of the document to
     * which it belongs.
     */
    boolean isActive ();

    /**
     * Tests whether thisRoot is the current root of this node.
     */
    boolean hasRoot (Element thisRoot);

    /**
     * Returns true if this node is the root of its tree.
     */
    boolean isRootNode();

    /**
     * Returns the number of child elements of this node. This is always 0
     * in the case of an attribute.
     */
    int getChildCount();
    
    /**
     * Returns the child with the given index.
     */
    BusinessNode getChild (int childIx);
    
    /**
     * Unlike getChild(int), this selects children by name and returns a Cursor. It declares no
     * checked exception.
     */
    Cursor getChildren (String childName);

    /**
     * Finds a descendant. Depending on the type of the result, this can
     * be an element, attribute, or (wrapped) primitive value. If no
     * such descendant exists, the method returns null.
     * <ol>
     *   <li><code>pre: nodePath != null</code></li>
     * </ol>
     */
    Object select (String nodePath) throws InvalidXPathException;

    /**
     * Like select, but the precondition now is that the XPath will
     * yield in an Attribute.
     * @see #select(String)
     */
    Attribute selectAttribute (String nodePath) throws InvalidXPathException;

    /**
     * Like select, but the precondition now is that the XPath will
     * yield in an Element. See selectAttribute
     * @see #selectAttribute(String)
     */
    Element selectElement (String nodePath) throws InvalidXPathException;

    /**
     * Finds the descendant node selected by nodePath.
     * @param nodePath
     */
    BusinessNode getDescendant (String nodePath) throws InvalidXPathException;

    /**
     * Like getDescendant, but if the selected result is not a node itself a
     * virtual node is created for it.
     */     
    BusinessNode getStructDescendant (String nodePath) throws InvalidXPathException;


    /**
     * Returns a plain List rather than a Cursor. Unlike getDescendant, it declares no
     * InvalidXPathException.
     */
    List getDescendantsByContent (String nodePath);

    /**
     * Marks the descendants selected by xpathSelect as touched, i.e. as
     * selected and read.
     * @param xpathSelect
     * @exception InvalidXPathException
     * @see BusinessDocument
     */
    void touchDescendants( String xpathSelect)throws InvalidXPathException;

    /**
     * Returns the parent node or null if this node has no parent. In the
     * case of an attribute, its owner element is returned.
     */
    BusinessNode getParent();

    /**
    * Returns the document this node is a part of.
    */
    BusinessDocument getDocument();

    /**
    * Returns true if this node has a simple type.
    * Returns false for all complex nodes.
    */
    boolean hasSimpleType();

    /**
    * Returns the value of this node, if the type of this node is simple, or hasSimpleType() is true.
    * @return String, value of this node. returns null if node is not a simple type.
    * @throws BusinessDocumentStateException
    */
    String getValue() throws BusinessDocumentStateException;

    /**
    * Sets the value of this node. It works only if hasSimpleType() returns true.
    * @pre: "value != null"
    */
    void setValue (String value) throws BusinessDocumentStateException;
    
    
    /**
     * add child elements. doesnt validate the new elements. use with care
     * @param newChild
     */
    void setChildren( Element newChild) throws BusinessDocumentStateException;
    
    /**
     * Declares BusinessDocumentStateException like getValue, so callers must handle that exception
     * even when they only serialise.
     */
    String toXML() throws BusinessDocumentStateException;
    
    
    /**
     * Counterpart of getMaxOccurs for the minimum number of children with this node's name.
     */
    int getMinOccurs();
    /**
     * Returns the maximum number of children with this node's name
     * that is allowed.
     *
     * @see Schema
     *
     * @return int the maximum number of children
     */
    int getMaxOccurs();
    
    /**
     * Returns true if the type is occurring more than once in the
     * schema definition.
     */
    boolean isOccurrence();

    /**
     * Returns the number of children with the same name.
     */
    int getOccurrenceSize();
    
    /**
     * Single-xpath form of iterate. Unlike the three-argument form, it declares no
     * InvalidXPathException, so a bad xpath cannot surface as that checked exception.
     */
    Cursor iterate(String xPath);
    
    /**
     * Returns a Cursor that iterates over the occurrences selected by
     * xpath and xpathValue.
     */
    Cursor iterate(String xpath, String xpathValue);
    
    /**
     * Returns a Cursor that iterates over the occurrences selected by
     * xpath, xpathAttribute and xpathValue.
     */
    Cursor iterate(String xpath, String xpathAttribute, String xpathValue) throws InvalidXPathException;
    
    
    /**
     * Returns the index of a specified child node.
     * Returns -1 if child is not a child of this node.
     * @param child 
     * @return int i  
     * */
    int getIndex(BusinessNode child);
    
    /**
     * like {@link #getIndex(BusinessNode)} but for an Element.
     */
    int getIndex(Element internalElement);
    
    /**
     * Inserts a BusinessNode at a specified position.
     * @param position 
     * */
    BusinessNode insert(int position) throws BusinessDocumentStateException;
    
    /**
     * Overload of insert(int) that also names the block to insert.
     */
    BusinessNode insert(int position, String newBlockname) throws BusinessDocumentStateException;
    /**
     * Only the xpath forms of insert declare InvalidXPathException as well as
     * BusinessDocumentStateException.
     */
    BusinessNode insert( String xpath, int position, String newBlockname) throws InvalidXPathException, BusinessDocumentStateException;
    
    /**
     * Counterparts of insert that take no position argument.
     */
    BusinessNode append() throws BusinessDocumentStateException;
    BusinessNode append(String content) throws BusinessDocumentStateException;
    /**
     * Like the xpath form of insert, this is the only append variant that declares
     * InvalidXPathException.
     */
    BusinessNode append(String xpath, String newBlockname) throws InvalidXPathException, BusinessDocumentStateException;
    
    /**
     * Removes the BusinessNode at a specified position.
     * @param position 
     * */
    BusinessNode remove(int position) throws  BusinessDocumentStateException;
    
    /**
     * <ol>
     *   <li><code>post: result == null ? true : result instanceof BusinessNode</code></li>
     *   <li><code>pre: !blockType.equals( getName())</code></li>
     * </ol>
     */
    BusinessNode remove(int position, String blockType) throws BusinessDocumentStateException;
    /**
     * Xpath form of remove(int, String). It is the only remove variant that declares
     * InvalidXPathException.
     */
    BusinessNode remove( String xpath, int position, String blockType ) throws InvalidXPathException, BusinessDocumentStateException;
        
    /**
     * Returns true if this node may be deleted.
     */
    boolean isRemoveable ();

    /**
     * Removes this node from its parent node.
     */
    BusinessNode removeThis() throws BusinessDocumentStateException;


    /**
     * Returns true if this node is a choice.
     */
    boolean isChoice();
    
    /**
     * Returns the number of choice alternatives if this node is a
     * choice, otherwise returns 0.
     */
    int getChoiceCount ();

    /**
     * Returns the index of the current choice alternative. See
     * getChoiceCount
     * @see #getChoiceCount()
     */
    int getChoice ();

    /**
     * Returns the node name of the current choice alternative. if this
     * is not a choice, returns null. See getChoiceCount
     * @see #getChoiceCount()
     */
    String getChoiceTag ();

    /**
     * Sets the current choice of the node selected by xpath to the kind of
     * child indicated by "alternative".
     */
    BusinessNode setChoice (String xpath, String alternative) throws InvalidXPathException, BusinessDocumentStateException;
    /**
     * Form of setChoice(String, String) without an xpath, so it declares only
     * BusinessDocumentStateException.
     */
    BusinessNode setChoice (String alternative) throws BusinessDocumentStateException;
    
    /**
     * Sets a choice according a to given index
     * @param index the index of the choice that should be set
     * @exception BusinessDocumentStateException
     */
    public BusinessNode setChoice(int index) throws BusinessDocumentStateException;
    
    /**
     * Sets a choice to the next one in a circular swap
     * @param alternative
     * @throws BusinessDocumentStateException
     */
    public BusinessNode flipChoice(String alternative) throws BusinessDocumentStateException;
     
    /**
     * Changes the next choice to a given one in a circular swap
     * @param max the maximum index of the coice
     * @exception BusinessDocumentStateException
     */
    public BusinessNode flipChoice(int max) throws BusinessDocumentStateException;
    
    /**
     * Returns the type of this node. 
     */
    Element getType();

    /**
     * Returns the path of this node.
     */
    String getPath();
    
    /**
     * Returns a textual representation of the Node.
     */
    String toString();

    /**
     * Writes a textual representation of the Node, using the given
     * indentation, into buf.
     */
    void toString(int indent, StringBuffer buf);

}
