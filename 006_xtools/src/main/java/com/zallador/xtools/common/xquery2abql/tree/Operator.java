package com.zallador.xtools.common.xquery2abql.tree;

import com.zallador.xtools.common.xquery2abql.visitor.Visitor;

/**
 * Represents a binary or unary operation.
 */
public class Operator extends XQueryNode {

  public static final int OR = 1;
  public static final int AND = 2;
  public static final int NOT = 3;

  public static final int FILTER = 4;

  public static final int UNION = 5;
  public static final int INTERSECT = 6;
  public static final int EXCEPT = 7;

  public static final int BEFORE = 8;
  public static final int AFTER = 9;

  public static final int EQUALS = 10;
  public static final int LESS_THAN = 11;
  public static final int LESS_THAN_EQUALS = 12;
  public static final int GREATER_THAN = 13;
  public static final int GREATER_THAN_EQUALS = 14;
  public static final int NOT_EQUALS = 15;

  public static final int PLUS = 16;
  public static final int MINUS = 17;
  public static final int MUL = 18;
  public static final int DIV = 19;
  public static final int MOD = 20;
  public static final int BAR = 21;

  public static final int EQUALS_EQUALS = 22;
  public static final int NOT_EQUALS_EQUALS = 23;

  /**
   * Always lies in 1..21 after construction.
   */
  private int op;
  private XQueryNode leftExpr;
  private XQueryNode rightExpr;

  /**
   * Creates a new constant Operator object. Only used for operators having only a right expression (e.g. unary minus operator).
   *
   * @param op the operator. (OR, AND, NOT, FILTER, UNION, INTERSECT, EXCEPT, BEFORE, AFTER, EQUALS, LESS_THAN, LESS_THAN_EQUALS, GREATER_THAN, GREATER_THAN_EQUALS, NOT_EQUALS, PLUS, MINUS, MUL, DIV, MOD, BAR)
   * @param rightExpr the expression following the operator.
   */
  public Operator(int op, XQueryNode rightExpr) {
    // Accepted codes are the consecutive range OR (1) through BAR (21), so a new operator must be
    // numbered inside it or the check widened. The right operand is always required.
    if ((op >= OR) && (op <= BAR)) {
      if (rightExpr == null) {
        throw new NullPointerException("The right expression must not be null!");
      }
      this.op = op;
      this.rightExpr = rightExpr;
    } else {
      throw new IllegalArgumentException("The operator must be one of the operator constants!");
    }
  }

  /**
   * Creates a new constant Operator object with a left and a right expression.
   * The left expression may only be null for NOT, PLUS and MINUS.
   *
   * @param op the operator. (OR, AND, NOT, FILTER, UNION, INTERSECT, EXCEPT, BEFORE, AFTER, EQUALS, LESS_THAN, LESS_THAN_EQUALS, GREATER_THAN, GREATER_THAN_EQUALS, NOT_EQUALS, PLUS, MINUS, MUL, DIV, MOD, BAR)
   * @param leftExpr the expression preceding the operator.
   * @param rightExpr the expression following the operator.
   */
  public Operator(int op, XQueryNode leftExpr, XQueryNode rightExpr) {
    // Delegates first, so an invalid operator or a null right operand fails before the left
    // operand is examined.
    this(op, rightExpr);
    // A null left operand is allowed only for NOT, PLUS and MINUS, the unary forms. For example,
    // new Operator(MINUS, null, x) is accepted, while new Operator(MUL, null, x) throws.
    if (leftExpr == null) {
      if ((op != NOT) && (op != PLUS) && (op != MINUS)) {
        throw new NullPointerException("The left expression must not be null for this operation!");
      }
    }
    this.leftExpr = leftExpr;
  }

  public int getOperator() {
    return this.op;
  }

  public XQueryNode getLeftExpr() {
    return this.leftExpr;
  }

  public XQueryNode getRightExpr() {
    return this.rightExpr;
  }

  /**
   * True only for binary use; unary operators built by either constructor have a null left
   * operand.
   */
  public boolean hasTwoChilds() {
    return this.leftExpr != null;
  }

  public void acceptVisitor(Visitor visitor) {
    visitor.visit(this);
  }

}
