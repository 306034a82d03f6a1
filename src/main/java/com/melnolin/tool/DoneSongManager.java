package com.melnolin.tool;

import com.melnolin.core.CoreFileUtils;
import com.melnolin.core.PFile;
import com.melnolin.db.DbRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Finished downloads: each in PFile.DOWNLOAD_DIR/DN_<songid>, with its audio (data.<ext>) and
 * the song's infosong.dat.
 */
public class DoneSongManager {
	private static DoneSongManager instance = new DoneSongManager();

	public static DoneSongManager getInstance() {
		return instance;
	}

	public boolean isDone(String songId) {
		return new File(PFile.DOWNLOAD_DIR + "DN_" + songId).isDirectory();
	}

	/** The downloaded audio of a song, or null. */
	public String getAudioPath(String songId) {
		File[] files = new File(PFile.DOWNLOAD_DIR + "DN_" + songId).listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				if (files[i].getName().startsWith("data.") && files[i].length() > 0) {
					return files[i].getAbsolutePath();
				}
			}
		}
		return null;
	}

	/** The song stored beside a downloaded file, or null. */
	public DbRecord loadSongInfo(String audioPath) {
		String dir = audioPath.substring(0, audioPath.lastIndexOf('/'));
		HashMap info = CoreFileUtils.readHashMapFromFile(dir + "/infosong.dat");
		if (info == null) {
			return null;
		}
		DbRecord song = new DbRecord("infosong");
		song.fillFromMap(info);
		return song;
	}

	/** The finished songs, read anew each time. */
	public DbRecord[] loadDoneSongs() {
		ArrayList<DbRecord> songs = new ArrayList<DbRecord>();
		File[] dirs = new File(PFile.DOWNLOAD_DIR).listFiles();
		if (dirs != null) {
			for (int i = 0; i < dirs.length; i++) {
				if (dirs[i].getName().startsWith("DN_")) {
					String path = getAudioPath(dirs[i].getName().substring(3));
					DbRecord song = path == null ? null : loadSongInfo(path);
					if (song != null) {
						songs.add(song);
					}
				}
			}
		}
		return songs.toArray(new DbRecord[songs.size()]);
	}
}
