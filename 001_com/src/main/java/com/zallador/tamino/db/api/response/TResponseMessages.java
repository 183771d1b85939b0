package com.zallador.tamino.db.api.response;

import com.zallador.tamino.db.api.message.TResourceId;

public class TResponseMessages
{
  // Resource bundle containing all messages used in this package.
  private static final String resourceBundle = "com.zallador.tamino.db.api.response.TResponseMessages";

  public static TResourceId TAJRPE1104 = new TResourceId(resourceBundle, "TAJRPE1104");
}
