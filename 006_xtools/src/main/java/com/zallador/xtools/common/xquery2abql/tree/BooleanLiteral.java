package com.zallador.xtools.common.xquery2abql.tree;

import com.zallador.xtools.common.xquery2abql.visitor.Visitor;

/**
 * Represents a boolean value.
 */
public class BooleanLiteral extends Literal {

  /**
   * This constant represents the boolean value TRUE.
   */
  public static final BooleanLiteral TRUE = new BooleanLiteral();

  /**
   * This constant represents the boolean value FALSE.
   */
  public static final BooleanLiteral FALSE = new BooleanLiteral();

  /**
   * Private, so TRUE and FALSE are the only instances and can be compared by reference.
   */
  private BooleanLiteral() { }

  public void acceptVisitor(Visitor visitor) {
    visitor.visit(this);
  }

}
