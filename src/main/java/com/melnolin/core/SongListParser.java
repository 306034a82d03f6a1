/*
 * Turns a JSON object whose every key maps to an array of song objects into DbRecord arrays stored
 * by key. parse fills songsByType, and getSongs reads from it afterwards.
 */
package com.melnolin.core;

import com.melnolin.db.DataMap;
import com.melnolin.db.DbRecord;
import com.melnolin.tool.AppLog;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class SongListParser {

    public static String TAG = "JC";
    String json;
    /**
     * Maps each JSON key to its DbRecord[]. It is never cleared, so a second parse overwrites any
     * keys it shares with the first.
     */
    HashMap songsByType = new HashMap();

    private SongListParser() {

    }

    public SongListParser(String json) {
        this.json = json;

    }

    /**
     * Returns true only if every key parses. On any exception it returns false, but keys finished
     * before the failure stay in the map. For {"a":[{},{}],"b":[]}, "a" maps to two records and
     * "b" to an empty array.
     */
    public Boolean parse() {
        boolean success = false;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
            final Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                final String key = it.next();

                final JSONArray songs = jsonObject.getJSONArray(key);
                final DbRecord[] array = new DbRecord[songs.length()];
                for (int i = 0; i < songs.length(); i++) {
                    // DataMap.findTable is called once per element, and each record it returns is
                    // filled from that element and stored at the same index.
                    DbRecord db = DataMap.findTable(key);
                    db.fillFromJson(songs.getJSONObject(i));
                    array[i] = db;
                }

                songsByType.put(key, array);

            }
            success = true;
        } catch (Exception e) {
            AppLog.logDebug(TAG, "parse ERR! " + e);

            e.printStackTrace();
        }

        return success;
    }

    public DbRecord[] getSongs(String key) {
        // Returns null for a key that parse never stored.
        if (songsByType.containsKey(key)) {

            return (DbRecord[]) songsByType.get(key);
        }
        return null;
    }

}
