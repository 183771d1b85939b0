package com.zallador.xtools.common.xquery2abql.tree;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <code>QuantifierBuilder</code> builds a quantifier expr node.
 */
public class QuantifierBuilder implements NodeBuilderFunction {
	/**
	 * Must be set to QuantifierExpr.SOME or EVERY before build; the default 0 makes build throw
	 * IllegalArgumentException.
	 */
	public int op = 0;
	public List quantList = new ArrayList();

	/**
	 * Builds a quantifier expr node.
	 * 
	 * @param node
	 *            The AST-node that corresponds to a XQuery that contains a
	 *            subquantifier expr or the AST-node that corresponds to a
	 *            xquery-statement.
	 * @return XQueryNode
	 */
	public XQueryNode build(XQueryNode node) {
		// create quantifier 
		XQueryNode q = new QuantifierExpr(op, node);

		// add lists of variable declarations 
		Iterator it = quantList.iterator();
		while (it.hasNext()) {
			// Every element of quantList must be a ForClause; each becomes one binding, in list
			// order.
			ForClause fc = (ForClause) it.next();
			QuantifierBinding b = new QuantifierBinding(fc.getVariable(), fc
					.getExpr());
			((QuantifierExpr) q).add(b);
		}

		return q;
	}

}
