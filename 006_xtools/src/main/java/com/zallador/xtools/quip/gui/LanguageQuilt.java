/*
 * Syntax-highlighting rules for Quilt source: token delimiters, "--" line comments, double-quoted
 * strings with backslash escapes, keywords, datatypes, colors and fonts. The constructor only
 * feeds constants to the LanguageImpl setters, and InputPanel uses it for syntax versions below
 * XQUERYSYNTAX. Bold and italic styles are used only when the chosen font is reported as
 * monospaced; otherwise every token is plain.
 */
package com.zallador.xtools.quip.gui;

import com.zallador.xtools.common.codeEditor.CodeEditorUtils;
import com.zallador.xtools.common.codeEditor.DummyLanguagePlugIn;
import com.zallador.xtools.common.codeEditor.LanguageImpl;

import java.awt.Color;
import java.awt.Font;

public  class LanguageQuilt extends LanguageImpl {
    private static final String delim = "~!@%^&*()-+=|\\/{}[]:;'<> ,\t.?\n\r\"";
    private static final String decimalSymbolString = ".";
    private static final String lineCommentString = "--";
    private static final String stringString = "\"";
    private static final String escapeString = "\\";
    
    /**
     * Entries are uppercase, and setCaseSensitive(false) below is what lets lowercase query text
     * match them.
     */
    private static final String[] keywordsArray = {"NAMESPACE", "FUNCTION", "RETURNS", "OR", "AND", "NOT", "UNION", "INTERSECT", "EXCEPT", "BEFORE",
            "AFTER", "RANGE", "TO", "FOR", "IN", "LET", "WHERE", "RETURN", "SORTBY", "ASCENDING","DESCENDING", "FILTER",  "EVAL",
            "IF", "THEN", "ELSE", "SOME", "EVERY", "SATISFIES", "NODE", "TEXT", "COMMENT", "PROCESSING-INSTRUCTION", "DIV", "MOD"};
    
    private static final String[] datatypesArray = {"CHARSTRING", "INTEGER", "FLOAT", "ELEMENT", "SET", "LIST", "BAG"};
    
    public LanguageQuilt() {
        super("quilt");
        
        setDelimiters(delim);
        setDecimalSymbol(decimalSymbolString);
        setLineComment(lineCommentString);
        setStringOnOff(stringString);
        setEscape(escapeString);
        
        for (int i=0; i<keywordsArray.length; i++) {
            addKeyword(keywordsArray[i]);
        }
        
        for (int i=0; i<datatypesArray.length; i++) {
            addDatatype(datatypesArray[i]);
        }
        
        setNormalColor(new Color(0,0,0));
        setKeywordColor(new Color(0,0,200));
        setDatatypeColor(new Color(128,0,128));
        setStringColor(new Color(128,0,0));
        setNumberColor(new Color(255,128,0));
        setCommentColor(new Color(0,128,0));
        
        setFontName("monospaced");
        setFontSize(12);
        
        // Font name and size are set first, so the check sees the "monospaced" family at size 12.
        // If the check throws a NullPointerException, the flag stays false and every style is
        // plain.
        boolean monospaced = false;
        
        try {
            monospaced = CodeEditorUtils.isMonospacedFont(getNormalFont());
        }
        catch(NullPointerException ex) { }
        
        if (monospaced) {
            setNormalFontStyle(Font.PLAIN);
            setKeywordFontStyle(Font.BOLD);
            setDatatypeFontStyle(Font.BOLD);
            setStringFontStyle(Font.PLAIN);
            setNumberFontStyle(Font.PLAIN);
            setCommentFontStyle(Font.ITALIC);
        }
        else {
            setNormalFontStyle(Font.PLAIN);
            setKeywordFontStyle(Font.PLAIN);
            setDatatypeFontStyle(Font.PLAIN);
            setStringFontStyle(Font.PLAIN);
            setNumberFontStyle(Font.PLAIN);
            setCommentFontStyle(Font.PLAIN);
        }
        
        setTabSize(4);
        setWrap(false);
        setWordWrap(true);
        setCaseSensitive(false);
        setNonvisibleCharatersDisplay(false);
        setSpecialCharOfSpace(183);
        setSpecialCharOfTab(187);
        setSpecialCharOfEOL(182);
        setCompleteWordShowList(true);
        
        addLanguagePlugIn(new DummyLanguagePlugIn());
    }
}
