/*
 * State of a single business document not yet stored. Committing inserts the document into the
 * store and moves to Read. Quasi-committing also inserts it, then moves to a QuasiCommitted state
 * built from a new Read state and this one.
 */
package com.zallador.xtools.xapplication.businessdocument.state;

import com.zallador.xtools.xapplication.businessdocument.BusinessDocument;
import com.zallador.xtools.xapplication.businessdocument.BusinessDocumentException;
import com.zallador.xtools.xapplication.businessdocument.SingleBusinessDocument;
import com.zallador.xtools.xapplication.businessdocument.SingleBusinessDocumentState;
import com.zallador.xtools.xapplication.store.StoreException;

public class Created extends SingleBusinessDocumentState {

  public Created(final SingleBusinessDocument aDocument) {

    super(aDocument);
  }

  public int getState() {

    return BusinessDocument.CREATED;
  }

  public void commit() throws StoreException, BusinessDocumentException {

    // The insert runs first, so if it throws, setState is skipped.
    document.insertDocument();
    setState(new Read(document));
  }

  public void quasiCommit() throws StoreException, BusinessDocumentException {

    document.insertDocument();
    setState(new QuasiCommitted(document, new Read(document), this));
  }
}
