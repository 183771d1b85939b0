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
 * Renders grammar rules for viewing, each both as a railroad diagram (paint_) and as a text
 * production (textdisplay_). Both forms register the nonterminal boxes as links.
 */
public class XQuery2Syntax extends SyntaxViewer {
	/**
	 * One drawer is shared by every rule, so it must not hold per-diagram state.
	 */
	private DisplaySyntaxElement displaySE = new DisplaySyntaxElement();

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
				yPos + ((Dimension) se6.startHandle).height,
				xPos, yPos + ((Dimension) se6.startHandle).height);

		g.drawLine(xPos + ((Dimension) se6.endHandle).width,
				yPos + ((Dimension) se6.endHandle).height,
				xPos + ((Dimension) se6.endHandle).width + SyntaxElementDim.defDis,
				yPos + ((Dimension) se6.endHandle).height);
		g.setColor(SyntaxColors.startBullet);
		// Start and end angles of 360 fill a full circle of diameter defDis/2. Subtracting
		// defDis/4 centres it on the handle line. If defDis were 20, the start bullet spans
		// x-20..x-10 and the end bullet spans w+15..w+25, so it is centred on the line end at
		// w+20.
		g.fillArc(xPos - SyntaxElementDim.defDis,
				yPos + ((Dimension) se6.startHandle).height - SyntaxElementDim.defDis / 4,
				SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
		g.fillArc(xPos + ((Dimension) se6.endHandle).width + 3 * SyntaxElementDim.defDis / 4,
				yPos + ((Dimension) se6.endHandle).height - SyntaxElementDim.defDis / 4,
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
				yPos + ((Dimension) se10.startHandle).height,
				xPos, yPos + ((Dimension) se10.startHandle).height);

		g.drawLine(xPos + ((Dimension) se10.endHandle).width,
				yPos + ((Dimension) se10.endHandle).height,
				xPos + ((Dimension) se10.endHandle).width + SyntaxElementDim.defDis,
				yPos + ((Dimension) se10.endHandle).height);
		g.setColor(SyntaxColors.startBullet);
		g.fillArc(xPos - SyntaxElementDim.defDis,
				yPos + ((Dimension) se10.startHandle).height - SyntaxElementDim.defDis / 4,
				SyntaxElementDim.defDis / 2, SyntaxElementDim.defDis / 2, 360, 360);
		g.fillArc(xPos + ((Dimension) se10.endHandle).width + 3 * SyntaxElementDim.defDis / 4,
				yPos + ((Dimension) se10.endHandle).height - SyntaxElementDim.defDis / 4,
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

}
