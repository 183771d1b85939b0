package com.zallador.xtools.quip.syntaxdiagram;

import com.zallador.xtools.common.syntaxdiagram.DisplayAsText;
import com.zallador.xtools.common.syntaxdiagram.DisplaySyntaxElement;
import com.zallador.xtools.common.syntaxdiagram.PhythiaSyntaxApplet;
import com.zallador.xtools.common.syntaxdiagram.SyntaxColors;
import com.zallador.xtools.common.syntaxdiagram.SyntaxElementDim;
import com.zallador.xtools.common.syntaxdiagram.SyntaxViewer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Draws syntax diagrams for the grammar rules start, querymodulelist, querymodule and contextdecl.
 * Each rule has a paint_ method that draws the railroad form and a textdisplay_ method that draws
 * the "::=" text form. Both kinds replace the link table with that rule's nonterminal elements.
 */
public class XQuery2Syntax extends SyntaxViewer
{
    public String selectedNT = "";
    public String displayNTs = "";

    private DisplaySyntaxElement displaySE = new DisplaySyntaxElement();

    /**
     * Starts as an empty array so getLinkTable returns a non-null result before any paint_ or
     * textdisplay_ call has run.
     */
    private SyntaxElementDim[] linkTable = new SyntaxElementDim[0];

    public SyntaxElementDim[] getLinkTable()
    {
        return linkTable;
    }
    public void setLinkTable(SyntaxElementDim[] linkTable)
    {
        this.linkTable = linkTable;
    }


    public static void main(String[] args) {
        PhythiaSyntaxApplet.moin(args, new XQuery2Syntax());
    }

    /**
     * The diagram origin is preferredSize plus (defDis, 50). The single element is framed by a
     * lead-in line, a lead-out line and a bullet at each end.
     */
    public SyntaxElementDim paint_Start(Graphics g, Dimension preferredSize) {
        int xStart = preferredSize.width;
        int yStart = preferredSize.height;
        SyntaxElementDim dim = new SyntaxElementDim(0, 0);
        // Leaves room on the left for the defDis-long lead-in line and its bullet, which start at
        // xStart - defDis.
        xStart += SyntaxElementDim.defDis;
        yStart += 50;
        SyntaxElementDim dim_querymodulelist = dim.dimOfNT(g, "querymodulelist");
        displaySE.drawNT(g, "querymodulelist", xStart + dim_querymodulelist.xPos, yStart + dim_querymodulelist.yPos);
        // The lead-in and lead-out lines are drawn at the handle heights, so they meet the element
        // where its own line enters and leaves.
        g.drawLine(xStart - SyntaxElementDim.defDis, yStart + dim_querymodulelist.startHandle.height, xStart, yStart + dim_querymodulelist.startHandle.height);
        g.drawLine(xStart + dim_querymodulelist.endHandle.width, yStart + dim_querymodulelist.endHandle.height, xStart + dim_querymodulelist.endHandle.width + SyntaxElementDim.defDis, yStart + dim_querymodulelist.endHandle.height);
        g.setColor(SyntaxColors.startBullet);
        // A start angle of 360 with an extent of 360 fills a whole circle of diameter defDis/2.
        // Subtracting defDis/4 centres it on the handle height. For defDis = 20, a 10-pixel dot
        // spans y - 5 to y + 5.
        g.fillArc(xStart - SyntaxElementDim.defDis, yStart + dim_querymodulelist.startHandle.height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
        // The end dot starts 3/4 defDis past the end handle, so it covers the last quarter of the
        // lead-out line and reaches defDis/4 beyond it. For defDis = 20 it spans +15 to +25.
        g.fillArc(xStart + dim_querymodulelist.endHandle.width + (SyntaxElementDim.defDis * 3) / 4, yStart + dim_querymodulelist.endHandle.height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
        // The Graphics colour persists, so it is reset to black before anything else is drawn with
        // this Graphics.
        g.setColor(Color.black);
        // This shift to absolute coordinates comes after drawing. The draw calls already add
        // xStart and yStart, so shifting earlier would offset the drawing twice.
        dim_querymodulelist.xPos = dim_querymodulelist.xPos + xStart; dim_querymodulelist.yPos = dim_querymodulelist.yPos + yStart;
        // Only nonterminals go into the link table, each in absolute coordinates. A later paint_
        // or textdisplay_ call replaces this table.
        setLinkTable(new SyntaxElementDim[]{dim_querymodulelist});
        return dim_querymodulelist;
    }

    /**
     * The text form starts at preferredSize plus (10, 30). It is the rule name followed by an
     * indented "::=" line.
     */
    public SyntaxElementDim textdisplay_Start(Graphics g, Dimension preferredSize) {
        SyntaxElementDim dim = new SyntaxElementDim(0, 0);
        DisplayAsText das = new DisplayAsText(preferredSize.width + 10, preferredSize.height + 30, g);
        das.drawMetaString("start");
        das.startIndent();
        das.newLine();
        das.drawMetaString("::= ");
        das.xPosAsIndentPos();
        SyntaxElementDim dim_querymodulelist = dim.dimOfNTasText(g, "querymodulelist");
        // The position must be taken before drawNTasText advances das.xPos. das.yPos is the text
        // baseline, so subtracting the height gives the element's top edge.
        dim_querymodulelist.xPos = das.xPos; dim_querymodulelist.yPos = das.yPos - dim_querymodulelist.height;
        das.drawNTasText("querymodulelist");
        setLinkTable(new SyntaxElementDim[]{dim_querymodulelist});
        // The returned extent is the widest line drawn and the final baseline. It is not a
        // position.
        return (new SyntaxElementDim(das.actualWidth, das.yPos));
    }

    /**
     * Layout rule used by every paint_ method: each dimOf* call that builds a composite places its
     * arguments relative to the new composite. Afterwards, every descendant of those arguments
     * gets that argument's offset added. The offsets therefore accumulate one nesting level at a
     * time, ending relative to the outermost element.
     */
    public SyntaxElementDim paint_QueryModuleList(Graphics g, Dimension preferredSize) {
        int xStart = preferredSize.width;
        int yStart = preferredSize.height;
        SyntaxElementDim dim = new SyntaxElementDim(0, 0);
        xStart += SyntaxElementDim.defDis;
        yStart += 50;
        SyntaxElementDim dim_querymodule = dim.dimOfNT(g, "querymodule");
        SyntaxElementDim dim_Te1 = dim.dimOfTe(g, ";");
        // The second occurrence needs its own SyntaxElementDim. Reusing dim_querymodule would make
        // the two drawn copies share, and overwrite, one position.
        SyntaxElementDim dim_querymodule2 = dim.dimOfNT(g, "querymodule");
        SyntaxElementDim dim_Seq2 = dim.dimOfSeq(dim_Te1, dim_querymodule2);
        SyntaxElementDim dim_ZeroRep2 = dim.dimOfZeroRep(dim_Seq2);
        // Te1 and querymodule2 are placed inside Seq2. Adding Seq2's offset within ZeroRep2 makes
        // them relative to ZeroRep2.
        dim_Te1.xPos = dim_Te1.xPos + dim_Seq2.xPos; dim_Te1.yPos = dim_Te1.yPos + dim_Seq2.yPos;
        dim_querymodule2.xPos = dim_querymodule2.xPos + dim_Seq2.xPos; dim_querymodule2.yPos = dim_querymodule2.yPos + dim_Seq2.yPos;
        SyntaxElementDim dim_Seq1 = dim.dimOfSeq(dim_querymodule, dim_ZeroRep2);
        // Once Seq1 places ZeroRep2, everything inside ZeroRep2 is moved by ZeroRep2's offset.
        // After this step every element is relative to Seq1.
        dim_Seq2.xPos = dim_Seq2.xPos + dim_ZeroRep2.xPos; dim_Seq2.yPos = dim_Seq2.yPos + dim_ZeroRep2.yPos;
        dim_Te1.xPos = dim_Te1.xPos + dim_ZeroRep2.xPos; dim_Te1.yPos = dim_Te1.yPos + dim_ZeroRep2.yPos;
        dim_querymodule2.xPos = dim_querymodule2.xPos + dim_ZeroRep2.xPos; dim_querymodule2.yPos = dim_querymodule2.yPos + dim_ZeroRep2.yPos;
        // Drawing starts only after all offsets are complete. Each element is drawn at
        // xStart/yStart plus its accumulated offset.
        displaySE.drawSeq(g, xStart + dim_Seq1.xPos, yStart + dim_Seq1.yPos, dim_querymodule, dim_ZeroRep2);
        displaySE.drawNT(g, "querymodule", xStart + dim_querymodule.xPos, yStart + dim_querymodule.yPos);
        displaySE.drawZeroRep(g, xStart + dim_ZeroRep2.xPos, yStart + dim_ZeroRep2.yPos, dim_Seq2);
        displaySE.drawSeq(g, xStart + dim_Seq2.xPos, yStart + dim_Seq2.yPos, dim_Te1, dim_querymodule2);
        displaySE.drawTe(g, ";", xStart + dim_Te1.xPos, yStart + dim_Te1.yPos);
        displaySE.drawNT(g, "querymodule", xStart + dim_querymodule2.xPos, yStart + dim_querymodule2.yPos);
        g.drawLine(xStart - SyntaxElementDim.defDis, yStart + dim_Seq1.startHandle.height, xStart, yStart + dim_Seq1.startHandle.height);
        g.drawLine(xStart + dim_Seq1.endHandle.width, yStart + dim_Seq1.endHandle.height, xStart + dim_Seq1.endHandle.width + SyntaxElementDim.defDis, yStart + dim_Seq1.endHandle.height);
        g.setColor(SyntaxColors.startBullet);
        g.fillArc(xStart - SyntaxElementDim.defDis, yStart + dim_Seq1.startHandle.height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
        g.fillArc(xStart + dim_Seq1.endHandle.width + (SyntaxElementDim.defDis * 3) / 4, yStart + dim_Seq1.endHandle.height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
        g.setColor(Color.black);
        // Both querymodule occurrences go into the link table as separate entries, in diagram
        // order.
        dim_querymodule.xPos = dim_querymodule.xPos + xStart; dim_querymodule.yPos = dim_querymodule.yPos + yStart;
        dim_querymodule2.xPos = dim_querymodule2.xPos + xStart; dim_querymodule2.yPos = dim_querymodule2.yPos + yStart;
        dim_Seq1.xPos = dim_Seq1.xPos + xStart; dim_Seq1.yPos = dim_Seq1.yPos + yStart;
        setLinkTable(new SyntaxElementDim[]{dim_querymodule, dim_querymodule2});
        return dim_Seq1;
    }

    /**
     * Text rendering of querymodule { ";" querymodule }*, where "{ ... }*" marks a part that
     * repeats zero or more times.
     */
    public SyntaxElementDim textdisplay_QueryModuleList(Graphics g, Dimension preferredSize) {
        SyntaxElementDim dim = new SyntaxElementDim(0, 0);
        DisplayAsText das = new DisplayAsText(preferredSize.width + 10, preferredSize.height + 30, g);
        das.drawMetaString("querymodulelist");
        das.startIndent();
        das.newLine();
        das.drawMetaString("::= ");
        das.xPosAsIndentPos();
        SyntaxElementDim dim_querymodule = dim.dimOfNTasText(g, "querymodule");
        // Captured before drawing, as in textdisplay_Start, so the link matches where the name is
        // drawn.
        dim_querymodule.xPos = das.xPos; dim_querymodule.yPos = das.yPos - dim_querymodule.height;
        das.drawNTasText("querymodule");
        das.drawSeqAsText();
        // startIndent and endIndent must stay paired around the repeated group so the indent level
        // is restored for anything that follows.
        das.startIndent();
        das.xPosToIndent();
        das.drawMetaString("{ ");
        das.drawTeAsText(";");
        das.drawSeqAsText();
        SyntaxElementDim dim_querymodule2 = dim.dimOfNTasText(g, "querymodule");
        dim_querymodule2.xPos = das.xPos; dim_querymodule2.yPos = das.yPos - dim_querymodule2.height;
        das.drawNTasText("querymodule");
        das.endIndent();
        das.drawMetaString(" }*");
        setLinkTable(new SyntaxElementDim[]{dim_querymodule, dim_querymodule2});
        return (new SyntaxElementDim(das.actualWidth, das.yPos));
    }

    /**
     * Layout of { contextdecl }* { functiondefn }* [ exprsequence ]. Two zero-or-more repeats are
     * joined in Seq1, then Seq1 is joined with the optional part in Seq3.
     */
    public SyntaxElementDim paint_QueryModule(Graphics g, Dimension preferredSize) {
        int xStart = preferredSize.width;
        int yStart = preferredSize.height;
        SyntaxElementDim dim = new SyntaxElementDim(0, 0);
        xStart += SyntaxElementDim.defDis;
        yStart += 50;
        SyntaxElementDim dim_contextdecl = dim.dimOfNT(g, "contextdecl");
        SyntaxElementDim dim_ZeroRep3 = dim.dimOfZeroRep(dim_contextdecl);
        SyntaxElementDim dim_functiondefn = dim.dimOfNT(g, "functiondefn");
        SyntaxElementDim dim_ZeroRep4 = dim.dimOfZeroRep(dim_functiondefn);
        SyntaxElementDim dim_Seq1 = dim.dimOfSeq(dim_ZeroRep3, dim_ZeroRep4);
        // These two updates must wait until Seq1 has placed both repeats. Otherwise ZeroRep3 and
        // ZeroRep4 would still lack their offsets within Seq1.
        dim_contextdecl.xPos = dim_contextdecl.xPos + dim_ZeroRep3.xPos; dim_contextdecl.yPos = dim_contextdecl.yPos + dim_ZeroRep3.yPos;
        dim_functiondefn.xPos = dim_functiondefn.xPos + dim_ZeroRep4.xPos; dim_functiondefn.yPos = dim_functiondefn.yPos + dim_ZeroRep4.yPos;
        SyntaxElementDim dim_exprsequence = dim.dimOfNT(g, "exprsequence");
        SyntaxElementDim dim_Opt3 = dim.dimOfOpt(dim_exprsequence);
        SyntaxElementDim dim_Seq3 = dim.dimOfSeq(dim_Seq1, dim_Opt3);
        // Seq3 placed Seq1 and Opt3, so the contents of both are moved by those offsets. Seq3
        // itself stays the outermost element.
        dim_ZeroRep3.xPos = dim_ZeroRep3.xPos + dim_Seq1.xPos; dim_ZeroRep3.yPos = dim_ZeroRep3.yPos + dim_Seq1.yPos;
        dim_contextdecl.xPos = dim_contextdecl.xPos + dim_Seq1.xPos; dim_contextdecl.yPos = dim_contextdecl.yPos + dim_Seq1.yPos;
        dim_ZeroRep4.xPos = dim_ZeroRep4.xPos + dim_Seq1.xPos; dim_ZeroRep4.yPos = dim_ZeroRep4.yPos + dim_Seq1.yPos;
        dim_functiondefn.xPos = dim_functiondefn.xPos + dim_Seq1.xPos; dim_functiondefn.yPos = dim_functiondefn.yPos + dim_Seq1.yPos;
        dim_exprsequence.xPos = dim_exprsequence.xPos + dim_Opt3.xPos; dim_exprsequence.yPos = dim_exprsequence.yPos + dim_Opt3.yPos;
        displaySE.drawSeq(g, xStart + dim_Seq3.xPos, yStart + dim_Seq3.yPos, dim_Seq1, dim_Opt3);
        displaySE.drawSeq(g, xStart + dim_Seq1.xPos, yStart + dim_Seq1.yPos, dim_ZeroRep3, dim_ZeroRep4);
        displaySE.drawZeroRep(g, xStart + dim_ZeroRep3.xPos, yStart + dim_ZeroRep3.yPos, dim_contextdecl);
        displaySE.drawNT(g, "contextdecl", xStart + dim_contextdecl.xPos, yStart + dim_contextdecl.yPos);
        displaySE.drawZeroRep(g, xStart + dim_ZeroRep4.xPos, yStart + dim_ZeroRep4.yPos, dim_functiondefn);
        displaySE.drawNT(g, "functiondefn", xStart + dim_functiondefn.xPos, yStart + dim_functiondefn.yPos);
        displaySE.drawOpt(g, xStart + dim_Opt3.xPos, yStart + dim_Opt3.yPos, dim_exprsequence);
        displaySE.drawNT(g, "exprsequence", xStart + dim_exprsequence.xPos, yStart + dim_exprsequence.yPos);
        g.drawLine(xStart - SyntaxElementDim.defDis, yStart + dim_Seq3.startHandle.height, xStart, yStart + dim_Seq3.startHandle.height);
        g.drawLine(xStart + dim_Seq3.endHandle.width, yStart + dim_Seq3.endHandle.height, xStart + dim_Seq3.endHandle.width + SyntaxElementDim.defDis, yStart + dim_Seq3.endHandle.height);
        g.setColor(SyntaxColors.startBullet);
        g.fillArc(xStart - SyntaxElementDim.defDis, yStart + dim_Seq3.startHandle.height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
        g.fillArc(xStart + dim_Seq3.endHandle.width + (SyntaxElementDim.defDis * 3) / 4, yStart + dim_Seq3.endHandle.height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
        g.setColor(Color.black);
        dim_contextdecl.xPos = dim_contextdecl.xPos + xStart; dim_contextdecl.yPos = dim_contextdecl.yPos + yStart;
        dim_functiondefn.xPos = dim_functiondefn.xPos + xStart; dim_functiondefn.yPos = dim_functiondefn.yPos + yStart;
        dim_exprsequence.xPos = dim_exprsequence.xPos + xStart; dim_exprsequence.yPos = dim_exprsequence.yPos + yStart;
        dim_Seq3.xPos = dim_Seq3.xPos + xStart; dim_Seq3.yPos = dim_Seq3.yPos + yStart;
        // The link table order is contextdecl, functiondefn, exprsequence. The textdisplay_ form
        // uses the same order.
        setLinkTable(new SyntaxElementDim[]{dim_contextdecl, dim_functiondefn, dim_exprsequence});
        return dim_Seq3;
    }

    /**
     * "[ ... ]" marks the optional exprsequence and "{ ... }*" marks each zero-or-more repeat.
     * Each bracketed group has its own startIndent/endIndent pair.
     */
    public SyntaxElementDim textdisplay_QueryModule(Graphics g, Dimension preferredSize) {
        SyntaxElementDim dim = new SyntaxElementDim(0, 0);
        DisplayAsText das = new DisplayAsText(preferredSize.width + 10, preferredSize.height + 30, g);
        das.drawMetaString("querymodule");
        das.startIndent();
        das.newLine();
        das.drawMetaString("::= ");
        das.xPosAsIndentPos();
        das.startIndent();
        das.xPosToIndent();
        das.drawMetaString("{ ");
        SyntaxElementDim dim_contextdecl = dim.dimOfNTasText(g, "contextdecl");
        dim_contextdecl.xPos = das.xPos; dim_contextdecl.yPos = das.yPos - dim_contextdecl.height;
        das.drawNTasText("contextdecl");
        das.endIndent();
        das.drawMetaString(" }*");
        das.drawSeqAsText();
        das.startIndent();
        das.xPosToIndent();
        das.drawMetaString("{ ");
        SyntaxElementDim dim_functiondefn = dim.dimOfNTasText(g, "functiondefn");
        dim_functiondefn.xPos = das.xPos; dim_functiondefn.yPos = das.yPos - dim_functiondefn.height;
        das.drawNTasText("functiondefn");
        das.endIndent();
        das.drawMetaString(" }*");
        das.drawSeqAsText();
        das.startIndent();
        das.xPosToIndent();
        das.drawMetaString("[ ");
        SyntaxElementDim dim_exprsequence = dim.dimOfNTasText(g, "exprsequence");
        dim_exprsequence.xPos = das.xPos; dim_exprsequence.yPos = das.yPos - dim_exprsequence.height;
        das.drawNTasText("exprsequence");
        das.endIndent();
        das.drawMetaString(" ]");
        setLinkTable(new SyntaxElementDim[]{dim_contextdecl, dim_functiondefn, dim_exprsequence});
        return (new SyntaxElementDim(das.actualWidth, das.yPos));
    }

    /**
     * Layout of three alternatives, each a left-nested chain of sequences.
     */
    public SyntaxElementDim paint_ContextDecl(Graphics g, Dimension preferredSize) {
        // The alternatives are: "namespace" ncname "=" stringliteral, then "default" "namespace"
        // "=" stringliteral, then "schema" stringliteral stringliteral.
        int xStart = preferredSize.width;
        int yStart = preferredSize.height;
        SyntaxElementDim dim = new SyntaxElementDim(0, 0);
        xStart += SyntaxElementDim.defDis;
        yStart += 50;
        SyntaxElementDim dim_namespace = dim.dimOfTe(g, "namespace");
        SyntaxElementDim dim_ncname = dim.dimOfNT(g, "ncname");
        // The chains nest from the left. Seq3 sits inside Seq5, Seq5 inside Seq6, so a leaf such
        // as dim_namespace receives three offsets before it is relative to Seq6.
        SyntaxElementDim dim_Seq3 = dim.dimOfSeq(dim_namespace, dim_ncname);
        SyntaxElementDim dim_Eq = dim.dimOfTe(g, "=");
        SyntaxElementDim dim_Seq5 = dim.dimOfSeq(dim_Seq3, dim_Eq);
        dim_namespace.xPos = dim_namespace.xPos + dim_Seq3.xPos; dim_namespace.yPos = dim_namespace.yPos + dim_Seq3.yPos;
        dim_ncname.xPos = dim_ncname.xPos + dim_Seq3.xPos; dim_ncname.yPos = dim_ncname.yPos + dim_Seq3.yPos;
        SyntaxElementDim dim_stringliteral = dim.dimOfNT(g, "stringliteral");
        SyntaxElementDim dim_Seq6 = dim.dimOfSeq(dim_Seq5, dim_stringliteral);
        dim_Seq3.xPos = dim_Seq3.xPos + dim_Seq5.xPos; dim_Seq3.yPos = dim_Seq3.yPos + dim_Seq5.yPos;
        dim_namespace.xPos = dim_namespace.xPos + dim_Seq5.xPos; dim_namespace.yPos = dim_namespace.yPos + dim_Seq5.yPos;
        dim_ncname.xPos = dim_ncname.xPos + dim_Seq5.xPos; dim_ncname.yPos = dim_ncname.yPos + dim_Seq5.yPos;
        dim_Eq.xPos = dim_Eq.xPos + dim_Seq5.xPos; dim_Eq.yPos = dim_Eq.yPos + dim_Seq5.yPos;
        SyntaxElementDim dim_default = dim.dimOfTe(g, "default");
        SyntaxElementDim dim_namespace2 = dim.dimOfTe(g, "namespace");
        SyntaxElementDim dim_Seq10 = dim.dimOfSeq(dim_default, dim_namespace2);
        SyntaxElementDim dim_Eq2 = dim.dimOfTe(g, "=");
        SyntaxElementDim dim_Seq9 = dim.dimOfSeq(dim_Seq10, dim_Eq2);
        dim_default.xPos = dim_default.xPos + dim_Seq10.xPos; dim_default.yPos = dim_default.yPos + dim_Seq10.yPos;
        dim_namespace2.xPos = dim_namespace2.xPos + dim_Seq10.xPos; dim_namespace2.yPos = dim_namespace2.yPos + dim_Seq10.yPos;
        SyntaxElementDim dim_stringliteral2 = dim.dimOfNT(g, "stringliteral");
        SyntaxElementDim dim_Seq11 = dim.dimOfSeq(dim_Seq9, dim_stringliteral2);
        dim_Seq10.xPos = dim_Seq10.xPos + dim_Seq9.xPos; dim_Seq10.yPos = dim_Seq10.yPos + dim_Seq9.yPos;
        dim_default.xPos = dim_default.xPos + dim_Seq9.xPos; dim_default.yPos = dim_default.yPos + dim_Seq9.yPos;
        dim_namespace2.xPos = dim_namespace2.xPos + dim_Seq9.xPos; dim_namespace2.yPos = dim_namespace2.yPos + dim_Seq9.yPos;
        dim_Eq2.xPos = dim_Eq2.xPos + dim_Seq9.xPos; dim_Eq2.yPos = dim_Eq2.yPos + dim_Seq9.yPos;
        SyntaxElementDim dim_schema = dim.dimOfTe(g, "schema");
        SyntaxElementDim dim_stringliteral3 = dim.dimOfNT(g, "stringliteral");
        SyntaxElementDim dim_Seq15 = dim.dimOfSeq(dim_schema, dim_stringliteral3);
        SyntaxElementDim dim_stringliteral4 = dim.dimOfNT(g, "stringliteral");
        SyntaxElementDim dim_Seq14 = dim.dimOfSeq(dim_Seq15, dim_stringliteral4);
        dim_schema.xPos = dim_schema.xPos + dim_Seq15.xPos; dim_schema.yPos = dim_schema.yPos + dim_Seq15.yPos;
        dim_stringliteral3.xPos = dim_stringliteral3.xPos + dim_Seq15.xPos; dim_stringliteral3.yPos = dim_stringliteral3.yPos + dim_Seq15.yPos;
        // dimOfAlts and drawAlts are given the same three elements in the same order. Keep them in
        // step if an alternative is added or reordered.
        SyntaxElementDim dim_Disjunc9 = dim.dimOfAlts(new SyntaxElementDim[]{dim_Seq6, dim_Seq11, dim_Seq14});
        // After dimOfAlts places each alternative, the offset of each alternative is pushed down
        // to every element it contains. That includes elements nested two or three levels deep.
        dim_Seq5.xPos = dim_Seq5.xPos + dim_Seq6.xPos; dim_Seq5.yPos = dim_Seq5.yPos + dim_Seq6.yPos;
        dim_Seq3.xPos = dim_Seq3.xPos + dim_Seq6.xPos; dim_Seq3.yPos = dim_Seq3.yPos + dim_Seq6.yPos;
        dim_namespace.xPos = dim_namespace.xPos + dim_Seq6.xPos; dim_namespace.yPos = dim_namespace.yPos + dim_Seq6.yPos;
        dim_ncname.xPos = dim_ncname.xPos + dim_Seq6.xPos; dim_ncname.yPos = dim_ncname.yPos + dim_Seq6.yPos;
        dim_Eq.xPos = dim_Eq.xPos + dim_Seq6.xPos; dim_Eq.yPos = dim_Eq.yPos + dim_Seq6.yPos;
        dim_stringliteral.xPos = dim_stringliteral.xPos + dim_Seq6.xPos; dim_stringliteral.yPos = dim_stringliteral.yPos + dim_Seq6.yPos;
        dim_Seq9.xPos = dim_Seq9.xPos + dim_Seq11.xPos; dim_Seq9.yPos = dim_Seq9.yPos + dim_Seq11.yPos;
        dim_Seq10.xPos = dim_Seq10.xPos + dim_Seq11.xPos; dim_Seq10.yPos = dim_Seq10.yPos + dim_Seq11.yPos;
        dim_default.xPos = dim_default.xPos + dim_Seq11.xPos; dim_default.yPos = dim_default.yPos + dim_Seq11.yPos;
        dim_namespace2.xPos = dim_namespace2.xPos + dim_Seq11.xPos; dim_namespace2.yPos = dim_namespace2.yPos + dim_Seq11.yPos;
        dim_Eq2.xPos = dim_Eq2.xPos + dim_Seq11.xPos; dim_Eq2.yPos = dim_Eq2.yPos + dim_Seq11.yPos;
        dim_stringliteral2.xPos = dim_stringliteral2.xPos + dim_Seq11.xPos; dim_stringliteral2.yPos = dim_stringliteral2.yPos + dim_Seq11.yPos;
        dim_Seq15.xPos = dim_Seq15.xPos + dim_Seq14.xPos; dim_Seq15.yPos = dim_Seq15.yPos + dim_Seq14.yPos;
        dim_schema.xPos = dim_schema.xPos + dim_Seq14.xPos; dim_schema.yPos = dim_schema.yPos + dim_Seq14.yPos;
        dim_stringliteral3.xPos = dim_stringliteral3.xPos + dim_Seq14.xPos; dim_stringliteral3.yPos = dim_stringliteral3.yPos + dim_Seq14.yPos;
        dim_stringliteral4.xPos = dim_stringliteral4.xPos + dim_Seq14.xPos; dim_stringliteral4.yPos = dim_stringliteral4.yPos + dim_Seq14.yPos;
        displaySE.drawAlts(g, xStart + dim_Disjunc9.xPos, yStart + dim_Disjunc9.yPos, new SyntaxElementDim[]{dim_Seq6, dim_Seq11, dim_Seq14}, dim_Disjunc9);
        displaySE.drawSeq(g, xStart + dim_Seq6.xPos, yStart + dim_Seq6.yPos, dim_Seq5, dim_stringliteral);
        displaySE.drawSeq(g, xStart + dim_Seq5.xPos, yStart + dim_Seq5.yPos, dim_Seq3, dim_Eq);
        displaySE.drawSeq(g, xStart + dim_Seq3.xPos, yStart + dim_Seq3.yPos, dim_namespace, dim_ncname);
        displaySE.drawTe(g, "namespace", xStart + dim_namespace.xPos, yStart + dim_namespace.yPos);
        displaySE.drawNT(g, "ncname", xStart + dim_ncname.xPos, yStart + dim_ncname.yPos);
        displaySE.drawTe(g, "=", xStart + dim_Eq.xPos, yStart + dim_Eq.yPos);
        displaySE.drawNT(g, "stringliteral", xStart + dim_stringliteral.xPos, yStart + dim_stringliteral.yPos);
        displaySE.drawSeq(g, xStart + dim_Seq11.xPos, yStart + dim_Seq11.yPos, dim_Seq9, dim_stringliteral2);
        displaySE.drawSeq(g, xStart + dim_Seq9.xPos, yStart + dim_Seq9.yPos, dim_Seq10, dim_Eq2);
        displaySE.drawSeq(g, xStart + dim_Seq10.xPos, yStart + dim_Seq10.yPos, dim_default, dim_namespace2);
        displaySE.drawTe(g, "default", xStart + dim_default.xPos, yStart + dim_default.yPos);
        displaySE.drawTe(g, "namespace", xStart + dim_namespace2.xPos, yStart + dim_namespace2.yPos);
        displaySE.drawTe(g, "=", xStart + dim_Eq2.xPos, yStart + dim_Eq2.yPos);
        displaySE.drawNT(g, "stringliteral", xStart + dim_stringliteral2.xPos, yStart + dim_stringliteral2.yPos);
        displaySE.drawSeq(g, xStart + dim_Seq14.xPos, yStart + dim_Seq14.yPos, dim_Seq15, dim_stringliteral4);
        displaySE.drawSeq(g, xStart + dim_Seq15.xPos, yStart + dim_Seq15.yPos, dim_schema, dim_stringliteral3);
        displaySE.drawTe(g, "schema", xStart + dim_schema.xPos, yStart + dim_schema.yPos);
        displaySE.drawNT(g, "stringliteral", xStart + dim_stringliteral3.xPos, yStart + dim_stringliteral3.yPos);
        displaySE.drawNT(g, "stringliteral", xStart + dim_stringliteral4.xPos, yStart + dim_stringliteral4.yPos);
        g.drawLine(xStart - SyntaxElementDim.defDis, yStart + dim_Disjunc9.startHandle.height, xStart, yStart + dim_Disjunc9.startHandle.height);
        g.drawLine(xStart + dim_Disjunc9.endHandle.width, yStart + dim_Disjunc9.endHandle.height, xStart + dim_Disjunc9.endHandle.width + SyntaxElementDim.defDis, yStart + dim_Disjunc9.endHandle.height);
        g.setColor(SyntaxColors.startBullet);
        g.fillArc(xStart - SyntaxElementDim.defDis, yStart + dim_Disjunc9.startHandle.height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
        g.fillArc(xStart + dim_Disjunc9.endHandle.width + (SyntaxElementDim.defDis * 3) / 4, yStart + dim_Disjunc9.endHandle.height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
        g.setColor(Color.black);
        // Only nonterminals are shifted to absolute coordinates. The terminals namespace, "=",
        // default and schema keep offsets relative to Disjunc9 and are left out of the link table.
        dim_ncname.xPos = dim_ncname.xPos + xStart; dim_ncname.yPos = dim_ncname.yPos + yStart;
        dim_stringliteral.xPos = dim_stringliteral.xPos + xStart; dim_stringliteral.yPos = dim_stringliteral.yPos + yStart;
        dim_stringliteral2.xPos = dim_stringliteral2.xPos + xStart; dim_stringliteral2.yPos = dim_stringliteral2.yPos + yStart;
        dim_stringliteral3.xPos = dim_stringliteral3.xPos + xStart; dim_stringliteral3.yPos = dim_stringliteral3.yPos + yStart;
        dim_stringliteral4.xPos = dim_stringliteral4.xPos + xStart; dim_stringliteral4.yPos = dim_stringliteral4.yPos + yStart;
        dim_Disjunc9.xPos = dim_Disjunc9.xPos + xStart; dim_Disjunc9.yPos = dim_Disjunc9.yPos + yStart;
        // All four stringliteral occurrences are separate entries, in the order they appear across
        // the three alternatives.
        setLinkTable(new SyntaxElementDim[]{dim_ncname, dim_stringliteral, dim_stringliteral2, dim_stringliteral3, dim_stringliteral4});
        return dim_Disjunc9;
    }

    // display syntax element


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
                           + selem19.startHandle.height, x0,
                   y0 + selem19.startHandle.height);
        // The exit line runs defDis long from the end handle.
        g.drawLine(x0 + selem19.endHandle.width,
                   y0 + selem19.endHandle.height,
                   x0 + selem19.endHandle.width +
                   SyntaxElementDim.defDis,
                   y0 + selem19.endHandle.height);
        // fillArc with a 360-degree extent fills a whole circle of diameter defDis/2. Moving it up
        // by defDis/4 centres it on the line. With defDis 20, a 10-pixel dot spans 5 pixels above
        // and below the line.
        g.setColor(SyntaxColors.startBullet);
        g.fillArc(x0 - SyntaxElementDim.defDis,
                  y0 + selem19.startHandle.height -
                  SyntaxElementDim.defDis / 4,
                  SyntaxElementDim.defDis / 2,
                  SyntaxElementDim.defDis / 2, 360, 360);
        // Starting 3/4 defDis past the end handle puts the dot's right edge at the end of the exit
        // line.
        g.fillArc(x0 + selem19.endHandle.width +
                  3 * SyntaxElementDim.defDis / 4,
                  y0 + selem19.endHandle.height -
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
                           + selem6.startHandle.height, x0,
                   y0 + selem6.startHandle.height);
        g.drawLine(x0 + selem6.endHandle.width,
                   y0 + selem6.endHandle.height,
                   x0 + selem6.endHandle.width +
                   SyntaxElementDim.defDis,
                   y0 + selem6.endHandle.height);
        g.setColor(SyntaxColors.startBullet);
        g.fillArc(x0 - SyntaxElementDim.defDis,
                  y0 + selem6.startHandle.height -
                  SyntaxElementDim.defDis / 4,
                  SyntaxElementDim.defDis / 2,
                  SyntaxElementDim.defDis / 2, 360, 360);
        g.fillArc(x0 + selem6.endHandle.width +
                  3 * SyntaxElementDim.defDis / 4,
                  y0 + selem6.endHandle.height -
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
                           + selem4.startHandle.height, x0,
                   y0 + selem4.startHandle.height);
        g.drawLine(x0 + selem4.endHandle.width,
                   y0 + selem4.endHandle.height,
                   x0 + selem4.endHandle.width +
                   SyntaxElementDim.defDis,
                   y0 + selem4.endHandle.height);
        g.setColor(SyntaxColors.startBullet);
        g.fillArc(x0 - SyntaxElementDim.defDis,
                  y0 + selem4.startHandle.height -
                  SyntaxElementDim.defDis / 4,
                  SyntaxElementDim.defDis / 2,
                  SyntaxElementDim.defDis / 2, 360, 360);
        g.fillArc(x0 + selem4.endHandle.width +
                  3 * SyntaxElementDim.defDis / 4,
                  y0 + selem4.endHandle.height -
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

    /**
     * param ::= [ datatype ] variable
     */
    public SyntaxElementDim    textdisplay_Param(Graphics g, Dimension d) {
        SyntaxElementDim dim= new SyntaxElementDim(0,0);
        // Text starts 10 right of and 30 below the given origin. The value returned at the end
        // carries the absolute dis.yPos after the last line, not a height measured from d.
        DisplayAsText dis= new DisplayAsText(d.width+10, d.height+30, g);
        // now draw
        dis.drawMetaString("param"); // begin header of rule
        dis.startIndent(); // indent the definition
        dis.newLine();
        dis.drawMetaString("::= "); // draw the ::=
        dis.xPosAsIndentPos(); // tell the display that the xPos represents indentation
        dis.startIndent(); // go one letter further to the right from the ::=
        dis.xPosToIndent(); // set xPos to indentation position
        dis.drawMetaString("[ ");
        SyntaxElementDim d_datatype= dim.dimOfNTasText(g, "datatype"); // note this
        // Take the rectangle before drawNTasText moves dis.xPos past the name. The top edge is
        // dis.yPos minus the text height. These positions are already absolute, so nothing is
        // added later, unlike in the paint_ methods.
        d_datatype.xPos= dis.xPos;
        d_datatype.yPos= dis.yPos-d_datatype.height;
        dis.drawNTasText("datatype");
        dis.endIndent(); // set the x-position back to the old one
        dis.drawMetaString(" ]");
        dis.drawSeqAsText(); // draw space before the next symbol
        SyntaxElementDim d_variable= dim.dimOfNTasText(g, "variable"); // note this
        d_variable.xPos= dis.xPos;
        // The second rectangle is measured the same way, after the closing bracket and the space
        // have moved xPos on.
        d_variable.yPos= dis.yPos-d_variable.height;
        dis.drawNTasText("variable");
        
        // Only non-terminals go in the link table; the brackets are meta symbols, not terminals.
        SyntaxElementDim d_table[]= { d_datatype, d_variable };
        setLinkTable(d_table );
        return new SyntaxElementDim(dis.actualWidth, dis.yPos);
    }

    /**
     * enclosedexpr ::= "{" exprsequence "}"
     */
    public SyntaxElementDim   paint_EnclosedExpr(Graphics g, Dimension d) {
        int x=d.width;
        int y=d.height;
        // dim is zero-sized and serves only to measure elements and to supply the spacing unit
        // defDis.
        SyntaxElementDim dim= new SyntaxElementDim(0,0);
        int xpos= d.width+dim.defDis; // xpos, ypos are now the top-left coordinate where to start rule
        int ypos= d.height+50; // leave enough room for the text drawing
        // first, do the syntactic object decomposition
        SyntaxElementDim d_Open= dim.dimOfTe(g, "{");
        SyntaxElementDim d_exprsequence= dim.dimOfNT(g, "exprsequence");
        SyntaxElementDim d_OpExpr= dim.dimOfSeq(d_Open, d_exprsequence);
        SyntaxElementDim d_Close= dim.dimOfTe(g, "}");
        SyntaxElementDim d_OpExprClose= dim.dimOfSeq(d_OpExpr, d_Close);
        // now we have the size of the matrix, set up the specific coordinate systems for each element
        d_Open.xPos += d_OpExpr.xPos; d_Open.yPos += d_OpExpr.yPos;
        // Only the parts of d_OpExpr are shifted by its offset. d_OpExpr and d_Close are direct
        // children of the outer sequence and are already relative to it.
        d_exprsequence.xPos += d_OpExpr.xPos; d_exprsequence.yPos += d_OpExpr.yPos;
        // now draw, and adjust the element's local coordinate systems to absolute ones
        displaySE.drawSeq(g, xpos+d_OpExprClose.xPos, ypos+d_OpExprClose.yPos, d_OpExpr, d_Close );
        displaySE.drawSeq(g, xpos+d_OpExpr.xPos, ypos+d_OpExpr.yPos, d_Open, d_exprsequence );
        displaySE.drawTe(g, "{", xpos+d_Open.xPos, ypos+d_Open.yPos);
        displaySE.drawNT(g, "exprsequence", xpos+d_exprsequence.xPos, ypos+d_exprsequence.yPos);
        displaySE.drawTe(g, "}", xpos+d_Close.xPos, ypos+d_Close.yPos);
        // now draw the guidelines on the rule size different and a starting and ending bullet
        g.drawLine( xpos-dim.defDis
                                , ypos+d_OpExprClose.startHandle.height 
                                , xpos
                                , ypos+d_OpExprClose.startHandle.height); // left horizontal line at the void rule
        // Handles are offsets from the rule's top-left (xpos, ypos), with width as x and height as
        // y. The lead-out runs defDis past the end handle, matching the defDis that xpos leaves
        // free for the lead-in on the left.
        g.drawLine( xpos+d_OpExprClose.endHandle.width
                                , ypos+d_OpExprClose.endHandle.height
                                , xpos+d_OpExprClose.endHandle.width+dim.defDis
                                , ypos+d_OpExprClose.endHandle.height); // right horizontal line at the void rule
        // now draw a little starting and ending bullet
        g.setColor(com.zallador.xtools.common.syntaxdiagram.SyntaxColors.startBullet);
        // A start angle of 360 with an extent of 360 fills a whole circle of diameter defDis/2.
        // With defDis of 20 the circle spans xpos-20 to xpos-10, and its top at handle height
        // minus 5 centres it on the lead-in line. Integer division truncates, so defDis of 10
        // gives diameter 5 and a lift of 2.
        g.fillArc( xpos-dim.defDis
                        , ypos+d_OpExprClose.startHandle.height-dim.defDis/4
                        , dim.defDis/2
                        , dim.defDis/2
                        , 360
                        , 360);
        // This starts 3/4 defDis past the end handle. With defDis of 20 the circle spans end+15 to
        // end+25, so it is centred on the far end of the lead-out line.
        g.fillArc( xpos+d_OpExprClose.endHandle.width+3*dim.defDis/4
                        , ypos+d_OpExprClose.endHandle.height-dim.defDis/4
                        , dim.defDis/2
                        , dim.defDis/2
                        , 360
                        , 360);
        // Graphics keeps the last colour set, so reset it to keep later drawing out of the bullet
        // colour.
        g.setColor(java.awt.Color.black);
        // now adjust the exposed dimensions, which are positioned on the rect drawn before
        d_exprsequence.xPos += xpos; 
        d_exprsequence.yPos += ypos;
        // These conversions to absolute coordinates must follow the drawing calls, which add xpos
        // and ypos themselves; done earlier, elements would be drawn at double the offset. d_Open
        // and d_Close stay relative because they are not in the link table. The returned rect then
        // covers the whole rule in the same coordinates as the link entries.
        d_OpExprClose.xPos += xpos; 
        d_OpExprClose.yPos += ypos;

       // the link table contains only stuff we want to be able to davigate to. All constants are not interesting,
       // so we only want the NTs (non-terminals), which here is only _exprsequence_, the complete rule rect return
       SyntaxElementDim d_table[]= { d_exprsequence };
       setLinkTable(d_table);
       return d_OpExprClose;
    }
    
    /**
     * enclosedexpr ::= "{" exprsequence "}"
     */
    public SyntaxElementDim	textdisplay_EnclosedExpr(Graphics g, Dimension d) {
        SyntaxElementDim dim= new SyntaxElementDim(0,0);
        DisplayAsText dis= new DisplayAsText(d.width+10, d.height+30, g);
        // now draw
        dis.drawMetaString("enclosedexpr"); // begin header of rule
        dis.startIndent(); // indent the definition
        dis.newLine();
        dis.drawMetaString("::= "); // draw the ::=
        dis.xPosAsIndentPos(); // tell the display that the xPos represents indentation
        dis.drawTeAsText("{");
        dis.drawSeqAsText(); // draw space before the next symbol
        SyntaxElementDim d_exprsequence= dim.dimOfNTasText(g, "exprsequence"); // note this
        // As with the other text rectangles, record the position before the name is drawn and xPos
        // advances.
        d_exprsequence.xPos= dis.xPos;
        d_exprsequence.yPos= dis.yPos-d_exprsequence.height;
        dis.drawNTasText("exprsequence");
        dis.drawSeqAsText();
        dis.drawTeAsText("}");
        
        // The braces are terminals and are left out of the link table.
        SyntaxElementDim d_table[]= { d_exprsequence };
        setLinkTable(d_table );
        return new SyntaxElementDim(dis.actualWidth, dis.yPos);
    }
    
    
    /**
     * exprsequence ::= expr ( "," expr )*
     */
    public SyntaxElementDim   paint_ExprSequence(Graphics g, Dimension d) {
        int x=d.width;
        int y=d.height;
        SyntaxElementDim dim= new SyntaxElementDim(0,0);
        int xpos= d.width+dim.defDis; // xpos, ypos are now the top-left coordinate where to start rule
        int ypos= d.height+50; // leave enough room for the text drawing
        // first, do the syntactic object decomposition
        SyntaxElementDim d_expr= dim.dimOfNT(g, "expr");
        SyntaxElementDim d_Komma= dim.dimOfTe(g, ",");
        // This is a separate object from d_expr because each occurrence gets its own position.
        // Reusing one object would make both drawNT calls and both link entries share one
        // rectangle.
        SyntaxElementDim d_expr1= dim.dimOfNT(g, "expr");
        SyntaxElementDim d_Komma_expr= dim.dimOfSeq(d_Komma, d_expr1);
        // This gives the zero-or-more loop around ", expr"; its offset is only used after the
        // outer sequence below is built.
        SyntaxElementDim d_Komma_exprRep= dim.dimOfZeroRep(d_Komma_expr);
        // now we have the size of the matrix, set up the specific coordinate systems for each element
        d_Komma.xPos += d_Komma_expr.xPos; d_Komma.yPos += d_Komma_expr.yPos;
        d_expr1.xPos += d_Komma_expr.xPos; d_expr1.yPos += d_Komma_expr.yPos;
        // d_expr and d_Komma_exprRep are direct children of this outer sequence, so they keep the
        // offsets it gives them and need no further shift.
        SyntaxElementDim d_expr_Komma=dim.dimOfSeq(d_expr, d_Komma_exprRep);
        // Every position drawn below is xpos plus the element's own xPos, so each nested part must
        // end up relative to the outermost box. These three lines add the repetition's offset to
        // its content and to that content's parts. They must run after the shift of d_Komma and
        // d_expr1 by d_Komma_expr, which used d_Komma_expr's offset before it moved. Swapping the
        // order would add the repetition offset to d_Komma and d_expr1 twice.
        d_Komma_expr.xPos += d_Komma_exprRep.xPos; d_Komma_expr.yPos += d_Komma_exprRep.yPos;
        d_Komma.xPos += d_Komma_exprRep.xPos; d_Komma.yPos += d_Komma_exprRep.yPos;
        d_expr1.xPos += d_Komma_exprRep.xPos; d_expr1.yPos += d_Komma_exprRep.yPos;
        // now draw, and adjust the element's local coordinate systems to absolute ones
        displaySE.drawSeq(g, xpos+d_expr_Komma.xPos, ypos+d_expr_Komma.yPos, d_expr, d_Komma_exprRep );
        displaySE.drawNT(g, "expr", xpos+d_expr.xPos, ypos+d_expr.yPos);
        // The loop is drawn around its content before the content itself, using the repetition's
        // position now that the offsets above are applied.
        displaySE.drawZeroRep(g, xpos+d_Komma_exprRep.xPos, ypos+d_Komma_exprRep.yPos, d_Komma_expr);
        displaySE.drawSeq(g, xpos+d_Komma_expr.xPos, ypos+d_Komma_expr.yPos, d_Komma, d_expr1 );
        displaySE.drawTe(g, ",", xpos+d_Komma.xPos, ypos+d_Komma.yPos);
        displaySE.drawNT(g, "expr", xpos+d_expr1.xPos, ypos+d_expr1.yPos);
        // now draw the guidelines on the rule size different and a starting and ending bullet
        g.drawLine( xpos-dim.defDis
                                , ypos+d_expr_Komma.startHandle.height 
                                , xpos
                                , ypos+d_expr_Komma.startHandle.height); // left horizontal line at the void rule
        g.drawLine( xpos+d_expr_Komma.endHandle.width
                                , ypos+d_expr_Komma.endHandle.height
                                , xpos+d_expr_Komma.endHandle.width+dim.defDis
                                , ypos+d_expr_Komma.endHandle.height); // right horizontal line at the void rule
        // now draw a little starting and ending bullet
        g.setColor(com.zallador.xtools.common.syntaxdiagram.SyntaxColors.startBullet);
        g.fillArc( xpos-dim.defDis
                        , ypos+d_expr_Komma.startHandle.height-dim.defDis/4
                        , dim.defDis/2
                        , dim.defDis/2
                        , 360
                        , 360);
        g.fillArc( xpos+d_expr_Komma.endHandle.width+3*dim.defDis/4
                        , ypos+d_expr_Komma.endHandle.height-dim.defDis/4
                        , dim.defDis/2
                        , dim.defDis/2
                        , 360
                        , 360);
        g.setColor(java.awt.Color.black);
        // now adjust the exposed dimensions, which are positioned on the rect drawn before
        d_expr.xPos += xpos; 
        d_expr.yPos += ypos;
        d_expr1.xPos += xpos; 
        // Both expr rectangles become absolute, because both are in the link table.
        d_expr1.yPos += ypos;
        d_expr_Komma.xPos += xpos; 
        // The returned rect is made absolute in the same way, so it lines up with the link
        // entries.
        d_expr_Komma.yPos += ypos;

       // the link table contains only stuff we want to be able to davigate to. All constants are not interesting,
       // so we only want the NTs (non-terminals), which here is only _expr_, the complete rule rect return
       SyntaxElementDim d_table[]= { d_expr, d_expr1 };
       setLinkTable(d_table);
       return d_expr_Komma;
    }
    
    /**
     * exprsequence ::= expr ( "," expr )*
     */
    public SyntaxElementDim	textdisplay_ExprSequence(Graphics g, Dimension d) {
        SyntaxElementDim dim= new SyntaxElementDim(0,0);
        DisplayAsText dis= new DisplayAsText(d.width+10, d.height+30, g);
        // now draw
        dis.drawMetaString("exprsequence"); // begin header of rule
        dis.startIndent(); // indent the definition
        dis.newLine();
        dis.drawMetaString("::= "); // draw the ::=
        dis.xPosAsIndentPos(); // tell the display that the xPos represents indentation
        SyntaxElementDim d_expr= dim.dimOfNTasText(g, "expr"); // note this
        d_expr.xPos= dis.xPos;
        d_expr.yPos= dis.yPos-d_expr.height;
        dis.drawNTasText("expr");
        dis.drawSeqAsText();
        dis.startIndent(); 
        dis.xPosToIndent();
        // In text form the repetition is shown as { ... }*, though the grammar line above writes
        // it with parentheses.
        dis.drawMetaString("{ ");
        dis.drawTeAsText(",");
        dis.drawSeqAsText(); // draw space before the next symbol
        SyntaxElementDim d_expr1= dim.dimOfNTasText(g, "expr"); // note this
        d_expr1.xPos= dis.xPos;
        d_expr1.yPos= dis.yPos-d_expr1.height;
        dis.drawNTasText("expr");
        dis.endIndent();
        dis.drawMetaString(" }*");
        
        // Both occurrences of expr are linked, so either name in the text leads to the expr rule.
        SyntaxElementDim d_table[]= { d_expr, d_expr1 };
        setLinkTable(d_table );
        return new SyntaxElementDim(dis.actualWidth, dis.yPos);
    }   
    
    /**
     * expr ::= sortexpr | orexpr | andexpr | beforeafterexpr | flwrexpr | ifexpr | someexpr
     *        | everyexpr | typeswitchexpr | equalityexpr | relationalexpr | instanceofexpr
     *        | rangeexpr | additiveexpr | multiplicativeexpr | unaryexpr | unionexpr
     *        | intersectexceptexpr | pathexpr
     */
    public SyntaxElementDim   paint_Expr(Graphics g, Dimension d) {
        int x=d.width;
        int y=d.height;
        SyntaxElementDim dim= new SyntaxElementDim(0,0);
        int xpos= d.width+dim.defDis; // xpos, ypos are now the top-left coordinate where to start rule
        int ypos= d.height+50; // leave enough room for the text drawing
        // first, do the syntactic object decomposition
        SyntaxElementDim d_sortexpr= dim.dimOfNT(g, "sortexpr");
        SyntaxElementDim d_orexpr= dim.dimOfNT(g, "orexpr"); 
        SyntaxElementDim d_andexpr= dim.dimOfNT(g, "andexpr");
        SyntaxElementDim d_beforeafterexpr= dim.dimOfNT(g, "beforeafterexpr");
        SyntaxElementDim d_flwrexpr= dim.dimOfNT(g, "flwrexpr");
        SyntaxElementDim d_ifexpr= dim.dimOfNT(g, "ifexpr");
        SyntaxElementDim d_someexpr= dim.dimOfNT(g, "someexpr");
        SyntaxElementDim d_everyexpr= dim.dimOfNT(g, "everyexpr");
        SyntaxElementDim d_typeswitchexpr= dim.dimOfNT(g, "typeswitchexpr");
        SyntaxElementDim d_equalityexpr= dim.dimOfNT(g, "equalityexpr");
        SyntaxElementDim d_relationalexpr= dim.dimOfNT(g, "relationalexpr");
        SyntaxElementDim d_instanceofexpr= dim.dimOfNT(g, "instanceofexpr");
        SyntaxElementDim d_rangeexpr= dim.dimOfNT(g, "rangeexpr");
        SyntaxElementDim d_additiveexpr= dim.dimOfNT(g, "additiveexpr");
        SyntaxElementDim d_multiplicativeexpr= dim.dimOfNT(g, "multiplicativeexpr");
        SyntaxElementDim d_unaryexpr= dim.dimOfNT(g, "unaryexpr");
        SyntaxElementDim d_unionexpr= dim.dimOfNT(g, "unionexpr");
        SyntaxElementDim d_intersectexceptexpr= dim.dimOfNT(g, "intersectexceptexpr");
        SyntaxElementDim d_pathexpr= dim.dimOfNT(g, "pathexpr");
        // The alternatives are direct children of d_Expr2, so unlike the sequence rules no offsets
        // have to be passed down before drawing.
        SyntaxElementDim d_Expr2= dim.dimOfAlts(new SyntaxElementDim[] { d_sortexpr,
                                                                                d_orexpr,
                                                                                d_andexpr,
                                                                                d_beforeafterexpr,
                                                                                d_flwrexpr,
                                                                                d_ifexpr,
                                                                                d_someexpr,
                                                                                d_everyexpr,
                                                                                d_typeswitchexpr,
                                                                                d_equalityexpr,
                                                                                d_relationalexpr,
                                                                                d_instanceofexpr,
                                                                                d_rangeexpr,
                                                                                d_additiveexpr,
                                                                                d_multiplicativeexpr,
                                                                                d_unaryexpr,
                                                                                d_unionexpr,
                                                                                d_intersectexceptexpr,
                                                                                d_pathexpr });
        // This array must list the same elements as the one given to dimOfAlts. Adding an
        // alternative means adding it to both arrays, a drawNT call, the absolute conversion and
        // the link table.
        displaySE.drawAlts(g, xpos+d_Expr2.xPos, ypos+d_Expr2.yPos,
                                new SyntaxElementDim[] { d_sortexpr,
                                                                d_orexpr,
                                                                d_andexpr,
                                                                d_beforeafterexpr,
                                                                d_flwrexpr,
                                                                d_ifexpr,
                                                                d_someexpr,
                                                                d_everyexpr,
                                                                d_typeswitchexpr,
                                                                d_equalityexpr,
                                                                d_relationalexpr,
                                                                d_instanceofexpr,
                                                                d_rangeexpr,
                                                                d_additiveexpr,
                                                                d_multiplicativeexpr,
                                                                d_unaryexpr,
                                                                d_unionexpr,
                                                                d_intersectexceptexpr,
                                                                d_pathexpr },d_Expr2); 
        displaySE.drawNT(g, "sortexpr", xpos+d_sortexpr.xPos, ypos+d_sortexpr.yPos);
        displaySE.drawNT(g, "orexpr", xpos+d_orexpr.xPos, ypos+d_orexpr.yPos);
        displaySE.drawNT(g, "andexpr", xpos+d_andexpr.xPos, ypos+d_andexpr.yPos);
        displaySE.drawNT(g, "beforeafterexpr", xpos+d_beforeafterexpr.xPos, ypos+d_beforeafterexpr.yPos);
        displaySE.drawNT(g, "flwrexpr", xpos+d_flwrexpr.xPos, ypos+d_flwrexpr.yPos);
        displaySE.drawNT(g, "ifexpr", xpos+d_ifexpr.xPos, ypos+d_ifexpr.yPos);
        displaySE.drawNT(g, "someexpr", xpos+d_someexpr.xPos, ypos+d_someexpr.yPos);
        displaySE.drawNT(g, "everyexpr", xpos+d_everyexpr.xPos, ypos+d_everyexpr.yPos);
        displaySE.drawNT(g, "typeswitchexpr", xpos+d_typeswitchexpr.xPos, ypos+d_typeswitchexpr.yPos);
        displaySE.drawNT(g, "equalityexpr", xpos+d_equalityexpr.xPos, ypos+d_equalityexpr.yPos);
        displaySE.drawNT(g, "relationalexpr", xpos+d_relationalexpr.xPos, ypos+d_relationalexpr.yPos);
        displaySE.drawNT(g, "instanceofexpr", xpos+d_instanceofexpr.xPos, ypos+d_instanceofexpr.yPos);
        displaySE.drawNT(g, "rangeexpr", xpos+d_rangeexpr.xPos, ypos+d_rangeexpr.yPos);
        displaySE.drawNT(g, "additiveexpr", xpos+d_additiveexpr.xPos, ypos+d_additiveexpr.yPos);
        displaySE.drawNT(g, "multiplicativeexpr", xpos+d_multiplicativeexpr.xPos, ypos+d_multiplicativeexpr.yPos);
        displaySE.drawNT(g, "unaryexpr", xpos+d_unaryexpr.xPos, ypos+d_unaryexpr.yPos);
        displaySE.drawNT(g, "unionexpr", xpos+d_unionexpr.xPos, ypos+d_unionexpr.yPos);
        displaySE.drawNT(g, "intersectexceptexpr", xpos+d_intersectexceptexpr.xPos, ypos+d_intersectexceptexpr.yPos);
        displaySE.drawNT(g, "pathexpr", xpos+d_pathexpr.xPos, ypos+d_pathexpr.yPos);
        // now draw the guidelines on the rule size different and a starting and ending bullet
        g.drawLine( xpos-dim.defDis
                                , ypos+d_Expr2.startHandle.height 
                                , xpos
                                , ypos+d_Expr2.startHandle.height); // left horizontal line at the void rule
        g.drawLine( xpos+d_Expr2.endHandle.width
                                , ypos+d_Expr2.endHandle.height
                                , xpos+d_Expr2.endHandle.width+dim.defDis
                                , ypos+d_Expr2.endHandle.height); // right horizontal line at the void rule
        // now draw a little starting and ending bullet
        g.setColor(com.zallador.xtools.common.syntaxdiagram.SyntaxColors.startBullet);
        g.fillArc( xpos-dim.defDis
                        , ypos+d_Expr2.startHandle.height-dim.defDis/4
                        , dim.defDis/2
                        , dim.defDis/2
                        , 360
                        , 360);
        g.fillArc( xpos+d_Expr2.endHandle.width+3*dim.defDis/4
                        , ypos+d_Expr2.endHandle.height-dim.defDis/4
                        , dim.defDis/2
                        , dim.defDis/2
                        , 360
                        , 360);
        g.setColor(java.awt.Color.black);
        // now adjust the exposed dimensions, which are positioned on the rect drawn before
        d_sortexpr.xPos += xpos; 
        d_sortexpr.yPos += ypos;
        d_orexpr.xPos += xpos; 
        d_orexpr.yPos += ypos;
        d_andexpr.xPos += xpos; 
        d_andexpr.yPos += ypos;
        d_beforeafterexpr.xPos += xpos; 
        d_beforeafterexpr.yPos += ypos;
        d_flwrexpr.xPos += xpos; 
        d_flwrexpr.yPos += ypos;
        d_ifexpr.xPos += xpos; 
        d_ifexpr.yPos += ypos;
        d_someexpr.xPos += xpos; 
        d_someexpr.yPos += ypos;
        d_everyexpr.xPos += xpos; 
        d_everyexpr.yPos += ypos;
        d_typeswitchexpr.xPos += xpos; 
        d_typeswitchexpr.yPos += ypos;
        d_equalityexpr.xPos += xpos; 
        d_equalityexpr.yPos += ypos;
        d_relationalexpr.xPos += xpos; 
        d_relationalexpr.yPos += ypos;
        d_instanceofexpr.xPos += xpos; 
        d_instanceofexpr.yPos += ypos;
        d_rangeexpr.xPos += xpos; 
        d_rangeexpr.yPos += ypos;
        d_additiveexpr.xPos += xpos; 
        d_additiveexpr.yPos += ypos;
        d_multiplicativeexpr.xPos += xpos; 
        d_multiplicativeexpr.yPos += ypos;
        d_unaryexpr.xPos += xpos; 
        d_unaryexpr.yPos += ypos;
        d_unionexpr.xPos += xpos; 
        d_unionexpr.yPos += ypos;
        d_intersectexceptexpr.xPos += xpos; 
        d_intersectexceptexpr.yPos += ypos;
        d_pathexpr.xPos += xpos; 
        d_pathexpr.yPos += ypos;
        // d_Expr2 becomes absolute too, so the returned rect matches the link table entries.
        d_Expr2.xPos += xpos; 
        d_Expr2.yPos += ypos;

       // the link table contains only stuff we want to be able to davigate to. All constants are not interesting,
       // so we only want the NTs (non-terminals), which here are all the alternatives, the complete rule rect return
       SyntaxElementDim d_table[]= new SyntaxElementDim[] { d_sortexpr,
                                                                        d_orexpr,
                                                                        d_andexpr,
                                                                        d_beforeafterexpr,
                                                                        d_flwrexpr,
                                                                        d_ifexpr,
                                                                        d_someexpr,
                                                                        d_everyexpr,
                                                                        d_typeswitchexpr,
                                                                        d_equalityexpr,
                                                                        d_relationalexpr,
                                                                        d_instanceofexpr,
                                                                        d_rangeexpr,
                                                                        d_additiveexpr,
                                                                        d_multiplicativeexpr,
                                                                        d_unaryexpr,
                                                                        d_unionexpr,
                                                                        d_intersectexceptexpr,
                                                                        d_pathexpr };
       // All 19 alternatives are linkable, each already in absolute coordinates from the lines
       // above.
       setLinkTable(d_table);
       return d_Expr2;
    }

    /**
     * Writes expr as a text rule with 19 alternatives, one per line. Each alternative's box is
     * recorded in tmp1..tmp19, and the boxes go to setLinkTable in the same order as they are
     * drawn. Adding or reordering an alternative means changing both places.
     */
    public SyntaxElementDim textdisplay_Expr(Graphics g, Dimension maxdim) {
        SyntaxElementDim dim = new SyntaxElementDim(0, 0);

        DisplayAsText t = new DisplayAsText(maxdim.width + 10, maxdim.height
                + 30, g);

        // left side
        t.drawMetaString("expr");
        t.startIndent();
        t.newLine();
        // first line
        // ::=
        t.drawMetaString("::= ");
        // adjust indent
        t.xPosAsIndentPos();
        // The second indent starts right after "::= ", so that every "| " line lines up under the
        // opening "( ".
        t.startIndent();
        t.xPosToIndent();
        t.drawMetaString("( ");
        // first alt
        SyntaxElementDim tmp1 = dim
                .dimOfNTasText(g, "sortexpr");
        // Read t.xPos before drawNTasText so the recorded box starts where the name is drawn.
        tmp1.xPos = t.xPos;
        // t.yPos is taken as the text baseline, so the box top sits one box height above it. For
        // example, yPos 40 with height 12 gives 28.
        tmp1.yPos = t.yPos - tmp1.height;
        // nt
        t.drawNTasText("sortexpr");
        t.newLine();
        // Every alternative after the first starts on its own line behind "| "; the first one sits
        // behind "( ".
        t.drawMetaString("| ");
        // second alt
        SyntaxElementDim tmp2 = dim
                .dimOfNTasText(g, "orexpr");
        tmp2.xPos = t.xPos;
        tmp2.yPos = t.yPos - tmp2.height;
        // draw it
        t.drawNTasText("orexpr");
        t.newLine();
        t.drawMetaString("| ");
        // third alt
        SyntaxElementDim tmp3 = dim
                .dimOfNTasText(g, "andexpr");
        tmp3.xPos = t.xPos;
        tmp3.yPos = t.yPos - tmp3.height;
        // draw it
        t.drawNTasText("andexpr");
        t.newLine();
        t.drawMetaString("| ");
        // 4th alt
        SyntaxElementDim tmp4 = dim
                .dimOfNTasText(g, "beforeafterexpr");
        tmp4.xPos = t.xPos;
        tmp4.yPos = t.yPos - tmp4.height;
        // draw it
        t.drawNTasText("beforeafterexpr");
        t.newLine();
        t.drawMetaString("| ");
        // 5th alt
        SyntaxElementDim tmp5 = dim
                .dimOfNTasText(g, "flwrexpr");
        tmp5.xPos = t.xPos;
        tmp5.yPos = t.yPos - tmp5.height;
        // draw it
        t.drawNTasText("flwrexpr");
        t.newLine();
        t.drawMetaString("| ");
        // 6th alt
        SyntaxElementDim tmp6 = dim
                .dimOfNTasText(g, "ifexpr");
        tmp6.xPos = t.xPos;
        tmp6.yPos = t.yPos - tmp6.height;
        // draw it
        t.drawNTasText("ifexpr");
        t.newLine();
        t.drawMetaString("| ");
        // 7th alt
        SyntaxElementDim tmp7 = dim
                .dimOfNTasText(g, "someexpr");
        tmp7.xPos = t.xPos;
        tmp7.yPos = t.yPos - tmp7.height;
        // draw it
        t.drawNTasText("someexpr");
        t.newLine();
        t.drawMetaString("| ");
        // 8th alt
        SyntaxElementDim tmp8 = dim
                .dimOfNTasText(g, "everyexpr");
        tmp8.xPos = t.xPos;
        tmp8.yPos = t.yPos - tmp8.height;
        // draw it
        t.drawNTasText("everyexpr");
        t.newLine();
        t.drawMetaString("| ");
        // 9th alt
        SyntaxElementDim tmp9 = dim
                .dimOfNTasText(g, "typeswitchexpr");
        tmp9.xPos = t.xPos;
        tmp9.yPos = t.yPos - tmp9.height;
        // draw it
        t.drawNTasText("typeswitchexpr");
        t.newLine();
        t.drawMetaString("| ");
        // 10th alt
        SyntaxElementDim tmp10 = dim
                .dimOfNTasText(g, "equalityexpr");
        tmp10.xPos = t.xPos;
        tmp10.yPos = t.yPos - tmp10.height;
        // draw it
        t.drawNTasText("equalityexpr");
        t.newLine();
        t.drawMetaString("| ");
        // 11th alt
        SyntaxElementDim tmp11 = dim
                .dimOfNTasText(g, "relationalexpr");
        tmp11.xPos = t.xPos;
        tmp11.yPos = t.yPos - tmp11.height;
        // draw it
        t.drawNTasText("relationalexpr");
        t.newLine();
        t.drawMetaString("| ");
        // 12th alt
        SyntaxElementDim tmp12 = dim
                .dimOfNTasText(g, "instanceofexpr");
        tmp12.xPos = t.xPos;
        tmp12.yPos = t.yPos - tmp12.height;
        // draw it
        t.drawNTasText("instanceofexpr");
        t.newLine();
        t.drawMetaString("| ");
        // 13th alt
        SyntaxElementDim tmp13 = dim
                .dimOfNTasText(g, "rangeexpr");
        tmp13.xPos = t.xPos;
        tmp13.yPos = t.yPos - tmp13.height;
        // draw it
        t.drawNTasText("rangeexpr");
        t.newLine();
        t.drawMetaString("| ");
        // 14th alt
        SyntaxElementDim tmp14 = dim
                .dimOfNTasText(g, "additiveexpr");
        tmp14.xPos = t.xPos;
        tmp14.yPos = t.yPos - tmp14.height;
        // draw it
        t.drawNTasText("additiveexpr");
        t.newLine();
        t.drawMetaString("| ");
        // 15th alt
        SyntaxElementDim tmp15 = dim
                .dimOfNTasText(g, "multiplicativeexpr");
        tmp15.xPos = t.xPos;
        tmp15.yPos = t.yPos - tmp15.height;
        // draw it
        t.drawNTasText("multiplicativeexpr");
        t.newLine();
        t.drawMetaString("| ");
        // 16th alt
        SyntaxElementDim tmp16 = dim
                .dimOfNTasText(g, "unaryexpr");
        tmp16.xPos = t.xPos;
        tmp16.yPos = t.yPos - tmp16.height;
        // draw it
        t.drawNTasText("unaryexpr");
        t.newLine();
        t.drawMetaString("| ");
        // 17th alt
        SyntaxElementDim tmp17 = dim
                .dimOfNTasText(g, "unionexpr");
        tmp17.xPos = t.xPos;
        tmp17.yPos = t.yPos - tmp17.height;
        // draw it
        t.drawNTasText("unionexpr");
        t.newLine();
        t.drawMetaString("| ");
        // 18th alt
        SyntaxElementDim tmp18 = dim
                .dimOfNTasText(g,
                        "intersectexceptexpr");
        tmp18.xPos = t.xPos;
        tmp18.yPos = t.yPos - tmp18.height;
        // draw it
        t.drawNTasText("intersectexceptexpr");
        t.newLine();
        t.drawMetaString("| ");
        // 19th alt
        SyntaxElementDim tmp19 = dim
                .dimOfNTasText(g, "pathexpr");
        tmp19.xPos = t.xPos;
        tmp19.yPos = t.yPos - tmp19.height;
        // draw it
        t.drawNTasText("pathexpr");
        // The indent is closed before " )" so the closing bracket is not taken as the start of
        // another alternative line.
        t.endIndent(); // out of alt block
        t.drawMetaString(" )"); // end block
        // The final newLine makes t.yPos cover the last line, and t.yPos is returned as the text
        // height.
        t.newLine();

        // store all dimensions

        setLinkTable(new SyntaxElementDim[] { tmp1, tmp2, tmp3, tmp4, tmp5,
                tmp6, tmp7, tmp8, tmp9, tmp10, tmp11, tmp12, tmp13, tmp14,
                tmp15, tmp16, tmp17, tmp18, tmp19 });

        // fit string
        return new SyntaxElementDim(t.actualWidth, t.yPos);

    }

    /**
     * Draws sortexpr ::= expr sortby ( sortspeclist ) as nested sequences: ((((expr sortby) "(")
     * sortspeclist) ")"). It returns the root at absolute coordinates and registers expr and
     * sortspeclist as links.
     */
    public SyntaxElementDim paint_SortExpr(Graphics g, Dimension maxdim) {

        // maxdim is used as the top-left origin of the drawing, not as a size limit.
        int x = maxdim.width, y = maxdim.height;
        SyntaxElementDim dim = new SyntaxElementDim(0, 0);
        int offset = SyntaxElementDim.defDis;
        // leave room for the start line and the top margin
        x += offset;
        y += 50;

        // NT swap, linked w/ sortspeclist
        SyntaxElementDim swNT;
        // Nesting: e2 = expr+sortby, e3 = e2+"(", e4 = e3+sortspeclist, e5 = e4+")". e5 is the
        // root.
        SyntaxElementDim e0, s1, s2, e1, e2, e3; // elements of
        // seq 1
        // seq 1
        e0 = dim.dimOfNT(g, "expr");
        s1 = dim.dimOfTe(g, "sortby");
        e2 = dim.dimOfSeq(e0, s1);
        e1 = dim.dimOfTe(g, "(");
        e3 = dim.dimOfSeq(e2, e1);
        // change coordinates
        e0.xPos += e2.xPos;
        e0.yPos += e2.yPos;
        s1.xPos += e2.xPos;
        s1.yPos += e2.yPos;
        // swap NT available
        swNT = dim.dimOfNT(g, "sortspeclist");
        SyntaxElementDim e4 = dim.dimOfSeq(e3,
                swNT);
        // change coordinates
        e2.xPos += e3.xPos;
        e2.yPos += e3.yPos;
        e0.xPos += e3.xPos;
        e0.yPos += e3.yPos;
        s1.xPos += e3.xPos;
        s1.yPos += e3.yPos;
        e1.xPos += e3.xPos;
        e1.yPos += e3.yPos;

        // seq 2
        s2 = dim.dimOfTe(g, ")");
        SyntaxElementDim e5 = dim.dimOfSeq(e4, s2);
        // change coordinates
        e3.xPos += e4.xPos;
        e3.yPos += e4.yPos;
        e2.xPos += e4.xPos;
        e2.yPos += e4.yPos;
        e0.xPos += e4.xPos;
        e0.yPos += e4.yPos;
        s1.xPos += e4.xPos;
        s1.yPos += e4.yPos;
        e1.xPos += e4.xPos;
        e1.yPos += e4.yPos;
        swNT.xPos += e4.xPos;
        swNT.yPos += e4.yPos;

        // printing the lines for seq 2
        displaySE.drawSeq(g, x + e5.xPos, y
                + e5.yPos, e4, s2);

        // printing the lines for the sortspeclist seq
        displaySE.drawSeq(g, x + e4.xPos, y
                + e4.yPos, e3, swNT);

        // printing the lines for seq 1
        displaySE.drawSeq(g, x + e3.xPos, y
                + e3.yPos, e2, e1);

        // printing the lines for subseq
        displaySE.drawSeq(g, x + e2.xPos, y
                + e2.yPos, e0, s1);

        // printing the NT expr
        displaySE.drawNT(g, "expr", x + e0.xPos, y
                + e0.yPos);

        // printing Te sortby
        displaySE.drawTe(g, "sortby", x + s1.xPos, y
                + s1.yPos);

        // printing Te (
        displaySE.drawTe(g, "(", x + e1.xPos, y + e1.yPos);

        // printing the swNT sortspeclist
        displaySE.drawNT(g, "sortspeclist", x
                + swNT.xPos, y + swNT.yPos);

        // printing Te )
        displaySE.drawTe(g, ")", x + s2.xPos, y + s2.yPos);

        // drawing extra linetobeginning
        g.drawLine(x - offset, y + e5.startHandle.height, x, y
                + e5.startHandle.height);
        // The exit line starts at the end handle and runs offset pixels to the right, mirroring
        // the entry line drawn from x - offset.
        g.drawLine(x + e5.endHandle.width, y + e5.endHandle.height, x
                + e5.endHandle.width + offset, y + e5.endHandle.height);

        // drawing big dots to mark it
        g.setColor(SyntaxColors.startBullet);
        // A start angle of 360 with an arc of 360 gives a full disc. Its diameter is offset/2 and
        // it is vertically centered on the handle line. For example, with offset 20 the disc is 10
        // wide, and its top is 5 above the handle.
        g
                .fillArc(x - offset, y + e5.startHandle.height
                        - offset / 4, offset / 2, offset / 2, 360, 360);
        g
                .fillArc(x + e5.endHandle.width + 3 * offset
                        / 4, y + e5.endHandle.height - offset / 4, offset / 2,
                        offset / 2, 360, 360);

        // color black
        g.setColor(Color.black);

        // move to absolute coordinates
        e0.xPos += x;
        e0.yPos += y;
        swNT.xPos += x;
        swNT.yPos += y;
        e5.xPos += x;
        e5.yPos += y;

        // return the value
        setLinkTable(new SyntaxElementDim[] { e0,
                swNT });

        // Only the link-table entries (e0, swNT) and the returned root were moved to absolute
        // coordinates. The other elements stay relative and must not be handed out. The drawing
        // calls above add x and y themselves, so this shift has to come after them.
        return e5;

    }

    /**
     * Text form of sortexpr: expr, sortby, "(", sortspeclist and ")" chained in sequence. Only the
     * two nonterminals get link boxes, expr first.
     */
    public SyntaxElementDim textdisplay_SortExpr(Graphics g,
            Dimension maxdim) {

        SyntaxElementDim dim = new SyntaxElementDim(0, 0);
        SyntaxElementDim tmp; // temporary
        SyntaxElementDim tmp2;

        DisplayAsText t = new DisplayAsText(maxdim.width + 10, maxdim.height
                + 30, g);

        // left side
        t.drawMetaString("sortexpr");
        t.startIndent();
        t.newLine();
        // first line
        // ::=
        t.drawMetaString("::= ");
        // adjust indent
        t.xPosAsIndentPos();
        // nonterminal
        tmp = dim
                .dimOfNTasText(g, "expr");
        // The box is recorded before drawing, because drawing moves the cursor past the name.
        tmp.xPos = t.xPos;
        tmp.yPos = t.yPos - tmp.height;
        // draw it
        t.drawNTasText("expr");
        // chain it together
        t.drawSeqAsText(); // to next block
        // sortby
        t.drawTeAsText("sortby");
        // chain it down to (...)
        t.drawSeqAsText();
        // terminal (
        t.drawTeAsText("(");
        // chain it down
        t.drawSeqAsText();
        // nonterminal (sortspeclist)
        tmp2 = dim.dimOfNTasText(
                g, "sortspeclist");
        tmp2.xPos = t.xPos;
        tmp2.yPos = t.yPos - tmp2.height;
        // draw it
        t.drawNTasText("sortspeclist");
        // end chains
        t.drawSeqAsText();
        t.drawTeAsText(")");
        // end rule

        // store all dimensions
        setLinkTable(new SyntaxElementDim[] { tmp,
                tmp2 });

        // fit string
        return new SyntaxElementDim(t.actualWidth, t.yPos);

    }

    /**
     * Draws sortspeclist ::= expr [ ( ascending | descending ) ] [ , sortspeclist ]. The list is a
     * right-recursive optional tail, not a loop. It returns the root e1 and links expr and
     * sortspeclist.
     */
    public SyntaxElementDim paint_SortSpecList(Graphics g,
            Dimension maxdim) {

        int x = maxdim.width, y = maxdim.height;
        SyntaxElementDim dim = new SyntaxElementDim(0, 0);
        int offset = SyntaxElementDim.defDis;
        // leave room for the start line and the top margin
        x += offset;
        y += 50;

        // NT swap, linked w/ sortspeclist
        SyntaxElementDim swNT;
        // Nesting: o1 is an optional box around the alternatives a1 (s1, s2), e2 = expr+o1, e4 is
        // an optional box around e3 = ","+sortspeclist, and e1 = e2+e4 is the root.
        SyntaxElementDim e0, o1, a1, s1, s2, s3, e1, e2, e3; // elements of
        // flow

        // seq 1
        // initial symbols
        e0 = dim.dimOfNT(g, "expr");
        s1 = dim.dimOfTe(g, "ascending");
        s2 = dim.dimOfTe(g, "descending");
        a1 = dim.dimOfAlts(new SyntaxElementDim[] { s1, s2 });
        o1 = dim.dimOfOpt(a1);
        // change coordinates
        s1.xPos += a1.xPos;
        s1.yPos += a1.yPos;
        s2.xPos += a1.xPos;
        s2.yPos += a1.yPos;
        // first seq
        e2 = dim.dimOfSeq(e0, o1);
        // change coordinates
        a1.xPos += o1.xPos;
        a1.yPos += o1.yPos;
        s1.xPos += o1.xPos;
        s1.yPos += o1.yPos;
        s2.xPos += o1.xPos;
        s2.yPos += o1.yPos;

        // seq 2
        s3 = dim.dimOfTe(g, ",");
        swNT = dim.dimOfNT(g, "sortspeclist");
        e3 = dim.dimOfSeq(s3, swNT);
        // swap opt
        SyntaxElementDim e4 = dim.dimOfOpt(e3);
        // change coordinates
        s3.xPos += e3.xPos;
        s3.yPos += e3.yPos;
        swNT.xPos += e3.xPos;
        swNT.yPos += e3.yPos;
        // seq elements again
        e1 = dim.dimOfSeq(e2, e4);
        // change coordinates
        e0.xPos += e2.xPos;
        e0.yPos += e2.yPos;
        o1.xPos += e2.xPos;
        o1.yPos += e2.yPos;
        a1.xPos += e2.xPos;
        a1.yPos += e2.yPos;
        s1.xPos += e2.xPos;
        s1.yPos += e2.yPos;
        s2.xPos += e2.xPos;
        s2.yPos += e2.yPos;
        // change opt
        e3.xPos += e4.xPos;
        e3.yPos += e4.yPos;
        s3.xPos += e4.xPos;
        s3.yPos += e4.yPos;
        swNT.xPos += e4.xPos;
        swNT.yPos += e4.yPos;

        // printing the lines for the whole seq
        displaySE.drawSeq(g, x + e1.xPos, y
                + e1.yPos, e2, e4);

        // printing the lines for seq 1
        displaySE.drawSeq(g, x + e2.xPos, y
                + e2.yPos, e0, o1);

        // printing the NT expr
        displaySE.drawNT(g, "expr", x + e0.xPos, y
                + e0.yPos);

        // printing the lines for opt
        displaySE.drawOpt(g, x + o1.xPos, y
                + o1.yPos, a1);

        // printing the lines for alt 1
        displaySE.drawAlts(g, x + a1.xPos, y
                + a1.yPos, new SyntaxElementDim[] { s1, s2 }, a1);

        // printing Te ascending
        displaySE.drawTe(g, "ascending", x + s1.xPos, y
                + s1.yPos);

        // printing Te descending
        displaySE.drawTe(g, "descending", x + s2.xPos, y
                + s2.yPos);

        // printing the lines for opt
        displaySE.drawOpt(g, x + e4.xPos, y
                + e4.yPos, e3);

        // printing the lines for seq 2
        displaySE.drawSeq(g, x + e3.xPos, y
                + e3.yPos, s3, swNT);

        // printing Te ,
        displaySE.drawTe(g, ",", x + s3.xPos, y
                + s3.yPos);

        // printing the NT sortspeclist
        displaySE
                .drawNT(g, "sortspeclist", x + swNT.xPos, y + swNT.yPos);

        // drawing extra linetobeginning
        g.drawLine(x - offset, y + e1.startHandle.height, x, y
                + e1.startHandle.height);
        g.drawLine(x + e1.endHandle.width, y + e1.endHandle.height, x
                + e1.endHandle.width + offset, y + e1.endHandle.height);

        // drawing big dots to mark it
        g.setColor(SyntaxColors.startBullet);
        g
                .fillArc(x - offset, y + e1.startHandle.height
                        - offset / 4, offset / 2, offset / 2, 360, 360);
        g
                .fillArc(x + e1.endHandle.width + 3 * offset
                        / 4, y + e1.endHandle.height - offset / 4, offset / 2,
                        offset / 2, 360, 360);

        // color black
        g.setColor(Color.black);

        // move to absolute coordinates
        e0.xPos += x;
        e0.yPos += y;
        swNT.xPos += x;
        swNT.yPos += y;
        e1.xPos += x;
        e1.yPos += y;

        // return the value
        setLinkTable(new SyntaxElementDim[] { e0,
                swNT });

        return e1;

    }

    /**
     * Text form of sortspeclist. Its two optional parts each get their own "[ ... ]" block, and
     * expr and the recursive sortspeclist are the only link boxes.
     */
    public SyntaxElementDim textdisplay_SortSpecList(Graphics g,
            Dimension maxdim) {

        SyntaxElementDim dim = new SyntaxElementDim(0, 0);
        SyntaxElementDim tmp; // temporary
        SyntaxElementDim tmp2;

        DisplayAsText t = new DisplayAsText(maxdim.width + 10, maxdim.height
                + 30, g);

        // left side
        t.drawMetaString("sortspeclist");
        t.startIndent();
        t.newLine();
        // first line
        // ::=
        t.drawMetaString("::= ");
        // adjust indent
        t.xPosAsIndentPos();
        // nonterminal
        tmp = dim
                .dimOfNTasText(g, "expr");
        tmp.xPos = t.xPos;
        tmp.yPos = t.yPos - tmp.height;
        // draw it
        t.drawNTasText("expr");
        // chain nodes together
        t.drawSeqAsText(); // to next block
        // opt
        // chain down the opt
        t.startIndent();
        // to the beginning of the opt block
        t.xPosToIndent();
        // This indent belongs to the optional block. The alternative block opened next nests
        // inside it and has to be closed first.
        t.drawMetaString("[ ");
        // chain alts
        t.startIndent();
        // to the beginning of the alt block
        t.xPosToIndent();
        t.drawMetaString("( ");
        // first alt option
        t.drawTeAsText("ascending");
        // descending goes on its own line behind "| ", the same way the alternatives of expr are
        // laid out.
        t.newLine(); // chain nodes together
        t.drawMetaString("| ");
        // second alt option
        t.drawTeAsText("descending");
        // end alt block
        t.endIndent(); // out of alt block
        t.drawMetaString(" )"); // end block
        // end chains
        t.newLine(); // chain
        // end opt block
        t.endIndent();
        t.drawMetaString(" ]");
        // start another block sequential
        t.drawSeqAsText();
        // The second optional block opens its own indent, so the comma tail lines up independently
        // of the ascending/descending block.
        t.startIndent();
        // to the beginning of the opt block
        t.xPosToIndent();
        t.drawMetaString("[ ");
        // comma operator
        t.drawTeAsText(",");
        // chain down the ,...
        t.drawSeqAsText();
        // nonterminal
        tmp2 = dim.dimOfNTasText(
                g, "sortspeclist");
        tmp2.xPos = t.xPos;
        tmp2.yPos = t.yPos - tmp2.height;
        // draw it
        t.drawNTasText("sortspeclist");
        // end opt block
        t.endIndent();
        t.drawMetaString(" ]");
        // store all dimensions

        setLinkTable(new SyntaxElementDim[] { tmp,
                tmp2 });

        // fit string
        return new SyntaxElementDim(t.actualWidth, t.yPos);

    }

    /**
     * Draws orexpr as expr or expr. Both operand boxes are labelled expr and both go to the link
     * table, the left one first.
     */
    public SyntaxElementDim paint_OrExpr(Graphics g, Dimension maxdim) {

        int x = maxdim.width, y = maxdim.height;
        SyntaxElementDim dim = new SyntaxElementDim(0, 0);
        int offset = SyntaxElementDim.defDis;
        // leave room for the start line and the top margin
        x += offset;
        y += 50;

        SyntaxElementDim e0, s1, e1, e2, e3;
        // elements of flow

        // seq 1
        e0 = dim.dimOfNT(g, "expr");
        s1 = dim.dimOfTe(g, "or");
        e2 = dim.dimOfSeq(e0, s1);
        // seq 2
        e1 = dim.dimOfNT(g, "expr");
        // e1 and e2 are both direct children of e3, so only e2's contents need shifting. e1 keeps
        // the position dimOfSeq gave it.
        e3 = dim.dimOfSeq(e2, e1);
        // change coordinates
        e0.xPos += e2.xPos;
        e0.yPos += e2.yPos;
        s1.xPos += e2.xPos;
        s1.yPos += e2.yPos;

        // printing the lines for seq 2
        displaySE.drawSeq(g, x + e3.xPos, y
                + e3.yPos, e2, e1);

        // printing the lines for seq 1
        displaySE.drawSeq(g, x + e2.xPos, y
                + e2.yPos, e0, s1);

        // printing the NT expr
        displaySE.drawNT(g, "expr", x + e0.xPos, y
                + e0.yPos);

        // printing Te or
        displaySE.drawTe(g, "or", x + s1.xPos, y
                + s1.yPos);

        // printing the NT expr
        displaySE.drawNT(g, "expr", x + e1.xPos, y
                + e1.yPos);

        // drawing extra linetobeginning
        g.drawLine(x - offset, y + e3.startHandle.height, x, y
                + e3.startHandle.height);
        g.drawLine(x + e3.endHandle.width, y + e3.endHandle.height, x
                + e3.endHandle.width + offset, y + e3.endHandle.height);

        // drawing big dots to mark it
        g.setColor(SyntaxColors.startBullet);
        g
                .fillArc(x - offset, y + e3.startHandle.height
                        - offset / 4, offset / 2, offset / 2, 360, 360);
        g
                .fillArc(x + e3.endHandle.width + 3 * offset
                        / 4, y + e3.endHandle.height - offset / 4, offset / 2,
                        offset / 2, 360, 360);

        // color black
        g.setColor(Color.black);

        // move to absolute coordinates
        e0.xPos += x;
        e0.yPos += y;
        // The right operand also becomes a link, so it needs absolute coordinates like e0.
        e1.xPos += x;
        e1.yPos += y;
        e3.xPos += x;
        e3.yPos += y;

        // return the value
        setLinkTable(new SyntaxElementDim[] { e0,
                e1 });
        return e3;

    }

    // OrExpr
    public SyntaxElementDim textdisplay_OrExpr(Graphics g, Dimension size) 
    {
	SyntaxElementDim thisSE = new SyntaxElementDim(0, 0);
	
	// Text starts 10 right of and 30 below the given size. The returned height is nt.yPos, so it
	// includes this offset rather than only the content height.
	DisplayAsText nt = new DisplayAsText(size.width + 10, size.height + 30, g);

	nt.drawMetaString("orexpr");
	nt.startIndent();
	nt.newLine();
	
 	nt.drawMetaString("::= ");
	nt.xPosAsIndentPos();
	
	// The link box is measured and placed before the name is drawn, with its lower edge at
	// nt.yPos, so it covers the spot where the name begins.
	SyntaxElementDim expr_1 = thisSE.dimOfNTasText(g, "expr");
	expr_1.xPos = nt.xPos;
	expr_1.yPos = nt.yPos - expr_1.height;
 	nt.drawNTasText("expr");
	nt.drawSeqAsText();
	
 	nt.drawTeAsText("or");
	nt.drawSeqAsText();
	
	SyntaxElementDim expr_2 = thisSE.dimOfNTasText(g, "expr");
	expr_2.xPos = nt.xPos;
	expr_2.yPos = nt.yPos - expr_2.height;
 	nt.drawNTasText("expr");
	
	// Only nonterminals are linked; the terminal "or" is drawn but not registered.
	setLinkTable(new SyntaxElementDim[]{ expr_1, expr_2 });
	
	return new SyntaxElementDim(nt.actualWidth, nt.yPos);
    }

    // AndExpr
    public SyntaxElementDim paint_AndExpr(Graphics g, Dimension size)
    {
	int basexPos = size.width; 
	SyntaxElementDim thisSE = new SyntaxElementDim(0, 0);
	// The entry stub is drawn from xPos - defDis, so it begins exactly at size.width. The
	// diagram's top sits 50 below size.height.
	int xPos = size.width + SyntaxElementDim.defDis, yPos;
	
	yPos = size.height + 50;
	SyntaxElementDim expr_1 = thisSE.dimOfNT(g, "expr");
	
	SyntaxElementDim te_2 = thisSE.dimOfTe(g, "and");
	
	SyntaxElementDim temp_1 = thisSE.dimOfSeq(expr_1, te_2);
	
	SyntaxElementDim expr_3 = thisSE.dimOfNT(g, "expr");
	
	SyntaxElementDim seq = thisSE.dimOfSeq(temp_1, expr_3);

 	// dimOfSeq placed expr_1 and te_2 relative to temp_1. Adding temp_1's offset makes them
 	// relative to the whole diagram, as the draw calls expect. expr_3 is a direct child of seq and
 	// needs no shift.
 	expr_1.xPos  += temp_1.xPos; 	expr_1.yPos  += temp_1.yPos;
	te_2.xPos    += temp_1.xPos; 	te_2.yPos    += temp_1.yPos;

	// Drawing adds xPos/yPos to relative positions. The conversion to absolute further down must
	// stay after these calls, or the origin would be added twice.
	displaySE.drawSeq(g, xPos + seq.xPos, yPos + seq.yPos, temp_1, expr_3);
	displaySE.drawSeq(g, xPos + temp_1.xPos, yPos + temp_1.yPos, expr_1, te_2);
	displaySE.drawNT(g, "expr", xPos + expr_1.xPos, yPos + expr_1.yPos);
	displaySE.drawTe(g, "and", xPos + te_2.xPos, yPos + te_2.yPos);
	displaySE.drawNT(g, "expr", xPos + expr_3.xPos, yPos + expr_3.yPos);
	
	// Entry and exit stubs, each defDis long, at the heights of seq's start and end handles.
	g.drawLine(xPos - SyntaxElementDim.defDis, yPos + seq.startHandle.height,
		   xPos, yPos + seq.startHandle.height); 
	g.drawLine(xPos + seq.endHandle.width, yPos + seq.endHandle.height,
		   xPos + seq.endHandle.width + SyntaxElementDim.defDis, yPos + seq.endHandle.height); 
	g.setColor(SyntaxColors.startBullet);
	// fillArc from 360 through 360 degrees is a full disc of diameter defDis/2, raised by defDis/4
	// so it is centred on the stub. With defDis of 20, the start disc spans xPos-20 to xPos-10.
	// The end disc spans 15 to 25 past the end handle, centred on the stub's end.
	g.fillArc(xPos - SyntaxElementDim.defDis, yPos + seq.startHandle.height - SyntaxElementDim.defDis/4,
		  SyntaxElementDim.defDis/2, SyntaxElementDim.defDis/2, 360, 360);
	g.fillArc(xPos + seq.endHandle.width + 3*SyntaxElementDim.defDis/4,yPos + seq.endHandle.height - SyntaxElementDim.defDis/4,
		  SyntaxElementDim.defDis/2, SyntaxElementDim.defDis/2, 360,360);
	// Restores black so later drawing is not tinted with the bullet colour.
	g.setColor(Color.black);
	
	// Only the elements passed to setLinkTable and the returned seq become absolute; te_2 stays
	// relative.
	expr_1.xPos += xPos; 	expr_1.yPos += yPos;
	expr_3.xPos += xPos; 	expr_3.yPos += yPos;
	seq.xPos += xPos; 	seq.yPos += yPos;
	
	setLinkTable(new SyntaxElementDim[]{ expr_1, expr_3 });

	return seq;
    }

    // AndExpr
    public SyntaxElementDim textdisplay_AndExpr(Graphics g, Dimension size)
    {
	SyntaxElementDim thisSE = new SyntaxElementDim(0, 0);
	DisplayAsText nt = new DisplayAsText(size.width + 10, size.height + 30, g);
	
	nt.drawMetaString("andexpr");
	nt.startIndent();
	nt.newLine();
	
 	nt.drawMetaString("::= ");
	nt.xPosAsIndentPos();
	
	SyntaxElementDim expr_1 = thisSE.dimOfNTasText(g, "expr");
	expr_1.xPos = nt.xPos;
	expr_1.yPos = nt.yPos - expr_1.height;
 	nt.drawNTasText("expr");
	nt.drawSeqAsText();
	
 	nt.drawTeAsText("and");
	nt.drawSeqAsText();
	
	SyntaxElementDim expr_2 = thisSE.dimOfNTasText(g, "expr");
	expr_2.xPos = nt.xPos;
	expr_2.yPos = nt.yPos - expr_2.height;
 	nt.drawNTasText("expr");
	
	setLinkTable(new SyntaxElementDim[]{ expr_1, expr_2 });
	
	return new SyntaxElementDim(nt.actualWidth, nt.yPos);
    }

    // BeforeAfterExpr
    public SyntaxElementDim paint_BeforeAfterExpr(Graphics g, Dimension size)
    {
	int basexPos = size.width; 
	SyntaxElementDim thisSE = new SyntaxElementDim(0, 0);
	int xPos = size.width + SyntaxElementDim.defDis, yPos;
	
	yPos = size.height + 50;
	SyntaxElementDim expr_1 = thisSE.dimOfNT(g, "expr");
	
	SyntaxElementDim te_2 = thisSE.dimOfTe(g, "before");
	
	SyntaxElementDim te_3 = thisSE.dimOfTe(g, "after");
	
	SyntaxElementDim se_1 = thisSE.dimOfAlts(new SyntaxElementDim[]{ te_2, te_3 });
	
	SyntaxElementDim temp_1 = thisSE.dimOfSeq(expr_1, se_1);

	// The alternatives are first moved into se_1's frame, then by temp_1 below. Each enclosing
	// composite adds its own offset exactly once.
	te_2.xPos    += se_1.xPos; 	te_2.yPos    += se_1.yPos;
	te_3.xPos    += se_1.xPos; 	te_3.yPos    += se_1.yPos;
	
	SyntaxElementDim temp_2 = thisSE.dimOfNT(g, "expr");
	
	SyntaxElementDim seq = thisSE.dimOfSeq(temp_1, temp_2);

 	expr_1.xPos  += temp_1.xPos; 	expr_1.yPos  += temp_1.yPos;
 	se_1.xPos    += temp_1.xPos; 	se_1.yPos    += temp_1.yPos;
	te_2.xPos    += temp_1.xPos; 	te_2.yPos    += temp_1.yPos;
	te_3.xPos    += temp_1.xPos; 	te_3.yPos    += temp_1.yPos;

	displaySE.drawSeq(g, xPos + seq.xPos, yPos + seq.yPos, temp_1, temp_2);
	displaySE.drawSeq(g, xPos + temp_1.xPos, yPos + temp_1.yPos, expr_1, se_1);
	displaySE.drawNT(g, "expr", xPos + expr_1.xPos, yPos + expr_1.yPos);
	displaySE.drawAlts(g, xPos + se_1.xPos, yPos + se_1.yPos, new SyntaxElementDim[]{ te_2, te_3 }, se_1);
	displaySE.drawTe(g, "before", xPos + te_2.xPos, yPos + te_2.yPos);
	displaySE.drawTe(g, "after", xPos + te_3.xPos, yPos + te_3.yPos);
	displaySE.drawNT(g, "expr", xPos + temp_2.xPos, yPos + temp_2.yPos);
	
	g.drawLine(xPos - SyntaxElementDim.defDis, yPos + seq.startHandle.height,
		   xPos, yPos + seq.startHandle.height); 
	g.drawLine(xPos + seq.endHandle.width, yPos + seq.endHandle.height,
		   xPos + seq.endHandle.width + SyntaxElementDim.defDis, yPos + seq.endHandle.height); 
	g.setColor(SyntaxColors.startBullet);
	g.fillArc(xPos - SyntaxElementDim.defDis, yPos + seq.startHandle.height - SyntaxElementDim.defDis/4,
		  SyntaxElementDim.defDis/2, SyntaxElementDim.defDis/2, 360, 360);
	g.fillArc(xPos + seq.endHandle.width + 3*SyntaxElementDim.defDis/4,yPos + seq.endHandle.height - SyntaxElementDim.defDis/4,
		  SyntaxElementDim.defDis/2, SyntaxElementDim.defDis/2, 360,360);
	g.setColor(Color.black);
	
	expr_1.xPos += xPos; 	expr_1.yPos += yPos;
	temp_2.xPos += xPos; 	temp_2.yPos += yPos;
	seq.xPos += xPos; 	seq.yPos += yPos;
	
	setLinkTable(new SyntaxElementDim[]{ expr_1, temp_2 });

	return seq;
    }

    // BeforeAfterExpr
    public SyntaxElementDim textdisplay_BeforeAfterExpr(Graphics g, Dimension size)
    {
	SyntaxElementDim thisSE = new SyntaxElementDim(0, 0);
	DisplayAsText nt = new DisplayAsText(size.width + 10, size.height + 30, g);
	
	nt.drawMetaString("beforeafterexpr");
	nt.startIndent();
	nt.newLine();
	
 	nt.drawMetaString("::= ");
	nt.xPosAsIndentPos();
	
	SyntaxElementDim expr_1 = thisSE.dimOfNTasText(g, "expr");
	expr_1.xPos = nt.xPos;
	expr_1.yPos = nt.yPos - expr_1.height;
 	nt.drawNTasText("expr");
	nt.drawSeqAsText();
	
	// Opens an indent at the current column so the "| after" line starts under "( before". The
	// matching endIndent comes before " )".
	nt.startIndent();
	nt.xPosToIndent();
	nt.drawMetaString("( ");
 	nt.drawTeAsText("before");
	nt.newLine();
	
	nt.drawMetaString("| ");
 	nt.drawTeAsText("after");
	nt.endIndent();
	
	nt.drawMetaString(" )");
	nt.newLine();
	
	nt.drawSeqAsText();
	
	SyntaxElementDim expr_2 = thisSE.dimOfNTasText(g, "expr");
	expr_2.xPos = nt.xPos;
	expr_2.yPos = nt.yPos - expr_2.height;
 	nt.drawNTasText("expr");
	
	setLinkTable(new SyntaxElementDim[]{ expr_1, expr_2 });
	
	return new SyntaxElementDim(nt.actualWidth, nt.yPos);
    }

    // FLWRExpr
    public SyntaxElementDim paint_FLWRExpr(Graphics g, Dimension size)
    {
	int basexPos = size.width; 
	SyntaxElementDim thisSE = new SyntaxElementDim(0, 0);
	int xPos = size.width + SyntaxElementDim.defDis, yPos;
	
	yPos = size.height + 50;
	SyntaxElementDim forclause_1 = thisSE.dimOfNT(g, "forclause");
	
	SyntaxElementDim letclause_2 = thisSE.dimOfNT(g, "letclause");
	
	SyntaxElementDim se_1 = thisSE.dimOfAlts(new SyntaxElementDim[]{ forclause_1, letclause_2 });
	
	// forclause or letclause, repeated one or more times.
	SyntaxElementDim se_2 = thisSE.dimOfOneRep(se_1);

	forclause_1.xPos  += se_1.xPos; 	forclause_1.yPos  += se_1.yPos;
	letclause_2.xPos  += se_1.xPos; 	letclause_2.yPos  += se_1.yPos;
	
	SyntaxElementDim whereclause_4 = thisSE.dimOfNT(g, "whereclause");
	
	SyntaxElementDim se_3 = thisSE.dimOfOpt(whereclause_4);
	
	SyntaxElementDim temp_1 = thisSE.dimOfSeq(se_2, se_3);

 	// Shifts run from the innermost composite outward. In the end, forclause_1.xPos is its own x
 	// plus the offsets of se_1, se_2, temp_1 and seq_1. For example, an own x of 12 with offsets
 	// 4, 6, 10 and 0 gives 32.
 	se_1.xPos  += se_2.xPos; 	se_1.yPos  += se_2.yPos;
	forclause_1.xPos  += se_2.xPos; 	forclause_1.yPos  += se_2.yPos;
	letclause_2.xPos  += se_2.xPos; 	letclause_2.yPos  += se_2.yPos;
 	whereclause_4.xPos    += se_3.xPos; 	whereclause_4.yPos    += se_3.yPos;
	
	SyntaxElementDim te_2 = thisSE.dimOfTe(g, "return");
	
	SyntaxElementDim seq_1 = thisSE.dimOfSeq(temp_1, te_2);

 	se_2.xPos    += temp_1.xPos; 	se_2.yPos    += temp_1.yPos;
 	se_1.xPos    += temp_1.xPos; 	se_1.yPos    += temp_1.yPos;
	forclause_1.xPos  += temp_1.xPos; 	forclause_1.yPos  += temp_1.yPos;
	letclause_2.xPos  += temp_1.xPos; 	letclause_2.yPos  += temp_1.yPos;
 	se_3.xPos    += temp_1.xPos; 	se_3.yPos    += temp_1.yPos;
 	whereclause_4.xPos    += temp_1.xPos; 	whereclause_4.yPos    += temp_1.yPos;

	SyntaxElementDim expr_2 = thisSE.dimOfNT(g, "expr");
	
	SyntaxElementDim seq = thisSE.dimOfSeq(seq_1, expr_2);

 	temp_1.xPos  += seq_1.xPos; 	temp_1.yPos  += seq_1.yPos;
 	se_2.xPos    += seq_1.xPos; 	se_2.yPos    += seq_1.yPos;
 	se_1.xPos    += seq_1.xPos; 	se_1.yPos    += seq_1.yPos;
	forclause_1.xPos  += seq_1.xPos; 	forclause_1.yPos  += seq_1.yPos;
	letclause_2.xPos  += seq_1.xPos; 	letclause_2.yPos  += seq_1.yPos;
 	se_3.xPos    += seq_1.xPos; 	se_3.yPos    += seq_1.yPos;
 	whereclause_4.xPos    += seq_1.xPos; 	whereclause_4.yPos    += seq_1.yPos;
	te_2.xPos    += seq_1.xPos; 	te_2.yPos    += seq_1.yPos;

	// Outer composites are drawn before their children, and every child position is already
	// relative to seq at this point.
	displaySE.drawSeq(g, xPos + seq.xPos, yPos + seq.yPos, seq_1, expr_2);
	displaySE.drawSeq(g, xPos + seq_1.xPos, yPos + seq_1.yPos, temp_1, te_2);
	displaySE.drawSeq(g, xPos + temp_1.xPos, yPos + temp_1.yPos, se_2, se_3);
	displaySE.drawOneRep(g, xPos + se_2.xPos, yPos + se_2.yPos, se_1);
	displaySE.drawAlts(g, xPos + se_1.xPos, yPos + se_1.yPos, new SyntaxElementDim[]{ forclause_1, letclause_2 }, se_1);
	displaySE.drawNT(g, "forclause", xPos + forclause_1.xPos, yPos + forclause_1.yPos);
	displaySE.drawNT(g, "letclause", xPos + letclause_2.xPos, yPos + letclause_2.yPos);
	displaySE.drawOpt(g, xPos + se_3.xPos, yPos + se_3.yPos, whereclause_4);
	displaySE.drawNT(g, "whereclause", xPos + whereclause_4.xPos, yPos + whereclause_4.yPos);
	displaySE.drawTe(g, "return", xPos + te_2.xPos, yPos + te_2.yPos);
	displaySE.drawNT(g, "expr", xPos + expr_2.xPos, yPos + expr_2.yPos);
	
	g.drawLine(xPos - SyntaxElementDim.defDis, yPos + seq.startHandle.height,
		   xPos, yPos + seq.startHandle.height); 
	g.drawLine(xPos + seq.endHandle.width, yPos + seq.endHandle.height,
		   xPos + seq.endHandle.width + SyntaxElementDim.defDis, yPos + seq.endHandle.height); 
	g.setColor(SyntaxColors.startBullet);
	g.fillArc(xPos - SyntaxElementDim.defDis, yPos + seq.startHandle.height - SyntaxElementDim.defDis/4,
		  SyntaxElementDim.defDis/2, SyntaxElementDim.defDis/2, 360, 360);
	g.fillArc(xPos + seq.endHandle.width + 3*SyntaxElementDim.defDis/4,yPos + seq.endHandle.height - SyntaxElementDim.defDis/4,
		  SyntaxElementDim.defDis/2, SyntaxElementDim.defDis/2, 360,360);
	g.setColor(Color.black);
	
	forclause_1.xPos += xPos; 	forclause_1.yPos += yPos;
	letclause_2.xPos += xPos; 	letclause_2.yPos += yPos;
	whereclause_4.xPos += xPos; 	whereclause_4.yPos += yPos;
	expr_2.xPos += xPos; 	expr_2.yPos += yPos;
	seq.xPos += xPos; 	seq.yPos += yPos;
	
	// Same order as in textdisplay_FLWRExpr.
	setLinkTable(new SyntaxElementDim[]{ forclause_1, letclause_2, whereclause_4, expr_2 });

	return seq;
    }

    // FLWRExpr
    public SyntaxElementDim textdisplay_FLWRExpr(Graphics g, Dimension size)
    {
	SyntaxElementDim thisSE = new SyntaxElementDim(0, 0);
	DisplayAsText nt = new DisplayAsText(size.width + 10, size.height + 30, g);
	
	nt.drawMetaString("flwrexpr");
	nt.startIndent();
	nt.newLine();
	
 	nt.drawMetaString("::= ");
	nt.xPosAsIndentPos();
	
	// "{ ... }+" marks the one-or-more repeat and "[ ... ]" the optional whereclause. Every
	// startIndent here is paired with an endIndent.
	nt.startIndent();
	nt.xPosToIndent();
	nt.drawMetaString("{ ");
	nt.startIndent();
	nt.xPosToIndent();
	nt.drawMetaString("( ");
	SyntaxElementDim forclause_1 = thisSE.dimOfNTasText(g, "forclause");
	forclause_1.xPos = nt.xPos;
	forclause_1.yPos = nt.yPos - forclause_1.height;
 	nt.drawNTasText("forclause");
	nt.newLine();
	
	nt.drawMetaString("| ");
	SyntaxElementDim letclause_2 = thisSE.dimOfNTasText(g, "letclause");
	letclause_2.xPos = nt.xPos;
	letclause_2.yPos = nt.yPos - letclause_2.height;
 	nt.drawNTasText("letclause");
	nt.endIndent();
	
	nt.drawMetaString(" )");
	nt.newLine();
	
	nt.endIndent();
	nt.drawMetaString(" }+");
	
	nt.drawSeqAsText();
	
	nt.startIndent();
	nt.xPosToIndent();
	nt.drawMetaString("[ ");
	SyntaxElementDim whereclause_4 = thisSE.dimOfNTasText(g, "whereclause");
	whereclause_4.xPos = nt.xPos;
	whereclause_4.yPos = nt.yPos - whereclause_4.height;
 	nt.drawNTasText("whereclause");
	nt.endIndent();
	
	nt.drawMetaString(" ]");
	nt.drawSeqAsText();
	
 	nt.drawTeAsText("return");
	nt.drawSeqAsText();
	
	SyntaxElementDim expr_2 = thisSE.dimOfNTasText(g, "expr");
	expr_2.xPos = nt.xPos;
	expr_2.yPos = nt.yPos - expr_2.height;
 	nt.drawNTasText("expr");
	
	// Same order as in paint_FLWRExpr.
	setLinkTable(new SyntaxElementDim[]{ forclause_1, letclause_2, whereclause_4, expr_2 });
	
	return new SyntaxElementDim(nt.actualWidth, nt.yPos);
    }

    /**
     * ForClause ::== for variable in Expr ( , variable in Expr ) * 
     */		

	public SyntaxElementDim paint_ForClause(Graphics g, Dimension sD)
	{
		int startX=sD.width;
		
		SyntaxElementDim rep0,seq1,seq2,seq3,seq4,seq5,seq6,seq7;
		SyntaxElementDim te1,nt1,te2,nt3,te3,te4,nt2,nt4;
		int z=sD.height,x=0;	
		
		SyntaxElementDim d = new SyntaxElementDim(0,0);
	
		// x sits one defDis to the right of sD.width, so the incoming line drawn below starts
		// exactly at sD.width.
		x = sD.width + SyntaxElementDim.defDis;
		// leave space above the diagram
		z += 50;
		
		// for variable in expr
		te1 = d.dimOfTe(g,"for");
		nt1 = d.dimOfNT(g,"variable");
	
		seq4 = d.dimOfSeq(te1,nt1); 
			
		te2 = d.dimOfTe(g,"in");
	
		seq3=d.dimOfSeq(seq4,te2);
		// dimOfSeq gives seq4 an offset inside seq3, so te1 and nt1 are shifted by it and are now
		// relative to seq3. Each shift must come after the parent's dimOfSeq call that sets the
		// offset.
		te1.xPos+=seq4.xPos;te1.yPos+=seq4.yPos;
		nt1.xPos+=seq4.xPos;nt1.yPos+=seq4.yPos;		
	
		nt3 = d.dimOfNT(g,"expr");

		seq2=d.dimOfSeq(seq3,nt3);
		// Once seq2 places seq3, everything under seq3 moves by seq3's offset. After this block
		// te1, nt1 and te2 are relative to seq2, the same frame as nt3.
		seq4.xPos+=seq3.xPos;    seq4.yPos+=seq3.yPos; 
		te1.xPos+=seq3.xPos;     te1.yPos+=seq3.yPos;
		nt1.xPos+=seq3.xPos;     nt1.yPos+=seq3.yPos;
		te2.xPos+=seq3.xPos;     te2.yPos+=seq3.yPos;    

		// repeated part: , variable in expr
		te4 = d.dimOfTe(g,",");
		nt2 = d.dimOfNT(g,"variable");
		
		seq7 = d.dimOfSeq(te4,nt2);
		
		te3 = d.dimOfTe(g,"in");

		seq6=d.dimOfSeq(seq7,te3);
		te4.xPos+=seq7.xPos;    te4.yPos+=seq7.yPos;
		nt2.xPos+=seq7.xPos;     nt2.yPos+=seq7.yPos;		
		
		nt4 = d.dimOfNT(g,"expr");
		
		seq5=d.dimOfSeq(seq6,nt4);
		seq7.xPos+=seq6.xPos;	  seq7.yPos+=seq6.yPos;
		te4.xPos+=seq6.xPos;	  te4.yPos+=seq6.yPos;
		nt2.xPos+=seq6.xPos;	  nt2.yPos+=seq6.yPos;
		te3.xPos+=seq6.xPos;      te3.yPos+=seq6.yPos;
		
		// The ", variable in expr" group becomes a zero-or-more loop. Its parts are still relative
		// to seq5 until the shifts below.
		rep0 = d.dimOfZeroRep(seq5);
		seq6.xPos+=seq5.xPos;    seq6.yPos+=seq5.yPos;
		seq7.xPos+=seq5.xPos;    seq7.yPos+=seq5.yPos;
		te4.xPos+=seq5.xPos;     te4.yPos+=seq5.yPos;
		nt2.xPos+=seq5.xPos;     nt2.yPos+=seq5.yPos;
		te3.xPos+=seq5.xPos;     te3.yPos+=seq5.yPos;
		nt4.xPos+=seq5.xPos;     nt4.yPos+=seq5.yPos;
		
		// seq1 is the whole clause. The shifts below make every element relative to seq1, so each
		// draw call only needs to add x and z.
		seq1=d.dimOfSeq(seq2,rep0);
		seq3.xPos+=seq2.xPos;    seq3.yPos+=seq2.yPos;
		seq4.xPos+=seq2.xPos;    seq4.yPos+=seq2.yPos;
		te1.xPos+=seq2.xPos;     te1.yPos+=seq2.yPos;
		nt1.xPos+=seq2.xPos;     nt1.yPos+=seq2.yPos;
		te2.xPos+=seq2.xPos;     te2.yPos+=seq2.yPos;
		nt3.xPos+=seq2.xPos;     nt3.yPos+=seq2.yPos;
		// The loop body hangs off rep0, so its whole subtree moves by rep0's offset, not seq2's.
		seq5.xPos+=rep0.xPos;    seq5.yPos+=rep0.yPos;
		seq6.xPos+=rep0.xPos;    seq6.yPos+=rep0.yPos;
		seq7.xPos+=rep0.xPos;    seq7.yPos+=rep0.yPos;
		te4.xPos+=rep0.xPos;     te4.yPos+=rep0.yPos;
		nt2.xPos+=rep0.xPos;     nt2.yPos+=rep0.yPos;
		te3.xPos+=rep0.xPos;     te3.yPos+=rep0.yPos;
		nt4.xPos+=rep0.xPos;     nt4.yPos+=rep0.yPos;
		
		// Draw the syntax diagram
		displaySE.drawSeq(g,  x+seq1.xPos, z+seq1.yPos, seq2, rep0);
		displaySE.drawSeq(g,  x+seq2.xPos, z+seq2.yPos, seq3, nt3);
		displaySE.drawSeq(g,  x+seq3.xPos, z+seq3.yPos, seq4, te2);
		displaySE.drawSeq(g, x+seq4.xPos, z+seq4.yPos, te1, nt1);
		displaySE.drawTe(g,"for",x+te1.xPos,z+te1.yPos);
		displaySE.drawNT(g,"variable",x+nt1.xPos,z+nt1.yPos);
		
		displaySE.drawTe(g,"in",x+te2.xPos,z+te2.yPos);
		displaySE.drawNT(g,"expr",x+nt3.xPos,z+nt3.yPos);
		
		displaySE.drawZeroRep(g, x+rep0.xPos, z+rep0.yPos,seq5);
		displaySE.drawSeq(g,  x+seq5.xPos, z+seq5.yPos, seq6, nt4);
		displaySE.drawSeq(g,  x+seq6.xPos, z+seq6.yPos, seq7, te3);
		displaySE.drawSeq(g, x+seq7.xPos, z+seq7.yPos, te4, nt2);
		displaySE.drawTe(g,",",x+te4.xPos,z+te4.yPos);
		displaySE.drawNT(g,"variable",x+nt2.xPos,z+nt2.yPos);
		
		displaySE.drawTe(g,"in",x+te3.xPos,z+te3.yPos);
		displaySE.drawNT(g,"expr",x+nt4.xPos,z+nt4.yPos);
	
		// Draw lines coming in to and out of the FORCLAUSE
		g.drawLine(x-SyntaxElementDim.defDis,z+seq1.startHandle.height,x,z+seq1.startHandle.height);
		g.drawLine(x+seq1.endHandle.width,z+seq1.endHandle.height,x+seq1.endHandle.width+SyntaxElementDim.defDis,z+seq1.endHandle.height);
	    // need to add two circles at start and end
		g.setColor(SyntaxColors.startBullet);
		// circle sitting on the line
		g.fillArc(x-SyntaxElementDim.defDis,z+seq1.startHandle.height-SyntaxElementDim.defDis/4, SyntaxElementDim.defDis/2, SyntaxElementDim.defDis/2,360,360);
		// Both bullets are defDis/2 wide and raised by defDis/4, so they are centred on the line.
		// The start angle of 360 and arc angle of 360 fill a full circle. With defDis at 20, the
		// start bullet spans x-20 to x-10, and the end bullet spans width+15 to width+25, centred
		// on the line's end at width+20.
		g.fillArc(x+seq1.endHandle.width+3*SyntaxElementDim.defDis/4, z+seq1.endHandle.height-SyntaxElementDim.defDis/4, SyntaxElementDim.defDis/2, SyntaxElementDim.defDis/2,360,360);
		g.setColor(Color.black);
		
		// Only the nonterminals are moved to absolute coordinates, because they are the only
		// entries in the link table. The terminals stay relative to seq1.
		nt1.xPos+=x;     nt1.yPos+=z;
		nt3.xPos+=x;     nt3.yPos+=z;
		nt2.xPos+=x;     nt2.yPos+=z;
		nt4.xPos+=x;     nt4.yPos+=z;

		seq1.xPos+=x;    
		seq1.yPos+=z;

		
		// The order is first variable, first expr, repeated variable, repeated expr. The text view
		// registers the same order.
		SyntaxElementDim linkTable[]={
			nt1,nt3,nt2,nt4};
		setLinkTable(linkTable);
	
		return seq1;
		
	}		
			
	
	/**
	 * This builds the same ForClause as indented text and registers the same four nonterminal
	 * boxes as its link table.
	 */
	public SyntaxElementDim textdisplay_ForClause(Graphics g, Dimension syOrig)
	{
		SyntaxElementDim syE = new SyntaxElementDim(0,0);
		// Text starts 10 right of and 30 below the given origin.
		DisplayAsText disp = new DisplayAsText(syOrig.width+10,syOrig.height+30,g);

		disp.drawMetaString("forclause");
		disp.startIndent();
		disp.newLine();
		disp.drawMetaString("::= "); 
		disp.xPosAsIndentPos();
		disp.drawTeAsText("for");
		disp.drawSeqAsText();
		SyntaxElementDim varSP = syE.dimOfNTasText(g,"variable");
		// The position is read before drawNTasText, so the box marks where the word is about to be
		// written. Its top is one box height above the current yPos.
		varSP.xPos = disp.xPos;
		varSP.yPos = disp.yPos - varSP.height;
		disp.drawNTasText("variable");
		disp.drawSeqAsText();
		disp.drawTeAsText("in");
		disp.drawSeqAsText();
		SyntaxElementDim ex1SP = syE.dimOfNTasText(g,"expr");
		ex1SP.xPos = disp.xPos;
		ex1SP.yPos = disp.yPos - ex1SP.height;
		disp.drawNTasText("expr");

		disp.drawSeqAsText();
		// The repeated group gets its own indent level, which is closed before " }*" is written.
		disp.startIndent();
		disp.xPosToIndent();

		disp.drawMetaString("{ ");
		disp.drawTeAsText(",");
		disp.drawSeqAsText();
		SyntaxElementDim varSP2 = syE.dimOfNTasText(g,"variable");
		varSP2.xPos = disp.xPos;
		varSP2.yPos = disp.yPos - varSP2.height;
		disp.drawNTasText("variable");
		disp.drawSeqAsText();
		disp.drawTeAsText("in");
		disp.drawSeqAsText();
		SyntaxElementDim ex2SP = syE.dimOfNTasText(g,"expr");
		ex2SP.xPos = disp.xPos;
		ex2SP.yPos = disp.yPos - ex2SP.height;
		disp.drawNTasText("expr");
		disp.endIndent();
		disp.drawMetaString(" }*");
		SyntaxElementDim sXL[]={
			varSP,ex1SP,varSP2,ex2SP,};
		setLinkTable(sXL);
		// The width is the widest line written, and the height is the final yPos.
		return new SyntaxElementDim(disp.actualWidth,disp.yPos);
	}
	
	// LetClause ::== let variable := Expr ( , variable := Expr ) * 
	
		
	public SyntaxElementDim paint_LetClause(Graphics g, Dimension sD)
	{
		int startX=sD.width;
		
		SyntaxElementDim rep0,seq1,seq2,seq3,seq4,seq5,seq6,seq7;
		SyntaxElementDim te1,nt1,te2,nt3,te3,te4,nt2,nt4;
		int z=sD.height,x=0;	
		
		SyntaxElementDim d = new SyntaxElementDim(0,0);
	
		x = sD.width + SyntaxElementDim.defDis;
		// leave space above the diagram
		z += 50;
		
		// let variable := expr
		te1 = d.dimOfTe(g,"let");
		nt1 = d.dimOfNT(g,"variable");
	
		seq4 = d.dimOfSeq(te1,nt1); 
			
		te2 = d.dimOfTe(g,":=");
		
		seq3=d.dimOfSeq(seq4,te2);
		// te1 and nt1 become relative to seq3, using seq4's offset set by the dimOfSeq call just
		// above.
		te1.xPos+=seq4.xPos;te1.yPos+=seq4.yPos;
		nt1.xPos+=seq4.xPos;nt1.yPos+=seq4.yPos;		
		
		nt3 = d.dimOfNT(g,"expr");

		seq2=d.dimOfSeq(seq3,nt3);
		seq4.xPos+=seq3.xPos;    seq4.yPos+=seq3.yPos; 
		te1.xPos+=seq3.xPos;     te1.yPos+=seq3.yPos;
		nt1.xPos+=seq3.xPos;     nt1.yPos+=seq3.yPos;
		te2.xPos+=seq3.xPos;     te2.yPos+=seq3.yPos;    

		// repeated part: , variable := expr
		te4 = d.dimOfTe(g,",");
		nt2 = d.dimOfNT(g,"variable");
		
		seq7 = d.dimOfSeq(te4,nt2);
		
		te3 = d.dimOfTe(g,":=");

		seq6=d.dimOfSeq(seq7,te3);
		te4.xPos+=seq7.xPos;    te4.yPos+=seq7.yPos;
		nt2.xPos+=seq7.xPos;     nt2.yPos+=seq7.yPos;		
		
		nt4 = d.dimOfNT(g,"expr");
		
		seq5=d.dimOfSeq(seq6,nt4);
		seq7.xPos+=seq6.xPos;	  seq7.yPos+=seq6.yPos;
		te4.xPos+=seq6.xPos;	  te4.yPos+=seq6.yPos;
		nt2.xPos+=seq6.xPos;	  nt2.yPos+=seq6.yPos;
		te3.xPos+=seq6.xPos;      te3.yPos+=seq6.yPos;
		
		// This wraps the ", variable := expr" group as a zero-or-more loop.
		rep0 = d.dimOfZeroRep(seq5);
		seq6.xPos+=seq5.xPos;    seq6.yPos+=seq5.yPos;
		seq7.xPos+=seq5.xPos;    seq7.yPos+=seq5.yPos;
		te4.xPos+=seq5.xPos;     te4.yPos+=seq5.yPos;
		nt2.xPos+=seq5.xPos;     nt2.yPos+=seq5.yPos;
		te3.xPos+=seq5.xPos;     te3.yPos+=seq5.yPos;
		nt4.xPos+=seq5.xPos;     nt4.yPos+=seq5.yPos;
		
		// After these shifts every element is relative to seq1.
		seq1=d.dimOfSeq(seq2,rep0);
		seq3.xPos+=seq2.xPos;    seq3.yPos+=seq2.yPos;
		seq4.xPos+=seq2.xPos;    seq4.yPos+=seq2.yPos;
		te1.xPos+=seq2.xPos;     te1.yPos+=seq2.yPos;
		nt1.xPos+=seq2.xPos;     nt1.yPos+=seq2.yPos;
		te2.xPos+=seq2.xPos;     te2.yPos+=seq2.yPos;
		nt3.xPos+=seq2.xPos;     nt3.yPos+=seq2.yPos;
		seq5.xPos+=rep0.xPos;    seq5.yPos+=rep0.yPos;
		seq6.xPos+=rep0.xPos;    seq6.yPos+=rep0.yPos;
		seq7.xPos+=rep0.xPos;    seq7.yPos+=rep0.yPos;
		te4.xPos+=rep0.xPos;     te4.yPos+=rep0.yPos;
		nt2.xPos+=rep0.xPos;     nt2.yPos+=rep0.yPos;
		te3.xPos+=rep0.xPos;     te3.yPos+=rep0.yPos;
		nt4.xPos+=rep0.xPos;     nt4.yPos+=rep0.yPos;
		
		// Draw the syntax diagram
		displaySE.drawSeq(g,   x+seq1.xPos, z+seq1.yPos, seq2, rep0);
		displaySE.drawSeq(g,  x+seq2.xPos, z+seq2.yPos, seq3, nt3);
		displaySE.drawSeq(g,  x+seq3.xPos, z+seq3.yPos, seq4, te2);
		displaySE.drawSeq(g, x+seq4.xPos, z+seq4.yPos, te1, nt1);
		displaySE.drawTe(g,"let",x+te1.xPos,z+te1.yPos);
		displaySE.drawNT(g,"variable",x+nt1.xPos,z+nt1.yPos);
		
		displaySE.drawTe(g,":=",x+te2.xPos,z+te2.yPos);
		displaySE.drawNT(g,"expr",x+nt3.xPos,z+nt3.yPos);
		
		displaySE.drawZeroRep(g, x+rep0.xPos, z+rep0.yPos,seq5);
		displaySE.drawSeq(g,  x+seq5.xPos, z+seq5.yPos, seq6, nt4);
		displaySE.drawSeq(g,  x+seq6.xPos, z+seq6.yPos, seq7,te3);
		displaySE.drawSeq(g, x+seq7.xPos, z+seq7.yPos, te4, nt2);
		displaySE.drawTe(g,",",x+te4.xPos,z+te4.yPos);
		displaySE.drawNT(g,"variable",x+nt2.xPos,z+nt2.yPos);
		
		displaySE.drawTe(g,":=",x+te3.xPos,z+te3.yPos);
		displaySE.drawNT(g,"expr",x+nt4.xPos,z+nt4.yPos);
	
		// Draw lines coming in to and out of the LETCLAUSE
		g.drawLine(x-SyntaxElementDim.defDis,z+seq1.startHandle.height,x,z+seq1.startHandle.height);
		g.drawLine(x+seq1.endHandle.width,z+seq1.endHandle.height,x+seq1.endHandle.width+SyntaxElementDim.defDis,z+seq1.endHandle.height);
	    // need to add two circles at start and end
		g.setColor(SyntaxColors.startBullet);
		// circle sitting on the line
		g.fillArc(x-SyntaxElementDim.defDis,z+seq1.startHandle.height-SyntaxElementDim.defDis/4, SyntaxElementDim.defDis/2, SyntaxElementDim.defDis/2,360,360);
		g.fillArc(x+seq1.endHandle.width+3*SyntaxElementDim.defDis/4, z+seq1.endHandle.height-SyntaxElementDim.defDis/4, SyntaxElementDim.defDis/2, SyntaxElementDim.defDis/2,360,360);
		g.setColor(Color.black);
		
		// Only the nonterminals in the link table are made absolute.
		nt1.xPos+=x;     nt1.yPos+=z;
		nt3.xPos+=x;     nt3.yPos+=z;
		nt2.xPos+=x;     nt2.yPos+=z;
		nt4.xPos+=x;     nt4.yPos+=z;

		seq1.xPos+=x;    
		seq1.yPos+=z;

		
		SyntaxElementDim linkTable[]={
			nt1,nt3,nt2,nt4};
		setLinkTable(linkTable);
	
		return seq1;
		
	}		

	/**
	 * This is the text form of LetClause, laid out exactly like textdisplay_ForClause.
	 */
	public SyntaxElementDim textdisplay_LetClause(Graphics g, Dimension syOrig)
	{
		SyntaxElementDim syE = new SyntaxElementDim(0,0);
		DisplayAsText disp = new DisplayAsText(syOrig.width+10,syOrig.height+30,g);

		disp.drawMetaString("letclause");
		disp.startIndent();
		disp.newLine();
		disp.drawMetaString("::= "); 
		disp.xPosAsIndentPos();
		disp.drawTeAsText("let");
		disp.drawSeqAsText();
		SyntaxElementDim varSP = syE.dimOfNTasText(g,"variable");
		varSP.xPos = disp.xPos;
		varSP.yPos = disp.yPos - varSP.height;
		disp.drawNTasText("variable");
		disp.drawSeqAsText();
		disp.drawTeAsText(":=");
		disp.drawSeqAsText();
		SyntaxElementDim ex1SP = syE.dimOfNTasText(g,"expr");
		ex1SP.xPos = disp.xPos;
		ex1SP.yPos = disp.yPos - ex1SP.height;
		disp.drawNTasText("expr");
		
	
		disp.drawSeqAsText();
		disp.startIndent();
		disp.xPosToIndent();
	
		disp.drawMetaString("{ ");
		disp.drawTeAsText(",");
		disp.drawSeqAsText();
		SyntaxElementDim varSP2 = syE.dimOfNTasText(g,"variable");
		varSP2.xPos = disp.xPos;
		varSP2.yPos = disp.yPos - varSP2.height;
		disp.drawNTasText("variable");
		disp.drawSeqAsText();
		disp.drawTeAsText(":=");
		disp.drawSeqAsText();
		SyntaxElementDim ex2SP = syE.dimOfNTasText(g,"expr");
		ex2SP.xPos = disp.xPos;
		ex2SP.yPos = disp.yPos - ex2SP.height;
		disp.drawNTasText("expr");
		disp.endIndent();
		disp.drawMetaString(" }*");
		SyntaxElementDim sXL[]={
			varSP,ex1SP,varSP2,ex2SP,};
		setLinkTable(sXL);
		return new SyntaxElementDim(disp.actualWidth,disp.yPos);
	}


	// WhereClause ::== where expr 
	
		
	public SyntaxElementDim paint_WhereClause(Graphics g, Dimension sD)
	{
		int startX=sD.width;
		
		SyntaxElementDim seq3;
		SyntaxElementDim te1,nt1;
		int z=sD.height,x=0;	
		
		SyntaxElementDim d = new SyntaxElementDim(0,0);
	
		x = sD.width + SyntaxElementDim.defDis;
		// leave space above the diagram
		z += 50;
		
		te1 = d.dimOfTe(g,"where");
		nt1 = d.dimOfNT(g,"expr");
	
		seq3 = d.dimOfSeq(te1,nt1); 
		
		// Draw the syntax diagram
		displaySE.drawSeq(g,   x+seq3.xPos, z+seq3.yPos, te1, nt1);
				
		displaySE.drawTe(g,"where",x+te1.xPos,z+te1.yPos);
		displaySE.drawNT(g,"expr",x+nt1.xPos,z+nt1.yPos);
	
		// Draw lines coming in to and out of the WHERECLAUSE
		g.drawLine(x-SyntaxElementDim.defDis,z+seq3.startHandle.height,x,z+seq3.startHandle.height);
		g.drawLine(x+seq3.endHandle.width,z+seq3.endHandle.height,x+seq3.endHandle.width+SyntaxElementDim.defDis,z+seq3.endHandle.height);
	    // need to add two circles at start and end
		g.setColor(SyntaxColors.startBullet);
		// circle sitting on the line
		g.fillArc(x-SyntaxElementDim.defDis,z+seq3.startHandle.height-SyntaxElementDim.defDis/4, SyntaxElementDim.defDis/2, SyntaxElementDim.defDis/2,360,360);
		g.fillArc(x+seq3.endHandle.width+3*SyntaxElementDim.defDis/4, z+seq3.endHandle.height-SyntaxElementDim.defDis/4, SyntaxElementDim.defDis/2, SyntaxElementDim.defDis/2,360,360);
		g.setColor(Color.black);
		
		// nt1 is the only link target, so only it and seq3 are moved to absolute coordinates.
		nt1.xPos+=x;     nt1.yPos+=z;

		seq3.xPos+=x;    
		seq3.yPos+=z;

		
		SyntaxElementDim linkTable[]={
			nt1};
		setLinkTable(linkTable);
	
		return seq3;
		
	}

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
               dimFrame.startHandle.height, CurrentX,
               CurrentY + dimFrame.startHandle.height);

    // The exit line runs defDis to the right of the frame's end handle. The handles are cast to
    // Dimension, so a handle of any other type throws ClassCastException here.
    g.drawLine(CurrentX + dimFrame.endHandle.width,
               CurrentY + dimFrame.endHandle.height,
               CurrentX + dimFrame.endHandle.width +
               SyntaxElementDim.defDis,
               CurrentY + dimFrame.endHandle.height);

    // bullet
    g.setColor(SyntaxColors.startBullet);
    // A start angle of 360 with an arc of 360 fills a full circle of diameter defDis/2.
    // Subtracting defDis/4 centres it vertically on the handle line. With defDis 20 the circle is
    // 10 wide and sits at CurrentX-20, the left end of the entry line.
    g.fillArc(CurrentX - SyntaxElementDim.defDis,
              CurrentY + dimFrame.startHandle.height -
              SyntaxElementDim.defDis / 4,
              SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360,
              360);

    // The circle starts 3*defDis/4 past the end handle. With defDis 20 it spans +15 to +25, which
    // centres it on the end of the exit line at +20.
    g.fillArc(CurrentX + dimFrame.endHandle.width +
              3 * SyntaxElementDim.defDis / 4,
              CurrentY + dimFrame.endHandle.height -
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
               dimFrame.startHandle.height, CurrentX,
               CurrentY + dimFrame.startHandle.height);

    g.drawLine(CurrentX + dimFrame.endHandle.width,
               CurrentY + dimFrame.endHandle.height,
               CurrentX + dimFrame.endHandle.width +
               SyntaxElementDim.defDis,
               CurrentY + dimFrame.endHandle.height);

    // bullet
    g.setColor(SyntaxColors.startBullet);
    // This is the start bullet, a full circle of diameter defDis/2 centred on the entry line's
    // left end height.
    g.fillArc(CurrentX - SyntaxElementDim.defDis,
              CurrentY + dimFrame.startHandle.height -
              SyntaxElementDim.defDis / 4,
              SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360,
              360);

    // The end bullet is offset 3*defDis/4 so it is centred on the tip of the defDis-long exit
    // line.
    g.fillArc(CurrentX + dimFrame.endHandle.width +
              3 * SyntaxElementDim.defDis / 4,
              CurrentY + dimFrame.endHandle.height -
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

	// EveryExpr
	public SyntaxElementDim paint_EveryExpr(Graphics g, Dimension contentSize) {
		int x0 = contentSize.width, y0 = contentSize.height;
		SyntaxElementDim tmpSE = new SyntaxElementDim(0, 0);

		// The extra defDis leaves room for the entry line and start bullet, which are drawn from
		// xPos - defDis.
		int xPos = contentSize.width + SyntaxElementDim.defDis;
		int yPos = contentSize.height + 50;

		// compute the element sizes and their relative positions
		SyntaxElementDim teEvery = tmpSE.dimOfTe(g, "every");
		SyntaxElementDim ntVarName = tmpSE.dimOfNT(g, "variable");
		SyntaxElementDim se2 = tmpSE.dimOfSeq(teEvery, ntVarName);
		SyntaxElementDim teIn = tmpSE.dimOfTe(g, "in");
		SyntaxElementDim se3 = tmpSE.dimOfSeq(se2, teIn);
		// dimOfSeq positions its two operands relative to the new sequence, so anything nested in
		// se2 is shifted by se2's offset. After each new outer sequence, every element built so
		// far gets that operand's offset added once, leaving all positions relative to the
		// outermost sequence. Missing or repeating a shift misplaces that element only.
		teEvery.xPos += se2.xPos;
		teEvery.yPos += se2.yPos;
		ntVarName.xPos += se2.xPos;
		ntVarName.yPos += se2.yPos;
		SyntaxElementDim ntSatisfyExpr = tmpSE.dimOfNT(g, "expr");
		SyntaxElementDim se4 = tmpSE.dimOfSeq(se3, ntSatisfyExpr);
		se2.xPos += se3.xPos;
		se2.yPos += se3.yPos;
		teEvery.xPos += se3.xPos;
		teEvery.yPos += se3.yPos;
		ntVarName.xPos += se3.xPos;
		ntVarName.yPos += se3.yPos;
		teIn.xPos += se3.xPos;
		teIn.yPos += se3.yPos;
		SyntaxElementDim teSatisfies = tmpSE.dimOfTe(g, "satisfies");
		SyntaxElementDim se5 = tmpSE.dimOfSeq(se4, teSatisfies);
		se3.xPos += se4.xPos;
		se3.yPos += se4.yPos;
		se2.xPos += se4.xPos;
		se2.yPos += se4.yPos;
		teEvery.xPos += se4.xPos;
		teEvery.yPos += se4.yPos;
		ntVarName.xPos += se4.xPos;
		ntVarName.yPos += se4.yPos;
		teIn.xPos += se4.xPos;
		teIn.yPos += se4.yPos;
		ntSatisfyExpr.xPos += se4.xPos;
		ntSatisfyExpr.yPos += se4.yPos;
		SyntaxElementDim ntReturnExpr = tmpSE.dimOfNT(g, "expr");
		SyntaxElementDim se6 = tmpSE.dimOfSeq(se5, ntReturnExpr);
		se4.xPos += se5.xPos;
		se4.yPos += se5.yPos;
		se3.xPos += se5.xPos;
		se3.yPos += se5.yPos;
		se2.xPos += se5.xPos;
		se2.yPos += se5.yPos;
		teEvery.xPos += se5.xPos;
		teEvery.yPos += se5.yPos;
		ntVarName.xPos += se5.xPos;
		ntVarName.yPos += se5.yPos;
		teIn.xPos += se5.xPos;
		teIn.yPos += se5.yPos;
		ntSatisfyExpr.xPos += se5.xPos;
		ntSatisfyExpr.yPos += se5.yPos;
		teSatisfies.xPos += se5.xPos;
		teSatisfies.yPos += se5.yPos;

		// draw the sequences, then the elements
		displaySE.drawSeq(g, xPos + se6.xPos, yPos + se6.yPos, se5, ntReturnExpr);
		displaySE.drawSeq(g, xPos + se5.xPos, yPos + se5.yPos, se4, teSatisfies);
		displaySE.drawSeq(g, xPos + se4.xPos, yPos + se4.yPos, se3, ntSatisfyExpr);
		displaySE.drawSeq(g, xPos + se3.xPos, yPos + se3.yPos, se2, teIn);
		displaySE.drawSeq(g, xPos + se2.xPos, yPos + se2.yPos, teEvery, ntVarName);
		displaySE.drawTe(g, "every", xPos + teEvery.xPos, yPos + teEvery.yPos);
		displaySE.drawNT(g, "variable", xPos + ntVarName.xPos, yPos + ntVarName.yPos);
		displaySE.drawTe(g, "in", xPos + teIn.xPos, yPos + teIn.yPos);
		displaySE.drawNT(g, "expr", xPos + ntSatisfyExpr.xPos,
				yPos + ntSatisfyExpr.yPos);
		displaySE.drawTe(g, "satisfies", xPos + teSatisfies.xPos, yPos + teSatisfies.yPos);
		displaySE.drawNT(g, "expr", xPos + ntReturnExpr.xPos, yPos + ntReturnExpr.yPos);
		// draw the sequence line and the handles
		g.drawLine(xPos - SyntaxElementDim.defDis,
				yPos + se6.startHandle.height,
				xPos, yPos + se6.startHandle.height);

		g.drawLine(xPos + se6.endHandle.width,
				yPos + se6.endHandle.height,
				xPos + se6.endHandle.width + SyntaxElementDim.defDis,
				yPos + se6.endHandle.height);
		g.setColor(SyntaxColors.startBullet);
		// Start and end angles of 360 fill a full circle of diameter defDis/2. Subtracting
		// defDis/4 centres it on the handle line. If defDis were 20, the start bullet spans
		// x-20..x-10 and the end bullet spans w+15..w+25, so it is centred on the line end at
		// w+20.
		g.fillArc(xPos - SyntaxElementDim.defDis,
				yPos + se6.startHandle.height - SyntaxElementDim.defDis / 4,
				SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
		g.fillArc(xPos + se6.endHandle.width + 3 * SyntaxElementDim.defDis / 4,
				yPos + se6.endHandle.height - SyntaxElementDim.defDis / 4,
				SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);

		// Graphics keeps its colour between calls, so this resets it after the bullets. Without
		// it, later drawing on g would use the bullet colour.
		g.setColor(Color.black);

		// set up the link table
		ntVarName.xPos += xPos;
		ntVarName.yPos += yPos;
		ntSatisfyExpr.xPos += xPos;
		ntSatisfyExpr.yPos += yPos;
		ntReturnExpr.xPos += xPos;
		ntReturnExpr.yPos += yPos;
		// se6 is made absolute before it is returned, so the caller gets the diagram's absolute
		// position along with its size.
		se6.xPos += xPos;
		se6.yPos += yPos;
		// Each call replaces the link table. The entry order matches textdisplay_EveryExpr, so
		// both views list the same links in the same order.
		setLinkTable(new SyntaxElementDim[]{
			ntVarName, ntSatisfyExpr, ntReturnExpr
		});

		return se6;
	}

	/**
	 * Writes the EveryExpr production as text below and right of contentSize, recording each
	 * nonterminal's box for the link table.
	 */
	public SyntaxElementDim textdisplay_EveryExpr(Graphics g, Dimension contentSize) {
		SyntaxElementDim tmpSE = new SyntaxElementDim(0, 0);

		DisplayAsText tdispObj = new DisplayAsText(contentSize.width + 10,
				contentSize.height + 30, g);

		tdispObj.drawMetaString("everyexpr");
		tdispObj.startIndent();
		tdispObj.newLine();
		tdispObj.drawMetaString("::= ");
		tdispObj.xPosAsIndentPos();

		tdispObj.drawTeAsText("every");
		tdispObj.drawSeqAsText();

		SyntaxElementDim ntVarname = tmpSE.dimOfNTasText(g, "variable");
		// The box is taken from the cursor before drawNTasText, so the link matches where the name
		// starts. The cursor y is the text baseline, so the height is subtracted to get the top.
		ntVarname.xPos = tdispObj.xPos;
		ntVarname.yPos = tdispObj.yPos - ntVarname.height;
		tdispObj.drawNTasText("variable");

		tdispObj.drawSeqAsText();
		tdispObj.drawTeAsText("in");
		tdispObj.drawSeqAsText();

		SyntaxElementDim ntExpr1 = tmpSE.dimOfNTasText(g, "expr");
		ntExpr1.xPos = tdispObj.xPos;
		ntExpr1.yPos = tdispObj.yPos - ntExpr1.height;
		tdispObj.drawNTasText("expr");

		tdispObj.drawSeqAsText();
		tdispObj.drawTeAsText("satisfies");
		tdispObj.drawSeqAsText();

		SyntaxElementDim ntExpr2 = tmpSE.dimOfNTasText(g, "expr");
		ntExpr2.xPos = tdispObj.xPos;
		ntExpr2.yPos = tdispObj.yPos - ntExpr2.height;
		tdispObj.drawNTasText("expr");

		setLinkTable(new SyntaxElementDim[]{
			ntVarname, ntExpr1, ntExpr2
		});

		// Width is the widest line written and height is the final cursor y. The caller uses these
		// to size the view.
		SyntaxElementDim windowSize = new SyntaxElementDim(tdispObj.actualWidth,
				tdispObj.yPos);
		return windowSize;
	}

	// TypeSwitchExpr
	public SyntaxElementDim paint_TypeSwitchExpr(Graphics g, Dimension contentSize) {
		int x0 = contentSize.width, y0 = contentSize.height;
		SyntaxElementDim tmpSE = new SyntaxElementDim(0, 0);

		int xPos = contentSize.width + SyntaxElementDim.defDis;
		int yPos = contentSize.height + 50;

		// compute the element sizes and their relative positions
		SyntaxElementDim teTypeweitch = tmpSE.dimOfTe(g, "typeswitch");
		SyntaxElementDim teLPar = tmpSE.dimOfTe(g, "(");
		SyntaxElementDim se2 = tmpSE.dimOfSeq(teTypeweitch, teLPar);
		SyntaxElementDim ntExpr = tmpSE.dimOfNT(g, "expr");
		SyntaxElementDim se3 = tmpSE.dimOfSeq(se2, ntExpr);
		teTypeweitch.xPos += se2.xPos;
		teTypeweitch.yPos += se2.yPos;
		teLPar.xPos += se2.xPos;
		teLPar.yPos += se2.yPos;
		SyntaxElementDim teRPar = tmpSE.dimOfTe(g, ")");
		SyntaxElementDim se4 = tmpSE.dimOfSeq(se3, teRPar);
		se2.xPos += se3.xPos;
		se2.yPos += se3.yPos;
		teTypeweitch.xPos += se3.xPos;
		teTypeweitch.yPos += se3.yPos;
		teLPar.xPos += se3.xPos;
		teLPar.yPos += se3.yPos;
		ntExpr.xPos += se3.xPos;
		ntExpr.yPos += se3.yPos;
		SyntaxElementDim teAs = tmpSE.dimOfTe(g, "as");
		SyntaxElementDim ntVariable = tmpSE.dimOfNT(g, "variable");
		SyntaxElementDim se5 = tmpSE.dimOfSeq(teAs, ntVariable);
		// opt wraps se5, so se5 is drawn both as the optional branch and as a sequence of its own.
		SyntaxElementDim opt = tmpSE.dimOfOpt(se5);
		// teAs and ntVariable are shifted three times: by se5 inside opt, by opt inside se6, then
		// by each enclosing sequence. A skipped level draws them off the optional branch.
		teAs.xPos += se5.xPos;
		teAs.yPos += se5.yPos;
		ntVariable.xPos += se5.xPos;
		ntVariable.yPos += se5.yPos;
		SyntaxElementDim se6 = tmpSE.dimOfSeq(se4, opt);
		se3.xPos += se4.xPos;
		se3.yPos += se4.yPos;
		se2.xPos += se4.xPos;
		se2.yPos += se4.yPos;
		teTypeweitch.xPos += se4.xPos;
		teTypeweitch.yPos += se4.yPos;
		teLPar.xPos += se4.xPos;
		teLPar.yPos += se4.yPos;
		ntExpr.xPos += se4.xPos;
		ntExpr.yPos += se4.yPos;
		teRPar.xPos += se4.xPos;
		teRPar.yPos += se4.yPos;
		se5.xPos += opt.xPos;
		se5.yPos += opt.yPos;
		teAs.xPos += opt.xPos;
		teAs.yPos += opt.yPos;
		ntVariable.xPos += opt.xPos;
		ntVariable.yPos += opt.yPos;
		SyntaxElementDim ntCaseClause = tmpSE.dimOfNT(g, "caseclause");
		SyntaxElementDim onerep = tmpSE.dimOfOneRep(ntCaseClause);
		SyntaxElementDim se7 = tmpSE.dimOfSeq(se6, onerep);
		se4.xPos += se6.xPos;
		se4.yPos += se6.yPos;
		se3.xPos += se6.xPos;
		se3.yPos += se6.yPos;
		se2.xPos += se6.xPos;
		se2.yPos += se6.yPos;
		teTypeweitch.xPos += se6.xPos;
		teTypeweitch.yPos += se6.yPos;
		teLPar.xPos += se6.xPos;
		teLPar.yPos += se6.yPos;
		ntExpr.xPos += se6.xPos;
		ntExpr.yPos += se6.yPos;
		teRPar.xPos += se6.xPos;
		teRPar.yPos += se6.yPos;
		opt.xPos += se6.xPos;
		opt.yPos += se6.yPos;
		se5.xPos += se6.xPos;
		se5.yPos += se6.yPos;
		teAs.xPos += se6.xPos;
		teAs.yPos += se6.yPos;
		ntVariable.xPos += se6.xPos;
		ntVariable.yPos += se6.yPos;
		// ntCaseClause is first made relative to the repetition box; onerep itself only gets its
		// offset from se7 onward.
		ntCaseClause.xPos += onerep.xPos;
		ntCaseClause.yPos += onerep.yPos;
		SyntaxElementDim teDefault = tmpSE.dimOfTe(g, "default");
		SyntaxElementDim se8 = tmpSE.dimOfSeq(se7, teDefault);
		se6.xPos += se7.xPos;
		se6.yPos += se7.yPos;
		se4.xPos += se7.xPos;
		se4.yPos += se7.yPos;
		se3.xPos += se7.xPos;
		se3.yPos += se7.yPos;
		se2.xPos += se7.xPos;
		se2.yPos += se7.yPos;
		teTypeweitch.xPos += se7.xPos;
		teTypeweitch.yPos += se7.yPos;
		teLPar.xPos += se7.xPos;
		teLPar.yPos += se7.yPos;
		ntExpr.xPos += se7.xPos;
		ntExpr.yPos += se7.yPos;
		teRPar.xPos += se7.xPos;
		teRPar.yPos += se7.yPos;
		opt.xPos += se7.xPos;
		opt.yPos += se7.yPos;
		se5.xPos += se7.xPos;
		se5.yPos += se7.yPos;
		teAs.xPos += se7.xPos;
		teAs.yPos += se7.yPos;
		ntVariable.xPos += se7.xPos;
		ntVariable.yPos += se7.yPos;
		onerep.xPos += se7.xPos;
		onerep.yPos += se7.yPos;
		ntCaseClause.xPos += se7.xPos;
		ntCaseClause.yPos += se7.yPos;
		SyntaxElementDim teReturn = tmpSE.dimOfTe(g, "return");
		SyntaxElementDim se9 = tmpSE.dimOfSeq(se8, teReturn);
		se7.xPos += se8.xPos;
		se7.yPos += se8.yPos;
		se6.xPos += se8.xPos;
		se6.yPos += se8.yPos;
		se4.xPos += se8.xPos;
		se4.yPos += se8.yPos;
		se3.xPos += se8.xPos;
		se3.yPos += se8.yPos;
		se2.xPos += se8.xPos;
		se2.yPos += se8.yPos;
		teTypeweitch.xPos += se8.xPos;
		teTypeweitch.yPos += se8.yPos;
		teLPar.xPos += se8.xPos;
		teLPar.yPos += se8.yPos;
		ntExpr.xPos += se8.xPos;
		ntExpr.yPos += se8.yPos;
		teRPar.xPos += se8.xPos;
		teRPar.yPos += se8.yPos;
		opt.xPos += se8.xPos;
		opt.yPos += se8.yPos;
		se5.xPos += se8.xPos;
		se5.yPos += se8.yPos;
		teAs.xPos += se8.xPos;
		teAs.yPos += se8.yPos;
		ntVariable.xPos += se8.xPos;
		ntVariable.yPos += se8.yPos;
		onerep.xPos += se8.xPos;
		onerep.yPos += se8.yPos;
		ntCaseClause.xPos += se8.xPos;
		ntCaseClause.yPos += se8.yPos;
		teDefault.xPos += se8.xPos;
		teDefault.yPos += se8.yPos;
		SyntaxElementDim ntVarName = tmpSE.dimOfNT(g, "expr");
		SyntaxElementDim se10 = tmpSE.dimOfSeq(se9, ntVarName);
		se8.xPos += se9.xPos;
		se8.yPos += se9.yPos;
		se7.xPos += se9.xPos;
		se7.yPos += se9.yPos;
		se6.xPos += se9.xPos;
		se6.yPos += se9.yPos;
		se4.xPos += se9.xPos;
		se4.yPos += se9.yPos;
		se3.xPos += se9.xPos;
		se3.yPos += se9.yPos;
		se2.xPos += se9.xPos;
		se2.yPos += se9.yPos;
		teTypeweitch.xPos += se9.xPos;
		teTypeweitch.yPos += se9.yPos;
		teLPar.xPos += se9.xPos;
		teLPar.yPos += se9.yPos;
		ntExpr.xPos += se9.xPos;
		ntExpr.yPos += se9.yPos;
		teRPar.xPos += se9.xPos;
		teRPar.yPos += se9.yPos;
		opt.xPos += se9.xPos;
		opt.yPos += se9.yPos;
		se5.xPos += se9.xPos;
		se5.yPos += se9.yPos;
		teAs.xPos += se9.xPos;
		teAs.yPos += se9.yPos;
		ntVariable.xPos += se9.xPos;
		ntVariable.yPos += se9.yPos;
		onerep.xPos += se9.xPos;
		onerep.yPos += se9.yPos;
		ntCaseClause.xPos += se9.xPos;
		ntCaseClause.yPos += se9.yPos;
		teDefault.xPos += se9.xPos;
		teDefault.yPos += se9.yPos;
		teReturn.xPos += se9.xPos;
		teReturn.yPos += se9.yPos;

		// draw the sequences, then the elements
		displaySE.drawSeq(g, xPos + se10.xPos, yPos + se10.yPos, se9, ntVarName);
		displaySE.drawSeq(g, xPos + se9.xPos, yPos + se9.yPos, se8, teReturn);
		displaySE.drawSeq(g, xPos + se8.xPos, yPos + se8.yPos, se7, teDefault);
		displaySE.drawSeq(g, xPos + se7.xPos, yPos + se7.yPos, se6, onerep);
		// The right operand of this sequence is the optional box, not se5. se5 is drawn separately
		// inside it below.
		displaySE.drawSeq(g, xPos + se6.xPos, yPos + se6.yPos, se4, opt);
		displaySE.drawSeq(g, xPos + se4.xPos, yPos + se4.yPos, se3, teRPar);
		displaySE.drawSeq(g, xPos + se3.xPos, yPos + se3.yPos, se2, ntExpr);
		displaySE.drawSeq(g, xPos + se2.xPos, yPos + se2.yPos, teTypeweitch, teLPar);
		displaySE.drawTe(g, "typeswitch", xPos + teTypeweitch.xPos,
				yPos + teTypeweitch.yPos);
		displaySE.drawTe(g, "(", xPos + teLPar.xPos, yPos + teLPar.yPos);
		displaySE.drawNT(g, "expr", xPos + ntExpr.xPos, yPos + ntExpr.yPos);
		displaySE.drawTe(g, ")", xPos + teRPar.xPos, yPos + teRPar.yPos);
		displaySE.drawOpt(g, xPos + opt.xPos, yPos + opt.yPos, se5);
		displaySE.drawSeq(g, xPos + se5.xPos, yPos + se5.yPos, teAs, ntVariable);
		displaySE.drawTe(g, "as", xPos + teAs.xPos, yPos + teAs.yPos);
		displaySE.drawNT(g, "variable", xPos + ntVariable.xPos, yPos + ntVariable.yPos);
		displaySE.drawOneRep(g, xPos + onerep.xPos, yPos + onerep.yPos, ntCaseClause);
		displaySE.drawNT(g, "caseclause", xPos + ntCaseClause.xPos,
				yPos + ntCaseClause.yPos);
		displaySE.drawTe(g, "default", xPos + teDefault.xPos, yPos + teDefault.yPos);
		displaySE.drawTe(g, "return", xPos + teReturn.xPos, yPos + teReturn.yPos);
		displaySE.drawNT(g, "expr", xPos + ntVarName.xPos, yPos + ntVarName.yPos);
		// draw the sequence line and the handles
		g.drawLine(xPos - SyntaxElementDim.defDis,
				yPos + se10.startHandle.height,
				xPos, yPos + se10.startHandle.height);

		g.drawLine(xPos + se10.endHandle.width,
				yPos + se10.endHandle.height,
				xPos + se10.endHandle.width + SyntaxElementDim.defDis,
				yPos + se10.endHandle.height);
		g.setColor(SyntaxColors.startBullet);
		g.fillArc(xPos - SyntaxElementDim.defDis,
				yPos + se10.startHandle.height - SyntaxElementDim.defDis / 4,
				SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
		g.fillArc(xPos + se10.endHandle.width + 3 * SyntaxElementDim.defDis / 4,
				yPos + se10.endHandle.height - SyntaxElementDim.defDis / 4,
				SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);

		g.setColor(Color.black);

		// set up the link table
		ntExpr.xPos += xPos;
		ntExpr.yPos += yPos;
		ntVariable.xPos += xPos;
		ntVariable.yPos += yPos;
		ntCaseClause.xPos += xPos;
		ntCaseClause.yPos += yPos;
		ntVarName.xPos += xPos;
		ntVarName.yPos += yPos;
		se10.xPos += xPos;
		se10.yPos += yPos;
		// Same entries in the same order as textdisplay_TypeSwitchExpr, so both views expose
		// matching links.
		setLinkTable(new SyntaxElementDim[]{
			ntExpr, ntVariable, ntCaseClause, ntVarName
		});

		return se10;
	}

	/**
	 * Writes TypeSwitchExpr as text. Square brackets mark the optional part and "{ }+" marks the
	 * repetition.
	 */
	public SyntaxElementDim textdisplay_TypeSwitchExpr(Graphics g, Dimension contentSize) {
		SyntaxElementDim tmpSE = new SyntaxElementDim(0, 0);

		DisplayAsText tdispObj = new DisplayAsText(contentSize.width + 10,
				contentSize.height + 30, g);

		tdispObj.drawMetaString("typeswitchexpr");
		tdispObj.startIndent();
		tdispObj.newLine();
		tdispObj.drawMetaString("::= ");
		tdispObj.xPosAsIndentPos();

		tdispObj.drawTeAsText("typeswitch");
		tdispObj.drawSeqAsText();
		tdispObj.drawTeAsText("(");
		tdispObj.drawSeqAsText();

		SyntaxElementDim ntExpr = tmpSE.dimOfNTasText(g, "expr");
		ntExpr.xPos = tdispObj.xPos;
		ntExpr.yPos = tdispObj.yPos - ntExpr.height;
		tdispObj.drawNTasText("expr");

		tdispObj.drawSeqAsText();
		tdispObj.drawTeAsText(")");
		tdispObj.drawSeqAsText();

		// Each startIndent is closed by the matching endIndent before the closing bracket is
		// written. An unmatched call leaves later lines at the wrong indent.
		tdispObj.startIndent(); // indent 1
		tdispObj.xPosToIndent();

		tdispObj.drawMetaString("[ ");
		tdispObj.drawTeAsText("as");
		tdispObj.drawSeqAsText();

		SyntaxElementDim ntVariable = tmpSE.dimOfNTasText(g, "variable");
		ntVariable.xPos = tdispObj.xPos;
		ntVariable.yPos = tdispObj.yPos - ntVariable.height;
		tdispObj.drawNTasText("variable");

		tdispObj.endIndent(); // indent 1

		tdispObj.drawMetaString(" ]");
		tdispObj.drawSeqAsText();

		tdispObj.startIndent(); // indent 2
		tdispObj.xPosToIndent();

		tdispObj.drawMetaString("{ ");

		SyntaxElementDim ntCaseClause = tmpSE.dimOfNTasText(g, "caseclause");
		ntCaseClause.xPos = tdispObj.xPos;
		ntCaseClause.yPos = tdispObj.yPos - ntCaseClause.height;
		tdispObj.drawNTasText("caseclause");

		tdispObj.endIndent(); // indent 2

		tdispObj.drawMetaString(" }+");
		tdispObj.drawSeqAsText();
		tdispObj.drawTeAsText("default");
		tdispObj.drawSeqAsText();
		tdispObj.drawTeAsText("return");
		tdispObj.drawSeqAsText();

		SyntaxElementDim ntVarName = tmpSE.dimOfNTasText(g, "expr");
		ntVarName.xPos = tdispObj.xPos;
		ntVarName.yPos = tdispObj.yPos - ntVarName.height;
		tdispObj.drawNTasText("expr");

		setLinkTable(new SyntaxElementDim[]{
			ntExpr, ntVariable, ntCaseClause, ntVarName
		});

		SyntaxElementDim windowSize = new SyntaxElementDim(tdispObj.actualWidth,
				tdispObj.yPos);
		return windowSize;
	}

	/**
	 * Draws a graphical representation of a "CaseClause" in an XQuery expression.
	 * @param g is the Graphics to draw the syntax element on.
	 * @param scale is a Dimension specifying the offset of the drawing.
	 * @return A SyntaxElementDim specifying the dimensions of the total output.
	 */
	public SyntaxElementDim paint_CaseClause(Graphics g, Dimension scale){
		int scaleX = scale.width;
		int scaleY = scale.height;
		SyntaxElementDim sE = new SyntaxElementDim(0,0);
		// startX sits defDis right of the requested offset to leave room for the entry line and
		// its bullet. startY adds a fixed 50 below the offset.
		int startX = scale.width+SyntaxElementDim.defDis;
		int startY = 50;
		startY = startY+scaleY;
	
		SyntaxElementDim I1 = sE.dimOfTe(g,"case");
		SyntaxElementDim I2 = sE.dimOfNT(g,"datatype");
		SyntaxElementDim se0 = sE.dimOfSeq(I1,I2);
	
		SyntaxElementDim I3 = sE.dimOfTe(g,"return");
		SyntaxElementDim se2 = sE.dimOfSeq(se0,I3);
		// dimOfSeq(se0,I3) has just placed se0 inside se2. The members of se0 take its offset now,
		// while it still holds only that local offset.
		I1.xPos += se0.xPos;
		I1.yPos += se0.yPos;
		I2.xPos += se0.xPos;
		I2.yPos += se0.yPos;
	
		SyntaxElementDim I4 = sE.dimOfNT(g,"expr");
		SyntaxElementDim se = sE.dimOfSeq(se2,I4);
		// move the elements of the inner sequence to their place in the outer one
		se0.xPos += se2.xPos;
		se0.yPos += se2.yPos;
		I1.xPos += se2.xPos;
		I1.yPos += se2.yPos;
		I2.xPos += se2.xPos;
		I2.yPos += se2.yPos;
		I3.xPos += se2.xPos;
		I3.yPos += se2.yPos;
	
		// Sequences are drawn outermost first, then the elements. Each is drawn at startX/startY
		// plus its position relative to the outermost sequence.
		displaySE.drawSeq(g,startX+se.xPos,startY+se.yPos,se2,I4);
		displaySE.drawSeq(g,startX+se2.xPos,startY+se2.yPos,se0,I3);
		displaySE.drawSeq(g,startX+se0.xPos,startY+se0.yPos,I1,I2);
	
		displaySE.drawTe(g,"case",startX+I1.xPos,startY+I1.yPos);
		displaySE.drawNT(g,"datatype",startX+I2.xPos,startY+I2.yPos);
		displaySE.drawTe(g,"return",startX+I3.xPos,startY+I3.yPos);
		displaySE.drawNT(g,"expr",startX+I4.xPos,startY+I4.yPos);
	
		// The entry and exit lines reach defDis beyond the diagram, at the heights of its start
		// and end handles.
		g.drawLine(startX-SyntaxElementDim.defDis,startY+se.startHandle.height,startX,startY+se.startHandle.height);
		g.drawLine(startX+se.endHandle.width,startY+se.endHandle.height,startX+se.endHandle.width+SyntaxElementDim.defDis,startY+se.endHandle.height);
		g.setColor(SyntaxColors.startBullet);
		// A full circle (extent 360), defDis/2 wide and shifted up by defDis/4, so it is centred
		// on the handle line. With defDis at 20, a bullet is 10 wide and spans from 5 above to 5
		// below the line. The exit bullet starts 3/4 defDis past the end, so its right edge meets
		// the end of the exit line.
		g.fillArc(startX-SyntaxElementDim.defDis,startY+se.startHandle.height-(SyntaxElementDim.defDis/4),(SyntaxElementDim.defDis/2),(SyntaxElementDim.defDis/2),360,360);
		g.fillArc(startX+se.endHandle.width+((3*SyntaxElementDim.defDis)/4),startY+se.endHandle.height-(SyntaxElementDim.defDis/4),(SyntaxElementDim.defDis/2),(SyntaxElementDim.defDis/2),360,360);
		// The colour is set back so that later drawing on the same Graphics is not in the bullet
		// colour.
		g.setColor(Color.black);
		// Only the linked nonterminals and the whole diagram are turned into absolute coordinates,
		// since only they leave this method, through the link table and the return value.
		// Terminals keep relative positions.
		I2.xPos += startX;	I2.yPos += startY;
		I4.xPos += startX;	I4.yPos += startY;
		se.xPos += startX;	se.yPos += startY;
		// Link entries follow the order of the nonterminals in the rule, the same order the text
		// view registers. An entry index therefore means the same nonterminal in both views.
		SyntaxElementDim[] linkNTs={I2,I4};
		this.setLinkTable(linkNTs);
		return se;
	}
	
	/**
	 * Gives a textual representation of a "CaseClause" in an XQuery expression.
	 * @param g is the Graphics to draw the syntax element on.
	 * @param scale is a Dimension specifying the offset of the drawing.
	 * @return A SyntaxElementDim specifying the dimensions of the total output.
	 */
	public SyntaxElementDim textdisplay_CaseClause(Graphics g, Dimension scale){
		SyntaxElementDim sE = new SyntaxElementDim(0,0);
		// The text starts 10 right of and 30 below the requested offset.
		DisplayAsText DAT = new DisplayAsText(scale.width+10,scale.height+30,g);
		DAT.drawMetaString("caseclause"); 
		DAT.startIndent();
		DAT.newLine();
		DAT.drawMetaString("::= "); 
		DAT.xPosAsIndentPos();
		DAT.drawTeAsText("case");
		DAT.drawSeqAsText();
		//I1 Non-Terminal
		SyntaxElementDim I1 = sE.dimOfNTasText(g,"datatype");
		// The link box is taken from the text cursor before the name is written. Its top is the
		// cursor's y minus the box height.
		I1.xPos=DAT.xPos;
		I1.yPos=DAT.yPos-I1.height;
		DAT.drawNTasText("datatype");
		DAT.drawSeqAsText();
		DAT.drawTeAsText("return");
		DAT.drawSeqAsText();
		//I3 Non-Terminal
		SyntaxElementDim I3 = sE.dimOfNTasText(g,"expr");
		I3.xPos=DAT.xPos;
		I3.yPos=DAT.yPos-I3.height;
		DAT.drawNTasText("expr");
		SyntaxElementDim[] linkNTs={I1,I3};
		this.setLinkTable(linkNTs);
		// The size returned is the text's actualWidth and the cursor's final y. That y includes
		// the starting offset of scale.height plus 30.
		return new SyntaxElementDim(DAT.actualWidth,DAT.yPos);
	}
	
	/**
	 * Draws a graphical representation of a "EqualityExpr" in an XQuery expression.
	 * @param g is the Graphics to draw the syntax element on.
	 * @param scale is a Dimension specifying the offset of the drawing.
	 * @return A SyntaxElementDim specifying the dimensions of the total output.
	 */
	public SyntaxElementDim paint_EqualityExpr(Graphics g, Dimension scale){
		int scaleX = scale.width;
		int scaleY = scale.height;
		SyntaxElementDim sE = new SyntaxElementDim(0,0);
		int startX = scale.width+SyntaxElementDim.defDis;
		int startY = 50;
		startY = startY+scaleY;

		SyntaxElementDim I1 = sE.dimOfNT(g,"expr");

		SyntaxElementDim B_0 = sE.dimOfTe(g,"=");
		SyntaxElementDim B_1 = sE.dimOfTe(g,"!=");
		SyntaxElementDim B_2 = sE.dimOfTe(g,"==");
		SyntaxElementDim B_3 = sE.dimOfTe(g,"!==");

		SyntaxElementDim se2 = sE.dimOfAlts(new SyntaxElementDim[] {B_0,B_1,B_2,B_3});
		
		SyntaxElementDim se = sE.dimOfSeq(I1,se2);
		// The alternatives are first moved by the offset of their own block, which
		// dimOfSeq(I1,se2) has just set.
		B_0.xPos += se2.xPos;
		B_0.yPos += se2.yPos;
		B_1.xPos += se2.xPos;
		B_1.yPos += se2.yPos;
		B_2.xPos += se2.xPos;
		B_2.yPos += se2.yPos;
		B_3.xPos += se2.xPos;
		B_3.yPos += se2.yPos;

		SyntaxElementDim I4 = sE.dimOfNT(g,"expr");
		SyntaxElementDim se3 = sE.dimOfSeq(se,I4);

		// move the elements of the inner sequence to their place in the outer one
		I1.xPos += se.xPos;
		I1.yPos += se.yPos;
		se2.xPos += se.xPos;
		se2.yPos += se.yPos;
		B_0.xPos += se.xPos;
		B_0.yPos += se.yPos;
		B_1.xPos += se.xPos;
		B_1.yPos += se.yPos;
		B_2.xPos += se.xPos;
		B_2.yPos += se.yPos;
		B_3.xPos += se.xPos;
		B_3.yPos += se.yPos;

		displaySE.drawSeq(g,startX+se3.xPos,startY+se3.yPos,se,I4);
		displaySE.drawSeq(g,startX+se.xPos,startY+se.yPos,I1,se2);
		displaySE.drawNT(g,"expr",startX+I1.xPos,startY+I1.yPos);
		displaySE.drawAlts(g,startX+se2.xPos,startY+se2.yPos,new SyntaxElementDim[] {B_0,B_1,B_2,B_3},se2);
		displaySE.drawTe(g,"=",startX+B_0.xPos,startY+B_0.yPos);
		displaySE.drawTe(g,"!=",startX+B_1.xPos,startY+B_1.yPos);
		displaySE.drawTe(g,"==",startX+B_2.xPos,startY+B_2.yPos);
		displaySE.drawTe(g,"!==",startX+B_3.xPos,startY+B_3.yPos);
		displaySE.drawNT(g,"expr",startX+I4.xPos,startY+I4.yPos);

		g.drawLine(startX-SyntaxElementDim.defDis,startY+se3.startHandle.height,startX,startY+se3.startHandle.height);
		g.drawLine(startX+se3.endHandle.width,startY+se3.endHandle.height,startX+se3.endHandle.width+SyntaxElementDim.defDis,startY+se3.endHandle.height);
		g.setColor(SyntaxColors.startBullet);
		g.fillArc(startX-SyntaxElementDim.defDis,startY+se3.startHandle.height-(SyntaxElementDim.defDis/4),(SyntaxElementDim.defDis/2),(SyntaxElementDim.defDis/2),360,360);
		g.fillArc(startX+se3.endHandle.width+((3*SyntaxElementDim.defDis)/4),startY+se3.endHandle.height-(SyntaxElementDim.defDis/4),(SyntaxElementDim.defDis/2),(SyntaxElementDim.defDis/2),360,360);
		g.setColor(Color.black);
		I1.xPos += startX;	I1.yPos += startY;
		I4.xPos += startX;	I4.yPos += startY;
		se3.xPos += startX;	se3.yPos += startY;
		SyntaxElementDim[] linkNTs={I1,I4};
		this.setLinkTable(linkNTs);
		return se3;
	}
	
	/**
	 * Gives a textual representation of a "EqualityExpr" in an XQuery expression.
	 * @param g is the Graphics to draw the syntax element on.
	 * @param scale is a Dimension specifying the offset of the drawing.
	 * @return A SyntaxElementDim specifying the dimensions of the total output.
	 */
	public SyntaxElementDim textdisplay_EqualityExpr(Graphics g, Dimension scale){
		SyntaxElementDim sE = new SyntaxElementDim(0,0);
		DisplayAsText DAT = new DisplayAsText(scale.width+10,scale.height+30,g);
		DAT.drawMetaString("equalityexpr"); 
		DAT.startIndent();
		DAT.newLine();
		DAT.drawMetaString("::= "); 
		DAT.xPosAsIndentPos();
		//I1 Non-Terminal
		SyntaxElementDim I1 = sE.dimOfNTasText(g,"expr");
		I1.xPos=DAT.xPos;
		I1.yPos=DAT.yPos-I1.height;
		DAT.drawNTasText("expr");
		DAT.drawSeqAsText();
		// The alternatives get their own indent from the current x, so the "| " lines after each
		// newLine start under "( ".
		DAT.startIndent();
		DAT.xPosToIndent();
		DAT.drawMetaString("( ");
		DAT.drawTeAsText("=");
		DAT.newLine();
		DAT.drawMetaString("| ");
		DAT.drawTeAsText("!=");
		DAT.newLine();
		DAT.drawMetaString("| ");
		DAT.drawTeAsText("==");
		DAT.newLine();
		DAT.drawMetaString("| ");
		DAT.drawTeAsText("!==");
		DAT.endIndent();
		DAT.drawMetaString(" )");
		// The closing parenthesis ends the line, so the second operand starts on a new line.
		DAT.newLine();
		DAT.drawSeqAsText();
		//I3 Non-Terminal
		SyntaxElementDim I3 = sE.dimOfNTasText(g,"expr");
		I3.xPos=DAT.xPos;
		I3.yPos=DAT.yPos-I3.height;
		DAT.drawNTasText("expr");
		SyntaxElementDim[] linkNTs={I1,I3};
		this.setLinkTable(linkNTs);
		return new SyntaxElementDim(DAT.actualWidth,DAT.yPos);

	}

	/**
	 * Gives a graphical representation of a "RelationalExpr" in an XQuery expression.
	 * @param g is the Graphics to draw the syntax element on.
	 * @param scale is a Dimension specifying the offset of the drawing.
	 * @return A SyntaxElementDim specifying the dimensions of the total output.
	 */
	public SyntaxElementDim paint_RelationalExpr(Graphics g, Dimension scale){
		int scaleX = scale.width;
		int scaleY = scale.height;
		SyntaxElementDim sE = new SyntaxElementDim(0,0);
		int startX = scale.width+SyntaxElementDim.defDis;
		int startY = 50;
		startY = startY+scaleY;

		SyntaxElementDim I1 = sE.dimOfNT(g,"expr");

		SyntaxElementDim B_0 = sE.dimOfTe(g,"<");
		SyntaxElementDim B_1 = sE.dimOfTe(g,"<=");
		SyntaxElementDim B_2 = sE.dimOfTe(g,">");
		SyntaxElementDim B_3 = sE.dimOfTe(g,">=");

		SyntaxElementDim se2 = sE.dimOfAlts(new SyntaxElementDim[] {B_0,B_1,B_2,B_3});
		
		SyntaxElementDim se = sE.dimOfSeq(I1,se2);
		B_0.xPos += se2.xPos;
		B_0.yPos += se2.yPos;
		B_1.xPos += se2.xPos;
		B_1.yPos += se2.yPos;
		B_2.xPos += se2.xPos;
		B_2.yPos += se2.yPos;
		B_3.xPos += se2.xPos;
		B_3.yPos += se2.yPos;

		SyntaxElementDim I4 = sE.dimOfNT(g,"expr");
		SyntaxElementDim se3 = sE.dimOfSeq(se,I4);

		// move the elements of the inner sequence to their place in the outer one
		I1.xPos += se.xPos;
		I1.yPos += se.yPos;
		se2.xPos += se.xPos;
		se2.yPos += se.yPos;
		B_0.xPos += se.xPos;
		B_0.yPos += se.yPos;
		B_1.xPos += se.xPos;
		B_1.yPos += se.yPos;
		B_2.xPos += se.xPos;
		B_2.yPos += se.yPos;
		B_3.xPos += se.xPos;
		B_3.yPos += se.yPos;

		displaySE.drawSeq(g,startX+se3.xPos,startY+se3.yPos,se,I4);
		displaySE.drawSeq(g,startX+se.xPos,startY+se.yPos,I1,se2);
		displaySE.drawNT(g,"expr",startX+I1.xPos,startY+I1.yPos);
		displaySE.drawAlts(g,startX+se2.xPos,startY+se2.yPos,new SyntaxElementDim[] {B_0,B_1,B_2,B_3},se2);
		displaySE.drawTe(g,"<",startX+B_0.xPos,startY+B_0.yPos);
		displaySE.drawTe(g,"<=",startX+B_1.xPos,startY+B_1.yPos);
		displaySE.drawTe(g,">",startX+B_2.xPos,startY+B_2.yPos);
		displaySE.drawTe(g,">=",startX+B_3.xPos,startY+B_3.yPos);
		displaySE.drawNT(g,"expr",startX+I4.xPos,startY+I4.yPos);

		g.drawLine(startX-SyntaxElementDim.defDis,startY+se3.startHandle.height,startX,startY+se3.startHandle.height);
		g.drawLine(startX+se3.endHandle.width,startY+se3.endHandle.height,startX+se3.endHandle.width+SyntaxElementDim.defDis,startY+se3.endHandle.height);
		g.setColor(SyntaxColors.startBullet);
		g.fillArc(startX-SyntaxElementDim.defDis,startY+se3.startHandle.height-(SyntaxElementDim.defDis/4),(SyntaxElementDim.defDis/2),(SyntaxElementDim.defDis/2),360,360);
		g.fillArc(startX+se3.endHandle.width+((3*SyntaxElementDim.defDis)/4),startY+se3.endHandle.height-(SyntaxElementDim.defDis/4),(SyntaxElementDim.defDis/2),(SyntaxElementDim.defDis/2),360,360);
		g.setColor(Color.black);
		I1.xPos += startX;	I1.yPos += startY;
		I4.xPos += startX;	I4.yPos += startY;
		se3.xPos += startX;	se3.yPos += startY;
		SyntaxElementDim[] linkNTs={I1,I4};
		this.setLinkTable(linkNTs);
		return se3;
	}
	
	/**
	 * Gives a textual representation of a "RelationalExpr" in an XQuery expression.
	 * @param g is the Graphics to draw the syntax element on.
	 * @param scale is a Dimension specifying the offset of the drawing.
	 * @return A SyntaxElementDim specifying the dimensions of the total output.
	 */
	public SyntaxElementDim textdisplay_RelationalExpr(Graphics g, Dimension scale){
		SyntaxElementDim sE = new SyntaxElementDim(0,0);
		DisplayAsText DAT = new DisplayAsText(scale.width+10,scale.height+30,g);
		DAT.drawMetaString("relationalexpr"); 
		DAT.startIndent();
		DAT.newLine();
		DAT.drawMetaString("::= "); 
		DAT.xPosAsIndentPos();
		//I1 Non-Terminal
		SyntaxElementDim I1 = sE.dimOfNTasText(g,"expr");
		I1.xPos=DAT.xPos;
		I1.yPos=DAT.yPos-I1.height;
		DAT.drawNTasText("expr");
		DAT.drawSeqAsText();
		DAT.startIndent();
		DAT.xPosToIndent();
		DAT.drawMetaString("( ");
		DAT.drawTeAsText("<");
		DAT.newLine();
		DAT.drawMetaString("| ");
		DAT.drawTeAsText("<=");
		DAT.newLine();
		DAT.drawMetaString("| ");
		DAT.drawTeAsText(">");
		DAT.newLine();
		DAT.drawMetaString("| ");
		DAT.drawTeAsText(">=");
		DAT.endIndent();
		DAT.drawMetaString(" )");
		DAT.newLine();
		DAT.drawSeqAsText();
		//I3 Non-Terminal
		SyntaxElementDim I3 = sE.dimOfNTasText(g,"expr");
		I3.xPos=DAT.xPos;
		I3.yPos=DAT.yPos-I3.height;
		DAT.drawNTasText("expr");
		SyntaxElementDim[] linkNTs={I1,I3};
		this.setLinkTable(linkNTs);
		return new SyntaxElementDim(DAT.actualWidth,DAT.yPos);
	}
	
	/**
	 * Draws a graphical representation of a "InstanceofExpr" in an XQuery expression.
	 * @param g is the Graphics to draw the syntax element on.
	 * @param scale is a Dimension specifying the offset of the drawing.
	 * @return A SyntaxElementDim specifying the dimensions of the total output.
	 */
	public SyntaxElementDim paint_InstanceofExpr(Graphics g, Dimension scale){
		int scaleX = scale.width;
		int scaleY = scale.height;
		SyntaxElementDim sE = new SyntaxElementDim(0,0);
		int startX = scale.width+SyntaxElementDim.defDis;
		int startY = 50;
		startY = startY+scaleY;

		SyntaxElementDim I1 = sE.dimOfNT(g,"expr");
		SyntaxElementDim I2 = sE.dimOfTe(g,"instanceof");
		SyntaxElementDim se0 = sE.dimOfSeq(I1,I2);

		SyntaxElementDim I3 = sE.dimOfTe(g,"only");
		SyntaxElementDim se2 = sE.dimOfOpt(I3);
		SyntaxElementDim se1 = sE.dimOfSeq(se0,se2);
		I1.xPos += se0.xPos;
		I1.yPos += se0.yPos;
		I2.xPos += se0.xPos;
		I2.yPos += se0.yPos;
		// I3 takes the offset of its optional block se2, set by dimOfSeq(se0,se2). The block's own
		// offset inside se1 is added later with the others.
		I3.xPos += se2.xPos;
		I3.yPos += se2.yPos;

		SyntaxElementDim I5 = sE.dimOfNT(g,"datatype");
		SyntaxElementDim se = sE.dimOfSeq(se1,I5);
		// move the elements of the inner sequence to their place in the outer one
		se0.xPos += se1.xPos;
		se0.yPos += se1.yPos;
		I1.xPos += se1.xPos;
		I1.yPos += se1.yPos;
		I2.xPos += se1.xPos;
		I2.yPos += se1.yPos;
		se2.xPos += se1.xPos;
		se2.yPos += se1.yPos;
		I3.xPos += se1.xPos;
		I3.yPos += se1.yPos;

		displaySE.drawSeq(g,startX+se.xPos,startY+se.yPos,se1,I5);
		displaySE.drawSeq(g,startX+se1.xPos,startY+se1.yPos,se0,se2);
		displaySE.drawSeq(g,startX+se0.xPos,startY+se0.yPos,I1,I2);
		
		displaySE.drawNT(g,"expr",startX+I1.xPos,startY+I1.yPos);
		displaySE.drawTe(g,"instanceof",startX+I2.xPos,startY+I2.yPos);
		displaySE.drawOpt(g,startX+se2.xPos,startY+se2.yPos,I3);
		displaySE.drawTe(g,"only",startX+I3.xPos,startY+I3.yPos);
		displaySE.drawNT(g,"datatype",startX+I5.xPos,startY+I5.yPos);
		
		g.drawLine(startX-SyntaxElementDim.defDis,startY+se.startHandle.height,startX,startY+se.startHandle.height);
		g.drawLine(startX+se.endHandle.width,startY+se.endHandle.height,startX+se.endHandle.width+SyntaxElementDim.defDis,startY+se.endHandle.height);
		g.setColor(SyntaxColors.startBullet);
		g.fillArc(startX-SyntaxElementDim.defDis,startY+se.startHandle.height-(SyntaxElementDim.defDis/4),(SyntaxElementDim.defDis/2),(SyntaxElementDim.defDis/2),360,360);
		g.fillArc(startX+se.endHandle.width+((3*SyntaxElementDim.defDis)/4),startY+se.endHandle.height-(SyntaxElementDim.defDis/4),(SyntaxElementDim.defDis/2),(SyntaxElementDim.defDis/2),360,360);
		g.setColor(Color.black);
		I1.xPos += startX;	I1.yPos += startY;
		I5.xPos += startX;	I5.yPos += startY;
		se.xPos += startX;	se.yPos += startY;
		SyntaxElementDim[] linkNTs={I1,I5};
		this.setLinkTable(linkNTs);
		return se;
	}
	
	/**
	 * Gives a textual representation of a "InstanceofExpr" in an XQuery expression.
	 * @param g is the Graphics to draw the syntax element on.
	 * @param scale is a Dimension specifying the offset of the drawing.
	 * @return A SyntaxElementDim specifying the dimensions of the total output.
	 */
	public SyntaxElementDim textdisplay_InstanceofExpr(Graphics g, Dimension scale){
		SyntaxElementDim sE = new SyntaxElementDim(0,0);
		DisplayAsText DAT = new DisplayAsText(scale.width+10,scale.height+30,g);
		DAT.drawMetaString("instanceofexpr"); 
		DAT.startIndent();
		DAT.newLine();
		DAT.drawMetaString("::= "); 
		DAT.xPosAsIndentPos();
		//I1 Non-Terminal
		SyntaxElementDim I1 = sE.dimOfNTasText(g,"expr");
		I1.xPos=DAT.xPos;
		I1.yPos=DAT.yPos-I1.height;
		DAT.drawNTasText("expr");
		DAT.drawSeqAsText();
		DAT.drawTeAsText("instanceof");
		DAT.drawSeqAsText();
		// The optional keyword is written in square brackets, matching the optional block of the
		// graphical view.
		DAT.startIndent();
		DAT.xPosToIndent();
		DAT.drawMetaString("[ ");
		DAT.drawTeAsText("only");
		DAT.endIndent();
		DAT.drawMetaString(" ]");
		DAT.drawSeqAsText();
		//I5 Non-Terminal
		SyntaxElementDim I5 = sE.dimOfNTasText(g,"datatype");
		I5.xPos=DAT.xPos;
		I5.yPos=DAT.yPos-I5.height;
		DAT.drawNTasText("datatype");
		SyntaxElementDim[] linkNTs={I1,I5};
		this.setLinkTable(linkNTs);
		return new SyntaxElementDim(DAT.actualWidth,DAT.yPos);
	}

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
    g.drawLine(x - SyntaxElementDim.defDis, y + seRangeExpr.startHandle.height, x,
        y + seRangeExpr.startHandle.height);
    g.drawLine(x + seRangeExpr.endHandle.width, y + seRangeExpr.endHandle.height,
        x + seRangeExpr.endHandle.width + SyntaxElementDim.defDis, y + seRangeExpr.endHandle.height);

    // draw the start bullet
    g.setColor(SyntaxColors.startBullet);
    // The arc starts at 360 and sweeps 360 degrees, so it is a full circle of diameter defDis / 2.
    // Subtracting defDis / 4 centres it on the handle line. If defDis is 20, the start bullet
    // spans x - 20 to x - 10, and the end bullet spans width + 15 to width + 25, centred on the
    // end of the lead-out line at width + 20.
    g.fillArc(x - SyntaxElementDim.defDis, y + seRangeExpr.startHandle.height - SyntaxElementDim.defDis / 4,
        SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
    // draw the end bullet
    g.fillArc(x + seRangeExpr.endHandle.width + 3 * SyntaxElementDim.defDis / 4,
        y + seRangeExpr.endHandle.height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2,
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
    g.drawLine(x - SyntaxElementDim.defDis, y + seAdditiveExpr.startHandle.height, x,
        y + seAdditiveExpr.startHandle.height);
    g.drawLine(x + seAdditiveExpr.endHandle.width, y + seAdditiveExpr.endHandle.height,
        x + seAdditiveExpr.endHandle.width + SyntaxElementDim.defDis, y + seAdditiveExpr.endHandle.height);

    // draw the start bullet
    g.setColor(SyntaxColors.startBullet);
    g.fillArc(x - SyntaxElementDim.defDis, y + seAdditiveExpr.startHandle.height - SyntaxElementDim.defDis / 4,
        SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
    // draw the end bullet
    g.fillArc(x + seAdditiveExpr.endHandle.width + 3 * SyntaxElementDim.defDis / 4,
        y + seAdditiveExpr.endHandle.height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2,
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
    g.drawLine(x - SyntaxElementDim.defDis, y + seMultiplicativeExpr.startHandle.height, x,
        y + seMultiplicativeExpr.startHandle.height);
    g.drawLine(x + seMultiplicativeExpr.endHandle.width, y + seMultiplicativeExpr.endHandle.height,
        x + seMultiplicativeExpr.endHandle.width + SyntaxElementDim.defDis, y + seMultiplicativeExpr.endHandle.height);

    // draw the start bullet
    g.setColor(SyntaxColors.startBullet);
    g.fillArc(x - SyntaxElementDim.defDis, y + seMultiplicativeExpr.startHandle.height - SyntaxElementDim.defDis / 4,
        SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
    // draw the end bullet
    g.fillArc(x + seMultiplicativeExpr.endHandle.width + 3 * SyntaxElementDim.defDis / 4,
        y + seMultiplicativeExpr.endHandle.height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2,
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
    g.drawLine(x - SyntaxElementDim.defDis, y + seUnaryExpr.startHandle.height, x,
        y + seUnaryExpr.startHandle.height);
    g.drawLine(x + seUnaryExpr.endHandle.width, y + seUnaryExpr.endHandle.height,
        x + seUnaryExpr.endHandle.width + SyntaxElementDim.defDis, y + seUnaryExpr.endHandle.height);

    // draw the start bullet
    g.setColor(SyntaxColors.startBullet);
    g.fillArc(x - SyntaxElementDim.defDis, y + seUnaryExpr.startHandle.height - SyntaxElementDim.defDis / 4,
        SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
    // draw the end bullet
    g.fillArc(x + seUnaryExpr.endHandle.width + 3 * SyntaxElementDim.defDis / 4,
        y + seUnaryExpr.endHandle.height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2,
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
    SyntaxElementDim seLeftExpr;
    SyntaxElementDim seunion;
    SyntaxElementDim se_;
    SyntaxElementDim seSeq;
    SyntaxElementDim seRightExpr;
    int startX = offset.width;
    SyntaxElementDim partDim = new SyntaxElementDim(0, 0);

    // check and display syntax
    int x = offset.width + SyntaxElementDim.defDis;
    int y = offset.height + 50;

    seLeftExpr = partDim.dimOfNT(g, "expr");
    seunion = partDim.dimOfTe(g, "union");
    se_ = partDim.dimOfTe(g, "|");
    seSeq = partDim.dimOfAlts(new SyntaxElementDim[] {
        seunion,
        se_
    });
    seDim = partDim.dimOfSeq(seLeftExpr, seSeq);
    seunion.xPos = seunion.xPos + seSeq.xPos;
    seunion.yPos = seunion.yPos + seSeq.yPos;
    se_.xPos = se_.xPos + seSeq.xPos;
    se_.yPos = se_.yPos + seSeq.yPos;
    seRightExpr = partDim.dimOfNT(g, "expr");
    seUnionExpr = partDim.dimOfSeq(seDim, seRightExpr);
    seLeftExpr.xPos = seLeftExpr.xPos + seDim.xPos;
    seLeftExpr.yPos = seLeftExpr.yPos + seDim.yPos;
    seSeq.xPos = seSeq.xPos + seDim.xPos;
    seSeq.yPos = seSeq.yPos + seDim.yPos;
    seunion.xPos = seunion.xPos + seDim.xPos;
    seunion.yPos = seunion.yPos + seDim.yPos;
    se_.xPos = se_.xPos + seDim.xPos;
    se_.yPos = se_.yPos + seDim.yPos;

    displaySE.drawSeq(g, x + seUnionExpr.xPos, y + seUnionExpr.yPos, seDim, seRightExpr);

    displaySE.drawSeq(g, x + seDim.xPos, y + seDim.yPos, seLeftExpr, seSeq);
    displaySE.drawNT(g, "expr", x + seLeftExpr.xPos, y + seLeftExpr.yPos);
    displaySE.drawAlts(g, x + seSeq.xPos, y + seSeq.yPos, new SyntaxElementDim[] {
        seunion,
        se_
    }, seSeq);
    displaySE.drawTe(g, "union", x + seunion.xPos, y + seunion.yPos);
    displaySE.drawTe(g, "|", x + se_.xPos, y + se_.yPos);

    displaySE.drawNT(g, "expr", x + seRightExpr.xPos, y + seRightExpr.yPos);
    // draw the main syntax flow
    g.drawLine(x - SyntaxElementDim.defDis, y + seUnionExpr.startHandle.height, x,
        y + seUnionExpr.startHandle.height);
    g.drawLine(x + seUnionExpr.endHandle.width, y + seUnionExpr.endHandle.height,
        x + seUnionExpr.endHandle.width + SyntaxElementDim.defDis, y + seUnionExpr.endHandle.height);

    // draw the start bullet
    g.setColor(SyntaxColors.startBullet);
    g.fillArc(x - SyntaxElementDim.defDis, y + seUnionExpr.startHandle.height - SyntaxElementDim.defDis / 4,
        SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
    // draw the end bullet
    g.fillArc(x + seUnionExpr.endHandle.width + 3 * SyntaxElementDim.defDis / 4,
        y + seUnionExpr.endHandle.height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2,
        SyntaxElementDim.defDis / 2, 360, 360);
    g.setColor(Color.black);

    seLeftExpr.xPos = seLeftExpr.xPos + x;
    seLeftExpr.yPos = seLeftExpr.yPos + y;
    seRightExpr.xPos = seRightExpr.xPos + x;
    seRightExpr.yPos = seRightExpr.yPos + y;
    seUnionExpr.xPos = seUnionExpr.xPos + x;
    seUnionExpr.yPos = seUnionExpr.yPos + y;

    // The two "expr" operands are registered in left-to-right order.
    setLinkTable(new SyntaxElementDim[] {
        seLeftExpr,
        seRightExpr
    });
    return seUnionExpr;
  }

    /*
     * text display UnionExpr
     */
	public SyntaxElementDim textdisplay_UnionExpr(Graphics g, Dimension start) {
        // The rule is expr, then the keyword union or the "|" symbol, then expr. Meta "| "
        // separates the alternatives, while drawTeAsText("|") draws the terminal itself.
        SyntaxElementDim last = new SyntaxElementDim(0, 0);
        DisplayAsText dat = new DisplayAsText(start.width + 10, start.height + 30, g);

        dat.drawMetaString("unionexpr");
        dat.startIndent();
        dat.newLine();
        dat.drawMetaString("::= ");
        dat.xPosAsIndentPos();
        // The box is measured and placed before drawNTasText, so it marks where the name starts.
        // Its top is dat.yPos minus its height.
        SyntaxElementDim temp1 = last.dimOfNTasText(g, "expr");
        temp1.xPos = dat.xPos;
        temp1.yPos = dat.yPos - temp1.height;
        dat.drawNTasText("expr");
        dat.drawSeqAsText();
        dat.startIndent();
        dat.xPosToIndent();
        dat.drawMetaString("( ");
        dat.drawTeAsText("union");
        dat.newLine();
        dat.drawMetaString("| ");
        dat.drawTeAsText("|");
        dat.endIndent();
        dat.drawMetaString(" )");
        dat.newLine();
        dat.drawSeqAsText();
        SyntaxElementDim temp2 = last.dimOfNTasText(g, "expr");
        temp2.xPos = dat.xPos;
        temp2.yPos = dat.yPos - temp2.height;
        dat.drawNTasText("expr");

        // Only the two expr boxes get link entries; terminals get none.
        setLinkTable(new SyntaxElementDim[]{temp1, temp2});
        // Reports the widest line and the final line position.
        last = new SyntaxElementDim(dat.actualWidth, dat.yPos);
        return last;
    }


    /*
     * paint IntersectExceptExpr
     */
	public SyntaxElementDim paint_IntersectExceptExpr(Graphics g, Dimension start) {
        int x = start.width;
        int y = start.height;
        SyntaxElementDim last = new SyntaxElementDim(0, 0);
        // The defDis margin on the left leaves room for the lead-in line and start bullet drawn
        // below. The 50 moves the diagram down from start.
        x += SyntaxElementDim.defDis;
        y += 50;

        // Measuring is bottom-up. Each dimOf call places its arguments relative to the container
        // it returns, so a child's offset is known only after its parent's dimOf call.
        SyntaxElementDim temp11 = last.dimOfNT(g, "expr");
        SyntaxElementDim temp121 = last.dimOfTe(g, "intersect");
        SyntaxElementDim temp122 = last.dimOfTe(g, "except");
        SyntaxElementDim temp12 = last.dimOfAlts(new SyntaxElementDim[]{temp121, temp122});
        SyntaxElementDim temp1 = last.dimOfSeq(temp11, temp12);
        // temp12 got its position from dimOfSeq on the line above. Adding it moves the
        // alternatives into the frame temp12 lives in, so this cannot move above that call.
        temp121.xPos += temp12.xPos;
        temp121.yPos += temp12.yPos;
        temp122.xPos += temp12.xPos;
        temp122.yPos += temp12.yPos;

        SyntaxElementDim temp2 = last.dimOfNT(g, "expr");
        SyntaxElementDim temp = last.dimOfSeq(temp1, temp2);
        // temp1 was placed by the dimOfSeq just before. Every descendant of temp1, however deep,
        // gets temp1's offset exactly once, so all positions end up relative to temp. A new
        // nesting level needs the same step, or its items draw displaced.
        temp11.xPos += temp1.xPos;
        temp11.yPos += temp1.yPos;
        temp12.xPos += temp1.xPos;
        temp12.yPos += temp1.yPos;
        temp121.xPos += temp1.xPos;
        temp121.yPos += temp1.yPos;
        temp122.xPos += temp1.xPos;
        temp122.yPos += temp1.yPos;

        // Positions are still relative to temp here. x and y are added only in the draw calls.
        displaySE.drawSeq(g, x + temp.xPos, y + temp.yPos, temp1, temp2);
        displaySE.drawSeq(g, x + temp1.xPos, y + temp1.yPos, temp11, temp12);
        displaySE.drawNT(g, "expr", x + temp11.xPos, y + temp11.yPos);
        displaySE.drawAlts(g, x + temp12.xPos, y + temp12.yPos,
                new SyntaxElementDim[]{temp121, temp122}, temp12);
        displaySE.drawTe(g, "intersect", x + temp121.xPos, y + temp121.yPos);
        displaySE.drawTe(g, "except", x + temp122.xPos, y + temp122.yPos);
        displaySE.drawNT(g, "expr", x + temp2.xPos, y + temp2.yPos);

        // Lead-in and lead-out lines, each defDis long, at the start and end handle heights of the
        // whole diagram.
        g.drawLine(x - SyntaxElementDim.defDis, y + temp.startHandle.height, x, y + temp.startHandle.height);
        g.drawLine(x + temp.endHandle.width, y + temp.endHandle.height,
                x + temp.endHandle.width + SyntaxElementDim.defDis, y + temp.endHandle.height);
        // A fillArc starting at 360 and sweeping 360 degrees fills a full circle of diameter
        // defDis/2, raised defDis/4 so it centres on the line. The end bullet starts 3/4 defDis
        // past the end handle. With defDis 20 it spans width+15 to width+25, centred on the line
        // end at width+20.
        g.setColor(SyntaxColors.startBullet);
        g.fillArc(x - SyntaxElementDim.defDis, y + temp.startHandle.height
                - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
        g.fillArc(x + temp.endHandle.width + 3 * SyntaxElementDim.defDis / 4,
                y + temp.endHandle.height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
        // Restores black so later drawing does not use the bullet colour.
        g.setColor(Color.black);

        // x and y are stored only after drawing, which makes the link boxes absolute. Doing it
        // before the draw calls would offset the drawn elements twice.
        temp11.xPos += x;
        temp11.yPos += y;
        temp2.xPos += x;
        temp2.yPos += y;
        temp.xPos += x;
        temp.yPos += y;

        setLinkTable(new SyntaxElementDim[]{temp11, temp2});
        last = temp;
        return last;
    }


    /*
     * text display IntersectExceptExpr
     */
	public SyntaxElementDim textdisplay_IntersectExceptExpr(Graphics g, Dimension start) {
        SyntaxElementDim last = new SyntaxElementDim(0, 0);
        // Text starts 10 right of and 30 below start.
        DisplayAsText dat = new DisplayAsText(start.width + 10, start.height + 30, g);

        dat.drawMetaString("intersectexceptexpr");
        dat.startIndent();
        dat.newLine();
        dat.drawMetaString("::= ");
        dat.xPosAsIndentPos();
        // Same placement rule as the first box: taken before drawNTasText, with its top at yPos
        // minus height.
        SyntaxElementDim temp1 = last.dimOfNTasText(g, "expr");
        temp1.xPos = dat.xPos;
        temp1.yPos = dat.yPos - temp1.height;
        dat.drawNTasText("expr");
        dat.drawSeqAsText();
        dat.startIndent();
        dat.xPosToIndent();
        dat.drawMetaString("( ");
        dat.drawTeAsText("intersect");
        dat.newLine();
        dat.drawMetaString("| ");
        dat.drawTeAsText("except");
        dat.endIndent();
        dat.drawMetaString(" )");
        dat.newLine();
        dat.drawSeqAsText();
        SyntaxElementDim temp2 = last.dimOfNTasText(g, "expr");
        temp2.xPos = dat.xPos;
        temp2.yPos = dat.yPos - temp2.height;
        dat.drawNTasText("expr");

        setLinkTable(new SyntaxElementDim[]{temp1, temp2});
        last = new SyntaxElementDim(dat.actualWidth, dat.yPos);
        return last;
    }




    /*
     * paint PathExpr
     */
	public SyntaxElementDim paint_PathExpr(Graphics g, Dimension start) {
        int x = start.width;
        int y = start.height;
        SyntaxElementDim last = new SyntaxElementDim(0, 0);
        x += SyntaxElementDim.defDis;
        y += 50;

        // There are three alternatives: relativepathexpr; "/" with an optional relativepathexpr;
        // and "//" with an optional relativepathexpr.
        SyntaxElementDim temp11 = last.dimOfNT(g, "relativepathexpr");
        SyntaxElementDim temp121 = last.dimOfTe(g, "/");
        SyntaxElementDim temp122 = last.dimOfNT(g, "relativepathexpr");
        SyntaxElementDim temp123 = last.dimOfOpt(temp122);
        SyntaxElementDim temp12 = last.dimOfSeq(temp121, temp123);
        // temp123 was placed by the dimOfSeq just before, so the optional's content is moved into
        // the sequence's frame.
        temp122.xPos += temp123.xPos;
        temp122.yPos += temp123.yPos;
        SyntaxElementDim temp131 = last.dimOfTe(g, "//");
        SyntaxElementDim temp132 = last.dimOfNT(g, "relativepathexpr");
        SyntaxElementDim temp133 = last.dimOfOpt(temp132);
        SyntaxElementDim temp13 = last.dimOfSeq(temp131, temp133);
        temp132.xPos += temp133.xPos;
        temp132.yPos += temp133.yPos;
        SyntaxElementDim temp1 = last.dimOfAlts(new SyntaxElementDim[]{temp11, temp12, temp13});

        // dimOfAlts has now placed temp12 and temp13, so their contents take that offset too.
        // temp122 and temp132 get a second shift here, one per enclosing level.
        temp121.xPos += temp12.xPos;
        temp121.yPos += temp12.yPos;
        temp123.xPos += temp12.xPos;
        temp123.yPos += temp12.yPos;
        temp122.xPos += temp12.xPos;
        temp122.yPos += temp12.yPos;

        temp131.xPos += temp13.xPos;
        temp131.yPos += temp13.yPos;
        temp133.xPos += temp13.xPos;
        temp133.yPos += temp13.yPos;
        temp132.xPos += temp13.xPos;
        temp132.yPos += temp13.yPos;

        displaySE.drawAlts(g, x + temp1.xPos, y + temp1.yPos,
                new SyntaxElementDim[]{temp11, temp12, temp13}, temp1);
        displaySE.drawNT(g, "relativepathexpr", x + temp11.xPos, y + temp11.yPos);
        displaySE.drawSeq(g, x + temp12.xPos, y + temp12.yPos, temp121, temp123);
        displaySE.drawTe(g, "/", x + temp121.xPos, y + temp121.yPos);
        displaySE.drawOpt(g, x + temp123.xPos, y + temp123.yPos, temp122);
        displaySE.drawNT(g, "relativepathexpr", x + temp122.xPos, y + temp122.yPos);
        displaySE.drawSeq(g, x + temp13.xPos, y + temp13.yPos, temp131, temp133);
        displaySE.drawTe(g, "//", x + temp131.xPos, y + temp131.yPos);
        displaySE.drawOpt(g, x + temp133.xPos, y + temp133.yPos, temp132);
        displaySE.drawNT(g, "relativepathexpr", x + temp132.xPos, y + temp132.yPos);

        g.drawLine(x - SyntaxElementDim.defDis, y + temp1.startHandle.height, x, y + temp1.startHandle.height);
        g.drawLine(x + temp1.endHandle.width, y + temp1.endHandle.height,
                x + temp1.endHandle.width + SyntaxElementDim.defDis, y + temp1.endHandle.height);
        g.setColor(SyntaxColors.startBullet);
        g.fillArc(x - SyntaxElementDim.defDis, y + temp1.startHandle.height
                - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
        g.fillArc(x + temp1.endHandle.width + 3 * SyntaxElementDim.defDis / 4,
                y + temp1.endHandle.height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
        g.setColor(Color.black);

        // Only the three relativepathexpr boxes are linked. The seq and optional containers are
        // not.
        temp11.xPos += x;
        temp11.yPos += y;
        temp122.xPos += x;
        temp122.yPos += y;
        temp132.xPos += x;
        temp132.yPos += y;

        temp1.xPos += x;
        temp1.yPos += y;
        setLinkTable(new SyntaxElementDim[]{temp11, temp122, temp132});
        last = temp1;
        return last;
    }


    /*
     * text display PathExpr
     */
	public SyntaxElementDim textdisplay_PathExpr(Graphics g, Dimension start) {
        SyntaxElementDim last = new SyntaxElementDim(0, 0);
        DisplayAsText dat = new DisplayAsText(start.width + 10, start.height + 30, g);

        dat.drawMetaString("pathexpr");
        dat.startIndent();
        dat.newLine();
        dat.drawMetaString("::= ");
        dat.xPosAsIndentPos();

        // A lone "/" or "//" is allowed, because the bracketed part is optional.
        dat.startIndent();          //beginn 1.alternative
        dat.xPosToIndent();
        dat.drawMetaString("( ");
        SyntaxElementDim temp11 = last.dimOfNTasText(g, "relativepathexpr");
        temp11.xPos = dat.xPos;
        temp11.yPos = dat.yPos - temp11.height;
        dat.drawNTasText("relativepathexpr");
        dat.newLine();
        dat.drawMetaString("| ");
        dat.drawTeAsText("/");
        dat.drawSeqAsText();             //beginn optionale seq
        dat.startIndent();
        dat.xPosToIndent();
        dat.drawMetaString("[ ");
        SyntaxElementDim temp12 = last.dimOfNTasText(g, "relativepathexpr");
        temp12.xPos = dat.xPos;
        temp12.yPos = dat.yPos - temp12.height;
        dat.drawNTasText("relativepathexpr");
        dat.endIndent();
        dat.drawMetaString(" ]");                 //ende.optionale seq
        dat.newLine();
        dat.drawMetaString("| ");
        dat.drawTeAsText("//");                          //beginn 3.alternative
        dat.drawSeqAsText();             //beginn optionale seq
        dat.startIndent();
        dat.xPosToIndent();
        dat.drawMetaString("[ ");
        SyntaxElementDim temp13 = last.dimOfNTasText(g, "relativepathexpr");
        temp13.xPos = dat.xPos;
        temp13.yPos = dat.yPos - temp13.height;
        dat.drawNTasText("relativepathexpr");
        dat.endIndent();
        dat.drawMetaString(" ]");
        dat.endIndent();
        dat.drawMetaString(" )");                 //ende 3.alterntive
        dat.newLine();

        setLinkTable(new SyntaxElementDim[]{temp11, temp12, temp13});
        last = new SyntaxElementDim(dat.actualWidth, dat.yPos);
        return last;
    }


    /*
    * paint RelativePathExpr
    */
	public SyntaxElementDim paint_RelativePathExpr(Graphics g, Dimension start) {
        int x = start.width;
        int y = start.height;
        SyntaxElementDim last = new SyntaxElementDim(0, 0);
        x += SyntaxElementDim.defDis;
        y += 50;

        // The rule is stepexpr followed by zero or more of (("/" | "//") stepexpr).
        SyntaxElementDim temp11 = last.dimOfNT(g, "stepexpr");
        SyntaxElementDim temp1211 = last.dimOfTe(g, "/");
        SyntaxElementDim temp1212 = last.dimOfTe(g, "//");
        SyntaxElementDim temp121 = last.dimOfAlts(new SyntaxElementDim[]{temp1211, temp1212});
        SyntaxElementDim temp122 = last.dimOfNT(g, "stepexpr");
        SyntaxElementDim temp12 = last.dimOfSeq(temp121, temp122);
        // temp121 was placed by the dimOfSeq just before.
        temp1211.xPos += temp121.xPos;
        temp1211.yPos += temp121.yPos;
        temp1212.xPos += temp121.xPos;
        temp1212.yPos += temp121.yPos;
        // dimOfZeroRep wraps the whole sequence. temp12's own offset is known only after this
        // call, so its contents are shifted next.
        SyntaxElementDim temp13 = last.dimOfZeroRep(temp12);
        temp121.xPos += temp12.xPos;
        temp121.yPos += temp12.yPos;
        temp1211.xPos += temp12.xPos;
        temp1211.yPos += temp12.yPos;
        temp1212.xPos += temp12.xPos;
        temp1212.yPos += temp12.yPos;
        temp122.xPos += temp12.xPos;
        temp122.yPos += temp12.yPos;

        SyntaxElementDim temp1 = last.dimOfSeq(temp11, temp13);
        // This is the third level, placed by the dimOfSeq just before. Each nested item gets one
        // shift per enclosing container, so the terminals now carry the temp121, temp12 and temp13
        // offsets.
        temp12.xPos += temp13.xPos;
        temp12.yPos += temp13.yPos;
        temp121.xPos += temp13.xPos;
        temp121.yPos += temp13.yPos;
        temp1211.xPos += temp13.xPos;
        temp1211.yPos += temp13.yPos;
        temp1212.xPos += temp13.xPos;
        temp1212.yPos += temp13.yPos;
        temp122.xPos += temp13.xPos;
        temp122.yPos += temp13.yPos;

        displaySE.drawSeq(g, x + temp1.xPos, y + temp1.yPos, temp11, temp13);
        displaySE.drawNT(g, "stepexpr", x + temp11.xPos, y + temp11.yPos);
        displaySE.drawZeroRep(g, x + temp13.xPos, y + temp13.yPos, temp12);
        displaySE.drawSeq(g, x + temp12.xPos, y + temp12.yPos, temp121, temp122);
        displaySE.drawAlts(g, x + temp121.xPos, y + temp121.yPos,
                new SyntaxElementDim[]{temp1211, temp1212}, temp121);
        displaySE.drawTe(g, "/", x + temp1211.xPos, y + temp1211.yPos);
        displaySE.drawTe(g, "//", x + temp1212.xPos, y + temp1212.yPos);
        displaySE.drawNT(g, "stepexpr", x + temp122.xPos, y + temp122.yPos);

        g.drawLine(x - SyntaxElementDim.defDis, y + temp1.startHandle.height, x, y + temp1.startHandle.height);
        g.drawLine(x + temp1.endHandle.width, y + temp1.endHandle.height,
                x + temp1.endHandle.width + SyntaxElementDim.defDis, y + temp1.endHandle.height);
        g.setColor(SyntaxColors.startBullet);
        g.fillArc(x - SyntaxElementDim.defDis, y + temp1.startHandle.height
                - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
        g.fillArc(x + temp1.endHandle.width + 3 * SyntaxElementDim.defDis / 4,
                y + temp1.endHandle.height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
        g.setColor(Color.black);

        // Only the two stepexpr boxes are linked.
        temp11.xPos += x;
        temp11.yPos += y;
        temp122.xPos += x;
        temp122.yPos += y;

        temp1.xPos += x;
        temp1.yPos += y;
        setLinkTable(new SyntaxElementDim[]{temp11, temp122});
        last = temp1;
        return last;
    }


    /*
     * text display RelativePathExpr
     */
	public SyntaxElementDim textdisplay_RelativePathExpr(Graphics g, Dimension start) {
        SyntaxElementDim last = new SyntaxElementDim(0, 0);
        DisplayAsText dat = new DisplayAsText(start.width + 10, start.height + 30, g);

        dat.drawMetaString("relativepathexpr");
        dat.startIndent();
        dat.newLine();
        dat.drawMetaString("::= ");
        dat.xPosAsIndentPos();
        SyntaxElementDim temp11 = last.dimOfNTasText(g, "stepexpr");
        temp11.xPos = dat.xPos;
        temp11.yPos = dat.yPos - temp11.height;
        dat.drawNTasText("stepexpr");
        dat.drawSeqAsText();
        // The braces with "*" mark the repetition. The inner alternatives sit one indent deeper.
        dat.startIndent();             //beginn zero or more
        dat.xPosToIndent();
        dat.drawMetaString("{ ");
        dat.startIndent();
        dat.xPosToIndent();
        dat.drawMetaString("( ");
        dat.drawTeAsText("/");
        dat.newLine();
        dat.drawMetaString("| ");
        dat.drawTeAsText("//");
        dat.endIndent();
        dat.drawMetaString(" )");
        dat.newLine();
        dat.drawSeqAsText();
        SyntaxElementDim temp12 = last.dimOfNTasText(g, "stepexpr");
        temp12.xPos = dat.xPos;
        temp12.yPos = dat.yPos - temp12.height;
        dat.drawNTasText("stepexpr");          //ende seq
        dat.endIndent();
        dat.drawMetaString(" }*");
        setLinkTable(new SyntaxElementDim[]{temp11, temp12});
        last = new SyntaxElementDim(dat.actualWidth, dat.yPos);
        return last;
    }

    /*
     * paint StepExpr
     */
	public SyntaxElementDim paint_StepExpr(Graphics g, Dimension start) {
        int x = start.width;
        int y = start.height;
        SyntaxElementDim last = new SyntaxElementDim(0, 0);
        x += SyntaxElementDim.defDis;
        y += 50;

        // There is a single level here. dimOfAlts places both nonterminals directly in temp1's
        // frame, so no shift step is needed.
        SyntaxElementDim temp11 = last.dimOfNT(g, "axisstepexpr");
        SyntaxElementDim temp12 = last.dimOfNT(g, "otherstepexpr");
        SyntaxElementDim temp1 = last.dimOfAlts(new SyntaxElementDim[]{temp11, temp12});

        displaySE.drawAlts(g, x + temp1.xPos, y + temp1.yPos,
                new SyntaxElementDim[]{temp11, temp12}, temp1);
        displaySE.drawNT(g, "axisstepexpr", x + temp11.xPos, y + temp11.yPos);
        displaySE.drawNT(g, "otherstepexpr", x + temp12.xPos, y + temp12.yPos);

        g.drawLine(x - SyntaxElementDim.defDis, y + temp1.startHandle.height, x, y + temp1.startHandle.height);
        g.drawLine(x + temp1.endHandle.width, y + temp1.endHandle.height,
                x + temp1.endHandle.width + SyntaxElementDim.defDis, y + temp1.endHandle.height);
        g.setColor(SyntaxColors.startBullet);
        g.fillArc(x - SyntaxElementDim.defDis, y + temp1.startHandle.height
                - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
        g.fillArc(x + temp1.endHandle.width + 3 * SyntaxElementDim.defDis / 4,
                y + temp1.endHandle.height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
        g.setColor(Color.black);

        temp11.xPos += x;
        temp11.yPos += y;
        temp12.xPos += x;
        temp12.yPos += y;
        temp1.xPos += x;
        temp1.yPos += y;

        setLinkTable(new SyntaxElementDim[]{temp11, temp12});
        last = temp1;
        return last;
    }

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
                currentY + dDim.startHandle.height,
                currentX,
                currentY + dDim.startHandle.height);
        // The lead-out line is defDis long and starts at the end handle, mirroring the lead-in
        // line from currentX - defDis to currentX.
        g.drawLine(currentX + dDim.endHandle.width,
                currentY + dDim.endHandle.height,
                currentX + dDim.endHandle.width + SyntaxElementDim.defDis,
                currentY + dDim.endHandle.height);
        g.setColor(SyntaxColors.startBullet);
        // The bullet is defDis/2 wide and raised by defDis/4, so it is centred on the handle line,
        // starting at the left end of the lead-in line. With defDis 20 that is a 10-pixel disc
        // whose top is 5 above the line. Start angle 360 with extent 360 fills a full circle.
        g.fillArc(currentX - SyntaxElementDim.defDis,
                currentY + dDim.startHandle.height
                - SyntaxElementDim.defDis / 4,
                SyntaxElementDim.defDis / 2,
                SyntaxElementDim.defDis / 2,
                360,
                360);
        // The end bullet spans endHandle.width + 3*defDis/4 to + 5*defDis/4, centred on the end of
        // the lead-out line; with defDis 20 that is width+15 to width+25.
        g.fillArc(currentX + dDim.endHandle.width
                + 3 * SyntaxElementDim.defDis / 4,
                currentY + dDim.endHandle.height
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
                currentY + dDim.startHandle.height,
                currentX,
                currentY + dDim.startHandle.height);
        g.drawLine(currentX + dDim.endHandle.width,
                currentY + dDim.endHandle.height,
                currentX + dDim.endHandle.width + SyntaxElementDim.defDis,
                currentY + dDim.endHandle.height);
        g.setColor(SyntaxColors.startBullet);
        g.fillArc(currentX - SyntaxElementDim.defDis,
                currentY + dDim.startHandle.height
                - SyntaxElementDim.defDis / 4,
                SyntaxElementDim.defDis / 2,
                SyntaxElementDim.defDis / 2,
                360,
                360);
        g.fillArc(currentX + dDim.endHandle.width
                + 3 * SyntaxElementDim.defDis / 4,
                currentY + dDim.endHandle.height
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
                currentY + hDim.startHandle.height,
                currentX,
                currentY + hDim.startHandle.height);
        g.drawLine(currentX + hDim.endHandle.width,
                currentY + hDim.endHandle.height,
                currentX + hDim.endHandle.width + SyntaxElementDim.defDis,
                currentY + hDim.endHandle.height);
        g.setColor(SyntaxColors.startBullet);
        g.fillArc(currentX - SyntaxElementDim.defDis,
                currentY + hDim.startHandle.height
                - SyntaxElementDim.defDis / 4,
                SyntaxElementDim.defDis / 2,
                SyntaxElementDim.defDis / 2,
                360,
                360);
        g.fillArc(currentX + hDim.endHandle.width
                + 3 * SyntaxElementDim.defDis / 4,
                currentY + hDim.endHandle.height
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
                currentY + dDim.startHandle.height,
                currentX,
                currentY + dDim.startHandle.height);
        g.drawLine(currentX + dDim.endHandle.width,
                currentY + dDim.endHandle.height,
                currentX + dDim.endHandle.width + SyntaxElementDim.defDis,
                currentY + dDim.endHandle.height);
        g.setColor(SyntaxColors.startBullet);
        g.fillArc(currentX - SyntaxElementDim.defDis,
                currentY + dDim.startHandle.height
                - SyntaxElementDim.defDis / 4,
                SyntaxElementDim.defDis / 2,
                SyntaxElementDim.defDis / 2,
                360,
                360);
        g.fillArc(currentX + dDim.endHandle.width
                + 3 * SyntaxElementDim.defDis / 4,
                currentY + dDim.endHandle.height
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
	     y + bbox10.startHandle.height, 
	     x, 
	     y + bbox10.startHandle.height);
    g.drawLine(x + bbox10.endHandle.width, 
	     y + bbox10.endHandle.height, 
	     x + bbox10.endHandle.width + SyntaxElementDim.defDis,
	     y + bbox10.endHandle.height );
    
    g.setColor(SyntaxColors.startBullet);
    // A start angle of 360 is the same as 0, and an extent of 360 closes the circle, so this fills
    // a whole disc of diameter defDis/2. It is raised by defDis/4 to centre it vertically on the
    // entry line. The divisions are integer, so an odd defDis drops the remainder.
    g.fillArc(x - SyntaxElementDim.defDis, 
	      y + bbox10.startHandle.height - SyntaxElementDim.defDis/4, 
	      SyntaxElementDim.defDis/2, 
	      SyntaxElementDim.defDis/2, 360, 360);
    // The exit bullet starts 3/4 defDis past the end handle and is defDis/2 wide, so its centre
    // falls on the far end of the exit line. With defDis = 20 it spans end+15 to end+25, centred
    // on the line end at end+20.
    g.fillArc(x + bbox10.endHandle.width + 3*SyntaxElementDim.defDis/4, 
	      y + bbox10.endHandle.height - SyntaxElementDim.defDis/4, 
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
	     y + bbox3.startHandle.height, 
	     x, 
	     y + bbox3.startHandle.height);
    g.drawLine(x + bbox3.endHandle.width, 
	     y + bbox3.endHandle.height, 
	     x + bbox3.endHandle.width + SyntaxElementDim.defDis,
	     y + bbox3.endHandle.height );
    
    g.setColor(SyntaxColors.startBullet);
    g.fillArc(x - SyntaxElementDim.defDis, 
	      y + bbox3.startHandle.height - SyntaxElementDim.defDis/4, 
	      SyntaxElementDim.defDis/2, 
	      SyntaxElementDim.defDis/2, 360, 360);
    g.fillArc(x + bbox3.endHandle.width + 3*SyntaxElementDim.defDis/4, 
	      y + bbox3.endHandle.height - SyntaxElementDim.defDis/4, 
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
	     y + bbox3.startHandle.height, 
	     x, 
	     y + bbox3.startHandle.height);
    g.drawLine(x + bbox3.endHandle.width, 
	     y + bbox3.endHandle.height, 
	     x + bbox3.endHandle.width + SyntaxElementDim.defDis,
	     y + bbox3.endHandle.height );
    
    g.setColor(SyntaxColors.startBullet);
    g.fillArc(x - SyntaxElementDim.defDis, 
	      y + bbox3.startHandle.height - SyntaxElementDim.defDis/4, 
	      SyntaxElementDim.defDis/2, 
	      SyntaxElementDim.defDis/2, 360, 360);
    g.fillArc(x + bbox3.endHandle.width + 3*SyntaxElementDim.defDis/4, 
	      y + bbox3.endHandle.height - SyntaxElementDim.defDis/4, 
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
	     y + bbox3.startHandle.height, 
	     x, 
	     y + bbox3.startHandle.height);
    g.drawLine(x + bbox3.endHandle.width, 
	     y + bbox3.endHandle.height, 
	     x + bbox3.endHandle.width + SyntaxElementDim.defDis,
	     y + bbox3.endHandle.height );
    
    g.setColor(SyntaxColors.startBullet);
    g.fillArc(x - SyntaxElementDim.defDis, 
	      y + bbox3.startHandle.height - SyntaxElementDim.defDis/4, 
	      SyntaxElementDim.defDis/2, 
	      SyntaxElementDim.defDis/2, 360, 360);
    g.fillArc(x + bbox3.endHandle.width + 3*SyntaxElementDim.defDis/4, 
	      y + bbox3.endHandle.height - SyntaxElementDim.defDis/4, 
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
	     y + bbox5.startHandle.height, 
	     x, 
	     y + bbox5.startHandle.height);
    g.drawLine(x + bbox5.endHandle.width, 
	     y + bbox5.endHandle.height, 
	     x + bbox5.endHandle.width + SyntaxElementDim.defDis,
	     y + bbox5.endHandle.height );
    
    g.setColor(SyntaxColors.startBullet);
    g.fillArc(x - SyntaxElementDim.defDis, 
	      y + bbox5.startHandle.height - SyntaxElementDim.defDis/4, 
	      SyntaxElementDim.defDis/2, 
	      SyntaxElementDim.defDis/2, 360, 360);
    g.fillArc(x + bbox5.endHandle.width + 3*SyntaxElementDim.defDis/4, 
	      y + bbox5.endHandle.height - SyntaxElementDim.defDis/4, 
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
    int h = ((seq2Dim.startHandle)).height;
    // Entry line from the left edge to the first element at the start handle's height. Handle
    // values are offsets from x and y.
    g.drawLine(xStart, y + h, x, y + h);

    h = ((seq2Dim.endHandle)).height;
    // Exit line, one defDis long, past the end handle.
    g.drawLine(x + ((seq2Dim.endHandle)).width, y + h,
      x + ((seq2Dim.endHandle)).width +
      SyntaxElementDim.defDis, y + h);

    //--- draw bullets ---
    h = ((seq2Dim.startHandle)).height;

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

    h = ((seq2Dim.endHandle)).height;

    // A left edge at the end handle plus 3*defDis/4, with diameter defDis/2, puts the bullet's
    // centre at the end handle plus defDis, the end of the exit line. For defDis 20 the circle
    // spans +15 to +25.
    g.fillArc(x + ((seq2Dim.endHandle)).width + (3 * SyntaxElementDim.defDis) / 4,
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
    int h = ((seq2Dim.startHandle)).height;
    g.drawLine(xStart, y + h, x, y + h);

    h = ((seq2Dim.endHandle)).height;
    g.drawLine(x + ((seq2Dim.endHandle)).width,
      y + h,
      x + ((seq2Dim.endHandle)).width +
      SyntaxElementDim.defDis,
      y + h);

    //--- draw bullets ---
    h = ((seq2Dim.startHandle)).height;
    g.setColor(SyntaxColors.startBullet);
    g.fillArc(xStart,
      y + (h - SyntaxElementDim.defDis / 4),
      SyntaxElementDim.defDis / 2,
      SyntaxElementDim.defDis / 2,
      360,
      360);

    h = ((seq2Dim.endHandle)).height;

    g.fillArc(x + ((seq2Dim.endHandle)).width + (3 * SyntaxElementDim.defDis) / 4,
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
    int h = ((seq2Dim.startHandle)).height;
    g.drawLine(xStart, y + h, x, y + h);

    h = ((seq2Dim.endHandle)).height;
    g.drawLine(x + ((seq2Dim.endHandle)).width,
      y + h,
      x + ((seq2Dim.endHandle)).width +
      SyntaxElementDim.defDis,
      y + h);

    //--- draw bullets ---
    h = ((seq2Dim.startHandle)).height;
    g.setColor(SyntaxColors.startBullet);
    g.fillArc(xStart,
      y + (h - SyntaxElementDim.defDis / 4),
      SyntaxElementDim.defDis / 2,
      SyntaxElementDim.defDis / 2,
      360,
      360);

    h = ((seq2Dim.endHandle)).height;

    g.fillArc(x + ((seq2Dim.endHandle)).width + (3 * SyntaxElementDim.defDis) / 4,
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
    int h = ((seq2Dim.startHandle)).height;
    g.drawLine(xStart, y + h, x, y + h);

    h = ((seq2Dim.endHandle)).height;
    g.drawLine(x + ((seq2Dim.endHandle)).width,
      y + h,
      x + ((seq2Dim.endHandle)).width +
      SyntaxElementDim.defDis,
      y + h);

    //--- draw bullets ---
    h = ((seq2Dim.startHandle)).height;
    g.setColor(SyntaxColors.startBullet);
    g.fillArc(xStart,
      y + (h - SyntaxElementDim.defDis / 4),
      SyntaxElementDim.defDis / 2,
      SyntaxElementDim.defDis / 2,
      360,
      360);

    h = ((seq2Dim.endHandle)).height;

    g.fillArc(x + ((seq2Dim.endHandle)).width + (3 * SyntaxElementDim.defDis) / 4,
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
    int h = ((seq2Dim.startHandle)).height;
    g.drawLine(xStart, y + h, x, y + h);

    h = ((seq2Dim.endHandle)).height;
    g.drawLine(x + ((seq2Dim.endHandle)).width,
      y + h,
      x + ((seq2Dim.endHandle)).width +
      SyntaxElementDim.defDis,
      y + h);

    //--- draw bullets ---
    h = ((seq2Dim.startHandle)).height;
    g.setColor(SyntaxColors.startBullet);
    g.fillArc(xStart,
      y + (h - SyntaxElementDim.defDis / 4),
      SyntaxElementDim.defDis / 2,
      SyntaxElementDim.defDis / 2,
      360,
      360);

    h = ((seq2Dim.endHandle)).height;

    g.fillArc(x + ((seq2Dim.endHandle)).width + (3 * SyntaxElementDim.defDis) / 4,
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

	/**
	 * Lays out qname "(" ( expr ( "," expr )* )? ")" and draws it below and right of rect. Returns
	 * the whole diagram's box with xMin and yMin already added.
	 */
	public SyntaxElementDim paint_FunctionCall(Graphics g, Dimension rect)
	{
		//store current position
		int x = rect.width;
		int y = rect.height;

		//define origin
		SyntaxElementDim currentPos = new SyntaxElementDim(0,0);
		int xMin = rect.width + SyntaxElementDim.defDis;
		// xMin leaves defDis of room on the left for the entry line and start bullet drawn later.
		// yMin puts the diagram 50 pixels below the given point.
		int yMin = rect.height + 50;

		//define the details
		//<functioncall>::= qname "(" ( expr ( "," expr) * )? ")"
		SyntaxElementDim dqname1 = currentPos.dimOfNT(g, "qname");
		SyntaxElementDim d1 = currentPos.dimOfTe(g, "(");
		SyntaxElementDim d2 = currentPos.dimOfSeq(dqname1, d1);

		SyntaxElementDim dexpr1 = currentPos.dimOfNT(g, "expr");
		SyntaxElementDim d3 = currentPos.dimOfTe(g, ",");
		SyntaxElementDim dexpr2 = currentPos.dimOfNT(g, "expr");
		SyntaxElementDim d4 = currentPos.dimOfSeq(d3, dexpr2);
		SyntaxElementDim zeroRep_d4 = currentPos.dimOfZeroRep(d4);

		// zeroRep_d4 has now placed d4, so d4's offset is pushed onto d4's children. Each later
		// block pushes a newly placed element's offset onto every element nested inside it. Adding
		// an offset to an element outside that subtree would shift it wrongly.
		d3.xPos = d3.xPos + d4.xPos; d3.yPos = d3.yPos + d4.yPos;
		dexpr2.xPos = dexpr2.xPos + d4.xPos; dexpr2.yPos = dexpr2.yPos + d4.yPos;
		SyntaxElementDim d5 = currentPos.dimOfSeq(dexpr1, zeroRep_d4);
		d4.xPos = d4.xPos + zeroRep_d4.xPos; d4.yPos = d4.yPos + zeroRep_d4.yPos;
		d3.xPos = d3.xPos + zeroRep_d4.xPos; d3.yPos = d3.yPos + zeroRep_d4.yPos;
		dexpr2.xPos = dexpr2.xPos + zeroRep_d4.xPos; dexpr2.yPos = dexpr2.yPos + zeroRep_d4.yPos;
			
		// Offsets go onto d5's subtree only after dimOfOpt has placed d5. Moving this block above
		// the dimOfOpt call would add a position that is not yet set.
		SyntaxElementDim opt_d5 = currentPos.dimOfOpt(d5);
		dexpr1.xPos = dexpr1.xPos + d5.xPos; dexpr1.yPos = dexpr1.yPos + d5.yPos;
		zeroRep_d4.xPos = zeroRep_d4.xPos + d5.xPos; zeroRep_d4.yPos = zeroRep_d4.yPos + d5.yPos;
		d4.xPos = d4.xPos + d5.xPos; d4.yPos = d4.yPos + d5.yPos;
		d3.xPos = d3.xPos + d5.xPos; d3.yPos = d3.yPos + d5.yPos;
		dexpr2.xPos = dexpr2.xPos + d5.xPos; dexpr2.yPos = dexpr2.yPos + d5.yPos;
		
		SyntaxElementDim d6 = currentPos.dimOfSeq(d2, opt_d5);
		dqname1.xPos = dqname1.xPos + d2.xPos; dqname1.yPos = dqname1.yPos + d2.yPos;
		d1.xPos = d1.xPos + d2.xPos; d1.yPos = d1.yPos + d2.yPos;
		d5.xPos = d5.xPos + opt_d5.xPos; d5.yPos = d5.yPos + opt_d5.yPos;
		dexpr1.xPos = dexpr1.xPos + opt_d5.xPos; dexpr1.yPos = dexpr1.yPos + opt_d5.yPos;
		zeroRep_d4.xPos = zeroRep_d4.xPos + opt_d5.xPos; zeroRep_d4.yPos = zeroRep_d4.yPos + opt_d5.yPos;
		d4.xPos = d4.xPos + opt_d5.xPos; d4.yPos = d4.yPos + opt_d5.yPos;
		d3.xPos = d3.xPos + opt_d5.xPos; d3.yPos = d3.yPos + opt_d5.yPos;
		dexpr2.xPos = dexpr2.xPos + opt_d5.xPos; dexpr2.yPos = dexpr2.yPos + opt_d5.yPos;
		
		SyntaxElementDim d7 = currentPos.dimOfTe(g, ")");
		// After this block every part is relative to dall's origin, so each draw call below only
		// needs xMin and yMin added.
		SyntaxElementDim dall = currentPos.dimOfSeq(d6, d7);
		d2.xPos = d2.xPos + d6.xPos; d2.yPos = d2.yPos + d6.yPos;
		dqname1.xPos = dqname1.xPos + d6.xPos; dqname1.yPos = dqname1.yPos + d6.yPos;
		d1.xPos = d1.xPos + d6.xPos; d1.yPos = d1.yPos + d6.yPos;
		opt_d5.xPos = opt_d5.xPos + d6.xPos; opt_d5.yPos = opt_d5.yPos + d6.yPos;
		d5.xPos = d5.xPos + d6.xPos; d5.yPos = d5.yPos + d6.yPos;
		dexpr1.xPos = dexpr1.xPos + d6.xPos; dexpr1.yPos = dexpr1.yPos + d6.yPos;
		zeroRep_d4.xPos = zeroRep_d4.xPos + d6.xPos; zeroRep_d4.yPos = zeroRep_d4.yPos + d6.yPos;
		d4.xPos = d4.xPos + d6.xPos; d4.yPos = d4.yPos + d6.yPos;
		d3.xPos = d3.xPos + d6.xPos; d3.yPos = d3.yPos + d6.yPos;
		dexpr2.xPos = dexpr2.xPos + d6.xPos; dexpr2.yPos = dexpr2.yPos + d6.yPos;
		
		//display the syntax element
		displaySE.drawSeq(g, xMin + dall.xPos, yMin + dall.yPos, d6, d7);
		displaySE.drawSeq(g, xMin + d6.xPos, yMin + d6.yPos, d2, opt_d5);
		displaySE.drawSeq(g, xMin + d2.xPos, yMin + d2.yPos, dqname1, d1);
		displaySE.drawNT(g, "qname", xMin + dqname1.xPos, yMin + dqname1.yPos);
		displaySE.drawTe(g, "(", xMin + d1.xPos, yMin + d1.yPos);
		displaySE.drawOpt(g, xMin + opt_d5.xPos, yMin + opt_d5.yPos, d5);
		displaySE.drawSeq(g, xMin + d5.xPos, yMin + d5.yPos, dexpr1, zeroRep_d4);
		displaySE.drawNT(g, "expr", xMin + dexpr1.xPos, yMin + dexpr1.yPos);
		displaySE.drawZeroRep(g, xMin + zeroRep_d4.xPos, yMin + zeroRep_d4.yPos, d4);
		displaySE.drawSeq(g, xMin + d4.xPos, yMin + d4.yPos, d3, dexpr2);
		displaySE.drawTe(g, ",", xMin + d3.xPos, yMin + d3.yPos);
		displaySE.drawNT(g, "expr", xMin + dexpr2.xPos, yMin + dexpr2.yPos);
		displaySE.drawTe(g, ")", xMin + d7.xPos, yMin + d7.yPos);

		// Entry and exit lines, each defDis long, at the heights of dall's start and end handles.
		g.drawLine(xMin - SyntaxElementDim.defDis, yMin + dall.startHandle.height, xMin, yMin + dall.startHandle.height);
		g.drawLine(xMin + dall.endHandle.width, yMin + dall.endHandle.height, xMin + dall.endHandle.width + SyntaxElementDim.defDis, yMin + dall.endHandle.height);
		g.setColor(SyntaxColors.startBullet);
		// A full circle (arc of 360) with diameter defDis/2, moved up by defDis/4 so it is centred
		// on the entry line. With defDis 20 it is 10 pixels wide and spans 5 above and below the
		// line.
		g.fillArc(xMin - SyntaxElementDim.defDis, yMin + dall.startHandle.height - SyntaxElementDim.defDis/4, SyntaxElementDim.defDis/2, SyntaxElementDim.defDis/2,360,360);
		// Starts 3/4 defDis past the end handle, so the circle is centred where the exit line
		// ends. With defDis 20 it spans +15 to +25, around the line end at +20.
		g.fillArc(xMin + dall.endHandle.width + 3*SyntaxElementDim.defDis/4, yMin + dall.endHandle.height - SyntaxElementDim.defDis/4, SyntaxElementDim.defDis/2, SyntaxElementDim.defDis/2,360,360);
		g.setColor(Color.black);
				
		// Only the linked nonterminals and the returned box are made absolute. The other parts are
		// not used after drawing.
		dqname1.xPos = dqname1.xPos + xMin;
		dqname1.yPos = dqname1.yPos + yMin;
		
		dexpr1.xPos = dexpr1.xPos + xMin;
		dexpr1.yPos = dexpr1.yPos + yMin;
		
		dexpr2.xPos = dexpr2.xPos + xMin;
		dexpr2.yPos = dexpr2.yPos + yMin;
		
		dall.xPos = dall.xPos + xMin;
		dall.yPos = dall.yPos + yMin;

		SyntaxElementDim[] setOfLink = new SyntaxElementDim[3];
		setOfLink[0] = dqname1;
		setOfLink[1] = dexpr1;
		setOfLink[2] = dexpr2;
		setLinkTable(setOfLink);		
		return dall;
	}

	/**
	 * Text form: "[ ]" marks the optional argument list and "{ }*" marks zero or more repeats,
	 * matching dimOfOpt and dimOfZeroRep in the diagram.
	 */
	public SyntaxElementDim textdisplay_FunctionCall(Graphics g, Dimension rect)
	{
		SyntaxElementDim currentPos = new SyntaxElementDim(0,0);
		SyntaxElementDim[] setOfLink = null;

		DisplayAsText dText = new DisplayAsText(rect.width + 10, rect.height + 30, g);

		dText.drawMetaString("functioncall");
		dText.startIndent();
		dText.newLine();
		
		dText.drawMetaString("::= ");
		dText.xPosAsIndentPos();
		
		SyntaxElementDim dqname1 = currentPos.dimOfNTasText(g, "qname");
		// The box is taken before drawNTasText moves the text cursor. yPos minus height gives the
		// top of a box whose baseline is dText.yPos.
		dqname1.xPos = dText.xPos;
		dqname1.yPos = dText.yPos - dqname1.height;
		dText.drawNTasText("qname");
		dText.drawSeqAsText();
		dText.drawTeAsText("(");
		dText.drawSeqAsText();
		// Each startIndent here pairs with an endIndent after the closing meta string. An unpaired
		// call leaves the indent wrong for the text that follows.
		dText.startIndent();
		dText.xPosToIndent();
		dText.drawMetaString("[ ");
		SyntaxElementDim dexpr1 = currentPos.dimOfNTasText(g, "expr");
		dexpr1.xPos = dText.xPos;
		dexpr1.yPos = dText.yPos - dexpr1.height;
		dText.drawNTasText("expr");
		
		dText.drawSeqAsText();
		dText.startIndent();		
		dText.xPosToIndent();
		dText.drawMetaString("{ ");
		dText.drawTeAsText(",");
		dText.drawSeqAsText();
		SyntaxElementDim dexpr2 = currentPos.dimOfNTasText(g, "expr");
		dexpr2.xPos = dText.xPos;
		dexpr2.yPos = dText.yPos - dexpr2.height;
		dText.drawNTasText("expr");
		dText.endIndent();
		dText.drawMetaString(" }*");
		dText.endIndent();	
		dText.drawMetaString(" ]");
		dText.drawSeqAsText();
		dText.drawTeAsText(")");

		setOfLink = new SyntaxElementDim[3];
		setOfLink[0] = dqname1;
		setOfLink[1] = dexpr1;
		setOfLink[2] = dexpr2;
		setLinkTable(setOfLink);			
		// The returned size is the widest line drawn and the final baseline, not a box placed at
		// an origin.
		return new SyntaxElementDim(dText.actualWidth, dText.yPos);
	}


	
	/**
	 * Lays out ( "cast" "as" | "treat" "as" ) datatype "(" expr ")". Only datatype and expr are
	 * linked.
	 */
	public SyntaxElementDim paint_CastExpr(Graphics g, Dimension rect)
	{
		//store current position
		int x = rect.width;
		int y = rect.height;

		//define origin
		SyntaxElementDim currentPos = new SyntaxElementDim(0,0);
		int xMin = rect.width + SyntaxElementDim.defDis;
		int yMin = rect.height + 50;

		//define the details
		SyntaxElementDim d1 = currentPos.dimOfTe(g,"cast");
        SyntaxElementDim d2 = currentPos.dimOfTe(g,"as");
        SyntaxElementDim d3 = currentPos.dimOfSeq(d1,d2);
        SyntaxElementDim d4 = currentPos.dimOfTe(g,"treat");
        SyntaxElementDim d5 = currentPos.dimOfTe(g,"as");
        SyntaxElementDim d6 = currentPos.dimOfSeq(d4,d5);
        SyntaxElementDim d7 = currentPos.dimOfAlts(new SyntaxElementDim[]{d3,d6});
        // Inside each alternative, the keywords get their sequence's offset before dimOfAlts
        // places d3 and d6 within d7.
        d1.xPos = d1.xPos + d3.xPos; d1.yPos = d1.yPos + d3.yPos;
        d2.xPos = d2.xPos + d3.xPos; d2.yPos = d2.yPos + d3.yPos;
        d4.xPos = d4.xPos + d6.xPos; d4.yPos = d4.yPos + d6.yPos;
        d5.xPos = d5.xPos + d6.xPos; d5.yPos = d5.yPos + d6.yPos;
        SyntaxElementDim dontnested_datatype = currentPos.dimOfNT(g,"datatype");
        SyntaxElementDim d8 = currentPos.dimOfSeq(d7,dontnested_datatype);
        d3.xPos = d3.xPos + d7.xPos; d3.yPos = d3.yPos + d7.yPos;
        d1.xPos = d1.xPos + d7.xPos; d1.yPos = d1.yPos + d7.yPos;
        d2.xPos = d2.xPos + d7.xPos; d2.yPos = d2.yPos + d7.yPos;
        d6.xPos = d6.xPos + d7.xPos; d6.yPos = d6.yPos + d7.yPos;
        d4.xPos = d4.xPos + d7.xPos; d4.yPos = d4.yPos + d7.yPos;
        d5.xPos = d5.xPos + d7.xPos; d5.yPos = d5.yPos + d7.yPos;
        // d11 is not inside d8, so it gets no offset from d8. It gets offsets only from d12 and
        // d13.
        SyntaxElementDim d11 = currentPos.dimOfTe(g,"(");
        SyntaxElementDim d12 = currentPos.dimOfSeq(d8,d11);
        d7.xPos = d7.xPos + d8.xPos; d7.yPos = d7.yPos + d8.yPos;
        d3.xPos = d3.xPos + d8.xPos; d3.yPos = d3.yPos + d8.yPos;
        d1.xPos = d1.xPos + d8.xPos; d1.yPos = d1.yPos + d8.yPos;
        d2.xPos = d2.xPos + d8.xPos; d2.yPos = d2.yPos + d8.yPos;
        d6.xPos = d6.xPos + d8.xPos; d6.yPos = d6.yPos + d8.yPos;
        d4.xPos = d4.xPos + d8.xPos; d4.yPos = d4.yPos + d8.yPos;
        d5.xPos = d5.xPos + d8.xPos; d5.yPos = d5.yPos + d8.yPos;
        dontnested_datatype.xPos = dontnested_datatype.xPos + d8.xPos; dontnested_datatype.yPos = dontnested_datatype.yPos + d8.yPos;
        SyntaxElementDim expr1 = currentPos.dimOfNT(g,"expr");
        SyntaxElementDim d13 = currentPos.dimOfSeq(d12,expr1);
        d8.xPos = d8.xPos + d12.xPos; d8.yPos = d8.yPos + d12.yPos;
        d7.xPos = d7.xPos + d12.xPos; d7.yPos = d7.yPos + d12.yPos;
        d3.xPos = d3.xPos + d12.xPos; d3.yPos = d3.yPos + d12.yPos;
        d1.xPos = d1.xPos + d12.xPos; d1.yPos = d1.yPos + d12.yPos;
        d2.xPos = d2.xPos + d12.xPos; d2.yPos = d2.yPos + d12.yPos;
        d6.xPos = d6.xPos + d12.xPos; d6.yPos = d6.yPos + d12.yPos;
        d4.xPos = d4.xPos + d12.xPos; d4.yPos = d4.yPos + d12.yPos;
        d5.xPos = d5.xPos + d12.xPos; d5.yPos = d5.yPos + d12.yPos;
        dontnested_datatype.xPos = dontnested_datatype.xPos + d12.xPos; dontnested_datatype.yPos = dontnested_datatype.yPos + d12.yPos;
        d11.xPos = d11.xPos + d12.xPos; d11.yPos = d11.yPos + d12.yPos;
        SyntaxElementDim d14 = currentPos.dimOfTe(g,")");
        SyntaxElementDim d15 = currentPos.dimOfSeq(d13,d14);
        d12.xPos = d12.xPos + d13.xPos; d12.yPos = d12.yPos + d13.yPos;
        d8.xPos = d8.xPos + d13.xPos; d8.yPos = d8.yPos + d13.yPos;
        d7.xPos = d7.xPos + d13.xPos; d7.yPos = d7.yPos + d13.yPos;
        d3.xPos = d3.xPos + d13.xPos; d3.yPos = d3.yPos + d13.yPos;
        d1.xPos = d1.xPos + d13.xPos; d1.yPos = d1.yPos + d13.yPos;
        d2.xPos = d2.xPos + d13.xPos; d2.yPos = d2.yPos + d13.yPos;
        d6.xPos = d6.xPos + d13.xPos; d6.yPos = d6.yPos + d13.yPos;
        d4.xPos = d4.xPos + d13.xPos; d4.yPos = d4.yPos + d13.yPos;
        d5.xPos = d5.xPos + d13.xPos; d5.yPos = d5.yPos + d13.yPos;
        dontnested_datatype.xPos = dontnested_datatype.xPos + d13.xPos; dontnested_datatype.yPos = dontnested_datatype.yPos + d13.yPos;
        d11.xPos = d11.xPos + d13.xPos; d11.yPos = d11.yPos + d13.yPos;
        expr1.xPos = expr1.xPos + d13.xPos; expr1.yPos = expr1.yPos + d13.yPos;

		//display the syntax element
		displaySE.drawSeq(g, xMin + d15.xPos, yMin + d15.yPos, d13, d14);
		displaySE.drawSeq(g, xMin + d13.xPos, yMin + d13.yPos, d12, expr1);
		displaySE.drawSeq(g, xMin + d12.xPos, yMin + d12.yPos, d8, d11);
		displaySE.drawSeq(g, xMin + d8.xPos, yMin + d8.yPos, d7, dontnested_datatype);
		// drawAlts is given the alternative boxes and d7 itself, so it can route the branches
		// across d7's full width.
		displaySE.drawAlts(g, xMin + d7.xPos, yMin + d7.yPos, new SyntaxElementDim[]{d3, d6}, d7);
		displaySE.drawSeq(g, xMin + d3.xPos, yMin + d3.yPos, d1, d2);
		displaySE.drawTe(g, "cast", xMin + d1.xPos, yMin + d1.yPos);
		displaySE.drawTe(g, "as", xMin + d2.xPos, yMin + d2.yPos);
		displaySE.drawSeq(g, xMin + d6.xPos, yMin + d6.yPos, d4, d5);
		displaySE.drawTe(g, "treat", xMin + d4.xPos, yMin + d4.yPos);
		displaySE.drawTe(g, "as", xMin + d5.xPos, yMin + d5.yPos);
		displaySE.drawNT(g, "datatype", xMin + dontnested_datatype.xPos, yMin + dontnested_datatype.yPos);
		displaySE.drawTe(g, "(", xMin + d11.xPos, yMin + d11.yPos);
		displaySE.drawNT(g, "expr", xMin + expr1.xPos, yMin + expr1.yPos);
		displaySE.drawTe(g, ")", xMin + d14.xPos, yMin + d14.yPos);

		// Same entry and exit lines and bullets as in paint_FunctionCall, taken from d15's
		// handles.
		g.drawLine(xMin - SyntaxElementDim.defDis, yMin + d15.startHandle.height, xMin, yMin + d15.startHandle.height);
		g.drawLine(xMin + d15.endHandle.width, yMin + d15.endHandle.height, xMin + d15.endHandle.width + SyntaxElementDim.defDis, yMin + d15.endHandle.height);
		g.setColor(SyntaxColors.startBullet);
		g.fillArc(xMin - SyntaxElementDim.defDis, yMin + d15.startHandle.height - SyntaxElementDim.defDis/4, SyntaxElementDim.defDis/2, SyntaxElementDim.defDis/2,360,360);
		g.fillArc(xMin + d15.endHandle.width + 3*SyntaxElementDim.defDis/4, yMin + d15.endHandle.height - SyntaxElementDim.defDis/4, SyntaxElementDim.defDis/2, SyntaxElementDim.defDis/2,360,360);
		g.setColor(Color.black);
				
		dontnested_datatype.xPos = dontnested_datatype.xPos + xMin;
		dontnested_datatype.yPos = dontnested_datatype.yPos + yMin;
		
		expr1.xPos = expr1.xPos + xMin;
		expr1.yPos = expr1.yPos + yMin;
		
		d15.xPos = d15.xPos + xMin;
		d15.yPos = d15.yPos + yMin;

		SyntaxElementDim[] setOfLink = new SyntaxElementDim[2];
		setOfLink[0] = dontnested_datatype;
		setOfLink[1] = expr1;
		setLinkTable(setOfLink);		
		return d15;
	}

	public SyntaxElementDim textdisplay_CastExpr(Graphics g, Dimension rect)
	{
		SyntaxElementDim currentPos = new SyntaxElementDim(0,0);
		SyntaxElementDim[] setOfLink = null;

		// Same origin as in the other text forms: 10 pixels right of and 30 pixels below rect.
		DisplayAsText dText = new DisplayAsText(rect.width + 10, rect.height + 30, g);
		dText.drawMetaString("castexpr");
		dText.startIndent();
		dText.newLine();
		
		dText.drawMetaString("::= ");
		dText.xPosAsIndentPos();
		// The two alternatives sit on separate lines under one indent, each keyword pair inside "(
		// ... | ... )".
		dText.startIndent();
		dText.xPosToIndent();
		dText.drawMetaString("( ");
		dText.drawTeAsText("cast");
		dText.drawSeqAsText();
		dText.drawTeAsText("as");

		dText.newLine();
		dText.drawMetaString("| ");
		dText.drawTeAsText("treat");
		dText.drawSeqAsText();
		dText.drawTeAsText("as");

		dText.endIndent();
		dText.drawMetaString(" )");	
		// After the group closes, the rest of the sequence starts on a new line.
		dText.newLine();
		
		dText.drawSeqAsText();
		SyntaxElementDim dontnested_datatype = currentPos.dimOfNTasText(g,"datatype");
		dontnested_datatype.xPos = dText.xPos;
		dontnested_datatype.yPos = dText.yPos - dontnested_datatype.height;
		dText.drawNTasText("datatype");
		dText.drawSeqAsText();
		dText.drawTeAsText("(");
		dText.drawSeqAsText();
		SyntaxElementDim expr1 = currentPos.dimOfNTasText(g,"expr");
		expr1.xPos = dText.xPos;
		expr1.yPos = dText.yPos - expr1.height;
		dText.drawNTasText("expr");
		dText.drawSeqAsText();
		dText.drawTeAsText(")");

		setOfLink = new SyntaxElementDim[2];
		setOfLink[0] = dontnested_datatype;
		setOfLink[1] = expr1;
		setLinkTable(setOfLink);			
		return new SyntaxElementDim(dText.actualWidth, dText.yPos);
	}


	/**
	 * The rule is a single nonterminal, so no offsets need pushing down. qname1 becomes absolute
	 * directly and doubles as the returned box.
	 */
	public SyntaxElementDim paint_Datatype(Graphics g, Dimension rect)
	{
		//store current position
		int x = rect.width;
		int y = rect.height;

		//define origin
		SyntaxElementDim currentPos = new SyntaxElementDim(0,0);
		int xMin = rect.width + SyntaxElementDim.defDis;
		int yMin = rect.height + 50;

		//define the details
		SyntaxElementDim qname1 = currentPos.dimOfNT(g, "qname");

		//display the syntax element
		displaySE.drawNT(g, "qname", xMin + qname1.xPos, yMin + qname1.yPos);

		g.drawLine(xMin - SyntaxElementDim.defDis, yMin + qname1.startHandle.height, xMin, yMin + qname1.startHandle.height);
		g.drawLine(xMin + qname1.endHandle.width, yMin + qname1.endHandle.height, xMin + qname1.endHandle.width + SyntaxElementDim.defDis, yMin + qname1.endHandle.height);
		g.setColor(SyntaxColors.startBullet);
		g.fillArc(xMin - SyntaxElementDim.defDis, yMin + qname1.startHandle.height - SyntaxElementDim.defDis/4, SyntaxElementDim.defDis/2, SyntaxElementDim.defDis/2,360,360);
		g.fillArc(xMin + qname1.endHandle.width + 3*SyntaxElementDim.defDis/4, yMin + qname1.endHandle.height - SyntaxElementDim.defDis/4, SyntaxElementDim.defDis/2, SyntaxElementDim.defDis/2,360,360);
		g.setColor(Color.black);
				
		qname1.xPos = qname1.xPos + xMin;
		qname1.yPos = qname1.yPos + yMin;
		
		SyntaxElementDim[] setOfLink = new SyntaxElementDim[1];
		setOfLink[0] = qname1;
		setLinkTable(setOfLink);		
		// The returned box is the same object that sits in the link table. Changing one afterwards
		// changes the other.
		return qname1;
	}

	public SyntaxElementDim textdisplay_Datatype(Graphics g, Dimension rect)
	{
		SyntaxElementDim currentPos = new SyntaxElementDim(0,0);
		SyntaxElementDim[] setOfLink = null;

		DisplayAsText dText = new DisplayAsText(rect.width + 10, rect.height + 30, g);

		dText.drawMetaString("datatype");
		dText.startIndent();
		dText.newLine();
		
		dText.drawMetaString("::= ");
		dText.xPosAsIndentPos();
		
		SyntaxElementDim qname1 = currentPos.dimOfNTasText(g, "qname");
		qname1.xPos = dText.xPos;
		qname1.yPos = dText.yPos - qname1.height;
		dText.drawNTasText("qname");

		setOfLink = new SyntaxElementDim[1];
		setOfLink[0] = qname1;
		setLinkTable(setOfLink);			
		return new SyntaxElementDim(dText.actualWidth, dText.yPos);
	}

  /**
   * Lays out and draws the element constructor: "<" namespec attributelist, then either "/>" or
   * ">" {elementcontent}* "</" [qname [s]] ">". Returns the outer box, moved to absolute
   * coordinates at the end.
   */
  public SyntaxElementDim paint_ElementConstructor ( Graphics g, Dimension testSize )
  {
    int left = testSize.width;
    int top = testSize.height;
    SyntaxElementDim result = new SyntaxElementDim( 0, 0 );
    // This replaces the starting left. The extra defDis leaves room for the entry line and bullet
    // drawn to the left of the diagram.
    left = testSize.width + result.defDis;
    // The diagram starts 50 pixels below testSize.height.
    top = top + 50;
    SyntaxElementDim d0 = result.dimOfTe( g, "<" );
    SyntaxElementDim d1 = result.dimOfNT( g, "namespec" );
    SyntaxElementDim d2 = result.dimOfSeq( d0, d1 );
    SyntaxElementDim d3 = result.dimOfNT( g, "attributelist" );
    SyntaxElementDim d4 = result.dimOfSeq( d2, d3 );
    // Children are placed relative to the composite that holds them. Once a composite is measured,
    // each child, and each descendant already shifted into it, gets the composite's offset. This
    // step must come after the dimOf call that yields that offset. Each descendant must get each
    // ancestor's offset exactly once, or that box is misplaced.
    d0.xPos += d2.xPos;
    d0.yPos += d2.yPos;
    d1.xPos += d2.xPos;
    d1.yPos += d2.yPos;
    SyntaxElementDim d5 = result.dimOfTe( g, "/>" );
    SyntaxElementDim d6 = result.dimOfTe( g, ">" );
    SyntaxElementDim d7 = result.dimOfNT( g, "elementcontent" );
    SyntaxElementDim d8 = result.dimOfZeroRep( d7 );
    SyntaxElementDim d9 = result.dimOfSeq( d6, d8 );
    d7.xPos += d8.xPos;
    d7.yPos += d8.yPos;
    SyntaxElementDim d10 = result.dimOfTe( g, "</" );
    SyntaxElementDim d11 = result.dimOfSeq( d9, d10 );
    d6.xPos += d9.xPos;
    d6.yPos += d9.yPos;
    d8.xPos += d9.xPos;
    d8.yPos += d9.yPos;
    d7.xPos += d9.xPos;
    d7.yPos += d9.yPos;
    SyntaxElementDim d12 = result.dimOfNT( g, "qname" );
    SyntaxElementDim d13 = result.dimOfNT( g, "s" );
    SyntaxElementDim d14 = result.dimOfOpt( d13 );
    SyntaxElementDim d15 = result.dimOfSeq( d12, d14 );
    d13.xPos += d14.xPos;
    d13.yPos += d14.yPos;
    SyntaxElementDim d16 = result.dimOfOpt( d15 );
    d12.xPos += d15.xPos;
    d12.yPos += d15.yPos;
    d14.xPos += d15.xPos;
    d14.yPos += d15.yPos;
    d13.xPos += d15.xPos;
    d13.yPos += d15.yPos;
    SyntaxElementDim d17 = result.dimOfSeq( d11, d16 );
    d9.xPos += d11.xPos;
    d9.yPos += d11.yPos;
    d6.xPos += d11.xPos;
    d6.yPos += d11.yPos;
    d8.xPos += d11.xPos;
    d8.yPos += d11.yPos;
    d7.xPos += d11.xPos;
    d7.yPos += d11.yPos;
    d10.xPos += d11.xPos;
    d10.yPos += d11.yPos;
    d15.xPos += d16.xPos;
    d15.yPos += d16.yPos;
    d12.xPos += d16.xPos;
    d12.yPos += d16.yPos;
    d14.xPos += d16.xPos;
    d14.yPos += d16.yPos;
    d13.xPos += d16.xPos;
    d13.yPos += d16.yPos;
    SyntaxElementDim d18 = result.dimOfTe( g, ">" );
    SyntaxElementDim d19 = result.dimOfSeq( d17, d18 );
    d11.xPos += d17.xPos;
    d11.yPos += d17.yPos;
    d9.xPos += d17.xPos;
    d9.yPos += d17.yPos;
    d6.xPos += d17.xPos;
    d6.yPos += d17.yPos;
    d8.xPos += d17.xPos;
    d8.yPos += d17.yPos;
    d7.xPos += d17.xPos;
    d7.yPos += d17.yPos;
    d10.xPos += d17.xPos;
    d10.yPos += d17.yPos;
    d16.xPos += d17.xPos;
    d16.yPos += d17.yPos;
    d15.xPos += d17.xPos;
    d15.yPos += d17.yPos;
    d12.xPos += d17.xPos;
    d12.yPos += d17.yPos;
    d14.xPos += d17.xPos;
    d14.yPos += d17.yPos;
    d13.xPos += d17.xPos;
    d13.yPos += d17.yPos;
    SyntaxElementDim d20 = result.dimOfAlts( new SyntaxElementDim[] { d5, d19 } );
    d17.xPos += d19.xPos;
    d17.yPos += d19.yPos;
    d11.xPos += d19.xPos;
    d11.yPos += d19.yPos;
    d9.xPos += d19.xPos;
    d9.yPos += d19.yPos;
    d6.xPos += d19.xPos;
    d6.yPos += d19.yPos;
    d8.xPos += d19.xPos;
    d8.yPos += d19.yPos;
    d7.xPos += d19.xPos;
    d7.yPos += d19.yPos;
    d10.xPos += d19.xPos;
    d10.yPos += d19.yPos;
    d16.xPos += d19.xPos;
    d16.yPos += d19.yPos;
    d15.xPos += d19.xPos;
    d15.yPos += d19.yPos;
    d12.xPos += d19.xPos;
    d12.yPos += d19.yPos;
    d14.xPos += d19.xPos;
    d14.yPos += d19.yPos;
    d13.xPos += d19.xPos;
    d13.yPos += d19.yPos;
    d18.xPos += d19.xPos;
    d18.yPos += d19.yPos;
    SyntaxElementDim d21 = result.dimOfSeq( d4, d20 );
    d2.xPos += d4.xPos;
    d2.yPos += d4.yPos;
    d0.xPos += d4.xPos;
    d0.yPos += d4.yPos;
    d1.xPos += d4.xPos;
    d1.yPos += d4.yPos;
    d3.xPos += d4.xPos;
    d3.yPos += d4.yPos;
    d5.xPos += d20.xPos;
    d5.yPos += d20.yPos;
    d19.xPos += d20.xPos;
    d19.yPos += d20.yPos;
    d17.xPos += d20.xPos;
    d17.yPos += d20.yPos;
    d11.xPos += d20.xPos;
    d11.yPos += d20.yPos;
    d9.xPos += d20.xPos;
    d9.yPos += d20.yPos;
    d6.xPos += d20.xPos;
    d6.yPos += d20.yPos;
    d8.xPos += d20.xPos;
    d8.yPos += d20.yPos;
    d7.xPos += d20.xPos;
    d7.yPos += d20.yPos;
    d10.xPos += d20.xPos;
    d10.yPos += d20.yPos;
    d16.xPos += d20.xPos;
    d16.yPos += d20.yPos;
    d15.xPos += d20.xPos;
    d15.yPos += d20.yPos;
    d12.xPos += d20.xPos;
    d12.yPos += d20.yPos;
    d14.xPos += d20.xPos;
    d14.yPos += d20.yPos;
    d13.xPos += d20.xPos;
    d13.yPos += d20.yPos;
    d18.xPos += d20.xPos;
    d18.yPos += d20.yPos;
    // Each draw call adds left and top to the accumulated offsets to get screen positions.
    displaySE.drawSeq( g, ( left + d21.xPos ), ( top + d21.yPos ), d4, d20 );
    displaySE.drawSeq( g, ( left + d4.xPos ), ( top + d4.yPos ), d2, d3 );
    displaySE.drawSeq(
      g,
      ( left + d2.xPos ),
      ( top + d2.yPos ),
      d0,
      d1 );
    displaySE.drawTe( g, "<", ( left + d0.xPos ), ( top + d0.yPos ) );
    displaySE.drawNT( g, "namespec", ( left + d1.xPos ), ( top + d1.yPos ) );
    displaySE.drawNT( g, "attributelist", ( left + d3.xPos ), ( top + d3.yPos ) );
    // The branch array must have the same order as the dimOfAlts call above, or the branches are
    // drawn at another branch's offsets.
    displaySE.drawAlts(
      g,
      ( left + d20.xPos ),
      ( top + d20.yPos ),
      new SyntaxElementDim[] { d5, d19 },
      d20 );
    displaySE.drawTe( g, "/>", ( left + d5.xPos ), ( top + d5.yPos ) );
    displaySE.drawSeq(
      g,
      ( left + d19.xPos ),
      ( top + d19.yPos ),
      d17,
      d18 );
    displaySE.drawSeq(
      g,
      ( left + d17.xPos ),
      ( top + d17.yPos ),
      d11,
      d16 );
    displaySE.drawSeq(
      g,
      ( left + d11.xPos ),
      ( top + d11.yPos ),
      d9,
      d10 );
    displaySE.drawSeq( g, ( left + d9.xPos ), ( top + d9.yPos ), d6, d8 );
    displaySE.drawTe( g, ">", ( left + d6.xPos ), ( top + d6.yPos ) );
    displaySE.drawZeroRep( g, ( left + d8.xPos ), ( top + d8.yPos ), d7 );
    displaySE.drawNT( g, "elementcontent", ( left + d7.xPos ), ( top + d7.yPos ) );
    displaySE.drawTe( g, "</", ( left + d10.xPos ), ( top + d10.yPos ) );
    displaySE.drawOpt( g, ( left + d16.xPos ), ( top + d16.yPos ), d15 );
    displaySE.drawSeq(
      g,
      ( left + d15.xPos ),
      ( top + d15.yPos ),
      d12,
      d14 );
    displaySE.drawNT( g, "qname", ( left + d12.xPos ), ( top + d12.yPos ) );
    displaySE.drawOpt( g, ( left + d14.xPos ), ( top + d14.yPos ), d13 );
    displaySE.drawNT( g, "s", ( left + d13.xPos ), ( top + d13.yPos ) );
    displaySE.drawTe( g, ">", ( left + d18.xPos ), ( top + d18.yPos ) );
    // The entry line runs defDis pixels, from left - defDis to the diagram, at the height of the
    // start handle.
    g.drawLine( ( left - result.defDis ),
        ( top + ( (int) ( d21.startHandle ).getHeight() ) ),
        left,
        ( top + ( (int) ( d21.startHandle ).getHeight() ) ) );
    // The exit line continues defDis pixels past the end handle.
    g.drawLine( ( left + ( (int) ( d21.endHandle ).getWidth() ) ),
        ( top + ( (int) ( d21.endHandle ).getHeight() ) ),
        ( ( left + ( (int) ( d21.endHandle ).getWidth() ) ) +
            result.defDis ),
        ( top + ( (int) ( d21.endHandle ).getHeight() ) ) );
    g.setColor( SyntaxColors.startBullet );
    // The disc has a diameter of defDis/2, and its top is defDis/4 above the line, so it is
    // centred on it. With defDis 20, the disc is 10 pixels wide and reaches 5 above and 5 below
    // the line. Its left edge sits at the line's start. A start angle of 360 with an arc of 360
    // fills the whole circle.
    g.fillArc( ( left - result.defDis ),
        ( top +
            ( (int) ( d21.startHandle )
                .getHeight() ) -
            ( result.defDis / 4 ) ),
        ( result.defDis / 2 ),
        ( result.defDis / 2 ),
        360,
        360 );
    // Starting 3/4 defDis past the end handle puts the disc's centre on the end of the exit line.
    // With defDis 20, the disc spans from 15 to 25 pixels past the handle.
    g.fillArc( ( ( left +
            ( (int) ( d21.endHandle ).getWidth() ) ) +
            ( ( 3*result.defDis ) / 4 ) ),
        ( top +
            ( (int) ( d21.endHandle )
                .getHeight() ) -
            ( result.defDis / 4 ) ),
        ( result.defDis / 2 ),
        ( result.defDis / 2 ),
        360,
        360 );
    // Restores black so later drawing on g does not use the bullet colour.
    g.setColor( Color.black );
    // This must follow the draw calls. The nonterminal boxes now get left and top once, for the
    // link table; doing it earlier would make the draws add them twice.
    d1.xPos += left;
    d1.yPos += top;
    d3.xPos += left;
    d3.yPos += top;
    d7.xPos += left;
    d7.yPos += top;
    d12.xPos += left;
    d12.yPos += top;
    d13.xPos += left;
    d13.yPos += top;
    d21.xPos += left;
    d21.yPos += top;
    // Only nonterminals are registered. Terminals get no link.
    setLinkTable(
      new SyntaxElementDim[] { d1, d3, d7, d12, d13 } );
    return d21;
  }

  /**
   * Text form of the same rule. It uses ( | ) for alternatives, { }* for zero or more and [ ] for
   * optional parts, matching the drawAlts, drawZeroRep and drawOpt shapes in
   * paint_ElementConstructor.
   */
  public SyntaxElementDim textdisplay_ElementConstructor ( Graphics g, Dimension testSize )
  {
    SyntaxElementDim result = new SyntaxElementDim( 0, 0 );
    // The text starts 10 pixels right of and 30 pixels below testSize.
    DisplayAsText tm =
      new DisplayAsText( ( testSize.width + 10 ),
        ( testSize.height + 30 ),
        g );
    tm.drawMetaString( "elementconstructor" );
    tm.startIndent();
    tm.newLine();
    tm.drawMetaString( "::= " );
    tm.xPosAsIndentPos();
    tm.drawTeAsText( "<" );
    tm.drawSeqAsText();
    // The link box takes its place from the cursor before the name is drawn, so it covers the
    // name. Its top is tm.yPos minus its height.
    SyntaxElementDim d0 = result.dimOfNTasText( g, "namespec" );
    d0.xPos = tm.xPos;
    d0.yPos = ( tm.yPos - d0.height );
    tm.drawNTasText( "namespec" );
    tm.drawSeqAsText();
    SyntaxElementDim d1 =
      result.dimOfNTasText( g, "attributelist" );
    d1.xPos = tm.xPos;
    d1.yPos = ( tm.yPos - d1.height );
    tm.drawNTasText( "attributelist" );
    tm.drawSeqAsText();
    // Each bracket group opens an indent, which is closed just before the group's closing meta
    // string. The indent opened after the rule name stays open to the end.
    tm.startIndent();
    tm.xPosToIndent();
    tm.drawMetaString( "( " );
    tm.drawTeAsText( "/>" );
    tm.newLine();
    tm.drawMetaString( "| " );
    tm.drawTeAsText( ">" );
    tm.drawSeqAsText();
    tm.startIndent();
    tm.xPosToIndent();
    tm.drawMetaString( "{ " );
    SyntaxElementDim d2 =
      result.dimOfNTasText( g, "elementcontent" );
    d2.xPos = tm.xPos;
    d2.yPos = ( tm.yPos - d2.height );
    tm.drawNTasText( "elementcontent" );
    tm.endIndent();
    tm.drawMetaString( " }*" );
    tm.drawSeqAsText();
    tm.drawTeAsText( "</" );
    tm.drawSeqAsText();
    tm.startIndent();
    tm.xPosToIndent();
    tm.drawMetaString( "[ " );
    SyntaxElementDim d3 = result.dimOfNTasText( g, "qname" );
    d3.xPos = tm.xPos;
    d3.yPos = ( tm.yPos - d3.height );
    tm.drawNTasText( "qname" );
    tm.drawSeqAsText();
    tm.startIndent();
    tm.xPosToIndent();
    tm.drawMetaString( "[ " );
    SyntaxElementDim d4 = result.dimOfNTasText( g, "s" );
    d4.xPos = tm.xPos;
    d4.yPos = ( tm.yPos - d4.height );
    tm.drawNTasText( "s" );
    tm.endIndent();
    tm.drawMetaString( " ]" );
    tm.endIndent();
    tm.drawMetaString( " ]" );
    tm.drawSeqAsText();
    tm.drawTeAsText( ">" );
    tm.endIndent();
    tm.drawMetaString( " )" );
    tm.newLine();
    setLinkTable( new SyntaxElementDim[] {
        d0, d1, d2, d3, d4 } );
    // The size is the widest line drawn and the final cursor y.
    return new SyntaxElementDim( tm.actualWidth, tm.yPos );
  }

  /**
   * Lays out namespec: either a qname, or "{" expr "}". It uses the same relative offset scheme as
   * paint_ElementConstructor and returns the outer box in absolute coordinates.
   */
  public SyntaxElementDim paint_NameSpec ( Graphics g, Dimension testSize )
  {
    int left = testSize.width;
    int top = testSize.height;
    SyntaxElementDim result = new SyntaxElementDim( 0, 0 );
    left = testSize.width + result.defDis;
    top = top + 50;
    SyntaxElementDim d24 = result.dimOfNT( g, "qname" );
    SyntaxElementDim d25 = result.dimOfTe( g, "{" );
    SyntaxElementDim d26 = result.dimOfNT( g, "expr" );
    SyntaxElementDim d27 = result.dimOfSeq( d25, d26 );
    SyntaxElementDim d28 = result.dimOfTe( g, "}" );
    SyntaxElementDim d29 = result.dimOfSeq( d27, d28 );
    d25.xPos += d27.xPos;
    d25.yPos += d27.yPos;
    d26.xPos += d27.xPos;
    d26.yPos += d27.yPos;
    SyntaxElementDim d30 =
      result.dimOfAlts( new SyntaxElementDim[] { d24, d29 } );
    d27.xPos += d29.xPos;
    d27.yPos += d29.yPos;
    d25.xPos += d29.xPos;
    d25.yPos += d29.yPos;
    d26.xPos += d29.xPos;
    d26.yPos += d29.yPos;
    d28.xPos += d29.xPos;
    d28.yPos += d29.yPos;
    // The branch array must have the same order as the dimOfAlts call above.
    displaySE.drawAlts(
      g,
      ( left + d30.xPos ),
      ( top + d30.yPos ),
      new SyntaxElementDim[] { d24, d29 },
      d30 );
    displaySE.drawNT( g, "qname", ( left + d24.xPos ), ( top + d24.yPos ) );
    displaySE.drawSeq(
      g,
      ( left + d29.xPos ),
      ( top + d29.yPos ),
      d27,
      d28 );
    displaySE.drawSeq(
      g,
      ( left + d27.xPos ),
      ( top + d27.yPos ),
      d25,
      d26 );
    displaySE.drawTe( g, "{", ( left + d25.xPos ), ( top + d25.yPos ) );
    displaySE.drawNT( g, "expr", ( left + d26.xPos ), ( top + d26.yPos ) );
    displaySE.drawTe( g, "}", ( left + d28.xPos ), ( top + d28.yPos ) );
    g.drawLine( ( left - result.defDis ),
        ( top + ( (int) ( d30.startHandle ).getHeight() ) ),
        left,
        ( top + ( (int) ( d30.startHandle ).getHeight() ) ) );
    g.drawLine( ( left + ( (int) ( d30.endHandle ).getWidth() ) ),
        ( top + ( (int) ( d30.endHandle ).getHeight() ) ),
        ( left +
            ( (int) ( d30.endHandle ).getWidth() ) +
            result.defDis ),
        ( top + ( (int) ( d30.endHandle ).getHeight() ) ) );
    g.setColor( SyntaxColors.startBullet );
    g.fillArc( ( left - result.defDis ),
        ( top +
            ( (int) ( d30.startHandle ).getHeight() ) -
            ( result.defDis / 4 ) ),
        ( result.defDis / 2 ),
        ( result.defDis / 2 ),
        360,
        360 );
    g.fillArc( ( ( left +
            ( (int) ( d30.endHandle ).getWidth() ) ) +
            ( ( 3*result.defDis ) / 4 ) ),
        ( top +
            ( (int) ( d30.endHandle ).getHeight() ) -
            ( result.defDis / 4 ) ),
        ( result.defDis / 2 ),
        ( result.defDis / 2 ),
        360,
        360 );
    g.setColor( Color.black );
    // This must follow the draw calls, so left and top are added only once for the linked
    // nonterminals and the returned box.
    d24.xPos += left;
    d24.yPos += top;
    d26.xPos += left;
    d26.yPos += top;
    d30.xPos += left;
    d30.yPos += top;
    // Only qname and expr are registered. The braces get no link.
    setLinkTable( new SyntaxElementDim[] { d24, d26 } );
    return d30;
  }

  /**
   * Text form of namespec, with ( | ) marking the two alternatives.
   */
  public SyntaxElementDim textdisplay_NameSpec ( Graphics g, Dimension testSize )
  {
    SyntaxElementDim result = new SyntaxElementDim( 0, 0 );
    DisplayAsText tm =
      new DisplayAsText( ( testSize.width + 10 ),
        ( testSize.height + 30 ),
        g );
    tm.drawMetaString( "namespec" );
    tm.startIndent();
    tm.newLine();
    tm.drawMetaString( "::= " );
    tm.xPosAsIndentPos();
    tm.startIndent();
    tm.xPosToIndent();
    tm.drawMetaString( "( " );
    // The link box is placed at the cursor before the name is drawn, with its top at tm.yPos minus
    // its height.
    SyntaxElementDim d0 = result.dimOfNTasText( g, "qname" );
    d0.xPos = tm.xPos;
    d0.yPos = ( tm.yPos - d0.height );
    tm.drawNTasText( "qname" );
    tm.newLine();
    tm.drawMetaString( "| " );
    tm.drawTeAsText( "{" );
    tm.drawSeqAsText();
    SyntaxElementDim d1 = result.dimOfNTasText( g, "expr" );
    d1.xPos = tm.xPos;
    d1.yPos = ( tm.yPos - d1.height );
    tm.drawNTasText( "expr" );
    tm.drawSeqAsText();
    tm.drawTeAsText( "}" );
    tm.endIndent();
    tm.drawMetaString( " )" );
    tm.newLine();
    setLinkTable( new SyntaxElementDim[] { d0, d1 } );
    return new SyntaxElementDim( tm.actualWidth, tm.yPos );
  }

    /**
     * Paints the syntax diagram of the non-terminal <tt>AttributeList</tt>.
     * <p/>
     * The rules for this non-terminal are:
     * <p/>
     * AttributeList ::= ( S ( Namespec S? = S? (AttributeValue|EnclosedExpr)
     * AttributeList? )? )?
     *
     * @param screen
     *            where the syntax rule is drawn
     * @param mouseDown
     *            origin of the drawing
     * @return information of the added space in this syntax rule, allowing to
     *         increment further drawings correctly
     */
    public SyntaxElementDim paint_AttributeList(Graphics screen, Dimension mouseDown) {

        // Temporary holders for coordinates from the canvas.
        int Xinit = mouseDown.width;
        int Yinit = mouseDown.height;

        // Temporary storage for syntax element representation information.
        SyntaxElementDim SEDim = new SyntaxElementDim(0, 0);

        // The left margin of defDis is the room that the entry line and start bullet take to the
        // left of Xinit. For example, mouseDown (100, 40) with defDis 20 gives Xinit 120 and Yinit
        // 90.
        Xinit = mouseDown.width + SEDim.defDis; // Insert left margin
        Yinit += 50;                            // Insert top margin

        // ::= ( S ( Namespec S? = S? (AttributeValue|EnclosedExpr)
        // AttributeList? )? )?

        SyntaxElementDim s_1 = SEDim.dimOfNT(screen, "s");
        SyntaxElementDim namespec = SEDim.dimOfNT(screen, "namespec");
        SyntaxElementDim s_2 = SEDim.dimOfNT(screen, "s");
        SyntaxElementDim opt_1a = SEDim.dimOfOpt(s_2);
        SyntaxElementDim seq_a = SEDim.dimOfSeq(namespec, opt_1a);

        // Each dimOf call sets the offsets of its direct children relative to the new composite. A
        // child's own descendants are then shifted by that child's offset. Here s_2 moves from
        // being opt_1a-relative to being seq_a-relative, and by the end every element is relative
        // to opt_3.
        s_2.xPos += opt_1a.xPos;
        s_2.yPos += opt_1a.yPos;

        SyntaxElementDim te_1 = SEDim.dimOfTe(screen, "=");
        SyntaxElementDim seq_b = SEDim.dimOfSeq(seq_a, te_1);

        // A shift may only run after the parent's dimOf call has set the offset being added. Each
        // ancestor's offset must be added exactly once; a missing or repeated line misplaces that
        // element.
        namespec.xPos += seq_a.xPos;
        namespec.yPos += seq_a.yPos;
        opt_1a.xPos += seq_a.xPos;
        opt_1a.yPos += seq_a.yPos;
        s_2.xPos += seq_a.xPos;
        s_2.yPos += seq_a.yPos;

        SyntaxElementDim s_3 = SEDim.dimOfNT(screen, "s");
        SyntaxElementDim opt_1b = SEDim.dimOfOpt(s_3);
        SyntaxElementDim seq_c = SEDim.dimOfSeq(seq_b, opt_1b);

        seq_a.xPos += seq_b.xPos;
        seq_a.yPos += seq_b.yPos;
        namespec.xPos += seq_b.xPos;
        namespec.yPos += seq_b.yPos;
        opt_1a.xPos += seq_b.xPos;
        opt_1a.yPos += seq_b.yPos;
        s_2.xPos += seq_b.xPos;
        s_2.yPos += seq_b.yPos;
        // te_1 is a direct child of seq_b, so its first shift is by seq_b and never by seq_a.
        te_1.xPos += seq_b.xPos;
        te_1.yPos += seq_b.yPos;
        s_3.xPos += opt_1b.xPos;
        s_3.yPos += opt_1b.yPos;

        SyntaxElementDim av = SEDim.dimOfNT(screen, "attributevalue");
        SyntaxElementDim ee = SEDim.dimOfNT(screen, "enclosedexpr");
        // drawAlts in the drawing step receives av and ee in the same order as this array.
        SyntaxElementDim alt_a = SEDim.dimOfAlts(new SyntaxElementDim[] {av, ee});
        SyntaxElementDim seq_d = SEDim.dimOfSeq(seq_c, alt_a);

        seq_b.xPos += seq_c.xPos;
        seq_b.yPos += seq_c.yPos;
        seq_a.xPos += seq_c.xPos;
        seq_a.yPos += seq_c.yPos;
        namespec.xPos += seq_c.xPos;
        namespec.yPos += seq_c.yPos;
        opt_1a.xPos += seq_c.xPos;
        opt_1a.yPos += seq_c.yPos;
        s_2.xPos += seq_c.xPos;
        s_2.yPos += seq_c.yPos;
        te_1.xPos += seq_c.xPos;
        te_1.yPos += seq_c.yPos;
        opt_1b.xPos += seq_c.xPos;
        opt_1b.yPos += seq_c.yPos;
        s_3.xPos += seq_c.xPos;
        s_3.yPos += seq_c.yPos;

        // dimOfAlts placed av and ee relative to alt_a. Adding alt_a's offset, set by dimOfSeq
        // just above, makes them relative to seq_d.
        av.xPos += alt_a.xPos;
        av.yPos += alt_a.yPos;
        ee.xPos += alt_a.xPos;
        ee.yPos += alt_a.yPos;

        SyntaxElementDim nt = SEDim.dimOfNT(screen, "attributelist");
        SyntaxElementDim seq_e = SEDim.dimOfSeq(seq_d, nt);

        seq_c.xPos += seq_d.xPos;
        seq_c.yPos += seq_d.yPos;
        seq_b.xPos += seq_d.xPos;
        seq_b.yPos += seq_d.yPos;
        seq_a.xPos += seq_d.xPos;
        seq_a.yPos += seq_d.yPos;
        namespec.xPos += seq_d.xPos;
        namespec.yPos += seq_d.yPos;
        opt_1a.xPos += seq_d.xPos;
        opt_1a.yPos += seq_d.yPos;
        s_2.xPos += seq_d.xPos;
        s_2.yPos += seq_d.yPos;
        te_1.xPos += seq_d.xPos;
        te_1.yPos += seq_d.yPos;
        opt_1b.xPos += seq_d.xPos;
        opt_1b.yPos += seq_d.yPos;
        s_3.xPos += seq_d.xPos;
        s_3.yPos += seq_d.yPos;
        alt_a.xPos += seq_d.xPos;
        alt_a.yPos += seq_d.yPos;
        av.xPos += seq_d.xPos;
        av.yPos += seq_d.yPos;
        ee.xPos += seq_d.xPos;
        ee.yPos += seq_d.yPos;

        SyntaxElementDim opt_2 = SEDim.dimOfOpt(seq_e);

        seq_d.xPos += seq_e.xPos;
        seq_d.yPos += seq_e.yPos;
        seq_c.xPos += seq_e.xPos;
        seq_c.yPos += seq_e.yPos;
        seq_b.xPos += seq_e.xPos;
        seq_b.yPos += seq_e.yPos;
        seq_a.xPos += seq_e.xPos;
        seq_a.yPos += seq_e.yPos;
        namespec.xPos += seq_e.xPos;
        namespec.yPos += seq_e.yPos;
        opt_1a.xPos += seq_e.xPos;
        opt_1a.yPos += seq_e.yPos;
        s_2.xPos += seq_e.xPos;
        s_2.yPos += seq_e.yPos;
        te_1.xPos += seq_e.xPos;
        te_1.yPos += seq_e.yPos;
        opt_1b.xPos += seq_e.xPos;
        opt_1b.yPos += seq_e.yPos;
        s_3.xPos += seq_e.xPos;
        s_3.yPos += seq_e.yPos;
        alt_a.xPos += seq_e.xPos;
        alt_a.yPos += seq_e.yPos;
        av.xPos += seq_e.xPos;
        av.yPos += seq_e.yPos;
        ee.xPos += seq_e.xPos;
        ee.yPos += seq_e.yPos;
        nt.xPos += seq_e.xPos;
        nt.yPos += seq_e.yPos;

        SyntaxElementDim seq_f = SEDim.dimOfSeq(s_1, opt_2);

        // s_1 is missing here because its offset inside seq_f was only just set. It is shifted in
        // the next block, together with opt_2.
        seq_e.xPos += opt_2.xPos;
        seq_e.yPos += opt_2.yPos;
        seq_d.xPos += opt_2.xPos;
        seq_d.yPos += opt_2.yPos;
        seq_c.xPos += opt_2.xPos;
        seq_c.yPos += opt_2.yPos;
        seq_b.xPos += opt_2.xPos;
        seq_b.yPos += opt_2.yPos;
        seq_a.xPos += opt_2.xPos;
        seq_a.yPos += opt_2.yPos;
        namespec.xPos += opt_2.xPos;
        namespec.yPos += opt_2.yPos;
        opt_1a.xPos += opt_2.xPos;
        opt_1a.yPos += opt_2.yPos;
        s_2.xPos += opt_2.xPos;
        s_2.yPos += opt_2.yPos;
        te_1.xPos += opt_2.xPos;
        te_1.yPos += opt_2.yPos;
        opt_1b.xPos += opt_2.xPos;
        opt_1b.yPos += opt_2.yPos;
        s_3.xPos += opt_2.xPos;
        s_3.yPos += opt_2.yPos;
        alt_a.xPos += opt_2.xPos;
        alt_a.yPos += opt_2.yPos;
        av.xPos += opt_2.xPos;
        av.yPos += opt_2.yPos;
        ee.xPos += opt_2.xPos;
        ee.yPos += opt_2.yPos;
        nt.xPos += opt_2.xPos;
        nt.yPos += opt_2.yPos;

        SyntaxElementDim opt_3 = SEDim.dimOfOpt(seq_f);

        // After this block every element is relative to opt_3. Nothing here assigns opt_3's own
        // offset, so Xinit and Yinit plus opt_3's xPos and yPos place the whole diagram.
        s_1.xPos += seq_f.xPos;
        s_1.yPos += seq_f.yPos;
        opt_2.xPos += seq_f.xPos;
        opt_2.yPos += seq_f.yPos;
        seq_e.xPos += seq_f.xPos;
        seq_e.yPos += seq_f.yPos;
        seq_d.xPos += seq_f.xPos;
        seq_d.yPos += seq_f.yPos;
        seq_c.xPos += seq_f.xPos;
        seq_c.yPos += seq_f.yPos;
        seq_b.xPos += seq_f.xPos;
        seq_b.yPos += seq_f.yPos;
        seq_a.xPos += seq_f.xPos;
        seq_a.yPos += seq_f.yPos;
        namespec.xPos += seq_f.xPos;
        namespec.yPos += seq_f.yPos;
        opt_1a.xPos += seq_f.xPos;
        opt_1a.yPos += seq_f.yPos;
        s_2.xPos += seq_f.xPos;
        s_2.yPos += seq_f.yPos;
        te_1.xPos += seq_f.xPos;
        te_1.yPos += seq_f.yPos;
        opt_1b.xPos += seq_f.xPos;
        opt_1b.yPos += seq_f.yPos;
        s_3.xPos += seq_f.xPos;
        s_3.yPos += seq_f.yPos;
        alt_a.xPos += seq_f.xPos;
        alt_a.yPos += seq_f.yPos;
        av.xPos += seq_f.xPos;
        av.yPos += seq_f.yPos;
        ee.xPos += seq_f.xPos;
        ee.yPos += seq_f.yPos;
        nt.xPos += seq_f.xPos;
        nt.yPos += seq_f.yPos;

        // Draw the rule's elements.
        displaySE.drawOpt(screen, Xinit + opt_3.xPos, Yinit + opt_3.yPos, seq_f);
        displaySE.drawSeq(screen, Xinit + seq_f.xPos, Yinit + seq_f.yPos, s_1, opt_2);
        displaySE.drawNT(screen, "s", Xinit + s_1.xPos, Yinit + s_1.yPos);
        displaySE.drawOpt(screen, Xinit + opt_2.xPos, Yinit + opt_2.yPos, seq_e);
        displaySE.drawSeq(screen, Xinit + seq_e.xPos, Yinit + seq_e.yPos, seq_d, nt);
        displaySE.drawSeq(screen, Xinit + seq_d.xPos, Yinit + seq_d.yPos, seq_c, alt_a);
        displaySE.drawSeq(screen, Xinit + seq_c.xPos, Yinit + seq_c.yPos, seq_b, opt_1b);
        displaySE.drawSeq(screen, Xinit + seq_b.xPos, Yinit + seq_b.yPos, seq_a, te_1);
        displaySE.drawSeq(screen, Xinit + seq_a.xPos, Yinit + seq_a.yPos, namespec, opt_1a);
        displaySE.drawNT(screen, "namespec", Xinit + namespec.xPos, Yinit + namespec.yPos);
        displaySE.drawOpt(screen, Xinit + opt_1a.xPos, Yinit + opt_1a.yPos, s_2);
        displaySE.drawNT(screen, "s", Xinit + s_2.xPos, Yinit + s_2.yPos);
        displaySE.drawTe(screen, "=", Xinit + te_1.xPos, Yinit + te_1.yPos);
        displaySE.drawOpt(screen, Xinit + opt_1b.xPos, Yinit + opt_1b.yPos, s_3);
        displaySE.drawNT(screen, "s", Xinit + s_3.xPos, Yinit + s_3.yPos);
        displaySE.drawAlts(screen, Xinit + alt_a.xPos, Yinit + alt_a.yPos, new SyntaxElementDim[] {av, ee},
                alt_a);
        displaySE.drawNT(screen, "attributevalue", Xinit + av.xPos, Yinit + av.yPos);
        displaySE.drawNT(screen, "enclosedexpr", Xinit + ee.xPos, Yinit + ee.yPos);
        displaySE.drawNT(screen, "attributelist", Xinit + nt.xPos, Yinit + nt.yPos);

        // Draw entry and exit points.
        screen.drawLine(Xinit - SEDim.defDis, Yinit + opt_3.startHandle.height,
                Xinit, Yinit + opt_3.startHandle.height);
        // The exit line reaches defDis past the end handle, mirroring the entry line. The ending
        // bullet starts 3*defDis/4 past the handle, so its defDis/2 width ends at the tip of this
        // line.
        screen.drawLine(Xinit + opt_3.endHandle.width, Yinit
                + opt_3.endHandle.height, Xinit + opt_3.endHandle.width
                + SEDim.defDis, Yinit + opt_3.endHandle.height);

        // Draw starting point.
        screen.setColor(SyntaxColors.startBullet);
        // Start angle 360 with extent 360 fills a full circle of diameter defDis/2. Its box begins
        // at the left end of the entry line and is centred on the handle height. With defDis 20 it
        // spans x from Xinit-20 to Xinit-10 and y from handle-5 to handle+5.
        screen.fillArc(Xinit - SEDim.defDis, Yinit + opt_3.startHandle.height
                - SEDim.defDis / 4, SEDim.defDis / 2, SEDim.defDis / 2, 360, 360);

        // Draw ending point.
        screen.fillArc(Xinit + opt_3.endHandle.width + 3 * SEDim.defDis / 4, Yinit
                + opt_3.endHandle.height - SEDim.defDis / 4, SEDim.defDis / 2,
                SEDim.defDis / 2, 360, 360);
        // Resets the color after the bullets, so later drawing with this Graphics is black.
        screen.setColor(Color.black);

        // Adjust X and Y coordinates to match the structure on screen.
        s_1.xPos += Xinit;
        // This runs after drawing because every draw call already adds Xinit and Yinit. Only the
        // link elements and the returned opt_3 become absolute; the seq, opt and alt nodes and
        // te_1 keep their relative values.
        s_1.yPos += Yinit;
        namespec.xPos += Xinit;
        namespec.yPos += Yinit;
        s_2.xPos += Xinit;
        s_2.yPos += Yinit;
        s_3.xPos += Xinit;
        s_3.yPos += Yinit;
        av.xPos += Xinit;
        av.yPos += Yinit;
        ee.xPos += Xinit;
        ee.yPos += Yinit;
        nt.xPos += Xinit;
        nt.yPos += Yinit;
        opt_3.xPos += Xinit;
        opt_3.yPos += Yinit;

        // Store the location of every non-terminal that is a link.
        SyntaxElementDim[] linkTable = new SyntaxElementDim[7];
        // Only non-terminals are links; the "=" terminal and the composite nodes are left out.
        // Entries follow the same order as in textdisplay_AttributeList.
        linkTable[0] = s_1;
        linkTable[1] = namespec;
        linkTable[2] = s_2;
        linkTable[3] = s_3;
        linkTable[4] = av;
        linkTable[5] = ee;
        linkTable[6] = nt;
        setLinkTable(linkTable);

        // Add a bit of this syntax rule's drawn space to enable incrementing
        // further drawings correctly.
        return opt_3;
    }

    /**
     * Displays the non-terminal <tt>AttributeList</tt> as text in a
     * BNF-like form.
     * <p/>
     * The rules for this non-terminal are:
     * <p/>
     * AttributeList ::= ( S ( Namespec S? = S? (AttributeValue|EnclosedExpr)
     * AttributeList? )? )?
     *
     * @param screen
     *            where the syntax rule is drawn
     * @param currentDim
     *            origin of the text
     * @return information of the added space in this syntax rule, allowing to
     *         increment further drawings correctly
     */
    public SyntaxElementDim textdisplay_AttributeList(Graphics screen,
            Dimension currentDim) {

        // Used to compute the dimensions of syntax elements.
        SyntaxElementDim SEDim = new SyntaxElementDim(0, 0);
        // Used to store coordinates whilst drawing is in progress.
        SyntaxElementDim boundingBox = null;
        // Used to do the actual drawing.
        DisplayAsText displayAsText = new DisplayAsText(currentDim.width + 10,
                currentDim.height + 30, screen);
        displayAsText.drawMetaString("attributelist");
        displayAsText.startIndent();
        displayAsText.newLine();
        displayAsText.drawMetaString("::= ");
        displayAsText.xPosAsIndentPos();
        // Every opening bracket is preceded by startIndent and xPosToIndent, and every closing one
        // by endIndent. Reordering a bracket without its indent call breaks the nesting of the
        // text.
        displayAsText.startIndent();
        displayAsText.xPosToIndent();
        // "[ ... ]" shows an optional part, written ( ... )? in the rule. This outer bracket
        // closes at the very end.
        displayAsText.drawMetaString("[ ");
        boundingBox = SEDim.dimOfNTasText(screen, "s");
        // The box is read from the cursor before drawNTasText draws the name. Its yPos is set
        // height above the cursor's y so the box covers the drawn text. The same pattern repeats
        // for every link below.
        boundingBox.xPos = displayAsText.xPos;
        boundingBox.yPos = displayAsText.yPos - boundingBox.height;
        SyntaxElementDim S1 = boundingBox;
        displayAsText.drawNTasText("s");
        displayAsText.drawSeqAsText();
        displayAsText.startIndent();
        displayAsText.xPosToIndent();
        displayAsText.drawMetaString("[ ");
        boundingBox = SEDim.dimOfNTasText(screen, "namespec");
        boundingBox.xPos = displayAsText.xPos;
        boundingBox.yPos = displayAsText.yPos - boundingBox.height;
        SyntaxElementDim Namespec = boundingBox;
        displayAsText.drawNTasText("namespec");
        displayAsText.drawSeqAsText();
        displayAsText.startIndent();
        displayAsText.xPosToIndent();
        displayAsText.drawMetaString("[ ");
        boundingBox = SEDim.dimOfNTasText(screen, "s");
        boundingBox.xPos = displayAsText.xPos;
        boundingBox.yPos = displayAsText.yPos - boundingBox.height;
        SyntaxElementDim S2 = boundingBox;
        displayAsText.drawNTasText("s");
        displayAsText.endIndent();
        displayAsText.drawMetaString(" ]");
        displayAsText.drawSeqAsText();
        displayAsText.drawTeAsText("=");
        displayAsText.drawSeqAsText();
        displayAsText.startIndent();
        displayAsText.xPosToIndent();
        displayAsText.drawMetaString("[ ");
        boundingBox = SEDim.dimOfNTasText(screen, "s");
        boundingBox.xPos = displayAsText.xPos;
        boundingBox.yPos = displayAsText.yPos - boundingBox.height;
        SyntaxElementDim S3 = boundingBox;
        displayAsText.drawNTasText("s");
        displayAsText.endIndent();
        displayAsText.drawMetaString(" ]");
        displayAsText.drawSeqAsText();
        displayAsText.startIndent();
        displayAsText.xPosToIndent();
        displayAsText.drawMetaString("( ");
        boundingBox = SEDim.dimOfNTasText(screen, "attributevalue");
        boundingBox.xPos = displayAsText.xPos;
        boundingBox.yPos = displayAsText.yPos - boundingBox.height;
        SyntaxElementDim AttributeValue1 = boundingBox;
        displayAsText.drawNTasText("attributevalue");
        // Each alternative is drawn on its own line, starting with "| ".
        displayAsText.newLine();
        displayAsText.drawMetaString("| ");
        boundingBox = SEDim.dimOfNTasText(screen, "enclosedexpr");
        boundingBox.xPos = displayAsText.xPos;
        boundingBox.yPos = displayAsText.yPos - boundingBox.height;
        SyntaxElementDim EnclosedExpr = boundingBox;
        displayAsText.drawNTasText("enclosedexpr");
        displayAsText.endIndent();
        displayAsText.drawMetaString(" )");
        // attributelist starts on a fresh line after the closing parenthesis.
        displayAsText.newLine();
        displayAsText.drawSeqAsText();
        boundingBox = SEDim.dimOfNTasText(screen, "attributelist");
        boundingBox.xPos = displayAsText.xPos;
        boundingBox.yPos = displayAsText.yPos - boundingBox.height;
        SyntaxElementDim AttributeList1 = boundingBox;
        displayAsText.drawNTasText("attributelist");
        // Closes the bracket opened before namespec, then the one opened before the first s.
        displayAsText.endIndent();
        displayAsText.drawMetaString(" ]");
        displayAsText.endIndent();
        displayAsText.drawMetaString(" ]");
        // Store the location of every link in this syntax rule in a table
        // (only links must be stored here).
        SyntaxElementDim[] linkTable = new SyntaxElementDim[7];
        linkTable[0] = S1;
        linkTable[1] = Namespec;
        linkTable[2] = S2;
        linkTable[3] = S3;
        linkTable[4] = AttributeValue1;
        linkTable[5] = EnclosedExpr;
        linkTable[6] = AttributeList1;
        setLinkTable(linkTable);
        // Add a bit of this syntax rule's drawn space to enable incrementing
        // further drawings correctly.
        return new SyntaxElementDim(displayAsText.actualWidth,
                displayAsText.yPos);
    }

    /**
     * Paints the syntax diagram of the non-terminal <tt>AttributeValue</tt>.
     * <p/>
     * The rules for this non-terminal are:
     * <p/>
     * AttributeValue ::= ( " AttributeValueContent* " )
     *
     * @param screen
     *            where the syntax rule is drawn
     * @param mouseDown
     *            origin of the drawing
     * @return information of the added space in this syntax rule, allowing to
     *         increment further drawings correctly
     */
    public SyntaxElementDim paint_AttributeValue(Graphics screen,
            Dimension mouseDown) {

        // Temporary holders for coordinates from the canvas.
        int Xinit = mouseDown.width;
        int Yinit = mouseDown.height;

        // Temporary storage for syntax element representation information.
        SyntaxElementDim SEDim = new SyntaxElementDim(0, 0);

        // Same margins as in paint_AttributeList: defDis on the left for the entry line and
        // bullet, 50 on top.
        Xinit = mouseDown.width + SEDim.defDis; // Insert left margin
        Yinit += 50;                            // Insert top margin

        // ::= ( " AttributeValueContent* " )

        SyntaxElementDim te_1 = SEDim.dimOfTe(screen, "\"");
        SyntaxElementDim attvaluecont = SEDim.dimOfNT(screen,
                "attributevaluecontent");
        SyntaxElementDim zerorep = SEDim.dimOfZeroRep(attvaluecont);
        SyntaxElementDim seq_a = SEDim.dimOfSeq(te_1, zerorep);

        // attvaluecont was placed relative to zerorep. Adding zerorep's offset, which dimOfSeq has
        // just set, makes it relative to seq_a.
        attvaluecont.xPos += zerorep.xPos;
        attvaluecont.yPos += zerorep.yPos;

        SyntaxElementDim te_2 = SEDim.dimOfTe(screen, "\"");
        SyntaxElementDim seq_b = SEDim.dimOfSeq(seq_a, te_2);

        // te_2 needs no shift: seq_b is the outermost element, so its offset inside seq_b is
        // final.
        te_1.xPos += seq_a.xPos;
        te_1.yPos += seq_a.yPos;
        zerorep.xPos += seq_a.xPos;
        zerorep.yPos += seq_a.yPos;
        attvaluecont.xPos += seq_a.xPos;
        attvaluecont.yPos += seq_a.yPos;

        // Draw the rule's elements.
        displaySE.drawSeq(screen, Xinit + seq_b.xPos, Yinit
                + seq_b.yPos, seq_a, te_2);
        displaySE.drawSeq(screen, Xinit + seq_a.xPos, Yinit
                + seq_a.yPos, te_1, zerorep);
        displaySE.drawTe(screen, "\"", Xinit + te_1.xPos, Yinit
                + te_1.yPos);
        displaySE.drawZeroRep(screen, Xinit + zerorep.xPos, Yinit
                + zerorep.yPos, attvaluecont);
        displaySE.drawNT(screen, "attributevaluecontent", Xinit
                + attvaluecont.xPos, Yinit + attvaluecont.yPos);
        displaySE.drawTe(screen, "\"", Xinit + te_2.xPos, Yinit
                + te_2.yPos);

        // Draw entry and exit points.
        screen.drawLine(Xinit - SEDim.defDis, Yinit
                + seq_b.startHandle.height, Xinit, Yinit
                + seq_b.startHandle.height);
        screen.drawLine(Xinit + seq_b.endHandle.width, Yinit
                + seq_b.endHandle.height, Xinit
                + seq_b.endHandle.width + SEDim.defDis, Yinit
                + seq_b.endHandle.height);

        // Draw starting point.
        screen.setColor(SyntaxColors.startBullet);
        screen.fillArc(Xinit - SEDim.defDis,
                Yinit + seq_b.startHandle.height
                - SEDim.defDis / 4, SEDim.defDis / 2, SEDim.defDis / 2, 360, 360);

        // Draw ending point.
        screen.fillArc(Xinit + seq_b.endHandle.width+ 3*SEDim.defDis/4,
                Yinit + seq_b.endHandle.height
                - SEDim.defDis / 4, SEDim.defDis / 2, SEDim.defDis / 2, 360, 360);
        screen.setColor(Color.black);

        // Adjust X and Y coordinates to match the structure on screen.
        attvaluecont.xPos += Xinit;
        // Only attvaluecont, the single link, and the returned seq_b are made absolute. te_1,
        // te_2, seq_a and zerorep keep relative coordinates.
        attvaluecont.yPos += Yinit;
        seq_b.xPos += Xinit;
        seq_b.yPos += Yinit;

        // Store the location of every non-terminal that is a link.
        SyntaxElementDim[] linkTable = new SyntaxElementDim[1];
        linkTable[0] = attvaluecont;
        setLinkTable(linkTable);

        // Add a bit of this syntax rule's drawn space to enable incrementing
        // further drawings correctly.
        return seq_b;
    }

    /**
     * Displays the non-terminal <tt>AttributeValue</tt> as text in a
     * BNF-like form.
     * <p/>
     * The rules for this non-terminal are:
     * <p/>
     * AttributeValue ::= ( " AttributeValueContent* " )
     *
     * @param screen
     *            where the syntax rule is drawn
     * @param currentDim
     *            origin of the text
     * @return information of the added space in this syntax rule, allowing to
     *         increment further drawings correctly
     */
    public SyntaxElementDim textdisplay_AttributeValue(Graphics screen,
            Dimension currentDim) {

        // Used to compute the dimensions of syntax elements.
        SyntaxElementDim SEDim = new SyntaxElementDim(0, 0);
        // Used to store coordinates whilst drawing is in progress.
        SyntaxElementDim boundingBox = null;
        // Used to do the actual drawing.
        DisplayAsText displayAsText = new DisplayAsText(currentDim.width + 10,
                currentDim.height + 30, screen);
        displayAsText.drawMetaString("attributevalue");
        displayAsText.startIndent();
        displayAsText.newLine();
        displayAsText.drawMetaString("::= ");
        displayAsText.xPosAsIndentPos();
        displayAsText.drawTeAsText("\"");
        displayAsText.drawSeqAsText();
        displayAsText.startIndent();
        displayAsText.xPosToIndent();
        // "{ ... }*" renders AttributeValueContent* as zero or more repetitions.
        displayAsText.drawMetaString("{ ");
        boundingBox = SEDim.dimOfNTasText(screen, "attributevaluecontent");
        boundingBox.xPos = displayAsText.xPos;
        boundingBox.yPos = displayAsText.yPos - boundingBox.height;
        SyntaxElementDim AttributeValueContent = boundingBox;
        displayAsText.drawNTasText("attributevaluecontent");
        displayAsText.endIndent();
        displayAsText.drawMetaString(" }*");
        displayAsText.drawSeqAsText();
        displayAsText.drawTeAsText("\"");
        // Store the location of every link in this syntax rule in a table
        // (only links must be stored here).
        SyntaxElementDim[] linkTable = new SyntaxElementDim[1];
        // The table holds only attributevaluecontent, because the two quote terminals are not
        // links.
        linkTable[0] = AttributeValueContent;
        setLinkTable(linkTable);
        // Add a bit of this syntax rule's drawn space to enable incrementing
        // further drawings correctly.
        return new SyntaxElementDim(displayAsText.actualWidth,
                displayAsText.yPos);
    }

/**
   * Find the displaying vertical size and position of the input elements if
   * they were used in the mode of displaying as a graphics picture.
   *
   * The paraDim input is provided to find the x position, so that the drawing
   * object can be moved left upper corner as the original point.
   *
   * The procedure of dimension calculation is recursive from mode operators
   * to the content elements. The results are to be updated and set to
   * parameters of dimension objects of mode operators.
   * dimOfTe calculates the terminal dimension.
   * dimOfAlts calculates the alternative set dimension.
   * dimOfSeq calculates the sequence dimension.
   * dimOfOpt calculates an optional dimension.
   * dimOfZeroRep calculates dimension of a repetition may appear more than 0 times.
   *
   * @param g the graphics object input
   * @param paraDim the dimension of the previous grammar window area
   *
   * @return the dim object
   */
  public SyntaxElementDim paint_ElementContent(Graphics g, Dimension paraDim) {
    // ypos carries the horizontal coordinate and xpos the vertical one. Every draw call passes
    // ypos as x and xpos as y, and the same holds in each paint method here.
    int ypos = paraDim.width; int xpos = paraDim.height;
    SyntaxElementDim dim;
    dim = new SyntaxElementDim(0,0);
    // The origin is moved right by defDis so the entry stub and bullet drawn at ypos-defDis stay
    // to the right of paraDim.width, and 50 down from paraDim.height.
    ypos = paraDim.width + dim. defDis;
    xpos = paraDim.height + 50;

    SyntaxElementDim all0 = dim.dimOfTe(g, "Char");
    SyntaxElementDim all1 = dim.dimOfNT(g, "elementconstructor");
    SyntaxElementDim all2 = dim.dimOfNT(g, "enclosedexpr");
    SyntaxElementDim all3 = dim.dimOfNT(g, "cdatasection");
    SyntaxElementDim all4 = dim.dimOfTe(g, "CharRef");
    SyntaxElementDim all5 = dim.dimOfTe(g, "PredefinedEntityRef");
    SyntaxElementDim all = dim.dimOfAlts(new SyntaxElementDim[] {all0, all1,all2,all3,all4,all5});
    displaySE.drawAlts(g, ypos+all.xPos, xpos+all.yPos, new SyntaxElementDim[] {all0, all1,all2,all3,all4,all5},all);

    displaySE.drawTe(g, "Char", ypos+all0.xPos, xpos+all0.yPos);
    displaySE.drawNT(g, "elementconstructor", ypos+all1.xPos, xpos+all1.yPos);
    displaySE.drawNT(g, "enclosedexpr", ypos+all2.xPos, xpos+all2.yPos);
    displaySE.drawNT(g, "cdatasection", ypos+all3.xPos, xpos+all3.yPos);
    displaySE.drawTe(g, "CharRef", ypos+all4.xPos, xpos+all4.yPos);
    displaySE.drawTe(g, "PredefinedEntityRef", ypos+all5.xPos, xpos+all5.yPos);

    // A defDis-long stub leads into the start handle and another leaves the end handle. Both sit
    // outside the alternatives block, which is why ypos was moved right by defDis.
    g.drawLine(ypos-dim. defDis, xpos+all.startHandle.height, ypos, xpos+all.startHandle.height);
     g.drawLine(ypos+all.endHandle.width, xpos+all.endHandle.height, ypos+all.endHandle.width+dim.defDis, xpos+all.endHandle.height);
     // The colour is switched back to black afterwards, since other drawing on g continues in
     // black.
     g.setColor(SyntaxColors.startBullet);
    // A start angle of 360 with an extent of 360 fills a full circle of diameter defDis/2, lifted
    // by defDis/4 so it is centred on the entry line. For example, a defDis of 20 gives a 10-pixel
    // bullet covering ypos-20 to ypos-10.
    g.fillArc(ypos-dim. defDis, xpos+all.startHandle.height-dim. defDis/4, dim.defDis/2, dim.defDis/2, 360, 360);
    // The offset 3*defDis/4 centres the end bullet on the far end of the exit line. With a defDis
    // of 20 it spans endHandle.width+15 to +25, around the line end at +20.
    g.fillArc(ypos+all.endHandle.width+3*dim. defDis/4, xpos+all.endHandle.height-dim. defDis/4, dim.defDis/2, dim.defDis/2, 360, 360);
    g.setColor(Color.black);

    // Shifting happens only after drawing, because the draw calls already add ypos/xpos; shifting
    // earlier would apply the origin twice. Only the nonterminals get absolute positions, since
    // only they go into the link table.
    all1.xPos += ypos;
    all1.yPos += xpos;
    all2.xPos += ypos;
    all2.yPos += xpos;
    all3.xPos += ypos;
    all3.yPos += xpos;
   all.xPos += ypos;
   all.yPos += xpos;

   // The returned dim is also absolute, so the caller gets the diagram's position within the
   // window, not within the block.
   setLinkTable(new SyntaxElementDim[] {all1,all2,all3});
   return  all;
  }

  /**
   * This is the text form of elementcontent: one line per alternative inside "( ... )". Only the
   * nonterminal names are recorded as links.
   */
  public SyntaxElementDim textdisplay_ElementContent(Graphics g, Dimension paraDim) {
    SyntaxElementDim dim = new SyntaxElementDim(0,0);
    // The text origin is offset by 10 across and 30 down, unlike the 50-pixel vertical offset used
    // by the graphic form.
    DisplayAsText dt = new DisplayAsText (paraDim.width + 10, paraDim.height + 30, g);
    dt.drawMetaString("elementcontent");
    dt.startIndent();
    dt.newLine();
    dt.drawMetaString("::= "); dt.xPosAsIndentPos();dt.startIndent();
    dt.xPosToIndent();
    dt.drawMetaString("( "); dt.drawTeAsText("Char");
    dt.newLine(); dt.drawMetaString("| ");
    SyntaxElementDim linkData0 = dim.dimOfNTasText(g,"elementconstructor");
    // The link area is taken from the cursor before drawNTasText moves it, with its top edge one
    // text height above the cursor line. Reordering these lines would record the position after
    // the name.
    linkData0.xPos = dt.xPos; linkData0.yPos = dt.yPos - linkData0.height;
    dt.drawNTasText("elementconstructor");

    dt.newLine(); dt.drawMetaString("| ");
    SyntaxElementDim linkData1 = dim.dimOfNTasText(g,"enclosedexpr");
    linkData1.xPos = dt.xPos; linkData1.yPos = dt.yPos - linkData1.height;
    dt.drawNTasText("enclosedexpr");

    dt.newLine(); dt.drawMetaString("| ");
    SyntaxElementDim linkData2 = dim.dimOfNTasText(g,"cdatasection");
    linkData2.xPos = dt.xPos; linkData2.yPos = dt.yPos - linkData2.height;
    dt.drawNTasText("cdatasection");
    dt.newLine(); dt.drawMetaString("| "); dt.drawTeAsText("CharRef");
    dt.newLine(); dt.drawMetaString("| "); dt.drawTeAsText("PredefinedEntityRef");
    dt.endIndent(); dt.drawMetaString(" )");
    dt.newLine();
    // The link entries are listed in display order and must match those set by
    // paint_ElementContent.
    setLinkTable(new SyntaxElementDim[] {linkData0,linkData1,linkData2});
    // The returned size is the widest line drawn and the final cursor line, which is the height
    // the text occupies.
    SyntaxElementDim all = new SyntaxElementDim(dt.actualWidth, dt.yPos);
    return  all;
  }


  public SyntaxElementDim paint_AttributeValueContent(Graphics g, Dimension paraDim) {
    int ypos = paraDim.width; int xpos = paraDim.height;
    SyntaxElementDim dim;
    dim = new SyntaxElementDim(0,0);
    ypos = paraDim.width + dim. defDis;
    xpos = paraDim.height + 50;

    SyntaxElementDim all0 = dim.dimOfTe(g, "Char");
    SyntaxElementDim all1 = dim.dimOfTe(g, "CharRef");
    SyntaxElementDim all2 = dim.dimOfNT(g, "enclosedexpr");
    SyntaxElementDim all3 = dim.dimOfTe(g, "PredefinedEntityRef");
    SyntaxElementDim all = dim.dimOfAlts(new SyntaxElementDim[] {all0, all1,all2,all3});
    displaySE.drawAlts(g, ypos+all.xPos, xpos+all.yPos, new SyntaxElementDim[] {all0, all1,all2,all3},all);

    displaySE.drawTe(g, "Char", ypos+all0.xPos, xpos+all0.yPos);
    displaySE.drawTe(g, "CharRef", ypos+all1.xPos, xpos+all1.yPos);
    displaySE.drawNT(g, "enclosedexpr", ypos+all2.xPos, xpos+all2.yPos);
    displaySE.drawTe(g, "PredefinedEntityRef", ypos+all3.xPos, xpos+all3.yPos);

    g.drawLine(ypos-dim. defDis, xpos+all.startHandle.height, ypos, xpos+all.startHandle.height);
     g.drawLine(ypos+all.endHandle.width, xpos+all.endHandle.height, ypos+all.endHandle.width+dim.defDis, xpos+all.endHandle.height);
     g.setColor(SyntaxColors.startBullet);
    g.fillArc(ypos-dim. defDis, xpos+all.startHandle.height-dim. defDis/4, dim.defDis/2, dim.defDis/2, 360, 360);
    g.fillArc(ypos+all.endHandle.width+3*dim. defDis/4, xpos+all.endHandle.height-dim. defDis/4, dim.defDis/2, dim.defDis/2, 360, 360);
    g.setColor(Color.black);

    all2.xPos += ypos;
    all2.yPos += xpos;
   all.xPos += ypos;
   all.yPos += xpos;

   // Only enclosedexpr is a nonterminal here, so it is the only link.
   setLinkTable(new SyntaxElementDim[] {all2});
   return  all;
  }

  public SyntaxElementDim textdisplay_AttributeValueContent(Graphics g, Dimension paraDim) {
    SyntaxElementDim dim = new SyntaxElementDim(0,0);
    DisplayAsText dt = new DisplayAsText (paraDim.width + 10, paraDim.height + 30, g);
    dt.drawMetaString("attributevaluecontent");
    dt.startIndent();
    dt.newLine();
    dt.drawMetaString("::= "); dt.xPosAsIndentPos();dt.startIndent();
    dt.xPosToIndent();
    dt.drawMetaString("( "); dt.drawTeAsText("Char");
    dt.newLine(); dt.drawMetaString("| "); dt.drawTeAsText("CharRef");
    dt.newLine(); dt.drawMetaString("| ");
    // The link area is recorded before drawNTasText moves the cursor, as in
    // textdisplay_ElementContent.
    SyntaxElementDim linkData0 = dim.dimOfNTasText(g,"enclosedexpr");
    linkData0.xPos = dt.xPos; linkData0.yPos = dt.yPos - linkData0.height;
    dt.drawNTasText("enclosedexpr");
    dt.newLine(); dt.drawMetaString("| "); dt.drawTeAsText("PredefinedEntityRef");
    dt.endIndent(); dt.drawMetaString(" )");
    dt.newLine();
    setLinkTable(new SyntaxElementDim[] {linkData0});
    SyntaxElementDim all = new SyntaxElementDim(dt.actualWidth, dt.yPos);
    return  all;
  }

  public SyntaxElementDim paint_CdataSection(Graphics g, Dimension paraDim) {
    int ypos = paraDim.width; int xpos = paraDim.height;
    SyntaxElementDim dim;
    dim = new SyntaxElementDim(0,0);
    ypos = paraDim.width + dim. defDis;
    xpos = paraDim.height + 50;

    SyntaxElementDim all01 = dim.dimOfTe(g, "<![CDATA[");
    SyntaxElementDim all02 = dim.dimOfTe(g, "Char");
    // The Char terminal is wrapped in a zero-or-more repetition, and that repetition becomes the
    // second item of the inner sequence.
    SyntaxElementDim all03 = dim.dimOfZeroRep(all02);
    SyntaxElementDim all04 = dim.dimOfSeq(all01,all03);
    // Nested offsets are relative to the enclosing element. Char is first moved by its
    // repetition's offset and later by the outer sequence's offset. This must happen before all03
    // itself is shifted at 190, or all04's offset would be counted twice.
    all02.xPos += all03.xPos;
    all02.yPos += all03.yPos;
    SyntaxElementDim all05 = dim.dimOfTe(g, "]]>");
    SyntaxElementDim all0 = dim.dimOfSeq(all04,all05);
    all01.xPos += all04.xPos;
    all01.yPos += all04.yPos;
    all03.xPos += all04.xPos;
    all03.yPos += all04.yPos;
    all02.xPos += all04.xPos;
    all02.yPos += all04.yPos;

    // Drawing goes from the outermost structure inward, and each call uses the absolute offsets
    // set up above.
    displaySE.drawSeq(g, ypos+all0.xPos, xpos+all0.yPos, all04, all05);
    displaySE.drawSeq(g, ypos+all04.xPos, xpos+all04.yPos, all01, all03);
    displaySE.drawTe(g, "<![CDATA[", ypos+all01.xPos, xpos+all01.yPos);
              displaySE.drawZeroRep(g,ypos+all03.xPos, xpos+all03.yPos, all02  );
    displaySE.drawTe(g, "Char", ypos+all02.xPos, xpos+all02.yPos);
    displaySE.drawTe(g, "]]>", ypos+all05.xPos, xpos+all05.yPos);

    g.drawLine(ypos-dim. defDis, xpos+all0.startHandle.height, ypos, xpos+all0.startHandle.height);
     g.drawLine(ypos+all0.endHandle.width, xpos+all0.endHandle.height, ypos+all0.endHandle.width+dim.defDis, xpos+all0.endHandle.height);
     g.setColor(SyntaxColors.startBullet);
    g.fillArc(ypos-dim. defDis, xpos+all0.startHandle.height-dim. defDis/4, dim.defDis/2, dim.defDis/2, 360, 360);
    g.fillArc(ypos+all0.endHandle.width+3*dim. defDis/4, xpos+all0.endHandle.height-dim. defDis/4, dim.defDis/2, dim.defDis/2, 360, 360);
    g.setColor(Color.black);

   all0.xPos += ypos;
   all0.yPos += xpos;

   // An empty link table is passed because this rule has only terminals.
   setLinkTable(new SyntaxElementDim[] {});
   return  all0;
  }

  public SyntaxElementDim textdisplay_CdataSection(Graphics g, Dimension paraDim) {
    SyntaxElementDim dim = new SyntaxElementDim(0,0);
    DisplayAsText dt = new DisplayAsText (paraDim.width + 10, paraDim.height + 30, g);
    dt.drawMetaString("cdatasection");
    dt.startIndent();
    dt.newLine();
    dt.drawMetaString("::= "); dt.xPosAsIndentPos();
    dt.drawTeAsText("<![CDATA["); dt.drawSeqAsText();dt.startIndent();
    dt.xPosToIndent();
    dt.drawMetaString("{ "); dt.drawTeAsText("Char");
    dt.endIndent();dt.drawMetaString(" }*");
    dt.drawSeqAsText(); dt.drawTeAsText("]]>");
    // As in the graphic form, there are no nonterminals to link here.
    setLinkTable(new SyntaxElementDim[] {});
    SyntaxElementDim all = new SyntaxElementDim(dt.actualWidth, dt.yPos);
    return  all;
  }




  public SyntaxElementDim paint_QName(Graphics g, Dimension paraDim) {
    int ypos = paraDim.width; int xpos = paraDim.height;
    SyntaxElementDim dim;
    dim = new SyntaxElementDim(0,0);
    ypos = paraDim.width + dim. defDis;
    xpos = paraDim.height + 50;

    SyntaxElementDim all01 = dim.dimOfNT(g, "nameprefix");
    SyntaxElementDim all02 = dim.dimOfTe(g, ":");
    SyntaxElementDim all03 = dim.dimOfSeq(all01,all02);
    // Prefix and colon form one sequence, and the whole sequence is optional, so the colon never
    // appears without a prefix.
    SyntaxElementDim all04 = dim.dimOfOpt(all03);
    // The same relative-to-parent rule applies: prefix and colon are moved by the sequence's
    // offset before all03 is moved by the optional's offset at 253, and then all three are moved
    // by all04.
    all01.xPos += all03.xPos;
    all01.yPos += all03.yPos;
    all02.xPos += all03.xPos;
    all02.yPos += all03.yPos;
      SyntaxElementDim all05 = dim.dimOfNT(g, "localname");
      SyntaxElementDim all0 = dim.dimOfSeq(all04,all05);
      all03.xPos += all04.xPos;
      all03.yPos += all04.yPos;
      all01.xPos += all04.xPos;
      all01.yPos += all04.yPos;
      all02.xPos += all04.xPos;
      all02.yPos += all04.yPos;

      displaySE.drawSeq(g, ypos+all0.xPos, xpos+all0.yPos, all04, all05);
      displaySE.drawOpt(g, ypos+all04.xPos, xpos+all04.yPos, all03);
      displaySE.drawSeq(g, ypos+all03.xPos, xpos+all03.yPos,
               all01, all02);
      displaySE.drawNT(g, "nameprefix", ypos+all01.xPos, xpos+all01.yPos);
      displaySE.drawTe(g, ":", ypos+all02.xPos, xpos+all02.yPos);
      displaySE.drawNT(g, "localname", ypos+all05.xPos, xpos+all05.yPos);

    g.drawLine(ypos-dim. defDis, xpos+all0.startHandle.height, ypos, xpos+all0.startHandle.height);
     g.drawLine(ypos+all0.endHandle.width, xpos+all0.endHandle.height, ypos+all0.endHandle.width+dim.defDis, xpos+all0.endHandle.height);
     g.setColor(SyntaxColors.startBullet);
    g.fillArc(ypos-dim. defDis, xpos+all0.startHandle.height-dim. defDis/4, dim.defDis/2, dim.defDis/2, 360, 360);
    g.fillArc(ypos+all0.endHandle.width+3*dim. defDis/4, xpos+all0.endHandle.height-dim. defDis/4, dim.defDis/2, dim.defDis/2, 360, 360);
    g.setColor(Color.black);

    all01.xPos += ypos;
    all01.yPos += xpos;
    all05.xPos += ypos;
    all05.yPos += xpos;
   all0.xPos += ypos;
   all0.yPos += xpos;

   // The link table follows the order prefix then localname, the same order as in
   // textdisplay_QName.
   setLinkTable(new SyntaxElementDim[] {all01,all05});
   return  all0;
  }

  public SyntaxElementDim textdisplay_QName(Graphics g, Dimension paraDim) {
    SyntaxElementDim dim = new SyntaxElementDim(0,0);
    DisplayAsText dt = new DisplayAsText (paraDim.width + 10, paraDim.height + 30, g);
    dt.drawMetaString("qname");
    dt.startIndent();
    dt.newLine();
    dt.drawMetaString("::= "); dt.xPosAsIndentPos();dt.startIndent();
    dt.xPosToIndent();
    dt.drawMetaString("[ ");
    SyntaxElementDim linkData0 = dim.dimOfNTasText(g,"nameprefix");
    linkData0.xPos = dt.xPos; linkData0.yPos = dt.yPos - linkData0.height;
    dt.drawNTasText("nameprefix");
    dt.drawSeqAsText(); dt.drawTeAsText(":");
    dt.endIndent(); dt.drawMetaString(" ]");
    dt.drawSeqAsText(); SyntaxElementDim linkData1 = dim.dimOfNTasText(g,"localname");
    linkData1.xPos = dt.xPos; linkData1.yPos = dt.yPos - linkData1.height;
    dt.drawNTasText("localname");
    setLinkTable(new SyntaxElementDim[] {linkData0,linkData1});
    SyntaxElementDim all = new SyntaxElementDim(dt.actualWidth, dt.yPos);
    return  all;
  }



  public SyntaxElementDim paint_NamePrefix(Graphics g, Dimension paraDim) {
    int ypos = paraDim.width; int xpos = paraDim.height;
    SyntaxElementDim dim;
    dim = new SyntaxElementDim(0,0);
    ypos = paraDim.width + dim. defDis;
    xpos = paraDim.height + 50;

    // A single nonterminal needs no wrapper, so its own dimensions are the whole diagram's.
    SyntaxElementDim all0 = dim.dimOfNT(g, "identifier");
    displaySE.drawNT(g, "identifier", ypos+all0.xPos, xpos+all0.yPos);

    g.drawLine(ypos-dim. defDis, xpos+all0.startHandle.height, ypos, xpos+all0.startHandle.height);
     g.drawLine(ypos+all0.endHandle.width, xpos+all0.endHandle.height, ypos+all0.endHandle.width+dim.defDis, xpos+all0.endHandle.height);
     g.setColor(SyntaxColors.startBullet);
    g.fillArc(ypos-dim. defDis, xpos+all0.startHandle.height-dim. defDis/4, dim.defDis/2, dim.defDis/2, 360, 360);
    g.fillArc(ypos+all0.endHandle.width+3*dim. defDis/4, xpos+all0.endHandle.height-dim. defDis/4, dim.defDis/2, dim.defDis/2, 360, 360);
    g.setColor(Color.black);

    all0.xPos += ypos;
    all0.yPos += xpos;

   setLinkTable(new SyntaxElementDim[] {all0});
   return  all0;
  }

  public SyntaxElementDim textdisplay_NamePrefix(Graphics g, Dimension paraDim) {
    SyntaxElementDim dim = new SyntaxElementDim(0,0);
    DisplayAsText dt = new DisplayAsText (paraDim.width + 10, paraDim.height + 30, g);
    dt.drawMetaString("nameprefix");
    dt.startIndent();
    dt.newLine();
    dt.drawMetaString("::= "); dt.xPosAsIndentPos();
    SyntaxElementDim linkData0 = dim.dimOfNTasText(g,"identifier");
    linkData0.xPos = dt.xPos; linkData0.yPos = dt.yPos - linkData0.height;
    dt.drawNTasText("identifier");
    setLinkTable(new SyntaxElementDim[] {linkData0});
    SyntaxElementDim all = new SyntaxElementDim(dt.actualWidth, dt.yPos);
    return  all;
  }

  // -- paint methods of productions --
  
  public SyntaxElementDim paint_LocalName(Graphics g,Dimension d) {

    //*** handle position ***//

    int xs=d.width; // x left 
    int ys=d.height; // y upper

    // x, y relative to default offset
    SyntaxElementDim dSE=new SyntaxElementDim(0,0);
    // Shifting x right by defDis makes the entry line drawn from x-defDis begin exactly at
    // d.width.
    int x=d.width+dSE.defDis;
    int y=d.height+50;
     
    SyntaxElementDim dim, current, link;

    // dim and current are the same object, so the later shift of dim.xPos and dim.yPos also moves
    // current. Drawing must therefore happen before that shift, while the offsets are still
    // relative.
    dim = current = dSE.dimOfNT(g,"identifier");
    displaySE.drawNT(g,"identifier",x+current.xPos,y+current.yPos);
    // Entry line at the start handle's height, one defDis long, leading into the element.
    g.drawLine(x-dSE.defDis,y+current.startHandle.height,x, y+current.startHandle.height);
    // Exit line at the end handle's height, one defDis long, leading out of the element.
    g.drawLine(x+current.endHandle.width,y+current.endHandle.height,x+current.endHandle.width+dSE.defDis, y+current.endHandle.height);
    g.setColor(SyntaxColors.startBullet);
    // Start angle 360 with extent 360 gives a full disc of diameter defDis/2. Its top is set
    // defDis/4 above the line so the line runs through its centre. Its left edge is at x-defDis,
    // where the entry line starts.
    g.fillArc(x-dSE.defDis,y+current.startHandle.height-dSE.defDis/4,dSE.defDis/2,dSE.defDis/2,360,360);
    // The end disc spans endHandle.width+3*defDis/4 to endHandle.width+5*defDis/4, so it is
    // centred on the exit line's end. For example, with defDis 20 it spans +15 to +25 and is
    // centred at +20.
    g.fillArc(x+current.endHandle.width+3*dSE.defDis/4,y+current.endHandle.height-dSE.defDis/4,dSE.defDis/2,dSE.defDis/2,360,360);
    // Restore black so later drawing with this Graphics is not tinted with the bullet color.
    g.setColor(Color.black);
    // Convert to absolute coordinates so the returned dimension and the link table entry refer to
    // where the element was actually drawn.
    dim.xPos += (x);
    dim.yPos += (y);
    // The link table holds this same shifted object, carrying the absolute position of the
    // identifier box.
    link = dim;
    SyntaxElementDim []linkTable= {link};
    setLinkTable(linkTable);
    return dim;
  
  }

  public SyntaxElementDim textdisplay_LocalName(Graphics g,Dimension d) {
    
    //*** handle position & size  ***//
    SyntaxElementDim dim=new SyntaxElementDim(0,0);
    // The text layout starts 10 right of and 30 below the given origin.
    int w= d.width+10, h= d.height+30;
    DisplayAsText dT=new DisplayAsText(w,h,g);
    dT.drawMetaString("localname");
    dT.startIndent();
    dT.newLine();
    dT.drawMetaString("::= ");
    dT.xPosAsIndentPos();
     
    // Measured before drawNTasText, so the recorded position is where the identifier text begins.
    dim = dim.dimOfNTasText(g,"identifier");
    dim.xPos=dT.xPos;
    // yPos here is the text line's base, so subtracting the height gives the top of the
    // identifier's box.
    dim.yPos=dT.yPos-dim.height;
    dT.drawNTasText("identifier");
    SyntaxElementDim link = dim;  
    SyntaxElementDim [] linkTable ={link};
    setLinkTable(linkTable);
    // The returned size is the text block's widest line and its final vertical position, not the
    // identifier's size.
    return new SyntaxElementDim (dT.actualWidth,dT.yPos);
  }

  public SyntaxElementDim paint_Identifier(Graphics g,Dimension d) {

    //*** handle position ***//

    int xs=d.width; // x left 
    int ys=d.height; // y upper

    // x, y relative to default offset
    SyntaxElementDim dSE=new SyntaxElementDim(0,0);
    int x=d.width+dSE.defDis;
    int y=d.height+50;
     
    SyntaxElementDim dim, current;

    // This rule is a single terminal example with no nonterminal, so nothing is linked.
    dim = current = dSE.dimOfTe(g,"Example: xyz");
    displaySE.drawTe(g,"Example: xyz",x+current.xPos,y+current.yPos);
    g.drawLine(x-dSE.defDis,y+current.startHandle.height,x, y+current.startHandle.height);
    g.drawLine(x+current.endHandle.width,y+current.endHandle.height,x+current.endHandle.width+dSE.defDis, y+current.endHandle.height);
    g.setColor(SyntaxColors.startBullet);
    g.fillArc(x-dSE.defDis,y+current.startHandle.height-dSE.defDis/4,dSE.defDis/2,dSE.defDis/2,360,360);
    g.fillArc(x+current.endHandle.width+3*dSE.defDis/4,y+current.endHandle.height-dSE.defDis/4,dSE.defDis/2,dSE.defDis/2,360,360);
    g.setColor(Color.black);
    dim.xPos += (x);
    dim.yPos += (y);
    // The table is empty because the diagram contains no nonterminal to link.
    SyntaxElementDim []linkTable= {};
    setLinkTable(linkTable);
    return dim;
  }

  public SyntaxElementDim textdisplay_Identifier(Graphics g,Dimension d) {
    
    //*** handle position & size  ***//
    SyntaxElementDim dim=new SyntaxElementDim(0,0);
    int w= d.width+10, h= d.height+30;
    DisplayAsText dT=new DisplayAsText(w,h,g);
    dT.drawMetaString("identifier");
    dT.startIndent();
    dT.newLine();
    dT.drawMetaString("::= ");
    dT.xPosAsIndentPos();
     
    dT.drawTeAsText("Example: xyz");
    SyntaxElementDim [] linkTable ={};
    setLinkTable(linkTable);
    return new SyntaxElementDim (dT.actualWidth,dT.yPos);
  }

  public SyntaxElementDim paint_StringLiteral(Graphics g,Dimension d) {

    //*** handle position ***//

    int xs=d.width; // x left 
    int ys=d.height; // y upper

    // x, y relative to default offset
    SyntaxElementDim dSE=new SyntaxElementDim(0,0);
    int x=d.width+dSE.defDis;
    int y=d.height+50;
     
    SyntaxElementDim dim, current;

    // The embedded quotes are escaped so they appear in the diagram as literal quote characters.
    dim = current = dSE.dimOfTe(g,"Example: \"some text\"");
    displaySE.drawTe(g,"Example: \"some text\"",x+current.xPos,y+current.yPos);
    g.drawLine(x-dSE.defDis,y+current.startHandle.height,x, y+current.startHandle.height);
    g.drawLine(x+current.endHandle.width,y+current.endHandle.height,x+current.endHandle.width+dSE.defDis, y+current.endHandle.height);
    g.setColor(SyntaxColors.startBullet);
    g.fillArc(x-dSE.defDis,y+current.startHandle.height-dSE.defDis/4,dSE.defDis/2,dSE.defDis/2,360,360);
    g.fillArc(x+current.endHandle.width+3*dSE.defDis/4,y+current.endHandle.height-dSE.defDis/4,dSE.defDis/2,dSE.defDis/2,360,360);
    g.setColor(Color.black);
    dim.xPos += (x);
    dim.yPos += (y);
    SyntaxElementDim []linkTable= {};
    setLinkTable(linkTable);
    return dim;
  }

  public SyntaxElementDim textdisplay_StringLiteral(Graphics g,Dimension d) {
    
    //*** handle position & size  ***//
    SyntaxElementDim dim=new SyntaxElementDim(0,0);
    int w= d.width+10, h= d.height+30;
    DisplayAsText dT=new DisplayAsText(w,h,g);
    dT.drawMetaString("stringliteral");
    dT.startIndent();
    dT.newLine();
    dT.drawMetaString("::= ");
    dT.xPosAsIndentPos();
     
    dT.drawTeAsText("Example: \"some text\"");
    SyntaxElementDim [] linkTable ={};
    setLinkTable(linkTable);
    return new SyntaxElementDim (dT.actualWidth,dT.yPos);
  }

  public SyntaxElementDim paint_S(Graphics g,Dimension d) {

    //*** handle position ***//

    int xs=d.width; // x left 
    int ys=d.height; // y upper

    // x, y relative to default offset
    SyntaxElementDim dSE=new SyntaxElementDim(0,0);
    int x=d.width+dSE.defDis;
    int y=d.height+50;
     
    SyntaxElementDim dim, current;

    dim = current = dSE.dimOfTe(g,"Whitespace");
    displaySE.drawTe(g,"Whitespace",x+current.xPos,y+current.yPos);
    g.drawLine(x-dSE.defDis,y+current.startHandle.height,x, y+current.startHandle.height);
    g.drawLine(x+current.endHandle.width,y+current.endHandle.height,x+current.endHandle.width+dSE.defDis, y+current.endHandle.height);
    g.setColor(SyntaxColors.startBullet);
    g.fillArc(x-dSE.defDis,y+current.startHandle.height-dSE.defDis/4,dSE.defDis/2,dSE.defDis/2,360,360);
    g.fillArc(x+current.endHandle.width+3*dSE.defDis/4,y+current.endHandle.height-dSE.defDis/4,dSE.defDis/2,dSE.defDis/2,360,360);
    g.setColor(Color.black);
    dim.xPos += (x);
    dim.yPos += (y);
    SyntaxElementDim []linkTable= {};
    setLinkTable(linkTable);
    return dim;
  }

  public SyntaxElementDim textdisplay_S(Graphics g,Dimension d) {
    
    //*** handle position & size  ***//
    SyntaxElementDim dim=new SyntaxElementDim(0,0);
    int w= d.width+10, h= d.height+30;
    DisplayAsText dT=new DisplayAsText(w,h,g);
    dT.drawMetaString("s");
    dT.startIndent();
    dT.newLine();
    dT.drawMetaString("::= ");
    dT.xPosAsIndentPos();
     
    dT.drawTeAsText("Whitespace");
    SyntaxElementDim [] linkTable ={};
    setLinkTable(linkTable);
    return new SyntaxElementDim (dT.actualWidth,dT.yPos);
  }

  public SyntaxElementDim paint_Variable(Graphics g,Dimension d) {

    //*** handle position ***//

    int xs=d.width; // x left 
    int ys=d.height; // y upper

    // x, y relative to default offset
    SyntaxElementDim dSE=new SyntaxElementDim(0,0);
    int x=d.width+dSE.defDis;
    int y=d.height+50;
     
    SyntaxElementDim dim, current;

    dim = current = dSE.dimOfTe(g,"Examples: $x, $title, $xs");
    displaySE.drawTe(g,"Examples: $x, $title, $xs",x+current.xPos,y+current.yPos);
    g.drawLine(x-dSE.defDis,y+current.startHandle.height,x, y+current.startHandle.height);
    g.drawLine(x+current.endHandle.width,y+current.endHandle.height,x+current.endHandle.width+dSE.defDis, y+current.endHandle.height);
    g.setColor(SyntaxColors.startBullet);
    g.fillArc(x-dSE.defDis,y+current.startHandle.height-dSE.defDis/4,dSE.defDis/2,dSE.defDis/2,360,360);
    g.fillArc(x+current.endHandle.width+3*dSE.defDis/4,y+current.endHandle.height-dSE.defDis/4,dSE.defDis/2,dSE.defDis/2,360,360);
    g.setColor(Color.black);
    dim.xPos += (x);
    dim.yPos += (y);
    SyntaxElementDim []linkTable= {};
    setLinkTable(linkTable);
    return dim;
  }

  public SyntaxElementDim textdisplay_Variable(Graphics g,Dimension d) {
    
    //*** handle position & size  ***//
    SyntaxElementDim dim=new SyntaxElementDim(0,0);
    int w= d.width+10, h= d.height+30;
    DisplayAsText dT=new DisplayAsText(w,h,g);
    dT.drawMetaString("variable");
    dT.startIndent();
    dT.newLine();
    dT.drawMetaString("::= ");
    dT.xPosAsIndentPos();
     
    dT.drawTeAsText("Examples: $x, $title, $xs");
    SyntaxElementDim [] linkTable ={};
    setLinkTable(linkTable);
    return new SyntaxElementDim (dT.actualWidth,dT.yPos);
  }

  public SyntaxElementDim paint(Graphics g,String s,Dimension d) {

    // Returned unchanged as a zero-sized dimension when no rule name matches. In that case nothing
    // is drawn and setLinkTable is not called.
    SyntaxElementDim dim=new SyntaxElementDim(0,0);
	  // A null name throws here, because equals is called on s.
	  if (!(s.equals(""))) this.selectedNT =s;
	  
	  // Matching ignores case and uses separate ifs rather than else-if, so every test runs. Only
	  // one matches, because the names differ even when case is ignored. Any new rule needs a
	  // paint_ method and a line here.
	  if (s.equalsIgnoreCase("Start")) dim=paint_Start(g,d);
	  if (s.equalsIgnoreCase("QueryModuleList")) dim=paint_QueryModuleList(g,d);
	  if (s.equalsIgnoreCase("QueryModule")) dim=paint_QueryModule(g,d);
	  if (s.equalsIgnoreCase("ContextDecl")) dim=paint_ContextDecl(g,d);
	  if (s.equalsIgnoreCase("FunctionDefn")) dim=paint_FunctionDefn(g,d);
	  if (s.equalsIgnoreCase("ParamList")) dim=paint_ParamList(g,d);
	  if (s.equalsIgnoreCase("Param")) dim=paint_Param(g,d);
	  if (s.equalsIgnoreCase("EnclosedExpr")) dim=paint_EnclosedExpr(g,d);
	  if (s.equalsIgnoreCase("ExprSequence")) dim=paint_ExprSequence(g,d);
	  if (s.equalsIgnoreCase("Expr")) dim=paint_Expr(g,d);
	  if (s.equalsIgnoreCase("SortExpr")) dim=paint_SortExpr(g,d);
	  if (s.equalsIgnoreCase("SortSpecList")) dim=paint_SortSpecList(g,d);
	  if (s.equalsIgnoreCase("OrExpr")) dim=paint_OrExpr(g,d);
	  if (s.equalsIgnoreCase("AndExpr")) dim=paint_AndExpr(g,d);
	  if (s.equalsIgnoreCase("BeforeAfterExpr")) dim=paint_BeforeAfterExpr(g,d);
	  if (s.equalsIgnoreCase("FLWRExpr")) dim=paint_FLWRExpr(g,d);
	  if (s.equalsIgnoreCase("ForClause")) dim=paint_ForClause(g,d);
	  if (s.equalsIgnoreCase("LetClause")) dim=paint_LetClause(g,d);
	  if (s.equalsIgnoreCase("WhereClause")) dim=paint_WhereClause(g,d);
	  if (s.equalsIgnoreCase("IfExpr")) dim=paint_IfExpr(g,d);
	  if (s.equalsIgnoreCase("SomeExpr")) dim=paint_SomeExpr(g,d);
	  if (s.equalsIgnoreCase("EveryExpr")) dim=paint_EveryExpr(g,d);
	  if (s.equalsIgnoreCase("TypeSwitchExpr")) dim=paint_TypeSwitchExpr(g,d);
	  if (s.equalsIgnoreCase("CaseClause")) dim=paint_CaseClause(g,d);
	  if (s.equalsIgnoreCase("EqualityExpr")) dim=paint_EqualityExpr(g,d);
	  if (s.equalsIgnoreCase("RelationalExpr")) dim=paint_RelationalExpr(g,d);
	  if (s.equalsIgnoreCase("InstanceofExpr")) dim=paint_InstanceofExpr(g,d);
	  if (s.equalsIgnoreCase("RangeExpr")) dim=paint_RangeExpr(g,d);
	  if (s.equalsIgnoreCase("AdditiveExpr")) dim=paint_AdditiveExpr(g,d);
	  if (s.equalsIgnoreCase("MultiplicativeExpr")) dim=paint_MultiplicativeExpr(g,d);
	  if (s.equalsIgnoreCase("UnaryExpr")) dim=paint_UnaryExpr(g,d);
	  if (s.equalsIgnoreCase("UnionExpr")) dim=paint_UnionExpr(g,d);
	  if (s.equalsIgnoreCase("IntersectExceptExpr")) dim=paint_IntersectExceptExpr(g,d);
	  if (s.equalsIgnoreCase("PathExpr")) dim=paint_PathExpr(g,d);
	  if (s.equalsIgnoreCase("RelativePathExpr")) dim=paint_RelativePathExpr(g,d);
	  if (s.equalsIgnoreCase("StepExpr")) dim=paint_StepExpr(g,d);
	  if (s.equalsIgnoreCase("AxisStepExpr")) dim=paint_AxisStepExpr(g,d);
	  if (s.equalsIgnoreCase("OtherStepExpr")) dim=paint_OtherStepExpr(g,d);
	  if (s.equalsIgnoreCase("StepQualifiers")) dim=paint_StepQualifiers(g,d);
	  if (s.equalsIgnoreCase("Axis")) dim=paint_Axis(g,d);
	  if (s.equalsIgnoreCase("PrimaryExpr")) dim=paint_PrimaryExpr(g,d);
	  if (s.equalsIgnoreCase("Literal")) dim=paint_Literal(g,d);
	  if (s.equalsIgnoreCase("NodeTest")) dim=paint_NodeTest(g,d);
	  if (s.equalsIgnoreCase("NameTest")) dim=paint_NameTest(g,d);
	  if (s.equalsIgnoreCase("KindTest")) dim=paint_KindTest(g,d);
	  if (s.equalsIgnoreCase("PITest")) dim=paint_PITest(g,d);
	  if (s.equalsIgnoreCase("CommentTest")) dim=paint_CommentTest(g,d);
	  if (s.equalsIgnoreCase("TextTest")) dim=paint_TextTest(g,d);
	  if (s.equalsIgnoreCase("AnyKindTest")) dim=paint_AnyKindTest(g,d);
	  if (s.equalsIgnoreCase("ParenthesizedExpr")) dim=paint_ParenthesizedExpr(g,d);
	  if (s.equalsIgnoreCase("FunctionCall")) dim=paint_FunctionCall(g,d);
	  if (s.equalsIgnoreCase("CastExpr")) dim=paint_CastExpr(g,d);
	  if (s.equalsIgnoreCase("Datatype")) dim=paint_Datatype(g,d);
	  if (s.equalsIgnoreCase("ElementConstructor")) dim=paint_ElementConstructor(g,d);
	  if (s.equalsIgnoreCase("NameSpec")) dim=paint_NameSpec(g,d);
	  if (s.equalsIgnoreCase("AttributeList")) dim=paint_AttributeList(g,d);
	  if (s.equalsIgnoreCase("AttributeValue")) dim=paint_AttributeValue(g,d);
	  if (s.equalsIgnoreCase("ElementContent")) dim=paint_ElementContent(g,d);
	  if (s.equalsIgnoreCase("AttributeValueContent")) dim=paint_AttributeValueContent(g,d);
	  if (s.equalsIgnoreCase("CdataSection")) dim=paint_CdataSection(g,d);
	  if (s.equalsIgnoreCase("QName")) dim=paint_QName(g,d);
	  if (s.equalsIgnoreCase("NamePrefix")) dim=paint_NamePrefix(g,d);
	  if (s.equalsIgnoreCase("LocalName")) dim=paint_LocalName(g,d);
	  if (s.equalsIgnoreCase("Identifier")) dim=paint_Identifier(g,d);
	  if (s.equalsIgnoreCase("StringLiteral")) dim=paint_StringLiteral(g,d);
	  if (s.equalsIgnoreCase("S")) dim=paint_S(g,d);
	  if (s.equalsIgnoreCase("Variable")) dim=paint_Variable(g,d);

	  return dim;
  }

 	/**
 	 * Records the selection only and draws nothing. An empty name keeps the previous selection.
 	 */
 	public void paint(Graphics g,String s) {
     
		if (!(s.equals(""))) this.selectedNT =s;
	}


/*
 * Rule names are matched case-insensitively in textdisplay and selectUsedIn, while ntlist and the
 * *_usedin methods use all-lowercase names. A new rule needs a branch in both dispatchers, an
 * entry in ntlist and its own *_usedin method. Without the branches, lookups for it quietly fall
 * back to the empty and zero-size defaults.
 */

    /**
     * Method called for textual diagram display.
     * @param g specifies a graphics context.
     * @param nonTerminal specifies the selected grammar element. If no grammar
     * element selected, an empty string is used.
     * @param d specifies dimensions of the visible region (user's window).
     * @return SyntaxElementDim specifies the size of the grammar element.
     */
    public SyntaxElementDim textdisplay(Graphics g, String nonTerminal, Dimension d) {
        // Returned unchanged when no branch matches, including for the empty name, so callers get
        // a 0 by 0 size instead of null.
        SyntaxElementDim result = new SyntaxElementDim(0, 0);
        // An empty name means "nothing selected", so the previous selection is kept rather than
        // cleared. A null name throws NullPointerException here, before any rule is drawn.
        if (!nonTerminal.equals(""))
            selectedNT = nonTerminal;

        // Matching ignores case, so "start", "Start" and "START" all reach the same method. Each
        // test is a separate if with no else, so every comparison runs. The names differ even
        // ignoring case, so at most one branch assigns result. If two branches ever matched the
        // same name, the later one would win.
        if (nonTerminal.equalsIgnoreCase("Start"))
            result = textdisplay_Start(g, d);
        if (nonTerminal.equalsIgnoreCase("QueryModuleList"))
            result = textdisplay_QueryModuleList(g, d);
        if (nonTerminal.equalsIgnoreCase("QueryModule"))
            result = textdisplay_QueryModule(g, d);
        if (nonTerminal.equalsIgnoreCase("ContextDecl"))
            result = textdisplay_ContextDecl(g, d);
        if (nonTerminal.equalsIgnoreCase("FunctionDefn"))
            result = textdisplay_FunctionDefn(g, d);
        if (nonTerminal.equalsIgnoreCase("ParamList"))
            result = textdisplay_ParamList(g, d);
        if (nonTerminal.equalsIgnoreCase("Param"))
            result = textdisplay_Param(g, d);
        if (nonTerminal.equalsIgnoreCase("EnclosedExpr"))
            result = textdisplay_EnclosedExpr(g, d);
        if (nonTerminal.equalsIgnoreCase("ExprSequence"))
            result = textdisplay_ExprSequence(g, d);

        if (nonTerminal.equalsIgnoreCase("Expr"))
            result = textdisplay_Expr(g, d);
        if (nonTerminal.equalsIgnoreCase("SortExpr"))
            result = textdisplay_SortExpr(g, d);
        if (nonTerminal.equalsIgnoreCase("SortSpecList"))
            result = textdisplay_SortSpecList(g, d);
        if (nonTerminal.equalsIgnoreCase("OrExpr"))
            result = textdisplay_OrExpr(g, d);
        if (nonTerminal.equalsIgnoreCase("AndExpr"))
            result = textdisplay_AndExpr(g, d);
        if (nonTerminal.equalsIgnoreCase("BeforeAfterExpr"))
            result = textdisplay_BeforeAfterExpr(g, d);
        if (nonTerminal.equalsIgnoreCase("FLWRExpr"))
            result = textdisplay_FLWRExpr(g, d);
        if (nonTerminal.equalsIgnoreCase("ForClause"))
            result = textdisplay_ForClause(g, d);
        if (nonTerminal.equalsIgnoreCase("LetClause"))
            result = textdisplay_LetClause(g, d);
        if (nonTerminal.equalsIgnoreCase("WhereClause"))
            result = textdisplay_WhereClause(g, d);
        if (nonTerminal.equalsIgnoreCase("IfExpr"))
            result = textdisplay_IfExpr(g, d);
        if (nonTerminal.equalsIgnoreCase("SomeExpr"))
            result = textdisplay_SomeExpr(g, d);
        if (nonTerminal.equalsIgnoreCase("EveryExpr"))
            result = textdisplay_EveryExpr(g, d);
        if (nonTerminal.equalsIgnoreCase("TypeSwitchExpr"))
            result = textdisplay_TypeSwitchExpr(g, d);
        if (nonTerminal.equalsIgnoreCase("CaseClause"))
            result = textdisplay_CaseClause(g, d);
        if (nonTerminal.equalsIgnoreCase("EqualityExpr"))
            result = textdisplay_EqualityExpr(g, d);
        if (nonTerminal.equalsIgnoreCase("RelationalExpr"))
            result = textdisplay_RelationalExpr(g, d);
        if (nonTerminal.equalsIgnoreCase("InstanceofExpr"))
            result = textdisplay_InstanceofExpr(g, d);
        if (nonTerminal.equalsIgnoreCase("RangeExpr"))
            result = textdisplay_RangeExpr(g, d);
        if (nonTerminal.equalsIgnoreCase("AdditiveExpr"))
            result = textdisplay_AdditiveExpr(g, d);
        if (nonTerminal.equalsIgnoreCase("MultiplicativeExpr"))
            result = textdisplay_MultiplicativeExpr(g, d);
        if (nonTerminal.equalsIgnoreCase("UnaryExpr"))
            result = textdisplay_UnaryExpr(g, d);
        if (nonTerminal.equalsIgnoreCase("UnionExpr"))
            result = textdisplay_UnionExpr(g, d);
        if (nonTerminal.equalsIgnoreCase("IntersectExceptExpr"))
            result = textdisplay_IntersectExceptExpr(g, d);
        if (nonTerminal.equalsIgnoreCase("PathExpr"))
            result = textdisplay_PathExpr(g, d);
        if (nonTerminal.equalsIgnoreCase("RelativePathExpr"))
            result = textdisplay_RelativePathExpr(g, d);
        if (nonTerminal.equalsIgnoreCase("StepExpr"))
            result = textdisplay_StepExpr(g, d);
        if (nonTerminal.equalsIgnoreCase("AxisStepExpr"))
            result = textdisplay_AxisStepExpr(g, d);
        if (nonTerminal.equalsIgnoreCase("OtherStepExpr"))
            result = textdisplay_OtherStepExpr(g, d);
        if (nonTerminal.equalsIgnoreCase("StepQualifiers"))
            result = textdisplay_StepQualifiers(g, d);
        if (nonTerminal.equalsIgnoreCase("Axis"))
            result = textdisplay_Axis(g, d);
        if (nonTerminal.equalsIgnoreCase("PrimaryExpr"))
            result = textdisplay_PrimaryExpr(g, d);
        if (nonTerminal.equalsIgnoreCase("Literal"))
            result = textdisplay_Literal(g, d);
        if (nonTerminal.equalsIgnoreCase("NodeTest"))
            result = textdisplay_NodeTest(g, d);
        if (nonTerminal.equalsIgnoreCase("NameTest"))
            result = textdisplay_NameTest(g, d);
        if (nonTerminal.equalsIgnoreCase("KindTest"))
            result = textdisplay_KindTest(g, d);
        if (nonTerminal.equalsIgnoreCase("PITest"))
            result = textdisplay_PITest(g, d);
        if (nonTerminal.equalsIgnoreCase("CommentTest"))
            result = textdisplay_CommentTest(g, d);
        if (nonTerminal.equalsIgnoreCase("TextTest"))
            result = textdisplay_TextTest(g, d);
        if (nonTerminal.equalsIgnoreCase("AnyKindTest"))
            result = textdisplay_AnyKindTest(g, d);
        if (nonTerminal.equalsIgnoreCase("ParenthesizedExpr"))
            result = textdisplay_ParenthesizedExpr(g, d);
        if (nonTerminal.equalsIgnoreCase("FunctionCall"))
            result = textdisplay_FunctionCall(g, d);
        if (nonTerminal.equalsIgnoreCase("CastExpr"))
            result = textdisplay_CastExpr(g, d);
        if (nonTerminal.equalsIgnoreCase("Datatype"))
            result = textdisplay_Datatype(g, d);
        if (nonTerminal.equalsIgnoreCase("ElementConstructor"))
            result = textdisplay_ElementConstructor(g, d);
        if (nonTerminal.equalsIgnoreCase("NameSpec"))
            result = textdisplay_NameSpec(g, d);
        if (nonTerminal.equalsIgnoreCase("AttributeList"))
            result = textdisplay_AttributeList(g, d);
        if (nonTerminal.equalsIgnoreCase("AttributeValue"))
            result = textdisplay_AttributeValue(g, d);
        if (nonTerminal.equalsIgnoreCase("ElementContent"))
            result = textdisplay_ElementContent(g, d);
        if (nonTerminal.equalsIgnoreCase("AttributeValueContent"))
            result = textdisplay_AttributeValueContent(g, d);
        if (nonTerminal.equalsIgnoreCase("CdataSection"))
            result = textdisplay_CdataSection(g, d);
        if (nonTerminal.equalsIgnoreCase("QName"))
            result = textdisplay_QName(g, d);
        if (nonTerminal.equalsIgnoreCase("NamePrefix"))
            result = textdisplay_NamePrefix(g, d);
        if (nonTerminal.equalsIgnoreCase("LocalName"))
            result = textdisplay_LocalName(g, d);
        if (nonTerminal.equalsIgnoreCase("Identifier"))
            result = textdisplay_Identifier(g, d);
        if (nonTerminal.equalsIgnoreCase("StringLiteral"))
            result = textdisplay_StringLiteral(g, d);
        if (nonTerminal.equalsIgnoreCase("S"))
            result = textdisplay_S(g, d);
        if (nonTerminal.equalsIgnoreCase("Variable"))
            result = textdisplay_Variable(g, d);

        return result;
    }

    /**
     * Method called for textual diagram display.
     * @param g specifies a graphics context.
     * @param nonTerminal specifies the selected grammar element. If no grammar
     * element selected, an empty string is used.
     */
    public void textdisplay(Graphics g, String nonTerminal) {
        // Only records the selection: nothing is drawn and g is not used. Empty and null names
        // behave as in the three-argument overload.
        if (!nonTerminal.equals(""))
            selectedNT = nonTerminal;
    }

    /**
     * Method called for graphical diagram display.
     * @return String[] specifies the set of non-terminals to be displayed as a
     * graphical syntax diagram.
     */
    public String[] ntlist() {
        // Entries are lowercase and in alphabetical order, the same form the *_usedin methods
        // return. A fresh array is built on every call, so a caller that changes it does not
        // affect later calls.
        String[] nt = new String[]
        {
                "additiveexpr", "andexpr", "anykindtest", "attributelist", "attributevalue",
                "attributevaluecontent", "axis", "axisstepexpr", "beforeafterexpr",
                "caseclause", "castexpr", "cdatasection", "commenttest", "contextdecl",
                "datatype", "elementconstructor", "elementcontent", "enclosedexpr",
                "equalityexpr", "everyexpr", "expr", "exprsequence", "flwrexpr",
                "forclause", "functioncall", "functiondefn", "identifier", "ifexpr",
                "instanceofexpr", "intersectexceptexpr", "kindtest", "letclause",
                "literal", "localname", "multiplicativeexpr", "nameprefix", "namespec",
                "nametest", "nodetest", "orexpr", "otherstepexpr", "pitest", "param",
                "paramlist", "parenthesizedexpr", "pathexpr", "primaryexpr", "qname",
                "querymodule", "querymodulelist", "rangeexpr", "relationalexpr",
                "relativepathexpr", "s", "someexpr", "sortexpr", "sortspeclist", "start",
                "stepexpr", "stepqualifiers", "stringliteral", "texttest", "typeswitchexpr",
                "unaryexpr", "unionexpr", "variable", "whereclause"
        };
        return nt;
    }

    /**
     * Method called to show all rules where the selected rule is used.
     * @return String[] specifies the set of non-terminals that use the selected one.
     */
    public String[] selectUsedIn(String nt) {
        // Stays empty when nt matches no rule, so the result is never null. A null nt throws
        // NullPointerException at the first comparison.
        String[] nt_arr = new String[]{};

        // Uses the same case-insensitive, independent-if matching as textdisplay. Unlike
        // textdisplay, it does not change selectedNT.
        if (nt.equalsIgnoreCase("Start")) nt_arr = Start_usedin();
        if (nt.equalsIgnoreCase("QueryModuleList")) nt_arr = QueryModuleList_usedin();
        if (nt.equalsIgnoreCase("QueryModule")) nt_arr = QueryModule_usedin();
        if (nt.equalsIgnoreCase("ContextDecl")) nt_arr = ContextDecl_usedin();
        if (nt.equalsIgnoreCase("FunctionDefn")) nt_arr = FunctionDefn_usedin();
        if (nt.equalsIgnoreCase("ParamList")) nt_arr = ParamList_usedin();
        if (nt.equalsIgnoreCase("Param")) nt_arr = Param_usedin();
        if (nt.equalsIgnoreCase("EnclosedExpr")) nt_arr = EnclosedExpr_usedin();
        if (nt.equalsIgnoreCase("ExprSequence")) nt_arr = ExprSequence_usedin();

        if (nt.equalsIgnoreCase("Expr")) nt_arr = Expr_usedin();
        if (nt.equalsIgnoreCase("SortExpr")) nt_arr = SortExpr_usedin();
        if (nt.equalsIgnoreCase("SortSpecList")) nt_arr = SortSpecList_usedin();
        if (nt.equalsIgnoreCase("OrExpr")) nt_arr = OrExpr_usedin();
        if (nt.equalsIgnoreCase("AndExpr")) nt_arr = AndExpr_usedin();
        if (nt.equalsIgnoreCase("BeforeAfterExpr")) nt_arr = BeforeAfterExpr_usedin();
        if (nt.equalsIgnoreCase("FLWRExpr")) nt_arr = FLWRExpr_usedin();
        if (nt.equalsIgnoreCase("ForClause")) nt_arr = ForClause_usedin();
        if (nt.equalsIgnoreCase("LetClause")) nt_arr = LetClause_usedin();
        if (nt.equalsIgnoreCase("WhereClause")) nt_arr = WhereClause_usedin();
        if (nt.equalsIgnoreCase("IfExpr")) nt_arr = IfExpr_usedin();
        if (nt.equalsIgnoreCase("SomeExpr")) nt_arr = SomeExpr_usedin();
        if (nt.equalsIgnoreCase("EveryExpr")) nt_arr = EveryExpr_usedin();
        if (nt.equalsIgnoreCase("TypeSwitchExpr")) nt_arr = TypeSwitchExpr_usedin();
        if (nt.equalsIgnoreCase("CaseClause")) nt_arr = CaseClause_usedin();
        if (nt.equalsIgnoreCase("EqualityExpr")) nt_arr = EqualityExpr_usedin();
        if (nt.equalsIgnoreCase("RelationalExpr")) nt_arr = RelationalExpr_usedin();
        if (nt.equalsIgnoreCase("InstanceofExpr")) nt_arr = InstanceofExpr_usedin();
        if (nt.equalsIgnoreCase("RangeExpr")) nt_arr = RangeExpr_usedin();
        if (nt.equalsIgnoreCase("AdditiveExpr")) nt_arr = AdditiveExpr_usedin();
        if (nt.equalsIgnoreCase("MultiplicativeExpr")) nt_arr = MultiplicativeExpr_usedin();
        if (nt.equalsIgnoreCase("UnaryExpr")) nt_arr = UnaryExpr_usedin();
        if (nt.equalsIgnoreCase("UnionExpr")) nt_arr = UnionExpr_usedin();
        if (nt.equalsIgnoreCase("IntersectExceptExpr")) nt_arr = IntersectExceptExpr_usedin();
        if (nt.equalsIgnoreCase("PathExpr")) nt_arr = PathExpr_usedin();
        if (nt.equalsIgnoreCase("RelativePathExpr")) nt_arr = RelativePathExpr_usedin();
        if (nt.equalsIgnoreCase("StepExpr")) nt_arr = StepExpr_usedin();
        if (nt.equalsIgnoreCase("AxisStepExpr")) nt_arr = AxisStepExpr_usedin();
        if (nt.equalsIgnoreCase("OtherStepExpr")) nt_arr = OtherStepExpr_usedin();

        if (nt.equalsIgnoreCase("StepQualifiers")) nt_arr = StepQualifiers_usedin();
        if (nt.equalsIgnoreCase("Axis")) nt_arr = Axis_usedin();

        if (nt.equalsIgnoreCase("PrimaryExpr")) nt_arr = PrimaryExpr_usedin();
        if (nt.equalsIgnoreCase("Literal")) nt_arr = Literal_usedin();
        if (nt.equalsIgnoreCase("NodeTest")) nt_arr = NodeTest_usedin();
        if (nt.equalsIgnoreCase("NameTest")) nt_arr = NameTest_usedin();
        if (nt.equalsIgnoreCase("KindTest")) nt_arr = KindTest_usedin();
        if (nt.equalsIgnoreCase("PITest")) nt_arr = PITest_usedin();
        if (nt.equalsIgnoreCase("CommentTest")) nt_arr = CommentTest_usedin();
        if (nt.equalsIgnoreCase("TextTest")) nt_arr = TextTest_usedin();
        if (nt.equalsIgnoreCase("AnyKindTest")) nt_arr = AnyKindTest_usedin();
        if (nt.equalsIgnoreCase("ParenthesizedExpr")) nt_arr = ParenthesizedExpr_usedin();
        if (nt.equalsIgnoreCase("FunctionCall")) nt_arr = FunctionCall_usedin();
        if (nt.equalsIgnoreCase("CastExpr")) nt_arr = CastExpr_usedin();
        if (nt.equalsIgnoreCase("Datatype")) nt_arr = Datatype_usedin();
        if (nt.equalsIgnoreCase("ElementConstructor")) nt_arr = ElementConstructor_usedin();

        if (nt.equalsIgnoreCase("NameSpec")) nt_arr = NameSpec_usedin();
        if (nt.equalsIgnoreCase("AttributeList")) nt_arr = AttributeList_usedin();
        if (nt.equalsIgnoreCase("AttributeValue")) nt_arr = AttributeValue_usedin();
        if (nt.equalsIgnoreCase("ElementContent")) nt_arr = ElementContent_usedin();
        if (nt.equalsIgnoreCase("AttributeValueContent")) nt_arr = AttributeValueContent_usedin();
        if (nt.equalsIgnoreCase("CdataSection")) nt_arr = CdataSection_usedin();
        if (nt.equalsIgnoreCase("QName")) nt_arr = QName_usedin();
        if (nt.equalsIgnoreCase("NamePrefix")) nt_arr = NamePrefix_usedin();
        if (nt.equalsIgnoreCase("LocalName")) nt_arr = LocalName_usedin();
        if (nt.equalsIgnoreCase("Identifier")) nt_arr = Identifier_usedin();
        if (nt.equalsIgnoreCase("StringLiteral")) nt_arr = StringLiteral_usedin();
        if (nt.equalsIgnoreCase("S")) nt_arr = S_usedin();
        if (nt.equalsIgnoreCase("Variable")) nt_arr = Variable_usedin();

        return nt_arr;
    }

    /**
     * Each *_usedin method returns the lowercase names of the rules that refer to this one, sorted
     * alphabetically, as a new array on every call.
     */
    public String[] Start_usedin()
    {
        // Start is the root rule and nothing refers to it, so the list is empty rather than null.
        return new String[] {};  // not used anywhere
    }

    public String[] QueryModuleList_usedin()
    {
        return new String[] {"start"};
    }

    public String[] QueryModule_usedin()
    {
        return new String[] {"querymodulelist"};
    }

    public String[] ContextDecl_usedin()
    {
        return new String[] {"querymodule"};
    }

    public String[] FunctionDefn_usedin()
    {
        return new String[] {"querymodule"};
    }

    public String[] ParamList_usedin()
    {
        return new String[] {"functiondefn"};
    }

    public String[] Param_usedin()
    {
        return new String[] {"paramlist"};
    }

    public String[] EnclosedExpr_usedin()
    {
        // Four rules embed EnclosedExpr. They are listed alphabetically, which keeps them in the
        // same order as ntlist.
        return new String[] {"attributelist", "attributevaluecontent",
                "elementcontent", "functiondefn"};
    }

    public String[] ExprSequence_usedin()
    {
        // ExprSequence is reached from the query module body, from enclosed expressions and from
        // parentheses.
        return new String[] {"enclosedexpr", "parenthesizedexpr", "querymodule"};
    }

    public String[] Expr_usedin()
    {
        // Twenty-eight rules refer to Expr. Several of them, such as orexpr and andexpr, return
        // "expr" from their own *_usedin methods, so the two sides refer to each other. Update
        // both sides together when an operator rule is added or removed.
        return new String[] {"additiveexpr", "andexpr", "beforeafterexpr",
                "caseclause", "castexpr", "equalityexpr", "everyexpr",
                "exprsequence", "flwrexpr", "forclause", "functioncall",
                "ifexpr", "instanceofexpr", "intersectexceptexpr", "letclause",
                "multiplicativeexpr", "namespec", "orexpr", "rangeexpr",
                "relationalexpr", "someexpr", "sortexpr", "sortspeclist",
                "stepqualifiers", "typeswitchexpr", "unaryexpr", "unionexpr",
                "whereclause"};
    }

    public String[] SortExpr_usedin()
    {
        // From SortExpr through PathExpr, each operator or expression form is used only by expr,
        // so each returns the single name "expr".
        return new String[] {"expr"};
    }

    public String[] SortSpecList_usedin()
    {
        return new String[] {"sortexpr"};
    }

    public String[] OrExpr_usedin()
    {
        return new String[] {"expr"};
    }

    public String[] AndExpr_usedin()
    {
        return new String[] {"expr"};
    }

    public String[] BeforeAfterExpr_usedin()
    {
        return new String[] {"expr"};
    }

    public String[] FLWRExpr_usedin()
    {
        return new String[] {"expr"};
    }

    public String[] ForClause_usedin()
    {
        // ForClause, LetClause and WhereClause appear only inside flwrexpr.
        return new String[] {"flwrexpr"};
    }

    public String[] LetClause_usedin()
    {
        return new String[] {"flwrexpr"};
    }

    public String[] WhereClause_usedin()
    {
        return new String[] {"flwrexpr"};
    }

    public String[] IfExpr_usedin()
    {
        return new String[] {"expr"};
    }

    public String[] SomeExpr_usedin()
    {
        return new String[] {"expr"};
    }

    public String[] EveryExpr_usedin()
    {
        return new String[] {"expr"};
    }

    public String[] TypeSwitchExpr_usedin()
    {
        return new String[] {"expr"};
    }

    public String[] CaseClause_usedin()
    {
        // CaseClause is used only within typeswitchexpr.
        return new String[] {"typeswitchexpr"};
    }

    public String[] EqualityExpr_usedin()
    {
        return new String[] {"expr"};
    }

    public String[] RelationalExpr_usedin()
    {
        return new String[] {"expr"};
    }

    public String[] InstanceofExpr_usedin()
    {
        return new String[] {"expr"};
    }

    public String[] RangeExpr_usedin()
    {
        return new String[] {"expr"};
    }

    public String[] AdditiveExpr_usedin()
    {
        return new String[] {"expr"};
    }

    public String[] MultiplicativeExpr_usedin()
    {
        return new String[] {"expr"};
    }

    public String[] UnaryExpr_usedin()
    {
        return new String[] {"expr"};
    }

    public String[] UnionExpr_usedin()
    {
        return new String[] {"expr"};
    }

    public String[] IntersectExceptExpr_usedin()
    {
        return new String[] {"expr"};
    }

    public String[] PathExpr_usedin()
    {
        return new String[] {"expr"};
    }

    public String[] RelativePathExpr_usedin()
    {
        // The path rules form a chain: pathexpr uses relativepathexpr, which uses stepexpr, which
        // uses axisstepexpr and otherstepexpr. Each level is referenced only by the level above
        // it.
        return new String[] {"pathexpr"};
    }

    public String[] StepExpr_usedin()
    {
        return new String[] {"relativepathexpr"};
    }

    public String[] AxisStepExpr_usedin()
    {
        return new String[] {"stepexpr"};
    }

    public String[] OtherStepExpr_usedin()
    {
        return new String[] {"stepexpr"};
    }

    public String[] StepQualifiers_usedin()
    {
        return new String[] {"axisstepexpr", "otherstepexpr"};
    }

    public String[] Axis_usedin()
    {
        return new String[] {"axisstepexpr"};
    }

    public String[] PrimaryExpr_usedin()
    {
        return new String[] {"otherstepexpr"};
    }

    public String[] Literal_usedin()
    {
        return new String[] {"primaryexpr"};
    }

    public String[] NodeTest_usedin()
    {
        return new String[] {"axisstepexpr", "primaryexpr"};
    }

    public String[] NameTest_usedin()
    {
        return new String[] {"nodetest", "stepqualifiers"};
    }

    public String[] KindTest_usedin()
    {
        return new String[] {"nodetest"};
    }

    public String[] PITest_usedin()
    {
        return new String[] {"kindtest"};
    }

    public String[] CommentTest_usedin()
    {
        return new String[] {"kindtest"};
    }

    public String[] TextTest_usedin()
    {
        return new String[] {"kindtest"};
    }

    public String[] AnyKindTest_usedin()
    {
        return new String[] {"kindtest"};
    }

    public String[] ParenthesizedExpr_usedin()
    {
        return new String[] {"primaryexpr"};
    }

    public String[] FunctionCall_usedin()
    {
        return new String[] {"primaryexpr"};
    }

    public String[] CastExpr_usedin()
    {
        return new String[] {"primaryexpr"};
    }

    public String[] Datatype_usedin()
    {
        return new String[] {"caseclause", "castexpr", "functiondefn", "instanceofexpr", "param"};
    }

    public String[] ElementConstructor_usedin()
    {
        return new String[] {"elementcontent", "primaryexpr"};
    }

    public String[] NameSpec_usedin()
    {
        return new String[] {"attributelist", "elementconstructor"};
    }

    public String[] AttributeList_usedin()
    {
        return new String[] {"attributelist", "elementconstructor"};
    }

    public String[] AttributeValue_usedin()
    {
        return new String[] {"attributelist"};
    }

    public String[] ElementContent_usedin()
    {
        return new String[] {"elementconstructor"};
    }

    public String[] AttributeValueContent_usedin()
    {
        return new String[] {"attributevalue"};
    }

    public String[] CdataSection_usedin()
    {
        return new String[] {"elementcontent"};
    }

    public String[] QName_usedin()
    {
        return new String[] {"datatype", "elementconstructor", "functioncall", "functiondefn",
                "namespec", "nametest"};
    }

    public String[] NamePrefix_usedin()
    {
        return new String[] {"qname"};
    }

    public String[] LocalName_usedin()
    {
        return new String[] {"qname"};
    }

    public String[] Identifier_usedin()
    {
        return new String[] {"localname", "nameprefix"};
    }

    public String[] StringLiteral_usedin()
    {
        return new String[] {"contextdecl", "pitest"};
    }

    public String[] S_usedin()
    {
        return new String[] {"attributelist", "elementconstructor"};
    }

    public String[] Variable_usedin()
    {
        return new String[] {"everyexpr", "forclause", "letclause", "param", "primaryexpr",
                "someexpr", "typeswitchexpr"};
    }
}
