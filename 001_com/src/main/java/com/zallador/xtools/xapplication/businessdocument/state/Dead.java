package com.zallador.xtools.xapplication.businessdocument.state;

import com.zallador.xtools.xapplication.businessdocument.BusinessDocument;
import com.zallador.xtools.xapplication.businessdocument.SingleBusinessDocument;
import com.zallador.xtools.xapplication.businessdocument.SingleBusinessDocumentState;

/**
 * A document whose delete was committed. It allows no transition and no read access.
 */
public class Dead extends SingleBusinessDocumentState {

  public Dead(final SingleBusinessDocument aDocument) {

    super(aDocument);
  }

  public int getState() {

    return BusinessDocument.DEAD;
  }
}
