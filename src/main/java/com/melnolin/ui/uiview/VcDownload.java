/*
 * Shows the download list in the my-music area. It listens to "mymusictop" and "playsong". A
 * playsong message only refreshes the rows; any other message sets visibility from
 * RuntimeState.myMusicTab and myMusicItem and reloads the list when showing it. initView makes the
 * DownloadAdapter both list adapter and item-click handler, and installs its progressListener on
 * the DownloadManager singleton.
 */
package com.melnolin.ui.uiview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.melnolin.R;
import com.melnolin.core.ResultListener;
import com.melnolin.tool.AppLog;
import com.melnolin.tool.DownloadManager;
import com.melnolin.ui.adapter.DownloadAdapter;
import com.melnolin.ui.core.MelnolinMessage;
import com.melnolin.ui.core.ViewController;
import com.melnolin.ui.state.RuntimeState;

import java.util.HashMap;

/*
 * 下载列表
 */
public class VcDownload extends ViewController implements ResultListener {

	private DownloadAdapter adapter;
	private ListView listView;

	public VcDownload(Context context) {
		super(context);
	}

	public VcDownload(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initView() {
		super.initView();
		// With this as root the layout is attached, so findViewById(R.id.list) below finds the
		// list.
		LayoutInflater.from(context).inflate(R.layout.vc_download, this);
		eventManager.addListener(this, "mymusictop", null);
		// 播放
		eventManager.addListener(this, "playsong", null);

		listView = (ListView) findViewById(R.id.list);
		adapter = new DownloadAdapter(context);
		adapter.setListView(listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);

		// Assigning the field replaces any listener set before, so download progress goes to this
		// adapter from here on.
		DownloadManager.getInstance().listener = adapter.progressListener;
	}

	@Override
	public void onMessage(MelnolinMessage msg) {
		// playsong is handled first and returns, so it never changes visibility.
		if ("playsong".equals(msg.type)) {
			adapter.notifyDataSetChanged();
			return;
		}
		// The view is visible only at tab 0 and item 3, where the list is also reloaded. The
		// other listed combinations hide it. Values outside tab 0–1 or item 0–3 leave
		// visibility as it was.
		if (RuntimeState.myMusicTab == 0) {
			if (RuntimeState.myMusicItem == 0) {
				setVisibility(View.GONE);
			} else if (RuntimeState.myMusicItem == 1) {
				setVisibility(View.GONE);
			} else if (RuntimeState.myMusicItem == 2) {
				setVisibility(View.GONE);
			} else if (RuntimeState.myMusicItem == 3) {
				setVisibility(View.VISIBLE);
				adapter.refreshAll();
			}
		} else if (RuntimeState.myMusicTab == 1) {
			if (RuntimeState.myMusicItem == 0) {
				setVisibility(View.GONE);
			} else if (RuntimeState.myMusicItem == 1) {
				setVisibility(View.GONE);
			} else if (RuntimeState.myMusicItem == 2) {
				setVisibility(View.GONE);
			} else if (RuntimeState.myMusicItem == 3) {
				setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onResult(HashMap resultInfo) {

	}

	@Override
	public void onShow() {
		super.onShow();
		AppLog.logInfo(VcDownload.class.getSimpleName(), "oncome");
		// The view always starts hidden on show. It becomes visible only after a mymusictop
		// message arrives at tab 0 and item 3.
		this.setVisibility(View.GONE);
	}

	@Override
	public void onHide() {
		super.onHide();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are only logged; handling is left to the superclass.
		AppLog.logInfo(VcDownload.class.getSimpleName(), "vcDownload");
		return super.onTouchEvent(event);
	}

}
