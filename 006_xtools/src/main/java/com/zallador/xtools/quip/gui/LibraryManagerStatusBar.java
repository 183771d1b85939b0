/*
 * Shows a one-row status bar with a free-text cell and line and column cells, which the input
 * panel updates from editor caret events.
 */
package com.zallador.xtools.quip.gui;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class LibraryManagerStatusBar extends JPanel
{
	private JLabel status;
	private JLabel line;
	private JLabel col;
	
	public LibraryManagerStatusBar()
	{
		// One row of three equal-width cells with 2-pixel gaps.
		super(new GridLayout(1, 3, 2, 2));
		
		// A single space rather than empty text keeps the label at text height.
		status = new JLabel(" ");
		Border b = BorderFactory.createLoweredBevelBorder();
		status.setBorder(b);
		status.setPreferredSize(new Dimension(200, 20));
		line = new JLabel("Ln 1");
		line.setBorder(b);
		line.setHorizontalAlignment(JLabel.CENTER);
		col = new JLabel("Col 1");
		col.setBorder(b);
		col.setHorizontalAlignment(JLabel.CENTER);
		
		add(status);
		add(line);
		add(col);
	}
	
	public void setStatus(String s)
	{
		status.setText(s);
	}
	
	public void setLine(int i)
	{
		line.setText(new StringBuffer().append("Ln ").append(i).toString());
	}

	public void setColumn(int i)
	{
		col.setText(new StringBuffer().append("Col ").append(i).toString());
	}
}
