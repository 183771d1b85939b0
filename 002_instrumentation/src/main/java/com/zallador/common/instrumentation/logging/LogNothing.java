/*
 * Null-object Logger that discards everything; Log4jLogger.getLogger returns it when the logging
 * switch property is absent. Every method body is empty except isLoggable, which returns false.
 * Callers that guard message building with isLoggable therefore skip that work too.
 */
package com.zallador.common.instrumentation.logging;

/**
 * Implementation of Logger that does absolutely nothing!
 */
public class LogNothing implements Logger {

	/**
	 * False for every level, so guarded messages are never built.
	 */
	public boolean isLoggable(final int level) {
		return false;
	}

	/**
	 * Entry and exit tracing is discarded, leaving only the call itself as cost.
	 */
	public void entering(final String className, final String methodName) {
	}

	public void entering(final String className, final String methodName,
			final Object[] params) {
	}

	public void exiting(final String className, final String methodName) {
	}

	public void exiting(final String className, final String methodName,
			final Object result) {
	}

	public void fine(final String message) {
	}

	public void fine(final String message, final Object[] params) {
	}

	public void fine(final String className, final String methodName,
			final String message) {
	}

	public void fine(final String className, final String methodName,
			final String message, final Object[] params) {
	}

	public void info(final String message) {
	}

	public void info(final String message, final Object[] params) {
	}

	public void info(final String className, final String methodName,
			final String message) {
	}

	public void info(final String className, final String methodName,
			final String message, final Object[] params) {
	}

	/**
	 * Throwables passed here are dropped without their stack traces being printed.
	 */
	public void log(final int level, final String className,
			final String methodName, final String message, final Throwable t) {
	}

	public void log(final int level, final String message, final Throwable t) {
	}

	public void severe(final String message) {
	}

	public void severe(final String message, final Object[] params) {
	}

	public void severe(final String className, final String methodName,
			final String message) {
	}

	public void severe(final String className, final String methodName,
			final String message, final Object[] params) {
	}

	public void throwing(final String className, final String methodName,
			final Throwable t) {
	}

	public void warning(final String message) {
	}

	public void warning(final String message, final Object[] params) {
	}

	public void warning(final String className, final String methodName,
			final String message) {
	}

	public void warning(final String className, final String methodName,
			final String message, final Object[] params) {
	}

}
