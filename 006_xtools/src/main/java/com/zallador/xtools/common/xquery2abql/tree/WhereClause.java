package com.zallador.xtools.common.xquery2abql.tree;

import com.zallador.xtools.common.xquery2abql.visitor.Visitor;

/**
 * <code>WhereClause</code> represents a where clause of a XQuery query.
 */
public class WhereClause extends XQueryNode {
	private XQueryNode expr;

	/**
	 * Constructs a <code>WhereClause</code>.
	 * 
	 * @param expr
	 *            A boolean returning expression.
	 */
	public WhereClause(XQueryNode expr) {
		// The condition is required, so getExpr never returns null for a WhereClause.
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
