/*
 * Callback run when the lyric view receives a short tap.
 */
package com.melnolin.ui.uiview;

public interface VCPlayLyricPage$LyricClick {
    void onClick();
}
