/*
 * Import declaration node wrapping a non-null StringLiteral name for Visitor dispatch.
 */
package com.zallador.xtools.common.xquery2abql.tree;

import com.zallador.xtools.common.xquery2abql.visitor.Visitor;

/**
 * Represents an import statment in XQuery (not in XPath).
 */
public class ImportDecl extends XQueryNode {

  private StringLiteral name;

  public ImportDecl(StringLiteral name) {
    if (name == null) {
      throw new NullPointerException("The name must not be null!");
    }
    // Each construction writes the literal's toString to standard output.
    System.out.println("na immerhin: " + name.toString());
    this.name = name;
  }

  public StringLiteral getName() {
    return this.name;
  }

  public void acceptVisitor(Visitor visitor) {
    visitor.visit(this);
  }

}
