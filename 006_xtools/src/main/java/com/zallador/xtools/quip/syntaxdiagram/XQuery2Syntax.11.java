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
 * Draws XQuery grammar rules two ways. The paint_ methods draw railroad diagrams, and the
 * textdisplay_ methods draw the same rule as indented text. Both pass setLinkTable the rule's
 * nonterminal boxes only, left to right, with absolute positions.
 */
public class XQuery2Syntax extends SyntaxViewer {
    /**
     * One renderer shared by every paint_ method. Positions are carried in the SyntaxElementDim
     * values, not here.
     */
    private DisplaySyntaxElement displaySE = new DisplaySyntaxElement();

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
        g.drawLine(x - SyntaxElementDim.defDis, y + ((Dimension) temp.startHandle).height, x, y + ((Dimension) temp.startHandle).height);
        g.drawLine(x + ((Dimension) temp.endHandle).width, y + ((Dimension) temp.endHandle).height,
                x + ((Dimension) temp.endHandle).width + SyntaxElementDim.defDis, y + ((Dimension) temp.endHandle).height);
        // A fillArc starting at 360 and sweeping 360 degrees fills a full circle of diameter
        // defDis/2, raised defDis/4 so it centres on the line. The end bullet starts 3/4 defDis
        // past the end handle. With defDis 20 it spans width+15 to width+25, centred on the line
        // end at width+20.
        g.setColor(SyntaxColors.startBullet);
        g.fillArc(x - SyntaxElementDim.defDis, y + ((Dimension) temp.startHandle).height
                - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
        g.fillArc(x + ((Dimension) temp.endHandle).width + 3 * SyntaxElementDim.defDis / 4,
                y + ((Dimension) temp.endHandle).height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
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

        g.drawLine(x - SyntaxElementDim.defDis, y + ((Dimension) temp1.startHandle).height, x, y + ((Dimension) temp1.startHandle).height);
        g.drawLine(x + ((Dimension) temp1.endHandle).width, y + ((Dimension) temp1.endHandle).height,
                x + ((Dimension) temp1.endHandle).width + SyntaxElementDim.defDis, y + ((Dimension) temp1.endHandle).height);
        g.setColor(SyntaxColors.startBullet);
        g.fillArc(x - SyntaxElementDim.defDis, y + ((Dimension) temp1.startHandle).height
                - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
        g.fillArc(x + ((Dimension) temp1.endHandle).width + 3 * SyntaxElementDim.defDis / 4,
                y + ((Dimension) temp1.endHandle).height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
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

        g.drawLine(x - SyntaxElementDim.defDis, y + ((Dimension) temp1.startHandle).height, x, y + ((Dimension) temp1.startHandle).height);
        g.drawLine(x + ((Dimension) temp1.endHandle).width, y + ((Dimension) temp1.endHandle).height,
                x + ((Dimension) temp1.endHandle).width + SyntaxElementDim.defDis, y + ((Dimension) temp1.endHandle).height);
        g.setColor(SyntaxColors.startBullet);
        g.fillArc(x - SyntaxElementDim.defDis, y + ((Dimension) temp1.startHandle).height
                - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
        g.fillArc(x + ((Dimension) temp1.endHandle).width + 3 * SyntaxElementDim.defDis / 4,
                y + ((Dimension) temp1.endHandle).height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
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

        g.drawLine(x - SyntaxElementDim.defDis, y + ((Dimension) temp1.startHandle).height, x, y + ((Dimension) temp1.startHandle).height);
        g.drawLine(x + ((Dimension) temp1.endHandle).width, y + ((Dimension) temp1.endHandle).height,
                x + ((Dimension) temp1.endHandle).width + SyntaxElementDim.defDis, y + ((Dimension) temp1.endHandle).height);
        g.setColor(SyntaxColors.startBullet);
        g.fillArc(x - SyntaxElementDim.defDis, y + ((Dimension) temp1.startHandle).height
                - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
        g.fillArc(x + ((Dimension) temp1.endHandle).width + 3 * SyntaxElementDim.defDis / 4,
                y + ((Dimension) temp1.endHandle).height - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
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
}
