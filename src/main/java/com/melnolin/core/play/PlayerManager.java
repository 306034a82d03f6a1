/*
 * Switches between three players and relays every service command to the current one, which is the
 * system player at first. Each command first reads the current player's getState() and calls
 * through only for the states listed in that method, otherwise returning -1 or false. The two play
 * methods are synchronized: they release the old current player, reset the chosen one, install the
 * event handler and hand it the source.
 */
package com.melnolin.core.play;

import android.os.Handler;
import android.util.Log;

import com.melnolin.core.DlnaPlayer;
import com.melnolin.dlna.DlnaController;
import com.melnolin.tool.Tool_AudioFocusAndTel;

public class PlayerManager{
	private final String tag=PlayerManager.class.getSimpleName();
	
	private SystemAudioPlayer systemPlayer=null;
	private OMAudioPlayer audioPlayer=null;
	private DlnaPlayer dlnaPlayer=null;
	private OMPlayer currentPlayer=null;
	private Handler handler=null;
	
	public PlayerManager(Handler handler){
		this.handler=handler;
		systemPlayer=new SystemAudioPlayer();
		audioPlayer=new OMAudioPlayer();
		dlnaPlayer=new DlnaPlayer();
		currentPlayer=systemPlayer;
	}
	
	public long seek(long l){
		Log.i(tag, "seek:"+l);
		int state=currentPlayer.getState();
    	Log.i(tag, "currentPlayerState:"+state);

		// These are the seekable states; in SystemAudioPlayer they are prepared 8, started 16,
		// paused 32 and completed 128. The position is clamped: with duration 200000, seek(250000)
		// becomes 200000 and seek(-5) becomes 0.
		if(state == 8 || state == 16 || state == 32 || state==128){
			if(l < 0) l=0;
			if(l>getDuration()) l=getDuration();
			currentPlayer.seekTo((int)l);
		} else {
			l=-1;
		}
		return l;
    }

    public void start(){
    	Log.i(tag, "start");
    	int state=currentPlayer.getState();
    	Log.i(tag, "currentPlayerState >>> "+state);
		if(state == 8 || state == 16 || state == 32 || state==128){
			// Focus is requested before each start, so the service's focus listener can later
			// pause or duck this playback.
			Tool_AudioFocusAndTel.getInstance().requestFocus();
	        currentPlayer.start();
		}
    }

    public void setVolume(float f, float f1){
    	currentPlayer.setVolume(f, f1);
    }

    public synchronized void playWithSystemPlayer(String s){
    	currentPlayer.release();
    	// Resetting the target as well covers the case where it was already current; the handler
    	// is set only afterwards, since SystemAudioPlayer.release clears it.
    	systemPlayer.release();
    	currentPlayer=systemPlayer;
    	currentPlayer.setHandler(handler);
    	currentPlayer.setDataSource(s);
    }

    public synchronized void playWithAudioPlayer(String url, String strLocalFile, boolean isLocal){
    	currentPlayer.release();
    	audioPlayer.release();
    	// A renderer picked in DeviceListDialog plays the stream itself.
    	currentPlayer=DlnaController.currentDevice != null ? dlnaPlayer : audioPlayer;
    	currentPlayer.setHandler(handler);
    	currentPlayer.setStreamSource(url, strLocalFile, isLocal);
    }

    public void stop(){
    	Log.i(tag, "stop");
    	int state=currentPlayer.getState();
    	Log.i(tag, "currentPlayerState >>> "+state);
		if(state == 512 || state == 8 || state == 16 || state==32 || state==128){
			currentPlayer.stop();
		}
    }

    public void pause(){
    	Log.i(tag, "pause");
    	int state=currentPlayer.getState();
    	Log.i(tag, "currentPlayerState:"+state);
		if(state == 512 || state == 16 || state==32){
			currentPlayer.pause();
		}
    }

    public void reset(){
    	Log.i(tag, "reset");
    	int state=currentPlayer.getState();
		if(state == 512 || state == 1 || state==2 
				|| state==8 || state==16 
				|| state==64 || state==32
				|| state==128 || state==-1){
			currentPlayer.release();
		}
    }

    public boolean isPaused(){
    	return currentPlayer.getState()==32;
    }

    public boolean isCompleted(){
    	return currentPlayer.getState()==128;
    }

    public boolean isPreparing(){
    	Log.i(tag, "isPreparing");
    	int state=currentPlayer.getState();
    	Log.i(tag, "currentPlayerState:"+state);
    	// 0 is SystemAudioPlayer's state before any source is set, so a fresh service reports
    	// preparing.
    	return state==4 || state==512 || state==0;
    }

    public boolean isPrepared(){
    	Log.i(tag, "isPrepared");
    	int state=currentPlayer.getState();
    	Log.i(tag, "currentPlayerState:"+state);
    	return state==8;
    }

    public boolean isPlaying(){
    	int state=currentPlayer.getState();
    	// The player is queried only in the listed states; a freed 256 or failed -2 gives false
    	// without calling it.
    	return state == 1 || state == 512 || 
    			state == 2 || state == 8 || 
    			state == 16 || state==64 || 
    			state==32 || state==128 ? 
				currentPlayer.isPlaying() : false;
    }

    public int getDuration(){
    	int state=currentPlayer.getState();
    	return state == 8 || state == 16 || 
    				state == 32 || state==64
    				|| state==128 ? 
				currentPlayer.getDuration() : -1;
    }

    public int getCurrentPosition(){
    	int state=currentPlayer.getState();
    	return state == 8 || state == 64
    			 || state == 16 || state == 32
    			 || state==128 ? 
				currentPlayer.getCurrentPosition() : -1;
    }

    public void release(){
    	Log.i(tag, "release");
    	// Must be the last call: afterwards every other method dereferences a null currentPlayer.
    	currentPlayer.stop();
    	systemPlayer.release2();
    	audioPlayer.release();
    	dlnaPlayer.release();
    	currentPlayer=null;
    	audioPlayer=null;
    	dlnaPlayer=null;
    	systemPlayer=null;
    }
}
