package com.zallador.xtools.common.xquery2abql.tree;

import com.zallador.xtools.common.xquery2abql.visitor.Visitor;

/**
 * Contains an axis and a nametest to be applied.
 */
public class AxisSpecifier extends XQueryNode {

  /** Identifies the at axis. */
  public static final int AT = 1;
  /** The node represents an ancestors of the context node. */
  public static final int ANCESTOR = 2;
  /** The node represents an ancestors of the context node or the context node itself. */
  public static final int ANCESTORORSELF = 3;
  /** The node represents an attribute of the context node. */
  public static final int ATTRIBUTE = 4;
  /** The node represents a child of the context node. */
  public static final int CHILD = 5;
  /** The node represents a descendant of the context node. */
  public static final int DESCENDANT = 6;
  /** The node represents an descendant of the context node or the context node itself. */
  public static final int DESCENDANTORSELF = 7;
  /** The node represents an element that follows the context node in document order. */
  public static final int FOLLOWING = 8;
  /** The node represents a following sibling of the context node. */
  public static final int FOLLOWINGSIBLING = 9;
  /** The node represents a namespace node of the context node. */
  public static final int NAMESPACE = 10;
  /** The node represents a parent of the context node. */
  public static final int PARENT = 11;
  /** The node represents an element that precedes the context node in document order. */
  public static final int PRECEDING = 12;
  /** The node represents a preceding sibling of the context node. */
  public static final int PRECEDINGSIBLING = 13;
  /** The node represents the context node. */
  public static final int SELF = 14;

  /**
   * Always one of the constants AT through SELF; the constructor rejects anything else.
   */
  private int kind;
  private XQueryNode name;

  /**
   * Creates a new AxisSpecifier object.
   *
   * @param kind the axis the nametest must apply to. (AT, ANCESTOR, ANCESTORORSELF, ATTRIBUTE, CHILD, DESCENDANT, DESCENDANTORSELF, FOLLOWING, FOLLOWINGSIBLING, NAMESPACE, PARENT, PRECEDING, PRECEDINGSIBLING, SELF)
   * @param name the nametest to apply.
   */
  public AxisSpecifier(int kind, XQueryNode name) {
    // The null check comes first, so a null nametest raises NullPointerException even when the
    // kind is also out of range.
    if (name == null) {
      throw new NullPointerException("The nametest must not be null!");
    }
    // The range check relies on the constants being consecutive from AT (1) to SELF (14). A new
    // axis must be numbered inside that range or the check widened. For example, 0 or 15 throws
    // IllegalArgumentException.
    if ((kind >= AT) && (kind <= SELF)) {
      this.kind = kind;
      this.name = name;
    } else {
      throw new IllegalArgumentException("The kind must be one of the constants!");
    }
  }

  /**
   * Returns the kind.
   *
   * @return the kind.
   *
   * @see #AT
   * @see #ANCESTOR
   * @see #ANCESTORORSELF
   * @see #ATTRIBUTE
   * @see #CHILD
   * @see #DESCENDANT
   * @see #DESCENDANTORSELF
   * @see #FOLLOWINGSIBLING
   * @see #FOLLOWING
   * @see #NAMESPACE
   * @see #PARENT
   * @see #PRECEDING
   * @see #PRECEDINGSIBLING
   * @see #SELF
   */
  public int getKind() {
    // Always within 1..14, because the constructor validates it.
    return this.kind;
  }

  /**
   * Returns the nametest to be applied.
   *
   * @return the nametest to be applied.
   */
  public XQueryNode getName() {
    return this.name;
  }

  /**
   * Passes this node to the visitor's AxisSpecifier overload.
   */
  public void acceptVisitor(Visitor visitor) {
    visitor.visit(this);
  }

}
