package com.zallador.xtools.common.xquery2abql;

/**
 * Thrown by the parsers when the input does not fit the grammar. Built by generateParseException
 * it knows the last good token and what was expected after it and tells both in getMessage.
 */
public class ParseException extends Exception
{
    /**
     * True when built with the token and the expected sequences, so that getMessage can describe
     * them; false when built with a message of its own or none.
     */
    protected boolean specialConstructor;

    /** The last token that was consumed; its next is the one that did not fit. */
    public Token currentToken;

    /** Each entry is one sequence of token kinds that would have been accepted. */
    public int[][] expectedTokenSequences;

    /** The parser's tokenImage table, to print the kinds. */
    public String[] tokenImage;

    /** The line separator used in the message. */
    protected String eol = System.getProperty("line.separator", "\n");

    public ParseException(final Token currentTokenVal, final int[][] expectedTokenSequencesVal,
        final String[] tokenImageVal)
    {
        super("");
        specialConstructor = true;
        currentToken = currentTokenVal;
        expectedTokenSequences = expectedTokenSequencesVal;
        tokenImage = tokenImageVal;
    }

    public ParseException()
    {
        super();
        specialConstructor = false;
    }

    public ParseException(final String message)
    {
        super(message);
        specialConstructor = false;
    }

    /**
     * Without the token, the message given to the constructor. Otherwise, for example:
     * Encountered "RETURN" at line 2, column 1. Was expecting one of: "IN" ...
     */
    public String getMessage()
    {
        if (!specialConstructor)
        {
            return super.getMessage();
        }
        final StringBuffer expected = new StringBuffer();
        int maxSize = 0;
        for (int i = 0; i < expectedTokenSequences.length; i++)
        {
            if (maxSize < expectedTokenSequences[i].length)
            {
                maxSize = expectedTokenSequences[i].length;
            }
            for (int j = 0; j < expectedTokenSequences[i].length; j++)
            {
                expected.append(tokenImage[expectedTokenSequences[i][j]]).append(" ");
            }
            if (expectedTokenSequences[i][expectedTokenSequences[i].length - 1] != 0)
            {
                expected.append("...");
            }
            expected.append(eol).append("    ");
        }
        String retval = "Encountered \"";
        Token tok = currentToken.next;
        for (int i = 0; i < maxSize; i++)
        {
            if (i != 0)
            {
                retval += " ";
            }
            if (tok.kind == 0)
            {
                retval += tokenImage[0];
                break;
            }
            retval += add_escapes(tok.image);
            tok = tok.next;
        }
        retval += "\" at line " + currentToken.next.beginLine + ", column " + currentToken.next.beginColumn;
        retval += "." + eol;
        if (expectedTokenSequences.length == 1)
        {
            retval += "Was expecting:" + eol + "    ";
        }
        else
        {
            retval += "Was expecting one of:" + eol + "    ";
        }
        retval += expected.toString();
        return retval;
    }

    /** Escapes control characters, quotes and backslashes of str for printing. */
    protected String add_escapes(final String str)
    {
        return TokenMgrError.addEscapes(str);
    }
}
