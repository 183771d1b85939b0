package com.zallador.xtools.quip.syntaxdiagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zallador.xtools.common.syntaxdiagram.PhythiaSyntaxApplet;
import com.zallador.xtools.common.syntaxdiagram.SyntaxElementDim;
import com.zallador.xtools.common.syntaxdiagram.SyntaxViewer;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Draws every rule of a grammar as diagram and as text, and checks that "where used?" names
 * exactly the other rules whose diagrams link to a non-terminal.
 */
public class SyntaxViewerTest {

    @Test
    public void xquerySyntax() {
        check(new XQuerySyntax(), 41);
    }

    @Test
    public void xquery2Syntax() {
        check(new XQuery2Syntax(), 67);
    }

    /** The viewer's frame is left to its caller to show, with a size, and closes before any paint. */
    @Test
    public void viewerFrameHasASizeAndCloses() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            PhythiaSyntaxApplet a = new PhythiaSyntaxApplet(new XQuery2Syntax(), "QueryModule", new Frame(), null, false);
            assertFalse(a.frame.isShowing());
            assertTrue(a.frame.getWidth() > 0);
            a.frame.pack();
            a.frame.dispatchEvent(new WindowEvent(a.frame, WindowEvent.WINDOW_CLOSING));
            assertFalse(a.frame.isDisplayable());
        });
    }

    private static List names(SyntaxElementDim[] links) {
        List l = new ArrayList();
        for (int i = 0; i < links.length; i++)
            l.add(links[i].name.toLowerCase());
        return l;
    }

    private void check(SyntaxViewer v, int rules) {
        Graphics g = new BufferedImage(1200, 900, BufferedImage.TYPE_INT_RGB).getGraphics();
        List nts = Arrays.asList(v.ntlist());
        assertEquals(rules, nts.size());
        List[] links = new List[nts.size()];
        for (int i = 0; i < nts.size(); i++) {
            String nt = (String) nts.get(i);
            SyntaxElementDim d = v.paint(g, nt, new Dimension(10, 10));
            assertTrue(nt, d.width > 0 && d.height > 0);
            links[i] = names(v.getLinkTable());
            d = v.textdisplay(g, nt, new Dimension(10, 10));
            assertTrue(nt, d.width > 0 && d.height > 0);
            assertEquals(nt, links[i], names(v.getLinkTable()));
        }
        for (int n = 0; n < nts.size(); n++) {
            List used = new ArrayList(Arrays.asList(v.selectUsedIn((String) nts.get(n))));
            List expected = new ArrayList();
            for (int i = 0; i < nts.size(); i++)
                if (i != n && links[i].contains(nts.get(n)))
                    expected.add(nts.get(i));
            used.remove(nts.get(n));
            assertEquals((String) nts.get(n), expected, new ArrayList(new java.util.TreeSet(used)));
        }
    }
}
