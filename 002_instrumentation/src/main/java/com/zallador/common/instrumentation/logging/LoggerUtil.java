package com.zallador.common.instrumentation.logging;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;

/**
 * Utility class for dealing with logging. Static methods only.
 */
public class LoggerUtil {

	/**
	 * Returns a string with the stack trace.
	 * 
	 * @param e
	 *            the exception whose message and traceback will be returned
	 * @return the returned exception/traceback string
	 */
	public static String getStackTrace(final Throwable e) {
		final StringWriter sw = new StringWriter();
		final PrintWriter pw = new PrintWriter(sw);

		e.printStackTrace(pw);

		return sw.toString();
	}

	/**
	 * Returns the value of CVS_ID from the class parameter.
	 * CVS_ID must be a public variable.
	 * 
	 * @param className
	 *            class name to get the CVS_ID value from.
	 * @return the CVS_ID value, or an empty string if it cannot be read.
	 */
	public static String getCvsId(final String className) {
		String cvsId = "";

		try {
			final Class clazz = Class.forName(className);
			final Field field = clazz.getField("CVS_ID");
			// Any failure leaves the empty string: an unknown class, a missing or non-static
			// field, or a non-String value.
			cvsId = (String) field.get(null); // gets a static member
		} catch (final Exception e) {

		}

		return cvsId;
	}

	/**
	 * Returns the numeric version following the last colon of a CVS id.
	 * 
	 * @param cvsId
	 *            CVS_ID as a string.
	 * @return the version or an empty string if it cannot be parsed.
	 */
	private static String getCvsVersion(String cvsId) {
		String cvsVersion = "";

		final int lastIndexOfColon = cvsId.lastIndexOf(":");

		cvsId = cvsId.substring(lastIndexOfColon + 1);
		cvsId = cvsId.replace('$', ' ');

		try {
			// parseInt does not trim, so everything after the last colon must be digits. For
			// example, "a:12" gives "12" and "a:1.5" gives "".
			final Integer version = Integer.parseInt(cvsId);
			cvsVersion = version.toString();
		} catch (final NumberFormatException nfe) {
		}

		return cvsVersion;
	}

	/**
	 * Returns this class full name of the calling method.
	 * 
	 * @return Calling class's full name.
	 */
	public static String getThisClassName() {
		// Frame 0 of the trace is this method and frame 1 is its caller. The slice drops one
		// character before its end, then the text from "(" and from the last "." is cut away. For
		// example, "at com.x.Foo.bar(Foo.java:10)" becomes "com.x.Foo". Any failure returns "".
		String result = new String();
		final String st = getStackTrace(new Throwable());

		try {
			int atIndex = 0;
			int endIndex = 0;
			int stIndex = 0;

			while ((atIndex = st.indexOf("at ", endIndex)) != -1
					&& endIndex != -1) {
				endIndex = st.indexOf('\r', atIndex + 1);

				// fall back to ')' when lines do not end with '\r'
				endIndex = (endIndex != -1) ? endIndex : st.indexOf(')',
						atIndex + 1);

				if (atIndex + 3 < (endIndex - 1)) {
					result = st.substring(atIndex + 3, endIndex - 1);
					if (stIndex == 1) {
						break;
					}
				} else {
					result = "";
				}

				stIndex++;
			}

			if (result.length() > 0) {
				int pos = result.indexOf("(");
				result = result.substring(0, pos);

				pos = result.lastIndexOf(".");
				result = result.substring(0, pos);
			}

		} catch (final Throwable t) {
			result = "";
		}

		return result;
	}

}
