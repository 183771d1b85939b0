package com.zallador.xtools.common.codeEditor;

import java.util.NoSuchElementException;

/**
 * Class to help in parsing of lines and words.
 */
public class CodeTokenizer
{
    protected int currentPosition= 0;
    protected int maxPosition;
    protected String str;
    protected String delimiters;
    protected boolean retTokens;

    /**
     * Constructs a string tokenizer for the specified string. The
     * characters in the <code>delim</code> argument are the delimiters
     * for separating tokens.
     * <p>
     * <I> the behaviour is a bit different from java.util.StringTokenizer</I>
     * <p>
     * <p>
     * If the <code>returnTokens</code> flag is true, then the delimiter
     * characters are also returned as tokens. Each delimiter is returned
     * as a string of length one. If the flag is false, the delimiter characters
     * are skipped and only tokens are returned.
     *
     * @param   str                 a string to be parsed.
     * @param   delim           the delimiters.
     * @param   returnTokens    flag indicating whether to return the delimiters
     *                          as tokens as well.
     */
    public CodeTokenizer(String str, String delim, boolean returnTokens)
    {
        // Copy and store
        this.str= str;
        // str must not be null. Its length is taken once, so the tokenizer works on the string as
        // it was given.
        this.maxPosition= str.length();
        this.delimiters= delim;
        this.retTokens= returnTokens;
    }


    /**
     * Skips the delimiters starting at the current position.
     */
    protected void skipDelimiters()
    {
        // The loop stops at the end of the string through the IndexOutOfBoundsException from
        // charAt. When delimiters are returned as tokens, nothing is skipped here.
        try
        {
            while ((retTokens == false)                                     &&
                   (delimiters.indexOf(str.charAt(currentPosition)) >= 0))
                currentPosition++;
        }
        catch(IndexOutOfBoundsException e)
        {
        }
    }

    /**
     * Tests if there are more tokens available from this tokenizer's string.
     * If this method returns <tt>true</tt>, then a subsequent call to
     * <tt>nextToken</tt> with no argument will successfully return a token.
     *
     * @return  <code>true</code> if and only if there is at least one token
     *          in the string after the current position; <code>false</code>
     *          otherwise.
     */
    public boolean hasMoreTokens()
    {
        // This moves currentPosition past leading delimiters, so calling it changes the state of
        // the tokenizer.
        skipDelimiters();
        return (currentPosition < maxPosition);
    }

    /**
     * Returns the next token from this string tokenizer.
     *
     * @return     the next token from this string tokenizer.
     * @exception  NoSuchElementException  if there are no more tokens in this
     *               tokenizer's string.
     */
    public String nextToken()
    {
        skipDelimiters();

        // Are we at the end ?
        if (currentPosition >= maxPosition)
            throw new NoSuchElementException();

        int start= currentPosition;
        // The scan ends at the first delimiter, or at the end of the string through the caught
        // exception.
        try
        {
            while (delimiters.indexOf(str.charAt(currentPosition))  < 0)
                currentPosition++;
        }
        catch(IndexOutOfBoundsException e)
        {
        }

        // Starting on a delimiter leaves the scan where it was, so that single delimiter becomes
        // the token. For example, "a,b" with "," gives "a", ",", "b". The earlier end check keeps
        // this charAt in range.
        if ((retTokens == true) &&
            (start == currentPosition) &&
              (delimiters.indexOf(str.charAt(currentPosition)) >= 0))
            currentPosition++;
        return str.substring(start, currentPosition);
    }


    /**
     * Moves to the next token of this string tokenizer.
     * Its start and end positions are stored in the positions array.
     *
     * @param     rslt array for the start and end positions.
     * @exception  NoSuchElementException  if there are no more tokens in this
     *               tokenizer's string.
     */
    public void nextTokenPos(int[] rslt)
    {
        // rslt needs at least two slots. The end position is exclusive: "ab cd" with " " and no
        // returned delimiters gives {0, 2}, then {3, 5}.
        skipDelimiters();

        // Are we at the end ?
        if (currentPosition >= maxPosition)
            throw new NoSuchElementException();

        // store the start position
        rslt[0]= currentPosition;
        try
        {
            while (delimiters.indexOf(str.charAt(currentPosition)) < 0)
                currentPosition++;
        }
        catch(IndexOutOfBoundsException e)
        {
        }

        if ((retTokens == true) &&
            (rslt[0] == currentPosition) &&
              (delimiters.indexOf(str.charAt(currentPosition)) >= 0))
            currentPosition++;

        // Store the end position
        rslt[1]= currentPosition;
    }

}
