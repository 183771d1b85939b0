package com.zallador.xtools.xapplication.store;

/**
 * Exception thrown by a Store when trying to update too fast so that ino:id numbers
 * are to fast
 */
public class UpdateAssertionFailed extends StoreException {

  /** Exception id used for XResource lookup of localized message text */
  public static final String ERR_UPDATE_TO_FAST = "162";

  /**
   * UpdateAssertionFailed constructor.
   * 
   * @param docId the document id
   */
  public UpdateAssertionFailed(String docId) {
    // The document id is the only message argument and no nested exception is attached.
    super(ERR_UPDATE_TO_FAST, new Object[] { docId }, null);
  }

}
