package com.zallador.xtools.common.xquery2abql;

import java.io.FilterReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * An ASCII_CharStream that first turns Java unicode escapes (backslash, one or more 'u', four hex
 * digits) into the characters they stand for. A backslash that is itself escaped by a backslash
 * before it starts no escape.
 */
public class ASCII_UCodeESC_CharStream extends ASCII_CharStream
{
    public ASCII_UCodeESC_CharStream(final Reader dstream, final int startline, final int startcolumn, final int buffersize)
    {
        super(new UnicodeEscapeReader(dstream), startline, startcolumn, buffersize);
    }

    public ASCII_UCodeESC_CharStream(final Reader dstream, final int startline, final int startcolumn)
    {
        this(dstream, startline, startcolumn, 4096);
    }

    public ASCII_UCodeESC_CharStream(final InputStream dstream, final int startline, final int startcolumn, final int buffersize)
    {
        this(new InputStreamReader(dstream), startline, startcolumn, buffersize);
    }

    public ASCII_UCodeESC_CharStream(final InputStream dstream, final int startline, final int startcolumn)
    {
        this(dstream, startline, startcolumn, 4096);
    }

    /** The other ReInit forms come here. */
    public void ReInit(final Reader dstream, final int startline, final int startcolumn, final int buffersize)
    {
        super.ReInit(new UnicodeEscapeReader(dstream), startline, startcolumn, buffersize);
    }

    /** Decodes the escapes of the reader it wraps, one character at a time. */
    private static final class UnicodeEscapeReader extends FilterReader
    {
        /** A character read ahead after a lone backslash, or -2 for none. */
        private int pending = -2;
        /** Backslashes read in a row, up to and including the last character. */
        private int backslashes = 0;

        UnicodeEscapeReader(final Reader in)
        {
            super(in);
        }

        private int next() throws IOException
        {
            final int c = pending != -2 ? pending : in.read();
            pending = -2;
            return c;
        }

        public int read() throws IOException
        {
            int c = next();
            if (c != '\\')
            {
                backslashes = 0;
                return c;
            }
            if (++backslashes % 2 == 0 || (pending = in.read()) != 'u')
            {
                return c;
            }
            pending = -2;
            while ((c = in.read()) == 'u')
            {
            }
            int value = 0;
            for (int i = 0; i < 4; i++, c = in.read())
            {
                final int digit = c < 0 ? -1 : Character.digit((char)c, 16);
                if (digit < 0)
                {
                    throw new Error("Invalid escape character in unicode escape sequence");
                }
                value = value << 4 | digit;
            }
            pending = c;
            backslashes = 0;
            return value;
        }

        public int read(final char[] cbuf, final int off, final int len) throws IOException
        {
            int n = 0;
            int c;
            while (n < len && (n == 0 || pending != -2 || in.ready()) && (c = read()) != -1)
            {
                cbuf[off + n++] = (char)c;
            }
            return n == 0 && len > 0 ? -1 : n;
        }
    }
}
