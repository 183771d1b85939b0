package com.zallador.tamino.db.api.invocation;

import com.zallador.tamino.db.api.command.TCommandStatement;
import com.zallador.tamino.db.api.connection.TTransactionModeCoordinator;
import com.zallador.tamino.db.api.io.TInputStream;

/**
 * What a retry handler needs of an invocation: sending a statement once more.
 */
public interface TRetryInvocation {

  public TInputStream doInvoke(TCommandStatement commandStatement, String collection,
                               String doctype, String docname, boolean useTransactionMode)
    throws TInvocationException;

  public TTransactionModeCoordinator getTransactionModeCoordinator();
}
