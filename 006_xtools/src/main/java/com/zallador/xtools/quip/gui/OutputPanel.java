/*
 * A scroll pane around a read-only text area; setText replaces all text and puts the caret at
 * offset 0, so the view scrolls back to the first line.
 */
package com.zallador.xtools.quip.gui;

import java.awt.Font;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The output area of the quip window: results, converter and compiler messages.
 */
public class OutputPanel extends JScrollPane {

    private JTextArea output = new JTextArea();

    public OutputPanel() {
        output.setEditable(false);
        setViewportView(output);
    }

    public void setText(String text) {
        output.setText(text);
        output.setCaretPosition(0);
    }

    public String getText() {
        return output.getText();
    }

    public void setCurrentFont(Font font) {
        output.setFont(font);
    }
}
