/*
 * Plays a shuffled list of radio entries one at a time and reports to a single listener.
 * setRadioList shuffles the list and resets the index. playCurrentRadio, playNextRadio and
 * togglePlayback pick an entry, log it, notify the listener and request its play address through
 * TaskExecutor. onResult reads the address and posts it to a main-looper handler that calls
 * RadioPlaybackController.playUrl. PlayerCallBack turns player events into state steps, a move to
 * the next entry, or the network-unstable path.
 */
package com.melnolin.tool;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melnolin.core.Downloader;
import com.melnolin.core.InfoLoadTask;
import com.melnolin.core.PlayerClient;
import com.melnolin.core.ResultListener;
import com.melnolin.core.TaskExecutor;
import com.melnolin.db.DbRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class Tool_PLCRadio implements ResultListener{

	private static final String TAG = Tool_PLCRadio.class.getSimpleName();
	private static Tool_PLCRadio instance = null;
	// GLOBAL VAR
	private static ConfigManager settings = ConfigManager.getInstance();
	private static TaskExecutor requestManager = TaskExecutor.getInstance();

	private int radioIndex = 0;
	private ArrayList radioList;
	private DbRecord previousRadio;
	public ResultListener listener;
	private String currentId;
	private String playUrl;
	private String lastId;
	private int[] indexes = null;
	private int playMode = 1;
	RadioPlaybackController player = RadioPlaybackController.getInstance();
	private final int stateStarting = 2;

	public boolean playing = true;// 播放状态

	private Tool_PLCRadio() {
		playerCallBack = new PlayerCallBack(this);
		this.radioList = new ArrayList();
	}

	public static Tool_PLCRadio getInstance() {
		if (instance == null) {
			instance = new Tool_PLCRadio();
		}
		return instance;
	}

	/**
	 * Builds a random order by drawing indexes and redrawing any index already marked in numSign.
	 * For [a,b,c], draws 1, 1, 0, 2 give [b,a,c]. Null or empty input yields a new empty list.
	 */
	private ArrayList shuffleList(ArrayList arraylist) {
		ArrayList retArrayList = new ArrayList();
		if (arraylist != null && arraylist.size() > 0) {
			int nDLs = arraylist.size();
			boolean[] numSign = new boolean[nDLs];

			Random tRandom = new Random();
			int nRandom;
			for (int i = 0; i < nDLs; i++) {
				do {
					nRandom = tRandom.nextInt(nDLs);
				} while (numSign[nRandom]);

				numSign[nRandom] = true;
				retArrayList.add(arraylist.get(nRandom));
			}
		}
		return retArrayList;
	}

	/**
	 * statePlaying and stateEnded both equal 3, and stateStarting and stateResuming both equal 2,
	 * so comparisons on state cannot tell either pair apart.
	 */
	private final int statePlaying = 3;
	private final int stateIdle = 0;
	private final int statePaused = 1;
	private final int stateResuming = 2;
	private final int stateEnded = 3;

	int state = stateIdle;
	DbRecord currentRadio;

	// Moves the playback state on from the given state
	private void setState(int newState) {

		// The new state comes from the argument alone: 0 gives 1, 1 gives 2, 2 gives 3 and 3 gives
		// 1, while other values leave state as it is. For example, setState(statePlaying) sets
		// statePaused.
		switch (newState) {
			case stateIdle: {
				state = statePaused;
				break;
			}
			case statePaused: {
				state = stateStarting;
				break;
			}

			case stateStarting: {
				state = statePlaying;
				break;
			}
			case statePlaying: {
				state = statePaused;
				break;
			}
		}

	}

	/**
	 * The parameter shadows the field. The report and the playlist log use this.currentRadio from
	 * setRadioList, while the listener and the URL request use the entry passed in. lastId makes
	 * each distinct field key be reported once.
	 */
	private void playRadio(DbRecord currentRadio) {
		Tool_PLC.getInstance().pausePlayback(false);

		if (this.currentRadio != null && (lastId == null || !lastId.equals(this.currentRadio.key))) {
			Tool_Log.getInstance().logReport(this.currentRadio.key);
			lastId = this.currentRadio.key;
		}

		notifyListener(currentRadio, playing, true, null);
		Tool_Log.getInstance().logPlaylistAdd(currentRadio, this.currentRadio);

		this.requestPlayUrl(currentRadio.key);


	}


	 /**
	  * Sends the four values as an Object array under key PLCBACK, with the booleans boxed. With
	  * no listener set, the call does nothing.
	  */
	 final void notifyListener( DbRecord record, boolean result, boolean playState, String message) {
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		Object[] data =new Object[]{ record, result, playState, message };
		 AppLog.logDebug(TAG,"data >>>> "+data);
		sendMap.put("PLCBACK",data);
		if (listener != null) {
			listener.onResult(sendMap);
		}
	}

	private void requestPlayUrl(String songId) {

		String type = settings.getValue("audio_type");
		String rate = settings.getValue("audio_effects_middle");
		AppLog.logInfo(TAG, "rate >>>>>> "+rate);
		String audio_c = settings.getValue("audio_c");
		String timestamp = System.currentTimeMillis() + "";
		// cid is the MD5 of songId, type, rate, timestamp and audio_c joined in that order, so s1,
		// t, r, 1000 and c give s1tr1000c. The same timestamp string is posted beside it, and a
		// null setting joins as the text null.
		String code = songId + type + rate + timestamp + audio_c;
		AppLog.logInfo(TAG, "code >>>>>>   "+code);
		String cid = HashUtil.md5(code);
		AppLog.logInfo(TAG, "MD5 code >>>>>>>"+cid);
		Downloader dl = new Downloader();
		dl.setRequestTag(songId);
		dl.addPostParam("timestamp", timestamp);
		dl.addPostParam("cid", cid);
		dl.addHeader("COUNTRY", ConfigManager.getInstance().getValue("LOCATION_COUNTRY"));
		dl.addHeader("PROVINCE", ConfigManager.getInstance().getValue("LOCATION_PROVINCE"));
		dl.addHeader("CITY", ConfigManager.getInstance().getValue("LOCATION_CITY"));
		dl.addHeader("ISP", ConfigManager.getInstance().getValue("LOCATION_ISP"));
		dl.requestMethod = 2;
		dl.url = InfoLoadTask.buildUrl(songId, type, rate);
		AppLog.logInfo(TAG, ">>>>>>>>>>>请求地址 ：：： " + dl.url);
		requestManager.submitInfoTask(1, dl, this);
	}
	private void notifyNetworkError() {
		handler.sendEmptyMessage(0);

	}

	final void notifyNetworkUnstable() {
		handler.sendEmptyMessage(-1);

	}

	public void setRadioList(ArrayList songs, DbRecord currentRadio) {
		this.currentRadio = currentRadio;
		this.radioList = shuffleList(songs);
		radioIndex = 0;
	}

	/**
	 * On the main looper, whichever thread created the singleton. 0 and -1
	 * report a network failure, 2 carries the play address, and 3 follows a playing event.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {

		@Override

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				// Cases 0 and -1 differ only in the toast text. Both set playing true, notify with
				// the current entry and reset state to idle, so the next togglePlayback requests
				// the address again.
				case 0: {
					Tool_Dialog.getInstance().showToast("网络状态不稳定,暂时无法播放");
					playing = true;
					DbRecord r = getCurrentRadio();
					notifyListener(r, playing, false, null);
					state = stateIdle;
					Tool_Log.getInstance().logSwitch(r, "01", currentRadio);
					break;
				}

				case 2: {
					String url = null;
					String songid=null;
					Bundle data = msg.getData();
					if (data != null) {
						url = data.getString("olurl");
						songid=data.getString("songid");
					}
					player.playUrl(songid,url);
					break;
				}
				case -1: {
					Tool_Dialog.getInstance().showToast("网络状态不稳定,暂时无法播放。");
					playing = true;
					DbRecord r = getCurrentRadio();
					notifyListener(r, playing, false, null);
					state = stateIdle;
					Tool_Log.getInstance().logSwitch(r, "01", currentRadio);

					break;
				}
				case 3: {
					if (!playing) {
						player.resume(false);
					}
					notifyListener(null, playing, false, null);
					// stateResuming equals 2, so state becomes 3, the value togglePlayback handles
					// as playing.
					setState(stateResuming);

					break;
				}
			}
		}
	};
	public PlayerCallBack playerCallBack ;
	/**
	 * Reads player events under key PLAYERBACK and matches data[0] against the controller codes. A
	 * playing event sets state 2 and posts message 3, a pause event moves to the next entry, and
	 * an invalid event takes the network-unstable path.
	 */
	static class PlayerCallBack implements ResultListener {
		Tool_PLCRadio radio;
		 PlayerCallBack(Tool_PLCRadio radio){
			this.radio=radio;
		 }

		@Override
		public void onResult(HashMap map) {
			Object data[] = (Object[]) map.get("PLAYERBACK");
 			if (data != null) {

				if (RadioPlaybackController.CODE_PLAYING == data[0]) {
					this.radio.setState(this.radio.statePaused);
					this.radio.handler.sendEmptyMessage(3);
				}
				if (RadioPlaybackController.CODE_PAUSE == data[0]) {
					this.radio.playNextRadio();
				}
				if (RadioPlaybackController.CODE_INVALID == data[0]) {
					this.radio.notifyNetworkUnstable();
				}
			}
		}
	}

	@Override
	public void onResult(HashMap map) {

		// Status 0 is a failed request, and the error toast appears only if
		// NetworkState.isServerReachable(10) also returns false.
		String status = (String) map.get("result");
		String songID = (String) map.get("songid");
		if ("0".equals(status)) {
			boolean serverReachable = NetworkState.isServerReachable(10);
			if (!serverReachable) {
				this.notifyNetworkError();
			}
			AppLog.logDebug(TAG,  " 请求失败 ");
			return;
		}
		HashMap data = (HashMap) map.get("data");
		// Scans the records under key 190 for pname url and posts the first pvalue found as
		// message 2, together with the song id. A null value or no url record takes the error
		// path, and a null array does nothing.
		DbRecord[] chids = (DbRecord[]) data.get("190");
		if (chids != null) {
			boolean check = false;
			for (int i = 0; i < chids.length; i++) {

				String name = chids[i].getValue("pname");
				if ("url".equals(name)) {
					playUrl = chids[i].getValue("pvalue");
					AppLog.logInfo(TAG, "url >>>> "+playUrl);
					if (playUrl == null) {
						this.notifyNetworkError();
						AppLog.logDebug(TAG,  " 播放地址为空");
						return;
					}
					check = true;
					Message msg = this.handler.obtainMessage();
					msg.what = 2;
					Bundle bundle = new Bundle();
					bundle.putString("olurl", playUrl);
					bundle.putString("songid", songID);
					msg.setData(bundle);
					handler.sendMessage(msg);

					break;
				}
			}
			if (!check) {
				this.notifyNetworkError();
			}
		}

	}

	/**
	 * pauseRadio sets playing to true and resumeRadio sets it to false; both notify with a null
	 * record.
	 */
	public void pauseRadio(boolean exceptionally) {
		Tool_Log.getInstance().logDownload(getCurrentRadio(), "01", currentRadio);
		playing = true;
		notifyListener(null, playing, false, null);
		player.pause(exceptionally);
	}

	// 获取下一首
	public DbRecord getNextRadio() {
		// Increments before checking, so in a 3-entry list at index 2 it moves to 3 and returns
		// null. The index then stays past the end until setRadioList resets it.
		DbRecord r = null;
		radioIndex++;
		boolean lastSong = radioIndex >= radioList.size();
		if (!lastSong) {
			AppLog.logInfo("PLC", "currentRadioIndex "+radioIndex+"radioList.size() "+radioList.size());
			r = (DbRecord) radioList.get(radioIndex);
		}
		return r;
	}

	public void resumeRadio(boolean forceAbort) {
		Tool_PLC.getInstance().pausePlayback(false);
		Tool_Log.getInstance().logDelete(getCurrentRadio(), "01", currentRadio);
		playing = false;
		notifyListener(null, playing, false, null);
		player.resume(forceAbort);
	}

	public DbRecord getCurrentRadio() {
		boolean condition = radioIndex < radioList.size();
		if (condition) {
			return (DbRecord) radioList.get(radioIndex);
		} else {
			return null;
		}
	}

	/**
	 * Logs the end of previousRadio, then restarts the entry at the current index: state steps to
	 * 1, the player is paused, playing is cleared and playRadio requests a new address. An index
	 * past the end shows a toast instead and leaves previousRadio null.
	 */
	public void playCurrentRadio() {
		if (previousRadio != null) {
			Tool_Log.getInstance().logPlayEnd(previousRadio, lastId, player.getDuration());
		}
		DbRecord r = getCurrentRadio();
		previousRadio = r;
		if (r != null) {
			currentId = r.key;
			setState(statePlaying);
			player.pause(false);
			playing = false;
			playRadio(r);
		} else {
			Tool_Dialog.getInstance().showToast("电台列表出错");
		}
	}

	public void togglePlayback() {
		DbRecord r = getCurrentRadio();
		if (r != null) {
			// When the client is not streaming, state is reset to idle and playing is set true.
			// After the flip, playing is false and playRadio requests the entry again, with state
			// stepped to 1.
			boolean urlChanged = PlayerClient.getInstance().isStreaming();

			if (!urlChanged) {
				state = stateIdle;
				playing = true;
			}

			playing = !playing;
			if (state == stateIdle) {

				setState(state);




				playRadio(r);
			} else if (state == statePaused) {

				if (playing) {
					notifyListener(null, playing, false, null);
				} else {
					notifyListener(null, playing, true, null);
				}
			} else if (state == statePlaying) {
				// In state 3 the player's own status picks the action, and pauseRadio or
				// resumeRadio then set playing again, overriding the flip above.
				if (player.isPlaying()) {
					pauseRadio(false);
				}

				else if (player.isPaused()) {
					resumeRadio(false);
				}
				 else if (player.isPrepared()) {
					resumeRadio(false);
				}
			}

		}
	}

	public void notifyCurrentRadio() {
		DbRecord r = getCurrentRadio();
		if (r != null) {
			notifyListener( r, playing, false, null);
		}
	}

	/**
	 * Logs the end of the entry being left against currentRadio's key, then plays the next entry
	 * as playCurrentRadio does. At the end of the list it notifies a null record with result false
	 * and message next.
	 */
	public void playNextRadio() {
		previousRadio = getCurrentRadio();
		if (previousRadio != null && currentRadio != null) {
			Tool_Log.getInstance().logPlayEnd(previousRadio, currentRadio.key, player.getDuration());
		}
		DbRecord r = getNextRadio();
		if (r != null) {
			currentId = r.key;
			setState(statePlaying);
			player.pause(false);
			playing = false;
			playRadio(r);
		} else {
			AppLog.logInfo(TAG, "获取下一首歌曲");
				notifyListener(r, false, false, "next");
		}
	}


}
