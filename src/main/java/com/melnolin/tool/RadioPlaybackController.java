package com.melnolin.tool;

import android.os.Handler;
import android.os.Message;

import com.melnolin.core.ResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Same structure as PlaybackController, but it uses the PlayerClient *Remote calls, the
 * Tool_PLCRadio callback and setCallbackHandler. setService must come first.
 */
public class RadioPlaybackController {
	static final String TAG = RadioPlaybackController.class.getSimpleName();
	static com.melnolin.core.PlayerClient service;

	private static RadioPlaybackController instance = new RadioPlaybackController();
	/**
	 * Tool_PLCRadio's callback, looked up again for each event.
	 */
	private static ResultListener listener;
	private static ArrayList listeners = new ArrayList();

	private boolean paused = false;
	public static final Integer CODE_INVALID = -1;
	public static final Integer CODE_PAUSE = 2;
	public static final Integer CODE_START = 100;
	public static final Integer CODE_STOP = 101;
	public static final Integer CODE_PLAYING = 1;

	private static HashMap singleEvent = new HashMap();
	private static HashMap broadcastEvent = new HashMap();

	private RadioPlaybackController() {
	}

	public static RadioPlaybackController getInstance() {
		return instance;
	}
	
	/**
	 * Sends the payload {action, remote position} to the single Tool_PLCRadio listener only.
	 */
	void sendStateEvent(Integer action) {
		Object[] data = { action, service.getPositionRemote() };
		singleEvent.put("PLAYERBACK", data);
		// Looked up per event: taken at class load, it could be the callback of a second
		// instance built while the two classes load each other.
		listener = Tool_PLCRadio.getInstance().playerCallBack;
		listener.onResult(singleEvent);
	}
	
	/**
	 * Sends the payload {remote duration, null, action} to every listener, all sharing the same
	 * map instance.
	 */
	void notifyListeners(Integer action) {
		Object[] data = { service.getDurationRemote(), null, action };
		broadcastEvent.put("PLAYERBACK", data);
		for (int i = 0; i < listeners.size(); i++) {
			((ResultListener) listeners.get(i)).onResult(broadcastEvent);
		}
	}

	Handler handler;

	/**
	 * new Handler() binds to the calling thread's Looper, so setService must run on a thread that
	 * has one.
	 */
	private void initHandler() {
		// The player's codes: 1 prepared (playing starts), 2 completed, -1 error, 10 a timer tick.
		handler = new Tool_PlayerRadio$1(this);
		
	}

	private Timer timer;
	private TimerTask timerTask;
	private boolean timerRunning;

	/**
	 * Runs on the Timer thread. It sends the payload {position, "mm:ss", null} only for a positive
	 * remote position.
	 */
	final void updateProgress() {
		int time = service.getPositionRemote();
		if (time > 0) {
			// The position is in milliseconds: 61000 formats as "01:01".
			String timeStr = String.format("%02d:%02d", time / 60000, (time / 1000) % 60);
			Object[] data = new Object[3];
			data[0] = time;
			data[1] = timeStr;
			broadcastEvent.put("PLAYERBACK", data);
			for (int i = 0; i < listeners.size(); i++) {
				((ResultListener) listeners.get(i)).onResult(broadcastEvent);
			}
		}
	}
	

	/**
	 * Timer and task are created once. timerRunning keeps the task from being scheduled twice.
	 */
	final void startTimer() {
		if (timer == null) {
			timer = new Timer();
		}
		if (timerTask == null) {
			// Ticks go through the handler, so progress is shown on its thread.
			timerTask = new Tool_PlayerRadio$2(this);
		}
		// The first tick comes immediately, then one every 100 ms.
		if (!timerRunning) {
			timer.schedule(timerTask, 0, 100);
			timerRunning = true;
		}
	}


	/**
	 * Listeners are kept in add order with no duplicate check and are never removed here.
	 */
	public void addListener(ResultListener h) {
		listeners.add(h);
	}

	/**
	 * The handler is installed only for a non-null service.
	 */
	public void setService(com.melnolin.core.PlayerClient s) {
		service = s;
		AppLog.logInfo(TAG, "playbar mpService >>>>>>>>> " + service);
		if (service != null) {
			initHandler();
			service.setCallbackHandler(handler);
		}
	}

	public void playUrl(String localPath, String url) {
		AppLog.logInfo(TAG, "play url >>> " + url);
		// urlChanged is cleared on every new play request.
		urlChanged = false;
		service.playRemote( localPath, url);
	}

	public void pause(boolean updateUi) {
		service.pauseRemote();
		if (updateUi) {
			notifyListeners(CODE_START);
		}
	}
	
	public void resume(boolean updateUi) {
		service.startRemote();
		if (updateUi) {
			notifyListeners(CODE_STOP);
		}
	}

	public boolean isPrepared() {

		return service.isPreparedRemote();
	}
	
	public int getDuration(){
		return service.getDurationRemote();
	}
	public boolean isPlaying() {
		return service.isPlayingRemote();
	}

	boolean urlChanged = false;

	public boolean isPaused() {
		return service.isPausedRemote();
	}

}
