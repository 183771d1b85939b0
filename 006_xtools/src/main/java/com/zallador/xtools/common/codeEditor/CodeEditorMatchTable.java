package com.zallador.xtools.common.codeEditor;

import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

/** A match table for code editors which contains the possible completions of a word.
  */
public class CodeEditorMatchTable
  extends BJPopupTable
  implements KeyListener, MouseListener

{
    /** The listeners which are registered for this completing. */
    protected Vector listeners;


    /** Constructs a match-table.
      * @param  model  the match table model.
      */
    public CodeEditorMatchTable(CodeEditorMatchTableModel model)
    {
        super(model);
        listeners = new Vector();
        // Listeners go on the inner table, since key and mouse events arrive there, not at the
        // scroll pane.
        getTable().addKeyListener(this);
        getTable().addMouseListener(this);
    }


    /** Fires the word to all listeners which are registered to this code editor.
      */
    protected void fireWordSelected()
    {
        int selectedRow = table.getSelectedRow();
        // The model must be a CodeEditorMatchTableModel, including one passed to setModel, or this
        // cast throws ClassCastException.
        BJPopupTableModel model = (CodeEditorMatchTableModel) table.getModel();

        // No selected row, no event.
        if (selectedRow > -1)
        {
            // While shown, this pane is a child of a BJPopupPanel; the popup is hidden before
            // listeners run.
            Container parent = getParent();
            if (parent instanceof BJPopupPanel)
            {
                ( (BJPopupPanel) parent).hidePopup();
            }
            // Every listener gets the same array.
            Object[] row = model.getRowData(selectedRow);
            for (int i = 0; i < listeners.size(); i++)
            {
                ( (CodeEditorMatchListEventListener) listeners.get(i)).wordSelected(row);
            }
        }
    }


    /** Adds a match list event listener that receives match list events.
      * @param  l the new CodeEditorMatchListListener for the match list event.
      */
    public void addCodeEditorMatchListListener(CodeEditorMatchListEventListener l)
    {
        // Duplicates are ignored, so a listener is notified once per selection.
        if ( !listeners.contains(l))
        {
            listeners.add(l);
        }
    }


    /** Removes the specified match list event listener so that it no longer receives
      * match list events from this object.
      */
    public void removeCodeEditorMatchListListener(CodeEditorMatchListEventListener l)
    {
        listeners.remove(l);
    }


    /** Sets the model of the embedded table.
      */
    public void setModel(TableModel m)
    {
        table.setModel(m);
    }


    /* ---------- KEYLISTENER ----------------- */
    public void keyReleased(KeyEvent e)
    {
    }

    public void keyTyped(KeyEvent e)
    {
    }


    //--------------------------------------------------------- KeyListener
    public void keyPressed(KeyEvent e)
    {
        int keyCode = e.getKeyCode();

        // Only keys with no modifier are handled; others pass unchanged.
        if (e.getModifiers() == 0)
        {
            switch (keyCode)
            {
                case KeyEvent.VK_ENTER:
                {
                    // Consumed so later listeners do not also act on Enter.
                    e.consume();
                    fireWordSelected();
                    break;
                }
                case KeyEvent.VK_END:
                {
                    // Precondition: a non-empty table; on an empty one the index is -1 and the
                    // selection call throws.
                    int newRow = table.getRowCount() - 1;
                    table.setRowSelectionInterval(newRow, newRow);
                    scrollRowToVisible(newRow);
                    break;
                }
                case KeyEvent.VK_HOME:
                {
                    int newRow = 0;
                    table.setRowSelectionInterval(newRow, newRow);
                    scrollRowToVisible(newRow);
                    break;
                }
                case KeyEvent.VK_DOWN:
                {
                    // With no selection this is -1, so Down moves to row 0.
                    int newRow = table.getSelectedRow();
                    if (newRow < (table.getRowCount() - 1))
                    {
                        newRow++;
                        table.setRowSelectionInterval(newRow, newRow);
                        scrollRowToVisible(newRow);
                    }
                    break;
                }
                case KeyEvent.VK_UP:
                {
                    int newRow = table.getSelectedRow();
                    // Stops at the first row; nothing happens when no row is selected.
                    if (newRow > 0)
                    {
                        newRow--;
                        table.setRowSelectionInterval(newRow, newRow);
                        scrollRowToVisible(newRow);
                    }
                    break;
                }
                case KeyEvent.VK_ESCAPE:
                {
                    // Handed to the popup panel's handler, which hides it on plain Escape.
                    popup.keyPressed(e);
                    break;
                }
            }
        }
    }

    /* ---------- MOUSELISTENER ----------------- */
    public void mouseClicked(MouseEvent e)
    {
    }


    public void mousePressed(MouseEvent e)
    {
        if (SwingUtilities.isLeftMouseButton(e))
        {
            // Fires the row selected at that moment.
            if (e.getClickCount() == 2)
            {
                e.consume(); // a double click selects the word
                fireWordSelected();
            }
        }
    }


    public void mouseReleased(MouseEvent e)
    {
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
    }
}
