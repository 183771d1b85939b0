package com.zallador.xtools.common.xquery2abql;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * The character stream of a token manager: reads the input through a ring buffer that keeps the
 * token begun last, so the token manager can back up over characters it read ahead, and records
 * line and column of every character.
 */
public class ASCII_CharStream
{
    public static final boolean staticFlag = false;
    int bufsize;
    int available;
    int tokenBegin;
    public int bufpos = -1;
    private int[] bufline;
    private int[] bufcolumn;
    private int column = 0;
    private int line = 1;
    private boolean prevCharIsCR = false;
    private boolean prevCharIsLF = false;
    private Reader inputStream;
    private char[] buffer;
    private int maxNextCharInd = 0;
    /** Characters backed up and still to be read again from the buffer. */
    private int inBuf = 0;

    /**
     * Grows the buffer by 2048 and moves the current token to its start. With wrapAround the token
     * runs over the end of the buffer and goes on from index 0.
     */
    private final void ExpandBuff(final boolean wrapAround)
    {
        final char[] newbuffer = new char[bufsize + 2048];
        final int[] newbufline = new int[bufsize + 2048];
        final int[] newbufcolumn = new int[bufsize + 2048];
        System.arraycopy(buffer, tokenBegin, newbuffer, 0, bufsize - tokenBegin);
        System.arraycopy(bufline, tokenBegin, newbufline, 0, bufsize - tokenBegin);
        System.arraycopy(bufcolumn, tokenBegin, newbufcolumn, 0, bufsize - tokenBegin);
        if (wrapAround)
        {
            System.arraycopy(buffer, 0, newbuffer, bufsize - tokenBegin, bufpos);
            System.arraycopy(bufline, 0, newbufline, bufsize - tokenBegin, bufpos);
            System.arraycopy(bufcolumn, 0, newbufcolumn, bufsize - tokenBegin, bufpos);
            maxNextCharInd = bufpos += bufsize - tokenBegin;
        }
        else
        {
            maxNextCharInd = bufpos -= tokenBegin;
        }
        buffer = newbuffer;
        bufline = newbufline;
        bufcolumn = newbufcolumn;
        bufsize += 2048;
        available = bufsize;
        tokenBegin = 0;
    }

    /**
     * Reads more input into the free part of the buffer, wrapping to its start or growing it as
     * the current token requires. At end of input it throws IOException.
     */
    private final void FillBuff() throws IOException
    {
        if (maxNextCharInd == available)
        {
            if (available == bufsize)
            {
                if (tokenBegin > 2048)
                {
                    bufpos = maxNextCharInd = 0;
                    available = tokenBegin;
                }
                else if (tokenBegin < 0)
                {
                    bufpos = maxNextCharInd = 0;
                }
                else
                {
                    ExpandBuff(false);
                }
            }
            else if (available > tokenBegin)
            {
                available = bufsize;
            }
            else if (tokenBegin - available < 2048)
            {
                ExpandBuff(true);
            }
            else
            {
                available = tokenBegin;
            }
        }
        try
        {
            final int i = inputStream.read(buffer, maxNextCharInd, available - maxNextCharInd);
            if (i == -1)
            {
                inputStream.close();
                throw new IOException();
            }
            maxNextCharInd += i;
        }
        catch (final IOException e)
        {
            --bufpos;
            backup(0);
            if (tokenBegin == -1)
            {
                tokenBegin = bufpos;
            }
            throw e;
        }
    }

    /** Reads the first character of a new token. */
    public final char BeginToken() throws IOException
    {
        tokenBegin = -1;
        final char c = readChar();
        tokenBegin = bufpos;
        return c;
    }

    /** Counts lines (after \n, \r or \r\n) and columns (tabs to the next multiple of 8). */
    private final void UpdateLineColumn(final char c)
    {
        column++;
        if (prevCharIsLF)
        {
            prevCharIsLF = false;
            line += column = 1;
        }
        else if (prevCharIsCR)
        {
            prevCharIsCR = false;
            if (c == '\n')
            {
                prevCharIsLF = true;
            }
            else
            {
                line += column = 1;
            }
        }
        switch (c)
        {
            case '\r':
                prevCharIsCR = true;
                break;
            case '\n':
                prevCharIsLF = true;
                break;
            case '\t':
                column--;
                column += 8 - (column & 07);
                break;
            default:
                break;
        }
        bufline[bufpos] = line;
        bufcolumn[bufpos] = column;
    }

    /** Reads the next character, again from the buffer after a backup. */
    public final char readChar() throws IOException
    {
        if (inBuf > 0)
        {
            --inBuf;
            if (++bufpos == bufsize)
            {
                bufpos = 0;
            }
            return buffer[bufpos];
        }
        if (++bufpos >= maxNextCharInd)
        {
            FillBuff();
        }
        final char c = buffer[bufpos];
        UpdateLineColumn(c);
        return c;
    }

    public final int getEndColumn()
    {
        return bufcolumn[bufpos];
    }

    public final int getEndLine()
    {
        return bufline[bufpos];
    }

    public final int getBeginColumn()
    {
        return bufcolumn[tokenBegin];
    }

    public final int getBeginLine()
    {
        return bufline[tokenBegin];
    }

    /** Gives back the last amount characters read; they are read again by readChar. */
    public final void backup(final int amount)
    {
        inBuf += amount;
        if ((bufpos -= amount) < 0)
        {
            bufpos += bufsize;
        }
    }

    public ASCII_CharStream(final Reader dstream, final int startline, final int startcolumn, final int buffersize)
    {
        inputStream = dstream;
        line = startline;
        column = startcolumn - 1;
        available = bufsize = buffersize;
        buffer = new char[buffersize];
        bufline = new int[buffersize];
        bufcolumn = new int[buffersize];
    }

    public ASCII_CharStream(final Reader dstream, final int startline, final int startcolumn)
    {
        this(dstream, startline, startcolumn, 4096);
    }

    public ASCII_CharStream(final InputStream dstream, final int startline, final int startcolumn, final int buffersize)
    {
        this(new InputStreamReader(dstream), startline, startcolumn, buffersize);
    }

    public ASCII_CharStream(final InputStream dstream, final int startline, final int startcolumn)
    {
        this(dstream, startline, startcolumn, 4096);
    }

    /** Starts over on another input, keeping the buffer when its size fits. */
    public void ReInit(final Reader dstream, final int startline, final int startcolumn, final int buffersize)
    {
        inputStream = dstream;
        line = startline;
        column = startcolumn - 1;
        if (buffer == null || buffersize != buffer.length)
        {
            available = bufsize = buffersize;
            buffer = new char[buffersize];
            bufline = new int[buffersize];
            bufcolumn = new int[buffersize];
        }
        prevCharIsLF = prevCharIsCR = false;
        tokenBegin = inBuf = maxNextCharInd = 0;
        bufpos = -1;
    }

    public void ReInit(final Reader dstream, final int startline, final int startcolumn)
    {
        ReInit(dstream, startline, startcolumn, 4096);
    }

    public void ReInit(final InputStream dstream, final int startline, final int startcolumn, final int buffersize)
    {
        ReInit(new InputStreamReader(dstream), startline, startcolumn, buffersize);
    }

    public void ReInit(final InputStream dstream, final int startline, final int startcolumn)
    {
        ReInit(dstream, startline, startcolumn, 4096);
    }

    /** The text from the start of the current token to the last character read. */
    public final String GetImage()
    {
        if (bufpos >= tokenBegin)
        {
            return new String(buffer, tokenBegin, bufpos - tokenBegin + 1);
        }
        return new String(buffer, tokenBegin, bufsize - tokenBegin) + new String(buffer, 0, bufpos + 1);
    }

    /** The last len characters read. */
    public final char[] GetSuffix(final int len)
    {
        final char[] ret = new char[len];
        if (bufpos + 1 >= len)
        {
            System.arraycopy(buffer, bufpos - len + 1, ret, 0, len);
        }
        else
        {
            System.arraycopy(buffer, bufsize - (len - bufpos - 1), ret, 0, len - bufpos - 1);
            System.arraycopy(buffer, 0, ret, len - bufpos - 1, bufpos + 1);
        }
        return ret;
    }

    /** Frees the buffers. */
    public void Done()
    {
        buffer = null;
        bufline = null;
        bufcolumn = null;
    }
}
