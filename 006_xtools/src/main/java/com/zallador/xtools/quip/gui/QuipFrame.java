/*
 * Every menu and toolbar command is a QuipAction that dispatches on its command string to this
 * frame or to the selected InputPanel. To compile or run, the current editor's text is written to
 * query.xq in a fresh temporary folder, and Main is called in the same process with arguments
 * built from the Options. Everything Main prints is captured by swapping System.out and System.err
 * for the duration of the call. Output files are then read back from that folder and shown in the
 * output panel or in an ABQLFrame. Closing the window goes through exit, which can be cancelled.
 */
package com.zallador.xtools.quip.gui;

import com.zallador.xtools.common.syntaxdiagram.SyntaxFrame;
import com.zallador.xtools.quip.Main;
import com.zallador.xtools.quip.syntaxdiagram.XQuery2Syntax;
import com.zallador.xtools.quip.syntaxdiagram.XQuerySyntax;

import java.awt.BorderLayout;
import java.awt.Event;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Main window of quip: query editors (one tab a file) above the output area, status bar below.
 * Compiling and running go through {@link Main}, with the syntax, executor and heap size of the
 * {@link Options}. All commands go through the QuipAction fields, shared by menu and toolbar.
 */
public class QuipFrame extends JFrame
{
	public static final String TITLE = "QuiP";

	/**
	 * Loaded once, when the class is initialised, from the system class path; ABQLFrame reuses the
	 * same image.
	 */
	public static final ImageIcon ICON = new ImageIcon(ClassLoader.getSystemResource("images/quip.gif"));

	/**
	 * Field initialisers run before the constructor body, so every action is built with a
	 * reference to this frame before inputTabs exists; they read inputTabs only when fired.
	 */
	public javax.swing.Action undoAction = new QuipAction(this, "Undo", "undo", "images/undo.gif", "Undo", 'u', KeyStroke.getKeyStroke(KeyEvent.VK_Z, Event.CTRL_MASK));
	public javax.swing.Action redoAction = new QuipAction(this, "Redo", "redo", "images/redo.gif", "Redo", 'r', KeyStroke.getKeyStroke(KeyEvent.VK_Y, Event.CTRL_MASK));

	protected javax.swing.Action newAction = new QuipAction(this, "New", "new", "images/new.gif", "New query", 'n', KeyStroke.getKeyStroke(KeyEvent.VK_N, Event.CTRL_MASK));
	protected javax.swing.Action openAction = new QuipAction(this, "Open...", "open", "images/open.gif", "Open query", 'o', KeyStroke.getKeyStroke(KeyEvent.VK_O, Event.CTRL_MASK));
	protected javax.swing.Action saveAction = new QuipAction(this, "Save", "save", "images/save.gif", "Save query", 's', KeyStroke.getKeyStroke(KeyEvent.VK_S, Event.CTRL_MASK));
	/**
	 * Actions given a null resource or description get no icon or tooltip, and with a null
	 * accelerator no key binding.
	 */
	protected javax.swing.Action saveAsAction = new QuipAction(this, "Save As...", "saveas", null, null, 'a', null);
	protected javax.swing.Action exitAction = new QuipAction(this, "Exit", "exit", null, null, 'x', null);
	protected javax.swing.Action cutAction = new QuipAction(this, "Cut", "cut", "images/cut.gif", "Cut", 't', KeyStroke.getKeyStroke(KeyEvent.VK_X, Event.CTRL_MASK));
	protected javax.swing.Action copyAction = new QuipAction(this, "Copy", "copy", "images/copy.gif", "Copy", 'c', KeyStroke.getKeyStroke(KeyEvent.VK_C, Event.CTRL_MASK));
	protected javax.swing.Action pasteAction = new QuipAction(this, "Paste", "paste", "images/paste.gif", "Paste", 'p', KeyStroke.getKeyStroke(KeyEvent.VK_V, Event.CTRL_MASK));
	protected javax.swing.Action prettyPrintAction = new QuipAction(this, "Pretty print", "pretty", null, null, 'p', null);
	protected javax.swing.Action convertTo02Action = new QuipAction(this, "Convert to XQuery 0.2", "to02", null, null, '2', null);
	protected javax.swing.Action convertTo01Action = new QuipAction(this, "Convert to XQuery 0.1", "to01", null, null, '1', null);
	protected javax.swing.Action optionsAction = new QuipAction(this, "Options...", "options", null, null, 'o', null);
	protected javax.swing.Action showABQLAction = new QuipAction(this, "Show ABQL", "showabql", null, null, 'a', null);
	protected javax.swing.Action runAction = new QuipAction(this, "Run", "run", null, "Run the query", 'r', KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
	protected javax.swing.Action syntaxAction = new QuipAction(this, "Syntax diagram", "syntax", null, null, 's', null);
	protected javax.swing.Action libraryAction = new QuipAction(this, "Library manager", "library", null, null, 'l', null);

	/**
	 * The single Options instance of the frame; syntaxOption, run and showSyntax read it on each
	 * call, so a change takes effect on the next command.
	 */
	private Options options = new Options();
	private StatusBar statusBar;
	private InputTabs inputTabs;
	private OutputPanel outputPanel;
	private OptionsDialog optionsDialog;
	/**
	 * Created on first use by getChooser and then kept, so later open and save dialogs start in
	 * the folder used last.
	 */
	private JFileChooser chooser;

	public QuipFrame()
	{
		super(TITLE);
		setIconImage(ICON.getImage());
		// Options exist already; the status bar reads them, and the options dialog reads the
		// input panel's font, so the order below matters.
		statusBar = new StatusBar(this);
		inputTabs = new InputTabs(this);
		// newPanel also selects the new tab, so current() returns it from here on.
		inputTabs.newPanel();
		outputPanel = new OutputPanel();
		optionsDialog = new OptionsDialog(this);

		setJMenuBar(createMenuBar());
		getContentPane().add(createToolBar(), BorderLayout.NORTH);
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, inputTabs, outputPanel);
		// The editors take 70% of any extra height when the split pane grows.
		split.setResizeWeight(0.7);
		getContentPane().add(split, BorderLayout.CENTER);
		getContentPane().add(statusBar, BorderLayout.SOUTH);

		// Closing is left to the listener below so exit can ask about unsaved queries and stay
		// open on Cancel; JFrame's default would hide the window first.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				exit();
			}
		});
		setLocation(30, 20);
		setSize(700, 500);
	}

	public Options getOptions()
	{
		return options;
	}

	public StatusBar getStatusBar()
	{
		return statusBar;
	}

	public InputTabs getInputTabs()
	{
		return inputTabs;
	}

	public OutputPanel getOutputPanel()
	{
		return outputPanel;
	}

	private JToolBar createToolBar()
	{
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		// A null entry marks a separator; buttons get zero insets so only their contents set their
		// size.
		javax.swing.Action[] actions = {newAction, openAction, saveAction, null, cutAction, copyAction, pasteAction, null, undoAction, redoAction};
		for (int i = 0; i < actions.length; i++)
		{
			if (actions[i] == null) toolBar.addSeparator();
			else toolBar.add(actions[i]).setMargin(new Insets(0, 0, 0, 0));
		}
		return toolBar;
	}

	private JMenuBar createMenuBar()
	{
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(createMenu("File", 'f', new javax.swing.Action[] {newAction, openAction, null, saveAction, saveAsAction, null, exitAction}));
		menuBar.add(createMenu("Edit", 'e', new javax.swing.Action[] {undoAction, redoAction, null, cutAction, copyAction, pasteAction}));
		menuBar.add(createMenu("Query", 'q', new javax.swing.Action[] {prettyPrintAction, convertTo02Action, convertTo01Action, null, showABQLAction, runAction}));
		menuBar.add(createMenu("Tools", 't', new javax.swing.Action[] {syntaxAction, libraryAction, null, optionsAction}));
		return menuBar;
	}

	private JMenu createMenu(String name, char mnemonic, javax.swing.Action[] actions)
	{
		JMenu menu = new JMenu(name);
		menu.setMnemonic(mnemonic);
		// A null entry marks a separator; an action without an accelerator yields null from
		// getValue, and its item gets no key.
		for (int i = 0; i < actions.length; i++)
		{
			if (actions[i] == null) menu.addSeparator();
			else menu.add(actions[i]).setAccelerator((KeyStroke)actions[i].getValue(javax.swing.Action.ACCELERATOR_KEY));
		}
		return menu;
	}

	/**
	 * Opens the file in the current tab if that holds an untouched new query, else in a new tab.
	 */
	void open(File file)
	{
		InputPanel panel = inputTabs.current();
		// A tab counts as untouched only with no file, no edits and no text; so the files named to
		// main fill the constructor's empty tab first and then get one new tab each.
		if (panel.getFile() != null || panel.isModified() || panel.getText().length() > 0)
			panel = inputTabs.newPanel();
		panel.openFile(file);
	}

	/**
	 * Saves the panel, asking for a file name if it has none; false if the user cancelled.
	 */
	boolean save(InputPanel panel, boolean askName)
	{
		if (askName || panel.getFile() == null)
		{
			// Cancelling or closing the chooser returns false before anything is written; exit
			// uses that to stop closing. getChooser has set the field read on the next line.
			if (getChooser().showSaveDialog(this) != JFileChooser.APPROVE_OPTION) return false;
			panel.saveFile(chooser.getSelectedFile());
		}
		else
			panel.saveFile();
		return true;
	}

	/**
	 * Asks whether to save each modified query; Cancel keeps the window open.
	 */
	void exit()
	{
		// Each modified tab is selected before its prompt so the user sees which query is meant.
		// No skips it, Yes saves it, and Cancel, closing the dialog or cancelling a save-as
		// chooser leaves the frame open with the remaining tabs unasked.
		for (int i = 0; i < inputTabs.getTabCount(); i++)
		{
			InputPanel panel = (InputPanel)inputTabs.getComponentAt(i);
			if (!panel.isModified()) continue;
			inputTabs.setSelectedIndex(i);
			int answer = JOptionPane.showConfirmDialog(this, "Save changes to " + inputTabs.getTitleAt(i) + "?", TITLE, JOptionPane.YES_NO_CANCEL_OPTION);
			if (answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION) return;
			if (answer == JOptionPane.YES_OPTION && !save(panel, false)) return;
		}
		// Reached only when no answer cancelled; once this frame is disposed the JVM can end, if
		// no other displayable window or non-daemon thread remains.
		dispose();
	}

	private JFileChooser getChooser()
	{
		// "." is resolved against the working directory of the process.
		if (chooser == null) chooser = new JFileChooser(".");
		return chooser;
	}

	/**
	 * The command line arguments of {@link Main} for the syntax chosen in the options.
	 */
	private String syntaxOption()
	{
		// Any other version, XQUERYSYNTAX02 included, falls through to --xquery02.
		if (options.getSyntaxVersion() == Options.QUILTSYNTAX) return "--quilt";
		if (options.getSyntaxVersion() == Options.XQUERYSYNTAX) return "--xquery";
		return "--xquery02";
	}

	/**
	 * Writes the current query to query.xq in a new folder and runs {@link Main} on it with the
	 * given options; returns what Main printed. Main names its files after the query file.
	 */
	private String runMain(File dir, String[] arguments) throws IOException
	{
		// FileWriter encodes the text in the platform's default charset.
		File query = new File(dir, "query.xq");
		FileWriter writer = new FileWriter(query);
		writer.write(inputTabs.current().getText());
		writer.close();
		// The syntax flag comes first, then the given options, then the query path. For example,
		// showABQL with the 0.2 syntax passes --xquery02 --abql -o dir/query-abql.xml
		// dir/query.xq.
		String[] args = new String[arguments.length + 2];
		args[0] = syntaxOption();
		System.arraycopy(arguments, 0, args, 1, arguments.length);
		args[args.length - 1] = query.getPath();

		// System.out and System.err are process-wide, so text printed by any thread during the
		// call also lands in printed. The finally restores both even when execute throws.
		PrintStream out = System.out;
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream capture = new PrintStream(printed, true);
		System.setOut(capture);
		System.setErr(capture);
		try
		{
			new Main(args).execute();
		}
		finally
		{
			System.setOut(out);
			System.setErr(err);
		}
		// Decoded with the platform default charset, the same one the PrintStream used to encode
		// it.
		return printed.toString();
	}

	private static String read(File file) throws IOException
	{
		// A missing file reads as an empty string, so when Main wrote no output file the caller
		// shows only Main's messages.
		return file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
	}

	/**
	 * Compiles the query to ABQL and shows it; compiler messages go to the output area.
	 */
	void showABQL() throws IOException
	{
		// A new folder on each call, so no file from an earlier run can be read back as this run's
		// result.
		File dir = Files.createTempDirectory("quip").toFile();
		File abql = new File(dir, "query-abql.xml");
		String messages = runMain(dir, new String[] {"--abql", "-o", abql.getPath()});
		outputPanel.setText(messages);
		// Any printed text counts as failure: the ABQL window opens only when Main printed
		// nothing; otherwise only the messages are shown.
		if (messages.length() == 0)
		{
			ABQLFrame frame = new ABQLFrame();
			frame.setText(read(abql));
			frame.show();
		}
	}

	/**
	 * Compiles the query and runs the executor of the options on it, with the options' heap size;
	 * shows the executor's result, or what went wrong.
	 */
	void run() throws IOException
	{
		File dir = Files.createTempDirectory("quip").toFile();
		// --heapquip is added only when a heap size is set. For example, Main then gets the syntax
		// flag, --cmdquip, the command, --heapquip, the size and the query path, six arguments in
		// all.
		String[] arguments = options.hasHeapSize()
			? new String[] {"--cmdquip", options.getQuipCmd(), "--heapquip", options.getHeapSize()}
			: new String[] {"--cmdquip", options.getQuipCmd()};
		String messages = runMain(dir, arguments);
		// Main's messages come first, then query-out.xml from the same folder, or nothing when
		// that file was not written.
		outputPanel.setText(messages + read(new File(dir, "query-out.xml")));
	}

	void showSyntax()
	{
		// Only the 0.2 syntax gets the XQuery2Syntax diagram; both the quilt and the XQuery syntax
		// get XQuerySyntax.
		if (options.getSyntaxVersion() == Options.XQUERYSYNTAX02)
			new SyntaxFrame(new XQuery2Syntax(), "QueryModule");
		else
			new SyntaxFrame(new XQuerySyntax(), "XQuery");
	}

	public static void main(String[] args)
	{
		QuipFrame frame = new QuipFrame();
		// The frame is shown only after all files are loaded.
		for (int i = 0; i < args.length; i++)
			frame.open(new File(args[i]));
		frame.setVisible(true);
	}

	/**
	 * The query editors, one tab a file; the title of a modified query ends with "*".
	 */
	public static class InputTabs extends JTabbedPane
	{
		private final QuipFrame frame;

		InputTabs(QuipFrame frame)
		{
			this.frame = frame;
			// On each tab switch the newly selected panel refreshes its undo state, so the shared
			// undo and redo actions follow the visible editor; the null check covers a change that
			// leaves no tab selected.
			addChangeListener(new ChangeListener()
			{
				public void stateChanged(ChangeEvent e)
				{
					if (current() != null) current().updateUndoState();
				}
			});
		}

		InputPanel current()
		{
			return (InputPanel)getSelectedComponent();
		}

		InputPanel newPanel()
		{
			InputPanel panel = new InputPanel(frame, 300, new MouseAdapter() {});
			// Each new panel starts titled untitled and becomes the selected tab; setModified
			// later puts its file name in the title.
			addTab("untitled", panel);
			setSelectedComponent(panel);
			return panel;
		}

		public void setModified(InputPanel panel, boolean modified)
		{
			// A panel not in this pane is ignored. For example, a modified panel for a.xq gets the
			// title "a.xq *", and an unsaved new one gets "untitled *".
			int index = indexOfComponent(panel);
			if (index >= 0)
				setTitleAt(index, (panel.getFile() == null ? "untitled" : panel.getFile().getName()) + (modified ? " *" : ""));
		}

		public Font getCurrentFont()
		{
			// Only the selected panel's font is read; setCurrentFont below sets the same font on
			// every existing tab.
			return current().getCurrentFont();
		}

		public void setCurrentFont(Font font)
		{
			for (int i = 0; i < getTabCount(); i++)
				((InputPanel)getComponentAt(i)).setCurrentFont(font);
		}

		public void updateSyntax()
		{
			// Every tab updates its syntax, not just the selected one.
			for (int i = 0; i < getTabCount(); i++)
				((InputPanel)getComponentAt(i)).updateSyntax();
		}
	}

	/**
	 * A window that shows ABQL text.
	 */
	public static class ABQLFrame extends JFrame
	{
		private JTextArea text = new JTextArea();

		/**
		 * Keeps JFrame's default close operation, so closing only hides it; each showABQL call
		 * creates a new window.
		 */
		public ABQLFrame()
		{
			super("ABQL");
			setIconImage(ICON.getImage());
			text.setEditable(false);
			getContentPane().add(new JScrollPane(text));
			setSize(500, 400);
		}

		public void setText(String abql)
		{
			text.setText(abql);
			text.setCaretPosition(0);
		}
	}

	/**
	 * Dispatches on ACTION_COMMAND_KEY; unknown commands do nothing.
	 */
	private static class QuipAction extends AbstractAction
	{
		/**
		 * The class is static, so the frame is passed in explicitly; being nested, it can still
		 * reach the frame's private fields such as inputTabs, chooser and optionsDialog.
		 */
		private final QuipFrame frame;

		QuipAction(QuipFrame frame, String name, String actionCommand, String resource, String shortDescription, char mnemonic, KeyStroke accelerator)
		{
			super(name);
			this.frame = frame;
			putValue(javax.swing.Action.ACTION_COMMAND_KEY, actionCommand);
			if (resource != null)
				putValue(javax.swing.Action.SMALL_ICON, new ImageIcon(ClassLoader.getSystemResource(resource)));
			if (shortDescription != null)
				putValue(javax.swing.Action.SHORT_DESCRIPTION, shortDescription);
			// Stored upper-cased because the KeyEvent letter codes equal the upper-case
			// characters; for example, 'n' becomes 'N', the value of VK_N.
			putValue(javax.swing.Action.MNEMONIC_KEY, new Integer(Character.toUpperCase(mnemonic)));
			if (accelerator != null)
				putValue(javax.swing.Action.ACCELERATOR_KEY, accelerator);
		}

		public void actionPerformed(ActionEvent e)
		{
			// input is taken before dispatch, so edit commands act on the tab selected when the
			// action fired.
			String command = (String)getValue(javax.swing.Action.ACTION_COMMAND_KEY);
			InputPanel input = frame.inputTabs.current();
			try
			{
				if (command.equals("new")) frame.inputTabs.newPanel();
				else if (command.equals("open"))
				{
					// getChooser creates the chooser if needed, so the direct field read on the
					// next line finds it set.
					if (frame.getChooser().showOpenDialog(frame) == JFileChooser.APPROVE_OPTION)
						frame.open(frame.chooser.getSelectedFile());
				}
				else if (command.equals("save")) frame.save(input, false);
				else if (command.equals("saveas")) frame.save(input, true);
				else if (command.equals("exit")) frame.exit();
				else if (command.equals("cut")) input.cut();
				else if (command.equals("copy")) input.copy();
				else if (command.equals("paste")) input.paste();
				else if (command.equals("undo")) input.undo();
				else if (command.equals("redo")) input.redo();
				else if (command.equals("pretty")) input.prettyPrint();
				else if (command.equals("to02")) input.convert(true);
				else if (command.equals("to01")) input.convert(false);
				else if (command.equals("options")) frame.optionsDialog.show();
				else if (command.equals("showabql")) frame.showABQL();
				else if (command.equals("run")) frame.run();
				else if (command.equals("syntax")) frame.showSyntax();
				else if (command.equals("library")) new LibraryManagerFrame();
			}
			catch (IOException ex)
			{
				// Only an IOException is caught, and its toString goes to the output area; any
				// other exception propagates to the event dispatch thread.
				frame.outputPanel.setText(ex.toString());
			}
		}
	}
}
