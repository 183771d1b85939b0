/*
 * Sends text and streamable content to one output stream, turning text into bytes with the
 * encoding given at construction. While recording is on, each write also appends its content as
 * text to a buffer that getRecordedWriting returns.
 */
package com.zallador.tamino.db.api.io;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes text in the given encoding and TStreamables to an output stream. When recording is on,
 * everything written is also kept as text (for logging the request).
 */
public class TOutputStreamWriter {

  private OutputStream outputStream = null;
  private String encoding = null;
  private boolean closed = false;
  private StringBuffer recorded = null;

  public TOutputStreamWriter(OutputStream outputStream, String encoding) {
    this.outputStream = outputStream;
    this.encoding = encoding;
  }

  public void write(String text) throws IOException {
    byte[] bytes = text.getBytes(encoding);
    outputStream.write(bytes);
    if (recorded != null)
      recorded.append(text);
  }

  public void write(TStreamable streamable) throws IOException, TStreamWriteException {
    // With recording on, the content is first buffered whole in memory, so the same bytes can be
    // sent and also decoded into the record.
    if (recorded == null) {
      streamable.writeTo(outputStream);
    } else {
      java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
      streamable.writeTo(bytes);
      outputStream.write(bytes.toByteArray());
      recorded.append(new String(bytes.toByteArray(), encoding));
    }
  }

  public void flush() throws IOException {
    outputStream.flush();
  }

  public void close() throws IOException {
    // Marked closed before the stream is closed, so isClosed is true even if close throws.
    closed = true;
    outputStream.close();
  }

  public boolean isClosed() {
    return closed;
  }

  public void useRecordWriting(boolean useRecordWriting) {
    // Switching on starts an empty record and drops any earlier one; switching off discards it.
    recorded = useRecordWriting ? new StringBuffer() : null;
  }

  public String getRecordedWriting() {
    return (recorded == null) ? "" : recorded.toString();
  }
}
