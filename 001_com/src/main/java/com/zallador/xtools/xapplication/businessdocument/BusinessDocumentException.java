/*
 * Signals failures in business document operations by passing a message ID and its parameters,
 * either one string or an array, to XException.
 */
package com.zallador.xtools.xapplication.businessdocument;

import com.zallador.xtools.xapplication.common.XException;

/**
 * exception raised for business document operations
 */
public class BusinessDocumentException extends XException {

    public BusinessDocumentException(String messageID, String param) {

        super(messageID, param);

    }

    public BusinessDocumentException(String messageID, Object[] params) {
        super(messageID, params, null);
    }
}
