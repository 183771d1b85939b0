/*
 * Static helpers for postconditions: isEnabled forwards to Contract's per-class setting, and check
 * throws ViolatedPostcondition with the label when the condition is false.
 */
package com.zallador.common.instrumentation.contract;

public class Postcondition {
    public static boolean isEnabled(Class aClass) {
        return Contract.isEnabled(aClass);
    }

    public static void check(String label, boolean condition) throws ViolatedPostcondition {
        if (!condition) {
            throw new ViolatedPostcondition(label);
        }
    }

    public static void check(boolean condition, String label) throws ViolatedPostcondition {
        if (!condition) {
            throw new ViolatedPostcondition(label);
        }
    }

}
