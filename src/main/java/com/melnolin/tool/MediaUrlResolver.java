/*
 * Resolves a song either to a network play URL requested from the server or to a file path from
 * the device's media store. getPlayUrl signs its request with an MD5 of the song id, audio type,
 * effect, timestamp and a configured key. It posts the request and reads the url parameter from
 * the reply. getLocalSongUrl reads the static context, so setContext must be called first.
 */
package com.melnolin.tool;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.melnolin.core.Downloader;
import com.melnolin.core.InfoLoadTask;
import com.melnolin.db.DbRecord;

import java.util.HashMap;

//获取音乐播放地址
public class MediaUrlResolver {

    /**
     * This is read once when the class loads, so it holds the ConfigManager instance of that
     * moment.
     */
    private static ConfigManager settings = ConfigManager.getInstance();
    private static Context context;

    /**
     *返回网络地址.
     */
    public static String getPlayUrl(String songId) {
        String playUrl = "";
        String audioType = settings.getValue("audio_type");
        String effect = settings.getValue("audio_effects_middle");
        AppLog.logInfo("Tool_MediaUrl", "rate >>>>>> " + effect);
        String key = settings.getValue("audio_c");

        String timestamp = "" + System.currentTimeMillis();
        // The five values are joined in this order with no separators. For example, song 12, type
        // mp3, effect 128, time T and key K give "12mp3128TK". The same timestamp is posted next
        // to the hash, so both must come from this one value.
        String code = songId + audioType + effect + timestamp + key;
        AppLog.logInfo("Tool_MediaUrl", "code >>>>>>   " + code);
        String cid = HashUtil.md5(code);
        AppLog.logInfo("Tool_MediaUrl", "MD5 code >>>>>>>" + cid);

        Downloader d = new Downloader();
        d.addPostParam("timestamp", timestamp);
        d.addPostParam("cid", cid);
        d.requestMethod = 2;
        String url = InfoLoadTask.buildUrl(songId, audioType, effect);
        d.url = url;
        AppLog.logInfo("Tool_MediaUrl", ">>>>>>>>>>>请求地址 ：：： " + d.url);

        InfoLoadTask task = new InfoLoadTask();
        task.downloader = d;

        task.fetch();
        HashMap resMap = task.resultMap;

        String resCode = (String) resMap.get("result");
        // Any result other than "1" logs the server's reason and returns null.
        if (resCode.equals("1")) {
            HashMap map = (HashMap) resMap.get("data");
            DbRecord[] items = ((DbRecord[]) map.get("190"));
            // A reply with no record list under "190" returns null. A list that has no url entry
            // returns the empty string instead.
            if (items == null) {
                return null;
            }

            for (int i = 0; i < items.length; i++) {
                DbRecord item = items[i];
                if ("url".equals(item.getValue("pname"))) {
                    playUrl = item.getValue("pvalue");
                    break;
                }
            }
            AppLog.logInfo("Tool_MediaUrl", "播放地址:>>>>>>>" + playUrl);
        } else {
            String reason = (String) resMap.get("reason");
            AppLog.logDebug("Tool_MediaUrl", "getPlayUrlBySongId Fail reason:" + reason);
            playUrl = null;
        }

        return playUrl;
    }

    public static void setContext(Context context) {
        MediaUrlResolver.context = context;
    }

    public static String getLocalSongUrl(String songIdL1)
    {
        String localPath = null;
        AppLog.logInfo("Tool_MediaUrl", "getLocalSongUrlBySongId songid:" + songIdL1);
        // The first character of the id is dropped and the rest is used as the media store _ID.
        // For example, "a42" queries _ID 42. An empty id throws here.
        String idStr = songIdL1.substring(1, (songIdL1.length()));
        ContentResolver contentResolver = context.getContentResolver();
        if (null == contentResolver) {
            return localPath;
        }
        contentResolver.notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null);
        Cursor musicCursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DATA}, MediaStore.Audio.Media._ID + "=?",
                new String[]{idStr}, null);

        if (null == musicCursor) {
            return localPath;
        } else {
            int nColumnNumber = musicCursor.getCount();
            AppLog.logInfo("Tool_MediaUrl", "len:" + nColumnNumber);
            // Only the first matching row's DATA column is returned. With no match, the result
            // stays null.
            if (nColumnNumber > 0) {
                musicCursor.moveToPosition(0);
                int data = musicCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                localPath = musicCursor.getString(data);
            }
            if (null != musicCursor) {
                musicCursor.close();
                musicCursor = null;
            }
        }

        return localPath;
    }
}
