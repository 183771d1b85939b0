package com.zallador.xtools.common.codeEditor;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.Iterator;
import java.util.Stack;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JEditorPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;
import javax.swing.text.Segment;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

/**
 * 	En utvidelse av JEditorPane med undo/redo, ordfullføring,
 * 	blokkmatching og oppdatering av linje/kolonne.
 */
public class BJEditorPaneExt extends JEditorPane
	implements CaretListener, 
		CodeEditorMatchListEventListener,
		FocusListener, KeyListener, MouseListener,
		UndoableEditListener
{
	public static final int FIND_DOWN = 1;
	public static final int FIND_UP   = 2;

	/**
	* Rapporterer om linjer skal fylles.
	*<br>Hvis denne er true endres ikke linjelengder.
	*<br>Hvis denne er false settes maksimum linjelengde (setMaxWidth).
	* 
	*/
	protected boolean wrap = false;

	/**
	* Maksimum linjelengde.
	*<br>Denne settes med setMaxWidth()
	*/
	protected int maxWidth = 0;
	/**Objekt som inneholder current content'en*/
	protected Document doc;
	/**Objekt som inneholder current content'en*/
	protected LangEditorDocument langDoc;

	/**holder styr på cursorens forandringer*/
	protected Stack undoStack = new Stack();

	/**holder styr på cursorens forandringer*/
	protected Stack redoStack = new Stack();

	protected UndoAction undoAction = new UndoAction(this);

	protected RedoAction redoAction = new RedoAction(this);

	protected MatchBlockAction matchBlockAction = new MatchBlockAction(this);

	protected CompleteWordAction completeWordAction = new CompleteWordAction(this);

	protected PackageTreeAction packageTreeAction = new PackageTreeAction(this);

	protected GotoLineAction gotoLineAction = new GotoLineAction(this);

	protected boolean modified = false;

	protected UndoManager undo = new UndoManager();
	protected CodeCompleteWord current = null;
	
	protected Object objectToEdit = null;
	protected int oldPos = -1;
	protected String oldBegin = null;
	protected String oldWord = null;
	protected Vector features = null;
	protected Object oldObject;
	protected CodeEditorMatchTable popupTable;

	/**Språket som brukes for denne edit content-en*/
	 
	public Language lang;

	protected EventListenerList listenerList = new EventListenerList();
	
	/**
	 * Konstruktør
	 */
	public BJEditorPaneExt() {
		super();
		init();
	}

	/**
	 * Konstruktør
	 */
	public BJEditorPaneExt(String url) throws IOException {
		super(url);
		init();
	}

	/**
	 * Konstruktør
	 */
	public BJEditorPaneExt(String type, String text) throws IOException {
		super(type, text);
		init();
	}

	/**
	 * Konstruktør
	 */
	public BJEditorPaneExt(URL initialPage) throws IOException {
		super(initialPage);
		init();
	}

	/**
	 * Keeps the caret stacks no deeper than the UndoManager limit by dropping the oldest entry at
	 * the bottom, so each stack stays paired with the edits the manager still holds.
	 */
	private void push(Stack stack, Integer pos) {
		if (stack.size() == undo.getLimit())
			stack.remove(0);
		stack.push(pos);
	}

	
	private Point getCaretLocationOnScreen() throws BadLocationException {
		Point pos = null;
		CodeEditorCaret caret =	(CodeEditorCaret) getCaret();
			try {
				pos = caret.calcMagicCaretPosition(this);
			} catch (BadLocationException e) {
				throw e;
			}
		// Moves the point below the caret's line and converts it to screen coordinates for the
		// popup.
		pos.y = (int) (pos.y + caret.getHeight());
		
		SwingUtilities.convertPointToScreen(pos, this);
		return pos;
	}
	
	private synchronized Vector getAllMatches() {
		LanguagePlugIn lpi = lang.getLanguagePlugIn();
  		lpi.showHourGlassCursor(this);
		int curPos = getCaretPosition();
		current = ((LangEditorDocument)doc).getWordUnderCaret(curPos);
		// Returns null when there is no word under the caret or the word follows a '.'. Each exit
		// restores the default cursor.
		if (current == null) {
			lpi.showDefaultCursor(this);
			return null;
		}
		if (current.getCharBeforeWord() == '.') {
			lpi.showDefaultCursor(this);
			return null;
		}
		Vector v = ((LangEditorDocument)doc).getCompleteWordList(curPos, current);
		// Features are added to the document's own candidates, and the combined list is sorted.
		Vector k = getFeatures(objectToEdit, current);
		if (k != null)
			v.addAll(k);
		Collections.sort(v, new CodeListWordComparator());

  		lpi.showDefaultCursor(this);
		return v;
	}

	private synchronized Vector getFeatures(Object objectToEdit, CodeCompleteWord current) {
		if (objectToEdit != null) {
			if (objectToEdit != oldObject) {
				features = null;
				oldObject = null;
			}
			if (features == null) {
				LanguagePlugIn lpi = lang.getLanguagePlugIn();
				Object cp = lpi.getOwner(objectToEdit);
				features = lpi.getAllFeatures(cp);
				oldObject = objectToEdit;
			}
		}
		if (features == null)
			return null;
		String begin = current.beginWord;
		// With a language that is not case-sensitive, both the prefix and each feature are
		// upper-cased before comparing.
		if (!lang.isCaseSensitive() && begin != null)
			begin = begin.toUpperCase();
		Vector result = new Vector(features);
		Iterator i = result.iterator();
		while (i.hasNext()) {
			String s = ((CodeListWord)i.next()).getWord();
			if (!lang.isCaseSensitive())
				s = s.toUpperCase();
			// Entries that do not match are removed from a copy, so the cached features vector
			// stays whole until features is reset.
			if (!s.startsWith(begin)) 
				i.remove();
		}
		return result;
	}

	private String findWord(Vector v, String begin, boolean next) {
		int foundPos = -1;
		String startWord = begin;
		// A new completion (next false) forgets the last hit, so the search starts from the top.
		if (!next)
			oldWord = null;
		if (!langDoc.getLanguage().isCaseSensitive() && startWord != null)
			startWord = startWord.toUpperCase();
		String s;
		if (v.isEmpty())
			return null;
		int maxPos = 0;
		/* 
		   Ved nytt ord brukes første treff fra toppen.
		   Ellers startes søket etter forrige treff, og fortsetter
		   fra toppen hvis ingen treff finnes etter det.
		 */
		if (oldWord != null) {
			// The search resumes just after the previous hit and wraps to the top. With hits at 2
			// and 5 and the last hit at 5, the next hit is 2.
			for (int i = 0; i < v.size(); i++) {
				if (((CodeListWord) v.get(i)).getWord().equals(oldWord)) {
					maxPos = i + 1;
					break;
				}
			}
		}
		for (int i = maxPos; i < v.size(); i++) {
			s = ((CodeListWord) v.get(i)).getWord();
			if (!langDoc.getLanguage().isCaseSensitive())
				s = s.toUpperCase();
			if (s.startsWith(startWord)) {
				// Setting maxPos to 0 skips the wrap-around loop once a hit is found after the
				// previous one.
				maxPos = 0;
				foundPos = i;
				break;
			}
		}
		for (int i = 0; i < maxPos; i++) {
			s = ((CodeListWord) v.get(i)).getWord();
			if (!langDoc.getLanguage().isCaseSensitive())
				s = s.toUpperCase();
			if (s.startsWith(startWord)) {
				foundPos = i;
				break;
			}
		}
		if (foundPos >= 0) {
			s = ((CodeListWord) v.get(foundPos)).getWord();
			oldWord = s;
			// Only the part before '(' is inserted, so "foo(int)" becomes "foo". A word that
			// starts with '(' is kept whole.
			int parens = s.indexOf('(');
			if (parens > 0) {
				s = s.substring(0, parens);
			}
			return s;
		} else
			oldWord = null;
		return null;
	}
	
	/**
	 * Prosedyre for innleising
	 */
	protected void init() {
		doc = getDocument();
		// langDoc and lang are set only for a LangEditorDocument.
		if (doc instanceof LangEditorDocument) { // Lagre evt. LangEditorDocument for enklere kast
			langDoc = (LangEditorDocument)doc;
			lang = langDoc.getLanguage();
		}
		setCaret(new CodeEditorCaret());
		addKeyStrokes();
		addCaretListener(this);
		addKeyListener(this);
		addMouseListener(this);
		addFocusListener(this);
		initUndo();
	}

	/**
	 * Setter opp objektet for å undoe text.
	 */
	protected void initUndo() {
		doc.removeUndoableEditListener(this);
		doc.addUndoableEditListener(this);
	}

	/**
	 * Setter opp key strokes/shortcuts
	 */
	protected void addKeyStrokes() {
			// The new keymap has the current one as its parent, so keys not bound here still reach
			// the default actions.
			Keymap km = JTextComponent.addKeymap("BJEditorPaneExtMap", getKeymap());

			km.addActionForKeyStroke(
				KeyStroke.getKeyStroke(KeyEvent.VK_Y, KeyEvent.CTRL_MASK, false), redoAction);
			km.addActionForKeyStroke(
				KeyStroke.getKeyStroke(KeyEvent.VK_Z, KeyEvent.CTRL_MASK, false), undoAction);
			km.addActionForKeyStroke(
				KeyStroke.getKeyStroke(KeyEvent.VK_B, KeyEvent.CTRL_MASK, false), matchBlockAction);
			km.addActionForKeyStroke(
				KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, KeyEvent.CTRL_MASK, false), completeWordAction);
			km.addActionForKeyStroke(
				KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK | KeyEvent.SHIFT_MASK, false), packageTreeAction);
			km.addActionForKeyStroke(
				KeyStroke.getKeyStroke(KeyEvent.VK_G, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK | KeyEvent.SHIFT_MASK, false), gotoLineAction);
			setKeymap(km);
	}
	 
	/**
	 * Beregner offset, eller "character position" fra kolonne og linje
	 */
	private int calculatePosition(int line, int col) {
		Element element = ((LangEditorDocument)doc).getElementOfLine(line);
		if (element == null)
			return -1;
		int charPos = element.getStartOffset();
		// This is the inverse of calculateColumn, with col counted from 1. Line start 10 and col 4
		// give offset 13. It returns -1 when the line does not exist.
		return charPos + col - 1;
	}

	/**
	 * Beregner linje og kolonne nummer for et glitt offset, eller "character
	 * position".
	 * @param charPos Index fra 0 av offset
	 * @return array med linje og kolonne indeks fra 1
	 */
	protected int[] calculateLineColumn(int charPos) {
		// If either calculation throws, that part stays 1. The column uses the computed line minus
		// 1 as a row index from 0.
		int[] lineCol = { 1, 1 };

		try {
			lineCol[0] = calculateLine(charPos);
		} catch (BadLocationException e) {}

		try {
			lineCol[1] = calculateColumn(charPos, lineCol[0] - 1);
		} catch (BadLocationException e) {}
		return lineCol;
	}

	/**
	 * Beregner linjenummer for et glitt 'character position'.
	 * @param charPos Index fra 0 av posisjonen
	 * @return Linjenummer, indeks fra 1
	 * @exception BadLocationException
	 */
	protected int calculateLine(int charPos) throws BadLocationException {
		int initialPos = doc.getStartPosition().getOffset();
		int pos = initialPos;
		int len = charPos;
		Segment segment = new Segment();
		try {
			doc.getText(pos, len, segment);
		} catch (BadLocationException e) {
			throw e;
		}
		int linesCount = 1;
		// Offset 0 or an empty document gives line 1.
		if (segment.count <= 0) {
			return linesCount;
		}
		// Regner linjeslutter
		if (segment.array[segment.offset] == '\n'
			|| segment.array[segment.offset] == '\r') {
			linesCount++;
		}
		// A CR always counts as a new line and an LF only when no CR is before it, so CRLF counts
		// once. For example, the text "a\r\nb" up to offset 4 gives line 2.
		for (int i = segment.offset + 1;
			i < segment.offset + segment.count;
			i++) {
			if ((segment.array[i] == '\r')
				|| ((segment.array[i] == '\n')
				&& (segment.array[i - 1] != '\r')))
				linesCount++;
		}
		return linesCount;
	}

	/**
	 * Beregner kolonne nummeret for et glitt 'character position'.
	 * @param charPos Index fra 0 av 'character position'
	 * @param rowIndex Index av linjen, indeks fra 0
	 * @return Kolonne nummer, indeks fra 1
	 * @exception BadLocationException Hvis rowIndex
	 * er ugyldig for dokumentet
	 */
	protected int calculateColumn(int charPos, int rowIndex)
		throws BadLocationException {

		Element element = doc.getDefaultRootElement();

		if (rowIndex < 0) {
			throw new BadLocationException("Negative line", -1);
		}

		if (rowIndex >= element.getElementCount()) {
			throw new BadLocationException(
				"No such line",
				doc.getLength() + 1);
		}

		element = element.getElement(rowIndex);
		// Gives the column from 1. If the line starts at offset 10, charPos 13 gives column 4.
		return (charPos - element.getStartOffset() + 1);
	}


	/**
	 * Sender et UndoCodeEvent for å fortelle om status på undo og redo knapper
	 */
	protected void fireUndoCodeEditorEvent() {
		UndoCodeEditorEvent ue =
			new UndoCodeEditorEvent(
				this,
				undo.canUndo(),
				undo.canRedo());
		Object[] listeners = listenerList.getListenerList();
		// The listener list holds class/listener pairs, read from the end in steps of 2, so the
		// most recently added listener is notified first.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == UndoCodeEditorListener.class) {
				((UndoCodeEditorListener) listeners[i + 1]).undoStateChanged(
					ue);
			}
		}
	}

	// Prosedyrer som enten overskriver eller erstatter
	// metoder i JEditorPane basisklassen.

	/**
	 * setDocument
	 *
	 *  Setter Document objektet.
	 *
	 * @param doc Document
	 */
	public void setDocument(Document doc) {
		// The superclass installs the document first. The undo listener is then moved from the
		// old document to the new one, and the old undo history is dropped.
		if (this.doc != null)
			this.doc.removeUndoableEditListener(this);
		super.setDocument(doc);

		this.doc = doc;
		if (this.doc instanceof LangEditorDocument) {
			langDoc = (LangEditorDocument)this.doc;
			lang = langDoc.getLanguage();
		}
		initUndo();
		if (undo != null) {
			undo.discardAllEdits();
			undoStack.removeAllElements();
			redoStack.removeAllElements();
			fireUndoCodeEditorEvent();
		}
	}

	public void paint(Graphics g) {
		setBackground(langDoc.getLanguage().getBackgroundColor());
		super.paint(g);
	}

	/**
	 * setText
	 *
	 * @param text Det nye innholdet i content.
	 */
	public void setText(String text) {
		super.setText(text);
		if (undo == null)
			return;
		// Edits made by super.setText are dropped together with both caret stacks, so new content
		// starts with no undo history and as unmodified; the listeners are told so.
		undo.discardAllEdits();
		undoStack.removeAllElements();
		redoStack.removeAllElements();
		modified = false;
		fireUndoCodeEditorEvent();
	}

	/**
	 * Tegner besteforelder-komponenten på nytt.
	 *
	 */
	public void redraw() { 
		try {
			// Repaints the grandparent. A pane without two parent levels does nothing.
			getParent().getParent().repaint();
		} catch (NullPointerException e) {
		}
	}

	/**
	 * Forteller om bredden skal følge viewporten.
	 *
	 * @return true hvis wrap er påslått eller editoren er smalere enn forelderen
	 */
	public boolean getScrollableTracksViewportWidth() {
		if (wrap) {
			return true;
		} else {
			// Reapplies the width rule in setSize before comparing with the parent.
			this.setSize(getSize());
			if (getSize().width
				< getParent().getSize().width)
				return true;
			else
				return false;
		}
	}

	/**
	 * setSize()
	 *
	 * @param d Det nye objektet.
	 */
	 
	public void setSize(Dimension d) {
		// Without wrap, the width is maxWidth but never less than the parent viewport. The
		// caller's Dimension is changed in place.
		if (!wrap) {
			d.width = maxWidth;
			// setter maksimum
			int viewWidth = getParent().getSize().width;
			if (d.width < viewWidth) d.width = viewWidth;
		}
		super.setSize(d);
	}

	/**
	 * setMaxWidth
	 *
	 * @param maxWidth endrer max lengden på en linje.
	 *
	 */
	public void setMaxWidth(int maxWidth) {
		this.maxWidth = maxWidth;
	}

	/**
	 * getMaxWidth
	 *
	 * @return maksimum lengden på en linje.
	 */
	public int getMaxWidth() {
		return maxWidth;
	}

	/**
	 *
	 * Velger text i editoren.
	 *
	 * @param row Linje (fra 1)
	 * @param col Kolonne (fra 1)
	 * @param len Lengde
	 */
	public void select(int row, int col, int len) {
		int pos = calculatePosition(row, col);
		// Does nothing when the line does not exist.
		if (pos < 0)
			return;
		select(pos, pos + len);
	}

	/**
	 * matchBlock
	 *
	 */ // enkelt Match
	public void matchBlock() {
		int pos = getCaretPosition();
		CodeMatchBlock cmb =
			((LangEditorDocument) doc).getMatchBlock(pos);
		if (cmb != null) {
			select(cmb.begin, cmb.end);
		}
		return;
	}
	
	public void setObjectToEdit(Object object) {
		objectToEdit = object;
	}
	
	public Object getObjectToEdit() {
		return objectToEdit;
	}
	
	public void completeWord() { //CTRL + SPACE ENKELT Match
		int pos = getCaretPosition();
		boolean match = true;
		// This is a repeat press only when the caret has not moved and the prefix matches the last
		// successful completion. Only then does findWord cycle to the next candidate. current
		// still holds the previous word here, because getAllMatches replaces it below.
		if (oldBegin == null)
			match = false;
		else
			if (oldPos != pos || !oldBegin.equals(current.beginWord))
				match = false;
		Vector v = getAllMatches();
		if (v != null) {
			if (v.size() > 0) {
				String word = findWord(v, current.beginWord, match);
				if (word != null) {
					oldPos = pos;
					oldBegin = current.beginWord;
				} else
					oldPos = -1;
				if (word != null) {
					select(current.currentWordBegin, current.currentWordEnd);
					replaceSelection(word);
					// The caret is put back at the offset it had before the replacement.
					setCaretPosition(pos);
				}
			}
		}
	}


	public void completeWordList() {
		Vector populated = getAllMatches();
		if (populated != null) {
			if (populated.size() > 0) {
				CodeEditorMatchTableModel tableModel = new CodeEditorMatchTableModel(
					((LangEditorDocument) doc).getLanguage());
					
				if (popupTable == null) {
					popupTable = new CodeEditorMatchTable(tableModel);
					popupTable.addCodeEditorMatchListListener(this);
				}
				popupTable.setPreferredSize(new Dimension(100,100));
				popupTable.setMaximumSize(new Dimension(200,100));
				popupTable.setModel(tableModel);
				
				CodeEditorCellRendererWord cellRender = new CodeEditorCellRendererWord(langDoc.getLanguage());
				String s = popupTable.getTable().getColumnName(1);
				popupTable.getTable().getColumn(s).setCellRenderer(cellRender);
					
				for (int i = 0; i < populated.size(); i++) {
					CodeListWord clw =
						(CodeListWord) populated.elementAt(i);
					tableModel.addRow(
						clw.getKind(),
						clw.getWord(),
						clw.getTypeName());
				}
				// viser listen ved caret, eller øverst til venstre
				Point pos = null;
				try {
					pos = getCaretLocationOnScreen();
					popupTable.show(
						this,
						pos.x,
						pos.y
						);
				} catch (BadLocationException e) {
					// If the caret position cannot be resolved, the list appears at the top left.
					popupTable.show(
						this,
						0,
						0
						);
				}
				popupTable.requestFocus();
				return;
			}
		}
		if (popupTable != null)
			popupTable.setVisible(false);
	}
	
	public int find(
		String searchText,
		boolean caseSensitive,
		int direction,
		int startPos) {
		String cont;
		try {
			cont =
				doc.getText(
					doc.getStartPosition().getOffset(),
					doc.getEndPosition().getOffset());
		} catch (BadLocationException e) {
			return -1;
		}
		// Both sides are upper-cased for a search that ignores case.
		if (!caseSensitive) {
			cont = cont.toUpperCase();
			searchText = searchText.toUpperCase();
		}
		int pos = -1;
		if (direction == FIND_UP) {
			// Searching up finds the last match that ends at or before startPos. With startPos 10
			// and a 3-character text, matches starting at offset 7 or earlier are found.
			pos = cont.lastIndexOf(searchText, startPos - searchText.length());
		} else {
			pos = cont.indexOf(searchText, startPos);
		}
		return pos;
	}

	public void showPackageTree() {
		lang.getLanguagePlugIn();
	}

	public void gotoLine(int row) {
		Element element = ((LangEditorDocument) doc).getElementOfLine(row);
		if (element != null) {
			select(element.getStartOffset(), element.getStartOffset());
		}
	}
	
	public boolean isModified() {
		return modified;
	}

	public void addUndoCodeEditorListener(UndoCodeEditorListener ucel) {
		listenerList.add(UndoCodeEditorListener.class, ucel);
	}

	public void removeUndoCodeEditorListener(UndoCodeEditorListener ucel) {
		listenerList.remove(UndoCodeEditorListener.class, ucel);
	}

	public void mouseClicked(MouseEvent event) {
		if (popupTable != null)
			popupTable.setVisible(false);
	}

	public void mousePressed(MouseEvent event) {
		if (popupTable != null)
			popupTable.setVisible(false);
	}

	public void mouseReleased(MouseEvent event) {
		if (popupTable != null)
			popupTable.setVisible(false);
	}
	
	public void mouseEntered(MouseEvent event) {}
	public void mouseExited(MouseEvent event) {}

	public void caretUpdate(CaretEvent ce) {
		getCaret().setVisible(true); 
		
		CodeEditorUpdateEventListener cel = ((LangEditorDocument)doc).getUpdateListener();
		if (cel != null) {
			int pos = ce.getDot();
			int[] a = calculateLineColumn(pos);
			cel.lineUpdate(a[0]);
			cel.columnUpdate(a[1]);
			
			// Uses the last offset before the document end to get the total line count.
			int p = doc.getEndPosition().getOffset()-1;
			a = calculateLineColumn(p);
			cel.totalLinesUpdate(a[0]);
		}
		boolean populated = false;
		if (popupTable != null)
			populated = popupTable.isPopupShowing();
		// An open list is rebuilt for the new caret position.
		if (populated)
			completeWordList();
	}

	public void wordSelected(Object[] obj) {
		if (obj == null)
			return;
		if (obj.length < 2)
			return;
		if (!(obj[1] instanceof String))
			return;
		// A selection is ignored unless a word was found under the caret by an earlier completion
		// request.
		if (current == null)
			return;
	String value = null;
	if (obj[1] != null) {
		value = (String) obj[1];
			int paren = value.indexOf('(');
			if (paren > 0) {
				value = value.substring(0, paren);
			}
		
		
		int pos = getCaretPosition();
//document 'endring':
		select(current.currentWordBegin, current.currentWordEnd);
		replaceSelection(value);
		setCaretPosition(pos);
	}
}

	public void undoableEditHappened(UndoableEditEvent event) {
		if (undo == null)
			return;
		 // One caret position is pushed for every edit handed to the UndoManager, so undoStack
		 // grows in step with the undoable edits.
		 push(undoStack, new Integer(getCaretPosition()));
		undo.addEdit(event.getEdit());
		modified = true;
		fireUndoCodeEditorEvent();
	}
	public void keyReleased(KeyEvent event) {
	}
	public void keyTyped(KeyEvent event) {
	}
	public void keyPressed(KeyEvent event) {
		boolean populated = false;
		if (popupTable != null)
			populated = popupTable.isPopupShowing();

		// While the list is shown, navigation keys without modifiers go to the list. Other action
		// keys and Ctrl/Alt/Meta/AltGr combinations are swallowed, and plain typing reaches the
		// editor.
		if (populated) {
			int key = event.getKeyCode();
			int modifiers = event.getModifiers();

			//Arrow-up & down, home, end, etc
			if ((modifiers == 0)
				 && ((key == KeyEvent.VK_UP)
				  || (key == KeyEvent.VK_DOWN)
				  || (key == KeyEvent.VK_ENTER)
				  || (key == KeyEvent.VK_ESCAPE)
				  || (key == KeyEvent.VK_HOME)
				  || (key == KeyEvent.VK_END))
				 ) {
			  popupTable.keyPressed(event);
			  event.consume();
			} else if (event.isActionKey() == true) {
				// Andre action-taster forkastes mens listen vises
				event.consume();
			} else
			if (((modifiers & KeyEvent.CTRL_MASK) != 0)
					|| ((modifiers & KeyEvent.ALT_MASK) != 0)
					|| ((modifiers & KeyEvent.META_MASK) != 0)
					|| ((modifiers & KeyEvent.ALT_GRAPH_MASK) != 0)
				) {
			  event.consume();
			}
		}
	}

	/**
	 * The popup and cached features are dropped, so the next completion builds them again.
	 */
	public void focusLost(FocusEvent event) {
		if (popupTable != null) {
			popupTable.setVisible(false);
			popupTable = null;
		}
		features = null;
	}
	public void focusGained(FocusEvent event) {}

	// Private klasser

	/**
	 * En intern klasse som implementerer Redo metoden.
	 */
	static class RedoAction extends AbstractAction {
		private final BJEditorPaneExt editor;
		RedoAction(BJEditorPaneExt editor) {
			this.editor = editor;
		}
		/**
		 * Prosedyre for Redo
		 *
		 * @param evt action evenement
		 */
		public void actionPerformed(ActionEvent evt) {
			if (editor.undo.canRedo() && editor.isEditable()) {
				try {
					// Redo runs first, then the caret after redo is saved for a later undo and the
					// position saved by the last undo is restored.
					editor.undo.redo();
					editor.push(editor.undoStack, new Integer(editor.getCaretPosition()));
					int i = ((Integer) editor.redoStack.pop()).intValue();
					editor.setCaretPosition(i);
				} catch (CannotRedoException e) {
				}
				((LangEditorDocument)editor.doc).rescanComment();
				editor.redraw();
				editor.fireUndoCodeEditorEvent();
			}
		}
	}

	/**
	 * Intern klasse som implementerer 'undo' metoden.
	 */
	static class UndoAction extends AbstractAction {
		private final BJEditorPaneExt editor;
		UndoAction(BJEditorPaneExt editor) {
			this.editor = editor;
		}
		/**
		 * Prosedyre for Undo
		 *
		 * @param evt action evenement
		 */
		public void actionPerformed(ActionEvent evt) {
			if (editor.undo.canUndo() && editor.isEditable()) {
				try {
				 // The caret position before undoing is saved for redo. The matching undo position
				 // is then restored before undo() runs, so the caret returns to where the edit was
				 // made.
				 editor.push(editor.redoStack, new Integer(editor.getCaretPosition()));
					int	i = ((Integer) editor.undoStack.pop()).intValue();
					editor.setCaretPosition(i);
					editor.undo.undo();
				} catch (CannotUndoException e) {
				}
			((LangEditorDocument)editor.doc).rescanComment();
			editor.redraw();
			editor.fireUndoCodeEditorEvent();
			}
		}
	}


	static class MatchBlockAction extends AbstractAction {
		private final BJEditorPaneExt editor;
		MatchBlockAction(BJEditorPaneExt editor) {
			this.editor = editor;
		}
		public void actionPerformed(ActionEvent e) {
			editor.matchBlock();
		}
	}

	static class CompleteWordAction extends AbstractAction {
		private final BJEditorPaneExt editor;
		CompleteWordAction(BJEditorPaneExt editor) {
			this.editor = editor;
		}
		public void actionPerformed(ActionEvent e) {
			// The language setting chooses between showing a list and completing in place.
			if (editor.langDoc.getLanguage().getCompleteWordShowList())
				editor.completeWordList();
			else
				editor.completeWord();
		}
	}

	static class PackageTreeAction extends AbstractAction {
		private final BJEditorPaneExt editor;
		PackageTreeAction(BJEditorPaneExt editor) {
			this.editor = editor;
		}
		public void actionPerformed(ActionEvent e) {
			editor.showPackageTree();
		}
	}

	static class GotoLineAction extends AbstractAction {
		private final BJEditorPaneExt editor;
		GotoLineAction(BJEditorPaneExt editor) {
			this.editor = editor;
		}
		public void actionPerformed(ActionEvent e) {
			editor.gotoLine(50);
		}
	}
}
