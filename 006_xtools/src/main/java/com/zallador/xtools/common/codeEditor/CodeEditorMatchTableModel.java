package com.zallador.xtools.common.codeEditor;

import javax.swing.ImageIcon;

/** The model of a code editor match table: one row per completion word, holding the icon of
  * the word's kind (from the language plug-in, may be null), the word and its type name.
  */
public class CodeEditorMatchTableModel
  extends BJPopupTableModel
{
    protected Language language;


    public CodeEditorMatchTableModel(Language language)
    {
        super(3);
        this.language = language;
    }


    /** Adds a word; the word stands in column 1, where the match table's listeners read it.
      */
    public void addRow(int kind, String word, String typeName)
    {
        LanguagePlugIn plugIn = language.getLanguagePlugIn();
        ImageIcon icon = plugIn != null ? plugIn.getWordTypeIcon(kind) : null;
        addRow(new Object[] {icon, word, typeName});
    }


    public Class getColumnClass(int columnIndex)
    {
        return columnIndex == 0 ? ImageIcon.class : String.class;
    }
}
