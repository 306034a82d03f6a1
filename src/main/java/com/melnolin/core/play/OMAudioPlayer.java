/*
 * Plays audio by decoding a local file or a streamed download with a native decoder into a shared
 * short buffer and writing that PCM to a streaming AudioTrack. startDecoder opens the decoder and
 * the track, then starts two threads. The decode thread fills the buffer through decodeChunk and
 * the play thread drains it through writeToTrack; they hand off under the player's monitor, with
 * pcmLength as the full or empty flag. An integer state tracks the lifecycle, and internal
 * listeners move it and forward events to the handler given to setHandler. Stream progress arrives
 * as messages on messageHandler, which starts decoding or pauses and resumes for buffering.
 * release stops the threads, then the decoder, then the track.
 */
package com.melnolin.core.play;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.melnolin.core.NativeDecoderLib;

public class OMAudioPlayer extends OMPlayer {
	
	private static boolean debugLogging = false;
	final String tag = OMAudioPlayer.class.getSimpleName();
	
    /**
     * Outgoing events: 1 prepared, 2 completed, 3 seek done, 4 buffering percent as an Integer in
     * obj, -1 error. release clears it, so later events are dropped.
     */
    Handler eventHandler = null;
	// 1 idle, 2 initialized, 4 preparing, 8 prepared, 16 started, 32 paused,
	// 64 stopped, 128 completed, 512 buffering, negative on error
	volatile int state = 0;
	
	/**
	 * Native decoder handle from NativeDecoderLib.start; 0 means no decoder is open.
	 */
	private int decoder = 0;
	private StreamSource streamSource;
	/**
	 * Number of shorts waiting in pcmBuffer. Above 0, the buffer belongs to the play thread; at 0,
	 * the decode thread may refill it.
	 */
	private volatile int pcmLength = 0;
    /**
     * Set only when a decode yields nothing and the native end check reports 1; the decode thread
     * then finishes playback.
     */
    volatile boolean endOfStream = false;
	/**
	 * Makes both worker threads leave their loops and blocks further writes to the track.
	 */
	volatile boolean stopRequested = false;
	private volatile boolean playing = false;
	/**
	 * True for a file given to setDataSource; it decides how seekTo bounds its target.
	 */
	private volatile boolean localSource = false;
	
	private short[] pcmBuffer = null;
	/**
	 * Guards audioTrack, because release may stop it and set it to null while another thread is
	 * writing or changing volume.
	 */
	Object trackLock = new Object();
	AudioTrack audioTrack = null;
	/**
	 * Keeps native decode calls and the native stop in release from overlapping.
	 */
	private final Object decodeLock = new Object();
	
	private DecodeThread decodeThread = null;
	private PlayThread playThread = null;
	
	/**
	 * Built with the looper of the thread that creates the player. Codes: 0 a path is ready in
	 * obj, 1 data ran short, 2 data is back, 3 position in arg1, 11 buffer percent in arg1, -1
	 * failure with the code in arg1.
	 */
	Handler messageHandler = new Handler() {
        final OMAudioPlayer player = OMAudioPlayer.this;

		private long lastPositionUpdate = 0;
        private long lastBufferUpdate = 0;
        
        @Override
        public void handleMessage(Message msg) {
		    if (msg.what == 0) {
                // download is ready to be played
                Log.d(tag, "HANDLER_DOWNLOADTHREAD_PLAY");
                String path = (String)msg.obj;
                try{
                    startDecoder(path);
                }catch (Exception e) {
                    state = -2;
                    e.printStackTrace();
                    internalError.onError(OMAudioPlayer.this, 0, 0);
                }
                Log.i(tag,"currentPlayerState2:"+state);
            } else if (msg.what == 1) {
                // download has to wait for more data
                Log.d(tag, "HANDLER_DOWNLOADTHREAD_PAUSE");
                pauseForBuffering();
            } else if (msg.what == 2) {
                resumeFromBuffering();
            } else if (msg.what == 3) {
                long time = System.currentTimeMillis();
                // Position and buffer messages are each throttled to one per 100 ms; extra ones
                // are dropped.
                if (time > lastPositionUpdate + 100) {
                    lastPositionUpdate = time;
                    int postion = msg.arg1;
                }
            } else if (msg.what == 11) {
                long time = System.currentTimeMillis();
                if (time > lastBufferUpdate + 100) {
                    lastBufferUpdate = time;
                    int cache = msg.arg1;
                    internalBuffering.onBufferingUpdate(player, cache);
                }
            } else if (msg.what == -1) {
                state = -2;
                internalError.onError(OMAudioPlayer.this, msg.arg1, 0);
            }
            super.handleMessage(msg);
		}
	};
    
	/**
	 * Marks playback completed (128), which makes both worker loops exit, and tells the event
	 * handler.
	 */
	OMPlayer.OnCompletionListener internalCompletion = new OMPlayer.OnCompletionListener() {
		final OMAudioPlayer player = OMAudioPlayer.this;

		@Override
		public void onCompletion(OMPlayer paramInPlayer) {
			Log.i(tag, "onCompletion");
			state = 128;
			if (eventHandler != null) {
				eventHandler.sendEmptyMessage(2);
			}
		}
	};
	
	/**
	 * Only moves preparing (4) to prepared (8), so a repeat call after preparation sends nothing.
	 */
	OMPlayer.OnPreparedListener internalPrepared = new OMPlayer.OnPreparedListener() {
		final OMAudioPlayer player = OMAudioPlayer.this;

		@Override
		public void onPrepared(OMPlayer paramInPlayer) {
			Log.i(tag, "onPrepared");
			if (state == 4) {
				state = 8;
				if (eventHandler != null) {
					eventHandler.sendEmptyMessage(1);
				}
			}
		}
	};
	
	OMPlayer.OnSeekCompleteListener internalSeekComplete = new OMPlayer.OnSeekCompleteListener() {
		final OMAudioPlayer player = OMAudioPlayer.this;

		@Override
		public void onSeekComplete(OMPlayer paramInPlayer) {
			Log.i(tag, "onSeekComplete:" + paramInPlayer.getCurrentPosition()
					+ " " + paramInPlayer.getDuration());
			if (eventHandler != null) {
				eventHandler.sendEmptyMessage(3);
			}

		}
	};
	
	/**
	 * Forwards only changed percentages, so 30, 30, 31 sends two messages. lastPercent starts at
	 * 0, so an initial 0 is not sent.
	 */
	OMPlayer.OnBufferingUpdateListener internalBuffering = new OMPlayer.OnBufferingUpdateListener() {
		final OMAudioPlayer player = OMAudioPlayer.this;
		private int lastPercent;

		@Override
		public void onBufferingUpdate(OMPlayer paramInPlayer, int paramInt) {

			if (lastPercent != paramInt) {
				Log.i(tag, "percent:" + paramInt);
				lastPercent = paramInt;
				Message msg = new Message();
				msg.what = 4;
				msg.obj = Integer.valueOf(paramInt);
				if (eventHandler != null) {
					eventHandler.sendMessage(msg);
				}
			}

		}
	};
	
	OMPlayer.OnErrorListener internalError = new OMPlayer.OnErrorListener() {
		final OMAudioPlayer player = OMAudioPlayer.this;

		@Override
		public boolean onError(OMPlayer paramInPlayer, int what, int paramInt2) {
			Log.i(tag, "onError,what:" + what + "  extra : " + paramInt2);
            // stop() releases (state 1) and then sets 64, so this -1 does not last; listeners
            // learn of the failure from the -1 message.
            state = -1;
            // Taken first: stopping releases the player, which drops the handler.
            Handler handler = eventHandler;
            stop();
			if (handler != null) {
				handler.sendEmptyMessage(-1);
			}
			return true;
		}
	};
    
    /**
     * Registers the internal listeners in the base-class slots, so the errorListener and other
     * fields point at them unless replaced later.
     */
    public OMAudioPlayer() {

        decoder = 0;
        setPreparedListener(internalPrepared);
        setCompletionListener(internalCompletion);
        setErrorListener(internalError);
        setBufferingUpdateListener(internalBuffering);
        setSeekCompleteListener(internalSeekComplete);

        state = 1;
    }
    
	/**
	 * Only runs while preparing (4), buffering (512) or paused (32); any other state returns at
	 * once.
	 */
	final void startDecoder(String path) {
		if (state != 4 && state != 512 && state != 32) {
			return;
		}
		// Going back to preparing lets internalPrepared advance to 8 once the track is ready.
		if ((state == 512) || (state == 32)) {
			state = 4;
		}

		// Error codes raised below: 1 the decoder did not open, 2 bad buffer size, 3 track
		// construction threw, 4 track left uninitialized.
		decoder = NativeDecoderLib.start(decoder, path);
		if (decoder == 0 && internalError != null) {
			state = -2;
			internalError.onError(this, 1, 0);
			return;
		}

		int CHANNEL = NativeDecoderLib.nchannel(decoder);
		int SAMPLERATE = NativeDecoderLib.samplerate(decoder);
		int DURATION = NativeDecoderLib.duration(decoder);
		NativeDecoderLib.bitrate(decoder);
		Log.d(tag, "CHANNEL : " + CHANNEL + "\n DURATION: " + DURATION
				+ "\n SAMPLERATE : " + SAMPLERATE + "\n");

		// One channel or fewer plays as mono; anything more plays as stereo.
		int channel = CHANNEL <= 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;

		// Twice the platform minimum; getMinBufferSize returns negative error codes, which the
		// check below catches.
		int audioTrackBuffsize = AudioTrack
				.getMinBufferSize(SAMPLERATE, channel, AudioFormat.ENCODING_PCM_16BIT) * 2;
		if (audioTrackBuffsize == AudioTrack.ERROR_BAD_VALUE
				|| audioTrackBuffsize == AudioTrack.ERROR
				|| audioTrackBuffsize <= 0) {
			state = -2;
			Log.d(tag, "AudioTrack config failed");
			if (internalError != null) {
				internalError.onError(this, 2, 0);
			}
			return;
		}

		try {
			audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLERATE,
					channel, AudioFormat.ENCODING_PCM_16BIT, audioTrackBuffsize,
					AudioTrack.MODE_STREAM);
		} catch (Exception e) {
			state = -2;
			e.printStackTrace();
			if (internalError != null) {
				internalError.onError(this, 3, 0);
			}
			return;
		}

		if (audioTrack == null
				|| audioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
			state = -2;
			if (errorListener != null) {
				errorListener.onError(this, 4, 0);
			}
			return;
		}

		int pcmBufferSize = (audioTrackBuffsize >> 1) + 2048 - 1 & ~(2048 - 1);
		// The 4096-short buffer is made once and reused for later sources.
		if (pcmBuffer == null) {
			pcmBuffer = null;
			pcmBuffer = new short[4096];
		}

		if (internalPrepared != null) {
			internalPrepared.onPrepared(this);
		}

		// The decode thread starts first; the play thread idles until start() sets playing.
		decodeThread = new DecodeThread();
		decodeThread.setName("decode_thread");
		playThread = new PlayThread();
		playThread.setName("pcm_write_thread");
		decodeThread.start();
		playThread.start();
	}

	/**
	 * Clears the handoff flags so that threads for a new source see no stale end or stop from the
	 * last one.
	 */
	private void resetState() {
        pcmLength = 0;
		endOfStream = false;
		playing = false;
		stopRequested = false;
	}

	/**
	 * Runs on the play thread. It waits in 10 ms slices until a chunk is ready or the stream has
	 * ended, writes the chunk under trackLock, then wakes decodeChunk. An interrupt returns
	 * without writing.
	 */
	final void writeToTrack() {
		int res = 0;
		synchronized (this) {
			while (pcmLength <= 0 && !endOfStream) {
				try {
					wait(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
			}
        
			if (pcmLength > 0) {
				synchronized (trackLock) {
					if (!stopRequested) {
						res = audioTrack.write(pcmBuffer, 0, pcmLength);
					}
				}

				// A write that fails with one of these two codes keeps the chunk. After a stop
				// request, res stays 0, nothing is written and the chunk is dropped.
				if (res != AudioTrack.ERROR_INVALID_OPERATION
						&& res != AudioTrack.ERROR_BAD_VALUE) {
					pcmLength = 0;
				}
			}

			notifyAll();
		}

		// The error listener may release the player, so it runs outside this monitor.
		if (res == AudioTrack.ERROR_INVALID_OPERATION
				|| res == AudioTrack.ERROR_BAD_VALUE) {
			if (errorListener != null) {
				errorListener.onError(this, res, 0);
			}
		}
	}

	/**
	 * Runs on the decode thread. It waits while the buffer is full, decodes into it and returns
	 * frames per channel. A zero-length decode also decides whether the stream has ended.
	 */
	final synchronized int decodeChunk() {
        int sample = 0;
        while(pcmLength > 0) {
            try {
                wait(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return sample;
            }
        }

		int channel = 0;

		synchronized (decodeLock) {
            pcmLength = NativeDecoderLib.decode(decoder, pcmBuffer, pcmBuffer.length);
			// The shift pair halves the returned count and rounds down to an even number, e.g.
			// 4096 becomes 2048 and 1027 becomes 512.
			pcmLength >>= 2;
			pcmLength <<= 1;
			if (pcmLength == 0) {
				if (NativeDecoderLib.end(decoder) == 1)
					endOfStream = true;
				else
					endOfStream = false;
				channel = 0;
			} else {
				channel = NativeDecoderLib.nchannel(decoder);
			}
		}
		// e.g. 2048 shorts with 2 channels gives 1024; an empty decode gives 0.
		sample = (pcmLength <= 0 || channel <= 0) ? 0 : (pcmLength / channel);
		notifyAll();
		return sample;
	}

    @Override
    public int getState() {
        return this.state;
    }

    /**
     * Local files may seek up to their duration, streams only up to what StreamSource reports as
     * playable. A target beyond that returns 0 without seeking; otherwise the native result is
     * returned and the seek-complete event fires. The position is cast to int.
     */
    @Override
    public long seekTo(long newPos) {
		long maxPlayPosition = localSource ? NativeDecoderLib.duration(decoder)
				: streamSource.getPlayPosition(newPos);
		if (newPos <= maxPlayPosition) {
			newPos = NativeDecoderLib.seek(decoder, (int) newPos);
			internalSeekComplete.onSeekComplete(this);
		} else
			newPos = 0;
		return newPos;
	}

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
		synchronized (trackLock) {
			if (audioTrack != null) {
				audioTrack.setStereoVolume(leftVolume, rightVolume);
			}
		}
	}

	@Override
	public void setHandler(Handler handler) {
        eventHandler = handler;
	}
    
	/**
	 * States 2 and then 4 are set so that startDecoder accepts the call; the decoder and track
	 * open on the calling thread.
	 */
	@Override
	public void setDataSource(String fileName) {
		resetState();
		localSource = true;
		state = 2;
		state = 4;
		startDecoder(fileName);
	}
    
	/**
	 * On success the player waits in buffering (512) until message 0 brings a path, and
	 * startDecoder accepts that state.
	 */
	@Override
	public void setStreamSource(String mdl, String fileFullName, boolean isOffline) {
		resetState();
		localSource = false;
		state = 2;
		state = 4;
		streamSource = new StreamSource();
		if (streamSource.start3(mdl, fileFullName, this, messageHandler,
				isOffline)) {
			state = 512;
		} else {
			this.state = -2;
			internalError.onError(this, 0, 0);
		}
	}
    
	void pauseForBuffering() {
		Log.d(tag, "bufferingPause");
		// A user pause stays a user pause.
		if (state == 32) {
			return;
		}
		pause();
		state = 512;
	}

	/**
	 * Only acts on a buffering pause, so a user pause is not undone.
	 */
	void resumeFromBuffering() {
        if (state != 512) {
            return;
        }
		Log.d(tag, "bufferingResume");
		start();
		// Playing again (started), so pause and seek are allowed.
		state = 16;
	}
    
	/**
	 * Does nothing if already playing. Setting playing first releases the play thread from its
	 * idle loop.
	 */
	@Override
	public void start() {
		if (!playing) {
			playing = true;
			synchronized (trackLock) {
				if (audioTrack != null) {
					try {
						audioTrack.play();
					} catch (IllegalStateException e) {
						e.printStackTrace();
						return;
					}
				}
			}
			state = 16;
		}
	}
    
	/**
	 * release leaves state 1, so 64 is set afterwards.
	 */
	@Override
	public void stop() {
        release();
        state = 64;
	}
    
	/**
	 * Also acts while buffering (512) even when not playing, and always leaves state 32.
	 */
	@Override
	public void pause() {
		if (playing || state == 512) {
			playing = false;
			state = 32;
			synchronized (trackLock) {
				if (audioTrack != null) {
					try {
						audioTrack.pause();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
    
	/**
	 * Flags go first so the worker loops see the stop. Both threads are then joined before the
	 * native decoder and the track are freed, so neither is used after it is freed.
	 */
	@Override
	public void release() {
        
        Log.d(tag, "release");
		localSource = false;
		playing = false;
		stopRequested = true;
		eventHandler = null;
		
        if (streamSource != null) {
			streamSource.release();
			streamSource = null;
		}
        
        // The interrupt breaks the thread's sleeps and waits, so join returns promptly.
        if (decodeThread != null && decodeThread.isAlive()) {
            try{
                decodeThread.interrupt();
                decodeThread.join();
            }catch(InterruptedException e) {
                e.printStackTrace();
				Log.d(tag, "release DecodeThread InterruptedException");
            }
            
            decodeThread  = null;
        }
        
        // A write error releases from the play thread itself, which cannot wait for itself.
        if (playThread != null && playThread.isAlive() && playThread != Thread.currentThread()) {
            try{
                playThread.interrupt();
                playThread.join();
            }catch(InterruptedException e) {
                e.printStackTrace();
				Log.d(tag, "release PlayThread InterruptedException");
            }
            playThread = null;
        }
        
		synchronized (decodeLock) {
			if (decoder != 0) {
				NativeDecoderLib.stop(decoder);
				decoder = 0;
			}
		}

		synchronized (trackLock) {
			Log.d(tag, "release mAudioTrack = " + ((audioTrack == null) ? "null" : audioTrack));
			if (audioTrack != null) {
				try {
                    if (audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED)
                        audioTrack.stop();
                    audioTrack.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
				audioTrack = null;
				Log.d(tag, "release mAudioTrack");
			}
		}
        
		Log.d(tag, "release ok");
		// Back to idle; stop() then overrides this with 64.
		state = 1;
	}
    
	@Override
	public boolean isPlaying() {
        return playing;
	}
    
	@Override
	public int getDuration() {
        return NativeDecoderLib.duration(decoder);
	}

    @Override
    public int getCurrentPosition() {
        return NativeDecoderLib.position(decoder);
	}
    
	/**
	 * Loops until stopped, ended or completed, decoding one chunk every 30 ms.
	 */
	private class DecodeThread extends Thread {
		final OMAudioPlayer player = OMAudioPlayer.this;

		@Override
		public void run() {
			super.run();
			Log.i(tag, "decoder is running...");
			for (;;) {
				if (stopRequested) {
					break;
				}
				if (endOfStream) {
					// Setting stopRequested under trackLock makes the play thread exit and blocks
					// further writes before the track stops.
					synchronized (trackLock) {
						stopRequested = true;
						try {
							if (audioTrack != null)
								audioTrack.stop();
						} catch (Exception e) {

						}
					}
					if (internalCompletion != null)
						internalCompletion.onCompletion(player);
					Log.i(tag, "finish decoding!");
					break;
				}

				if (state == 64 || state == 128) {
					break;
				}
				decodeChunk();
				try {
					// An interrupt from release ends the loop here.
					Thread.sleep(30);
				} catch (Exception e) {
					e.printStackTrace();
					Log.i(tag, "Thread.sleep Exception");
					break;
				}
			}
			Log.i(tag, "decoder is stopping...");
		}
	}
	
	/**
	 * Waits in 100 ms steps while paused, then writes one chunk every 20 ms until stopped or
	 * completed.
	 */
	private class PlayThread extends Thread {
		final OMAudioPlayer player = OMAudioPlayer.this;

		@Override
		public void run() {
			super.run();

			for (;;) {
				if (stopRequested) {
					break;
				}

				if (state == 64 || state == 128) {
					break;
				}

				while (!isPlaying()) {
					try {
						Thread.sleep(100);
					} catch (Exception e) {
						return;
					}
				}

				writeToTrack();

				try {
					Thread.sleep(20);
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
			}
			Log.i(tag, "play is stopping...");
		}
	}

}
