package com.zallador.xtools.common.xquery2abql.tree;

import com.zallador.xtools.common.xquery2abql.visitor.Visitor;

/**
 * Represents a part of an instance constructor.
 */
public class Attribute extends XQueryNode {

  private XQueryNode attrName;
  private XQueryNode attrValue;

  /**
   * Creates a new Attribute object.
   *
   * @param attrName the attribute name.
   * @param attrValue the attribute value.
   */
  public Attribute(XQueryNode attrName, XQueryNode attrValue) {
    // Both parts are checked before either is stored, so a failed construction never leaves a
    // half-filled attribute.
    if (attrName == null) {
      throw new NullPointerException("The attribute name must not be null!");
    }
    if (attrValue == null) {
      throw new NullPointerException("The attribute value must not be null!");
    }
    this.attrName = attrName;
    this.attrValue = attrValue;
  }

  public XQueryNode getAttrName() {
    return this.attrName;
  }

  public XQueryNode getAttrValue() {
    return this.attrValue;
  }

  /**
   * Double dispatch: the visitor's overload for Attribute is chosen at compile time here.
   */
  public void acceptVisitor(Visitor visitor) {
    visitor.visit(this);
  }

}
