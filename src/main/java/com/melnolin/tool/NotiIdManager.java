package com.melnolin.tool;

/**
 * Notification ids. 3838 is the playback notification's (quitAll, CrashRestarter, Tool_PLC).
 */
public class NotiIdManager {
	public static final int VERSION = 3839;
}
