package com.zallador.xtools.common.quilt2abql.tree;

import com.zallador.xtools.common.quilt2abql.visitor.Visitor;

/**
 * QName: NamePrefix:LocalPart
 */
public class QName extends QuiltNode
{

	/**
	 * Set only in the constructor; both are always non-null.
	 */
	private Identifier namePrefix;
	private Identifier localPart;

	/**
	 * Constructor
	 * 
	 * @param namePrefix
	 * @param localPart
	 * @exception NullPointerException if the namePrefix parameter is null.
	 * @exception NullPointerException if the localPart parameter is null.
	 */
	public QName(Identifier namePrefix, Identifier localPart)
	{
		// Both parts are required, so a name without a prefix cannot be built with this class;
		// namePrefix is checked first.
		if (namePrefix == null)
		{
			throw new NullPointerException("The namePrefix must not be null!");
		}
		if (localPart == null)
		{
			throw new NullPointerException("The localPart must not be null!");
		}
		this.namePrefix = namePrefix;
		this.localPart = localPart;
	}

	/**
	 * Returns the namePrefix
	 * 
	 * @return Identifier
	 */
	public Identifier getNamePrefix()
	{
		return namePrefix;
	}

	/**
	 * Returns the localPart
	 * 
	 * @return Identifier
	 */
	public Identifier getLocalPart()
	{
		return localPart;
	}

	public void acceptVisitor(Visitor visitor)
	{
		visitor.visit(this);
	}

}
