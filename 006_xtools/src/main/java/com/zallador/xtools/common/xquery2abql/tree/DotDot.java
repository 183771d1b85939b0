/*
 * Single shared dot-dot node; the private constructor keeps DOTDOT the only instance, so identity
 * comparison works.
 */
package com.zallador.xtools.common.xquery2abql.tree;

import com.zallador.xtools.common.xquery2abql.visitor.Visitor;

/**
 * Represents the XPath/XQuery dot-dot.
 */
public class DotDot extends XQueryNode {

  public static final DotDot DOTDOT = new DotDot();

  private DotDot() { }

  public void acceptVisitor(Visitor visitor) {
    visitor.visit(this);
  }

}
