package com.zallador.xtools.common.syntaxdiagram;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * Paints the parts of a syntax diagram. Each method takes the top left corner (x, y) of an
 * element's area. Handles are Dimension values whose width is used as an x offset and whose height
 * as a y offset from that corner.
 */
public class DisplaySyntaxElement {
	static int defDis = SyntaxElementDim.defDis;
	/**
	 * A quarter arc in a box this size bends the path by about one defDis on each axis. For
	 * example, defDis 5 gives arcWidth 9.
	 */
	static int arcWidth = 2*defDis - 1;
	static SyntaxElementDim dimclass = new SyntaxElementDim(0,0);
	
	/** draw a terminal
	 * @param  g      - Defined drawing area
	 * @param  text   - Word to be printed
	 * @param  x      - Starting x position into drawing area
	 * @param  y      - Starting y position into drawing area
	 * 
	 */
	public void drawTe(Graphics g, String text, int x, int y) {
		int startx = 0;
		FontMetrics fm = g.getFontMetrics();
	
		// Two space widths of padding on each side of the word.
		int skip = 2 * fm.charWidth(' ');
		//Add text height depending of font
		int fontHeight = fm.getHeight();	
		//vertical offset of the text baseline inside the box
		int textYOffset = (fontHeight / 2); // Y      
		//start with the leading skip, then add the width of the string
		//and the trailing skip to get the end point
		
		int textXOffset = x + skip; // X  
		// The baseline sits one and a half font heights down, less the max descent, which roughly
		// centres the text in the 2 * fontHeight box. For example, height 16 and descent 4 give y
		// + 20.
		int localY = y - fm.getMaxDescent() + fontHeight + textYOffset;
		
		// The width is summed per character because the text is drawn per character below, so the
		// box matches the drawn advances.
		for (int i = 0; i < text.length(); i++)
			textXOffset += fm.charWidth(text.charAt(i));
			
		textXOffset += skip;		
		int endx = textXOffset;
		
		final int curvedCorners = 10;
		g.setColor(SyntaxColors.terminalLight);
		// The order matters because each fill overwrites the last. The light layer is offset up
		// and left, the shadow down and right, and the face on top leaves only their edges
		// visible.
		g.fillRoundRect(x - 2, y - 2, endx - x + 2, 2 * fontHeight + 2, curvedCorners, curvedCorners);
		g.setColor(SyntaxColors.terminalShadow);
		g.fillRoundRect(x, y, endx - x + 2, 2 * fontHeight + 2, curvedCorners, curvedCorners);
		
		g.setColor(SyntaxColors.terminal);
		g.fillRoundRect(x, y, endx - x, 2 * fontHeight, curvedCorners, curvedCorners);
		// The text is drawn in black over the face.
		g.setColor(Color.black);
	
		
			
		int xOffset = x + skip; 
		
		for (int i = 0; i < text.length(); i++) {
			// Each character goes at the summed advance, so the layout matches the width measured
			// above.
			g.drawChars(text.toCharArray(), i, 1, xOffset, localY);
			xOffset += fm.charWidth(text.charAt(i));
		} 
	}
	
	/** draw a non terminal
	 * @param  g      - Defined drawing area
	 * @param  text   - Word to be printed
	 * @param  x      - Starting x position into drawing area
	 * @param  y      - Starting y position into drawing area
	 * 
	 */
	public void drawNT(Graphics g, String text, int x, int y) {
		int startx = 0;
		FontMetrics fm = g.getFontMetrics();
	
		int skip = 2 * fm.charWidth(' ');
		//Add text height depending of font
		int fontHeight = fm.getHeight();	
		//vertical offset of the text baseline inside the box
		int textYOffset = (fontHeight / 2); // Y      
		//start with the leading skip, then add the width of the string
		//and the trailing skip to get the end point
		
		int textXOffset = x + skip; // X  
		int localY = y - fm.getMaxDescent() + fontHeight + textYOffset;
		
		g.setColor(SyntaxColors.terminalText);
		int delta = startx - x ;
			
			g.setColor(SyntaxColors.nonTerminalText);
			for (int i = 0; i < text.length(); i++)
				textXOffset += fm.charWidth(text.charAt(i));

			
		// The box ends one trailing skip after the text, as in drawTe.
		int endx = textXOffset + skip;
		int yOffset = 2 * fontHeight;
		
		g.setColor(SyntaxColors.nonTerminalLight);
		
		// Same light, shadow and face layering as drawTe, but with square corners.
		g.fillRect(x -  2, y - 2, endx - x + 3, yOffset + 3);
		g.setColor(SyntaxColors.nonTerminalShadow);
		g.fillRect(x, y, endx - x + 2, yOffset + 2);
		g.setColor(SyntaxColors.nonTerminal);
		g.fillRect(x, y, endx - x, yOffset);
		
		int xOffset = x + skip; 
		g.setColor(SyntaxColors.nonTerminalText);
		for (int i = 0; i < text.length(); i++) {
			g.drawChars(text.toCharArray(), i, 1, xOffset, localY);
			xOffset += fm.charWidth(text.charAt(i));
		} 
		// Leaves the colour at terminalText for whatever is drawn next.
		g.setColor(SyntaxColors.terminalText);
	}
	
	/**
	 * Draw a simple horizontal line of width w joining two elements
	 * which are just a bit separated.
	 */
    private void drawSeqW(Graphics g,int x,int y,
                          SyntaxElementDim e1,SyntaxElementDim e2,int w) {
		// collect input informations concerning start and end points.
		int startP   = e2.startHandle.height;
		int endP    = e1.endHandle.height;
		// Lowers the line when e2's start handle sits deeper than e1's end handle. It is never
		// negative.
		int offset  = (startP > endP ? startP-endP : 0);
		
        g.drawLine(x + e1.endHandle.width,
                   y + e1.endHandle.height + offset,
                   x + e1.endHandle.width + w,
                   y + e1.endHandle.height + offset);
    }

    /**
     * Draw a 'sequence'
     *
     */
    public void drawSeq(Graphics g, int x, int y, SyntaxElementDim e1,SyntaxElementDim e2) {
		// collect input informations concerning start and end points.
		int startP   = e2.startHandle.height;
		int endP    = e1.endHandle.height;
		int offset  = (startP > endP ? startP-endP : 0);
        
        // With a line break the path leaves e1 at its end handle and runs down, left along defDis
        // below e1's bottom, then down to e2's start at e2.yPos.
        if (e1.linebreak) {
            // draw corner at right 
            g.drawLine(x + 2 * defDis,y + e1.height + defDis, 
                       x + e1.endHandle.width, y + e1.height + defDis);
            // The two right quarter arcs turn the path from rightward to downward and then back to
            // leftward.
            g.drawArc(x + e1.endHandle.width-defDis,
                      y + e1.endHandle.height,
                      arcWidth, arcWidth, 0, 90);
            g.drawArc(x + e1.endHandle.width-defDis,
                      y + e1.height-defDis,
                      arcWidth, arcWidth, 270, 90);
            // plus right extension of origin line
            g.drawLine( x + e1.endHandle.width+defDis,
                        y + e1.endHandle.height + defDis, 
                        x + e1.endHandle.width+defDis,
                        y + e1.height);
            // draw corner at left  
            g.drawArc(x + defDis, y + e1.height + defDis, arcWidth, arcWidth, 90, 90);
            // The left arcs turn the return line downward and then right into e2's start handle.
            g.drawArc(x + defDis ,y + e2.startHandle.height + e2.yPos-2*defDis,
            		  arcWidth, arcWidth, 180, 90);
            // plus left extension of origin line
            g.drawLine(x + defDis , y + e1.height + ( 2 * defDis), 
                       x + defDis, y + e2.yPos + e2.startHandle.height - defDis  );
        } else 
			g.drawLine(x + e1.endHandle.width, y + e1.endHandle.height + offset,
					   x + e1.endHandle.width + defDis, y + e1.endHandle.height + offset); 
 	}

    /**
     * Draw an 'alternative'
     *
     */
    public void drawAlt(Graphics g, int x, int y, SyntaxElementDim e1,SyntaxElementDim e2) {
		// One stub of defDis per alternative. The second alternative's stub lies e1.height lower.
		g.drawLine(x, 
				   y + e1.startHandle.height,
				   x + defDis, 
				   y + e1.startHandle.height);        
        g.drawLine(x, 
				   y + e2.startHandle.height + e1.height, 
				   x + defDis , 
				   y + e2.startHandle.height + e1.height);
	}

     /**
     * Draw an 'alternatives'
     *
     */
    public void drawAlts(Graphics g, int x, int y, SyntaxElementDim[] e, SyntaxElementDim opt) {
		// e must hold at least one entry. opt.width is the full width across which the right side
		// is drawn.
		int xStart = x;
		int yStart = y;
		g.drawArc(xStart-defDis, yStart + (e[0].startHandle).height,
        		  arcWidth, arcWidth, 0, 90);
        g.drawArc(xStart+opt.width-defDis, yStart + (e[0].endHandle).height,
        		  arcWidth, arcWidth, 90, 90);  
       
        // the first line
        g.drawLine(xStart, yStart + (e[0].startHandle).height,
                   xStart + (2 * defDis), yStart + (e[0].startHandle).height);
        g.drawLine(xStart + (e[0].endHandle).width + (2 * defDis),
                   yStart + (e[0].endHandle).height,
                   xStart + opt.width, yStart + (e[0].endHandle).height);
		
		// Each following alternative starts defDis below the bottom of the one before.
		yStart += defDis + e[0].height;
 		
        
        // the remaining alternatives
        for (int i=1; i<e.length; i++) {
    		
			g.drawLine(xStart + (e[i].endHandle).width + (2 * defDis),
					   yStart + (e[i].endHandle).height,
					   xStart+opt.width-(2 * defDis),
					   yStart + (e[i].endHandle).height);

            g.drawArc(xStart-defDis*3+opt.width , 
            		  yStart + (e[i].endHandle).height-(2 * defDis),
                      arcWidth, arcWidth, 270, 90);

            g.drawArc(xStart+defDis, 
            		  yStart + (e[i].startHandle).height - (2 * defDis),
                      arcWidth, arcWidth, 180, 90);
                      
            yStart += defDis + e[i].height;
		}

        // the leftmost and rightmost vertical lines
        g.drawLine(x + defDis,
				   y + (e[0].startHandle).height + defDis,
				   x + defDis, 
				   yStart + (e[e.length-1].startHandle).height - (2 * defDis) -
		           e[e.length-1].height);

        g.drawLine(x+opt.width-defDis,
                   y + (e[0].endHandle).height + defDis,
                   x+opt.width-defDis, 
                   yStart + (e[e.length-1].endHandle).height -
                   (2 * defDis) - e[e.length-1].height);
	} // end drawAlts
	
	
	/**
	 * Draw a list of elements stacked vertically and joined by arcs
	 * and vertical lines on both sides.
	 */
    public void drawSimpleList(Graphics g, int x, int y, SyntaxElementDim[] e, SyntaxElementDim opt) {
        
        int xStart = x;
		int yStart = y;
 		
		g.drawArc(xStart, 
				  yStart + (e[0].startHandle).height, 
				  arcWidth, arcWidth, 90, 90);        
        g.drawArc(xStart+opt.width-(2 * defDis), yStart + (e[0].endHandle).height,
        		  arcWidth, arcWidth, 0, 90);
        
        g.drawLine(xStart, yStart + (e[0].startHandle).height, 
        		   xStart + (2 * defDis), yStart + (e[0].startHandle).height);
        g.drawLine(xStart+(e[0].endHandle).width + defDis,
                   yStart + (e[0].endHandle).height,
                   xStart+opt.width+defDis, yStart + (e[0].endHandle).height);
        
        
        // Each next entry starts defDis below the bottom of the previous one.
        yStart += defDis + e[0].height;
 		
        for (int i=1; i<e.length; i++) {
           
			g.drawLine(xStart+(e[i].endHandle).width+defDis,
					   yStart+(e[i].endHandle).height,
					   xStart+opt.width-defDis,
					   yStart + (e[i].endHandle).height);

			g.drawArc(xStart-(2 * defDis)+opt.width, 
					  yStart + (e[i].endHandle).height-(2 * defDis),
					  arcWidth, arcWidth, 270, 90);

			g.drawArc(xStart, 
					  yStart + (e[i].startHandle).height - (2 * defDis),
                      arcWidth, arcWidth, 180, 90);
                      
            yStart += defDis + e[i].height;
		}

		g.drawLine(xStart,
				  y + (e[0].startHandle).height + defDis,
				  xStart, 
				  yStart + (e[e.length-1].startHandle).height -
				  (2 * defDis) -
				  e[e.length-1].height);

		g.drawLine(xStart+opt.width,
				   y + (e[0].endHandle).height + defDis,
				   xStart+opt.width, 
				   yStart + (e[e.length-1].endHandle).height -
				   (2 * defDis) - e[e.length-1].height);
	}
	
	/**
	 * Try to show an opsional activity
	 */
    public void drawOpt(Graphics g, int x,int y, SyntaxElementDim daten) {
        // The bypass runs along y. The main path enters one defDis lower, at y + defDis + offset.
        int offset = daten.startHandle.height;
        
		g.drawLine(x + daten.startHandle.width + ( 2 * defDis) , y,
			   x + daten.endHandle.width + (2 * defDis) , y); 
			   
        g.drawArc(x-defDis+2,
        	      y-defDis+offset+2,
        		  arcWidth, arcWidth, 270, 90);
        g.drawArc(x+defDis+1,
        		  y+1,
        		  arcWidth, arcWidth, 90, 90);      
    	g.drawLine(x, 
    				y + (defDis) + offset,
    		   x + (2 * defDis), 
    		   y + (defDis) + offset);
    	g.drawLine(
        	x + defDis, 
        	y + defDis,
        	x + defDis, 
        	y + offset);
    		   
    	g.drawArc(x + defDis + daten.endHandle.width+1 ,
        	      y + 1, 
        		  arcWidth,arcWidth, 0, 90);
        g.drawArc(x + (3 * defDis) + daten.endHandle.width,
        	      y - defDis + daten.endHandle.height+2, 
			  	  arcWidth, arcWidth, 180, 90);  
			   
    	g.drawLine(
        	x + (2 * defDis) + daten.endHandle.width,
        	y + (defDis) + offset,
        	x + (4 * defDis) + daten.endHandle.width,
        	y + (defDis) + offset);
		   
		// The right vertical mirrors the left one, 2 * defDis past the end handle.
		g.drawLine(
        	x + (3 * defDis) + daten.endHandle.width,
        	y + defDis,
        	x + (3 * defDis) + daten.endHandle.width, 
        	y + offset);
        
    }
	
	
	/**
	 * draw a cycle which is surounded of at least one itteration.
	 */
    public void drawOneRep(Graphics g, int x, int y, SyntaxElementDim daten) {
        // The loop-back line runs defDis below the element. The -1 and +1 pixel shifts line it up
        // with the arcs.
        int offset = daten.startHandle.height;
		
		g.drawLine(x + daten.startHandle.width + defDis - 1,
				   y + daten.height + defDis - 1, 
				   x + daten.endHandle.width + defDis - 1, 
				   y + daten.height + defDis - 1);
        // top left small line and top right small line
        g.drawLine(x + daten.startHandle.width, 
				   y + daten.startHandle.height,
				   x + daten.startHandle.width + defDis, 
				   y + daten.startHandle.height);
		g.drawLine(x + daten.endHandle.width + defDis,
				   y + daten.endHandle.height,
				   x + daten.endHandle.width + (2 * defDis),
				   y + daten.endHandle.height);
       
        g.drawLine(x + daten.startHandle.width, 
        		   y + daten.startHandle.height,
        		   x + daten.startHandle.width + defDis,
        		   y + daten.startHandle.height);
        
        // left arcs
		g.drawArc(x, y + offset + 1,
				  arcWidth,arcWidth,90, 90);
		g.drawArc(x, y + daten.height - defDis + 1,
				  arcWidth, arcWidth, 180, 90);
		// left vertical line       
		g.drawLine(x, y + offset + defDis,
				   x, y + daten.height);

		// right arcs
		g.drawArc(x + daten.endHandle.width + 1, 
				  y + daten.endHandle.height + 1,
				  arcWidth,arcWidth, 0, 90);
		g.drawArc(x + daten.endHandle.width + 1,
				  y + daten.height - defDis + 1, 
				  arcWidth,arcWidth, 270, 90);

		g.drawLine(x + daten.endHandle.width + (2 * defDis),
				   y + offset + defDis,
				   x + daten.endHandle.width + (2 * defDis),
				   y + daten.height);
	}
	
	/*
	 * Variant of drawOneRep used for compound repetitions: the right side
	 * of the frame is placed at the element's full width instead of its
	 * end handle.
	 */
    public void drawOneRepAux(Graphics g, int x, int y, SyntaxElementDim daten) {
        // Unlike drawOneRep, the right side of the frame is placed at daten.width, with no
        // one-pixel shifts.
        int offset = daten.startHandle.height;
		// bottom line
		g.drawLine(x + daten.startHandle.width + defDis,
				   y + daten.height + defDis, 
				   x + daten.endHandle.width + defDis, 
				   y + daten.height + defDis);
        // top left small line
        g.drawLine(x + daten.startHandle.width, 
				   y + daten.startHandle.height,
				   x + daten.startHandle.width + defDis, 
				   y + daten.startHandle.height);
        
        // left arcs
		g.drawArc(x, y + offset,
				  arcWidth,arcWidth,90, 90);
		g.drawArc(x, y + daten.height - defDis,
				  arcWidth, arcWidth, 180, 90);
		// left vertical line       
		g.drawLine(x, y + offset + defDis,
				   x, y + daten.height);

		// right arcs
		g.drawArc(x + daten.width, 
				  y + daten.endHandle.height,
				  arcWidth,arcWidth, 0, 90);
		g.drawArc(x + daten.width,
				  y + daten.height - defDis, 
				  arcWidth,arcWidth, 270, 90);

		g.drawLine(x + daten.width + (2 * defDis),
				   y + offset + defDis,
				   x + daten.width + (2 * defDis),
				   y + daten.height);
	}
	
	

	/**
	 * A repetition with Loop Back and Exit, or something in this way...
	 */
    public void drawZeroRep(Graphics g, int x, int y, SyntaxElementDim daten) {	
        int offset = daten.startHandle.height;
        this.drawOpt(g,x,y,daten);
        // The loop is shifted by defDis on both axes so it sits inside the bypass drawn by
        // drawOpt.
        this.drawOneRep(g,x+defDis,y+defDis,daten);
	} 
	
	/**
	 * draw a cycle which is surounded of at least one itteration.
	 */
    public void drawOneRep(Graphics g, int x, int y,
                           SyntaxElementDim l,SyntaxElementDim r,SyntaxElementDim d) {

       // d belongs to the caller and is shrunk only for the inner frame. Every change must be
       // undone below, or later layout and drawing see the reduced size.
       if (r.compound) {
            
            // internal rectangle and horizontal lines
            d.width     -= (3 * defDis);
            d.endHandle.width  = d.width;
            d.height    -= defDis;
            
            drawOneRepAux(g,x,y,d);
            
            // The end handle width is reset to d.width rather than to its earlier value, so
            // afterwards it always equals d.width.
            d.width     += 3*defDis;
            d.endHandle.width  = d.width;
            d.height    += defDis;
            
            // the left joining line, the right joining line and the upper line
            g.drawLine(x+l.width+defDis,
                       y+d.endHandle.height,
                       x+l.width+defDis+(2*defDis),
                       y+d.endHandle.height);    
            // The upper line spans r and carries the repeated part above the loop.
            g.drawLine(x+l .width+(3*defDis), 
            		   y, 
            		   x+l.width+(3*defDis)+r.width, 
            		   y);
            
            // the left upper arc, the upper left vertical line and the 
            // left botton arc.
            g.drawArc(x+l.width+(2*defDis), 
            		  y, 
            		  arcWidth, arcWidth, 90, 90);
            g.drawLine(x+l.width+(2*defDis),
                       y+defDis, 
                       x+l.width+(2*defDis),
                       y+d.endHandle.height-defDis);
            
            // the right upper arc, the right lower arc and the right vertical line
            g.drawArc(x+l.width+(2*defDis)+r.width, 
            		  y, 
            		  arcWidth, arcWidth, 0, 90);   
            g.drawArc(x+l.width,
                      y+d.endHandle.height-(2*defDis), 
                      arcWidth, arcWidth, 270, 90);
            g.drawArc(x+l.width+(4*defDis)+r.width,
                      y+d.endHandle.height-(2*defDis), 
                      arcWidth, arcWidth, 180, 90);
            g.drawLine(x+l.width+(4*defDis)+r.width,
                       y+defDis,
                       x+l.width+(4*defDis)+r.width,
                       y+d.endHandle.height-defDis); 
        }  else {
    		// A plain r is drawn as a two-entry stacked list, with d giving the overall width.
    		drawSimpleList(g,x,y,new SyntaxElementDim[] {l,r},d);
        }
	}

	
	/*
	 * This methode draws an repetition with zero or more itteration - the 
	 * same implementation is used as with one ore more itterations, but here
	 * we use a optional arc around the hole repetition activity.
	 */
	public void drawZeroRep(Graphics g, int x, int y,
                            SyntaxElementDim l, SyntaxElementDim r, SyntaxElementDim d) {
		int xStart = x+defDis;
		int yStart = l.startHandle.height;
        
		// d is shrunk by 4 * defDis and defDis, and its handles raised by defDis, so the bypass
		// and the loop fit inside the caller's size. drawOneRep may shrink it further while it
		// draws.
		d.width     -= (4 * defDis);
		d.endHandle.width  = d.width;
		d.height    -= defDis;
		d.startHandle.height -= defDis;
		d.endHandle.height   -= defDis;

		this.drawOpt(g,x,y,d);
		this.drawOneRep(g,x+(2 * defDis), y+defDis,l,r,d);

		// Undoes the changes above. The end handle width again becomes d.width.
		d.width     += (4 * defDis);
		d.endHandle.width  = d.width;
		d.height    += defDis;
		d.startHandle.height += defDis;
		d.endHandle.height   += defDis;

	} // end drawZeroRep	
}
