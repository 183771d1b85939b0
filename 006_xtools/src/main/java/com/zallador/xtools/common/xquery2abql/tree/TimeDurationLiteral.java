package com.zallador.xtools.common.xquery2abql.tree;

import com.zallador.xtools.common.xquery2abql.visitor.Visitor;

/**
 * <code>TimeDurationLiteral</code> represents a XML schema time duration
 * literal.
 */
public class TimeDurationLiteral extends Literal {
	private String value;

	/**
	 * Constructs a <code>TimeDurationLiteral</code>.
	 * 
	 * @param value
	 *            Contains the XML time duration value as string.
	 */
	public TimeDurationLiteral(String value) {
		// The duration text is stored as given, without parsing or format checks; only null is
		// rejected.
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
