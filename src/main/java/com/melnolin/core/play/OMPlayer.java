/*
 * Sets the contract for an audio player: playback controls, position and duration queries, a state
 * query, and two ways to give a source, a file name or a stream. It also holds five listener slots
 * that subclasses fire; each setter only stores its reference, replacing any earlier one, and all
 * start null. Events for the app go through the Handler given to setHandler.
 */
package com.melnolin.core.play;

import android.os.Handler;

public abstract class OMPlayer {
   protected OnBufferingUpdateListener bufferingUpdateListener;
   protected OnCompletionListener completionListener;

   protected OnErrorListener errorListener;
   protected OnPreparedListener preparedListener;
   protected OnSeekCompleteListener seekCompleteListener;

    /**
     * Clears every listener slot, so a subclass must register listeners before firing any.
     */
    public OMPlayer() {
        preparedListener = null;
        bufferingUpdateListener = null;
        seekCompleteListener = null;
        completionListener = null;
        errorListener = null;
    }
    
public abstract int getCurrentPosition();

public abstract int getDuration();

public abstract int getState();

public abstract boolean isPlaying();  
  
public abstract void pause();         

public abstract void release();       

/**
 * Returns the position actually reached, which may differ from the one asked for.
 */
public abstract long seekTo(long newPosition);     

public abstract void setDataSource(String fileStorage); 
   
public abstract void setHandler(Handler handler);     

public void setBufferingUpdateListener(OnBufferingUpdateListener onBufferingUpdateListener)
	{
		bufferingUpdateListener = onBufferingUpdateListener;
	}
	

    
    public interface OnBufferingUpdateListener {
        public abstract void onBufferingUpdate(OMPlayer player, int i); 
    }

    public interface OnCompletionListener {
        public abstract void onCompletion(OMPlayer player);
    }

    /**
     * The boolean result tells whether the listener handled the error.
     */
    public interface OnErrorListener {
        public abstract boolean onError(OMPlayer player, int i, int j);
    }

    public interface OnPreparedListener {
        public abstract void onPrepared(OMPlayer player);
    }

    public interface OnSeekCompleteListener {
        public abstract void onSeekComplete(OMPlayer player);
    }


public void setCompletionListener(OnCompletionListener OnCompletionListener)
{
	completionListener = OnCompletionListener;
}

public void setErrorListener(OMPlayer.OnErrorListener OnErrorListener)
{
	errorListener = OnErrorListener;
}

public void setPreparedListener(OMPlayer.OnPreparedListener OnPreparedListener)
{
	preparedListener = OnPreparedListener;
}

public void setSeekCompleteListener(OMPlayer.OnSeekCompleteListener OnSeekCompleteListener)
{
	seekCompleteListener = OnSeekCompleteListener;
}   
    
/**
 * The first argument names the stream, the second the full file path, and the flag selects offline
 * use.
 */
public abstract void setStreamSource(String fileNameWithoutExtension, String fileFullName, boolean isOffline);
   
public abstract void setVolume(float leftVolume, float rightVolume);
    
public abstract void start();        

public abstract void stop();               
}
