package com.zallador.common.resourceutilities;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * Finds the class path resources of a resource bundle, following the naming of
 * {@link java.util.ResourceBundle}: base_language_country_variant.ext, base_language_country.ext,
 * base_language.ext and base.ext, where the base name's dots become slashes.
 */
public class ResourceLocator {

	/**
	 * Returns the locations that exist for the base name, most specific first: the candidates of the
	 * given locale, then those of the default locale, then the base resource itself.
	 *
	 * @param baseName base name of the bundle, e.g. "com.zallador.Messages".
	 * @param extension the file extension, without the dot.
	 * @param locale the locale; null means the default locale.
	 * @param loader the class loader to search; null means the loader of this class.
	 *
	 * @return a collection of {@link ResourceLocation}, empty if none exists.
	 */
	public static Collection getAllResourceLocations(String baseName, String extension, Locale locale, ClassLoader loader) {
		if (loader == null) {
			loader = ResourceLocator.class.getClassLoader();
		}
		final String base = baseName.replace('.', '/');
		final List locations = new ArrayList();
		addLocations(locations, base, extension, locale == null ? Locale.getDefault() : locale, loader);
		addLocations(locations, base, extension, Locale.getDefault(), loader);
		addLocation(locations, base, extension, null, loader);
		return locations;
	}

	private static void addLocations(List locations, String base, String extension, Locale locale, ClassLoader loader) {
		final String language = locale.getLanguage();
		final String country = locale.getCountry();
		final String variant = locale.getVariant();
		if (variant.length() > 0) {
			addLocation(locations, base + "_" + language + "_" + country + "_" + variant, extension, locale, loader);
		}
		if (country.length() > 0) {
			addLocation(locations, base + "_" + language + "_" + country, extension, new Locale(language, country), loader);
		}
		if (language.length() > 0) {
			addLocation(locations, base + "_" + language, extension, new Locale(language, ""), loader);
		}
	}

	private static void addLocation(List locations, String name, String extension, Locale locale, ClassLoader loader) {
		final URL url = loader.getResource(name + "." + extension);
		if (url != null) {
			final ResourceLocation location = new ResourceLocation(url, locale);
			if (!locations.contains(location)) {
				locations.add(location);
			}
		}
	}

	/**
	 * One existing resource of a bundle: its URL and the locale it holds.
	 */
	public static class ResourceLocation {
		private final URL url;
		private final Locale locale;

		public ResourceLocation(URL url, Locale locale) {
			this.url = url;
			this.locale = locale;
		}

		public URL getURL() {
			return url;
		}

		public Locale getLocale() {
			return locale;
		}

		public boolean equals(Object other) {
			return other instanceof ResourceLocation && url.toString().equals(((ResourceLocation)other).url.toString());
		}

		public int hashCode() {
			return url.toString().hashCode();
		}

		public String toString() {
			return url.toString();
		}
	}
}
