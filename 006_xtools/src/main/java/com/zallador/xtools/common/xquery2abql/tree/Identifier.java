package com.zallador.xtools.common.xquery2abql.tree;

import com.zallador.xtools.common.xquery2abql.visitor.Visitor;

/**
 * Represents an identifier.
 */
public class Identifier extends XQueryNode {

  /**
   * Leaves name null, so subclasses using this constructor get null from getName.
   */
  protected Identifier() { }

  /**
   * Shared wildcard instance. A separately built Identifier("*") is a different object, so
   * reference checks miss it.
   */
  public static final Identifier STAR = new Identifier("*");

  private String name;

  /**
   * Creates a new identifier.
   *
   * @param name the name that may be a shortname: prefix ":" local.
   */
  public Identifier(String name) {
    if (name == null) {
      throw new NullPointerException("The identifier name must not be null!");
    }
    this.name = name;
  }

  /**
   * Returns the name.
   *
   * @return the name.
   */
  public String getName() {
    return this.name;
  }

  public void acceptVisitor(Visitor visitor) {
    visitor.visit(this);
  }

}
