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
 * Draws the XQuery path rules two ways: paint_* as railroad diagrams and textdisplay_* as indented
 * grammar text. Each method registers the positions of its nonterminal boxes through setLinkTable
 * and returns the drawn extent.
 */
public class XQuerySyntax extends SyntaxViewer  {
	private DisplaySyntaxElement displaySE = new DisplaySyntaxElement();

    /**
     * Despite its type, s is the top-left offset of the drawing, not a size. Sizes are built
     * bottom-up, then child positions are shifted into one frame, then everything is drawn, and
     * last the nonterminal positions are made absolute.
     */
    public SyntaxElementDim paint_Path(Graphics g, Dimension s) {

      // the left upper corner
      int x0 = s.width; int y0 = s.height;
      SyntaxElementDim seDim;
      SyntaxElementDim de = new SyntaxElementDim(0,0);

      // initial white space
      x0 += SyntaxElementDim.defDis;
      // Leaves a 50-pixel top margin. x0 was already moved right by defDis so that the entry line
      // and bullet fit left of the diagram.
      y0 += 50;

      // draw the syntax diagram
      // path ::= step { predicate }* { (/|//) step { predicate }* }*
      SyntaxElementDim name = de.dimOfNT(g,"step");
      SyntaxElementDim name7 = de.dimOfNT(g,"predicate");
      SyntaxElementDim opt2 = de.dimOfZeroRep(name7);
      SyntaxElementDim seq4 = de.dimOfSeq(name,opt2);

      // A child's xPos/yPos is relative to its direct parent. Each parent's offset must be added
      // to every element below it exactly once, and only after that parent has been placed in its
      // own parent. Skipping an element, or adding twice, draws it shifted.
      name7.xPos+=opt2.xPos;name7.yPos+=opt2.yPos;
      SyntaxElementDim term5 = de.dimOfTe(g,"/");
      SyntaxElementDim term6 = de.dimOfTe(g,"//");
      SyntaxElementDim alt3 = de.dimOfAlts(new SyntaxElementDim[] {term5,term6});
      SyntaxElementDim name9 = de.dimOfNT(g,"step");
      SyntaxElementDim seq12 = de.dimOfSeq(alt3,name9);

      term5.xPos+=alt3.xPos;term5.yPos+=alt3.yPos;
      term6.xPos+=alt3.xPos;term6.yPos+=alt3.yPos;

      SyntaxElementDim name11 = de.dimOfNT(g,"predicate");
      SyntaxElementDim opt10 = de.dimOfZeroRep(name11);
      SyntaxElementDim seq8 = de.dimOfSeq(seq12,opt10);

      alt3.xPos+=seq12.xPos;alt3.yPos+=seq12.yPos;
      term5.xPos+=seq12.xPos;term5.yPos+=seq12.yPos;
      term6.xPos+=seq12.xPos;term6.yPos+=seq12.yPos;
      name9.xPos+=seq12.xPos;name9.yPos+=seq12.yPos;

      name11.xPos+=opt10.xPos;name11.yPos+=opt10.yPos;
      // seq8 only gets its place inside opt1 here. That is why seq8's offset is added to its
      // descendants right after this call, not before.
      SyntaxElementDim opt1 = de.dimOfZeroRep(seq8);
      seq12.xPos+=seq8.xPos;seq12.yPos+=seq8.yPos;
      alt3.xPos+=seq8.xPos;alt3.yPos+=seq8.yPos;
      term5.xPos+=seq8.xPos;term5.yPos+=seq8.yPos;
      term6.xPos+=seq8.xPos;term6.yPos+=seq8.yPos;
      name9.xPos+=seq8.xPos;name9.yPos+=seq8.yPos;
      opt10.xPos+=seq8.xPos;opt10.yPos+=seq8.yPos;
      name11.xPos+=seq8.xPos;name11.yPos+=seq8.yPos;

      seDim = de.dimOfSeq(seq4,opt1);
      name.xPos+=seq4.xPos;name.yPos+=seq4.yPos;
      opt2.xPos+=seq4.xPos;opt2.yPos+=seq4.yPos;
      name7.xPos+=seq4.xPos;name7.yPos+=seq4.yPos;
      // opt1's offset must reach every element under it, including the ones that already took
      // seq8's offset above.
      seq8.xPos+=opt1.xPos;seq8.yPos+=opt1.yPos;
      seq12.xPos+=opt1.xPos;seq12.yPos+=opt1.yPos;
      alt3.xPos+=opt1.xPos;alt3.yPos+=opt1.yPos;
      term5.xPos+=opt1.xPos;term5.yPos+=opt1.yPos;
      term6.xPos+=opt1.xPos;term6.yPos+=opt1.yPos;
      name9.xPos+=opt1.xPos;name9.yPos+=opt1.yPos;
      opt10.xPos+=opt1.xPos;opt10.yPos+=opt1.yPos;
      name11.xPos+=opt1.xPos;name11.yPos+=opt1.yPos;

      // Positions are still relative to the diagram frame here, so each draw adds x0/y0. This has
      // to come before the x0/y0 additions further down, or the origin would be counted twice.
      displaySE.drawSeq(g,x0+seDim.xPos,y0+seDim.yPos,seq4,opt1);
      displaySE.drawSeq(g,x0+seq4.xPos,y0+seq4.yPos,name,opt2);
      displaySE.drawNT(g,"step",x0+name.xPos,y0+name.yPos);
      displaySE.drawZeroRep(g,x0+opt2.xPos,y0+opt2.yPos,name7);
      displaySE.drawNT(g,"predicate",x0+name7.xPos,y0+name7.yPos);
      displaySE.drawZeroRep(g,x0+opt1.xPos,y0+opt1.yPos,seq8);
      displaySE.drawSeq(g,x0+seq8.xPos,y0+seq8.yPos,seq12,opt10);
      displaySE.drawSeq(g,x0+seq12.xPos,y0+seq12.yPos,alt3,name9);
      displaySE.drawAlts(g,x0+alt3.xPos,y0+alt3.yPos,new SyntaxElementDim[] {term5,term6},alt3);
      displaySE.drawTe(g,"/",x0+term5.xPos,y0+term5.yPos);
      displaySE.drawTe(g,"//",x0+term6.xPos,y0+term6.yPos);
      displaySE.drawNT(g,"step",x0+name9.xPos,y0+name9.yPos);
      displaySE.drawZeroRep(g,x0+opt10.xPos,y0+opt10.yPos,name11);
      displaySE.drawNT(g,"predicate",x0+name11.xPos,y0+name11.yPos);
        
        
// draw link in syntax diagram //
      g.drawLine(x0-SyntaxElementDim.defDis,y0+((Dimension) seDim.startHandle).height,x0,y0+((Dimension) seDim.startHandle).height);
      // Entry and exit lines are each defDis long, drawn at the start and end handle heights.
      g.drawLine(x0+((Dimension) seDim.endHandle).width,y0+((Dimension) seDim.endHandle).height,x0+((Dimension) seDim.endHandle).width+SyntaxElementDim.defDis,y0+((Dimension) seDim.endHandle).height);
      // Both bullets are filled circles of diameter defDis/2, centred on the line height (y from
      // handle-defDis/4 to handle+defDis/4). With defDis 20, for example, the start bullet covers
      // x0-20 to x0-10.
      g.setColor(SyntaxColors.startBullet);
      g.fillArc(x0-SyntaxElementDim.defDis, y0+((Dimension) seDim.startHandle).height-SyntaxElementDim.defDis/4, SyntaxElementDim.defDis/2, SyntaxElementDim.defDis/2, 360, 360);
      // The end bullet starts 3*defDis/4 past the end handle, so it ends defDis/4 beyond the exit
      // line.
      g.fillArc(x0+((Dimension) seDim.endHandle).width+3*SyntaxElementDim.defDis/4, y0+((Dimension) seDim.endHandle).height-SyntaxElementDim.defDis/4, SyntaxElementDim.defDis/2, SyntaxElementDim.defDis/2, 360, 360);
      // Resets the colour so later drawing on g is not done in the bullet colour.
      g.setColor(Color.black);
// end: draw link in syntax diagram //
      
      name.xPos+=x0; name.yPos+=y0;
      name7.xPos+=x0; name7.yPos+=y0;
      name9.xPos+=x0; name9.yPos+=y0;
      name11.xPos+=x0; name11.yPos+=y0;
      // seDim is returned in absolute coordinates, like the link entries.
      seDim.xPos+=x0; seDim.yPos+=y0;
      // Only nonterminal boxes are registered; terminals and composite shapes are left out.
      setLinkTable(new SyntaxElementDim[] {
    		  name, name7, name9, name11
      });

      return seDim; 
    }

    
    
    
    public SyntaxElementDim textdisplay_Path(Graphics g, Dimension s) {
      SyntaxElementDim de = new SyntaxElementDim(0,0);
      // Text starts 10 pixels right of and 30 below the given offset.
      DisplayAsText td = new DisplayAsText(s.width+10,s.height+30,g);

      td.drawMetaString("path"); 
      		td.startIndent();
      td.newLine();
      td.drawMetaString("::= "); 
      td.xPosAsIndentPos();
      // The box is measured and placed from td.xPos before the name is drawn, so the link
      // rectangle starts where the text starts. Its top is the text line's y minus the box height.
      SyntaxElementDim name = de.dimOfNTasText(g,"step");
      name.xPos = td.xPos; name.yPos = td.yPos-name.height;
      td.drawNTasText("step"); 
      td.drawSeqAsText();  
      		td.startIndent();
      td.xPosToIndent();
      td.drawMetaString("{ "); 
      SyntaxElementDim name7 = de.dimOfNTasText(g,"predicate");
      name7.xPos = td.xPos; name7.yPos = td.yPos-name7.height;

      td.drawNTasText("predicate"); 
      	td.endIndent();
      td.drawMetaString(" }*"); 

      td.drawSeqAsText();
        td.startIndent();
        td.xPosToIndent();
        td.drawMetaString("{ ");
          td.startIndent();
          td.xPosToIndent();
          td.drawMetaString("( ");
          td.drawTeAsText("/");
          td.newLine();
          td.drawMetaString("| ");
          td.drawTeAsText("//");
          td.endIndent();
        td.drawMetaString(" )");
        td.newLine();
        
      td.drawSeqAsText();  
      SyntaxElementDim name9 = de.dimOfNTasText(g,"step");
      name9.xPos = td.xPos; name9.yPos = td.yPos-name9.height;

      td.drawNTasText("step"); 
      td.drawSeqAsText();  


        
        
      		td.startIndent();
      td.xPosToIndent();
      td.drawMetaString("{ "); 
      SyntaxElementDim name11 = de.dimOfNTasText(g,"predicate");
      name11.xPos = td.xPos; name11.yPos = td.yPos-name11.height;

      td.drawNTasText("predicate"); 
      	td.endIndent();
      td.drawMetaString(" }*");
      
        td.endIndent();
      td.drawMetaString(" }*"); 
      
      setLinkTable(new SyntaxElementDim[] {name, name7, name9, name11});
      // The returned extent is the widest line reached and the final vertical text position.
      return new SyntaxElementDim(td.actualWidth,td.yPos);
    }
    public SyntaxElementDim paint_Step(Graphics g, Dimension s) {

      // the left upper corner
      int x0 = s.width; int y0 = s.height;
      SyntaxElementDim seDim;
      SyntaxElementDim de = new SyntaxElementDim(0,0);

      // initial white space
      x0 += SyntaxElementDim.defDis;
      y0 += 50;

      // draw the syntax diagram
      // step ::= basicstep [->nametest]?
      SyntaxElementDim name = de.dimOfNT(g,"basicstep");
      SyntaxElementDim term2 = de.dimOfTe(g,"->");
      SyntaxElementDim name3 = de.dimOfNT(g,"nametest");
      SyntaxElementDim seq4 = de.dimOfSeq(term2,name3);
      SyntaxElementDim opt1 = de.dimOfOpt(seq4);
      // Same folding as in paint_Path: seq4's children take seq4's offset, then everything under
      // opt1 takes opt1's.
      term2.xPos+=seq4.xPos;term2.yPos+=seq4.yPos;
      name3.xPos+=seq4.xPos;name3.yPos+=seq4.yPos;
      seDim = de.dimOfSeq(name,opt1);
      seq4.xPos+=opt1.xPos;seq4.yPos+=opt1.yPos;
      term2.xPos+=opt1.xPos;term2.yPos+=opt1.yPos;
      name3.xPos+=opt1.xPos;name3.yPos+=opt1.yPos;
      // Drawing uses the folded relative positions plus the origin. name and name3 become absolute
      // only after the drawing.
      displaySE.drawSeq(g,x0+seDim.xPos,y0+seDim.yPos,name,opt1);
      displaySE.drawNT(g,"basicstep",x0+name.xPos,y0+name.yPos);
      displaySE.drawOpt(g,x0+opt1.xPos,y0+opt1.yPos,seq4);
      displaySE.drawSeq(g,x0+seq4.xPos,y0+seq4.yPos,term2,name3);
      displaySE.drawTe(g,"->",x0+term2.xPos,y0+term2.yPos);
      displaySE.drawNT(g,"nametest",x0+name3.xPos,y0+name3.yPos);
        
// draw link in syntax diagram //
      g.drawLine(x0-SyntaxElementDim.defDis,y0+((Dimension) seDim.startHandle).height,x0,y0+((Dimension) seDim.startHandle).height);
      g.drawLine(x0+((Dimension) seDim.endHandle).width,y0+((Dimension) seDim.endHandle).height,x0+((Dimension) seDim.endHandle).width+SyntaxElementDim.defDis,y0+((Dimension) seDim.endHandle).height);
      g.setColor(SyntaxColors.startBullet);
      g.fillArc(x0-SyntaxElementDim.defDis, y0+((Dimension) seDim.startHandle).height-SyntaxElementDim.defDis/4, SyntaxElementDim.defDis/2, SyntaxElementDim.defDis/2, 360, 360);
      g.fillArc(x0+((Dimension) seDim.endHandle).width+3*SyntaxElementDim.defDis/4, y0+((Dimension) seDim.endHandle).height-SyntaxElementDim.defDis/4, SyntaxElementDim.defDis/2, SyntaxElementDim.defDis/2, 360, 360);
      g.setColor(Color.black);
// end: draw link in syntax diagram //

      name.xPos+=x0; name.yPos+=y0;
      name3.xPos+=x0; name3.yPos+=y0;
      seDim.xPos+=x0; seDim.yPos+=y0;
      setLinkTable(new SyntaxElementDim[] {
    		  name, name3
      });
      return seDim;
    }

    
    public SyntaxElementDim textdisplay_Step(Graphics g, Dimension s) {
      SyntaxElementDim de = new SyntaxElementDim(0,0);
      DisplayAsText td = new DisplayAsText(s.width+10,s.height+30,g);

      td.drawMetaString("step"); 
      		td.startIndent();
      td.newLine();
      td.drawMetaString("::= "); 
      td.xPosAsIndentPos();
      SyntaxElementDim name = de.dimOfNTasText(g,"basicstep");
      name.xPos = td.xPos; name.yPos = td.yPos-name.height;
      td.drawNTasText("basicstep"); 
      td.drawSeqAsText();  
      			// The optional part is bracketed with "[ ... ]", matching the ? in the rule.
      			td.startIndent();
      			td.xPosToIndent();
      			td.drawMetaString("[ ");
      td.drawTeAsText("->"); 
      td.drawSeqAsText();  

      SyntaxElementDim name3 = de.dimOfNTasText(g,"nametest");
      name3.xPos = td.xPos; name3.yPos = td.yPos-name3.height;

      td.drawNTasText("nametest");
      					td.endIndent();
      td.drawMetaString(" ]");
        
      setLinkTable(new SyntaxElementDim[] {name, name3});
      return new SyntaxElementDim(td.actualWidth,td.yPos);
    }
    public SyntaxElementDim paint_BasicStep(Graphics g, Dimension s) {

      // the left upper corner
      int x0 = s.width; int y0 = s.height;
      SyntaxElementDim seDim;
      SyntaxElementDim de = new SyntaxElementDim(0,0);

      // initial white space
      x0 += SyntaxElementDim.defDis;
      y0 += 50;

      // draw the syntax diagram
      // basicstep ::= nametest |
      // (nodetype "(" ")") | "@" nametest | ".."
      SyntaxElementDim name = de.dimOfNT(g,"nametest");
      SyntaxElementDim name4 = de.dimOfNT(g,"nodetype");
      SyntaxElementDim term3 = de.dimOfTe(g,"(");
      SyntaxElementDim seq2 = de.dimOfSeq(name4,term3);
      SyntaxElementDim term5 = de.dimOfTe(g,")");
      SyntaxElementDim seq1 = de.dimOfSeq(seq2,term5);
      name4.xPos+=seq2.xPos;name4.yPos+=seq2.yPos;
      term3.xPos+=seq2.xPos;term3.yPos+=seq2.yPos;
      SyntaxElementDim term7 = de.dimOfTe(g,"@");
      SyntaxElementDim name8 = de.dimOfNT(g,"nametest");
      SyntaxElementDim seq6 = de.dimOfSeq(term7,name8);
      SyntaxElementDim term9 = de.dimOfTe(g,"..");
      // The four alternatives are stacked by dimOfAlts. Only the nested elements of seq1 and seq6
      // need their parent's offset folded in afterwards; name and term9 are placed directly.
      seDim = de.dimOfAlts(new SyntaxElementDim[] {name,seq1,seq6,term9});
      // seq2 is nested in seq1, so name4 and term3 take both seq2's and seq1's offsets.
      seq2.xPos+=seq1.xPos;seq2.yPos+=seq1.yPos;
      name4.xPos+=seq1.xPos;name4.yPos+=seq1.yPos;
      term3.xPos+=seq1.xPos;term3.yPos+=seq1.yPos;
      term5.xPos+=seq1.xPos;term5.yPos+=seq1.yPos;
      term7.xPos+=seq6.xPos;term7.yPos+=seq6.yPos;
      name8.xPos+=seq6.xPos;name8.yPos+=seq6.yPos;
      // The same array order as in dimOfAlts is passed, so each alternative is drawn in the slot
      // measured for it.
      displaySE.drawAlts(g,x0+seDim.xPos,y0+seDim.yPos,new SyntaxElementDim[] {name,seq1,seq6,term9},seDim);
      displaySE.drawNT(g,"nametest",x0+name.xPos,y0+name.yPos);
      displaySE.drawSeq(g,x0+seq1.xPos,y0+seq1.yPos,seq2,term5);
      displaySE.drawSeq(g,x0+seq2.xPos,y0+seq2.yPos,name4,term3);
      displaySE.drawNT(g,"nodetype",x0+name4.xPos,y0+name4.yPos);
      displaySE.drawTe(g,"(",x0+term3.xPos,y0+term3.yPos);
      displaySE.drawTe(g,")",x0+term5.xPos,y0+term5.yPos);
      displaySE.drawSeq(g,x0+seq6.xPos,y0+seq6.yPos,term7,name8);
      displaySE.drawTe(g,"@",x0+term7.xPos,y0+term7.yPos);
      displaySE.drawNT(g,"nametest",x0+name8.xPos,y0+name8.yPos);
      displaySE.drawTe(g,"..",x0+term9.xPos,y0+term9.yPos);
        
// draw link in syntax diagram //
      g.drawLine(x0-SyntaxElementDim.defDis,y0+((Dimension) seDim.startHandle).height,x0,y0+((Dimension) seDim.startHandle).height);
      g.drawLine(x0+((Dimension) seDim.endHandle).width,y0+((Dimension) seDim.endHandle).height,x0+((Dimension) seDim.endHandle).width+SyntaxElementDim.defDis,y0+((Dimension) seDim.endHandle).height);
      g.setColor(SyntaxColors.startBullet);
      g.fillArc(x0-SyntaxElementDim.defDis, y0+((Dimension) seDim.startHandle).height-SyntaxElementDim.defDis/4, SyntaxElementDim.defDis/2, SyntaxElementDim.defDis/2, 360, 360);
      g.fillArc(x0+((Dimension) seDim.endHandle).width+3*SyntaxElementDim.defDis/4, y0+((Dimension) seDim.endHandle).height-SyntaxElementDim.defDis/4, SyntaxElementDim.defDis/2, SyntaxElementDim.defDis/2, 360, 360);
      g.setColor(Color.black);
// end: draw link in syntax diagram //
      
      name.xPos+=x0; name.yPos+=y0;
      name4.xPos+=x0; name4.yPos+=y0;
      name8.xPos+=x0; name8.yPos+=y0;
      seDim.xPos+=x0; seDim.yPos+=y0;
      setLinkTable(new SyntaxElementDim[] {
    		  name, name4, name8
      });
      return seDim;
    }
    
    
    
    
    public SyntaxElementDim textdisplay_BasicStep(Graphics g, Dimension s) {
      SyntaxElementDim de = new SyntaxElementDim(0,0);
      DisplayAsText td = new DisplayAsText(s.width+10,s.height+30,g);

        td.drawMetaString("basicstep");
            td.startIndent();
        td.newLine();
      td.drawMetaString("::= ");
      td.xPosAsIndentPos();
            // Alternatives are written one per line, each after "| ", inside a parenthesised
            // group.
            td.startIndent();
            td.xPosToIndent();
              td.drawMetaString("( ");

            SyntaxElementDim name = de.dimOfNTasText(g,"nametest");
            name.xPos = td.xPos; name.yPos = td.yPos-name.height;
            
            td.drawNTasText("nametest");
            td.newLine();
              td.drawMetaString("| ");

            SyntaxElementDim name4 = de.dimOfNTasText(g,"nodetype");
            name4.xPos = td.xPos; name4.yPos = td.yPos-name4.height;

            td.drawNTasText("nodetype");
            td.drawSeqAsText();
            td.drawTeAsText("(");
            td.drawSeqAsText();
              td.drawTeAsText(")");
            td.newLine();
              td.drawMetaString("| ");
            td.drawTeAsText("@");
            td.drawSeqAsText();

            SyntaxElementDim name8 = de.dimOfNTasText(g,"nametest");
            name8.xPos = td.xPos; name8.yPos = td.yPos-name8.height;

            td.drawNTasText("nametest");
          td.newLine();
            td.drawMetaString("| ");
            td.drawTeAsText("..");

            td.endIndent();
        td.drawMetaString(" )");
                td.newLine();
            
      setLinkTable(new SyntaxElementDim[] {name, name4, name8});
      return new SyntaxElementDim(td.actualWidth,td.yPos);
    }
    
}
