/*
 * Tree node for an eval expression: a required expression plus any number of let clauses, kept in
 * the order they were added.
 */
package com.zallador.xtools.common.quilt2abql.tree;

import com.zallador.xtools.common.quilt2abql.visitor.Visitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EvalExpr extends QuiltNode {
    private List letClauses;

    private QuiltNode expr;

    /**
     * The let clause list starts empty, so an EvalExpr with only its expression is valid.
     */
    public EvalExpr(QuiltNode expr) {
        if (expr == null)
            throw new NullPointerException("The eval expression must not be null!");
        this.expr = expr;
        letClauses = new ArrayList();
    }

    public void add(LetClause letClause) {
        if (letClause == null)
            throw new NullPointerException("The letClause must not be null!");
        letClauses.add(letClause);
    }

    /**
     * The view is read-only, and it reflects clauses added after it was taken.
     */
    public List getLetClauses() {
        return Collections.unmodifiableList(letClauses);
    }

    public QuiltNode getEvalExpr() {
        return expr;
    }

    public void acceptVisitor(Visitor visitor) {
        visitor.visit(this);
    }
}
