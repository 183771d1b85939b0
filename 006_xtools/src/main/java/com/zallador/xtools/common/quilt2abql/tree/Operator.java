package com.zallador.xtools.common.quilt2abql.tree;

import com.zallador.xtools.common.quilt2abql.visitor.Visitor;

/**
 * Either:
 * <UL>
 *   <LI>E Operator E
 *
 *   or:
 *
 *   <LI>Operator E
 * </UL>
 */
public class Operator extends QuiltNode
{

	/**
	 * Codes run without gaps from 1 to 20; the constructor range check depends on this, so a new
	 * code needs its bound raised.
	 */
	public static final int OR      = 1;
	public static final int AND     = 2;
	public static final int NOT     = 3;
	public static final int FILTER  = 4;
	public static final int UNION   = 5;
	public static final int INTERSECT = 6;
	public static final int EXCEPT  = 7;
	public static final int BEFORE  = 8;
	public static final int AFTER   = 9;
	public static final int EQUALS  = 10;
	public static final int LESS_THAN = 11;
	public static final int LESS_THAN_EQUALS = 12;
	public static final int GREATER_THAN = 13;
	public static final int GREATER_THAN_EQUALS = 14;
	public static final int NOT_EQUALS = 15;
	public static final int PLUS  = 16;
	public static final int MINUS = 17;
	public static final int MUL   = 18;
	public static final int DIV   = 19;
	public static final int MOD   = 20;

	private int op;

	private QuiltNode leftExpr;
	private QuiltNode rightExpr;

	/**
	 * Constructor
	 * 
	 * Trivial values are set for the non-mandatory childs.
	 * 
	 * @param op
	 * @param rightExpr
	 * @exception IllegalArgumentException if the operator parameter is unknown.
	 * @exception NullPointerException if the rightExpr parameter is null. 
	 */
	public Operator(int op, QuiltNode rightExpr)
	{
		// Rejects anything outside the constants, e.g. 0 or 21, before any field is set.
		if (op < 1 || op > 20)
		{
			throw new IllegalArgumentException("The operator must be one of the operator constants!");
		}
		if (rightExpr == null)
		{
			throw new NullPointerException("The right expression must not be null!");
		}
		this.op = op;
		this.rightExpr = rightExpr;
	}

	/**
	 * Constructor
	 * 
	 * The leftExpr may only be null for the singular operators NOT, PLUS and MINUS.
	 * 
	 * @param op
	 * @param leftExpr
	 * @param rightExpr
	 * @exception IllegalArgumentException if the operator parameter is unknown.
	 * @exception NullPointerException if the rightExpr parameter is null.
	 * @exception NullPointerException if the leftExpr parameter is null and the operator needs two operands.
	 */
	public Operator(int op, QuiltNode leftExpr, QuiltNode rightExpr)
	{
		// Validates op and the right operand first, so a bad op throws IllegalArgumentException
		// even when leftExpr is also null.
		this(op, rightExpr);
		// Only NOT, PLUS and MINUS may omit the left operand, e.g. -x as Operator(MINUS, null, x).
		if (leftExpr == null && op != NOT && op != PLUS && op != MINUS)
		{
			throw new NullPointerException("The left expression must not be null for this operation!");
		}
		this.leftExpr = leftExpr;
	}

	/**
	 * Returns the operator
	 * 
	 * @return int
	 */
	public int getOperator()
	{
		return op;
	}

	/**
	 * Returns the leftExpr
	 * 
	 * @return QuiltNode
	 */
	public QuiltNode getLeftExpr()
	{
		return leftExpr;
	}

	/**
	 * Returns the rightExpr
	 * 
	 * @return QuiltNode
	 */
	public QuiltNode getRightExpr()
	{
		return rightExpr;
	}

	/**
	 * Returns true if the operation must process two expressions.
	 * 
	 * If one of the singular operators is given the result is false.
	 * 
	 * @return boolean
	 */
	public boolean hasTwoChilds()
	{
		// Depends on whether a left operand was stored, not on the operator, so NOT given a left
		// operand reports two.
		return (leftExpr != null);
	}

	public void acceptVisitor(Visitor visitor)
	{
		visitor.visit(this);
	}

}
