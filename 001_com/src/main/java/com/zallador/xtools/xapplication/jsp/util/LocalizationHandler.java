package com.zallador.xtools.xapplication.jsp.util;

import com.zallador.xtools.xapplication.jsp.JspTag;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

/**
 * LocalizationHandler is a modest encapsulation around NumberFormat for parsing integers in the default locale.
 */
public class LocalizationHandler {

	private final static LocalizationHandler lh = new LocalizationHandler();

	private NumberFormat numFo;

	private LocalizationHandler() {
		numFo = NumberFormat.getInstance(Locale.getDefault());
		numFo.setParseIntegerOnly(true); // not picky with respect to superfluous trailing non-blank characters
	}

	/**
	 * The session is unlocked before the rethrow so a failed parse does not leave it locked.
	 */
	private int internalGetInt(String value, JspTag tag) {
		try {
			return internalGetInt(value);
		} catch (NumberFormatException e) {
			tag.getSessionContext().unlock();
			throw e;
		}
	}

	private synchronized int internalGetInt(String value) {
		try {
			// With integer-only parsing, "12.9" gives 12. A value past the int range wraps, so
			// "3000000000" gives -1294967296.
			return numFo.parse(value).intValue();
		} catch (ParseException e) {
			// An empty or non-numeric string such as "abc" ends up here as an unchecked
			// NumberFormatException.
			throw new NumberFormatException(e.getMessage());
		}
	}

	/** Parses an integer value using the default locale. In case of failure,
	 * this will make sure the tag's session is unlocked.
	 * @throws NumberFormatException
	 */
	public static int getInt(String value, JspTag tag) {
		return lh.internalGetInt(value, tag);
	}

	/** Parses an integer value using the default locale, without unlocking any session on failure.
	 * @throws NumberFormatException
	 */
	public static int getInt(String value) {
		return lh.internalGetInt(value);
	}

}
