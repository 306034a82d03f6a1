/*
 * Builds and holds the app's in-memory local music library. reload asks SongLister for MediaStore
 * songs, sorts them by pinyin of song and singer name, then groups them into album and artist
 * records whose SongPosition value holds a track count. Each of the three sorted lists gets a
 * letter index of IndexEntry objects built by buildIndex, which maps a first letter to a row
 * position. update runs reload, times it and can post every registered scan callback to the main
 * thread. All state is static and replaced wholesale on each reload, so list or index objects
 * obtained earlier keep their old contents.
 */
package com.melnolin.ui.local;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melnolin.db.DbRecord;
import com.melnolin.tool.AppLog;
import com.melnolin.ui.model.IndexEntry;
import com.melnolin.ui.model.SongPosition;
import com.melnolin.ui.util.PinyinComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
 *  第一步：加载歌曲
 *  第二步：排序，歌曲名，获取汉语拼音字母的第一个首字母，ABCD...321
 *  第三步：创建索引类，保存SongIndex, AlbumIndex, ArtistIndex
 */

public class LocalMusicCenter {
    public static final String TAG = LocalMusicCenter.class.getSimpleName();

    private LocalMusicCenter() {
    }

    /**
     * reload reassigns these six fields to new objects and never edits them in place. The index
     * arrays start empty so getters never return null before the first update.
     */
    private static List songs = new ArrayList();
    private static List albums = new ArrayList();
    private static List artists = new ArrayList();
    private static IndexEntry[] songIndex = new IndexEntry[0];
    private static IndexEntry[] albumIndex = new IndexEntry[0];
    private static IndexEntry[] artistIndex = new IndexEntry[0];

    /**
     * A HashSet, so adding the same Runnable twice keeps one copy, and the callbacks run in no
     * defined order.
     */
    static Set scanCallbacks = new HashSet(); // Runnable 扫描完后的回调

    // 返回刷新所用时间（毫秒）
    public static long update(Context context, boolean doCallbacks) {
        // The returned time covers only reload. Callbacks are posted to the main looper, so they
        // run later and are not part of the timing.
        long startTime = System.currentTimeMillis();
        reload(context);
        long tUpdate = System.currentTimeMillis() - startTime;
        if (doCallbacks)
            notifyCallbacks();
        AppLog.logInfo(TAG, String.format(TAG + " update [time:%sms,songs:%s,albums:%s,artists:%s]", tUpdate, songs.size(), albums.size(), artists.size()));
        AppLog.logInfo(TAG, "mSongPositon:" + songIndex.length + Arrays.toString(songIndex));
        AppLog.logInfo(TAG, "mAlbumPositon:" + albumIndex.length + Arrays.toString(albumIndex));
        AppLog.logInfo(TAG, "mArtistPositon:" + artistIndex.length + Arrays.toString(artistIndex));
        return tUpdate;
    }

    // 获取所有歌
    public static List getSongs() {
        // Returns the live list that reload built, sorted by pinyin of songname plus singername; a
        // later update swaps in a new list instead of changing this one.
        return songs;
    }

    public static List getAlbums() {
        return albums;
    }

    public static List getArtists() {
        return artists;
    }

    // 从本地库扫描歌曲
    private static void reload(Context context) {
        List newSongs = new SongLister(context).listSongs();
        // A null or empty scan result clears all lists and indexes, so an empty library shows no
        // stale songs from an earlier scan.
        if (newSongs == null || newSongs.isEmpty()) {
            songs = new ArrayList();
            albums = new ArrayList();
            artists = new ArrayList();
            songIndex = new IndexEntry[0];
            albumIndex = new IndexEntry[0];
            artistIndex = new IndexEntry[0];
            return;
        }
        long startTime = System.currentTimeMillis();

        // Song order decides row positions in songIndex and the order of first appearance used
        // when album and artist records are created below.
        Collections.sort(newSongs, new PinyinComparator<DbRecord>() { // 歌曲名+歌手名来排序
            @Override
            public String extractKey(DbRecord song) {
                return song.getValue("songname") + song.getValue("singername");
            }
        });
        songs = newSongs;
        songIndex = buildSongIndex("songname", songs);

        // The maps key on albumid and singerid, not on names. Two albums with the same name but
        // different ids stay separate, and the first song seen for an id supplies the record's
        // album name and singer name.
        Map albumTrackCounts = new HashMap();
        Map artistTrackCounts = new HashMap();
        List newAlbums = new ArrayList();
        List newArtists = new ArrayList();

        for (Iterator it = newSongs.iterator(); it.hasNext(); ) {
            DbRecord song = (DbRecord) it.next();
            String albumId = song.getValue("albumid");
            String artistId = song.getValue("singerid");
            String artistName = song.getValue("singername");

            // Collect counts and initial list for albums.
            Integer albumCount = (Integer) albumTrackCounts.get(albumId);
            if (albumCount == null) {
                DbRecord album = new DbRecord("infoalbum");
                album.setValue("albumid", albumId);
                album.setValue("albumname", song.getValue("albumname"));
                album.setValue("singername", artistName);
                newAlbums.add(new SongPosition(album, 0));
                albumCount = new Integer(0);
            }
            // Counts are kept as boxed Integers; the first song of an id starts at 0 and becomes 1
            // here.
            albumTrackCounts.put(albumId, new Integer(albumCount.intValue() + 1));

            // Collect counts and initial list for artists.
            Integer artistCount = (Integer) artistTrackCounts.get(artistId);
            if (artistCount == null) {
                DbRecord artist = new DbRecord("infoartist");
                artist.setValue("singerid", artistId);
                artist.setValue("singername", artistName);
                newArtists.add(new SongPosition(artist, 0));
                artistCount = new Integer(0);
            }
            artistTrackCounts.put(artistId, new Integer(artistCount.intValue() + 1));
        }

        // Assign track counts to each album. 统计专辑相同歌曲数量
        for (Iterator it = newAlbums.iterator(); it.hasNext(); ) {
            SongPosition album = (SongPosition) it.next();
            // Overwrites the placeholder 0 with the track count. For example, three songs with
            // albumid "-5" leave one album record whose position is 3.
            album.setPosition(((Integer) albumTrackCounts.get(album.getSong().getValue("albumid"))).intValue());
        }

        // Assign track counts to each artist. 统计歌手相同歌曲数量
        for (Iterator it = newArtists.iterator(); it.hasNext(); ) {
            SongPosition artist = (SongPosition) it.next();
            artist.setPosition(((Integer) artistTrackCounts.get(artist.getSong().getValue("singerid"))).intValue());
        }

        // Sort and index albums.
        Collections.sort(newAlbums, new PinyinComparator<SongPosition>() { // 专辑名来排序
            @Override
            public String extractKey(SongPosition album) {
                return album.getSong().getValue("albumname");
            }
        });
        albums = newAlbums;
        // The album index must be built after this sort, since its positions refer to rows of the
        // sorted albums list.
        albumIndex = buildGroupIndex("albumname", albums);

        // Sort and index artists.
        Collections.sort(newArtists, new PinyinComparator<SongPosition>() { // 歌手名来排序
            @Override
            public String extractKey(SongPosition artist) {
                return artist.getSong().getValue("singername");
            }
        });
        artists = newArtists;
        artistIndex = buildGroupIndex("singername", artists);

        AppLog.logInfo(TAG, String.format(TAG + " sort time:%sms", System.currentTimeMillis() - startTime));
    }

    // 增加扫描结束，需要执行的操作，例如更新界面
    public static void addCallback(Runnable onScanComplete) {
        if (onScanComplete != null) {
            scanCallbacks.add(onScanComplete);
        }
    }

    // Builds an index based on the first letters of the entries. 按字母索引
    public static IndexEntry[] buildGroupIndex(final String columnName,
                                               final List groups) {
        return buildIndex(columnName, groups, SongPosition.class);
    }

    // Generic private method for building an index.
    private static IndexEntry[] buildIndex(String columnName, List data,
                                           Class dataClass) {
        // Walks the sorted rows once and adds an entry at the first row of each new letter. For
        // example, names Apple, apollo, Bee, 3am, 4u give A at 0, B at 2 and 3 at 3. Lowercase is
        // folded to uppercase, so apollo shares A. Only the first digit row gets an entry, so 4u
        // adds none.
        List index = new ArrayList();
        char nextChar = 0;
        char previousChar = 0;
        // Scan through all songs adding an index record at the first song for
        // each nextChar.
        int dataSize = data.size();
        boolean isSongPosition = (dataClass == SongPosition.class);
        boolean digits = false;
        for (int i = 0; i < dataSize; i++) {
            Object dataObj = data.get(i);
            DbRecord song;
            if (isSongPosition) {
                song = ((SongPosition) dataObj).getSong();
            } else {
                song = (DbRecord) dataObj;
            }
            String name = song.getValue(columnName);
            // An empty or null name counts as a space, so it takes the non-letter, non-digit
            // branch below.
            if (name == null || name.length() == 0) {
                nextChar = ' ';
            } else {
                //获取汉字的首字母
                nextChar = PinyinDictionary.toPinyin(name.charAt(0))[0];
            }
            // toPinyin returns a Chinese character's pinyin letters, and the first one is used. A
            // character it cannot map comes back unchanged and so falls through to the later
            // branches.
            if ((nextChar >= 'a' && nextChar <= 'z') || (nextChar >= 'A' && nextChar <= 'Z')) {
                // 字母需要转换，转大写
                if (nextChar > 'Z') {
                    // Lowercase sits 32 above uppercase in ASCII; for example 'b' (98) becomes 'B'
                    // (66).
                    nextChar -= 'a' - 'A';
                }
                if (nextChar != previousChar) {
                    previousChar = nextChar;
                    IndexEntry entry = new IndexEntry(String.valueOf((char) nextChar), i);
                    index.add(entry);
                }
            } else if (nextChar >= '0' && nextChar <= '9') {
                // All digits share one entry keyed by the first digit met, so 1abc and 9xyz coming
                // later make no new entries.
                if (!digits) {
                    IndexEntry entry = new IndexEntry(String.valueOf(nextChar), i);
                    index.add(entry);
                    digits = true;
                }
            } else {
                // Any other first character adds one entry for that row and ends the scan. Rows
                // after it get no index entries.
                IndexEntry entry = new IndexEntry(String.valueOf(nextChar), i);
                index.add(entry);
                break;
            }
        }

        IndexEntry[] indexArray = new IndexEntry[index.size()];
        index.toArray(indexArray);
        return indexArray;
    }

    // Builds a song index based on the first letters of the song names in the sorted song list. 歌曲名索引
    public static IndexEntry[] buildSongIndex(String columnName, final List groups) {
        return buildIndex(columnName, groups, DbRecord.class);
    }

    public static IndexEntry[] getArtistIndex() {
        return artistIndex;
    }

    public static IndexEntry[] getAlbumIndex() {
        return albumIndex;
    }

    public static IndexEntry[] getSongIndex() {
        return songIndex;
    }

    public static List getSongsByAlbum(String albumId) {
        List songs = LocalMusicCenter.getSongs();
        final List result = new ArrayList();
        Iterator it = songs.iterator();
        while (it.hasNext()) {
            DbRecord tsong = (DbRecord) it.next();
            // Linear scan over the current song list. Matches keep the pinyin order of songs, and
            // the id is compared with its stored sign prefix.
            if (tsong.getValue("albumid").equals(albumId)) {
                result.add(tsong);
            }
        }
        return result;
    }

    public static List getSongsBySinger(String singerId) {
        final List songs = LocalMusicCenter.getSongs();
        final List result = new ArrayList();
        Iterator iter = songs.iterator();
        while (iter.hasNext()) {
            DbRecord tsong = (DbRecord) iter.next();
            if (tsong.getValue("singerid").equals(singerId)) {
                result.add(tsong);
            }
        }
        return result;
    }

    private static void notifyCallbacks() {
        // 在主线程执行扫描完后的回调
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Iterator it = scanCallbacks.iterator(); it.hasNext(); ) {
                    ((Runnable) it.next()).run();
                }
            }
        });
    }

}
