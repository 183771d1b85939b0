/*
 * Defines seven message identifiers for this package's HTTP messages. Each pairs one shared bundle
 * name with its own key, and because building a TResourceId loads the bundle, all seven lookups
 * run when the class is first initialized.
 */
package com.zallador.tamino.db.api.invocation.http;

import com.zallador.tamino.db.api.message.TResourceId;

public class THTTPMessages
{
	/**
	 * The bundle base name that every identifier below uses.
	 */
	private final static String resourceBundle = "com.zallador.tamino.db.api.invocation.http.THTTPMessages";
	
	public static TResourceId TAJHTE0401 = new TResourceId(resourceBundle, "TAJHTE0401");
	public static TResourceId TAJHTE0402 = new TResourceId(resourceBundle, "TAJHTE0402");
	public static TResourceId TAJHTE0403 = new TResourceId(resourceBundle, "TAJHTE0403");
	public static TResourceId TAJHTE0404 = new TResourceId(resourceBundle, "TAJHTE0404");
	public static TResourceId TAJHTE0405 = new TResourceId(resourceBundle, "TAJHTE0405");
	public static TResourceId TAJHTE0406 = new TResourceId(resourceBundle, "TAJHTE0406");
	public static TResourceId TAJHTE0407 = new TResourceId(resourceBundle, "TAJHTE0407");
}
