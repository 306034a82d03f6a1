/*
 * Shows a paged recommendation list whose content is one of four string keys, "351", "352", "353"
 * and "355", picked by a recommendList message. That message resets paging and asks VclistDM for
 * the first page. The loader answers through onHandleMessage with what 1 to 4, and the matching
 * loader list is put into the adapter. Stopping a scroll on the last loaded row loads the next
 * page, up to 3000 rows. A row tap copies the tapped item into a DmHolder field for its kind and
 * posts messages that open a detail page.
 */
package com.melnolin.ui.uiview;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melnolin.R;
import com.melnolin.core.ItemEventListener;
import com.melnolin.download.DmHolder;
import com.melnolin.download.VclistDM;
import com.melnolin.dm.model.EventInfo;
import com.melnolin.dm.model.ShoutInfo;
import com.melnolin.dm.model.TagInfo;
import com.melnolin.dm.model.VenueInfo;
import com.melnolin.tool.AppLog;
import com.melnolin.tool.Tool_Dialog;
import com.melnolin.tool.Tool_MonkeyClick;
import com.melnolin.ui.adapter.RecommendListAdapterDM;
import com.melnolin.ui.core.IntPair;
import com.melnolin.ui.core.MelnolinMessage;
import com.melnolin.ui.core.ViewController;
import com.melnolin.ui.state.PageRegistry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Vclist extends ViewController implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		ItemEventListener {

	private ListView listView;

	private RecommendListAdapterDM adapter;
	private Map cache;
	private VclistDM dataLoader;
	/**
	 * Set once a scroll stops at or past maxItems, and cleared by every message so a new list can
	 * page again.
	 */
	private boolean reachedEnd;
	private int pageSize = 10;
	/**
	 * 1-based number of the next page to request; loadPage advances it.
	 */
	private int pageIndex;
	private int maxItems = 3000;
	/**
	 * One past the last visible position, as last reported by onScroll.
	 */
	private int lastVisibleItem;
	/**
	 * The index of a matching id here picks the key in onMessage: 0→351, 1→352, 2→355, 3→353.
	 */
	private int[] typeIds;
	private String typeKey;

	public Vclist(Context context) {
		super(context);
	}

	public Vclist(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 加载下一页的数据
	 */
	private void loadPage(String key, int isAppend) {
		// Page n starts at offset (n - 1) * pageSize, so page 1 asks for rows 0-9 and page 2 for
		// rows 10-19. The counter advances right away, before the loader answers, so a second
		// trigger in between asks for the page after.
		VclistDM localIndexDM = this.dataLoader;
		int pageIndex = this.pageIndex;
		int index = this.pageIndex - 1;
		localIndexDM.loadList(pageIndex, key, index * this.pageSize,
				this.pageSize, isAppend);
		this.pageIndex += 1;
	}

	@Override
	public void onShow() {
		super.onShow();
		// typeKey is null until the first recommendList message, so a show before that leaves the
		// adapter alone. Otherwise the loader's list for the current key is set again after
		// onHide's recycleAll.
		if (this.typeKey != null) {

			AppLog.logInfo("Vclist", "on come is running");
			if (this.typeKey.equals("351")) {
				this.adapter.setRecommendList(this.dataLoader.songs);
			} else if (typeKey.equals("353")) {
				this.adapter.setAlbumList(this.dataLoader.albums);
			} else if (typeKey.equals("352")) {
				this.adapter.setSingerList(this.dataLoader.singers);
			} else if (typeKey.equals("355")) {
				this.adapter.setPlaylistList(this.dataLoader.playlists);
			}
		}

	}

	/**
	 * 推荐电台跳区并设置点击的位置
	 * 
	 */
	@Override
	public void onItemEvent(int tab, String data_id, String action,
			AdapterView parent, View view, int position) {
		// Posted before the item lookup, so it goes out even when the lookup finds nothing and the
		// method returns early without recommenddetail.
		MelnolinMessage sw = new MelnolinMessage();
		sw.type = "switch_type";
		sw.param1 = 1;
		sw.param2 = Integer.parseInt(typeKey);
		this.eventManager.postMessage(sw);

		MelnolinMessage msg = new MelnolinMessage();
		msg.type = "recommenddetail";
		msg.code = typeKey;

		// Each key sets the adapter's content type (351→1, 353→2, 352→3, 355→4) and keeps a copy
		// of the tapped item in its DmHolder field.
		if ("351".equals(this.typeKey)) {
			adapter.setContentType(1);
			ShoutInfo localShoutInfo = (ShoutInfo) adapter.getItem(position);
			if (localShoutInfo == null) {
				return;
			}
			DmHolder.songInfo = localShoutInfo.copy();
		}
		if ("353".equals(this.typeKey)) {
			adapter.setContentType(2);
			TagInfo localTagInfo = (TagInfo) adapter.getItem(position);
			if (localTagInfo == null) {
				return;
			}
			DmHolder.albumInfo = localTagInfo.copy();
		}
		if ("352".equals(this.typeKey)) {
			adapter.setContentType(3);
			EventInfo localEventInfo = (EventInfo) adapter.getItem(position);
			if (localEventInfo == null) {
				return;
			}
			DmHolder.artistInfo = localEventInfo.copy();
		}
		if ("355".equals(this.typeKey)) {
			adapter.setContentType(4);
			VenueInfo localVenueInfo = (VenueInfo) adapter.getItem(position);
			if (localVenueInfo == null) {
				return;
			}
			DmHolder.playlistInfo = localVenueInfo.copy();
		}

		// recommenddetail carries the key twice, in code and in param3, and is posted before the
		// back-stack entry is pushed.
		msg.param1 = 0;
		msg.param3 = typeKey;
		eventManager.postMessage(msg);
		PageRegistry.backStack.push(new IntPair(2, 7));
	}

	@Override
	public void onHandleMessage(Message msg) {

		// what 1 to 4 line up with content types 1 to 4 from onItemEvent: songs, albums, singers,
		// playlists. Other codes go only to the superclass.
		switch (msg.what) {
		case 1:
			if (msg.what == 1) {
				this.adapter.setRecommendList(this.dataLoader.songs);
			} else {

				AppLog.logInfo("Vclist", "返回数据页错误 >>>>> " + msg.what);
			}
			break;
		case 2:
			if (msg.what == 2) {
				adapter.setAlbumList(this.dataLoader.albums);
			} else {

				AppLog.logInfo("Vclist", "返回数据页错误 >>>>> " + msg.what);
			}

			break;
		case 3:

			if (msg.what == 3) {
				adapter.setSingerList(this.dataLoader.singers);
			} else {

				AppLog.logInfo("Vclist", "返回数据页错误 >>>>> " + msg.what);
			}
			break;
		case 4:

			if (msg.what == 4) {
				this.adapter.setPlaylistList(this.dataLoader.playlists);
			} else {

				AppLog.logInfo("Vclist", "返回数据页错误 >>>>> " + msg.what);
			}
			break;
		}
		super.onHandleMessage(msg);
	}

	@Override
	public void onMessage(MelnolinMessage msg) {
		AppLog.logInfo("Vclist", "MsgContents ====>" + msg.type);
		// Every message resets paging, including one whose param2 matches no entry in typeIds.
		this.reachedEnd = false;
		this.pageIndex = 1;

		if ("recommendList".equals(msg.type)) {

			this.listView.setSelection(0);

			for (int i = 0; i < this.typeIds.length; i++) {
				// param2 is a container id; an id not in typeIds leaves typeKey and the shown list
				// as they were.
				if (this.typeIds[i] == msg.param2.intValue()) {
					String str = "";
					switch (i) {
					case 0:
						str = "351";
						break;
					case 1:
						str = "352";
						break;
					case 2:
						str = "355";
						break;
					case 3:
						str = "353";

					}
					this.typeKey = str;
					// The list is emptied before the first page arrives. This call passes 1, while
					// pages triggered by scrolling pass 2.
					adapter.setRecommendList((List) null);
					loadPage(this.typeKey, 1);
				}
			}
		}
	}

	@Override
	public void onHide() {
		super.onHide();
		adapter.recycleAll();
	}

	@Override
	public void initView() {
		super.initView();
		LayoutInflater.from(this.context).inflate(R.layout.vclist, this, true);

		cache = new HashMap();
		this.typeIds = new int[] { R.id.container_physical, R.id.container_mood,
				R.id.container_movement, R.id.container_meal };

		this.listView = ((ListView) findViewById(R.id.list_view));
		this.lastVisibleItem = 0;
		// The same object listens for both scrolling and row clicks.
		this.listView.setOnScrollListener(this);
		this.listView.setOnItemClickListener(this);

		this.eventManager.addListener(this, "recommendList", null);

		this.pageIndex = 1;
		adapter = new RecommendListAdapterDM(context);
		this.listView.setAdapter(this.adapter);
		this.adapter.setListView(this.listView);

		this.dataLoader = new VclistDM();
		this.dataLoader.setViewController(this);
	}

	/**
	 * 列表项的监听
	 */
	@Override
	public void onItemClick(AdapterView parent, View view,
			int position, long id) {
		Tool_MonkeyClick.getInstance().dispatchClick(0, "item", null,
				parent, view, position, this);
	}

	/**
	 * 当listView滚动时激发此方法
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: first visible 4 with 6 rows shown gives 10, which equals a 10-row adapter and
		// marks the bottom of the loaded rows.
		this.lastVisibleItem = (firstVisibleItem + visibleItemCount);
		return;
	}

	/**
	 * 当listView滚动状态改变时激发此方法
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		AppLog.logInfo("Vclist", "lastItem>>>> " + this.lastVisibleItem
				+ " lsitAdapterM.count>>>>" + this.adapter.getCount());
		// All three conditions must hold: the last row reached, fewer than maxItems rows, and the
		// scroll at rest. A fling that ends at the bottom loads once it settles.
		if ((this.lastVisibleItem == this.adapter.getCount())
				&& (this.lastVisibleItem < this.maxItems)
				&& (scrollState == SCROLL_STATE_IDLE)) {
			AppLog.logInfo("Vclist", "分页显示新数据");
			if (!this.reachedEnd)
				loadPage(this.typeKey, 2);
		}
		AppLog.logInfo("Vclist", "lastItem" + this.lastVisibleItem + "===="
				+ this.maxItems);
		// From here, paging stops for this list until the next message resets reachedEnd, and the
		// toast repeats on each idle stop.
		if ((this.lastVisibleItem >= this.maxItems)
				&& (scrollState == SCROLL_STATE_IDLE)) {
			this.reachedEnd = true;
			Tool_Dialog.getInstance().showToast("已经显示到最后条目");

		}
	}
}
