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
 * Syntax diagram viewer for XQuery, drawing each rule either as a diagram or
 * as text.
 */
public class XQuery2Syntax extends SyntaxViewer {
  /**
   * One renderer instance is shared by all paint methods of this viewer.
   */
  private DisplaySyntaxElement displaySE = new DisplaySyntaxElement();

  // draw WhereClause as text
  public SyntaxElementDim textdisplay_WhereClause(Graphics g, Dimension dim) {
    SyntaxElementDim seDim = new SyntaxElementDim(0, 0);
    // The text layout starts 10 right and 30 below the given position. da tracks the current pen
    // position and the widest line drawn.
    DisplayAsText da = new DisplayAsText(dim.width + 10, dim.height + 30, g);
    da.drawMetaString("whereclause");
    da.startIndent();
    da.newLine();
    da.drawMetaString("::= ");
    da.xPosAsIndentPos();

    da.drawTeAsText("where");

    da.drawSeqAsText();

    // draw expr
    SyntaxElementDim dimExpr = seDim.dimOfNTasText(g, "expr"); // define dim according to the size of the actual text
    // The link rectangle must be taken from da before drawNTasText, which advances da.xPos past
    // the text.
    dimExpr.xPos = da.xPos; // fill in the right x position
    // da.yPos is the text baseline, so subtracting the height gives the top edge of the clickable
    // area.
    dimExpr.yPos = da.yPos - dimExpr.height; // upperside position
    da.drawNTasText("expr");

    // *****************************************************
    // make linkTable to manage colors for clicking action
    SyntaxElementDim[] linkTable = { dimExpr };
    // Only the nonterminal is listed; the terminal "where" gets no entry.
    setLinkTable(linkTable);

    // The size returned is the widest line and the final baseline, not a position.
    return new SyntaxElementDim(da.actualWidth, da.yPos);
  }

  // draw IfExpr display
  public SyntaxElementDim paint_IfExpr(Graphics g, Dimension dim) {
    int CurrentX = dim.width;
    int CurrentY = dim.height;
    SyntaxElementDim seDim = new SyntaxElementDim(0, 0);

    /*********************************************************************/
    // frame X,Y = 0,0 after starting down
    CurrentX = dim.width + SyntaxElementDim.defDis;
    // The origin is moved defDis to the right because the entry line and start bullet are drawn
    // from CurrentX - defDis. It is moved 50 down to leave space above the diagram.
    CurrentY = dim.height + 50;

    /*********************************************************************/
    // Te's (teminal elements) and Nonterminal definition

    // define Te "if"

    SyntaxElementDim dimIf = seDim.dimOfTe(g, "if");
    // define Te "("

    SyntaxElementDim dimParOpen = seDim.dimOfTe(g, "(");
    // surrond "(" and "if"

    SyntaxElementDim dimDummyOfTe1 = seDim.dimOfSeq(dimIf, dimParOpen);
    // define NonterminalExpr "expr"

    SyntaxElementDim dimExpr = seDim.dimOfNT(g, "expr");

    // base Dummy to surround "(" and "if" are surrounded by
    // Nonterminal "expr"
    SyntaxElementDim dimDummyOfTe2 = seDim.dimOfSeq(dimDummyOfTe1, dimExpr);

    // move relative coordinates to local Dummy head

    dimIf.xPos += dimDummyOfTe1.xPos;
    // dimOfSeq leaves on each of its two parts an offset relative to the frame it just built. The
    // children of a part are still relative to that part, so they are shifted by the part's
    // offset. For example, if dimIf is at x=0 in Te1 and Te1 sits at x=5 in Te2, dimIf ends up at
    // x=5.
    dimIf.yPos += dimDummyOfTe1.yPos;
    dimParOpen.xPos += dimDummyOfTe1.xPos;
    dimParOpen.yPos += dimDummyOfTe1.yPos;

    // Te ")"

    SyntaxElementDim dimParClose = seDim.dimOfTe(g, ")");
    // base Dummy to surround "if", "(", "expr" and ")" are surrounded by

    SyntaxElementDim dimDummyOfTe3 = seDim.dimOfSeq(dimDummyOfTe2, dimParClose);

    // move relative coordinates to local Dummy head
    dimDummyOfTe1.xPos += dimDummyOfTe2.xPos;
    // Each new frame adds one more shift to every element already placed. Leaving any element out
    // of a block draws it at its inner frame's origin, not in line with its neighbours.
    dimDummyOfTe1.yPos += dimDummyOfTe2.yPos;

    dimIf.xPos += dimDummyOfTe2.xPos;
    dimIf.yPos += dimDummyOfTe2.yPos;

    dimParOpen.xPos += dimDummyOfTe2.xPos;
    dimParOpen.yPos += dimDummyOfTe2.yPos;
    dimExpr.xPos += dimDummyOfTe2.xPos;
    dimExpr.yPos += dimDummyOfTe2.yPos;

    // Te "then"

    SyntaxElementDim dimThen = seDim.dimOfTe(g, "then");
    // base Dummy to surround "if", "(", "expr" , ")" and "then"
    SyntaxElementDim dimDummyOfTe4 = seDim.dimOfSeq(dimDummyOfTe3, dimThen);

    // move relative coordinates to local Dummy head
    dimDummyOfTe2.xPos += dimDummyOfTe3.xPos;
    dimDummyOfTe2.yPos += dimDummyOfTe3.yPos;

    dimDummyOfTe1.xPos += dimDummyOfTe3.xPos;
    dimDummyOfTe1.yPos += dimDummyOfTe3.yPos;
    dimIf.xPos += dimDummyOfTe3.xPos;
    dimIf.yPos += dimDummyOfTe3.yPos;
    dimParOpen.xPos += dimDummyOfTe3.xPos;
    dimParOpen.yPos += dimDummyOfTe3.yPos;
    dimExpr.xPos += dimDummyOfTe3.xPos;
    dimExpr.yPos += dimDummyOfTe3.yPos;
    dimParClose.xPos += dimDummyOfTe3.xPos;
    dimParClose.yPos += dimDummyOfTe3.yPos;

    // define Nonterminal Expr
    SyntaxElementDim dimExpr2 = seDim.dimOfNT(g, "expr");

    // base Dummy to surround "if", "(", "expr" , ")", "then" and "expr"
    SyntaxElementDim dimDummyOfTe5 = seDim.dimOfSeq(dimDummyOfTe4, dimExpr2);

    // move relative coordinates to local Dummy head
    dimDummyOfTe3.xPos += dimDummyOfTe4.xPos;
    dimDummyOfTe3.yPos += dimDummyOfTe4.yPos;
    dimDummyOfTe2.xPos += dimDummyOfTe4.xPos;
    dimDummyOfTe2.yPos += dimDummyOfTe4.yPos;
    dimDummyOfTe1.xPos += dimDummyOfTe4.xPos;
    dimDummyOfTe1.yPos += dimDummyOfTe4.yPos;
    dimIf.xPos += dimDummyOfTe4.xPos;
    dimIf.yPos += dimDummyOfTe4.yPos;
    dimParOpen.xPos += dimDummyOfTe4.xPos;
    dimParOpen.yPos += dimDummyOfTe4.yPos;
    dimExpr.xPos += dimDummyOfTe4.xPos;
    dimExpr.yPos += dimDummyOfTe4.yPos;
    dimParClose.xPos += dimDummyOfTe4.xPos;
    dimParClose.yPos += dimDummyOfTe4.yPos;
    dimThen.xPos += dimDummyOfTe4.xPos;
    dimThen.yPos += dimDummyOfTe4.yPos;

    // define Terminal "else"
    SyntaxElementDim dimElse = seDim.dimOfTe(g, "else");

    // base Dummy to surround "if", "(", "expr" , ")", "then", "expr"
    // and "else"
    SyntaxElementDim dimDummyOfTe6 = seDim.dimOfSeq(dimDummyOfTe5, dimElse);
    // move relative coordinates to local Dummy head

    dimDummyOfTe4.xPos += dimDummyOfTe5.xPos;
    dimDummyOfTe4.yPos += dimDummyOfTe5.yPos;
    dimDummyOfTe3.xPos += dimDummyOfTe5.xPos;
    dimDummyOfTe3.yPos += dimDummyOfTe5.yPos;
    dimDummyOfTe2.xPos += dimDummyOfTe5.xPos;
    dimDummyOfTe2.yPos += dimDummyOfTe5.yPos;
    dimDummyOfTe1.xPos += dimDummyOfTe5.xPos;
    dimDummyOfTe1.yPos += dimDummyOfTe5.yPos;
    dimIf.xPos += dimDummyOfTe5.xPos;
    dimIf.yPos += dimDummyOfTe5.yPos;
    dimParOpen.xPos += dimDummyOfTe5.xPos;
    dimParOpen.yPos += dimDummyOfTe5.yPos;
    dimExpr.xPos += dimDummyOfTe5.xPos;
    dimExpr.yPos += dimDummyOfTe5.yPos;
    dimParClose.xPos += dimDummyOfTe5.xPos;
    dimParClose.yPos += dimDummyOfTe5.yPos;
    dimThen.xPos += dimDummyOfTe5.xPos;
    dimThen.yPos += dimDummyOfTe5.yPos;
    dimExpr2.xPos += dimDummyOfTe5.xPos;
    dimExpr2.yPos += dimDummyOfTe5.yPos;

    // define third Nonterminal Expr
    SyntaxElementDim dimExpr3 = seDim.dimOfNT(g, "expr");

    // base Dummy to surround "if", "(", "expr" , ")", "then", "expr" "else"
    // and "expr"
    SyntaxElementDim dimFrame = seDim.dimOfSeq(dimDummyOfTe6, dimExpr3);
    // move relative coordinates to local Dummy head
    dimDummyOfTe5.xPos += dimDummyOfTe6.xPos;
    // After this block every element is relative to dimFrame. dimExpr3 and dimDummyOfTe6 need no
    // shift because dimOfSeq placed them directly in dimFrame.
    dimDummyOfTe5.yPos += dimDummyOfTe6.yPos;
    dimDummyOfTe4.xPos += dimDummyOfTe6.xPos;
    dimDummyOfTe4.yPos += dimDummyOfTe6.yPos;
    dimDummyOfTe3.xPos += dimDummyOfTe6.xPos;
    dimDummyOfTe3.yPos += dimDummyOfTe6.yPos;
    dimDummyOfTe2.xPos += dimDummyOfTe6.xPos;
    dimDummyOfTe2.yPos += dimDummyOfTe6.yPos;
    dimDummyOfTe1.xPos += dimDummyOfTe6.xPos;
    dimDummyOfTe1.yPos += dimDummyOfTe6.yPos;
    dimIf.xPos += dimDummyOfTe6.xPos;
    dimIf.yPos += dimDummyOfTe6.yPos;
    dimParOpen.xPos += dimDummyOfTe6.xPos;
    dimParOpen.yPos += dimDummyOfTe6.yPos;
    dimExpr.xPos += dimDummyOfTe6.xPos;
    dimExpr.yPos += dimDummyOfTe6.yPos;
    dimParClose.xPos += dimDummyOfTe6.xPos;
    dimParClose.yPos += dimDummyOfTe6.yPos;
    dimThen.xPos += dimDummyOfTe6.xPos;
    dimThen.yPos += dimDummyOfTe6.yPos;
    dimExpr2.xPos += dimDummyOfTe6.xPos;
    dimExpr2.yPos += dimDummyOfTe6.yPos;
    dimElse.xPos += dimDummyOfTe6.xPos;
    dimElse.yPos += dimDummyOfTe6.yPos;

    //*****************************************************
    // DRAWING
    //*****************************************************

    displaySE.drawSeq(g, CurrentX + dimFrame.xPos, CurrentY + dimFrame.yPos,
                      dimDummyOfTe6, dimExpr3);

    // Each drawSeq gets the offset of a frame together with the same two parts that dimOfSeq
    // joined for that frame. Pairing them differently draws connectors between the wrong elements.
    displaySE.drawSeq(g, CurrentX + dimDummyOfTe6.xPos, CurrentY +
                      dimDummyOfTe6.yPos, dimDummyOfTe5, dimElse);

    displaySE.drawSeq(g, CurrentX + dimDummyOfTe5.xPos, CurrentY +
                      dimDummyOfTe5.yPos, dimDummyOfTe4, dimExpr2);

    displaySE.drawSeq(g, CurrentX + dimDummyOfTe4.xPos, CurrentY +
                      dimDummyOfTe4.yPos, dimDummyOfTe3, dimThen);

    displaySE.drawSeq(g, CurrentX + dimDummyOfTe3.xPos, CurrentY +
                      dimDummyOfTe3.yPos, dimDummyOfTe2, dimParClose);

    displaySE.drawSeq(g, CurrentX + dimDummyOfTe2.xPos, CurrentY +
                      dimDummyOfTe2.yPos, dimDummyOfTe1, dimExpr);

    displaySE.drawSeq(g, CurrentX + dimDummyOfTe1.xPos, CurrentY +
                      dimDummyOfTe1.yPos, dimIf, dimParOpen);

    // Te and NT Display
    displaySE.drawTe(g, "if", CurrentX + dimIf.xPos, CurrentY +
                     dimIf.yPos);

    displaySE.drawTe(g, "(", CurrentX + dimParOpen.xPos, CurrentY +
                     dimParOpen.yPos);

    displaySE.drawNT(g, "expr", CurrentX + dimExpr.xPos, CurrentY +
                     dimExpr.yPos);

    displaySE.drawTe(g, ")", CurrentX + dimParClose.xPos, CurrentY +
                     dimParClose.yPos);

    displaySE.drawTe(g, "then", CurrentX + dimThen.xPos, CurrentY +
                     dimThen.yPos);

    displaySE.drawNT(g, "expr", CurrentX + dimExpr2.xPos, CurrentY +
                     dimExpr2.yPos);

    displaySE.drawTe(g, "else", CurrentX + dimElse.xPos, CurrentY +
                     dimElse.yPos);

    displaySE.drawNT(g, "expr", CurrentX + dimExpr3.xPos, CurrentY +
                     dimExpr3.yPos);

    // start and end lines of expression sequence and their bullets

    g.drawLine(CurrentX - SyntaxElementDim.defDis, CurrentY +
               ( (Dimension) dimFrame.startHandle).height, CurrentX,
               CurrentY + ( (Dimension) dimFrame.startHandle).height);

    // The exit line runs defDis to the right of the frame's end handle. The handles are cast to
    // Dimension, so a handle of any other type throws ClassCastException here.
    g.drawLine(CurrentX + ( (Dimension) dimFrame.endHandle).width,
               CurrentY + ( (Dimension) dimFrame.endHandle).height,
               CurrentX + ( (Dimension) dimFrame.endHandle).width +
               SyntaxElementDim.defDis,
               CurrentY + ( (Dimension) dimFrame.endHandle).height);

    // bullet
    g.setColor(SyntaxColors.startBullet);
    // A start angle of 360 with an arc of 360 fills a full circle of diameter defDis/2.
    // Subtracting defDis/4 centres it vertically on the handle line. With defDis 20 the circle is
    // 10 wide and sits at CurrentX-20, the left end of the entry line.
    g.fillArc(CurrentX - SyntaxElementDim.defDis,
              CurrentY + ( (Dimension) dimFrame.startHandle).height -
              SyntaxElementDim.defDis / 4,
              SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360,
              360);

    // The circle starts 3*defDis/4 past the end handle. With defDis 20 it spans +15 to +25, which
    // centres it on the end of the exit line at +20.
    g.fillArc(CurrentX + ( (Dimension) dimFrame.endHandle).width +
              3 * SyntaxElementDim.defDis / 4,
              CurrentY + ( (Dimension) dimFrame.endHandle).height -
              SyntaxElementDim.defDis / 4,
              SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360,
              360);

    // The colour is set back to black so that later drawing with this Graphics is not done in the
    // bullet colour.
    g.setColor(Color.black);

    // *****************************************************
    // make linkTable to manage colors for clicking action

    // transform local in absolute position
    dimExpr.xPos += CurrentX; dimExpr.yPos += CurrentY;
    dimExpr2.xPos += CurrentX; dimExpr2.yPos += CurrentY;
    dimExpr3.xPos += CurrentX; dimExpr3.yPos += CurrentY;
    dimFrame.xPos += CurrentX; dimFrame.yPos += CurrentY;

    // Link entries are made absolute only after drawing, because the draw calls add
    // CurrentX/CurrentY themselves. Converting them earlier would apply the offset twice. Only the
    // three nonterminals are listed, in left-to-right order, and the terminals get no entry.
    SyntaxElementDim[] linkTable = { dimExpr, dimExpr2, dimExpr3 };
    setLinkTable(linkTable);

    // The frame is returned in absolute position, since its offset was shifted by
    // CurrentX/CurrentY along with the links.
    return dimFrame;
  }

  // draw IfExpr as text
  public SyntaxElementDim textdisplay_IfExpr(Graphics g, Dimension dim) {
    SyntaxElementDim seDim = new SyntaxElementDim(0, 0);
    DisplayAsText da = new DisplayAsText(dim.width + 10, dim.height + 30, g);
    da.drawMetaString("ifexpr");
    da.startIndent();
    da.newLine();
    da.drawMetaString("::= ");
    da.xPosAsIndentPos();

    // draw "if"
    da.drawTeAsText("if");
    da.drawSeqAsText();
    da.drawTeAsText("(");
    da.drawSeqAsText();

    // draw expr
    SyntaxElementDim dimExpr1 = seDim.dimOfNTasText(g, "expr"); // define dim according to the size of the actual text
    // The position is captured before drawNTasText moves da.xPos. The top is the baseline minus
    // the text height.
    dimExpr1.xPos = da.xPos; // fill in the right x position
    dimExpr1.yPos = da.yPos - dimExpr1.height; // upperside position
    da.drawNTasText("expr");
    da.drawSeqAsText();
    da.drawTeAsText(")");
    da.drawSeqAsText();
    da.drawTeAsText("then");
    da.drawSeqAsText();

    // draw expr
    SyntaxElementDim dimExpr2 = seDim.dimOfNTasText(g, "expr"); // define dim according to the size of the actual text
    dimExpr2.xPos = da.xPos; // fill in the right x position
    dimExpr2.yPos = da.yPos - dimExpr2.height; // upperside position
    da.drawNTasText("expr");
    da.drawSeqAsText();
    da.drawTeAsText("else");
    da.drawSeqAsText();

    // draw expr
    SyntaxElementDim dimExpr3 = seDim.dimOfNTasText(g, "expr"); // define dim according to the size of the actual text
    dimExpr3.xPos = da.xPos; // fill in the right x position
    dimExpr3.yPos = da.yPos - dimExpr3.height; // upperside position
    // The third expr is drawn last, with no drawSeqAsText after it, so the line ends at the rule's
    // end.
    da.drawNTasText("expr");

    // *****************************************************
    // make linkTable to manage colors for clicking action
    SyntaxElementDim[] linkTable = { dimExpr1, dimExpr2, dimExpr3 };
    setLinkTable(linkTable);

    // The result carries the text block's widest line and last baseline.
    return new SyntaxElementDim(da.actualWidth, da.yPos);
  }

  // draw SomeExpr display
  public SyntaxElementDim paint_SomeExpr(Graphics g, Dimension dim) {
    int CurrentX = dim.width;
    int CurrentY = dim.height;
    SyntaxElementDim seDim = new SyntaxElementDim(0, 0);

    /*********************************************************************/
    // frame X,Y = 0,0 after starting down
    CurrentX = dim.width + SyntaxElementDim.defDis;
    CurrentY = dim.height + 50;

    /*********************************************************************/
    // Te's (teminal elements) and Nonterminal definition

    // define Te "some"

    SyntaxElementDim dimSome = seDim.dimOfTe(g, "some");
    // define Nonterminal "variable"
    SyntaxElementDim dimVar = seDim.dimOfNT(g, "variable");
    // base Dummy to surround "some" and "variable"
    SyntaxElementDim dimDummyOfTe1 = seDim.dimOfSeq(dimSome, dimVar);

    // define Terminal "in"
    SyntaxElementDim dimIn = seDim.dimOfTe(g, "in");
    // base Dummy to surround "some", "variable" and "in"
    SyntaxElementDim dimDummyOfTe2 = seDim.dimOfSeq(dimDummyOfTe1, dimIn);

    // move relative coordinates to local Dummy head

    dimSome.xPos += dimDummyOfTe1.xPos;
    // Same nesting rule as for IfExpr: after each dimOfSeq, every element built so far is shifted
    // by the offset its enclosing part just received.
    dimSome.yPos += dimDummyOfTe1.yPos;
    dimVar.xPos += dimDummyOfTe1.xPos;
    dimVar.yPos += dimDummyOfTe1.yPos;

    // define NT Expr
    SyntaxElementDim dimExpr1 = seDim.dimOfNT(g, "expr");
    // base Dummy to surround "some", "variable", "in" and "expr"
    SyntaxElementDim dimDummyOfTe3 = seDim.dimOfSeq(dimDummyOfTe2, dimExpr1);

    // move relative coordinates to local Dummy head
    dimDummyOfTe1.xPos += dimDummyOfTe2.xPos;
    dimDummyOfTe1.yPos += dimDummyOfTe2.yPos;

    dimSome.xPos += dimDummyOfTe2.xPos;
    dimSome.yPos += dimDummyOfTe2.yPos;

    dimVar.xPos += dimDummyOfTe2.xPos;
    dimVar.yPos += dimDummyOfTe2.yPos;
    dimIn.xPos += dimDummyOfTe2.xPos;
    dimIn.yPos += dimDummyOfTe2.yPos;

    // define Terminal "satisfies"
    SyntaxElementDim dimSatisfies = seDim.dimOfTe(g, "satisfies");
    // base Dummy to surround "some", "variable" , "in", "expr" and
    // "satisfies"
    SyntaxElementDim dimDummyOfTe4 = seDim.dimOfSeq(dimDummyOfTe3, dimSatisfies);

    // move relative coordinates to local Dummy head
    dimDummyOfTe2.xPos += dimDummyOfTe3.xPos;
    dimDummyOfTe2.yPos += dimDummyOfTe3.yPos;

    dimDummyOfTe1.xPos += dimDummyOfTe3.xPos;
    dimDummyOfTe1.yPos += dimDummyOfTe3.yPos;
    dimSome.xPos += dimDummyOfTe3.xPos;
    dimSome.yPos += dimDummyOfTe3.yPos;
    dimVar.xPos += dimDummyOfTe3.xPos;
    dimVar.yPos += dimDummyOfTe3.yPos;
    dimIn.xPos += dimDummyOfTe3.xPos;
    dimIn.yPos += dimDummyOfTe3.yPos;
    dimExpr1.xPos += dimDummyOfTe3.xPos;
    dimExpr1.yPos += dimDummyOfTe3.yPos;

    // define Nonterminal Expr
    SyntaxElementDim dimExpr2 = seDim.dimOfNT(g, "expr");

    // base Dummy to surround "some", "variable" , "in", "expr", "satisfies"
    // and "expr"
    SyntaxElementDim dimFrame = seDim.dimOfSeq(dimDummyOfTe4, dimExpr2);

    // move relative coordinates to local Dummy head
    dimDummyOfTe3.xPos += dimDummyOfTe4.xPos;
    // After this block everything is relative to dimFrame. dimExpr2 and dimDummyOfTe4 were placed
    // directly in dimFrame by dimOfSeq and are not shifted.
    dimDummyOfTe3.yPos += dimDummyOfTe4.yPos;
    dimDummyOfTe2.xPos += dimDummyOfTe4.xPos;
    dimDummyOfTe2.yPos += dimDummyOfTe4.yPos;
    dimDummyOfTe1.xPos += dimDummyOfTe4.xPos;
    dimDummyOfTe1.yPos += dimDummyOfTe4.yPos;
    dimSome.xPos += dimDummyOfTe4.xPos;
    dimSome.yPos += dimDummyOfTe4.yPos;
    dimVar.xPos += dimDummyOfTe4.xPos;
    dimVar.yPos += dimDummyOfTe4.yPos;
    dimIn.xPos += dimDummyOfTe4.xPos;
    dimIn.yPos += dimDummyOfTe4.yPos;
    dimExpr1.xPos += dimDummyOfTe4.xPos;
    dimExpr1.yPos += dimDummyOfTe4.yPos;
    dimSatisfies.xPos += dimDummyOfTe4.xPos;
    dimSatisfies.yPos += dimDummyOfTe4.yPos;

    //*****************************************************
    // DRAWING
    //*****************************************************

    displaySE.drawSeq(g, CurrentX + dimFrame.xPos, CurrentY + dimFrame.yPos,
                      dimDummyOfTe4, dimExpr2);

    // Frames are drawn from the outermost inward, each with the same part pair used to build it.
    displaySE.drawSeq(g, CurrentX + dimDummyOfTe4.xPos, CurrentY +
                      dimDummyOfTe4.yPos, dimDummyOfTe3, dimSatisfies);

    displaySE.drawSeq(g, CurrentX + dimDummyOfTe3.xPos, CurrentY +
                      dimDummyOfTe3.yPos, dimDummyOfTe2, dimExpr1);

    displaySE.drawSeq(g, CurrentX + dimDummyOfTe2.xPos, CurrentY +
                      dimDummyOfTe2.yPos, dimDummyOfTe1, dimIn);

    displaySE.drawSeq(g, CurrentX + dimDummyOfTe1.xPos, CurrentY +
                      dimDummyOfTe1.yPos, dimSome, dimVar);

    // Te and NT Display
    displaySE.drawTe(g, "some", CurrentX + dimSome.xPos, CurrentY +
                     dimSome.yPos);

    displaySE.drawNT(g, "variable", CurrentX + dimVar.xPos, CurrentY +
                     dimVar.yPos);

    displaySE.drawTe(g, "in", CurrentX + dimIn.xPos, CurrentY +
                     dimIn.yPos);

    displaySE.drawNT(g, "expr", CurrentX + dimExpr1.xPos, CurrentY +
                     dimExpr1.yPos);
    displaySE.drawTe(g, "satisfies", CurrentX + dimSatisfies.xPos, CurrentY +
                     dimSatisfies.yPos);
    displaySE.drawNT(g, "expr", CurrentX + dimExpr2.xPos, CurrentY +
                     dimExpr2.yPos);

    // start and end lines of expression sequence and their bullets

    g.drawLine(CurrentX - SyntaxElementDim.defDis, CurrentY +
               ( (Dimension) dimFrame.startHandle).height, CurrentX,
               CurrentY + ( (Dimension) dimFrame.startHandle).height);

    g.drawLine(CurrentX + ( (Dimension) dimFrame.endHandle).width,
               CurrentY + ( (Dimension) dimFrame.endHandle).height,
               CurrentX + ( (Dimension) dimFrame.endHandle).width +
               SyntaxElementDim.defDis,
               CurrentY + ( (Dimension) dimFrame.endHandle).height);

    // bullet
    g.setColor(SyntaxColors.startBullet);
    // This is the start bullet, a full circle of diameter defDis/2 centred on the entry line's
    // left end height.
    g.fillArc(CurrentX - SyntaxElementDim.defDis,
              CurrentY + ( (Dimension) dimFrame.startHandle).height -
              SyntaxElementDim.defDis / 4,
              SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360,
              360);

    // The end bullet is offset 3*defDis/4 so it is centred on the tip of the defDis-long exit
    // line.
    g.fillArc(CurrentX + ( (Dimension) dimFrame.endHandle).width +
              3 * SyntaxElementDim.defDis / 4,
              CurrentY + ( (Dimension) dimFrame.endHandle).height -
              SyntaxElementDim.defDis / 4,
              SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360,
              360);

    // The colour is reset to black after the bullets.
    g.setColor(Color.black);

    // *****************************************************
    // make linkTable to manage colors for clicking action

    // transform local in absolute position
    dimVar.xPos += CurrentX; dimVar.yPos += CurrentY;
    dimExpr1.xPos += CurrentX; dimExpr1.yPos += CurrentY;
    dimExpr2.xPos += CurrentX; dimExpr2.yPos += CurrentY;
    dimFrame.xPos += CurrentX; dimFrame.yPos += CurrentY;

    // These were converted to absolute coordinates after drawing. Here "variable" is clickable
    // along with both expr elements.
    SyntaxElementDim[] linkTable = { dimVar, dimExpr1, dimExpr2 };
    setLinkTable(linkTable);

    // dimFrame is returned in absolute coordinates.
    return dimFrame;
  }

  // draw SomeExpr as text
  public SyntaxElementDim textdisplay_SomeExpr(Graphics g, Dimension dim) {
    SyntaxElementDim seDim = new SyntaxElementDim(0, 0);
    // The text version starts at the same 10/30 offset from dim as the other text rules.
    DisplayAsText da = new DisplayAsText(dim.width + 10, dim.height + 30, g);
    da.drawMetaString("someexpr");
    da.startIndent();
    da.newLine();
    da.drawMetaString("::= ");
    da.xPosAsIndentPos();

    da.drawTeAsText("some");

    da.drawSeqAsText();

    // draw variable
    SyntaxElementDim dimVar = seDim.dimOfNTasText(g, "variable"); // define dim according to the size of the actual text
    // The rectangle for "variable" must be taken before drawNTasText advances da.
    dimVar.xPos = da.xPos; // fill in the right x position
    dimVar.yPos = da.yPos - dimVar.height; // upperside position
    da.drawNTasText("variable");

    da.drawSeqAsText();

    da.drawTeAsText("in");

    da.drawSeqAsText();

    // draw expr
    SyntaxElementDim dimExpr1 = seDim.dimOfNTasText(g, "expr"); // define dim according to the size of the actual text
    dimExpr1.xPos = da.xPos; // fill in the right x position
    dimExpr1.yPos = da.yPos - dimExpr1.height; // upperside position
    da.drawNTasText("expr");

    da.drawSeqAsText();

    da.drawTeAsText("satisfies");

    da.drawSeqAsText();

    // draw expr
    SyntaxElementDim dimExpr2 = seDim.dimOfNTasText(g, "expr"); // define dim according to the size of the actual text
    dimExpr2.xPos = da.xPos; // fill in the right x position
    dimExpr2.yPos = da.yPos - dimExpr2.height; // upperside position
    da.drawNTasText("expr");

    // ***************************************************
    // make linkTable to manage colors for clicking action
    SyntaxElementDim[] linkTable = { dimVar, dimExpr1, dimExpr2 };
    // All three nonterminals get link entries, in the order they appear in the text.
    setLinkTable(linkTable);

    // The widest line and final baseline of the text are returned as the block size.
    return new SyntaxElementDim(da.actualWidth, da.yPos);
  }
}
