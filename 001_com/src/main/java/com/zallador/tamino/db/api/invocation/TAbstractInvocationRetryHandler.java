package com.zallador.tamino.db.api.invocation;

import com.zallador.tamino.db.api.command.TCommandStatement;
import com.zallador.tamino.db.api.common.TException;
import com.zallador.tamino.db.api.io.TInputStream;

/**
 * Decides whether and how an invocation is repeated after the session state could not be
 * updated from a response.
 */
public abstract class TAbstractInvocationRetryHandler {

  /**
   * Called before the statement is sent.
   */
  public abstract void prepare(TRetryInvocation invocation, TCommandStatement commandStatement,
                               String collection, String doctype, String docname,
                               boolean useTransactionMode);

  /**
   * Called after the session state was updated from the response.
   */
  public abstract void wrapUpAfterSessionModeUpdate(TRetryInvocation invocation,
                                                    TCommandStatement commandStatement);

  /**
   * Called when the update failed; returns the response of the repeated invocation, or null.
   */
  public abstract TInputStream retryAfterSessionModeUpdate(TRetryInvocation invocation,
                                                           TCommandStatement commandStatement,
                                                           TInputStream inputStream,
                                                           TException connectionFailureException);
}
