/*
 * Stores local playlists ("folders") in SQLite across infofolder (folder rows), relfoldersong
 * (folder-to-song links with a position) and relfolderuser (user-to-folder links), with song rows
 * in infosong and ratings in infoscore. Most queries are limited to the current user by nesting
 * the subquery from getCurUserFolderIdsSql2, which reads the "uid" config value. Local edits run
 * in a transaction on the writable database and then call FolderSync.updateFolderVersion. The
 * cloud replace methods and addSongsArray skip that call. Removing songs can change playback state
 * held in ConfigManager (PLAYSONGID, PLAYFOLDERID) and Tool_PLC. Folder id "9999" is the default
 * folder, which sync and "local" listings leave out.
 */
package com.melnolin.tool;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melnolin.db.DbExecutor;
import com.melnolin.db.DbRecord;

import java.util.Arrays;
import java.util.List;

/**
 * 本地歌单管理
 * 
 */
public class FolderManager {

	public static final String TAG = FolderManager.class.getSimpleName();
	/**
	 * Shared instance created when the class loads; getFolders2 reaches getDefaultFolder through
	 * it.
	 */
	private static FolderManager instance = new FolderManager();

	public static FolderManager getInstance() {
		return instance;
	}

	/**
	 * Doubles single quotes so a value can sit inside a quoted SQL literal, e.g. O'Neil becomes
	 * O''Neil. A null input stays null, and String.format then writes the text "null" between the
	 * quotes.
	 */
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Removes only the folder-song link; the infosong row stays. Null entries are skipped.
	 * deleteSongsFromFolder calls this once per song inside its own transaction.
	 */
	private void deleteSongFromFolder(DbRecord song, String folderId) {
		if (song != null) {
			String songId = song.getValue("songid");
			// 从关系表删除一首歌
			String sql = String.format(
					"delete from relfoldersong where folderid='%s' and songid='%s'",
					escapeSql(folderId), escapeSql(songId));
			AppLog.logInfo(TAG, sql);
			DbExecutor.execSql(sql);

			// 如果删除的是当前播放歌曲，将播放歌曲id置为null
			if (songId.equals(ConfigManager.getInstance().getValue("PLAYSONGID"))) {
				ConfigManager.getInstance().setValue("PLAYSONGID", null);
				Tool_PLC.getInstance().clearPlaybackData();
			}
		}
	}

	/**
	 * Returns SQL text rather than results, so callers can nest it in "in(...)" and limit a query
	 * to folders linked to the current uid.
	 */
	private String getCurUserFolderIdsSql2() {
		String sql = String.format("select folderid from relfolderuser where uid = '%s'", escapeSql(getCurUid()));
		AppLog.logInfo(TAG, "getCurUserFolderIdsSql() sql:" + sql);
		return sql;
	}
	
	private String getCurUid(){
		return ConfigManager.getInstance().getValue("uid");
	}

	/**
	 * Uses a bound argument. addFolder2's id loop calls this to reject ids already in infofolder.
	 */
	private boolean folderIdExists(int folderId) {
		Cursor c = DbExecutor.getReadableDb().rawQuery("select folderid from infofolder where folderid=?",
				new String[] { String.valueOf(folderId) });
		boolean exists = c.getCount() > 0;
		c.close();
		return exists;
	}
	
	/**
	 * Appends the song at the end of the folder: the new link gets the current max position plus
	 * one, e.g. max 5 gives position 6. Returns 0 on every path, including failure.
	 */
	public int addSongToFolder(DbRecord song, String fid) {
		// 得到此文件夹歌曲的最大position
		String sql = String
				.format("select max(position) as position from relfoldersong where folderid= '%s' ",
						escapeSql(fid));
		Cursor c = DbExecutor.rawQuery2(sql);
		int position = 0;
		// max() is an aggregate, so it returns one row even for an empty folder, and moveToFirst
		// succeeds in that case too.
		if (c.moveToFirst()) {
			position = c.getInt(0);
		}
		c.close();

		String sql_del = String.format(
				"delete from relfoldersong where folderid='%s' and songid='%s'", escapeSql(fid), escapeSql(song.getValue("songid")));

		SQLiteDatabase db = DbExecutor.getWritableDb();
		db.beginTransaction();
		try {
			// Deleting any existing link first means re-adding a song moves it to the end instead
			// of creating a second link.
			DbExecutor.execSql(sql_del);
			// The infosong row is deleted here and reinserted below, so the stored song takes the
			// values this record holds now.
			DbExecutor.execSql(song.deleteByKeySql());
			
			DbRecord rel = new DbRecord("relfoldersong");
			rel.setValue("folderid", fid);
			rel.setValue("songid", song.key);
			rel.setValue("position", String.valueOf(++position));
			
			DbExecutor.execSql(song.insertSql());
			
			DbExecutor.execSql(rel.insertSql());
			
			db.setTransactionSuccessful();
			// This runs after setTransactionSuccessful but before endTransaction commits the
			// changes.
			FolderSync.updateFolderVersion(null);
		} catch (Exception ex) {
			AppLog.logDebug(TAG,
					"addSong(InfoBase infoBase, String folderid) Exception:"
							+ ex);
			return 0;
		} finally {
			db.endTransaction();
		}
		return 0;
	}

	/**
	 * Static and set only by addToDefaultFolder.
	 */
	public static DbRecord lastAddedSong;
	
	/**
	 * After the insert, marks the default folder and this song as the current playback target in
	 * config.
	 */
	public void addToDefaultFolder(DbRecord song){
		AppLog.logInfo(TAG, "addToDefultFolder() copyright:" + song.getValue("status"));
		addSongToFolder(song, DEF_FOLDER_ID);
		lastAddedSong = song;
		ConfigManager.getInstance().setValue("PLAYFOLDERID", DEF_FOLDER_ID);
		ConfigManager.getInstance().setValue("PLAYSONGID", song.key);
	}

	/*
	 * return int
	 * 1：当前文件夹歌曲不为空，无法删除
	 * 0：删除成功
	 * 
	 * */
	public int deleteFolder(String folderId, int isForce) {
		// With isForce 0, a folder that still has links is refused with 1. If the cursor is null,
		// the check is skipped and the folder is deleted anyway.
		if (0 == isForce) {
			String sql2 = String.format("select * from relfoldersong where folderid='%s'", escapeSql(folderId));
			Cursor c = DbExecutor.rawQuery2(sql2);
			if (c != null) {
				int songCount = c.getCount();
				c.close();

				if (songCount > 0)
					return 1;
			}
		}

		String sql_del_song = String.format(
				"delete from relfoldersong where folderid='%s' ", escapeSql(folderId));

		SQLiteDatabase db = DbExecutor.getWritableDb();
		db.beginTransaction();
		// The folder's song links, its infofolder row and the current user's link to it are
		// removed together, so a failure rolls back all three and returns 1.
		try {
			// 清除文件夹歌曲引用关系
			DbExecutor.execSql(sql_del_song);
			// A record holding only folderid is enough to build the delete statement.
			DbRecord folder = new DbRecord("infofolder");
			folder.setValue("folderid", folderId);
			DbExecutor.execSql(folder.deleteByKeySql());

			removeRelFolderUser(folderId);
			
			db.setTransactionSuccessful();
			FolderSync.updateFolderVersion(null);
		} catch (Exception ex) {
			AppLog.logDebug(TAG,
					"delFolder() Exception:" + ex.getMessage());
			return 1;
		} finally {
			db.endTransaction();
		}
		return 0;
	}

	/**
	 * Callers must pass at least one non-null song. Otherwise the buffer stays empty and
	 * substring(1) throws StringIndexOutOfBoundsException.
	 */
	public void deleteSongsFromFolder(DbRecord[] songs, String folderId) {
		int length = songs.length;
		StringBuffer idBuffer = new StringBuffer();
		for (int i = 0; i < length; i++) {
			if (songs[i] != null) {
				// Builds a list such as ",'12','40'"; substring(1) drops the leading comma.
				idBuffer.append(",'" + escapeSql(songs[i].key) + "'");
			}
		}
		String songIds = idBuffer.toString().substring(1);
		AppLog.logInfo(TAG, "ids >>> " + songIds);

		// 被删除歌曲中的最大position
		Cursor c = DbExecutor.rawQuery2(String.format(
				" select max(position) from relfoldersong where folderid='%s' and songid in ( %s ) ",
				escapeSql(folderId), songIds));
		int maxPosition = -1;
		if (c != null) {
			if (c.getCount() > 0) {
				c.moveToFirst();
				maxPosition = c.getInt(0);
			}
			c.close();
		}

		SQLiteDatabase db = DbExecutor.getWritableDb();
		db.beginTransaction();
		try {
			for (DbRecord song : songs) {
				deleteSongFromFolder(song, folderId);
			}
			db.setTransactionSuccessful();
			FolderSync.updateFolderVersion(null);
		} catch (Exception ex) {
			AppLog.logDebug(TAG, "del() Exception:" + ex.getMessage());
		} finally {
			db.endTransaction();
		}

		// 当前播放的歌单，重新设置播放列表
		if (folderId.equals(ConfigManager.getInstance().getValue("PLAYFOLDERID"))) {
			Tool_PLC.getInstance().clearPlaylist();
			DbRecord[] folderSongs = getFolderSongs(folderId);
			if (folderSongs != null) {
				Tool_PLC.getInstance().addSongs(Arrays.asList(folderSongs));
				String songId = ConfigManager.getInstance().getValue("PLAYSONGID");
				// A null PLAYSONGID means the playing song was removed. The code picks the song at
				// the smallest position after maxPosition, or else the song at the smallest
				// position. Example: remove positions 3 and 5 from 1-6, so maxPosition is 5 and
				// position 6 is chosen. If only 1, 2 and 4 remain, position 1 is chosen.
				if (songId == null) {
					// 当前播放歌曲已删除，取后面的第一首，没有则取第一首
					Cursor next = DbExecutor.rawQuery2(String.format(
							" select songid from relfoldersong where  folderid='%s'  and position in (select min(position) from relfoldersong where folderid='%s' and position >  %s )",
							escapeSql(folderId), escapeSql(folderId), maxPosition));
					if (next != null && next.getCount() > 0) {
						next.moveToFirst();
						songId = next.getString(0);
						next.close();
					} else {
						if (next != null) {
							next.close();
						}
						Cursor first = DbExecutor.rawQuery2(String.format(
								"select songid from relfoldersong where  folderid='%s'  and position in (select min(position) from relfoldersong where folderid='%s') ",
								escapeSql(folderId), escapeSql(folderId)));
						if (first != null && first.getCount() > 0) {
							first.moveToFirst();
							songId = first.getString(0);
							first.close();
						} else if (first != null) {
							first.close();
						}
					}
					Tool_PLC.getInstance().selectSongById(songId);
					Tool_PLC.getInstance().playCurrent();
				} else {
					Tool_PLC.getInstance().selectSongById(songId);
				}
			}
		}
	}

	/**
	 * The name is trimmed before the duplicate check, so " a " and "a" count as the same. Returns
	 * 1 when the current user already has that name or the insert fails, 0 on success. The id is a
	 * random integer from 0 to 9999 that is neither the default folder id nor used by another folder.
	 */
	public int addFolder2(String folderName, String foldType) {
		folderName = folderName.trim();
		// The duplicate check covers only folders linked to the current user, so another user's
		// folder with the same name does not block this one.
		String sql = String
				.format("select * from infofolder where foldername='%s' and folderid in(%s)",
						folderName.replace("'", "''"), getCurUserFolderIdsSql2());
		Cursor c = DbExecutor.rawQuery2(sql);

		if (c != null) {
			int cCount = c.getCount();
			c.close();
			if (cCount > 0)
				return 1;
		}
		 
		int folderId;
		// Keeps drawing until the id is free. If every id other than 9999 is taken, the loop never
		// ends.
		do {
			folderId = (int) (Math.random() * 10000);
		} while (String.valueOf(folderId).equals(DEF_FOLDER_ID) || folderIdExists(folderId));
		DbRecord folder = new DbRecord("infofolder");
		folder.setValue("folderid", String.valueOf(folderId));
		folder.setValue("foldername", folderName);
		folder.setValue("foldtype", foldType);

		String sqlUpdate = folder.insertSql();
		
		SQLiteDatabase db = DbExecutor.getWritableDb();
		db.beginTransaction();
		try {
			db.execSQL(sqlUpdate);
			// The folder row and its link to the current user are written in the same transaction.
			addRelFolderUser2(String.valueOf(folderId));
			
			db.setTransactionSuccessful();

			FolderSync.updateFolderVersion(null);
		} catch (Exception ex) {
			AppLog.logError(TAG, "addFolder() insertSql:" + sqlUpdate, ex);
			return 1;
		} finally {
			db.endTransaction();
		}
		return 0;
	}

	/**
	 * Batch form of addSongToFolder: positions continue from the current max in list order, e.g.
	 * max 5 and three songs give 6, 7, 8. One exception rolls back the whole list, yet the method
	 * still returns 0.
	 */
	public int addSongs2(List list, String fid) {
        long start = System.currentTimeMillis();
		String sql = String.format("select max(position) as position from relfoldersong where folderid= '%s'", escapeSql(fid));
		Cursor c = DbExecutor.rawQuery2(sql);
		int position = 0;
		
		if (c.moveToFirst()) {
			position = c.getInt(0);
            AppLog.logInfo(TAG, "addSongs() max(position):" + position);
		}
		c.close();
		
		SQLiteDatabase db = DbExecutor.getWritableDb();
		db.beginTransaction();
		try {
			// A single relation record is reused; all three of its values are overwritten on each
			// pass before the insert.
			DbRecord rel = new DbRecord("relfoldersong");
			for (DbRecord song : (List<DbRecord>)list) {
				String sql_del = String.format("delete from relfoldersong where folderid='%s' and songid='%s'", escapeSql(fid), escapeSql(song.getValue("songid")));
				DbExecutor.execSql(sql_del);
				DbExecutor.execSql(song.deleteByKeySql());
				
				rel.setValue("folderid", fid);
				rel.setValue("songid", song.key);
				rel.setValue("position", String.valueOf(++position));
				
				DbExecutor.execSql(song.insertSql());
				DbExecutor.execSql(rel.insertSql());
			}
			
			db.setTransactionSuccessful();
			FolderSync.updateFolderVersion(null);
		} catch (Exception ex) {
			AppLog.logDebug(TAG, "addSong(List<InfoBase> list, String folderid) Exception:" + ex.getMessage());
		} finally {
			db.endTransaction();
		}
        
        AppLog.logInfo(TAG, "addSongs1(List<InfoBase> list, String folderid) + list:" + list.size() + ",time:" + (System.currentTimeMillis() - start));
		return 0;
	}

	/**
	 * Replaces the current user's folders with the given ones. It deletes their infofolder rows
	 * except the default folder, then inserts copies and links each one to the user. Existing
	 * relfolderuser links are not removed. Returns 1 if anything fails, and nothing changes then.
	 */
	public int replaceCloudFolders(DbRecord[] folders) {
		int result = 0;
		SQLiteDatabase db = DbExecutor.getWritableDb();
		String sqlDelete = String.format("delete from infofolder where folderid in(%s) and folderid is not '%s' ", getCurUserFolderIdsSql2(), DEF_FOLDER_ID);
		db.beginTransaction();
		try {
			DbExecutor.execSql(sqlDelete);

			if (folders != null) {
				for (int i = 0; i < folders.length; i++) {
					DbRecord folder = folders[i].copy();
					DbExecutor.execSql(folder.insertSql());

					addRelFolderUser2(folder.getValue("folderid"));
				}
			}

			db.setTransactionSuccessful();
		} catch (Exception ex) {
			AppLog.logDebug(TAG, "addFolderCloud() Exception:" + ex.getMessage());
			result = 1;
		} finally {
			db.endTransaction();
		}
		return result;
	}
	
	/**
	 * Deletes the song links of every non-default folder linked to the user at call time, then
	 * inserts copies of the given links. Calling it after replaceCloudFolders makes the newly
	 * linked folders part of that delete. Returns 0 even on failure.
	 */
	public int replaceFolderSongRels(DbRecord[] folderRels){
		SQLiteDatabase db = DbExecutor.getWritableDb();

		String sql = String.format("delete from relfoldersong where folderid in(%s) and folderid is not '%s' ", getCurUserFolderIdsSql2(), DEF_FOLDER_ID);
		AppLog.logInfo(TAG, "addFolderSongRel() sql:" + sql);

		db.beginTransaction();
		try {
			DbExecutor.execSql(sql);

			if (folderRels != null) {
				for (DbRecord rel : folderRels) {
					DbExecutor.execSql(rel.copy().insertSql());
				}
			}

			db.setTransactionSuccessful();
		} catch (Exception ex) {
			AppLog.logDebug(TAG, "addFolderSongRel() Exception:" + ex.getMessage());
		} finally {
			db.endTransaction();
		}
		return 0;
	}
	
	/**
	 * Default folder id. addFolder2 never generates it, and the cloud replace methods,
	 * getLocalFolders2 and getFolderRels leave it out.
	 */
	public static final String DEF_FOLDER_ID = "9999";
	
	/**
	 * Returns null when no infofolder row has the default id.
	 */
	public DbRecord getDefaultFolder(){
		DbRecord folder = null;

		String sql = String.format("%s where folderid = '%s'", 
				new DbRecord("infofolder").selectAllSql(), DEF_FOLDER_ID);
		AppLog.logInfo(TAG, "getDefFolder() sql:" + sql);
		
		Cursor c = DbExecutor.rawQuery2(sql);
		if (c != null) {
			if (c.moveToFirst()) {
				folder = new DbRecord("infofolder");
				folder.fillFromCursor(c);
			}

			c.close();
		}
		return folder;
	}
	
	/**
	 * Returns the current user's folders with the default folder placed at index 0. If the default
	 * row is missing, element 0 is null.
	 */
	public DbRecord[] getFolders2() {
		DbRecord[] folders = null;

		String sql = String.format("%s where folderid in(%s)", 
				new DbRecord("infofolder").selectAllSql(), getCurUserFolderIdsSql2());
		AppLog.logInfo(TAG, "getFolders() sql:" + sql);
		
		Cursor c = DbExecutor.rawQuery2(sql);
		if (c != null) {
			int cCount = c.getCount();

			if (cCount > 0) {
				// The array is sized from getCount and filled by moveToNext from before the first
				// row, so every slot gets a record.
				folders = new DbRecord[cCount];
				int i = 0;
				while (c.moveToNext()) {
					DbRecord folder = new DbRecord("infofolder");
					folder.fillFromCursor(c);

					folders[i++] = folder;
				}
			}

			c.close();
		}

		DbRecord defFolder = FolderManager.getInstance().getDefaultFolder();
		if(folders == null){
			folders = new DbRecord[]{defFolder};
		} else {
			DbRecord[] temp = new DbRecord[folders.length + 1];
			temp[0] = defFolder;
			System.arraycopy(folders, 0, temp, 1, folders.length);
			folders = temp;
		}
		
		return folders;
	}
	
	/**
	 * Matches songs that appear in any folder's links, not only the current user's folders.
	 * distinct collapses a song that sits in several folders. Returns null when there is no match.
	 */
	public DbRecord[] getArtistSongs(String artistId) {
		DbRecord[] songs = null;
		String sql = "select distinct a.songid, a.songname, a.singerid, a.singername, a.albumid, a.albumname, a.pubtime, a.songstyle, a.md5 from "
				+ "infosong a ,relfoldersong b  where b.songid=a.songid and a.singerid='"
				+ escapeSql(artistId) + "'";
		AppLog.logInfo(TAG, "getArtistSong() sql:" + sql);
		Cursor c = DbExecutor.rawQuery2(sql);

		if (c != null) {
			int count = c.getCount();
			if (count > 0) {
				songs = new DbRecord[count];
				int i = 0;
				while (c.moveToNext()) {
					DbRecord song = new DbRecord("infosong");
					song.fillFromCursor(c);

					songs[i++] = song;
				}
			}

			c.close();
		}

		return songs;
	}

	/**
	 * Current user's folders minus the default folder; null when there are none.
	 */
	public DbRecord[] getLocalFolders2() {
		DbRecord[] songItems = null;
		String sql = String
				.format("select * from infofolder where folderid in(%s) and folderid is not '%s'",
						getCurUserFolderIdsSql2(), DEF_FOLDER_ID);
		AppLog.logInfo(TAG, "getLocalFolders() sql:" + sql);
		Cursor c = DbExecutor.rawQuery2(sql);

		if (c != null) {
			int count = c.getCount();
			if (count > 0) {
				songItems = new DbRecord[count];
				int i = 0;
				while (c.moveToNext()) {
					DbRecord mySong = new DbRecord("infofolder");
					mySong.fillFromCursor(c);

					songItems[i++] = mySong;
				}
			} else
				songItems = null;

			c.close();
		}

		return songItems;
	}

	/**
	 * Returns distinct singerid/singername pairs from songs in the user's folders, each built as
	 * an infoartist record with just those two values.
	 */
	public DbRecord[] getAllArtists() {
		DbRecord[] artists = null;
		String sql = String
				.format("select distinct a.singerid, a.singername from infosong a,relfoldersong b where b.songid=a.songid and b.folderid in(%s)",
						getCurUserFolderIdsSql2());
		AppLog.logInfo(TAG, "getAllArtist() sql:" + sql);
		Cursor c = DbExecutor.rawQuery2(sql);

		if (c != null) {
			int count = c.getCount();
			if (count > 0) {
				artists = new DbRecord[count];

				int i = 0;
				int singerIdPos = c.getColumnIndex("singerid");
				int singerNamePos = c.getColumnIndex("singername");

				while (c.moveToNext()) {
					DbRecord artist = new DbRecord("infoartist");
					String singerId = c.getString(singerIdPos);
					String singerName = c.getString(singerNamePos);

					artist.setValue("singerid", singerId);
					artist.setValue("singername", singerName);

					artists[i++] = artist;
				}
			} else
				artists = null;
			c.close();
		}

		return artists;
	}

	/**
	 * distinct covers albumid, singername and albumname, so one album listed with two singer names
	 * gives two records.
	 */
	public DbRecord[] getAllAlbums() {
		DbRecord[] albums = null;
		String sql = String
				.format("select distinct a.albumid, a.singername, a.albumname from infosong a "
						+ ",relfoldersong b  where b.songid=a.songid and b.folderid in(%s)",
						getCurUserFolderIdsSql2());
		AppLog.logInfo(TAG, "getAllAlbum() sql:" + sql);
		Cursor c = DbExecutor.rawQuery2(sql);

		if (c != null) {
			int count = c.getCount();
			if (count > 0) {
				albums = new DbRecord[count];

				int i = 0;
				int albumIdPos = c.getColumnIndex("albumid");
				int albumNamePos = c.getColumnIndex("albumname");
				int singerNamePos = c.getColumnIndex("singername");

				while (c.moveToNext()) {
					DbRecord album = new DbRecord("infoalbum");
					String albumId = c.getString(albumIdPos);
					String albumName = c.getString(albumNamePos);
					String singerName = c.getString(singerNamePos);

					album.setValue("albumid", albumId);
					album.setValue("albumname",albumName);
					album.setValue("singername",singerName);
					
					albums[i++] = album;
				}
			} else
				albums = null;
			c.close();
		}

		return albums;
	}
	// getAlbumSong
	public DbRecord[] getAlbumSongs(String albumId) {
		DbRecord[] songs = null;

		String sql = "select distinct a.songid, a.songname, a.singerid, a.singername, a.albumid, a.albumname, a.pubtime, a.songstyle, a.md5 from " 
				+ "infosong a ,relfoldersong b  where b.songid=a.songid and a.albumid='" + escapeSql(albumId) + "'";
		AppLog.logInfo(TAG, "getAlbumSong() sql:" + sql);

		Cursor c = DbExecutor.rawQuery2(sql);

		if (c != null) {
			int count = c.getCount();

			if (count > 0) {
				songs = new DbRecord[count];
				int i = 0;
				while (c.moveToNext()) {
					DbRecord song = new DbRecord("infosong");
					song.fillFromCursor(c);

					songs[i++] = song;
				}

			}

			c.close();
		}

		return songs;

	}

	/**
	 * Distinct songs across every folder linked to the current user; null when there are none.
	 */
	public DbRecord[] getAllSongs2() {
		DbRecord[] songs = null;
		String sql = String
				.format("select distinct a.songid, a.songname, a.singerid, a.singername, a.albumid, a.albumname, a.pubtime, a.songstyle, a.md5 from "
						+ "infosong a ,relfoldersong b  where b.songid=a.songid and b.folderid in(%s)",
						getCurUserFolderIdsSql2());
		AppLog.logInfo(TAG, "getAllSongs() sql:" + sql);
		Cursor c = DbExecutor.rawQuery2(sql);

		if (c != null) {

			int count = c.getCount();
			if (count > 0) {
				songs = new DbRecord[count];
				int i = 0;
				while (c.moveToNext()) {
					DbRecord song = new DbRecord("infosong");
					song.fillFromCursor(c);

					songs[i++] = song;
				}
			} else
				songs = null;

			c.close();
		}
		return songs;
	}

	/**
	 * Returns the folder's songs in position order, with b.position selected alongside the
	 * infosong columns. Returns null for an empty folder or a null cursor. deleteSongsFromFolder
	 * rebuilds the playlist from this.
	 */
	public DbRecord[] getFolderSongs(String folderId) {
		DbRecord[] songs = null;
		String sql = String.format(
				"select b.position,a.* from infosong a,"
						+ "relfoldersong b where b.songid=a.songid and b.folderid= '%s' order by b.position",
				escapeSql(folderId));
		AppLog.logInfo(TAG, "getSongs() sql:" + sql);
		Cursor c = DbExecutor.rawQuery2(sql);
		if (c == null) {
			AppLog.logInfo(TAG, "getSongs —— C IS NULL");
			return songs;
		}

		int count = c.getCount();
		if (count > 0) {
			songs = new DbRecord[count];
			int i = 0;
			while (c.moveToNext()) {
				DbRecord song = new DbRecord("infosong");
				song.fillFromCursor(c);

				songs[i++] = song;
			}
		} else
			songs = null;

		c.close();

		return songs;
	}

	/**
	 * Uses the same scope as the delete in replaceFolderSongRels: links of the user's non-default
	 * folders.
	 */
	public DbRecord[] getFolderRels() {
		DbRecord[] rels = null;

		String sql = String.format("select * from relfoldersong where folderid in(%s) and folderid is not '%s'", 
				getCurUserFolderIdsSql2(), DEF_FOLDER_ID);
		AppLog.logInfo(TAG, "getFolderREL() sql:" + sql);

		Cursor c = DbExecutor.rawQuery2(sql);

		if (c != null) {
			int count = c.getCount();

			if (count > 0) {
				rels = new DbRecord[count];

				int i = 0;
				while (c.moveToNext()) {
					DbRecord rel = new DbRecord("relfoldersong");
					rel.fillFromCursor(c);

					rels[i++] = rel;
				}
			} else
				rels = null;

			c.close();
		}

		return rels;
	}

	/**
	 * Inserts song rows only, with no folder links. Does nothing for null or empty input, and one
	 * failure rolls back the whole batch.
	 */
	public void addSongsArray(DbRecord[] songs) {
		if (songs == null || songs.length == 0) return;

		SQLiteDatabase db = DbExecutor.getWritableDb();
		db.beginTransaction();

		try {
			for(DbRecord song:songs){
				DbExecutor.execSql(song.copy().insertSql());
			}
			
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			AppLog.logDebug(TAG, "addSong(InfoBase[] songs) Exception:" + ex);
		} finally {
			db.endTransaction();
		}
	}

	public void setSongScore(String songId, int score) {
		DbRecord scoreRecord = new DbRecord("infoscore");
		scoreRecord.setValue("songid", songId);
		scoreRecord.setValue("score", String.valueOf(score));
		DbExecutor.saveRecord(scoreRecord);
	}
	/**
	 * Returns 0 when the song has no score row.
	 */
	public int getSongScore(String songid) {
		int score = 0;
		Cursor c = DbExecutor.rawQuery2("select score from infoscore where songid ='" +escapeSql(songid)+ "'");
		if (c != null) {
			if(c.moveToFirst()) {
				score = c.getInt(c.getColumnIndex("score"));
			}
			c.close();
		}
		return score;
	}
	/**
	 * Returns 0 after renaming, 1 if the current user already has a folder with the trimmed name,
	 * and 2 if the lookup cursor is null. The name is compared after trimming, so renaming a
	 * folder to its own name also returns 1. Not run in a transaction.
	 */
	public int renameFolder(String folderId, String folderNewName) {
		int result = 2;
		folderNewName = folderNewName.trim();
		String escapedName = folderNewName.replace("'", "''");

		// 判断新的歌单名是否存在
		String sql = String.format("select a.* from "
				+ "infofolder a , relfolderuser b where a.foldername='%s' " + " and a.folderid=b.folderid and b.uid='%s'", 
				escapedName, escapeSql(getCurUid()));
		
		Cursor c = DbExecutor.rawQuery2(sql);
		if (c != null) {
			int ccount = c.getCount();
			c.close();
			if (ccount > 0) {
				result = 1;
			} else {
				sql = String.format("update infofolder set foldername='%s' where folderid='%s'", 
						escapedName, escapeSql(folderId));
				DbExecutor.execSql(sql);

				FolderSync.updateFolderVersion(null);
				result = 0;
			}
		}
		return result;
	}

	/**
	 * Removes only the current uid's link; other users' links to the folder stay.
	 */
	public boolean removeRelFolderUser(String folderId) {
		boolean result = false;
		String sql = String.format("delete from relfolderuser where folderid='%s' and uid='%s'", escapeSql(folderId), escapeSql(getCurUid()));
		result = DbExecutor.execSql(sql);

		return result;
	}

	/**
	 * Returns true at once if the link already exists, so repeated calls add no duplicates.
	 */
	public boolean addRelFolderUser2(String folderId) {
		boolean result = false;

		String sql = String
				.format("select * from relfolderuser where folderid='%s' and uid='%s'",
						escapeSql(folderId), escapeSql(getCurUid()));
		Cursor c = DbExecutor.rawQuery2(sql);

		if (c != null) {
			int cCount = c.getCount();
			c.close();

			if (cCount > 0)
				return true;
		}

		// Positional VALUES means relfolderuser's columns must be in the order uid, then folderid.
		String insetSql = String.format("insert into relfolderuser values('%s','%s')",
						escapeSql(getCurUid()), escapeSql(folderId));
		
		AppLog.logInfo(TAG, "addRelFolderUser() insetSql:" + insetSql);
		
		// Insert errors are logged, not thrown, and the method then returns false.
		try{
			result = DbExecutor.execSql(insetSql);
		}catch(Exception ex){
			AppLog.logDebug(TAG, "addRelFolderUser() Exception:" + ex.getMessage());
			AppLog.logDebug(TAG, "addRelFolderUser() Exception: insetSql:" 
					+ insetSql);
		}
		
		return result;
	}
}
