/*
 * Unchecked Error whose message is the label prefixed with "Violated Postcondition: ".
 */
package com.zallador.common.instrumentation.contract;

public class ViolatedPostcondition extends Error {
    ViolatedPostcondition(String label) {
        super("Violated Postcondition: " + label);
    }

}
