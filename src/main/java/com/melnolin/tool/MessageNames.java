package com.melnolin.tool;

/**
 * The player's event codes as PlayerClient hands them to the playback controllers.
 */
public class MessageNames {
	public static final int EVENT_PLAYBACK_START = 1;
	public static final int EVENT_PLAYBACK_COMPLETE = 2;
	public static final int EVENT_PLAYBACK_ERROR = -1;
}
