package com.zallador.xtools.common.codeEditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * Popup drawn as a lightweight child of the invoker's layered pane or window rather than as a
 * separate window; plain Escape hides it.
 */
public class BJPopupPanel
  extends JPanel
  implements KeyListener
{
    /**
     * True between showPopup and hidePopup; isPopupShowing reports it.
     */
    protected boolean show = false;
    protected Component invoker;
    /**
     * Refers to this panel while shown and is null otherwise; hidePopup detaches the panel only
     * when it is set.
     */
    protected BJPopupPanel popupPanel;

    public BJPopupPanel()
    {
        setLayout(new BorderLayout());
        setDoubleBuffered(true);
        setOpaque(true);
        show = false;
        // The same listener is also added to everything passed to addComponent, so Escape is seen
        // wherever the key event lands.
        addKeyListener(this);
    }


    /**
     * Paints directly without clearing the background first.
     */
    public void update(Graphics g)
    {
        paint(g);
    }


    /**
     * Sizes the panel to its preferred size (may be called before popup is shown).
     */
    public void pack()
    {
        setSize(getPreferredSize());
    }


    public void addComponent(Component c, Object con)
    {
        add(c, con);
        // Only components present at this moment get the listener; children added to c later do
        // not.
        addListenerToAll(c);
    }


    public void removeComponent(Component c)
    {
        remove(c);
    }


    public void showPopup(Component invoker, int x, int y)
    {
        this.invoker = invoker;

        // search the panel where the popup should be drawn
        Container popupHost = invoker.getParent();
        Container container = invoker.getParent();
        // The host is the layered pane of the first root pane not inside an internal frame,
        // otherwise the first window. Root panes of internal frames are passed over so the popup
        // is not clipped to the internal frame.
        while (container != null)
        {
            if (container instanceof JRootPane)
            {
                if ( !(container.getParent() instanceof JInternalFrame))
                {
                    popupHost = ( (JRootPane) container).getLayeredPane();
                    container = popupHost.getParent();
                    while ( (container != null) && (container instanceof Window == false))
                    {
                        container = container.getParent();
                    }
                    break;
                }
            }
            else if (container instanceof Window)
            {
                popupHost = container;
                break;
            }
            container = container.getParent();
        }
        // set the location relative to the popupHost
        Point loc = convertScreenLocationToParent(popupHost, x, y);
        // x and y are screen coordinates, and conversion throws an Error when the host has no
        // window ancestor. The panel must already be packed, since the fitting that follows clamps
        // its current size.
        setLocation(loc.x, loc.y);
        // keep the popup inside the bounds of the popupHost
        fitPopup(popupHost);
        // add to the panel
        if (popupHost instanceof JLayeredPane)
        {
            ( (JLayeredPane) popupHost).add(this, JLayeredPane.POPUP_LAYER, 0);
        }
        else
        {
            popupHost.add(this);
        }
        popupPanel = this;
        // Focus goes back to the invoker; the popup itself is not focused.
        invoker.requestFocus();
        show = true;
    }


    public void hidePopup()
    {
        if (popupPanel != null)
        {
            Container cont = popupPanel.getParent();
            // Bounds are read before removal so the vacated area can be repainted in the parent's
            // coordinates once the panel is gone.
            Rectangle bounds = popupPanel.getBounds(); // store the current bounds
            cont.remove(this); // remove this panel
            cont.repaint(bounds.x, bounds.y, bounds.width, bounds.height); // repaint the popups bounds
        }
        popupPanel = null;
        // Requires invoker to be set, so showPopup must have run at least once.
        invoker.requestFocus();
        show = false;
    }


    public boolean isPopupShowing()
    {
        return show;
    }


    public Rectangle getBoundsOnScreen()
    {
        Rectangle bounds = getBounds();
        Point location = new Point(bounds.x, bounds.y);
        SwingUtilities.convertPointToScreen(location, this);
        bounds.x = location.x;
        bounds.y = location.y;
        return bounds;
    }


    /**
     * convert a point from screen (absolute) coordinates to the
     * relative location of the parent
     * @param parent is the JComponent *within* the current window
     * @param x, y - location on screen
     * @return a converted point
     */
    protected Point convertScreenLocationToParent(java.awt.Container parent, int x, int y)
    {
        // search first a window-parent
        java.awt.Component aParent = null;
        // The search starts at the target container, which must sit inside a window for the screen
        // conversion.
        java.awt.Component aComponent = parent;
        while (aComponent != null)
        {
            if (aComponent instanceof java.awt.Window)
            {
                aParent = aComponent; // found
                break;
            }
            aComponent = aComponent.getParent();
        }

        // if found, it should be
        if (aParent != null)
        {
            Point aPoint = new Point(x, y);
            SwingUtilities.convertPointFromScreen(aPoint, parent);
            return aPoint;
        }
        else
        {
            throw new java.lang.Error("convertScreenLocationToParent: no window ancestor found");
        }
    }


    /**
     * Here the window search starts at this panel, so the panel must be displayed; the window
     * origin is added to the point converted out of parent.
     */
    protected Point convertParentLocationToScreen(java.awt.Container parent, int x, int y)
    {
        // search first a window-parent
        java.awt.Component aParent = null;
        java.awt.Component aComponent = this;
        while (aComponent != null)
        {
            if (aComponent instanceof java.awt.Window)
            {
                aParent = aComponent; // found
                break;
            }
            aComponent = aComponent.getParent();
        }

        // if found, it should be
        if (aParent != null)
        {
            java.awt.Rectangle aRect = aParent.getBounds();
            Point aPoint = SwingUtilities.convertPoint(parent, new Point(x, y), null);
            aPoint.x += aRect.x;
            aPoint.y += aRect.y;
            return aPoint;
        }
        else
        {
            throw new java.lang.Error("convertParentLocationToScreen: no window ancestor found");
        }
    }


    /**
     * is need to fit the popup panel completely into its parent container.
     */
    protected void fitPopup(Container parent)
    {
        // Example: parent 300 wide at x 0, popup at x 250 and 100 wide gives x 200. Width is
        // capped first, so a 400-wide popup becomes 300 wide at x 0. Only the right and bottom
        // edges are pulled in; a negative x or y stays.
        Rectangle parentRect = parent.getBounds();
        Rectangle newRect = getBounds();

        // width or height larger than parents'?
        if (newRect.width > parentRect.width)
        {
            newRect.width = parentRect.width;
        }
        if ( (newRect.x + newRect.width) > (parentRect.x + parentRect.width))
        {
            newRect.x = (parentRect.x + parentRect.width) - newRect.width;
        }
        if (newRect.height > parentRect.height)
        {
            newRect.height = parentRect.height;
        }
        if ( (newRect.y + newRect.height) > (parentRect.y + parentRect.height))
        {
            newRect.y = (parentRect.y + parentRect.height) - newRect.height;
        }
        setBounds(newRect);
    }


    /**
     * Adds this class recursively as key listener to a component and every component it contains.
     */
    protected void addListenerToAll(Component c)
    {
        c.addKeyListener(this);
        if (c instanceof Container)
        {
            Component[] children = ( (Container) c).getComponents();
            for (int i = 0; i < children.length; i++)
            {
                addListenerToAll(children[i]);
            }
        }
    }


    /**
     * KeyListener methods
     */
    public void keyReleased(KeyEvent e)
    {
    }

    public void keyTyped(KeyEvent e)
    {
    }


    //==========================================KeyListener
    public void keyPressed(KeyEvent e)
    {
        int keyCode = e.getKeyCode();

        // Only Escape with no modifier held hides the popup.
        if (e.getModifiers() == 0)
        {
            switch (keyCode)
            {
                case KeyEvent.VK_ESCAPE:
                    hidePopup();
                    break;
            }
        }
    }

}
