package com.zallador.xtools.common.xquery2abql.tree;

import com.zallador.xtools.common.xquery2abql.visitor.Visitor;

/**
 * <code>StringLiteral</code> represents string literal.
 */
public class StringLiteral extends Literal {
	private String value;

	/**
	 * Constructs a <code>StringLiteral</code>.
	 * 
	 * @param value
	 *            The string value.
	 */
	public StringLiteral(String value) {
		// The value is stored exactly as given; only null is rejected.
		if (value == null)
			throw new NullPointerException("The value must not be null!");

		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/**
	 * @see Visitable#acceptVisitor(Visitor)
	 */
	public void acceptVisitor(Visitor visitor) {
		visitor.visit(this);
	}

}
