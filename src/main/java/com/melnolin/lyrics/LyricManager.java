/*
 * Singleton that decodes a lyrics stream with LyricsDecoder, keeps the result and reports it to
 * its one LyricsChangeListener.
 */
package com.melnolin.lyrics;

import com.melnolin.tool.AppLog;

import java.io.File;
import java.io.InputStream;

/**
 *@description: 歌词管理类
 *
 */
public class LyricManager {
	
	private static LyricManager instance = null;
	
    private File lyricFile = null;

    private LyricData lyrics = null;

    private int lineIndex = -1;

    private int sentenceIndex = -1;

    private int wordIndex = -1;

	private boolean loaded = false;
	
	/**
	 * Single listener; setListener replaces any earlier one, and LyricTracker registers itself
	 * here.
	 */
	private LyricsChangeListener listener = null;
	
	public static synchronized LyricManager getInstance() {
		if(instance == null) {
			instance = new LyricManager();
		}
		return instance;
	}
	
	public void setListener(LyricsChangeListener listener) {
		this.listener = listener;
	}
	
	/**
	 * loaded is reset first and becomes true only when decoding yields at least one line; the
	 * listener is notified in every case, with null when the stream is null.
	 */
	public boolean loadLyrics(InputStream lyric_stream, boolean compressed) {
		loaded = false;
		lyricFile = null;
		
		if(lyric_stream == null) {
			AppLog.logVerbose("LyricManager", "lyric_stream is null");
			if(listener != null) {
            	listener.setLyrics(null);
            }
			return loaded;
		}
		
		LyricsDecoder decoder = new LyricsDecoder();
		lyrics = decoder.parse(lyric_stream, compressed);
		if(lyrics != null && lyrics.getLines() != null && lyrics.getLines().size() > 0) {
			loaded = true;
		}
		if(listener != null) {
			listener.setLyrics(lyrics);
		}
		return loaded;
	}
	
	public LyricData getLyrics() {
		return lyrics;
	}
	
	public boolean isLoaded() {
		return loaded;
	}
}
