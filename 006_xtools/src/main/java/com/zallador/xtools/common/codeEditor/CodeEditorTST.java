package com.zallador.xtools.common.codeEditor;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * This is the main test class to run the code editor.
 */
public class CodeEditorTST extends JFrame implements CodeEditorUpdateEventListener, UndoCodeEditorListener
{
    CodeEditor editor= null;
    JLabel statusText= null;

    /**
     * Start at 1 so the status line shown before any editor event reads "Ln 1 Col 1 / Total 1".
     */
    int line = 1, col = 1, total = 1;

    boolean undo = false, redo = false;

    /**
     *  launches the code editor
     */
    public static void main(String[] args)
    {
        // The code editor
        CodeEditorTST frame=new CodeEditorTST();

        // Let's go
        frame.setVisible(true);
    }

    public CodeEditorTST()
    {
        super("Code Editor");

        // Place the window
        getContentPane().setLayout(new BorderLayout());

        // Create an editor
        editor = new CodeEditor(new LanguageJava());
        getContentPane().add(editor, BorderLayout.CENTER);

        // The frame listens for both cursor and undo notifications, and each one rebuilds the
        // whole status line.
        editor.addUpdateEventListener(this);
        editor.addUndoCodeEditorListener(this);

        // Status bar
        statusText= new JLabel();
        getContentPane().add(statusText, BorderLayout.SOUTH);

        // Clean up
        addWindowListener(new AppCloser());

        // size the window
        setSize(440, 240);

        // Update the status line for the first time
        updateStatusLine();
    }

    /**
     * Rebuilds the full text from the stored fields, e.g. "Ln 3 Col 7 / Total 20     Undo: true
     * Redo: false". statusText must exist before the first call, so the constructor calls this
     * last.
     */
    protected void updateStatusLine()
    {
        String tmp= "";
        tmp += "Ln " + line + " " + "Col " + col;
        tmp += " / Total " + total;
        tmp += "     Undo: " + undo + " Redo: " + redo;
        statusText.setText(tmp);
    }

    public void lineUpdate(int _line)
    {
        line= _line;
        updateStatusLine();
    }

    public void columnUpdate(int _col)
    {
        col= _col;
        updateStatusLine();
    }

    public void totalLinesUpdate(int _total)
    {
        total= _total;
        updateStatusLine();
    }


    /**
     * Delegate method from the UndoCodeEditorListener interface.
     * This method will be called if the UndoStatus of the CodeEditor
     * has changed.
     */
    public void undoStateChanged(UndoCodeEditorEvent undoEvent)
    {
        undo = undoEvent.canUndo();
        redo = undoEvent.canRedo();
        updateStatusLine();
    }

    /**
     *  Standard window closer
     */
    protected static final class AppCloser extends WindowAdapter
    {
        public void windowClosing(WindowEvent e)
        {
            // Closing this window ends the whole JVM, not just the frame.
            System.exit(0);
        }
    }
}
