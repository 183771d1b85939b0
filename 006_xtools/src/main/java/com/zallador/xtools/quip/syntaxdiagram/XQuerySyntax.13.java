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
 * Renders the XQuery grammar rules both as syntax diagrams (paint_*) and as indented text
 * (textdisplay_*), one pair of methods per nonterminal. Each method lays out and draws its rule
 * relative to selectionPoint, registers any nonterminals it contains with setLinkTable, and
 * returns the dimension of what it drew.
 */
public class XQuerySyntax extends SyntaxViewer {

  /**
   * Helper for drawing syntax elements
   */
  private DisplaySyntaxElement displaySE = new DisplaySyntaxElement();

  /**
   * Draws compareop as a choice of six terminals. Element dimensions are computed relative to the
   * diagram origin and shifted by xpos/ypos only when drawn; the returned dimension is shifted to
   * absolute coordinates at the end.
   */
  public SyntaxElementDim paint_CompareOp(Graphics g, Dimension selectionPoint) {

    int xpos = selectionPoint.width;
    int ypos = selectionPoint.height;
    /**** Makes control of dimensions of elements ****/
    SyntaxElementDim d = new SyntaxElementDim(0, 0);
    /**** Upper-left corner of the drawing ****/
    xpos = selectionPoint.width + SyntaxElementDim.defDis;
    // The diagram starts 50 pixels below the selection point and defDis to its right, which leaves
    // room on the left for the start pin line and bullet.
    ypos = ypos + 50;

    /**** define dimensions of the elements ****/
    SyntaxElementDim te0 = d.dimOfTe(g, "=");
    // Each string given to dimOfTe must equal the one later given to drawTe, or the measured box
    // will not fit the drawn text.
    SyntaxElementDim te1 = d.dimOfTe(g, "<");
    SyntaxElementDim te2 = d.dimOfTe(g, "<=");
    SyntaxElementDim te3 = d.dimOfTe(g, ">");
    SyntaxElementDim te4 = d.dimOfTe(g, ">=");
    SyntaxElementDim te5 = d.dimOfTe(g, "!=");
    // The drawTe calls below read the te* positions after this layout call has processed them, so
    // it must run before any drawing. The array order fixes the order of the alternatives and must
    // match the drawTe sequence.
    SyntaxElementDim d4 = d.dimOfAlts(new SyntaxElementDim[]{te0, te1, te2, te3, te4, te5});
    /**** Drawing the Syntax Diagram Elements ****/
    // choice
    displaySE.drawAlts(g, xpos + d4.xPos, ypos + d4.yPos, new SyntaxElementDim[]{te0, te1, te2, te3, te4, te5}, d4);
    // terminal symbol
    displaySE.drawTe(g, "=", xpos + te0.xPos, ypos + te0.yPos);
    // terminal symbol
    displaySE.drawTe(g, "<", xpos + te1.xPos, ypos + te1.yPos);
    // terminal symbol
    displaySE.drawTe(g, "<=", xpos + te2.xPos, ypos + te2.yPos);
    // terminal symbol
    displaySE.drawTe(g, ">", xpos + te3.xPos, ypos + te3.yPos);
    // terminal symbol
    displaySE.drawTe(g, ">=", xpos + te4.xPos, ypos + te4.yPos);
    // terminal symbol
    displaySE.drawTe(g, "!=", xpos + te5.xPos, ypos + te5.yPos);
    /**** drawing of the pin lines ****/
    g.drawLine(xpos - SyntaxElementDim.defDis, ypos + ((Dimension) d4.startHandle).height, xpos, ypos + ((Dimension) d4.startHandle).height);
    // The end pin line runs defDis to the right of the end handle, mirroring the start line that
    // runs defDis in from the left.
    g.drawLine(xpos + ((Dimension) d4.endHandle).width, ypos + ((Dimension) d4.endHandle).height, xpos + ((Dimension) d4.endHandle).width + SyntaxElementDim.defDis, ypos + ((Dimension) d4.endHandle).height);
    /**** drawing of the start- and endhandles ****/
    g.setColor(SyntaxColors.startBullet);
    // A start angle of 360 equals 0 and the extent is 360, so this fills a full circle of diameter
    // defDis/2. Shifting up by defDis/4 centres it on the pin line; for example, with defDis 20
    // the bullet is 10 wide and drawn 5 above the line. Integer division truncates, so an odd
    // defDis/2 leaves it slightly off centre.
    g.fillArc(xpos - SyntaxElementDim.defDis, ypos + ((Dimension) d4.startHandle).height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
    // The end bullet spans from 3/4 to 5/4 of defDis past the handle, so it is centred on the end
    // of the pin line; with defDis 20 that is width+15 to width+25, centred at width+20.
    g.fillArc(xpos + ((Dimension) d4.endHandle).width + 3 * SyntaxElementDim.defDis / 4, ypos + ((Dimension) d4.endHandle).height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
    // Leaves g drawing in black again after the bullet colour.
    g.setColor(Color.black);
    /**** back to the main drawing ****/
    d4.xPos = d4.xPos + xpos;
    // Shifts the relative layout to absolute coordinates. This must come after drawing, because
    // the drawing calls add xpos/ypos themselves and would otherwise apply the offset twice.
    d4.yPos = d4.yPos + ypos;
    // compareop contains only terminals, so the link table is set to an empty array.
    setLinkTable(new SyntaxElementDim[0]);
    return d4;
  }

  /**
   * Text form of compareop: the name, then "::=" on an indented line, then the alternatives in "(
   * a | b ... )" with one per line.
   */
  public SyntaxElementDim textdisplay_CompareOp(Graphics g, Dimension selectionPoint) {

    /**** Builds the SyntaxElementDim for this  nonterminal ****/
    SyntaxElementDim d0 = new SyntaxElementDim(0, 0); // top-level dimension object.
    // The text form starts 10 right and 30 below the selection point, offsets separate from those
    // of the diagram form.
    DisplayAsText dat = new DisplayAsText(selectionPoint.width + 10, selectionPoint.height + 30, g); // Object containing the drawing area
    dat.drawMetaString("compareop");
    // indent
    dat.startIndent();
    dat.newLine();
    dat.drawMetaString("::= ");
    // indent
    dat.xPosAsIndentPos();
    // indent
    dat.startIndent();
    // Moves the cursor to the indent position just set, so that each "| " line aligns under the
    // opening "( ".
    dat.xPosToIndent();
    dat.drawMetaString("( ");
    dat.drawTeAsText("=");
    dat.newLine();
    dat.drawMetaString("| ");
    dat.drawTeAsText("<");
    dat.newLine();
    dat.drawMetaString("| ");
    dat.drawTeAsText("<=");
    dat.newLine();
    dat.drawMetaString("| ");
    dat.drawTeAsText(">");
    dat.newLine();
    dat.drawMetaString("| ");
    dat.drawTeAsText(">=");
    dat.newLine();
    dat.drawMetaString("| ");
    dat.drawTeAsText("!=");
    // exdent
    dat.endIndent();
    dat.drawMetaString(" )");
    dat.newLine(); // Linefeed

    setLinkTable(new SyntaxElementDim[0]);
    // The returned size is the widest text line by the cursor's final y position, measured from
    // the text origin.
    SyntaxElementDim lastd = new SyntaxElementDim(dat.actualWidth, dat.yPos);
    return lastd;
  }

  /**
   * Draws arithop as a choice of five terminals, laid out the same way as compareop.
   */
  public SyntaxElementDim paint_ArithOp(Graphics g, Dimension selectionPoint) {

    int xpos = selectionPoint.width;
    int ypos = selectionPoint.height;
    /**** Makes control of dimensions of elements ****/
    SyntaxElementDim d = new SyntaxElementDim(0, 0);
    /**** Upper-left corner of the drawing ****/
    xpos = selectionPoint.width + SyntaxElementDim.defDis;
    ypos = ypos + 50;

    /**** define dimensions of the elements ****/
    SyntaxElementDim te0 = d.dimOfTe(g, "+");
    SyntaxElementDim te1 = d.dimOfTe(g, "-");
    SyntaxElementDim te2 = d.dimOfTe(g, "*");
    SyntaxElementDim te3 = d.dimOfTe(g, "DIV");
    SyntaxElementDim te4 = d.dimOfTe(g, "MOD");
    // The array order must match the drawTe sequence below and must be laid out before any
    // drawing.
    SyntaxElementDim d2 = d.dimOfAlts(new SyntaxElementDim[]{te0, te1, te2, te3, te4});
    /**** Drawing the Syntax Diagram Elements ****/
    // choice
    displaySE.drawAlts(g, xpos + d2.xPos, ypos + d2.yPos, new SyntaxElementDim[]{te0, te1, te2, te3, te4}, d2);
    // terminal symbol
    displaySE.drawTe(g, "+", xpos + te0.xPos, ypos + te0.yPos);
    // terminal symbol
    displaySE.drawTe(g, "-", xpos + te1.xPos, ypos + te1.yPos);
    // terminal symbol
    displaySE.drawTe(g, "*", xpos + te2.xPos, ypos + te2.yPos);
    // terminal symbol
    displaySE.drawTe(g, "DIV", xpos + te3.xPos, ypos + te3.yPos);
    // terminal symbol
    displaySE.drawTe(g, "MOD", xpos + te4.xPos, ypos + te4.yPos);
    /**** drawing of the pin lines ****/
    g.drawLine(xpos - SyntaxElementDim.defDis, ypos + ((Dimension) d2.startHandle).height, xpos, ypos + ((Dimension) d2.startHandle).height);
    g.drawLine(xpos + ((Dimension) d2.endHandle).width, ypos + ((Dimension) d2.endHandle).height, xpos + ((Dimension) d2.endHandle).width + SyntaxElementDim.defDis, ypos + ((Dimension) d2.endHandle).height);
    /**** drawing of the start- and endhandles ****/
    g.setColor(SyntaxColors.startBullet);
    g.fillArc(xpos - SyntaxElementDim.defDis, ypos + ((Dimension) d2.startHandle).height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
    g.fillArc(xpos + ((Dimension) d2.endHandle).width + 3 * SyntaxElementDim.defDis / 4, ypos + ((Dimension) d2.endHandle).height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
    g.setColor(Color.black);
    /**** back to the main drawing ****/
    d2.xPos = d2.xPos + xpos;
    // Converts to absolute coordinates only after drawing; see paint_CompareOp.
    d2.yPos = d2.yPos + ypos;
    setLinkTable(new SyntaxElementDim[0]);
    return d2;
  }

  /**
   * Text form of arithop, with the same layout as compareop.
   */
  public SyntaxElementDim textdisplay_ArithOp(Graphics g, Dimension selectionPoint) {

    /**** Builds the SyntaxElementDim for this  nonterminal ****/
    SyntaxElementDim d0 = new SyntaxElementDim(0, 0); // top-level dimension object.
    DisplayAsText dat = new DisplayAsText(selectionPoint.width + 10, selectionPoint.height + 30, g); // Object containing the drawing area
    dat.drawMetaString("arithop");
    // indent
    dat.startIndent();
    dat.newLine();
    dat.drawMetaString("::= ");
    // indent
    dat.xPosAsIndentPos();
    // indent
    dat.startIndent();
    dat.xPosToIndent();
    dat.drawMetaString("( ");
    dat.drawTeAsText("+");
    dat.newLine();
    dat.drawMetaString("| ");
    dat.drawTeAsText("-");
    dat.newLine();
    dat.drawMetaString("| ");
    dat.drawTeAsText("*");
    dat.newLine();
    dat.drawMetaString("| ");
    dat.drawTeAsText("DIV");
    dat.newLine();
    dat.drawMetaString("| ");
    dat.drawTeAsText("MOD");
    // exdent
    dat.endIndent();
    dat.drawMetaString(" )");
    dat.newLine(); // Linefeed

    setLinkTable(new SyntaxElementDim[0]);
    SyntaxElementDim lastd = new SyntaxElementDim(dat.actualWidth, dat.yPos);
    return lastd;
  }

  /**
   * Draws unaryop as a choice of three terminals.
   */
  public SyntaxElementDim paint_UnaryOp(Graphics g, Dimension selectionPoint) {

    int xpos = selectionPoint.width;
    int ypos = selectionPoint.height;
    /**** Makes control of dimensions of elements ****/
    SyntaxElementDim d = new SyntaxElementDim(0, 0);
    /**** Upper-left corner of the drawing ****/
    xpos = selectionPoint.width + SyntaxElementDim.defDis;
    ypos = ypos + 50;

    /**** define dimensions of the elements ****/
    SyntaxElementDim te0 = d.dimOfTe(g, "NOT");
    SyntaxElementDim te1 = d.dimOfTe(g, "+");
    SyntaxElementDim te2 = d.dimOfTe(g, "-");
    // d0 here is the choice dimension, not the unused top-level object found in the textdisplay
    // methods.
    SyntaxElementDim d0 = d.dimOfAlts(new SyntaxElementDim[]{te0, te1, te2});
    /**** Drawing the Syntax Diagram Elements ****/
    // choice
    displaySE.drawAlts(g, xpos + d0.xPos, ypos + d0.yPos, new SyntaxElementDim[]{te0, te1, te2}, d0);
    // terminal symbol
    displaySE.drawTe(g, "NOT", xpos + te0.xPos, ypos + te0.yPos);
    // terminal symbol
    displaySE.drawTe(g, "+", xpos + te1.xPos, ypos + te1.yPos);
    // terminal symbol
    displaySE.drawTe(g, "-", xpos + te2.xPos, ypos + te2.yPos);
    /**** drawing of the pin lines ****/
    g.drawLine(xpos - SyntaxElementDim.defDis, ypos + ((Dimension) d0.startHandle).height, xpos, ypos + ((Dimension) d0.startHandle).height);
    g.drawLine(xpos + ((Dimension) d0.endHandle).width, ypos + ((Dimension) d0.endHandle).height, xpos + ((Dimension) d0.endHandle).width + SyntaxElementDim.defDis, ypos + ((Dimension) d0.endHandle).height);
    /**** drawing of the start- and endhandles ****/
    g.setColor(SyntaxColors.startBullet);
    g.fillArc(xpos - SyntaxElementDim.defDis, ypos + ((Dimension) d0.startHandle).height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
    g.fillArc(xpos + ((Dimension) d0.endHandle).width + 3 * SyntaxElementDim.defDis / 4, ypos + ((Dimension) d0.endHandle).height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
    g.setColor(Color.black);
    /**** back to the main drawing ****/
    d0.xPos = d0.xPos + xpos;
    // Converts to absolute coordinates only after drawing.
    d0.yPos = d0.yPos + ypos;
    setLinkTable(new SyntaxElementDim[0]);
    return d0;
  }

  /**
   * Text form of unaryop, with the same layout as compareop.
   */
  public SyntaxElementDim textdisplay_UnaryOp(Graphics g, Dimension selectionPoint) {

    /**** Builds the SyntaxElementDim for this  nonterminal ****/
    SyntaxElementDim d0 = new SyntaxElementDim(0, 0); // top-level dimension object.
    DisplayAsText dat = new DisplayAsText(selectionPoint.width + 10, selectionPoint.height + 30, g); // Object containing the drawing area
    dat.drawMetaString("unaryop");
    // indent
    dat.startIndent();
    dat.newLine();
    dat.drawMetaString("::= ");
    // indent
    dat.xPosAsIndentPos();
    // indent
    dat.startIndent();
    dat.xPosToIndent();
    dat.drawMetaString("( ");
    dat.drawTeAsText("NOT");
    dat.newLine();
    dat.drawMetaString("| ");
    dat.drawTeAsText("+");
    dat.newLine();
    dat.drawMetaString("| ");
    dat.drawTeAsText("-");
    // exdent
    dat.endIndent();
    dat.drawMetaString(" )");
    dat.newLine(); // Linefeed

    setLinkTable(new SyntaxElementDim[0]);
    SyntaxElementDim lastd = new SyntaxElementDim(dat.actualWidth, dat.yPos);
    return lastd;
  }

  /**
   * Draws variable as one terminal holding an example. With no choice wrapper, te0's own handles
   * carry the pin lines and te0 itself is returned.
   */
  public SyntaxElementDim paint_Variable(Graphics g, Dimension selectionPoint) {

    int xpos = selectionPoint.width;
    int ypos = selectionPoint.height;
    /**** Makes control of dimensions of elements ****/
    SyntaxElementDim d = new SyntaxElementDim(0, 0);
    /**** Upper-left corner of the drawing ****/
    xpos = selectionPoint.width + SyntaxElementDim.defDis;
    ypos = ypos + 50;

    /**** define dimensions of the elements ****/
    SyntaxElementDim te0 = d.dimOfTe(g, ("Example: $x"));
/**** Drawing the Syntax Diagram Elements ****/
    // terminal symbol
    displaySE.drawTe(g, "Example: $x", xpos + te0.xPos, ypos + te0.yPos);
    /**** drawing of the pin lines ****/
    g.drawLine(xpos - SyntaxElementDim.defDis, ypos + ((Dimension) te0.startHandle).height, xpos, ypos + ((Dimension) te0.startHandle).height);
    g.drawLine(xpos + ((Dimension) te0.endHandle).width, ypos + ((Dimension) te0.endHandle).height, xpos + ((Dimension) te0.endHandle).width + SyntaxElementDim.defDis, ypos + ((Dimension) te0.endHandle).height);
    /**** drawing of the start- and endhandles ****/
    g.setColor(SyntaxColors.startBullet);
    g.fillArc(xpos - SyntaxElementDim.defDis, ypos + ((Dimension) te0.startHandle).height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
    g.fillArc(xpos + ((Dimension) te0.endHandle).width + 3 * SyntaxElementDim.defDis / 4, ypos + ((Dimension) te0.endHandle).height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
    g.setColor(Color.black);
    /**** back to the main drawing ****/
    te0.xPos = te0.xPos + xpos;
    // The returned te0 carries absolute coordinates only after this shift.
    te0.yPos = te0.yPos + ypos;
    setLinkTable(new SyntaxElementDim[0]);
    return te0;
  }

  /**
   * Text form of variable: the name, then "::=" and the example terminal on the indented line.
   */
  public SyntaxElementDim textdisplay_Variable(Graphics g, Dimension selectionPoint) {

    /**** Builds the SyntaxElementDim for this  nonterminal ****/
    SyntaxElementDim d0 = new SyntaxElementDim(0, 0); // top-level dimension object.
    DisplayAsText dat = new DisplayAsText(selectionPoint.width + 10, selectionPoint.height + 30, g); // Object containing the drawing area
    dat.drawMetaString("variable");
// indent
    dat.startIndent();
    dat.newLine();
    dat.drawMetaString("::= ");
// indent
    dat.xPosAsIndentPos();
    dat.drawTeAsText("Example: $x");
    setLinkTable(new SyntaxElementDim[0]);
    SyntaxElementDim lastd = new SyntaxElementDim(dat.actualWidth, dat.yPos);
    return lastd;
  }

  /**
   * Draws literal as one terminal holding examples. The text is measured and drawn as a single
   * string, so the commas are part of the label.
   */
  public SyntaxElementDim paint_Literal(Graphics g, Dimension selectionPoint) {

    int xpos = selectionPoint.width;
    int ypos = selectionPoint.height;
    /**** Makes control of dimensions of elements ****/
    SyntaxElementDim d = new SyntaxElementDim(0, 0);
    /**** Upper-left corner of the drawing ****/
    xpos = selectionPoint.width + SyntaxElementDim.defDis;
    ypos = ypos + 50;

    /**** define dimensions of the elements ****/
    SyntaxElementDim te0 = d.dimOfTe(g, ("Examples: 5, 5.72E-3, TRUE"));
/**** Drawing the Syntax Diagram Elements ****/
    // terminal symbol
    displaySE.drawTe(g, "Examples: 5, 5.72E-3, TRUE", xpos + te0.xPos, ypos + te0.yPos);
    /**** drawing of the pin lines ****/
    g.drawLine(xpos - SyntaxElementDim.defDis, ypos + ((Dimension) te0.startHandle).height, xpos, ypos + ((Dimension) te0.startHandle).height);
    g.drawLine(xpos + ((Dimension) te0.endHandle).width, ypos + ((Dimension) te0.endHandle).height, xpos + ((Dimension) te0.endHandle).width + SyntaxElementDim.defDis, ypos + ((Dimension) te0.endHandle).height);
    /**** drawing of the start- and endhandles ****/
    g.setColor(SyntaxColors.startBullet);
    g.fillArc(xpos - SyntaxElementDim.defDis, ypos + ((Dimension) te0.startHandle).height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
    g.fillArc(xpos + ((Dimension) te0.endHandle).width + 3 * SyntaxElementDim.defDis / 4, ypos + ((Dimension) te0.endHandle).height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
    g.setColor(Color.black);
    /**** back to the main drawing ****/
    te0.xPos = te0.xPos + xpos;
    te0.yPos = te0.yPos + ypos;
    setLinkTable(new SyntaxElementDim[0]);
    return te0;
  }

  /**
   * Text form of literal, showing the same example string as the diagram.
   */
  public SyntaxElementDim textdisplay_Literal(Graphics g, Dimension selectionPoint) {

    /**** Builds the SyntaxElementDim for this  nonterminal ****/
    SyntaxElementDim d0 = new SyntaxElementDim(0, 0); // top-level dimension object.
    DisplayAsText dat = new DisplayAsText(selectionPoint.width + 10, selectionPoint.height + 30, g); // Object containing the drawing area
    dat.drawMetaString("literal");
// indent
    dat.startIndent();
    dat.newLine();
    dat.drawMetaString("::= ");
// indent
    dat.xPosAsIndentPos();
    dat.drawTeAsText("Examples: 5, 5.72E-3, TRUE");
    setLinkTable(new SyntaxElementDim[0]);
    SyntaxElementDim lastd = new SyntaxElementDim(dat.actualWidth, dat.yPos);
    return lastd;
  }

  /**
   * Draws identifier as one terminal holding an example.
   */
  public SyntaxElementDim paint_Identifier(Graphics g, Dimension selectionPoint) {

    int xpos = selectionPoint.width;
    int ypos = selectionPoint.height;
    /**** Makes control of dimensions of elements ****/
    SyntaxElementDim d = new SyntaxElementDim(0, 0);
    /**** Upper-left corner of the drawing ****/
    xpos = selectionPoint.width + SyntaxElementDim.defDis;
    ypos = ypos + 50;

    /**** define dimensions of the elements ****/
    SyntaxElementDim te0 = d.dimOfTe(g, ("Examples: x"));
/**** Drawing the Syntax Diagram Elements ****/
    // terminal symbol
    displaySE.drawTe(g, "Examples: x", xpos + te0.xPos, ypos + te0.yPos);
    /**** drawing of the pin lines ****/
    g.drawLine(xpos - SyntaxElementDim.defDis, ypos + ((Dimension) te0.startHandle).height, xpos, ypos + ((Dimension) te0.startHandle).height);
    g.drawLine(xpos + ((Dimension) te0.endHandle).width, ypos + ((Dimension) te0.endHandle).height, xpos + ((Dimension) te0.endHandle).width + SyntaxElementDim.defDis, ypos + ((Dimension) te0.endHandle).height);
    /**** drawing of the start- and endhandles ****/
    g.setColor(SyntaxColors.startBullet);
    g.fillArc(xpos - SyntaxElementDim.defDis, ypos + ((Dimension) te0.startHandle).height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
    g.fillArc(xpos + ((Dimension) te0.endHandle).width + 3 * SyntaxElementDim.defDis / 4, ypos + ((Dimension) te0.endHandle).height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
    g.setColor(Color.black);
    /**** back to the main drawing ****/
    te0.xPos = te0.xPos + xpos;
    te0.yPos = te0.yPos + ypos;
    setLinkTable(new SyntaxElementDim[0]);
    return te0;
  }

  /**
   * Text form of identifier.
   */
  public SyntaxElementDim textdisplay_Identifier(Graphics g, Dimension selectionPoint) {

    /**** Builds the SyntaxElementDim for this  nonterminal ****/
    SyntaxElementDim d0 = new SyntaxElementDim(0, 0); // top-level dimension object.
    DisplayAsText dat = new DisplayAsText(selectionPoint.width + 10, selectionPoint.height + 30, g); // Object containing the drawing area
    dat.drawMetaString("identifier");
// indent
    dat.startIndent();
    dat.newLine();
    dat.drawMetaString("::= ");
// indent
    dat.xPosAsIndentPos();
    dat.drawTeAsText("Examples: x");
    setLinkTable(new SyntaxElementDim[0]);
    SyntaxElementDim lastd = new SyntaxElementDim(dat.actualWidth, dat.yPos);
    return lastd;
  }

  /**
   * Draws functionname as a single reference to the identifier nonterminal, drawn with drawNT
   * rather than drawTe.
   */
  public SyntaxElementDim paint_FunctionName(Graphics g, Dimension selectionPoint) {

    int xpos = selectionPoint.width;
    int ypos = selectionPoint.height;
    /**** Makes control of dimensions of elements ****/
    SyntaxElementDim d = new SyntaxElementDim(0, 0);
    /**** Upper-left corner of the drawing ****/
    xpos = selectionPoint.width + SyntaxElementDim.defDis;
    ypos = ypos + 50;

    /**** define dimensions of the elements ****/
    SyntaxElementDim nt0 = d.dimOfNT(g, ("identifier"));
/**** Drawing the Syntax Diagram Elements ****/
    // Nonterminal element
    displaySE.drawNT(g, "identifier", xpos + nt0.xPos, ypos + nt0.yPos);
    /**** drawing of the pin lines ****/
    g.drawLine(xpos - SyntaxElementDim.defDis, ypos + ((Dimension) nt0.startHandle).height, xpos, ypos + ((Dimension) nt0.startHandle).height);
    g.drawLine(xpos + ((Dimension) nt0.endHandle).width, ypos + ((Dimension) nt0.endHandle).height, xpos + ((Dimension) nt0.endHandle).width + SyntaxElementDim.defDis, ypos + ((Dimension) nt0.endHandle).height);
    /**** drawing of the start- and endhandles ****/
    g.setColor(SyntaxColors.startBullet);
    g.fillArc(xpos - SyntaxElementDim.defDis, ypos + ((Dimension) nt0.startHandle).height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
    g.fillArc(xpos + ((Dimension) nt0.endHandle).width + 3 * SyntaxElementDim.defDis / 4, ypos + ((Dimension) nt0.endHandle).height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
    g.setColor(Color.black);
    /**** back to the main drawing ****/
    nt0.xPos = nt0.xPos + xpos;
    nt0.yPos = nt0.yPos + ypos;
    // nt0 is registered only after it is shifted to absolute coordinates, so the link table holds
    // on-screen positions of the identifier box.
    setLinkTable(new SyntaxElementDim[]{nt0});
    return nt0;
  }

  /**
   * Text form of functionname. The identifier reference is recorded with its text position so it
   * can serve as a link.
   */
  public SyntaxElementDim textdisplay_FunctionName(Graphics g, Dimension selectionPoint) {

    /**** Builds the SyntaxElementDim for this nonterminal ****/
    SyntaxElementDim d0 = new SyntaxElementDim(0, 0); // top-level dimension object.
    DisplayAsText dat = new DisplayAsText(selectionPoint.width + 10, selectionPoint.height + 30, g); // Object containing the drawing area

    dat.drawMetaString("functionname");
    // indent
    dat.startIndent();
    dat.newLine(); // Linefeed
    dat.drawMetaString("::= ");
    // indent
    dat.xPosAsIndentPos();
    // nonterminal Symbol
    SyntaxElementDim d18 = d0.dimOfNTasText(g, "identifier");
    // The nonterminals are linked together for the jump links.
    d18.xPos = dat.xPos;
    // The position is taken from the cursor before the name is drawn, so it marks where the text
    // begins. yPos is raised by the element height, on the assumption that dat.yPos is the text
    // baseline, so the link box covers the text.
    d18.yPos = dat.yPos - d18.height;
    dat.drawNTasText("identifier");
    // The text form registers the identifier reference, just as paint_FunctionName does.
    setLinkTable(new SyntaxElementDim[]{d18});
    SyntaxElementDim lastd = new SyntaxElementDim(dat.actualWidth, dat.yPos);
    return lastd;
  }

}
