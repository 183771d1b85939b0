/*
 * State of a single business document marked for deletion. Commit deletes it from the store and
 * moves to Dead. Quasi-commit deletes it too, but wraps a new Dead state and this one in
 * QuasiCommitted. Abandon returns to Read.
 */
package com.zallador.xtools.xapplication.businessdocument.state;

import com.zallador.xtools.xapplication.businessdocument.BusinessDocument;
import com.zallador.xtools.xapplication.businessdocument.BusinessDocumentException;
import com.zallador.xtools.xapplication.businessdocument.SingleBusinessDocument;
import com.zallador.xtools.xapplication.businessdocument.SingleBusinessDocumentState;
import com.zallador.xtools.xapplication.store.StoreException;

public class Deleted extends SingleBusinessDocumentState {

  public Deleted(final SingleBusinessDocument aDocument) {

    super(aDocument);
  }

  public int getState() {

    return BusinessDocument.DELETED;
  }

  public void commit() throws StoreException, BusinessDocumentException {

    // If the delete throws, the state stays Deleted.
    document.deleteDocument();
    setState(new Dead(document));
  }

  public void quasiCommit() throws StoreException, BusinessDocumentException {

    document.deleteDocument();
    setState(new QuasiCommitted(document, new Dead(document), this));
  }

  /**
   * Only the state changes here; the store is not touched.
   */
  public void abandon() {

    setState(new Read(document));
  }
}
