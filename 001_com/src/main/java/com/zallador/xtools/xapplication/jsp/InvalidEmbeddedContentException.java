package com.zallador.xtools.xapplication.jsp;

import com.zallador.xtools.xapplication.common.XException;

/**
 * Thrown when the HTML written in a tag's body cannot be used: it is not well-formed or holds
 * content the tag does not support. The HTML text is the exception's argument.
 */
public class InvalidEmbeddedContentException extends XException {

    public InvalidEmbeddedContentException(String id, String html) {
        super(id, html);
    }

    public InvalidEmbeddedContentException(String id, String html, Throwable nested) {
        super(id, html, nested);
    }
}
