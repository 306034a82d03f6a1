/*
 * Receives the start time of the lyric line a drag settled on.
 */
package com.melnolin.ui.uiview;

public interface VCPlayLyricPage$SeekToCallback {
    void onSeekTo(int time);
}
