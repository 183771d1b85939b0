package com.zallador.xtools.common.codeEditor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JScrollPane;
import javax.swing.text.Keymap;

/** A code editor for a specific language. The editor can be added in a graphical user
  * interface.
  *
  */
public class CodeEditor
  extends JScrollPane
  implements FocusListener
{
    /** Constant for searching from the cursor position to the end of editor. */
    public static final int FIND_DOWN = 1;
    /** Constant for searching from the cursor position to the begin of editor. */
    public static final int FIND_UP = 2;

    /** the last editor painted on */
    protected static BJEditorPaneExt currentEditor;
    /**
     * Built from the language in init; update listeners are registered on it.
     */
    protected LangEditorKit kit;
    protected Language lang = null;
    /** Editor which contains text. */
    public BJEditorPaneExt editor;


    /** Constructs an editor for the Java Programming Language.
      */
    public CodeEditor()
    {
        init(null);
    }


    /** Constructs such an editor which edits source code for the specific language.
      * @param  langName  the name of the language to edit.
      */
    public CodeEditor(String langName)
    {
        init(LanguageManager.getLanguage(langName));
    }


    /** Constructs such an editor which edits source code for the specific language.
      * @param  lang  the language to edit.
      */
    public CodeEditor(Language lang)
    {
        init(lang);
    }


    /** Initializes the editor. Falls back to Java if no language is given.
      * @param  lang  the language which be associated to the editor.
      */
    private void init(Language lang)
    {
        if (lang == null)
        {
            lang = LanguageManager.createLanguage("java");
        }
        this.lang = lang;
        editor = new BJEditorPaneExt();
        // Font and background come from the language and are set before the kit is installed.
        editor.setFont(lang.getNormalFont());
        editor.setBackground(lang.getBackgroundColor());
        kit = new LangEditorKit(lang);
        editor.setEditorKit(kit);
        // Focus events of the inner pane are passed on to this scroll pane's own focus listeners.
        editor.addFocusListener(this);
        getViewport().add(editor);
    }


    /** Adds an update event listener that receives update events.
     * @param l the new CodeEditorUpdateEventListener for the update event.
     */
    public void addUpdateEventListener(CodeEditorUpdateEventListener l)
    {
        kit.addUpdateEventListener(l);
    }


    /** Remembers this editor as the current editor and paints the scroll pane.
     * @param  graphics the graphics context to paint in.
     */
    public void paint(Graphics graphics)
    {
        // The static field is shared by all editors and set on every paint, so it names the editor
        // painted last, not the focused one, and is null until any editor has painted. It is set
        // before painting so code run during painting sees this editor.
        currentEditor = editor;
        super.paint(graphics);
    }


    public void cut()
    {
        editor.cut();
    }


    public void copy()
    {
        editor.copy();
    }


    public void paste()
    {
        editor.paste();
    }


    /** Undos the last change.
      */
    public void undo()
    {
        // Invoked with a null event, so the action must not read it.
        editor.undoAction.actionPerformed(null);
    }


    /** Redos the last change.
      */
    public void redo()
    {
        // Same null-event contract as undo.
        editor.redoAction.actionPerformed(null);
    }


    /** Finds the next occurrence of the specified word (or the specified character sequence)
     *  in the editor.
     * @param  searchFor   the character sequence to be searched for.
     * @param  caseSensitive  if true, the search will be case sensitive.
     * @param  searchDirection   FIND_DOWN (for from the cursor position to the end of editor) or FIND_UP  (for from the cursor position to the begin of editor).
     * @param startPos the offset the search starts from.
     * @return the position found by the editor.
     */
    public int find(final String searchFor, final boolean caseSensitive, final int searchDirection, final int startPos)
    {
        // searchDirection should be FIND_DOWN or FIND_UP; any other value goes to the editor
        // unchecked.
        return editor.find(searchFor, caseSensitive, searchDirection, startPos);
    }


    /** Replaces the currently selected region with the specified new character sequence.
     * @param  newText     The text to be put in the place of the current selection.
     */
    public void replaceSelection(final String newText)
    {
        editor.replaceSelection(newText);
    }


    public void requestFocusText()
    {
        editor.requestFocus();
    }


    public void select(int startPos, int endPos)
    {
        editor.select(startPos, endPos);
    }


    public void select(int row, int col, int len)
    {
        editor.select(row, col, len);
    }


    /** Selects the whole document content.
      */
    public void selectAll()
    {
        editor.selectAll();
    }


    /** Selects the code block between { and } to the cursor position.
      */
    public void selectBlock()
    {
        editor.matchBlock();
    }


    public void completeWord()
    {
        editor.completeWord();
    }


    /** Sets the caret position; an invalid position moves the caret to the beginning.
     */
    public void setCaretPosition(int position)
    {
        try
        {
            // JTextComponent rejects positions below 0 or past the document length with
            // IllegalArgumentException.
            editor.setCaretPosition(position);
        }
        catch (IllegalArgumentException ex)
        {
            editor.setCaretPosition(0);
        }
    }


    public int getCaretPosition()
    {
        return editor.getCaretPosition();
    }


    /** Sets the specified boolean to indicate whether or not this Editor should be editable.
     * @param  b the boolean to be set
     */
    public void setEditable(boolean b)
    {
        editor.setEditable(b);
    }


    /** Returns the boolean indicating whether this Editor is editable or not.
     */
    public boolean isEditable()
    {
        return editor.isEditable();
    }


    /** Sets the keymap for the editor.
     * @param map the keymap
     */
    public void setKeymap(Keymap map)
    {
        editor.setKeymap(map);
    }


    /** Gets the keymap currently active for the editor.
      */
    public Keymap getKeymap()
    {
        return editor.getKeymap();
    }


    /** Returns true, if the current document contains changes.
      */
    public boolean isModified()
    {
        return editor.isModified();
    }


    /** Sets the color which will be used to paint the area for text which is selected.
     * @param color the new Color to be used for the area for text which is selected.
     */
    public void setSelectionColor(Color color)
    {
        editor.setSelectionColor(color);
    }


    /** Gets the selected region of text color used in the Document.
      */
    public Color getSelectionColor()
    {
        return editor.getSelectionColor();
    }


    /** Gets the selected text end position.
     */
    public int getSelectionEnd()
    {
        return editor.getSelectionEnd();
    }


    /** Gets the selected text start position.
     */
    public int getSelectionStart()
    {
        return editor.getSelectionStart();
    }


    /** Gets the selected text in this Editor. If the selection is null or the document is empty, returns null.
     * @return the text.
     */
    public String getSelectedText()
    {
        return editor.getSelectedText();
    }


    /** Sets the text of this Editor to the specific content. This does not remove any listener of the editor.
     * @param  text new content of the editor.
     */
    public void setText(String text)
    {
        editor.setText(text);
        editor.redraw();
    }


    /** Gets the text of this Editor.
     * @return the text.
     */
    public String getText()
    {
        return editor.getText();
    }


    /** Returns the language object which represent the language of the editor.
     * @return the language.
     */
    public Language getLanguage()
    {
        return lang;
    }


    public void setObjectToEdit(final Object editedObject)
    {
        editor.setObjectToEdit(editedObject);
    }


    public Object getObjectToEdit()
    {
        return editor.getObjectToEdit();
    }


    /** Adds an undo event listener that receives undo events.
     * @param l the new UndoCodeEditorListener for the undo event.
     */
    public void addUndoCodeEditorListener(UndoCodeEditorListener l)
    {
        editor.addUndoCodeEditorListener(l);
    }


    /** Removes the specified undo event listener so that it no longer receives undo events from this object.
     * @param l the UndoCodeEditorListener for the undo event that is being removed.
     */
    public void removeUndoCodeEditorListener(UndoCodeEditorListener l)
    {
        editor.removeUndoCodeEditorListener(l);
    }


    public static BJEditorPaneExt getCurrentEditor()
    {
        // Static: the editor last painted by any CodeEditor, or null.
        return currentEditor;
    }


    public void focusLost(FocusEvent e)
    {
        // processFocusEvent hands the inner editor's event to this component's FocusListeners; the
        // event source stays the inner pane.
        processFocusEvent(e);
    }


    public void focusGained(FocusEvent e)
    {
        processFocusEvent(e);
    }
}
