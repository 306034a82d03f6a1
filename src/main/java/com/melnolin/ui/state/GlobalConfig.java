package com.melnolin.ui.state;

import android.os.Environment;
import android.os.PowerManager;

/**
 * Every field is static, so each value is one process-wide copy shared by all callers, and none of
 * them is synchronized.
 */
public class GlobalConfig {
	public static int mode = 0;
	public static int state = 0;
	public static float speed = 0;
	public static int retryCount = 0;
	public static int errorCode = 0;
	public static boolean paused = false;
	public static String networkState = "clean";
	public static int bufferSeconds = 12;
	public static int maxCacheSize = 100;
	public static String pendingUrl = "";
	public static boolean loggedIn = false;
	public static boolean debugEnabled = false;
	public static boolean verbose = false;
	/**
	 * These paths are computed once when the class loads, so a later change to external storage is
	 * not seen. Each ends in a slash, so file names can be appended directly.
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
	 * Starts as null.
	 */
	public static PowerManager.WakeLock wakeLock;
	public static boolean wifiOnly = false;
	public static boolean autoPlay = false;
	public static boolean showLyrics = false;
	public static boolean nightMode = false;
	public static boolean scrobbleEnabled = false;
	public static boolean notificationsOn = false;
	public static boolean offlineMode = false;
	public static boolean shareEnabled = false;
	public static boolean firstRun = false;
	public static String redirectUrl = "http://api.songs.example/redirect/song/";
}
