package com.zallador.tamino.db.api.command;

/**
 * Visits the commands and command parameters of a statement.
 */
public interface TCommandItemVisitor {

  public void visit(TCommand theCommand);

  public void visit(TCommandParameter theCommandParameter);
}
