package com.zallador.xtools.common.quilt2abql.tree;

import com.zallador.xtools.common.quilt2abql.visitor.Visitor;

/**
 * Predicate: 
 * <UL>
 *  <LI>Expr to Expr
 * 
 *  or:
 *  
 *  <LI>Expr
 * </UL>
 */
public class Predicate extends QuiltNode
{

	/**
	 * Holds the single expression or the range start; getExpr and getRangeExpr both return it
	 * whatever the form.
	 */
	private QuiltNode rangeOrSingleExpr;
	/**
	 * Null exactly when built with one argument; isRangeExpr depends on this.
	 */
	private QuiltNode toExpr;

	/**
	 * Constructor
	 * 
	 * In case of a single predicate like a selection.
	 * 
	 * @param rangeOrSingleExpr
	 * @exception NullPointerException if the rangeOrSingleExpr parameter is null.
	 */
	public Predicate(QuiltNode rangeOrSingleExpr)
	{
		if (rangeOrSingleExpr == null)
		{
			throw new NullPointerException("The expression must not be null!");
		}
		this.rangeOrSingleExpr = rangeOrSingleExpr;
	}

	/**
	 * Constructor
	 * 
	 * Range predicate like firstname to lastname.
	 * 
	 * @param rangeOrSingleExpr
	 * @param toExpr
	 * @exception NullPointerException if the rangeOrSingleExpr parameter is null.
	 * @exception NullPointerException if the toExpr parameter is null.
	 */
	public Predicate(QuiltNode rangeOrSingleExpr, QuiltNode toExpr)
	{
		// Both ends are required, so a range always has a start and an end.
		if (rangeOrSingleExpr == null)
		{
			throw new NullPointerException("The range expression must not be null!");
		}
		if (toExpr == null)
		{
			throw new NullPointerException("The to expression must not be null!");
		}
		this.rangeOrSingleExpr = rangeOrSingleExpr;
		this.toExpr = toExpr;
	}

	/**
	 * Returns the expr
	 * 
	 * Is only allowed if no two childs are given.
	 * 
	 * @return QuiltNode
	 */
	public QuiltNode getExpr()
	{
		return rangeOrSingleExpr;
	}

	/**
	 * Returns the range expr
	 * 
	 * Is only allowed if two childs are given.
	 * 
	 * @return QuiltNode
	 */
	public QuiltNode getRangeExpr()
	{
		return rangeOrSingleExpr;
	}

	/**
	 * Returns the to expr
	 * 
	 * Is only allowed if two childs are given.
	 * 
	 * @return QuiltNode
	 * @exception RuntimeException if the predicate is a single predicate.
	 */
	public QuiltNode getToExpr()
	{
		// Unlike getExpr and getRangeExpr, this getter enforces its form and throws for a single
		// predicate.
		if (!isRangeExpr())
		{
			throw new RuntimeException("This predicate is no range expression!");
		}
		return toExpr;
	}

	/**
	 * Returns true if the predicate is a range expression
	 * 
	 * @return boolean
	 */
	public boolean isRangeExpr()
	{
		return (toExpr != null);
	}

	public void acceptVisitor(Visitor visitor)
	{
		visitor.visit(this);
	}

}
