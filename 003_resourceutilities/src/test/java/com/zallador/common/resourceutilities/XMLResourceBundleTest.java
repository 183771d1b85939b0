/*
 * Tests XMLResourceBundle.getBundle in two cases. A locale bundle falls back to the base bundle. A
 * missing bundle yields null after the failure handler has been told.
 */
package com.zallador.common.resourceutilities;

import static org.junit.Assert.*;

import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.Test;

public class XMLResourceBundleTest {

    private static final String BASE = "com.zallador.common.resourceutilities.TestBundle";

    @Test
    public void localeBundleFallsBackToBaseBundle() {
        // With a null loader, keys missing from the German bundle should resolve through the base
        // bundle, while getLocale still reports GERMAN.
        ResourceBundle bundle = XMLResourceBundle.getBundle(BASE, Locale.GERMAN, (ClassLoader) null);
        assertEquals("Hauptfenster", bundle.getString("title"));
        assertEquals("350", bundle.getString("width"));
        assertEquals(Locale.GERMAN, bundle.getLocale());
    }

    @Test
    public void missingBundleCallsTheFailureHandler() {
        // The one-element array lets the anonymous handler record the base name it was called
        // with.
        final String[] seen = new String[1];
        ResourceBundle bundle = XMLResourceBundle.getBundle("no.such.Bundle", Locale.ENGLISH, null,
            new XMLResourceBundleFailureHandler() {
                public void handleResourceBundleNotFound(String baseName, Locale locale, ClassLoader loader) {
                    seen[0] = baseName;
                }
                public void handleParseException(Exception exception, ResourceLocator.ResourceLocation location) {
                }
            });
        assertNull(bundle);
        assertEquals("no.such.Bundle", seen[0]);
    }
}
