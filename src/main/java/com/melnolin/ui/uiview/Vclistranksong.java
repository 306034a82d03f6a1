/*
 * Shows one ranking's songs page by page in a header list, with a toolbar header for play-all and
 * edit. A "rank" message resets paging, sets the cap maxCount and listKey, and asks
 * VclistRankSongDM for the first page. onHandleMessage then rebuilds the adapter from
 * dataManager.rankCache under listKey. When scrolling stops at the end, the next page is requested
 * until maxCount is reached. Play-all copies the cached songs on a worker thread and posts back
 * through handler to close the wait dialog; edit hands copies to DmCache.editSongs and posts
 * "songedittype".
 */
package com.melnolin.ui.uiview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.melnolin.R;
import com.melnolin.core.ItemEventListener;
import com.melnolin.db.DbRecord;
import com.melnolin.download.DmCache;
import com.melnolin.download.VclistRankSongDM;
import com.melnolin.dm.model.SongInfo;
import com.melnolin.tool.AppLog;
import com.melnolin.tool.FolderManager;
import com.melnolin.tool.Tool_Dialog;
import com.melnolin.tool.Tool_MonkeyClick;
import com.melnolin.tool.Tool_PLC;
import com.melnolin.ui.adapter.RankSongListlAdapterDM;
import com.melnolin.ui.core.MelnolinMessage;
import com.melnolin.ui.core.ViewController;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜歌曲列表
 */
public class Vclistranksong extends ViewController implements
		View.OnClickListener, OnScrollListener, OnItemClickListener,
		ItemEventListener {

	private HeadListView listView;
	/**
	 * 当前页码
	 */
	private int pageNumber;

	/**
	 * 页大小
	 */
	private int pageSize = 10;

	/**
	 * 总数量
	 */
	private int maxCount;

	/**
	 * 最后一个Item索引
	 */
	private int lastItemIndex;

	private boolean reachedEnd;
	private View toolbarView;
	private ImageButton playAllButton;
	private ImageButton editButton;
	private TextView playAllLabel;
	private TextView editLabel;

	/**
	 * Key of the current ranking in dataManager.rankCache, taken from param3 of the last "rank"
	 * message; it is also passed as the query type to getData.
	 */
	String listKey;
	VclistRankSongDM dataManager;

	private RankSongListlAdapterDM adapter;

	/**
	 * Built in initView with the no-argument constructor, so handleMessage runs on the looper of
	 * the thread that called initView; the play-all worker uses it to get back there.
	 */
	Handler handler;

	public Vclistranksong(Context context) {
		super(context);
	}

	public Vclistranksong(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 方法：加载下一页数据
	 */
	private void loadPage(String qurytype, int msgWhat) {
		// The offset is (pageNumber - 1) × pageSize: page 1 asks from 0, page 2 from 10 with the
		// default size of 10. msgWhat goes through to getData unchanged: 1 for the first page, 2
		// for later pages.
		dataManager.getData(msgWhat, qurytype,
				((pageNumber - 1) * pageSize), pageSize);
		// Incremented after the request, so pageNumber names the next page to fetch.
		pageNumber++;
	}

	private void initToolbar() {
		// The toolbar is added as a list header; the icon and the label of each action share this
		// listener, and onItemEvent handles each pair alike.
		toolbarView = listView.inflateHeader(R.layout.list_toolbar, 1);
		editButton = (ImageButton) toolbarView.findViewById(R.id.btn_edit);
		editButton.setOnClickListener(this);
		playAllButton = (ImageButton) toolbarView.findViewById(R.id.btn_play);
		playAllButton.setOnClickListener(this);
		playAllLabel = (TextView) toolbarView.findViewById(R.id.tv_play);
		playAllLabel.setOnClickListener(this);
		editLabel = (TextView) toolbarView.findViewById(R.id.tv_edit);
		editLabel.setOnClickListener(this);
	}

	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The play-all worker sends 2 both on its early return and at its normal end, so
				// the wait dialog closes either way.
				switch (msg.what) {
				case 2:// 处理播放全部 消息
					Tool_Dialog.getInstance().dismissWaitDialog();
					break;
				}
			}
		};
	}

	private void clearAdapter() {
		adapter.clear();
	}

	/**
	 * 方法：编辑当前歌单
	 */
	private void editSongs() {
		MelnolinMessage oMsg = new MelnolinMessage();
		oMsg.type = "songedittype";
		List<DbRecord> selectedSongs = new ArrayList<DbRecord>();
		List<SongInfo> lists = (List<SongInfo>) dataManager.rankCache
				.get(listKey);
		// With no cached list for listKey, DmCache.editSongs is left unchanged and the edit
		// message is not sent.
		if (lists != null) {
			int size = lists.size();
			for (int i = 0; i < size; i++) {
				DbRecord selectedSong = lists.get(i).details.copy();
				selectedSongs.add(selectedSong);
			}
			// 设置频道歌曲列表
			DmCache.editSongs = selectedSongs;
			// 发送编辑频道消息
			eventManager.postMessage(oMsg);
		}
	}

	/***** implements ViewController **********/

	@Override
	public void onShow() {
		super.onShow();
	}

	@Override
	public void onItemEvent(int msgType, String name, String tag,
			AdapterView<?> parent, View view, int position) {

		// onItemClick passes the name "item" to dispatchClick for list rows; toolbar clicks from
		// onClick pass null and are told apart by view id.
		if ("item".equals(name)) {
			SongInfo song = (SongInfo) parent.getAdapter().getItem(position);
			Tool_PLC.getInstance().playSongNow(song.details);
		} else {

			switch (view.getId()) {
			case R.id.btn_play:
			case R.id.tv_play:
				// 播放全部
				AppLog.logInfo("Vclistranksong", "播放全部");
				Tool_Dialog.getInstance().showWaitDialog("歌曲添加中。请稍后...");

				// Copying and playFolder run off the UI thread; the wait dialog shown above stays
				// up until the handler receives 2.
				new Thread(new Runnable() {
					public void run() {
						List<DbRecord> selectedSongs = new ArrayList<DbRecord>();
						List<SongInfo> lists = (List<SongInfo>) dataManager.rankCache
								.get(listKey);
						// An absent or empty cache still sends 2, otherwise the wait dialog would
						// stay open.
						if (lists == null || lists.size() <= 0) {
							handler.sendEmptyMessage(2);
							return;
						}
						int size = lists.size();
						for (int i = 0; i < size; i++) {
							DbRecord selectedSong = lists.get(i).details.copy();
							selectedSongs.add(selectedSong);
						}
						if (selectedSongs.size() > 0) {
							// 播放全部
							Tool_PLC.getInstance().playFolder(FolderManager.DEF_FOLDER_ID,
									selectedSongs);
						}
						handler.sendEmptyMessage(2);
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

		// The adapter list is rebuilt from copies of every song cached under listKey, whatever
		// msg.what is, so first and later pages are handled alike.
		List<SongInfo> songsToload = new ArrayList<SongInfo>();

		int size = ((List<SongInfo>) dataManager.rankCache.get(listKey))
				.size();

		List<SongInfo> lists = (List<SongInfo>) dataManager.rankCache
				.get(listKey);
		for (int i = 0; i < size; i++) {
			SongInfo song = lists.get(i).copy();
			songsToload.add(song);
		}
		adapter.setSongs(songsToload);
		super.onHandleMessage(msg);
	}

	@Override
	public void onMessage(MelnolinMessage oMsg) {

		Log.e("dev", "oMsg.type:" + oMsg.type);

		if ("rank".equals(oMsg.type)) {
			// A new ranking restarts at page 1 with the end flag cleared and the adapter emptied
			// before the first request.
			pageNumber = 1;
			reachedEnd = false;
			clearAdapter();
			adapter.setSongs(null);

			if (oMsg.param4 == null) {
				maxCount = 100;// 默认是最大100条
			} else {
				int max = 100;
				try {
					// maxCount takes param4 when it parses. On a parse error it falls back to the
					// default of 100, as does a null param4.
					max = Integer.parseInt(oMsg.param4.trim());
				} catch (Exception e) {
					e.printStackTrace();
				}
				maxCount = max;
			}
			// param3 both selects the cache entry and is the query type sent to the data manager.
			listKey = oMsg.param3;
			loadPage(listKey, 1);// 获取数据
		} else if ("playsong".equals(oMsg.type)) {
			adapter.notifyDataSetChanged();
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

		// 初始化toolbar
		initToolbar();

		lastItemIndex = 0;
		listView.setOnScrollListener(this);

		listView.setOnItemClickListener(this);

		// 设置适配器
		adapter = new RankSongListlAdapterDM(context);
		// 订阅消息
		eventManager.addListener(this, "rank", null);
		eventManager.addListener(this, "playsong", null); // 订阅播放消息
		listView.setBaseAdapter(adapter);

		// Created after the adapter and listeners; listKey stays unset until the first "rank"
		// message arrives.
		dataManager = new VclistRankSongDM();
		dataManager.setViewController(this);

		initHandler();
	}

	@Override
	public void onClick(View view) {
		// Toolbar clicks go through dispatchClick with a null name and position -1, passing this
		// as the listener.
		Tool_MonkeyClick.getInstance().dispatchClick(0, null, null, null, view, -1, this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Tool_MonkeyClick.getInstance().dispatchClick(0, "item", null, parent, view, position, this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		listView.setFirstVisibleItem(firstVisibleItem);
		// Example: firstVisibleItem 3 with 8 visible rows gives lastItemIndex 10, which meets the
		// equality check in onScrollStateChanged for an adapter of 10 songs.
		lastItemIndex = firstVisibleItem + visibleItemCount - 1;

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A further page is requested only when the scroll comes to rest, the last visible index
		// equals the adapter count, is still below maxCount, and reachedEnd is false. At or past maxCount, an idle scroll
		// sets reachedEnd and shows the end toast. That blocks further loading until the next
		// "rank" message resets it.
		AppLog.logInfo("Vclistranksong", "c ---》" + adapter.getCount() + "last---》"
				+ lastItemIndex + "scrollState -->" + scrollState);
		// 判断最后一行位置(值)是否数据的总量
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& lastItemIndex == adapter.getCount() && lastItemIndex < maxCount) {
			// 判断是否已到达末尾
			if (!reachedEnd) {
				loadPage(listKey, 2);// 加载下一页
			} 
		} 
		// 到达最大条目数时提示用户
		if(lastItemIndex >= maxCount) {
			if(scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
				reachedEnd = true;
				Toast.makeText(context, "已经显示到最后条目", Toast.LENGTH_SHORT).show();
			}
		}

	}

}
