package com.melvario.util;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.slf4j.Logger;

/**
 * Logging helpers.
 */
public class LogUtils
{
	/**
	 * Logs the exception with its full stack trace as one error entry.
	 */
	public static void printStackTraceToLog(Logger logger, Throwable t)
	{
		StringWriter sw = new StringWriter();
		// printStackTrace also writes every chained cause, so the whole chain lands in this one
		// entry.
		t.printStackTrace(new PrintWriter(sw));
		logger.error(sw.toString());
	}
}
