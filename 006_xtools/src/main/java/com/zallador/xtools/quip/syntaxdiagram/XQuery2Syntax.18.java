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
 * This class draws each XQuery grammar rule either as a railroad diagram (paint_*) or as EBNF text
 * (textdisplay_*). Each method also registers the clickable nonterminals through setLinkTable.
 */
public class XQuery2Syntax extends SyntaxViewer {

  /** DisplaySyntaxElement object for drawing syntax elements */
  private DisplaySyntaxElement displaySE = new DisplaySyntaxElement();

/**
   * Find the displaying vertical size and position of the input elements if
   * they were used in the mode of displaying as a graphics picture.
   *
   * The paraDim input is provided to find the x position, so that the drawing
   * object can be moved left upper corner as the original point.
   *
   * The procedure of dimension calculation is recursive from mode operators
   * to the content elements. The results are to be updated and set to
   * parameters of dimension objects of mode operators.
   * dimOfTe calculates the terminal dimension.
   * dimOfAlts calculates the alternative set dimension.
   * dimOfSeq calculates the sequence dimension.
   * dimOfOpt calculates an optional dimension.
   * dimOfZeroRep calculates dimension of a repetition may appear more than 0 times.
   *
   * @param g the graphics object input
   * @param paraDim the dimension of the previous grammar window area
   *
   * @return the dim object
   */
  public SyntaxElementDim paint_ElementContent(Graphics g, Dimension paraDim) {
    // ypos carries the horizontal coordinate and xpos the vertical one. Every draw call passes
    // ypos as x and xpos as y, and the same holds in each paint method here.
    int ypos = paraDim.width; int xpos = paraDim.height;
    SyntaxElementDim dim;
    dim = new SyntaxElementDim(0,0);
    // The origin is moved right by defDis so the entry stub and bullet drawn at ypos-defDis stay
    // to the right of paraDim.width, and 50 down from paraDim.height.
    ypos = paraDim.width + dim. defDis;
    xpos = paraDim.height + 50;

    SyntaxElementDim all0 = dim.dimOfTe(g, "Char");
    SyntaxElementDim all1 = dim.dimOfNT(g, "elementconstructor");
    SyntaxElementDim all2 = dim.dimOfNT(g, "enclosedexpr");
    SyntaxElementDim all3 = dim.dimOfNT(g, "cdatasection");
    SyntaxElementDim all4 = dim.dimOfTe(g, "CharRef");
    SyntaxElementDim all5 = dim.dimOfTe(g, "PredefinedEntityRef");
    SyntaxElementDim all = dim.dimOfAlts(new SyntaxElementDim[] {all0, all1,all2,all3,all4,all5});
    displaySE.drawAlts(g, ypos+all.xPos, xpos+all.yPos, new SyntaxElementDim[] {all0, all1,all2,all3,all4,all5},all);

    displaySE.drawTe(g, "Char", ypos+all0.xPos, xpos+all0.yPos);
    displaySE.drawNT(g, "elementconstructor", ypos+all1.xPos, xpos+all1.yPos);
    displaySE.drawNT(g, "enclosedexpr", ypos+all2.xPos, xpos+all2.yPos);
    displaySE.drawNT(g, "cdatasection", ypos+all3.xPos, xpos+all3.yPos);
    displaySE.drawTe(g, "CharRef", ypos+all4.xPos, xpos+all4.yPos);
    displaySE.drawTe(g, "PredefinedEntityRef", ypos+all5.xPos, xpos+all5.yPos);

    // A defDis-long stub leads into the start handle and another leaves the end handle. Both sit
    // outside the alternatives block, which is why ypos was moved right by defDis.
    g.drawLine(ypos-dim. defDis, xpos+((Dimension) all.startHandle).height, ypos, xpos+((Dimension) all.startHandle).height);
     g.drawLine(ypos+((Dimension) all.endHandle).width, xpos+((Dimension) all.endHandle).height, ypos+((Dimension) all.endHandle).width+dim.defDis, xpos+((Dimension) all.endHandle).height);
     // The colour is switched back to black afterwards, since other drawing on g continues in
     // black.
     g.setColor(SyntaxColors.startBullet);
    // A start angle of 360 with an extent of 360 fills a full circle of diameter defDis/2, lifted
    // by defDis/4 so it is centred on the entry line. For example, a defDis of 20 gives a 10-pixel
    // bullet covering ypos-20 to ypos-10.
    g.fillArc(ypos-dim. defDis, xpos+((Dimension) all.startHandle).height-dim. defDis/4, dim.defDis/2, dim.defDis/2, 360, 360);
    // The offset 3*defDis/4 centres the end bullet on the far end of the exit line. With a defDis
    // of 20 it spans endHandle.width+15 to +25, around the line end at +20.
    g.fillArc(ypos+((Dimension) all.endHandle).width+3*dim. defDis/4, xpos+((Dimension) all.endHandle).height-dim. defDis/4, dim.defDis/2, dim.defDis/2, 360, 360);
    g.setColor(Color.black);

    // Shifting happens only after drawing, because the draw calls already add ypos/xpos; shifting
    // earlier would apply the origin twice. Only the nonterminals get absolute positions, since
    // only they go into the link table.
    all1.xPos += ypos;
    all1.yPos += xpos;
    all2.xPos += ypos;
    all2.yPos += xpos;
    all3.xPos += ypos;
    all3.yPos += xpos;
   all.xPos += ypos;
   all.yPos += xpos;

   // The returned dim is also absolute, so the caller gets the diagram's position within the
   // window, not within the block.
   setLinkTable(new SyntaxElementDim[] {all1,all2,all3});
   return  all;
  }

  /**
   * This is the text form of elementcontent: one line per alternative inside "( ... )". Only the
   * nonterminal names are recorded as links.
   */
  public SyntaxElementDim textdisplay_ElementContent(Graphics g, Dimension paraDim) {
    SyntaxElementDim dim = new SyntaxElementDim(0,0);
    // The text origin is offset by 10 across and 30 down, unlike the 50-pixel vertical offset used
    // by the graphic form.
    DisplayAsText dt = new DisplayAsText (paraDim.width + 10, paraDim.height + 30, g);
    dt.drawMetaString("elementcontent");
    dt.startIndent();
    dt.newLine();
    dt.drawMetaString("::= "); dt.xPosAsIndentPos();dt.startIndent();
    dt.xPosToIndent();
    dt.drawMetaString("( "); dt.drawTeAsText("Char");
    dt.newLine(); dt.drawMetaString("| ");
    SyntaxElementDim linkData0 = dim.dimOfNTasText(g,"elementconstructor");
    // The link area is taken from the cursor before drawNTasText moves it, with its top edge one
    // text height above the cursor line. Reordering these lines would record the position after
    // the name.
    linkData0.xPos = dt.xPos; linkData0.yPos = dt.yPos - linkData0.height;
    dt.drawNTasText("elementconstructor");

    dt.newLine(); dt.drawMetaString("| ");
    SyntaxElementDim linkData1 = dim.dimOfNTasText(g,"enclosedexpr");
    linkData1.xPos = dt.xPos; linkData1.yPos = dt.yPos - linkData1.height;
    dt.drawNTasText("enclosedexpr");

    dt.newLine(); dt.drawMetaString("| ");
    SyntaxElementDim linkData2 = dim.dimOfNTasText(g,"cdatasection");
    linkData2.xPos = dt.xPos; linkData2.yPos = dt.yPos - linkData2.height;
    dt.drawNTasText("cdatasection");
    dt.newLine(); dt.drawMetaString("| "); dt.drawTeAsText("CharRef");
    dt.newLine(); dt.drawMetaString("| "); dt.drawTeAsText("PredefinedEntityRef");
    dt.endIndent(); dt.drawMetaString(" )");
    dt.newLine();
    // The link entries are listed in display order and must match those set by
    // paint_ElementContent.
    setLinkTable(new SyntaxElementDim[] {linkData0,linkData1,linkData2});
    // The returned size is the widest line drawn and the final cursor line, which is the height
    // the text occupies.
    SyntaxElementDim all = new SyntaxElementDim(dt.actualWidth, dt.yPos);
    return  all;
  }


  public SyntaxElementDim paint_AttributeValueContent(Graphics g, Dimension paraDim) {
    int ypos = paraDim.width; int xpos = paraDim.height;
    SyntaxElementDim dim;
    dim = new SyntaxElementDim(0,0);
    ypos = paraDim.width + dim. defDis;
    xpos = paraDim.height + 50;

    SyntaxElementDim all0 = dim.dimOfTe(g, "Char");
    SyntaxElementDim all1 = dim.dimOfTe(g, "CharRef");
    SyntaxElementDim all2 = dim.dimOfNT(g, "enclosedexpr");
    SyntaxElementDim all3 = dim.dimOfTe(g, "PredefinedEntityRef");
    SyntaxElementDim all = dim.dimOfAlts(new SyntaxElementDim[] {all0, all1,all2,all3});
    displaySE.drawAlts(g, ypos+all.xPos, xpos+all.yPos, new SyntaxElementDim[] {all0, all1,all2,all3},all);

    displaySE.drawTe(g, "Char", ypos+all0.xPos, xpos+all0.yPos);
    displaySE.drawTe(g, "CharRef", ypos+all1.xPos, xpos+all1.yPos);
    displaySE.drawNT(g, "enclosedexpr", ypos+all2.xPos, xpos+all2.yPos);
    displaySE.drawTe(g, "PredefinedEntityRef", ypos+all3.xPos, xpos+all3.yPos);

    g.drawLine(ypos-dim. defDis, xpos+((Dimension) all.startHandle).height, ypos, xpos+((Dimension) all.startHandle).height);
     g.drawLine(ypos+((Dimension) all.endHandle).width, xpos+((Dimension) all.endHandle).height, ypos+((Dimension) all.endHandle).width+dim.defDis, xpos+((Dimension) all.endHandle).height);
     g.setColor(SyntaxColors.startBullet);
    g.fillArc(ypos-dim. defDis, xpos+((Dimension) all.startHandle).height-dim. defDis/4, dim.defDis/2, dim.defDis/2, 360, 360);
    g.fillArc(ypos+((Dimension) all.endHandle).width+3*dim. defDis/4, xpos+((Dimension) all.endHandle).height-dim. defDis/4, dim.defDis/2, dim.defDis/2, 360, 360);
    g.setColor(Color.black);

    all2.xPos += ypos;
    all2.yPos += xpos;
   all.xPos += ypos;
   all.yPos += xpos;

   // Only enclosedexpr is a nonterminal here, so it is the only link.
   setLinkTable(new SyntaxElementDim[] {all2});
   return  all;
  }

  public SyntaxElementDim textdisplay_AttributeValueContent(Graphics g, Dimension paraDim) {
    SyntaxElementDim dim = new SyntaxElementDim(0,0);
    DisplayAsText dt = new DisplayAsText (paraDim.width + 10, paraDim.height + 30, g);
    dt.drawMetaString("attributevaluecontent");
    dt.startIndent();
    dt.newLine();
    dt.drawMetaString("::= "); dt.xPosAsIndentPos();dt.startIndent();
    dt.xPosToIndent();
    dt.drawMetaString("( "); dt.drawTeAsText("Char");
    dt.newLine(); dt.drawMetaString("| "); dt.drawTeAsText("CharRef");
    dt.newLine(); dt.drawMetaString("| ");
    // The link area is recorded before drawNTasText moves the cursor, as in
    // textdisplay_ElementContent.
    SyntaxElementDim linkData0 = dim.dimOfNTasText(g,"enclosedexpr");
    linkData0.xPos = dt.xPos; linkData0.yPos = dt.yPos - linkData0.height;
    dt.drawNTasText("enclosedexpr");
    dt.newLine(); dt.drawMetaString("| "); dt.drawTeAsText("PredefinedEntityRef");
    dt.endIndent(); dt.drawMetaString(" )");
    dt.newLine();
    setLinkTable(new SyntaxElementDim[] {linkData0});
    SyntaxElementDim all = new SyntaxElementDim(dt.actualWidth, dt.yPos);
    return  all;
  }

  public SyntaxElementDim paint_CdataSection(Graphics g, Dimension paraDim) {
    int ypos = paraDim.width; int xpos = paraDim.height;
    SyntaxElementDim dim;
    dim = new SyntaxElementDim(0,0);
    ypos = paraDim.width + dim. defDis;
    xpos = paraDim.height + 50;

    SyntaxElementDim all01 = dim.dimOfTe(g, "<![CDATA[");
    SyntaxElementDim all02 = dim.dimOfTe(g, "Char");
    // The Char terminal is wrapped in a zero-or-more repetition, and that repetition becomes the
    // second item of the inner sequence.
    SyntaxElementDim all03 = dim.dimOfZeroRep(all02);
    SyntaxElementDim all04 = dim.dimOfSeq(all01,all03);
    // Nested offsets are relative to the enclosing element. Char is first moved by its
    // repetition's offset and later by the outer sequence's offset. This must happen before all03
    // itself is shifted at 190, or all04's offset would be counted twice.
    all02.xPos += all03.xPos;
    all02.yPos += all03.yPos;
    SyntaxElementDim all05 = dim.dimOfTe(g, "]]>");
    SyntaxElementDim all0 = dim.dimOfSeq(all04,all05);
    all01.xPos += all04.xPos;
    all01.yPos += all04.yPos;
    all03.xPos += all04.xPos;
    all03.yPos += all04.yPos;
    all02.xPos += all04.xPos;
    all02.yPos += all04.yPos;

    // Drawing goes from the outermost structure inward, and each call uses the absolute offsets
    // set up above.
    displaySE.drawSeq(g, ypos+all0.xPos, xpos+all0.yPos, all04, all05);
    displaySE.drawSeq(g, ypos+all04.xPos, xpos+all04.yPos, all01, all03);
    displaySE.drawTe(g, "<![CDATA[", ypos+all01.xPos, xpos+all01.yPos);
              displaySE.drawZeroRep(g,ypos+all03.xPos, xpos+all03.yPos, all02  );
    displaySE.drawTe(g, "Char", ypos+all02.xPos, xpos+all02.yPos);
    displaySE.drawTe(g, "]]>", ypos+all05.xPos, xpos+all05.yPos);

    g.drawLine(ypos-dim. defDis, xpos+((Dimension) all0.startHandle).height, ypos, xpos+((Dimension) all0.startHandle).height);
     g.drawLine(ypos+((Dimension) all0.endHandle).width, xpos+((Dimension) all0.endHandle).height, ypos+((Dimension) all0.endHandle).width+dim.defDis, xpos+((Dimension) all0.endHandle).height);
     g.setColor(SyntaxColors.startBullet);
    g.fillArc(ypos-dim. defDis, xpos+((Dimension) all0.startHandle).height-dim. defDis/4, dim.defDis/2, dim.defDis/2, 360, 360);
    g.fillArc(ypos+((Dimension) all0.endHandle).width+3*dim. defDis/4, xpos+((Dimension) all0.endHandle).height-dim. defDis/4, dim.defDis/2, dim.defDis/2, 360, 360);
    g.setColor(Color.black);

   all0.xPos += ypos;
   all0.yPos += xpos;

   // An empty link table is passed because this rule has only terminals.
   setLinkTable(new SyntaxElementDim[] {});
   return  all0;
  }

  public SyntaxElementDim textdisplay_CdataSection(Graphics g, Dimension paraDim) {
    SyntaxElementDim dim = new SyntaxElementDim(0,0);
    DisplayAsText dt = new DisplayAsText (paraDim.width + 10, paraDim.height + 30, g);
    dt.drawMetaString("cdatasection");
    dt.startIndent();
    dt.newLine();
    dt.drawMetaString("::= "); dt.xPosAsIndentPos();
    dt.drawTeAsText("<![CDATA["); dt.drawSeqAsText();dt.startIndent();
    dt.xPosToIndent();
    dt.drawMetaString("{ "); dt.drawTeAsText("Char");
    dt.endIndent();dt.drawMetaString(" }*");
    dt.drawSeqAsText(); dt.drawTeAsText("]]>");
    // As in the graphic form, there are no nonterminals to link here.
    setLinkTable(new SyntaxElementDim[] {});
    SyntaxElementDim all = new SyntaxElementDim(dt.actualWidth, dt.yPos);
    return  all;
  }




  public SyntaxElementDim paint_QName(Graphics g, Dimension paraDim) {
    int ypos = paraDim.width; int xpos = paraDim.height;
    SyntaxElementDim dim;
    dim = new SyntaxElementDim(0,0);
    ypos = paraDim.width + dim. defDis;
    xpos = paraDim.height + 50;

    SyntaxElementDim all01 = dim.dimOfNT(g, "nameprefix");
    SyntaxElementDim all02 = dim.dimOfTe(g, ":");
    SyntaxElementDim all03 = dim.dimOfSeq(all01,all02);
    // Prefix and colon form one sequence, and the whole sequence is optional, so the colon never
    // appears without a prefix.
    SyntaxElementDim all04 = dim.dimOfOpt(all03);
    // The same relative-to-parent rule applies: prefix and colon are moved by the sequence's
    // offset before all03 is moved by the optional's offset at 253, and then all three are moved
    // by all04.
    all01.xPos += all03.xPos;
    all01.yPos += all03.yPos;
    all02.xPos += all03.xPos;
    all02.yPos += all03.yPos;
      SyntaxElementDim all05 = dim.dimOfNT(g, "localname");
      SyntaxElementDim all0 = dim.dimOfSeq(all04,all05);
      all03.xPos += all04.xPos;
      all03.yPos += all04.yPos;
      all01.xPos += all04.xPos;
      all01.yPos += all04.yPos;
      all02.xPos += all04.xPos;
      all02.yPos += all04.yPos;

      displaySE.drawSeq(g, ypos+all0.xPos, xpos+all0.yPos, all04, all05);
      displaySE.drawOpt(g, ypos+all04.xPos, xpos+all04.yPos, all03);
      displaySE.drawSeq(g, ypos+all03.xPos, xpos+all03.yPos,
               all01, all02);
      displaySE.drawNT(g, "nameprefix", ypos+all01.xPos, xpos+all01.yPos);
      displaySE.drawTe(g, ":", ypos+all02.xPos, xpos+all02.yPos);
      displaySE.drawNT(g, "localname", ypos+all05.xPos, xpos+all05.yPos);

    g.drawLine(ypos-dim. defDis, xpos+((Dimension) all0.startHandle).height, ypos, xpos+((Dimension) all0.startHandle).height);
     g.drawLine(ypos+((Dimension) all0.endHandle).width, xpos+((Dimension) all0.endHandle).height, ypos+((Dimension) all0.endHandle).width+dim.defDis, xpos+((Dimension) all0.endHandle).height);
     g.setColor(SyntaxColors.startBullet);
    g.fillArc(ypos-dim. defDis, xpos+((Dimension) all0.startHandle).height-dim. defDis/4, dim.defDis/2, dim.defDis/2, 360, 360);
    g.fillArc(ypos+((Dimension) all0.endHandle).width+3*dim. defDis/4, xpos+((Dimension) all0.endHandle).height-dim. defDis/4, dim.defDis/2, dim.defDis/2, 360, 360);
    g.setColor(Color.black);

    all01.xPos += ypos;
    all01.yPos += xpos;
    all05.xPos += ypos;
    all05.yPos += xpos;
   all0.xPos += ypos;
   all0.yPos += xpos;

   // The link table follows the order prefix then localname, the same order as in
   // textdisplay_QName.
   setLinkTable(new SyntaxElementDim[] {all01,all05});
   return  all0;
  }

  public SyntaxElementDim textdisplay_QName(Graphics g, Dimension paraDim) {
    SyntaxElementDim dim = new SyntaxElementDim(0,0);
    DisplayAsText dt = new DisplayAsText (paraDim.width + 10, paraDim.height + 30, g);
    dt.drawMetaString("qname");
    dt.startIndent();
    dt.newLine();
    dt.drawMetaString("::= "); dt.xPosAsIndentPos();dt.startIndent();
    dt.xPosToIndent();
    dt.drawMetaString("[ ");
    SyntaxElementDim linkData0 = dim.dimOfNTasText(g,"nameprefix");
    linkData0.xPos = dt.xPos; linkData0.yPos = dt.yPos - linkData0.height;
    dt.drawNTasText("nameprefix");
    dt.drawSeqAsText(); dt.drawTeAsText(":");
    dt.endIndent(); dt.drawMetaString(" ]");
    dt.drawSeqAsText(); SyntaxElementDim linkData1 = dim.dimOfNTasText(g,"localname");
    linkData1.xPos = dt.xPos; linkData1.yPos = dt.yPos - linkData1.height;
    dt.drawNTasText("localname");
    setLinkTable(new SyntaxElementDim[] {linkData0,linkData1});
    SyntaxElementDim all = new SyntaxElementDim(dt.actualWidth, dt.yPos);
    return  all;
  }



  public SyntaxElementDim paint_NamePrefix(Graphics g, Dimension paraDim) {
    int ypos = paraDim.width; int xpos = paraDim.height;
    SyntaxElementDim dim;
    dim = new SyntaxElementDim(0,0);
    ypos = paraDim.width + dim. defDis;
    xpos = paraDim.height + 50;

    // A single nonterminal needs no wrapper, so its own dimensions are the whole diagram's.
    SyntaxElementDim all0 = dim.dimOfNT(g, "identifier");
    displaySE.drawNT(g, "identifier", ypos+all0.xPos, xpos+all0.yPos);

    g.drawLine(ypos-dim. defDis, xpos+((Dimension) all0.startHandle).height, ypos, xpos+((Dimension) all0.startHandle).height);
     g.drawLine(ypos+((Dimension) all0.endHandle).width, xpos+((Dimension) all0.endHandle).height, ypos+((Dimension) all0.endHandle).width+dim.defDis, xpos+((Dimension) all0.endHandle).height);
     g.setColor(SyntaxColors.startBullet);
    g.fillArc(ypos-dim. defDis, xpos+((Dimension) all0.startHandle).height-dim. defDis/4, dim.defDis/2, dim.defDis/2, 360, 360);
    g.fillArc(ypos+((Dimension) all0.endHandle).width+3*dim. defDis/4, xpos+((Dimension) all0.endHandle).height-dim. defDis/4, dim.defDis/2, dim.defDis/2, 360, 360);
    g.setColor(Color.black);

    all0.xPos += ypos;
    all0.yPos += xpos;

   setLinkTable(new SyntaxElementDim[] {all0});
   return  all0;
  }

  public SyntaxElementDim textdisplay_NamePrefix(Graphics g, Dimension paraDim) {
    SyntaxElementDim dim = new SyntaxElementDim(0,0);
    DisplayAsText dt = new DisplayAsText (paraDim.width + 10, paraDim.height + 30, g);
    dt.drawMetaString("nameprefix");
    dt.startIndent();
    dt.newLine();
    dt.drawMetaString("::= "); dt.xPosAsIndentPos();
    SyntaxElementDim linkData0 = dim.dimOfNTasText(g,"identifier");
    linkData0.xPos = dt.xPos; linkData0.yPos = dt.yPos - linkData0.height;
    dt.drawNTasText("identifier");
    setLinkTable(new SyntaxElementDim[] {linkData0});
    SyntaxElementDim all = new SyntaxElementDim(dt.actualWidth, dt.yPos);
    return  all;
  }

  

}
