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
        g.drawLine(xStart - SyntaxElementDim.defDis, yStart + ((Dimension) dim_querymodulelist.startHandle).height, xStart, yStart + ((Dimension) dim_querymodulelist.startHandle).height);
        g.drawLine(xStart + ((Dimension) dim_querymodulelist.endHandle).width, yStart + ((Dimension) dim_querymodulelist.endHandle).height, xStart + ((Dimension) dim_querymodulelist.endHandle).width + SyntaxElementDim.defDis, yStart + ((Dimension) dim_querymodulelist.endHandle).height);
        g.setColor(SyntaxColors.startBullet);
        // A start angle of 360 with an extent of 360 fills a whole circle of diameter defDis/2.
        // Subtracting defDis/4 centres it on the handle height. For defDis = 20, a 10-pixel dot
        // spans y - 5 to y + 5.
        g.fillArc(xStart - SyntaxElementDim.defDis, yStart + ((Dimension) dim_querymodulelist.startHandle).height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
        // The end dot starts 3/4 defDis past the end handle, so it covers the last quarter of the
        // lead-out line and reaches defDis/4 beyond it. For defDis = 20 it spans +15 to +25.
        g.fillArc(xStart + ((Dimension) dim_querymodulelist.endHandle).width + (SyntaxElementDim.defDis * 3) / 4, yStart + ((Dimension) dim_querymodulelist.endHandle).height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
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
        g.drawLine(xStart - SyntaxElementDim.defDis, yStart + ((Dimension) dim_Seq1.startHandle).height, xStart, yStart + ((Dimension) dim_Seq1.startHandle).height);
        g.drawLine(xStart + ((Dimension) dim_Seq1.endHandle).width, yStart + ((Dimension) dim_Seq1.endHandle).height, xStart + ((Dimension) dim_Seq1.endHandle).width + SyntaxElementDim.defDis, yStart + ((Dimension) dim_Seq1.endHandle).height);
        g.setColor(SyntaxColors.startBullet);
        g.fillArc(xStart - SyntaxElementDim.defDis, yStart + ((Dimension) dim_Seq1.startHandle).height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
        g.fillArc(xStart + ((Dimension) dim_Seq1.endHandle).width + (SyntaxElementDim.defDis * 3) / 4, yStart + ((Dimension) dim_Seq1.endHandle).height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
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
        g.drawLine(xStart - SyntaxElementDim.defDis, yStart + ((Dimension) dim_Seq3.startHandle).height, xStart, yStart + ((Dimension) dim_Seq3.startHandle).height);
        g.drawLine(xStart + ((Dimension) dim_Seq3.endHandle).width, yStart + ((Dimension) dim_Seq3.endHandle).height, xStart + ((Dimension) dim_Seq3.endHandle).width + SyntaxElementDim.defDis, yStart + ((Dimension) dim_Seq3.endHandle).height);
        g.setColor(SyntaxColors.startBullet);
        g.fillArc(xStart - SyntaxElementDim.defDis, yStart + ((Dimension) dim_Seq3.startHandle).height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
        g.fillArc(xStart + ((Dimension) dim_Seq3.endHandle).width + (SyntaxElementDim.defDis * 3) / 4, yStart + ((Dimension) dim_Seq3.endHandle).height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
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
        g.drawLine(xStart - SyntaxElementDim.defDis, yStart + ((Dimension) dim_Disjunc9.startHandle).height, xStart, yStart + ((Dimension) dim_Disjunc9.startHandle).height);
        g.drawLine(xStart + ((Dimension) dim_Disjunc9.endHandle).width, yStart + ((Dimension) dim_Disjunc9.endHandle).height, xStart + ((Dimension) dim_Disjunc9.endHandle).width + SyntaxElementDim.defDis, yStart + ((Dimension) dim_Disjunc9.endHandle).height);
        g.setColor(SyntaxColors.startBullet);
        g.fillArc(xStart - SyntaxElementDim.defDis, yStart + ((Dimension) dim_Disjunc9.startHandle).height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
        g.fillArc(xStart + ((Dimension) dim_Disjunc9.endHandle).width + (SyntaxElementDim.defDis * 3) / 4, yStart + ((Dimension) dim_Disjunc9.endHandle).height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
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

}
