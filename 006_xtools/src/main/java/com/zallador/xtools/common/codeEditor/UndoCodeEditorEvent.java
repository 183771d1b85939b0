/*
 * An event carrying whether the editor can undo and redo. Both flags are fixed at construction,
 * and listeners read them through canUndo and canRedo.
 */
package com.zallador.xtools.common.codeEditor;

import java.util.EventObject;

/**
 * Tells UndoCodeEditorListeners whether the editor can undo and redo now.
 */
public class UndoCodeEditorEvent extends EventObject
{
    private boolean canUndo;
    private boolean canRedo;

    public UndoCodeEditorEvent(Object src, boolean canUndo, boolean canRedo)
    {
        super(src);
        this.canUndo = canUndo;
        this.canRedo = canRedo;
    }

    public boolean canUndo()
    {
        return canUndo;
    }

    public boolean canRedo()
    {
        return canRedo;
    }
}
