/*
 * Colors for the parts of a syntax diagram: terminal and nonterminal boxes each have a fill, a
 * darker shadow and a lighter highlight, plus colors for their text, the start bullet and rule
 * headings.
 */
package com.zallador.xtools.common.syntaxdiagram;

import java.awt.Color;

/**
 * This class defines constants for the colors used for drawing the parts
 * of a syntax diagram.
 */
public class SyntaxColors
   {
   public static final Color terminal = new Color(200, 245, 200);
   public static final Color terminalShadow = new Color(140, 195, 140);
   public static final Color terminalLight = new Color(220, 255, 220);

   /**
    * Float components on a 0–1 scale, about (204, 204, 242) in the 0–255 terms of the other
    * colors.
    */
   public static final Color nonTerminal = new Color(0.8f, 0.8f, .95f);
   public static final Color nonTerminalShadow = new Color(140, 140, 195);
   public static final Color nonTerminalLight = new Color(218, 218, 255);

   public static final Color terminalText = Color.black;
   public static final Color nonTerminalText = Color.blue;

   public static final Color startBullet = new Color(90, 90, 90);

   /**
    * SyntaxCanvas.paint draws each "name:" heading above a rule in this color.
    */
   public static final Color ruleHeading = new Color(0, 128, 128);
   }
