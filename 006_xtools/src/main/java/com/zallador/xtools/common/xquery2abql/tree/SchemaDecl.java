package com.zallador.xtools.common.xquery2abql.tree;

import com.zallador.xtools.common.xquery2abql.visitor.Visitor;

/**
 * <code>SchemaDecl</code> represents a schema import declaration.
 */
public class SchemaDecl extends XQueryNode {
	private StringLiteral name;

	/**
	 * Constructs a <code>SchemaDecl</code>.
	 * 
	 * @param name
	 *            The namespace uri of a schema.
	 */
	public SchemaDecl(StringLiteral name) {
		// The namespace URI literal is required, so getName never returns null.
		if (name == null)
			throw new NullPointerException("The name must not be null!");

		this.name = name;
	}

	public StringLiteral getName() {
		return name;
	}

	/**
	 * @see Visitable#acceptVisitor(Visitor)
	 */
	public void acceptVisitor(Visitor visitor) {
		visitor.visit(this);
	}

}
