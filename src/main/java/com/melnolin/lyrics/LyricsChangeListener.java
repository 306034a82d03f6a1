/*
 * Receives newly loaded LyricData, or null when loading had no stream.
 */
package com.melnolin.lyrics;

public abstract interface LyricsChangeListener {
	
	public abstract void setLyrics(LyricData lyrics);
	
}
