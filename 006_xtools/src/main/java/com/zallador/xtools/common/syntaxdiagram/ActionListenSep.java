/*
 * Button listener fixed to one index: each action event asks the applet to link to the name the
 * shared array holds at that index at that moment.
 */
package com.zallador.xtools.common.syntaxdiagram;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ActionListenSep implements ActionListener
{
  private int i;
  private PhythiaSyntaxApplet boleroApplet;
  private String nts[];

  public ActionListenSep(int i, PhythiaSyntaxApplet b, String nts[]) 
  {
    this.i = i;
    boleroApplet = b;
    this.nts = nts;
  }

  public void actionPerformed(ActionEvent e) 
  {
      boleroApplet.link(nts[i]);
  }
}
