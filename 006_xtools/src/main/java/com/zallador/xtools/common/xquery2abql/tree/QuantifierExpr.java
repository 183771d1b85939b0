package com.zallador.xtools.common.xquery2abql.tree;

import com.zallador.xtools.common.xquery2abql.visitor.Visitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <code>QuantifierExpr</code> represents a quantified expression.
 */
public class QuantifierExpr extends XQueryNode {
	public static final int SOME = 1;

	public static final int EVERY = 2;

	private int kind;
	private List bindings;
	private XQueryNode satisfiesExpr;

	/**
	 * Constructs a <code>QuantifierExpr</code>.
	 * 
	 * @param kind
	 *            Kind of quantification. Must be one of the constants SOME or
	 *            EVERY.
	 */
	public QuantifierExpr(int kind, XQueryNode satisfiesExpr) {
		// Only SOME or EVERY are accepted, and the kind is checked before the satisfies
		// expression.
		if (!(kind == SOME || kind == EVERY))
			throw new IllegalArgumentException(
					"The kind must be one of constants!");

		if (satisfiesExpr == null)
			throw new NullPointerException(
					"The satisfies expression must not be null!");

		this.kind = kind;
		this.satisfiesExpr = satisfiesExpr;
		// Starts empty; bindings keep the order in which add is called.
		this.bindings = new ArrayList();
	}

	/**
	 * Adds the <code>QuantifierBinding</code> b.
	 * 
	 * @param b
	 *            A <code>QuantifierBinding</code> object.
	 */
	public void add(QuantifierBinding b) {
		if (b == null)
			throw new NullPointerException("The binding must not be null!");

		bindings.add(b);
	}

	public int getKind() {
		return kind;
	}

	/**
	 * Returns a unmodifiable list of <code>QuantifierBinding</code> objects.
	 * 
	 * @return A unmodifiable list.
	 */
	public List getBindings() {
		// Read-only view of the live list, so bindings added later are visible through it, but
		// callers cannot modify it.
		return Collections.unmodifiableList(bindings);
	}

	public XQueryNode getSatisfiesExpr() {
		return satisfiesExpr;
	}

	/**
	 * @see Visitable#acceptVisitor(Visitor)
	 */
	public void acceptVisitor(Visitor visitor) {
		visitor.visit(this);
	}

}
