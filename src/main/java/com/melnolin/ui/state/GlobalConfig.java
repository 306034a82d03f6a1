/*
 * Holds app-wide settings and UI state as mutable static fields with no methods, so any class
 * reads or writes them directly, without synchronization. Screen metrics stay zero until something
 * assigns them, and the storage paths are computed once, when the class loads.
 */
package com.melnolin.ui.state;

import android.os.Environment;
import android.os.PowerManager;

public class GlobalConfig {
	public static int screenHeight = 0;
	public static int screenWidth = 0;
	public static float density = 0;
	public static int densityDpi = 0;
	public static int statusBarHeight = 0;
	public static boolean freeBarShown = false;
	public static String cleanCode = "clean";
	public static int pageSize = 12;
	public static int maxCacheSize = 100;
	public static String playSource = "";
	public static boolean lyricPageOpen = false;
	public static boolean settingsShown = false;
	public static boolean radioListShown = false;
	/**
	 * Each directory path ends with a slash, so a file name can be appended directly; the storage
	 * root is resolved once at class load and later changes are not picked up.
	 */
	public static final String rootDir = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/OMPlayer/";
	public static final String logDir = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/OMPlayer/log/";
	public static final String imageDir = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/OMPlayer/image/";
	public static final String downloadDir = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/OMPlayer/download/";
	public static final String userDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/OMPlayer/user/";
	/**
	 * Starts null, so check it before use.
	 */
	public static PowerManager.WakeLock wakeLock;
	public static boolean wifiOnly = false;
	public static boolean autoPlay = false;
	public static boolean songEditShown = false;
	public static boolean searchShown = false;
	public static boolean scrobbleEnabled = false;
	public static boolean timerShown = false;
	public static boolean shareShown = false;
	public static boolean weixinShareShown = false;
	public static boolean volumeBarShown = false;
	/**
	 * Ends with a slash, so an identifier can be appended.
	 */
	public static String redirectUrl = "http://api.songs.example/redirect/song/";
}
