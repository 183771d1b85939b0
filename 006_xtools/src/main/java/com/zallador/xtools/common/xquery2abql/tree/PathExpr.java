package com.zallador.xtools.common.xquery2abql.tree;

import com.zallador.xtools.common.xquery2abql.visitor.Visitor;

/**
 * <code>PathExpr</code> represents a XQuery path expression.
 */
public class PathExpr extends XQueryNode {
	/**
	 * Shared node with kind SLASH and no children; getExpr returns null and hasTwoChilds is false
	 * for it.
	 */
	public static final PathExpr SINGLE_SLASH = new PathExpr();

	public static final int SLASH = 1;

	public static final int DOUBLE_SLASH = 2;

	public static final int DEREFERENCE = 3;

	/**
	 * Stays 0 after the one-argument constructor, meaning no operator; otherwise SLASH,
	 * DOUBLE_SLASH or DEREFERENCE.
	 */
	private int kind;

	private XQueryNode leftExpr;

	private XQueryNode rightExpr;

	private PathExpr() {
		this.kind = SLASH;
	}

	/**
	 * Constructs a <code>PathExpr</code> without an operation.
	 * 
	 * @param rightExpr
	 *            The right expression.
	 */
	public PathExpr(XQueryNode rightExpr) {
		if (rightExpr == null)
			throw new NullPointerException(
					"The regular expression must not be null!");

		this.rightExpr = rightExpr;
	}

	/**
	 * Constructs a <code>PathExpr</code>.
	 * 
	 * @param kind
	 *            Kind of the operation. Must be one of the constants SLASH,
	 *            DOUBLE_SLASH or DEREFERENCE.
	 * @param rightExpr
	 *            The right expression.
	 */
	public PathExpr(int kind, XQueryNode rightExpr) {
		// The right expression is checked first, so a null one throws NullPointerException even
		// when the kind is also invalid.
		this(rightExpr);

		if (!(kind == SLASH || kind == DOUBLE_SLASH || kind == DEREFERENCE))
			throw new IllegalArgumentException(
					"The kind must be one of the constants!");

		this.kind = kind;
	}

	/**
	 * Constructs a <code>PathExpr</code>.
	 * 
	 * @param kind
	 *            Kind of the operation. Must be one of the constants SLASH,
	 *            DOUBLE_SLASH or DEREFERENCE.
	 * @param leftExpr
	 *            The left expression.
	 * @param rightExpr
	 *            The right expression.
	 */
	public PathExpr(int kind, XQueryNode leftExpr, XQueryNode rightExpr) {
		this(kind, rightExpr);

		if (leftExpr == null)
			throw new NullPointerException(
					"The left expression must not be null!");

		this.leftExpr = leftExpr;
	}

	public boolean hasTwoChilds() {
		return leftExpr != null;
	}

	public boolean hasOperator() {
		return kind > 0;
	}

	public int getKind() {
		return kind;
	}

	public XQueryNode getExpr() {
		return rightExpr;
	}

	public XQueryNode getLeftExpr() {
		// Only the three-argument constructor sets a left expression; check hasTwoChilds first or
		// this throws.
		if (!hasTwoChilds())
			throw new RuntimeException(
					"This path expression has no left expression!");

		return leftExpr;
	}

	public XQueryNode getRightExpr() {
		return rightExpr;
	}

	/**
	 * @see Visitable#acceptVisitor(Visitor)
	 */
	public void acceptVisitor(Visitor visitor) {
		visitor.visit(this);
	}

}
