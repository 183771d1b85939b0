/*
 * Shows one library function as editable XQuery text and converts it back on apply. setFunction
 * turns the selected DOM element into source text through ABQL2Tree; applyChanges and showABQL
 * parse the text with XQueryNewParserCC and turn the parse tree into an element with
 * XQuery2ABQLVisitor against the list's library. The modified flag is driven by the editor's undo
 * state, and the panel enables or disables the frame's undo, redo, delete, apply, reject and Show
 * ABQL actions to match.
 */
package com.zallador.xtools.quip.gui;

import com.zallador.xtools.common.codeEditor.CodeEditor;
import com.zallador.xtools.common.codeEditor.CodeEditorUpdateEventListener;
import com.zallador.xtools.common.codeEditor.UndoCodeEditorEvent;
import com.zallador.xtools.common.codeEditor.UndoCodeEditorListener;
import com.zallador.xtools.common.xquery2abql.ABQL2Tree;
import com.zallador.xtools.common.xquery2abql.XQueryNewParserCC;
import com.zallador.xtools.common.xquery2abql.tree.FunctionDefn;
import com.zallador.xtools.common.xquery2abql.tree.XQueryNode;
import com.zallador.xtools.common.xquery2abql.visitor.XQuery2ABQLVisitor;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.io.StringReader;
import java.io.StringWriter;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.crimson.tree.ElementNode;
import org.apache.crimson.tree.XmlWriteContext;
import org.w3c.dom.Element;

public class LibraryManagerInputPanel extends JPanel
                                      implements CodeEditorUpdateEventListener, UndoCodeEditorListener
{
	private LibraryManagerFrame lmFrame;
	private QuipFrame.ABQLFrame abqlFrame;
	
  	private CodeEditor input;

  	/**
  	 * The element currently loaded. It stays unchanged while editing, so reject can reload it and
  	 * apply can locate it in the library.
  	 */
  	private Element function;
  	/**
  	 * True exactly while the editor last reported something to undo; see undoStateChanged.
  	 */
  	private boolean isModified;
	
	public LibraryManagerInputPanel(LibraryManagerFrame lmFrame)
	{
		super(new BorderLayout());
		
		this.lmFrame = lmFrame;
		
		input = new CodeEditor(new LanguageXQuery());
		input.addUndoCodeEditorListener(this);
		input.addUpdateEventListener(this);
		// The editor starts read-only, and every action tied to a function starts disabled until
		// setFunction receives an element.
		input.setEditable(false);
		
		this.lmFrame.undoAction.setEnabled(false);
		this.lmFrame.redoAction.setEnabled(false);
		this.lmFrame.delFunctionAction.setEnabled(false);
		this.lmFrame.applyChangesAction.setEnabled(false);
		this.lmFrame.cancelChangesAction.setEnabled(false);
		this.lmFrame.showABQLAction.setEnabled(false);
		
		add(new JLabel("Function code:"), BorderLayout.NORTH);
		add(input, BorderLayout.CENTER);
	}

	/**
	 * Undo, apply and reject all follow this one flag; redo is set separately from the editor's
	 * redo state.
	 */
	private void setModified(boolean value)
	{
		isModified = value;
		if (isModified)
		{
			lmFrame.undoAction.setEnabled(true);
			lmFrame.applyChangesAction.setEnabled(true);
			lmFrame.cancelChangesAction.setEnabled(true);
		}
		else
		{
			lmFrame.undoAction.setEnabled(false);
			lmFrame.applyChangesAction.setEnabled(false);
			lmFrame.cancelChangesAction.setEnabled(false);
		}
	}
	
	public boolean getModified()
	{
		return isModified;
	}
	
	/**
	 * Loading null clears and locks the editor, while loading an element regenerates its source
	 * text. Either way the flags are reset afterwards, leaving undo, redo, apply and reject
	 * disabled.
	 */
	public void setFunction(Element function)
	{
		this.function = function;
		
		if (this.function != null)
		{
			input.setEditable(true);
			XQueryNode code = new ABQL2Tree().parseFunctionDefinition(function);
			input.setText(code.toString());
			// Moves the caret to the start so the top of the function is visible.
			input.setCaretPosition(0);
			lmFrame.delFunctionAction.setEnabled(true);
			lmFrame.showABQLAction.setEnabled(true);
		}
		else
		{
			input.setEditable(false);
			input.setText("");
			lmFrame.delFunctionAction.setEnabled(false);
			lmFrame.showABQLAction.setEnabled(false);
		}
		
		setModified(false);
		lmFrame.redoAction.setEnabled(false);
	}

	public void cut()
	{
		input.cut();
	}
	
	public void copy()
	{
		input.copy();
	}
	
	public void paste()
	{
		input.paste();
	}
	
	public void undo()
	{
		input.undo();
	}
	
	public void redo()
	{
		input.redo();
	}

	/**
	 * Converts the current editor text, applied or not, to its element form and shows the XML in a
	 * separate window that is created on first use and reused afterwards. An empty editor does
	 * nothing, and a parse or conversion error puts its message in that window instead.
	 */
	public void showABQL()
	{
		String xQueryFunction = input.getText();
		
		if (xQueryFunction.length() == 0) return;
		
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		
		if (abqlFrame == null) abqlFrame = new QuipFrame.ABQLFrame();
					
		try
		{
			StringReader reader = new StringReader(xQueryFunction); 			
			FunctionDefn f = new XQueryNewParserCC(reader).FunctionDefinition();
			XQuery2ABQLVisitor visitor = new XQuery2ABQLVisitor(lmFrame.getList().getLibrary());
			visitor.visit(f);
			Element result = (Element)visitor.getVisitResult().get();
			StringWriter output = new StringWriter();
			((ElementNode)result).writeXml(new XmlWriteContext(output, 0));
			abqlFrame.setText(output.toString());				
		}
		catch (Throwable t)
		{
			abqlFrame.setText(t.getMessage());
		}
		finally
		{
			// Called in finally so the window opens for both the XML and an error message.
			abqlFrame.show();
		}
		
		setCursor((new Cursor(Cursor.DEFAULT_CURSOR)));	
	}
	
	/**
	 * Does nothing unless there are edits. On success the new element replaces the old one in the
	 * library and the list, the editor reloads from the new element (clearing the modified state)
	 * and the output pane is cleared. On failure the error message goes to the output pane and the
	 * edits stay in place.
	 */
	public void applyChanges()
	{
		if (isModified)
		{
			try
			{
				StringReader reader = new StringReader(input.getText()); 			
				FunctionDefn f = new XQueryNewParserCC(reader).FunctionDefinition();
				XQuery2ABQLVisitor visitor = new XQuery2ABQLVisitor(lmFrame.getList().getLibrary());
				visitor.visit(f);
				Element result = (Element)visitor.getVisitResult().get();
				// Must run before setFunction(result), which overwrites function; updateFunction
				// needs the old element to find its position.
				lmFrame.getList().updateFunction(result, function);
				setFunction(result);
				lmFrame.setOutput("");	
			}
			catch (Throwable t)
			{
				lmFrame.setOutput(t.getMessage());	
			}
		}		
	}
	
	public void cancelChanges()
	{
		if (isModified)
		{
			// Yes reloads the stored element into the editor, discarding the edited text and
			// resetting the flags; No keeps the edits.
			int reply = JOptionPane.showConfirmDialog(lmFrame, "Do you really want to reject all your changes to this function?", "Delete", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			if (reply == JOptionPane.YES_OPTION)
				setFunction(function);
		}
	}
	
	/**
	 * Caret updates from the editor are forwarded to the status bar as given.
	 */
	public void lineUpdate(int line)
	{
  		lmFrame.getStatusBar().setLine(line);
  	}
  	
  	public void columnUpdate(int col)
  	{
 		lmFrame.getStatusBar().setColumn(col);
  	}
  	
  	public void totalLinesUpdate(int totalLines)
  	{
  	}
	
	/**
	 * Redo follows canRedo directly, and modified follows canUndo, so undoing back to the loaded
	 * text returns the panel to unmodified and disables apply and reject.
	 */
	public void undoStateChanged(UndoCodeEditorEvent e)
  	{
  		if (e.canRedo()) lmFrame.redoAction.setEnabled(true);
  		else lmFrame.redoAction.setEnabled(false);
  		
  		if (e.canUndo()) setModified(true);
  		else setModified(false);
  	}
}
