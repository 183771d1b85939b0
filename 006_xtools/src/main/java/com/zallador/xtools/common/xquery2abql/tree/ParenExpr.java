package com.zallador.xtools.common.xquery2abql.tree;

import com.zallador.xtools.common.xquery2abql.visitor.Visitor;

/**
 * <code>ParenExpr</code> represents an expression that is enclosed in
 * parentheses.
 */
public class ParenExpr extends XQueryNode {
	private XQueryNode expr;

	/**
	 * Constructs a <code>ParenExpr</code>.
	 * 
	 * @param expr
	 *            An expression to set into the parentheses.
	 */
	public ParenExpr(XQueryNode expr) {
		// The enclosed expression is required, so getExpr never returns null for a ParenExpr.
		if (expr == null)
			throw new NullPointerException("The expression must not be null!");

		this.expr = expr;
	}

	public XQueryNode getExpr() {
		return expr;
	}

	/**
	 * @see Visitable#acceptVisitor(Visitor)
	 */
	public void acceptVisitor(Visitor visitor) {
		visitor.visit(this);
	}

}
