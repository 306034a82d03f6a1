/*
 * Shows a dialog whose seek bar mirrors and sets the music stream volume. The constructor fetches
 * the AudioManager, and onCreate inflates the layout and sizes the bar to the stream's range and
 * current level. Drags on the bar write the volume straight through, and the hardware volume keys
 * step it by one while keeping the bar in step.
 */
package com.melnolin.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.SeekBar;

import com.melnolin.R;

/**
 * Adjust the audio volume.
 */
public class VolumeDialog extends AlertDialog {

  SeekBar volumeBar=null;
  AudioManager audioManager=null;
  
  /**
   * True only between touch start and touch stop, so progress set from code in setupVolumeBar or
   * onKeyDown never writes back to the stream.
   */
  boolean tracking=false;
  
  private Context context;

  private SeekBar.OnSeekBarChangeListener volumeListener=new SeekBar.OnSeekBarChangeListener() {
    
    public void onStartTrackingTouch(SeekBar s) {
      tracking=true;
    }
    
    public void onStopTrackingTouch(SeekBar s) {
      tracking=false;
    }
    
    public void onProgressChanged(SeekBar s, int progress, boolean fromUser) {
      if (tracking) {
        // A flags value of 0 changes the volume without showing the system volume panel or playing
        // a sound.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                                     progress, 0);
      }
    }
  };
  
  public VolumeDialog(Context context, int theme) {
    super(context, theme);
    
    this.context = context;
    
    audioManager =
      (AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE);
  }
  
  private void setupVolumeBar() {
    volumeBar=(SeekBar)findViewById(R.id.volume_seek);

    volumeBar.setOnSeekBarChangeListener(volumeListener);

    int maxVolume=
      audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

    // The bar runs from 0 to the stream maximum, so each bar step equals one volume index.
    volumeBar.setMax(maxVolume);

    int currentVolume=
      audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

    volumeBar.setProgress(currentVolume);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.volume_dialog);
    
    setupVolumeBar();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean handled=false;

    if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
      int currentVolume=
        audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)-1;

      // At volume 0 the step gives -1, so nothing changes, but the key is still consumed below.
      if (currentVolume>=0) {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                                     currentVolume,
                                     0);
        volumeBar.setProgress(currentVolume);
      }
      // Returning true for both volume keys keeps the system from also changing the volume.
      handled=true;
    }
    else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
      int currentVolume=
        audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)+1;

      if (currentVolume<=audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                                     currentVolume,
                                     0);
        volumeBar.setProgress(currentVolume);
      }
      handled=true;
    }
    else {
      handled=super.onKeyDown(keyCode, event);
    }

    return(handled);
  }
}
