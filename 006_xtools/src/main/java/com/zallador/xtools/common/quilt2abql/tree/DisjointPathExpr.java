/*
 * Tree node that keeps an ordered list of path expressions, built with one and extended by add.
 */
package com.zallador.xtools.common.quilt2abql.tree;

import com.zallador.xtools.common.quilt2abql.visitor.Visitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The <code>DisjointPathExpr</code> holds a list of path expressions.
 */
public class DisjointPathExpr extends QuiltNode {
    private List pathExpr;

    /**
     * The list starts with the constructor's expression, so it is never empty. Later expressions
     * follow in the order they were added.
     */
    public DisjointPathExpr(PathExpr expr) {
        pathExpr = new ArrayList();
        pathExpr.add(expr);
    }

    /**
     * Add another path expression.
     */
    public void add(PathExpr expr) {
        if (expr == null)
            throw new NullPointerException("The path expression must not be null!");
        pathExpr.add(expr);
    }

    /**
     * Returns a list of <code>PathExpr</code>.
     */
    public List getPathExpr() {
        // The view is read-only for callers, but it still reflects any add made after it was
        // obtained.
        return Collections.unmodifiableList(pathExpr);
    }

    public void acceptVisitor(Visitor visitor) {
        visitor.visit(this);
    }
}
