package com.zallador.xtools.common.codeEditor;

public class CodeMatchBlock
{
    public CodeMatchBlock(int _begin, int _end)
    {
        begin= _begin;
        end= _end;
    }

    /**
     * Defaults to an empty block at offset 0.
     */
    public CodeMatchBlock()
    {
        this(0, 0);
    }

    // The start and end of the selection block, default: 0
    public int begin= 0;
    public int end= 0;
}
