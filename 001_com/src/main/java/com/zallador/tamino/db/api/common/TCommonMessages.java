package com.zallador.tamino.db.api.common;

import com.zallador.tamino.db.api.message.TResourceId;

/**
 * Contains the message IDs for messages used within the common package.
 */
public class TCommonMessages
{
  // Resource bundle containing all messages used in this class.
  private static final String resourceBundle = "com.zallador.tamino.db.api.common.TCommonMessages";

  /**
   * The field name doubles as the message key inside the resource bundle named above.
   */
  public static TResourceId TAJCME0101     = new TResourceId(resourceBundle, "TAJCME0101");

}
