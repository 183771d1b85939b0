/*
 * Binding node for a for clause, with no state beyond the variable and expression it inherits.
 */
package com.zallador.xtools.common.quilt2abql.tree;

import com.zallador.xtools.common.quilt2abql.visitor.Visitor;

public class ForClause extends Binding {
    public ForClause(Variable var, QuiltNode expr) {
        super(var, expr);
    }

    public void acceptVisitor(Visitor visitor) {
        visitor.visit(this);
    }
}
