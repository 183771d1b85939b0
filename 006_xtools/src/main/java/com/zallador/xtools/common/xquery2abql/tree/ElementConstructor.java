/*
 * Element constructor node holding a tag name plus attributes and content expressions, each kept
 * in insertion order, filled through add or addAll and exposed as read-only views.
 */
package com.zallador.xtools.common.xquery2abql.tree;

import com.zallador.xtools.common.xquery2abql.visitor.Visitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Represents an element constructor with a tag name, attributes and content expressions.
 */
public class ElementConstructor extends XQueryNode {

  private XQueryNode tagName;
  private List attributes;
  private List exprList;

  /**
   * Creates a new ElementConstructor object.
   *
   * @param tagName the tag name that may be an expression.
   */
  public ElementConstructor(XQueryNode tagName) {
    if (tagName == null) {
      throw new NullPointerException("The tag name must not be null!");
    }
    this.tagName = tagName;
    this.attributes = new ArrayList();
    this.exprList = new ArrayList();
  }

  public void add(Attribute attribute) {
    if (attribute == null) {
      throw new NullPointerException("The attribute must not be null!");
    }
    attributes.add(attribute);
  }

  /**
   * The overload is chosen at compile time, so an Attribute passed through a variable of static
   * type XQueryNode lands in the content list, not in attributes.
   */
  public void add(XQueryNode queryExpr) {
    if (queryExpr == null) {
      throw new NullPointerException("The expression must not be null!");
    }
    exprList.add(queryExpr);
  }

  /**
   * Appends in list order; a null element throws after earlier elements were already added, a null
   * list throws NullPointerException, and a non-XQueryNode element throws ClassCastException.
   */
  public void addAll(List queryExprList) {
    Iterator iter = queryExprList.iterator();
    while (iter.hasNext()) {
      XQueryNode queryExpr = (XQueryNode) iter.next();
      if (queryExpr == null) {
        throw new NullPointerException("The expression must not be null!");
      }
      this.exprList.add(queryExpr);
    }
  }

  public XQueryNode getTagName() {
    return this.tagName;
  }

  /**
   * The view is live: later add calls show through it, but callers cannot change it.
   */
  public List getAttributes() {
    return Collections.unmodifiableList(attributes);
  }

  public List getExprList() {
    return Collections.unmodifiableList(exprList);
  }

  public void acceptVisitor(Visitor visitor) {
    visitor.visit(this);
  }

}
