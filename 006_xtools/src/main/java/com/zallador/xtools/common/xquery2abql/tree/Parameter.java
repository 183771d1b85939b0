package com.zallador.xtools.common.xquery2abql.tree;

import com.zallador.xtools.common.xquery2abql.visitor.Visitor;

/**
 * <code>Parameter</code> represents a parameter in a function definition.
 */
public class Parameter extends XQueryNode {
	private Variable var;
	private Datatype datatype;

	/**
	 * Constructs a <code>Parameter</code>.
	 * 
	 * @param var
	 *            The variable.
	 * @param datatype
	 *            A datatyp.
	 */
	public Parameter(Variable var, Datatype datatype) {
		// A parameter needs both a variable and a type; either null is rejected here, so the
		// getters never return null.
		if (var == null)
			throw new NullPointerException("The variable must not be null!");

		if (datatype == null)
			throw new NullPointerException("The type must not be null!");

		this.var = var;
		this.datatype = datatype;
	}

	public Variable getVariable() {
		return var;
	}

	public Datatype getType() {
		return datatype;
	}

	/**
	 * @see Visitable#acceptVisitor(Visitor)
	 */
	public void acceptVisitor(Visitor visitor) {
		visitor.visit(this);
	}

}
