package com.zallador.xtools.common.xquery2abql.tree;

import com.zallador.xtools.common.xquery2abql.visitor.Visitor;

/**
 * <code>RecurringDurationLiteral</code> represents a XML schema recurring
 * duration literal.
 */
public class RecurringDurationLiteral extends Literal {
	private String value;

	/**
	 * Constructs a<code>RecurringDurationLiteral</code>.
	 * 
	 * @param value
	 *            A recurring duration value.
	 */
	public RecurringDurationLiteral(String value) {
		// The lexical value is stored as given, without parsing or format checks; only null is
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
