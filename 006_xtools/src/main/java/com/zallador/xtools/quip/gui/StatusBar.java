/*
 * Shows a four-cell status row for the QuipFrame: a free-text status message, the caret line, the
 * caret column, and the name of the syntax version held in the frame's Options. Callers push
 * values in through the setters. updateSyntax re-reads Options and has to be called again after
 * the syntax version changes, as OptionsDialog.saveOptions does.
 */
package com.zallador.xtools.quip.gui;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * The status bar.
 */

public class StatusBar extends JPanel {

    private JLabel status, line, col, syntax;

    private QuipFrame quipFrame;

    /**
     * Construct the status bar
     */
    public StatusBar(QuipFrame qFrame) {
	// A 1x4 grid gives the four labels equal cells.
	super(new GridLayout(1, 4, 2, 2));
	quipFrame = qFrame;
	status = new JLabel(" ");
	Border border = BorderFactory.createLoweredBevelBorder();
	status.setBorder(border);
	status.setPreferredSize(new Dimension(200, 20));
	line = new JLabel("Ln 1");
	line.setBorder(border);
	line.setHorizontalAlignment(SwingConstants.CENTER);
	col = new JLabel("Col 1");
	col.setBorder(border);
	col.setHorizontalAlignment(SwingConstants.CENTER);
	syntax = new JLabel(" ");
	syntax.setBorder(border);
	syntax.setHorizontalAlignment(SwingConstants.CENTER);
	// The frame's Options must already be available when the status bar is constructed.
	updateSyntax();
	add(status);
	add(line);
	add(col);
	add(syntax);
    }

    public void updateSyntax() {
	// A syntax value that matches none of the three constants leaves the label text unchanged.
	if (quipFrame.getOptions().getSyntaxVersion() == Options.XQUERYSYNTAX)
	    setSyntax("XQUERY");
	else if (quipFrame.getOptions().getSyntaxVersion() == Options.XQUERYSYNTAX02)
	    setSyntax("XQUERY 0.2");
	else if (quipFrame.getOptions().getSyntaxVersion() == Options.QUILTSYNTAX)
	    setSyntax("QUILT");
    }

    public void setStatus(String s) {
	status.setText(s);
    }

    public void setSyntax(String s) {
	syntax.setText(s);
    }
    
    public void setLine(int l) {
	// For example, setLine(12) shows "Ln 12".
	line.setText("Ln "+l);
    }

    public void setColumn(int c) {
	col.setText("Col "+c);
    }
}
