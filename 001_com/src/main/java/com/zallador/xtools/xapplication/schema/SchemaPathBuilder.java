package com.zallador.xtools.xapplication.schema;

import com.zallador.xtools.xapplication.common.AssertionFailed;
import com.zallador.xtools.xapplication.common.PreconditionViolation;
import com.zallador.xtools.xapplication.common.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.xsd.XSDAttributeDeclaration;
import org.eclipse.xsd.XSDComponent;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDNamedComponent;
import org.eclipse.xsd.XSDParticle;
import org.eclipse.xsd.XSDWildcard;

/**
 * Builds {@link SchemaPath}instances for XML Schema definitions.
 */
public class SchemaPathBuilder
{

	/**
	 * Returns if any leaf path starting at the given component ends with a wildcard.
	 */
	public static boolean containsWildcard( XSDComponent component)
	{
		// Each call walks the whole subtree again.
		List lst = getLeafs( component);
		for( int i = 0, max = lst.size(); i < max; i++)
		{
			SchemaPath p = (SchemaPath)lst.get( i);
			if( p.get( p.size() - 1) instanceof XSDWildcard)
			{
				return true;
			}
		} // for
		return false;
	}
    /**
       * Creates a description for the content in a generate tile.
       * 
       * Parameters:
       *    component: the schema component that defines the content
       * 
       * Returns:
       *    the names of the contained elements, separated by blanks
       */
    public static String createContentString( XSDComponent component) {

        StringBuffer result = new StringBuffer();
        
        Iterator iter = getElements( component).iterator();
        if( !iter.hasNext()) {
            // Throws when there are no element declarations, so the result is never empty.
            throw new AssertionFailed(
                "no content description possible");
        }
    
        while( true) {
            XSDElementDeclaration element = (XSDElementDeclaration) iter.next();
            // Local names only, joined by single blanks; e.g. "a b c".
            result.append( element.getName());
            if( !iter.hasNext()) {
                return result.toString();
            }
            result.append( ' ');
        }
	}


	/**
	 * Returns the common paths between all elements starting at <code>rootElem</code>
	 * (i.e. the paths of all elements without the paths of the elements selected by the
	 * user)
	 * 
	 * Parameters:
	 *    rootElem:  root element of the property tile
	 *    elements:  selected elements
	 * 
	 * Returns:
	 *    the common paths 
	 */
	public static List getCommon( XSDComponent root, List elements)
	{
		if( root == null)
		{
			throw new PreconditionViolation( "parameter 'rootElem' must not be null");
		} // if

		if( elements == null || elements.size() == 0)
		{
			throw new PreconditionViolation( "parameter 'elements' must be a list with one element at least");
		} // if

		List result = new ArrayList();
		// containedElements[i] is the leaf of containedElementPaths[i]; both keep depth-first
		// order.
		List containedElementPaths = getElementPaths( root);
		List containedElements = getElements( containedElementPaths);
		int maxContainedElements = containedElements.size();
		int maxSelectedElements = elements.size();
        
		for( int i = 0; i < maxContainedElements; i++)
		{
			// Check if the element list starting at position i is identical to the list of selected elements
			int j;
			// Looks for the selected names as a consecutive run in that order, comparing local
			// names only; a run cut off by the end of the list fails the j check.
			for( j = 0; j < maxSelectedElements && i + j < maxContainedElements; j++)
			{
				if( !((XSDElementDeclaration)containedElements.get( i + j)).getName().equals( elements.get( j)))
				{
					break;
				}
			} // for

			if( j == maxSelectedElements)
			{
				// Subtract the current path from the path of the selected element
				SchemaPath elemPath = (SchemaPath)containedElementPaths.get( i);
				// Compares the first and last path of the matched run; a run of one compares a
				// path with itself. Null results are dropped.
				SchemaPath diff = elemPath.diff( (SchemaPath)containedElementPaths.get( i + maxSelectedElements - 1));				
				if (diff != null)
				{
					result.add( diff);
				} // if
			} // if
            
		} // for
		return result;
	}


	/**
	 * Returns the first path from <i>c</i> to the element declaration that has the name <i>name</i>
	 * and the namespace <i>uri</i>; <code>null</code> if there is none.
	 * 
	 */
	public static SchemaPath getElement( XSDComponent c, String uri, String name)
	{
		if( name == null)
		{
			throw new PreconditionViolation( "name of the child must be defined");
		}

		if( c == null)
		{
			throw new PreconditionViolation( "component must be defined");
		}

		// Returns the first match in depth-first order. getElement never returns null here, as
		// only element-ending paths are kept.
		List lst = getElementPaths( c);
		for( int i = 0, max = lst.size(); i < max; i++)
		{
			SchemaPath p = (SchemaPath)lst.get( i);
			XSDElementDeclaration e = p.getElement();
			// The namespace is compared with StringUtil.equals.
			if( e.getName().equals( name) && 
				StringUtil.equals( e.getTargetNamespace(), uri))
            {
                return p;
            }
		}
		
		return null;
	}


	/**
	 * Returns the element declarations under <code>c</code>. 
	 */
	public static List getElements( XSDComponent c)
	{
		List result = new ArrayList();
		List lst = getElementPaths( c);
		for( int i = 0, max = lst.size(); i < max; i++)
		{
			SchemaPath p = (SchemaPath)lst.get( i);
			XSDElementDeclaration e = p.getElement();
			if( e != null)
			{
				result.add( e);
			}
			else
			{
				// getElementPaths keeps only element-ending paths, so this fires only if that
				// filter is broken.
				throw new AssertionFailed();
			} // if
		} // for
		return result;
	}
    
    
	/**
	 * Returns the element declarations of the element paths.
	 */
	private static List getElements( List elementPaths)
	{
		// Takes precomputed paths so getCommon walks the tree only once.
		List result = new ArrayList();
		for( int i = 0, max = elementPaths.size(); i < max; i++)
		{
			SchemaPath p = (SchemaPath)elementPaths.get( i);
			XSDElementDeclaration e = p.getElement();
			if( e != null)
			{
				result.add( e);
			}
			else
			{
				throw new AssertionFailed();
			} // if
		} // for
		return result;
	}


	/**
	 * Returns the element paths for <code>c</code>, i.e. all paths that
	 * lead to an element or all leaf paths where the last component is an
	 * element. 
	 */
	public static List getElementPaths( XSDComponent c)
	{
		List lst = getLeafs( c);
		// filter paths that do not end with an element
		for( int i = lst.size() - 1; i >= 0; i--)
		{
			SchemaPath p = (SchemaPath)lst.get( i);
			if( !(p.get( p.size() - 1) instanceof XSDElementDeclaration))
			{
				lst.remove( i);
			} // if
		} // for
		return lst;
	}


	/**
	 * Creates a list of all leaf paths of <code>c</code>.
	 */
	public static List getLeafs( XSDComponent c)
	{
		// A fresh builder each call, since run accumulates into result and components.
		SchemaPathBuilder builder = new SchemaPathBuilder();
		builder.run( c);
		return builder.result;
	}

	private SchemaPathBuilder()
	{
		this.result = new ArrayList();
		this.components = new ArrayList();
	}


	/**
	 * Depth-first, in document order. Every wildcard, element or attribute is a leaf; an element's
	 * type is not entered, so paths end at the first element.
	 */
	public void run( XSDComponent c)
	{
		if( c == null)
		{
			throw new PreconditionViolation();
		} // if
		this.components.add( c);
		if( c instanceof XSDModelGroup)
		{
			runAll( (XSDModelGroup)c);
		}
		else if( c instanceof XSDParticle)
		{
			XSDParticle p = (XSDParticle)c;
			// Both the particle and its term end up in the path.
			run( p.getTerm());
		}
		else if( c instanceof XSDWildcard)
		{
			// Snapshots the stack, since components keeps changing as recursion continues.
			this.result.add( new SchemaPath( new ArrayList( this.components)));
		}
		else if( c instanceof XSDElementDeclaration)
		{
			this.result.add( new SchemaPath( new ArrayList( this.components)));
		}
		else if( c instanceof XSDAttributeDeclaration)
		{
			this.result.add( new SchemaPath( new ArrayList( this.components)));
		}
		else
		{
			throw new AssertionFailed( c.getClass().getName());
		}
		// Popping on the way out keeps components equal to the route to the current call.
		this.components.remove( this.components.size() - 1);
	}


	private void runAll( XSDModelGroup m)
	{
		List p = m.getParticles();
		for( int i = 0, max = p.size(); i < max; i++)
		{
			run( (XSDComponent)p.get( i));
		} // for
	}


	/* SchemaPaths */
	private List result;

	/* Current schema components that represent the path */
	private List components;

}
