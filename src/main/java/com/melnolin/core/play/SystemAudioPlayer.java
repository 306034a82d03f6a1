/*
 * Wraps one MediaPlayer and records an int state after each operation, which PlayerManager reads
 * to decide which calls are allowed. The values set here are 1 after a reset or while a source is
 * being set, 4 while preparing, 8 prepared, 16 started, 32 paused, 64 stopped, 128 completed, 256
 * freed, -1 after a playback error and -2 when a call throws. Listener events go to the installed
 * handler as 1 prepared, 2 completed, 3 seek done, 4 buffering with the percent in obj, and -1
 * error.
 */
package com.melnolin.core.play;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class SystemAudioPlayer extends OMPlayer{
	final String tag=SystemAudioPlayer.class.getSimpleName();
	MediaPlayer mediaPlayer;
	Handler handler;
	/**
	 * Stays 0 until the first setDataSource or release.
	 */
	int state=0;

    public SystemAudioPlayer(){
    	initMediaPlayer();
    }
    
    private void initMediaPlayer(){
    	Log.i(tag, "initMediaPlayer");
    	mediaPlayer=new MediaPlayer();
    	mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    	mediaPlayer.setOnPreparedListener(onPreparedListener);
    	mediaPlayer.setOnCompletionListener(onCompletionListener);
    	mediaPlayer.setOnErrorListener(onErrorListener);
    	mediaPlayer.setOnBufferingUpdateListener(onBufferingUpdateListener);
    	mediaPlayer.setOnSeekCompleteListener(onSeekCompleteListener);
    }
    
    @Override
    public int getState(){
    	return state;
    }

    @Override
    public long seekTo(long l){
    	Log.i(tag, "seek:"+l);
        // The long is cast to int, and the requested value, not the position actually reached, is
        // returned.
        mediaPlayer.seekTo((int)l);
    	return l;
    }

    @Override
    public void setVolume(float f, float f1){
    	if(mediaPlayer!=null)
    		mediaPlayer.setVolume(f, f1);
    }

    @Override
    public void setHandler(Handler handler1){
    	handler=handler1;
    }

    @Override
    public synchronized void setDataSource(String s){
    	Log.i(tag, "setDataSource,path:"+s);
    	try{
            // MediaPlayer.setDataSource needs the idle state, which PlayerManager provides by
            // calling release, a reset, just before.
            state=1;
            mediaPlayer.setDataSource(s);
            state=2;
            // 2 is overwritten at once; onPrepared acts only on 4, so 4 must be set before
            // prepareAsync.
            state=4;
        	Log.i(tag, "currentPlayerState1:"+state);
            mediaPlayer.prepareAsync();
        	Log.i(tag, "currentPlayerState2:"+state);
    	}catch(Exception e){
    		state=-2;
    		e.printStackTrace();
    	}
    }

    @Override
    public void setStreamSource(String s, String s1, boolean flag){
    	// Only the local file path s1 is played; the URL and the flag are ignored.
    	setDataSource(s1);
    }

    /**
     * Frees the native player, unlike release, which only resets it; PlayerManager calls this only
     * at shutdown.
     */
    public void release2(){
    	Log.i(tag, "release");
		try {
			handler=null;
			if (mediaPlayer != null){
				mediaPlayer.release();
				state=256;
			}
		} catch (Exception e) {
    		state=-2;
			e.printStackTrace();
		}
    }
    
    @Override
    public void start(){
    	Log.i(tag, "start");
		try {
			if (mediaPlayer != null){
	    		mediaPlayer.start();
	    		state=16;
				}			
    	} catch (Exception e) {
    		state=-2;
			e.printStackTrace();
		}
    }

    @Override
    public void stop() {
    	Log.i(tag, "stop");
		try {
			// Clearing the handler first means no completion or error event from this track
			// reaches the client after a stop.
			handler=null;
			if (mediaPlayer != null){
				mediaPlayer.stop();
	    		state=64;			
			}
    	} catch (Exception e) {
    		state=-2;
			e.printStackTrace();
		}
    }

    @Override
    public void pause(){
    	Log.i(tag, "pause");
		try {
			if (mediaPlayer != null){
	    		mediaPlayer.pause();
	    		state=32;
			}
    	} catch (Exception e) {
    		state=-2;
			e.printStackTrace();
		}
    }
    
    @Override
    public void release(){
    	Log.i(tag, "reset");
		try {
			// Clears the handler, so setHandler must follow before events are wanted again.
			handler=null;
	    	if(mediaPlayer!=null){
	    		mediaPlayer.reset();
	    		state=1;
	    	}
		} catch (Exception e) {
    		state=-2;
			e.printStackTrace();
		}
    }

    @Override
    public boolean isPlaying(){
        return mediaPlayer!=null ? mediaPlayer.isPlaying() : false;
    }

    @Override
    public int getDuration(){
        return mediaPlayer!=null ? mediaPlayer.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition(){
        return mediaPlayer!=null ? mediaPlayer.getCurrentPosition() : -1;
    }

	MediaPlayer.OnCompletionListener onCompletionListener=new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			Log.i(tag, "onCompletion");
			state = 128;
			if (handler != null) {
				handler.sendEmptyMessage(2); // 播放完成回调
			}
		}
	};

	MediaPlayer.OnPreparedListener onPreparedListener=new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			Log.i(tag, "onPrepared");
			// A prepare that finishes after the state has moved on from 4, as after a reset, is
			// ignored.
			if (state == 4) {
				state = 8;
				if (handler != null) {
					handler.sendEmptyMessage(1);
				}
			}
		}
	};

	MediaPlayer.OnSeekCompleteListener onSeekCompleteListener=new MediaPlayer.OnSeekCompleteListener() {	
		@Override
		public void onSeekComplete(MediaPlayer mp) {
			Log.i(tag, "onSeekComplete:"+mp.getCurrentPosition()+" "+mp.getDuration());
	        if(handler != null)
	            handler.sendEmptyMessage(3);
		}
	};

	MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener=new MediaPlayer.OnBufferingUpdateListener() {
		private int lastPercent=0;
		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			// Repeated percents are dropped; lastPercent carries over between tracks, since the
			// listener is built once.
			if(lastPercent!=percent){
				Log.i(tag, "percent:"+percent);
				lastPercent=percent;
				Message msg=new Message();
				msg.what=4;
				msg.obj=percent;
				if(handler!=null)
					handler.sendMessage(msg);
			}
		}
	};

	MediaPlayer.OnErrorListener onErrorListener=new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			Log.i(tag, "onError,what:"+what+"  extra : " + extra);
			// The MediaPlayer is reset, not freed, so the next song can still use it.
			state=-1;
	    	if(mediaPlayer!=null){
	    		mediaPlayer.reset();
	    	}
	    	if(handler!=null)
				handler.sendEmptyMessage(-1);
			// Returning true marks the error as handled, so MediaPlayer does not also call
			// onCompletion.
			return true;
		}
	};

}
