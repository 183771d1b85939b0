/*
 * Business document exception built from a message id plus an empty or single-element argument
 * array.
 */
package com.zallador.xtools.xapplication.businessdocument;

public class FactoryException extends BusinessDocumentException {

    public FactoryException(String id) {
        super(id, new String[] {});
    }

    public FactoryException(String id, String arg) {
        super(id, new String[] { arg });
    }
}
