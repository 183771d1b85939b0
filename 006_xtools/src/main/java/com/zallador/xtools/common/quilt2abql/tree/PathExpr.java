package com.zallador.xtools.common.quilt2abql.tree;

import com.zallador.xtools.common.quilt2abql.visitor.Visitor;

/**
 * Either:
 * <UL>
 *    <LI>Expr / Expr
 *    
 *    or: 
 *    
 *    <LI>Expr // Expr
 *    
 *    or:
 *    
 *    <LI>/ Expr
 *    
 *    or: 
 *    
 *    <LI>// Expr
 *    
 *    or:
 *    
 *    <LI>Expr
 * </UL>
 */
public class PathExpr extends QuiltNode
{

	/**
	 * Kinds start at 1 so that 0, left by the one-argument constructor, means no slash operator.
	 */
	public static final int SLASH = 1;
	public static final int DOUBLE_SLASH = 2;

	/**
	 * Zero when no operator was given; otherwise SLASH or DOUBLE_SLASH.
	 */
	private int kind;
	private QuiltNode leftExpr;
	private QuiltNode rightExpr;

	/**
	 * Constructor
	 * 
	 * In the case of a relative path like <code>child::location</code>.
	 * 
	 * @param rightExpr
	 * @exception NullPointerException if the rightExpr parameter is null.
	 */
	public PathExpr(QuiltNode rightExpr)
	{
		if (rightExpr == null)
		{
			throw new NullPointerException("The regular expression must not be null!");
		}
		this.rightExpr = rightExpr;
	}

	/**
	 * Constructor
	 * 
	 * In the case of a global path like <code>/location</code>.
	 * 
	 * @param kind
	 * @param rightExpr
	 * @exception IllegalArgumentException if the kind parameter is unknown.
	 * @exception NullPointerException if the rightExpr parameter is null.
	 */
	public PathExpr(int kind, QuiltNode rightExpr)
	{
		// Checks rightExpr before kind, so a null right operand throws NullPointerException even
		// with an unknown kind.
		this(rightExpr);
		if (kind != SLASH && kind != DOUBLE_SLASH)
		{
			throw new IllegalArgumentException("The kind must be one of the constants!");
		}
		this.kind = kind;
	}

	/**
	 * Constructor
	 * 
	 * In the case of a line of relative paths like <code>..10../../.location/child::location</code>.
	*
	* @param kind
	* @param leftExpr
	* @param rightExpr
	* @exception IllegalArgumentException if the kind parameter is unknown.
	* @exception NullPointerException if the leftExpr parameter is null.
	* @exception NullPointerException if the rightExpr parameter is null.
	 */
	public PathExpr(int kind, QuiltNode leftExpr, QuiltNode rightExpr)
	{
		// Reuses the kind and right checks first; the left operand is checked last.
		this(kind, rightExpr);
		if (leftExpr == null)
		{
			throw new NullPointerException("The left expression must not be null!");
		}
		this.leftExpr = leftExpr;
	}

	/**
	 * Returns true if the path expression has a left expression
	 * 
	 * @return boolean
	 */
	public boolean hasTwoChilds()
	{
		return (leftExpr != null);
	}

	/**
	 * Returns true if the path expression has an operator
	 * 
	 * @return boolean
	 */
	public boolean hasOperator()
	{
		// True for both constructors taking a kind; false only for the one-argument form.
		return (kind > 0);
	}

	/**
	 * Returns the kind
	 * 
	 * If an operator is used the kind is SLASH or DOUBLE_SLASH.
	 * 
	 * @return int
	 */
	public int getKind()
	{
		return kind;
	}

	/**
	 * Returns the rightExpr
	 * 
	 * @return QuiltNode
	 */
	public QuiltNode getExpr()
	{
		// Same field as getRightExpr.
		return rightExpr;
	}

	/**
	 * Returns the left expression.
	 * 
	 * Is only available if the path expr has two childs.
	 * 
	 * @return QuiltNode
	 * @exception RuntimeException if this path expression has only one child.
	 */
	public QuiltNode getLeftExpr()
	{
		// Only the three-argument form stores a left operand; other paths throw here instead of
		// returning null.
		if (!hasTwoChilds())
		{
			throw new RuntimeException("This path expression has no left expression!");
		}
		return leftExpr;
	}

	/**
	 * Returns the right expression
	 * 
	 * @return QuiltNode
	 */
	public QuiltNode getRightExpr()
	{
		return rightExpr;
	}

	public void acceptVisitor(Visitor visitor)
	{
		visitor.visit(this);
	}

}
