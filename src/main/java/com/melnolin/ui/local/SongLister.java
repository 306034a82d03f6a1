/*
 * Turns MediaStore audio rows into DbRecord song records for LocalMusicCenter. Files under the
 * download directory that DoneSongManager knows reuse its stored record with a "+" prefixed
 * songid. Every other row gets a record built from MediaStore columns, with "-" prefixed song,
 * singer and album ids. The sign keeps the two id sources apart.
 */
package com.melnolin.ui.local;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.melnolin.core.PFile;
import com.melnolin.db.DbRecord;
import com.melnolin.tool.DoneSongManager;

import java.util.ArrayList;
import java.util.List;

public class SongLister {
    private static final String TAG = SongLister.class.getSimpleName();

    Context context;

    public SongLister(Context context) {
        this.context = context;
    }

    /**
     * Maps null, empty or the "<unknown>" value to "未知", so the singer and album grouping in
     * LocalMusicCenter collects these under one display name.
     */
    private String orUnknown(String string) {
        if (string == null)
            string = "未知";
        else if (string.length()==0)
            string = "未知";
        else if (string.equals("<unknown>"))
            string = "未知";
        return string;
    }

    private List readSongs(Cursor cursor) {
        List songs = new ArrayList();
        if (cursor != null) {
            int id = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
            int songName = cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
            int artistId = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID);
            int artistName = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
            int albumId = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
            int albumName = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
            int localPath = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);

            DoneSongManager dbManager = DoneSongManager.getInstance();
            String downloadDir = PFile.DOWNLOAD_DIR; // 下载目录

            while (cursor.moveToNext()) {
                String tPath = cursor.getString(localPath);
                // The stored download record replaces the MediaStore row entirely. Only its songid
                // is changed, and the row's own MediaStore values are not used.
                if(tPath != null && tPath.startsWith(downloadDir)) {
                    DbRecord tSong = dbManager.loadSongInfo(tPath);
                    if(tSong != null) {
                        // 以区分是下载歌曲还是扫描歌曲
                        tSong.setValue("songid", "+" + tSong.getValue("songid"));
                        songs.add(tSong);
                        continue;
                    }
                }

                // Reached for files outside the download directory and for downloads without a
                // stored record.
                DbRecord tSong = new DbRecord("infosong");
                tSong.setValue("localpath", tPath);
                tSong.setValue("songid", "-" + cursor.getString(id));
                String tName = cursor.getString(songName);
                String suffixSplit = ".";
                // Strips text after the last dot. For example, "Song.mp3" gives "Song", "a.b.flac"
                // gives "a.b", and a name with no dot stays whole.
                int suffixIndex = tName.lastIndexOf(suffixSplit);
                tSong.setValue("songname", suffixIndex >= 0 ? tName.substring(0, suffixIndex) : tName);
                tSong.setValue("singerid", "-" + cursor.getString(artistId));
                tSong.setValue("singername", orUnknown(cursor.getString(artistName)));
                tSong.setValue("albumid", "-" + cursor.getString(albumId));
                tSong.setValue("albumname", orUnknown(cursor.getString(albumName)));
                tSong.setValue("status", "1");
                songs.add(tSong);
            }
            // The cursor is closed here after the last row, so callers of listSongs never hold it.
            cursor.close();
        }
        return songs;
    }

    // 从媒体库读取歌曲
    public List listSongs() {
        MediaScanner scanner = MediaScanner.getInstance(context); // 获得多媒体扫描器
        final Cursor audioScan = scanner.queryAudio(); // 查询音频存储，返回读到的列表
        return readSongs(audioScan); // cursor转存到list中
    }
}
