package com.zallador.xtools.common.codeEditor;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Shape;

import javax.swing.text.Element;
import javax.swing.text.WrappedPlainView;

/**
 * A WrappedPlainView whose font metrics and tab size (in pixels) subclasses can set themselves:
 * updateMetrics() is called before every paint.
 */
public class WrappedPlainViewExt extends WrappedPlainView
{
    protected FontMetrics metrics;
    protected int tabSize;

    public WrappedPlainViewExt(Element elem, boolean wordWrap)
    {
        super(elem, wordWrap);
    }

    /** Sets metrics and tabSize; nothing to do here. */
    protected void updateMetrics()
    {
    }

    public void paint(Graphics g, Shape a)
    {
        updateMetrics();
        super.paint(g, a);
    }
}
