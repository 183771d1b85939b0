/*
 * Builds the library manager window: a function list on the left, a code editor on the right, an
 * output pane below and a status bar, with a menu bar and toolbar driven by shared Action objects.
 * Every menu item and toolbar button goes through QuipAction, whose actionPerformed dispatches on
 * the action command to the list (library, file and function list operations) or to the input
 * panel (editing, apply and reject). The list and the input panel receive this frame and reach
 * back into its action fields to enable or disable them. Closing the window is routed through
 * exit(), which asks the list whether unsaved changes may be dropped.
 */
package com.zallador.xtools.quip.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

public class LibraryManagerFrame extends JFrame
{
	/**
	 * Base window title; the list appends the file path to it as " - [path]" after opening or
	 * saving.
	 */
	public static final String TITLE = "Library Manager";
	
	/**
	 * The six-argument constructor leaves the action command equal to the name, so "New"
	 * dispatches as "new". The menu item and the toolbar button share this one Action, so enabling
	 * or disabling it affects both.
	 */
	protected javax.swing.Action newAction = new QuipAction(this, "New", "images/new.gif", "Create new library", 'n',  KeyStroke.getKeyStroke(KeyEvent.VK_N, Event.CTRL_MASK));
	protected javax.swing.Action openAction = new QuipAction(this, "Open", "images/open.gif", "Open library", 'o', KeyStroke.getKeyStroke(KeyEvent.VK_O, Event.CTRL_MASK));
	protected javax.swing.Action saveAction = new QuipAction(this, "Save", "images/save.gif", "Save library", 's', KeyStroke.getKeyStroke(KeyEvent.VK_S, Event.CTRL_MASK));
	/**
	 * Uses the seven-argument form because "Save As..." is not itself a dispatched command;
	 * "saveas" is. It has no icon, tooltip or accelerator and appears only in the File menu.
	 */
	protected javax.swing.Action saveAsAction = new QuipAction(this, "Save As...", "saveas", null, null, 'a', null);
	/**
	 * Dispatches on its name "Exit", matched case-insensitively against "exit", and so calls
	 * exit() just like the window close button.
	 */
	protected javax.swing.Action exitAction = new QuipAction(this, "Exit", null, null, 'x', null);
	
	protected javax.swing.Action cutAction = new QuipAction(this, "Cut", "images/cut.gif", "Cut", 't', KeyStroke.getKeyStroke(KeyEvent.VK_X, Event.CTRL_MASK));
	protected javax.swing.Action copyAction = new QuipAction(this, "Copy", "images/copy.gif", "Copy", 'c', KeyStroke.getKeyStroke(KeyEvent.VK_C, Event.CTRL_MASK));
	protected javax.swing.Action pasteAction = new QuipAction(this, "Paste", "images/paste.gif", "Paste", 'p', KeyStroke.getKeyStroke(KeyEvent.VK_V, Event.CTRL_MASK));
	protected javax.swing.Action undoAction = new QuipAction(this, "Undo", "images/undo.gif", "Undo", 'u', KeyStroke.getKeyStroke(KeyEvent.VK_Z, Event.CTRL_MASK));
	protected javax.swing.Action redoAction = new QuipAction(this, "Redo", "images/redo.gif", "Redo", 'r', KeyStroke.getKeyStroke(KeyEvent.VK_Y, Event.CTRL_MASK));
	
	/**
	 * An explicit command is required here because the name "New..." would not match "newfunc".
	 */
	protected javax.swing.Action newFunctionAction = new QuipAction(this, "New...", "newfunc", "images/newfunc.gif", "Create new function", 'n', null);
	/**
	 * Delete with no modifier keys deletes the selected function; the input panel enables this
	 * only while a function is shown.
	 */
	protected javax.swing.Action delFunctionAction = new QuipAction(this, "Delete", "delfunc", "images/delete.gif", "Delete function", 'd', KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
	/**
	 * Apply and reject start disabled, and the input panel switches them on only while the editor
	 * holds undoable edits.
	 */
	protected javax.swing.Action applyChangesAction = new QuipAction(this, "Apply changes...", "apply", "images/apply.gif", "Apply changes", 'a', null);
	protected javax.swing.Action cancelChangesAction = new QuipAction(this, "Reject changes...", "cancel", "images/reject.gif", "Reject changes", 'c', null);
	
	/**
	 * Only in the Function menu; the input panel enables it while a function is loaded.
	 */
	protected javax.swing.Action showABQLAction = new QuipAction(this, "Show ABQL", "showabql", null, null, 'a', null);
	
	private QuipFrame.ABQLFrame abqlFrame;
	private LibraryManagerList list;
	public LibraryManagerInputPanel input;
	private LibraryManagerStatusBar statusBar;
  	private JTextArea output;
  			
	
	/**
	 * The list and input panel are created inside the split pane call; both take this frame and
	 * immediately read its action fields, which the field initialisers have already set.
	 */
	public LibraryManagerFrame()
	{
		super(TITLE);
		setIconImage(QuipFrame.ICON.getImage());
		setJMenuBar(createMenuBar());
		
		output = new JTextArea();
		output.setEditable(false);
		
		JSplitPane listInputSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, list = new LibraryManagerList(this), input = new LibraryManagerInputPanel(this));
		JSplitPane listInputOutputSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, listInputSplit, new JScrollPane(output));
		
		getContentPane().add(createToolBar(), BorderLayout.NORTH);
		getContentPane().add(listInputOutputSplit, BorderLayout.CENTER);
		getContentPane().add(statusBar = new LibraryManagerStatusBar(), BorderLayout.SOUTH);
		
		// Disabling the default close makes the window listener the only close path, so exit() can
		// keep the window open when the user cancels the save prompt.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				exit();
			}
		});
		
		setLocation(30, 20);
		setSize(600, 400);
		// The fractional divider positions are applied after show() because JSplitPane computes
		// them from its current size, which is not yet set before the window is laid out.
		show();
		
		// 0.2 gives the list a fifth of the width; 0.8 gives the list and editor row four fifths
		// of the height and the output pane the rest.
		listInputSplit.setDividerLocation(0.2);
		listInputOutputSplit.setDividerLocation(0.8);
	}
	
	/**
	 * Centres this window over c using only c's position and size. For c at (100, 100) sized
	 * 800x600 and this window 600x400, the result is (100 + 100, 100 + 100) = (200, 200). Unlike
	 * the JFrame version, c must not be null, and a window larger than c is placed left of or
	 * above c.
	 */
	public void setLocationRelativeTo(Component c)
	{
		Point cPos = c.getLocation();
		Dimension cDim = c.getSize();
		Dimension tDim = getSize();
		setLocation((int)(cPos.getX() + (cDim.getWidth() - tDim.getWidth())/2), (int)(cPos.getY() + (cDim.getHeight() - tDim.getHeight())/2));	
	}

	private JToolBar createToolBar()
	{
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		
		addButton(toolBar, newAction);
		addButton(toolBar, openAction);
		addButton(toolBar, saveAction);
		
		toolBar.addSeparator();
		
		addButton(toolBar, cutAction);
		addButton(toolBar, copyAction);
		addButton(toolBar, pasteAction);
		
		toolBar.addSeparator();
		
		addButton(toolBar, undoAction);
		addButton(toolBar, redoAction);
		
		toolBar.addSeparator();
		
		addButton(toolBar, newFunctionAction);
		addButton(toolBar, delFunctionAction);
		
		toolBar.addSeparator();
		
		addButton(toolBar, applyChangesAction);
		addButton(toolBar, cancelChangesAction);
		
		return toolBar;		
	}
	
	private void addButton(JToolBar toolBar, javax.swing.Action action)
	{
		// JToolBar.add(Action) returns the created button; its margins are zeroed so the icon
		// buttons sit tightly.
		toolBar.add(action).setMargin(new Insets(0, 0, 0, 0));
	}
	
	/**
	 * Items added through addItem get the action's accelerator copied onto the menu item; the ones
	 * added with plain add (Save As, Exit, New function, Apply, Reject, Show ABQL) get none set
	 * here.
	 */
	private JMenuBar createMenuBar()
	{
		JMenuBar menuBar = new JMenuBar();
		
		JMenu file = new JMenu("File");
		file.setMnemonic('f');
		addItem(file, newAction);
		addItem(file, openAction);
		file.addSeparator();
		addItem(file, saveAction);
		file.add(saveAsAction);
		file.addSeparator();
		file.add(exitAction);
		
		JMenu edit = new JMenu("Edit");
		edit.setMnemonic('e');
		addItem(edit, undoAction);
		addItem(edit, redoAction);
		edit.addSeparator();
		addItem(edit, cutAction);
		addItem(edit, copyAction);
		addItem(edit, pasteAction);
		
		JMenu function = new JMenu("Function");
		// 'f' is already the File menu's mnemonic.
		function.setMnemonic('u');
		function.add(newFunctionAction);
		addItem(function, delFunctionAction);
		function.addSeparator();
		function.add(applyChangesAction);
		function.add(cancelChangesAction);
		function.addSeparator();
		function.add(showABQLAction);

		menuBar.add(file);
		menuBar.add(edit);
		menuBar.add(function);
		
		return menuBar;		
	}
	
	private void addItem(JMenu menu, javax.swing.Action action)
	{
		// The accelerator comes from ACCELERATOR_KEY; for an action without one this sets null,
		// meaning no shortcut.
		menu.add(action).setAccelerator((KeyStroke)action.getValue(javax.swing.Action.ACCELERATOR_KEY));
	}
	
	public LibraryManagerStatusBar getStatusBar()
	{
		return statusBar;
	}
	
	public LibraryManagerInputPanel getInputPanel()
	{
		return input;
	}

	public LibraryManagerList getList()
	{
		return list;
	}

	/**
	 * Replaces the whole output text and moves the caret to the start, so the pane shows the
	 * beginning of long messages; an empty string clears it.
	 */
	public void setOutput(String s)
	{
		output.setText(s);
		output.setCaretPosition(0);
	}
	
	/**
	 * Closes only when the list reports nothing left unsaved. It returns false if the user cancels
	 * the prompt or if saving does not complete, and the window then stays open. dispose()
	 * releases this window only.
	 */
	final void exit()
	{
		if (!list.checkIfSaved()) return;
		dispose();
	}

	public static void main(String[] args) 
	{
  		// Any exception thrown while building the window is printed rather than propagated. The
  		// version test compares strings, so "1.2.2" ranks below "1.3" at its third character and
  		// takes the exit path.
  		try
  		{
  			// The Windows look and feel is used where it is installed; elsewhere the default stays.
  			try { UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel"); }
  			catch (Exception e) { }
  			// Versions from 1.3 on run; an older one exits with status -1.
  			if (System.getProperty("java.version").compareTo("1.3") < 0)
  			{
  				// The message is shown in a dialog owned by an invisible frame that carries the
  				// program icon. If that dialog cannot be shown, the message goes to standard
  				// error, and the finally block exits in either case.
  				try
  				{
  					JFrame dummy = new JFrame();
  					dummy.setIconImage(QuipFrame.ICON.getImage());
  					JOptionPane.showMessageDialog(dummy, "QuiP needs java version 1.3!", "Error", JOptionPane.ERROR_MESSAGE);
  				}
  				catch(Throwable t)
  				{
  					System.err.println("QuiP needs java version 1.3!");
  				}
  				finally
  				{
  					System.exit(-1);
  				}
  			}
  			else
  				new LibraryManagerFrame().show();
  			
  		}
		catch (Exception e)
		{
  			e.printStackTrace();
		}
	}
	
	/**
	 * Action type used for every command in this frame. It stores name, command, icon, tooltip,
	 * mnemonic and accelerator as Action properties, and its actionPerformed routes back into the
	 * frame's list or input panel.
	 */
	private static class QuipAction extends AbstractAction
	{
		private final LibraryManagerFrame frame;
		
		/**
		 * Convenience form whose command defaults to the name.
		 */
		QuipAction(LibraryManagerFrame frame, String name, String resource, String shortDescription, char mnemonic, KeyStroke accelerator)
		{
			this(frame, name, null, resource, shortDescription, mnemonic, accelerator);
		}
		
		QuipAction(LibraryManagerFrame frame, String name, String actionCommand, String resource, String shortDescription, char mnemonic, KeyStroke accelerator)
		{
			super(name);
			
			this.frame = frame;
			
			// A null command falls back to the display name, which actionPerformed then compares
			// while ignoring case.
			if (actionCommand != null)
				putValue(javax.swing.Action.ACTION_COMMAND_KEY, actionCommand);
			else
				putValue(javax.swing.Action.ACTION_COMMAND_KEY, name);
			
			if (resource != null)
				putValue(javax.swing.Action.SMALL_ICON, new ImageIcon(ClassLoader.getSystemResource(resource)));
				
			if (shortDescription != null)
				putValue(javax.swing.Action.SHORT_DESCRIPTION, shortDescription);
				
			// The mnemonic is stored upper-cased as an Integer key code; for example, 'n' becomes
			// 'N', code 78, which equals KeyEvent.VK_N.
			putValue(javax.swing.Action.MNEMONIC_KEY, new Integer(Character.toUpperCase(mnemonic)));
			
			if (accelerator != null)
				putValue(javax.swing.Action.ACCELERATOR_KEY, accelerator);
		}
		
		/**
		 * Reads the command stored at construction and calls the matching method. The comparison
		 * ignores case, and a command that matches none of the branches does nothing. File and
		 * function list commands go to frame.list; editing, Show ABQL, apply and reject go to
		 * frame.input.
		 */
		public void actionPerformed(ActionEvent e)
		{
			String command = (String)getValue(javax.swing.Action.ACTION_COMMAND_KEY);
			if (command.equalsIgnoreCase("new")) frame.list.newLib();
			else if (command.equalsIgnoreCase("open")) frame.list.openLib();
			else if (command.equalsIgnoreCase("save")) frame.list.saveLib();
			else if (command.equalsIgnoreCase("saveas")) frame.list.saveLibAs();
			else if (command.equalsIgnoreCase("exit")) frame.exit();
			else if (command.equalsIgnoreCase("cut")) frame.input.cut();
			else if (command.equalsIgnoreCase("copy")) frame.input.copy();
			else if (command.equalsIgnoreCase("paste")) frame.input.paste();
			else if (command.equalsIgnoreCase("undo")) frame.input.undo();
			else if (command.equalsIgnoreCase("redo")) frame.input.redo();
			else if (command.equalsIgnoreCase("showabql")) frame.input.showABQL();
			else if (command.equalsIgnoreCase("newfunc")) frame.list.newFunction();
			else if (command.equalsIgnoreCase("delfunc")) frame.list.deleteFunction();
			else if (command.equalsIgnoreCase("apply")) frame.input.applyChanges();
			else if (command.equalsIgnoreCase("cancel")) frame.input.cancelChanges();
		}		
	}
}
