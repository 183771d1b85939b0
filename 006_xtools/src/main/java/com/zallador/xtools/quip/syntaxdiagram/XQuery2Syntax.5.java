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
 * Syntax diagrams for XQuery productions, each drawn two ways: paint_ methods render a railroad
 * diagram and textdisplay_ methods render the same rule as indented grammar text. Both register
 * the nonterminal boxes with setLinkTable in the same order.
 */
public class XQuery2Syntax extends SyntaxViewer {

    private DisplaySyntaxElement displaySE = new DisplaySyntaxElement();

    // OrExpr
    public SyntaxElementDim textdisplay_OrExpr(Graphics g, Dimension size) 
    {
	SyntaxElementDim thisSE = new SyntaxElementDim(0, 0);
	
	// Text starts 10 right of and 30 below the given size. The returned height is nt.yPos, so it
	// includes this offset rather than only the content height.
	DisplayAsText nt = new DisplayAsText(size.width + 10, size.height + 30, g);

	nt.drawMetaString("orexpr");
	nt.startIndent();
	nt.newLine();
	
 	nt.drawMetaString("::= ");
	nt.xPosAsIndentPos();
	
	// The link box is measured and placed before the name is drawn, with its lower edge at
	// nt.yPos, so it covers the spot where the name begins.
	SyntaxElementDim expr_1 = thisSE.dimOfNTasText(g, "expr");
	expr_1.xPos = nt.xPos;
	expr_1.yPos = nt.yPos - expr_1.height;
 	nt.drawNTasText("expr");
	nt.drawSeqAsText();
	
 	nt.drawTeAsText("or");
	nt.drawSeqAsText();
	
	SyntaxElementDim expr_2 = thisSE.dimOfNTasText(g, "expr");
	expr_2.xPos = nt.xPos;
	expr_2.yPos = nt.yPos - expr_2.height;
 	nt.drawNTasText("expr");
	
	// Only nonterminals are linked; the terminal "or" is drawn but not registered.
	setLinkTable(new SyntaxElementDim[]{ expr_1, expr_2 });
	
	return new SyntaxElementDim(nt.actualWidth, nt.yPos);
    }

    // AndExpr
    public SyntaxElementDim paint_AndExpr(Graphics g, Dimension size)
    {
	int basexPos = size.width; 
	SyntaxElementDim thisSE = new SyntaxElementDim(0, 0);
	// The entry stub is drawn from xPos - defDis, so it begins exactly at size.width. The
	// diagram's top sits 50 below size.height.
	int xPos = size.width + SyntaxElementDim.defDis, yPos;
	
	yPos = size.height + 50;
	SyntaxElementDim expr_1 = thisSE.dimOfNT(g, "expr");
	
	SyntaxElementDim te_2 = thisSE.dimOfTe(g, "and");
	
	SyntaxElementDim temp_1 = thisSE.dimOfSeq(expr_1, te_2);
	
	SyntaxElementDim expr_3 = thisSE.dimOfNT(g, "expr");
	
	SyntaxElementDim seq = thisSE.dimOfSeq(temp_1, expr_3);

 	// dimOfSeq placed expr_1 and te_2 relative to temp_1. Adding temp_1's offset makes them
 	// relative to the whole diagram, as the draw calls expect. expr_3 is a direct child of seq and
 	// needs no shift.
 	expr_1.xPos  += temp_1.xPos; 	expr_1.yPos  += temp_1.yPos;
	te_2.xPos    += temp_1.xPos; 	te_2.yPos    += temp_1.yPos;

	// Drawing adds xPos/yPos to relative positions. The conversion to absolute further down must
	// stay after these calls, or the origin would be added twice.
	displaySE.drawSeq(g, xPos + seq.xPos, yPos + seq.yPos, temp_1, expr_3);
	displaySE.drawSeq(g, xPos + temp_1.xPos, yPos + temp_1.yPos, expr_1, te_2);
	displaySE.drawNT(g, "expr", xPos + expr_1.xPos, yPos + expr_1.yPos);
	displaySE.drawTe(g, "and", xPos + te_2.xPos, yPos + te_2.yPos);
	displaySE.drawNT(g, "expr", xPos + expr_3.xPos, yPos + expr_3.yPos);
	
	// Entry and exit stubs, each defDis long, at the heights of seq's start and end handles.
	g.drawLine(xPos - SyntaxElementDim.defDis, yPos + ((Dimension) seq.startHandle).height,
		   xPos, yPos + ((Dimension) seq.startHandle).height); 
	g.drawLine(xPos + ((Dimension) seq.endHandle).width, yPos + ((Dimension) seq.endHandle).height,
		   xPos + ((Dimension) seq.endHandle).width + SyntaxElementDim.defDis, yPos + ((Dimension) seq.endHandle).height); 
	g.setColor(SyntaxColors.startBullet);
	// fillArc from 360 through 360 degrees is a full disc of diameter defDis/2, raised by defDis/4
	// so it is centred on the stub. With defDis of 20, the start disc spans xPos-20 to xPos-10.
	// The end disc spans 15 to 25 past the end handle, centred on the stub's end.
	g.fillArc(xPos - SyntaxElementDim.defDis, yPos + ((Dimension) seq.startHandle).height - SyntaxElementDim.defDis/4,
		  SyntaxElementDim.defDis/2, SyntaxElementDim.defDis/2, 360, 360);
	g.fillArc(xPos + ((Dimension) seq.endHandle).width + 3*SyntaxElementDim.defDis/4,yPos + ((Dimension) seq.endHandle).height - SyntaxElementDim.defDis/4,
		  SyntaxElementDim.defDis/2, SyntaxElementDim.defDis/2, 360,360);
	// Restores black so later drawing is not tinted with the bullet colour.
	g.setColor(Color.black);
	
	// Only the elements passed to setLinkTable and the returned seq become absolute; te_2 stays
	// relative.
	expr_1.xPos += xPos; 	expr_1.yPos += yPos;
	expr_3.xPos += xPos; 	expr_3.yPos += yPos;
	seq.xPos += xPos; 	seq.yPos += yPos;
	
	setLinkTable(new SyntaxElementDim[]{ expr_1, expr_3 });

	return seq;
    }

    // AndExpr
    public SyntaxElementDim textdisplay_AndExpr(Graphics g, Dimension size)
    {
	SyntaxElementDim thisSE = new SyntaxElementDim(0, 0);
	DisplayAsText nt = new DisplayAsText(size.width + 10, size.height + 30, g);
	
	nt.drawMetaString("andexpr");
	nt.startIndent();
	nt.newLine();
	
 	nt.drawMetaString("::= ");
	nt.xPosAsIndentPos();
	
	SyntaxElementDim expr_1 = thisSE.dimOfNTasText(g, "expr");
	expr_1.xPos = nt.xPos;
	expr_1.yPos = nt.yPos - expr_1.height;
 	nt.drawNTasText("expr");
	nt.drawSeqAsText();
	
 	nt.drawTeAsText("and");
	nt.drawSeqAsText();
	
	SyntaxElementDim expr_2 = thisSE.dimOfNTasText(g, "expr");
	expr_2.xPos = nt.xPos;
	expr_2.yPos = nt.yPos - expr_2.height;
 	nt.drawNTasText("expr");
	
	setLinkTable(new SyntaxElementDim[]{ expr_1, expr_2 });
	
	return new SyntaxElementDim(nt.actualWidth, nt.yPos);
    }

    // BeforeAfterExpr
    public SyntaxElementDim paint_BeforeAfterExpr(Graphics g, Dimension size)
    {
	int basexPos = size.width; 
	SyntaxElementDim thisSE = new SyntaxElementDim(0, 0);
	int xPos = size.width + SyntaxElementDim.defDis, yPos;
	
	yPos = size.height + 50;
	SyntaxElementDim expr_1 = thisSE.dimOfNT(g, "expr");
	
	SyntaxElementDim te_2 = thisSE.dimOfTe(g, "before");
	
	SyntaxElementDim te_3 = thisSE.dimOfTe(g, "after");
	
	SyntaxElementDim se_1 = thisSE.dimOfAlts(new SyntaxElementDim[]{ te_2, te_3 });
	
	SyntaxElementDim temp_1 = thisSE.dimOfSeq(expr_1, se_1);

	// The alternatives are first moved into se_1's frame, then by temp_1 below. Each enclosing
	// composite adds its own offset exactly once.
	te_2.xPos    += se_1.xPos; 	te_2.yPos    += se_1.yPos;
	te_3.xPos    += se_1.xPos; 	te_3.yPos    += se_1.yPos;
	
	SyntaxElementDim temp_2 = thisSE.dimOfNT(g, "expr");
	
	SyntaxElementDim seq = thisSE.dimOfSeq(temp_1, temp_2);

 	expr_1.xPos  += temp_1.xPos; 	expr_1.yPos  += temp_1.yPos;
 	se_1.xPos    += temp_1.xPos; 	se_1.yPos    += temp_1.yPos;
	te_2.xPos    += temp_1.xPos; 	te_2.yPos    += temp_1.yPos;
	te_3.xPos    += temp_1.xPos; 	te_3.yPos    += temp_1.yPos;

	displaySE.drawSeq(g, xPos + seq.xPos, yPos + seq.yPos, temp_1, temp_2);
	displaySE.drawSeq(g, xPos + temp_1.xPos, yPos + temp_1.yPos, expr_1, se_1);
	displaySE.drawNT(g, "expr", xPos + expr_1.xPos, yPos + expr_1.yPos);
	displaySE.drawAlts(g, xPos + se_1.xPos, yPos + se_1.yPos, new SyntaxElementDim[]{ te_2, te_3 }, se_1);
	displaySE.drawTe(g, "before", xPos + te_2.xPos, yPos + te_2.yPos);
	displaySE.drawTe(g, "after", xPos + te_3.xPos, yPos + te_3.yPos);
	displaySE.drawNT(g, "expr", xPos + temp_2.xPos, yPos + temp_2.yPos);
	
	g.drawLine(xPos - SyntaxElementDim.defDis, yPos + ((Dimension) seq.startHandle).height,
		   xPos, yPos + ((Dimension) seq.startHandle).height); 
	g.drawLine(xPos + ((Dimension) seq.endHandle).width, yPos + ((Dimension) seq.endHandle).height,
		   xPos + ((Dimension) seq.endHandle).width + SyntaxElementDim.defDis, yPos + ((Dimension) seq.endHandle).height); 
	g.setColor(SyntaxColors.startBullet);
	g.fillArc(xPos - SyntaxElementDim.defDis, yPos + ((Dimension) seq.startHandle).height - SyntaxElementDim.defDis/4,
		  SyntaxElementDim.defDis/2, SyntaxElementDim.defDis/2, 360, 360);
	g.fillArc(xPos + ((Dimension) seq.endHandle).width + 3*SyntaxElementDim.defDis/4,yPos + ((Dimension) seq.endHandle).height - SyntaxElementDim.defDis/4,
		  SyntaxElementDim.defDis/2, SyntaxElementDim.defDis/2, 360,360);
	g.setColor(Color.black);
	
	expr_1.xPos += xPos; 	expr_1.yPos += yPos;
	temp_2.xPos += xPos; 	temp_2.yPos += yPos;
	seq.xPos += xPos; 	seq.yPos += yPos;
	
	setLinkTable(new SyntaxElementDim[]{ expr_1, temp_2 });

	return seq;
    }

    // BeforeAfterExpr
    public SyntaxElementDim textdisplay_BeforeAfterExpr(Graphics g, Dimension size)
    {
	SyntaxElementDim thisSE = new SyntaxElementDim(0, 0);
	DisplayAsText nt = new DisplayAsText(size.width + 10, size.height + 30, g);
	
	nt.drawMetaString("beforeafterexpr");
	nt.startIndent();
	nt.newLine();
	
 	nt.drawMetaString("::= ");
	nt.xPosAsIndentPos();
	
	SyntaxElementDim expr_1 = thisSE.dimOfNTasText(g, "expr");
	expr_1.xPos = nt.xPos;
	expr_1.yPos = nt.yPos - expr_1.height;
 	nt.drawNTasText("expr");
	nt.drawSeqAsText();
	
	// Opens an indent at the current column so the "| after" line starts under "( before". The
	// matching endIndent comes before " )".
	nt.startIndent();
	nt.xPosToIndent();
	nt.drawMetaString("( ");
 	nt.drawTeAsText("before");
	nt.newLine();
	
	nt.drawMetaString("| ");
 	nt.drawTeAsText("after");
	nt.endIndent();
	
	nt.drawMetaString(" )");
	nt.newLine();
	
	nt.drawSeqAsText();
	
	SyntaxElementDim expr_2 = thisSE.dimOfNTasText(g, "expr");
	expr_2.xPos = nt.xPos;
	expr_2.yPos = nt.yPos - expr_2.height;
 	nt.drawNTasText("expr");
	
	setLinkTable(new SyntaxElementDim[]{ expr_1, expr_2 });
	
	return new SyntaxElementDim(nt.actualWidth, nt.yPos);
    }

    // FLWRExpr
    public SyntaxElementDim paint_FLWRExpr(Graphics g, Dimension size)
    {
	int basexPos = size.width; 
	SyntaxElementDim thisSE = new SyntaxElementDim(0, 0);
	int xPos = size.width + SyntaxElementDim.defDis, yPos;
	
	yPos = size.height + 50;
	SyntaxElementDim forclause_1 = thisSE.dimOfNT(g, "forclause");
	
	SyntaxElementDim letclause_2 = thisSE.dimOfNT(g, "letclause");
	
	SyntaxElementDim se_1 = thisSE.dimOfAlts(new SyntaxElementDim[]{ forclause_1, letclause_2 });
	
	// forclause or letclause, repeated one or more times.
	SyntaxElementDim se_2 = thisSE.dimOfOneRep(se_1);

	forclause_1.xPos  += se_1.xPos; 	forclause_1.yPos  += se_1.yPos;
	letclause_2.xPos  += se_1.xPos; 	letclause_2.yPos  += se_1.yPos;
	
	SyntaxElementDim whereclause_4 = thisSE.dimOfNT(g, "whereclause");
	
	SyntaxElementDim se_3 = thisSE.dimOfOpt(whereclause_4);
	
	SyntaxElementDim temp_1 = thisSE.dimOfSeq(se_2, se_3);

 	// Shifts run from the innermost composite outward. In the end, forclause_1.xPos is its own x
 	// plus the offsets of se_1, se_2, temp_1 and seq_1. For example, an own x of 12 with offsets
 	// 4, 6, 10 and 0 gives 32.
 	se_1.xPos  += se_2.xPos; 	se_1.yPos  += se_2.yPos;
	forclause_1.xPos  += se_2.xPos; 	forclause_1.yPos  += se_2.yPos;
	letclause_2.xPos  += se_2.xPos; 	letclause_2.yPos  += se_2.yPos;
 	whereclause_4.xPos    += se_3.xPos; 	whereclause_4.yPos    += se_3.yPos;
	
	SyntaxElementDim te_2 = thisSE.dimOfTe(g, "return");
	
	SyntaxElementDim seq_1 = thisSE.dimOfSeq(temp_1, te_2);

 	se_2.xPos    += temp_1.xPos; 	se_2.yPos    += temp_1.yPos;
 	se_1.xPos    += temp_1.xPos; 	se_1.yPos    += temp_1.yPos;
	forclause_1.xPos  += temp_1.xPos; 	forclause_1.yPos  += temp_1.yPos;
	letclause_2.xPos  += temp_1.xPos; 	letclause_2.yPos  += temp_1.yPos;
 	se_3.xPos    += temp_1.xPos; 	se_3.yPos    += temp_1.yPos;
 	whereclause_4.xPos    += temp_1.xPos; 	whereclause_4.yPos    += temp_1.yPos;

	SyntaxElementDim expr_2 = thisSE.dimOfNT(g, "expr");
	
	SyntaxElementDim seq = thisSE.dimOfSeq(seq_1, expr_2);

 	temp_1.xPos  += seq_1.xPos; 	temp_1.yPos  += seq_1.yPos;
 	se_2.xPos    += seq_1.xPos; 	se_2.yPos    += seq_1.yPos;
 	se_1.xPos    += seq_1.xPos; 	se_1.yPos    += seq_1.yPos;
	forclause_1.xPos  += seq_1.xPos; 	forclause_1.yPos  += seq_1.yPos;
	letclause_2.xPos  += seq_1.xPos; 	letclause_2.yPos  += seq_1.yPos;
 	se_3.xPos    += seq_1.xPos; 	se_3.yPos    += seq_1.yPos;
 	whereclause_4.xPos    += seq_1.xPos; 	whereclause_4.yPos    += seq_1.yPos;
	te_2.xPos    += seq_1.xPos; 	te_2.yPos    += seq_1.yPos;

	// Outer composites are drawn before their children, and every child position is already
	// relative to seq at this point.
	displaySE.drawSeq(g, xPos + seq.xPos, yPos + seq.yPos, seq_1, expr_2);
	displaySE.drawSeq(g, xPos + seq_1.xPos, yPos + seq_1.yPos, temp_1, te_2);
	displaySE.drawSeq(g, xPos + temp_1.xPos, yPos + temp_1.yPos, se_2, se_3);
	displaySE.drawOneRep(g, xPos + se_2.xPos, yPos + se_2.yPos, se_1);
	displaySE.drawAlts(g, xPos + se_1.xPos, yPos + se_1.yPos, new SyntaxElementDim[]{ forclause_1, letclause_2 }, se_1);
	displaySE.drawNT(g, "forclause", xPos + forclause_1.xPos, yPos + forclause_1.yPos);
	displaySE.drawNT(g, "letclause", xPos + letclause_2.xPos, yPos + letclause_2.yPos);
	displaySE.drawOpt(g, xPos + se_3.xPos, yPos + se_3.yPos, whereclause_4);
	displaySE.drawNT(g, "whereclause", xPos + whereclause_4.xPos, yPos + whereclause_4.yPos);
	displaySE.drawTe(g, "return", xPos + te_2.xPos, yPos + te_2.yPos);
	displaySE.drawNT(g, "expr", xPos + expr_2.xPos, yPos + expr_2.yPos);
	
	g.drawLine(xPos - SyntaxElementDim.defDis, yPos + ((Dimension) seq.startHandle).height,
		   xPos, yPos + ((Dimension) seq.startHandle).height); 
	g.drawLine(xPos + ((Dimension) seq.endHandle).width, yPos + ((Dimension) seq.endHandle).height,
		   xPos + ((Dimension) seq.endHandle).width + SyntaxElementDim.defDis, yPos + ((Dimension) seq.endHandle).height); 
	g.setColor(SyntaxColors.startBullet);
	g.fillArc(xPos - SyntaxElementDim.defDis, yPos + ((Dimension) seq.startHandle).height - SyntaxElementDim.defDis/4,
		  SyntaxElementDim.defDis/2, SyntaxElementDim.defDis/2, 360, 360);
	g.fillArc(xPos + ((Dimension) seq.endHandle).width + 3*SyntaxElementDim.defDis/4,yPos + ((Dimension) seq.endHandle).height - SyntaxElementDim.defDis/4,
		  SyntaxElementDim.defDis/2, SyntaxElementDim.defDis/2, 360,360);
	g.setColor(Color.black);
	
	forclause_1.xPos += xPos; 	forclause_1.yPos += yPos;
	letclause_2.xPos += xPos; 	letclause_2.yPos += yPos;
	whereclause_4.xPos += xPos; 	whereclause_4.yPos += yPos;
	expr_2.xPos += xPos; 	expr_2.yPos += yPos;
	seq.xPos += xPos; 	seq.yPos += yPos;
	
	// Same order as in textdisplay_FLWRExpr.
	setLinkTable(new SyntaxElementDim[]{ forclause_1, letclause_2, whereclause_4, expr_2 });

	return seq;
    }

    // FLWRExpr
    public SyntaxElementDim textdisplay_FLWRExpr(Graphics g, Dimension size)
    {
	SyntaxElementDim thisSE = new SyntaxElementDim(0, 0);
	DisplayAsText nt = new DisplayAsText(size.width + 10, size.height + 30, g);
	
	nt.drawMetaString("flwrexpr");
	nt.startIndent();
	nt.newLine();
	
 	nt.drawMetaString("::= ");
	nt.xPosAsIndentPos();
	
	// "{ ... }+" marks the one-or-more repeat and "[ ... ]" the optional whereclause. Every
	// startIndent here is paired with an endIndent.
	nt.startIndent();
	nt.xPosToIndent();
	nt.drawMetaString("{ ");
	nt.startIndent();
	nt.xPosToIndent();
	nt.drawMetaString("( ");
	SyntaxElementDim forclause_1 = thisSE.dimOfNTasText(g, "forclause");
	forclause_1.xPos = nt.xPos;
	forclause_1.yPos = nt.yPos - forclause_1.height;
 	nt.drawNTasText("forclause");
	nt.newLine();
	
	nt.drawMetaString("| ");
	SyntaxElementDim letclause_2 = thisSE.dimOfNTasText(g, "letclause");
	letclause_2.xPos = nt.xPos;
	letclause_2.yPos = nt.yPos - letclause_2.height;
 	nt.drawNTasText("letclause");
	nt.endIndent();
	
	nt.drawMetaString(" )");
	nt.newLine();
	
	nt.endIndent();
	nt.drawMetaString(" }+");
	
	nt.drawSeqAsText();
	
	nt.startIndent();
	nt.xPosToIndent();
	nt.drawMetaString("[ ");
	SyntaxElementDim whereclause_4 = thisSE.dimOfNTasText(g, "whereclause");
	whereclause_4.xPos = nt.xPos;
	whereclause_4.yPos = nt.yPos - whereclause_4.height;
 	nt.drawNTasText("whereclause");
	nt.endIndent();
	
	nt.drawMetaString(" ]");
	nt.drawSeqAsText();
	
 	nt.drawTeAsText("return");
	nt.drawSeqAsText();
	
	SyntaxElementDim expr_2 = thisSE.dimOfNTasText(g, "expr");
	expr_2.xPos = nt.xPos;
	expr_2.yPos = nt.yPos - expr_2.height;
 	nt.drawNTasText("expr");
	
	// Same order as in paint_FLWRExpr.
	setLinkTable(new SyntaxElementDim[]{ forclause_1, letclause_2, whereclause_4, expr_2 });
	
	return new SyntaxElementDim(nt.actualWidth, nt.yPos);
    }

}
