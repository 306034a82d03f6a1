/*
 * Search home page that shows up to six hot words and turns a tap on one of them into a search.
 * initView inflates the layout, hooks six TextViews to onClick and creates a ChannelListDM that
 * reports back to this controller. loadHotWords asks that loader for data, onHandleMessage copies
 * the records it holds when a message with what 1 arrives, and showHotWords writes them into the
 * views. onItemEvent matches a clicked view against the button ids and calls search, which posts
 * focus, search and search-text events. onMessage shows the page and reloads hot words on reset
 * events, and hides it for any other search.
 */
package com.melnolin.ui.uiview;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.melnolin.R;
import com.melnolin.core.ItemEventListener;
import com.melnolin.db.DbRecord;
import com.melnolin.download.ChannelListDM;
import com.melnolin.dm.model.ArtistInfo;
import com.melnolin.tool.AppLog;
import com.melnolin.tool.HistoryManager;
import com.melnolin.tool.Tool_MonkeyClick;
import com.melnolin.ui.core.MelnolinMessage;
import com.melnolin.ui.core.ViewController;
import com.melnolin.ui.state.GlobalConfig;
import com.melnolin.ui.state.RuntimeState;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 搜索主页
 */
public class VcSearchPage extends ViewController implements View.OnClickListener, ItemEventListener {
	/**
	 * Parallel to hotWordViews: index i of both arrays refers to the same button, and onItemEvent
	 * relies on that order.
	 */
	private int[] buttonIds;
	private TextView[] hotWordViews;
	/**
	 * Null until the first loader reply is copied; showHotWords logs instead of drawing while it
	 * is null.
	 */
	private DbRecord[] hotWords;
	private ChannelListDM hotWordLoader;

	public VcSearchPage(Context context) {
		super(context);
	}

	public VcSearchPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void search(String query) {
		// Other listeners are asked to drop focus before the search event goes out.
		MelnolinMessage clearMsg = new MelnolinMessage();
		clearMsg.type = "clearfocus";
		eventManager.postMessage(clearMsg);

		MelnolinMessage searchMsg = new MelnolinMessage();
		// Must match the "serach" type registered in onShow, so keep the spelling as it stands.
		searchMsg.type = "serach";
		// Null when RuntimeState.searchTab is not "0", "1" or "2".
		searchMsg.param3 =getSearchType();
		AppLog.logInfo("VcSearchPage", "SearchBar searchType "+searchMsg.param3);
		searchMsg.param4 = "00";// 搜索列表
		try {
			// Spaces become '+' and non-ASCII text becomes UTF-8 percent escapes, so "a b" is sent
			// as "a+b". If encoding fails, param5 stays unset.
			searchMsg.param5 = URLEncoder.encode(query, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The raw, unencoded query is saved to history.
		HistoryManager.getInstance().saveHistory(query);
		eventManager.postMessage(searchMsg);

		// Set only after the search event has been posted.
		GlobalConfig.searchShown = true;

		MelnolinMessage notifyMsg = new MelnolinMessage();
		notifyMsg.type = "setsearchText";
		notifyMsg.param3 = query;
		eventManager.postMessage(notifyMsg);

	}

	private void loadHotWords() {
		// onHandleMessage reads the loader's channels when a message with what 1 arrives.
		hotWordLoader.requestData(1);
	}

	/**
	 * Maps the tab index that VcSearchTop stores in RuntimeState.searchTab to a search type: "0" gives
	 * "101", "1" gives "102", "2" gives "103", and any other label gives null.
	 */
	private String getSearchType() {
		if ("0".equals(RuntimeState.searchTab))
			return "101";
		if ("1".equals(RuntimeState.searchTab))
			return "102";
		if ("2".equals(RuntimeState.searchTab))
			return "103";
		return null;
	}

	@Override
	public void onShow() {
		// Listeners are added each time the page is shown, and onHide removes them all, so these
		// events are only handled while the page is visible.
		eventManager.addListener(this, "serach", null);
		eventManager.addListener(this, "searchclean", null);
		eventManager.addListener(this, "vc1type", "2131427883");
		super.onShow();
	}

	@Override
	public void onItemEvent(int index, String id, String next, AdapterView<?> parent, View view, int position) {
		// The loop does not stop at the first match, so search runs once for each button id equal
		// to the view's id.
		for (int i = 0; i < buttonIds.length; i++) {
			if (view.getId() == buttonIds[i]) {
				String clickedText = hotWordViews[i].getText().toString().trim();
				search(clickedText);
			}
		}
	}

	@Override
	public void onHandleMessage(Message msg) {
		if (msg.what == 1) {
			// Each channel must be an ArtistInfo, otherwise the cast throws ClassCastException;
			// the hot words are taken from each one's details.
			int totalCount = hotWordLoader.channels.size();
			hotWords = new DbRecord[totalCount];
			for (int i = 0; i < totalCount; i++) {
				hotWords[i] = ((ArtistInfo) hotWordLoader.channels.get(i)).details.copy();
			}
			showHotWords();
		}
	}

	@Override
	public void onMessage(MelnolinMessage msg) {
		// "vc1type" and "searchclean" always reset the page to its visible, reloading state.
		if (msg.type.equals("vc1type") || msg.type.equals("searchclean")) {
			setVisibility(VISIBLE);
			loadHotWords();
		}
		if (msg.type.equals("serach")) {
			// search() posts "serach" with param4 "00", so this page's own searches hide it unless
			// cleanCode equals "00".
			if (GlobalConfig.cleanCode.equals(msg.param4)) {
				setVisibility(VISIBLE);
				loadHotWords();
			} else
				setVisibility(GONE);
		}
	}

	@Override
	public void onHide() {
		// Drops every registration made in onShow.
		eventManager.removeListener(this);
		super.onHide();
	}

	@Override
	public void initView() {
		super.initView();
		LayoutInflater.from(context).inflate(R.layout.vcsearchpage, this, true);

		buttonIds = new int[] {
				R.id.song_tag_btn1, 
				R.id.song_tag_btn2, 
				R.id.song_tag_btn3, 
				R.id.song_tag_btn4,
				R.id.song_tag_btn5, 
				R.id.song_tag_btn6 
				};
		// Each TextView sits at the same index as its id in buttonIds.
		hotWordViews = new TextView[buttonIds.length];

		for (int i = 0; i < buttonIds.length; i++) {
			hotWordViews[i] = (TextView) findViewById(buttonIds[i]);
			hotWordViews[i].setOnClickListener(this);
		}

		// Created once per initView, and given this controller so that it can deliver its replies
		// here.
		this.hotWordLoader = new ChannelListDM();
		this.hotWordLoader.setViewController(this); 
	}

	protected void showHotWords() {
		if (hotWords != null) {
			// Caps the count at six: ten records fill all six views, while four fill the first
			// four and leave views five and six with their earlier text.
			int maxCount = hotWords.length > 6 ? 6 : hotWords.length;
			for (int i = 0; i < maxCount; i++) {
				// Each record must have a "content" value; that value becomes the button label.
				hotWordViews[i].setText(hotWords[i].getValue("content"));
			}
		} else {
			AppLog.logInfo("VcSearchPage", "热词错误,返回结果错误");
		}
	}

	@Override
	public void onClick(View v) {
		// Every hot-word click is routed through dispatchClick with index 0, position -1 and this
		// page as the listener.
		Tool_MonkeyClick.getInstance().dispatchClick(0, null, null, null, v, -1, this);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch on the page posts "clearfocus" first, then falls back to the default touch
		// handling.
		MelnolinMessage clearMsg = new MelnolinMessage();
		clearMsg.type = "clearfocus";
		eventManager.postMessage(clearMsg);

		return super.onTouchEvent(event);
	}
}
