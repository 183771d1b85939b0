package com.zallador.xtools.common.syntaxdiagram;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse listener which can be attached to a component. 
 * This class retrieves the 'x' and 'y' position of the mouse coordinates
 * and computes which non-terminal entry position has been clicked and 
 * if applicable, relinks the applet to that non-terminal
 */
public class MouseListenSep extends MouseAdapter {
	private PhythiaSyntaxApplet appl;
	
	
    /**
     * Constructor 
     *
     * @param  appl  The handle for PhythiaSyntaxApplet
     */
	public MouseListenSep (PhythiaSyntaxApplet appl) {
		this.appl = appl;
	}
    
    /**
     * called when the mouse is released by the user. This mouse
     * mouse should link to the non-terminal if clicked on the 
     * non-terminal name
     *
     * @param  e  The required mouse event
     */
	public void mouseReleased(MouseEvent e) {
	    String nt;
		int x;
		int y;

		x = e.getX();
		y = e.getY();
		nt = appl.get_nonterminal(x,y);
		// An empty name or the currently selected non-terminal leaves the view as it is. Only
		// another non-terminal is linked to.
		if (nt.equals("") || nt.equals(this.appl.viewer.selectedNT)) {
			// do nothing, not a valid non-terminal
		} else {
			appl.link(nt);
		}
	}
}
