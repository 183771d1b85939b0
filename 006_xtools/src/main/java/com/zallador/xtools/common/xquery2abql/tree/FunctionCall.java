package com.zallador.xtools.common.xquery2abql.tree;

import com.zallador.xtools.common.xquery2abql.visitor.Visitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Represents a function call.
 */
public class FunctionCall extends XQueryNode {

  private Identifier functionName;
  private List exprList;

  /**
   * Creates a new FunctionCall object.
   *
   * @param functionName the functions name.
   */
  public FunctionCall(Identifier functionName) {
    // Arguments start empty and are appended by add, so a zero-argument call is valid.
    if (functionName == null) {
      throw new NullPointerException("The function name must not be null!");
    }
    this.functionName = functionName;
    this.exprList = new ArrayList();
  }

  /**
   * Adds an expression to the parameter list.
   *
   * @param argument an expression.
   */
  public void add(XQueryNode argument) {
    // Arguments keep the order of the add calls; nulls are rejected, so the list never holds them.
    if (argument == null) {
      throw new NullPointerException("The parameter must not be null!");
    }
    this.exprList.add(argument);
  }

  /**
   * Returns the function's name.
   *
   * @return the function's name.
   */
  public Identifier getFunctionName() {
    return this.functionName;
  }

  /**
   * Returns the parameter list.
   *
   * @return &lt;expr&gt;*
   */
  public List getParameterList() {
    // Read-only view; callers cannot add arguments through it.
    return Collections.unmodifiableList(exprList);
  }

  public void acceptVisitor(Visitor visitor) {
    visitor.visit(this);
  }

}
