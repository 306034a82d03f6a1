/*
 * A radio-station player screen that inflates a layout with a station gallery, a station grid in a
 * slide-up panel, a play area (album cover, progress ring, lyric page) and control buttons.
 * Picking a station stores its key and asks RadioListDM for a page of programs. RadioListDM
 * answers through onHandleMessage, which hands the program list to Tool_PLCRadio. Tool_PLCRadio
 * and RadioPlaybackController report back through listeners that post to uiHandler, which updates
 * song info, lyrics, mode icon, rotation and progress. Vertical flings move contentLayout between
 * a "center" and a "top" state through a Scroller that computeScroll drives. initView must run
 * first, because it creates the managers, adapters, detectors and handler that every other method
 * uses.
 */
package com.melnolin.ui.uiview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.melnolin.R;
import com.melnolin.core.EnabledFlag;
import com.melnolin.core.ImageLoadTask;
import com.melnolin.core.ItemEventListener;
import com.melnolin.core.ResultListener;
import com.melnolin.db.DbRecord;
import com.melnolin.download.DmCache;
import com.melnolin.download.RadioListDM;
import com.melnolin.dm.model.AlbumInfo;
import com.melnolin.dm.model.TrackInfo;
import com.melnolin.lyrics.LyricManager;
import com.melnolin.lyrics.LyricTracker;
import com.melnolin.tool.AppLog;
import com.melnolin.tool.ConfigManager;
import com.melnolin.tool.DownloadManager;
import com.melnolin.tool.RadioPlaybackController;
import com.melnolin.tool.Tool_Dialog;
import com.melnolin.tool.Tool_ImageAsync;
import com.melnolin.tool.Tool_Log;
import com.melnolin.tool.Tool_MonkeyClick;
import com.melnolin.tool.Tool_PLCRadio;
import com.melnolin.tool.UserManager;
import com.melnolin.ui.VolumeDialog;
import com.melnolin.ui.adapter.RadioListAdapterDM;
import com.melnolin.ui.adapter.ScrollBarGalleryAdapterDM;
import com.melnolin.ui.core.IntPair;
import com.melnolin.ui.core.MelnolinMessage;
import com.melnolin.ui.core.ViewController;
import com.melnolin.ui.state.GlobalConfig;
import com.melnolin.ui.state.PageRegistry;
import com.melnolin.ui.util.BitmapUtil;
import com.melnolin.ui.util.LyricParser;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

public class VcRadio extends ViewController implements View.OnClickListener
		, ItemEventListener {
	/**
	 * Flag object passed to Tool_ImageAsync.fetchImage with every cover request; created in
	 * initView.
	 */
	private EnabledFlag imageCallback;
	/**
	 * Loads stations, program pages and lyrics; its replies arrive as numeric codes in
	 * onHandleMessage.
	 */
	private RadioListDM radioManager;
	private ScrollBarGalleryAdapterDM galleryAdapter;
	private RadioListAdapterDM radioListAdapter;
	/**
	 * Page number for the next program request. Station picks and onMessage reset it to 1, and
	 * loadSongPage advances it after each request.
	 */
	private int pageIndex;
	/**
	 * Set to 40 in initView, so page 3 starts at offset (3 - 1) * 40 = 80.
	 */
	private int pageSize;
	/**
	 * Copy of the selected station's record; its key is what program requests and saved "RADIOID"
	 * use.
	 */
	DbRecord currentRadio;
	/**
	 * Gallery index of the restored station; it stays at its previous value (0 at first) when no
	 * saved id matches.
	 */
	private int initPosition;
	private Gallery gallery;
	private GridView gridView;
	private ImageView albumImage;
	private TextView songNameView;
	private TextView singerNameView;
	private LinearLayout hiddenPanel;
	private Scroller scroller;
	GestureDetector detector;
	/**
	 * The two scroll states, "center" and "top"; currentPosition always holds one of them and the
	 * fling handlers compare with equals.
	 */
	String[] positions;
	String currentPosition;
	private LinearLayout contentLayout;
	private LinearLayout bottomLayout;
	FrameLayout headerFrame;
	private GestureDetector scrollDetector;
	/**
	 * Indexes here match buttons: 0 is the list button, 1 the detail button and 4 the playback
	 * button whose icon switchMode sets.
	 */
	private int[] buttonIds;
	ImageButton[] buttons;
	private RadioPlaybackController playerManager;
	/**
	 * Set true by startRadioPlay and pausePlayback. While true, playRadioList plays the new list
	 * instead of only notifying, and onMessage skips refreshRadioList.
	 */
	private boolean playing;
	LinearLayout centerLayout;
	HashMap playerResult;
	CircleProgressBar progressBar;
	VCPlayLyricPage lyricPage;
	private int albumSize;
	private int playMode = 1;
	/**
	 * rotateStopped follows startRotate and stopRotate only while rotateLocked is false.
	 */
	private boolean rotateLocked = false;
	private boolean rotateStopped = false;
	ImageView rotateImage;
	private boolean rotating = false;
	private String lyricText;
	DbRecord currentSong;
	Handler uiHandler;
	/**
	 * Latest result map from Tool_PLCRadio, read by uiHandler under the key "PLCBACK".
	 */
	HashMap plcResult;
	private Tool_PLCRadio plcRadio;
	/**
	 * Values handed to switchMode; uiHandler picks one from a boolean in the player result.
	 */
	static final Integer MODE_LIST = 1;
	static final Integer MODE_SINGLE = 3;
	MyLrc2 lyricView;
	Handler handler = new Handler();
	/**
	 * Redraws the lyric page when posted to handler.
	 */
	Runnable refreshTask = new Runnable() {
		
		@Override
		public void run() {
			lyricPage.invalidate();
			
		}
	};
	/**
	 * True only after lyric text parsed and was handed to LyricManager; while true, flings over
	 * the play area do not switch panels.
	 */
	boolean lyricsShown;
	/**
	 * Running total of lyric drag distance, kept so layoutLyricPage(false) can scroll back. Each
	 * float distance is added and truncated to int, so drags of 12.7 and 5.6 give 12 and then 17,
	 * which matches the 12 + 5 passed to scrollBy.
	 */
	int lyricScrollOffset;
	public VcRadio(Context context) {
		super(context);
	}

	public VcRadio(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Animates contentLayout vertically by distance over 300 ms from its current scroll offset;
	 * computeScroll applies each step, and a positive distance moves the content up.
	 */
	private void scrollToPosition(int distance) {
		scroller.startScroll(contentLayout.getScrollX(),
				contentLayout.getScrollY(), 0, distance, 300);
		invalidate();
	}
	
	/**
	 * A null record sends nothing and leaves pageIndex alone. With pageIndex 1 this asks for 40
	 * programs at offset 0 and leaves pageIndex at 2, so the next call fetches offset 40.
	 */
	private void loadSongPage(DbRecord rec) {
		if (rec != null) {
			radioManager.requestPrograms(pageIndex, rec.key, (pageIndex - 1)
					* pageSize, pageSize);
			pageIndex++;
		}
	}

	/**
	 * The stored mode is the opposite of the argument: passing MODE_LIST stores MODE_SINGLE and
	 * the radio_cycle icon, and passing MODE_SINGLE stores MODE_LIST and radio_cycle_onlyone. Any
	 * other value changes nothing.
	 */
	private void switchMode(Integer playMode) {
		if (playMode == MODE_LIST) {
			this.playMode = MODE_SINGLE;
			buttons[4].setImageResource(R.drawable.radio_cycle);
		} else if (playMode == MODE_SINGLE) {
			this.playMode = MODE_LIST;
			buttons[4].setImageResource(R.drawable.radio_cycle_onlyone);
		}
	}
	
	private void layoutLyricPage(boolean visible) {
		AppLog.logInfo("VcRadio", "llRadioplayCenter.getHeight() >>" +
				"" + centerLayout.getHeight());
		// Both states start at the center height plus the top panel height. When shown, the page
		// ends at the center height plus GlobalConfig.screenHeight. When hidden, it is cut to the
		// song-info strip. The right edge comes from GlobalConfig.screenWidth in both cases.
		if (visible) { // shown
			lyricPage
			.layout(
					0,
					centerLayout.getHeight()+(int)getResources().getDimension(R.dimen.radio_toppanel_height),
					GlobalConfig.screenWidth,
					centerLayout.getHeight()+GlobalConfig.screenHeight);
		} else { // hidden
			lyricPage
			.layout(
					0,
					centerLayout.getHeight()+(int)getResources().getDimension(R.dimen.radio_toppanel_height),
					GlobalConfig.screenWidth, centerLayout.getHeight()+(int)getResources()
							.getDimension(R.dimen.radio_toppanel_height) + (int)getResources().getDimension(R.dimen.radio_current_song_info_height));
			// Undoes every lyric drag so the page starts unscrolled the next time it is shown.
			lyricPage.scrollBy(0, -lyricScrollOffset);
			lyricScrollOffset = 0;
		}
		invalidate();
	}
	
	/**
	 * Login state 1 or 2 shows a toast and stops; any other state goes on to queue the song.
	 */
	private void downloadSong(DbRecord dbr) {
		int loginState = UserManager.getLoginState();
		if(loginState == 1){
			Tool_Dialog.getInstance().showToast("需要登录哦！");
		}else if(loginState == 2){
			Tool_Dialog.getInstance().showToast("用户登录过期,请重新登录");
		}else{
			if (dbr != null) {
				// The queue is resumed before the song is added. Result 0 means queued and logged,
				// 1 already downloaded, 2 no SD card, and any other code shows nothing.
				DownloadManager.getInstance().resumeQueue();
				int retCode = DownloadManager.getInstance().addDownload(dbr);
				if (retCode == 0) {
					Tool_Dialog.getInstance().showToast("已添加到下载队列");
					Tool_Log.getInstance().logRecommend(dbr, "-", null);
				} else if (1 == retCode) {
					Tool_Dialog.getInstance().showToast("已经下载过");
				} else if (2 == retCode) {
					Tool_Dialog.getInstance().showToast("SD卡不可用，无法下载");
				}
			} else {
				AppLog.logDebug("VcRadio", "下载信息为空");
			}
		}
		
	}
	
	private void fetchSongLyrics(DbRecord current) {
		// Cleared before the request so flings switch panels again until new lyrics load; the
		// reply comes back as code -2 or -23 in onHandleMessage.
		lyricsShown = false;
		radioManager.requestLyric(current.key);
	}
	
	private void showSongInfo(DbRecord dbRecord) {
		songNameView.setText(dbRecord
				.getValue("songname"));
		singerNameView.setText(dbRecord
				.getValue("singername"));
		// Resets the progress ring for the new song; the player later sets the maximum through
		// uiHandler case 2.
		progressBar.setMax(0);
		progressBar.setProgress(0);
		// When fetchImage returns true, the bitmap is decoded from the path resolved with the
		// same type, id and prefix. When it returns false, the default cover is set.
		if (Tool_ImageAsync
				.getInstance()
				.fetchImage(albumImage, "103",
						dbRecord.getValue("albumid"),
						"l_", imageCallback)) {
			Bitmap bitmap = BitmapFactory.decodeFile(ImageLoadTask
					.resolveImagePath("103",
							dbRecord.getValue("albumid"),
							"l_"));
			if (bitmap != null) {
				// The width is cached on the first decoded cover. If the view is not laid out yet
				// it reads 0, and the next call tries again. For width 200 this passes 100, 192
				// and 192.
				if (albumSize == 0)
					albumSize = albumImage.getWidth();
				Bitmap albumBmp = BitmapUtil.toRoundedBitmap(bitmap,
						albumSize / 2, albumSize - 8, albumSize - 8);
				albumImage.setImageBitmap(albumBmp);
			}
		} else {
			albumImage.setImageResource(R.drawable.album_default);
		}
	}
	
	/**
	 * Info is shown first, then lyrics are requested, which also clears lyricsShown.
	 */
	final void showSong(DbRecord rec) {
		showSongInfo(rec);
		fetchSongLyrics(rec);
	}

	private void refreshRadioList() {
		radioManager.onDestroy();
	}

	private void playRadioList() {
		ArrayList<DbRecord> list = new ArrayList<DbRecord>();
		// Each program's details are passed as copy() results together with currentRadio. An empty
		// list only logs and leaves the player untouched.
		int size = radioManager.programs.size();
		AppLog.logDebug("VcRadio", "mDM.radioSongList.size()  >>>>>> "
				+ size);
		for (int i = 0; i < size; i++) {
			list.add(((TrackInfo) radioManager.programs.get(i)).details.copy());
		}
		if (list.size() > 0) {
			Tool_PLCRadio.getInstance().setRadioList(list, currentRadio);
			// Once playback has started, a new list plays at once; before that the player is only
			// notified.
			if (playing) {
				plcRadio.playCurrentRadio();
			} else {
				plcRadio.notifyCurrentRadio();
			}

		} else {
			AppLog.logInfo("VcRadio", "电台切换速度过快");
		}

	}
	
	private void restoreLastRadio() {
		String lastRadioId = ConfigManager.getInstance().getValue(
				"RADIOID");
		// With no saved id, or no station whose key matches, currentRadio and initPosition keep
		// their values. If currentRadio is still null, loadSongPage then requests nothing.
		if (lastRadioId != null) {
			int size = radioManager.radios.size();
			for (int i = 0; i < size; i++) {
				String radioKey = ((AlbumInfo) radioManager.radios.get(i)).details.key;
				if (lastRadioId.equals(radioKey)) {
					currentRadio = ((AlbumInfo) radioManager.radios.get(i)).details.copy();
					initPosition = i;
					break;
				}
			}
		}

		AppLog.logInfo("VcRadio", "radio  >>>  " + currentRadio
				+ " initPosition >>>> " + initPosition);
		galleryAdapter.setSelectedPosition(initPosition);
		gallery.setSelection(initPosition);
		loadSongPage(currentRadio);
	}
	
	/**
	 * Two detectors with the same fling logic: detector serves centerLayout, and scrollDetector
	 * serves contentLayout, where it also drags the lyrics and ignores flings while lyrics are
	 * shown.
	 */
	private void initGestures() {
		scroller = new Scroller(context);

		// main listener
		detector = new GestureDetector(context, new GestureDetector.OnGestureListener() {

			@Override
			public boolean onDown(MotionEvent e) {
				return false;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				// Only mostly vertical flings count, above 10 px/s. A downward fling from "top"
				// scrolls back to "center", shrinks the lyric page and shows the detail button. An
				// upward fling from "center" does the reverse. With a center height of 600 and a
				// header of 100 the scroll is 500 px.
				if(Math.abs(velocityY) > Math.abs(velocityX)) {
					final int[] locations = new int[2];
					centerLayout.getLocationOnScreen(locations);
					if (velocityY > 10 && positions[1].equals(currentPosition)) {
						scrollToPosition(-(centerLayout.getHeight()-headerFrame.getHeight()));
						currentPosition = positions[0];
						layoutLyricPage(false);
						buttons[1].setVisibility(VISIBLE);
					} else if (velocityY < -10
							&& positions[0].equals(currentPosition)) {
						scrollToPosition(centerLayout.getHeight()-headerFrame.getHeight());
						currentPosition = positions[1];
						layoutLyricPage(true);
						buttons[1].setVisibility(INVISIBLE);
					}
				}
				return false;
			}

			@Override
			public void onLongPress(MotionEvent e) {

			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {
				return false;
			}

			@Override
			public void onShowPress(MotionEvent e) {

			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return false;
			}

		});
		// scroll listener
		scrollDetector = new GestureDetector(context, new GestureDetector.OnGestureListener() {

			@Override
			public boolean onDown(MotionEvent e) {
				return false;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				// While lyrics are displayed, flings are left to lyric dragging so the panels stay
				// put.
				if(lyricsShown) { //中间有歌词显示
					return false;
				}
				if(Math.abs(velocityY) > Math.abs(velocityX)) {
					final int[] locations = new int[2];
					centerLayout.getLocationOnScreen(locations);
					if (velocityY > 10 && positions[1].equals(currentPosition)) {
						scrollToPosition(-(centerLayout.getHeight()-headerFrame.getHeight()));
						currentPosition = positions[0];
						layoutLyricPage(false);
						buttons[1].setVisibility(VISIBLE);
					} else if (velocityY < -10
							&& positions[0].equals(currentPosition)) {
						scrollToPosition(centerLayout.getHeight()-headerFrame.getHeight());
						currentPosition = positions[1];
						layoutLyricPage(true);
						buttons[1].setVisibility(INVISIBLE);
					}
				}
				return false;
			}

			@Override
			public void onLongPress(MotionEvent e) {

			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {
				// distanceY is positive when the finger moves up, so the lyric page scrolls the
				// same way the finger drags and the offset grows by the same amount.
				lyricScrollOffset += distanceY;
				lyricPage.scrollBy(0, (int)distanceY);
				return true;
			}

			@Override
			public void onShowPress(MotionEvent e) {

			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return false;
			}

		});

	}
	
	private void setGalleryListener() {
		// Clicks go to Tool_MonkeyClick with the tag "gallery", which onItemEvent matches to pick
		// a station.
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Tool_MonkeyClick.getInstance().dispatchClick(100, null, "gallery", parent, view, position, VcRadio.this);
			}
		});
	}
	
	private void setGridListener() {
		// Same routing as the gallery, with the tag "gridView", which makes onItemEvent also close
		// the panel.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				Tool_MonkeyClick.getInstance().dispatchClick(120, null, "gridView", parent, view, position, VcRadio.this);
			}
		});
	}
	
	private void hidePanel() {
		// Slides the panel from the bottom bar's height down to its own height over 500 ms.
		TranslateAnimation ta = new TranslateAnimation(0, 0,
				bottomLayout.getHeight(), hiddenPanel.getHeight());
		ta.setDuration(500);
		hiddenPanel.startAnimation(ta);
		// The panel is set to GONE right after the slide starts. GlobalConfig.radioListShown records
		// whether the panel is open, and the list button toggles on it.
		hiddenPanel.setVisibility(View.GONE);
		GlobalConfig.radioListShown = false;
		buttons[0].setImageResource(R.drawable.radio_icon_offline);
	}
	
	private void showPanel() {
		GlobalConfig.radioListShown = true;
		hiddenPanel.setVisibility(View.VISIBLE);
		// Slides in from 800 px below over 500 ms; fill-after keeps the panel at its final place.
		TranslateAnimation ta = new TranslateAnimation(0, 0, 800, 0);
		ta.setDuration(500);
		ta.setFillAfter(true);
		hiddenPanel.startAnimation(ta);
		buttons[0].setImageResource(R.drawable.radio_icon_online);
	}
	
	private void showLyrics() {
		// A non-null result from normalizeLyric means there is text to show. The raw text is
		// encoded as GBK bytes for LyricManager, and the page joins LyricTracker only when loading
		// succeeds.
		if(LyricParser.normalizeLyric(lyricText) != null){//有歌词
			lyricsShown = true;
			try {
				ByteArrayInputStream stream = new ByteArrayInputStream(lyricText.getBytes("GBK"));
				if(LyricManager.getInstance().loadLyrics(stream, false)){
					LyricTracker.getInstance().addListener(lyricPage);
					lyricPage.setSingleLineMode(true);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			// With no lyrics, LyricManager is loaded with null and the page shows its empty text
			// instead.
			lyricsShown = false;
			lyricPage.setEmptyText("暂无歌词");
			LyricManager.getInstance().loadLyrics(null, false);
		}
		lyricPage.invalidate();
	}
	
	private void startRadioPlay() {
		
		// Marks playback as started and then always asks the player for the next radio.
		if (!playing) {
			playing = true;
		} 
		plcRadio.playNextRadio();
	}
	
	private void favoriteCurrentSong() {
		DbRecord current = Tool_PLCRadio.getInstance().getCurrentRadio();
		// No current radio means nothing is requested.
		if (current != null) {
			UserManager.requestFolderItems(current.key);
		}
	}
	
	private void collectSong(){
		int loginState = UserManager.getLoginState();
		if(loginState == 1){
			Tool_Dialog.getInstance().showToast("需要登录哦！");
		}else if(loginState == 2){
			Tool_Dialog.getInstance().showToast("用户登录过期,请重新登录");
		}else{
			// DmCache.songsToAdd is emptied and filled with only this song before "foldertype" is
			// posted, so the folder screen sees exactly one item.
			if (currentSong != null) {
				Tool_Log
						.getInstance()
						.logCollectRaw(
								currentSong,
								"01",
								currentRadio);
				DmCache.songsToAdd.clear();
				DmCache.songsToAdd.add(currentSong);
				MelnolinMessage handleMsg = new MelnolinMessage();
				handleMsg.type = "foldertype";
				eventManager.postMessage(handleMsg);
			} else {
				AppLog.logInfo("VcRadio", "collintSong() 收藏歌曲为空");
			}
		}
		
	}
	
	private void pausePlayback() {
		// The flag is set before toggling, so a first toggle also counts as playback having
		// started.
		if (!playing) { // 不处于播放状态
			playing = true;
		} 
		plcRadio.togglePlayback();
		
	}
	
	final Animation createRotateAnimation() {
		// One turn about the image center every 2000 ms, repeated without end; the linear
		// interpolator keeps the speed constant.
		Animation rotateAnim = new RotateAnimation(0f, 360f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnim.setDuration(2000);
		rotateAnim.setRepeatMode(Animation.RESTART);
		rotateAnim.setRepeatCount(Animation.INFINITE);
		rotateAnim.setInterpolator(new LinearInterpolator());
		return rotateAnim;
	}
	
	final void startRotate() {
		AppLog.logInfo("VcRadio", "转圈开始");
		rotating = true;
		if(!rotateLocked) {
			rotateStopped = false;
		}
		rotateImage.setVisibility(View.VISIBLE);
		// The animation is started from rotateHandler rather than here.
		rotateHandler.sendEmptyMessage(0);

	}

	final void stopRotate() {
		AppLog.logInfo("VcRadio", "转圈结束");
		// Cancelling ends the running animation; clearAnimation then detaches it before the image
		// is hidden.
		if (rotateImage.getAnimation() != null) {
			rotateImage.getAnimation().cancel();
		}
		rotating = false;
		if(!rotateLocked) {
			rotateStopped = true;
		}
		rotateImage.clearAnimation();
		rotateImage.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Each message builds a fresh rotation. Its end listener hides the image, so the cancel in
	 * stopRotate hides it as well.
	 */
	private Handler rotateHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg){
			super.handleMessage(msg);
			Animation ani = createRotateAnimation();
			ani.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					rotateImage.setVisibility(View.INVISIBLE);
				}
			});
			rotateImage.startAnimation(ani);
		}
	};
	
	private void initHandler(){
		// This overrides dispatchMessage, so every message is handled here directly. The radio
		// listener keeps only the latest result map in a field and posts a code. If several radio
		// results arrive before this runs, each message reads the newest map. Player results
		// travel inside their own message.
		this.uiHandler = new Handler(){
			@Override
			public void dispatchMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:
					// Array layout: [0] the song record, [1] the flag that selects the mode, [2]
					// the flag that starts or stops rotation, [3] non-null on error. On error the
					// next program page for currentRadio is requested.
					Object[] args = (Object[]) plcResult.get("PLCBACK");
					if (args != null) {
						if (args[3] == null) { // 错误消息未产生
							DbRecord songInfo = (DbRecord) args[0];
							if (songInfo != null) {
								currentSong = songInfo;
								AppLog.logInfo("VcRadio", "songInfo >>>"
										+ songInfo.toString());
								showSong(songInfo);
							}
							// init flags
							if ((Boolean) args[1]) {
								switchMode(MODE_SINGLE);
							} else {
								switchMode(MODE_LIST);
							}
							if ((Boolean) args[2]) {
								startRotate();
							} else {
								stopRotate();
							}
						} else {
							loadSongPage(currentRadio);
						}
					}
					break;
				case 2:
					Object[] args2 = (Object[]) ((HashMap) msg.obj).get("PLAYERBACK");
					if (args2 != null) {
						// When [0] and [1] are set, [0] is the play position. Otherwise, when [2]
						// equals CODE_PLAYING, [0] becomes the ring's maximum.
						if (args2[1] != null && args2[0] != null) {
							progressBar.setProgress((Integer) args2[0]);// 更新播放进度
							// LyricTracker gets the time only while the lyric page is visible.
							if (lyricPage.getVisibility() == View.VISIBLE) {//歌词页面处于显示状态
								// 更新歌词
								LyricTracker.getInstance().updateTime((Integer)args2[0]);
							}
						} else {
							if (args2[2] != null) {
								if (RadioPlaybackController.CODE_PLAYING == (Integer) args2[2]) {
									progressBar.setMax((Integer) args2[0]);
								}
							}
						}
					}
					break;
				}
			}
		};
	}
	
	
	@Override
	public void onShow() {
		super.onShow();

	}
	
	
	@Override
	public void onItemEvent(int eventId, String tag, String info, AdapterView parent, View view, int position) {
		// The info string tells the sources apart. Clicks pass null and fall through to the
		// view-id switch. A gallery pick restarts paging at 1 and saves its key under "RADIOID" for
		// restoreLastRadio.
		if ("gallery".equals(info)) {
			galleryAdapter.setSelectedPosition(position);
			currentRadio = ((AlbumInfo) ((AdapterView<?>) parent).getAdapter()
					.getItem(position)).details.copy();
			ConfigManager.getInstance().setValue(
					"RADIOID", currentRadio.key);
			pageIndex = 1;
			// 加载歌曲信息
			loadSongPage(currentRadio);
		} else if ("gridView".equals(info)) {
			// Besides picking the station, a grid pick moves the gallery to the same index and
			// closes the panel.
			galleryAdapter.setSelectedPosition(position);
			gallery.setSelection(position);
			hidePanel();
			currentRadio = ((AlbumInfo) ((AdapterView<?>) parent).getAdapter()
					.getItem(position)).details.copy();
			ConfigManager.getInstance().setValue(
					"RADIOID", currentRadio.key);
			pageIndex = 1;
			// 加载歌曲信息
			loadSongPage(currentRadio);
		} else {
			// Created for every click, but only the detail case posts it.
			MelnolinMessage handleMsg = new MelnolinMessage();
			switch (view.getId()) {
			case R.id.radio_play_list:
				// GlobalConfig.radioListShown decides which way the list button toggles.
				if (GlobalConfig.radioListShown) {
					hidePanel();
				} else {
					showPanel();
				}
				break;
			case R.id.radio_play_play: // 播放
				AppLog.logDebug("VcRadio", "==========执行次数========");
				// Requests folder items for the current radio, then advances to the next radio.
				favoriteCurrentSong();
				// 切换到下一电台
				startRadioPlay();
				break;
			case R.id.radio_play_collintion: // 收藏
				collectSong();
				break;
			case R.id.radio_play_playback: // 播放控制
				pausePlayback(); // 暂停或继续播放
				break;
			case R.id.radio_play_pre: // 切换
				startRadioPlay();
				break;
			case R.id.radio_play_download: // 下载
				downloadSong(currentSong);
				break;
			// The volume dialog opens centered horizontally, 20 px above the top of contentLayout
			// on screen; for a content top at 300 its y is 280.
			case R.id.img_radio_album_1: // 音量控制
				VolumeDialog d = new VolumeDialog(context,
						R.style.MyDialogStyle);
				Window window = d.getWindow();

				WindowManager.LayoutParams lp = window.getAttributes();
				lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
				final int[] locations = new int[2];
				contentLayout.getLocationOnScreen(locations);
				handleMsg.type = "dialog";
				lp.y = locations[1] - 20;
				window.setAttributes(lp);
				d.show();
				break;
			case R.id.btnRadioDetail:
				// Pushes (2, id) onto the back stack, posts the page switch, then posts the detail
				// message carrying currentSong under "infoitem".
				PageRegistry.backStack.push(new IntPair(2, view.getId()));
				handleMsg.type = "switch_type";
				handleMsg.param1 = 1;
				handleMsg.param2 = view.getId();
				eventManager.postMessage(handleMsg);
				handleMsg = new MelnolinMessage();
				handleMsg.type = "radiodetail";
				Bundle data = new Bundle();
				data.putSerializable("infoitem", currentSong);
				handleMsg.bundle = data;
				eventManager.postMessage(handleMsg);
				
				break;

			default:
				break;
			}
		}

	}
	
	
	@Override
	public void onHandleMessage(android.os.Message msg) {
		// Code -2 shows the loaded lyric text, -1 fills both station adapters and restores the
		// saved station, 1 plays the loaded program page, and -23 clears the lyrics; other codes
		// are ignored.
		if(msg.what == -2){
			lyricText = radioManager.lyric.text;
			showLyrics();
		}else if(msg.what == -1){ // 电台列表加载完毕   
			galleryAdapter.setRadioList(radioManager.radios);
			radioListAdapter.setRadioList(radioManager.radios);
			// 切换上次的播放电台
			restoreLastRadio();
		}else if(msg.what == 1){ // 电台歌曲列表加载完毕
			playRadioList();
		} else if (msg.what == -23) {// 加载歌词失败 
			lyricsShown = false;
			lyricPage.setEmptyText("暂无歌词");
			LyricManager.getInstance().loadLyrics(null, false);
		}
	}
	
	
	@Override
	public void onMessage(MelnolinMessage msg) {
		if("headset".equals(msg.type)){
			// A headset message pauses only when the player is playing and playback was started
			// here.
			if(playerManager.isPlaying() && playing){ // 播放器已停止且非暂停
				pausePlayback();
			}
		}else if("h".equals(msg.code)){
			hidePanel();
		}else{
			// Any other message restarts paging at 1 and, before playback has started, calls
			// refreshRadioList.
			pageIndex = 1;
			if(!playing){
				refreshRadioList();
			}
			if (ConfigManager.getInstance().getValue(
					"RADIOID") == null) {
				AppLog.logDebug("VcRadio", "电台配置文件为null");
			}
		}

	}
	
	
	@Override
	public void onHide() {
		super.onHide();
		// Recycles the grid adapter's items whenever the screen is hidden.
		radioListAdapter.recycleAll();
	}

	
	@Override
	public void initView() {
		super.initView();
		// The layout must be inflated before any findViewById below.
		LayoutInflater.from(context).inflate(R.layout.vc_radio, this);
		songNameView = (TextView)findViewById(R.id.tv_radio_song_info_1);
		singerNameView = (TextView)findViewById(R.id.tv_radio_song_info_2);
		progressBar = (CircleProgressBar)findViewById(R.id.radio_play_progress);
		progressBar.setProgressColor(this.getResources().getColor(R.color.radio_play_btn_bg));
		progressBar.setRingPadding(getResources().getDimension(R.dimen.radio_play_progress_padding));
		progressBar.setStrokeWidth(getResources().getDimension(R.dimen.radio_play_progress_ring_strokeWidth));
		
		buttonIds = new int[] { R.id.radio_play_list,
				R.id.btnRadioDetail, R.id.radio_play_play,
				R.id.radio_play_collintion, R.id.radio_play_playback,
				R.id.radio_play_pre, R.id.radio_play_download,
				};
		// Seven slots, one for each id above, each wired to onClick.
		buttons = new ImageButton[7];
		for (int i = 0; i < buttonIds.length; i++) {
			buttons[i] = (ImageButton) findViewById(buttonIds[i]);
			buttons[i].setOnClickListener(this);
		}
		gallery = (Gallery) findViewById(R.id.g_radio_station);
		gridView = (GridView) findViewById(R.id.gv_radio_station_list);

		positions = new String[] { "center", "top" };
		currentPosition = positions[0];

		initGestures();
		headerFrame = (FrameLayout)findViewById(R.id.fl_radio_top);
		centerLayout = (LinearLayout) findViewById(R.id.ll_radio_center_wrapper);
		contentLayout = (LinearLayout)findViewById(R.id.ll_radoi_play_content);
		centerLayout.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true keeps the whole gesture coming to this view, so the detector sees
				// every move and the final fling.
				detector.onTouchEvent(event);
				return true;
			}
		});
		bottomLayout = (LinearLayout) findViewById(R.id.ll_radio_play_bottom);
		lyricPage = (VCPlayLyricPage)findViewById(R.id.vc_play_lyric);
		// Drags over the playing area scroll the lyrics; flings switch the panels.
		contentLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				scrollDetector.onTouchEvent(event);
				return true;
			}
		});
		hiddenPanel = (LinearLayout) findViewById(R.id.ll_radio_hidden_panel);
		// Registers for "radio_type" and "headset" messages, which onMessage handles.
		eventManager.addListener(this, "radio_type", null);
		eventManager.addListener(this, "headset", null);
		albumImage = (ImageView) findViewById(R.id.img_radio_album_1);
		albumImage.setOnClickListener(this);

		pageSize = 40;
		lyricsShown = false;
		lyricScrollOffset = 0;
		radioManager = new RadioListDM();
		radioManager.setViewController(this);
		this.galleryAdapter = new ScrollBarGalleryAdapterDM(context);
		gallery.setAdapter(galleryAdapter);
		this.radioListAdapter = new RadioListAdapterDM(context);
		gridView.setAdapter(radioListAdapter);
		radioListAdapter.setListView(gridView);
		imageCallback = new EnabledFlag();
		setGalleryListener();
		setGridListener(); // 网格布局监听

		// The player listener sends its result map with code 2 to uiHandler.
		playerManager = RadioPlaybackController.getInstance();
		// The player listener sends its result map with code 2 to uiHandler. The radio listener
		// stores its result map and posts code 1.
		playerManager.addListener(new ResultListener() {
			
			@Override
			public void onResult(HashMap msg) {
				playerResult = msg;
				uiHandler.obtainMessage(2, msg).sendToTarget();
			}
		});

		plcRadio = Tool_PLCRadio.getInstance();
		plcRadio.listener = new ResultListener() {
			
			@Override
			public void onResult(HashMap result) {
				plcResult = result;
				uiHandler.sendEmptyMessage(1);
			}
		};
		// Kept hidden until startRotate shows it.
		rotateImage = (ImageView) findViewById(R.id.img_radio_album_small);
		rotateImage.setVisibility(View.INVISIBLE);
		
		initHandler();
	}
	
	
	@Override
	public void computeScroll() {
		// While the scroll runs, each frame moves contentLayout to the scroller's point and
		// invalidates to request the next frame; once the scroll finishes, nothing is moved.
		if (scroller.computeScrollOffset()) {
			contentLayout.scrollTo(scroller.getCurrX(), scroller.getCurrY());
			invalidate();
		}
	}

	
	@Override
	public void onClick(View v) {
		// Clicks pass event id 0 and position -1, unlike the gallery's 100 and the grid's 120.
		Tool_MonkeyClick.getInstance().dispatchClick(0, null, null, null, v, -1, this);
	}

}
