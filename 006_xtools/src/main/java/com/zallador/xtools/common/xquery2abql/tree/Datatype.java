/*
 * Datatype node named by a non-null Identifier; the shared ELEMENT and ATTRIBUTE constants come
 * from the package-private constructor, so getName returns null for them and they are told apart
 * by identity.
 */
package com.zallador.xtools.common.xquery2abql.tree;

import com.zallador.xtools.common.xquery2abql.visitor.Visitor;

/**
 * Represents a datatype.
 */
public class Datatype extends XQueryNode {

  public static final Datatype ELEMENT = new Datatype();
  public static final Datatype ATTRIBUTE = new Datatype();

  private Identifier name;

  Datatype() { }

  /**
   * Creates a new Datatype object.
   *
   * @param name the datatype name.
   */
  public Datatype(Identifier name) {
    if (name == null) {
      throw new NullPointerException("The datatype name must not be null!");
    }
    this.name = name;
  }

  public Identifier getName() {
    return this.name;
  }

  public void acceptVisitor(Visitor visitor) {
    visitor.visit(this);
  }

}
