package com.zallador.xtools.quip.syntaxdiagram;

import com.zallador.xtools.common.syntaxdiagram.DisplayAsText;
import com.zallador.xtools.common.syntaxdiagram.DisplaySyntaxElement;
import com.zallador.xtools.common.syntaxdiagram.SyntaxElementDim;
import com.zallador.xtools.common.syntaxdiagram.SyntaxViewer;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Draws syntax diagrams and text displays for a set of XQuery grammar rules.
 */
public class XQuery2Syntax extends SyntaxViewer {

    /**
     * One drawing helper is shared by all paint_ methods; positions come from a fresh
     * SyntaxElementDim made in each call.
     */
    private DisplaySyntaxElement displaySE = new DisplaySyntaxElement();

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
                                , ypos+((Dimension)d_OpExprClose.startHandle).height 
                                , xpos
                                , ypos+((Dimension)d_OpExprClose.startHandle).height); // left horizontal line at the void rule
        // Handles are offsets from the rule's top-left (xpos, ypos), with width as x and height as
        // y. The lead-out runs defDis past the end handle, matching the defDis that xpos leaves
        // free for the lead-in on the left.
        g.drawLine( xpos+((Dimension)d_OpExprClose.endHandle).width
                                , ypos+((Dimension)d_OpExprClose.endHandle).height
                                , xpos+((Dimension)d_OpExprClose.endHandle).width+dim.defDis
                                , ypos+((Dimension)d_OpExprClose.endHandle).height); // right horizontal line at the void rule
        // now draw a little starting and ending bullet
        g.setColor(com.zallador.xtools.common.syntaxdiagram.SyntaxColors.startBullet);
        // A start angle of 360 with an extent of 360 fills a whole circle of diameter defDis/2.
        // With defDis of 20 the circle spans xpos-20 to xpos-10, and its top at handle height
        // minus 5 centres it on the lead-in line. Integer division truncates, so defDis of 10
        // gives diameter 5 and a lift of 2.
        g.fillArc( xpos-dim.defDis
                        , ypos+((Dimension)d_OpExprClose.startHandle).height-dim.defDis/4
                        , dim.defDis/2
                        , dim.defDis/2
                        , 360
                        , 360);
        // This starts 3/4 defDis past the end handle. With defDis of 20 the circle spans end+15 to
        // end+25, so it is centred on the far end of the lead-out line.
        g.fillArc( xpos+((Dimension)d_OpExprClose.endHandle).width+3*dim.defDis/4
                        , ypos+((Dimension)d_OpExprClose.endHandle).height-dim.defDis/4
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
                                , ypos+((Dimension)d_expr_Komma.startHandle).height 
                                , xpos
                                , ypos+((Dimension)d_expr_Komma.startHandle).height); // left horizontal line at the void rule
        g.drawLine( xpos+((Dimension)d_expr_Komma.endHandle).width
                                , ypos+((Dimension)d_expr_Komma.endHandle).height
                                , xpos+((Dimension)d_expr_Komma.endHandle).width+dim.defDis
                                , ypos+((Dimension)d_expr_Komma.endHandle).height); // right horizontal line at the void rule
        // now draw a little starting and ending bullet
        g.setColor(com.zallador.xtools.common.syntaxdiagram.SyntaxColors.startBullet);
        g.fillArc( xpos-dim.defDis
                        , ypos+((Dimension)d_expr_Komma.startHandle).height-dim.defDis/4
                        , dim.defDis/2
                        , dim.defDis/2
                        , 360
                        , 360);
        g.fillArc( xpos+((Dimension)d_expr_Komma.endHandle).width+3*dim.defDis/4
                        , ypos+((Dimension)d_expr_Komma.endHandle).height-dim.defDis/4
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
                                , ypos+((Dimension)d_Expr2.startHandle).height 
                                , xpos
                                , ypos+((Dimension)d_Expr2.startHandle).height); // left horizontal line at the void rule
        g.drawLine( xpos+((Dimension)d_Expr2.endHandle).width
                                , ypos+((Dimension)d_Expr2.endHandle).height
                                , xpos+((Dimension)d_Expr2.endHandle).width+dim.defDis
                                , ypos+((Dimension)d_Expr2.endHandle).height); // right horizontal line at the void rule
        // now draw a little starting and ending bullet
        g.setColor(com.zallador.xtools.common.syntaxdiagram.SyntaxColors.startBullet);
        g.fillArc( xpos-dim.defDis
                        , ypos+((Dimension)d_Expr2.startHandle).height-dim.defDis/4
                        , dim.defDis/2
                        , dim.defDis/2
                        , 360
                        , 360);
        g.fillArc( xpos+((Dimension)d_Expr2.endHandle).width+3*dim.defDis/4
                        , ypos+((Dimension)d_Expr2.endHandle).height-dim.defDis/4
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
}
