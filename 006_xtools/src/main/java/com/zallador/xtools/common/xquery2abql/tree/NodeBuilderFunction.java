package com.zallador.xtools.common.xquery2abql.tree;

import com.zallador.xtools.common.xquery2abql.ParseException;

/**
 * Represents a helper class holding incomplete nodes for creating an Abstract Syntax Tree.
 */
public interface NodeBuilderFunction {

  /**
   * Function for building a node.
   *
   * @param node the node completing the built node.
   *
   * @return the built node.
   *
   * @throws ParseException if an error occurs.
   */
  public XQueryNode build(XQueryNode node) throws ParseException;

}
