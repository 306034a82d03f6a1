/*
 * requestFolderCheck runs check on a TaskExecutor thread and posts its boolean as the "syncfolder"
 * param. check chooses its direction from FOLDER_VERSION in ConfigManager. With no version it
 * uploads every folder, folder relation and folder song. With a version it asks the server for its
 * copy. Either reply carries the server's version, which is stored only when it differs from the
 * local one.
 */
package com.melnolin.tool;

import com.melnolin.core.Downloader;
import com.melnolin.core.InfoLoadTask;
import com.melnolin.core.TaskExecutor;
import com.melnolin.db.DbRecord;
import com.melnolin.ui.core.EventControlManager;
import com.melnolin.ui.core.MelnolinMessage;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps the signed-in user's folders in step with the cloud (cmd 108). Folders changed here
 * (version null) go up at the next check; otherwise a newer cloud version replaces them here.
 * Each check ends with "syncfolder", param1 1 when something changed.
 */
public class FolderSync {
	private static FolderSync instance = new FolderSync();

	public static FolderSync getInstance() {
		return instance;
	}

	/** null: the folders changed here; otherwise the cloud's version now held here. */
	public static void updateFolderVersion(String version) {
		ConfigManager.getInstance().setValue("FOLDER_VERSION", version);
	}

	public void requestFolderCheck() {
		TaskExecutor.getInstance().execute(new Runnable() {
			public void run() {
				MelnolinMessage msg = new MelnolinMessage();
				msg.type = "syncfolder";
				msg.param1 = check() ? 1 : 0;
				EventControlManager.getInstance().postMessage(msg);
			}
		});
	}

	/**
	 * Joins the toJsonString of each record into one JSON array and URL-encodes it for the form
	 * post; a null array gives an encoded "[]".
	 */
	private static String json(DbRecord[] records) throws Exception {
		StringBuilder s = new StringBuilder("[");
		for (int i = 0; records != null && i < records.length; i++) {
			s.append(i > 0 ? "," : "").append(records[i].toJsonString());
		}
		return URLEncoder.encode(s.append(']').toString(), "UTF-8");
	}

	boolean check() {
		String uid = ConfigManager.getInstance().getValue("uid");
		String local = ConfigManager.getInstance().getValue("FOLDER_VERSION");
		FolderManager folders = FolderManager.getInstance();
		Downloader d = new Downloader();
		try {
			if (local == null) {
				// Flattens the songs of all folders into one list, so the upload sends three
				// arrays: folders, relations and songs.
				DbRecord[] mine = folders.getFolders2();
				ArrayList<DbRecord> songs = new ArrayList<DbRecord>();
				for (int i = 0; mine != null && i < mine.length; i++) {
					DbRecord[] inFolder = folders.getFolderSongs(mine[i].key);
					for (int j = 0; inFolder != null && j < inFolder.length; j++) {
						songs.add(inFolder[j]);
					}
				}
				d.requestMethod = 2;
				d.addPostParam("folders", json(mine));
				d.addPostParam("rels", json(folders.getFolderRels()));
				d.addPostParam("songs", json(songs.toArray(new DbRecord[songs.size()])));
				d.url = InfoLoadTask.buildCmdUrl(uid, "put");
			} else {
				d.url = InfoLoadTask.buildCmdUrl(uid, "get");
			}
		} catch (Exception e) {
			return false;
		}
		InfoLoadTask task = new InfoLoadTask();
		task.downloader = d;
		task.fetch();
		if (!"1".equals(task.resultMap.get("result"))) {
			return false;
		}
		HashMap data = (HashMap) task.resultMap.get("data");
		DbRecord[] info = (DbRecord[]) data.get("190");
		// The version is the pvalue of the first row under code 190; when it is missing or equal
		// to the local one, nothing is replaced or stored.
		String version = info == null || info.length == 0 ? null : info[0].getValue("pvalue");
		if (version == null || version.equals(local)) {
			return false;
		}
		// Only a "get" replaces local data. After a "put", just the returned version is saved, so
		// FOLDER_VERSION is no longer null and later checks download instead of uploading.
		if (local != null) {
			folders.replaceCloudFolders((DbRecord[]) data.get("108"));
			folders.replaceFolderSongRels((DbRecord[]) data.get("308"));
			folders.addSongsArray((DbRecord[]) data.get("101"));
		}
		updateFolderVersion(version);
		return true;
	}
}
