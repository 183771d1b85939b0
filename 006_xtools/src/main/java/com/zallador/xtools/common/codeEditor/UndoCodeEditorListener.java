/*
 * Event listener contract with one callback that receives an UndoCodeEditorEvent.
 */
package com.zallador.xtools.common.codeEditor;

import java.util.EventListener;

public interface UndoCodeEditorListener extends EventListener {
	
  void undoStateChanged(UndoCodeEditorEvent e);
  
}
