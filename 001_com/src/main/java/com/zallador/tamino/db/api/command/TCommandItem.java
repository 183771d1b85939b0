package com.zallador.tamino.db.api.command;

/**
 * One item of a command statement: a command, a command parameter or one of their values.
 * The item's text is its tag ("_xql", "_sessionid") or its value.
 */
public abstract class TCommandItem {

  private String value = null;

  protected TCommandItem(String value) {
    this.value = value;
  }

  public abstract void takeVisitor(TCommandItemVisitor theVisitor);

  public String toString() {
    return value;
  }

  public boolean equals(Object object) {
    // Items of the same class with the same text are equal.
    if (object == null || object.getClass() != getClass())
      return false;
    String other = ((TCommandItem) object).value;
    return (value == null) ? other == null : value.equals(other);
  }

  public int hashCode() {
    return (value == null) ? 0 : value.hashCode();
  }
}
