package com.zallador.xtools.common.quilt2abql.tree;

/**
 * This abstract class is the superclass for binding constructs like
 * <code>LetClause</code> and <code>ForClause</code>.
 */
public abstract class Binding extends QuiltNode {
    /**
     * Both fields are set once in the constructor and are never null. Subclasses only add visitor
     * dispatch.
     */
    private Variable var;

    private QuiltNode expr;

    /**
     * Instantiates a new <code>Binding</code> instance with the specified
     * variable and the specified expression.
     */
    public Binding(Variable var, QuiltNode expr) {
        if (var == null)
            throw new NullPointerException("The variable must not be null!");
        if (expr == null)
            throw new NullPointerException("The expression must not be null!");
        this.var = var;
        this.expr = expr;
    }

    /**
     * Returns the variable.
     */
    public Variable getVariable() {
        return var;
    }

    /**
     * Returns the expression.
     */
    public QuiltNode getExpr() {
        return expr;
    }
}
