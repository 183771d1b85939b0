package com.zallador.xtools.common.codeEditor;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Label;

/**
 * XEditor: Class with utility functions.
 */
public class CodeEditorUtils
{
    /**
     * Gets the current code editor.
     */
  public static BJEditorPaneExt getCurrentEditor()
  {
    return CodeEditor.getCurrentEditor();
  }

    /**
     * Compares the last <code>len</code> characters of str1 with the
     * region of str2 starting at <code>startPos</code>.
     */
    public static boolean strgEndsWith
    (
    String str1,
    String str2,
    int startPos,
    int len,
    boolean matchCase
    )
    {
        // If either string is null, the result is false rather than an exception.
        boolean result = false;

        // Is there a doubt ?
        if ((str1 == null) || (str2 == null))
        {
            return result;
        }

        // The comparison starts len characters before the end of str1, e.g. "Hello" with len 3
        // compares "llo" with str2 at startPos. If len exceeds str1's length, the negative offset
        // makes regionMatches return false. matchCase false means case is ignored.
        result = str1.regionMatches
        (
            !matchCase,
            str1.length() - len, // Always start at the end, since this ends with
            str2,
            startPos,
            len
        );

        return result;
    }


    /**
     * Compares the first <code>len</code> characters of str1 with the
     * region of str2 starting at <code>startPos</code>.
     */
    public static boolean strgStartsWith
    (
        String str1,
        String str2,
        int startPos,
        int len,
        boolean matchCase
    )
    {
        boolean result = false;

        if ((str1 == null) || (str2 == null))
        {
            return result;
        }

        result = str1.regionMatches
        (
            !matchCase,
            0,
            str2,
            startPos,
            len
        );

        return result;
    }



  /**
   * Checks whether str1 has exactly <code>len</code> characters and
   * equals the region of str2 starting at <code>startPos</code>.
   */
  public static boolean strgEquals
  (
    String str1,
    String str2,
    int startPos,
    int len,
    boolean matchCase
  )
  {
    boolean result= false;

    if (str1 == null || str2 == null)
      return result;

    // str1 must be exactly len long, so a longer str1 whose prefix matches is not equal.
    if (str1.length() != len)
      return result;

    result= str1.regionMatches
    (
      !matchCase,
      0,
      str2,
      startPos,
      len
    );

    return result;
  }


    /**
     * Method to determine, if the spefied font is "monospaced" or not.
     *
     * @param	font	the parameter to measure
     * @return	boolean
     *			<I>true</I>, if monospaced, otherwise <I>false</I>.
     * @throws	NullPointerException
     *			if font is null
     */
    public static boolean isMonospacedFont(Font font) throws NullPointerException
    {
        if(font == null)
            throw new NullPointerException("no font");

        // The Label is only a source of FontMetrics for the derived fonts.
        Component comp = new Label();
        Font plainFont = font.deriveFont(Font.PLAIN);
        comp.setFont(plainFont);
        FontMetrics fm = comp.getFontMetrics(plainFont);

        int width = fm.charWidth(' ');
        // Every char from 'A' up to 'y' must have the width of a space. This range includes the
        // punctuation between 'Z' and 'a', and excludes 'z' itself.
        for(char c = 'A'; ((int) c) < 'z'; c++)
            if(width != fm.charWidth(c))
                return false;

        // The bold and italic variants must keep the plain width of 'a'.
        width = fm.charWidth('a');

        Font aFont = font.deriveFont(Font.BOLD);
        comp.setFont(aFont);
        fm = comp.getFontMetrics(aFont);

        if(width != fm.charWidth('a'))
            return false;

        aFont = font.deriveFont(Font.ITALIC);
        comp.setFont(aFont);
        fm = comp.getFontMetrics(aFont);

        if(width != fm.charWidth('a'))
            return false;

        return true;
    }

}
