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
 * Railroad-diagram and text views of the parameter, datatype and simpledatatype productions. Each
 * paint_ and textdisplay_ method records its nonterminal boxes through setLinkTable.
 */
public class XQuerySyntax extends SyntaxViewer {
	
	private DisplaySyntaxElement displaySE = new DisplaySyntaxElement();

	/**
	 * Draws "datatype variable" with a start line and bullet before it and a connection line and
	 * bullet after it. Returns the sequence's dimension shifted into the caller's coordinates.
	 */
	public SyntaxElementDim paint_Parameter (Graphics g, Dimension di) {
	   int xOffSet = di.width;
	   int yOffSet = di.height;
	   SyntaxElementDim dim = new SyntaxElementDim(0,0);
	   // Starting defDis to the right leaves room for the start line and bullet, which begin
	   // exactly at di.width.
	   int xOffProd = di.width+SyntaxElementDim.defDis;
	   int yOffProd = di.height+50;
	   
	   //"datatype variable"
	   //"datatype"
	   SyntaxElementDim datatype = dim.dimOfNT(g, "datatype");
	   //variable
	   SyntaxElementDim variable = dim.dimOfNT(g, "variable");
	   //"datatype variable"
	   SyntaxElementDim alt2_2 = dim.dimOfSeq(datatype,variable);
	   //draw sequence
	   displaySE.drawSeq(g, xOffProd+alt2_2.xPos, yOffProd+alt2_2.yPos, datatype,variable);

	   //draw datatype
	   displaySE.drawNT(g, "datatype", xOffProd+datatype.xPos,yOffProd+datatype.yPos);
	   //draw variable
	   displaySE.drawNT(g, "variable", xOffProd+variable.xPos,yOffProd+variable.yPos);

	   //paint lines
	   //startline
	   g.drawLine(xOffProd-SyntaxElementDim.defDis,yOffProd+((Dimension) alt2_2.startHandle).height,xOffProd,yOffProd+((Dimension) alt2_2.startHandle).height);
	   //connection
	   g.drawLine(xOffProd+((Dimension) alt2_2.endHandle).width,yOffProd+((Dimension) alt2_2.endHandle).height,xOffProd+((Dimension) alt2_2.endHandle).width+SyntaxElementDim.defDis,yOffProd+((Dimension) alt2_2.endHandle).height);

	   //draw ends
	   //startend
	   g.setColor(SyntaxColors.startBullet);
	   // Start and arc angles of 360 fill a full circle of diameter defDis/2, centred on the
	   // handle height. If defDis were 20, it would be 10 wide at xOffProd-20 and 5 above the
	   // line. The end bullet starts 3*defDis/4 past the end handle, so its centre lies where the
	   // connection line stops.
	   g.fillArc(xOffProd-SyntaxElementDim.defDis, yOffProd+((Dimension) alt2_2.startHandle).height-(SyntaxElementDim.defDis/4), SyntaxElementDim.defDis/2,SyntaxElementDim.defDis/2, 360, 360);
	   //end
	   g.fillArc(xOffProd+((Dimension) alt2_2.endHandle).width+3*SyntaxElementDim.defDis/4, yOffProd+((Dimension) alt2_2.endHandle).height-(SyntaxElementDim.defDis/4), SyntaxElementDim.defDis/2,SyntaxElementDim.defDis/2, 360, 360);
	   // Restores black so later drawing on the same Graphics is not in the bullet colour.
	   g.setColor(Color.black);

	   //shift each element by the drawing offset
	   //"datatype"
	   datatype.xPos +=xOffProd;
	   datatype.yPos +=yOffProd;
	   // variable
	   variable.xPos +=xOffProd;
	   variable.yPos +=yOffProd;
	   //"datatype variable"
	   alt2_2.xPos +=xOffProd;
	   alt2_2.yPos +=yOffProd;

	   // The shifts above must stay after the draw calls, which already add xOffProd; shifting
	   // first would apply the offset twice. Only nonterminals go into the link table; terminals
	   // are not linked.
	   SyntaxElementDim[] elements = {datatype, variable};
	   this.setLinkTable(elements);
	   return alt2_2;
	}
	
	/**
	 * Writes the production as "parameter ::= datatype variable" through DisplayAsText. Returns
	 * the width and height the text used.
	 */
	public SyntaxElementDim textdisplay_Parameter (Graphics g, Dimension d) {
	   SyntaxElementDim dim = new SyntaxElementDim(0,0);
	   //prepare text display
	   DisplayAsText t = new DisplayAsText(d.width+10, d.height+30, g);
	   t.drawMetaString("parameter");
	   t.startIndent();
	   t.newLine();
	   t.drawMetaString("::= ");
	   t.xPosAsIndentPos();
	   
	   //"datatype variable"
	   //"datatype"
	   SyntaxElementDim NT1 = dim.dimOfNTasText(g, "datatype");
	   // Position is taken before drawNTasText, because drawing advances t.xPos past the name.
	   NT1.xPos = t.xPos;
	   // The text extends upward from t.yPos, so the link box starts one text height above it.
	   NT1.yPos = t.yPos - NT1.height;
	   t.drawNTasText("datatype");
	   t.drawSeqAsText();
	   //variable
	   SyntaxElementDim NT2 = dim.dimOfNTasText(g, "variable");
	   NT2.xPos = t.xPos;
	   NT2.yPos = t.yPos - NT2.height;
	   t.drawNTasText("variable");
	   SyntaxElementDim[] elements = {NT1, NT2};
	   this.setLinkTable(elements);
	   
	   // actualWidth and the final yPos give the extent of the drawn text.
	   return new SyntaxElementDim(t.actualWidth, t.yPos);
	}

	/**
	 * Draws simpledatatype | "LIST" "(" simpledatatype ")". The second branch is built from nested
	 * sequences, so each inner element's position has to be made relative to the whole production.
	 */
	public SyntaxElementDim paint_Datatype (Graphics g, Dimension di) { 
	   int xOffSet = di.width;
	   int yOffSet = di.height;
	   SyntaxElementDim dim = new SyntaxElementDim(0,0);
	   int xOffProd = di.width+SyntaxElementDim.defDis;
	   int yOffProd = di.height+50;
	   
	   //"simpledatatype" | "LIST" "(" simpledatatype ")"
	   //"simpledatatype"
	   SyntaxElementDim st1 = dim.dimOfNT(g, "simpledatatype");
	   //"LIST" "(" simpledatatype
	   SyntaxElementDim alt2_1 = dim.dimOfTe(g, "LIST");
	   SyntaxElementDim alt2_2 = dim.dimOfTe(g, "(");
	   SyntaxElementDim alt2_3 = dim.dimOfSeq(alt2_1,alt2_2);
	   SyntaxElementDim alt2_4 = dim.dimOfNT(g, "simpledatatype");
	   SyntaxElementDim alt2_5 = dim.dimOfSeq(alt2_3,alt2_4);
	   // dimOfSeq places alt2_1 and alt2_2 relative to alt2_3, so alt2_3's offset is added to
	   // them.
	   alt2_1.xPos+=alt2_3.xPos;
	   alt2_1.yPos+=alt2_3.yPos;
	   alt2_2.xPos+=alt2_3.xPos;
	   alt2_2.yPos+=alt2_3.yPos;
	   //"LIST" ( simpledatatype ) 
	   SyntaxElementDim Z = dim.dimOfTe(g, ")");
	   SyntaxElementDim alt2 = dim.dimOfSeq(alt2_5,Z);
	   // Only now has dimOfSeq(alt2_5, Z) placed alt2_5. Every element nested inside it gets
	   // alt2_5's offset, one level at a time.
	   alt2_3.xPos+=alt2_5.xPos;
	   alt2_3.yPos+=alt2_5.yPos;
	   alt2_1.xPos+=alt2_5.xPos;
	   alt2_1.yPos+=alt2_5.yPos;
	   alt2_2.xPos+=alt2_5.xPos;
	   alt2_2.yPos+=alt2_5.yPos;
	   alt2_4.xPos+=alt2_5.xPos;
	   alt2_4.yPos+=alt2_5.yPos;
	   //simpledatatype | "LIST" ( simpledatatype )
	   SyntaxElementDim alt1_2 = dim.dimOfAlts(new SyntaxElementDim[]{st1, alt2});
	   //alt2
	   alt2_5.xPos+=alt2.xPos;
	   // dimOfAlts has just placed alt2, so everything inside the second branch takes its offset.
	   // st1 is a direct child of the alternative and needs no shift.
	   alt2_5.yPos+=alt2.yPos;
	   alt2_3.xPos+=alt2.xPos;
	   alt2_3.yPos+=alt2.yPos;
	   alt2_1.xPos+=alt2.xPos;
	   alt2_1.yPos+=alt2.yPos;
	   alt2_2.xPos+=alt2.xPos;
	   alt2_2.yPos+=alt2.yPos;
	   alt2_4.xPos+=alt2.xPos;
	   alt2_4.yPos+=alt2.yPos;
	   Z.xPos+=alt2.xPos;
	   Z.yPos+=alt2.yPos;

	   //draw alternative
	   displaySE.drawAlts(g,xOffProd+alt1_2.xPos, yOffProd+alt1_2.yPos, new SyntaxElementDim[]{st1, alt2}, alt1_2);
	   //draw simpledatatype
	   displaySE.drawNT(g, "simpledatatype", xOffProd+st1.xPos,yOffProd+st1.yPos);
	   //draw alternative 2
	   displaySE.drawSeq(g, xOffProd+alt2.xPos, yOffProd+alt2.yPos, alt2_5,Z);
	   displaySE.drawSeq(g, xOffProd+alt2_5.xPos, yOffProd+alt2_5.yPos, alt2_3,alt2_4);
	   displaySE.drawSeq(g, xOffProd+alt2_3.xPos, yOffProd+alt2_3.yPos, alt2_1,alt2_2);
	   displaySE.drawTe(g, "LIST", xOffProd+alt2_1.xPos,yOffProd+alt2_1.yPos);
	   displaySE.drawTe(g, "(", xOffProd+alt2_2.xPos,yOffProd+alt2_2.yPos);
	   displaySE.drawNT(g, "simpledatatype", xOffProd+alt2_4.xPos,yOffProd+alt2_4.yPos);
	   displaySE.drawTe(g, ")", xOffProd+Z.xPos,yOffProd+Z.yPos);

	   //paint lines
	   //startline
	   g.drawLine(xOffProd-SyntaxElementDim.defDis,yOffProd+((Dimension) alt1_2.startHandle).height,xOffProd,yOffProd+((Dimension) alt1_2.startHandle).height);
	   //connection
	   g.drawLine(xOffProd+((Dimension) alt1_2.endHandle).width,yOffProd+((Dimension) alt1_2.endHandle).height,xOffProd+((Dimension) alt1_2.endHandle).width+SyntaxElementDim.defDis,yOffProd+((Dimension) alt1_2.endHandle).height);

	   //draw ends
	   //startend
	   g.setColor(SyntaxColors.startBullet);
	   g.fillArc(xOffProd-SyntaxElementDim.defDis, yOffProd+((Dimension) alt1_2.startHandle).height-(SyntaxElementDim.defDis/4), SyntaxElementDim.defDis/2,SyntaxElementDim.defDis/2, 360, 360);
	   //end
	   g.fillArc(xOffProd+((Dimension) alt1_2.endHandle).width+3*SyntaxElementDim.defDis/4, yOffProd+((Dimension) alt1_2.endHandle).height-(SyntaxElementDim.defDis/4), SyntaxElementDim.defDis/2,SyntaxElementDim.defDis/2, 360, 360);
	   g.setColor(Color.black);
	   
	   //shift each element of the alternative dimension class
	   //st1
	   st1.xPos +=xOffProd;
	   st1.yPos +=yOffProd;
	   //alt2_4
	   alt2_4.xPos +=xOffProd;
	   alt2_4.yPos +=yOffProd;
	   //alt1_2
	   alt1_2.xPos +=xOffProd;
	   alt1_2.yPos +=yOffProd;

	   // Both simpledatatype boxes are linked. alt2_4 now carries the offsets of alt2_5, alt2 and
	   // xOffProd.
	   SyntaxElementDim[] elements = {st1, alt2_4};
	   this.setLinkTable(elements);
	   return alt1_2;
	}
	
	public SyntaxElementDim textdisplay_Datatype (Graphics g, Dimension d) { 
	   SyntaxElementDim dim = new SyntaxElementDim(0,0);
	   //prepare text display
	   DisplayAsText t = new DisplayAsText(d.width+10, d.height+30, g);
	   t.drawMetaString("datatype");
	   t.startIndent();
	   t.newLine();
	   t.drawMetaString("::= ");
	   t.xPosAsIndentPos();
	   //"simpledatatype" | "LIST" "(" simpledatatype ")"
	   t.startIndent();
	   // A second indent level makes the "|" lines below start under the "( " written here.
	   t.xPosToIndent();
	   t.drawMetaString("( ");
	   SyntaxElementDim NT1 = dim.dimOfNTasText(g, "simpledatatype");
	   NT1.xPos = t.xPos;
	   NT1.yPos = t.yPos - NT1.height;
	   t.drawNTasText("simpledatatype");
	   t.newLine();
	   t.drawMetaString("| ");
	   //"LIST" "(" simpledatatype ")"
	   t.drawTeAsText("LIST");
	   t.drawSeqAsText();
	   t.drawTeAsText("(");
	   t.drawSeqAsText();
	   //simpledatatype
	   SyntaxElementDim NT2 = dim.dimOfNTasText(g, "simpledatatype");
	   NT2.xPos = t.xPos;
	   NT2.yPos = t.yPos - NT2.height;
	   t.drawNTasText("simpledatatype");
	   t.drawSeqAsText();
	   t.drawTeAsText(")");
	   
	   t.endIndent();
	   t.drawMetaString(" )");
	   t.newLine();
	   SyntaxElementDim[] elements = {NT1, NT2};
	   this.setLinkTable(elements);
	   
	   return new SyntaxElementDim(t.actualWidth, t.yPos);
	}

	/**
	 * Draws qname | "ELEMENT" | "@" qname | "ATTRIBUTE" as four alternatives. Only the "@" qname
	 * branch is a nested sequence.
	 */
	public SyntaxElementDim paint_SimpleDatatype (Graphics g, Dimension di) { 
	   int xOffSet = di.width;
	   int yOffSet = di.height;
	   SyntaxElementDim dim = new SyntaxElementDim(0,0);
	   int xOffProd = di.width+SyntaxElementDim.defDis;
	   int yOffProd = di.height+50;
	   
	   //"qname" | "ELEMENT" | "@" qname | "ATTRIBUTE"
	   //"qname"
	   SyntaxElementDim qname = dim.dimOfNT(g, "qname");
	   //"ELEMENT"
	   SyntaxElementDim ELEMENT = dim.dimOfTe(g, "ELEMENT");
	   //"@" qname 
	   SyntaxElementDim at = dim.dimOfTe(g, "@");
	   SyntaxElementDim qname2 = dim.dimOfNT(g, "qname");
	   SyntaxElementDim at_qname = dim.dimOfSeq(at,qname2);
	   //"ATTRIBUTE"
	   SyntaxElementDim ATTRIBUTE = dim.dimOfTe(g, "ATTRIBUTE");
	   //"qname" | "ELEMENT" | "@" qname | "ATTRIBUTE"
	   SyntaxElementDim altA = dim.dimOfAlts(new SyntaxElementDim[]{qname, ELEMENT, at_qname, ATTRIBUTE});
	   //at qname
	   at.xPos+=at_qname.xPos;
	   at.yPos+=at_qname.yPos;
	   // qname2 is placed relative to at_qname, so it takes at_qname's offset before being drawn.
	   qname2.xPos+=at_qname.xPos;
	   qname2.yPos+=at_qname.yPos;

	   //draw alternative
	   displaySE.drawAlts(g,xOffProd+altA.xPos, yOffProd+altA.yPos, new SyntaxElementDim[]{qname, ELEMENT, at_qname, ATTRIBUTE}, altA);

	   //draw qname
	   displaySE.drawNT(g, "qname", xOffProd+qname.xPos,yOffProd+qname.yPos);
	   //ELEMENT
	   displaySE.drawTe(g, "ELEMENT", xOffProd+ELEMENT.xPos,yOffProd+ELEMENT.yPos);
	   //at_qname
	   displaySE.drawSeq(g, xOffProd+at_qname.xPos, yOffProd+at_qname.yPos, at,qname2);
	   displaySE.drawTe(g, "@", xOffProd+at.xPos,yOffProd+at.yPos);
	   displaySE.drawNT(g, "qname", xOffProd+qname2.xPos,yOffProd+qname2.yPos);
	   //ATTRIBUTE
	   displaySE.drawTe(g, "ATTRIBUTE", xOffProd+ATTRIBUTE.xPos,yOffProd+ATTRIBUTE.yPos);

	   //paint lines
	   //startline
	   g.drawLine(xOffProd-SyntaxElementDim.defDis,yOffProd+((Dimension) altA.startHandle).height,xOffProd,yOffProd+((Dimension) altA.startHandle).height);
	   //connection
	   g.drawLine(xOffProd+((Dimension) altA.endHandle).width,yOffProd+((Dimension) altA.endHandle).height,xOffProd+((Dimension) altA.endHandle).width+SyntaxElementDim.defDis,yOffProd+((Dimension) altA.endHandle).height);

	   //draw ends
	   //startend
	   g.setColor(SyntaxColors.startBullet);
	   g.fillArc(xOffProd-SyntaxElementDim.defDis, yOffProd+((Dimension) altA.startHandle).height-(SyntaxElementDim.defDis/4), SyntaxElementDim.defDis/2,SyntaxElementDim.defDis/2, 360, 360);
	   //end
	   g.fillArc(xOffProd+((Dimension) altA.endHandle).width+3*SyntaxElementDim.defDis/4, yOffProd+((Dimension) altA.endHandle).height-(SyntaxElementDim.defDis/4), SyntaxElementDim.defDis/2,SyntaxElementDim.defDis/2, 360, 360);
	   g.setColor(Color.black);
	   
	   //shift each element of the alternative dimension class
	   //qname
	   qname.xPos +=xOffProd;
	   qname.yPos +=yOffProd;
	   qname2.xPos +=xOffProd;
	   qname2.yPos +=yOffProd;
	   altA.xPos +=xOffProd;
	   altA.yPos +=yOffProd;

	   // ELEMENT, ATTRIBUTE and "@" are terminals and are not linked. qname2 holds at_qname's
	   // offset plus xOffProd.
	   SyntaxElementDim[] elements = {qname, qname2};
	   this.setLinkTable(elements);
	   return altA;
	}

	public SyntaxElementDim textdisplay_SimpleDatatype (Graphics g, Dimension d) { 
	   SyntaxElementDim dim = new SyntaxElementDim(0,0);
	   //prepare text display
	   DisplayAsText t = new DisplayAsText(d.width+10, d.height+30, g);
	   t.drawMetaString("simpledatatype");
	   t.startIndent();
	   t.newLine();
	   t.drawMetaString("::= ");
	   t.xPosAsIndentPos();
	   //"qname" | "ELEMENT" | "@" qname | "ATTRIBUTE"
	   t.startIndent();
	   t.xPosToIndent();
	   t.drawMetaString("( ");
	   SyntaxElementDim NT1 = dim.dimOfNTasText(g, "qname");
	   NT1.xPos = t.xPos;
	   NT1.yPos = t.yPos - NT1.height;
	   t.drawNTasText("qname");
	   t.newLine();
	   t.drawMetaString("| ");
	   //"ELEMENT" 
	   t.drawTeAsText("ELEMENT");
	   t.newLine();
	   t.drawMetaString("| ");   
	   //"@" qname
	   t.drawTeAsText("@");
	   t.drawSeqAsText();
	   //qname
	   SyntaxElementDim NT2 = dim.dimOfNTasText(g, "qname");
	   // Captured before drawing, like NT1, so the box sits after "@ " on the same line.
	   NT2.xPos = t.xPos;
	   NT2.yPos = t.yPos - NT2.height;
	   t.drawNTasText("qname");
	   t.newLine();
	   t.drawMetaString("| ");   
	   //"ATTRIBUTE" 
	   t.drawTeAsText("ATTRIBUTE");
	   
	   t.endIndent();
	   t.drawMetaString(" )");
	   t.newLine();
	   SyntaxElementDim[] elements = {NT1, NT2};
	   this.setLinkTable(elements);
	   
	   return new SyntaxElementDim(t.actualWidth, t.yPos);
	}

}
