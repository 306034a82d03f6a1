package com.melnolin.library.lastfm;

/**
 * Represents Last.fm image sizes.
 *
 */
public enum ImageSize {
    /**
     * Constant names are matched against upper-cased size attributes, so renaming one breaks
     * parsing.
     */
    LARGE,
    LARGESQUARE,
    ORIGINAL,
    EXTRALARGE
}
