package com.zallador.xtools.common.xquery2abql.tree;

import com.zallador.xtools.common.xquery2abql.visitor.Visitor;

import java.util.ArrayList;
import java.util.List;

/**
 * <code>PredicatedExpr</code> represents a predicated expression.
 */
public class PredicatedExpr extends XQueryNode {
	private XQueryNode expr;
	private List predicates;

	/**
	 * Constructs a <code>PredicatedExpr</code>.
	 * 
	 * @param expr
	 *            An expression to which the predicate should be applied.
	 */
	public PredicatedExpr(XQueryNode expr) {
		if (expr == null)
			throw new NullPointerException("The expression must not be null!");

		this.expr = expr;
		// Starts empty; predicates are kept in the order add is called.
		this.predicates = new ArrayList();
	}

	/**
	 * Constructs a <code>PredicatedExpr</code>.
	 * 
	 * @param expr
	 *            An expression to which the predicate should be applied.
	 * @param predicates
	 *            The list of <code>Predicate</code> objects.
	 */
	public PredicatedExpr(XQueryNode expr, List predicates) {
		if (expr == null)
			throw new NullPointerException("The expression must not be null!");

		this.expr = expr;
		// The given list is stored as passed, not copied, so changes by the caller show up here
		// and add writes into it.
		this.predicates = predicates;
	}

	/**
	 * Adds the predicate p.
	 * 
	 * @param p
	 *            A predicate.
	 */
	public void add(Predicate p) {
		if (p == null)
			throw new NullPointerException("The Predicate must not be null!");

		predicates.add(p);
	}

	public XQueryNode getExpr() {
		return expr;
	}

	public List getPredicateList() {
		// Returns the live list, not a read-only view, so changes made through it affect this
		// node.
		return predicates;
	}

	/**
	 * @see Visitable#acceptVisitor(Visitor)
	 */
	public void acceptVisitor(Visitor visitor) {
		visitor.visit(this);
	}

}
