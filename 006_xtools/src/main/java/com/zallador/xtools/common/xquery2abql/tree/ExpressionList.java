package com.zallador.xtools.common.xquery2abql.tree;

import com.zallador.xtools.common.xquery2abql.visitor.Visitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Represents a comma-separated list of expressions.
 */
public class ExpressionList extends XQueryNode {

  private List exprList;

  /**
   * Creates a new empty list of expressions.
   */
  public ExpressionList() {
    exprList = new ArrayList();
  }

  /**
   * Creates a new list of expressions using the given list of XQueryNodes.
   *
   * @param exprList the expression list.
   */
  public ExpressionList(List exprList) {
    // The given list is kept, not copied. Caller changes show through, and add writes into it, so
    // the list must accept additions.
    this.exprList = exprList;
  }

  /**
   * Adds another expression to this expression list.
   *
   * @param expr an expression.
   */
  public void add(XQueryNode expr) {
    if (expr == null) {
      throw new NullPointerException("The expression must not be null!");
    }
    exprList.add(expr);
  }

  /**
   * Returns the expression list.
   *
   * @return &lt;expr&gt;*
   */
  public List getExprList() {
    // Read-only view over the live list.
    return Collections.unmodifiableList(exprList);
  }

  public void acceptVisitor(Visitor visitor) {
    visitor.visit(this);
  }

}
