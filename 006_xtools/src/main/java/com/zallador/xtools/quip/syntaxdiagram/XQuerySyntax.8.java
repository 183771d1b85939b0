package com.zallador.xtools.quip.syntaxdiagram;

import com.zallador.xtools.common.syntaxdiagram.DisplayAsText;
import com.zallador.xtools.common.syntaxdiagram.DisplaySyntaxElement;
import com.zallador.xtools.common.syntaxdiagram.SyntaxColors;
import com.zallador.xtools.common.syntaxdiagram.SyntaxElementDim;
import com.zallador.xtools.common.syntaxdiagram.SyntaxViewer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/*
 * Draws syntax diagrams for XQuery constructs, both graphically and as plain text.
 */
public class XQuerySyntax extends SyntaxViewer {

  /**
   * One drawing helper serves every paint_ method, and every position handed to it below is
   * absolute: helperXStart and ySyntax are added at each call.
   */
  private DisplaySyntaxElement  displaySE = new DisplaySyntaxElement();

  /**
   * Draw the SyntaxDiagram for ElementConstructor
   *
   * @param g             graphic object
   * @param drawingWH     width and height of drawing area for this syntax diagram
   * @return              dimension for position of this syntax diagram in the
   *                      drawing area
   */
  public SyntaxElementDim paint_ElementConstructor(
      Graphics g, Dimension drawingWH)
  {
    // The ElementConstructor syntax diagram starts with the following xy-position
    int xSyntax = drawingWH.width;
    int ySyntax = drawingWH.height;

    // Money box of this diagram 
    SyntaxElementDim moneyBox = new SyntaxElementDim(0, 0);

    // The following position leaves room for the start bullet
    int helperXStart = drawingWH.width + SyntaxElementDim.defDis;
    // The diagram is drawn 50 below the given height; all draw calls and the link table use this
    // shifted ySyntax.
    ySyntax += 50;

    // Followig syntax dimension for the parts of this syntax diagram
    // The 1. part of this syntax diagram is sequence starttag  [ exprlist ]  endtag
    SyntaxElementDim sedim1ST = moneyBox.dimOfNT(g, "starttag");

    SyntaxElementDim sedim1EL = moneyBox.dimOfNT(g, "exprlist");
    SyntaxElementDim sedim1 = moneyBox.dimOfOpt(sedim1EL);

    SyntaxElementDim sedim1SQ = moneyBox.dimOfSeq(sedim1ST, sedim1);
      // The combining calls leave each member's position relative to the composite just built.
      // exprlist was relative to its option, so adding the option's offset makes it relative to
      // sedim1SQ. Every later wrap repeats this for every nested element. A new nesting level
      // needs these two lines for each descendant, or that element is drawn at its inner offset.
      sedim1EL.xPos += sedim1.xPos;
      sedim1EL.yPos += sedim1.yPos;

    SyntaxElementDim sedim1EN = moneyBox.dimOfNT(g, "endtag");
    SyntaxElementDim sedim1All = moneyBox.dimOfSeq(sedim1SQ, sedim1EN);
      // starttag, the option and exprlist move by sedim1SQ's offset into sedim1All's frame.
      // sedim1EN is a direct member and needs no shift.
      sedim1ST.xPos += sedim1SQ.xPos;
      sedim1ST.yPos += sedim1SQ.yPos;
      sedim1.xPos += sedim1SQ.xPos;
      sedim1.yPos += sedim1SQ.yPos;
      sedim1EL.xPos += sedim1SQ.xPos;
      sedim1EL.yPos += sedim1SQ.yPos;

    // The 2. part of this syntax diagram is sequence "<" tagname [ attributelist ] "/>"
    SyntaxElementDim sedim2T1 = moneyBox.dimOfTe(g, "<");
    SyntaxElementDim sedim2TN = moneyBox.dimOfNT(g, "tagname");
    SyntaxElementDim sedim2TS = moneyBox.dimOfSeq(sedim2T1, sedim2TN);

    SyntaxElementDim sedim2AL = moneyBox.dimOfNT(g, "attributelist");
    SyntaxElementDim sedim2AT = moneyBox.dimOfOpt(sedim2AL);
    SyntaxElementDim sedim2ALL = moneyBox.dimOfSeq(sedim2TS, sedim2AT);
      // tagname and "<" move by sedim2TS's offset and attributelist by its option's offset, so all
      // four are relative to sedim2ALL.
      sedim2T1.xPos += sedim2TS.xPos;
      sedim2T1.yPos += sedim2TS.yPos;
      sedim2TN.xPos += sedim2TS.xPos;
      sedim2TN.yPos += sedim2TS.yPos;
      sedim2AL.xPos += sedim2AT.xPos;
      sedim2AL.yPos += sedim2AT.yPos;

    SyntaxElementDim sedim2T2 = moneyBox.dimOfTe(g, "/>");
    SyntaxElementDim sedim2All = moneyBox.dimOfSeq(sedim2ALL, sedim2T2);
      // Everything nested in sedim2ALL moves by its offset inside sedim2All.
      sedim2TS.xPos += sedim2ALL.xPos;
      sedim2TS.yPos += sedim2ALL.yPos;
      sedim2T1.xPos += sedim2ALL.xPos;
      sedim2T1.yPos += sedim2ALL.yPos;
      sedim2TN.xPos += sedim2ALL.xPos;
      sedim2TN.yPos += sedim2ALL.yPos;
      sedim2AT.xPos += sedim2ALL.xPos;
      sedim2AT.yPos += sedim2ALL.yPos;
      sedim2AL.xPos += sedim2ALL.xPos;
      sedim2AL.yPos += sedim2ALL.yPos;

    // sedim: whole syntax diagram; combine alternatively sequences 1 to 2
    SyntaxElementDim sedim = 
      moneyBox.dimOfAlts(new SyntaxElementDim[] { sedim1All, sedim2All });
      // Each element gets its alternative's offset, so from here every position is relative to the
      // whole diagram sedim. sedim1All and sedim2All are direct members and keep their own
      // positions.
      sedim1SQ.xPos += sedim1All.xPos;
      sedim1SQ.yPos += sedim1All.yPos;
      sedim1ST.xPos += sedim1All.xPos;
      sedim1ST.yPos += sedim1All.yPos;
      sedim1.xPos += sedim1All.xPos;
      sedim1.yPos += sedim1All.yPos;
      sedim1EL.xPos += sedim1All.xPos;
      sedim1EL.yPos += sedim1All.yPos;
      sedim1EN.xPos += sedim1All.xPos;
      sedim1EN.yPos += sedim1All.yPos;
      sedim2ALL.xPos += sedim2All.xPos;
      sedim2ALL.yPos += sedim2All.yPos;
      sedim2TS.xPos += sedim2All.xPos;
      sedim2TS.yPos += sedim2All.yPos;
      sedim2T1.xPos += sedim2All.xPos;
      sedim2T1.yPos += sedim2All.yPos;
      sedim2TN.xPos += sedim2All.xPos;
      sedim2TN.yPos += sedim2All.yPos;
      sedim2AT.xPos += sedim2All.xPos;
      sedim2AT.yPos += sedim2All.yPos;
      sedim2AL.xPos += sedim2All.xPos;
      sedim2AL.yPos += sedim2All.yPos;
      sedim2T2.xPos += sedim2All.xPos;
      sedim2T2.yPos += sedim2All.yPos;

    // Graphical output for:  (1) the alternatives,
    //                        (2) the sequences and options, and
    //                        (3) terminals/non terminals
    displaySE.drawAlts(g, helperXStart + sedim.xPos, ySyntax + sedim.yPos,
                new SyntaxElementDim[] { sedim1All, sedim2All }, sedim);

    // Draw calls take diagram-relative positions plus helperXStart and ySyntax. The link-table
    // shift to absolute positions must stay after the last draw call, or the origin is added
    // twice.
    displaySE.drawSeq(g, helperXStart + sedim1All.xPos, ySyntax + sedim1All.yPos,
                sedim1SQ, sedim1EN);
    displaySE.drawSeq(g, helperXStart + sedim1SQ.xPos, ySyntax + sedim1SQ.yPos,
                sedim1ST, sedim1);

    displaySE.drawNT(g, "starttag", helperXStart + sedim1ST.xPos, ySyntax + sedim1ST.yPos);

    displaySE.drawOpt(g, helperXStart + sedim1.xPos, ySyntax + sedim1.yPos, sedim1EL);
    displaySE.drawNT(g, "exprlist", helperXStart + sedim1EL.xPos, ySyntax + sedim1EL.yPos);

    displaySE.drawNT(g, "endtag", helperXStart + sedim1EN.xPos, ySyntax + sedim1EN.yPos);

    displaySE.drawSeq(g, helperXStart + sedim2All.xPos, ySyntax + sedim2All.yPos,
                sedim2ALL, sedim2T2);
    displaySE.drawSeq(g, helperXStart + sedim2ALL.xPos, ySyntax + sedim2ALL.yPos,
                sedim2TS, sedim2AT);
    displaySE.drawSeq(g, helperXStart + sedim2TS.xPos, ySyntax + sedim2TS.yPos,
                sedim2T1, sedim2TN);
    displaySE.drawTe(g, "<", helperXStart + sedim2T1.xPos, ySyntax + sedim2T1.yPos);

    displaySE.drawNT(g, "tagname", helperXStart + sedim2TN.xPos, ySyntax + sedim2TN.yPos);

    displaySE.drawOpt(g, helperXStart + sedim2AT.xPos, ySyntax + sedim2AT.yPos, sedim2AL);
    displaySE.drawNT(g, "attributelist", helperXStart + sedim2AL.xPos, ySyntax + sedim2AL.yPos);


    displaySE.drawTe(g, "/>", helperXStart + sedim2T2.xPos, ySyntax + sedim2T2.yPos);

    // After the syntax diagram, something can follow, as control dimensions
    // startHandle, endHandle in sedim: start at dimension.startHandle and
    // leave at dimension.endHandle

    // Close gap before start line and after end line
    g.drawLine(helperXStart - SyntaxElementDim.defDis,     ySyntax + ((Dimension)sedim.startHandle).height, 
               helperXStart,                               ySyntax + ((Dimension)sedim.startHandle).height);
    // Handles are Dimension offsets from the diagram origin, width as x and height as y. This
    // connector runs from endHandle out to defDis beyond it.
    g.drawLine(helperXStart + ((Dimension)sedim.endHandle).width,
                                      ySyntax + ((Dimension)sedim.endHandle).height, 
               helperXStart + ((Dimension)sedim.endHandle).width + SyntaxElementDim.defDis,
                                      ySyntax + ((Dimension)sedim.endHandle).height); 

    // One colour serves both the start and the end bullet.
    g.setColor(SyntaxColors.startBullet);
    // A start angle of 360 with an extent of 360 fills a full circle of diameter defDis/2. Its top
    // is defDis/4 above the handle line, so the line runs through its centre. With defDis 20 it is
    // 10 wide, spans x -20 to -10 from helperXStart, and spans y from the handle minus 5 to plus
    // 5. Integer division drops remainders when defDis is not a multiple of 4.
    g.fillArc(helperXStart - SyntaxElementDim.defDis,     
              ySyntax + ((Dimension)sedim.startHandle).height - SyntaxElementDim.defDis/4, 
              SyntaxElementDim.defDis/2,   SyntaxElementDim.defDis/2,
              360, 360);
    // The circle starts 3/4 defDis past endHandle.width and is defDis/2 wide, so its centre falls
    // where the connector ends. With defDis 20 it spans 15 to 25 with centre 20. 3*defDis/4
    // multiplies before dividing.
    g.fillArc(helperXStart + ((Dimension)sedim.endHandle).width + 3*SyntaxElementDim.defDis/4, 
              ySyntax + ((Dimension)sedim.endHandle).height - SyntaxElementDim.defDis/4, 
              SyntaxElementDim.defDis/2,   SyntaxElementDim.defDis/2,
              360, 360);
    // Colour is Graphics state, so it is reset to keep later drawing on this Graphics from using
    // the bullet colour.
    g.setColor(Color.black);

    // Output dimension for non terminals in link table
    sedim1ST.xPos += helperXStart;
    sedim1ST.yPos += ySyntax;
    sedim1EL.xPos += helperXStart;
    sedim1EL.yPos += ySyntax;
    sedim1EN.xPos += helperXStart;
    sedim1EN.yPos += ySyntax;
    sedim2TN.xPos += helperXStart;
    sedim2TN.yPos += ySyntax;
    sedim2AL.xPos += helperXStart;
    sedim2AL.yPos += ySyntax;
    // sedim is made absolute too, so the caller gets the diagram's place in drawingWH coordinates.
    sedim.xPos += helperXStart;
    sedim.yPos += ySyntax;
    // Only non-terminals are listed; terminals and composites stay diagram-relative. The order
    // matches textdisplay_ElementConstructor.
    setLinkTable(new SyntaxElementDim[] { sedim1ST, 
                                          sedim1EL, 
                                          sedim1EN, 
                                          sedim2TN, 
                                          sedim2AL });
    return sedim;
  } // paint_ElementConstructor


  /**
   * Draw the Textdisplay for ElementConstructor
   *
   * @param g             graphic object
   * @param drawingWH     width and height of drawing area for this syntax diagram
   * @return              dimension for width of printed syntax diagram as top left
   *                      back in y-Position
   */
  public SyntaxElementDim textdisplay_ElementConstructor(
      Graphics g, Dimension drawingWH)
  {
    // Money box of this diagram 
    SyntaxElementDim moneyBox = new SyntaxElementDim(0, 0);
    // Text output starts 10 right of and 30 below the given point.
    DisplayAsText dat = new DisplayAsText
                          (drawingWH.width + 10, drawingWH.height + 30, g);

    // Now put as ASCII text the whole stuff into the money box at 0, 0
    dat.drawMetaString("elementconstructor");

    dat.startIndent();           // Indent after ::: pos
    dat.newLine(); 
    dat.drawMetaString("::= ");
    // The column after "::= " becomes the indent, so the alternatives on later lines line up under
    // the first.
    dat.xPosAsIndentPos();
    dat.startIndent();           // Indent after :pos

    dat.xPosToIndent();
    dat.drawMetaString("( ");
    SyntaxElementDim
    sedim1T1 = moneyBox.dimOfNTasText(g, "starttag");
    // Each position is read before drawNTasText, where the name will start. Subtracting the height
    // turns dat.yPos into the top of the name's box.
    sedim1T1.xPos = dat.xPos;
    sedim1T1.yPos = dat.yPos - sedim1T1.height;
    dat.drawNTasText("starttag");
    dat.drawSeqAsText();

    // The bracketed option stands for dimOfOpt in the graphic view; its own indent is opened here
    // and closed at endIndent.
    dat.startIndent();
    dat.xPosToIndent();
    dat.drawMetaString("[ ");
    SyntaxElementDim
    sedim1EX = moneyBox.dimOfNTasText(g, "exprlist");
    sedim1EX.xPos = dat.xPos;
    sedim1EX.yPos = dat.yPos - sedim1EX.height;
    dat.drawNTasText("exprlist");
    dat.endIndent();
    dat.drawMetaString(" ]");
    dat.drawSeqAsText();

    // Here sedim1 is endtag, not the option it is in paint_ElementConstructor.
    SyntaxElementDim    sedim1 = moneyBox.dimOfNTasText(g, "endtag");
    sedim1.xPos = dat.xPos;
    sedim1.yPos = dat.yPos - sedim1.height;
    dat.drawNTasText("endtag");
    dat.newLine();

    // The second alternative starts on a new line with "| ".
    dat.drawMetaString("| ");
    dat.drawTeAsText("<");
    dat.drawSeqAsText();

    SyntaxElementDim
    sedim2TN = moneyBox.dimOfNTasText(g, "tagname");
    sedim2TN.xPos = dat.xPos;
    sedim2TN.yPos = dat.yPos - sedim2TN.height;
    dat.drawNTasText("tagname");
    dat.drawSeqAsText();

    dat.startIndent();
    dat.xPosToIndent();
    dat.drawMetaString("[ ");
    SyntaxElementDim
    sedim2AT = moneyBox.dimOfNTasText(g, "attributelist");
    sedim2AT.xPos = dat.xPos;
    sedim2AT.yPos = dat.yPos - sedim2AT.height;
    dat.drawNTasText("attributelist");
    dat.endIndent();
    dat.drawMetaString(" ]");
    dat.drawSeqAsText();

    dat.drawTeAsText("/>");
    dat.endIndent();

    dat.drawMetaString(" )");
    dat.newLine();

    // The same five non-terminals in the same order as paint_ElementConstructor.
    setLinkTable(new SyntaxElementDim[] { sedim1T1, sedim1EX, sedim1, 
                                          sedim2TN, sedim2AT });
    // The returned width and the y reached after the last line give the printed size.
    return new SyntaxElementDim(dat.actualWidth, dat.yPos);
  } // textdisplay_ElementConstructor



  /**
   * Draw the SyntaxDiagram for XQueryPathExpr
   *
   * @param g             graphic object
   * @param drawingWH     width and height of drawing area for this syntax diagram
   * @return              dimension for position of this syntax diagram in the
   *                      drawing area
   */
  public SyntaxElementDim paint_XQueryPathExpr(
      Graphics g, Dimension drawingWH)
  {
    // The XQueryPathExpr syntax diagram starts with the following xy-position
    int xSyntax = drawingWH.width;
    int ySyntax = drawingWH.height;

    // Money box of this diagram 
    SyntaxElementDim moneyBox = new SyntaxElementDim(0, 0);

    // The following position leaves room for the start bullet
    int helperXStart = drawingWH.width + SyntaxElementDim.defDis;
    // The diagram is drawn 50 below the given height, as in paint_ElementConstructor.
    ySyntax += 50;

    // Followig syntax dimension for the parts of this syntax diagram
    // The 1. part of this syntax diagram is a non-terminal path
    SyntaxElementDim sedim1 = moneyBox.dimOfNT(g, "path");

   // The 2. part of this syntax diagram is sequence "/" path
    SyntaxElementDim sedim2T = moneyBox.dimOfTe(g, "/");
    SyntaxElementDim sedim2N = moneyBox.dimOfNT(g, "path");
    SyntaxElementDim sedim2  = moneyBox.dimOfSeq(sedim2T, sedim2N);

   // The 3. part of this syntax diagram is sequence "//" path
    SyntaxElementDim sedim3T = moneyBox.dimOfTe(g, "//");
    SyntaxElementDim sedim3N = moneyBox.dimOfNT(g, "path");
    SyntaxElementDim sedim3  = moneyBox.dimOfSeq(sedim3T, sedim3N);

   // The 4. part of this syntax diagram is sequence expr "/" path
    SyntaxElementDim sedim4EX = moneyBox.dimOfNT(g, "expr");
    SyntaxElementDim sedim4T  = moneyBox.dimOfTe(g, "/");
    SyntaxElementDim sedim4E  = moneyBox.dimOfSeq(sedim4EX, sedim4T);
    SyntaxElementDim sedim4NX = moneyBox.dimOfNT(g, "path");
    SyntaxElementDim sedim4   = moneyBox.dimOfSeq(sedim4E, sedim4NX);
      // expr and "/" move by sedim4E's offset so both become relative to sedim4.
      sedim4EX.xPos += sedim4E.xPos;
      sedim4EX.yPos += sedim4E.yPos;
      sedim4T.xPos += sedim4E.xPos;
      sedim4T.yPos += sedim4E.yPos;

   // The 5. part of this syntax diagram is sequence expr "//" path
    SyntaxElementDim sedim5EX = moneyBox.dimOfNT(g, "expr");
    SyntaxElementDim sedim5T  = moneyBox.dimOfTe(g, "//");
    SyntaxElementDim sedim5E  = moneyBox.dimOfSeq(sedim5EX, sedim5T);
    SyntaxElementDim sedim5NX = moneyBox.dimOfNT(g, "path");
    SyntaxElementDim sedim5   = moneyBox.dimOfSeq(sedim5E, sedim5NX);
      // expr and "//" move by sedim5E's offset so both become relative to sedim5.
      sedim5EX.xPos += sedim5E.xPos;
      sedim5EX.yPos += sedim5E.yPos;
      sedim5T.xPos += sedim5E.xPos;
      sedim5T.yPos += sedim5E.yPos;

    // sedim: whole syntax diagram; combine alternatively sequences 1 to 5
    SyntaxElementDim sedim = 
      moneyBox.dimOfAlts(new SyntaxElementDim[] { sedim1, sedim2, sedim3, sedim4, sedim5 });
      // Members of each sequence alternative get that alternative's offset, making them relative
      // to sedim. sedim1 is itself an alternative and needs no shift.
      sedim2T.xPos += sedim2.xPos;
      sedim2T.yPos += sedim2.yPos;
      sedim2N.xPos += sedim2.xPos;
      sedim2N.yPos += sedim2.yPos;
      sedim3T.xPos += sedim3.xPos;
      sedim3T.yPos += sedim3.yPos;
      sedim3N.xPos += sedim3.xPos;
      sedim3N.yPos += sedim3.yPos;
      sedim4E.xPos += sedim4.xPos;
      sedim4E.yPos += sedim4.yPos;
      sedim4EX.xPos += sedim4.xPos;
      sedim4EX.yPos += sedim4.yPos;
      sedim4T.xPos += sedim4.xPos;
      sedim4T.yPos += sedim4.yPos;
      sedim4NX.xPos += sedim4.xPos;
      sedim4NX.yPos += sedim4.yPos;
      sedim5E.xPos += sedim5.xPos;
      sedim5E.yPos += sedim5.yPos;
      sedim5EX.xPos += sedim5.xPos;
      sedim5EX.yPos += sedim5.yPos;
      sedim5T.xPos += sedim5.xPos;
      sedim5T.yPos += sedim5.yPos;
      sedim5NX.xPos += sedim5.xPos;
      sedim5NX.yPos += sedim5.yPos;

    // Graphical output for:  (1) the alternatives,
    //                        (2) the sequences, and
    //                        (3) terminals/non terminals
    displaySE.drawAlts(g, helperXStart + sedim.xPos, ySyntax + sedim.yPos,
                new SyntaxElementDim[] { sedim1, sedim2, sedim3, sedim4, sedim5 }, sedim);

    // The first alternative is a bare non-terminal, drawn with no enclosing sequence.
    displaySE.drawNT(g, "path", helperXStart + sedim1.xPos, ySyntax + sedim1.yPos);

    displaySE.drawSeq(g, helperXStart + sedim2.xPos, ySyntax + sedim2.yPos,
                sedim2T, sedim2N);
    displaySE.drawTe(g, "/", helperXStart + sedim2T.xPos, ySyntax + sedim2T.yPos);
 
    displaySE.drawNT(g, "path", helperXStart + sedim2N.xPos, ySyntax + sedim2N.yPos);

    displaySE.drawSeq(g, helperXStart + sedim3.xPos, ySyntax + sedim3.yPos,
                sedim3T, sedim3N);
    displaySE.drawTe(g, "//",  helperXStart + sedim3T.xPos, ySyntax + sedim3T.yPos);

    displaySE.drawNT(g, "path", helperXStart + sedim3N.xPos, ySyntax + sedim3N.yPos);

    // sedim4 holds sedim4E and path, and sedim4E holds expr and "/", so both sequence levels are
    // drawn.
    displaySE.drawSeq(g, helperXStart + sedim4.xPos, ySyntax + sedim4.yPos,
                sedim4E, sedim4NX);
    displaySE.drawSeq(g, helperXStart + sedim4E.xPos, ySyntax + sedim4E.yPos,
                sedim4EX, sedim4T);
    displaySE.drawNT(g, "expr", helperXStart + sedim4EX.xPos, ySyntax + sedim4EX.yPos);
    displaySE.drawTe(g, "/", helperXStart + sedim4T.xPos, ySyntax + sedim4T.yPos);
    displaySE.drawNT(g, "path", helperXStart + sedim4NX.xPos, ySyntax + sedim4NX.yPos);

    displaySE.drawSeq(g, helperXStart + sedim5.xPos, ySyntax + sedim5.yPos,
                sedim5E, sedim5NX);
    displaySE.drawSeq(g, helperXStart + sedim5E.xPos, ySyntax + sedim5E.yPos,
                sedim5EX, sedim5T);
    displaySE.drawNT(g, "expr", helperXStart + sedim5EX.xPos, ySyntax + sedim5EX.yPos);
    displaySE.drawTe(g, "//", helperXStart + sedim5T.xPos, ySyntax + sedim5T.yPos);
    displaySE.drawNT(g, "path", helperXStart + sedim5NX.xPos, ySyntax + sedim5NX.yPos);
    
    // After the syntax diagram, something can follow, as control dimensions
    // startHandle, endHandle in sedim: start at dimension.startHandle and
    // leave at dimension.endHandle

    // Close gap before start line and after end line
    g.drawLine(helperXStart - SyntaxElementDim.defDis,     ySyntax + ((Dimension)sedim.startHandle).height, 
               helperXStart,                               ySyntax + ((Dimension)sedim.startHandle).height);
    g.drawLine(helperXStart + ((Dimension)sedim.endHandle).width,
                                      ySyntax + ((Dimension)sedim.endHandle).height, 
               helperXStart + ((Dimension)sedim.endHandle).width + SyntaxElementDim.defDis,
                                      ySyntax + ((Dimension)sedim.endHandle).height); 

    g.setColor(SyntaxColors.startBullet);
    g.fillArc(helperXStart - SyntaxElementDim.defDis,     
              ySyntax + ((Dimension)sedim.startHandle).height - SyntaxElementDim.defDis/4, 
              SyntaxElementDim.defDis/2,   SyntaxElementDim.defDis/2,
              360, 360);
    g.fillArc(helperXStart + ((Dimension)sedim.endHandle).width + 3*SyntaxElementDim.defDis/4, 
              ySyntax + ((Dimension)sedim.endHandle).height - SyntaxElementDim.defDis/4, 
              SyntaxElementDim.defDis/2,   SyntaxElementDim.defDis/2,
              360, 360);
    g.setColor(Color.black);

    // Output dimension for non terminals in link table
    sedim1.xPos += helperXStart;
    sedim1.yPos += ySyntax;
    sedim2N.xPos += helperXStart;
    sedim2N.yPos += ySyntax;
    sedim3N.xPos += helperXStart;
    sedim3N.yPos += ySyntax;
    sedim4EX.xPos += helperXStart;
    sedim4EX.yPos += ySyntax;
    sedim4NX.xPos += helperXStart;
    sedim4NX.yPos += ySyntax;
    sedim5EX.xPos += helperXStart;
    sedim5EX.yPos += ySyntax;
    sedim5NX.xPos += helperXStart;
    sedim5NX.yPos += ySyntax;
    // sedim is made absolute for the caller, after the last draw call.
    sedim.xPos += helperXStart;
    sedim.yPos += ySyntax;
    // Seven non-terminals; the "/" and "//" terminals are left out. The order matches
    // textdisplay_XQueryPathExpr.
    setLinkTable(new SyntaxElementDim[] { sedim1, 
                                          sedim2N, 
                                          sedim3N, 
                                          sedim4EX, 
                                          sedim4NX, 
                                          sedim5EX, 
                                          sedim5NX });
    return sedim;
  } // paint_XQueryPathExpr


  /**
   * Draw the Textdisplay for XQueryPathExpr
   *
   * @param g             graphic object
   * @param drawingWH     width and height of drawing area for this syntax diagram
   * @return              dimension for width of printed syntax diagram as top left
   *                      back in y-Position
   */
  public SyntaxElementDim textdisplay_XQueryPathExpr(
      Graphics g, Dimension drawingWH)
  {
    // Money box of this diagram 
    SyntaxElementDim moneyBox = new SyntaxElementDim(0, 0);
    DisplayAsText dat = new DisplayAsText
                          (drawingWH.width + 10, drawingWH.height + 30, g);


    // Now put as ASCII text the whole stuff into the money box at 0, 0
    dat.drawMetaString("xquerypathexpr");
    
    dat.startIndent();           // Indent after ::: pos
    dat.newLine(); 
    dat.drawMetaString("::= ");
    dat.xPosAsIndentPos();
    dat.startIndent();           // Indent after :pos
    dat.xPosToIndent();
    
    // The group opened here closes with " )" after the last alternative.
    dat.drawMetaString("( ");
    SyntaxElementDim
    sedim1N = moneyBox.dimOfNTasText(g, "path");
    sedim1N.xPos = dat.xPos;
    sedim1N.yPos = dat.yPos - sedim1N.height;
    dat.drawNTasText("path");

    // Each further alternative goes on its own line starting with "| ".
    dat.newLine();
    dat.drawMetaString("| ");
    dat.drawTeAsText("/");
    dat.drawSeqAsText();
    SyntaxElementDim
    sedim2N = moneyBox.dimOfNTasText(g, "path");
    sedim2N.xPos = dat.xPos;
    sedim2N.yPos = dat.yPos - sedim2N.height;
    dat.drawNTasText("path");

    dat.newLine();
    dat.drawMetaString("| ");
    dat.drawTeAsText("//");
    dat.drawSeqAsText();
    SyntaxElementDim
    sedim3N = moneyBox.dimOfNTasText(g, "path");
    sedim3N.xPos = dat.xPos;
    sedim3N.yPos = dat.yPos - sedim3N.height;
    dat.drawNTasText("path");

    dat.newLine();
    dat.drawMetaString("| ");

    SyntaxElementDim
    sedim4EX = moneyBox.dimOfNTasText(g, "expr");
    sedim4EX.xPos = dat.xPos;
    sedim4EX.yPos = dat.yPos - sedim4EX.height;
    dat.drawNTasText("expr");
    dat.drawSeqAsText();

    dat.drawTeAsText("/");
    dat.drawSeqAsText();

    SyntaxElementDim
    sedim4   = moneyBox.dimOfNTasText(g, "path");
    sedim4.xPos = dat.xPos;
    sedim4.yPos = dat.yPos - sedim4.height;
    dat.drawNTasText("path");

    dat.newLine();
    dat.drawMetaString("| ");

    SyntaxElementDim
    sedim5EX = moneyBox.dimOfNTasText(g, "expr");
    sedim5EX.xPos = dat.xPos;
    sedim5EX.yPos = dat.yPos - sedim5EX.height;
    dat.drawNTasText("expr");
    dat.drawSeqAsText();

    dat.drawTeAsText("//");
    dat.drawSeqAsText();

    SyntaxElementDim
    sedim5   = moneyBox.dimOfNTasText(g, "path");
    sedim5.xPos = dat.xPos;
    sedim5.yPos = dat.yPos - sedim5.height;
    dat.drawNTasText("path");

    dat.endIndent();
    dat.drawMetaString(" )");

    dat.newLine();
    
    // The order matches paint_XQueryPathExpr: path, path, path, expr, path, expr, path.
    setLinkTable(new SyntaxElementDim[] { sedim1N, sedim2N, sedim3N, 
                                          sedim4EX, sedim4, sedim5EX, sedim5 });
    return new SyntaxElementDim(dat.actualWidth, dat.yPos);
  } // textdisplay_XQueryPathExpr


}
