package com.zallador.xtools.xapplication.generator;

/**
 * Abort is thrown when the generation has to be stopped
 */

public class Abort extends Exception {
    /**
     * Abort
     *  Constructor for class Abort
     *
     * @param s   String
     */
    public Abort( String s)  {
        // The message is the only information carried; no cause exception is attached.
        super(s);
    }
}
