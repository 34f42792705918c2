/*
 * Static wrappers that forward messages and exceptions to a given log4j Logger at error, info or
 * warn level.
 */
package com.mu.commons.util;

import org.apache.log4j.Logger;

public class LogUtils {
	public static void error(Logger logger, String msg) {
		logger.error(msg);
	}

	public static void info(Logger logger, String msg) {
		logger.info(msg);
	}

	public static void warn(Logger logger, String msg) {
		logger.warn(msg);
	}

	public static void error(Logger logger, String msg, Exception e) {
		// The stack trace goes to standard error rather than through the logger, and a null
		// exception logs just the message.
		logger.error(msg);
		if (e != null) {
			e.printStackTrace();
		}
	}

	public static void warn(Logger logger, Exception e) {
		logger.warn(e.getMessage(), e);
	}

	public static void error(Logger logger, Exception e) {
		logger.error(e.getMessage(), e);
	}
}
