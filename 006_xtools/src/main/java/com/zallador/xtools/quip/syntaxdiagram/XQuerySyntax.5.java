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
 * Diagrams of the XQuery grammar productions.
 */
public class XQuerySyntax extends SyntaxViewer {

	private DisplaySyntaxElement displaySE = new DisplaySyntaxElement();

	/*
	Expr      ::= ( <Expr> <;> "SORTBY" <;> "(" <;> <sort-spec-list> <;> ")" 
				| <unary-op> <;> <Expr>                                               
				| <Expr> <;> <binary-op> <;> <Expr>                                     
				| <variable>                     
				| <literal>                      
				| <.>
				| <function-name> <;><(> <;>  [ <;> <Expr-list> <;> ] <;>  <)>    
				| <element-constructor>                   
				| <(> <;>  <Expr> <;>  <)> 
				| "[" <;> [ <expr-list> ] <;> "]" 
				| <xquerypathexpr>                   
				| <Expr> <;> <predicate>
				| <flwr-expr>
				| "IF" <;> <Expr> <;> "THEN" <;> <Expr> <;> "ELSE" <;> <Expr>
				| ( "SOME" | "EVERY" ) <;>  <variable> <;>  "IN" <;>  <Expr> <;> "SATISFIES" <;> <Expr> 
				| ( "CAST" | "TREAT" ) <;>  "AS" <;>  <data-type> <;> "(" <;> <Expr> <;> ")"
				| <Expr> <;>  "INSTANCEOF" <;>  <data-type> )
	*/
	public SyntaxElementDim textdisplay_Expr(Graphics g, Dimension d_4TOP) {
		// dim only works out element sizes here. Its own zero size is never drawn or returned.
		SyntaxElementDim dim = new SyntaxElementDim(0, 0);  

		//first, initiate a display object
		DisplayAsText display = new DisplayAsText(d_4TOP.width + 10, d_4TOP.height + 30, g);

		//left-hand side
		display.drawMetaString("expr");

		//right-hand side of production rule

		//init indent position for this rule
		display.startIndent();

		// The definition starts on the line below the rule name.
		display.newLine();
		display.drawMetaString("::= ");

		//set origin of indentation
		display.xPosAsIndentPos();

		//start indent:
		display.startIndent();
		display.xPosToIndent();

		// This "( " is matched by the " )" drawn after the last alternative, so all alternatives
		// read as one group.
		display.drawMetaString("( ");

		//CHOICE element #1
		SyntaxElementDim expr_4alt1 = dim.dimOfNTasText(g, "expr");
		// The position is taken before drawNTasText because drawing moves display.xPos past the
		// name. The text sits on its baseline, so yPos is the baseline minus the height, which
		// puts the stored box at the top of the name. Every non-terminal below repeats this
		// pattern.
		expr_4alt1.xPos = display.xPos;
		expr_4alt1.yPos = display.yPos - expr_4alt1.height;
		display.drawNTasText("expr");

		//immediate next element
		display.drawSeqAsText();

		//Terminalelement of SEQ
		display.drawTeAsText("SORTBY");

		//immediate next element
		display.drawSeqAsText();

		//Terminalelement of SEQ
		display.drawTeAsText("(");

		//immediate next element
		display.drawSeqAsText();

		//non-terminal element of SEQ
		SyntaxElementDim sortspeclist_4seq = dim.dimOfNTasText(g, "sortspeclist");
		sortspeclist_4seq.xPos = display.xPos;
		sortspeclist_4seq.yPos  = display.yPos - sortspeclist_4seq.height;
		display.drawNTasText("sortspeclist");

		//immediate next element
		display.drawSeqAsText();

		//Terminalelement of SEQ
		display.drawTeAsText(")");

		//CHOICE element #2
		display.newLine();
		// Each alternative starts on its own line with "| ".
		display.drawMetaString("| ");

		SyntaxElementDim unaryop_4alt2 = dim.dimOfNTasText(g, "unaryop");
		unaryop_4alt2.xPos = display.xPos;
		unaryop_4alt2.yPos = display.yPos - unaryop_4alt2.height;
		display.drawNTasText("unaryop");

		//immediate next element
		display.drawSeqAsText();

		SyntaxElementDim expr1_4alt2 = dim.dimOfNTasText(g, "expr");
		expr1_4alt2.xPos = display.xPos;
		expr1_4alt2.yPos = display.yPos - expr1_4alt2.height;
		display.drawNTasText("expr");

		//CHOICE element #3
		display.newLine();
		display.drawMetaString("| ");

		SyntaxElementDim expr1_4alt3 = dim.dimOfNTasText(g, "expr");
		expr1_4alt3.xPos = display.xPos;
		expr1_4alt3.yPos = display.yPos - expr1_4alt3.height;
		display.drawNTasText("expr");

		//immediate next element
		display.drawSeqAsText();

		SyntaxElementDim binaryop_4alt3 = dim.dimOfNTasText(g, "binaryop");
		binaryop_4alt3.xPos = display.xPos;
		binaryop_4alt3.yPos = display.yPos - binaryop_4alt3.height;
		display.drawNTasText("binaryop");

		//immediate next element
		display.drawSeqAsText();

		SyntaxElementDim expr2_4alt3 = dim.dimOfNTasText(g, "expr");
		expr2_4alt3.xPos = display.xPos;
		expr2_4alt3.yPos = display.yPos - expr2_4alt3.height;
		display.drawNTasText("expr");

		//CHOICE element #4
		display.newLine();
		display.drawMetaString("| ");

		SyntaxElementDim variable_4alt4 = dim.dimOfNTasText(g, "variable");
		variable_4alt4.xPos = display.xPos;
		variable_4alt4.yPos = display.yPos - variable_4alt4.height;
		display.drawNTasText("variable");

		//CHOICE element #5
		display.newLine();
		display.drawMetaString("| ");

		SyntaxElementDim literal_4alt5 = dim.dimOfNTasText(g, "literal");
		literal_4alt5.xPos = display.xPos;
		literal_4alt5.yPos = display.yPos - literal_4alt5.height;
		display.drawNTasText("literal");
		
		//CHOICE element #ALT6
		display.newLine();
		display.drawMetaString("| ");
		// "." is a terminal, so it gets no link entry.
		display.drawTeAsText(".");
		
		//CHOICE element #7
		display.newLine();
		display.drawMetaString("| ");

		SyntaxElementDim functionname_4alt7 = dim.dimOfNTasText(g, "functionname");
		functionname_4alt7.xPos = display.xPos;
		functionname_4alt7.yPos = display.yPos - functionname_4alt7.height;
		display.drawNTasText("functionname");

		//immediate next element
		display.drawSeqAsText();

		//Terminalelement of SEQ
		display.drawTeAsText("(");

		//next immediate
		display.drawSeqAsText();

		//indent
		display.startIndent();
		display.xPosToIndent();

		// "[ ]" here is a meta string marking the argument list as optional. It is not a terminal.
		display.drawMetaString("[ ");

		SyntaxElementDim exprlist = dim.dimOfNTasText(g, "exprlist");
		exprlist.xPos = display.xPos;
		exprlist.yPos = display.yPos - exprlist.height;
		display.drawNTasText("exprlist");

		//ending indent
		display.endIndent();
		display.drawMetaString(" ]");

		//next immediate
		display.drawSeqAsText();

		display.drawTeAsText(")");


		//CHOICE element #ALT8
		display.newLine();
		display.drawMetaString("| ");

		//element-constructor
		SyntaxElementDim elementconstructor_4alt8 = dim.dimOfNTasText(g, "elementconstructor");
		elementconstructor_4alt8.xPos = display.xPos;
		elementconstructor_4alt8.yPos = display.yPos - elementconstructor_4alt8.height;
		display.drawNTasText("elementconstructor");

		//CHOICE element #ALT8.1
		display.newLine();
		display.drawMetaString("| ");

		display.drawTeAsText("(");

		//immediate next element
		display.drawSeqAsText();

		SyntaxElementDim expr_4alt9 = dim.dimOfNTasText(g, "expr");
		expr_4alt9.xPos = display.xPos;
		expr_4alt9.yPos = display.yPos - expr_4alt9.height;
		display.drawNTasText("expr");

		//next immediate
		display.drawSeqAsText();

		//Terminalelement of SEQ
		display.drawTeAsText(")");


		//CHOICE element #ALT10
		display.newLine();
		display.drawMetaString("| ");

		// This "[" is the literal bracket terminal. The "[ " drawn after it is the optional
		// marker.
		display.drawTeAsText("[");

		//immediate next element
		display.drawSeqAsText();

		//indent
		display.startIndent();
		display.xPosToIndent();

		display.drawMetaString("[ ");

		SyntaxElementDim exprlist_4bracket = dim.dimOfNTasText(g, "exprlist");
		exprlist_4bracket.xPos = display.xPos;
		exprlist_4bracket.yPos = display.yPos - exprlist_4bracket.height;
		display.drawNTasText("exprlist");

		//ending indent
		display.endIndent();
		display.drawMetaString(" ]");

		//next immediate
		display.drawSeqAsText();

		//Terminalelement of SEQ
		display.drawTeAsText("]");

		//CHOICE element #ALT11
		display.newLine();
		display.drawMetaString("| ");

		SyntaxElementDim xquerypathexpr_4alt11 = dim.dimOfNTasText(g, "xquerypathexpr");
		xquerypathexpr_4alt11.xPos = display.xPos;
		xquerypathexpr_4alt11.yPos = display.yPos - xquerypathexpr_4alt11.height;
		display.drawNTasText("xquerypathexpr");
		
		//CHOICE element #ALT12
		display.newLine();
		display.drawMetaString("| ");

		SyntaxElementDim expr_4alt12 = dim.dimOfNTasText(g, "expr");
		expr_4alt12.xPos = display.xPos;
		expr_4alt12.yPos = display.yPos - expr_4alt12.height;
		display.drawNTasText("expr");
		
		//next immediate
		display.drawSeqAsText();
		
		//predicate
		SyntaxElementDim predicate_4alt12 = dim.dimOfNTasText(g, "predicate");
		predicate_4alt12.xPos = display.xPos;
		predicate_4alt12.yPos = display.yPos - predicate_4alt12.height;
		display.drawNTasText("predicate");
		
		//CHOICE element #ALT13
		display.newLine();
		display.drawMetaString("| ");

		//flwr-expression ..
		SyntaxElementDim flwrexpr_4alt13 = dim.dimOfNTasText(g, "flwrexpr");
		flwrexpr_4alt13.xPos = display.xPos;
		flwrexpr_4alt13.yPos = display.yPos - flwrexpr_4alt13.height;
		display.drawNTasText("flwrexpr");
		
		//CHOICE element #ALT14
		display.newLine();
		display.drawMetaString("| ");

		display.drawTeAsText("IF");
		//next immediate
		display.drawSeqAsText();
		
		//activate an expression
		SyntaxElementDim expr_4alt14 = dim.dimOfNTasText(g, "expr");
		expr_4alt14.xPos = display.xPos;
		expr_4alt14.yPos = display.yPos - expr_4alt14.height;
		display.drawNTasText("expr");
		
		//next
		display.drawSeqAsText();
	
		//Terminalelement of SEQ
		display.drawTeAsText("THEN");
		//next
		display.drawSeqAsText();
		
		SyntaxElementDim expr_4alt14test = dim.dimOfNTasText(g, "expr");
		expr_4alt14test.xPos = display.xPos;
		expr_4alt14test.yPos = display.yPos - expr_4alt14test.height;
		display.drawNTasText("expr");
		
		//next
		display.drawSeqAsText();
		
		//Terminalelement of SEQ
		display.drawTeAsText("ELSE");
		//next
		display.drawSeqAsText();
		
		SyntaxElementDim expr_4alt14notE = dim.dimOfNTasText(g, "expr");
		expr_4alt14notE.xPos = display.xPos;
		expr_4alt14notE.yPos = display.yPos - expr_4alt14notE.height;
		display.drawNTasText("expr");

		//CHOICE element #ALT15
		display.newLine();	//next-line
		display.drawMetaString("| ");
		
		
		//open:
		display.startIndent();
		display.xPosToIndent();
		// SOME and EVERY are stacked inside their own "( )", with the "| " between them at this
		// indent.
		display.drawMetaString("( ");
		
		//Terminalelement of SEQ
		display.drawTeAsText("SOME");
		//next line
		display.newLine();
		display.drawMetaString("| ");

		display.drawTeAsText("EVERY");
		//close
		display.endIndent();
		// After the group is closed, a new line starts, so the rest of the sequence continues
		// below the keywords.
		display.drawMetaString(" )");
		
		//next element
		display.newLine();
		//next
		display.drawSeqAsText();
		
		//the variable
		SyntaxElementDim variable_4alt15self = dim.dimOfNTasText(g, "variable");
		variable_4alt15self.xPos = display.xPos;
		variable_4alt15self.yPos = display.yPos - variable_4alt15self.height;
		display.drawNTasText("variable");
		
		//next
		display.drawSeqAsText();
		//Terminalelement of SEQ
		display.drawTeAsText("IN");
		display.drawSeqAsText();
		
		
		SyntaxElementDim expr_4alt15self = dim.dimOfNTasText(g, "expr");
		expr_4alt15self.xPos = display.xPos;
		expr_4alt15self.yPos = display.yPos - expr_4alt15self.height;
		display.drawNTasText("expr");
		display.drawSeqAsText();
		display.drawTeAsText("SATISFIES");
		display.drawSeqAsText();		
		
		SyntaxElementDim expr_4alt15selfST = dim.dimOfNTasText(g, "expr");
		expr_4alt15selfST.xPos = display.xPos;
		expr_4alt15selfST.yPos = display.yPos - expr_4alt15selfST.height;
		display.drawNTasText("expr");
		
		//CHOICE element #ALT16
		display.newLine();	//next-line
		display.drawMetaString("| ");
	
		//open:
		display.startIndent();
		display.xPosToIndent();
		// CAST and TREAT are grouped the same way as SOME and EVERY.
		display.drawMetaString("( ");
		
		//Terminalelement of SEQ
		display.drawTeAsText("CAST");
		//next line
		display.newLine();
		display.drawMetaString("| ");
		display.drawTeAsText("TREAT");
		//close
		display.endIndent();
		display.drawMetaString(" )");
		
		//next element
		display.newLine();
		//next 
		display.drawSeqAsText();
		
		
		display.drawTeAsText("AS");
		
		display.drawSeqAsText();
		
		SyntaxElementDim datatype_4alt16 = dim.dimOfNTasText(g, "datatype");
		datatype_4alt16.xPos = display.xPos;
		datatype_4alt16.yPos = display.yPos - datatype_4alt16.height;
		display.drawNTasText("datatype");
		
		display.drawSeqAsText();
				
		display.drawTeAsText("(");
		display.drawSeqAsText();
		
		SyntaxElementDim expr_4alt16self = dim.dimOfNTasText(g, "expr");
		expr_4alt16self.xPos = display.xPos;
		expr_4alt16self.yPos = display.yPos - expr_4alt16self.height;
		display.drawNTasText("expr");
		display.drawSeqAsText();
		
		display.drawTeAsText(")");
		
		//CHOICE element #ALT17
		display.newLine();	//next-line
		display.drawMetaString("| ");
		
		SyntaxElementDim expr_4alt17self = dim.dimOfNTasText(g, "expr");
		expr_4alt17self.xPos = display.xPos;
		expr_4alt17self.yPos = display.yPos - expr_4alt17self.height;
		display.drawNTasText("expr");
		display.drawSeqAsText();
		
		//Terminalelement of SEQ
		display.drawTeAsText("INSTANCEOF");
		//next
		display.drawSeqAsText();
		
		SyntaxElementDim datatype_4alt17 = dim.dimOfNTasText(g, "datatype");
		datatype_4alt17.xPos = display.xPos;
		datatype_4alt17.yPos = display.yPos - datatype_4alt17.height;
		display.drawNTasText("datatype");
		
		//close
		display.endIndent();
		// This closes the "( " drawn before alternative 1.
		display.drawMetaString(" )");
		//next element
		display.newLine();
		
		// Only non-terminals are registered, in the order they were drawn. Terminals and meta
		// strings get no entry, so any new non-terminal above must be added here too.
		setLinkTable(new SyntaxElementDim[] { expr_4alt1, 
				sortspeclist_4seq, 
				unaryop_4alt2,
				expr1_4alt2,
				expr1_4alt3, 
				binaryop_4alt3, 
				expr2_4alt3, 
				variable_4alt4,
				literal_4alt5,
				functionname_4alt7,
				exprlist, 
				elementconstructor_4alt8,
				expr_4alt9, 
				exprlist_4bracket,
				xquerypathexpr_4alt11, 
				expr_4alt12,
				predicate_4alt12,
				flwrexpr_4alt13,
				expr_4alt14,
				expr_4alt14test,
				expr_4alt14notE,
				variable_4alt15self,
				expr_4alt15self,
				expr_4alt15selfST,
				datatype_4alt16,
				expr_4alt16self,
				expr_4alt17self,
				datatype_4alt17
		});

		// yPos is the display's current line position, and the display started at d_4TOP.height +
		// 30. So this height is a position in g, not a size measured from d_4TOP.
		return new SyntaxElementDim(display.actualWidth, display.yPos);
		/* End Production-ExPr*/
	}
	
	
	/*
	ExprList   ::= <Expr> ~{<,> <Expr>} 
	*/
	public SyntaxElementDim  paint_ExprList(Graphics g, Dimension d_4TOP) {
		int leftestpoint = d_4TOP.width;
		int yshift = d_4TOP.height;
		
		SyntaxElementDim dim = new SyntaxElementDim(0,0);
		
		// Leaves room left of the diagram for the start line and bullet, which reach back by
		// defDis. The 50 added to yshift is a top margin.
		leftestpoint +=  SyntaxElementDim.defDis;
		yshift += 50;
		
		//The production:
		SyntaxElementDim exprlist_4get = dim.dimOfNT(g,"expr");
		//next
		SyntaxElementDim token_4seq = dim.dimOfTe(g,",");
		//next
		SyntaxElementDim exprlist_4exprlist = dim.dimOfNT(g,"expr");
		// Each dimOf* call places its arguments relative to the new composite. After each wrap,
		// every element inside must be shifted by the composite's offset, innermost first, so that
		// all end up relative to seq_4full.
		SyntaxElementDim seq_4zero = dim.dimOfSeq(token_4seq, exprlist_4exprlist);
		//now I can handle with Zero Rep, which contains the non-recursive seq_of_NT_Tt_NT
		SyntaxElementDim zeroRep = dim.dimOfZeroRep(seq_4zero);
		//reset the positions
		token_4seq.xPos += seq_4zero.xPos; token_4seq.yPos += seq_4zero.yPos;
		exprlist_4exprlist.xPos += seq_4zero.xPos; exprlist_4exprlist.yPos += seq_4zero.yPos;
		//now , handle the FullSequence
		SyntaxElementDim seq_4full = dim.dimOfSeq(exprlist_4get, zeroRep);
		
		//reset the positions
		seq_4zero.xPos += zeroRep.xPos; seq_4zero.yPos += zeroRep.yPos;
		// zeroRep's offset within seq_4full is added to everything inside it. exprlist_4get is a
		// direct child and needs no shift.
		token_4seq.xPos += zeroRep.xPos; token_4seq.yPos += zeroRep.yPos;
		exprlist_4exprlist.xPos += zeroRep.xPos; exprlist_4exprlist.yPos += zeroRep.yPos;		
		
		//finally, paint.....		
		//paint the Sepcial SEQ
		displaySE.drawSeq(g, leftestpoint + seq_4full.xPos, yshift + seq_4full.yPos, exprlist_4get,zeroRep);
		//paint 
		displaySE.drawNT(g, "expr", leftestpoint+ exprlist_4get.xPos, yshift + exprlist_4get.yPos);
		
		// Painting adds leftestpoint and yshift to the relative positions. The stored positions
		// stay relative until the end.
		displaySE.drawZeroRep(g, leftestpoint + zeroRep.xPos, yshift + zeroRep.yPos, seq_4zero);

		displaySE.drawSeq(g, leftestpoint + seq_4zero.xPos, yshift + seq_4zero.yPos, token_4seq,exprlist_4exprlist);
		
		displaySE.drawTe(g, ",", leftestpoint+token_4seq.xPos,yshift+ token_4seq.yPos);

		displaySE.drawNT(g, "expr", leftestpoint+exprlist_4exprlist.xPos, yshift+exprlist_4exprlist.yPos);
		
		// startHandle and endHandle are Dimensions relative to the diagram. Their height is the y
		// of the entry and exit line.
		int y = yshift + ((Dimension)seq_4full.startHandle).height;
		//hand start line / end line
		g.drawLine(leftestpoint - SyntaxElementDim.defDis,y,
		  leftestpoint,y);

		g.drawLine(leftestpoint +((Dimension)seq_4full.endHandle).width,
				yshift +((Dimension)seq_4full.endHandle).height,
				leftestpoint +((Dimension)seq_4full.endHandle).width + SyntaxElementDim.defDis,
				yshift +((Dimension)seq_4full.endHandle).height
			);
		
		//hand start bullet
		g.setColor(SyntaxColors.startBullet);
		
		// For example, with defDis 20 the disc is 10 wide, spans leftestpoint-20 to
		// leftestpoint-10, and has its top at y-5, so it is centred on the start line. Start angle
		// 360 with extent 360 gives a full circle.
		g.fillArc(leftestpoint - SyntaxElementDim.defDis,
				yshift + ((Dimension)seq_4full.startHandle).height - SyntaxElementDim.defDis/4,
				SyntaxElementDim.defDis/2,SyntaxElementDim.defDis/2,360,360);
		
		// With defDis 20 the end disc spans width+15 to width+25, centred on the end of the exit
		// line.
		g.fillArc(leftestpoint +((Dimension)seq_4full.endHandle).width + 3*SyntaxElementDim.defDis/4,
				yshift +((Dimension)seq_4full.endHandle).height - SyntaxElementDim.defDis/4,		
				SyntaxElementDim.defDis/2,SyntaxElementDim.defDis/2,360,360);
		
		// Restores black so later drawing does not use the bullet colour.
		g.setColor(Color.black);
		
		//move the linked elements to absolute positions
		exprlist_4get.xPos += leftestpoint;
		exprlist_4get.yPos += yshift;
		
		// Positions become absolute only after painting. Shifting them earlier would add
		// leftestpoint and yshift twice.
		exprlist_4exprlist.xPos += leftestpoint;
		exprlist_4exprlist.yPos += yshift;		
		
		seq_4full.xPos += leftestpoint;
		seq_4full.yPos += yshift;
		
		// Only the two expr boxes are linked. The comma is not.
		setLinkTable(new SyntaxElementDim[] {exprlist_4get,
				exprlist_4exprlist
		});
		
		// Returned with its absolute position, so callers need no further shift.
		return seq_4full;

	}	
	
	/*
	<exprlist> ::= <expr> { "," <expr> }*
	*/
	public SyntaxElementDim textdisplay_ExprList(Graphics g, Dimension d_4TOP) {
		// The text form builds no composites. Positions come straight from the display.
		SyntaxElementDim dim = new SyntaxElementDim(0,0);  

		//first, initiate a display object
		DisplayAsText display = new DisplayAsText(d_4TOP.width + 10, d_4TOP.height + 30, g);

		//left-hand side
		display.drawMetaString("exprlist");

		//right-hand side of production rule

		//init indent position for this rule
		display.startIndent();

		display.newLine();
		display.drawMetaString("::= ");

		//set origin of indentation
		display.xPosAsIndentPos();

		//.... an expression
		SyntaxElementDim expr_4SEQ = dim.dimOfNTasText(g, "expr");
		// As in textdisplay_Expr, this is captured before drawing, with the top at the baseline
		// minus the height.
		expr_4SEQ.xPos = display.xPos;
		expr_4SEQ.yPos = display.yPos - expr_4SEQ.height;
		display.drawNTasText("expr");
		display.drawSeqAsText();

		//start indent:
		display.startIndent();
		display.xPosToIndent();

		// "{ ... }*" marks zero or more repetitions. Only "," inside it is a terminal.
		display.drawMetaString("{ ");
		display.drawTeAsText(",");

		display.drawSeqAsText();

		SyntaxElementDim expr_4ZeroREP = dim.dimOfNTasText(g, "expr");
		expr_4ZeroREP.xPos = display.xPos;
		expr_4ZeroREP.yPos = display.yPos - expr_4ZeroREP.height;
		display.drawNTasText("expr");

		//stop indent
		display.endIndent();
		display.drawMetaString(" }*");
		
		//register SE and save dimension
		setLinkTable(new SyntaxElementDim[] {expr_4SEQ, expr_4ZeroREP} );

		// The height is the display's final yPos, a position in g as in textdisplay_Expr.
		return new SyntaxElementDim(display.actualWidth, display.yPos);
		
		/* End Production of expression list.. */
	}	
	

	
	/*
	<FLWR-expr> ::= (<FLWR-var-expr>)+ ~(<where-clause>) <return-clause>
	<FLWR-var-expr> ::= <for-clause> | <let-clause>
	*/
	public SyntaxElementDim  paint_FlwrExpr(Graphics g, Dimension d_4TOP) {
		int leftestpoint = d_4TOP.width;
		int yshift = d_4TOP.height;
		
		SyntaxElementDim dim = new SyntaxElementDim(0,0);
		
		leftestpoint +=  SyntaxElementDim.defDis;
		yshift += 50;
		
		
		//The production:
		SyntaxElementDim forclause = dim.dimOfNT(g,"forclause");
		//next //CHOICE
		SyntaxElementDim letclause = dim.dimOfNT(g,"letclause");
		// The choice between forclause and letclause is built first, so the one-or-more repetition
		// can wrap it.
		SyntaxElementDim altofpredneofp = dim.dimOfAlts(new SyntaxElementDim[] {forclause,letclause});
		//now I can handle with OneRep, which contains the alternatives
		SyntaxElementDim oneRep = dim.dimOfOneRep(altofpredneofp);
		//reset the positions
		forclause.xPos += altofpredneofp.xPos; forclause.yPos += altofpredneofp.yPos;
		// Both clauses now sit relative to the choice block.
		letclause.xPos += altofpredneofp.xPos; letclause.yPos += altofpredneofp.yPos;
		//next
		SyntaxElementDim whereclause = dim.dimOfNT(g,"whereclause");
		// whereclause is wrapped as optional. It lies outside oneRep and never takes oneRep's
		// offset.
		SyntaxElementDim optional = dim.dimOfOpt(whereclause);
		SyntaxElementDim forLetWhere_4seq = dim.dimOfSeq(oneRep,optional);		
		//reset the positions
		altofpredneofp.xPos += oneRep.xPos; altofpredneofp.yPos += oneRep.yPos;
		forclause.xPos += oneRep.xPos; forclause.yPos += oneRep.yPos;
		letclause.xPos += oneRep.xPos; letclause.yPos += oneRep.yPos;		
		
		// whereclause is shifted only by its own chain: optional here, and forLetWhere_4seq below.
		whereclause.xPos += optional.xPos; whereclause.yPos += optional.yPos;
		
		
		//next
		SyntaxElementDim returnclause = dim.dimOfNT(g,"returnclause");
		SyntaxElementDim seq_4full = dim.dimOfSeq(forLetWhere_4seq,returnclause);		
		//reset the positions
		oneRep.xPos += forLetWhere_4seq.xPos; oneRep.yPos += forLetWhere_4seq.yPos;
		// forLetWhere_4seq's offset inside seq_4full is added to everything nested in it.
		// returnclause is a direct child of seq_4full and needs no shift.
		altofpredneofp.xPos += forLetWhere_4seq.xPos; altofpredneofp.yPos += forLetWhere_4seq.yPos;
		forclause.xPos += forLetWhere_4seq.xPos; forclause.yPos += forLetWhere_4seq.yPos;
		letclause.xPos += forLetWhere_4seq.xPos; letclause.yPos += forLetWhere_4seq.yPos;
		optional.xPos += forLetWhere_4seq.xPos; optional.yPos += forLetWhere_4seq.yPos;
		whereclause.xPos += forLetWhere_4seq.xPos; whereclause.yPos += forLetWhere_4seq.yPos;
		
	
		//finally, paint.....
		
		//paint the SEQ
		displaySE.drawSeq(g, leftestpoint + seq_4full.xPos, yshift + seq_4full.yPos, forLetWhere_4seq,returnclause);
		// Composites are painted from the outside in, and the boxes after them, all at relative
		// position plus leftestpoint and yshift.
		displaySE.drawSeq(g, leftestpoint + forLetWhere_4seq.xPos, yshift + forLetWhere_4seq.yPos, oneRep,optional);		
		//paint the oneRep
		displaySE.drawOneRep(g, leftestpoint+oneRep.xPos, yshift+oneRep.yPos, altofpredneofp);		
		
		//...activating the Alternative block..
		displaySE.drawAlts(g, leftestpoint+altofpredneofp.xPos, yshift+altofpredneofp.yPos,new SyntaxElementDim[] {forclause,letclause},altofpredneofp);
		//..activate the non-terminals within
		displaySE.drawNT(g, "forclause", leftestpoint+forclause.xPos, yshift+forclause.yPos);
		displaySE.drawNT(g, "letclause", leftestpoint+letclause.xPos, yshift+letclause.yPos);
		
		//activte optional and inner tokens
		displaySE.drawOpt(g,leftestpoint+optional.xPos, yshift+optional.yPos,whereclause);
		displaySE.drawNT(g, "whereclause", leftestpoint+whereclause.xPos, yshift+whereclause.yPos);
		displaySE.drawNT(g, "returnclause", leftestpoint+returnclause.xPos, yshift+returnclause.yPos);
		
		
		// The handles and bullets are the same as in paint_ExprList.
		int y = yshift + ((Dimension)seq_4full.startHandle).height;
		//hand start line / end line
		g.drawLine(leftestpoint - SyntaxElementDim.defDis,y,
		  leftestpoint,y);

		g.drawLine(leftestpoint +((Dimension)seq_4full.endHandle).width,
				yshift +((Dimension)seq_4full.endHandle).height,
				leftestpoint +((Dimension)seq_4full.endHandle).width + SyntaxElementDim.defDis,
				yshift +((Dimension)seq_4full.endHandle).height
			);
		
		//hand start bullet
		g.setColor(SyntaxColors.startBullet);
		
		g.fillArc(leftestpoint - SyntaxElementDim.defDis,
				yshift + ((Dimension)seq_4full.startHandle).height - SyntaxElementDim.defDis/4,
				SyntaxElementDim.defDis/2,SyntaxElementDim.defDis/2,360,360);
		
		g.fillArc(leftestpoint +((Dimension)seq_4full.endHandle).width + 3*SyntaxElementDim.defDis/4,
				yshift +((Dimension)seq_4full.endHandle).height - SyntaxElementDim.defDis/4,		
				SyntaxElementDim.defDis/2,SyntaxElementDim.defDis/2,360,360);		
		
		// Restores black after the bullets.
		g.setColor(Color.black);
		

		//move the linked elements to absolute positions
		forclause.xPos += leftestpoint;
		// This is done after painting so the offsets are not applied twice.
		forclause.yPos += yshift;
		
		letclause.xPos += leftestpoint;
		letclause.yPos += yshift;		
		
		whereclause.xPos += leftestpoint;
		whereclause.yPos += yshift;
		
		returnclause.xPos += leftestpoint;
		returnclause.yPos += yshift;		

		seq_4full.xPos += leftestpoint;
		seq_4full.yPos += yshift;
		

		// Only the four clause boxes are registered. The repetition, choice and optional
		// composites are not.
		setLinkTable(new SyntaxElementDim[] {forclause,letclause,whereclause,returnclause});

		return seq_4full;
		
		/* End Production of FLWR-expression.. */
	}	
	
}
