package com.zallador.tamino.db.api.accessor;

/**
 * A query expression, sent to the server as _xql.
 */
public class TQuery {

  private String expression = null;

  protected TQuery(String expression) {
    this.expression = expression;
  }

  public static TQuery newInstance(String expression) {
    return new TQuery(expression);
  }

  public String getExpression() {
    return expression;
  }

  public String toString() {
    return expression;
  }
}
