/*
 * Sends Tamino commands over HTTP and returns the response as a TInputStream with header fields
 * attached. doInvoke builds a URL from database, collection, doctype and docname, opens an
 * HttpURLConnection, sets authorization through a THTTPAuthorization, writes the command with the
 * request writer and turns the response code into a stream or a THTTPCommunicationException.
 * DIAGNOSE and RETRIEVE commands go through doGetInvoke instead, which appends the command to the
 * URL as a query and sends a GET. Both paths loop while verifyAuthorizationResult names a further
 * scheme, opening a fresh connection on each pass and closing the discarded stream.
 */
package com.zallador.tamino.db.api.invocation.http;

import com.zallador.common.instrumentation.contract.Postcondition;
import com.zallador.common.instrumentation.contract.Precondition;
import com.zallador.common.instrumentation.logging.Level;
import com.zallador.common.instrumentation.logging.Logger;
import com.zallador.common.instrumentation.logging.LoggerFactory;
import com.zallador.common.instrumentation.logging.LoggerUtil;
import com.zallador.tamino.db.api.command.TCommand;
import com.zallador.tamino.db.api.command.TCommandStatement;
import com.zallador.tamino.db.api.common.TAccessFailureException;
import com.zallador.tamino.db.api.common.TDatabase;
import com.zallador.tamino.db.api.common.TPreference;
import com.zallador.tamino.db.api.invocation.TAbstractInvocation;
import com.zallador.tamino.db.api.invocation.TAuthorizationException;
import com.zallador.tamino.db.api.invocation.TCommunicationException;
import com.zallador.tamino.db.api.invocation.TInvocationException;
import com.zallador.tamino.db.api.io.TInputStream;
import com.zallador.tamino.db.api.io.TInputStreamCloseListener;
import com.zallador.tamino.db.api.io.TStreamHeader;
import com.zallador.tamino.db.api.message.TResourceId;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Invocation of Tamino commands over HTTP.
 * <p/>
 * Connects to Tamino via URLConnection.
 * <p/>
 */
public class THTTPInvocation extends TAbstractInvocation {
  //-------------------------------------------------------------
  private static final int HTTP_MASTER_CODE_INFORMATIONAL = 1;
  /**
   * Master codes are the hundreds digit of a response code as computed by getMasterCode, so 204
   * maps to 2 and 503 maps to 5.
   */
  private static final int HTTP_MASTER_CODE_SUCCESSFUL = 2;
  private static final int HTTP_MASTER_CODE_REDIRECTION = 3;
  private static final int HTTP_MASTER_CODE_CLIENT_ERROR = 4;
  private static final int HTTP_MASTER_CODE_SERVER_ERROR = 5;

  /**
   * Set in the constructor; the writer is rebound to each new connection before it writes the
   * command.
   */
  private THTTPInvocationRequestWriter invocationRequestWriter = null;
  private THTTPAuthorization authorization = null;
  private TURLPathEncoder urlPathEncoder = null;

  private static final String LOG_NAME = LoggerUtil.getThisClassName();
  private static Logger logger = LoggerFactory.getLogger(LOG_NAME, "$Revision: 1.46 $");

  // cached class object used to query the contract check settings
  static Class cachedClass;

  /**
   * The static cachedClass is filled on first use by classForName, so both checks look up the same
   * class object.
   */
  private static final boolean PRE_CHECK = Precondition.isEnabled(
      cachedClass == null ? (cachedClass = classForName("com.zallador.tamino.db.api.invocation.http.THTTPInvocation")) : cachedClass);
  private static final boolean POST_CHECK = Postcondition.isEnabled(
      cachedClass == null ? (cachedClass = classForName("com.zallador.tamino.db.api.invocation.http.THTTPInvocation")) : cachedClass);

  //-------------------------------------------------------------
  public THTTPInvocation(TDatabase database, String domain, String userId, String password) throws TInvocationException {
    super(database, domain, userId, password);
    invocationRequestWriter = new THTTPInvocationRequestWriter();
    authorization = new THTTPAuthorization();
    urlPathEncoder = TURLPathEncoder.getInstance();
  }

  //-------------------------------------------------------------
  public THTTPInvocation(TDatabase database, String userId, String password) throws TInvocationException {
    // An empty domain means the encoded credentials are just user id and password, with no domain
    // prefix.
    this(database, "", userId, password);
  }

  //-------------------------------------------------------------
  public THTTPInvocation(TDatabase database) throws TInvocationException {
    // With all credentials empty, THTTPAuthorization adds no Authorization, User or
    // X-INO-Authentication header at all.
    this(database, "", "", "");
  }
  //-------------------------------------------------------------

  /**
   * @precondition commandStatement != null
   * @precondition !commandStatement.toString().equals("")
   * @precondition !isClosed()
   */
  public TInputStream doInvoke(TCommandStatement commandStatement, String collection, String doctype,
                                   String docname, boolean useTransactionMode) throws TInvocationException {
    //------------------------
    if (workaroundIsRequiredFor(commandStatement.getCommand())) {
      // DIAGNOSE and RETRIEVE are sent via GET and return before the preconditions below are
      // checked; doGetInvoke itself checks only the closed state.
      return doGetInvoke(commandStatement, collection, doctype, docname, useTransactionMode);
    }
    //------------------------

    Precondition.check(commandStatement != null && !commandStatement.toString().equals(""), "No TCommandStatement instance given!");
    Precondition.check(!isClosed(), "Connection with Tamino is closed. Commands cannot be invoked on Tamino anymore!");

    try {
      String url = getURL(getDatabase(), collection, doctype, docname);
      if (logger.isLoggable(Level.INFO)) {
        logger.info("Invoke for url: " + url);
      }
      if (logger.isLoggable(Level.INFO)) {
        logger.info("On collection: " + collection + " doctype: " + doctype + " docname: " + docname);
      }
      if (logger.isLoggable(Level.INFO)) {
        logger.info("Command Statement: " + commandStatement.toString());
      }
      TInputStream inputStream = null;
      // Every request starts with Basic; a later pass uses whatever scheme
      // verifyAuthorizationResult returned.
      String scheme = THTTPAuthorization.BASIC_SCHEME;
      do {
        // Each pass opens a new connection, since authorization headers and the request body are
        // set per connection.
        HttpURLConnection connection = getHttpURLConnection(url);
        THTTPAuthorizationResult authorizationResult =
          authorize(scheme, connection, getDomain(), getUserId(), getPassword());
        invocationRequestWriter.setConnection(connection);
        invocationRequestWriter.write(commandStatement);
        // A 401 response still yields a stream here, so the loop can inspect the authorization
        // result before deciding whether to retry.
        inputStream = getInputStream(connection);
        String nextScheme = null;
        try {
          nextScheme = verifyAuthorizationResult(authorizationResult);
        }
        finally {
          // nextScheme stays null when verifyAuthorizationResult throws, and is non-empty when
          // another pass will follow; in both cases the stream is discarded and closed. An empty
          // string keeps the stream open for the caller.
          if (nextScheme == null || nextScheme.length() > 0) {
            closeQuietly(inputStream);
          }
        }
        scheme = nextScheme;
      } while (scheme.length() >0);
      TStreamHeader header = inputStream.getHeader();
      // Collection and doctype are recorded so that consumers of the stream can see what the
      // request targeted.
      header.put("X-API-Collection", collection);
      header.put("X-API-Doctype", doctype);
      if (logger.isLoggable(Level.INFO)) {
        logger.info("Stream Header: " + header);
      }
      return inputStream;
    }
    catch (TInvocationException invocationException) {
      // Rethrown unchanged so authorization and HTTP failures are not wrapped again; any other
      // exception becomes a TCommunicationException.
      throw invocationException;
    }
    catch (Exception exception) {
      throw new TCommunicationException(exception);
    }
  }


  //-------------------------------------------------------------
  protected void doClose() {
    // nothing to release
  }


  //-------------------------------------------------------------
  /**
   * @precondition !isClosed()
   */
  private TInputStream doGetInvoke(TCommandStatement commandStatement, String collection, String doctype,
                                       String docname, boolean useTransactionMode) throws TInvocationException {
    Precondition.check(!isClosed(), "Connection with Tamino is closed. Commands cannot be invoked on Tamino anymore!");

    if (logger.isLoggable(Level.FINE)) {
      logger.fine("Perform a workaround invocation with HTTP GET.");
    }

    try {
      String url = getURL(getDatabase(), collection, doctype, docname);
      if (commandStatement != null) {
        // The command text becomes the query string: if toString gives S, the URL becomes the base
        // URL followed by "?" and S.
        url += "?" + commandStatement.toString();
      }
      if (logger.isLoggable(Level.INFO)) {
        logger.info("Invoke for url: " + url);
      }
      TInputStream inputStream = null;
      String scheme = THTTPAuthorization.BASIC_SCHEME;
      do {
        HttpURLConnection connection = getHttpURLConnection(url);
        THTTPAuthorizationResult authorizationResult =
          authorize(scheme, connection, getDomain(), getUserId(), getPassword());
        // GET is set after authorize has added the headers; no request body is written on this
        // path.
        connection.setRequestMethod("GET");
        // Accept-Charset takes the configured encoding from TPreference.
        connection.setRequestProperty("Accept-Charset", TPreference.getInstance().getEncoding());
        inputStream = getInputStream(connection);
        String nextScheme = null;
        try {
          nextScheme = verifyAuthorizationResult(authorizationResult);
        }
        finally {
          if (nextScheme == null || nextScheme.length() > 0) {
            closeQuietly(inputStream);
          }
        }
        scheme = nextScheme;
      } while (scheme.length() >0);

      TStreamHeader header = inputStream.getHeader();
      header.put("X-API-Collection", collection);
      header.put("X-API-Doctype", doctype);
      if (logger.isLoggable(Level.INFO)) {
        logger.info("Stream Header: " + header);
      }
      return inputStream;
    }
    catch (TInvocationException invocationException) {
      throw invocationException;
    }
    catch (IOException exception) {
      throw new TCommunicationException(exception);
    }
  }


  //-------------------------------------------------------------
  private TInputStream getInputStream(final HttpURLConnection hurl) throws TInvocationException {
    // Starts at -1, so an IOException thrown before getResponseCode returns is reported with code
    // -1 and a null message.
    int responseCode = -1;
    String responseMessage = null;
    try {
      TInputStream inputStream = null;
      TInputStreamCloseListener closeListener = null;

      responseCode = hurl.getResponseCode();
      responseMessage = hurl.getResponseMessage();

      // When the preference is on, closing the returned stream also disconnects the connection.
      // The listener is attached only on the paths that hand back a live body.
      if (TPreference.getInstance().getAutoDisconnectHttpUrlConnection()) {
        closeListener = new TInputStreamCloseListener() {
          public void closed(TInputStream inputStream) {
            hurl.disconnect();
          }
        };
      }

      // getMasterCode maps the code to its hundreds digit, so 404 becomes 4. A -1 from
      // getResponseCode becomes 0, and 600 becomes 6; both fall into default.
      switch (getMasterCode(responseCode)) {
        case HTTP_MASTER_CODE_SUCCESSFUL:
          inputStream = new TInputStream(getTracedInputStream(hurl.getInputStream()), getStreamHeader(hurl));
          if (closeListener != null) {
            inputStream.addCloseListener(closeListener);
          } // if
          return inputStream;

        case HTTP_MASTER_CODE_INFORMATIONAL:
        case HTTP_MASTER_CODE_REDIRECTION:
          throw new THTTPCommunicationException(responseCode, responseMessage);

        case HTTP_MASTER_CODE_CLIENT_ERROR:
          if (responseCode == 401) {
            // A 401 is returned as a stream over the error body instead of being thrown, so
            // doInvoke can retry with the scheme the authorization result reports.
            inputStream = new TInputStream(getTracedInputStream(hurl.getErrorStream()), getStreamHeader(hurl));
            if (closeListener != null) {
              inputStream.addCloseListener(closeListener);
            } // if
            return inputStream;
          }
          else if (responseCode == 404) {
            // A 404 yields a stream that carries the exception rather than throwing at once.
            return new TInputStream(new THTTPCommunicationException(responseCode, responseMessage), getStreamHeader(hurl));
          }
          else {
            throw new THTTPCommunicationException(responseCode, responseMessage);
          }

        case HTTP_MASTER_CODE_SERVER_ERROR:
          if (responseCode == 503) {
            // A 503 is flagged as retryable on the thrown exception via setRetryPossible.
            throw new THTTPCommunicationException(responseCode, responseMessage).setRetryPossible();
          }
          else if (responseCode == 502) {
            // For a 502, the error body is handed to a TAccessFailureException, which is attached
            // as the cause.
            TAccessFailureException accessFailureException = new TAccessFailureException(getTracedInputStream(hurl.getErrorStream()));
            throw new THTTPCommunicationException(responseCode, responseMessage, accessFailureException);
          } else {
            throw new THTTPCommunicationException(responseCode, responseMessage);
          }

        default:
          /**
           * Something went wrong! The HTTP server or proxy server might be
           * misconfigured so that it returns status codes which are not
           * defined in the HTTP/1.1 specification.
           */
          if (logger.isLoggable(Level.SEVERE)) {
            logger.severe("Http protocol failure. Unknown HTTP ResponseCode=" +
                          responseCode + " ResponseMessage=" + responseMessage + " !");
          }
          throw new THTTPCommunicationException(responseCode, responseMessage);
      }
    }
    catch (IOException ioException) {
      if (logger.isLoggable(Level.WARNING)) {
        logger.warning("IOException while retrieving HttpConnection.getInputStream()");
      }
      // The code and message read so far go into the exception, with the IOException as its cause.
      throw new THTTPCommunicationException(responseCode, responseMessage, ioException);
    }
  }

  /**
   * a trace would improve debugging and is only done, if the log-level is on INFO
   * */
  private InputStream getTracedInputStream(InputStream inputStream) throws IOException {
    // Unless INFO logging is on, the stream passes through untouched.
    if (!logger.isLoggable(Level.INFO)) {
      return inputStream;
    }

    BufferedInputStream bis = new BufferedInputStream(inputStream, TPreference.getInstance().getDefaultBufferSize());
    // The mark limit equals the buffer size, so reset stays valid after the single read of at most
    // that many bytes, and the caller then reads the stream from its start.
    bis.mark(TPreference.getInstance().getDefaultBufferSize());
    byte data[] = new byte[TPreference.getInstance().getDefaultBufferSize()];
    bis.read(data);
    // The bytes are decoded with the platform default charset, only for this log line.
    logger.info("Stream Contents: " + new String(data));
    bis.reset();
    return bis;
  }

  //-------------------------------------------------------------
  private TStreamHeader getStreamHeader(URLConnection connection) {
    TStreamHeader streamHeader = new TStreamHeader();
    // Starts at index 1 because HttpURLConnection reports the status line at index 0 with a null
    // key; the loop ends at the first index whose key is null.
    for (int index = 1; connection.getHeaderFieldKey(index) != null; index++) {
      String key = connection.getHeaderFieldKey(index);
      String value = connection.getHeaderField(index);
      streamHeader.put(key, value);
    }
    //--------------------------------------
    // Expose the Last-Modified header under the API's own key.
    String lastModified = connection.getHeaderField("Last-Modified");
    // A Last-Modified value that is absent or empty is not copied.
    if (lastModified != null && lastModified.length() >0) {
      streamHeader.put("X-API-LastModified", lastModified);
    }
    //--------------------------------------
    return streamHeader;
  }

  //-------------------------------------------------------------
  private String getURL(TDatabase database, String collection, String doctype, String docname) {
    String url = null;
    // The first null or empty part ends the path. Collection "c" with an empty doctype gives URI +
    // "/c/" and ignores docname; with all three set the result is URI/c/d/n with no trailing
    // slash.
    if (collection == null || collection.equals("")) {
      url = database.getDatabaseURI() + "/";
    }
    else if ((doctype == null) || doctype.equals("")) {
      url = database.getDatabaseURI() + "/" + collection + "/";
    }
    else if ((docname == null) || docname.equals("")) {
      url = database.getDatabaseURI() + "/" + collection + "/" + doctype + "/";
    }
    else {
      url = database.getDatabaseURI() + "/" + collection + "/" + doctype + "/" + docname;
    }
    // The whole URL string goes through TURLPathEncoder before it is used.
    return urlPathEncoder.encode(url);
  }

  //-------------------------------------------------------------
  private HttpURLConnection getHttpURLConnection(String urlString) throws TCommunicationException {
    try {
      URL url = new URL(urlString);
      // The cast relies on the URL yielding an HttpURLConnection, as an http or https URL does.
      HttpURLConnection hurl = (HttpURLConnection) url.openConnection();
      return hurl;
    }
    catch (MalformedURLException malformedURLException) {
      // A malformed URL maps to TAJHTE0402 with the URL string as its parameter; an IOException
      // from openConnection maps to TAJHTE0403 with the exception message in parentheses.
      TResourceId resourceId = THTTPInvocationMessages.TAJHTE0402;
      resourceId.setParams(new Object[] {urlString});
      throw new TCommunicationException(THTTPInvocationMessages.TAJHTE0402, malformedURLException);
    }
    catch (IOException ioException) {
      TResourceId resourceId = THTTPInvocationMessages.TAJHTE0403;
      resourceId.setParams(new Object[] {new String("(" + ioException.getMessage() + ")")});
      throw new TCommunicationException(THTTPInvocationMessages.TAJHTE0403, ioException);
    }
  }

  //-------------------------------------------------------------
  private boolean workaroundIsRequiredFor(TCommand command) {
    // Only these two commands are routed to doGetInvoke.
    return command == TCommand.DIAGNOSE || command == TCommand.RETRIEVE;
  }

  //-------------------------------------------------------------
  private THTTPAuthorizationResult authorize(String scheme, URLConnection connection, String domain, String userId,
                                                 String password) {
    // Passes the domain, user id and password held by the base class to this invocation's
    // THTTPAuthorization.
    return authorization.authorize(scheme, connection, getDomain(), getUserId(), getPassword());
  }

  //-------------------------------------------------------------
  private String verifyAuthorizationResult(THTTPAuthorizationResult authorizationResult) throws TAuthorizationException {
    String scheme = "";
    // A null result or a successful one returns the empty string, which ends the retry loop.
    if (authorizationResult != null && !authorizationResult.isSuccessfull()) {
      // A requested scheme with no registered encoding strategy fails with TAJHTE0404.
      if (!authorization.supportsScheme(authorizationResult.getAuthenticationScheme())) {
        throw new TAuthorizationException(THTTPInvocationMessages.TAJHTE0404);
      }
      else {
        // Asking again for the scheme just tried fails with TAJHTE0405, so the same scheme is
        // never sent twice in a row.
        if (authorizationResult.getScheme().equals(authorizationResult.getAuthenticationScheme())) {
          throw new TAuthorizationException(THTTPInvocationMessages.TAJHTE0405);
        } // if
        scheme = authorizationResult.getAuthenticationScheme();
      }
    }
    return scheme;
  }

  //-------------------------------------------------------------
  private void closeQuietly(TInputStream inputStream) {
    try {
      // Close errors are ignored because the stream is being discarded.
      inputStream.close();
    }
    catch (Exception exception) {
      // the stream is no longer used
    }
  }

  //-------------------------------------------------------------
  private int getMasterCode(int responseCode) {
    // Integer division: 302 / 100 = 3.
    return responseCode / 100;
  }

   /**
    * Turns a missing class into NoClassDefFoundError, an unchecked error, so the static
    * initializers above need no checked-exception handling.
    */
   static Class classForName(String className) {
	try {
	  return Class.forName(className);	
	} catch (ClassNotFoundException e) {
	  throw new NoClassDefFoundError(e.getMessage());	
	}
  }
}
