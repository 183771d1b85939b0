package com.zallador.xtools.xapplication.businessdocument.state;

import com.zallador.xtools.xapplication.businessdocument.BusinessDocument;
import com.zallador.xtools.xapplication.businessdocument.SingleBusinessDocument;
import com.zallador.xtools.xapplication.businessdocument.SingleBusinessDocumentState;

/**
 * A document whose change has been written within a store transaction not yet committed
 * (the first phase of SingleBusinessDocument.commitAll). Commit moves on to the state that
 * follows the change, abandon goes back to the state the change was made in.
 */
public class QuasiCommitted extends SingleBusinessDocumentState {

  private final SingleBusinessDocumentState next;
  private final SingleBusinessDocumentState previous;

  public QuasiCommitted(final SingleBusinessDocument aDocument,
                        final SingleBusinessDocumentState next,
                        final SingleBusinessDocumentState previous) {

    super(aDocument);
    this.next = next;
    this.previous = previous;
  }

  public int getState() {

    return BusinessDocument.QUASI_COMMITTED;
  }

  public void commit() {

    setState(next);
  }

  public void abandon() {

    setState(previous);
  }
}
