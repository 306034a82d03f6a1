package com.melnolin.tool;

import android.content.Context;
import android.os.Environment;

import com.melnolin.R;
import com.melnolin.core.Downloader;
import com.melnolin.core.InfoLoadTask;
import com.melnolin.db.DbRecord;
import com.melnolin.net.HostResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Properties;

/**
 * The app's persistent settings. Defaults ship in res/raw/config; every value set since is kept in
 * CONFIG_DIR and wins over the default. As a Runnable (TaskScheduler, hourly) it refreshes the
 * values the server hands out in its infomap.
 */
public class ConfigManager implements Runnable {
	public static final String CONFIG_DIR = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/OMPlayer/config/";
	private static final String CONFIG_FILE = CONFIG_DIR + "config.dat";
	/** The version the guide was last shown for. */
	private static final String GUIDE_VERSION = "OM_android_V1.1.1_QD030005";

	private static ConfigManager instance = new ConfigManager();
	private final Properties defaults = new Properties();
	private final Properties values = new Properties(defaults);

	private ConfigManager() {
		load();
	}

	public static ConfigManager getInstance() {
		return instance;
	}

	/**
	 * Reads the shipped defaults, then the saved values, and points the listed hosts
	 * (host_map "host=address:port,...") at their replacements.
	 */
	public synchronized void init(Context context) {
		try {
			InputStream in = context.getResources().openRawResource(R.raw.config);
			defaults.load(new InputStreamReader(in, "UTF-8"));
			in.close();
		} catch (Exception e) {
			AppLog.logDebug("ConfigManager", "defaults: " + e.getMessage());
		}
		load();
		HostResolver.setHosts(getValue("host_map"));
	}

	private void load() {
		File file = new File(CONFIG_FILE);
		if (file.exists()) {
			try {
				FileInputStream in = new FileInputStream(file);
				values.load(new InputStreamReader(in, "UTF-8"));
				in.close();
			} catch (Exception e) {
				AppLog.logDebug("ConfigManager", "load: " + e.getMessage());
			}
		}
	}

	public synchronized String getValue(String key) {
		return values.getProperty(key);
	}

	/**
	 * A null value removes the saved one, so the shipped default (if any) shows again.
	 */
	public synchronized void setValue(String key, String value) {
		if (value == null) {
			values.remove(key);
		} else {
			values.setProperty(key, value);
		}
		try {
			new File(CONFIG_DIR).mkdirs();
			FileOutputStream out = new FileOutputStream(CONFIG_FILE);
			try {
				values.store(out, null);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			AppLog.logDebug("ConfigManager", "save: " + e.getMessage());
		}
	}

	/**
	 * True once for each new version: the guide is due, and the next start goes straight on.
	 */
	public static boolean isVersionOutdated() {
		if (GUIDE_VERSION.equals(instance.getValue("GUIDE_VERSION"))) {
			return false;
		}
		instance.setValue("GUIDE_VERSION", GUIDE_VERSION);
		return true;
	}

	/**
	 * Fetches audio_c, the key that signs song URL requests.
	 */
	public boolean fetchAudioKey() {
		Downloader downloader = new Downloader();
		downloader.url = InfoLoadTask.getAudioUrl();
		InfoLoadTask task = new InfoLoadTask();
		task.downloader = downloader;
		task.fetch();
		return storeValues(task.resultMap);
	}

	/**
	 * Stores each pname/pvalue row of a "190" reply.
	 */
	private boolean storeValues(HashMap result) {
		if (result == null || !"1".equals(result.get("result"))) {
			return false;
		}
		HashMap data = (HashMap) result.get("data");
		DbRecord[] rows = (DbRecord[]) data.get("190");
		if (rows == null) {
			return false;
		}
		for (int i = 0; i < rows.length; i++) {
			setValue(rows[i].getValue("pname"), rows[i].getValue("pvalue"));
		}
		return true;
	}

	/** Refreshes the server's values (infomap). */
	public void run() {
		InfoLoadTask task = new InfoLoadTask(0, "infomap", null, null, 0, 0);
		task.fetch();
		storeValues(task.resultMap);
	}
}
