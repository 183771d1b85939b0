package com.zallador.xtools.common.xquery2abql.tree;

import com.zallador.xtools.common.xquery2abql.visitor.Visitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <code>SortbyExpr</code> represents a sortby expression.
 */
public class SortbyExpr extends XQueryNode {
	private XQueryNode expr;
	private List sortSpecList;

	/**
	 * Constructs a <code>SortbyExpr</code>.
	 * 
	 * @param expr
	 *            An expression to sort.
	 */
	public SortbyExpr(XQueryNode expr) {
		if (expr == null)
			throw new NullPointerException("The expression must not be null!");

		this.expr = expr;
		// Starts empty; sort specifications keep the order add is called in, and getSortSpecList
		// returns them in that order.
		this.sortSpecList = new ArrayList();
	}

	/**
	 * Adds the specifier s.
	 * 
	 * @param s
	 *            The sort specifier to add.
	 */
	public void add(SortSpec s) {
		if (s == null)
			throw new NullPointerException(
					"The sort expression must not be null!");

		sortSpecList.add(s);
	}

	public XQueryNode getExpr() {
		return expr;
	}

	public List getSortSpecList() {
		// Read-only view of the live list; specifications added later show through it.
		return Collections.unmodifiableList(sortSpecList);
	}

	/**
	 * @see Visitable#acceptVisitor(Visitor)
	 */
	public void acceptVisitor(Visitor visitor) {
		visitor.visit(this);
	}

}
