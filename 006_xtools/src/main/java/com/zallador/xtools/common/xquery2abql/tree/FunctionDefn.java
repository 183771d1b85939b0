package com.zallador.xtools.common.xquery2abql.tree;

import com.zallador.xtools.common.xquery2abql.visitor.Visitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Represents a function definition.
 */
public class FunctionDefn extends XQueryNode {

  private Identifier functionName;
  private List paramList;
  private Datatype datatype;
  private XQueryNode expr;

  /**
   * Creates a new FunctionDefn object.
   *
   * @param functionName the function name.
   * @param returnType the function's returntype.
   * @param expr the function's body.
   */
  public FunctionDefn(Identifier functionName, Datatype returnType, XQueryNode expr) {
    // Name, return type and body are fixed here and only parameters are added later, so those
    // three getters never return null.
    if (functionName == null) {
      throw new NullPointerException("The function name must not be null!");
    }
    if (returnType == null) {
      throw new NullPointerException("The function returntype must not be null!");
    }
    if (expr == null) {
      throw new NullPointerException("The function body must not be null!");
    }
    this.functionName = functionName;
    this.datatype = returnType;
    this.expr = expr;
    // Starts empty, so a function with no parameters is valid.
    this.paramList = new ArrayList();
  }

  /**
   * Adds a parameter to the parameter list.
   */
  public void add(Parameter parameter) {
    // Parameters keep the order of the add calls; nulls are rejected.
    if (parameter == null) {
      throw new NullPointerException("The parameter must not be null!");
    }
    paramList.add(parameter);
  }

  /**
   * returns the functions name.
   *
   * @return the functions name.
   */
  public Identifier getFunctionName() {
    return this.functionName;
  }

  /**
   * returns the parameter list.
   *
   * @return &lt;expr&gt;*
   */
  public List getParamList() {
    // Read-only view; parameters can only be added via add.
    return Collections.unmodifiableList(paramList);
  }

  /**
   * returns the functions returntype.
   *
   * @return the functions returntype.
   */
  public Datatype getReturnType() {
    // The field is named datatype but holds the return type passed to the constructor.
    return this.datatype;
  }

  /**
   * returns the function body.
   *
   * @return the function body.
   */
  public XQueryNode getBody() {
    return this.expr;
  }
  
  public void acceptVisitor(Visitor visitor) {
    visitor.visit(this);
  }

}
