/*
 * A window titled "Syntax" that builds a PhythiaSyntaxApplet for a blank-separated list of
 * nonterminals and puts it in an always-scrolling pane on the applet's own frame. Showing this
 * object shows that applet frame, not itself. Closing this outer frame only hides it.
 */
package com.zallador.xtools.common.syntaxdiagram;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JScrollPane;

public class SyntaxFrame
    extends Frame
{

  /**
   * Overridden, so the constructor's call below shows the applet's frame.
   */
  public void show()
  {
     this.bsa.frame.setVisible(true);
  }

  public SyntaxFrame(SyntaxViewer syntaxViewer, String displayNTs)
  {
    super("Syntax");
    viewer = syntaxViewer;
    SizeCanvas.grammarPagesFolder = "../Grammar";
    // Must be set before the applet is built, since SyntaxCanvas.paint splits this string at
    // blanks.
    syntaxViewer.displayNTs = displayNTs;

    Window win = new Window(this);
    bsa = new PhythiaSyntaxApplet(syntaxViewer, displayNTs, this, win, false);

    bsa.frame.setLocation(300, 100);

    bsa.setBackground(Color.white);

    JScrollPane sp = new JScrollPane(bsa);
    sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    sp.setSize(100, 200);
    bsa.frame.add(sp, BorderLayout.CENTER);

     bsa.frame.pack();
     show();
    bsa.notinitial = true;
    bsa.linkwindow = true;

    this.addWindowListener(new WindowAdapter() {

      public void windowClosing(WindowEvent e)
    {
      // The frame is hidden, not disposed.
      hide();
    }
  });

    this.setLocation(50, 40);
    this.setSize(640, 480);
  }

  private PhythiaSyntaxApplet bsa = null;

    private SyntaxViewer viewer;

}
