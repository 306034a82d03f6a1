/*
 * Orders 'millis|text' records, as built by LyricParser.normalizeLyric, by the number before the
 * first '|'.
 */
package com.melnolin.ui.util;

import java.util.Comparator;

public class TimeStampComparator implements Comparator
{
    public int compareTimestamps(String key1, String key2)
    {
        int int1 = Integer.parseInt(key1.substring(0,key1.indexOf("|")).trim());
        int int2 = Integer.parseInt(key2.substring(0,key2.indexOf("|")).trim());
        // Returns -1, 0 or 1 rather than a difference; equal times compare as 0.
        if (int1 == int2) {
            return 0;
        }
        if (int1 > int2) {
            return 1;
        }
        return -1;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        String key1 = (String) obj1;
        String key2 = (String) obj2;
        return compareTimestamps(key1, key2);
    }
}
