/*
 * Tree node for a for/let/where/return expression. For and let clauses share one binding list in
 * source order, the where expression is optional, and the return expression is required.
 */
package com.zallador.xtools.common.quilt2abql.tree;

import com.zallador.xtools.common.quilt2abql.visitor.Visitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FlwrExpr extends QuiltNode {
    private List bindings;

    private QuiltNode whereExpr;

    private QuiltNode returnExpr;

    public FlwrExpr(QuiltNode returnExpr) {
        // Passes null as the where expression, so hasWhereClause reports false for nodes built
        // this way.
        this(null, returnExpr);
    }

    /**
     * Only the return expression is checked; whereExpr may be null, which means the expression has
     * no where clause.
     */
    public FlwrExpr(QuiltNode whereExpr, QuiltNode returnExpr) {
        if (returnExpr == null)
            throw new NullPointerException("The return expression must not be null!");
        this.whereExpr = whereExpr;
        this.returnExpr = returnExpr;
        bindings = new ArrayList();
    }

    public void add(ForClause forClause) {
        if (forClause == null)
            throw new NullPointerException("The forClause must not be null!");
        bindings.add(forClause);
    }

    /**
     * Let and for clauses go into the same list, so their interleaving is kept. For example, for,
     * let, for comes back from getBindings in exactly that order.
     */
    public void add(LetClause letClause) {
        if (letClause == null)
            throw new NullPointerException("The letClause must not be null!");
        bindings.add(letClause);
    }

    public List getBindings() {
        return Collections.unmodifiableList(bindings);
    }

    public QuiltNode getWhereClause() {
        return whereExpr;
    }

    public QuiltNode getReturnClause() {
        return returnExpr;
    }

    /**
     * Check this before using getWhereClause, which returns null when there is no where clause.
     */
    public boolean hasWhereClause() {
        return whereExpr != null;
    }

    public void acceptVisitor(Visitor visitor) {
        visitor.visit(this);
    }
}
