/*
 * Defines the terminal-symbol codes of the Quilt grammar as int constants. Every value is
 * distinct, and the values run without gaps from 0 to 76. The code for each token kind is the only
 * thing that tells one kind from another.
 */
package com.zallador.xtools.common.quilt2abql;

/**
 * This class contains all terminal symbols of the Quilt grammar.
 */
public class Symbols {
    /**
     * Zero marks the end of input, and each constant after it is one higher than the one before.
     */
    public static final int EOF = 0;

    /**
     * The lowercase name is kept as it is; code 1 is reserved for the error symbol, so keyword
     * codes begin at 2.
     */
    public static final int error = 1;

    /**
     * Keyword codes run from NAMESPACE (2) through PROCESSING_INSTRUCTION (41).
     */
    public static final int NAMESPACE = 2;

    public static final int FUNCTION = 3;

    public static final int RETURNS = 4;

    public static final int CHARSTRING = 5;

    public static final int INTEGER = 6;

    public static final int FLOAT = 7;

    public static final int ELEMENT = 8;

    public static final int SET = 9;

    public static final int LIST = 10;

    public static final int BAG = 11;

    public static final int OR = 12;

    public static final int AND = 13;

    public static final int NOT = 14;

    public static final int UNION = 15;

    public static final int INTERSECT = 16;

    public static final int EXCEPT = 17;

    public static final int BEFORE = 18;

    public static final int AFTER = 19;

    public static final int RANGE = 20;

    public static final int TO = 21;

    public static final int FOR = 22;

    public static final int IN = 23;

    public static final int LET = 24;

    public static final int WHERE = 25;

    public static final int RETURN = 26;

    public static final int SORTBY = 27;

    public static final int ASCENDING = 28;

    public static final int DESCENDING = 29;

    public static final int FILTER = 30;

    public static final int EVAL = 31;

    public static final int IF = 32;

    public static final int THEN = 33;

    public static final int ELSE = 34;

    public static final int SOME = 35;

    public static final int EVERY = 36;

    public static final int SATISFIES = 37;

    public static final int NODE = 38;

    public static final int TEXT = 39;

    public static final int COMMENT = 40;

    public static final int PROCESSING_INSTRUCTION = 41;

    /**
     * Punctuation and operator codes start here at 42 and run through SLASH_GREATER_THAN (71).
     */
    public static final int L_PAREN = 42;

    public static final int R_PAREN = 43;

    public static final int L_BRACKET = 44;

    public static final int R_BRACKET = 45;

    public static final int L_BRACE = 46;

    public static final int R_BRACE = 47;

    public static final int DOT = 48;

    public static final int MINUS = 49;

    public static final int PLUS = 50;

    public static final int SLASH = 51;

    public static final int DOUBLE_SLASH = 52;

    public static final int STAR = 53;

    public static final int AT = 54;

    public static final int DOTDOT = 55;

    public static final int DIV = 56;

    public static final int MOD = 57;

    public static final int BAR = 58;

    public static final int COMMA = 59;

    public static final int DEREFERENCE = 60;

    public static final int COLON = 61;

    public static final int SEMICOLON = 62;

    public static final int LESS_THAN = 63;

    public static final int LESS_THAN_SLASH = 64;

    public static final int GREATER_THAN = 65;

    public static final int EQUALS = 66;

    public static final int LESS_THAN_EQUALS = 67;

    public static final int NOT_EQUALS = 68;

    public static final int SET_EQUAL_TO = 69;

    public static final int GREATER_THAN_EQUALS = 70;

    public static final int SLASH_GREATER_THAN = 71;

    /**
     * Codes 72 to 74 are the literal tokens, and VAR and IDENTIFIER close the table at 75 and 76.
     * Any new symbol needs a code not already in use, because two equal values could not be told
     * apart.
     */
    public static final int STRING_LITERAL = 72;

    public static final int INTEGER_LITERAL = 73;

    public static final int FLOAT_LITERAL = 74;

    public static final int VAR = 75;

    public static final int IDENTIFIER = 76;
}
