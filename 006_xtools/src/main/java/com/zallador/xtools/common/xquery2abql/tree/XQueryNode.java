package com.zallador.xtools.common.xquery2abql.tree;

import com.zallador.xtools.common.xquery2abql.visitor.PrintVisitorQuery;
import com.zallador.xtools.common.xquery2abql.visitor.Visitable;
import com.zallador.xtools.common.xquery2abql.visitor.Visitor;

/**
 * <code>XQueryNode</code> is the top-level class of the abstract XQuery
 * syntax.
 */
public abstract class XQueryNode implements Visitable {

	/**
	 * Converts this <code>XQueryNode</code> into a String representation.
	 */
	public String toString() {
		// A fresh PrintVisitorQuery per call, so toString keeps no state between calls and renders
		// the whole subtree each time.
		PrintVisitorQuery test = new PrintVisitorQuery();
		this.acceptVisitor(test);
		return test.getResultString();
	}

	public abstract void acceptVisitor(Visitor visitor);

}
