/*
 * Lays out a syntax diagram as flowing text on a Graphics, keeping a pen position (xPos, yPos)
 * that each draw call moves right. newLine returns the pen to the margin indPos, which the indent
 * methods shift, and moves it one lineHeight lower. Nonterminals and terminals are drawn as shaded
 * boxes around their names, and actualWidth keeps the rightmost x they reach. fm, lineHeight and
 * dims are static, so each new instance resets them for all instances.
 */
package com.zallador.xtools.common.syntaxdiagram;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class DisplayAsText
{
  public int xPos;
  public int yPos;
  static int maxWidth = 500;
  static int indent = 30;
  static FontMetrics fm;
  static int lineHeight;
  static SyntaxElementDim dims = new SyntaxElementDim(0,0);  
  public int actualWidth;

  private Graphics g;
  private Font oldFont;
  private int indPos;

  public DisplayAsText(int xPos, int yPos, Graphics g)
  {
    //  startX und startY sind Koord. ,wo beginnend der Text zu
    //  zeichnen ist.
    this.xPos = xPos;
    this.yPos = yPos; 
    actualWidth = xPos;
    indPos = xPos;
    this.g = g;
    fm = this.g.getFontMetrics();
    oldFont = this.g.getFont();
    // Line spacing is twice the font height, e.g. a 16-pixel font gives 32 pixels between
    // baselines, taken from the font current at construction.
    lineHeight=2*fm.getHeight();
  }

  public void startIndent()
  {
    indPos = indPos + indent;
  }

  public void endIndent()
  {
    indPos = indPos - indent;
  }
  
  public void startIndent(int indent)
  {
    indPos = indPos + indent;
  }

  public void endIndent(int indent)
  {
    indPos = indPos - indent;
  }  

  public void newLine()
  {
    xPos = indPos;
    yPos = yPos + lineHeight;
  }
  public void xPosAsIndentPos()
  {
    indPos = xPos;
  }

  /**
   * Jumps forward to the margin when it lies right of the pen; otherwise the pen is already past
   * it, so a new line is started instead.
   */
  public void xPosToIndent()
  {
    if (indPos > xPos)
      xPos = indPos;
    else
      newLine();
  }


  public void drawSeqAsText()
  {
    oldFont = g.getFont();
    // Past the 500-pixel limit this call only wraps and draws nothing; otherwise it draws one
    // space in bold, 4 points larger, as a gap.
    if (xPos > maxWidth)
      newLine(); // if width of diagr. exceeds, a new line is started
    else
    {
      g.setFont(new Font(oldFont.getName(), Font.BOLD, oldFont.getSize()+4));
      dims = dims.dimOfText(g, " ");
      g.drawString(" ",xPos, yPos);
      xPos = xPos + dims.dimOfText(g, " ").width;
      g.setFont(oldFont);
    }
  }

  public void drawMetaString(String text)
  {
    oldFont = g.getFont();
    // The braced block is not attached to the if, so the text is drawn in bold, 2 points larger,
    // whether or not a wrap happened first.
    if (xPos > maxWidth)
      newLine(); // if width of diagr. exceeds, a new line is started
    {
      g.setFont(new Font(oldFont.getName(), Font.BOLD, oldFont.getSize()+2));
      dims = dims.dimOfText(g,text);
      g.drawString(text,xPos, yPos);
      xPos = xPos + dims.dimOfText(g,text).width;
      g.setFont(oldFont);
    }
  }

  public void drawNTasText(String name)
  {
    FontMetrics fm = g.getFontMetrics();
    int spaceWidth = fm.charWidth(' ');
    int height = fm.getHeight();
    int km = height/4;
    int x = xPos+spaceWidth;
    int y = yPos+fm.getMaxDescent()+km;

    int endx = x+spaceWidth;


    int rectHeight = (height+(height/4));
    g.setColor(SyntaxColors.terminalText);
    int y0=0;
    int dx = y0-xPos;
    y=y-rectHeight;
    g.setColor(SyntaxColors.nonTerminalText);
    for (int i = 0;
         i < name.length();
         i++)
       endx = endx+fm.charWidth(name.charAt(i));
    // Width is one space of padding each side plus the text, e.g. space 4 and character widths 6
    // and 7 give 4+6+7+4 = 21.
    int ntWidth = endx-xPos;
    g.setColor(SyntaxColors.nonTerminalLight);
    // Fill order matters: the light rectangle 2 pixels up and left, then the shadow, then the main
    // box over both, leaving a light edge top-left and a shadow edge bottom-right.
    g.fillRect(xPos-2,y-2,ntWidth+2,rectHeight+2);          
    g.setColor(SyntaxColors.nonTerminalShadow);
    g.fillRect(xPos,y,ntWidth+2,rectHeight+2);          
    g.setColor(SyntaxColors.nonTerminal);
    g.fillRect(xPos,y,ntWidth,rectHeight);

    x = xPos+spaceWidth;
    g.setColor(SyntaxColors.nonTerminalText);

    for (int i = 0;
         i < name.length();
         i++)
    {
      g.drawChars(name.toCharArray(),i, 1, x, yPos);
      x = x+fm.charWidth(name.charAt(i));
    }
    xPos = xPos+ntWidth;
    g.setColor(SyntaxColors.terminalText);
	// Only the two box-drawing methods update actualWidth; gaps and text from the other methods
	// are not counted.
	if (xPos > actualWidth)
  	  actualWidth = xPos;

  }

  public void drawTeAsText(String name)
  {
    FontMetrics fm = g.getFontMetrics();
    int spaceWidth = fm.charWidth(' ');
    int height = fm.getHeight();
    int km = height/4;
    int x = xPos+spaceWidth;
    int y = yPos+fm.getMaxDescent()+km;

    int endx = x+spaceWidth;


    int rectHeight = (height+(height/4));
    g.setColor(SyntaxColors.terminalText);
    int y0=0;
    int dx = y0-xPos;
    y=y-rectHeight;
    g.setColor(SyntaxColors.nonTerminalText);
    for (int i = 0;
         i < name.length();
         i++)
      endx = endx+fm.charWidth(name.charAt(i));
    int teWidth = endx-xPos;

    g.setColor(SyntaxColors.terminalLight);
    g.fillRoundRect(xPos-2,y-2,teWidth+2,rectHeight+2,10,10);
    g.setColor(SyntaxColors.terminalShadow);
    g.fillRoundRect(xPos,y,teWidth+2,rectHeight+2,10,10);
    g.setColor(SyntaxColors.terminal);
    g.fillRoundRect(xPos,y,teWidth,rectHeight,10,10);
    g.setColor(Color.black);
    x = xPos+spaceWidth;
    g.setColor(SyntaxColors.terminalText);
    for (int i = 0;
         i < name.length();
         i++)
    {
      g.drawChars(name.toCharArray(),i, 1, x, yPos);
      x = x+fm.charWidth(name.charAt(i));
    }
    g.setColor(SyntaxColors.terminalText);    
    xPos = xPos+teWidth;
	if (xPos > actualWidth)
  	  actualWidth = xPos;
  }
}
