package com.zallador.xtools.common.xquery2abql.tree;

import com.zallador.xtools.common.xquery2abql.visitor.Visitor;

/**
 * Represents one case of a typeswitch.
 */
public class CaseExpr extends XQueryNode {

  private Variable var;
  private Datatype datatype;
  private XQueryNode returnExpr;

  /**
   * Creates a new CaseExpr object.
   *
   * @param var the variable.
   * @param datatype the datatype.
   * @param returnExpr the expression that becomes the result of this case expression.
   */
  public CaseExpr(Variable var, Datatype datatype, XQueryNode returnExpr) {
    // All three parts are required and checked before any field is set, so visitors may read every
    // getter without a null check.
    if (var == null) {
      throw new NullPointerException("The variable must not be null!");
    }
    if (datatype == null) {
      throw new NullPointerException("The type must not be null!");
    }
    if (returnExpr == null) {
      throw new NullPointerException("The return expression must not be null!");
    }
    this.var = var;
    this.datatype = datatype;
    this.returnExpr = returnExpr;
  }

  /**
   * Returns the variable.
   *
   * @return the variable.
   */
  public Variable getVariable() {
    return this.var;
  }

  /**
   * Returns the datatype.
   *
   * @return the datatype.
   */
  public Datatype getType() {
    return this.datatype;
  }

  /**
   * Returns the return expression that becomes the result of this case.
   *
   * @return the return expression that becomes the result of this case.
   */
  public XQueryNode getReturnExpr() {
    return this.returnExpr;
  }

  /**
   * Dispatches to the visitor's CaseExpr overload; the variable, type and return expression are
   * not visited from this method.
   */
  public void acceptVisitor(Visitor visitor) {
    visitor.visit(this);
  }

}
