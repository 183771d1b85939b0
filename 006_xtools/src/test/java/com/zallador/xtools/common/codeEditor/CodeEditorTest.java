/*
 * Drives a CodeEditor set up with LanguageJava inside a real JFrame and checks its behaviour
 * through the editor's methods and its inner editor component. The checks cover syntax colours
 * found in painted pixels, undo/redo state events, brace-block selection, comment tracking after
 * an edit and the word-completion popup. Each test wraps its whole body in onEdt, so the Swing
 * work runs on the event dispatch thread while the test thread waits for it. open stores the frame
 * it builds so that close can dispose it after each test, and the editor text is set only once the
 * frame is visible.
 */
package com.zallador.xtools.common.codeEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The code editor with the Java language, as CodeEditorTST shows it (needs a display). All
 * editor work runs on the event thread.
 */
public class CodeEditorTest {

    private JFrame frame;

    /**
     * invokeAndWait wraps anything the runnable throws in InvocationTargetException. Rethrowing
     * the cause lets an AssertionError raised inside the lambda fail the test with its own message
     * rather than a wrapper.
     */
    private static void onEdt(Runnable r) throws Throwable {
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /**
     * Must run on the event thread. Each call replaces the frame field, and close disposes only
     * the last frame stored there.
     */
    private CodeEditor open(String text) {
        CodeEditor ed = new CodeEditor(new LanguageJava());
        frame = new JFrame();
        frame.getContentPane().add(ed);
        frame.setSize(400, 150);
        frame.setVisible(true);
        ed.setText(text);
        return ed;
    }

    @After
    public void close() throws Throwable {
        // frame stays null in a test that never calls open, such as the unknown-language test.
        if (frame != null)
            onEdt(() -> frame.dispose());
    }

    /**
     * Scans the image column by column and stops at the first exact RGB match. A pixel whose
     * colour is only near the target does not count.
     */
    private static boolean has(BufferedImage img, Color c) {
        for (int x = 0; x < img.getWidth(); x++)
            for (int y = 0; y < img.getHeight(); y++)
                if (img.getRGB(x, y) == c.getRGB())
                    return true;
        return false;
    }

    @Test
    public void highlightsALine() throws Throwable {
        onEdt(() -> {
            CodeEditor ed = open("int x; // note");
            BufferedImage img = new BufferedImage(300, 40, BufferedImage.TYPE_INT_RGB);
            // Painting the inner component into a 300x40 image renders the line. "int" must give
            // pixels in the datatype colour and "// note" pixels in the comment colour. No pixel
            // in the string colour means nothing was taken for a string literal.
            ed.editor.paint(img.getGraphics());
            Language lang = ed.getLanguage();
            assertTrue(has(img, lang.getDatatypeColor()));
            assertTrue(has(img, lang.getCommentColor()));
            assertFalse(has(img, lang.getStringColor()));
        });
    }

    @Test
    public void undoRedoStateEvents() throws Throwable {
        onEdt(() -> {
            CodeEditor ed = open("");
            List states = new ArrayList();
            // Each event adds one "canUndo/canRedo" entry, such as "true/false".
            ed.addUndoCodeEditorListener(e -> states.add(e.canUndo() + "/" + e.canRedo()));
            ed.replaceSelection("class");
            ed.undo();
            assertEquals("", ed.getText());
            ed.redo();
            assertEquals("class", ed.getText());
            // There is one event per change. After typing only undo is possible, after undo only
            // redo is possible, and after redo undo is possible again.
            assertEquals("[true/false, false/true, true/false]", states.toString());
        });
    }

    @Test
    public void matchesBlock() throws Throwable {
        onEdt(() -> {
            CodeEditor ed = open("a { b { c } d } e");
            // Offset 1 lies between "a" and the space, before the first brace. The selection runs
            // from that brace to its matching one, so the nested "{ c }" pair does not end the
            // block.
            ed.setCaretPosition(1);
            ed.selectBlock();
            assertEquals("{ b { c } d }", ed.getSelectedText());
        });
    }

    @Test
    public void aQuotedBraceAtALineStartIsNoBlockEnd() throws Throwable {
        onEdt(() -> {
            CodeEditor ed = open("a {\n\"}\" b\n} c");
            // Offset 2 is just before the brace on the first line. The quoted "}" starts the
            // second line, yet the block must close at the brace on the third line.
            ed.setCaretPosition(2);
            ed.selectBlock();
            assertEquals("{\n\"}\" b\n}", ed.getSelectedText());
        });
    }

    @Test
    public void enterBeforeACommentKeepsItsOpener() throws Throwable {
        onEdt(() -> {
            CodeEditor ed = open("");
            ed.paint(new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).getGraphics());
            ed.setText("a\nbb/* c");
            ed.setCaretPosition(3);
            ed.replaceSelection("\n");
            LangEditorDocument doc = (LangEditorDocument) ed.editor.getDocument();
            assertFalse(doc.inComment(4));
            assertTrue(doc.inComment(8));
        });
    }

    @Test
    public void completesFromTheList() throws Throwable {
        onEdt(() -> {
            CodeEditor ed = open("x sy");
            ed.setCaretPosition(4);
            // With the caret after "sy", the Java word list offers exactly one candidate. Choosing
            // it replaces the typed prefix with the whole word.
            ed.editor.completeWordList();
            BJPopupTableModel model = (BJPopupTableModel) ed.editor.popupTable.getTable().getModel();
            assertEquals(1, model.getRowCount());
            ed.editor.wordSelected(model.getRowData(0));
            assertEquals("x synchronized", ed.getText());
        });
    }

    @Test
    public void clearingTheShownCompletionListDropsItsSelection() throws Throwable {
        onEdt(() -> {
            CodeEditor ed = open("x sy");
            ed.setCaretPosition(4);
            ed.editor.completeWordList();
            JTable table = ed.editor.popupTable.getTable();
            // Showing the list selects its first row. Removing every row through the model must
            // leave the table with no selection (-1).
            assertEquals(0, table.getSelectedRow());
            ((BJPopupTableModel) table.getModel()).removeAll();
            assertEquals(-1, table.getSelectedRow());
        });
    }

    @Test
    public void anEditorWithAnUnknownLanguageReportsItsJavaFallback() throws Throwable {
        // A language name the editor does not know still gives an editor, and its language reports
        // the name "java".
        onEdt(() -> assertEquals("java", new CodeEditor("none").getLanguage().getName()));
    }
}
