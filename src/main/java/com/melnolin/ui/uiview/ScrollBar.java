/*
 * View controller that shows rankings in a gallery. initView inflates the layout and attaches an
 * adapter, an InfoListDM that is given this controller, and the click listener. Message 1 passes
 * the loaded items to the adapter and, after initView, auto-requests the first ranking once;
 * message 0 logs a network problem. Clicking an item highlights it and posts a "rank" message with
 * that item's rankid and songnum.
 */
package com.melnolin.ui.uiview;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.melnolin.R;
import com.melnolin.core.ItemEventListener;
import com.melnolin.download.InfoListDM;
import com.melnolin.dm.model.PlaylistInfo;
import com.melnolin.tool.AppLog;
import com.melnolin.ui.adapter.ScrollBarGalleryAdapterDM;
import com.melnolin.ui.core.MelnolinMessage;
import com.melnolin.ui.core.ViewController;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class ScrollBar extends ViewController implements ItemEventListener {
	private InfoListDM dataManager;
	private MyGallery gallery;
	private ScrollBarGalleryAdapterDM adapter;
	private boolean loaded;

	public ScrollBar(Context context) {
		super(context);

	}

	public ScrollBar(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	public void initView() {
		super.initView();
		LayoutInflater.from(context).inflate(R.layout.vc_gallery, this, true);
		gallery = (MyGallery) findViewById(R.id.scroll_bar_gallery);
		eventManager.addListener(this, "vc1type",
				"2131427881");
		adapter = new ScrollBarGalleryAdapterDM(context);
		gallery.setAdapter(adapter);

		dataManager = new InfoListDM();
		dataManager.setViewController(this);

		setupItemClick();
		// This flag lets the next data arrival request the first ranking; requestRank clears it,
		// so later arrivals only refresh the adapter.
		loaded = true;

	}

	private void setupItemClick() {
		gallery.setOnItemClickListener(new ScrollBar$1(this));
	}

	@Override
	public void onMessage(MelnolinMessage message) {

	}

	@Override
	public void onHandleMessage(Message msg) {

		if (msg.what == 1) {
			adapter.setRankList(dataManager.items);
			if (loaded) {
				requestRank();
			}

		}
		if (msg.what == 0) {
			AppLog.logInfo("ScrollBar", "网络有问题");
		}
	}

	// 请求排行榜
	private void requestRank() {
		loaded = false;
		// Highlights the first item so that it matches the ranking being requested.
		adapter.setSelectedPosition(0);
		MelnolinMessage msg = new MelnolinMessage();
		msg.type = "rank";
		// Assumes items holds at least one entry; the item is cast to PlaylistInfo to read its
		// rankid.
		msg.param3 = ((PlaylistInfo) dataManager.items.get(0)).details.getValue("rankid");
		eventManager.postMessage(msg);
	}

	@Override
	public void onShow() {
		super.onShow();
		reloadData();

	}

	private void reloadData() {
		dataManager.onDestroy();
	}

	@Override
	public void onHide() {
		super.onHide();

	}

	@Override
	public void onItemEvent(int eventType, String controlId,
			String controlName, AdapterView<?> parent, View view, int position) {
		// Unlike requestRank, this uses the clicked position and also puts the item's songnum in
		// param4.
		adapter.setSelectedPosition(position);
		MelnolinMessage msg = new MelnolinMessage();
		msg.type = "rank";
		PlaylistInfo rankInfo = (PlaylistInfo) parent.getAdapter().getItem(
				position);
		msg.param3 = rankInfo.details.getValue("rankid");
		AppLog.logInfo("ScrollBar", "songnum" + rankInfo.details.getValue("songnum"));
		msg.param4 = rankInfo.details.getValue("songnum");
		eventManager.postMessage(msg);
	}
}
