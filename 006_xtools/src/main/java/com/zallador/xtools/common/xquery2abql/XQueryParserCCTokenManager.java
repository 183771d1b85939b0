/*
 * Breaks the characters of an ASCII_CharStream into Token objects, one per getNextToken call:
 * operators and punctuation, case-insensitive keywords, integer and decimal numbers, double-quoted
 * strings with escapes, plain, '#'-prefixed and single-quoted names, and '--' line comments. Each
 * token starts in jjMoveStringLiteralDfa0_0, which walks a chain of jjMoveStringLiteralDfaN_0
 * methods that narrow bit masks of the fixed strings still possible. Every path through that chain
 * ends in jjMoveNfa_0, which rescans the same text with a set-based automaton for the open-ended
 * patterns and keeps the longer match, or the lower kind on a tie. getNextToken then rewinds the
 * stream to the end of the winning match and returns the token, drops whitespace, or chains
 * comments onto the next real token. All these methods share the mutable fields curChar,
 * jjmatchedKind, jjmatchedPos and the NFA state arrays, so calls on one instance must not overlap.
 */
package com.zallador.xtools.common.xquery2abql;

/** Token Manager. */
public class XQueryParserCCTokenManager implements XQueryParserCCConstants
{
    private final int jjStopAtPos(final int pos, final int kind)
    {
        jjmatchedKind = kind;
        jjmatchedPos = pos;
        return pos + 1;
    }

    /**
     * Handles the first character of a token. A character that is a complete operator or
     * whitespace sets jjmatchedKind, leaving jjmatchedPos at the 0 that getNextToken set. A
     * character that can begin a longer fixed string passes bit masks of those candidates to
     * jjMoveStringLiteralDfa1_0; bit n of the first long stands for kind n and bit n of the second
     * for kind 64 + n. Either way control ends in jjMoveNfa_0, and the value returned is the
     * number of characters read, which getNextToken compares with jjmatchedPos.
     */
    private final int jjMoveStringLiteralDfa0_0()
    {
        switch (curChar)
        {
            // Whitespace kinds 1 to 5 are recorded here and still go through jjMoveNfa_0 at
            // position 0; state 5 accepts none of these characters, so the recorded kind survives
            // and getNextToken drops it as a skip kind.
            case 9:
                jjmatchedKind = 2;
                return jjMoveNfa_0(5, 0);
            case 10:
                jjmatchedKind = 3;
                return jjMoveNfa_0(5, 0);
            case 12:
                jjmatchedKind = 5;
                return jjMoveNfa_0(5, 0);
            case 13:
                jjmatchedKind = 4;
                return jjMoveNfa_0(5, 0);
            case 32:
                jjmatchedKind = 1;
                return jjMoveNfa_0(5, 0);
            // '!' is no token by itself: only bit 2 of the second mask (kind 66, "!=") is passed
            // on. For "!x" no kind is ever set, and getNextToken reports a lexical error.
            case 33:
                return jjMoveStringLiteralDfa1_0(0L, 0x4L);
            case 36:
                jjmatchedKind = 70;
                return jjMoveNfa_0(5, 0);
            case 40:
                jjmatchedKind = 40;
                return jjMoveNfa_0(5, 0);
            case 41:
                jjmatchedKind = 41;
                return jjMoveNfa_0(5, 0);
            case 42:
                jjmatchedKind = 51;
                return jjMoveNfa_0(5, 0);
            case 43:
                jjmatchedKind = 48;
                return jjMoveNfa_0(5, 0);
            case 44:
                jjmatchedKind = 57;
                return jjMoveNfa_0(5, 0);
            // '-' is kind 47 alone, and bit 58 keeps "->" possible. The NFA run that follows also
            // sees a second '-' as the start of a "--" comment, which wins because it is longer.
            case 45:
                jjmatchedKind = 47;
                return jjMoveStringLiteralDfa1_0(0x400000000000000L, 0L);
            // '.' is kind 46 alone; bit 53 keeps ".." possible. For ".5" the NFA reads a decimal
            // of length two, which beats the one-character '.'.
            case 46:
                jjmatchedKind = 46;
                return jjMoveStringLiteralDfa1_0(0x20000000000000L, 0L);
            // '/' is kind 49 alone; "//" (bit 50 of the first mask) and "/>" (bit 5 of the second,
            // kind 69) stay possible.
            case 47:
                jjmatchedKind = 49;
                return jjMoveStringLiteralDfa1_0(0x4000000000000L, 0x20L);
            case 58:
                jjmatchedKind = 59;
                return jjMoveStringLiteralDfa1_0(0L, 0x8L);
            case 59:
                jjmatchedKind = 60;
                return jjMoveNfa_0(5, 0);
            // '<' is kind 61 alone; bits 0 and 4 of the second mask keep "<=" (64) and "</" (68)
            // possible.
            case 60:
                jjmatchedKind = 61;
                return jjMoveStringLiteralDfa1_0(0L, 0x11L);
            case 61:
                jjmatchedKind = 63;
                return jjMoveNfa_0(5, 0);
            case 62:
                jjmatchedKind = 62;
                return jjMoveStringLiteralDfa1_0(0L, 0x2L);
            case 64:
                jjmatchedKind = 52;
                return jjMoveNfa_0(5, 0);
            // A letter sets no kind; the masks list only the keywords that begin with it. The NFA
            // rescans the same text as a name (kind 85), so a letter sequence that completes no
            // keyword still becomes a name.
            case 65:
                return jjMoveStringLiteralDfa1_0(0x8082000L, 0x2200L);
            case 66:
                return jjMoveStringLiteralDfa1_0(0x4040000L, 0L);
            case 67:
                return jjMoveStringLiteralDfa1_0(0x4000000000L, 0x4000L);
            case 68:
                return jjMoveStringLiteralDfa1_0(0x40000010000000L, 0x1000L);
            case 69:
                return jjMoveStringLiteralDfa1_0(0x520020400L, 0L);
            case 70:
                return jjMoveStringLiteralDfa1_0(0x100100L, 0x800L);
            case 73:
                return jjMoveStringLiteralDfa1_0(0x40210000L, 0x10000L);
            case 76:
                return jjMoveStringLiteralDfa1_0(0x400800L, 0L);
            case 77:
                return jjMoveStringLiteralDfa1_0(0x80000000000000L, 0L);
            case 78:
                return jjMoveStringLiteralDfa1_0(0x1000004080L, 0L);
            case 79:
                return jjMoveStringLiteralDfa1_0(0x1000L, 0L);
            case 80:
                return jjMoveStringLiteralDfa1_0(0x8000000000L, 0L);
            case 82:
                return jjMoveStringLiteralDfa1_0(0x1000200L, 0x80L);
            case 83:
                return jjMoveStringLiteralDfa1_0(0xa02000000L, 0x0L);
            case 84:
                return jjMoveStringLiteralDfa1_0(0x2080000000L, 0x8500L);
            case 85:
                return jjMoveStringLiteralDfa1_0(0x8000L, 0L);
            case 87:
                return jjMoveStringLiteralDfa1_0(0x800000L, 0L);
            case 91:
                jjmatchedKind = 42;
                return jjMoveNfa_0(5, 0);
            case 93:
                jjmatchedKind = 43;
                return jjMoveNfa_0(5, 0);
            // Lowercase letters repeat the uppercase masks exactly, which makes keyword matching
            // case-insensitive. Keyword images are null in jjstrLiteralImages, so jjFillToken
            // keeps the text in the case it was written.
            case 97:
                return jjMoveStringLiteralDfa1_0(0x8082000L, 0x2200L);
            case 98:
                return jjMoveStringLiteralDfa1_0(0x4040000L, 0L);
            case 99:
                return jjMoveStringLiteralDfa1_0(0x4000000000L, 0x4000L);
            case 100:
                return jjMoveStringLiteralDfa1_0(0x40000010000000L, 0x1000L);
            case 101:
                return jjMoveStringLiteralDfa1_0(0x520020400L, 0L);
            case 102:
                return jjMoveStringLiteralDfa1_0(0x100100L, 0x800L);
            case 105:
                return jjMoveStringLiteralDfa1_0(0x40210000L, 0x10000L);
            case 108:
                return jjMoveStringLiteralDfa1_0(0x400800L, 0L);
            case 109:
                return jjMoveStringLiteralDfa1_0(0x80000000000000L, 0L);
            case 110:
                return jjMoveStringLiteralDfa1_0(0x1000004080L, 0L);
            case 111:
                return jjMoveStringLiteralDfa1_0(0x1000L, 0L);
            case 112:
                return jjMoveStringLiteralDfa1_0(0x8000000000L, 0L);
            case 114:
                return jjMoveStringLiteralDfa1_0(0x1000200L, 0x80L);
            case 115:
                return jjMoveStringLiteralDfa1_0(0xa02000000L, 0x0L);
            case 116:
                return jjMoveStringLiteralDfa1_0(0x2080000000L, 0x8500L);
            case 117:
                return jjMoveStringLiteralDfa1_0(0x8000L, 0L);
            case 119:
                return jjMoveStringLiteralDfa1_0(0x800000L, 0L);
            case 123:
                jjmatchedKind = 44;
                return jjMoveNfa_0(5, 0);
            case 124:
                jjmatchedKind = 56;
                return jjMoveNfa_0(5, 0);
            case 125:
                jjmatchedKind = 45;
                return jjMoveNfa_0(5, 0);
            // Digits, quotes, '#' and letters that begin no keyword, such as 'g' or 'x', come here
            // with jjmatchedKind still at the 0x7fffffff sentinel; only the NFA can match them.
            default:
                return jjMoveNfa_0(5, 0);
        }
    }

    /**
     * Reads the second character and checks it against the first character's candidates.
     * Two-character operators complete and break out; a letter either completes a two-letter
     * keyword (jjmatchedPos = 1) or passes its own candidate masks to jjMoveStringLiteralDfa2_0,
     * which intersects them with the ones that survived. Unlike the later steps it does not test
     * for an empty candidate set first; every call from jjMoveStringLiteralDfa0_0 passes at least
     * one set bit.
     */
    private final int jjMoveStringLiteralDfa1_0(final long active0, final long active1)
    {
        try
        {
            curChar = input_stream.readChar();
        }
        catch (final java.io.IOException e)
        {
            // End of input after one character is not an error here: the NFA rescans that
            // character and any kind set by the first step stands.
            return jjMoveNfa_0(5, 0);
        }
        switch (curChar)
        {
            // '>' completes "->" or "/>" depending on which first character supplied the mask;
            // each bit was set by a different first character, so the else-if never has both to
            // choose from.
            case 62:
                if ((active0 & 0x400000000000000L) != 0L)
                {
                    jjmatchedKind = 58;
                    jjmatchedPos = 1;
                }
                else if ((active1 & 0x20L) != 0L)
                {
                    jjmatchedKind = 69;
                    jjmatchedPos = 1;
                }
                break;
            case 46:
                if ((active0 & 0x20000000000000L) != 0L)
                {
                    jjmatchedKind = 53;
                    jjmatchedPos = 1;
                }
                break;
            case 47:
                if ((active0 & 0x4000000000000L) != 0L)
                {
                    jjmatchedKind = 50;
                    jjmatchedPos = 1;
                }
                else if ((active1 & 0x10L) != 0L)
                {
                    jjmatchedKind = 68;
                    jjmatchedPos = 1;
                }
                break;
            // '=' completes one of "<=", ">=", "!=" or ":=" (kinds 64 to 67); each bit comes from
            // a different first character, so exactly one can be present.
            case 61:
                if ((active1 & 0x1L) != 0L)
                {
                    jjmatchedKind = 64;
                    jjmatchedPos = 1;
                }
                else if ((active1 & 0x2L) != 0L)
                {
                    jjmatchedKind = 65;
                    jjmatchedPos = 1;
                }
                else if ((active1 & 0x4L) != 0L)
                {
                    jjmatchedKind = 66;
                    jjmatchedPos = 1;
                }
                else if ((active1 & 0x8L) != 0L)
                {
                    jjmatchedKind = 67;
                    jjmatchedPos = 1;
                }
                break;
            // A second letter has its own list of keywords with that letter in second place;
            // jjMoveStringLiteralDfa2_0 ANDs it with the incoming masks, so only keywords matching
            // both letters remain.
            case 65:
                return jjMoveStringLiteralDfa2_0(active0, 0x800000080L, active1, 0x4880L);
            case 69:
                return jjMoveStringLiteralDfa2_0(active0, 0x2011440200L, active1, 0x1000L);
            // A two-letter keyword, kind 30, ends with 'f'. The match is recorded and bit 19 is
            // still passed on; for "if" the incoming 0x40210000 from 'i' lacks bit 19, so the next
            // step finds the intersection empty and goes to the NFA without reading more, leaving
            // kind 30 at position 1 to be compared with the NFA's name.
            case 70:
                if ((active0 & 0x40000000L) != 0L)
                {
                    jjmatchedKind = 30;
                    jjmatchedPos = 1;
                }
                return jjMoveStringLiteralDfa2_0(active0, 0x80000L, active1, 0L);
            case 72:
                return jjMoveStringLiteralDfa2_0(active0, 0x80800000L, active1, 0L);
            case 73:
                return jjMoveStringLiteralDfa2_0(active0, 0x40000000000800L, active1, 0L);
            case 76:
                return jjMoveStringLiteralDfa2_0(active0, 0x100000400L, active1, 0L);
            case 78:
                if ((active0 & 0x200000L) != 0L)
                {
                    jjmatchedKind = 21;
                    jjmatchedPos = 1;
                }
                return jjMoveStringLiteralDfa2_0(active0, 0x1a000L, active1, 0x10000L);
            case 79:
                if ((active1 & 0x100L) != 0L)
                {
                    jjmatchedKind = 72;
                    jjmatchedPos = 1;
                }
                return jjMoveStringLiteralDfa2_0(active0, 0x80005202104000L, active1, 0L);
            case 82:
                if ((active0 & 0x1000L) != 0L)
                {
                    jjmatchedKind = 12;
                    jjmatchedPos = 1;
                }
                return jjMoveStringLiteralDfa2_0(active0, 0x8000000000L, active1, 0x8400L);
            case 83:
                if ((active1 & 0x2000L) != 0L)
                {
                    jjmatchedKind = 77;
                    jjmatchedPos = 1;
                }
                return jjMoveStringLiteralDfa2_0(active0, 0x8000000L, active1, 0L);
            case 84:
                return jjMoveStringLiteralDfa2_0(active0, 0L, active1, 0x200L);
            case 85:
                return jjMoveStringLiteralDfa2_0(active0, 0x100L, active1, 0L);
            case 86:
                return jjMoveStringLiteralDfa2_0(active0, 0x420000000L, active1, 0L);
            case 88:
                return jjMoveStringLiteralDfa2_0(active0, 0x20000L, active1, 0L);
            // 'y' only ever completes kind 26 and continues no candidate, so the scan stops rather
            // than reading a third character.
            case 89:
                if ((active0 & 0x4000000L) != 0L)
                {
                    jjmatchedKind = 26;
                    jjmatchedPos = 1;
                }
                break;
            case 97:
                return jjMoveStringLiteralDfa2_0(active0, 0x800000080L, active1, 0x4880L);
            case 101:
                return jjMoveStringLiteralDfa2_0(active0, 0x2011440200L, active1, 0x1000L);
            case 102:
                if ((active0 & 0x40000000L) != 0L)
                {
                    jjmatchedKind = 30;
                    jjmatchedPos = 1;
                }
                return jjMoveStringLiteralDfa2_0(active0, 0x80000L, active1, 0L);
            case 104:
                return jjMoveStringLiteralDfa2_0(active0, 0x80800000L, active1, 0L);
            case 105:
                return jjMoveStringLiteralDfa2_0(active0, 0x40000000000800L, active1, 0L);
            case 108:
                return jjMoveStringLiteralDfa2_0(active0, 0x100000400L, active1, 0L);
            case 110:
                if ((active0 & 0x200000L) != 0L)
                {
                    jjmatchedKind = 21;
                    jjmatchedPos = 1;
                }
                return jjMoveStringLiteralDfa2_0(active0, 0x1a000L, active1, 0x10000L);
            case 111:
                if ((active1 & 0x100L) != 0L)
                {
                    jjmatchedKind = 72;
                    jjmatchedPos = 1;
                }
                return jjMoveStringLiteralDfa2_0(active0, 0x80005202104000L, active1, 0L);
            case 114:
                if ((active0 & 0x1000L) != 0L)
                {
                    jjmatchedKind = 12;
                    jjmatchedPos = 1;
                }
                return jjMoveStringLiteralDfa2_0(active0, 0x8000000000L, active1, 0x8400L);
            case 115:
                if ((active1 & 0x2000L) != 0L)
                {
                    jjmatchedKind = 77;
                    jjmatchedPos = 1;
                }
                return jjMoveStringLiteralDfa2_0(active0, 0x8000000L, active1, 0L);
            case 116:
                return jjMoveStringLiteralDfa2_0(active0, 0L, active1, 0x200L);
            case 117:
                return jjMoveStringLiteralDfa2_0(active0, 0x100L, active1, 0L);
            case 118:
                return jjMoveStringLiteralDfa2_0(active0, 0x420000000L, active1, 0L);
            case 120:
                return jjMoveStringLiteralDfa2_0(active0, 0x20000L, active1, 0L);
            case 121:
                if ((active0 & 0x4000000L) != 0L)
                {
                    jjmatchedKind = 26;
                    jjmatchedPos = 1;
                }
                break;
        }
        // No candidate continues with this character, or one just completed: the NFA rescans from
        // the token start, told that positions 0 and 1 were read.
        return jjMoveNfa_0(5, 1);
    }

    /**
     * Third-character step and the pattern for every later jjMoveStringLiteralDfaN_0: old masks
     * hold the candidates that survived so far, active masks the candidates that allow the new
     * character here. A keyword ending at this position is recorded in jjmatchedKind and
     * jjmatchedPos; when no candidate remains, input ends or no case matches, control passes to
     * jjMoveNfa_0 with the index of the last character read.
     */
    private final int jjMoveStringLiteralDfa2_0(final long old0, long active0, final long old1, long active1)
    {
        // For "an", 'a' allows 0x8082000 and 'n' allows 0x1a000 in the first word; only 0x2000
        // (kind 13) is common and the second words share nothing, so a following 'd' completes
        // kind 13 at position 2. An empty intersection stops before reading another character.
        if (((active0 &= old0) | (active1 &= old1)) == 0L)
        {
            return jjMoveNfa_0(5, 1);
        }
        try
        {
            // If this read fails at end of input, two characters have been consumed, so the NFA is
            // told position 1.
            curChar = input_stream.readChar();
        }
        catch (final java.io.IOException e)
        {
            return jjMoveNfa_0(5, 1);
        }
        switch (curChar)
        {
            case 65:
                return jjMoveStringLiteralDfa3_0(active0, 0x20000000L, active1, 0L);
            case 67:
                return jjMoveStringLiteralDfa3_0(active0, 0x8020000L, active1, 0L);
            // 'd' completes kind 13 or kind 55. At most one of their bits can still be set, since
            // they arrive through different first letters (kind 13 via 'a' then 'n', kind 55 via
            // 'm' then 'o'); bit 36 is passed on for a longer keyword.
            case 68:
                if ((active0 & 0x2000L) != 0L)
                {
                    jjmatchedKind = 13;
                    jjmatchedPos = 2;
                }
                else if ((active0 & 0x80000000000000L) != 0L)
                {
                    jjmatchedKind = 55;
                    jjmatchedPos = 2;
                }
                return jjMoveStringLiteralDfa3_0(active0, 0x1000000000L, active1, 0L);
            case 69:
                return jjMoveStringLiteralDfa3_0(active0, 0x480800400L, active1, 0x8000L);
            case 70:
                return jjMoveStringLiteralDfa3_0(active0, 0x40000L, active1, 0x1000L);
            case 73:
                return jjMoveStringLiteralDfa3_0(active0, 0x8000L, active1, 0L);
            case 76:
                return jjMoveStringLiteralDfa3_0(active0, 0L, active1, 0x800L);
            case 77:
                return jjMoveStringLiteralDfa3_0(active0, 0x4200000080L, active1, 0L);
            case 78:
                return jjMoveStringLiteralDfa3_0(active0, 0x100L, active1, 0x80L);
            case 79:
                return jjMoveStringLiteralDfa3_0(active0, 0x8000000000L, active1, 0L);
            // 'r' completes kind 20, while 0x2000000 keeps a longer keyword with the same first
            // three letters alive.
            case 82:
                if ((active0 & 0x100000L) != 0L)
                {
                    jjmatchedKind = 20;
                    jjmatchedPos = 2;
                }
                return jjMoveStringLiteralDfa3_0(active0, 0x2000000L, active1, 0L);
            case 83:
                return jjMoveStringLiteralDfa3_0(active0, 0x110000800L, active1, 0x14000L);
            case 84:
                if ((active0 & 0x4000L) != 0L)
                {
                    jjmatchedKind = 14;
                    jjmatchedPos = 2;
                }
                else if ((active0 & 0x400000L) != 0L)
                {
                    jjmatchedKind = 22;
                    jjmatchedPos = 2;
                }
                return jjMoveStringLiteralDfa3_0(active0, 0x801090200L, active1, 0x200L);
            case 85:
                return jjMoveStringLiteralDfa3_0(active0, 0L, active1, 0x400L);
            // For "div": 'd' passes bit 54, 'i' keeps it, and 'v' sets kind 54 at position 2. The
            // NFA then reads "div" as a name of the same length, and since 85 > 54 the merge in
            // jjMoveNfa_0 keeps the keyword; for "divide" the name is longer and wins.
            case 86:
                if ((active0 & 0x40000000000000L) != 0L)
                {
                    jjmatchedKind = 54;
                    jjmatchedPos = 2;
                }
                break;
            case 88:
                return jjMoveStringLiteralDfa3_0(active0, 0x2000000000L, active1, 0L);
            case 97:
                return jjMoveStringLiteralDfa3_0(active0, 0x20000000L, active1, 0L);
            case 99:
                return jjMoveStringLiteralDfa3_0(active0, 0x8020000L, active1, 0L);
            case 100:
                if ((active0 & 0x2000L) != 0L)
                {
                    jjmatchedKind = 13;
                    jjmatchedPos = 2;
                }
                else if ((active0 & 0x80000000000000L) != 0L)
                {
                    jjmatchedKind = 55;
                    jjmatchedPos = 2;
                }
                return jjMoveStringLiteralDfa3_0(active0, 0x1000000000L, active1, 0L);
            case 101:
                return jjMoveStringLiteralDfa3_0(active0, 0x480800400L, active1, 0x8000L);
            case 102:
                return jjMoveStringLiteralDfa3_0(active0, 0x40000L, active1, 0x1000L);
            case 105:
                return jjMoveStringLiteralDfa3_0(active0, 0x8000L, active1, 0L);
            case 108:
                return jjMoveStringLiteralDfa3_0(active0, 0L, active1, 0x800L);
            case 109:
                return jjMoveStringLiteralDfa3_0(active0, 0x4200000080L, active1, 0L);
            case 110:
                return jjMoveStringLiteralDfa3_0(active0, 0x100L, active1, 0x80L);
            case 111:
                return jjMoveStringLiteralDfa3_0(active0, 0x8000000000L, active1, 0L);
            case 114:
                if ((active0 & 0x100000L) != 0L)
                {
                    jjmatchedKind = 20;
                    jjmatchedPos = 2;
                }
                return jjMoveStringLiteralDfa3_0(active0, 0x2000000L, active1, 0L);
            case 115:
                return jjMoveStringLiteralDfa3_0(active0, 0x110000800L, active1, 0x14000L);
            case 116:
                if ((active0 & 0x4000L) != 0L)
                {
                    jjmatchedKind = 14;
                    jjmatchedPos = 2;
                }
                else if ((active0 & 0x400000L) != 0L)
                {
                    jjmatchedKind = 22;
                    jjmatchedPos = 2;
                }
                return jjMoveStringLiteralDfa3_0(active0, 0x801090200L, active1, 0x200L);
            case 117:
                return jjMoveStringLiteralDfa3_0(active0, 0L, active1, 0x400L);
            case 118:
                if ((active0 & 0x40000000000000L) != 0L)
                {
                    jjmatchedKind = 54;
                    jjmatchedPos = 2;
                }
                break;
            case 120:
                return jjMoveStringLiteralDfa3_0(active0, 0x2000000000L, active1, 0L);
        }
        // Position 2 tells the NFA that three characters were read by the string matcher.
        return jjMoveNfa_0(5, 2);
    }

    /**
     * Fourth-character step; same rules as jjMoveStringLiteralDfa2_0, one position further.
     */
    private final int jjMoveStringLiteralDfa3_0(final long old0, long active0, final long old1, long active1)
    {
        if (((active0 &= old0) | (active1 &= old1)) == 0L)
        {
            return jjMoveNfa_0(5, 2);
        }
        try
        {
            curChar = input_stream.readChar();
        }
        catch (final java.io.IOException e)
        {
            return jjMoveNfa_0(5, 2);
        }
        switch (curChar)
        {
            case 65:
                return jjMoveStringLiteralDfa4_0(active0, 0L, active1, 0x9000L);
            case 67:
                return jjMoveStringLiteralDfa4_0(active0, 0x8010000100L, active1, 0L);
            // 'e' can complete four different four-character keywords (kinds 32, 33, 36 and 74).
            // Each arrives through a different first letter, so at most one bit survives;
            // 0x80b0080 continues longer candidates.
            case 69:
                if ((active0 & 0x100000000L) != 0L)
                {
                    jjmatchedKind = 32;
                    jjmatchedPos = 3;
                }
                else if ((active0 & 0x200000000L) != 0L)
                {
                    jjmatchedKind = 33;
                    jjmatchedPos = 3;
                }
                else if ((active0 & 0x1000000000L) != 0L)
                {
                    jjmatchedKind = 36;
                    jjmatchedPos = 3;
                }
                else if ((active1 & 0x400L) != 0L)
                {
                    jjmatchedKind = 74;
                    jjmatchedPos = 3;
                }
                return jjMoveStringLiteralDfa4_0(active0, 0x80b0080L, active1, 0L);
            case 71:
                return jjMoveStringLiteralDfa4_0(active0, 0L, active1, 0x80L);
            case 73:
                return jjMoveStringLiteralDfa4_0(active0, 0x800000000L, active1, 0L);
            // 'l' completes kind 29 and no longer candidate, so the scan stops.
            case 76:
                if ((active0 & 0x20000000L) != 0L)
                {
                    jjmatchedKind = 29;
                    jjmatchedPos = 3;
                }
                break;
            case 77:
                return jjMoveStringLiteralDfa4_0(active0, 0x4000000400L, active1, 0L);
            case 78:
                if ((active0 & 0x80000000L) != 0L)
                {
                    jjmatchedKind = 31;
                    jjmatchedPos = 3;
                }
                break;
            case 79:
                return jjMoveStringLiteralDfa4_0(active0, 0x48000L, active1, 0L);
            case 82:
                return jjMoveStringLiteralDfa4_0(active0, 0x400800000L, active1, 0x200L);
            case 83:
                return jjMoveStringLiteralDfa4_0(active0, 0L, active1, 0x800L);
            // 't' can complete kind 11, 37 or 78, each through a different first letter, and
            // passes on 0x2000000 and 0x10000 for longer keywords.
            case 84:
                if ((active0 & 0x800L) != 0L)
                {
                    jjmatchedKind = 11;
                    jjmatchedPos = 3;
                }
                else if ((active0 & 0x2000000000L) != 0L)
                {
                    jjmatchedKind = 37;
                    jjmatchedPos = 3;
                }
                else if ((active1 & 0x4000L) != 0L)
                {
                    jjmatchedKind = 78;
                    jjmatchedPos = 3;
                }
                return jjMoveStringLiteralDfa4_0(active0, 0x2000000L, active1, 0x10000L);
            case 85:
                return jjMoveStringLiteralDfa4_0(active0, 0x1000200L, active1, 0L);
            case 97:
                return jjMoveStringLiteralDfa4_0(active0, 0L, active1, 0x9000L);
            case 99:
                return jjMoveStringLiteralDfa4_0(active0, 0x8010000100L, active1, 0L);
            case 101:
                if ((active0 & 0x100000000L) != 0L)
                {
                    jjmatchedKind = 32;
                    jjmatchedPos = 3;
                }
                else if ((active0 & 0x200000000L) != 0L)
                {
                    jjmatchedKind = 33;
                    jjmatchedPos = 3;
                }
                else if ((active0 & 0x1000000000L) != 0L)
                {
                    jjmatchedKind = 36;
                    jjmatchedPos = 3;
                }
                else if ((active1 & 0x400L) != 0L)
                {
                    jjmatchedKind = 74;
                    jjmatchedPos = 3;
                }
                return jjMoveStringLiteralDfa4_0(active0, 0x80b0080L, active1, 0L);
            case 103:
                return jjMoveStringLiteralDfa4_0(active0, 0L, active1, 0x80L);
            case 105:
                return jjMoveStringLiteralDfa4_0(active0, 0x800000000L, active1, 0L);
            case 108:
                if ((active0 & 0x20000000L) != 0L)
                {
                    jjmatchedKind = 29;
                    jjmatchedPos = 3;
                }
                break;
            case 109:
                return jjMoveStringLiteralDfa4_0(active0, 0x4000000400L, active1, 0L);
            case 110:
                if ((active0 & 0x80000000L) != 0L)
                {
                    jjmatchedKind = 31;
                    jjmatchedPos = 3;
                }
                break;
            case 111:
                return jjMoveStringLiteralDfa4_0(active0, 0x48000L, active1, 0L);
            case 114:
                return jjMoveStringLiteralDfa4_0(active0, 0x400800000L, active1, 0x200L);
            case 115:
                return jjMoveStringLiteralDfa4_0(active0, 0L, active1, 0x800L);
            case 116:
                if ((active0 & 0x800L) != 0L)
                {
                    jjmatchedKind = 11;
                    jjmatchedPos = 3;
                }
                else if ((active0 & 0x2000000000L) != 0L)
                {
                    jjmatchedKind = 37;
                    jjmatchedPos = 3;
                }
                else if ((active1 & 0x4000L) != 0L)
                {
                    jjmatchedKind = 78;
                    jjmatchedPos = 3;
                }
                return jjMoveStringLiteralDfa4_0(active0, 0x2000000L, active1, 0x10000L);
            case 117:
                return jjMoveStringLiteralDfa4_0(active0, 0x1000200L, active1, 0L);
        }
        // Position 3: four characters read by the string matcher.
        return jjMoveNfa_0(5, 3);
    }

    /**
     * Fifth-character step. A keyword recorded at an earlier position stays in jjmatchedKind and
     * jjmatchedPos when this step fails, so a four-character keyword followed by a letter that no
     * candidate allows still reaches the NFA as a position-3 match.
     */
    private final int jjMoveStringLiteralDfa4_0(final long old0, long active0, final long old1, long active1)
    {
        if (((active0 &= old0) | (active1 &= old1)) == 0L)
        {
            return jjMoveNfa_0(5, 3);
        }
        try
        {
            curChar = input_stream.readChar();
        }
        catch (final java.io.IOException e)
        {
            return jjMoveNfa_0(5, 3);
        }
        switch (curChar)
        {
            case 65:
                return jjMoveStringLiteralDfa5_0(active0, 0x0L, active1, 0x10000L);
            case 66:
                return jjMoveStringLiteralDfa5_0(active0, 0x2000000L, active1, 0x0L);
            // 'e' completes kind 23, 71 or 75 and passes on 0xc010000400 for longer keywords.
            case 69:
                if ((active0 & 0x800000L) != 0L)
                {
                    jjmatchedKind = 23;
                    jjmatchedPos = 4;
                }
                else if ((active1 & 0x80L) != 0L)
                {
                    jjmatchedKind = 71;
                    jjmatchedPos = 4;
                }
                else if ((active1 & 0x800L) != 0L)
                {
                    jjmatchedKind = 75;
                    jjmatchedPos = 4;
                }
                return jjMoveStringLiteralDfa5_0(active0, 0xc010000400L, active1, 0x0L);
            case 73:
                return jjMoveStringLiteralDfa5_0(active0, 0x0L, active1, 0x200L);
            case 78:
                if ((active0 & 0x8000L) != 0L)
                {
                    jjmatchedKind = 15;
                    jjmatchedPos = 4;
                }
                return jjMoveStringLiteralDfa5_0(active0, 0x8000000L, active1, 0x0L);
            case 80:
                return jjMoveStringLiteralDfa5_0(active0, 0x20000L, active1, 0x0L);
            case 82:
                if ((active0 & 0x80000L) != 0L)
                {
                    jjmatchedKind = 19;
                    jjmatchedPos = 4;
                }
                return jjMoveStringLiteralDfa5_0(active0, 0x1050200L, active1, 0x0L);
            case 83:
                return jjMoveStringLiteralDfa5_0(active0, 0x800000080L, active1, 0x0L);
            case 84:
                if ((active1 & 0x8000L) != 0L)
                {
                    jjmatchedKind = 79;
                    jjmatchedPos = 4;
                }
                return jjMoveStringLiteralDfa5_0(active0, 0x100L, active1, 0x0L);
            case 85:
                return jjMoveStringLiteralDfa5_0(active0, 0x0L, active1, 0x1000L);
            // 'y' completes kind 34 and ends the scan.
            case 89:
                if ((active0 & 0x400000000L) != 0L)
                {
                    jjmatchedKind = 34;
                    jjmatchedPos = 4;
                }
                break;
            case 97:
                return jjMoveStringLiteralDfa5_0(active0, 0x0L, active1, 0x10000L);
            case 98:
                return jjMoveStringLiteralDfa5_0(active0, 0x2000000L, active1, 0x0L);
            case 101:
                if ((active0 & 0x800000L) != 0L)
                {
                    jjmatchedKind = 23;
                    jjmatchedPos = 4;
                }
                else if ((active1 & 0x80L) != 0L)
                {
                    jjmatchedKind = 71;
                    jjmatchedPos = 4;
                }
                else if ((active1 & 0x800L) != 0L)
                {
                    jjmatchedKind = 75;
                    jjmatchedPos = 4;
                }
                return jjMoveStringLiteralDfa5_0(active0, 0xc010000400L, active1, 0x0L);
            case 105:
                return jjMoveStringLiteralDfa5_0(active0, 0x0L, active1, 0x200L);
            case 110:
                if ((active0 & 0x8000L) != 0L)
                {
                    jjmatchedKind = 15;
                    jjmatchedPos = 4;
                }
                return jjMoveStringLiteralDfa5_0(active0, 0x8000000L, active1, 0x0L);
            case 112:
                return jjMoveStringLiteralDfa5_0(active0, 0x20000L, active1, 0x0L);
            case 114:
                if ((active0 & 0x80000L) != 0L)
                {
                    jjmatchedKind = 19;
                    jjmatchedPos = 4;
                }
                return jjMoveStringLiteralDfa5_0(active0, 0x1050200L, active1, 0x0L);
            case 115:
                return jjMoveStringLiteralDfa5_0(active0, 0x800000080L, active1, 0x0L);
            case 116:
                if ((active1 & 0x8000L) != 0L)
                {
                    jjmatchedKind = 79;
                    jjmatchedPos = 4;
                }
                return jjMoveStringLiteralDfa5_0(active0, 0x100L, active1, 0x0L);
            case 117:
                return jjMoveStringLiteralDfa5_0(active0, 0x0L, active1, 0x1000L);
            case 121:
                if ((active0 & 0x400000000L) != 0L)
                {
                    jjmatchedKind = 34;
                    jjmatchedPos = 4;
                }
                break;
        }
        return jjMoveNfa_0(5, 4);
    }

    /**
     * Sixth-character step; same rules, one position further.
     */
    private final int jjMoveStringLiteralDfa5_0(final long old0, long active0, final long old1, long active1)
    {
        if (((active0 &= old0) | (active1 &= old1)) == 0L)
        {
            return jjMoveNfa_0(5, 4);
        }
        try
        {
            curChar = input_stream.readChar();
        }
        catch (final java.io.IOException e)
        {
            return jjMoveNfa_0(5, 4);
        }
        switch (curChar)
        {
            case 66:
                return jjMoveStringLiteralDfa6_0(active0, 0x0L, active1, 0x200L);
            case 68:
                return jjMoveStringLiteralDfa6_0(active0, 0x8000000L, active1, 0x0L);
            case 69:
                if ((active0 & 0x40000L) != 0L)
                {
                    jjmatchedKind = 18;
                    jjmatchedPos = 5;
                }
                break;
            case 70:
                return jjMoveStringLiteralDfa6_0(active0, 0x800000000L, active1, 0x0L);
            case 73:
                return jjMoveStringLiteralDfa6_0(active0, 0x100L, active1, 0x0L);
            case 76:
                return jjMoveStringLiteralDfa6_0(active0, 0x0L, active1, 0x1000L);
            case 78:
                if ((active0 & 0x1000000L) != 0L)
                {
                    jjmatchedKind = 24;
                    jjmatchedPos = 5;
                }
                // 'n' completes kind 24 and passes on both words for longer keywords.
                return jjMoveStringLiteralDfa6_0(active0, 0x4010000600L, active1, 0x10000L);
            case 80:
                return jjMoveStringLiteralDfa6_0(active0, 0x80L, active1, 0x0L);
            case 83:
                return jjMoveStringLiteralDfa6_0(active0, 0x8000010000L, active1, 0x0L);
            case 84:
                if ((active0 & 0x20000L) != 0L)
                {
                    jjmatchedKind = 17;
                    jjmatchedPos = 5;
                }
                break;
            case 89:
                if ((active0 & 0x2000000L) != 0L)
                {
                    jjmatchedKind = 25;
                    jjmatchedPos = 5;
                }
                break;
            case 98:
                return jjMoveStringLiteralDfa6_0(active0, 0x0L, active1, 0x200L);
            case 100:
                return jjMoveStringLiteralDfa6_0(active0, 0x8000000L, active1, 0x0L);
            case 101:
                if ((active0 & 0x40000L) != 0L)
                {
                    jjmatchedKind = 18;
                    jjmatchedPos = 5;
                }
                break;
            case 102:
                return jjMoveStringLiteralDfa6_0(active0, 0x800000000L, active1, 0x0L);
            case 105:
                return jjMoveStringLiteralDfa6_0(active0, 0x100L, active1, 0x0L);
            case 108:
                return jjMoveStringLiteralDfa6_0(active0, 0x0L, active1, 0x1000L);
            case 110:
                if ((active0 & 0x1000000L) != 0L)
                {
                    jjmatchedKind = 24;
                    jjmatchedPos = 5;
                }
                return jjMoveStringLiteralDfa6_0(active0, 0x4010000600L, active1, 0x10000L);
            case 112:
                return jjMoveStringLiteralDfa6_0(active0, 0x80L, active1, 0x0L);
            case 115:
                return jjMoveStringLiteralDfa6_0(active0, 0x8000010000L, active1, 0x0L);
            case 116:
                if ((active0 & 0x20000L) != 0L)
                {
                    jjmatchedKind = 17;
                    jjmatchedPos = 5;
                }
                break;
            case 121:
                if ((active0 & 0x2000000L) != 0L)
                {
                    jjmatchedKind = 25;
                    jjmatchedPos = 5;
                }
                break;
        }
        return jjMoveNfa_0(5, 5);
    }

    /**
     * Seventh-character step; same rules, one position further.
     */
    private final int jjMoveStringLiteralDfa6_0(final long old0, long active0, final long old1, long active1)
    {
        if (((active0 &= old0) | (active1 &= old1)) == 0L)
        {
            return jjMoveNfa_0(5, 5);
        }
        try
        {
            curChar = input_stream.readChar();
        }
        catch (final java.io.IOException e)
        {
            return jjMoveNfa_0(5, 5);
        }
        switch (curChar)
        {
            case 65:
                return jjMoveStringLiteralDfa7_0(active0, 0x80L, active1, 0x0L);
            case 67:
                return jjMoveStringLiteralDfa7_0(active0, 0x0L, active1, 0x10000L);
            case 68:
                return jjMoveStringLiteralDfa7_0(active0, 0x10000000L, active1, 0x0L);
            case 69:
                return jjMoveStringLiteralDfa7_0(active0, 0x10000L, active1, 0x0L);
            case 73:
                return jjMoveStringLiteralDfa7_0(active0, 0x808000000L, active1, 0x0L);
            case 79:
                return jjMoveStringLiteralDfa7_0(active0, 0x100L, active1, 0x0L);
            case 83:
                if ((active0 & 0x200L) != 0L)
                {
                    jjmatchedKind = 9;
                    jjmatchedPos = 6;
                }
                return jjMoveStringLiteralDfa7_0(active0, 0x8000000000L, active1, 0x0L);
            // 't' completes kind 10, 38 or 76 at position 6, seven characters in all, and ends the
            // scan.
            case 84:
                if ((active0 & 0x400L) != 0L)
                {
                    jjmatchedKind = 10;
                    jjmatchedPos = 6;
                }
                else if ((active0 & 0x4000000000L) != 0L)
                {
                    jjmatchedKind = 38;
                    jjmatchedPos = 6;
                }
                else if ((active1 & 0x1000L) != 0L)
                {
                    jjmatchedKind = 76;
                    jjmatchedPos = 6;
                }
                break;
            case 85:
                return jjMoveStringLiteralDfa7_0(active0, 0x0L, active1, 0x200L);
            case 97:
                return jjMoveStringLiteralDfa7_0(active0, 0x80L, active1, 0x0L);
            case 99:
                return jjMoveStringLiteralDfa7_0(active0, 0x0L, active1, 0x10000L);
            case 100:
                return jjMoveStringLiteralDfa7_0(active0, 0x10000000L, active1, 0x0L);
            case 101:
                return jjMoveStringLiteralDfa7_0(active0, 0x10000L, active1, 0x0L);
            case 105:
                return jjMoveStringLiteralDfa7_0(active0, 0x808000000L, active1, 0x0L);
            case 111:
                return jjMoveStringLiteralDfa7_0(active0, 0x100L, active1, 0x0L);
            case 115:
                if ((active0 & 0x200L) != 0L)
                {
                    jjmatchedKind = 9;
                    jjmatchedPos = 6;
                }
                return jjMoveStringLiteralDfa7_0(active0, 0x8000000000L, active1, 0x0L);
            case 116:
                if ((active0 & 0x400L) != 0L)
                {
                    jjmatchedKind = 10;
                    jjmatchedPos = 6;
                }
                else if ((active0 & 0x4000000000L) != 0L)
                {
                    jjmatchedKind = 38;
                    jjmatchedPos = 6;
                }
                else if ((active1 & 0x1000L) != 0L)
                {
                    jjmatchedKind = 76;
                    jjmatchedPos = 6;
                }
                break;
            case 117:
                return jjMoveStringLiteralDfa7_0(active0, 0x0L, active1, 0x200L);
        }
        return jjMoveNfa_0(5, 6);
    }

    /**
     * Eighth-character step; same rules, one position further.
     */
    private final int jjMoveStringLiteralDfa7_0(final long old0, long active0, final long old1, long active1)
    {
        if (((active0 &= old0) | (active1 &= old1)) == 0L)
        {
            return jjMoveNfa_0(5, 6);
        }
        try
        {
            curChar = input_stream.readChar();
        }
        catch (final java.io.IOException e)
        {
            return jjMoveNfa_0(5, 6);
        }
        switch (curChar)
        {
            case 67:
                return jjMoveStringLiteralDfa8_0(active0, 0x10080L, active1, 0x0L);
            case 69:
                return jjMoveStringLiteralDfa8_0(active0, 0x800000000L, active1, 0x10000L);
            case 73:
                return jjMoveStringLiteralDfa8_0(active0, 0x8010000000L, active1, 0x0L);
            // 'n' completes kind 8 at position 7 and keeps 0x8000000 alive for a longer keyword.
            case 78:
                if ((active0 & 0x100L) != 0L)
                {
                    jjmatchedKind = 8;
                    jjmatchedPos = 7;
                }
                return jjMoveStringLiteralDfa8_0(active0, 0x8000000L, active1, 0x0L);
            case 84:
                return jjMoveStringLiteralDfa8_0(active0, 0x0L, active1, 0x200L);
            case 99:
                return jjMoveStringLiteralDfa8_0(active0, 0x10080L, active1, 0x0L);
            case 101:
                return jjMoveStringLiteralDfa8_0(active0, 0x800000000L, active1, 0x10000L);
            case 105:
                return jjMoveStringLiteralDfa8_0(active0, 0x8010000000L, active1, 0x0L);
            case 110:
                if ((active0 & 0x100L) != 0L)
                {
                    jjmatchedKind = 8;
                    jjmatchedPos = 7;
                }
                return jjMoveStringLiteralDfa8_0(active0, 0x8000000L, active1, 0x0L);
            case 116:
                return jjMoveStringLiteralDfa8_0(active0, 0x0L, active1, 0x200L);
        }
        return jjMoveNfa_0(5, 7);
    }

    /**
     * Ninth-character step; same rules, one position further.
     */
    private final int jjMoveStringLiteralDfa8_0(final long old0, long active0, final long old1, long active1)
    {
        if (((active0 &= old0) | (active1 &= old1)) == 0L)
        {
            return jjMoveNfa_0(5, 7);
        }
        try
        {
            curChar = input_stream.readChar();
        }
        catch (final java.io.IOException e)
        {
            return jjMoveNfa_0(5, 7);
        }
        switch (curChar)
        {
            // 'e' completes kind 7 or kind 73 at position 8.
            case 69:
                if ((active0 & 0x80L) != 0L)
                {
                    jjmatchedKind = 7;
                    jjmatchedPos = 8;
                }
                else if ((active1 & 0x200L) != 0L)
                {
                    jjmatchedKind = 73;
                    jjmatchedPos = 8;
                }
                break;
            case 71:
                if ((active0 & 0x8000000L) != 0L)
                {
                    jjmatchedKind = 27;
                    jjmatchedPos = 8;
                }
                break;
            case 78:
                // 'n' passes on bits 28 and 39, the only first-word candidates that reach a tenth
                // character.
                return jjMoveStringLiteralDfa9_0(active0, 0x8010000000L, active1, 0x0L);
            case 79:
                return jjMoveStringLiteralDfa9_0(active0, 0x0L, active1, 0x10000L);
            case 83:
                if ((active0 & 0x800000000L) != 0L)
                {
                    jjmatchedKind = 35;
                    jjmatchedPos = 8;
                }
                break;
            case 84:
                if ((active0 & 0x10000L) != 0L)
                {
                    jjmatchedKind = 16;
                    jjmatchedPos = 8;
                }
                break;
            case 101:
                if ((active0 & 0x80L) != 0L)
                {
                    jjmatchedKind = 7;
                    jjmatchedPos = 8;
                }
                else if ((active1 & 0x200L) != 0L)
                {
                    jjmatchedKind = 73;
                    jjmatchedPos = 8;
                }
                break;
            case 103:
                if ((active0 & 0x8000000L) != 0L)
                {
                    jjmatchedKind = 27;
                    jjmatchedPos = 8;
                }
                break;
            case 110:
                return jjMoveStringLiteralDfa9_0(active0, 0x8010000000L, active1, 0x0L);
            case 111:
                return jjMoveStringLiteralDfa9_0(active0, 0x0L, active1, 0x10000L);
            case 115:
                if ((active0 & 0x800000000L) != 0L)
                {
                    jjmatchedKind = 35;
                    jjmatchedPos = 8;
                }
                break;
            case 116:
                if ((active0 & 0x10000L) != 0L)
                {
                    jjmatchedKind = 16;
                    jjmatchedPos = 8;
                }
                break;
        }
        return jjMoveNfa_0(5, 8);
    }

    /**
     * Tenth-character step. Only kinds 28, 39 and 80 can still be pending, since the previous step
     * passes 0x8010000000 in the first word and 0x10000 in the second.
     */
    private final int jjMoveStringLiteralDfa9_0(final long old0, long active0, final long old1, long active1)
    {
        if (((active0 &= old0) | (active1 &= old1)) == 0L)
        {
            return jjMoveNfa_0(5, 8);
        }
        try
        {
            curChar = input_stream.readChar();
        }
        catch (final java.io.IOException e)
        {
            return jjMoveNfa_0(5, 8);
        }
        switch (curChar)
        {
            case 70:
                if ((active1 & 0x10000L) != 0L)
                {
                    jjmatchedKind = 80;
                    jjmatchedPos = 9;
                }
                break;
            // 'g' completes kind 28 at position 9, and bit 39 goes on; if the longer keyword fails
            // later, kind 28 remains the recorded string match.
            case 71:
                if ((active0 & 0x10000000L) != 0L)
                {
                    jjmatchedKind = 28;
                    jjmatchedPos = 9;
                }
                return jjMoveStringLiteralDfa10_0(active0, 0x8000000000L, active1, 0x0L);
            case 102:
                if ((active1 & 0x10000L) != 0L)
                {
                    jjmatchedKind = 80;
                    jjmatchedPos = 9;
                }
                break;
            case 103:
                if ((active0 & 0x10000000L) != 0L)
                {
                    jjmatchedKind = 28;
                    jjmatchedPos = 9;
                }
                return jjMoveStringLiteralDfa10_0(active0, 0x8000000000L, active1, 0x0L);
        }
        return jjMoveNfa_0(5, 9);
    }

    /**
     * Eleventh-character step. Only kind 39 can reach it, and the character must be '-' (45); from
     * here the second mask word is no longer passed on.
     */
    private final int jjMoveStringLiteralDfa10_0(final long old0, long active0, final long old1, long active1)
    {
        if (((active0 &= old0) | (active1 &= old1)) == 0L)
        {
            return jjMoveNfa_0(5, 9);
        }
        try
        {
            curChar = input_stream.readChar();
        }
        catch (final java.io.IOException e)
        {
            return jjMoveNfa_0(5, 9);
        }
        switch (curChar)
        {
            case 45:
                return jjMoveStringLiteralDfa11_0(active0, 0x8000000000L);
            default:
                break;
        }
        return jjMoveNfa_0(5, 10);
    }

    /**
     * From the twelfth character on a single mask word is enough, since only bit 39 is alive; each
     * step accepts one letter in either case.
     */
    private final int jjMoveStringLiteralDfa11_0(final long old0, long active0)
    {
        if ((active0 &= old0) == 0L)
        {
            return jjMoveNfa_0(5, 10);
        }
        try
        {
            curChar = input_stream.readChar();
        }
        catch (final java.io.IOException e)
        {
            return jjMoveNfa_0(5, 10);
        }
        switch (curChar)
        {
            case 73:
                return jjMoveStringLiteralDfa12_0(active0, 0x8000000000L);
            case 105:
                return jjMoveStringLiteralDfa12_0(active0, 0x8000000000L);
            default:
                break;
        }
        return jjMoveNfa_0(5, 11);
    }

    private final int jjMoveStringLiteralDfa12_0(final long old0, long active0)
    {
        if ((active0 &= old0) == 0L)
        {
            return jjMoveNfa_0(5, 11);
        }
        try
        {
            curChar = input_stream.readChar();
        }
        catch (final java.io.IOException e)
        {
            return jjMoveNfa_0(5, 11);
        }
        switch (curChar)
        {
            case 78:
                return jjMoveStringLiteralDfa13_0(active0, 0x8000000000L);
            case 110:
                return jjMoveStringLiteralDfa13_0(active0, 0x8000000000L);
            default:
                break;
        }
        return jjMoveNfa_0(5, 12);
    }

    private final int jjMoveStringLiteralDfa13_0(final long old0, long active0)
    {
        if ((active0 &= old0) == 0L)
        {
            return jjMoveNfa_0(5, 12);
        }
        try
        {
            curChar = input_stream.readChar();
        }
        catch (final java.io.IOException e)
        {
            return jjMoveNfa_0(5, 12);
        }
        switch (curChar)
        {
            case 83:
                return jjMoveStringLiteralDfa14_0(active0, 0x8000000000L);
            case 115:
                return jjMoveStringLiteralDfa14_0(active0, 0x8000000000L);
            default:
                break;
        }
        return jjMoveNfa_0(5, 13);
    }

    private final int jjMoveStringLiteralDfa14_0(final long old0, long active0)
    {
        if ((active0 &= old0) == 0L)
        {
            return jjMoveNfa_0(5, 13);
        }
        try
        {
            curChar = input_stream.readChar();
        }
        catch (final java.io.IOException e)
        {
            return jjMoveNfa_0(5, 13);
        }
        switch (curChar)
        {
            case 84:
                return jjMoveStringLiteralDfa15_0(active0, 0x8000000000L);
            case 116:
                return jjMoveStringLiteralDfa15_0(active0, 0x8000000000L);
            default:
                break;
        }
        return jjMoveNfa_0(5, 14);
    }

    private final int jjMoveStringLiteralDfa15_0(final long old0, long active0)
    {
        if ((active0 &= old0) == 0L)
        {
            return jjMoveNfa_0(5, 14);
        }
        try
        {
            curChar = input_stream.readChar();
        }
        catch (final java.io.IOException e)
        {
            return jjMoveNfa_0(5, 14);
        }
        switch (curChar)
        {
            case 82:
                return jjMoveStringLiteralDfa16_0(active0, 0x8000000000L);
            case 114:
                return jjMoveStringLiteralDfa16_0(active0, 0x8000000000L);
            default:
                break;
        }
        return jjMoveNfa_0(5, 15);
    }

    private final int jjMoveStringLiteralDfa16_0(final long old0, long active0)
    {
        if ((active0 &= old0) == 0L)
        {
            return jjMoveNfa_0(5, 15);
        }
        try
        {
            curChar = input_stream.readChar();
        }
        catch (final java.io.IOException e)
        {
            return jjMoveNfa_0(5, 15);
        }
        switch (curChar)
        {
            case 85:
                return jjMoveStringLiteralDfa17_0(active0, 0x8000000000L);
            case 117:
                return jjMoveStringLiteralDfa17_0(active0, 0x8000000000L);
            default:
                break;
        }
        return jjMoveNfa_0(5, 16);
    }

    private final int jjMoveStringLiteralDfa17_0(final long old0, long active0)
    {
        if ((active0 &= old0) == 0L)
        {
            return jjMoveNfa_0(5, 16);
        }
        try
        {
            curChar = input_stream.readChar();
        }
        catch (final java.io.IOException e)
        {
            return jjMoveNfa_0(5, 16);
        }
        switch (curChar)
        {
            case 67:
                return jjMoveStringLiteralDfa18_0(active0, 0x8000000000L);
            case 99:
                return jjMoveStringLiteralDfa18_0(active0, 0x8000000000L);
            default:
                break;
        }
        return jjMoveNfa_0(5, 17);
    }

    private final int jjMoveStringLiteralDfa18_0(final long old0, long active0)
    {
        if ((active0 &= old0) == 0L)
        {
            return jjMoveNfa_0(5, 17);
        }
        try
        {
            curChar = input_stream.readChar();
        }
        catch (final java.io.IOException e)
        {
            return jjMoveNfa_0(5, 17);
        }
        switch (curChar)
        {
            case 84:
                return jjMoveStringLiteralDfa19_0(active0, 0x8000000000L);
            case 116:
                return jjMoveStringLiteralDfa19_0(active0, 0x8000000000L);
            default:
                break;
        }
        return jjMoveNfa_0(5, 18);
    }

    private final int jjMoveStringLiteralDfa19_0(final long old0, long active0)
    {
        if ((active0 &= old0) == 0L)
        {
            return jjMoveNfa_0(5, 18);
        }
        try
        {
            curChar = input_stream.readChar();
        }
        catch (final java.io.IOException e)
        {
            return jjMoveNfa_0(5, 18);
        }
        switch (curChar)
        {
            case 73:
                return jjMoveStringLiteralDfa20_0(active0, 0x8000000000L);
            case 105:
                return jjMoveStringLiteralDfa20_0(active0, 0x8000000000L);
            default:
                break;
        }
        return jjMoveNfa_0(5, 19);
    }

    private final int jjMoveStringLiteralDfa20_0(final long old0, long active0)
    {
        if ((active0 &= old0) == 0L)
        {
            return jjMoveNfa_0(5, 19);
        }
        try
        {
            curChar = input_stream.readChar();
        }
        catch (final java.io.IOException e)
        {
            return jjMoveNfa_0(5, 19);
        }
        switch (curChar)
        {
            case 79:
                return jjMoveStringLiteralDfa21_0(active0, 0x8000000000L);
            case 111:
                return jjMoveStringLiteralDfa21_0(active0, 0x8000000000L);
            default:
                break;
        }
        return jjMoveNfa_0(5, 20);
    }

    private final int jjMoveStringLiteralDfa21_0(final long old0, long active0)
    {
        if ((active0 &= old0) == 0L)
        {
            return jjMoveNfa_0(5, 20);
        }
        try
        {
            curChar = input_stream.readChar();
        }
        catch (final java.io.IOException e)
        {
            return jjMoveNfa_0(5, 20);
        }
        switch (curChar)
        {
            // The twenty-second character completes kind 39 at position 21. The NFA reads the same
            // text as one hyphenated name through states 23 to 25 of equal length, and the tie
            // goes to kind 39 because it is lower than 85.
            case 78:
                if ((active0 & 0x8000000000L) != 0L)
                {
                    jjmatchedKind = 39;
                    jjmatchedPos = 21;
                }
                break;
            case 110:
                if ((active0 & 0x8000000000L) != 0L)
                {
                    jjmatchedKind = 39;
                    jjmatchedPos = 21;
                }
                break;
            default:
                break;
        }
        return jjMoveNfa_0(5, 21);
    }

    /**
     * Queues an NFA state for the next character unless it was already queued this round.
     * jjrounds[state] holds the round in which the state was last queued, so comparing it with
     * jjround removes duplicates without clearing an array for every character.
     */
    private final void jjCheckNAdd(final int state)
    {
        if (jjrounds[state] != jjround)
        {
            jjstateSet[jjnewStateCnt++] = state;
            jjrounds[state] = jjround;
        }
    }

    /**
     * Appends jjnextStates[start] through jjnextStates[end], both inclusive, without consulting
     * jjrounds; (11, 13) appends states 1, 2 and 4.
     */
    private final void jjAddStates(int start, final int end)
    {
        do
        {
            jjstateSet[jjnewStateCnt++] = jjnextStates[start];
        }
        while (start++ != end);
    }

    private final void jjCheckNAddTwoStates(final int state1, final int state2)
    {
        jjCheckNAdd(state1);
        jjCheckNAdd(state2);
    }

    /**
     * Inclusive-range form with the duplicate check; (0, 7) queues 30, 31, 32, 37, 38, 41, 42 and
     * 11 after a leading digit.
     */
    private final void jjCheckNAddStates(int start, final int end)
    {
        do
        {
            jjCheckNAdd(jjnextStates[start]);
        }
        while (start++ != end);
    }

    private final void jjCheckNAddStates(final int start)
    {
        jjCheckNAdd(jjnextStates[start]);
        jjCheckNAdd(jjnextStates[start + 1]);
    }

    /**
     * Membership words for characters at or above 128, indexed by bits 6 and 7 of the low byte:
     * words 0 and 1 are empty and words 2 and 3 full, so such a character is accepted only when
     * its low byte is 128 to 255.
     */
    static final long[] jjbitVec0 = {0x0L, 0x0L, 0xffffffffffffffffL, 0xffffffffffffffffL};

    /**
     * Runs the open-ended patterns (numbers, strings, names, comments) from the token's first
     * character and reconciles the result with the string match already found. States for the
     * current character sit in one half of jjstateSet while states for the next one are written
     * into the other; each round picks the lowest kind any state accepts and records it with its
     * position. startState is 5 in every call here, and curPos is the index of the last character
     * the string matcher read.
     */
    private final int jjMoveNfa_0(final int startState, int curPos)
    {
        // Keep the string matcher's result; the NFA overwrites jjmatchedKind and jjmatchedPos
        // below, and the merge at the end restores them when the string match should win.
        final int strKind = jjmatchedKind;
        final int strPos = jjmatchedPos;
        final int seenUpto = curPos + 1;
        // The string matcher read curPos + 1 characters, so backing up that many restarts at the
        // token's first character and both matchers see the same text. That character was already
        // read once, so a failure to read it again is raised as an internal Error rather than a
        // lexical error.
        input_stream.backup(seenUpto);
        try
        {
            curChar = input_stream.readChar();
        }
        catch (final java.io.IOException e)
        {
            throw new Error("Internal Error");
        }
        // curPos now counts NFA characters from 0. State 5 goes into jjstateSet[0] with i = 1 and
        // startsAt = 0, so the first round handles just that state, and jjnewStateCnt = 45 sends
        // new states to the upper half; kind 0x7fffffff means nothing accepted yet this round.
        curPos = 0;
        int startsAt = 0;
        jjnewStateCnt = 45;
        int i = 1;
        jjstateSet[0] = startState;
        int kind = 0x7fffffff;
        for (;;)
        {
            // A new round number invalidates every jjrounds stamp at once; before the counter
            // reaches Integer.MAX_VALUE, ReInitRounds moves it to a fresh range so it cannot wrap
            // onto a value an old stamp holds.
            if (++jjround == 0x7fffffff)
            {
                ReInitRounds();
            }
            // Below 64 the character is a bit index directly: l = 1L << curChar, so '0' (48) is
            // bit 48 and the digit mask 0x3ff000000000000L covers bits 48 to 57.
            if (curChar < 64)
            {
                final long l = 1L << curChar;
                do
                {
                    // Pops states of the current half, i counting down to startsAt, and lets each
                    // accept a kind or queue successors.
                    switch (jjstateSet[--i])
                    {
                        // Start state: a digit starts an integer (kind 81) and queues the decimal,
                        // exponent and suffix states; a single quote (39) opens a quoted name, '#'
                        // (35) expects a name, '"' (34) opens a string, '.' (46) expects fraction
                        // digits, and '-' (45) may start a "--" comment.
                        case 5:
                            if ((0x3ff000000000000L & l) != 0L)
                            {
                                if (kind > 81)
                                {
                                    kind = 81;
                                }
                                jjCheckNAddStates(0, 7);
                            }
                            else if (curChar == 39)
                            {
                                jjCheckNAddTwoStates(27, 28);
                            }
                            else if (curChar == 35)
                            {
                                jjstateSet[jjnewStateCnt++] = 22;
                            }
                            else if (curChar == 34)
                            {
                                jjCheckNAddStates(8, 10);
                            }
                            else if (curChar == 46)
                            {
                                jjCheckNAdd(7);
                            }
                            else if (curChar == 45)
                            {
                                jjstateSet[jjnewStateCnt++] = 0;
                            }
                            break;
                        case 29:
                            if ((0x3ff000000000000L & l) != 0L)
                            {
                                if (kind > 81)
                                {
                                    kind = 81;
                                }
                                jjCheckNAddStates(0, 7);
                            }
                            break;
                        // Second '-' of "--": queues 1, 2 and 4, the comment body and the two ways
                        // a line can end.
                        case 0:
                            if (curChar == 45)
                            {
                                jjCheckNAddStates(11, 13);
                            }
                            break;
                        // Comment body below 64: any character except newline (10) and carriage
                        // return (13), the two bits cleared in the mask; the same three states are
                        // queued again so the body can continue or end.
                        case 1:
                            if ((0xffffffffffffdbffL & l) != 0L)
                            {
                                jjCheckNAddStates(11, 13);
                            }
                            break;
                        // Newline or carriage return (mask 0x2400 is bits 10 and 13) ends the
                        // comment, and the line end is part of kind 6. States 4 and 3 let a
                        // carriage return followed by newline end it one character later, and
                        // since the last record is kept, such a comment ends after the newline.
                        case 2:
                            if ((0x2400L & l) != 0L && kind > 6)
                            {
                                kind = 6;
                            }
                            break;
                        case 3:
                            if (curChar == 10 && kind > 6)
                            {
                                kind = 6;
                            }
                            break;
                        case 4:
                            if (curChar == 13)
                            {
                                jjstateSet[jjnewStateCnt++] = 3;
                            }
                            break;
                        case 6:
                            if (curChar == 46)
                            {
                                jjCheckNAdd(7);
                            }
                            break;
                        // Digits after a leading '.' make a decimal (kind 82) and queue 7, 8 and
                        // 11: more digits, an exponent letter, or a 'd'/'f' suffix.
                        case 7:
                            if ((0x3ff000000000000L & l) == 0L)
                            {
                                break;
                            }
                            if (kind > 82)
                            {
                                kind = 82;
                            }
                            jjCheckNAddStates(14, 16);
                            break;
                        // Exponent sign '+' (43) or '-' (45), mask 0x280000000000L, which must be
                        // followed by a digit in state 10.
                        case 9:
                            if ((0x280000000000L & l) != 0L)
                            {
                                jjCheckNAdd(10);
                            }
                            break;
                        // Exponent digits complete a decimal; more digits or a suffix may follow.
                        case 10:
                            if ((0x3ff000000000000L & l) == 0L)
                            {
                                break;
                            }
                            if (kind > 82)
                            {
                                kind = 82;
                            }
                            jjCheckNAddTwoStates(10, 11);
                            break;
                        case 12:
                            if (curChar == 34)
                            {
                                jjCheckNAddStates(8, 10);
                            }
                            break;
                        // String body below 64: anything other than '"', newline and carriage
                        // return keeps the string open and queues the body, escape and
                        // closing-quote states 13, 14 and 16.
                        case 13:
                            if ((0xfffffffbffffdbffL & l) != 0L)
                            {
                                jjCheckNAddStates(8, 10);
                            }
                            break;
                        // After a backslash, '"' or a single quote (bits 34 and 39) is a complete
                        // escape that returns to the body.
                        case 15:
                            if ((0x8400000000L & l) != 0L)
                            {
                                jjCheckNAddStates(8, 10);
                            }
                            break;
                        // A closing quote gives kind 84; its image comes from
                        // input_stream.GetImage() because the literal image for 84 is null.
                        case 16:
                            if (curChar == 34 && kind > 84)
                            {
                                kind = 84;
                            }
                            break;
                        // Octal escape of one or two digits '0' to '7' (bits 48 to 55): after the
                        // first digit, state 18 may take a second before the body resumes.
                        case 17:
                            if ((0xff000000000000L & l) != 0L)
                            {
                                jjCheckNAddStates(17, 20);
                            }
                            break;
                        case 18:
                            if ((0xff000000000000L & l) != 0L)
                            {
                                jjCheckNAddStates(8, 10);
                            }
                            break;
                        // Three-digit octal escape: the first digit must be '0' to '3' (bits 48 to
                        // 51), then states 20 and 18 take two more octal digits.
                        case 19:
                            if ((0xf000000000000L & l) != 0L)
                            {
                                jjstateSet[jjnewStateCnt++] = 20;
                            }
                            break;
                        case 20:
                            if ((0xff000000000000L & l) != 0L)
                            {
                                jjCheckNAdd(18);
                            }
                            break;
                        case 21:
                            if (curChar == 35)
                            {
                                jjstateSet[jjnewStateCnt++] = 22;
                            }
                            break;
                        // Name continuation below 64: digits and '.' (bit 46 added to the digit
                        // mask). Each such character accepts kind 85 and keeps 23 and 24 queued.
                        case 23:
                            if ((0x3ff400000000000L & l) == 0L)
                            {
                                break;
                            }
                            if (kind > 85)
                            {
                                kind = 85;
                            }
                            jjCheckNAddTwoStates(23, 24);
                            break;
                        // '-' inside a name leads to state 25, which needs one more name character
                        // before kind 85 is accepted again. For "a-" the longest record is "a", so
                        // '-' is left for the next token.
                        case 24:
                            if (curChar == 45)
                            {
                                jjCheckNAdd(25);
                            }
                            break;
                        case 25:
                            if ((0x3ff400000000000L & l) == 0L)
                            {
                                break;
                            }
                            if (kind > 85)
                            {
                                kind = 85;
                            }
                            jjCheckNAddTwoStates(24, 25);
                            break;
                        case 26:
                            if (curChar == 39)
                            {
                                jjCheckNAddTwoStates(27, 28);
                            }
                            break;
                        // Inside single quotes below 64: digits, '-' and '.' (mask
                        // 0x3ff600000000000L). A closing quote in state 28 gives kind 85, the same
                        // kind as an unquoted name, even right after the opening quote.
                        case 27:
                            if ((0x3ff600000000000L & l) != 0L)
                            {
                                jjCheckNAddTwoStates(27, 28);
                            }
                            break;
                        case 28:
                            if (curChar == 39 && kind > 85)
                            {
                                kind = 85;
                            }
                            break;
                        case 30:
                            if ((0x3ff000000000000L & l) == 0L)
                            {
                                break;
                            }
                            if (kind > 81)
                            {
                                kind = 81;
                            }
                            jjCheckNAdd(30);
                            break;
                        // Integer part of a number with a fraction: digits loop here while state
                        // 32 waits for the '.'; state 32 accepts kind 82 on the dot itself, so
                        // "12." is already a decimal.
                        case 31:
                            if ((0x3ff000000000000L & l) != 0L)
                            {
                                jjCheckNAddTwoStates(31, 32);
                            }
                            break;
                        case 32:
                            if (curChar != 46)
                            {
                                break;
                            }
                            if (kind > 82)
                            {
                                kind = 82;
                            }
                            jjCheckNAddStates(21, 23);
                            break;
                        // Fraction digits. For "1.5": '1' records kind 81 at position 0, '.' in
                        // state 32 records 82 at position 1, and '5' here records 82 at position
                        // 2, the match that is kept.
                        case 33:
                            if ((0x3ff000000000000L & l) == 0L)
                            {
                                break;
                            }
                            if (kind > 82)
                            {
                                kind = 82;
                            }
                            jjCheckNAddStates(21, 23);
                            break;
                        // Exponent sign and digits after a fraction, following 'e' or 'E' in state
                        // 34.
                        case 35:
                            if ((0x280000000000L & l) != 0L)
                            {
                                jjCheckNAdd(36);
                            }
                            break;
                        case 36:
                            if ((0x3ff000000000000L & l) == 0L)
                            {
                                break;
                            }
                            if (kind > 82)
                            {
                                kind = 82;
                            }
                            jjCheckNAddTwoStates(36, 11);
                            break;
                        // Integer with an exponent and no fraction: digits here, then 'e'/'E' in
                        // state 38, an optional sign in 39 and digits in 40, where the kind
                        // becomes 82.
                        case 37:
                            if ((0x3ff000000000000L & l) != 0L)
                            {
                                jjCheckNAddTwoStates(37, 38);
                            }
                            break;
                        case 39:
                            if ((0x280000000000L & l) != 0L)
                            {
                                jjCheckNAdd(40);
                            }
                            break;
                        case 40:
                            if ((0x3ff000000000000L & l) == 0L)
                            {
                                break;
                            }
                            if (kind > 82)
                            {
                                kind = 82;
                            }
                            jjCheckNAddTwoStates(40, 11);
                            break;
                        // Digits on the suffix path: 41 loops, 42 takes 'e'/'E', and 11 accepts a
                        // 'd'/'f' suffix directly, so "12d" is kind 82.
                        case 41:
                            if ((0x3ff000000000000L & l) != 0L)
                            {
                                jjCheckNAddStates(24, 26);
                            }
                            break;
                        case 43:
                            if ((0x280000000000L & l) != 0L)
                            {
                                jjCheckNAdd(44);
                            }
                            break;
                        // State 44 queues itself and 11 without accepting a kind, so on this path
                        // exponent digits make a decimal only when a 'd'/'f' suffix follows;
                        // states 37 to 40 cover the exponent without a suffix.
                        case 44:
                            if ((0x3ff000000000000L & l) != 0L)
                            {
                                jjCheckNAddTwoStates(44, 11);
                            }
                            break;
                        default:
                            break;
                    }
                }
                while (i != startsAt);
            }
            else if (curChar < 128)
            {
                // Characters 64 to 127 use curChar & 077, the low six bits, so 'A' (65) is bit 1
                // and 'a' (97) bit 33. The letter mask 0x7fffffe07fffffeL covers 'A'..'Z' as bits
                // 1 to 26 and 'a'..'z' as bits 33 to 58.
                final long l = 1L << (curChar & 077);
                do
                {
                    switch (jjstateSet[--i])
                    {
                        // A letter at the token start or right after '#' begins a name (kind 85).
                        // '_' (bit 31) is missing from this mask but present in states 23, 25 and
                        // 27, so it may appear inside a name but not start one.
                        case 5:
                        case 22:
                            if ((0x7fffffe07fffffeL & l) == 0L)
                            {
                                break;
                            }
                            if (kind > 85)
                            {
                                kind = 85;
                            }
                            jjCheckNAddTwoStates(23, 24);
                            break;
                        // Every character from 64 to 127 continues a comment.
                        case 1:
                            jjAddStates(11, 13);
                            break;
                        // 'e' or 'E' (bits 5 and 37) starts the exponent of a decimal that began
                        // with '.'.
                        case 8:
                            if ((0x2000000020L & l) != 0L)
                            {
                                jjAddStates(27, 28);
                            }
                            break;
                        // Suffix 'D', 'F', 'd' or 'f' (bits 4, 6, 36, 38) ends a number as kind
                        // 82.
                        case 11:
                            if ((0x5000000050L & l) != 0L && kind > 82)
                            {
                                kind = 82;
                            }
                            break;
                        // String body from 64 to 127: everything except backslash (92, bit 28),
                        // which only state 14 accepts.
                        case 13:
                            if ((0xffffffffefffffffL & l) != 0L)
                            {
                                jjCheckNAddStates(8, 10);
                            }
                            break;
                        // Backslash starts an escape; jjnextStates[29..31] queues 15
                        // (single-character escapes), 17 (one or two octal digits) and 19 (three
                        // octal digits).
                        case 14:
                            if (curChar == 92)
                            {
                                jjAddStates(29, 31);
                            }
                            break;
                        // Single-character escapes from 64 to 127: backslash, 'b', 'f', 'n', 'r'
                        // and 't' (bits 28, 34, 38, 46, 50, 52).
                        case 15:
                            if ((0x14404410000000L & l) != 0L)
                            {
                                jjCheckNAddStates(8, 10);
                            }
                            break;
                        case 23:
                            if ((0x7fffffe87fffffeL & l) == 0L)
                            {
                                break;
                            }
                            if (kind > 85)
                            {
                                kind = 85;
                            }
                            jjCheckNAddTwoStates(23, 24);
                            break;
                        case 25:
                            if ((0x7fffffe87fffffeL & l) == 0L)
                            {
                                break;
                            }
                            if (kind > 85)
                            {
                                kind = 85;
                            }
                            jjCheckNAddTwoStates(24, 25);
                            break;
                        case 27:
                            if ((0x7fffffe87fffffeL & l) != 0L)
                            {
                                jjAddStates(32, 33);
                            }
                            break;
                        case 34:
                            if ((0x2000000020L & l) != 0L)
                            {
                                jjAddStates(34, 35);
                            }
                            break;
                        case 38:
                            if ((0x2000000020L & l) != 0L)
                            {
                                jjAddStates(36, 37);
                            }
                            break;
                        case 42:
                            if ((0x2000000020L & l) != 0L)
                            {
                                jjAddStates(38, 39);
                            }
                            break;
                        default:
                            break;
                    }
                }
                while (i != startsAt);
            }
            else
            {
                // From 128 up, bits 6 and 7 of the low byte select a word of jjbitVec0. Only the
                // comment body (1) and the string body (13) consult it, so such characters can
                // appear in comments and strings but not in names or numbers.
                final int i2 = (curChar & 0xff) >> 6;
                final long l2 = 1L << (curChar & 077);
                do
                {
                    switch (jjstateSet[--i])
                    {
                        case 1:
                            if ((jjbitVec0[i2] & l2) != 0L)
                            {
                                jjAddStates(11, 13);
                            }
                            break;
                        case 13:
                            if ((jjbitVec0[i2] & l2) != 0L)
                            {
                                jjAddStates(8, 10);
                            }
                            break;
                        default:
                            break;
                    }
                }
                while (i != startsAt);
            }
            // Record this round's best kind at the current position. Positions only grow, so the
            // last record is the longest NFA match, and within one round the lower kind has
            // already won.
            if (kind != 0x7fffffff)
            {
                jjmatchedKind = kind;
                jjmatchedPos = curPos;
                kind = 0x7fffffff;
            }
            ++curPos;
            // Swaps the halves of jjstateSet: the states just queued become the list to process,
            // from i down to startsAt, and new ones go to the other half. Starting from startsAt 0
            // with two states queued (jjnewStateCnt 47): i = 47, jjnewStateCnt = 0, startsAt = 45.
            // If nothing was queued, i equals the new startsAt and the scan ends.
            if ((i = jjnewStateCnt) == (startsAt = 45 - (jjnewStateCnt = startsAt)))
            {
                break;
            }
            try
            {
                curChar = input_stream.readChar();
            }
            catch (final java.io.IOException e)
            {
                // End of input stops the scan; whatever was recorded stands.
                break;
            }
        }
        // The NFA match wins only if it is longer than the string literal match.
        if (jjmatchedPos > strPos)
        {
            // getNextToken backs up from this read count to jjmatchedPos + 1.
            return curPos;
        }
        // The string matcher may have read further than the NFA. toRet is the larger read count,
        // and the loop reads the missing characters so the stream agrees with the count returned:
        // for "!=" the NFA stops after '!' (curPos 1) while the string matcher read 2, so 2 - 1 =
        // 1 character is read again.
        final int toRet = Math.max(curPos, seenUpto);
        if (curPos < toRet)
        {
            for (i = toRet - Math.min(curPos, seenUpto); i-- > 0;)
            {
                try
                {
                    curChar = input_stream.readChar();
                }
                catch (final java.io.IOException e)
                {
                    // These characters were read once before the backup, so a failure to read them
                    // again is raised as an internal Error.
                    throw new Error("Internal Error : Please send a bug report.");
                }
            }
        }
        // A longer string match replaces the NFA result. If neither side recorded anything,
        // jjmatchedKind is still the sentinel and getNextToken reports an error.
        if (jjmatchedPos < strPos)
        {
            jjmatchedKind = strKind;
            jjmatchedPos = strPos;
        }
        else if (jjmatchedPos == strPos && jjmatchedKind > strKind)
        {
            // Equal length: the lower kind wins, as within a round, which is how a keyword beats a
            // name of the same text.
            jjmatchedKind = strKind;
        }
        return toRet;
    }

    /**
     * Successor lists for the NFA, addressed by index ranges: jjCheckNAddStates(8, 10) queues
     * entries 8 to 10, here states 13, 14 and 16 (string body, escape, closing quote).
     */
    static final int[] jjnextStates = {30, 31, 32, 37, 38, 41, 42, 11, 13, 14, 16, 1, 2, 4, 7, 8, 11, 13, 14, 18, 16, 33, 34, 11, 41,
            42, 11, 9, 10, 15, 17, 19, 27, 28, 35, 36, 39, 40, 43, 44,};

    /**
     * Fixed text per kind, indexed by kind. null means jjFillToken takes the text from the input,
     * which covers the keywords and the open-ended patterns; index 0 is the end-of-input token,
     * whose image is "".
     */
    public static final String[] jjstrLiteralImages = {"", null, null, null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, null, null, null, "(", ")", "[", "]", "{", "}", ".", "-",
            "+", "/", "//", "*", "@", "..", null, null, "|", ",", "->", ":", ";", "<", ">", "=", "<=", ">=", "!=", ":=",
            "</", "/>", "$", null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
            null,};

    /**
     * Only one lexical state exists, which is why SwitchTo accepts 0 alone.
     */
    public static final String[] lexStateNames = {"DEFAULT",};
    /**
     * Bit sets by kind (word kind >> 6, bit kind & 077) telling getNextToken what to do with a
     * match: jjtoToken marks kind 0, kinds 7 to 82 and kinds 84 and 85 as tokens to return.
     */
    static final long[] jjtoToken = {0xffffffffffffff81L, 0x37ffffL,};
    /**
     * Kinds 1 to 6, whitespace and '--' comments, are skipped.
     */
    static final long[] jjtoSkip = {0x7eL, 0x0L,};
    /**
     * Kind 6 is also special: comments are kept and attached to the next returned token, whereas
     * whitespace kinds 1 to 5 are dropped.
     */
    static final long[] jjtoSpecial = {0x40L, 0x0L,};
    /**
     * Source of characters; both matchers use its backup and readChar to rewind and re-read the
     * same token text.
     */
    private ASCII_CharStream input_stream;
    /**
     * Round stamp per NFA state for jjCheckNAdd; 45 is the number of NFA states used here.
     */
    private final int[] jjrounds = new int[45];
    /**
     * Two halves of 45 entries: states for the current character and states queued for the next.
     */
    private final int[] jjstateSet = new int[90];
    /**
     * Last character read; every matching method reads into it and then switches on it.
     */
    protected char curChar;

    /**
     * Starts in lexical state 0. jjround and jjrounds both start at 0, and the first NFA round
     * raises jjround to 1 before any stamp is compared, so no reset is needed here.
     */
    public XQueryParserCCTokenManager(final ASCII_CharStream stream)
    {
        input_stream = stream;
    }

    /**
     * Passes lexState to SwitchTo after the stream is set, so any value other than 0 throws.
     */
    public XQueryParserCCTokenManager(final ASCII_CharStream stream, final int lexState)
    {
        this(stream);
        SwitchTo(lexState);
    }

    /**
     * Reuses this instance for a new stream: clears the match position and NFA state count,
     * returns to the default lexical state and resets the round stamps. jjmatchedKind is left as
     * it is; getNextToken sets it before each use.
     */
    public void ReInit(final ASCII_CharStream stream)
    {
        jjnewStateCnt = 0;
        jjmatchedPos = 0;
        curLexState = defaultLexState;
        input_stream = stream;
        ReInitRounds();
    }

    /**
     * Puts jjround one above the stamp written into every slot, so no state counts as queued in
     * the current round; called on reinitialisation and when jjround is about to reach
     * Integer.MAX_VALUE.
     */
    private final void ReInitRounds()
    {
        int i;
        jjround = 0x80000001;
        for (i = 45; i-- > 0;)
        {
            jjrounds[i] = 0x80000000;
        }
    }

    public void ReInit(final ASCII_CharStream stream, final int lexState)
    {
        ReInit(stream);
        SwitchTo(lexState);
    }

    /**
     * 0 is the only valid value; anything else throws a TokenMgrError with code 2 and leaves
     * curLexState as it was.
     */
    public void SwitchTo(final int lexState)
    {
        if (lexState >= 1 || lexState < 0)
        {
            throw new TokenMgrError("Error: Ignoring invalid lexical state : " + lexState + ". State unchanged.", 2);
        }
        curLexState = lexState;
    }

    /**
     * Builds the token for jjmatchedKind from the stream's current token boundaries, so it must
     * run after getNextToken has backed the stream up to the end of the match.
     */
    private final Token jjFillToken()
    {
        final Token t = Token.newToken(jjmatchedKind);
        t.kind = jjmatchedKind;
        final String im = jjstrLiteralImages[jjmatchedKind];
        // Operators share their fixed text; a null entry takes the matched input, so a keyword
        // keeps its written case.
        t.image = im == null ? input_stream.GetImage() : im;
        t.beginLine = input_stream.getBeginLine();
        t.beginColumn = input_stream.getBeginColumn();
        t.endLine = input_stream.getEndLine();
        t.endColumn = input_stream.getEndColumn();
        return t;
    }

    /**
     * Both stay 0 in practice, because SwitchTo rejects every other state.
     */
    int curLexState = 0;
    int defaultLexState = 0;
    /**
     * Write index into jjstateSet for states queued for the next character.
     */
    int jjnewStateCnt;
    /**
     * Current NFA round, compared with jjrounds.
     */
    int jjround;
    /**
     * Index within the token of the last character of the best match so far; the match length is
     * jjmatchedPos + 1.
     */
    int jjmatchedPos;
    /**
     * Kind of the best match so far, or 0x7fffffff while nothing has matched.
     */
    int jjmatchedKind;

    /**
     * Returns the next token. It loops because skipped whitespace and comments do not end the
     * call: each pass starts a token, lets the string matcher and NFA find the longest match,
     * rewinds the stream to its end, and then returns a token, drops the match or chains a
     * comment, until a real token, end of input or an unmatched character is reached.
     */
    public final Token getNextToken()
    {
        // Newest comment seen since the last returned token; comments link backwards through
        // specialToken and forwards through next.
        Token specialToken = null;
        Token matchedToken;
        int curPos = 0;

        EOFLoop: for (;;)
        {
            try
            {
                // BeginToken marks where the token starts. Its failure means no characters remain,
                // and a kind-0 end-of-input token is returned carrying any pending comments.
                curChar = input_stream.BeginToken();
            }
            catch (final java.io.IOException e)
            {
                jjmatchedKind = 0;
                matchedToken = jjFillToken();
                matchedToken.specialToken = specialToken;
                return matchedToken;
            }

            // Reset before scanning, so an untouched sentinel afterwards means no pattern matched.
            jjmatchedKind = 0x7fffffff;
            jjmatchedPos = 0;
            curPos = jjMoveStringLiteralDfa0_0();
            if (jjmatchedKind != 0x7fffffff)
            {
                // curPos characters were read but only jjmatchedPos + 1 belong to the match. For
                // "div " four characters are read for a match ending at position 2, so 4 - 2 - 1 =
                // 1 is pushed back.
                if (jjmatchedPos + 1 < curPos)
                {
                    input_stream.backup(curPos - jjmatchedPos - 1);
                }
                // kind >> 6 picks the word and kind & 077 the bit, so kind 66 tests bit 2 of
                // jjtoToken[1].
                if ((jjtoToken[jjmatchedKind >> 6] & 1L << (jjmatchedKind & 077)) != 0L)
                {
                    matchedToken = jjFillToken();
                    matchedToken.specialToken = specialToken;
                    return matchedToken;
                }
                else
                {
                    // A skipped kind that is also special is a comment and is filled as a token;
                    // plain whitespace is discarded without building one.
                    if ((jjtoSpecial[jjmatchedKind >> 6] & 1L << (jjmatchedKind & 077)) != 0L)
                    {
                        matchedToken = jjFillToken();
                        // The first comment is stored as is; each later one points back to the
                        // previous comment and is linked after it, so specialToken always holds
                        // the newest.
                        if (specialToken == null)
                        {
                            specialToken = matchedToken;
                        }
                        else
                        {
                            matchedToken.specialToken = specialToken;
                            specialToken = specialToken.next = matchedToken;
                        }
                    }
                    // Go on to the next token start; the comment chain carries over to it.
                    continue EOFLoop;
                }
            }
            // No kind matched: work out where the bad character is and which text precedes it for
            // the error message.
            int error_line = input_stream.getEndLine();
            int error_column = input_stream.getEndColumn();
            String error_after = null;
            boolean EOFSeen = false;
            try
            {
                // Probes one character ahead to learn whether input has ended, then undoes the
                // probe.
                input_stream.readChar();
                input_stream.backup(1);
            }
            catch (final java.io.IOException e1)
            {
                EOFSeen = true;
                // At end of input the position is moved past curChar by hand: a newline or
                // carriage return moves to the next line at column 0, anything else one column
                // right. A scan of one character or less gives an empty error_after.
                error_after = curPos <= 1 ? "" : input_stream.GetImage();
                if (curChar == '\n' || curChar == '\r')
                {
                    error_line++;
                    error_column = 0;
                }
                else
                {
                    error_column++;
                }
            }
            // Not at end of input: steps back one more character before taking the image.
            if (!EOFSeen)
            {
                input_stream.backup(1);
                error_after = curPos <= 1 ? "" : input_stream.GetImage();
            }
            // The error carries the EOF flag, lexical state, position, preceding text and
            // offending character, with code 0.
            throw new TokenMgrError(EOFSeen, curLexState, error_line, error_column, error_after, curChar, 0);
        }
    }

}
