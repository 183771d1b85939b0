package com.zallador.xtools.common.quilt2abql.tree;

import com.zallador.xtools.common.quilt2abql.visitor.Visitor;

/**
 * ParenExpr: ( Expr )
 */
public class ParenExpr extends QuiltNode
{

	/**
	 * Grouping is kept as its own node wrapping exactly one expression, which is never null.
	 */
	private QuiltNode expr;

	/**
	 * Constructor
	 * 
	 * @param expr
	 * @exception NullPointerException if the expr parameter is null.
	 */
	public ParenExpr(QuiltNode expr)
	{
		if (expr == null)
		{
			throw new NullPointerException("The expression must not be null!");
		}
		this.expr = expr;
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
