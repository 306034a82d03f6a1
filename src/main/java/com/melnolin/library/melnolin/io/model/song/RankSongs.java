package com.melnolin.library.melnolin.io.model.song;

/**
 * Gson model of a ranking's songs reply: as Albumsongs, the status of OMApiResponse and the songs
 * ("101").
 */
public class RankSongs extends Albumsongs {
	private static final long serialVersionUID = 1L;
}
