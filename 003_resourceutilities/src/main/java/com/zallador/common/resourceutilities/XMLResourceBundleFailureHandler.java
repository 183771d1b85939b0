package com.zallador.common.resourceutilities;

import java.util.Locale;

/**
 * Callback of the XML-based resource bundles for a bundle that cannot be found or parsed.
 */
public interface XMLResourceBundleFailureHandler {

	/**
	 * Called when no resource location exists for the base name.
	 */
	public void handleResourceBundleNotFound(String baseName, Locale locale, ClassLoader loader);

	/**
	 * Called when the resource at a location could not be read or parsed.
	 */
	public void handleParseException(Exception exception, ResourceLocator.ResourceLocation resourceLocation);
}
