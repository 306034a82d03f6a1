/*
 * Parses header metadata, then lines given that header, into LyricData.
 */
package com.melnolin.lyrics;

interface LyricParser
{
  public abstract LyricParser$LyricsHeader parseHeader(String paramString);

  public abstract LyricData parseLines(LyricParser$LyricsHeader paramLyricsHeader, String paramString);
}
