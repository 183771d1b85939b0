package com.zallador.tamino.db.api.invocation.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLConnection;

/**
 * The outcome of an authorized request: whether the server accepted it and, if not, which
 * scheme it asks for (WWW-Authenticate).
 */
public class THTTPAuthorizationResult {

  private URLConnection connection = null;
  private String userId = null;
  private String password = null;
  private String scheme = null;

  public THTTPAuthorizationResult(URLConnection connection, String userId, String password,
                                  String scheme) {
    this.connection = connection;
    this.userId = userId;
    this.password = password;
    this.scheme = scheme;
  }

  /**
   * False when the server answered 401 Unauthorized. Must be asked after the response arrived.
   */
  public boolean isSuccessfull() {
    try {
      return ((HttpURLConnection) connection).getResponseCode() != HttpURLConnection.HTTP_UNAUTHORIZED;
    } catch (IOException e) {
      return false;
    }
  }

  /**
   * The scheme the request was authorized with.
   */
  public String getScheme() {
    return scheme;
  }

  /**
   * The scheme the server asks for, in upper case as the API names schemes ("BASIC"); the
   * scheme used when the server names none.
   */
  public String getAuthenticationScheme() {
    String challenge = connection.getHeaderField("WWW-Authenticate");
    if (challenge == null || challenge.trim().length() == 0)
      return scheme;
    challenge = challenge.trim();
    int end = challenge.indexOf(' ');
    return (end < 0 ? challenge : challenge.substring(0, end)).toUpperCase();
  }

  public String getUserId() {
    return userId;
  }
}
