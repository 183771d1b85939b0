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
 * Draws each rule of this grammar twice: as a syntax diagram (paint_*) and as indented text
 * (textdisplay_*). Every method ends by passing the boxes of the nonterminals it drew to
 * setLinkTable.
 */
public class XQuerySyntax extends SyntaxViewer {

	//!BEGIN Attributes
	private DisplaySyntaxElement displaySE = new DisplaySyntaxElement();

	//!END Attributes

	//!BEGIN Operations
	public SyntaxElementDim paint_WhereClause(Graphics g, Dimension d) {
		int xPos = (int) d.width;
		int yPos = (int) d.height;
		SyntaxElementDim se = new SyntaxElementDim(0, 0);
		// The diagram origin sits defDis to the right of d and 50 below it, so the lead-in line
		// drawn from xPos-defDis starts exactly at d.width. With d=(0,0) and defDis=20 the origin
		// is (20,50), and the lead-in runs from x=0 to x=20.
		xPos = d.width + SyntaxElementDim.defDis;
		yPos += 50;

		SyntaxElementDim dim1 = se.dimOfTe(g,"WHERE");
		SyntaxElementDim dim2 = se.dimOfNT(g,"expr");

		// dim1 and dim2 hold offsets relative to the sequence, so every draw call below adds xPos
		// and yPos itself.
		SyntaxElementDim dim = se.dimOfSeq(dim1,dim2);
		// The connectors are painted before the boxes, so the boxes are drawn over them.
		displaySE.drawSeq(g, xPos+dim.xPos, yPos+dim.yPos, dim1, dim2);

		displaySE.drawTe(g,"WHERE",xPos+dim1.xPos,yPos+dim1.yPos);

		displaySE.drawNT(g,"expr", xPos+dim2.xPos,yPos+dim2.yPos);

		g.drawLine(xPos-SyntaxElementDim.defDis,
		           yPos+((Dimension)dim.startHandle).height,
		           xPos,
		           yPos+((Dimension)dim.startHandle).height);

		g.drawLine(xPos+((Dimension)dim.endHandle).width,
		           yPos+((Dimension)dim.endHandle).height,
		           xPos+((Dimension)dim.endHandle).width+SyntaxElementDim.defDis,
		           yPos+((Dimension)dim.endHandle).height);

		g.setColor(SyntaxColors.startBullet);
		// The start bullet is a full circle of diameter defDis/2, centred vertically on the
		// lead-in line. With defDis=20 it spans y from handle-5 to handle+5 and x from xPos-20 to
		// xPos-10.
		g.fillArc(xPos-SyntaxElementDim.defDis,
		          yPos+((Dimension)dim.startHandle).height-SyntaxElementDim.defDis/4,
		          (int)SyntaxElementDim.defDis/2,
		          (int)SyntaxElementDim.defDis/2,
		          360,360);

		// The end bullet begins 3/4 defDis past the end handle, so its centre lands on the end of
		// the lead-out line. With defDis=20 it spans x from width+15 to width+25 around the line
		// end at width+20.
		g.fillArc(xPos+((Dimension)dim.endHandle).width+
		          (int)(SyntaxElementDim.defDis*3)/4,
		          yPos+((Dimension)dim.endHandle).height-SyntaxElementDim.defDis/4,
		          (int)SyntaxElementDim.defDis/2,
		          (int)SyntaxElementDim.defDis/2,
		          360,360);

		// This resets the colour so that later drawing on the same Graphics is not done in the
		// bullet colour.
		g.setColor(Color.black);
		// Offsets become absolute only after all drawing is done. Shifting them earlier would make
		// the draw calls above add xPos and yPos twice. The returned dim is absolute too.
		dim2.xPos+=xPos;
		dim2.yPos+=yPos;
		dim.xPos+=xPos;
		dim.yPos+=yPos;
		SyntaxElementDim[] table={dim2};

		setLinkTable(table);
		return dim;
	}
	//--------------------------------------------------
	public SyntaxElementDim textdisplay_WhereClause(Graphics g, Dimension d) {
		SyntaxElementDim se = new SyntaxElementDim(0, 0);
		// The text starts 10 to the right of d and 30 below it.
		DisplayAsText displayAsText = new DisplayAsText
		((int) d.width + 10, (int) d.height + 30, g);
		//--------------------------------------------------
		displayAsText.drawMetaString("whereclause");
		displayAsText.startIndent();
		displayAsText.newLine();
		displayAsText.drawMetaString("::= ");
		displayAsText.xPosAsIndentPos();
		//--------------------------------------------------
		displayAsText.drawTeAsText("WHERE");
		displayAsText.drawSeqAsText();
		SyntaxElementDim nt0 = se.dimOfNTasText(g,"expr");
		// The position is taken before the name is drawn, so the link box starts where the name
		// starts. Subtracting the height puts the top of the box one text height above yPos.
		nt0.xPos=displayAsText.xPos;
		nt0.yPos=displayAsText.yPos-nt0.height;
		displayAsText.drawNTasText("expr");
		//--------------------------------------------------
		SyntaxElementDim[] table={nt0};

		setLinkTable(table);
		// The returned size is actualWidth by the final yPos. It is not a box anchored at d.
		return new SyntaxElementDim(displayAsText.actualWidth,displayAsText.yPos);
	}
	//--------------------------------------------------
	public SyntaxElementDim paint_ReturnClause(Graphics g, Dimension d) {
		int xPos = (int) d.width;
		int yPos = (int) d.height;
		SyntaxElementDim se = new SyntaxElementDim(0, 0);
		xPos = d.width + SyntaxElementDim.defDis;
		yPos += 50;

		SyntaxElementDim dim1 = se.dimOfTe(g,"RETURN");
		SyntaxElementDim dim2 = se.dimOfNT(g,"expr");

		SyntaxElementDim dim = se.dimOfSeq(dim1,dim2);
		displaySE.drawSeq(g, xPos+dim.xPos, yPos+dim.yPos, dim1, dim2);

		displaySE.drawTe(g,"RETURN",xPos+dim1.xPos,yPos+dim1.yPos);

		displaySE.drawNT(g,"expr", xPos+dim2.xPos,yPos+dim2.yPos);

		g.drawLine(xPos-SyntaxElementDim.defDis,
		           yPos+((Dimension)dim.startHandle).height,
		           xPos,
		           yPos+((Dimension)dim.startHandle).height);

		g.drawLine(xPos+((Dimension)dim.endHandle).width,
		           yPos+((Dimension)dim.endHandle).height,
		           xPos+((Dimension)dim.endHandle).width+SyntaxElementDim.defDis,
		           yPos+((Dimension)dim.endHandle).height);

		g.setColor(SyntaxColors.startBullet);
		g.fillArc(xPos-SyntaxElementDim.defDis,
		          yPos+((Dimension)dim.startHandle).height-SyntaxElementDim.defDis/4,
		          (int)SyntaxElementDim.defDis/2,
		          (int)SyntaxElementDim.defDis/2,
		          360,360);

		g.fillArc(xPos+((Dimension)dim.endHandle).width+
		          (int)(SyntaxElementDim.defDis*3)/4,
		          yPos+((Dimension)dim.endHandle).height-SyntaxElementDim.defDis/4,
		          (int)SyntaxElementDim.defDis/2,
		          (int)SyntaxElementDim.defDis/2,
		          360,360);

		g.setColor(Color.black);
		dim2.xPos+=xPos;
		dim2.yPos+=yPos;
		dim.xPos+=xPos;
		dim.yPos+=yPos;
		SyntaxElementDim[] table={dim2};

		setLinkTable(table);
		return dim;
	}
	//--------------------------------------------------
	public SyntaxElementDim textdisplay_ReturnClause(Graphics g, Dimension d) {
		SyntaxElementDim se = new SyntaxElementDim(0, 0);
		DisplayAsText displayAsText = new DisplayAsText
		((int) d.width + 10, (int) d.height + 30, g);
		//--------------------------------------------------
		displayAsText.drawMetaString("returnclause");
		displayAsText.startIndent();
		displayAsText.newLine();
		displayAsText.drawMetaString("::= ");
		displayAsText.xPosAsIndentPos();
		//--------------------------------------------------
		displayAsText.drawTeAsText("RETURN");
		displayAsText.drawSeqAsText();
		// As in WhereClause, the link box is recorded before the name is drawn.
		SyntaxElementDim nt0 = se.dimOfNTasText(g,"expr");
		nt0.xPos=displayAsText.xPos;
		nt0.yPos=displayAsText.yPos-nt0.height;
		displayAsText.drawNTasText("expr");
		//--------------------------------------------------
		SyntaxElementDim[] table={nt0};

		setLinkTable(table);
		return new SyntaxElementDim(displayAsText.actualWidth,displayAsText.yPos);
	}
	//--------------------------------------------------
	public SyntaxElementDim paint_SortSpecList(Graphics g, Dimension d) {
		int xPos = (int) d.width;
		int yPos = (int) d.height;
		SyntaxElementDim se = new SyntaxElementDim(0, 0);
		xPos = d.width + SyntaxElementDim.defDis;
		yPos += 50;

		SyntaxElementDim dim1 = se.dimOfNT(g,"sortspec");
		SyntaxElementDim dim2 = se.dimOfTe(g,",");
		SyntaxElementDim dim3 = se.dimOfNT(g,"sortspec");


		SyntaxElementDim dim4 = se.dimOfSeq(dim2,dim3);
		SyntaxElementDim dim5 = se.dimOfZeroRep(dim4);

		// dim2 and dim3 are placed inside the sequence dim4. Adding dim4's offset makes them
		// relative to the repetition dim5.
		dim2.xPos += dim4.xPos;
		dim2.yPos += dim4.yPos;
		dim3.xPos += dim4.xPos;
		dim3.yPos += dim4.yPos;

		SyntaxElementDim dim6 = se.dimOfSeq(dim1,dim5);
		// dimOfSeq has just placed dim5 inside dim6, so dim4 and its children are shifted again
		// and end up relative to dim6. The shifts go from the inner box to the outer one. Leaving
		// one out draws the comma and the second sortspec inside the wrong box.
		dim4.xPos += dim5.xPos;
		dim4.yPos += dim5.yPos;
		dim2.xPos += dim5.xPos;
		dim2.yPos += dim5.yPos;
		dim3.xPos += dim5.xPos;
		dim3.yPos += dim5.yPos;


		displaySE.drawSeq(g,
		                  xPos+dim6.xPos,
		                  yPos+dim6.yPos,
		                  dim1,dim5);

		displaySE.drawNT(g,"sortspec",xPos+dim1.xPos,yPos+dim1.yPos);

		displaySE.drawZeroRep(g,
		                      xPos+dim5.xPos,
		                      yPos+dim5.yPos,
		                      dim4);

		displaySE.drawSeq(g,
		                  xPos+dim4.xPos,
		                  yPos+dim4.yPos,
		                  dim2,dim3);

		displaySE.drawTe(g,",",xPos+dim2.xPos,yPos+dim2.yPos);

		displaySE.drawNT(g,"sortspec",xPos+dim3.xPos,yPos+dim3.yPos);




		g.drawLine(xPos-SyntaxElementDim.defDis,
		           yPos+((Dimension)dim6.startHandle).height,
		           xPos,
		           yPos+((Dimension)dim6.startHandle).height);

		g.drawLine(xPos+((Dimension)dim6.endHandle).width,
		           yPos+((Dimension)dim6.endHandle).height,
		           xPos+((Dimension)dim6.endHandle).width+SyntaxElementDim.defDis,
		           yPos+((Dimension)dim6.endHandle).height);

		g.setColor(SyntaxColors.startBullet);
		g.fillArc(xPos-SyntaxElementDim.defDis,
		          yPos+((Dimension)dim6.startHandle).height-SyntaxElementDim.defDis/4,
		          (int)SyntaxElementDim.defDis/2,
		          (int)SyntaxElementDim.defDis/2,
		          360,360);

		g.fillArc(xPos+((Dimension)dim6.endHandle).width+
		          (int)(SyntaxElementDim.defDis*3)/4,
		          yPos+((Dimension)dim6.endHandle).height-SyntaxElementDim.defDis/4,
		          (int)SyntaxElementDim.defDis/2,
		          (int)SyntaxElementDim.defDis/2,
		          360,360);

		g.setColor(Color.black);
		// dim2 is a terminal and is not linked, so it stays relative.
		dim1.xPos+=xPos;
		dim1.yPos+=yPos;
		dim3.xPos+=xPos;
		dim3.yPos+=yPos;
		dim6.xPos+=xPos;
		dim6.yPos+=yPos;
		SyntaxElementDim[] table={dim1,dim3};

		setLinkTable(table);
		return dim6;
	}
	//--------------------------------------------------
	public SyntaxElementDim textdisplay_SortSpecList(Graphics g, Dimension d) {
		SyntaxElementDim se = new SyntaxElementDim(0, 0);
		DisplayAsText displayAsText = new DisplayAsText
		((int) d.width + 10, (int) d.height + 30, g);
		//--------------------------------------------------
		displayAsText.drawMetaString("sortspeclist");
		displayAsText.startIndent();
		displayAsText.newLine();
		displayAsText.drawMetaString("::= ");
		displayAsText.xPosAsIndentPos();
		//--------------------------------------------------
		SyntaxElementDim nt0 = se.dimOfNTasText(g,"sortspec");
		nt0.xPos=displayAsText.xPos;
		nt0.yPos=displayAsText.yPos-nt0.height;
		displayAsText.drawNTasText("sortspec");
		//--------------------------------------------------
		displayAsText.drawSeqAsText();
		// The repeated part goes in "{ ... }*", matching dimOfZeroRep in the diagram. The
		// endIndent before " }*" closes only this indent. The indent opened after the rule name
		// stays open.
		displayAsText.startIndent();
		displayAsText.xPosToIndent();
		displayAsText.drawMetaString("{ ");
		//--------------------------------------------------
		displayAsText.drawTeAsText(",");
		displayAsText.drawSeqAsText();
		// The second sortspec gets its own link entry, so both nonterminals in the text form are
		// linked, as in the diagram.
		SyntaxElementDim nt1 = se.dimOfNTasText(g,"sortspec");
		nt1.xPos=displayAsText.xPos;
		nt1.yPos=displayAsText.yPos-nt1.height;
		displayAsText.drawNTasText("sortspec");

		//--------------------------------------------------
		displayAsText.endIndent();
		displayAsText.drawMetaString(" }*");
		//================================================
		//--------------------------------------------------
		SyntaxElementDim[] table={nt0, nt1};

		setLinkTable(table);
		return new SyntaxElementDim(displayAsText.actualWidth,displayAsText.yPos);
	}
	//--------------------------------------------------
	public SyntaxElementDim paint_SortSpec(Graphics g, Dimension d) {
		int xPos = (int) d.width;
		int yPos = (int) d.height;
		SyntaxElementDim se = new SyntaxElementDim(0, 0);
		xPos = d.width + SyntaxElementDim.defDis;
		yPos += 50;

		SyntaxElementDim dim1 = se.dimOfNT(g,"expr");

		SyntaxElementDim dim2 = se.dimOfTe(g,"ASCENDING");
		SyntaxElementDim dim3 = se.dimOfTe(g,"DESCENDING");

		SyntaxElementDim dim4 = se.dimOfAlts(new SyntaxElementDim[]
		                                     {dim2,dim3});
		SyntaxElementDim dim5 = se.dimOfOpt(dim4);

		// This uses the same nesting as SortSpecList. The alternatives sit inside dim4, dim4 sits
		// inside the optional dim5, and dim5 sits inside dim6.
		dim2.xPos += dim4.xPos;
		dim2.yPos += dim4.yPos;
		dim3.xPos += dim4.xPos;
		dim3.yPos += dim4.yPos;


		SyntaxElementDim dim6 = se.dimOfSeq(dim1,dim5);
		dim4.xPos += dim5.xPos;
		dim4.yPos += dim5.yPos;
		dim2.xPos += dim5.xPos;
		dim2.yPos += dim5.yPos;
		dim3.xPos += dim5.xPos;
		dim3.yPos += dim5.yPos;


		displaySE.drawSeq(g,
		                  xPos+dim6.xPos,
		                  yPos+dim6.yPos,
		                  dim1,dim5);

		displaySE.drawNT(g,"expr",xPos+dim1.xPos,yPos+dim1.yPos);

		displaySE.drawOpt(g,
		                  xPos+dim5.xPos,
		                  yPos+dim5.yPos,
		                  dim4);

		displaySE.drawAlts(g,
		                   xPos+dim4.xPos,
		                   yPos+dim4.yPos,
		                   new SyntaxElementDim[] {dim2,dim3},dim4);

		displaySE.drawTe(g,"ASCENDING",xPos+dim2.xPos,yPos+dim2.yPos);

		displaySE.drawTe(g,"DESCENDING",xPos+dim3.xPos,yPos+dim3.yPos);




		g.drawLine(xPos-SyntaxElementDim.defDis,
		           yPos+((Dimension)dim6.startHandle).height,
		           xPos,
		           yPos+((Dimension)dim6.startHandle).height);

		g.drawLine(xPos+((Dimension)dim6.endHandle).width,
		           yPos+((Dimension)dim6.endHandle).height,
		           xPos+((Dimension)dim6.endHandle).width+SyntaxElementDim.defDis,
		           yPos+((Dimension)dim6.endHandle).height);

		g.setColor(SyntaxColors.startBullet);
		g.fillArc(xPos-SyntaxElementDim.defDis,
		          yPos+((Dimension)dim6.startHandle).height-SyntaxElementDim.defDis/4,
		          (int)SyntaxElementDim.defDis/2,
		          (int)SyntaxElementDim.defDis/2,
		          360,360);

		g.fillArc(xPos+((Dimension)dim6.endHandle).width+
		          (int)(SyntaxElementDim.defDis*3)/4,
		          yPos+((Dimension)dim6.endHandle).height-SyntaxElementDim.defDis/4,
		          (int)SyntaxElementDim.defDis/2,
		          (int)SyntaxElementDim.defDis/2,
		          360,360);

		g.setColor(Color.black);
		dim1.xPos+=xPos;
		dim1.yPos+=yPos;
		dim6.xPos+=xPos;
		dim6.yPos+=yPos;
		SyntaxElementDim[] table={dim1};

		setLinkTable(table);
		return dim6;
	}
	//--------------------------------------------------
	public SyntaxElementDim textdisplay_SortSpec(Graphics g, Dimension d) {
		SyntaxElementDim se = new SyntaxElementDim(0, 0);
		DisplayAsText displayAsText = new DisplayAsText
		((int) d.width + 10, (int) d.height + 30, g);
		//--------------------------------------------------
		displayAsText.drawMetaString("sortspec");
		displayAsText.startIndent();
		displayAsText.newLine();
		displayAsText.drawMetaString("::= ");
		displayAsText.xPosAsIndentPos();
		//--------------------------------------------------
		SyntaxElementDim nt0 = se.dimOfNTasText(g,"expr");
		nt0.xPos=displayAsText.xPos;
		nt0.yPos=displayAsText.yPos-nt0.height;
		displayAsText.drawNTasText("expr");
		//--------------------------------------------------
		displayAsText.drawSeqAsText();
		// "[ ... ]" matches dimOfOpt and "( ... | ... )" matches dimOfAlts. Each startIndent here
		// is paired with an endIndent before its closing bracket, so DESCENDING lines up under
		// ASCENDING.
		displayAsText.startIndent();
		displayAsText.xPosToIndent();
		displayAsText.drawMetaString("[ ");
		//--------------------------------------------------
		displayAsText.startIndent();
		displayAsText.xPosToIndent();
		displayAsText.drawMetaString("( ");
		displayAsText.drawTeAsText("ASCENDING");
		displayAsText.newLine();
		displayAsText.drawMetaString("| ");
		displayAsText.drawTeAsText("DESCENDING");
		displayAsText.endIndent();
		displayAsText.drawMetaString(" )");
		//--------------------------------------------------
		displayAsText.newLine();
		displayAsText.endIndent();
		displayAsText.drawMetaString(" ]");
		//--------------------------------------------------
		SyntaxElementDim[] table={nt0};

		setLinkTable(table);
		return new SyntaxElementDim(displayAsText.actualWidth,displayAsText.yPos);
	}
	//--------------------------------------------------
}
