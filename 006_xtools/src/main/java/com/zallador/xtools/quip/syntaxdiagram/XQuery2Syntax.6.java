package com.zallador.xtools.quip.syntaxdiagram;

import com.zallador.xtools.common.syntaxdiagram.DisplayAsText;
import com.zallador.xtools.common.syntaxdiagram.DisplaySyntaxElement;
import com.zallador.xtools.common.syntaxdiagram.SyntaxColors;
import com.zallador.xtools.common.syntaxdiagram.SyntaxElementDim;
import com.zallador.xtools.common.syntaxdiagram.SyntaxViewer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

public class XQuery2Syntax extends SyntaxViewer {
    private DisplaySyntaxElement displaySE = new DisplaySyntaxElement();
    /**
     * ForClause ::== for variable in Expr ( , variable in Expr ) * 
     */		

	public SyntaxElementDim paint_ForClause(Graphics g, Dimension sD)
	{
		int startX=sD.width;
		
		SyntaxElementDim rep0,seq1,seq2,seq3,seq4,seq5,seq6,seq7;
		SyntaxElementDim te1,nt1,te2,nt3,te3,te4,nt2,nt4;
		int z=sD.height,x=0;	
		
		SyntaxElementDim d = new SyntaxElementDim(0,0);
	
		// x sits one defDis to the right of sD.width, so the incoming line drawn below starts
		// exactly at sD.width.
		x = sD.width + SyntaxElementDim.defDis;
		// leave space above the diagram
		z += 50;
		
		// for variable in expr
		te1 = d.dimOfTe(g,"for");
		nt1 = d.dimOfNT(g,"variable");
	
		seq4 = d.dimOfSeq(te1,nt1); 
			
		te2 = d.dimOfTe(g,"in");
	
		seq3=d.dimOfSeq(seq4,te2);
		// dimOfSeq gives seq4 an offset inside seq3, so te1 and nt1 are shifted by it and are now
		// relative to seq3. Each shift must come after the parent's dimOfSeq call that sets the
		// offset.
		te1.xPos+=seq4.xPos;te1.yPos+=seq4.yPos;
		nt1.xPos+=seq4.xPos;nt1.yPos+=seq4.yPos;		
	
		nt3 = d.dimOfNT(g,"expr");

		seq2=d.dimOfSeq(seq3,nt3);
		// Once seq2 places seq3, everything under seq3 moves by seq3's offset. After this block
		// te1, nt1 and te2 are relative to seq2, the same frame as nt3.
		seq4.xPos+=seq3.xPos;    seq4.yPos+=seq3.yPos; 
		te1.xPos+=seq3.xPos;     te1.yPos+=seq3.yPos;
		nt1.xPos+=seq3.xPos;     nt1.yPos+=seq3.yPos;
		te2.xPos+=seq3.xPos;     te2.yPos+=seq3.yPos;    

		// repeated part: , variable in expr
		te4 = d.dimOfTe(g,",");
		nt2 = d.dimOfNT(g,"variable");
		
		seq7 = d.dimOfSeq(te4,nt2);
		
		te3 = d.dimOfTe(g,"in");

		seq6=d.dimOfSeq(seq7,te3);
		te4.xPos+=seq7.xPos;    te4.yPos+=seq7.yPos;
		nt2.xPos+=seq7.xPos;     nt2.yPos+=seq7.yPos;		
		
		nt4 = d.dimOfNT(g,"expr");
		
		seq5=d.dimOfSeq(seq6,nt4);
		seq7.xPos+=seq6.xPos;	  seq7.yPos+=seq6.yPos;
		te4.xPos+=seq6.xPos;	  te4.yPos+=seq6.yPos;
		nt2.xPos+=seq6.xPos;	  nt2.yPos+=seq6.yPos;
		te3.xPos+=seq6.xPos;      te3.yPos+=seq6.yPos;
		
		// The ", variable in expr" group becomes a zero-or-more loop. Its parts are still relative
		// to seq5 until the shifts below.
		rep0 = d.dimOfZeroRep(seq5);
		seq6.xPos+=seq5.xPos;    seq6.yPos+=seq5.yPos;
		seq7.xPos+=seq5.xPos;    seq7.yPos+=seq5.yPos;
		te4.xPos+=seq5.xPos;     te4.yPos+=seq5.yPos;
		nt2.xPos+=seq5.xPos;     nt2.yPos+=seq5.yPos;
		te3.xPos+=seq5.xPos;     te3.yPos+=seq5.yPos;
		nt4.xPos+=seq5.xPos;     nt4.yPos+=seq5.yPos;
		
		// seq1 is the whole clause. The shifts below make every element relative to seq1, so each
		// draw call only needs to add x and z.
		seq1=d.dimOfSeq(seq2,rep0);
		seq3.xPos+=seq2.xPos;    seq3.yPos+=seq2.yPos;
		seq4.xPos+=seq2.xPos;    seq4.yPos+=seq2.yPos;
		te1.xPos+=seq2.xPos;     te1.yPos+=seq2.yPos;
		nt1.xPos+=seq2.xPos;     nt1.yPos+=seq2.yPos;
		te2.xPos+=seq2.xPos;     te2.yPos+=seq2.yPos;
		nt3.xPos+=seq2.xPos;     nt3.yPos+=seq2.yPos;
		// The loop body hangs off rep0, so its whole subtree moves by rep0's offset, not seq2's.
		seq5.xPos+=rep0.xPos;    seq5.yPos+=rep0.yPos;
		seq6.xPos+=rep0.xPos;    seq6.yPos+=rep0.yPos;
		seq7.xPos+=rep0.xPos;    seq7.yPos+=rep0.yPos;
		te4.xPos+=rep0.xPos;     te4.yPos+=rep0.yPos;
		nt2.xPos+=rep0.xPos;     nt2.yPos+=rep0.yPos;
		te3.xPos+=rep0.xPos;     te3.yPos+=rep0.yPos;
		nt4.xPos+=rep0.xPos;     nt4.yPos+=rep0.yPos;
		
		// Draw the syntax diagram
		displaySE.drawSeq(g,  x+seq1.xPos, z+seq1.yPos, seq2, rep0);
		displaySE.drawSeq(g,  x+seq2.xPos, z+seq2.yPos, seq3, nt3);
		displaySE.drawSeq(g,  x+seq3.xPos, z+seq3.yPos, seq4, te2);
		displaySE.drawSeq(g, x+seq4.xPos, z+seq4.yPos, te1, nt1);
		displaySE.drawTe(g,"for",x+te1.xPos,z+te1.yPos);
		displaySE.drawNT(g,"variable",x+nt1.xPos,z+nt1.yPos);
		
		displaySE.drawTe(g,"in",x+te2.xPos,z+te2.yPos);
		displaySE.drawNT(g,"expr",x+nt3.xPos,z+nt3.yPos);
		
		displaySE.drawZeroRep(g, x+rep0.xPos, z+rep0.yPos,seq5);
		displaySE.drawSeq(g,  x+seq5.xPos, z+seq5.yPos, seq6, nt4);
		displaySE.drawSeq(g,  x+seq6.xPos, z+seq6.yPos, seq7, te3);
		displaySE.drawSeq(g, x+seq7.xPos, z+seq7.yPos, te4, nt2);
		displaySE.drawTe(g,",",x+te4.xPos,z+te4.yPos);
		displaySE.drawNT(g,"variable",x+nt2.xPos,z+nt2.yPos);
		
		displaySE.drawTe(g,"in",x+te3.xPos,z+te3.yPos);
		displaySE.drawNT(g,"expr",x+nt4.xPos,z+nt4.yPos);
	
		// Draw lines coming in to and out of the FORCLAUSE
		g.drawLine(x-SyntaxElementDim.defDis,z+((Dimension)seq1.startHandle).height,x,z+((Dimension)seq1.startHandle).height);
		g.drawLine(x+((Dimension)seq1.endHandle).width,z+((Dimension)seq1.endHandle).height,x+((Dimension)seq1.endHandle).width+SyntaxElementDim.defDis,z+((Dimension)seq1.endHandle).height);
	    // need to add two circles at start and end
		g.setColor(SyntaxColors.startBullet);
		// circle sitting on the line
		g.fillArc(x-SyntaxElementDim.defDis,z+((Dimension)seq1.startHandle).height-SyntaxElementDim.defDis/4, SyntaxElementDim.defDis/2, SyntaxElementDim.defDis/2,360,360);
		// Both bullets are defDis/2 wide and raised by defDis/4, so they are centred on the line.
		// The start angle of 360 and arc angle of 360 fill a full circle. With defDis at 20, the
		// start bullet spans x-20 to x-10, and the end bullet spans width+15 to width+25, centred
		// on the line's end at width+20.
		g.fillArc(x+((Dimension)seq1.endHandle).width+3*SyntaxElementDim.defDis/4, z+((Dimension)seq1.endHandle).height-SyntaxElementDim.defDis/4, SyntaxElementDim.defDis/2, SyntaxElementDim.defDis/2,360,360);
		g.setColor(Color.black);
		
		// Only the nonterminals are moved to absolute coordinates, because they are the only
		// entries in the link table. The terminals stay relative to seq1.
		nt1.xPos+=x;     nt1.yPos+=z;
		nt3.xPos+=x;     nt3.yPos+=z;
		nt2.xPos+=x;     nt2.yPos+=z;
		nt4.xPos+=x;     nt4.yPos+=z;

		seq1.xPos+=x;    
		seq1.yPos+=z;

		
		// The order is first variable, first expr, repeated variable, repeated expr. The text view
		// registers the same order.
		SyntaxElementDim linkTable[]={
			nt1,nt3,nt2,nt4};
		setLinkTable(linkTable);
	
		return seq1;
		
	}		
			
	
	/**
	 * This builds the same ForClause as indented text and registers the same four nonterminal
	 * boxes as its link table.
	 */
	public SyntaxElementDim textdisplay_ForClause(Graphics g, Dimension syOrig)
	{
		SyntaxElementDim syE = new SyntaxElementDim(0,0);
		// Text starts 10 right of and 30 below the given origin.
		DisplayAsText disp = new DisplayAsText(syOrig.width+10,syOrig.height+30,g);

		disp.drawMetaString("forclause");
		disp.startIndent();
		disp.newLine();
		disp.drawMetaString("::= "); 
		disp.xPosAsIndentPos();
		disp.drawTeAsText("for");
		disp.drawSeqAsText();
		SyntaxElementDim varSP = syE.dimOfNTasText(g,"variable");
		// The position is read before drawNTasText, so the box marks where the word is about to be
		// written. Its top is one box height above the current yPos.
		varSP.xPos = disp.xPos;
		varSP.yPos = disp.yPos - varSP.height;
		disp.drawNTasText("variable");
		disp.drawSeqAsText();
		disp.drawTeAsText("in");
		disp.drawSeqAsText();
		SyntaxElementDim ex1SP = syE.dimOfNTasText(g,"expr");
		ex1SP.xPos = disp.xPos;
		ex1SP.yPos = disp.yPos - ex1SP.height;
		disp.drawNTasText("expr");

		disp.drawSeqAsText();
		// The repeated group gets its own indent level, which is closed before " }*" is written.
		disp.startIndent();
		disp.xPosToIndent();

		disp.drawMetaString("{ ");
		disp.drawTeAsText(",");
		disp.drawSeqAsText();
		SyntaxElementDim varSP2 = syE.dimOfNTasText(g,"variable");
		varSP2.xPos = disp.xPos;
		varSP2.yPos = disp.yPos - varSP2.height;
		disp.drawNTasText("variable");
		disp.drawSeqAsText();
		disp.drawTeAsText("in");
		disp.drawSeqAsText();
		SyntaxElementDim ex2SP = syE.dimOfNTasText(g,"expr");
		ex2SP.xPos = disp.xPos;
		ex2SP.yPos = disp.yPos - ex2SP.height;
		disp.drawNTasText("expr");
		disp.endIndent();
		disp.drawMetaString(" }*");
		SyntaxElementDim sXL[]={
			varSP,ex1SP,varSP2,ex2SP,};
		setLinkTable(sXL);
		// The width is the widest line written, and the height is the final yPos.
		return new SyntaxElementDim(disp.actualWidth,disp.yPos);
	}
	
	// LetClause ::== let variable := Expr ( , variable := Expr ) * 
	
		
	public SyntaxElementDim paint_LetClause(Graphics g, Dimension sD)
	{
		int startX=sD.width;
		
		SyntaxElementDim rep0,seq1,seq2,seq3,seq4,seq5,seq6,seq7;
		SyntaxElementDim te1,nt1,te2,nt3,te3,te4,nt2,nt4;
		int z=sD.height,x=0;	
		
		SyntaxElementDim d = new SyntaxElementDim(0,0);
	
		x = sD.width + SyntaxElementDim.defDis;
		// leave space above the diagram
		z += 50;
		
		// let variable := expr
		te1 = d.dimOfTe(g,"let");
		nt1 = d.dimOfNT(g,"variable");
	
		seq4 = d.dimOfSeq(te1,nt1); 
			
		te2 = d.dimOfTe(g,":=");
		
		seq3=d.dimOfSeq(seq4,te2);
		// te1 and nt1 become relative to seq3, using seq4's offset set by the dimOfSeq call just
		// above.
		te1.xPos+=seq4.xPos;te1.yPos+=seq4.yPos;
		nt1.xPos+=seq4.xPos;nt1.yPos+=seq4.yPos;		
		
		nt3 = d.dimOfNT(g,"expr");

		seq2=d.dimOfSeq(seq3,nt3);
		seq4.xPos+=seq3.xPos;    seq4.yPos+=seq3.yPos; 
		te1.xPos+=seq3.xPos;     te1.yPos+=seq3.yPos;
		nt1.xPos+=seq3.xPos;     nt1.yPos+=seq3.yPos;
		te2.xPos+=seq3.xPos;     te2.yPos+=seq3.yPos;    

		// repeated part: , variable := expr
		te4 = d.dimOfTe(g,",");
		nt2 = d.dimOfNT(g,"variable");
		
		seq7 = d.dimOfSeq(te4,nt2);
		
		te3 = d.dimOfTe(g,":=");

		seq6=d.dimOfSeq(seq7,te3);
		te4.xPos+=seq7.xPos;    te4.yPos+=seq7.yPos;
		nt2.xPos+=seq7.xPos;     nt2.yPos+=seq7.yPos;		
		
		nt4 = d.dimOfNT(g,"expr");
		
		seq5=d.dimOfSeq(seq6,nt4);
		seq7.xPos+=seq6.xPos;	  seq7.yPos+=seq6.yPos;
		te4.xPos+=seq6.xPos;	  te4.yPos+=seq6.yPos;
		nt2.xPos+=seq6.xPos;	  nt2.yPos+=seq6.yPos;
		te3.xPos+=seq6.xPos;      te3.yPos+=seq6.yPos;
		
		// This wraps the ", variable := expr" group as a zero-or-more loop.
		rep0 = d.dimOfZeroRep(seq5);
		seq6.xPos+=seq5.xPos;    seq6.yPos+=seq5.yPos;
		seq7.xPos+=seq5.xPos;    seq7.yPos+=seq5.yPos;
		te4.xPos+=seq5.xPos;     te4.yPos+=seq5.yPos;
		nt2.xPos+=seq5.xPos;     nt2.yPos+=seq5.yPos;
		te3.xPos+=seq5.xPos;     te3.yPos+=seq5.yPos;
		nt4.xPos+=seq5.xPos;     nt4.yPos+=seq5.yPos;
		
		// After these shifts every element is relative to seq1.
		seq1=d.dimOfSeq(seq2,rep0);
		seq3.xPos+=seq2.xPos;    seq3.yPos+=seq2.yPos;
		seq4.xPos+=seq2.xPos;    seq4.yPos+=seq2.yPos;
		te1.xPos+=seq2.xPos;     te1.yPos+=seq2.yPos;
		nt1.xPos+=seq2.xPos;     nt1.yPos+=seq2.yPos;
		te2.xPos+=seq2.xPos;     te2.yPos+=seq2.yPos;
		nt3.xPos+=seq2.xPos;     nt3.yPos+=seq2.yPos;
		seq5.xPos+=rep0.xPos;    seq5.yPos+=rep0.yPos;
		seq6.xPos+=rep0.xPos;    seq6.yPos+=rep0.yPos;
		seq7.xPos+=rep0.xPos;    seq7.yPos+=rep0.yPos;
		te4.xPos+=rep0.xPos;     te4.yPos+=rep0.yPos;
		nt2.xPos+=rep0.xPos;     nt2.yPos+=rep0.yPos;
		te3.xPos+=rep0.xPos;     te3.yPos+=rep0.yPos;
		nt4.xPos+=rep0.xPos;     nt4.yPos+=rep0.yPos;
		
		// Draw the syntax diagram
		displaySE.drawSeq(g,   x+seq1.xPos, z+seq1.yPos, seq2, rep0);
		displaySE.drawSeq(g,  x+seq2.xPos, z+seq2.yPos, seq3, nt3);
		displaySE.drawSeq(g,  x+seq3.xPos, z+seq3.yPos, seq4, te2);
		displaySE.drawSeq(g, x+seq4.xPos, z+seq4.yPos, te1, nt1);
		displaySE.drawTe(g,"let",x+te1.xPos,z+te1.yPos);
		displaySE.drawNT(g,"variable",x+nt1.xPos,z+nt1.yPos);
		
		displaySE.drawTe(g,":=",x+te2.xPos,z+te2.yPos);
		displaySE.drawNT(g,"expr",x+nt3.xPos,z+nt3.yPos);
		
		displaySE.drawZeroRep(g, x+rep0.xPos, z+rep0.yPos,seq5);
		displaySE.drawSeq(g,  x+seq5.xPos, z+seq5.yPos, seq6, nt4);
		displaySE.drawSeq(g,  x+seq6.xPos, z+seq6.yPos, seq7,te3);
		displaySE.drawSeq(g, x+seq7.xPos, z+seq7.yPos, te4, nt2);
		displaySE.drawTe(g,",",x+te4.xPos,z+te4.yPos);
		displaySE.drawNT(g,"variable",x+nt2.xPos,z+nt2.yPos);
		
		displaySE.drawTe(g,":=",x+te3.xPos,z+te3.yPos);
		displaySE.drawNT(g,"expr",x+nt4.xPos,z+nt4.yPos);
	
		// Draw lines coming in to and out of the LETCLAUSE
		g.drawLine(x-SyntaxElementDim.defDis,z+((Dimension)seq1.startHandle).height,x,z+((Dimension)seq1.startHandle).height);
		g.drawLine(x+((Dimension)seq1.endHandle).width,z+((Dimension)seq1.endHandle).height,x+((Dimension)seq1.endHandle).width+SyntaxElementDim.defDis,z+((Dimension)seq1.endHandle).height);
	    // need to add two circles at start and end
		g.setColor(SyntaxColors.startBullet);
		// circle sitting on the line
		g.fillArc(x-SyntaxElementDim.defDis,z+((Dimension)seq1.startHandle).height-SyntaxElementDim.defDis/4, SyntaxElementDim.defDis/2, SyntaxElementDim.defDis/2,360,360);
		g.fillArc(x+((Dimension)seq1.endHandle).width+3*SyntaxElementDim.defDis/4, z+((Dimension)seq1.endHandle).height-SyntaxElementDim.defDis/4, SyntaxElementDim.defDis/2, SyntaxElementDim.defDis/2,360,360);
		g.setColor(Color.black);
		
		// Only the nonterminals in the link table are made absolute.
		nt1.xPos+=x;     nt1.yPos+=z;
		nt3.xPos+=x;     nt3.yPos+=z;
		nt2.xPos+=x;     nt2.yPos+=z;
		nt4.xPos+=x;     nt4.yPos+=z;

		seq1.xPos+=x;    
		seq1.yPos+=z;

		
		SyntaxElementDim linkTable[]={
			nt1,nt3,nt2,nt4};
		setLinkTable(linkTable);
	
		return seq1;
		
	}		

	/**
	 * This is the text form of LetClause, laid out exactly like textdisplay_ForClause.
	 */
	public SyntaxElementDim textdisplay_LetClause(Graphics g, Dimension syOrig)
	{
		SyntaxElementDim syE = new SyntaxElementDim(0,0);
		DisplayAsText disp = new DisplayAsText(syOrig.width+10,syOrig.height+30,g);

		disp.drawMetaString("letclause");
		disp.startIndent();
		disp.newLine();
		disp.drawMetaString("::= "); 
		disp.xPosAsIndentPos();
		disp.drawTeAsText("let");
		disp.drawSeqAsText();
		SyntaxElementDim varSP = syE.dimOfNTasText(g,"variable");
		varSP.xPos = disp.xPos;
		varSP.yPos = disp.yPos - varSP.height;
		disp.drawNTasText("variable");
		disp.drawSeqAsText();
		disp.drawTeAsText(":=");
		disp.drawSeqAsText();
		SyntaxElementDim ex1SP = syE.dimOfNTasText(g,"expr");
		ex1SP.xPos = disp.xPos;
		ex1SP.yPos = disp.yPos - ex1SP.height;
		disp.drawNTasText("expr");
		
	
		disp.drawSeqAsText();
		disp.startIndent();
		disp.xPosToIndent();
	
		disp.drawMetaString("{ ");
		disp.drawTeAsText(",");
		disp.drawSeqAsText();
		SyntaxElementDim varSP2 = syE.dimOfNTasText(g,"variable");
		varSP2.xPos = disp.xPos;
		varSP2.yPos = disp.yPos - varSP2.height;
		disp.drawNTasText("variable");
		disp.drawSeqAsText();
		disp.drawTeAsText(":=");
		disp.drawSeqAsText();
		SyntaxElementDim ex2SP = syE.dimOfNTasText(g,"expr");
		ex2SP.xPos = disp.xPos;
		ex2SP.yPos = disp.yPos - ex2SP.height;
		disp.drawNTasText("expr");
		disp.endIndent();
		disp.drawMetaString(" }*");
		SyntaxElementDim sXL[]={
			varSP,ex1SP,varSP2,ex2SP,};
		setLinkTable(sXL);
		return new SyntaxElementDim(disp.actualWidth,disp.yPos);
	}


	// WhereClause ::== where expr 
	
		
	public SyntaxElementDim paint_WhereClause(Graphics g, Dimension sD)
	{
		int startX=sD.width;
		
		SyntaxElementDim seq3;
		SyntaxElementDim te1,nt1;
		int z=sD.height,x=0;	
		
		SyntaxElementDim d = new SyntaxElementDim(0,0);
	
		x = sD.width + SyntaxElementDim.defDis;
		// leave space above the diagram
		z += 50;
		
		te1 = d.dimOfTe(g,"where");
		nt1 = d.dimOfNT(g,"expr");
	
		seq3 = d.dimOfSeq(te1,nt1); 
		
		// Draw the syntax diagram
		displaySE.drawSeq(g,   x+seq3.xPos, z+seq3.yPos, te1, nt1);
				
		displaySE.drawTe(g,"where",x+te1.xPos,z+te1.yPos);
		displaySE.drawNT(g,"expr",x+nt1.xPos,z+nt1.yPos);
	
		// Draw lines coming in to and out of the WHERECLAUSE
		g.drawLine(x-SyntaxElementDim.defDis,z+((Dimension)seq3.startHandle).height,x,z+((Dimension)seq3.startHandle).height);
		g.drawLine(x+((Dimension)seq3.endHandle).width,z+((Dimension)seq3.endHandle).height,x+((Dimension)seq3.endHandle).width+SyntaxElementDim.defDis,z+((Dimension)seq3.endHandle).height);
	    // need to add two circles at start and end
		g.setColor(SyntaxColors.startBullet);
		// circle sitting on the line
		g.fillArc(x-SyntaxElementDim.defDis,z+((Dimension)seq3.startHandle).height-SyntaxElementDim.defDis/4, SyntaxElementDim.defDis/2, SyntaxElementDim.defDis/2,360,360);
		g.fillArc(x+((Dimension)seq3.endHandle).width+3*SyntaxElementDim.defDis/4, z+((Dimension)seq3.endHandle).height-SyntaxElementDim.defDis/4, SyntaxElementDim.defDis/2, SyntaxElementDim.defDis/2,360,360);
		g.setColor(Color.black);
		
		// nt1 is the only link target, so only it and seq3 are moved to absolute coordinates.
		nt1.xPos+=x;     nt1.yPos+=z;

		seq3.xPos+=x;    
		seq3.yPos+=z;

		
		SyntaxElementDim linkTable[]={
			nt1};
		setLinkTable(linkTable);
	
		return seq3;
		
	}		

}
