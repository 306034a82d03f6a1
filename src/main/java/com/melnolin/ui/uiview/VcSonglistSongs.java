/*
 * Shows one song list with a header of play-all and edit actions and, for singer and album lists,
 * a letter index down the right side. A message with a bundle fills the shared songs list and sets
 * listType. When param2 is set, the songs come from LocalMusicCenter or FolderManager and listType
 * becomes "default". When param2 is null, they come from a folder and listType becomes "gedan".
 * That type then decides how a row tap or play-all reaches Tool_PLC. Clicks go out through
 * Tool_MonkeyClick and return to onItemEvent, which tells rows from header buttons by data_id
 * "item". Play-all runs on a worker thread and posts what 2 so the progress dialog is dismissed on
 * the UI thread.
 */
package com.melnolin.ui.uiview;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melnolin.R;
import com.melnolin.core.ItemEventListener;
import com.melnolin.db.DbRecord;
import com.melnolin.download.DmCache;
import com.melnolin.tool.FolderManager;
import com.melnolin.tool.AppLog;
import com.melnolin.tool.Tool_Dialog;
import com.melnolin.tool.Tool_MonkeyClick;
import com.melnolin.tool.Tool_PLC;
import com.melnolin.ui.adapter.SonglistSongsAdapter;
import com.melnolin.ui.core.MelnolinMessage;
import com.melnolin.ui.core.ViewController;
import com.melnolin.ui.local.LocalMusicCenter;
import com.melnolin.ui.model.IndexEntry;
import com.melnolin.ui.state.GlobalConfig;
import com.melnolin.ui.util.PinyinComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class VcSonglistSongs extends ViewController implements
		View.OnClickListener, AdapterView.OnItemClickListener, ItemEventListener {
	HeadListView songList;
	DbRecord infoBase;
	private SonglistSongsAdapter adapter;
	private ImageButton playAllButton;
	private ImageButton addButton;
	private TextView titleView;
	/**
	 * The one list the adapter shows. Cases 0 and 1 and folder mode refill it in place. Cases 2
	 * and 3 put a newly sorted list in its place, and after that a list given earlier to
	 * DmCache.editSongs is a different object.
	 */
	ArrayList songs;
	private DbRecord[] folderSongs;
	private View headerView;
	private boolean loading;
	private TextView addTextView;
	/**
	 * Either "default" (singer or album list) or "gedan" (folder), and null until the first bundle
	 * message. While it is null, neither a row tap nor play-all plays anything.
	 */
	String listType;
	private TextView playAllTextView;
	private String sourceKey = "";
	private String singerId = "";
	private String albumId = "";
	RightCharacterListView letterList;
	Handler handler;

	public VcSonglistSongs(Context context) {
		super(context);
	}

	public VcSonglistSongs(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void initHandler() {
		// Built in initView on the UI thread, so handleMessage runs there. Code 2 is the play-all
		// thread's signal that it has finished; other codes are ignored.
		handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				switch (message.what) {
				case 2:
					Tool_Dialog.getInstance().dismissProgressDialog();
					break;
				default:
					break;
				}
			}
		};
	}

	private void initHeaderViews() {
		// The header sits in the row before the first song, which is why the letter listener
		// selects index + 1.
		this.headerView = this.songList.inflateHeader(
				R.layout.onlinesonglsit_header, 1);
		// Each icon and its label are both wired to this, and onItemEvent handles each pair in one
		// case.
		this.playAllButton = ((ImageButton) this.headerView
				.findViewById(R.id.playbutton));
		this.playAllButton.setOnClickListener(this);
		this.addButton = ((ImageButton) this.headerView
				.findViewById(R.id.editbutton));
		this.addButton.setOnClickListener(this);
		this.addTextView = ((TextView) this.headerView
				.findViewById(R.id.editbutton_text));
		this.addTextView.setOnClickListener(this);
		this.playAllTextView = ((TextView) this.headerView
				.findViewById(R.id.playbutton_text));
		this.playAllTextView.setOnClickListener(this);
	}

	private void hideActions() {
		// 4 is View.INVISIBLE, so the buttons keep their space in the header. Singer and album
		// lists hide them, and folders show them again with 0 (VISIBLE).
		this.addButton.setVisibility(4);
		this.addTextView.setVisibility(4);
	}

	private void openSongEditor() {
		// The songs travel through the static DmCache.editSongs, not inside the message.
		MelnolinMessage msg = new MelnolinMessage();
		msg.type = "songedittype";
		// Hands over the same list object, not a copy, so later in-place refills of this.songs
		// show through DmCache.editSongs.
		DmCache.editSongs = this.songs;
		msg.param3 = "mysong";
		this.eventManager.postMessage(msg);
	}

	private void showActions() {
		this.addButton.setVisibility(0);
		this.addTextView.setVisibility(0);
	}

	@Override
	public void onShow() {
		super.onShow();
	}

	@Override
	public void onItemEvent(int tab, String data_id, String type,
			AdapterView parent, View view, int position) {
		if ("item".equals(data_id)) {
			// Set before listType is checked, so a tap updates playSource and lastAddedSong even
			// when listType matches neither branch.
			GlobalConfig.playSource = "olmusic";

			// the parent's adapter includes the list header
			DbRecord song = (DbRecord) parent.getAdapter().getItem(position);
			FolderManager.lastAddedSong = song;
			// A default list plays the tapped record directly. A folder list hands the folder id
			// and the record to changeFolder instead.
			if ("default".equals(this.listType)) {
				Tool_PLC.getInstance().playSongNow(song);
			} else if ("gedan".equals(this.listType)) {
				Tool_PLC.getInstance().changeFolder(
						this.infoBase.getValue("folderid"), song);
			}
		} else {
			switch (view.getId()) {
			case R.id.playbutton:
			case R.id.playbutton_text:
				AppLog.logInfo("VcSonglistSongs", "播放全部");
				// Scheduled here on the UI thread and dismissed only by handler code 2. The worker
				// sends that code after every branch, even when songs is null or listType is
				// unset.
				Tool_Dialog.getInstance().scheduleProgressDialog("歌曲添加中。请稍后...");

				// listType and songs are read when the thread runs, not when the button is tapped,
				// so a message handled in between changes what gets played.
				new Thread(new Runnable() {

					@Override
					public void run() {
						if ("default".equals(listType)) {
							if (songs != null) {
								Tool_PLC.getInstance().playFolder(FolderManager.DEF_FOLDER_ID, songs);
							}
						} else if ("gedan".equals(listType)) {
							Tool_PLC.getInstance().changeFolderAndPlay(
									infoBase.getValue("folderid"));
						}
						handler.sendEmptyMessage(2);
					}
				}).start();
				break;
			case R.id.editbutton:
			case R.id.editbutton_text:
				openSongEditor();
				break;
			}
		}
	}

	@Override
	public void onMessage(MelnolinMessage msg) {
		if ("playsong".equals(msg.type)) {
			// Only redraws the rows; the list contents stay the same.
			this.adapter.notifyDataSetChanged();
		} else {
			Bundle b = msg.bundle;
			if (b != null) {
				// The record supplies the keys read below: singerid and singername, albumid and
				// albumname, or folderid and foldername, depending on the mode.
				this.infoBase = ((DbRecord) b.getSerializable("infobase"));
				if (msg.param2 != null) {
					if (this.loading) {
						this.loading = false;
					}
					this.listType = "default";
					// A folder hid the letter index; these lists have one.
					this.letterList.setVisibility(View.VISIBLE);
					// param2 picks the source. 0 and 1 take singer and album songs from
					// LocalMusicCenter in the order returned. 2 and 3 take them from FolderManager
					// sorted by pinyin. Any other value keeps the current songs but still rebinds
					// the adapter and index.
					if (msg.param2.intValue() == 0) {
						hideActions();
						this.titleView.setText(this.infoBase
								.getValue("singername"));
						String singerId = this.infoBase.getValue("singerid");

						this.songs.clear();
						this.songs.addAll(LocalMusicCenter
								.getSongsBySinger(this.infoBase
										.getValue("singerid")));
						this.singerId = singerId;
					}

					else if (msg.param2.intValue() == 1) {
						hideActions();
						this.titleView
								.setText(this.infoBase.getValue("albumname"));
						String albumId = this.infoBase.getValue("albumid");

						this.songs.clear();
						this.songs.addAll(LocalMusicCenter
								.getSongsByAlbum(this.infoBase
										.getValue("albumid")));

						this.albumId = albumId;
					}

					else if (msg.param2.intValue() == 2) {
						hideActions();
						this.titleView.setText(this.infoBase
								.getValue("singername"));
						String singerId = this.infoBase.getValue("singerid");
						this.songs.clear();
						// This local array shares the name songs with the field, so the field is
						// reached as this.songs inside this block.
						DbRecord[] songs = FolderManager.getInstance()
								.getArtistSongs(singerId);
						ArrayList songsList = new ArrayList();
						for (int i = 0; i < songs.length; i++)
							songsList.add(songs[i]);
						// The key is songname followed by singername, so equal titles fall back to
						// singer order.
						Collections.sort(songsList, new PinyinComparator<DbRecord>() {
							@Override
							public String extractKey(DbRecord record) {
								return record.getValue("songname")
										+ record.getValue("singername");
							}
						});
						this.letterList
								.setEntries(LocalMusicCenter.buildSongIndex(
										"songname", songsList));
						this.songs = songsList;
						this.singerId = singerId;
					}

					else if (msg.param2.intValue() == 3) {
						hideActions();
						this.titleView
								.setText(this.infoBase.getValue("albumname"));
						String albumId = this.infoBase.getValue("albumid");
						this.songs.clear();
						DbRecord[] songs = FolderManager.getInstance()
								.getAlbumSongs(albumId);
						ArrayList songsList = new ArrayList();
						for (int i = 0; i < songs.length; i++)
							songsList.add(songs[i]);
						Collections.sort(songsList, new PinyinComparator<DbRecord>() {
							@Override
							public String extractKey(DbRecord record) {
								return record.getValue("songname")
										+ record.getValue("singername");
							}
						});
						this.letterList
								.setEntries(LocalMusicCenter.buildSongIndex(
										"songname", songsList));
						this.songs = songsList;
						this.albumId = albumId;
					}

					// true is passed in all four list modes; folder mode uses setSongsAndFolder
					// instead.
					this.adapter.setSongsAndMode(this.songs, true);
					this.letterList
							.setListener(new RightCharacterListView$OnTouchingLetterChangedListener() {

								@Override
								public void onTouchingLetterChanged(int index) {
									// index comes from the entries built below, and +1 skips the
									// header row so the touched letter's first song lands at the
									// top.
									VcSonglistSongs.this.songList
											.setSelection(index + 1);
								}
							});
					// Runs for every default mode and builds from this.songs. For cases 2 and 3 it
					// replaces the entries set above with ones from the same list.
					IndexEntry[] entries = LocalMusicCenter.buildSongIndex(
							"songname", songs);
					this.letterList.setEntries(entries);

				} else {
					this.listType = "gedan";
					showActions();
					this.letterList.setVisibility(View.GONE);
					this.titleView
							.setText(this.infoBase.getValue("foldername"));
					// songs gets the array's elements through addAll, so later changes to songs
					// leave folderSongs as it was.
					this.folderSongs = FolderManager.getInstance()
							.getFolderSongs(this.infoBase.getValue("folderid"));
					this.songs.clear();
					this.songs.addAll(Arrays.asList(this.folderSongs));
					this.adapter.setSongsAndFolder(this.songs,
							this.infoBase.getValue("folderid"));

				}
			}
		}
	}

	@Override
	public void onHide() {
		super.onHide();
	}

	@Override
	public void initView() {
		super.initView();
		// Must exist before any message arrives, since onMessage clears and fills it without a
		// null check.
		this.songs = new ArrayList();
		LayoutInflater.from(this.context).inflate(R.layout.songlist_songs, this);

		// songlistsongs messages carry content and playsong messages trigger redraws, matching the
		// two paths in onMessage.
		this.eventManager.addListener(this, "songlistsongs", null);
		this.eventManager.addListener(this, "playsong", null);

		this.songList = ((HeadListView) findViewById(R.id.songslist));
		this.titleView = ((TextView) findViewById(R.id.playlist_title));

		this.adapter = new SonglistSongsAdapter(this.context);
		initHeaderViews();
		this.songList.setBaseAdapter(this.adapter);
		this.songList.setOnItemClickListener(this);

		initHandler();
		this.letterList = ((RightCharacterListView) findViewById(R.id.right_character_list_view));

		this.songList
				.setOnScrollListener(new AbsListView.OnScrollListener() {

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						// Keeps the index highlight in step with the top visible row;
						// firstVisibleItem counts the header row as well.
						letterList.selectByPosition(firstVisibleItem);
					}

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {

					}
				});
	}

	@Override
	public void onClick(View view) {
		// Header clicks go out with data_id null and position -1, and onItemEvent treats them as
		// button presses keyed on the view id.
		Tool_MonkeyClick.getInstance().dispatchClick(0, null, null, null, view,
				-1, this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row taps carry "item" and the adapter position, which counts the header row.
		Tool_MonkeyClick.getInstance().dispatchClick(0, "item", null, parent,
				view, position, this);
	}
}
