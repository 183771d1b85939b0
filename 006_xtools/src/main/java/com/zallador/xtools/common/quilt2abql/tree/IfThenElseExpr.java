/*
 * Tree node for a conditional expression with a condition, a then branch and an else branch.
 */
package com.zallador.xtools.common.quilt2abql.tree;

import com.zallador.xtools.common.quilt2abql.visitor.Visitor;

public class IfThenElseExpr extends QuiltNode {
    private QuiltNode ifExpr;

    private QuiltNode thenExpr;

    private QuiltNode elseExpr;

    public IfThenElseExpr(QuiltNode ifExpr, QuiltNode thenExpr, QuiltNode elseExpr) {
        // All three parts are required; a conditional without an else branch cannot be built. The
        // checks run in order: condition, then branch, else branch.
        if (ifExpr == null)
            throw new NullPointerException("The if expression must not be null!");
        if (thenExpr == null)
            throw new NullPointerException("The then expression must not be null!");
        if (elseExpr == null)
            throw new NullPointerException("The else expression must not be null!");
        this.ifExpr = ifExpr;
        this.thenExpr = thenExpr;
        this.elseExpr = elseExpr;
    }

    public QuiltNode getIfExpr() {
        return ifExpr;
    }

    public QuiltNode getThenExpr() {
        return thenExpr;
    }

    public QuiltNode getElseExpr() {
        return elseExpr;
    }

    public void acceptVisitor(Visitor visitor) {
        visitor.visit(this);
    }
}
