package com.zallador.xtools.common.quilt2abql;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import java_cup.runtime.Symbol;

/**
 * Splits a Quilt query into the tokens of <code>Symbols</code> for the <code>QuiltParser</code>.
 * Keywords are case-insensitive, "--" starts a comment that runs to the end of the line, and
 * strings are written in double or single quotes with "\" escapes. Every symbol carries its line
 * as left and its column as right; IDENTIFIER, VAR (with its "$") and STRING_LITERAL carry a
 * String, INTEGER_LITERAL a Long, FLOAT_LITERAL a Double, and the other tokens their text.
 */
public class Scanner implements java_cup.runtime.Scanner {
    /**
     * Thrown for a character that starts no token, an unterminated string or a number out of
     * range. The scanner has then read past the bad input, so scanning can go on.
     */
    public static class LexicalException extends Exception {
        public LexicalException(String message) {
            super(message);
        }
    }

    /**
     * Keyword codes by upper-case name.
     */
    private static final Map keywords = new HashMap();

    /**
     * Punctuation, longest first where one is the start of another.
     */
    private static final String[] operators = { "..", "//", "/>", "</", "<=", ">=", "!=", ":=",
            "->", "(", ")", "[", "]", "{", "}", ".", "-", "+", "/", "*", "@", "|", ",", ":", ";",
            "<", ">", "=" };

    private static final int[] operatorCodes = { Symbols.DOTDOT, Symbols.DOUBLE_SLASH,
            Symbols.SLASH_GREATER_THAN, Symbols.LESS_THAN_SLASH, Symbols.LESS_THAN_EQUALS,
            Symbols.GREATER_THAN_EQUALS, Symbols.NOT_EQUALS, Symbols.SET_EQUAL_TO,
            Symbols.DEREFERENCE, Symbols.L_PAREN, Symbols.R_PAREN, Symbols.L_BRACKET,
            Symbols.R_BRACKET, Symbols.L_BRACE, Symbols.R_BRACE, Symbols.DOT, Symbols.MINUS,
            Symbols.PLUS, Symbols.SLASH, Symbols.STAR, Symbols.AT, Symbols.BAR, Symbols.COMMA,
            Symbols.COLON, Symbols.SEMICOLON, Symbols.LESS_THAN, Symbols.GREATER_THAN,
            Symbols.EQUALS };

    static {
        String[] names = { "NAMESPACE", "FUNCTION", "RETURNS", "CHARSTRING", "INTEGER", "FLOAT",
                "ELEMENT", "SET", "LIST", "BAG", "OR", "AND", "NOT", "UNION", "INTERSECT", "EXCEPT",
                "BEFORE", "AFTER", "RANGE", "TO", "FOR", "IN", "LET", "WHERE", "RETURN", "SORTBY",
                "ASCENDING", "DESCENDING", "FILTER", "EVAL", "IF", "THEN", "ELSE", "SOME", "EVERY",
                "SATISFIES", "NODE", "TEXT", "COMMENT", "PROCESSING-INSTRUCTION", "DIV", "MOD" };
        int[] codes = { Symbols.NAMESPACE, Symbols.FUNCTION, Symbols.RETURNS, Symbols.CHARSTRING,
                Symbols.INTEGER, Symbols.FLOAT, Symbols.ELEMENT, Symbols.SET, Symbols.LIST,
                Symbols.BAG, Symbols.OR, Symbols.AND, Symbols.NOT, Symbols.UNION,
                Symbols.INTERSECT, Symbols.EXCEPT, Symbols.BEFORE, Symbols.AFTER, Symbols.RANGE,
                Symbols.TO, Symbols.FOR, Symbols.IN, Symbols.LET, Symbols.WHERE, Symbols.RETURN,
                Symbols.SORTBY, Symbols.ASCENDING, Symbols.DESCENDING, Symbols.FILTER,
                Symbols.EVAL, Symbols.IF, Symbols.THEN, Symbols.ELSE, Symbols.SOME, Symbols.EVERY,
                Symbols.SATISFIES, Symbols.NODE, Symbols.TEXT, Symbols.COMMENT,
                Symbols.PROCESSING_INSTRUCTION, Symbols.DIV, Symbols.MOD };
        for (int i = 0; i < names.length; i++) {
            keywords.put(names[i], new Integer(codes[i]));
        }
    }

    private Reader in;

    /**
     * The whole input, read at the first call of next_token.
     */
    private String text;
    private int pos;
    private int line = 1;
    /**
     * Position of the first character of the current line.
     */
    private int lineStart;

    public Scanner(Reader in) {
        this.in = in;
    }

    public Scanner(InputStream in) {
        this(new InputStreamReader(in));
    }

    public Symbol next_token() throws Exception {
        if (text == null) {
            read();
        }
        skipSpaceAndComments();
        int tokenLine = line;
        int column = pos - lineStart + 1;
        if (pos >= text.length()) {
            return new Symbol(Symbols.EOF, tokenLine, column, null);
        }
        char c = text.charAt(pos);
        if (c == '$' && isNameStart(charAt(pos + 1))) {
            pos++;
            return new Symbol(Symbols.VAR, tokenLine, column, "$" + name());
        }
        if (isNameStart(c)) {
            String name = name();
            Integer keyword = (Integer) keywords.get(name.toUpperCase(Locale.ENGLISH));
            if (keyword != null) {
                return new Symbol(keyword.intValue(), tokenLine, column, name);
            }
            return new Symbol(Symbols.IDENTIFIER, tokenLine, column, name);
        }
        if (Character.isDigit(c) || (c == '.' && Character.isDigit(charAt(pos + 1)))) {
            return number(tokenLine, column);
        }
        if (c == '"' || c == '\'') {
            return string(c, tokenLine, column);
        }
        for (int i = 0; i < operators.length; i++) {
            if (text.startsWith(operators[i], pos)) {
                pos += operators[i].length();
                return new Symbol(operatorCodes[i], tokenLine, column, operators[i]);
            }
        }
        pos++;
        throw new LexicalException("Illegal character '" + c + "' at line " + tokenLine
                + ", column " + column);
    }

    private void read() throws IOException {
        StringBuffer b = new StringBuffer();
        char[] buf = new char[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            b.append(buf, 0, n);
        }
        text = b.toString();
    }

    /**
     * The character at i, or 0 past the end.
     */
    private char charAt(int i) {
        return i < text.length() ? text.charAt(i) : 0;
    }

    private void skipSpaceAndComments() {
        while (pos < text.length()) {
            char c = text.charAt(pos);
            if (c == '\n') {
                pos++;
                line++;
                lineStart = pos;
            } else if (Character.isWhitespace(c)) {
                pos++;
            } else if (c == '-' && charAt(pos + 1) == '-') {
                while (pos < text.length() && text.charAt(pos) != '\n') {
                    pos++;
                }
            } else {
                return;
            }
        }
    }

    private static boolean isNameStart(char c) {
        return Character.isLetter(c) || c == '_';
    }

    /**
     * Reads a name: letters, digits and "_", and "-" where a name character follows it, so that
     * "a->", "a--" and "a -" end the name before the "-".
     */
    private String name() {
        int start = pos;
        pos++;
        while (pos < text.length()) {
            char c = text.charAt(pos);
            if (Character.isLetterOrDigit(c) || c == '_') {
                pos++;
            } else if (c == '-' && (Character.isLetterOrDigit(charAt(pos + 1)) || charAt(pos + 1) == '_')) {
                pos++;
            } else {
                break;
            }
        }
        return text.substring(start, pos);
    }

    /**
     * Digits give an INTEGER_LITERAL; a fraction or an exponent makes a FLOAT_LITERAL.
     */
    private Symbol number(int tokenLine, int column) throws LexicalException {
        int start = pos;
        boolean isFloat = false;
        while (Character.isDigit(charAt(pos))) {
            pos++;
        }
        if (charAt(pos) == '.' && Character.isDigit(charAt(pos + 1))) {
            isFloat = true;
            pos++;
            while (Character.isDigit(charAt(pos))) {
                pos++;
            }
        }
        char e = charAt(pos);
        if (e == 'e' || e == 'E') {
            int digits = pos + 1;
            if (charAt(digits) == '+' || charAt(digits) == '-') {
                digits++;
            }
            if (Character.isDigit(charAt(digits))) {
                isFloat = true;
                pos = digits;
                while (Character.isDigit(charAt(pos))) {
                    pos++;
                }
            }
        }
        String number = text.substring(start, pos);
        try {
            if (isFloat) {
                return new Symbol(Symbols.FLOAT_LITERAL, tokenLine, column, Double.valueOf(number));
            }
            return new Symbol(Symbols.INTEGER_LITERAL, tokenLine, column, Long.valueOf(number));
        } catch (NumberFormatException x) {
            throw new LexicalException("Number out of range '" + number + "' at line " + tokenLine
                    + ", column " + column);
        }
    }

    /**
     * Reads a string up to the closing quote; "\n", "\t" and "\r" stand for those characters, and
     * "\" before any other character stands for that character.
     */
    private Symbol string(char quote, int tokenLine, int column) throws LexicalException {
        StringBuffer value = new StringBuffer();
        pos++;
        while (pos < text.length()) {
            char c = text.charAt(pos++);
            if (c == quote) {
                return new Symbol(Symbols.STRING_LITERAL, tokenLine, column, value.toString());
            }
            if (c == '\\' && pos < text.length()) {
                c = text.charAt(pos++);
                if (c == 'n') {
                    c = '\n';
                } else if (c == 't') {
                    c = '\t';
                } else if (c == 'r') {
                    c = '\r';
                }
            }
            if (c == '\n' && text.charAt(pos - 1) == '\n') {
                line++;
                lineStart = pos;
            }
            value.append(c);
        }
        throw new LexicalException("Unterminated string at line " + tokenLine + ", column "
                + column);
    }
}
