/*
 * Let-clause node whose Binding constructor rejects a null variable or expression; acceptVisitor
 * picks the LetClause visit overload.
 */
package com.zallador.xtools.common.xquery2abql.tree;

import com.zallador.xtools.common.xquery2abql.visitor.Visitor;

/**
 * Represents a let-clause of an FLWR-expression.
 */
public class LetClause extends Binding {

  public LetClause(Variable var, XQueryNode expr) {
    super(var, expr);
  }

  public void acceptVisitor(Visitor visitor) {
    visitor.visit(this);
  }

}
