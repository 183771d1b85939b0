package com.zallador.xtools.xapplication.businessdocument;

import com.zallador.xtools.xapplication.common.AssertionFailed;
import com.zallador.xtools.xapplication.common.PreconditionViolation;
import com.zallador.xtools.xapplication.common.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Element;

/**
* Abstract class for all business nodes implementation. Business node implementations
* are internal objects that represent comparable objects in the DOM tree.
* Business nodes are organized hierachically.
* <br>&nbsp;
*/
// private interface:
//            SingleBusinessDocument  document;
//
//    getParentDomElement()
//
//    getLeftDomElement()
//    => allows to insert DOM node to the left of this position
//
//    add/removeChildNode()
//    => only be used during implementing structural changing methods
//
//    delete()
//    => remove this from parent and
//       delete all its children and
//       reset document
//
//     deactivate()
//    => null document, parent, children and type

abstract public class BusinessNodeImpl implements BusinessNode, TSDConstants
{
  /**
   * Never null while the node is in use (the constructor rejects null). deactivate() sets it to
   * null, which marks the node as deleted.
   */
  protected SingleBusinessDocument document;
  /**
   * null means the structure nodes have not been created yet (see isExpanded). It is also null
   * after deactivate().
   */
  private List children;
  /**
   * null for the root node, for a node detached by removeChildNode, and after deactivate().
   */
  private BusinessNodeImpl parent;
  /**
   * The schema element describing this node. Occurrence limits and content lookup are read from
   * it.
   */
  private Element type;

  //========================================================================

  public BusinessNodeImpl( Element type, SingleBusinessDocument doc )
  {
    if ( doc == null )
      {
      throw new PreconditionViolation
	( "Document must not be NULL" );
      }
    this.children = null;
    this.parent   = null;
    this.type     = type;
    this.document = doc;
  }
  public BusinessNodeImpl( Element           type,
			   SingleBusinessDocument doc,
			   List childNodes )
  {
    this( type, doc );
    // The given list is copied, so later changes to the caller's list do not alter the children.
    // Every element must be a BusinessNodeImpl; each one is re-parented to this node.
    this.children = new ArrayList  ( childNodes );
    for ( int i=0; i < children.size(); ++i)
      {
	BusinessNodeImpl child = (BusinessNodeImpl) children.get(i);
	child.parent = this;
      }
  }

  //=========================================================================

  public boolean hasRoot( Element root )
  {
    // the root node overrides this method; all other nodes
    // delegate the check to their parent
    return parent != null  &&  parent.hasRoot(root);
  }
  public boolean isActive()
  {
    if ( (document != null)  &&  (document.getState() != BusinessDocument.DEAD))
      {
	// A node is live only while its parent chain still reaches the document's current DOM tree and
	// its children still match the DOM elements below its parent DOM element.
	return hasRoot(document.getDomTree())
	  && checkChildElements( getParentDomElement() );
      }
    else
      {
	return false;
      }
  }

  protected boolean checkChildElements( Element parent )
  {
    // A node without created children passes; the check does not force children to be created.
    int len = (children==null) ? 0 : children.size();
    for ( int i=0; i < len; i++ )
      {
	BusinessNodeImpl child = (BusinessNodeImpl) children.get(i);
	// The same DOM parent element is handed down to every child, not each child's own element.
	if ( !child.checkChildElements( parent ) )
	  return false;
      }
    return true;
  }

  //===========================================================================

  public boolean isRootNode()
  {
    if ( !isActive() )
    {
      throw new PreconditionViolation
	( "the node of class " + getClass().getName() + " was deleted" );
    }
    // The root node class overrides this. Any other live node answers false.
    return false;
  }

  //===========================================================================

  //
  // public interface:
  //  1) -> children.size()
  //     <- void
  //
  //  2) -> idx [0..size-1]
  //     <- child  (expand child if necessary)
  //
  //  3) -> void
  //     <- cursor to iterate over all children
  //


  public int getChildCount()
  {
    if ( children == null )
    {
      initChildren();
    }
    return children.size();
  }
  public int getUncheckedChildCount()
  {
    // Unlike getChildCount(), this never creates children and returns 0 for an unexpanded node.
    return (children!=null) ? children.size() : 0;
  }
  /**
   * Returns the child node at a specified index.
   * The index parameter must be valid, otherwise a runtime exception
   * will be thrown. To check the index use getChildCount(). The method
   * returns the child node at a specified index.
   *
   * @see #getChildCount()
   * @see #getChildren(String)
   * @param idx index of the child node to be returned
   * @return the child node at a specified index
   */
  public BusinessNode getChild( int idx )
  {
    if( children == null )
    {
      initChildren();
    }
    if ( idx < 0 || this.getChildCount() <= idx )
      {
	throw new PreconditionViolation
	  ( "index idx " + idx + " out of range [0.."
	    + (this.getChildCount()-1) + "] for node "
	    + this.getPath() );
      }
    return getChildImpl(idx);
  }
  /**
   * Returns a cursor to iterate over all children.
   * The regName parameter registers the returned cursor.
   * The regName parameter must not be null.
   * 
   * @param regName name for the cursor registration
   * @return a cursor to iterate over all children.
   */
  public Cursor getChildren( String regName )
    {
    if ( !isActive() )
      {
      throw new PreconditionViolation
        ( "the node of class " + getClass().getName() + " was deleted" );
      }
      if ( regName == null )
      {
	    throw new PreconditionViolation
	      ( "name for cursor registration must be defined" );
      }
      if( children == null )
      {
        initChildren();
      }
      BusinessNodeCursor result = new BusinessNodeCursor( this, regName );
      return result;
  }
  /**
   * Returns the index of a child node represented by a BusinessNode.
   * The child is checked by identifying object IDs. Technically implemented as
   * a linear search on the children list returning the index of the child found.
   * If no child matches, -1 will be returned.
   *
   * @param node the node to be identified
   * @return -1: no match, otherwise a proper index of the child node
   */
  public int getIndex( BusinessNode node )
    {
    // Compares by identity, not equals(), and searches from the end, so a node listed twice yields
    // its last index.
    if( children == null )
    {
      initChildren();
    }
    for( int i = children.size()-1; i >= 0; --i )
      if( children.get(i) == node )
        return i;
    return -1;
  }
  /**
   * Returns the index of a child node represented by a Element.
   * The child is checked by identifying object IDs. Technically implemented as
   * a linear search on the children list returning the index of the child node
   * found. If no child matches, -1 will be returned.
   *
   * @param node the node to be identified
   * @return -1: no match, otherwise a proper index of the child node
   */
  public int getIndex( Element node )
    {
    if( children == null )
    {
      initChildren();
    }
    for( int i = children.size()-1; i >= 0; --i )
    {
      BusinessNodeImpl child = (BusinessNodeImpl)children.get(i);
      // Matches a child whose DOM parent element is the given element, compared by identity.
      if( child.getParentDomElement() == node )
        return i;
    }
    return -1;
  }

  //=========================================================================

  public Object select( String path )
    throws InvalidXPathException
  {
    if ( !isActive() )
    {
      throw new PreconditionViolation
	( "the node of class " + getClass().getName() + " was deleted" );
    }
    Path p = new Path( path );
    // Element and attribute nodes evaluate the path on their own DOM node. Every other node walks
    // the business structure instead.
    if ( this instanceof ElementNode )
    {
      return p.walkNormal( ((ElementNode)this).domNode );
    }
    else if ( this instanceof AttributeNode )
    {
      return p.walkNormal( ((AttributeNode)this).attribute );
    }
    else
    {
      return p.walkStructure( false, this );
    }
  }


  public Element selectElement( String path )
    throws InvalidXPathException
    {
    Object node = select( path );
    if ( node instanceof Element )
    {
      return (Element)node;
    }
    else
    {
      throw new InvalidXPathException( "not an element: " + path );
    }
  }


  public Attribute selectAttribute( String path )
    throws InvalidXPathException
  {
    Object node = select( path );
    if ( node instanceof Attribute )
    {
      return (Attribute)node;
    }
    else
    {
      throw new InvalidXPathException( "not an attribute: " + path );
    }
  }

  /**
   * Returns the business node addressed by the specified path.
   *
   * @param path absolute or relative path to the requested node
   * @return the node to the specified path
   * @exception InvalidXPathException if the path does not address a node
   */
  public BusinessNode getDescendant( String path )
    throws InvalidXPathException
  {
    if ( !isActive() )
    {
      throw new PreconditionViolation
	( "the node of class " + getClass().getName() + " was deleted" );
    }
    Path p = new Path( path );
    Object node = p.walkStructure( false, this );
    if ( node == null )
    {
      throw new InvalidXPathException
	( "no such node: " + path );
    }
    else
    {
      // The path walk yields a raw object, which the document maps back to its business node.
      return getDocument().getBusinessNode(node);
    }
  }
  /**
   * Returns the structure node addressed by the specified path.
   * Works like getDescendant( String ), but walks the path
   * in structure mode.
   * 
   * @param path absolute or relative path to the requested node
   * @return the node to the specified path
   * @exception InvalidXPathException if the path does not address a node
   */
  public BusinessNode getStructDescendant( String path )
    throws InvalidXPathException
  {
    if ( !isActive() )
    {
      throw new PreconditionViolation
	( "the node of class " + getClass().getName() + " was deleted" );
    }
    Path p = new Path( path );
    // true selects structure mode in the path walk, in contrast to getDescendant, which passes
    // false.
    Object node = p.walkStructure( true, this );
    if ( node == null )
    {
      throw new InvalidXPathException
	( "no such node: " + path );
    }
    else
    {
      return getDocument().getBusinessNode(node);
    }
  }

  public List getDescendantsByContent( String content )
  {
    if( content == null )
    {
	throw new PreconditionViolation( "parameter 'content' must not be null" );
    }
    List result = new ArrayList();
    List remainingPathList = new ArrayList();
    // remainingPathList is filled in parallel with the returned list: entry i is the unwalked rest
    // of the path for node i.
    List resolvedSubNodes = getDescendantsByContent(content, remainingPathList);
    int listSize = remainingPathList.size();
    for( int i = 0; i < listSize; ++i )
    {
      List remainingPath = (List)remainingPathList.get(i);
      int pathLen = remainingPath.size();
      // A node counts as a match only if the index path was fully walked (empty rest) or stopped
      // exactly at an occurrence (rest [-1]). Nodes behind an unselected alternative or a deeper
      // unresolved step are left out.
      if( pathLen == 0 || (pathLen == 1 && ((Integer)remainingPath.get(0)).intValue() == -1) )
        result.add( resolvedSubNodes.get(i) );
    }
    return result;
  }
  public void touchDescendants( String path )
    throws InvalidXPathException, BusinessDocumentStateException
  {
    if ( !isActive() )
    {
      throw new PreconditionViolation
	( "the node of class " + getClass().getName() + " was deleted" );
    }
    if (! document.isWriteAble() )
    {
      throw new BusinessDocumentStateException
	( "the current state '" + document.getState()
	  + "' of the document does not allow "
	  + "write access" );
    }
    Path p = new Path( path );
    // touchDescendant returns false when the addressed element cannot be reached. That case
    // becomes an InvalidXPathException.
    if (!p.touchDescendant( this ))
      throw new InvalidXPathException
	( "The element to be touched which is addressed by '"
	  + path + "' can not be reached");
  }
  //=========================================================================
  //
  // public interface:
  // 1) -> void
  //    <- parent node (null if root node)
  //
  //=========================================================================

  public BusinessNode getParent()
  {
    if ( !document.isReadAble() )
    {
      throw new BusinessDocumentStateException
	( "the current state '" + document.getState()
	  + "' of the document does not allow "
	  + "read access" );
    }
    return getParentImpl();
  }
  public BusinessDocument getDocument()
  {
    return document;
  }
  public boolean hasSimpleType()
  {
    if ( !isActive() )
    {
      throw new PreconditionViolation
	( "the node of class " + getClass().getName() + " was deleted" );
    }
    // Content node classes override this. The base answer is false.
    return false;
  }
  //
  // public interface:
  // 1) -> void
  //    <- value( mapped to String )
  //       or exception if not simple type
  //

  public String getValue()
    throws BusinessDocumentStateException
  {
    if ( !hasSimpleType() )
    {
      throw new PreconditionViolation
	( "the node '" + this.getPath() + "' is not a content node" );
    }
    if ( !document.isReadAble() )
    {
      throw new BusinessDocumentStateException
	( "the current state '" + document.getState()
	  + "' of the document does not allow "
	  + "read access" );
    }
    // Reached only when the node is a content node in a readable document but its class does not
    // override getValue.
    throw new AssertionFailed
      ( "node '" + this.getPath()
	+ "' is a content node, but class " + this.getClass().getName()
	+ " does not overwrite the method getValue" );
  }

  //
  // public interface:
  // 1) -> value (mapped to string)
  //    <- void or exception if not simple type
  //
  public void setValue( String value )
    throws BusinessDocumentStateException
  {
    if ( !hasSimpleType() )
    {
      throw new PreconditionViolation
	( "the node '" + this.getPath() + "' is not a content node" );
    }
    if ( !document.isWriteAble() )
    {
      throw new BusinessDocumentStateException
	( "the current state '" + document.getState()
	  + "' of the document does not allow "
	  + "write access" );
    }
    // Reached only when the node is a content node in a writable document but its class does not
    // override setValue.
    throw new AssertionFailed
      ( "node '" + this.getPath()
	+ "' is a content node, but class " + this.getClass().getName()
	+ " does not overwrite the method setValue" );
  }
  //
  // public interface:
  // 1) -> Element
  //    <- void or exception if simple type
  //
  public void setChildren( Element node )
    throws BusinessDocumentStateException
  {
    if ( hasSimpleType() )
    {
      throw new PreconditionViolation
	( "the node '" + this.getPath() + "' is a content node" );
    }
    if ( !document.isWriteAble() )
    {
      throw new BusinessDocumentStateException
	( "the current state '" + document.getState()
	  + "' of the document does not allow "
	  + "write access" );
    }
    // Reached only for a non-content node in a writable document whose class does not override
    // setChildren.
    throw new AssertionFailed
      ( "node '" + this.getPath()
	+ "' is not a content node, but class " + this.getClass().getName()
	+ " does not overwrite the method setChildren" );
  }
  /**
   * Serializes this node to a XML String by concatenating
   * the XML of all children.
   * 
   * @return the XML String representing this node
   * @exception BusinessDocumentStateException
   */
  public String toXML()
    throws BusinessDocumentStateException
  {
    if ( !document.isReadAble() )
    {
      throw new BusinessDocumentStateException
	( "the current state '" + document.getState()
	  + "' of the document does not allow "
	  + "read access" );
    }
    StringBuffer result = new StringBuffer();
    // Calling getChildCount() creates the children if needed, so serializing an unexpanded node
    // builds its structure first.
    int size = getChildCount();
    for (int i = 0; i < size; i++)
    {
      BusinessNode bn = getChild(i);
      result.append( bn.toXML() );
    }
    return result.toString();
  }

  //========================================================================
  // public interface:
  //  1) iterate over children with same name
  //     -> RegisterName
  //     <- Cursor to iterate over children
  //
  //  2) getMin/MaxOccurs()
  //
  //========================================================================

  //
  // public interface:
  //  1) -> void
  //     <- minOccurs
  //

  public int getMinOccurs()
  {
    if ( !isActive() )
    {
      throw new PreconditionViolation
	( "the node of class " + getClass().getName() + " was deleted" );
    }
    // The occurrence limits come from the schema type, not from the current number of members.
    return Schema.getMinOccurs( type );
  }
  /**
   * Returns the maximal occurrence of this node as defined
   * by its schema type.
   *
   * @return the maximal occurrence
   */
  public int getMaxOccurs()
  {
    if ( !isActive() )
    {
      throw new PreconditionViolation
	( "the node of class " + getClass().getName() + " was deleted" );
    }
    return Schema.getMaxOccurs( type );
  }
  public boolean isOccurrence()
  {
    if ( !isActive() )
    {
      throw new PreconditionViolation
	( "the node of class " + getClass().getName() + " was deleted" );
    }
    // An occurrence node wraps exactly one child whose schema allows more than one occurrence.
    // insert, remove, iterate and getOccurrenceSize all delegate to that single child.
    return (getChildCount() == 1) && (getChild(0).getMaxOccurs() > 1);
  }
  public int getOccurrenceSize()
  {
    if( !isOccurrence() )
      {
	throw new PreconditionViolation
	  ( "getting the number of children to be "
	    + "iterated is not supported for non-occurrence node '"
	    + getPath() + "'" );
      }
    // Delegates to the wrapped child, so the count always comes from the node that holds the
    // members.
    return ((BusinessNodeImpl)getChild(0)).getOccurrenceSize();
  }

  public Cursor iterate( String regName )
  {
    if ( !isOccurrence() )
    {
      throw new PreconditionViolation
	( "iteration of non-occurrence node " + getPath()
	  + " is not supported" );
    }
    if ( !document.isReadAble() )
    {
      throw new BusinessDocumentStateException
	( "the current state '" + document.getState()
	  + "' of the document does not allow "
	  + "read access" );
    }
    if ( regName == null )
    {
      throw new PreconditionViolation
	( "parameter 'regName' to register the current iterated element "
	  + "must not be null" );
    }
    // The cursor runs over the wrapped child, not over the occurrence node itself.
    return new BusinessNodeCursor( getChild(0), regName );
  }

  public Cursor iterate( String content, String regName )
  {
    if ( !isActive() )
    {
      throw new PreconditionViolation
	( "the node of class " + getClass().getName() + " was deleted" );
    }
    if ( !document.isReadAble() )
    {
      throw new BusinessDocumentStateException
	( "the current state '" + document.getState()
	  + "' of the document does not allow "
	  + "read access" );
    }
    if ( content == null )
    {
      throw new PreconditionViolation
	( "parameter 'content' must not be null" );
    }
    if ( regName == null )
    {
      throw new PreconditionViolation
	( "parameter 'regName' to register the current iterated element "
	  + "must not be null" );
    }
    List subNodes = getDescendantsByContent( content );
    if ( subNodes.size() == 0 )
    {
      throw new PreconditionViolation
	( "the node '" + getPath()
	  + "' does not contain a sub-node identified by the "
	  + "content '" + content + "'" );
    }
    if ( subNodes.size() > 1 )
    {
      throw new PreconditionViolation
	( "the node '" + getPath()
	  + "' contains more than one sub-node identified by the "
	  + "content '" + content + "'" );
    }
    BusinessNode subNode = (BusinessNode)subNodes.get( 0 );
    if ( !subNode.isOccurrence() )
    {
      throw new PreconditionViolation
	( "iteration of content '" + content
	  + "' (-> node = '" + subNode.getPath()
	  + "') is not allowed at node '" + getPath() + "'" );
    }
    return subNode.iterate( regName );
  }

  public Cursor iterate( String sPath, String content, String regName )
    throws InvalidXPathException
  {
    if ( !isActive() )
    {
      throw new PreconditionViolation
	( "the node of class " + getClass().getName() + " was deleted" );
    }
    if ( !document.isReadAble() )
    {
      throw new BusinessDocumentStateException
	( "the current state '" + document.getState()
	  + "' of the document does not allow "
	  + "read access" );
    }

    if ( sPath == null )
    {
      throw new PreconditionViolation
	( "parameter 'sPath' must not be null" );
    }
    if ( content == null )
    {
      throw new PreconditionViolation
	( "parameter 'content' must not be null" );
    }
    if ( regName == null )
    {
      throw new PreconditionViolation
	( "parameter 'regName' to register the current iterated element "
	  + "must not be null" );
    }

    // get the structure node addressed by sPath relative to this node
    BusinessNode subNode = getStructDescendant( sPath );
    if ( !subNode.isOccurrence() )
    {
      throw new PreconditionViolation
	( "iteration of content '" + content
	  + "' (-> node = '" + subNode.getPath()
	  + "') is not allowed at node '" + getPath() + "'" );
    }
    List subNodeByContent = subNode.getDescendantsByContent( content );
    // The structure node reached through sPath must be the very node that content identifies, and
    // the only one.
    if ( !subNodeByContent.contains( subNode ) )
    {
      throw new PreconditionViolation
	( "the structure node '" + subNode.getPath()
	  + "' does not iterate the content '"
	  + content + "'" );
    }
    if ( subNodeByContent.size() != 1 )
    {
      throw new AssertionFailed
	( "internal error: " + subNodeByContent.size()
	  + " subnodes identified by content '" + content + "' "
	  + "for node '" + getPath() + "'" );
    }

    // return the result of iterating the occurrence node
    return subNode.iterate( regName );
  }
  /**
   * Method insert inserts a new child node into an occurrence.
   * The method has to be called at the occurrence node,
   * otherwise a PreconditionViolation is thrown.
   *
   * @param idx to specify the position of the generated node
   * @return the node that was generated.
   */
  public BusinessNode insert( int idx )
    throws BusinessDocumentStateException
  {
    if ( !isOccurrence() )
    {
      throw new PreconditionViolation
	( "insert for node " + getPath()
	  + " is not supported" );
    }
    if ( !document.isWriteAble() )
    {
      throw new BusinessDocumentStateException
	( "current document state '" + document.state.toString()
	  + "' does not allow write access" );
    }
    if ( getChildCount() != 1 )
    {
      throw new AssertionFailed
	( "to few/many children (" + getChildCount() + ") "
	  + "for node '" + getPath() + "' " );
    }
    // Delegates to the wrapped child, which creates the member at idx.
    return getChild(0).insert( idx );
  }

  public BusinessNode insert( int idx, String content )
    throws BusinessDocumentStateException
  {
    if ( !isActive() )
    {
      throw new PreconditionViolation
	( "the node of class " + getClass().getName() + " was deleted" );
    }
    if ( !document.isWriteAble() )
    {
      throw new BusinessDocumentStateException
	( "current document state '" + document.state.toString()
	  + "' does not allow write access" );
    }
    if ( content == null )
    {
      throw new PreconditionViolation
	( "parameter 'content' must not be null" );
    }
    // the content names this occurrence itself
    if(    isOccurrence()
        && "element".equals(type.getName())
	&& content.equals(Schema.getElementName(type)) )
    {
      return insert(idx);
    }

    List remainingPathList = new ArrayList();
    List subNodes = getDescendantsByContent( content, remainingPathList );
    if ( subNodes.size() == 0 )
    {
      throw new PreconditionViolation
	( "the node '" + getPath()
	  + "' does not contain a sub-node identified by the "
	  + "content '" + content + "'" );
    }
    if ( subNodes.size() > 1 )
    {
      throw new PreconditionViolation
	( "the node '" + getPath()
	  + "' contains more than one sub-node identified by the "
	  + "content '" + content + "'" );
    }
    if ( remainingPathList.size() != subNodes.size() )
    {
      throw new AssertionFailed
	( "internal error: subnode (size=" + subNodes.size()
	  + ") and alternative list (size=" + remainingPathList.size()
	  + ") should have the same size" );
    }
    BusinessNode subNode = (BusinessNode)subNodes.get( 0 );
    List remainingPath = (List)remainingPathList.get( 0 );
    // The rest may hold at most the occurrence marker and one alternative code. Anything longer
    // means the target lies below nodes that do not exist yet.
    if ( remainingPath.size() > 2 )
    {
      throw new PreconditionViolation
	( "subnode for inserting content '" + content + "'"
	  + " could not be resolved for node '" + getPath() + "'" );
    }

    if ( !subNode.isOccurrence() )
    {
      throw new PreconditionViolation
	( "insertion of content '" + content
	  + "' (-> node = '" + subNode.getPath()
	  + "') is not allowed at node '" + getPath() + "'" );
    }

    int indexVal = remainingPath.isEmpty() ? -1 : ((Integer)remainingPath.get( 0 )).intValue();
    // A first entry of -2 or lower means the walk stopped at a choice whose other alternative is
    // selected. alternateNo turns it into a one-based number for the message: -2 gives 1 and -4
    // gives 2, shown next to getChoice()+1.
    if ( remainingPath.size() >= 1 && indexVal <= -2 )
    {
      int alternateNo = (-1*indexVal)/2;
      throw new PreconditionViolation
	( "insertion of content '" + content
	  + "' (-> node = '" + subNode.getPath()
	  + "') requires " + alternateNo + ". aternative, but current "
	  + "alternative is " + (subNode.getChoice()+1) );
    }
    // Past the previous check the first entry must be the occurrence marker -1, which getSubNode
    // leaves when it stops at an occurrence.
    if ( remainingPath.size() >= 1 && indexVal != -1 )
    {
      throw new AssertionFailed
	( "expected index -1 to indicate an occurrence "
	  + "for subnode '" + subNode.getPath() + "'" );
    }
    // get the alternative number to handle choices
    int alternative = -1;
    if ( remainingPath.size() >= 2 )
    {
      alternative = ((Integer)remainingPath.get( 1 )).intValue();
      // A second entry must be an alternative code (below -1). A plain child index or another
      // occurrence marker here cannot be inserted.
      if ( alternative >= -1 )
      {
	throw new PreconditionViolation
	  ( "insertion of content '" + content
	    + "' (-> node = '" + subNode.getPath()
	    + "') is not allowed at node '" + getPath() + "'" );
      }
      // For example -2 becomes 0 and -4 becomes 1. This is the alternative selected on the new
      // member after the insert.
      alternative = (alternative+1) / -2;
    }
    subNode = subNode.insert( idx );
    // select the requested alternative of the inserted choice node
    if ( alternative > -1 )
    {
      if ( !subNode.isChoice() )
      {
	throw new AssertionFailed
	  ( "internal error: choice node expected instead of "
	    + subNode.getClass().getName() );
      }
      subNode = subNode.setChoice( alternative );
    }
    return subNode;
  }
  /**
   * Method insert inserts a new structure node within an occurence
   * described by the sPath parameter.
   * The call is delegated to insert( int, String ) of the structure
   * node addressed by sPath.
   *
   * @param sPath relative path to a struct occurrence
   * @param idx as the index where the child is inserted
   * @param content the content identifying the occurrence
   * @return the node that was generated.
   * @see #insert(int,String)
   */
  public BusinessNode insert( String sPath, int idx, String content )
    throws InvalidXPathException, BusinessDocumentStateException
  {
    if ( !isActive() )
    {
      throw new PreconditionViolation
	( "the node of class " + getClass().getName() + " was deleted" );
    }
    if ( !document.isWriteAble() )
    {
      throw new BusinessDocumentStateException
	( "current document state '" + document.state.toString()
	  + "' does not allow write access" );
    }
    if ( sPath == null )
    {
      throw new PreconditionViolation
	( "parameter 'sPath' must not be null" );
    }

    BusinessNode subNode = getStructDescendant( sPath );
    return subNode.insert( idx, content );
  }


  /**
   * Method append adds an additional node at the end of an occurrence.
   * The method has to be called at the occurrence node,
   * otherwise a PreconditionViolation is thrown.
   *
   * @see #insert(int)
   * @return the node that was generated.
   */
  public BusinessNode append()
    throws BusinessDocumentStateException
  {
    if ( !isOccurrence() )
    {
      throw new PreconditionViolation
	( "the node of class " + getClass().getName() + " was deleted" );
    }
    if ( !document.isWriteAble() )
    {
      throw new BusinessDocumentStateException
	( "current document state '" + document.state.toString()
	  + "' does not allow write access" );
    }
    // Inserting at the current size places the new member after the last one. For example, with 3
    // members this calls insert(3).
    return insert( getOccurrenceSize() );
  }

  public BusinessNode append( String content )
    throws BusinessDocumentStateException
  {
    if ( !isActive() )
    {
      throw new PreconditionViolation
	( "the node of class " + getClass().getName() + " was deleted" );
    }
    if ( !document.isWriteAble() )
    {
      throw new BusinessDocumentStateException
	( "current document state '" + document.state.toString()
	  + "' does not allow write access" );
    }
    if ( content == null )
    {
      throw new PreconditionViolation
	( "parameter 'content' must not be null" );
    }

    List subNodes = getDescendantsByContent( content );
    if ( subNodes.size() == 0 )
    {
      throw new PreconditionViolation
	( "the node '" + getPath()
	  + "' does not contain a sub-node identified by the "
	  + "content '" + content + "'" );
    }
    if ( subNodes.size() > 1 )
    {
      throw new PreconditionViolation
	( "the node '" + getPath()
	  + "' contains more than one sub-node identified by the "
	  + "content '" + content + "'" );
    }
    BusinessNode subNode = (BusinessNode)subNodes.get( 0 );
    if ( !subNode.isOccurrence() )
    {
      throw new PreconditionViolation
	( "insertion of content '" + content
	  + "' (-> node = '" + subNode.getPath()
	  + "') is not allowed at node '" + getPath() + "'" );
    }

    // Appends through the content-based insert, at the end of the found occurrence.
    return subNode.insert( subNode.getOccurrenceSize(), content );
  }
  /**
   * Method append adds an additional structure node to an occurrence described by the sPath parameter.
   * Internally the call to method append of the structure node addressed by sPath is done.
   *
   * @param sPath relative path to a struct occurrence
   * @param content as a string determining the terminating content
   * @return the node that was generated.
   * @see #insert(String,int,String)
   * @see #append(String)
   */
  public BusinessNode append( String sPath, String content )
    throws InvalidXPathException, BusinessDocumentStateException
  {
    if ( !isActive() )
    {
      throw new PreconditionViolation
	( "the node of class " + getClass().getName() + " was deleted" );
    }
    if ( !document.isWriteAble() )
    {
      throw new BusinessDocumentStateException
	( "element write-access only allowed for created or modifiable "
	  + "documents" );
    }
    if ( sPath == null )
    {
      throw new PreconditionViolation
	( "parameter 'sPath' must not be null" );
    }
    if ( content == null )
    {
      throw new PreconditionViolation
	( "parameter 'content' must not be null" );
    }

    BusinessNode subNode = getStructDescendant( sPath );
    return subNode.append( content );
  }
  /**
   * Method remove removes a distinct node out of an occurrence.
   * The method has to be called at the occurrence node,
   * otherwise a PreconditionViolation is thrown.
   *
   * @return the node that was removed.
   */
  public BusinessNode remove( int idx )
    throws BusinessDocumentStateException
  {
    if ( !isOccurrence() )
    {
      throw new PreconditionViolation
	( "the node of class " + getClass().getName() + " was deleted" );
    }
    if ( !document.isWriteAble() )
    {
      throw new BusinessDocumentStateException
	( "current document state '" + document.state.toString()
	  + "' does not allow write access" );
    }
    if ( getChildCount() != 1 )
    {
      throw new AssertionFailed
	( "to few/many children (" + getChildCount() + ") "
	  + "for node '" + getPath() + "' " );
    }
    // Delegates to the wrapped child, which removes the member at idx.
    return getChild(0).remove( idx );
  }

  public BusinessNode remove( int idx, String content )
    throws BusinessDocumentStateException
  {
    if ( !isActive() )
    {
      throw new PreconditionViolation
	( "the node of class " + getClass().getName() + " was deleted" );
    }
    if ( !document.isWriteAble() )
    {
      throw new BusinessDocumentStateException
	( "current document state '" + document.state.toString()
	  + "' does not allow write access" );
    }
    if ( content == null )
    {
      throw new PreconditionViolation
	( "parameter 'content' must not be null" );
    }
    // the content names this occurrence itself
    if(    isOccurrence()
        && "element".equals(type.getName())
	&& content.equals(Schema.getElementName(type)) )
    {
      return remove(idx);
    }

    List subNodes = getDescendantsByContent( content );
    if ( subNodes.size() == 0 )
    {
      throw new PreconditionViolation
	( "the node '" + getPath()
	  + "' does not contain a sub-node identified by the "
	  + "content '" + content + "'" );
    }
    if ( subNodes.size() > 1 )
    {
      throw new PreconditionViolation
	( "the node '" + getPath()
	  + "' contains more than one sub-node identified by the "
	  + "content '" + content + "'" );
    }
    BusinessNode subNode = (BusinessNode)subNodes.get( 0 );
    if ( !subNode.isOccurrence() )
    {
      throw new PreconditionViolation
	( "removing content '" + content
	  + "' (-> node = '" + subNode.getPath()
	  + "') is not allowed at node '" + getPath() + "'" );
    }

    return subNode.remove( idx );
  }
  /**
   * @param sPath relative path to the descendant struct node on which the removing is done
   * @param idx is the index of the occurrence
   * @param content useful to identify an content out of an set of contents
   * @see #remove(int,String)
   */
  public BusinessNode remove( String sPath, int idx, String content )
    throws InvalidXPathException, BusinessDocumentStateException
  {
    if ( !isActive() )
    {
      throw new PreconditionViolation
	( "the node of class " + getClass().getName() + " was deleted" );
    }
    if ( !document.isWriteAble() )
    {
      throw new BusinessDocumentStateException
	( "current document state '" + document.state.toString()
	  + "' does not allow write access" );
    }
    if ( sPath == null )
    {
      throw new PreconditionViolation
	( "parameter 'sPath' must not be null" );
    }

    BusinessNode subNode = getStructDescendant( sPath );
    return subNode.remove( idx, content );
  }
  /**
   * The method checks if the occurrence can be removed.
   * The condition for this is, that the occurrence is valid in that way,
   * that currently there are more occcurrences available than defined in the schema
   * description for this.
   */
  public boolean isRemoveable()
  {
    if ( !isActive() )
    {
      throw new PreconditionViolation
	( "the node of class " + getClass().getName() + " was deleted" );
    }
    boolean result = false;
    if ( document.isWriteAble() )
    {
      BusinessNode parent = getParent();
      if ( (parent != null) && parent.isOccurrence() )
      {
	int minOccurs = parent.getMinOccurs();
	int occurrences = parent.getOccurrenceSize();
	// Removing is allowed only while the parent occurrence holds more members than minOccurs. For
	// example, with minOccurs 1, two members allow removal and one member does not.
	if ( minOccurs < occurrences )
	{
	  result = true;
	}
      }
    }
    return result;
  }
  public static boolean isRemoveAllowed( BusinessNode node )
  {
    // Unlike isRemoveable(), this checks the given node itself as the occurrence, and a null node
    // yields false.
    return ( node != null ) && (node.getDocument()).isWriteAble()
           && node.isOccurrence() && (node.getMinOccurs() < node.getOccurrenceSize());
  }
  /**
   * The method removes this node out of the working tree.
   * If the node has a parent, the parent removes it by its index,
   * otherwise the node is deleted.
   *
   * @return this node
   */
  public BusinessNode removeThis()
    throws BusinessDocumentStateException
  {
    if ( !isActive() )
    {
      throw new PreconditionViolation
	( "the node of class " + getClass().getName() + " was deleted" );
    }
    if ( !document.isWriteAble() )
    {
      throw new BusinessDocumentStateException
	( "current document state '" + document.state.toString()
	  + "' does not allow write access" );
    }
    BusinessNodeImpl parentNode = getParentImpl();
    if ( parentNode != null )
    {
      // Looks the node up by position in the parent's own child list. The parent then removes it
      // through remove(int), which in this class accepts only an occurrence parent.
      int index = parentNode.getChildImplIndex( this );
      if ( index < 0 )
      {
	throw new AssertionFailed
	  ( "child node " + getPath()
	    + " not found within parent node " + parentNode.getPath() );
      }
      parentNode.remove( index );
    }
    else
      delete();
    return this;
  }

  //
  // public interface:
  // 1) -> void
  //    <- alternative against possible alternatives
  //
  public boolean isChoice()
  {
    if ( !isActive() )
    {
      throw new PreconditionViolation
	( "the node of class " + getClass().getName() + " was deleted" );
    }
    // A choice node likewise wraps exactly one child that is itself a choice. The choice getters
    // and setters delegate to child 0.
    return ( getChildCount()==1 )  &&  getChild( 0 ).isChoice();
  }
  public int getChoiceCount()
  {
    if ( !isChoice() )
    {
      throw new PreconditionViolation
	( "choice count of non-choice node " + getPath()
	  + " is not supported" );
    }
    if ( !document.isReadAble() )
    {
      throw new PreconditionViolation
	( "the current state '" + document.getState()
	  + "' of the document does not allow "
	  + "read access" );
    }

    if ( getChildCount() != 1 )
    {
      throw new AssertionFailed
	( "to few/many children (" + getChildCount() + ") "
	  + "for node '" + getPath() + "' " );
    }
    return getChild(0).getChoiceCount();
  }
  public int getChoice()
  {
    if ( !isChoice() )
    {
      throw new PreconditionViolation
	( "choice count of non-choice node " + getPath()
	  + " is not supported" );
    }
    if ( !document.isReadAble() )
    {
      throw new PreconditionViolation
	( "the current state '" + document.getState()
	  + "' of the document does not allow "
	  + "read access" );
    }
    if ( getChildCount() != 1 )
    {
      throw new AssertionFailed
	( "to few/many children (" + getChildCount() + ") "
	  + "for node '" + getPath() + "' " );
    }
    return getChild(0).getChoice();
  }
  public String getChoiceTag()
  {
    if ( !isChoice() )
    {
      throw new PreconditionViolation
	( "choice count of non-choice node " + getPath()
	  + " is not supported" );
    }
    if ( !document.isReadAble() )
    {
      throw new PreconditionViolation
	( "the current state '" + document.getState()
	  + "' of the document does not allow "
	  + "read access" );
    }
    if ( getChildCount() != 1 )
    {
      throw new AssertionFailed
	( "to few/many children (" + getChildCount() + ") "
	  + "for node '" + getPath() + "' " );
    }
    return getChild(0).getChoiceTag();
  }

  //
  // public interface:
  // 1) -> content identifying the alternative
  //    <- node of the selected alternative
  //
  public BusinessNode setChoice( String content )
    throws BusinessDocumentStateException
  {
    if ( !isActive() )
    {
      throw new PreconditionViolation
	( "the node of class " + getClass().getName() + " was deleted" );
    }
    if ( !document.isWriteAble() )
    {
      throw new BusinessDocumentStateException
	( "current document state '" + document.state.toString()
	  + "' does not allow write access" );
    }
    List remainingPathList = new ArrayList();
    List subNodes = getDescendantsByContent( content, remainingPathList );
    if ( remainingPathList.size() != subNodes.size() )
    {
      throw new AssertionFailed
	( "internal error: subnode (size=" + subNodes.size()
	  + ") and alternative list (size=" + remainingPathList.size()
	  + ") should have the same size" );
    }
    if ( subNodes.size() == 0 )
    {
      throw new PreconditionViolation
	( "the node '" + getPath()
	  + "' does not contain a sub-node identified by the "
	  + "content '" + content + "'" );
    }
    if ( subNodes.size() > 1 )
    {
      throw new PreconditionViolation
	( "the node '" + getPath()
	  + "' contains more than one sub-node identified by the "
	  + "content '" + content + "'" );
    }
    BusinessNodeImpl subNode = (BusinessNodeImpl)subNodes.get( 0 );
    List remainingPath = (List)remainingPathList.get(0);

    // A non-empty rest means the requested alternative is not selected yet. createSubNode selects
    // it and returns its node. An empty rest returns the already selected node.
    if ( !remainingPath.isEmpty() )
    {
      if ( !subNode.isChoice() )
      {
	throw new PreconditionViolation
	  ( "expected a choice node identified by the content '"
	    + content + "', but found the non-choice node '"
	    + subNode.getPath() + "'" );
      }
      subNode = subNode.createSubNode( remainingPath );
    }
    return subNode;
  }
  public BusinessNode setChoice( String sPath, String content )
    throws InvalidXPathException, BusinessDocumentStateException
  {
    if ( !isActive() )
    {
      throw new PreconditionViolation
	( "the node of class " + getClass().getName() + " was deleted" );
    }
    if ( !document.isWriteAble() )
    {
      throw new BusinessDocumentStateException
	( "current document state '" + document.state.toString()
	  + "' does not allow write access" );
    }

    BusinessNode subNode = getStructDescendant( sPath );
    return subNode.setChoice( content );
  }

  public BusinessNode setChoice( int alternative )
    throws BusinessDocumentStateException
  {
    if ( !isActive() )
    {
      throw new PreconditionViolation
	( "the node of class " + getClass().getName() + " was deleted" );
    }
    if ( !isChoice() )
    {
      throw new PreconditionViolation
	( "setting the alternative (value=" + alternative + ") "
	  + "is not supported for the non-choice node '"
	  + this.getPath() + "'" );
    }
    if ( !document.isWriteAble() )
    {
      throw new BusinessDocumentStateException
	( "current document state '" + document.state.toString()
	  + "' does not allow write access" );
    }
    if ( getChildCount() != 1 )
    {
      throw new AssertionFailed
	( "to few/many children (" + getChildCount() + ") "
	  + "for node '" + getPath() + "' " );
    }
    // The alternative number is zero-based and is handled by the wrapped choice child.
    return getChild(0).setChoice( alternative );
  }

  public BusinessNode flipChoice( String tag )
    throws BusinessDocumentStateException
  {
    if ( !document.isWriteAble() )
    {
      throw new BusinessDocumentStateException
	( "element write-access only allowed for created or modifiable "
	  + "documents" );
    }
    // Changes the alternative on the parent choice node, so this is called on the node of the
    // current alternative.
    return getParent().setChoice( tag );
  }

  public BusinessNode flipChoice( int alternative )
    throws BusinessDocumentStateException
  {
    if ( !document.isWriteAble() )
    {
      throw new BusinessDocumentStateException
	( "element write-access only allowed for created or modifiable "
	  + "documents" );
    }
    return getParent().setChoice( alternative );
  }

  //=================================================================
  // imlementation of non-interface methods
  //=================================================================
  public boolean isExpanded()
  {
    // True once children exist, even if the list is empty.
    return children!=null;
  }
  protected BusinessNodeImpl getParentImpl()
  {
    return parent;
  }
  protected BusinessNodeImpl getChildImpl( int idx )
  {
    if ( !isExpanded() )
    {
      throw new PreconditionViolation
	( "Internal error: the structure nodes for '" + getPath()
	  + "' are not created" );
    }
    if ( (idx < 0) || (getChildCount() <= idx) )
    {
      throw new PreconditionViolation
	( "Index " + idx + " out of range [0.."
	  + (getChildCount()-1) + "] "
	  + "for node '" + getPath() + "'" );
    }
    return (BusinessNodeImpl)children.get( idx );
  }

  /**
   * The method returns the child with the specified index within the list of
   * children within the parameter Class type.
   *
   * @param idx specifies the index the child.
   * @param type defines the class type of this member.
   * @see #getChildImpl(int)
   */
  protected BusinessNodeImpl getChildImpl( int idx, Class type )
  {
    if ( children == null )
      initChildren();
    // The range check uses the total child count, so an out-of-range idx returns null instead of
    // throwing, unlike getChildImpl(int).
    if ( (idx < 0) || (this.getChildCount() <= idx) )
      return null;
    if ( type == null )
      return getChildImpl(idx);
    // idx counts only the children that are instances of type. For example, idx 1 with children
    // [A, B, A] returns the A at index 2. If fewer matches exist, null is returned.
    for ( int i=0; i < children.size(); ++i )
      {
	BusinessNodeImpl child = (BusinessNodeImpl)children.get( i );
        if ( type.isInstance(child) )
	  {
	    if ( idx == 0 )
	      return child;
	    --idx;
	  }
      }
    return null;
  }

  //
  // interface for child list manipulation - only for usage
  // within create/insert/append/remove/delete classes !!!
  //
  protected void addChildNode( int idx, BusinessNodeImpl child )
  {
    if ( !isExpanded() )
    {
      throw new PreconditionViolation
	( "Inserting child although children set was not created" );
    }
    // idx may equal the list size, which appends at the end. The valid range is [0..size].
    if ( (idx < 0) || (children.size() < idx) )
    {
      throw new PreconditionViolation
	( "Index " + idx + " out of range [0.."
	  + children.size() + "]" );
    }
    if ( child == null )
    {
      throw new PreconditionViolation
	( "Child must defined" );
    }
    children.add( idx, child );
    // Keeps the invariant that every child in the list points back to this node as its parent.
    child.parent = this;
  }

  /**
   * This method add a list of ordered children to this node.
   *
   * @param childNodes the prepared list of children to be add
   */
  protected void addChildNodes( List childNodes )
  {
    if ( !isExpanded() )
    {
      throw new PreconditionViolation
	( "Inserting children although children set was not created" );
    }
    if ( childNodes == null )
    {
      throw new PreconditionViolation
	( "Child must defined" );
    }
    // All new children are re-parented first and then appended after the existing children,
    // keeping their order.
    for ( int i=0; i < childNodes.size(); ++i )
    {
      BusinessNodeImpl child = (BusinessNodeImpl)childNodes.get( i );
      child.parent = this;
    }
    children.addAll( childNodes );
  }

  protected BusinessNodeImpl removeChildNode( int idx )
  {
    if ( !isExpanded() )
    {
      throw new PreconditionViolation
	( "Inserting child although children set was not created" );
    }
    if ( (idx < 0) || (children.size() <= idx) )
    {
      throw new PreconditionViolation
	( "Index " + idx + " out of range [0.."
	  + children.size() + "]" );
    }
    BusinessNodeImpl result = (BusinessNodeImpl) children.remove( idx );
    // The removed node is detached but not deleted. The caller owns it from here on.
    result.parent = null;
    return result;
  }
  protected void removeChildNode( BusinessNodeImpl child )
  {
    if ( !isExpanded() )
    {
      throw new PreconditionViolation
	( "Inserting child although children set was not created" );
    }
    if ( !children.contains( child ) )
    {
      throw new PreconditionViolation
	( "The child to be removed is no child of the current node" );
    }
    children.remove( child );
    // The child leaves the list before its parent link is cleared. delete() relies on this to
    // shrink the list while it iterates.
    child.parent = null;
  }
  protected int getChildImplIndex( BusinessNodeImpl node )
  {
    // Uses equals() via indexOf and returns -1 if the node is not a child.
    return children.indexOf( node );
  }
  // returns the index of node counted only among the children
  // which are an instance of node's class
  protected int getChildImplClassIndex( BusinessNodeImpl node )
  {
    // Example: children [A, B, A, A] and node is the A at index 2. The preceding B lowers the
    // index by one, giving 1, its position among the A children only.
    int result = getChildImplIndex( node );
    for ( int i=result-1; i>=0; --i )
    {
      Class nodeClass = node.getClass();
      // each preceding child of another class lowers the index
      if ( !nodeClass.isInstance( children.get(i) ) )
      {
	--result;
      }
    }
    return result;
  }


  //=================================================================
  //    interface to modify the node structure in the tree
  //=================================================================

  protected void delete() // delete it off all relationships
  {
    // delete all relationships to child nodes
    if ( children != null )
    {
      // Runs backwards because each child's delete() removes that child from this list through
      // removeChildNode. Counting down keeps the remaining indices valid.
      for ( int i=children.size()-1; i >= 0; --i )
      {
	((BusinessNodeImpl)children.get(i)).delete();
      }
      // After every child has deleted itself, the list must be empty. A leftover entry means some
      // child's parent link did not point back to this node.
      if ( children.size() != 0 )
      {
	throw new AssertionFailed
	  ( "Node " + getPath()
	    + " has invalid relationships to its children" );
      }
    }
    // Detaching from the parent must come before deactivate(), because deactivate() clears the
    // parent reference that this step needs.
    if ( parent != null )
    {
      parent.removeChildNode( this );
    }
    deactivate();  // delete references
  }

  protected void deactivate()
  {
    // After this, isDeleted() returns true and isActive() returns false, so every public method
    // that checks isActive() rejects the node.
    document = null;
    parent   = null;
    children = null;
    type     = null;
  }

  // the following methods have to be implemented by the subclasses
  protected List createStructureNodes()
    throws InvalidSchemaException
  {
    // Subclasses that have children must override this to supply their structure nodes.
    // initChildren calls it lazily.
    throw new AssertionFailed
      ( "internal error: the method was expected to be implemented "
	+ "by the class "
	+ getClass().getName() );
  }
  protected Element getFirstDomElement()
  {
      // Subclasses override this to report the first DOM element they cover.
      throw new AssertionFailed
	( "internal error: the method was expected to be implemented "
	  + "by the class "
	  + getClass().getName() );
  }
  protected Element getLastDomElement()
  {
      // Subclasses override this to report the last DOM element they cover. getLeftDomElement uses
      // it as the insertion anchor, and null means the node covers no DOM element.
      throw new AssertionFailed
	("internal error: the method was expected to be implemented "
	  + "by the class "
	  + getClass().getName() );
  }
  protected Element getLeftDomElement( BusinessNode rightNeighbour )
  {
    if ( children != null && !children.contains(rightNeighbour) )
    {
      throw new PreconditionViolation
	( "Invalid argument for searching left dom node" );
    }
    Element result = null;
    int index = children.indexOf( rightNeighbour );
    // Scans the siblings to the left of rightNeighbour from nearest to farthest. The first sibling
    // that owns a DOM element supplies its last element as the insertion anchor.
    for ( int i = index-1; i >= 0; --i )
    {
      BusinessNodeImpl node = (BusinessNodeImpl)children.get(i);
      result = node.getLastDomElement();
      if ( result != null ) break;
    }

    // If no left sibling has a DOM element, the search goes on to the parent's left siblings, but
    // only while this node and its parent share the same DOM parent element. Otherwise an element
    // from another DOM subtree would be returned.
    if ( (result==null) && (parent != null) // this is a child
      &&(getParentDomElement()==parent.getParentDomElement()) ) // derived from the same parent instance
    {
      // ask parent to search backwards
      result = parent.getLeftDomElement(this);
    }
    return result;
  }
  public Element getParentDomElement()
  {
    // Subclasses override this. getIndex(Element) and getLeftDomElement compare the result by
    // identity.
    throw new AssertionFailed
      ( "internal error: the method was expected to be "
	+ "implemented by the class "
	+ getClass().getName() );
  }
  /**
   * Method getPath() returns the path to this node; subclasses implement it.
   */
  public String getPath()
  {
    // Subclasses override this. Most error messages in this class call it.
    throw new AssertionFailed
      ( "internal error: the method was expected to be implemented "
	+ "by the class "
	+ getClass().getName() );
  }
  /**
   * Method getType() returns the schema element describing this node.
   */
  public Element getType()
  {
      return type;
  }
  public boolean isDeleted()
  {
    return this.document==null;
  }

  public String toString()
  {
    StringBuffer buffer = new StringBuffer();
    toString( 0, buffer );
    return buffer.toString();
  }

  public void toString( int indent, StringBuffer buffer )
  {
    if ( indent < 0 )
    {
      throw new PreconditionViolation
	( "parameter 'indent' [value" + indent + "]= must not be negative" );
    }
    if ( buffer == null )
    {
      throw new PreconditionViolation
	( "parameter 'buffer' must not be null" );
    }

    int i;
    // Each indent level adds four blanks. The line shows the class name without its package, e.g.
    // "ElementNode".
    for ( i=0; i < indent; i++ )
    {
      buffer.append("    ");
    }

    String name = getClass().getName();
    name = name.substring( name.lastIndexOf(".") + 1 );
    buffer.append( name );
    buffer.append( '\n' );

    // Only children that already exist are printed, so toString() never triggers their creation.
    if ( isExpanded() )
    {
      int max = getChildCount();
      for( i=0; i<max; i++ )
      {
	    getChild( i ).toString( indent+1, buffer );
      }
    }
  }

  //
  // private methods *****************************************************
  //
  private void initChildren()
    throws InvalidSchemaException
  {
    // Children are created lazily on first access. After this, every child's parent points to this
    // node, which hasRoot() and isActive() rely on.
    this.children = createStructureNodes();
    if ( children == null )
    {
      throw new AssertionFailed
	( "createStructureNodes must return a list of BusinessNodeImpls" );
    }
    for ( int i=children.size()-1; i >= 0; --i )
    {
      BusinessNodeImpl child = (BusinessNodeImpl) children.get(i);
      child.parent = this;
    }
  }

  /**
   * This method adds an XML attribute to a document element.
   *
   * @param lastElem the DOM element or ElementNode to which the attribute has to be added
   * @param attrName the name of the attribute to be created
   * @param value if value is not NULL then this value is taken to create the attribute,
   *              otherwise the schema value or an empty string
   */
  private void createOptionalAttribute( Object lastElem, String attrName, String value )
  {
    if ( lastElem == null )
    {
      throw new PreconditionViolation
	( "Internal Error: parameter 'lastElem' must be defined" );
    }
    if ( !(lastElem instanceof Element) && !(lastElem instanceof ElementNode) )
    {
      throw new PreconditionViolation
	( "Internal Error: parameter 'lastElem' must be instance of 'Element' or "
	  + "'ElementNode'" );
    }
    if ( attrName == null )
    {
      throw new PreconditionViolation
	( "Internal Error: parameter 'attrName' must be defined" );
    }
    // An ElementNode is unwrapped to its DOM element, so both argument kinds are handled the same
    // way.
    Element elem = (lastElem instanceof ElementNode) ? ((ElementNode)lastElem).domNode : (Element)lastElem;
    Element attrDef = document.getSchema().getAttributeDefinition( elem.getName(), attrName );
    if ( attrDef == null )
    {
      throw new AssertionFailed
	( "Attribute '" + attrName + "' is no attribute of node '" + elem.getName() + "'" );
    }
    // Without a given value, the schema's "value" attribute is used. If the schema gives none
    // either, the attribute is created with an empty string.
    if (value == null)
    {
      value = attrDef.getAttributeValue( "value");
      if ( value == null )
      {
	  value = "";
      }
    }
    elem.addAttribute( attrName, value );
  }

  /**
   * getContent() provides a descriptive content string of this node,
   * built from the element list of its schema type separated by blanks.
   *
   * @return a descriptive string of this node
   */
  protected String getContent()
  {
    if ( !isActive() )
    {
      throw new PreconditionViolation
	( "the node of class " + getClass().getName() + " was deleted" );
    }
    List content = Schema.getElementList( type, true );
    int contentSize = content.size();
    // The schema type must list at least one element name. The names are joined by single blanks,
    // e.g. ["a", "b"] becomes "a b".
    if( contentSize <= 0 )
    {
      throw new AssertionFailed
	( "no content description possible for node " + getPath() );
    }
    StringBuffer result = new StringBuffer("");
    for( int i = 0; i < contentSize - 1; ++i )
        result.append( Schema.getElementName((Element)content.get(i)) + " " );
    result.append( Schema.getElementName((Element)content.get(contentSize-1)) );
    return result.toString();
  }
  /**
   * The method returns the BusinessNodes associated with the content string.
   * For each returned node the remaining index path, which could not be
   * resolved to an existing node, is added to remainingPathList, which has to be
   * an empty list when passed to this method.
   *
   * @param content the string that should be matched to identify nodes
   * @param remainingPathList one remaining path for each node identified by the content string
   */
  List getDescendantsByContent( String content, List remainingPathList )
  {
    if ( content == null )
    {
      throw new PreconditionViolation( "parameter 'content' must not be null" );
    }
    if ( remainingPathList == null )
    {
      throw new PreconditionViolation( "parameter 'remainingPathList' must be "
				       + "not be null" );
    }
    // Must be empty because entries are appended in parallel with the result. Leftover entries
    // would shift the pairing between the two lists.
    if ( !remainingPathList.isEmpty() )
    {
      throw new PreconditionViolation( "parameter 'remainingPathList' must be an "
				       + "empty list" );
    }
    // Each content word is resolved against the schema type into an index path. Every such path
    // yields exactly one node, plus one remaining-path entry at the same position.
    List strucNodePathList = Schema.getIndexPathForStructureNodes( getType(),
								   StringUtil.splitWords(content) );

    // resolve each index path and collect the unresolved rest of it
    int numStrucPath = strucNodePathList.size();
    List result = new ArrayList( numStrucPath );
    for ( int i = 0; i < numStrucPath; ++i )
    {
      List rPath = new ArrayList();
      BusinessNode subNode = getSubNode( (List)strucNodePathList.get(i), rPath );
      result.add( subNode );
      remainingPathList.add( rPath );
    }
    return result;
  }


  /**
   * This methods returns the subnode of the current node addressed by indexList
   * as far as it exists.
   *
   * @param indexList contains values >= 0 as child indices, -1 for an occurrence
   *                  and values < -1 for an alternative of a choice.
   * @param remainingPath receives the part of indexList which could not be walked
   * @return the node addressed by the walked part of the path
   */
  protected BusinessNodeImpl getSubNode( List indexList, List remainingPath )
  {
    if ( indexList == null )
    {
      throw new PreconditionViolation( "parameter 'indexList' must not be null" );
    }
    if ( remainingPath == null )
    {
      throw new PreconditionViolation( "parameter 'remainingPath' must not be null" );
    }
    // remainingPath must arrive empty because the unwalked indices are appended to it.
    if ( !remainingPath.isEmpty() )
    {
      throw new PreconditionViolation( "parameter 'remainingPath' must not be an "
				       + "empty list" );
    }

    // The walk starts at this node. With an empty indexList, this node is returned and
    // remainingPath stays empty.
    BusinessNodeImpl result = this;
    if ( children == null )
    {
      initChildren();
    }

    int idxLen = indexList.size();
    int i; // index of the first element not walked
    for ( i = 0; i < idxLen; ++i )
    {
      int idx = ((Integer)indexList.get( i )).intValue();
      // an index equal to -1 indicates an occurrence node
      if ( idx == -1 )
      {
	    if ( !result.isOccurrence() )
	    {
            throw new AssertionFailed
	      ( "occurrence expected for node "
		+ result.getPath() );
	    }
	    // The walk stops at an occurrence and leaves the -1 in the remaining path. Callers read a
	    // remaining path of exactly [-1] as "resolved up to the occurrence node".
	    break;
      }
      // if idx is an alternative selection,
      else if ( idx < -1 )
      {
	    // Decodes an alternative from the index path: (idx+1)/-2 truncates toward zero, so -2
	    // gives alternative 0 and -4 gives alternative 1. It uses the same zero-based numbering as
	    // getChoice().
	    int alt = (idx + 1) / -2;
	    if ( !result.isChoice() )
	    {
	    throw new AssertionFailed
	      ( "alternative " + alt + " for a non-choice node "
		+ result.getPath() );
	    }
	    // Only the alternative that is currently selected can be walked. Its node is child 0 of
	    // the choice. Any other alternative stops the walk so that createSubNode can select it
	    // later.
	    if ( result.getChoice() == alt ) // if equal, then use one simple selection
	    {
	    idx = 0;
	    }
	    else
	    {
	    // else stop walking down the path
	    break;
	    }
      }
      result = result.getChildImpl( idx );
    }
    // the rest of the path is returned as remaining path
    for ( ; i < idxLen; ++i )
    {
      remainingPath.add( indexList.get( i ) );
    }
    return result;
  }

  /**
   * Walks the index path from the current node and creates missing nodes:
   * alternatives are selected and empty occurrences get a first member.
   * The method corresponds to method getSubNode.
   *
   * @param indexList used to describe the position relative to the current node
   * @return the subnode of this node identified by the indexList path
   */
  BusinessNodeImpl createSubNode( List indexList )
  {
    BusinessNodeImpl result = this;

    int listSize = indexList.size();
    for ( int i=0; i < listSize; i++ )
    {
      int idx = ((Integer)indexList.get( i )).intValue();
      // if idx is an alternative selection,
      if ( idx < -1 )
      {
	    if ( !result.isChoice() )
	    {
	      throw new AssertionFailed
                  ( "index " + idx
		    + " indicates a choice, but work on non-choice node "
		    + result.getPath() );
	    }
	    // Same decoding as in getSubNode: -2 selects alternative 0 and -4 selects alternative 1.
	    // setChoice returns the node of the selected alternative, and the walk goes on from that
	    // node.
	    idx = (idx+1) / -2;
	    result = (BusinessNodeImpl)result.setChoice( idx );
      }
      // if idx indicates an occurrenceNode
      else if ( idx == -1 )
      {
	    if ( !result.isOccurrence() )
	    {
	      throw new AssertionFailed
		( "index indicates an occurrence, "
		  + "but work on non-occurrence node " + result.getPath() );
	    }
	    // insert the first member of an empty occurrence,
	    // otherwise use the existing first member
	    if( result.getOccurrenceSize() <=0 )
	    {
	      result = (BusinessNodeImpl)(result.insert( 0 ));
	    }
	    else
	    {
	      result = (BusinessNodeImpl)result.getChild( 0 );
    }
      }
      else // else work on a sub-node
      {
	// just work on going another step down the tree
	result = (BusinessNodeImpl)result.getChild( idx );
      }
    }
    return result;
  }

}
