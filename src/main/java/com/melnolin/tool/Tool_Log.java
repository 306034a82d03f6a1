/*
 * Each log method passes an event name and fields to log, which builds a pipe-separated line
 * stamped with the current time and queues it in memory under a lock. run drains the whole queue
 * into one string and appends it to the file in a single write, so callers never touch the disk.
 */
package com.melnolin.tool;

import com.melnolin.db.DbRecord;
import com.melnolin.ui.state.GlobalConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedList;

/**
 * The usage log: each user event becomes one line (time, event, its fields; records by key). As a
 * Runnable (TaskScheduler, every 30 s) it appends the waiting lines to useraction.log in logDir.
 */
public class Tool_Log implements Runnable {
	public static final String logDir = GlobalConfig.logDir;
	private static Tool_Log instance = new Tool_Log();
	private final LinkedList lines = new LinkedList();

	public static Tool_Log getInstance() {
		return instance;
	}

	/**
	 * A record is written as its key and null as "-"; a song keyed 42 with a null source gives
	 * "42|-".
	 */
	private static String field(Object value) {
		if (value instanceof DbRecord) {
			return ((DbRecord) value).key;
		}
		return value == null ? "-" : String.valueOf(value);
	}

	/**
	 * Example: logPlayProgress for a song keyed 7 at position 30000, logged at time 1000, queues
	 * "1000|progress|7|30000".
	 */
	private void log(String event, Object... fields) {
		StringBuilder line = new StringBuilder().append(System.currentTimeMillis()).append('|')
				.append(event);
		for (int i = 0; i < fields.length; i++) {
			line.append('|').append(field(fields[i]));
		}
		synchronized (lines) {
			lines.add(line.toString());
		}
	}

	public void logAppStart() { log("start"); }
	public void logPage(String page) { log("page", page); }
	public void logContent(String keyword, String type, String id) { log("search", keyword, type, id); }
	public void logSearchClick(DbRecord item, String type) { log("searchclick", item, type); }
	public void logUserEvent(String name, String platform) { log("user", name, platform); }
	public void logPlay(DbRecord song) { log("play", song); }
	public void logPlayProgress(DbRecord song, int position) { log("progress", song, position); }
	public void logPlayEnd(DbRecord song, String next, int position) { log("playend", song, next, position); }
	public void logSwitch(DbRecord song, String type, DbRecord from) { log("switch", song, type, from); }
	public void logRecommend(DbRecord song, String type, DbRecord from) { log("recommend", song, type, from); }
	public void logDownload(DbRecord song, String type, DbRecord from) { log("download", song, type, from); }
	public void logDelete(DbRecord song, String type, DbRecord from) { log("delete", song, type, from); }
	/**
	 * Both collect methods write the same event name, one with a record's key and one with a bare
	 * id.
	 */
	public void logCollectRaw(DbRecord song, String type, DbRecord from) { log("collect", song, type, from); }
	public void logCollect(String id, String type, DbRecord from) { log("collect", id, type, from); }
	public void logFavorite(DbRecord song) { log("favorite", song); }
	public void logShare(DbRecord song) { log("share", song); }
	public void logReport(String id) { log("report", id); }
	public void logPlaylistAdd(DbRecord song, DbRecord from) { log("playlistadd", song, from); }

	public void run() {
		StringBuilder out = new StringBuilder();
		// The queue is emptied under the lock and written after the lock is released, so logging
		// threads wait only for the copy, not for file I/O.
		synchronized (lines) {
			while (!lines.isEmpty()) {
				out.append(lines.removeFirst()).append('\n');
			}
		}
		// An empty queue writes nothing and creates neither the folder nor the file.
		if (out.length() == 0) {
			return;
		}
		try {
			new File(logDir).mkdirs();
			// Opened in append mode, so each run adds after the lines of earlier runs.
			FileOutputStream fos = new FileOutputStream(logDir + "useraction.log", true);
			try {
				fos.write(out.toString().getBytes("UTF-8"));
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			AppLog.logDebug("Tool_Log", e.getMessage());
		}
	}
}
