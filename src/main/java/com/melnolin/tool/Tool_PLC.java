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
import com.melnolin.dlna.DlnaController;
import com.melnolin.ui.core.EventControlManager;
import com.melnolin.ui.core.MelnolinMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Process-wide playlist controller that selects songs, starts playback by key type and receives
 * song-address lookup results through its own onResult.
 */
public class Tool_PLC implements ResultListener {
	private final static String TAG = Tool_PLC.class.getSimpleName();

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static Tool_PLC instance = null;

	private static ConfigManager settings = ConfigManager.getInstance();
	private static TaskExecutor dataManager = TaskExecutor.getInstance();

	/**
	 * Both listeners receive the same map from notifyListeners, with callBack called first.
	 */
	public ResultListener callBack;
	public ResultListener extraCallBack;

	/**
	 * Raw list of DbRecord entries in which keys stay unique, because every add path first removes
	 * any entry with the same key.
	 */
	private ArrayList playlist;
	private String playUrl;// 当前播放地址
	/**
	 * The selected position is not adjusted when entries are removed or the list is cleared, so
	 * readers such as getCurrentSong check it against the size first.
	 */
	private int currentIndex = 0;// 当前播放的下标
	/**
	 * Holds a permutation of playlist positions, rebuilt after every add or clear so its length
	 * matches the list.
	 */
	private int[] shuffleOrder = null;// 随机播放的id
	/**
	 * The default of 1 makes resolveIndex walk the list in order.
	 */
	private int playMode = 1;

	PlaybackController player = PlaybackController.getInstance();

	/**
	 * playCurrent, playNext, playPrevious and resumePlayback set this to false; pauses and
	 * failures set it to true. Listeners receive it as the state element.
	 */
	public boolean playing = true;

	private final int modeListLoop = 2;
	private final int modeSingleLoop = 3;
	private final int modeSequential = 0;
	private final int modeRandom = 1;
	/**
	 * These aliases equal 2 and 3. resolveIndex handles only 0, 1 and 2, so mode 3 makes it return
	 * -1.
	 */
	private final int modeShuffle = modeListLoop;
	private final int modeRepeatOne = modeSingleLoop;

	/**
	 * togglePlayPause branches on this: 0 refetches, 1 toggles pause/resume, 3 asks the player,
	 * and 2 does nothing.
	 */
	int playState = 0;
	/**
	 * On the main looper: the first getInstance may come from a thread without one.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {// 处理消息的转发
		// what codes: 3 is posted by PlayerCallBack once the player reports playing, -1 for an
		// unstable network, 0 for a failed lookup, and 2 when an address is ready.
		public void handleMessage(Message msg) {
			DbRecord songBean = null;
			switch (msg.what) {
			case 3: // 播放状态
				// A false flag means playback was requested, so the local player is resumed unless
				// a DLNA device is selected.
				if (playing == false) {// 停止状态
					if (DlnaController.currentDevice == null) {// 停止本地播放
						player.resume(false);
					}
				}
				notifyListeners(null, playing, false, null);
				// setPlayState(2) stores 3, which moves togglePlayPause into its branch that
				// queries the player.
				setPlayState(2);
				break;
			case -1:
				Tool_Dialog.getInstance().showToast("网络状态不稳定,暂时无法播放。");
				// Resetting to playing true and playState 0 means the next togglePlayPause goes
				// through startPlayback and requests the address again.
				playing = true;
				songBean = getCurrentSong();
				notifyListeners(songBean, playing, false, null);
				Tool_Log.getInstance().logSwitch(songBean, "-", null);
				playState = 0;
				break;
			case 0:// 播放失败
				Tool_Dialog.getInstance().showToast("网络状态不稳定,暂时无法播放");
				playing = true;
				songBean = getCurrentSong();
				notifyListeners(songBean, playing, false, null);
				Tool_Log.getInstance().logSwitch(songBean, "-", null);
				playState = 0;
				break;
			case 2:// 播放
				Bundle bundle = msg.getData();
				String olurl = null;
				String songid = null;
				if (bundle != null) {
					olurl = bundle.getString("olurl");
					songid = bundle.getString("songid");
				}
				
				// Playback starts on the main looper. songid and olurl stay null if the message
				// carried no bundle.
				player.playUrl(songid, olurl);
				break;
			}
		}
	};

	private Tool_PLC() {
		playlist = new ArrayList();
	}

	public void clearPlaybackData() {
		// Progress is logged before stop so the duration read still refers to the outgoing song.
		Tool_Log.getInstance().logPlayProgress(getCurrentSong(), PlaybackController.getInstance().getDuration());
		PlaybackController.getInstance().stop();
		notifyListeners(null, playing, false, "clean");
	}

	final void notifyListeners(final DbRecord record, final boolean state, final boolean flag, final String action) {
		HashMap map = new HashMap();
		// The array order is record, state flag, start flag, action. The start flag is true only
		// from startPlayback and the resume path of togglePlayPause.
		Object[] data = new Object[] { record, state, flag, action };
		AppLog.logDebug(TAG, "data >>>> " + data);
		map.put("PLCBACK", data);
		if (callBack != null) {
			callBack.onResult(map);
		}
		if (extraCallBack != null) {
			extraCallBack.onResult(map);
		}

	}

	// mode 0: walks the shuffled order, mode 1: walks the list in order, mode 2: stays on the current song
	private int resolveIndex(int step) {
		// Returns -1 for an empty list. Modes 0 and 1 also move currentIndex to the returned
		// position.
		int result = -1;
		int size = playlist.size();

		if (size == 0) {
			return -1;
		}

		switch (playMode) {
		case modeSequential:
			if (shuffleOrder == null || shuffleOrder.length == 0) {
				return -1;
			}

			int index = -1;
			// Finds where the current song sits in the shuffle. If it is absent, index stays -1
			// and a step of +1 lands on shuffle position 0.
			for (int i = 0; i < size; i++) {
				if (shuffleOrder[i] == currentIndex) {
					index = i;
					break;
				}
			}

			// Example: shuffleOrder [2,0,1] with currentIndex 0 gives position 1. A step of +1
			// reaches position 2, so song 1 is chosen. A step of -1 from position 0 wraps to the
			// last position.
			index = index + step;
			if (index < 0) {
				index = size - 1;
			} else if (index >= size) {
				index = 0;
			}
			currentIndex = shuffleOrder[index];
			result = currentIndex;
			break;
		case 1:
			// Example: with size 3 and currentIndex 2, a step of +1 gives 3, which wraps to 0. A
			// step of -1 from 0 wraps to 2.
			result = currentIndex + step;
			if (result < 0) {
				result = size - 1;
			} else if (result >= playlist.size()) {
				result = 0;
			}
			currentIndex = result;
			result = currentIndex;
			break;
		case 2:
			// Mode 2 repeats the current position while it is still in range.
			result = currentIndex < playlist.size() ? currentIndex : -1;
			break;
		}

		return result;
	}

	public void addToPlaylist(DbRecord songBean) {
		// Removing first means re-adding a known key moves it to the end instead of duplicating
		// it.
		removeFromPlaylist(songBean);
		playlist.add(songBean);
		shuffleOrderList();
	}

	public void addAndPlay(DbRecord songBean) {
		addToPlaylist(songBean);
		// Selects the appended song but does not start it. playSongNow calls playCurrent
		// afterwards.
		setCurrentIndex(playlist.size() - 1);
	}

	public void addSongs(List songBean) {
		// If one key appears twice in the input, its last occurrence is the one kept. A single
		// reshuffle follows the whole batch.
		for (int i = 0; i < songBean.size(); i++) {
			removeFromPlaylist((DbRecord) songBean.get(i));
			playlist.add(songBean.get(i));
		}
		shuffleOrderList();
	}

	private void removeFromPlaylist(DbRecord songBean) {
		int size = playlist.size();
		int index = -1;
		for (int i = 0; i < size; i++) {
			if (songBean.key.equals(((DbRecord) playlist.get(i)).key)) {
				index = i;
				break;
			}
		}
		if (index != -1) {
			playlist.remove(index);
		}
	}

	private void requestSongUrl(final String songid) {

		String rate = settings.getValue("audio_type");
		String audiokey = settings.getValue("audio_effects_middle");
		AppLog.logInfo(TAG, "rate >>>>>> " + audiokey);
		String audioC = settings.getValue("audio_c");
		long time = System.currentTimeMillis();
		String timestamp = time + "";
		// The digest covers the song id, rate, effect key, this timestamp and the audio_c value.
		// The same timestamp string is posted next to it.
		String newa = songid + rate + audiokey + timestamp + audioC;
		String cid = HashUtil.md5(newa);
		AppLog.logInfo(TAG, "MD5 code >>>>>>>" + cid);

		Downloader downloader = new Downloader();
		downloader.setRequestTag(songid);
		downloader.addPostParam("timestamp", timestamp);
		downloader.addPostParam("cid", cid);
		downloader.addHeader("COUNTRY", ConfigManager.getInstance().getValue("LOCATION_COUNTRY"));
		downloader.addHeader("PROVINCE", ConfigManager.getInstance().getValue("LOCATION_PROVINCE"));
		downloader.addHeader("CITY", ConfigManager.getInstance().getValue("LOCATION_CITY"));
		downloader.addHeader("ISP", ConfigManager.getInstance().getValue("LOCATION_ISP"));
		downloader.requestMethod = 2;// 获取地址

		downloader.url = InfoLoadTask.buildUrl(songid, rate, audiokey);

		AppLog.logInfo(TAG, ">>>>>>>>>>>请求地址 ：：： " + downloader.url);
		// The result arrives in this class's onResult, which hands a found address to the
		// main-thread handler.
		dataManager.submitInfoTask(1, downloader, this);
	}

	private void setPlayState(int method) {
		// Maps 0 and 3 to 1, 1 to 2 and 2 to 3. Any other value leaves playState unchanged.
		switch (method) {
		case 0:// 下载
			playState = 1;
			break;
		case 1:// 结束
			playState = 2;
			break;
		case 2:// 准备播放（加载中）
			playState = 3;
			break;
		case 3:// 暂停
			playState = 1;
			break;
		}
	}

	public void playSongNow(DbRecord songBean) {
		
		// Switches to the default folder if needed, then appends and selects the song before
		// playCurrent starts it.
		playAndRecord(songBean);
		
		playCurrent();
	}
	
	public void playFolder(String folderid, List songBeans) {
		
		recordPlayPosition();
		
		// The folder id is stored before reading songs back, because the lookup below uses the
		// stored value.
		ConfigManager.getInstance().setValue("PLAYFOLDERID", folderid);

		if (FolderManager.DEF_FOLDER_ID.equals(folderid)) {
			FolderManager.getInstance().addSongs2(songBeans, FolderManager.DEF_FOLDER_ID);
		}

		DbRecord[] songs = FolderManager.getInstance().getFolderSongs(ConfigManager.getInstance().getValue("PLAYFOLDERID"));
		// songBeans must hold at least one record. Its first entry becomes the song selected after
		// reloading.
		final DbRecord first = (DbRecord) songBeans.get(0);
		FolderManager.lastAddedSong = first;
		clearPlaylist();
		// If the folder yields null, the playlist is left empty and nothing starts.
		if (songs != null) {
			addSongs(Arrays.asList(songs));
			selectSongById(first.key);
			playCurrent();
		}
	}
	
	public void changeFolder(String folderid, DbRecord first2) {
		
		recordPlayPosition();
		
		FolderManager.lastAddedSong = first2;

		// When the folder is already active, the playlist is kept and only the selection moves.
		if (folderid.equals(ConfigManager.getInstance().getValue("PLAYFOLDERID"))) {
			selectSongById(first2.key);
		} else {
			ConfigManager.getInstance().setValue("PLAYFOLDERID", folderid);

			DbRecord[] songs = FolderManager.getInstance().getFolderSongs(folderid);
			clearPlaylist();
			// An empty folder has no songs (null).
			if (songs != null) {
				addSongs(Arrays.asList(songs));
			}
			selectSongById(first2.key);
		}
		// With an empty playlist getCurrentSong returns null, so this call does nothing.
		playCurrent();
	}

	public void changeFolderAndPlay(String folderid) {
		
		recordPlayPosition();
		
		ConfigManager.getInstance().setValue("PLAYFOLDERID", folderid);

		DbRecord[] songs = FolderManager.getInstance().getFolderSongs(folderid);
		clearPlaylist();
		if (songs != null) {
			addSongs(Arrays.asList(songs));
		}
		// On an empty list 0 is not below size, so the index is left as it was.
		setCurrentIndex(0);
		playCurrent();

	}

	public void setCurrentIndex(int currentIndex) {
		// Positions at or beyond the list size are ignored.
		if (currentIndex < playlist.size()) {
			this.currentIndex = currentIndex;
		}
	}

	public void setPlayMode(int playMode) {
		this.playMode = playMode;
	}

	public void selectSongById(String songId) {
		if (playlist == null) {
			return;
		}
		int size = playlist.size();
		for (int i = 0; i < size; i++) {
			// The first matching key wins. If nothing matches, the selection is unchanged.
			if (((DbRecord) playlist.get(i)).key.equals(songId)) {
				currentIndex = i;
				break;
			}
		}
	}

	public void resumePlayback(boolean flag) {
		Tool_Log.getInstance().logDelete(getCurrentSong(), "-", null);
		// Any radio playback is paused before the flag flips and the player resumes.
		Tool_PLCRadio.getInstance().pauseRadio(false);
		playing = false;
		notifyListeners(null, playing, false, null);
		player.resume(flag);
	}

	public void pausePlayback(boolean flag) {
		Tool_Log.getInstance().logDownload(getCurrentSong(), "-", null);
		playing = true;
		notifyListeners(null, playing, false, null);
		player.pause(flag);
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public DbRecord getCurrentSong() {
		// Returns copy() of the entry, or null when the selection is out of range, for example
		// after clearPlaylist.
		return currentIndex < playlist.size() ? ((DbRecord) playlist.get(currentIndex)).copy() : null;
	}

	public DbRecord getNextSong() {
		// Has the side effect of moving currentIndex in modes 0 and 1.
		int i = resolveIndex(1);
		DbRecord nextSongBean = null;
		if (i != -1) {
			nextSongBean = ((DbRecord) playlist.get(i)).copy();
		}
		return nextSongBean;
	}

	public DbRecord getPreviousSong() {
		// Also moves the selection like getNextSong, but returns the list entry itself rather than
		// copy().
		int i = resolveIndex(-1);
		DbRecord podcastBean = null;
		if (i != -1) {
			podcastBean = (DbRecord) playlist.get(i);
		}
		return podcastBean;
	}

	public int getPlayMode() {
		return playMode;
	}

	public void clearPlaylist() {
		playlist.clear();
		// Leaves an empty shuffle order. currentIndex keeps its old value.
		shuffleOrderList();
	}

	public void seekTo(int sec) {
		player.seekTo(sec);
	}

	public DbRecord findSongById(String songid) {
		int size = playlist.size();
		DbRecord songBean = null;
		for (int i = 0; i < size; i++) {
			// A null id matches nothing, so the result is null.
			if (songid != null && songid.equals(((DbRecord) playlist.get(i)).key)) {
				songBean = (DbRecord) playlist.get(i);
				break;
			}
		}
		return songBean;
	}

	public static Tool_PLC getInstance() {
		if (instance == null) {
			instance = new Tool_PLC();
		}
		return instance;
	}

	@Override
	public void onResult(HashMap map) {
		// A "0" result marks a failed request. Otherwise the records under key "190" of the data
		// map are searched.
		String result = (String) map.get("result");
		String songid = (String) map.get("songid");
		if ("0".equals(result)) {
			boolean sn = NetworkState.isServerReachable(10);
			// A failure is posted only when the reachability check also fails. Otherwise the
			// failed request is just logged.
			if (!sn) {
				sendPlayFailed();
			}
			AppLog.logDebug(TAG, " 请求失败 ");
		} else {
			HashMap hashmap = (HashMap) map.get("data");
			DbRecord songBeans[] = hashmap != null ? (DbRecord[]) hashmap.get("190") : null;
			boolean sn = false;
			if (songBeans != null) {
				for (int i = 0; i < songBeans.length; i++) {
					// The first record whose pname is "url" supplies the address. A null value for
					// it posts a failure and returns at once.
					if ("url".equals(songBeans[i].getValue("pname"))) {
						playUrl = songBeans[i].getValue("pvalue");
						// 播放地址
						AppLog.logDebug(TAG, "olurl >>> " + playUrl);

						if (playUrl != null) {
							// The address reaches the player through the handler, so playback
							// starts on the main looper whatever thread delivered this result.
							Message msg = handler.obtainMessage();
							msg.what = 2;
							Bundle bundle = new Bundle();
							bundle.putString("olurl", playUrl);
							bundle.putString("songid", songid);
							msg.setData(bundle);
							handler.sendMessage(msg);
						} else {
							sendPlayFailed();
							AppLog.logDebug(TAG, " 播放地址为空");
							return;
						}
						sn = true;
						break;
					}
				}
			}
			// No matching record, or no records at all, counts as a failed lookup.
			if (!sn) {
				sendPlayFailed();
			}

		}
	}

	private void sendPlayFailed() {
		handler.sendEmptyMessage(0);
	}

	final void sendNetworkUnstable() {
		handler.sendEmptyMessage(-1);
	}

	/**
	 * Translates player reports under "PLAYERBACK" into controller actions. Playing records the
	 * state and posts message 3, pause advances to the next song, and invalid reports an unstable
	 * network.
	 */
	class PlayerCallBack implements ResultListener {
		final Tool_PLC plc;

		PlayerCallBack(Tool_PLC plc) {
			this.plc = plc;
		}

		public void onResult(HashMap map) {
			Object data[] = (Object[]) ((Object[]) map.get("PLAYERBACK"));
			if (data != null) {
				if (PlaybackController.CODE_PLAYING == data[0]) {
					// Stores 2, which the queued message 3 then replaces with 3 on the main
					// looper.
					plc.setPlayState(1);
					plc.handler.sendEmptyMessage(3);
				}
				if (PlaybackController.CODE_PAUSE == data[0]) {
					plc.playNext();
				}
				if (PlaybackController.CODE_INVALID == data[0]) {
					plc.sendNetworkUnstable();
				}
			}
		}
	}

	/**
	 * Holds this controller so player reports can be routed back to it.
	 */
	public PlayerCallBack playerCallBack = new PlayerCallBack(this);

	private void shuffleOrderList() {
		int size = playlist.size();
		shuffleOrder = new int[size];

		boolean used[] = new boolean[size];
		Random random = new Random();
		// Each slot redraws until it hits an unused position, which yields a permutation. Example:
		// size 3 could give [2,0,1]. An empty list gives an empty array.
		for (int i = 0; i < size; i++) {
			int index;
			do {
				index = random.nextInt(size);
			} while (used[index]);

			used[index] = true;
			shuffleOrder[i] = index;
		}
	}
	
	public void refreshNotify(){
		// Resends the current song and flag to listeners, and does nothing when no song is
		// selected.
		DbRecord currentRecord = getCurrentSong();
		if(null!=currentRecord){
			notifyListeners(currentRecord, playing, false, null);
		}
	}
	
	private void startPlayback(DbRecord currentRecord) {
		Tool_PLCRadio.getInstance().pauseRadio(false);//关闭电台
		
		notifyListeners(currentRecord, playing, true, null);
		
		Tool_Log.getInstance().logPlay(currentRecord);

		// Saving the key lets restorePlaylist reselect this song later.
		ConfigManager.getInstance().setValue("PLAYSONGID", currentRecord.key);

		PlaybackNotifier.getInstance().show(3838, currentRecord.getValue("songname"), currentRecord.getValue("singername"));

		MelnolinMessage event = new MelnolinMessage();
		event.type = "playsong";
		EventControlManager.getInstance().postMessage(event);

		// Keys starting with "-" are local files and keys starting with "+" are downloaded files.
		// Any other key needs an address lookup over the network.
		if (currentRecord.key.startsWith("-")) {
			Tool_Log.getInstance().logFavorite(currentRecord);
			playLocalFile(currentRecord.key);
		} else if (currentRecord.key.startsWith("+")) {
			playDownloadedUrl(currentRecord.key);
		} else {
			requestSongUrl(currentRecord.key);
		}
	}

	public void playCurrent() {
		DbRecord songBean = getCurrentSong();
		if (null != songBean) {// 开始下载
			// setPlayState(3) stores 1, so togglePlayPause treats the song as loading and toggles
			// pause and resume directly.
			setPlayState(3);
			player.pause(false);
			playing = false;
			startPlayback(songBean);
		}
	}

	public void playNext() {
		// The outgoing song's progress is logged before getNextSong moves the selection.
		if(null!=getCurrentSong()){
			Tool_Log.getInstance().logPlayProgress(getCurrentSong(), PlaybackController.getInstance().getDuration());
		}
		DbRecord songBean = getNextSong();
		if (null != songBean) {// 开始下载
			setPlayState(3);
			player.pause(false);
			playing = false;
			startPlayback(songBean);
		}
	}

	public void playPrevious() {
		if(null!=getCurrentSong()){
			Tool_Log.getInstance().logPlayProgress(getCurrentSong(), PlaybackController.getInstance().getDuration());
		}
		DbRecord songBean = getPreviousSong();
		if (null != songBean) {// 开始下载
			setPlayState(3);
			player.pause(false);
			playing = false;
			startPlayback(songBean);
		}
	}

	private void playLocalFile(String songid) {
		String localUrl = MediaUrlResolver.getLocalSongUrl(songid);
		AppLog.logInfo(songid, "LocalUrl >>> " + localUrl);
		player.playUrl(localUrl);
	}

	private void playDownloadedUrl(String songid) {
		// Strips the "+" prefix to get the id under which the downloaded file is stored.
		String unifyId = songid.substring(1);
		String downlUrl = DoneSongManager.getInstance().getAudioPath(unifyId);
		AppLog.logInfo(songid, "DownlUrl >>> " + downlUrl);
		player.playUrl(downlUrl);
	}

	/**
	 * The list is not cleared first, so existing entries remain and any duplicate keys move to the
	 * end. Falls back to the default folder when no folder id was stored.
	 */
	public void restorePlaylist() {
		String folderid = ConfigManager.getInstance().getValue("PLAYFOLDERID");
		if (folderid == null) {
			folderid = FolderManager.DEF_FOLDER_ID;
		}
		DbRecord dbb[] = FolderManager.getInstance().getFolderSongs(folderid);
		if (dbb != null) {
			ArrayList al = new ArrayList();
			AppLog.logInfo(TAG, "al >>>>>> " + dbb.length);
			for (int i = 0; i < dbb.length; i++) {
				al.add(dbb[i]);
			}
			Tool_PLC.getInstance().addSongs(al);
		}

		String PLAYSONGID = ConfigManager.getInstance().getValue("PLAYSONGID");
		// Restores the selection saved by startPlayback. If that key is missing, the selection
		// stays where it was.
		Tool_PLC.getInstance().selectSongById(PLAYSONGID);
	}

	private void playAndRecord(DbRecord songBean) {
		AppLog.logInfo(TAG, "PLAYFOLDERID : >>" + ConfigManager.getInstance().getValue("PLAYFOLDERID"));
		// Playing a single song always uses the default folder, so the playlist is rebuilt from it
		// when another folder was active.
		if (FolderManager.DEF_FOLDER_ID.equals(ConfigManager.getInstance().getValue("PLAYFOLDERID")) == false) {
			ConfigManager.getInstance().setValue("PLAYFOLDERID", FolderManager.DEF_FOLDER_ID);
			DbRecord[] songs = FolderManager.getInstance().getFolderSongs(FolderManager.DEF_FOLDER_ID);
			if (songs != null) {
				Tool_PLC.getInstance().clearPlaylist();
				Tool_PLC.getInstance().addSongs(Arrays.asList(songs));
			}
		}
		
		recordPlayPosition();

		// The song is stored in the default folder and also appended and selected in the live
		// playlist.
		FolderManager.getInstance().addToDefaultFolder(songBean);

		AppLog.logInfo(TAG, "songBean >> " + songBean.toJsonString());
		Tool_PLC.getInstance().addAndPlay(songBean);
	}
	
	private void recordPlayPosition() {
		DbRecord oldBean = getCurrentSong();
		if(null!=oldBean){
			Tool_Log.getInstance().logPlayProgress(oldBean, player.getDuration());
		}
		
	}
	
	public void togglePlayPause() {
		
		DbRecord record = getCurrentSong();
		if (null != record) {
			// While streaming, the state is forced to stopped with playing true, so the flip below
			// yields false and the song restarts through startPlayback.
			if (PlayerClient.getInstance().isStreaming()) {
				playState = 0;
				playing = true;
			}

			playing = !playing;

			// From state 0, setPlayState(0) stores 1 before fetching, so a later toggle pauses or
			// resumes instead of refetching.
			if (playState == 0) {// 停止状态,开始下载
				setPlayState(playState);
				startPlayback(record);
			} else if (playState == 1) {// 下载状态
				if (playing) {// 停止播放显示play
					notifyListeners(null, playing, false, null);
					player.pause(false);
				} else {// 开始播放显示pause
					notifyListeners(null, playing, true, null);
					player.resume(false);
				}
			} else if (playState == 3) {// 加载状态,加载状态下停止

				// In state 3 the player's own status decides. Playing pauses, while paused or
				// prepared resumes.
				if (player.isPlaying()) {
					pausePlayback(false);
				} else if (player.isPaused()) {
					resumePlayback(false);
				} else if (player.isPrepared()) {
					resumePlayback(false);
				}
			}
		}
	
	}
}
