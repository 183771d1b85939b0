package com.zallador.xtools.common.xquery2abql.tree;

import com.zallador.xtools.common.xquery2abql.visitor.Visitor;

/**
 * Represents a different nodetypes.
 */
public class NodeType extends XQueryNode {

  /**
   * Package-private, so only this package can add kinds beyond the four constants; compare them by
   * reference.
   */
  NodeType() { }

  /**
   * Kind test for any node.
   */
  public static final NodeType NODE = new NodeType();
  /**
   * Kind test for text nodes.
   */
  public static final NodeType TEXT = new NodeType();
  /**
   * Kind test for comment nodes.
   */
  public static final NodeType COMMENT = new NodeType();
  /**
   * Kind test for data.
   */
  public static final NodeType DATA = new NodeType();

  public void acceptVisitor(Visitor visitor) {
    visitor.visit(this);
  }

}
