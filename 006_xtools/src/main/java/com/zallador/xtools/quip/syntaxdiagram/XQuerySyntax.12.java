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
	Class for displaying of syntax diagrams for  XQuery with Extended Quip
**/

public class XQuerySyntax extends SyntaxViewer 
{
	/** Reference to DisplaySyntaxElement-object for displaying of syntax elements.
	 *  @see com.zallador.xtools.common.syntaxdiagram.DisplaySyntaxElement
	 **/
	private DisplaySyntaxElement displaySE = new DisplaySyntaxElement();


/**
 Diagram for "EndTag" in textual representation.
 ::= <br>
 &nbsp;&nbsp;&nbsp;&nbsp;"&lt;/" tagname "&gt;"
@param	g		graphics-context used for painting the view
@param	size	dimension of the panel to draw the diagram on
@return	Dimension specifying the height and width of the drawn diagram<br>
@see			com.zallador.xtools.common.syntaxdiagram.DisplayAsText
**/
public SyntaxElementDim  textdisplay_EndTag(Graphics g, Dimension size)
{
	SyntaxElementDim dim	   = new SyntaxElementDim (0,0);
	DisplayAsText displayT = new DisplayAsText(size.width+10, size.height+30,g);

	displayT.drawMetaString("endtag");
	displayT.startIndent();
	displayT.newLine();
	displayT.drawMetaString("::= ");
	displayT.xPosAsIndentPos();
	displayT.drawTeAsText("</");
	displayT.drawSeqAsText();
	// yPos is the text baseline, so the box top is the baseline minus the text height. xPos must
	// be read before drawNTasText advances it past the name.
	SyntaxElementDim c = dim.dimOfNTasText(g , "tagname");
	c.xPos = displayT.xPos;
	c.yPos = displayT.yPos - c.height;
	displayT.drawNTasText("tagname");
	displayT.drawSeqAsText();
	displayT.drawTeAsText(">");
	
	SyntaxElementDim [] childs = {c};
	// Only the tagname nonterminal is linked. The "</" and ">" terminals get no entry.
	setLinkTable(childs);
	
	// The extent is the widest drawn line (actualWidth) and the final yPos. Anything drawn after
	// this point is not counted.
	return new SyntaxElementDim(displayT.actualWidth, displayT.yPos);
}


/**
 Diagram for "QName" in graphical representation.
@param	g		graphics-context used for painting the view
@param	size	dimension of the panel to draw the diagram on
@return	Dimension specifying the height and width of the drawn diagram<br>
**/
public SyntaxElementDim paint_QName(Graphics g, Dimension size)
{
	int left_border = size.width;
	SyntaxElementDim dim = new SyntaxElementDim(0,0);

	// Shifting by defDis leaves room for the entry line and start bullet, which are drawn from
	// left - defDis. upper places the diagram 50 pixels below size.height.
	int left = size.width + SyntaxElementDim.defDis;
	int upper = size.height + 50;

	SyntaxElementDim c0 = dim.dimOfNT(g , "nameprefix");
	SyntaxElementDim c1 = dim.dimOfTe(g , ":");
	SyntaxElementDim seq = dim.dimOfSeq(c0, c1);
	SyntaxElementDim opt = dim.dimOfOpt(seq);
	// dimOfSeq placed c0 and c1 relative to seq, and dimOfOpt (line 78) then set seq's offset
	// inside the optional frame. Adding that offset makes c0 and c1 relative to opt. This must run
	// after line 78, or the offset added is stale.
	c0.xPos += seq.xPos;
	c0.yPos += seq.yPos;
	c1.xPos += seq.xPos;
	c1.yPos += seq.yPos;
	SyntaxElementDim c2 = dim.dimOfNT(g , "localname");
	SyntaxElementDim all = dim.dimOfSeq(opt, c2);
	// dimOfSeq(opt, c2) has just set opt's offset inside all. Shifting seq, c0 and c1 by it puts
	// every element relative to all's origin, as c2 already is. Moving this above line 84 would
	// add the wrong offset.
	seq.xPos += opt.xPos;
	seq.yPos += opt.yPos;
	c0.xPos += opt.xPos;
	c0.yPos += opt.yPos;
	c1.xPos += opt.xPos;
	c1.yPos += opt.yPos;
	
	// The connecting structure is drawn before the boxes, so the boxes paint over the lines that
	// run into them.
	displaySE.drawSeq(g, left+all.xPos, upper+all.yPos, opt, c2);
	displaySE.drawOpt(g, left+opt.xPos, upper+opt.yPos, seq);
	displaySE.drawSeq(g, left+seq.xPos, upper+seq.yPos, c0, c1);
	displaySE.drawNT(g, "nameprefix", left+c0.xPos, upper+c0.yPos);
	displaySE.drawTe(g, ":", left+c1.xPos, upper+c1.yPos);
	displaySE.drawNT(g, "localname", left+c2.xPos, upper+c2.yPos);
	g.drawLine(left-SyntaxElementDim.defDis, upper+((Dimension)all.startHandle).height , left,  upper + ((Dimension)all.startHandle).height );
	g.drawLine(left + ((Dimension)all.endHandle).width, upper + ((Dimension)all.endHandle).height, left + ((Dimension)all.endHandle).width + SyntaxElementDim.defDis, upper + ((Dimension)all.endHandle).height );
	g.setColor(SyntaxColors.startBullet);
	// A start angle of 360 with an extent of 360 fills a full circle. Its diameter is defDis/2,
	// and its top sits defDis/4 above the entry line. With defDis of 20, that is a 10-pixel bullet
	// from 5 above to 5 below the line, starting at the line's outer end.
	g.fillArc(left- SyntaxElementDim.defDis,upper + ((Dimension)all.startHandle).height - SyntaxElementDim.defDis / 4,SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360 );
	// The x offset of endHandle.width + 3*defDis/4 centres the bullet on the exit line's far end.
	// With defDis of 20, the bullet spans 15 to 25 past the handle, and the line ends at 20.
	g.fillArc(left + ((Dimension)all.endHandle).width + 3 * SyntaxElementDim.defDis / 4,
		upper + ((Dimension)all.endHandle).height - SyntaxElementDim.defDis / 4, 
		SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360 );
	// Black is restored because g is shared, and later drawing would otherwise keep the bullet
	// colour.
	g.setColor(Color.black);

	// The link table and the return value need panel coordinates, so the offsets become absolute
	// here. c1 is a terminal, and seq and opt are neither linked nor returned, so they stay
	// relative.
	c0.xPos += left;
	c0.yPos += upper;
	c2.xPos += left;
	c2.yPos += upper;
	all.xPos += left;
	all.yPos += upper;
	{
		SyntaxElementDim  [] childs = { c0, c2 };
		setLinkTable(childs);
	}
	return all;
}


/**
 Diagram for "QName" in textual representation.
 ::= <br>
 &nbsp;&nbsp;&nbsp;&nbsp;[ nameprefix : ]
 &nbsp;&nbsp;&nbsp;&nbsp;localname<br>
@param	g		graphics-context used for painting the view
@param	size	dimension of the panel to draw the diagram on
@return	Dimension specifying the height and width of the drawn diagram<br>
@see			com.zallador.xtools.common.syntaxdiagram.DisplayAsText
**/
public SyntaxElementDim  textdisplay_QName(Graphics g, Dimension size)
{
	SyntaxElementDim dim	   = new SyntaxElementDim (0,0);
	// Text drawing starts 10 pixels right of and 30 pixels below the size given.
	DisplayAsText displayT = new DisplayAsText(size.width+10, size.height+30,g);

	displayT.drawMetaString("qname");
	displayT.startIndent();
	displayT.newLine();
	displayT.drawMetaString("::= ");
	displayT.xPosAsIndentPos();
	displayT.startIndent();
	displayT.xPosToIndent();
	displayT.drawMetaString("[ ");
	// As in the other text diagrams, the box is measured at the current baseline before the name
	// is drawn and the cursor moves.
	SyntaxElementDim c = dim.dimOfNTasText(g , "nameprefix");
	c.xPos = displayT.xPos;
	c.yPos = displayT.yPos - c.height;
	displayT.drawNTasText("nameprefix");
	displayT.drawSeqAsText();
	displayT.drawTeAsText(":");
	// This closes the indent level opened at line 141, before the closing bracket is written.
	displayT.endIndent();
	displayT.drawMetaString(" ]");
	displayT.drawSeqAsText();
	SyntaxElementDim c1 = dim.dimOfNTasText(g , "localname");
	c1.xPos = displayT.xPos ;
	c1.yPos = displayT.yPos -  c1.height;
	displayT.drawNTasText("localname");
	
	// Both nonterminals are linked in drawing order. The ":" terminal is not.
	SyntaxElementDim [] childs = {c, c1};
	setLinkTable(childs);
	
	return new SyntaxElementDim(displayT.actualWidth, displayT.yPos);
}

/**
 Diagram for "NamePrefix" in graphical representation.
@param	g		graphics-context used for painting the view
@param	size	dimension of the panel to draw the diagram on
@return	Dimension specifying the height and width of the drawn diagram<br>
**/
public SyntaxElementDim paint_NamePrefix(Graphics g, Dimension size)
{
	int left_border = size.width;
	SyntaxElementDim dim = new SyntaxElementDim(0,0);

	int left = size.width + SyntaxElementDim.defDis;
	int upper = size.height + 50;
	// A single nonterminal, so its box is the whole diagram, and its handles are the entry and
	// exit points.
	SyntaxElementDim c = dim.dimOfNT(g , "identifier");
	
	displaySE.drawNT(g, "identifier", left+c.xPos, upper+c.yPos);
	g.drawLine(left-SyntaxElementDim.defDis, upper+((Dimension)c.startHandle).height , left,  upper + ((Dimension)c.startHandle).height );
	g.drawLine(left + ((Dimension)c.endHandle).width, upper + ((Dimension)c.endHandle).height, left + ((Dimension)c.endHandle).width + SyntaxElementDim.defDis, upper + ((Dimension)c.endHandle).height );
	g.setColor(SyntaxColors.startBullet);
	g.fillArc(left- SyntaxElementDim.defDis,upper + ((Dimension)c.startHandle).height - SyntaxElementDim.defDis / 4,SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360 );
	g.fillArc(left + ((Dimension)c.endHandle).width + 3 * SyntaxElementDim.defDis / 4,
		upper + ((Dimension)c.endHandle).height - SyntaxElementDim.defDis / 4, 
		SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360 );
	g.setColor(Color.black);

	// Positions become panel coordinates so that the linked box and the returned extent match what
	// was drawn.
	c.xPos += left;
	c.yPos += upper;
	{
		SyntaxElementDim  [] childs = { c };
		setLinkTable(childs);
	}
	return c;
}

/**
 Diagram for "NamePrefix" in textual representation.
 ::= <br>
 &nbsp;&nbsp;&nbsp;&nbsp;identifier 
@param	g		graphics-context used for painting the view
@param	size	dimension of the panel to draw the diagram on
@return	Dimension specifying the height and width of the drawn diagram<br>
@see			com.zallador.xtools.common.syntaxdiagram.DisplayAsText
**/
public SyntaxElementDim  textdisplay_NamePrefix(Graphics g, Dimension size)
{
	SyntaxElementDim dim	   = new SyntaxElementDim (0,0);
	DisplayAsText displayT = new DisplayAsText(size.width+10, size.height+30,g);

	displayT.drawMetaString("nameprefix");
	displayT.startIndent();
	displayT.newLine();
	displayT.drawMetaString("::= ");
	displayT.xPosAsIndentPos();
	// The box top is the baseline minus the height, taken before drawNTasText moves xPos.
	SyntaxElementDim c = dim.dimOfNTasText(g , "identifier");
	c.xPos = displayT.xPos ;
	c.yPos = displayT.yPos -  c.height;
	displayT.drawNTasText("identifier");
	
	SyntaxElementDim [] childs = {c};
	setLinkTable(childs);
	
	return new SyntaxElementDim(displayT.actualWidth, displayT.yPos);
}

/**
 Diagram for "LocalName" in graphical representation.
@param	g		graphics-context used for painting the view
@param	size	dimension of the panel to draw the diagram on
@return	Dimension specifying the height and width of the drawn diagram<br>
**/
public SyntaxElementDim paint_LocalName(Graphics g, Dimension size)
{
	int left_border = size.width;
	SyntaxElementDim dim = new SyntaxElementDim(0,0);

	int left = size.width + SyntaxElementDim.defDis;
	int upper = size.height + 50;
	// This has the same single-box layout as paint_NamePrefix. Only the drawn name differs.
	SyntaxElementDim c = dim.dimOfNT(g , "identifier");
	
	displaySE.drawNT(g, "identifier", left+c.xPos, upper+c.yPos);
	g.drawLine(left-SyntaxElementDim.defDis, upper+((Dimension)c.startHandle).height , left,  upper + ((Dimension)c.startHandle).height );
	g.drawLine(left + ((Dimension)c.endHandle).width, upper + ((Dimension)c.endHandle).height, left + ((Dimension)c.endHandle).width + SyntaxElementDim.defDis, upper + ((Dimension)c.endHandle).height );
	g.setColor(SyntaxColors.startBullet);
	g.fillArc(left- SyntaxElementDim.defDis,upper + ((Dimension)c.startHandle).height - SyntaxElementDim.defDis / 4,SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360 );
	g.fillArc(left + ((Dimension)c.endHandle).width + 3 * SyntaxElementDim.defDis / 4,
		upper + ((Dimension)c.endHandle).height - SyntaxElementDim.defDis / 4, 
		SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360 );
	g.setColor(Color.black);

	c.xPos += left;
	c.yPos += upper;
	{
		SyntaxElementDim  [] childs = { c };
		setLinkTable(childs);
	}
	return c;
}

/**
 Diagram for "LocalName" in textual representation.
 ::= <br>
 &nbsp;&nbsp;&nbsp;&nbsp;identifier 
@param	g		graphics-context used for painting the view
@param	size	dimension of the panel to draw the diagram on
@return	Dimension specifying the height and width of the drawn diagram<br>
@see			com.zallador.xtools.common.syntaxdiagram.DisplayAsText
**/
public SyntaxElementDim  textdisplay_LocalName(Graphics g, Dimension size)
{
	SyntaxElementDim dim	   = new SyntaxElementDim (0,0);
	DisplayAsText displayT = new DisplayAsText(size.width+10, size.height+30,g);

	displayT.drawMetaString("localname");
	displayT.startIndent();
	displayT.newLine();
	displayT.drawMetaString("::= ");
	displayT.xPosAsIndentPos();
	// The box top is the baseline minus the height, taken before drawNTasText moves xPos.
	SyntaxElementDim c = dim.dimOfNTasText(g , "identifier");
	c.xPos = displayT.xPos ;
	c.yPos = displayT.yPos -  c.height;
	displayT.drawNTasText("identifier");
	
	SyntaxElementDim [] childs = {c};
	setLinkTable(childs);
	
	return new SyntaxElementDim(displayT.actualWidth, displayT.yPos);
}

/**
 Diagram for "BinaryOp" in graphical representation.
@param	g		graphics-context used for painting the view
@param	size	dimension of the panel to draw the diagram on
@return	Dimension specifying the height and width of the drawn diagram<br>
**/
public SyntaxElementDim paint_BinaryOp(Graphics g, Dimension size)
{
	int left_border = size.width;
	SyntaxElementDim dim = new SyntaxElementDim(0,0);

	int left = size.width + SyntaxElementDim.defDis;
	int upper = size.height + 50;
	SyntaxElementDim c0 = dim.dimOfNT(g , "logicalop");
	SyntaxElementDim c1 = dim.dimOfNT(g , "compareop");
	SyntaxElementDim c2 = dim.dimOfNT(g , "arithop");
	// dimOfAlts places c0 to c2 relative to alts. drawAlts at line 310 must receive the same
	// elements in the same order for the branches to line up with the boxes.
	SyntaxElementDim alts = dim.dimOfAlts(new SyntaxElementDim[] {c0,c1,c2});
	
	displaySE.drawAlts(g, left + alts.xPos, upper + alts.yPos, new SyntaxElementDim[] {c0,c1,c2}, alts);
	displaySE.drawNT(g, "logicalop", left+c0.xPos, upper+c0.yPos);
	displaySE.drawNT(g, "compareop", left+c1.xPos, upper+c1.yPos);
	displaySE.drawNT(g, "arithop", left+c2.xPos, upper+c2.yPos);
	g.drawLine(left-SyntaxElementDim.defDis, upper+((Dimension)alts.startHandle).height , left,  upper + ((Dimension)alts.startHandle).height );
	g.drawLine(left + ((Dimension)alts.endHandle).width, upper + ((Dimension)alts.endHandle).height, left + ((Dimension)alts.endHandle).width + SyntaxElementDim.defDis, upper + ((Dimension)alts.endHandle).height );
	g.setColor(SyntaxColors.startBullet);
	g.fillArc(left- SyntaxElementDim.defDis,upper + ((Dimension)alts.startHandle).height - SyntaxElementDim.defDis / 4,SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360 );
	g.fillArc(left + ((Dimension)alts.endHandle).width + 3 * SyntaxElementDim.defDis / 4,
		upper + ((Dimension)alts.endHandle).height - SyntaxElementDim.defDis / 4, 
		SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360 );
	g.setColor(Color.black);

	// All three alternatives are linked, so each is shifted into panel coordinates along with
	// alts.
	c0.xPos += left;
	c0.yPos += upper;
	c1.xPos += left;
	c1.yPos += upper;
	c2.xPos += left;
	c2.yPos += upper;
	alts.xPos += left;
	alts.yPos += upper;
	{
		SyntaxElementDim  [] childs = { c0, c1, c2 };
		setLinkTable(childs);
	}
	return alts;
}

/**
 Diagram for "BinaryOp" in textual representation.
 ::= <br>
 &nbsp;&nbsp;&nbsp;&nbsp;( logicalop <br>
 &nbsp;&nbsp;&nbsp;&nbsp;| compareop <br>
 &nbsp;&nbsp;&nbsp;&nbsp;| arithop <br>
 &nbsp;&nbsp;&nbsp;&nbsp;)
@param	g		graphics-context used for painting the view
@param	size	dimension of the panel to draw the diagram on
@return	Dimension specifying the height and width of the drawn diagram<br>
@see			com.zallador.xtools.common.syntaxdiagram.DisplayAsText
**/
public SyntaxElementDim  textdisplay_BinaryOp(Graphics g, Dimension size)
{
	SyntaxElementDim dim	   = new SyntaxElementDim (0,0);
	DisplayAsText displayT = new DisplayAsText(size.width+10, size.height+30,g);

	displayT.drawMetaString("binaryop");
	displayT.startIndent();
	displayT.newLine();
	displayT.drawMetaString("::= ");
	displayT.xPosAsIndentPos();
	displayT.startIndent();
	displayT.xPosToIndent();
	displayT.drawMetaString("( ");
	// Each alternative's box is measured at the current baseline before its name is drawn. The "|
	// " prefix has already advanced xPos, so the box starts after it.
	SyntaxElementDim c = dim.dimOfNTasText(g , "logicalop");
	c.xPos = displayT.xPos;
	c.yPos = displayT.yPos - c.height;
	displayT.drawNTasText("logicalop");
	displayT.newLine();
	displayT.drawMetaString("| ");
	SyntaxElementDim c1 = dim.dimOfNTasText(g , "compareop");
	c1.xPos = displayT.xPos;
	c1.yPos = displayT.yPos - c1.height;
	displayT.drawNTasText("compareop");
	displayT.newLine();
	displayT.drawMetaString("| ");
	SyntaxElementDim c2 = dim.dimOfNTasText(g , "arithop");
	c2.xPos = displayT.xPos;
	c2.yPos = displayT.yPos - c2.height;
	displayT.drawNTasText("arithop");
	displayT.endIndent();
	displayT.drawMetaString(" )");
	// The trailing newLine moves yPos below the closing bracket. The returned height therefore
	// covers that line.
	displayT.newLine();
	
	SyntaxElementDim [] childs = {c, c1, c2};
	setLinkTable(childs);
	
	return new SyntaxElementDim(displayT.actualWidth, displayT.yPos);
}

/**
 Diagram for "LogicalOp" in graphical representation.
@param	g		graphics-context used for painting the view
@param	size	dimension of the panel to draw the diagram on
@return	Dimension specifying the height and width of the drawn diagram<br>
**/
public SyntaxElementDim paint_LogicalOp(Graphics g, Dimension size)
{
	int left_border = size.width;
	SyntaxElementDim dim = new SyntaxElementDim(0,0);

	int left = size.width + SyntaxElementDim.defDis;
	int upper = size.height + 50;
	SyntaxElementDim c0 = dim.dimOfTe(g , "AND");
	SyntaxElementDim c1 = dim.dimOfTe(g , "OR");
	SyntaxElementDim c2 = dim.dimOfTe(g , "UNION");
	SyntaxElementDim c3 = dim.dimOfTe(g , "INTERSECT");
	SyntaxElementDim c4 = dim.dimOfTe(g , "EXCEPT");
	SyntaxElementDim c5 = dim.dimOfTe(g , "BEFORE");
	SyntaxElementDim c6 = dim.dimOfTe(g , "AFTER");
	SyntaxElementDim c7 = dim.dimOfTe(g , "|");
	// The eight terminals are stacked in this order. drawAlts at line 412 gets the same order.
	SyntaxElementDim alts = dim.dimOfAlts(new SyntaxElementDim[] {c0,c1,c2,c3,c4,c5,c6,c7});
	
	displaySE.drawAlts(g, left + alts.xPos, upper + alts.yPos,
		new SyntaxElementDim[] {c0,c1,c2,c3,c4,c5,c6,c7}, alts);
	displaySE.drawTe(g, "AND", left+c0.xPos, upper+c0.yPos);
	displaySE.drawTe(g, "OR", left+c1.xPos, upper+c1.yPos);
	displaySE.drawTe(g, "UNION", left+c2.xPos, upper+c2.yPos);
	displaySE.drawTe(g, "INTERSECT", left+c3.xPos, upper+c3.yPos);
	displaySE.drawTe(g, "EXCEPT", left+c4.xPos, upper+c4.yPos);
	displaySE.drawTe(g, "BEFORE", left+c5.xPos, upper+c5.yPos);
	displaySE.drawTe(g, "AFTER", left+c6.xPos, upper+c6.yPos);
	displaySE.drawTe(g, "|", left+c7.xPos, upper+c7.yPos);
	g.drawLine(left-SyntaxElementDim.defDis, upper+((Dimension)alts.startHandle).height , left,  upper + ((Dimension)alts.startHandle).height );
	g.drawLine(left + ((Dimension)alts.endHandle).width, upper + ((Dimension)alts.endHandle).height, left + ((Dimension)alts.endHandle).width + SyntaxElementDim.defDis, upper + ((Dimension)alts.endHandle).height );
	g.setColor(SyntaxColors.startBullet);
	g.fillArc(left- SyntaxElementDim.defDis,upper + ((Dimension)alts.startHandle).height - SyntaxElementDim.defDis / 4,SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360 );
	g.fillArc(left + ((Dimension)alts.endHandle).width + 3 * SyntaxElementDim.defDis / 4,
		upper + ((Dimension)alts.endHandle).height - SyntaxElementDim.defDis / 4, 
		SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360 );
	g.setColor(Color.black);

	// Only alts is shifted into panel coordinates, since no terminal position is linked.
	alts.xPos += left;
	alts.yPos += upper;
	{
		// terminals only, so there is nothing to link to
		SyntaxElementDim  [] childs = {  };
		setLinkTable(childs);
	}
	return alts;
}

/**
 Diagram for "LogicalOp" in textual representation.
 ::= <br>
 &nbsp;&nbsp;&nbsp;&nbsp;( "AND" <br>
 &nbsp;&nbsp;&nbsp;&nbsp;| "OR" <br>
 &nbsp;&nbsp;&nbsp;&nbsp;| "UNION" <br>
 &nbsp;&nbsp;&nbsp;&nbsp;| "INTERSECT" <br>
 &nbsp;&nbsp;&nbsp;&nbsp;| "EXCEPT" <br>
 &nbsp;&nbsp;&nbsp;&nbsp;| "BEFORE" <br>
 &nbsp;&nbsp;&nbsp;&nbsp;| "AFTER" <br>
 &nbsp;&nbsp;&nbsp;&nbsp;| "|" <br>
 &nbsp;&nbsp;&nbsp;&nbsp;)
@param	g		graphics-context used for painting the view
@param	size	dimension of the panel to draw the diagram on
@return	Dimension specifying the height and width of the drawn diagram<br>
@see			com.zallador.xtools.common.syntaxdiagram.DisplayAsText
**/
public SyntaxElementDim  textdisplay_LogicalOp(Graphics g, Dimension size)
{
	new SyntaxElementDim (0,0);
	DisplayAsText displayT = new DisplayAsText(size.width+10, size.height+30,g);

	displayT.drawMetaString("logicalop");
	displayT.startIndent();
	displayT.newLine();
	displayT.drawMetaString("::= ");
	displayT.xPosAsIndentPos();
	displayT.startIndent();
	displayT.xPosToIndent();
	displayT.drawMetaString("( ");
	displayT.drawTeAsText("AND");
	displayT.newLine();
	displayT.drawMetaString("| ");
	displayT.drawTeAsText("OR");
	displayT.newLine();
	displayT.drawMetaString("| ");
	displayT.drawTeAsText("UNION");
	displayT.newLine();
	displayT.drawMetaString("| ");
	displayT.drawTeAsText("INTERSECT");
	displayT.newLine();
	displayT.drawMetaString("| ");
	displayT.drawTeAsText("EXCEPT");
	displayT.newLine();
	displayT.drawMetaString("| ");
	displayT.drawTeAsText("BEFORE");
	displayT.newLine();
	displayT.drawMetaString("| ");
	displayT.drawTeAsText("AFTER");
	displayT.newLine();
	displayT.drawMetaString("| ");
	displayT.drawTeAsText("|");
	displayT.endIndent();
	displayT.drawMetaString(" )");
	displayT.newLine();
	
	// These are terminals only, so the link table is empty, as in paint_LogicalOp.
	SyntaxElementDim [] childs = {  };
	setLinkTable(childs);
	
	return new SyntaxElementDim(displayT.actualWidth, displayT.yPos);
}

}
