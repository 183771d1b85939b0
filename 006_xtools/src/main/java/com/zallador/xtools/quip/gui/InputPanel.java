/*
 * Swing panel around one code editor that holds a query, with load, save, re-highlighting,
 * pretty-printing and version conversion. It listens to its own editor. Caret updates go to the
 * frame's status bar. Undo-state events drive isModified, canUndo and canRedo, which
 * updateUndoState copies to the frame's undo and redo actions and to the tab's modified mark.
 * Load, parse and conversion errors are shown in the frame's output panel. Every method goes
 * through the QuipFrame given at construction, so the frame's tabs, output panel, status bar and
 * actions must exist first.
 */
package com.zallador.xtools.quip.gui;

import com.zallador.xtools.common.codeEditor.CodeEditor;
import com.zallador.xtools.common.codeEditor.CodeEditorUpdateEventListener;
import com.zallador.xtools.common.codeEditor.LangEditorKit;
import com.zallador.xtools.common.codeEditor.UndoCodeEditorEvent;
import com.zallador.xtools.common.codeEditor.UndoCodeEditorListener;
import com.zallador.xtools.common.xquery2abql.XQueryConverter;
import com.zallador.xtools.common.xquery2abql.XQueryNewParserCC;
import com.zallador.xtools.common.xquery2abql.tree.XQueryNode;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

import javax.swing.JPanel;

public class InputPanel extends JPanel implements CodeEditorUpdateEventListener, UndoCodeEditorListener {
    /**
     * The QuipFrame
     */
    private QuipFrame quipFrame;
    
    /**
     * The current file
     */
    private File file;
    
    /**
     * The original input code editor.
     */
    public CodeEditor input;
    
    /**
     * The maximum height of the component
     */
    private double maxHeight;

    /**
     * If there are not saved changes
     */
    private boolean isModified = false;

    /**
     * True while the editor uses LanguageXQuery. updateSyntax compares it with the options so that
     * it swaps the kit only when the syntax family changes.
     */
    private boolean isXQueryHighlighting;
    
    /**
     * canUndo and canRedo mirror the last undo event, and openFile and saveFile reset both to
     * false.
     */
    private boolean canRedo = false;
    
    private boolean canUndo = false;

    
    /**
     * Creates a new InputPanel
     */
    public InputPanel(QuipFrame quipFrame, double maxHeight, MouseListener mouseListener) {
        super(new BorderLayout());
        this.quipFrame = quipFrame;
        this.maxHeight = maxHeight;
        
        // Creates the input field
        if (this.quipFrame.getOptions().getSyntaxVersion() >= Options.XQUERYSYNTAX) {
            input = new CodeEditor(new LanguageXQuery());
            isXQueryHighlighting = true;
        }
        else {
            input = new CodeEditor(new LanguageQuilt());
            isXQueryHighlighting = false;
        }

        input.addUpdateEventListener(this);
        input.addUndoCodeEditorListener(this);

        add(input);
        
        // Add the mouse listener to the editor and to the panel.
        input.editor.addMouseListener(mouseListener);
        addMouseListener(mouseListener);
    }
    
    /**
     * Width is the panel's maximum width and height is the fixed maxHeight, so a layout offers
     * full width at a constant height.
     */
    public Dimension getPreferredSize() {
        double width = getMaximumSize().getWidth();
        double height = maxHeight;
        Dimension d = new Dimension();
        d.setSize(width, height);
        return d;
    }
    
    /**
     * Returns the current Font
     * @return Returns the current Font.
     */
    public Font getCurrentFont() {
        return input.editor.getFont();
    }
    
    /**
     * Sets the current Font
     * @param currentFont The new Font.
     */
    public void setCurrentFont(Font currentFont) {
        input.editor.lang.setFontSize(currentFont.getSize());
        input.editor.lang.setFontName(currentFont.getName());
        // The editor gets the new font now; it must not change while the editor paints.
        input.editor.setFont(input.editor.lang.getNormalFont());
        input.setCaretPosition(0);
    }
    
    public String getText() {
        return input.getText();
    }
    
    /**
     * Reads the whole file before touching the editor. On an IOException the message goes to the
     * output panel, and the text and the file field stay as they were. For example, the content
     * "a", newline, "b", newline loads as "a", line separator, "b".
     */
    public void openFile(File file) {
        BufferedReader fileIn = null;
        try {
            fileIn = new BufferedReader(new FileReader(file));
            StringWriter sw = new StringWriter();
            PrintWriter out = new PrintWriter(sw);
            
            // Lines are joined again with the platform line separator; none follows the last
            // line, since saveFile appends one.
            String aux = fileIn.readLine();
            while (aux != null) {
                out.print(aux);
                aux = fileIn.readLine();
                if (aux != null) {
                    out.println();
                }
            }

            input.setText(sw.toString());
            input.setCaretPosition(0);
            this.file = file;
            // The flags are reset after setText, so any undo event fired while the text was
            // replaced is overridden and the loaded text counts as unmodified.
            isModified = false;
            canUndo = false;
            canRedo = false;

            updateUndoState();
            
            quipFrame.getInputTabs().setModified(this, false);
        }
        catch (IOException ex) {
            ex.printStackTrace();
            quipFrame.getOutputPanel().setText(ex.getMessage());
        }
        finally {
            if (fileIn != null) {
                try {
                    fileIn.close();
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
    
    /**
     * println ends the text with one line separator, which matches the separator openFile drops.
     * PrintWriter does not throw on write errors, so checkError after close is the only failure
     * signal. On failure the flags and the file field are left unchanged and only a stack trace is
     * printed.
     */
    public void saveFile(File file) {
        try {
            String inString = input.getText();
            PrintWriter fileOut = new PrintWriter(new FileWriter(file));
            fileOut.println(inString);
            fileOut.close();
            if (fileOut.checkError()) {
                throw new IOException("Error writing " + file);
            }
            isModified = false;
            canUndo = false;
            canRedo = false;

            updateUndoState();
            
            this.file = file;
            quipFrame.getInputTabs().setModified(this, false);
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Needs an earlier openFile or saveFile(File) call, since it writes to the stored file field.
     */
    public void saveFile() {
        saveFile(file);
    }
    
    public File getFile() {
        return file;
    }
    
    public boolean isModified() {
        return isModified;
    }

    /**
     * Recreates the highlighting of the Input.
     */
    public void updateSyntax() {
        // The text is read before the kit change and set back afterwards so that it survives the
        // swap; setting it clears the modified flag, so the flag is kept and set back too.
        String inString = input.getText();
        boolean modified = isModified;

        if (quipFrame.getOptions().getSyntaxVersion() == Options.QUILTSYNTAX && isXQueryHighlighting) {
            input.editor.setEditorKit(new LangEditorKit(new LanguageQuilt()));
            isXQueryHighlighting = false;
        }
        else if (quipFrame.getOptions().getSyntaxVersion() >= Options.XQUERYSYNTAX && !isXQueryHighlighting) {
            input.editor.setEditorKit(new LangEditorKit(new LanguageXQuery()));
            isXQueryHighlighting = true;
        }
        ((LangEditorKit) input.editor.getEditorKit()).addUpdateEventListener(this);

        input.setText(inString);
        isModified = modified;
        quipFrame.getInputTabs().setModified(this, modified);
    }

    /**
     * Parses the text with the XQuery parser whatever the syntax setting is, replaces the text
     * with the parsed tree's toString and clears the output panel. Any Throwable, including a
     * parse error, leaves the text unchanged and shows its message instead.
     */
    public void prettyPrint() {
        try {
            StringReader stringReader = new StringReader(input.getText());
            XQueryNewParserCC parser = new XQueryNewParserCC(stringReader);
            XQueryNode queryModule = parser.QueryModule();
            String formatedQueryString = queryModule.toString();

            input.setText(formatedQueryString);
            isModified = true;
            quipFrame.getInputTabs().setModified(this, true);
            quipFrame.getOutputPanel().setText("");
        }
        catch(Throwable ex) {
            quipFrame.getOutputPanel().setText(ex.getMessage());
        }
    }

    /**
     * Shows the wait cursor while converting, and empty text returns at once. Converter errors are
     * collected in a byte buffer. Any error text is shown in preference to the result, a null
     * result reports failure, and otherwise the text is replaced and marked modified.
     */
    public void convert(boolean upgradeTo02) {
        quipFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        quipFrame.getOutputPanel().setText("");
        String queryText = input.getText();

        if (queryText.length() == 0) {
            quipFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            return;
        }

        XQueryConverter converter = new XQueryConverter();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        converter.setErrorStream(new PrintStream(baos));

        String xquery = null;

        if(upgradeTo02)
            xquery = converter.convert01to02(queryText);
        else
            xquery = converter.convert02to01(queryText);

        if(baos.size() > 0)
            quipFrame.getOutputPanel().setText(baos.toString());
        else if(xquery == null)
            quipFrame.getOutputPanel().setText("Conversion failed!");
        else {
            input.setText(xquery);
            isModified = true;
            quipFrame.getInputTabs().setModified(this, true);
        }

        quipFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    public void cut() {
        input.cut();
    }

    public void copy() {
        input.copy();
    }

    public void paste() {
        input.paste();
    }

    public void undo() {
        input.undo();
    }

    public void redo() {
        input.redo();
    }

    /**
     * The undo and redo actions belong to the frame, so whichever panel calls this last sets their
     * state.
     */
    public void updateUndoState() {
        if (canUndo) {
            quipFrame.undoAction.setEnabled(true);
        }
        else {
            quipFrame.undoAction.setEnabled(false);
        }

        if (canRedo) {
            quipFrame.redoAction.setEnabled(true);
        }
        else {
            quipFrame.redoAction.setEnabled(false);
        }
    }

    public void lineUpdate(int lineNumber) {
        quipFrame.getStatusBar().setLine(lineNumber);
    }
    
    /**
     * The total line count is not used.
     */
    public void totalLinesUpdate(int totalLines) {}
    
    public void columnUpdate(int columnNumber) {
        quipFrame.getStatusBar().setColumn(columnNumber);
    }

    /**
     * The panel counts as modified exactly while undo is available. Undoing every edit therefore
     * clears the flag. The tab mark is only changed when the flag actually flips.
     */
    public void undoStateChanged(UndoCodeEditorEvent event) {
        if (event.canRedo()) {
            canRedo = true;
        }
        else {
            canRedo = false;
        }

        if (event.canUndo()) {
            if (!isModified) {
                quipFrame.getInputTabs().setModified(this, true);
            }
            isModified = true;
            canUndo = true;
        }
        else {
            if (isModified) {
                quipFrame.getInputTabs().setModified(this, false);
            }
            isModified = false;
            canUndo = false;
        }

        updateUndoState();
    }
}
