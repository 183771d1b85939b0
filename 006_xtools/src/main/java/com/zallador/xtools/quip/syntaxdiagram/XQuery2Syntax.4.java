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
 * Paint routines for XQuery Syntax Diagrams.
 */
public class XQuery2Syntax extends SyntaxViewer {

    /**
     * One drawing helper is shared by all paint methods of this viewer.
     */
    private DisplaySyntaxElement displaySE = new DisplaySyntaxElement();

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
        g.drawLine(x - offset, y + ((Dimension) e5.startHandle).height, x, y
                + ((Dimension) e5.startHandle).height);
        // The exit line starts at the end handle and runs offset pixels to the right, mirroring
        // the entry line drawn from x - offset.
        g.drawLine(x + ((Dimension) e5.endHandle).width, y + ((Dimension) e5.endHandle).height, x
                + ((Dimension) e5.endHandle).width + offset, y + ((Dimension) e5.endHandle).height);

        // drawing big dots to mark it
        g.setColor(SyntaxColors.startBullet);
        // A start angle of 360 with an arc of 360 gives a full disc. Its diameter is offset/2 and
        // it is vertically centered on the handle line. For example, with offset 20 the disc is 10
        // wide, and its top is 5 above the handle.
        g
                .fillArc(x - offset, y + ((Dimension) e5.startHandle).height
                        - offset / 4, offset / 2, offset / 2, 360, 360);
        g
                .fillArc(x + ((Dimension) e5.endHandle).width + 3 * offset
                        / 4, y + ((Dimension) e5.endHandle).height - offset / 4, offset / 2,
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
        g.drawLine(x - offset, y + ((Dimension) e1.startHandle).height, x, y
                + ((Dimension) e1.startHandle).height);
        g.drawLine(x + ((Dimension) e1.endHandle).width, y + ((Dimension) e1.endHandle).height, x
                + ((Dimension) e1.endHandle).width + offset, y + ((Dimension) e1.endHandle).height);

        // drawing big dots to mark it
        g.setColor(SyntaxColors.startBullet);
        g
                .fillArc(x - offset, y + ((Dimension) e1.startHandle).height
                        - offset / 4, offset / 2, offset / 2, 360, 360);
        g
                .fillArc(x + ((Dimension) e1.endHandle).width + 3 * offset
                        / 4, y + ((Dimension) e1.endHandle).height - offset / 4, offset / 2,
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
        g.drawLine(x - offset, y + ((Dimension) e3.startHandle).height, x, y
                + ((Dimension) e3.startHandle).height);
        g.drawLine(x + ((Dimension) e3.endHandle).width, y + ((Dimension) e3.endHandle).height, x
                + ((Dimension) e3.endHandle).width + offset, y + ((Dimension) e3.endHandle).height);

        // drawing big dots to mark it
        g.setColor(SyntaxColors.startBullet);
        g
                .fillArc(x - offset, y + ((Dimension) e3.startHandle).height
                        - offset / 4, offset / 2, offset / 2, 360, 360);
        g
                .fillArc(x + ((Dimension) e3.endHandle).width + 3 * offset
                        / 4, y + ((Dimension) e3.endHandle).height - offset / 4, offset / 2,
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
}
