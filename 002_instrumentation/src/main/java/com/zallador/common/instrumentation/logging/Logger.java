/*
 * Declares the logging calls of the instrumentation code: a level check, tracing of method entry,
 * exit and throws, the level-named calls fine, info, warning and severe, and log calls that take a
 * level and a Throwable. Each level-named call comes in four forms: message only, message with
 * parameters, and both of those with a class and method name in front.
 */
package com.zallador.common.instrumentation.logging;

/**
 * The logging interface of the instrumentation package. Instances come from
 * {@link LoggerFactory}; {@link Log4jLogger} writes to log4j, {@link LogNothing} discards everything.
 * The level arguments are the constants of {@link Level}.
 */
public interface Logger {

	/**
	 * Lets callers skip building parameter arrays when a level is off; with the logging switch on,
	 * the log4j test expects FINE to be loggable.
	 */
	boolean isLoggable(int level);

	void entering(String className, String methodName);

	/**
	 * In the log4j implementation the parameters follow the ENTRY text in parentheses, as in
	 * "ENTRY (a, null)".
	 */
	void entering(String className, String methodName, Object[] params);

	void exiting(String className, String methodName);

	/**
	 * The result is written after "RETURN", as LogParmsExitWithResult builds it.
	 */
	void exiting(String className, String methodName, Object result);

	void fine(String message);

	void fine(String message, Object[] params);

	void fine(String className, String methodName, String message);

	void fine(String className, String methodName, String message, Object[] params);

	void info(String message);

	void info(String message, Object[] params);

	void info(String className, String methodName, String message);

	void info(String className, String methodName, String message, Object[] params);

	void log(int level, String className, String methodName, String message, Throwable t);

	void log(int level, String message, Throwable t);

	void severe(String message);

	void severe(String message, Object[] params);

	void severe(String className, String methodName, String message);

	void severe(String className, String methodName, String message, Object[] params);

	void throwing(String className, String methodName, Throwable t);

	void warning(String message);

	void warning(String message, Object[] params);

	void warning(String className, String methodName, String message);

	void warning(String className, String methodName, String message, Object[] params);

}
