package com.zallador.tamino.db.api.invocation.http;

import com.zallador.common.instrumentation.contract.Postcondition;
import com.zallador.common.instrumentation.contract.Precondition;
import com.zallador.common.instrumentation.logging.Level;
import com.zallador.common.instrumentation.logging.Logger;
import com.zallador.common.instrumentation.logging.LoggerFactory;
import com.zallador.common.instrumentation.logging.LoggerUtil;
import com.zallador.tamino.db.api.common.TPreference;
import com.zallador.tamino.db.api.invocation.TBase64EncodingStrategy;
import com.zallador.tamino.db.api.invocation.TEncodingStrategy;

import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;

/**
* Bundles all authorization schemes supported by Tamino. The default scheme is Basic. It performs authorization when a new HttpURLConnection is
* created;
*/

public class THTTPAuthorization {

  /**
   * The Basic authentication scheme.
   */
  public static final String BASIC_SCHEME = "Basic";


  /**
   * The Digest authentication scheme.
   */
  public static final String DIGEST_SCHEME = "Digest";

  /**
   * Key is a scheme string. Value is a type of TEncodingStrategy. e.g. key = "Basic", value = TBase64EncodingStrategy instance "Digest", other strategy
   * implementation etc.
   */
  private HashMap encodingStrategyMap = new HashMap();

  /**
   * Default TEncodingStrategy used for encoding user/password.
   */
  private TEncodingStrategy defaultEncodingStrategy;

  /**
   * THTTPAuthorization singleton instance.
   */
  private static THTTPAuthorization singleton = null;

  /**
   * Cached class object used to query the contract check settings.
   */
  static Class cachedClass;

  /**
   * Whichever of PRE_CHECK or POST_CHECK initializes first resolves and stores cachedClass. The
   * other reuses it, so the class is looked up once.
   */
  private static final boolean PRE_CHECK = Precondition.isEnabled(cachedClass == null ? (cachedClass = classForName("com.zallador.tamino.db.api.invocation.http.THTTPAuthorization")) : cachedClass);

  private static final boolean POST_CHECK = Postcondition.isEnabled(cachedClass == null ? (cachedClass = classForName("com.zallador.tamino.db.api.invocation.http.THTTPAuthorization")) : cachedClass);

  private static final String LOG_NAME = LoggerUtil.getThisClassName();

  private static Logger logger = LoggerFactory.getLogger(LOG_NAME, "$Revision: 1.12 $");

  /**
   * Constructs an http authorization object.
   */
  public THTTPAuthorization() {
    // Basic is always registered with the Base64 strategy, and the default strategy is that same
    // instance. Later registrations never change the default.
    encodingStrategyMap.put(THTTPAuthorization.BASIC_SCHEME, TBase64EncodingStrategy.getInstance());
    defaultEncodingStrategy = (TEncodingStrategy) encodingStrategyMap.get(THTTPAuthorization.BASIC_SCHEME);
  }

  /**
   * Returns the THTTPAuthorization singleton instance.
   *
   * @return singleton - the THTTPAuthorization singleton instance.
   */
  public static synchronized THTTPAuthorization getInstance() {
    // The method is synchronized, so concurrent first calls still create only one shared instance.
    if (singleton == null) {
      singleton = new THTTPAuthorization();
    }
    return singleton;
  }

  /**
   * Authorize access for Tamino with the Basic scheme.
   *
   * @param requestConnection      is an URLConnection created from THTTPInvocation
   * @param userId is the userid for authorization
   * @param password is the password belongs to the userid for authorization
   *
   * @return result -  the THTTPAuthorizationResult object is filled with authorization data
   *
   */
  public THTTPAuthorizationResult authorize(URLConnection requestConnection, String userId, String password) {
    // An empty domain means no domain prefix is added to the credentials.
    return authorize(BASIC_SCHEME, requestConnection, "", userId, password);
  }

 /**
   * Authorize access for Tamino with the Basic scheme.
   *
   * @param requestConnection      is an URLConnection created from THTTPInvocation
   * @param domain                 is the domain for authorization
   * @param userId                 is the userid for authorization
   * @param password               is the password belongs to the userid for authorization
   *
   * @return result -  the THTTPAuthorizationResult object is filled with authorization data
   *
   */
  public THTTPAuthorizationResult authorize(URLConnection requestConnection, String domain, String userId, String password) {
    return authorize(BASIC_SCHEME, requestConnection, domain, userId, password);
  }

  /**
   * Authorize access for Tamino.
   *
   * @param scheme is the scheme used for the authorization
   * @param requestConnection      is a URLConnection created from THTTPInvocation.
   * @param userId                 is the userid for authorization
   * @param password               is the password belongs to the userid for authorization
   *
   * @return result -  the THTTPAuthorizationResult object is filled with authorization data
   *
   */
  public THTTPAuthorizationResult authorize(String scheme, URLConnection requestConnection, String userId, String password) {
    return authorize(scheme, requestConnection, "", userId, password);
  }

 /**
  * Determines whether any authorization data is given.
  *
  *@param  domain  is the domain for authorization
  *
  */
 private boolean requiresAuthorization(String domain, String userId, String password) {
   // If any one value is non-empty, headers are set. If all three are empty, the connection is
   // left untouched. A null value throws NullPointerException.
   return userId.length() > 0 || password.length() >0 || domain.length() > 0;
 }

 /**
  * Authorize access for Tamino.
  *
  * @param scheme                 is the scheme used for the authorization
  * @param requestConnection      is a URLConnection created from THTTPInvocation.
  * @param domain                 is the domain for authorization
  * @param userId                 is the userid for authorization
  * @param password               is the password belongs to the userid for authorization
  *
  * @return result -  the THTTPAuthorizationResult object is filled with authorization data
  *
  * @precondition supportsScheme(scheme)
  *
  */
  public THTTPAuthorizationResult authorize(String scheme, URLConnection requestConnection, String domain, String userId, String password) {

    Precondition.check(supportsScheme(scheme), "Authorization with requested scheme " + scheme + " not supported!");

    TEncodingStrategy encodingStrategy = (TEncodingStrategy) (encodingStrategyMap.containsKey(scheme) ? encodingStrategyMap.get(scheme) : encodingStrategyMap.get(scheme.toUpperCase()));

    if (requiresAuthorization(domain, userId, password)) {

      String authorizationData;
      // With a domain, the encoded text is domain + separator + userId + ":" + password. For
      // example, domain "d", user "u" and password "p" give "d" + separator + "u:p". The header
      // then reads scheme, a space, and the encoded text.
      if (!domain.equals("")) {
        authorizationData = scheme + " " + encodingStrategy.encode(domain + TPreference.getInstance().getUserIdDomainSeparator() + userId + ":" + password);
      }
      else {
        authorizationData = scheme + " " + encodingStrategy.encode(userId + ":" + password);
      }

      // The user id is also sent unencoded in the User and X-INO-Authentication headers.
      requestConnection.setRequestProperty("Authorization", authorizationData);
      requestConnection.setRequestProperty("User", userId);
      requestConnection.setRequestProperty("X-INO-Authentication", userId);

      if (logger.isLoggable(Level.INFO)) {
        logger.info("Authorization performed");
      }
    }
    // A result is returned even when no headers were set, so callers always get a non-null result.
    return new THTTPAuthorizationResult(requestConnection, domain, userId, password, scheme);
  }


  /**
   *
   * Determines whether this authorization object supports the input scheme.
   *
   * @param scheme = a scheme string
   *
   * @return boolean  true is the input scheme is supported otherwise, false.
   *
   */
  public boolean supportsScheme(String scheme) {
    // The scheme is first compared case-sensitively against the registered keys, then looked up
    // upper-cased. "Basic" matches. "basic" only matches if "BASIC" is registered. A null scheme
    // always throws NullPointerException.
    Iterator iter = encodingStrategyMap.keySet().iterator();
    String next;
    do {
      if (!iter.hasNext()) {
        return encodingStrategyMap.get(scheme.toUpperCase()) != null;
      }
      next = (String) iter.next();
    }
    while (!scheme.equals(next));
    return true;
  }


  /**
   *
   * Register a new encoding strategy;
   *
   * @param scheme The name of the scheme. e.g. "Basic", "Digest", etc.
   * @param encodingStrategy The TEncodingStrategy implementation for this scheme.
   */
  public void registerEncodingStrategy(String scheme, TEncodingStrategy encodingStrategy) {
    // Registering an existing scheme replaces its strategy.
    encodingStrategyMap.put(scheme, encodingStrategy);
  }

  /**
   * This turns the checked exception into an Error, so it can be called from static field
   * initializers.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);	
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());	
    }
  }

}
