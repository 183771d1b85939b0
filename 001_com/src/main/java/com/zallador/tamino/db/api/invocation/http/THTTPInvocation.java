package com.zallador.tamino.db.api.invocation.http;

import com.zallador.common.instrumentation.contract.Postcondition;
import com.zallador.common.instrumentation.contract.Precondition;
import com.zallador.common.instrumentation.logging.Level;
import com.zallador.common.instrumentation.logging.Logger;
import com.zallador.common.instrumentation.logging.LoggerFactory;
import com.zallador.common.instrumentation.logging.LoggerUtil;
import com.zallador.tamino.db.api.command.TCommand;
import com.zallador.tamino.db.api.command.TCommandStatement;
import com.zallador.tamino.db.api.common.TDatabase;
import com.zallador.tamino.db.api.common.TPreference;
import com.zallador.tamino.db.api.invocation.TAbstractInvocation;
import com.zallador.tamino.db.api.invocation.TAuthorizationException;
import com.zallador.tamino.db.api.invocation.TCommunicationException;
import com.zallador.tamino.db.api.invocation.TInvocationException;
import com.zallador.tamino.db.api.io.TInputStream;
import com.zallador.tamino.db.api.io.TStreamHeader;
import com.zallador.tamino.db.api.response.TInputStreamInterpreter;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collection;
import java.util.Iterator;

/**
* This class represents an HTTP/HTTPS specific implementation, repsonsible to
* invoke commands on Tamino, falling back to HTTP GET where required.
* <p>
* Preconditions of doInvoke method:
* <ul>
* <li>The command statement cannot be null or empty!</li>
* <li>The connection with Tamino may not be closed</li>
* </ul>
* <p>
* Postconditions of doInvoke method:
* <ul>
* <li>The return value is not null!</li>
* </ul>
* <p>
*
* @version $Revision: 1.38 $
*/

public class THTTPInvocation extends TAbstractInvocation {
  private THTTPInvocationRequestWriter invocationRequestWriter = null;
  private THTTPAuthorization authorization = null;
  private TURLPathEncoder urlPathEncoder = null;


  /**
   * Create an Abapter for HTTP/HTTPS, using the default THTTPInvocationWriter.
   */
  public THTTPInvocation(TDatabase database, 
                         String userId, 
                         String password) 
    throws TInvocationException {
    super(database, userId, password);
    invocationRequestWriter = new THTTPInvocationRequestWriter();
    authorization = new THTTPAuthorization();
    urlPathEncoder = TURLPathEncoder.getInstance();
  }


  /**
   * Create an Adapter for HTTP/HTTPS, using the default ThhtpsInvocationWriter.
   */
  public THTTPInvocation(TDatabase database) 
    throws TInvocationException {
    // Empty user id and password make requiresAuthorization false, so no Authorization header is
    // sent.
    this(database, "", "");
  }


  /*
   * (non-Javadoc)
   * 
   * @see com.zallador.tamino.db.api.invocation.TInvocation#doInvoke
   */
  public TInputStream doInvoke(TCommandStatement commandStatement, 
                               String collection, 
                               String doctype, 
                               String docname, 
                               boolean useTransactionMode) 
    throws TInvocationException {

    // A null statement with collection, doctype and docname all non-empty means "fetch this
    // document" and goes by plain GET with no query.
    if (commandStatement == null && 
        (collection != null && !("".equals(collection))) && 
        (doctype != null && !("".equals(doctype))) && 
        (docname != null && !("".equals(docname)))) {

      // perform GET
      return (doGetInvoke(null, collection, doctype, docname, useTransactionMode));

    }

    // Some commands are sent as a GET query string instead of a written request body.
    if (workaroundIsRequiredFor(commandStatement.getCommand())) {

      // perform GET
      return (doGetInvoke(commandStatement, 
                          collection, 
                          doctype, 
                          docname, 
                          useTransactionMode));

    }

    Precondition.check((commandStatement != null) && (!commandStatement.toString().equals("")), 
                       "No TCommandStatement instance given!");
    Precondition.check(!isClosed(), 
            "Connection with Tamino is closed. " + 
            "Commands cannot be invoked on Tamino anymore!");

    try {
      String url = getURL(getDatabase(), collection, doctype, docname);
    
      if (logger.isLoggable(Level.WARNING)) {
        logger.warning("Invoke for url: " + url);
      }
      if (logger.isLoggable(Level.WARNING)) {
        logger.warning("On collection: " + collection + " doctype: " + doctype + " docname: " +
                       docname);
      }
      if (logger.isLoggable(Level.WARNING)) {
        logger.warning("Command Statement: " + commandStatement.toString());
      }

      TInputStream inputStream = null;
      String scheme = THTTPAuthorization.BASIC_SCHEME;
      // The first pass uses BASIC. The loop repeats only when the server answers 401 with a
      // different scheme that is supported. A successful or unauthenticated pass yields "", which
      // ends the loop, and asking again for the scheme just used throws.
      while (scheme.length() > 0) {
        // A fresh connection every pass, since request headers cannot be set on a connection that
        // has already been connected.
        HttpURLConnection connection = getHttpURLConnection(url);
      
        THTTPAuthorizationResult result = authorize(scheme, 
                                                    connection, 
                                                    getUserId(), 
                                                    getPassword());
        invocationRequestWriter.setConnection(connection);
      
        invocationRequestWriter.write(commandStatement);
      
        inputStream = getInputStream(connection);
      
        scheme = verifyAuthorizationResult(result, inputStream);
      }

      // Collection and doctype are recorded in the response header so later readers of the stream
      // know what it came from.
      TStreamHeader inStreamHeader = inputStream.getHeader();
      inStreamHeader.put("X-API-Collection", collection);
      inStreamHeader.put("X-API-Doctype", doctype);

      if (logger.isLoggable(Level.WARNING)) {
        logger.warning("Stream Header: " + inStreamHeader);
      }
      return (inputStream);
    }
    catch (TInvocationException ex) {
      // Invocation exceptions pass through unchanged; anything else, runtime exceptions included,
      // is wrapped as a communication failure.
      throw ex;
    }
    catch (Exception ex) {
      throw new TCommunicationException(ex);
    }
  }


  /*
   * (non-Javadoc)
   * 
   * @see com.zallador.tamino.db.api.invocation.TAbstractInvocation#doClose()
   */
  protected void doClose() {
  }


  private TInputStream doGetInvoke(TCommandStatement commandStatement,
                                       String collection,
                                       String doctype,
                                       String docname,
                                       boolean useTransactionMode)                                     
      throws TInvocationException {

    Precondition.check(!isClosed(),
            "Connection with Tamino is closed. " + 
            "Commands cannot be invoked on Tamino anymore!");

    if (logger.isLoggable(Level.WARNING)) {
      logger.warning("Perform a workaround invocation with HTTP GET.");
    }
    try {
      String url = getURL(getDatabase(), collection, doctype, docname);
      if (commandStatement != null) {
        // The statement text becomes the query string, for example url "/c/t/" plus "?" plus the
        // statement.
        url = url + "?" + commandStatement.toString();
      }
      if (logger.isLoggable(Level.WARNING)) {
        logger.warning("Invoke for url: " + url);
      }

      TInputStream inputStream = null;
      String scheme = THTTPAuthorization.BASIC_SCHEME;
      while (scheme.length() > 0) {
        HttpURLConnection connection = getHttpURLConnection(url);
        THTTPAuthorizationResult result = authorize(scheme, 
                                                    connection, 
                                                    getUserId(), 
                                                    getPassword());
      
        // ================ Workaround with HTTP GET
        // =========================================
        connection.setRequestMethod("GET");
      
        connection.setRequestProperty("Accept-Charset",
                                      TPreference.getInstance().getEncoding());
      
        // session information can only be passed using the http headers
        if (getTransactionModeCoordinator() != null && useTransactionMode) {
          // With GET there is no body, so session information can only travel in request headers,
          // and only when a coordinator exists and the caller asked for transaction mode.
          writeTransactionModeTo(connection);
        }
      
        inputStream = getInputStream(connection);
      
        scheme = verifyAuthorizationResult(result, inputStream);
      }

      TStreamHeader inStreamHeader = inputStream.getHeader();
      inStreamHeader.put("X-API-Collection", collection);
      inStreamHeader.put("X-API-Doctype", doctype);
      if (logger.isLoggable(Level.WARNING)) {
        logger.warning("Stream Header: " + inStreamHeader);
      }
      return (inputStream);
    }
    catch (TInvocationException ex) {
      throw ex;
    }
    catch (IOException ex) {
      // Only IOException is wrapped here; runtime exceptions propagate as they are.
      throw new TCommunicationException(ex);
    }
  }


  /**
   * Wraps the response of the given connection into a TInputStream. A 404
   * response or an IOException yields a stream carrying the failure.
   */
  private TInputStream getInputStream(HttpURLConnection hurl) 
    throws TCommunicationException {

    // Stays -1 and null if getResponseCode itself throws, and the failure stream in the catch then
    // carries those values.
    int responseCode = -1;
    String responseMessage = null;
    try {
      responseCode = hurl.getResponseCode();

      responseMessage = hurl.getResponseMessage();
      // 404 does not throw. The failure is handed back inside the stream, along with the response
      // headers.
      if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
        if (logger.isLoggable(Level.WARNING)) {
          logger.warning("File not found while retrieving!");
        }
        return (new TInputStream(new THTTPInvocationFailureException(responseCode,
                                                                     responseMessage), 
                                 getStreamHeader(hurl)));
      }

      // 401 goes on as a normal stream so that verifyAuthorizationResult can read the requested
      // scheme from the result. Every other non-200 code throws.
      if (responseCode != HttpURLConnection.HTTP_OK &&
          responseCode != HttpURLConnection.HTTP_UNAUTHORIZED) {
        // responseCode 401 is passed on to the inputstream without an exception
        if (logger.isLoggable(Level.WARNING)) {
          logger.warning("Http failure. ResponseCode=" + responseCode + 
                         " ResponseMessage=" + responseMessage + " !");
        }
        throw new TCommunicationException("HTTP failure.",
                                          new THTTPInvocationFailureException(responseCode,
                                                                              responseMessage));
      }

      int contentLength = hurl.getContentLength();
      if (logger.isLoggable(Level.INFO)) {
        logger.info("GetContentLength()=" + contentLength);
      }
      InputStream inputStream = null;
      // -1 means the length is unknown, so the body is read. An explicit 0 yields an empty stream
      // without touching the connection's input.
      if ((contentLength == -1 || contentLength > 0))
      {

        inputStream = hurl.getInputStream();
      }
      else {
        inputStream = new ByteArrayInputStream(new byte[0]);
      }

      if (!logger.isLoggable(Level.INFO)) {
        return (new TInputStream(inputStream, getStreamHeader(hurl)));
      }
      else {
        BufferedInputStream bis = 
            new BufferedInputStream(inputStream, 
                                    TPreference.getInstance().getDefaultBufferSize());
        // The mark limit equals the buffer size and at most that many bytes are read, so reset
        // returns to the start and the logged bytes are still delivered to the caller.
        bis.mark(TPreference.getInstance().getDefaultBufferSize());
        byte[] data = new byte[TPreference.getInstance().getDefaultBufferSize()];

        bis.read(data);
        logger.info("Stream Contents: " + new String(data));
        bis.reset();
        return (new TInputStream(bis, getStreamHeader(hurl)));
      }

    }
    catch (IOException ex) {
      if (logger.isLoggable(Level.WARNING)) {
        logger.warning("IOException while retrieving HttpConnection.getResponseCode()");
      }
      return (new TInputStream(new THTTPInvocationFailureException(responseCode, 
                                                                   responseMessage, 
                                                                   ex), getStreamHeader(hurl)));
    }
  }


  public TStreamHeader getStreamHeader(URLConnection urlConnection) {
    TStreamHeader streamHeader = new com.zallador.tamino.db.api.io.TStreamHeader();

    // header field 0 holds the status line, so start with index 1
    for (int i = 1; urlConnection.getHeaderFieldKey(i) != null; i++) {
      String headerKey = urlConnection.getHeaderFieldKey(i);
      String headerValue = urlConnection.getHeaderField(i);
      streamHeader.put(headerKey, headerValue);
    }

    String lastModifiedHeader = urlConnection.getHeaderField("Last-Modified");

    // add the Last Modified time to the stream header!
    if (lastModifiedHeader != null && lastModifiedHeader.length() > 0) {
      // Copied under a separate key only when present and non-empty.
      streamHeader.put(TInputStreamInterpreter.LAST_MODIFIED, lastModifiedHeader);
    }
    return (streamHeader);
  }


  private String getURL(TDatabase database, 
                        String collection, 
                        String doctype, 
                        String docname) {
    String url = null;
    // Each level is added only if all outer levels are non-empty, and the path keeps a trailing
    // slash when it stops early. With collection "c" and doctype "t" but no docname, the result is
    // the database URI plus "/c/t/".
    if (collection != null && !(collection.equals(""))) {
      if (doctype != null && !(doctype.equals(""))) {
        if (docname != null && !(docname.equals(""))) {
          url = database.getDatabaseURI() + "/" + collection + "/" + doctype + "/" + 
                docname;
        }
        else {
          url = database.getDatabaseURI() + "/" + collection + "/" + doctype + "/";
        }
      }
      else {
        url = database.getDatabaseURI() + "/" + collection + "/";
      }
    }
    else {
      url = database.getDatabaseURI() + "/";
    }

    // The whole assembled URL is passed through the path encoder.
    return urlPathEncoder.encode(url);
  }


  /**
   * This method returns a HttpURLConnection for a given URL. Method will throw
   * TCommunicationException if
   * <p>
   * * url is malformed
   * * error opneing connection
   */
  private HttpURLConnection getHttpURLConnection(String url) 
    throws TCommunicationException {
    try {
      return ((HttpURLConnection)new URL(url).openConnection());
    }
    // both are actually sub-classes of IOException...
    catch (MalformedURLException ex) {
      throw new TCommunicationException("Bad URL " + url, ex);
    }
    catch (IOException ex) {
      throw new TCommunicationException("Error open HttpUrlConnection (" + 
                                        ex.getMessage() + ")", ex);

    }
  }


  /**
   * Decide whether a workaround is required for a particular command.
   */
  private boolean workaroundIsRequiredFor(TCommand command) {

    // DIAGNOSE is the only command sent by GET.
    if (command == TCommand.DIAGNOSE) {
      return true;
    }
    return false;
  }


  /**
   * Decide whether the authorization step should be skipped or not. Currently,
   * authorization should be skipped if userId and password are empty strings.
   */
  private boolean requiresAuthorization() {
    // Authorization is skipped only when both user id and password are empty; either one being
    // non-empty is enough to authorize.
    return (getUserId().length() > 0 || getPassword().length() > 0);
  }


  /**
   * Every invoke needs an authorization step to perform login/password
   * operations. Authorization step is skipped only if userId and password of
   * TConnection are empty strings.
   */
  private THTTPAuthorizationResult authorize(String scheme, 
                                             URLConnection connection, 
                                             String userId, 
                                             String password) {
    THTTPAuthorizationResult result = null;
    // When skipped, the result stays null and verifyAuthorizationResult returns "", so the invoke
    // loop runs exactly once.
    if (requiresAuthorization()) {
      result = authorization.authorize(scheme, connection, getUserId(), getPassword());
    }
    return result;
  }


  /**
   * Result of an authorization step is verified:
   * <p>
   * * Returns empty string if there is no result or the result indicates a
   * successful operation
   * <p>
   * * Throws TAuthorizationException if the requested scheme is not supported,
   * or if the requested scheme is the one already used.
   * <p>
   * * Otherwise returns the requested scheme, so the invocation can be retried
   * with it.
   * <P>
   */
  private String verifyAuthorizationResult(THTTPAuthorizationResult result) 
    throws TAuthorizationException {
    String retryScheme = "";
    if (result != null) {
      if (!result.isSuccessfull()) {
        // The server's requested scheme must be known to this API before a retry is attempted.
        if (!authorization.supportsScheme(result.getAuthenticationScheme())) {
          throw new TAuthorizationException("Authorization failed. Requested Scheme is not" + 
                                            " supported by API!");
        }
        else if (result.getScheme().equals(result.getAuthenticationScheme())) {
          // means username-password is invalid - since we could authorize with
          // such a tuple, we know there won't be any sucess soon.
          throw new TAuthorizationException("Authorization failed. Invalid userId" + 
                                            " and password!");
        }
        else {
          // means RFC2617 multiple scheme support.
          retryScheme = result.getAuthenticationScheme();
        }
      }
    }
    return retryScheme;
  }


  /**
   * Verifies the result as above; the response stream is closed unless it is the final one, that
   * is, when a retry follows or the authorization is refused.
   */
  private String verifyAuthorizationResult(THTTPAuthorizationResult result, TInputStream inputStream)
    throws TAuthorizationException {
    String retryScheme = null;
    try {
      retryScheme = verifyAuthorizationResult(result);
    }
    finally {
      if (retryScheme == null || retryScheme.length() > 0) {
        try {
          inputStream.close();
        }
        catch (Exception exception) {
          // the stream is no longer used
        }
      }
    }
    return retryScheme;
  }


  /**
   * Writes information to the HTTP request header.
   */
  private void writeTransactionModeTo(URLConnection urlConnection) {

    TStreamHeader outgoingHeader = new com.zallador.tamino.db.api.io.TStreamHeader();

    getTransactionModeCoordinator().writeModeTo(outgoingHeader);

    Collection keys = outgoingHeader.getKeys();
    // A null key collection means no headers are added.
    if (keys != null) {

      Iterator it = keys.iterator();
      while (it.hasNext()) {
        String key = it.next().toString();
        String value = outgoingHeader.getValue(key);
        urlConnection.setRequestProperty(key, value);
      }
    }
  }
  private static final String LOG_NAME = LoggerUtil.getThisClassName();
  private static Logger logger = LoggerFactory.getLogger(LOG_NAME, "$Revision: 1.38 $");
  private static final boolean PRE_CHECK = Precondition.isEnabled(THTTPInvocation.class);
  private static final boolean POST_CHECK = Postcondition.isEnabled(THTTPInvocation.class);
}
