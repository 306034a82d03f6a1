package com.melnolin.tool;

import android.os.Handler;
import android.os.Message;

import com.melnolin.core.PlayerClient;
import com.melnolin.core.ResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Singleton that turns PlayerClient handler messages into ResultListener events. setService must
 * come first, because every other method dereferences service.
 */
public class PlaybackController {
	static final String TAG = PlaybackController.class.getSimpleName();
	static PlayerClient service;

	private static PlaybackController instance = new PlaybackController();
	/**
	 * Tool_PLC's callback, looked up again for each event.
	 */
	private static ResultListener listener;
	private static ArrayList listeners = new ArrayList();

	private boolean paused = false;
	public static final Integer CODE_INVALID = -1;
	public static final Integer CODE_PAUSE = 2;
	public static final Integer CODE_START = 100;
	public static final Integer CODE_STOP = 101;
	public static final Integer CODE_PLAYING = 1;

	/**
	 * Both maps are reused. Each event overwrites "PLAYERBACK", and every listener gets the same
	 * map instance.
	 */
	private static HashMap singleEvent = new HashMap();
	private static HashMap broadcastEvent = new HashMap();

	private PlaybackController() {
	}

	public static PlaybackController getInstance() {
		return instance;
	}

	/**
	 * Sends the payload {action, position} to the single Tool_PLC listener only.
	 */
	void sendStateEvent(Integer action) {
		Object[] data = { action, service.getPositionLocal() };
		singleEvent.put("PLAYERBACK", data);
		// Looked up per event: taken at class load, it could be the callback of a second
		// instance built while the two classes load each other.
		listener = Tool_PLC.getInstance().playerCallBack;
		listener.onResult(singleEvent);
	}
	
	/**
	 * Sends the payload {duration, null, action} to every registered listener.
	 */
	void notifyListeners(Integer action) {
		Object[] data = { service.getDurationLocal(), null, action };
		broadcastEvent.put("PLAYERBACK", data);
		for (int i = 0; i < listeners.size(); i++) {
			((ResultListener) listeners.get(i)).onResult(broadcastEvent);
		}
	}

	Handler handler;

	private void initHandler() {
		// new Handler() binds to the calling thread's Looper, so setService must run on a thread
		// that has one.
		// The player's codes: 1 prepared (playing starts), 2 completed, -1 error, 10 a timer tick.
		handler = new Tool_Player$1(this);
		
	}

	private Timer timer;
	private TimerTask timerTask;
	private boolean timerRunning;

	/**
	 * Runs on the Timer thread, not the handler thread. It sends the payload {position, "mm:ss",
	 * null} only when the position is positive.
	 */
	final void updateProgress() {
		int time = service.getPositionLocal();
		if (time > 0) {
			// The position is in milliseconds, so 95000 formats as "01:35".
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
	 * Timer and task are created once and reused. timerRunning keeps the same task from being
	 * scheduled twice.
	 */
	final void startTimer() {
		if (timer == null) {
			timer = new Timer();
		}
		if (timerTask == null) {
			// Ticks go through the handler, so progress is shown on its thread.
			timerTask = new Tool_Player$2(this);
		}
		if (!timerRunning) {
			// The first tick comes immediately, then one every 100 ms.
			timer.schedule(timerTask, 0, 100);
			timerRunning = true;
		}
	}

	boolean urlChanged = false;

	public void seekTo(int pos) {
		service.seek(pos);
	}

	/**
	 * No duplicate check. A listener added twice receives each event twice, and this class never
	 * removes listeners.
	 */
	public void addListener(ResultListener h) {
		listeners.add(h);
	}

	/**
	 * A null service skips handler setup.
	 */
	public void setService(PlayerClient s) {
		service = s;
		AppLog.logInfo(TAG, "playbar mpService >>>>>>>>> " + service);
		if (service != null) {
			initHandler();
			service.setMainHandler(handler);
		}
	}

	public void playUrl(String url) {
		AppLog.logInfo(TAG, "play url >>> " + url);
		// urlChanged is cleared on every new play request.
		urlChanged = false;
		service.play(url);
	}
	public void playUrl(String localPath, String url) {
		AppLog.logInfo(TAG, "play url >>> " + url);
		urlChanged = false;
		service.playOrCache( localPath, url);
	}

	public void pause(boolean updateUi) {
		service.pauseLocal();
		if (updateUi) {
			notifyListeners(CODE_START);
		}
	}
	
	public void resume(boolean updateUi) {
		service.startLocal();
		if (updateUi) {
			notifyListeners(CODE_STOP);
		}
	}

	public boolean isPrepared() {

		return service.isPreparedLocal();
	}
	
	public int getDuration(){
		return service.getDurationLocal();
	}

	public void stop() {
		service.stopLocal();
	}

	public boolean isPlaying() {
		return service.isPlayingLocal();
	}

	public boolean isPaused() {
		return service.isPausedLocal();
	}

	public boolean isServiceNull() {
		return service == null;
	}

}
