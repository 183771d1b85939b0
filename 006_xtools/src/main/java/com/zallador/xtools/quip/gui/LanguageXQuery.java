/*
 * Syntax-highlighting rules for XQuery source. They match the Quilt rules except for "#" line
 * comments, a larger keyword set and three datatypes, and they are registered under the name
 * "xquery". InputPanel uses them for any syntax version at or above XQUERYSYNTAX, so both XQuery
 * versions share these rules.
 */
package com.zallador.xtools.quip.gui;

import com.zallador.xtools.common.codeEditor.CodeEditorUtils;
import com.zallador.xtools.common.codeEditor.DummyLanguagePlugIn;
import com.zallador.xtools.common.codeEditor.LanguageImpl;

import java.awt.Color;
import java.awt.Font;

public  class LanguageXQuery extends LanguageImpl {
    private static final String delim = "~!@%^&*()-+=|\\/{}[]:;'<> ,\t.?\n\r\"";
    private static final String decimalSymbolString = ".";
    private static final String lineCommentString = "#";
    private static final String stringString = "\"";
    private static final String escapeString = "\\";
    
    /**
     * Besides the clause words, the list holds type operators (CAST, TREAT, INSTANCEOF,
     * TYPESWITCH), axis names, TRUE and FALSE, and update words such as INSERT and RENAME. All are
     * uppercase and matched with case sensitivity turned off below.
     */
    private static final String[] keywordsArray = {"DEFINE","SCHEMA", "NAMESPACE", "DEFAULT","FUNCTION", "RETURNS", "OR", "AND", "NOT", "UNION", "INTERSECT", "EXCEPT",
            "BEFORE","AFTER", "RANGE", "TO", "FOR", "IN", "LET", "WHERE", "RETURN", "SORTBY", "ASCENDING", "DESCENDING",
            "IF", "THEN", "ELSE", "SOME", "EVERY", "SATISFIES","CAST","TREAT","AS","INSTANCEOF","TYPESWITCH","CASE",
            "NODE", "TEXT", "COMMENT", "PROCESSING-INSTRUCTION", "DATA","DIV", "MOD", "TRUE", "FALSE", "ANCESTOR", "ANCESTOR-OR-SELF", "CHILD",
            "DESCENDANT", "DESCENDANT-OR-SELF", "FOLLOWING", "FOLLOWING-SIBLING", "PARENT", "PRECEDING", "PRECEDING-SIBLING", "SELF",
            "IMPORT", "INSERT", "DELETE", "REPLACE", "RENAME", "INTO", "WITH"};
    
    /**
     * Only three datatypes are listed, and ELEMENT and LIST are also Quilt datatypes.
     */
    private static final String[] datatypesArray = {"ELEMENT", "LIST", "ATTRIBUTE"};
    
    public LanguageXQuery() {
        super("xquery");
        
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
        // A NullPointerException leaves the flag false and every style plain.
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
