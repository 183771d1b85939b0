/*
 * Paints a black outline of a stored width and height, and reports that stored size instead of the
 * panel's real bounds; setCord changes it.
 */
package com.zallador.xtools.common.syntaxdiagram;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;

public class EmptyCanvas extends Panel {
	int width;
	int height;

	public EmptyCanvas(int width,int height) {
		this.width	= width;
		this.height = height;
	}

	public void setCord(int w,int h){
		this.width = w;
		this.height = h;
	}

	public void paint(Graphics g) {
		g.setColor(Color.black);	
		// drawRect covers width+1 by height+1 pixels, so the right and bottom edges fall just
		// outside a panel of exactly this size.
		g.drawRect(0,0,this.width,this.height);		
	}

	public Dimension getSize() {
		return new Dimension(this.width,this.height);
	}

}//EmptyCanvas
