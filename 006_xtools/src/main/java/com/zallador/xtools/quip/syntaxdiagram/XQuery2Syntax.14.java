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
 * Draws XQuery syntax diagrams and their text representation.
 */
public class XQuery2Syntax extends SyntaxViewer {

  private DisplaySyntaxElement displaySE = new DisplaySyntaxElement();

  /*******************************************************************************
   * <pre>
   * //    *****************************
   * //    *        KindTest           *
   * //    *****************************
   * </pre>
   ******************************************************************************/
  public SyntaxElementDim textdisplay_KindTest(Graphics g, Dimension size)
  {
    // kindTestDim only serves to call dimOfNTasText; its own 0,0 size is never read.
    SyntaxElementDim kindTestDim = new SyntaxElementDim(0,0);

    // The text canvas is 10 wider and 30 taller than size.
    DisplayAsText textDisplay = new DisplayAsText(size.width + 10,
      size.height + 30, g);

    textDisplay.drawMetaString("kindtest");
    textDisplay.startIndent();
    textDisplay.newLine();

    textDisplay.drawMetaString("::= ");
    // The indent is set just after "::= ", so each "| " line after newLine starts in the column of
    // the opening "( ".
    textDisplay.xPosAsIndentPos();
    textDisplay.startIndent();
    textDisplay.xPosToIndent();

    textDisplay.drawMetaString("( ");
    SyntaxElementDim piTestDim = kindTestDim.dimOfNTasText(g, "pitest");
    // The link box starts at xPos, read before the name is drawn. It ends at the current yPos, so
    // its top is one element height above that.
    piTestDim.xPos = textDisplay.xPos;
    piTestDim.yPos = textDisplay.yPos - piTestDim.height;
    textDisplay.drawNTasText("pitest");
    textDisplay.newLine();
    textDisplay.drawMetaString("| ");
    SyntaxElementDim commentTestDim = kindTestDim.dimOfNTasText(g, "commenttest");
    commentTestDim.xPos = textDisplay.xPos;
    commentTestDim.yPos = textDisplay.yPos - commentTestDim.height;
    textDisplay.drawNTasText("commenttest");
    textDisplay.newLine();
    textDisplay.drawMetaString("| ");
    SyntaxElementDim textTestDim = kindTestDim.dimOfNTasText(g, "texttest");
    textTestDim.xPos = textDisplay.xPos;
    textTestDim.yPos = textDisplay.yPos - textTestDim.height;
    textDisplay.drawNTasText("texttest");
    textDisplay.newLine();
    textDisplay.drawMetaString("| ");
    SyntaxElementDim anyKindTestDim = kindTestDim.dimOfNTasText(g, "anykindtest");
    anyKindTestDim.xPos = textDisplay.xPos;
    anyKindTestDim.yPos = textDisplay.yPos - anyKindTestDim.height;
    textDisplay.drawNTasText("anykindtest");

    textDisplay.endIndent();
    textDisplay.drawMetaString(" )");
    textDisplay.newLine();

    // Entries follow the order in which the alternatives are drawn.
    setLinkTable(new SyntaxElementDim[] {
      piTestDim, commentTestDim, textTestDim, anyKindTestDim
    });

    // The size is the widest line drawn and the final y position.
    return new SyntaxElementDim(textDisplay.actualWidth, textDisplay.yPos);
  }


  /*******************************************************************************
   * <pre>
   * //    *****************************
   * //    *        PITest             *
   * //    *****************************
   * </pre>
   ******************************************************************************/
  public SyntaxElementDim paint_PITest(Graphics g, Dimension position)
  {
    // position serves as a point: width is the left x and height the top y. The returned dimension
    // and the link entry are in absolute coordinates and include the 50 added to y below.
    int  x = position.width;
    int  y = position.height;
    SyntaxElementDim pitestDim = new SyntaxElementDim(0,0);

    int xStart = x;
    // Elements begin one defDis to the right of xStart. That gap holds the entry line and the
    // start bullet.
    x = position.width + SyntaxElementDim.defDis;
    // Everything is drawn 50 below the given y, and this offset is part of the returned position.
    y += 50;

    SyntaxElementDim piDim = pitestDim.dimOfTe(g, "processing-instruction");
    SyntaxElementDim lpDim = pitestDim.dimOfTe(g, "(");
    // Every leaf must later add the offsets of all containers around it, innermost first.
    SyntaxElementDim seq1Dim = pitestDim.dimOfSeq(piDim, lpDim);

    SyntaxElementDim slDim = pitestDim.dimOfNT(g, "stringliteral");
    SyntaxElementDim optDim = pitestDim.dimOfOpt(slDim);
    SyntaxElementDim seq0Dim = pitestDim.dimOfSeq(seq1Dim, optDim);

    // dimOfSeq places its arguments relative to the new sequence. Add seq1Dim's offset to these
    // leaves while seq1Dim is still relative to seq0Dim. Shifting seq1Dim first would add
    // seq0Dim's offset to them twice.
    piDim.xPos += seq1Dim.xPos;
    piDim.yPos += seq1Dim.yPos;
    lpDim.xPos += seq1Dim.xPos;
    lpDim.yPos += seq1Dim.yPos;

    // slDim lies inside optDim, so it takes optDim's offset before both take seq0Dim's.
    slDim.xPos += optDim.xPos;
    slDim.yPos += optDim.yPos;

    SyntaxElementDim rpDim = pitestDim.dimOfTe(g, ")");
    SyntaxElementDim seq2Dim = pitestDim.dimOfSeq(seq0Dim, rpDim);

    // Everything inside seq0Dim now moves by seq0Dim's offset, including seq1Dim itself. seq2Dim
    // is the outermost sequence and counts as the origin, so seq0Dim and rpDim keep their own
    // offsets.
    seq1Dim.xPos += seq0Dim.xPos;
    seq1Dim.yPos += seq0Dim.yPos;
    piDim.xPos += seq0Dim.xPos;
    piDim.yPos += seq0Dim.yPos;
    lpDim.xPos += seq0Dim.xPos;
    lpDim.yPos += seq0Dim.yPos;
    optDim.xPos += seq0Dim.xPos;
    optDim.yPos += seq0Dim.yPos;
    slDim.xPos += seq0Dim.xPos;
    slDim.yPos += seq0Dim.yPos;

    // draw the elements at their layout positions
    displaySE.drawSeq(g, x + seq2Dim.xPos, y + seq2Dim.yPos, seq0Dim, rpDim);
    displaySE.drawSeq(g, x + seq0Dim.xPos, y + seq0Dim.yPos, seq1Dim, optDim);
    displaySE.drawSeq(g, x + seq1Dim.xPos, y + seq1Dim.yPos, piDim, lpDim);
    displaySE.drawTe(g, "processing-instruction", x + piDim.xPos, y + piDim.yPos);
    displaySE.drawTe(g, "(", x + lpDim.xPos, y + lpDim.yPos);
    displaySE.drawOpt(g, x + optDim.xPos, y + optDim.yPos, slDim);
    displaySE.drawNT(g, "stringliteral", x + slDim.xPos, y + slDim.yPos);
    displaySE.drawTe(g, ")", x + rpDim.xPos, y + rpDim.yPos);

    //-----------------------------------------------
    // make connectors
    //-----------------------------------------------
    int h = ((Dimension)(seq2Dim.startHandle)).height;
    // Entry line from the left edge to the first element at the start handle's height. Handle
    // values are offsets from x and y.
    g.drawLine(xStart, y + h, x, y + h);

    h = ((Dimension)(seq2Dim.endHandle)).height;
    // Exit line, one defDis long, past the end handle.
    g.drawLine(x + ((Dimension)(seq2Dim.endHandle)).width, y + h,
      x + ((Dimension)(seq2Dim.endHandle)).width +
      SyntaxElementDim.defDis, y + h);

    //--- draw bullets ---
    h = ((Dimension)(seq2Dim.startHandle)).height;

    g.setColor(SyntaxColors.startBullet);
    // The diameter is defDis/2 and the top sits defDis/4 above the line, so the bullet is centred
    // on it vertically. For defDis 20 that is a 10-wide circle whose top is y+h-5. Start angle 360
    // with extent 360 fills a whole circle.
    g.fillArc(xStart,
      y + (h - SyntaxElementDim.defDis / 4),
      SyntaxElementDim.defDis / 2,
      SyntaxElementDim.defDis / 2,
      360,
      360);

    h = ((Dimension)(seq2Dim.endHandle)).height;

    // A left edge at the end handle plus 3*defDis/4, with diameter defDis/2, puts the bullet's
    // centre at the end handle plus defDis, the end of the exit line. For defDis 20 the circle
    // spans +15 to +25.
    g.fillArc(x + ((Dimension)(seq2Dim.endHandle)).width + (3 * SyntaxElementDim.defDis) / 4,
      y + (h - SyntaxElementDim.defDis / 4),
      SyntaxElementDim.defDis / 2,
      SyntaxElementDim.defDis / 2,
      360,
      360);

    // Leaves the Graphics black afterwards, whatever color it had on entry.
    g.setColor(Color.black);

    // Converted to absolute coordinates only after drawing, because the draw calls add x and y
    // themselves. Shifting earlier would draw it with x and y counted twice.
    slDim.xPos+=x;
    slDim.yPos+=y;

    seq2Dim.xPos+=x;
    seq2Dim.yPos+=y;

    // Only nonterminals get link entries; here that is the stringliteral box.
    setLinkTable(new SyntaxElementDim[] {
      slDim
    });

    return seq2Dim;
  }


  /*******************************************************************************
   * <pre>
   *     DisplayAsText  pitest
   * </pre>
   ******************************************************************************/
  public SyntaxElementDim textdisplay_PITest(Graphics g, Dimension size)
  {
    SyntaxElementDim pitestDim = new SyntaxElementDim(0,0);
    // dim is set only for the optional stringliteral and becomes the single link entry.
    SyntaxElementDim dim;

    DisplayAsText textDisplay = new DisplayAsText(size.width + 10,
      size.height + 30, g);

    textDisplay.drawMetaString("pitest");
    textDisplay.startIndent();
    textDisplay.newLine();

    textDisplay.drawMetaString("::= ");
    textDisplay.xPosAsIndentPos();
    textDisplay.drawTeAsText("processing-instruction");
    textDisplay.drawSeqAsText();
    textDisplay.drawTeAsText("(");
    textDisplay.drawSeqAsText();

    textDisplay.startIndent();

    textDisplay.xPosToIndent();

    textDisplay.drawMetaString("[ ");
    // Same link-box rule as in the kindtest text: the position is taken before drawNTasText.
    dim = pitestDim.dimOfNTasText(g, "stringliteral");
    dim.xPos = textDisplay.xPos;
    dim.yPos = textDisplay.yPos - dim.height;
    textDisplay.drawNTasText("stringliteral");

    textDisplay.endIndent();
    textDisplay.drawMetaString(" ]");

    textDisplay.drawSeqAsText();
    textDisplay.drawTeAsText(")");

    setLinkTable(new SyntaxElementDim[] {
      dim
    });

    return new SyntaxElementDim(textDisplay.actualWidth, textDisplay.yPos);
  }


  /*******************************************************************************
   * <pre>
   * //    *****************************
   * //    *        CommentTest        *
   * //    *****************************
   * </pre>
   ******************************************************************************/
  public SyntaxElementDim paint_CommentTest(Graphics g, Dimension position)
  {
    // Same layout as paint_PITest without the optional part: two nested sequences and no link
    // entries.
    int  x = position.width;
    int  y = position.height;
    SyntaxElementDim commentTestDim = new SyntaxElementDim(0,0);

    int xStart = x;
    x = position.width + SyntaxElementDim.defDis;
    y += 50;

    SyntaxElementDim comDim = commentTestDim.dimOfTe(g, "comment");
    SyntaxElementDim lpDim = commentTestDim.dimOfTe(g, "(");
    SyntaxElementDim seq1Dim = commentTestDim.dimOfSeq(comDim, lpDim);

    SyntaxElementDim rpDim = commentTestDim.dimOfTe(g, ")");
    SyntaxElementDim seq2Dim = commentTestDim.dimOfSeq(seq1Dim, rpDim);

    // comDim and lpDim take seq1Dim's offset. seq1Dim is a direct child of the outermost seq2Dim
    // and keeps its own.
    comDim.xPos += seq1Dim.xPos;
    comDim.yPos += seq1Dim.yPos;
    lpDim.xPos += seq1Dim.xPos;
    lpDim.yPos += seq1Dim.yPos;

    // draw the elements at their layout positions
    displaySE.drawSeq(g, x + seq2Dim.xPos, y + seq2Dim.yPos, seq1Dim, rpDim);
    displaySE.drawSeq(g, x + seq1Dim.xPos, y + seq1Dim.yPos, comDim, lpDim);
    displaySE.drawTe(g, "comment", x + comDim.xPos, y + comDim.yPos);
    displaySE.drawTe(g, "(", x + lpDim.xPos, y + lpDim.yPos);
    displaySE.drawTe(g, ")", x + rpDim.xPos, y + rpDim.yPos);

    //--- connectors ---------
    int h = ((Dimension)(seq2Dim.startHandle)).height;
    g.drawLine(xStart, y + h, x, y + h);

    h = ((Dimension)(seq2Dim.endHandle)).height;
    g.drawLine(x + ((Dimension)(seq2Dim.endHandle)).width,
      y + h,
      x + ((Dimension)(seq2Dim.endHandle)).width +
      SyntaxElementDim.defDis,
      y + h);

    //--- draw bullets ---
    h = ((Dimension)(seq2Dim.startHandle)).height;
    g.setColor(SyntaxColors.startBullet);
    g.fillArc(xStart,
      y + (h - SyntaxElementDim.defDis / 4),
      SyntaxElementDim.defDis / 2,
      SyntaxElementDim.defDis / 2,
      360,
      360);

    h = ((Dimension)(seq2Dim.endHandle)).height;

    g.fillArc(x + ((Dimension)(seq2Dim.endHandle)).width + (3 * SyntaxElementDim.defDis) / 4,
      y + (h - SyntaxElementDim.defDis / 4),
      SyntaxElementDim.defDis / 2,
      SyntaxElementDim.defDis / 2,
      360,
      360);

    g.setColor(Color.black);

    seq2Dim.xPos+=x;
    seq2Dim.yPos+=y;

    // No nonterminals, so the link table is set to an empty array.
    setLinkTable(new SyntaxElementDim[] {
    });

    return seq2Dim;
  }


  /*******************************************************************************
   * <pre>
   *     DisplayAsText  commenttest
   * </pre>
   ******************************************************************************/
  public SyntaxElementDim textdisplay_CommentTest(Graphics g, Dimension size)
  {
    SyntaxElementDim commentTestDim = new SyntaxElementDim(0,0);

    DisplayAsText textDisplay = new DisplayAsText(size.width + 10,
      size.height + 30, g);

    textDisplay.drawMetaString("commenttest");
    textDisplay.startIndent();
    textDisplay.newLine();

    textDisplay.drawMetaString("::= ");
    textDisplay.xPosAsIndentPos();
    textDisplay.drawTeAsText("comment");
    textDisplay.drawSeqAsText();
    textDisplay.drawTeAsText("(");
    textDisplay.drawSeqAsText();
    textDisplay.drawTeAsText(")");

    setLinkTable(new SyntaxElementDim[] {
    });

    return new SyntaxElementDim(textDisplay.actualWidth, textDisplay.yPos);
  }


  /*******************************************************************************
   * <pre>
   * //    *****************************
   * //    *        TextTest           *
   * //    *****************************
   * </pre>
   ******************************************************************************/
  public SyntaxElementDim paint_TextTest(Graphics g, Dimension position)
  {
    // Same layout as paint_CommentTest with "text" as the keyword.
    int  x = position.width;
    int  y = position.height;
    SyntaxElementDim texttestDim = new SyntaxElementDim(0,0);

    int xStart = x;
    x = position.width + SyntaxElementDim.defDis;
    y += 50;

    SyntaxElementDim textDim = texttestDim.dimOfTe(g, "text");
    SyntaxElementDim lpDim = texttestDim.dimOfTe(g, "(");
    SyntaxElementDim seq1Dim = texttestDim.dimOfSeq(textDim, lpDim);

    SyntaxElementDim rpDim = texttestDim.dimOfTe(g, ")");
    SyntaxElementDim seq2Dim = texttestDim.dimOfSeq(seq1Dim, rpDim);

    // Only the leaves inside seq1Dim need its offset; seq1Dim and rpDim are direct children of
    // seq2Dim.
    textDim.xPos += seq1Dim.xPos;
    textDim.yPos += seq1Dim.yPos;
    lpDim.xPos += seq1Dim.xPos;
    lpDim.yPos += seq1Dim.yPos;

    // draw the elements at their layout positions
    displaySE.drawSeq(g, x + seq2Dim.xPos, y + seq2Dim.yPos, seq1Dim, rpDim);
    displaySE.drawSeq(g, x + seq1Dim.xPos, y + seq1Dim.yPos, textDim, lpDim);
    displaySE.drawTe(g, "text", x + textDim.xPos, y + textDim.yPos);
    displaySE.drawTe(g, "(", x + lpDim.xPos, y + lpDim.yPos);
    displaySE.drawTe(g, ")", x + rpDim.xPos, y + rpDim.yPos);

    //--- connectors ---------
    int h = ((Dimension)(seq2Dim.startHandle)).height;
    g.drawLine(xStart, y + h, x, y + h);

    h = ((Dimension)(seq2Dim.endHandle)).height;
    g.drawLine(x + ((Dimension)(seq2Dim.endHandle)).width,
      y + h,
      x + ((Dimension)(seq2Dim.endHandle)).width +
      SyntaxElementDim.defDis,
      y + h);

    //--- draw bullets ---
    h = ((Dimension)(seq2Dim.startHandle)).height;
    g.setColor(SyntaxColors.startBullet);
    g.fillArc(xStart,
      y + (h - SyntaxElementDim.defDis / 4),
      SyntaxElementDim.defDis / 2,
      SyntaxElementDim.defDis / 2,
      360,
      360);

    h = ((Dimension)(seq2Dim.endHandle)).height;

    g.fillArc(x + ((Dimension)(seq2Dim.endHandle)).width + (3 * SyntaxElementDim.defDis) / 4,
      y + (h - SyntaxElementDim.defDis / 4),
      SyntaxElementDim.defDis / 2,
      SyntaxElementDim.defDis / 2,
      360,
      360);

    g.setColor(Color.black);

    seq2Dim.xPos+=x;
    seq2Dim.yPos+=y;

    setLinkTable(new SyntaxElementDim[] {
    });

    return seq2Dim;
  }


  /*******************************************************************************
   * <pre>
   *     DisplayAsText  texttest
   * </pre>
   ******************************************************************************/
  public SyntaxElementDim textdisplay_TextTest(Graphics g, Dimension size)
  {
    SyntaxElementDim texttestDim = new SyntaxElementDim(0,0);

    DisplayAsText textDisplay = new DisplayAsText(size.width + 10,
      size.height + 30, g);

    textDisplay.drawMetaString("texttest");
    textDisplay.startIndent();
    textDisplay.newLine();

    textDisplay.drawMetaString("::= ");
    textDisplay.xPosAsIndentPos();
    textDisplay.drawTeAsText("text");
    textDisplay.drawSeqAsText();
    textDisplay.drawTeAsText("(");
    textDisplay.drawSeqAsText();
    textDisplay.drawTeAsText(")");

    setLinkTable(new SyntaxElementDim[] {
    });


    return new SyntaxElementDim(textDisplay.actualWidth, textDisplay.yPos);
  }


  /*******************************************************************************
   * <pre>
   * //    *****************************
   * //    *        AnyKindTest        *
   * //    *****************************
   * </pre>
   ******************************************************************************/
  public SyntaxElementDim paint_AnyKindTest(Graphics g, Dimension position)
  {
    // Same layout as paint_CommentTest with "node" as the keyword.
    int  x = position.width;
    int  y = position.height;
    SyntaxElementDim anykindtestDim = new SyntaxElementDim(0,0);

    int xStart = x;
    x = position.width + SyntaxElementDim.defDis;
    y += 50;

    SyntaxElementDim nodeDim = anykindtestDim.dimOfTe(g, "node");
    SyntaxElementDim lpDim = anykindtestDim.dimOfTe(g, "(");
    SyntaxElementDim seq1Dim = anykindtestDim.dimOfSeq(nodeDim, lpDim);

    SyntaxElementDim rpDim = anykindtestDim.dimOfTe(g, ")");
    SyntaxElementDim seq2Dim = anykindtestDim.dimOfSeq(seq1Dim, rpDim);

    // Only the leaves inside seq1Dim need its offset; seq1Dim and rpDim are direct children of
    // seq2Dim.
    nodeDim.xPos += seq1Dim.xPos;
    nodeDim.yPos += seq1Dim.yPos;
    lpDim.xPos += seq1Dim.xPos;
    lpDim.yPos += seq1Dim.yPos;

    // draw the elements at their layout positions
    displaySE.drawSeq(g, x + seq2Dim.xPos, y + seq2Dim.yPos, seq1Dim, rpDim);
    displaySE.drawSeq(g, x + seq1Dim.xPos, y + seq1Dim.yPos, nodeDim, lpDim);
    displaySE.drawTe(g, "node", x + nodeDim.xPos, y + nodeDim.yPos);
    displaySE.drawTe(g, "(", x + lpDim.xPos, y + lpDim.yPos);
    displaySE.drawTe(g, ")", x + rpDim.xPos, y + rpDim.yPos);

    //--- connectors ---------
    int h = ((Dimension)(seq2Dim.startHandle)).height;
    g.drawLine(xStart, y + h, x, y + h);

    h = ((Dimension)(seq2Dim.endHandle)).height;
    g.drawLine(x + ((Dimension)(seq2Dim.endHandle)).width,
      y + h,
      x + ((Dimension)(seq2Dim.endHandle)).width +
      SyntaxElementDim.defDis,
      y + h);

    //--- draw bullets ---
    h = ((Dimension)(seq2Dim.startHandle)).height;
    g.setColor(SyntaxColors.startBullet);
    g.fillArc(xStart,
      y + (h - SyntaxElementDim.defDis / 4),
      SyntaxElementDim.defDis / 2,
      SyntaxElementDim.defDis / 2,
      360,
      360);

    h = ((Dimension)(seq2Dim.endHandle)).height;

    g.fillArc(x + ((Dimension)(seq2Dim.endHandle)).width + (3 * SyntaxElementDim.defDis) / 4,
      y + (h - SyntaxElementDim.defDis / 4),
      SyntaxElementDim.defDis / 2,
      SyntaxElementDim.defDis / 2,
      360,
      360);

    g.setColor(Color.black);

    seq2Dim.xPos+=x;
    seq2Dim.yPos+=y;

    setLinkTable(new SyntaxElementDim[] {
    });

    return seq2Dim;
  }


  /*******************************************************************************
   * <pre>
   *     DisplayAsText  anykindtest
   * </pre>
   ******************************************************************************/
  public SyntaxElementDim textdisplay_AnyKindTest(Graphics g, Dimension size)
  {
    SyntaxElementDim anykindtestDim = new SyntaxElementDim(0,0);

    DisplayAsText textDisplay = new DisplayAsText(size.width + 10,
      size.height + 30, g);

    textDisplay.drawMetaString("anykindtest");
    textDisplay.startIndent();
    textDisplay.newLine();

    textDisplay.drawMetaString("::= ");
    textDisplay.xPosAsIndentPos();
    textDisplay.drawTeAsText("node");
    textDisplay.drawSeqAsText();
    textDisplay.drawTeAsText("(");
    textDisplay.drawSeqAsText();
    textDisplay.drawTeAsText(")");

    setLinkTable(new SyntaxElementDim[] {
    });

    return new SyntaxElementDim(textDisplay.actualWidth, textDisplay.yPos);
  }
  

  /*******************************************************************************
   * <pre>
   * //    *****************************
   * //    *        ParenthesizedExpr  *
   * //    *****************************
   * </pre>
   ******************************************************************************/

  public SyntaxElementDim paint_ParenthesizedExpr(Graphics g,
    Dimension position)
  {
    // The optional exprsequence sits inside optDim, which sits inside seq1Dim, so seqDim takes two
    // offsets and optDim one.
    int  x = position.width;
    int  y = position.height;
    SyntaxElementDim parenthesizedExprDim = new SyntaxElementDim(0,0);

    int xStart = x;
    x = position.width + SyntaxElementDim.defDis;
    y += 50;

    SyntaxElementDim lpDim = parenthesizedExprDim.dimOfTe(g, "(");
    SyntaxElementDim seqDim = parenthesizedExprDim.dimOfNT(g, "exprsequence");
    SyntaxElementDim optDim = parenthesizedExprDim.dimOfOpt(seqDim);
    SyntaxElementDim seq1Dim = parenthesizedExprDim.dimOfSeq(lpDim, optDim);

    // seqDim takes optDim's offset before both take seq1Dim's. Reversing the order would add
    // seq1Dim's offset to seqDim twice.
    seqDim.xPos += optDim.xPos;
    seqDim.yPos += optDim.yPos;

    SyntaxElementDim rpDim = parenthesizedExprDim.dimOfTe(g, ")");
    SyntaxElementDim seq2Dim = parenthesizedExprDim.dimOfSeq(seq1Dim, rpDim);

    lpDim.xPos += seq1Dim.xPos;
    lpDim.yPos += seq1Dim.yPos;
    optDim.xPos += seq1Dim.xPos;
    optDim.yPos += seq1Dim.yPos;
    seqDim.xPos += seq1Dim.xPos;
    seqDim.yPos += seq1Dim.yPos;

    // draw the elements at their layout positions
    displaySE.drawSeq(g, x + seq2Dim.xPos, y + seq2Dim.yPos, seq1Dim, rpDim);
    displaySE.drawSeq(g, x + seq1Dim.xPos, y + seq1Dim.yPos, lpDim, optDim);
    displaySE.drawTe(g, "(", x + lpDim.xPos, y + lpDim.yPos);
    displaySE.drawOpt(g, x + optDim.xPos, y + optDim.yPos, seqDim);
    displaySE.drawNT(g, "exprsequence", x + seqDim.xPos, y + seqDim.yPos);
    displaySE.drawTe(g, ")", x + rpDim.xPos, y + rpDim.yPos);

    //--- connectors ---------
    int h = ((Dimension)(seq2Dim.startHandle)).height;
    g.drawLine(xStart, y + h, x, y + h);

    h = ((Dimension)(seq2Dim.endHandle)).height;
    g.drawLine(x + ((Dimension)(seq2Dim.endHandle)).width,
      y + h,
      x + ((Dimension)(seq2Dim.endHandle)).width +
      SyntaxElementDim.defDis,
      y + h);

    //--- draw bullets ---
    h = ((Dimension)(seq2Dim.startHandle)).height;
    g.setColor(SyntaxColors.startBullet);
    g.fillArc(xStart,
      y + (h - SyntaxElementDim.defDis / 4),
      SyntaxElementDim.defDis / 2,
      SyntaxElementDim.defDis / 2,
      360,
      360);

    h = ((Dimension)(seq2Dim.endHandle)).height;

    g.fillArc(x + ((Dimension)(seq2Dim.endHandle)).width + (3 * SyntaxElementDim.defDis) / 4,
      y + (h - SyntaxElementDim.defDis / 4),
      SyntaxElementDim.defDis / 2,
      SyntaxElementDim.defDis / 2,
      360,
      360);

    g.setColor(Color.black);

    // seqDim becomes absolute for its link entry only after it has been drawn.
    seqDim.xPos+=x;
    seqDim.yPos+=y;

    seq2Dim.xPos+=x;
    seq2Dim.yPos+=y;

    setLinkTable(new SyntaxElementDim[] {
      seqDim
    });


    return seq2Dim;
  }

  /*******************************************************************************
   * <pre>
   *     DisplayAsText  parenthesizedexpr
   * </pre>
   ******************************************************************************/
  public SyntaxElementDim textdisplay_ParenthesizedExpr(Graphics g, Dimension size)
  {
    SyntaxElementDim dim;
    SyntaxElementDim parenthesizedExprDim = new SyntaxElementDim(0,0);

    DisplayAsText textDisplay = new DisplayAsText(size.width + 10,
      size.height + 30, g);

    textDisplay.drawMetaString("parenthesizedexpr");
    textDisplay.startIndent();
    textDisplay.newLine();

    textDisplay.drawMetaString("::= ");
    textDisplay.xPosAsIndentPos();
    textDisplay.drawTeAsText("(");
    textDisplay.drawSeqAsText();

    textDisplay.startIndent();

    textDisplay.xPosToIndent();

    textDisplay.drawMetaString("[ ");
    // Same link-box rule as in the kindtest text: the position is taken before drawNTasText.
    dim = parenthesizedExprDim.dimOfNTasText(g, "exprsequence");
    dim.xPos = textDisplay.xPos;
    dim.yPos = textDisplay.yPos - dim.height;
    textDisplay.drawNTasText("exprsequence");

    textDisplay.endIndent();
    textDisplay.drawMetaString(" ]");

    textDisplay.drawSeqAsText();
    textDisplay.drawTeAsText(")");

    // The optional exprsequence is the only link entry.
    setLinkTable(new SyntaxElementDim[] {
      dim
    });

    return new SyntaxElementDim(textDisplay.actualWidth, textDisplay.yPos);
  }

}
