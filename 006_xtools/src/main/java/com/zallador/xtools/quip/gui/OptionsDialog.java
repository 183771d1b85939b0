/*
 * Lets the user view and edit the shared Options held by the QuipFrame on three tabs: parser
 * syntax, executor settings and font. The constructor builds every widget, then loadOptions copies
 * the current Options values into them. Edits stay only in the widgets until OK or Apply calls
 * saveOptions, which writes them back to Options and then pushes the new syntax and font to the
 * frame's input tabs, output panel and status bar. Cancel hides the dialog and reloads from
 * Options, so unsaved edits are dropped. The nested FontPanel turns three combo-box choices into a
 * Font and previews it.
 */
package com.zallador.xtools.quip.gui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * Options dialog.
 */
public class OptionsDialog extends JDialog implements ActionListener {
	
    /**
     * Owner whose Options, input tabs, output panel and status bar are read by loadOptions and
     * written by saveOptions.
     */
    private QuipFrame quipFrame;
    private FontPanel fontPanel;
    private JTextField quipField;
    private JButton browseButton;
    /**
     * Created lazily on the first browse() and then kept, so later browses reuse the same chooser
     * instance.
     */
    private JFileChooser quipChooser;
    private JCheckBox heapSizeCheckbox;
    private JCheckBox lazyCheckbox;
    private JLabel heapLabel;
    private JTextField heapSize;
    private JCheckBox execInfoCheckbox;
    private JRadioButton docButton;
    private JRadioButton pathButton;
    private JRadioButton treeButton;
    private JRadioButton interButton;
    private JRadioButton quiltButton;    
    private JRadioButton xqueryButton;
    private JRadioButton xqueryButton02;

    /**
     * Construct the Options dialog
     */
    public OptionsDialog(QuipFrame frame) {
	super(frame, "Options");
	quipFrame = frame;
	Container contentPane = new JPanel(new BorderLayout());
	JPanel quipPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	quipPanel.add(new JLabel("Executor path:"));
	Container panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 1, 1));
	quipField = new JTextField(12);
	panel.add(quipField);
	browseButton = new JButton("...");
	browseButton.setMargin(new Insets(0, 3, 0, 3));
	browseButton.setToolTipText("Browse");
	// The command "browse" routes clicks to the browse branch of actionPerformed, which only fills
	// quipField; Options changes only on OK or Apply.
	browseButton.setActionCommand("browse");
	browseButton.addActionListener(this);
	panel.add(browseButton);
	quipPanel.add(panel);
	quipPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 0));
	contentPane.add(quipPanel, "North");
	panel = new JPanel(new GridLayout(3, 1, 0, 0));
	lazyCheckbox = new JCheckBox("Lazy evaluation");
	// Its action command defaults to the label text and matches no branch in actionPerformed, so
	// clicking it changes nothing at once; saveOptions reads its state.
	lazyCheckbox.addActionListener(this);
	JPanel lazyPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
	lazyPanel.add(lazyCheckbox);
	lazyPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
	panel.add(lazyPanel);
	heapSizeCheckbox = new JCheckBox("Set heap size");
	// "checkHeap" makes actionPerformed enable or disable the heap label and field to match the
	// checkbox.
	heapSizeCheckbox.setActionCommand("checkHeap");
	heapSizeCheckbox.addActionListener(this);
	heapSize = new JTextField(12);
	JPanel heapsizePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
	heapsizePanel.add(heapSizeCheckbox);
	heapsizePanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
	panel.add(heapsizePanel);
	heapsizePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 3));
	heapsizePanel.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
	heapLabel = new JLabel("Heap size:");
	heapsizePanel.add(heapLabel);
	heapsizePanel.add(heapSize);
	panel.add(heapsizePanel);
	Container panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
	panel2.add(panel);
	contentPane.add(panel2, "Center");
	execInfoCheckbox = new JCheckBox("Show internal execution info");
	execInfoCheckbox.setActionCommand("checkInfo");
	execInfoCheckbox.addActionListener(this);
	JPanel infoPanel1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
	infoPanel1.add(execInfoCheckbox);
	infoPanel1
	    .setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
	JPanel infoPanel2 = new JPanel(new GridLayout(4, 1));
	infoPanel2.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 0));
	docButton = new JRadioButton("documentscan");
	pathButton = new JRadioButton("path");
	treeButton = new JRadioButton("tree");
	interButton = new JRadioButton("intermediate");
	// The group makes the four levels mutually exclusive. Nothing is selected at first, and with
	// the checkbox on and no radio selected, saveOptions stores NOEXPLAIN.
	ButtonGroup bgroup = new ButtonGroup();
	bgroup.add(docButton);
	bgroup.add(pathButton);
	bgroup.add(treeButton);
	bgroup.add(interButton);
	infoPanel2.add(docButton);
	infoPanel2.add(pathButton);
	infoPanel2.add(treeButton);
	infoPanel2.add(interButton);
	Container infoPanel3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
	infoPanel3.add(infoPanel2);
	Container containerPanel = new JPanel(new BorderLayout());
	containerPanel.add(infoPanel1, "North");
	containerPanel.add(infoPanel3, "Center");
	Container containerPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
	containerPanel2.add(containerPanel);

	// The execution-info section is added only when the "internal" system property is set. Its
	// widgets are still loaded and saved either way, so when hidden, saving writes back whatever
	// level loadOptions put into them.
	if (System.getProperty("internal") != null) {
	    contentPane.add(containerPanel2, "South");
	}

	quiltButton = new JRadioButton("Quilt syntax");
	// These commands match no branch in actionPerformed; the selected syntax is read only by
	// saveOptions.
	quiltButton.setActionCommand("quilt");
	quiltButton.addActionListener(this);
	xqueryButton = new JRadioButton("XQuery syntax");
	xqueryButton.setActionCommand("xquery");
	xqueryButton.addActionListener(this);
	xqueryButton02 = new JRadioButton("XQuery 0.2 syntax");
	xqueryButton02.setActionCommand("xquery02");
	xqueryButton02.addActionListener(this);
	
	ButtonGroup bgroup2 = new ButtonGroup();
	bgroup2.add(quiltButton);
	bgroup2.add(xqueryButton);
	bgroup2.add(xqueryButton02);
	JPanel infoPanel4 = new JPanel(new GridLayout(3, 1));
	infoPanel4.add(quiltButton);
	infoPanel4.add(xqueryButton);
	infoPanel4.add(xqueryButton02);

	
	infoPanel4
	    .setBorder(BorderFactory.createEmptyBorder(3, 12, 0, 0));
	JPanel infoPanel5 = new JPanel(new BorderLayout());
	JLabel label = new JLabel("Choose syntax version:");
	infoPanel5.add(label, "North");
	infoPanel5.add(infoPanel4, "Center");
	infoPanel5.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 0));
	Container containerPanel3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
	containerPanel3.add(infoPanel5);
	JTabbedPane tabPane = new JTabbedPane();

	tabPane.addTab("Parser", containerPanel3);
	tabPane.addTab("Executor", contentPane);
	// fontPanel must exist before loadOptions runs below, because loadOptions calls
	// fontPanel.setUserFont.
	fontPanel = new FontPanel(quipFrame.getInputTabs().getCurrentFont());
	tabPane.addTab("Font", fontPanel);
	// No action command is set, so the button uses its label. "OK", "Cancel" and "Apply" are the
	// exact strings actionPerformed compares against, so renaming a label changes the routing.
	AbstractButton button = new JButton("OK");
	button.addActionListener(this);

	AbstractButton button2 = new JButton("Cancel");
	button2.addActionListener(this);

	AbstractButton button3 = new JButton("Apply");
	button3.addActionListener(this);
	panel = new JPanel(new GridLayout(1, 3, 5, 0));
	panel.add(button);
	panel.add(button2);
	panel.add(button3);
	panel2 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	panel2.add(panel);
	getContentPane().add(tabPane);
	getContentPane().add(panel2, "South");
	setLocation(50, 40);
	setSize(320, 360);
	setResizable(false);
	// Fills the widgets from Options only after all of them, including fontPanel, have been built.
	loadOptions();
	addWindowListener(new WindowAdapter() {
		// Closing the window disposes the dialog without calling saveOptions, so unsaved edits are
		// lost.
		public void windowClosing(WindowEvent e) {
		    dispose();
		}
	    });
    }

    /**
     * Dispatches on the action command string. The two checkbox commands only toggle which
     * sub-widgets are enabled, and only OK and Apply write to Options.
     */
    public void actionPerformed(ActionEvent event) {
	if (event.getActionCommand().equals("checkInfo")) {
	    if (execInfoCheckbox.isSelected()) {
		docButton.setEnabled(true);
		pathButton.setEnabled(true);
		treeButton.setEnabled(true);
		interButton.setEnabled(true);
	    } else {
		docButton.setEnabled(false);
		pathButton.setEnabled(false);
		treeButton.setEnabled(false);
		interButton.setEnabled(false);
	    }
	} else if (event.getActionCommand().equals("checkHeap")) {
	    if (heapSizeCheckbox.isSelected()) {
		heapLabel.setEnabled(true);
		heapSize.setEnabled(true);
	    } else {
		heapLabel.setEnabled(false);
		heapSize.setEnabled(false);
	    }
	} else if (event.getActionCommand().equals("browse")) {
	    browse();
	} else if (event.getActionCommand().equals("OK")) {
	    saveOptions();
	    hide();
	} else if (event.getActionCommand().equals("Cancel")) {
	    // Reloading after hiding resets every widget to the stored Options, so the next time the
	    // dialog is shown it does not display edits the user cancelled.
	    hide();
	    loadOptions();
	} else if (event.getActionCommand().equals("Apply")) {
	    saveOptions();
	}
    }

    private void browse() {
	if (quipChooser == null)
	    quipChooser = new JFileChooser(".");
	int returnVal = quipChooser.showOpenDialog(this);
	if (returnVal == JFileChooser.APPROVE_OPTION) {
	    File f = quipChooser.getSelectedFile();
	    quipField.setText(f.getPath());
	}
    }

    private void saveOptions() {
	Options o = quipFrame.getOptions();

	// A missing file only causes a warning; the path is still stored below.
	if (!(new File(quipField.getText()).exists()))
	    JOptionPane.showMessageDialog(this,
		    "The executor was not found!", "Warning",
		    JOptionPane.WARNING_MESSAGE);
	// An empty field makes setQuipCmd fall back to "quip.exe".
	o.setQuipCmd(quipField.getText());
	
	// If neither XQuery button is selected, the syntax falls back to Quilt.
	if (xqueryButton.isSelected())
	    o.setSyntaxVersion(Options.XQUERYSYNTAX);
	else if (xqueryButton02.isSelected())
	    o.setSyntaxVersion(Options.XQUERYSYNTAX02);
	else
	    o.setSyntaxVersion(Options.QUILTSYNTAX);
	
	// A checked box with an empty field still clears the heap size, because setHeapSize turns ""
	// into null.
	if (heapSizeCheckbox.isSelected()) {
	    o.setHeapSize(heapSize.getText());
	} else {
	    o.setHeapSize(null);
	}
	o.setLazy(lazyCheckbox.isSelected());
	// Example: checkbox on and "tree" selected stores TREE (4); checkbox on with no radio stores
	// NOEXPLAIN (1), which still makes showExecutionInfo true; checkbox off stores 0.
	if (execInfoCheckbox.isSelected()) {
	    if (docButton.isSelected()) {
		o.setInfoLevel(Options.DOCUMENTSCAN);
	    } else if (pathButton.isSelected()) {
		o.setInfoLevel(Options.PATH);
	    } else if (treeButton.isSelected()) {
		o.setInfoLevel(Options.TREE);
	    } else if (interButton.isSelected()) {
		o.setInfoLevel(Options.INTERMEDIATE);
	    } else {
		o.setInfoLevel(Options.NOEXPLAIN);
	    }
	} else
	    o.setInfoLevel(0);

	// These run after Options is updated, because updateSyntax reads the syntax version back from
	// Options.
	quipFrame.getInputTabs().updateSyntax();

	quipFrame.getStatusBar().updateSyntax();	
	// The same font object is applied to both the input tabs and the output panel.
	quipFrame.getInputTabs().setCurrentFont(fontPanel.getUserFont());
	quipFrame.getOutputPanel().setCurrentFont(fontPanel.getUserFont());

    }

    /**
     * Copies Options and the input tabs' current font into the widgets. It also sets the enabled
     * state of dependent widgets, because setSelected on a checkbox does not fire the action event
     * that would otherwise toggle them.
     */
    private void loadOptions() {
	Options o = quipFrame.getOptions();
	fontPanel.setUserFont(quipFrame.getInputTabs().getCurrentFont());
	quipField.setText(o.getQuipCmd());

	if (o.getSyntaxVersion() == Options.XQUERYSYNTAX) {
	    xqueryButton.setSelected(true);
	} else if (o.getSyntaxVersion() == Options.XQUERYSYNTAX02) {
	    xqueryButton02.setSelected(true);
	} else {
	    quiltButton.setSelected(true);
	}

	if (o.getLazy())
	    lazyCheckbox.setSelected(true);
	else
	    lazyCheckbox.setSelected(false);
	if (o.hasHeapSize()) {
	    heapSizeCheckbox.setSelected(true);
	    heapLabel.setEnabled(true);
	    heapSize.setEnabled(true);
	    // The text is replaced only when a heap size is set; otherwise the field keeps its old
	    // text but is disabled.
	    heapSize.setText(o.getHeapSize());
	} else {
	    heapSizeCheckbox.setSelected(false);
	    heapLabel.setEnabled(false);
	    heapSize.setEnabled(false);
	}
	if (o.showExecutionInfo()) {
	    execInfoCheckbox.setSelected(true);
	    docButton.setEnabled(true);
	    pathButton.setEnabled(true);
	    treeButton.setEnabled(true);
	    interButton.setEnabled(true);
	    // There is no case for NOEXPLAIN, so for that level no radio button is selected here and
	    // the group keeps its previous selection.
	    switch (o.getInfoLevel()) {
	    case Options.DOCUMENTSCAN:
	    	docButton.setSelected(true);
	    	break;
	    case Options.PATH:
	    	pathButton.setSelected(true);
	    	break;
	    case Options.TREE:
	    	treeButton.setSelected(true);
	    	break;
	    case Options.INTERMEDIATE:
	    	interButton.setSelected(true);
	    	break;
	    }
	} else {
	    execInfoCheckbox.setSelected(false);
	    docButton.setEnabled(false);
	    pathButton.setEnabled(false);
	    treeButton.setEnabled(false);
	    interButton.setEnabled(false);
	}
    }

    // Displays a Font choice menu and allows user to select a
    // font by name and size.  Also includes a preview
    // field to show text rendered in the selected font.
    private static class FontPanel extends JPanel 
		                   implements ActionListener {
	
		private static final String[] fonts = {
		    "Monospaced", "Helvetica", "TimesRoman" 
		};
		private static final String[] styles = {
		    "plain", "bold", "italic", "bold & italic" 
		};
		/**
		 * Kept in step with styles: the index chosen in styleChoice selects the Font style here.
		 * For example, index 3, "bold & italic", gives Font.BOLD+Font.ITALIC.
		 */
		private static final int[] stylevals = {
		    Font.PLAIN, Font.BOLD, Font.ITALIC, Font.BOLD+Font.ITALIC 
		};
		/**
		 * The point sizes are strings so they can be shown directly in the combo; update parses
		 * the chosen one back into an int.
		 */
		private static final String[] points = {
		    "8", "9", "10", "12", "14", "16", "18", "24"
		};
	
		private JComboBox fontChoice, styleChoice, pointChoice;
		private JTextField sampleText;
		
		/**
		 * The font built by the last update(), returned by getUserFont; it reflects the combos,
		 * not the frame's current font.
		 */
		private Font font;
		
		/**
	     * Construct an instance that lets the user select one of the
	     * listed fonts.  Initialize it to match the given font.
	     */
		FontPanel(Font oldfont) {
			font = oldfont;
			// Display the panel vertically
			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
			// The top row.
			Container topRow = new JPanel(new GridLayout(3,1,5,5));		    
		    // Popup-menu of fonts.
		    fontChoice = new JComboBox(fonts);
		    // A family not in fonts falls back to index 0, "Monospaced".
		    fontChoice.setSelectedIndex(findIndex(fonts,font.getName(),0));
		    fontChoice.addActionListener(this);
		    topRow.add(fontChoice);
		    // Popup menu of styles.
		    styleChoice = new JComboBox(styles);
		    styleChoice.setSelectedIndex(findIndex(stylevals,font.getStyle(),0));
		    styleChoice.addActionListener(this);
		    topRow.add(styleChoice);
		    pointChoice = new JComboBox(points);
		    // The combo is not editable, so a size missing from points, such as 11, leaves the
		    // selection unchanged.
		    pointChoice.setSelectedItem(Integer.toString(font.getSize()));
		    pointChoice.addActionListener(this);
		    topRow.add(pointChoice);
		    // The labels for the top row
		    Container headers = new JPanel(new GridLayout(3,1));
		    headers.add(new JLabel("Font:"));
		    headers.add(new JLabel("Style:"));
		    headers.add(new JLabel("Size:"));
		    Container headerAndTopRow = new JPanel();
		    headerAndTopRow.setLayout(new BoxLayout(headerAndTopRow,BoxLayout.X_AXIS));
		    headerAndTopRow.add(headers);
		    headerAndTopRow.add(topRow);
		    JPanel leftAlignedPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		    leftAlignedPanel.add(headerAndTopRow);
		    leftAlignedPanel.setBorder(BorderFactory.createEmptyBorder(5,5,0,0));
		    add(leftAlignedPanel);
		    // The text area
		    Container bottomHalf = new JPanel();
		    sampleText = new JTextField();
		    sampleText.setText("Type sample text here.");
		    sampleText.setHorizontalAlignment(JTextField.CENTER);
		    sampleText.setPreferredSize(new Dimension(300,50));
		    bottomHalf.add(sampleText);
		    add(Box.createVerticalStrut(30));
		    add(bottomHalf);
		    // Must come after sampleText is created, since update sets its font.
		    update();
		}
		
		// Utility method to find a name in an array of names
		private int findIndex(String[] names, String name, int
		    defaultIndex) {
		    // Scans from the last element down, so with duplicate entries the highest index wins.
		    int i = names.length;
		    while (--i >= 0)
			if (names[i].equals(name))
			    return i;
		    return defaultIndex;
		}
		
		// Find a value in an array
		private int findIndex(int[] values, int value, int
		               	defaultVal) {
		    int i = values.length;
		    while (--i >= 0)
		    	if (values[i] == value)
		    		return i;
		    return defaultVal;
		}
	
	/** A Listener method.  The user has selected a font, so update the font */
		public void actionPerformed(ActionEvent evt) {
			update();
		}
	
		// The user made a menu choice.  Construct a new font corresponding
		// to his choices.  Then redisplay the text area.
		private void update() {
			// Construct the proposed font
		    String family = (String) fontChoice.getSelectedItem();
		    int style = styleChoice.getSelectedIndex();
		    // getSelectedIndex returns -1 when nothing is selected; this maps that case to plain.
		    if (style == -1) style = 0;
		    style = stylevals[style];
		    int pointSize;
		    try {
			pointSize = Integer.parseInt(
			    (String)pointChoice.getSelectedItem());
		    } catch (NumberFormatException e) {
			// A null or non-numeric selection gives 12 points.
			pointSize = 12;
		    }
		    // Set the new font as saved font and in the sampleText.
		    font = new Font(family, style, pointSize);
		    sampleText.setFont(font);
		    sampleText.repaint();
		}
	
		/** Set the font that is initially displayed in this panel */
		public void setUserFont(Font f) {
			// Only family and size are set; the style combo keeps its current choice. Changing the
			// selection fires the combo listeners, which call update().
			fontChoice.setSelectedIndex(findIndex(fonts,f.getName(),0));
		    pointChoice.setSelectedItem(Integer.toString(f.getSize()));
		}
	
		/** Return the font that is currently selected. */
		public Font getUserFont() {
			return font;
		}
    }
}
