package com.zallador.xtools.quip.syntaxdiagram;

import com.zallador.xtools.common.syntaxdiagram.DisplayAsText;
import com.zallador.xtools.common.syntaxdiagram.DisplaySyntaxElement;
import com.zallador.xtools.common.syntaxdiagram.SyntaxColors;
import com.zallador.xtools.common.syntaxdiagram.SyntaxElementDim;
import com.zallador.xtools.common.syntaxdiagram.SyntaxViewer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

// Draws XQuery productions as syntax diagrams and as text.
public class XQuery2Syntax extends SyntaxViewer
{

  private DisplaySyntaxElement displaySE = new DisplaySyntaxElement();


  /**
   * Lays out and draws the element constructor: "<" namespec attributelist, then either "/>" or
   * ">" {elementcontent}* "</" [qname [s]] ">". Returns the outer box, moved to absolute
   * coordinates at the end.
   */
  public SyntaxElementDim paint_ElementConstructor ( Graphics g, Dimension testSize )
  {
    int left = (int) testSize.width;
    int top = (int) testSize.height;
    SyntaxElementDim result = new SyntaxElementDim( 0, 0 );
    // This replaces the starting left. The extra defDis leaves room for the entry line and bullet
    // drawn to the left of the diagram.
    left = testSize.width + result.defDis;
    // The diagram starts 50 pixels below testSize.height.
    top = top + 50;
    SyntaxElementDim d0 = result.dimOfTe( g, "<" );
    SyntaxElementDim d1 = result.dimOfNT( g, "namespec" );
    SyntaxElementDim d2 = result.dimOfSeq( d0, d1 );
    SyntaxElementDim d3 = result.dimOfNT( g, "attributelist" );
    SyntaxElementDim d4 = result.dimOfSeq( d2, d3 );
    // Children are placed relative to the composite that holds them. Once a composite is measured,
    // each child, and each descendant already shifted into it, gets the composite's offset. This
    // step must come after the dimOf call that yields that offset. Each descendant must get each
    // ancestor's offset exactly once, or that box is misplaced.
    d0.xPos += d2.xPos;
    d0.yPos += d2.yPos;
    d1.xPos += d2.xPos;
    d1.yPos += d2.yPos;
    SyntaxElementDim d5 = result.dimOfTe( g, "/>" );
    SyntaxElementDim d6 = result.dimOfTe( g, ">" );
    SyntaxElementDim d7 = result.dimOfNT( g, "elementcontent" );
    SyntaxElementDim d8 = result.dimOfZeroRep( d7 );
    SyntaxElementDim d9 = result.dimOfSeq( d6, d8 );
    d7.xPos += d8.xPos;
    d7.yPos += d8.yPos;
    SyntaxElementDim d10 = result.dimOfTe( g, "</" );
    SyntaxElementDim d11 = result.dimOfSeq( d9, d10 );
    d6.xPos += d9.xPos;
    d6.yPos += d9.yPos;
    d8.xPos += d9.xPos;
    d8.yPos += d9.yPos;
    d7.xPos += d9.xPos;
    d7.yPos += d9.yPos;
    SyntaxElementDim d12 = result.dimOfNT( g, "qname" );
    SyntaxElementDim d13 = result.dimOfNT( g, "s" );
    SyntaxElementDim d14 = result.dimOfOpt( d13 );
    SyntaxElementDim d15 = result.dimOfSeq( d12, d14 );
    d13.xPos += d14.xPos;
    d13.yPos += d14.yPos;
    SyntaxElementDim d16 = result.dimOfOpt( d15 );
    d12.xPos += d15.xPos;
    d12.yPos += d15.yPos;
    d14.xPos += d15.xPos;
    d14.yPos += d15.yPos;
    d13.xPos += d15.xPos;
    d13.yPos += d15.yPos;
    SyntaxElementDim d17 = result.dimOfSeq( d11, d16 );
    d9.xPos += d11.xPos;
    d9.yPos += d11.yPos;
    d6.xPos += d11.xPos;
    d6.yPos += d11.yPos;
    d8.xPos += d11.xPos;
    d8.yPos += d11.yPos;
    d7.xPos += d11.xPos;
    d7.yPos += d11.yPos;
    d10.xPos += d11.xPos;
    d10.yPos += d11.yPos;
    d15.xPos += d16.xPos;
    d15.yPos += d16.yPos;
    d12.xPos += d16.xPos;
    d12.yPos += d16.yPos;
    d14.xPos += d16.xPos;
    d14.yPos += d16.yPos;
    d13.xPos += d16.xPos;
    d13.yPos += d16.yPos;
    SyntaxElementDim d18 = result.dimOfTe( g, ">" );
    SyntaxElementDim d19 = result.dimOfSeq( d17, d18 );
    d11.xPos += d17.xPos;
    d11.yPos += d17.yPos;
    d9.xPos += d17.xPos;
    d9.yPos += d17.yPos;
    d6.xPos += d17.xPos;
    d6.yPos += d17.yPos;
    d8.xPos += d17.xPos;
    d8.yPos += d17.yPos;
    d7.xPos += d17.xPos;
    d7.yPos += d17.yPos;
    d10.xPos += d17.xPos;
    d10.yPos += d17.yPos;
    d16.xPos += d17.xPos;
    d16.yPos += d17.yPos;
    d15.xPos += d17.xPos;
    d15.yPos += d17.yPos;
    d12.xPos += d17.xPos;
    d12.yPos += d17.yPos;
    d14.xPos += d17.xPos;
    d14.yPos += d17.yPos;
    d13.xPos += d17.xPos;
    d13.yPos += d17.yPos;
    SyntaxElementDim d20 = result.dimOfAlts( new SyntaxElementDim[] { d5, d19 } );
    d17.xPos += d19.xPos;
    d17.yPos += d19.yPos;
    d11.xPos += d19.xPos;
    d11.yPos += d19.yPos;
    d9.xPos += d19.xPos;
    d9.yPos += d19.yPos;
    d6.xPos += d19.xPos;
    d6.yPos += d19.yPos;
    d8.xPos += d19.xPos;
    d8.yPos += d19.yPos;
    d7.xPos += d19.xPos;
    d7.yPos += d19.yPos;
    d10.xPos += d19.xPos;
    d10.yPos += d19.yPos;
    d16.xPos += d19.xPos;
    d16.yPos += d19.yPos;
    d15.xPos += d19.xPos;
    d15.yPos += d19.yPos;
    d12.xPos += d19.xPos;
    d12.yPos += d19.yPos;
    d14.xPos += d19.xPos;
    d14.yPos += d19.yPos;
    d13.xPos += d19.xPos;
    d13.yPos += d19.yPos;
    d18.xPos += d19.xPos;
    d18.yPos += d19.yPos;
    SyntaxElementDim d21 = result.dimOfSeq( d4, d20 );
    d2.xPos += d4.xPos;
    d2.yPos += d4.yPos;
    d0.xPos += d4.xPos;
    d0.yPos += d4.yPos;
    d1.xPos += d4.xPos;
    d1.yPos += d4.yPos;
    d3.xPos += d4.xPos;
    d3.yPos += d4.yPos;
    d5.xPos += d20.xPos;
    d5.yPos += d20.yPos;
    d19.xPos += d20.xPos;
    d19.yPos += d20.yPos;
    d17.xPos += d20.xPos;
    d17.yPos += d20.yPos;
    d11.xPos += d20.xPos;
    d11.yPos += d20.yPos;
    d9.xPos += d20.xPos;
    d9.yPos += d20.yPos;
    d6.xPos += d20.xPos;
    d6.yPos += d20.yPos;
    d8.xPos += d20.xPos;
    d8.yPos += d20.yPos;
    d7.xPos += d20.xPos;
    d7.yPos += d20.yPos;
    d10.xPos += d20.xPos;
    d10.yPos += d20.yPos;
    d16.xPos += d20.xPos;
    d16.yPos += d20.yPos;
    d15.xPos += d20.xPos;
    d15.yPos += d20.yPos;
    d12.xPos += d20.xPos;
    d12.yPos += d20.yPos;
    d14.xPos += d20.xPos;
    d14.yPos += d20.yPos;
    d13.xPos += d20.xPos;
    d13.yPos += d20.yPos;
    d18.xPos += d20.xPos;
    d18.yPos += d20.yPos;
    // Each draw call adds left and top to the accumulated offsets to get screen positions.
    displaySE.drawSeq( g, ( left + d21.xPos ), ( top + d21.yPos ), d4, d20 );
    displaySE.drawSeq( g, ( left + d4.xPos ), ( top + d4.yPos ), d2, d3 );
    displaySE.drawSeq(
      g,
      ( left + d2.xPos ),
      ( top + d2.yPos ),
      d0,
      d1 );
    displaySE.drawTe( g, "<", ( left + d0.xPos ), ( top + d0.yPos ) );
    displaySE.drawNT( g, "namespec", ( left + d1.xPos ), ( top + d1.yPos ) );
    displaySE.drawNT( g, "attributelist", ( left + d3.xPos ), ( top + d3.yPos ) );
    // The branch array must have the same order as the dimOfAlts call above, or the branches are
    // drawn at another branch's offsets.
    displaySE.drawAlts(
      g,
      ( left + d20.xPos ),
      ( top + d20.yPos ),
      new SyntaxElementDim[] { d5, d19 },
      d20 );
    displaySE.drawTe( g, "/>", ( left + d5.xPos ), ( top + d5.yPos ) );
    displaySE.drawSeq(
      g,
      ( left + d19.xPos ),
      ( top + d19.yPos ),
      d17,
      d18 );
    displaySE.drawSeq(
      g,
      ( left + d17.xPos ),
      ( top + d17.yPos ),
      d11,
      d16 );
    displaySE.drawSeq(
      g,
      ( left + d11.xPos ),
      ( top + d11.yPos ),
      d9,
      d10 );
    displaySE.drawSeq( g, ( left + d9.xPos ), ( top + d9.yPos ), d6, d8 );
    displaySE.drawTe( g, ">", ( left + d6.xPos ), ( top + d6.yPos ) );
    displaySE.drawZeroRep( g, ( left + d8.xPos ), ( top + d8.yPos ), d7 );
    displaySE.drawNT( g, "elementcontent", ( left + d7.xPos ), ( top + d7.yPos ) );
    displaySE.drawTe( g, "</", ( left + d10.xPos ), ( top + d10.yPos ) );
    displaySE.drawOpt( g, ( left + d16.xPos ), ( top + d16.yPos ), d15 );
    displaySE.drawSeq(
      g,
      ( left + d15.xPos ),
      ( top + d15.yPos ),
      d12,
      d14 );
    displaySE.drawNT( g, "qname", ( left + d12.xPos ), ( top + d12.yPos ) );
    displaySE.drawOpt( g, ( left + d14.xPos ), ( top + d14.yPos ), d13 );
    displaySE.drawNT( g, "s", ( left + d13.xPos ), ( top + d13.yPos ) );
    displaySE.drawTe( g, ">", ( left + d18.xPos ), ( top + d18.yPos ) );
    // The entry line runs defDis pixels, from left - defDis to the diagram, at the height of the
    // start handle.
    g.drawLine( ( left - result.defDis ),
        ( top + ( (int) ( (Dimension) d21.startHandle ).getHeight() ) ),
        left,
        ( top + ( (int) ( (Dimension) d21.startHandle ).getHeight() ) ) );
    // The exit line continues defDis pixels past the end handle.
    g.drawLine( ( left + ( (int) ( (Dimension) d21.endHandle ).getWidth() ) ),
        ( top + ( (int) ( (Dimension) d21.endHandle ).getHeight() ) ),
        ( ( left + ( (int) ( (Dimension) d21.endHandle ).getWidth() ) ) +
            result.defDis ),
        ( top + ( (int) ( (Dimension) d21.endHandle ).getHeight() ) ) );
    g.setColor( SyntaxColors.startBullet );
    // The disc has a diameter of defDis/2, and its top is defDis/4 above the line, so it is
    // centred on it. With defDis 20, the disc is 10 pixels wide and reaches 5 above and 5 below
    // the line. Its left edge sits at the line's start. A start angle of 360 with an arc of 360
    // fills the whole circle.
    g.fillArc( ( left - result.defDis ),
        ( top +
            ( (int) ( (Dimension) d21.startHandle )
                .getHeight() ) -
            ( result.defDis / 4 ) ),
        ( result.defDis / 2 ),
        ( result.defDis / 2 ),
        360,
        360 );
    // Starting 3/4 defDis past the end handle puts the disc's centre on the end of the exit line.
    // With defDis 20, the disc spans from 15 to 25 pixels past the handle.
    g.fillArc( ( ( left +
            ( (int) ( (Dimension) d21.endHandle ).getWidth() ) ) +
            ( ( 3*result.defDis ) / 4 ) ),
        ( top +
            ( (int) ( (Dimension) d21.endHandle )
                .getHeight() ) -
            ( result.defDis / 4 ) ),
        ( result.defDis / 2 ),
        ( result.defDis / 2 ),
        360,
        360 );
    // Restores black so later drawing on g does not use the bullet colour.
    g.setColor( Color.black );
    // This must follow the draw calls. The nonterminal boxes now get left and top once, for the
    // link table; doing it earlier would make the draws add them twice.
    d1.xPos += left;
    d1.yPos += top;
    d3.xPos += left;
    d3.yPos += top;
    d7.xPos += left;
    d7.yPos += top;
    d12.xPos += left;
    d12.yPos += top;
    d13.xPos += left;
    d13.yPos += top;
    d21.xPos += left;
    d21.yPos += top;
    // Only nonterminals are registered. Terminals get no link.
    setLinkTable(
      new SyntaxElementDim[] { d1, d3, d7, d12, d13 } );
    return d21;
  }

  /**
   * Text form of the same rule. It uses ( | ) for alternatives, { }* for zero or more and [ ] for
   * optional parts, matching the drawAlts, drawZeroRep and drawOpt shapes in
   * paint_ElementConstructor.
   */
  public SyntaxElementDim textdisplay_ElementConstructor ( Graphics g, Dimension testSize )
  {
    SyntaxElementDim result = new SyntaxElementDim( 0, 0 );
    // The text starts 10 pixels right of and 30 pixels below testSize.
    DisplayAsText tm =
      new DisplayAsText( ( testSize.width + 10 ),
        ( testSize.height + 30 ),
        g );
    tm.drawMetaString( "elementconstructor" );
    tm.startIndent();
    tm.newLine();
    tm.drawMetaString( "::= " );
    tm.xPosAsIndentPos();
    tm.drawTeAsText( "<" );
    tm.drawSeqAsText();
    // The link box takes its place from the cursor before the name is drawn, so it covers the
    // name. Its top is tm.yPos minus its height.
    SyntaxElementDim d0 = result.dimOfNTasText( g, "namespec" );
    d0.xPos = tm.xPos;
    d0.yPos = ( tm.yPos - d0.height );
    tm.drawNTasText( "namespec" );
    tm.drawSeqAsText();
    SyntaxElementDim d1 =
      result.dimOfNTasText( g, "attributelist" );
    d1.xPos = tm.xPos;
    d1.yPos = ( tm.yPos - d1.height );
    tm.drawNTasText( "attributelist" );
    tm.drawSeqAsText();
    // Each bracket group opens an indent, which is closed just before the group's closing meta
    // string. The indent opened after the rule name stays open to the end.
    tm.startIndent();
    tm.xPosToIndent();
    tm.drawMetaString( "( " );
    tm.drawTeAsText( "/>" );
    tm.newLine();
    tm.drawMetaString( "| " );
    tm.drawTeAsText( ">" );
    tm.drawSeqAsText();
    tm.startIndent();
    tm.xPosToIndent();
    tm.drawMetaString( "{ " );
    SyntaxElementDim d2 =
      result.dimOfNTasText( g, "elementcontent" );
    d2.xPos = tm.xPos;
    d2.yPos = ( tm.yPos - d2.height );
    tm.drawNTasText( "elementcontent" );
    tm.endIndent();
    tm.drawMetaString( " }*" );
    tm.drawSeqAsText();
    tm.drawTeAsText( "</" );
    tm.drawSeqAsText();
    tm.startIndent();
    tm.xPosToIndent();
    tm.drawMetaString( "[ " );
    SyntaxElementDim d3 = result.dimOfNTasText( g, "qname" );
    d3.xPos = tm.xPos;
    d3.yPos = ( tm.yPos - d3.height );
    tm.drawNTasText( "qname" );
    tm.drawSeqAsText();
    tm.startIndent();
    tm.xPosToIndent();
    tm.drawMetaString( "[ " );
    SyntaxElementDim d4 = result.dimOfNTasText( g, "s" );
    d4.xPos = tm.xPos;
    d4.yPos = ( tm.yPos - d4.height );
    tm.drawNTasText( "s" );
    tm.endIndent();
    tm.drawMetaString( " ]" );
    tm.endIndent();
    tm.drawMetaString( " ]" );
    tm.drawSeqAsText();
    tm.drawTeAsText( ">" );
    tm.endIndent();
    tm.drawMetaString( " )" );
    tm.newLine();
    setLinkTable( new SyntaxElementDim[] {
        d0, d1, d2, d3, d4 } );
    // The size is the widest line drawn and the final cursor y.
    return new SyntaxElementDim( tm.actualWidth, tm.yPos );
  }

  /**
   * Lays out namespec: either a qname, or "{" expr "}". It uses the same relative offset scheme as
   * paint_ElementConstructor and returns the outer box in absolute coordinates.
   */
  public SyntaxElementDim paint_NameSpec ( Graphics g, Dimension testSize )
  {
    int left = (int) testSize.width;
    int top = (int) testSize.height;
    SyntaxElementDim result = new SyntaxElementDim( 0, 0 );
    left = testSize.width + result.defDis;
    top = top + 50;
    SyntaxElementDim d24 = result.dimOfNT( g, "qname" );
    SyntaxElementDim d25 = result.dimOfTe( g, "{" );
    SyntaxElementDim d26 = result.dimOfNT( g, "expr" );
    SyntaxElementDim d27 = result.dimOfSeq( d25, d26 );
    SyntaxElementDim d28 = result.dimOfTe( g, "}" );
    SyntaxElementDim d29 = result.dimOfSeq( d27, d28 );
    d25.xPos += d27.xPos;
    d25.yPos += d27.yPos;
    d26.xPos += d27.xPos;
    d26.yPos += d27.yPos;
    SyntaxElementDim d30 =
      result.dimOfAlts( new SyntaxElementDim[] { d24, d29 } );
    d27.xPos += d29.xPos;
    d27.yPos += d29.yPos;
    d25.xPos += d29.xPos;
    d25.yPos += d29.yPos;
    d26.xPos += d29.xPos;
    d26.yPos += d29.yPos;
    d28.xPos += d29.xPos;
    d28.yPos += d29.yPos;
    // The branch array must have the same order as the dimOfAlts call above.
    displaySE.drawAlts(
      g,
      ( left + d30.xPos ),
      ( top + d30.yPos ),
      new SyntaxElementDim[] { d24, d29 },
      d30 );
    displaySE.drawNT( g, "qname", ( left + d24.xPos ), ( top + d24.yPos ) );
    displaySE.drawSeq(
      g,
      ( left + d29.xPos ),
      ( top + d29.yPos ),
      d27,
      d28 );
    displaySE.drawSeq(
      g,
      ( left + d27.xPos ),
      ( top + d27.yPos ),
      d25,
      d26 );
    displaySE.drawTe( g, "{", ( left + d25.xPos ), ( top + d25.yPos ) );
    displaySE.drawNT( g, "expr", ( left + d26.xPos ), ( top + d26.yPos ) );
    displaySE.drawTe( g, "}", ( left + d28.xPos ), ( top + d28.yPos ) );
    g.drawLine( ( left - result.defDis ),
        ( top + ( (int) ( (Dimension) d30.startHandle ).getHeight() ) ),
        left,
        ( top + ( (int) ( (Dimension) d30.startHandle ).getHeight() ) ) );
    g.drawLine( ( left + ( (int) ( (Dimension) d30.endHandle ).getWidth() ) ),
        ( top + ( (int) ( (Dimension) d30.endHandle ).getHeight() ) ),
        ( left +
            ( (int) ( (Dimension) d30.endHandle ).getWidth() ) +
            result.defDis ),
        ( top + ( (int) ( (Dimension) d30.endHandle ).getHeight() ) ) );
    g.setColor( SyntaxColors.startBullet );
    g.fillArc( ( left - result.defDis ),
        ( top +
            ( (int) ( (Dimension) d30.startHandle ).getHeight() ) -
            ( result.defDis / 4 ) ),
        ( result.defDis / 2 ),
        ( result.defDis / 2 ),
        360,
        360 );
    g.fillArc( ( ( left +
            ( (int) ( (Dimension) d30.endHandle ).getWidth() ) ) +
            ( ( 3*result.defDis ) / 4 ) ),
        ( top +
            ( (int) ( (Dimension) d30.endHandle ).getHeight() ) -
            ( result.defDis / 4 ) ),
        ( result.defDis / 2 ),
        ( result.defDis / 2 ),
        360,
        360 );
    g.setColor( Color.black );
    // This must follow the draw calls, so left and top are added only once for the linked
    // nonterminals and the returned box.
    d24.xPos += left;
    d24.yPos += top;
    d26.xPos += left;
    d26.yPos += top;
    d30.xPos += left;
    d30.yPos += top;
    // Only qname and expr are registered. The braces get no link.
    setLinkTable( new SyntaxElementDim[] { d24, d26 } );
    return d30;
  }

  /**
   * Text form of namespec, with ( | ) marking the two alternatives.
   */
  public SyntaxElementDim textdisplay_NameSpec ( Graphics g, Dimension testSize )
  {
    SyntaxElementDim result = new SyntaxElementDim( 0, 0 );
    DisplayAsText tm =
      new DisplayAsText( ( testSize.width + 10 ),
        ( testSize.height + 30 ),
        g );
    tm.drawMetaString( "namespec" );
    tm.startIndent();
    tm.newLine();
    tm.drawMetaString( "::= " );
    tm.xPosAsIndentPos();
    tm.startIndent();
    tm.xPosToIndent();
    tm.drawMetaString( "( " );
    // The link box is placed at the cursor before the name is drawn, with its top at tm.yPos minus
    // its height.
    SyntaxElementDim d0 = result.dimOfNTasText( g, "qname" );
    d0.xPos = tm.xPos;
    d0.yPos = ( tm.yPos - d0.height );
    tm.drawNTasText( "qname" );
    tm.newLine();
    tm.drawMetaString( "| " );
    tm.drawTeAsText( "{" );
    tm.drawSeqAsText();
    SyntaxElementDim d1 = result.dimOfNTasText( g, "expr" );
    d1.xPos = tm.xPos;
    d1.yPos = ( tm.yPos - d1.height );
    tm.drawNTasText( "expr" );
    tm.drawSeqAsText();
    tm.drawTeAsText( "}" );
    tm.endIndent();
    tm.drawMetaString( " )" );
    tm.newLine();
    setLinkTable( new SyntaxElementDim[] { d0, d1 } );
    return new SyntaxElementDim( tm.actualWidth, tm.yPos );
  }

}
