/*
 * Implements LanguagePlugIn without any language knowledge: the feature lookups return empty
 * Vectors, the owner and icon lookups return null, and only the two cursor methods act, switching
 * the given component between the wait and default cursors.
 */
package com.zallador.xtools.common.codeEditor;

import java.awt.Component;
import java.awt.Cursor;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * A simple dummy language plug-in with no functionality
 * @see LanguagePlugIn
 */
public class DummyLanguagePlugIn
    implements LanguagePlugIn
{
    /**
     * A fresh empty Vector is built on each call, so callers get no features rather than null.
     */
    public Vector getFeatures(Object items)
    {
        return new Vector();
    }

    public Object getOwner(Object item)
    {
        return null;
    }

    public Vector getAllFeatures(Object currentFile)
    {
        return new Vector();
    }

  public ImageIcon getWordTypeIcon(int kind)
  {
    return null;
  }

  public void showHourGlassCursor(Component forComponent)
  {
    // forComponent must not be null, since setCursor is called on it directly.
    forComponent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
  }

  public void showDefaultCursor(Component forComponent)
  {
    forComponent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  }
}
