package com.zallador.xtools.common.quilt2abql.tree;

import com.zallador.xtools.common.quilt2abql.visitor.Visitor;

/**
 * SortSpec: Expr SortingModifier
 * 
 * SortingModifier: ascending | descending
 */
public class SortSpec extends QuiltNode
{

	/**
	 * No default direction: kind must be ASCENDING or DESCENDING, and 0 is rejected.
	 */
	public static final int ASCENDING = 1;
	public static final int DESCENDING = 2;

	private int kind;
	private QuiltNode expr;

	/**
	 * Constructor
	 * 
	 * @param kind
	 * @param expr
	 * @exception IllegalArgumentException if the kind parameter is unknown.
	 * @exception NullPointerException if the expr parameter is null.
	 */
	public SortSpec(int kind, QuiltNode expr)
	{
		// Kind is checked before expr, so a bad kind throws IllegalArgumentException even when
		// expr is null.
		if (kind != ASCENDING && kind != DESCENDING)
		{
			throw new IllegalArgumentException("The kind must be one of the constants!");
		}
		if (expr == null)
		{
			throw new NullPointerException("The expression must not be null!");
		}
		this.kind = kind;
		this.expr = expr;
	}

	/**
	 * Returns the kind of the sort specifier
	 * 
	 * @return int
	 */
	public int getKind()
	{
		return kind;
	}

	/**
	 * Returns the expr
	 * 
	 * @return QuiltNode
	 */
	public QuiltNode getExpr()
	{
		return expr;
	}

	public void acceptVisitor(Visitor visitor)
	{
		visitor.visit(this);
	}

}
