/*
 * State of a stored document open for editing. Entering it takes a snapshot of the DOM tree.
 * Commit and quasi-commit write the edited tree with updateDocument and move on, while abandon
 * puts the snapshot back and returns to Read.
 */
package com.zallador.xtools.xapplication.businessdocument.state;

import com.zallador.xtools.xapplication.businessdocument.BusinessDocument;
import com.zallador.xtools.xapplication.businessdocument.BusinessDocumentException;
import com.zallador.xtools.xapplication.businessdocument.SingleBusinessDocument;
import com.zallador.xtools.xapplication.businessdocument.SingleBusinessDocumentState;
import com.zallador.xtools.xapplication.store.StoreException;

import org.jdom.Element;

public class Modifiable extends SingleBusinessDocumentState {

  protected Element unmodifiedTree;

  public Modifiable(final SingleBusinessDocument document) {

    super(document);
    // Cloned so that later edits to the document's tree leave the snapshot unchanged.
    unmodifiedTree = (Element) document.getDomTree().clone();
  }

  public int getState() {

    return BusinessDocument.MODIFIABLE;
  }

  public void commit() throws StoreException, BusinessDocumentException {

    document.updateDocument();
    setState(new Read(document));
  }

  public void quasiCommit() throws StoreException, BusinessDocumentException {

    document.updateDocument();
    setState(new QuasiCommitted(document, new Read(document), this));
  }

  public void abandon() {
    
    // Restores the tree as it was when this state was built, discarding the edits.
    document.setDomTree(unmodifiedTree);
    setState(new Read(document));
  }
}
