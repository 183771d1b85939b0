package com.zallador.xtools.quip.syntaxdiagram;

import com.zallador.xtools.common.syntaxdiagram.DisplayAsText;
import com.zallador.xtools.common.syntaxdiagram.DisplaySyntaxElement;
import com.zallador.xtools.common.syntaxdiagram.SyntaxColors;
import com.zallador.xtools.common.syntaxdiagram.SyntaxElementDim;
import com.zallador.xtools.common.syntaxdiagram.SyntaxViewer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Vector;

/**
 * 
 * <p><u>Title:</u> XQuerySyntax.java </p>
 * <p><u>Description:</u> Diagrams of XQuery grammar </p>
 */
public class XQuerySyntax extends SyntaxViewer
{
	private DisplaySyntaxElement displaySE = new DisplaySyntaxElement();

    /**
     * The nonterminal <tt>functiondefn</tt> is shown as a box
     * drawn from the left to the right beginning at the upper left corner
     * <tt>(x,y)</tt>
     */
    public SyntaxElementDim paint_FunctionDefn(Graphics g, Dimension section) {
		// section is used as a point: width is the left edge and height the top edge of the
		// drawing area.
		int x = section.width;
		int y = section.height;
		SyntaxElementDim de = new SyntaxElementDim(0,0);			// temp SyntaxElementDim
		// Moving right by defDis leaves room for the start cap and bullet, which are drawn from x
		// - defDis.
		x = x + SyntaxElementDim.defDis;
		y = y + 50;					// 50 for the white space
		
		SyntaxElementDim def_2 = de.dimOfTe(g, "FUNCTION");
		SyntaxElementDim def_3 = de.dimOfNT(g, "qname");
		SyntaxElementDim def_1 = de.dimOfSeq(def_2, def_3);
		SyntaxElementDim def_4 = de.dimOfTe(g, "(");
		SyntaxElementDim def_0 = de.dimOfSeq(def_1, def_4);
		
		// Each dimOf call gives its children positions relative to their direct parent. When that
		// parent is nested in a new composite, every element already inside it gets the parent's
		// offset added. By the end, all positions are relative to the outermost element, def_h. A
		// child must take its parent's offset before the parent is itself shifted at the next
		// level, or that level's offset is skipped.
		def_2.xPos += def_1.xPos;									// def_2 is in def_1
		def_2.yPos += def_1.yPos;
		
		def_3.xPos += def_1.xPos;
		def_3.yPos += def_1.yPos;
		
		SyntaxElementDim def_7 = de.dimOfNT(g, "parameterlist");
		SyntaxElementDim def_6 = de.dimOfOpt(def_7);
		SyntaxElementDim def_5 = de.dimOfSeq(def_0, def_6);
		
		def_1.xPos += def_0.xPos;									// def_1 is in def_0
		def_1.yPos += def_0.yPos;
		
		def_2.xPos += def_0.xPos;									// def_2 is in def_0
		def_2.yPos += def_0.yPos;
		
		def_3.xPos += def_0.xPos;									// def_3 is in def_0
		def_3.yPos += def_0.yPos;
		
		def_4.xPos += def_0.xPos;									// def_4 is in def_0
		def_4.yPos += def_0.yPos;
			
		def_7.xPos += def_6.xPos;									// def_7 is in def_6
		def_7.yPos += def_6.yPos;
		
		SyntaxElementDim def_8 = de.dimOfTe(g, ")");
		SyntaxElementDim def_0p = de.dimOfSeq(def_5, def_8);
		
		// Every element nested in def_5 now takes def_5's offset. def_5 itself is shifted only
		// later, at def_0p's level. An element left out of this list is drawn at the wrong place.
		def_0.xPos += def_5.xPos;									// def_0 is in def_5
		def_0.yPos += def_5.yPos;
		
		def_1.xPos += def_5.xPos;									// def_1 is in def_5
		def_1.yPos += def_5.yPos;
		
		def_2.xPos += def_5.xPos;									// def_2 is in def_5
		def_2.yPos += def_5.yPos;
		
		def_3.xPos += def_5.xPos;									// def_3 is in def_5
		def_3.yPos += def_5.yPos;
		
		def_4.xPos += def_5.xPos;									// def_4 is in def_5
		def_4.yPos += def_5.yPos;
		
		def_6.xPos += def_5.xPos;									// def_6 is in def_5
		def_6.yPos += def_5.yPos;
		
		def_7.xPos += def_5.xPos;									// def_7 is in def_5
		def_7.yPos += def_5.yPos;
		
		SyntaxElementDim def_9 = de.dimOfTe(g, "RETURNS");
		SyntaxElementDim def_g = de.dimOfSeq(def_0p, def_9);
		
		def_5.xPos += def_0p.xPos;									// def_5 is in def_0p
		def_5.yPos += def_0p.yPos;
		
		def_0.xPos += def_0p.xPos;									// def_0 is in def_0p
		def_0.yPos += def_0p.yPos;
		
		def_1.xPos += def_0p.xPos;									// def_1 is in def_0p
		def_1.yPos += def_0p.yPos;
		
		def_2.xPos += def_0p.xPos;									// def_2 is in def_0p
		def_2.yPos += def_0p.yPos;
		
		def_3.xPos += def_0p.xPos;									// def_3 is in def_0p
		def_3.yPos += def_0p.yPos;
		
		def_4.xPos += def_0p.xPos;									// def_4 is in def_0p
		def_4.yPos += def_0p.yPos;
		
		def_6.xPos += def_0p.xPos;									// def_6 is in def_0p
		def_6.yPos += def_0p.yPos;
		
		def_7.xPos += def_0p.xPos;									// def_7 is in def_0p
		def_7.yPos += def_0p.yPos;
		
		def_8.xPos += def_0p.xPos;									// def_8 is in def_0p
		def_8.yPos += def_0p.yPos;
		
		SyntaxElementDim def_b = de.dimOfNT(g, "datatype");
		SyntaxElementDim def_a = de.dimOfSeq(def_g, def_b);
		
		def_0p.xPos += def_g.xPos;									// def_0p is in def_g
		def_0p.yPos += def_g.yPos;
		
		def_5.xPos += def_g.xPos;									// def_5 is in def_g
		def_5.yPos += def_g.yPos;
		
		def_0.xPos += def_g.xPos;									// def_0 is in def_g
		def_0.yPos += def_g.yPos;
		
		def_1.xPos += def_g.xPos;									// def_1 is in def_g
		def_1.yPos += def_g.yPos;
		
		def_2.xPos += def_g.xPos;									// def_2 is in def_g
		def_2.yPos += def_g.yPos;
		
		def_3.xPos += def_g.xPos;									// def_3 is in def_g
		def_3.yPos += def_g.yPos;
		
		def_4.xPos += def_g.xPos;									// def_4 is in def_g
		def_4.yPos += def_g.yPos;
		
		def_6.xPos += def_g.xPos;									// def_6 is in def_g
		def_6.yPos += def_g.yPos;
		
		def_7.xPos += def_g.xPos;									// def_7 is in def_g
		def_7.yPos += def_g.yPos;
		
		def_8.xPos += def_g.xPos;									// def_8 is in def_g
		def_8.yPos += def_g.yPos;
		
		def_9.xPos += def_g.xPos;									// def_9 is in def_g
		def_9.yPos += def_g.yPos;
		
		SyntaxElementDim def_d = de.dimOfTe(g, "{");
		SyntaxElementDim def_c = de.dimOfSeq(def_a, def_d);
		
		def_g.xPos += def_a.xPos;									// def_g is in def_a
		def_g.yPos += def_a.yPos;
		
		def_0p.xPos += def_a.xPos;									// def_0p is in def_a
		def_0p.yPos += def_a.yPos;
		
		def_5.xPos += def_a.xPos;									// def_5 is in def_a
		def_5.yPos += def_a.yPos;
		
		def_0.xPos += def_a.xPos;									// def_0 is in def_a
		def_0.yPos += def_a.yPos;
		
		def_1.xPos += def_a.xPos;									// def_1 is in def_a
		def_1.yPos += def_a.yPos;
		
		def_2.xPos += def_a.xPos;									// def_2 is in def_a
		def_2.yPos += def_a.yPos;
		
		def_3.xPos += def_a.xPos;									// def_3 is in def_a
		def_3.yPos += def_a.yPos;
		
		def_4.xPos += def_a.xPos;									// def_4 is in def_a
		def_4.yPos += def_a.yPos;
		
		def_6.xPos += def_a.xPos;									// def_6 is in def_a
		def_6.yPos += def_a.yPos;
		
		def_7.xPos += def_a.xPos;									// def_7 is in def_a
		def_7.yPos += def_a.yPos;
		
		def_8.xPos += def_a.xPos;									// def_8 is in def_a
		def_8.yPos += def_a.yPos;
		
		def_9.xPos += def_a.xPos;									// def_9 is in def_a
		def_9.yPos += def_a.yPos;
		
		def_b.xPos += def_a.xPos;									// def_b is in def_a
		def_b.yPos += def_a.yPos;
		
		SyntaxElementDim def_f = de.dimOfNT(g, "expr");
		SyntaxElementDim def_e = de.dimOfSeq(def_c, def_f);
		
		def_a.xPos += def_c.xPos;									// def_a is in def_c
		def_a.yPos += def_c.yPos;
		
		def_g.xPos += def_c.xPos;									// def_g is in def_c
		def_g.yPos += def_c.yPos;
		
		def_0p.xPos += def_c.xPos;									// def_0p is in def_c
		def_0p.yPos += def_c.yPos;
		
		def_5.xPos += def_c.xPos;									// def_5 is in def_c
		def_5.yPos += def_c.yPos;
		
		def_0.xPos += def_c.xPos;									// def_0 is in def_c
		def_0.yPos += def_c.yPos;
		
		def_1.xPos += def_c.xPos;									// def_1 is in def_c
		def_1.yPos += def_c.yPos;
		
		def_2.xPos += def_c.xPos;									// def_2 is in def_c
		def_2.yPos += def_c.yPos;
		
		def_3.xPos += def_c.xPos;									// def_3 is in def_c
		def_3.yPos += def_c.yPos;
		
		def_4.xPos += def_c.xPos;									// def_4 is in def_c
		def_4.yPos += def_c.yPos;
		
		def_6.xPos += def_c.xPos;									// def_6 is in def_c
		def_6.yPos += def_c.yPos;
		
		def_7.xPos += def_c.xPos;									// def_7 is in def_c
		def_7.yPos += def_c.yPos;
		
		def_8.xPos += def_c.xPos;									// def_8 is in def_c
		def_8.yPos += def_c.yPos;
		
		def_9.xPos += def_c.xPos;									// def_9 is in def_c
		def_9.yPos += def_c.yPos;
		
		def_b.xPos += def_c.xPos;									// def_b is in def_c
		def_b.yPos += def_c.yPos;
		
		def_d.xPos += def_c.xPos;									// def_d is in def_c
		def_d.yPos += def_c.yPos;
		
		SyntaxElementDim def_j = de.dimOfTe(g, "}");
		SyntaxElementDim def_h = de.dimOfSeq(def_e, def_j);
		
		def_c.xPos += def_e.xPos;									// def_c is in def_e
		def_c.yPos += def_e.yPos;
		
		def_a.xPos += def_e.xPos;									// def_a is in def_e
		def_a.yPos += def_e.yPos;
		
		def_g.xPos += def_e.xPos;									// def_g is in def_e
		def_g.yPos += def_e.yPos;
		
		def_0p.xPos += def_e.xPos;									// def_0p is in def_e
		def_0p.yPos += def_e.yPos;
		
		def_5.xPos += def_e.xPos;									// def_5 is in def_e
		def_5.yPos += def_e.yPos;
		
		def_0.xPos += def_e.xPos;									// def_0 is in def_e
		def_0.yPos += def_e.yPos;
		
		def_1.xPos += def_e.xPos;									// def_1 is in def_e
		def_1.yPos += def_e.yPos;
		
		def_2.xPos += def_e.xPos;									// def_2 is in def_e
		def_2.yPos += def_e.yPos;
		
		def_3.xPos += def_e.xPos;									// def_3 is in def_e
		def_3.yPos += def_e.yPos;
		
		def_4.xPos += def_e.xPos;									// def_4 is in def_e
		def_4.yPos += def_e.yPos;
		
		def_6.xPos += def_e.xPos;									// def_6 is in def_e
		def_6.yPos += def_e.yPos;
		
		def_7.xPos += def_e.xPos;									// def_7 is in def_e
		def_7.yPos += def_e.yPos;
		
		def_8.xPos += def_e.xPos;									// def_8 is in def_e
		def_8.yPos += def_e.yPos;
		
		def_9.xPos += def_e.xPos;									// def_9 is in def_e
		def_9.yPos += def_e.yPos;
		
		def_b.xPos += def_e.xPos;									// def_b is in def_e
		def_b.yPos += def_e.yPos;
		
		def_d.xPos += def_e.xPos;									// def_d is in def_e
		def_d.yPos += def_e.yPos;
		
		def_f.xPos += def_e.xPos;									// def_f is in def_e
		def_f.yPos += def_e.yPos;
		
		// All positions are now relative to def_h, so each one is drawn at the origin (x, y) plus
		// its position.
		displaySE.drawSeq(g,x +def_h.xPos,y +def_h.yPos,def_e,def_j);
		displaySE.drawSeq(g,x +def_e.xPos,y +def_e.yPos,def_c,def_f);
		displaySE.drawSeq(g,x +def_c.xPos,y +def_c.yPos,def_a,def_d);
		displaySE.drawSeq(g,x +def_a.xPos,y +def_a.yPos,def_g,def_b);
		displaySE.drawSeq(g,x +def_g.xPos,y +def_g.yPos,def_0p,def_9);
		displaySE.drawSeq(g,x +def_0p.xPos,y +def_0p.yPos,def_5,def_8);
		displaySE.drawSeq(g,x +def_5.xPos,y +def_5.yPos,def_0,def_6);
		displaySE.drawSeq(g,x +def_0.xPos,y +def_0.yPos,def_1,def_4);
		displaySE.drawSeq(g,x +def_1.xPos,y +def_1.yPos,def_2,def_3);
		
		displaySE.drawTe(g, "FUNCTION", x +def_2.xPos,y +def_2.yPos);
		displaySE.drawNT(g, "qname", x +def_3.xPos,y +def_3.yPos);
		displaySE.drawTe(g, "(", x +def_4.xPos,y +def_4.yPos);
		displaySE.drawOpt(g, x +def_6.xPos,y +def_6.yPos, def_7);	
		displaySE.drawNT(g, "parameterlist", x +def_7.xPos,y +def_7.yPos);
		displaySE.drawTe(g, ")", x +def_8.xPos,y +def_8.yPos);
		displaySE.drawTe(g, "RETURNS", x +def_9.xPos,y +def_9.yPos);
		displaySE.drawNT(g, "datatype", x +def_b.xPos,y +def_b.yPos);
		displaySE.drawTe(g, "{", x +def_d.xPos,y +def_d.yPos);
		displaySE.drawNT(g, "expr", x +def_f.xPos,y +def_f.yPos);
		displaySE.drawTe(g, "}", x +def_j.xPos,y +def_j.yPos);
		
		// Draw start | and end cap |
		g.drawLine(x-SyntaxElementDim.defDis, y+((Dimension) def_h.startHandle).height, x, y+((Dimension) def_h.startHandle).height);				// start |
		// The end handle's width is the x offset of the exit point and its height is the y of the
		// exit line. The cap runs defDis to the right of it.
		g.drawLine(x+((Dimension) def_h.endHandle).width, y+((Dimension) def_h.endHandle).height, x+((Dimension) def_h.endHandle).width+SyntaxElementDim.defDis, y+((Dimension) def_h.endHandle).height);	// end |
		
		// Draw start and end bullet
		g.setColor(SyntaxColors.startBullet);
		// An arc from 360 through 360 degrees fills a full circle of diameter defDis/2. Moving it
		// up by defDis/4 centres it on the line; with defDis 20 the bullet is 10 wide and its top
		// is 5 above the line.
		g.fillArc(x-SyntaxElementDim.defDis,			y+((Dimension) def_h.startHandle).height-(SyntaxElementDim.defDis/4),SyntaxElementDim.defDis/2,SyntaxElementDim.defDis/2,360,360);	// start O
		// The end bullet starts 3/4 defDis past the exit point, so it covers the last quarter of
		// the cap and reaches a quarter defDis beyond it.
		g.fillArc(x+((Dimension) def_h.endHandle).width+(3*SyntaxElementDim.defDis/4),y+((Dimension) def_h.endHandle).height-(SyntaxElementDim.defDis/4),SyntaxElementDim.defDis/2,SyntaxElementDim.defDis/2,360,360);	// end O		
		g.setColor(Color.black);

		// Update the info of NonTerminal
		def_3.xPos += x;																						// def_3 = NonTerminal >> qname
		def_3.yPos += y;
		
		def_7.xPos += x;																						// def_7 = NonTerminal >> parameterlist
		def_7.yPos += y;
		
		def_b.xPos += x;																						// def_b = NonTerminal >> datatype
		def_b.yPos += y;
		
		def_f.xPos += x;																						// def_f = NonTerminal >> expr
		def_f.yPos += y;
		
		// def_h is returned with an absolute position too, giving the caller the placement and
		// size of the whole diagram.
		def_h.xPos += x;	// update the position info
		def_h.yPos += y;
		
		// The order qname, parameterlist, datatype, expr matches textdisplay_FunctionDefn, so both
		// views hold the same links at the same indexes.
		Vector v = new Vector();
		v.add(def_3);
		v.add(def_7);
		v.add(def_b);
		v.add(def_f);
		
		// The preset size 4 equals the number of adds, so the given array is filled exactly.
		// Changing the adds means changing this size.
		setLinkTable((SyntaxElementDim[]) v.toArray(new SyntaxElementDim[4]));
		return def_h;
	}
    /**
     * Text form of the same rule, with "::=" and indentation. The returned size is the widest line
     * and the final y.
     */
    public SyntaxElementDim textdisplay_FunctionDefn(Graphics og, Dimension section) {
		SyntaxElementDim def_0 = new SyntaxElementDim(0,0);			// temp SyntaxElementDim 

		// Text starts 10 to the right of and 30 below the section origin.
		DisplayAsText dat = new DisplayAsText(section.width+10, section.height+30, og);
				
		// metastring
		SyntaxElementDim t1, t2, t3, t4;
		dat.drawMetaString("functiondefn");
		dat.startIndent();
		dat.newLine();
		dat.drawMetaString("::= ");
		dat.xPosAsIndentPos();
		
		// draw terminal
		dat.drawTeAsText("FUNCTION");			
		dat.drawSeqAsText();		// draw sequence bar

		// store the link point		
		t3 = def_0.dimOfNTasText(og, "qname");
		// The link box is read from the pen position before the name is drawn, so it begins at the
		// name's left edge. It spans from dat.yPos - height down to dat.yPos.
		t3.xPos = dat.xPos;
		t3.yPos = dat.yPos - t3.height;
							
		// draw nonterminal
		dat.drawNTasText("qname");	
		dat.drawSeqAsText();		// draw sequence bar
		
		// draw terminal
		dat.drawTeAsText("(");
		dat.drawSeqAsText();		// draw sequence bar
		// The optional part is indented and wrapped in "[ ... ]". endIndent comes before the
		// closing bracket so that later text returns to the outer indent.
		dat.startIndent();
		dat.xPosToIndent();

		// draw metastring
		dat.drawMetaString("[ ");	// opt
						

		// store the link point		
		t1 = def_0.dimOfNTasText(og, "parameterlist");
		t1.xPos = dat.xPos;
		t1.yPos = dat.yPos - t1.height;
							
		// draw nonterminal
		dat.drawNTasText("parameterlist");
		dat.endIndent();
		dat.drawMetaString(" ]");						
		dat.drawSeqAsText();		// draw sequence bar
		
		// draw terminal
		dat.drawTeAsText(")");
		dat.drawSeqAsText();		// draw sequence bar
		
		// draw terminal
		dat.drawTeAsText("RETURNS");
		dat.drawSeqAsText();		// draw sequence bar

		// store the link point		
		t2 = def_0.dimOfNTasText(og, "datatype");
		t2.xPos = dat.xPos;
		t2.yPos = dat.yPos - t2.height;
							
		// draw nonterminal
		dat.drawNTasText("datatype");	
		dat.drawSeqAsText();		// draw sequence bar
		
		// draw terminal
		dat.drawTeAsText("{");
		dat.drawSeqAsText();		// draw sequence bar

		// store the link point		
		t4 = def_0.dimOfNTasText(og, "expr");
		t4.xPos = dat.xPos;
		t4.yPos = dat.yPos - t4.height;
							
		// draw nonterminal
		dat.drawNTasText("expr");	
		dat.drawSeqAsText();		// draw sequence bar

		// draw terminal
		dat.drawTeAsText("}");
		
		// Update the info of NonTerminal
		Vector v = new Vector();
		// Same order as the link table in paint_FunctionDefn: qname, parameterlist, datatype,
		// expr.
		v.add(t3);
		v.add(t1);
		v.add(t2);
		v.add(t4);
		// Sized from v here. The paint methods use fixed sizes, which must match the number of
		// adds.
		setLinkTable((SyntaxElementDim[]) v.toArray(new SyntaxElementDim[v.size()]));
		return(new SyntaxElementDim(dat.actualWidth, dat.yPos));	// dat.yPos directly represents the real height		
	}
    /**
     * Diagram for parameterlist: one parameter, then zero or more repeats of "," and parameter.
     */
    public SyntaxElementDim paint_ParameterList(Graphics g, Dimension section) {
		int x = section.width;
		int y = section.height;
		SyntaxElementDim de = new SyntaxElementDim(0,0);			// temp SyntaxElementDim
		x = x + SyntaxElementDim.defDis;
		y = y + 50;					// 50 for the white space
		SyntaxElementDim def_2 = de.dimOfNT(g, "parameter");
		SyntaxElementDim def_3 = de.dimOfTe(g, ",");
		SyntaxElementDim def_4 = de.dimOfNT(g, "parameter");
		SyntaxElementDim def_1 = de.dimOfSeq(def_3, def_4);
		// def_1 sits inside the repeat loop def_0. Its children are moved into def_0's frame
		// before def_0 joins def_5.
		SyntaxElementDim def_0 = de.dimOfZeroRep(def_1);
		
		def_3.xPos += def_1.xPos;									// def_3 is in def_1
		def_3.yPos += def_1.yPos;
		
		def_4.xPos += def_1.xPos;									// def_4 is in def_1
		def_4.yPos += def_1.yPos;
		
		SyntaxElementDim def_5 = de.dimOfSeq(def_2, def_0);
		
		def_1.xPos += def_0.xPos;									// def_1 is in def_0
		def_1.yPos += def_0.yPos;
		
		def_3.xPos += def_0.xPos;									// def_3 is in def_0
		def_3.yPos += def_0.yPos;
		
		def_4.xPos += def_0.xPos;									// def_4 is in def_0
		def_4.yPos += def_0.yPos;
		
		// def_5 is the outermost element, so def_2 and def_0 are already relative to it and need
		// no shift.
		displaySE.drawSeq(g,x +def_5.xPos,y +def_5.yPos,def_2,def_0);
		
		displaySE.drawNT(g, "parameter", x +def_2.xPos,y +def_2.yPos);

		displaySE.drawZeroRep(g, x +def_0.xPos,y +def_0.yPos, def_1);
		
		displaySE.drawSeq(g,x +def_1.xPos,y +def_1.yPos,def_3,def_4);
		
		displaySE.drawTe(g, ",", x +def_3.xPos,y +def_3.yPos);
		displaySE.drawNT(g, "parameter", x +def_4.xPos,y +def_4.yPos);
		
		// Draw start | and end cap |
		g.drawLine(x-SyntaxElementDim.defDis, y+((Dimension) def_5.startHandle).height, x, y+((Dimension) def_5.startHandle).height);				// start |
		g.drawLine(x+((Dimension) def_5.endHandle).width, y+((Dimension) def_5.endHandle).height, x+((Dimension) def_5.endHandle).width+SyntaxElementDim.defDis, y+((Dimension) def_5.endHandle).height);	// end |
		
		// Draw start and end bullet
		g.setColor(SyntaxColors.startBullet);
		g.fillArc(x-SyntaxElementDim.defDis,			y+((Dimension) def_5.startHandle).height-(SyntaxElementDim.defDis/4),SyntaxElementDim.defDis/2,SyntaxElementDim.defDis/2,360,360);	// start O
		g.fillArc(x+((Dimension) def_5.endHandle).width+(3*SyntaxElementDim.defDis/4),y+((Dimension) def_5.endHandle).height-(SyntaxElementDim.defDis/4),SyntaxElementDim.defDis/2,SyntaxElementDim.defDis/2,360,360);	// end O		
		g.setColor(Color.black);

		// Update the info of NonTerminal
		def_2.xPos += x;																						// def_2 = NonTerminal >> parameter
		def_2.yPos += y;
		
		def_4.xPos += x;																						// def_4 = NonTerminal >> parameter
		def_4.yPos += y;

		def_5.xPos += x;	// update the position info
		def_5.yPos += y;
		
		Vector v = new Vector();
		v.add(def_2);
		v.add(def_4);
		
		// 2 matches the two entries added.
		setLinkTable((SyntaxElementDim[]) v.toArray(new SyntaxElementDim[2]));
		return def_5;
	}
    public SyntaxElementDim textdisplay_ParameterList(Graphics og, Dimension section) {
		SyntaxElementDim def_0 = new SyntaxElementDim(0,0);			// temp SyntaxElementDim 

		DisplayAsText dat = new DisplayAsText(section.width+10, section.height+30, og);
				
		// metastring
		SyntaxElementDim t1, t2;
		dat.drawMetaString("parameterlist");
		dat.startIndent();
		dat.newLine();
		dat.drawMetaString("::= ");
		dat.xPosAsIndentPos();

		// store the link point		
		t2 = def_0.dimOfNTasText(og, "parameter");
		t2.xPos = dat.xPos;
		t2.yPos = dat.yPos - t2.height;
							
		// draw nonterminal
		dat.drawNTasText("parameter");	
		dat.drawSeqAsText();		// draw sequence bar
		dat.startIndent();
		dat.xPosToIndent();
		
		// draw metastring
		dat.drawMetaString("{ ");	// zero_rep
		
		// draw terminal
		dat.drawTeAsText(",");
		dat.drawSeqAsText();		// draw sequence bar

		// store the link point		
		t1 = def_0.dimOfNTasText(og, "parameter");
		t1.xPos = dat.xPos;
		t1.yPos = dat.yPos - t1.height;
							
		// draw nonterminal
		dat.drawNTasText("parameter");	
		dat.endIndent();
		dat.drawMetaString(" }*");	
		
		// Update the info of NonTerminal
		Vector v = new Vector();
		// First parameter, then the repeated one, in the same order as paint_ParameterList.
		v.add(t2);
		v.add(t1);
		setLinkTable((SyntaxElementDim[]) v.toArray(new SyntaxElementDim[v.size()]));
		return(new SyntaxElementDim(dat.actualWidth, dat.yPos));	// dat.yPos directly represents the real height		
	}
}
