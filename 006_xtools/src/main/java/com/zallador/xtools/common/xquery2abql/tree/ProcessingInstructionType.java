package com.zallador.xtools.common.xquery2abql.tree;

import com.zallador.xtools.common.xquery2abql.visitor.Visitor;

/**
 * <code>ProcessingInstructionType</code> represents a node type for the node test in
 * path expressions.
 */
public class ProcessingInstructionType extends NodeType {
	private Literal literal;

	/**
	 * Constructs a <code>ProcessingInstructionType</code>.
	 * 
	 * @param literal
	 *            A string or NCName literal.
	 */
	public ProcessingInstructionType(Literal literal) {
		// The target literal is required, so getLiteral never returns null for this node type.
		if (literal == null)
			throw new NullPointerException("Literal must not be null!");

		this.literal = literal;
	}

	public Literal getLiteral() {
		return literal;
	}

	/**
	 * @see Visitable#acceptVisitor(Visitor)
	 */
	public void acceptVisitor(Visitor visitor) {
		visitor.visit(this);
	}

}
