/*
 * Holds a typeswitch node: the expression being switched on, an ordered list of CaseExpr branches,
 * and a default branch made of a variable and a return expression. The constructor sets the
 * required parts, add appends branches in call order, and visitors read everything back through
 * the getters.
 */
package com.zallador.xtools.common.xquery2abql.tree;

import com.zallador.xtools.common.xquery2abql.visitor.Visitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TypeSwitch extends XQueryNode {
	private List caseExpr;
	private XQueryNode expr;
	private Variable var;
	private XQueryNode returnExpr;

	public TypeSwitch(XQueryNode expr, Variable var, XQueryNode returnExpr) {
		if (expr == null)
			throw new NullPointerException(
					"The switch expression must not be null!");

		if (var == null)
			throw new NullPointerException("The else variable must not be null!");

		if (returnExpr == null)
			throw new NullPointerException(
					"The return expression must not be null!");

		this.expr = expr;
		this.var = var;
		this.returnExpr = returnExpr;
		// Starts empty, so a switch with no cases is valid until add is called.
		caseExpr = new ArrayList();
	}

	public void add(CaseExpr c) {
		if (c == null)
			throw new NullPointerException("The case expr must not be null!");

		caseExpr.add(c);
	}

	public List getCaseExpr() {
		// A read-only view, so callers cannot bypass add's null check, yet later adds still show
		// through it.
		return Collections.unmodifiableList(caseExpr);
	}

	public XQueryNode getSwitchExpr() {
		return expr;
	}

	public XQueryNode getReturnExpr() {
		return returnExpr;
	}

	public Variable getElseVariable() {
		return var;
	}

	/**
	 * @see Visitable#acceptVisitor(Visitor)
	 */
	public void acceptVisitor(Visitor visitor) {
		visitor.visit(this);
	}

}
