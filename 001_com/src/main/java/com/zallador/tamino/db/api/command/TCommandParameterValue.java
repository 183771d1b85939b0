package com.zallador.tamino.db.api.command;

/**
 * The value of a command parameter.
 */
public class TCommandParameterValue extends TCommandItem {

  public TCommandParameterValue(String value) {
    super(value);
  }

  public void takeVisitor(TCommandItemVisitor theVisitor) {
    // values are not visited
  }
}
