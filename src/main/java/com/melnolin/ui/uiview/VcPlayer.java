/*
 * Runs the player screen: it inflates the layout, wires touch, list, tab and rating handlers in
 * initView, and then reacts to playback events. Horizontal flings scroll mainLayout between three
 * pages (pageIndex 0 to 2) through pageScroller. Vertical flings on the middle page move
 * centerLayout between three states through lyricScroller, and computeScroll applies both
 * scrollers each frame. Playlist and playback callbacks store their maps in fields and post to
 * callbackHandler, which refreshes the shown song or the lyric position. RadioDM requests lyrics
 * and intro texts, whose results come back through onHandleMessage. initView must run before any
 * other method, since it creates every view field.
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.melnolin.R;
import com.melnolin.core.EnabledFlag;
import com.melnolin.core.ImageLoadTask;
import com.melnolin.core.ItemEventListener;
import com.melnolin.core.ResultListener;
import com.melnolin.db.DbRecord;
import com.melnolin.download.DmCache;
import com.melnolin.download.RadioDM;
import com.melnolin.lyrics.LyricManager;
import com.melnolin.lyrics.LyricTracker;
import com.melnolin.tool.AppLog;
import com.melnolin.tool.ConfigManager;
import com.melnolin.tool.FolderManager;
import com.melnolin.tool.PlaybackController;
import com.melnolin.tool.Tool_ImageAsync;
import com.melnolin.tool.Tool_MonkeyClick;
import com.melnolin.tool.Tool_PLC;
import com.melnolin.tool.UserManager;
import com.melnolin.ui.adapter.PlayerListAdapter;
import com.melnolin.ui.adapter.PlayerSongAdapter;
import com.melnolin.ui.core.EventControlManager;
import com.melnolin.ui.core.MelnolinMessage;
import com.melnolin.ui.core.ViewController;
import com.melnolin.ui.state.GlobalConfig;
import com.melnolin.ui.state.RuntimeState;
import com.melnolin.ui.util.LyricParser;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * The player screen controller; it is also the listener for tab clicks, the four page animations
 * and folder or song item events.
 */
public class VcPlayer extends ViewController implements View.OnClickListener,
		Animation.AnimationListener, ItemEventListener {

	/**
	 * Touches on this frame go to albumGestureDetector; centerLayout has its own detector.
	 */
	private FrameLayout albumFrame;

	private LinearLayout bottomLayout;// 下边的"评论 ,转发"布局
	private LinearLayout mainLayout;// 主布局 (含有封面播放界面)
	private LinearLayout centerLayout;// 中间的布局（包含歌词和图片及名字显示）
	/**
	 * Horizontal page, 0 to 2, with 1 as the middle page; each fling moves it by one page width
	 * and never past either end.
	 */
	int pageIndex = 1;
	/**
	 * Vertical state of the middle page: 1 is the default, 2 enlarges the lyric page, and 0 hides
	 * the lyric page and shows bottomLayout; horizontal flings are accepted only in state 1.
	 */
	int verticalPageState = 1;
	/**
	 * Cleared on every horizontal fling; onAnimationEnd changes margins only while it is false and
	 * then sets it, so one margin change follows each fling.
	 */
	private boolean layoutAdjusted;

	GestureDetector albumGestureDetector;
	GestureDetector centerGestureDetector;

	/**
	 * Each animation has this view as its listener, and onAnimationEnd tells them apart by
	 * identity.
	 */
	private Animation slideToComment, slideToSonglist, slideSonglistToMain, slideCommentToMain;

	/**
	 * Shown in place of folderListView once a folder is chosen; tapping folderNameText swaps back.
	 */
	LinearLayout songListContainer;

	ListView folderListView;

	// 下面从主页面滑动到列表页的布局
	private ListView songListView;
	private TextView folderNameText;

	private PlayerListAdapter folderAdapter;
	private PlayerSongAdapter songAdapter;
	/**
	 * folders is indexed by list position in onItemEvent; folderSongs holds the songs of the
	 * chosen folder.
	 */
	private DbRecord[] folders, folderSongs;

	/**
	 * lyricScroller drives the vertical scroll of centerLayout, and pageScroller drives the
	 * horizontal scroll of mainLayout.
	 */
	private Scroller lyricScroller, pageScroller;

	private Tool_PLC playlistController;
	private PlaybackController playerManager;

	/**
	 * Read from the PLAYFOLDERID setting in onShow, or set from a tapped folder; a tapped song is
	 * passed with it to changeFolder.
	 */
	private String currentFolderId;
	/**
	 * Read from the PLAYSONGID setting in onShow and looked up when a "toplaypage" message
	 * arrives.
	 */
	private String playingSongId;
	TextView scoreText;
	RatingBar ratingBar;

	/**
	 * currentSongInfo is the last song reported by the playlist callback and is the song that
	 * ratings apply to; selectedSong is the song whose title, cover and lyrics are shown.
	 */
	DbRecord currentSongInfo, selectedSong;

	private TextView songNameText; // 显示在标题栏歌曲的名称
	private TextView singerNameText;// 显示在标题栏歌手名称
	/**
	 * Texts for tab 0 and tab 1; both are reset to the placeholder and later filled by info
	 * replies 10 and 11.
	 */
	private String singerIntro, albumIntro;

	private TextView introText;// 显示专辑介绍

	/**
	 * Index i of the id and view arrays below refers to the same tab, so all six arrays must stay
	 * the same length.
	 */
	private int tabIndicatorIds[];
	private ImageView tabIndicators[];

	private int tabLayoutIds[];
	private LinearLayout tabLayouts[];

	private int tabTextIds[];
	private TextView tabTexts[];

	private VCPlayLyricPage lyricPage;

	/**
	 * Set true once lyric text was found, and false when a song has no lyrics or a new one is
	 * requested.
	 */
	private boolean lyricsLoaded;
	/**
	 * Raw lyric text for the selected song; it is cleared before each request so a late reply for
	 * an earlier song's slot starts empty.
	 */
	private String lyricText;
	private RadioDM radioDm;

	Handler callbackHandler;
	/**
	 * Only the latest map from each callback is kept, so if two callbacks arrive before dispatch,
	 * the handler reads the later map both times.
	 */
	HashMap plcData, playerData;
	ImageView albumImage;// 专辑封面

	public VcPlayer(Context context) {
		super(context);
	}

	public VcPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The time is forwarded only while the lyric page is visible; vertical state 0 hides it, so
	 * seeks are ignored there.
	 */
	private void seekLyric(int time) {
		if (lyricPage.getVisibility() == VISIBLE) {
			LyricTracker.getInstance().updateTime(time);

		}
	}

	/**
	 * A tab is selected when the clicked view is its layout, text or indicator. For example,
	 * tapping player_page_sige_text matches i = 1, turns that tab dark blue, shows albumIntro, and
	 * greys tab 0 and hides its indicator.
	 */
	private void selectTab(View view) {
		for (int i = 0; i < tabLayouts.length; i++) {
			if (view.getId() == tabLayoutIds[i]
					|| view.getId() == tabTextIds[i]
					|| view.getId() == tabIndicatorIds[i]) {

				tabTexts[i].setTextColor(getResources().getColor(R.color.blue_dark));
				tabIndicators[i].setVisibility(VISIBLE);

				if (i == 0) {
					introText.setText(singerIntro);
					invalidate();

				} else if (i == 1) {
					introText.setText(albumIntro);
					invalidate();
				}

			} else {

				tabTexts[i].setTextColor(getResources().getColor(R.color.grey_dark));
				tabIndicators[i].setVisibility(GONE);
				invalidate();

			}

		}
	}

	/**
	 * Shows the score stored for the record's song id as text and as rating progress, then scrolls
	 * to and marks the playlist controller's current index. The title, cover and lyrics come from
	 * the controller's current song, not from the record passed in. Song ids starting with "-" get
	 * the default cover, the placeholder intro and no lyrics; other ids trigger lyric and info
	 * requests.
	 */
	private void showPlayingSong(DbRecord dbRecord) {

		int score = FolderManager.getInstance().getSongScore(dbRecord.getValue("songid"));

		scoreText.setText(score + "分");
		ratingBar.setProgress(score);

		int index = Tool_PLC.getInstance().getCurrentIndex();

		songListView.smoothScrollToPosition(index);
		songAdapter.setPlayingIndex(index);
		songListView.invalidate();

		selectedSong = Tool_PLC.getInstance().getCurrentSong();
		if (selectedSong == null) {
			setSongTitle("", "");
			albumImage.setImageResource(R.drawable.player_album_big_default);
		} else {
			setSongTitle(selectedSong.getValue("songname"), selectedSong.getValue("singername"));

			if (!selectedSong.getValue("songid").startsWith("-")) {
				requestLyrics();
				loadAlbumCover();
			} else {
				albumImage.setImageResource(R.drawable.player_album_big_default);
				resetIntro();
				showNoLyrics();
			}
		}
	}

	/**
	 * Horizontal branches are tested first, so a diagonal fling that passes both tests counts as
	 * horizontal. A horizontal fling needs over 100 px of travel, over 100 px/s speed and vertical
	 * state 1. A vertical fling needs over 50 px, over 100 px/s and page 1.
	 */
	final void handleFling(String tag, MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (e1.getX() - e2.getX() > 100 && verticalPageState == 1 && Math.abs(velocityX) > 100) {

			AppLog.logInfo(tag, "Fling left");

			// From page 1, a left fling scrolls by +page width over 300 ms to page 2; from page 2
			// no branch matches, so a further left fling does nothing.
			if (pageIndex == 1) {
				AppLog.logInfo(tag, "==========1=====2=====");
				pageScroller.startScroll(mainLayout.getScrollX(), mainLayout.getScrollY(),
						(int) getResources().getDimension(R.dimen.player_songlist_page_width), 0, 300);
				layoutAdjusted = false;
				pageIndex = 2;

			} else if (pageIndex == 0) {
				AppLog.logInfo(tag, "==========0=====1=====");
				pageScroller.startScroll(mainLayout.getScrollX(), mainLayout.getScrollY(),
						(int) getResources().getDimension(R.dimen.player_songlist_page_width), 0, 300);
				layoutAdjusted = false;
				pageIndex = 1;
			}
		} else if (e2.getX() - e1.getX() > 100 && verticalPageState == 1 && Math.abs(velocityX) > 100) {

			AppLog.logInfo(tag, "Fling right");

			// Mirror of the left fling: the same width, negated, so page 1 to 0 and back lands on
			// the scroll offset it started from.
			if (pageIndex == 1) {
				AppLog.logInfo(tag, "==========1=====0=====");
				pageScroller.startScroll(
						mainLayout.getScrollX(),
						mainLayout.getScrollY(),
						(int) getResources().getDimension(R.dimen.player_songlist_page_width) * -1, 0,
						300);
				layoutAdjusted = false;
				pageIndex = 0;

			} else if (pageIndex == 2) {
				AppLog.logInfo(tag, "==========2=====1=====");
				pageScroller.startScroll(
						mainLayout.getScrollX(),
						mainLayout.getScrollY(),
						(int) getResources().getDimension(R.dimen.player_songlist_page_width) * -1, 0,
						300);
				layoutAdjusted = false;
				pageIndex = 1;
			}

		} else if (e1.getY() - e2.getY() > 50 && pageIndex == 1 && Math.abs(velocityY) > 100) {

			AppLog.logInfo(tag, "Fling up");

			// State 1 to 2 scrolls up by the album height and enlarges the lyric page. The screen
			// is kept on only if the LIGHT_LYRICS setting is exactly "TRUE".
			if (verticalPageState == 1) {
				AppLog.logDebug(tag, "==========1=====2=====");

				lyricScroller.startScroll(
						centerLayout.getScrollX(),
						centerLayout.getScrollY(),
						0,
						(int) getResources().getDimension(R.dimen.player_album_height), 300);
				verticalPageState = 2;
				layoutLyricPage(true);

				GlobalConfig.lyricPageOpen = true;

				String lightLyric = ConfigManager.getInstance().getValue("LIGHT_LYRICS");
				if (lightLyric != null && lightLyric.equals("TRUE")) {
					keepScreenOn();
				}

			}
			// A separate if, but state 2 set above never equals 0, so one fling moves only one
			// step.
			if (verticalPageState == 0) {
				AppLog.logInfo(tag, "==========0=====1=====");

				// The distance is the rating bar height minus its top margin; the down fling from
				// state 1 uses exactly the negative, so 0 to 1 to 0 returns to the same offset.
				lyricScroller.startScroll(
						centerLayout.getScrollX(),
						centerLayout.getScrollY(),
						0,
						(int) getResources().getDimension(R.dimen.player_ratingbar_height)
								- (int) getResources().getDimension(R.dimen.player_ratingbar_margin_top)
								* 1, 300);
				// Going to state 1 hides the bottom layout again and shows the lyric page that
				// state 0 hid.
				bottomLayout.setVisibility(View.INVISIBLE);
				lyricPage.setVisibility(View.VISIBLE);
				verticalPageState = 1;
				layoutLyricPage(false);

				GlobalConfig.lyricPageOpen = false;

			}

		} else if (e2.getY() - e1.getY() > 50 && pageIndex == 1 && Math.abs(velocityY) > 100) {

			AppLog.logInfo(tag, "Fling down");

			// State 1 to 0 shows bottomLayout and hides the lyric page, which also stops seekLyric
			// from forwarding times.
			if (verticalPageState == 1) {
				AppLog.logInfo(tag, "==========1=====0=====");
				bottomLayout.setVisibility(View.VISIBLE);
				lyricScroller.startScroll(
						centerLayout.getScrollX(),
						centerLayout.getScrollY(),
						0,
						((int) getResources().getDimension(R.dimen.player_ratingbar_height)
								- (int) getResources()
										.getDimension(R.dimen.player_ratingbar_margin_top) * 1) * -1, 300);
				lyricPage.setVisibility(View.GONE);
				verticalPageState = 0;

			}

			// Undoes the move into state 2 by the same album height and shrinks the lyric page; it
			// also releases the screen lock taken on the way in.
			if (verticalPageState == 2) {
				AppLog.logInfo(tag, "==========2=====1=====");
				lyricScroller.startScroll(centerLayout.getScrollX(), centerLayout.getScrollY(), 0,
						(int) getResources().getDimension(R.dimen.player_album_height) * -1,
						300);
				layoutLyricPage(false);

				GlobalConfig.lyricPageOpen = false;

				releaseScreenLock();
				verticalPageState = 1;
			}
		}
	}

	/**
	 * Gestures on the album frame: flings share handleFling with the center layout, and a single
	 * tap opens an action dialog for the shown song.
	 */
	class AlbumLayoutGestureListener extends GestureDetector.SimpleOnGestureListener {

		private final String tag = "AlbumLayoutGestureListener";

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

			AppLog.logInfo(tag, "Album---------onFling");

			handleFling(tag, e1, e2, velocityX, velocityY);

			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent event) {

			AppLog.logInfo(tag, "Album----------onSingleTapUp");

			// A tap acts only when a song with an id is shown and the screen is on the middle page
			// in vertical state 1.
			if (selectedSong != null && selectedSong.getValue("songid") != null) {
				if (pageIndex == 1 && verticalPageState == 1) {
					MelnolinMessage melnolinMessage = new MelnolinMessage();
					Bundle bundle = new Bundle();

					int[] location = new int[2];
					albumImage.getLocationOnScreen(location);

					// The song is stored in DmCache before the message is posted, so whatever
					// handles the dialog can read it.
					DmCache.currentSong = selectedSong;

					melnolinMessage.type = "dialog";
					// "y" is the screen position of the album image's bottom edge, found from its
					// on-screen top plus its height.
					bundle.putInt("y", location[1] + albumImage.getHeight());
					// The bitmap is decoded only to read its height, which is passed under the key
					// "hight".
					Bitmap b = BitmapFactory.decodeResource(getResources(),
							R.drawable.operate_bar_back);
					bundle.putInt("hight", b.getHeight());
					bundle.putIntArray("dstyle", new int[] { 1, 1, 1, 0 });
					melnolinMessage.bundle = bundle;
					EventControlManager.getInstance().postMessage(melnolinMessage);

					// A second message of type "volumetype" follows the dialog message on every
					// tap that opens it.
					MelnolinMessage omsg = new MelnolinMessage();
					omsg.type = "volumetype";
					EventControlManager.getInstance().postMessage(omsg);
				}
			}

			return true;
		}

	}

	/**
	 * Gestures on the center layout; only flings do anything, through handleFling.
	 */
	class CenterLayoutGestureListener extends GestureDetector.SimpleOnGestureListener {
		private final String tag = "CenterLayoutGestureListener";

		/**
		 * Returning true on down lets the view keep receiving the rest of the gesture, which the
		 * fling detection needs.
		 */
		@Override
		public boolean onDown(MotionEvent event) {
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

			AppLog.logInfo(tag, "Layout-------------onFling");
			handleFling(tag, e1, e2, velocityX, velocityY);

			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent event) {

			AppLog.logInfo(tag, "Layout----------onSingleTapUp");

			return true;
		}

		@Override
		public void onLongPress(MotionEvent event) {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent event) {
		}

	}

	private void setSongTitle(String songName, String SingerName) {
		songNameText.setText(songName);
		singerNameText.setText(SingerName);
	}

	/**
	 * Positions the lyric page directly. With true it spans from 0 to the big lyric height; with
	 * false it starts at the album bottom margin and is the mini height tall, so its bottom is the
	 * margin plus the mini height.
	 */
	private void layoutLyricPage(boolean showLyricHeight) {

		if (showLyricHeight) {

			lyricPage.layout(0, 0,
					(int) getResources().getDimension(R.dimen.player_center_page_width),
					(int) getResources().getDimension(R.dimen.player_lyric_height_big));
		} else {

			lyricPage.layout(
					0,
					(int) getResources().getDimension(R.dimen.player_album_layout_margin_bottom),
					(int) getResources().getDimension(R.dimen.player_center_page_width),
					(int) getResources()
							.getDimension(R.dimen.player_lyric_height_mini)
							+ (int) getResources().getDimension(R.dimen.player_album_layout_margin_bottom));
		}

		invalidate();
	}

	private void resetIntro() {
		// The chained assignment sets both tab texts, so either tab shows the placeholder until an
		// info reply replaces it.
		introText.setText(singerIntro = albumIntro = "暂无介绍");
		invalidate();
	}

	private void keepScreenOn() {

		GlobalConfig.wakeLock.acquire();

	}

	private void releaseScreenLock() {
		if (GlobalConfig.wakeLock != null) {
			GlobalConfig.wakeLock.release();
		}

	}

	/**
	 * Reloaded on each onShow; the adapter is set again so the list shows the new array.
	 */
	private void loadFolders() {

		folders = FolderManager.getInstance().getFolders2();

		AppLog.logInfo("VcPlayer", "songlists length >>>>>>" + folders.length); // 生成列表
		folderAdapter.setFolders(folders);
		folderListView.setAdapter(folderAdapter);

	}

	private void clearLyricText() {
		lyricText = null;
	}

	/**
	 * The reply text is read back when onHandleMessage gets what -2.
	 */
	private void requestLyrics() {
		clearLyricText();
		String songId = selectedSong.getValue("songid");
		radioDm.requestLyric(songId);
	}

	/**
	 * The normalized text only decides whether lyrics exist. The stream is built from lyricText
	 * itself, encoded as GBK. lyricsLoaded becomes true whenever normalization gave text, whether
	 * or not LyricManager accepted it.
	 */
	private void loadLyrics() {
		String text = LyricParser.normalizeLyric(lyricText);
		if (text != null) {
			try {
				// GBK is not among the charsets every Java runtime must support, hence the checked
				// exception.
				ByteArrayInputStream byteInput = new ByteArrayInputStream(lyricText.getBytes("GBK"));
				if (LyricManager.getInstance().loadLyrics(byteInput, false)) {
					// The lyric page is added as a tracker listener only when LyricManager
					// accepted the stream.
					LyricTracker.getInstance().addListener(lyricPage);
					lyricPage.setSingleLineMode(true);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			lyricsLoaded = true;
		} else {
			showNoLyrics();
		}
	}

	/**
	 * If fetchImage returns true, the file at the resolved path is decoded and shown; a null
	 * bitmap leaves the image as it was, and false shows the default drawable. In every case the
	 * singer and album intros are requested, and their replies come back to onHandleMessage as
	 * what 10 and 11.
	 */
	private void loadAlbumCover() {

		EnabledFlag flag = new EnabledFlag();
		if (Tool_ImageAsync.getInstance().fetchImage(albumImage, "103",
				selectedSong.getValue("albumid"), "h_", flag)) {
			String path = ImageLoadTask.resolveImagePath("103", selectedSong.getValue("albumid"),
					"h_");
			Bitmap bmp = BitmapFactory.decodeFile(path);
			if (bmp != null) {
				albumImage.setImageBitmap(bmp);
			}
		} else {
			albumImage.setImageResource(R.drawable.player_album_big_default);

		}

		radioDm.requestInfo(10, selectedSong.getValue("singerid"));
		radioDm.requestInfo(11, selectedSong.getValue("albumid"));
	}

	/**
	 * Posts a "play" message with code "switch" through the controller's event manager.
	 */
	private void postPlaySwitchEvent() {
		MelnolinMessage msg = new MelnolinMessage();
		msg.type = "play";
		msg.code = "switch";
		eventManager.postMessage(msg);
	}

	/**
	 * Loading a null stream clears what LyricManager holds, so no lyrics from the previous song
	 * stay on screen.
	 */
	private void showNoLyrics() {
		lyricsLoaded = false;
		lyricPage.setEmptyText("暂无歌词");
		LyricManager.getInstance().loadLyrics(null, false);
	}

	/**
	 * The handler is created on the thread running initView and uses that thread's looper, so both
	 * callback paths update views there.
	 */
	private void initHandler() {
		callbackHandler = new Handler() {

			public void dispatchMessage(Message msg) {
				switch (msg.what) {

				case 1:
					// Element 0 of the "PLCBACK" array is taken as the current song record.
					Object[] tdata = (Object[]) plcData.get("PLCBACK");
					if (tdata != null) {
						DbRecord songInfo = (DbRecord) tdata[0];

						if (songInfo != null) {

							AppLog.logInfo("VcPlayer", "songInfo >>>" + songInfo.toString());

							// The song and the enabled rating bar are recorded even when the
							// player is not open, so onShow can show it later.
							currentSongInfo = songInfo;

							ratingBar.setEnabled(true);
							if (RuntimeState.playerOpen) {
								showPlayingSong(songInfo);
							}
						}
					}
					break;
				case 2:
					// Element 0 of the "PLAYERBACK" array is the playback time in the units
					// seekLyric takes; element 1 must also be non-null for a seek.
					Object[] data = (Object[]) playerData.get("PLAYERBACK");
					if (data != null) {
						if (data[1] != null) {
							if (data[0] != null) {
								seekLyric((Integer) data[0]);
							}
						}
					}
					break;

				}
			}
		};
	}

	/**
	 * Restores the player state from settings each time the screen appears, and reloads folders
	 * and the songs of the stored play folder.
	 */
	@Override
	public void onShow() {

		RuntimeState.playerOpen = true;

		if (currentSongInfo != null) {
			showPlayingSong(currentSongInfo);
			ratingBar.setEnabled(true);

		} else {
			ratingBar.setEnabled(false);
		}

		// Runs after showPlayingSong, which may request intros, so the placeholder shows until
		// those replies arrive.
		resetIntro();

		currentFolderId = ConfigManager.getInstance().getValue("PLAYFOLDERID"); // 当前播放的songlistid
		AppLog.logInfo("VcPlayer", "==========folderid=0===" + currentFolderId);

		playingSongId = ConfigManager.getInstance().getValue("PLAYSONGID");
		loadFolders();
		// 从播放状态读出当前播放的songlist

		DbRecord currentFolder = null;
		// Everything below, including super.onShow, runs only when a play folder id is stored.
		if (currentFolderId != null) {
			// The loop does not stop at a match, so if two folders share the id, the last one is
			// used.
			for (int i = 0; i < folders.length; i++) {
				if (folders[i] != null && currentFolderId.equals(folders[i].getValue("folderid"))) {
					currentFolder = folders[i];
					folderAdapter.notifyDataSetChanged();
				}
			}

			if (currentFolder != null) {
				folderListView.setVisibility(View.INVISIBLE);

				folderSongs = FolderManager.getInstance().getFolderSongs(
						currentFolder.getValue("folderid"));

				songAdapter.setSongs(folderSongs, currentFolder.getValue("folderid"));

				songListView.setAdapter(songAdapter);

				folderNameText.setText(currentFolder.getValue("foldername"));
				songListContainer.setVisibility(View.VISIBLE);

				// Selects and marks the controller's current index in the restored folder's song
				// list.
				int index = Tool_PLC.getInstance().getCurrentIndex(); // 获得当前歌曲再列表中位置

				songListView.setSelection(index);
				songAdapter.setPlayingIndex(index);

			}

			super.onShow();

		}

	}

	/**
	 * Handles taps forwarded from the two lists, told apart by code: "list" opens a folder and
	 * "song" plays a song from the open folder.
	 */
	@Override
	public void onItemEvent(int eventType, String itemId, String code, AdapterView parent,
			View view, int position) {
		if ("list".equals(code)) {

			AppLog.logInfo("VcPlayer", "onItemClick arg2:" + position);
			// position indexes folders directly, so the adapter must list folders in the same
			// order as the array.
			AppLog.logInfo("VcPlayer", "id:" + folders[position].key);
			AppLog.logInfo("VcPlayer", "name:" + folders[position].getValue("foldername"));

			currentFolderId = folders[position].getValue("folderid");

			folderSongs = FolderManager.getInstance().getFolderSongs(folders[position].key);
			// 存在集合中，对应每一行歌曲

			songAdapter.setSongs(folderSongs, currentFolderId);
			songListView.setAdapter(songAdapter);

			folderListView.setVisibility(View.INVISIBLE);
			folderNameText.setText(folders[position].getValue("foldername"));
			songListContainer.setVisibility(View.VISIBLE);

			int index = Tool_PLC.getInstance().getCurrentIndex(); // 获得当前歌曲再列表中位置
			// The current index is selected only when the tapped folder is the stored play folder;
			// in any other folder it would point at an unrelated row.
			if (currentFolderId.equals(ConfigManager.getInstance().getValue("PLAYFOLDERID"))) {
				songListView.setSelection(index);
			}
		} else if ("song".equals(code)) {
			// The "toplaypage" handler skips lyric and cover requests only when playSource is
			// "localmusic", so the value set below keeps them on.
			songAdapter.setPlayingIndex(position);
			// 把歌曲插入播放状态（cur）
			GlobalConfig.playSource = "olmusic";

			// The record comes from the list's own adapter at the tapped position.
			DbRecord selectedItem = (DbRecord) parent.getAdapter().getItem(position);
			Tool_PLC.getInstance().changeFolder(currentFolderId, selectedItem);
			folderAdapter.notifyDataSetChanged();
			selectedSong = selectedItem;
			setSongTitle(selectedSong.getValue("songname"), selectedSong.getValue("singername"));
			if (!selectedSong.getValue("songid").startsWith("-")) {
				requestLyrics();
				loadAlbumCover();
			} else {
				albumImage.setImageResource(R.drawable.player_album_big_default);
				resetIntro();
				showNoLyrics();
			}
		}

	}

	/**
	 * Replies from RadioDM: -2 delivers lyric text, 10 and 11 deliver singer and album intros, and
	 * -22 means no lyrics.
	 */
	@Override
	public void onHandleMessage(Message msg) {
		if (msg.what == -2) {
			lyricText = radioDm.lyric.text;
			loadLyrics();
		} else if (msg.what == 10) {
			singerIntro = radioDm.artistDescription;
			// Selecting tab 0 shows the new singer intro at once; the album intro of reply 11 is
			// only stored and shows when tab 1 is tapped.
			selectTab(tabLayouts[0]);
			invalidate();
		} else if (msg.what == 11) {
			albumIntro = radioDm.albumDescription;
		} else if (msg.what == -22) {
			// Same as showNoLyrics, except that lyricsLoaded is not changed.
			lyricPage.setEmptyText("暂无歌词");
			LyricManager.getInstance().loadLyrics(null, false);
		}
	}

	@Override
	public void onMessage(MelnolinMessage melnolinMessage) {

		AppLog.logInfo("VcPlayer", "MsgType >>> toplaypage code >>>　" + melnolinMessage.code);

		if (melnolinMessage.type.equals("toplaypage") && melnolinMessage.code == null) {

			// playingSongId was read in onShow, so this message shows the song stored in settings
			// at that time.
			selectedSong = Tool_PLC.getInstance().findSongById(playingSongId);
			if (selectedSong == null) {
				AppLog.logInfo("VcPlayer", "没有收藏歌曲");
				return;
			}
			clearLyricText();
			lyricsLoaded = false;

			AppLog.logInfo("VcPlayer", "song id >>>>>> " + playingSongId);

			setSongTitle(selectedSong.getValue("songname"), selectedSong.getValue("singername"));

			albumImage.setImageResource(R.drawable.player_album_big_default);

			postPlaySwitchEvent();

			if (!"localmusic".equals(GlobalConfig.playSource)) {
				requestLyrics();
				loadAlbumCover();
			}

		}

		if (melnolinMessage.type.equals("lrclight")) {

			// GlobalConfig.lyricPageOpen is true only between a fling into vertical state 2 and the
			// fling back out, so this setting changes the screen lock only while that state is
			// open.
			if (melnolinMessage.param1 == 1 && GlobalConfig.lyricPageOpen) { // 频幕常亮

				keepScreenOn();

			} else if (melnolinMessage.param1 == 0 && GlobalConfig.lyricPageOpen) {

				releaseScreenLock();
			}

		}
	}

	/**
	 * Leaving the screen always drops any screen lock taken for the lyric page.
	 */
	@Override
	public void onHide() {
		super.onHide();
		releaseScreenLock();
	}

	/**
	 * The layout must be inflated before any findViewById below, and views are looked up before
	 * the listeners that use them are attached.
	 */
	@Override
	public void initView() {
		super.initView();
		LayoutInflater.from(context).inflate(R.layout.vc_player, this, true);

		eventManager.addListener(this, "lrclight", null);
		// 底部“评论”，“转发”
		bottomLayout = (LinearLayout) findViewById(R.id.ui_vcplayer_comment_transmit);

		// 包括专辑封面的布局
		mainLayout = (LinearLayout) findViewById(R.id.ui_vcplayer_main_layout);

		// 中间歌词的布局
		centerLayout = (LinearLayout) findViewById(R.id.ui_vcplayer_center_layout);

		albumFrame = (FrameLayout) findViewById(R.id.playerMainLayout);

		// 播放歌单容器布局
		songListContainer = (LinearLayout) findViewById(R.id.ui_vcplayer_songlist);

		// 动画
		slideToComment = (Animation) AnimationUtils.loadAnimation(context,
				R.anim.player_main_to_comment);
		slideToComment.setAnimationListener(this);

		// 动画
		slideToSonglist = (Animation) AnimationUtils.loadAnimation(context,
				R.anim.player_main_to_songlist);
		slideToSonglist.setAnimationListener(this);

		slideSonglistToMain = (Animation) AnimationUtils.loadAnimation(context,
				R.anim.player_songlist_to_main);
		slideSonglistToMain.setAnimationListener(this);

		slideCommentToMain = (Animation) AnimationUtils.loadAnimation(context,
				R.anim.player_comment_to_main);
		slideCommentToMain.setAnimationListener(this);

		folderNameText = (TextView) findViewById(R.id.ui_vcplayer_folder_name);
		// Tapping the folder name returns from a folder's songs to the folder list.
		folderNameText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				folderListView.setVisibility(View.VISIBLE);
				songListContainer.setVisibility(View.GONE);
			}
		});

		centerGestureDetector = new GestureDetector(new CenterLayoutGestureListener());
		albumGestureDetector = new GestureDetector(new AlbumLayoutGestureListener());

		albumFrame.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				AppLog.logInfo("VcPlayer", "albumLayoutGestureDetector onTouch");
				return albumGestureDetector.onTouchEvent(event);
			}
		});

		centerLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				AppLog.logInfo("VcPlayer", "playerCenterLayout onTouch");
				return centerGestureDetector.onTouchEvent(event);
			}
		});

		folderListView = (ListView) findViewById(R.id.ui_vcplayer_listView);

		folderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Folder taps go out with code "list" and type 0, and song taps with code "song"
				// and type 1, matching the branches in onItemEvent.
				Tool_MonkeyClick.getInstance().dispatchClick(0, null, "list", parent, view, position,
						VcPlayer.this);
			}
		});

		songListView = (ListView) findViewById(R.id.ui_vcplayer_songlist_listView);
		songListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Tool_MonkeyClick.getInstance().dispatchClick(1, null, "song", parent, view,
						position, VcPlayer.this);
			}
		});

		folderAdapter = new PlayerListAdapter(context);
		songAdapter = new PlayerSongAdapter(context);

		// 初始化Tab控件
		tabLayoutIds = new int[] { R.id.player_page_lyric_layout, R.id.player_page_sige_layout };
		tabTextIds = new int[] { R.id.player_page_lyric_text, R.id.player_page_sige_text };
		tabIndicatorIds = new int[] { R.id.player_page_lyric_indicate, R.id.player_page_sige_indicate };
		tabLayouts = new LinearLayout[tabLayoutIds.length];
		tabTexts = new TextView[tabTextIds.length];
		tabIndicators = new ImageView[tabIndicatorIds.length];

		// Each of a tab's three views gets this view as click listener, so any of them reaches
		// selectTab through onClick.
		for (int i = 0; i < tabLayoutIds.length; i++) {
			tabLayouts[i] = (LinearLayout) findViewById(tabLayoutIds[i]);
			tabLayouts[i].setOnClickListener(this);

		}
		for (int i = 0; i < tabTexts.length; i++) {
			tabTexts[i] = (TextView) findViewById(tabTextIds[i]);
			tabTexts[i].setOnClickListener(this);
		}
		for (int i = 0; i < tabIndicators.length; i++) {
			tabIndicators[i] = (ImageView) findViewById(tabIndicatorIds[i]);
			tabIndicators[i].setOnClickListener(this);
		}

		// 显示歌曲和歌手
		songNameText = (TextView) findViewById(R.id.vcplayer_song_name);
		singerNameText = (TextView) findViewById(R.id.vcplayer_singer);

		albumImage = (ImageView) findViewById(R.id.vlayer_album_album);
		introText = (TextView) findViewById(R.id.player_page_intro_text);

		// 歌词页面初始化
		lyricPage = (VCPlayLyricPage) findViewById(R.id.playerlyricpage);
		// A tap or a drag onto a line plays the song from that line.
		lyricPage.setSeekToCallback(new VCPlayLyricPage$SeekToCallback() {
			@Override
			public void onSeekTo(int time) {
				Tool_PLC.getInstance().seekTo(time);
				seekLyric(time);
			}
		});
		lyricsLoaded = false;

		lyricScroller = new Scroller(context);
		pageScroller = new Scroller(context);

		radioDm = new RadioDM();
		radioDm.setViewController(this);

		// 歌曲评分
		scoreText = (TextView) findViewById(R.id.ranting_score);

		ratingBar = (RatingBar) findViewById(R.id.ranting_bar);
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				if (fromUser) {
					// The score is twice the star rating, e.g. 3.5 stars gives 7; it is saved
					// under currentSongInfo's key and sent as a string. Nothing is saved before a
					// song has been reported.
					int score = (int) (rating * 2);
					scoreText.setText(score + "分");
					if (currentSongInfo != null) {
						FolderManager.getInstance().setSongScore(currentSongInfo.key, score);
						UserManager.requestResourcePage(currentSongInfo.key, score + "");
					}
				}

			}
		});

		playlistController = Tool_PLC.getInstance();
		// Assigning the field replaces any callback set earlier on the shared playlist controller.
		playlistController.extraCallBack = new PlcCallBack();

		playerManager = PlaybackController.getInstance();

		playerManager.addListener(new PlayerCallBack());

		// Created last, after both callbacks are registered; the callbacks use it only when they
		// fire.
		initHandler();

	}

	/**
	 * Stores the playlist result and posts what 1 to callbackHandler, which refreshes the shown
	 * song.
	 */
	class PlcCallBack implements ResultListener {

		@Override
		public void onResult(HashMap hashMap) {
			plcData = hashMap;
			callbackHandler.sendEmptyMessage(1);

		}
	}

	/**
	 * Stores the playback result and posts what 2 to callbackHandler, which moves the lyric
	 * position.
	 */
	class PlayerCallBack implements ResultListener {

		@Override
		public void onResult(HashMap hashMap) {
			playerData = hashMap;
			callbackHandler.sendEmptyMessage(2);
		};
	}

	/**
	 * Applies each running scroller to its layout. The unconditional invalidate makes the view
	 * redraw, and so call this method again, on every frame.
	 */
	@Override
	public void computeScroll() {
		if (lyricScroller.computeScrollOffset()) {
			centerLayout.scrollTo(lyricScroller.getCurrX(), lyricScroller.getCurrY());
		}
		if (pageScroller.computeScrollOffset()) {
			mainLayout.scrollTo(pageScroller.getCurrX(), pageScroller.getCurrY());
		}

		invalidate();
	}

	@Override
	public void onClick(View v) {
		selectTab(v);
	}

	/**
	 * Matches the finished animation by identity and sets the main layout's side margins. Comment
	 * gives -680 left and 0 right, song list gives 0 left and -680 right, and both returns to main
	 * give -340 on each side; the sum is always -680, so the layout only shifts.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {

		if (animation.equals(slideToComment) && !layoutAdjusted) {
			AppLog.logInfo("VcPlayer", "fromMainToComment");

			layoutAdjusted = true;
			mainLayout.clearAnimation();
			animation.cancel();

			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mainLayout.getLayoutParams();

			lp.setMargins(-680, 0, 0, 0);
			mainLayout.setLayoutParams(lp);
			AppLog.logInfo("VcPlayer", "playerMainLayout:" + mainLayout.getLeft() + " , "
					+ mainLayout.getTop() + "," + mainLayout.getRight() + ","
					+ mainLayout.getBottom());

		} else if (animation.equals(slideToSonglist) && !layoutAdjusted) {
			AppLog.logInfo("VcPlayer", "fromMainToSonglist");

			layoutAdjusted = true;
			mainLayout.clearAnimation();
			animation.cancel();

			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mainLayout.getLayoutParams();

			lp.setMargins(0, 0, -680, 0);
			mainLayout.setLayoutParams(lp);
			AppLog.logInfo("VcPlayer", "playerMainLayout:" + mainLayout.getLeft() + " , "
					+ mainLayout.getTop() + "," + mainLayout.getRight() + ","
					+ mainLayout.getBottom());

		} else if (animation.equals(slideCommentToMain) && !layoutAdjusted) {
			AppLog.logInfo("VcPlayer", "fromCommentToMain");

			layoutAdjusted = true;
			mainLayout.clearAnimation();
			animation.cancel();

			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mainLayout.getLayoutParams();

			lp.setMargins(-340, 0, -340, 0);

			mainLayout.setLayoutParams(lp);
			AppLog.logInfo("VcPlayer", "playerMainLayout:" + mainLayout.getLeft() + " , "
					+ mainLayout.getTop() + "," + mainLayout.getRight() + ","
					+ mainLayout.getBottom());

		} else if (animation.equals(slideSonglistToMain) && !layoutAdjusted) {
			AppLog.logInfo("VcPlayer", "fromSonglistToMain");

			layoutAdjusted = true;
			mainLayout.clearAnimation();
			animation.cancel();

			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mainLayout.getLayoutParams();

			lp.setMargins(-340, 0, -340, 0);

			mainLayout.setLayoutParams(lp);
			AppLog.logInfo("VcPlayer", "playerMainLayout:" + mainLayout.getLeft() + " , "
					+ mainLayout.getTop() + "," + mainLayout.getRight() + ","
					+ mainLayout.getBottom());

		}

	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	};

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
