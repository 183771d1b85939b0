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
 * Draws XQuery grammar rules either as syntax diagrams or as text in a BNF-like notation, and
 * registers each nonterminal's position in the link table.
 */
public class XQuery2Syntax extends SyntaxViewer {
	/**
	 * One drawing helper shared by all rules of this viewer.
	 */
	private DisplaySyntaxElement displaySE = new DisplaySyntaxElement();
	/**
	 * Draws a graphical representation of a "CaseClause" in an XQuery expression.
	 * @param g is the Graphics to draw the syntax element on.
	 * @param scale is a Dimension specifying the offset of the drawing.
	 * @return A SyntaxElementDim specifying the dimensions of the total output.
	 */
	public SyntaxElementDim paint_CaseClause(Graphics g, Dimension scale){
		int scaleX = scale.width;
		int scaleY = scale.height;
		SyntaxElementDim sE = new SyntaxElementDim(0,0);
		// startX sits defDis right of the requested offset to leave room for the entry line and
		// its bullet. startY adds a fixed 50 below the offset.
		int startX = scale.width+SyntaxElementDim.defDis;
		int startY = 50;
		startY = startY+scaleY;
	
		SyntaxElementDim I1 = sE.dimOfTe(g,"case");
		SyntaxElementDim I2 = sE.dimOfNT(g,"datatype");
		SyntaxElementDim se0 = sE.dimOfSeq(I1,I2);
	
		SyntaxElementDim I3 = sE.dimOfTe(g,"return");
		SyntaxElementDim se2 = sE.dimOfSeq(se0,I3);
		// dimOfSeq(se0,I3) has just placed se0 inside se2. The members of se0 take its offset now,
		// while it still holds only that local offset.
		I1.xPos += se0.xPos;
		I1.yPos += se0.yPos;
		I2.xPos += se0.xPos;
		I2.yPos += se0.yPos;
	
		SyntaxElementDim I4 = sE.dimOfNT(g,"expr");
		SyntaxElementDim se = sE.dimOfSeq(se2,I4);
		// move the elements of the inner sequence to their place in the outer one
		se0.xPos += se2.xPos;
		se0.yPos += se2.yPos;
		I1.xPos += se2.xPos;
		I1.yPos += se2.yPos;
		I2.xPos += se2.xPos;
		I2.yPos += se2.yPos;
		I3.xPos += se2.xPos;
		I3.yPos += se2.yPos;
	
		// Sequences are drawn outermost first, then the elements. Each is drawn at startX/startY
		// plus its position relative to the outermost sequence.
		displaySE.drawSeq(g,startX+se.xPos,startY+se.yPos,se2,I4);
		displaySE.drawSeq(g,startX+se2.xPos,startY+se2.yPos,se0,I3);
		displaySE.drawSeq(g,startX+se0.xPos,startY+se0.yPos,I1,I2);
	
		displaySE.drawTe(g,"case",startX+I1.xPos,startY+I1.yPos);
		displaySE.drawNT(g,"datatype",startX+I2.xPos,startY+I2.yPos);
		displaySE.drawTe(g,"return",startX+I3.xPos,startY+I3.yPos);
		displaySE.drawNT(g,"expr",startX+I4.xPos,startY+I4.yPos);
	
		// The entry and exit lines reach defDis beyond the diagram, at the heights of its start
		// and end handles.
		g.drawLine(startX-SyntaxElementDim.defDis,startY+((Dimension)se.startHandle).height,startX,startY+((Dimension)se.startHandle).height);
		g.drawLine(startX+((Dimension)se.endHandle).width,startY+((Dimension)se.endHandle).height,startX+((Dimension)se.endHandle).width+SyntaxElementDim.defDis,startY+((Dimension)se.endHandle).height);
		g.setColor(SyntaxColors.startBullet);
		// A full circle (extent 360), defDis/2 wide and shifted up by defDis/4, so it is centred
		// on the handle line. With defDis at 20, a bullet is 10 wide and spans from 5 above to 5
		// below the line. The exit bullet starts 3/4 defDis past the end, so its right edge meets
		// the end of the exit line.
		g.fillArc(startX-SyntaxElementDim.defDis,startY+((Dimension)se.startHandle).height-(SyntaxElementDim.defDis/4),(SyntaxElementDim.defDis/2),(SyntaxElementDim.defDis/2),360,360);
		g.fillArc(startX+((Dimension)se.endHandle).width+((3*SyntaxElementDim.defDis)/4),startY+((Dimension)se.endHandle).height-(SyntaxElementDim.defDis/4),(SyntaxElementDim.defDis/2),(SyntaxElementDim.defDis/2),360,360);
		// The colour is set back so that later drawing on the same Graphics is not in the bullet
		// colour.
		g.setColor(Color.black);
		// Only the linked nonterminals and the whole diagram are turned into absolute coordinates,
		// since only they leave this method, through the link table and the return value.
		// Terminals keep relative positions.
		I2.xPos += startX;	I2.yPos += startY;
		I4.xPos += startX;	I4.yPos += startY;
		se.xPos += startX;	se.yPos += startY;
		// Link entries follow the order of the nonterminals in the rule, the same order the text
		// view registers. An entry index therefore means the same nonterminal in both views.
		SyntaxElementDim[] linkNTs={I2,I4};
		this.setLinkTable(linkNTs);
		return se;
	}
	
	/**
	 * Gives a textual representation of a "CaseClause" in an XQuery expression.
	 * @param g is the Graphics to draw the syntax element on.
	 * @param scale is a Dimension specifying the offset of the drawing.
	 * @return A SyntaxElementDim specifying the dimensions of the total output.
	 */
	public SyntaxElementDim textdisplay_CaseClause(Graphics g, Dimension scale){
		SyntaxElementDim sE = new SyntaxElementDim(0,0);
		// The text starts 10 right of and 30 below the requested offset.
		DisplayAsText DAT = new DisplayAsText(scale.width+10,scale.height+30,g);
		DAT.drawMetaString("caseclause"); 
		DAT.startIndent();
		DAT.newLine();
		DAT.drawMetaString("::= "); 
		DAT.xPosAsIndentPos();
		DAT.drawTeAsText("case");
		DAT.drawSeqAsText();
		//I1 Non-Terminal
		SyntaxElementDim I1 = sE.dimOfNTasText(g,"datatype");
		// The link box is taken from the text cursor before the name is written. Its top is the
		// cursor's y minus the box height.
		I1.xPos=DAT.xPos;
		I1.yPos=DAT.yPos-I1.height;
		DAT.drawNTasText("datatype");
		DAT.drawSeqAsText();
		DAT.drawTeAsText("return");
		DAT.drawSeqAsText();
		//I3 Non-Terminal
		SyntaxElementDim I3 = sE.dimOfNTasText(g,"expr");
		I3.xPos=DAT.xPos;
		I3.yPos=DAT.yPos-I3.height;
		DAT.drawNTasText("expr");
		SyntaxElementDim[] linkNTs={I1,I3};
		this.setLinkTable(linkNTs);
		// The size returned is the text's actualWidth and the cursor's final y. That y includes
		// the starting offset of scale.height plus 30.
		return new SyntaxElementDim(DAT.actualWidth,DAT.yPos);
	}
	
	/**
	 * Draws a graphical representation of a "EqualityExpr" in an XQuery expression.
	 * @param g is the Graphics to draw the syntax element on.
	 * @param scale is a Dimension specifying the offset of the drawing.
	 * @return A SyntaxElementDim specifying the dimensions of the total output.
	 */
	public SyntaxElementDim paint_EqualityExpr(Graphics g, Dimension scale){
		int scaleX = scale.width;
		int scaleY = scale.height;
		SyntaxElementDim sE = new SyntaxElementDim(0,0);
		int startX = scale.width+SyntaxElementDim.defDis;
		int startY = 50;
		startY = startY+scaleY;

		SyntaxElementDim I1 = sE.dimOfNT(g,"expr");

		SyntaxElementDim B_0 = sE.dimOfTe(g,"=");
		SyntaxElementDim B_1 = sE.dimOfTe(g,"!=");
		SyntaxElementDim B_2 = sE.dimOfTe(g,"==");
		SyntaxElementDim B_3 = sE.dimOfTe(g,"!==");

		SyntaxElementDim se2 = sE.dimOfAlts(new SyntaxElementDim[] {B_0,B_1,B_2,B_3});
		
		SyntaxElementDim se = sE.dimOfSeq(I1,se2);
		// The alternatives are first moved by the offset of their own block, which
		// dimOfSeq(I1,se2) has just set.
		B_0.xPos += se2.xPos;
		B_0.yPos += se2.yPos;
		B_1.xPos += se2.xPos;
		B_1.yPos += se2.yPos;
		B_2.xPos += se2.xPos;
		B_2.yPos += se2.yPos;
		B_3.xPos += se2.xPos;
		B_3.yPos += se2.yPos;

		SyntaxElementDim I4 = sE.dimOfNT(g,"expr");
		SyntaxElementDim se3 = sE.dimOfSeq(se,I4);

		// move the elements of the inner sequence to their place in the outer one
		I1.xPos += se.xPos;
		I1.yPos += se.yPos;
		se2.xPos += se.xPos;
		se2.yPos += se.yPos;
		B_0.xPos += se.xPos;
		B_0.yPos += se.yPos;
		B_1.xPos += se.xPos;
		B_1.yPos += se.yPos;
		B_2.xPos += se.xPos;
		B_2.yPos += se.yPos;
		B_3.xPos += se.xPos;
		B_3.yPos += se.yPos;

		displaySE.drawSeq(g,startX+se3.xPos,startY+se3.yPos,se,I4);
		displaySE.drawSeq(g,startX+se.xPos,startY+se.yPos,I1,se2);
		displaySE.drawNT(g,"expr",startX+I1.xPos,startY+I1.yPos);
		displaySE.drawAlts(g,startX+se2.xPos,startY+se2.yPos,new SyntaxElementDim[] {B_0,B_1,B_2,B_3},se2);
		displaySE.drawTe(g,"=",startX+B_0.xPos,startY+B_0.yPos);
		displaySE.drawTe(g,"!=",startX+B_1.xPos,startY+B_1.yPos);
		displaySE.drawTe(g,"==",startX+B_2.xPos,startY+B_2.yPos);
		displaySE.drawTe(g,"!==",startX+B_3.xPos,startY+B_3.yPos);
		displaySE.drawNT(g,"expr",startX+I4.xPos,startY+I4.yPos);

		g.drawLine(startX-SyntaxElementDim.defDis,startY+((Dimension)se3.startHandle).height,startX,startY+((Dimension)se3.startHandle).height);
		g.drawLine(startX+((Dimension)se3.endHandle).width,startY+((Dimension)se3.endHandle).height,startX+((Dimension)se3.endHandle).width+SyntaxElementDim.defDis,startY+((Dimension)se3.endHandle).height);
		g.setColor(SyntaxColors.startBullet);
		g.fillArc(startX-SyntaxElementDim.defDis,startY+((Dimension)se3.startHandle).height-(SyntaxElementDim.defDis/4),(SyntaxElementDim.defDis/2),(SyntaxElementDim.defDis/2),360,360);
		g.fillArc(startX+((Dimension)se3.endHandle).width+((3*SyntaxElementDim.defDis)/4),startY+((Dimension)se3.endHandle).height-(SyntaxElementDim.defDis/4),(SyntaxElementDim.defDis/2),(SyntaxElementDim.defDis/2),360,360);
		g.setColor(Color.black);
		I1.xPos += startX;	I1.yPos += startY;
		I4.xPos += startX;	I4.yPos += startY;
		se3.xPos += startX;	se3.yPos += startY;
		SyntaxElementDim[] linkNTs={I1,I4};
		this.setLinkTable(linkNTs);
		return se3;
	}
	
	/**
	 * Gives a textual representation of a "EqualityExpr" in an XQuery expression.
	 * @param g is the Graphics to draw the syntax element on.
	 * @param scale is a Dimension specifying the offset of the drawing.
	 * @return A SyntaxElementDim specifying the dimensions of the total output.
	 */
	public SyntaxElementDim textdisplay_EqualityExpr(Graphics g, Dimension scale){
		SyntaxElementDim sE = new SyntaxElementDim(0,0);
		DisplayAsText DAT = new DisplayAsText(scale.width+10,scale.height+30,g);
		DAT.drawMetaString("equalityexpr"); 
		DAT.startIndent();
		DAT.newLine();
		DAT.drawMetaString("::= "); 
		DAT.xPosAsIndentPos();
		//I1 Non-Terminal
		SyntaxElementDim I1 = sE.dimOfNTasText(g,"expr");
		I1.xPos=DAT.xPos;
		I1.yPos=DAT.yPos-I1.height;
		DAT.drawNTasText("expr");
		DAT.drawSeqAsText();
		// The alternatives get their own indent from the current x, so the "| " lines after each
		// newLine start under "( ".
		DAT.startIndent();
		DAT.xPosToIndent();
		DAT.drawMetaString("( ");
		DAT.drawTeAsText("=");
		DAT.newLine();
		DAT.drawMetaString("| ");
		DAT.drawTeAsText("!=");
		DAT.newLine();
		DAT.drawMetaString("| ");
		DAT.drawTeAsText("==");
		DAT.newLine();
		DAT.drawMetaString("| ");
		DAT.drawTeAsText("!==");
		DAT.endIndent();
		DAT.drawMetaString(" )");
		// The closing parenthesis ends the line, so the second operand starts on a new line.
		DAT.newLine();
		DAT.drawSeqAsText();
		//I3 Non-Terminal
		SyntaxElementDim I3 = sE.dimOfNTasText(g,"expr");
		I3.xPos=DAT.xPos;
		I3.yPos=DAT.yPos-I3.height;
		DAT.drawNTasText("expr");
		SyntaxElementDim[] linkNTs={I1,I3};
		this.setLinkTable(linkNTs);
		return new SyntaxElementDim(DAT.actualWidth,DAT.yPos);

	}

	/**
	 * Gives a graphical representation of a "RelationalExpr" in an XQuery expression.
	 * @param g is the Graphics to draw the syntax element on.
	 * @param scale is a Dimension specifying the offset of the drawing.
	 * @return A SyntaxElementDim specifying the dimensions of the total output.
	 */
	public SyntaxElementDim paint_RelationalExpr(Graphics g, Dimension scale){
		int scaleX = scale.width;
		int scaleY = scale.height;
		SyntaxElementDim sE = new SyntaxElementDim(0,0);
		int startX = scale.width+SyntaxElementDim.defDis;
		int startY = 50;
		startY = startY+scaleY;

		SyntaxElementDim I1 = sE.dimOfNT(g,"expr");

		SyntaxElementDim B_0 = sE.dimOfTe(g,"<");
		SyntaxElementDim B_1 = sE.dimOfTe(g,"<=");
		SyntaxElementDim B_2 = sE.dimOfTe(g,">");
		SyntaxElementDim B_3 = sE.dimOfTe(g,">=");

		SyntaxElementDim se2 = sE.dimOfAlts(new SyntaxElementDim[] {B_0,B_1,B_2,B_3});
		
		SyntaxElementDim se = sE.dimOfSeq(I1,se2);
		B_0.xPos += se2.xPos;
		B_0.yPos += se2.yPos;
		B_1.xPos += se2.xPos;
		B_1.yPos += se2.yPos;
		B_2.xPos += se2.xPos;
		B_2.yPos += se2.yPos;
		B_3.xPos += se2.xPos;
		B_3.yPos += se2.yPos;

		SyntaxElementDim I4 = sE.dimOfNT(g,"expr");
		SyntaxElementDim se3 = sE.dimOfSeq(se,I4);

		// move the elements of the inner sequence to their place in the outer one
		I1.xPos += se.xPos;
		I1.yPos += se.yPos;
		se2.xPos += se.xPos;
		se2.yPos += se.yPos;
		B_0.xPos += se.xPos;
		B_0.yPos += se.yPos;
		B_1.xPos += se.xPos;
		B_1.yPos += se.yPos;
		B_2.xPos += se.xPos;
		B_2.yPos += se.yPos;
		B_3.xPos += se.xPos;
		B_3.yPos += se.yPos;

		displaySE.drawSeq(g,startX+se3.xPos,startY+se3.yPos,se,I4);
		displaySE.drawSeq(g,startX+se.xPos,startY+se.yPos,I1,se2);
		displaySE.drawNT(g,"expr",startX+I1.xPos,startY+I1.yPos);
		displaySE.drawAlts(g,startX+se2.xPos,startY+se2.yPos,new SyntaxElementDim[] {B_0,B_1,B_2,B_3},se2);
		displaySE.drawTe(g,"<",startX+B_0.xPos,startY+B_0.yPos);
		displaySE.drawTe(g,"<=",startX+B_1.xPos,startY+B_1.yPos);
		displaySE.drawTe(g,">",startX+B_2.xPos,startY+B_2.yPos);
		displaySE.drawTe(g,">=",startX+B_3.xPos,startY+B_3.yPos);
		displaySE.drawNT(g,"expr",startX+I4.xPos,startY+I4.yPos);

		g.drawLine(startX-SyntaxElementDim.defDis,startY+((Dimension)se3.startHandle).height,startX,startY+((Dimension)se3.startHandle).height);
		g.drawLine(startX+((Dimension)se3.endHandle).width,startY+((Dimension)se3.endHandle).height,startX+((Dimension)se3.endHandle).width+SyntaxElementDim.defDis,startY+((Dimension)se3.endHandle).height);
		g.setColor(SyntaxColors.startBullet);
		g.fillArc(startX-SyntaxElementDim.defDis,startY+((Dimension)se3.startHandle).height-(SyntaxElementDim.defDis/4),(SyntaxElementDim.defDis/2),(SyntaxElementDim.defDis/2),360,360);
		g.fillArc(startX+((Dimension)se3.endHandle).width+((3*SyntaxElementDim.defDis)/4),startY+((Dimension)se3.endHandle).height-(SyntaxElementDim.defDis/4),(SyntaxElementDim.defDis/2),(SyntaxElementDim.defDis/2),360,360);
		g.setColor(Color.black);
		I1.xPos += startX;	I1.yPos += startY;
		I4.xPos += startX;	I4.yPos += startY;
		se3.xPos += startX;	se3.yPos += startY;
		SyntaxElementDim[] linkNTs={I1,I4};
		this.setLinkTable(linkNTs);
		return se3;
	}
	
	/**
	 * Gives a textual representation of a "RelationalExpr" in an XQuery expression.
	 * @param g is the Graphics to draw the syntax element on.
	 * @param scale is a Dimension specifying the offset of the drawing.
	 * @return A SyntaxElementDim specifying the dimensions of the total output.
	 */
	public SyntaxElementDim textdisplay_RelationalExpr(Graphics g, Dimension scale){
		SyntaxElementDim sE = new SyntaxElementDim(0,0);
		DisplayAsText DAT = new DisplayAsText(scale.width+10,scale.height+30,g);
		DAT.drawMetaString("relationalexpr"); 
		DAT.startIndent();
		DAT.newLine();
		DAT.drawMetaString("::= "); 
		DAT.xPosAsIndentPos();
		//I1 Non-Terminal
		SyntaxElementDim I1 = sE.dimOfNTasText(g,"expr");
		I1.xPos=DAT.xPos;
		I1.yPos=DAT.yPos-I1.height;
		DAT.drawNTasText("expr");
		DAT.drawSeqAsText();
		DAT.startIndent();
		DAT.xPosToIndent();
		DAT.drawMetaString("( ");
		DAT.drawTeAsText("<");
		DAT.newLine();
		DAT.drawMetaString("| ");
		DAT.drawTeAsText("<=");
		DAT.newLine();
		DAT.drawMetaString("| ");
		DAT.drawTeAsText(">");
		DAT.newLine();
		DAT.drawMetaString("| ");
		DAT.drawTeAsText(">=");
		DAT.endIndent();
		DAT.drawMetaString(" )");
		DAT.newLine();
		DAT.drawSeqAsText();
		//I3 Non-Terminal
		SyntaxElementDim I3 = sE.dimOfNTasText(g,"expr");
		I3.xPos=DAT.xPos;
		I3.yPos=DAT.yPos-I3.height;
		DAT.drawNTasText("expr");
		SyntaxElementDim[] linkNTs={I1,I3};
		this.setLinkTable(linkNTs);
		return new SyntaxElementDim(DAT.actualWidth,DAT.yPos);
	}
	
	/**
	 * Draws a graphical representation of a "InstanceofExpr" in an XQuery expression.
	 * @param g is the Graphics to draw the syntax element on.
	 * @param scale is a Dimension specifying the offset of the drawing.
	 * @return A SyntaxElementDim specifying the dimensions of the total output.
	 */
	public SyntaxElementDim paint_InstanceofExpr(Graphics g, Dimension scale){
		int scaleX = scale.width;
		int scaleY = scale.height;
		SyntaxElementDim sE = new SyntaxElementDim(0,0);
		int startX = scale.width+SyntaxElementDim.defDis;
		int startY = 50;
		startY = startY+scaleY;

		SyntaxElementDim I1 = sE.dimOfNT(g,"expr");
		SyntaxElementDim I2 = sE.dimOfTe(g,"instanceof");
		SyntaxElementDim se0 = sE.dimOfSeq(I1,I2);

		SyntaxElementDim I3 = sE.dimOfTe(g,"only");
		SyntaxElementDim se2 = sE.dimOfOpt(I3);
		SyntaxElementDim se1 = sE.dimOfSeq(se0,se2);
		I1.xPos += se0.xPos;
		I1.yPos += se0.yPos;
		I2.xPos += se0.xPos;
		I2.yPos += se0.yPos;
		// I3 takes the offset of its optional block se2, set by dimOfSeq(se0,se2). The block's own
		// offset inside se1 is added later with the others.
		I3.xPos += se2.xPos;
		I3.yPos += se2.yPos;

		SyntaxElementDim I5 = sE.dimOfNT(g,"datatype");
		SyntaxElementDim se = sE.dimOfSeq(se1,I5);
		// move the elements of the inner sequence to their place in the outer one
		se0.xPos += se1.xPos;
		se0.yPos += se1.yPos;
		I1.xPos += se1.xPos;
		I1.yPos += se1.yPos;
		I2.xPos += se1.xPos;
		I2.yPos += se1.yPos;
		se2.xPos += se1.xPos;
		se2.yPos += se1.yPos;
		I3.xPos += se1.xPos;
		I3.yPos += se1.yPos;

		displaySE.drawSeq(g,startX+se.xPos,startY+se.yPos,se1,I5);
		displaySE.drawSeq(g,startX+se1.xPos,startY+se1.yPos,se0,se2);
		displaySE.drawSeq(g,startX+se0.xPos,startY+se0.yPos,I1,I2);
		
		displaySE.drawNT(g,"expr",startX+I1.xPos,startY+I1.yPos);
		displaySE.drawTe(g,"instanceof",startX+I2.xPos,startY+I2.yPos);
		displaySE.drawOpt(g,startX+se2.xPos,startY+se2.yPos,I3);
		displaySE.drawTe(g,"only",startX+I3.xPos,startY+I3.yPos);
		displaySE.drawNT(g,"datatype",startX+I5.xPos,startY+I5.yPos);
		
		g.drawLine(startX-SyntaxElementDim.defDis,startY+((Dimension)se.startHandle).height,startX,startY+((Dimension)se.startHandle).height);
		g.drawLine(startX+((Dimension)se.endHandle).width,startY+((Dimension)se.endHandle).height,startX+((Dimension)se.endHandle).width+SyntaxElementDim.defDis,startY+((Dimension)se.endHandle).height);
		g.setColor(SyntaxColors.startBullet);
		g.fillArc(startX-SyntaxElementDim.defDis,startY+((Dimension)se.startHandle).height-(SyntaxElementDim.defDis/4),(SyntaxElementDim.defDis/2),(SyntaxElementDim.defDis/2),360,360);
		g.fillArc(startX+((Dimension)se.endHandle).width+((3*SyntaxElementDim.defDis)/4),startY+((Dimension)se.endHandle).height-(SyntaxElementDim.defDis/4),(SyntaxElementDim.defDis/2),(SyntaxElementDim.defDis/2),360,360);
		g.setColor(Color.black);
		I1.xPos += startX;	I1.yPos += startY;
		I5.xPos += startX;	I5.yPos += startY;
		se.xPos += startX;	se.yPos += startY;
		SyntaxElementDim[] linkNTs={I1,I5};
		this.setLinkTable(linkNTs);
		return se;
	}
	
	/**
	 * Gives a textual representation of a "InstanceofExpr" in an XQuery expression.
	 * @param g is the Graphics to draw the syntax element on.
	 * @param scale is a Dimension specifying the offset of the drawing.
	 * @return A SyntaxElementDim specifying the dimensions of the total output.
	 */
	public SyntaxElementDim textdisplay_InstanceofExpr(Graphics g, Dimension scale){
		SyntaxElementDim sE = new SyntaxElementDim(0,0);
		DisplayAsText DAT = new DisplayAsText(scale.width+10,scale.height+30,g);
		DAT.drawMetaString("instanceofexpr"); 
		DAT.startIndent();
		DAT.newLine();
		DAT.drawMetaString("::= "); 
		DAT.xPosAsIndentPos();
		//I1 Non-Terminal
		SyntaxElementDim I1 = sE.dimOfNTasText(g,"expr");
		I1.xPos=DAT.xPos;
		I1.yPos=DAT.yPos-I1.height;
		DAT.drawNTasText("expr");
		DAT.drawSeqAsText();
		DAT.drawTeAsText("instanceof");
		DAT.drawSeqAsText();
		// The optional keyword is written in square brackets, matching the optional block of the
		// graphical view.
		DAT.startIndent();
		DAT.xPosToIndent();
		DAT.drawMetaString("[ ");
		DAT.drawTeAsText("only");
		DAT.endIndent();
		DAT.drawMetaString(" ]");
		DAT.drawSeqAsText();
		//I5 Non-Terminal
		SyntaxElementDim I5 = sE.dimOfNTasText(g,"datatype");
		I5.xPos=DAT.xPos;
		I5.yPos=DAT.yPos-I5.height;
		DAT.drawNTasText("datatype");
		SyntaxElementDim[] linkNTs={I1,I5};
		this.setLinkTable(linkNTs);
		return new SyntaxElementDim(DAT.actualWidth,DAT.yPos);
	}
}
