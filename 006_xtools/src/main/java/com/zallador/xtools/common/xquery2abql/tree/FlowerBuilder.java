/*
 * Collects FLWR clauses in clauseList, then build wraps them, in the same order, around the return
 * expression passed to it as a FlwrExpr.
 */
package com.zallador.xtools.common.xquery2abql.tree;

import com.zallador.xtools.common.xquery2abql.ParseException;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class for building a FlwrExpr AST.
 */
public class FlowerBuilder implements NodeBuilderFunction {

  public List clauseList;
  public XQueryNode returnExpr;

  /**
   * Default constructor.
   */
  public FlowerBuilder() {
    clauseList = new ArrayList();
    returnExpr = null;
  }

  public XQueryNode build(XQueryNode returnExpr) throws ParseException {
    FlwrExpr flwrExpr = new FlwrExpr(returnExpr);
    for (Object obj : this.clauseList) {
      if (obj instanceof ForClause) {
        flwrExpr.add((ForClause) obj);
      } else if (obj instanceof LetClause) {
        flwrExpr.add((LetClause) obj);
      } else if (obj instanceof WhereClause) {
        flwrExpr.add((WhereClause) obj);
      } else {
        // Reached for any entry that is not a ForClause, LetClause or WhereClause, including a
        // null entry, since instanceof is false for null.
        throw new ParseException("Unknown FLWR clause: " + obj);
      }
    }
    return flwrExpr;
  }

}
