package com.zallador.tamino.db.api.accessor;

import com.zallador.tamino.db.api.message.TResourceId;

/**
 * The key class for Accessor internationalized messages.
 */

public class TAccessorMessages {
  
  // Resource Bundle
  
  private static final String resourceBundle = "com.zallador.tamino.db.api.accessor.TAccessorMessages";
  
  
  // Internationalized Messages
  
  public static TResourceId TAJACE0001 = new TResourceId(resourceBundle, "TAJACE0001");
  
  /**
   * Each id pairs the bundle name with a key spelled like its field. A new message needs a
   * matching key in the bundle.
   */
  public static TResourceId TAJACE0002 = new TResourceId(resourceBundle, "TAJACE0002");
}
