package com.zallador.xtools.common.codeEditor;

/** Defines interface of class which listens to MatchList events generated of code editors.
  */
public interface CodeEditorMatchListEventListener
{
    /** Called when the user completes a word.
      * @param  rowData  the row data which contains the user's choice.
      */
    public void wordSelected(Object[] rowData);
}
