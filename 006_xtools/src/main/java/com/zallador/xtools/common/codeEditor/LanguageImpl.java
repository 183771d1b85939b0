/*
 * Holds one language definition for the code editor, including lexical markers, keyword and
 * datatype lists, block strings, colors, fonts, font metrics, display options and an optional
 * plug-in. Each keyword or datatype is stored twice: as given in a Wc list, and in an Hl list,
 * uppercased when the language is case-insensitive. isKeyword and isDatatype search the Hl lists
 * through isInList. The derived values are reset when their sources change: the allWords cache is
 * cleared when words are added or cleared, and all font metrics are cleared by setAllFonts. Font
 * name and size changes rebuild every font through setAllFonts, while each style setter rebuilds
 * only its own font.
 */
package com.zallador.xtools.common.codeEditor;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.ArrayList;

public class LanguageImpl implements Language
{
    /**
     * Only name is set by the constructor, so the other markers stay null until their setters are
     * called.
     */
    protected String name, delimiters, decimalSymbol, lineComment, blockCommentOn, blockCommentOff, stringOnOff, escape;
    /**
     * Starts at 255 and is only ever lowered, to the length of the shortest word added to any
     * keyword or datatype list; isInList uses it to reject shorter tokens without searching.
     */
    protected int minWordLength = 255;
    /**
     * The lists searched by isKeyword and isDatatype; words are uppercased on insertion when the
     * language is not case-sensitive.
     */
    protected ArrayList keywordsHl = new ArrayList ();
    protected ArrayList datatypesHl = new ArrayList ();
    /**
     * Words kept exactly as added; these lists feed getKeywords, getDatatypes and
     * getListOfAllWords.
     */
    protected ArrayList keywordsWc = new ArrayList ();
    protected ArrayList datatypesWc = new ArrayList ();
    /**
     * Entries are appended without removing duplicates; an on string pairs with an off string only
     * through equal indexes, which addBlockOnOff keeps aligned.
     */
    protected ArrayList blockOnStrgs = new ArrayList ();
    protected ArrayList blockOffStrgs = new ArrayList ();
    protected ArrayList blockNoStrgs = new ArrayList ();
    /**
     * Cache for getListOfAllWords; null means it must be rebuilt on the next call.
     */
    protected ArrayList allWords = null;
    
    protected Color backgroundColor;
    protected Color normalColor;
    protected Color commentColor; 
    protected Color keywordColor;
    protected Color datatypeColor;
    protected Color numberColor;
    protected Color stringColor;
    
    protected String fontName;
    protected int fontSize;
    
    protected Font normalFont;
    protected Font commentFont;
    protected Font keywordFont;
    protected Font datatypeFont;
    protected Font numberFont;
    protected Font stringFont;
    
    protected int normalFontStyle;
    protected int commentFontStyle; 
    protected int keywordFontStyle; 
    protected int datatypeFontStyle;
    protected int numberFontStyle; 
    protected int stringFontStyle;

    protected FontMetrics normalFontMetrics;
    protected FontMetrics commentFontMetrics;
    protected FontMetrics keywordFontMetrics;
    protected FontMetrics datatypeFontMetrics;
    protected FontMetrics numberFontMetrics;
    protected FontMetrics stringFontMetrics;
    
    protected int tabSize = 8; 
    protected boolean wrap = false;
    protected boolean wordWrap = true;
    /**
     * Read at the moment a word or block string is added, and again at lookup. Example: when
     * case-insensitive, "int" is stored as "INT" and the lookup "Int" becomes "INT" and matches.
     * Words added before this flag changes keep the case they were stored in.
     */
    protected boolean caseSensetive = true;
    /**
     * Set only by setAllFonts, so it stays false after construction even though the default font
     * name is Monospaced.
     */
    protected boolean monospaced = false;

    protected boolean displayNonvisibles = false;
    /**
     * Defaults for the setSpecialCharOf setters; they are returned as stored.
     */
    protected int charOfSpace = 183;
    protected int charOfTab = 187;
    protected int charOfEOL = 182;
    protected boolean showList = false;
    protected LanguagePlugIn langPlugIn = null;
    
    public LanguageImpl (String name)
    {
        this.name = name;
        backgroundColor = new Color (255, 255, 255);
        // All six text categories share one Color instance. A setter replaces only its own field,
        // so the others keep this shared value.
        stringColor = numberColor = datatypeColor = keywordColor = commentColor = normalColor = new Color (0, 0, 0);
        fontName = "Monospaced";
        fontSize = 12;
        // All six fonts start as one shared plain instance, and all metrics start null until a
        // caller sets them.
        stringFontStyle = numberFontStyle = datatypeFontStyle = keywordFontStyle = commentFontStyle = normalFontStyle = Font.PLAIN;
        stringFont = numberFont = datatypeFont = keywordFont = commentFont = normalFont =
        new Font (fontName, normalFontStyle, fontSize);
    }

    protected String [] getStringArray (ArrayList array)
    {
        // Returns null instead of an empty array, so callers of the public list getters must check
        // for null; otherwise each element is cast to String into a new array.
        if (array.size () <= 0)
            return null;
        String [] list = new String [array.size ()];
        for (int i = 0; i < array.size (); i ++)
            list [i] = (String) array.get (i);
        return list;
    }
    
    protected void addString2Array (ArrayList array, String s, boolean uc)
    {
        // Uppercasing applies only to the highlight lists (uc true) and only while the language is
        // case-insensitive.
        if (uc && ! caseSensetive)
            s = s.toUpperCase ();
        // Duplicates are skipped. A new word lowers minWordLength if it is shorter, and drops the
        // allWords cache so the next getListOfAllWords call includes it.
        if (! array.contains (s))
        {
            array.add (s);
            minWordLength = Math.min (s.length (), minWordLength);
            allWords = null;
        }
    }
    
    protected boolean isInList (ArrayList array, String s)
    {
        // Example: if the shortest word added is "if" (length 2), the token "x" is rejected here
        // without a search.
        if (s.length () < minWordLength)
            return false;
        // A first character below 'A' rejects the token. Digits ('0' is 48), most punctuation and
        // '$' (36) all fall below 'A' (65), while '_' (95) and the letters pass.
        if (s.charAt (0) < 'A')
            return false;
        if (! caseSensetive)
            s = s.toUpperCase ();
        return array.contains (s);
    }
    
    protected void setAllFonts ()
    {
        normalFont = new Font (fontName, normalFontStyle, fontSize);
        // If the monospace check throws NullPointerException, the font is treated as not
        // monospaced, which forces plain styles below.
        try { monospaced = CodeEditorUtils.isMonospacedFont (normalFont); }
        catch (NullPointerException npe) { monospaced = false; }
        // Per-category styles are applied only when the font is monospaced.
        if (monospaced)
        {
            commentFont = new Font (fontName, commentFontStyle, fontSize);
            keywordFont = new Font (fontName, keywordFontStyle, fontSize);
            datatypeFont = new Font (fontName, datatypeFontStyle, fontSize);
            numberFont = new Font (fontName, numberFontStyle, fontSize);
            stringFont = new Font (fontName, stringFontStyle, fontSize);
        }
        else // only normal font style for not-monospaced fonts:
        {
            // Rebuilds the normal font as plain, replacing the styled one built above, so every
            // category shares the plain style.
            normalFont = new Font (fontName, Font.PLAIN, fontSize);
            commentFont = new Font (fontName, Font.PLAIN, fontSize);
            keywordFont = new Font (fontName, Font.PLAIN, fontSize);
            datatypeFont = new Font (fontName, Font.PLAIN, fontSize);
            numberFont = new Font (fontName, Font.PLAIN, fontSize);
            stringFont = new Font (fontName, Font.PLAIN, fontSize);
        }
        // Metrics measured for the old fonts no longer fit, so all six are cleared; getters return
        // null until a caller sets them again.
        normalFontMetrics = commentFontMetrics = keywordFontMetrics = 
        datatypeFontMetrics = numberFontMetrics = stringFontMetrics = null;
    }
        
    /////////////////////////////////////////////////////////////////////
    // public section ///////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////

    public String getName ()
    {
        return name;
    }
    public String getDelimiters ()
    {
        return delimiters;
    }
    public String getDecimalSymbol ()
    {
        return decimalSymbol;
    }
    public String getLineComment ()
    {
        return lineComment;
    }
    public String getBlockCommentOn ()
    {
        return blockCommentOn;
    }
    public String getBlockCommentOff ()
    {
        return blockCommentOff;
    }
    public String getStringOnOff ()
    {
        return stringOnOff;
    }
    public String getEscape ()
    {
        return escape;
    }
    public boolean isCaseSensitive ()
    {
        return caseSensetive;
    }

    /**
     * Only the flag changes; words and block strings already stored keep their current case.
     */
    public void setCaseSensitive (boolean caseSensitive)
    {
        this.caseSensetive = caseSensitive;
    }
    
    public void setDelimiters (String delimiters)
    {
        this.delimiters = delimiters;
    }
    public void setDecimalSymbol (String decimalSymbol)
    {
        this.decimalSymbol = decimalSymbol;
    }
    public void setLineComment (String lineComment)
    {
        this.lineComment = lineComment;
    }
    public void setBlockCommentOn (String blockCommentOn)
    {
        this.blockCommentOn = blockCommentOn;
    }
    public void setBlockCommentOff (String blockCommentOff)
    {
        this.blockCommentOff = blockCommentOff;
    }
    public void setStringOnOff (String stringOnOff)
    {
        this.stringOnOff = stringOnOff;
    }
    public void setEscape (String escape)
    {
        this.escape = escape;
    }

    public String [] getKeywords ()
    {
        // Returns the keywords in their original case, from the Wc list, or null when none have
        // been added.
        return getStringArray (keywordsWc);
    }
    public void addKeyword (String word)
    {
        // The same word goes into the as-given list and into the highlight list, which is
        // uppercased when case-insensitive, so getKeywords and isKeyword stay in step.
        addString2Array (keywordsWc, word, false);
        addString2Array (keywordsHl, word, true);
    }
    public void addKeywords (String [] words)
    {
        if (words == null)
            return;
        for (int i = 0; i < words.length; i ++)
        {
            addString2Array (keywordsWc, words [i], false);
            addString2Array (keywordsHl, words [i], true);
        }
    }
    public void clearKeywords ()
    {
        keywordsWc.clear ();
        // Drops the allWords cache. minWordLength is left unchanged, so the shortest length seen
        // before clearing still bounds isInList.
        keywordsHl.clear ();
        allWords = null;
    }

    public void addBlockOnOff (String onString, String offString)
    {
        // Both strings are converted together, then appended to the two lists at the same index,
        // so later code can pair them by position. No duplicate check is made.
        if (! caseSensetive)
        {
            onString = onString.toUpperCase ();
            offString = offString.toUpperCase ();
        }
        blockOnStrgs.add (onString);
        blockOffStrgs.add (offString);
    }
    public void addBlockOnStrings (String [] onStrings)
    {
        if (onStrings == null)
            return;
        for (int i = 0; i < onStrings.length; i ++)
        {
            // When case-insensitive, the caller's array elements are overwritten with their
            // uppercase form before being appended.
            if (! caseSensetive)
                onStrings [i] = onStrings [i].toUpperCase ();
            blockOnStrgs.add (onStrings [i]);
        }
    }
    public void clearBlockOnStrings ()
    {
        blockOnStrgs.clear ();
    }
    public void addBlockOffStrings (String [] offStrings)
    {
        if (offStrings == null)
            return;
        for (int i = 0; i < offStrings.length; i ++)
        {
            // Appends to the off list only, so it pairs with on strings by index only if both
            // lists were filled in the same order.
            if (! caseSensetive)
                offStrings [i] = offStrings [i].toUpperCase ();
            blockOffStrgs.add (offStrings [i]);
        }
    }
    public void clearBlockOffStrings ()
    {
        blockOffStrgs.clear ();
    }
    public void addBlockNoStrings (String [] noStrings)
    {
        if (noStrings == null)
            return;
        for (int i = 0; i < noStrings.length; i ++)
        {
            // As with the on and off strings, the caller's array is uppercased in place when the
            // language is case-insensitive.
            if (! caseSensetive)
                noStrings [i] = noStrings [i].toUpperCase ();
            blockNoStrgs.add (noStrings [i]);
        }
    }
    public void clearBlockNoStrings ()
    {
        blockNoStrgs.clear ();
    }
    public String [] getBlockOnStrings ()
    {
        if (blockOnStrgs == null)
            return null;
        return getStringArray (blockOnStrgs);
    }
    public String [] getBlockOffStrings ()
    {
        if (blockOffStrgs == null)
            return null;
        return getStringArray (blockOffStrgs);
    }
    public String [] getBlockNoStrings ()
    {
        if (blockNoStrgs == null)
            return null;
        return getStringArray (blockNoStrgs);
    }

    public String [] getDatatypes ()
    {
        return getStringArray (datatypesWc);
    }
    public void addDatatype (String type)
    {
        addString2Array (datatypesWc, type, false);
        addString2Array (datatypesHl, type, true);
    }
    public void addDatatypes (String [] types)
    {
        if (types == null)
            return;
        for (int i = 0; i < types.length; i ++)
        {
            addString2Array (datatypesWc, types [i], false);
            addString2Array (datatypesHl, types [i], true);
        }
    }
    public void clearDatatypes ()
    {
        datatypesWc.clear ();
        datatypesHl.clear ();
        allWords = null;
    }
    public ArrayList getListOfAllWords ()
    {
        // Rebuilt lazily: keywords first, then any datatypes not already present. Example: with
        // keywords {"int","if"} and datatypes {"int","long"}, the result is ["int","if","long"].
        // The cached list itself is returned, not a copy.
        if (allWords == null)
        {
            allWords = new ArrayList ();
            for (int i = 0; i < keywordsWc.size (); i ++)
                if (! allWords.contains (keywordsWc.get (i)))
                    allWords.add (keywordsWc.get (i));
            for (int i = 0; i < datatypesWc.size (); i ++)
                if (! allWords.contains (datatypesWc.get (i)))
                    allWords.add (datatypesWc.get (i));
        }
        return allWords;
    }
    
    public Color getBackgroundColor ()
    {
        return backgroundColor;
    }
    public Color getNormalColor ()
    {
        return normalColor;
    }
    public Color getCommentColor ()
    {
        return commentColor;
    }
    public Color getKeywordColor ()
    {
        return keywordColor;
    }
    public Color getDatatypeColor ()
    {
        return datatypeColor;
    }
    public Color getNumberColor ()
    {
        return numberColor;
    }
    public Color getStringColor ()
    {
        return stringColor;
    }

    public void setBackgroundColor (Color backgroundColor)
    {
        this.backgroundColor = backgroundColor;
    }

    public void setNormalColor (Color normalColor)
    {
        this.normalColor = normalColor;
    }
    public void setCommentColor (Color commentColor)
    {
        this.commentColor = commentColor;
    }
    public void setKeywordColor (Color keywordColor)
    {
        this.keywordColor = keywordColor;
    }
    public void setDatatypeColor (Color datatypeColor)
    {
        this.datatypeColor = datatypeColor;
    }
    public void setNumberColor (Color numberColor)
    {
        this.numberColor = numberColor;
    }
    public void setStringColor (Color stringColor)
    {
        this.stringColor = stringColor;
    }

    public String getFontName ()
    {
        return fontName;
    }
    public int getFontSize ()
    {
        return fontSize;
    }
    public int getNormalFontStyle ()
    {
        return normalFontStyle;
    }
    public int getCommentFontStyle ()
    {
        return commentFontStyle;
    }
    public int getKeywordFontStyle ()
    {
        return keywordFontStyle;
    }
    public int getDatatypeFontStyle ()
    {
        return datatypeFontStyle;
    }
    public int getNumberFontStyle ()
    {
        return numberFontStyle;
    }
    public int getStringFontStyle ()
    {
        return stringFontStyle;
    }

    public void setFontName (String fontName)
    {
        this.fontName = fontName;
        // Rebuilds all fonts, rechecks monospacing, and clears every font metric.
        setAllFonts ();
    }
    public void setFontSize (int fontSize)
    {
        this.fontSize = fontSize;
        // Same full rebuild as setFontName, so a size change also resets monospaced and all
        // metrics.
        setAllFonts ();
    }
    public void setNormalFontStyle (int normalFontStyle)
    {
        this.normalFontStyle = normalFontStyle;
        // Rebuilds only this font with the stored name and size. Unlike setAllFonts it applies the
        // style even for a non-monospaced font and does not clear the metrics.
        normalFont = new Font (fontName, normalFontStyle, fontSize);
    }
    public void setCommentFontStyle (int commentFontStyle)
    {
        this.commentFontStyle = commentFontStyle;
        commentFont = new Font (fontName, commentFontStyle, fontSize);
    }
    public void setKeywordFontStyle (int keywordFontStyle)
    {
        this.keywordFontStyle = keywordFontStyle;
        keywordFont = new Font (fontName, keywordFontStyle, fontSize);
    }
    public void setDatatypeFontStyle (int datatypeFontStyle)
    {
        this.datatypeFontStyle = datatypeFontStyle;
        datatypeFont = new Font (fontName, datatypeFontStyle, fontSize);
    }
    public void setNumberFontStyle (int numberFontStyle)
    {
        this.numberFontStyle = numberFontStyle;
        numberFont = new Font (fontName, numberFontStyle, fontSize);
    }
    public void setStringFontStyle (int stringFontStyle)
    {
        this.stringFontStyle = stringFontStyle;
        stringFont = new Font (fontName, stringFontStyle, fontSize);
    }

    public Font getNormalFont ()
    {
        return normalFont;
    }
    public Font getCommentFont ()
    {
        return commentFont;
    }
    public Font getDatatypeFont ()
    {
        return datatypeFont;
    }
    public Font getKeywordFont ()
    {
        return keywordFont;
    }
    public Font getStringFont ()
    {
        return stringFont;
    }
    public Font getNumberFont ()
    {
        return numberFont;
    }
    
    public FontMetrics getKeywordFontMetrics ()
    {
        return keywordFontMetrics;
    }
    public void setKeywordFontMetrics (FontMetrics keywordFontMetrics)
    {
        this.keywordFontMetrics = keywordFontMetrics;
    }

    public FontMetrics getDatatypeFontMetrics ()
    {
        return datatypeFontMetrics;
    }
    public void setDatatypeFontMetrics (FontMetrics datatypeFontMetrics)
    {
        this.datatypeFontMetrics = datatypeFontMetrics;
    }

    public FontMetrics getCommentFontMetrics ()
    {
        return commentFontMetrics;
    }
    public void setCommentFontMetrics (FontMetrics commentFontMetrics)
    {
        this.commentFontMetrics = commentFontMetrics;
    }

    public FontMetrics getStringFontMetrics ()
    {
        return stringFontMetrics;
    }
    public void setStringFontMetrics (FontMetrics stringFontMetrics)
    {
        this.stringFontMetrics = stringFontMetrics;
    }
    
    public FontMetrics getNumberFontMetrics ()
    {
        return numberFontMetrics;
    }
    public void setNumberFontMetrics (FontMetrics numberFontMetrics)
    {
        this.numberFontMetrics = numberFontMetrics;
    }
    
    public FontMetrics getNormalFontMetrics ()
    {
        return normalFontMetrics;
    }
    public void setNormalFontMetrics (FontMetrics normalFontMetrics)
    {
        this.normalFontMetrics = normalFontMetrics;
    }
    
    public boolean isKeyword (String word)
    {
        return isInList (keywordsHl, word);
    }
    public boolean isDatatype (String word)
    {
        return isInList (datatypesHl, word);
    }
    public boolean isNumber (String word)
    {
        // Only the first character is checked. "42", "0x1F" and "1abc" return true, while "-5",
        // ".5" and "" return false.
        if (word.length () <= 0)
            return false;
        char ch = word.charAt (0);
        if (ch >= '0' && ch <= '9')
            return true;
        return false;
    }
    
    public void setTabSize (int tabSize)
    {
        // Negative values are ignored and the previous size is kept; zero is accepted.
        if (tabSize >= 0)
            this.tabSize = tabSize;
    }
    public int getTabSize ()
    {
        return tabSize;
    }
    
    public void setWrap (boolean wrap)
    {
        this.wrap = wrap;
    }
    public boolean isWrap ()
    {
        return wrap;
    }
    
    public void setWordWrap (boolean wordWrap)
    {
        this.wordWrap = wordWrap;
    }
    public boolean isWordWrap ()
    {
        return wordWrap;
    }
    
    public boolean isMonospacedFont ()
    {
        // Reflects the result of the most recent setAllFonts call; style setters do not update it.
        return monospaced;
    }
    
    public void setNonvisibleCharatersDisplay (boolean displayNonvisibles)
    {
        this.displayNonvisibles = displayNonvisibles;
    }
    public boolean isNonvisibleCharatersDisplay ()
    {
        return displayNonvisibles;
    }
    
    public void setSpecialCharOfSpace (int charOfSpace)
    {
        this.charOfSpace = charOfSpace;
    }
    public int getSpecialCharOfSpace ()
    {
        return charOfSpace;
    }
    
    public void setSpecialCharOfTab (int charOfTab)
    {
        this.charOfTab = charOfTab;
    }
    public int getSpecialCharOfTab ()
    {
        return charOfTab;
    }

    public void setSpecialCharOfEOL (int charOfEOL)
    {
        this.charOfEOL = charOfEOL;
    }
    public int getSpecialCharOfEOL ()
    {
        return charOfEOL;
    }
    
    public void setCompleteWordShowList (boolean showList)
    {
        this.showList = showList;
    }
    public boolean getCompleteWordShowList ()
    {
        return showList;
    }
    
    public void addLanguagePlugIn (LanguagePlugIn langPlugIn)
    {
        // A single slot, so adding a plug-in replaces any earlier one.
        this.langPlugIn = langPlugIn;
    }
    public LanguagePlugIn getLanguagePlugIn ()
    {
        return langPlugIn;
    }
    public void reomveLanguagePlugIn ()
    {
        langPlugIn = null;
    }

}
