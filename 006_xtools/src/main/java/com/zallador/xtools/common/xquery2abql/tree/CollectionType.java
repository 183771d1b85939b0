package com.zallador.xtools.common.xquery2abql.tree;

import com.zallador.xtools.common.xquery2abql.visitor.Visitor;

/**
 * Represents a collection datatype, containing a datatype.
 */
public class CollectionType extends Datatype {

  /** Identifies a set collection. */
  public static final int SET = 1;
  /** Identifies a list collection. */
  public static final int LIST = 2;
  /** Identifies a bag collection. */
  public static final int BAG = 3;

  private int kind;
  private Datatype datatype;

  /**
   * Creates a new CollectionType object.
   *
   * @param kind the collection kind.
   * @param datatype the datatype of the collection.
   */
  public CollectionType(int kind, Datatype datatype) {
    // Relies on SET, LIST and BAG being consecutive 1..3. A kind outside that range throws
    // IllegalArgumentException before the datatype is checked, so a bad kind takes precedence over
    // a null datatype.
    if ((kind >= SET) && (kind <= BAG)) {
      if (datatype == null) {
        throw new NullPointerException("The datatype must not be null!");
      }
      this.kind = kind;
      this.datatype = datatype;
    } else {
      throw new IllegalArgumentException("The kind must be one of the CollectionType constants!");
    }
  }

  /**
   * Returns the kind.
   *
   * @return the kind.
   *
   * @see #SET
   * @see #LIST
   * @see #BAG
   */
  public int getKind() {
    return this.kind;
  }

  /**
   * Returns the datatype.
   *
   * @return the datatype.
   */
  public Datatype datatype() {
    return this.datatype;
  }

  public void acceptVisitor(Visitor visitor) {
    visitor.visit(this);
  }

}
