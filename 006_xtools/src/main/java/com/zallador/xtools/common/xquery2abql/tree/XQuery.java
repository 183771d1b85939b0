package com.zallador.xtools.common.xquery2abql.tree;

import com.zallador.xtools.common.xquery2abql.visitor.Visitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <code>XQuery</code> represents a XQuery query.
 */
public class XQuery extends XQueryNode {
	/**
	 * Set once a declaration without an identifier, the default namespace, has been added; a
	 * second one is then refused.
	 */
	private boolean hasDefaultNamespace;
	private List importDeclList;
	private List schemaDeclList;
	private List namespaceDeclList;
	private List functionDefnList;
	private XQueryNode expr;

	/**
	 * Constructs a <code>XQuery</code>.
	 * 
	 * @param expr
	 *            The query expression.
	 */
	public XQuery(XQueryNode expr) {
		if (expr == null)
			throw new NullPointerException("The expression must not be null!");

		this.expr = expr;

		// All declaration lists start empty and keep the order in which add is called.
		importDeclList = new ArrayList();
		schemaDeclList = new ArrayList();
		namespaceDeclList = new ArrayList();
		functionDefnList = new ArrayList();
	}

	/**
	 * Adds the ImportDecl id.
	 * 
	 * @param id
	 *            The declaration to add.
	 */
	public void add(ImportDecl id) {
		if (id == null)
			throw new NullPointerException(
					"The import declaration must not be null!");

		importDeclList.add(id);
	}

	/**
	 * Adds the SchemaDecl d.
	 * 
	 * @param d
	 *            The declaration to add.
	 */
	public void add(SchemaDecl d) {
		if (d == null)
			throw new NullPointerException(
					"The schema declaration must not be null!");

		schemaDeclList.add(d);
	}

	/**
	 * Adds the NamespaceDecl d.
	 * 
	 * @param d
	 *            The declaration to add.
	 */
	public void add(NamespaceDecl d) {
		if (d == null)
			throw new NullPointerException(
					"The namespace declaration must not be null!");

		// A declaration with no identifier counts as the default namespace; only one is allowed,
		// and a second throws before anything is added to the list.
		if (d.getIdentifier() == null) {
			if (hasDefaultNamespace)
				throw new IllegalArgumentException(
						"A default namespace is already added!");

			hasDefaultNamespace = true;
		}

		namespaceDeclList.add(d);
	}

	/**
	 * Adds the FunctionDefn f.
	 * 
	 * @param f
	 *            The function definition to add.
	 */
	public void add(FunctionDefn f) {
		if (f == null)
			throw new NullPointerException(
					"The function definition must not be null!");

		functionDefnList.add(f);
	}

	/**
	 * Returns a unmodifiable list of <code>ImportDecl</code> objects.
	 * 
	 * @return A unmodifiable list.
	 */
	public List getImportDeclList() {
		// Read-only view of the live list; declarations added later show through it.
		return Collections.unmodifiableList(importDeclList);
	}

	/**
	 * Returns a unmodifiable list of <code>SchemaDecl</code> objects.
	 * 
	 * @return A unmodifiable list.
	 */
	public List getSchemaDeclList() {
		return Collections.unmodifiableList(schemaDeclList);
	}

	/**
	 * Returns a unmodifiable list of <code>NamespaceDecl</code> objects.
	 * 
	 * @return A unmodifiable list.
	 */
	public List getNamespaceDeclList() {
		return Collections.unmodifiableList(namespaceDeclList);
	}

	/**
	 * Returns a unmodifiable list of <code>FunctionDefn</code> objects.
	 * 
	 * @return A unmodifiable list.
	 */
	public List getFunctionDefnList() {
		return Collections.unmodifiableList(functionDefnList);
	}

	public XQueryNode getExpr() {
		return expr;
	}

	/**
	 * @see Visitable#acceptVisitor(Visitor)
	 */
	public void acceptVisitor(Visitor visitor) {
		visitor.visit(this);
	}

}
