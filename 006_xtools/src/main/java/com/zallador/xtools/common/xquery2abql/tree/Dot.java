/*
 * Single shared dot node; the private constructor keeps DOT the only instance, so identity
 * comparison works.
 */
package com.zallador.xtools.common.xquery2abql.tree;

import com.zallador.xtools.common.xquery2abql.visitor.Visitor;

/**
 * Represents the XPath/XQuery dot.
 */
public class Dot extends XQueryNode {

  public static final Dot DOT = new Dot();

  private Dot() { }

  public void acceptVisitor(Visitor visitor) {
    visitor.visit(this);
  }

}
