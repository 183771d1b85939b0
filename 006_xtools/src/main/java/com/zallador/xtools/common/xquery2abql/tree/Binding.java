package com.zallador.xtools.common.xquery2abql.tree;

/**
 * Represents a piece of an FLWR-expression.
 */
public abstract class Binding extends XQueryNode {

  private Variable var;
  private XQueryNode expr;

  /**
   * Creates a new Binding object.
   *
   * @param var the variable to be assigned.
   * @param expr the expression.
   */
  public Binding(Variable var, XQueryNode expr) {
    // ForClause and LetClause inherit these checks through super, so neither can hold a null
    // variable or expression.
    if (var == null) {
      throw new NullPointerException("The variable must not be null!");
    }
    if (expr == null) {
      throw new NullPointerException("The expression must not be null!");
    }
    this.var = var;
    this.expr = expr;
  }

  public Variable getVariable() {
    return this.var;
  }

  public XQueryNode getExpr() {
    return this.expr;
  }

}
