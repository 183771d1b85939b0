package com.zallador.xtools.xapplication.store;

/**
 * Exception throw by a Store when trying to update a document and the last modified date does not match.
 */
public class UpdateConflictException extends StoreException {

  /** Exception id used for XResource lookup of localized message text */
  public static final String ERR_UPDATE_CONFLICT_EXCEPTION = "163";

  /**
   * UpdateConflictException constructor.
   * 
   * @param docId the document id
   */
  public UpdateConflictException(String docId) {
    // The document id is the only message argument and no nested exception is attached.
    super(ERR_UPDATE_CONFLICT_EXCEPTION, new Object[] { docId }, null);
  }

}
