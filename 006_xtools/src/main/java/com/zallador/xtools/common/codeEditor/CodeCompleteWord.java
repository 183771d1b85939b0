package com.zallador.xtools.common.codeEditor;

public class CodeCompleteWord
{
    /**
     * Stays '\0' unless setCharBeforeWord is called.
     */
    public char charBeforeWord;
    public int currentWordBegin, currentWordEnd;
    public String beginWord, currentWord;


    public CodeCompleteWord(int currentWordBegin, int currentWordEnd, String currentWord, String beginWord)
    {
        this.currentWordBegin = currentWordBegin;
        this.currentWordEnd = currentWordEnd;
        this.currentWord = currentWord;
        this.beginWord = beginWord;
    }


    public CodeCompleteWord()
    {
        // Empty strings, not null, so the word fields can be used without null checks.
        this(0, 0, "", "");
    }


    /** Saves the character before the word.
     * @param  charBeforeWord the char before the word.
     */
    public void setCharBeforeWord(char charBeforeWord)
    {
        this.charBeforeWord = charBeforeWord;
    }


    /** Returns the character before the word. If not set, '\0' will be returned.
      */
    public char getCharBeforeWord()
    {
        return charBeforeWord;
    }
}
