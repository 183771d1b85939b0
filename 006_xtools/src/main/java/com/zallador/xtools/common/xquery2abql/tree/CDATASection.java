package com.zallador.xtools.common.xquery2abql.tree;

import com.zallador.xtools.common.xquery2abql.visitor.Visitor;

/**
 * Represents an XML CDATA section.
 */
public class CDATASection extends XQueryNode {

  private String value;

  /**
   * Creates a new CDATASection object.
   *
   * @param value the value of the CDATA section.
   */
  public CDATASection(String value) {
    // An empty string is accepted and only null is rejected, so getValue never returns null.
    if (value == null) {
      throw new NullPointerException("The value must not be null!");
    }
    this.value = value;
  }

  /**
   * Returns the value of the CDATA section.
   *
   * @return the value of the CDATA section
   */
  public String getValue() {
    return this.value;
  }

  /**
   * Dispatches to the visitor's CDATASection overload.
   */
  public void acceptVisitor(Visitor visitor) {
    visitor.visit(this);
  }

}
