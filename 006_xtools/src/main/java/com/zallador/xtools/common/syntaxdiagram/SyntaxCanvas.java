package com.zallador.xtools.common.syntaxdiagram;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

/**
 * Paints each nonterminal named in the viewer's blank-separated displayNTs below the previous one,
 * with disAt as the running paint position.
 */
public class SyntaxCanvas extends Canvas
{
  public Dimension disAt = new Dimension(0,0);
  boolean asGraph = true;
  private boolean first;
  static String defaultLanguageElement = "class_description";

  SyntaxViewer viewer;
  private SyntaxElementDim[] lTable1;
  private SyntaxElementDim[] lTable2;

/** constructor
 * @param viewer viewer that paints the syntax diagrams
 */
  public SyntaxCanvas( SyntaxViewer viewer)
  {
    super();
    this.viewer = viewer;
    first = true;
  }

/** calculates the dimension that is needed for this grammar by painting
 *  the grammar
 * @param g graphics context
 * @return dimension that is needed
 */
  public Dimension dimPaint(Graphics g)
  {
    // paint resets disAt itself; the 35 added afterwards is the bottom margin of the reported
    // size.
    disAt = new Dimension(10,25);
    paint(g);
    disAt.height += 35;
    return disAt;
  }

/** paints the component
 * @param g graphic context
 */
  public void paint(Graphics g)
  {
    Font savefont = g.getFont();
    disAt = new Dimension(10, 25);
    first = true;

  // the nonterminals to display are separated by blanks
  String rest = viewer.displayNTs;
  int i = viewer.displayNTs.indexOf(' ');
  int term = 0;
  // term is 1 when displayNTs holds no blank, so link tables are never merged and only the last
  // painted rule's links stay.
  if (i < 0)
   term = 1;
  // An empty displayNTs paints nothing; consecutive blanks give an empty selectedNT for that pass.
  while ( (i > -1) || (rest.length() > 0))
     {
     disAt.height += 15;
     disAt.width = 10;
     if (i == -1)
      {
      viewer.selectedNT = rest.trim();
      rest = "";
      }
     else
      {
      viewer.selectedNT = rest.substring(0, i).trim();
      rest = rest.substring(i + 1);
      }
     i = rest.indexOf(' ');

// remember the links of the rules painted so far
     if (!first && term == 0)
      {
      lTable1 = new SyntaxElementDim[ viewer.getLinkTable().
       length];
      for (int j = 0;
      j < viewer.getLinkTable().length; j++)
       lTable1[j] = viewer.getLinkTable() [j];
      }
     if (asGraph)
      {
      g.setFont(new Font(savefont.getName(), Font.BOLD, 17));
      g.setColor(SyntaxColors.ruleHeading);
      g.drawString( viewer.selectedNT + ":",
      disAt.width, g.getFontMetrics().getHeight() + disAt.height);
      g.setFont(savefont);
      g.setColor(Color.black);
      SyntaxElementDim etd = viewer.paint(g,
      viewer.selectedNT, disAt);
      // In graph mode 50 pixels separate one rule from the next; text mode adds no gap.
      disAt.height = etd.height + 50 + etd.yPos;
      disAt.width = etd.width + etd.xPos;
      }
     else
      {
      SyntaxElementDim etd = viewer.textdisplay(g,
      viewer.selectedNT, disAt);
      disAt.height = etd.height + etd.yPos;
      disAt.width = etd.width + etd.xPos;
      }
// append the new links to the remembered ones
     if (!first && term == 0)
      {
        lTable2 = new SyntaxElementDim[ viewer.getLinkTable().
            length];
        for (int j = 0;
           j < viewer.getLinkTable().length; j++)
          lTable2[j] = viewer.getLinkTable() [j];
        viewer.setLinkTable(
                new SyntaxElementDim[ lTable1.length + lTable2.length]);
        // The merged table holds the earlier links first, then those of the rule just painted.
        for (int j = 0; j < lTable1.length; j++)
          viewer.getLinkTable() [j] = lTable1[j];
        for (int j = 0; j < lTable2.length; j++)
          viewer.getLinkTable() [j + lTable1.length] = lTable2[j];
       }

     first = false;
    }
  }
}
