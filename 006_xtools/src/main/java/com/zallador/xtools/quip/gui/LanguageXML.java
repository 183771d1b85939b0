/*
 * Highlighting rules for XML text. No keywords or datatypes are added, and double-quoted strings
 * are recognized. ">" is set as the block-comment opener and "<" as its closer, so the text
 * between one tag's end and the next tag's start is styled as a comment, while the tags get the
 * normal color. The remaining settings match the query languages.
 */
package com.zallador.xtools.quip.gui;

import com.zallador.xtools.common.codeEditor.CodeEditorUtils;
import com.zallador.xtools.common.codeEditor.DummyLanguagePlugIn;
import com.zallador.xtools.common.codeEditor.LanguageImpl;

import java.awt.Color;
import java.awt.Font;

public class LanguageXML extends LanguageImpl {
    private static final String delim = "~!@%^&*()-+=|\\/{}[]:;'<> ,\t.?\n\r\"";
    private static final String stringString = "\"";
    private static final String blockCommentOnString = ">";
    private static final String blockCommentOffString = "<";
    
    public LanguageXML() {
        super("quilt");
        
        setDelimiters(delim);
        
        setBlockCommentOn(blockCommentOnString);
        setBlockCommentOff(blockCommentOffString);
        
        setStringOnOff(stringString);
        
        // Tags use the normal color (128,0,0). Text between tags and quoted strings are drawn in
        // black, and bold when the font is monospaced.
        setNormalColor(new Color(128,0,0));
        setKeywordColor(new Color(0,0,200));
        setDatatypeColor(new Color(128,0,128));
        setStringColor(new Color(0,0,0));
        setNumberColor(new Color(255,128,0));
        setCommentColor(new Color(0,0,0));
        
        setFontName("monospaced");
        setFontSize(12);
        
        // If the monospace check throws a NullPointerException, the flag stays false and every
        // token is plain.
        boolean monospaced = false;
        
        try {
            monospaced = CodeEditorUtils.isMonospacedFont(getNormalFont());
        }
        catch(NullPointerException ex) { }
        
        if (monospaced) {
            setNormalFontStyle(Font.PLAIN);
            setKeywordFontStyle(Font.BOLD);
            setDatatypeFontStyle(Font.BOLD);
            setStringFontStyle(Font.BOLD);
            setNumberFontStyle(Font.PLAIN);
            setCommentFontStyle(Font.BOLD);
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
