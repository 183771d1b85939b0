package com.zallador.xtools.xapplication.businessdocument;

import com.zallador.xtools.xapplication.store.StoreException;

/**
 * State object of a BusinessDocument. Every transition throws by default, so a subclass allows
 * exactly the transitions it overrides.
 */
public abstract class BusinessDocumentState {
    /** Business document this state belongs to */
    protected BusinessDocument document;

    /**
     * The document is not checked here; setState dereferences it.
     */
    protected BusinessDocumentState(BusinessDocument document) {
        this.document = document;
    }

    /**
     * Retrieves the state the document is currently in.
     */
    abstract public int getState();

    /**
     * Transition 'read'; not allowed unless a state overrides it.
     */
    public void read() throws StoreException, BusinessDocumentStateException {
        throw new BusinessDocumentStateException(
                "transition 'read' not allowed within the current state");
    }

    /**
     * Transition 'modify'; not allowed unless a state overrides it.
     */
    public void modify() throws BusinessDocumentStateException {
        throw new BusinessDocumentStateException(
                "transition 'modify' not allowed within the current state");
    }

    /**
     * Transition 'delete'; not allowed unless a state overrides it.
     */
    public void delete() throws BusinessDocumentStateException {
        throw new BusinessDocumentStateException(
                "transition 'delete' not allowed within the current state");
    }

    /**
     * Transition 'commit'; not allowed unless a state overrides it.
     */
    public void commit()
            throws BusinessDocumentStateException, StoreException, BusinessDocumentException {
        throw new BusinessDocumentStateException(
                "transition 'commit' not allowed within the current state");
    }

    /**
     * Transition 'quasiCommit'; not allowed unless a state overrides it.
     */
    public void quasiCommit()
            throws BusinessDocumentStateException, StoreException, BusinessDocumentException {
        throw new BusinessDocumentStateException(
                "transition 'quasiCommit' not allowed within the current state");
    }

    /**
     * Transition 'abandon'; not allowed unless a state overrides it.
     */
    public void abandon() throws BusinessDocumentStateException {
        throw new BusinessDocumentStateException(
                "transition 'abandon' not allowed within the current state");
    }

    /**
     * Replaces the document's state object. Transitions call this to move the document on, and
     * later calls then go to newState.
     */
    protected void setState(BusinessDocumentState newState) {
        document.state = newState;
    }
}
