package com.zallador.xtools.common.xquery2abql.tree;

import com.zallador.xtools.common.xquery2abql.visitor.Visitor;

/**
 * Represents a namespace declaration in XQuery.
 */
public class NamespaceDecl extends XQueryNode {

  private Identifier ident;
  private StringLiteral name;

  /**
   * Creates a new NamespaceDecl object.
   * This constructor is used as default namespace declaration.
   *
   * @param name the name of this namespace.
   */
  public NamespaceDecl(StringLiteral name) {
    if (name == null) {
      throw new NullPointerException("The name must not be null!");
    }
    this.name = name;
  }

  /**
   * Creates a new NamespaceDecl object.
   *
   * @param ident the identifier bound to this namespace.
   * @param name the name of this namespace.
   */
  public NamespaceDecl(Identifier ident, StringLiteral name) {
    // The prefixed form requires both parts, so a null identifier always means the default form.
    if (ident == null) {
      throw new NullPointerException("The identifier must not be null!");
    }
    if (name == null) {
      throw new NullPointerException("The name must not be null!");
    }
    this.ident = ident;
    this.name = name;
  }

  /**
   * Returns the identifier (may be null).
   *
   * @return the identifier.
   */
  public Identifier getIdentifier() {
    return this.ident;
  }

  public StringLiteral getName() {
    return this.name;
  }

  public void acceptVisitor(Visitor visitor) {
    visitor.visit(this);
  }

}
