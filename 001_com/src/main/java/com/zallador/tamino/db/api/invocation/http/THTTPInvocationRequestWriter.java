package com.zallador.tamino.db.api.invocation.http;

import com.zallador.common.instrumentation.logging.Level;
import com.zallador.common.instrumentation.logging.Logger;
import com.zallador.common.instrumentation.logging.LoggerFactory;
import com.zallador.common.instrumentation.logging.LoggerUtil;
import com.zallador.tamino.db.api.common.TPreference;
import com.zallador.tamino.db.api.invocation.TInvocationRequestNotWritableException;
import com.zallador.tamino.db.api.invocation.TInvocationRequestWriter;
import com.zallador.tamino.db.api.io.TOutputStreamWriter;
import com.zallador.tamino.db.api.io.TStreamable;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * This class implements the capability to write request data to a (HTTP) URLConnection.
 * The connection has to be specified by passing a HttpURLConnection object to the constructor
 * or by calling the setConnection method. The connection specified must not be in a connected
 * state. The writer opens the necessary streams and offers methods to write different named
 * parts of a multipart request as strings or streams.
 */
public class THTTPInvocationRequestWriter extends TInvocationRequestWriter
{
	/**
	 * Constructs an THTTPInvocationRequestWriter without any connection set up yet.
	 * A connection later has to be specified using the setConnection method.
	 */
	public THTTPInvocationRequestWriter()
	{
	}
	
	/**
	 * Constructs an THTTPInvocationRequestWriter for the specified connection.
	 * 
	 * @param httpConnection A by now not yet connected URLConnection to provide the possibility
	 * of writing request data for an HTTP invocation to.
	 * 
	 * @exception TInvocationRequestNotWritableException if a problem occurs with the specified
	 * connection.
	 */
	public THTTPInvocationRequestWriter(HttpURLConnection httpConnection) throws TInvocationRequestNotWritableException
	{
		// Only IOException is wrapped; runtime exceptions from the connection, such as for one
		// that is already connected, pass through unchanged.
		try
		{
			// Specified connection to be used
			initialize(httpConnection);
		}
		catch (IOException cause)
		{
			throw new TInvocationRequestNotWritableException(cause);
		}
	}

	/**
	 * Sets a connection for this request writer.
	 * 
	 * @param httpConnection A by now not yet connected URLConnection to provide the possibility
	 * of writing request data for an HTTP invocation to.
	 *
	 * @exception TInvocationRequestNotWritableException if a problem occurs with the specified
	 * connection.
	 */
	public void setConnection(HttpURLConnection httpConnection) throws TInvocationRequestNotWritableException
	{
		try
		{
			// Specified connection to be used
			initialize(httpConnection);
		}
		catch (IOException cause)
		{
			throw new TInvocationRequestNotWritableException(cause);
		}
	}

	/**
	 * Write a single part for an multipart request from a String.
	 * The method takes the part name and the data. The part is written to the
	 * HTTP URLConnection.
	 * 
	 * @param partName The name of the part to write.
	 * 
	 * @param partValue The data of the part as a String.
	 * 
	 * @exception TInvocationRequestNotWritableException if the part could not be written
	 * to the connection.
	 */
	protected void write(String partName, String partValue) throws TInvocationRequestNotWritableException
	{
		try
		{
			// A part is the start boundary line, its header lines, one empty line, then the value
			// and a line break; part "a" with value "x" gives "--" plus BOUNDARY, then
			// Content-disposition: form-data; name="a", then an empty line, then x.
			outputStreamWriter.write(START_BOUNDARY);
			outputStreamWriter.write(LINE_SEPARATOR);
			outputStreamWriter.write(getContentDispositionHeader(partName));
			outputStreamWriter.write(LINE_SEPARATOR);
			outputStreamWriter.write(LINE_SEPARATOR);
			outputStreamWriter.write(partValue);
			outputStreamWriter.write(LINE_SEPARATOR);
		}
		catch (Exception cause)
		{
			// Any failure, runtime ones included, closes the stream first; if closing itself
			// fails, that exception propagates instead of the one below.
			close();
			throw new TInvocationRequestNotWritableException("Single part for multipart request could not be written.", cause);
		}
	}

	/**
	 * Write a single part for an multipart request from a streamable object.
	 * The method takes the part name and the data. The data has the mime content type
	 * set and is written to the HTTP URLConnection.
	 * 
	 * @param partName The name of the part to write.
	 * 
	 * @param partData The data of the part as a streamable object.
	 * 
	 * @exception TInvocationRequestNotWritableException if the part could not be written
	 * to the connection.
	 */
	protected void write(String partName, TStreamable partData) throws TInvocationRequestNotWritableException
	{
		try
		{
			outputStreamWriter.write(START_BOUNDARY);
			outputStreamWriter.write(LINE_SEPARATOR);
			outputStreamWriter.write(getContentDispositionHeader(partName));
			outputStreamWriter.write(LINE_SEPARATOR);
			// The Content-Type header must come before the empty line that separates the headers
			// from the streamed body.
			outputStreamWriter.write(getContentTypeHeader(partData.getContentType()));
			outputStreamWriter.write(LINE_SEPARATOR);
			outputStreamWriter.write(LINE_SEPARATOR);

			outputStreamWriter.write(partData);
			outputStreamWriter.write(LINE_SEPARATOR);
		}
		catch (Exception cause)
		{
			close();
			throw new TInvocationRequestNotWritableException("Single part for multipart request could not be written.", cause);
		}
	}

	/**
	 * Finishes up writing to the HTTP URLConnection.
	 * 
	 * @exception TInvocationRequestNotWritableException passed through if closing the
	 * connection reported a problem.
	 */
	protected void close() throws TInvocationRequestNotWritableException
	{
		try
		{
			// Close output stream...
			try
			{
				outputStreamWriter.write(END_BOUNDARY);
				// The end boundary, the start boundary plus "--", must follow the last part; nothing
				// can be written after this close.
				outputStreamWriter.flush();
			}
			finally
			{
				outputStreamWriter.close();
			}

			// Recording is only on when WARNING was loggable at initialize, and this logs the
			// whole request body.
			if (logger.isLoggable(Level.WARNING))
			{
				logger.warning("Invoking Multipart/Form-Data HTTP request:"+"\n"+outputStreamWriter.getRecordedWriting());
			}
		}
		catch (Exception cause)
		{
			throw new TInvocationRequestNotWritableException("Closing of multipart request caused problems.", cause);
		}
	}

	/**
	 * Checks wether the connection already got closed for writing.
	 * 
	 * @return Returns true if the connection is closed and cannot be written any more.
	 */
	protected boolean isClosed()
	{
		// A connection must have been set first; before that the writer field is null.
		return outputStreamWriter.isClosed();
	}

	/**
	 * Compiles a formated Content-disposition header from the specified name.
	 * 
	 * @param contentName The name to format and insert into the header.
	 * 
	 * @return Returns the formatted content-disposition header string.
	 */
	private String getContentDispositionHeader(String contentName)
	{
		// The name is inserted without escaping, so a part name must not contain a double quote.
		return "Content-disposition: form-data; name=\""+contentName+"\"";
	}
	
	/**
	 * Compiles a formated Content-Type header from the specified type.
	 * 
	 * @param contentType The type to format and insert into the header.
	 * 
	 * @return Returns the formatted Content-Type header string.
	 */
	private String getContentTypeHeader(String contentType)
	{
		return "Content-Type: "+contentType;
	}

	/**
	 * Initializes the request writer to a given HTTP URLConnection.
	 * 
	 * @param httpConnection The HTTP URLConnection to initialize the request writer to.
	 * 
	 * @exception IOException if the connection could not be
	 * initialized and written to.
	 */
	private void initialize(HttpURLConnection httpConnection) throws IOException
	{
		// Store conenction
		this.httpConnection = httpConnection;
		
		// Initialize the HTTP connection
		this.httpConnection.setRequestMethod ("POST");
		// Method, output flag and request properties must all be set before getOutputStream below,
		// which opens the connection and fixes them.
		this.httpConnection.setDoOutput(true);
		this.httpConnection.setRequestProperty("Accept-Charset", TPreference.getInstance().getEncoding());
		// This boundary must match the one written around each part, where it is used with a
		// leading "--".
		this.httpConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary="+BOUNDARY);
		
		// Create the stream writer
	   outputStreamWriter = new TOutputStreamWriter(httpConnection.getOutputStream(), TPreference.getInstance().getEncoding());
		
		// Recording is decided only here, so a later change of the log level does not switch it.
		if (logger.isLoggable(Level.WARNING))
		{
			outputStreamWriter.useRecordWriting(true);
		}
		else
		{
			outputStreamWriter.useRecordWriting(false);
		}

	}

	/**
	 * The HTTP URLConnection to provide writing permission to.
	 */
	private HttpURLConnection httpConnection = null;
	
	/**
	 * A stream used to write out the data.
	 */
	private TOutputStreamWriter outputStreamWriter = null;
	
	/**
	 * The multipart bundary used in HTTP requests.
	 */
	private static final String BOUNDARY = "---------------------------7d16151062e";

	/**
	 * The start boundary used in HTTP multipart requests.
	 */
	private static final String START_BOUNDARY = "--"+BOUNDARY;

	/**
	 * The end boundary used in HTTP multipart requests.
	 */
	private static final String END_BOUNDARY = START_BOUNDARY+"--";

	/**
	 * The line separation used in multipart tream writing.
	 */
	private static final String LINE_SEPARATOR = "\r\n";
	
	/**
	 * The name to be used for logging purposes.
	 */
	private static final String LOG_NAME = LoggerUtil.getThisClassName();

	/**
	 * The logger used for logging purposes.
	 */
	private static Logger logger = LoggerFactory.getLogger(LOG_NAME, "$Revision: 1.5 $");
}
