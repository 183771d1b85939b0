/*
 * Holds this package's only message identifier, whose bundle is loaded when the class initializes.
 */
package com.zallador.tamino.db.api.namespace;

import com.zallador.tamino.db.api.message.TResourceId;

public class TNamespaceMessages
{
	private final static String resourceBundle = "com.zallador.tamino.db.api.namespace.TNamespaceMessages";
	
	public static TResourceId TAJNSE0501 = new TResourceId(resourceBundle, "TAJNSE0501");
}
