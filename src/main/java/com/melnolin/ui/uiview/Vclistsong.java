/*
 * Shows a paged song list for recommendation details, artists, albums and search results, with an
 * empty-state page and a toolbar header for play-all and edit. Each message other than playsong,
 * searchcheckVisible and searchclean resets paging and empties the list. By type it then hides the
 * view or fetches page 1 through VclistSongDM, and it is kept in lastMessage so a scroll that
 * stops at the end fetches the next page the same way. onHandleMessage shows dataManager.songs or,
 * on code 0, marks the end and shows the empty page if page 1 brought nothing. Play-all and item
 * taps only play songs whose status is "1".
 */
package com.melnolin.ui.uiview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.melnolin.R;
import com.melnolin.core.ItemEventListener;
import com.melnolin.db.DbRecord;
import com.melnolin.download.DmCache;
import com.melnolin.download.DmHolder;
import com.melnolin.download.VclistSongDM;
import com.melnolin.dm.model.UserInfo;
import com.melnolin.tool.AppLog;
import com.melnolin.tool.FolderManager;
import com.melnolin.tool.Tool_Dialog;
import com.melnolin.tool.Tool_Log;
import com.melnolin.tool.Tool_MonkeyClick;
import com.melnolin.tool.Tool_PLC;
import com.melnolin.ui.adapter.RecommendListdetailAdapterDM;
import com.melnolin.ui.core.MelnolinMessage;
import com.melnolin.ui.core.ViewController;
import com.melnolin.ui.state.GlobalConfig;
import com.melnolin.ui.state.RuntimeState;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌曲列表：推荐详情、歌手、专辑及搜索结果
 */
public class Vclistsong extends ViewController implements
		android.view.View.OnClickListener, OnScrollListener, OnItemClickListener, ItemEventListener {

	/** 歌曲列表控件 **/
	private HeadListView listView;

	/** 当前页码 **/
	private int pageNumber;

	/** 最后一个Item索引 **/
	private int lastItemIndex;

	/** Item限制 **/
	private int itemLimit;

	private boolean reachedEnd;
	private View toolbarView;
	/**
	 * 无数据时显示的页面
	 */
	private FrameLayout emptyView;

	private ImageButton playAllButton;
	private ImageButton editButton;
	private TextView editLabel;
	private TextView playAllLabel;

	/**
	 * 当前查询类型
	 */
	private String queryType;

	/**
	 * The last resetting message; while it is null, onScrollStateChanged loads nothing. Its type
	 * decides whether the next page is a search or a list query.
	 */
	private MelnolinMessage lastMessage;

	VclistSongDM dataManager;

	private RecommendListdetailAdapterDM adapter;

	Handler handler;

	/**
	 * Created once in initView and refilled by editSongs; that same list object is stored in
	 * DmCache.editSongs.
	 */
	List<DbRecord> selectedSongs;

	public Vclistsong(Context context) {
		super(context);
	}

	public Vclistsong(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 方法：加载下一页数据
	 */
	private void loadPage(String queryType) {

		// 获得频道ID
		String channelId = null;
		// Query types 303, 302 and 304 take the key of the album, artist or playlist held in
		// DmHolder; any other type sends a null channelId.
		if ("303".equals(queryType)) {
			channelId = DmHolder.albumInfo.details.key;
		}
		if ("302".equals(queryType)) {
			channelId = DmHolder.artistInfo.details.key;
		}
		if ("304".equals(queryType)) {
			channelId = DmHolder.playlistInfo.details.key;
		}
		// GlobalConfig.pageSize is the page size. pageNumber 1 requests offset 0, and
		// pageNumber 3 requests offset 2 × pageSize. The page number is passed before it is
		// incremented.
		dataManager.loadSongList(pageNumber, queryType, channelId, (pageNumber - 1) * GlobalConfig.pageSize, GlobalConfig.pageSize);

		pageNumber++;
	}

	/**
	 * 方法：搜索歌曲
	 */
	private void loadSearch(MelnolinMessage oMsg) {
		// A message without a bundle sends null as the selected items; the keyword comes from
		// param5, and paging uses the same offset arithmetic as loadPage.
		DbRecord[] selectitemsList = (oMsg.bundle == null ? null : (DbRecord[]) oMsg.bundle.getSerializable("selectitems"));
		dataManager.searchSongs(2, "101", "00", oMsg.param5, selectitemsList, (pageNumber - 1) * GlobalConfig.pageSize, GlobalConfig.pageSize);
		pageNumber++;
	}

	private void initToolbar() {
		toolbarView = listView.inflateHeader(R.layout.list_toolbar, 1);
		// 播放全部
		playAllButton = (ImageButton) toolbarView.findViewById(R.id.btn_play);
		playAllButton.setOnClickListener(this);

		editButton = (ImageButton) toolbarView.findViewById(R.id.btn_edit);
		editButton.setOnClickListener(this);

		playAllLabel = (TextView) toolbarView.findViewById(R.id.tv_play);
		playAllLabel.setOnClickListener(this);

		editLabel = (TextView) toolbarView.findViewById(R.id.tv_edit);
		editLabel.setOnClickListener(this);
	}

	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Every code dismisses the progress dialog first; 1 and 3 then add a toast and 2
				// adds nothing.
				Tool_Dialog.getInstance().dismissProgressDialog();
				switch (msg.what) {
				case 1:
					Tool_Dialog.getInstance().showToast("选中歌曲没有版权");
					break;
				case 2:
					break;
				case 3:
					Tool_Dialog.getInstance().showToast("没有歌曲可以播放");
					break;
				}

			}
		};
	}

	private void clearAdapter() {
		// Clears the loaded songs held by the data manager; onMessage empties the adapter
		// separately with setSongs(null).
		dataManager.songs.clear();
	}

	/**
	 * 是否为第一页
	 */
	private boolean isFirstPage() {
		// pageNumber is incremented right after each request, so it is 2 while page 1's reply is
		// handled: 2 gives true, 3 gives false.
		return pageNumber - 1 == 1;
	}

	/**
	 * 方法：编辑当前歌单
	 */
	private void editSongs() {
		AppLog.logInfo("Vclistsong", "startEdit >>>>");

		MelnolinMessage oMsg = new MelnolinMessage();
		oMsg.type = "songedittype";
		// DmCache.editSongs receives this same object, not a copy, so clearing here also empties
		// what it holds until it is reassigned.
		selectedSongs.clear();

		int size = dataManager.songs.size();
		for (int i = 0; i < size; i++) {
			// Every entry of dataManager.songs is cast to UserInfo; status is not checked here, so
			// songs without rights are included in the edit list.
			DbRecord selectedSong = ((UserInfo) dataManager.songs.get(i)).details.copy();
			selectedSongs.add(selectedSong);
		}
		// 设置频道歌曲列表
		DmCache.editSongs = selectedSongs;
		// 发送编辑频道消息
		eventManager.postMessage(oMsg);

	}

	/***** implements ViewController **********/

	@Override
	public void onShow() {
		super.onShow();
	}

	@Override
	public void onItemEvent(int msgType, String name, String tag, AdapterView<?> parent, View view, int position) {
		if ("item".equals(name)) {
			// The tapped song plays only when its status is "1"; otherwise it goes to logShare and
			// a no-rights toast is shown.
			DbRecord song = ((UserInfo) parent.getAdapter().getItem(position)).details.copy();
			if ("1".equals(song.getValue("status"))) {
				Tool_PLC.getInstance().playSongNow(song);
			} else {
				Tool_Log.getInstance().logShare(song);
				Tool_Dialog.getInstance().showToast("暂无版权");
			}
		} else {

			switch (view.getId()) {
			case R.id.btn_play:
			case R.id.tv_play:
				// 播放全部
				AppLog.logInfo("Vclistsong", "播放全部");
				Tool_Dialog.getInstance().scheduleProgressDialog("歌曲添加中。请稍后...");

				// The snapshot is taken on the calling thread before the worker starts, so later
				// clears or loads of dataManager.songs do not change what the worker walks.
				final List<Object> songsSnapshot = new ArrayList<Object>(dataManager.songs);
				new Thread(new Runnable() {
					public void run() {
						// A list of its own, apart from selectedSongs, which editSongs stores in
						// DmCache.editSongs.
						List<DbRecord> playSongs = new ArrayList<DbRecord>();
						int listSize = songsSnapshot.size();
						for (int i = 0; i < listSize; i++) {
							DbRecord song = ((UserInfo) songsSnapshot.get(i)).details.copy();
							if ("1".equals(song.getValue("status"))) {
								playSongs.add(song);
							}
						}
						// Codes sent: 3 for an empty list, 1 when songs exist but none has status
						// "1", 2 after playFolder gets the playable ones. Example: 5 songs with 2
						// of status "1" play those 2 and send 2.
						if (listSize == 0) {
							// 列表中没有歌曲
							handler.sendEmptyMessage(3);
						} else {

							if (playSongs.size() > 0) {
								// 播放全部
								Tool_PLC.getInstance().playFolder(FolderManager.DEF_FOLDER_ID, playSongs);
								handler.sendEmptyMessage(2);
							} else {
								// 选中对象中没有可以播放的
								handler.sendEmptyMessage(1);
							}
						}
					}
				}).start();

				break;

			case R.id.btn_edit:
			case R.id.tv_edit:
				editSongs();
				break;
			}
		}
	}

	@Override
	public void onHandleMessage(Message msg) {
		AppLog.logInfo("Vclistsong", "Vclistsong DM 回调  what >>> " + msg.what);
		// Code 0 stops further paging; on the first page it swaps the list for the empty page, and
		// on later pages it only shows a toast.
		if (msg.what == 0) {
			reachedEnd = true;
			if (isFirstPage()) {
				emptyView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			} else {
				Toast.makeText(context, "已经显示最后一项", Toast.LENGTH_SHORT).show();
			}

		} else if (msg.what == 1) {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			adapter.setSongs(dataManager.songs);
		}
		if (msg.what == 2) {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			AppLog.logInfo("Vclistsong", "list size >>>>> " + dataManager.songs.size());
			adapter.setSongs(dataManager.songs);
			
		}
	}

	@Override
	public void onMessage(MelnolinMessage oMsg) {

		AppLog.logInfo("Vclistsong", "MsgContents ====>" + oMsg.type);
		AppLog.logInfo("Vclistsong", "--querytype-->" + oMsg.param3);

		// playsong only redraws the rows, and searchcheckVisible and searchclean only change
		// visibility; none of the three resets paging.
		if ("playsong".equals(oMsg.type)) {
			adapter.notifyDataSetChanged();
		} else if ("searchcheckVisible".equals(oMsg.type)) {
			if ("0".equals(RuntimeState.searchTab)) {
				this.setVisibility(View.VISIBLE);
			} else {
				this.setVisibility(View.GONE);
			}
		} else if ("searchclean".equals(oMsg.type)) {
			this.setVisibility(View.GONE);
		} else {

			// Any other subscribed type resets state: it becomes lastMessage, paging restarts at
			// page 1 and the list is emptied before any type-specific load.
			lastMessage = oMsg;
			pageNumber = 1;
			reachedEnd = false;
			// 清空页面
			adapter.setSongs((List) null);
			// 清除已加载的歌曲
			clearAdapter();
			if ("vc1type".equals(oMsg.type)) {
				this.setVisibility(View.GONE);
			}
			if ("recommenddettop".equals(oMsg.type) || "artistdetailtop".equals(oMsg.type)
					|| "albumdetailtop".equals(oMsg.type)) {
				// param1 0 loads page 1 with param3 as the query type; any other value hides the
				// view without loading.
				if (oMsg.param1 == 0) {
					queryType = oMsg.param3;
					loadPage(queryType);
					this.setVisibility(View.VISIBLE);
				} else {
					this.setVisibility(View.GONE);
				}
			}
			if ("serach".equals(oMsg.type)) {
				// Only search type 101 is shown here; other search types hide this view.
				if ("101".equals(oMsg.param3)) {
					this.setVisibility(View.VISIBLE);

					// When param4 equals GlobalConfig.cleanCode, the view is hidden and no
					// search is sent. The list has already been emptied above.
					if (GlobalConfig.cleanCode.equals(oMsg.param4)) {
						AppLog.logInfo("Vclistsong", "开始清理数据");
						this.setVisibility(View.GONE);
						return;
					}

					loadSearch(oMsg);
				} else {
					this.setVisibility(View.GONE);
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

		LayoutInflater.from(context).inflate(R.layout.list_common, this, true);

		listView = (HeadListView) findViewById(R.id.listView);
		itemLimit = 100;
		lastItemIndex = 0;

		// 初始化toolbar
		initToolbar();

		listView.setOnScrollListener(this);

		listView.setOnItemClickListener(this);

		// 订阅消息
		eventManager.addListener(this, "recommenddettop", null);
		eventManager.addListener(this, "serach", null);
		eventManager.addListener(this, "vc1type", "2131427883");
		eventManager.addListener(this, "artistdetailtop", null);
		eventManager.addListener(this, "albumdetailtop", null);
		eventManager.addListener(this, "searchcheckVisible", null);
		eventManager.addListener(this, "searchclean", null);
		// 订阅播放消息
		eventManager.addListener(this, "playsong", null);

		// 设置适配器
		adapter = new RecommendListdetailAdapterDM(context);

		listView.setBaseAdapter(adapter);

		dataManager = new VclistSongDM();
		dataManager.setViewController(this);

		selectedSongs = new ArrayList<DbRecord>();

		// 设置无数据页面
		emptyView = (FrameLayout) findViewById(R.id.flEmptyView);
		initHandler();
	}

	@Override
	public void onClick(View view) {
		// Toolbar clicks go through dispatchClick with a null name and position -1, so onItemEvent
		// picks the action by view id.
		Tool_MonkeyClick.getInstance().dispatchClick(0, null, null, null, view, -1, this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Tool_MonkeyClick.getInstance().dispatchClick(0, "item", null, parent, view, position, this);

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		listView.setFirstVisibleItem(firstVisibleItem);
		// Example: first visible 4 with 7 visible rows gives 10; with 10 songs in the adapter, the
		// >= check in onScrollStateChanged holds.
		lastItemIndex = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loading needs the scroll at rest, the last visible index at or past the adapter count,
		// no end flag and a stored lastMessage. A search repeats loadSearch with that message, so
		// its keyword and selected items carry over to the next page; other types call loadPage
		// with queryType.
		if (lastItemIndex >= adapter.getCount() && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			if (!reachedEnd && lastMessage != null) {
				if("serach".equals(lastMessage.type)){
					loadSearch(lastMessage);
				} else {
					loadPage(queryType);
				}
				
			}
		}
		AppLog.logInfo("Vclistsong", "lastItem" + lastItemIndex + "====" + itemLimit);

	}
}
