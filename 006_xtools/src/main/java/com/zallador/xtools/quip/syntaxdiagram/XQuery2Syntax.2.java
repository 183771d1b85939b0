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
 * Syntax diagrams and text renderings for XQuery context declarations, function definitions,
 * parameter lists and parameters. Each paint_/textdisplay_ pair lists its nonterminal link boxes
 * in the same left-to-right order, so keep the two lists in step when a rule changes.
 */
public class XQuery2Syntax extends SyntaxViewer
{
    // display syntax element
    private DisplaySyntaxElement displaySE = new DisplaySyntaxElement();

    //################################################################
    //# syntax of Context Declaration
    //################################################################
    /**
     * display as text
     * @param g graphics
     * @param dim Dimension
     * @return SyntaxElementDim
     */
    public SyntaxElementDim textdisplay_ContextDecl(Graphics g, Dimension dim)
    {
        // Renders contextdecl as a text rule of three alternatives and records one link box per
        // nonterminal. selem is only used to measure names.
        SyntaxElementDim selem = new SyntaxElementDim(0,0);
        // The text starts 10 pixels right of and 30 pixels below the given dimension.
        DisplayAsText disp = new DisplayAsText(dim.width + 10,
                                               dim.height + 30, g);
       disp.drawMetaString("contextdecl");
        disp.startIndent();
        disp.newLine();
        disp.drawMetaString("::= ");
        // Later lines indent to the position just after "::= ", so the alternatives line up under
        // the first one.
        disp.xPosAsIndentPos();

        // ( namespace ncname = stringliteral
        disp.startIndent();
        disp.xPosToIndent();
        disp.drawMetaString("( ");
        disp.drawTeAsText("namespace");
        disp.drawSeqAsText();
        // The box is measured before the name is drawn. Its x is taken from disp.xPos at that
        // moment, so it starts where the name starts.
        SyntaxElementDim dim1 = selem.dimOfNTasText(g, "ncname");
        dim1.xPos = disp.xPos;
        // The box is placed with its bottom edge at disp.yPos.
        dim1.yPos = disp.yPos - dim1.height;
        disp.drawNTasText("ncname");
        disp.drawSeqAsText();
        disp.drawTeAsText("=");
        disp.drawSeqAsText();
        SyntaxElementDim dim2 = selem.dimOfNTasText(g, "stringliteral");
        dim2.xPos = disp.xPos;
        dim2.yPos = disp.yPos - dim2.height;
        disp.drawNTasText("stringliteral");
        disp.newLine();
        
        // | default namespace = stringliteral
        disp.drawMetaString("| ");
        disp.drawTeAsText("default");
        disp.drawSeqAsText();
        disp.drawTeAsText("namespace");
        disp.drawSeqAsText();
        disp.drawTeAsText("=");
        disp.drawSeqAsText();
        SyntaxElementDim dim3 = selem.dimOfNTasText(g, "stringliteral");
        dim3.xPos = disp.xPos;
        dim3.yPos = disp.yPos - dim3.height;
        disp.drawNTasText("stringliteral");
        disp.newLine();

        // | schema stringliteral stringliteral
        disp.drawMetaString("| ");
        disp.drawTeAsText("schema");
        disp.drawSeqAsText();
        SyntaxElementDim dim4 = selem.dimOfNTasText(g, "stringliteral");
        dim4.xPos = disp.xPos;
        dim4.yPos = disp.yPos - dim4.height;
        disp.drawNTasText("stringliteral");
        disp.drawSeqAsText();
        SyntaxElementDim dim5 = selem.dimOfNTasText(g, "stringliteral");
        dim5.xPos = disp.xPos;
        dim5.yPos = disp.yPos - dim5.height;
        disp.drawNTasText("stringliteral");
        // The indent opened for the alternatives closes before the closing parenthesis is drawn.
        disp.endIndent();
        disp.drawMetaString(" )");
        disp.newLine();      
        // The order here is the order of the nonterminals on screen: ncname, then the four
        // stringliterals.
        setLinkTable(new SyntaxElementDim[] {
                dim1, dim2, dim3, dim4, dim5
        });
        // The size returned is the widest line reached and the final y position.
        return new SyntaxElementDim(disp.actualWidth, disp.yPos);
    }

    //################################################################
    //# syntax of Function Definition
    //################################################################
    /**
     * paint a syntax diagram of functionDefn
     * @param g Graphics
     * @param dim Dimension
     * @return SyntaxElementDim
     */

    public SyntaxElementDim paint_FunctionDefn(Graphics g, Dimension dim)
    {
        // Builds the define-function diagram bottom-up, shifts every element into the coordinates
        // of the whole rule, then draws it top-down. x and y are not read.
        final int x = dim.width;
        final int y = dim.height;
        // defDis is left free on the left for the entry line and start bullet.
        final int x0 = dim.width + SyntaxElementDim.defDis;
        // A fixed 50-pixel top margin.
        final int y0 = dim.height + 50;
        SyntaxElementDim selem0 = new SyntaxElementDim(0, 0);
        SyntaxElementDim selem1 = selem0.dimOfTe(g, "define");
        SyntaxElementDim selem2 = selem0.dimOfTe(g, "function");
        SyntaxElementDim selem3 = selem0.dimOfSeq(selem1, selem2);
        SyntaxElementDim selem4 = selem0.dimOfNT(g, "qname");
        SyntaxElementDim selem5 = selem0.dimOfSeq(selem3, selem4);
            // selem3's offset inside selem5 can only be read once selem5 is built, so its children
            // are shifted now. Each later composite repeats this for all its descendants. For
            // example, if selem3 sits at x 12 in selem5 and selem1 at x 0 in selem3, selem1 ends
            // up at x 12 in selem5. Missing one shift, or applying one twice, misplaces that
            // element.
            selem1.xPos += selem3.xPos;
            selem1.yPos += selem3.yPos;
            selem2.xPos += selem3.xPos;
            selem2.yPos += selem3.yPos;
        SyntaxElementDim selem6 = selem0.dimOfTe(g, "(");
        SyntaxElementDim selem7 = selem0.dimOfSeq(selem5, selem6);
            selem3.xPos += selem5.xPos;
            selem3.yPos += selem5.yPos;
            selem1.xPos += selem5.xPos;
            selem1.yPos += selem5.yPos;
            selem2.xPos += selem5.xPos;
            selem2.yPos += selem5.yPos;
            selem4.xPos += selem5.xPos;
            selem4.yPos += selem5.yPos;
        SyntaxElementDim selem8 = selem0.dimOfNT(g, "paramlist");
        SyntaxElementDim selem9 = selem0.dimOfOpt(selem8);
        SyntaxElementDim selem10 = selem0.dimOfSeq(selem7, selem9);
            selem5.xPos += selem7.xPos;
            selem5.yPos += selem7.yPos;
            selem3.xPos += selem7.xPos;
            selem3.yPos += selem7.yPos;
            selem1.xPos += selem7.xPos;
            selem1.yPos += selem7.yPos;
            selem2.xPos += selem7.xPos;
            selem2.yPos += selem7.yPos;
            selem4.xPos += selem7.xPos;
            selem4.yPos += selem7.yPos;
            selem6.xPos += selem7.xPos;
            selem6.yPos += selem7.yPos;
            // selem8 only needs selem9's offset here, because selem9 was placed inside selem10 on
            // the line above. Every older element instead takes selem7's offset.
            selem8.xPos += selem9.xPos;
            selem8.yPos += selem9.yPos;
        SyntaxElementDim selem11 = selem0.dimOfTe(g, ")");
        SyntaxElementDim selem12 = selem0.dimOfSeq(selem10, selem11);
            selem7.xPos += selem10.xPos;
            selem7.yPos += selem10.yPos;
            selem5.xPos += selem10.xPos;
            selem5.yPos += selem10.yPos;
            selem3.xPos += selem10.xPos;
            selem3.yPos += selem10.yPos;
            selem1.xPos += selem10.xPos;
            selem1.yPos += selem10.yPos;
            selem2.xPos += selem10.xPos;
            selem2.yPos += selem10.yPos;
            selem4.xPos += selem10.xPos;
            selem4.yPos += selem10.yPos;
            selem6.xPos += selem10.xPos;
            selem6.yPos += selem10.yPos;
            selem9.xPos += selem10.xPos;
            selem9.yPos += selem10.yPos;
            selem8.xPos += selem10.xPos;
            selem8.yPos += selem10.yPos;
        SyntaxElementDim selem13 = selem0.dimOfTe(g, "returns");
        SyntaxElementDim selem14 = selem0.dimOfNT(g, "datatype");
        SyntaxElementDim selem15 = selem0.dimOfSeq(selem13, selem14);
        SyntaxElementDim selem16 = selem0.dimOfOpt(selem15);
            // The children of selem15 take its offset once selem16 wraps it, before selem17
            // exists.
            selem13.xPos += selem15.xPos;
            selem13.yPos += selem15.yPos;
            selem14.xPos += selem15.xPos;
            selem14.yPos += selem15.yPos;
        SyntaxElementDim selem17 = selem0.dimOfSeq(selem12, selem16);
            selem10.xPos += selem12.xPos;
            selem10.yPos += selem12.yPos;
            selem7.xPos += selem12.xPos;
            selem7.yPos += selem12.yPos;
            selem5.xPos += selem12.xPos;
            selem5.yPos += selem12.yPos;
            selem3.xPos += selem12.xPos;
            selem3.yPos += selem12.yPos;
            selem1.xPos += selem12.xPos;
            selem1.yPos += selem12.yPos;
            selem2.xPos += selem12.xPos;
            selem2.yPos += selem12.yPos;
            selem4.xPos += selem12.xPos;
            selem4.yPos += selem12.yPos;
            selem6.xPos += selem12.xPos;
            selem6.yPos += selem12.yPos;
            selem9.xPos += selem12.xPos;
            selem9.yPos += selem12.yPos;
            selem8.xPos += selem12.xPos;
            selem8.yPos += selem12.yPos;
            selem11.xPos += selem12.xPos;
            selem11.yPos += selem12.yPos;
            // The returns/datatype branch is shifted by selem16 only now, because selem16's place
            // in selem17 is known only from this point.
            selem15.xPos += selem16.xPos;
            selem15.yPos += selem16.yPos;
            selem13.xPos += selem16.xPos;
            selem13.yPos += selem16.yPos;
            selem14.xPos += selem16.xPos;
            selem14.yPos += selem16.yPos;
        SyntaxElementDim selem18 = selem0.dimOfNT(g, "enclosedexpr");
        SyntaxElementDim selem19 = selem0.dimOfSeq(selem17, selem18);
            selem12.xPos += selem17.xPos;
            selem12.yPos += selem17.yPos;
            selem10.xPos += selem17.xPos;
            selem10.yPos += selem17.yPos;
            selem7.xPos += selem17.xPos;
            selem7.yPos += selem17.yPos;
            selem5.xPos += selem17.xPos;
            selem5.yPos += selem17.yPos;
            selem3.xPos += selem17.xPos;
            selem3.yPos += selem17.yPos;
            selem1.xPos += selem17.xPos;
            selem1.yPos += selem17.yPos;
            selem2.xPos += selem17.xPos;
            selem2.yPos += selem17.yPos;
            selem4.xPos += selem17.xPos;
            selem4.yPos += selem17.yPos;
            selem6.xPos += selem17.xPos;
            selem6.yPos += selem17.yPos;
            selem9.xPos += selem17.xPos;
            selem9.yPos += selem17.yPos;
            selem8.xPos += selem17.xPos;
            selem8.yPos += selem17.yPos;
            selem11.xPos += selem17.xPos;
            selem11.yPos += selem17.yPos;
            selem16.xPos += selem17.xPos;
            selem16.yPos += selem17.yPos;
            selem15.xPos += selem17.xPos;
            selem15.yPos += selem17.yPos;
            selem13.xPos += selem17.xPos;
            selem13.yPos += selem17.yPos;
            selem14.xPos += selem17.xPos;
            selem14.yPos += selem17.yPos;
        // The indentation of the draw calls mirrors the nesting. Every composite and every leaf
        // has its own call, at x0/y0 plus its accumulated offset.
        displaySE.drawSeq(g, x0 + selem19.xPos, y0 + selem19.yPos,
                          selem17, selem18);
            displaySE.drawSeq(g, x0 + selem17.xPos, y0 + selem17.yPos,
                              selem12, selem16);
                displaySE.drawSeq(g, x0 + selem12.xPos, y0 + selem12.yPos,
                                  selem10, selem11);
                    displaySE.drawSeq(g, x0 + selem10.xPos, y0 + selem10.yPos,
                                      selem7, selem9);
                        displaySE.drawSeq(g, x0 + selem7.xPos, y0 + selem7.yPos,
                                          selem5, selem6);
                            displaySE.drawSeq(g, x0 + selem5.xPos, y0 + selem5.yPos,
                                              selem3, selem4);
                                displaySE.drawSeq(g, x0 + selem3.xPos, y0 + selem3.yPos,
                                                  selem1, selem2);
                                    displaySE.drawTe(g, "define", x0 + selem1.xPos, y0 + selem1.yPos);
                                    displaySE.drawTe(g, "function", x0 + selem2.xPos, y0 + selem2.yPos);
                                displaySE.drawNT(g, "qname", x0 + selem4.xPos, y0 + selem4.yPos);
                            displaySE.drawTe(g, "(", x0 + selem6.xPos, y0 + selem6.yPos);
                        displaySE.drawOpt(g, x0 + selem9.xPos, y0 + selem9.yPos, selem8);
                            displaySE.drawNT(g, "paramlist", x0 + selem8.xPos, y0 + selem8.yPos);
                    displaySE.drawTe(g, ")", x0 + selem11.xPos, y0 + selem11.yPos);
                displaySE.drawOpt(g, x0 + selem16.xPos, y0 + selem16.yPos, selem15);
                    displaySE.drawSeq(g, x0 + selem15.xPos, y0 + selem15.yPos,
                                      selem13, selem14);
                        displaySE.drawTe(g, "returns", x0 + selem13.xPos, y0 + selem13.yPos);
                        displaySE.drawNT(g, "datatype", x0 + selem14.xPos, y0 + selem14.yPos);
            displaySE.drawNT(g, "enclosedexpr", (x0 + selem18.xPos), y0
                + selem18.yPos);
        // The entry line runs defDis long, from the left margin to x0, at the height of the start
        // handle.
        g.drawLine(x0 - SyntaxElementDim.defDis, y0
                           + ((Dimension) selem19.startHandle).height, x0,
                   y0 + ((Dimension) selem19.startHandle).height);
        // The exit line runs defDis long from the end handle.
        g.drawLine(x0 + ((Dimension) selem19.endHandle).width,
                   y0 + ((Dimension) selem19.endHandle).height,
                   x0 + ((Dimension) selem19.endHandle).width +
                   SyntaxElementDim.defDis,
                   y0 + ((Dimension) selem19.endHandle).height);
        // fillArc with a 360-degree extent fills a whole circle of diameter defDis/2. Moving it up
        // by defDis/4 centres it on the line. With defDis 20, a 10-pixel dot spans 5 pixels above
        // and below the line.
        g.setColor(SyntaxColors.startBullet);
        g.fillArc(x0 - SyntaxElementDim.defDis,
                  y0 + ((Dimension) selem19.startHandle).height -
                  SyntaxElementDim.defDis / 4,
                  SyntaxElementDim.defDis / 2,
                  SyntaxElementDim.defDis / 2, 360, 360);
        // Starting 3/4 defDis past the end handle puts the dot's right edge at the end of the exit
        // line.
        g.fillArc(x0 + ((Dimension) selem19.endHandle).width +
                  3 * SyntaxElementDim.defDis / 4,
                  y0 + ((Dimension) selem19.endHandle).height -
                  SyntaxElementDim.defDis / 4,
                  SyntaxElementDim.defDis / 2,
                  SyntaxElementDim.defDis / 2, 360, 360);
        // Black is restored, since later drawing on g would otherwise use the bullet colour.
        g.setColor(Color.black);
        // The shift to absolute coordinates must come after drawing, because the draw calls
        // already add x0/y0. Only the link targets and the returned root are shifted.
        selem4.xPos += x0;
        selem4.yPos += y0;
        selem8.xPos += x0;
        selem8.yPos += y0;
        selem14.xPos += x0;
        selem14.yPos += y0;
        selem18.xPos += x0;
        selem18.yPos += y0;
        selem19.xPos += x0;
        selem19.yPos += y0;
        // The order must match the link list in textdisplay_FunctionDefn.
        setLinkTable(new SyntaxElementDim[] {
                selem4, selem8, selem14, selem18
        });
        return selem19;
    }

    /**
     * display as text
     */
    public SyntaxElementDim textdisplay_FunctionDefn(Graphics g, Dimension dim)
    {
        // Renders functiondefn as one text rule, with brackets marking the optional parts.
        SyntaxElementDim selem = new SyntaxElementDim(0,0);
        DisplayAsText disp = new DisplayAsText(dim.width + 10,
                                               dim.height + 30, g);
        disp.drawMetaString("functiondefn");
        disp.startIndent();
        disp.newLine();
        disp.drawMetaString("::= ");
        disp.xPosAsIndentPos();

        // define function qname (
        disp.drawTeAsText("define");
        disp.drawSeqAsText();
        disp.drawTeAsText("function");
        disp.drawSeqAsText();
        SyntaxElementDim dim1 = selem.dimOfNTasText(g, "qname");
        dim1.xPos = disp.xPos;
        dim1.yPos = disp.yPos - dim1.height;
        disp.drawNTasText("qname");
        disp.drawSeqAsText();
        disp.drawTeAsText("(");
        disp.drawSeqAsText();

        // [ paramlist ] ) [ returns datatype ] enclosedexpr
        disp.startIndent();
        disp.xPosToIndent();
        disp.drawMetaString("[ ");
        SyntaxElementDim dim2 = selem.dimOfNTasText(g, "paramlist");
        dim2.xPos = disp.xPos;
        dim2.yPos = disp.yPos - dim2.height;
        disp.drawNTasText("paramlist");
        disp.endIndent();
        disp.drawMetaString(" ]");
        disp.drawSeqAsText();
        disp.drawTeAsText(")");
        disp.drawSeqAsText();
        disp.startIndent();
        disp.xPosToIndent();
        disp.drawMetaString("[ ");
        disp.drawTeAsText("returns");
        disp.drawSeqAsText();
        SyntaxElementDim dim3 = selem.dimOfNTasText(g, "datatype");
        dim3.xPos = disp.xPos;
        dim3.yPos = disp.yPos - dim3.height;
        disp.drawNTasText("datatype");
        disp.endIndent();
        disp.drawMetaString(" ]");
        disp.drawSeqAsText();
        SyntaxElementDim dim4 = selem.dimOfNTasText(g, "enclosedexpr");
        dim4.xPos = disp.xPos;
        dim4.yPos = disp.yPos - dim4.height;
        disp.drawNTasText("enclosedexpr");

        // Same order as in paint_FunctionDefn: qname, paramlist, datatype, enclosedexpr.
        setLinkTable(new SyntaxElementDim[] {
                dim1, dim2, dim3, dim4
        });
        return new SyntaxElementDim(disp.actualWidth, disp.yPos);
    }

    //################################################################
    //# syntax of ParamList
    //################################################################

    /**
     * paint a syntax diagram of paramList
     * @param g Graphics
     * @param dim Dimension
     * @return SyntaxElementDim
     */
    public SyntaxElementDim paint_ParamList(Graphics g, Dimension dim)
    {
        // paramlist is one param followed by zero or more ", param" pairs. x and y are not read.
        final int x = dim.width;
        final int y = dim.height;
        SyntaxElementDim selem0 = new SyntaxElementDim(0, 0);
        final int x0 = dim.width + SyntaxElementDim.defDis;
        final int y0 = dim.height + 50;
        SyntaxElementDim selem1 = selem0.dimOfNT(g, "param");
        SyntaxElementDim selem2 = selem0.dimOfTe(g, ",");
        SyntaxElementDim selem3 = selem0.dimOfNT(g, "param");
        SyntaxElementDim selem4 = selem0.dimOfSeq(selem2, selem3);
        // The repetition wraps the comma-param sequence. Its children are shifted by selem4 once
        // it is wrapped.
        SyntaxElementDim selem5 = selem0.dimOfZeroRep(selem4);
            selem2.xPos += selem4.xPos;
            selem2.yPos += selem4.yPos;
            selem3.xPos += selem4.xPos;
            selem3.yPos += selem4.yPos;
        SyntaxElementDim selem6 = selem0.dimOfSeq(selem1, selem5);
            // Placing selem5 inside selem6 gives its whole subtree one more offset to add.
            selem4.xPos += selem5.xPos;
            selem4.yPos += selem5.yPos;
            selem2.xPos += selem5.xPos;
            selem2.yPos += selem5.yPos;
            selem3.xPos += selem5.xPos;
            selem3.yPos += selem5.yPos;
        displaySE.drawSeq(g, x0 + selem6.xPos, y0 + selem6.yPos, selem1,
                          selem5);
            displaySE.drawNT(g, "param", x0 + selem1.xPos, y0 + selem1.yPos);
            // The repeated branch is drawn once. The zero-repeat element carries the loop back.
            displaySE.drawZeroRep(g, x0 + selem5.xPos, y0 + selem5.yPos, selem4);
                displaySE.drawSeq(g, x0 + selem4.xPos, y0 + selem4.yPos,
                                  selem2, selem3);
                    displaySE.drawTe(g, ",", x0 + selem2.xPos, y0 + selem2.yPos);
                    displaySE.drawNT(g, "param", x0 + selem3.xPos, y0 + selem3.yPos);
        g.drawLine(x0 - SyntaxElementDim.defDis, y0
                           + ((Dimension) selem6.startHandle).height, x0,
                   y0 + ((Dimension) selem6.startHandle).height);
        g.drawLine(x0 + ((Dimension) selem6.endHandle).width,
                   y0 + ((Dimension) selem6.endHandle).height,
                   x0 + ((Dimension) selem6.endHandle).width +
                   SyntaxElementDim.defDis,
                   y0 + ((Dimension) selem6.endHandle).height);
        g.setColor(SyntaxColors.startBullet);
        g.fillArc(x0 - SyntaxElementDim.defDis,
                  y0 + ((Dimension) selem6.startHandle).height -
                  SyntaxElementDim.defDis / 4,
                  SyntaxElementDim.defDis / 2,
                  SyntaxElementDim.defDis / 2, 360, 360);
        g.fillArc(x0 + ((Dimension) selem6.endHandle).width +
                  3 * SyntaxElementDim.defDis / 4,
                  y0 + ((Dimension) selem6.endHandle).height -
                  SyntaxElementDim.defDis / 4,
                  SyntaxElementDim.defDis / 2,
                  SyntaxElementDim.defDis / 2, 360, 360);
        g.setColor(Color.black);
        // The first and repeated param boxes become link targets, in on-screen order.
        selem1.xPos += x0;
        selem1.yPos += y0;
        selem3.xPos += x0;
        selem3.yPos += y0;
        selem6.xPos += x0;
        selem6.yPos += y0;
        setLinkTable(new SyntaxElementDim[] {
                selem1, selem3
        });
        return selem6;
    }

    /**
     * display as text
     */
    public SyntaxElementDim textdisplay_ParamList(Graphics g, Dimension dim)
    {
        SyntaxElementDim selem = new SyntaxElementDim(0,0);
        DisplayAsText disp = new DisplayAsText(dim.width + 10,
                                               dim.height + 30, g);
        disp.drawMetaString("paramlist");
        disp.startIndent();
        disp.newLine();
        disp.drawMetaString("::= ");
        disp.xPosAsIndentPos();

        // The first param gets a box, and the param inside the { }* group gets a second box.
        SyntaxElementDim dim1 = selem.dimOfNTasText(g, "param");
        dim1.xPos = disp.xPos;
        dim1.yPos = disp.yPos - dim1.height;
        disp.drawNTasText("param");
        disp.drawSeqAsText();
        disp.startIndent();
        disp.xPosToIndent();
        disp.drawMetaString("{ ");
        disp.drawTeAsText(",");
        disp.drawSeqAsText();
        SyntaxElementDim dim2 = selem.dimOfNTasText(g, "param");
        dim2.xPos = disp.xPos;
        dim2.yPos = disp.yPos - dim2.height;
        disp.drawNTasText("param");
        disp.endIndent();
        disp.drawMetaString(" }*");

        // Same order as in paint_ParamList.
        setLinkTable(new SyntaxElementDim[] {
                dim1, dim2
        });
        return new SyntaxElementDim(disp.actualWidth, disp.yPos);
    }

    //################################################################
    //# syntax of Param
    //################################################################
    /**
     * paint a syntax diagram of param
     * @param g Graphics
     * @param dim Dimension
     * @return SyntaxElementDim
     */
    public SyntaxElementDim paint_Param(Graphics g, Dimension dim)
    {
        // param is an optional datatype followed by a variable. x and y are not read.
        final int x = dim.width;
        final int y = dim.height;
        final int x0 = dim.width + SyntaxElementDim.defDis;
        final int y0 = dim.height + 50;
        SyntaxElementDim selem0 = new SyntaxElementDim(0, 0);
        SyntaxElementDim selem1 = selem0.dimOfNT(g, "datatype");
        SyntaxElementDim selem2 = selem0.dimOfOpt(selem1);
        SyntaxElementDim selem3 = selem0.dimOfNT(g, "variable");
        SyntaxElementDim selem4 = selem0.dimOfSeq(selem2, selem3);
            // datatype takes the optional wrapper's offset only after the wrapper is placed in
            // selem4.
            selem1.xPos += selem2.xPos;
            selem1.yPos += selem2.yPos;
        displaySE.drawSeq(g, x0 + selem4.xPos, y0 + selem4.yPos, selem2,
                          selem3);
            displaySE.drawOpt(g, x0 + selem2.xPos, y0 + selem2.yPos, selem1);
                displaySE.drawNT(g, "datatype", x0 + selem1.xPos, y0 + selem1.yPos);
            displaySE.drawNT(g, "variable", x0 + selem3.xPos, y0 + selem3.yPos);
        g.drawLine(x0 - SyntaxElementDim.defDis, y0
                           + ((Dimension) selem4.startHandle).height, x0,
                   y0 + ((Dimension) selem4.startHandle).height);
        g.drawLine(x0 + ((Dimension) selem4.endHandle).width,
                   y0 + ((Dimension) selem4.endHandle).height,
                   x0 + ((Dimension) selem4.endHandle).width +
                   SyntaxElementDim.defDis,
                   y0 + ((Dimension) selem4.endHandle).height);
        g.setColor(SyntaxColors.startBullet);
        g.fillArc(x0 - SyntaxElementDim.defDis,
                  y0 + ((Dimension) selem4.startHandle).height -
                  SyntaxElementDim.defDis / 4,
                  SyntaxElementDim.defDis / 2,
                  SyntaxElementDim.defDis / 2, 360, 360);
        g.fillArc(x0 + ((Dimension) selem4.endHandle).width +
                  3 * SyntaxElementDim.defDis / 4,
                  y0 + ((Dimension) selem4.endHandle).height -
                  SyntaxElementDim.defDis / 4,
                  SyntaxElementDim.defDis / 2,
                  SyntaxElementDim.defDis / 2, 360, 360);
        g.setColor(Color.black);
        // As in the other diagrams, link boxes become absolute only after drawing.
        selem1.xPos += x0;
        selem1.yPos += y0;
        selem3.xPos += x0;
        selem3.yPos += y0;
        selem4.xPos += x0;
        selem4.yPos += y0;
        setLinkTable(new SyntaxElementDim[] {
                selem1, selem3
        });
        return selem4;
    }
  
}
