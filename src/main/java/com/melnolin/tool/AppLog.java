/*
 * Groups static logging entry points that take a tag and message at info, debug, error and verbose
 * levels.
 */
package com.melnolin.tool;

/**
 * 调试帮助类
 * 
 */
public class AppLog {

	public final static void logInfo(String tag, String msg) {
	}

	public final static void logDebug(String tag, String msg) {
	}

	public final static void logError(String tag, String msg, Throwable tr) {
	}

	public final static void logVerbose(String tag, String msg) {
	}

}
