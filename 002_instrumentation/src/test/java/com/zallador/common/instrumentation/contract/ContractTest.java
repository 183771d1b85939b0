/*
 * Tests how Contract reads enable switches from a properties file named by a system property: a
 * GLOBAL default, package entries and class entries. Precondition and Postcondition consult these
 * switches per class.
 */
package com.zallador.common.instrumentation.contract;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;

import org.junit.After;
import org.junit.Test;

public class ContractTest {

    /**
     * Writes the settings to a temporary file, points the config property at it and reruns
     * Contract.doInit, so each call replaces the settings loaded before it.
     */
    private void configure(String settings) throws Exception {
        File file = File.createTempFile("contract", ".properties");
        file.deleteOnExit();
        FileWriter writer = new FileWriter(file);
        writer.write(settings);
        writer.close();
        System.setProperty(Contract.configFileProperty, file.getPath());
        Contract.doInit();
    }

    @After
    public void reset() {
        // Clears the property and reinitializes, so the next test doesn't inherit this test's
        // file.
        System.clearProperty(Contract.configFileProperty);
        Contract.doInit();
    }

    @Test
    public void enabledPackageChecksAndDisabledClassDoesNot() throws Exception {
        // The class entry turns Postcondition off inside an enabled package; String lies outside
        // com.zallador.common and falls back to GLOBAL.
        configure("GLOBAL=disabledByDefault\ncom.zallador.common=enabledByDefault\n"
                + "com.zallador.common.instrumentation.contract.Postcondition=disabled\n");
        assertTrue(Precondition.isEnabled(Precondition.class));
        assertFalse(Precondition.isEnabled(Postcondition.class));
        assertFalse(Precondition.isEnabled(String.class));
        try {
            Precondition.check("x must be set", false);
            fail();
        } catch (ViolatedPrecondition e) {
            assertTrue(e.getMessage().indexOf("x must be set") >= 0);
        }
    }

    @Test
    public void missingSettingsDisableEverything() throws Exception {
        // An unrecognized GLOBAL value leaves checks off.
        configure("GLOBAL=nonsense\n");
        assertFalse(Precondition.isEnabled(Precondition.class));
        // As asserted here, a package entry of plain "disabled" does not override GLOBAL=enabled
        // for the classes beneath it; the first test uses the ByDefault forms for packages.
        configure("GLOBAL=enabled\ncom.zallador=disabled\n");
        assertTrue(Precondition.isEnabled(String.class));
        assertTrue(Postcondition.isEnabled(Precondition.class));
    }
}
