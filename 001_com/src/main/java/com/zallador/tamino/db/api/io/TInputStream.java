package com.zallador.tamino.db.api.io;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A server response: the body as a stream together with its header. A response that could not
 * be read (an HTTP 404, a broken connection) carries the exception instead of a body; reading it
 * throws an IOException naming that exception.
 */
public class TInputStream extends InputStream {

  private InputStream inputStream = null;
  private Exception exception = null;
  private TStreamHeader header = null;

  public TInputStream(InputStream inputStream, TStreamHeader header) {
    // buffered, so that the body can be marked and read again (see mark/reset)
    this.inputStream = new BufferedInputStream(inputStream);
    this.header = header;
  }

  public TInputStream(Exception exception, TStreamHeader header) {
    this.exception = exception;
    this.header = (header == null) ? new TStreamHeader() : header;
  }

  public TStreamHeader getHeader() {
    return header;
  }

  /**
   * The exception this stream carries instead of a body, or null.
   */
  public Exception getException() {
    return exception;
  }

  public int read() throws IOException {
    checkException();
    return inputStream.read();
  }

  public int read(byte[] buffer, int offset, int length) throws IOException {
    checkException();
    return inputStream.read(buffer, offset, length);
  }

  public int available() throws IOException {
    checkException();
    return inputStream.available();
  }

  public boolean markSupported() {
    return inputStream != null;
  }

  public synchronized void mark(int readLimit) {
    if (inputStream != null)
      inputStream.mark(readLimit);
  }

  public synchronized void reset() throws IOException {
    checkException();
    inputStream.reset();
  }

  public void close() throws IOException {
    if (inputStream != null)
      inputStream.close();
  }

  private void checkException() throws IOException {
    if (exception != null) {
      IOException ioException = new IOException(exception.getMessage());
      ioException.initCause(exception);
      throw ioException;
    }
  }
}
