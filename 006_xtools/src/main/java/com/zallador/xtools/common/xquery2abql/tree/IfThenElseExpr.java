package com.zallador.xtools.common.xquery2abql.tree;

import com.zallador.xtools.common.xquery2abql.visitor.Visitor;

/**
 * Represents an if-then-else-expression.
 */
public class IfThenElseExpr extends XQueryNode {

  private XQueryNode ifExpr;
  private XQueryNode thenExpr;
  private XQueryNode elseExpr;

  /**
   * Creates a new IfThenElseExpr object.
   *
   * @param ifExpr the if-expression.
   * @param thenExpr the then-expression.
   * @param elseExpr the else-expression.
   */
  public IfThenElseExpr(XQueryNode ifExpr, XQueryNode thenExpr, XQueryNode elseExpr) {
    // All three branches are required, so a missing else must be supplied as an explicit node, and
    // the getters never return null.
    if (ifExpr == null) {
      throw new NullPointerException("The if expression must not be null!");
    }
    if (thenExpr == null) {
      throw new NullPointerException("The then expression must not be null!");
    }
    if (elseExpr == null) {
      throw new NullPointerException("The else expression must not be null!");
    }
    this.ifExpr = ifExpr;
    this.thenExpr = thenExpr;
    this.elseExpr = elseExpr;
  }

  /**
   * Returns the if-expression.
   *
   * @return the if-expression.
   */
  public XQueryNode getIfExpr() {
    return this.ifExpr;
  }

  /**
   * Returns the then-expression.
   *
   * @return the then-expression.
   */
  public XQueryNode getThenExpr() {
    return this.thenExpr;
  }

  /**
   * Returns the else-expression.
   *
   * @return the else-expression.
   */
  public XQueryNode getElseExpr() {
    return this.elseExpr;
  }

  /**
   * Dispatches to the visitor's IfThenElseExpr overload.
   */
  public void acceptVisitor(Visitor visitor) {
    visitor.visit(this);
  }

}
