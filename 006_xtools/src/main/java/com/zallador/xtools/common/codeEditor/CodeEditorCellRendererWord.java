package com.zallador.xtools.common.codeEditor;

import java.awt.Color;

import javax.swing.table.DefaultTableCellRenderer;

/** A cell renderer for editor match tables. Sets the color depend on the type of the
  * word which is in the cell.
  */
public class CodeEditorCellRendererWord
  extends DefaultTableCellRenderer
{
    protected Language language;


    /** Constructs a renderer for the given language.
      * @param  language  the language to that the word belongs which contains in the cell.
      */
    public CodeEditorCellRendererWord(Language language)
    {
        this.language = language;
    }


    /** Sets the color depends on the type of the word to render.
      * @param obj the word of the table cell to render. If it is null, the empty string will be rendered.
      */
    public void setValue(Object obj)
    {
        String value = obj != null ? obj.toString() : "";
        // Keyword color wins over datatype color for a word that is both. The color is set after
        // the table's own foreground, so selected rows use it too.
        if (language.isKeyword(value))
        {
            setForeground(language.getKeywordColor());
        }
        else if (language.isDatatype(value))
        {
            setForeground(language.getDatatypeColor());
        }
        else
        {
            setForeground(Color.black);
        }
        setText(value);
    }
}
