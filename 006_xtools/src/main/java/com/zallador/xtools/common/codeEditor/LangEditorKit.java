/*
 * Editor kit that creates LangEditorDocument instances for one Language, defaulting to
 * LanguageJava, and reads text into them while turning CR and CRLF line ends into newlines. The
 * last document created or read is kept so update listeners can be forwarded to it.
 */
package com.zallador.xtools.common.codeEditor;

import java.io.IOException;
import java.io.Reader;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.ViewFactory;

public class LangEditorKit extends DefaultEditorKit {

	private Language lang = null;
	private CodeEditorUpdateEventListener updateListener = null;

    private ViewFactory langViewFactory;
    /**
     * Last document from createDefaultDocument or read; addUpdateEventListener does nothing until
     * one exists.
     */
    private LangEditorDocument doc;

	public LangEditorKit() {
		this(null);
	}

	public LangEditorKit(Language Lang) {
		if (Lang != null) {
			lang = Lang;
		} else {
			lang = new LanguageJava();
		}

		langViewFactory = new LanguageViewFactory(Lang);
	}

	/**
	 * Gets the MIME type of the data that this kit represents.
	 * 
	 * @return the type
	 */
	public String getContentType() {
		return "text/language";
	}

    /**
     * Yields a fresh kit with the default language, not a copy of this kit's language or document.
     */
    public Object clone() {
        return new LangEditorKit();
    }
    
	public Document createDefaultDocument() {
		doc = new LangEditorDocument(lang);
		return doc;
	}

	/**
	 * Fetches the view factory that is capable of creating the sort of views
	 * needed by this kit.
	 * 
	 * @return the factory
	 */
	public final ViewFactory getViewFactory() {
		return langViewFactory;
	}

	/**
	 * Passes the given UpdateEventListener to the current document, if any.
	 * 
	 */
	public void addUpdateEventListener(CodeEditorUpdateEventListener l) {
		if (doc != null)
			doc.addUpdateEventListener(l);
	}

	/**
	 * Inserts with auto-indent off so read text is not re-indented, and doc must be a
	 * LangEditorDocument. A CR followed by another character becomes a newline in the buffer, or
	 * is inserted directly when it ended the previous buffer; for CRLF the text before the CR is
	 * inserted and start moves to the LF. Example: a CR LF b inserts a, then newline b.
	 */
	public void read(Reader in, Document doc, int pos)
			throws IOException, BadLocationException {
		char[] chars = new char[4096];
		int cnt;
		boolean lastWasCR;
		boolean sawCR, sawCRLF;
		boolean emptyDocument;
		this.doc = (LangEditorDocument) doc;

		// Determine if the Document is empty
		emptyDocument = ((this.doc.getLength() == 0) ? true : false);

		sawCR = sawCRLF = lastWasCR = false;
		while ((cnt = in.read(chars, 0, chars.length)) != -1) {
			int i, start;
			for (start = 0, i = 0; i < cnt; i++) {
				switch (chars[i]) {
				case '\r':
					if (lastWasCR) {
						sawCR = true;
						if (i == 0) {
							this.doc.insertString(pos, "\n", false);
							pos++;
						} else
							chars[i - 1] = '\n';
					} else {
						lastWasCR = true;
					}
					break;
				case '\n':
					if (lastWasCR) {
						sawCRLF = true;
						if (i > (start + 1)) {
							this.doc.insertString(pos, new String(chars, start, i
									- start - 1), false);
							pos += (i - start - 1);
						}
						lastWasCR = false;
						start = i;
					}
					break;
				default:
					if (lastWasCR) {
						sawCR = true;
						if (i == 0) {
							this.doc.insertString(pos, "\n", false);
							pos++;
						} else
							chars[i - 1] = '\n';
						lastWasCR = false;
					}
				}
			}
			if (start < cnt) {
				if (lastWasCR) {
					if (start < (cnt - 1)) {
						this.doc
								.insertString(pos, new String(chars, start, cnt
										- start - 1), false);
						pos += (cnt - start - 1);
					}
				} else {
					this.doc.insertString(pos, new String(chars, start, cnt - start),
							false);
					pos += (cnt - start);
				}
			}
		}
		if (lastWasCR) {
			sawCR = true;
			this.doc.insertString(pos, "\n", false);
		}

		// If the Document was empty.
		if (emptyDocument) {
			// The line-end style is recorded only for a previously empty document, CRLF taking
			// precedence over CR.
			if (sawCRLF) {
				this.doc.putProperty(EndOfLineStringProperty, "\r\n");
			} else if (sawCR) {
				this.doc.putProperty(EndOfLineStringProperty, "\r");
			} else {
				this.doc.putProperty(EndOfLineStringProperty, "\n");
			}
		}
	}

}
