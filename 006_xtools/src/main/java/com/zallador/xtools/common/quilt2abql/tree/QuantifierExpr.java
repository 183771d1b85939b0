package com.zallador.xtools.common.quilt2abql.tree;

import com.zallador.xtools.common.quilt2abql.visitor.Visitor;

/**
 * Either:
 * <UL>
 *    <LI>some $VariableName in QuerySource Satisfies Expr
 *  
 *    or:
 * 
 *    <LI>every $VariableName in QuerySource Satisfies Expr
 * </UL>
 */
public class QuantifierExpr extends QuiltNode
{

	/**
	 * Kinds start at 1; any other value, including 0, is rejected by the constructor.
	 */
	public static final int SOME = 1;
	public static final int EVERY = 2;

	private int kind;
	private Variable var;
	private QuiltNode inExpr;
	private QuiltNode satisfiesExpr;

	/**
	 * Constructor
	 * 
	 * @param kind
	 * @param var
	 * @param inExpr
	 * @param satisfiesExpr
	 * @exception IllegalArgumentException if the kind parameter is unknown.
	 * @exception NullPointerException if the var parameter is null.
	 * @exception NullPointerException if the inExpr parameter is null.
	 * @exception NullPointerException if the satisfiesExpr parameter is null.
	 */
	public QuantifierExpr(int kind, Variable var, QuiltNode inExpr, QuiltNode satisfiesExpr)
	{
		// Kind is checked before the operands, so an unknown kind throws IllegalArgumentException
		// even when operands are null.
		if (kind != SOME && kind != EVERY)
		{
			throw new IllegalArgumentException("The kind must be one of constants!");
		}
		if (var == null)
		{
			throw new NullPointerException("The variable must not be null!");
		}
		if (inExpr == null)
		{
			throw new NullPointerException("The in expression must not be null!");
		}
		if (satisfiesExpr == null)
		{
			throw new NullPointerException("The satisfies expression must not be null!");
		}
		// Fields are assigned only after every check passes, so every instance holds a valid kind
		// and three non-null parts.
		this.kind = kind;
		this.var = var;
		this.inExpr = inExpr;
		this.satisfiesExpr = satisfiesExpr;
	}

	/**
	 * Returns the kind of the quantifier
	 * 
	 * @return int
	 */
	public int getKind()
	{
		return kind;
	}

	/**
	 * Returns the variable
	 * 
	 * @return Variable
	 */
	public Variable getVariable()
	{
		return var;
	}

	/**
	 * Returns the in expression
	 * 
	 * @return QuiltNode
	 */
	public QuiltNode getInExpr()
	{
		return inExpr;
	}

	/**
	 * Returns the satisfies expression
	 * 
	 * @return QuiltNode
	 */
	public QuiltNode getSatisfiesExpr()
	{
		return satisfiesExpr;
	}

	public void acceptVisitor(Visitor visitor)
	{
		visitor.visit(this);
	}

}
