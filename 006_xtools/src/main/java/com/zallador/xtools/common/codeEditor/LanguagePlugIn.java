package com.zallador.xtools.common.codeEditor;

import java.awt.Component;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * Callback contract a language can attach: feature lists for an object, the owner of a feature,
 * icons indexed by word type, and cursor switching on a component.
 */
public interface LanguagePlugIn
{
    public Vector getFeatures (Object o);
    public Object getOwner (Object feat);
    public Vector getAllFeatures (Object o);
    public ImageIcon getWordTypeIcon (int script_type_index);
    public void showHourGlassCursor (Component comp);
    public void showDefaultCursor (Component comp);
}
