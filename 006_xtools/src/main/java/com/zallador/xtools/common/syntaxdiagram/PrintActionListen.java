/*
 * Prints the frame by passing the frame's own Graphics to printAll when the menu item fires.
 */
package com.zallador.xtools.common.syntaxdiagram;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class PrintActionListen implements ActionListener  {
  private Frame frame;
  public PrintActionListen(Frame frame ) {
    this.frame = frame;
  }
  public void actionPerformed(ActionEvent evt) {
    frame.printAll(frame.getGraphics());
  }
}
