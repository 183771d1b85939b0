package com.zallador.xtools.common.codeEditor;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;

import javax.swing.plaf.TextUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/** Default class of a caret of a code editor.<p/>
  */
public class CodeEditorCaret
  extends DefaultCaret
{
    public CodeEditorCaret()
    {
        // Rate 0 keeps the caret drawn steadily.
        setBlinkRate(0); // turn off caret blink
        setVisible(true); // show caret
    }


    /** Keeps the selection always visible, regardless of the given flag.
      */
    public void setSelectionVisible(boolean flag)
    {
        // Ignores false so the selection stays highlighted after focus moves away.
        super.setSelectionVisible(true);
    }


    public void focusGained(FocusEvent e)
    {
        // The inherited handler is not called, so the caret shows on focus even when the component
        // is read-only or disabled.
        setVisible(true);
        super.setSelectionVisible(true);
    }


    /** Calculates the "magic caret position": the view location of the
      * current caret position in the given component.
      */
    public Point calcMagicCaretPosition(JTextComponent c)
      throws BadLocationException
    {
        Point location = new Point(0, 0);
        TextUI pi = c.getUI();
        Document doc = c.getDocument();
        // Without a UI or a document, (0, 0) is returned.
        if (pi != null && doc != null)
        {
            try
            {
                Rectangle r = pi.modelToView(c, getDot(), null);
                location.x = r.x;
                location.y = r.y;
            }
            catch (BadLocationException e)
            {
                throw e;
            }
        }
        return location;
    }
}
