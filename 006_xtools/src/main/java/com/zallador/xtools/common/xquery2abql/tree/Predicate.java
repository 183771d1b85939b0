package com.zallador.xtools.common.xquery2abql.tree;

import com.zallador.xtools.common.xquery2abql.visitor.Visitor;

/**
 * <code>Predicate</code> represents a predicate in a predicated expression.
 */
public class Predicate extends XQueryNode {
	/**
	 * Holds the single expression, or the start of a range when toExpr is set; getExpr and
	 * getRangeExpr both return it.
	 */
	private XQueryNode rangeOrSingleExpr;
	/**
	 * Null unless the two-argument constructor was used; isRangeExpr tests exactly this.
	 */
	private XQueryNode toExpr;

	/**
	 * Constructs a <code>Predicate</code>.
	 * 
	 * @param rangeOrSingleExpr
	 *            A expression that returns a boolean value.
	 */
	public Predicate(XQueryNode rangeOrSingleExpr) {
		if (rangeOrSingleExpr == null)
			throw new NullPointerException("The expression must not be null!");

		this.rangeOrSingleExpr = rangeOrSingleExpr;
	}

	/**
	 * Constructs a <code>Predicate</code>.
	 * 
	 * @param rangeOrSingleExpr
	 *            A single or range expression.
	 * @param toExpr
	 *            An expression that returns a number.
	 */
	public Predicate(XQueryNode rangeOrSingleExpr, XQueryNode toExpr) {
		if (rangeOrSingleExpr == null)
			throw new NullPointerException(
					"The range expression must not be null!");

		if (toExpr == null)
			throw new NullPointerException("The to expression must not be null!");

		this.rangeOrSingleExpr = rangeOrSingleExpr;
		this.toExpr = toExpr;
	}

	public XQueryNode getExpr() {
		return rangeOrSingleExpr;
	}

	public XQueryNode getRangeExpr() {
		return rangeOrSingleExpr;
	}

	public XQueryNode getToExpr() {
		// Only range predicates have an end expression; call isRangeExpr first or this throws.
		if (!isRangeExpr())
			throw new RuntimeException(
					"This predicate is no range expression!");

		return toExpr;
	}

	public boolean isRangeExpr() {
		return toExpr != null;
	}

	/**
	 * @see Visitable#acceptVisitor(Visitor)
	 */
	public void acceptVisitor(Visitor visitor) {
		visitor.visit(this);
	}

}
