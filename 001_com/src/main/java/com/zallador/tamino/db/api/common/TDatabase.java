package com.zallador.tamino.db.api.common;

/**
 * The database a connection talks to, named by its URI (e.g. http://localhost:8080/tamino/mydb).
 */
public class TDatabase {

  private String databaseURI = null;

  public TDatabase(String databaseURI) {
    // A trailing slash is dropped, because the invocation appends "/" + collection itself.
    while (databaseURI.endsWith("/"))
      databaseURI = databaseURI.substring(0, databaseURI.length() - 1);
    this.databaseURI = databaseURI;
  }

  public String getDatabaseURI() {
    return databaseURI;
  }

  public String toString() {
    return databaseURI;
  }
}
