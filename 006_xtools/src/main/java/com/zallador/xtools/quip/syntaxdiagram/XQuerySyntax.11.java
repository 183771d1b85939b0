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
 * This class implements methods
 * to display the XQuery syntax as syntax diagrams.
 *
 */
public class XQuerySyntax extends SyntaxViewer {
	
	/**
	 * One drawer is shared by all paint_ methods. Every call passes it absolute coordinates, x0/y0
	 * plus an offset.
	 */
	private DisplaySyntaxElement displaySE = new DisplaySyntaxElement();
	
	
	
	/**
	 * Writes the rule of NodeType as text. The four alternatives go one per line inside "( ... )",
	 * and every line after the first starts with "| ". The four names are put in the link table,
	 * and the method returns the width used and the final y.
	 */
	public SyntaxElementDim textdisplay_NodeType(Graphics g, Dimension rectDim) {
	SyntaxElementDim seDim = new SyntaxElementDim(0,0);      // general
  	DisplayAsText dt;                                        // for displaying in text area
  	// The text starts 10 right of and 30 below the point given by rectDim's width and height. The
  	// same convention is used by every textdisplay_ method here.
  	dt = new DisplayAsText(rectDim.width+10, rectDim.height+30, g);

	// term dimensions
	SyntaxElementDim dim1_Alt1; 
	SyntaxElementDim dim1_Alt2; 
	SyntaxElementDim dim1_Alt3; 
	SyntaxElementDim dim1_Alt4; 
	dt.drawMetaString("nodetype");
	dt.startIndent();
	dt.newLine();
	dt.drawMetaString("::= ");
	dt.xPosAsIndentPos();

	// 1 Alt: 4 alternatives

	// (node | text | comment | processing-instruction)
	dt.startIndent();
	dt.xPosToIndent();
	dt.drawMetaString("( ");

	// node
	dim1_Alt1 = seDim.dimOfNTasText( g, (String)"node");
	// The box is recorded before the name is drawn, so xPos marks where the name begins. yPos is
	// set one text height above dt.yPos so that the box covers the drawn name.
	dim1_Alt1.xPos = dt.xPos;
	dim1_Alt1.yPos = dt.yPos - dim1_Alt1.height;
	dt.drawNTasText("node");
	dt.newLine();
	
	// text
	dt.drawMetaString("| ");
	dim1_Alt2 = seDim.dimOfNTasText( g, (String)"text");
	dim1_Alt2.xPos = dt.xPos;
	dim1_Alt2.yPos = dt.yPos - dim1_Alt2.height;
	dt.drawNTasText("text");
	dt.newLine();
	
	// comment
	dt.drawMetaString("| ");
	dim1_Alt3 = seDim.dimOfNTasText( g, (String)"comment");
	dim1_Alt3.xPos = dt.xPos;
	dim1_Alt3.yPos = dt.yPos - dim1_Alt3.height;
	dt.drawNTasText("comment");
	dt.newLine();

	// processing-instruction
	dt.drawMetaString("| ");
	dim1_Alt4 = seDim.dimOfNTasText( g, (String)"processing_instruction");
	dim1_Alt4.xPos = dt.xPos;
	dim1_Alt4.yPos = dt.yPos - dim1_Alt4.height;
	dt.drawNTasText("processing_instruction");

	dt.endIndent();
	dt.drawMetaString(" )");

	dt.newLine();

    // The link table lists the alternatives in the order they are written.
    setLinkTable( new SyntaxElementDim[] { dim1_Alt1, dim1_Alt2, dim1_Alt3, dim1_Alt4 } );
    return new SyntaxElementDim(dt.actualWidth, dt.yPos);
	}
	
	
	
	
	/**
	 * Draws the syntax diagram of the non-terminal <em>StartTag</em>.
	 *
	 * <br> <br>
	 *
	 * StartTag ::= '&lt;' TagName AttributeList? '&gt;'
	 *
	 * @param g The <em>Graphics</em> in which StartTag should be displayed
	 * @param rectDim The size of the rectangle in which the diagram should be placed
	 *
	 * @return The dimension of the diagram.
	 */
	public SyntaxElementDim paint_StartTag(Graphics g, Dimension rectDim) {
		// rectDim's width and height are used as the origin. The origin is moved right by defDis
		// to leave room for the entry line and bullet, which extend defDis to the left of x0. It
		// is moved down by 50.
		int x0 = (int)rectDim.width;
		int y0 = (int)rectDim.height;
		SyntaxElementDim seDim = new SyntaxElementDim(0,0);
		x0 += (int)(SyntaxElementDim.defDis);
		y0 += (int)(50);

		SyntaxElementDim dimStartTag1_Seq1;
		SyntaxElementDim dimStartTag1_Seq1_te1;
		SyntaxElementDim dimStartTag1_Seq1_ntTagName;
		SyntaxElementDim dimStartTag1_Seq2;
		SyntaxElementDim dimStartTag1_Seq2_opt1;
		SyntaxElementDim dimStartTag1_Seq2_opt1_ntAttrList;
		SyntaxElementDim dimStartTag1_Seq3;
		SyntaxElementDim dimStartTag1_Seq3_te1;

		// The rule is built bottom-up from binary sequences: Seq3 = (Seq2, '>'), Seq2 = (Seq1,
		// [attributelist]), and Seq1 = ('<', tagname).
		dimStartTag1_Seq1_te1 = seDim.dimOfTe(g,"<");
		dimStartTag1_Seq1_ntTagName = seDim.dimOfNT(g,"tagname");
		dimStartTag1_Seq1 = seDim.dimOfSeq(dimStartTag1_Seq1_te1,dimStartTag1_Seq1_ntTagName);
		dimStartTag1_Seq2_opt1_ntAttrList = seDim.dimOfNT(g,"attributelist");
		dimStartTag1_Seq2_opt1 = seDim.dimOfOpt(dimStartTag1_Seq2_opt1_ntAttrList);
		dimStartTag1_Seq2 = seDim.dimOfSeq(dimStartTag1_Seq1,dimStartTag1_Seq2_opt1);
		// Each dimOfSeq/dimOfOpt call gives its arguments offsets relative to the composite it
		// builds. Adding the parent's offset lifts a child one level up. These lines lift Seq1's
		// parts into Seq2's frame. They may only run after line 123 has placed Seq1 inside Seq2.
		dimStartTag1_Seq1_te1.xPos += dimStartTag1_Seq1.xPos; //translate
		dimStartTag1_Seq1_te1.yPos += dimStartTag1_Seq1.yPos;
		dimStartTag1_Seq1_ntTagName.xPos += dimStartTag1_Seq1.xPos; //translate
		dimStartTag1_Seq1_ntTagName.yPos += dimStartTag1_Seq1.yPos;
		// This lifts the attribute list into Seq2's frame. Line 123 placed the optional box inside
		// Seq2 just before.
		dimStartTag1_Seq2_opt1_ntAttrList.xPos += dimStartTag1_Seq2_opt1.xPos; //translate
		dimStartTag1_Seq2_opt1_ntAttrList.yPos += dimStartTag1_Seq2_opt1.yPos;
		dimStartTag1_Seq3_te1 = seDim.dimOfTe(g,">");
		dimStartTag1_Seq3 = seDim.dimOfSeq(dimStartTag1_Seq2,dimStartTag1_Seq3_te1);
		// After line 131 has placed Seq2 inside Seq3, Seq2's contents are lifted once more. Every
		// offset then shares one frame, so drawing needs only x0/y0 added.
		dimStartTag1_Seq1.xPos += dimStartTag1_Seq2.xPos; //translate
		dimStartTag1_Seq1.yPos += dimStartTag1_Seq2.yPos;
		dimStartTag1_Seq1_te1.xPos += dimStartTag1_Seq2.xPos; //translate
		dimStartTag1_Seq1_te1.yPos += dimStartTag1_Seq2.yPos;
		dimStartTag1_Seq1_ntTagName.xPos += dimStartTag1_Seq2.xPos; //translate
		dimStartTag1_Seq1_ntTagName.yPos += dimStartTag1_Seq2.yPos;
		dimStartTag1_Seq2_opt1.xPos += dimStartTag1_Seq2.xPos; //translate
		dimStartTag1_Seq2_opt1.yPos += dimStartTag1_Seq2.yPos;
		dimStartTag1_Seq2_opt1_ntAttrList.xPos += dimStartTag1_Seq2.xPos; //translate
		dimStartTag1_Seq2_opt1_ntAttrList.yPos += dimStartTag1_Seq2.yPos;

		// Composites are drawn outermost first, each at its own offset, and the leaves are drawn
		// after them.
		displaySE.drawSeq(g,x0+dimStartTag1_Seq3.xPos,y0+dimStartTag1_Seq3.yPos,dimStartTag1_Seq2,dimStartTag1_Seq3_te1);
		displaySE.drawSeq(g, x0+dimStartTag1_Seq2.xPos, y0+dimStartTag1_Seq2.yPos,dimStartTag1_Seq1, dimStartTag1_Seq2_opt1);
	        displaySE.drawSeq(g, x0+dimStartTag1_Seq1.xPos, y0+dimStartTag1_Seq1.yPos,  dimStartTag1_Seq1_te1, dimStartTag1_Seq1_ntTagName);
        	displaySE.drawTe(g, "<",x0 + dimStartTag1_Seq1_te1.xPos, y0 + dimStartTag1_Seq1_te1.yPos);
        	displaySE.drawNT(g,"tagname",x0 + dimStartTag1_Seq1_ntTagName.xPos, y0 + dimStartTag1_Seq1_ntTagName.yPos);
        	displaySE.drawOpt(g,x0 + dimStartTag1_Seq2_opt1.xPos,y0 + dimStartTag1_Seq2_opt1.yPos,dimStartTag1_Seq2_opt1_ntAttrList);
        	displaySE.drawNT(g,"attributelist",x0 + dimStartTag1_Seq2_opt1_ntAttrList.xPos,y0+ dimStartTag1_Seq2_opt1_ntAttrList.yPos);
		displaySE.drawTe(g, ">",x0 + dimStartTag1_Seq3_te1.xPos,y0 + dimStartTag1_Seq3_te1.yPos);

		// The entry line sits at the start handle's height so it meets the diagram's first
		// connector. The exit line does the same at the end handle.
		g.drawLine(x0-(int)seDim.defDis, y0 + (int)((Dimension)dimStartTag1_Seq3.startHandle).height,
			x0,y0 + (int)((Dimension)dimStartTag1_Seq3.startHandle).height);
		g.drawLine(x0+(int)((Dimension)dimStartTag1_Seq3.endHandle).width, y0 + (int)((Dimension)dimStartTag1_Seq3.endHandle).height,
			x0+(int)((Dimension)dimStartTag1_Seq3.endHandle).width+(int)seDim.defDis,
			y0 + (int)((Dimension)dimStartTag1_Seq3.endHandle).height);

		// Both bullets are full circles (start 360, sweep 360) with diameter defDis/2. They are
		// raised by defDis/4 so they are centred on the connector line. With defDis = 20, the
		// start bullet is a 10x10 disc whose left edge is the left end of the entry line.
		g.setColor(SyntaxColors.startBullet);
		g.fillArc(x0 - (int)seDim.defDis,
		  y0+(int)((Dimension)dimStartTag1_Seq3.startHandle).height- (int)seDim.defDis/4,
		  (int)seDim.defDis/2,
		  (int)seDim.defDis/2,
		  360,360);

		// The cast binds to 3 only, so 3*defDis/4 is computed in defDis's own type. With defDis =
		// 20, the bullet spans from 15 to 25 past the end handle, centred on the far end of the
		// exit line.
		g.fillArc(x0+(int)((Dimension)dimStartTag1_Seq3.endHandle).width+(int)3*seDim.defDis/4,
		  y0+(int)((Dimension)dimStartTag1_Seq3.endHandle).height- (int)seDim.defDis/4,
		  (int)seDim.defDis/2,
		  (int)seDim.defDis/2,
		  360,360);
		// The colour is reset so that later drawing on g is not done in the bullet colour.
		g.setColor(Color.black);

		// The shift by x0/y0 happens only after drawing, because the draw calls above add x0/y0
		// themselves. From here on these hold positions in g, and shifting them again would move
		// them twice.
		dimStartTag1_Seq1_ntTagName.xPos += x0;
		dimStartTag1_Seq1_ntTagName.yPos += y0;
		dimStartTag1_Seq2_opt1_ntAttrList.xPos += x0;
		dimStartTag1_Seq2_opt1_ntAttrList.yPos += y0;
		dimStartTag1_Seq3.xPos += x0;
		dimStartTag1_Seq3.yPos += y0;
		// Only non-terminals are linked; '<' and '>' are left out. These are the same names, in
		// the same order, that textdisplay_StartTag registers.
		setLinkTable(new SyntaxElementDim[] 
		    {dimStartTag1_Seq1_ntTagName, dimStartTag1_Seq2_opt1_ntAttrList});
		return dimStartTag1_Seq3; 
    }
	
/**
 * Writes the rule of the non-terminal <em>StartTag</em> as text.
 */
public SyntaxElementDim textdisplay_StartTag(Graphics g, Dimension rectDim) {
	SyntaxElementDim seDim = new SyntaxElementDim(0,0); // general
	SyntaxElementDim dimTagName;
	SyntaxElementDim dimAttrList;
	DisplayAsText dt = new DisplayAsText(rectDim.width+10, rectDim.height+30, g);
    dt.drawMetaString("starttag");
    dt.startIndent(); 
    dt.newLine();
    dt.drawMetaString("::= ");
    dt.xPosAsIndentPos();
    dt.drawTeAsText("<");
    dt.drawSeqAsText();
    // As in the other text methods, the box is taken before the name is drawn and sits one text
    // height above dt.yPos.
    dimTagName = seDim.dimOfNTasText(g, (String)"tagname");
    dimTagName.xPos=dt.xPos;
    dimTagName.yPos=dt.yPos-dimTagName.height;
    dt.drawNTasText("tagname");
    dt.drawSeqAsText();
    
    dt.startIndent(); 
    dt.xPosToIndent();
    // "[ ]" marks attributelist as optional, mirroring dimOfOpt in paint_StartTag.
    dt.drawMetaString("[ ");
    dimAttrList = seDim.dimOfNTasText(g, (String)"attributelist");
    dimAttrList.xPos=dt.xPos;
    dimAttrList.yPos=dt.yPos-dimAttrList.height;
    dt.drawNTasText("attributelist");
    dt.endIndent(); 
    dt.drawMetaString(" ]");
    
    dt.drawSeqAsText();
    dt.drawTeAsText(">");
    // Same link order as paint_StartTag: tagname, then attributelist.
    setLinkTable(new SyntaxElementDim[] { dimTagName, dimAttrList });
    return new SyntaxElementDim(dt.actualWidth, dt.yPos);
}

/**
 * Draws the syntax diagram of the non-terminal <em>TagName</em>.
 *
 * <br> <br>
 *
 * TagName ::= QName | Variable
 * <br>
 * Example:
 * 
 * <pre>
  --+-+-- QName    --+--
    |             ^
    +-- Variable -+
 * </pre>
 *
 * @param g The <em>Graphics</em> in which TagName should be displayed
 * @param rectDim The size of the rectangle in which the diagram should be placed
 *
 * @return The dimension of the diagram.
 */
public SyntaxElementDim paint_TagName(Graphics g, Dimension rectDim) {
	int x0 = (int)rectDim.width;
	int y0 = (int)rectDim.height;
	// dimensions
	SyntaxElementDim seDim = new SyntaxElementDim(0,0);
	SyntaxElementDim dim;
	SyntaxElementDim dim1_Alt1;
	SyntaxElementDim dim1_Alt2;

	x0 += (int)(SyntaxElementDim.defDis);
	y0 += (int)(50);

	dim1_Alt1 = seDim.dimOfNT(g,"qname");
	dim1_Alt2 = seDim.dimOfNT(g,"variable");
	// dimOfAlts places each alternative relative to the alternatives box. There is only one level
	// of nesting, so no lifting step follows.
	dim = seDim.dimOfAlts(new SyntaxElementDim[] {dim1_Alt1,dim1_Alt2});

	// drawAlts gets the alternatives in the same order that dimOfAlts measured them.
	displaySE.drawAlts(g, x0 + dim.xPos, y0 + dim.yPos,  new SyntaxElementDim[] {dim1_Alt1, dim1_Alt2}, dim);
	displaySE.drawNT(g,"qname",x0 + dim1_Alt1.xPos,y0 + dim1_Alt1.yPos);
	displaySE.drawNT(g,"variable",x0 + dim1_Alt2.xPos,y0 +dim1_Alt2.yPos);
	
	g.drawLine(x0-(int)seDim.defDis,y0 + (int)((Dimension)dim.startHandle).height, x0,y0 + (int)((Dimension)dim.startHandle).height);
	g.drawLine(x0+(int)((Dimension)dim.endHandle).width,y0 + (int)((Dimension)dim.endHandle).height, x0+(int)((Dimension)dim.endHandle).width+(int)seDim.defDis, y0 + (int)((Dimension)dim.endHandle).height);
	g.setColor(SyntaxColors.startBullet);
	g.fillArc(x0-(int)seDim.defDis,
		  y0+(int)((Dimension)dim.startHandle).height- (int)seDim.defDis/4,
		  (int)seDim.defDis/2,
		  (int)seDim.defDis/2,
		  360,360);
	g.fillArc(x0+(int)((Dimension)dim.endHandle).width+(int)3*seDim.defDis/4,
		  y0+(int)((Dimension)dim.endHandle).height- (int)seDim.defDis/4,
		  (int)seDim.defDis/2,
		  (int)seDim.defDis/2,
		  360,360);
	g.setColor(Color.black);

	// As in paint_StartTag, the alternatives are made absolute only after drawing, so their link
	// entries match what was drawn.
	dim1_Alt1.xPos += x0;
	dim1_Alt1.yPos += y0;
	dim1_Alt2.xPos += x0;
	dim1_Alt2.yPos += y0;
	dim.xPos += x0;
	dim.yPos += y0;
	setLinkTable(new SyntaxElementDim[] {dim1_Alt1, dim1_Alt2});
	return dim;
}
/**
 * Writes the rule of the non-terminal <em>TagName</em> as text.
 */
public SyntaxElementDim textdisplay_TagName(Graphics g, Dimension rectDim) {
	SyntaxElementDim seDim = new SyntaxElementDim(0,0); // general
	SyntaxElementDim dimAlt1;
	SyntaxElementDim dimAlt2;
	DisplayAsText dt = new DisplayAsText(rectDim.width+10, rectDim.height+30, g);
    dt.drawMetaString("tagname");
    dt.startIndent(); 
    dt.newLine();
    dt.drawMetaString("::= ");
    dt.xPosAsIndentPos();
    
    dt.startIndent(); 
    dt.xPosToIndent();
    dt.drawMetaString("( ");
    // The alternatives are written one per line; "| " starts the second line.
    dimAlt1 = seDim.dimOfNTasText(g,"qname");
    dimAlt1.xPos=dt.xPos;
    dimAlt1.yPos=dt.yPos-dimAlt1.height;
    dt.drawNTasText("qname");
    dt.newLine();
    dt.drawMetaString("| ");

    dimAlt2 = seDim.dimOfNTasText(g, (String)"variable");
    dimAlt2.xPos=dt.xPos;
    dimAlt2.yPos=dt.yPos-dimAlt2.height;
    dt.drawNTasText("variable");
    dt.endIndent(); 
    dt.drawMetaString(" )");
    dt.newLine();

    setLinkTable(new SyntaxElementDim[] { dimAlt1, dimAlt2 });
    return new SyntaxElementDim(dt.actualWidth, dt.yPos);
}


/**
 * Draws the syntax diagram of the non-terminal <em>AttributeList</em>.
 *
 * <br> <br>
 *
 * AttributeList ::= ( AttributeName '=' Expr )* 
 * <br>
 * Example:
 * 
 * <pre>
     ------------------------------
    |                              |
  --+-- AttributeName -- '=' -- Expr --+--
 * </pre>
 *
 * @param g The <em>Graphics</em> in which AttributeList should be displayed
 * @param rectDim The size of the rectangle in which the diagram should be placed
 *
 * @return The dimension of the diagram.
 */
public SyntaxElementDim paint_AttributeList(Graphics g, Dimension rectDim) {
	int x0 = (int)rectDim.width;
	int y0 = (int)rectDim.height;
	SyntaxElementDim seDim = new SyntaxElementDim(0,0);
	SyntaxElementDim dim;
	SyntaxElementDim dimRep_Seq1;
	SyntaxElementDim dimRep_Seq1_ntAttributeName;
	SyntaxElementDim dimRep_Seq1_Seq2;
	SyntaxElementDim dimRep_Seq1_Seq2_te1;
	SyntaxElementDim dimRep_Seq1_Seq2_ntExpr;

	x0 += (int)(SyntaxElementDim.defDis);
	y0 += (int)(50);

	dimRep_Seq1_ntAttributeName = seDim.dimOfNT(g,"attributename");
	dimRep_Seq1_Seq2_te1= seDim.dimOfTe(g,"=");
	// attributename '=' expr is built as ((attributename, '='), expr).
	dimRep_Seq1_Seq2 = seDim.dimOfSeq(dimRep_Seq1_ntAttributeName,dimRep_Seq1_Seq2_te1);
	dimRep_Seq1_Seq2_ntExpr = seDim.dimOfNT(g,"expr");
	dimRep_Seq1 = seDim.dimOfSeq(dimRep_Seq1_Seq2,dimRep_Seq1_Seq2_ntExpr);
	// Line 359 has placed Seq2 inside Seq1, so Seq2's parts are lifted into Seq1's frame. This
	// must happen before the next lift by Seq1's offset.
	dimRep_Seq1_ntAttributeName.xPos += dimRep_Seq1_Seq2.xPos; //translate
	dimRep_Seq1_ntAttributeName.yPos += dimRep_Seq1_Seq2.yPos;
	dimRep_Seq1_Seq2_te1.xPos += dimRep_Seq1_Seq2.xPos; //translate
	dimRep_Seq1_Seq2_te1.yPos += dimRep_Seq1_Seq2.yPos;
	// The repetition wraps the whole sequence, so the loop repeats name '=' expr as one group.
	dim = seDim.dimOfZeroRep(dimRep_Seq1);
	// After line 364 has placed Seq1 inside the repetition, every part moves once more into dim's
	// frame.
	dimRep_Seq1_Seq2.xPos += dimRep_Seq1.xPos; //translate
	dimRep_Seq1_Seq2.yPos += dimRep_Seq1.yPos;
	dimRep_Seq1_ntAttributeName.xPos += dimRep_Seq1.xPos; //translate
	dimRep_Seq1_ntAttributeName.yPos += dimRep_Seq1.yPos;
	dimRep_Seq1_Seq2_te1.xPos += dimRep_Seq1.xPos; //translate
	dimRep_Seq1_Seq2_te1.yPos += dimRep_Seq1.yPos;
	dimRep_Seq1_Seq2_ntExpr.xPos += dimRep_Seq1.xPos; //translate
	dimRep_Seq1_Seq2_ntExpr.yPos += dimRep_Seq1.yPos;

	// The repetition box is drawn first, then the two nested sequences, and then the leaves on
	// top.
	displaySE.drawZeroRep(g,x0+dim.xPos,y0+dim.yPos,dimRep_Seq1);
	displaySE.drawSeq(g,x0+dimRep_Seq1.xPos,y0+dimRep_Seq1.yPos,dimRep_Seq1_Seq2,dimRep_Seq1_Seq2_ntExpr);
	displaySE.drawSeq(g,x0+dimRep_Seq1_Seq2.xPos,y0+dimRep_Seq1_Seq2.yPos, dimRep_Seq1_ntAttributeName,dimRep_Seq1_Seq2_te1);
	displaySE.drawNT(g,"attributename",x0+dimRep_Seq1_ntAttributeName.xPos,y0+dimRep_Seq1_ntAttributeName.yPos);
	displaySE.drawTe(g,"=",x0+dimRep_Seq1_Seq2_te1.xPos,y0+dimRep_Seq1_Seq2_te1.yPos);
	displaySE.drawNT(g,"expr",x0+dimRep_Seq1_Seq2_ntExpr.xPos,y0+dimRep_Seq1_Seq2_ntExpr.yPos);

	g.drawLine(x0-(int)seDim.defDis,y0 + (int)((Dimension)dim.startHandle).height, x0,y0 + (int)((Dimension)dim.startHandle).height);
	g.drawLine(x0+(int)((Dimension)dim.endHandle).width,y0 + (int)((Dimension)dim.endHandle).height, x0+(int)((Dimension)dim.endHandle).width+(int)seDim.defDis, y0 + (int)((Dimension)dim.endHandle).height);
	g.setColor(SyntaxColors.startBullet);
	g.fillArc(x0-(int)seDim.defDis,
		  y0+(int)((Dimension)dim.startHandle).height- (int)seDim.defDis/4,
		  (int)seDim.defDis/2,
		  (int)seDim.defDis/2,
		  360,360);
	g.fillArc(x0+(int)((Dimension)dim.endHandle).width+(int)3*seDim.defDis/4,
		  y0+(int)((Dimension)dim.endHandle).height- (int)seDim.defDis/4,
		  (int)seDim.defDis/2,
		  (int)seDim.defDis/2,
		  360,360);
	g.setColor(Color.black);

	// attributename and expr are linked; the '=' terminal is not.
	dimRep_Seq1_ntAttributeName.xPos += x0;
	dimRep_Seq1_ntAttributeName.yPos += y0;
	dimRep_Seq1_Seq2_ntExpr.xPos += x0;
	dimRep_Seq1_Seq2_ntExpr.yPos += y0;
	dim.xPos += x0;
	dim.yPos += y0;
	setLinkTable(new SyntaxElementDim[] {dimRep_Seq1_ntAttributeName, dimRep_Seq1_Seq2_ntExpr});
	return dim;
}
/**
 * Writes the rule of the non-terminal <em>AttributeList</em> as text.
 */
public SyntaxElementDim textdisplay_AttributeList(Graphics g, Dimension rectDim) {
	SyntaxElementDim seDim = new SyntaxElementDim(0,0); // general
	SyntaxElementDim dimAttrValue;
	SyntaxElementDim dimAttrList;
	DisplayAsText dt = new DisplayAsText(rectDim.width+10, rectDim.height+30, g);
    dt.drawMetaString("attributelist");
    dt.startIndent(); 
    dt.newLine();
    dt.drawMetaString("::= ");
    dt.xPosAsIndentPos();
    
    dt.startIndent(); 
    dt.xPosToIndent();
    // "{ ... }*" marks zero or more repetitions of the whole name '=' expr group, matching the
    // paint version.
    dt.drawMetaString("{ ");
    dimAttrList = seDim.dimOfNTasText(g,"attributename");
    dimAttrList.xPos=dt.xPos;
    dimAttrList.yPos=dt.yPos-dimAttrList.height;
    dt.drawNTasText("attributename");
    dt.drawSeqAsText();
    dt.drawTeAsText("=");
    dt.drawSeqAsText();

    dimAttrValue = seDim.dimOfNTasText(g, (String)"expr");
    dimAttrValue.xPos=dt.xPos;
    dimAttrValue.yPos=dt.yPos-dimAttrValue.height;
    dt.drawNTasText("expr");
    dt.endIndent(); 
    dt.drawMetaString(" }*");
    
    // Same link order as paint_AttributeList: attributename, then expr.
    setLinkTable(new SyntaxElementDim[] { dimAttrList, dimAttrValue });
    return new SyntaxElementDim(dt.actualWidth, dt.yPos);
}

/**
 * Draws the syntax diagram of the non-terminal <em>AttributeName</em>.
 *
 * <br> <br>
 *
 * AttributeName ::= QName | Variable

 * <br>
 * Example:
 * 
 * <pre>
  --+-+-- QName    --+--
    |               ^
    +-- Variable -+
 * </pre>
 *
 * @param g The <em>Graphics</em> in which AttributeName should be displayed
 * @param rectDim The size of the rectangle in which the diagram should be placed
 *
 * @return The dimension of the diagram.
 */
public SyntaxElementDim paint_AttributeName(Graphics g, Dimension rectDim) {
	int x0 = (int)rectDim.width;
	int y0 = (int)rectDim.height;
	SyntaxElementDim seDim = new SyntaxElementDim(0,0);
	SyntaxElementDim dim;
	SyntaxElementDim dim1_Alt1;
	SyntaxElementDim dim1_Alt2;

	x0 += (int)(SyntaxElementDim.defDis);
	y0 += (int)(50);

	dim1_Alt1 = seDim.dimOfNT(g,"qname");
	dim1_Alt2 = seDim.dimOfNT(g,"variable");
	// The layout is identical to paint_TagName; only the rule being shown differs.
	dim = seDim.dimOfAlts(new SyntaxElementDim[] {dim1_Alt1,dim1_Alt2});

	displaySE.drawAlts(g, x0 + dim.xPos, y0 + dim.yPos, new SyntaxElementDim[] {dim1_Alt1, dim1_Alt2}, dim);
	displaySE.drawNT(g,"qname",x0 + dim1_Alt1.xPos,y0 + dim1_Alt1.yPos);
	displaySE.drawNT(g,"variable",x0 + dim1_Alt2.xPos,y0+ dim1_Alt2.yPos);

	g.drawLine(x0-(int)seDim.defDis,y0 + (int)((Dimension)dim.startHandle).height, x0,y0 + (int)((Dimension)dim.startHandle).height);
	g.drawLine(x0+(int)((Dimension)dim.endHandle).width,y0 + (int)((Dimension)dim.endHandle).height, x0+(int)((Dimension)dim.endHandle).width+(int)seDim.defDis,y0 + (int)((Dimension)dim.endHandle).height);
	g.setColor(SyntaxColors.startBullet);
	g.fillArc(x0-(int)seDim.defDis,
		  y0+(int)((Dimension)dim.startHandle).height- (int)seDim.defDis/4,
		  (int)seDim.defDis/2,
		  (int)seDim.defDis/2,
		  360,360);
	g.fillArc(x0+(int)((Dimension)dim.endHandle).width+(int)3*seDim.defDis/4,
		  y0+(int)((Dimension)dim.endHandle).height- (int)seDim.defDis/4,
		  (int)seDim.defDis/2,
		  (int)seDim.defDis/2,
		  360,360);
	g.setColor(Color.black);

	dim1_Alt1.xPos += x0;
	dim1_Alt1.yPos += y0;
	dim1_Alt2.xPos += x0;
	dim1_Alt2.yPos += y0;
	dim.xPos += x0;
	dim.yPos += y0;
	setLinkTable(new SyntaxElementDim[] {dim1_Alt1, dim1_Alt2});
	return dim;
}
/**
 * Writes the rule of the non-terminal <em>AttributeName</em> as text.
 */
public SyntaxElementDim textdisplay_AttributeName(Graphics g, Dimension rectDim) {
	SyntaxElementDim seDim = new SyntaxElementDim(0,0); // general
	SyntaxElementDim dimAlt1;
	SyntaxElementDim dimAlt2;
	
	DisplayAsText dt = new DisplayAsText(rectDim.width+10, rectDim.height+30, g);
 
    
       dt.drawMetaString("attributename");
    dt.startIndent(); 
    dt.newLine();
    dt.drawMetaString("::= ");
    dt.xPosAsIndentPos();
    
    dt.startIndent(); 
    dt.xPosToIndent();
    dt.drawMetaString("( ");
    dimAlt1 = seDim.dimOfNTasText(g, (String)"qname");
    dimAlt1.xPos=dt.xPos;
    dimAlt1.yPos=dt.yPos-dimAlt1.height;
    dt.drawNTasText("qname");
    dt.newLine();
    dt.drawMetaString("| ");
    dimAlt2 = seDim.dimOfNTasText(g, (String)"variable");
    dimAlt2.xPos=dt.xPos;
    dimAlt2.yPos=dt.yPos-dimAlt2.height;
    dt.drawNTasText("variable");
    dt.endIndent(); 
    dt.drawMetaString(" )");
    dt.newLine();
    setLinkTable(new SyntaxElementDim[] { dimAlt1, dimAlt2 });
    return new SyntaxElementDim(dt.actualWidth, dt.yPos);
}

/**
 * Draws the syntax diagram of the non-terminal <em>EndTag</em>.
 *
 * <br> <br>
 *
 * EndTag ::= '&lt;/' TagName '&gt;'
 *
 * @param g The <em>Graphics</em> in which EndTag should be displayed
 * @param rectDim The size of the rectangle in which the diagram should be placed
 *
 * @return The dimension of the diagram.
 */
public SyntaxElementDim paint_EndTag(Graphics g, Dimension rectDim) {
	int x0 = (int)rectDim.width;
	int y0 = (int)rectDim.height;
	SyntaxElementDim seDim = new SyntaxElementDim(0,0);
	SyntaxElementDim dimSeq1;
	SyntaxElementDim dimSeq1_te1;
	SyntaxElementDim dimSeq1_ntTagName;
	SyntaxElementDim dimSeq2;
	SyntaxElementDim dimSeq2_te1;

	x0 += (int)(SyntaxElementDim.defDis);
	y0 += (int)(50);
	// "</" is measured and drawn as one terminal, not as '<' followed by '/'.
	dimSeq1_te1 = seDim.dimOfTe(g,"</");
	dimSeq1_ntTagName = seDim.dimOfNT(g,"tagname");
	dimSeq1 = seDim.dimOfSeq(dimSeq1_te1,dimSeq1_ntTagName);
	dimSeq2_te1 = seDim.dimOfTe(g,">");
	dimSeq2 = seDim.dimOfSeq(dimSeq1,dimSeq2_te1);
	// Line 570 has placed Seq1 inside Seq2, so its parts are lifted into Seq2's frame before
	// drawing.
	dimSeq1_te1.xPos += dimSeq1.xPos; //translate
	dimSeq1_te1.yPos += dimSeq1.yPos;
	dimSeq1_ntTagName.xPos += dimSeq1.xPos; //translate
	dimSeq1_ntTagName.yPos += dimSeq1.yPos;

	// The outer sequence is drawn first, then the inner one, then the leaves.
	displaySE.drawSeq(g,x0+dimSeq2.xPos,y0+dimSeq2.yPos,dimSeq1,dimSeq2_te1);
	displaySE.drawSeq(g,x0+dimSeq1.xPos,y0+dimSeq1.yPos, dimSeq1_te1,dimSeq1_ntTagName);
	displaySE.drawTe(g,"</",x0+dimSeq1_te1.xPos,y0+dimSeq1_te1.yPos);
	displaySE.drawNT(g,"tagname",x0+dimSeq1_ntTagName.xPos,y0+dimSeq1_ntTagName.yPos);
	displaySE.drawTe(g,">",x0+dimSeq2_te1.xPos,y0+dimSeq2_te1.yPos);

	g.drawLine(x0-(int)seDim.defDis,y0 + (int)((Dimension)dimSeq2.startHandle).height, x0,y0 + (int)((Dimension)dimSeq2.startHandle).height);
	g.drawLine(x0+(int)((Dimension)dimSeq2.endHandle).width,y0 + (int)((Dimension)dimSeq2.endHandle).height, x0+(int)((Dimension)dimSeq2.endHandle).width+(int)seDim.defDis,y0 + (int)((Dimension)dimSeq2.endHandle).height);
	g.setColor(SyntaxColors.startBullet);
	g.fillArc(x0-(int)seDim.defDis,
		  y0+(int)((Dimension)dimSeq2.startHandle).height- (int)seDim.defDis/4,
		  (int)seDim.defDis/2,
		  (int)seDim.defDis/2,
		  360,360);
	g.fillArc(x0+(int)((Dimension)dimSeq2.endHandle).width+(int)3*seDim.defDis/4,
		  y0+(int)((Dimension)dimSeq2.endHandle).height- (int)seDim.defDis/4,
		  (int)seDim.defDis/2,
		  (int)seDim.defDis/2,
		  360,360);
	g.setColor(Color.black);

	// Only tagname is linked. dimSeq2 is returned in the same absolute coordinates.
	dimSeq1_ntTagName.xPos += x0;
	dimSeq1_ntTagName.yPos += y0;
	dimSeq2.xPos += x0;
	dimSeq2.yPos += y0;
	setLinkTable(new SyntaxElementDim[] {dimSeq1_ntTagName});
	return dimSeq2;
}


}
