/*
 * Checks parsed server responses for a reported error and turns that error into an exception.
 * getAccessFailure scans the ino:message items of a response's info content and builds a
 * TAccessFailureMessage from the first one whose return value is neither empty nor "0". Each
 * verify method calls getAccessFailure and, when a failure comes back, throws its own exception
 * type with that message nested. One shared instance is created lazily through getInstance.
 */
package com.zallador.tamino.db.api.accessor;

import com.zallador.tamino.db.api.response.TMessageContentItem;
import com.zallador.tamino.db.api.response.TMessageLineContentItem;
import com.zallador.tamino.db.api.response.TResponse;
import com.zallador.tamino.db.api.response.TResponseHandle;
import com.zallador.tamino.db.api.response.TResponseInfoContent;

/**
 * Finds the failure a response reports: an ino:message whose ino:returnvalue is not "0". Each
 * verify method throws the accessor's exception with the failure as a TAccessFailureMessage
 * nested in it.
 */
public class TAccessFailureVerifier {

  /**
   * Created on the first getInstance call and then shared by every caller.
   */
  private static TAccessFailureVerifier singleton = null;

  protected TAccessFailureVerifier() {
  }

  public static synchronized TAccessFailureVerifier getInstance() {
    if (singleton == null)
      singleton = new TAccessFailureVerifier();
    return singleton;
  }

  public void verifyDefineResponse(TResponse response) throws TDefineException {
    TAccessFailureMessage failure = getAccessFailure(response);
    if (failure != null)
      throw new TDefineException("Define failed.", failure);
  }

  public void verifyUndefineResponse(TResponse response) throws TUndefineException {
    TAccessFailureMessage failure = getAccessFailure(response);
    if (failure != null)
      throw new TUndefineException("Undefine failed.", failure);
  }

  public void verifyQueryResponse(TResponse response) throws TQueryException {
    TAccessFailureMessage failure = getAccessFailure(response);
    if (failure != null)
      throw new TQueryException("Query failed.", failure);
  }

  public void verifyResponse(TResponse response) throws TAccessorException {
    TAccessFailureMessage failure = getAccessFailure(response);
    if (failure != null)
      throw new TAccessorException("Request failed.", failure);
  }

  /**
   * The first failing message of the response, or null.
   */
  public TAccessFailureMessage getAccessFailure(TResponse response) {
    // Only a TResponseHandle carries info content, so any other kind of response counts as
    // successful.
    if (!(response instanceof TResponseHandle))
      return null;
    TResponseInfoContent content = ((TResponseHandle) response).getInfoContent();
    for (int i = 0; i < content.getItemCount(TMessageContentItem.SPECIFIER); i++) {
      TMessageContentItem message = (TMessageContentItem) content.getItem(i, TMessageContentItem.SPECIFIER);
      String returnValue = message.getReturnValue();
      // An empty or "0" return value means success. For example, messages returning "", "0" and
      // "8300" give the failure of the third, and any later messages are not looked at.
      if (returnValue.length() > 0 && !returnValue.equals("0")) {
        // The first message line supplies the detail text; without one the detail is an empty
        // string.
        TMessageLineContentItem line = message.getMessageLine(0);
        return new TAccessFailureMessage(returnValue, message.getCode(), message.getMessageText(),
                                         (line == null) ? "" : line.getText());
      }
    }
    return null;
  }
}
