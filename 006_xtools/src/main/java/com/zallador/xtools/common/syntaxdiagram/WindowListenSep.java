package com.zallador.xtools.common.syntaxdiagram;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes a viewer frame when the user closes its window. The frame is disposed, so when it is the
 * program's only window (a viewer started by its own main) the program ends; a viewer opened from
 * another window just goes away, and that owner window, if given, comes back to the front.
 */
public class WindowListenSep extends WindowAdapter {
	private Window owner;
	private Frame frame;

	public WindowListenSep (Window owner, Frame frame) {
		this.owner = owner;
		this.frame = frame;
	}

	public void windowClosing(WindowEvent e) {
		frame.setVisible(false);
		frame.dispose();
		if (owner != null)
			owner.toFront();
	}
}
