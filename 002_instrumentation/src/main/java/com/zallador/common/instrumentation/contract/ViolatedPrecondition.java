/*
 * Unchecked Error whose message is the label prefixed with "Violated Precondition: ".
 */
package com.zallador.common.instrumentation.contract;

public class ViolatedPrecondition extends Error {
    ViolatedPrecondition(String label) {
        super("Violated Precondition: " + label);
    }

}
