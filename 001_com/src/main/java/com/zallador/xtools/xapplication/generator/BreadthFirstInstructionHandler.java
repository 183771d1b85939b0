package com.zallador.xtools.xapplication.generator;

import java.util.Hashtable;

/**
 * This interface contains the hooks for the breadth-first visitor
 */ 
interface BreadthFirstInstructionHandler {

    /**
     * The attributes carry "name" (a display name) and "select" (the path to the field).
     */
    public void processField( Hashtable attributes);

}
