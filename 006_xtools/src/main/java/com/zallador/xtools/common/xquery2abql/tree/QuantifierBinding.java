package com.zallador.xtools.common.xquery2abql.tree;

import com.zallador.xtools.common.xquery2abql.visitor.Visitor;

/**
 * <code>QuantifierBinding</code> represents a binding clause in a quantified
 * expression.
 */
public class QuantifierBinding extends Binding {

	/**
	 * Constructs a <code>QuantifierBinding</code> object.
	 * 
	 * @param var
	 *            A variable.
	 * @param expr
	 *            An expression to assign.
	 */
	public QuantifierBinding(Variable var, XQueryNode expr) {
		// All state lives in Binding; the separate type lets acceptVisitor select the
		// QuantifierBinding overload.
		super(var, expr);
	}

	/**
	 * @see Visitable#acceptVisitor(Visitor)
	 */
	public void acceptVisitor(Visitor visitor) {
		visitor.visit(this);
	}

}
