package com.zallador.xtools.xapplication.businessdocument;

import com.zallador.xtools.xapplication.common.XException;

/**
 * <p>
 * This exception will be thrown, if the parser becomes incompatible to
 * the allowed grammar.
 * </p>
 *
 */
public class ParseException extends XException {
    /**
     * The id is passed unchanged to XException.
     */
    public ParseException(String id) {
        super(id);
    }
}
