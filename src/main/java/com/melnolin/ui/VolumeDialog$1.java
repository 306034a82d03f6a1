/*
 * Seek-bar listener that sets the music stream volume from the bar's progress, but only while a
 * touch drag, marked by the dialog's tracking flag, is under way.
 */
package com.melnolin.ui;

import android.media.AudioManager;
import android.widget.SeekBar;

class VolumeDialog$1 implements SeekBar.OnSeekBarChangeListener {
    final VolumeDialog dialog;

    VolumeDialog$1(VolumeDialog dialog) {
        this.dialog = dialog;
    }

    public void onProgressChanged(SeekBar paramSeekBar, int paramInt,
            boolean paramBoolean) {
        // Changes made by code rather than by a drag arrive with tracking false, so the volume is
        // not written back.
        if (!dialog.tracking)
            return;
        paramInt = dialog.volumeBar.getProgress();
        dialog.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, paramInt, 0);
    }

    public void onStartTrackingTouch(SeekBar paramSeekBar) {
        dialog.tracking = true;
    }

    public void onStopTrackingTouch(SeekBar paramSeekBar) {
        dialog.tracking = false;
    }
}
