/*
 * Shared string constants: an intent action for playing media from a search, field-name keys, the
 * last.fm API key, and a suffix named for album art.
 */
package com.melnolin.library;

public final class Config {
    public static final String PLAY_FROM_SEARCH = "android.media.action.MEDIA_PLAY_FROM_SEARCH";

    public static final String NAME = "name";
    public static final String ID = "id";
    public static final String ARTIST_NAME = "artist_name";
    public static final String ALBUM_YEAR = "album_year";
    public static final String MIME_TYPE = "mime_type";

    //last.fm APIkey
    public static final String LASTFM_API_KEY = "YOUR_LASTFM_API_KEY";
    
    public static final String ALBUM_ART_SUFFIX = "album";
}
