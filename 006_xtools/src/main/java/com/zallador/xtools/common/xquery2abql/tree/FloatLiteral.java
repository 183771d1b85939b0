package com.zallador.xtools.common.xquery2abql.tree;

import com.zallador.xtools.common.xquery2abql.visitor.Visitor;

/**
 * Represents a floating-point number.
 */
public class FloatLiteral extends Literal {

  private Double value;

  /**
   * Creates a new FloatLiteral object.
   *
   * @param value the double value.
   */
  public FloatLiteral(Double value) {
    // Takes a boxed Double so that null can be rejected here; NaN and the infinities are accepted
    // as given.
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
  public Double getValue() {
    return this.value;
  }

  public void acceptVisitor(Visitor visitor) {
    visitor.visit(this);
  }

}
