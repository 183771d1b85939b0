package com.zallador.xtools.quip.syntaxdiagram;

import com.zallador.xtools.common.syntaxdiagram.DisplaySyntaxElement;
import com.zallador.xtools.common.syntaxdiagram.SyntaxColors;
import com.zallador.xtools.common.syntaxdiagram.SyntaxElementDim;
import com.zallador.xtools.common.syntaxdiagram.SyntaxViewer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Syntax diagram viewer for the XQuery "expr" rule, built on SyntaxViewer. The element layout is
 * coded out by hand, one local variable per diagram element.
 */
public class XQuerySyntax extends SyntaxViewer {
  // expr
  public SyntaxElementDim paint_Expr(Graphics g, Dimension d) {
    // Works in two phases. First the dimOf* calls size each element and give it a position
    // relative to its parent. Then the draw* calls paint everything at d plus the summed offsets.
    // d is used as the origin of the diagram, not as a size: d.width is the x origin and d.height
    // the y origin. Returns the outermost element, already shifted to drawing coordinates.
    int width = d.width;
    int height = d.height;
    int offset = 0;
    SyntaxElementDim oneSed = new SyntaxElementDim(0,0);
    // Leaves one defDis of room left of the diagram for the entry line and start bullet, which are
    // drawn from width-defDis.
    width = width + SyntaxElementDim.defDis;
    // Fixed 50 pixel top margin above the diagram.
    height = height + 50;
    // Half a bullet's diameter, since bullets are defDis/2 wide. It is used to centre a bullet
    // vertically on its line: if defDis were 20, the bullet would be 10 pixels and its top 5
    // pixels above the line.
    offset = SyntaxElementDim.defDis/4;
    // oneSed only serves as the receiver for the sizing calls; its own (0,0) values are never
    // read. Nothing is drawn in this phase.
    SyntaxElementDim sed9 = oneSed.dimOfNT(g,"expr");
    SyntaxElementDim sed10 = oneSed.dimOfTe(g,"SORTBY");
    SyntaxElementDim sed8 = oneSed.dimOfSeq(sed9, sed10);
    SyntaxElementDim sed12 = oneSed.dimOfTe(g,"(");
    SyntaxElementDim sed7 = oneSed.dimOfSeq(sed8, sed12);
      // Offset rule used throughout: an element's xPos/yPos becomes known only when its parent is
      // sized. That parent here is sed7, sized on the line above. So every element below sed8 gets
      // sed8's offset only after that call. Every descendant must receive the offset of every
      // ancestor up to the top-level alternative. Skipping one misplaces that element and
      // everything drawn relative to it. Adding the offset before the parent's dimOf call would
      // add a stale value.
      sed9.xPos += sed8.xPos; sed9.yPos += sed8.yPos;
      sed10.xPos += sed8.xPos; sed10.yPos += sed8.yPos;
    SyntaxElementDim sed11 = oneSed.dimOfNT(g,"sortspeclist");
    SyntaxElementDim sed6 = oneSed.dimOfSeq(sed7, sed11);
      sed8.xPos += sed7.xPos; sed8.yPos += sed7.yPos;
      sed9.xPos += sed7.xPos; sed9.yPos += sed7.yPos;
      sed10.xPos += sed7.xPos; sed10.yPos += sed7.yPos;
      sed12.xPos += sed7.xPos; sed12.yPos += sed7.yPos;
    SyntaxElementDim sed13 = oneSed.dimOfTe(g,")");
    SyntaxElementDim sed5 = oneSed.dimOfSeq(sed6, sed13);
      sed7.xPos += sed6.xPos; sed7.yPos += sed6.yPos;
      sed8.xPos += sed6.xPos; sed8.yPos += sed6.yPos;
      sed9.xPos += sed6.xPos; sed9.yPos += sed6.yPos;
      sed10.xPos += sed6.xPos; sed10.yPos += sed6.yPos;
      sed12.xPos += sed6.xPos; sed12.yPos += sed6.yPos;
      sed11.xPos += sed6.xPos; sed11.yPos += sed6.yPos;
    SyntaxElementDim sed17 = oneSed.dimOfNT(g,"unaryop");
    SyntaxElementDim sed18 = oneSed.dimOfNT(g,"expr");
    SyntaxElementDim sed16 = oneSed.dimOfSeq(sed17, sed18);
    SyntaxElementDim sed20 = oneSed.dimOfNT(g,"expr");
    SyntaxElementDim sed21 = oneSed.dimOfNT(g,"binaryop");
    SyntaxElementDim sed19 = oneSed.dimOfSeq(sed20, sed21);
    SyntaxElementDim sed22 = oneSed.dimOfNT(g,"expr");
    SyntaxElementDim sed15 = oneSed.dimOfSeq(sed19, sed22);
      sed20.xPos += sed19.xPos; sed20.yPos += sed19.yPos;
      sed21.xPos += sed19.xPos; sed21.yPos += sed19.yPos;
    SyntaxElementDim sed14 = oneSed.dimOfNT(g,"variable");
    // Four single-element alternatives: variable, literal, "." and elementconstructor further
    // down. They have no descendants and need no offset propagation.
    SyntaxElementDim sed23 = oneSed.dimOfNT(g,"literal");
    SyntaxElementDim sed24 = oneSed.dimOfTe(g,".");
    SyntaxElementDim sed31 = oneSed.dimOfNT(g,"functionname");
    SyntaxElementDim sed32 = oneSed.dimOfTe(g,"(");
    SyntaxElementDim sed30 = oneSed.dimOfSeq(sed31, sed32);
    SyntaxElementDim sed34 = oneSed.dimOfNT(g,"exprlist");
    SyntaxElementDim sed33 = oneSed.dimOfOpt(sed34);
    SyntaxElementDim sed29 = oneSed.dimOfSeq(sed30,sed33);
      sed31.xPos += sed30.xPos; sed31.yPos += sed30.yPos;
      sed32.xPos += sed30.xPos; sed32.yPos += sed30.yPos;
      // sed34 is the content of the optional sed33, which was just placed inside sed29. So the
      // content takes sed33's offset now, and sed29's offset below.
      sed34.xPos += sed33.xPos; sed34.yPos += sed33.yPos;
    SyntaxElementDim sed35 = oneSed.dimOfTe(g,")");
    SyntaxElementDim sed28 = oneSed.dimOfSeq(sed29, sed35);
      sed30.xPos += sed29.xPos; sed30.yPos += sed29.yPos;
      sed31.xPos += sed29.xPos; sed31.yPos += sed29.yPos;
      sed32.xPos += sed29.xPos; sed32.yPos += sed29.yPos;
      sed33.xPos += sed29.xPos; sed33.yPos += sed29.yPos;
      sed34.xPos += sed29.xPos; sed34.yPos += sed29.yPos;
    SyntaxElementDim sed36 = oneSed.dimOfNT(g,"elementconstructor");
    SyntaxElementDim sed40 = oneSed.dimOfTe(g,"(");
    SyntaxElementDim sed41 = oneSed.dimOfNT(g,"expr");
    SyntaxElementDim sed39 = oneSed.dimOfSeq(sed40, sed41);
    SyntaxElementDim sed42 = oneSed.dimOfTe(g,")");
    SyntaxElementDim sed38 = oneSed.dimOfSeq(sed39, sed42);
      sed40.xPos += sed39.xPos; sed40.yPos += sed39.yPos;
      sed41.xPos += sed39.xPos; sed41.yPos += sed39.yPos;
    SyntaxElementDim sed44 = oneSed.dimOfTe(g,"[");
    SyntaxElementDim sed48 = oneSed.dimOfNT(g,"exprlist");
    SyntaxElementDim sed47 = oneSed.dimOfOpt(sed48);
    SyntaxElementDim sed43 = oneSed.dimOfSeq(sed44, sed47);
      sed48.xPos += sed47.xPos; sed48.yPos += sed47.yPos;
    SyntaxElementDim sed46 = oneSed.dimOfTe(g,"]");
    SyntaxElementDim sed37 = oneSed.dimOfSeq(sed43, sed46);
      sed44.xPos += sed43.xPos; sed44.yPos += sed43.yPos;
      sed47.xPos += sed43.xPos; sed47.yPos += sed43.yPos;
      sed48.xPos += sed43.xPos; sed48.yPos += sed43.yPos;
    SyntaxElementDim sed49 = oneSed.dimOfNT(g,"xquerypathexpr");
    SyntaxElementDim sed52 = oneSed.dimOfNT(g,"expr");
    SyntaxElementDim sed53 = oneSed.dimOfNT(g,"predicate");
    SyntaxElementDim sed51 = oneSed.dimOfSeq(sed52, sed53);
    SyntaxElementDim sed50 = oneSed.dimOfNT(g,"flwrexpr");
    SyntaxElementDim sed55 = oneSed.dimOfTe(g,"IF");
    SyntaxElementDim sed56 = oneSed.dimOfNT(g,"expr");
    SyntaxElementDim sed54 = oneSed.dimOfSeq(sed55, sed56);
    SyntaxElementDim sed58 = oneSed.dimOfTe(g,"THEN");
    // The IF chain is nested left-deep: each sequence wraps the previous sequence plus one new
    // item. Every new level therefore shifts all earlier items again. For example, "IF" (sed55)
    // ends up at width plus its own offset plus those of sed54, sed57, sed60, sed61 and sed64,
    // five additions in all.
    SyntaxElementDim sed57 = oneSed.dimOfSeq(sed54, sed58);
      sed55.xPos += sed54.xPos; sed55.yPos += sed54.yPos;
      sed56.xPos += sed54.xPos; sed56.yPos += sed54.yPos;
    SyntaxElementDim sed59 = oneSed.dimOfNT(g,"expr");
    SyntaxElementDim sed60 = oneSed.dimOfSeq(sed57, sed59);
      sed54.xPos += sed57.xPos; sed54.yPos += sed57.yPos;
      sed55.xPos += sed57.xPos; sed55.yPos += sed57.yPos;
      sed56.xPos += sed57.xPos; sed56.yPos += sed57.yPos;
      sed58.xPos += sed57.xPos; sed58.yPos += sed57.yPos;
    SyntaxElementDim sed62 = oneSed.dimOfTe(g,"ELSE");
    SyntaxElementDim sed61 = oneSed.dimOfSeq(sed60, sed62);
      sed57.xPos += sed60.xPos; sed57.yPos += sed60.yPos;
      sed54.xPos += sed60.xPos; sed54.yPos += sed60.yPos;
      sed55.xPos += sed60.xPos; sed55.yPos += sed60.yPos;
      sed56.xPos += sed60.xPos; sed56.yPos += sed60.yPos;
      sed58.xPos += sed60.xPos; sed58.yPos += sed60.yPos;
      sed59.xPos += sed60.xPos; sed59.yPos += sed60.yPos;
    SyntaxElementDim sed63 = oneSed.dimOfNT(g,"expr");
    SyntaxElementDim sed64 = oneSed.dimOfSeq(sed61, sed63);
      sed60.xPos += sed61.xPos; sed60.yPos += sed61.yPos;
      sed57.xPos += sed61.xPos; sed57.yPos += sed61.yPos;
      sed54.xPos += sed61.xPos; sed54.yPos += sed61.yPos;
      sed55.xPos += sed61.xPos; sed55.yPos += sed61.yPos;
      sed56.xPos += sed61.xPos; sed56.yPos += sed61.yPos;
      sed58.xPos += sed61.xPos; sed58.yPos += sed61.yPos;
      sed59.xPos += sed61.xPos; sed59.yPos += sed61.yPos;
      sed62.xPos += sed61.xPos; sed62.yPos += sed61.yPos;
    SyntaxElementDim sed68 = oneSed.dimOfTe(g,"SOME");
    SyntaxElementDim sed69 = oneSed.dimOfTe(g,"EVERY");
    SyntaxElementDim sed67 = oneSed.dimOfAlts(new SyntaxElementDim[]{sed68, sed69});
    SyntaxElementDim sed70 = oneSed.dimOfNT(g,"variable");
    SyntaxElementDim sed66 = oneSed.dimOfSeq(sed67, sed70);
      sed68.xPos += sed67.xPos; sed68.yPos += sed67.yPos;
      sed69.xPos += sed67.xPos; sed69.yPos += sed67.yPos;
    SyntaxElementDim sed71 = oneSed.dimOfTe(g,"IN");
    SyntaxElementDim sed65 = oneSed.dimOfSeq(sed66, sed71);
      sed67.xPos += sed66.xPos; sed67.yPos += sed66.yPos;
      sed68.xPos += sed66.xPos; sed68.yPos += sed66.yPos;
      sed69.xPos += sed66.xPos; sed69.yPos += sed66.yPos;
      sed70.xPos += sed66.xPos; sed70.yPos += sed66.yPos;
    SyntaxElementDim sed72 = oneSed.dimOfNT(g,"expr");
    SyntaxElementDim sed73 = oneSed.dimOfSeq(sed65, sed72);
      sed66.xPos += sed65.xPos; sed66.yPos += sed65.yPos;
      sed67.xPos += sed65.xPos; sed67.yPos += sed65.yPos;
      sed68.xPos += sed65.xPos; sed68.yPos += sed65.yPos;
      sed69.xPos += sed65.xPos; sed69.yPos += sed65.yPos;
      sed70.xPos += sed65.xPos; sed70.yPos += sed65.yPos;
      sed71.xPos += sed65.xPos; sed71.yPos += sed65.yPos;
    SyntaxElementDim sed74 = oneSed.dimOfTe(g,"SATISFIES");
    // sed64b is a different element from sed64. sed64 is the IF/THEN/ELSE sequence, and sed64b is
    // the SOME/EVERY ... SATISFIES prefix, completed by sed76. Likewise sed26b is the CAST/TREAT
    // alternative and sed26c the INSTANCEOF alternative.
    SyntaxElementDim sed64b = oneSed.dimOfSeq(sed73, sed74);
      sed65.xPos += sed73.xPos; sed65.yPos += sed73.yPos;
      sed66.xPos += sed73.xPos; sed66.yPos += sed73.yPos;
      sed67.xPos += sed73.xPos; sed67.yPos += sed73.yPos;
      sed68.xPos += sed73.xPos; sed68.yPos += sed73.yPos;
      sed69.xPos += sed73.xPos; sed69.yPos += sed73.yPos;
      sed70.xPos += sed73.xPos; sed70.yPos += sed73.yPos;
      sed71.xPos += sed73.xPos; sed71.yPos += sed73.yPos;
      sed72.xPos += sed73.xPos; sed72.yPos += sed73.yPos;
    SyntaxElementDim sed75 = oneSed.dimOfNT(g,"expr");
    SyntaxElementDim sed76 = oneSed.dimOfSeq(sed64b, sed75);
      sed73.xPos += sed64b.xPos; sed73.yPos += sed64b.yPos;
      sed65.xPos += sed64b.xPos; sed65.yPos += sed64b.yPos;
      sed66.xPos += sed64b.xPos; sed66.yPos += sed64b.yPos;
      sed67.xPos += sed64b.xPos; sed67.yPos += sed64b.yPos;
      sed68.xPos += sed64b.xPos; sed68.yPos += sed64b.yPos;
      sed69.xPos += sed64b.xPos; sed69.yPos += sed64b.yPos;
      sed70.xPos += sed64b.xPos; sed70.yPos += sed64b.yPos;
      sed71.xPos += sed64b.xPos; sed71.yPos += sed64b.yPos;
      sed72.xPos += sed64b.xPos; sed72.yPos += sed64b.yPos;
      sed74.xPos += sed64b.xPos; sed74.yPos += sed64b.yPos;
    SyntaxElementDim sed78 = oneSed.dimOfTe(g,"CAST");
    SyntaxElementDim sed79 = oneSed.dimOfTe(g,"TREAT");
    SyntaxElementDim sed77 = oneSed.dimOfAlts(new SyntaxElementDim[]{sed78, sed79});
    SyntaxElementDim sed81 = oneSed.dimOfTe(g,"AS");
    SyntaxElementDim sed80 = oneSed.dimOfSeq(sed77, sed81);
      sed78.xPos += sed77.xPos; sed78.yPos += sed77.yPos;
      sed79.xPos += sed77.xPos; sed79.yPos += sed77.yPos;
    SyntaxElementDim sed82 = oneSed.dimOfNT(g,"datatype");
    SyntaxElementDim sed83 = oneSed.dimOfSeq(sed80, sed82);
      sed77.xPos += sed80.xPos; sed77.yPos += sed80.yPos;
      sed78.xPos += sed80.xPos; sed78.yPos += sed80.yPos;
      sed79.xPos += sed80.xPos; sed79.yPos += sed80.yPos;
      sed81.xPos += sed80.xPos; sed81.yPos += sed80.yPos;
    SyntaxElementDim sed84 = oneSed.dimOfTe(g,"(");
    SyntaxElementDim sed85 = oneSed.dimOfSeq(sed83, sed84);
      sed80.xPos += sed83.xPos; sed80.yPos += sed83.yPos;
      sed77.xPos += sed83.xPos; sed77.yPos += sed83.yPos;
      sed78.xPos += sed83.xPos; sed78.yPos += sed83.yPos;
      sed79.xPos += sed83.xPos; sed79.yPos += sed83.yPos;
      sed81.xPos += sed83.xPos; sed81.yPos += sed83.yPos;
      sed82.xPos += sed83.xPos; sed82.yPos += sed83.yPos;
    SyntaxElementDim sed86 = oneSed.dimOfNT(g,"expr");
    SyntaxElementDim sed87 = oneSed.dimOfSeq(sed85, sed86);
      sed83.xPos += sed85.xPos; sed83.yPos += sed85.yPos;
      sed80.xPos += sed85.xPos; sed80.yPos += sed85.yPos;
      sed77.xPos += sed85.xPos; sed77.yPos += sed85.yPos;
      sed78.xPos += sed85.xPos; sed78.yPos += sed85.yPos;
      sed79.xPos += sed85.xPos; sed79.yPos += sed85.yPos;
      sed81.xPos += sed85.xPos; sed81.yPos += sed85.yPos;
      sed82.xPos += sed85.xPos; sed82.yPos += sed85.yPos;
      sed84.xPos += sed85.xPos; sed84.yPos += sed85.yPos;
    SyntaxElementDim sed88 = oneSed.dimOfTe(g,")");
    SyntaxElementDim sed26b = oneSed.dimOfSeq(sed87, sed88);
      sed85.xPos += sed87.xPos; sed85.yPos += sed87.yPos;
      sed83.xPos += sed87.xPos; sed83.yPos += sed87.yPos;
      sed80.xPos += sed87.xPos; sed80.yPos += sed87.yPos;
      sed77.xPos += sed87.xPos; sed77.yPos += sed87.yPos;
      sed78.xPos += sed87.xPos; sed78.yPos += sed87.yPos;
      sed79.xPos += sed87.xPos; sed79.yPos += sed87.yPos;
      sed81.xPos += sed87.xPos; sed81.yPos += sed87.yPos;
      sed82.xPos += sed87.xPos; sed82.yPos += sed87.yPos;
      sed84.xPos += sed87.xPos; sed84.yPos += sed87.yPos;
      sed86.xPos += sed87.xPos; sed86.yPos += sed87.yPos;
    SyntaxElementDim sed89 = oneSed.dimOfNT(g,"expr");
    SyntaxElementDim sed91 = oneSed.dimOfTe(g,"INSTANCEOF");
    SyntaxElementDim sed90 = oneSed.dimOfSeq(sed89, sed91);
    SyntaxElementDim sed92 = oneSed.dimOfNT(g,"datatype");
    SyntaxElementDim sed26c = oneSed.dimOfSeq(sed90, sed92);
      sed89.xPos += sed90.xPos; sed89.yPos += sed90.yPos;
      sed91.xPos += sed90.xPos; sed91.yPos += sed90.yPos;
    // Seventeen top-level alternatives. The drawAlts call below must list the same elements in the
    // same order. Adding or removing an alternative means changing both arrays and adding the
    // offset lines for its subtree.
    SyntaxElementDim sed0 = oneSed.dimOfAlts(new SyntaxElementDim[]{sed5, sed16, sed15, sed14, sed23, sed24, sed28, sed36, sed38, sed37, sed49, sed51, sed50, sed64, sed76, sed26b, sed26c});
      // Last propagation step: each top-level alternative now has its offset inside sed0, so every
      // element of its subtree gets that offset added. The alternatives themselves are not shifted
      // again; they are drawn at width+their own offset, like sed0.
      sed6.xPos += sed5.xPos; sed6.yPos += sed5.yPos;
      sed7.xPos += sed5.xPos; sed7.yPos += sed5.yPos;
      sed8.xPos += sed5.xPos; sed8.yPos += sed5.yPos;
      sed9.xPos += sed5.xPos; sed9.yPos += sed5.yPos;
      sed10.xPos += sed5.xPos; sed10.yPos += sed5.yPos;
      sed12.xPos += sed5.xPos; sed12.yPos += sed5.yPos;
      sed11.xPos += sed5.xPos; sed11.yPos += sed5.yPos;
      sed13.xPos += sed5.xPos; sed13.yPos += sed5.yPos;
      sed17.xPos += sed16.xPos; sed17.yPos += sed16.yPos;
      sed18.xPos += sed16.xPos; sed18.yPos += sed16.yPos;
      sed19.xPos += sed15.xPos; sed19.yPos += sed15.yPos;
      sed20.xPos += sed15.xPos; sed20.yPos += sed15.yPos;
      sed21.xPos += sed15.xPos; sed21.yPos += sed15.yPos;
      sed22.xPos += sed15.xPos; sed22.yPos += sed15.yPos;
      sed29.xPos += sed28.xPos; sed29.yPos += sed28.yPos;
      sed30.xPos += sed28.xPos; sed30.yPos += sed28.yPos;
      sed31.xPos += sed28.xPos; sed31.yPos += sed28.yPos;
      sed32.xPos += sed28.xPos; sed32.yPos += sed28.yPos;
      sed33.xPos += sed28.xPos; sed33.yPos += sed28.yPos;
      sed34.xPos += sed28.xPos; sed34.yPos += sed28.yPos;
      sed35.xPos += sed28.xPos; sed35.yPos += sed28.yPos;
      sed39.xPos += sed38.xPos; sed39.yPos += sed38.yPos;
      sed40.xPos += sed38.xPos; sed40.yPos += sed38.yPos;
      sed41.xPos += sed38.xPos; sed41.yPos += sed38.yPos;
      sed42.xPos += sed38.xPos; sed42.yPos += sed38.yPos;
      sed43.xPos += sed37.xPos; sed43.yPos += sed37.yPos;
      sed44.xPos += sed37.xPos; sed44.yPos += sed37.yPos;
      sed47.xPos += sed37.xPos; sed47.yPos += sed37.yPos;
      sed48.xPos += sed37.xPos; sed48.yPos += sed37.yPos;
      sed46.xPos += sed37.xPos; sed46.yPos += sed37.yPos;
      sed52.xPos += sed51.xPos; sed52.yPos += sed51.yPos;
      sed53.xPos += sed51.xPos; sed53.yPos += sed51.yPos;
      sed61.xPos += sed64.xPos; sed61.yPos += sed64.yPos;
      sed60.xPos += sed64.xPos; sed60.yPos += sed64.yPos;
      sed57.xPos += sed64.xPos; sed57.yPos += sed64.yPos;
      sed54.xPos += sed64.xPos; sed54.yPos += sed64.yPos;
      sed55.xPos += sed64.xPos; sed55.yPos += sed64.yPos;
      sed56.xPos += sed64.xPos; sed56.yPos += sed64.yPos;
      sed58.xPos += sed64.xPos; sed58.yPos += sed64.yPos;
      sed59.xPos += sed64.xPos; sed59.yPos += sed64.yPos;
      sed62.xPos += sed64.xPos; sed62.yPos += sed64.yPos;
      sed63.xPos += sed64.xPos; sed63.yPos += sed64.yPos;
      sed64b.xPos += sed76.xPos; sed64b.yPos += sed76.yPos;
      sed73.xPos += sed76.xPos; sed73.yPos += sed76.yPos;
      sed65.xPos += sed76.xPos; sed65.yPos += sed76.yPos;
      sed66.xPos += sed76.xPos; sed66.yPos += sed76.yPos;
      sed67.xPos += sed76.xPos; sed67.yPos += sed76.yPos;
      sed68.xPos += sed76.xPos; sed68.yPos += sed76.yPos;
      sed69.xPos += sed76.xPos; sed69.yPos += sed76.yPos;
      sed70.xPos += sed76.xPos; sed70.yPos += sed76.yPos;
      sed71.xPos += sed76.xPos; sed71.yPos += sed76.yPos;
      sed72.xPos += sed76.xPos; sed72.yPos += sed76.yPos;
      sed74.xPos += sed76.xPos; sed74.yPos += sed76.yPos;
      sed75.xPos += sed76.xPos; sed75.yPos += sed76.yPos;
      sed87.xPos += sed26b.xPos; sed87.yPos += sed26b.yPos;
      sed85.xPos += sed26b.xPos; sed85.yPos += sed26b.yPos;
      sed83.xPos += sed26b.xPos; sed83.yPos += sed26b.yPos;
      sed80.xPos += sed26b.xPos; sed80.yPos += sed26b.yPos;
      sed77.xPos += sed26b.xPos; sed77.yPos += sed26b.yPos;
      sed78.xPos += sed26b.xPos; sed78.yPos += sed26b.yPos;
      sed79.xPos += sed26b.xPos; sed79.yPos += sed26b.yPos;
      sed81.xPos += sed26b.xPos; sed81.yPos += sed26b.yPos;
      sed82.xPos += sed26b.xPos; sed82.yPos += sed26b.yPos;
      sed84.xPos += sed26b.xPos; sed84.yPos += sed26b.yPos;
      sed86.xPos += sed26b.xPos; sed86.yPos += sed26b.yPos;
      sed88.xPos += sed26b.xPos; sed88.yPos += sed26b.yPos;
      sed90.xPos += sed26c.xPos; sed90.yPos += sed26c.yPos;
      sed89.xPos += sed26c.xPos; sed89.yPos += sed26c.yPos;
      sed91.xPos += sed26c.xPos; sed91.yPos += sed26c.yPos;
      sed92.xPos += sed26c.xPos; sed92.yPos += sed26c.yPos;
    // Drawing phase. Every call adds the origin (width, height) to the element's accumulated
    // relative offset. The offsets must not already contain the origin at this point.
    displaySE.drawAlts(g,width+sed0.xPos,height+sed0.yPos,new SyntaxElementDim[]{sed5, sed16, sed15, sed14, sed23, sed24, sed28, sed36, sed38, sed37, sed49, sed51, sed50, sed64, sed76, sed26b, sed26c},sed0);
    displaySE.drawSeq(g,width+sed5.xPos,height+sed5.yPos,sed6, sed13);
    displaySE.drawSeq(g,width+sed6.xPos,height+sed6.yPos,sed7, sed11);
    displaySE.drawSeq(g,width+sed7.xPos,height+sed7.yPos,sed8, sed12);
    displaySE.drawSeq(g,width+sed8.xPos,height+sed8.yPos,sed9, sed10);
    displaySE.drawNT(g,"expr",width+sed9.xPos,height+sed9.yPos);
    displaySE.drawTe(g,"SORTBY",width+sed10.xPos,height+sed10.yPos);
    displaySE.drawTe(g,"(",width+sed12.xPos,height+sed12.yPos);
    displaySE.drawNT(g,"sortspeclist",width+sed11.xPos,height+sed11.yPos);
    displaySE.drawTe(g,")",width+sed13.xPos,height+sed13.yPos);
    displaySE.drawSeq(g,width+sed16.xPos,height+sed16.yPos,sed17, sed18);
    displaySE.drawNT(g,"unaryop",width+sed17.xPos,height+sed17.yPos);
    displaySE.drawNT(g,"expr",width+sed18.xPos,height+sed18.yPos);
    displaySE.drawSeq(g,width+sed15.xPos,height+sed15.yPos,sed19, sed22);
    displaySE.drawSeq(g,width+sed19.xPos,height+sed19.yPos,sed20, sed21);
    displaySE.drawNT(g,"expr",width+sed20.xPos,height+sed20.yPos);
    displaySE.drawNT(g,"binaryop",width+sed21.xPos,height+sed21.yPos);
    displaySE.drawNT(g,"expr",width+sed22.xPos,height+sed22.yPos);
    displaySE.drawNT(g,"variable",width+sed14.xPos,height+sed14.yPos);
    displaySE.drawNT(g,"literal",width+sed23.xPos,height+sed23.yPos);
    displaySE.drawTe(g,".",width+sed24.xPos,height+sed24.yPos);
    displaySE.drawSeq(g,width+sed28.xPos,height+sed28.yPos,sed29, sed35);
    displaySE.drawSeq(g,width+sed29.xPos,height+sed29.yPos,sed30, sed33);
    displaySE.drawSeq(g,width+sed30.xPos,height+sed30.yPos,sed31, sed32);
    displaySE.drawNT(g,"functionname",width+sed31.xPos,height+sed31.yPos);
    displaySE.drawTe(g,"(",width+sed32.xPos,height+sed32.yPos);
    displaySE.drawOpt(g,width+sed33.xPos,height+sed33.yPos, sed34);
    displaySE.drawNT(g,"exprlist",width+sed34.xPos,height+sed34.yPos);
    displaySE.drawTe(g,")",width+sed35.xPos,height+sed35.yPos);
    displaySE.drawNT(g,"elementconstructor",width+sed36.xPos,height+sed36.yPos);
    displaySE.drawSeq(g,width+sed38.xPos,height+sed38.yPos,sed39, sed42);
    displaySE.drawSeq(g,width+sed39.xPos,height+sed39.yPos,sed40, sed41);
    displaySE.drawTe(g,"(",width+sed40.xPos,height+sed40.yPos);
    displaySE.drawNT(g,"expr",width+sed41.xPos,height+sed41.yPos);
    displaySE.drawTe(g,")",width+sed42.xPos,height+sed42.yPos);
    displaySE.drawSeq(g,width+sed37.xPos,height+sed37.yPos,sed43, sed46);
    displaySE.drawSeq(g,width+sed43.xPos,height+sed43.yPos,sed44, sed47);
    displaySE.drawTe(g,"[",width+sed44.xPos,height+sed44.yPos);
    displaySE.drawOpt(g,width+sed47.xPos,height+sed47.yPos, sed48);
    displaySE.drawNT(g,"exprlist",width+sed48.xPos,height+sed48.yPos);
    displaySE.drawTe(g,"]",width+sed46.xPos,height+sed46.yPos);
    displaySE.drawNT(g,"xquerypathexpr",width+sed49.xPos,height+sed49.yPos);
    displaySE.drawSeq(g,width+sed51.xPos,height+sed51.yPos,sed52, sed53);
    displaySE.drawNT(g,"expr",width+sed52.xPos,height+sed52.yPos);
    displaySE.drawNT(g,"predicate",width+sed53.xPos,height+sed53.yPos);
    displaySE.drawNT(g,"flwrexpr",width+sed50.xPos,height+sed50.yPos);
    displaySE.drawSeq(g,width+sed64.xPos,height+sed64.yPos,sed61, sed63);
    displaySE.drawSeq(g,width+sed61.xPos,height+sed61.yPos,sed60, sed62);
    displaySE.drawSeq(g,width+sed60.xPos,height+sed60.yPos,sed57, sed59);
    displaySE.drawSeq(g,width+sed57.xPos,height+sed57.yPos,sed54, sed58);
    displaySE.drawSeq(g,width+sed54.xPos,height+sed54.yPos,sed55, sed56);
    displaySE.drawTe(g,"IF",width+sed55.xPos,height+sed55.yPos);
    displaySE.drawNT(g,"expr",width+sed56.xPos,height+sed56.yPos);
    displaySE.drawTe(g,"THEN",width+sed58.xPos,height+sed58.yPos);
    displaySE.drawNT(g,"expr",width+sed59.xPos,height+sed59.yPos);
    displaySE.drawTe(g,"ELSE",width+sed62.xPos,height+sed62.yPos);
    displaySE.drawNT(g,"expr",width+sed63.xPos,height+sed63.yPos);
    displaySE.drawSeq(g,width+sed76.xPos,height+sed76.yPos,sed64b, sed75);
    displaySE.drawSeq(g,width+sed64b.xPos,height+sed64b.yPos,sed73, sed74);
    displaySE.drawSeq(g,width+sed73.xPos,height+sed73.yPos,sed65, sed72);
    displaySE.drawSeq(g,width+sed65.xPos,height+sed65.yPos,sed66, sed71);
    displaySE.drawSeq(g,width+sed66.xPos,height+sed66.yPos,sed67, sed70);
    displaySE.drawAlts(g,width+sed67.xPos,height+sed67.yPos, new SyntaxElementDim[]{sed68, sed69},sed67);
    displaySE.drawTe(g,"SOME",width+sed68.xPos,height+sed68.yPos);
    displaySE.drawTe(g,"EVERY",width+sed69.xPos,height+sed69.yPos);
    displaySE.drawNT(g,"variable",width+sed70.xPos,height+sed70.yPos);
    displaySE.drawTe(g,"IN",width+sed71.xPos,height+sed71.yPos);
    displaySE.drawNT(g,"expr",width+sed72.xPos,height+sed72.yPos);
    displaySE.drawTe(g,"SATISFIES",width+sed74.xPos,height+sed74.yPos);
    displaySE.drawNT(g,"expr",width+sed75.xPos,height+sed75.yPos);
    displaySE.drawSeq(g,width+sed26b.xPos,height+sed26b.yPos,sed87, sed88);
    displaySE.drawSeq(g,width+sed87.xPos,height+sed87.yPos,sed85, sed86);
    displaySE.drawSeq(g,width+sed85.xPos,height+sed85.yPos,sed83, sed84);
    displaySE.drawSeq(g,width+sed83.xPos,height+sed83.yPos,sed80, sed82);
    displaySE.drawSeq(g,width+sed80.xPos,height+sed80.yPos,sed77, sed81);
    displaySE.drawAlts(g,width+sed77.xPos,height+sed77.yPos, new SyntaxElementDim[]{sed78, sed79},sed77);
    displaySE.drawTe(g,"CAST",width+sed78.xPos,height+sed78.yPos);
    displaySE.drawTe(g,"TREAT",width+sed79.xPos,height+sed79.yPos);
    displaySE.drawTe(g,"AS",width+sed81.xPos,height+sed81.yPos);
    displaySE.drawNT(g,"datatype",width+sed82.xPos,height+sed82.yPos);
    displaySE.drawTe(g,"(",width+sed84.xPos,height+sed84.yPos);
    displaySE.drawNT(g,"expr",width+sed86.xPos,height+sed86.yPos);
    displaySE.drawTe(g,")",width+sed88.xPos,height+sed88.yPos);
    displaySE.drawSeq(g,width+sed26c.xPos,height+sed26c.yPos,sed90, sed92);
    displaySE.drawSeq(g,width+sed90.xPos,height+sed90.yPos,sed89, sed91);
    displaySE.drawNT(g,"expr",width+sed89.xPos,height+sed89.yPos);
    displaySE.drawTe(g,"INSTANCEOF",width+sed91.xPos,height+sed91.yPos);
    displaySE.drawNT(g,"datatype",width+sed92.xPos,height+sed92.yPos);
    // Entry line, from the left margin to the diagram at the height of sed0's start handle. The
    // exit line below runs one defDis past the end handle. The handles are read as Dimension;
    // their width and height are offsets from the diagram origin.
    g.drawLine(width-SyntaxElementDim.defDis,height+((Dimension) sed0.startHandle).height,width,height+((Dimension) sed0.startHandle).height);
    g.drawLine(width+((Dimension) sed0.endHandle).width,height+((Dimension) sed0.endHandle).height,width+((Dimension) sed0.endHandle).width+SyntaxElementDim.defDis,height+((Dimension) sed0.endHandle).height);
    // Start angle 360 and arc extent 360 fill a whole circle. The start bullet's left edge sits at
    // the start of the entry line. The end bullet starts 3/4 defDis past the end handle and is
    // defDis/2 wide, so it is centred on the end of the exit line.
    g.setColor(SyntaxColors.startBullet);
    g.fillArc(width-SyntaxElementDim.defDis,height+((Dimension) sed0.startHandle).height-offset,SyntaxElementDim.defDis/2,SyntaxElementDim.defDis/2,360,360);
    g.fillArc(width+((Dimension) sed0.endHandle).width+3*SyntaxElementDim.defDis/4,height+((Dimension) sed0.endHandle).height-offset,SyntaxElementDim.defDis/2,SyntaxElementDim.defDis/2,360,360);
    // g is left drawing in black, not in whatever colour it had on entry.
    g.setColor(Color.black);
  // Converts the nonterminal boxes, and sed0 below, to drawing coordinates for the link table.
  // This must come after the draw calls: those add width/height themselves, so shifting first
  // would add the origin twice. Only nonterminals are listed here; terminals keep their relative
  // offsets.
  sed9.xPos += width; sed9.yPos += height;
  sed11.xPos += width; sed11.yPos += height;
  sed17.xPos += width; sed17.yPos += height;
  sed18.xPos += width; sed18.yPos += height;
  sed20.xPos += width; sed20.yPos += height;
  sed21.xPos += width; sed21.yPos += height;
  sed22.xPos += width; sed22.yPos += height;
  sed14.xPos += width; sed14.yPos += height;
  sed23.xPos += width; sed23.yPos += height;
  sed31.xPos += width; sed31.yPos += height;
  sed34.xPos += width; sed34.yPos += height;
  sed36.xPos += width; sed36.yPos += height;
  sed41.xPos += width; sed41.yPos += height;
  sed48.xPos += width; sed48.yPos += height;
  sed49.xPos += width; sed49.yPos += height;
  sed52.xPos += width; sed52.yPos += height;
  sed53.xPos += width; sed53.yPos += height;
  sed50.xPos += width; sed50.yPos += height;
  sed56.xPos += width; sed56.yPos += height;
  sed59.xPos += width; sed59.yPos += height;
  sed63.xPos += width; sed63.yPos += height;
  sed70.xPos += width; sed70.yPos += height;
  sed72.xPos += width; sed72.yPos += height;
  sed75.xPos += width; sed75.yPos += height;
  sed82.xPos += width; sed82.yPos += height;
  sed86.xPos += width; sed86.yPos += height;
  sed89.xPos += width; sed89.yPos += height;
  sed92.xPos += width; sed92.yPos += height;
  sed0.xPos += width; sed0.yPos += height;
  // Holds every nonterminal box, in the same order as the drawNT calls above, in drawing
  // coordinates. A nonterminal added to the diagram needs both its origin shift above and an entry
  // here.
  setLinkTable(new SyntaxElementDim[]{sed9, sed11, sed17, sed18, sed20, sed21, sed22, sed14, sed23, sed31, sed34, sed36, sed41, sed48, sed49, sed52, sed53, sed50, sed56, sed59, sed63, sed70, sed72, sed75, sed82, sed86, sed89, sed92});
       // sed0 has had the origin added, so the caller gets the diagram's bounds in drawing
       // coordinates, including the defDis left margin.
       return sed0;
   } // paint

   /**
    * All element drawing in paint_Expr goes through this helper. Only the entry and exit lines and
    * the bullets are drawn on g directly.
    */
   private DisplaySyntaxElement displaySE = new DisplaySyntaxElement();

} // XQuerySyntax
