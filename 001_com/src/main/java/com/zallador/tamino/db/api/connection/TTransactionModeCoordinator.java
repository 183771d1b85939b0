package com.zallador.tamino.db.api.connection;

import com.zallador.tamino.db.api.command.TCommandStatement;
import com.zallador.tamino.db.api.common.TException;
import com.zallador.tamino.db.api.io.TInputStream;
import com.zallador.tamino.db.api.io.TStreamHeader;
import java.io.FilterInputStream;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;

/**
 * Holds the transaction mode of a connection; the invocation asks it to write the mode into each
 * request and to update the mode from each response.
 */
public class TTransactionModeCoordinator {

  // how much of a response body is kept for reading it again after the session was looked up
  private static final int MARK_LIMIT = 64 * 1024 * 1024;

  private TTransactionMode transactionMode = null;

  public TTransactionModeCoordinator(TTransactionMode transactionMode) {
    this.transactionMode = transactionMode;
  }

  public synchronized TTransactionMode getTransactionMode() {
    return transactionMode;
  }

  public synchronized void setTransactionMode(TTransactionMode transactionMode) {
    this.transactionMode = transactionMode;
  }

  /**
   * Writes the mode into the statement, if there is one and the mode supports its command.
   */
  public synchronized void writeModeTo(TCommandStatement commandStatement) {
    if (commandStatement != null && transactionMode.supports(commandStatement.getCommand()))
      transactionMode.writeTo(commandStatement);
  }

  public synchronized void writeModeTo(TStreamHeader streamHeader) {
    transactionMode.writeTo(streamHeader);
  }

  /**
   * Updates the mode from the response header, or else from the response document, which is
   * read and then reset so that the caller still reads the whole body. A response that tells
   * about neither means the session is lost (TTransactionModeUpdateException).
   */
  public synchronized void updateModeFrom(TInputStream inputStream) throws TException {
    if (inputStream.getException() != null || transactionMode.update(inputStream.getHeader()))
      return;
    boolean updated = false;
    try {
      inputStream.mark(MARK_LIMIT);
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // the parser closes what it reads: it gets a view that stays open
      Document document = factory.newDocumentBuilder().parse(new FilterInputStream(inputStream) {
        public void close() {
        }
      });
      updated = transactionMode.update(document);
    } catch (Exception e) {
      // not an XML response: it says nothing about the session
    } finally {
      try {
        inputStream.reset();
      } catch (java.io.IOException e) {
        throw new TTransactionModeUpdateException("Response could not be read again.", e);
      }
    }
    if (!updated)
      throw new TTransactionModeUpdateException("The session has been lost. " + transactionMode);
  }
}
