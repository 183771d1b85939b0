package com.zallador.xtools.common.xquery2abql.tree;

import com.zallador.xtools.common.xquery2abql.visitor.Visitor;

/**
 * <code>QName</code> represents a XML Qualified Name.
 */
public class QName extends Identifier {
	private Identifier namePrefix;
	private Identifier localPart;

	/**
	 * Constructs a <code>QName</code>.
	 * 
	 * @param namePrefix
	 *            A identifier representing the prefix of the QName.
	 * @param localPart
	 *            A identifier representing the local name of the QName.
	 */
	public QName(Identifier namePrefix, Identifier localPart) {
		// Both parts are required, since getName joins them and dereferences each one.
		if (namePrefix == null)
			throw new NullPointerException("The namePrefix must not be null!");

		if (localPart == null)
			throw new NullPointerException("The localPart must not be null!");

		this.namePrefix = namePrefix;
		this.localPart = localPart;
	}

	public Identifier getNamePrefix() {
		return namePrefix;
	}

	public Identifier getLocalPart() {
		return localPart;
	}

	/**
	 * @see Identifier#getName()
	 */
	public String getName() {
		// Joins prefix and local part with a colon, e.g. prefix "xs" and local part "string" give
		// "xs:string".
		return namePrefix.getName() + ":" + localPart.getName();
	}

	/**
	 * @see Visitable#acceptVisitor(Visitor)
	 */
	public void acceptVisitor(Visitor visitor) {
		visitor.visit(this);
	}

}
