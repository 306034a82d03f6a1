/*
 * Static navigation state that stays null, false or zero until assigned.
 */
package com.melnolin.ui.state;

public class RuntimeState {
	public static String searchTab;
	public static boolean playerOpen;
	public static int myMusicTab;
	public static int myMusicItem;
}
