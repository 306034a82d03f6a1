/*
 * Plain holder: time string, lyric text and its translation.
 */
package com.melnolin.lyrics;

public class LyricParser$LyricLineInfo {
	  public String time;
	  public String text;
	  public String translation;
}
