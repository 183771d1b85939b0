package com.zallador.xtools.common.quilt2abql.tree;

import com.zallador.xtools.common.quilt2abql.visitor.Visitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * QuiltQuery: QueryPrologDecl XmlDocType QueryBodyDecl
 * 
 * QueryBodyDecl: NSDecl* FunctionDefn* Expr
 * 
 */
public class QuiltQuery extends QuiltNode
{

	private QuiltNode expr;

	/**
	 * Both lists start empty and keep insertion order; the getters return read-only views, so
	 * later additions still show up and callers cannot add.
	 */
	private List namespaceDeclList;
	private List functionDefnList;

	/**
	 * Constructor
	 * 
	 * @param expr
	 * @exception NullPointerException if the expr parameter is null.
	 */
	public QuiltQuery(QuiltNode expr)
	{
		// The main expression is the only mandatory part of a query.
		if (expr == null)
		{
			throw new NullPointerException("The expression must not be null!");
		}
		this.expr = expr;
		// The lists are created here so the getters never return null, even for a query with only
		// an expression.
		this.namespaceDeclList = new ArrayList();
		this.functionDefnList = new ArrayList();
	}

	/**
	 * Adds a new namespace declaration
	 * 
	 * @param namespaceDecl
	 * @exception NullPointerException if the namespaceDecl parameter is null.
	 */
	public void add(NamespaceDecl namespaceDecl)
	{
		if (namespaceDecl == null)
		{
			throw new NullPointerException("The namespace declaration must not be null!");
		}
		namespaceDeclList.add(namespaceDecl);
	}

	/**
	 * Adds a new function definition
	 * 
	 * @param functionDefn
	 * @exception NullPointerException if the functionDefn parameter is null.
	 */
	public void add(FunctionDefn functionDefn)
	{
		if (functionDefn == null)
		{
			throw new NullPointerException("The function definition must not be null!");
		}
		functionDefnList.add(functionDefn);
	}

	/**
	 * Returns the namespaceDeclList
	 * 
	 * @return List
	 */
	public List getNamespaceDeclList()
	{
		// returns an unmodifiable list that may be empty
		return Collections.unmodifiableList(namespaceDeclList);
	}

	/**
	 * Returns the functionDefnList
	 * 
	 * @return List
	 */
	public List getFunctionDefnList()
	{
		// returns an unmodifiable list that may be empty
		return Collections.unmodifiableList(functionDefnList);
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
