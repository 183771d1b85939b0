/*
 * Holds condition and alternative until build supplies the else part.
 */
package com.zallador.xtools.common.xquery2abql.tree;

/**
 * Helper class for building an IfThenElse AST.
 */
public class IfThenBuilder implements NodeBuilderFunction {

  public XQueryNode condition;
  public XQueryNode alternative;

  /**
   * Default constructor.
   */
  public IfThenBuilder() {
    condition = null;
    alternative = null;
  }

  public XQueryNode build(XQueryNode node) {
    // alternative fills the then slot; an unset field makes IfThenElseExpr throw
    // NullPointerException.
    IfThenElseExpr ifThenElse = new IfThenElseExpr(this.condition, this.alternative, node);
    return ifThenElse;
  }

}
