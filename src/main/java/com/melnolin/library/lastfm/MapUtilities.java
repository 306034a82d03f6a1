/*
 * Static helpers that put a value into a map as a string only when it is present. For primitives,
 * -1 counts as absent; for objects, null does.
 */
package com.melnolin.library.lastfm;

import java.util.Map;

public final class MapUtilities {
    private MapUtilities() {
    }

    public static void nullSafePut(
            final Map m,
            final String key,
            final double s) {
        // For example, 2.5 is stored as "2.5", while -1.0 leaves the map unchanged.
        if (s != -1) {
            m.put(key, Double.toString(s));
        }
    }

    public static void nullSafePut(
            final Map m,
            final String key,
            final int s) {
        // For example, 0 is stored as "0", while -1 is skipped.
        if (s != -1) {
            m.put(key, Integer.toString(s));
        }
    }

    public static void nullSafePut(
            final Map m,
            final String key,
            final Integer i) {
        // Unlike the int overload, a boxed -1 is stored as "-1".
        if (i != null) {
            m.put(key, i.toString());
        }
    }

    public static void nullSafePut(
            final Map m,
            final String key,
            final String s) {
        if (s != null) {
            m.put(key, s);
        }
    }
}
