package com.melnolin.tool;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.melnolin.core.CoreFileUtils;
import com.melnolin.core.PFile;
import com.melnolin.core.ResultListener;
import com.melnolin.db.DbExecutor;
import com.melnolin.db.DbRecord;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The download queue: one song at a time, in the order added, each a resumable PFile under
 * PFile.DOWNLOAD_DIR/<songid>, moved to DN_<songid> when finished (DoneSongManager). The queue is
 * kept in the reldlsong table (state ST_WAIT, ST_WORKING or ST_PAUSE, progress in percent), so it
 * survives a restart. The PFile callbacks go on to listener on the main thread.
 */
public class DownloadManager implements ResultListener {
	private static DownloadManager instance = new DownloadManager();
	public ResultListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ExecutorService worker = Executors.newSingleThreadExecutor();
	private final LinkedHashMap<String, DbRecord> tasks = new LinkedHashMap<String, DbRecord>();
	private PFile current;
	private String currentId;
	private boolean paused;

	public static DownloadManager getInstance() {
		return instance;
	}

	/** Copies of the songs in the queue, finished ones left out. */
	public synchronized DbRecord[] getAll() {
		DbRecord[] all = new DbRecord[tasks.size()];
		int i = 0;
		for (DbRecord task : tasks.values()) {
			all[i++] = task.copy();
		}
		return all;
	}

	/** Reads the queue that was saved; what was downloading waits to go on. */
	public synchronized void loadDownloads(Context context) {
		Cursor c = DbExecutor.getReadableDb().query("reldlsong", null, null, null, null, null, null);
		while (c.moveToNext()) {
			DbRecord task = new DbRecord("reldlsong");
			task.fillFromCursor(c);
			if ("ST_WORKING".equals(task.getValue("state"))) {
				task.setValue("state", "ST_WAIT");
			}
			tasks.put(task.key, task);
		}
		c.close();
	}

	public void prepare() {
		new File(PFile.DOWNLOAD_DIR).mkdirs();
	}

	public void start() {
		synchronized (this) {
			paused = false;
		}
		next();
	}

	/** Goes on after pauseAll. */
	public void resumeQueue() {
		prepare();
		start();
	}

	/**
	 * 0 queued, 1 already downloaded, 2 no storage card.
	 */
	public int addDownload(DbRecord song) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return 2;
		}
		if (DoneSongManager.getInstance().getAudioPath(song.key) != null) {
			return 1;
		}
		synchronized (this) {
			DbRecord task = tasks.get(song.key);
			if (task == null) {
				prepare();
				CoreFileUtils.saveSongInfo(song);
				task = new DbRecord("reldlsong");
				task.setValue("songid", song.key);
				task.setValue("songname", song.getValue("songname"));
				task.setValue("progress", "0");
				tasks.put(task.key, task);
			}
			if (!song.key.equals(currentId)) {
				task.setValue("state", "ST_WAIT");
			}
			DbExecutor.saveRecord(task);
		}
		next();
		return 0;
	}

	public void pauseOrResume(String songId) {
		synchronized (this) {
			DbRecord task = tasks.get(songId);
			if (task == null) {
				return;
			}
			if (songId.equals(currentId)) {
				task.setValue("state", "ST_PAUSE");
				if (current != null) {
					current.stop();
				}
			} else {
				task.setValue("state", "ST_PAUSE".equals(task.getValue("state")) ? "ST_WAIT" : "ST_PAUSE");
			}
			DbExecutor.saveRecord(task);
		}
		next();
	}

	/** Stops the queue (no network); resumeQueue or start goes on from where it was. */
	public synchronized void pauseAll() {
		paused = true;
		if (current != null) {
			current.stop();
		}
	}

	/** Stops every download as the app quits; the queue stays for the next start. */
	public synchronized void clearAll() {
		pauseAll();
		listener = null;
	}

	public void deleteTask(String songId) {
		synchronized (this) {
			tasks.remove(songId);
			DbExecutor.getWritableDb().delete("reldlsong", "songid=?", new String[] { songId });
			if (songId.equals(currentId) && current != null) {
				current.stop();
			}
		}
		CoreFileUtils.deleteRecursive(PFile.DOWNLOAD_DIR + songId);
	}

	/** Starts the first waiting song unless one is downloading. */
	private void next() {
		final DbRecord task;
		synchronized (this) {
			if (paused || currentId != null) {
				return;
			}
			DbRecord waiting = null;
			for (Iterator<DbRecord> it = tasks.values().iterator(); it.hasNext();) {
				DbRecord t = it.next();
				if ("ST_WAIT".equals(t.getValue("state"))) {
					waiting = t;
					break;
				}
			}
			if (waiting == null) {
				return;
			}
			task = waiting;
			currentId = task.key;
			task.setValue("state", "ST_WORKING");
			DbExecutor.saveRecord(task);
		}
		worker.execute(new Runnable() {
			public void run() {
				String url = MediaUrlResolver.getPlayUrl(task.key);
				PFile file = new PFile(task.key);
				file.url = url;
				file.callback = DownloadManager.this;
				boolean cancelled;
				synchronized (DownloadManager.this) {
					current = file;
					cancelled = paused || tasks.get(task.key) != task
							|| !"ST_WORKING".equals(task.getValue("state"));
				}
				if (cancelled) {
					HashMap stopped = new HashMap();
					stopped.put("RET_FILE_ID", task.key);
					stopped.put("RET_STATE", "ST_PAUSE");
					onResult(stopped);
				} else if (url == null || !file.start()) {
					HashMap failed = new HashMap();
					failed.put("RET_FILE_ID", task.key);
					failed.put("RET_STATE", "ST_ERRSTOP");
					failed.put("RET_REASON", "url");
					onResult(failed);
				}
			}
		});
	}

	/** A PFile's state, on its download thread. */
	public void onResult(final HashMap result) {
		String id = (String) result.get("RET_FILE_ID");
		String state = (String) result.get("RET_STATE");
		boolean ended = false;
		synchronized (this) {
			DbRecord task = tasks.get(id);
			if ("ST_PROGRESS".equals(state)) {
				if (task != null) {
					task.setValue("progress", String.valueOf(result.get("RET_PERCENT")));
				}
			} else if ("ST_FINISH".equals(state)) {
				CoreFileUtils.renameFile(PFile.DOWNLOAD_DIR + id, PFile.DOWNLOAD_DIR + "DN_" + id);
				tasks.remove(id);
				DbExecutor.getWritableDb().delete("reldlsong", "songid=?", new String[] { id });
				ended = true;
			} else if ("ST_PAUSE".equals(state) || "ST_ERRSTOP".equals(state)) {
				if (task != null) {
					// A song stopped with the whole queue goes on with it; one paused by hand, or
					// failed, waits for a tap.
					boolean withQueue = "ST_PAUSE".equals(state)
							&& "ST_WORKING".equals(task.getValue("state"));
					task.setValue("state", withQueue ? "ST_WAIT" : "ST_PAUSE");
					DbExecutor.saveRecord(task);
				}
				ended = true;
			}
			if (ended && id.equals(currentId)) {
				current = null;
				currentId = null;
			}
		}
		handler.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onResult(result);
				}
			}
		});
		if (ended) {
			next();
		}
	}
}
