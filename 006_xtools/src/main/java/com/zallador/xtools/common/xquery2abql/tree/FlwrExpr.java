package com.zallador.xtools.common.xquery2abql.tree;

import com.zallador.xtools.common.xquery2abql.visitor.Visitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Containes FlWR expression clauses and the return expression.
 */
public class FlwrExpr extends XQueryNode {

  /**
   * Holds ForClause, LetClause and WhereClause in insertion order. The three typed add methods are
   * the only way in, so no other type can appear.
   */
  private List clauses;
  private XQueryNode returnExpr;

  /**
   * Creates a new FlwrExpr object.
   */
  public FlwrExpr(XQueryNode returnExpr) {
    // The clause list may stay empty; only the return expression is required.
    if (returnExpr == null) {
      throw new NullPointerException("The return expression must not be null!");
    }
    this.returnExpr = returnExpr;
    clauses = new ArrayList();
  }

  /**
   * Adds a new For-clause.
   */
  public void add(ForClause forClause) {
    if (forClause == null) {
      throw new NullPointerException("The forClause must not be null!");
    }
    this.clauses.add(forClause);
  }

  /**
   * Adds a new Let-clause.
   */
  public void add(LetClause letClause) {
    if (letClause == null) {
      throw new NullPointerException("The letClause must not be null!");
    }
    this.clauses.add(letClause);
  }

  /**
   * Adds a new Where-clause.
   */
  public void add(WhereClause whereClause) {
    if (whereClause == null) {
      throw new NullPointerException("The whereClause must not be null!");
    }
    this.clauses.add(whereClause);
  }

  /**
   * Returns the FlWR-clauses.
   */
  public List getClauses() {
    // Read-only view, in the order the clauses were added.
    return Collections.unmodifiableList(this.clauses);
  }

  /**
   * Returns the return-clause.
   */
  public XQueryNode getReturnClause() {
    return this.returnExpr;
  }

  public void acceptVisitor(Visitor visitor) {
    visitor.visit(this);
  }

}
