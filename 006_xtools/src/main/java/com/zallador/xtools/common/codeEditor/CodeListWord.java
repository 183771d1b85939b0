package com.zallador.xtools.common.codeEditor;

/**
 * A word offered for completion: its kind (one of the CodeEditorConstants WORDTYPE_ values), the
 * word itself and the name of its type, which may be null.
 */
public class CodeListWord
{
    protected int kind;
    protected String word;
    protected String typeName;

    public CodeListWord(int kind, String word, String typeName)
    {
        this.kind = kind;
        this.word = word;
        this.typeName = typeName;
    }

    public int getKind()
    {
        return kind;
    }

    public void setKind(int kind)
    {
        this.kind = kind;
    }

    public String getWord()
    {
        return word;
    }

    public void setWord(String word)
    {
        this.word = word;
    }

    public String getTypeName()
    {
        return typeName;
    }

    public void setTypeName(String typeName)
    {
        this.typeName = typeName;
    }
}
