package com.zallador.xtools.common.quilt2abql.tree;

import com.zallador.xtools.common.quilt2abql.visitor.Visitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * SortbyExpr: Expr sortby ( SortSpec[0..N] )
 */
public class SortbyExpr extends QuiltNode
{

	private QuiltNode expr;

	/**
	 * Starts empty and keeps the order specs were added, which is the order they are returned in;
	 * getSortSpecList gives a read-only view that reflects later additions.
	 */
	private List sortSpecList;

	/**
	 * Constructor
	 * 
	 * @param expr
	 * @exception NullPointerException if the expr parameter is null.
	 */
	public SortbyExpr(QuiltNode expr)
	{
		if (expr == null)
		{
			throw new NullPointerException("The expression must not be null!");
		}
		this.expr = expr;
		this.sortSpecList = new ArrayList();
	}

	/**
	 * Adds a new sort specifier
	 * 
	 * @param sortSpec
	 * @exception NullPointerException if the sortSpec parameter is null.
	 */
	public void add(SortSpec sortSpec)
	{
		// Null specs are rejected so the list holds only SortSpec objects.
		if (sortSpec == null)
		{
			throw new NullPointerException("The sort expression must not be null!");
		}
		sortSpecList.add(sortSpec);
	}

	/**
	 * Returns the expr of the sort by expression
	 * 
	 * @return QuiltNode
	 */
	public QuiltNode getExpr()
	{
		return expr;
	}

	/**
	 * Returns the list of sort specifier
	 * 
	 * The list may be empty if no sort specifier has been added.
	 * 
	 * @return List
	 */
	public List getSortSpecList()
	{
		// returns an unmodifiable list that may be empty
		return Collections.unmodifiableList(sortSpecList);
	}

	public void acceptVisitor(Visitor visitor)
	{
		visitor.visit(this);
	}

}
