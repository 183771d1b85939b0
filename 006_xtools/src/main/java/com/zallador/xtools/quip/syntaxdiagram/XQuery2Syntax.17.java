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
 * Provides syntax diagrams of the XQuery grammar.
 */
public class XQuery2Syntax extends SyntaxViewer {

    /**
     * Used to display terminals, non-terminals, sequences etc.
     */
    private DisplaySyntaxElement displaySE = new DisplaySyntaxElement(); 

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
        screen.drawLine(Xinit - SEDim.defDis, Yinit + ((Dimension) opt_3.startHandle).height,
                Xinit, Yinit + ((Dimension) opt_3.startHandle).height);
        // The exit line reaches defDis past the end handle, mirroring the entry line. The ending
        // bullet starts 3*defDis/4 past the handle, so its defDis/2 width ends at the tip of this
        // line.
        screen.drawLine(Xinit + ((Dimension) opt_3.endHandle).width, Yinit
                + ((Dimension) opt_3.endHandle).height, Xinit + ((Dimension) opt_3.endHandle).width
                + SEDim.defDis, Yinit + ((Dimension) opt_3.endHandle).height);

        // Draw starting point.
        screen.setColor(SyntaxColors.startBullet);
        // Start angle 360 with extent 360 fills a full circle of diameter defDis/2. Its box begins
        // at the left end of the entry line and is centred on the handle height. With defDis 20 it
        // spans x from Xinit-20 to Xinit-10 and y from handle-5 to handle+5.
        screen.fillArc(Xinit - SEDim.defDis, Yinit + ((Dimension) opt_3.startHandle).height
                - SEDim.defDis / 4, SEDim.defDis / 2, SEDim.defDis / 2, 360, 360);

        // Draw ending point.
        screen.fillArc(Xinit + ((Dimension) opt_3.endHandle).width + 3 * SEDim.defDis / 4, Yinit
                + ((Dimension) opt_3.endHandle).height - SEDim.defDis / 4, SEDim.defDis / 2,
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
                + ((Dimension) seq_b.startHandle).height, Xinit, Yinit
                + ((Dimension) seq_b.startHandle).height);
        screen.drawLine(Xinit + ((Dimension) seq_b.endHandle).width, Yinit
                + ((Dimension) seq_b.endHandle).height, Xinit
                + ((Dimension) seq_b.endHandle).width + SEDim.defDis, Yinit
                + ((Dimension) seq_b.endHandle).height);

        // Draw starting point.
        screen.setColor(SyntaxColors.startBullet);
        screen.fillArc(Xinit - SEDim.defDis,
                Yinit + ((Dimension) seq_b.startHandle).height
                - SEDim.defDis / 4, SEDim.defDis / 2, SEDim.defDis / 2, 360, 360);

        // Draw ending point.
        screen.fillArc(Xinit + ((Dimension) seq_b.endHandle).width+ 3*SEDim.defDis/4,
                Yinit + ((Dimension) seq_b.endHandle).height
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
}
