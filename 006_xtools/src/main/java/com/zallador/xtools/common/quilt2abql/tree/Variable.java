package com.zallador.xtools.common.quilt2abql.tree;

import com.zallador.xtools.common.quilt2abql.visitor.Visitor;

/**
 * Variable: $Identifier
 */
public class Variable extends QuiltNode
{

	private String name;

	/**
	 * Constructor
	 * 
	 * @param name
	 * @exception NullPointerException if the name parameter is null.
	 */
	public Variable(String name)
	{
		// Only null is rejected; the name is not checked for emptiness or form and is stored as
		// given.
		if (name == null)
		{
			throw new NullPointerException("The name must not be null!");
		}
		this.name = name;
	}

	/**
	 * Returns the name
	 * 
	 * @return String
	 */
	public String getName()
	{
		return name;
	}

	public void acceptVisitor(Visitor visitor)
	{
		visitor.visit(this);
	}

}
