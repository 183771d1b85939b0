package com.zallador.xtools.common.quilt2abql.tree;

import com.zallador.xtools.common.quilt2abql.visitor.Visitor;

import java.util.ArrayList;
import java.util.List;

/**
 * PredicatedExpr: Expr[Predicate[0..n]]
 */
public class PredicatedExpr extends QuiltNode
{

	private QuiltNode expr;

	/**
	 * Starts empty and keeps predicates in the order added; only non-null Predicate objects are
	 * stored.
	 */
	private List predicates;

	/**
	 * Constructor
	 * 
	 * @param expr
	 * @exception NullPointerException if the expr parameter is null.
	 */
	public PredicatedExpr(QuiltNode expr)
	{
		if (expr == null)
		{
			throw new NullPointerException("The expression must not be null!");
		}
		this.expr = expr;
		this.predicates = new ArrayList();
	}

	/**
	 * Adds a new predicate
	 * 
	 * @param predicate
	 * @exception NullPointerException if the predicate parameter is null.
	 */
	public void add(Predicate predicate)
	{
		if (predicate == null)
		{
			throw new NullPointerException("The Predicate must not be null!");
		}
		predicates.add(predicate);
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

	/**
	 * Returns the predicate list.
	 * 
	 * The list is empty if no predicates are added.
	 * 
	 * @return List
	 */
	public List getPredicateList()
	{
		// Returns the list itself rather than a view, so predicates added later appear in it.
		return predicates;
	}

	public void acceptVisitor(Visitor visitor)
	{
		visitor.visit(this);
	}

}
