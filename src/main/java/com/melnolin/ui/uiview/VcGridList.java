/*
 * Shows artist or album results in a paged GridView, fed either by search messages or by an
 * artist's detail page. onMessage records the list type from param3, resets to page 1, clears old
 * data and requests a page from GridListDM. Results arrive in onHandleMessage, where what 0 means
 * no data, 1 albums and 2 artists. Scrolling to the last item and stopping requests the next page,
 * using the stored pendingEvent to choose search or artist-detail paging. A tapped item is stored
 * in DmHolder, a back-stack entry is pushed, and switch_type and recommenddetail messages are
 * posted.
 */
package com.melnolin.ui.uiview;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import com.melnolin.R;
import com.melnolin.core.ItemEventListener;
import com.melnolin.db.DbRecord;
import com.melnolin.download.DmHolder;
import com.melnolin.download.GridListDM;
import com.melnolin.dm.model.ChartInfo;
import com.melnolin.dm.model.EventInfo;
import com.melnolin.dm.model.ImageInfo;
import com.melnolin.dm.model.TagInfo;
import com.melnolin.tool.AppLog;
import com.melnolin.tool.Tool_MonkeyClick;
import com.melnolin.ui.adapter.GridListAdapterDM;
import com.melnolin.ui.core.IntPair;
import com.melnolin.ui.core.MelnolinMessage;
import com.melnolin.ui.core.ViewController;
import com.melnolin.ui.state.GlobalConfig;
import com.melnolin.ui.state.PageRegistry;
import com.melnolin.ui.state.RuntimeState;

import java.util.List;

/**
 * 艺人 和专辑的展示列表
 *
 */

public class VcGridList extends ViewController implements ItemEventListener, AbsListView.OnScrollListener,
        AbsListView.OnItemClickListener {
    private GridView gridView;
    private GridListAdapterDM adapter;
    private GridListDM dataManager;
    /** 已经加载的分页 */
    private int pageIndex;

    /**
     * Page size for search results only. loadPage uses GlobalConfig.pageSize instead.
     */
    private int pageSize = 12;

    /**
     * One past the last visible position, updated in onScroll and compared with the adapter count
     * to detect the end of the list.
     */
    private int lastVisibleIndex;

    /**
     * Result kind taken from param3: 102 for artists, 103 for albums and 312 for an artist's
     * albums, as the branches below test.
     */
    private String listType;

    private FrameLayout emptyView;

    /**
     * Last message that reset the list; onScrollStateChanged checks its type to choose how to load
     * more.
     */
    private MelnolinMessage pendingEvent;

    public VcGridList(Context context) {
        super(context);
    }

    public VcGridList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView() {
        super.initView();
        LayoutInflater.from(context).inflate(R.layout.view_grid_list, this, true);
        gridView = (GridView) findViewById(R.id.listSearchAlbums);
        gridView.setOnItemClickListener(this);
        // onMessage branches on these subscribed types; "serach" is used exactly as the posted
        // type.
        eventManager.addListener(this, "serach", null); // 添加监听器
        eventManager.addListener(this, "artistdetailtop", null);
        eventManager.addListener(this, "searchcheckVisible", null);
        eventManager.addListener(this, "searchclean", null);
        adapter = new GridListAdapterDM(context);
        gridView.setAdapter(adapter);
        gridView.setOnScrollListener(this);
        dataManager = new GridListDM();
        dataManager.setViewController(this);
        adapter.setListView(gridView);
        emptyView = (FrameLayout)findViewById(R.id.frame_empty_view);
    }

    /**
     * 加载下一页
     * @param band 类型
     * */
    private void loadPage(String band) { 
        // The zone is the key of DmHolder.artistInfo, so this path relies on an artist already
        // stored there.
        String zone=DmHolder.artistInfo.details.key;
        // With pageIndex 3, the offset is 2 * GlobalConfig.pageSize.
        dataManager.loadList(pageIndex, band,zone, (pageIndex - 1) * GlobalConfig.pageSize,
                GlobalConfig.pageSize);
        // Advanced after the request, so pageIndex names the next page to load.
        pageIndex++;
    }
    
    private void loadSearchResults(MelnolinMessage msg) {
        // The optional "selectitems" array is passed through, or null when the message has no
        // bundle.
        DbRecord[] searchBatch = (DbRecord[]) (msg.bundle == null ? null : msg.bundle.getSerializable("selectitems"));
        // Search paging uses the local pageSize of 12: page 1 starts at offset 0, page 2 at 12.
        dataManager.loadSearch(2, msg.param3, "00", msg.param5, searchBatch, (pageIndex - 1) * pageSize, pageSize);
        pageIndex++;
    }

    @Override
    public void onShow() {
        // Starts GONE on show, until a message decides whether this grid applies.
        setVisibility(View.GONE);
        super.onShow();
    }

    @Override
    public void onItemEvent(int id, String eventName, String data, AdapterView parent, View view, int position) {
        String type = "";
        // The pushed IntPair sets where back navigation returns: 312 lists push (2, 9), artist and
        // 103 lists push (2, 8).
        if ("102".equals(listType)) {//艺人
            AppLog.logInfo("VcGridList", "跳转至 艺人详情");
            PageRegistry.backStack.push(new IntPair(2, 8));

            EventInfo artist = new EventInfo();
            // For artists the adapter items are ChartInfo; for albums below they are ImageInfo.
            ChartInfo item = (ChartInfo) parent.getAdapter().getItem(position);
            artist.details=item.details.copy();
            artist.title=item.name;
            DmHolder.artistInfo = artist;

            type = "352";
        }
        if ("103".equals(listType) || "312".equals(listType)) {// 专辑
            AppLog.logInfo("VcGridList", "跳转至 专辑详情");
            if ("312".equals(listType)) {
                PageRegistry.backStack.push(new IntPair(2, 9));
            } else {
                PageRegistry.backStack.push(new IntPair(2, 8));
            }

            TagInfo album = new TagInfo();
            ImageInfo albumItem = (ImageInfo) parent.getAdapter().getItem(position);
            album.details=albumItem.details.copy();
            album.artist = albumItem.name;
            DmHolder.albumInfo = album;
            type = "353";
        }

        AppLog.logInfo("VcGridList", type+"");
        MelnolinMessage msg = new MelnolinMessage();
        msg.type = "switch_type";
        msg.param1 = 1;
        // The same code, 352 for an artist or 353 for an album, goes into param2 of switch_type
        // and into code and param3 of recommenddetail.
        msg.param2 = Integer.parseInt(type);
        eventManager.postMessage(msg);

        msg = new MelnolinMessage();
        msg.type = "recommenddetail";
        msg.code = type;
        msg.param1 = 0;
        msg.param3 = type;
        eventManager.postMessage(msg);
    }

    @Override
    public void onHandleMessage(Message msg) {
        AppLog.logInfo("VcGridList", "msg.what >>>>> " + msg.what);
        if (msg.what == 0) {
            // Every load has already advanced pageIndex, so an empty first page shows the empty
            // view while an empty later page only shows a toast.
            if (isFirstPage()) {
                emptyView.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
            } else {
                Toast.makeText(context, "已经显示最后一项", Toast.LENGTH_SHORT).show();
            }
        }
        // Album (103, or an artist's 312) and artist results are applied only if the list still has
        // the matching type.
        // Results for the other type are dropped.
        if (msg.what == 1 && ("103".equals(listType) || "312".equals(listType))) {//专辑
            gridView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            AppLog.logInfo("VcGridList", "mDM.girdAlbumList >>>>>" + dataManager.albums.size());
            adapter.setAlbums(dataManager.albums);
        }
        if (msg.what == 2 && "102".equals(listType)) {
            //艺人
            gridView.setVisibility(View.VISIBLE);
            AppLog.logInfo("VcGridList", "mDM.girdArtistList >>>>>" + dataManager.singers.size());
            emptyView.setVisibility(View.GONE);
            adapter.setArtists(dataManager.singers);
            AppLog.logInfo("VcGridList", "gAdapterDM count >>>>>" + adapter.getCount());
        }
    }

    @Override
    public void onMessage(MelnolinMessage msg) {
        if ("searchcheckVisible".equals(msg.type)) {
            AppLog.logInfo("VcGridList", adapter.getCount() + "");
            // Search tab "0" hides the grid and any other tab shows it.
            if ("0".equals(RuntimeState.searchTab)) {
                setVisibility(View.GONE);
            } else {
                setVisibility(View.VISIBLE);
            }
            return;
        }

        if ("searchclean".equals(msg.type)) {
            setVisibility(View.GONE);
            return;
        }

        // Every other message resets listType, pendingEvent and paging to page 1 and clears the
        // data before the type checks below.
        listType = msg.param3;
        pendingEvent = msg;
        pageIndex = 1;
        clearData();
        if ("serach".equals(msg.type)) {
            // Only artist and album searches show this grid; other search types hide it.
            if ("103".equals(listType) || "102".equals(listType)) {
                setVisibility(View.VISIBLE);
                // When param4 equals GlobalConfig.cleanCode, the grid is cleared and hidden
                // instead of searching.
                if (GlobalConfig.cleanCode.equals(msg.param4)) {
                    AppLog.logInfo("VcGridList", "开始清理数据");
                    clearData();
                    setVisibility(View.GONE);

                } else {
                    loadSearchResults(msg);
                }

            } else {
                 setVisibility(View.GONE);
            }
        }

        if ("vc1type".equals(msg.type)) {
            setVisibility(View.GONE);
        }

        if ("artistdetailtop".equals(msg.type)) {
            // param1 2 shows the grid with albums reset and loads page 1 of listType; any other
            // value hides it.
            if (msg.param1 == 2) {
                setVisibility(View.VISIBLE);
                adapter.setAlbums((List) null);
                loadPage(listType);

            } else {
                setVisibility(View.GONE);

            }
        }
    }

    /** 清空 GridView */
    private void clearData() {
        // Empties the adapter and both result lists held by the data manager.
        adapter.clearData();
        dataManager.albums.clear();
        dataManager.singers.clear();
    }

    private boolean isFirstPage() {
        // After the first load pageIndex is 2, so 2 - 1 == 1 is true; after the second load it is
        // 3 and this is false.
        return pageIndex - 1 == 1;
    }

    @Override
    public void onHide() {
        super.onHide();
        adapter.recycleAll();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks are passed to Tool_MonkeyClick.dispatchClick along with this controller instead
        // of being handled here.
        Tool_MonkeyClick.getInstance().dispatchClick(0, "item", null, parent, view, position, this);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastVisibleIndex = firstVisibleItem + visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        AppLog.logInfo("VcGridList", "lastItem>>>> " + lastVisibleIndex + " lsitAdapter.count>>>>" + adapter.getCount());
        // A page is requested only when scrolling has stopped at the end; for example, first item
        // 6 with 6 visible gives 12, which reaches an adapter count of 12.
        if (lastVisibleIndex >= adapter.getCount() && scrollState == SCROLL_STATE_IDLE) {
            // The type of the last resetting message chooses search paging or artist-detail
            // paging.
            if ("serach".equals(pendingEvent.type)) {
                loadSearchResults(pendingEvent);
            } else {
                AppLog.logInfo("VcGridList", "开始加载新数据");              
                loadPage(listType);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MelnolinMessage msg;
        msg = new MelnolinMessage();
        msg.type = "clearfocus";

        // Every touch posts "clearfocus" before the normal touch handling runs.
        eventManager.postMessage(msg);
        return super.onTouchEvent(event);
    }
}
