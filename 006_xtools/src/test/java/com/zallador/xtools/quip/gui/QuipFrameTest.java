package com.zallador.xtools.quip.gui;

import static org.junit.Assert.*;

import com.zallador.xtools.common.codeEditor.CodeEditor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class QuipFrameTest {

    private static final String QUERY01 = "FOR $b IN document(\"bib.xml\")//book\nWHERE $b/year > 1991\nRETURN <book> $b/title </book>";

    private interface Body {
        void run() throws Exception;
    }

    /** Swing is driven from the event thread only, as the program itself does. */
    private static void edt(final Body body) throws Exception {
        final Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                body.run();
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        if (failure[0] != null) throw failure[0];
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private QuipFrame frame;

    @Before
    public void open() throws Exception {
        edt(() -> frame = new QuipFrame());
    }

    @After
    public void close() throws Exception {
        edt(() -> {
            Frame[] frames = Frame.getFrames();
            for (int i = 0; i < frames.length; i++)
                frames[i].dispose();
        });
    }

    private void act(javax.swing.Action action) {
        action.actionPerformed(new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, null));
    }

    private InputPanel input() {
        return frame.getInputTabs().current();
    }

    private static Component find(Container container, Class type, String text) {
        Component[] children = container.getComponents();
        for (int i = 0; i < children.length; i++) {
            Component c = children[i];
            if (type.isInstance(c) && (text == null
                    || (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
                    || (c instanceof JLabel && text.equals(((JLabel) c).getText()))))
                return c;
            if (c instanceof Container) {
                Component found = find((Container) c, type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String shownText(Class frameType) {
        Frame[] frames = Frame.getFrames();
        for (int i = 0; i < frames.length; i++)
            if (frameType.isInstance(frames[i]) && frames[i].isVisible())
                return ((JTextArea) find(frames[i], JTextArea.class, null)).getText();
        return null;
    }

    @Test
    public void opensEditsAndSavesAQueryFile() throws Exception {
        edt(() -> {
            File file = tmp.newFile("q.xq");
            FileWriter writer = new FileWriter(file);
            writer.write(QUERY01);
            writer.close();
            frame.open(file);
            assertEquals("q.xq", frame.getInputTabs().getTitleAt(0));

            input().input.editor.getDocument().insertString(0, "# changed\n", null);
            assertEquals("q.xq *", frame.getInputTabs().getTitleAt(0));
            act(frame.saveAction);
            assertEquals("q.xq", frame.getInputTabs().getTitleAt(0));
            assertTrue(new String(Files.readAllBytes(file.toPath())).startsWith("# changed\nFOR $b"));
        });
    }

    @Test
    public void openThenSaveLeavesTheFileUnchanged() throws Exception {
        edt(() -> {
            File file = tmp.newFile("r.xq");
            Files.write(file.toPath(), "FOR $b IN //book\nRETURN $b\n".getBytes());
            frame.open(file);
            act(frame.saveAction);
            assertEquals("FOR $b IN //book\nRETURN $b\n", new String(Files.readAllBytes(file.toPath())));
        });
    }

    @Test
    public void convertsAndPrettyPrints() throws Exception {
        edt(() -> {
            input().input.setText(QUERY01);
            act(frame.convertTo02Action);
            assertTrue(input().getText(), input().getText().indexOf("<book>{") >= 0);
            assertEquals("untitled *", frame.getInputTabs().getTitleAt(0));
            act(frame.prettyPrintAction);
            assertEquals("", frame.getOutputPanel().getText());
            act(frame.convertTo01Action);
            assertTrue(input().getText(), input().getText().indexOf("{") < 0);
        });
    }

    @Test
    public void optionsDialogSwitchesTheSyntax() throws Exception {
        edt(() -> {
            act(frame.optionsAction);
            Container dialog = null;
            for (int i = 0; i < frame.getOwnedWindows().length; i++)
                if (frame.getOwnedWindows()[i] instanceof OptionsDialog) dialog = frame.getOwnedWindows()[i];
            ((JTextField) find(dialog, JTextField.class, null)).setText(new File("stubs/quip-exec").getAbsolutePath());
            ((AbstractButton) find(dialog, AbstractButton.class, "Quilt syntax")).setSelected(true);
            ((AbstractButton) find(dialog, AbstractButton.class, "Apply")).doClick();
            assertEquals(Options.QUILTSYNTAX, frame.getOptions().getSyntaxVersion());
            assertNotNull(find(frame.getStatusBar(), JLabel.class, "QUILT"));
        });
    }

    @Test
    public void aNewFontReachesTheEditorBeforeItPaints() throws Exception {
        edt(() -> {
            frame.pack();
            frame.getInputTabs().setCurrentFont(new Font("Serif", Font.PLAIN, 20));
            input().input.editor.paint(new BufferedImage(300, 100, BufferedImage.TYPE_INT_RGB).getGraphics());
        });
    }

    @Test
    public void replacedTextKeepsTheModifiedMarkAndOffersNoUndo() throws Exception {
        edt(() -> {
            File file = tmp.newFile("q.xq");
            Files.write(file.toPath(), QUERY01.getBytes());
            frame.open(file);
            frame.getInputTabs().updateSyntax();
            assertEquals("q.xq", frame.getInputTabs().getTitleAt(0));
            act(frame.prettyPrintAction);
            assertFalse(frame.undoAction.isEnabled());
            frame.getInputTabs().updateSyntax();
            assertEquals("q.xq *", frame.getInputTabs().getTitleAt(0));
        });
    }

    @Test
    public void showsAbqlAndRunsTheExecutor() throws Exception {
        edt(() -> {
            frame.getOptions().setSyntaxVersion(Options.XQUERYSYNTAX);
            frame.getOptions().setQuipCmd(new File("stubs/quip-exec").getAbsolutePath());
            input().input.setText(QUERY01);
            act(frame.showABQLAction);
            assertTrue(shownText(QuipFrame.ABQLFrame.class).indexOf("<q:flwr>") >= 0);

            act(frame.runAction);
            assertTrue(frame.getOutputPanel().getText(), frame.getOutputPanel().getText().indexOf("<result") >= 0);

            input().input.setText("FOR $b IN");
            act(frame.runAction);
            assertTrue(frame.getOutputPanel().getText(), frame.getOutputPanel().getText().indexOf("Encountered") >= 0);
        });
    }

    @Test
    public void opensSyntaxDiagramAndLibraryManager() throws Exception {
        edt(() -> {
            act(frame.syntaxAction);
            act(frame.libraryAction);
            boolean syntax = false, library = false;
            Frame[] frames = Frame.getFrames();
            for (int i = 0; i < frames.length; i++) {
                syntax |= frames[i].isVisible() && frames[i].getTitle().startsWith("Syntax");
                library |= frames[i].isVisible() && frames[i] instanceof LibraryManagerFrame;
            }
            assertTrue(syntax);
            assertTrue(library);
        });
    }

    @Test
    public void libraryManagerAppliesShowsAndSavesAFunction() throws Exception {
        edt(() -> {
            LibraryManagerFrame manager = new LibraryManagerFrame();
            manager.getList().newFunction();
            org.w3c.dom.Element function = (org.w3c.dom.Element) manager.getList().getLibrary().getDocumentElement().getFirstChild();
            manager.getList().setSelectedValue(function);
            CodeEditor editor = (CodeEditor) find(manager.getInputPanel(), CodeEditor.class, null);
            editor.editor.selectAll();
            editor.replaceSelection("DEFINE FUNCTION twice(INTEGER $n) RETURNS INTEGER { $n * 2 }");
            manager.getInputPanel().applyChanges();
            function = (org.w3c.dom.Element) manager.getList().getLibrary().getDocumentElement().getFirstChild();
            assertEquals("twice", function.getAttribute("functionName"));

            manager.getInputPanel().showABQL();
            assertTrue(shownText(QuipFrame.ABQLFrame.class).indexOf("q:functionDefinition") >= 0);

            File file = tmp.newFile("lib.xml");
            Method save = LibraryManagerList.class.getDeclaredMethod("saveLib", new Class[] {File.class});
            save.setAccessible(true);
            save.invoke(manager.getList(), new Object[] {file});
            String saved = new String(Files.readAllBytes(file.toPath()), "UTF-8");
            assertTrue(saved, saved.indexOf("functionName=\"twice\"") >= 0);
        });
    }

    @Test
    public void cancelInTheLibraryManagersSavePromptKeepsItOpen() throws Exception {
        edt(() -> {
            LibraryManagerFrame manager = new LibraryManagerFrame();
            manager.getList().newFunction();
            Timer cancel = new Timer(100, e -> {
                Window[] windows = Window.getWindows();
                for (int i = 0; i < windows.length; i++)
                    if (windows[i] instanceof JDialog && windows[i].isVisible())
                        ((AbstractButton) find((JDialog) windows[i], AbstractButton.class, "Cancel")).doClick();
            });
            cancel.start();
            manager.dispatchEvent(new WindowEvent(manager, WindowEvent.WINDOW_CLOSING));
            cancel.stop();
            assertTrue(manager.isVisible());
        });
    }
}
