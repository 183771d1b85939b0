package com.zallador.xtools.xapplication.businessdocument.state;

import com.zallador.xtools.xapplication.businessdocument.BusinessDocument;
import com.zallador.xtools.xapplication.businessdocument.SingleBusinessDocument;
import com.zallador.xtools.xapplication.businessdocument.SingleBusinessDocumentState;
import com.zallador.xtools.xapplication.store.StoreException;

/**
 * A document as it is stored: it may be read again, modified or deleted.
 */
public class Read extends SingleBusinessDocumentState {

  public Read(final SingleBusinessDocument aDocument) {

    super(aDocument);
  }

  public int getState() {

    return BusinessDocument.READ;
  }

  /**
   * Replaces the tree by the stored one; the state stays Read.
   */
  public void read() throws StoreException {

    document.rereadDocument();
  }

  public void modify() {

    setState(new Modifiable(document));
  }

  public void delete() {

    setState(new Deleted(document));
  }
}
