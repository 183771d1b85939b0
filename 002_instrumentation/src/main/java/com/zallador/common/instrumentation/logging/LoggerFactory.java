package com.zallador.common.instrumentation.logging;

/**
 * Hands out the {@link Logger} for a class or category name. The log4j implementation decides,
 * from the system properties it reads, whether that is a real logger or a {@link LogNothing}.
 */
public class LoggerFactory {

	public static Logger getLogger(String name) {
		return Log4jLogger.getLogger(name);
	}

	public static Logger getLogger(String name, String revisionNumber) {
		return Log4jLogger.getLogger(name, revisionNumber);
	}
}
