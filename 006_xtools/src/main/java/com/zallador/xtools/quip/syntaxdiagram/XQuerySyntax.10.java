package com.zallador.xtools.quip.syntaxdiagram;

import com.zallador.xtools.common.syntaxdiagram.DisplayAsText;
import com.zallador.xtools.common.syntaxdiagram.DisplaySyntaxElement;
import com.zallador.xtools.common.syntaxdiagram.SyntaxColors;
import com.zallador.xtools.common.syntaxdiagram.SyntaxElementDim;
import com.zallador.xtools.common.syntaxdiagram.SyntaxViewer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

public class XQuerySyntax extends SyntaxViewer {

	private DisplaySyntaxElement displaySE = new DisplaySyntaxElement();

	/* 
	  predicate ::= (
 	                  (  [ expr ]  )
 	                |  (  [ RANGE expr TO expr ]  )
 	                ) //_
	*/
	public SyntaxElementDim paint_Predicate(Graphics g, Dimension dim) {
		int x = dim.width, y = dim.height;
	
		// calculate the dim
		SyntaxElementDim se = new SyntaxElementDim(0, 0);
		// Starting defDis to the right of dim.width leaves room for the entry line and start
		// bullet, which are drawn from orgX - defDis.
		int orgX = dim.width + SyntaxElementDim.defDis;
		int orgY = dim.height + 50;
		SyntaxElementDim te0 = se.dimOfTe(g, "[");
        SyntaxElementDim term0 = se.dimOfNT(g, "expr");
        SyntaxElementDim seq0 = se.dimOfSeq(te0, term0);
        SyntaxElementDim te1 = se.dimOfTe(g, "]");
        SyntaxElementDim seq1 = se.dimOfSeq(seq0, te1);

        // dimOfSeq leaves te0 and term0 positioned relative to seq0, so each child gets its
        // parent's offset added once the parent is placed. This repeats at every level until all
        // positions are relative to alts0.
        te0.xPos += seq0.xPos;
        te0.yPos += seq0.yPos;
        term0.xPos += seq0.xPos;
        term0.yPos += seq0.yPos;
        SyntaxElementDim te2 = se.dimOfTe(g, "[");
        SyntaxElementDim te3 = se.dimOfTe(g, "RANGE");
        SyntaxElementDim seq2 = se.dimOfSeq(te2, te3);
        SyntaxElementDim term1 = se.dimOfNT(g, "expr");
        SyntaxElementDim seq3 = se.dimOfSeq(seq2, term1);

        te2.xPos += seq2.xPos;
        te2.yPos += seq2.yPos;
        te3.xPos += seq2.xPos;
        te3.yPos += seq2.yPos;
        SyntaxElementDim te4 = se.dimOfTe(g, "TO");
        SyntaxElementDim seq4 = se.dimOfSeq(seq3, te4);

        // Wrapping seq3 into seq4 shifts seq3 and everything nested in it by seq3's offset.
        // Leaving out one descendant here would draw it off its box, because each later shift
        // assumes this one already happened.
        seq2.xPos += seq3.xPos;
        seq2.yPos += seq3.yPos;
        te2.xPos += seq3.xPos;
        te2.yPos += seq3.yPos;
        te3.xPos += seq3.xPos;
        te3.yPos += seq3.yPos;
        term1.xPos += seq3.xPos;
        term1.yPos += seq3.yPos;
        SyntaxElementDim term2 = se.dimOfNT(g, "expr");
        SyntaxElementDim seq5 = se.dimOfSeq(seq4, term2);

        seq3.xPos += seq4.xPos;
        seq3.yPos += seq4.yPos;
        seq2.xPos += seq4.xPos;
        seq2.yPos += seq4.yPos;
        te2.xPos += seq4.xPos;
        te2.yPos += seq4.yPos;
        te3.xPos += seq4.xPos;
        te3.yPos += seq4.yPos;
        term1.xPos += seq4.xPos;
        term1.yPos += seq4.yPos;
        te4.xPos += seq4.xPos;
        te4.yPos += seq4.yPos;
        SyntaxElementDim te5 = se.dimOfTe(g, "]");
        SyntaxElementDim seq6 = se.dimOfSeq(seq5, te5);

        seq4.xPos += seq5.xPos;
        seq4.yPos += seq5.yPos;
        seq3.xPos += seq5.xPos;
        seq3.yPos += seq5.yPos;
        seq2.xPos += seq5.xPos;
        seq2.yPos += seq5.yPos;
        te2.xPos += seq5.xPos;
        te2.yPos += seq5.yPos;
        te3.xPos += seq5.xPos;
        te3.yPos += seq5.yPos;
        term1.xPos += seq5.xPos;
        term1.yPos += seq5.yPos;
        te4.xPos += seq5.xPos;
        te4.yPos += seq5.yPos;
        term2.xPos += seq5.xPos;
        term2.yPos += seq5.yPos;
        // The branch array order sets how the alternatives are laid out, and the same order must
        // be passed to drawAlts below.
        SyntaxElementDim alts0 = se.dimOfAlts(new SyntaxElementDim[]{seq1, seq6});

        // seq1 and seq6 get their offsets only from dimOfAlts, so both branches' descendants are
        // shifted here, after alts0 is computed.
        seq0.xPos += seq1.xPos;
        seq0.yPos += seq1.yPos;
        te0.xPos += seq1.xPos;
        te0.yPos += seq1.yPos;
        term0.xPos += seq1.xPos;
        term0.yPos += seq1.yPos;
        te1.xPos += seq1.xPos;
        te1.yPos += seq1.yPos;
        seq5.xPos += seq6.xPos;
        seq5.yPos += seq6.yPos;
        seq4.xPos += seq6.xPos;
        seq4.yPos += seq6.yPos;
        seq3.xPos += seq6.xPos;
        seq3.yPos += seq6.yPos;
        seq2.xPos += seq6.xPos;
        seq2.yPos += seq6.yPos;
        te2.xPos += seq6.xPos;
        te2.yPos += seq6.yPos;
        te3.xPos += seq6.xPos;
        te3.yPos += seq6.yPos;
        term1.xPos += seq6.xPos;
        term1.yPos += seq6.yPos;
        te4.xPos += seq6.xPos;
        te4.yPos += seq6.yPos;
        term2.xPos += seq6.xPos;
        term2.yPos += seq6.yPos;
        te5.xPos += seq6.xPos;
        te5.yPos += seq6.yPos;

        // draw the element
        
        // draw alts
        displaySE.drawAlts(g, orgX + alts0.xPos, orgY + alts0.yPos, new SyntaxElementDim[]{seq1, seq6}, alts0);

        // draw sequences
        displaySE.drawSeq(g, orgX + seq1.xPos, orgY + seq1.yPos, seq0, te1);
        displaySE.drawSeq(g, orgX + seq0.xPos, orgY + seq0.yPos, te0, term0);
        displaySE.drawTe(g, "[", orgX + te0.xPos, orgY + te0.yPos);
        displaySE.drawNT(g, "expr", orgX + term0.xPos, orgY + term0.yPos);
        displaySE.drawTe(g, "]", orgX + te1.xPos, orgY + te1.yPos);
        displaySE.drawSeq(g, orgX + seq6.xPos, orgY + seq6.yPos, seq5, te5);
        displaySE.drawSeq(g, orgX + seq5.xPos, orgY + seq5.yPos, seq4, term2);
        displaySE.drawSeq(g, orgX + seq4.xPos, orgY + seq4.yPos, seq3, te4);
        displaySE.drawSeq(g, orgX + seq3.xPos, orgY + seq3.yPos, seq2, term1);
        displaySE.drawSeq(g, orgX + seq2.xPos, orgY + seq2.yPos, te2, te3);
        displaySE.drawTe(g, "[", orgX + te2.xPos, orgY + te2.yPos);
        displaySE.drawTe(g, "RANGE", orgX + te3.xPos, orgY + te3.yPos);
        displaySE.drawNT(g, "expr", orgX + term1.xPos, orgY + term1.yPos);
        displaySE.drawTe(g, "TO", orgX + te4.xPos, orgY + te4.yPos);
        displaySE.drawNT(g, "expr", orgX + term2.xPos, orgY + term2.yPos);
        displaySE.drawTe(g, "]", orgX + te5.xPos, orgY + te5.yPos);

        // draw lines and bullets
        g.drawLine(orgX - SyntaxElementDim.defDis, orgY + ((Dimension) alts0.startHandle).height, orgX, orgY
                + ((Dimension) alts0.startHandle).height);
        g.drawLine(orgX + ((Dimension) alts0.endHandle).width, orgY + ((Dimension) alts0.endHandle).height,
                orgX + ((Dimension) alts0.endHandle).width + SyntaxElementDim.defDis,
                orgY + ((Dimension) alts0.endHandle).height);

        g.setColor(SyntaxColors.startBullet);
        // A full 360 degree arc fills a disk defDis/2 wide, starting defDis/4 above the line so it
        // is centred on it vertically. Its left edge sits on the entry line's left end, orgX -
        // defDis.
        g.fillArc(orgX - SyntaxElementDim.defDis, orgY + ((Dimension) alts0.startHandle).height - SyntaxElementDim.defDis / 4,
                SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);		//start bullet
        // This bullet spans endHandle.width + 3*defDis/4 to + 5*defDis/4, so its centre falls on
        // the exit line's end at endHandle.width + defDis.
        g.fillArc(orgX + ((Dimension) alts0.endHandle).width + 3 * SyntaxElementDim.defDis / 4, orgY + ((Dimension) alts0.endHandle).height
                - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360); //end bullet
        // Reset the colour so later drawing on g is not done in the bullet colour.
        g.setColor(Color.black);

        // position the non-terminals
        term0.xPos += orgX;
        term0.yPos += orgY;

        term1.xPos += orgX;
        term1.yPos += orgY;

        term2.xPos += orgX;
        term2.yPos += orgY;

        // alts0 is returned to the caller, so it is also made absolute.
        alts0.xPos += orgX;
        alts0.yPos += orgY;

		// store the link
		setLinkTable(new SyntaxElementDim[]{term0, term1, term2});

		return alts0;			
	}

//	predicate ::= ( "[ expr ]" | "[ RANGE expr TO expr ]" )
	public SyntaxElementDim textdisplay_Predicate(Graphics g, Dimension dim) {
        SyntaxElementDim se = new SyntaxElementDim(0, 0);
        // The text layout starts just right of and below dim, independent of the diagram origin
        // used by the paint methods.
        DisplayAsText da = new DisplayAsText(dim.width + 10, dim.height + 30, g);

        da.drawMetaString("predicate");
        da.startIndent();
        da.newLine();
        da.drawMetaString("::= ");
        da.xPosAsIndentPos();
        da.startIndent();
        da.xPosToIndent();
        da.drawMetaString("( ");
        da.drawTeAsText("[");
        da.drawSeqAsText();

		// The box is taken from the cursor before drawNTasText moves it past the text. The top is
		// height above da.yPos, so da.yPos is treated as the baseline.
		SyntaxElementDim term0 = se.dimOfNTasText(g, "expr");
        term0.xPos = da.xPos;
        term0.yPos = da.yPos - term0.height;
        da.drawNTasText("expr");
        da.drawSeqAsText();
        da.drawTeAsText("]");
        da.newLine();
        da.drawMetaString("| ");
        da.drawTeAsText("[");
        da.drawSeqAsText();
        da.drawTeAsText("RANGE");
        da.drawSeqAsText();

		SyntaxElementDim term1 = se.dimOfNTasText(g, "expr");
        term1.xPos = da.xPos;
        term1.yPos = da.yPos - term1.height;
        da.drawNTasText("expr");
        da.drawSeqAsText();
        da.drawTeAsText("TO");
        da.drawSeqAsText();

		SyntaxElementDim term2 = se.dimOfNTasText(g, "expr");
        term2.xPos = da.xPos;
        term2.yPos = da.yPos - term2.height;
        da.drawNTasText("expr");
        da.drawSeqAsText();
        da.drawTeAsText("]");
        // Closes the indent opened before "( ", so the closing " )" follows the last alternative
        // at that indent.
        da.endIndent();
        da.drawMetaString(" )");
        da.newLine();

		// store the link
		setLinkTable(new SyntaxElementDim[]{term0, term1, term2});

		// The width is the widest line drawn, and the height is the cursor's y after the final
		// newLine.
		return new SyntaxElementDim(da.actualWidth, da.yPos);
		
	}
/*
    nametest ::= (
                  ( qname )
                | (
                   (  [ nameprefix : ]  )
                   *
                  )
                | (
                   (  *  :
                   localname
                  )
                ) //_

*/
	public SyntaxElementDim paint_NameTest(Graphics g, Dimension dim) {
		int x = dim.width, y = dim.height;

		// calculate the dim
		SyntaxElementDim se = new SyntaxElementDim(0, 0);
		int orgX = dim.width + SyntaxElementDim.defDis;
		int orgY = dim.height + 50;

        SyntaxElementDim Term0 = se.dimOfNT(g, "qname");
        SyntaxElementDim Term1 = se.dimOfNT(g, "nameprefix");
        SyntaxElementDim Te0 = se.dimOfTe(g, ":");
        SyntaxElementDim seq0 = se.dimOfSeq(Term1, Te0);
        // nameprefix and ":" are nested three deep (seq0, opt0, seq1), so each gets three offsets
        // in turn: seq0, then opt0, then seq1.
        SyntaxElementDim opt0 = se.dimOfOpt(seq0);

        Term1.xPos += seq0.xPos;
        Term1.yPos += seq0.yPos;
        Te0.xPos += seq0.xPos;
        Te0.yPos += seq0.yPos;
        SyntaxElementDim Te1 = se.dimOfTe(g, "*");
        SyntaxElementDim seq1 = se.dimOfSeq(opt0, Te1);
        // opt0 is placed inside seq1 only by dimOfSeq at the line above. So seq0 and its children
        // take opt0's offset now, and seq1's offset after dimOfAlts.
        seq0.xPos += opt0.xPos;
        seq0.yPos += opt0.yPos;
        Term1.xPos += opt0.xPos;
        Term1.yPos += opt0.yPos;
        Te0.xPos += opt0.xPos;
        Te0.yPos += opt0.yPos;
        SyntaxElementDim Te2 = se.dimOfTe(g, "*");
        SyntaxElementDim Te3 = se.dimOfTe(g, ":");
        SyntaxElementDim seq2 = se.dimOfSeq(Te2, Te3);
        SyntaxElementDim Term2 = se.dimOfNT(g, "localname");
        SyntaxElementDim seq3 = se.dimOfSeq(seq2, Term2);

        Te2.xPos += seq2.xPos;
        Te2.yPos += seq2.yPos;
        Te3.xPos += seq2.xPos;
        Te3.yPos += seq2.yPos;
        // Term0 sits directly in the alternatives, so it has no parent offsets to add.
        SyntaxElementDim alts0 = se.dimOfAlts(new SyntaxElementDim[]{Term0, seq1, seq3});

        opt0.xPos += seq1.xPos;
        opt0.yPos += seq1.yPos;
        seq0.xPos += seq1.xPos;
        seq0.yPos += seq1.yPos;
        Term1.xPos += seq1.xPos;
        Term1.yPos += seq1.yPos;
        Te0.xPos += seq1.xPos;
        Te0.yPos += seq1.yPos;
        Te1.xPos += seq1.xPos;
        Te1.yPos += seq1.yPos;
        // seq3 is placed by dimOfAlts, so seq2's children get seq2's offset earlier and seq3's
        // offset only here.
        seq2.xPos += seq3.xPos;
        seq2.yPos += seq3.yPos;
        Te2.xPos += seq3.xPos;
        Te2.yPos += seq3.yPos;
        Te3.xPos += seq3.xPos;
        Te3.yPos += seq3.yPos;
        Term2.xPos += seq3.xPos;
        Term2.yPos += seq3.yPos;

        // draw the element

        // draw alts
        displaySE.drawAlts(g, orgX + alts0.xPos, orgY + alts0.yPos, new SyntaxElementDim[]{Term0, seq1, seq3}, alts0);

        // draw sequences and opts
        displaySE.drawNT(g, "qname", orgX + Term0.xPos, orgY + Term0.yPos); // qname
        // Outer containers are drawn before their contents, using positions already made relative
        // to alts0.
        displaySE.drawSeq(g, orgX + seq1.xPos, orgY + seq1.yPos, opt0, Te1); //  seq 1
        displaySE.drawOpt(g, orgX + opt0.xPos, orgY + opt0.yPos, seq0); // opt
        displaySE.drawSeq(g, orgX + seq0.xPos, orgY + seq0.yPos, Term1, Te0); // seq 0
        displaySE.drawNT(g, "nameprefix", orgX + Term1.xPos, orgY + Term1.yPos); // nameprefix
        displaySE.drawTe(g, ":", orgX + Te0.xPos, orgY + Te0.yPos); // :
        displaySE.drawTe(g, "*", orgX + Te1.xPos, orgY + Te1.yPos); //  *
        displaySE.drawSeq(g, orgX + seq3.xPos, orgY + seq3.yPos, seq2, Term2); // seq 3
        displaySE.drawSeq(g, orgX + seq2.xPos, orgY + seq2.yPos, Te2, Te3); // seq 2
        displaySE.drawTe(g, "*", orgX + Te2.xPos, orgY + Te2.yPos); // *
        displaySE.drawTe(g, ":", orgX + Te3.xPos, orgY + Te3.yPos); // :
        displaySE.drawNT(g, "localname", orgX + Term2.xPos, orgY + Term2.yPos); // localname

        // draw lines and bullets
        g.drawLine(orgX - SyntaxElementDim.defDis, orgY + ((Dimension) alts0.startHandle).height, orgX, orgY
            + ((Dimension) alts0.startHandle).height);
        g.drawLine(orgX + ((Dimension) alts0.endHandle).width, orgY + ((Dimension) alts0.endHandle).height,
            orgX + ((Dimension) alts0.endHandle).width + SyntaxElementDim.defDis,
            orgY + ((Dimension) alts0.endHandle).height);
        g.setColor(SyntaxColors.startBullet);
        g.fillArc(orgX - SyntaxElementDim.defDis, orgY + ((Dimension) alts0.startHandle).height - SyntaxElementDim.defDis / 4,
            SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360); // start bullet
        g.fillArc(orgX + ((Dimension) alts0.endHandle).width + 3 * SyntaxElementDim.defDis / 4, orgY + ((Dimension) alts0.endHandle).height
            - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360); //end bullet
        g.setColor(Color.black);

        // position the non-terminals
        Term0.xPos += orgX;
        Term0.yPos += orgY;
        Term1.xPos += orgX;
        Term1.yPos += orgY;
        Term2.xPos += orgX;
        Term2.yPos += orgY;
        alts0.xPos += orgX;
        alts0.yPos += orgY;

		// store the link
		setLinkTable(new SyntaxElementDim[]{Term0, Term1, Term2});

		return alts0;
	}

	/*
nametest ::= ( "qname" | ( [ nameprefix : ] * ) | ( * : localname ) )
	*/
	public SyntaxElementDim textdisplay_NameTest(Graphics g, Dimension dim) {
	    SyntaxElementDim se = new SyntaxElementDim(0, 0);
	    DisplayAsText da = new DisplayAsText(dim.width + 10, dim.height + 30, g);

	    da.drawMetaString("nametest");
	    da.startIndent();
	    da.newLine();
	    da.drawMetaString("::= ");
	    da.xPosAsIndentPos();
	    da.startIndent();
	    da.xPosToIndent();
	    da.drawMetaString("( ");

		SyntaxElementDim term0 = se.dimOfNTasText(g, "qname");
        term0.xPos = da.xPos;
        term0.yPos = da.yPos - term0.height;
        da.drawNTasText("qname");
        da.newLine();
        da.drawMetaString("| ");
        // This indent belongs to the optional "[ nameprefix : ]" part and is closed before " ]" is
        // drawn.
        da.startIndent();
        da.xPosToIndent();
        da.drawMetaString("[ ");

		SyntaxElementDim term1 = se.dimOfNTasText(g, "nameprefix");
        term1.xPos = da.xPos;
        term1.yPos = da.yPos - term1.height;
        da.drawNTasText("nameprefix");
        da.drawSeqAsText();
        da.drawTeAsText(":");
        da.endIndent();
        da.drawMetaString(" ]");
        da.drawSeqAsText();
        da.drawTeAsText("*");
        da.newLine();
        da.drawMetaString("| ");
        da.drawTeAsText("*");
        da.drawSeqAsText();
        da.drawTeAsText(":");
        da.drawSeqAsText();

		SyntaxElementDim term2 = se.dimOfNTasText(g, "localname");
        term2.xPos = da.xPos;
        term2.yPos = da.yPos - term2.height;
        da.drawNTasText("localname");
        da.endIndent();
        da.drawMetaString(" )");
        da.newLine();

		// store the link
		setLinkTable(new SyntaxElementDim[]{term0, term1, term2});

		return new SyntaxElementDim(da.actualWidth, da.yPos);

	}

	/*
nodetype ::= ( "node" | "text" | "comment" | "processing-instruction" )
 */
public SyntaxElementDim paint_NodeType(Graphics g, Dimension dim) {
    int x = dim.width, y = dim.height;

    // calculate the dim
    SyntaxElementDim se = new SyntaxElementDim(0, 0);
    int orgX = dim.width + SyntaxElementDim.defDis;
    int orgY = dim.height + 50;

    // Each node type is a single element directly inside the alternatives, so no offset
    // propagation is needed before drawing.
    SyntaxElementDim term0 = se.dimOfNT(g, "node");
    SyntaxElementDim term2 = se.dimOfNT(g, "text");
    SyntaxElementDim term3 = se.dimOfNT(g, "comment");
    SyntaxElementDim term1 = se.dimOfNT(g, "processing_instruction");
    // The element array order must match the drawAlts call and the link table below. Here the
    // variable numbering does not follow that order.
    SyntaxElementDim alts0 = se.dimOfAlts(new SyntaxElementDim[] {term0, term2, term3, term1});

    // draw the element

    // draw alts
    displaySE.drawAlts(g, orgX + alts0.xPos, orgY + alts0.yPos, new SyntaxElementDim[]{term0, term2, term3, term1},
        alts0);

    // draw terms
    displaySE.drawNT(g, "node", orgX + term0.xPos, orgY + term0.yPos); // node
    displaySE.drawNT(g, "text", orgX + term2.xPos, orgY + term2.yPos); // text
    displaySE.drawNT(g, "comment", orgX + term3.xPos, orgY + term3.yPos); // comment
    displaySE.drawNT(g, "processing_instruction", orgX + term1.xPos, orgY + term1.yPos); // processing_instruction

    // draw lines and bullets
    g.drawLine(orgX - SyntaxElementDim.defDis, orgY + ((Dimension) alts0.startHandle).height, orgX, orgY
        + ((Dimension) alts0.startHandle).height);
    g.drawLine(orgX + ((Dimension) alts0.endHandle).width, orgY + ((Dimension) alts0.endHandle).height,
        orgX + ((Dimension) alts0.endHandle).width + SyntaxElementDim.defDis,
        orgY + ((Dimension) alts0.endHandle).height);
    g.setColor(SyntaxColors.startBullet);
    g.fillArc(orgX - SyntaxElementDim.defDis, orgY + ((Dimension) alts0.startHandle).height - SyntaxElementDim.defDis / 4,
        SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360); // start bullet
    g.fillArc(orgX + ((Dimension) alts0.endHandle).width + 3 * SyntaxElementDim.defDis / 4, orgY + ((Dimension) alts0.endHandle).height
        - SyntaxElementDim.defDis / 4, SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360); //end bullet
    g.setColor(Color.black);

    // position the non-terminals
    term0.xPos += orgX;
    term0.yPos += orgY;
    term2.xPos += orgX;
    term2.yPos += orgY;
    term3.xPos += orgX;
    term3.yPos += orgY;
    term1.xPos += orgX;
    term1.yPos += orgY;
    alts0.xPos += orgX;
    alts0.yPos += orgY;

    // store the link
  	setLinkTable(new SyntaxElementDim[] {term0, term2, term3, term1});

	return alts0;
}
}
