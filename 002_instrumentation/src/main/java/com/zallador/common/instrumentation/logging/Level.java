package com.zallador.common.instrumentation.logging;

/**
 * The log levels a {@link Logger} takes. The values are those of log4j's priorities
 * (DEBUG, INFO, WARN, ERROR), which Log4jLogger converts with Priority.toPriority.
 */
public class Level {
	public static final int FINE = 10000;
	public static final int INFO = 20000;
	public static final int WARNING = 30000;
	public static final int SEVERE = 40000;
}
