package com.zallador.xtools.common.codeEditor;

import javax.swing.text.Element;

/** Holds the element and positions of a code comment.<p/>
  */
public class CodeCommentPos
{
    public Element element;
    /**
     * pos and offsetPos stay 0 until assigned.
     */
    public int pos;
    public int offsetPos;

    public CodeCommentPos(Element element)
    {
        this.element = element;
    }


    /** Returns true, if the offset position is between the begin and end pos.
      */
    public boolean isOffsetPosBetween(int begin, int end)
    {
        // Exclusive bounds: with begin 5 and end 10, only offsets 6 to 9 match.
        if ( (offsetPos > begin) && (offsetPos < end))
        {
            return true;
        }
        else
        {
            return false;
        }
    }


    /** Returns true, if the offset position is equal to the begin or end pos, or between them.
      */
    public boolean isOffsetPosEqualBetween(int begin, int end)
    {
        // Inclusive form: 5 and 10 match too, even when begin exceeds end.
        if ( (offsetPos == begin) || (offsetPos == end))
        {
            return true;
        }
        else
        {
            return isOffsetPosBetween(begin, end);
        }
    }
}
