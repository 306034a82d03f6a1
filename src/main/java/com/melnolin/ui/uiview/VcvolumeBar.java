/*
 * Shows a slider bound to the music stream volume. It is shown, hidden or moved by "volumetype"
 * messages, and is hidden when touched. While the user drags, the slider writes the volume through
 * AudioManager. Changes made in code only move the slider, because the dragging flag is set only
 * between start and stop of a touch drag. initView must run first: it gets audioManager, inflates
 * the bar, registers for messages and then calls initVolumeBar, which needs both.
 */
package com.melnolin.ui.uiview;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.melnolin.R;
import com.melnolin.tool.AppLog;
import com.melnolin.ui.core.MelnolinMessage;
import com.melnolin.ui.core.ViewController;
import com.melnolin.ui.state.GlobalConfig;

public class VcvolumeBar extends ViewController {
    private SeekBar volumeBar;
    /**
     * Set in initView before initVolumeBar reads from it.
     */
    AudioManager audioManager;

    public VcvolumeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VcvolumeBar(Context context) {
        super(context);
    }

    /**
     * The slider's range 0 to max maps directly to the stream's volume index. With a max of 15,
     * progress 7 sets index 7.
     */
    private void initVolumeBar() {

        volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                dragging = false;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                dragging = true;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress calls from messages also fire this callback, and the flag keeps them
                // from writing the volume back.
                if (dragging) {
                    // Flags 0 asks the system not to show its own volume UI or play a sound.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }
            }
        });

        int max = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volumeBar.setMax(max);
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeBar.setProgress(current);
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch.
     */
    boolean dragging = false;

    /**
     * Does nothing until initView has found the bar.
     */
    public void setVolumeProgress(int value) {
        AppLog.logInfo("VcvolumeBar", "xxxxx "+value);
        if (volumeBar !=null)
            volumeBar.setProgress(value);
    }

    @Override
    public void onMessage(MelnolinMessage msg) {
        if ("volumetype" == msg.type) {
            // param6 "0" hides the bar. A non-null param1 only moves the slider. Otherwise the bar
            // is shown and synced to the current volume. volumeBarShown follows visibility in every
            // case.
            if("0".equals(msg.param6)){
                this.setVisibility(View.GONE);
                GlobalConfig.volumeBarShown = false;
            } else if (msg.param1 != null) {
                setVolumeProgress(msg.param1.intValue());
            } else {
                this.setVisibility(View.VISIBLE);
                GlobalConfig.volumeBarShown = true;
                int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                volumeBar.setProgress(current);
            }
        }
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    @Override
    public void initView() {
        super.initView();

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.volume_view, this, true);
        volumeBar = (SeekBar) this.findViewById(R.id.volumeBar);
        AppLog.logInfo("VcvolumeBar", " in null "+(volumeBar == null));
        // Only "volumetype" messages reach onMessage.
        eventManager.addListener(this, "volumetype", null);
        this.initVolumeBar();

        // Starts INVISIBLE, so it keeps its layout space while hidden, until a "volumetype"
        // message shows it.
        this.setVisibility(View.INVISIBLE);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch hides the visible bar unless GlobalConfig.freeBarShown is set. Returning true
        // consumes the touch, so views underneath never get it.
        if(this.getVisibility()==View.VISIBLE && !GlobalConfig.freeBarShown){
            this.setVisibility(View.GONE);
            GlobalConfig.volumeBarShown = false;
        }
        return true;
    }
}
