/*
 * Sets up a LanguageImpl for Java highlighting entirely in its constructor. It sets the token
 * rules (delimiters, comments, strings, escape, brace blocks), the keyword and data type lists,
 * colors, font, styles, layout options and a DummyLanguagePlugIn. Bold and italic styles are used
 * only when the normal font is found to be monospaced; otherwise every style is plain.
 */
package com.zallador.xtools.common.codeEditor;

import java.awt.Color;
import java.awt.Font;

/**
 * Highlighting for Java, the language the editor uses when none is given. Case-sensitive; braces
 * form the blocks that "match block" selects.
 */
public class LanguageJava extends LanguageImpl {
    /**
     * These characters end a word; space, tab, CR and LF are among them, so words also split on
     * whitespace.
     */
    private static final String delim = "~!@%^&*()-+=|\\/{}[]:;'<> ,\t.?\n\r\"";
    private static final String decimalSymbolString = ".";
    private static final String lineCommentString = "//";
    private static final String blockCommentOnString = "/*";
    private static final String blockCommentOffString = "*/";
    private static final String stringString = "\"";
    private static final String escapeString = "\\";

    /**
     * true, false and null are listed as keywords, so they take the keyword color.
     */
    private static final String[] keywordsArray = {"abstract", "assert", "break", "case", "catch", "class",
            "const", "continue", "default", "do", "else", "extends", "final", "finally", "for", "goto", "if",
            "implements", "import", "instanceof", "interface", "native", "new", "package", "private",
            "protected", "public", "return", "static", "strictfp", "super", "switch", "synchronized", "this",
            "throw", "throws", "transient", "try", "volatile", "while", "true", "false", "null"};

    /**
     * The primitive types and void form the data type list, which has its own color and style.
     */
    private static final String[] datatypesArray = {"boolean", "byte", "char", "short", "int", "long",
            "float", "double", "void"};

    public LanguageJava() {
        super("java");

        setCaseSensitive(true);
        setDelimiters(delim);
        setDecimalSymbol(decimalSymbolString);
        setLineComment(lineCommentString);
        setBlockCommentOn(blockCommentOnString);
        setBlockCommentOff(blockCommentOffString);
        setStringOnOff(stringString);
        setEscape(escapeString);
        addBlockOnOff("{", "}");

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

        // The font name and size must be set before the monospace check, which reads
        // getNormalFont.
        setFontName("monospaced");
        setFontSize(12);

        boolean monospaced = false;

        // A NullPointerException from the check leaves every style plain, the same as a
        // proportional font.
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
        setNonvisibleCharatersDisplay(false);
        // These code points are drawn in place of space, tab and end of line when nonvisible
        // characters are displayed; that display is switched off just above.
        setSpecialCharOfSpace(183);
        setSpecialCharOfTab(187);
        setSpecialCharOfEOL(182);
        setCompleteWordShowList(true);

        addLanguagePlugIn(new DummyLanguagePlugIn());
    }
}
