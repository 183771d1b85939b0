package com.zallador.xtools.common.quilt2abql.tree;

import com.zallador.xtools.common.quilt2abql.visitor.Visitor;

/**
 * Parameter: $Variable as Datatype
 */
public class Parameter extends QuiltNode
{

	/**
	 * Fields are set once in the constructor and never changed.
	 */
	private Variable var;
	private Datatype datatype;

	/**
	 * Constructor
	 * 
	 * @param var
	 * @param datatype
	 * @exception NullPointerException if the var parameter is null.
	 * @exception NullPointerException if the datatype parameter is null.
	 */
	public Parameter(Variable var, Datatype datatype)
	{
		// Both parts are required; they are checked in order, so a call with both null reports the
		// variable.
		if (var == null)
		{
			throw new NullPointerException("The variable must not be null!");
		}
		if (datatype == null)
		{
			throw new NullPointerException("The type must not be null!");
		}
		this.var = var;
		this.datatype = datatype;
	}

	/**
	 * Returns the variable
	 * 
	 * @return Variable
	 */
	public Variable getVariable()
	{
		return var;
	}

	/**
	 * Returns the datatype
	 * 
	 * @return Datatype
	 */
	public Datatype getType()
	{
		return datatype;
	}

	public void acceptVisitor(Visitor visitor)
	{
		visitor.visit(this);
	}

}
