/*
 * Keeps a plain text document aware of a Language's block comments, line comments, string literals
 * and block keywords, for a code editor. Each edit through insertString or remove first drops the
 * comment markers of the touched lines, then rescans those lines, and asks the current editor to
 * redraw when any marker changed. inComment, inCommentExt and inString answer position queries
 * from the markers and the line text, and findBlockKeywords uses them to skip keywords inside
 * comments or strings. getMatchBlock rebuilds the block-keyword lists on each call and pairs
 * starts with ends, while getWordUnderCaret and getCompleteWordList serve word completion.
 */
package com.zallador.xtools.common.codeEditor;

import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.PlainDocument;

public class LangEditorDocument extends PlainDocument {
	protected Language lang;

	/**
	 * Only stored by addUpdateEventListener and handed back by getUpdateListener; nothing in this
	 * class fires it.
	 */
	protected CodeEditorUpdateEventListener updateListener = null;

	/**
	 * Block-comment start markers, one CodeCommentPos per occurrence, holding the paragraph
	 * element and the offset within that line; entries are matched to lines by element identity,
	 * so they must be dropped before an edit replaces the element.
	 */
	protected Vector commentOnList = new Vector();
	/**
	 * End markers in the same form, but with pos pointing just past the end string.
	 */
	protected Vector commentOffList = new Vector();
	/**
	 * Block keyword matches as CodeBlockPos with begin, end and kind, the kind being the pattern's
	 * index in the language's array, so on and off patterns of equal index form a pair.
	 */
	protected Vector blockOnList = new Vector();
	protected Vector blockOffList = new Vector();
	/**
	 * Matches of the language's block-no strings; any start keyword lying wholly inside one is
	 * discarded by scanBlock.
	 */
	protected Vector blockNoList = new Vector();

	/**
	 * Static, so every instance shares these two scratch values, which inComment overwrites on
	 * each call.
	 */
	private static CodeCommentPos commentPos;
	private static int pos;

	public LangEditorDocument(Language Lang) {
		lang = Lang;
		// Tab width for the views comes from the language.
		putProperty(PlainDocument.tabSizeAttribute, new Integer(lang
				.getTabSize()));
	}

	/**
	 * Appends to xvResult a CodeBlockPos for each occurrence in sText of each pattern in
	 * sptaBlock, the kind being the pattern's index; hits inside comments or strings are skipped.
	 * A pattern may hold several words. Example: for END IF in END  IF, END matches at 0 (nEnd 3),
	 * IF at 5 with a gap of two blanks, giving begin 0 and end 7, while ENDIF gives no match since
	 * the gap is empty.
	 */
	private void findBlockKeywords(Vector xvResult, String[] sptaBlock,
			String sText, int nTextLen) {
		int i, nStart, nBegin, nEnd, nTokenPos;
		char c;
		StringTokenizer st;
		String sWord;
		boolean bMatchOK, bChar, bFirst;

		bChar = false;
		if (sptaBlock == null) {
			return;
		}

		for (i = 0; i < sptaBlock.length; i++) {
			bChar = false;
			// A one-character pattern that is itself a delimiter needs no word-boundary check
			// below.
			if (sptaBlock[i].length() == 1) {
				c = sptaBlock[i].charAt(0);
				if (lang.getDelimiters().indexOf(c) >= 0)
					bChar = true;
			}

			nStart = 0;
			while (nStart < nTextLen) {
				nBegin = nEnd = -1;
				bMatchOK = false;
				nTokenPos = -1;

				// Each pass restarts the word sequence at nStart, which advances by one after
				// every attempt so overlapping occurrences are all tried.
				st = new StringTokenizer(sptaBlock[i]);
				st.countTokens();
				bFirst = true;
				while (st.hasMoreTokens()) {
					bMatchOK = false;
					sWord = st.nextToken();

					// nStart is the previous word's position here, so the search for the next word
					// starts there and the gap check rejects anything not directly after it.
					nTokenPos = sText.indexOf(sWord, nStart);
					if (nTokenPos >= 0 && bFirst == false) {
						// following words must be separated only by blanks or tabs
						if (nEnd != nTokenPos) {
							String sWS = sText.substring(nEnd, nTokenPos);
							for (int i1 = 0; i1 < sWS.length(); i1++) {
								c = sWS.charAt(i1);
								if (c != ' ' && c != 0x09) {
									nTokenPos = -1;
									break;
								}
							}
							if (sWS.length() < 1)
								nTokenPos = -1;
						} else {
							nTokenPos = -1;
						}
					}

					if (nTokenPos >= 0) {
						if (!inCommentExt(nTokenPos) && !inString(nTokenPos)) {
							bMatchOK = true;
							nEnd = nTokenPos + sWord.length();
							if (nBegin <= -1)
								nBegin = nTokenPos;
						}
						nStart = nTokenPos;
					} else {
						// If the first word no longer occurs, no later match is possible, so this
						// ends the scan for this pattern.
						if (bFirst)
							nStart = nTextLen;
					}

					if (bMatchOK == false)
						break;
					bFirst = false;
				}

				// A word pattern must be preceded by a delimiter, unless it starts at offset 0,
				// and followed by one at nEnd.
				if (bMatchOK && bChar == false && nBegin > 0) {
					c = sText.charAt(nBegin - 1);
					if (lang.getDelimiters().indexOf(c) < 0)
						bMatchOK = false;
				}

				if (bMatchOK && bChar == false) {
					c = sText.charAt(nEnd);
					if (lang.getDelimiters().indexOf(c) < 0) {
						bMatchOK = false;
					}
				}

				if (bMatchOK)
					xvResult.add(new CodeBlockPos(nBegin, nEnd, i));
				nStart++;
			}
		}

		// drop matches that lie inside an earlier match
		int j;
		boolean bClean = false;
		CodeBlockPos posi, posj;
		for (i = 0; i < xvResult.size();) {
			posi = (CodeBlockPos) xvResult.get(i);
			for (j = 0; j < i; j++) {
				posj = (CodeBlockPos) xvResult.get(j);
				// Containment is checked only against earlier entries, so of two equal ranges the
				// first survives.
				if (posi.begin >= posj.begin && posi.end <= posj.end) {
					bClean = true;
					break;
				}
			}
			if (bClean) {
				xvResult.remove(i);
				bClean = false;
			} else
				i++;
		}
		return;
	}

	/**
	 * Drops every marker, start or end, whose element is this exact paragraph element, and reports
	 * whether any was dropped so callers can redraw.
	 */
	protected boolean removeComment(Element ParagraphElement) {
		int i, s;
		boolean bRedraw = false;
		s = commentOnList.size();
		for (i = 0; i < s;) {
			if (((CodeCommentPos) commentOnList.get(i)).element == ParagraphElement) {
				commentOnList.remove(i);
				s--;
				bRedraw = true;
				continue;
			}
			i++;
		}

		s = commentOffList.size();
		for (i = 0; i < s;) {
			if (((CodeCommentPos) commentOffList.get(i)).element == ParagraphElement) {
				commentOffList.remove(i);
				s--;
				bRedraw = true;
				continue;
			}
			i++;
		}

		return bRedraw;
	}

	/**
	 * Records every block-comment start and end in one line's text, which includes its trailing
	 * newline, and returns true if any was found. Markers are appended, so callers must remove the
	 * line's old ones first; it returns false at once when the language lacks either string.
	 */
	protected boolean scanComment(Element ParagraphElement) {
		boolean bRedraw = false;
		if (lang.getBlockCommentOn() == null
				|| lang.getBlockCommentOff() == null)
			return false;

		int s, e, i;
		String sLine;

		s = ParagraphElement.getStartOffset();
		e = ParagraphElement.getEndOffset();
		try {
			sLine = getText(s, e - s);
		} catch (BadLocationException ex) {
			sLine = null;
			return bRedraw;
		}
		s = sLine.length();

		CodeCommentPos commentPos;

		for (i = 0; i < s; i++) {
			int nPos = sLine.indexOf(lang.getBlockCommentOn(), i);
			if (nPos < 0)
				break;
			commentPos = new CodeCommentPos(ParagraphElement);
			commentPos.pos = nPos;
			commentOnList.add(commentPos);
			// With the loop's i++ the next search begins one past this match, so overlapping
			// occurrences are recorded too.
			i = nPos;
			bRedraw = true;
		}

		for (i = 0; i < s; i++) {
			int nPos = sLine.indexOf(lang.getBlockCommentOff(), i);
			if (nPos < 0)
				break;
			commentPos = new CodeCommentPos(ParagraphElement);
			// An end marker points past the end string, so text up to its last character still
			// counts as comment.
			commentPos.pos = nPos + lang.getBlockCommentOff().length();
			commentOffList.add(commentPos);
			i = nPos;
			bRedraw = true;
		}

		return bRedraw;
	}

	/**
	 * Fills the three block lists from the whole text; it only appends, so rescanBlock clears them
	 * first. Pairing needs on and off arrays of equal length, otherwise nothing is scanned.
	 */
	protected void scanBlock() {
		int i, j, nStart, nEnd;
		boolean bClean = false;

		CodeBlockPos posi, posj;
		String sText;
		String[] sptaBlockOn = lang.getBlockOnStrings();
		String[] sptaBlockOff = lang.getBlockOffStrings();
		String[] sptaBlockNo = lang.getBlockNoStrings();

		if (sptaBlockOn == null || sptaBlockOff == null)
			return;
		if (sptaBlockOn.length != sptaBlockOff.length)
			return;

		nStart = getStartPosition().getOffset();
		nEnd = getEndPosition().getOffset();

		try {
			sText = getText(nStart, nEnd - nStart);
		} catch (BadLocationException e) {
			return;
		}
		// Case-insensitive languages are compared against an upper-cased copy of the text.
		if (lang.isCaseSensitive() == false)
			sText = sText.toUpperCase();

		int nTextLen = sText.length();
		// The no and end lists are filled first so the loop below can drop start matches lying
		// wholly inside a no match or an end match.
		findBlockKeywords(blockNoList, sptaBlockNo, sText, nTextLen);
		findBlockKeywords(blockOffList, sptaBlockOff, sText, nTextLen);
		findBlockKeywords(blockOnList, sptaBlockOn, sText, nTextLen);

		bClean = false;
		for (i = 0; i < blockOnList.size();) {
			posi = (CodeBlockPos) blockOnList.get(i);
			if (bClean == false) {
				for (j = 0; j < blockNoList.size(); j++) {
					posj = (CodeBlockPos) blockNoList.get(j);
					if (posi.begin >= posj.begin && posi.begin <= posj.end
							&& posi.end >= posj.begin && posi.end <= posj.end) {
						bClean = true;
					}
				}
			}
			if (bClean == false) {
				for (j = 0; j < blockOffList.size(); j++) {
					posj = (CodeBlockPos) blockOffList.get(j);
					if (posi.begin >= posj.begin && posi.begin <= posj.end
							&& posi.end >= posj.begin && posi.end <= posj.end)
						bClean = true;
				}
			}
			if (bClean) {
				blockOnList.remove(i);
				bClean = false;
			} else
				i++;
		}

		return;
	}

	/**
	 * Walks paragraph elements from the start, counting lines from 1; a number below 1 or past the
	 * last line yields the last line's element.
	 */
	public Element getElementOfLine(int nLineNo) {
		int s = getStartPosition().getOffset();
		int e = getEndPosition().getOffset();
		int nStart = s;
		int nLine = 1;
		Element lineElem = null;

		do {
			lineElem = getParagraphElement(nStart);
			if (lineElem == null)
				break;
			if (nLine == nLineNo)
				break;
			nLine++;
			nStart = lineElem.getEndOffset();
		} while (nStart < e);

		return lineElem;
	}

	public Language getLanguage() {
		return lang;
	}

	public CodeEditorUpdateEventListener getUpdateListener() {
		return updateListener;
	}

	public void addUpdateEventListener(CodeEditorUpdateEventListener l) {
		updateListener = l;
	}

	public void insertString(int offset, String str, AttributeSet a)
			throws BadLocationException {
		// Attributes are ignored; this path always auto-indents.
		insertString(offset, str, true);
	}

	/**
	 * Inserts text, then refreshes the comment markers of every line from the one before offset to
	 * the end of the inserted text, and redraws the current editor if any marker changed.
	 */
	public void insertString(int offset, String str, boolean fAutoIndent)
			throws BadLocationException {
		// A single newline copies the previous line's leading whitespace. Example: a line of four
		// spaces then x and a newline gives sTrim x at 4, so str becomes the newline plus four
		// spaces; for an all-blank line the whole line but its newline is copied.
		if (fAutoIndent && str.equals("\n")) {
			int nSpace = 0;
			String strPara, sTrim = null;
			Element lineElem = getParagraphElement(offset - 1);
			if (lineElem == null)
				strPara = null;
			else {
				int s = lineElem.getStartOffset();
				int e = lineElem.getEndOffset();
				try {
					strPara = getText(s, e - s);
					nSpace = strPara.length();
					if (nSpace > 0) {
						sTrim = strPara.trim();
						s = strPara.indexOf(sTrim);
						if (s > 0)
							str = str + strPara.substring(0, s);
						else if (sTrim.length() <= 0)
							str = str + strPara.substring(0, nSpace - 1);
					}
				} catch (BadLocationException ex) {
					strPara = null;
				}
			}
		}
		// Both elements are taken before the insert, since a newline can replace them in the
		// element tree and their markers would otherwise stay behind.
		Element oldElem = getParagraphElement(offset > 0 ? offset - 1 : offset);
		Element nextElem = getParagraphElement(offset);
		super.insertString(offset, str, null);

		boolean bRedraw = removeComment(oldElem);
		if (removeComment(nextElem))
			bRedraw = true;
		boolean bFirst = false;

		// Edits on the first line also rebuild that line's markers through scanFirstLine.
		if (getParagraphElement(offset).getStartOffset() == 0)
			bFirst = true;
		if (bFirst && scanFirstLine())
			bRedraw = true;

		int pos = offset;
		// One past the inserted text, so the line holding its end is also rescanned.
		int end = pos + str.length() + 1;

		Element lineElem;
		pos = oldElem.getStartOffset();
		// Markers of every line in the range are dropped first, including any scanFirstLine just
		// added, and then each line is scanned once, so no duplicates build up.
		while (pos < end) {
			lineElem = getParagraphElement(pos);
			if (removeComment(lineElem))
				bRedraw = true;
			pos = lineElem.getEndOffset();
		}

		pos = oldElem.getStartOffset();
		while (pos < end) {
			lineElem = getParagraphElement(pos);
			if (scanComment(lineElem))
				bRedraw = true;
			pos = lineElem.getEndOffset();
		}

		if (bRedraw) {
			CodeEditorUtils.getCurrentEditor().redraw();
		}
	}

	/**
	 * Markers of each line touched by the removal are dropped while those elements still exist;
	 * afterwards only the line at offset, where the remaining text joins, is rescanned.
	 */
	public void remove(int offset, int length) throws BadLocationException {
		int pos;
		int end;

		boolean bRedraw = false;

		pos = offset;
		end = offset + length + 1;

		Element lineElem;
		while (pos < end) {
			lineElem = getParagraphElement(pos);
			if (removeComment(lineElem))
				bRedraw = true;
			pos = lineElem.getEndOffset();
		}

		super.remove(offset, length);

		if (getParagraphElement(offset).getStartOffset() == 0
				&& scanFirstLine())
			bRedraw = true;
		if (scanComment(getParagraphElement(offset)))
			bRedraw = true;

		if (bRedraw) {
			CodeEditorUtils.getCurrentEditor().redraw();
		}
	}

	/**
	 * Rebuilds both marker lists from scratch by scanning every line.
	 */
	public void rescanComment() {
		commentOnList.removeAllElements();
		commentOffList.removeAllElements();

		int pos = getStartPosition().getOffset();
		int end = getEndPosition().getOffset();

		Element e = null;
		do {
			e = getParagraphElement(pos);
			if (e == null)
				break;
			scanComment(e);
			pos = e.getEndOffset();
		} while (pos < end);
	}

	/**
	 * Replaces the markers of the line starting at offset 0 with a fresh scan of the first
	 * paragraph, returning true if that scan found any.
	 */
	public boolean scanFirstLine() {
		boolean bRedraw = false;

		int i, s;
		i = 0;
		s = commentOnList.size();
		while (i < s) {
			if (((CodeCommentPos) commentOnList.get(i)).element
					.getStartOffset() == 0) {
				commentOnList.remove(i);
				s--;
			} else {
				i++;
			}
		}

		i = 0;
		s = commentOffList.size();
		while (i < s) {
			if (((CodeCommentPos) commentOffList.get(i)).element
					.getStartOffset() == 0) {
				commentOffList.remove(i);
				s--;
			} else {
				i++;
			}
		}

		bRedraw = scanComment(getParagraphElement(0));
		return bRedraw;
	}

	public boolean inComment(int nOffset) {
		return inComment(nOffset, false);
	}

	/**
	 * bNoThrough false recomputes each marker's absolute offsetPos from its element's current
	 * start; true reuses offsets stored by an earlier call. The offset counts as inside a comment
	 * when some start marker is selected and the selected end marker does not come after it.
	 */
	public boolean inComment(int nOffset, boolean bNoThrough) {
		int n, s;
		int nOn = -1;
		int nOff = -1;

		if (commentOnList == null)
			return false;

		s = commentOnList.size();
		for (n = 0; n < s; n++) {
			commentPos = (CodeCommentPos) commentOnList.get(n);
			if (bNoThrough == false) {
				pos = commentPos.element.getStartOffset() + commentPos.pos;
				commentPos.offsetPos = pos;
			}
			if (commentPos.isOffsetPosEqualBetween(nOn, nOffset)) {
				nOn = commentPos.offsetPos;
			}
		}

		if (nOn == -1)
			return false;

		s = commentOffList.size();
		for (n = 0; n < s; n++) {
			commentPos = (CodeCommentPos) commentOffList.get(n);
			if (bNoThrough == false) {
				pos = commentPos.element.getStartOffset() + commentPos.pos;
				commentPos.offsetPos = pos;
			}
			if (commentPos.isOffsetPosEqualBetween(nOff, nOffset)) {
				nOff = commentPos.offsetPos;
			}
		}

		if (nOff > nOn)
			return false;

		return true;
	}

	/**
	 * Also true when the language's line-comment string occurs between the line start and nOffset;
	 * string literals are not considered here.
	 */
	public boolean inCommentExt(int nOffset) {
		if (inComment(nOffset))
			return true;

		String sComment = lang.getLineComment();
		if (sComment == null)
			return false;

		int s;
		int e;
		String sLine;
		Element lineElem;

		lineElem = getParagraphElement(nOffset);
		if (lineElem == null)
			return false;
		s = lineElem.getStartOffset();
		e = nOffset;
		if (e < s)
			return false;

		try {
			sLine = getText(s, e - s);
		} catch (BadLocationException ex) {
			return false;
		}

		if (sLine.indexOf(sComment) >= 0)
			return true;

		return false;
	}

	/**
	 * Counts string delimiters from the line start up to nOffset, toggling for each one not
	 * directly preceded by the escape. Example with escape backslash and delimiter double quote:
	 * in a"b\" the quote at 1 toggles on and the one at 4 has the escape at 3, so it is skipped
	 * and the result is true.
	 */
	public boolean inString(int nOffset) {
		int s, e;
		String sLine;
		Element lineElem;

		String sOnOff = lang.getStringOnOff();
		if (sOnOff == null)
			return false;

		String sStringEscape = lang.getEscape();

		boolean bInString = false;
		lineElem = getParagraphElement(nOffset);
		if (lineElem == null)
			return bInString;
		s = lineElem.getStartOffset();
		e = nOffset;
		if (e < s)
			return bInString;

		try {
			sLine = getText(s, e - s);
		} catch (BadLocationException ex) {
			return bInString;
		}

		int pos = 0;
		int pos2 = 0;
		int nEscPos;
		while (pos >= 0) {
			pos = sLine.indexOf(sOnOff, pos);
			if (pos >= 0) {
				// a string delimiter directly preceded by the escape does not toggle
				nEscPos = -1;
				pos2 = 0;
				if (sStringEscape != null) {
					// indexOf from pos2 equals pos2 only when the escape sits right before the
					// delimiter.
					pos2 = pos - sStringEscape.length();
					if (pos2 >= 0)
						nEscPos = sLine.indexOf(sStringEscape, pos2);
				}
				if (nEscPos < 0 || nEscPos != pos2)
					bInString = !bInString;
				pos++;
			}
		}

		return bInString;
	}

	public void rescanBlock() {
		blockOnList.removeAllElements();
		blockOffList.removeAllElements();
		blockNoList.removeAllElements();
		scanBlock();
	}

	/**
	 * Rebuilds the block lists on every call, pairs ends with starts, and returns the pair nearest
	 * the caret, measured to its begin if that is at or after nOffset, else to its end if that is
	 * after. Example: caret 10 with pairs [2,30] and [12,20] gives distances 20 and 2, so [12,20]
	 * wins; null when nothing qualifies.
	 */
	public CodeMatchBlock getMatchBlock(int nOffset) {
		rescanBlock();
		Vector vBP = new Vector();

		int i, j;
		int nMin = getEndPosition().getOffset() + 1;
		CodeBlockPos posOn = null;
		CodeBlockPos posOff = null;
		CodeBlockPos posi = null;
		CodeMatchBlock cmBlock = null;

		if (lang.getBlockOnStrings() == null)
			return null;

		// pair each block end with the nearest preceding unused block start of the same kind
		for (j = 0; j < blockOffList.size(); j++) {
			nMin = getEndPosition().getOffset() + 1;
			int nNearestOn = -1;
			int nDist = 0;
			posOff = (CodeBlockPos) blockOffList.get(j);
			for (i = 0; i < blockOnList.size(); i++) {
				posi = (CodeBlockPos) blockOnList.get(i);
				if (posi.kind != posOff.kind)
					continue;
				nDist = posOff.begin - posi.begin;
				if (nDist > 0 && nDist < nMin) {
					nNearestOn = i;
					nMin = nDist;
				}
			}
			if (nNearestOn > -1) {
				posOn = (CodeBlockPos) blockOnList.get(nNearestOn);
				// Kind -1 takes the used start out of later pairing; since blockOffList is ordered
				// by pattern and then position, nested blocks of one kind pair inner-first.
				posOn.kind = -1;
				blockOnList.set(nNearestOn, posOn);
				cmBlock = new CodeMatchBlock(posOn.begin, posOff.end);
				vBP.add(cmBlock);
			}
		}

		if (vBP.size() > 0) {
			int nDistFromCaret = getEndPosition().getOffset() + 1;
			cmBlock = new CodeMatchBlock();
			int nFrom, nTo;
			for (i = 0; i < vBP.size(); i++) {
				CodeMatchBlock cp = (CodeMatchBlock) vBP.get(i);
				nFrom = cp.begin - nOffset;
				nTo = cp.end - nOffset;
				if (nFrom >= 0 && nFrom < nDistFromCaret) {
					nDistFromCaret = nFrom;
					cmBlock = cp;
				}
				if (nTo > 0 && nTo < nDistFromCaret) {
					nDistFromCaret = nTo;
					cmBlock = cp;
				}
			}
			if (nDistFromCaret < getEndPosition().getOffset() + 1) {
				return cmBlock;
			}
			return null;
		}
		return null;
	}

	/**
	 * Matches words starting with cw.beginWord, compared upper-cased when the language ignores
	 * case; a keyword gets kind WORDTYPE_KEYWORD, any other word kind 2.
	 */
	public Vector getCompleteWordList(int nOffset, CodeCompleteWord cw) {
		Vector v = new Vector();
		CodeListWord cwi;

		ArrayList aList = lang.getListOfAllWords();
		for (int i = 0; i < aList.size(); i++) {
			String word = (String) aList.get(i);
			String sWordCmp = word;
			String sBeginWordCmp = cw.beginWord;
			if (!lang.isCaseSensitive()) {
				sWordCmp = sWordCmp.toUpperCase();
				if (sBeginWordCmp != null)
					sBeginWordCmp = sBeginWordCmp.toUpperCase();
			}
			if (sWordCmp.startsWith(sBeginWordCmp)) {
				cwi = new CodeListWord(0, word, null);
				if (lang.isKeyword(word))
					cwi.setKind(CodeEditorConstants.WORDTYPE_KEYWORD);
				else
					cwi.setKind(2);
				v.add(cwi);
			}
		}

		return v;
	}

	/**
	 * Finds the delimiter-separated token on the caret's line whose span holds the caret, after
	 * its first character and at most at its end, and returns its range, trimmed text and the part
	 * before the caret. Example: line foo.bar with '.' as a delimiter and the caret 5 into the
	 * line gives word bar, first part b and '.' before it; with no such token the word is empty at
	 * nOffset.
	 */
	public CodeCompleteWord getWordUnderCaret(int nOffset) {
		String sCurWord = "";
		String sFirstWord = "";
		int nWordStart = nOffset;
		int nWordEnd = nOffset;
		Element lineElem = getParagraphElement(nOffset);
		int s, e;
		String str;

		try {
			s = lineElem.getStartOffset();
			e = lineElem.getEndOffset();
			str = getText(s, e - s);
		} catch (BadLocationException ex) {
			str = null;
		}

		if (str == null)
			return null;

		int nTokenPos = -1;
		int nSearchPos = -1;
		int nOffsetRel = nOffset - lineElem.getStartOffset();

		StringTokenizer st = new StringTokenizer(str, lang.getDelimiters(),
				false);
		while (st.hasMoreTokens()) {
			String sToken = st.nextToken();
			// nSearchPos starts at -1, which indexOf treats as 0, and later points one past the
			// previous token so an earlier equal token is not found again.
			nTokenPos = str.indexOf(sToken, nSearchPos);
			nSearchPos = nTokenPos + sToken.length();
			if (nOffsetRel > nTokenPos && nOffsetRel <= nSearchPos) {
				sCurWord = sToken.trim();
				nWordStart = lineElem.getStartOffset() + nTokenPos;
				nWordEnd = lineElem.getStartOffset() + nSearchPos;
				sFirstWord = str.substring(nTokenPos, nOffsetRel);
				break;
			}
			nSearchPos++;
		}

		CodeCompleteWord cw = new CodeCompleteWord(nWordStart, nWordEnd,
				sCurWord, sFirstWord);
		// A token at the line start has no preceding character to record.
		if (nTokenPos > 0) {
			cw.setCharBeforeWord(str.charAt(nTokenPos - 1));
		}

		return cw;
	}
}
