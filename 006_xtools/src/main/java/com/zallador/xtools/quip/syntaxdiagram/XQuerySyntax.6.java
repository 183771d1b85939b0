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
 * Draws the syntax diagrams for the XQuery FLWR expression and its FOR and
 * LET clauses, both as graphical diagrams and as text. Each method records
 * the positions of its non-terminals in the link table.
 */
public
class XQuerySyntax
extends SyntaxViewer
{

/* instance fields */


  private DisplaySyntaxElement displaySE         = new DisplaySyntaxElement();


/* flwrExpr */


  public
  SyntaxElementDim textdisplay_FlwrExpr(
    Graphics      g,
    Dimension     dim )
  {
    // dimDInt serves only to measure names. Its own size of 0 by 0 plays no part in the result.
    final SyntaxElementDim dimDInt = new SyntaxElementDim( 0, 0 );
    final DisplayAsText da
      = new DisplayAsText( dim.width+10,dim.height+30,g );

    da.drawMetaString( "flwrexpr" );
    da.startIndent();
    da.newLine();
    da.drawMetaString( "::= " );
    da.xPosAsIndentPos();

  // { ( forclause | letclause ) }+
   // [ whereclause ]
   // returnclause

    da.startIndent();
    da.xPosToIndent();
    da.drawMetaString( "{ " );
    da.startIndent();
    da.xPosToIndent();
    da.drawMetaString( "( " );
    final SyntaxElementDim f  = dimDInt.dimOfNTasText( g,"forclause"  );
    f.xPos = da.xPos;
    // The box top is the text baseline in da.yPos minus the name's height. xPos and yPos are taken
    // before drawNTasText, while da still points at where the name starts.
    f.yPos = da.yPos - f.height;
    da.drawNTasText( "forclause" );
    da.newLine();
    da.drawMetaString( "| " );
    final SyntaxElementDim l    = dimDInt.dimOfNTasText( g,"letclause"  );
    l.xPos = da.xPos;
    l.yPos = da.yPos - l.height;
    da.drawNTasText( "letclause" );
    da.endIndent();
    da.drawMetaString( " )" );
    da.newLine();
    da.endIndent();
    // " }+" marks one or more for or let clauses, unlike the " }*" of the clause diagrams, which
    // also allows none.
    da.drawMetaString( " }+" );
    da.drawSeqAsText();

    da.startIndent();
    da.xPosToIndent();
    da.drawMetaString( "[ " );
    final SyntaxElementDim w  = dimDInt.dimOfNTasText( g,"whereclause"  );
    w.xPos = da.xPos;
    w.yPos = da.yPos - w.height;
    da.drawNTasText( "whereclause" );
    da.endIndent();
    da.drawMetaString( " ]" );
    da.drawSeqAsText();
    final SyntaxElementDim r  = dimDInt.dimOfNTasText( g,"returnclause"  );
    r.xPos = da.xPos;
    r.yPos = da.yPos - r.height;
    da.drawNTasText( "returnclause" );

    // The boxes go into the link table as forclause, letclause, whereclause, returnclause. Each
    // position was taken at the point where that name was written.
    setLinkTable( new SyntaxElementDim[]{f,l,w,r} );

    // The returned size spans da.actualWidth and reaches down to the y position of the last line
    // written.
    return( new SyntaxElementDim( da.actualWidth,da.yPos ) );
  } // textdisplay_FlwrExpr


/* forClause */


  public
  SyntaxElementDim paint_ForClause(
    Graphics      g,
    Dimension     dim )
  {
    // Draws FOR variable IN expr followed by zero or more ", variable IN expr", defDis to the
    // right of dim and 50 below it. The returned box carries its absolute position.
    final SyntaxElementDim dimDInt    = new SyntaxElementDim( 0, 0 );
    // startX leaves defDis free on the left for the entry line and its bullet, both of which begin
    // at startX - defDis.
    final int startX    = dim.width+SyntaxElementDim.defDis;
    final int startY    = dim.height+50;

  // FOR variable IN expr
    final SyntaxElementDim dim_for     = dimDInt.dimOfTe( g,"FOR" );
    final SyntaxElementDim dim_var     = dimDInt.dimOfNT( g,"variable" );
    final SyntaxElementDim dim_forVar  = dimDInt.dimOfSeq( dim_for,dim_var );
    final SyntaxElementDim dim_in      = dimDInt.dimOfTe( g,"IN" );
    final SyntaxElementDim dim_forVarIn = dimDInt.dimOfSeq( dim_forVar,dim_in );

    // Once a sequence has been placed inside its parent, its offset is added to each of its parts,
    // so each part becomes relative to the next enclosing box. Every later nesting level repeats
    // this for all descendants. Leaving one out, or adding a level twice, misplaces that element
    // and its link box.
    dim_for.xPos+=dim_forVar.xPos;
    dim_for.yPos+=dim_forVar.yPos;
    dim_var.xPos+=dim_forVar.xPos;
    dim_var.yPos+=dim_forVar.yPos;

    final SyntaxElementDim dim_expr    = dimDInt.dimOfNT( g,"expr" );
    final SyntaxElementDim dim_head    = dimDInt.dimOfSeq( dim_forVarIn,dim_expr );

    // dim_forVarIn now has its offset inside dim_head, and every element below it needs that
    // offset too, including dim_for and dim_var, which were already shifted once.
    dim_forVar.xPos+=dim_forVarIn.xPos;
    dim_forVar.yPos+=dim_forVarIn.yPos;
    dim_for.xPos+=dim_forVarIn.xPos;
    dim_for.yPos+=dim_forVarIn.yPos;
    dim_var.xPos+=dim_forVarIn.xPos;
    dim_var.yPos+=dim_forVarIn.yPos;
    dim_in.xPos+=dim_forVarIn.xPos;
    dim_in.yPos+=dim_forVarIn.yPos;

  // ( ,variable IN expr )* (zeroRepetition)
    final SyntaxElementDim dim_cma     = dimDInt.dimOfTe( g,"," );
    final SyntaxElementDim dim_var2    = dimDInt.dimOfNT( g,"variable" );
    final SyntaxElementDim dim_cmaVar  = dimDInt.dimOfSeq( dim_cma,dim_var2 );
    final SyntaxElementDim dim_in2     = dimDInt.dimOfTe( g,"IN" );
    final SyntaxElementDim dim_cmaVarIn = dimDInt.dimOfSeq( dim_cmaVar,dim_in2 );

    dim_cma.xPos+=dim_cmaVar.xPos;
    dim_cma.yPos+=dim_cmaVar.yPos;
    dim_var2.xPos+=dim_cmaVar.xPos;
    dim_var2.yPos+=dim_cmaVar.yPos;

    final SyntaxElementDim dim_expr2   = dimDInt.dimOfNT( g,"expr" );
    final SyntaxElementDim dim_tail    = dimDInt.dimOfSeq( dim_cmaVarIn,dim_expr2 );

    dim_cmaVar.xPos+=dim_cmaVarIn.xPos;
    dim_cmaVar.yPos+=dim_cmaVarIn.yPos;
    dim_cma.xPos+=dim_cmaVarIn.xPos;
    dim_cma.yPos+=dim_cmaVarIn.yPos;
    dim_var2.xPos+=dim_cmaVarIn.xPos;
    dim_var2.yPos+=dim_cmaVarIn.yPos;
    dim_in2.xPos+=dim_cmaVarIn.xPos;
    dim_in2.yPos+=dim_cmaVarIn.yPos;

    // The zero-repetition box wraps dim_tail in a loop that lets the tail be skipped or repeated.
    // The parts of dim_tail get the offset of dim_tail here, and the offset of dim_rep only once
    // dim_all has placed it.
    final SyntaxElementDim dim_rep     = dimDInt.dimOfZeroRep( dim_tail );

    dim_cmaVarIn.xPos+=dim_tail.xPos;
    dim_cmaVarIn.yPos+=dim_tail.yPos;
    dim_cmaVar.xPos+=dim_tail.xPos;
    dim_cmaVar.yPos+=dim_tail.yPos;
    dim_cma.xPos+=dim_tail.xPos;
    dim_cma.yPos+=dim_tail.yPos;
    dim_var2.xPos+=dim_tail.xPos;
    dim_var2.yPos+=dim_tail.yPos;
    dim_in2.xPos+=dim_tail.xPos;
    dim_in2.yPos+=dim_tail.yPos;
    dim_expr2.xPos+=dim_tail.xPos;
    dim_expr2.yPos+=dim_tail.yPos;

  // head followed by the repetition
    final SyntaxElementDim dim_all     = dimDInt.dimOfSeq( dim_head,dim_rep );

    // After this block and the next one, all positions are relative to dim_all. That is why each
    // draw call below adds only startX and startY.
    dim_forVarIn.xPos+=dim_head.xPos;
    dim_forVarIn.yPos+=dim_head.yPos;
    dim_forVar.xPos+=dim_head.xPos;
    dim_forVar.yPos+=dim_head.yPos;
    dim_for.xPos+=dim_head.xPos;
    dim_for.yPos+=dim_head.yPos;
    dim_var.xPos+=dim_head.xPos;
    dim_var.yPos+=dim_head.yPos;
    dim_in.xPos+=dim_head.xPos;
    dim_in.yPos+=dim_head.yPos;
    dim_expr.xPos+=dim_head.xPos;
    dim_expr.yPos+=dim_head.yPos;

    dim_tail.xPos+=dim_rep.xPos;
    dim_tail.yPos+=dim_rep.yPos;
    dim_cmaVarIn.xPos+=dim_rep.xPos;
    dim_cmaVarIn.yPos+=dim_rep.yPos;
    dim_cmaVar.xPos+=dim_rep.xPos;
    dim_cmaVar.yPos+=dim_rep.yPos;
    dim_cma.xPos+=dim_rep.xPos;
    dim_cma.yPos+=dim_rep.yPos;
    dim_var2.xPos+=dim_rep.xPos;
    dim_var2.yPos+=dim_rep.yPos;
    dim_in2.xPos+=dim_rep.xPos;
    dim_in2.yPos+=dim_rep.yPos;
    dim_expr2.xPos+=dim_rep.xPos;
    dim_expr2.yPos+=dim_rep.yPos;

    displaySE.drawSeq( g, startX+dim_all.xPos,startY+dim_all.yPos,
      dim_head,dim_rep );

    displaySE.drawSeq( g, startX+dim_head.xPos,startY+dim_head.yPos,
      dim_forVarIn,dim_expr );

    displaySE.drawSeq( g, startX+dim_forVarIn.xPos,startY+dim_forVarIn.yPos,
      dim_forVar,dim_in );

    displaySE.drawSeq( g, startX+dim_forVar.xPos,startY+dim_forVar.yPos,
      dim_for,dim_var );

    displaySE.drawTe( g, "FOR", startX+dim_for.xPos,startY+dim_for.yPos );
    displaySE.drawNT( g, "variable", startX+dim_var.xPos,startY+dim_var.yPos );
    displaySE.drawTe( g, "IN", startX+dim_in.xPos,startY+dim_in.yPos );
    displaySE.drawNT( g, "expr", startX+dim_expr.xPos,startY+dim_expr.yPos );
    displaySE.drawZeroRep(
      g,startX+dim_rep.xPos,startY+dim_rep.yPos,dim_tail );

    displaySE.drawSeq( g, startX+dim_tail.xPos,startY+dim_tail.yPos,
      dim_cmaVarIn,dim_expr2 );

    displaySE.drawSeq( g, startX+dim_cmaVarIn.xPos,startY+dim_cmaVarIn.yPos,
      dim_cmaVar,dim_in2 );

    displaySE.drawSeq( g, startX+dim_cmaVar.xPos,startY+dim_cmaVar.yPos,
      dim_cma,dim_var2 );

    displaySE.drawTe( g, ",", startX+dim_cma.xPos,startY+dim_cma.yPos );
    displaySE.drawNT( g, "variable", startX+dim_var2.xPos,startY+dim_var2.yPos );
    displaySE.drawTe( g, "IN", startX+dim_in2.xPos,startY+dim_in2.yPos );
    displaySE.drawNT( g, "expr", startX+dim_expr2.xPos,startY+dim_expr2.yPos );

  // entry and exit lines with their bullets
    g.drawLine( startX-SyntaxElementDim.defDis,
      startY+((Dimension) dim_all.startHandle).height, startX,
      startY+((Dimension) dim_all.startHandle).height );
    // The exit line starts at the width and height of endHandle, read as an offset from startX and
    // startY, and runs defDis further to the right.
    g.drawLine( startX+((Dimension) dim_all.endHandle).width,
      startY+((Dimension) dim_all.endHandle).height,
      startX+((Dimension) dim_all.endHandle).width+SyntaxElementDim.defDis,
      startY+((Dimension) dim_all.endHandle).height );
    g.setColor( SyntaxColors.startBullet );
    // The bullet's diameter is defDis/2 and its top sits defDis/4 above the handle line, so it is
    // centred vertically on the line. With defDis 20 that gives a 10-pixel circle reaching 5 above
    // and 5 below. A start angle of 360 with an extent of 360 fills a whole circle.
    g.fillArc( startX-SyntaxElementDim.defDis,
      startY+((Dimension) dim_all.startHandle).height-SyntaxElementDim.defDis/4,
      SyntaxElementDim.defDis/2, SyntaxElementDim.defDis/2, 360, 360 );
    // Putting the left edge at endHandle.width + 3*defDis/4 places the bullet's centre at
    // endHandle.width + defDis, the end of the exit line. With defDis 20 the left edge is 15 and
    // the centre 20 past the handle. Integer division truncates when defDis is not a multiple of
    // 4.
    g.fillArc( startX+((Dimension) dim_all.endHandle).width+3*SyntaxElementDim.defDis/4,
      startY+((Dimension) dim_all.endHandle).height-SyntaxElementDim.defDis/4,
      SyntaxElementDim.defDis/2, SyntaxElementDim.defDis/2, 360, 360 );
    // The colour goes back to black, not to whatever colour was set before, so anything drawn
    // afterwards on g is black.
    g.setColor( Color.black );

    // Only the four non-terminals and the whole diagram are moved into absolute coordinates, and
    // only after drawing. The draw calls above already add startX and startY, so shifting earlier
    // would push every element out twice.
    dim_var.xPos+=startX;
    dim_var.yPos+=startY;
    dim_expr.xPos+=startX;
    dim_expr.yPos+=startY;
    dim_var2.xPos+=startX;
    dim_var2.yPos+=startY;
    dim_expr2.xPos+=startX;
    dim_expr2.yPos+=startY;
    dim_all.xPos+=startX;
    dim_all.yPos+=startY;

    // The link table holds the absolute boxes of variable, expr, variable and expr, in that order.
    // textdisplay_ForClause records them in the same order, so an index means the same
    // non-terminal in either view.
    setLinkTable( new SyntaxElementDim[]{
      dim_var, dim_expr,dim_var2,dim_expr2
    } );
    return( dim_all );
  }


/* forClause */


  public
  SyntaxElementDim textdisplay_ForClause(
    Graphics      g,
    Dimension     dim )
  {
    // Writes forclause as text, starting 10 right of dim and 30 below it. The repeated part is
    // wrapped in "{ " and " }*".
    final SyntaxElementDim dimDInt = new SyntaxElementDim( 0, 0 );
    final DisplayAsText da
      = new DisplayAsText( dim.width+10,dim.height+30,g );

  // FOR variable IN expr (,variable IN expr)*

    da.drawMetaString( "forclause" );
    da.startIndent();
    da.newLine();
    da.drawMetaString( "::= " );
    da.xPosAsIndentPos();
    da.drawTeAsText( "FOR" );
    da.drawSeqAsText();

    final SyntaxElementDim n1 = dimDInt.dimOfNTasText( g,"variable" );
    n1.xPos = da.xPos;
    n1.yPos = da.yPos - n1.height;
    da.drawNTasText( "variable" );

    da.drawSeqAsText();
    da.drawTeAsText( "IN" );
    da.drawSeqAsText();

    final SyntaxElementDim ex1 = dimDInt.dimOfNTasText( g,"expr" );
    ex1.xPos = da.xPos;
    ex1.yPos = da.yPos - ex1.height;
    da.drawNTasText( "expr" );

    da.drawSeqAsText();

  // ( ,variable IN expr )* (zeroRepetition)
    da.startIndent();
    da.xPosToIndent();
    da.drawMetaString( "{ " );

    da.drawTeAsText( "," );
    da.drawSeqAsText();

    final SyntaxElementDim n2 = dimDInt.dimOfNTasText( g,"variable" );
    n2.xPos = da.xPos;
    n2.yPos = da.yPos - n2.height;
    da.drawNTasText( "variable" );

    da.drawSeqAsText();
    da.drawTeAsText( "IN" );
    da.drawSeqAsText();

    final SyntaxElementDim ex2 = dimDInt.dimOfNTasText( g,"expr" );
    ex2.xPos = da.xPos;
    ex2.yPos = da.yPos - ex2.height;
    da.drawNTasText( "expr" );
    da.endIndent();
    da.drawMetaString( " }*" );

    // Same order as the link table of paint_ForClause: first variable, first expr, repeated
    // variable, repeated expr.
    setLinkTable( new SyntaxElementDim[]{n1,ex1,n2,ex2} );
    return( new SyntaxElementDim( da.actualWidth,da.yPos ) );
  } // textdisplay_ForClause


/* letClause */


  public
  SyntaxElementDim paint_LetClause(
    Graphics      g,
    Dimension     dim )
  {
    // Built the same way as paint_ForClause, with := in place of IN. The offset steps must keep
    // the same order: a parent's offset is pushed down only after that parent has been placed.
    final SyntaxElementDim dimDInt    = new SyntaxElementDim( 0, 0 );
    final int startX    = dim.width+SyntaxElementDim.defDis;
    final int startY    = dim.height+50;

  // LET variable := expr
    final SyntaxElementDim dim_let     = dimDInt.dimOfTe( g,"LET" );
    final SyntaxElementDim dim_var     = dimDInt.dimOfNT( g,"variable" );
    final SyntaxElementDim dim_letVar  = dimDInt.dimOfSeq( dim_let,dim_var );
    final SyntaxElementDim dim_assign  = dimDInt.dimOfTe( g,":=" );
    final SyntaxElementDim dim_letVarAssign = dimDInt.dimOfSeq( dim_letVar,dim_assign );

    dim_let.xPos+=dim_letVar.xPos;
    dim_let.yPos+=dim_letVar.yPos;
    dim_var.xPos+=dim_letVar.xPos;
    dim_var.yPos+=dim_letVar.yPos;

    final SyntaxElementDim dim_expr    = dimDInt.dimOfNT( g,"expr" );
    final SyntaxElementDim dim_head    = dimDInt.dimOfSeq( dim_letVarAssign,dim_expr );

    dim_letVar.xPos+=dim_letVarAssign.xPos;
    dim_letVar.yPos+=dim_letVarAssign.yPos;
    dim_let.xPos+=dim_letVarAssign.xPos;
    dim_let.yPos+=dim_letVarAssign.yPos;
    dim_var.xPos+=dim_letVarAssign.xPos;
    dim_var.yPos+=dim_letVarAssign.yPos;
    dim_assign.xPos+=dim_letVarAssign.xPos;
    dim_assign.yPos+=dim_letVarAssign.yPos;

  // ( ,variable := expr )* (zeroRepetition)
    final SyntaxElementDim dim_cma     = dimDInt.dimOfTe( g,"," );
    final SyntaxElementDim dim_var2    = dimDInt.dimOfNT( g,"variable" );
    final SyntaxElementDim dim_cmaVar  = dimDInt.dimOfSeq( dim_cma,dim_var2 );
    final SyntaxElementDim dim_assign2 = dimDInt.dimOfTe( g,":=" );
    final SyntaxElementDim dim_cmaVarAssign = dimDInt.dimOfSeq( dim_cmaVar,dim_assign2 );

    dim_cma.xPos+=dim_cmaVar.xPos;
    dim_cma.yPos+=dim_cmaVar.yPos;
    dim_var2.xPos+=dim_cmaVar.xPos;
    dim_var2.yPos+=dim_cmaVar.yPos;

    final SyntaxElementDim dim_expr2   = dimDInt.dimOfNT( g,"expr" );
    final SyntaxElementDim dim_tail    = dimDInt.dimOfSeq( dim_cmaVarAssign,dim_expr2 );

    dim_cmaVar.xPos+=dim_cmaVarAssign.xPos;
    dim_cmaVar.yPos+=dim_cmaVarAssign.yPos;
    dim_cma.xPos+=dim_cmaVarAssign.xPos;
    dim_cma.yPos+=dim_cmaVarAssign.yPos;
    dim_var2.xPos+=dim_cmaVarAssign.xPos;
    dim_var2.yPos+=dim_cmaVarAssign.yPos;
    dim_assign2.xPos+=dim_cmaVarAssign.xPos;
    dim_assign2.yPos+=dim_cmaVarAssign.yPos;

    final SyntaxElementDim dim_rep     = dimDInt.dimOfZeroRep( dim_tail );

    dim_cmaVarAssign.xPos+=dim_tail.xPos;
    dim_cmaVarAssign.yPos+=dim_tail.yPos;
    dim_cmaVar.xPos+=dim_tail.xPos;
    dim_cmaVar.yPos+=dim_tail.yPos;
    dim_cma.xPos+=dim_tail.xPos;
    dim_cma.yPos+=dim_tail.yPos;
    dim_var2.xPos+=dim_tail.xPos;
    dim_var2.yPos+=dim_tail.yPos;
    dim_assign2.xPos+=dim_tail.xPos;
    dim_assign2.yPos+=dim_tail.yPos;
    dim_expr2.xPos+=dim_tail.xPos;
    dim_expr2.yPos+=dim_tail.yPos;

  // head followed by the repetition
    final SyntaxElementDim dim_all     = dimDInt.dimOfSeq( dim_head,dim_rep );

    dim_letVarAssign.xPos+=dim_head.xPos;
    dim_letVarAssign.yPos+=dim_head.yPos;
    dim_letVar.xPos+=dim_head.xPos;
    dim_letVar.yPos+=dim_head.yPos;
    dim_let.xPos+=dim_head.xPos;
    dim_let.yPos+=dim_head.yPos;
    dim_var.xPos+=dim_head.xPos;
    dim_var.yPos+=dim_head.yPos;
    dim_assign.xPos+=dim_head.xPos;
    dim_assign.yPos+=dim_head.yPos;
    dim_expr.xPos+=dim_head.xPos;
    dim_expr.yPos+=dim_head.yPos;

    dim_tail.xPos+=dim_rep.xPos;
    dim_tail.yPos+=dim_rep.yPos;
    dim_cmaVarAssign.xPos+=dim_rep.xPos;
    dim_cmaVarAssign.yPos+=dim_rep.yPos;
    dim_cmaVar.xPos+=dim_rep.xPos;
    dim_cmaVar.yPos+=dim_rep.yPos;
    dim_cma.xPos+=dim_rep.xPos;
    dim_cma.yPos+=dim_rep.yPos;
    dim_var2.xPos+=dim_rep.xPos;
    dim_var2.yPos+=dim_rep.yPos;
    dim_assign2.xPos+=dim_rep.xPos;
    dim_assign2.yPos+=dim_rep.yPos;
    dim_expr2.xPos+=dim_rep.xPos;
    dim_expr2.yPos+=dim_rep.yPos;

    displaySE.drawSeq( g, startX+dim_all.xPos,startY+dim_all.yPos,
      dim_head,dim_rep );

    displaySE.drawSeq( g, startX+dim_head.xPos,startY+dim_head.yPos,
      dim_letVarAssign,dim_expr );

    displaySE.drawSeq( g, startX+dim_letVarAssign.xPos,startY+dim_letVarAssign.yPos,
      dim_letVar,dim_assign );

    displaySE.drawSeq( g, startX+dim_letVar.xPos,startY+dim_letVar.yPos,
      dim_let,dim_var );

    displaySE.drawTe( g, "LET", startX+dim_let.xPos,startY+dim_let.yPos );
    displaySE.drawNT( g, "variable", startX+dim_var.xPos,startY+dim_var.yPos );
    displaySE.drawTe( g, ":=", startX+dim_assign.xPos,startY+dim_assign.yPos );
    displaySE.drawNT( g, "expr", startX+dim_expr.xPos,startY+dim_expr.yPos );
    displaySE.drawZeroRep(
      g,startX+dim_rep.xPos,startY+dim_rep.yPos,dim_tail );

    displaySE.drawSeq( g, startX+dim_tail.xPos,startY+dim_tail.yPos,
      dim_cmaVarAssign,dim_expr2 );

    displaySE.drawSeq( g, startX+dim_cmaVarAssign.xPos,startY+dim_cmaVarAssign.yPos,
      dim_cmaVar,dim_assign2 );

    displaySE.drawSeq( g, startX+dim_cmaVar.xPos,startY+dim_cmaVar.yPos,
      dim_cma,dim_var2 );

    displaySE.drawTe( g, ",", startX+dim_cma.xPos,startY+dim_cma.yPos );
    displaySE.drawNT( g, "variable", startX+dim_var2.xPos,startY+dim_var2.yPos );
    displaySE.drawTe( g, ":=", startX+dim_assign2.xPos,startY+dim_assign2.yPos );
    displaySE.drawNT( g, "expr", startX+dim_expr2.xPos,startY+dim_expr2.yPos );

  // entry and exit lines with their bullets
    g.drawLine( startX-SyntaxElementDim.defDis,
      startY+((Dimension) dim_all.startHandle).height, startX,
      startY+((Dimension) dim_all.startHandle).height );
    g.drawLine( startX+((Dimension) dim_all.endHandle).width,
      startY+((Dimension) dim_all.endHandle).height,
      startX+((Dimension) dim_all.endHandle).width+SyntaxElementDim.defDis,
      startY+((Dimension) dim_all.endHandle).height );
    g.setColor( SyntaxColors.startBullet );
    g.fillArc( startX-SyntaxElementDim.defDis,
      startY+((Dimension) dim_all.startHandle).height-SyntaxElementDim.defDis/4,
      SyntaxElementDim.defDis/2, SyntaxElementDim.defDis/2, 360, 360 );
    g.fillArc( startX+((Dimension) dim_all.endHandle).width+3*SyntaxElementDim.defDis/4,
      startY+((Dimension) dim_all.endHandle).height-SyntaxElementDim.defDis/4,
      SyntaxElementDim.defDis/2, SyntaxElementDim.defDis/2, 360, 360 );
    g.setColor( Color.black );

    dim_var.xPos+=startX;
    dim_var.yPos+=startY;
    dim_expr.xPos+=startX;
    dim_expr.yPos+=startY;
    dim_var2.xPos+=startX;
    dim_var2.yPos+=startY;
    dim_expr2.xPos+=startX;
    dim_expr2.yPos+=startY;
    dim_all.xPos+=startX;
    dim_all.yPos+=startY;

    setLinkTable( new SyntaxElementDim[]{
      dim_var, dim_expr,dim_var2,dim_expr2
    } );
    return( dim_all );
  }


/* letClause */


  public
  SyntaxElementDim textdisplay_LetClause(
    Graphics      g,
    Dimension     dim )
  {
    // Text form of the LET clause, with the same layout and link order as textdisplay_ForClause.
    final SyntaxElementDim dimDInt = new SyntaxElementDim( 0, 0 );
    final DisplayAsText da
      = new DisplayAsText( dim.width+10,dim.height+30,g );

  // LET variable := expr (,variable := expr)*
    da.drawMetaString( "letclause" );
    da.startIndent();
    da.newLine();
    da.drawMetaString( "::= " );
    da.xPosAsIndentPos();
    da.drawTeAsText( "LET" );
    da.drawSeqAsText();

    final SyntaxElementDim n1 = dimDInt.dimOfNTasText( g,"variable" );
    n1.xPos = da.xPos;
    n1.yPos = da.yPos - n1.height;
    da.drawNTasText( "variable" );

    da.drawSeqAsText();
    da.drawTeAsText( ":=" );
    da.drawSeqAsText();

    final SyntaxElementDim ex1 = dimDInt.dimOfNTasText( g,"expr" );
    ex1.xPos = da.xPos;
    ex1.yPos = da.yPos - ex1.height;
    da.drawNTasText( "expr" );

    da.drawSeqAsText();

  // ( ,variable := expr )* (zeroRepetition)
    da.startIndent();
    da.xPosToIndent();
    da.drawMetaString( "{ " );

    da.drawTeAsText( "," );
    da.drawSeqAsText();

    final SyntaxElementDim n2 = dimDInt.dimOfNTasText( g,"variable" );
    n2.xPos = da.xPos;
    n2.yPos = da.yPos - n2.height;
    da.drawNTasText( "variable" );

    da.drawSeqAsText();
    da.drawTeAsText( ":=" );
    da.drawSeqAsText();

    final SyntaxElementDim ex2 = dimDInt.dimOfNTasText( g,"expr" );
    ex2.xPos = da.xPos;
    ex2.yPos = da.yPos - ex2.height;
    da.drawNTasText( "expr" );
    da.endIndent();
    da.drawMetaString( " }*" );

    setLinkTable( new SyntaxElementDim[]{n1,ex1,n2,ex2} );
    return( new SyntaxElementDim( da.actualWidth,da.yPos ) );
  } // textdisplay_LetClause


} // XQuerySyntax
