package com.zallador.xtools.quip.syntaxdiagram;

import com.zallador.xtools.common.syntaxdiagram.DisplayAsText;
import com.zallador.xtools.common.syntaxdiagram.DisplaySyntaxElement;
import com.zallador.xtools.common.syntaxdiagram.SyntaxColors;
import com.zallador.xtools.common.syntaxdiagram.SyntaxElementDim;
import com.zallador.xtools.common.syntaxdiagram.SyntaxViewer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Draws the rules FunctionCall, CastExpr and Datatype, each in two forms: paint_ draws a railroad
 * diagram and textdisplay_ prints the rule as text. Both forms of a rule pass their nonterminal
 * boxes to setLinkTable in the same order, so index i means the same nonterminal in either view.
 */
public class  XQuery2Syntax extends SyntaxViewer
{
    private DisplaySyntaxElement displaySE = new DisplaySyntaxElement();	
	

	/**
	 * Lays out qname "(" ( expr ( "," expr )* )? ")" and draws it below and right of rect. Returns
	 * the whole diagram's box with xMin and yMin already added.
	 */
	public SyntaxElementDim paint_FunctionCall(Graphics g, Dimension rect)
	{
		//store current position
		int x = rect.width;
		int y = rect.height;

		//define origin
		SyntaxElementDim currentPos = new SyntaxElementDim(0,0);
		int xMin = rect.width + SyntaxElementDim.defDis;
		// xMin leaves defDis of room on the left for the entry line and start bullet drawn later.
		// yMin puts the diagram 50 pixels below the given point.
		int yMin = rect.height + 50;

		//define the details
		//<functioncall>::= qname "(" ( expr ( "," expr) * )? ")"
		SyntaxElementDim dqname1 = currentPos.dimOfNT(g, "qname");
		SyntaxElementDim d1 = currentPos.dimOfTe(g, "(");
		SyntaxElementDim d2 = currentPos.dimOfSeq(dqname1, d1);

		SyntaxElementDim dexpr1 = currentPos.dimOfNT(g, "expr");
		SyntaxElementDim d3 = currentPos.dimOfTe(g, ",");
		SyntaxElementDim dexpr2 = currentPos.dimOfNT(g, "expr");
		SyntaxElementDim d4 = currentPos.dimOfSeq(d3, dexpr2);
		SyntaxElementDim zeroRep_d4 = currentPos.dimOfZeroRep(d4);

		// zeroRep_d4 has now placed d4, so d4's offset is pushed onto d4's children. Each later
		// block pushes a newly placed element's offset onto every element nested inside it. Adding
		// an offset to an element outside that subtree would shift it wrongly.
		d3.xPos = d3.xPos + d4.xPos; d3.yPos = d3.yPos + d4.yPos;
		dexpr2.xPos = dexpr2.xPos + d4.xPos; dexpr2.yPos = dexpr2.yPos + d4.yPos;
		SyntaxElementDim d5 = currentPos.dimOfSeq(dexpr1, zeroRep_d4);
		d4.xPos = d4.xPos + zeroRep_d4.xPos; d4.yPos = d4.yPos + zeroRep_d4.yPos;
		d3.xPos = d3.xPos + zeroRep_d4.xPos; d3.yPos = d3.yPos + zeroRep_d4.yPos;
		dexpr2.xPos = dexpr2.xPos + zeroRep_d4.xPos; dexpr2.yPos = dexpr2.yPos + zeroRep_d4.yPos;
			
		// Offsets go onto d5's subtree only after dimOfOpt has placed d5. Moving this block above
		// the dimOfOpt call would add a position that is not yet set.
		SyntaxElementDim opt_d5 = currentPos.dimOfOpt(d5);
		dexpr1.xPos = dexpr1.xPos + d5.xPos; dexpr1.yPos = dexpr1.yPos + d5.yPos;
		zeroRep_d4.xPos = zeroRep_d4.xPos + d5.xPos; zeroRep_d4.yPos = zeroRep_d4.yPos + d5.yPos;
		d4.xPos = d4.xPos + d5.xPos; d4.yPos = d4.yPos + d5.yPos;
		d3.xPos = d3.xPos + d5.xPos; d3.yPos = d3.yPos + d5.yPos;
		dexpr2.xPos = dexpr2.xPos + d5.xPos; dexpr2.yPos = dexpr2.yPos + d5.yPos;
		
		SyntaxElementDim d6 = currentPos.dimOfSeq(d2, opt_d5);
		dqname1.xPos = dqname1.xPos + d2.xPos; dqname1.yPos = dqname1.yPos + d2.yPos;
		d1.xPos = d1.xPos + d2.xPos; d1.yPos = d1.yPos + d2.yPos;
		d5.xPos = d5.xPos + opt_d5.xPos; d5.yPos = d5.yPos + opt_d5.yPos;
		dexpr1.xPos = dexpr1.xPos + opt_d5.xPos; dexpr1.yPos = dexpr1.yPos + opt_d5.yPos;
		zeroRep_d4.xPos = zeroRep_d4.xPos + opt_d5.xPos; zeroRep_d4.yPos = zeroRep_d4.yPos + opt_d5.yPos;
		d4.xPos = d4.xPos + opt_d5.xPos; d4.yPos = d4.yPos + opt_d5.yPos;
		d3.xPos = d3.xPos + opt_d5.xPos; d3.yPos = d3.yPos + opt_d5.yPos;
		dexpr2.xPos = dexpr2.xPos + opt_d5.xPos; dexpr2.yPos = dexpr2.yPos + opt_d5.yPos;
		
		SyntaxElementDim d7 = currentPos.dimOfTe(g, ")");
		// After this block every part is relative to dall's origin, so each draw call below only
		// needs xMin and yMin added.
		SyntaxElementDim dall = currentPos.dimOfSeq(d6, d7);
		d2.xPos = d2.xPos + d6.xPos; d2.yPos = d2.yPos + d6.yPos;
		dqname1.xPos = dqname1.xPos + d6.xPos; dqname1.yPos = dqname1.yPos + d6.yPos;
		d1.xPos = d1.xPos + d6.xPos; d1.yPos = d1.yPos + d6.yPos;
		opt_d5.xPos = opt_d5.xPos + d6.xPos; opt_d5.yPos = opt_d5.yPos + d6.yPos;
		d5.xPos = d5.xPos + d6.xPos; d5.yPos = d5.yPos + d6.yPos;
		dexpr1.xPos = dexpr1.xPos + d6.xPos; dexpr1.yPos = dexpr1.yPos + d6.yPos;
		zeroRep_d4.xPos = zeroRep_d4.xPos + d6.xPos; zeroRep_d4.yPos = zeroRep_d4.yPos + d6.yPos;
		d4.xPos = d4.xPos + d6.xPos; d4.yPos = d4.yPos + d6.yPos;
		d3.xPos = d3.xPos + d6.xPos; d3.yPos = d3.yPos + d6.yPos;
		dexpr2.xPos = dexpr2.xPos + d6.xPos; dexpr2.yPos = dexpr2.yPos + d6.yPos;
		
		//display the syntax element
		displaySE.drawSeq(g, xMin + dall.xPos, yMin + dall.yPos, d6, d7);
		displaySE.drawSeq(g, xMin + d6.xPos, yMin + d6.yPos, d2, opt_d5);
		displaySE.drawSeq(g, xMin + d2.xPos, yMin + d2.yPos, dqname1, d1);
		displaySE.drawNT(g, "qname", xMin + dqname1.xPos, yMin + dqname1.yPos);
		displaySE.drawTe(g, "(", xMin + d1.xPos, yMin + d1.yPos);
		displaySE.drawOpt(g, xMin + opt_d5.xPos, yMin + opt_d5.yPos, d5);
		displaySE.drawSeq(g, xMin + d5.xPos, yMin + d5.yPos, dexpr1, zeroRep_d4);
		displaySE.drawNT(g, "expr", xMin + dexpr1.xPos, yMin + dexpr1.yPos);
		displaySE.drawZeroRep(g, xMin + zeroRep_d4.xPos, yMin + zeroRep_d4.yPos, d4);
		displaySE.drawSeq(g, xMin + d4.xPos, yMin + d4.yPos, d3, dexpr2);
		displaySE.drawTe(g, ",", xMin + d3.xPos, yMin + d3.yPos);
		displaySE.drawNT(g, "expr", xMin + dexpr2.xPos, yMin + dexpr2.yPos);
		displaySE.drawTe(g, ")", xMin + d7.xPos, yMin + d7.yPos);

		// Entry and exit lines, each defDis long, at the heights of dall's start and end handles.
		g.drawLine(xMin - SyntaxElementDim.defDis, yMin + ((Dimension)dall.startHandle).height, xMin, yMin + ((Dimension)dall.startHandle).height);
		g.drawLine(xMin + ((Dimension)dall.endHandle).width, yMin + ((Dimension)dall.endHandle).height, xMin + ((Dimension)dall.endHandle).width + SyntaxElementDim.defDis, yMin + ((Dimension)dall.endHandle).height);
		g.setColor(SyntaxColors.startBullet);
		// A full circle (arc of 360) with diameter defDis/2, moved up by defDis/4 so it is centred
		// on the entry line. With defDis 20 it is 10 pixels wide and spans 5 above and below the
		// line.
		g.fillArc(xMin - SyntaxElementDim.defDis, yMin + ((Dimension)dall.startHandle).height - SyntaxElementDim.defDis/4, SyntaxElementDim.defDis/2, SyntaxElementDim.defDis/2,360,360);
		// Starts 3/4 defDis past the end handle, so the circle is centred where the exit line
		// ends. With defDis 20 it spans +15 to +25, around the line end at +20.
		g.fillArc(xMin + ((Dimension)dall.endHandle).width + 3*SyntaxElementDim.defDis/4, yMin + ((Dimension)dall.endHandle).height - SyntaxElementDim.defDis/4, SyntaxElementDim.defDis/2, SyntaxElementDim.defDis/2,360,360);
		g.setColor(Color.black);
				
		// Only the linked nonterminals and the returned box are made absolute. The other parts are
		// not used after drawing.
		dqname1.xPos = dqname1.xPos + xMin;
		dqname1.yPos = dqname1.yPos + yMin;
		
		dexpr1.xPos = dexpr1.xPos + xMin;
		dexpr1.yPos = dexpr1.yPos + yMin;
		
		dexpr2.xPos = dexpr2.xPos + xMin;
		dexpr2.yPos = dexpr2.yPos + yMin;
		
		dall.xPos = dall.xPos + xMin;
		dall.yPos = dall.yPos + yMin;

		SyntaxElementDim[] setOfLink = new SyntaxElementDim[3];
		setOfLink[0] = dqname1;
		setOfLink[1] = dexpr1;
		setOfLink[2] = dexpr2;
		setLinkTable(setOfLink);		
		return dall;
	}

	/**
	 * Text form: "[ ]" marks the optional argument list and "{ }*" marks zero or more repeats,
	 * matching dimOfOpt and dimOfZeroRep in the diagram.
	 */
	public SyntaxElementDim textdisplay_FunctionCall(Graphics g, Dimension rect)
	{
		SyntaxElementDim currentPos = new SyntaxElementDim(0,0);
		SyntaxElementDim[] setOfLink = null;

		DisplayAsText dText = new DisplayAsText(rect.width + 10, rect.height + 30, g);

		dText.drawMetaString("functioncall");
		dText.startIndent();
		dText.newLine();
		
		dText.drawMetaString("::= ");
		dText.xPosAsIndentPos();
		
		SyntaxElementDim dqname1 = currentPos.dimOfNTasText(g, "qname");
		// The box is taken before drawNTasText moves the text cursor. yPos minus height gives the
		// top of a box whose baseline is dText.yPos.
		dqname1.xPos = dText.xPos;
		dqname1.yPos = dText.yPos - dqname1.height;
		dText.drawNTasText("qname");
		dText.drawSeqAsText();
		dText.drawTeAsText("(");
		dText.drawSeqAsText();
		// Each startIndent here pairs with an endIndent after the closing meta string. An unpaired
		// call leaves the indent wrong for the text that follows.
		dText.startIndent();
		dText.xPosToIndent();
		dText.drawMetaString("[ ");
		SyntaxElementDim dexpr1 = currentPos.dimOfNTasText(g, "expr");
		dexpr1.xPos = dText.xPos;
		dexpr1.yPos = dText.yPos - dexpr1.height;
		dText.drawNTasText("expr");
		
		dText.drawSeqAsText();
		dText.startIndent();		
		dText.xPosToIndent();
		dText.drawMetaString("{ ");
		dText.drawTeAsText(",");
		dText.drawSeqAsText();
		SyntaxElementDim dexpr2 = currentPos.dimOfNTasText(g, "expr");
		dexpr2.xPos = dText.xPos;
		dexpr2.yPos = dText.yPos - dexpr2.height;
		dText.drawNTasText("expr");
		dText.endIndent();
		dText.drawMetaString(" }*");
		dText.endIndent();	
		dText.drawMetaString(" ]");
		dText.drawSeqAsText();
		dText.drawTeAsText(")");

		setOfLink = new SyntaxElementDim[3];
		setOfLink[0] = dqname1;
		setOfLink[1] = dexpr1;
		setOfLink[2] = dexpr2;
		setLinkTable(setOfLink);			
		// The returned size is the widest line drawn and the final baseline, not a box placed at
		// an origin.
		return new SyntaxElementDim(dText.actualWidth, dText.yPos);
	}


	
	/**
	 * Lays out ( "cast" "as" | "treat" "as" ) datatype "(" expr ")". Only datatype and expr are
	 * linked.
	 */
	public SyntaxElementDim paint_CastExpr(Graphics g, Dimension rect)
	{
		//store current position
		int x = rect.width;
		int y = rect.height;

		//define origin
		SyntaxElementDim currentPos = new SyntaxElementDim(0,0);
		int xMin = rect.width + SyntaxElementDim.defDis;
		int yMin = rect.height + 50;

		//define the details
		SyntaxElementDim d1 = currentPos.dimOfTe(g,"cast");
        SyntaxElementDim d2 = currentPos.dimOfTe(g,"as");
        SyntaxElementDim d3 = currentPos.dimOfSeq(d1,d2);
        SyntaxElementDim d4 = currentPos.dimOfTe(g,"treat");
        SyntaxElementDim d5 = currentPos.dimOfTe(g,"as");
        SyntaxElementDim d6 = currentPos.dimOfSeq(d4,d5);
        SyntaxElementDim d7 = currentPos.dimOfAlts(new SyntaxElementDim[]{d3,d6});
        // Inside each alternative, the keywords get their sequence's offset before dimOfAlts
        // places d3 and d6 within d7.
        d1.xPos = d1.xPos + d3.xPos; d1.yPos = d1.yPos + d3.yPos;
        d2.xPos = d2.xPos + d3.xPos; d2.yPos = d2.yPos + d3.yPos;
        d4.xPos = d4.xPos + d6.xPos; d4.yPos = d4.yPos + d6.yPos;
        d5.xPos = d5.xPos + d6.xPos; d5.yPos = d5.yPos + d6.yPos;
        SyntaxElementDim dontnested_datatype = currentPos.dimOfNT(g,"datatype");
        SyntaxElementDim d8 = currentPos.dimOfSeq(d7,dontnested_datatype);
        d3.xPos = d3.xPos + d7.xPos; d3.yPos = d3.yPos + d7.yPos;
        d1.xPos = d1.xPos + d7.xPos; d1.yPos = d1.yPos + d7.yPos;
        d2.xPos = d2.xPos + d7.xPos; d2.yPos = d2.yPos + d7.yPos;
        d6.xPos = d6.xPos + d7.xPos; d6.yPos = d6.yPos + d7.yPos;
        d4.xPos = d4.xPos + d7.xPos; d4.yPos = d4.yPos + d7.yPos;
        d5.xPos = d5.xPos + d7.xPos; d5.yPos = d5.yPos + d7.yPos;
        // d11 is not inside d8, so it gets no offset from d8. It gets offsets only from d12 and
        // d13.
        SyntaxElementDim d11 = currentPos.dimOfTe(g,"(");
        SyntaxElementDim d12 = currentPos.dimOfSeq(d8,d11);
        d7.xPos = d7.xPos + d8.xPos; d7.yPos = d7.yPos + d8.yPos;
        d3.xPos = d3.xPos + d8.xPos; d3.yPos = d3.yPos + d8.yPos;
        d1.xPos = d1.xPos + d8.xPos; d1.yPos = d1.yPos + d8.yPos;
        d2.xPos = d2.xPos + d8.xPos; d2.yPos = d2.yPos + d8.yPos;
        d6.xPos = d6.xPos + d8.xPos; d6.yPos = d6.yPos + d8.yPos;
        d4.xPos = d4.xPos + d8.xPos; d4.yPos = d4.yPos + d8.yPos;
        d5.xPos = d5.xPos + d8.xPos; d5.yPos = d5.yPos + d8.yPos;
        dontnested_datatype.xPos = dontnested_datatype.xPos + d8.xPos; dontnested_datatype.yPos = dontnested_datatype.yPos + d8.yPos;
        SyntaxElementDim expr1 = currentPos.dimOfNT(g,"expr");
        SyntaxElementDim d13 = currentPos.dimOfSeq(d12,expr1);
        d8.xPos = d8.xPos + d12.xPos; d8.yPos = d8.yPos + d12.yPos;
        d7.xPos = d7.xPos + d12.xPos; d7.yPos = d7.yPos + d12.yPos;
        d3.xPos = d3.xPos + d12.xPos; d3.yPos = d3.yPos + d12.yPos;
        d1.xPos = d1.xPos + d12.xPos; d1.yPos = d1.yPos + d12.yPos;
        d2.xPos = d2.xPos + d12.xPos; d2.yPos = d2.yPos + d12.yPos;
        d6.xPos = d6.xPos + d12.xPos; d6.yPos = d6.yPos + d12.yPos;
        d4.xPos = d4.xPos + d12.xPos; d4.yPos = d4.yPos + d12.yPos;
        d5.xPos = d5.xPos + d12.xPos; d5.yPos = d5.yPos + d12.yPos;
        dontnested_datatype.xPos = dontnested_datatype.xPos + d12.xPos; dontnested_datatype.yPos = dontnested_datatype.yPos + d12.yPos;
        d11.xPos = d11.xPos + d12.xPos; d11.yPos = d11.yPos + d12.yPos;
        SyntaxElementDim d14 = currentPos.dimOfTe(g,")");
        SyntaxElementDim d15 = currentPos.dimOfSeq(d13,d14);
        d12.xPos = d12.xPos + d13.xPos; d12.yPos = d12.yPos + d13.yPos;
        d8.xPos = d8.xPos + d13.xPos; d8.yPos = d8.yPos + d13.yPos;
        d7.xPos = d7.xPos + d13.xPos; d7.yPos = d7.yPos + d13.yPos;
        d3.xPos = d3.xPos + d13.xPos; d3.yPos = d3.yPos + d13.yPos;
        d1.xPos = d1.xPos + d13.xPos; d1.yPos = d1.yPos + d13.yPos;
        d2.xPos = d2.xPos + d13.xPos; d2.yPos = d2.yPos + d13.yPos;
        d6.xPos = d6.xPos + d13.xPos; d6.yPos = d6.yPos + d13.yPos;
        d4.xPos = d4.xPos + d13.xPos; d4.yPos = d4.yPos + d13.yPos;
        d5.xPos = d5.xPos + d13.xPos; d5.yPos = d5.yPos + d13.yPos;
        dontnested_datatype.xPos = dontnested_datatype.xPos + d13.xPos; dontnested_datatype.yPos = dontnested_datatype.yPos + d13.yPos;
        d11.xPos = d11.xPos + d13.xPos; d11.yPos = d11.yPos + d13.yPos;
        expr1.xPos = expr1.xPos + d13.xPos; expr1.yPos = expr1.yPos + d13.yPos;

		//display the syntax element
		displaySE.drawSeq(g, xMin + d15.xPos, yMin + d15.yPos, d13, d14);
		displaySE.drawSeq(g, xMin + d13.xPos, yMin + d13.yPos, d12, expr1);
		displaySE.drawSeq(g, xMin + d12.xPos, yMin + d12.yPos, d8, d11);
		displaySE.drawSeq(g, xMin + d8.xPos, yMin + d8.yPos, d7, dontnested_datatype);
		// drawAlts is given the alternative boxes and d7 itself, so it can route the branches
		// across d7's full width.
		displaySE.drawAlts(g, xMin + d7.xPos, yMin + d7.yPos, new SyntaxElementDim[]{d3, d6}, d7);
		displaySE.drawSeq(g, xMin + d3.xPos, yMin + d3.yPos, d1, d2);
		displaySE.drawTe(g, "cast", xMin + d1.xPos, yMin + d1.yPos);
		displaySE.drawTe(g, "as", xMin + d2.xPos, yMin + d2.yPos);
		displaySE.drawSeq(g, xMin + d6.xPos, yMin + d6.yPos, d4, d5);
		displaySE.drawTe(g, "treat", xMin + d4.xPos, yMin + d4.yPos);
		displaySE.drawTe(g, "as", xMin + d5.xPos, yMin + d5.yPos);
		displaySE.drawNT(g, "datatype", xMin + dontnested_datatype.xPos, yMin + dontnested_datatype.yPos);
		displaySE.drawTe(g, "(", xMin + d11.xPos, yMin + d11.yPos);
		displaySE.drawNT(g, "expr", xMin + expr1.xPos, yMin + expr1.yPos);
		displaySE.drawTe(g, ")", xMin + d14.xPos, yMin + d14.yPos);

		// Same entry and exit lines and bullets as in paint_FunctionCall, taken from d15's
		// handles.
		g.drawLine(xMin - SyntaxElementDim.defDis, yMin + ((Dimension)d15.startHandle).height, xMin, yMin + ((Dimension)d15.startHandle).height);
		g.drawLine(xMin + ((Dimension)d15.endHandle).width, yMin + ((Dimension)d15.endHandle).height, xMin + ((Dimension)d15.endHandle).width + SyntaxElementDim.defDis, yMin + ((Dimension)d15.endHandle).height);
		g.setColor(SyntaxColors.startBullet);
		g.fillArc(xMin - SyntaxElementDim.defDis, yMin + ((Dimension)d15.startHandle).height - SyntaxElementDim.defDis/4, SyntaxElementDim.defDis/2, SyntaxElementDim.defDis/2,360,360);
		g.fillArc(xMin + ((Dimension)d15.endHandle).width + 3*SyntaxElementDim.defDis/4, yMin + ((Dimension)d15.endHandle).height - SyntaxElementDim.defDis/4, SyntaxElementDim.defDis/2, SyntaxElementDim.defDis/2,360,360);
		g.setColor(Color.black);
				
		dontnested_datatype.xPos = dontnested_datatype.xPos + xMin;
		dontnested_datatype.yPos = dontnested_datatype.yPos + yMin;
		
		expr1.xPos = expr1.xPos + xMin;
		expr1.yPos = expr1.yPos + yMin;
		
		d15.xPos = d15.xPos + xMin;
		d15.yPos = d15.yPos + yMin;

		SyntaxElementDim[] setOfLink = new SyntaxElementDim[2];
		setOfLink[0] = dontnested_datatype;
		setOfLink[1] = expr1;
		setLinkTable(setOfLink);		
		return d15;
	}

	public SyntaxElementDim textdisplay_CastExpr(Graphics g, Dimension rect)
	{
		SyntaxElementDim currentPos = new SyntaxElementDim(0,0);
		SyntaxElementDim[] setOfLink = null;

		// Same origin as in the other text forms: 10 pixels right of and 30 pixels below rect.
		DisplayAsText dText = new DisplayAsText(rect.width + 10, rect.height + 30, g);
		dText.drawMetaString("castexpr");
		dText.startIndent();
		dText.newLine();
		
		dText.drawMetaString("::= ");
		dText.xPosAsIndentPos();
		// The two alternatives sit on separate lines under one indent, each keyword pair inside "(
		// ... | ... )".
		dText.startIndent();
		dText.xPosToIndent();
		dText.drawMetaString("( ");
		dText.drawTeAsText("cast");
		dText.drawSeqAsText();
		dText.drawTeAsText("as");

		dText.newLine();
		dText.drawMetaString("| ");
		dText.drawTeAsText("treat");
		dText.drawSeqAsText();
		dText.drawTeAsText("as");

		dText.endIndent();
		dText.drawMetaString(" )");	
		// After the group closes, the rest of the sequence starts on a new line.
		dText.newLine();
		
		dText.drawSeqAsText();
		SyntaxElementDim dontnested_datatype = currentPos.dimOfNTasText(g,"datatype");
		dontnested_datatype.xPos = dText.xPos;
		dontnested_datatype.yPos = dText.yPos - dontnested_datatype.height;
		dText.drawNTasText("datatype");
		dText.drawSeqAsText();
		dText.drawTeAsText("(");
		dText.drawSeqAsText();
		SyntaxElementDim expr1 = currentPos.dimOfNTasText(g,"expr");
		expr1.xPos = dText.xPos;
		expr1.yPos = dText.yPos - expr1.height;
		dText.drawNTasText("expr");
		dText.drawSeqAsText();
		dText.drawTeAsText(")");

		setOfLink = new SyntaxElementDim[2];
		setOfLink[0] = dontnested_datatype;
		setOfLink[1] = expr1;
		setLinkTable(setOfLink);			
		return new SyntaxElementDim(dText.actualWidth, dText.yPos);
	}


	/**
	 * The rule is a single nonterminal, so no offsets need pushing down. qname1 becomes absolute
	 * directly and doubles as the returned box.
	 */
	public SyntaxElementDim paint_Datatype(Graphics g, Dimension rect)
	{
		//store current position
		int x = rect.width;
		int y = rect.height;

		//define origin
		SyntaxElementDim currentPos = new SyntaxElementDim(0,0);
		int xMin = rect.width + SyntaxElementDim.defDis;
		int yMin = rect.height + 50;

		//define the details
		SyntaxElementDim qname1 = currentPos.dimOfNT(g, "qname");

		//display the syntax element
		displaySE.drawNT(g, "qname", xMin + qname1.xPos, yMin + qname1.yPos);

		g.drawLine(xMin - SyntaxElementDim.defDis, yMin + ((Dimension)qname1.startHandle).height, xMin, yMin + ((Dimension)qname1.startHandle).height);
		g.drawLine(xMin + ((Dimension)qname1.endHandle).width, yMin + ((Dimension)qname1.endHandle).height, xMin + ((Dimension)qname1.endHandle).width + SyntaxElementDim.defDis, yMin + ((Dimension)qname1.endHandle).height);
		g.setColor(SyntaxColors.startBullet);
		g.fillArc(xMin - SyntaxElementDim.defDis, yMin + ((Dimension)qname1.startHandle).height - SyntaxElementDim.defDis/4, SyntaxElementDim.defDis/2, SyntaxElementDim.defDis/2,360,360);
		g.fillArc(xMin + ((Dimension)qname1.endHandle).width + 3*SyntaxElementDim.defDis/4, yMin + ((Dimension)qname1.endHandle).height - SyntaxElementDim.defDis/4, SyntaxElementDim.defDis/2, SyntaxElementDim.defDis/2,360,360);
		g.setColor(Color.black);
				
		qname1.xPos = qname1.xPos + xMin;
		qname1.yPos = qname1.yPos + yMin;
		
		SyntaxElementDim[] setOfLink = new SyntaxElementDim[1];
		setOfLink[0] = qname1;
		setLinkTable(setOfLink);		
		// The returned box is the same object that sits in the link table. Changing one afterwards
		// changes the other.
		return qname1;
	}

	public SyntaxElementDim textdisplay_Datatype(Graphics g, Dimension rect)
	{
		SyntaxElementDim currentPos = new SyntaxElementDim(0,0);
		SyntaxElementDim[] setOfLink = null;

		DisplayAsText dText = new DisplayAsText(rect.width + 10, rect.height + 30, g);

		dText.drawMetaString("datatype");
		dText.startIndent();
		dText.newLine();
		
		dText.drawMetaString("::= ");
		dText.xPosAsIndentPos();
		
		SyntaxElementDim qname1 = currentPos.dimOfNTasText(g, "qname");
		qname1.xPos = dText.xPos;
		qname1.yPos = dText.yPos - qname1.height;
		dText.drawNTasText("qname");

		setOfLink = new SyntaxElementDim[1];
		setOfLink[0] = qname1;
		setLinkTable(setOfLink);			
		return new SyntaxElementDim(dText.actualWidth, dText.yPos);
	}


	
}
