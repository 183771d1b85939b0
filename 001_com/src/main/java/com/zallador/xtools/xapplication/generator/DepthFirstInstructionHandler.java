/*
 * Declares the callbacks for a depth-first visitor, one per instruction kind, each taking its
 * attribute table; loop, heading and choice come as open/close pairs.
 */
package com.zallador.xtools.xapplication.generator;

import java.util.Hashtable;

/**
 * This interface contains the hooks for the depth-first visitor
 */

interface DepthFirstInstructionHandler {

	public void processField( Hashtable attributes);
	public void processSearchField( Hashtable attributes);
	public void processOpenLoop( Hashtable attributes);
	/**
	 * Close hooks get no attributes, so an implementation that needs the opening call's attributes
	 * has to keep them itself.
	 */
	public void processCloseLoop();
	public void processOpenHeading( Hashtable attributes);
	public void processCloseHeading();
	public void processOpenChoice( Hashtable attributes);
	public void processCloseChoice();
	public void processSetchoice( Hashtable attributes);

}
