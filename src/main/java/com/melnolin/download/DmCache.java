/*
 * Static holders shared across the app: two DbRecord references, null until set, and two lists
 * created empty when the class loads.
 */
package com.melnolin.download;

import com.melnolin.db.DbRecord;

import java.util.ArrayList;
import java.util.List;

public class DmCache {
    public static DbRecord editFolder;
    public static DbRecord currentSong;
    public static List editSongs = new ArrayList();
    public  static ArrayList songsToAdd = new ArrayList();
}
