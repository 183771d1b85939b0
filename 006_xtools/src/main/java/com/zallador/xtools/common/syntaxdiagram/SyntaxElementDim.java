package com.zallador.xtools.common.syntaxdiagram;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * This class represents an element (terminal, nonterminal, sequence,
 * alternative, optional, representation) of a syntax diagram. This is a
 * (very flexible) representation of the diagram. It stores a location
 * relative to a parent element (the parent is not known to
 * elements) and coordinates of a handle for connecting lines. The handles for
 * optional or alternative can be adapted to allow shorter lines.
 */
public class SyntaxElementDim
   extends Dimension
   {
   /**
    * Both are static and mutable, so changing them affects every later layout; defDis is the
    * spacing unit, maxWidth the wrap limit of dimOfSeq.
    */
   public static int defDis = 15;
   public static int maxWidth = 600;

   public int height; // Dimensions of the Syntax Element
   public int width;
   public Dimension startHandle; // Handle Coordinates of start and end
   public Dimension endHandle;
   public int xPos; // Position of the SyntaxElement in parent coordinates
   public int yPos;
   public boolean linebreak;
   public String name;
   public boolean compound; // is element compound (more than one element)

/** Constructor
 * @param width width of the element
 * @param height height the element
 */
   public SyntaxElementDim(int width, int height)
      {
      this.height = height;
      this.width = width;
      // Handles sit at mid-height with integer division, e.g. height 15 gives 7.
      startHandle = new Dimension(0, height / 2);
      endHandle = new Dimension(width, height / 2);
      xPos = 0;
      yPos = 0;
      linebreak = false;
      name = "";
      compound = false;
      }

/** calculates the dimension of a terminal
 * @param g Graphics needed for calculating dimension
 * @param s String to be written
 * @return SyntaxElementDim with Dimension data
 */
   public SyntaxElementDim dimOfTe(Graphics g, String s)
      {
      return dimOfNT(g, s);
      }

/** calculates the dimension of a terminal with text in border
 * @param g Graphics needed for calculating dimension
 * @param s String to be written
 * @return SyntaxElementDim with Dimension data
 */
   public SyntaxElementDim dimOfTeAsText(Graphics g, String s)
      {
      return dimOfNTasText(g, s);
      }

/** calculates the dimension of a nonterminal
 * @param g Graphics needed for calculating dimension
 * @param s String to be written
 * @return SyntaxElementDim with Dimension data
 */
   public SyntaxElementDim dimOfNT(Graphics g, String s)
      {
      // Four blanks pad the box, height doubles and handles move to the new middle; font height 16
      // gives 32 with handles at 16.
      SyntaxElementDim e = dimOfText(g, s + "    ");
      e.height *= 2;
      e.startHandle = new Dimension(0, e.height / 2);
      e.endHandle = new Dimension(e.width, e.height / 2);
      e.name = s;
      return e;
      }

/** calculates the dimension of a nonterminal with text in border
 * @param g Graphics needed for calculating dimension
 * @param s String to be written
 * @return SyntaxElementDim with Dimension data
 */
   public SyntaxElementDim dimOfNTasText(Graphics g, String s)
      {
      SyntaxElementDim e = dimOfText(g, s + "  ");
      // Height grows by half, 16 to 24, but handles keep the unscaled middle, 8.
      e.height += e.height / 2;
      e.name = s;
      return e;
      }

/** calculates the dimension of a string
 * @param g Graphics needed for calculating dimension
 * @param s String to be written
 * @return SyntaxElementDim with Dimension data
 */
   public SyntaxElementDim dimOfText(Graphics g, String s)
      {
      FontMetrics fm = g.getFontMetrics();
      SyntaxElementDim e = new SyntaxElementDim(0, 0);
      e.height = fm.getHeight();
      // For an empty string the loop never runs, so width and both handles stay at 0.
      for (int i = 0; i < s.length(); i++)
         {
         e.width += fm.charWidth(s.charAt(i));
         e.startHandle = new Dimension(0, e.height / 2);
         e.endHandle = new Dimension(e.width, e.height / 2);
         }
      return e;
      }

/** calculates the dimension of two elements as a sequence
 * @param e1 first SyntaxElementDim
 * @param e2 second SyntaxElementDim for sequence
 * @return Dimension of the sequence of two elements
 */
   public SyntaxElementDim dimOfSeq(SyntaxElementDim e1, SyntaxElementDim e2)
      {
      // Positions of e1 and e2 are shifted in place relative to the returned element, so calling
      // this twice on the same elements shifts them twice.
      SyntaxElementDim e0 = new SyntaxElementDim(0, 0);

      e0.compound = true;
      
      int h11 = e1.startHandle.height;
      int h12 = e2.startHandle.height;
      int h21 = e1.endHandle.height;
      int h22 = e2.endHandle.height;

      int ents = e2.width;
      int entw = e1.endHandle.width;
      
      int h1 = 0;
      int h2 = 0;
      
// vertical offsets that align the connecting handles

      if (h12 > h21)
     	{
      	h1 = h12 - h21;
      	h2 = 0;
     	}
     else
      	{
      	h1 = 0;
      	h2 = h21 - h12;
      	}

// place side by side if it fits, otherwise wrap to the next line
      if (ents + entw + defDis < maxWidth)
         {
         e0.startHandle.height = h1 + h11;
         e0.width = e1.width + defDis + e2.width;
         e0.startHandle.width = e1.startHandle.width;
         if (h1 + e1.height > h2 + e2.height)
            e0.height = h1 + e1.height;
         else
            e0.height = h2 + e2.height;
         e0.xPos = 0;
         e0.yPos = 0;
         e2.xPos = e2.xPos + e1.endHandle.width + defDis;
         e2.yPos = e2.yPos + h2;
         e1.yPos = e1.yPos + h1;
         }
      else
         {
         // On wrap, e2 is indented 2*defDis and placed below e1 with 2*defDis above and below the
         // return line; e1 height 30 puts e2 at y 90.
         e0.startHandle.height = h11;
         e0.startHandle.width = e1.startHandle.width;
         e0.endHandle.width = 2 * defDis + e2.endHandle.width;
         e0.height = e1.height + 2 * defDis + e2.height + 2 * defDis;
         if (e1.width > 2 * defDis + e2.width)
            e0.width = e1.width;
         else
            e0.width = 2 * defDis + e2.width;
         e2.xPos += 2 * defDis;
         e2.yPos += 2 * defDis + e1.height + 2 * defDis;

         e1.linebreak = true;
         }

      // In both layouts the end handle follows e2.
      e0.endHandle.height = e2.endHandle.height + e2.yPos;
      e0.endHandle.width = e2.endHandle.width + e2.xPos;
      return e0;
      }

/** calculates the dimension of list of elements as a alternative
 * @param e SyntaxElementDim field
 * @return Dimension of the alternative
 */
   public SyntaxElementDim dimOfAlts(SyntaxElementDim[] e)
      {
      int h = 0;
      int seph = 0;

      SyntaxElementDim e0 = new SyntaxElementDim(0, 0);

      e0.startHandle.height = e[0].startHandle.height;
      e0.startHandle.width = e[0].startHandle.width;
      e0.endHandle.height = e[0].endHandle.height;

      for (int i = 0; i < e.length; i++)
         {
         // Alternatives are indented 2*defDis and stacked with a defDis gap; heights 30 and 20
         // give y 0 and 45 and total height 80.
         e[i].xPos = e[i].xPos + 2 * defDis;
         e[i].yPos = e[i].yPos + seph;
         seph += e[i].height + defDis;
         if (e[i].width > e0.width)
            e0.width = e[i].width;
	 e0.compound = e[i].compound;
         }
      e0.width += 4 * defDis;
      e0.endHandle.width = e0.width;
      e0.height = seph;
      return e0;
      }

/** calculates the dimension of a optional
 * @param e SyntaxElementDim element
 * @return SyntaxElementDim of optional
 */
   public SyntaxElementDim dimOfOpt(SyntaxElementDim e)
      {
      SyntaxElementDim e0 = new SyntaxElementDim(0, 0);

      e0.compound = e.compound;

      // Content moves down defDis, leaving the top row for the bypass line, and both handles drop
      // by the same amount.
      e0.width = e.width + 4 * defDis;
      e0.height = e.height + defDis;

      e0.startHandle.width = e.startHandle.width;
      e0.startHandle.height = e.startHandle.height + defDis;
      e0.endHandle.height = e.endHandle.height + defDis;
      e0.endHandle.width = e0.width;

      e.xPos = e.xPos + 2 * defDis;
      e.yPos = e.yPos + defDis;

      return e0;
      }

/** calculates the dimension of a zero representation
 * @param e SyntaxElementDim element
 * @return SyntaxElementDim of zero representation
 */
   public SyntaxElementDim dimOfZeroRep(SyntaxElementDim e)
      {
      SyntaxElementDim e2 = dimOfOneRep(e);
      SyntaxElementDim et = dimOfOpt(e2);
      et.compound = e.compound;
      // e takes e2's offset set by dimOfOpt, replacing the defDis indent from dimOfOneRep; width
      // ends at e.width + 60.
      e.xPos = e2.xPos;
      e.yPos = e2.yPos;
      et.width = et.width - 2 * defDis;
      et.endHandle.width = et.endHandle.width - 2 * defDis;
      return et;
      }

/** calculates the dimension of a one representation
 * @param e SyntaxElementDim element
 * @return SyntaxElementDim of one representation
 */
   public SyntaxElementDim dimOfOneRep(SyntaxElementDim e)
      {
      SyntaxElementDim e0 = new SyntaxElementDim(0, 0);

      e0.compound = e.compound;

      // Adds room below for the return loop and indents e by defDis.
      e0.width = e.width + 2 * defDis;
      e0.height = e.height + defDis;

      e0.startHandle.width = e.startHandle.width;
      e0.startHandle.height = e.startHandle.height;
      e0.endHandle.height = e.endHandle.height;
      e0.endHandle.width = e.endHandle.width + 2 * defDis;

      e.xPos = e.xPos + defDis;

      return e0;
      }

/** calculates the dimension of a one representation with repeated element e1
 * and representation e2
 * @param e1 SyntaxElementDim element
 * @param e2 SyntaxElementDim representation
 * @return SyntaxElementDim of one representation
 */
   public SyntaxElementDim dimOfOneRep(SyntaxElementDim e1, SyntaxElementDim e2)
      {
      SyntaxElementDim e0 = null;

      // A compound repetition is laid out as a sequence and framed; otherwise e2 is stacked under
      // e1 as the return path and narrowed by 2*defDis.
      if (e2.compound)
         {
         e0 = dimOfSeq(e1, e2);
         e0.width = 4 * defDis + e0.width;
         e0.endHandle.width = e0.width;
         e0.startHandle.width = e1.startHandle.width;

         e0.endHandle.height = e0.endHandle.height + defDis;
         e0.startHandle.height = e0.startHandle.height + defDis;
         e0.height = e0.height + 2 * defDis;
         e1.xPos += defDis;
         e2.xPos += 2 * defDis;
         e1.yPos += defDis;
         e2.yPos += defDis;

         }
      else
         {
         e0 = dimOfAlts(new SyntaxElementDim[]
                        {e1, e2});
         e0.width -= 2 * defDis;
         e0.endHandle.width -= 2 * defDis;
         e0.startHandle.width -= defDis;
         e1.xPos -= defDis;
         e2.xPos -= defDis;
         }
      e0.compound = true;

      return e0;
      }

/** calculates the dimension of a zero representation with repeated element e1
 * and representation e2
 * @param e1 SyntaxElementDim element
 * @param e2 SyntaxElementDim representation
 * @return SyntaxElementDim of zero representation
 */
   public SyntaxElementDim dimOfZeroRep(SyntaxElementDim e1, SyntaxElementDim e2)
      {
      // Adds a bypass row and 4*defDis more width around the one-or-more layout.
      SyntaxElementDim e0 = dimOfOneRep(e1, e2);
      e0.compound = true;
      e0.width += 4 * defDis;
      e0.endHandle.width = e0.width;
      e0.startHandle.width = e1.startHandle.width;
      e0.endHandle.height = e0.endHandle.height + defDis;
      e0.startHandle.height = e0.startHandle.height + defDis;
      e0.height = e0.height + defDis;
      e1.xPos += 2 * defDis;
      e1.yPos += defDis;
      e2.xPos += 2 * defDis;
      e2.yPos += defDis;

      return e0;
      }
   }
