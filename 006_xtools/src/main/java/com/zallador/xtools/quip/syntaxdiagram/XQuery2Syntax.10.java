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
 * Draws syntax diagrams for XQuery expression rules. Each rule has a paint_ method that draws a
 * railroad diagram and a textdisplay_ method that draws the same rule as indented text. Both end
 * by registering the rule's nonterminals through setLinkTable.
 */
public class XQuery2Syntax extends SyntaxViewer {
  /**
   * Shared by every paint_ method. It holds no per-rule state here, so one instance serves all
   * rules.
   */
  private DisplaySyntaxElement displaySE = new DisplaySyntaxElement();

  /**
   * Draws RangeExpr as a railroad diagram at offset. Returns its extent, with xPos and yPos moved
   * to panel coordinates.
   */
  public SyntaxElementDim paint_RangeExpr(Graphics g, Dimension offset) {
    /***
     *RangeExpr  ::= expr "to" expr
     ***/

    SyntaxElementDim seDim;
    SyntaxElementDim seRangeExpr;
    SyntaxElementDim seexpr;
    SyntaxElementDim seTo;
    SyntaxElementDim seexpr1;
    int startX = offset.width;
    SyntaxElementDim partDim = new SyntaxElementDim(0, 0);

    // check and display syntax
    int x = offset.width + SyntaxElementDim.defDis;
    // The diagram starts one defDis to the right of offset, which is where the lead-in line and
    // start bullet go.
    int y = offset.height + 50;

    seexpr = partDim.dimOfNT(g, "expr");
    seTo = partDim.dimOfTe(g, "to");
    // Positions from dimOfSeq and dimOfAlts are relative to the element they are placed in. Each
    // nesting level must be added before the element is drawn at x and y.
    seDim = partDim.dimOfSeq(seexpr, seTo);
    seexpr1 = partDim.dimOfNT(g, "expr");
    seRangeExpr = partDim.dimOfSeq(seDim, seexpr1);
    // Moves the children of seDim so they are relative to the outermost sequence. seexpr1 is
    // already placed directly by seRangeExpr and needs no shift.
    seexpr.xPos = seexpr.xPos + seDim.xPos;
    seexpr.yPos = seexpr.yPos + seDim.yPos;
    seTo.xPos = seTo.xPos + seDim.xPos;
    seTo.yPos = seTo.yPos + seDim.yPos;

    displaySE.drawSeq(g, x + seRangeExpr.xPos, y + seRangeExpr.yPos, seDim, seexpr1);

    displaySE.drawSeq(g, x + seDim.xPos, y + seDim.yPos, seexpr, seTo);
    displaySE.drawNT(g, "expr", x + seexpr.xPos, y + seexpr.yPos);
    displaySE.drawTe(g, "to", x + seTo.xPos, y + seTo.yPos);

    displaySE.drawNT(g, "expr", x + seexpr1.xPos, y + seexpr1.yPos);
    // draw the main syntax flow
    g.drawLine(x - SyntaxElementDim.defDis, y + ((Dimension) seRangeExpr.startHandle).height, x,
        y + ((Dimension) seRangeExpr.startHandle).height);
    g.drawLine(x + ((Dimension) seRangeExpr.endHandle).width, y + ((Dimension) seRangeExpr.endHandle).height,
        x + ((Dimension) seRangeExpr.endHandle).width + SyntaxElementDim.defDis, y + ((Dimension) seRangeExpr.endHandle).height);

    // draw the start bullet
    g.setColor(SyntaxColors.startBullet);
    // The arc starts at 360 and sweeps 360 degrees, so it is a full circle of diameter defDis / 2.
    // Subtracting defDis / 4 centres it on the handle line. If defDis is 20, the start bullet
    // spans x - 20 to x - 10, and the end bullet spans width + 15 to width + 25, centred on the
    // end of the lead-out line at width + 20.
    g.fillArc(x - SyntaxElementDim.defDis, y + ((Dimension) seRangeExpr.startHandle).height - SyntaxElementDim.defDis / 4,
        SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
    // draw the end bullet
    g.fillArc(x + ((Dimension) seRangeExpr.endHandle).width + 3 * SyntaxElementDim.defDis / 4,
        y + ((Dimension) seRangeExpr.endHandle).height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2,
        SyntaxElementDim.defDis / 2, 360, 360);
    // Put the colour back, because the other drawing on g assumes black.
    g.setColor(Color.black);

    // This shift to panel coordinates comes only after drawing. The draw calls above add x and y
    // themselves, so shifting earlier would offset everything twice.
    seexpr.xPos = seexpr.xPos + x;
    seexpr.yPos = seexpr.yPos + y;
    seexpr1.xPos = seexpr1.xPos + x;
    seexpr1.yPos = seexpr1.yPos + y;
    seRangeExpr.xPos = seRangeExpr.xPos + x;
    seRangeExpr.yPos = seRangeExpr.yPos + y;

    // Only the nonterminals are registered; the terminal "to" gets no entry. The order of entries
    // follows the left-to-right order of the rule.
    setLinkTable(new SyntaxElementDim[] {
        seexpr,
        seexpr1
    });
    return seRangeExpr;
  }

  /**
   * Draws RangeExpr as text: the rule name, then "::= " and the sequence on an indented line.
   * Returns the text's width and the final baseline as its extent.
   */
  public SyntaxElementDim textdisplay_RangeExpr(Graphics g, Dimension offset) {
    /***
     *RangeExpr  ::= expr "to" expr
     ***/

    SyntaxElementDim seexpr;
    SyntaxElementDim seexpr1;
    SyntaxElementDim partDim = new SyntaxElementDim(0, 0);

    // check and display syntax
    DisplayAsText dat = new DisplayAsText(offset.width + 10, offset.height + 30, g);

    // The text form shows the rule name in lower case, unlike the method name.
    dat.drawMetaString("rangeexpr");

    dat.startIndent();
    dat.newLine();
    dat.drawMetaString("::= ");
    // Later lines of this rule line up after "::= ".
    dat.xPosAsIndentPos();

    seexpr = partDim.dimOfNTasText(g, "expr");
    // The position is read before drawNTasText, because drawing moves dat.xPos past the text. yPos
    // minus height turns the baseline into the top of the text box.
    seexpr.xPos = dat.xPos;
    seexpr.yPos = dat.yPos - seexpr.height;
    dat.drawNTasText("expr");

    dat.drawSeqAsText();
    dat.drawTeAsText("to");

    dat.drawSeqAsText();

    seexpr1 = partDim.dimOfNTasText(g, "expr");
    seexpr1.xPos = dat.xPos;
    seexpr1.yPos = dat.yPos - seexpr1.height;
    dat.drawNTasText("expr");

    setLinkTable(new SyntaxElementDim[] {
        seexpr,
        seexpr1
    });
    // This extent is in panel coordinates already, because dat began at offset.
    return new SyntaxElementDim(dat.actualWidth, dat.yPos);
  }

  /**
   * Draws AdditiveExpr as a railroad diagram. The operator choice is an alternatives element
   * nested inside the first sequence.
   */
  public SyntaxElementDim paint_AdditiveExpr(Graphics g, Dimension offset) {
    /***
     *AdditiveExpr ::= expr ("+" | "-") expr
     ***/

    SyntaxElementDim seDim;
    SyntaxElementDim seAdditiveExpr;
    SyntaxElementDim seexpr;
    SyntaxElementDim se__;
    SyntaxElementDim se_;
    SyntaxElementDim seSeq;
    SyntaxElementDim seexpr1;
    int startX = offset.width;
    SyntaxElementDim partDim = new SyntaxElementDim(0, 0);

    // check and display syntax
    int x = offset.width + SyntaxElementDim.defDis;
    int y = offset.height + 50;

    seexpr = partDim.dimOfNT(g, "expr");
    se__ = partDim.dimOfTe(g, "+");
    se_ = partDim.dimOfTe(g, "-");
    seSeq = partDim.dimOfAlts(new SyntaxElementDim[] {
        se__,
        se_
    });
    seDim = partDim.dimOfSeq(seexpr, seSeq);
    // The operators are first made relative to seDim by adding the alternatives' own position.
    // Further down they also get seDim's position, so their final position is relative to
    // seAdditiveExpr.
    se__.xPos = se__.xPos + seSeq.xPos;
    se__.yPos = se__.yPos + seSeq.yPos;
    se_.xPos = se_.xPos + seSeq.xPos;
    se_.yPos = se_.yPos + seSeq.yPos;
    seexpr1 = partDim.dimOfNT(g, "expr");
    seAdditiveExpr = partDim.dimOfSeq(seDim, seexpr1);
    seexpr.xPos = seexpr.xPos + seDim.xPos;
    seexpr.yPos = seexpr.yPos + seDim.yPos;
    // seSeq must be shifted here as well, since drawAlts takes its position as the anchor for the
    // operator branches.
    seSeq.xPos = seSeq.xPos + seDim.xPos;
    seSeq.yPos = seSeq.yPos + seDim.yPos;
    se__.xPos = se__.xPos + seDim.xPos;
    se__.yPos = se__.yPos + seDim.yPos;
    se_.xPos = se_.xPos + seDim.xPos;
    se_.yPos = se_.yPos + seDim.yPos;

    displaySE.drawSeq(g, x + seAdditiveExpr.xPos, y + seAdditiveExpr.yPos, seDim, seexpr1);

    displaySE.drawSeq(g, x + seDim.xPos, y + seDim.yPos, seexpr, seSeq);
    displaySE.drawNT(g, "expr", x + seexpr.xPos, y + seexpr.yPos);
    displaySE.drawAlts(g, x + seSeq.xPos, y + seSeq.yPos, new SyntaxElementDim[] {
        se__,
        se_
    }, seSeq);
    displaySE.drawTe(g, "+", x + se__.xPos, y + se__.yPos);
    displaySE.drawTe(g, "-", x + se_.xPos, y + se_.yPos);

    displaySE.drawNT(g, "expr", x + seexpr1.xPos, y + seexpr1.yPos);
    // draw the main syntax flow
    g.drawLine(x - SyntaxElementDim.defDis, y + ((Dimension) seAdditiveExpr.startHandle).height, x,
        y + ((Dimension) seAdditiveExpr.startHandle).height);
    g.drawLine(x + ((Dimension) seAdditiveExpr.endHandle).width, y + ((Dimension) seAdditiveExpr.endHandle).height,
        x + ((Dimension) seAdditiveExpr.endHandle).width + SyntaxElementDim.defDis, y + ((Dimension) seAdditiveExpr.endHandle).height);

    // draw the start bullet
    g.setColor(SyntaxColors.startBullet);
    g.fillArc(x - SyntaxElementDim.defDis, y + ((Dimension) seAdditiveExpr.startHandle).height - SyntaxElementDim.defDis / 4,
        SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
    // draw the end bullet
    g.fillArc(x + ((Dimension) seAdditiveExpr.endHandle).width + 3 * SyntaxElementDim.defDis / 4,
        y + ((Dimension) seAdditiveExpr.endHandle).height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2,
        SyntaxElementDim.defDis / 2, 360, 360);
    g.setColor(Color.black);

    seexpr.xPos = seexpr.xPos + x;
    seexpr.yPos = seexpr.yPos + y;
    seexpr1.xPos = seexpr1.xPos + x;
    seexpr1.yPos = seexpr1.yPos + y;
    seAdditiveExpr.xPos = seAdditiveExpr.xPos + x;
    seAdditiveExpr.yPos = seAdditiveExpr.yPos + y;

    setLinkTable(new SyntaxElementDim[] {
        seexpr,
        seexpr1
    });
    return seAdditiveExpr;
  }

  /**
   * Draws AdditiveExpr as text, with the operator group as a parenthesised list, one alternative
   * per line.
   */
  public SyntaxElementDim textdisplay_AdditiveExpr(Graphics g, Dimension offset) {
    /***
     *AdditiveExpr ::= expr ("+" | "-") expr
     ***/

    SyntaxElementDim seexpr;
    SyntaxElementDim seexpr1;
    SyntaxElementDim partDim = new SyntaxElementDim(0, 0);

    // check and display syntax
    DisplayAsText dat = new DisplayAsText(offset.width + 10, offset.height + 30, g);

    dat.drawMetaString("additiveexpr");

    dat.startIndent();
    dat.newLine();
    dat.drawMetaString("::= ");
    dat.xPosAsIndentPos();

    seexpr = partDim.dimOfNTasText(g, "expr");
    seexpr.xPos = dat.xPos;
    seexpr.yPos = dat.yPos - seexpr.height;
    dat.drawNTasText("expr");

    dat.drawSeqAsText();
    // Opening an indent at the current x makes each "| " alternative line up under the first one.
    dat.startIndent();
    dat.xPosToIndent();
    dat.drawMetaString("( ");

    dat.drawTeAsText("+");

    dat.newLine();
    dat.drawMetaString("| ");
    dat.drawTeAsText("-");

    dat.endIndent();
    dat.drawMetaString(" )");
    // The new line puts the second expr below the closing parenthesis, not beside it.
    dat.newLine();
    dat.drawSeqAsText();

    seexpr1 = partDim.dimOfNTasText(g, "expr");
    seexpr1.xPos = dat.xPos;
    seexpr1.yPos = dat.yPos - seexpr1.height;
    dat.drawNTasText("expr");

    setLinkTable(new SyntaxElementDim[] {
        seexpr,
        seexpr1
    });
    return new SyntaxElementDim(dat.actualWidth, dat.yPos);
  }

  /**
   * Draws MultiplicativeExpr as a railroad diagram with three operator alternatives. The nesting
   * is the same as in AdditiveExpr.
   */
  public SyntaxElementDim paint_MultiplicativeExpr(Graphics g, Dimension offset) {
    /***
     *MultiplicativeExpr ::= expr("*" | "div" | "mod") expr
     ***/

    SyntaxElementDim seDim;
    SyntaxElementDim seMultiplicativeExpr;
    SyntaxElementDim seexpr;
    SyntaxElementDim se__;
    SyntaxElementDim sediv;
    SyntaxElementDim semod;
    SyntaxElementDim seSeq;
    SyntaxElementDim seexpr1;
    int startX = offset.width;
    SyntaxElementDim partDim = new SyntaxElementDim(0, 0);

    // check and display syntax
    int x = offset.width + SyntaxElementDim.defDis;
    int y = offset.height + 50;

    seexpr = partDim.dimOfNT(g, "expr");
    se__ = partDim.dimOfTe(g, "*");
    sediv = partDim.dimOfTe(g, "div");
    semod = partDim.dimOfTe(g, "mod");
    seSeq = partDim.dimOfAlts(new SyntaxElementDim[] {
        se__,
        sediv,
        semod
    });
    seDim = partDim.dimOfSeq(seexpr, seSeq);
    // Each terminal is shifted twice, first by seSeq and then by seDim. Dropping either step draws
    // the operators off their branches.
    se__.xPos = se__.xPos + seSeq.xPos;
    se__.yPos = se__.yPos + seSeq.yPos;
    sediv.xPos = sediv.xPos + seSeq.xPos;
    sediv.yPos = sediv.yPos + seSeq.yPos;
    semod.xPos = semod.xPos + seSeq.xPos;
    semod.yPos = semod.yPos + seSeq.yPos;
    seexpr1 = partDim.dimOfNT(g, "expr");
    seMultiplicativeExpr = partDim.dimOfSeq(seDim, seexpr1);
    seexpr.xPos = seexpr.xPos + seDim.xPos;
    seexpr.yPos = seexpr.yPos + seDim.yPos;
    seSeq.xPos = seSeq.xPos + seDim.xPos;
    seSeq.yPos = seSeq.yPos + seDim.yPos;
    se__.xPos = se__.xPos + seDim.xPos;
    se__.yPos = se__.yPos + seDim.yPos;
    sediv.xPos = sediv.xPos + seDim.xPos;
    sediv.yPos = sediv.yPos + seDim.yPos;
    semod.xPos = semod.xPos + seDim.xPos;
    semod.yPos = semod.yPos + seDim.yPos;

    displaySE.drawSeq(g, x + seMultiplicativeExpr.xPos, y + seMultiplicativeExpr.yPos, seDim, seexpr1);

    displaySE.drawSeq(g, x + seDim.xPos, y + seDim.yPos, seexpr, seSeq);
    displaySE.drawNT(g, "expr", x + seexpr.xPos, y + seexpr.yPos);
    displaySE.drawAlts(g, x + seSeq.xPos, y + seSeq.yPos, new SyntaxElementDim[] {
        se__,
        sediv,
        semod
    }, seSeq);
    displaySE.drawTe(g, "*", x + se__.xPos, y + se__.yPos);
    displaySE.drawTe(g, "div", x + sediv.xPos, y + sediv.yPos);
    displaySE.drawTe(g, "mod", x + semod.xPos, y + semod.yPos);

    displaySE.drawNT(g, "expr", x + seexpr1.xPos, y + seexpr1.yPos);
    // draw the main syntax flow
    g.drawLine(x - SyntaxElementDim.defDis, y + ((Dimension) seMultiplicativeExpr.startHandle).height, x,
        y + ((Dimension) seMultiplicativeExpr.startHandle).height);
    g.drawLine(x + ((Dimension) seMultiplicativeExpr.endHandle).width, y + ((Dimension) seMultiplicativeExpr.endHandle).height,
        x + ((Dimension) seMultiplicativeExpr.endHandle).width + SyntaxElementDim.defDis, y + ((Dimension) seMultiplicativeExpr.endHandle).height);

    // draw the start bullet
    g.setColor(SyntaxColors.startBullet);
    g.fillArc(x - SyntaxElementDim.defDis, y + ((Dimension) seMultiplicativeExpr.startHandle).height - SyntaxElementDim.defDis / 4,
        SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
    // draw the end bullet
    g.fillArc(x + ((Dimension) seMultiplicativeExpr.endHandle).width + 3 * SyntaxElementDim.defDis / 4,
        y + ((Dimension) seMultiplicativeExpr.endHandle).height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2,
        SyntaxElementDim.defDis / 2, 360, 360);
    g.setColor(Color.black);

    seexpr.xPos = seexpr.xPos + x;
    seexpr.yPos = seexpr.yPos + y;
    seexpr1.xPos = seexpr1.xPos + x;
    seexpr1.yPos = seexpr1.yPos + y;
    seMultiplicativeExpr.xPos = seMultiplicativeExpr.xPos + x;
    seMultiplicativeExpr.yPos = seMultiplicativeExpr.yPos + y;

    setLinkTable(new SyntaxElementDim[] {
        seexpr,
        seexpr1
    });
    return seMultiplicativeExpr;
  }

  /**
   * Draws MultiplicativeExpr as text with the three operators as stacked alternatives.
   */
  public SyntaxElementDim textdisplay_MultiplicativeExpr(Graphics g, Dimension offset) {
    /***
     *MultiplicativeExpr ::= expr("*" | "div" | "mod") expr
     ***/

    SyntaxElementDim seexpr;
    SyntaxElementDim seexpr1;
    SyntaxElementDim partDim = new SyntaxElementDim(0, 0);

    // check and display syntax
    DisplayAsText dat = new DisplayAsText(offset.width + 10, offset.height + 30, g);

    dat.drawMetaString("multiplicativeexpr");

    dat.startIndent();
    dat.newLine();
    dat.drawMetaString("::= ");
    dat.xPosAsIndentPos();

    seexpr = partDim.dimOfNTasText(g, "expr");
    seexpr.xPos = dat.xPos;
    seexpr.yPos = dat.yPos - seexpr.height;
    dat.drawNTasText("expr");

    dat.drawSeqAsText();
    dat.startIndent();
    dat.xPosToIndent();
    dat.drawMetaString("( ");

    dat.drawTeAsText("*");

    dat.newLine();
    dat.drawMetaString("| ");
    dat.drawTeAsText("div");

    dat.newLine();
    dat.drawMetaString("| ");
    dat.drawTeAsText("mod");

    dat.endIndent();
    dat.drawMetaString(" )");
    dat.newLine();
    dat.drawSeqAsText();

    seexpr1 = partDim.dimOfNTasText(g, "expr");
    seexpr1.xPos = dat.xPos;
    seexpr1.yPos = dat.yPos - seexpr1.height;
    dat.drawNTasText("expr");

    setLinkTable(new SyntaxElementDim[] {
        seexpr,
        seexpr1
    });
    return new SyntaxElementDim(dat.actualWidth, dat.yPos);
  }

  /**
   * Draws UnaryExpr. The alternatives sit directly in the outer sequence, so there is only one
   * level of nesting to add.
   */
  public SyntaxElementDim paint_UnaryExpr(Graphics g, Dimension offset) {
    /***
     *UnaryExpr  ::= ("-" | "+") expr
     ***/

    SyntaxElementDim seUnaryExpr;
    SyntaxElementDim seexpr;
    SyntaxElementDim se_;
    SyntaxElementDim se__;
    SyntaxElementDim seSeq;
    int startX = offset.width;
    SyntaxElementDim partDim = new SyntaxElementDim(0, 0);

    // check and display syntax
    int x = offset.width + SyntaxElementDim.defDis;
    int y = offset.height + 50;

    se_ = partDim.dimOfTe(g, "-");
    se__ = partDim.dimOfTe(g, "+");
    seSeq = partDim.dimOfAlts(new SyntaxElementDim[] {
        se_,
        se__
    });
    seexpr = partDim.dimOfNT(g, "expr");
    seUnaryExpr = partDim.dimOfSeq(seSeq, seexpr);
    // seSeq's own position is already relative to seUnaryExpr. Only its terminals need shifting,
    // and only once.
    se_.xPos = se_.xPos + seSeq.xPos;
    se_.yPos = se_.yPos + seSeq.yPos;
    se__.xPos = se__.xPos + seSeq.xPos;
    se__.yPos = se__.yPos + seSeq.yPos;

    displaySE.drawSeq(g, x + seUnaryExpr.xPos, y + seUnaryExpr.yPos, seSeq, seexpr);

    displaySE.drawAlts(g, x + seSeq.xPos, y + seSeq.yPos, new SyntaxElementDim[] {
        se_,
        se__
    }, seSeq);
    displaySE.drawTe(g, "-", x + se_.xPos, y + se_.yPos);
    displaySE.drawTe(g, "+", x + se__.xPos, y + se__.yPos);

    displaySE.drawNT(g, "expr", x + seexpr.xPos, y + seexpr.yPos);
    // draw the main syntax flow
    g.drawLine(x - SyntaxElementDim.defDis, y + ((Dimension) seUnaryExpr.startHandle).height, x,
        y + ((Dimension) seUnaryExpr.startHandle).height);
    g.drawLine(x + ((Dimension) seUnaryExpr.endHandle).width, y + ((Dimension) seUnaryExpr.endHandle).height,
        x + ((Dimension) seUnaryExpr.endHandle).width + SyntaxElementDim.defDis, y + ((Dimension) seUnaryExpr.endHandle).height);

    // draw the start bullet
    g.setColor(SyntaxColors.startBullet);
    g.fillArc(x - SyntaxElementDim.defDis, y + ((Dimension) seUnaryExpr.startHandle).height - SyntaxElementDim.defDis / 4,
        SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
    // draw the end bullet
    g.fillArc(x + ((Dimension) seUnaryExpr.endHandle).width + 3 * SyntaxElementDim.defDis / 4,
        y + ((Dimension) seUnaryExpr.endHandle).height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2,
        SyntaxElementDim.defDis / 2, 360, 360);
    g.setColor(Color.black);

    seexpr.xPos = seexpr.xPos + x;
    seexpr.yPos = seexpr.yPos + y;
    seUnaryExpr.xPos = seUnaryExpr.xPos + x;
    seUnaryExpr.yPos = seUnaryExpr.yPos + y;

    // The only nonterminal is expr, so the link table has a single entry.
    setLinkTable(new SyntaxElementDim[] {
        seexpr
    });
    return seUnaryExpr;
  }

  /**
   * Draws UnaryExpr as text. The operator group comes first, so the indent for it opens right
   * after "::= ".
   */
  public SyntaxElementDim textdisplay_UnaryExpr(Graphics g, Dimension offset) {
    /***
     *UnaryExpr  ::= ("-" | "+") expr
     ***/

    SyntaxElementDim seexpr;
    SyntaxElementDim partDim = new SyntaxElementDim(0, 0);

    // check and display syntax
    DisplayAsText dat = new DisplayAsText(offset.width + 10, offset.height + 30, g);

    dat.drawMetaString("unaryexpr");

    dat.startIndent();
    dat.newLine();
    dat.drawMetaString("::= ");
    dat.xPosAsIndentPos();

    dat.startIndent();
    dat.xPosToIndent();
    dat.drawMetaString("( ");

    dat.drawTeAsText("-");

    dat.newLine();
    dat.drawMetaString("| ");
    dat.drawTeAsText("+");

    dat.endIndent();
    dat.drawMetaString(" )");
    dat.newLine();
    dat.drawSeqAsText();

    seexpr = partDim.dimOfNTasText(g, "expr");
    seexpr.xPos = dat.xPos;
    seexpr.yPos = dat.yPos - seexpr.height;
    dat.drawNTasText("expr");

    setLinkTable(new SyntaxElementDim[] {
        seexpr
    });
    return new SyntaxElementDim(dat.actualWidth, dat.yPos);
  }

  /**
   * Draws UnionExpr as a railroad diagram. The nesting is the same as in AdditiveExpr, and both
   * operands are labelled "expr".
   */
  public SyntaxElementDim paint_UnionExpr(Graphics g, Dimension offset) {
    /***
     *UnionExpr  ::= expr ("union" | "|") expr
     ***/

    SyntaxElementDim seDim;
    SyntaxElementDim seUnionExpr;
    SyntaxElementDim sePathExpr;
    SyntaxElementDim seunion;
    SyntaxElementDim se_;
    SyntaxElementDim seSeq;
    // Despite its name, this element is drawn and linked as the nonterminal "expr".
    SyntaxElementDim seUnardyExpr;
    int startX = offset.width;
    SyntaxElementDim partDim = new SyntaxElementDim(0, 0);

    // check and display syntax
    int x = offset.width + SyntaxElementDim.defDis;
    int y = offset.height + 50;

    sePathExpr = partDim.dimOfNT(g, "expr");
    seunion = partDim.dimOfTe(g, "union");
    se_ = partDim.dimOfTe(g, "|");
    seSeq = partDim.dimOfAlts(new SyntaxElementDim[] {
        seunion,
        se_
    });
    seDim = partDim.dimOfSeq(sePathExpr, seSeq);
    seunion.xPos = seunion.xPos + seSeq.xPos;
    seunion.yPos = seunion.yPos + seSeq.yPos;
    se_.xPos = se_.xPos + seSeq.xPos;
    se_.yPos = se_.yPos + seSeq.yPos;
    seUnardyExpr = partDim.dimOfNT(g, "expr");
    seUnionExpr = partDim.dimOfSeq(seDim, seUnardyExpr);
    sePathExpr.xPos = sePathExpr.xPos + seDim.xPos;
    sePathExpr.yPos = sePathExpr.yPos + seDim.yPos;
    seSeq.xPos = seSeq.xPos + seDim.xPos;
    seSeq.yPos = seSeq.yPos + seDim.yPos;
    seunion.xPos = seunion.xPos + seDim.xPos;
    seunion.yPos = seunion.yPos + seDim.yPos;
    se_.xPos = se_.xPos + seDim.xPos;
    se_.yPos = se_.yPos + seDim.yPos;

    displaySE.drawSeq(g, x + seUnionExpr.xPos, y + seUnionExpr.yPos, seDim, seUnardyExpr);

    displaySE.drawSeq(g, x + seDim.xPos, y + seDim.yPos, sePathExpr, seSeq);
    displaySE.drawNT(g, "expr", x + sePathExpr.xPos, y + sePathExpr.yPos);
    displaySE.drawAlts(g, x + seSeq.xPos, y + seSeq.yPos, new SyntaxElementDim[] {
        seunion,
        se_
    }, seSeq);
    displaySE.drawTe(g, "union", x + seunion.xPos, y + seunion.yPos);
    displaySE.drawTe(g, "|", x + se_.xPos, y + se_.yPos);

    displaySE.drawNT(g, "expr", x + seUnardyExpr.xPos, y + seUnardyExpr.yPos);
    // draw the main syntax flow
    g.drawLine(x - SyntaxElementDim.defDis, y + ((Dimension) seUnionExpr.startHandle).height, x,
        y + ((Dimension) seUnionExpr.startHandle).height);
    g.drawLine(x + ((Dimension) seUnionExpr.endHandle).width, y + ((Dimension) seUnionExpr.endHandle).height,
        x + ((Dimension) seUnionExpr.endHandle).width + SyntaxElementDim.defDis, y + ((Dimension) seUnionExpr.endHandle).height);

    // draw the start bullet
    g.setColor(SyntaxColors.startBullet);
    g.fillArc(x - SyntaxElementDim.defDis, y + ((Dimension) seUnionExpr.startHandle).height - SyntaxElementDim.defDis / 4,
        SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
    // draw the end bullet
    g.fillArc(x + ((Dimension) seUnionExpr.endHandle).width + 3 * SyntaxElementDim.defDis / 4,
        y + ((Dimension) seUnionExpr.endHandle).height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2,
        SyntaxElementDim.defDis / 2, 360, 360);
    g.setColor(Color.black);

    sePathExpr.xPos = sePathExpr.xPos + x;
    sePathExpr.yPos = sePathExpr.yPos + y;
    seUnardyExpr.xPos = seUnardyExpr.xPos + x;
    seUnardyExpr.yPos = seUnardyExpr.yPos + y;
    seUnionExpr.xPos = seUnionExpr.xPos + x;
    seUnionExpr.yPos = seUnionExpr.yPos + y;

    // sePathExpr and seUnardyExpr both stand for "expr" and are registered in left-to-right order.
    setLinkTable(new SyntaxElementDim[] {
        sePathExpr,
        seUnardyExpr
    });
    return seUnionExpr;
  }
}
