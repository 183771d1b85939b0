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
 * Each grammar rule has a paint_ method drawing it as a railroad diagram and a textdisplay_ method
 * drawing it as indented text; both register the boxes of the rule's nonterminals through
 * setLinkTable.
 */
public class XQuery2Syntax extends SyntaxViewer {

    /**
     * Shared by all paint methods for drawing sequences, alternatives, repetitions and boxes.
     */
    private DisplaySyntaxElement displaySE = new DisplaySyntaxElement();

    /**
     * Draws StepExpr as the text alternatives axisstepexpr | otherstepexpr and registers both
     * nonterminal boxes.
     */
    public SyntaxElementDim textdisplay_StepExpr(Graphics g,Dimension currDim){
        SyntaxElementDim startDim,aDim;

        startDim = new SyntaxElementDim(0,0);

        DisplayAsText d = new DisplayAsText(currDim.width+10,
                currDim.height+30,g);

        // StepExpr ::=
        d.drawMetaString("stepexpr");
        d.startIndent();
        d.newLine();
        d.drawMetaString("::= ");
        d.xPosAsIndentPos();  // set indent position for alternative's |
        d.startIndent();  // indent every line of alternative
        d.xPosToIndent();

        // AxisStepExpr
        d.drawMetaString("( ");
        aDim = startDim.dimOfNTasText(g,"axisstepexpr");
        // The box is read at the cursor before drawNTasText moves it on; its top is placed height
        // above d.yPos so it covers the drawn name.
        aDim.xPos = d.xPos;
        aDim.yPos = d.yPos - aDim.height;
        d.drawNTasText("axisstepexpr");
        // aDim is reused for otherstepexpr below, so the first box is kept here for the link
        // table.
        SyntaxElementDim axisstepexprDim=aDim;

        d.newLine();

        // another alternative, OtherStepExpr
        d.drawMetaString("| ");
        aDim = startDim.dimOfNTasText(g,"otherstepexpr");
        aDim.xPos = d.xPos;
        aDim.yPos = d.yPos - aDim.height;
        d.drawNTasText("otherstepexpr");

        // Closes the indent opened for the alternatives before the closing parenthesis is written.
        d.endIndent();
        d.drawMetaString(" )");

        d.newLine();
        // end alternative
        // set the linkTable
        SyntaxElementDim[] linkTableForAlt=new SyntaxElementDim[2];
        // Entries follow the order the alternatives are drawn.
        linkTableForAlt[0] = axisstepexprDim;
        linkTableForAlt[1] = aDim;
        setLinkTable(linkTableForAlt);

        // Size of the text block: the widest line drawn and the cursor's final y.
        return new SyntaxElementDim(d.actualWidth,d.yPos);

    }


    /**
     * Paints AxisStepExpr ::= Axis NodeTest StepQualifiers as a diagram offset from currDim,
     * registers the three nonterminal boxes and returns the whole diagram box.
     */
    public SyntaxElementDim paint_AxisStepExpr(Graphics g, Dimension currDim) {
        int yTerm = currDim.width;
        int xTerm = currDim.height;
        //
        // All subexpressions are printed in drawDim relative to (0,0).
        // Each actual draw needs currentX+xPos and currentY+yPos as upper left point.
        //
        SyntaxElementDim startDim, aDim, aaDim, bDim, sDim, dDim;
        startDim = new SyntaxElementDim(0, 0);
        // We imagine a rectangle attached to the paper, and all sizes are
        // related to this imaginary paper, not the real one:
        int currentX = currDim.width + SyntaxElementDim.defDis;
        // currentX above is moved right by defDis so the lead-in line and start bullet, which
        // begin at currentX - defDis, stay at or right of currDim.width.
        int currentY = currDim.height + 50;

        // AxisStepExpr ::= Axis NodeTest StepQualifiers
        aDim = startDim.dimOfNT(g, "axis");
        bDim = startDim.dimOfNT(g, "nodetest");
        aaDim = startDim.dimOfSeq(aDim, bDim);
        sDim  = startDim.dimOfNT(g, "stepqualifiers");
        dDim  = startDim.dimOfSeq(aaDim, sDim);

        // aaDim gets its place inside dDim from dimOfSeq(aaDim, sDim), so axis and nodetest can
        // take it only after dDim is built. sDim is a direct part of dDim and needs no shift.
        aDim.xPos += aaDim.xPos;
        aDim.yPos += aaDim.yPos;
        bDim.xPos += aaDim.xPos;
        bDim.yPos += aaDim.yPos;

        // paint
        displaySE.drawSeq(g,
                currentX + dDim.xPos,
                currentY + dDim.yPos,
                aaDim,
                sDim);
        displaySE.drawSeq(g,
                currentX + aaDim.xPos,
                currentY + aaDim.yPos,
                aDim,
                bDim);
        displaySE.drawNT(g,
                "axis",
                currentX + aDim.xPos,
                currentY + aDim.yPos);
        displaySE.drawNT(g,
                "nodetest",
                currentX + bDim.xPos,
                currentY + bDim.yPos);
        displaySE.drawNT(g,
                "stepqualifiers",
                currentX + sDim.xPos,
                currentY + sDim.yPos);
        // draw lines
        g.drawLine(currentX - SyntaxElementDim.defDis,
                currentY + ((Dimension) dDim.startHandle).height,
                currentX,
                currentY + ((Dimension) dDim.startHandle).height);
        // The lead-out line is defDis long and starts at the end handle, mirroring the lead-in
        // line from currentX - defDis to currentX.
        g.drawLine(currentX + ((Dimension) dDim.endHandle).width,
                currentY + ((Dimension) dDim.endHandle).height,
                currentX + ((Dimension) dDim.endHandle).width + SyntaxElementDim.defDis,
                currentY + ((Dimension) dDim.endHandle).height);
        g.setColor(SyntaxColors.startBullet);
        // The bullet is defDis/2 wide and raised by defDis/4, so it is centred on the handle line,
        // starting at the left end of the lead-in line. With defDis 20 that is a 10-pixel disc
        // whose top is 5 above the line. Start angle 360 with extent 360 fills a full circle.
        g.fillArc(currentX - SyntaxElementDim.defDis,
                currentY + ((Dimension) dDim.startHandle).height
                - SyntaxElementDim.defDis / 4,
                SyntaxElementDim.defDis / 2,
                SyntaxElementDim.defDis / 2,
                360,
                360);
        // The end bullet spans endHandle.width + 3*defDis/4 to + 5*defDis/4, centred on the end of
        // the lead-out line; with defDis 20 that is width+15 to width+25.
        g.fillArc(currentX + ((Dimension) dDim.endHandle).width
                + 3 * SyntaxElementDim.defDis / 4,
                currentY + ((Dimension) dDim.endHandle).height
                - SyntaxElementDim.defDis / 4,
                SyntaxElementDim.defDis / 2,
                SyntaxElementDim.defDis / 2,
                360,
                360);
        // Reset the colour so later drawing on this Graphics is not in the bullet colour.
        g.setColor(Color.black);
        // Moved into paint coordinates only after every draw call, because those calls add
        // currentX and currentY themselves; shifting earlier would offset the boxes twice. The
        // link table and the caller see these absolute positions.
        aDim.xPos += currentX;
        aDim.yPos += currentY;
        bDim.xPos += currentX;
        bDim.yPos += currentY;
        sDim.xPos += currentX;
        sDim.yPos += currentY;
        dDim.xPos += currentX;
        dDim.yPos += currentY;

        // set the linkTable
        SyntaxElementDim[] linkTableForAlt=new SyntaxElementDim[3];
        // Only nonterminal boxes go into the link table, in the same order as
        // textdisplay_AxisStepExpr, so an index names the same nonterminal in both views.
        linkTableForAlt[0] = aDim;
        linkTableForAlt[1] = bDim;
        linkTableForAlt[2] = sDim;
        setLinkTable(linkTableForAlt);

        // The returned box is in paint coordinates, already shifted by currentX and currentY.
        return dDim;
    }
    /**
     * Draws AxisStepExpr as a text sequence; box positions come from the text cursor, not from a
     * layout pass.
     */
    public SyntaxElementDim textdisplay_AxisStepExpr(Graphics g,Dimension currDim){
        String nt="axisstepexpr";
        SyntaxElementDim startDim,aDim,bDim,cDim;

        startDim = new SyntaxElementDim(0,0);

        DisplayAsText d = new DisplayAsText(currDim.width+10,
                currDim.height+30,g);

        // AxisStepExpr ::=
        d.drawMetaString(nt);
        d.startIndent();
        d.newLine();
        d.drawMetaString("::= ");
        d.xPosAsIndentPos();  // set indent position for alternative's |
        // Axis
        aDim = startDim.dimOfNTasText(g,"axis");
        aDim.xPos = d.xPos;
        aDim.yPos = d.yPos - aDim.height;
        d.drawNTasText("axis");
        d.drawSeqAsText();

        bDim = startDim.dimOfNTasText(g,"nodetest");
        bDim.xPos = d.xPos;
        bDim.yPos = d.yPos - bDim.height;
        d.drawNTasText("nodetest");
        d.drawSeqAsText();

        cDim = startDim.dimOfNTasText(g,"stepqualifiers");
        cDim.xPos = d.xPos;
        cDim.yPos = d.yPos - cDim.height;
        d.drawNTasText("stepqualifiers");

        // set the linkTable
        SyntaxElementDim[] linkTableForAlt=new SyntaxElementDim[3];
        linkTableForAlt[0] = aDim;
        linkTableForAlt[1] = bDim;
        linkTableForAlt[2] = cDim;
        setLinkTable(linkTableForAlt);

        return new SyntaxElementDim(d.actualWidth,d.yPos);

    }


    /**
     * Paints OtherStepExpr ::= PrimaryExpr StepQualifiers; both parts are direct children of dDim,
     * so only the final shift into paint coordinates is needed.
     */
    public SyntaxElementDim paint_OtherStepExpr(Graphics g, Dimension currDim) {
        int yTerm = currDim.width;
        int xTerm = currDim.height;

        //
        // All subexpressions are printed in drawDim relative to (0,0).
        // Each actual draw needs currentX+xPos and currentY+yPos as upper left point.
        //
        SyntaxElementDim startDim, aDim, bDim, dDim;
        startDim = new SyntaxElementDim(0, 0);
        // We imagine a rectangle attached to the paper, and all sizes are
        // related to this imaginary paper, not the real one:
        int currentX = currDim.width + SyntaxElementDim.defDis;
        int currentY = currDim.height + 50;

        // OtherStepExpr ::= PrimaryExpr StepQualifiers
        aDim = startDim.dimOfNT(g, "primaryexpr");
        bDim = startDim.dimOfNT(g, "stepqualifiers");
        dDim = startDim.dimOfSeq(aDim, bDim);

        // paint
        displaySE.drawSeq(g,
                currentX + dDim.xPos,
                currentY + dDim.yPos,
                aDim,
                bDim);
        displaySE.drawNT(g,
                "primaryexpr",
                currentX + aDim.xPos,
                currentY + aDim.yPos);
        displaySE.drawNT(g,
                "stepqualifiers",
                currentX + bDim.xPos,
                currentY + bDim.yPos);
        // draw lines
        g.drawLine(currentX - SyntaxElementDim.defDis,
                currentY + ((Dimension) dDim.startHandle).height,
                currentX,
                currentY + ((Dimension) dDim.startHandle).height);
        g.drawLine(currentX + ((Dimension) dDim.endHandle).width,
                currentY + ((Dimension) dDim.endHandle).height,
                currentX + ((Dimension) dDim.endHandle).width + SyntaxElementDim.defDis,
                currentY + ((Dimension) dDim.endHandle).height);
        g.setColor(SyntaxColors.startBullet);
        g.fillArc(currentX - SyntaxElementDim.defDis,
                currentY + ((Dimension) dDim.startHandle).height
                - SyntaxElementDim.defDis / 4,
                SyntaxElementDim.defDis / 2,
                SyntaxElementDim.defDis / 2,
                360,
                360);
        g.fillArc(currentX + ((Dimension) dDim.endHandle).width
                + 3 * SyntaxElementDim.defDis / 4,
                currentY + ((Dimension) dDim.endHandle).height
                - SyntaxElementDim.defDis / 4,
                SyntaxElementDim.defDis / 2,
                SyntaxElementDim.defDis / 2,
                360,
                360);
        g.setColor(Color.black);
        aDim.xPos += currentX;
        aDim.yPos += currentY;
        bDim.xPos += currentX;
        bDim.yPos += currentY;

        dDim.xPos += currentX;
        dDim.yPos += currentY;

        // set the linkTable
        SyntaxElementDim[] linkTableForAlt = new SyntaxElementDim[2];
        linkTableForAlt[0] = aDim;
        linkTableForAlt[1] = bDim;
        setLinkTable(linkTableForAlt);

        return dDim;

    }
    /**
     * Draws OtherStepExpr as a text sequence of its two nonterminals.
     */
    public SyntaxElementDim textdisplay_OtherStepExpr(Graphics g,Dimension currDim){
        String nt="otherstepexpr";
        SyntaxElementDim startDim,aDim,cDim;

        startDim = new SyntaxElementDim(0,0);

        DisplayAsText d = new DisplayAsText(currDim.width+10,
                currDim.height+30,g);

        d.drawMetaString(nt);
        d.startIndent();
        d.newLine();
        d.drawMetaString("::= ");
        d.xPosAsIndentPos();  // set indent position for alternative's |
        // PrimaryExpr
        aDim = startDim.dimOfNTasText(g,"primaryexpr");
        aDim.xPos = d.xPos;
        aDim.yPos = d.yPos - aDim.height;
        d.drawNTasText("primaryexpr");
        d.drawSeqAsText();

        cDim = startDim.dimOfNTasText(g,"stepqualifiers");
        cDim.xPos = d.xPos;
        cDim.yPos = d.yPos - cDim.height;
        d.drawNTasText("stepqualifiers");

        // set the linkTable
        //set the adjacent link table entries
        SyntaxElementDim[] linkTableForAlt=new SyntaxElementDim[2];
        linkTableForAlt[0] = aDim;
        linkTableForAlt[1] = cDim;
        setLinkTable(linkTableForAlt);

        return new SyntaxElementDim(d.actualWidth,d.yPos);

    }


    /**
     * Paints StepQualifiers as zero or more repetitions of two alternatives; parts are nested
     * three levels deep, so positions are accumulated level by level before painting.
     */
    public SyntaxElementDim paint_StepQualifiers(Graphics g, Dimension currDim) {
        int yTerm = currDim.width;
        int xTerm = currDim.height;

        //
        // All subexpressions are printed in drawDim relative to (0,0).
        // Each actual draw needs currentX+xPos and currentY+yPos as upper left point.
        //
        SyntaxElementDim startDim, aDim, aaDim, bDim, sDim, xDim, eDim, fDim, hDim, dDim, cDim;
        startDim = new SyntaxElementDim(0, 0);
        // We imagine a rectangle attached to the paper, and all sizes are
        // related to this imaginary paper, not the real one:
        int currentX = currDim.width + SyntaxElementDim.defDis;
        int currentY = currDim.height + 50;

        //	StepQualifiers ::= { ( '[' Expr ']' | '=>' NameTest )  }*
        fDim = startDim.dimOfTe(g, "[");
        aDim = startDim.dimOfNT(g, "expr");
        xDim = startDim.dimOfSeq(fDim, aDim);

        eDim = startDim.dimOfTe(g, "]");

        sDim = startDim.dimOfSeq(xDim, eDim);
        // xDim's place inside sDim is fixed by dimOfSeq(xDim, eDim) just above, so '[' and expr
        // can take that offset only now.
        fDim.xPos += xDim.xPos;
        fDim.yPos += xDim.yPos;
        aDim.xPos += xDim.xPos;
        aDim.yPos += xDim.yPos;


        // second alternative: '=>' NameTest
        bDim = startDim.dimOfTe(g, "=>");
        dDim = startDim.dimOfNT(g, "nametest");
        aaDim = startDim.dimOfSeq(bDim, dDim);
        // cDim holds both alternatives; dimOfAlts gives sDim and aaDim their places inside it.
        cDim = startDim.dimOfAlts(new SyntaxElementDim[] {sDim, aaDim});
        // position the parts relative to their sequences
        xDim.xPos += sDim.xPos;
        xDim.yPos += sDim.yPos;
        fDim.xPos += sDim.xPos;
        fDim.yPos += sDim.yPos;
        aDim.xPos += sDim.xPos;
        aDim.yPos += sDim.yPos;
        eDim.xPos += sDim.xPos;
        eDim.yPos += sDim.yPos;
        bDim.xPos += aaDim.xPos;
        bDim.yPos += aaDim.yPos;
        dDim.xPos += aaDim.xPos;
        dDim.yPos += aaDim.yPos;

        //zero alternative
        hDim= startDim.dimOfZeroRep(cDim);
        // normalize
        sDim.xPos += cDim.xPos;
        sDim.yPos += cDim.yPos;
        xDim.xPos += cDim.xPos;
        xDim.yPos += cDim.yPos;
        fDim.xPos += cDim.xPos;
        fDim.yPos += cDim.yPos;
        aDim.xPos += cDim.xPos;
        aDim.yPos += cDim.yPos;
        eDim.xPos += cDim.xPos;
        eDim.yPos += cDim.yPos;
        aaDim.xPos += cDim.xPos;
        aaDim.yPos += cDim.yPos;
        bDim.xPos += cDim.xPos;
        bDim.yPos += cDim.yPos;
        dDim.xPos += cDim.xPos;
        dDim.yPos += cDim.yPos;

        // paint
        // first over all values of the alternative
        displaySE.drawZeroRep(g,
                currentX + hDim.xPos,
                currentY + hDim.yPos,
                cDim);
        displaySE.drawAlts(g,
                currentX + cDim.xPos,
                currentY + cDim.yPos,
                new SyntaxElementDim[] {sDim, aaDim},
                cDim);
        displaySE.drawSeq(g,
                currentX + sDim.xPos,
                currentY + sDim.yPos,
                xDim,
                eDim);
        displaySE.drawSeq(g,
                currentX + xDim.xPos,
                currentY + xDim.yPos,
                fDim,
                aDim);
        displaySE.drawTe(g,
                "[",
                currentX + fDim.xPos,
                currentY + fDim.yPos);
        displaySE.drawNT(g,
                "expr",
                currentX + aDim.xPos,
                currentY + aDim.yPos);
        displaySE.drawTe(g,
                "]",
                currentX + eDim.xPos,
                currentY + eDim.yPos);

        displaySE.drawSeq(g,
                currentX + aaDim.xPos,
                currentY + aaDim.yPos,
                bDim,
                dDim);
        displaySE.drawTe(g, "=>", currentX + bDim.xPos, currentY + bDim.yPos);
        displaySE.drawNT(g, "nametest", currentX + dDim.xPos, currentY + dDim.yPos);
        // draw lines
        g.drawLine(currentX - SyntaxElementDim.defDis,
                currentY + ((Dimension) hDim.startHandle).height,
                currentX,
                currentY + ((Dimension) hDim.startHandle).height);
        g.drawLine(currentX + ((Dimension) hDim.endHandle).width,
                currentY + ((Dimension) hDim.endHandle).height,
                currentX + ((Dimension) hDim.endHandle).width + SyntaxElementDim.defDis,
                currentY + ((Dimension) hDim.endHandle).height);
        g.setColor(SyntaxColors.startBullet);
        g.fillArc(currentX - SyntaxElementDim.defDis,
                currentY + ((Dimension) hDim.startHandle).height
                - SyntaxElementDim.defDis / 4,
                SyntaxElementDim.defDis / 2,
                SyntaxElementDim.defDis / 2,
                360,
                360);
        g.fillArc(currentX + ((Dimension) hDim.endHandle).width
                + 3 * SyntaxElementDim.defDis / 4,
                currentY + ((Dimension) hDim.endHandle).height
                - SyntaxElementDim.defDis / 4,
                SyntaxElementDim.defDis / 2,
                SyntaxElementDim.defDis / 2,
                360,
                360);
        g.setColor(Color.black);
        // Only the boxes stored in the link table and the returned hDim are moved into paint
        // coordinates; the other parts keep positions relative to currentX and currentY.
        aDim.xPos += currentX;
        aDim.yPos += currentY;
        dDim.xPos += currentX;
        dDim.yPos += currentY;
        hDim.xPos += currentX;
        hDim.yPos += currentY;

        // set the linkTable
        SyntaxElementDim[] linkTableForAlt = new SyntaxElementDim[2];
        // Same order as textdisplay_StepQualifiers; '[', ']' and '=>' are terminals and get no
        // entry.
        linkTableForAlt[0] = aDim;
        linkTableForAlt[1] = dDim;
        setLinkTable(linkTableForAlt);

        return hDim;


    }

    /**
     * Draws StepQualifiers as a braced, starred group of two alternatives with nested indents.
     */
    public SyntaxElementDim textdisplay_StepQualifiers(Graphics g,Dimension currDim){
        String nt="stepqualifiers";
        SyntaxElementDim startDim, aDim, bDim;

        startDim = new SyntaxElementDim(0, 0);

        DisplayAsText d = new DisplayAsText(currDim.width + 10,
                currDim.height + 30, g);

        // StepQualifiers ::= {(('[' Expr ']')|('=>' NameTest))}*
        d.drawMetaString(nt);
        d.startIndent();
        d.newLine();
        d.drawMetaString("::= ");
        d.xPosAsIndentPos();  // set indent position for alternative's |
        // repetition of the alternatives
        d.startIndent();  // indent every line of alternative
        d.xPosToIndent();  // indent first line of alternative
        d.drawMetaString("{ ");
        d.startIndent();
        d.xPosToIndent();
        d.drawMetaString("( ");
        d.drawTeAsText("[");
        d.drawSeqAsText();
        aDim = startDim.dimOfNTasText(g, "expr");
        aDim.xPos = d.xPos;
        aDim.yPos = d.yPos - aDim.height;
        d.drawNTasText("expr");
        d.drawSeqAsText();

        d.drawTeAsText("]");
        d.newLine();

        // second alternative
        d.drawMetaString("| ");
        d.drawTeAsText("=>");
        d.drawSeqAsText();
        bDim = startDim.dimOfNTasText(g, "nametest");
        bDim.xPos = d.xPos;
        bDim.yPos = d.yPos - bDim.height;
        d.drawNTasText("nametest");
        // Closes the indent opened for the inner parentheses; the next endIndent closes the brace
        // level, so each must pair with a startIndent above.
        d.endIndent();

        d.drawMetaString(" )");
        d.newLine();

        d.endIndent();
        d.drawMetaString(" }*");
        // set the linkTable
        SyntaxElementDim[] linkTableForAlt = new SyntaxElementDim[2];
        linkTableForAlt[0] = aDim;
        linkTableForAlt[1] = bDim;
        setLinkTable(linkTableForAlt);

        return new SyntaxElementDim(d.actualWidth, d.yPos);

    }

    /**
     * Paints Axis ::= NCName '::' | '@' as two alternatives, the first a sequence.
     */
    public SyntaxElementDim paint_Axis(Graphics g, Dimension currDim) {
        int yTerm = currDim.width;
        int xTerm = currDim.height;

        //
        // All subexpressions are printed in drawDim relative to (0,0).
        // Each actual draw needs currentX+xPos and currentY+yPos as upper left point.
        //
        SyntaxElementDim startDim, aDim, bDim, xDim, fDim, dDim;
        startDim = new SyntaxElementDim(0, 0);
        // We imagine a rectangle attached to the paper, and all sizes are
        // related to this imaginary paper, not the real one:
        int currentX = currDim.width + SyntaxElementDim.defDis;
        int currentY = currDim.height + 50;

        // Axis ::=  NCName '::' | '@'
        // --------------------
        // first alternative: NCName '::'
        // --------------------
        aDim = startDim.dimOfNT(g, "ncname");
        bDim = startDim.dimOfTe(g, "::");
        xDim   = startDim.dimOfSeq(aDim, bDim);

        // second alternative '@'
        fDim = startDim.dimOfTe(g, "@");

        dDim = startDim.dimOfAlts(new SyntaxElementDim[] {xDim, fDim });
        // Only the first alternative is nested; fDim is a direct part of dDim and is placed by
        // dimOfAlts alone.
        aDim.xPos += xDim.xPos;
        aDim.yPos += xDim.yPos;
        bDim.xPos += xDim.xPos;
        bDim.yPos += xDim.yPos;

        // paint
        // first over all values of the alternative
        displaySE.drawAlts(g, currentX + dDim.xPos, currentY + dDim.yPos,
                           new SyntaxElementDim[] {xDim, fDim }, dDim);
        displaySE.drawSeq(g, currentX + xDim.xPos, currentY + xDim.yPos,
                          aDim,
                          bDim);
        displaySE.drawNT(g, "ncname", currentX + aDim.xPos, currentY + aDim.yPos);
        displaySE.drawTe(g, "::", currentX + bDim.xPos, currentY + bDim.yPos);
        displaySE.drawTe(g, "@", currentX + fDim.xPos, currentY + fDim.yPos);
        // draw lines
        g.drawLine(currentX - SyntaxElementDim.defDis,
                currentY + ((Dimension) dDim.startHandle).height,
                currentX,
                currentY + ((Dimension) dDim.startHandle).height);
        g.drawLine(currentX + ((Dimension) dDim.endHandle).width,
                currentY + ((Dimension) dDim.endHandle).height,
                currentX + ((Dimension) dDim.endHandle).width + SyntaxElementDim.defDis,
                currentY + ((Dimension) dDim.endHandle).height);
        g.setColor(SyntaxColors.startBullet);
        g.fillArc(currentX - SyntaxElementDim.defDis,
                currentY + ((Dimension) dDim.startHandle).height
                - SyntaxElementDim.defDis / 4,
                SyntaxElementDim.defDis / 2,
                SyntaxElementDim.defDis / 2,
                360,
                360);
        g.fillArc(currentX + ((Dimension) dDim.endHandle).width
                + 3 * SyntaxElementDim.defDis / 4,
                currentY + ((Dimension) dDim.endHandle).height
                - SyntaxElementDim.defDis / 4,
                SyntaxElementDim.defDis / 2,
                SyntaxElementDim.defDis / 2,
                360,
                360);
        g.setColor(Color.black);
        aDim.xPos += currentX;
        aDim.yPos += currentY;
        dDim.xPos += currentX;
        dDim.yPos += currentY;
        // set the linkTable
        SyntaxElementDim[] linkTableForAlt = new SyntaxElementDim[1];
        // Only ncname is a nonterminal here; '::' and '@' get no entry. Matches textdisplay_Axis.
        linkTableForAlt[0] = aDim;
        setLinkTable(linkTableForAlt);

        return dDim;

    }
    /**
     * Draws Axis as two text alternatives inside parentheses.
     */
    public SyntaxElementDim textdisplay_Axis(Graphics g,Dimension currDim){
        String nt="axis";
        SyntaxElementDim startDim,aDim;

        startDim = new SyntaxElementDim(0,0);

        DisplayAsText d = new DisplayAsText(currDim.width+10,
                currDim.height+30,g);

        d.drawMetaString(nt);
        d.startIndent();
        d.newLine();
        d.drawMetaString("::= ");
        d.xPosAsIndentPos();  // set indent position for alternative's |
        // first alternative
        d.startIndent();  // indent every line of alternative
        d.xPosToIndent();  // indent first line of alternative
        d.drawMetaString("( ");
        aDim = startDim.dimOfNTasText(g,"ncname");
        aDim.xPos = d.xPos;
        aDim.yPos = d.yPos - aDim.height;
        d.drawNTasText("ncname");
        d.drawSeqAsText();
        d.drawTeAsText("::");
        d.newLine();

        // second alternative
        d.drawMetaString("| ");
        // '@' is a terminal, so it gets no box and no link-table entry.
        d.drawTeAsText("@");

        d.endIndent();
        d.drawMetaString(" )");
        d.newLine();
        // end alternative
        // set the linkTable
        SyntaxElementDim[] linkTableForAlt=new SyntaxElementDim[1];
        linkTableForAlt[0]=aDim;
        setLinkTable(linkTableForAlt);

        return new SyntaxElementDim(d.actualWidth,d.yPos);

    }

}
