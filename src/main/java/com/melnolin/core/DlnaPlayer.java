package com.melnolin.core;

import android.os.Handler;

import com.melnolin.core.play.OMPlayer;
import com.melnolin.dlna.DlnaController;
import com.melnolin.tool.MediaUrlResolver;

import org.cybergarage.upnp.Device;

import java.util.Timer;

/**
 * Plays on a DLNA media renderer: the song's URL goes to the device, and its transport calls run
 * on threads of their own ($2 play, $3 stop, $4 pause, $5 seek). Once a second $7 waits for the
 * first position (prepared, message 1) and $6 follows the position to the end (message 2), both
 * passed on to the handler. State codes as the other players: 8 playing, 32 paused, 64 stopped,
 * 128 done.
 */
public class DlnaPlayer extends OMPlayer {
	private Device device;
	private final TimerState timerState = new TimerState();
	/** Guards the timers and the source count below. */
	private final Object timerLock = new Object();
	/** Counts sources and stops: a source thread whose count is no longer current does nothing. */
	private int playId;
	/** Play was sent since the last pause or stop: PlayerManager reads that as 16, started. */
	private boolean started;

	/**
	 * Create on a thread with a looper: the renderer's events come back on it. Each source plays
	 * on DlnaController.currentDevice as it is when the source is set.
	 */
	public DlnaPlayer() {
		DlnaPlayer$1 mainHandler = new DlnaPlayer$1();
		mainHandler.timerState = timerState;
		timerState.mainHandler = mainHandler;
	}

	@Override
	public void setHandler(Handler handler) {
		timerState.handler = handler;
	}

	@Override
	public void setDataSource(String url) {
		play(url, false);
	}

	/** A stream is given by its song id; the renderer gets the song's play address. */
	@Override
	public void setStreamSource(String songId, String cacheFile, boolean isOffline) {
		play(songId, true);
	}

	private void play(final String source, final boolean songId) {
		cancelTimers();
		final int id;
		synchronized (timerLock) {
			id = playId;
		}
		device = DlnaController.currentDevice;
		timerState.retryCount = 0;
		timerState.maxRetries = 0;
		new Thread() {
			public void run() {
				String url = songId ? MediaUrlResolver.getPlayUrl(source) : source;
				boolean set = url != null && DlnaController.getInstance().setAVTransportURI(device, url);
				synchronized (timerLock) {
					if (id != playId) {
						return;
					}
					if (set) {
						DlnaPlayer.this.start();
						DlnaPlayer$7 waitPrepared = new DlnaPlayer$7();
						waitPrepared.device = device;
						waitPrepared.timerState = timerState;
						DlnaPlayer$6 follow = new DlnaPlayer$6();
						follow.device = device;
						follow.timerState = timerState;
						timerState.retryTimer = new Timer();
						timerState.retryTimer.schedule(waitPrepared, 500, 1000);
						timerState.timer = new Timer();
						timerState.timer.schedule(follow, 1000, 1000);
					} else if (errorListener != null) {
						errorListener.onError(DlnaPlayer.this, -1, 0);
					}
				}
			}
		}.start();
	}

	@Override
	public void start() {
		started = true;
		DlnaPlayer$2 play = new DlnaPlayer$2();
		play.device = device;
		play.timerState = timerState;
		play.start();
	}

	@Override
	public void pause() {
		started = false;
		DlnaPlayer$4 pause = new DlnaPlayer$4();
		pause.device = device;
		pause.timerState = timerState;
		pause.start();
	}

	@Override
	public void stop() {
		started = false;
		cancelTimers();
		DlnaPlayer$3 stop = new DlnaPlayer$3();
		stop.device = device;
		stop.timerState = timerState;
		stop.start();
	}

	@Override
	public long seekTo(long position) {
		DlnaPlayer$5 seek = new DlnaPlayer$5();
		seek.device = device;
		seek.position = position;
		seek.start();
		timerState.retryCount = (int) position;
		return position;
	}

	private void cancelTimers() {
		synchronized (timerLock) {
			playId++;
			if (timerState.retryTimer != null) {
				timerState.retryTimer.cancel();
				timerState.retryTimer = null;
			}
			if (timerState.timer != null) {
				timerState.timer.cancel();
				timerState.timer = null;
			}
		}
	}

	@Override
	public void release() {
		cancelTimers();
	}

	@Override
	public int getState() {
		return timerState.intervalMs == 8 && started ? 16 : timerState.intervalMs;
	}

	@Override
	public boolean isPlaying() {
		return timerState.intervalMs == 8;
	}

	@Override
	public int getCurrentPosition() {
		return timerState.retryCount;
	}

	@Override
	public int getDuration() {
		return timerState.maxRetries;
	}

	/** The renderer's own volume is left as it is. */
	@Override
	public void setVolume(float left, float right) {
	}
}
