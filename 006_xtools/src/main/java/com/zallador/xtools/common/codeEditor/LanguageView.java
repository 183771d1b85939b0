package com.zallador.xtools.common.codeEditor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Shape;

import javax.swing.SizeRequirements;
import javax.swing.event.DocumentEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Segment;
import javax.swing.text.TabExpander;
import javax.swing.text.ViewFactory;

/** 
 * Designed to support source code viewing in a container - such as a CodeEditor.
 *
 */
public class LanguageView extends WrappedPlainViewExt {
	/**
	 * Style codes for a chunk of text; 0 is not a style, so prevStyle == 0 in drawUnselectedText
	 * means no chunk has started yet. CODE_DELIMITER is folded into CODE_NORMAL before chunks are
	 * built.
	 */
	private final static int CODE_NORMAL = 1;
	private final static int CODE_KEYWORD = 2;
	private final static int CODE_DATATYPE = 3;
	private final static int CODE_LINECOMMENT = 4;
	private final static int CODE_STRING = 5;
	private final static int CODE_NUMBER = 6;
	private final static int CODE_BLOCKCOMMENT = 7;
	private final static int CODE_DELIMITER = 8;
	
	private Language lang;
	private String lineCommentString;
	private int lineCommentLng;
	/**
	 * Compared by reference, not equals(); drawUnselectedText resets both fields to null so the
	 * first chunk of every line always sets color and font on the Graphics.
	 */
	private Color oldColor = null; // last color set by drawText()
	private Color backgroundColor;
	private Font oldDrawFont = null; // last font set by drawText()
	/**
	 * Compared by reference with lang.getNormalFont(), so a new Font instance triggers a
	 * recalculation even when it is equal.
	 */
	private Font oldUpdateFont = null; // used by updateFontMetrics()
	private Element longLine;
	private int longLineWidth = 0;
	/**
	 * 0 means proportional font: every character is measured on its own instead of using this mean
	 * width.
	 */
	private int charWidth = 0; // mean character width
	private int charHeight = 0; // character height
	private int blankWidth = 0; // width of a blank (" ") in the actual font
	private FontMetrics met = null;
    private int tSize; // tabsize in pixel
	private boolean draw = false;
	private String token; // current token inside drawUnselectedText()
	private Segment segment; // text buffer used by drawText() and getLineWidth()
	private Color color; // used by drawText()
	private Font drawFont; // used by drawText()
	private FontMetrics fMetrics;
	/** Creates a new LanguageView. 
	 * Pass the <code>Language</code> instance as a parameter.
	 */
	public LanguageView(Language lang, Element elem) {
		super(elem, lang.isWordWrap());
		this.lang = lang;
		this.lineCommentString = this.lang.getLineComment();
		this.backgroundColor = this.lang.getBackgroundColor();
	}

	/**
	 * Keeps longLine and longLineWidth current, rescanning all lines only when the widest line was
	 * removed or got narrower.
	 */
	private void updateDamage(DocumentEvent changes, Shape a, ViewFactory
			f) {
		updateFontMetrics();
		
		int childIndex;
		int lineWidth;
		DocumentEvent.ElementChange change =
					changes.getChange(getElement());
		Element[] added = ((change != null)
							? change.getChildrenAdded()
							: null);
		Element[] removed = ((change != null)
							? change.getChildrenRemoved()
							: null);
		// Lines were added or removed; otherwise the event changed text inside the single line at
		// changes.getOffset().
		if ((added != null && added.length > 0)
			|| (removed != null && removed.length > 0)) {

            // recalculate if a line added that is longer than the longest line
            // recalculate if the previous longest line was removed
			if (added != null) {
				for (childIndex = 0; childIndex < added.length;childIndex++) {
				    lineWidth = getLineWidth(added[childIndex]);
					// Only Update the line width of the old line, if
                    // newly added line is longer.
                    if (lineWidth > longLineWidth) {
						longLine = added[childIndex];
						longLineWidth = lineWidth;
					}
				}
			}				
			if (removed != null) {
                for (childIndex = 0;  childIndex < removed.length; childIndex++) {
					if (removed[childIndex] == longLine) {
						// Recalculate the longest line again, if
	                    // previous longest line was removed.
                        calculateLongestLine();
						return;
					}
				}
				return;
			}
		}else {
			Element map = getElement();
			childIndex = map.getElementIndex(changes.getOffset());

			// Get line width for changes/updates
            if (changes.getType() == DocumentEvent.EventType.INSERT) {
				Element insertElm= map.getElement(childIndex);
				lineWidth = getLineWidth(insertElm);
				// An edit inside the widest line: if it got narrower, another line may now be the
				// widest, so the whole document is rescanned.
				if (insertElm == longLine) {
				    // Need to update the long line if chars were
					// added to the longest line 
					if (lineWidth >= longLineWidth) {
					    longLineWidth = lineWidth;
					} else {
					    // Calculate long line, if the longest
					    // line became shorter
                        calculateLongestLine();
						
					}
				} else {
				    if (lineWidth > longLineWidth)
					{
						longLine = insertElm;
						longLineWidth = lineWidth;
					}
				}
			} else if (changes.getType() == DocumentEvent.EventType.REMOVE) {
				// Removing text from the widest line may leave another line widest, so rescan.
				if (map.getElement(childIndex)==longLine){
					calculateLongestLine();
				} else {
					Element removeElm = map.getElement(childIndex);
					lineWidth = getLineWidth(removeElm);
					if (lineWidth > longLineWidth)
					{
						longLine = removeElm;
						longLineWidth = lineWidth;
					}
				}
	
			}			
		}	
	}

	/**
	 * Returns 0 for a null element or a bad offset. The measured text includes the line's trailing
	 * newline, because a line element ends after it.
	 */
	private int getLineWidth(Element elem) {

        if (elem != null) {
            int lineWidth = 0; // width of the line
            
            // Calculate the real width for the line
            int strLength = elem.getEndOffset() - elem.getStartOffset();
            
            try {
                
                // Shared buffer, also filled by drawText; each getText call overwrites its
                // contents.
                if (segment == null) {
                    segment = new Segment();
                }      
                getDocument().getText(elem.getStartOffset(), strLength, segment); 
                // Widths use the normal font's metrics, even for text that is later drawn in a
                // keyword, string or comment font.
                lineWidth = calculateStringWidth(segment, this);                           
                                
            } catch (BadLocationException b) {
                lineWidth = 0;
            }
            
            return lineWidth;
        }
        
        return 0;
        
	}

	/**
     * This method will return the real length of a string in the currently
     * selected font, summed up from the width of each character.
	 * @param segment <code>Segment</code> The string of the LineToken.
	 * @param tabExpander <code>TabExpander</code> Used to expand tabs, may be null.
	 * @return <code>int</code> The real length of the string, not the number of characters.
	 */
	protected int calculateStringWidth(Segment segment, TabExpander tabExpander ) {
        char text[] = segment.array;

        int last = segment.offset + segment.count;
        int width = 0;
        
        for (int i = segment.offset; i < last; ++i) {
            if (text[i] == '\t') {
                if (tabExpander != null) {
                    // nextTabStop returns an absolute position, so width is replaced, not
                    // increased.
                    width = (int)tabExpander.nextTabStop(width, i);
                } else {
                    // Without an expander a tab counts as one blank.
                    width += calculateCharWidth(' ');
                }
            } else {
                width += calculateCharWidth(text[i]);
            }
        }
        return width;
        
	}

	/**
	 * Get the real width for a character in the current font.
	 * @param ch This char to be measured.
	 * @return <code>int</code> Actual width of the character.
	 */
	protected int calculateCharWidth(char ch) {
		
		// Width of blank " " in the current font
		if (ch == ' ') {
			return blankWidth;	
		}
		
	    // Needs updateFontMetrics to have run, since met is used. With a monospaced font, every
	    // character up to 'z', including control characters such as '\n', gets the blank width;
	    // others are measured.
	    if (this.charWidth > 0) {	
			
			// for characters up to 'z' return the mean character width
			if (ch <= 'z') 
			{
				return this.charWidth;
			}
			// return the real width of all other characters
			return met.charWidth(ch);
		} 
		else
		{
			// return the real letter width
			return met.charWidth(ch);
			
		}
    }

	/** updateFontMetrics() retrieves the current FontMetrics of the
	 *  normal font and sets them on the container, recalculating the
	 *  longest line when the font changed.
	 */ 

	private void updateFontMetrics() {
		// Recomputes whenever no font has been recorded yet or the normal font instance changed;
		// after a recomputation met is non-null, so later calls return at once until the font
		// changes.
		if (met != null && oldUpdateFont == null) {
			met = null;
			oldUpdateFont = lang.getNormalFont();
		}
		if (met != null && oldUpdateFont != lang.getNormalFont()) {
			met = null;
			oldUpdateFont = lang.getNormalFont();

		}
		if (met == null) {
            // getContainer() is null while the view has no parent, so this must only run on a view
            // placed in a component.
            Component container = this.getContainer();
      	    // Set the font
          	container.setFont(lang.getNormalFont());
            // Set the FontMetrics
			met = container.getFontMetrics(lang.getNormalFont());
			blankWidth = met.charWidth(' ');
			charHeight = met.getHeight();
			if (lang.isMonospacedFont()) {
				charWidth = blankWidth;
			} else {
				charWidth = 0;
			}
			// Tab width in pixels is the tab size in characters times the width of 'm', e.g. 4 * 7
			// px = 28 px.
			tSize = getTabSize() * met.charWidth('m');
			// All line widths depend on the font, so the widest line is found again and the layout
			// is told to re-query sizes.
			this.calculateLongestLine();  
            super.preferenceChanged(null, true, true);
		}
	}		

	/**
	 * Full scan over all lines. maxWidth starts at -1, so even a document of empty lines gets a
	 * longLine; on equal widths the earliest line wins.
	 */
	private void calculateLongestLine() {
		getDocument();
		Element map = getElement();
		int numLines = map.getElementCount();
		int maxWidth = -1;
    
		for (int i = 0;i < numLines;i++) {
			Element elem = map.getElement(i);
            int lineWidth = getLineWidth(elem);
			if (lineWidth > maxWidth) {
			    maxWidth = lineWidth;
				longLine = elem;
				longLineWidth = lineWidth;
			}
        }
    }


	/** Renders a non-selected Line of text starting at the <code>x</code>/<code>y</code>
		position in the document.
		Iterating over the tokens of the paragraph containing <code>p0</code>,
		we retrieve the coloring for the keywords, datatypes, comments,
		strings and numbers. If the current token's style is different
		from the previous token's style, we render the previous accumulated
		stretch of characters having the same style.

		@exception BadLocationException Should something fail
	*/
	protected int drawUnselectedText(Graphics g, int x, int y, int p0, int p1) throws BadLocationException {
        // The document must be a LangEditorDocument. The whole paragraph is tokenized from its
        // start so that string, comment and escape state is correct at p0; drawText then clips
        // each chunk to p0..p1.
        LangEditorDocument doc = (LangEditorDocument)getDocument();

		// Determine the paragraph that is to be drawn
		Element paragraph = doc.getParagraphElement(p0);
		int paraStartPos = paragraph.getStartOffset();
		int paraEndPos = paragraph.getEndOffset();
		// Document offset of the current token, kept in step by adding each token length.
		int i = paraStartPos; // position of the character in doc the current token begins with
		int lngChunk = 0; // length of the current chunk (collection of consec. characters with same style)
		// Extract the current Line of text starting from the start of the paragraph
		String line = doc.getText(paraStartPos, (paraEndPos - paraStartPos));
		// Initialize some variables
		boolean inString = false; // inside a string
		boolean escaped = false; // previous token was an escape
		boolean inLineComment = false; // inside a line comment
		boolean n = false;
		boolean first = true;
		int wordPos; // position of the current word in the line
		int style = 1; // style of style-chunk
		int prevStyle = 0; // previous style-chunk
		int lw = -1; // length of the current word
		// Receives the start and end of the next token, relative to line.
		int[] pTokens = {-1,-1};
		int posToken = -1;
		int lngToken = -1;
		oldColor = null;
		oldDrawFont = null;
		updateFontMetrics();	
        if (segment == null) {
            segment = new Segment();
        }
		// Delimiters are returned as tokens too, so the token lengths add up to the whole line and
		// the offsets stay exact.
		CodeTokenizer tokenizer = new CodeTokenizer(line, lang.getDelimiters(), true);
        if (tokenizer.hasMoreTokens()) {
			tokenizer.nextTokenPos(pTokens);
			posToken = pTokens[0];
			lngToken = pTokens[1]-pTokens[0];
		}
		CodeEditorUtils.strgEquals(lineCommentString, line, posToken,lngToken, lang.isCaseSensitive());
		// posToken and lngToken always hold the token after the current one; the line comment
		// check needs this lookahead.
		while (posToken > -1) {
			wordPos = posToken;
			lw = lngToken;
			posToken = -1;
			if (tokenizer.hasMoreTokens()) {
				tokenizer.nextTokenPos(pTokens);
				posToken = pTokens[0];
				lngToken = pTokens[1]-pTokens[0];
			}
			boolean wasString = inString;
			// Once a line comment starts, style keeps CODE_LINECOMMENT for every remaining token of
			// the paragraph.
			if (inLineComment==false) {
				style = CODE_NORMAL;
				if (style==CODE_NORMAL) { 
					if (first) {
						n = doc.inComment(i);
						if (n) style = CODE_BLOCKCOMMENT;
						first = false;	
					} else {
						n = doc.inComment(i,true);
						if (n) style = CODE_BLOCKCOMMENT;
					}
				}	
				//If we get a line comment - do not process the rest of this line
				if (style==CODE_NORMAL && lineCommentString!=null) {
					// The marker may be split over two tokens, e.g. "//" when '/' is a delimiter:
					// the current token must start it and the next one end it.
					n = CodeEditorUtils.strgEquals(lineCommentString, line, wordPos, lw, lang.isCaseSensitive());
					if (!n && posToken > -1) {
						n = CodeEditorUtils.strgStartsWith(lineCommentString, line, wordPos, lw, lang.isCaseSensitive());
						if (n) {
							n = CodeEditorUtils.strgEndsWith(lineCommentString, line, posToken, lngToken, lang.isCaseSensitive());
						}	
					}	
					if (n) {
						// A marker inside a string does not start a comment.
						if (inString==false) {
							inLineComment = true;
							style = CODE_LINECOMMENT;
						}	
					}
				}
				if (style==CODE_NORMAL) {
					// The string marker opens a string only when it is not escaped.
					if (!inString && CodeEditorUtils.strgEquals(lang.getStringOnOff(), line, wordPos, lw, lang.isCaseSensitive()) && escaped==false) {
						inString = true;	
					}
					if (inString) style = CODE_STRING;
				}
				//Check to see if this is a decimal.
				if (prevStyle==CODE_NUMBER && CodeEditorUtils.strgEquals(lang.getDecimalSymbol(), line, wordPos, lw, lang.isCaseSensitive())) {
					style = CODE_NUMBER;
				}	
				//Check for delimiters
				if (style==CODE_NORMAL && lw == 1 && lang.getDelimiters().indexOf(line.charAt(wordPos)) != -1) {
					style = CODE_DELIMITER;
				}	
				if (style==CODE_NORMAL) {
					token = line.substring(wordPos, wordPos + lw);
				}	
				if (style==CODE_NORMAL && lang.isKeyword(token)) {
					style = CODE_KEYWORD;
				}	
				if (style==CODE_NORMAL && lang.isDatatype(token)) {
					style = CODE_DATATYPE;
				}	
				if (style==CODE_NORMAL && lang.isNumber(token)) {
					style = CODE_NUMBER;
				}
			}
			// Delimiters only skip the keyword, datatype and number checks; they are drawn in the
			// normal style.
			if (style==CODE_DELIMITER) style=CODE_NORMAL;
			if (prevStyle==0) prevStyle=style;
			//build chunk.
			if (prevStyle!=style) {
				x = drawText(g, x, y, doc,paraStartPos, paraStartPos+lngChunk, p0, p1, prevStyle);
				paraStartPos+=lngChunk;
				lngChunk = lw;
				prevStyle=style;
			} else {
				lngChunk+=lw;
			}

			i+=lw;
			// Closes only a string that was already open before this token, so the opening marker
			// does not close it again; the closing marker itself stays in string style.
			if (wasString && inString && CodeEditorUtils.strgEquals(lang.getStringOnOff(), line, wordPos, lw, lang.isCaseSensitive()) && escaped==false) {
				inString = false;
			}	
			if (wordPos>-1) {
				// Escapes toggle: two in a row cancel, so the token after them is not escaped.
				if (CodeEditorUtils.strgEquals(lang.getEscape(), line, wordPos, lw, lang.isCaseSensitive())) {
					if (escaped==false) {
						escaped=true;
					} else {
						escaped=false;
					}	
				} else {	
					escaped=false;
				}
			}

		}		
		// Draw the final chunk.
		x = drawText(g, x, y, doc,paraStartPos,paraStartPos+lngChunk, p0, p1, style);
		return x;
		
	}

	/** Draw a selected line(Overwritten method of plainView) */
	protected int drawSelectedText(Graphics g, int x, int y, int p0, int p1) throws BadLocationException {
		// Selected text gets the same styling as unselected text.
		return drawUnselectedText(g,x,y,p0,p1);
	}

	/**
	  * Renders contiguous stretch of characters that have the same property
	  * from <code>start</code> to <code>stop</code> across a row of text.
	  * The style to be rendered is passed as an integer to
	  * <ul>
	  * <li><code>CODE_NORMAL
	  * <li><code>CODE_KEYWORD
	  * <li><code>CODE_DATATYPE
	  * <li><code>CODE_LINECOMMENT
	  * <li><code>CODE_STRING
	  * <li><code>CODE_NUMBER
	  * <li><code>CODE_BLOCKCOMMENT
	  * </ul>
	  */
	protected int drawText(Graphics g, int x, int y, Document doc, int strt, int stp, int p0, int p1, int style) {
		// Clips the chunk to p0..p1; a chunk wholly outside returns the unchanged x position.
		if (strt < p0) strt = p0;

		if (stp > p1) stp = p1;

		if (stp-strt <= 0) {  
			return x;  
		}else {
			switch (style) {
				case CODE_KEYWORD:	 
									color = lang.getKeywordColor();   
									drawFont = lang.getKeywordFont();	 
									break;
				case CODE_DATATYPE:  
									color = lang.getDatatypeColor();  
									drawFont = lang.getDatatypeFont();	 
									break;
				case CODE_LINECOMMENT: 
				case CODE_BLOCKCOMMENT:
									color = lang.getCommentColor();   
									drawFont = lang.getCommentFont();	 
									break;
				case CODE_STRING:    
									color = lang.getStringColor();    
									drawFont = lang.getStringFont();	 
									break;
				case CODE_NUMBER:    
									color = lang.getNumberColor();    
									drawFont = lang.getNumberFont();
									break;
				default:    
									color = lang.getNormalColor();    
									drawFont = lang.getNormalFont();	
									break;
			}
			// Reference checks skip redundant setColor and setFont calls within one line.
			if (oldColor != color) {
				g.setColor(color);
				oldColor = color;
			}
            if (oldDrawFont!=drawFont) {
				g.setFont(drawFont);
				oldDrawFont = drawFont;
			}
			// Font metrics are cached per style in lang, taken from the first Graphics that draws
			// that style after its font was set.
			switch (style) {
				case CODE_KEYWORD:
					fMetrics = lang.getKeywordFontMetrics();
					if (fMetrics == null) {
						fMetrics = g.getFontMetrics();
						lang.setKeywordFontMetrics(fMetrics);
					}					
					break;
				case CODE_DATATYPE:
					fMetrics = lang.getDatatypeFontMetrics();
					if (fMetrics == null) {
						fMetrics = g.getFontMetrics();
						lang.setDatatypeFontMetrics(fMetrics);
					}
					break;
				case CODE_BLOCKCOMMENT:
				case CODE_LINECOMMENT:
					fMetrics = lang.getCommentFontMetrics();
					if (fMetrics == null) {
						fMetrics = g.getFontMetrics();
						lang.setCommentFontMetrics(fMetrics);
					}
					break;
				case CODE_STRING:
					fMetrics = lang.getStringFontMetrics();
					if (fMetrics == null) {
						fMetrics = g.getFontMetrics();
						lang.setStringFontMetrics(fMetrics);
					}
					break;
				case CODE_NUMBER:
					fMetrics = lang.getNumberFontMetrics();
					if (fMetrics == null) {
						fMetrics = g.getFontMetrics();
						lang.setNumberFontMetrics(fMetrics);
					}
					break;
				default:
					fMetrics = lang.getNormalFontMetrics();
					if (fMetrics == null) {
						fMetrics = g.getFontMetrics();
						lang.setNormalFontMetrics(fMetrics);
					}
					break;
			}
			try {
				doc.getText(strt, stp - strt, segment);
			} catch (BadLocationException eee) {
				// ignored, the segment is drawn as it is
            }

            return drawTabbedText(g, segment, x, y, this,0);

		}
	}


    /**
     * Overrides the minor axis requirements of WrappedPlainViewExt.
     * @return the size requirements, widened to the longest line when not wrapping
     */
    protected SizeRequirements calculateMinorAxisRequirements(int axis, SizeRequirements r) {
        // When not wrapping, the preferred width is the widest line plus the font's maximum
        // advance. This needs met set by updateFontMetrics, and the container must be a
        // BJEditorPaneExt.
        SizeRequirements wr = super.calculateMinorAxisRequirements(axis,r);
        if(!lang.isWrap()) {
            if(longLine!=null) {
    			wr.preferred= longLineWidth + met.getMaxAdvance();
				BJEditorPaneExt c =(BJEditorPaneExt)getContainer();
				if(c!=null) {
					c.setMaxWidth(wr.preferred);
				}
			}
		}
        return wr;
    }    

    /** Sets the font metrics and tab size (in pixel) used for rendering. */
    protected void updateMetrics() {
        // Replaces the inherited metrics and tab size with the normal font's metrics and the pixel
        // tab width.
        updateFontMetrics();
        metrics = met;
        tabSize = tSize;
    }

    public void changedUpdate(DocumentEvent changes, Shape a, ViewFactory f) {
        // The widest line is only tracked without word wrap, where it sets the preferred width;
        // the other two update methods work the same way.
        super.changedUpdate(changes, a, f);
        if (!lang.isWrap()) {
            updateDamage(changes, a, f);
            preferenceChanged(null, true, true);
        }
    }

    public void insertUpdate(DocumentEvent changes, Shape a, ViewFactory f) {
        super.insertUpdate(changes, a, f);
        if (!lang.isWrap()) {
            updateDamage(changes, a, f);
            preferenceChanged(null, true, true);
        }
    }

    public void removeUpdate(DocumentEvent changes, Shape a, ViewFactory f) {
        super.removeUpdate(changes, a, f);
        if (!lang.isWrap()) {
            updateDamage(changes, a, f);
            preferenceChanged(null, true, true);
        }
    }

    /**
     * Draws the text of the segment, expanding tabs and skipping line breaks.
     * Optionally draws markers for nonvisible characters.
     * @return the x position after the drawn text
     */
    public int drawTabbedText(Graphics g, Segment s, int x, int y, TabExpander e, int startOffset) {
        int nextX = x;
        char[] txt = s.array;
        int txtOffset = s.offset;
        // Characters are collected into a run starting at x and flushed at each tab or line break;
        // nextX is the pen position after the last character.
        int flushLen = 0;
        int flushIndex = s.offset;
        int end = s.offset + s.count;
        for (int i = txtOffset; i < end; i++) {
            int charX = nextX;
            if (txt[i] == '\t') {
                if (flushLen > 0) {
                    g.drawChars(txt, flushIndex, flushLen, x, y);
                    flushLen = 0;
                }
                flushIndex = i + 1;
                if (e != null) {
                    // Tab offset is given relative to startOffset.
                    nextX = (int) e.nextTabStop(nextX, startOffset + i - txtOffset);
                } else {
                    nextX += calculateCharWidth(' ');
                }
                x = nextX;
            } else if (txt[i] != '\n' && txt[i] != '\r') {
                flushLen++;
                nextX += calculateCharWidth(txt[i]);
            } else {
                if (flushLen > 0) {
                    g.drawChars(txt, flushIndex, flushLen, x, y);
                    flushLen = 0;
                }
                flushIndex = i + 1;
                x = nextX;
            }
            if (lang.isNonvisibleCharatersDisplay()) {
                // The marker is drawn at the character's start position, before its width was
                // added.
                drawNonvisibleCharaters(g, txt[i], charX, y);
            }
        }
        if (flushLen > 0) {
            g.drawChars(txt, flushIndex, flushLen, x, y);
        }
        return nextX;
    }

    /** Draws the replacement character for a tab, line end or blank. */
    private void drawNonvisibleCharaters(Graphics g, char ch, int x, int y) {
        // Only tab, '\n' and blank get a marker; '\r' and all other characters are left as drawn.
        char[] marker = {' '};
        switch (ch) {
            case '\t':
                marker[0] = (char) lang.getSpecialCharOfTab();
                g.drawChars(marker, 0, 1, x, y);
                break;
            case '\n':
                marker[0] = (char) lang.getSpecialCharOfEOL();
                g.drawChars(marker, 0, 1, x, y);
                break;
            case ' ':
                marker[0] = (char) lang.getSpecialCharOfSpace();
                g.drawChars(marker, 0, 1, x, y);
                break;
            default:
                break;
        }
    }
}
