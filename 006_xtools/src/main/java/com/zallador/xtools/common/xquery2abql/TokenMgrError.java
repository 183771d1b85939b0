package com.zallador.xtools.common.xquery2abql;

/**
 * Thrown by the token managers when the input at some point fits no token kind, or when a lexical
 * state that does not exist is asked for.
 */
public class TokenMgrError extends Error
{
    /** No token kind fits the input. */
    static final int LEXICAL_ERROR = 0;

    /** A static token manager was built twice. */
    static final int STATIC_LEXER_ERROR = 1;

    /** SwitchTo was called with a state the token manager does not have. */
    static final int INVALID_LEXICAL_STATE = 2;

    /** A token of no characters would be matched again and again. */
    static final int LOOP_DETECTED = 3;

    /** One of the four reasons above. */
    int errorCode;

    /** Returns str with control characters, quotes and backslashes written as Java escapes. */
    protected static final String addEscapes(final String str)
    {
        final StringBuffer retval = new StringBuffer();
        char ch;
        for (int i = 0; i < str.length(); i++)
        {
            switch (str.charAt(i))
            {
                case 0:
                    continue;
                case '\b':
                    retval.append("\\b");
                    continue;
                case '\t':
                    retval.append("\\t");
                    continue;
                case '\n':
                    retval.append("\\n");
                    continue;
                case '\f':
                    retval.append("\\f");
                    continue;
                case '\r':
                    retval.append("\\r");
                    continue;
                case '\"':
                    retval.append("\\\"");
                    continue;
                case '\'':
                    retval.append("\\\'");
                    continue;
                case '\\':
                    retval.append("\\\\");
                    continue;
                default:
                    if ((ch = str.charAt(i)) < 0x20 || ch > 0x7e)
                    {
                        final String s = "0000" + Integer.toString(ch, 16);
                        retval.append("\\u" + s.substring(s.length() - 4, s.length()));
                    }
                    else
                    {
                        retval.append(ch);
                    }
                    continue;
            }
        }
        return retval.toString();
    }

    /**
     * The message of a lexical error: where it happened, the character found (or end of input)
     * and the text of the token begun so far.
     */
    protected static String LexicalError(final boolean EOFSeen, final int lexState, final int errorLine,
        final int errorColumn, final String errorAfter, final char curChar)
    {
        return "Lexical error at line " + errorLine + ", column " + errorColumn + ".  Encountered: "
            + (EOFSeen ? "<EOF> " : ("\"" + addEscapes(String.valueOf(curChar)) + "\"") + " (" + (int)curChar + "), ")
            + "after : \"" + addEscapes(errorAfter) + "\"";
    }

    public TokenMgrError()
    {
    }

    public TokenMgrError(final String message, final int reason)
    {
        super(message);
        errorCode = reason;
    }

    public TokenMgrError(final boolean EOFSeen, final int lexState, final int errorLine, final int errorColumn,
        final String errorAfter, final char curChar, final int reason)
    {
        this(LexicalError(EOFSeen, lexState, errorLine, errorColumn, errorAfter, curChar), reason);
    }
}
