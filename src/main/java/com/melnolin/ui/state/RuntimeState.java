package com.melnolin.ui.state;

/**
 * Fields start as null, false or zero, and all callers share one copy.
 */
public class RuntimeState {
	public static String label;
	public static boolean enabled;
	public static int counter;
	public static int level;
}
