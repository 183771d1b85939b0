package com.zallador.tamino.db.api.invocation.http;

import com.zallador.common.instrumentation.contract.Postcondition;
import com.zallador.common.instrumentation.contract.Precondition;
import com.zallador.common.instrumentation.logging.Level;
import com.zallador.common.instrumentation.logging.Logger;
import com.zallador.common.instrumentation.logging.LoggerFactory;
import com.zallador.common.instrumentation.logging.LoggerUtil;
import com.zallador.tamino.db.api.invocation.TBase64EncodingStrategy;
import com.zallador.tamino.db.api.invocation.TEncodingStrategy;

import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This class represents an HTTP/HTTPS specific implementation, repsonsible to
 * handle RFC2617 based authentication/authorization.
 * <p>
 * Preconditions of authorize methods:
 * <ul>
 * <li>The authentication scheme is supported</li>
 * </ul>
 * <p>
 * Postconditions of authorize methods:
 * <ul>
 * <li>The return value is not null!</li>
 * </ul>
 * <p>
 */
public class THTTPAuthorization {

  /**
   * BASIC_SCHEME: String representing BASIC authentication scheme
   */
  public static final String BASIC_SCHEME = "BASIC";
  /**
   * DIGEST_SCHEME: String representing DIGEST authentication scheme
   */
  public static final String DIGEST_SCHEME = "DIGEST";

  /**
   * HashMap containing EncodingStrategy objects. Reference to corresponding
   * EncondingStrategy is retrieved via supported scheme. 
   */
  private HashMap encodingStrategyMap = new HashMap();

  /**
   * Set to BASIC by the constructor; the two-argument authorize below does not consult it.
   */
  private TEncodingStrategy defaultEncodingStrategy;

  private static THTTPAuthorization singleton = null;

  private static final boolean PRE_CHECK = Precondition.isEnabled(THTTPAuthorization.class);
  private static final boolean POST_CHECK = Postcondition.isEnabled(THTTPAuthorization.class);

  /**
   * Registers the BASIC encoding strategy as default.
   */

  public THTTPAuthorization() {
    // Basic authentication: base64Encode("userId:password")
    encodingStrategyMap.put(THTTPAuthorization.BASIC_SCHEME, TBase64EncodingStrategy.getInstance());
    // BASIC is the default - can be changed using registerEncodingStrategy
    defaultEncodingStrategy = (TEncodingStrategy)encodingStrategyMap.get(THTTPAuthorization.BASIC_SCHEME);
  }


  /**
   * Singleton Pattern.
   */
  public static synchronized THTTPAuthorization getInstance() {
    // Lazily creates one shared instance. The constructor is public, though, and a registration
    // made on one instance is not seen by another.
    if (singleton == null) {
      singleton = new THTTPAuthorization();
    }
    return singleton;
  }


  /**
   * Authorize using default authorization method
   */
  public THTTPAuthorizationResult authorize(URLConnection connection, 
                                            String userId, 
                                            String password) {
    // Always uses BASIC, whatever strategies have been registered.
    return authorize(THTTPAuthorization.BASIC_SCHEME, connection, userId, password);
  }


  /**
   * Authorize using a particular scheme. The scheme must be previously have
   * been registered using registarEncodingStrategy or be supported as
   * implemented by default.
   */
  public THTTPAuthorizationResult authorize(String scheme, 
                                            URLConnection connection, 
                                            String userId, 
                                            String password) {
    Precondition.check(supportsScheme(scheme), 
                       "Authorization with requested scheme " + 
                       scheme + " not supported!");

    // Looked up with the scheme as given, then upper-cased, as supportsScheme does.
    TEncodingStrategy encodingStrategy = (TEncodingStrategy)encodingStrategyMap.get(scheme);
    if (encodingStrategy == null) {
      encodingStrategy = (TEncodingStrategy)encodingStrategyMap.get(scheme.toUpperCase());
    }

    // The header value is the scheme name, a space, and the encoded "userId:password". For
    // example, scheme BASIC with user "u" and password "p" encodes the string "u:p".
    String authorizationData = scheme + " " + 
        encodingStrategy.encode(userId + ":" + password);

    connection.setRequestProperty("Authorization", authorizationData);

    // additional user headers
    connection.setRequestProperty("User", userId);
    // The user id is also sent unencoded in these two extra headers.
    connection.setRequestProperty("X-INO-Authentication", userId);

    if (logger.isLoggable(Level.WARNING)) {
      logger.warning("Authorization: " + scheme + " for user " + userId);
    }

    THTTPAuthorizationResult authorizationResult = 
        new THTTPAuthorizationResult(connection, userId, password, scheme);

    return authorizationResult;

  }


  /**
   * Returns true if this authorization strategy supports a given authentication
   * scheme, otherwise false.
   */
  public boolean supportsScheme(String scheme) {
    Iterator iter = encodingStrategyMap.keySet().iterator();
    while (iter.hasNext()) {
      // Matches any String equal to a key, such as the BASIC_SCHEME constant.
      if (scheme.equals(iter.next())) {
        return true; // case sensitive match
      }
    }
    // Falls back to an upper-cased lookup, so "basic" is reported as supported. A null scheme
    // throws here.
    return (encodingStrategyMap.get(scheme.toUpperCase()) != null);
  }


  /**
   * Registers an EncodingStrategy object to use with authorization. The scheme
   * refered by this EncodingStrategy will be added to the list of schemes
   * supported by this strategy.
   */
  public void registerEncodingStrategy(String scheme, 
                                       TEncodingStrategy encodingStrategy) {
    // A later registration for the same scheme replaces the earlier strategy.
    encodingStrategyMap.put(scheme, encodingStrategy);
  }

  private static final String LOG_NAME = LoggerUtil.getThisClassName();
  private static Logger logger = LoggerFactory.getLogger(LOG_NAME, "$Revision: 1.6 $");
}
