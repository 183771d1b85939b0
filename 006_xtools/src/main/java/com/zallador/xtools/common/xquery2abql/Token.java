package com.zallador.xtools.common.xquery2abql;

/**
 * A token as the token managers hand it to the parsers: its kind (an index into the parser's
 * tokenImage), its text and where it starts and ends in the input.
 */
public class Token
{
    /** The kind, one of the constants of the parser's Constants interface; 0 is end of input. */
    public int kind;

    /** Line and column of the first and the last character of the token. */
    public int beginLine, beginColumn, endLine, endColumn;

    /** The text of the token. */
    public String image;

    /**
     * The next regular token, set when the parser fetches it. On a special token it points to the
     * next special token of the same chain.
     */
    public Token next;

    /**
     * The special token (e.g. a comment) just before this token, or null. The chain runs
     * backwards through specialToken of each special token.
     */
    public Token specialToken;

    /** Returns the image. */
    public String toString()
    {
        return image;
    }

    /** Returns a new token for the kind; the token managers fill in the rest. */
    public static final Token newToken(final int ofKind)
    {
        return new Token();
    }
}
