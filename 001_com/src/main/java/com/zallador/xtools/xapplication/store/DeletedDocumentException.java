package com.zallador.xtools.xapplication.store;

/**
 * Exception throw by a Store when trying to update a deleted document.
 */
public class DeletedDocumentException extends StoreException {

  /** Exception id used for XResource lookup of localized message text */
  public static final String ERR_LAST_MODIFIED = "164";
  /** Exception id used for XResource lookup of localized message text */
  public static final String ERR_DELETED = "165";

  /**
   * DeletedDocumentException constructor.
   * 
   * @param id the resource bundle id of the message string
   * @param docId the document id
   */
  public DeletedDocumentException(String id, String docId) {
    // The document id is the only message argument and no nested exception is attached; id picks
    // the text, ERR_LAST_MODIFIED or ERR_DELETED.
    super(id, new Object[] { docId }, null);
  }

}
