package com.zallador.xtools.common.quilt2abql.tree;

import com.zallador.xtools.common.quilt2abql.visitor.Visitor;

/**
 * StringLiteral: '[^&apos;]*'
 */
public class StringLiteral extends Literal
{

	private String value;

	/**
	 * Constructor
	 * 
	 * @param value
	 * @exception NullPointerException if the value parameter is null.
	 */
	public StringLiteral(String value)
	{
		// Only null is rejected; an empty string is a valid value and is stored as given.
		if (value == null)
		{
			throw new NullPointerException("The value must not be null!");
		}
		this.value = value;
	}

	/**
	 * Returns the value
	 * 
	 * @return String
	 */
	public String getValue()
	{
		return value;
	}

	public void acceptVisitor(Visitor visitor)
	{
		visitor.visit(this);
	}

}
