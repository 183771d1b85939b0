package com.zallador.xtools.xapplication.businessdocument;

import com.zallador.xtools.xapplication.store.StoreException;

/**
 * Base of the document states. Here every transition throws BusinessDocumentStateException; a
 * subclass overrides only the transitions its state allows.
 */
public abstract class SingleBusinessDocumentState {

	protected SingleBusinessDocument document;          

	protected SingleBusinessDocumentState(
		SingleBusinessDocument document) {
		this.document = document;
	}
	
	/**
	 * The number returned by the document's getState; 0 marks a new document.
	 */
	public abstract int getState();

	/**
	 * refreshes the document tree from the store
	 * @throws StoreException
	 * @throws BusinessDocumentStateException
	 */
 
	public void read()
		throws StoreException, BusinessDocumentStateException {
		throw new BusinessDocumentStateException(
			"transition 'read' not allowed within the current state");
	}
	
	/**
	 * marks document as being modified
	 * @throws BusinessDocumentStateException
	 */

	public void modify() throws BusinessDocumentStateException {
	    throw new BusinessDocumentStateException(
	        "transition 'modify' not allowed within the current state");
	}
	
	/**
	 * marks document as being deleted 
	 * @throws BusinessDocumentStateException
	 */

	public void delete() throws BusinessDocumentStateException {
	    throw new BusinessDocumentStateException(
	        "transition 'delete' not allowed within the current state");
	}
	
	/**
	 * persistently saves changes 
	 * @throws BusinessDocumentStateException
	 * @throws StoreException
	 * @throws BusinessDocumentException
	 */

	public void commit()
	    throws BusinessDocumentStateException, StoreException, BusinessDocumentException {
	    throw new BusinessDocumentStateException(
	        "transition 'commit' not allowed within the current state");
	}
	
	/**
	 * first phase of committing, done for all documents
	 * before any of them is committed
	 * @throws BusinessDocumentStateException
	 * @throws StoreException
	 * @throws BusinessDocumentException
	 */
	public void quasiCommit()
		throws
			BusinessDocumentStateException,
			StoreException,
			BusinessDocumentException {
		throw new BusinessDocumentStateException(
			"transition 'quasiCommit' not allowed within the current state");
	}
	
	/**
	 * reverts changes to a document
	 * @throws BusinessDocumentStateException
	 */

	public void abandon() throws BusinessDocumentStateException {
	    throw new BusinessDocumentStateException(
	        "transition 'abandon' not allowed within the current state");
	}

	/**
	 * Switches the owning document to the given state, so its later transitions go to that object.
	 */
	protected void setState(
		SingleBusinessDocumentState state) {
		this.document.state = state;
	}

}
