package com.zallador.xtools.xapplication.schema;

import com.zallador.xtools.xapplication.businessdocument.Namespaces;
import com.zallador.xtools.xapplication.common.AssertionFailed;
import com.zallador.xtools.xapplication.common.PreconditionViolation;
import com.zallador.xtools.xapplication.common.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.xsd.XSDAttributeDeclaration;
import org.eclipse.xsd.XSDAttributeUse;
import org.eclipse.xsd.XSDAttributeUseCategory;
import org.eclipse.xsd.XSDComponent;
import org.eclipse.xsd.XSDCompositor;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDNamedComponent;
import org.eclipse.xsd.XSDParticle;
import org.eclipse.xsd.XSDWildcard;

/**
 * Represents a path through the XML Schema component model hierarchy.
 */
public class SchemaPath
{

	/**
	 * Creates a new object.
	 * 
	 * @param components
	 *            components that specify the path
	 */
	public SchemaPath( List components)
	{
		// The list is kept as given, not copied, so push and pop here change the caller's list and
		// the caller's changes show in this path; use the copy constructor for an independent
		// path.
		this.components = components;
	}


	/**
	 * Copy constructor.
	 * 
	 * @param orig
	 *            the path that is copied
	 */
	public SchemaPath( SchemaPath orig)
	{
		// Copies the list so later push or pop on either path leaves the other unchanged; the
		// components themselves are shared.
		this( new ArrayList( orig.components));
	}


	/**
	 * @return the number of components of this path
	 */
	public int size()
	{
		return this.components.size();
	}


	/**
	 * @return the nth component of this path
	 */
	public XSDComponent get( int idx)
	{
		return (XSDComponent)this.components.get( idx);
	}


	public void push( XSDComponent c)
	{
		this.components.add( c);
	}


	public XSDComponent pop()
	{
		// Removes and returns the leaf; on an empty path the index is -1 and the list throws.
		return (XSDComponent)this.components.remove( this.components.size() - 1);
	}


	public XSDComponent peek()
	{
		return (XSDComponent)this.components.get( this.components.size() - 1);
	}
	
	public int indexOf( XSDComponent c)
	{
		return this.components.indexOf( c);
	}

	/**
	 * @return the last occurrence of the path
	 */
	public XSDParticle getLastParticle()
	{
		// Scans from the leaf toward the root so the particle nearest the leaf wins; null if the
		// path holds no particle.
		for( int i = this.components.size() - 1; i >= 0; i--)
		{
			XSDComponent c = (XSDComponent)this.components.get( i);
			if( c instanceof XSDParticle)
			{
				return (XSDParticle)c;
			} // if
		} // for
		return null;
	}


	/**
	 * @return the element declaration leaf of this path, if it is an element
	 *         declaration path; <code>null</code> otherwise
	 */
	public XSDElementDeclaration getElement()
	{
		// peek throws on an empty path rather than yielding null.
		XSDComponent c = peek();
		if( c instanceof XSDElementDeclaration)
		{
			return (XSDElementDeclaration)c;
		}
		return null;
	}


	/**
	 * @return the name of the last component
	 */
	public String getLeafName()
	{
		int count = size();

		// precondition check
		if (count == 0)
			throw new PreconditionViolation("path is empty");

		XSDComponent c = get( count - 1);
		if( c instanceof XSDNamedComponent)
		{
			return ((XSDNamedComponent)c).getName();
		}

		throw new PreconditionViolation( "not a named component:" + c.getClass().getName());
	}


	/**
	 * @return an array of indexes that point to the parent of the path's end
	 *         component; an index of -1 points to an occurrence component
	 */
	public int[] createIndexPath()
	{
		List indexPath = new ArrayList();
		// The leaf is skipped, as each model group step looks at its successor and the result
		// addresses the leaf's parent. Example: [group G, particle P, element E] with P second in
		// G and Schema.isOccurrence(P) true gives [1, -1].
		for( int i = 0, max = size() - 1; i < max; i++)
		{
			XSDComponent c = get( i);
			if( c instanceof XSDModelGroup)
			{
				XSDModelGroup m = (XSDModelGroup)c;
				int idx = m.getParticles().indexOf( get( i + 1));
				if( idx == -1)
				{
					// The next component must be one of the group's own particles, which holds for
					// paths built by descending the model.
					throw new AssertionFailed();
				}
				indexPath.add( new Integer( idx));
			}
			else if( c instanceof XSDParticle)
			{
				XSDParticle p = (XSDParticle)c;
				if( Schema.isOccurrence( p))
				{
					indexPath.add( new Integer( -1));
				}
			}
			else if( c instanceof XSDWildcard)
			{
				// nothing
			}
			else if( c instanceof XSDElementDeclaration)
			{
				// nothing
			}
            else if( c instanceof XSDAttributeDeclaration)
            {
                // nothing
            }

            else
			{
				throw new AssertionFailed( c.getClass().getName());
			} // if
		} // for
		int[] result = new int[indexPath.size()];
		for( int i = 0; i < result.length; i++)
		{
			result[i] = ((Integer)indexPath.get( i)).intValue();
		} // for

		return result;
	}


	/**
	 * Returns the difference between this path and another path.
	 * 
	 * @return the difference between the two paths; null if paths are identical
	 */
	public SchemaPath diff( SchemaPath op)
	{
		// A result of 0 or less yields null, so paths differing already at the first component
		// also give no diff.
		int diff = Util.indexOfDiff( this.components, op.components);
		if( diff <= 0)
		{
			// no diff or error
			return null;
		}
		List diffComponents = new ArrayList( this.components);
		// Keeps only the first diff components; e.g. diff 3 on a path of 5 keeps components 0 to
		// 2.
		while( diff < diffComponents.size())
		{
			diffComponents.remove( diff);
		} // while
		return new SchemaPath( diffComponents);
	}


	/**
	 * Returns the xpath of this schema path.
	 * 
	 * @param maxIdx
	 *            index until which the schema path contributes to the XPath
	 * 
	 * @param namespaces
	 *            mapping of URIs to namespaces (to generate the virtual
	 *            namespaces)
	 * @param relative
	 *            <tt>true</tt> if search starts at a 1:n edge (the result
	 *            contains a prefix ./);
	 *  
	 */
	public String getXPath( Namespaces namespaces, int maxIdx, boolean relative)
	{
		StringBuffer path = new StringBuffer();
		String lastElement = null;
		// Walks from maxIdx toward the root, prepending steps so the result reads root first. An
		// element step is held in lastElement until a particle above it is reached. Example: [E1,
		// G, P2, E2], all particles 1..1, maxIdx 3 gives "/e1/e2".
		for( int i = maxIdx; i >= 0; i--)
		{
			XSDComponent c = get( i);
			if( c instanceof XSDAttributeDeclaration)
			{
				// Attribute steps go straight into the path; they are not held like element steps.
				addToPath( "/@" + namespaces.getName( (XSDAttributeDeclaration)c), path);
			}
			else if( c instanceof XSDElementDeclaration)
			{
				lastElement = "/" + namespaces.getName( (XSDElementDeclaration)c);
			}
			else if( c instanceof XSDParticle)
			{
				XSDParticle p = (XSDParticle)c;
				// In relative mode the first optional or repeating particle ends the walk, and the
				// element below it becomes "."; e.g. [E1, G, P2 maxOccurs 3, E2, A] gives "./@a".
				if (p.getMaxOccurs() != 1 || p.getMinOccurs() != 1)
				{
					if (relative)
					{
						lastElement = ".";
						// conclude path creation
						break;
					}
				}
				addToPath( lastElement, path);
				lastElement = null;
			} // if
		} // for
		addToPath( lastElement, path);
		return path.toString();
	}


	/**
	 * Returns the structure path of this path.
	 */
	public String getStructurePath()
	{
		StringBuffer result = new StringBuffer();

		// Walks upward from the leaf; term is always the component one level below c. Throws on an
		// empty path.
		int idx = size() - 1;
		XSDComponent term = get( idx);
		for( idx--; idx >= 0; idx--)
		{
			XSDComponent c = get( idx);
			if( c instanceof XSDElementDeclaration)
			{
				// An optional particle directly below the element yields "xapp:occ(1)" in place of
				// a normal step.
				if( term instanceof XSDParticle && Schema.isOptional( (XSDParticle)term))
				{
					result.insert( 0, "xapp:occ(1)" + (result.length() > 0 ? "/" : ""));
				}
				else if( result.length() > 0)
				{
					addToPath( c, term, result);
				}
				break;
			}
			else if( c instanceof XSDParticle)
			{
				XSDParticle p = (XSDParticle)c;
				if( p.getMaxOccurs() != 1 || p.getMinOccurs() != 1)
				{
					// An optional or repeating particle ends the walk without adding a step.
					break;
				}
			}
			else if( c instanceof XSDModelGroup)
			{
				// The group adds a step for its child, then becomes the child for the next level
				// up.
				addToPath( c, term, result);
				term = c;
			}
		} // for
		// null, not an empty string, when no step was added.
		return result.length() > 0 ? result.toString() : null;
	}


	/**
	 * Returns if the path was between an optional and an element declaration.
	 * 
	 * @param i
	 *            the start point
	 * @return true if the path from i until the next element declaration
	 *         contains an optional particle; false otherwise
	 */
	public boolean hasOptionalContext( int i)
	{

		// precondition check
		if (i >= size())
			throw new PreconditionViolation( "index " + i + " out of range [0.." + (size() - 1) + "]");

		// Checks i itself first, then goes toward the root, stopping at the nearest element
		// declaration. Only minOccurs 0 with maxOccurs 1 counts; repeating particles do not. A
		// negative i returns false.
		for( ; i >= 0; i--)
		{
			XSDComponent c = get( i);
			if( c instanceof XSDElementDeclaration)
			{
				break;
			}
			if( c instanceof XSDParticle && ((XSDParticle)c).getMaxOccurs() == 1 && ((XSDParticle)c).getMinOccurs() == 0)
			{
				return true;
			}
		} // for
		return false;
	}

	/**
	 * Returns if the path ends with an optional attribute declaration.
	 * 
	 */
	public boolean isOptionalAttribute() 
	{
		XSDComponent c = get( size() - 1);
		if( c instanceof XSDAttributeDeclaration)
		{
			XSDAttributeDeclaration attr = (XSDAttributeDeclaration)c;

			// Looks upward for the nearest element declaration, whose type holds the attribute
			// uses.
			for( int i = size() - 2; i >= 0; i--)
			{
				c = get( i);
				if( get(i) instanceof XSDElementDeclaration)
				{
					break;
				}
			} // for

			XSDElementDeclaration e = (XSDElementDeclaration)c;
			Iterator it = Schema.getAttributeUses( e.getTypeDefinition()).iterator();
			while( it.hasNext())
			{
				XSDAttributeUse use = (XSDAttributeUse)it.next();
				// Matches by identity; false when no use of the type refers to this declaration.
				if( use.getAttributeDeclaration() == attr)
				{
					return use.getUse() == XSDAttributeUseCategory.OPTIONAL_LITERAL;
				}
			} // while
		}
		return false;
	}

	/**
	 * Prepends the given step to the path unless it is null.
	 */
	private static void addToPath( String element, StringBuffer path)
	{
		if( element != null)
		{
			path.insert( 0, element);
		}
	}


	private static void addToPath( XSDComponent parent, XSDComponent child, StringBuffer path)
	{
		if (child == null)
			return;
		
		String fragment;
		if( child instanceof XSDModelGroup)
		{
			// "/" is added only when a later step already exists, so the result never ends in a
			// slash; e.g. "xapp:occ(2)" becomes "xapp:child(1)/xapp:occ(2)".
			fragment = "xapp:child(" + getIndex( parent, child) + ")" + (path.length() > 0 ? "/" : "");
		}
		else if( child instanceof XSDParticle)
		{
			fragment = "xapp:occ(" + getIndex( parent, child) + ")" + (path.length() > 0 ? "/" : "");
		}
		else
		{
			throw new AssertionFailed( "unexpected term : " + (child != null ? child.getClass().getName() : "null"));
		}
		path.insert( 0, fragment);
	}


	private static int getIndex( XSDComponent parent, XSDComponent child)
	{
		// Indexes are 1-based. Inside a choice every child counts as 1.
		int result = 1;
		if( parent instanceof XSDModelGroup && ((XSDModelGroup)parent).getCompositor() == XSDCompositor.CHOICE_LITERAL)
		{
			// no occurrences to count for choice components
			return result;
		}
		if( parent instanceof XSDModelGroup)
		{
			List particles = ((XSDModelGroup)parent).getParticles();
			for( Iterator it = particles.iterator(); it.hasNext();)
			{
				XSDParticle nextNode = (XSDParticle)it.next();

				if( child instanceof XSDParticle)
				{
					if( nextNode == child)
					{
						break;
					}
					else
					{
						// For a particle child, only preceding particles that are not exactly 1..1
						// are counted; e.g. particles [A 1..1, B 0..1, C 0..n] with child C give
						// 2.
						if( nextNode.getMinOccurs() == 1 && nextNode.getMaxOccurs() == 1)
						{
							continue;
						}
					} // if
				}
				else
				{
					if( nextNode.getTerm() == child)
					{
						break;
					} // if
				}
				result++;
			} // for
		}
		else if( parent instanceof XSDParticle)
		{
			// A particle parent must be exactly 0..1; anything else throws.
			if( ((XSDParticle)parent).getMinOccurs() != 0 || ((XSDParticle)parent).getMaxOccurs() != 1)
			{
				throw new PreconditionViolation( "particles must be optionals");
			}
			result = 1;
		}
		else if( parent instanceof XSDElementDeclaration)
		{
			result = 1;
		}
		else
		{
			throw new PreconditionViolation( "unsupported schema component " + (parent != null ? parent.getClass().getName() : "null"));
		} // if
		return result;
	}

	private final List/* XSDComponent */components;
}
