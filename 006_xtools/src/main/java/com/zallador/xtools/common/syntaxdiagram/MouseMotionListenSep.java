package com.zallador.xtools.common.syntaxdiagram;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Mouse Motion listener. Changes the cursor if it finds a non-terminal
 * position underneath
 */
public class MouseMotionListenSep extends MouseMotionAdapter {
	private PhythiaSyntaxApplet appl;
	/**
	 * Records which cursor is shown, so setCursor is called only when the pointer crosses into or
	 * out of a linkable name.
	 */
	private boolean clickable;
	
    /**
     * Constructor 
     * 
     * @param  appl  The handle to the PhythiaSyntaxApplet
     */
	public MouseMotionListenSep(PhythiaSyntaxApplet appl) {
		this.appl = appl;
		this.clickable = false;
	}
    
    /**
     * called when the mouse has moved
     *
     * @param  e  The mouse event type
     */
	public void mouseMoved(MouseEvent e) {
	    String nt;
		int x;
		int y;
		
		x = e.getX();
		y = e.getY();
		nt = appl.get_nonterminal(x,y);
		// Same test as the click listener, so the hand cursor appears exactly where a release
		// would link.
		if (nt.equals("") || 
			nt.equals(this.appl.viewer.selectedNT)) {
		    // reset the cursor
			if (clickable) {
				clickable = false;
				appl.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		} else {
			if (! clickable) {
				// Set the cursor
				clickable = true;
				appl.setCursor(new Cursor(Cursor.HAND_CURSOR));
			} 
		}
	}
}
