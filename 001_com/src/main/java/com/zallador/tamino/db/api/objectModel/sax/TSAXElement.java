package com.zallador.tamino.db.api.objectModel.sax;

/**
 * An element built by a TSAXElementDefaultHandler from the SAX events of a response.
 */
public interface TSAXElement {
}
