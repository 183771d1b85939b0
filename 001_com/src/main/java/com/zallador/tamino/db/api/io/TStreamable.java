package com.zallador.tamino.db.api.io;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

/**
 * This is an interface supporting the capability of an object to transfer data
 * with Java streams (<code>java.io.InputStream</code> or <code>java.io.Reader</code> for reading and
 * <code>java.io.OutputStream</code> or <code>java.io.Writer</code> for writing).
 */
public interface TStreamable {
    /**
     * Reads this object's contents (from the given input stream).
     * 
     * @param in the input stream to read from.
     * @exception TStreamReadException if reading this object's contents from stream fails.
     */
    void readFrom(InputStream in) throws TStreamReadException;

    /**
     * Reads this object's contents (from the given input stream and encoding).
     * 
     * @param in  the input stream to read from.
     * @param encoding the encoding to use for reading.
     * @exception TStreamReadException if reading this object's contents from stream fails.
     */
    void readFrom(InputStream in, String encoding) throws TStreamReadException;

    /**
     * Reads this object's contents (from the given reader).
     * 
     * @param reader the reader to read from.
     * @exception TStreamReadException if reading this object's contents from stream fails.
     */
    void readFrom(Reader reader) throws TStreamReadException;

    /**
     * Reads this object's contents (from the given reader).
     * 
     * @param reader  the reader to read from.
     * @param encoding the encoding to use for reading.
     * @exception TStreamReadException if reading this object's contents from stream fails.
     */
    void readFrom(Reader reader, String encoding) throws TStreamReadException;

    /**
     * Writes this object's contents to the given output stream.
     * 
     * @param out the output stream to write to.
     * @exception TStreamWriteException if writing this object's contents to stream fails.
     */
    void writeTo(OutputStream out) throws TStreamWriteException;

    /**
     * Writes this object's contents to the given writer.
     * 
     * @param writer the writer to write to.
     * @exception TStreamWriteException if writing this object's contents to stream fails.
     */
    void writeTo(Writer writer) throws TStreamWriteException;

	/**
	 * Tells us the content type of a possible stream that could be read by this streamable.
	 */
	public String getContentType();
}
