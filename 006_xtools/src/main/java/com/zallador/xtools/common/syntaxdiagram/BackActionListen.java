/*
 * Passes every action event unchanged to the applet's backAction, leaving all back-navigation
 * logic in the applet.
 */
package com.zallador.xtools.common.syntaxdiagram;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class BackActionListen implements ActionListener
{
  private PhythiaSyntaxApplet bApplet;

  public BackActionListen(PhythiaSyntaxApplet b) 
  {
    bApplet = b;
  }

  public void actionPerformed(ActionEvent e) 
  {
    bApplet.backAction(e);
  }
}
