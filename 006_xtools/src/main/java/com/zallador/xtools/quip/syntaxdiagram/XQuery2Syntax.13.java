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
 * A graphics based viewer of the XQuery syntax. 
 */


public class XQuery2Syntax extends SyntaxViewer {
  
 
  /**
   * A single drawing helper shared by every paint method of this viewer.
   */
  private DisplaySyntaxElement displaySE = new DisplaySyntaxElement();

  /**
   * Draws the primaryexpr rule as a diagram of nine alternatives, offset from the scaleF origin.
   * It registers the nonterminal boxes as links and returns the bounding box of the alternatives.
   */
  public SyntaxElementDim paint_PrimaryExpr(java.awt.Graphics g, Dimension scaleF) {

    int x, y;
    
    x = scaleF.width;
    y = scaleF.height;

    SyntaxElementDim bbox = new SyntaxElementDim(0, 0);
  
    // Moving right by defDis leaves room for the entry line and bullet drawn left of x. The
    // diagram also moves down by a fixed 50.
    x += (SyntaxElementDim.defDis);
    y += 50;
 
    SyntaxElementDim bbox1 = bbox.dimOfTe(g, ".");
    SyntaxElementDim bbox2 = bbox.dimOfTe(g, "..");
    SyntaxElementDim bbox3 = bbox.dimOfNT(g, "nodetest");
    SyntaxElementDim bbox4 = bbox.dimOfNT(g, "variable");
    SyntaxElementDim bbox5 = bbox.dimOfNT(g, "literal");
    SyntaxElementDim bbox6 = bbox.dimOfNT(g, "functioncall");
    SyntaxElementDim bbox7 = bbox.dimOfNT(g, "parenthesizedexpr");
    SyntaxElementDim bbox8 = bbox.dimOfNT(g, "castexpr");
    SyntaxElementDim bbox9 = bbox.dimOfNT(g, "elementconstructor");
 
    // Every alternative is measured before anything is drawn. Box positions are relative to the
    // diagram origin, so each draw call below adds x and y.
    SyntaxElementDim bbox10 = 
	bbox.dimOfAlts(new SyntaxElementDim[] {bbox1,bbox2,bbox3,bbox4,bbox5,bbox6,bbox7,bbox8,bbox9});
       
    displaySE.drawAlts(g, x + bbox10.xPos, y + bbox10.yPos, 
		new SyntaxElementDim[] {bbox1,bbox2,bbox3,bbox4,bbox5,bbox6,bbox7,bbox8,bbox9}, bbox10);
    displaySE.drawTe(g, ".", x + bbox1.xPos, y + bbox1.yPos);
    displaySE.drawTe(g, "..", x + bbox2.xPos, y + bbox2.yPos);
    displaySE.drawNT(g, "nodetest", x + bbox3.xPos, y + bbox3.yPos);
    displaySE.drawNT(g, "variable", x + bbox4.xPos, y + bbox4.yPos);
    displaySE.drawNT(g, "literal", x + bbox5.xPos, y + bbox5.yPos);
    displaySE.drawNT(g, "functioncall", x + bbox6.xPos, y + bbox6.yPos);
    displaySE.drawNT(g, "parenthesizedexpr", x + bbox7.xPos, y + bbox7.yPos);
    displaySE.drawNT(g, "castexpr", x + bbox8.xPos, y + bbox8.yPos);
    displaySE.drawNT(g, "elementconstructor", x + bbox9.xPos, y + bbox9.yPos);

  
    // The entry line is one defDis long and ends at the start handle. Handles hold offsets from
    // the diagram origin, which is why x and y are added.
    g.drawLine(x - SyntaxElementDim.defDis, 
	     y + ((Dimension) bbox10.startHandle).height, 
	     x, 
	     y + ((Dimension) bbox10.startHandle).height);
    g.drawLine(x + ((Dimension) bbox10.endHandle).width, 
	     y + ((Dimension) bbox10.endHandle).height, 
	     x + ((Dimension) bbox10.endHandle).width + SyntaxElementDim.defDis,
	     y + ((Dimension) bbox10.endHandle).height );
    
    g.setColor(SyntaxColors.startBullet);
    // A start angle of 360 is the same as 0, and an extent of 360 closes the circle, so this fills
    // a whole disc of diameter defDis/2. It is raised by defDis/4 to centre it vertically on the
    // entry line. The divisions are integer, so an odd defDis drops the remainder.
    g.fillArc(x - SyntaxElementDim.defDis, 
	      y + ((Dimension) bbox10.startHandle).height - SyntaxElementDim.defDis/4, 
	      SyntaxElementDim.defDis/2, 
	      SyntaxElementDim.defDis/2, 360, 360);
    // The exit bullet starts 3/4 defDis past the end handle and is defDis/2 wide, so its centre
    // falls on the far end of the exit line. With defDis = 20 it spans end+15 to end+25, centred
    // on the line end at end+20.
    g.fillArc(x + ((Dimension) bbox10.endHandle).width + 3*SyntaxElementDim.defDis/4, 
	      y + ((Dimension) bbox10.endHandle).height - SyntaxElementDim.defDis/4, 
	      SyntaxElementDim.defDis/2, 
	      SyntaxElementDim.defDis/2, 360, 360);
    // Black is restored so that later drawing on the same Graphics is not done in the bullet
    // colour.
    g.setColor(Color.black);
    
    
    // Boxes are moved to absolute coordinates only after drawing, because the draw calls above add
    // x and y themselves. Shifting them earlier would offset every element twice. Only the
    // nonterminal boxes are shifted and linked; the "." and ".." terminals get no link.
    bbox3.xPos += x;
    bbox3.yPos += y;
    bbox4.xPos += x;
    bbox4.yPos += y;
    bbox5.xPos += x;
    bbox5.yPos += y;
    bbox6.xPos += x;
    bbox6.yPos += y;
    bbox7.xPos += x;
    bbox7.yPos += y;
    bbox8.xPos += x;
    bbox8.yPos += y;
    bbox9.xPos += x;
    bbox9.yPos += y;
    bbox10.xPos += x;
    bbox10.yPos += y;

    // These are the same seven nonterminals, in the same order, that textdisplay_PrimaryExpr
    // registers, so both views expose matching link entries.
    this.setLinkTable(new SyntaxElementDim[] {bbox3, bbox4, bbox5, 
	    bbox6, bbox7, bbox8, bbox9});
    
    // The returned box has already been shifted to absolute coordinates.
    return bbox10;

  }


  
  /**
   * Writes the same rule as text, starting 10 right of and 30 below scaleF. The returned size is
   * the widest line by the final y position.
   */
  public SyntaxElementDim textdisplay_PrimaryExpr
      (java.awt.Graphics g, Dimension scaleF) {
    
    SyntaxElementDim bbox = new SyntaxElementDim(0, 0);
  
    DisplayAsText dInput = 
	new DisplayAsText(scaleF.width + 10, scaleF.height + 30, g);


    dInput.drawMetaString("primaryexpr");
    dInput.startIndent();
    
    dInput.newLine();
    dInput.drawMetaString("::= ");
    
    // Alternatives are aligned with the column after "::= ", so every "| " line sits under the "(
    // ".
    dInput.xPosAsIndentPos();
    dInput.startIndent();
    
    dInput.xPosToIndent();
    
    dInput.drawMetaString("( ");
    dInput.drawTeAsText(".");
    dInput.newLine();
    dInput.drawMetaString("| ");
    dInput.drawTeAsText("..");
    dInput.newLine();
    dInput.drawMetaString("| ");

    // The box is recorded before the name is drawn: at the current x, and one text height above
    // yPos, so that it covers the name drawn next.
    SyntaxElementDim bbox1 = bbox.dimOfNTasText(g, "nodetest");
    bbox1.xPos = dInput.xPos;
    bbox1.yPos = dInput.yPos - bbox1.height;
    dInput.drawNTasText("nodetest");
    dInput.newLine();
    dInput.drawMetaString("| ");

    SyntaxElementDim bbox2 = bbox.dimOfNTasText(g, "variable");
    bbox2.xPos = dInput.xPos;
    bbox2.yPos = dInput.yPos - bbox2.height;
    dInput.drawNTasText("variable");
    dInput.newLine();
    dInput.drawMetaString("| ");

    SyntaxElementDim bbox3 = bbox.dimOfNTasText(g, "literal");
    bbox3.xPos = dInput.xPos;
    bbox3.yPos = dInput.yPos - bbox3.height;
    dInput.drawNTasText("literal");
    dInput.newLine();
    dInput.drawMetaString("| ");

    SyntaxElementDim bbox4 = bbox.dimOfNTasText(g, "functioncall");
    bbox4.xPos = dInput.xPos;
    bbox4.yPos = dInput.yPos - bbox4.height;
    dInput.drawNTasText("functioncall");
    dInput.newLine();
    dInput.drawMetaString("| ");

    SyntaxElementDim bbox5 = bbox.dimOfNTasText(g, "parenthesizedexpr");
    bbox5.xPos = dInput.xPos;
    bbox5.yPos = dInput.yPos - bbox5.height;
    dInput.drawNTasText("parenthesizedexpr");
    dInput.newLine();
    dInput.drawMetaString("| ");

    SyntaxElementDim bbox6 = bbox.dimOfNTasText(g, "castexpr");
    bbox6.xPos = dInput.xPos;
    bbox6.yPos = dInput.yPos - bbox6.height;
    dInput.drawNTasText("castexpr");
    dInput.newLine();
    dInput.drawMetaString("| ");

    SyntaxElementDim bbox7 = bbox.dimOfNTasText(g, "elementconstructor");
    bbox7.xPos = dInput.xPos;
    bbox7.yPos = dInput.yPos - bbox7.height;
    dInput.drawNTasText("elementconstructor");
    // For the last alternative, the closing parenthesis goes on the same line instead of starting
    // another "| " line.
    dInput.endIndent();
    dInput.drawMetaString(" )");

    dInput.newLine();
	
   this.setLinkTable(new SyntaxElementDim[] {bbox1, bbox2, bbox3, 
					     bbox4, bbox5, bbox6, bbox7});
   
	
	return new SyntaxElementDim(dInput.actualWidth, dInput.yPos);
  }

  /**
   * Draws the literal rule as a choice between two terminals. No links are registered.
   */
  public SyntaxElementDim paint_Literal(java.awt.Graphics g, Dimension scaleF) {

    int x, y;
    
    x = scaleF.width;
    y = scaleF.height;

    SyntaxElementDim bbox = new SyntaxElementDim(0, 0);
  
    x += (SyntaxElementDim.defDis);
    y += 50;
 

    SyntaxElementDim bbox1 = bbox.dimOfTe(g, "NumericLiteral");
    SyntaxElementDim bbox2 = bbox.dimOfTe(g, "StringLiteral");
 
    SyntaxElementDim bbox3 = 
	bbox.dimOfAlts(new SyntaxElementDim[] {bbox1,bbox2});
       
    displaySE.drawAlts(g, x + bbox3.xPos, y + bbox3.yPos, 
		new SyntaxElementDim[] {bbox1,bbox2}, bbox3);
    displaySE.drawTe(g, "NumericLiteral", x + bbox1.xPos, y + bbox1.yPos);
    displaySE.drawTe(g, "StringLiteral", x + bbox2.xPos, y + bbox2.yPos);
    
  
    g.drawLine(x - SyntaxElementDim.defDis, 
	     y + ((Dimension) bbox3.startHandle).height, 
	     x, 
	     y + ((Dimension) bbox3.startHandle).height);
    g.drawLine(x + ((Dimension) bbox3.endHandle).width, 
	     y + ((Dimension) bbox3.endHandle).height, 
	     x + ((Dimension) bbox3.endHandle).width + SyntaxElementDim.defDis,
	     y + ((Dimension) bbox3.endHandle).height );
    
    g.setColor(SyntaxColors.startBullet);
    g.fillArc(x - SyntaxElementDim.defDis, 
	      y + ((Dimension) bbox3.startHandle).height - SyntaxElementDim.defDis/4, 
	      SyntaxElementDim.defDis/2, 
	      SyntaxElementDim.defDis/2, 360, 360);
    g.fillArc(x + ((Dimension) bbox3.endHandle).width + 3*SyntaxElementDim.defDis/4, 
	      y + ((Dimension) bbox3.endHandle).height - SyntaxElementDim.defDis/4, 
	      SyntaxElementDim.defDis/2, 
	      SyntaxElementDim.defDis/2, 360, 360);
    g.setColor(Color.black);
    
    
    bbox3.xPos += x;
    bbox3.yPos += y;
   

    // Both alternatives are terminals, so nothing can be linked. An empty array is passed instead
    // of null.
    this.setLinkTable(new SyntaxElementDim[0]);
    
    return bbox3;

  }



  /**
   * Text form of the literal rule. Like the diagram, it has no link entries.
   */
  public SyntaxElementDim textdisplay_Literal
      (java.awt.Graphics g, Dimension scaleF) {
    
    SyntaxElementDim bbox = new SyntaxElementDim(0, 0);
  
    DisplayAsText dInput = 
	new DisplayAsText(scaleF.width + 10, scaleF.height + 30, g);


    dInput.drawMetaString("literal");
    dInput.startIndent();
    
    dInput.newLine();
    dInput.drawMetaString("::= ");
    
    dInput.xPosAsIndentPos();
    dInput.startIndent();
    
    dInput.xPosToIndent();
    
    dInput.drawMetaString("( ");
    dInput.drawTeAsText("NumericLiteral");
    dInput.newLine();
    dInput.drawMetaString("| ");
    dInput.drawTeAsText("StringLiteral");
    dInput.endIndent();
    dInput.drawMetaString(" )");

    dInput.newLine();
	
   this.setLinkTable(new SyntaxElementDim[0]);
   
	
	return new SyntaxElementDim(dInput.actualWidth, dInput.yPos);
  }

  /**
   * Draws nodetest with the same layout as paint_PrimaryExpr, using two nonterminal alternatives
   * that are both linked.
   */
  public SyntaxElementDim paint_NodeTest(java.awt.Graphics g, Dimension scaleF) {

    int x, y;
    
    x = scaleF.width;
    y = scaleF.height;

    SyntaxElementDim bbox = new SyntaxElementDim(0, 0);
  
    x += (SyntaxElementDim.defDis);
    y += 50;
 

    SyntaxElementDim bbox1 = bbox.dimOfNT(g, "nametest");
    SyntaxElementDim bbox2 = bbox.dimOfNT(g, "kindtest");

    SyntaxElementDim bbox3 = 
	bbox.dimOfAlts(new SyntaxElementDim[] {bbox1,bbox2});
       
    displaySE.drawAlts(g, x + bbox3.xPos, y + bbox3.yPos, 
		new SyntaxElementDim[] {bbox1,bbox2}, bbox3);
    displaySE.drawNT(g, "nametest", x + bbox1.xPos, y + bbox1.yPos);
    displaySE.drawNT(g, "kindtest", x + bbox2.xPos, y + bbox2.yPos);
    
  
    g.drawLine(x - SyntaxElementDim.defDis, 
	     y + ((Dimension) bbox3.startHandle).height, 
	     x, 
	     y + ((Dimension) bbox3.startHandle).height);
    g.drawLine(x + ((Dimension) bbox3.endHandle).width, 
	     y + ((Dimension) bbox3.endHandle).height, 
	     x + ((Dimension) bbox3.endHandle).width + SyntaxElementDim.defDis,
	     y + ((Dimension) bbox3.endHandle).height );
    
    g.setColor(SyntaxColors.startBullet);
    g.fillArc(x - SyntaxElementDim.defDis, 
	      y + ((Dimension) bbox3.startHandle).height - SyntaxElementDim.defDis/4, 
	      SyntaxElementDim.defDis/2, 
	      SyntaxElementDim.defDis/2, 360, 360);
    g.fillArc(x + ((Dimension) bbox3.endHandle).width + 3*SyntaxElementDim.defDis/4, 
	      y + ((Dimension) bbox3.endHandle).height - SyntaxElementDim.defDis/4, 
	      SyntaxElementDim.defDis/2, 
	      SyntaxElementDim.defDis/2, 360, 360);
    g.setColor(Color.black);
    
    
    bbox1.xPos += x;
    bbox1.yPos += y;
    bbox2.xPos += x;
    bbox2.yPos += y;
    bbox3.xPos += x;
    bbox3.yPos += y;

    this.setLinkTable(new SyntaxElementDim[] {bbox1, bbox2});
    
    return bbox3;

  }




  /**
   * Text form of nodetest. Its two link boxes are in the same order as in paint_NodeTest.
   */
  public SyntaxElementDim textdisplay_NodeTest
      (java.awt.Graphics g, Dimension scaleF) {
    
    SyntaxElementDim bbox = new SyntaxElementDim(0, 0);
  
    DisplayAsText dInput = 
	new DisplayAsText(scaleF.width + 10, scaleF.height + 30, g);


    dInput.drawMetaString("nodetest");
    dInput.startIndent();
    
    dInput.newLine();
    dInput.drawMetaString("::= ");
    
    dInput.xPosAsIndentPos();
    dInput.startIndent();
    
    dInput.xPosToIndent();
    
    dInput.drawMetaString("( ");

    SyntaxElementDim bbox1 = bbox.dimOfNTasText(g, "nametest");
    bbox1.xPos = dInput.xPos;
    bbox1.yPos = dInput.yPos - bbox1.height;
    dInput.drawNTasText("nametest");
    dInput.newLine();
    dInput.drawMetaString("| ");

    SyntaxElementDim bbox2 = bbox.dimOfNTasText(g, "kindtest");
    bbox2.xPos = dInput.xPos;
    bbox2.yPos = dInput.yPos - bbox2.height;
    dInput.drawNTasText("kindtest");
    dInput.endIndent();
    dInput.drawMetaString(" )");

    dInput.newLine();
	
   this.setLinkTable(new SyntaxElementDim[] {bbox1, bbox2});
   
	
	return new SyntaxElementDim(dInput.actualWidth, dInput.yPos);
  }


  /**
   * Draws nametest as a choice between two nonterminals, both linked.
   */
  public SyntaxElementDim paint_NameTest(java.awt.Graphics g, Dimension scaleF) {

    int x, y;
    
    x = scaleF.width;
    y = scaleF.height;

    SyntaxElementDim bbox = new SyntaxElementDim(0, 0);
  
    x += (SyntaxElementDim.defDis);
    y += 50;
 

    SyntaxElementDim bbox1 = bbox.dimOfNT(g, "qname");
    SyntaxElementDim bbox2 = bbox.dimOfNT(g, "wildcard");

    SyntaxElementDim bbox3 = 
	bbox.dimOfAlts(new SyntaxElementDim[] {bbox1,bbox2});
       
    displaySE.drawAlts(g, x + bbox3.xPos, y + bbox3.yPos, 
		new SyntaxElementDim[] {bbox1,bbox2}, bbox3);
    displaySE.drawNT(g, "qname", x + bbox1.xPos, y + bbox1.yPos);
    displaySE.drawNT(g, "wildcard", x + bbox2.xPos, y + bbox2.yPos);
    
  
    g.drawLine(x - SyntaxElementDim.defDis, 
	     y + ((Dimension) bbox3.startHandle).height, 
	     x, 
	     y + ((Dimension) bbox3.startHandle).height);
    g.drawLine(x + ((Dimension) bbox3.endHandle).width, 
	     y + ((Dimension) bbox3.endHandle).height, 
	     x + ((Dimension) bbox3.endHandle).width + SyntaxElementDim.defDis,
	     y + ((Dimension) bbox3.endHandle).height );
    
    g.setColor(SyntaxColors.startBullet);
    g.fillArc(x - SyntaxElementDim.defDis, 
	      y + ((Dimension) bbox3.startHandle).height - SyntaxElementDim.defDis/4, 
	      SyntaxElementDim.defDis/2, 
	      SyntaxElementDim.defDis/2, 360, 360);
    g.fillArc(x + ((Dimension) bbox3.endHandle).width + 3*SyntaxElementDim.defDis/4, 
	      y + ((Dimension) bbox3.endHandle).height - SyntaxElementDim.defDis/4, 
	      SyntaxElementDim.defDis/2, 
	      SyntaxElementDim.defDis/2, 360, 360);
    g.setColor(Color.black);
    
    
    bbox1.xPos += x;
    bbox1.yPos += y;
    bbox2.xPos += x;
    bbox2.yPos += y;
    bbox3.xPos += x;
    bbox3.yPos += y;

    this.setLinkTable(new SyntaxElementDim[] {bbox1, bbox2});
    
    return bbox3;

  }


  /**
   * Text form of nametest. Its link boxes are in the same order as in paint_NameTest.
   */
  public SyntaxElementDim textdisplay_NameTest
      (java.awt.Graphics g, Dimension scaleF) {
    
    SyntaxElementDim bbox = new SyntaxElementDim(0, 0);
  
    DisplayAsText dInput = 
	new DisplayAsText(scaleF.width + 10, scaleF.height + 30, g);


    dInput.drawMetaString("nametest");
    dInput.startIndent();
    
    dInput.newLine();
    dInput.drawMetaString("::= ");
    
    dInput.xPosAsIndentPos();
    dInput.startIndent();
    
    dInput.xPosToIndent();
    
    dInput.drawMetaString("( ");

    SyntaxElementDim bbox1 = bbox.dimOfNTasText(g, "qname");
    bbox1.xPos = dInput.xPos;
    bbox1.yPos = dInput.yPos - bbox1.height;
    dInput.drawNTasText("qname");
    dInput.newLine();
    dInput.drawMetaString("| ");

    SyntaxElementDim bbox2 = bbox.dimOfNTasText(g, "wildcard");
    bbox2.xPos = dInput.xPos;
    bbox2.yPos = dInput.yPos - bbox2.height;
    dInput.drawNTasText("wildcard");
    dInput.endIndent();
    dInput.drawMetaString(" )");

    dInput.newLine();
	
   this.setLinkTable(new SyntaxElementDim[] {bbox1, bbox2});
   
	
	return new SyntaxElementDim(dInput.actualWidth, dInput.yPos);
  }

  /**
   * Draws kindtest with four nonterminal alternatives, all linked in drawing order.
   */
  public SyntaxElementDim paint_KindTest(java.awt.Graphics g, Dimension scaleF) {

    int x, y;
    
    x = scaleF.width;
    y = scaleF.height;

    SyntaxElementDim bbox = new SyntaxElementDim(0, 0);
  
    x += (SyntaxElementDim.defDis);
    y += 50;
 

    SyntaxElementDim bbox1 = bbox.dimOfNT(g, "pitest");
    SyntaxElementDim bbox2 = bbox.dimOfNT(g, "commenttest");
    SyntaxElementDim bbox3 = bbox.dimOfNT(g, "texttest");
    SyntaxElementDim bbox4 = bbox.dimOfNT(g, "anykindtest");
    
    SyntaxElementDim bbox5 = 
	bbox.dimOfAlts(new SyntaxElementDim[] {bbox1, bbox2, bbox3, bbox4});
       
    displaySE.drawAlts(g, x + bbox5.xPos, y + bbox5.yPos, 
		new SyntaxElementDim[] {bbox1, bbox2, bbox3, bbox4}, bbox5);
    displaySE.drawNT(g, "pitest", x + bbox1.xPos, y + bbox1.yPos);
    displaySE.drawNT(g, "commenttest", x + bbox2.xPos, y + bbox2.yPos);
    displaySE.drawNT(g, "texttest", x + bbox3.xPos, y + bbox3.yPos);
    displaySE.drawNT(g, "anykindtest", x + bbox4.xPos, y + bbox4.yPos);
    
  
    g.drawLine(x - SyntaxElementDim.defDis, 
	     y + ((Dimension) bbox5.startHandle).height, 
	     x, 
	     y + ((Dimension) bbox5.startHandle).height);
    g.drawLine(x + ((Dimension) bbox5.endHandle).width, 
	     y + ((Dimension) bbox5.endHandle).height, 
	     x + ((Dimension) bbox5.endHandle).width + SyntaxElementDim.defDis,
	     y + ((Dimension) bbox5.endHandle).height );
    
    g.setColor(SyntaxColors.startBullet);
    g.fillArc(x - SyntaxElementDim.defDis, 
	      y + ((Dimension) bbox5.startHandle).height - SyntaxElementDim.defDis/4, 
	      SyntaxElementDim.defDis/2, 
	      SyntaxElementDim.defDis/2, 360, 360);
    g.fillArc(x + ((Dimension) bbox5.endHandle).width + 3*SyntaxElementDim.defDis/4, 
	      y + ((Dimension) bbox5.endHandle).height - SyntaxElementDim.defDis/4, 
	      SyntaxElementDim.defDis/2, 
	      SyntaxElementDim.defDis/2, 360, 360);
    g.setColor(Color.black);
    
    
    bbox1.xPos += x;
    bbox1.yPos += y;
    bbox2.xPos += x;
    bbox2.yPos += y;
    bbox3.xPos += x;
    bbox3.yPos += y;
    bbox4.xPos += x;
    bbox4.yPos += y;
    bbox5.xPos += x;
    bbox5.yPos += y;

    this.setLinkTable(new SyntaxElementDim[] {bbox1, bbox2, bbox3, bbox4});
    
    return bbox5;

  }

}
