/*
 * Declares what a code editor language definition must provide. It covers lexical markers such as
 * delimiters, comment, string and escape markers, plus keyword and datatype lists and block on/off
 * strings. It also covers per-category colors, font styles, fonts and font metrics, token tests,
 * tab and wrap settings, the display of nonvisible characters, and one optional plug-in.
 * LanguageImpl is the implementation shown here, and LanguageManager creates and looks up
 * instances by name.
 */
package com.zallador.xtools.common.codeEditor;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.ArrayList;

public interface Language
{
    public String getName ();
    public String getDelimiters ();
    public String getDecimalSymbol ();
    public String getLineComment ();
    public String getBlockCommentOn ();
    public String getBlockCommentOff ();
    public String getStringOnOff ();
    public String getEscape ();
    public boolean isCaseSensitive ();
    
    public void setCaseSensitive (boolean caseSensetive);
    public void setDelimiters (String delimiters);
    public void setDecimalSymbol (String decimalSymbol);
    public void setLineComment (String lineComment);
    public void setBlockCommentOn (String blockCommentOn);
    public void setBlockCommentOff (String blockCommentOff);
    public void setStringOnOff (String stringOnOff);
    public void setEscape (String escape);
    
    /**
     * In LanguageImpl the getters for word lists and block lists build a new array from the stored
     * list each time, and return null rather than an empty array when the list is empty.
     */
    public String [] getKeywords ();
    public void addKeyword (String keyword);
    public void addKeywords (String [] keywords);
    public void clearKeywords ();
    
    /**
     * LanguageImpl stores the on and off string of each addBlockOnOff call at the same index of
     * two lists, so an on string matches its off string only by position. The array adders append
     * to one list each, with no such pairing.
     */
    public void addBlockOnOff (String onString, String offString);
    public void addBlockOnStrings (String [] onStrings);
    public void clearBlockOnStrings ();
    public void addBlockOffStrings (String [] offStrings);
    public void clearBlockOffStrings ();
    public void addBlockNoStrings (String [] offStrings);
    public void clearBlockNoStrings ();
    public String [] getBlockOnStrings ();
    public String [] getBlockOffStrings ();
    public String [] getBlockNoStrings ();
    
    public String [] getDatatypes ();
    public void addDatatype (String datatype);
    public void addDatatypes (String [] datatypes);
    public void clearDatatypes ();
    /**
     * LanguageImpl returns a cached list of keywords followed by datatypes, with duplicates
     * removed; the cache is rebuilt after words are added or cleared.
     */
    public ArrayList getListOfAllWords ();
    
    public Color getBackgroundColor ();
    public Color getNormalColor ();
    public Color getCommentColor ();
    public Color getKeywordColor ();
    public Color getDatatypeColor ();
    public Color getNumberColor ();
    public Color getStringColor ();
    public void setBackgroundColor (Color backgroundColor);
    public void setNormalColor (Color normalColor);
    public void setCommentColor (Color commentColor);
    public void setKeywordColor (Color keywordColor);
    public void setDatatypeColor (Color datatypeColor);
    public void setNumberColor (Color numberColor);
    public void setStringColor (Color stringColor);
    
    public String getFontName ();
    public int getFontSize ();
    public int getNormalFontStyle ();
    public int getCommentFontStyle ();
    public int getKeywordFontStyle ();
    public int getDatatypeFontStyle ();
    public int getNumberFontStyle ();
    public int getStringFontStyle ();
    public void setFontName (String fontName);
    public void setFontSize (int fontSize);
    public void setNormalFontStyle (int normalFontStyle);
    public void setCommentFontStyle (int commentFontStyle);
    public void setKeywordFontStyle (int keywordFontStyle);
    public void setDatatypeFontStyle (int datatypeFontStyle);
    public void setNumberFontStyle (int numberFontStyle);
    public void setStringFontStyle (int stringFontStyle);
    
    /**
     * In LanguageImpl these fonts come from the font name, size and per-category style, and
     * setting the name or size rebuilds all six.
     */
    public Font getNormalFont ();
    public Font getCommentFont ();
    public Font getDatatypeFont ();
    public Font getKeywordFont ();
    public Font getStringFont ();
    public Font getNumberFont ();
    
    /**
     * Metrics are not computed by LanguageImpl: it only stores what a caller sets, and it resets
     * all six to null whenever the font name or size changes.
     */
    public FontMetrics getKeywordFontMetrics ();
    public void setKeywordFontMetrics (FontMetrics keywordFontMetrics);
    
    public FontMetrics getDatatypeFontMetrics ();
    public void setDatatypeFontMetrics (FontMetrics datatypeFontMetrics);
    
    public FontMetrics getCommentFontMetrics ();
    public void setCommentFontMetrics (FontMetrics commentFontMetrics);
    
    public FontMetrics getStringFontMetrics ();
    public void setStringFontMetrics (FontMetrics stringFontMetrics);
    
    public FontMetrics getNumberFontMetrics ();
    public void setNumberFontMetrics (FontMetrics numberFontMetrics);
       
    public FontMetrics getNormalFontMetrics ();
    public void setNormalFontMetrics (FontMetrics normalFontMetrics);
    
    /**
     * LanguageImpl matches keywords and datatypes against lists that are uppercased when the
     * language is not case-sensitive, and treats any token whose first character is a digit as a
     * number.
     */
    public boolean isKeyword (String token);
    public boolean isDatatype (String token);
    public boolean isNumber (String token);
    
    public void setTabSize (int tabSize);
    public int getTabSize ();
    
    public void setWrap (boolean wrap);
    public boolean isWrap ();
    
    public void setWordWrap (boolean wordWrap);
    public boolean isWordWrap ();
    
    /**
     * In LanguageImpl this reflects the check made at the last font name or size change, and it is
     * false before any such change.
     */
    public boolean isMonospacedFont ();
    
    public void setNonvisibleCharatersDisplay (boolean displayNonvisibles);
    public boolean isNonvisibleCharatersDisplay ();
    
    /**
     * LanguageImpl stores and returns these codes exactly as given, with no range check.
     */
    public void setSpecialCharOfSpace (int charOfSpace);
    public int getSpecialCharOfSpace ();
    
    public void setSpecialCharOfTab (int charOfTab);
    public int getSpecialCharOfTab ();

    public void setSpecialCharOfEOL (int charOfEOL);
    public int getSpecialCharOfEOL ();
    
    public void setCompleteWordShowList (boolean showList);
    public boolean getCompleteWordShowList ();
    
    /**
     * LanguageImpl keeps a single plug-in: adding replaces the previous one and removing sets it
     * to null.
     */
    public void addLanguagePlugIn (LanguagePlugIn langPlugIn);
    public LanguagePlugIn getLanguagePlugIn ();
    public void reomveLanguagePlugIn ();
}
