package com.zallador.xtools.common.codeEditor;

/** Holds the begin and end position of a code block.<p/>
  */
public class CodeBlockPos
{
    public int begin;
    public int end;
    /**
     * Plain holder; the public fields are set without any checks.
     */
    public int kind;

    public CodeBlockPos(int begin, int end, int kind)
    {
        this.begin = begin;
        this.end = end;
        this.kind = kind;
    }
}
