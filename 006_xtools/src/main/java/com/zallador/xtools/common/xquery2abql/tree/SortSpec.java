package com.zallador.xtools.common.xquery2abql.tree;

import com.zallador.xtools.common.xquery2abql.visitor.Visitor;

/**
 * <code>SortSpec</code> represents a sort specification in the order by
 * clause.
 */
public class SortSpec extends XQueryNode {
	public static final int ASCENDING = 1;

	public static final int DESCENDING = 2;

	private int kind;

	private XQueryNode expr;

	/**
	 * Constructs a <code>SortSpec</code>.
	 * 
	 * @param kind
	 *            Kind of ordering. Must be one of the constant ASCENDING or
	 *            DESCENDING.
	 * @param expr
	 *            An expression to sort.
	 */
	public SortSpec(int kind, XQueryNode expr) {
		// Only ASCENDING or DESCENDING are accepted; the kind is checked first, so an invalid kind
		// throws IllegalArgumentException even with a null expression.
		if (!(kind == ASCENDING || kind == DESCENDING))
			throw new IllegalArgumentException(
					"The kind must be one of the constants!");

		if (expr == null)
			throw new NullPointerException("The expression must not be null!");

		this.kind = kind;
		this.expr = expr;
	}

	public int getKind() {
		return kind;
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
