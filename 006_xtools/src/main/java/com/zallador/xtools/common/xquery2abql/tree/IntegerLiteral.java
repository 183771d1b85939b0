package com.zallador.xtools.common.xquery2abql.tree;

import com.zallador.xtools.common.xquery2abql.visitor.Visitor;

/**
 * Represents an integer number.
 */
public class IntegerLiteral extends Literal {

  private Long value;

  /**
   * Creates a new IntegerLiteral object.
   *
   * @param value the integer value.
   */
  public IntegerLiteral(Long value) {
    // A boxed Long, so values span the 64-bit long range and null is rejected here rather than
    // later.
    if (value == null) {
      throw new NullPointerException("The value must not be null!");
    }
    this.value = value;
  }

  /**
   * Returns the value.
   *
   * @return the value.
   */
  public Long getValue() {
    return this.value;
  }

  public void acceptVisitor(Visitor visitor) {
    visitor.visit(this);
  }

}
