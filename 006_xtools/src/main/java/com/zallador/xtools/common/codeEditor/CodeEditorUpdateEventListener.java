package com.zallador.xtools.common.codeEditor;

/**
 * xTools: editor event listener
 *
 */
public interface CodeEditorUpdateEventListener
{
  /**
   * Notification about the position of the cursor in the editor window.
   *
   *  @param line the new line
   */
  public void lineUpdate(int line);

  /**
   * Notification about the position of the cursor in the editor window.
   *
   *  @param col the new column
   */
  public void columnUpdate(int col);

  /**
   * Notification about the number of lines in the editor.
   *
   *  @param total the new total
   */
  public void totalLinesUpdate(int total);
}
