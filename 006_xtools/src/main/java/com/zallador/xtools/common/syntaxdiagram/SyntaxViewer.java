package com.zallador.xtools.common.syntaxdiagram;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Base viewer for syntax diagrams. It keeps the selected nonterminals and
 * the table of link locations used for the hyperlinks of the diagram.
 */
public class SyntaxViewer
   {
   /**
    * SyntaxCanvas overwrites this with each rule it paints.
    */
   public String selectedNT = "";
   public String displayNTs = "";

   private DisplaySyntaxElement displaySE = new DisplaySyntaxElement();

   /**
    * getLinkTable returns this array itself, and SyntaxCanvas writes into it directly.
    */
   private SyntaxElementDim[] linkTable = new SyntaxElementDim[0];

/** returns array of link locations
 * @return array of link locations
 */
   public SyntaxElementDim[] getLinkTable()
      {
      return linkTable;
      }

/** sets the array of SyntaxElementDim. This array is used for marking
 * clickable areas (hyperlinks)
 * @param linkTable array of ElementDim to be used
 */
   public void setLinkTable(SyntaxElementDim[] linkTable)
      {
      this.linkTable = linkTable;
      }

/** paints the grammar diagram of the given nonterminal. This base
 * implementation paints nothing.
 * @param g the graphic context to be painted on.
 * @param selnt nonterminal to be displayed
 * @param dim coordinates of upper left corner to paint at.
 * @return dimension used by painting
 */
public SyntaxElementDim paint(Graphics g, String selnt, Dimension dim)
   {
    return new SyntaxElementDim(0,0);
   }

   /**
    * An empty name leaves selectedNT unchanged.
    */
   public void paint(Graphics g, String selnt)
   {
     if (!selnt.equals(""))
     {
       selectedNT = selnt;
     }
   }


public SyntaxElementDim textdisplay(Graphics g, String selnt, Dimension dim)
   {
    return new SyntaxElementDim(0,0);
   }

   public void textdisplay(Graphics g, String selnt)
   {
     if (!selnt.equals(""))
     {
       selectedNT = selnt;
     }
   }


   /** 
  * returns a table of all nonterminals in the current grammar
  *
  * @return names of the nonterminals
  */ 
public String[] ntlist()
{ return new String[0];}

   /** 
  * returns a table of all nonterminals used inside this nonterminal
  *
  * @param nt nonterminal to be examined
  * @return names of the used nonterminals
  */ 

public String[] selectUsedIn (String nt)
{ return new String [0];}

   }
