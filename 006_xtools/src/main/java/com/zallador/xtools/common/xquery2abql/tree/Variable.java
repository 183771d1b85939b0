package com.zallador.xtools.common.xquery2abql.tree;

import com.zallador.xtools.common.xquery2abql.visitor.Visitor;

/**
 * <code>Variable</code> represents a variable.
 */
public class Variable extends XQueryNode {
	private String name;

	/**
	 * Constructs a <code>Variable</code>.
	 * 
	 * @param name
	 *            The name of the variable.
	 */
	public Variable(String name) {
		// The name is stored as given; only null is rejected, so getName never returns null.
		if (name == null)
			throw new NullPointerException("The name must not be null!");

		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * @see Visitable#acceptVisitor(Visitor)
	 */
	public void acceptVisitor(Visitor visitor) {
		visitor.visit(this);
	}

}
