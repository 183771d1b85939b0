/*
 * Static helpers for preconditions: isEnabled forwards to Contract's per-class setting, and check
 * throws ViolatedPrecondition with the label when the condition is false.
 */
package com.zallador.common.instrumentation.contract;

public class Precondition {
    public static boolean isEnabled(Class aClass) {
        return Contract.isEnabled(aClass);
    }

    public static void check(String label, boolean condition) throws ViolatedPrecondition {
        if (!condition) {
            throw new ViolatedPrecondition(label);
        }
    }

    public static void check(boolean condition, String label) throws ViolatedPrecondition {
        if (!condition) {
            throw new ViolatedPrecondition(label);
        }
    }

}
