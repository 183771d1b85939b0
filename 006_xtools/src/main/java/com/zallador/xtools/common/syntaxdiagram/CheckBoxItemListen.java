/*
 * Answers any checkbox state change by asking the applet to repaint; the event itself is not
 * passed on.
 */
package com.zallador.xtools.common.syntaxdiagram;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class CheckBoxItemListen implements ItemListener {

  private PhythiaSyntaxApplet bApplet;

  public CheckBoxItemListen(PhythiaSyntaxApplet b) 
  {
    bApplet = b;
  }

  public void itemStateChanged(ItemEvent e) 
  {
    bApplet.repaint();
  }
}
