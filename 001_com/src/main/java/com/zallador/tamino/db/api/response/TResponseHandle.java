package com.zallador.tamino.db.api.response;

/**
 * A response together with the items of information (messages, cursor, objects) it carried.
 */
public interface TResponseHandle extends TResponse {

  public TResponseInfoContent getInfoContent();
}
