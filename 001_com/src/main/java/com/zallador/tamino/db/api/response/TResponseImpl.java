/*
 * Read-only view of one response's holders. The non-XML iterator stays null unless one is given.
 */
package com.zallador.tamino.db.api.response;

import com.zallador.tamino.db.api.objectModel.TNonXMLObjectIterator;
import com.zallador.tamino.db.api.objectModel.TXMLObject;
import com.zallador.tamino.db.api.objectModel.TXMLObjectIterator;

/**
 * The response TResponseContentFactory builds from an interpreted server response.
 */
class TResponseImpl implements TResponseHandle {

  private TResponseInfoContent infoContent = null;
  private TResponseQueryContent queryContent = null;
  private TXMLObjectIterator xmlObjectIterator = null;
  private TNonXMLObjectIterator nonXMLObjectIterator = null;

  TResponseImpl(TResponseInfoContent infoContent, TResponseQueryContent queryContent,
                TXMLObjectIterator xmlObjectIterator, TNonXMLObjectIterator nonXMLObjectIterator) {
    this.infoContent = infoContent;
    this.queryContent = queryContent;
    // Without a given iterator, it walks the query content's documents; a given one, such as a
    // cursor's fetching iterator, replaces it.
    this.xmlObjectIterator = (xmlObjectIterator != null)
                             ? xmlObjectIterator : new TXMLObjectIteratorImpl(queryContent);
    this.nonXMLObjectIterator = nonXMLObjectIterator;
  }

  public TResponseInfoContent getInfoContent() {
    return infoContent;
  }

  public TXMLObjectIterator getXMLObjectIterator() {
    return xmlObjectIterator;
  }

  public TNonXMLObjectIterator getNonXMLObjectIterator() {
    return nonXMLObjectIterator;
  }

  public TXMLObject getFirstXMLObject() {
    // Reads the query content, not the iterator, so with a fetching iterator this is the first
    // object of the page that came with the response.
    return queryContent.getFirstXMLObject();
  }

  public String getReturnValue() {
    // Only the first message counts; e.g. a response with messages returning "0" and "8300" gives
    // "0".
    TMessageContentItem message = (TMessageContentItem) infoContent.getItem(0, TMessageContentItem.SPECIFIER);
    return (message == null) ? "" : message.getReturnValue();
  }

  public String getQueryContentAsString() {
    return queryContent.getText();
  }
}
