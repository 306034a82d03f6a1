/*
 * Plain holder of lyric header fields, offset kept as text.
 */
package com.melnolin.lyrics;

public class LyricParser$LyricsHeader
  {
	public String creator;
    public String title;
    public String artist;
    public String album;
    public String offset;
  }
